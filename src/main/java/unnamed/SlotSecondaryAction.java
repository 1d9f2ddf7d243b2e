/*
 * Menu action that hides the owner's tooltip, then sends profileAction with code 3 for the
 * character being viewed.
 */
package unnamed;

/**
 * The second entry of the menu of an equipment slot of the grid screen (a character's equipment): asks the server for it, for the shown character.
 */
public final class SlotSecondaryAction implements Action {
    private final GridMenuScreen owner;

    SlotSecondaryAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.hideTooltip();
        // A null GridMenuScreen.player falls back to the world's own player id.
        Connection.getInstance().profileAction(GridMenuScreen.player == null ? GameCanvas.world.player.id : GridMenuScreen.player.id, (byte) 3);
    }
}
