/*
 * Action whose execute does nothing, for slots that need an action.
 */
package unnamed;

public final class NoOpAction implements Action {
   NoOpAction() {
   }

   public final void execute() {
   }
}
