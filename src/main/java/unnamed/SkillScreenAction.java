/*
 * Hands its owner straight to GridMenuScreen.openSellMenu, which decides everything about the menu
 * that opens.
 */
package unnamed;

/**
 * Fire on the skill page of the grid screen: the menu of the skill under the cursor.
 */
public final class SkillScreenAction implements Action {
    private final GridMenuScreen owner;

    SkillScreenAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.openSellMenu(this.owner);
    }
}
