/*
 * Hides the popup menu, then sends the stored type, subType and player id through the connection's
 * trade choice.
 */
package unnamed;

/**
 * A player picked from the list of players to trade with.
 */
final class TradeAction implements Action {
    private final GameSession world;
    private final byte type;
    private final byte subType;
    private final short playerId;

    TradeAction(GameSession world, byte type, byte subType, short playerId) {
        this.world = world;
        this.type = type;
        this.subType = subType;
        this.playerId = playerId;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        Connection.getInstance().tradeChoice(this.type, this.subType, this.playerId);
    }
}
