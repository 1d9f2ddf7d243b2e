/*
 * Action that calls show on GameCanvas.world whenever it executes.
 */
package unnamed;

public final class ViewRefresher implements Action {
   ViewRefresher() {
   }

   public final void execute() {
      GameCanvas.world.show();
   }
}
