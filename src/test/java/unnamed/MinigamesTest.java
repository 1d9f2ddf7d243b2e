/*
 * Drives one logged-in client through four minigames that the server opens, in name order, and
 * each test starts on the screen the one before it left. Setup logs in once as "gambler". Test a
 * opens the prize grid through NPC 22's function menu and leaves index 2 selected, and b stakes
 * that index on the wheel. The c_f3 tests pick a card and then try to pick again from the same
 * deal. The c_f4 and d tests open the item panel from the main menu, first empty and then after
 * the server has filled it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The minigames the server opens (jobs F1-F4): the wheel's grid of prizes and the wheel, the card
 * pick and the item panel, on one running program in the world, against the stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MinigamesTest {

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        // Runs once for the whole class, so every test shares this one program, account and
        // character.
        Phone.enterWorld("gambler");
    }

    /**
     * Joins the dialog's lines with single spaces, so a message wrapped over several lines
     * compares as one string whatever its wrap points.
     */
    private static String dialogText() {
        return String.join(" ", GameCanvas.dialogBox.lines);
    }

    @Test
    public void a_f2_theServersPrizesShowInTheGridAndFireShowsTheSelectedOnesLines() throws Exception {
        // beside NPC 22 (tile 6, 12), tapped as the player does; the server sends the menu of its function 3
        Phone.walkTo(4, 12);
        // The player stands at tile (4, 12), two tiles west of the NPC, and useNpc targets it with
        // a tap from there.
        Phone.useNpc(22, 0);
        // The function-menu request must carry the one byte 3; assertSent polls for up to 3 s
        // before it compares.
        Phone.assertSent(109, new byte[] {3});
        // The grid appears only when the server's reply arrives, so this polls instead of counting
        // frames.
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == InventoryScreen2.getInstance(), 5000));
        assertEquals(6, InventoryScreen2.items.size());
        // Six prizes and a count of 32, both from the server's reply.
        assertEquals(32, InventoryScreen2.count);
        // The grid is laid over the very world object, not a copy of it.
        assertSame(GameCanvas.world, InventoryScreen2.getInstance().child);
        Phone.press(-4);
        Phone.press(-4);
        // Two right presses move the selection from 0 to 2; test b stakes this index, so these
        // presses prepare the next test.
        assertEquals(2, InventoryScreen2.selected);
        // Fire on the selected prize opens the shared dialog box with that prize's text.
        Phone.press(-5);
        assertSame(GameCanvas.dialogBox, GameCanvas.activeDialog);
        assertEquals("gem of the wheel", dialogText());
        // A second fire closes the dialog, which leaves the grid current for test b.
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void b_f1_theWheelSpinsForTheStakeAndShowsThePrizesTheServerHit() throws Exception {
        // The left soft key from the grid opens the wheel, which is laid over the world and not
        // over the grid.
        Phone.press(-6);
        SpinWheelScreen wheel = SpinWheelScreen.getInstance();
        assertSame(wheel, GameCanvas.currentScreen);
        assertSame(GameCanvas.world, wheel.overlay);
        // by keys: fire arms the wheel, holding it raises the wheel, fire again spins it
        GameCanvas.instance.keyPressed(-5);
        // The key is held for twenty frames, and the check below needs heading past 120 by the end
        // of the hold.
        Phone.frames(20);
        GameCanvas.instance.keyReleased(-5);
        assertTrue("holding builds the speed", wheel.heading > 120);
        // Raising the wheel sends nothing; the spin request of type 87 goes out only on the second
        // fire.
        assertFalse(Phone.standIn.gameServer().received(87));
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> Phone.standIn.gameServer().received(87), 5000));
        // The first byte is 2, the index that test a left selected.
        assertEquals("the stake is the grid's selected prize", 2, Phone.standIn.gameServer().lastPayload(87)[0]);
        // hitIndexes stays null until the server's reply lands, and the reply holds three indexes
        // into the grid's items.
        assertTrue(Phone.waitFor(() -> SpinWheelScreen.hitIndexes != null && SpinWheelScreen.hitIndexes.length == 3, 5000));
        // The wheel may still be launching or already counting its cooldown, so either one passes.
        assertTrue("the wheel turns", wheel.cooldown > 0 || wheel.launching);
        // The prize dialog waits for the spin to finish, hence the longer 20 s limit.
        assertTrue("the prizes hit show", Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 20000));
        String text = dialogText();
        // Each hit index must name a grid item whose description is in the dialog; hits {0, 2, 5}
        // would need the descriptions of items 0, 2 and 5.
        for (int i = 0; i < 3; i++) {
            String prize = ((InventoryItem) InventoryScreen2.items.elementAt(SpinWheelScreen.hitIndexes[i])).description;
            assertTrue(text + " shows " + prize, text.contains(prize));
        }
        // One fire dismisses the dialog and the next leaves the wheel, so test c starts from the
        // world.
        Phone.press(-5);
        Phone.press(-5);
        assertSame("fire goes back to the world", GameCanvas.world, GameCanvas.currentScreen);
    }

    @Test
    public void c_f3_theCardsAreDealtShuffledAndThePickedOneIsRevealed() throws Exception {
        ChoiceGridScreen cards = ChoiceGridScreen.getInstance();
        // Entry 1 of NPC 22's menu; the player is still beside it from test a.
        Phone.useNpc(22, 1);
        assertTrue(Phone.waitFor(() -> GameCanvas.currentScreen == cards, 5000));
        int dealt = cards.items.size();
        // The size of the deal is not fixed, only one of 5, 7 or 9.
        assertTrue(dealt == 5 || dealt == 7 || dealt == 9);
        Phone.press(-5);
        // While the shuffle runs, the back command holds the right soft key's place, so no card
        // can be picked; the wait below passes once another item takes that place.
        assertSame("fire shuffles: nothing to pick meanwhile", cards.backCmd, cards.rightItem);
        assertTrue("the cards are laid out again", Phone.waitFor(() -> cards.rightItem != cards.backCmd, 5000));
        Phone.press(-4);
        Phone.press(-4);
        // Two right presses select card 2.
        assertEquals(2, ChoiceGridScreen.getSelected(cards));
        Phone.press(-5);
        // The picked card's state turns to 1 only when the result arrives, and the request of type
        // 53 carries index 2.
        assertTrue(Phone.waitFor(() -> ((Slot) cards.items.elementAt(2)).state == 1, 5000));
        assertEquals(2, Phone.standIn.gameServer().lastPayload(53)[0]);
        // The result brings a choice for every card dealt, and the labels shown join to the picked
        // card's choice.
        assertEquals("every card is shown with the result", dealt, cards.choices.length);
        assertEquals(cards.choices[2], String.join(" ", cards.labels));
        // Only the picked card is revealed: state 1 at index 2 and 0 at every other index.
        for (int i = 0; i < dealt; i++) {
            assertEquals(i == 2 ? 1 : 0, ((Slot) cards.items.elementAt(i)).state);
        }
    }

    @Test
    public void c_f3b_aSecondPickOfTheSameDealIsRefused() throws Exception {
        ChoiceGridScreen cards = ChoiceGridScreen.getInstance();
        // Fire again on the same deal, with card 2 still selected.
        Phone.press(-5);
        assertTrue(Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        assertEquals("no card to pick", dialogText());
        Phone.press(-5);
        // The refusal leaves the picked card as it was.
        assertEquals(1, ((Slot) cards.items.elementAt(2)).state);
        // The right soft key leaves the cards, which puts the world back for the panel tests.
        Phone.press(-7);
        assertSame("the right key leaves the cards", GameCanvas.world, GameCanvas.currentScreen);
    }

    /** From the world: the main menu's row 2, entry 6 opens the item panel. */
    private static void openItemPanel() throws InterruptedException {
        // Every -6 opens one level, and the down presses between them count from the first entry;
        // the sequence therefore has to start on the world screen.
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < 6; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
    }

    @Test
    public void c_f4_theItemPanelBeforeTheServerFilledItRefusesItsHelpKey() throws Exception {
        ShopScreen panel = ShopScreen.getInstance();
        openItemPanel();
        assertSame(panel, GameCanvas.currentScreen);
        // Nothing has filled the panel yet, because NPC entry 2 is used only in test d.
        assertEquals(0, panel.items.size());
        // The help key on an empty panel brings a refusal and not help.
        Phone.press(-6);
        assertTrue("the server has put nothing in it", Phone.waitFor(() -> GameCanvas.activeDialog == GameCanvas.dialogBox, 5000));
        assertEquals("no such item", dialogText());
        Phone.press(-5);
        // Dismissing the refusal keeps the panel current; the hidden world.show() call below then
        // returns to the world.
        assertSame(panel, GameCanvas.currentScreen);
        // an empty panel has no key that leaves it (its next key takes the selected item)
        GameCanvas.world.show();
    }

    @Test
    public void d_f4_theItemPanelFromTheMainMenuShowsTextsHelpAndGivesAnItem() throws Exception {
        ShopScreen panel = ShopScreen.getInstance();
        // Entry 2 of NPC 22's menu makes the server put five items in the panel before it is
        // opened.
        Phone.useNpc(22, 2);
        assertTrue("the server fills the panel", Phone.waitFor(() -> panel.items.size() == 5, 5000));
        openItemPanel();
        assertSame(panel, GameCanvas.currentScreen);
        // Like the grid, the panel is laid over the world object itself.
        assertSame(GameCanvas.world, panel.child);
        Phone.press(-4);
        // One right press selects item 1, the potion.
        assertEquals(1, panel.selected);
        Phone.press(-5);
        MenuItem2 potion = (MenuItem2) panel.items.elementAt(1);
        // The item's text arrives in the entry's detail field, so the test polls that field.
        assertTrue("ok shows the item's text", Phone.waitFor(() -> "potion in the panel".equals(potion.detail), 5000));
        assertTrue(ShopScreen.isMessageOpen(panel));
        Phone.press(-6);
        // Help writes the panel's help into the same detail field, replacing the item's text.
        assertTrue("help shows the panel's help", Phone.waitFor(() -> "help of the panel".equals(potion.detail), 5000));
        Phone.press(-7);
        assertFalse("the option key closes the text", ShopScreen.isMessageOpen(panel));
        // Each further right soft press changes the soft keys: back moves to the centre, the next
        // press puts ok back on the right, and after one more press fire is "next".
        Phone.press(-7);
        assertSame(panel.backButton, panel.centerItem);
        Phone.press(-7);
        assertSame("back gives the keys back", panel.okButton, panel.rightItem);
        Phone.press(-7);
        Phone.press(-5);
        assertSame("next takes the item and goes back to the world", GameCanvas.world, GameCanvas.currentScreen);
        // Taking the item removes it on the server, so five becomes four, and the request of type
        // 58 carries index 1 as its second byte.
        assertTrue(Phone.waitFor(() -> panel.items.size() == 4, 5000));
        assertEquals(1, Phone.standIn.gameServer().lastPayload(58)[1]);
        // The item after the taken one, "gem", now sits at index 1.
        assertEquals("gem", ((MenuItem2) panel.items.elementAt(1)).label);
    }
}
