/*
 * Lets the world use the given type, then rebuilds the screen's menu right after, whatever the
 * world decided.
 */
package unnamed;

/**
 * Bag item menu: uses one consumable of the given type (the world checks count and cooldown, then tells the server).
 */
public final class UseConsumableAction implements Action {
    private final PageScreen screen;
    private final int type;

    UseConsumableAction(PageScreen screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    public final void execute() {
        GameCanvas.world.useSkill(this.type);
        this.screen.rebuildMenu();
    }
}
