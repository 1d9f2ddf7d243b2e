/*
 * Holds its page screen and, on execute, hands all the work to that screen's static attribute
 * dialog opener.
 */
package unnamed;

/**
 * Centre key of the attribute tab (type 2): asks how many free points go to the stat under the cursor.
 */
public final class AttributeSelectAction implements Action {
    private final PageScreen screen;

    AttributeSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.openAttributeDialog(this.screen);
    }
}
