package unnamed;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Per-session state lives in instance fields, while the static fields are shared by every
 * GameSession and keep their values when a new one is created.
 */
public final class GameSession extends Screen {
   public static String statusText;
   public int scrollX;
   public int enemyCount;
   private int cursorX;
   private int cursorY;
   public int cursorX2;
   public int cursorY2;
   /**
    * Paired by index with dirDy. Both tables hold four entries, so a direction index must stay
    * within 0..3, and the two arrays must keep the same length.
    */
   private int[] dirDx = {-1, 2, 1, -2};
   private int[] dirDy = {-3, 2, -1, 1};
   /**
    * Starts at -1, which is not an index into the four-entry direction tables, so it matches no
    * direction until a real one is stored.
    */
   private int lastDir = -1;
   public static int cameraTargetX;
   public static int cameraTargetY;
   private static int frameCount;
   private static int lastTick2;
   private static int level;
   private static int animTimer;
   public static int cameraX;
   public static int cameraY;
   private static int cooldown;
   private static int lastSoundId;
   private static boolean paused;
   private static boolean flashScreen;
   /**
    * Each instance builds its own empty lists here, so entities and effects from one session are
    * never seen by another.
    */
   public Vector entities = new Vector<>();
   public Vector effects = new Vector<>();
   /**
    * Static Vectors without an initializer, like this one, hold null until cinitclone or other
    * code assigns them. Check for null or set them before use.
    */
   public static Vector items;
   public Vector deferredList = new Vector<>();
   public int comboCount = 0;
   /**
    * A new Player is made per session. Unlike the static counters, its state does not carry over
    * to the next GameSession.
    */
   public Player player = new Player();
   public ListItem target;
   public boolean active = true;
   public boolean battleOver;
   public boolean dragging = false;
   public static boolean autoMove;
   public Vector effects2 = new Vector<>();
   public static Vector pending;
   public Point cursorTile;
   public int hoverIndex;
   public static int coinCount;
   public static int screenHeight;
   private static int minCounter;
   private static int bonusPoints;
   public static Vector bannerQueue;
   public Navigator gameState;
   private String[] labels;
   private int[] messageXs;
   private int[] messageYs;
   private int[] messageColors;
   private int[] slotSpeedY;
   private int[] messageTimers;
   private int[] messageFonts;
   /**
    * Short fields such as health and energy only hold -32768..32767. Larger arithmetic results
    * wrap when cast back to short.
    */
   public short health;
   public boolean autoScroll;
   private boolean dead;
   public Rect chatBox;
   private Vector chatLines;
   public static int difficulty;
   public short energy;
   private int ammo;
   public short actionDelay;
   public static byte mode;
   public static Point font;
   public static Image logoImage;
   public static Image barImage;
   public static Image[] digitImages;
   public static Image backgroundImage;
   public static Image fontImage;
   public Point enemySprite;
   private int chatScroll;
   private int chatScrollMax;
   private static Vector animations;
   public int focusIndex;
   private static long focusExpireTime;
   public static int count;
   private static int cooldownTimer;
   public static int levelTime;
   public static int cameraMode;
   private static ListItem currentUnit;
   public static ListItem activeOverlay;
   /**
    * These byte settings only hold -128..127. A value cast from a larger int wraps.
    */
   public static byte soundVolume;
   public static byte musicVolume;
   public static byte fontSize;
   public static byte alphaLevel;
   public static int[] hpValues;
   public static int[] colorTable;
   public static short[] keyCodes;
   public static Image[] frameImages;
   public static String[] labels2;
   public static String[] hints;
   private static boolean isPaused;
   private static boolean isActive;
   private static boolean initialized;
   public static Vector alerts;
   public static Vector listeners;
   public static Vector buffList;
   public static Vector cache;
   private static Slot[] actors;
   static String[] labels3;
   public static byte colorIndex;
   static Random random;
   private int barMaxWidth;
   private int barWidth;
   private Point lastMarker;
   public static int viewWidth;
   public static int viewHeight;
   private Point[] debris;
   private int debrisCount;
   private int[] cameraOffsetX;
   private int[] cameraOffsetY;
   private static long seed;
   public static short charId;
   private int[] grid;
   private int gridW;
   private int captionX;
   private static int[][] grid2;
   private Vector actorList;
   private byte actionCount;
   private short moveX;
   private short moveY;
   public static long nextMoveTime;
   private int[] hotkeys;
   public static boolean connected;
   public static boolean debugMode;
   private static boolean recentlyHit;
   private static boolean hasSave;
   private static boolean lowMpWarn;
   public static boolean autoAttack;
   private boolean autoTarget;
   public static long lastTick;
   public static ProgressTimer currentScreen;
   private int hotkeyIndex;
   private long deadline;
   public static int frameDelay;
   private byte[] bufferA;
   private byte[] bufferB;
   private static boolean scrollLocked;
   private int[] slotCounts;
   private boolean inputLocked;
   public static int tickCount;
   private int menuIndex;
   private int[] rowHeights;
   private static int[] weights;
   public GameMap gameMap;
   public static byte gameMode;
   public static byte attackMode;
   private static int[] hiscores;
   public short lifeCount;
   public boolean hasBoss;
   public static short[] itemIds;
   public static short[][] mapGroups;
   private static short[] animFrames;
   private static int hpSum;
   public short posCol;
   public short posRow;
   public short velX;
   public short velY;
   private static int blinkTimer;
   public static int chainCount;
   private Vector scratchList;
   private Vector workList;
   private Vector auxList;
   public static int bonusCount;
   private static int attackBonus;
   private static int defenseBonus;
   private static int lastKey;
   private static int keyRepeat;
   private static int fadeLevel;
   private static int dodgeBonus;
   private static int critBonus;
   private static int blockBonus;
   private Point cursorSprite;
   private PlayerInfo cursorState;
   public static byte[][] colorBuffers;
   public static byte cursorOffsetX;
   public static byte cursorOffsetY;
   private static boolean editMode;
   private int pendingMode;
   private Vector chatLines2;
   private Vector captions;
   public Button[] buttons;
   public Button[] lowerSlots;
   private static Config banner;
   private Vector timers;
   private Vector effectQueue;
   public static ProgressTimer bgmTimer;
   public static ProgressTimer secondaryQuest;
   public static ProgressTimer fadeTimer;
   private static Vector pendingItems;
   private static Vector activeEffects;
   public static byte[][] collisionMap;
   public static int[][] heightMap;
   private static String[] strings;

   // registers the class, then runs the static setup kept in a separate method
   static {
      Static.regClass(28);
      cinitclone();
   }
}
