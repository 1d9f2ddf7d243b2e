/*
 * Builds a QuestTask from the chosen Task by copying its kind, both NPC ids, steps, rewards,
 * detail and state, makes it the session's current screen, and starts it with the player and the
 * world's target.
 */
package unnamed;

/**
 * An entry of an NPC's task menu: plays the task's dialogue with the NPC (QuestTask): on offer its
 * lines and the question to take it on, to hand in its closing lines.
 */
final class TaskEntryHandler implements Action {
    private final Task task;

    TaskEntryHandler(Task task) {
        this.task = task;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        QuestTask quest = new QuestTask(this.task.id);
        quest.kind = this.task.kind;
        quest.targetIdA = this.task.startNpc;
        quest.targetIdB = this.task.endNpc;
        quest.stepsA = this.task.steps;
        quest.stepsB = this.task.rewards;
        quest.finalMessage = this.task.detail;
        quest.stage = this.task.state;
        // currentScreen is set before begin runs, and begin receives the task state again
        // alongside stage.
        GameSession.currentScreen = quest;
        quest.begin(GameCanvas.world.player, GameCanvas.world.target, this.task.state);
    }
}
