package unnamed;

public final class ViewRefresher implements Callback {
   ViewRefresher() {
   }

   public final void execute() {
      MainCanvas.gameScreen.refresh();
   }
}
