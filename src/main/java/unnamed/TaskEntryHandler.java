package unnamed;

/**
 * An entry of an NPC's task menu: accepts an offered task (state 0) or hands in one that is under
 * way or done.
 */
final class TaskEntryHandler implements Action {
    private final Task task;

    TaskEntryHandler(Task task) {
        this.task = task;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        if (this.task != null) {
            Connection.getInstance().sendTask(this.task.id, this.task.state == 0 ? 0 : 1);
        }
    }
}
