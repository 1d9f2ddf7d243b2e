/*
 * Asks the server to dismount with setMounted(false); no local state changes here.
 */
package unnamed;

/**
 * Equipment tab (type 1), shown while the player is mounted: get off.
 */
public final class MountInfoAction implements Action {

    MountInfoAction() {
    }

    public final void execute() {
        Connection.getInstance().setMounted(false);
    }
}
