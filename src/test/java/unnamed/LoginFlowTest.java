/*
 * Walks a player from the server list through the login form, the character list, character
 * creation and entry into the world, then through server-pushed questions, messages and a dropped
 * connection. It checks the screens shown and the messages the server behind Phone.standIn
 * received. JUnit runs the steps in name order on one running program, so state carries over
 * between them. For example, the login remembered in a4 fills the form in c1, and the name field
 * that a7 leaves holding "abcd" is extended in c2.
 */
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

/**
 * From the server list to the world and back, as a player goes, against the stand-in game server.
 * The steps run in order on one running program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginFlowTest {

    @BeforeClass
    public static void startAtTheServerList() throws Exception {
        // Waits up to twenty seconds for the server list with two levels before the first key
        // press.
        Phone.start(true);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == ScrollList.getInstance() && ScrollList.levels.length == 2, 20000));
        Phone.press(-5);
    }

    private static void type(String text) throws InterruptedException {
        // Sends each character as its own key code, so typing goes through the same key handling
        // as the soft keys.
        for (int i = 0; i < text.length(); i++) {
            Phone.press(text.charAt(i));
        }
    }

    private static StartScreen form() {
        // Casts the current screen, so it only works while the login form is showing.
        return (StartScreen) GameCanvas.currentScreen;
    }

    private static void launch() throws InterruptedException {
        // -6 opens the form's menu, and -5 picks its launch entry.
        Phone.press(-6);
        assertTrue("the left key opens the menu with the launch entry", GameCanvas.popupMenu.visible);
        Phone.press(-5);
    }

    @Test
    public void a1_firePicksTheSelectedServerAndOpensTheLoginForm() throws Exception {
        Phone.press(-5);
        assertTrue(GameCanvas.currentScreen instanceof StartScreen);
    }

    @Test
    public void a2_anEmptyNameShowsTheBuildInfoAndConnectsNowhere() throws Exception {
        launch();
        assertSame("the build info comes up: its hidden name is empty", GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertFalse(Screen2.getInstance().running);
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void a3_aNameWithoutPasswordMovesTheFocusToThePasswordField() throws Exception {
        // A name without a password moves the selection to the password field (index 1) instead of
        // connecting.
        type("hero");
        launch();
        assertEquals(1, form().selection);
        assertTrue(form().optionsButton.focused);
        assertFalse(Screen2.getInstance().running);
    }

    @Test
    public void a4_rememberingStoresNameAndPasswordForTheNextStart() throws Exception {
        // The password goes into the focused field, then -2 reaches the remember option at index
        // 2. Each -5 toggles it, and a fresh StartScreen shows what was stored: first the name and
        // password, then an empty name. The third -5 stores them again so c1 can use them.
        type("pw12");
        Phone.press(-2);
        assertEquals(2, form().selection);
        Phone.press(-5);
        StartScreen next = new StartScreen();
        assertEquals("hero", next.playButton.text);
        assertEquals("pw12", next.optionsButton.text);
        Phone.press(-5);
        StartScreen forgotten = new StartScreen();
        assertEquals("", forgotten.playButton.text);
        Phone.press(-5);
    }

    @Test
    public void a5_loginShowsTheAccountsCharacters() throws Exception {
        // Logging in sends type 11, and the new account's character list is empty.
        launch();
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance(), 5000));
        assertTrue(Phone.standIn.gameServer().received(11));
        assertEquals(0, TeamPanel.getInstance().units.length);
    }

    @Test
    public void a6_aTooShortCharacterNameIsRefused() throws Exception {
        // Fire on an empty slot opens the creation form. A three-letter name is refused locally,
        // so no type 14 request reaches the server.
        Phone.press(-5);
        assertSame(HangarScreen.getInstance(), GameCanvas.currentScreen);
        type("abc");
        Phone.press(-7);
        assertSame("the length check shows its message", GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertFalse(Phone.standIn.gameServer().received(14));
        Phone.press(-5);
    }

    @Test
    public void a7_creatingACharacterAddsItToTheList() throws Exception {
        // The field still holds "abc", so typing "d" makes the four-letter name that the server
        // accepts and lists.
        type("d");
        Phone.press(-7);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance() && TeamPanel.getInstance().units.length == 1, 5000));
        assertEquals("abcd", TeamPanel.getInstance().units[0].name);
    }

    @Test
    public void a8_theLeftKeyDeletesAndBringsBackACharacter() throws Exception {
        // Each -6 sends a request, and the character's status flips from 0 to 1 and back once the
        // server answers.
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> TeamPanel.getInstance().units[0].status == 1, 5000));
        Phone.press(-6);
        assertTrue(Phone.waitFor(() -> TeamPanel.getInstance().units[0].status == 0, 5000));
        // a tap on the empty third slot gives it an empty slot's keys: fire opens a new character's form
        Phone.tap(GameCanvas.centerX + 40, GameCanvas.centerY);
        Phone.press(-5);
        assertSame(HangarScreen.getInstance(), GameCanvas.currentScreen);
        Phone.press(-6);
        Phone.tap(GameCanvas.centerX - 40, GameCanvas.centerY);
        assertEquals(0, TeamPanel.getInstance().selected);
    }

    @Test
    public void a9_choosingTheCharacterEntersTheWorld() throws Exception {
        // Fire on the selected character enters map 1, which is 20 wide. After thirty frames the
        // player must still be on tile 5, whose centre is 5 * 16 + 8 = 88 on both axes.
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == GameCanvas.world, 5000));
        assertEquals(1, Transition.mapId);
        assertEquals(20, Transition.mapWidth);
        assertTrue(Phone.waitFor(() -> GameCanvas.world.player.maxHp == 100, 5000));
        Phone.frames(30);
        assertEquals("the character stays on its spawn tile", 5 * 16 + 8, GameCanvas.world.player.x);
        assertEquals(5 * 16 + 8, GameCanvas.world.player.y);
    }

    @Test
    public void b1_theMenuOpensTheServersNews() throws Exception {
        // The key path goes one row down, opens that row, goes three entries down and picks the
        // entry, which opens the news screen and sends type -24.
        Phone.press(-6);
        assertSame(MenuScreen.getInstance(), GameCanvas.currentScreen);
        Phone.press(-2);
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        assertSame(TextScreen.getInstance(), GameCanvas.currentScreen);
        assertTrue(Phone.waitFor(() -> TextScreen.getInstance().lines != null, 5000));
        assertTrue(Phone.standIn.gameServer().received(-24));
        // the text wraps inside the page's clip, which starts at x 7 of the panel and ends 4 before its edge
        assertEquals("news of the stand-in server", String.join(" ", TextScreen.getInstance().lines));
        for (String line : TextScreen.getInstance().lines) {
            assertTrue(line, Fonts.fonts[0].stringWidth(line) <= GameCanvas.screenWidth - 40 - 11);
        }
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    @Test
    public void b2_theServersQuestionSendsTheConfirmedRequest() throws Exception {
        // The server's question of type 69 comes up as a message box, and confirming it sends type
        // 66.
        Phone.standIn.gameServer().ask(69);
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> Phone.standIn.gameServer().received(66), 5000));
    }

    /** How far the message box has scrolled its text. */
    private static int messageOffset() {
        return Phone.intField(ChoiceMenu.class, null, "scrollOffset");
    }

    @Test
    public void b2a_aServersMessageAfterALongOneIsShownFromItsFirstLine() throws Exception {
        // Four presses of -2 scroll the long message. The short one that follows must start at
        // offset 0, so the box resets its scroll for each new message.
        Phone.standIn.gameServer().push(17, w -> w.writeUTF("a long message from the server that takes many lines of the box to show, more than it has room for at once"));
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        assertTrue("scrolled down", Phone.waitFor(() -> messageOffset() > 0, 3000));
        Phone.press(-5);
        Phone.standIn.gameServer().push(17, w -> w.writeUTF("short"));
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        assertTrue("the next message starts at its top", Phone.waitFor(() -> messageOffset() == 0, 3000));
        Phone.press(-5);
    }

    @Test
    public void b3_theServersPromptSendsTheTypedText() throws Exception {
        // The prompt of type 70 opens the input dialog, and the typed text is sent back as type
        // 45.
        Phone.standIn.gameServer().ask(70);
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.inputDialog, 5000));
        type("someone");
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> Phone.standIn.gameServer().received(45), 5000));
    }

    @Test
    public void b4_theTeamMenusLogoutIsRefusedWithoutItsItem() throws Exception {
        // Closes any leftover dialog first, then follows the key path to the team menu and picks
        // its second entry. Without the needed item this shows a refusal, and type 71 is never
        // sent.
        GameCanvas.closeDialog();
        Phone.press(-6);
        Phone.press(-6);
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        assertTrue("the team menu pops up", GameCanvas.popupMenu.visible);
        Phone.press(-2);
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertFalse(Phone.standIn.gameServer().received(71));
        Phone.press(-5);
        Phone.press(-7);
        Phone.press(-7);
        assertSame(GameCanvas.world, GameCanvas.currentScreen);
    }

    @Test
    public void b5_losingTheConnectionShowsItsMessageAndGoesBackToTheStart() throws Exception {
        // Lets fifteen frames run before the server drops every connection. The loss message must
        // have a right item, and confirming it returns to the server list.
        GameCanvas.closeDialog();
        Phone.frames(15);
        Phone.standIn.gameServer().dropAll();
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        assertNotNull(GameCanvas.dialogBox.rightItem);
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == ScrollList.getInstance(), 5000));
    }

    @Test
    public void c1_theRememberedLoginFillsTheFormAndTheServersLeaveQuestionGoesBackToTheStart() throws Exception {
        // The form opens already filled with the name and password remembered in a4.
        Phone.press(-5);
        assertEquals("hero", form().playButton.text);
        assertEquals("pw12", form().optionsButton.text);
        launch();
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance() && TeamPanel.getInstance().units.length == 1, 5000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == GameCanvas.world, 5000));
        // Confirming the server's type 72 question sends the player back to the server list, with
        // the connection screen stopped.
        Phone.standIn.gameServer().ask(72);
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == ScrollList.getInstance(), 5000));
        assertFalse(Screen2.getInstance().running);
    }

    @Test
    public void c2_aCharacterMadeInTheSecondSlotOfANewAccountIsListed() throws Exception {
        // a new account (no characters): right to the second slot, fire, a name, then the right key
        Phone.press(-5);
        for (int i = 0; i < 4; i++) {
            Phone.press(-8);
        }
        type("newbie");
        launch();
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance() && TeamPanel.getInstance().units.length == 0, 5000));
        // -4 moves to the second slot, and fire there opens the creation form.
        Phone.press(-4);
        Phone.press(-5);
        assertSame(HangarScreen.getInstance(), GameCanvas.currentScreen);
        // the name field still holds "abcd" from a7
        type("e");
        Phone.press(-7);
        assertTrue("the list comes back with the new character", Phone.waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance() && TeamPanel.getInstance().units.length == 1, 5000));
        assertEquals("abcde", TeamPanel.getInstance().units[0].name);
    }
}
