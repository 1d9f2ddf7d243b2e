/*
 * Holds the state of a screen that extends BaseScreen. Each instance has cursor and drag
 * coordinates, its own lists of actors, delayed events, drops and messages, and its own Player. A
 * large set of static fields holds images, counters, flags, buffers and lists, with one copy
 * shared by every instance. Static state is prepared once, when the class is first initialized, by
 * the two calls in the static block. Instance state is set up per object by the field
 * initializers.
 */
package app.menu;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Declared final, so no class can extend it; each new Camera gets fresh vectors, arrays and a
 * Player from its field initializers, while static fields are one copy for all instances.
 */
public final class Camera extends BaseScreen
{
  public static String statusText;
  public int cursorX;
  public int cursorY;
  private int dragStartX;
  private int dragStartY;
  public int cursorX2;
  public int cursorY2;
  /**
   * With dirDy at the same index it forms four (dx, dy) pairs, so index 0 gives (-1, -3) and index
   * 3 gives (-2, 1); changing one array's length or order alone breaks that pairing.
   */
  private int[] dirDx = { -1, 2, 1, -2 };
  private int[] dirDy = { -3, 2, -1, 1 };
  /**
   * Starts at -1, a value no array or Vector index can equal.
   */
  private int selectedIndex = -1;
  /**
   * Static ints like this start at 0 by Java default until something assigns them.
   */
  public static int screenWidth;
  public static int screenHeight;
  private static int frameCounter2;
  private static int lastTouchY;
  private static int mapOffsetX;
  private static int frameCounter3;
  public static int cameraX2;
  public static int cameraY2;
  private static int maxCameraX;
  private static int frameCounter;
  private static boolean paused;
  private static boolean fadeIn;
  /**
   * Created per instance, unlike the static Vectors such as effects, eventQueue and enemies, which
   * have no initializer and start null unless an assignment, such as one made during the static
   * block, gives them a value.
   */
  public Vector actors = new Vector();
  public Vector delayedEvents = new Vector();
  public static Vector effects;
  public Vector drops = new Vector();
  public int pendingCount = 0;
  /**
   * Built when the Camera is constructed, so each instance has its own Player.
   */
  public Player player = new Player();
  public ListItem target;
  /**
   * Starts true while busy starts false by default, so a new instance begins active and not busy.
   */
  public boolean active = true;
  public boolean busy;
  public boolean dialogOpen = false;
  public static boolean inDungeon;
  public Vector messages = new Vector();
  public static Vector eventQueue;
  public Point hero;
  public int levelIndex;
  public static int level;
  public static int activeTarget;
  private static int bonusCount;
  private static int comboCount;
  public static Vector enemies;
  public Navigator assets;
  private String[] labels;
  private int[] labelX;
  private int[] labelY;
  private int[] labelDx;
  private int[] heights;
  private int[] frames;
  private int[] delays;
  public short lastSlot;
  public boolean dialogOpen2;
  private boolean comboLatch;
  public Rect camera;
  private Vector messageLines;
  public static int pendingCount2;
  public short gravity;
  private int retries;
  public short currentQuest;
  /**
   * A byte holds only -128 to 127, so wider values stored here must be cast and wrap, e.g. 200
   * becomes -56.
   */
  public static byte difficulty;
  public static Point currentScreen;
  public static Image backgroundImage;
  public static Image background;
  public static Image[] frameImages;
  public static Image bannerImage;
  public static Image icon;
  public Point focusMarker;
  private int delayTicks;
  private int fadeLevel;
  private static Vector bubbles;
  public int countdownId;
  private static long startTime;
  public static int bestScore;
  private static int combo;
  public static int focusIndex;
  public static int frameCount;
  private static ListItem activeRoom;
  public static ListItem activeUnit;
  public static byte cooldownSlotA;
  public static byte cooldownSlotB;
  public static byte cooldownSlotC;
  public static byte cooldownSlotD;
  public static int[] lootIds;
  public static int[] lootTimes;
  public static short[] itemIds;
  public static Image[] itemImages;
  public static String[] labels2;
  public static String[] hints;
  private static boolean isActive;
  private static boolean isMuted;
  private static boolean isFullscreen;
  public static Vector alerts;
  public static Vector actors2;
  public static Vector banners;
  public static Vector effects2;
  private static Widget[] buttons2;
  static String[] menuLabels;
  public static byte colorIndex;
  static Random random;
  private int hpBarWidth;
  private int castBarWidth;
  private Point anchor;
  public static int areaWidth;
  public static int areaHeight;
  private Point[] buttons;
  private int monsterCount;
  private int[] monsterHp;
  private int[] monsterSpeed;
  private static long elapsedMs;
  public static short actionDelay;
  private int[] rowOffsets;
  private int rowStart;
  private int rowEnd;
  private static int[][] grid;
  private Vector actionQueue;
  private byte facing;
  private short hp;
  private short maxHp;
  /**
   * A long starting at 0, so the first time difference computed against it is the whole current
   * time value.
   */
  public static long lastTickTime;
  private int[] colors2;
  public static boolean autoMode;
  public static boolean isDirty;
  private static boolean autoFlag;
  private static boolean flagB;
  private static boolean flagC;
  public static boolean inDungeon2;
  private boolean dirty;
  public static long frameTime;
  public static Panel activeMenu;
  private int hotkeyIndex;
  private long lastPotionTick;
  public static int columns;
  private byte[] rawA;
  private byte[] rawB;
  private static boolean flagD;
  private int[] slotTimers;
  private boolean blinking;
  public static int cooldown2;
  private int cursor;
  private int[] markerColors;
  private static int[] colorTable;
  public StatusBar bannerBar;
  public static byte lang;
  public static byte chargeLevel;
  private static int[] colors;
  public short skillLevel;
  public boolean flipped;
  public static short[] levelIds;
  public static short[][] spriteFrames;
  private static short[] blockedTiles;
  private static int cellSize;
  public short boundLeft;
  public short boundTop;
  public short angle;
  public short boundBottom;
  private static int animationStep;
  public static int animationTimer;
  private Vector effectList;
  private Vector menuKeys;
  private Vector kinds;
  public static int gold;
  private static int beatCount;
  private static int cameraY;
  private static int cooldownC;
  private static int cooldownD;
  private static int cooldownE;
  private static int cameraX;
  private static int cooldown;
  private static int cooldownH;
  private Point cursorSprite;
  private PlayerInfo mover;
  public static byte[][] packetBuffers;
  public static byte bufferMode;
  public static byte bufferFlags;
  private static boolean hasBuffers;
  private int menuIndex;
  private Vector menuItems;
  private Vector chatLines;
  public Button[] buttons3;
  public Button[] altTilesets;
  private static Session networkSession;
  private Vector pool;
  private Vector particles;
  public static Panel buffA;
  public static Panel buffB;
  public static Panel buffC;
  private static Vector cacheA;
  private static Vector cacheB;
  public static byte[][] chunkData;
  public static int[][] chunkIndex;
  private static String[] strings;

  /**
   * Runs once, when the JVM first initializes Camera and before any static member is used from
   * outside; if either call throws, initialization fails with ExceptionInInitializerError and
   * later uses of the class get NoClassDefFoundError.
   */
  static
  {
    // registers the class, then runs the shared static initialization
    Static.regClass(28);

    // Runs only after regClass(28) has returned, so it sees any state that call set.
    cinitclone();
  }
}
