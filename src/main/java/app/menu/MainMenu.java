/*
 * Runs a two-level in-game menu drawn as a scrolling list over the live game session. At the top
 * level each row shows the first entry of one `items` row. Picking a row with more entries opens
 * it as a submenu whose rows are that row's remaining entries, while a few single-entry rows act
 * at once. `tick` turns key presses and pointer taps or drags into a selection and a
 * `scrollTarget`, `hide` eases `scrollPos` toward that target each frame, and `paint` draws rows
 * offset by `scrollPos`. `activate` dispatches on the pair (`category`, `selected`) to other
 * screens, the session, audio or the navigator. All labels come from a static table that
 * `initStrings` fills in the static initializer, before any instance exists.
 */
package app.menu;

import app.menu.NorveFen.GameMidlet;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends BaseScreen {

    /**
     * Lazily created singleton returned by getInstance; clears sets it back to null.
     */
    public static MainMenu instance;
    /**
     * One row per top-level category: element 0 is the label shown at the top level, and elements
     * 1 onward are that category's submenu rows. Row 7 is rebuilt by updateItems, and entry 5 of
     * row 1 is swapped in show.
     */
    private String[][] items;
    int selected;
    int category; // -1 = main categories, 0+ = submenu items
    /**
     * Number of rows currently listed: items.length at the top level, or the category's length
     * minus its title inside a submenu.
     */
    int subCount;
    /**
     * Scroll offset the list moves toward. tick may push it up to 10 px past either end while
     * dragging, and hide pulls it back.
     */
    public int scrollTarget;
    /**
     * Scroll offset actually drawn. paint translates by its negative, and hide moves it toward
     * scrollTarget.
     */
    private int scrollPos;
    /**
     * Carries the sub-pixel remainder between frames, in sixteenths of a pixel, after hide masks
     * it to its low four bits.
     */
    private int scrollVelocity;
    private int scrollDelta;
    /**
     * Largest in-range scroll offset: total list height minus panel height. activate floors it at
     * 0, but update and show do not.
     */
    public int maxScroll;

    private int originX;
    private int originY;
    private int panelWidth;
    public int panelHeight;
    public int rowHeight;
    private boolean dragging;
    /**
     * scrollPos captured when a press begins, so the drag offset is measured from where the list
     * was at touch-down.
     */
    private int dragStartScroll;
    private static String[] strings;

    static {
        // Registration runs before initStrings, and both run before the constructor, which reads
        // strings to build items and buttons.
        Static.regClass(17);
        initStrings();
    }

    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * Rebuilds category 7 from the session profile: three entries when slot is -1, otherwise one
     * of two ten-entry lists picked by difficulty. Entry 0 is always strings[0] in both ten-entry
     * forms, so the top-level label stays the same. On a difficulty-0 profile with
     * GameProfile.unlocked set, the last row (index 9) is replaced.
     */
    public void updateItems() {
        if (GameCanvas.session.profile.slot == -1) {
            items[7] = new String[]{strings[43], strings[61], strings[42]};
        } else {
            if (GameCanvas.session.profile.difficulty == 0) {
                items[7] = new String[]{strings[0], strings[6], strings[22], strings[19], strings[70], strings[9], strings[11], strings[36], strings[63], strings[66]};
                if (GameProfile.unlocked) {
                    items[7][9] = strings[17];
                }
            } else {
                items[7] = new String[]{strings[0], strings[6], strings[18], strings[53], strings[34], strings[69], strings[10], strings[50], strings[51], strings[58]};
            }
        }
    }

    /**
     * Picks the panel geometry, 128x83 with 18 px rows, or 170x130 with 24 px rows on pointer
     * devices, and centres it on screen. Example: 10 rows on a pointer device give maxScroll =
     * 10*24 - 130 = 110, and without a pointer 10*18 - 83 = 97. It also snaps scrollPos to 0 but
     * leaves scrollTarget alone.
     */
    public void update() {
        panelWidth = 128;
        panelHeight = 83;
        rowHeight = 18;
        if (GameCanvas.canvas.hasPointerEvents()) {
            panelWidth = 170;
            panelHeight = 130;
            rowHeight = 24;
        }
        originX = (GameCanvas.screenWidth - panelWidth) / 2;
        originY = (GameCanvas.screenHeight - panelHeight) / 2;
        scrollPos = 0;
        maxScroll = items.length * rowHeight - panelHeight;
    }


    /**
     * Builds the fixed category table from the string table. Row 0's first nine entries are format
     * results for indices 0 to 7, and row 7 holds a single blank placeholder until updateItems
     * replaces it.
     */
    private MainMenu() {
        items = new String[][]{
            {Help.format(strings[67], 0), Help.format(strings[68], 1), Help.format(strings[68], 2), Help.format(strings[68], 3), Help.format(strings[68], 4), Help.format(strings[68], 5), Help.format(strings[68], 6), Help.format(strings[68], 7), strings[28]},
            {strings[12], strings[47], strings[64], strings[65], strings[27], strings[2], strings[46], strings[38], strings[45]},
            {strings[13], strings[62], strings[10], strings[26], strings[30], strings[14], strings[44], strings[54], strings[37], strings[23]},
            {strings[52]},
            {strings[18]},
            {strings[1]},
            {strings[32], strings[55], strings[24], strings[20], strings[15], strings[40], strings[39], strings[41], strings[57], strings[33]},
            {""},
            {strings[21]},
            {strings[29]}
        };
        selected = 0;
        category = -1;
        dragging = false;
        dragStartScroll = 0;


        // Geometry must be known before the menu can be shown, since maxScroll depends on
        // rowHeight and panelHeight.
        update();

        // The left soft key and the right soft key get action objects holding this menu, which
        // reach back through the static activate and itemsOf helpers.
        leftCommand = new Button(strings[16], new MainMenuAction(this));
        rightCommand = new Button(strings[31], new MainMenuBack(this));
    }

    @Override
	public void paint(Graphics g) {
        // The game session and its status are drawn first, so the frame and rows are layered on
        // top of the running scene.
        GameCanvas.session.paint(g);
        GameCanvas.session.drawStatus(g);
        // The frame extends 5 px past the panel on each side and 10 px above and below it. The
        // clip keeps only the panel plus 2 px of vertical slack, so rows scrolled out of view are
        // cut off.
        Assets.drawFrame(g, originX - 5, originY - 10, panelWidth + 10, panelHeight + 20);
        g.setClip(originX, originY - 2, panelWidth + 2, panelHeight + 4);
        int y = originY;
        // Rows are laid out in content coordinates starting at originY. Shifting by -scrollPos is
        // what makes them scroll.
        g.translate(0, -scrollPos);
        // At the top level row i shows items[i][0]. In a submenu it shows items[category][i + 1],
        // skipping the category's own title. Both fonts are centred vertically using the highlight
        // font's height.
        for (int i = 0; i < subCount; i++) {
            if (i == selected) {
                Assets.fillRect(g, originX, y, panelWidth, rowHeight);
                Fonts.highlights[0].drawString(g, category == -1 ? items[i][0] : items[category][i + 1], GameCanvas.centerX, y + rowHeight / 2 - Fonts.highlights[0].height / 2, 2);
            } else {
                Fonts.normal.drawString(g, category == -1 ? items[i][0] : items[category][i + 1], GameCanvas.centerX, y + rowHeight / 2 - Fonts.highlights[0].height / 2, 2);
            }
            y += rowHeight;
        }
        super.paint(g);
    }

    @Override
	public void hide() {
        GameCanvas.session.hide();
        if (scrollPos != scrollTarget) {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 0xF;
        }
        // Once an overscroll above the top has nearly settled (within 15 px), the target snaps
        // back to 0. Overscroll past the bottom snaps to maxScroll within 10 px.
        if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) {
            scrollTarget = 0;
        }
        if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    @Override
	public void tick() {
        // Pointer input only counts inside the panel rectangle. deltaY is how far the pointer has
        // moved since the press, positive when moving up.
        if (GameCanvas.isPointerIn(originX, originY, panelWidth, panelHeight)) {
            int deltaY = GameCanvas.pressY - GameCanvas.pointerY;
            if (GameCanvas.pointerDown) {
                // First frame of a press: the row under the pointer is (scrollTarget + pointerY -
                // originY) / rowHeight. Example: target 0, originY 40, pointerY 80 and rowHeight
                // 24 give row 1. Pressing the row that is already selected activates it, and
                // pressing any other row only selects it.
                if (!dragging) {
                    dragStartScroll = scrollPos;
                    dragging = true;
                    int clicked;
                    if ((clicked = (scrollTarget + GameCanvas.pointerY - originY) / rowHeight) == selected) {
                        activate();
                    } else {
                        selected = clicked;
                    }
                    if (selected < 0) {
                        selected = 0;
                    }
                    if (selected >= subCount) {
                        selected = subCount - 1;
                    }
                    // Centres the selection in the panel, floored at 0. The drag line below then
                    // overwrites this target on the same frame.
                    scrollTarget = selected * rowHeight - panelHeight / 2;
                    if (scrollTarget < 0) {
                        scrollTarget = 0;
                    }
                }
                // While held, the target follows the finger from the press-start scroll, clamped
                // to 10 px of overscroll at each end.
                scrollTarget = dragStartScroll + (GameCanvas.pressY - GameCanvas.pointerY);
                if (scrollTarget < -10) {
                    scrollTarget = -10;
                }
                if (scrollTarget > maxScroll + 10) {
                    scrollTarget = maxScroll + 10;
                }
            }
            if (GameCanvas.pointerReleased) {
                // The release flag is consumed here so a single release is handled once.
                GameCanvas.pointerReleased = false;
                dragging = false;
                if (Math.abs(deltaY) < 5 && (scrollTarget + originY) / rowHeight == selected) {
                    activate();
                }
            }
        }
        // Key 8 moves the selection down and wraps past the last row to 0. Key 2 moves up and
        // wraps to the last row. Either way the target centres the row and is clamped to
        // 0..maxScroll. Example: selected 5, rowHeight 18, panelHeight 83 gives 90 - 41 = 49.
        if (GameCanvas.isKeyPressed(8)) {
            selected++;
            if (selected >= subCount) {
                selected = 0;
            }
            scrollTarget = selected * rowHeight - panelHeight / 2;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        if (GameCanvas.isKeyPressed(2)) {
            selected--;
            if (selected < 0) {
                selected = subCount - 1;
            }
            scrollTarget = selected * rowHeight - panelHeight / 2;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        super.tick();
    }

    /**
     * At the top level, single-entry rows with an index listed in the switch act directly. Other
     * rows, including a single-entry row with no case and row 3 after its break, become the open
     * category. In a submenu the switch is on the row index, and each case then branches on
     * category, so one row index means different actions in different categories.
     */
    private void activate() {
        if (category == -1) {
            if (items[selected].length == 1) {
                switch (selected) {
                    case 3:
                        // This case breaks rather than returns, so after firing the right command
                        // it still falls through to open category 3 as a submenu.
                        GameCanvas.session.closeMenu();
                        rightCommand.listener.fire();
                        break;
                    case 4:
                        openScreen(6);
                        return;
                    case 5:
                        GameCanvas.session.closeDialog();
                        GameCanvas.session.backpack.reset();
                        return;
                    case 8:
                        // Finds one past the highest slot among Assets.cells, giving the array
                        // size. Example: cells with slots 0 and 4 give 5 codes. With no cells the
                        // array is empty.
                        int idx = 0;
                        for (int i = 0; i < Assets.cells.size(); i++) {
                            Cell cell = (Cell) Assets.cells.elementAt(i);
                            if (cell.slot + 1 > idx) {
                                idx = cell.slot + 1;
                            }
                        }
                        byte[] codes = new byte[idx];
                        for (int j = 0; j < codes.length; j++) {
                            // Every entry gets code 20 before the item screen is opened in mode 0
                            // with the flag set.
                            codes[j] = 20;
                        }
                        ItemScreen.getInstance().open(0, true, codes);
                        ItemScreen.getInstance().show();
                        return;
                    case 9:
                        GameMidlet.instance.notifyDestroyed();
                        return;
                }
            }
            category = selected;
            // Entering a submenu: its row count excludes the title, but maxScroll is computed from
            // the full length including the title and floored at 0. Selection and both scroll
            // values restart at the top.
            subCount = items[selected].length - 1;
            maxScroll = items[selected].length * rowHeight - panelHeight;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            MainMenu mainMenu = this;
            MainMenu mainMenu2 = this;
            selected = 0;
            mainMenu2.scrollTarget = 0;
            mainMenu.scrollPos = 0;
            return;
        } else {
            switch (selected) {
                case 0:
                    if (category == 0) {
                        PrintStream out = System.out;
                        AudioManager.toggleMusic();
                        return;
                    }
                    if (category == 1) {
                        GameCanvas.session.save();
                        GameCanvas.session.closeDialog();
                        return;
                    }
                    if (category == 2) {
                        openScreen(0);
                        return;
                    }
                    if (category == 6) {
                        GameCanvas.session.closeDialog();
                        TabbedScreen.getInstance().show();
                        return;
                    }
                    if (category == 7) {
                        GameCanvas.session.closeDialog();
                        Navigator.getInstance().go(5, 0);
                        return;
                    }
                    return;
                case 1:
                    if (category == 0) {
                        PrintStream out = System.out;
                        Help.show();
                        return;
                    }
                    if (category == 1) {
                        GameCanvas.session.closeDialog();
                        final short[][] layout = new short[0][];
                        // Looks up the session's lastSlot in this fixed list and uses its position
                        // as the icon index, falling back to 0 when it is absent. Example:
                        // lastSlot 110 sits at position 12, so Assets.icons[12] is used.
                        short[] slots = new short[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 110, 111, 112, 202, 104};
                        int iconIndex = 0;
                        for (int i = 0; i < slots.length; i++) {
                            if (GameCanvas.session.lastSlot == slots[i]) {
                                iconIndex = i;
                                break;
                            }
                        }
                        // The dialog is 197x168, placed left and up from the screen centre and
                        // lifted further by the menu bar height. It gets mode 1, a primary button
                        // and a selection handler built from an empty layout.
                        MessageScreen.getInstance().init(GameCanvas.centerX - 94, GameCanvas.centerY - 84 - BaseScreen.menuHeight, 197, 168, Assets.icons[iconIndex], null);
                        MessageScreen.getInstance().mode = 1;
                        MessageScreen.getInstance().primaryButton = new Button(strings[25], new ToggleAction());
                        MessageScreen.getInstance().inputHandler = new SelectionState(layout, iconIndex);
                        MessageScreen.getInstance().show();
                        return;
                    }
                    if (category == 2) {
                        openScreen(3);
                        return;
                    }
                    if (category == 6) {
                        openScreen(5);
                        return;
                    }
                    if (category == 7) {
                        GameCanvas.session.closeDialog();
                        GameCanvas.resetInput();
                        if (GameCanvas.session.profile.slot == -1) {
                            Navigator.getInstance().restart();
                            return;
                        } else {
                            Navigator.getInstance().selectSlot(0);
                            GameSession.sendCommand(0, false, new byte[]{27});
                            GameCanvas.resetInput();
                        }
                        // continues into the next row's action for this submenu
                    } else {
                        return;
                    }
                case 2:
                    if (category == 0) {
                        PrintStream out = System.out;
                        AudioManager.getInstance().pause();
                        return;
                    }
                    if (category == 1) {
                        GameCanvas.session.closeDialog();
                        // View mode cycles 0, 1, 2 and back to 0.
                        GameCanvas.session.viewMode++;
                        if (GameCanvas.session.viewMode > 2) {
                            GameCanvas.session.viewMode = 0;
                            return;
                        }
                        return;
                    } else {
                        if (category == 2) {
                            openScreen(2);
                            return;
                        }
                        if (category == 6) {
                            GameCanvas.session.closeDialog();
                            // Each entry of the scroll menu's list is copied into a new Vector
                            // under a GameProfile cast, so a non-profile element would throw
                            // ClassCastException. When the list is null or empty, a message is
                            // shown instead.
                            if (ScrollMenu.getInstance().items != null && ScrollMenu.getInstance().items.size() != 0) {
                                Vector menuItems = new Vector();
                                for (int j = 0; j < ScrollMenu.getInstance().items.size(); j++) {
                                    menuItems.addElement((GameProfile) ScrollMenu.getInstance().items.elementAt(j));
                                }
                                ScrollMenu.getInstance().setup(menuItems, 0, strings[4]);
                                ScrollMenu.getInstance().show();
                                return;
                            }
                            GameCanvas.showMessage(strings[3]);
                            return;
                        } else {
                            if (category == 7) {
                                GameCanvas.resetInput();
                                Navigator.getInstance().openSlot(GameCanvas.session.profile.slot, (byte) 0);
                                return;
                            }
                            return;
                        }
                    }
                case 3:
                    if (category == 0) {
                        PrintStream out = System.out;
                        Help.open();
                        return;
                    }
                    if (category == 1) {
                        GameCanvas.session.closeDialog();
                        TextScrollScreen.getInstance().show();
                        return;
                    }
                    if (category == 2) {
                        openScreen(1);
                        return;
                    }
                    if (category == 6) {
                        Navigator.getInstance().go(4, 0);
                        return;
                    }
                    if (category == 7) {
                        GameCanvas.resetInput();
                        Navigator.getInstance().deleteSave(GameCanvas.session.profile.slot);
                        return;
                    }
                    return;
                case 4:
                    if (category == 0) {
                        PrintStream out = System.out;
                        AudioManager.getInstance().toggleSound();
                        return;
                    }
                    if (category == 1) {
                        // Flips the music setting between 0 and 1, treating any non-zero value as
                        // on. Nothing happens when no Settings instance exists.
                        if (Settings.instance != null) {
                            if (Settings.instance.music != 0) {
                                Settings.instance.music = 0;
                                GameCanvas.session.closeDialog();
                                return;
                            }
                            Settings.instance.music = 1;
                            GameCanvas.session.closeDialog();
                            return;
                        }
                        return;
                    }
                    if (category == 2) {
                        openScreen(4);
                        return;
                    }
                    if (category == 6) {
                        GameCanvas.session.closeDialog();
                        Navigator.getInstance().go(3, 0);
                        return;
                    }
                    if (category == 7) {
                        GameCanvas.session.closeDialog();
                        Navigator.getInstance().openSave(null, (byte) 1, 0);
                        return;
                    }
                    return;
                case 5:
                    if (category == 0) {
                        PrintStream out = System.out;
                        AudioManager.playAll();
                        return;
                    }
                    if (category == 7) {
                        GameSession.sendCommand(0, true, new byte[]{29, 30});
                        return;
                    }
                    if (category == 2) {
                        openScreen(7);
                        return;
                    }
                    if (category == 6) {
                        Navigator.getInstance().go(7, 0);
                        return;
                    }
                    if (category == 1) {
                        GameSession gameSession = GameCanvas.session;
                        // Toggles the session sound flag, then puts the navigator in mode 5 when
                        // it is now on and mode 4 when it is off, and shows the matching message.
                        gameSession.soundOn = !gameSession.soundOn;
                        Navigator.getInstance().setMode(GameCanvas.session.soundOn ? 5 : 4);
                        GameCanvas.session.closeDialog();
                        GameCanvas.showMessage(GameCanvas.session.soundOn ? strings[56] : strings[35]);
                        return;
                    }
                    return;
                case 6:
                    if (category == 0) {
                        Help.close();
                        PrintStream out = System.out;
                        return;
                    }
                    if (category == 7) {
                        GameCanvas.session.closeDialog();
                        TabbedScreen tabs = TabbedScreen.getInstance();
                        // The local name shadows the static field but refers to the same array, so
                        // strings[0] here is the table's first entry.
                        String[] strings = MainMenu.strings;
                        tabs.addMessage("", strings[0]);
                        TabbedScreen.getInstance().selectTab(strings[0]);
                        TabbedScreen.getInstance().show();
                        return;
                    }
                    if (category == 1) {
                        GameCanvas.listScreen.show();
                        return;
                    }
                    if (category == 6) {
                        (HelpScreen.instance == null ? (HelpScreen.instance = new HelpScreen()) : HelpScreen.instance).show();
                        return;
                    } else {
                        if (category == 2) {
                            OptionMenu.getInstance().enter(GameCanvas.session);
                            return;
                        }
                        return;
                    }
                case 7:
                    if (category == 0) {
                        PrintStream out = System.out;
                        new AboutScreen().show();
                        return;
                    } else {
                        if (category == 7) {
                            // After the dialog is opened, it is also made the canvas's current
                            // screen directly.
                            GameCanvas.dialogs.open(strings[5], new NewGameAction(), 1, 100, false);
                            GameCanvas.currentScreen = GameCanvas.dialogs;
                            return;
                        }
                        if (category == 6) {
                            // platformRequest can throw, for example when the request cannot be
                            // handled. Any exception is printed and the menu stays as it was.
                            try {
                                if (GameMidlet.extra == "") {
                                    return;
                                }
                                GameMidlet.instance.platformRequest(GameMidlet.extra);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            if (category == 2) {
                                TabbedListScreen.getInstance().enter(GameCanvas.session);
                                return;
                            }
                            if (category == 1) {
                                GameCanvas.listScreen.show();
                                // The list screen is shown first, then activated, pointed at the
                                // session's default slot and reloaded.
                                GameCanvas.listScreen.active = true;
                                GameCanvas.listScreen.slot = GameSession.defaultSlot;
                                GameCanvas.listScreen.reload();
                                return;
                            }
                            return;
                        }
                    }
                case 8:
                    // Row 8 goes back in category 2. In other categories it shows a message chosen
                    // by the profile: one when slot is -1, one with a no-op action on difficulty 0
                    // (text depending on unlocked), and otherwise one with a confirm action.
                    if (category == 2) {
                        Navigator.getInstance().back();
                        return;
                    }
                    if (GameCanvas.session.profile.slot == -1) {
                        GameCanvas.showMessage(strings[59]);
                        return;
                    }
                    if (GameCanvas.session.profile.difficulty == 0) {
                        GameCanvas.showMessage(GameProfile.unlocked ? strings[48] : strings[49], new NoAction(this));
                        return;
                    } else {
                        GameCanvas.showMessage(strings[7], new ConfirmAction(this));
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Shows the shared item screen, then opens the given category. In touch mode it passes the
     * screen's own touch codes, and otherwise a fixed code list. The profile is assigned only
     * after open, right before refreshCatalog reads the catalogue.
     */
    public static void openScreen(int category) {
        ItemScreen.getInstance().show();
        ItemScreen.getInstance().open(category,
                ItemScreen.getInstance().touchMode,
                ItemScreen.getInstance().touchMode
                ? ItemScreen.getInstance().touchCodes : new byte[]{0,1,2,3,4,5,6, 31});

        ItemScreen.currentProfile = GameCanvas.session.profile;
        ItemScreen.getInstance().refreshCatalog();
    }

    /**
     * Resets to the top level with every category listed and the selection on row 0. Row 1's entry
     * 5 label follows the current music setting when Settings exists. The trailing update
     * recomputes maxScroll with the real row height, replacing the 18 px estimate here.
     */
    public void show() {
        subCount = items.length;
        selected = 0;
        category = -1;
        maxScroll = subCount * 18 - panelHeight;
        scrollPos = 0;
        scrollTarget = 0;
        if (Settings.instance != null) {
            if (Settings.instance.music == 1) {
                items[1][5] = strings[60];
            } else {
                items[1][5] = strings[8];
            }
        }
        super.show();
        update();
    }

    /**
     * Static bridges that let helper action classes trigger activation and read the item table
     * without access to private members.
     */
    static void activate(MainMenu menu) {
        menu.activate();
    }

    static String[][] itemsOf(MainMenu menu) {
        return menu.items;
    }

    // Decodes the string table from two packed segments of length-prefixed chunks.
    public static void initStrings() {
        // Table size is fixed at 71. Every slot is pre-filled so any index the packed data does
        // not reach still holds a non-null String.
        String[] decoded = new String[71];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // The first chunk's length is given here. After that, each chunk is followed by one char
        // holding the next chunk's length, and pos++ steps over that char before each read.
        char chunkLength = '\b';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer:
        while (length > 0) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            // pass -1 marks the first segment. When it runs out, the default branch loads the
            // second segment, whose first chunk length is 17, and sets pass to 0. When pass 0 runs
            // out, the outer loop is left.
            int pass = -1;
            while (true) {
                String value = decodeString(toXorChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0011';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
    }

	/**
	 * Chunks shorter than 2 chars get an extra XOR with 88 on their only char before the
	 * positional XOR in decodeString. Longer chunks pass through unchanged.
	 */
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		if (chars.length < 2) {
			chars[0] ^= 88;
		}
		return chars;
	}

	/**
	 * XORs each char with a key chosen by its index mod 7: 84, 40, 127, 28, 110 and 74 for
	 * remainders 0 to 5, and the default 88 for remainder 6. Example: index 9 has remainder 2, so
	 * it uses 127. The result is interned, so equal decoded labels are the same String instance.
	 */
	private static String decodeString(char[] src) {
		for (int idx = 0, len = src.length; idx < len; idx++) {
			char c0 = src[idx];
			int off = 88;

			switch (idx % 7) {
			case 0:
				off = 84;
				break;
			case 1:
				off = 40;
				break;
			case 2:
				off = 127;
				break;
			case 3:
				off = 28;
				break;
			case 4:
				off = 110;
				break;
			case 5:
				off = 74;
			}

			c0 = (char) (c0 ^ off);
			src[idx] = c0;
		}
		String nstr = new String(src);

		return nstr.intern();
	}

 /**
  * Drops the singleton and the string table. initStrings runs only from the static initializer, so
  * nothing here reloads the table.
  */
 public static void clears() {
    	 instance = null;
    	 strings = null;
     }
}
