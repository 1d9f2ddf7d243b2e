/*
 * Each update only polls input through handleInput; handleKey does nothing here, so a subclass
 * overrides it to react to typed keys.
 */
package unnamed;

/**
 * A dialog over the current screen: the canvas holds one in its dialog slot, runs its
 * update every frame, passes it the typed keys and paints it over the screen.
 */
public abstract class Overlay extends BaseScreen {

    public void update() {
        handleInput();
    }

    public void handleKey(int key) {
    }
}
