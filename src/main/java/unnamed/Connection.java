package unnamed;

/**
 * The client's side of the game protocol: makes packets and sends the requests the screens ask
 * for through the transport.
 */
public final class Connection {
    private static Connection instance;
    public Screen2 sender;

    public static Connection getInstance() {
        return instance == null ? (instance = new Connection()) : instance;
    }

    public static DataReader createPacket(byte type) {
        return new DataReader(type);
    }
}
