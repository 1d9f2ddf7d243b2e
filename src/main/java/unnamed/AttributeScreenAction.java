/*
 * Holds its grid screen and, on execute, hands all the work to that screen's static buy dialog
 * opener.
 */
package unnamed;

/**
 * Fire on the attribute page of the grid screen: asks how many free points to spend.
 */
public final class AttributeScreenAction implements Action {
    private final GridMenuScreen owner;

    AttributeScreenAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.openBuyDialog(this.owner);
    }
}
