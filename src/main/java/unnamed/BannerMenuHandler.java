/*
 * Flips the shared TextField2.letterTyped flag, which BannerMenuAction also reads and clears; the
 * screen passed to the constructor is only stored.
 */
package unnamed;

/**
 * Last entry of the banner menu in the game: turns letter input (keys typing letters
 * directly instead of cycling) on or off.
 */
final class BannerMenuHandler implements Action {
    private final BaseScreen screen;

    BannerMenuHandler(BaseScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        TextField2.letterTyped = !TextField2.letterTyped;
    }
}
