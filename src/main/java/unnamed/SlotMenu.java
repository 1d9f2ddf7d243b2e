package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SlotMenu extends BaseScreen2 {

    // ── Static config ──────────────────────────────────────────────────────────
    public static int     leftInitial;
    public static int     rightInitial;
    public static int     defaultMode;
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
    Frame      leftPanel;
    Frame      rightPanel;

    // ── Toggle flags ───────────────────────────────────────────────────────────
    public boolean  flagToggled;
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagAll;

    // ── State flags ────────────────────────────────────────────────────────────
    public boolean inSubMenu;
    public boolean visible;
    public boolean confirmed;
    public boolean active;

    // ── Shared command slots ───────────────────────────────────────────────────
    private Button menuItem;
    private Button settingsItem;
    private Button clearItem;
    private Button nameItem;

    // ── Scroll ─────────────────────────────────────────────────────────────────
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int scrollLimit;

    // ── Misc ───────────────────────────────────────────────────────────────────
    public static boolean extraFlag;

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
        leftInitial = 50;
        rightInitial = 50;
        defaultMode = 1;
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
        this.leftPanel = new Frame();
        Frame f = this.leftPanel;
        f.c = 30;
        f.d = 20;
        f.e = false;
        this.leftPanel.y = 1;
        this.leftPanel.a(String.valueOf(leftInitial));

        // Right text input panel
        f = new Frame();
        this.rightPanel = f;
        f.c = 30;
        this.rightPanel.d = 20;
        this.rightPanel.e = false;
        this.rightPanel.y = 1;
        this.rightPanel.a(String.valueOf(rightInitial));
       
        menuItem = new Button("", new ap(this));
        rightCommand = menuItem;

        settingsItem = new Button("", new y(this));

        clearItem = new Button("", new am());

        nameItem = new Button("", new r(this));

        leftCommand = new Button(texts[34], new t(this));

        centerCommand = null;
    }

    // ── show() ─────────────────────────────────────────────────────────────────
    public final void show() {
        update();
        rightCommand.a = texts[5];
        rightCommand = menuItem;
        inSubMenu = false;
        super.show();
    }
    // ── update()  ───────────────────────────────────────────────────────
    public final void update() {
        this.rightPanel.a = this.leftPanel.a = GameCanvas.q;
        this.leftPanel.b = GameCanvas.r - 50;
        this.rightPanel.b = GameCanvas.r - 25;
        this.cursorRow = 0;
        this.pageIndex = 0;
        this.leftPanel.e = false;
        this.rightPanel.e = false;
        this.highlighted = true;
    }
    // ── onHide() ───────────────────────────────────────────────────────────────
    /**
     * Advances the scroll animation and the input panels while not in the sub-menu.
     */
    public final void onHide() {
        GameCanvas.v.d();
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
            leftPanel.g();
            rightPanel.g();
        }

        super.onHide();
    }
    
    public final void handleInput() {
        if (inSubMenu) {

            // --- Sub-menu: touch arrow detection ---
            int leftHit = 0;
            int rightHit = 0;
            if (GameCanvas.a(GameCanvas.o / 2 - 75, GameCanvas.p / 2 - 80, 75, 30)) {
                leftHit = 1;
            } else if (GameCanvas.a(GameCanvas.o / 2, GameCanvas.p / 2 - 80, 75, 30)) {
                rightHit = 1;
            }

            // Convert select input to LEFT/RIGHT based on touch position
            if (GameCanvas.i) {
                if (leftHit != 0) {
                    GameCanvas.e_2[4] = true;
                    GameCanvas.i = false;
                } else if (rightHit != 0) {
                    GameCanvas.e_2[6] = true;
                    GameCanvas.i = false;
                }
            }

            // LEFT — previous page
            if (GameCanvas.e_2[4]) {
                GameCanvas.e_2[4] = false;
                if (--Camera.a0_2 < 0) {
                    Camera.a0_2 = (byte) (entryLabels.length - 1);
                }
                loadSubMenu();          // Camera.a0_2 changed — reload content
                leftArrowAnim = 5;

            // RIGHT — next page
            } else if (GameCanvas.e_2[6]) {
                GameCanvas.e_2[6] = false;
                if (++Camera.a0_2 > entryLabels.length - 1) {
                    Camera.a0_2 = 0;
                }
                loadSubMenu();          // Camera.a0_2 changed — reload content
                rightArrowAnim = 5;
            }

        } else {
            // --- Main panel input ---
            switch (pageIndex) {

            case 0: // ── Page 0: value input ─────────────────────────────────
                title = texts[41];

                if (GameCanvas.e_2[2]) {
                    cursorRow--;
                    if (cursorRow == 0) {
                        highlighted   = true;
                        leftPanel.e  = false;
                        rightPanel.e = false;
                        rightCommand.a = texts[5];
                        rightCommand   = menuItem;
                        centerCommand  = null;
                    }
                    if (cursorRow < 0) cursorRow = 0;

                } else if (GameCanvas.e_2[8]) {
                    highlighted = false;
                    cursorRow++;
                    if (cursorRow > 4) cursorRow = 4;
                }

                if (cursorRow == 1) {
                    leftPanel.e  = true;
                    rightPanel.e = false;
                    centerCommand  = leftPanel.D;
                } else if (cursorRow == 2) {
                    leftPanel.e  = false;
                    rightPanel.e = true;
                    centerCommand    = rightPanel.D;
                    rightCommand.a   = texts[5];
                    rightCommand     = menuItem;
                } else if (cursorRow == 3) {
                    leftPanel.e  = false;
                    rightPanel.e = false;
                    rightCommand.a = texts[5];
                    rightCommand   = settingsItem;
                } else if (cursorRow == 4) {
                    leftPanel.e  = false;
                    rightPanel.e = false;
                    rightCommand.a = texts[5];
                    rightCommand   = clearItem;
                }

                break;

            case 1: // ── Page 1: Slot card browser ───────────────────────────
                title = texts[14];

                // Compute tile area width / scroll limit
                scrollLimit = GameCanvas.v.I.J() * 23 - 114;
                if (scrollLimit < 0) scrollLimit = 0;

                if (GameCanvas.e_2[2]) {
                    cursorRow--;
                    if (cursorRow < 0) cursorRow = 0;
                    if (cursorRow == 0) {
                        highlighted   = true;
                        rightCommand = menuItem;
                        rightCommand.a = texts[5];
                        rightCommand   = menuItem;
                    }
                } else if (GameCanvas.e_2[8]) {
                    cursorRow++;
                    highlighted = false;
                    if (cursorRow > 1) cursorRow = 1;
                    if (cursorRow == 1) {
                        rightCommand = nameItem;
                        rightCommand.a = "";
                    }
                }

                if (cursorRow == 1) {
                    if (GameCanvas.e_2[4]) {           // LEFT
                        slotCursor--;
                        if (slotCursor < 0) slotCursor = 0;
                    } else if (GameCanvas.e_2[6]) {    // RIGHT
                        slotCursor++;
                        if (slotCursor > GameCanvas.v.I.J() - 1) {
                            slotCursor = GameCanvas.v.I.J() - 1;
                        }
                    } else if (GameCanvas.e_2[5]) { // FIRE
                        rightCommand.b.a();
                    }
                }
                break;

            case 2: // ── Page 2: toggles ─────────────────────────────────────
                title = texts[32];

                if (GameCanvas.e_2[2]) {
                    cursorRow--;
                    if (cursorRow == 0) {
                        highlighted = true;
                        if (Camera.bm || Camera.br) {
                            rightCommand.a = texts[13];
                        } else {
                            rightCommand.a = texts[0];
                        }
                        rightCommand = menuItem;
                    }
                    if (cursorRow < 0) cursorRow = 0;

                } else if (GameCanvas.e_2[8]) {
                    highlighted = false;
                    cursorRow++;
                    if (cursorRow == 1) {
                        rightCommand = settingsItem;
                        rightCommand.a = texts[5];
                    }
                    if (cursorRow > 4) cursorRow = 4;
                }
                break;
            }

            // --- Shared page cycling ---
            if (cursorRow == 0) {
                if (GameCanvas.e_2[4]) {
                    pageIndex--;
                    leftArrowAnim = 5;
                    if (pageIndex < 0) pageIndex = 1;
                } else if (GameCanvas.e_2[6]) {
                    pageIndex++;
                    rightArrowAnim = 5;
                    if (pageIndex > 1) pageIndex = 0;
                }
            }

            // Scroll the slot row towards the cursor
            if (pageIndex == 1 && cursorRow == 1) {
                scrollTarget = slotCursor % GameCanvas.v.I.J() * 23 - 57;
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
        if (this.leftPanel.e) {
            if (this.leftPanel.c(i)) {
                return true;
            }
        } else if (this.rightPanel.e && this.rightPanel.c(i)) {
            return true;
        }
        return super.handleKey(i);
    }
  
    public final void loadSubMenu() {
        wrappedLines = Fonts.o[0].a(pageTitles[Camera.a0_2], 135);
        rightCommand = new Button(texts[2], new ai());
        centerCommand = new Button(texts[40], new af(this));
        leftCommand = new Button("", new ag());
    }
  
    // ── paint() ────────────────────────────────────────────────────────────────
    public final void paint(Graphics g) {

        GameCanvas.v.a(g);
        //箭头动画
        if (leftArrowAnim  > 0) leftArrowAnim--;
        if (rightArrowAnim > 0) rightArrowAnim--;

        if (inSubMenu) {
            // ── Sub-menu overlay panel ──────────────────────────────────────
            GameAssets.drawHeaderPanel(g, GameCanvas.o / 2 - 80, GameCanvas.p / 2 - 80, 160, 160);
            // Left arrow
            g.drawImage(GameAssets.stripeImage,
                    GameCanvas.o / 2 - 65 - leftArrowAnim, GameCanvas.p / 2 - 66, 3);
            // Right arrow (mirrored)
            g.drawRegion(GameAssets.stripeImage, 0, 0, 11, 7, 2,
                    GameCanvas.o / 2 + 65 + rightArrowAnim, GameCanvas.p / 2 - 66, 3);
            // Category label
            Fonts.o[0].a(g, entryLabels[Camera.a0_2], GameCanvas.o / 2, GameCanvas.p / 2 - 73, 2);
            // Wrapped text
            for (int i = 0; i < wrappedLines.length; i++) {
                Fonts.o[0].a(g, wrappedLines[i],
                        GameCanvas.o / 2 - 72,
                        GameCanvas.p / 2 - 50 + i * BaseScreen2.contentTop,
                        0);
            }
            super.paint(g);
            return;
        }
        // ── Slot menu panel ─────────────────────────────────────────────────
        g.translate(GameCanvas.q - 70, GameCanvas.r - 80);
        GameAssets.drawHeaderPanel(g, 2, 2, 140, 145);
        // Left arrow
        g.drawImage(GameAssets.stripeImage,       13 - leftArrowAnim,  16, 3);
        // Right arrow (mirrored)
        g.drawRegion(GameAssets.stripeImage, 0, 0, 11, 7, 2, 127 + rightArrowAnim, 17, 3);
        // Title bar background
        g.setColor(7961465);
        g.fillRect(27, 8,  88, 16);
        g.fillRect(26, 9,  90, 14);
        // Title bar fill — changes color based on cursor position
        g.setColor(highlighted ? 30611 : 2368548);
        g.fillRect(27, 9, 88, 14);
        // Title text
        Fonts.o[0].a(g, title, 72, 9, 2);
        GameCanvas.a(g);
        switch (pageIndex) {

        case 0: // ── Value input page ────────────────────────────────────────
            Fonts.o[0].a(g, texts[29], GameCanvas.q - 60, GameCanvas.r - 45, 0);
            Fonts.o[0].a(g, texts[36], GameCanvas.q - 60, GameCanvas.r - 20, 0);
            Fonts.o[0].a(g, "",           GameCanvas.q + 45, GameCanvas.r - 45, 1);
            Fonts.o[0].a(g, "",           GameCanvas.q + 45, GameCanvas.r - 20, 1);

            g.setColor(16777215);
            g.fillRect(GameCanvas.q - 65, GameCanvas.r + 5, 135, 1);
            Fonts.o[0].a(g, texts[10], GameCanvas.q - 60, GameCanvas.r + 15, 0);

            GameAssets.tinySprite.a(cursorRow == 3 ? 1 : 0,
                    GameCanvas.q + 30, GameCanvas.r + 23, 0, 3, g);
            Fonts.o[0].a(g, texts[39], GameCanvas.q - 60, GameCanvas.r + 35, 0);

            GameAssets.tinySprite.a(cursorRow == 4 ? 1 : 0,
                    GameCanvas.q + 30, GameCanvas.r + 43, 0, 3, g);

            if (flagToggled) {
                GameAssets.tinySprite.a(2, GameCanvas.q + 30, GameCanvas.r + 23, 0, 3, g);
            }
            if (extraFlag) {
                GameAssets.tinySprite.a(2, GameCanvas.q + 30, GameCanvas.r + 43, 0, 3, g);
            }

            leftPanel.a(g);
            GameCanvas.a(g);
            rightPanel.a(g);
            break;

        case 1: // ── Slot card browser ───────────────────────────────────────
            Fonts.o[0].a(g, texts[42], GameCanvas.q - 15, GameCanvas.r - 50, 0);
            g.setColor(16777215);
            g.drawRect(GameCanvas.q - 50, GameCanvas.r - 35, 17, 17);
            g.drawRect(GameCanvas.q - 8,  GameCanvas.r - 35, 17, 17);
            g.drawRect(GameCanvas.q + 35, GameCanvas.r - 35, 17, 17);
            Fonts.o[0].a(g, texts[24], GameCanvas.q - 15, GameCanvas.r - 8, 0);
            g.setColor(16777215);
            g.drawRect(GameCanvas.q - 50, GameCanvas.r + 7, 17, 17);
            g.drawRect(GameCanvas.q - 8,  GameCanvas.r + 7, 17, 17);
            g.drawRect(GameCanvas.q + 35, GameCanvas.r + 7, 17, 17);
            g.fillRect(GameCanvas.q - 65, GameCanvas.r + 33, 135, 1);
            // Clip region for scrollable tile row
            g.setClip(GameCanvas.q - 60, GameCanvas.r + 35, 125, 26);
            g.translate(-scrollOffset, 0);
            for (int i = 0; i < GameCanvas.v.I.J(); i++) {
                IconSet.b.a(i,i * 23 + 11 + (GameCanvas.q - 60), GameCanvas.r + 48, 0, 3, g);
                g.drawImage(GameAssets.gridImage, i * 23 + 11 + (GameCanvas.q - 60), GameCanvas.r + 48, 3);
                Fonts.n[1].a(g, new StringBuffer(String.valueOf(Enemy.a6[i])).toString(),
                        i * 23 + 23 - 4 + (GameCanvas.q - 60), GameCanvas.r + 48 + 5, 1);
            }
            
            if (this.cursorRow == 1) {
                if (GameCanvas.n % 10 > 3) {
                    g.setColor(16388369);
                    g.drawRect(this.slotCursor * 23 + (GameCanvas.q - 60), GameCanvas.r + 38, 21, 21);
                }
            }
            
            GameCanvas.a(g);
            int[] slotX = new int[]{GameCanvas.q - 51, GameCanvas.q - 9, GameCanvas.q + 34};
            if (this.topSlots != null) {
                for (int i = 0; i < this.topSlots.length; i++) {
                    if (this.topSlots[i] != -1) {
                        IconSet.b.a(this.topSlots[i], slotX[i], GameCanvas.r - 36, 0, 0, g);
                    }
                }
            }
            if (this.bottomSlots != null) {
                for (int i = 0; i < this.bottomSlots.length; i++) {
                    if (this.bottomSlots[i] != -1) {
                        IconSet.b.a(this.bottomSlots[i], slotX[i], GameCanvas.r + 6, 0, 0, g);
                    }
                }
            }
            break;

        case 2: // ── Toggles ─────────────────────────────────────────────────
            Fonts.o[0].a(g, texts[17], GameCanvas.q - 60, GameCanvas.r - 45, 0);
            GameAssets.tinySprite.a(cursorRow == 1 ? 1 : 0,
                    GameCanvas.q + 30, GameCanvas.r - 38, 0, 3, g);
            if (flagOne) {
                GameAssets.tinySprite.a(2, GameCanvas.q + 30, GameCanvas.r - 38, 0, 3, g);
            }

            Fonts.o[0].a(g, texts[26], GameCanvas.q - 60, GameCanvas.r - 25, 0);
            GameAssets.tinySprite.a(cursorRow == 2 ? 1 : 0,
                    GameCanvas.q + 30, GameCanvas.r - 18, 0, 3, g);
            if (flagTwo) {
                GameAssets.tinySprite.a(2, GameCanvas.q + 30, GameCanvas.r - 18, 0, 3, g);
            }

            Fonts.o[0].a(g, texts[6], GameCanvas.q - 60, GameCanvas.r - 5, 0);
            GameAssets.tinySprite.a(cursorRow == 3 ? 1 : 0,
                    GameCanvas.q + 30, GameCanvas.r + 2, 0, 3, g);
            if (flagThree) {
                GameAssets.tinySprite.a(2, GameCanvas.q + 30, GameCanvas.r + 2, 0, 3, g);
            }

            Fonts.o[0].a(g, texts[37], GameCanvas.q - 60, GameCanvas.r + 15, 0);
            GameAssets.tinySprite.a(cursorRow == 4 ? 1 : 0,
                    GameCanvas.q + 30, GameCanvas.r + 22, 0, 3, g);
            if (flagAll) {
                GameAssets.tinySprite.a(2, GameCanvas.q + 30, GameCanvas.r + 22, 0, 3, g);
            }
            break;

        }

        super.paint(g);
    }
    
    //判断当前选中的格子是否在当前模式的列表中
    private boolean isSlotLocked() {
        byte[][] table = new byte[][]{};
        for(int i = 0; i < table[GameCanvas.v.I.a2].length; ++i) {
            if (this.slotCursor == table[GameCanvas.v.I.a2][i]) {
                return true;
            }
        }
        return false;
    }

    private void openSlotPicker(int slot, boolean locked) {
        Vector items = new Vector();
        for(int i = 0; i < 3; ++i) {
            items.addElement(new Button((new StringBuffer(texts[38])).append(1 + (i << 1)).toString(), new cs(this, locked, i, slot)));
        }
        GameCanvas.x_2.a(items, 2);
    }
    
    static void openOptionsMenu(SlotMenu menu) {
        try {
            if (menu.leftPanel.n.equals("") || menu.rightPanel.n.equals("")) {
                GameCanvas.b(texts[30]);
                return;
            }
            if (Integer.parseInt(menu.leftPanel.n) > 100 || Integer.parseInt(menu.rightPanel.n) > 100) {
                GameCanvas.b(texts[11]);
                return;
            }
            Vector items = new Vector();
            String[] labels = new String[]{texts[27], texts[15], texts[18]};
            if (Camera.bm || Camera.br) {
                String[] extendedLabels = new String[]{texts[28], texts[12], texts[7], texts[21]};
                labels = extendedLabels;
            }
            for(int i = 0; i < labels.length; ++i) {
                items.addElement(new Button(labels[i], new ah(menu, i)));
            }
            GameCanvas.x_2.a(items, 2);
        } catch (Exception e) {
            GameCanvas.b(texts[25]);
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
        if (Enemy.a6[menu.slotCursor] == -1) {
            GameCanvas.b(texts[22]);
        } else {
            new Vector();
            boolean blocked = false;
            boolean locked;
            if (locked = menu.isSlotLocked()) {
                blocked = SlotTable.d[GameCanvas.v.I.a2][menu.slotCursor - 4] == -1;
            }
            if (!blocked) {
                if (Enemy.a6[menu.slotCursor] > 0) {
                    if(GameCanvas.v.I.a2 != 2) {
                        menu.openSlotPicker(menu.slotCursor, locked);
                    }else if(menu.slotCursor == 6) {
                        GameCanvas.b(texts[20]);
                    } else{
                        menu.openSlotPicker(menu.slotCursor, locked);
                    }
                } else {
                    GameCanvas.b(texts[8]);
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
        
        leftInitial = 0;

        rightInitial = 0;
        
        defaultMode = 0;
        
        title = null;
        
        scrollTarget = 0;
        
        scrollOffset = 0;
        
        scrollVelocity = 0;
        
        scrollDelta = 0;
        scrollLimit = 0;
        extraFlag = false;
        texts = null;
    }
}
