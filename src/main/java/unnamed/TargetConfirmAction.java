/*
 * Holds the Enemy chosen when the question was asked and, on execute, sends requestInfo with that
 * enemy's id and does nothing more.
 */
package unnamed;

/**
 * Yes to ViewUpdateTask's question about the selected player: asks the server for that player's
 * current data.
 */
public final class TargetConfirmAction implements Action {
    private final ViewUpdateTask task;
    private final Enemy target;

    TargetConfirmAction(ViewUpdateTask task, Enemy target) {
        this.task = task;
        this.target = target;
    }

    public final void execute() {
        Connection.getInstance().requestInfo(target.id);
    }
}
