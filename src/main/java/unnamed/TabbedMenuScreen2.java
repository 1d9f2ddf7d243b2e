package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TabbedMenuScreen2 extends BaseScreen2 {

    private static TabbedMenuScreen2 instance;
    private ListScroller listScroll = new ListScroller();
    private ListScroller tabScroll = new ListScroller();
    public ListScroller textScroll = new ListScroller();
    int selectedRow = -1;
    int textX;
    int textY;
    private int textWidth;
    int textHeight;
    private int tabWidth = 80;
    private int selectedTab;
    int lastTab;
    public BaseScreen2 child;
    public String[] textLines = {
        ""
    };
    private String[] tabNames;
    private String title;
    public boolean showText;
    private MenuItem okButton;
    MenuItem extraButton;
    MenuItem backButton;
    private static String[] strings;
    private static int rowHeight;
    private static int panelWidth;
    private static int panelHeight;
    static int panelX;
    static int panelY;
    static Vector tabItems;

    public static TabbedMenuScreen2 getInstance() {
        if (instance == null) {
            instance = new TabbedMenuScreen2();
        }
        return instance;
    }

    public final void loadTabs(DataReader reader) {
        tabItems = new Vector();
        int startX = panelX + 6;
        int startY = panelY + 55;
        try {
            byte tabCount = reader.input.readByte();
            tabNames = new String[tabCount];

            for (int t = 0; t < tabCount; t++) {
                tabNames[t] = reader.input.readUTF();
                byte itemCount = reader.input.readByte();
                Vector rowItems = new Vector();

                for (int rowIdx = 0; rowIdx < itemCount; rowIdx++) {
                    TabItem item = new TabItem();
                    item.name = reader.input.readUTF();
                    item.description = item.name + "" + reader.input.readUTF();
                    String rawLines = reader.input.readUTF();
                    String[] parts = StringSplitter.split(rawLines, "");
                    item.lines = new String[parts.length + 1];
                    item.lines[0] = item.name;

                    for (int p = 0; p < parts.length; ++p) {
                        item.lines[p + 1] = parts[p];
                    }

                    item.iconId = reader.input.readByte();
                    item.x = startX;
                    item.y = startY + rowIdx * (rowHeight + 3);
                    rowItems.addElement(item);
                }

                tabItems.addElement(rowItems);
            }
        } catch (Exception e) {
        }
    }

    public TabbedMenuScreen2() {
        this.tabNames = new String[] { strings[3], strings[8], strings[0], strings[6] };
        this.title = strings[5];
        panelWidth = GameCanvas.screenWidth - 10;
        panelHeight = GameCanvas.screenHeight - lineHeight - 10;
        if (panelWidth > 176) {
            panelWidth = 176;
        }

        if (panelHeight > 220) {
            panelHeight = 220;
        }

        if (GameCanvas.screenWidth >= 320 && GameCanvas.touchMode) {
            panelWidth = 300;
        }

        panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
        panelY = (GameCanvas.screenHeight - lineHeight) / 2 - panelHeight / 2;
        if (panelY < 5) {
            panelY = 5;
        }

        if (panelX < 5) {
            panelX = 5;
        }

        this.textWidth = panelWidth;
        if (GameCanvas.touchMode && panelWidth == 300) {
            this.textX = panelX + panelWidth / 2;
            this.textY = panelY + 55;
            this.textWidth = panelWidth / 2 - 8;
            this.textHeight = panelHeight - 54;
        }

        new StringBuffer(strings[7]).append(panelHeight).append(strings[2]).append(GameCanvas.screenHeight);
        this.okButton = new MenuItem(strings[4], new OkAction(this));
        this.backButton = new MenuItem(GameCanvas.touchMode ? "" : strings[1], new BackAction(this));
        this.extraButton = new MenuItem("", new ExtraAction());
        this.centerCommand = this.okButton;
        this.rightCommand = this.backButton;
        if (!GameCanvas.touchMode) {
            this.selectedRow = 0;
        }

        this.loadTabs((DataReader)null);
    }

    private void drawTextBox(Graphics gfx) {
        gfx.setColor(25695);
        gfx.fillRect(this.textX, this.textY + (GameCanvas.touchMode ? 0 : 10), this.textWidth, this.textHeight - 10);
        gfx.setColor(16774720);
        gfx.drawRect(this.textX, this.textY + (GameCanvas.touchMode ? 0 : 10), this.textWidth, this.textHeight - 10);
    }

    public final void paint(Graphics graphics) {
        if (this.child != null) {
            this.child.paint(graphics);
        }

        int rowWidth = GameCanvas.touchMode && panelWidth == 300 ? panelWidth / 2 : panelWidth;
        GameResources.drawLabeledPanel(graphics, panelX, panelY, panelWidth, panelHeight, 25, this.title, false, 0);
        GameCanvas.resetClip(graphics);
        this.tabScroll.setup(this.tabNames.length, this.tabWidth + 2, panelX, panelY + 32, panelWidth - 2, 25, false, 0);
        this.tabScroll.clip(graphics, panelX + 2, panelY + 25, panelWidth - 4, 25);

        for (int tabIdx = 0; tabIdx < this.tabNames.length; ++tabIdx) {
            if (this.selectedTab == tabIdx) {
                graphics.setColor(6513507);
                graphics.fillRect(panelX + this.tabWidth * tabIdx, panelY + 26, this.tabWidth, 25);
            }

            Fonts.fonts[0].drawString(graphics, this.tabNames[tabIdx], panelX + this.tabWidth * tabIdx + this.tabWidth / 2, panelY + 32, 2);
            graphics.setColor(14527502);
            graphics.fillRect(panelX + this.tabWidth * tabIdx, panelY + 25, 1, 25);
        }

        graphics.fillRect(panelX + this.tabWidth * this.tabNames.length, panelY + 25, 1, 25);
        GameCanvas.resetClip(graphics);
        if (tabItems.size() > 0) {
            if (this.lastTab != this.selectedTab && this.selectedTab >= 0 && this.selectedTab < tabItems.size()) {
                this.lastTab = this.selectedTab;
            }

            Vector rowItems = (Vector)tabItems.elementAt(this.lastTab);
            this.listScroll.setup(rowItems.size(), rowHeight + 2, panelX, panelY + 55, rowWidth - 2, panelHeight - 65, true, 0);
            this.listScroll.clip(graphics, panelX, panelY + 52, rowWidth - 2, panelHeight - 55);

            for (int rowIdx = 0; rowIdx < rowItems.size(); ++rowIdx) {
                TabItem item = (TabItem)rowItems.elementAt(rowIdx);
                if (item != null) {
                    if (this.selectedRow == rowIdx) {
                        graphics.setColor(6513507);
                        graphics.fillRect(panelX + 4, item.y, rowWidth, rowHeight);
                    }

                    int textOffset = 0;
                    graphics.setColor(8023616);
                    graphics.fillRect(item.x, item.y + rowHeight + 1, panelWidth, 1);
                    // Item icons are stored from id 8500 upwards.
                    IconImage icon;
                    if ((icon = IconStore.getIcon((short)(item.iconId + 8500))) != null && icon.image != null) {
                        textOffset = icon.image.getWidth() + 2;
                    }

                    IconStore.drawIcon(graphics, (short)(item.iconId + 8500), item.x, item.y, 0);
                    for (int lineIdx = 0; lineIdx < item.lines.length; ++lineIdx) {
                        Fonts.fonts[0].drawString(graphics, item.lines[lineIdx], item.x + textOffset, item.y + lineIdx * (lineHeight - 3), 0);
                    }
                }
            }
        }

        GameCanvas.resetClip(graphics);
        if (panelWidth >= 300) {
            this.drawTextBox(graphics);
            if (!this.showText) {
                super.paint(graphics);
                return;
            }
        } else {
            if (!this.showText) {
                super.paint(graphics);
                return;
            }

            this.drawTextBox(graphics);
        }

        this.textScroll.setup(this.textLines.length, lineHeight, this.textX, this.textY, this.textWidth - 2, this.textHeight - 10, true, 0);
        this.textScroll.clip(graphics, this.textX, this.textY + (GameCanvas.touchMode ? 2 : 10), this.textWidth - 2, this.textHeight - 15);

        for (int lineIdx = 0; lineIdx < this.textLines.length; ++lineIdx) {
            Fonts.fonts[0].drawString(graphics, this.textLines[lineIdx], this.textX + 4, this.textY + lineIdx * (lineHeight - 3) + (GameCanvas.touchMode ? 6 : 14), 0);
        }

        super.paint(graphics);
    }

    public final void update() {
        if (this.child != null) {
            this.child.update();
        }

        if (GameCanvas.activeDialog == null) {
            ListSelection tabSel;
            if (GameCanvas.touchMode) {
                ListSelection sel;
                if ((sel = this.listScroll.poll()).pressed || sel.released) {
                    if (this.showText) {
                        this.centerCommand.action.execute();
                    }

                    this.selectedRow = sel.index;
                    if (!this.listScroll.dragging && !this.showText && this.rightCommand != null) {
                        this.rightCommand.action.execute();
                    }
                }

                this.listScroll.update();
                if ((tabSel = this.tabScroll.poll()).pressed || tabSel.released) {
                    this.selectedTab = tabSel.index;
                    this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
                    if (this.centerCommand != null && this.showText) {
                        this.centerCommand.action.execute();
                    }
                }

                this.tabScroll.update();
                this.textScroll.poll();
                this.textScroll.update();
            } else if (!this.showText) {
                ListSelection sel;
                if ((sel = this.listScroll.poll()).pressed || sel.released) {
                    this.selectedRow = sel.index;
                }

                this.listScroll.update();
                if ((tabSel = this.tabScroll.poll()).pressed || tabSel.released) {
                    this.selectedTab = tabSel.index;
                    this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
                }

                this.tabScroll.update();
            } else {
                this.textScroll.poll();
                this.textScroll.update();
            }
        }

        super.update();
    }

    public final void handleInput() {
        if (this.showText) {
            if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                this.textScroll.offset -= 50;
                if (this.textScroll.offset < 0) {
                    this.textScroll.offset = 0;
                }
            } else if (GameCanvas.keyPressed[8]) {
                GameCanvas.keyPressed[8] = false;
                this.textScroll.offset += 50;
                if (this.textScroll.offset > this.textScroll.maxOffset) {
                    this.textScroll.offset = this.textScroll.maxOffset;
                }
            }
        } else {
            Vector rowItems;
            if (this.selectedTab >= 0 && this.selectedTab < tabItems.size()) {
                rowItems = (Vector)tabItems.elementAt(this.selectedTab);
                if (GameCanvas.keyPressed[2]) {
                    GameCanvas.keyPressed[2] = false;
                    --this.selectedRow;
                    if (this.selectedRow < 0) {
                        this.selectedRow = rowItems.size() - 1;
                    }

                    this.listScroll.scrollTo(this.selectedRow * (rowHeight + 2));
                } else if (GameCanvas.keyPressed[8]) {
                    GameCanvas.keyPressed[8] = false;
                    ++this.selectedRow;
                    if (this.selectedRow > rowItems.size() - 1) {
                        this.selectedRow = 0;
                    }

                    this.listScroll.scrollTo(this.selectedRow * (rowHeight + 2));
                }
            }

            if (GameCanvas.keyPressed[4]) {
                GameCanvas.keyPressed[4] = false;
                --this.selectedTab;
                if (this.selectedTab < 0) {
                    this.selectedTab = this.tabNames.length - 1;
                }

                this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
            } else if (GameCanvas.keyPressed[6]) {
                GameCanvas.keyPressed[6] = false;
                ++this.selectedTab;
                if (this.selectedTab > this.tabNames.length - 1) {
                    this.selectedTab = 0;
                }

                this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
            }
        }

        super.handleInput();
    }

    public final void onHide() {
        super.onHide();
    }

    public final void setChild(BaseScreen2 screen) {
        this.child = screen;
        super.setChild(screen);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            final char[] array = chars;
            final int n = 0;
            array[n] ^= 96;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        final int n = chars.length;
        for (int index = 0; index < n; ++index) {
            final char[] array = chars;
            final int n2 = index;
            final char ch = array[n2];
            int key;
            switch (index % 7) {
                case 0: {
                    key = 86;
                    break;
                }
                case 1: {
                    key = 59;
                    break;
                }
                case 2: {
                    key = 127;
                    break;
                }
                case 3: {
                    key = 35;
                    break;
                }
                case 4: {
                    key = 52;
                    break;
                }
                case 5: {
                    key = 80;
                    break;
                }
                default: {
                    key = 96;
                    break;
                }
            }
            array[n2] = (char)(ch ^ key);
        }

        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        rowHeight = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelX = 0;
        panelY = 0;
        tabItems = null;
        strings = null;
    }

    static {
        Static.regClass(98);
        cinitclone();
    }

    // Decodes the string table; each chunk's length is stored in front of it.
    public static void cinitclone() {
        String[] strs = new String[9];
        int idx = 0;
        String source = "";
        int length = "".length();
        char chunkLen = '\u0005';
        int pos = -1;
        for (int i = 0; i < strs.length; i++) {
            strs[i] = "";
        }
        outer:
        while (length > 0) {
            pos++;
            String chunk = source.substring(pos, pos + chunkLen);
            int phase = -1;

            while (true) {
                String decoded = decodeString(toXorChars(chunk));
                switch (phase) {
                    case 0:
                        strs[idx++] = decoded;
                        if ((pos += chunkLen) < length) {
                            chunkLen = source.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        strs[idx++] = decoded;
                        if ((pos += chunkLen) < length) {
                            chunkLen = source.charAt(pos);
                            continue outer;
                        }
                        source = "";
                        length = "".length();
                        chunkLen = '\t';
                        pos = -1;
                        break;
                }

                pos++;
                chunk = source.substring(pos, pos + chunkLen);
                phase = 0;
            }
        }
        strings = strs;
        rowHeight = 80;
        tabItems = new Vector();
    }
}
