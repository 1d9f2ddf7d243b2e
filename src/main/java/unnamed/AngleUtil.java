/*
 * Builds a 91-entry sine table for 0..90 degrees once, scaled by 1024, and derives every other
 * angle function from it by quadrant symmetry. sin and cos first fold any angle into 0..359, angle
 * inverts the table by searching it, and the remaining helpers use plain integer geometry on actor
 * positions for facing, distance, visibility and draw order.
 */
package unnamed;

/**
 * Whole-degree trigonometry in fixed point with 10 fractional bits (1024 = 1.0).
 */
public final class AngleUtil {
    private static final int[] SINES = new int[91];

    static {
        for (int a = 0; a <= 90; a++) {
            // For example, 30 degrees gives round(0.5 * 1024) = 512, and 90 gives 1024.
            SINES[a] = (int) Math.round(Math.sin(Math.toRadians(a)) * 1024);
        }
    }

    public static int sin(int degrees) {
        int a = degrees % 360;
        // Java's % keeps the sign of the dividend, so -30 % 360 is -30, which is lifted to 330.
        if (a < 0) {
            a += 360;
        }
        if (a <= 90) {
            return SINES[a];
        }
        // The quadrants mirror the table: sin(150) is SINES[30] = 512, sin(210) is -SINES[30] =
        // -512, and sin(300) is -SINES[60].
        if (a <= 180) {
            return SINES[180 - a];
        }
        if (a <= 270) {
            return -SINES[a - 180];
        }
        return -SINES[360 - a];
    }

    public static int cos(int degrees) {
        // sin wraps the sum, so inputs above 270 still land in 0..359.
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
            // Compares ay * cos(a) with ax * sin(a), which are equal when tan(a) = ay / ax, so no
            // division is needed; long keeps the products from overflowing. For example, dx 10, dy
            // 10 is best at 45.
            long error = (long) ay * SINES[90 - a] - (long) ax * SINES[a];
            if (error < 0) {
                error = -error;
            }
            // Strict < keeps the lowest angle when two are equally close.
            if (error < bestError) {
                bestError = error;
                best = a;
            }
        }
        // For example, (-5, 5) gives 135, (5, -5) gives 315 and (-5, -5) gives 225; toIndex turns
        // 360 - 0 back into 0.
        if (dx >= 0) {
            return dy >= 0 ? best : toIndex(360 - best);
        }
        return dy >= 0 ? 180 - best : 180 + best;
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /** The facing (0 down, 1 up, 2 left, 3 right) that turns a toward b. */
    public static byte directionTo(Actor a, Actor b) {
        int dx = b.x - a.x;
        int dy = b.y - a.y;
        // Same rule as Actor.update: ties between the axes go to the vertical faces.
        if (abs(dx) > abs(dy)) {
            return (byte) (dx < 0 ? 2 : 3);
        }
        return (byte) (dy < 0 ? 1 : 0);
    }

    /** The distance between two points, within a few percent (the longer side plus half the shorter). */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = abs(x2 - x1);
        int dy = abs(y2 - y1);
        // For example, (0,0) to (30,40) gives 40 + 15 = 55 against a true distance of 50.
        return dx > dy ? dx + (dy >> 1) : dy + (dx >> 1);
    }

    /** Whether a is within a screen of b in both directions (the world keeps what is that near). */
    public static boolean isInRange(Actor a, Actor b) {
        return abs(a.x - b.x) <= GameCanvas.screenWidth && abs(a.y - b.y) <= GameCanvas.screenHeight;
    }

    /** Whether b is near enough to a to be shown: within a screen in both directions. */
    public static boolean canSee(Actor a, Actor b) {
        // The arguments are swapped, but the test is symmetric, so the result is the same.
        return isInRange(b, a);
    }

    /** Sorts the objects by y, so lower ones are drawn later, over the ones above them. */
    public static void sortByY(java.util.Vector list) {
        // A stable insertion sort: the scan stops at the first element that is not greater, so
        // equal y values keep their order; every element must be an Actor.
        for (int i = 1; i < list.size(); i++) {
            Object o = list.elementAt(i);
            int y = ((Actor) o).y;
            int j = i - 1;
            while (j >= 0 && ((Actor) list.elementAt(j)).y > y) {
                j--;
            }
            if (j + 1 != i) {
                // Removing before inserting is safe because j + 1 < i, so the removal does not
                // shift the insertion point.
                list.removeElementAt(i);
                list.insertElementAt(o, j + 1);
            }
        }
    }
}
