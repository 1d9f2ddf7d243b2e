/*
 * Changes the chat panel's tab vector through the panel's static helpers, then refreshes the tab
 * and lays the tabs out again.
 */
package unnamed;

/**
 * The key of a private chat tab: closes the selected tab and selects the one before it.
 */
final class AddTabAction implements Action {
    private final ChatPanel panel;

    AddTabAction(ChatPanel panel) {
        this.panel = panel;
    }

    public final void execute() {
        ChatPanel.getTabs(this.panel).removeElementAt(ChatPanel.getSelectedTab(this.panel));
        // The removal uses the old index, and only then is the selection moved one to the left.
        ChatPanel.setSelectedTab(this.panel, ChatPanel.getSelectedTab(this.panel) - 1);
        ChatPanel.refreshTab(this.panel);
        this.panel.updateTabLayout();
    }
}
