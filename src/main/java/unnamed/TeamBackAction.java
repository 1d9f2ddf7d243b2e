/*
 * Stateless action that shows the world screen again without sending anything.
 */
package unnamed;

/**
 * Last entry of the helper team menu: back to the world.
 */
final class TeamBackAction implements Action {
    TeamBackAction() {
    }

    public final void execute() {
        GameCanvas.world.show();
    }
}
