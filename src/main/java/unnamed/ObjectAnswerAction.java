/*
 * Closes the question dialog and sends the object id, with the yes or no fixed at construction, to
 * the server.
 */
package unnamed;

/**
 * The yes or the no of a question the server asked about an object.
 */
final class ObjectAnswerAction implements Action {
    private final GameSession world;
    private final short objId;
    private final boolean yes;

    ObjectAnswerAction(GameSession world, short objId, boolean yes) {
        this.world = world;
        this.objId = objId;
        this.yes = yes;
    }

    public final void execute() {
        // The dialog is closed before the answer is sent.
        GameCanvas.closeDialog();
        Connection.getInstance().answerObject(this.objId, this.yes);
    }
}
