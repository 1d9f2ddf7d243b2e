/*
 * Holds 23 labels, blanked to empty strings at construction, and reports Transition.mapId when it
 * falls inside that range.
 */
package unnamed;

/**
 * The maps the helper's map list (MenuBuilder.showMapList) knows: their labels and which of them
 * the player is on.
 */
final class TeamRandomizer {
    /** Label of each of the helper's maps, by map id. */
    final String[] names = new String[23];

    TeamRandomizer() {
        for (int i = 0; i < this.names.length; i++) {
            this.names[i] = "";
        }
    }

    /** The current map's id when it is one of the helper's maps, else -1. */
    final int getCurrentIndex() {
        // Any id outside 0..22 gives -1, for example 23, or -1 itself.
        return Transition.mapId >= 0 && Transition.mapId < this.names.length ? Transition.mapId : -1;
    }
}
