package unnamed;

public final class EmptyCallback implements Callback {
    EmptyCallback() {
    }

    @Override
    public final void execute() {
    }
}
