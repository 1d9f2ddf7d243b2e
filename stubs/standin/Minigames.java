/*
 * Stand-in game server, one area of it: the wheel, the quiz, the card pick and the item panel (jobs F).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Minigames {
    private final Session session;

    Minigames(Session session) {
        this.session = session;
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        switch (type) {
            default:
                return false;
        }
    }
}
