/*
 * Returns to the world view without sending anything or changing any state.
 */
package unnamed;

/**
 * Fire on a row of the effect list (types 29, 30, first list): the list is read-only, so it closes.
 */
public final class PrimaryRewardAction implements Action {

    PrimaryRewardAction() {
    }

    public final void execute() {
        GameCanvas.world.show();
    }
}
