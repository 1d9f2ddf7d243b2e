package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/** The start: config from the stand-in, the canvas shown, the server list filled from the stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerListTest {

    @Test
    public void showsTheStandInsServersAndMovesTheSelectionWithTheKeys() throws Exception {
        Phone.start(true);
        assertTrue("the server list never came up", Phone.waitFor(
                () -> GameCanvas.currentScreen == ScrollList.getInstance() && ScrollList.levels.length == 2 && ScrollList.levels[1] == 2, 20000));
        assertArrayEquals(new String[] {"Stand-in", "Stand-in 2"}, ScrollList.names);
        // values[0] holds the first server's port, here the game server's own port.
        assertEquals(Phone.standIn.gameServer().port(), ScrollList.values[0]);
        assertEquals(0, ScrollList.selected);
        assertTrue("the list shows its message box", GameCanvas.activeDialog == GameCanvas.dialogBox);
        // Fire closes the message box before any key moves the selection.
        Phone.press(-5);
        assertNull(GameCanvas.activeDialog);
        Phone.press(-2);
        assertEquals(1, ScrollList.selected);
        Phone.press(-2);
        // With two entries, down from 1 wraps to 0, and up from 0 wraps to 1.
        assertEquals("the selection wraps round", 0, ScrollList.selected);
        Phone.press(-1);
        assertEquals(1, ScrollList.selected);
    }

    @Test
    public void theLeftKeyFetchesTheListAgain() throws Exception {
        int before = StandInServer.listRequests();
        Phone.press(-6);
        assertEquals(before + 1, StandInServer.listRequests());
        assertEquals(2, ScrollList.names.length);
    }

    @Test
    public void theListIsReadToItsEndWhenItComesWithoutALength() throws Exception {
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/servers", exchange -> {
            // A response length of 0 makes HttpServer send the body chunked, with no
            // Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("Chunked|127.0.0.1|1|3".getBytes("UTF-8"));
            exchange.close();
        });
        chunked.start();
        // The list URL is read on each fetch, so it is swapped for this one press and restored in
        // the finally block.
        String url = System.getProperty("norvefen.servers.url");
        System.setProperty("norvefen.servers.url", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/servers");
        try {
            Phone.press(-6);
        } finally {
            System.setProperty("norvefen.servers.url", url);
            chunked.stop(0);
        }
        assertArrayEquals(new String[] {"Chunked"}, ScrollList.names);
    }
}
