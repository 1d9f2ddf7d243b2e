/*
 * Yes on the craft confirmation: it sends the screen's craft list to the server, hides the message
 * and rebuilds the tab's menu.
 */
package unnamed;

/**
 * Yes of the craft confirmation (type 26): sends the items in the craft slots and lays the tab out anew.
 */
public final class GroupConfirmAction implements Action {
    private final GroupSizeCheckAction owner;

    GroupConfirmAction(GroupSizeCheckAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        PageScreen screen = this.owner.owner;
        Connection.getInstance().sendCraft(screen.buildingList);
        GameCanvas.showMessage("", false);
        // Rebuilding after the send makes the menu match the emptied craft slots.
        screen.rebuildMenu();
    }
}
