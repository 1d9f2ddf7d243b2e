/*
 * Callback whose noop does nothing, for actions that need no effect.
 */
package app.menu;

public final class NoOpTask implements Callback
{
	NoOpTask()
	{
	}

	public final void noop()
	{
	}
}
