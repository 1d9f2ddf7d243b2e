/*
 * Sends a change-map request for mapIds[index] with -1, -1 as the position, then shows the world
 * at once without waiting for an answer.
 */
package unnamed;

/**
 * An entry of the helper's map list: asks the server to move the player to that map (at the map's
 * own entry point, -1/-1).
 */
final class MapSelectAction implements Action {
    private final TeamRandomizer maps;
    private final int[] mapIds;
    private final int index;

    MapSelectAction(TeamRandomizer maps, int[] mapIds, int index) {
        this.maps = maps;
        this.mapIds = mapIds;
        this.index = index;
    }

    public final void execute() {
        Connection.getInstance().changeMap(this.mapIds[this.index], -1, -1);
        GameCanvas.world.show();
    }
}
