/*
 * Stand-in game server, one area of it: purchases with money and gold (jobs G).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Purchases {
    private final Session session;

    Purchases(Session session) {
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
