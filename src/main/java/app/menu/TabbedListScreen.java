package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TabbedListScreen extends BaseScreen {

    private static TabbedListScreen instance;

    private static int itemHeight;
    private static int panelWidth;
    private static int panelHeight;
    static int panelX;
    static int panelY;
    static Vector itemLists;

    private ScrollBar listScroll = new ScrollBar();
    private ScrollBar tabScroll = new ScrollBar();
    public ScrollBar detailScroll = new ScrollBar();
    int selectedItem = -1;
    int detailX;
    int detailY;
    private int detailWidth;
    int detailHeight;
    private int tabWidth = 80;
    private int selectedTab;
    int lastTab;
    public BaseScreen overlay;
    
    public String[] detailLines = { "" };

    private String[] tabNames;
    private String title;
    
    public boolean showingDetail;
    private Button closeButton;
    Button primaryButton;
    Button secondaryButton;

    public static TabbedListScreen getInstance() {
        if (instance == null) {
            instance = new TabbedListScreen();
        }
        return instance;
    }

    public final void load(NetPacket pkt) {
        itemLists = new Vector();
        
        int startX = panelX + 6;
        int startY = panelY + 55;
        
        try {
            byte tabCount = pkt.in.readByte();
            tabNames = new String[tabCount];
            
            for (int tab = 0; tab < tabCount; tab++) {
                tabNames[tab] = pkt.in.readUTF();
                
                byte itemCount = pkt.in.readByte();
                Vector tabItems = new Vector();
                
                for (int item = 0; item < itemCount; item++) {
                    ListItem li = new ListItem();
                    li.name = pkt.in.readUTF();
                    li.label = li.name + "" + pkt.in.readUTF();
                    String rawLevel = pkt.in.readUTF();
                    String[] line = StringUtil2.split(rawLevel, "");
                    li.lines = new String[line.length + 1];
                    li.lines[0] = li.name;
                    
                    for (int l = 0; l < line.length; l++) {
                        li.lines[l + 1] = line[l];
                    }
                    
                    li.iconId = pkt.in.readByte();
                    li.x = startX;
                    li.y = startY + item * (itemHeight + 3);
                    tabItems.addElement(li);
                }
                itemLists.addElement(tabItems);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    public TabbedListScreen() {
        tabNames = new String[] { strings[3], strings[4], strings[2], strings[1] };
        title = strings[6];
        
        panelWidth = GameCanvas.width - 10;
        panelHeight = GameCanvas.height - fontOffset - 10;
        
        if (panelWidth > 176) {
            panelWidth = 176;
        }
        if (panelHeight > 220) {
            panelHeight = 220;
        }
        if ((GameCanvas.width >= 320) && GameCanvas.wideLayout) {
            panelWidth = 300;
        }
        
        panelX = GameCanvas.width / 2 - panelWidth / 2;
        panelY = (GameCanvas.height - fontOffset) / 2 - panelHeight / 2;
        if (panelY < 5) {
            panelY = 5;
        }
        if (panelX < 5) {
            panelX = 5;
        }
        
        detailWidth = panelWidth;
        if (GameCanvas.wideLayout && (panelWidth == 300)) {
            detailX = panelX + panelWidth / 2;
            detailY = panelY + 55;
            detailWidth = panelWidth / 2 - 8;
            detailHeight = panelHeight - 54;
        }
        
        new StringBuffer(strings[7]).append(panelHeight).append(strings[0]).append(GameCanvas.height);
        
        closeButton = new Button(strings[8], new ListOpenAction(this));
        secondaryButton = new Button(
            (GameCanvas.wideLayout ? "" : strings[5]), 
            new ListCloseAction(this)
        );
        primaryButton = new Button("", new TabsNoopAction());
        
        this.focusButton = closeButton;
        this.rightButton = secondaryButton;
        
        if (!GameCanvas.wideLayout) {
            selectedItem = 0;
        }
        load((NetPacket) null);
    }

    private void drawDetailBackground(Graphics g) {
        g.setColor(0x645f);
        g.fillRect(detailX, detailY + (GameCanvas.wideLayout ? 0 : 10), 
            detailWidth, detailHeight - 10);
        g.setColor(0xfff640);
        g.drawRect(detailX, detailY + (GameCanvas.wideLayout ? 0 : 10), 
            detailWidth, detailHeight - 10);
    }

    public final void paint(Graphics g) {
        if (overlay != null) {
            overlay.paint(g);
        }
        
        int listHeight = GameCanvas.wideLayout && (panelWidth == 300) ? panelWidth / 2 : panelWidth;
        
        Assets.drawPanel(g, panelX, panelY, panelWidth, panelHeight, 25, title, false, 0);
        GameCanvas.drawBackground(g);
        
        tabScroll.layout(tabNames.length, (tabWidth + 2), 
            panelX, panelY + 32, panelWidth - 2, 25, false, 0);
        tabScroll.paint(g, panelX + 2, panelY + 25, panelWidth - 4, 25);
        
        for (int t = 0; t < tabNames.length; t++) {
            if (selectedTab == t) {
                g.setColor(0x636363);
                g.fillRect(panelX + tabWidth * t, panelY + 26, tabWidth, 25);
            }
            Fonts.fonts[0].drawString(g, tabNames[t], 
                panelX + tabWidth * t + tabWidth / 2, panelY + 32, 
                2);
            g.setColor(0xddac0e);
            g.fillRect(panelX + tabWidth * t, panelY + 25, 1, 25);
        }
        g.fillRect(panelX + tabWidth * tabNames.length, panelY + 25, 1, 25);
        GameCanvas.drawBackground(g);
        
        if (itemLists.size() > 0) {
            if (lastTab != selectedTab && selectedTab >= 0 && selectedTab < itemLists.size()) {
                lastTab = selectedTab;
            }
            Vector items = (Vector) itemLists.elementAt(lastTab);
            
            listScroll.layout(items.size(), (itemHeight + 2), 
                panelX, panelY + 55, listHeight - 2, panelHeight - 65, true, 0);
            listScroll.paint(g, panelX, panelY + 52, listHeight - 2, panelHeight - 55);
            
            for (int i = 0; i < items.size(); i++) {
                ListItem item = (ListItem) items.elementAt(i);
                if (item != null) {
                    if (selectedItem == i) {
                        g.setColor(0x636363);
                        g.fillRect(panelX + 4, item.y, listHeight, itemHeight);
                    }
                    
                    Graphics gr = g;
                    ListItem it = item;
                    int iconOffset = 0;
                    
                    gr.setColor(0x7a6e40);
                    gr.fillRect(it.x, it.y + itemHeight + 1, panelWidth, 1);
                    
                    IconEntry icon = IconDrawer.get((short) (it.iconId + 8500));
                    if (icon != null && icon.image != null) {
                        iconOffset = icon.image.getWidth() + 2;
                    }
                    
                    IconDrawer.draw(gr, (short) (it.iconId + 8500), it.x, it.y, 0);
                    
                    for (int line = 0; line < it.lines.length; line++) {
                        Fonts.fonts[0].drawString(gr, it.lines[line], 
                            it.x + iconOffset, it.y + line * (fontOffset - 3), 0);
                    }
                }
            }
        }
        
        Graphics gr = g;
        TabbedListScreen self = this;
        GameCanvas.drawBackground(gr);
        
        if (panelWidth >= 300) {
            self.drawDetailBackground(gr);
            if (!self.showingDetail) {
                super.paint(g);
                return;
            }
        } else {
            if (!self.showingDetail) {
                super.paint(g);
                return;
            }
            self.drawDetailBackground(gr);
        }
        
        self.detailScroll.layout(self.detailLines.length, fontOffset, 
            self.detailX, self.detailY, self.detailWidth - 2, 
            self.detailHeight - 10, true, 0);
        self.detailScroll.paint(gr, self.detailX, 
            self.detailY + (GameCanvas.wideLayout ? 2 : 10),
            self.detailWidth - 2, self.detailHeight - 15);
        
        for (int i = 0; i < self.detailLines.length; i++) {
            Fonts.fonts[0].drawString(gr, self.detailLines[i], 
                self.detailX + 4, 
                self.detailY + i * (fontOffset - 3) + (GameCanvas.wideLayout ? 6 : 14), 0);
        }
        super.paint(g);
    }

    public final void hide() {
        if (overlay != null) {
            overlay.hide();
        }
        
        if (GameCanvas.popup == null) {
            if (GameCanvas.wideLayout) {
                TouchResult result;
                
                result = listScroll.pollTouch();
                if (result.pressed || result.released) {
                    if (showingDetail) {
                        focusButton.command.fire();
                    }
                    selectedItem = result.index;
                    if (!listScroll.dragging && !showingDetail) {
                        if (rightButton != null) {
                            rightButton.command.fire();
                        }
                    }
                }
                listScroll.clearTouch();
                
                result = tabScroll.pollTouch();
                if (result.pressed || result.released) {
                    selectedTab = result.index;
                    tabScroll.setPosition(selectedTab * (tabWidth + 2));
                    if (focusButton != null && showingDetail) {
                        focusButton.command.fire();
                    }
                }
                tabScroll.clearTouch();
                
                result = detailScroll.pollTouch();
                detailScroll.clearTouch();
                
            } else if (!showingDetail) {
                TouchResult result = listScroll.pollTouch();
                if (result.pressed || result.released) {
                    selectedItem = result.index;
                }
                listScroll.clearTouch();
                
                result = tabScroll.pollTouch();
                if (result.pressed || result.released) {
                    selectedTab = result.index;
                    tabScroll.setPosition(selectedTab * (tabWidth + 2));
                }
                tabScroll.clearTouch();
            } else {
                TouchResult result = detailScroll.pollTouch();
                detailScroll.clearTouch();
            }
        }
        super.hide();
    }

    public final void tick() {
        if (showingDetail) {
            if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                detailScroll.position -= 50;
                if (detailScroll.position < 0) {
                    detailScroll.position = 0;
                }
            } else if (GameCanvas.keyPressed[8]) {
                GameCanvas.keyPressed[8] = false;
                detailScroll.position += 50;
                if (detailScroll.position > detailScroll.max) {
                    detailScroll.position = detailScroll.max;
                }
            }
        } else {
            if (selectedTab >= 0 && selectedTab < itemLists.size()) {
                Vector items = (Vector) itemLists.elementAt(selectedTab);
                
                if (GameCanvas.keyPressed[2]) {
                    GameCanvas.keyPressed[2] = false;
                    selectedItem--;
                    if (selectedItem < 0) {
                        selectedItem = items.size() - 1;
                    }
                    listScroll.setPosition(selectedItem * (itemHeight + 2));
                } else if (GameCanvas.keyPressed[8]) {
                    GameCanvas.keyPressed[8] = false;
                    selectedItem++;
                    if (selectedItem > items.size() - 1) {
                        selectedItem = 0;
                    }
                    listScroll.setPosition(selectedItem * (itemHeight + 2));
                }
            }
            
            if (GameCanvas.keyPressed[4]) {
                GameCanvas.keyPressed[4] = false;
                selectedTab--;
                if (selectedTab < 0) {
                    selectedTab = tabNames.length - 1;
                }
                tabScroll.setPosition(selectedTab * (tabWidth + 2));
            } else if (GameCanvas.keyPressed[6]) {
                GameCanvas.keyPressed[6] = false;
                selectedTab++;
                if (selectedTab > tabNames.length - 1) {
                    selectedTab = 0;
                }
                tabScroll.setPosition(selectedTab * (tabWidth + 2));
            }
        }
        super.tick();
    }

    public final void show() {
        super.show();
    }

    public final void enter(BaseScreen prev) {
        this.overlay = prev;
        super.enter(prev);
    }

    public static void clears() {
        instance = null;
        itemHeight = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelX = 0;
        panelY = 0;
        itemLists = null;
        strings = null;
    }

    private static String[] strings;

    static {
        Static.regClass(34);
        cinitclone();
    }

    // Decodes the string table and resets the static defaults.
    public static void cinitclone() {
        String[] arr = new String[9];
        int idx = 0;

        String raw = "";
        int len = raw.length();
        char block = '\u000b';
        int i = -1;

        for (int j = 0; j < arr.length; j++) arr[j] = "";
        outer:
        while (len > 0) {
            i++;
            String sub = raw.substring(i, i + block);

            int mode = -1;

            while (true) {
                String decoded = decodeString(toKeyedChars(sub));

                switch (mode) {
                    case 0:
                        arr[idx++] = decoded;
                        if ((i += block) < len) {
                            block = raw.charAt(i);
                            break;
                        }
                        break outer;

                    default:
                        arr[idx++] = decoded;
                        if ((i += block) < len) {
                            block = raw.charAt(i);
                            continue outer;
                        }
                        raw = "";
                        len = raw.length();
                        block = '\t';
                        i = -1;
                        break;
                }
                i++;
                sub = raw.substring(i, i + block);
                mode = 0;
            }
        }
        strings = arr;
        itemHeight = 80;
        itemLists = new Vector();
    }

    private static char[] toKeyedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 77);
        }
        return chars;
    }

    private static String decodeString(char[] data) {
        int l = data.length;
        char[] buf = data;
        for (int i = 0; i < l; i++) {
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
            buf[i] = (char) (buf[i] ^ key);
        }
        return new String(buf).intern();
    }
}
