package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import NorveFen.GameMidlet;
import standin.GameServer;

/**
 * The in-game main menu and what its rows lead to, the settings and the tools (jobs H1-H9), from
 * the world as a player goes, against the stand-in game server. The steps run in order on one
 * running program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    @BeforeClass
    public static void intoTheWorld() throws Exception {
        Phone.enterWorld("menus");
    }

    /** Back in the world, as the screens' own back keys leave it. */
    private static void toWorld() throws InterruptedException {
        GameCanvas.closeDialog();
        GameCanvas.popupMenu.visible = false;
        GameCanvas.world.show();
        Phone.frames(2);
    }

    /** Opens the main menu with the left soft key and picks a row, then (sub >= 0) a row of its submenu. */
    private static void pick(int row, int sub) throws InterruptedException {
        toWorld();
        Phone.press(-6);
        assertSame("the left soft key opens the main menu", MenuScreen.getInstance(), GameCanvas.currentScreen);
        for (int i = 0; i < row; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        for (int i = 0; i < sub; i++) {
            Phone.press(-2);
        }
        if (sub >= 0) {
            Phone.press(-6);
        }
        Phone.frames(3);
    }

    /** A tap in the middle of the screen at y, held over a frame as a finger is, so the press is seen apart from the release. */
    private static void heldTap(int y) throws InterruptedException {
        GameCanvas.instance.pointerPressed(GameCanvas.centerX, y);
        Phone.frames(2);
        GameCanvas.instance.pointerReleased(GameCanvas.centerX, y);
        Phone.frames(2);
    }

    private static Object shown() {
        return GameCanvas.activeDialog != null ? GameCanvas.activeDialog : GameCanvas.currentScreen;
    }

    private static GameServer server() {
        return Phone.standIn.gameServer();
    }

    /** Waits for a request of this type other than the last one before (null: none yet) and returns its payload. */
    private static DataInputStream sent(int type, byte[] before) throws InterruptedException {
        assertTrue("request " + type + " was sent", Phone.waitFor(() -> server().lastPayload(type) != null && server().lastPayload(type) != before, 3000));
        return new DataInputStream(new ByteArrayInputStream(server().lastPayload(type)));
    }

    private static DataInputStream sent(int type) throws InterruptedException {
        return sent(type, null);
    }

    /** Holds a key for a few frames, as a player's step does. */
    private static void hold(int keyCode) throws InterruptedException {
        GameCanvas.instance.keyPressed(keyCode);
        Phone.frames(3);
        GameCanvas.instance.keyReleased(keyCode);
        Phone.frames(2);
    }

    /** What the phone shows when it shows a host screen (an LCDUI form or alert) instead of the canvas. */
    private static Displayable host() {
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    /** The form the phone shows, once it shows one. */
    private static Form form() throws InterruptedException {
        assertTrue("a form is shown", Phone.waitFor(() -> host() instanceof Form, 3000));
        return (Form) host();
    }

    private static void assertOnCanvas() throws InterruptedException {
        assertTrue("back on the game's canvas", Phone.waitFor(() -> host() == GameCanvas.instance, 3000));
    }

    /** Presses the command of this type on the host screen shown, as the phone's soft keys do. */
    private static void command(int type) throws Exception {
        Displayable d = host();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector) commands.invoke(d)) {
            if (((Command) c).getCommandType() == type) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, d);
                Phone.frames(3);
                return;
            }
        }
        throw new AssertionError("no command of type " + type);
    }

    /** Picks the entry at this place of the popup menu shown, with the arrow keys and fire. */
    private static void choose(int entry) throws InterruptedException {
        assertTrue("a popup menu is shown", GameCanvas.popupMenu.visible);
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    @Test
    public void h1_everyRowOpensWhatItLeadsTo() throws Exception {
        // a submenu opens in place, the right soft key goes back to the top list, then to the world
        pick(2, -1);
        assertEquals(2, MenuScreen.getInstance().openedIndex);
        Phone.press(-7);
        assertEquals(-1, MenuScreen.getInstance().openedIndex);
        assertEquals(2, MenuScreen.getInstance().selectedIndex);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        // a tap (held over a frame, as a finger is) picks a row, a tap on the picked row opens it at its first entry
        toWorld();
        Phone.press(-6);
        MenuScreen menu = MenuScreen.getInstance();
        int row2 = (GameCanvas.screenHeight - menu.menuHeight) / 2 + 2 * menu.rowHeight + menu.rowHeight / 2;
        for (int i = 0; i < 2; i++) {
            heldTap(row2);
        }
        assertEquals(2, menu.openedIndex);
        assertEquals(0, menu.selectedIndex);
        // scrolled to its end, a tap below the submenu's last entry picks that entry, not a row it hasn't
        for (int i = 0; i < 8; i++) {
            Phone.press(-2);
        }
        int bottom = (GameCanvas.screenHeight + menu.menuHeight) / 2 - 1;
        heldTap(bottom);
        assertEquals(menu.itemCount - 1, menu.selectedIndex);

        int[] tabs = {0, 3, 2, 1, 4, 7};
        for (int sub = 0; sub < tabs.length; sub++) {
            pick(2, sub);
            assertSame("2/" + sub, PageScreen.getInstance(), GameCanvas.currentScreen);
            assertEquals("2/" + sub, tabs[sub], PageScreen.selectedIndex);
        }
        pick(2, 6);
        assertSame(ShopScreen.getInstance(), GameCanvas.currentScreen);
        pick(2, 8);
        assertTrue(Phone.waitFor(() -> server().received(47), 2000));
        pick(4, -1);
        assertSame(PageScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals(6, PageScreen.selectedIndex);
        pick(5, -1);
        assertSame(GameCanvas.options, GameCanvas.currentScreen);

        // the chat and community rows (6) and the team row (7, no team yet): each opens its screen or asks for its list
        pick(6, 0);
        assertSame(ChatPanel.getInstance(), GameCanvas.currentScreen);
        pick(6, 1);
        assertSame(PageScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals(5, PageScreen.selectedIndex);
        pick(6, 2);
        assertSame("no friends pending: a notice", GameCanvas.dialogBox, GameCanvas.activeDialog);
        byte[] page = server().lastPayload(40);
        pick(6, 3);
        assertEquals(4, sent(40, page).readByte());
        pick(6, 6);
        assertSame(GroupList.instance, GameCanvas.currentScreen);
        page = server().lastPayload(40);
        pick(7, 0);
        assertEquals(5, sent(40, page).readByte());
        pick(7, 1);
        assertTrue(Phone.waitFor(() -> server().received(41), 2000));

        // save the game: the hotkeys are kept with the character's name, and the menu closes
        pick(3, -1);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        byte[] saved = SaveStorage.load("" + 2);
        assertNotNull(saved);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved));
        assertEquals(GameCanvas.world.player.name, in.readUTF());
        assertEquals("two rows of five hotkeys, four bytes each", 40, in.available());
    }

    @Test
    public void h2_theHelpPageAndTheGuideListsTheServerFills() throws Exception {
        pick(1, 3);
        assertSame(TextScreen.getInstance(), GameCanvas.currentScreen);
        assertTrue("the help text comes from the server", Phone.waitFor(() -> TextScreen.getInstance().lines != null, 3000));
        assertNull(GameCanvas.activeDialog);

        pick(2, 7);
        TabbedListScreen guides = TabbedListScreen.getInstance();
        assertSame(guides, GameCanvas.currentScreen);
        assertEquals("the server's two guide tabs", 2, TabbedListScreen.itemLists.size());
        while (guides.selectedItem != 1) {
            Phone.press(-2);
        }
        Phone.press(-5);
        assertTrue(guides.contentVisible);
        assertEquals("the row's name, then its lines", "Menu", guides.contentLines[0]);
        Phone.press(-7);
        assertFalse(guides.contentVisible);
        Phone.press(-4);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals("the second tab's row", "Potions", guides.contentLines[0]);
        Phone.press(-7);
        Phone.press(-7);
        assertSame("back to the world it was opened over", GameCanvas.world, GameCanvas.currentScreen);
    }

    @Test
    public void h3_theHudFormIsSavedReadAgainAndTurnsHudLinesOff() throws Exception {
        pick(0, 7);
        Form form = form();
        ChoiceGroup lines = (ChoiceGroup) form.get(1);
        assertEquals(4, lines.size());
        lines.setSelectedIndex(0, false);
        lines.setSelectedIndex(2, false);
        command(Command.OK);
        assertOnCanvas();
        assertFalse(SettingsMenu.selections[0]);
        assertTrue(SettingsMenu.selections[1]);
        assertFalse(SettingsMenu.selections[2]);

        // read again as the program does at its start
        SettingsMenu.selections = new boolean[] {true, true, true, true, true};
        SettingsMenu.loadSettings();
        assertFalse(SettingsMenu.selections[0]);
        assertTrue(SettingsMenu.selections[1]);
        assertFalse(SettingsMenu.selections[2]);
        assertTrue(SettingsMenu.selections[3]);

        // the back command keeps what was saved
        pick(0, 7);
        ((ChoiceGroup) form().get(1)).setSelectedIndex(0, true);
        command(Command.CANCEL);
        assertOnCanvas();
        assertFalse(SettingsMenu.selections[0]);
    }

    @Test
    public void h4_displayAndModeTogglesAndTheLimitedModeStays() throws Exception {
        int mode = GameCanvas.world.hudMode;
        pick(1, 0);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        assertEquals((mode + 1) % 3, GameCanvas.world.hudMode);
        pick(1, 2);
        assertEquals((mode + 2) % 3, GameCanvas.world.hudMode);

        pick(1, 5);
        assertTrue(GameCanvas.world.hasBoss);
        assertEquals(5, sent(46).readByte());
        assertSame("the switch is told", GameCanvas.dialogBox, GameCanvas.activeDialog);
        pick(1, 5);
        assertFalse(GameCanvas.world.hasBoss);
        assertTrue(Phone.waitFor(() -> server().lastPayload(46)[0] == 4, 3000));

        assertFalse("no toggle passes the full-version check", GameCanvas.fullVersion);
        assertFalse(GameCanvas.optionsUnlocked);
    }

    @Test
    public void h5_theWorldMapOpensOnTheCurrentMapAndGoesToTheChosenOne() throws Exception {
        pick(1, 1);
        assertSame(TitledPanel.getInstance(), GameCanvas.currentScreen);
        SelectionState maps = (SelectionState) TitledPanel.getInstance().child;
        assertEquals("the map the character is on (map 1)", 1, maps.index);
        Phone.press(-4);
        Phone.press(-4);
        assertEquals(3, maps.index);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        DataInputStream go = sent(5);
        assertEquals("map 3", 3, go.readShort());
        assertTrue(Phone.waitFor(() -> Transition.mapId == 3, 3000));

        // the destination picked on the map overlay is kept and shown again
        pick(1, 7);
        assertSame(GameCanvas.mapScreen, GameCanvas.activeDialog);
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
        assertEquals(2, GameSession.font.mapId);
        pick(1, 7);
        assertEquals(2, GameCanvas.mapScreen.selectedValue);
        Phone.press(-7);

        // the world map opens on the map gone to, and goes back to map 1
        byte[] before = server().lastPayload(5);
        pick(1, 1);
        maps = (SelectionState) TitledPanel.getInstance().child;
        assertEquals(3, maps.index);
        Phone.press(-3);
        Phone.press(-3);
        Phone.press(-7);
        assertEquals(1, sent(5, before).readShort());
        assertTrue(Phone.waitFor(() -> Transition.mapId == 1, 3000));
    }

    @Test
    public void h6_autoPlayThresholdsAndTogglesDriveTheWorld() throws Exception {
        pick(5, -1);
        SlotMenu options = GameCanvas.options;
        assertSame(options, GameCanvas.currentScreen);
        Phone.press(-2);
        Phone.press(-7);
        Phone.press(-7);
        Phone.type("150");
        Phone.press(-5);
        assertSame("over 100 is refused", GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        Phone.press(-7);
        Phone.press(-7);
        Phone.press(-7);
        Phone.type("80");
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue("row 3: the PK switch", options.flagToggled);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue("row 4: revive by itself", SlotMenu.autoRevive);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        choose(0);
        assertEquals(80, SlotMenu.hpThreshold);
        assertTrue(options.autoHeal);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        assertTrue("healing runs", GameSession.autoAttack);
        assertFalse("fighting does not", GameSession.connected);

        // above the threshold nothing is used; under it the potion key, whose potion 1 the bag has none of, points at
        // potion 2 and uses it
        server().push(64, w -> { w.writeShort(0); w.writeInt(100); w.writeInt(50); w.writeShort(0); w.writeInt(90); });
        Phone.frames(30);
        assertFalse(server().received(104));
        server().push(64, w -> { w.writeShort(0); w.writeInt(100); w.writeInt(50); w.writeShort(0); w.writeInt(50); });
        assertTrue("under 80%: the hp potion key", Phone.waitFor(() -> server().received(104), 5000));

        // fighting: the world fights by itself until the player walks
        pick(5, -1);
        Phone.press(-5);
        choose(1);
        assertTrue(options.autoFight);
        assertTrue(GameSession.connected);
        hold(-1);
        assertFalse("a step of the player's own stops it", GameSession.connected);

        // all, with the other player as the target: the world fights no one, in rounds a second apart; the shown hp under
        // the threshold, the potion key's potion 2 goes out, and the shown hp gains its 30 (the server, at full hp, agrees)
        GameSession world = GameCanvas.world;
        Phone.walkTo(5, 8);
        Phone.tapOn(2);
        pick(5, -1);
        Phone.press(-5);
        choose(2);
        assertTrue(options.autoAll);
        long before = SlotMenu.nextAutoTick;
        assertTrue(Phone.waitFor(() -> SlotMenu.nextAutoTick != before, 3000));
        long round = SlotMenu.nextAutoTick;
        assertTrue(Phone.waitFor(() -> SlotMenu.nextAutoTick != round, 3000));
        assertTrue("the next round comes a second later at the soonest (in tenths)", SlotMenu.nextAutoTick - round >= 10);
        assertEquals(100, world.player.hp);
        int potions = server().count(104);
        server().push(64, w -> { w.writeShort(0); w.writeInt(100); w.writeInt(50); w.writeShort(0); w.writeInt(70); });
        assertTrue("under the threshold the potion goes out", Phone.waitFor(() -> server().count(104) > potions, 10000));
        assertEquals(2, sent(104).readShort());
        assertTrue("70 + 30", Phone.waitFor(() -> world.player.hp == 100, 3000));

        // revive: beside the monster, with it as the target, the world fights by itself until the character falls; with
        // revive on it revives by itself, without the question, on the frame after the fall (so the revive is what is waited on)
        int revives = server().count(101);
        Phone.walkTo(8, 5);
        Actor monster = world.findByKey((short) 10);
        Phone.tapOn(10);
        assertSame(monster, world.target);
        pick(5, -1);
        Phone.press(-5);
        choose(2);
        assertTrue(options.autoAll);
        assertTrue("the monster's strikes fell the character, which revives", Phone.waitFor(() -> server().count(101) > revives, 20000));
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.hp == 100, 3000));
        assertFalse("no revive question (the guide's may be up: the same map again)",
                GameCanvas.activeDialog == GameCanvas.dialogBox && GameCanvas.dialogBox.leftItem.action instanceof ReviveAction);
        assertTrue("the server's map ends the wait: the world is shown again", Phone.waitFor(() -> GameCanvas.currentScreen == GameCanvas.world, 3000));
    }

    @Test
    public void h7_theKeyMacroIsRecordedSavedAndReplayedOnItsKey() throws Exception {
        toWorld();
        Phone.tap(GameCanvas.centerX, 5);
        assertTrue("the banner's menu", GameCanvas.popupMenu.visible);
        assertEquals("full screen, key macro, letter input", 3, GameCanvas.popupMenu.items.size());
        // a tap on the second row of the menu picks the key macro
        Phone.tap(GameCanvas.centerX, GameCanvas.popupMenu.listY + 2 + BaseScreen2.contentTop * 3 / 2);
        Form form = form();
        ((TextField) form.get(0)).setString("x");
        ((TextField) form.get(1)).setString("35");
        command(Command.OK);
        assertTrue("a sequence that is no key list is refused", Phone.waitFor(() -> host() instanceof Alert, 3000));
        command(Command.OK);
        Form asked = form;
        assertTrue("dismissed, the form is back", Phone.waitFor(() -> host() == asked, 3000));
        ((TextField) form.get(0)).setString("-6,");
        command(Command.OK);
        assertTrue("a key without its delay is refused", Phone.waitFor(() -> host() instanceof Alert, 3000));
        command(Command.OK);
        assertTrue(Phone.waitFor(() -> host() == asked, 3000));
        ((TextField) form.get(0)).setString("-6,0");
        ((TextField) form.get(2)).setString("2000");
        command(Command.OK);
        assertTrue(Phone.waitFor(() -> host() == GameCanvas.instance, 3000));

        // its key replays the left soft key, which opens the main menu; the key again stops it
        Phone.press('#');
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == MenuScreen.getInstance(), 3000));
        Phone.press('#');
        // started again while the first replay still waits out its delay: still one replay
        Phone.press('#');
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> java.util.Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getMethodName().equals("run") && f.getClassName().equals(KeySequenceScreen.class.getName())))
                .count());
        Phone.press('#');
        toWorld();

        // kept for the next start, and holding its key opens the form again with it
        KeySequenceScreen.cinitclone();
        GameCanvas.instance.keyRepeated('#');
        form = form();
        assertEquals("-6,0", ((TextField) form.get(0)).getString());
        assertEquals("35", ((TextField) form.get(1)).getString());
        command(Command.BACK);
        assertOnCanvas();
    }

    @Test
    public void h7b_aTouchMenusLabelStandsInTheMiddleOfItsFrame() throws Exception {
        toWorld();
        assertTrue(GameCanvas.touchMode);
        Vector items = new Vector();
        items.addElement(new MenuItem("MMMMMM", null));
        ListScreen menu = GameCanvas.popupMenu;
        menu.setItems(items, 1);
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        image.getGraphics().fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        menu.paintList(image.getGraphics());
        menu.visible = false;
        // the label's pixels: in its row, neither the list's fill nor its highlight
        int left = GameCanvas.screenWidth, right = -1;
        int[] row = new int[GameCanvas.screenWidth];
        for (int y = menu.listTop + 3; y < menu.listTop + BaseScreen2.contentTop; y++) {
            image.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                int rgb = row[x] & 0xFFFFFF;
                if (rgb != 2181450 && rgb != 11495168 && rgb != 11908533 && rgb != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        int middle = Phone.intField(ListScreen.class, menu, "listX") + Phone.intField(ListScreen.class, menu, "listWidth") / 2;
        assertTrue("drawn", right >= 0);
        assertTrue("its middle " + (left + right) / 2 + ", the frame's " + middle, Math.abs((left + right) / 2 - middle) <= 3);
    }

    @Test
    public void h7a_theUnitStripScrollsToItsLastUnitWhenTheyDoNotFit() throws Exception {
        Unit unit = (Unit) Enemy.inventory.elementAt(0);
        int units = Enemy.inventory.size();
        byte group = unit.group;
        for (int i = 0; i < 6; i++) {
            Enemy.inventory.addElement(unit);
        }
        unit.group = 1;
        pick(0, 5);
        choose(0);
        ItemBarScreen bar = ItemBarScreen.getInstance();
        assertTrue("more units than the strip shows", ItemBarScreen.tabs.size() * 28 > ItemBarScreen.width);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-3);
        assertEquals("left from the first unit: the last", ItemBarScreen.tabs.size() - 1, bar.tabIndex);
        assertTrue("the strip scrolls to it", Phone.waitFor(() -> bar.tabScroll.position > 0, 3000));
        assertEquals("and no further than its end", ItemBarScreen.tabs.size() * 28 - (ItemBarScreen.width - 2), bar.tabScroll.maxScroll);
        toWorld();
        Enemy.inventory.setSize(units);
        unit.group = group;
    }

    @Test
    public void h8_theHelperTools() throws Exception {
        // the maps the current map leads to; one of them is asked for
        byte[] before = server().lastPayload(5);
        pick(0, 0);
        choose(0);
        assertEquals("map 1 leads to map 2", 2, sent(5, before).readShort());
        assertTrue(Phone.waitFor(() -> Transition.mapId == 2, 3000));

        // the ranking comes as a player list
        pick(0, 1);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == ItemListScreen.getInstance(), 3000));
        assertEquals(1, ItemListScreen.getInstance().items.size());

        // the filter cycles; the two name lists are typed, kept and read again at the start
        byte filter = GameData.tabIndex;
        pick(0, 2);
        choose(0);
        assertEquals((filter + 1) % GameData.itemNames.length, GameData.tabIndex);
        choose(1);
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        Phone.type("wolf");
        Phone.press(-5);
        assertEquals("wolf", GameData.questNames[3]);
        GameData.questNames[3] = "";
        GameData.loadRemoteData();
        assertEquals("wolf", GameData.questNames[3]);

        // the profile asks for the character's information
        pick(0, 3);
        DataInputStream profile = sent(-86);
        assertEquals(GameCanvas.world.player.id, profile.readShort());
        assertEquals(0, profile.readByte());

        // settings and about
        pick(0, 4);
        choose(1);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        pick(0, 4);
        choose(0);
        form();
        command(Command.EXIT);
        assertOnCanvas();

        // the team menu: its mode switches open the slot window in their mode; leaving is refused without the buff
        int[] modes = {4, -1, -1, 0, 2, 3};
        for (int entry = 0; entry < modes.length; entry++) {
            if (modes[entry] >= 0) {
                pick(0, 5);
                choose(entry);
                assertSame(ItemBarScreen.getInstance(), GameCanvas.currentScreen);
                assertEquals(modes[entry], ItemBarScreen.getInstance().mode);
            }
        }
        // mode 4, up to the list and the ore (30) into the first slot with fire; the materials come empty (39), then the refresh (54)
        pick(0, 5);
        choose(0);
        Phone.press(-1);
        Phone.press(-5);
        assertEquals(30, ItemBarScreen.primaryItem.id);
        server().push(39, w -> {
            w.writeShort(0);
            w.writeByte(0);
        });
        server().push(54, w -> {
            w.writeByte(1);
            w.writeUTF("");
            w.writeByte(0);
        });
        assertTrue("the ore left its slot", Phone.waitFor(() -> ItemBarScreen.primaryItem == null, 3000));
        Phone.press(-6);
        DataInputStream slots = sent(-80);
        assertEquals(4, slots.readByte());
        slots.readShort();
        assertEquals("no first item", -1, slots.readShort());
        pick(0, 5);
        choose(1);
        assertSame("no leaving without the buff", GameCanvas.dialogBox, GameCanvas.activeDialog);
        pick(0, 5);
        choose(6);
        assertFalse(ItemBarScreen.quickEnabled);
        sent(52);
        pick(0, 5);
        choose(8);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);

        // back to the server list
        pick(0, 6);
        assertSame(ScrollList.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void h9_quitFromTheMenu() throws Exception {
        Phone.press(-5);
        Phone.type("menus");
        Phone.press(-2);
        Phone.type("pw");
        Phone.press(-6);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance(), 5000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == GameCanvas.world, 5000));
        pick(9, -1);
        assertTrue("the program has ended", Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance, 3000));
    }
}
