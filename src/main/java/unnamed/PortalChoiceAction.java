/*
 * Hides the popup, shows the orbit effect and requests the map at index in mapIds, with both
 * position arguments sent as -1.
 */
package unnamed;

/**
 * A destination of a portal's choice menu: travels to the map of the picked entry.
 */
final class PortalChoiceAction implements Action {
    private final short[] mapIds;
    private final int index;
    private final String[] labels;

    PortalChoiceAction(short[] mapIds, int index, String[] labels) {
        this.mapIds = mapIds;
        this.index = index;
        this.labels = labels;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        // The effect is shown before the request, so it is on screen while the map change is
        // pending.
        OrbitEffect.getInstance().show();
        Connection.getInstance().changeMap(this.mapIds[this.index], -1, -1);
    }
}
