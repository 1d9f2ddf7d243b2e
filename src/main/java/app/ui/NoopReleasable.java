/*
 * Implements Releasable with an empty release, for actions that do nothing.
 */
package app.ui;

public final class NoopReleasable implements Releasable {
    NoopReleasable() {
    }

    @Override
    public final void release() {
    }
}
