/*
 * Sets the quest to stage 2, ends the dialogue, and reports step 1 with the quest's id and
 * variant.
 */
package unnamed;

/**
 * Yes to a quest's offer (the question closing its first dialogue): the quest is taken on, the
 * server is told, and the dialogue ends.
 */
public final class ChoiceYesHandler implements Action {
    private final QuestTask quest;

    ChoiceYesHandler(QuestTask quest) {
        this.quest = quest;
    }

    public final void execute() {
        // taken on: from now on its progress is counted (QuestTask.describe, stage 2)
        quest.stage = 2;
        quest.active = false;
        quest.stepIndex = 0;
        // The local state is changed before sending, so the quest counts as taken even before the
        // server replies.
        Connection.getInstance().sendProgress(1, quest.id, quest.variant);
    }
}
