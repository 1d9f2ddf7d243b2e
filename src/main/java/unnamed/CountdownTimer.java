/*
 * Holds a positioned, labelled timer whose expiry is tracked in one of two ways chosen by mode.
 * The constructor computes an absolute deadline in milliseconds from the current clock, but mode 0
 * replaces it with the raw seconds value. checkExpired compares against the clock only in mode 1,
 * setting the expired flag once the deadline passes. formatTime renders a second count as
 * hours:minutes, minutes:seconds or bare seconds, and the static initializer prepares the prefix
 * it uses for negative counts.
 */
package unnamed;

public final class CountdownTimer {
    /**
     * In mode 1 this is an absolute wall-clock time in milliseconds; in mode 0 it is the seconds
     * argument stored unchanged.
     */
    long expiresAt;
    public String label;
    public boolean expired;
    public short x;
    public short y;
    byte mode;
    private static String negativePrefix;

    public CountdownTimer(short x, short y, long seconds, String label, byte mode) {
        // Example: seconds 90 gives a deadline 90000 ms after the current time.
        this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
        this.label = label;
        this.x = x;
        this.y = y;
        this.mode = mode;
        if(this.mode == 0) {
            this.expiresAt = seconds;
        }

    }

    public final void checkExpired() {
        if(this.mode == 1) {
            // A difference of exactly zero already counts as expired; once set, the flag is not
            // cleared by this class.
            if(System.currentTimeMillis() - this.expiresAt >= 0L) {
                this.expired = true;
            }
        }

    }

    static String formatTime(int totalSeconds) {
        // Example: 3725 gives seconds 5, minutes 2 and hours 1, so the result is "1:2" and the
        // seconds are dropped; 125 gives "2:5" and 42 gives "42".
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;
        int hours = totalMinutes / 60;
        if(hours > 0) {
            return (new StringBuffer(String.valueOf(hours))).append(":").append(minutes).toString();
        }
        if(minutes > 0) {
            return (new StringBuffer(String.valueOf(minutes))).append(":").append(seconds).toString();
        }
        // Reached only when hours and minutes are not positive, so -30 yields the prefix followed
        // by "-30".
        if(seconds < 0) {
            return negativePrefix.concat(String.valueOf(seconds));
        }

        return (new StringBuffer(String.valueOf(seconds))).toString();
    }

    static {
        // The class registers itself with Static under id 94 before its string field is filled.
        Static.regClass(94);
        cinitclone();
    }

    public static void cinitclone() {
        negativePrefix = decodeXor(toChars(""));
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 71;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        // Works in place on the array it is given; interning makes equal results share one String
        // instance.
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 122);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 74);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 102);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 114);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 55);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 70);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 71);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    /**
     * After this call formatTime needs cinitclone to run again before it formats a negative count.
     */
    public static void clears() {
        negativePrefix = null;
    }
}
