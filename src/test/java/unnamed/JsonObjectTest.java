/*
 * Checks that JsonObject parses objects whose keys use double or single quotes into entries of
 * JsonArray elements, and that it throws JsonException for a missing colon, an unclosed array and
 * an unclosed comment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonObjectTest {

    @Test
    public void parsesAnObjectOfStringArraysLikeTheConfig() throws Exception {
        JsonObject config = new JsonObject("{\"names\": [\"first\", \"second one\"], 'store' : ['a', 'b', 'c']}");
        JsonArray names = (JsonArray) config.entries.get("names");
        assertEquals(2, names.elements.size());
        assertEquals("second one", names.elements.elementAt(1));
        assertEquals("c", ((JsonArray) config.entries.get("store")).elements.elementAt(2));
    }

    @Test
    public void refusesAMalformedObject() {
        try {
            // Each try passes only if the constructor throws; reaching fail means the input was
            // accepted.
            new JsonObject("{\"names\" [\"first\"]}");
            fail("a key without a colon was taken");
        } catch (JsonException expected) {
        }
        try {
            new JsonObject("{\"names\": [\"first\"");
            fail("an unclosed array was taken");
        } catch (JsonException expected) {
        }
        try {
            new JsonObject("{/* a comment left open *");
            fail("an unclosed comment was taken");
        } catch (JsonException expected) {
        }
    }
}
