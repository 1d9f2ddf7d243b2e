/*
 * Ends the dialogue by clearing active and setting stepIndex back to 0. The quest's stage is left
 * as it was, so the offer remains open.
 */
package unnamed;

/**
 * No to a quest's offer: the dialogue ends and the quest stays on offer.
 */
public final class ChoiceNoHandler implements Action {
    private final QuestTask quest;

    ChoiceNoHandler(QuestTask quest) {
        this.quest = quest;
    }

    public final void execute() {
        quest.active = false;
        quest.stepIndex = 0;
    }
}
