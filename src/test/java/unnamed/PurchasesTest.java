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
        // the second entry: the armour, a tenth of the worn armour's value of 400
        pickPricedEntry(1);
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
}
