package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TabbedListScreen extends BaseScreen {
    private static TabbedListScreen instance;
    private static int itemHeight;
    private static String[] labels;
    private static int panelWidth;
    private static int panelHeight;
    static int panelX;
    static int panelY;
    static Vector itemLists;
    private String[] tabNames;
    private String title;
    private Button backButton;
    private int tabWidth;
    private Scroller itemScroll;
    private Scroller tabScroll;
    public Scroller contentScroll;
    int selectedItem;
    private int selectedTab;
    int shownTab;
    int contentX;
    int contentY;
    private int contentWidth;
    int contentHeight;
    public String[] contentLines;
    public boolean contentMode;
    public BaseScreen overlay;
    Button extraButton;
    Button actionButton;
    static {
        Static.regClass(34);
        initStrings();
    }

    public static void clears() {
        instance = null;
        itemHeight = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelX = 0;
        panelY = 0;
        itemLists = null;
        labels = null;
    }
    public static TabbedListScreen getInstance() {
        if (instance == null) {
            instance = new TabbedListScreen();
        }
        return instance;
    }
    public TabbedListScreen() {
        itemScroll = new Scroller();
        tabScroll = new Scroller();
        contentScroll = new Scroller();
        selectedItem = -1;
        tabWidth = 80;
        contentLines = new String[] { "" };
        tabNames = new String[] { labels[3], labels[4], labels[2], labels[1] };
        title = labels[6];
        panelWidth = GameCanvas.screenWidth - 10;
        panelHeight = GameCanvas.screenHeight - indicatorOffset - 10;
        if (panelWidth > 176) {
            panelWidth = 176;
        }
        if (panelHeight > 220) {
            panelHeight = 220;
        }
        if (GameCanvas.screenWidth >= 320 && GameCanvas.touchScreen) {
            panelWidth = 300;
        }
        panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
        panelY = (GameCanvas.screenHeight - indicatorOffset) / 2 - panelHeight / 2;
        if (panelY < 5) {
            panelY = 5;
        }
        if (panelX < 5) {
            panelX = 5;
        }
        contentWidth = panelWidth;
        // Wide touch layouts show the content panel beside the item list
        if (GameCanvas.touchScreen && panelWidth == 300) {
            contentX = panelX + panelWidth / 2;
            contentY = panelY + 55;
            contentWidth = panelWidth / 2 - 8;
            contentHeight = panelHeight - 54;
        }
        new StringBuffer(labels[7]).append(panelHeight).append(labels[0]).append(GameCanvas.screenHeight);
        backButton = new Button(labels[8], new TabAction(this));
        actionButton = new Button(GameCanvas.touchScreen ? "" : labels[5], new ConfirmAction2(this));
        extraButton = new Button("", new CloseAction());
        centerButton = backButton;
        rightButton = actionButton;
        if (!GameCanvas.touchScreen) {
            selectedItem = 0;
        }
        this.loadData(null);
    }
    private void drawContentPanel(final Graphics g) {
        g.setColor(25695);
        g.fillRect(this.contentX, this.contentY + (GameCanvas.touchScreen ? 0 : 10), this.contentWidth, this.contentHeight - 10);
        g.setColor(16774720);
        g.drawRect(this.contentX, this.contentY + (GameCanvas.touchScreen ? 0 : 10), this.contentWidth, this.contentHeight - 10);
    }
    public final void render(final Graphics g) {
        if (this.overlay != null) {
            this.overlay.render(g);
        }
        int listWidth = panelWidth;
        if (GameCanvas.touchScreen) {
            if (panelWidth == 300) {
                listWidth = panelWidth / 2;
            }
        }
        GameResources.drawTextPanel(g, panelX, panelY, panelWidth, panelHeight, 25, this.title, false, 0);
        GameCanvas.resetClip(g);
        this.tabScroll.configure(this.tabNames.length, this.tabWidth + 2, panelX, panelY + 32, panelWidth - 2, 25, false, 0);
        this.tabScroll.applyClip(g, panelX + 2, panelY + 25, panelWidth - 4, 25);
        for (int i = 0; i < this.tabNames.length; ++i) {
            if (this.selectedTab == i) {
                g.setColor(6513507);
                g.fillRect(panelX + this.tabWidth * i, panelY + 26, this.tabWidth, 25);
            }
            FontSet.fonts[0].drawString(g, this.tabNames[i], panelX + this.tabWidth * i + this.tabWidth / 2, panelY + 32, 2);
            g.setColor(14527502);
            g.fillRect(panelX + this.tabWidth * i, panelY + 25, 1, 25);
        }
        g.fillRect(panelX + this.tabWidth * this.tabNames.length, panelY + 25, 1, 25);
        GameCanvas.resetClip(g);
        if (itemLists.size() > 0) {
            if (this.shownTab != this.selectedTab && this.selectedTab >= 0 && this.selectedTab < itemLists.size()) {
                this.shownTab = this.selectedTab;
            }
            final Vector shownItems = (Vector)itemLists.elementAt(this.shownTab);
            this.itemScroll.configure(shownItems.size(), TabbedListScreen.itemHeight + 2, panelX, panelY + 55, listWidth - 2, panelHeight - 65, true, 0);
            this.itemScroll.applyClip(g, panelX, panelY + 52, listWidth - 2, panelHeight - 55);
            for (int j = 0; j < shownItems.size(); ++j) {
                final ListItem item;
                if ((item = (ListItem) shownItems.elementAt(j)) != null) {
                    if (this.selectedItem == j) {
                        g.setColor(6513507);
                        g.fillRect(panelX + 4, item.y, listWidth, TabbedListScreen.itemHeight);
                    }
                    int iconWidth = 0;
                    g.setColor(8023616);
                    g.fillRect(item.x, item.y + TabbedListScreen.itemHeight + 1, panelWidth, 1);
                    final CachedImage icon;
                    if ((icon = ImageCache.get((short) (item.iconId + 8500))) != null && icon.image != null) {
                        iconWidth = icon.image.getWidth() + 2;
                    }
                    ImageCache.draw(g, (short) (item.iconId + 8500), item.x, item.y, 0);
                    for (int line = 0; line < item.lines.length; ++line) {
                        FontSet.fonts[0].drawString(g, item.lines[line], item.x + iconWidth, item.y + line * (indicatorOffset - 3), 0);
                    }
                }
            }
        }
        final Graphics g2 = g;
        final TabbedListScreen self = this;
        GameCanvas.resetClip(g2);
        if (panelWidth >= 300) {
            final Graphics g3 = g2;
            self.drawContentPanel(g3);
            if (!self.contentMode) {
                super.render(g2);
                return;
            }
        }
        else {
            if (!self.contentMode) {
                super.render(g2);
                return;
            }
            self.drawContentPanel(g2);
        }
        self.contentScroll.configure(self.contentLines.length, indicatorOffset, self.contentX, self.contentY, self.contentWidth - 2, self.contentHeight - 10, true, 0);
        self.contentScroll.applyClip(g2, self.contentX, self.contentY + (GameCanvas.touchScreen ? 2 : 10), self.contentWidth - 2, self.contentHeight - 15);
        for (int k = 0; k < self.contentLines.length; ++k) {
            FontSet.fonts[0].drawString(g2, self.contentLines[k], self.contentX + 4, self.contentY + k * (indicatorOffset - 3) + (GameCanvas.touchScreen ? 6 : 14), 0);
        }
        super.render(g2);
    }
    public final void onLeave() {
        if (this.overlay != null) {
            this.overlay.onLeave();
        }
        if (GameCanvas.activeDialog == null) {
            if (GameCanvas.touchScreen) {
                final ListSelection itemSel;
                if ((itemSel = this.itemScroll.pollSelection()).selected || itemSel.activated) {
                    if (this.contentMode) {
                        this.centerButton.action.perform();
                    }
                    this.selectedItem = itemSel.index;
                    if (!this.itemScroll.dragged && !this.contentMode && this.rightButton != null) {
                        this.rightButton.action.perform();
                    }
                }
                this.itemScroll.update();
                final ListSelection tabSel;
                if ((tabSel = this.tabScroll.pollSelection()).selected || tabSel.activated) {
                    this.selectedTab = tabSel.index;
                    this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
                    if (this.centerButton != null && this.contentMode) {
                        this.centerButton.action.perform();
                    }
                }
                this.tabScroll.update();
                this.contentScroll.pollSelection();
                this.contentScroll.update();
            }
            else if (!this.contentMode) {
                final ListSelection itemSel;
                if ((itemSel = this.itemScroll.pollSelection()).selected || itemSel.activated) {
                    this.selectedItem = itemSel.index;
                }
                this.itemScroll.update();
                final ListSelection tabSel;
                if ((tabSel = this.tabScroll.pollSelection()).selected || tabSel.activated) {
                    this.selectedTab = tabSel.index;
                    this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
                }
                this.tabScroll.update();
            }
            else {
                this.contentScroll.pollSelection();
                this.contentScroll.update();
            }
        }
        super.onLeave();
    }
    public final void tick() {
        if (this.contentMode) {
            if (GameCanvas.keyStates[2]) {
                GameCanvas.keyStates[2] = false;
                this.contentScroll.offset -= 50;
                if (this.contentScroll.offset < 0) {
                    this.contentScroll.offset = 0;
                }
            }
            else if (GameCanvas.keyStates[8]) {
                GameCanvas.keyStates[8] = false;
                this.contentScroll.offset += 50;
                if (this.contentScroll.offset > this.contentScroll.maxOffset) {
                    this.contentScroll.offset = this.contentScroll.maxOffset;
                }
            }
        }
        else {
            if (this.selectedTab >= 0 && this.selectedTab < itemLists.size()) {
                final Vector list = (Vector) itemLists.elementAt(this.selectedTab);
                if (GameCanvas.keyStates[2]) {
                    GameCanvas.keyStates[2] = false;
                    --this.selectedItem;
                    if (this.selectedItem < 0) {
                        this.selectedItem = list.size() - 1;
                    }
                    this.itemScroll.scrollTo(this.selectedItem * (TabbedListScreen.itemHeight + 2));
                }
                else if (GameCanvas.keyStates[8]) {
                    GameCanvas.keyStates[8] = false;
                    ++this.selectedItem;
                    if (this.selectedItem > list.size() - 1) {
                        this.selectedItem = 0;
                    }
                    this.itemScroll.scrollTo(this.selectedItem * (TabbedListScreen.itemHeight + 2));
                }
            }
            if (GameCanvas.keyStates[4]) {
                GameCanvas.keyStates[4] = false;
                --this.selectedTab;
                if (this.selectedTab < 0) {
                    this.selectedTab = this.tabNames.length - 1;
                }
                this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
            }
            else if (GameCanvas.keyStates[6]) {
                GameCanvas.keyStates[6] = false;
                ++this.selectedTab;
                if (this.selectedTab > this.tabNames.length - 1) {
                    this.selectedTab = 0;
                }
                this.tabScroll.scrollTo(this.selectedTab * (this.tabWidth + 2));
            }
        }
        super.tick();
    }
    public final void loadData(final Packet packet) {
        itemLists = new Vector();
        final int x = panelX + 6;
        final int y = panelY + 55;
        try {
            final int readByte = packet.input.readByte();
            this.tabNames = new String[readByte];
            for (int i = 0; i < readByte; ++i) {
                this.tabNames[i] = packet.input.readUTF();
                final int readByte2 = packet.input.readByte();
                final Vector<ListItem> vector = new Vector<ListItem>();
                for (int j = 0; j < readByte2; ++j) {
                    final ListItem item;
                    (item = new ListItem()).title = packet.input.readUTF();
                    item.fullText = new StringBuffer(String.valueOf(item.title)).append("").append(packet.input.readUTF()).toString();
                    final String[] extraLines = MathUtil.split(packet.input.readUTF(), "");
                    item.lines = new String[extraLines.length + 1];
                    item.lines[0] = item.title;
                    for (int k = 0; k < extraLines.length; ++k) {
                        item.lines[k + 1] = extraLines[k];
                    }
                    item.iconId = packet.input.readByte();
                    item.x = x;
                    item.y = y + j * (TabbedListScreen.itemHeight + 3);
                    vector.addElement(item);
                }
                itemLists.addElement(vector);
            }
        }
        catch (Exception ex) {}
    }
    public final void activate() {
        super.activate();
    }
    public final void activateFrom(final BaseScreen overlay) {
        this.overlay = overlay;
        super.activateFrom(overlay);
    }
    public static void initStrings() {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // Each chunk is prefixed by its length; a second packed block follows the first
        nextChunk: while (packedLength > 0) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int part = -1;
            while (true) {
                String text = decode(toChars(chunk));
                switch (part) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break nextChunk;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue nextChunk;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                part = 0;
            }
        }
        labels = decoded;
        itemHeight = 80;
        itemLists = new Vector();
    }
    // Single-character strings get an extra XOR before the keyed pass
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }
    private static String decode(char[] chars) {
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
        return new String(chars).intern();
    }
}
