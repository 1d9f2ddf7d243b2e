/*
 * Menu action that hides the owner's tooltip, then sends profileAction with code 0 for the
 * character being viewed.
 */
package unnamed;

/**
 * The first entry of the menu of an equipment slot of the grid screen (own equipment): asks the server for it, for the shown character.
 */
public final class SingleSlotPrimaryAction implements Action {
    private final GridMenuScreen owner;

    SingleSlotPrimaryAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.hideTooltip();
        // When GridMenuScreen.player is null, the request goes out for the world's own player id
        // instead.
        Connection.getInstance().profileAction(GridMenuScreen.player == null ? GameCanvas.world.player.id : GridMenuScreen.player.id, (byte) 0);
    }
}
