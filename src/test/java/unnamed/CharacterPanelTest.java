package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/**
 * The character panel (PageScreen) from the main menu and from the server, against the stand-in game
 * server. The steps run in order on one running program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterPanelTest {
    private static PageScreen panel;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Phone.enterWorld("panelhero");
        panel = PageScreen.getInstance();
    }

    /** From the world (the right key closes the panel first): the left key opens the main menu; row 2's entries open the panel's tabs. */
    private static void openTab(int entry) throws InterruptedException {
        for (int i = 0; i < 5 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
    }

    /** Back in the world, fire on an NPC (tapped from a tile clear of the pet that follows the player), an entry of its menu. */
    private static void npc(int id, int tx, int ty, int entry) throws InterruptedException {
        for (int i = 0; i < 5 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
        Phone.walkTo(tx, ty);
        Phone.useNpc(id, entry);
    }

    private static GameServer server() {
        return Phone.standIn.gameServer();
    }

    /** Waits for a request the panel sent to reach the server; what its answer changes is waited on where it is checked. */
    private static void answered(int request) throws InterruptedException {
        assertTrue("sent " + request, Phone.waitFor(() -> server().received(request), 3000));
    }

    /** Into the grid (from the title row), to a cell; fire shows its tip, fire with the tip up acts on it. */
    private static void act(int cell) throws InterruptedException {
        // a tip still up is put away by holding down; then down from the title row into the grid
        if (panel.tipShown) {
            GameCanvas.instance.keyPressed(-2);
            Phone.frames(3);
            GameCanvas.instance.keyReleased(-2);
            Phone.frames(2);
        }
        if (panel.needsRedraw) {
            Phone.press(-2);
        }
        for (int i = 0; i < 20 && panel.cursor != cell; i++) {
            Phone.press(panel.cursor < cell ? -4 : -3);
        }
        Phone.press(-5);
        if (!GameCanvas.popupMenu.visible && GameCanvas.activeDialog == null) {
            Phone.press(-5);
        }
    }

    /** The menu of the item in a cell of the bag. */
    private static void itemMenu(int cell) throws InterruptedException {
        act(cell);
        assertTrue("the item's menu is up", GameCanvas.popupMenu.visible);
    }

    /** Picks an entry of the popup menu. */
    private static void pick(int entry) throws InterruptedException {
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    /** Picks the entry of the popup menu that runs an action of this class. */
    private static void pick(Class<?> action) throws InterruptedException {
        for (int i = 0; i < GameCanvas.popupMenu.items.size(); i++) {
            if (action.isInstance(((MenuItem) GameCanvas.popupMenu.items.elementAt(i)).action)) {
                pick(i);
                return;
            }
        }
        throw new AssertionError("no " + action.getSimpleName() + " on the menu");
    }

    @Test
    public void c01_theBagListsWhatTheServerSays() throws Exception {
        openTab(0);
        assertSame(panel, GameCanvas.currentScreen);
        assertEquals(0, PageScreen.currentScreenType());
        // four consumable types, a quest item, a gem, a material, a pet and three units
        assertEquals(11, panel.items.size());
        assertEquals(5000, GameCanvas.world.player.gold);
        assertEquals(30, GameCanvas.world.player.gems);
    }

    @Test
    public void c02_sortingTheBagAsksTheServerWhichSendsItSorted() throws Exception {
        assertEquals(2, ((Unit) Enemy.inventory.elementAt(0)).templateId);
        Phone.press(-6);
        answered(-91);
        assertTrue("sorted, the wait is over", Phone.waitFor(() -> ((Unit) Enemy.inventory.elementAt(0)).templateId == 0 && !GameCanvas.loading, 3000));
    }

    @Test
    public void c03_aBagOfTwoPagesPagesInsteadOfSorting() throws Exception {
        // the server grows the bag to two pages
        server().push(85, w -> {
            w.writeByte(0);
            w.writeLong(5000);
            w.writeInt(30);
            w.writeByte(2);
            w.writeInt(0);
            w.writeByte(15);
            for (int i = 0; i < 15; i++) {
                w.writeInt(i == 2 ? 3 : i == 7 ? 5 : i == 8 ? 3 : i == 14 ? 2 : 0);
            }
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.bagLevel == 2, 3000));
        Phone.press(-6);
        assertEquals(1, panel.pageOffset);
        Phone.press(-6);
        assertEquals(0, panel.pageOffset);
    }

    @Test
    public void c04_aConsumableIsUsedThrownAwayAndDescribed() throws Exception {
        itemMenu(1);
        pick(0);
        Phone.assertSent(104, new byte[] {0, 7});
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.itemCounts[7] == 4, 3000));
        itemMenu(2);
        pick(1);
        answered(-93);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.itemCounts[8] == 0, 3000));
        itemMenu(1);
        pick(2);
        assertTrue("its description shows", panel.tipShown);
    }

    @Test
    public void c05_usingAScrollStartsItsCooldownWhichTheMenuThenShows() throws Exception {
        itemMenu(2);
        assertEquals(2, GameCanvas.popupMenu.items.size());
        pick(0);
        answered(104);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.cooldown == 60 && GameCanvas.world.player.itemCounts[14] == 1, 3000));
        itemMenu(2);
        pick(0);
        assertNotNull("the cooldown shows", GameCanvas.activeDialog);
        Phone.press(-5);
    }

    @Test
    public void c06_aQuestItemAGemAMaterialAndAPetAreUsed() throws Exception {
        itemMenu(3);
        pick(0);
        answered(-96);
        Phone.assertSent(-96, new byte[] {0, 11, 0});
        assertTrue(Phone.waitFor(() -> MapUnit.pendingEvents.size() == 0, 3000));
        itemMenu(3);
        pick(0);
        assertTrue(Phone.waitFor(() -> ((ItemInfo) MapUnit.pendingTraps.elementAt(0)).count == 3, 3000));
        Phone.assertSent(-96, new byte[] {0, 20, 1});
        itemMenu(4);
        pick(0);
        assertTrue(Phone.waitFor(() -> ((ItemInfo) MapUnit.pendingItems.elementAt(0)).count == 5, 3000));
        Phone.assertSent(-96, new byte[] {0, 30, 2});
        itemMenu(5);
        pick(0);
        answered(-94);
        Phone.assertSent(-94, new byte[] {3, 33});
        assertTrue("the own look (24) brings the pet out", Phone.waitFor(() -> GameCanvas.world.player.event != null, 3000));
        Phone.press(-5);
    }

    private static Unit unit(java.util.Vector units, int key) {
        for (int i = 0; i < units.size(); i++) {
            if (((Unit) units.elementAt(i)).level == key) {
                return (Unit) units.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void c07_aSwordIsDescribedSocketedClaimedAndPutOn() throws Exception {
        itemMenu(6);
        pick(UnitDetailAction.class);
        assertTrue("its detail shows", panel.tipShown);
        itemMenu(6);
        pick(UnitSocketAction.class);
        assertTrue(Phone.waitFor(() -> unit(Enemy.inventory, 602).costB == 1, 3000));
        itemMenu(6);
        pick(UnitOwnerAction.class);
        assertTrue(Phone.waitFor(() -> "panelhero".equals(unit(Enemy.inventory, 602).customName), 3000));
        itemMenu(6);
        pick(UnitEquipAction.class);
        assertTrue(Phone.waitFor(() -> unit(GameCanvas.world.player.equipment, 602) != null, 3000));
        assertNull(unit(Enemy.inventory, 602));
    }

    @Test
    public void c08_aHelmIsLockedUnlockedBoundAndUsedAnAxeThrownAway() throws Exception {
        itemMenu(7);
        pick(UnitLockAction.class);
        assertTrue(Phone.waitFor(() -> unit(Enemy.inventory, 601).state == 1, 3000));
        itemMenu(7);
        pick(UnitUnlockAction.class);
        assertTrue(Phone.waitFor(() -> unit(Enemy.inventory, 601).state == 0, 3000));
        itemMenu(7);
        pick(UnitBindAction.class);
        assertTrue(Phone.waitFor(() -> unit(Enemy.inventory, 601).group == 4, 3000));
        itemMenu(7);
        assertEquals("bound for good: use and detail", 2, GameCanvas.popupMenu.items.size());
        pick(UseUnitAction.class);
        assertTrue(Phone.waitFor(() -> unit(GameCanvas.world.player.equipment, 601) != null, 3000));
        itemMenu(6);
        pick(UnitDiscardAction.class);
        assertTrue(Phone.waitFor(() -> Enemy.inventory.size() == 0, 3000));
        // the bag (81) with a helm by its template only, no rank: it is described all the same; then the bag is emptied again
        server().push(81, w -> { w.writeByte(1); w.writeShort(2); });
        assertTrue(Phone.waitFor(() -> Enemy.inventory.size() == 1, 3000));
        itemMenu(6);
        pick(UnitDetailAction.class);
        assertTrue("its detail shows", panel.tipShown);
        server().push(81, w -> w.writeByte(0));
        assertTrue(Phone.waitFor(() -> Enemy.inventory.isEmpty(), 3000));
    }

    /** To a tab of the panel: up to the title row, then left or right. */
    private static void tab(int index) throws InterruptedException {
        for (int i = 0; i < 10 && !panel.needsRedraw; i++) {
            Phone.press(-1);
        }
        for (int i = 0; i < 10 && PageScreen.selectedIndex != index; i++) {
            Phone.press(PageScreen.selectedIndex < index ? -4 : -3);
        }
        assertEquals("on tab " + index + " (title row: " + panel.needsRedraw + ")", index, PageScreen.selectedIndex);
        Phone.press(-2);
    }

    @Test
    public void c09_theEquipmentTabShowsWhatIsWornComparesAndChanges() throws Exception {
        tab(1);
        assertEquals(1, PageScreen.currentScreenType());
        // with the pet out the left key mounts it; nothing sets the player mounted, so getting off is never offered
        assertTrue(panel.leftItem.action instanceof PetInfoAction);
        Phone.press(-6);
        answered(-92);
        Phone.assertSent(-92, new byte[] {1});
        // down the left slots, right past the mount and the character to the weapon
        for (int key : new int[] {-2, -2, -2, -2, -4, -4, -4}) {
            Phone.press(key);
        }
        assertEquals(2, panel.cursor);
        Phone.press(-5);
        assertTrue("the worn sword's detail", panel.tipShown);
        Phone.press(-3);
        Phone.press(-5);
        pick(EquipmentCompareAction.class);
        answered(-86);
        assertEquals(2, server().lastPayload(-86)[2]);
        assertTrue("the comparison shows", Phone.waitFor(() -> GameCanvas.activeDialog != null, 3000));
        Phone.press(-5);
        Phone.press(-5);
        pick(EquipmentChangeAction.class);
        assertTrue("everything worn is back in the bag", Phone.waitFor(() -> GameCanvas.world.player.equipment.size() == 0 && Enemy.inventory.size() == 3, 3000));
    }

    @Test
    public void c10_attributePointsAreSpentButNotMoreThanThePlayerHas() throws Exception {
        tab(2);
        for (int i = 0; i < 10 && panel.cursor > 0; i++) {
            Phone.press(-1);
        }
        assertEquals(5, GameCanvas.world.player.points);
        Phone.press(-5);
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        Phone.type("3");
        Phone.press(-5);
        answered(-61);
        Phone.assertSent(-61, new byte[] {0, 0, 0, 0, 3});
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.power == 13 && GameCanvas.world.player.points == 2, 3000));
        // more than the two left: refused, nothing sent
        byte[] sent = server().lastPayload(-61);
        Phone.press(-5);
        Phone.type("9");
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.frames(10);
        assertSame(sent, server().lastPayload(-61));
        Phone.press(-5);
    }

    @Test
    public void c11_skillsAreLearntAndRaisedWithinTheLevelAndThePoints() throws Exception {
        tab(3);
        assertEquals(6, panel.columns);
        // skill 1 is not learnt yet: refused
        Phone.press(-4);
        Phone.press(-5);
        assertFalse(GameCanvas.popupMenu.visible);
        Phone.press(-5);
        // skill 2 at level 2 needs level 2 to be raised: refused, nothing sent
        Phone.press(-4);
        Phone.press(-5);
        pick(UnlockAction.class);
        Phone.frames(10);
        assertFalse(server().received(-99));
        Phone.press(-5);
        // the server opens the skill list, as a trainer does: skill 3 needs level 10, skill 1 is learnt
        server().push(93, w -> {
            w.writeByte(0);
            w.writeBoolean(false);
            w.writeByte(1);
            w.writeByte(7);
        });
        assertTrue(Phone.waitFor(() -> PageScreen.currentScreenType() == 7, 3000));
        Phone.frames(5);
        Phone.press(-2);
        for (int i = 0; i < 3; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        Phone.frames(10);
        assertFalse(server().received(-99));
        Phone.press(-5);
        Phone.press(-3);
        Phone.press(-3);
        Phone.press(-5);
        answered(-99);
        assertTrue(Phone.waitFor(() -> Enemy.levels[1] == 0 && GameCanvas.world.player.skillPoints == 1, 3000));
        // skill 0 is raised with the last point; then there is none left
        openTab(1);
        tab(3);
        Phone.press(-5);
        pick(UnlockAction.class);
        assertTrue(Phone.waitFor(() -> Enemy.levels[0] == 1 && GameCanvas.world.player.skillPoints == 0, 3000));
        assertNull("the wait is over", GameCanvas.activeDialog);
        byte[] sent = server().lastPayload(-99);
        Phone.press(-5);
        pick(UnlockAction.class);
        Phone.frames(10);
        assertSame(sent, server().lastPayload(-99));
        Phone.press(-5);
    }

    @Test
    public void c12_theStatsPageShowsTheCharacter() throws Exception {
        tab(4);
        assertEquals(4, PageScreen.currentScreenType());
        assertEquals(18, panel.rows);
        assertEquals(18, GameCanvas.world.player.defense);
        assertEquals(150, GameCanvas.world.player.critDamage);
    }

    @Test
    public void c13_partyMembersAreAnsweredQuestsReadAndTheMessageTabCleared() throws Exception {
        // a member joins the party (the world's packet); its entry on tab 5 is answered
        server().push(61, w -> {
            w.writeByte(1);
            w.writeShort(5);
            w.writeUTF("ally");
            w.writeByte(3);
            w.writeByte(0);
        });
        assertTrue(Phone.waitFor(() -> Enemy.pending.size() == 1, 3000));
        tab(5);
        Phone.press(-5);
        answered(-87);
        Phone.assertSent(-87, new byte[] {0});
        assertEquals(0, Enemy.pending.size());
        // a quest (the world's packet) is read on tab 6; fire goes back to the world
        server().push(51, w -> {
            w.writeByte(1);
            w.writeByte(1);
            w.writeShort(7);
            w.writeByte(0);
            w.writeUTF("rats");
            w.writeByte(0);
            w.writeUTF("gold");
            w.writeUTF("kill");
            w.writeUTF("ten rats");
        });
        assertTrue(Phone.waitFor(() -> GameSession.bgmTimer != null, 3000));
        tab(6);
        assertEquals("its title and its text", 2, panel.rows);
        Phone.press(-5);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        // the server's message, then its tab; the left key clears it
        server().push(94, w -> w.writeUTF("a letter"));
        server().push(93, w -> {
            w.writeByte(0);
            w.writeBoolean(false);
            w.writeByte(1);
            w.writeByte(27);
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 27, 3000));
        Phone.frames(5);
        assertEquals(1, panel.rows);
        Phone.press(-6);
        assertEquals(0, panel.rows);
    }

    private static void writeUnit(java.io.DataOutputStream w, int key, int code) throws java.io.IOException {
        w.writeShort(key);
        w.writeShort(code);
        w.writeShort(0);
        w.writeByte(1);
        w.writeByte(0);
        w.writeByte(0);
        w.writeShort(60);
        w.writeShort(100);
        w.writeShort(100);
        w.writeInt(100);
        w.writeUTF("");
        w.writeByte(0);
        w.writeByte(0);
        w.writeByte(0);
    }

    @Test
    public void c14_theWarehouseTakesAUnitAndGivesOneBack() throws Exception {
        // its NPC 27 (function 25), entry 0: the warehouse, with the unit kept there
        npc(27, 15, 7, 0);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 22, 3000));
        Phone.frames(5);
        int first = ((Unit) Enemy.inventory.elementAt(0)).level;
        Phone.press(-2);
        Phone.press(-5);
        answered(68);
        assertTrue(Phone.waitFor(() -> unit(Enemy.readyList, first) != null && unit(Enemy.inventory, first) == null, 3000));
        for (int i = 0; i < 3; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        answered(69);
        assertTrue(Phone.waitFor(() -> unit(Enemy.inventory, 604) != null && unit(Enemy.readyList, 604) == null, 3000));
    }

    /** The server's shop: the units for sale, as its NPC sends them (function 2, entry 0). */
    private static void openShop() throws InterruptedException {
        server().push(98, w -> {
            w.writeByte(0);
            w.writeByte(9);
            for (int code = 0; code < 9; code++) {
                writeUnit(w, 900 + code, code);
            }
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 9, 3000));
        Phone.frames(5);
    }

    @Test
    public void c15_theShopChecksCountryClassLevelAndGold() throws Exception {
        // from the world: NPC 21 (function 2, tile 3, 12), entry 0 of the menu the server sends
        npc(21, 6, 11, 0);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 9, 3000));
        Phone.frames(5);
        Phone.press(-2);
        // the queue: a sword for its price, the crown is dearer than the gold
        Phone.press(-6);
        Phone.press(-5);
        assertEquals(1, panel.pendingItems.size());
        assertEquals(4500, GameCanvas.world.player.gold);
        Phone.press(-5);
        for (int i = 0; i < 8; i++) {
            Phone.press(-4);
        }
        Phone.press(-6);
        assertNull("no confirmation", GameCanvas.activeDialog);
        assertTrue("the refusal shows", panel.tipShown);
        assertEquals(1, panel.pendingItems.size());
        // the same units as the unit shop (tab 19): level, country and class are checked before 29 is sent
        server().push(93, w -> {
            w.writeByte(0);
            w.writeBoolean(true);
            w.writeByte(1);
            w.writeByte(19);
        });
        assertTrue(Phone.waitFor(() -> PageScreen.currentScreenType() == 19, 3000));
        Phone.frames(5);
        for (int code = 4; code <= 6; code++) {
            act(code);
            assertSame("refused", GameCanvas.dialogBox, GameCanvas.activeDialog);
            Phone.press(-5);
        }
        assertFalse(server().received(29));
        act(1);
        answered(29);
        Phone.assertSent(29, new byte[] {3, (byte) 133});
        assertTrue("the axe is in the bag", Phone.waitFor(() -> {
            for (int i = 0; i < Enemy.inventory.size(); i++) {
                if (((Unit) Enemy.inventory.elementAt(i)).templateId == 1 && ((Unit) Enemy.inventory.elementAt(i)).level >= 700) {
                    return true;
                }
            }
            return false;
        }, 3000));
    }

    @Test
    public void c16_theShopBuysAMaterialAndAUnitAtAFifth() throws Exception {
        openShop();
        // the shop's other tab is the bag, in trade mode
        tab(0);
        assertTrue(panel.tradeMode);
        long gold = GameCanvas.world.player.gold;
        int ore = ((ItemInfo) MapUnit.pendingItems.elementAt(0)).count;
        int rubies = ((ItemInfo) MapUnit.pendingTraps.elementAt(0)).count;
        // the cells: three consumables, the ruby, the ore, the pet, then the units; the ruby is sold twice in a row
        for (int n = 1; n <= 2; n++) {
            int sold = n;
            act(3);
            assertSame("the price is asked", GameCanvas.dialogBox, GameCanvas.activeDialog);
            Phone.press(-6);
            assertTrue(Phone.waitFor(() -> server().count(-60) == sold, 3000));
            assertTrue("one fewer gem, the wait is over", Phone.waitFor(() -> ((ItemInfo) MapUnit.pendingTraps.elementAt(0)).count == rubies - sold
                    && GameCanvas.activeDialog == null, 3000));
        }
        Phone.assertSent(-60, new byte[] {1, (byte) 145, 1});
        assertEquals("no material goes", ore, ((ItemInfo) MapUnit.pendingItems.elementAt(0)).count);
        gold = GameCanvas.world.player.gold;
        Unit sold = (Unit) Enemy.inventory.elementAt(0);
        act(6);
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> unit(Enemy.inventory, sold.level) == null, 3000));
        assertEquals("a fifth of its value", GameResources.findItemByCode(sold.templateId).baseValue / 5, GameCanvas.world.player.gold - gold);
        Phone.press(-5);
        assertNull("the wait is over: the sale's message closes with its key", GameCanvas.activeDialog);
        // closing the shop sends what was queued: the sword bought in the shop arrives in the bag
        int units = Enemy.inventory.size();
        Phone.press(-7);
        answered(-101);
        Phone.assertSent(-101, new byte[] {1, 0, 3, (byte) 132});
        assertTrue(Phone.waitFor(() -> Enemy.inventory.size() == units + 1, 3000));
        assertEquals(0, panel.pendingItems.size());
    }

    @Test
    public void c17_anExchangeWithAnotherPlayerSwapsTheOffers() throws Exception {
        OtherPlayer other = new OtherPlayer("tradepal");
        // the other player asks to trade with the first player (the first session)
        other.send(123, w -> {
            w.writeByte(0);
            w.writeByte(0);
            w.writeShort(1);
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 8, 3000));
        assertTrue("the exchange opens on the other side too", other.await(99));
        Phone.frames(5);
        Unit mine = (Unit) Enemy.inventory.elementAt(0);
        // the bottom row is the own bag: its first unit is offered
        for (int i = 0; i < 6; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        answered(-90);
        assertTrue("offered", Phone.waitFor(() -> unit(GameCanvas.world.player.history, mine.level) != null, 3000));
        other.send(-90, w -> {
            w.writeByte(0);
            w.writeShort(605);
        });
        assertTrue("the other side's offer shows", Phone.waitFor(() -> unit(GameCanvas.world.player.queue, 605) != null, 3000));
        // yes on both sides: the units change hands
        Phone.press(-6);
        answered(-89);
        assertTrue("the other side is told of the yes", other.await(99));
        other.send(-89, w -> w.writeByte(8));
        assertTrue(Phone.waitFor(() -> unit(Enemy.inventory, 605) != null && unit(Enemy.inventory, mine.level) == null, 3000));
        assertEquals(0, GameCanvas.world.player.history.size());
        Phone.press(-5);
        other.socket.close();
    }

    @Test
    public void c18_theRewardTabsListTheEffectsThatAreOn() throws Exception {
        server().push(114, w -> {
            for (int list = 0; list < 2; list++) {
                w.writeByte(2);
                for (int i = 0; i < 2; i++) {
                    w.writeInt(list == 0 || i == 0 ? 1 : 0);
                    w.writeShort(i);
                    w.writeInt(10);
                    w.writeInt(60);
                }
            }
        });
        // the server opens the reward tabs (the guild menu's entry 5 opens them for a member)
        server().push(93, w -> {
            w.writeByte(0);
            w.writeBoolean(true);
            w.writeByte(2);
            w.writeByte(29);
            w.writeByte(30);
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 29, 3000));
        Phone.frames(5);
        assertEquals("two primary effects and one secondary are on", 3, panel.items.size());
        tab(1);
        assertEquals(30, PageScreen.currentScreenType());
    }

    @Test
    public void c19_theOwnProfileShowsItsEquipment() throws Exception {
        openTab(5);
        assertEquals(31, PageScreen.currentScreenType());
        assertSame(GameCanvas.world.player, PageScreen.profile);
    }

    @Test
    public void c19b_anotherPlayersEquipmentIsInspected() throws Exception {
        OtherPlayer other = new OtherPlayer("lookpal");
        for (int i = 0; i < 5 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
        Phone.walkTo(5, 5);
        // a tap where the world draws the other player (2) makes it the target; '*' opens the player menu
        Enemy pal = (Enemy) GameCanvas.world.findByKey((short) 2);
        Phone.tapOn(2);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.target == pal, 3000));
        Phone.press('*');
        pick(3);
        answered(-100);
        Phone.assertSent(-100, new byte[] {0, 2, 3});
        assertTrue("its inspect tab", Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 31, 3000));
        assertSame(pal, PageScreen.profile);
        assertEquals("it wears the armour", 603, ((Unit) pal.equipment.elementAt(0)).level);
        Phone.frames(5);
        other.socket.close();
    }

    /** The stack of an item in a list of stacks (gems, materials), or null. */
    private static ItemInfo stack(java.util.Vector stacks, int id) {
        for (int i = 0; i < stacks.size(); i++) {
            if (((ItemInfo) stacks.elementAt(i)).id == id) {
                return (ItemInfo) stacks.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void c19c_aGemIsBoughtIntoTheGemsThenAnEnhanceShowsTheUnitAndTakesTheGem() throws Exception {
        // NPC 21's item shop (entry 2): the fifth item listed is the opal, the gem the enhance takes; closing buys it
        npc(21, 6, 11, 2);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 10, 3000));
        Phone.frames(5);
        act(4);
        Phone.press(-6);
        Phone.type("1");
        Phone.press(-5);
        Phone.press(-6);
        Phone.press(-5);
        Phone.press(-7);
        answered(-101);
        assertTrue("the opal among the gems", Phone.waitFor(() -> stack(MapUnit.pendingTraps, 21) != null, 3000));
        assertNull(stack(MapUnit.pendingItems, 21));
        // the axe (a refinable unit of category 4) into the enhance window: its look is asked for and shown
        openTab(0);
        Unit axe = unit(Enemy.inventory, 605);
        int index = Enemy.inventory.indexOf(axe);
        itemMenu(firstUnitCell() + index);
        pick(UnitEnhanceAction.class);
        answered(-95);
        assertTrue("the server's enhance window", Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 25, 3000));
        Phone.frames(5);
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        for (int i = 0; i < index; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        pick(SlotClickAction.class);
        answered(-66);
        assertTrue(Phone.waitFor(() -> server().received(-65) && panel.hintImage != null && !GameCanvas.loading, 3000));
        // the opal, listed after the units
        while (panel.cursor % panel.columns < Enemy.inventory.size()) {
            Phone.press(-4);
        }
        Phone.press(-5);
        pick(SlotClickAction.class);
        answered(-67);
        long gold = GameCanvas.world.player.gold;
        int level = axe.bonusLevel;
        Phone.press(-6);
        assertNotNull("a question", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
        answered(-62);
        assertTrue("a level up, the opal used", Phone.waitFor(() -> unit(Enemy.inventory, 605).bonusLevel == level + 1
                && stack(MapUnit.pendingTraps, 21) == null, 3000));
        assertEquals(gold - panel.pivotZ, GameCanvas.world.player.gold);
        // the unit is taken out of the window again (its middle); the window was built afresh with the bag
        if (panel.needsRedraw) {
            Phone.press(-2);
        }
        for (int i = 0; i < 6 && panel.cursor % panel.columns != 1; i++) {
            Phone.press(panel.cursor % panel.columns > 1 ? -3 : -4);
        }
        Phone.press(-5);
        pick(SlotClickAction.class);
        assertNull(GameCanvas.world.player.sprite);
    }

    /** The bag cell of the first unit: after the consumables, quest items, gems, materials and pets. */
    private static int firstUnitCell() {
        int cell = MapUnit.pendingEvents.size() + MapUnit.pendingTraps.size() + MapUnit.pendingItems.size() + Enemy.pets.size();
        for (int i = 1; i < GameCanvas.world.player.itemCounts.length; i++) {
            cell += GameCanvas.world.player.itemCounts[i] > 0 ? 1 : 0;
        }
        return cell;
    }

    @Test
    public void c20_theUpgradeWindowTakesAUnitAndItsCharmThenWantsAnother() throws Exception {
        openTab(0);
        itemMenu(firstUnitCell());
        pick(UnitUpgradeAction.class);
        answered(-95);
        assertTrue("the server's upgrade window", Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 21, 3000));
        Phone.frames(5);
        // the bottom row lists the bag's units: the first one goes in
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        assertEquals(4, panel.cursor / panel.columns);
        Phone.press(-5);
        pick(SlotClickAction.class);
        answered(-66);
        Unit unit = GameCanvas.world.player.sprite;
        assertEquals(((Unit) Enemy.inventory.elementAt(0)).level, unit.level);
        // the server's price: a tenth of the unit's value; the stored entries (76) hold an upgrade charm: the price is asked
        assertEquals(unit.cost / 10, panel.pivotZ);
        long gold = GameCanvas.world.player.gold;
        Phone.press(-6);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNotNull("a question", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
        answered(-63);
        assertTrue("paid, one level up", Phone.waitFor(() -> GameCanvas.world.player.gold == gold - unit.cost / 10
                && unit(Enemy.inventory, unit.level).bonusLevel == unit.bonusLevel + 1, 3000));
        // the upgrade used up the charm: without one the next is refused
        assertTrue(Phone.waitFor(() -> !ActorSprite.hasSpecialDebuff(), 3000));
        Phone.press(-6);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertNull("a message, not a question", GameCanvas.dialogBox.leftItem);
        Phone.press(-5);
        assertEquals(gold - unit.cost / 10, GameCanvas.world.player.gold);
    }

    @Test
    public void c21_theCraftTableWantsThreeItemsThenMakesAUnit() throws Exception {
        int units = Enemy.inventory.size();
        int ore = ((ItemInfo) MapUnit.pendingItems.elementAt(0)).count;
        // NPC 21 (function 2), entry 4: the craft table of recipe 50
        npc(21, 6, 11, 4);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 26, 3000));
        Phone.frames(5);
        // from the slots down to the row of the items that can go in
        for (int i = 0; i < 4 && panel.rows == 1; i++) {
            Phone.press(-2);
        }
        for (int n = 0; n < 2; n++) {
            Phone.press(-5);
            pick(CraftAddItemAction.class);
        }
        Phone.press(-6);
        assertSame("two are too few", GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        Phone.press(-5);
        pick(CraftAddItemAction.class);
        Phone.press(-6);
        Phone.press(-6);
        answered(-85);
        Phone.assertSent(-85, new byte[] {3, 0, 30, 1, 0, 30, 1, 0, 30, 1});
        assertTrue("a unit is made of three ore", Phone.waitFor(() -> Enemy.inventory.size() == units + 1
                && ((ItemInfo) MapUnit.pendingItems.elementAt(0)).count == ore - 3, 3000));
    }

    @Test
    public void c22_theFusionListsTheItemsInItsRangeAndWantsFiveUnits() throws Exception {
        // the server opens the fusion of level 1 units with the materials from id 30 on
        server().push(98, w -> {
            w.writeByte(4);
            w.writeByte(1);
            w.writeByte(2);
            w.writeShort(30);
            w.writeByte(1);
            w.writeByte(0);
            w.writeByte(0);
            w.writeShort(7);
        });
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 32, 3000));
        Phone.frames(5);
        assertEquals("the fusion lists the bag's level 1 pets: none", 0, panel.unitList.size());
        Phone.press(-6);
        assertSame("fewer than five units: refused", GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertFalse(server().received(-97));
        Phone.press(-5);
    }

    @Test
    public void c22a_aPlacedGemWhoseNameEndsInNoDigitIsDrawn() throws Exception {
        // the fusion with the gems from id 20 on: the ruby ("ruby", no level digit) goes into the material slots
        server().push(98, w -> {
            w.writeByte(4);
            w.writeByte(1);
            w.writeByte(2);
            w.writeShort(20);
            w.writeByte(1);
            w.writeByte(0);
            w.writeByte(1);
            w.writeShort(7);
        });
        assertTrue(Phone.waitFor(() -> PageScreen.currentScreenType() == 32 && stack(panel.itemList, 20) != null, 3000));
        Phone.frames(5);
        int rubies = stack(panel.itemList, 20).count;
        for (int i = 0; i < 8 && panel.rows != 5; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        pick(CardCountAdjuster.class);
        assertNotNull(stack(panel.buildingList, 20));
        panel.paint(javax.microedition.lcdui.Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        // the ruby is taken out again, back to the gems
        Phone.press(-1);
        Phone.press(-5);
        pick(FusionRemoveItemAction.class);
        assertEquals(0, panel.buildingList.size());
        assertEquals("all the rubies are listed again", rubies, stack(panel.itemList, 20).count);
    }

    @Test
    public void c22b_fivePetsAndAnOreAreFusedIntoOnePetAGradeUp() throws Exception {
        // five pets (type 7) bought at the unit shop (NPC 21, entry 3: tab 19), opened afresh for each
        for (int n = 0; n < 5; n++) {
            int units = Enemy.inventory.size();
            npc(21, 6, 11, 3);
            assertTrue(Phone.waitFor(() -> PageScreen.currentScreenType() == 19 && panel.cursor == 0, 3000));
            Phone.frames(5);
            act(7);
            assertTrue(Phone.waitFor(() -> Enemy.inventory.size() == units + 1, 3000));
        }
        // NPC 21, entry 5: the fusion of grade 1 units of level 60 (within 5), a pet in the centre, with one material of the ore
        npc(21, 6, 11, 5);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 32, 3000));
        Phone.frames(5);
        assertEquals(5, panel.unitList.size());
        java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
        sent.write(5);
        for (int i = 0; i < 5; i++) {
            int key = ((Unit) panel.unitList.elementAt(i)).level;
            sent.write(key >> 8);
            sent.write(key);
        }
        sent.write(new byte[] {1, 0, 0, 0, 0, 0});
        int ore = ItemInfo.find(30).count;
        // down to the bottom row; each unit in its turn goes into a slot (the centre first), then the ore
        for (int i = 0; i < 8 && panel.rows != 5; i++) {
            Phone.press(-2);
        }
        for (int n = 0; n < 5; n++) {
            Phone.press(-5);
            pick(SlotAssignAction.class);
        }
        Phone.press(-5);
        pick(CardCountAdjuster.class);
        java.util.Vector materials = MapUnit.pendingItems;
        Phone.press(-6);
        answered(-97);
        Phone.assertSent(-97, sent.toByteArray());
        assertTrue("one pet of grade 2 for the five and an ore, the server's materials too", Phone.waitFor(() -> {
            int pets = 0;
            for (int i = 0; i < Enemy.inventory.size(); i++) {
                Unit unit = (Unit) Enemy.inventory.elementAt(i);
                pets += unit.templateId == 7 ? unit.group : 0;
            }
            return pets == 2 && MapUnit.pendingItems != materials && (ItemInfo.find(30) == null ? 0 : ItemInfo.find(30).count) == ore - 1;
        }, 3000));
        assertSame("the fusion's notice", GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
    }

    @Test
    public void c22c_withSixKindsPlacedOneMoreOfAKindIsStillTakenFromTheList() throws Exception {
        // six kinds of materials of ids 21-26, the last two of 21, with room for ten: each fire moves the first of the list
        server().push(39, w -> {
            w.writeShort(6);
            for (int id = 22; id <= 26; id++) {
                w.writeShort(900 + id);
                w.writeShort(id);
                w.writeShort(1);
            }
            w.writeShort(921);
            w.writeShort(21);
            w.writeShort(2);
            w.writeByte(0);
        });
        server().push(98, w -> {
            w.writeByte(4);
            w.writeByte(1);
            w.writeByte(2);
            w.writeShort(21);
            w.writeByte(10);
            w.writeByte(0);
            w.writeByte(0);
            w.writeShort(7);
        });
        assertTrue(Phone.waitFor(() -> PageScreen.currentScreenType() == 32 && panel.itemList.size() == 6, 3000));
        Phone.frames(5);
        for (int i = 0; i < 8 && panel.rows != 5; i++) {
            Phone.press(-2);
        }
        for (int n = 0; n < 7; n++) {
            Phone.press(-5);
            pick(CardCountAdjuster.class);
        }
        assertEquals(6, panel.buildingList.size());
        assertEquals(2, stack(panel.buildingList, 21).count);
        assertNull("both of 21 left the list", stack(panel.itemList, 21));
    }

    @Test
    public void c23_theItemShopChecksTheGoldForTheAmountThenQueues() throws Exception {
        server().push(98, w -> w.writeByte(1));
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 10, 3000));
        Phone.frames(5);
        int queued = panel.pendingItems.size();
        // the second item listed is the ruby, 100 gold each: two are queued for their price
        act(1);
        Phone.press(-6);
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        Phone.type("2");
        Phone.press(-5);
        assertSame("the price is asked", GameCanvas.dialogBox, GameCanvas.activeDialog);
        long gold = GameCanvas.world.player.gold;
        Phone.press(-6);
        assertEquals(queued + 1, panel.pendingItems.size());
        assertEquals(gold - 200, GameCanvas.world.player.gold);
        Phone.press(-5);
        // a hundred are more than the gold: refused, the amount can be typed again
        act(1);
        Phone.press(-6);
        Phone.type("100");
        Phone.press(-5);
        assertSame("no confirmation", GameCanvas.inputDialog, GameCanvas.activeDialog);
        assertTrue("the refusal shows", panel.tipShown);
        Phone.press(-6);
        assertEquals(queued + 1, panel.pendingItems.size());
        // at 300000 gold each, 9999 rubies cost more than an int holds: still more than the gold, refused
        ItemDef ruby = GameResources.findEntity((short) 20);
        int price = ruby.price;
        ruby.price = 300000;
        act(1);
        Phone.press(-6);
        Phone.type("9999");
        Phone.press(-5);
        ruby.price = price;
        assertSame("no confirmation", GameCanvas.inputDialog, GameCanvas.activeDialog);
        Phone.press(-6);
        assertEquals(queued + 1, panel.pendingItems.size());
        // closing the shop buys the queue: the rubies go to the gems, no ruby to the materials
        int rubies = stack(MapUnit.pendingTraps, 20).count;
        for (int i = 0; i < 3 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
        answered(-101);
        assertTrue(Phone.waitFor(() -> stack(MapUnit.pendingTraps, 20).count == rubies + 2, 3000));
        assertNull(stack(MapUnit.pendingItems, 20));
    }

    @Test
    public void c24_theCatalogueGivesItsItem() throws Exception {
        // the main menu's row 8 opens the catalogue's pages
        for (int i = 0; i < 5 && GameCanvas.currentScreen != GameCanvas.world; i++) {
            Phone.press(-7);
        }
        Phone.press(-6);
        for (int i = 0; i < 8; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == panel && PageScreen.currentScreenType() == 20, 3000));
        Phone.frames(5);
        Phone.press(-2);
        Phone.press(-6);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        answered(-83);
        Phone.assertSent(-83, new byte[] {0, 50});
        assertTrue("the map is in the bag", Phone.waitFor(() -> ItemInfo.find(50) != null, 3000));
    }
}
