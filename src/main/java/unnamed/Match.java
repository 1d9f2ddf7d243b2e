/*
 * Three flags describe a match's confirmation state. isReady reads ready, and apply builds packet
 * 59 with no payload, sends it through the shared sender and releases the packet.
 */
package unnamed;

/**
 * A match the player can confirm (ToggleMatchAction): whether it is ready to be confirmed, whether
 * the confirmation was sent (saved) and whether it changed since it was shown.
 */
final class Match {
    boolean ready;
    boolean saved;
    boolean changed;

    static boolean isReady(Match match) {
        return match.ready;
    }

    /** Sends the confirmation of the match to the server (packet 59, empty). */
    static void apply(Match match) {
        DataReader packet = Connection.createPacket((byte) 59);
        Connection.getInstance().sender.send(packet);
        packet.release();
    }
}
