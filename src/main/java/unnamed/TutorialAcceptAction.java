/*
 * Closes the dialog, sends false as the guide answer, then shows the world again on the stored
 * session.
 */
package unnamed;

/**
 * The no of the question whether to play the guide: the world goes on and the guide is not
 * offered again in this session.
 */
final class TutorialAcceptAction implements Action {
    private final GameSession world;

    TutorialAcceptAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        Connection.getInstance().guideAnswer(false);
        this.world.show();
    }
}
