/*
 * Starts the program with both config addresses on a loopback port where nothing answers, then
 * checks after three seconds that no screen and no game thread came up.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Without the config host the constructor gives up: the canvas is never shown and the game thread never starts. */
public class NoConfigHostTest {

    @Test
    public void showsNothingWhenTheConfigCantBeFetched() throws Exception {
        Phone.start(false);
        Thread.sleep(3000);
        assertFalse(GameCanvas.threadStarted);
        assertNull(GameCanvas.currentScreen);
    }
}
