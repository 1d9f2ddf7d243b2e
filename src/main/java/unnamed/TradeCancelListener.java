/*
 * Closes the dialog, then writes a 0 byte and the leader id into the reply buffer the caller
 * prepared. It sends the buffer and releases it.
 */
package unnamed;

/**
 * The no to a party request: the refusal is sent.
 */
final class TradeCancelListener implements Action {
    private final GameSession world;
    private final DataReader reply;
    private final short leaderId;

    TradeCancelListener(GameSession world, DataReader reply, short leaderId) {
        this.world = world;
        this.reply = reply;
        this.leaderId = leaderId;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        try {
            this.reply.out.writeByte(0);
            this.reply.out.writeShort(this.leaderId);
        } catch (java.io.IOException e) {
        }
        Connection.getInstance().sender.send(this.reply);
        // Released only after send, so the buffer stays valid while it is sent and must not be
        // used again afterwards.
        this.reply.release();
    }
}
