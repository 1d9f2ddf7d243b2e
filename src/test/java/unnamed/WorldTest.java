/*
 * Plays the world screen on one program entered as "walker". It covers walking and the position
 * request, fighting monster 10, skills on keys and their MP cost, potions, NPC menus and
 * functions, objects, a quest, death and revive, the guide script, stalls, the player menu, chat
 * with a second raw socket client, the quick key, server prompts, taps for paths, portals and the
 * pending teleport. Name order (s01 to s99) sets the sequence, and each test starts where the last
 * one left the player, map and target. Requests are read from the server's last payload of each
 * type, in the order the client writes its fields.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.pick;
import static unnamed.Phone.settle;
import static unnamed.Phone.tapOn;
import static unnamed.Phone.walkTo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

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

    /**
     * Looks the unit up by its short key; the result is null while that unit is not in view.
     */
    private static Actor unit(int id) {
        return world().findByKey((short) id);
    }

    /** Holds a key down for some frames, then lets it go. */
    private static void hold(int key, int frames) throws InterruptedException {
        // The key stays down across frames frames, so the movement repeats for each frame held
        // before release.
        GameCanvas.instance.keyPressed(key);
        Phone.frames(frames);
        GameCanvas.instance.keyReleased(key);
        Phone.frames(3);
    }

    /** The last request of a type, to read its fields. */
    private static DataInputStream sent(int type) {
        // A type never sent has a null payload and this throws, so the waiting lambdas catch the
        // exception and keep polling.
        return new DataInputStream(new ByteArrayInputStream(server().lastPayload(type)));
    }

    @Test
    public void s01_b1_theDirectionKeysWalkAndThePositionReachesTheServer() throws Exception {
        short x = world().player.x;
        hold(-4, 2);
        assertTrue(world().player.x > x);
        int now = world().player.x;
        assertTrue(Phone.waitFor(() -> {
            try {
                // The first short of the position request (type 4) is the player's x, which must
                // match the x reached locally.
                return sent(4).readShort() == now;
            } catch (Exception e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void s02_b4_theMonsterThatStrikesBecomesTheTarget() throws Exception {
        // Walking right brings the player within the monster's reach; its strike leaves 70 HP and
        // makes it the target.
        assertTrue("coming near, the monster strikes", Phone.waitFor(() -> world().player.hp == 70, 3000));
        assertSame(unit(10), world().target);
    }

    @Test
    public void s03_b5_fireAttacksTheTarget() throws Exception {
        // Fire is pressed up to ten times, five frames apart, until the attack request (type 106)
        // goes out.
        for (int i = 0; i < 10 && !server().received(106); i++) {
            Phone.press(-5);
            Phone.frames(5);
        }
        assertTrue(server().received(106));
        assertTrue(Phone.waitFor(() -> unit(10).hp == 90, 3000));
        // Waits twenty frames after the first attack before key 1, which must send a second 106.
        Phone.frames(20);
        Phone.press('1');
        assertTrue("the skill key 1 attacks too", Phone.waitFor(() -> server().count(106) == 2, 3000));
    }

    /**
     * Puts a special skill of the character panel's skill tab on a key as a player does: fire on the skill offers the
     * learn entry and the level menu, whose entries are the keys 1, 3, 5, 7, 9 (column 0-4).
     */
    private static void skillOnKey(int skill, int column) throws InterruptedException {
        // Left, down, down, left, down, left opens the character panel; the loop then moves to its
        // tab 3, the skill tab.
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-6);
        PageScreen panel = PageScreen.getInstance();
        assertSame(panel, GameCanvas.currentScreen);
        for (int i = 0; i < 10 && PageScreen.selectedIndex != 3; i++) {
            Phone.press(PageScreen.selectedIndex < 3 ? -4 : -3);
        }
        Phone.press(-2);
        // Moves the cursor onto the cell numbered skill, with at most ten presses.
        for (int i = 0; i < 10 && panel.cursor != skill; i++) {
            Phone.press(panel.cursor < skill ? -4 : -3);
        }
        Phone.press(-5);
        // A special skill's first entry deploys (learns); entry 1 opens the level menu, where
        // column 0 is key 1 and column 1 is key 3.
        assertTrue("a special skill offers the learn entry first", ((MenuItem) GameCanvas.popupMenu.items.elementAt(0)).action instanceof DeployUnitAction);
        pick(1);
        assertEquals("the level menu: five keys", 5, GameCanvas.popupMenu.items.size());
        pick(column);
        for (int i = 0; i < 5 && GameCanvas.currentScreen != world(); i++) {
            Phone.press(-7);
        }
    }

    @Test
    public void s03_b5_withoutEnoughMpTheSkillKeyIsRefusedAndWithItTheSkillIsCast() throws Exception {
        // kind 5 costs 80, kind 4 costs 20: put on keys 1 and 3
        skillOnKey(5, 0);
        // Kind 5 goes on key 1 and kind 4 on key 3.
        skillOnKey(4, 1);
        assertTrue(MapUnit.slots[0][0].selected);
        assertEquals(4, MapUnit.slots[0][1].kind);
        assertEquals("the tables' cost", 80, SlotTable.manaCost(5, 1));
        assertEquals(50, world().player.mp);
        // Kind 5 costs 80 at level 1, but only 50 MP is held, so no cast request (-98) goes out
        // and the MP stays the same.
        Phone.press('1');
        Phone.frames(10);
        assertFalse("80 MP is more than the 50 held: nothing is sent", server().received(-98));
        assertEquals(50, world().player.mp);
        Phone.press('3');
        assertTrue(Phone.waitFor(() -> server().received(-98), 3000));
        assertEquals(world().player.id, sent(-98).readShort());
        // Kind 4 costs 20: 50 - 20 = 30, and the cast request's first short is the player's id.
        assertEquals(30, world().player.mp);
    }

    @Test
    public void s03b_b5_aSkillKeyCostsTheEnergyOfItsOwnSkillsLevel() throws Exception {
        // the server's attributes (92): skill 4, on key 3, at level 1, and skill 0 at level 2
        server().push(92, w -> {
            w.writeInt(0);
            for (int i = 0; i < 15; i++) {
                w.writeShort(0);
            }
            w.writeInt(0);
            w.write(new byte[] {6, 2, -1, 2, -1, 1, 0});
        });
        // The skill levels held in Enemy.levels show that the pushed attributes were applied.
        assertTrue(Phone.waitFor(() -> Enemy.levels[0] == 2 && Enemy.levels[4] == 1, 3000));
        int mp = world().player.mp;
        int casts = server().count(-98);
        Phone.press('3');
        // Key 3 holds skill 4 at level 1, so the cast costs 20, not the 40 of skill 0's level 2.
        assertTrue("the 20 of level 1, not the 40 of level 2: cast", Phone.waitFor(() -> server().count(-98) == casts + 1, 3000));
        assertEquals(mp - 20, world().player.mp);
    }

    @Test
    public void s03c_b5_theServersStrikeOnSeveralTargetsShowsEachTargetsValue() throws Exception {
        // 53: the player strikes units (0) with effect 0; one target, the player, with the value 123
        short self = world().player.id;
        // Type 53 from the server: a striker, three bytes, then a target and its value, with the
        // player as both striker and target.
        server().push(53, w -> {
            w.writeShort(self);
            w.write(new byte[] {0, 0, 1});
            w.writeShort(self);
            w.writeInt(123);
            w.writeInt(0);
        });
        // The private labels field holds the texts the world draws; the strike's value must show
        // up as "123".
        java.lang.reflect.Field shown = GameSession.class.getDeclaredField("labels");
        shown.setAccessible(true);
        assertTrue(Phone.waitFor(() -> {
            try {
                return java.util.Arrays.asList((String[]) shown.get(world())).contains("123");
            } catch (IllegalAccessException e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void s04_b6_aPotionKeyWithoutStockPointsAtAnotherPotionThenUsesIt() throws Exception {
        int hp = world().player.hp;
        // Key 7's slot holds potion 1, of which none is held.
        assertEquals(1, MapUnit.slots[0][3].value);
        Phone.press('7');
        // The first press repoints the slot to potion 2 and sends nothing; the second press uses
        // it.
        assertEquals("none of potion 1: the key now holds potion 2", 2, MapUnit.slots[0][3].value);
        assertFalse(server().received(104));
        Phone.press('7');
        assertTrue(Phone.waitFor(() -> server().received(104), 3000));
        assertEquals(2, sent(104).readShort());
        // The potion heals 30 and leaves 2 of item 2.
        assertTrue(Phone.waitFor(() -> world().player.hp == hp + 30, 3000));
        assertEquals(2, world().player.itemCounts[2]);
    }

    @Test
    public void s05_b7_fireOnAnNpcThatTalksListsItsQuestAndTalkWhichOpensItsFunctionMenu() throws Exception {
        // Tile (7, 9) stands beside NPC 20 for the tap.
        walkTo(7, 9);
        tapOn(20);
        assertSame(unit(20), world().target);
        Phone.press(-5);
        assertEquals("its quest and the talk entry", 2, GameCanvas.popupMenu.items.size());
        // Entry 1 is talk, which sends 103 with the NPC's id; the server then opens function 7's
        // menu.
        pick(1);
        assertTrue(Phone.waitFor(() -> server().received(103), 3000));
        assertEquals(20, sent(103).readShort());
        assertTrue("the server opens its function (7)", Phone.waitFor(() -> GameCanvas.popupMenu.visible, 3000));
        assertEquals(2, GameCanvas.popupMenu.items.size());
        pick(0);
        assertTrue(Phone.waitFor(() -> server().received(115), 3000));
        DataInputStream in = sent(115);
        // Request 115 carries the function and the entry; entry 0 of function 7 sets a pending
        // teleport to map 29.
        assertEquals(7, in.readByte());
        assertEquals(0, in.readByte());
        assertTrue("entry 0 offers a teleport", Phone.waitFor(() -> world().player.pendingTeleport == 29, 3000));
    }

    @Test
    public void s06_b7_aFunctionBuildingBuildsItsMenuOrAsksTheServer() throws Exception {
        walkTo(10, 9);
        tapOn(24);
        Phone.press(-5);
        // Function 10's three-entry menu is built locally; its entry 0 asks the server (115 with
        // 10, 0), and the server answers with an option menu.
        assertEquals("function 10's menu is built here", 3, GameCanvas.popupMenu.items.size());
        pick(0);
        assertTrue(Phone.waitFor(() -> sent115(10, 0), 3000));
        assertTrue("its entry 0 is the server's option menu", Phone.waitFor(() -> GameCanvas.popupMenu.visible, 3000));
        assertEquals(3, GameCanvas.popupMenu.items.size());
        pick(2);
        // Option 2 sends 119 with a short 10 and the bytes 0 and 2.
        assertTrue(Phone.waitFor(() -> server().received(119), 3000));
        DataInputStream in = sent(119);
        assertEquals(10, in.readShort());
        assertEquals(0, in.readByte());
        assertEquals(2, in.readByte());
        assertTrue("the server asks whether to go on", Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 3000));
        Phone.press(-5);
        // Fire answers yes to the server's question: request 121 carries the short 2 and true.
        assertTrue(Phone.waitFor(() -> server().received(121), 3000));
        in = sent(121);
        assertEquals(2, in.readShort());
        assertTrue(in.readBoolean());
        walkTo(13, 9);
        tapOn(29);
        assertSame(unit(29), world().target);
        Phone.press(-5);
        // Fire on NPC 29 sends 109 with the byte 12, and the server opens a menu whose entry 1
        // sends 115 with 12, 1.
        assertTrue(Phone.waitFor(() -> server().received(109), 3000));
        assertEquals(12, sent(109).readByte());
        assertTrue(Phone.waitFor(() -> GameCanvas.popupMenu.visible, 3000));
        pick(1);
        assertTrue(Phone.waitFor(() -> sent115(12, 1), 3000));
    }

    /**
     * Returns false, rather than throwing, while no 115 has been recorded or it carries other
     * values.
     */
    private static boolean sent115(int function, int entry) {
        try {
            DataInputStream in = sent(115);
            return in.readByte() == function && in.readByte() == entry;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void s07_b7_anObjectIsRefusedPastTheMoneyCapAndWithAFullBag() throws Exception {
        // The size of GameSession.cache counts notices, so that the two new ones can be checked
        // later.
        int notices = GameSession.cache.size();
        walkTo(12, 5);
        tapOn(31);
        for (int i = 0; i < 10 && !server().received(108); i++) {
            Phone.press(-5);
            Phone.frames(5);
        }
        assertEquals(4, sent(108).readByte());
        assertTrue(Phone.waitFor(() -> world().player.gold > 100000000L, 3000));
        // Object 31 (type byte 4) pays 100000001 on top of the 5000 already held.
        assertEquals("one gold: the gate's pays on top of the bag's", 5000 + 100000001L, world().player.gold);
        Phone.press(-5);
        Phone.frames(5);
        // Past the money cap a second fire sends nothing, and the target moves on to another unit.
        assertEquals("past the money cap the gate is refused", 1, server().count(108));
        assertNotSame("the refusal cycles the target on", unit(31), world().target);
        walkTo(4, 5);
        tapOn(30);
        for (int i = 0; i < 10 && server().count(108) < 2; i++) {
            Phone.press(-5);
            Phone.frames(5);
        }
        // Object 30 (type 3) fills the bag and adds two notices.
        assertEquals(3, sent(108).readByte());
        assertTrue(Phone.waitFor(() -> world().player.isBagFull(), 3000));
        assertEquals("and its first item another", notices + 2, GameSession.cache.size());
        Phone.press(-5);
        Phone.frames(5);
        // With a full bag, fire on the trap is refused, so the count stays at 2.
        assertEquals("with a full bag the trap is refused", 2, server().count(108));
    }

    /** Fire on NPC 20, then its first entry (a quest) starts the quest's dialogue. */
    private static QuestTask startQuest() throws InterruptedException {
        // Entry 0 of NPC 20 is its quest; GameSession.currentScreen then holds the active quest
        // task.
        walkTo(7, 9);
        tapOn(20);
        Phone.press(-5);
        pick(0);
        assertNotNull(GameSession.currentScreen);
        assertTrue(GameSession.currentScreen.active);
        return GameSession.currentScreen;
    }

    @Test
    public void s08_b8_theQuestsLinesAdvanceWithFireAndItsOfferCanBeDeclined() throws Exception {
        QuestTask quest = startQuest();
        // The first fire advances from the NPC's line to the player's answer (step 1), and the
        // second fire shows the offer's question.
        assertNotNull("the NPC says the first line", unit(20).bubble);
        Phone.press(-5);
        assertEquals(1, quest.stepIndex);
        assertNotNull("the player answers", world().player.bubble);
        Phone.press(-5);
        assertSame("the offer's question", GameCanvas.dialogBox, GameCanvas.activeDialog);
        // The right key declines, which ends the task without sending request 1.
        Phone.press(-7);
        assertFalse(quest.active);
        assertFalse(server().received(1));
    }

    @Test
    public void s09_b8_acceptingTakesTheQuestOnAndHandingItInCompletesIt() throws Exception {
        startQuest();
        // Three fires go through the two lines and say yes to the offer, which sends request 1.
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> server().received(1), 3000));
        assertTrue("the quest is to hand in at NPC 20", Phone.waitFor(() -> GameSession.bgmTimer != null && GameSession.bgmTimer.endNpc == 20, 3000));
        long money = world().player.gold;
        QuestTask quest = startQuest();
        // Starting the quest again at stage 1 hands it in; one fire moves it to stage 3, sends the
        // second request 1 and pays 100.
        assertEquals("handing in", 1, quest.stage);
        Phone.press(-5);
        assertEquals(3, quest.stage);
        assertTrue(Phone.waitFor(() -> server().count(1) == 2, 3000));
        assertTrue("the reward", Phone.waitFor(() -> world().player.gold == money + 100, 3000));
        // the quest done, no entry of its is left: fire on the NPC again asks the server for its function
        assertTrue(Phone.waitFor(() -> GameSession.bgmTimer.state == 3, 3000));
        int talks = server().count(103);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> server().count(103) == talks + 1, 3000));
        assertTrue("its function's menu", Phone.waitFor(() -> GameCanvas.popupMenu.visible, 3000));
        Phone.press(-7);
    }

    @Test
    public void s10_b10_atNoHpThePlayerIsDeadAndCannotWalk() throws Exception {
        // The monster is made the target from (7, 5), then the player steps to (8, 5) and fires
        // until state 3 (dead), at most 20 times.
        walkTo(7, 5);
        tapOn(10);
        walkTo(8, 5);
        for (int i = 0; i < 20 && world().player.state != 3; i++) {
            Phone.press(-5);
            Phone.frames(10);
        }
        assertEquals(3, world().player.state);
        short x = world().player.x;
        // Holding left for five frames must leave x unchanged while the player is dead.
        hold(-3, 5);
        assertEquals(x, world().player.x);
    }

    @Test
    public void s11_b10_fireOffersTheReviveAndItRevives() throws Exception {
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        // Fire shows the revive question, and the left key confirms it, which sends 101.
        Phone.press(-6);
        short x = world().player.x;
        assertTrue(Phone.waitFor(() -> server().received(101), 3000));
        assertTrue(Phone.waitFor(() -> world().player.hp == 100 && world().player.state == 0, 3000));
        // After the revive, the player is on the same tile column as before: x / 16 is compared.
        assertEquals("the map again, where the character fell", x / 16, world().player.x / 16);
    }

    @Test
    public void s11b_b16_backOnTheSameMapTheGuideIsOfferedAndItsScriptSendsThePlayerOn() throws Exception {
        // Entering the same map again through the revive offers the guide; fire accepts it, which
        // sends 125 with true.
        assertTrue("entering the same map again (the revive's) offers the guide", Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 3000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> server().received(125), 3000));
        assertTrue(sent(125).readBoolean());
        assertTrue(Phone.waitFor(() -> Transition.mapId == 105 && unit(40) != null, 3000));
        // The script walks the player to within 32 px (two tiles) vertically of guide 40.
        assertTrue("the player walks up to the guide", Phone.waitFor(() -> Math.abs(world().player.y - unit(40).y) <= 32, 5000));
        Phone.frames(5);
        int before = server().count(5);
        // Each of the fifteen fires must find a line shown before it advances.
        for (int i = 0; i < 15; i++) {
            assertNotNull("the guide's line " + i + " is shown", world().player.bubble);
            Phone.press(-5);
        }
        assertTrue("after its lines the script changes the map", Phone.waitFor(() -> server().count(5) == before + 1, 3000));
        // After the last line the script sends a map change (5); the map then becomes 1.
        assertEquals(0, sent(5).readShort());
        assertTrue(Phone.waitFor(() -> Transition.mapId == 1, 3000));
    }

    /** The personal stall of an owner on the map. */
    private static Actor stall(int owner) {
        // A stall is the entity of type 10 whose id is its owner's; the result is null while none
        // is in view.
        for (int i = 0; i < world().entities.size(); i++) {
            Actor a = (Actor) world().entities.elementAt(i);
            if (a.type == 10 && a.id == owner) {
                return a;
            }
        }
        return null;
    }

    private static void useStall(int owner) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> stall(owner) != null, 3000));
        Actor a = stall(owner);
        // Stands two tiles beside the stall, on the side toward tile column 10: a stall at column
        // 4 gives column 6, one at column 14 gives column 12.
        walkTo(a.x / 16 + (a.x / 16 < 10 ? 2 : -2), a.y / 16);
        tapOn(a);
        assertSame(a, world().target);
        Phone.press(-5);
    }

    @Test
    public void s17_b13_aVisitorTapsAnotherPlayersStallAndItOffersItsShop() throws Exception {
        useStall(3);
        assertEquals("the visitor's entry", 1, GameCanvas.popupMenu.items.size());
        pick(0);
        assertTrue(Phone.waitFor(() -> server().received(116), 3000));
        DataInputStream in = sent(116);
        // A visitor's only entry sends 116 with the owner (3) and the byte 5.
        assertEquals(3, in.readShort());
        assertEquals(5, in.readByte());
    }

    @Test
    public void s18_b12_eachEntryOfThePlayerMenuSendsItsRequest() throws Exception {
        walkTo(3, 8);
        // Away from the stall, the other player, unit 2, is the nearest unit and becomes the
        // target on its own.
        assertTrue("away from the stall, the nearest unit, the other player, is the target", Phone.waitFor(() -> world().target == unit(2), 3000));
        // outside a guild (rank -1) the hire entry (5) is not offered
        int[] options = {0, 1, 2, 3, 4, 7};
        // Each pass opens the player menu with '*', picks entry i and expects request -100 number
        // i + 1, carrying unit 2 and options[i].
        for (int i = 0; i < options.length; i++) {
            Phone.press('*');
            assertEquals("six entries and close", 7, GameCanvas.popupMenu.items.size());
            pick(i);
            int n = i + 1;
            assertTrue(Phone.waitFor(() -> server().count(-100) == n, 3000));
            DataInputStream in = sent(-100);
            assertEquals(2, in.readShort());
            assertEquals(options[i], in.readByte());
            if (options[i] == 3) {
                // the inspect: no session plays the world's second player, so the server says why
                assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog != null, 3000));
                // The inspect's answer is a dialog, closed with fire before the next entry.
                Phone.press(-5);
            }
        }
    }

    /** Sends one request in the client's framing: type, u16 length, payload. */
    private static void request(DataOutputStream out, int type, byte[] payload) throws IOException {
        out.writeByte(type);
        // The length is an unsigned 16-bit field, so a payload must stay under 65536 bytes.
        out.writeShort(payload.length);
        out.write(payload);
        out.flush();
    }

    private static byte[] utf(String... texts) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (String t : texts) {
            // writeUTF puts a two-byte length before each string, the form that readUTF on the
            // other side expects.
            d.writeUTF(t);
        }
        return b.toByteArray();
    }

    /** Reads packets until one of the type comes; returns its payload. */
    private static DataInputStream await(DataInputStream in, int type) throws IOException {
        // Skips packets of other types; with the socket timeout set, a missing packet ends in an
        // exception after 5 s instead of hanging.
        while (true) {
            int t = in.readByte();
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            if (t == type) {
                return new DataInputStream(new ByteArrayInputStream(payload));
            }
        }
    }

    @Test
    public void s19_b14_aTypedLineIsSentShownAndAnotherPlayersLineComesIn() throws Exception {
        try (Socket other = new Socket("127.0.0.1", server().port())) {
            other.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            DataInputStream in = new DataInputStream(other.getInputStream());
            // The payloads are UTF strings framed by hand: the name "other" with the password
            // "pw", then a character named "other". Each waits for its answer (15), and the third
            // request for a 64.
            request(out, 11, new byte[] {0, 5, 'o', 't', 'h', 'e', 'r', 0, 2, 'p', 'w', 0});
            await(in, 15);
            request(out, 14, new byte[] {0, 5, 'o', 't', 'h', 'e', 'r', 0, 0, 0, 0, 0});
            await(in, 15);
            request(out, 12, new byte[] {0});
            await(in, 64);

            // The right key opens the chat box; typed "hi" and fire send 110, and the line is
            // added to the current tab locally.
            Phone.press(-7);
            assertTrue("the right key opens the chat box", world().chatOpen);
            Phone.type("hi");
            Phone.press(-5);
            assertTrue(Phone.waitFor(() -> server().received(110), 3000));
            assertEquals("hi", sent(110).readUTF());
            java.util.Vector lines = ChatPanel.getInstance().currentTab.lines;
            assertTrue(((String) lines.lastElement()).endsWith("hi"));
            // The other connection receives type 83: a short, then the text.
            DataInputStream line = await(in, 83);
            line.readShort();
            assertEquals("the other connection gets the line", "hi", line.readUTF());
            Phone.press(-6);
            assertFalse("the left key closes the chat box", world().chatOpen);

            // A 110 from the other connection shows as unit 2's bubble and as a new last line of
            // the tab.
            request(out, 110, utf("hello"));
            assertTrue("the other player says it", Phone.waitFor(() -> unit(2).bubble != null, 3000));
            assertTrue(Phone.waitFor(() -> ((String) lines.lastElement()).endsWith("hello"), 3000));
        }
    }

    @Test
    public void s20_b15_b18_theQuickKeyTogglesFastForwardAndItsPopupOpensTheMenuOrTurnsTheView() throws Exception {
        // The private static scrollLocked field is the fast-forward flag, read by reflection.
        java.lang.reflect.Field fastForward = GameSession.class.getDeclaredField("scrollLocked");
        fastForward.setAccessible(true);
        boolean was = fastForward.getBoolean(null);
        Phone.press('#');
        assertEquals("the key flips fast-forward", !was, fastForward.getBoolean(null));
        assertEquals("open the menu, close, turn the view", 3, GameCanvas.popupMenu.items.size());
        // Entry 0 opens MenuScreen, and the right key returns to the world.
        pick(0);
        assertSame(MenuScreen.getInstance(), GameCanvas.currentScreen);
        Phone.press(-7);
        assertSame(world(), GameCanvas.currentScreen);
        int view = world().hudMode;
        Phone.press('#');
        assertEquals(was, fastForward.getBoolean(null));
        // The second '#' sets the flag back; entry 2 turns the view, so hudMode cycles mod 3, for
        // example 2 becomes 0.
        pick(2);
        assertEquals((view + 1) % 3, world().hudMode);
    }

    /** Fire on NPC 24 (function 10), then an entry of its menu. */
    private static void function10(int entry) throws InterruptedException {
        walkTo(10, 9);
        tapOn(24);
        Phone.press(-5);
        pick(entry);
    }

    @Test
    public void s21_b17_theServersTextPromptAndTwoFieldFormSendWhatIsTyped() throws Exception {
        // Entry 1 asks for text in the input dialog; 120 carries 10, 1 and the typed "abc".
        function10(1);
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.inputDialog, 3000));
        Phone.type("abc");
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> server().received(120), 3000));
        DataInputStream in = sent(120);
        assertEquals(10, in.readShort());
        assertEquals(1, in.readByte());
        assertEquals("abc", in.readUTF());

        // Entry 2 opens a two-field form: down moves to the second field, and fire sends 107 with
        // 10, "form" and both texts.
        function10(2);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == TitledPanel.getInstance(), 3000));
        Phone.type("x");
        Phone.press(-2);
        Phone.type("7");
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> server().received(107), 3000));
        in = sent(107);
        assertEquals(10, in.readByte());
        assertEquals("form", in.readUTF());
        assertEquals("x", in.readUTF());
        assertEquals("7", in.readUTF());
        Phone.press(-5);
        Phone.press(-6);
        assertSame("the form's left key goes back to the world", world(), GameCanvas.currentScreen);
    }

    private static int staticInt(String name) throws Exception {
        return Phone.intField(GameSession.class, null, name);
    }

    @Test
    public void s22_b2_aTapOnTheGroundOrTheMinimapWalksThePathThere() throws Exception {
        settle();
        // Converts the world point (120, 120) to a screen point by subtracting the camera; no unit
        // is there, so a path is set, ending at tile 120 / 16 = 7.
        Phone.tap(120 - GameSession.cameraX, 120 - GameSession.cameraY);
        assertNotNull("a tap on no unit finds a path there", world().player.path);
        assertTrue(Phone.waitFor(() -> world().player.x / 16 == 7 && world().player.y / 16 == 7 && world().player.path == null, 5000));
        // The minimap sits at the bottom right, above the bottom line; subtracting the target
        // offsets gives the screen point from which the tap at (+5, +3) leads to tile (5, 3).
        int x = GameCanvas.screenWidth - GameSession.viewWidth - 1 - staticInt("minimapTargetX");
        int y = GameCanvas.screenHeight - BaseScreen2.lineHeight - GameSession.viewHeight - staticInt("minimapTargetY");
        Phone.tap(x + 5, y + 3);
        assertNotNull(world().player.path);
        assertTrue(Phone.waitFor(() -> world().player.x / 16 == 5 && world().player.y / 16 == 3 && world().player.path == null, 5000));
    }

    @Test
    public void s23_b9_theServerOpensTheSelectionOfTheQuestItemsThatFit() throws Exception {
        walkTo(10, 12);
        tapOn(25);
        assertSame(unit(25), world().target);
        Phone.press(-5);
        assertEquals("function 21's menu", 2, GameCanvas.popupMenu.items.size());
        pick(0);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == PageScreen.getInstance(), 3000));
        // Function 21's entry 0 opens a page listing the held quest items that fit; both items
        // held fit.
        assertEquals("both items held fit item 10", 2, PageScreen.getInstance().unitList.size());
        Phone.press(-7);
        assertSame("its right key goes back to the world", world(), GameCanvas.currentScreen);
    }

    @Test
    public void s24_b3_aPortalWithOneDestinationChangesTheMap() throws Exception {
        int before = server().count(5);
        // onto the portal's row (walkTo stops within half a tile of a tile's centre: reached from above), two tiles
        // right of the portal, which a step takes two tiles ahead
        walkTo(3, 6);
        walkTo(3, 7);
        hold(-3, 2);
        assertTrue(Phone.waitFor(() -> server().count(5) == before + 1, 3000));
        DataInputStream in = sent(5);
        assertEquals(2, in.readShort());
        assertTrue(Phone.waitFor(() -> Transition.mapId == 2 && GameCanvas.currentScreen == world(), 3000));
        // (x + 8) / 16 rounds to the nearest tile: x = 260 gives 268 / 16 = 16.
        assertEquals("on the portal's arrival tile", 16, (world().player.x + 8) / 16);
    }

    @Test
    public void s25_b3_aPortalWithSeveralDestinationsOffersThemAndTheChoiceChangesTheMap() throws Exception {
        int before = server().count(5);
        walkTo(16, 7);
        hold(-4, 3);
        // A portal with two destinations opens a menu and sends nothing until one is picked; entry
        // 1 goes to map 29.
        assertTrue(Phone.waitFor(() -> GameCanvas.popupMenu.visible, 3000));
        assertEquals(2, GameCanvas.popupMenu.items.size());
        assertEquals(before, server().count(5));
        pick(1);
        assertTrue(Phone.waitFor(() -> server().count(5) == before + 1, 3000));
        assertEquals(29, sent(5).readShort());
        assertTrue(Phone.waitFor(() -> Transition.mapId == 29 && GameCanvas.currentScreen == world(), 3000));
    }

    @Test
    public void s26_b13_atTheMarketTheOwnStallUnderThePlayerIsTheTargetAndOffersItsOwnersEntries() throws Exception {
        assertTrue(Phone.waitFor(() -> stall(0) != null, 3000));
        walkTo(1, 1);
        // Standing on (1, 1) puts the player on the own stall (owner 0), which becomes the target.
        assertTrue(Phone.waitFor(() -> world().target == stall(0), 3000));
        Phone.press(-5);
        assertEquals("the owner's entries", 5, GameCanvas.popupMenu.items.size());
        int before = server().count(116);
        // Entry 4 of the owner's five sends 116 with 0 and 4.
        pick(4);
        assertTrue(Phone.waitFor(() -> server().count(116) == before + 1, 3000));
        DataInputStream in = sent(116);
        assertEquals(0, in.readShort());
        assertEquals(4, in.readByte());
    }

    @Test
    public void s27_b11_withoutATargetTheKeyOffersThePendingTeleportAndConfirmingTakesIt() throws Exception {
        walkTo(10, 10);
        assertTrue("far from the stall the target is dropped", Phone.waitFor(() -> world().target == null, 3000));
        // With no target, '*' asks about the pending teleport to 29 from s05; fire confirms it,
        // which sends 117 and clears it to -1.
        Phone.press('*');
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> server().received(117), 3000));
        assertTrue(Phone.waitFor(() -> world().player.pendingTeleport == -1, 3000));
        assertEquals(29, Transition.mapId);
    }

    @Test
    public void s99_a11_withTheQuestsRewardBuffTheTeamMenusLogoutIsSent() throws Exception {
        // Runs last by name; the buff from the quest reward of s09 must still be held.
        assertTrue("the reward buff came with the own sync", ActorSprite.hasSpecialBuff());
        Phone.press(-6);
        assertSame(MenuScreen.getInstance(), GameCanvas.currentScreen);
        Phone.press(-6);
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        // Left, left, five downs, left opens the team menu; down and fire send the logout request
        // (71).
        Phone.press(-6);
        assertTrue("the team menu pops up", GameCanvas.popupMenu.visible);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> server().received(71), 3000));
    }
}
