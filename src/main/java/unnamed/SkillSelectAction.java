/*
 * Keeps its PageScreen and passes it to PageScreen.openSkillMenu on execute; all menu building
 * happens there.
 */
package unnamed;

/**
 * Centre key of the skill tab (type 3): the menu of the skill under the cursor.
 */
public final class SkillSelectAction implements Action {
    private final PageScreen screen;

    SkillSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.openSkillMenu(this.screen);
    }
}
