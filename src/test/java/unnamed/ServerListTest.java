/*
 * Checks the client's start-up against a local server and the server list it then shows. The tests
 * run in name order and share one program state. The first starts the phone and waits for the
 * list. The second relies on that list already being on screen, and counts the list requests the
 * server records when the left key is pressed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.StandInServer;

/** The start: config from the stand-in, the canvas shown, the server list filled from the stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerListTest {

    @Test
    public void showsTheStandInsServersAndMovesTheSelectionWithTheKeys() throws Exception {
        Phone.start(true);
        // Waits up to 20 seconds because start-up fetches its config and the list over the
        // network. The list counts as ready once two levels are loaded and the second is 2.
        assertTrue("the server list never came up", Phone.waitFor(
                () -> GameCanvas.currentScreen == ScrollList.getInstance() && ScrollList.levels.length == 2 && ScrollList.levels[1] == 2, 20000));
        assertArrayEquals(new String[] {"Stand-in", "Stand-in 2"}, ScrollList.names);
        // Each entry carries a port as its value, and entry 0's is the game server's.
        assertEquals(Phone.standIn.gameServer().port(), ScrollList.values[0]);
        assertEquals(0, ScrollList.selected);
        assertTrue("the list shows its message box", GameCanvas.activeDialog == GameCanvas.dialogBox);
        // Fire dismisses the message box first, so the keys after it move the selection.
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
        Phone.press(-2);
        assertEquals(1, ScrollList.selected);
        Phone.press(-2);
        // From index 1 of two entries, the next step goes back to 0 rather than past the end.
        assertEquals("the selection wraps round", 0, ScrollList.selected);
        // Pressing -1 moves the other way, so from 0 it wraps to the last entry, 1.
        Phone.press(-1);
        assertEquals(1, ScrollList.selected);
    }

    @Test
    public void theLeftKeyFetchesTheListAgain() throws Exception {
        // Counting before the press makes the check hold however many requests start-up made.
        int before = StandInServer.listRequests();
        Phone.press(-6);
        assertEquals(before + 1, StandInServer.listRequests());
        assertEquals(2, ScrollList.names.length);
    }
}
