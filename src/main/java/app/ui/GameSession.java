/*
 * Holds the state of one game screen, a subclass of BaseScreen, as fields. Its instance fields
 * include scroll offsets, a size, a Unit player made for each instance and several Vectors that
 * each start empty. Its static fields are shared by all instances. Only a few fields get values in
 * their declarations, so the rest start at Java defaults (0, false or null). When the class is
 * first initialized, its static block passes 28 to Static.regClass and then calls cinitclone, in
 * that order.
 */
package app.ui;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameSession extends BaseScreen {
    public static String title;

    /**
     * scrollX and scrollY are public and start at 0. The private scrollX2 and scrollY2 below can
     * be changed only by code inside this class.
     */
    public int scrollX;
    public int scrollY;
    private int scrollX2;
    private int scrollY2;
    public int width;
    public int height;
    /**
     * dirDx and dirDy are read as pairs by a shared index: entry 0 is (-1, -3), entry 1 is (2, 2),
     * entry 2 is (1, -1) and entry 3 is (-2, 1). Both arrays hold four entries, so any index valid
     * for one is valid for the other.
     */
    private int[] dirDx = {-1, 2, 1, -2};
    private int[] dirDy = {-3, 2, -1, 1};
    /**
     * Starts at -1, which no array or Vector index can equal, instead of the default 0.
     */
    private int selectedIndex = -1;
    /**
     * Static, so a single value is shared by every GameSession instance rather than kept per
     * screen.
     */
    public static int frameCount;
    public static int frameCounter;
    private static int elapsedTime;
    private static int cachedCount;
    private static int expValue;
    private static int goldValue;
    public static int cameraX;
    public static int cameraY;
    private static int blinkTimer;
    private static int animFrame;
    private static boolean autoMode;
    private static boolean darkened;
    /**
     * Each instance builds its own empty Vectors here. Static Vectors such as effects below have
     * no initializer and hold null until something assigns them.
     */
    public Vector entities = new Vector<>();
    public Vector pendingEntities = new Vector<>();
    public static Vector effects;
    public Vector effects2 = new Vector<>();
    public int attackCooldown = 0;
    /**
     * A new Unit is constructed with every GameSession, so each session starts with its own player
     * object.
     */
    public Unit player = new Unit();
    public ItemBase target;
    /**
     * visible starts true, while dirty starts false by default. The explicit false on active only
     * restates the boolean default.
     */
    public boolean visible = true;
    public boolean dirty;
    public boolean active = false;
    public static boolean active2;
    public Vector effects3 = new Vector<>();
    public static Vector cache;
    public Point hoverTile;
    public int targetRow;
    public static int mode;
    public static int screenHeight;
    private static int flagA;
    private static int flagB;
    public static Vector bannerQueue;
    public Network canvasView;
    /**
     * The seven private floatingText arrays have no initializer, so they hold null until this
     * class allocates them.
     */
    private String[] floatingTexts;
    private int[] floatingTextXs;
    private int[] floatingTextYs;
    private int[] floatingTextVelX;
    private int[] floatingTextVelY;
    private int[] floatingTextLife;
    private int[] floatingTextColors;
    public short speedShort;
    public boolean chatOpen;
    private boolean autoAttackFlag;
    public MenuItem chatBox;
    private Vector chatLines;
    public static int alphaLevel;
    public short damageShort;
    private int dialogStep;
    public short ammoShort;
    public static byte activeStat;
    public static Point hero;
    public static Image cursorImage;
    public static Image frameImage;
    public static Image[] frameImages;
    public static Image bannerImage;
    public static Image iconImage;
    public Point boss;
    private int chatOffset;
    private int chatHeight;
    private static Vector bullets;
    public int activeId;
    private static long lastActionTime;
    public static int attackMode;
    private static int lives;
    public static int killCount;
    public static int idleCounter;
    private static ItemBase activeTarget;
    public static ItemBase currentCamera;
    public static byte modeByte;
    public static byte facing;
    public static byte regionMinY;
    public static byte kindByte;
    public static int[] colorTable;
    public static int[] cooldownStart;
    public static short[] frameTable;
    public static Image[] tileImages;
    public static String[] labels;
    public static String[] hints;
    private static boolean flagA2;
    private static boolean flagB2;
    private static boolean buildingLookupBusy;
    public static Vector hudPopups;
    public static Vector dropList;
    public static Vector dialogQueue;
    public static Vector effects4;
    private static Entity[] entities2;
    static String[] captions;
    public static byte difficulty;
    /**
     * Has package access and no initializer, so it holds null until assigned.
     */
    static Random random;

    private int baseHeight;
    private int panelHeight;
    private Point effectPlayer;
    public static int viewWidth;
    public static int viewHeight;
    private Point[] buttonRects;
    private int idleTimer;
    private int[] projectileX;
    private int[] projectileY;
    private static long seedLong;
    public static short moveDelay;
    private int[] barrelOffsets;
    private int aimAngle;
    private int fireDelay;
    private static int[][] colorGrid;
    private Vector candidates;
    private byte moveMode;
    private short ammoCount;
    private short goalY;
    public static long deadline;
    private int[] frameSteps;
    public static boolean allowBatch;
    public static boolean combatFlag;
    private static boolean closing;
    private static boolean lowHpFlagA;
    private static boolean lowHpFlagB;
    public static boolean assistOn;
    private boolean dirty2;
    public static long lastTick;
    public static Emitter dialog;
    private int cooldown;
    private long deadline2;
    public static int cursorIndex;
    private byte[] offsetDx;
    private byte[] loadBuffer;
    private static boolean blinking;
    private int[] anchors;
    private boolean facingLeft;
    public static int counter;
    private int jumpTimer;
    private int[] colorTable2;
    private static int[] borderColors;
    public Banner banner;
    public static byte dirX;
    public static byte mana;
    private static int[] cellIndex;
    public short actionCode;
    public boolean swapped;
    public static short[] cellX;
    public static short[][] cellY;
    private static short[] cellFlags;
    private static int cellSum;
    public short boundMinX;
    public short boundMinY;
    public short boundMaxX;
    public short bombCount;
    private static int combo;
    public static int columnCount;

    private Vector listX;
    private Vector listY;
    private Vector descriptions;

    public static int chapter;
    private static int bossHealth;
    private static int bossPhase;
    private static int bonusTimer;
    private static int shotCount;
    private static int missCount;
    private static int hitStreak;
    private static int gameState;
    private static int lastHighScore;
    private Point companion;
    private Tooltip cursorInfo;
    public static byte[][] paletteData;
    public static byte bossType;
    public static byte cursorOffsetY;

    private static boolean pathFailed;
    private int menuIndex;
    private Vector labels2;
    private Vector chatLog;

    public Button2[] buttons;
    public Button2[] rightPlayers;

    private static Camera activeMenu;

    private Vector clearList;
    private Vector deadSprites;
    public static Emitter hudPanelA;
    public static Emitter hudPanelB;
    public static Emitter battleHost;

    private static Vector eventList;
    private static Vector achievements;
    public static byte[][] blockMask;
    public static int[][] mapCells;

    private static String[] strings;

    static {
        // Runs once, when the JVM initializes the class. Static.regClass(28) is called before
        // cinitclone(), so that registration has already happened by the time cinitclone runs.
        Static.regClass(28);
        cinitclone();
    }
}
