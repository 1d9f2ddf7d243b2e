/*
 * Ends the MIDlet through notifyDestroyed on the shared GameMidlet instance, with nothing else
 * done first.
 */
package unnamed;

import NorveFen.GameMidlet;

/**
 * The server list's right soft key: leaves the program.
 */
final class ScrollListRightAction implements Action {

    public final void execute() {
        GameMidlet.instance.notifyDestroyed();
    }
}
