/*
 * Runs from the input dialog. It parses the typed text, checks it against the player's free
 * points, sends the amount for the grid cursor's slot and then closes the dialog.
 */
package unnamed;

/**
 * Reads the number of free points typed for the attribute under the cursor of the grid screen and spends them.
 */
public final class BuyQuantityAction implements Action {
    private final GridMenuScreen owner;

    BuyQuantityAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        String text;
        // Empty text returns at once and leaves the dialog open.
        if ((text = GameCanvas.inputDialog.frame.text).equals("")) {
            return;
        }
        try {
            int amount;
            // An amount above the free points shows the points as a message and sends nothing; an
            // amount equal to the points is allowed.
            if ((amount = Integer.parseInt(text)) > GameCanvas.world.player.points) {
                GameCanvas.showMessage("" + GameCanvas.world.player.points);
                return;
            }
            Connection.getInstance().submitQuantity(this.owner.cursor, amount);
            GameCanvas.closeDialog();
        } catch (Exception e) {
            GameCanvas.showMessage("");
        }
    }
}
