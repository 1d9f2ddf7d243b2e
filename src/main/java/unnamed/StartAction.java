/*
 * Stateless action that sends confirmPanel with the fixed page type 8.
 */
package unnamed;

/**
 * The start button of the page of type 8: confirms the page's choice to the server.
 */
final class StartAction implements Action {
    public final void execute() {
        Connection.getInstance().confirmPanel((byte) 8);
    }
}
