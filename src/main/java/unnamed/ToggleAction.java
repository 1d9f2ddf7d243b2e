/*
 * Reads the selected index from the titled panel's child and maps it to a map id through maps. It
 * always returns to the world, even when the child is not a selection and nothing is sent.
 */
package unnamed;

/**
 * Centre key of the world-map panel: asks the server to go to the chosen map (at its own entry
 * point) and returns to the world.
 */
final class ToggleAction implements Action {
    /** The map id of each entry of the world map, in the order of its names. */
    private final short[] maps;

    ToggleAction(short[] maps) {
        this.maps = maps;
    }

    public final void execute() {
        Component child = TitledPanel.getInstance().child;
        if (child instanceof SelectionState) {
            Connection.getInstance().changeMap(this.maps[((SelectionState) child).index], -1, -1);
        }
        GameCanvas.world.show();
    }
}
