/*
 * Stand-in game server, one area of it: chat between players, the pending list, community pages, the event log and the guild (jobs E).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Community {
    private final Session session;

    Community(Session session) {
        this.session = session;
    }

    /**
     * Opens what an NPC's function leads to when it is one of this area's screens: the function id, and the
     * entry of its menu (-1 for the function itself). False when it is not this area's.
     */
    boolean openForNpc(int function, int entry) throws IOException {
        return false;
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        switch (type) {
            default:
                return false;
        }
    }
}
