/*
 * Shows the player's remaining cooldown as an on-screen message, widened to long and formatted by
 * GameCanvas.
 */
package unnamed;

/**
 * Stands in for "use" on the items of types 14 to 18 while their cooldown runs: shows the time left.
 */
public final class CooldownNoticeAction implements Action {

    CooldownNoticeAction() {
    }

    public final void execute() {
        GameCanvas.showMessage(GameCanvas.formatNumber((long) GameCanvas.world.player.cooldown));
    }
}
