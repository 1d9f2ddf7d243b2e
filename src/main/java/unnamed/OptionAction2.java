/*
 * Hides the popup, then sends the chosen index back to the server together with the offer's byte
 * data.
 */
package unnamed;

/**
 * One of the three options the server offered (index 0..2), sent back with the offer's data.
 */
final class OptionAction2 implements Action {
    private final GameSession world;
    private final int index;
    private final byte[] data;

    OptionAction2(GameSession world, int index, byte[] data) {
        this.world = world;
        this.index = index;
        this.data = data;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        // The data array is sent as it is held, so the reply carries the same offer data it
        // answers.
        Connection.getInstance().optionChoice(this.index, this.data);
    }
}
