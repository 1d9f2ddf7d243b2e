/*
 * Its constructor keeps nothing from the screen and execute does nothing.
 */
package unnamed;

/**
 * A key the creation screen builds but never puts on a soft key: nothing runs it.
 */
final class ShipAction implements Action {

    ShipAction(HangarScreen screen) {
    }

    public final void execute() {
    }
}
