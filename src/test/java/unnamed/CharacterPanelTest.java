package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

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

    /** From the world: the left key opens the main menu; row 2's entries open the panel's tabs. */
    private static void openTab(int entry) throws InterruptedException {
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
    }

    @Test
    public void c01_theBagListsWhatTheServerSays() throws Exception {
        openTab(0);
        assertSame(panel, GameCanvas.currentScreen);
        assertEquals(0, PageScreen.currentScreenType());
        // three consumable types, a quest item, a gem, a material and two units
        assertEquals(8, panel.items.size());
        assertEquals(5000, GameCanvas.world.player.gold);
        assertEquals(30, GameCanvas.world.player.gems);
    }
}
