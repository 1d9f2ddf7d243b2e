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
        Phone.enterWorld("buyer");
        server = Phone.standIn.gameServer();
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 5000 && GameCanvas.world.player.equipment.size() == 1, 5000));
    }

    /** The server opens the NPC's priced menu; fire on its entry at that index. */
    private static void pickPricedEntry(int index) throws InterruptedException {
        server.push(120, w -> { });
        assertTrue(Phone.waitFor(() -> GameCanvas.popupMenu.visible, 5000));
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
        Phone.useNpc(21, 1);
        assertTrue(Phone.waitFor(() -> server.received(115) && GameCanvas.popupMenu.visible, 5000));
        Phone.pick(1);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNotNull("a question", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 4960, 5000));
        assertArrayEquals(new byte[] {0}, server.lastPayload(55));
    }

    @Test
    public void g1b_tooLittleMoneyIsRefusedAndNothingIsSent() throws Exception {
        server.push(85, w -> {
            w.writeByte(0);
            w.writeLong(10);
            w.writeInt(30);
            w.writeByte(1);
            w.writeInt(0);
            w.writeByte(0);
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 10, 5000));
        byte[] before = server.lastPayload(55);
        // the third entry: both parts, 40
        pickPricedEntry(2);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNull("a message, not a question", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
        Phone.frames(10);
        assertSame(before, server.lastPayload(55));
        assertEquals(10, GameCanvas.world.player.gold);
    }

    /** Whether each of the SMS send's two ends ran. */
    private static final boolean[] ended = new boolean[2];

    private static void sendSms() throws InterruptedException {
        ended[0] = ended[1] = false;
        GameMidlet.startTask("sms://5550100", "BUY 7", () -> ended[0] = true, () -> ended[1] = true);
        assertTrue(Phone.waitFor(() -> ended[0] || ended[1], 5000));
    }

    @Test
    public void g4a_anSmsPurchaseFailsWithoutATransportAndStaysUnpaid() throws Exception {
        sendSms();
        assertFalse("paid", ended[0]);
        assertTrue("the failure path", ended[1]);
    }

    @Test
    public void g4b_anSmsGoesToTheNumberWithTheKeywordAsItsText() throws Exception {
        String[] sent = new String[3];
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
                    }
                };
            }

            public Connection open(String name, int mode) {
                return open(name);
            }

            public Connection open(String name, int mode, boolean timeouts) {
                return open(name);
            }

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
        ImplFactory.registerGCF("sms", transport);
        try {
            sendSms();
        } finally {
            ImplFactory.unregistedGCF("sms", transport);
        }
        assertTrue("paid through the test's own transport", ended[0]);
        assertArrayEquals(new String[] {"sms://5550100", "sms://5550100", "BUY 7"}, sent);
    }

    /** A key on the phone's own screen (an LCDUI form), not the game canvas. */
    private static void formKey(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        Thread.sleep(100);
    }

    /** The soft key of the form's command of that type (Command.OK 4, Command.EXIT 7). */
    private static void formCommand(Form form, int type) throws Exception {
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
        formKey(-2);
        formKey(-2);
        formKey(-5);
        assertEquals(2, ((ChoiceGroup) form.get(0)).getSelectedIndex());
        assertTrue("the third mode brings the text field", form.get(1) instanceof TextField);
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
        new ScrollList();
        assertEquals("the saved server list is still its own", 2, ScrollList.levels.length);
    }
}
