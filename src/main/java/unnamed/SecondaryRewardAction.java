/*
 * Ignores which row fired and shows the world screen again; it holds no state.
 */
package unnamed;

/**
 * Fire on a row of the effect list (types 29, 30, second list): the list is read-only, so it closes.
 */
public final class SecondaryRewardAction implements Action {

    SecondaryRewardAction() {
    }

    public final void execute() {
        GameCanvas.world.show();
    }
}
