/*
 * An in-game menu drawn over the world view, kept as one shared instance. It shows a list of
 * top-level rows, and each row either runs an action directly or opens a submenu whose entries
 * replace the list. handleInput moves the selection with keys or touch and sets scrollTarget.
 * onHide eases scrollPos toward that target, paint draws the rows shifted by scrollPos, and
 * activateSelected dispatches on the pair (openedIndex, selectedIndex). show resets the screen to
 * the top level and sets itemCount, so it must run before the list is painted or navigated; every
 * label comes from a static table that initStrings fills when the class loads.
 */
package unnamed;

import NorveFen.GameMidlet;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen2
{
     /**
      * Created lazily by getInstance and dropped by clearStatics.
      */
     public static MenuScreen instance;
     /**
      * In each inner array, element 0 is the row's top-level label and elements 1 onward are its
      * submenu entries; loadItems rewrites row 7 and show rewrites element 5 of row 1.
      */
     private String[][] menuItems;
     /**
      * Row index within the list currently shown, kept in 0..itemCount-1 by the wrap and clamp
      * code in handleInput.
      */
     int selectedIndex;
     /**
      * Set to -1 at the top level, otherwise the index of the opened row in menuItems.
      */
     int openedIndex;
     /**
      * Rows shown: menuItems.length at the top level, or the opened array's length minus one
      * inside a submenu, because its label is not listed.
      */
     int itemCount;
     /**
      * Pixel offset that scrollPos eases toward; while dragging it may run 10 pixels past either
      * end, and onHide then pulls it back.
      */
     public int scrollTarget;
     /**
      * Pixel offset actually applied by paint through g.translate.
      */
     private int scrollPos;
     /**
      * Fixed-point step accumulator with four fractional bits; only its low four bits survive from
      * one easing step to the next.
      */
     private int scrollVelocity;
     /**
      * Remaining distance times four, recomputed on each easing step.
      */
     private int scrollDelta;
     public int maxScroll;
     /**
      * Top-left corner of the menu box, centred on screen by update.
      */
     private int originX;
     private int originY;
     private int menuWidth;
     public int menuHeight;
     public int rowHeight;
     /**
      * True from the first frame of a pointer press until its release, so the touched row is
      * picked only once per press.
      */
     private boolean dragging;
     /**
      * scrollPos at the moment of the press, so dragging moves the list relative to where it
      * started.
      */
     private int dragStartScroll;
    /**
     * Holds 71 labels, indexed directly by every menu table and message in this class.
     */
    private static String[] strings;
    
     static {
        // Passes 17 to Static.regClass, then builds the label table, so the table exists before
        // any constructor reads it.
        Static.regClass(17);
        initStrings();
    }
    
     public static MenuScreen getInstance() {
        if (instance == null) {
            return instance = new MenuScreen();
        }
        return instance;
    }
    
     /**
      * Rebuilds row 7 from the player's clan state. When clanId is -1 the row gets three elements,
      * so after the label it has two entries. When rank is 0 it gets ten, and Enemy.bonusEnabled
      * swaps the last one. Any other rank gets a different set of ten.
      */
     public final void loadItems() {
        if (GameCanvas.world.player.clanId == -1) {
            this.menuItems[7] = new String[] { MenuScreen.strings[43], MenuScreen.strings[61], MenuScreen.strings[42] };
            return;
        }
        if (GameCanvas.world.player.rank == 0) {
            this.menuItems[7] = new String[] { MenuScreen.strings[0], MenuScreen.strings[6], MenuScreen.strings[22], MenuScreen.strings[19], MenuScreen.strings[70], MenuScreen.strings[9], MenuScreen.strings[11], MenuScreen.strings[36], MenuScreen.strings[63], MenuScreen.strings[66] };
            if (Enemy.bonusEnabled) {
                // Index 9 is the last element of the ten-element array just built.
                this.menuItems[7][9] = MenuScreen.strings[17];
            }
        }
        else {
            this.menuItems[7] = new String[] { MenuScreen.strings[0], MenuScreen.strings[6], MenuScreen.strings[18], MenuScreen.strings[53], MenuScreen.strings[34], MenuScreen.strings[69], MenuScreen.strings[10], MenuScreen.strings[50], MenuScreen.strings[51], MenuScreen.strings[58] };
        }
    }
    
     /**
      * Sets the layout for the device: 128x83 with 18-pixel rows normally, 170x130 with 24-pixel
      * rows on touch screens. For example, on a 240x320 touch screen originX = (240-170)/2 = 35
      * and originY = (320-130)/2 = 95.
      */
     public final void update() {
        this.rowHeight = 18;
        this.menuWidth = 128;
        this.menuHeight = 83;
        if (GameCanvas.instance.hasPointerEvents()) {
            this.menuWidth = 170;
            this.menuHeight = 130;
            this.rowHeight = 24;
        }
        this.originX = (GameCanvas.screenWidth - this.menuWidth) / 2;
        this.originY = (GameCanvas.screenHeight - this.menuHeight) / 2;
        // Only scrollPos is reset here; scrollTarget keeps its value, so onHide may ease toward it
        // afterwards.
        this.scrollPos = 0;
        // Based on the top-level row count whatever list is open. With ten rows this gives
        // 10*18-83 = 97, or 10*24-130 = 110 on touch screens.
        this.maxScroll = this.menuItems.length * this.rowHeight - this.menuHeight;
    }
    
     private MenuScreen() {
        // Row 0's first eight elements come from GameData.getListEntry with indices 0 to 7, and
        // row 7 starts as a one-element placeholder that loadItems replaces.
        this.menuItems = new String[][] { { GameData.getListEntry(MenuScreen.strings[67], 0), GameData.getListEntry(MenuScreen.strings[68], 1), GameData.getListEntry(MenuScreen.strings[68], 2), GameData.getListEntry(MenuScreen.strings[68], 3), GameData.getListEntry(MenuScreen.strings[68], 4), GameData.getListEntry(MenuScreen.strings[68], 5), GameData.getListEntry(MenuScreen.strings[68], 6), GameData.getListEntry(MenuScreen.strings[68], 7), MenuScreen.strings[28] }, { MenuScreen.strings[12], MenuScreen.strings[47], MenuScreen.strings[64], MenuScreen.strings[65], MenuScreen.strings[27], MenuScreen.strings[2], MenuScreen.strings[46], MenuScreen.strings[38], MenuScreen.strings[45] }, { MenuScreen.strings[13], MenuScreen.strings[62], MenuScreen.strings[10], MenuScreen.strings[26], MenuScreen.strings[30], MenuScreen.strings[14], MenuScreen.strings[44], MenuScreen.strings[54], MenuScreen.strings[37], MenuScreen.strings[23] }, { MenuScreen.strings[52] }, { MenuScreen.strings[18] }, { MenuScreen.strings[1] }, { MenuScreen.strings[32], MenuScreen.strings[55], MenuScreen.strings[24], MenuScreen.strings[20], MenuScreen.strings[15], MenuScreen.strings[40], MenuScreen.strings[39], MenuScreen.strings[41], MenuScreen.strings[57], MenuScreen.strings[33] }, { "" }, { MenuScreen.strings[21] }, { MenuScreen.strings[29] } };
        this.selectedIndex = 0;
        this.openedIndex = -1;
        this.dragging = false;
        this.dragStartScroll = 0;
        // Must run before the soft keys are made, so the layout fields are set from the first
        // paint.
        this.update();
        // Both soft-key actions get a reference to this screen.
        this.leftItem = new MenuItem(MenuScreen.strings[16], new MainMenuAction(this));
        this.centerItem = new MenuItem(MenuScreen.strings[31], new MainMenuBack(this));
    }
    
     public final void paint(final Graphics g) {
        // The world and banner are drawn first, and the menu frame then covers the centre. The
        // frame is 5 pixels wider on each side and 10 pixels taller above and below than the rows.
        GameCanvas.world.paint(g);
        GameCanvas.world.drawBanner(g);
        GameResources.drawTiledFrame(g, this.originX - 5, this.originY - 10, this.menuWidth + 10, this.menuHeight + 20);
        // Clips to the row area plus a 2-pixel margin, so rows scrolled out of the box are not
        // drawn.
        g.setClip(this.originX, this.originY - 2, this.menuWidth + 2, this.menuHeight + 4);
        int y = this.originY;
        // Shifting by -scrollPos moves every row up as the scroll grows; row i sits at originY +
        // i*rowHeight before the shift.
        g.translate(0, -this.scrollPos);
        for (int i = 0; i < this.itemCount; ++i) {
            if (i == this.selectedIndex) {
                GameResources.drawBox(g, this.originX, y, this.menuWidth, this.rowHeight);
                // Inside a submenu, row i shows element i+1, because element 0 is the label. The
                // selected row uses the title font over a box, and both branches centre the text
                // vertically using the title font's height.
                Fonts.titleFonts[0].drawString(g, (this.openedIndex == -1) ? this.menuItems[i][0] : this.menuItems[this.openedIndex][i + 1], GameCanvas.centerX, y + this.rowHeight / 2 - Fonts.titleFonts[0].height / 2, 2);
            }
            else {
                Fonts.fonts[0].drawString(g, (this.openedIndex == -1) ? this.menuItems[i][0] : this.menuItems[this.openedIndex][i + 1], GameCanvas.centerX, y + this.rowHeight / 2 - Fonts.titleFonts[0].height / 2, 2);
            }
            y += this.rowHeight;
        }
        super.paint(g);
    }
    
     /**
      * Besides forwarding to the world, each call moves scrollPos one easing step. For example,
      * with target 100 and position 0: delta = 400, velocity = 400, position becomes 25 and
      * velocity 400 & 15 = 0. On the next call delta = 75<<2 = 300, position grows by 300>>4 = 18,
      * and velocity keeps 12.
      */
     public final void onHide() {
        GameCanvas.world.onHide();
        if (this.scrollPos != this.scrollTarget) {
            this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollPos += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xF;
        }
        // Once the list is past the top and within 15 pixels of its target, the target snaps to 0,
        // which springs the overscroll back.
        if (Math.abs(this.scrollTarget - this.scrollPos) < 15 && this.scrollPos < 0) {
            this.scrollTarget = 0;
        }
        // The same spring-back at the bottom, with a 10-pixel window and maxScroll as the target.
        if (Math.abs(this.scrollTarget - this.scrollPos) < 10 && this.scrollPos > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
        }
    }
    
     public final void handleInput() {
        if (GameCanvas.isPointerIn(this.originX, this.originY, this.menuWidth, this.menuHeight)) {
            // Positive when the finger has moved up since the press; used below to tell a tap from
            // a drag.
            final int pointerDelta = GameCanvas.pressY - GameCanvas.pointerY;
            if (GameCanvas.pointerDown) {
                // Runs only on the first frame of a press. The touched row is (scrollTarget +
                // pointerY - originY) / rowHeight; for example (0 + 150 - 95) / 24 = 2. Touching
                // the row that is already selected activates it at once.
                if (!this.dragging) {
                    this.dragStartScroll = this.scrollPos;
                    this.dragging = true;
                    final int touchRow = (this.scrollTarget + GameCanvas.pointerY - this.originY) / this.rowHeight;
                    if (touchRow == this.selectedIndex) {
                        this.activateSelected();
                    } else {
                        this.selectedIndex = touchRow;
                    }
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex >= this.itemCount) {
                        this.selectedIndex = this.itemCount - 1;
                    }
                    // Centres the chosen row and keeps the target from going below 0.
                    this.scrollTarget = this.selectedIndex * this.rowHeight - this.menuHeight / 2;
                    if (this.scrollTarget < 0) {
                        this.scrollTarget = 0;
                    }
                }
                // On every held frame, including the first, the finger offset overrides the
                // centring above, so the list follows the drag from dragStartScroll.
                this.scrollTarget = this.dragStartScroll + (GameCanvas.pressY - GameCanvas.pointerY);
                // Dragging can pass either end by at most 10 pixels; the spring-back in onHide
                // removes the excess.
                if (this.scrollTarget < -10) {
                    this.scrollTarget = -10;
                }
                if (this.scrollTarget > this.maxScroll + 10) {
                    this.scrollTarget = this.maxScroll + 10;
                }
            }
            if (GameCanvas.pointerReleased) {
                // The flag is cleared so the release is handled only once. A movement under 5
                // pixels counts as a tap and activates the selection when (scrollTarget + originY)
                // / rowHeight equals selectedIndex.
                GameCanvas.pointerReleased = false;
                this.dragging = false;
                if (Math.abs(pointerDelta) < 5 && (this.scrollTarget + this.originY) / this.rowHeight == this.selectedIndex) {
                    this.activateSelected();
                }
            }
        }
        // Key code 8 moves down and wraps from the last row to 0. The target centres the row and
        // is clamped to 0..maxScroll; for example, row 6 with 18-pixel rows gives 108 - 41 = 67.
        if (GameCanvas.consumeKey(8)) {
            ++this.selectedIndex;
            if (this.selectedIndex >= this.itemCount) {
                this.selectedIndex = 0;
            }
            this.scrollTarget = this.selectedIndex * this.rowHeight - this.menuHeight / 2;
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
        }
        // Key code 2 moves up and wraps from row 0 to the last row, with the same centring and
        // clamping.
        if (GameCanvas.consumeKey(2)) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.itemCount - 1;
            }
            this.scrollTarget = this.selectedIndex * this.rowHeight - this.menuHeight / 2;
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
        }
        // The base class then processes its own input after the list handling.
        super.handleInput();
    }
    
     /**
      * At the top level, a single-element row with index 3, 4, 5, 8 or 9 runs its action directly;
      * other rows open their submenu. Inside a submenu, the entry index is matched first and the
      * opened row second.
      */
     private void activateSelected() {
        if (this.openedIndex == -1) {
            final String[] subItems = this.menuItems[this.selectedIndex];
            if (subItems.length == 1) {
                switch (this.selectedIndex) {
                    case 3: {
                        // Saves the game state and then runs the centre soft key's action.
                        SaveStorage.saveGameState();
                        this.centerItem.action.execute();
                        break;
                    }
                    case 5: {
                        // Shows the world and then the options menu, creating that menu on first
                        // use.
                        GameCanvas.world.show();
                        if (GameCanvas.options == null) {
                            GameCanvas.options = new SlotMenu();
                        }
                        GameCanvas.options.show();
                        return;
                    }
                    case 4: {
                        openScreen(6);
                        return;
                    }
                    case 9: {
                        GameMidlet.instance.notifyDestroyed();
                        return;
                    }
                    case 8: {
                        // Sizes a byte array to the highest ItemDef.tab plus one and fills it with
                        // 20 for PageScreen tab 0. For example, tabs 0 and 2 give {20, 20, 20}; an
                        // empty pendingEntities gives an empty array.
                        int maxCount = 0;
                        for (int i = 0; i < GameResources.pendingEntities.size(); ++i) {
                            final ItemDef itemType = (ItemDef)GameResources.pendingEntities.elementAt(i);
                            if (itemType.tab + 1 > maxCount) {
                                maxCount = itemType.tab + 1;
                            }
                        }
                        final byte[] data = new byte[maxCount];
                        for (int j = 0; j < data.length; ++j) {
                            data[j] = 20;
                        }
                        PageScreen.getInstance().setData(0, true, data);
                        PageScreen.getInstance().show();
                        return;
                    }
                }
            }
            this.openedIndex = this.selectedIndex;
            // The label element is excluded from the count. maxScroll uses the full length, which
            // leaves one extra row of travel; for example, ten elements with 18-pixel rows give 9
            // entries and 180 - 83 = 97.
            this.itemCount = this.menuItems[this.selectedIndex].length - 1;
            final int n = this.menuItems[this.selectedIndex].length * this.rowHeight - this.menuHeight;
            this.maxScroll = n;
            // Short submenus that fit in the box get 0, so they never scroll.
            if (n < 0) {
                this.maxScroll = 0;
            }
            this.scrollTarget = 0;
            this.scrollPos = 0;
            this.selectedIndex = 0;
            return;
        }
        // selectedIndex 0 here is element 1 of the opened array.
        switch (this.selectedIndex) {
            case 0: {
                if (this.openedIndex == 0) {
                    final PrintStream out = System.out;
                    MenuBuilder.showMapList();
                    return;
                }
                if (this.openedIndex == 1) {
                    GameCanvas.world.cycleMode();
                    GameCanvas.world.show();
                    return;
                }
                if (this.openedIndex == 2) {
                    openScreen(0);
                    return;
                }
                if (this.openedIndex == 6) {
                    GameCanvas.world.show();
                    ChatPanel.getInstance().show();
                    return;
                }
                if (this.openedIndex == 7) {
                    GameCanvas.world.show();
                    Connection.getInstance().navigateTo(5, 0);
                    return;
                }
                return;
            }
            case 1: {
                if (this.openedIndex == 0) {
                    final PrintStream out = System.out;
                    GameData.openRanking();
                    return;
                }
                if (this.openedIndex == 1) {
                    GameCanvas.world.show();
                    final short[][] buttonTexts = new short[][] {};
                    // Values of world.lifeCount in panel order. The search keeps index 0 when
                    // lifeCount matches none of the 17 values, and that index picks the panel's
                    // title from GameResources.menuNames.
                    final short[] menuNames = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 110, 111, 112, 202, 104 };
                    int currentIndex = 0;
                    for (int k = 0; k < 17; ++k) {
                        if (GameCanvas.world.lifeCount == menuNames[k]) {
                            currentIndex = k;
                            break;
                        }
                    }
                    // A 197x168 panel placed around the canvas centre and raised by one line
                    // height; the same value list is given to ToggleAction.
                    TitledPanel.getInstance().configure(GameCanvas.centerX - 94, GameCanvas.centerY - 84 - BaseScreen2.lineHeight, 197, 168, GameResources.menuNames[currentIndex], null);
                    TitledPanel.getInstance().titleStyle = 1;
                    TitledPanel.getInstance().centerItem = new MenuItem(MenuScreen.strings[25], new ToggleAction(menuNames));
                    TitledPanel.getInstance().child = new SelectionState(buttonTexts, currentIndex);
                    TitledPanel.getInstance().show();
                    return;
                }
                if (this.openedIndex == 2) {
                    openScreen(3);
                    return;
                }
                if (this.openedIndex == 6) {
                    openScreen(5);
                    return;
                }
                if (this.openedIndex == 7) {
                    GameCanvas.world.show();
                    GameCanvas.showLoading();
                    if (GameCanvas.world.player.clanId == -1) {
                        Connection.getInstance().reload();
                        return;
                    }
                    Connection.getInstance().openPanel(0);
                    GameSession.sendActionPacket(0, false, new byte[] { 27 });
                    GameCanvas.showLoading();
                    // continues with the handling of entry 2
                }
                else {
                    return;
                }
            }
            case 2: {
                if (this.openedIndex == 0) {
                    final PrintStream out = System.out;
                    MenuBuilder.getInstance().showMainMenu();
                    return;
                }
                if (this.openedIndex == 1) {
                    GameCanvas.world.show();
                    // Cycles hudMode through 0, 1 and 2.
                    GameCanvas.world.hudMode++;
                    if (GameCanvas.world.hudMode > 2) {
                        GameCanvas.world.hudMode = 0;
                    }
                    return;
                }
                if (this.openedIndex == 2) {
                    openScreen(2);
                    return;
                }
                if (this.openedIndex == 6) {
                    GameCanvas.world.show();
                    // A null or empty pending list gives a message instead of an empty screen.
                    if (ItemListScreen.getInstance().pending == null || ItemListScreen.getInstance().pending.size() == 0) {
                        GameCanvas.showMessage(MenuScreen.strings[3]);
                        return;
                    }
                    final Vector items = new Vector();
                    for (int i = 0; i < ItemListScreen.getInstance().pending.size(); ++i) {
                        // Each element is cast to Enemy, so any element of another type would
                        // throw ClassCastException.
                        items.addElement((Enemy)ItemListScreen.getInstance().pending.elementAt(i));
                    }
                    ItemListScreen.getInstance().configure(items, 0, MenuScreen.strings[4]);
                    ItemListScreen.getInstance().show();
                    return;
                }
                else if (this.openedIndex == 7) {
                    GameCanvas.showLoading();
                    Connection.getInstance().openDetail(GameCanvas.world.player.clanId, (byte)0);
                    return;
                }
                return;
            }
            case 3: {
                if (this.openedIndex == 0) {
                    final PrintStream out = System.out;
                    GameData.openProfile();
                    return;
                }
                if (this.openedIndex == 1) {
                    GameCanvas.world.show();
                    TextScreen.getInstance().show();
                    return;
                }
                if (this.openedIndex == 2) {
                    openScreen(1);
                    return;
                }
                if (this.openedIndex == 6) {
                    Connection.getInstance().navigateTo(4, 0);
                    return;
                }
                if (this.openedIndex == 7) {
                    GameCanvas.showLoading();
                    Connection.getInstance().openItem(GameCanvas.world.player.clanId);
                    return;
                }
                return;
            }
            case 4: {
                if (this.openedIndex == 0) {
                    final PrintStream out = System.out;
                    MenuBuilder.getInstance().showSettingsMenu();
                    return;
                }
                if (this.openedIndex == 1) {
                    final Settings settings = Settings.current;
                    if (settings != null) {
                        // Toggles Settings.current.enabled: any nonzero value becomes 0 and 0
                        // becomes 1. Nothing happens when there is no current Settings.
                        if (Settings.current.enabled != 0) {
                            Settings.current.enabled = 0;
                            GameCanvas.world.show();
                        }
                        else {
                            Settings.current.enabled = 1;
                            GameCanvas.world.show();
                        }
                    }
                    return;
                }
                if (this.openedIndex == 2) {
                    openScreen(4);
                    return;
                }
                if (this.openedIndex == 6) {
                    GameCanvas.world.show();
                    Connection.getInstance().navigateTo(3, 0);
                    return;
                }
                if (this.openedIndex == 7) {
                    GameCanvas.world.show();
                    Connection.getInstance().navigate(null, (byte)1, 0);
                    return;
                }
                return;
            }
            case 5: {
                if (this.openedIndex == 0) {
                    final PrintStream out = System.out;
                    MenuBuilder.showTeamMenu();
                }
                else if (this.openedIndex == 7) {
                    GameSession.sendActionPacket(0, true, new byte[] { 29, 30 });
                }
                else if (this.openedIndex == 2) {
                    openScreen(7);
                }
                else if (this.openedIndex == 6) {
                    Connection.getInstance().navigateTo(7, 0);
                }
                else if (this.openedIndex == 1) {
                    final GameSession camera = GameCanvas.world;
                    // Flips hasBoss, sends mode 5 when it is on and 4 when it is off, and shows
                    // the matching message.
                    camera.hasBoss = !camera.hasBoss;
                    Connection.getInstance().setMode(GameCanvas.world.hasBoss ? 5 : 4);
                    GameCanvas.world.show();
                    GameCanvas.showMessage(GameCanvas.world.hasBoss ? MenuScreen.strings[56] : MenuScreen.strings[35]);
                }
                return;
            }
            case 7: {
                if (this.openedIndex == 0) {
                    final PrintStream out = System.out;
                    new SettingsMenu().show();
                    return;
                }
                if (this.openedIndex == 7) {
                    GameCanvas.inputDialog.open(MenuScreen.strings[5], new NewGameAction(), 1, 100, false);
                    // The input dialog becomes the active one, so it receives input next.
                    GameCanvas.activeDialog = GameCanvas.inputDialog;
                    return;
                }
                if (this.openedIndex == 6) {
                    // Passes GameMidlet.appExtra to MIDlet.platformRequest; any exception, such as
                    // ConnectionNotFoundException, is printed rather than passed on.
                    try {
                        if ("".equals(GameMidlet.appExtra)) {
                            return;
                        }
                        GameMidlet.instance.platformRequest(GameMidlet.appExtra);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                if (this.openedIndex == 2) {
                    TabbedListScreen.getInstance().show(GameCanvas.world);
                    return;
                }
                if (this.openedIndex == 1) {
                    GameCanvas.mapScreen.reset();
                    GameCanvas.mapScreen.visible = true;
                    // Starts at the map id of GameSession.font, or at 0 when there is none.
                    GameCanvas.mapScreen.selectedValue = GameSession.font == null ? 0 : GameSession.font.mapId;
                    GameCanvas.mapScreen.activate();
                    return;
                }
                break;
            }
            case 6: {
                if (this.openedIndex == 0) {
                    GameData.resetGameState();
                    final PrintStream out = System.out;
                    return;
                }
                if (this.openedIndex == 7) {
                    GameCanvas.world.show();
                    final ChatPanel inst = ChatPanel.getInstance();
                    // Adds a message to the guild tab and then selects that tab, so the chat opens
                    // on it.
                    inst.appendMessage("", guildTab());
                    ChatPanel.getInstance().selectTab(guildTab());
                    ChatPanel.getInstance().show();
                    return;
                }
                if (this.openedIndex == 1) {
                    GameCanvas.mapScreen.reset();
                    return;
                }
                if (this.openedIndex == 6) {
                    // GroupList is created on first use and reused afterwards.
                    if (GroupList.instance == null) {
                        GroupList.instance = new GroupList();
                    }
                    GroupList.instance.show();
                    return;
                }
                if (this.openedIndex == 2) {
                    ShopScreen.getInstance().show(GameCanvas.world);
                    return;
                }
                break;
            }
            case 8: {
                if (this.openedIndex == 2) {
                    // Only in submenu 2 does entry 8 go back; in other submenus it shows a clan
                    // message.
                    Connection.getInstance().back();
                    return;
                }
                // The message depends on clan state: no clan shows a plain message, rank 0 pairs
                // one of two messages with NoAction, and any other rank asks through
                // ConfirmAction.
                if (GameCanvas.world.player.clanId == -1) {
                    GameCanvas.showMessage(MenuScreen.strings[59]);
                    return;
                }
                if (GameCanvas.world.player.rank == 0) {
                    GameCanvas.showMessage(Enemy.bonusEnabled ? MenuScreen.strings[48] : MenuScreen.strings[49], new NoAction(this));
                    return;
                }
                GameCanvas.showMessage(MenuScreen.strings[7], new ConfirmAction(this));
                break;
            }
        }
    }
    
    /** The title of the guild's chat tab: the guild row's label, or its table index while the hidden label is empty (as the main tab's is). */
    static String guildTab() {
        return MenuScreen.strings[0].length() > 0 ? MenuScreen.strings[0] : "0";
    }

     /**
      * The page screen is shown first and then given its tab. In trade mode it reuses savedData;
      * otherwise it gets a fixed tab list. The player is then set as the profile and units are
      * preloaded.
      */
     public static void openScreen(final int tabIndex) {
        PageScreen.getInstance().show();
        PageScreen.getInstance().setData(tabIndex, PageScreen.getInstance().tradeMode, PageScreen.getInstance().tradeMode ? PageScreen.getInstance().savedData : new byte[] { 0, 1, 2, 3, 4, 5, 6, 31 });
        PageScreen.profile = GameCanvas.world.player;
        PageScreen.getInstance();
        PageScreen.preloadUnits();
    }
    
     /**
      * Resets the screen to the top level each time it is shown. maxScroll is first set from
      * 18-pixel rows, and the update call below recomputes it with the device's row height.
      * Element 5 of row 1 shows one of two labels according to Settings.current.enabled.
      */
     public final void show() {
        this.itemCount = this.menuItems.length;
        this.selectedIndex = 0;
        this.openedIndex = -1;
        this.maxScroll = this.itemCount * 18 - this.menuHeight;
        this.scrollPos = 0;
        this.scrollTarget = 0;
        if (Settings.current != null) {
            if (Settings.current.enabled == 1) {
                this.menuItems[1][5] = MenuScreen.strings[60];
            }
            else {
                this.menuItems[1][5] = MenuScreen.strings[8];
            }
        }
        super.show();
        this.update();
    }
    
     /**
      * Let classes in this package run activation or read the table without touching the private
      * members.
      */
     static void activate(final MenuScreen screen) {
        screen.activateSelected();
    }
    
     static String[][] getMenuItems(final MenuScreen screen) {
        return screen.menuItems;
    }
    
    // Decodes the packed string table into strings.
    public static void initStrings() {
        // Each chunk in the packed data is prefixed by one character giving its length. Each chunk
        // is decoded and stored in the next slot, and every slot is preset so that slots the data
        // does not fill are never null.
        final String[] table = new String[71];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\b';
        int index = -1;
        for (int i = 0; i < table.length; i++) table[i] = "";
    outer:
        while (length > 0) {
            ++index;
            String chunk = data.substring(index, index + chunkLength);
            int pass = -1;
            while (true) {
                final String decoded = decodeString(toChars(chunk));
                switch (pass) {
                    case 0: {
                        table[count++] = decoded;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        break outer;
                    }
                    default: {
                        table[count++] = decoded;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0011';
                        index = -1;
                        break;
                    }
                }
                ++index;
                chunk = data.substring(index, index + chunkLength);
                pass = 0;
            }
        }
        MenuScreen.strings = table;
    }
    
    /**
     * A one-character chunk gets an extra XOR with 0x58 before the keyed XOR; longer chunks pass
     * through unchanged.
     */
    private static char[] toChars(final String s) {
        final char[] x = s.toCharArray();
        if (x.length < 2) {
            x[0] ^= 0x58;
        }
        return x;
    }
    
    /**
     * XORs each character with a 7-character repeating key chosen by i % 7. The result is
     * interned, so equal labels share one String instance.
     */
    private static String decodeString(final char[] x) {
        int i = 0;
        for (int j = x.length; i < j; ++i) {
            char c = '\0';
            switch (i % 7) {
                case 0: {
                    c = 'T';
                    break;
                }
                case 1: {
                    c = '(';
                    break;
                }
                case 2: {
                    c = '\u007f';
                    break;
                }
                case 3: {
                    c = '\u001c';
                    break;
                }
                case 4: {
                    c = 'n';
                    break;
                }
                case 5: {
                    c = 'J';
                    break;
                }
                default: {
                    c = 'X';
                    break;
                }
            }
            final int n = i;
            x[n] ^= c;
        }
        return new String(x).intern();
    }
    
     /**
      * Once this runs, initStrings must be called again before getInstance builds a new instance,
      * because the static initializer runs only once per class load.
      */
     public static void clearStatics() {
        MenuScreen.instance = null;
        MenuScreen.strings = null;
    }
}
