package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable item selection screen with drag support.
 * Row layout and content depend on the list mode passed to configure().
 */
public final class ItemListScreen extends BaseScreen2 {
    
    // === Singleton ===
    public static ItemListScreen instance;
    
    // === Data ===
    public Vector pending;
    public Vector items;
    
    // === Dimensions ===
    private int panelWidth;
    private int panelHeight;
    private int rowHeight;
    
    // === State ===
    public byte state = 0;
    int mode;
    
    // === Scrolling ===
    private static int scrollTarget;
    private static int scrollPos;
    private static int scrollVelocity;
    private static int scrollDelta;
    public static int maxScroll;
    public static int selectedIndex;
    
    // === Drag Input ===
    private int dragStart = 0;
    private boolean dragging = false;
    
    // === Animation ===
    private int rowScroll = 0;
    private int rowScrollDir = 1;
    private int titleScrollX = 25;
    private int entryScroll = 0;
    private int entryScrollDir = 1;
    private int nameScroll = 0;
    private int nameScrollDir = 1;
    
    // === Formation labels ===
    private String[] labels3;
    
    private String title;
    private BaseScreen2 overlay;
    
    public static ItemListScreen getInstance() {
        if (instance == null)
            return instance = new ItemListScreen();
        return instance;
    }
    
    public final void show() {
        if (GameCanvas.currentScreen == this) {
            return;
        }
        selectedIndex = 0;
        state = 0;
        scrollTarget = 0;
        scrollPos = 0;
        if (overlay == null) {
            overlay = GameCanvas.currentScreen;
        }
        super.show();
        updateLayout();
    }
    
    /** Recomputes the panel size from the screen size and the scroll bound. */
    public final void updateLayout() {
        panelWidth = GameCanvas.screenWidth - 41;
        panelHeight = GameCanvas.screenHeight - 56;
        if ((maxScroll = items.size() * rowHeight - (panelHeight - 32)) < 0) {
            maxScroll = 0;
        }
    }
    
    /** Constructor creates the three soft-key buttons. */
    public ItemListScreen() {
        centerItem = new MenuItem(strings[10], new MenuBuilder2(this));
        rightItem = new MenuItem(strings[7], new ConfirmCommand(this));
        leftItem = new MenuItem(strings[1], new CancelCommand(this));
    }
    
    /**
     * Sets up the screen for display with new data.
     * @param items The item list data
     * @param mode The list mode
     * @param title Header title
     */
    public final void configure(Vector items, int mode, String title) {
        selectedIndex = 0;
        
        if (items.size() == 0) {
            this.state = -1;  // Empty list
        }
        this.items = items;
        
        this.mode = mode;
        
        // Adjust row height by mode
        if (mode == 2) {
            this.rowHeight = 30;
        } else {
            this.rowHeight = 40;
        }
        
        this.title = title;
        layoutRows();
        
        // Calculate scroll bounds
        if (this.items != null) {
            maxScroll = this.items.size() * this.rowHeight - (this.panelHeight - 32);
        }
        
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        
        // Formation slot labels for mode 6
        if (mode == 6 && labels3 == null) {
            String[] labels = new String[3];
            labels[0] = strings[9];
            labels[1] = strings[8];
            labels[2] = strings[13];
            labels3 = labels;
        }
    }
    
    /** Positions each entry within its row (skipped in modes 2 and 5). */
    private void layoutRows() {
        if (mode == 2 || mode == 5) return;
        
        for (int i = 0; i < items.size(); i++) {
            Actor item;
            (item = (Enemy) items.elementAt(i)).x = 25;
            item.y = (short)(i * rowHeight + rowHeight / 2 + item.height / 2 - 5);
        }
    }
    
    /** Snaps the scroll target back when it has overshot the bounds. */
    public final void onHide() {
        if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0)  {
            scrollTarget = 0;
        }
        
        if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }
    }
    
    /** Input handling with drag support. */
    public final void handleInput() {
        boolean changed = false;
        
        // Drag input
        if (GameCanvas.isPointerIn(20, 46, panelWidth, panelHeight - 24)) {
            if (GameCanvas.pointerDown) {
                if (!dragging) {
                    dragStart = scrollPos;
                    dragging = true;
                }
                
                scrollTarget = dragStart + (GameCanvas.pressY - GameCanvas.pointerY);
                
                // Allow overscroll
                if (scrollTarget < -30) {
                    scrollTarget = -30;
                }
                
                if (scrollTarget > maxScroll + 30) {
                    scrollTarget = maxScroll + 30;
                }
            }
            
            // Tap to select
            if (GameCanvas.pointerReleased) {
                GameCanvas.pointerReleased = false;
                dragging = false;
                
                if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10) {
                    int tappedIndex = (scrollTarget + GameCanvas.pointerY - 46) / rowHeight;
                    
                    // Tapping the selected row again executes its action
                    if (tappedIndex == selectedIndex) {
                        if (rightItem != null) {
                            rightItem.action.execute();
                        } else if (leftItem != null) {
                            leftItem.action.execute();
                        }
                    }
                    
                    selectedIndex = tappedIndex;
                    
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    
                    if (selectedIndex >= items.size()) {
                        selectedIndex = items.size() - 1;
                    }
                    
                    rowScroll = 0;
                    changed = true;
                }
            }
        }
        
        // Keyboard input
        if (GameCanvas.consumeKey(2)) {  // Up
            selectedIndex--;
            
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
            
            rowScroll = 0;
            changed = true;
        } else if (GameCanvas.consumeKey(8)) {  // Down
            selectedIndex++;
            
            if (selectedIndex >= items.size()) {
                selectedIndex = 0;
            }
            
            changed = true;
            rowScroll = 0;
        }
        
        // Update scroll target if selection changed
        if (changed) {
            scrollTarget = selectedIndex * rowHeight - (panelHeight - 31) / 2;
            
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        
        // Animate scroll
        if (scrollPos != scrollTarget) {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        
        super.handleInput();
        
        if (overlay != null)  {
            overlay.onHide();
        }
    }
    
    public final void paint(Graphics g) {
        if (overlay != null) {
            overlay.paint(g);
        }
        
        GameCanvas.resetClip(g);
        GameResources.drawHeaderFrame(g, 20, 20, panelWidth, this.panelHeight);
        
        g.setClip(25, 20, panelWidth - 10, 20);
        int titleWidth = Fonts.smallFonts[0].stringWidth(title);
        
        if (titleWidth > panelWidth - 25) {
            if (rowScrollDir == 1) {
                titleScrollX--;
                
                if (titleScrollX < panelWidth - 35 - titleWidth) {
                    rowScrollDir = -1;
                }
            } else {
                titleScrollX++;
                
                if (titleScrollX > 25) {
                    rowScrollDir = 1;
                }
            }
        }
        
        Fonts.titleFonts[0].drawString(g, title, titleScrollX, 24, 0);
        GameCanvas.resetClip(g);
        g.translate(20, 47);
        g.setClip(4, 0, panelWidth - 8, this.panelHeight - 31);
        g.translate(0, -scrollPos);
        GameResources.drawBox(g, 4, selectedIndex * rowHeight, panelWidth - 9, rowHeight);
        
        if (mode == 5) {
            // Mode 5: entry list
            int startIndex = scrollPos / rowHeight;
            int endIndex = startIndex + panelHeight / rowHeight + 1;
            
            if (endIndex >= items.size()) {
                endIndex = items.size();
            }
            
            for (int i = startIndex; i < endIndex; i++) {
                Entry entry = (Entry)items.elementAt(i);
                int iconOffset = 0;
                
                if (entry.iconId != -1 && ImageCache.get(entry.iconId) != null) {
                    iconOffset = 12;
                    ImageCache.draw(g, (short) (entry.iconId + 1000), 16, 
                            i * rowHeight + 12, 3);
                }
                
                String levelText = new StringBuffer(String.valueOf(entry.name))
                        .append(strings[17])
                        .append(entry.count >= 0 ? 
                                new StringBuffer(String.valueOf(entry.count)).toString() : "")
                        .toString();
                
                Fonts.fonts[0].drawString(g, levelText, iconOffset + 11, i * rowHeight + 4, 0);
                int levelWidth = Fonts.fonts[0].stringWidth(levelText);
                
                if (entry.statusIcon >= 0) {
                    g.drawRegion(GameResources.titleImage, 0, entry.statusIcon * 11, 11, 11, 0, 
                            iconOffset + 11 + 17 + levelWidth,
                            i * rowHeight + 4, 0);
                }
                
                String priceText = new StringBuffer(strings[2])
                        .append(entry.price).append(strings[14])
                        .append(entry.stock).append(strings[16])
                        .append(entry.limit)
                        .toString();
                
                int priceWidth = Fonts.smallFonts[0].stringWidth(priceText);
                
                if (i == selectedIndex && priceWidth > panelWidth - 10 && selectedIndex == i) {
                    if (entryScrollDir == 1) {
                        entryScroll--;
                        
                        if (entryScroll < panelWidth - 20 - priceWidth) {
                            entryScrollDir = -1;
                        }
                    } else {
                        entryScroll++;
                        
                        if (entryScroll > 5) {
                            entryScrollDir = 1;
                        }
                    }
                }
                
                Fonts.smallFonts[0].drawString(g, priceText, 11 + ((i == selectedIndex) ? entryScroll : 0), i * rowHeight + 20, 0);
            }
        } else if (mode == 2) {
            paintGrid(g);
        } else {
            paintRows(g);
        }
        
        super.paint(g);
    }
    
    /** Paints grid mode items. */
    private void paintGrid(Graphics g) {
        int startIndex = scrollPos / rowHeight;
        if (startIndex < 0) {
            startIndex = 0;
        }
        int endIndex = startIndex + panelHeight / rowHeight + 1;
        
        if (endIndex >= items.size()) {
            endIndex = items.size();
        }
        
        for (int i = endIndex - 1; i >= startIndex; i--) {
            TextRow item = (TextRow)items.elementAt(i);
            Fonts.titleFonts[0].drawString(g, item.label, 7, i * rowHeight, 0);
            
            String displayText;
            if (Fonts.smallFonts[0].stringWidth(item.text) > panelWidth - 10) {
                displayText = new StringBuffer(String.valueOf(Fonts.fonts[0].wrap(item.text, panelWidth - 10)[0])).append(strings[3]).toString();
            } else {
                displayText = item.text;
            }
            
            Fonts.smallFonts[0].drawString(g, displayText, 7, i * rowHeight + 15, 0);
        }
    }
    
    /** Paints standard row mode items. */
    private void paintRows(Graphics g) {
        int startIndex = scrollPos / rowHeight;
        int endIndex = startIndex + this.panelHeight / rowHeight + 1;
        
        if (endIndex >= this.items.size()) {
            endIndex = this.items.size();
        }
        
        for (int i = startIndex; i < endIndex; i++) {
            Enemy enemy;
            (enemy = (Enemy)this.items.elementAt(i)).drawPortrait(g);
            
            // Second line: rank followed by each unit's type and values
            String compatibilityText = new StringBuffer(strings[6])
                    .append(enemy.rank >= 0 ? 
                            new StringBuffer(String.valueOf(enemy.rank)).toString() : "")
                    .toString();
            
            for (int j = 0; j < enemy.units.size(); j++) {
                Unit unitVec;
                unitVec = (Unit)enemy.units.elementAt(j);
                compatibilityText = new StringBuffer(String.valueOf(compatibilityText))
                        .append(strings[0])
                        .append(Unit.typeNames[unitVec.unitType])
                        .append(strings[18])
                        .append(unitVec.ammo).toString();
                
                if (unitVec.bonusLevel > 0) {
                    compatibilityText = new StringBuffer(String.valueOf(compatibilityText))
                            .append("")
                            .append(unitVec.bonusLevel).toString();
                }
            }
            
            int iconOffset = 0;
            
            if (enemy.iconId != -1 && ImageCache.get(enemy.iconId) != null) {
                iconOffset = 8;
                ImageCache.draw(g, (short) (enemy.iconId + 1000), 45, i * rowHeight + 12, 3);
            }
            
            String rarityText = GameCanvas.formatTag(enemy.rarity, enemy.grade);
            Fonts font = Fonts.fonts[0];
            StringBuffer labelBuffer = new StringBuffer(String.valueOf(enemy.name))
                    .append(rarityText)
                    .append(mode == 6 && enemy.slot < 3 ? 
                            new StringBuffer(strings[4]).append(labels3[enemy.slot]).toString() : "");
            
            String classText;
            if (mode == 7) {
                String[] classLabels = strings;
                classText = new StringBuffer(classLabels[5]).append(enemy.statCurrent).append(classLabels[11]).append(enemy.statMax).toString();
            } else {
                classText = "";
            }
            
            int nameWidth = font.stringWidth(labelBuffer.append(classText).toString()) + 30;
            
            if (nameWidth > panelWidth - 55 && selectedIndex == i) {
                if (nameScrollDir == 1) {
                    nameScroll--;
                    
                    if (nameScroll < panelWidth - 65 - nameWidth) {
                        nameScrollDir = -1;
                    }
                } else {
                    nameScroll++;
                    
                    if (nameScroll > 5) {
                        nameScrollDir = 1;
                    }
                }
            }
            
            g.setClip(45, scrollPos, panelWidth - 49, this.panelHeight - 31);
            Fonts.fonts[0].drawString(g, new StringBuffer(String.valueOf(enemy.name))
                    .append(strings[4]).append(rarityText)
                    .append(mode == 6 && enemy.slot < 3 ? 
                            new StringBuffer(strings[4]).append(labels3[enemy.slot]).toString() : "")
                    .append(mode == 7 ? 
                            new StringBuffer(strings[12]).append(enemy.statCurrent).append(strings[15]).append(enemy.statMax).toString() : "")
                    .toString(), 45 + iconOffset + ((i == selectedIndex) ? nameScroll : 0), i * rowHeight + 5, 0);
            
            font = Fonts.fonts[0];
            labelBuffer = new StringBuffer(String.valueOf(enemy.name))
                    .append(strings[4]).append(rarityText)
                    .append(mode == 6 && enemy.slot < 3 ? 
                            new StringBuffer(strings[4]).append(labels3[enemy.slot]).toString() : "");
            
            if (mode == 7) {
                String[] classLabels = strings;
                classText = new StringBuffer(classLabels[12]).append(enemy.statCurrent).append(classLabels[15]).append(enemy.statMax).toString();
            } else {
                classText = "";
            }
            
            int nameEnd = font.stringWidth(labelBuffer.append(classText).toString());
            
            if (enemy.statusIcon >= 0) {
                g.drawRegion(GameResources.titleImage, 0, enemy.statusIcon * 11, 11, 11, 0, 
                        45 + iconOffset + ((i == selectedIndex) ? nameScroll : 0) + nameEnd + 5,
                        i * rowHeight + 5, 0);
            }
            
            int compatWidth = Fonts.smallFonts[0].stringWidth(compatibilityText);
            
            if (compatWidth > panelWidth - 45 && selectedIndex == i) {
                if (rowScrollDir == 1) {
                    rowScroll--;
                    
                    if (rowScroll < panelWidth - 55 - compatWidth) {
                        rowScrollDir = -1;
                    }
                } else {
                    rowScroll++;
                    
                    if (rowScroll > 5) {
                        rowScrollDir = 1;
                    }
                }
            }
            
            Fonts.smallFonts[0].drawString(g, compatibilityText, 45 + ((i == selectedIndex) ? rowScroll : 0), i * rowHeight + 20, 0);
            g.setClip(0, scrollPos, panelWidth - 4, this.panelHeight - 31);
        }
    }
    
    static BaseScreen2 getOverlay(ItemListScreen screen) {
        return screen.overlay;
    }
    
    static void clearOverlay(ItemListScreen screen) {
        screen.overlay = null;
    }
    
    static int getMode(ItemListScreen screen) {
        return screen.mode;
    }
    
    static void relayout(ItemListScreen screen) {
        screen.layoutRows();
    }
    
    static int getRowHeight(ItemListScreen screen) {
        return screen.rowHeight;
    }
    
    static int getPanelHeight(ItemListScreen screen) {
        return screen.panelHeight;
    }
    
    /** Resets static state. */
    public static void clears() {
        instance = null;
        scrollTarget = 0;
        scrollPos = 0;
        scrollVelocity = 0;
        scrollDelta = 0;
        maxScroll = 0;
        selectedIndex = 0;
        strings = null;
    }
    private static String[] strings;
    static {
        Static.regClass(12);
        cinitclone();
    }
    
    /** Decodes the packed string table. */
    public static void cinitclone() {
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunk = '\u0003';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer: while (length > 0) {
            pos++;
            String piece = packed.substring(pos, pos + chunk);
            int pass = -1;
            while (true) {
                String value = xorDecode(toXorChars2(piece));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunk = '\u000b';
                        pos = -1;
                        break;
                }
                pos++;
                piece = packed.substring(pos, pos + chunk);
                pass = 0;
            }
        }
        strings = decoded;
        selectedIndex = 0;
    }
    
    private static char[] toXorChars2(String value) {
        char[] chars = value.toCharArray();
        if(chars.length < 2) {
            chars[0]^=0x36;
            return chars;
        }
        else return chars;
    }
    
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 32;
                    break;
                case 5:
                    key = 70;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
