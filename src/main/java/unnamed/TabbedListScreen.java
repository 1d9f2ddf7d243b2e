/*
 * Shows a panel with a horizontal strip of tabs, each holding a vertical list of icon-and-text
 * entries, plus a content pane that shows contentLines while contentVisible is set. The
 * constructor sizes the panel into shared statics. loadItems reads tab and entry data from a
 * DataReader into itemLists, one Vector of ListItem2 per tab, with screen positions already
 * computed. itemScroll drives the tab strip, tabScroll the entry list and contentScroll the pane.
 * handleInput moves the selection with keys, onHide handles pointer taps, and paint draws the
 * optional overlay first, then the panel, tabs, entries and pane. In touch layouts at least 320 px
 * wide, the pane takes the right half of a 300 px panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TabbedListScreen extends BaseScreen2 {

    private static TabbedListScreen instance;
    private static int rowHeight;
    private static int panelWidth;
    static int panelHeight;
    static int panelX;
    static int panelY;
    /**
     * One Vector per tab, each holding that tab's ListItem2 entries in row order; loadItems
     * replaces it wholesale.
     */
    static Vector itemLists;
    private ScrollState tabScroll = new ScrollState();
    private ScrollState itemScroll = new ScrollState();
    public ScrollState contentScroll = new ScrollState();
    /**
     * -1 means no row is highlighted; outside touch mode the constructor sets it to 0.
     */
    int selectedItem = -1;
    int contentX;
    int contentY;
    int contentWidth;
    int contentHeight;
    private int tabWidth = 80;
    private int selectedTab;
    /**
     * The tab whose entries paint draws; it follows selectedTab only when that tab has loaded
     * entries, so an out-of-range selection keeps the old list visible.
     */
    int displayedTab;
    public BaseScreen2 overlay;
    public String[] contentLines = new String[]{""};
    private String[] tabNames;
    private String title;
    public boolean contentVisible;
    private MenuItem okButton;
    MenuItem emptyButton;
    MenuItem backButton;
    private static String[] strings;

    static {
        // Registers the class, then fills strings and rowHeight, which the constructor and
        // loadItems need.
        Static.regClass(34);
        cinitclone();
    }

    // Unpacks the length-prefixed, xor-encoded string table and initialises the static state.
    public static void cinitclone() {
        String[] decoded = new String[9];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Same record layout as the other screens: this value is the first record's length, each
        // later record starts with its length char, and when the first source runs out reading
        // switches to a second source (first length 9) in the inner loop; index must stay under 9.
        char chunkSize = (char) 11;
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = "";
        }
        outer:
        while (encodedLength > 0) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkSize);
            int phase = -1;
            while (true) {
                String value = decodeString(toXorChars10(chunk));
                switch (phase) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkSize = (char) 9;
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkSize);
                phase = 0;
            }
        }
        strings = decoded;
        // Entry height in pixels; rows are laid out rowHeight + 3 apart but scrolled in steps of
        // rowHeight + 2.
        rowHeight = 80;
        itemLists = new Vector();
    }

    public static TabbedListScreen getInstance() {
        if (instance == null) {
            instance = new TabbedListScreen();
        }

        return instance;
    }

    public final void loadItems(DataReader reader) {
        // itemLists is replaced before reading, so a failed read leaves only the tabs completed
        // before the failure.
        itemLists = new Vector();
        int startX = panelX + 6;
        int startY = panelY + 55;

        // Format: a byte tab count; per tab a UTF name and a byte row count; per row a UTF name, a
        // second UTF joined into searchKey, a UTF of '|'-separated lines and a byte icon id. Any
        // exception ends loading silently, including the NullPointerException from the
        // constructor's null reader at the first read, in which case tabNames keeps its previous
        // array.
        try {
            byte tabCount = reader.input.readByte();
            tabNames = new String[tabCount];

            for (int tabIndex = 0; tabIndex < tabCount; ++tabIndex) {
                tabNames[tabIndex] = reader.input.readUTF();
                byte rowCount = reader.input.readByte();
                Vector column = new Vector();

                for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                    ListItem2 entry = new ListItem2();
                    entry.name = reader.input.readUTF();
                    entry.searchKey = "" + entry.name + "" + reader.input.readUTF();
                    String[] parts = Fonts.split(reader.input.readUTF(), "|");
                    // lines[0] repeats the name, so "a|b" yields three lines: name, a, b.
                    entry.lines = new String[parts.length + 1];
                    entry.lines[0] = entry.name;

                    for (int lineIndex = 0; lineIndex < parts.length; ++lineIndex) {
                        entry.lines[lineIndex + 1] = parts[lineIndex];
                    }

                    entry.iconId = reader.input.readByte();
                    entry.x = startX;
                    // Positions are fixed at load time: with rowHeight 80, row 2 sits at panelY +
                    // 55 + 166.
                    entry.y = startY + rowIndex * (rowHeight + 3);
                    column.addElement(entry);
                }

                itemLists.addElement(column);
            }
        } catch (Exception ignored) {
        }

    }

    public TabbedListScreen() {
        tabNames = new String[]{strings[3], strings[4], strings[2], strings[1]};
        title = strings[6];
        // The panel is the screen minus a 10 px margin, capped at 176×220, except that touch
        // screens at least 320 wide get a fixed 300 width.
        panelWidth = GameCanvas.screenWidth - 10;
        panelHeight = GameCanvas.screenHeight - contentTop - 10;
        if (panelWidth > 176) {
            panelWidth = 176;
        }

        if (panelHeight > 220) {
            panelHeight = 220;
        }

        if (GameCanvas.screenWidth >= 320 && GameCanvas.touchMode) {
            panelWidth = 300;
        }

        // Centred, but never closer than 5 px to the top or left edge; a 240-wide screen gives 120
        // - 88 = 32, and a 360-wide touch screen gives 180 - 150 = 30.
        panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
        panelY = (GameCanvas.screenHeight - contentTop) / 2 - panelHeight / 2;
        if (panelY < 5) {
            panelY = 5;
        }

        if (panelX < 5) {
            panelX = 5;
        }

        contentWidth = panelWidth;
        // Only the wide touch layout puts the pane in the panel's right half (width 300 / 2 - 8 =
        // 142); otherwise contentX, contentY and contentHeight stay 0 and contentWidth is the full
        // panel width.
        if (GameCanvas.touchMode && panelWidth == 300) {
            contentX = panelX + panelWidth / 2;
            contentY = panelY + 55;
            contentWidth = panelWidth / 2 - 8;
            contentHeight = panelHeight - 54;
        }

        new StringBuffer(strings[7]).append(panelHeight).append(strings[0]).append(GameCanvas.screenHeight);
        okButton = new MenuItem(strings[8], new TabSelectListener(this));
        // In touch mode the back item gets an empty label.
        backButton = new MenuItem(GameCanvas.touchMode ? "" : strings[5], new BackListener(this));
        emptyButton = new MenuItem("", new NoOpAction());
        centerItem = okButton;
        rightItem = backButton;

        if (!GameCanvas.touchMode) {
            selectedItem = 0;
        }

        // Passing null makes the first read throw, which loadItems catches, leaving itemLists
        // empty and the four default tab names in place.
        loadItems((DataReader) null);
    }

    /**
     * Fills and outlines the pane; outside touch mode it starts 10 px lower, and its height is
     * contentHeight - 10.
     */
    private void drawSelectionBox(Graphics graphics) {
        graphics.setColor(25695);
        graphics.fillRect(contentX, contentY + (GameCanvas.touchMode ? 0 : 10), contentWidth, contentHeight - 10);
        graphics.setColor(16774720);
        graphics.drawRect(contentX, contentY + (GameCanvas.touchMode ? 0 : 10), contentWidth, contentHeight - 10);
    }

    public final void paint(Graphics graphics) {
        // The overlay paints first, so this panel appears on top of it.
        if (overlay != null) {
            overlay.paint(graphics);
        }

        // In the wide touch layout, entries use the left half so the pane can take the right.
        int itemWidth = GameCanvas.touchMode && panelWidth == 300 ? panelWidth / 2 : panelWidth;
        GameResources.drawLabeledPanel(graphics, panelX, panelY, panelWidth, panelHeight, 25, title, false, 0);
        GameCanvas.resetClip(graphics);
        // Tab strip: one cell per tab name, scrolled in steps of tabWidth + 2; separators are
        // drawn at each tab's left edge and once after the last tab.
        itemScroll.configure(tabNames.length, tabWidth + 2, panelX, panelY + 32, panelWidth - 2, 25, false, 0);
        itemScroll.draw(graphics, panelX + 2, panelY + 25, panelWidth - 4, 25);

        int levelIndex;
        for (levelIndex = 0; levelIndex < tabNames.length; ++levelIndex) {
            if (selectedTab == levelIndex) {
                graphics.setColor(6513507);
                graphics.fillRect(panelX + tabWidth * levelIndex, panelY + 26, tabWidth, 25);
            }

            Fonts.fonts[0].drawString(graphics, tabNames[levelIndex], panelX + tabWidth * levelIndex + tabWidth / 2, panelY + 32, 2);
            graphics.setColor(14527502);
            graphics.fillRect(panelX + tabWidth * levelIndex, panelY + 25, 1, 25);
        }

        graphics.fillRect(panelX + tabWidth * tabNames.length, panelY + 25, 1, 25);
        GameCanvas.resetClip(graphics);
        if (itemLists.size() > 0) {
            if (displayedTab != selectedTab && selectedTab >= 0 && selectedTab < itemLists.size()) {
                displayedTab = selectedTab;
            }

            Vector column = (Vector) itemLists.elementAt(displayedTab);
            // The entry list scrolls in steps of rowHeight + 2 per entry.
            tabScroll.configure(column.size(), rowHeight + 2, panelX, panelY + 55, itemWidth - 2, panelHeight - 65, true, 0);
            tabScroll.draw(graphics, panelX, panelY + 52, itemWidth - 2, panelHeight - 55);

            for (levelIndex = 0; levelIndex < column.size(); ++levelIndex) {
                ListItem2 entry;
                if ((entry = (ListItem2) column.elementAt(levelIndex)) != null) {
                    if (selectedItem == levelIndex) {
                        graphics.setColor(6513507);
                        graphics.fillRect(panelX + 4, entry.y, itemWidth, rowHeight);
                    }

                    Graphics g = graphics;
                    ListItem2 item = entry;
                    // Text shifts right by the icon width plus 2 when the icon image (id iconId +
                    // 8500) is loaded, and lines are spaced contentTop - 3 px apart.
                    int iconOffset = 0;
                    g.setColor(8023616);
                    g.fillRect(item.x, item.y + rowHeight + 1, panelWidth, 1);
                    AnimImage icon;
                    if ((icon = ImageCache.get((short) (item.iconId + 8500))) != null && icon.image != null) {
                        iconOffset = icon.image.getWidth() + 2;
                    }

                    ImageCache.draw(g, (short) (item.iconId + 8500), item.x, item.y, 0);

                    for (int lineIndex = 0; lineIndex < item.lines.length; ++lineIndex) {
                        Fonts.fonts[0].drawString(g, item.lines[lineIndex], item.x + iconOffset, item.y + lineIndex * (contentTop - 3), 0);
                    }
                }
            }
        }

        Graphics g2 = graphics;
        TabbedListScreen screen = this;
        GameCanvas.resetClip(g2);
        // Wide panels always show the pane box; narrower ones draw it over the list only while
        // contentVisible is set.
        if (panelWidth >= 300) {
            screen.drawSelectionBox(g2);
        }

        if (panelWidth >= 300) {
            if (!screen.contentVisible) {
                super.paint(graphics);
                return;
            }
        } else {
            if (!screen.contentVisible) {
                super.paint(graphics);
                return;
            }

            screen.drawSelectionBox(g2);
        }

        // Pane text starts 6 px down in touch mode and 14 px otherwise, matching the box's 10 px
        // shift.
        screen.contentScroll.configure(screen.contentLines.length, contentTop, screen.contentX, screen.contentY, screen.contentWidth - 2, screen.contentHeight - 10, true, 0);
        screen.contentScroll.draw(g2, screen.contentX, screen.contentY + (GameCanvas.touchMode ? 2 : 10), screen.contentWidth - 2, screen.contentHeight - 15);

        for (int contentIndex = 0; contentIndex < screen.contentLines.length; ++contentIndex) {
            Fonts.fonts[0].drawString(g2, screen.contentLines[contentIndex], screen.contentX + 4, screen.contentY + contentIndex * (contentTop - 3) + (GameCanvas.touchMode ? 6 : 14), 0);
        }

        super.paint(graphics);
    }

    public final void onHide() {
        // Forwards to the overlay, then handles pointer input only while no dialog is active.
        if (overlay != null) {
            overlay.onHide();
        }

        if (GameCanvas.activeDialog == null) {
            if (GameCanvas.touchMode) {
                PointerState itemPress;
                // In touch mode, a tap on an entry while the pane is open first runs the centre
                // action, then selects the entry; if the list wasn't being dragged and the pane is
                // closed, the right item's action runs as well.
                if ((itemPress = tabScroll.poll()).tapped || itemPress.released) {
                    if (contentVisible) {
                        centerItem.action.execute();
                    }

                    selectedItem = itemPress.index;
                    if (!tabScroll.dragging && !contentVisible && rightItem != null) {
                        rightItem.action.execute();
                    }
                }

                tabScroll.update();
                PointerState tabPress;
                // A tab tap selects the tab and scrolls the strip to it, e.g. tab 2 to 2 × 82 =
                // 164; with the pane open, the centre action also runs.
                if ((tabPress = itemScroll.poll()).tapped || tabPress.released) {
                    selectedTab = tabPress.index;
                    itemScroll.scrollTo(selectedTab * (tabWidth + 2));
                    if (centerItem != null && contentVisible) {
                        centerItem.action.execute();
                    }
                }

                itemScroll.update();
                contentScroll.poll();
                contentScroll.update();
            } else if (!contentVisible) {
                PointerState itemPress;
                if ((itemPress = tabScroll.poll()).tapped || itemPress.released) {
                    selectedItem = itemPress.index;
                }

                tabScroll.update();
                PointerState tabPress;
                if ((tabPress = itemScroll.poll()).tapped || tabPress.released) {
                    selectedTab = tabPress.index;
                    itemScroll.scrollTo(selectedTab * (tabWidth + 2));
                }

                itemScroll.update();
            } else {
                contentScroll.poll();
                contentScroll.update();
            }
        }

        super.onHide();
    }

    public final void handleInput() {
        Vector column;
        if (contentVisible) {
            // Each handled key flag is cleared so the same press isn't processed again on the next
            // frame.
            if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                // With the pane open, keys 2 and 8 scroll it by 50 px, clamped to 0 and maxScroll.
                contentScroll.position -= 50;
                if (contentScroll.position < 0) {
                    contentScroll.position = 0;
                }
            } else if (GameCanvas.keyPressed[8]) {
                GameCanvas.keyPressed[8] = false;
                contentScroll.position += 50;
                if (contentScroll.position > contentScroll.maxScroll) {
                    contentScroll.position = contentScroll.maxScroll;
                }
            }
        } else {
            // Entry selection wraps within the current tab's list; on an empty list, stepping back
            // yields -1 and stepping forward yields 0.
            if (selectedTab >= 0 && selectedTab < itemLists.size()) {
                column = (Vector) itemLists.elementAt(selectedTab);
                if (GameCanvas.keyPressed[2]) {
                    GameCanvas.keyPressed[2] = false;
                    --selectedItem;
                    if (selectedItem < 0) {
                        selectedItem = column.size() - 1;
                    }

                    // Scrolls the list to the selected row, e.g. entry 3 to 3 × 82 = 246.
                    tabScroll.scrollTo(selectedItem * (rowHeight + 2));
                } else if (GameCanvas.keyPressed[8]) {
                    GameCanvas.keyPressed[8] = false;
                    ++selectedItem;
                    if (selectedItem > column.size() - 1) {
                        selectedItem = 0;
                    }

                    tabScroll.scrollTo(selectedItem * (rowHeight + 2));
                }
            }

            // Tab selection wraps over tabNames, which can list more tabs than itemLists holds,
            // and paint then keeps the previous list; selectedItem is kept across tab changes.
            if (GameCanvas.keyPressed[4]) {
                GameCanvas.keyPressed[4] = false;
                --selectedTab;
                if (selectedTab < 0) {
                    selectedTab = tabNames.length - 1;
                }

                itemScroll.scrollTo(selectedTab * (tabWidth + 2));
            } else if (GameCanvas.keyPressed[6]) {
                GameCanvas.keyPressed[6] = false;
                ++selectedTab;
                if (selectedTab > tabNames.length - 1) {
                    selectedTab = 0;
                }

                itemScroll.scrollTo(selectedTab * (tabWidth + 2));
            }
        }

        super.handleInput();
    }

    public final void show() {
        super.show();
    }

    public final void show(BaseScreen2 overlay) {
        // Stores the overlay so paint draws it underneath this panel and onHide forwards to it.
        this.overlay = overlay;
        super.show(overlay);
    }

    /**
     * Resets shared state; cinitclone must rebuild rowHeight and itemLists before the screen is
     * used again, since paint calls itemLists.size().
     */
    public static void clears() {
        instance = null;
        rowHeight = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelX = 0;
        panelY = 0;
        itemLists = null;
        strings = null;
    }

    /**
     * A one-char record gets an extra XOR with 77; an empty one would throw on chars[0].
     */
    private static char[] toXorChars10(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 77;
        }

        return chars;
    }

    /**
     * XORs each char with one of seven keys by position mod 7, then interns the result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 18;
                    break;
                case 4:
                    key = 58;
                    break;
                case 5:
                    key = 67;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
