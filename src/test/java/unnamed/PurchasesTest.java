/*
 * Drives one running program, entered once as the player "buyer", through paid actions. These are
 * a priced NPC menu paid from gold, a purchase refused for too little gold, a unit upgrade whose
 * price is asked and then taken, an SMS purchase without and with a registered "sms" transport,
 * and the filter-words form saved and read back. JUnit runs the methods in name order, and each
 * one relies on what the previous ones left: g1b sets the gold to 10, which g2 first fails
 * against, and the 4960 left by g1a is the base of g2's final total. Requests are checked through
 * the server's record of each type's last payload and its count.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

import NorveFen.GameMidlet;
import standin.GameServer;

/**
 * Purchases, against the stand-in game server: the NPC's priced menu, the SMS purchase and the message
 * filter form. The steps run in order on one running program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchasesTest {
    private static GameServer server;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        // Runs once for the whole class, so every test shares this one program, its character and
        // its gold.
        Phone.enterWorld("buyer");
        server = Phone.standIn.gameServer();
        // A new character comes in with 5000 gold and one worn item; g1a's expected 4960 is this
        // 5000 less a price of 40.
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 5000 && GameCanvas.world.player.equipment.size() == 1, 5000));
    }

    /** The server opens the NPC's priced menu; fire on its entry at that index. */
    private static void pickPricedEntry(int index) throws InterruptedException {
        // A packet of type 120 with an empty payload; the client answers it by opening the priced
        // popup menu, which is waited for below.
        server.push(120, w -> { });
        assertTrue(Phone.waitFor(() -> GameCanvas.popupMenu.visible, 5000));
        // The menu opens on entry 0, so index presses of down reach entry index before fire; for
        // example, index 2 takes two downs.
        for (int i = 0; i < index; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    @Test
    public void g1a_aPricedEntryConfirmedIsPaidFromTheMoney() throws Exception {
        // fire on NPC 21 (function 2, tile 3, 12): entry 1 of the menu the server sends opens the priced menu;
        // its second entry: the armour, a tenth of the worn armour's value of 400
        Phone.walkTo(5, 11);
        // Entry 1 of NPC 21's function menu sends request 115; the server answers it with the
        // priced menu, which is waited for on the next line.
        Phone.useNpc(21, 1);
        assertTrue(Phone.waitFor(() -> server.received(115) && GameCanvas.popupMenu.visible, 5000));
        // Entry 1 costs a tenth of the worn armour's 400, which is 40, so the gold goes from 5000
        // to 4960 once the question is answered.
        Phone.pick(1);
        // A question dialog has a left item (yes), and a plain message has none; g1b relies on the
        // same difference.
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNotNull("a question", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 4960, 5000));
        // assertSent polls because the purchase request (type 55) may reach the server after the
        // local gold has already changed.
        Phone.assertSent(55, new byte[] {0});
    }

    @Test
    public void g1b_tooLittleMoneyIsRefusedAndNothingIsSent() throws Exception {
        // Sets the player's gold from the long field, here 10; only that effect is asserted, on
        // the next line.
        server.push(85, w -> {
            w.writeByte(0);
            w.writeLong(10);
            w.writeInt(30);
            w.writeByte(1);
            w.writeInt(0);
            w.writeByte(0);
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 10, 5000));
        // Keeps the last type-55 payload so that an identity check later can show that no new
        // purchase request replaced it.
        byte[] before = server.lastPayload(55);
        // the third entry: both parts, 40
        pickPricedEntry(2);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNull("a message, not a question", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
        // Gives any request ten frames to go out before checking that none did.
        Phone.frames(10);
        // assertSame compares identity with the array kept before, so the type-55 record must not
        // have been replaced.
        assertSame(before, server.lastPayload(55));
        assertEquals(10, GameCanvas.world.player.gold);
    }

    /**
     * From the world: the bag (main menu, row 2, entry 0), sorted first when asked (the server sends the bag
     * again, its gold with it); the first unit's menu, its upgrade, in the server's window the unit put in,
     * then the left key: the question of the price, which fire answers yes.
     */
    private static void upgradeFirstUnit(boolean sort) throws InterruptedException {
        // The right key backs out one screen per press; up to five presses reach the world from
        // wherever the last test left off.
        for (int i = 0; i < 5 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
        // Left, down, down, left, left: the main menu, down to its row 2, then entry 0, which
        // opens the bag.
        for (int key : new int[] {-6, -2, -2, -6, -6}) {
            Phone.press(key);
        }
        PageScreen panel = PageScreen.getInstance();
        // Screen type 0 is the bag page; the check waits until the panel is both current and
        // showing that page.
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 0, 3000));
        if (sort) {
            // Sorting sends request -91, and the server sends the bag again with the gold; gold
            // above 10 shows that reply was applied.
            int sorts = server.count(-91);
            Phone.press(-6);
            assertTrue(Phone.waitFor(() -> server.count(-91) > sorts && GameCanvas.world.player.gold > 10, 3000));
        }
        // The bag lists pending events, traps, items and pets first, then one cell for each item
        // kind held from index 1; the first unit's cell comes after them. For example, 1 event, no
        // traps, items or pets, and two item kinds held give cell 3.
        int cell = MapUnit.pendingEvents.size() + MapUnit.pendingTraps.size() + MapUnit.pendingItems.size() + Enemy.pets.size();
        for (int i = 1; i < GameCanvas.world.player.itemCounts.length; i++) {
            cell += GameCanvas.world.player.itemCounts[i] > 0 ? 1 : 0;
        }
        Phone.press(-2);
        // Right and left step the cursor one cell at a time toward cell, with at most 20 presses.
        for (int i = 0; i < 20 && panel.cursor != cell; i++) {
            Phone.press(panel.cursor < cell ? -4 : -3);
        }
        Phone.press(-5);
        Phone.press(-5);
        pickAction(UnitUpgradeAction.class);
        // Screen type 21 is the server's upgrade window; the five frames that follow let it draw
        // before keys move in it.
        assertTrue("the server's upgrade window", Phone.waitFor(() -> PageScreen.currentScreenType() == 21, 3000));
        Phone.frames(5);
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        // SlotClickAction puts the unit into the window's slot, and the left key then asks the
        // price.
        pickAction(SlotClickAction.class);
        Phone.press(-6);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNotNull("the price is asked", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
    }

    /**
     * Finds the first popup entry whose action is an instance of the given class, presses down
     * that many times from entry 0, then fire. It fails when no entry matches.
     */
    private static void pickAction(Class<?> action) throws InterruptedException {
        for (int i = 0; i < GameCanvas.popupMenu.items.size(); i++) {
            if (action.isInstance(((MenuItem) GameCanvas.popupMenu.items.elementAt(i)).action)) {
                for (int n = 0; n < i; n++) {
                    Phone.press(-2);
                }
                Phone.press(-5);
                return;
            }
        }
        throw new AssertionError("no " + action.getSimpleName() + " on the menu");
    }

    @Test
    public void g2_theUpgradesPriceIsRefusedWithTooLittleGoldThenTakenFromTheGold() throws Exception {
        // the gold the server said last (g1b): 10, under the price of a tenth of the unit's value
        upgradeFirstUnit(false);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNull("refused: a message", GameCanvas.dialogBox.leftItem);
        assertEquals(10, GameCanvas.world.player.gold);
        // No -63 request may go out for a refused upgrade.
        assertFalse(server.received(-63));
        Phone.press(-5);
        // the unit is taken out of the window again (its middle)
        PageScreen panel = PageScreen.getInstance();
        // Up leaves the slot, then right moves until the cursor sits in column 1, with at most
        // three presses.
        Phone.press(-1);
        for (int i = 0; i < 3 && panel.cursor % panel.columns != 1; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        pickAction(SlotClickAction.class);
        // Taking the unit out clears player.sprite, which holds the unit placed in the window.
        assertNull(GameCanvas.world.player.sprite);
        // This time the bag is sorted first, so the server's resent gold (4960 after g1a) replaces
        // the 10.
        upgradeFirstUnit(true);
        // pivotZ holds the price the panel asked; it must be a tenth of the placed unit's cost, so
        // a cost of 400 gives 40.
        int price = PageScreen.getInstance().pivotZ;
        assertEquals(((Unit) GameCanvas.world.player.sprite).cost / 10, price);
        assertTrue(Phone.waitFor(() -> server.received(-63), 3000));
        Phone.assertSent(-63, new byte[] {1});
        assertTrue("taken, here and on the server", Phone.waitFor(() -> GameCanvas.world.player.gold == 4960 - price, 3000));
        // Twenty more frames confirm that no later sync puts the old gold back.
        Phone.frames(20);
        assertEquals(4960 - price, GameCanvas.world.player.gold);
        // Returns to the world so that the tests after this one start there.
        for (int i = 0; i < 5 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
    }

    /** Whether each of the SMS send's two ends ran. */
    private static final boolean[] ended = new boolean[2];

    private static void sendSms() throws InterruptedException {
        // Reset before each send, because both SMS tests share this array.
        ended[0] = ended[1] = false;
        // startTask is given the address, the text, and a success runnable and a failure runnable;
        // the wait ends as soon as either one runs.
        GameMidlet.startTask("sms://5550100", "BUY 7", () -> ended[0] = true, () -> ended[1] = true);
        assertTrue(Phone.waitFor(() -> ended[0] || ended[1], 5000));
    }

    @Test
    public void g4a_anSmsPurchaseFailsWithoutATransportAndStaysUnpaid() throws Exception {
        // No "sms" connector is registered here, so the send fails and only the failure callback
        // runs.
        sendSms();
        assertFalse("paid", ended[0]);
        assertTrue("the failure path", ended[1]);
    }

    @Test
    public void g4b_anSmsGoesToTheNumberWithTheKeywordAsItsText() throws Exception {
        String[] sent = new String[3];
        boolean[] closed = new boolean[1];
        // A transport that records the opened name, the message address and the text, and flags
        // close; its send does nothing, so the send succeeds.
        ConnectorDelegate transport = new ConnectorDelegate() {
            public Connection open(String name) {
                sent[0] = name;
                return new MessageConnection() {
                    public Message newMessage(String type) {
                        return new TextMessage() {
                            public void setAddress(String address) {
                                sent[1] = address;
                            }

                            public void setPayloadText(String text) {
                                sent[2] = text;
                            }
                        };
                    }

                    public void send(Message message) {
                    }

                    public void close() {
                        closed[0] = true;
                    }
                };
            }

            // The other open variants go through the one-argument open, so whichever one the
            // client calls gets the recording connection.
            public Connection open(String name, int mode) {
                return open(name);
            }

            public Connection open(String name, int mode, boolean timeouts) {
                return open(name);
            }

            // Stream opens are not used for SMS, and each one fails with IOException.
            public java.io.DataInputStream openDataInputStream(String name) throws IOException {
                throw new IOException();
            }

            public java.io.DataOutputStream openDataOutputStream(String name) throws IOException {
                throw new IOException();
            }

            public java.io.InputStream openInputStream(String name) throws IOException {
                throw new IOException();
            }

            public java.io.OutputStream openOutputStream(String name) throws IOException {
                throw new IOException();
            }
        };
        // Registered for the "sms" scheme only for this send; the finally block removes it again
        // so that later code sees no transport.
        ImplFactory.registerGCF("sms", transport);
        try {
            sendSms();
        } finally {
            ImplFactory.unregistedGCF("sms", transport);
        }
        assertTrue("paid through the test's own transport", ended[0]);
        // Both the opened connection name and the message address are the full sms URL, and the
        // text is the keyword.
        assertArrayEquals(new String[] {"sms://5550100", "sms://5550100", "BUY 7"}, sent);
        // The close may come after the success callback has run, so it is waited for.
        assertTrue("the connection is closed", Phone.waitFor(() -> closed[0], 3000));
    }

    /** A key on the phone's own screen (an LCDUI form), not the game canvas: queued, handled in order on the host's event thread. */
    private static void formKey(int code) {
        // Both events go to the current LCDUI screen through the display access, which queues
        // them; they do not reach GameCanvas.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    }

    /** The soft key of the form's command of that type (Command.OK 4, Command.EXIT 7). */
    private static void formCommand(Form form, int type) throws Exception {
        // getCommands is not public on Displayable, so it is called by reflection. The first
        // command of the given type is then fired as if its soft key had been pressed.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector) commands.invoke(form)) {
            if (((Command) c).getCommandType() == type) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, form);
                return;
            }
        }
        throw new AssertionError("no command of type " + type);
    }

    @Test
    public void g5_theFilterWordsAreSavedAndReadAgainAtTheNextStart() throws Exception {
        // main menu, row 0, its entry 4: the settings menu; its first entry opens the form
        Phone.press(-6);
        Phone.press(-6);
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        Phone.press(-5);
        Display display = Display.getDisplay(GameMidlet.instance);
        assertTrue(Phone.waitFor(() -> display.getCurrent() instanceof Form, 5000));
        Form form = (Form) display.getCurrent();
        assertEquals("the modes alone while mode 0 is chosen", 2, form.size());
        // Two downs and fire select mode index 2 in the choice group; the form then puts a
        // TextField at index 1.
        formKey(-2);
        formKey(-2);
        formKey(-5);
        assertTrue(Phone.waitFor(() -> ((ChoiceGroup) form.get(0)).getSelectedIndex() == 2, 5000));
        assertTrue("the third mode brings the text field", Phone.waitFor(() -> form.get(1) instanceof TextField, 5000));
        ((TextField) form.get(1)).setString("trade,gold ");
        formCommand(form, Command.OK);
        assertTrue(Phone.waitFor(() -> display.getCurrent() == GameCanvas.instance, 5000));
        assertEquals("trade,gold", GameData.serverUrl);
        assertEquals(2, GameData.mode);

        // the next start: the values the class starts with, then what the program reads at its start
        GameData.serverUrl = "";
        GameData.mode = 0;
        GameData.loadRemoteData();
        assertEquals("trade,gold", GameData.serverUrl);
        // A fresh ScrollList reads the saved server list; its two entries show that saving the
        // filter did not overwrite it.
        new ScrollList();
        assertEquals("the saved server list is still its own", 2, ScrollList.levels.length);
    }
}
