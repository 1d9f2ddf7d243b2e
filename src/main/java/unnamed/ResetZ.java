/*
 * Action that sets GameCanvas.activeDialog to null on each execute.
 */
package unnamed;

public final class ResetZ implements Action {
   ResetZ() {
   }

   public final void execute() {
      GameCanvas.activeDialog = null;
   }
}
