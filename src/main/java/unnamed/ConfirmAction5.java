/*
 * Builds packet 55 with the fixed price index 2 and sends it straight through the transport,
 * without going through a Connection helper.
 */
package unnamed;

/**
 * Yes of the premium-purchase question of ConfirmPurchaseAction (price index 2): asks the server for the purchase;
 * the server charges the player and answers with the new state.
 */
final class ConfirmAction5 implements Action {
    private final ConfirmPurchaseAction owner;

    ConfirmAction5(ConfirmPurchaseAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // packet 55: i8 price index of the purchase
        DataReader packet = Connection.createPacket((byte) 55);
        try {
            packet.out.writeByte(2);
            Connection.getInstance().sender.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The release comes after the try block, so the buffer is freed whether the send succeeds
        // or throws.
        packet.release();
    }
}
