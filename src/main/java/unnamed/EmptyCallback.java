/*
 * An Action whose execute does nothing, for commands needing no response.
 */
package unnamed;

public final class EmptyCallback implements Action {
    EmptyCallback() {
    }

    @Override
    public final void execute() {
    }
}
