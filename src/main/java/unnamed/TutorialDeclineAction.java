/*
 * Closes the dialog, sets the first guide flag to 1 and sends true as the guide answer.
 */
package unnamed;

/**
 * The yes of the question whether to play the guide: the guide is asked for and not offered again.
 */
final class TutorialDeclineAction implements Action {
    public final void execute() {
        GameCanvas.closeDialog();
        Enemy.guideFlags[0] = 1;
        Connection.getInstance().guideAnswer(true);
    }
}
