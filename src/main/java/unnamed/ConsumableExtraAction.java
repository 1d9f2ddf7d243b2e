/*
 * Asks the server, through the shared connection, to drop the consumables of the stored type.
 */
package unnamed;

/**
 * Bag item menu, consumables other than types 14 to 20: throws the consumables of this type away.
 */
public final class ConsumableExtraAction implements Action {
    private final int type;

    ConsumableExtraAction(int type) {
        this.type = type;
    }

    public final void execute() {
        // The type goes out as a byte, so only its low 8 bits are sent.
        Connection.getInstance().dropConsumable((byte) this.type);
    }
}
