package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatScreen extends BaseScreen {
    public static ChatScreen instance;
    private Vector tabs;
    private int selectedTab;
    private BaseScreen parentScreen;
    private int tabWidth;
    private int tabHeight;
    private int tabStep;
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private static int scrollTarget;
    private static int scrollPos;
    private static int scrollVel;
    private static int scrollDelta;
    private static int maxScroll;
    private static int lineIndex;
    private static int firstLine;
    private static int linesInView;
    ChatTab currentTab;
    private ChatTab defaultTab;
    MenuItem inputField;
    public static byte unreadMessages;
    private static String[] strings;

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }
        return instance;
    }

    public final void activate() {
        this.parentScreen = GameCanvas.currentScreen;
        loadCurrentTab();
        unreadMessages = 0;
        System.currentTimeMillis();
        super.activate();
        update();
    }

    public ChatScreen() {
        this.selectedTab = 1;
        this.tabWidth = 60;
        this.tabHeight = 20;
        this.tabStep = 10;
        this.leftCommand = new Button(strings[0], new lib.CommandListener() {
            public final void actionPerformed(app.ui.Button btn) {
                GameCanvas.fadeOut(ChatScreen.this.parentScreen);
            }
        });
        this.inputField = new MenuItem();

        update();
        this.inputField.active = true;
        this.tabs = new Vector();

        this.defaultTab = new ChatTab(strings[2], null, null, false);
        this.selectedTab = 0;
        this.defaultTab.messages = new Vector();
        this.tabs.addElement(this.defaultTab);

        loadCurrentTab();
        updateTabLayout();
    }

    public final void update() {
        this.panelWidth = (GameCanvas.screenWidth - 48);
        this.panelHeight = (GameCanvas.screenHeight - 64);
        this.panelY = 24;
        this.panelX = 24;

        this.inputField.posX = (this.panelX + 4);
        this.inputField.posY = (this.panelY + this.panelHeight - 25);
        this.inputField.height = 20;
        this.inputField.width = (this.panelWidth - 8);
        updateTabLayout();
    }

    public final void updateTabLayout() {
        if ((this.tabs != null) && (this.currentTab != null)) {
            this.tabStep = 20;
            this.tabWidth = (this.panelWidth - (this.tabStep * this.tabs.size() - this.tabStep) - 1);

            // The current tab must be wide enough for its title; the others overlap more
            if (this.tabWidth < FontSet.label.width(this.currentTab.name) + 15) {
                this.tabWidth = (FontSet.label.width(this.currentTab.name) + 15);
                this.tabStep = ((this.panelWidth - this.tabWidth) / (this.tabs.size() - 1));
            }

            if (this.tabs.size() == 1)
                this.tabWidth = (this.panelWidth - 1);
        }
    }

    public final void selectTab(String tabName) {
        for (int i = 0; i < this.tabs.size(); i++) {
            ChatTab tab = (ChatTab) this.tabs.elementAt(i);
            if (tab.name.equals(tabName)) {
                tab.unread = false;
                this.currentTab = tab;
                this.selectedTab = i;
            }
        }
    }

    public final void appendMessage(String message, String tabName) {
        ChatTab tab = this.defaultTab;

        if ((tabName != null) && (!tabName.equals(this.defaultTab.name))) {
            ChatTab t = null;

            for (int i = 0; i < this.tabs.size(); i++) {
                ChatTab t2 = (ChatTab) this.tabs.elementAt(i);
                if (t2.name.equals(tabName)) {
                    t = t2;
                    break;
                }
            }
            tab = t;

            if (this != GameCanvas.currentScreen)
                unreadMessages = 1;
        }
        if (tab == null) {
            tab = new ChatTab(tabName, new Button(strings[1], new lib.CommandListener() {
                public final void actionPerformed(app.ui.Button btn) {
                    ChatScreen.this.tabs.removeElementAt(ChatScreen.this.selectedTab);
                    ChatScreen.this.selectedTab = ChatScreen.this.selectedTab - 1;
                    ChatScreen.this.loadCurrentTab();
                    ChatScreen.this.updateTabLayout();
                }
            }), this.inputField.command, true);

            tab.messages = new Vector();
            this.tabs.addElement(tab);
            updateTabLayout();
        }

        int before = tab.messages.size();
        if (!message.equals("")) {
            String[] lines = FontSet.body.wrap(message, this.panelWidth - 20);

            // Keep at most the last 50 lines per tab
            for (int m = 0; m < lines.length; m++) {
                tab.messages.addElement(lines[m]);
                if (tab.messages.size() > 50) {
                    tab.messages.removeElementAt(0);
                }
            }
        }
        if (tab == this.currentTab) {
            // Follow new lines only while the view sits at the bottom
            if (lineIndex == before - firstLine) {
                lineIndex = (this.currentTab.messages.size() - firstLine);
                scrollTarget = (lineIndex * 14 - linesInView / 2);
            }
            maxScroll = (this.currentTab.messages.size() * 14 - linesInView + 50);
            if (maxScroll < 0) maxScroll = 0;
        }
    }

    private void loadCurrentTab() {
        this.currentTab = ((ChatTab) this.tabs.elementAt(this.selectedTab));
        this.currentTab.unread = false;
        linesInView = this.panelHeight - this.tabHeight;
        if (this.currentTab.showsCommand) linesInView -= 21;
        maxScroll = (this.currentTab.messages.size() * 14 - linesInView + 50);
        if (maxScroll < 0) maxScroll = 0;
        scrollTarget = 0;
        scrollPos = 0;
        lineIndex = firstLine = (linesInView - 10) / 2 / 14;

        this.rightCommand = this.currentTab.leftCommand;
        this.middleCommand = this.currentTab.rightCommand;
    }

    public final void render(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        this.parentScreen.render(g);
        GameCanvas.prepareGraphics(g);
        super.render(g);

        int x = this.panelX;
        int y = this.panelY;
        int w = this.panelWidth;
        int h = this.panelHeight;

        g.setColor(277044);
        g.fillRect(x, y + this.tabHeight, w, h - this.tabHeight);

        for (int i = 0; i < 3; i++) {
            g.setColor(GameResources.colorPalette[i]);
            g.drawRect(x + i, y + i + this.tabHeight, w - (i << 1) - 1, h - (i << 1) - this.tabHeight - 1);
        }

        // Tabs right of the selected one are drawn first so that it overlaps them
        for (int i = this.tabs.size() - 1; i > this.selectedTab; i--) {
            ChatTab pTab = (ChatTab) this.tabs.elementAt(i);

            for (int j = 0; j < 3; j++) {
                g.setColor(GameResources.colorPalette[j]);
                g.drawRect(x + j + i * this.tabStep, y + j, this.tabWidth - (j << 1), this.tabHeight - (j << 1));
            }

            pTab.blinkTimer += 1;
            if (pTab.blinkTimer > 10) pTab.blinkTimer = 0;

            if ((pTab.unread) && (pTab.blinkTimer >= 5)) {
                g.setColor(573098);
                g.fillRect(x + 3 + i * this.tabStep, y + 3, this.tabWidth - 5, this.tabHeight - 3);
            } else {
                g.setClip(x + i * this.tabStep + this.tabWidth - this.tabStep, y, this.tabStep - 2, this.tabHeight);
                g.drawImage(GameResources.frameParts[2], x + i * this.tabStep + 3 + this.tabWidth - 70, y + 3, 0);
                g.setClip(x, y, w, h);
            }
        }

        for (int i = 0; i <= this.selectedTab; i++) {
            for (int j = 0; j < 3; j++) {
                g.setColor(GameResources.colorPalette[j]);
                g.drawRect(x + j + i * this.tabStep, y + j, this.tabWidth - (j << 1), this.tabHeight - (j << 1));
            }

            ChatTab tab = (ChatTab) this.tabs.elementAt(i);
            tab.blinkTimer += 1;
            if (tab.blinkTimer > 10) tab.blinkTimer = 0;

            if ((tab.unread) && (tab.blinkTimer >= 5)) {
                g.setColor(573098);
                g.fillRect(x + 3 + i * this.tabStep, y + 3, this.tabWidth - 5, this.tabHeight - 3 + (i == this.selectedTab ? 4 : 0));
            } else if (i == this.selectedTab) {
                g.setClip(x + i * this.tabStep + 3, y, this.tabWidth - 5, this.tabHeight + 3);
                for (int j = 0; j < this.tabWidth / 70 + 1; j++)
                    g.drawImage(GameResources.frameParts[2], x + 3 + i * this.tabStep + j * 70, y + 3, 0);
            } else {
                g.setClip(x + i * this.tabStep, y, this.tabStep, this.tabHeight);
                g.drawImage(GameResources.frameParts[2], x + i * this.tabStep + 3, y + 3, 0);
            }
            g.setClip(x - 4, y - 4, w + 8, h + 9);
        }

        g.drawImage(GameResources.frameParts[0], x - 2 + this.tabStep * this.selectedTab, y - 2, 0);
        g.drawRegion(GameResources.frameParts[0], 0, 0, 18, 19, 2, x + 3 + this.tabWidth + this.tabStep * this.selectedTab, y - 2, 24);

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                g.setColor(GameResources.colorPalette[(i == 0 ? j + 1 : 2 - j)]);

                g.fillRect(x + 1 + j + this.selectedTab * this.tabStep + (this.tabWidth - 3) * i, y + this.tabHeight - 8 + 6 + (i == 0 ? j : 1 - j), 1, 3);
            }
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawRegion(GameResources.frameParts[0], 0, 0, 18, 19, 6, x - 2, y + h + 2, 36);
        g.drawRegion(GameResources.frameParts[0], 0, 0, 18, 19, 3, x + w + 2, y + h + 2, 40);

        FontSet.label.draw(g, this.currentTab.name, this.panelX + this.tabWidth / 2 + this.selectedTab * this.tabStep, this.panelY + this.tabHeight / 2 - 5, 2);

        if ((this.currentTab.showsCommand) && (!GameCanvas.overlay.open)) {
            this.inputField.render(g);
        }

        g.setClip(this.panelX, this.panelY + this.tabHeight + 5, this.panelWidth - 3, linesInView - 9);
        g.translate(0, -scrollPos);

        // Only the lines inside the visible window are drawn
        if (this.currentTab.messages.size() > 0) {
            int offset = scrollPos / 14;
            int e = offset + linesInView / 14 + 1;
            if (e >= this.currentTab.messages.size())
                e = this.currentTab.messages.size();
            for (int msg = offset; msg < e; msg++) {
                String message = (String) this.currentTab.messages.elementAt(msg);
                FontSet.body.draw(g, message, this.panelX + 8, this.panelY + msg * 14 + this.tabHeight + 3, 0);
            }
        }
    }

    public final boolean onKeyPressed(int keyCode) {
        if ((this.currentTab.showsCommand) && (this.inputField.active) && (!GameCanvas.overlay.open)) {
            this.inputField.onKey(keyCode);
        }
        return super.onKeyPressed(keyCode);
    }

    public final void onLeave() {
        this.parentScreen.onLeave();
        // Eases the scroll position towards the target in 1/16 steps
        if (scrollPos != scrollTarget) {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVel += scrollDelta;
            scrollPos += (scrollVel >> 4);
            scrollVel &= 0xf;
        }
    }

    public final void tick() {
        if ((this.currentTab.showsCommand) && (!GameCanvas.overlay.open)) {
            this.inputField.update();
        }
        boolean changed = false;
        if (GameCanvas.keyPressed(4)) {
            this.selectedTab -= 1;
            if (this.selectedTab < 0) this.selectedTab = (this.tabs.size() - 1);

            loadCurrentTab();
        } else if (GameCanvas.keyPressed(6)) {
            this.selectedTab += 1;
            if (this.selectedTab >= this.tabs.size()) this.selectedTab = 0;

            loadCurrentTab();
        }

        if (GameCanvas.keys[2]) {
            lineIndex -= 1;
            if (lineIndex < firstLine) lineIndex = firstLine;
            changed = true;
        } else if (GameCanvas.keys[8]) {
            if (scrollPos < maxScroll) lineIndex += 1;
            if (lineIndex > this.currentTab.messages.size() - firstLine) lineIndex = (this.currentTab.messages.size() - firstLine);
            changed = true;
        }

        if (changed) {
            scrollTarget = (lineIndex * 14 - linesInView / 2);
            if (scrollTarget < 0) scrollTarget = 0;
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;
        }
        super.tick();
    }

    private static char[] toXorChars(String code) {
        char[] chars = code.toCharArray();
        if (chars.length < 2) {
            final int i = 0;
            chars[i] ^= 88;
        }
        return chars;
    }

    // Reverses the XOR encoding of the string table
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] buf = chars;
        for (int i = 0; i < len; i++) {
            char[] target = buf;
            int idx = i;
            int key;
            switch (i % 7) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 87;
                    break;
                case 4:
                    key = 75;
                    break;
                case 5:
                    key = 90;
                    break;
                default:
                    key = 88;
                    break;
            }
            target[idx] = ((char) (target[idx] ^ key));
        }
        return new String(buf).intern();
    }

    public static void cinitclone() {
        String[] tmp = new String[3];
        int i = 0;
        String code = "";
        int len = code.length();
        char step = '\u0004';
        int offset = -1;
        for (int j = 0; j < tmp.length; j++) tmp[j] = "";
        while (len > 0) {
            offset++;
            tmp[(i++)] = xorDecode(toXorChars(code.substring(offset, offset + step)));
            if ((offset += step) >= len) {
                break;
            }
            step = code.charAt(offset);
        }
        strings = tmp;

        lineIndex = 0;
        unreadMessages = 0;
    }

    public static void clears() {
        instance = null;
        scrollTarget = 0;
        scrollPos = 0;
        scrollVel = 0;
        scrollDelta = 0;
        maxScroll = 0;
        lineIndex = 0;
        firstLine = 0;
        linesInView = 0;
        unreadMessages = 0;
        strings = null;
    }

    static {
        Static.regClass(27);
        cinitclone();
    }
}
