/*
 * Runs a two-level overlay menu drawn over the game world: the top level lists category labels,
 * and activating one either performs a direct action or replaces the rows with that category's
 * entries. The static initializer fills the shared strings table before any instance exists, and
 * the constructor, refreshItems and open all read labels from it. Each frame, update eases
 * scrollPos toward scrollTarget, while handleInput moves scrollTarget by drag, tap or key and
 * calls activateItem. activateItem dispatches on openCategory and selected to other screens,
 * dialogs and network requests.
 */
package unnamed;

import NorveFen.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 主菜单
// 点击一级项展开子菜单，点击子菜单项执行对应动作
public final class MainMenu extends BaseScreen2 {
    /**
     * Lazily created singleton; clears sets it back to null so the next getInstance builds a fresh
     * menu.
     */
    public static MainMenu instance;

    /**
     * One row per top-level category; entry 0 of each row is the category label shown at the top
     * level, and entries 1 onward are the sub-items shown once that category is open.
     */
    private String[][] items;
    /**
     * selected is the highlighted row within the current level, openCategory is -1 at the top
     * level or the index of the open category, and itemCount is how many rows paint and the keys
     * cycle through.
     */
    int selected, openCategory, itemCount;
    public int scrollTarget;
    /**
     * scrollVel keeps the fractional remainder of the easing in its low four bits between frames.
     */
    private int scrollPos, scrollVel, scrollStep;
    /**
     * Largest resting scroll offset; a drag may overshoot it by up to 10 pixels before update
     * pulls scrollTarget back.
     */
    public int maxScroll;
    private int menuX, menuY, menuW;
    public int menuH, rowH;

    // 拖动相关
    private boolean dragActive;
    /**
     * Scroll offset at the moment the current press began, so a drag moves the list relative to
     * where it started.
     */
    private int dragStartScroll;

    static {
        // Runs before cinitclone, and both run before any instance can exist.
        Static.regClass(277);
        // Must complete before the constructor runs, because the constructor builds every label
        // from strings.
        cinitclone();
    }

    public static MainMenu getInstance() {
        return instance == null ? (instance = new MainMenu()) : instance;
    }

    /**
     * Rebuilds the clan category at index 7 from the current clan state; until this runs, that
     * index holds a one-entry placeholder that activateItem treats as a leaf. An id of -1 gives a
     * label plus two entries, role 0 gives one set of nine entries, and any other role gives a
     * different nine.
     */
    public final void refreshItems() {
        if (GameCanvas.world.clan.id == -1) {
            items[7] = new String[]{strings[55], strings[26], strings[24]};
            return;
        }
        if (GameCanvas.world.clan.role == 0) {
            items[7] = new String[]{
                strings[55],
                strings[29],
                strings[15],
                strings[65],
                strings[16],
                strings[21],
                strings[52],
                strings[53],
                strings[0],
                strings[38]
            };
            // With role 0, the last entry is swapped for another label while ActorSprite.pending
            // is set, matching the pending check in row 8 of activateItem.
            if (ActorSprite.pending) items[7][9] = strings[19];
        }
        else {
            items[7] = new String[]{
                strings[55],
                strings[29],
                strings[15],
                strings[47],
                strings[68],
                strings[14],
                strings[52],
                strings[22],
                strings[57],
                strings[45]
            };
        }
    }

    /**
     * Pointer devices get a larger box and taller rows for touch. maxScroll always uses the
     * top-level row count: 9*18-83 = 79 without pointer events, 9*24-130 = 86 with them.
     */
    public final void layout() {
        menuW = 128; menuH = 83; rowH = 18;
        if (GameCanvas.instance.hasPointerEvents()) { menuW = 170; menuH = 130; rowH = 24; }
        // Centres the box; menuX and menuY are the origin that paint and the hit tests in
        // handleInput both use.
        menuX = (GameCanvas.screenWidth - menuW) / 2;
        menuY = (GameCanvas.screenHeight - menuH) / 2;
        scrollPos = 0;
        maxScroll = (items.length * rowH) - menuH;
    }

    private MainMenu() {
        items = new String[][]{
            { DebugUtil.format(strings[4], 0), DebugUtil.format(strings[17], 1), DebugUtil.format(strings[17], 2), DebugUtil.format(strings[17], 3), DebugUtil.format(strings[17], 4), DebugUtil.format(strings[17], 5), DebugUtil.format(strings[17], 6), DebugUtil.format(strings[17], 7), strings[46] },
            { strings[54], strings[20], strings[62], strings[5], strings[50], strings[27], strings[60], strings[28], strings[10] },
            { strings[66], strings[36], strings[56], strings[58], strings[3], strings[12], strings[32], strings[61], strings[18], strings[37] },
            { strings[25] },
            { strings[9] },
            { strings[30] },
            { strings[1], strings[63], strings[51], strings[7], strings[31], strings[8], strings[39], strings[48], strings[34], strings[35] },
            new String[]{""},
            { strings[33] }
        };
        // Starts at the top level with nothing dragged; itemCount stays 0 until open sets it.
        selected = 0; openCategory = -1; dragActive = false; dragStartScroll = 0;
        layout();
        // The left command activates the selected row and the right command closes the menu; both
        // receive this instance.
        super.leftCommand = new MenuItem(strings[67], new MainMenuSelectAction(this));
        super.rightCommand = new MenuItem(strings[2],  new MainMenuCloseAction(this));
    }

    public final void paint(Graphics g) {
        // The world and HUD are drawn first so the menu frame appears over them.
        GameCanvas.world.paint(g); GameCanvas.world.paintHud(g);
        // Frame extends 5 pixels beyond the box horizontally and 10 vertically.
        GameResources.drawFrame(g, menuX - 5, menuY - 10, menuW + 10, menuH + 20);
        g.setClip(menuX, menuY - 2, menuW + 2, menuH + 4);
        // Translating by -scrollPos lets rows be placed at unscrolled positions while the clip
        // keeps only the visible band.
        int baseY = menuY; g.translate(0, -scrollPos);
        for (int i = 0; i < itemCount; i++) {
            int py = baseY + i * rowH;
            if (i == selected) {
                GameResources.drawHighlight(g, menuX, py, menuW, rowH);
                // At the top level row i shows its category label; inside a category it shows
                // entry i+1 because entry 0 is the label. The text is centred vertically in the
                // row: py + rowH/2 - height/2.
                Fonts.fonts[0].drawString(g, openCategory == -1 ? items[i][0] : items[openCategory][i + 1], GameCanvas.centerX, py + rowH / 2 - Fonts.fonts[0].height / 2, 2);
            } else {
                Fonts.fonts[0].drawString(g, openCategory == -1 ? items[i][0] : items[openCategory][i + 1], GameCanvas.centerX, py + rowH / 2 - Fonts.fonts[0].height / 2, 2);
            }
        }
        super.paint(g);
    }

    public final void update() {
        GameCanvas.world.update();
        // 滚动插值
        if (scrollPos != scrollTarget) {
            // The subtraction binds before the shift, so the step is four times the remaining
            // distance. Example: target 100, pos 0, vel 0 gives vel 400, pos 25, vel 0; the next
            // frame gives vel 300, pos 43, vel 12, so each frame covers about a quarter of the
            // gap.
            scrollStep = scrollTarget - scrollPos << 2;
            scrollVel += scrollStep;
            scrollPos += scrollVel >> 4;
            // Keeps only the low four bits as carry, so the movement does not build up across
            // frames.
            scrollVel &= 15;
        }
        if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) scrollTarget = 0;
        if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) scrollTarget = maxScroll;
    }

    public final void handleInput() {
        if (GameCanvas.isPointerIn(menuX, menuY, menuW, menuH)) {
            // Positive when the pointer has moved up from the press point; the release check uses
            // it to tell a tap from a drag.
            int dragDist = GameCanvas.pressY - GameCanvas.pointerY;
            if (GameCanvas.pointerDown) {
                if (!dragActive) {
                    dragStartScroll = scrollPos;
                    dragActive = true;
                    // 按下时选中所在行，若已选中则立即触发
                    int row = (scrollTarget + GameCanvas.pointerY - menuY) / rowH;
                    if (row == selected) activateItem();
                    else selected = row;
                    if (selected < 0) selected = 0;
                    if (selected >= itemCount) selected = itemCount - 1;
                    scrollTarget = selected * rowH - menuH / 2;
                    if (scrollTarget < 0) scrollTarget = 0;
                }
                // While held, the list follows the pointer from where the press started, clamped
                // to 10 pixels of overshoot at either end.
                scrollTarget = dragStartScroll + (GameCanvas.pressY - GameCanvas.pointerY);
                if (scrollTarget < -10) scrollTarget = -10;
                if (scrollTarget > maxScroll + 10) scrollTarget = maxScroll + 10;
            }
            if (GameCanvas.pointerReleased) {
                // Clearing the shared release flag consumes the event so it is handled only once.
                GameCanvas.pointerReleased = false; dragActive = false;
                // Activates on release only when the pointer moved less than 5 pixels and the
                // computed row matches selected.
                if (Math.abs(dragDist) < 5 && ((scrollTarget + menuY) / rowH) == selected) activateItem();
            }
        }
        // 键盘
        if (GameCanvas.consumeKey(8)) { selected++; if (selected >= itemCount) selected = 0; scrollTarget = selected * rowH - menuH / 2; if (scrollTarget < 0) scrollTarget = 0; if (scrollTarget > maxScroll) scrollTarget = maxScroll; }
        if (GameCanvas.consumeKey(2)) { selected--; if (selected < 0) selected = itemCount - 1; scrollTarget = selected * rowH - menuH / 2; if (scrollTarget < 0) scrollTarget = 0; if (scrollTarget > maxScroll) scrollTarget = maxScroll; }
        super.handleInput();
    }

    private void activateItem() {
        if (openCategory == -1) {
            // 一级菜单
            if (items[selected].length == 1) {
                switch (selected) {
                    case 3:
                        // Resets world actions and then runs the same action as the right command.
                        GameCanvas.world.resetActions(); rightCommand.action.perform(); break;
                    case 9:
                        GameMidlet.instance.notifyDestroyed(); return;
                    case 5:
                        GameCanvas.world.open(); GameCanvas.world.sidePanel.activate(); return;
                    case 8: { // 每种物品数量都设为 20
                        int maxId = 0;
                        for (int i = 0; i < GameResources.itemDefs.size(); i++) {
                            ItemDef def = (ItemDef) GameResources.itemDefs.elementAt(i);
                            if (def.index + 1 > maxId) maxId = def.index + 1;
                        }
                        // Sized to one past the highest def.index, so each index found in itemDefs
                        // has a slot.
                        byte[] array = new byte[maxId];
                        for (int i = 0; i < array.length; i++) array[i] = 20;
                        TabbedPanel.getInstance().loadData(0, true, array);
                        TabbedPanel.getInstance().open();
                        return;
                    }
                    case 4:
                        openScreen(6); return;
                }
            }
            // itemCount leaves out the label entry. maxScroll counts every entry including the
            // label and is clamped to 0; for category 1 without pointer events, 9*18-83 = 79.
            openCategory = selected; itemCount = items[selected].length - 1;
            maxScroll = items[selected].length * rowH - menuH;
            if (maxScroll < 0) maxScroll = 0;
            // Resetting scrollPos too makes the new level appear at the top at once instead of
            // easing there.
            selected = 0; scrollTarget = 0; scrollPos = 0;
            return;
        }
        // 二级菜单
        switch (selected) {
            case 0:
                if (openCategory == 0) {
                    DebugMenu.showMapList();
                }
                else if (openCategory == 1) { GameCanvas.world.switchMode(); GameCanvas.world.open(); }
                else if (openCategory == 2) openScreen(0);
                else if (openCategory == 6) { GameCanvas.world.open(); MessageScreen.getInstance().open(); }
                else if (openCategory == 7) { GameCanvas.world.open(); Connection.getInstance().requestPage(5, 0); }
                break;
            case 1:
                if (openCategory == 0) {
                    DebugUtil.openRanking();
                }
                else if (openCategory == 1) {
                    GameCanvas.world.open();
                    // The map view is built from an empty grid, so only the start index and the
                    // map name come from the current state.
                    short[][] grid = {};
                    short[] collectedItems = new short[]{
                        (short)0, (short)1, (short)2, (short)3, (short)4, (short)5,
                        (short)6, (short)7, (short)8, (short)9, (short)10, (short)11,
                        (short)110, (short)111, (short)112, (short)202, (short)104
                    };
                    // 找到当前地图在列表中的位置，找不到时为 0
                    int initialIndex = 0;
                    for (int i = 0; i < collectedItems.length; i++) {
                        // Picks the position of the current mapId in the list; the map name shown
                        // is taken at that same position in mapNames.
                        if (GameCanvas.world.mapId == collectedItems[i]) { initialIndex = i; break; }
                    }
                    // Dialog is 197 by 168, offset from the screen centre and lifted by the
                    // command bar height.
                    MapDialog.getInstance().init(GameCanvas.centerX - 94, GameCanvas.centerY - 84 - BaseScreen2.commandBarHeight, 197, 168, 
                        GameResources.mapNames[initialIndex], null);
                    MapDialog.getInstance().mode = 1;
                    MapDialog.getInstance().command = new MenuItem(strings[11], new MapDialogAction());
                    MapDialog.getInstance().mapView = new MapView(grid, initialIndex);
                    MapDialog.getInstance().open();
                }
                else if (openCategory == 2) openScreen(3);
                else if (openCategory == 6) openScreen(5);
                // 有队伍时接着发送与 case 2 相同的队伍数据请求
                else if (openCategory == 7) { GameCanvas.world.open(); GameCanvas.showLoading(); if (GameCanvas.world.clan.id == -1) Connection.getInstance().requestClans(); else { Connection.getInstance().requestMembers(0); GameSession.openPanel(0, false, new byte[]{27}); GameCanvas.showLoading(); GameCanvas.showLoading(); Connection.getInstance().requestClanData(GameCanvas.world.clan.id, (byte) 0); } }
                break;
            case 2:
                if (openCategory == 0) {
                    DebugMenu.getInstance().showMainMenu();
                }
                else if (openCategory == 1) { GameCanvas.world.open(); GameCanvas.world.displayMode++; if (GameCanvas.world.displayMode > 2) GameCanvas.world.displayMode = 0; }
                else if (openCategory == 2) openScreen(2);
                else if (openCategory == 6) { GameCanvas.world.open(); if (ListScreen.getInstance().rows == null || ListScreen.getInstance().rows.size() == 0) { GameCanvas.showMessage(strings[13]); } else { Vector list = new Vector(); for (int idx = 0; idx < ListScreen.getInstance().rows.size(); idx++) { ActorSprite entry = (ActorSprite) ListScreen.getInstance().rows.elementAt(idx); list.addElement(entry); } ListScreen.getInstance().setItems(list, 0, strings[40]); ListScreen.getInstance().open(); } }
                else if (openCategory == 7) { GameCanvas.showLoading(); Connection.getInstance().requestClanData(GameCanvas.world.clan.id, (byte) 0); }
                break;
            case 3:
                if (openCategory == 0) {
                    DebugUtil.openProfile();
                }
                else if (openCategory == 1) { GameCanvas.world.open(); InfoScreen.getInstance().open(); }
                else if (openCategory == 2) openScreen(1);
                else if (openCategory == 6) Connection.getInstance().requestPage(4, 0);
                else if (openCategory == 7) { GameCanvas.showLoading(); Connection.getInstance().requestClanInfo(GameCanvas.world.clan.id); }
                break;
            case 4:
                if (openCategory == 0) {
                    DebugMenu.getInstance().showSettingsMenu();
                }
                else if (openCategory == 1) {
                    if (Config.current != null) {
                        // Toggles Config.current.mode between 0 and 1; open uses that value to
                        // pick the label at items[1][5], which is this same row.
                        if (Config.current.mode != 0) { Config.current.mode = 0; GameCanvas.world.open(); }
                        else { Config.current.mode = 1; GameCanvas.world.open(); }
                    }
                }
                else if (openCategory == 2) openScreen(4);
                else if (openCategory == 6) { GameCanvas.world.open(); Connection.getInstance().requestPage(3, 0); }
                else if (openCategory == 7) { GameCanvas.world.open(); Connection.getInstance().sendAction(null, (byte) 1, 0); }
                break;
            case 5:
                if (openCategory == 0) {
                    DebugMenu.showTeamMenu();
                }
                else if (openCategory == 7) { GameSession.openPanel(0, true, new byte[]{29, 30}); }
                else if (openCategory == 2) openScreen(7);
                else if (openCategory == 6) Connection.getInstance().requestPage(7, 0);
                else if (openCategory == 1) {
                    GameSession screen = GameCanvas.world;
                    // Flips the flag first, so the value sent and the message shown both reflect
                    // the new state.
                    screen.autoEnabled = !screen.autoEnabled;
                    Connection.getInstance().sendToggle(GameCanvas.world.autoEnabled ? 5 : 4);
                    GameCanvas.world.open();
                    GameCanvas.showMessage(GameCanvas.world.autoEnabled ? strings[69] : strings[41]);
                }
                break;
            case 6:
                if (openCategory == 0) {
                    DebugUtil.resetGameState();
                }
                else if (openCategory == 7) {
                    GameCanvas.world.open();
                    MessageScreen.getInstance().setContent("", strings[49]);
                    MessageScreen.getInstance().setTitle(strings[55]);
                    MessageScreen.getInstance().open();
                }
                else if (openCategory == 1) { GameCanvas.mapScreen.open(); }
                else if (openCategory == 6) { (EventScreen.instance == null ? (EventScreen.instance = new EventScreen()) : EventScreen.instance).open(); }
                else if (openCategory == 2) { CharacterInfo.getInstance().load(GameCanvas.world); }
                break;
            case 7:
                if (openCategory == 0) {
                    new OptionsMenu().show();
                }
                else if (openCategory == 7) { GameCanvas.inputDialog.setup(strings[6], new InputCallback(), 1, 100, false); GameCanvas.activeDialog = GameCanvas.inputDialog; }
                else if (openCategory == 6) { try { if ("".equals(GameMidlet.appExtra)) { return; } GameMidlet.instance.platformRequest(GameMidlet.appExtra); } catch (Exception ex) { ex.printStackTrace(); } }
                else if (openCategory == 2) { CharacterPanel.getInstance().loadTabs(GameCanvas.world); }
                else if (openCategory == 1) { GameCanvas.mapScreen.open(); GameCanvas.mapScreen.selectMode = true; GameCanvas.mapScreen.target = GameSession.defaultTarget; GameCanvas.mapScreen.refresh(); }
                break;
            case 8:
                // For category 2 this row requests details; for every other category that reaches
                // row 8 the outcome depends on the clan: a message with no clan, or a confirmation
                // whose text and action depend on role and ActorSprite.pending.
                if (openCategory == 2) { Connection.getInstance().requestDetails(); }
                else if (GameCanvas.world.clan.id == -1) { GameCanvas.showMessage(strings[59]); }
                else if (GameCanvas.world.clan.role == 0) {
                    GameCanvas.showConfirm(ActorSprite.pending ? strings[43] : strings[64], new MemberConfirmAction(this));
                }
                else { GameCanvas.showConfirm(strings[44], new OfficerConfirmAction(this)); }
                break;
        }
    }

    /**
     * Opens TabbedPanel before loading data into it. In serverMode it reuses the panel's own
     * gameData, otherwise it uses the fixed byte list; the current clan is then set as the panel's
     * player before refreshAll.
     */
    public static void openScreen(int role) {
        TabbedPanel.getInstance().open();
        TabbedPanel.getInstance().loadData(role, TabbedPanel.getInstance().serverMode, TabbedPanel.getInstance().serverMode ? TabbedPanel.getInstance().gameData : new byte[]{0, 1, 2, 3, 4, 5, 6, 31});
        TabbedPanel.player = GameCanvas.world.clan;
        TabbedPanel.getInstance().refreshAll();
    }

    public final void open() {
        // Always returns to the top level with no scroll offset.
        itemCount = items.length; selected = 0; openCategory = -1;
        // Set here with a fixed row height of 18, then set again by layout, so the value from
        // layout is the one that holds.
        maxScroll = itemCount * 18 - menuH; scrollPos = 0; scrollTarget = 0;
        if (Config.current != null) {
            if (Config.current.mode == 1) items[1][5] = strings[42];
            else items[1][5] = strings[23];
        }
        // layout runs after super.open, so sizes follow the device's pointer support each time the
        // menu is shown.
        super.open(); layout();
    }

    // 供回调类访问私有成员
    static void activate(MainMenu m) { m.activateItem(); }
    static String[][] getItems(MainMenu m) { return m.items; }

    /**
     * Decoded label table shared by every instance; it is null after clears.
     */
    private static String[] strings;

    // 解码字符串表：数据按长度前缀分段，逐段异或还原
    public static void cinitclone() {
        // All 70 slots start as empty strings, so any slot no chunk fills holds "" rather than
        // null.
        String[] table = new String[70];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        // The first chunk length is a fixed char. Each later length is the char found at the
        // position just after the previous chunk, so the data is a chain of length prefixes
        // followed by their chunks.
        char chunkLength = '\t';
        int pos = -1;
        for (int i = 0; i < table.length; i++) table[i] = "";
        outer:
        while (length > 0) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                // Each chunk goes through toXorChars and then xorDecode, and the result goes into
                // the next free table slot.
                String decoded = xorDecode(toXorChars(chunk));
                switch (phase) {
                    case 0:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    // Phase -1 handles the first data string. When it runs out, decoding moves to
                    // the second data string with its own starting length, and phase 0 then takes
                    // over until that string ends.
                    default:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // 切换到第二段数据
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u0012';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
        // Published only after both segments are decoded.
        strings = table;
    }

    private static char[] toXorChars( String strTemp )
    {
        final char[] xor_val = strTemp.toCharArray();

        // Only chunks shorter than two chars get this extra xor on their first char before the
        // main pass.
        if ( xor_val.length < 2 )
        {
            xor_val[ 0 ] ^= 73;
        }

        return xor_val;
    }

    /**
     * XORs each char in place with a key chosen by index % 7, so the key repeats every seven
     * positions; the caller's array is changed.
     */
    private static String xorDecode( char[] xor )
    {
        final int xor_len = xor.length;

        for ( int index = 0; index < xor_len; ++index )
        {
            int new_i = 0;

            switch ( index % 7 )
            {
                case 0:
                {
                    new_i = 'e';

                    break;
                }

                case 1:
                {
                    new_i = 127;

                    break;
                }

                case 2:
                {
                    new_i = 14;

                    break;
                }

                case 3:
                {
                    new_i = 'y';
                    
                    break;
                }

                case 4:
                {
                    new_i = 55;

                    break;
                }

                case 5:
                {
                    new_i = ' ';

                    break;
                }

                default:
                {
                    new_i = 'I';

                    break;
                }
            }

            xor[ index ] = ( char ) ( xor[ index ] ^ new_i);
        }

        // Interning makes equal decoded labels share one String instance.
        final String str = new String( xor ).intern();

        return str;
    }

    // 清除单例和字符串表
    public static void clears() {
        // After this, cinitclone must run again before getInstance, because the constructor reads
        // strings, which is now null.
        instance = null;
        strings = null;
    }
}
