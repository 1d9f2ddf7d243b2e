/*
 * Shows the single HangarScreen instance; the action holds no state of its own.
 */
package unnamed;

/**
 * The character list's key on an empty slot: opens the creation screen.
 */
final class CreateCharacterAction implements Action {

    public final void execute() {
        HangarScreen.getInstance().show();
    }
}
