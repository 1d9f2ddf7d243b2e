/*
 * A plain record with no behaviour; readers decide what to display from count, and the timing from
 * startTime and duration.
 */
package unnamed;

/**
 * One entry of the world's two effect lists (GameSession.buttons and lowerSlots): the icon and the
 * value shown at the right edge while count is above 0, and, for a timed effect, its start time
 * and duration in whole seconds (duration 0: no time limit, or run out).
 */
public final class TimedBuff {
    public int count;
    public short iconIndex;
    public int value;
    public long startTime;
    public long duration;
}
