package unnamed;

/**
 * A driver that plays the local player while it runs: each update it walks the player toward the
 * target and attacks it when close.
 */
public final class ProgressTimer {
    public boolean running;

    public final void update(MapUnit player, Actor target) {
        if (target == null) {
            return;
        }
        if (AngleUtil.distance(player.x, player.y, target.x, target.y) > 32) {
            player.setDestination(target.x, target.y);
        } else {
            GameCanvas.keyPressed[5] = true;
        }
    }
}
