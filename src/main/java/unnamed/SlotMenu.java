package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SlotMenu extends BaseScreen2 {

    // ── Static config ──────────────────────────────────────────────────────────
    public static int     hpThreshold;
    public static int     mpThreshold;
    public static long    nextAutoTick;
    // ── Navigation cursor state ────────────────────────────────────────────────
    private int  cursorRow  = 0;
    private int  pageIndex;
    private int  slotCursor;
    private boolean highlighted;
    private int  leftArrowAnim;
    private int  rightArrowAnim;

    // ── Strings ────────────────────────────────────────────────────────────────
    
    private static String title;

    // ── Input panels ───────────────────────────────────────────────────────────
    TextField2      leftPanel;
    TextField2      rightPanel;

    // ── Toggle flags ───────────────────────────────────────────────────────────
    public boolean  flagToggled;
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagAll;

    // ── State flags ────────────────────────────────────────────────────────────
    public boolean inSubMenu;
    public boolean autoFight;
    public boolean autoHeal;
    public boolean autoAll;

    // ── Shared command slots ───────────────────────────────────────────────────
    private MenuItem menuItem;
    private MenuItem settingsItem;
    private MenuItem clearItem;
    private MenuItem nameItem;

    // ── Scroll ─────────────────────────────────────────────────────────────────
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int scrollLimit;

    // ── Misc ───────────────────────────────────────────────────────────────────
    public static boolean autoRevive;

    // ── Sub-menu content ───────────────────────────────────────────────────────
    private String[] entryLabels;
    private String[] pageTitles;
    private String[] wrappedLines;       // 子菜单内容
    public byte      phase;

    // ── Slot contents ──────────────────────────────────────────────────────────
    int[] bottomSlots;
    int[] topSlots;
// ─────────────────────────────────────────────────────────────────────────

    private static String[] texts;

    static {
        Static.regClass(38);
        cinitclone();
    }

    // Decodes the packed string table and sets the static defaults
    public static void cinitclone() {
        String[] decoded = new String[43];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunk = '\u0003';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer: while (length > 0) {
            pos++;
            String part = packed.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String value = decodeChars(toKeyChars(part));
                switch (stage) {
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
                        chunk = '\u0003';
                        pos = -1;
                        break;
                }
                pos++;
                part = packed.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        texts = decoded;
        hpThreshold = 50;
        mpThreshold = 50;
        nextAutoTick = 1;
        title = "";
    }

    public SlotMenu() {
        super();

        entryLabels = new String[]{
            texts[31],
            texts[3],
            texts[16],
            texts[4],
            texts[9]
        };
        pageTitles = new String[] {texts[33], texts[23], texts[19], texts[35], texts[1] };
        bottomSlots = new int[]{-1,-1,-1};
        topSlots = new int[]{-1,-1,-1};     //以上 -1 为空
        // Left text input panel
        this.leftPanel = new TextField2();
        TextField2 f = this.leftPanel;
        f.width = 30;
        f.height = 20;
        f.focused = false;
        this.leftPanel.inputMode = 1;
        this.leftPanel.setText(String.valueOf(hpThreshold));

        // Right text input panel
        f = new TextField2();
        this.rightPanel = f;
        f.width = 30;
        this.rightPanel.height = 20;
        this.rightPanel.focused = false;
        this.rightPanel.inputMode = 1;
        this.rightPanel.setText(String.valueOf(mpThreshold));
       
        menuItem = new MenuItem("", new AutoOptionsAction(this));
        rightItem = menuItem;

        settingsItem = new MenuItem("", new AutoToggleAction(this));

        clearItem = new MenuItem("", new AutoReviveAction());

        nameItem = new MenuItem("", new AutoSlotAction(this));

        leftItem = new MenuItem(texts[34], new AutoBackAction(this));

        centerItem = null;
    }

    // ── show() ─────────────────────────────────────────────────────────────────
    public final void show() {
        update();
        rightItem.label = texts[5];
        rightItem = menuItem;
        inSubMenu = false;
        super.show();
    }
    // ── update()  ───────────────────────────────────────────────────────
    public final void update() {
        this.rightPanel.x = this.leftPanel.x = GameCanvas.centerX;
        this.leftPanel.y = GameCanvas.centerY - 50;
        this.rightPanel.y = GameCanvas.centerY - 25;
        this.cursorRow = 0;
        this.pageIndex = 0;
        this.leftPanel.focused = false;
        this.rightPanel.focused = false;
        this.highlighted = true;
    }
    // ── onHide() ───────────────────────────────────────────────────────────────
    /**
     * Advances the scroll animation and the input panels while not in the sub-menu.
     */
    public final void onHide() {
        GameCanvas.world.onHide();
        if (!inSubMenu) {
            // Scroll physics
            if (scrollOffset != scrollTarget) {
                scrollDelta     = scrollTarget - scrollOffset << 2;
                scrollVelocity += scrollDelta;
                scrollOffset   += scrollVelocity >> 4;
                scrollVelocity &= 15;
            }
            if (Math.abs(scrollTarget - scrollOffset) < 15 && scrollOffset < 0) {
                scrollTarget = 0;
            }
            if (Math.abs(scrollTarget - scrollOffset) < 10 && scrollOffset > scrollLimit) {
                scrollTarget = scrollLimit;
            }

            // Update text panels
            leftPanel.tick();
            rightPanel.tick();
        }

        super.onHide();
    }
    
    public final void handleInput() {
        if (inSubMenu) {

            // --- Sub-menu: touch arrow detection ---
            int leftHit = 0;
            int rightHit = 0;
            if (GameCanvas.isPointerIn(GameCanvas.screenWidth / 2 - 75, GameCanvas.screenHeight / 2 - 80, 75, 30)) {
                leftHit = 1;
            } else if (GameCanvas.isPointerIn(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 80, 75, 30)) {
                rightHit = 1;
            }

            // Convert select input to LEFT/RIGHT based on touch position
            if (GameCanvas.pointerReleased) {
                if (leftHit != 0) {
                    GameCanvas.keyPressed[4] = true;
                    GameCanvas.pointerReleased = false;
                } else if (rightHit != 0) {
                    GameCanvas.keyPressed[6] = true;
                    GameCanvas.pointerReleased = false;
                }
            }

            // LEFT — previous page
            if (GameCanvas.keyPressed[4]) {
                GameCanvas.keyPressed[4] = false;
                if (--GameSession.selectedPreset < 0) {
                    GameSession.selectedPreset = (byte) (entryLabels.length - 1);
                }
                loadSubMenu();          // GameSession.selectedPreset changed — reload content
                leftArrowAnim = 5;

            // RIGHT — next page
            } else if (GameCanvas.keyPressed[6]) {
                GameCanvas.keyPressed[6] = false;
                if (++GameSession.selectedPreset > entryLabels.length - 1) {
                    GameSession.selectedPreset = 0;
                }
                loadSubMenu();          // GameSession.selectedPreset changed — reload content
                rightArrowAnim = 5;
            }

        } else {
            // --- Main panel input ---
            switch (pageIndex) {

            case 0: // ── Page 0: value input ─────────────────────────────────
                title = texts[41];

                if (GameCanvas.keyPressed[2]) {
                    cursorRow--;
                    if (cursorRow == 0) {
                        highlighted   = true;
                        leftPanel.focused  = false;
                        rightPanel.focused = false;
                        rightItem.label = texts[5];
                        rightItem   = menuItem;
                        centerItem  = null;
                    }
                    if (cursorRow < 0) cursorRow = 0;

                } else if (GameCanvas.keyPressed[8]) {
                    highlighted = false;
                    cursorRow++;
                    if (cursorRow > 4) cursorRow = 4;
                }

                if (cursorRow == 1) {
                    leftPanel.focused  = true;
                    rightPanel.focused = false;
                    centerItem  = leftPanel.commandHandler;
                } else if (cursorRow == 2) {
                    leftPanel.focused  = false;
                    rightPanel.focused = true;
                    centerItem    = rightPanel.commandHandler;
                    rightItem.label   = texts[5];
                    rightItem     = menuItem;
                } else if (cursorRow == 3) {
                    leftPanel.focused  = false;
                    rightPanel.focused = false;
                    rightItem.label = texts[5];
                    rightItem   = settingsItem;
                } else if (cursorRow == 4) {
                    leftPanel.focused  = false;
                    rightPanel.focused = false;
                    rightItem.label = texts[5];
                    rightItem   = clearItem;
                }

                break;

            case 1: // ── Page 1: Slot card browser ───────────────────────────
                title = texts[14];

                // Compute tile area width / scroll limit
                scrollLimit = GameCanvas.world.player.skillCount() * 23 - 114;
                if (scrollLimit < 0) scrollLimit = 0;

                if (GameCanvas.keyPressed[2]) {
                    cursorRow--;
                    if (cursorRow < 0) cursorRow = 0;
                    if (cursorRow == 0) {
                        highlighted   = true;
                        rightItem = menuItem;
                        rightItem.label = texts[5];
                        rightItem   = menuItem;
                    }
                } else if (GameCanvas.keyPressed[8]) {
                    cursorRow++;
                    highlighted = false;
                    if (cursorRow > 1) cursorRow = 1;
                    if (cursorRow == 1) {
                        rightItem = nameItem;
                        rightItem.label = "";
                    }
                }

                if (cursorRow == 1) {
                    if (GameCanvas.keyPressed[4]) {           // LEFT
                        slotCursor--;
                        if (slotCursor < 0) slotCursor = 0;
                    } else if (GameCanvas.keyPressed[6]) {    // RIGHT
                        slotCursor++;
                        if (slotCursor > GameCanvas.world.player.skillCount() - 1) {
                            slotCursor = GameCanvas.world.player.skillCount() - 1;
                        }
                    } else if (GameCanvas.keyPressed[5]) { // FIRE
                        rightItem.action.execute();
                    }
                }
                break;

            case 2: // ── Page 2: toggles ─────────────────────────────────────
                title = texts[32];

                if (GameCanvas.keyPressed[2]) {
                    cursorRow--;
                    if (cursorRow == 0) {
                        highlighted = true;
                        if (GameSession.extendedOptions || GameSession.extendedRules) {
                            rightItem.label = texts[13];
                        } else {
                            rightItem.label = texts[0];
                        }
                        rightItem = menuItem;
                    }
                    if (cursorRow < 0) cursorRow = 0;

                } else if (GameCanvas.keyPressed[8]) {
                    highlighted = false;
                    cursorRow++;
                    if (cursorRow == 1) {
                        rightItem = settingsItem;
                        rightItem.label = texts[5];
                    }
                    if (cursorRow > 4) cursorRow = 4;
                }
                break;
            }

            // --- Shared page cycling ---
            if (cursorRow == 0) {
                if (GameCanvas.keyPressed[4]) {
                    pageIndex--;
                    leftArrowAnim = 5;
                    if (pageIndex < 0) pageIndex = 1;
                } else if (GameCanvas.keyPressed[6]) {
                    pageIndex++;
                    rightArrowAnim = 5;
                    if (pageIndex > 1) pageIndex = 0;
                }
            }

            // Scroll the slot row towards the cursor
            if (pageIndex == 1 && cursorRow == 1) {
                scrollTarget = slotCursor % GameCanvas.world.player.skillCount() * 23 - 57;
                if (scrollTarget < 0) scrollTarget = 0;
                if (scrollTarget > scrollLimit) scrollTarget = scrollLimit;
            } else {
                scrollTarget  = 0;
                scrollOffset  = 0;
                slotCursor = 0;
            }
        }
        super.handleInput();
    }
    public final boolean handleKey(int i) {
        if (this.leftPanel.focused) {
            if (this.leftPanel.handleKey(i)) {
                return true;
            }
        } else if (this.rightPanel.focused && this.rightPanel.handleKey(i)) {
            return true;
        }
        return super.handleKey(i);
    }
  
    public final void loadSubMenu() {
        wrappedLines = Fonts.fonts[0].wrap(pageTitles[GameSession.selectedPreset], 135);
        rightItem = new MenuItem(texts[2], new AutoPresetAction());
        centerItem = new MenuItem(texts[40], new AutoPresetBackAction(this));
        leftItem = new MenuItem("", new NoOpAction());
    }
  
    // ── paint() ────────────────────────────────────────────────────────────────
    public final void paint(Graphics g) {

        GameCanvas.world.paint(g);
        //箭头动画
        if (leftArrowAnim  > 0) leftArrowAnim--;
        if (rightArrowAnim > 0) rightArrowAnim--;

        if (inSubMenu) {
            // ── Sub-menu overlay panel ──────────────────────────────────────
            GameResources.drawHeaderFrame(g, GameCanvas.screenWidth / 2 - 80, GameCanvas.screenHeight / 2 - 80, 160, 160);
            // Left arrow
            g.drawImage(GameResources.gridImage,
                    GameCanvas.screenWidth / 2 - 65 - leftArrowAnim, GameCanvas.screenHeight / 2 - 66, 3);
            // Right arrow (mirrored)
            g.drawRegion(GameResources.gridImage, 0, 0, 11, 7, 2,
                    GameCanvas.screenWidth / 2 + 65 + rightArrowAnim, GameCanvas.screenHeight / 2 - 66, 3);
            // Category label
            Fonts.fonts[0].drawString(g, entryLabels[GameSession.selectedPreset], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 73, 2);
            // Wrapped text
            for (int i = 0; i < wrappedLines.length; i++) {
                Fonts.fonts[0].drawString(g, wrappedLines[i],
                        GameCanvas.screenWidth / 2 - 72,
                        GameCanvas.screenHeight / 2 - 50 + i * BaseScreen2.contentTop,
                        0);
            }
            super.paint(g);
            return;
        }
        // ── Slot menu panel ─────────────────────────────────────────────────
        g.translate(GameCanvas.centerX - 70, GameCanvas.centerY - 80);
        GameResources.drawHeaderFrame(g, 2, 2, 140, 145);
        // Left arrow
        g.drawImage(GameResources.gridImage,       13 - leftArrowAnim,  16, 3);
        // Right arrow (mirrored)
        g.drawRegion(GameResources.gridImage, 0, 0, 11, 7, 2, 127 + rightArrowAnim, 17, 3);
        // Title bar background
        g.setColor(7961465);
        g.fillRect(27, 8,  88, 16);
        g.fillRect(26, 9,  90, 14);
        // Title bar fill — changes color based on cursor position
        g.setColor(highlighted ? 30611 : 2368548);
        g.fillRect(27, 9, 88, 14);
        // Title text
        Fonts.fonts[0].drawString(g, title, 72, 9, 2);
        GameCanvas.resetClip(g);
        switch (pageIndex) {

        case 0: // ── Value input page ────────────────────────────────────────
            Fonts.fonts[0].drawString(g, texts[29], GameCanvas.centerX - 60, GameCanvas.centerY - 45, 0);
            Fonts.fonts[0].drawString(g, texts[36], GameCanvas.centerX - 60, GameCanvas.centerY - 20, 0);
            Fonts.fonts[0].drawString(g, "",           GameCanvas.centerX + 45, GameCanvas.centerY - 45, 1);
            Fonts.fonts[0].drawString(g, "",           GameCanvas.centerX + 45, GameCanvas.centerY - 20, 1);

            g.setColor(16777215);
            g.fillRect(GameCanvas.centerX - 65, GameCanvas.centerY + 5, 135, 1);
            Fonts.fonts[0].drawString(g, texts[10], GameCanvas.centerX - 60, GameCanvas.centerY + 15, 0);

            GameResources.doorMarker.drawFrame(cursorRow == 3 ? 1 : 0,
                    GameCanvas.centerX + 30, GameCanvas.centerY + 23, 0, 3, g);
            Fonts.fonts[0].drawString(g, texts[39], GameCanvas.centerX - 60, GameCanvas.centerY + 35, 0);

            GameResources.doorMarker.drawFrame(cursorRow == 4 ? 1 : 0,
                    GameCanvas.centerX + 30, GameCanvas.centerY + 43, 0, 3, g);

            if (flagToggled) {
                GameResources.doorMarker.drawFrame(2, GameCanvas.centerX + 30, GameCanvas.centerY + 23, 0, 3, g);
            }
            if (autoRevive) {
                GameResources.doorMarker.drawFrame(2, GameCanvas.centerX + 30, GameCanvas.centerY + 43, 0, 3, g);
            }

            leftPanel.paintField(g);
            GameCanvas.resetClip(g);
            rightPanel.paintField(g);
            break;

        case 1: // ── Slot card browser ───────────────────────────────────────
            Fonts.fonts[0].drawString(g, texts[42], GameCanvas.centerX - 15, GameCanvas.centerY - 50, 0);
            g.setColor(16777215);
            g.drawRect(GameCanvas.centerX - 50, GameCanvas.centerY - 35, 17, 17);
            g.drawRect(GameCanvas.centerX - 8,  GameCanvas.centerY - 35, 17, 17);
            g.drawRect(GameCanvas.centerX + 35, GameCanvas.centerY - 35, 17, 17);
            Fonts.fonts[0].drawString(g, texts[24], GameCanvas.centerX - 15, GameCanvas.centerY - 8, 0);
            g.setColor(16777215);
            g.drawRect(GameCanvas.centerX - 50, GameCanvas.centerY + 7, 17, 17);
            g.drawRect(GameCanvas.centerX - 8,  GameCanvas.centerY + 7, 17, 17);
            g.drawRect(GameCanvas.centerX + 35, GameCanvas.centerY + 7, 17, 17);
            g.fillRect(GameCanvas.centerX - 65, GameCanvas.centerY + 33, 135, 1);
            // Clip region for scrollable tile row
            g.setClip(GameCanvas.centerX - 60, GameCanvas.centerY + 35, 125, 26);
            g.translate(-scrollOffset, 0);
            for (int i = 0; i < GameCanvas.world.player.skillCount(); i++) {
                GameResources.portraitMarker.drawFrame(i,i * 23 + 11 + (GameCanvas.centerX - 60), GameCanvas.centerY + 48, 0, 3, g);
                g.drawImage(GameResources.gridImage, i * 23 + 11 + (GameCanvas.centerX - 60), GameCanvas.centerY + 48, 3);
                Fonts.fonts[1].drawString(g, new StringBuffer(String.valueOf(Enemy.levels[i])).toString(),
                        i * 23 + 23 - 4 + (GameCanvas.centerX - 60), GameCanvas.centerY + 48 + 5, 1);
            }
            
            if (this.cursorRow == 1) {
                if (GameCanvas.frameCount % 10 > 3) {
                    g.setColor(16388369);
                    g.drawRect(this.slotCursor * 23 + (GameCanvas.centerX - 60), GameCanvas.centerY + 38, 21, 21);
                }
            }
            
            GameCanvas.resetClip(g);
            int[] slotX = new int[]{GameCanvas.centerX - 51, GameCanvas.centerX - 9, GameCanvas.centerX + 34};
            if (this.topSlots != null) {
                for (int i = 0; i < this.topSlots.length; i++) {
                    if (this.topSlots[i] != -1) {
                        GameResources.portraitMarker.drawFrame(this.topSlots[i], slotX[i], GameCanvas.centerY - 36, 0, 0, g);
                    }
                }
            }
            if (this.bottomSlots != null) {
                for (int i = 0; i < this.bottomSlots.length; i++) {
                    if (this.bottomSlots[i] != -1) {
                        GameResources.portraitMarker.drawFrame(this.bottomSlots[i], slotX[i], GameCanvas.centerY + 6, 0, 0, g);
                    }
                }
            }
            break;

        case 2: // ── Toggles ─────────────────────────────────────────────────
            Fonts.fonts[0].drawString(g, texts[17], GameCanvas.centerX - 60, GameCanvas.centerY - 45, 0);
            GameResources.doorMarker.drawFrame(cursorRow == 1 ? 1 : 0,
                    GameCanvas.centerX + 30, GameCanvas.centerY - 38, 0, 3, g);
            if (flagOne) {
                GameResources.doorMarker.drawFrame(2, GameCanvas.centerX + 30, GameCanvas.centerY - 38, 0, 3, g);
            }

            Fonts.fonts[0].drawString(g, texts[26], GameCanvas.centerX - 60, GameCanvas.centerY - 25, 0);
            GameResources.doorMarker.drawFrame(cursorRow == 2 ? 1 : 0,
                    GameCanvas.centerX + 30, GameCanvas.centerY - 18, 0, 3, g);
            if (flagTwo) {
                GameResources.doorMarker.drawFrame(2, GameCanvas.centerX + 30, GameCanvas.centerY - 18, 0, 3, g);
            }

            Fonts.fonts[0].drawString(g, texts[6], GameCanvas.centerX - 60, GameCanvas.centerY - 5, 0);
            GameResources.doorMarker.drawFrame(cursorRow == 3 ? 1 : 0,
                    GameCanvas.centerX + 30, GameCanvas.centerY + 2, 0, 3, g);
            if (flagThree) {
                GameResources.doorMarker.drawFrame(2, GameCanvas.centerX + 30, GameCanvas.centerY + 2, 0, 3, g);
            }

            Fonts.fonts[0].drawString(g, texts[37], GameCanvas.centerX - 60, GameCanvas.centerY + 15, 0);
            GameResources.doorMarker.drawFrame(cursorRow == 4 ? 1 : 0,
                    GameCanvas.centerX + 30, GameCanvas.centerY + 22, 0, 3, g);
            if (flagAll) {
                GameResources.doorMarker.drawFrame(2, GameCanvas.centerX + 30, GameCanvas.centerY + 22, 0, 3, g);
            }
            break;

        }

        super.paint(g);
    }
    
    //判断当前选中的格子是否在当前模式的列表中
    private boolean isSlotLocked() {
        byte[][] table = SkillTable.specials;
        for(int i = 0; i < table[GameCanvas.world.player.faction].length; ++i) {
            if (this.slotCursor == table[GameCanvas.world.player.faction][i]) {
                return true;
            }
        }
        return false;
    }

    private void openSlotPicker(int slot, boolean locked) {
        Vector items = new Vector();
        for(int i = 0; i < 3; ++i) {
            items.addElement(new MenuItem((new StringBuffer(texts[38])).append(1 + (i << 1)).toString(), new AutoUnitSlotAction(this, locked, i, slot)));
        }
        GameCanvas.popupMenu.setItems(items, 2);
    }
    
    static void openOptionsMenu(SlotMenu menu) {
        try {
            if (menu.leftPanel.text.equals("") || menu.rightPanel.text.equals("")) {
                GameCanvas.showMessage(texts[30]);
                return;
            }
            if (Integer.parseInt(menu.leftPanel.text) > 100 || Integer.parseInt(menu.rightPanel.text) > 100) {
                GameCanvas.showMessage(texts[11]);
                return;
            }
            Vector items = new Vector();
            String[] labels = new String[]{texts[27], texts[15], texts[18]};
            if (GameSession.extendedOptions || GameSession.extendedRules) {
                String[] extendedLabels = new String[]{texts[28], texts[12], texts[7], texts[21]};
                labels = extendedLabels;
            }
            for(int i = 0; i < labels.length; ++i) {
                items.addElement(new MenuItem(labels[i], new AutoModeAction(menu, i)));
            }
            GameCanvas.popupMenu.setItems(items, 2);
        } catch (Exception e) {
            GameCanvas.showMessage(texts[25]);
        }
    }
    
    
    static void toggleOption(SlotMenu menu) {
        if (menu.pageIndex == 0) {
            menu.flagToggled = !menu.flagToggled;
        } else if (menu.pageIndex == 2) {
            switch(menu.cursorRow) {
            case 1:
                menu.flagOne = !menu.flagOne;
                break;
            case 2:
                menu.flagTwo = !menu.flagTwo;
                break;
            case 3:
                menu.flagThree = !menu.flagThree;
                break;
            case 4:
                (menu).flagAll = !menu.flagAll;
                if (menu.flagAll) {
                    (menu).flagOne = true;
                    (menu).flagTwo = true;
                    (menu).flagThree = true;
                } else {
                    (menu).flagOne = false;
                    (menu).flagTwo = false;
                    (menu).flagThree = false;
                }
            }

            if (menu.flagOne && menu.flagTwo && menu.flagThree) {
                (menu).flagAll = true;
            } else {
                (menu).flagAll = false;
            }

        }
    }
    
    
    //卡牌上阵的实现
    static void pickSlot(SlotMenu menu) {
        if (Enemy.levels[menu.slotCursor] == -1) {
            GameCanvas.showMessage(texts[22]);
        } else {
            new Vector();
            boolean blocked = false;
            boolean locked;
            if (locked = menu.isSlotLocked()) {
                blocked = SkillTable.requirements[GameCanvas.world.player.faction][menu.slotCursor - 4] == -1;
            }
            if (!blocked) {
                if (Enemy.levels[menu.slotCursor] > 0) {
                    if(GameCanvas.world.player.faction != 2) {
                        menu.openSlotPicker(menu.slotCursor, locked);
                    }else if(menu.slotCursor == 6) {
                        GameCanvas.showMessage(texts[20]);
                    } else{
                        menu.openSlotPicker(menu.slotCursor, locked);
                    }
                } else {
                    GameCanvas.showMessage(texts[8]);
                }
            }
        }
    }
    
    
    // --- String Decryption ---
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 3;
        }
        return chars;
    }

    private static String decodeChars(char[] c) {
        int len = c.length;
        for (int i = 0; i < len; i++) {
            char key;
            switch (i % 7) {
                case 0:  key = 123; break;
                case 1:  key = 83;  break;
                case 2:  key = 114; break;
                case 3:  key = 4;   break;
                case 4:  key = 107; break;
                case 5:  key = 1;   break;
                default: key = 3;   break;
            }
            c[i] ^= key;
        }
        return new String(c).intern();
    }
    public static void clears() {
        
        hpThreshold = 0;

        mpThreshold = 0;
        
        nextAutoTick = 0;
        
        title = null;
        
        scrollTarget = 0;
        
        scrollOffset = 0;
        
        scrollVelocity = 0;
        
        scrollDelta = 0;
        scrollLimit = 0;
        autoRevive = false;
        texts = null;
    }
}
