package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/**
 * The world screen's jobs (B1-B18), as a player plays them on one running program against the
 * stand-in's map: its monster, NPCs, portals, a second player and a quest. The steps run in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
    @BeforeClass
    public static void enter() throws Exception {
        Phone.enterWorld("walker");
        assertTrue("the map's units come into view", Phone.waitFor(() -> unit(10) != null, 5000));
    }

    private static GameSession world() {
        return GameCanvas.world;
    }

    private static GameServer server() {
        return Phone.standIn.gameServer();
    }

    private static Actor unit(int id) {
        return world().findByKey((short) id);
    }

    /** Holds a key down for some frames, then lets it go. */
    private static void hold(int key, int frames) throws InterruptedException {
        GameCanvas.instance.keyPressed(key);
        Phone.frames(frames);
        GameCanvas.instance.keyReleased(key);
        Phone.frames(3);
    }

    /** The last request of a type, to read its fields. */
    private static DataInputStream sent(int type) {
        return new DataInputStream(new ByteArrayInputStream(server().lastPayload(type)));
    }

    @Test
    public void b01_theDirectionKeysWalkAndThePositionReachesTheServer() throws Exception {
        short x = world().player.x;
        hold(-4, 2);
        assertTrue(world().player.x > x);
        int now = world().player.x;
        assertTrue(Phone.waitFor(() -> {
            try {
                return sent(4).readShort() == now;
            } catch (Exception e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void b04_theMonsterThatStrikesBecomesTheTarget() throws Exception {
        assertTrue("coming near, the monster strikes", Phone.waitFor(() -> world().player.hp == 60, 3000));
        assertSame(unit(10), world().target);
    }

    @Test
    public void b05_fireAttacksTheTarget() throws Exception {
        for (int i = 0; i < 10 && !server().received(106); i++) {
            Phone.press(-5);
            Phone.frames(5);
        }
        assertTrue(server().received(106));
        assertTrue(Phone.waitFor(() -> unit(10).hp == 90, 3000));
    }

    @Test
    public void b06_aPotionKeyWithoutStockPointsAtAnotherPotionThenUsesIt() throws Exception {
        int hp = world().player.hp;
        assertEquals(1, MapUnit.slots[0][3].value);
        Phone.press('7');
        assertEquals("none of potion 1: the key now holds potion 2", 2, MapUnit.slots[0][3].value);
        assertFalse(server().received(104));
        Phone.press('7');
        assertTrue(Phone.waitFor(() -> server().received(104), 3000));
        assertEquals(2, sent(104).readShort());
        assertTrue(Phone.waitFor(() -> world().player.hp == hp + 30, 3000));
        assertEquals(2, world().player.itemCounts[2]);
    }

    @Test
    public void b10a_atNoHpThePlayerIsDeadAndCannotWalk() throws Exception {
        for (int i = 0; i < 20 && world().player.state != 3; i++) {
            Phone.press(-5);
            Phone.frames(10);
        }
        assertEquals(3, world().player.state);
        short x = world().player.x;
        hold(-3, 5);
        assertEquals(x, world().player.x);
    }

    @Test
    public void b10b_fireOffersTheReviveAndItRevives() throws Exception {
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> server().received(101), 3000));
        assertTrue(Phone.waitFor(() -> world().player.hp == 100 && world().player.state == 0, 3000));
    }
}
