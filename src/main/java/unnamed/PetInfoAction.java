/*
 * Asks the server to mount the pet with setMounted(true); no local state changes here.
 */
package unnamed;

/**
 * Equipment tab (type 1), shown while the player has a pet: mount it.
 */
public final class PetInfoAction implements Action {

    PetInfoAction() {
    }

    public final void execute() {
        Connection.getInstance().setMounted(true);
    }
}
