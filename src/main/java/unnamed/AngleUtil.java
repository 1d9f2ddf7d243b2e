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
}
