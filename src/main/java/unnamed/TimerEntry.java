/*
 * Built once with a length in seconds, which becomes an absolute end time. update is called
 * repeatedly and sets finished only for mode 1, once the clock passes that time. formatTime turns
 * a second count into the text shown.
 */
package unnamed;

/**
 * A timer the server shows at the right edge: a label, maybe an icon, and in mode 1 the time left.
 * Mode -2 marks the timer (an entry tied to a map object). It ends when its time is up.
 */
public final class TimerEntry {
    public short id;
    public short iconId;
    public short targetKey;
    public String label;
    public long endTime;
    public int mode;
    public boolean marked;
    public boolean finished;

    public TimerEntry(short id, short iconId, int seconds, String label, int mode) {
        this.id = id;
        this.iconId = iconId;
        this.targetKey = iconId;
        this.label = label;
        this.mode = mode;
        // The 1000L keeps the product in long arithmetic, so large second counts do not overflow
        // int.
        this.endTime = System.currentTimeMillis() + seconds * 1000L;
        this.marked = mode == -2;
    }

    public final void update() {
        if (mode == 1 && System.currentTimeMillis() >= endTime) {
            finished = true;
        }
    }

    /** Seconds as h:mm:ss, or m:ss under an hour. */
    public static String formatTime(int seconds) {
        // Negative input shows as 0:00. Example: 3725 gives h 1, m 2, s 5, so "1:02:05"; 65 gives
        // "1:05".
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        StringBuffer sb = new StringBuffer();
        if (h > 0) {
            sb.append(h).append(':');
            if (m < 10) {
                sb.append('0');
            }
        }
        sb.append(m).append(':');
        if (s < 10) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }
}
