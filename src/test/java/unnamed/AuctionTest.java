package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/**
 * The auction house (InventoryScreen), opened from its NPC in the world, against the
 * stand-in game server. The steps run in order on one running program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuctionTest {
    private static InventoryScreen screen;
    private static GameServer server;

    @BeforeClass
    public static void openTheAuctionHouse() throws Exception {
        Phone.enterWorld("bidder");
        server = Phone.standIn.gameServer();
        screen = GameCanvas.listScreen;
        // fire on NPC 25 (function 21, tile 12, 12), reached round the monster; entry 1 of its menu
        Phone.walkTo(4, 11);
        Phone.walkTo(10, 12);
        Phone.useNpc(25, 1);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == screen, 5000));
    }

    /** Up until the tab row has the focus, then left or right to the tab, then down into it. */
    private static void toTab(int tab) throws InterruptedException {
        if (screen.showingDetail) {
            Phone.press(-7);
        }
        for (int i = 0; i < 10 && !screen.collapsed; i++) {
            Phone.press(-1);
        }
        for (int i = 0; i < 6 && screen.tabIndex != tab; i++) {
            Phone.press(-4);
        }
        assertEquals("dialog " + GameCanvas.activeDialog + ", menu " + GameCanvas.popupMenu.visible, tab, screen.tabIndex);
        Phone.press(-2);
    }

    /** Opens the left key's menu, or the fire key's, and picks entry n. */
    private static void pick(int key, int n) throws InterruptedException {
        Phone.press(key);
        assertTrue(GameCanvas.popupMenu.visible);
        for (int i = 0; i < n; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    private static int[] keys(int section) {
        Vector v = (Vector) InventoryScreen.sections.elementAt(section);
        int[] keys = new int[v.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = ((Unit) v.elementAt(i)).level;
        }
        return keys;
    }

    /** Fire on the selected row; with a touch screen, fire again on the one entry of the menu that opens. */
    private static void look() throws InterruptedException {
        Phone.press(-5);
        if (GameCanvas.touchMode) {
            Phone.press(-5);
        }
    }

    private static boolean waitKeys(int section, int... expected) throws InterruptedException {
        return Phone.waitFor(() -> Arrays.equals(keys(section), expected), 5000);
    }

    @Test
    public void d1_searchWithTheFilterRowsThenPageAndLookAtOne() throws Exception {
        assertTrue(waitKeys(0, 1008, 1007, 1006));
        toTab(1);
        assertTrue(screen.listMode);
        assertEquals(0, screen.selectedIndex);
        pick(-5, 4);                      // category: the fifth of the list (code 4)
        Phone.press(-2);
        Phone.press(-5);                  // level: typed
        Phone.type("10");
        Phone.press(-5);
        Phone.press(-2);
        pick(-5, 1);                      // option 1
        Phone.press(-2);
        pick(-5, 1);                      // sort 1: price, highest first
        Phone.press(-2);
        pick(-5, 2);                      // count 2: upgraded at least twice
        pick(-6, 0);                      // search
        Phone.assertSent(-51, new byte[] {4, 0, 0, 0, 10, 1, 1, 2});
        assertTrue(waitKeys(1, 1005, 1008, 1001));
        assertFalse(screen.listMode);
        assertEquals(2, InventoryScreen.tabWidths[1]);
        pick(-6, 2);                      // the next page
        Phone.assertSent(-53, new byte[] {1, 0, 1});
        assertTrue(waitKeys(1, 1007));
        Phone.press(-2);
        look();
        assertTrue(screen.showingDetail);
        // listings come from the server already read; an item of one's own bag is marked read when looked at
        toTab(3);
        assertEquals(601, ((Unit) ((Vector) InventoryScreen.sections.elementAt(3)).elementAt(0)).level);
        look();
        assertTrue(screen.showingDetail);
        Phone.assertSent(-50, new byte[] {2, 0x59, 0, 0});
    }

    @Test
    public void d2a_bidOnAListingThenBuyItOut() throws Exception {
        toTab(0);
        Phone.press(-2);
        Phone.press(-2);
        assertEquals(1006, keys(0)[screen.selectedIndex]);
        pick(-6, 1);                      // bid: above the bid of 50, below the price of 800
        Phone.type("700");
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        Phone.assertSent(-54, new byte[] {3, (byte) 0xEE, 0, 0, 2, (byte) 0xBC});
        // the bag comes first, then the lists
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 4300
                && ((Unit) ((Vector) InventoryScreen.sections.elementAt(0)).elementAt(2)).count == 700, 5000));
        pick(-6, 0);                      // buy out, confirmed
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        Phone.assertSent(-55, new byte[] {3, (byte) 0xEE});
        assertTrue(waitKeys(4, 1006));
        assertEquals(3500, GameCanvas.world.player.gold);
        assertEquals(700, InventoryScreen.gold);  // the bid of 700 came back to the balance
        assertTrue(waitKeys(0, 1008, 1007, 1005));
    }

    @Test
    public void d2b_aBidOutsideTheLimitsIsRefusedUnsent() throws Exception {
        toTab(1);
        pick(-6, 3);                      // the page before
        assertTrue(waitKeys(1, 1005, 1008, 1001));
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        byte[] before = server.lastPayload(-54);
        pick(-6, 1);                      // bid on 1001: above 200, below 1500
        Phone.type("150");
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        Phone.frames(5);
        assertSame(before, server.lastPayload(-54));
        pick(-6, 1);                      // within them it goes out
        Phone.type("300");
        Phone.press(-5);
        Phone.press(-5);
        Phone.assertSent(-54, new byte[] {3, (byte) 0xE9, 0, 0, 1, 0x2C});
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 3200, 5000));
        assertTrue(waitKeys(2, 1001));    // the listings one has bid on
    }

    @Test
    public void d3a_listAnItemOfTheBagWithALowestBidAndAPrice() throws Exception {
        toTab(3);
        assertEquals(601, keys(3)[screen.selectedIndex]);
        Phone.press(-6);
        Phone.type("100");                // the lowest bid
        Phone.press(-5);
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        Phone.type("900");                // the price
        Phone.press(-5);
        Phone.assertSent(-56, new byte[] {2, 0x59, 0, 0, 0, 100, 0, 0, 3, (byte) 0x84});
        assertTrue(waitKeys(5, 1009));    // one's own listings
        assertTrue(waitKeys(3, 602, 605)); // it left the bag
        assertTrue(waitKeys(0, 1009, 1008, 1007));
        Unit listed = (Unit) ((Vector) InventoryScreen.sections.elementAt(0)).elementAt(0);
        assertEquals("bidder", listed.detail);
        assertEquals(100, listed.count);
        assertEquals(900, listed.cost);
    }

    @Test
    public void d3b_oneCannotBuyOnesOwnListing() throws Exception {
        toTab(0);
        byte[] before = server.lastPayload(-55);
        pick(-6, 0);                      // buy out 1009, one's own
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        Phone.frames(5);
        assertSame(before, server.lastPayload(-55));
        assertTrue(waitKeys(0, 1009, 1008, 1007));
    }

    @Test
    public void d4_collectTheBalanceThenAnItemOfTheProceeds() throws Exception {
        toTab(4);
        assertEquals(700, InventoryScreen.gold);
        Phone.press(-6);
        assertEquals(2, GameCanvas.popupMenu.items.size());
        Phone.press(-5);                  // the balance
        Phone.assertSent(-57, new byte[] {0});
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.gold == 3900 && InventoryScreen.gold == 0, 5000));
        Phone.press(-6);
        assertEquals("with no balance only the item's entry is left", 1, GameCanvas.popupMenu.items.size());
        Phone.press(-5);
        Phone.assertSent(-57, new byte[] {1, 3, (byte) 0xEE});
        assertTrue(waitKeys(4));
        assertTrue(waitKeys(3, 602, 605, 700)); // in the bag
        assertEquals(1, ((Unit) ((Vector) InventoryScreen.sections.elementAt(3)).elementAt(2)).templateId);
    }

    @Test
    public void d5_withdrawOnesListingThenClearTheFoundEntries() throws Exception {
        toTab(5);
        pick(-6, 0);                      // withdraw
        Phone.assertSent(-57, new byte[] {2, 3, (byte) 0xF1});
        assertTrue(waitKeys(5));
        assertTrue(waitKeys(4, 1009));    // back among the proceeds
        assertTrue(waitKeys(0, 1008, 1007, 1005));
        toTab(1);
        assertEquals(3, keys(1).length);
        pick(-6, 2);                      // clear
        assertEquals(0, keys(1).length);
        assertTrue(screen.listMode);
    }

    private static int labelWidth() {
        return Phone.intField(InventoryScreen.class, null, "maxLabelWidth");
    }

    @Test
    public void d6_openedAgainTheValuesStandWhereTheyStood() throws Exception {
        int width = labelWidth();
        for (int i = 0; i < 5 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
        Phone.useNpc(25, 1);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == screen, 5000));
        assertEquals(width, labelWidth());
    }

    @Test
    public void d7_aUnitWithoutSocketsLookedAtAfterOneWithShowsNone() throws Exception {
        server.push(56, w -> {                // the bid-on list: a unit with two sockets, then one without
            w.writeByte(2);
            w.writeByte(2);
            for (int sockets = 2; sockets >= 0; sockets -= 2) {
                w.writeShort(1100 + sockets);
                w.writeByte(0);
                w.writeShort(1);
                // upgrade, ammo, max health, health, sockets filled, sockets, grade, weapon, mode, tier, type, special
                w.write(new byte[] {0, 0, 0, 100, 0, 100, 0, (byte) sockets, 1, -1, 0, -1, 2, 0});
                w.writeUTF("unit");
                w.writeUTF("merchant");
                w.writeUTF("");
                w.writeInt(900);
                w.writeInt(0);
                w.writeLong(System.currentTimeMillis() + 86400000L);
                w.writeUTF("");
                w.writeByte(0);
            }
            w.writeShort(1);
        });
        assertTrue(waitKeys(2, 1102, 1100));
        toTab(2);
        look();
        assertEquals(2, ((byte[]) Phone.field(InventoryScreen.class, screen, "slotIcons")).length);
        Phone.press(-7);
        Phone.press(-2);
        look();
        assertTrue(screen.showingDetail);
        assertNull(Phone.field(InventoryScreen.class, screen, "slotIcons"));
    }
}
