/*
 * Drives the main menu with Phone key presses and checks the screens, dialogs and server traffic
 * that the community and guild rows produce, with OtherPlayer objects acting as further clients of
 * the server behind Phone.standIn. JUnit runs the methods in name order on one running program,
 * and later steps rely on state that earlier ones leave. For example, c1 expects Mirela from b1 in
 * the pending list, g3 depends on the guild joined in g2, and j2 reuses Tomas from c1. The helpers
 * menu, rowOption, sent, last, awaitList and awaitMessageAndClose turn key sequences and server
 * checks into single calls. Waits poll with a five second limit, so a missing reply fails an
 * assertion instead of hanging the run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main menu's community (row 6) and guild (row 7) entries, and what the server sends for them (jobs E1-E9),
 * with other players as raw clients of the stand-in. The steps run in order on one running program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityTest {
    /**
     * Player name used to enter the world and as the recipient field in the other players'
     * messages; it also appears as the sender prefix in chat lines and in the member list.
     */
    private static final String ME = "Hero";
    /**
     * Static because JUnit builds a new instance for each test method; created in b1 and kept for
     * the rest of the run.
     */
    private static OtherPlayer mirela;
    /**
     * Created in c1 and used again in j2 as the member that the leader puts out.
     */
    private static OtherPlayer tomas;

    /**
     * Runs once for the whole class, so every test starts from the world that the previous test
     * left.
     */
    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Phone.enterWorld(ME);
    }

    /** From the world: opens the main menu, its row and the entry of that row. */
    private static void menu(int row, int entry) throws InterruptedException {
        // The first -6 opens the main menu from the world, and the same key later opens the
        // highlighted row and picks the highlighted entry. For example, menu(6, 2) presses -6,
        // then -2 six times, then -6, then -2 twice, then -6.
        Phone.press(-6);
        assertSame(MenuScreen.getInstance(), GameCanvas.currentScreen);
        for (int i = 0; i < row; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
    }

    /**
     * Polls until the server has received a message of the given type, and returns false after
     * five seconds so callers can assert on it. A cast argument such as (byte) 250 arrives here as
     * -6.
     */
    private static boolean sent(int type) throws InterruptedException {
        return Phone.waitFor(() -> Phone.standIn.gameServer().received(type), 5000);
    }

    /**
     * Wraps the latest payload of that type, so fields must be read in the order the client wrote
     * them.
     */
    private static DataInputStream last(int type) {
        return new DataInputStream(new java.io.ByteArrayInputStream(Phone.standIn.gameServer().lastPayload(type)));
    }

    private static void backToTheWorld() throws InterruptedException {
        // Shows the world directly rather than backing out with keys, then lets three frames run
        // before the next step.
        GameCanvas.world.show();
        Phone.frames(3);
    }

    @Test
    public void a1_anEmptyPendingListIsRefusedWithAMessage() throws Exception {
        // With no private message received yet the pending list is empty, so this entry shows a
        // message box over the world instead of opening a list.
        menu(6, 2);
        assertSame("the refusal's message comes up", GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void b1_aPrivateMessageFromANewSenderOpensItsTabAndTheUnreadBadge() throws Exception {
        // The raw client sends type -25 with the recipient name followed by the text. Before the
        // panel is opened, the only visible effect is ChatPanel.dirty becoming 1.
        mirela = new OtherPlayer("Mirela");
        mirela.send(-25, w -> { w.writeUTF(ME); w.writeUTF("hello there"); });
        assertTrue(Phone.waitFor(() -> ChatPanel.dirty == 1, 5000));
        menu(6, 0);
        assertSame(ChatPanel.getInstance(), GameCanvas.currentScreen);
        assertEquals("the badge goes once the panel is open", 0, ChatPanel.dirty);
        // Two tabs: the main tab at index 0 and the new sender's tab at index 1.
        assertEquals(2, ChatPanel.getTabs(ChatPanel.getInstance()).size());
        ChatTab tab = (ChatTab) ChatPanel.getTabs(ChatPanel.getInstance()).elementAt(1);
        assertEquals("Mirela", tab.title);
        assertTrue("the new tab flashes until it is picked", tab.flashing);
        Phone.press(-4);
        assertSame(tab, ChatPanel.getInstance().currentTab);
        assertFalse(tab.flashing);
        assertEquals("Mirela: hello there", tab.lines.elementAt(0));
        assertTrue("a private tab has its field", tab.closable);
    }

    @Test
    public void b2_aPrivateTabClosesWithItsKeyAndThePanelGoesBack() throws Exception {
        // A second message from the same sender goes into the tab that is already open (its line
        // count becomes 2), and no badge is set because the panel is showing.
        mirela.send(-25, w -> { w.writeUTF(ME); w.writeUTF("still there?"); });
        assertTrue(Phone.waitFor(() -> ChatPanel.getInstance().currentTab.lines.size() == 2, 5000));
        assertEquals("no badge while the panel is open", 0, ChatPanel.dirty);
        // -5 closes the current private tab, which leaves only the main tab, and that tab cannot
        // be closed.
        Phone.press(-5);
        assertEquals(1, ChatPanel.getTabs(ChatPanel.getInstance()).size());
        assertFalse(ChatPanel.getInstance().currentTab.closable);
        Phone.press(-6);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    /**
     * Reads a static int field of ChatPanel by name; the null stands for the absent instance.
     */
    private static int chatRow(String name) {
        return Phone.intField(ChatPanel.class, null, name);
    }

    @Test
    public void b3_atItsBottomTheViewFollowsALineThatWrapsIntoSeveral() throws Exception {
        // Twenty lines of type 108, each carrying the current tab's title as its second field,
        // fill the tab past one screen. The wait needs the view to be pinned to the bottom, where
        // scrollRow equals the line count minus minRow.
        menu(6, 0);
        ChatTab tab = ChatPanel.getInstance().currentTab;
        for (int i = 0; i < 20; i++) {
            String line = "line " + i;
            Phone.standIn.gameServer().push(108, w -> { w.writeUTF(line); w.writeUTF(tab.title); });
        }
        assertTrue(Phone.waitFor(() -> tab.lines.size() >= 20 && chatRow("scrollRow") == tab.lines.size() - chatRow("minRow"), 5000));
        int lines = tab.lines.size();
        String longLine = "a line long enough to be wrapped into more than one line of the panel";
        // The long text is stored as several wrapped lines, so the count grows by more than one.
        // For example, 20 lines plus 3 wrapped pieces gives 23, and the view must then sit at 23
        // minus minRow.
        Phone.standIn.gameServer().push(108, w -> { w.writeUTF(longLine); w.writeUTF(tab.title); });
        assertTrue(Phone.waitFor(() -> tab.lines.size() > lines + 1, 5000));
        assertEquals("the view is at the new bottom", tab.lines.size() - chatRow("minRow"), chatRow("scrollRow"));
        backToTheWorld();
    }

    @Test
    public void c1_thePendingListShowsTheSendersMovesAndShowsTheSelectedPlayer() throws Exception {
        // Tomas's message adds a second sender, so the pending list holds Mirela at index 0 and
        // Tomas at index 1.
        tomas = new OtherPlayer("Tomas");
        tomas.send(-25, w -> { w.writeUTF(ME); w.writeUTF("hi"); });
        assertTrue(Phone.waitFor(() -> ItemListScreen.getInstance().pending.size() == 2, 5000));
        menu(6, 2);
        ItemListScreen list = ItemListScreen.getInstance();
        assertSame(list, GameCanvas.currentScreen);
        assertEquals(0, list.mode);
        assertEquals("Tomas", ((Enemy) list.items.elementAt(1)).name);
        // -2 moves the selection down and -1 moves it back, so the profile opened by -5 belongs to
        // index 0.
        Phone.press(-2);
        assertEquals(1, ItemListScreen.selectedIndex);
        Phone.press(-1);
        assertEquals(0, ItemListScreen.selectedIndex);
        Phone.press(-5);
        assertSame(PageScreen.getInstance(), GameCanvas.currentScreen);
        assertSame(list.items.elementAt(0), PageScreen.profile);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    @Test
    public void c2_theRowMenuDropsTheSelectedPlayerAfterItsMessageAndTheLeftKeyGoesBack() throws Exception {
        // The selection moves to Tomas, -7 opens the row menu, and the first -5 picks its first
        // entry, which shows a confirmation message. The second -5 confirms it and sends the
        // removal request.
        menu(6, 2);
        Phone.press(-2);
        Phone.press(-7);
        assertTrue(GameCanvas.popupMenu.visible);
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        assertTrue(sent((byte) 250));
        // The removal payload starts with the dropped player's name. Both the shown items and the
        // pending senders go from 2 to 1.
        assertEquals("Tomas", last((byte) 250).readUTF());
        ItemListScreen list = ItemListScreen.getInstance();
        assertEquals(1, list.items.size());
        assertEquals(1, list.pending.size());
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
        Phone.press(-6);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    @Test
    public void d1_theCommunityPagesListThePlayersOnWithTheirPagesFields() throws Exception {
        // Each pair holds an entry of row 6 and the list mode it must open: entry 3 gives mode 4,
        // entry 4 gives mode 3, and entry 5 gives mode 7. The type 40 request carries that mode as
        // its first byte, and the server answers each with three players.
        int[][] pages = {{3, 4}, {4, 3}, {5, 7}};
        for (int[] page : pages) {
            menu(6, page[0]);
            ItemListScreen list = ItemListScreen.getInstance();
            assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == list && list.mode == page[1], 5000));
            assertEquals(page[1], last(40).readByte());
            assertEquals(3, list.items.size());
            // -6 leads from the list into the menu. The loop then presses -7 until the menu is no
            // longer current, whatever number of presses that takes.
            Phone.press(-6);
            while (GameCanvas.currentScreen == MenuScreen.getInstance()) {
                Phone.press(-7);
            }
        }
        // The list still holds the last page shown, which is mode 7.
        assertEquals("page 7 shows the guild's room", 20, ((Enemy) ItemListScreen.getInstance().items.elementAt(0)).statMax);
    }

    @Test
    public void d2_aPagesRowOptionWithoutAGuildIsRefused() throws Exception {
        // The list opens in mode 4. -7 followed by -5 picks the first row option, which sends type
        // 56, and with no guild the answer is a refusal message.
        menu(6, 3);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == ItemListScreen.getInstance(), 5000));
        Phone.press(-7);
        Phone.press(-5);
        assertTrue(sent(56));
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        Phone.press(-5);
        Phone.press(-6);
        while (GameCanvas.currentScreen == MenuScreen.getInstance()) {
            Phone.press(-7);
        }
    }

    @Test
    public void e1_theEventLogListsTheWorldsNoticesEachTimeItOpens() throws Exception {
        // Two notices added straight to the session must show as exactly two lines on both
        // openings, so the list is rebuilt each time rather than appended to.
        GameSession.addMessage("a notice");
        GameSession.addMessage("another notice");
        for (int open = 0; open < 2; open++) {
            menu(6, 6);
            assertSame(GroupList.instance, GameCanvas.currentScreen);
            assertEquals(2, GroupList.instance.itemCount);
            // Two presses of -2 on a two-line list move from 0 to 1 and then stay at 1.
            Phone.press(-2);
            Phone.press(-2);
            assertEquals("the selection stops on the last line", 1, GroupList.instance.selectedIndex);
            // back up to the first line, where the list stays at its top; a tap on the second line picks it
            Phone.press(-1);
            Phone.press(-1);
            Phone.tap(GameCanvas.centerX, 47 + 15 + 7);
            assertEquals("the tapped line", 1, GroupList.instance.selectedIndex);
            Phone.press(-7);
            assertSame(GameCanvas.world, GameCanvas.currentScreen);
        }
    }

    @Test
    public void f1_theWebsiteEntryOpensNothingWhileItsAddressIsEmpty() throws Exception {
        // With appExtra empty, the website entry leaves the menu current and opens no dialog, so
        // two presses of -7 are needed to get back.
        assertEquals("", NorveFen.GameMidlet.appExtra);
        menu(6, 7);
        assertSame(MenuScreen.getInstance(), GameCanvas.currentScreen);
        assertNull(GameCanvas.activeDialog);
        Phone.press(-7);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    /** Opens the row menu of the list screen and picks its entry whose action is of the kind given. */
    private static void rowOption(Class<?> kind) throws InterruptedException {
        // Finds the first row menu entry whose action is an instance of kind, then presses -2 that
        // many times before -5. This assumes the highlight starts on the first entry.
        Phone.press(-7);
        assertTrue(GameCanvas.popupMenu.visible);
        Vector items = GameCanvas.popupMenu.items;
        int at = 0;
        while (!kind.isInstance(((MenuItem) items.elementAt(at)).action)) {
            at++;
        }
        for (int i = 0; i < at; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    private static void awaitMessageAndClose() throws InterruptedException {
        // Waits for the message box, closes it with -5, and checks that no other dialog took its
        // place.
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
    }

    private static ItemListScreen awaitList(int mode) throws InterruptedException {
        // Returns the list screen once it is current and in the wanted mode. It is a single
        // instance, so the returned object is the same one for every mode.
        ItemListScreen list = ItemListScreen.getInstance();
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == list && list.mode == mode, 5000));
        return list;
    }

    @Test
    public void g1_withoutAGuildTheGuildRowFindsTheGuildsAndShowsOne() throws Exception {
        // A clanId of -1 is the state that the later guild rows treat as having no guild.
        assertEquals(-1, GameCanvas.world.player.clanId);
        menu(7, 0);
        ItemListScreen list = awaitList(5);
        // The guild search reuses the type 40 request with mode 5, and the server answers with two
        // guilds.
        assertEquals(5, last(40).readByte());
        assertEquals(2, list.items.size());
        // -5 on the first guild opens its information page, whose title is the guild name in upper
        // case and whose seventh line ends with the leader's name.
        Phone.press(-5);
        assertSame(InfoPanel.getInstance(), GameCanvas.currentScreen);
        assertEquals("OAKHOLD", InfoPanel.getInstance().title);
        assertTrue("the leader is on the page", InfoPanel.getInstance().lines.elementAt(6).toString().endsWith("Elder"));
        Phone.press(-6);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        // an answer with no guild shows an empty list, not the guilds of the last one
        Phone.standIn.gameServer().push(111, w -> {
            w.writeUTF("");
            w.writeByte(0);
        });
        // The pushed type 111 answer, with an empty name and a zero count, shows the list again
        // with no items.
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == list && list.items.size() == 0, 5000));
        backToTheWorld();
        menu(7, 1);
        // Entry 1 of the no-guild row sends type 41 and shows the same mode 5 list.
        assertTrue("its second entry asks for the guilds too", sent(41));
        awaitList(5);
    }

    @Test
    public void g2_theRowMenuJoinsTheSelectedGuildAndTheGuildRowFollows() throws Exception {
        // Joins the first guild, which is still selected from g1; the server answers with clan 1,
        // rank 1 and the guild's name.
        rowOption(ModeFiveOptionAction.class);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.clanId == 1, 5000));
        assertEquals(1, GameCanvas.world.player.rank);
        assertEquals("Oakhold", GameCanvas.world.player.guildName);
        Phone.press(-6);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        Phone.press(-6);
        // Seven presses of -2 reach row 7, as in menu, so the entry count of the member's guild
        // row can be read before anything is picked.
        for (int i = 0; i < 7; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        assertEquals("a member's guild row has nine entries", 9, MenuScreen.getInstance().itemCount);
        Phone.press(-7);
        Phone.press(-7);
    }

    @Test
    public void g3_joiningASecondGuildIsRefused() throws Exception {
        // A second join request while clanId is 1 is answered with a message, and the clan stays
        // the same.
        menu(7, 0);
        awaitList(5);
        rowOption(ModeFiveOptionAction.class);
        awaitMessageAndClose();
        assertEquals(1, GameCanvas.world.player.clanId);
        Phone.press(-6);
    }

    @Test
    public void h1_theGuildRowShowsTheMembersTheDataTheInformationPageAndThePanelsGuildTabs() throws Exception {
        // Entry 1 of a member's row opens the member list in mode 1 with the leader first at rank
        // 0. The type 42 request starts with a 0 byte, and a type 43 request carries the clan id 1
        // as a short.
        menu(7, 1);
        ItemListScreen list = awaitList(1);
        assertEquals(0, last(42).readByte());
        assertEquals("Elder", ((Enemy) list.items.elementAt(0)).name);
        assertEquals(ME, ((Enemy) list.items.elementAt(2)).name);
        assertEquals("the leader's rank", 0, ((Enemy) list.items.elementAt(0)).rank);
        assertTrue(sent(43));
        assertEquals(1, last(43).readShort());
        Phone.press(-6);
        assertSame("back to the character panel's guild tab", PageScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals(27, PageScreen.screenTypes[PageScreen.selectedIndex]);
        // rowLabels is private, so it is read by reflection and polled until the guild tab has
        // filled it. Its first label starts with the guild's name.
        java.lang.reflect.Field rows = PageScreen.class.getDeclaredField("rowLabels");
        rows.setAccessible(true);
        assertTrue(Phone.waitFor(() -> { try { Vector v = (Vector) rows.get(PageScreen.getInstance()); return v != null && v.size() > 0; } catch (Exception e) { return false; } }, 5000));
        assertTrue(((Vector) rows.get(PageScreen.getInstance())).elementAt(0).toString().startsWith("Oakhold"));
        assertFalse(GameCanvas.loading);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);

        // the data entry alone: the answer opens the guild tab
        menu(7, 2);
        // The wait also requires the page to have finished loading, because the answer to entry 2
        // opens the guild tab (type 27).
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == PageScreen.getInstance() && PageScreen.currentScreenType() == 27 && !GameCanvas.loading, 5000));
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);

        // Entry 3 sends type 44 with the clan id and opens the information page.
        menu(7, 3);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == InfoPanel.getInstance(), 5000));
        assertEquals(1, last(44).readShort());
        assertEquals("OAKHOLD", InfoPanel.getInstance().title);
        Phone.press(-6);

        // Entry 4 sends type 45 with an empty text and a 1 byte, and the server answers with a
        // message box.
        menu(7, 4);
        awaitMessageAndClose();
        DataInputStream request = last(45);
        assertEquals("", request.readUTF());
        assertEquals(1, request.readByte());

        // Entry 5 opens a two-tab page of types 29 and 30 and sets the first world button's value
        // from the guild's level, which is 1 here.
        menu(7, 5);
        assertSame(PageScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals(29, PageScreen.screenTypes[0]);
        assertEquals(30, PageScreen.screenTypes[1]);
        assertEquals("the guild's effect, of its level", 1, GameCanvas.world.buttons[0].value);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    private static ChatTab guildTab() {
        // Looks for the chat tab titled with MenuScreen.guildTab() and returns null when no tab
        // has that title.
        Vector tabs = ChatPanel.getTabs(ChatPanel.getInstance());
        for (int i = 0; i < tabs.size(); i++) {
            if (((ChatTab) tabs.elementAt(i)).title.equals(MenuScreen.guildTab())) {
                return (ChatTab) tabs.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void i1_theGuildRowOpensItsOwnChatTabAndItsLineGoesToEveryMembersTab() throws Exception {
        // Entry 6 opens the chat panel already switched to the guild's own tab.
        menu(7, 6);
        assertSame(ChatPanel.getInstance(), GameCanvas.currentScreen);
        ChatTab tab = guildTab();
        assertNotNull("the guild's tab is not the main one", tab);
        assertSame(tab, ChatPanel.getInstance().currentTab);
        Phone.press(-6);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        // Entry 7 asks for a line of text. The typed line is sent as type 45 with a 0 byte, and
        // the server echoes it into the guild tab prefixed with the sender's name.
        menu(7, 7);
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        Phone.type("hello guild");
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
        assertTrue(Phone.waitFor(() -> tab.lines.size() == 1, 5000));
        DataInputStream request = last(45);
        assertEquals("hello guild", request.readUTF());
        assertEquals(0, request.readByte());
        assertEquals(ME + ": hello guild", tab.lines.elementAt(0));
        // The panel is closed when the echo arrives, so the badge goes up to 1.
        assertEquals("a guild line away from the panel raises the badge", 1, ChatPanel.dirty);
    }

    @Test
    public void i2_anEmptyGuildLineIsRefused() throws Exception {
        // -5 on an empty input still sends type 45 with an empty text. The answer is a refusal
        // message, and the guild tab keeps its single line.
        menu(7, 7);
        Phone.press(-5);
        awaitMessageAndClose();
        assertEquals("", last(45).readUTF());
        assertEquals(1, guildTab().lines.size());
    }

    @Test
    public void i3_theMemberListsRowMenuAsksForItsOptionsAndRefusesTheLeadersToAMember() throws Exception {
        menu(7, 1);
        ItemListScreen list = awaitList(1);
        // Selects the second member before opening the row menu.
        Phone.press(-2);
        // The refresh replaces the items Vector, so the wait compares by identity against this
        // one.
        Vector shown = list.items;
        rowOption(SharedOptionAction.class);
        assertTrue("the members again", Phone.waitFor(() -> list.items != shown, 5000));
        // The shared option sends type 56 with bytes 1 and 5 and the clan id as a short, and the
        // answer is a fresh member list.
        DataInputStream request = last(56);
        assertEquals(1, request.readByte());
        assertEquals(5, request.readByte());
        assertEquals(1, request.readShort());
        // The leader's option sends type 56 with bytes 1 and 4. For a member of rank 1 this is
        // refused, and all three members stay listed.
        rowOption(FirstRowOwnerAction.class);
        awaitMessageAndClose();
        request = last(56);
        assertEquals(1, request.readByte());
        assertEquals(4, request.readByte());
        assertEquals("no one is put out", 3, ItemListScreen.getInstance().items.size());
        Phone.press(-6);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    @Test
    public void j1_aMemberLeavesTheGuildAfterItsNotice() throws Exception {
        // Entry 8 shows a notice first, and only the -5 that closes it sends type -58. Once the
        // server answers, clanId returns to -1 and the row shrinks to two entries.
        menu(7, 8);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        assertTrue(sent(-58));
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.clanId == -1, 5000));
        Phone.press(-6);
        for (int i = 0; i < 7; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        assertEquals("without a guild the row has two entries", 2, MenuScreen.getInstance().itemCount);
        Phone.press(-7);
        Phone.press(-7);
    }

    @Test
    public void j2_theLeaderPutsAMemberOutAndDisbandsTheGuild() throws Exception {
        // The second guild (index 1) has no members, so joining it makes the player leader with
        // rank 0 and clan 2.
        menu(7, 0);
        awaitList(5);
        Phone.press(-2);
        rowOption(ModeFiveOptionAction.class);
        assertTrue("the first to join an empty guild leads it", Phone.waitFor(() -> GameCanvas.world.player.clanId == 2, 5000));
        assertEquals(0, GameCanvas.world.player.rank);
        Phone.press(-6);
        // Tomas joins through his own type 56 request and waits for a type 110 answer, after which
        // the member list holds two players.
        tomas.send(56, w -> { w.writeByte(5); w.writeByte(0); w.writeShort(1); });
        assertTrue(tomas.await(110));
        menu(7, 1);
        ItemListScreen list = awaitList(1);
        assertEquals(2, list.items.size());
        Phone.press(-2);
        // With Tomas selected, the leader's option puts him out. He receives another type 110, and
        // the list drops to one member.
        rowOption(FirstRowOwnerAction.class);
        assertTrue("the member is told it has no guild", tomas.await(110));
        assertTrue(Phone.waitFor(() -> list.items.size() == 1, 5000));
        Phone.press(-6);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
        // For the leader, entry 8 shows a different notice. Confirming it disbands the guild, so
        // the later search finds one guild instead of two.
        menu(7, 8);
        assertSame("the leader's notice", GameCanvas.dialogBox, GameCanvas.activeDialog);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.clanId == -1, 5000));
        menu(7, 0);
        assertEquals("the disbanded guild is gone", 1, awaitList(5).items.size());
        Phone.press(-6);
    }
}
