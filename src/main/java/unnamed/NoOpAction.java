package unnamed;

public final class NoOpAction implements Callback {
   NoOpAction() {
   }

   public final void execute() {
   }
}
