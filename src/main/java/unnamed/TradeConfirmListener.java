/*
 * Keeps everything the party request carried, from the reply buffer to the request reader and its
 * code. On the yes, the dialog closes and the world's acceptParty finishes the exchange with those
 * same values.
 */
package unnamed;

/**
 * The yes to a party request: the reply is sent and the rest of the request is read as the auto
 * accept does it.
 */
final class TradeConfirmListener implements Action {
    private final GameSession world;
    private final DataReader reply;
    private final short leaderId;
    private final String name;
    private final byte level;
    private final DataReader request;
    private final short code;

    TradeConfirmListener(GameSession world, DataReader reply, short leaderId, String name, byte level, DataReader request, short code) {
        this.world = world;
        this.reply = reply;
        this.leaderId = leaderId;
        this.name = name;
        this.level = level;
        this.request = request;
        this.code = code;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        this.world.acceptParty(this.reply, this.leaderId, this.name, this.level, this.request, this.code);
    }
}
