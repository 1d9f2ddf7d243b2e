package unnamed;

/**
 * Whole-degree trigonometry in fixed point with 10 fractional bits (1024 = 1.0).
 */
public final class AngleUtil {
    private static final int[] SINES = new int[91];

    static {
        for (int a = 0; a <= 90; a++) {
            SINES[a] = (int) Math.round(Math.sin(Math.toRadians(a)) * 1024);
        }
    }

    public static int sin(int degrees) {
        int a = degrees % 360;
        if (a < 0) {
            a += 360;
        }
        if (a <= 90) {
            return SINES[a];
        }
        if (a <= 180) {
            return SINES[180 - a];
        }
        if (a <= 270) {
            return -SINES[a - 180];
        }
        return -SINES[360 - a];
    }

    public static int cos(int degrees) {
        return sin(degrees + 90);
    }

    /** The angle in whole degrees, 0..359, wrapped from any value. */
    public static int toIndex(int degrees) {
        int a = degrees % 360;
        if (a < 0) {
            a += 360;
        }
        return a;
    }

    /** The direction of (dx, dy) in whole degrees, 0..359, counter-clockwise from +x (dy counts upwards). */
    public static int angle(int dx, int dy) {
        int ax = dx < 0 ? -dx : dx;
        int ay = dy < 0 ? -dy : dy;
        if (ax == 0 && ay == 0) {
            return 0;
        }
        // the angle in the first quadrant whose tangent is closest to ay/ax
        int best = 0;
        long bestError = Long.MAX_VALUE;
        for (int a = 0; a <= 90; a++) {
            long error = (long) ay * SINES[90 - a] - (long) ax * SINES[a];
            if (error < 0) {
                error = -error;
            }
            if (error < bestError) {
                bestError = error;
                best = a;
            }
        }
        if (dx >= 0) {
            return dy >= 0 ? best : toIndex(360 - best);
        }
        return dy >= 0 ? 180 - best : 180 + best;
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
