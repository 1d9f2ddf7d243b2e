/*
 * Looks up the selected row in the shared tab lists, wraps its lines for display and shows them in
 * the screen's text area, resetting the scroll and switching the right key to the screen's empty
 * button.
 */
package unnamed;

import java.util.Vector;

/**
 * Fire key of the guide list: opens the text of the selected row, wrapped to the text area.
 */
final class BackListener implements Action {
    private final TabbedListScreen screen;

    BackListener(TabbedListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        TabbedListScreen screen = this.screen;
        // Returns without doing anything when there are no lists, the shown tab has no list, or
        // the selection is out of range.
        if (TabbedListScreen.itemLists.size() == 0 || screen.displayedTab >= TabbedListScreen.itemLists.size()) {
            return;
        }
        Vector column = (Vector) TabbedListScreen.itemLists.elementAt(screen.displayedTab);
        if (screen.selectedItem < 0 || screen.selectedItem >= column.size()) {
            return;
        }
        ListItem2 item = (ListItem2) column.elementAt(screen.selectedItem);
        // A content height of 0 marks the narrow layout; the width shrinks by 8 each time this
        // block runs, which happens only while the height is still 0.
        if (screen.contentHeight == 0) {
            // the narrow layout has no text column: the text covers the list
            screen.contentX = TabbedListScreen.panelX + 4;
            screen.contentY = TabbedListScreen.panelY + 55;
            screen.contentWidth -= 8;
            screen.contentHeight = TabbedListScreen.panelHeight - 60;
        }
        Vector lines = new Vector();
        for (int i = 0; i < item.lines.length; i++) {
            // Each source line is wrapped to the area width less 12 using the first font, and all
            // wrapped pieces are appended in order.
            String[] wrapped = Fonts.fonts[0].wrap(item.lines[i], screen.contentWidth - 12);
            for (int j = 0; j < wrapped.length; j++) {
                lines.addElement(wrapped[j]);
            }
        }
        // copyInto needs an array at least as long as the vector, so it is sized to match exactly.
        String[] text = new String[lines.size()];
        lines.copyInto(text);
        screen.contentLines = text;
        screen.contentScroll.reset();
        screen.contentVisible = true;
        screen.rightItem = screen.emptyButton;
    }
}
