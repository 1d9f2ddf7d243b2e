package unnamed;

/**
 * Hands each packet from the game server to the code that reads it, by packet type.
 * Runs on the reader thread.
 */
public final class Renderer {
    public static Renderer instance;

    public static Renderer getInstance() {
        return instance == null ? (instance = new Renderer()) : instance;
    }

    public static void dispatch(DataReader packet) throws java.io.IOException {
        Screen2.getInstance().lastPacket = System.currentTimeMillis();
        switch (packet.type) {
            default:
                break;
        }
    }
}
