package unnamed;

public final class ResetZ implements Callback {
   ResetZ() {
   }

   public final void execute() {
      MainCanvas.popup = null;
   }
}
