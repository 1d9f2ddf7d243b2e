package app.menu;
import java.util.Random;
import java.util.Vector;

public final class GameSession extends Screen {

    private boolean dirty;
    public static Menu activeMenu;
    private static String[] strings;

    public static String title;
    public static Vector effects;
    public static Vector eventQueue;
    public static Vector enemies;
    public static int pendingCount2;
    public static byte difficulty;
    private static Vector bubbles;
    private static long startTime;
    public static int bestScore;
    private static int combo;
    public static int focusIndex;
    public static int frameCount;
    public static String[] labels2;
    private static boolean isActive;
    private static boolean isMuted;
    private static boolean isFullscreen;
    public static Vector alerts;
    public static Vector banners;
    public static Vector effects2;
    private static Button[] buttons2;
    static String[] menuLabels;
    public static byte colorIndex;
    static Random random;
    public static short actionDelay;
    private static int[][] grid;
    public static long lastTickTime;
    public static boolean autoMode;
    public static int columns;
    private static boolean isBusy;
    private static int[] colorTable;
    public static byte chargeLevel;
    private static int[] colors;
    private static short[] blockedTiles;
    private static int cellSize;
    private static int animationStep;
    public static int animationTimer;
    public static int gold;
    private static Vector cacheA;
    private static Vector cacheB;
    public static byte[][] chunkData;
    public static int[][] chunkIndex;

    // Decodes the string table from two length-prefixed blocks, then sets up the static state.
    public static void initStatics() {
        String[] decodedStrings = new String[183];
        int count = 0;
        String encoded = "";
        int encodedLen = encoded.length();
        char prefixLen = '\u0006';
        int pos = -1;
        boolean secondBlock = false;
        for (int i = 0; i < decodedStrings.length; i++) decodedStrings[i] = "";
        while (encodedLen > 0) {
            pos++;
            String chunk = encoded.substring(pos, pos + prefixLen);
            String decoded = decodeString(decodeChars(chunk));
            decodedStrings[count++] = decoded;
            pos += prefixLen;
            if (pos < encodedLen) {
                prefixLen = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            encoded = "";
            encodedLen = encoded.length();
            prefixLen = '\u0004';
            pos = -1;
        }
        strings = decodedStrings;
        title = "";
        effects = new Vector();
        eventQueue = new Vector();
        enemies = new Vector();
        pendingCount2 = -1;
        difficulty = -1;
        bubbles = new Vector();
        startTime = -1L;
        bestScore = 0;
        combo = 0x0;
        focusIndex = -1;
        frameCount = 0;
        isActive = false;
        isMuted = false;
        isFullscreen = false;
        alerts = new Vector();
        banners = new Vector();
        effects2 = new Vector();
        buttons2 = new Button[1];
        menuLabels = new String[] { strings[158], strings[114] };
        colorIndex = 0;
        random = new Random(System.currentTimeMillis());
        actionDelay = 250;
        grid = new int[][] {};
        byte[][] tailOffsets = new byte[4][];
        tailOffsets[0] = new byte[] { 0, 0, -48, 48 };
        tailOffsets[1] = new byte[] { 0, 0, -32, 32 };
        tailOffsets[2] = new byte[] { 0, 0, -16, 16 };
        tailOffsets[3] = new byte[4];
        byte[][] headOffsets = new byte[4][];
        headOffsets[0] = new byte[] { 48, -48, 0, 0 };
        headOffsets[1] = new byte[] { 32, -32, 0, 0 };
        headOffsets[2] = new byte[] { 16, -16, 0, 0 };
        headOffsets[3] = new byte[4];
        lastTickTime = System.currentTimeMillis();
        autoMode = false;
        activeMenu = null;
        columns = 50;
        isBusy = false;
        colorTable = new int[] { 0x694228, 0xB58A56, 0xDCC8B2 };
        chargeLevel = 1;
        colors = new int[] {};
        blockedTiles = new short[] {};
        cellSize = -1;
        animationStep = 0;
        animationTimer = 1;
        gold = 1000;
        cacheA = new Vector();
        cacheB = new Vector();
        chunkData = new byte[2][];
        chunkIndex = new int[2][];
    }

}
