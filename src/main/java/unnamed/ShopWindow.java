/*
 * Hides the tooltip, then, unless the queue is full, reads the world item at the cursor, looks up
 * its definition by template id and asks for confirmation with a CostDeductor holding this action,
 * the definition and the entry.
 */
package unnamed;

/**
 * Buying the shop item under the cursor of the grid screen: asks for confirmation, then a
 * {@link CostDeductor} pays for it and queues it.
 */
public final class ShopWindow implements Action {
    final GridMenuScreen screen;

    ShopWindow(GridMenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTooltip();
        // With a full queue the key only hides the tooltip.
        if (!GridMenuScreen.isQueueFull(this.screen)) {
            Unit entry = (Unit) GameCanvas.world.items.elementAt(this.screen.cursor);
            ItemDef info = GameResources.findEntity(entry.templateId);
            GameCanvas.showConfirm("", new CostDeductor(this, info, entry));
        }
    }
}
