package unnamed;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import java.io.PrintStream;

/**
 * Per-session state lives in instance fields, while the static fields are shared by every
 * GameSession and keep their values when a new one is created.
 *
 * This is the in-game screen. It routes incoming server updates to the player, the listed entities
 * and the shared item lists, and it shows the results as floating text and messages.
 *
 * BaseScreen2 that holds the in-play state: the entity list, the local player, the current target and
 * many static tables and flags. Static fields are shared by every instance.
 *
 * Scene holder for the local player, the entity and effect lists, and the handlers that turn trade
 * and list packets into page screen updates.
 *
 * Map screen that keeps much of the game's state in static fields shared by all instances, plus
 * handlers that parse server messages.
 */
public final class GameSession extends BaseScreen2 {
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
    * GameSession shake offsets, applied one step per update.
    */
   private int[] dirDx = {-1, 2, 1, -2};
   private int[] dirDy = {-3, 2, -1, 1};
   /**
    * Starts at -1, which is not an index into the four-entry direction tables, so it matches no
    * direction until a real one is stored.
    * -1 means no shake; 0 to 3 index the offset arrays for the four updates of one shake.
    */
   private int lastDir = -1;
   public static int cameraTargetX;
   public static int cameraTargetY;
   private static int frameCount;
   private static int lastTick2;
   /**
    * Sixteenths of a pixel left over from easing, carried between updates.
    */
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
    * Projectiles currently in flight.
    */
   public static Vector items;
   public Vector deferredList = new Vector<>();
   public int hudMode = 0;
   /**
    * A new MapUnit is made per session. Unlike the static counters, its state does not carry over
    * to the next GameSession.
    */
   public MapUnit player = new MapUnit();
   public Actor target;
   public boolean active = true;
   public boolean battleOver;
   public boolean dragging = false;
   public static boolean autoMove;
   public Vector currentList = new Vector<>();
   public static Vector pending;
   public Particle cursorTile;
   public int hoverIndex;
   public static int coinCount;
   public static int screenHeight;
   private static int minCounter;
   private static int bonusPoints;
   public static Vector bannerQueue;
   public Connection gameState;
   // floating texts are kept in parallel arrays; an age of -1 marks a free slot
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
   public boolean chatOpen;
   private boolean dead;
   public TextField2 chatBox;
   private Vector chatLines;
   public static int difficulty;
   public short energy;
   private int exchangeStage;
   public short actionDelay;
   public static byte mode;
   // the destination chosen on the world map (MapDialog): its map
   public static Particle font;
   public static Image logoImage;
   public static Image barImage;
   public static Image[] digitImages;
   public static Image backgroundImage;
   public static Image fontImage;
   public Particle enemySprite;
   private int chatScroll;
   private int chatScrollMax;
   private static Vector animations;
   public int focusIndex;
   private static long focusExpireTime;
   public static int hotbarPage;
   private static int hotbarOffset;
   public static int levelTime;
   public static int cameraMode;
   private static Actor currentUnit;
   public static Actor activeOverlay;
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
   private Particle lastMarker;
   public static int viewWidth;
   public static int viewHeight;
   private Particle[] debris;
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
   /**
    * Earliest time at which moveTo sends another move request; moveTo sets it to now plus charId
    * milliseconds.
    */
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
   public static QuestTask currentScreen;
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
   private static int[] minimapFrameColors;
   public Banner bannerBar;
   public static byte gameMode;
   public static byte attackMode;
   private static int[] classColors;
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
   private static int minimapTargetY;
   private static int minimapY;
   private static int minimapFractionY;
   private static int minimapStepY;
   private static int minimapTargetX;
   private static int minimapX;
   private static int minimapFractionX;
   private static int minimapStepX;
   private Particle cursorSprite;
   private PlayerInfo cursorState;
   public static byte[][] colorBuffers;
   public static byte cursorOffsetX;
   public static byte cursorOffsetY;
   private static boolean editMode;
   private int pendingMode;
   private Vector pendingObjects;
   private Vector captions;
   public TimedBuff[] buttons;
   public TimedBuff[] lowerSlots;
   private static Config banner;
   private Vector timers;
   private Vector effectQueue;
   public static Task bgmTimer;
   public static Task secondaryQuest;
   public static Task fadeTimer;
   private static Vector pendingItems;
   private static Vector activeEffects;
   /**
    * lookupValue reads each row as item ids, with the amount at the same index in heightMap, so
    * each heightMap row must be at least as long as its row here.
    */
   public static byte[][] collisionMap;
   public static int[][] heightMap;
   private static String[] strings;
   private static final int MOVE_TIMEOUT = 30;

   // registers the class, then runs the static setup kept in a separate method
   static {
      Static.regClass(28);
      cinitclone();
   }

   public static void cinitclone() {
      String[] decoded = new String[183];
      int index = 0;
      String encoded = "";
      int length = ""
            .length();
      char chunkLength = '\u0006';
      int pos = -1;
      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = "";
      }
      outer: while (length > 0) {
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String text = unmaskString(toMaskedChars(chunk));
            switch (stage) {
               case 0: {
                  decoded[index++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  break outer;
               }
               default:
                  decoded[index++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  length = ""
                        .length();
                  chunkLength = '\u0004';
                  pos = -1;
                  break;
            }
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
      statusText = "";
      items = new Vector();
      pending = new Vector();
      bannerQueue = new Vector();
      difficulty = -1;
      mode = -1;
      animations = new Vector();
      focusExpireTime = -1L;
      hotbarPage = 0;
      hotbarOffset = 0;
      levelTime = -1;
      cameraMode = 0;
      isPaused = false;
      isActive = false;
      initialized = false;
      alerts = new Vector();
      buffList = new Vector();
      cache = new Vector();
      actors = new Slot[1];
      labels3 = new String[]{
         strings[158],
         strings[114]
      };
      colorIndex = 0;
      random = new Random(System.currentTimeMillis());
      charId = 250;
      grid2 = new int[][]{{-100, 100, -100, 100}, {-100, 100, -100, 100}, {-100, 100, -100, 100}, {-100, 100, -100, 100}};
      // Offset tables built here but never stored
      byte[][] yOffsets = new byte[][]{new byte[]{0, 0, -48, 48}, new byte[]{0, 0, -32, 32}, new byte[]{0, 0, -16, 16}, new byte[4]};
      byte[][] xOffsets = new byte[][]{new byte[]{48, -48, 0, 0}, new byte[]{32, -32, 0, 0}, new byte[]{16, -16, 0, 0}, new byte[4]};
      nextMoveTime = System.currentTimeMillis();
      connected = false;
      currentScreen = null;
      frameDelay = 50;
      scrollLocked = false;
      minimapFrameColors = new int[]{6898216, 11897430, 14469298};
      attackMode = 1;
      classColors = new int[]{};
      animFrames = new short[]{};
      hpSum = -1;
      blinkTimer = 0;
      chainCount = 1;
      bonusCount = 1000;
      pendingItems = new Vector();
      activeEffects = new Vector();
      collisionMap = new byte[2][];
      heightMap = new int[2][];
   }

   public final void show() {
      GameCanvas.keyPressed[2] = false;
      // layout runs on every show, so positions follow the current screen size.
      super.show();
      update();
   }

   public final void addMessage(TextRow message) {
      // The list grows to at most 51 entries. Each line is 18 px, so dropping the oldest shifts
      // both scroll marks up by one line.
      if (chatLines.size() > 50) {
         chatLines.removeElementAt(0);
         chatScroll -= 18;
         chatScrollMax -= 18;
      }

      chatLines.addElement(message);
      chatScrollMax += 18;
   }

   private void initFloatTexts() {
      messageXs = new int[15];
      messageYs = new int[15];
      messageColors = new int[15];
      slotSpeedY = new int[15];
      messageTimers = new int[15];
      messageFonts = new int[15];
      labels = new String[15];
      for (int i = 0; i < 15; i++) {
         messageTimers[i] = -1;
      }
   }

   public final void addFloatText(String text, int color, int x, int y, int dx, int dy) {
      // a value of 2000000 is never shown
      try {
         // The first character is skipped before parsing. Text that does not parse, including an
         // empty string, is shown normally.
         if (Integer.parseInt(text.substring(1)) == 2000000) {
            return;
         }
      } catch (Exception e) {
      }

      int slot = -1;
      for (int i = 0; i < 15; i++) {
         if (messageTimers[i] == -1) {
            slot = i;
            break;
         }
      }

      // When all 15 slots are busy, the text is dropped.
      if (slot == -1) {
         return;
      }

      labels[slot] = text.toLowerCase();
      messageXs[slot] = x;
      messageYs[slot] = y;
      messageColors[slot] = dx * (random.nextInt(2) == 1 ? -1 : 1);
      slotSpeedY[slot] = dy;
      messageTimers[slot] = 0;
      messageFonts[slot] = color;
   }

   private void updateFloatTexts() {
      for (int i = 0; i < 15; i++) {
         if (messageTimers[i] != -1) {
            // Age grows by |dy| per update, so faster texts expire sooner. With dy 2, a text is
            // freed on its 16th update.
            messageTimers[i] += AngleUtil.abs(slotSpeedY[i]);
            if (messageTimers[i] > 30) {
               messageTimers[i] = -1;
            }

            messageXs[i] += messageColors[i];
            messageYs[i] += slotSpeedY[i];
         }
      }
   }

   public final void update() {
      chatBox.x = 2;
      chatBox.y = GameCanvas.screenHeight - 40;
      chatBox.width = GameCanvas.screenWidth - 4;
      if (debris == null) {
         debris = new Particle[5];
         for (int i = 0; i < 5; i++) {
            debris[i] = new Particle();
         }
      }

      debris[0].x = GameCanvas.centerX - 47;
      debris[0].y = GameCanvas.screenHeight - 19;
      debris[1].x = GameCanvas.centerX - 28;
      debris[1].y = GameCanvas.screenHeight - 19;
      debris[2].x = GameCanvas.centerX - 8;
      debris[2].y = GameCanvas.screenHeight - 20;
      debris[3].x = GameCanvas.centerX + 12;
      debris[3].y = GameCanvas.screenHeight - 19;
      debris[4].x = GameCanvas.centerX + 31;
      debris[4].y = GameCanvas.screenHeight - 19;
      layoutMinimap();
      resetCamera();
   }

   public GameSession() {
      new Vector<>();
      gameState = Connection.getInstance();
      health = -1;
      chatOpen = false;
      chatBox = new TextField2();
      chatLines = new Vector<>();
      energy = -1;
      exchangeStage = -1;
      actionDelay = 5;
      chatScroll = 0;
      // Starts one line above 0, so the first message brings the bottom to 0.
      chatScrollMax = -18;
      focusIndex = -1;
      debrisCount = 10;
      // Indexed by player.facing: directions 0 and 1 look 20 px down and up, directions 2 and 3
      // look 20 px left and right.
      int[] offsetsX = new int[4];
      offsetsX[2] = -20;
      offsetsX[3] = 20;
      cameraOffsetX = offsetsX;
      int[] offsetsY = new int[4];
      offsetsY[0] = 20;
      offsetsY[1] = -20;
      cameraOffsetY = offsetsY;
      int[] offsets = new int[3];
      offsets[0] = 4;
      offsets[2] = -4;
      grid = offsets;
      captionX = 0;
      actorList = new Vector<>();
      actionCount = 0;
      moveX = 0;
      moveY = 0;
      hotkeys = new int[]{1, 3, 5, 7, 9};
      hotkeyIndex = 1;
      System.currentTimeMillis();
      deadline = 0L;
      // Same direction order as the look-ahead tables, in 17 px steps.
      byte[] stepsX = new byte[4];
      stepsX[2] = -17;
      stepsX[3] = 17;
      bufferA = stepsX;
      byte[] stepsY = new byte[4];
      stepsY[0] = 17;
      stepsY[1] = -17;
      bufferB = stepsY;
      // Frames 3, 5, 7 and 9 map to 1 through 4; all other frames map to 0.
      int[] frames = new int[10];
      frames[3] = 1;
      frames[5] = 2;
      frames[7] = 3;
      frames[9] = 4;
      slotCounts = frames;
      inputLocked = false;
      rowHeights = new int[]{16520709, 16499718, 396543, 1101907};
      bannerBar = null;
      lifeCount = -1;
      posCol = 0;
      posRow = 0;
      velX = 0;
      velY = 0;
      scratchList = new Vector<>();
      workList = new Vector<>();
      auxList = new Vector<>();
      cursorState = new PlayerInfo();
      pendingObjects = new Vector<>();
      timers = new Vector<>();
      effectQueue = new Vector<>();
      // Replaces the first TextField2; layout below runs on this one.
      chatBox = new TextField2();
      chatBox.height = BaseScreen2.lineHeight + 2;
      chatBox.focused = true;
      chatBox.maxLength = 80;
      update();
      dead = false;
      initFloatTexts();
      layoutMinimap();
      barMaxWidth = 45;
      barWidth = 50;
      if (barWidth < 30) {
         barWidth = 30;
      }

      leftItem = new MenuItem("", new LeftKeyAction(this));
      centerItem = new MenuItem("", new RightKeyAction(this));
      captionX = GameCanvas.screenWidth - 20;
   }

   public final void layoutMinimap() {
      if (Transition.mapImage == null) {
         return;
      }

      // Height is a fifth of the screen and width fills the space right of centerX+50. Both are
      // capped at 100 and at the minimap image size. On a 240x320 screen that gives 64 high and 69
      // wide.
      if ((viewHeight = GameCanvas.screenHeight / 5) > 100) {
         viewHeight = 100;
      }

      lastMarker = new Particle(GameCanvas.centerX + 50, GameCanvas.screenHeight - BaseScreen2.lineHeight - viewHeight);
      if ((viewWidth = GameCanvas.screenWidth - lastMarker.x - 1) > 100) {
         viewWidth = 100;
      }

      if (Transition.mapImage != null) {
         if (viewWidth > Transition.mapImage.getWidth()) {
            viewWidth = Transition.mapImage.getWidth();
         }

         if (viewHeight > Transition.mapImage.getHeight()) {
            viewHeight = Transition.mapImage.getHeight();
         }
      }

      // Right-aligned 1 px from the screen edge, just above the soft keys.
      lastMarker.x = GameCanvas.screenWidth - viewWidth - 1;
      lastMarker.y = GameCanvas.screenHeight - BaseScreen2.lineHeight - viewHeight;
   }

   public final void resetCamera() {
      coinCount = GameCanvas.screenWidth;
      screenHeight = GameCanvas.screenHeight;
      minCounter = coinCount >> 1;
      bonusPoints = screenHeight >> 1;
      // Tiles are 16 px. Two extra columns and rows cover the partly visible tiles at both edges.
      cursorX = (coinCount >> 4) + 2;
      cursorY = (screenHeight >> 4) + 2;
      if (coinCount % 24 != 0) {
         cursorX++;
      }

      // The largest camera offset that still fills the view with map.
      cooldown = (Transition.mapWidth << 4) - coinCount;
      lastSoundId = (Transition.mapHeight << 4) - screenHeight;
      if (player != null) {
         cameraX = cameraTargetX = player.x - minCounter;
         cameraY = cameraTargetY = player.y - bonusPoints;
      }

      if (cameraX < 0) {
         cameraX = 0;
      }

      if (cameraX > cooldown) {
         cameraX = cooldown;
      }

      if (cameraY < 0) {
         cameraY = 0;
      }

      if (cameraY > lastSoundId) {
         cameraY = lastSoundId;
      }

      // Starts one column left of the first visible tile, but not below 0.
      scrollX = (cameraX >> 4) - 1;
      if (scrollX < 0) {
         scrollX = 0;
      }

      enemyCount = cameraY >> 4;
      cursorX2 = scrollX + cursorX;
      cursorY2 = enemyCount + cursorY;
      if (enemyCount < 0) {
         enemyCount = 0;
      }

      if (cursorY2 > Transition.mapHeight - 1) {
         cursorY2 = Transition.mapHeight - 1;
      }

      paused = false;
      flashScreen = false;
      // maps smaller than the screen are centred and do not scroll
      if (Transition.pixelWidth < coinCount + 32) {
         flashScreen = true;
         // Unary minus binds before the shift. A 240 px view on a 160 px map gives -(80) >> 1 =
         // -40, drawing the map 40 px in from the left.
         cameraX = -(coinCount - Transition.pixelWidth) >> 1;
      }

      if (Transition.pixelHeight < screenHeight) {
         paused = true;
         cameraY = -(screenHeight - Transition.pixelHeight) >> 1;
      }
   }

   public final void updateCamera() {
      // eases the camera toward its target in 1/16 pixel steps
      if (cameraX != cameraTargetX && !flashScreen) {
         // The distance is scaled by 4 and the camera moves by the sum over 16, so each update
         // covers a quarter of the gap. From 0 toward 100: remainder 400 gives a move of 25 and
         // keeps 0. From 25: remainder 300 gives 18 and keeps 12.
         frameCount = cameraTargetX - cameraX << 2;
         level += frameCount;
         cameraX += level >> 4;
         // Only the low four bits are kept as the fraction carried into the next update. A
         // negative remainder also leaves a value from 0 to 15, because the shift rounds toward
         // minus infinity.
         level &= 0xf;
         if (cameraX < 0) {
            cameraX = 0;
         }

         if (cameraX > cooldown) {
            cameraX = cooldown;
         }
      }

      if (cameraY != cameraTargetY && !paused) {
         lastTick2 = cameraTargetY - cameraY << 2;
         animTimer += lastTick2;
         cameraY += animTimer >> 4;
         animTimer &= 0xf;
         if (cameraY < 0) {
            cameraY = 0;
         }

         if (cameraY > lastSoundId) {
            cameraY = lastSoundId;
         }
      }

      // Shake is added after easing and then clamped again, so it never pushes the view past the
      // map edges.
      if (lastDir >= 0) {
         cameraX += dirDx[lastDir];
         cameraY += dirDy[lastDir];
         lastDir++;
         if (lastDir == 4) {
            lastDir = -1;
         }

         if (cameraX < 0) {
            cameraX = 0;
         }

         if (cameraX > cooldown) {
            cameraX = cooldown;
         }

         if (cameraY < 0) {
            cameraY = 0;
         }

         if (cameraY > lastSoundId) {
            cameraY = lastSoundId;
         }
      }

      scrollX = (cameraX >> 4) - 1;
      if (scrollX < 0) {
         scrollX = 0;
      }

      enemyCount = cameraY >> 4;
      cursorX2 = scrollX + cursorX;
      if (cursorX2 > Transition.mapWidth) {
         cursorX2 = Transition.mapWidth;
      }

      if (cursorY2 > Transition.mapHeight) {
         cursorY2 = Transition.mapHeight;
      }

      cursorY2 = enemyCount + cursorY;
      if (enemyCount < 0) {
         enemyCount = 0;
      }

      if (cursorY2 > Transition.mapHeight - 1) {
         cursorY2 = Transition.mapHeight - 1;
      }
   }

   public final void onHide() {
      for (int i = 0; i < effectQueue.size(); i++) {
         Trail splash;
         if ((splash = (Trail) effectQueue.elementAt(i)) != null) {
            splash.update();
            if (splash.finished) {
               effectQueue.removeElementAt(i);
            }
         }
      }

      GameSession session = this;
      for (int i = 0; i < session.timers.size(); i++) {
         TimerEntry icon;
         if ((icon = (TimerEntry) session.timers.elementAt(i)) != null) {
            icon.update();
            if (icon.finished) {
               session.timers.removeElement(icon);
            }
         }
      }

      if (--tickCount < 0) {
         tickCount = 0;
      }

      for (int i = 0; i < animations.size(); i++) {
         ((FloatingText) animations.elementAt(i)).update();
         if (((FloatingText) animations.elementAt(i)).finished) {
            animations.removeElementAt(i);
         }
      }

      if (bannerBar != null) {
         Banner shown;
         if ((shown = bannerBar).x + Fonts.fonts[0].stringWidth(shown.text) + 10 < 0) {
            shown.y -= 2;
         }

         if (shown.y < -18) {
            shown.done = true;
         }

         shown.x -= 2;
         if (bannerBar.done) {
            bannerBar = null;
         }
      }

      if (banner != null) {
         banner.update();
         if (banner.finished) {
            banner = null;
            currentUnit = null;
         }
      }

      if (this.cursorState != null) {
         PlayerInfo blinker = this.cursorState;
         if (GameCanvas.frameCount % 2 == 0) {
            blinker.radius--;
            if (blinker.radius < 0) {
               blinker.radius = 8;
            }
         }
      }

      updateCamera();
      // Set after updateCamera, so the camera eases toward the target computed in the previous
      // tick. The look-ahead for the facing direction is added, and the view sits 20 px higher.
      cameraTargetX = player.x - minCounter + cameraOffsetX[player.facing];
      cameraTargetY = player.y - bonusPoints + cameraOffsetY[player.facing] - 20;
      if (Transition.mapWidth >= viewWidth || Transition.mapHeight >= viewHeight) {
         if (minimapY != minimapTargetY) {
            // Same quarter-step easing as the camera, with the fraction kept in the low four bits.
            minimapStepY = minimapTargetY - minimapY << 2;
            minimapFractionY += minimapStepY;
            minimapY += minimapFractionY >> 4;
            minimapFractionY &= 0xf;
         }

         if (minimapX != minimapTargetX) {
            minimapStepX = minimapTargetX - minimapX << 2;
            minimapFractionX += minimapStepX;
            minimapX += minimapFractionX >> 4;
            minimapFractionX &= 0xf;
         }
      }

      for (int i = items.size() - 1; i >= 0; i--) {
         Entity effect;
         (effect = (Entity) items.elementAt(i)).update();
         if (effect.finished) {
            items.removeElementAt(i);
         }
      }

      for (int i = deferredList.size() - 1; i >= 0; i--) {
         ((Entity) deferredList.elementAt(i)).update();
      }

      for (int i = effects.size() - 1; i >= 0; i--) {
         Actor actor;
         if ((actor = (Actor) effects.elementAt(i)) != null && actor.mode == 1) {
            actor.update();
         }
      }

      activeEffects.removeAllElements();
      Vector toRemove = new Vector<>();
      // Runs backwards and only collects removals. Actors leave the vector after all later loops
      // have run, so indices stay valid meanwhile.
      for (int i = entities.size() - 1; i >= 0; i--) {
         Actor actor;
         if ((actor = (Actor) entities.elementAt(i)).isDead()) {
            checkTaskCompletion(actor);
         }

         if (actor.isRemovable() && actor.removed) {
            toRemove.addElement(actor);
         }

         // Types 2, 10, 11 and 12 are updated but never dropped for being out of range.
         if (actor.type != 2 && actor.type != 10 && actor.type != 11 && actor.type != 12) {
            actor.update();
            // Only unowned actors (ownerId -1) that are not pinned and not of type 127 or 0 are
            // marked removed when out of range.
            if (!AngleUtil.isInRange(actor, player) && actor != activeOverlay && actor.type != 127 && actor.type != 0 && actor.ownerId == -1) {
               actor.removed = true;
            }

            // The current target is cleared as soon as it is marked removed, even if it stays in
            // the vector.
            if (actor.removed && actor.ownerId == -1) {
               if (target == actor) {
                  target = null;
               }

               // Type 100 actors and any actor while a keep flag is set stay in the vector even
               // when marked removed.
               if (!isPaused && !isActive && !initialized && actor.type != 100) {
                  if (actor.type == 0) {
                     actor.offline = true;
                  }

                  toRemove.addElement(actor);
               }
            }
         } else {
            actor.update();
         }
      }

      if (activeOverlay != null) {
         activeOverlay.update();
      }

      AngleUtil.sortByY(entities);
      // Target selection runs every 10th frame; type 100 actors are then cleared as targets on
      // every tick.
      if (GameCanvas.frameCount % 10 == 0) {
         target = findTarget();
      }

      if (target != null && target.type == 100) {
         target = null;
      }

      EffectRenderer.update();

      updateFloatTexts();
      // Settings.applyPending runs once, on the 10th tick after construction.
      if (debrisCount > 0) {
         debrisCount--;
         if (debrisCount == 0) {
            System.currentTimeMillis();
            Connection.getInstance().worldReady();
         }
      }

      if (chatOpen) {
         chatBox.tick();
      }

      // An expiry of -1 means the highlight stays until cleared elsewhere.
      if (focusIndex != -1 && focusExpireTime != -1L && System.currentTimeMillis() > focusExpireTime) {
         focusIndex = -1;
         focusExpireTime = -1L;
      }

      if (hotbarOffset > 0 && (hotbarOffset -= frameDelay / 10) < 0) {
         hotbarOffset = 0;
      }

      if ((Transition.mapWidth >= viewWidth || Transition.mapHeight >= viewHeight) && System.currentTimeMillis() / 100L > 20L) {
         // Minimap coordinates are in tiles (16 px). The window is centred on the player and held
         // inside the map at every edge.
         minimapTargetX = player.x / 16;
         minimapTargetY = player.y / 16;
         if (minimapTargetX > Transition.mapWidth - viewWidth / 2) {
            minimapTargetX = Transition.mapWidth - viewWidth;
         } else if (minimapTargetX < viewWidth / 2) {
            minimapTargetX = 0;
         } else {
            minimapTargetX -= viewWidth / 2;
         }

         if (minimapTargetY < viewHeight / 2) {
            minimapTargetY = 0;
         } else {
            minimapTargetY -= viewHeight / 2;
         }

         if (minimapTargetY > Transition.mapHeight - viewHeight) {
            minimapTargetY = Transition.mapHeight - viewHeight;
         }
      }

      // Any failure while following the path drops the path instead of ending the tick.
      try {
         if (enemySprite != null && cameraMode == 2) {
            trackTarget();
            GameCanvas.instance.repaint();
         }
      } catch (Exception e) {
         player.path = null;
         player.pathIndex = 0;
      }

      if (alerts.size() > 0) {
         GameEvent.resetFrame();
         for (int i = 0; i < alerts.size(); i++) {
            ((GameEvent) alerts.elementAt(i)).update();
         }
      }

      if (listeners != null) {
         for (int i = 0; i < listeners.size(); i++) {
            ((Decoration) listeners.elementAt(i)).update();
         }
      }

      for (int i = 0; i < toRemove.size(); i++) {
         entities.removeElement(toRemove.elementAt(i));
      }

      if (captions != null && captions.size() > 0) {
         // The ticker moves 4 px per tick. A message is dropped once fully past the left edge, and
         // the next one starts 20 px inside the right edge.
         captionX -= 4;
         String text = (String) captions.elementAt(0);
         if (captionX + Fonts.fonts[0].stringWidth(text) < 0) {
            captions.removeElementAt(0);
            captionX = GameCanvas.screenWidth - 20;
         }
      }

      expireCache();
      expireHandlers();
      if (buttons != null) {
         for (int i = 0; i <= 0; i++) {
            if (buttons[0].duration > 0) {
               TimedBuff buff = buttons[0];
               // Start time and duration are both in whole seconds; a duration of 0 marks the buff
               // as expired.
               if (System.currentTimeMillis() / 1000L - buff.startTime >= buff.duration) {
                  buff.duration = 0;
               }
            }
         }
      }

      if (hoverIndex > 0) {
         hoverIndex--;
      } else {
         hoverIndex = 0;
      }

      if (Transition.hasExtras && lifeCount == 29) {
         // Leaving the region plus a margin (16 px left and top, 40 px right and bottom) clears
         // every gate highlight. Inside it, the gate under the player becomes the target.
         if (player.x < posCol - 16 || player.x > velX + 40 || player.y < posRow - 16 || player.y > velY + 40) {
            int count = entities.size();
            for (int i = 0; i < count; i++) {
               Actor actor;
               if ((actor = (Actor) entities.elementAt(i)).type == 10) {
                  actor.highlighted = false;
               }
            }
         } else {
            target = findGateAt((Actor) player);
         }
      }

      if (buffList.size() > 0) {
         ((TextGroup) buffList.elementAt(0)).run();
      }

      // Trims one entry per tick while above 30.
      if (cache.size() > 30) {
         cache.removeElementAt(0);
      }

      if (player.status != 3 && connected && GameCanvas.currentScreen instanceof GameSession && GameCanvas.activeDialog != null && !player.offline && Transition.mapId != 0 && Transition.mapId != 201 && Transition.mapId != 70
            && Transition.mapId != 80) {
         GameCanvas.activeDialog = null;
      }

      GameSession current = this;
      if (!connected) {
         current.autoTarget = false;
      } else if (seed - System.currentTimeMillis() / 1000L <= 0L) {
         current.moveTo(current.player.x, current.player.y);
         seed = System.currentTimeMillis() / 1000L + 10L;
      }

      if (Transition.mapId == 0 || Transition.mapId == 70 || Transition.mapId == 80) {
         connected = false;
      }

      if (GameCanvas.frameCount % 200 == 0) {
         Enemy.collect();
      }

      if (editMode) {
         editMode = false;
         player.anchorX = player.x;
         player.anchorY = player.y;
         player.startX = player.x;
         player.startY = player.y;
         // The index advances before use, so the goals cycle through offsets 0, -4, +4 tiles from
         // the map centre. On a 64x48 tile map that gives (32,24), (28,20), (36,28).
         gridW++;
         if (gridW > grid.length - 1) {
            gridW = 0;
         }

         int goalX = Transition.mapWidth / 2 + grid[gridW];
         int goalY = Transition.mapHeight / 2 + grid[gridW];
         player.path = findPath(player.x / 16, player.y / 16, goalX, goalY);
         player.skippedSteps = 0;
         cameraMode = pendingMode;
      }
   }

   private Actor findGateAt(Actor creature) {
      Actor found = null;
      if (Transition.hasExtras) {
         for (int i = 0; i < entities.size(); i++) {
            Actor gate;
            if ((gate = (Actor) entities.elementAt(i)).type == 10) {
               // Hit box spans gate.x+2 to gate.x+30 across and gate.y to gate.y+28 down. When
               // several gates match, the last one in the vector wins and all others are
               // unhighlighted.
               if (creature.x >= gate.x + 2 && creature.x <= gate.x + 30 && creature.y >= gate.y && creature.y + 2 <= gate.y + 30) {
                  gate.highlighted = true;
                  found = gate;
               } else {
                  gate.highlighted = false;
               }
            }
         }

         return found;
      }

      return found;
   }

   private static void expireCache() {
      Enumeration keys = ImageCache.entries.keys();
      while (keys.hasMoreElements()) {
         String key = (String) keys.nextElement();
         AnimImage entry;
         // Non-persistent entries older than 120 seconds are dropped.
         if (!(entry = (AnimImage) ImageCache.entries.get(key)).persistent && System.currentTimeMillis() / 1000L - entry.timestamp > 120L) {
            ImageCache.entries.remove(key);
         }
      }
   }

   public static void dispatchPacket(byte[] data, byte channel, byte id) {
      TileSprite handler;
      // Tables are indexed by channel and keyed by the id in decimal, so id 5 looks up "5" and id
      // -3 looks up "-3". Packets with no handler are ignored.
      if ((handler = (TileSprite) ((Hashtable) GameResources.hashCaches.elementAt(channel)).get(new StringBuffer(String.valueOf(id)).toString())) != null) {
         handler.loadFromBytes(data, channel);
      }
   }

   private static void expireHandlers() {
      for (int i = GameResources.hashCaches.size() - 1; i >= 0; i--) {
         Hashtable table;
         Enumeration keys = (table = (Hashtable) GameResources.hashCaches.elementAt(i)).keys();
         while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            TileSprite handler = (TileSprite) table.get(key);
            // Handlers unused for more than 60 seconds are dropped; lastUsed is in seconds.
            if (System.currentTimeMillis() / 1000L - handler.flags > 60L) {
               table.remove(key);
            }
         }
      }
   }

   private Actor findTarget() {
      // grid2 rows are per direction and hold the left, right, top and bottom offsets of
      // the search box, whose bounds are exclusive.
      int left = player.x + grid2[player.facing][0];
      int right = player.x + grid2[player.facing][1];
      int top = player.y + grid2[player.facing][2];
      int bottom = player.y + grid2[player.facing][3];
      // Actors at a distance of 10000 or more are never chosen.
      int bestDistance = 10000;
      int bestIndex = -1;
      actorList.removeAllElements();
      int size = entities.size();
      for (int i = 0; i < size; i++) {
         Actor actor;
         if ((actor = (Actor) entities.elementAt(i)).x > left && actor.x < right && actor.y > top && actor.y < bottom) {
            if (actor.type != 127 && actor.targetable && (actor.type != 0 || actor.id != player.id) && actor.type != 10 && actor.type != 11 && actor.type != 12
                  && (!connected || (GameCanvas.options != null && GameCanvas.options.flagToggled) || Transition.mapId == 0 || Transition.mapId == 201 || Transition.mapId == 70 || Transition.mapId == 80 || Transition.hasExtras
                  || !actor.isProtected() && actor.type != 126 && actor.type != 2 && actor.type != 0)) {
               if ((actor.type != 1 || actor.status != 8) && (!connected || actor.status != 3 && !actor.isImmune()) && (colorIndex == 1
                     ? (actor.type != 0 || actor.hostile && !actor.isDead()) && (actor.type == 1 || actor.type != 0 || actor.hostile)
                     : colorIndex == 2 ? actor.isDead()
                     : colorIndex == 3 ? (actor.type != 0 || actor.clanId != player.clanId) && !actor.isDead()
                     : colorIndex != 4 || (actor.type != 0 || actor.partyId != player.partyId) && !actor.isDead())) {
                  actorList.addElement(actor);
                  // Manhattan distance, doubled for types 3 and 4 so they lose ties against other
                  // actors at the same range.
                  int distance = AngleUtil.abs(player.x - actor.x) + AngleUtil.abs(player.y - actor.y);
                  if (actor.type == 3 || actor.type == 4) {
                     distance <<= 1;
                  }

                  if (distance < bestDistance) {
                     bestDistance = distance;
                     bestIndex = i;
                  }
               }
            } else if ((connected || autoAttack) && actor.type == 2) {
               showBubble(player, strings[63], 100);
            }
         }
      }

      if (bestIndex == -1) {
         return null;
      }

      // With PK enabled in battle, the first hostile candidate in vector order wins over the
      // nearest one.
      if (connected && (GameCanvas.options != null && GameCanvas.options.flagToggled)) {
         for (int i = 0; i < actorList.size(); i++) {
            Actor actor;
            if ((actor = (Actor) actorList.elementAt(i)) != null && actor.hostile) {
               return actor;
            }
         }
      }

      if (target == null && bestIndex < entities.size()) {
         return (Actor) entities.elementAt(bestIndex);
      }

      // Without pointer input, the current target is kept while it is still a candidate; otherwise
      // the nearest candidate is used.
      if (!((Canvas) GameCanvas.instance).hasPointerEvents() && bestIndex < entities.size()) {
         if (actorList.contains(target)) {
            return target;
         }

         return (Actor) entities.elementAt(bestIndex);
      }

      // With pointer input, the current target is kept until it is more than half a screen width
      // away.
      if (AngleUtil.distance(player.x, player.y, target.x, target.y) > GameCanvas.screenWidth / 2) {
         target = null;
      }

      return target;
   }

    private Actor findByCode(int code)
    {
        Actor entity;
        for (int i = 0; i < entities.size(); i++)
        {
            entity = (Actor) entities.elementAt(i);

            if (entity != null && entity.type == 0 && entity.id == code)
            {
                return entity;
            }
        }
        return null;
    }

    /**
     * Picks the next target. Entries of type 100 are never kept as the target.
     */
    public final void cycleTarget(boolean isFacing)
    {
        if (target == null)
        {
            // No current target: take whatever findTarget offers, but drop it if its type is
            // 100.
            target = findTarget();
            if (target != null && target.type == 100)
                target = null;
        }
        else if (!isFacing || target.attackable || !connected || colorIndex != 1 || (target = findTarget()) == null || !target.attackable)
        {
            // Reached unless isFacing is set, the current target is not attackable, connected is
            // true, colorIndex is 1 and findTarget returns an attackable entry. In that case
            // the fresh pick stays the target. If findTarget returned null or a non-attackable
            // entry, it is already in target and the cycle continues from it.
            int nextIndex = actorList.indexOf(target) + 1;

            // indexOf gives -1 for an entry not in actorList, so the cycle restarts at 0. Running
            // past the end also wraps to 0.
            if (nextIndex >= actorList.size() || nextIndex < 0)
            {
                nextIndex = 0;
            }

            // With an empty actorList the target is left as it is.
            if (actorList.size() > 0)
            {
                target = (Actor) actorList.elementAt(nextIndex);
            }

            if (target != null && target.type == 100)
            {
                target = null;
            }
        }
    }

    public static void showBubble(Actor e, String text, int ticks)
    {
        e.bubble = new TextBox(ticks, text, 1);
        // The bubble is anchored above the entity: posY minus its height.
        e.bubble.setPosition(e.x, e.y - e.height);
    }

    /**
     * A set actionDelay (anything but -1) overrides the argument; otherwise the argument is stored
     * in energy. Only the first Building with a matching buildingId is used; with no match,
     * enemySprite is left unchanged.
     */
    public final void focusOnTarget(short i)
    {
        if (actionDelay != -1)
        {
            i = actionDelay;
        }
        else
        {
            energy = i;
        }

        int elementAt = entities.size();
        for (int i0 = 0; i0 < elementAt; i0++)
        {

            Actor entity = (Actor) entities.elementAt(i0);

            if (entity instanceof Building)
            {
                Building building = (Building) entity;

                if (building.id == i)
                {
                    enemySprite = new Particle(entity.x, entity.y);
                    return;
                }
            }
        }
    }

    private void paintEffects(Graphics g)
    {
        for (int i = 0; i < activeEffects.size(); i++)
        {
            Particle fx = (Particle) activeEffects.elementAt(i);
            drawMarker(g, fx, fx.kind);
        }
    }

    /**
     * Moves the player one step for the held direction. Only one direction applies per call,
     * checked in the order up, down, left, right.
     */
    private void handleMovement()
    {

        // Direction presses are consumed here so the same press is not handled again elsewhere;
        // walking is driven by keyHeld instead.
        GameCanvas.consumeKey(2);
        GameCanvas.consumeKey(4);
        GameCanvas.consumeKey(6);
        GameCanvas.consumeKey(8);


        int k = 0;
        // Position and facing are captured before they change, so interactAt probes from where the
        // player stood, using the old facing.
        short x1 = player.x;
        short y1 = player.y;

        short d1 = player.facing;

        // d2/d3 point one 16-pixel tile ahead, for the portal check in interactAt.
        int d2 = 0;
        int d3 = 0;

        boolean f1 = false;
        short draw = player.moveSpeed;

        if (GameCanvas.keyHeld[2] == true)  //UP
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d3 = -16;
            // Moving up is only allowed when no overlay exists or the player is more than 40 px
            // below it. Otherwise the player just turns to face up.
            if (activeOverlay == null || player.y > activeOverlay.y + 40)
            {
                k = 1;
                f1 = true;
            }

            player.facing = 1;
            moveX = player.x;
            moveY = (short) (player.y - draw);

            try
            {
                // When the step is blocked, tryStep tries an 8-pixel nudge on the same axis. If
                // the nudge works the move ends here; otherwise k = 0 cancels the move.
                if (Transition.isBlocked(moveX, moveY))
                {
                    moveY = player.y;
                    if (player.tryStep(0, -8))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveY = player.y;
                    if (player.tryStep(0, -8))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
            }
            catch (Exception e)
            {
                // On an exception only this axis is reset. k stays 1, so moveTo is still called
                // with the unchanged position.
                moveY = player.y;
                e.printStackTrace();
            }
        }
        else if (GameCanvas.keyHeld[8] == true)//down
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d3 = 16;
            f1 = true;
            k = 1;
            player.facing = 0;
            moveX = player.x;
            moveY = (short) (player.y + draw);
            try
            {
                if (Transition.isBlocked(moveX, moveY))
                {
                    moveY = player.y;
                    if (player.tryStep(0, 8))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveY = player.y;
                    if (player.tryStep(0, 8))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
            }
            catch (Exception e)
            {

                moveY = player.y;
                e.printStackTrace();
            }
        }
        else if (GameCanvas.keyHeld[4] == true)//left
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d2 = -16;
            f1 = true;
            k = 1;
            player.facing = 2;
            moveX = (short) (player.x - draw);
            moveY = player.y;

            try
            {
                if (Transition.isBlocked(moveX, moveY))
                {
                    moveX = player.x;
                    if (player.tryStep(-8, 0))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveX = player.x;
                    if (player.tryStep(-8, 0))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
            }
            catch (Exception e)
            {
                moveX = player.x;
                e.printStackTrace();
            }
        }
        else if (GameCanvas.keyHeld[6] == true)//right
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d2 = 16;
            f1 = true;
            k = 1;
            player.facing = 3;
            moveY = player.y;
            moveX = (short) (player.x + draw);
            try
            {
                if (Transition.isBlocked(moveX, moveY))
                {
                    moveX = player.x;
                    if (player.tryStep(8, 0))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveX = player.x;
                    if (player.tryStep(8, 0))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
            }
            catch (Exception e)
            {
                moveX = player.x;
                e.printStackTrace();
            }
        }

        // This returns after facing and the move fields were already updated.
        if (player.canAct() == false)
            return;


        // A portal one tile ahead takes priority over walking.
        if (f1 == true)
            if (interactAt(x1 + d2, y1 + d3, d1))
                return;

        if (k == 1)
        {
            // Any axis that would leave the map is reverted. The limit is in pixels, at 16 per
            // tile: a mapWidth of 20 allows x up to 320.
            if (moveX < 0)
                moveX = player.x;
            if (moveY < 0)
                moveY = player.y;

            if (moveX > (Transition.mapWidth << 4))
                moveX = player.x;
            if (moveY > (Transition.mapHeight << 4))
                moveY = player.y;

            player.moveTo(moveX, moveY);

            if (debugMode && colorIndex == 1)
            {
                GameCanvas.world.player.drawX = moveX;
                GameCanvas.world.player.drawY = moveY;
            }

            player.moveDone = false;
            actionCount++;
        }

        // The position report is throttled to one every charId milliseconds. moveX/moveY are
        // fields, so the values sent are the last ones computed, even when no key was held.
        if (System.currentTimeMillis() - nextMoveTime >= 0 && !player.tickPending)
        {
            nextMoveTime = System.currentTimeMillis() + charId;
            gameState.sendPosition(moveX, moveY);
        }

    }

    /**
     * Throws a ClassCastException if effects holds anything other than EffectUnit (nulls are
     * skipped).
     */
    public final boolean hitTest(int x, int y)
    {
        if (effects.size() == 0) return false;
        Actor e;
        for (int i = 0, len = effects.size(); i < len; i++)
            if ((e = (Actor) effects.elementAt(i)) != null)
            {
                Actor eu = (EffectUnit) e;

                // The hit box is 10 px narrower than the unit on each side, and sits above its
                // base. For posX 200, width 100, posY 300, height 80, it covers x 160..240 and y
                // 210..260. A width under 20 or a height under 14 gives an empty box.
                if (x >= eu.x - eu.width / 2 + 10 && x <= eu.x + eu.width / 2 - 10)
                    if (y >= eu.y - eu.height * 3 / 4 - 30 && y <= eu.y - 40)
                        return true;
            }
        return false;
    }

    private void resetSelection()
    {
        // The selection is only dropped when lifeCount is 17 and the player is in battle.
        if (lifeCount == 17 && this.player.inBattle)
        {
            target = null;
            menuIndex = 0;
        }
    }

    public final void handleInput()
    {

        {
            // While the chat box is open, a tap on one of its buttons is handled here.
            // pointerPressed is cleared so the tap is not also read as a map tap.
            if (chatOpen && GameCanvas.pointerReleased)
            {
                switch (GameCanvas.getSoftKeyAt())
                {
                    case 0:
                    {
                        GameCanvas.resetKeys();
                        GameCanvas.keyboardVisible = false;
                        GameCanvas.instance.sizeChanged(0, 0);
                        chatOpen = false;
                        GameCanvas.pointerReleased = false;

                        return;
                    }
                    case 1:
                    {
                        // The text is read before the box is cleared.
                        String input = chatBox.text;
                        chatBox.setText("");
                        submitInput(input);
                        GameCanvas.pointerReleased = false;

                        return;
                    }
                    case 2:
                    {
                        chatBox.deleteChar();
                        GameCanvas.pointerReleased = false;

                        return;
                    }

                }
            }
        }
        // Read without consuming, so the menu check for key 11 further down still sees the same
        // press.
        if (GameCanvas.keyPressed[11])
            scrollLocked = !scrollLocked;

        if (Transition.mapId == 105)
        {
            // a leading "1" marks a line spoken by the target, anything else by the player
            String[] stages =
                    {
                            strings[176],
                            strings[38],
                            strings[10],
                            strings[137],
                            strings[55],
                            strings[24],
                            strings[141],
                            strings[124],
                            strings[46],
                            strings[169],
                            strings[2],
                            strings[182],
                            strings[54],
                            strings[179],
                            strings[138]
                    };

            // Scripted exchange: exchangeStage is the index into stages. -1 means it has not started; 15
            // means it is finished.
            if (target != null && (target instanceof Building || GameCanvas.activeDialog != null))
            {
                // Walking stops while the exchange runs.
                GameCanvas.keyHeld[2] = false;

                if (AngleUtil.abs(player.y - target.y) <= 32)
                {
                    // On first arrival (exchangeStage -1) key 5 is pressed automatically, which shows stage
                    // 0.
                    if (exchangeStage == -1)
                        GameCanvas.keyPressed[5] = true;

                    if (GameCanvas.pointerReleased)
                    {
                        GameCanvas.pointerReleased = false;
                        // BaseScreen2 coordinates are turned into world coordinates. A tap counts when
                        // it is within 20 px horizontally and 40 px vertically of a point 20 px
                        // above the target's base.
                        int x = GameSession.cameraX + GameCanvas.pointerX, y = GameSession.cameraY + GameCanvas.pointerY;

                        if (AngleUtil.abs(target.x - x) < 20 && AngleUtil.abs(target.y - 20 - y) < 40)
                            GameCanvas.keyPressed[5] = true;
                    }

                    if (GameCanvas.consumeKey(5) && exchangeStage < 15)
                    {
                        exchangeStage++;

                        if (exchangeStage < 15)
                        {
                            player.bubble = null;
                            target.bubble = null;
                            if (stages[exchangeStage].startsWith("1"))
                                showBubble(target, stages[exchangeStage].substring(1), 500);
                            else
                                showBubble(player, stages[exchangeStage].substring(Math.min(1, stages[exchangeStage].length())), 700);
                        }
                        else
                        {
                            player.state = 0;
                            Random r = new Random(System.currentTimeMillis());

                            // nextInt() % 5 ranges over -4..4, so x falls in 9..17 and y in 7..15.
                            int x = 13 + r.nextInt() % 5, y = 11 + r.nextInt() % 5;

                            GameCanvas.keyHeld[2] = false;
                            GameCanvas.showMessage(strings[44], true);

                            Connection.getInstance().changeMap(0, x, y);
                        }
                    }

                    return;
                }
            }

            // Away from the target, the up key is forced on so the player walks up, and the script
            // restarts from -1.
            GameCanvas.keyHeld[2] = true;
            exchangeStage = -1;
            handleMovement();
        }

        // An open chat box takes all remaining input.
        if (chatOpen)
            return;

        // A running currentScreen takes the input with the player and target.
        if (currentScreen != null && currentScreen.active)
        {
            currentScreen.update(player, target);
            return;
        }

        boolean handled3 = false;

        if (keyCodes != null)
        {
            for (int i = 0; i < keyCodes.length; i++)
            {
                if (keyCodes[i] == player.id)
                {
                    // keyCodes, colorTable and hpValues are parallel arrays. The entry for this
                    // player stays active while fewer than hpValues[i] seconds have passed since
                    // colorTable[i] (in seconds). For example, 1000 and 30 stay active until
                    // second 1030. While active, touch and movement are skipped.
                    long finish = colorTable[i];

                    if (hpValues[i] - (System.currentTimeMillis() / 1000 - finish) >= 0)
                        handled3 = true;
                }
            }
        }

        if (((Canvas) GameCanvas.instance).hasPointerEvents() && !handled3)
            handlePointer();

        super.handleInput();


        // A one-shot resend of the current position.
        if (player.pendingRefresh)
        {
            player.pendingRefresh = false;
            player.tickPending = false;

            moveTo(player.x, player.y);
        }

        // clearKeys stops other presses from this frame being handled after the actor menu opens.
        if (GameCanvas.consumeKey(10))
        {
            showPlayerMenu();
            GameCanvas.resetKeys();
            return;
        }

        if (GameCanvas.consumeKey(11))
        {
            Vector menuItems = new Vector();

            menuItems.addElement(new MenuItem(strings[152], new OpenMenuAction(this)));
            menuItems.addElement(new MenuItem(strings[171], new CloseMenuAction()));
            menuItems.addElement(new MenuItem(strings[61], new ChangeViewAction(this)));
            GameCanvas.popupMenu.setItems(menuItems, 3);
            return;
        }

        // recentlyHit is only refreshed while connected. focusExpireTime is the end of the own
        // timed effect in ms (Effect2.duration); update sets it to -1 once that has passed.
        if (connected)
            if (focusIndex != -1 && focusExpireTime - (System.currentTimeMillis() / 1000) > 0)
                recentlyHit = true;
            else
                recentlyHit = false;


        // Automatic actions are skipped while in state 3, while locked, on maps 0, 201, 70 and 80,
        // and inside an instance.
        if (player.state != 3)
            if ((connected || autoAttack) && !player.locked && (Transition.mapId != 0 && Transition.mapId != 201) && Transition.mapId != 70 && Transition.mapId != 80 && !Transition.inInstance)
            {
                if (autoAttack)
                    if ((GameCanvas.options != null && GameCanvas.options.autoHeal) || (GameCanvas.options != null && GameCanvas.options.autoAll))
                        if (lastTick - ((System.currentTimeMillis()) / 1000) <= 0)
                        {
                            // Percent of maximum: 45 of 150 HP gives 30. maxHp and maxMp must not
                            // be zero.
                            int menuCursor2 = (player.hp * 100) / player.maxHp;
                            int menuScroll = (player.mp * 100) / player.maxMp;

                            // The flags stay set between the once-per-second checks until the
                            // percentage reaches the threshold again.
                            if (menuCursor2 < SlotMenu.hpThreshold && player.hp < player.maxHp)
                                hasSave = true;
                            if (menuScroll < SlotMenu.mpThreshold && player.mp < player.maxMp)
                                lowMpWarn = true;

                            if (menuCursor2 >= SlotMenu.hpThreshold)
                                hasSave = false;
                            if (menuScroll >= SlotMenu.mpThreshold)
                                lowMpWarn = false;

                            if (hasSave && !player.isBusy)
                                useSkill(7, hotbarPage);

                            if (lowMpWarn && !player.isBusy)
                                useSkill(9, hotbarPage);

                            // The next check is allowed one second later; lastTick is in whole
                            // seconds.
                            lastTick = (System.currentTimeMillis() / 1000) + 1;
                        }

                if (connected && ((GameCanvas.options != null && GameCanvas.options.autoFight) || (GameCanvas.options != null && GameCanvas.options.autoAll))
                        && SlotMenu.nextAutoTick - ((System.currentTimeMillis()) / 100) <= 0)
                {
                    // nextAutoTick counts tenths of a second, so this block runs at most once a
                    // second.
                    if (player.inBattle)
                    {
                        if (target != null && target.type != 2 && target.type != 0 && target.type != 126)
                            GameCanvas.keyPressed[5] = true;
                        else
                            cycleTarget(false);

                    }
                    else
                    {
                        if (target == null || target.type == 2 || target.type == 126)
                            cycleTarget(false);
                        else
                        {
                            boolean func = false;
                            if (target.type == 0)
                                if (!target.attackable)
                                {
                                    cycleTarget(false);
                                    func = true;
                                }
                            if (!func)
                            {
                                // The pressed key starts from the field's default of 0, then steps
                                // by 2 and wraps past 5 to 1: 0, 2, 4, 1, 3, 5, 1, and so on.
                                GameCanvas.keyPressed[hotkeyIndex] = true;
                                hotkeyIndex += 2;
                                if (hotkeyIndex > 5)
                                    hotkeyIndex = 1;
                            }
                        }

                        // Slots 1, 3 and 5 are fired unless recently hit. Tier 2 skips them when
                        // one of those slots holds skill 6.
                        if (!recentlyHit)
                        {
                            if (player.tier != 2)
                            {
                                useSkill(1, 1);
                                useSkill(3, 1);
                                useSkill(5, 1);
                            }
                            else
                            {
                                boolean func2 = hasSpecialSkill();
                                if (!func2)
                                {
                                    useSkill(1, 1);
                                    useSkill(3, 1);
                                    useSkill(5, 1);
                                }
                            }
                        }
                    }

                    SlotMenu.nextAutoTick = (System.currentTimeMillis()) / 100 + 10;
                }

                if (GameCanvas.keyPressed[7])
                {
                    GameCanvas.keyPressed[7] = false;
                    useSkill(7, hotbarPage);
                }

                if (GameCanvas.keyPressed[9])
                {
                    GameCanvas.keyPressed[9] = false;
                    useSkill(9, hotbarPage);
                }
            }

        // Only the first pressed hotkey is handled, and the loop stops even when the player is
        // busy.
        for (int i = 0; i < hotkeys.length; i++)
        {
            int slot = hotkeys[i];
            if (GameCanvas.consumeKey(slot))
            {
                if (!player.isBusy)
                    useSkill(hotkeys[i], hotbarPage);
                break;
            }
        }

        // Key 5 is dropped so a confirm meant for the open menu does not act on the map.
        if (GameCanvas.popupMenu.visible)
        {
            GameCanvas.keyPressed[5] = false;
            return;
        }


        // Only the first pressed direction is consumed. In state 3 movement is ignored.
        if (GameCanvas.consumeKey(2) || GameCanvas.consumeKey(4) || GameCanvas.consumeKey(6) || GameCanvas.consumeKey(8))
        {
            if (player.state == 3)
            {
                player.tickPending = false;
                return;
            }
        }


        // Movement runs only in states 0, 1 and 4, and not while the timed entry above is active.
        if (player.state == 1 || player.state == 0 || player.state == 4)
        {
            if (!handled3)
                handleMovement();
        }
    }

    private boolean hasSpecialSkill()
    {
        byte[] arr = {1, 3, 5};
        for (int i = 0; i < 3; i++)
        {
            // slotCounts maps a key to its column in skillSlots; row 1 is checked for the keys
            // 1, 3 and 5.
            ImageState slot = MapUnit.slots[1][slotCounts[arr[i]]];
            if (player.tier == 2 && slot.kind == 6)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks toward enemySprite when no path exists and the guide's setting (Enemy.settings[0], which
     * also lets a quest focus its NPC) is 0; otherwise it resets cameraMode.
     */
    private void trackTarget()
    {
        if (player.path == null)
            if (Enemy.settings[0] == 0)
            {
                // A sprite on tile (6,7) is moved to x 160, tile 10.
                if (enemySprite != null && enemySprite.x / 16 == 6 && enemySprite.y / 16 == 7)
                    enemySprite.x = 160;
                if (AngleUtil.distance(player.x, player.y, enemySprite.x, enemySprite.y) > 32)
                {
                    // The path goal is two tiles below the sprite's tile.
                    player.path = findPath(player.x / 16, player.y / 16, enemySprite.x / 16, enemySprite.y / 16 + 2);
                    player.skippedSteps = 0;
                }
                else
                {
                    player.facing = 1;

                    // Within 32 px the player faces up and acts every frameDelay tenths of a
                    // second, 300 ms once frameDelay is set to 3.
                    if (System.currentTimeMillis() / 100 - deadline > frameDelay)
                    {
                        frameDelay = 3;
                        for (int i = 0; i < entities.size(); i++)
                        {
                            Actor entity = (Actor) entities.elementAt(i);
                            if (entity instanceof Building)
                            {
                                Building building = (Building) entity;
                                if (building.id == actionDelay)
                                {
                                    target = building;
                                    break;
                                }
                            }
                        }

                        deadline = System.currentTimeMillis() / 100;

                        if (GameCanvas.popupMenu.visible)
                        {
                            ((MenuItem) GameCanvas.popupMenu.items.elementAt(GameCanvas.popupMenu.selected)).action.execute();
                            GameCanvas.popupMenu.visible = false;
                        }
                        else
                            GameCanvas.keyPressed[5] = true;
                    }
                }
            }
            else
                cameraMode = 0;
    }

    /**
     * Returns true whenever a portal is hit, which stops the caller's step. direction indexes
     * bufferA/bufferB.
     */
    public final boolean interactAt(int x, int y, int direction)
    {
        CellRecord hit;

        if ((hit = Transition.getRecord(x + bufferA[direction], y + bufferB[direction])) != null)
        {
            OrbitEffect.getInstance().setTarget(lifeCount, hit.targetX, hit.targetY);
            player.state = 0;

            // Inside an instance the player is always sent back to the map saved in hpSum on
            // entry.
            if (!Transition.inInstance)
            {
                boolean b = false;

                // Target maps listed in animFrames are entered directly; any other target map
                // opens a choice menu.
                for (int i = 0, length = animFrames.length; i < length; i++)
                    if (hit.targetMap == animFrames[i])
                    {
                        b = true;
                        break;
                    }

                if (b == false)
                {

                    GameSession cam = this;
                    short mapID = -1;
                    // mapID stays -1 when lifeCount is in no group of mapGroups.
                    search:
                    for (int i = 0, size = mapGroups.length; i < size; i++)
                    {
                        for (int ii = 0; ii < mapGroups[i].length; ii++)
                            if (cam.lifeCount == mapGroups[i][ii])
                            {
                                mapID = itemIds[i];
                                break search;
                            }
                    }

                    short mapID2 = mapID;

                    String[] los = GameResources.getStringTable(mapID, hit.targetMap);
                    short[] ka = GameResources.getShortTable(mapID2, hit.targetMap);
                    String[] finalLos = los;

                    Vector items = new Vector();

                    // Empty labels are skipped, but i keeps its place, so each ChoiceAction gets
                    // the original index into ka and finalLos.
                    for (int i = 0; i < los.length; i++)
                        if (!los[i].equals("")) items
                                .addElement(new MenuItem(los[i], new PortalChoiceAction(ka, i, finalLos)));

                    GameCanvas.popupMenu.setItems(items, 3);
                    GameCanvas.popupMenu.visible = true;



                    return true;
                }

                // lifeCount is stored so that leaving the instance returns here.
                hpSum = lifeCount;
                OrbitEffect.getInstance().show();
                Connection.getInstance().changeMap(hit.targetMap, hit.targetX, hit.targetY);

                GameResources.clearAllCaches();

                return true;
            }

            OrbitEffect.getInstance().show();
            Connection.getInstance().changeMap(hpSum, hit.targetX, hit.targetY);
            GameResources.clearAllCaches();

            return true;
        }


        return false;
    }

    /**
     * i is the key, mapped to a slot column through slotCounts; j is the skillSlots row.
     */
    private void useSkill(int i, int j)
    {
        // In state 3 every key opens the revive handling instead of a skill.
        if (player.state == 3)
        {

            GameCanvas.dialogBox.autoClose = true;
            focusIndex = -1;
            focusExpireTime = 0L;
            player.resetState();

            // In debugMode, connected is turned on, so auto revive can apply.
            if (GameSession.debugMode)
                GameSession.connected = GameSession.debugMode;

            // After an automatic revive, both auto flags are cleared.
            if (SlotMenu.autoRevive && GameSession.connected)
            {
                Connection.getInstance().requestRevive();
                OrbitEffect.getInstance().show();
                OrbitEffect.getInstance().setTarget(lifeCount, 0, 0);
                GameSession.debugMode = false;
                GameSession.connected = false;
                return;
            }


            GameCanvas.dialogBox.show(strings[146], new MenuItem(strings[135], new ReviveAction(this, 0)),
                    new MenuItem(strings[91], new ReviveAction(this, 1)), new MenuItem(strings[39], new CloseMenuAction()));
            GameCanvas.activeDialog = GameCanvas.dialogBox;
            return;
        }

        // Recorded before any dispatch, including menu and item use.
        player.lastActionTime = System.currentTimeMillis();


        if (player.state == 3)
        {
            GameCanvas.dialogBox.autoClose = true;
            focusIndex = -1;
            focusExpireTime = 0L;
            player.resetState();

            if (GameSession.debugMode)
                GameSession.connected = GameSession.debugMode;


            if (SlotMenu.autoRevive && GameSession.connected)
            {
                Connection.getInstance().requestRevive();
                OrbitEffect.getInstance().show();
                OrbitEffect.getInstance().setTarget(lifeCount, 0, 0);
                GameSession.debugMode = false;
                GameSession.connected = false;
                return;
            }

            GameCanvas.dialogBox.show(strings[72], new MenuItem(strings[105], new ReviveAction(this, 0)),
                    new MenuItem(strings[42], new ReviveAction(this, 1)), new MenuItem(strings[39], new CloseMenuAction()));
            GameCanvas.activeDialog = GameCanvas.dialogBox;

            return;
        }

        // A target with a menu gets the menu plus a final extra button. With no entries, the NPC
        // is opened directly, which needs the target to be an Enemy.
        if (target != null && target.hasMenu())
        {
            Vector arr = buildMenuItems(target.menuId());
            if (arr.size() > 0 && target.hasMenu())
            {
                final Vector items = arr;
                items.addElement(new MenuItem(strings[174], new OpenNpcAction(this)));
                GameCanvas.popupMenu.setItems(items, 3);
            }
            else
                Connection.getInstance().openNpc(target.id);
            return;
        }


        ImageState skill = MapUnit.slots[j][slotCounts[i]];

        // Kind 2 slots hold items and go to useSkill.
        if (skill.state != 2)
        {
            if (skill.selected && !(target instanceof Building))
            {
                if (Enemy.levels[skill.kind] <= 0)
                    return;
                else
                {
                    byte level = SlotTable.skillLevels[GameCanvas.world.player.tier][skill.kind - 4];
                    int mpCost;

                    if ((mpCost = SlotTable.manaCost(skill.kind, Enemy.levels[skill.kind])) > GameCanvas.world.player.mp)
                    {
                        // The low-MP message is shown once until a cast passes this check.
                        if (!inputLocked)
                        {
                            addMessage(new TextRow("", strings[172]));
                            inputLocked = true;
                        }
                        return;
                    }

                    inputLocked = false;

                    if (target != null && target.type == 0)
                    {
                        // Skill 6 is cast straight at a type 0 target; other skills start
                        // PageScreen with the target mode from SlotTable.
                        if (skill.kind == 6)
                        {
                            Connection.getInstance().castSkill(target.id, (byte) level);
                            player.mp -= mpCost;
                        }
                        else
                        {
                            player.mp -= mpCost;

                            focusIndex = skill.kind;

                            PageScreen.useSkill(player, target, level,
                                    SlotTable.targetModes[player.tier][skill.kind - 4] == 1);
                        }
                        return;
                    }
                    else
                    {
                        // Without a type 0 target, skill 6 only shows a notice; other skills are
                        // self-cast.
                        if (skill.kind != 6)
                        {
                            // focusIndex is only claimed when it is free or already holds this
                            // skill.
                            if (skill.selected)
                            {
                                if (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == skill.kind)
                                    GameCanvas.world.focusIndex = skill.kind;
                            }


                            // Elapsed milliseconds since this skill was last used.
                            long duration2 = System.currentTimeMillis() - player.skillUsedAt[skill.kind];

                            // When connected, with the focus expired and dead set, one cast skips
                            // the cooldown, and dead is cleared.
                            if (connected && duration2 <= GameCanvas.world.player.skillCooldown[skill.kind]
                                    && focusExpireTime - (System.currentTimeMillis() / 1000) < 0 && dead)
                            {
                                duration2 = GameCanvas.world.player.skillCooldown[skill.kind] + 1;
                                dead = false;
                            }

                            if (duration2 > GameCanvas.world.player.skillCooldown[skill.kind])
                            {
                                Connection.getInstance().castSkill(GameCanvas.world.player.id, (byte) level);
                                player.mp -= mpCost;
                                player.skillCooldown[skill.kind] = SlotTable.cooldownFor(skill.kind, Enemy.levels[skill.kind]);
                                player.skillUsedAt[skill.kind] = System.currentTimeMillis();
                            }

                        }
                        else
                            GameCanvas.showMessage(strings[164]);

                        return;
                    }
                }
            }
            else if (target != null && target.type == 2)
                if (Enemy.levels[skill.kind] >= 0)
                    interactWithTarget(skill.kind);

            // A type 2 target may already have been handled above; the cooldown path below
            // excludes it.
            if (target == null)
                return;

            long duration2 = System.currentTimeMillis() - player.skillUsedAt[skill.kind];

            // Type 10 targets are allowed even at skill level 0.
            if (target.type != 2 && duration2 > GameCanvas.world.player.skillCooldown[skill.kind])
                if (Enemy.levels[skill.kind] > 0 || target.type == 10)
                {
                    interactWithTarget(skill.kind);
                    return;
                }
        }
        else if (skill.state == 2)
            useSkill(skill.value);

    }

    // Uses the item in the given slot; once it has run out, its shortcuts move on to another potion of the same kind.
    public final void useSkill(int type) {
        // With none left, nothing is used: every shortcut in row hotbarPage that points at this item
        // (kind 2) is cleared and, for hp or mp items, pointed at one still in stock.
        if (GameCanvas.world.player.itemCounts[type] <= 0) {
            int length = MapUnit.slots[hotbarPage].length;
            // Fallback orders, scanned front to back, so the first entry with stock wins; 1 to 3
            // and 4 to 6 appear again but were already tried above.
            int[] hpItems = {94, 93, 22, 21, 3, 2, 1};
            int[] mpItems = {96, 95, 24, 23, 6, 5, 4};
            for (int slot = 0; slot < length; ++slot) {
                if (MapUnit.slots[hotbarPage][slot].state == 2 && MapUnit.slots[hotbarPage][slot].value == type) {
                    // Cleared first, so the slot stays empty when no replacement has stock or the
                    // item is neither an hp nor an mp item.
                    MapUnit.slots[hotbarPage][slot].state = -1;
                    if (type == 1 || type == 2 || type == 3 || type == 21 || type == 22 || type == 93 || type == 94) {
                        int replaced = 0;
                        // The basic items 1 to 3 are tried before the fallback list, skipping the
                        // one that ran out.
                        for (int other = 1; other <= 3; ++other) {
                            if (other != type && GameCanvas.world.player.itemCounts[other] > 0) {
                                MapUnit.slots[hotbarPage][slot].setValue(other);
                                replaced = 1;
                                break;
                            }
                        }
                        if (replaced == 0) {
                            for (int other = 0; other < 7; ++other) {
                                if (GameCanvas.world.player.itemCounts[hpItems[other]] > 0) {
                                    MapUnit.slots[hotbarPage][slot].setValue(hpItems[other]);
                                    break;
                                }
                            }
                        }
                    }
                    if (type == 4 || type == 5 || type == 6 || type == 23 || type == 24 || type == 95 || type == 96) {
                        int replaced = 0;
                        for (int other = 4; other <= 6; ++other) {
                            if (other != type && GameCanvas.world.player.itemCounts[other] > 0) {
                                MapUnit.slots[hotbarPage][slot].setValue(other);
                                replaced = 1;
                                break;
                            }
                        }
                        if (replaced == 0) {
                            for (int other = 0; other < 7; ++other) {
                                if (GameCanvas.world.player.itemCounts[mpItems[other]] > 0) {
                                    MapUnit.slots[hotbarPage][slot].setValue(mpItems[other]);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
                SaveStorage.saveGameState();
            return;
        }
        long now;
        // Per-item cooldown since its last recorded use; now is kept so the same instant is stored
        // below.
        if ((now = System.currentTimeMillis()) - this.player.itemUseTimes[type] < MapUnit.records[type].duration) {
            return;
        }
        // A restoring item is refused at full hp or mp, so nothing is consumed.
        if (this.player.hp >= this.player.maxHp && (type == 1 || type == 2 || type == 3 || type == 21 || type == 22 || type == 93 || type == 94)) {
            return;
        }
        if (this.player.mp >= this.player.maxMp && (type == 4 || type == 5 || type == 6 || type == 23 || type == 24 || type == 95 || type == 96)) {
            return;
        }
        if (type == 19) {
            if (this.lifeCount == 0) {
                GameCanvas.showMessage(strings[73]);
                return;
            }
            GameCanvas.world.player.castStartTime = System.currentTimeMillis();
            GameCanvas.world.player.casting = true;
            GameCanvas.world.player.state = 4;
        }
        // Items 10 to 20 inclusive, including 19, keep their count and use time here.
        if (type < 10 || type > 20) {
            this.player.itemCounts[type]--;
            this.player.itemUseTimes[type] = now;
        }
        // Local hp and mp change only under these conditions; sums are capped at the maximum, e.g.
        // hp 90 of 100 plus 30 gives 120, stored as 100.
        if (this.player.state != 3 && connected && !this.player.busy && Transition.mapId != 0 && Transition.mapId != 201
                && Transition.mapId != 70 && Transition.mapId != 80 && !Transition.inInstance) {
            this.player.hp += GameSession.lookupValue(0, type);
            this.player.mp += GameSession.lookupValue(1, type);
            if (this.player.hp >= this.player.maxHp) {
                this.player.hp = this.player.maxHp;
            }
            if (this.player.mp >= this.player.maxMp) {
                this.player.mp = this.player.maxMp;
            }
        }
        // Sent whenever the checks above pass, even when the local hp and mp were left unchanged.
        Connection.getInstance().sendUseItem(type);
    }

    // Looks up the amount that an item restores in the given table (0: hp, 1: mp).
    private static int lookupValue(int type, int key) {
        // First matching id wins; an id missing from the row yields 0.
        for (int i = 0; i < collisionMap[type].length; ++i) {
            if (collisionMap[type][i] == key) {
                return heightMap[type][i];
            }
        }
        return 0;
    }

    private void showPlayerMenu() {
        if (this.target != null) {
            if (this.target.type == 0) {
                Vector vector = new Vector();
                vector.addElement(new MenuItem(strings[40], new PlayerMenuAction(this, 0)));
                vector.addElement(new MenuItem(strings[60], new PlayerMenuAction(this, 1)));
                vector.addElement(new MenuItem(strings[62], new PlayerMenuAction(this, 2)));
                if (this.target instanceof Enemy) {
                    vector.addElement(new MenuItem(strings[113], new PlayerMenuAction(this, 3)));
                }
                vector.addElement(new MenuItem(strings[115], new PlayerMenuAction(this, 4)));
                // Hire and release are exclusive: hire needs rank 0 to 2 and a target with no
                // party (-1), release needs a party.
                if ((GameCanvas.world.player.rank == 0 || GameCanvas.world.player.rank == 1 || GameCanvas.world.player.rank == 2)
                        && ((Enemy) this.target).partyId == -1) {
                    vector.addElement(new MenuItem(strings[155], new PlayerMenuAction(this, 5)));
                }
                if (((Enemy) this.target).partyId != -1) {
                    vector.addElement(new MenuItem(strings[79], new PlayerMenuAction(this, 6)));
                }
                vector.addElement(new MenuItem(strings[27], new PlayerMenuAction(this, 7)));
                vector.addElement(new MenuItem(strings[85], new CloseMenuAction()));
                GameCanvas.popupMenu.setItems(vector, 2);
                return;
            }
            GameCanvas.keyPressed[5] = false;
            return;
        }
        this.showRestMenu();
    }

    public final void showRestMenu() {
        // Confirmation is offered only while a teleport (not -1) or a revive (0 or more) is
        // pending.
        if (this.player.pendingTeleport != -1 || this.player.pendingRevive >= 0) {
            GameCanvas.showConfirm(strings[28], new RestAction(this));
        }
    }

    /**
     * Returns the given item first, then type 1 items other than it, not in state 8, within n on
     * both axes (a square, not a circle).
     */
    private Vector findNearby(Actor listItem, int n) {
        Vector vector = new Vector();
        vector.addElement(listItem);
        int n2 = this.entities.size();
        for (int i = 0; i < n2; ++i) {
            Actor listItem2 = (Actor) this.entities.elementAt(i);
            if (listItem2.type == 1 && listItem2.state != 8 && listItem2.id != listItem.id
                    && GameSession.absolute(listItem2.x - listItem.x) <= n
                    && GameSession.absolute(listItem2.y - listItem.y) <= n) {
                vector.addElement(listItem2);
                // Stops once the size passes 10, so at most 11 entries including the centre.
                if (vector.size() > 10) {
                    return vector;
                }
            }
        }
        return vector;
    }

    public static void setBubble(String text, Actor listItem) {
        listItem.bubble = null;
        listItem.bubble = new TextBox(50, text, 0);
        listItem.bubble.setPosition(listItem.x, listItem.y);
    }

    public static void addMessage(String string) {
        TextGroup textGroup = new TextGroup(string);
        // The same TextGroup object goes into both lists, so a change made through one shows in
        // the other.
        buffList.addElement(textGroup);
        cache.addElement(textGroup);
    }

    public final void moveTo(int n, int n2) {
        // Calls before nextMoveTime are dropped silently and do not set moved; e.g. charId 300
        // allows one request per 300 ms.
        if (System.currentTimeMillis() - nextMoveTime >= 0L) {
            nextMoveTime = System.currentTimeMillis() + charId;
            this.gameState.sendPosition((short) n, (short) n2);
            this.player.moved = true;
        }
    }

    private void interactWithTarget(byte skill) {
        // Any exception, such as a failed cast of the target, ends the interaction silently.
        try {
            if (this.target == null) {
                return;
            }
            if (connected && (this.target.isFunctionNpc() || this.target.isDisabled())) {
                return;
            }
            // Outside camera mode 2 and with no action cooldown, the current path and cursor
            // selection are reset before acting.
            if (cameraMode != 2 && tickCount <= 0) {
                this.player.path = null;
                this.cursorState.selectedSlot = -1;
                this.cursorState.selectedId = -1;
            }
            // The attack part is skipped when the target may not be attacked here.
            attackBlock: {
                attackAllowed: {
                    // True when the target counts as friendly: not a monster, same camp or not a
                    // player, for players also same party or outside the levelTime map, and no
                    // clash of non-zero teams.
                    if (!this.target.isMonster() && (this.player.camp == this.target.camp || !this.target.isPlayer())
                            && (!this.target.isPlayer() || (levelTime != Transition.mapId || this.player.partyId == ((Enemy) this.target).partyId)
                                    && (this.target.team <= 0 || this.player.team <= 0 || this.target.team == this.player.team))
                            && (!this.player.aggressive || !this.target.isPlayer())) {
                        if (this.target.isPlayer()) {
                            // Because && binds tighter than ||, map 201 is required only for the
                            // rectangle or autoMove clause (rectangle bounds are shifted left by
                            // 4, i.e. times 16); the listed maps or an attackable target allow the
                            // attack on their own.
                            if ((this.player.x > soundVolume << 4 && this.player.y > musicVolume << 4
                                    && this.player.x < fontSize << 4 && this.player.y < alphaLevel << 4 || autoMove)
                                    && this.target.type != 2 && Transition.mapId == 201
                                    || Transition.mapId == 112 || Transition.mapId == 2541 || Transition.mapId == 2542
                                    || Transition.mapId == 2543 || Transition.mapId == 2544
                                    || ((Enemy) this.target).attackable) {
                                break attackAllowed;
                            }
                        }
                        // A friendly target can still be attacked if it is a pvp-enabled player,
                        // or if the player has pvp enabled and the target is a monster or player;
                        // otherwise control jumps to the NPC handling below.
                        if ((!this.target.isPlayer() || !((Enemy) this.target).pvpEnabled)
                                && (!this.player.pvpEnabled || !this.target.isMonster() && !this.target.isPlayer())) {
                            break attackBlock;
                        }
                    }
                }
                int meleeOnly = 0;
                // Monsters that use the basic attack force skill 0 and a range of 30.
                if (this.target.isMonster() && this.target.usesBasicAttack()) {
                    meleeOnly = 1;
                    skill = 0;
                }
                if (!this.target.isPlayer() || !this.target.isFunctionNpc()) {
                    int manaCost = SlotTable.getManaCost(skill, Enemy.levels[skill]);
                    // Too little mp: the notice is shown once until an attempt gets past this
                    // check, which clears active2.
                    if (manaCost > this.player.mp) {
                        if (!this.inputLocked) {
                            this.addMessage(new TextRow("", strings[16]));
                            this.inputLocked = true;
                        }
                        return;
                    }
                    if (this.player.getEnergy() <= 0) {
                        GameSession.showBubble(this.player, strings[111], 70);
                        return;
                    }
                    this.inputLocked = false;
                    Actor combatUnit = (Actor) this.target;
                    // Dead player targets (type 0) are ignored; other types go on.
                    if ((combatUnit.life <= 0 || combatUnit.hp <= 0) && combatUnit.type == 0) {
                        return;
                    }
                    int range = SlotTable.getRange(skill);
                    if (meleeOnly == 1) {
                        range = 30;
                    }
                    if (AngleUtil.distance(this.player.x, this.player.y, combatUnit.x, combatUnit.y) > range) {
                        // Counts out-of-range attempts; moveToward drops the target after more
                        // than 10 when lifeCount is 17 and autoMode is on.
                        ++this.menuIndex;
                        this.moveToward(combatUnit, range);
                        this.autoTarget = true;
                    } else {
                        this.autoTarget = false;
                        this.menuIndex = 0;
                        // An aggressive player does not attack a same-camp player below level 10.
                        if (this.player.aggressive && this.target.type == 0 && ((Enemy) this.target).level < 10
                                && this.player.camp == this.target.camp) {
                            return;
                        }
                        if (this.target.type == 1 && ((UnitState) this.target).behavior == 5) {
                            return;
                        }
                        if (System.currentTimeMillis() - this.player.skillUseTimes[skill] > this.player.skillCooldowns[skill]) {
                            this.player.facing = AngleUtil.directionTo(this.player, combatUnit);
                            TextTable textTable = new TextTable();
                            textTable.duration = 2000000;
                            // Mp is deducted locally before the request is sent.
                            this.player.mp -= manaCost;
                            this.player.attack(combatUnit, textTable, skill, Enemy.levels[skill]);
                            boolean areaSkill = SlotTable.isAreaSkill(this.player.profession, skill);
                            Vector vector = new Vector();
                            // Area skills gather neighbours only around monsters; a player target
                            // is the sole entry, and other types leave the list empty.
                            if (areaSkill) {
                                if (combatUnit.type == 1) {
                                    vector = this.findNearby(combatUnit, SlotTable.getAreaRange(this.player.profession, skill));
                                    this.player.skillEffect.setItems(vector);
                                } else if (combatUnit.type == 0) {
                                    vector.addElement(combatUnit);
                                    this.player.skillEffect.setItems(vector);
                                }
                            }
                            // Only types 0 and 1 send an attack; for others the mp deduction and
                            // local attack above still stand.
                            switch (combatUnit.type) {
                                case 0: {
                                    this.gameState.sendAttackPlayer(combatUnit.id, skill);
                                    this.player.onAttack();
                                    return;
                                }
                                case 1: {
                                    if (!areaSkill) {
                                        this.gameState.sendAttackMonster(combatUnit.id, skill);
                                    } else {
                                        this.gameState.sendAreaAttack(skill, vector);
                                    }
                                    this.player.onAttack();
                                    return;
                                }
                                default: {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Within 35 the NPC is used; farther away the player walks toward it and execution
            // goes on to the checks below.
            if (this.target != null && this.target.isNpc()) {
                Npc npc = (Npc) this.target;
                if (AngleUtil.distance(this.player.x, this.player.y, npc.x, npc.y) <= 35) {
                    int allowed = 1;
                    String string = "";
                    if (npc.type == 4) {
                        // A type 4 NPC with zero cost is refused when money exceeds 100000000.
                        if (npc.cost == 0 && this.player.gold > 100000000L) {
                            allowed = 0;
                            string = strings[150];
                        }
                    } else if (npc.type == 3 && GameCanvas.world.player.isBagFull()) {
                        string = strings[31];
                        allowed = 0;
                    }
                    if (allowed == 0) {
                        this.addMessage(new TextRow("", string));
                        this.cycleTarget(false);
                        return;
                    }
                    this.player.facing = AngleUtil.directionTo(this.player, npc);
                    // Sends a move to the current position, subject to the throttle in moveTo,
                    // before the interaction request.
                    this.moveTo(this.player.x, this.player.y);
                    this.gameState.sendInteract(npc.type, npc.id);
                    return;
                }
                this.moveToward(npc, 35);
            }
            if (this.target.isFunctionNpc()) {
                if (this.target.getFunctionType() == 1) {
                    Connection.getInstance().sendNpcFunction(this.target.getFunctionId());
                    return;
                }
                // Outside direct mode the fetched options get a mark entry, only when font is on
                // the target's map, and a back entry.
                if (!Transition.inInstance) {
                    Vector vector = GameSession.buildMenuItems(this.target.getFunctionId());
                    if (vector.size() > 0 && !this.target.isDisabled()) {
                        if (font != null && ((Building) this.target).targetMapId == font.mapId) {
                            vector.addElement(new MenuItem(strings[153], new MarkAction(this)));
                        }
                        vector.addElement(new MenuItem(strings[58], new CloseMenuAction()));
                        GameCanvas.popupMenu.setItems(vector, 3);
                        return;
                    }
                    this.target.bubble = null;
                    int function = this.target.getFunctionId();
                    // Functions 7, 10, 21, 22, 25 and 31 open a menu; every other enabled function
                    // only shows its text bubble.
                    if (!this.target.isDisabled() && function != 7 && function != 10 && function != 22 && function != 31
                            && function != 21 && function != 25) {
                        GameSession.showBubble(this.target, GameResources.getText(function), 500);
                    } else if (!this.target.isDisabled()) {
                        this.showFunctionMenu(function, new Vector());
                    }
                } else if (this.target.getFunctionId() != 2
                        && (this.target.getFunctionId() <= 10 || this.target.getFunctionId() == 29 || this.target.getFunctionId() == 24
                                || this.target.getFunctionId() == 26 || this.target.getFunctionId() == 30)
                        && this.target.getFunctionId() != 3 && this.target.getFunctionId() != 27 && this.target.getFunctionId() != 28) {
                    // Reached for ids up to 10 other than 2 and 3, and for 24, 26, 29 and 30;
                    // every other id, including 2, 3, 27 and 28, gets the local menu.
                    Connection.getInstance().sendNpcFunction(this.target.getFunctionId());
                } else {
                    this.showFunctionMenu(this.target.getFunctionId(), new Vector());
                }
            }
            // Only type 10 targets go on; owned ones get the management entries, others the shop
            // entry.
            if (this.target.type != 10) {
                return;
            }
            Vector vector = new Vector();
            if (this.target != null) {
                if (((Merchant) this.target).owned) {
                    vector.addElement(new MenuItem(strings[87], new StallMenuAction(this, 0)));
                    vector.addElement(new MenuItem(strings[30], new StallMenuAction(this, 1)));
                    vector.addElement(new MenuItem(strings[17], new StallMenuAction(this, 2)));
                    vector.addElement(new MenuItem(strings[3], new StallMenuAction(this, 3)));
                    vector.addElement(new MenuItem(strings[166], new StallMenuAction(this, 4)));
                } else {
                    vector.addElement(new MenuItem(strings[132], new StallMenuAction(this, 5)));
                }
            }
            GameCanvas.popupMenu.setItems(vector, 3);
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    private void moveToward(Actor listItem, int n) {
        // Connected with colorIndex 1, an existing path is left to finish.
        if (connected && colorIndex == 1 && this.player.path != null) {
            return;
        }
        if (this.player.path == null && (!autoMove || this.lifeCount != 201)) {
            int angle = AngleUtil.angle(listItem.x - this.player.x, -(listItem.y - this.player.y));
            int distance = AngleUtil.distance(this.player.x, this.player.y, listItem.x, listItem.y);
            // Step covers the remaining distance minus n along the angle; >> 10 divides by 1024.
            // The y difference is negated for angle and the sine term negated back, so the step
            // points at the target.
            int n5 = (distance - n) * AngleUtil.cos(angle) >> 10;
            int n6 = -((distance - n) * AngleUtil.sin(angle)) >> 10;
            int chase = 0;
            // Each axis is clamped to plus or minus 50, e.g. a term of 70 becomes 50, so one call
            // moves at most 50 per axis.
            if (n5 > 0) {
                if (n5 > 50) {
                    n5 = 50;
                }
            } else if (n5 < 0 && n5 < -50) {
                n5 = -50;
            }
            if (n6 > 0) {
                if (n6 > 50) {
                    n6 = 50;
                }
            } else if (n6 < 0 && n6 < -50) {
                n6 = -50;
            }
            // Chasing happens only when connected, colorIndex is 1 and the target is aggressive.
            if (connected && colorIndex == 1 && this.target != null && this.target.aggressive) {
                chase = 1;
            }
            // With lifeCount 17 the step is kept; otherwise a connected player who is not chasing
            // stands still and drops the target.
            if (this.lifeCount == 17) {
                if (connected && this.player.autoMode && this.menuIndex > 10) {
                    this.cycleTarget(false);
                    this.menuIndex = 0;
                }
            } else if (connected && chase == 0) {
                n6 = 0;
                n5 = 0;
                this.cycleTarget(false);
            }
            // Too far from the anchor point: give up the chase and head back.
            if (chase != 0 && tickCount <= 0
                    && (Math.abs(this.player.x - this.player.anchorX) > 120 || Math.abs(this.player.y - this.player.anchorY) > 120)) {
                n6 = 0;
                n5 = 0;
                this.cycleTarget(true);
                this.player.lastMoveTime = System.currentTimeMillis() - 1L;
                this.setMoveTarget(this.player.anchorX, this.player.anchorY);
            }
            // Coordinates are cast to short, so they must fit in 16 bits; the destination is set
            // even for a zero step.
            this.player.setDestination((short) (this.player.x + n5), (short) (this.player.y + n6));
            // The move request goes out only when offline or chasing.
            if (!connected || chase != 0) {
                this.moveTo((short) (this.player.x + n5), (short) (this.player.y + n6));
            }
            return;
        }
    }

    private void showFunctionMenu(int n, Vector vector) {
        // Ids 3 and 27 list GameResources.optionNames; 2 and 28 get the general menu; 22 and 31 claim and
        // unlock.
        if (n == 3 || n == 27) {
            for (int i = 0; i < GameResources.optionNames.length; ++i) {
                vector.addElement(new MenuItem(GameResources.optionNames[i], new NpcMenuAction(this, n, i)));
            }
            GameCanvas.popupMenu.setItems(vector, 3);
        } else if (n != 2 && n != 28) {
            if (n == 7) {
                vector.addElement(new MenuItem(strings[69], new NpcMenuAction(this, n, 0)));
                vector.addElement(new MenuItem(strings[32], new NpcMenuAction(this, n, 1)));
            } else if (n == 10) {
                vector.addElement(new MenuItem(strings[97], new NpcMenuAction(this, n, 0)));
                vector.addElement(new MenuItem(new StringBuffer(strings[102]).append(bonusCount).append(strings[9]).toString(), new NpcMenuAction(this, n, 1)));
                vector.addElement(new MenuItem(strings[174], new NpcMenuAction(this, n, 2)));
            } else if (n != 22 && n != 31) {
                if (n == 25) {
                    vector.addElement(new MenuItem(strings[32], new NpcMenuAction(this, n, 0)));
                    vector.addElement(new MenuItem(strings[76], new NpcMenuAction(this, n, 1)));
                } else if (n == 21) {
                    vector.addElement(new MenuItem(strings[18], new NpcMenuAction(this, n, 0)));
                    vector.addElement(new MenuItem(strings[174], new NpcMenuAction(this, n, 1)));
                } else if (n > 10 && n != 30) {
                    vector.addElement(new MenuItem(strings[116], new NpcMenuAction(this, n, 0)));
                    vector.addElement(new MenuItem(strings[65], new NpcMenuAction(this, n, 1)));
                }
            } else {
                vector.addElement(new MenuItem(strings[123], new NpcMenuAction(this, n, 0)));
                vector.addElement(new MenuItem(strings[174], new NpcMenuAction(this, n, 1)));
            }
        } else {
            vector.addElement(new MenuItem(strings[59], new NpcMenuAction(this, n, 0)));
            vector.addElement(new MenuItem(strings[139], new NpcMenuAction(this, n, 1)));
            vector.addElement(new MenuItem(strings[106], new NpcMenuAction(this, n, 2)));
            vector.addElement(new MenuItem(strings[29], new NpcMenuAction(this, n, 3)));
            vector.addElement(new MenuItem(strings[11], new NpcMenuAction(this, n, 4)));
            vector.addElement(new MenuItem(strings[7], new NpcMenuAction(this, n, 5)));
            vector.addElement(new MenuItem(strings[108], new NpcMenuAction(this, n, 6)));
            vector.addElement(new MenuItem(strings[167], new NpcMenuAction(this, n, 7)));
            vector.addElement(new MenuItem(strings[126], new NpcMenuAction(this, n, 8)));
            vector.addElement(new MenuItem(strings[50], new NpcMenuAction(this, n, 9)));
            vector.addElement(new MenuItem(strings[47], new NpcMenuAction(this, n, 10)));
            vector.addElement(new MenuItem(strings[67], new CloseMenuAction()));
        }
        GameCanvas.popupMenu.setItems(vector, 3);
    }

    public final void showOptions() {
        // The three entry vectors are parallel by index and must be at least as long as
        // scratchList.
        if (this.scratchList.size() == 0) {
            GameCanvas.showMessage(strings[70]);
            return;
        }
        Vector vector = new Vector();
        int n = this.scratchList.size();
        for (int i = 0; i < n; ++i) {
            String string = (String) this.workList.elementAt(i);
            String string2 = (String) this.auxList.elementAt(i);
            String string3 = (String) this.scratchList.elementAt(i);
            // Descriptions of 4 or more characters go to TextAction with the title; shorter ones
            // go to SpeakAction with title and name.
            if (string2.length() >= 4) {
                vector.addElement(new MenuItem((String) this.scratchList.elementAt(i), new TextAction(string, string2)));
            } else {
                vector.addElement(new MenuItem((String) this.scratchList.elementAt(i), new SpeakAction(this, string, string3)));
            }
        }
        GameCanvas.popupMenu.setItems(vector, 3);
    }

    // Draws a marker on the minimap, kept inside the visible map area.
    private void drawMarker(Graphics graphics, Particle point, int color) {
        if (point == null) {
            return;
        }
        // Transition coordinates divided by 16 give minimap pixels.
        int n2 = point.x / 16;
        int n3 = point.y / 16;
        // Kept 4 from the left or top and 6 from the right or bottom so the 3x3 fill and its frame
        // stay inside, e.g. with left 0 and width 80, x 1280 gives 80, moved to 74.
        if (n2 - 4 <= minimapX) {
            n2 = minimapX + 4;
        } else if (n2 + 6 > minimapX + viewWidth) {
            n2 = minimapX + viewWidth - 6;
        }
        if (n3 - 4 <= minimapY) {
            n3 = minimapY + 4;
        } else if (n3 + 6 > minimapY + viewHeight) {
            n3 = minimapY + viewHeight - 6;
        }
        graphics.setColor(this.rowHeights[color]);
        graphics.fillRect(n2, n3, 3, 3);
        graphics.setColor(0xFFFFFF);
        graphics.drawRect(n2 - 1, n3 - 1, 4, 4);
    }

    // Minimap: border, player dot, friends, path, markers and item counters.
    private void drawHud(Graphics graphics) {
        if (Transition.mapWidth < GameCanvas.screenWidth / 16 && Transition.mapHeight < GameCanvas.screenHeight / 16) {
            return;
        }
        GameCanvas.resetClip(graphics);
        if (focusIndex != -1 && focusExpireTime - System.currentTimeMillis() > 0L) {
            GameResources.portraitMarker.drawFrame(focusIndex, GameCanvas.screenWidth, (GameCanvas.screenHeight - viewHeight) - BaseScreen2.lineHeight, 0, 40, graphics);
            Fonts.smallFonts[0].drawString(graphics, new StringBuffer(String.valueOf((focusExpireTime - System.currentTimeMillis()) / 1000L)).toString(), GameCanvas.screenWidth - 10, ((GameCanvas.screenHeight - viewHeight) - BaseScreen2.lineHeight) - 28, 2);
        }
        graphics.translate(lastMarker.x, lastMarker.y);
        int i2 = player.x / 16;
        int i3 = player.y / 16;
        for (int i4 = 0; i4 < 3; i4++) {
            graphics.setColor(minimapFrameColors[i4]);
            graphics.drawRect(i4, i4, viewWidth - (i4 << 1), viewHeight - (i4 << 1));
        }
        graphics.setClip(3, 3, viewWidth - 5, viewHeight - 5);
        graphics.translate(-minimapX, -minimapY);
        if (Transition.mapImage != null) {
            graphics.drawImage(Transition.mapImage, 0, 0, 0);
        }
        graphics.setColor(16777215);
        graphics.fillRect(i2, i3 - 2, 5, 5);
        graphics.setColor(255);
        graphics.fillRect(i2 + 1, i3 - 1, 3, 3);
        paintEffects(graphics);
        drawMarker(graphics, font, 1);
        drawMarker(graphics, cursorTile, 2);
        graphics.setColor(16516117);
        for (int i9 = 0; i9 < Enemy.pending.size(); i9++) {
            Actor findByCode = findByCode((short) ((PendingEntry) Enemy.pending.elementAt(i9)).id);
            if (findByCode != null) {
                graphics.fillRect(findByCode.x / 16, findByCode.y / 16, 2, 2);
            }
        }
        if (player.path != null) {
            if (cursorSprite != null) {
                graphics.setColor(15198737);
                graphics.fillRect(cursorSprite.x, cursorSprite.y, 3, 3);
                cursorState.tileX = (short) cursorSprite.x;
                cursorState.tileY = (short) cursorSprite.y;
            }
            int length = player.path.length;
            for (int i10 = 0; i10 < length; i10++) {
                graphics.setColor(15198737);
                byte b = (byte) (cursorOffsetX + (player.path[i10] >> 8));
                byte b2 = (byte) (cursorOffsetY + (player.path[i10] & 255));
                if (b != -1) {
                    graphics.fillRect(b + 1, b2 + 1, 1, 1);
                }
            }
        }
        graphics.setColor(16317005);
        int size2 = Transition.textItems.size();
        for (int i11 = 0; i11 < size2; i11++) {
            HudLayout marker = (HudLayout) Transition.textItems.elementAt(i11);
            int i12 = 0;
            int i13 = 0;
            if (marker.x / 16 >= viewWidth - 3) {
                i12 = -3;
            }
            if (marker.x / 16 <= 3) {
                i12 = 3;
            }
            if (marker.y / 16 <= 3) {
                i13 = 3;
            }
            if (marker.y / 16 >= viewHeight - 3) {
                i13 = -3;
            }
            graphics.fillRect((marker.x / 16) + i12, (marker.y / 16) + i13, 3, 3);
        }
        GameCanvas.resetClip(graphics);
        Fonts.titleFonts[0].drawString(graphics, statusText, 2, GameCanvas.screenHeight - 30, 0);
        Fonts.fonts[0].drawString(graphics, new StringBuffer(String.valueOf(player.x / 16)).append(".").append(player.y / 16).toString(), GameCanvas.screenWidth - 2, (GameCanvas.screenHeight - BaseScreen2.lineHeight) - 7, 1);
        if (player.focusedTile >= 0) {
            Fonts.titleFonts[0].drawString(graphics, labels3[player.focusedKind], 2, GameCanvas.screenHeight - 42, 0);
        }
        int i15 = 0;
        if (buttons != null) {
            for (int i16 = 0; i16 < buttons.length; i16++) {
                if (buttons[i16].count > 0) {
                    ImageCache.draw(graphics, (short) (buttons[i16].iconIndex + 2600), GameCanvas.screenWidth - 9, lastMarker.y - 85 + (i15 << 4), 20);
                    Fonts.smallFonts[0].drawString(graphics, new StringBuffer(String.valueOf(buttons[i16].value)).toString(), (GameCanvas.screenWidth - 9) + 4, (lastMarker.y - 85 + (i15 << 4)) - 2, 2);
                    i15++;
                }
            }
        }
        int i17 = 0;
        if (lowerSlots != null) {
            for (int i18 = 0; i18 < lowerSlots.length; i18++) {
                if (lowerSlots[i18].count > 0) {
                    ImageCache.draw(graphics, (short) (lowerSlots[i18].iconIndex + 2600), GameCanvas.screenWidth - 9 - 6 - 12, lastMarker.y - 85 + (i17 << 4), 20);
                    Fonts.smallFonts[0].drawString(graphics, new StringBuffer(String.valueOf(lowerSlots[i18].value)).toString(), (GameCanvas.screenWidth - 9 - 6 - 12) + 4, (lastMarker.y - 85 + (i17 << 4)) - 2, 2);
                    i17++;
                }
            }
        }
    }

    private void drawTimers(Graphics graphics) {
        for (int i = 0; i < timers.size(); i++) {
            TimerEntry timerEntry = (TimerEntry) timers.elementAt(i);
            if (timerEntry != null) {
                int i2 = GameCanvas.screenWidth;
                int i3 = viewHeight + i * 18 + 16;
                if (timerEntry.iconId == -1) {
                    if (timerEntry.mode == 1) {
                        int currentTimeMillis = (int) ((timerEntry.endTime - System.currentTimeMillis()) / 1000L);
                        if (currentTimeMillis > 0) {
                            Fonts.fonts[5].drawString(graphics, new StringBuffer().append(timerEntry.label).append(strings[117]).append(TimerEntry.formatTime(currentTimeMillis)).toString(), i2 - 5, i3 + 1, 1);
                            Fonts.fonts[0].drawString(graphics, new StringBuffer().append(timerEntry.label).append(strings[117]).append(TimerEntry.formatTime(currentTimeMillis)).toString(), i2 - 4, i3, 1);
                        }
                    } else {
                        Fonts.fonts[5].drawString(graphics, timerEntry.label, i2 + 1, i3 + 1, 1);
                        Fonts.fonts[0].drawString(graphics, timerEntry.label, i2, i3, 1);
                    }
                } else {
                    AnimImage icon = ImageCache.get(timerEntry.iconId);
                    if (icon != null && icon.image != null) {
                        if (timerEntry.mode == 0) {
                            int textWidth = Fonts.fonts[5].stringWidth(new StringBuffer().append(timerEntry.label).append(strings[117]).toString());
                            graphics.drawImage(icon.image, (i2 - textWidth) - (icon.image.getWidth() << 1), i3 + icon.image.getHeight() / 4, 0);
                            Fonts.fonts[5].drawString(graphics, timerEntry.label, ((i2 - textWidth) - (icon.image.getWidth() << 1)) + 1 + icon.image.getWidth(), i3 + 1 + icon.image.getHeight() / 4, 0);
                            Fonts.fonts[0].drawString(graphics, timerEntry.label, ((i2 - textWidth) - (icon.image.getWidth() << 1)) + icon.image.getWidth(), i3 + icon.image.getHeight() / 4, 0);
                        } else if (timerEntry.mode == 1) {
                            int currentTimeMillis2 = (int) ((timerEntry.endTime - System.currentTimeMillis()) / 1000L);
                            int textWidth2 = Fonts.fonts[5].stringWidth(new StringBuffer(String.valueOf(TimerEntry.formatTime(currentTimeMillis2))).append(":").toString());
                            graphics.drawImage(icon.image, (i2 - textWidth2) - (icon.image.getWidth() << 1), i3 + icon.image.getHeight() / 4, 0);
                            Fonts.fonts[5].drawString(graphics, new StringBuffer(strings[117]).append(TimerEntry.formatTime(currentTimeMillis2)).toString(), ((i2 - textWidth2) - (icon.image.getWidth() << 1)) + 1 + icon.image.getWidth(), i3 + 1 + icon.image.getHeight() / 4, 0);
                            Fonts.fonts[0].drawString(graphics, new StringBuffer(strings[117]).append(TimerEntry.formatTime(currentTimeMillis2)).toString(), ((i2 - textWidth2) - (icon.image.getWidth() << 1)) + icon.image.getWidth(), i3 + icon.image.getHeight() / 4, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        if (!active) {
            return;
        }
        GameCanvas.resetClip(graphics);
        if (dragging) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        }
        if (paused || flashScreen) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        int i = 0;
        if (hoverIndex > 0) {
            i = random.nextInt(2);
        }
        graphics.translate((-cameraX) + i, (-cameraY) - i);
        graphics.setColor(0);
        graphics.fillRect(cameraX - 5, cameraY - 5, GameCanvas.screenWidth + 10, GameCanvas.screenHeight + 10);
        try {
            Transition.drawTiles(graphics);
        } catch (Exception unused) {
        }
        if (player.path != null && cursorSprite != null) {
            PlayerInfo playerInfo = cursorState;
            if (playerInfo.tileX != -1 && GameCanvas.world.player.controlMode == 1 && playerInfo.tileY != -1) {
                graphics.setColor(16777215);
                graphics.drawArc(((playerInfo.tileX << 4) - 3) + 16, (playerInfo.tileY << 4) - 3, 6, 6, 0, 360);
                graphics.drawArc(((playerInfo.tileX << 4) - playerInfo.radius) + 16, (playerInfo.tileY << 4) - playerInfo.radius, playerInfo.radius + playerInfo.radius, playerInfo.radius + playerInfo.radius, 0, 360);
                graphics.drawArc(((playerInfo.tileX << 4) - (playerInfo.radius + 2)) + 16, (playerInfo.tileY << 4) - (playerInfo.radius + 2), playerInfo.radius + 2 + (playerInfo.radius + 2), playerInfo.radius + 2 + (playerInfo.radius + 2), 0, 360);
            }
        }
        EffectRenderer.drawBack(graphics);
        for (int i2 = 0; i2 < effectQueue.size(); i2++) {
            Trail trail = (Trail) effectQueue.elementAt(i2);
            if (trail != null) {
                trail.drawBack(graphics);
            }
        }
        for (int i3 = 0; i3 < animations.size(); i3++) {
            FloatingText floatingText = (FloatingText) animations.elementAt(i3);
            if (floatingText != null) {
                floatingText.draw(graphics);
            }
        }
        for (int i4 = 0; i4 < deferredList.size(); i4++) {
            Entity entity = (Entity) deferredList.elementAt(i4);
            if (entity != null) {
                entity.draw(graphics);
            }
        }
        int i5 = 0;
        int i6 = 0;
        int i7 = 0;
        try {
            if (Transition.entities != null) {
                // GameResources row by row so that lower rows overlap the ones above.
                for (int i8 = this.enemyCount; i8 < cursorY2 + 5; i8++) {
                    if (blinkTimer == 1) {
                        int size = Transition.entities.size();
                        while (i5 < size) {
                            MapPoint worldObject = (MapPoint) Transition.entities.elementAt(i5);
                            if (worldObject == null) {
                                break;
                            }
                            if (worldObject.y == i8) {
                                if (worldObject.x - (GameResources.getItemWidth(worldObject.type) / 32) <= cursorX2 && worldObject.x + (GameResources.getItemWidth(worldObject.type) / 32) >= this.scrollX) {
                                    worldObject.draw(graphics);
                                }
                            } else if (worldObject.y > i8) {
                                break;
                            }
                            i5++;
                        }
                    }
                    int size2 = effects.size();
                    while (i6 < size2) {
                        Actor listItem = (Actor) effects.elementAt(i6);
                        if (listItem != null && listItem.state == 1 && isOnScreen(listItem)) {
                            listItem.draw(graphics);
                        }
                        i6++;
                    }
                    int size3 = entities.size();
                    while (i7 < size3) {
                        Actor listItem2 = (Actor) entities.elementAt(i7);
                        if (listItem2.type != 2) {
                            if (listItem2.y >> 4 > i8) {
                                break;
                            }
                            if (((listItem2.type == 0 && chainCount == 1 || listItem2.ownerId == player.ownerId || listItem2.type != 0) && (listItem2.y >> 4) == i8 && listItem2.y <= cursorY2 << 4 && listItem2.y >= this.enemyCount << 4 || listItem2.isAirborne()) && !(listItem2 instanceof LeaderUnit)) {
                                listItem2.draw(graphics);
                            }
                        } else if (listItem2.type == 2 && listItem2.state != 1 && isOnScreen(listItem2)) {
                            listItem2.draw(graphics);
                        }
                        i7++;
                        if (listItem2 == target && target.type != 10 && target.type != 11 && target.type != 12
                                && !(target.type == 2 && enemySprite != null && listItem2.x / 16 == enemySprite.x / 16 && listItem2.y / 16 == enemySprite.y / 16)
                                && !autoTarget) {
                            graphics.drawImage(GameResources.cursorImage, listItem2.x, listItem2.y - listItem2.height, 33);
                        }
                    }
                }
                Transition.drawCellEntries(graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activeOverlay != null) {
            activeOverlay.draw(graphics);
        }
        for (int i10 = 0; i10 < items.size(); i10++) {
            Entity entity2 = (Entity) items.elementAt(i10);
            if (entity2 != null) {
                entity2.draw(graphics);
            }
        }
        int size4 = entities.size();
        for (int i11 = 0; i11 < size4; i11++) {
            Actor listItem3 = (Actor) entities.elementAt(i11);
            if (listItem3 != null) {
                listItem3.drawOverlay(graphics);
            }
        }
        EffectRenderer.drawFront(graphics);
        for (int i12 = 0; i12 < effectQueue.size(); i12++) {
            Trail trail2 = (Trail) effectQueue.elementAt(i12);
            if (trail2 != null) {
                trail2.draw(graphics);
            }
        }
        try {
            for (int i13 = 0; i13 < 15; i13++) {
                if (messageTimers[i13] != -1) {
                    if (messageFonts[i13] != 0) {
                        Fonts.smallFonts[messageFonts[i13]].drawString(graphics, labels[i13], messageXs[i13], messageYs[i13], 0);
                    } else {
                        Fonts.fonts[0].drawString(graphics, labels[i13], messageXs[i13], messageYs[i13], 0);
                    }
                }
            }
        } catch (Exception unused2) {
        }
        int size5 = Transition.textItems.size();
        for (int i13 = 0; i13 < size5; i13++) {
            HudLayout marker = (HudLayout) Transition.textItems.elementAt(i13);
            if (marker != null) {
                if (Transition.fogged) {
                    marker.text = strings[133];
                } else {
                    marker.text = strings[100];
                }
                marker.draw(graphics);
            }
        }
        if (alerts.size() > 0 && !Transition.fogged && alerts.size() > 0) {
            for (int i14 = 0; i14 < alerts.size(); i14++) {
                GameEvent gameEvent = (GameEvent) alerts.elementAt(i14);
                if (gameEvent != null) {
                    gameEvent.draw(graphics);
                }
            }
        }
        if (banner != null && currentUnit != null) {
            banner.draw(graphics, currentUnit.x - 30, (currentUnit.y - 40) - currentUnit.spriteHeight());
        }
        try {
            if (hudMode != 2) {
                GameCanvas.resetClip(graphics);
                if (!autoTarget && target != null) {
                    if (target.type != 10 && target.type != 11 && target.type != 12) {
                        Fonts.titleFonts[0].drawString(graphics, target.getName(), GameCanvas.screenWidth - 30, 0, 1);
                        target.drawInfo(graphics, GameCanvas.screenWidth - 15);
                    }
                    Enemy unit;
                    if ((target.type == 0 || target.type == 1) && (unit = (Enemy) target).maxHp != 0 && unit.groupId == -1) {
                        GameCanvas.resetClip(graphics);
                        graphics.drawImage(barImage, GameCanvas.screenWidth - 80, 14, 20);
                        int i16 = (int) ((long) unit.hp * barWidth / unit.maxHp);
                        if (unit.hp <= 0) {
                            i16 = 0;
                        }
                        graphics.setColor(2368805);
                        graphics.fillRect(GameCanvas.screenWidth - 79, 15, barWidth - i16, 3);
                        Fonts.fonts[0].drawString(graphics, new StringBuffer(String.valueOf(unit.hp > 0 ? unit.hp : 1)).append("/").append(unit.maxHp).toString(), GameCanvas.screenWidth - 10 - (barWidth >> 1), 22, 1);
                        Fonts.smallFonts[0].drawString(graphics, new StringBuffer(strings[175]).append(unit.level).toString(), GameCanvas.screenWidth - 2, 22, 1);
                    }
                }
            }
            if (hudMode != 2) {
                GameCanvas.resetClip(graphics);
                graphics.drawImage(logoImage, 0, 0, 20);
                GameResources.getPanel(2, player.avatarId).drawRegionAt(graphics, (short) 20, (short) 18, 0, player.avatarFrame);
                Fonts.numberFonts[0].drawString(graphics, new StringBuffer(strings[131]).append(player.level).append("+").append(player.bonusLevel()).toString(), 37, logoImage.getHeight() - 9, 0);
                if (player.points > 0) {
                    Fonts.fonts[0].drawString(graphics, new StringBuffer(String.valueOf(player.points)).toString(), 5, logoImage.getHeight() + 2, 0);
                }
                if (player.taskIndex >= 0) {
                    int[] is = player.taskProgress();
                    Fonts.smallFonts[0].drawString(graphics, new StringBuffer(String.valueOf(is[0])).append(strings[117]).append(is[1]).toString(), 5, logoImage.getHeight() + 10, 0);
                }
                String s1;
                if (!(s1 = player.statusLine()).equals("")) {
                    Fonts.smallFonts[0].drawString(graphics, s1, 5, logoImage.getHeight() + 20, 0);
                    Fonts.smallFonts[0].drawString(graphics, Enemy.statusHint, 5, logoImage.getHeight() + 34, 0);
                }
                int i16 = player.hp * barMaxWidth / player.maxHp;
                int i17 = player.mp * barMaxWidth / player.maxMp;
                graphics.setColor(0);
                graphics.fillRect(i16 + 46, 8, barMaxWidth - i16 - 1, 3);
                graphics.setColor(0);
                graphics.fillRect(i17 + 46, 18, barMaxWidth - i17 - 1, 3);
                if (GameCanvas.frameCount % 10 > 3) {
                    if (player.buffTime > 0) {
                        graphics.drawImage(digitImages[0], GameCanvas.screenWidth - 2, logoImage.getHeight() + 5, 24);
                    }
                    if (player.debuffTime > 0) {
                        graphics.drawImage(digitImages[1], GameCanvas.screenWidth - 2, logoImage.getHeight() + 16, 24);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this == GameCanvas.world) {
                drawHud(graphics);
                drawHud2(graphics);
                drawBanner(graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.paint(graphics);
        try {
            if (Transition.mapId == 201 && hpValues != null) {
                drawTimers2(graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this == GameCanvas.world) {
                drawChat(graphics);
                if (GameCanvas.dialogBox == null && GameCanvas.activeDialog == null && !chatOpen) {
                    graphics.drawImage(GameResources.pageButtons[0], 2, GameCanvas.screenHeight - 13, 0);
                    graphics.drawImage(GameResources.pageButtons[1], GameCanvas.screenWidth - 15, GameCanvas.screenHeight - 13, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (captions != null && captions.size() > 0) {
            GameCanvas.resetClip(graphics);
            graphics.drawImage(GameResources.patternImage, 0, GameCanvas.screenHeight + 3, 36);
            graphics.setClip(15, GameCanvas.screenHeight - 20, GameCanvas.screenWidth - 30, 20);
            String str = (String) captions.elementAt(0);
            Fonts.fonts[0].drawString(graphics, str, captionX, GameCanvas.screenHeight - 10 - (Fonts.fonts[0].height / 2), 0);
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        drawTimers(graphics);
        if (buffList.size() > 0) {
            TextGroup textGroup = (TextGroup) buffList.elementAt(0);
            for (int i17 = 0; i17 < GameCanvas.screenWidth; i17 += GameResources.bannerImage.getWidth()) {
                if (textGroup.frames.length == 1) {
                    graphics.drawImage(GameResources.bannerImage, i17, -1 + (bannerBar == null ? 0 : 17), 0);
                } else if (textGroup.frames.length == 2) {
                    graphics.drawImage(GameResources.bannerImage, i17, -1 + (bannerBar == null ? 0 : 17), 0);
                    graphics.drawImage(GameResources.bannerImage, i17, -1 + (bannerBar == null ? 17 : 34), 0);
                }
            }
            if (bannerBar != null) {
                graphics.setColor(16777215);
                graphics.fillRect(0, 18, GameCanvas.screenWidth, 1);
            }
            textGroup.draw(graphics);
        }
    }

    private static boolean isOnScreen(Actor listItem) {
        return listItem.x + (listItem.width / 2) >= cameraX && listItem.x - (listItem.width / 2) <= cameraX + GameCanvas.screenWidth && listItem.y - listItem.height <= cameraY + GameCanvas.screenHeight && listItem.y >= cameraY;
    }

   private static void drawTimers2(Graphics g) {
      int y = 38;

      for(int i = 0; i < hpValues.length; ++i) {
         if (hpValues[i] - (System.currentTimeMillis() / 1000L - colorTable[i]) > 0L) {
            Fonts.fonts[0].drawString(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(labels2[i]).append(strings[41]).append(hpValues[i] - (System.currentTimeMillis() / 1000L - colorTable[i])).append(")").toString(), GameCanvas.centerX + 2, y + 1, 3);
            Fonts.fonts[0].drawString(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(labels2[i]).append(strings[149]).append(hpValues[i] - (System.currentTimeMillis() / 1000L - colorTable[i])).append(")").toString(), GameCanvas.centerX, y, 3);
            y += 10;
         } else if (!hints[i].equals("")) {
            Fonts.fonts[0].drawString(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(hints[i]).toString(), GameCanvas.centerX + 2, y + 1, 3);
            Fonts.fonts[0].drawString(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(hints[i]).toString(), GameCanvas.centerX, y, 3);
            y += 10;
         }
      }

   }

   public final void drawBanner(Graphics g) {
      if (bannerQueue.size() > 0 && this.bannerBar == null) {
         this.bannerBar = new Banner((String)bannerQueue.elementAt(0), GameCanvas.screenWidth + 10);
         bannerQueue.removeElementAt(0);
      }

      Banner b;
      if ((b = this.bannerBar) != null) {
         for(int x = 0; x < GameCanvas.screenWidth; x += GameResources.bannerImage.getWidth()) {
            g.drawImage(GameResources.bannerImage, x, b.y, 0);
         }

         Fonts.titleFonts[0].drawString(g, b.text, b.x, b.y + 2, 0);
      }

   }

   public final boolean handleKey(int key) {
      if (this.chatOpen) {
         this.chatBox.handleKey(key);
         if (key == -7) {
            this.chatBox.commandHandler.action.execute();
         }

         if (key == -6) {
            GameCanvas.resetKeys();

            this.chatOpen = false;
         }

         if (key == -5) {
            String s = this.chatBox.text;
            this.chatBox.setText("");
            this.submitInput(s);
         }

         return true;
      } else {
         if (TitledPanel.instance != GameCanvas.currentScreen) {
            switch(key) {
            case 48:
               if (hotbarPage == 0) {
                  hotbarPage = 1;
               } else {
                  hotbarPage = 0;
               }

               hotbarOffset = GameResources.touchRowHeight;
               break;
            case 98:
               GameCanvas.keyPressed[8] = true;
               break;
            case 102:
               GameCanvas.keyPressed[4] = true;
               break;
            case 103:
               GameCanvas.keyPressed[5] = true;
               break;
            case 104:
               GameCanvas.keyPressed[6] = true;
               break;
            case 106:
               GameCanvas.keyPressed[11] = true;
               break;
            case 109:
               GameCanvas.keyPressed[0] = true;
               break;
            case 110:
               GameCanvas.keyPressed[9] = true;
               break;
            case 114:
               GameCanvas.keyPressed[1] = true;
               break;
            case 116:
               GameCanvas.keyPressed[2] = true;
               break;
            case 117:
               GameCanvas.keyPressed[10] = true;
               break;
            case 118:
               GameCanvas.keyPressed[7] = true;
               break;
            case 121:
               GameCanvas.keyPressed[3] = true;
            }
         }

         return false;
      }
   }

   final void submitInput(String str) {
      if (gameMode == 0) {
         this.player.chatText = null;
         showBubble(this.player, str, 200);
         ChatPanel.getInstance().appendMessage(new StringBuffer(String.valueOf(this.player.userId)).append(strings[148]).append(str).toString(), null);
         Connection.getInstance().sendText(str);
      }

   }

   private void drawChat(Graphics g) {
      if ((this.hudMode != 2 || this.chatOpen) && GameCanvas.activeDialog == null) {
         if (this.hudMode == 0) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            if (GameCanvas.activeDialog != null || this != GameCanvas.currentScreen) {
               return;
            }

            if (this.target != null && this.target.type != 2 || this.target == null) {
               int x = Fonts.titleFonts[0].stringWidth(strings[56]) + 10;
               g.setClip(x, GameCanvas.screenHeight - 16, GameCanvas.screenWidth - x - 13, 20);
               if (this.chatScroll < this.chatScrollMax) {
                  ++this.chatScroll;
               }

               if (this.captions == null || this.captions.size() == 0) {
                  int lineCount = this.chatLines.size();

                  for(int i = 0; i < lineCount; ++i) {
                     TextRow line = (TextRow)this.chatLines.elementAt(i);
                     String prefix = "";
                     if (!line.label.equals("")) {
                        prefix = new StringBuffer(String.valueOf(prefix)).append(line.label).append(strings[180]).toString();
                     }

                     String text = new StringBuffer(String.valueOf(prefix)).append(line.text).toString();
                     int caption_y;
                     // only lines inside the visible strip are drawn
                     if ((caption_y = GameCanvas.screenHeight - 16 - this.chatScroll + i * 18) + 13 >= GameCanvas.screenHeight - 20 && caption_y <= GameCanvas.screenHeight) {
                        Fonts.fonts[0].drawString(g, text, x, caption_y, 0);
                     }
                  }
               }

               g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
         }

         if (!this.chatOpen) {
            return;
         }

         g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         this.chatBox.paintField(g);
         g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         Fonts.titleFonts[0].drawString(g, strings[39], 5, GameCanvas.screenHeight - BaseScreen2.lineHeight, 0);
         Fonts.titleFonts[0].drawString(g, strings[120], GameCanvas.screenWidth - 5, GameCanvas.screenHeight - BaseScreen2.lineHeight, 1);
      }

   }

   private void drawHud2(Graphics g) {
      if (this.hudMode != 2) {
         if (GameCanvas.dialogBox == null) {
            if (!this.chatOpen) {
               if (this.target != null && this.target.type == 2) {
                  Fonts.titleFonts[0].drawString(g, strings[145], GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen2.lineHeight, 2);
               } else {
                  GameCanvas.dimBackground(g);
                  int quickbar_w = GameResources.softkeyImage.getWidth();
                  int quickbar_h = GameResources.softkeyImage.getHeight();
                  if (this.player.colorIndex >= 0 && this.player.colorIndex < classColors.length) {
                     g.setColor(classColors[this.player.colorIndex]);
                     g.fillRect(GameCanvas.centerX - quickbar_w / 2 + 3, GameCanvas.screenHeight - 12 - quickbar_h + hotbarOffset, quickbar_w - 3, quickbar_h - 5);
                  }

                  int cellX;
                  int slotX;
                  int barFill;
                  for(cellX = 0; cellX < 5; ++cellX) {
                     if (MapUnit.slots[hotbarPage][cellX] != null) {
                        ImageState slot = MapUnit.slots[hotbarPage][cellX];
                        slotX = GameCanvas.centerX - quickbar_w / 2 + cellX * GameResources.touchRowHeight + GameResources.touchRowHeight / 2 - 8;
                        barFill = GameCanvas.screenHeight - 16 - 6 + GameResources.touchRowHeight / 2 - quickbar_h + hotbarOffset - (cellX == 2 ? 1 : 0);

                        try {
                           int fill;
                           if (slot.state != -1) {
                              if (slot.state == 1) {
                                 if (GameResources.portraitMarker != null) {
                                    GameResources.portraitMarker.drawFrame(slot.kind, slotX - 2, barFill - 1, 0, 0, g);
                                 }

                                 long elapsed;
                                 // cooldown shade shrinks as the cooldown runs out
                                 if ((elapsed = System.currentTimeMillis() - GameCanvas.world.player.useTimes[slot.kind]) < GameCanvas.world.player.cooldowns[slot.kind]) {
                                    fill = (int)(elapsed * 20L / GameCanvas.world.player.cooldowns[slot.kind]);
                                    g.drawRegion(ImageState.image, 0, fill, 20, 20 - fill, 0, slotX - 2, barFill - 2 + fill, 20);
                                 }
                              } else {
                                 GameResources.drawButtonIcon(g, MapUnit.records[slot.value].icon, slotX, barFill, 0);
                                 Fonts.numberFonts[3].drawString(g, new StringBuffer(String.valueOf(GameCanvas.world.player.counts[slot.value])).toString(), slotX + 16, barFill + 9, 1);
                                 long elapsed;
                                 if ((elapsed = System.currentTimeMillis() - GameCanvas.world.player.startTimes[slot.value]) < MapUnit.records[slot.value].duration) {
                                    fill = (int)(elapsed * 20L / MapUnit.records[slot.value].duration);
                                    g.drawRegion(ImageState.image, 0, fill, 20, 20 - fill, 0, slotX - 2, barFill - 2 + fill, 20);
                                 }
                              }
                           }
                        } catch (Exception ex) {
                           new StringBuffer(strings[163]).append(ex.toString());
                        }
                     }

                     Fonts.titleFonts[0].drawString(g, new StringBuffer(String.valueOf(1 + (cellX << 1))).toString(), GameCanvas.centerX - quickbar_w / 2 + cellX * GameResources.touchRowHeight + GameResources.touchRowHeight / 2 + GameResources.touchRowHeight / 2 - 14, GameCanvas.screenHeight - 16 - 10 - quickbar_h + hotbarOffset - (cellX == 2 ? 2 : 0), 2);
                  }

                  g.drawImage(GameResources.softkeyImage, GameCanvas.centerX - quickbar_w / 2, GameCanvas.screenHeight - 16 - quickbar_h + hotbarOffset, 0);
                  if (GameCanvas.currentScreen == this && !this.chatOpen) {
                     cellX = 0;
                     g.drawImage(GameResources.pageButtons[cellX], 2, GameCanvas.screenHeight - 13, 0);
                     g.drawImage(GameResources.pageButtons[cellX + 1], GameCanvas.screenWidth - 15, GameCanvas.screenHeight - 13, 0);
                  }

                  g.setColor(9043835);
                  g.fillRect(GameCanvas.centerX - 50, GameCanvas.screenHeight - BaseScreen2.lineHeight, this.player.barWidth / 10, 1);
                  g.setColor(1422592);
                  g.fillRect(GameCanvas.centerX - 50, GameCanvas.screenHeight - BaseScreen2.lineHeight, this.player.barWidth / 10, 1);
               }
            }
         }
      }
   }

   public static void queueAttacks(int kind, int original_id, Vector targets) {
      for(int i = 0; i < targets.size(); ++i) {
         Actor target = (Actor)targets.elementAt(i);
         EffectRenderer.effects.addElement(new TargetEffect(kind, original_id, target.x, target.y, target));
      }

   }

   public static void queueSkills(int effectType, int animationId, Vector targets) {
      for(int i = 0; i < targets.size(); ++i) {
         Actor target = (Actor)targets.elementAt(i);
         EffectRenderer.effects.addElement(new ActorEffect(effectType, animationId, target));
      }

   }

   public static void addRoute(Actor source, Actor target) {
      if (target != null) {
         Route path = new Route(source, target);
         items.addElement(path);
      }

   }

   public final void addGroup(int count, Actor source, Actor target, int speed, boolean immediate, int x_velocity, int y_velocity, int z, int z_gravity, boolean unk) {
      if (immediate) {
         if (source == null || target == null) {
            return;
         }

         Strike e = new Strike(count, source, target, speed, x_velocity, y_velocity, z, z_gravity, unk);
         items.addElement(e);
      } else {
         Strike d = new Strike(count, source, target, speed, x_velocity, y_velocity, z, z_gravity, unk);
         this.deferredList.addElement(d);
      }

   }

   public final void addLine(Actor A, Actor B, int z, int z_gravity, int deferred, int x_velocity, int y_velocity) {
      if (B != null) {
         Line f = new Line(A, B, z, z_gravity, x_velocity, y_velocity);
         if (deferred == 1) {
            this.deferredList.addElement(f);
         } else {
            items.addElement(f);
         }

      }
   }

   public static void addHit(int frameCount, Actor source, Actor defender, int weaponAttack, int x_velocity, int y_velocity, byte animationFrameCount) {
      EffectSprite animationSprite = new EffectSprite();
      animationSprite.init(frameCount, weaponAttack, x_velocity, y_velocity, animationFrameCount, source, defender);
      items.addElement(animationSprite);
   }

   public static void addHitWithDamage(int frameCount, Actor source, Actor defender, int weaponAttack, int x_velocity, int y_velocity, byte animationFrameCount, int timeBonus) {
      EffectSprite animationSprite = new EffectSprite();
      animationSprite.init(frameCount, weaponAttack, x_velocity, y_velocity, animationFrameCount, source, defender);
      animationSprite.setAnimState(timeBonus);
      items.addElement(animationSprite);
   }

   public static void addSplash(int frameCount, Actor source, Actor defender, int weaponAttack, int x_velocity, int y_velocity, byte animationFrameCount, int timeBonus) {
      ProjectileSprite simpleAnimationSprite = new ProjectileSprite(timeBonus);
      simpleAnimationSprite.init(frameCount, weaponAttack, x_velocity, y_velocity, animationFrameCount, source, defender);
      items.addElement(simpleAnimationSprite);
   }

   public final void updateUnit(byte kind, short groupId, short id, short x, short y, byte rank, int frameData, byte index, byte flag, boolean visible) {
      if (this.active) {
         isActive = true;

         int i;
         for(i = this.entities.size() - 1; i >= 0; --i) {
            Actor l = (Actor)this.entities.elementAt(i);
            if (kind == l.type && l.id == id) {
               l.visible = visible;
               l.moveTo(x, y);
               if (l.type == 0) {
                  l.rank = rank;
                  if (l.getMaxHealth() <= 0 || l.getMaxEnergy() <= 0) {
                     l.resetStats();
                  }
               }

               isActive = false;
               return;
            }
         }

         isActive = false;
         Actor m = createUnit(kind, groupId, id, x, y, index, flag);
         if (!AngleUtil.canSee(this.player, m)) {
            return;
         }

         this.entities.addElement(m);
         m.visible = visible;
         if (this.entities.size() < 200) {
            switch(kind) {
            case 0:
               if (flag == -1) {
                  ((Enemy)m).spawnTime = System.currentTimeMillis();
                  ((Enemy)m).rank = rank;
               }

               this.gameState.requestEnemy(id);
               return;
            case 1:
               ((UnitState)m).frame = frameData;
               this.gameState.requestUnit(id);
            }
         }

      }
   }

   public static void refreshUnitEffects(Enemy e) {
      if (e.groupId != -1) {
         e.facing = 0;
      }

      if (keyCodes != null) {
         int length = keyCodes.length;

         for(int i = 0; i < length; ++i) {
            if (keyCodes[i] == e.id) {
               if (e != null) {
                  e.aura = null;
               }

               if (e != null && hpValues[i] > 0) {
                  e.aura = new Aura(e.x, e.y - 5, (short)1, (byte)1, false);
               }
            }
         }
      }

      if (e.lightHits > 0 || e.heavyHits > 0) {
         int count_frame = e.lightHits > e.heavyHits ? 21 : 36;
         e.textEffect = new FloatingText(e.x, e.y, count_frame);
      }

   }

   public final void handleDamage(short source_id, short target_id, byte skill_id, int weaponAttack, int newHp, byte spriteId, byte nHits, byte noMsg, byte defenseAction) {
      if (this.active) {
         if (source_id == this.player.id) {
            Enemy e;
            if ((e = (Enemy)this.findByCode((int) target_id)) != null) {
               if (this.player.damageDealt == 0) {
                  this.player.damageDealt = weaponAttack;
               }

               if (e != null) {
                  e.setHealth(newHp);
                  if (e.hp <= 0 || e.shield <= 0) {
                     e.state = 3;
                  }

                  DamageInfo.showAt(spriteId, e.x, e.y - 25);
                  if (noMsg == 0) {
                     DamageInfo.showAt(spriteId, e.x, e.y + 35);
                  }
               }

               if (weaponAttack > 0) {
                  for(int i = 0; i < nHits; ++i) {
                     GameCanvas.world.addFloatText(new StringBuffer("-").append(weaponAttack / nHits).toString(), 0, e.x + (i % 2 == 0 ? 0 : -20), e.y - (i % 2 == 0 ? 20 : 30), 1, -2);
                  }
               }
            }
         } else if (target_id == this.player.id) {
            Enemy attacker;
            if ((attacker = (Enemy)this.findByCode((int) source_id)) != null) {
               attacker.facing = AngleUtil.directionTo(attacker, this.player);
               attacker.receiveHit(this.player, new DamageInfo(weaponAttack, spriteId), skill_id, Enemy.hitTypes[skill_id]);
               if (CombatRules.colorIndex(this.player.colorIndex, skill_id / 10)) {
                  Vector list;
                  (list = new Vector()).addElement(this.player);
                  attacker.dropList.setItems(list);
               }

               if (noMsg == 0) {
                  GameCanvas.world.addFloatText(DamageInfo.texts[3], 0, attacker.x, attacker.y - 35, 1, -2);
               }
            }

            this.player.clearStatus();
            this.player.setHealth(newHp);

            for(int i = this.entities.size() - 1; i >= 0; --i) {
               if (((Actor)this.entities.elementAt(i)).id == source_id) {
                  return;
               }
            }
         } else {
            Enemy victim;
            if ((victim = (Enemy)this.findByCode((int) target_id)) != null) {
               victim.setHealth(newHp);
               if (newHp == 0) {
                  victim.state = 3;
               }

               if (noMsg == 0) {
                  GameCanvas.world.addFloatText(DamageInfo.texts[3], 0, victim.x, victim.y - 35, 1, -2);
               }
            }

            Enemy attacker;
            if ((attacker = (Enemy)this.findByCode((int) source_id)) != null && victim != null) {
               attacker.facing = AngleUtil.directionTo(attacker, victim);
               attacker.receiveHit(victim, new DamageInfo(weaponAttack, spriteId), skill_id, defenseAction);
            }
         }

      }
   }

   public final void onHitPacket(short source_id, short target_id, byte skill_kind, int original_id, int weaponAttack, byte timeBonus, byte nHits, byte hideText, byte defenseAction) {
      if (this.active) {
         UnitState victim;
         if ((victim = this.findBlock(target_id)) != null) {
            victim.setHealth(weaponAttack);
         }

         if (this.player.id == source_id) {
            if (this.player.damageDealt == 0) {
               this.player.damageDealt = original_id;
            }

            if (victim == null) {
               return;
            }

            DamageInfo.showAt(timeBonus, victim.x, victim.y - 25);
            if (hideText == 0) {
               DamageInfo.showAt((byte)3, victim.x, victim.y + 35);
            }

            if (original_id > 0) {
               for(int i = 0; i < nHits; ++i) {
                  GameCanvas.world.addFloatText("".concat(String.valueOf(original_id)), 0, victim.x + (i % 2 == 0 ? 0 : -20), victim.y - (i % 2 == 0 ? 20 : 30), 1, -2);
               }
            }
         } else {
            try {
               Enemy hitAnim;
               if ((hitAnim = (Enemy)this.findByCode((int) source_id)) == null || victim == null) {
                  return;
               }

               hitAnim.facing = AngleUtil.directionTo(hitAnim, victim);
               hitAnim.receiveHit(victim, new DamageInfo(original_id, timeBonus), skill_kind, defenseAction);
               if (hideText != 0) {
                  return;
               }

               DamageInfo.showAt((byte)3, victim.x, victim.y + 35);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

      }
   }

   public final void onCombatPacket(DataReader data) {
      try {
         short sourceEnemyId = data.input.readShort();
         byte skillId = data.input.readByte();
         int damage = data.input.readInt();
         byte spriteId = data.input.readByte();
         byte damageType = data.input.readByte();
         byte hideText = data.input.readByte();
         Enemy enemy = (Enemy)this.findByCode((int) sourceEnemyId);
         byte targets = data.input.readByte();
         Vector targetList = new Vector();

         for(int i = 0; i < targets; ++i) {
            try {
               UnitState victim = this.findBlock(data.input.readShort());
               int newHp = data.input.readInt();
               if (victim != null) {
                  targetList.addElement(victim);
                  victim.setHealth(newHp);
                  if (newHp <= 0) {
                     int bounceX = 0;
                     int bounceY = 0;
                     if (enemy != null) {
                        bounceX = victim.x - enemy.x << 1;
                        bounceY = victim.y - enemy.y << 1;

                        // halve the knock-back until it fits within 10 pixels
                        while(bounceX > 10 || bounceY > 10 || bounceX < -10 || bounceY < -10) {
                           bounceX >>= 1;
                           bounceY >>= 1;
                        }
                     }

                     victim.setOffset(bounceX, bounceY);
                  }

                  DamageInfo.showAt(spriteId, victim.x, victim.y - 25);
                  if (damage > 0) {
                     GameCanvas.world.addFloatText(new StringBuffer("").append(damage).toString(), 0, victim.x, victim.y - 15, 1, -2);
                  }

                  if (hideText == 0) {
                     GameCanvas.world.addFloatText(DamageInfo.texts[3], 0, victim.x, victim.y - 35, 1, -2);
                  }
               }
            } catch (Exception ee) {
               new StringBuffer(strings[80]).append(ee.toString());
            }
         }

         if (this.player.id == sourceEnemyId) {
            if (this.player.damageDealt == 0) {
               this.player.damageDealt = damage;
            }

            if (damage > 0) {
               GameCanvas.world.addFloatText(new StringBuffer("").append(damage).toString(), 0, ((UnitState)targetList.elementAt(0)).x, ((UnitState)targetList.elementAt(0)).y - 15, 1, -2);
            }

            return;
         }

         if (enemy != null && enemy.dropList != null) {
            enemy.receiveHit((UnitState)targetList.elementAt(0), new DamageInfo(damage, spriteId), skillId, damageType);
            enemy.dropList.addItems(targetList);
            return;
         }
      } catch (Exception e) {
         // a malformed packet is dropped
      }

   }

   public final void onUnitAction(HitEvent record) {
      if (this.active) {
         UnitState owner;
         if ((owner = this.findBlock(record.sourceId)) != null) {
            short attackerId = record.targetId;
            Actor attacker = (Enemy)this.findByCode((int) attackerId);
            if (owner != null) {
               int targetx = 0;
               int targety = 0;
               if (attacker != null) {
                  targetx = owner.x - attacker.x << 1;
                  targety = owner.y - attacker.y << 1;

                  // halve the knock-back until it fits within 10 pixels
                  while(targetx > 10 || targety > 10 || targetx < -10 || targety < -10) {
                     targetx >>= 1;
                     targety >>= 1;
                  }
               }

               owner.setOffset(targetx, targety);
            }

            if (this.target == owner) {
               this.target = null;
            }

            if (record.spawns != null) {
               for(int bullet = 0; bullet < record.spawns.length; ++bullet) {
                  Npc spawned = (Npc)createUnit(record.spawns[bullet].kind, record.spawns[bullet].template, record.spawns[bullet].id, record.spawns[bullet].x, record.spawns[bullet].y, (byte)0, (byte)-1);
                  Actor unit = spawned;
                  spawned.placeAt(owner.x, owner.y, unit.x, unit.y);
                  this.entities.addElement(unit);
               }
            }

            if (this.player.id == record.targetId) {
               DamageInfo.showAt(record.style, owner.x, owner.y - 25);

               try {
                  if (record.damage > 0) {
                     if (bgmTimer != null && bgmTimer.isRunning()) {
                        if (bgmTimer.isReady()) {
                           bgmTimer.setPosition(owner.power, owner.getHealth());
                        } else if (bgmTimer.isDone()) {
                           bgmTimer.addProgress(absolute(this.player.score - owner.score));
                        }
                     }

                     if (secondaryQuest != null && secondaryQuest.isRunning()) {
                        if (secondaryQuest.isReady()) {
                           secondaryQuest.setPosition(owner.power, owner.getHealth());
                        } else if (secondaryQuest.isDone()) {
                           secondaryQuest.addProgress(absolute(this.player.score - owner.score));
                        }
                     }

                     if (fadeTimer != null && fadeTimer.isRunning()) {
                        if (fadeTimer.isReady()) {
                           fadeTimer.setPosition(owner.power, owner.getHealth());
                        } else if (fadeTimer.isDone()) {
                           fadeTimer.addProgress(absolute(this.player.score - owner.score));
                        }
                     }

                     if (this.player.damageDealt == 0) {
                        this.player.damageDealt = record.damage;
                     }

                     if (record.damage > 0) {
                        for(int i = 0; i < record.hitCount; ++i) {
                           GameCanvas.world.addFloatText(new StringBuffer("-").append(record.damage).toString(), 0, owner.x + (i % 2 == 0 ? 0 : -20), owner.y - (i % 2 == 0 ? 20 : 30), 1, -2);
                        }
                     }
                  }

                  return;
               } catch (Exception ex) {
                  ex.printStackTrace();
                  return;
               }
            }

            record.damage = (short)(record.damage / record.hitCount);
            Enemy e2;
            if ((e2 = (Enemy)this.findByCode((int) record.targetId)) != null && owner != null) {
               e2.facing = AngleUtil.directionTo(e2, owner);
               if (!CombatRules.colorIndex(e2.colorIndex, record.kind / 10)) {
                  e2.receiveHit(owner, new DamageInfo(record.damage, record.style), record.kind, record.flag);
               }

               return;
            }
         }

      }
   }

    public final void addEntry(short x, short y) {
        entities.addElement(new SimpleItem(x, y));
    }

    public final Actor findByCode(short code) {
        // Scans from the tail so the most recently queued type-0 match wins; isPaused is set for
        // the scan and cleared on both exits.
        isPaused = true;
        for (int i = entities.size() - 1; i >= 0; i--) {
            Actor m = (Actor)entities.elementAt(i);
            if (m.type == 0 && m.id == code) {
                isPaused = false;
                return m;
            }
        }
        isPaused = false;
        return null;
    }

    private UnitState findBlock(short id) {
        // Same tail-first scan for type 1; initialized is set only while it runs.
        initialized = true;
        for (int i = entities.size() - 1; i >= 0; i--) {
            Actor m = (Actor)entities.elementAt(i);
            if (m.type == 1 && m.id == id) {
                initialized = false;
                return (UnitState)m;
            }
        }
        initialized = false;
        return null;
    }

    /**
     * Matches any type; with duplicate ids the last queued entry is returned.
     */
    public final Actor findByKey(short key) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            Actor m = (Actor)entities.elementAt(i);
            if (m.id == key) {
                return m;
            }
        }
        return null;
    }

    private Actor findByKeyAndType(short key, byte kind) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            Actor m = (Actor)entities.elementAt(i);
            if (m.id == key && m.type == kind) {
                return m;
            }
        }
        return null;
    }

    private Npc findTyped(short code, int b1) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            Actor m = (Actor)entities.elementAt(i);
            if (m.type == b1 && m.id == code) {
                return (Npc)m;
            }
        }
        return null;
    }

    public final void loadSaveData() {
        
        // The legacy records are imported once; legacyLoaded stops later calls from doing it
        // again.
        if (!ImageCache.legacyLoaded) {
            int savedIndex;
            try {
                RecordStore.deleteRecordStore(strings[151] + 151);
            } catch (Exception e1) {
            }
            byte[] record = SaveStorage.load(strings[129] + 129);
            if (record == null) {
                savedIndex = 0;
            } else {
                int index = 0;
                ByteArrayInputStream bais = new ByteArrayInputStream(record);
                DataInputStream dis = new DataInputStream(bais);
                try {
                    // Record layout: short-length name, byte entry count, then per entry a
                    // short-length buffer, a byte frame count and that many short-length frames,
                    // and a final byte index.
                    byte[] name = new byte[dis.readShort()];
                    dis.read(name);
                    byte count = dis.readByte();
                    for (int i = 0; i < count; i++) {
                        byte[] buffer = new byte[dis.readShort()];
                        dis.read(buffer);
                        byte frameCount = dis.readByte();
                        byte[][] frames = new byte[frameCount][];
                        for (int f = 0; f < frameCount; f++) {
                            frames[f] = new byte[dis.readShort()];
                            dis.read(frames[f]);
                        }
                        ImageCache.add(buffer, frames);
                    }
                    index = dis.readByte();
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // index is only assigned after the whole record has been read, so a read failure
                // leaves it 0, the same as a missing record, while entries already passed to
                // ImageCache stay added.
                savedIndex = index;
            }
            Connection.getInstance().setOption((byte) 2, savedIndex);
            byte[] record2 = SaveStorage.load(strings[142] + 142);
            int savedFlag;
            if (record2 == null) {
                savedFlag = 0;
            } else {
                ByteArrayInputStream bais = new ByteArrayInputStream(record2);
                DataInputStream dis = new DataInputStream(bais);
                int b = 0;
                try {
                    // The flag is kept even if reading the short-length block after it fails; that
                    // block is read and then dropped.
                    b = dis.readByte();
                    byte[] buffer = new byte[dis.readShort()];
                    dis.read(buffer);
                    dis.close();
                } catch (IOException f) {
                    f.printStackTrace();
                }
                savedFlag = b;
            }
            Connection.getInstance().setOption((byte) 3, savedFlag);
            ImageCache.legacyLoaded = true;
        }
        player.sessionStart = System.currentTimeMillis();
        // A non-positive job stat is refilled from the table for the hero's job.
        if (player.jobStat <= 0) {
            player.jobStat = Enemy.jobStats[player.job];
        }
        // Level 1 with zero experience counts as a new character and turns on the three one-shot
        // hints.
        if (player.level == 1 && player.experience == 0) {
            inputLocked = true;
            player.itemHintPending = player.moneyHintPending = player.materialHintPending = true;
        }
        if (player.brightAura > 0 || player.darkAura > 0) {
            // The stronger aura picks the effect; a tie picks 0x24.
            int mode = (player.brightAura > player.darkAura) ? 0x15 : 0x24;
            player.auraEffect = new FloatingText(player.x, player.y, mode);
        }
        MapUnit.loadTable();
        MenuScreen.getInstance().loadItems();
    }

    public final void dispatchEvent(GameEvent i) {
        if (!active) {
            return;
        }
        // Events for units not in the queue are dropped.
        UnitState m = findBlock(i.unitId);
        if (m != null) {
            m.handleEvent(i);
        }
    }

    public final void markActive(short code) {
        if (!active) {
            return;
        }
        // Scans from the head and flags only the first type-0 match; nothing is removed from the
        // queue here.
        for (int i = 0; i < entities.size(); i++) {
            Actor m = (Actor)entities.elementAt(i);
            if (m.type == 0 && m.id == code) {
                m.removed = true;
                return;
            }
        }
    }

    public final void applyUpdate(DataReader dis) {
        try {
            // DataReader layout: short attacker id, byte skill id, byte target count, then per target
            // a short id, an int hit value and an int hp after the hit, then two optional unsigned
            // bytes.
            short id = dis.input.readShort();
            byte skillId = dis.input.readByte();
            UnitState m = findBlock(id);
            // An unknown attacker returns before the target list is read, leaving the rest of the
            // packet unread.
            if (m == null) {
                return;
            }
            byte count = dis.input.readByte();
            Vector targets = new Vector();
            for (int i = 0; i < count; i++) {
                short k = dis.input.readShort();
                Actor a = (Actor)findByKey(k);
                if (a != null) {
                    a.hitValue = dis.input.readInt();
                    int hpAfter = dis.input.readInt();
                    if (player.id == k) {
                        if (player.resting) {
                            player.state = 0;
                            player.resting = false;
                        }
                        player.hp = player.shownHp = hpAfter;
                        m.facing = AngleUtil.directionTo(m, player);
                        if (target == null) {
                            target = m;
                        }
                        targets.addElement(player);
                    } else {
                        if (a != null) {
                            a.hp = a.shownHp = hpAfter;
                            if (a.hp <= 0) {
                                ((Enemy)a).state = 3;
                            }
                            m.facing = AngleUtil.directionTo(m, a);
                        }
                        targets.addElement(a);
                    }
                } else {
                    // An unknown target still has its hit and hp ints consumed, so the next target
                    // id is read at the right offset.
                    dis.input.readInt();
                    dis.input.readInt();
                }
            }
            m.attack(targets, skillId);
            // The trailing animation and effect bytes may be absent; the exception is swallowed so
            // the attack above still stands.
            try {
                m.setAnimation(dis.input.readUnsignedByte());
                m.setEffect(dis.input.readUnsignedByte());
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyAction(short playerId, short targetId, int dmg, int hpAfter) {
        if (!active) {
            return;
        }
        UnitState m = findBlock(playerId);
        if (m == null) {
            return;
        }
        // Target id 32001 cancels the attack: the attack target is cleared and the attacker goes
        // to state 7 unless it is in state 5.
        if (targetId == 32001) {
            m.attackTarget = null;
            if (m.state != 5) {
                m.state = 7;
            }
            return;
        }
        // Attack type 0x54 keeps its running animation; every other type restarts in state 3 from
        // frame 0.
        if (m.attackType != 0x54) {
            m.state = 3;
            m.animStep = 0;
            m.animTick = 0;
            m.animFrame = 0;
        }
        if (player.id == targetId) {
            m.faceTarget(player);
            if (player.resting) {
                player.state = 0;
                player.resting = false;
            }
            player.hp = player.shownHp = hpAfter;
            // Attack type 0x5a returns here, so facing, the target choice and refreshStatus below
            // are skipped for it.
            if (m.attackType == 0x5a) {
                // Zero damage shows a fixed string instead of "-0" and uses colour 0 instead of 4.
                String s = (dmg == 0) ? strings[104] : new StringBuffer("-").append(dmg).toString();
                addFloatText(s, dmg == 0 ? 0 : 0x04, player.x, player.y - 0x28, 0x00, -1);
                m.strike(player, dmg);
                if (player.hp <= 0) {
                    player.state = 3;
                }
                return;
            }
            m.facing = AngleUtil.directionTo(m, player);
            if (target == null) {
                target = m;
            }
            // Manhattan distance below 0x30 (48 px) shows the hit at once; e.g. dx 30 and dy 20
            // give 50, so a splash travels from the attacker instead.
            if (AngleUtil.abs(player.x - m.x) + AngleUtil.abs(player.y - m.y) < 0x30) {
                player.flashHit();
                String s = (dmg == 0) ? strings[88] : new StringBuffer("-").append(dmg).toString();
                addFloatText(s, dmg == 0 ? 0 : 0x04, player.x, player.y - 0x28, 0x00, -1);
                if (m.attackType != 0x5a) {
                    EffectRenderer.addEffect(player.x, player.y - 0x0a, 0x09);
                }
                if (player.hp <= 0) {
                    player.state = 3;
                }
            } else if (m.attackType != 0x5a) {
                addHit(0x14, m, player, m.x, m.y, dmg, (byte) 0x00);
            }
            player.refreshStatus();
            if (m.attackType == 0x54) {
                Vector targets = new Vector();
                targets.addElement(player);
                m.attack(targets, (byte) 0);
            }
        } else {
            Enemy e = (Enemy)findByCode(targetId);
            if (e != null) {
                m.faceTarget(e);
                e.hp = e.shownHp = hpAfter;
                if (e.hp <= 0) {
                    e.state = 3;
                }
                m.facing = AngleUtil.directionTo(m, e);
                e.flashHit();
                String s = (dmg == 0) ? strings[88] : new StringBuffer("-").append(dmg).toString();
                addFloatText(s, dmg == 0 ? 0 : 0x04, e.x, e.y - 0x28, 0x00, -1);
                if (m.attackType == 0x5a) {
                    m.strike(e, dmg);
                    return;
                }
                EffectRenderer.effects.addElement(new FloatingText(e.x, e.y - 0x0a, 0x09));
                if (m.attackType == 0x54) {
                    Vector targets = new Vector();
                    targets.addElement(e);
                    m.attack(targets, (byte) 0);
                }
            }
        }
    }

    public final void resetTimer() {
        System.currentTimeMillis();
        debrisCount = MOVE_TIMEOUT;
    }

    public static void openMenu() {
        GameCanvas.showMessage(strings[107], true);
    }

    public static void openDialog() {
        GameCanvas.showConfirm(strings[112], new Listener());
    }

    public final void changeLevel(short mapId, short spawnX, short spawnY, short targetMap, String welcome, byte[] messages) {
        strings[43].concat(String.valueOf(mapId));
        GameCanvas.closeDialog();
        player.moveTarget = null;
        player.path = null;
        target = null;
        timers.removeAllElements();
        banner = null;
        currentUnit = null;
        actorList.removeAllElements();
        if (listeners != null) {
            listeners.removeAllElements();
        }
        activeOverlay = null;
        // -1 means the loaded map is the one given by mapId.
        if (targetMap == -1) {
            targetMap = mapId;
        }
        if (spawnX != -1 && spawnY != -1) {
            // Spawn coordinates are in tiles and become the tile centre in pixels; e.g. tile 3
            // gives 3*16+8 = 56.
            player.x = player.homeX = (short)((spawnX << 4) + 8);
            player.y = player.homeY = (short)((spawnY << 4) + 8);
            // A spawn in the first two tile columns or rows is pushed 32 px (two tiles) inward;
            // e.g. tile 0 gives 8, then 40.
            if (player.x / 16 <= 1) {
                player.x = (short)(player.x + 0x20);
            }
            if (player.y / 16 <= 1) {
                player.y = (short)(player.y + 0x20);
            }
            // The home point is set again so it matches the adjusted position.
            player.homeX = player.x;
            player.homeY = player.y;
            if (player.event != null) {
                linkEvent(player.event, player);
            }
        }
        boolean sameMap = true;
        // The queue is rebuilt with the hero as its only entry before the map is loaded.
        entities.removeAllElements();
        if (player != null) {
            entities.addElement(player);
        }
        // The map request and Transition.prepare run only when the map id changes; on the same map
        // sameMap stays true and music, tutorial and pending objects are handled at the end of
        // this method.
        if (lifeCount != mapId) {
            sameMap = false;
            lifeCount = mapId;
            Request req = GameResources.pendingRequest;
            Action callback = new ViewRefresher();
            req.type = targetMap;
            req.callback = callback;
            req.data = messages;
            Transition.refreshView();
        }
        if (targetMap == 0x6b) {
            player.zoneFlag = 0x01;
            player.prevZoneFlag = 0x01;
            player.zoneEnterTime = System.currentTimeMillis();
        } else if (targetMap == 0x0a) {
            player.zoneFlag = -1;
            player.prevZoneFlag = -1;
            // Entering map 0x0a uses up one of itemCounts[20] when any are left; the count never
            // goes below 0.
            if (player.itemCounts[20] > 0) {
                player.itemCounts[20]--;
            }
        }
        // hpValues survive only a change to map 0xc9.
        if (targetMap != 0xc9) {
            hpValues = null;
        }
        player.state = 0;
        player.resting = false;
        try {
            if (GameCanvas.activeDialog != null) {
                GameCanvas.activeDialog = null;

                GameCanvas.popupMenu.visible = false;

            }

            GameCanvas.resetKeys();
            GameCanvas.popupMenu.visible = false;
            Transition.load(targetMap, messages);
            statusText = welcome;
            if (sameMap) {

                maybeShowTutorial();
                addPendingObjects();
            }
        } catch (Exception e) {
        }
        actors[0] = new Slot();
    }

    public final void addPendingObjects() {
        int sz = pendingObjects.size();
        for (int i = 0; i < sz; i++) {
            Widget it = (Widget)pendingObjects.elementAt(i);
            if (!entities.contains(it)) {
                entities.addElement(it);
                // mark every map tile covered by the object
                for (int x = 0; x < it.width / 2; x++) {
                    // Each pass marks the tile columns x/16-(x) and x/16+(x) on the object's own
                    // row; e.g. width 6 at tile (10,8) marks columns 8 to 12 of row 8. A width
                    // below 2 marks nothing.
                    int p = (it.y / 16) * Transition.mapWidth + ((it.x / 16) - x);
                    if ((it.x / 16) - x >= 0 && p >= 0 && p < Transition.tileFlags.length) {
                        Transition.tileFlags[p] = 2;
                    }
                    p = (it.y / 16) * Transition.mapWidth + ((it.x / 16) + x);
                    if (p >= 0 && p < Transition.tileFlags.length) {
                        Transition.tileFlags[p] = 2;
                    }
                    // Rows run upward from the object's row, y/16 down to y/16-(height/2-1); e.g.
                    // height 4 at row 8 covers rows 7 and 8. Tiles past the top or left edge are
                    // not marked.
                    for (int y = 0; y < it.height / 2; y++) {
                        p = ((it.y / 16) - y) * Transition.mapWidth + ((it.x / 16) - x);
                        if ((it.y / 16) - y >= 0 && (it.x / 16) - x >= 0 && p < Transition.tileFlags.length) {
                            Transition.tileFlags[p] = 2;
                        }
                        int p2 = ((it.y / 16) - y) * Transition.mapWidth + ((it.x / 16) + x);
                        if ((it.y / 16) - y >= 0 && p2 >= 0 && p2 < Transition.tileFlags.length) {
                            Transition.tileFlags[p2] = 2;
                        }
                    }
                }
            }
        }
        // The pending list is emptied even for objects that were already queued and so were
        // skipped.
        pendingObjects.removeAllElements();
    }

    private void maybeShowTutorial() {
        if (Enemy.guideFlags[0] == 0) {
            // The prompt needs guide flag 0, a map other than 0, 101 and 105, and cameraMode 0,
            // which is then set to 1 so it is asked once.
            if (Transition.mapId != 0 && Transition.mapId != 101) {
                if (Transition.mapId != 105) {
                    if (cameraMode == 0) {
                        cameraMode = 1;
                        GameCanvas.showConfirm(strings[83], new TutorialDeclineAction(), new TutorialAcceptAction(this));
                    }
                }
            }
        }
    }

    public static void showMessage(String msg) {
        // A leading "1" opens a dialog with that prefix stripped; any other text is an alert. msg
        // must not be null.
        if (msg.startsWith("1")) {
            GameCanvas.showConfirm(msg.substring(1), new MessageAction());
        } else {
            GameCanvas.showMessage(msg);
        }
    }

    public static void showChoice(String msg, String[] ids, short[] itemIds, String[] items) {
        GameCanvas.closeDialog();
        GameCanvas.showConfirm(msg, new ChoicePromptAction(ids, itemIds, items));
    }

    public final void updateObject(short code, Vector equipment, byte appearance, byte faction, String guildName, Event n, short[] equipIds, byte rank) {
        if (code == player.id) {
            player.appearance = appearance;
            player.setParts(equipment);
            player.faction = faction;
            player.guildName = guildName;
            player.equipIds = equipIds;
            player.rank = rank;
            // A null event sends the current one to state 3 with timer 20; a new event is bound to
            // this owner before attaching.
            if (n != null) {
                n.ownerId = player.id;
                attachEvent(n, player);
            } else if (player.event != null) {
                player.event.state = 3;
                player.event.timer = 20;
            }
        } else {
            Enemy e = (Enemy)findByCode(code);
            if (e != null) {
                e.appearance = appearance;
                e.setParts(equipment);
                e.faction = faction;
                e.guildName = guildName;
                e.equipIds = equipIds;
                e.rank = rank;
                if (n != null) {
                    n.ownerId = e.id;
                    attachEvent(n, e);
                } else if (e.event != null) {
                    e.event.state = 3;
                    e.event.timer = 20;
                }
            }
        }
    }

    private void attachEvent(Event n, Enemy e) {
        // Kind 5 is shown through a new Minion; the event itself is linked but not queued.
        if (n.kind == 5) {
            removeEvents(e.id);
            Minion mi = new Minion(e, n.modelId);
            linkEvent(n, e);
            entities.addElement(mi);
        } else {
            removeEvents(e.id);
            int i = entities.size();
            for (int j = 0; j < i; j++) {
                Actor m = (Actor)entities.elementAt(j);
                // An attached event of the same type and owner is reused with the new fields
                // copied in, so the owner never gets a second queued event.
                if (m != null && m.type == n.type && !m.isDetached()) {
                    Event ee = (Event)m;
                    if (ee.ownerId == n.ownerId) {
                        ee.kind = n.kind;
                        ee.modelId = n.modelId;
                        ee.level = n.level;
                        ee.label = n.label;
                        ee.speed = n.speed;
                        ee.skin = n.skin;
                        linkEvent(ee, e);
                        return;
                    }
                }
            }
            n.restart();
            linkEvent(n, e);
            entities.addElement(n);
        }
    }

    private void removeEvents(short code) {
        for (int i = 0; i < entities.size(); i++) {
            Actor m = (Actor)entities.elementAt(i);
            // Only detached type 0xc entries with this id are removed.
            if (m != null && m.type == 0xc && m.id == code && m.isDetached()) {
                entities.removeElement(m);
            }
        }
    }

    private static void linkEvent(Event ee, Enemy e) {
        ee.stepX = 1;
        ee.stepY = 1;
        ee.owner = e;
        e.event = ee;
        // The event sits 0x14 (20 px) beside its owner: to the right for directions 1 and 2, to
        // the left otherwise.
        ee.x = ee.anchorX = (e.facing == 2 || e.facing == 1) ? (short)(e.x + 0x14) : (short)(e.x - 0x14);
        ee.y = ee.anchorY = e.y;
        if (ee.kind != 1) {
            // Kinds other than 1 are lifted above the owner's body; e.g. bodyHeight 40 gives an
            // offset of 15-40 = -25.
            ee.offsetY = (short)(-e.bodyHeight + 0x0f);
        } else {
            ee.offsetY = 0;
        }
        ee.depth = (byte)e.depth;
        ee.state = 0;
        ee.frame = 0;
        ee.tick = 0;
        ee.restart();
    }

    public final void setSprites(short code, Vector avatarParts, Image avatar, byte avatarStyle, int avatarWidth, int avatarHeight, byte avatarFlags) {
        if (code == player.id) {
            player.avatar = avatar;
            player.avatarStyle = avatarStyle;
            player.avatarWidth = avatarWidth;
            player.avatarHeight = avatarHeight;
            player.avatarFlags = avatarFlags;
            player.avatarParts = avatarParts;
            return;
        }
        Enemy e = (Enemy)findByCode(code);
        if (e != null) {
            e.avatar = avatar;
            e.avatarStyle = avatarStyle;
            e.avatarWidth = avatarWidth;
            e.avatarHeight = avatarHeight;
            e.avatarFlags = avatarFlags;
            e.avatarParts = avatarParts;
            PageScreen.getInstance().setData(0, false, new byte[] { 0x1f });
            PageScreen.profile = e;
            PageScreen.getInstance().show();
            PageScreen.getInstance().title = strings[103];
            GameCanvas.closeDialog();
        }
    }

    public final void setEffectLevel(long money, int[] itemCounts, Vector inventory, Vector storage, int section) {
        Enemy h = player;
        // section selects what is replaced: 0 the counts and money, 1 the inventory, 2 the
        // storage; other values replace nothing.
        if (section == 0) {
            h.itemCounts = itemCounts;
            h.gold = money;
        }
        if (section == 1) {
            Enemy.inventory.removeAllElements();
            Enemy.inventory = inventory;
        }
        if (section == 2) {
            Enemy.storage.removeAllElements();
            Enemy.storage = storage;
        }
        resetTradeState();
        // The menu is rebuilt only when the page screen is current and on a tab of type 0, with
        // refreshing set for the duration.
        if (GameCanvas.currentScreen == PageScreen.getInstance() && PageScreen.screenTypes[PageScreen.selectedIndex] == 0) {
            PageScreen.getInstance().refreshing = true;
            MenuScreen.getInstance();
            MenuScreen.openScreen(0);
            PageScreen.getInstance().refreshing = false;
        }
    }

    /**
     * Integer.MIN_VALUE stays negative, since its negation overflows.
     */
    public static int absolute(int a) {
        return (a > 0) ? a : -a;
    }

    public final void onItemPicked(short targetA, Unit msg) {
        short trapId = msg.dropId;
        TrapUnit trap = null;
        int idx = entities.size() - 1;
        while (idx >= 0) {
            Actor m = (Actor)entities.elementAt(idx);
            if (m.type == 3 && m.id == trapId) {
                trap = (TrapUnit)m;
                break;
            }
            idx--;
        }
        // A found trap is always flagged removed; it first flies to the picker when the picker is
        // visible.
        if (trap != null) {
            Enemy e = (Enemy)findByCode(targetA);
            if (e != null) {
                if (e == player) {
                    addMessage(new TextRow("", new StringBuffer(strings[125]).append(trap.getName()).toString()));
                }
                trap.moveTo(e.x, e.y);
            }
            trap.removed = true;
        }
        // Only the hero's pickup goes into the inventory, and the item hint is shown at most once.
        if (targetA == player.id) {
            Enemy.inventory.addElement(msg);
            if (player.itemHintPending) {
                addMessage(strings[122]);
                player.itemHintPending = false;
            }
        }
    }

    public final void onTrigger(short targetA, short code, short missionId, short p) {
        GateUnit gate = (GateUnit)findTyped(code, 4);
        if (gate != null) {
            Enemy e = (Enemy)findByCode(targetA);
            if (e != null) {
                if (e == player) {
                    // Kinds below 7 or from 14 up take their name from MapUnit.itemTypes; 10 to 13
                    // use highTierName and 7 to 9 use lowTierName, e.g. kind 11 shows
                    // highTierName.
                    StringBuffer sb = new StringBuffer("+").append(p).append(((gate.kind < 7 || gate.kind >= 0x0e) ? MapUnit.records[gate.kind].title : ((gate.kind > 9 && gate.kind < 0x0e) ? GameResources.highTierName : GameResources.lowTierName)).toLowerCase());
                    addFloatText(sb.toString(), 2, player.x - 10, player.y - 30, 1, -1);
                }
                // The gate flies to a visible picker; it is only flagged removed when the picker
                // is not found.
                gate.moveTo(e.x, e.y);
            } else {
                gate.removed = true;
            }
        }
        if (targetA == player.id) {
            // missionId 0 means money; any other value indexes itemCounts.
            if (missionId == 0) {
                player.gold += p;
            } else {
                player.itemCounts[missionId] += p;
            }
            if (missionId == 0) {
                if (player.moneyHintPending) {
                    addMessage(strings[90]);
                    player.moneyHintPending = false;
                }
            } else {
                // mode -1 means no collection mission; reaching the required count ends the
                // mission by setting mode back to -1.
                if (mode != -1 && mode == missionId) {
                    PageScreen.collected++;
                    if (PageScreen.collected >= PageScreen.required) {
                        mode = -1;
                        addMessage(new TextRow("", strings[19]));
                    } else {
                        addMessage(new TextRow("", new StringBuffer(strings[68]).append(PageScreen.collected).append("/").append(PageScreen.required).toString()));
                    }
                }
                if (player.materialHintPending) {
                    addMessage(strings[82]);
                    player.materialHintPending = false;
                }
            }
        }
    }

    public final void onRemoteTrigger(short targetA, short code, byte x) {
        RoadUnit road = (RoadUnit)findTyped(code, x);
        if (road != null) {
            Enemy e = (Enemy)findByCode(targetA);
            if (e != null) {
                road.moveTo(e.x, e.y);
            } else {
                road.removed = true;
            }
        }
    }

    public final void onHitPacket(short targetA, short code, byte weaponType) {
        FlagUnit flag = (FlagUnit)findTyped(code, 14);
        if (flag != null) {
            Enemy e = (Enemy)findByCode(targetA);
            if (e != null) {
                flag.moveTo(e.x, e.y);
            } else {
                flag.removed = true;
            }
            // Each active progress timer advances by weaponType only when the hero picked the flag
            // up.
            if (player.id == targetA) {
                if (bgmTimer != null && bgmTimer.isActive()) {
                    bgmTimer.advance(weaponType);
                }
                if (secondaryQuest != null && secondaryQuest.isActive()) {
                    secondaryQuest.advance(weaponType);
                }
                if (fadeTimer != null && fadeTimer.isActive()) {
                    fadeTimer.advance(weaponType);
                }
            }
        }
    }

    private static void mergeItem(Vector set, Unit it) {
        // Nothing happens when no entry has this uid; an existing entry is marked changed and
        // overwritten.
        Unit dst = findById(set, it.level);
        if (dst != null) {
            dst.changed = true;
            dst.count = it.count;
            dst.level = it.level;
            dst.power = it.power;
            dst.defense = it.defense;
            dst.health = it.health;
            dst.maxHealth = it.maxHealth;
            dst.startTime = System.currentTimeMillis();
            dst.flag = it.flag;
            // A negative slot leaves the stored slot as it is.
            if (it.slot >= 0) {
                dst.slot = it.slot;
            }
        }
    }

    /**
     * The updated item is merged into every list that may hold a copy, and then only the screen
     * currently showing is refreshed.
     */
    public final void updateView(Unit updatedItem) {
        mergeItem(Enemy.inventory, updatedItem);

        if (PageScreen.profile != null) {
            mergeItem(PageScreen.profile.equipment, updatedItem);
            // Level extras are merged only when the level has an index or a reward, and the extras
            // list is not empty.
            if (PageScreen.profile.levelIndex != -1 || PageScreen.profile.rewardIndex >= 0) {
                if (PageScreen.profile.extras != null && PageScreen.profile.extras.size() > 0) {
                    mergeItem(PageScreen.profile.extras, updatedItem);
                }
            }
        }

        mergeItem(player.history, updatedItem);

        mergeItem(player.queue, updatedItem);

        mergeItem(Enemy.readyList, updatedItem);

        mergeItem(PageScreen.getInstance().buildingTypes, updatedItem);

        if (PageScreen.getInstance().buildingList != null && PageScreen.getInstance().buildingList.size() > 0) {
            mergeItem(PageScreen.getInstance().buildingList, updatedItem);
        }

        if (GameCanvas.currentScreen == PageScreen.getInstance()) {
            PageScreen activeScreen = PageScreen.getInstance();
            activeScreen.hideTip();
            if (PageScreen.screenTypes[PageScreen.selectedIndex] == 21
                    || PageScreen.screenTypes[PageScreen.selectedIndex] == 25) {
                PageScreen.getInstance().showSelectionTip();
            } else if (PageScreen.screenTypes[PageScreen.selectedIndex] == 32) {
                PageScreen.getInstance().showUnitTip();
            } else {
                PageScreen.getInstance().rebuildMenu();
            }
        } else if (GameCanvas.currentScreen == ItemBarScreen.getInstance()) {
            ItemBarScreen activeScreen = ItemBarScreen.getInstance();
            short id = updatedItem.level;
            // The tab index is bounds-checked, and the description is rewrapped only when the open
            // tab shows the item that changed. The wrap width is 10 pixels narrower than the
            // content area.
            if (activeScreen.tabIndex < ItemBarScreen.tabs.size()) {
                Unit currentItem = (Unit) ItemBarScreen.tabs.elementAt(activeScreen.tabIndex);
                if (currentItem != null && currentItem.level == id) {
                    activeScreen.descLines = Fonts.fonts[0].wrap(currentItem.describeFull(false),
                            activeScreen.contentWidth - 10);
                }
            }
        } else if (GameCanvas.currentScreen == GameCanvas.world) {
            GameCanvas.world.update();
        }
    }

    public final void setEffectLevel(short targetId, int flag, int level) {
        Enemy enemy;
        if ((enemy = (Enemy) findByCode((int) targetId)) == null) {
            return;
        }
        if (flag == 1) {
            // The level is cast to byte, so only its low 8 bits are kept. Any flag other than 1
            // clears the amount.
            enemy.amount = (byte) level;
        } else {
            enemy.amount = 0;
        }
    }

    public final void showDamage(short targetId, byte label, short ownerId, int hp, int maxHp) {
        Enemy enemy = (Enemy) findByCode((int) targetId);
        if (enemy == null) {
            return;
        }
        // Any hp of zero or below marks the target dead (state 3), whatever the label. In the
        // branches below, hp and mp are only ever raised, never lowered.
        if (hp <= 0) {
            enemy.hp = 0;
            enemy.shownHp = 0;
            enemy.state = 3;
            return;
        }
        switch (label) {
            case 1:
            case 2:
            case 3:
            case 21:
            case 22:
                if (enemy.hp < hp) {
                    enemy.hp = hp;
                    enemy.shownHp = enemy.hp;
                }
                // A positive ownerId uses a fixed text. Otherwise the ownerId itself, which is
                // then zero or negative, is appended to a different text.
                addFloatText(ownerId > 0 ? strings[94] : strings[71] + ownerId, 4, enemy.x, enemy.y - 30, 0, -1);
                return;
            case 4:
            case 5:
            case 6:
            case 23:
            case 24:
                if (enemy.mp < hp) {
                    enemy.mp = hp;
                }
                addFloatText(ownerId > 0 ? strings[130] : strings[49] + ownerId, 3, enemy.x, enemy.y - 40, 0, -1);
                // falls through to the shared handling below
            case 34:
            case 82:
            case 85:
                // maxHp is not used as a maximum here: a value of 1 sends the amount to hp, and
                // any other value sends it to mp.
                if (maxHp == 1) {
                    if (enemy.hp < hp) {
                        enemy.hp = hp;
                        enemy.shownHp = enemy.hp;
                    }
                    addFloatText(ownerId > 0 ? strings[57] : strings[170] + ownerId,
                            4, enemy.x, enemy.y - 30, 0, -1);
                } else {
                    if (enemy.mp < hp) {
                        enemy.mp = hp;
                    }
                    addFloatText(ownerId > 0 ? strings[35] : strings[78] + ownerId,
                            3, enemy.x, enemy.y - 40, 0, -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Items are matched on their level field, and the first match is returned. An empty vector or
     * no match gives null.
     */
    private static Unit findById(Vector items, short id) {
        for (int i = 0, n = items.size(); i < n; i++) {
            Unit it = (Unit) items.elementAt(i);
            if (it.level == id) {
                return it;
            }
        }
        return null;
    }

    public static void equipItem(short id) {
        Unit sub = findById(Enemy.inventory, id);
        if (sub != null) {
            Enemy.inventory.removeElement(sub);
            // Moving the item never leaves a duplicate in readyList.
            if (Enemy.indexOf(Enemy.readyList, sub) == -1) {
                Enemy.readyList.addElement(sub);
            }
            return;
        }

        // When the item is not in the inventory and screen type 22 is open, the selection is reset
        // to slot 0.
        if (PageScreen.getInstance() == GameCanvas.currentScreen
                && PageScreen.screenTypes[PageScreen.selectedIndex] == 22) {
            PageScreen.getInstance().switchTradeColumn(0);
        }
    }

    public static void unequipItem(short id) {
        Unit sub = findById(Enemy.readyList, id);
        if (sub != null) {
            Enemy.readyList.removeElement(sub);
            if (Enemy.indexOf(Enemy.inventory, sub) == -1) {
                Enemy.inventory.addElement(sub);
            }
        }
    }

    public static void setEquippedItems(Vector items) {
        // The caller's vector becomes readyList itself, so later changes to either one show in
        // both.
        Enemy.readyList = items;
        sendActionPacket(0, true, new byte[]{22});
    }

    public final void setCraftInputs(byte[] itemKeys) {
        // Earlier contents are discarded, and one selectable entry of kind 4 is created per key.
        currentList.removeAllElements();
        for (int i = 0, n = itemKeys.length; i < n; i++) {
            Unit service = new Unit();
            service.kind = 4;
            service.owner = itemKeys[i];
            service.active = true;
            service.selectable = true;
            currentList.addElement(service);
        }

        byte[] p = new byte[2];
        p[1] = 19;
        sendActionPacket(1, true, p);
    }

    public final void showAvailableItems() {
        currentList.removeAllElements();
        for (int i = 0, numItems = GameResources.entityList.size(); i < numItems; i++) {
            ItemDef item = (ItemDef) GameResources.entityList.elementAt(i);
            if (item.owned) {
                currentList.addElement(item);
            }
        }

        byte[] p = new byte[2];
        p[1] = 10;
        sendActionPacket(1, true, p);
    }

    public final void setPendingItems(Vector items) {
        // The caller's vector is kept as currentList rather than copied. Its first element must
        // exist, or elementAt throws.
        currentList = items;
        ItemType t = GameResources.findItemByCode((int) ((Unit) items.elementAt(0)).templateId);
        // Categories 3 to 7 and 14 to 18 open a single view of type 9. All other categories open
        // the list of types 11 to 18 and 0.
        if (t.category > 2 && t.category < 8 || t.category >= 14 && t.category <= 18) {
            byte[] p = new byte[2];
            p[1] = 9;
            PageScreen.getInstance().setData(1, true, p);
        } else {
            PageScreen.getInstance().setData(0, true,
                    new byte[]{11, 12, 13, 14, 15, 16, 17, 18, 0});
        }
        PageScreen.getInstance().show();
    }

    public final void showSpriteText(short targetId, String text) {
        Actor item = findByKey(targetId);
        if (item != null) {
            item.text = null;
            if (item instanceof Enemy) {
                // An Enemy with a target gets a longer-lived bubble and no chat entry. Others get
                // a short bubble, and for an Enemy the text is also logged to chat.
                if (((Enemy) item).targetId != -1) {
                    showBubble(item, text, 500);
                    return;
                }
                showBubble(item, text, 50);
                ChatPanel.getInstance().appendMessage(((Enemy) item).name + strings[148]
                        + text, null);
            } else {
                showBubble(item, text, 50);
            }
        }
    }

    public final void pickUpItem(short itemId) {
        Unit item = findById(Enemy.inventory, itemId);
        if (item != null) {
            Enemy.inventory.removeElement(item);
            ItemType type = GameResources.findItemByCode((int) item.templateId);
            // The refund uses integer division by 5, so a gold value of 14 returns 2 and values
            // below 5 return nothing.
            player.gold += type.baseValue / 5;
            GameCanvas.showMessage(strings[168], false);
        }
    }

    public final void consumeItem(short itemId) {
        ItemInfo item = ItemInfo.find(itemId);
        if (item != null) {
            // The quest is removed, and its price refunded, only once the count reaches zero or
            // less.
            item.count--;
            if (item.count <= 0) {
                MapUnit.pendingItems.removeElement(item);
                ItemDef type = GameResources.findEntity(item.id);
                player.gold += type.price / 5;
                GameCanvas.showMessage(strings[33]);
            }
        }
    }

    public final void placeObject(short spriteId, short itemId, Spawn sprite) {
        Unit item = findById(Enemy.inventory, itemId);
        // The NPC is created and placed either way. The inventory item is removed, and the message
        // shown, only when the item was held, and the message only when the local player placed
        // it.
        if (item != null) {
            Enemy.inventory.removeElement(item);
            Npc npc = (Npc) createUnit(sprite.kind, sprite.template,
                    sprite.id, sprite.x, sprite.y, (byte) 0, (byte) -1);
            npc.placeAt(player.x, player.y, npc.x, npc.y);
            entities.addElement(npc);
            if (player.id == spriteId) {
                GameCanvas.showMessage(strings[26]);
            }
        } else {
            Npc npc = (Npc) createUnit(sprite.kind, sprite.template,
                    sprite.id, sprite.x, sprite.y, (byte) 0, (byte) -1);
            npc.placeAt(player.x, player.y, npc.x, npc.y);
            entities.addElement(npc);
        }
    }

    public final void showHealGain(short targetId, short shieldId, int amount) {
        Enemy enemy = (Enemy) findByCode((int) targetId);
        if (enemy != null) {
            enemy.shieldId = shieldId;
            addFloatText("+" + amount + strings[118], 2,
                    enemy.x, enemy.y - 30, -1, -1);
        }
    }

    public final void applyStats(short targetId, Stat[] stats) {
        Enemy enemy = (Enemy) findByCode((int) targetId);
        if (enemy != null) {
            int i = 0;
            for (int n = stats.length; i < n; ++i) {
                Stat e = stats[i];
                Enemy m = enemy;

                // The checks are independent ifs, so every stat is compared against all four
                // names. An hp stat also resets the displayed hp.
                if (e.name.equals(strings[170])) {
                    m.shownHp = (m.hp = e.value);
                }
                if (e.name.equals(strings[78])) {
                    m.mp = e.value;
                }
                if (e.name.equals(strings[110])) {
                    // Attack and defense are cast to short, so larger values wrap.
                    m.power = (short) e.value;
                }
                if (e.name.equals(strings[92])) {
                    m.defense = (short) e.value;
                }
            }
        }
    }

    public final void setPlayerState(short targetId, byte state, int hp, int mp) {
        Enemy enemy = (Enemy) findByCode((int) targetId);
        if (enemy == null) {
            return;
        }
        // Both hp and mp are restored to their new maxima, and the life timer restarts at 30.
        enemy.tier = state;
        enemy.lifeTime = 30;
        enemy.timer = 0;
        enemy.maxHp = hp;
        enemy.maxMp = mp;
        enemy.hp = hp;
        enemy.mp = mp;
        enemy.shownHp = enemy.hp;

        addFloatText(strings[95], 3, enemy.x, enemy.y - 30, -1, 1);
        addFloatText(strings[86], 3, enemy.x, enemy.y - 30, 1, -1);
        addFloatText(strings[86], 3, enemy.x, enemy.y - 30, -1, -1);
        addFloatText(strings[86], 3, enemy.x, enemy.y - 30, 1, 1);
        if (enemy != null) {
            EffectRenderer.spawnBurst(enemy.x, enemy.y - 30, 18);
        }

        // The toast is shown only for the local player, and only when the new state is 2.
        if (enemy == player) {
            addMessage(new TextRow("", strings[25] + state));
            if (state == 2) {
                GameCanvas.showMessage(strings[51]);
            }
        }
    }

    public final void removeObject(short id, byte kind) {
        for (int i = 0, n = entities.size(); i < n; ++i) {
            Actor item = (Actor) entities.elementAt(i);
            // Both kind and id must match. The loop returns right after the first removal, so the
            // shifted indices are never visited.
            if (item.type == kind && item.id == id) {
                entities.removeElement(item);
                return;
            }
        }
    }

    public final void setCurrentRegion(short x) {
        player.activeCode = x;
        player.activeId = player.id;
        // The pending task is cancelled once and then set to -1, so a later call does not cancel
        // it again.
        if (difficulty != -1) {
            gameState.cancelAction(difficulty, 0);
            difficulty = -1;
        }
    }

    public final void handlePlayerJoin(DataReader p) {
        try {
            byte type;
            if ((type = p.input.readByte()) == 0) {
                short item1 = p.input.readShort();
                short item2 = p.input.readShort();
                String name = p.input.readUTF();
                byte level = p.input.readByte();
                p.input.readShort();
                DataReader reply = Connection.createPacket((byte) 49);

                // The request is accepted automatically only when the session and network are
                // ready and no battle has ended. Otherwise a dialog is shown, and it receives the
                // reader so it can go on parsing the rest of the packet.
                if (connected && Screen2.getInstance().running && !battleOver) {
                    acceptParty(reply, item2, name, level, p, item1);
                    GameCanvas.activeDialog = null;
                    return;
                }
                GameCanvas.showConfirm(name + strings[8],
                        new TradeConfirmListener(this, reply, item2, name, level, p, item1),
                        new TradeCancelListener(this, reply, item2));
            } else if (type == 1) {
                short id = p.input.readShort();
                String name = p.input.readUTF();
                byte level = p.input.readByte();
                // When there are no active buffs, the active id falls back to the player's own id.
                if (Enemy.pending.size() <= 0) {
                    player.activeId = player.id;
                }
                p.input.readByte();
                MapUnit.addIfAbsent(new PendingEntry(id, name, level));
                addMessage(new TextRow("", name + strings[121]));
            } else if (type == 2) {
                GameCanvas.showMessage(p.input.readUTF() + strings[66]);
            } else if (type == 3) {
                while (p.input.available() > 0) {
                    short id = p.input.readShort();
                    String name = p.input.readUTF();
                    byte level = p.input.readByte();
                    p.input.readByte();
                    PendingEntry e = new PendingEntry(id, name, level);
                    addMessage(new TextRow("", e.name + strings[36]));
                    MapUnit.addIfAbsent(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the party of leaderId: the yes is sent, the leader and then every member the rest of
     * the request lists are added to the party, and the joined message is shown.
     */
    final void acceptParty(DataReader reply, short leaderId, String name, byte level, DataReader p, short code) {
        try {
            reply.out.writeByte(1);
            reply.out.writeShort(leaderId);
            Connection.getInstance().sender.send(reply);
            reply.release();
            p.input.readByte();
            MapUnit.addIfAbsent(new PendingEntry(leaderId, name, level));
            player.activeId = leaderId;
            player.activeCode = code;
            // Each remaining record holds a short id, a UTF name, a level byte and one
            // ignored byte, and records are read until the stream is empty.
            while (p.input.available() > 0) {
                short id = p.input.readShort();
                name = p.input.readUTF();
                level = p.input.readByte();
                p.input.readByte();
                MapUnit.addIfAbsent(new PendingEntry(id, name, level));
            }
            addMessage(new TextRow("", strings[37]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Switches the HUD to its next mode (0, 1, 2). */
    public final void cycleMode() {
        hudMode = (hudMode + 1) % 3;
    }

    /** Walks the player to an object: it becomes the walk target the world follows. */
    final void markTarget(Actor a) {
        enemySprite = new Particle(a.x, a.y);
        cameraMode = 2;
    }

    public final void handlePlayerLeave(DataReader p) {
        try {
            byte type;
            if ((type = p.input.readByte()) == 0 || type == 2) {
                short id;
                if ((id = p.input.readShort()) == player.id) {
                    player.activeCode = -1;
                    player.activeId = -1;
                    Enemy.pending.removeAllElements();
                    if (type == 0) {
                        addMessage(new TextRow("", strings[14]));
                    } else {
                        addMessage(new TextRow("", strings[64]));
                    }
                } else {
                    String message = MapUnit.takeByKey(id);
                    // An empty name means the id was not held, so no message is shown.
                    if (!message.equals("")) {
                        if (type == 0) {
                            addMessage(new TextRow("",
                                    message + strings[1]));
                        } else {
                            addMessage(new TextRow("",
                                    message + strings[21]));
                        }
                    }

                    // Once no buffs remain, the group link is cleared and a message is shown.
                    if (Enemy.pending.size() <= 0) {
                        Enemy.pending.removeAllElements();
                        player.activeCode = -1;
                        player.activeId = -1;
                        addMessage(new TextRow("", strings[177]));
                    }
                }
            } else if (type == 1) {
                player.activeCode = -1;
                player.activeId = -1;
                Enemy.pending.removeAllElements();
                addMessage(new TextRow("", strings[22]));
            }
        } catch (Exception e) {
        }
    }

    public final void handleObjectUpdate(DataReader p) {
        try {
            byte type = p.input.readByte();
            short id = p.input.readShort();
            if (type == 2) {
                for (int i = 0; i < entities.size(); ++i) {
                    Actor item = (Actor) entities.elementAt(i);
                    if (item.type == 0 && item.id == id) {
                        // The number of bytes and shorts read here comes from the local array
                        // lengths, so the sender must use the same table size. The effect levels
                        // come last, after applyValues has run.
                        p.input.read(((Enemy) item).effectKinds, 0, ((Enemy) item).effectKinds.length);
                        for (int j = 0; j < ((Enemy) item).effectKinds.length; ++j) {
                            ((Enemy) item).effectValues[j] = p.input.readShort();
                        }
                        ((Enemy) item).applyValues(((Enemy) item).effectKinds, ((Enemy) item).effectValues);
                        p.input.read(((Enemy) item).effectLevels, 0, ((Enemy) item).effectLevels.length);
                        return;
                    }
                }
            } else {
                byte eid = p.input.readByte();
                short effectValue = p.input.readShort();
                if (type == 1) {
                    byte level = p.input.readByte();
                    // slot holding this effect kind, or the table length if none does
                    int slot = 0;
                    for (int n = Enemy.slotKinds.length; slot < n && Enemy.slotKinds[slot] != eid; slot++) {
                    }
                    // A new effect is added only when the target does not already have that kind.
                    // Only the local player's effect updates focusExpireTime and sets dead.
                    if (id == player.id) {
                        if (!player.hasEffect(eid)) {
                            Effect2 new_e = new Effect2(player.x, player.y, eid);
                            new_e.setDuration(effectValue);
                            focusExpireTime = new_e.duration;
                            dead = true;
                            player.effectLevels[slot] = (byte) level;
                            player.effectKinds[slot] = (byte) eid;
                            player.effects.addElement(new_e);
                        }
                    } else {
                        for (int i = 0, n = entities.size(); i < n; ++i) {
                            Actor item = (Actor) entities.elementAt(i);
                            if (item.type == 0 && item.id == id) {
                                if (!((Enemy) item).hasEffect(eid)) {
                                    Effect2 new_e = new Effect2(item.x, item.y, eid);
                                    new_e.setDuration(effectValue);
                                    ((Enemy) item).effectLevels[slot] = (byte) level;
                                    ((Enemy) item).effectKinds[slot] = (byte) eid;
                                    ((Enemy) item).effects.addElement(new_e);
                                }
                                return;
                            }
                        }
                    }
                } else if (type == 0) {
                    for (int i = 0, n = entities.size(); i < n; ++i) {
                        Actor item = (Actor) entities.elementAt(i);
                        if (item.type == 0 && item.id == id) {
                            ((Enemy) item).applyEffect(eid);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSystemMessage(String msg) {
        addMessage(new TextRow("", msg));
    }

    public static void returnToLogin() {
        GameData.resetGameState();
    }

    public final void handleStatsUpdate(DataReader p) {
        try {
            short id = p.input.readShort();
            int maxHp = p.input.readInt();
            int maxMp = p.input.readInt();
            short extraStat = p.input.readShort();
            int hp = p.input.readInt();
            // All five fields are read before the id is checked, so the packet is fully consumed
            // whichever branch runs.
            if (id == player.id) {
                player.maxHp = maxHp;
                player.maxMp = maxMp;
                player.extraStat = extraStat;
                player.hp = hp;
                player.shownHp = hp;
                // A dead entity (state 3) that reports positive hp is revived to state 0, and a
                // message is shown.
                if (player.state == 3 && player.hp > 0) {
                    player.state = 0;
                    addMessage(new TextRow("", strings[162]));
                }
            } else {
                for (int i = 0, n = entities.size(); i < n; ++i) {
                    Actor item = (Actor) entities.elementAt(i);
                    if (item.type == 0 && item.id == id) {
                        ((Enemy) item).hp = hp;
                        ((Enemy) item).shownHp = hp;
                        ((Enemy) item).maxHp = maxHp;
                        ((Enemy) item).maxMp = maxMp;
                        ((Enemy) item).extraStat = extraStat;
                        if (((Enemy) item).state == 3 && ((Enemy) item).hp > 0) {
                            ((Enemy) item).state = 0;
                            addMessage(new TextRow("", ((Enemy) item).name + strings[89]));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setTradeFlag(int item, int flag, short s) {
        if (player.id == item) {
            // Any flag other than 1 clears the flag.
            player.flagged = flag == 1;
            player.flagValue = s;
        } else {
            for (int i = 0, n = entities.size(); i < n; ++i) {
                Actor s2 = (Actor) entities.elementAt(i);
                if (s2.type == 0 && s2.id == item) {
                    ((Enemy) s2).flagged = flag == 1;
                    s2.flagValue = s;
                    break;
                }
            }
        }
    }

    public final void promptInteraction(short value) {
        Enemy target;
        if ((target = (Enemy) findByCode((int) value)) != null) {
            GameCanvas.showConfirm(target.name + strings[81],
                    new OpenListener(this, value, true),
                    new OpenListener(this, value, false));
        }
    }

    public final void showPlayerTrade(short value) {
        Enemy entity = (Enemy) findByCode((int) value);
        String message = strings[77];
        // The generic message is used when the id is the player's own or is not found.
        if (value != player.id && entity != null) {
            message = entity.name + strings[98];
        }
        addMessage(new TextRow("", message));
        resetTradeState();
        PageScreen.getInstance().setData(0, true, new byte[]{8});
        PageScreen.getInstance().setGrid(108, 90, 6, 6, 18, 18);
        PageScreen.getInstance().show();
    }

    public final void showLeaveMessage(short value) {
        String name = "";
        Enemy ent = (Enemy) findByCode((int) value);
        if (ent != null) {
            name = ent.name;
        }
        addMessage(new TextRow("", name + strings[99]));
        resetTradeState();
    }

    public final void handleGroundItemUpdate(short value, DataReader p, byte type) {
        try {
            if (type == 0) {
                Unit item;
                (item = new Unit()).mode = p.input.readByte();
                item.defense = (item.level = p.input.readShort());
                item.templateId = p.input.readShort();
                item.bonusLevel = p.input.readByte();
                item.ammo = p.input.readByte();
                item.health = p.input.readShort();
                item.maxHealth = p.input.readShort();
                // The attribute count is read as a signed byte. A count of zero or a negative
                // value adds no attributes.
                byte len = p.input.readByte();
                for (byte i = 0; i < len; ++i) {
                    StatValue e = new StatValue((short) p.input.readUnsignedByte(), p.input.readShort());
                    item.effects.addElement(e);
                }

                item.group = p.input.readByte();
                item.weapon = p.input.readByte();
                item.tier = p.input.readByte();
                item.unitType = p.input.readByte();
                item.active = true;
                if (value == player.id) {
                    int index;
                    // The item is toggled: if an equal entry is already listed, this packet
                    // removes it instead of adding a second copy. A repeated packet therefore
                    // undoes the first one.
                    if ((index = Enemy.indexOf(player.history, item)) == -1) {
                        player.history.addElement(item);
                    } else {
                        player.history.removeElementAt(index);
                    }
                } else {
                    // For anyone other than the local player, the update applies only when that
                    // entity is known. Otherwise the fields are still read but then dropped.
                    if ((Enemy) findByCode((int) value) != null) {
                        int index2;
                        if ((index2 = Enemy.indexOf(player.queue, item)) == -1) {
                            player.queue.addElement(item);
                        } else {
                            player.queue.removeElementAt(index2);
                        }
                    }
                }
            } else if (type == 1) {
                Record inv = new Record();
                inv.slot = p.input.readByte();
                // The slot indexes MapUnit.records directly. A slot outside that table throws, and
                // the catch below prints the exception and stops the update.
                inv.kind = MapUnit.records[inv.slot].kind;
                inv.count = p.input.readShort();
                if (value == player.id) {
                    // Only the local player's running total grows. The type 2 branch resets that
                    // total to zero.
                    MapUnit.records[inv.slot].total += inv.count;
                    addOrStackEntry(player.history, inv);
                } else {
                    addOrStackEntry(player.queue, inv);
                }
            } else if (type == 2) {
                byte sub = p.input.readByte();
                if (value == player.id) {
                    MapUnit.records[sub].total = 0;
                    clearPurchaseIndicator(player.history, (int) sub);
                } else {
                    clearPurchaseIndicator(player.queue, (int) sub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addOrStackEntry(Vector main, Record entry) {
        for (int i = 0, n = main.size(); i < n; ++i) {
            Record existing;
            // Entries are matched by the kind stored in MapUnit.records for the incoming slot.
            // Elements that are not Records, such as SubItems sharing the vector, are skipped.
            if ((main.elementAt(i) instanceof Record) && (existing = (Record) main.elementAt(i)).kind == MapUnit.records[entry.slot].kind) {
                // This stacks onto the existing entry: for example, a count of 3 plus an incoming
                // 5 becomes 8. When nothing matches, the incoming Record itself is appended
                // instead.
                existing.count += entry.count;
                return;
            }
        }
        main.addElement(entry);
    }

    /**
     * Removes the first Record whose recordId matches MapUnit.records[id], then returns at once so
     * the cached size never goes stale. records must be set and id must be in range.
     */
    private static void clearPurchaseIndicator(Vector list, int id) {
        int s = list.size();
        for (int i = 0; i < s; i++) {
            Object o = list.elementAt(i);
            if (o instanceof Record) {
                Record rr = (Record) o;
                if (rr.kind == MapUnit.records[id].kind) {
                    list.removeElement(rr);
                    return;
                }
            }
        }
    }

     public static void showMainMenu() {
        // Only the page of type 8 gets the start button.
        if (PageScreen.screenTypes[PageScreen.selectedIndex] == 8)
            PageScreen.getInstance().button = new MenuItem(strings[0], new StartAction());
    }

    public final void showResetPrompt() {
        resetTradeState();
        GameCanvas.showMessage(strings[34], false);
    }

    public final void resetAndNotify() {
        resetTradeState();
        GameCanvas.showMessage(strings[161]);
    }

    /**
     * Clears both offers of the exchange with another player (the own in history, the other's in
     * queue) and resets usage counters, then shows the world in place of the exchange tab (the
     * page screen of type 8) if that is showing.
     */
    private void resetTradeState() {
        player.history.removeAllElements();
        player.queue.removeAllElements();
        // records may be unset; usage counters are reset only when it exists.
        if (MapUnit.records != null) {
            for (int i = 0; i < MapUnit.records.length; i++) {
                MapUnit.records[i].uses = 0;
            }
        }
        if (GameCanvas.currentScreen == PageScreen.getInstance() && PageScreen.screenTypes[PageScreen.selectedIndex] == 8) {
            show();
        }
    }

    // Copies the items whose catalog category is 0.
    private static Vector copyAvailableItems(Vector parent) {
        Vector v = new Vector();
        for (int i = 0; i < parent.size(); i++) {
            ItemInfo ref = (ItemInfo) parent.elementAt(i);
            // Every id must exist in the catalog, since the result is dereferenced. The category
            // comes from the catalog entry, and the count and state come from the list entry.
            ItemDef realItem = GameResources.findEntity(ref.id);
            if (realItem.category == 0) {
                // Clones keep later count merges from changing MapUnit's lists.
                ItemInfo clone = new ItemInfo(ref.id);
                ItemInfo.copy(ref, clone);
                v.addElement(clone);
            }
        }
        return v;
    }

    // ==============================================================================
    // Trade Offer / ItemInfo List Popups
    // ==============================================================================
    public static void prepareTradeOffer(short x, byte dun) {
        PageScreen.getInstance().pivotZ = x;
        Vector v = new Vector();
        PageScreen.slotFlagC = dun;
        
        if (dun == 0)
            v = copyAvailableItems(MapUnit.pendingItems);
         else if (dun == 1)
            v = copyAvailableItems(MapUnit.pendingTraps);
         else {
            // Unified mode: Copy both lists and merge stacks
            int s1 = MapUnit.pendingItems.size();
            int s2 = MapUnit.pendingTraps.size();
            
            for (int i = 0; i < s1; i++) {
                ItemInfo ref = (ItemInfo)MapUnit.pendingItems.elementAt(i);
                ItemDef realItem = GameResources.findEntity(ref.id);
                if (realItem.category == 0) {
                    ItemInfo clone = new ItemInfo(ref.id);
                    ItemInfo.copy(ref, clone);
                    v.addElement(clone);
                }
            }
            // Traps are merged by id into any stack already copied, adding to the clone's count.
            // Only unmatched traps are checked against the catalog category. For example, items
            // 7×2 and traps 7×3 give one stack of 7×5.
            for (int i = 0; i < s2; i++) {
                ItemInfo ref = (ItemInfo)MapUnit.pendingTraps.elementAt(i);
                boolean merged = false;
                for (int j = 0; j < v.size(); j++) {
                    ItemInfo check = (ItemInfo)v.elementAt(j);
                    if (check.id == ref.id) {
                        check.count += ref.count;
                        merged = true;
                    }
                }
                if (!merged) {
                    ItemDef realItem = GameResources.findEntity(ref.id);
                    if (realItem.category == 0) {
                        ItemInfo clone = new ItemInfo(ref.id);
                        ItemInfo.copy(ref, clone);
                        v.addElement(clone);
                    }
                }
            }
        }
        
        for (int i = 0; i < v.size(); i++) {
            ItemInfo origItem = (ItemInfo) v.elementAt(i);
            ItemInfo clonedItem = origItem;
            PageScreen.getInstance().itemList.addElement(clonedItem);
        }
        
        // Action 21 opens the page, and the title is set after it is shown.
        sendActionPacket(0, false, new byte[]{21});
        PageScreen.getInstance().title = strings[144];
    }

    public static void prepareSellOffer(short x, byte cm) {
           PageScreen.getInstance().pivotZ = x;
         Vector v = new Vector();
         
         PageScreen.slotFlagD = cm;
         if (cm == 0) {
              // Modes 0 and 1 list the live ItemInfo objects, not copies, so changes made through
              // unitList reach MapUnit's lists. Unified mode works on clones and, unlike
              // prepareTradeOffer, applies no category filter.
              v = MapUnit.pendingItems;
         } else if (cm == 1) {
              v = MapUnit.pendingTraps;
         } else {
              // Unified mode: Copy both lists and merge stacks
              int s1 = MapUnit.pendingItems.size();
              int s2 = MapUnit.pendingTraps.size();
              
              for (int i = 0; i < s1; i++) {
                   ItemInfo ref = (ItemInfo)MapUnit.pendingItems.elementAt(i);
                   ItemInfo clone = new ItemInfo(ref.id);
                   ItemInfo.copy(ref, clone);
                   v.addElement(clone);
              }
              for (int i = 0; i < s2; i++) {
                   ItemInfo ref = (ItemInfo)MapUnit.pendingTraps.elementAt(i);
                   boolean merged = false;
                   for (int j = 0; j < v.size(); j++) {
                        ItemInfo check = (ItemInfo)v.elementAt(j);
                        if (check.id == ref.id) {
                             check.count += ref.count;
                             merged = true;
                        }
                   }
                   if (!merged) {
                        ItemInfo clone = new ItemInfo(ref.id);
                        ItemInfo.copy(ref, clone);
                        v.addElement(clone);
                   }
              }
         }
         
         // Add all elements to unitList
         int size = v.size();
         for (int i = 0; i < size; ++i) {
              ItemInfo origItem = (ItemInfo)v.elementAt(i);
              ItemInfo clonedItem = origItem;
              PageScreen.getInstance().unitList.addElement(clonedItem);
         }
         
         sendActionPacket(0, false, new byte[]{25});
    }

       public static void openItemRangeDialog(byte ty, byte ty2, short lvl, byte psn, byte lmr, byte subMode) {
        // The list is cleared first, so only this dialog's entries appear.
        PageScreen.getInstance().itemList.removeAllElements();
        PageScreen.getInstance().pivotZ = 1000;
        PageScreen.level = ty;
        PageScreen.levelByte = ty2;
        PageScreen.getInstance();
        PageScreen.coins = psn;
        PageScreen.slotIndexByte = lmr;
        
        Vector v = new Vector();
        PageScreen.slotFlagB = subMode;
        if (subMode == 0) {
            v = MapUnit.pendingItems;
        } else if (subMode == 1) {
            v = MapUnit.pendingTraps;
        } else {
            // Unified mode: Copy both lists and merge stacks
            int s1 = MapUnit.pendingItems.size();
            int s2 = MapUnit.pendingTraps.size();
            
            for (int i = 0; i < s1; i++) {
                ItemInfo ref = (ItemInfo)MapUnit.pendingItems.elementAt(i);
                ItemInfo clone = new ItemInfo(ref.id);
                ItemInfo.copy(ref, clone);
                v.addElement(clone);
            }
            for (int i = 0; i < s2; i++) {
                ItemInfo ref = (ItemInfo)MapUnit.pendingTraps.elementAt(i);
                boolean merged = false;
                for (int j = 0; j < v.size(); j++) {
                    ItemInfo check = (ItemInfo)v.elementAt(j);
                    if (check.id == ref.id) {
                        check.count += ref.count;
                        merged = true;
                    }
                }
                if (!merged) {
                    ItemInfo clone = new ItemInfo(ref.id);
                    ItemInfo.copy(ref, clone);
                    v.addElement(clone);
                }
            }
        }
        
        // Filter items by id range
        int size = v.size();
        for (int i = 0; i < size; ++i) {
            ItemInfo item = (ItemInfo) v.elementAt(i);
            // The range is inclusive and covers six ids: lvl = 10 accepts 10 to 15. lvl + 5 is int
            // arithmetic, so it cannot wrap at the short limit.
            if (item.id >= lvl && item.id <= lvl + 5) {
                PageScreen.getInstance().itemList.addElement(item);
            }
        }
        
        // With nothing in range only an alert is shown, and the dialog stays closed.
        if (PageScreen.getInstance().itemList.size() == 0) {
            GameCanvas.showMessage(strings[119]);
        } else {
            sendActionPacket(0, false, new byte[]{32});
            // lmr chooses the word after strings[75], and ty2 is appended after a space.
            PageScreen.getInstance().title = new StringBuffer(strings[75]).append(lmr == 0 ? strings[23] : strings[128]).append(" ").append(ty2).toString();
            GameCanvas.currentScreen.update();
        }
    }

    public static void requestItemAction(short catalogIdx) {
        PageScreen.getInstance().pivotZ = catalogIdx;
        sendActionPacket(0, false, new byte[]{26});
        PageScreen.getInstance().title = strings[173];
        GameCanvas.currentScreen.update();
    }

    // ==============================================================================
    // Data Synchronization / Connection Packets
    // ==============================================================================
    public static void readInventoryList(DataReader dis) {
        MapUnit.pendingEvents.removeAllElements();
        try {
            // The count is a signed byte, so there are at most 127 entries. A read error keeps the
            // entries read so far.
            byte len = dis.input.readByte();
            for (int i = 0; i < len; ++i) {
                ItemInfo it = new ItemInfo();
                it.key = dis.input.readShort();
                // The item id is a single byte in this packet.
                it.id = dis.input.readByte();
                it.count = dis.input.readShort();
                MapUnit.pendingEvents.addElement(it);
            }
            
        } catch (Exception e) {}
   
        PageScreen.getInstance();
        if (GameCanvas.currentScreen == PageScreen.getInstance() && 
            PageScreen.selectedIndex == 0) {
            PageScreen.getInstance().rebuildMenu();
            PageScreen.getInstance().needsRedraw = false;
        }
    }

    public static void readTradeItems(DataReader dis) throws IOException {
        // A fresh Vector replaces the stored list rather than clearing it, so anyone holding the
        // old Vector keeps its contents.
        Vector pendingItems = new Vector();
        pendingItems.removeAllElements();
        short len = dis.input.readShort();
        for (int i = 0; i < len; ++i) {
            ItemInfo item = new ItemInfo();
            item.key = dis.input.readShort();
            // ItemInfo ids are shorts in this packet.
            item.id = dis.input.readShort();
            item.count = dis.input.readShort();
            pendingItems.addElement(item);
        }
        
        // The category byte is optional; without it the list goes to pendingItems. Any nonzero
        // value selects pendingTraps.
        byte cm = 0;
        try {
            cm = dis.input.readByte();
        } catch (Exception e) {}
        
        if (cm == 0) {
            MapUnit.pendingItems = pendingItems;
        } else {
            MapUnit.pendingTraps = pendingItems;
        }
        
        if (GameCanvas.currentScreen == PageScreen.getInstance()) {
            if (PageScreen.screenTypes[PageScreen.selectedIndex] == 26) {
                PageScreen.getInstance().filterItems(true, 1, cm);
            }
            if (PageScreen.screenTypes[PageScreen.selectedIndex] == 0) {
                MenuScreen.getInstance();
                MenuScreen.openScreen(0);
            }
        }
    }

    /**
     * Shows a message dialog with the given text.
     */
    public static void showTextMessage(String text) {
        GameCanvas.showMessage(text, false);
        PageScreen.getInstance();
        PageScreen.clearRecent();
    }

    /**
     * Moves or clears the entity whose id is read from the packet.
     */
    public final void updateSpriteState(DataReader dis) {
        try {
            short code = dis.input.readShort();
            byte flag = dis.input.readByte();
            int listSize = entities.size();
            for (int i = 0; i < listSize; i++) {
                // Only the first entity with a matching id is handled, and the method returns
                // after it whatever the flag.
                Actor ce = (Actor)entities.elementAt(i);
                if (ce.id == code) {
                    if (flag == 1) {
                        // Subtraction binds before the shift, so this is (x - 5) * 2. For x = 30
                        // and y = 5 the pair starts at (50, 0).
                        int dx = ce.x - 5 << 1;
                        int dy = ce.y - 5 << 1;
                        int tmp = (10);
                        // Both values are halved until each lies within -10..10. (50, 0) becomes
                        // (25, 0), then (12, 0), then (6, 0). Negative values round down, so -50
                        // ends at -7. The loop always stops because repeated shifts head to 0 or
                        // -1.
                        while (dx > tmp || dy > tmp || dx < -tmp || dy < -tmp) {
                            dx >>= 1;
                            dy >>= 1;
                        }
                        ((UnitState)ce).setOffset(dx, dy);
                        ce.moved = true;
                        return;
                    }
                    if (flag == 0) {
                        ce.clear();
                        // Clearing the local player's own sprite also closes the active menu and
                        // calls useSkill(0, 0). This happens only while debugMode is
                        // set and the client is connected.
                        if (ce.id == player.id && debugMode && connected) {
                            GameCanvas.activeDialog = null;
                            useSkill(0, 0);
                            return;
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {}
    }

    public final void applyCombatEffect(DataReader dis) {
        try {
            short targetId = dis.input.readShort();
            byte targetType = dis.input.readByte();
            byte effectId = dis.input.readByte();
            short value = dis.input.readShort();
            byte sourceType = dis.input.readByte();
            byte flag = dis.input.readByte();
            byte extra = -1;
            // The last byte is optional. When the packet ends early, extra stays -1 and the
            // durations below fall back to their defaults.
            try { extra = dis.input.readByte(); } catch (Exception e) {}
            int listSize = entities.size();
            for (int i = 0; i < listSize; i++) {
                Actor ce = (Actor)entities.elementAt(i);
                if (ce.id == targetId) {
                    // Flag values outside -1..4 only consume the packet.
                    switch (flag) {
                        case -1:
                            addFloatText("-".concat(String.valueOf(value)), 1, ce.x, ce.y - 40, 0, -1);
                            // targetType picks the cast. A mismatch throws ClassCastException,
                            // which the outer catch discards.
                            if (targetType == 1) {
                                ((UnitState)ce).hp -= value;
                                if (((UnitState)ce).hp <= 0) {
                                    ((UnitState)ce).dead = true;
                                    return;
                                }
                                
                            } else {
                                ((Enemy)ce).hp -= value;
                                if (((Enemy)ce).hp <= 0) {
                                    ((Enemy)ce).state = 3;
                                    return;
                                }
                            }
                            break;
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            // The shield absorbs only when sourceType is 7 and value is positive.
                            // The target is cast to Enemy whatever targetType says, and the shield
                            // never goes below 0.
                            if (sourceType == 7 && value > 0) {
                                addFloatText("-".concat(String.valueOf(value)), 3, ce.x, ce.y - 40, 0, -1);
                                Enemy ent = (Enemy)ce;
                                ent.shield -= value;
                                if (ent.shield <= 0) {
                                    ent.shield = 0;
                                } else {
                                    return;
                                }
                            }
                            break;
                        case 3:
                            if (sourceType == 4) {
                                ce.hidden = true;
                                // extra counts seconds, so extra = 5 gives now + 5000 ms. A
                                // missing or non-positive extra gives 3000 ms, and a byte caps it
                                // at 127 s.
                                ce.expireTime = System.currentTimeMillis() + (extra > 0 ? extra * 1000 : 3000);
                                Effect2 eff = new Effect2(ce.x, ce.y, 19);
                                eff.setDuration(extra > 0 ? extra : 3);
                                ce.addEffect(eff);
                            }
                            break;
                        case 4:
                            if (sourceType == 4) {
                                Effect2 eff2 = new Effect2(ce.x, ce.y, 22);
                                // The default duration here is 36, not the 3 used by case 3.
                                eff2.setDuration(extra > 0 ? extra : 36);
                                ce.addEffect(eff2);
                                ce.startTime = System.currentTimeMillis();
                                // The fields cross over: effectId takes the packet's value and
                                // effectLevel takes its effect byte.
                                ce.effectId = (short)value;
                                ce.effectLevel = (short)effectId;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }
        } catch (Exception e) {}
    }

    public final void showThreeOptions(byte[] data) {
        GameCanvas.activeDialog = null;
        Vector items = new Vector();
        for (int i = 0; i < 3; i++) {
            // Labels count from 1, while OptionAction2 gets the 0-based index.
            items.addElement(new MenuItem(new StringBuffer(strings[147]).append(i + 1).toString(), new OptionAction2(this, i, data)));
        }
        GameCanvas.popupMenu.setItems(items, 3);
    }

    public static void readPlayerList(DataReader dis, int flag, String title) {
        try {
            Vector list = new Vector();
            short listSize =dis.input.readShort();
            for (int i = 0; i < listSize; i++) {
                Enemy enemy = new Enemy();
                enemy.name = dis.input.readUTF();
                enemy.level = dis.input.readByte();
                enemy.animState = 0;
                enemy.rank = dis.input.readByte();
                enemy.flags = 0;
                byte unitCount = dis.input.readByte();
                Vector units = new Vector();
                for (int u = 0; u < unitCount; u++) {
                    Unit unit = new Unit();
                    // slotCount ends up holding the last unit's slot; with no units it is left as
                    // constructed.
                    enemy.slotCount = unit.slot = dis.input.readByte();
                    unit.templateId = dis.input.readShort();
                    unit.ammo = dis.input.readByte();
                    unit.bonusLevel = dis.input.readByte();
                    units.addElement(unit);
                }
                
                enemy.score = dis.input.readShort();
                enemy.tier = dis.input.readByte();
                
                // Flags 3, 4, 7 and 8 carry a long expiry, an int countdown and an owner byte, and
                // flag 7 adds two more ints. The flag must match the sender's, or every later
                // field shifts.
                if (flag == 3 || flag == 4 || flag == 7 || flag == 8) {
                    enemy.expiry = dis.input.readLong();
                    enemy.countdown = dis.input.readInt();
                    enemy.owner = dis.input.readByte();
                    
                    if (flag == 7) {
                        enemy.statCurrent = dis.input.readInt();
                        enemy.statMax = dis.input.readInt();
                    }
                }
                
                enemy.setUnits(units);
                list.addElement(enemy);
            }
            
            // An empty list leaves the screen untouched. Flag 0 only stores the list for later,
            // flags 1, 3, 4, 6, 7 and 8 show it, and other flags parse it and drop it.
            if (list.size() > 0) {
                if (flag == 0) {
                    ItemListScreen.getInstance().pending = list;
                } else if (flag == 1 || flag == 3 || flag == 4 || flag == 6 || flag == 7 || flag == 8) {
                    ItemListScreen.getInstance().configure(list, flag, title);
                    ItemListScreen.getInstance().show();
                    GameCanvas.currentScreen.update();
                }
            }
        } catch (Exception e) {
            new StringBuffer(strings[136]).append(e.toString());
        }
    }

    /**
     * Reads a trade packet: either a list of players to trade with, or the
     * units and items offered by a player.
     */
    public final void readTradeOffer(DataReader dis) {
        try {
            Vector menuItems = new Vector();
            byte type = dis.input.readByte();
            byte subType = dis.input.readByte();
            byte subType2 = dis.input.readByte();
            
            // Types other than 0 and 1 read only the three header bytes.
            switch (type) {
                case 0:
                    // Type 0 lists players to trade with. The local player is left out, and the
                    // menu is shown only if someone remains.
                    byte playerCount = dis.input.readByte();
                    for (int i = 0; i < playerCount; i++) {
                        String name = dis.input.readUTF();
                        short playerId = dis.input.readShort();
                        if (playerId != player.id) {
                            menuItems.addElement(new MenuItem(name, new TradeAction(this, subType, subType2, playerId)));
                        }
                    }
                    GameCanvas.activeDialog = null;
                    if (menuItems.size() > 0) {
                        GameCanvas.popupMenu.setItems(menuItems, 3);
                    }
                    break;
                case 1:
                    
                    GameCanvas.activeDialog = null;
                    // buildingTypes is refilled with both Unit and PendingItem entries.
                    PageScreen.getInstance().buildingTypes.removeAllElements();
                    byte unitCount = dis.input.readByte();
                    short ownerId = dis.input.readShort();
                    for (int i = 0; i < unitCount; i++) {
                        Unit unit = new Unit();
                        Unit u = unit;
                        unit.slot = dis.input.readByte();
                        u.level = dis.input.readShort();
                        u.templateId = dis.input.readShort();
                        u.bonusLevel = dis.input.readByte();
                        u.cost = dis.input.readInt();
                        u.ammo = dis.input.readByte();
                        u.health = dis.input.readShort();
                        u.costA = dis.input.readByte();
                        u.costB = dis.input.readByte();
                        
                        u.effects.removeAllElements();
                        byte effectCount = dis.input.readByte();
                        for (byte e = 0; e < effectCount; e++) {
                            StatValue eff = new StatValue((short)dis.input.readUnsignedByte(), dis.input.readShort());
                            u.effects.addElement(eff);
                        }
                        
                        u.group = dis.input.readByte();
                        u.weapon = dis.input.readByte();
                        u.mode = dis.input.readByte();
                        u.tier = dis.input.readByte();
                        u.unitType = dis.input.readByte();
                        u.special = dis.input.readByte();
                        u.customName = dis.input.readUTF();
                        
                        // For the local player's own offer, the roster units of the same level are
                        // listed instead of the parsed copies. flagA and cost are therefore set on
                        // the roster entries themselves.
                        if (player.id == ownerId) {
                            int enemyRosterLen = Enemy.inventory.size();
                            for (int j = 0; j < enemyRosterLen; j++) {
                                Unit enemyUnit = (Unit)Enemy.inventory.elementAt(j);
                                if (enemyUnit.level == u.level) {
                                    enemyUnit.cost = u.cost;
                                    enemyUnit.flagA = true;
                                    PageScreen.getInstance().buildingTypes.addElement(enemyUnit);
                                }
                            }
                        } else {
                            PageScreen.getInstance().buildingTypes.addElement(u);
                        }
                    }
                    
                    byte extraSlotCount = dis.input.readByte();
                    for (int i = 0; i < extraSlotCount; i++) {
                        PendingItem pi = new PendingItem();
                        pi.itemId = dis.input.readShort();
                        pi.itemType = dis.input.readShort();
                        pi.amount = dis.input.readInt();
                        PageScreen.getInstance().buildingTypes.addElement(pi);
                    }
                    
                    PageScreen.getInstance().pivotX = subType;
                    PageScreen.getInstance().pivotY = subType2;
                    
                    // An own offer opens action 23 even when empty. Another player's offer opens
                    // action 24 only when something is listed, and remembers the owner in
                    // selectedId.
                    if (player.id == ownerId) {
                        sendActionPacket(0, true, new byte[]{23});
                    } else if (PageScreen.getInstance().buildingTypes.size() > 0) {
                        PageScreen.getInstance().focusIndex = ownerId;
                        sendActionPacket(0, true, new byte[]{24});
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the action data to the page screen and shows it.
     */
    public static void sendActionPacket(int mode, boolean modeFlag, byte[] dir) {
        PageScreen.getInstance().setData(mode, modeFlag, dir);
        PageScreen.getInstance().show();
    }

    /**
     * Reads an item listing update and adds the entry to, or removes it from,
     * the page screen's list, adjusting the local item counts.
     */
    public static void readItemUpdate(DataReader dis) {
        try {
            // Layout: a boolean add flag, a short slot, an int only when adding, a byte list id,
            // then a short target id only when the list id is not 0.
            boolean isAdd = dis.input.readBoolean();
            short slot = dis.input.readShort();
            int additionalSlot = 0;
            if (isAdd) {
                additionalSlot = dis.input.readInt();
            }
            byte listId = dis.input.readByte();
            if (listId == 0) {
                // List 0 works on roster units. Adding records the price in cost and lists the
                // unit; removing zeroes cost and unlists it. A slot not found in the roster is
                // ignored without an alert.
                Unit unit = findById(Enemy.inventory, slot);
                if (unit != null) {
                    unit.flagA = isAdd;
                    if (isAdd) {
                        unit.cost = additionalSlot;
                        PageScreen.getInstance().buildingTypes.addElement(unit);
                        GameCanvas.showMessage(strings[160]);
                    } else {
                        unit.cost = 0;
                        PageScreen.getInstance().buildingTypes.removeElement(unit);
                        GameCanvas.showMessage(strings[101]);
                    }
                }
            } else {
                short targetId = dis.input.readShort();
                if (!isAdd) {
                    int size = PageScreen.getInstance().buildingTypes.size();
                    // Only the first listing with this id is returned to stock. The break also
                    // keeps the cached size valid after the removal.
                    for (int i = 0; i < size; i++) {
                        if (!(PageScreen.getInstance().buildingTypes.elementAt(i) instanceof PendingItem)) {
                            continue;
                        }
                        PendingItem pi = (PendingItem)PageScreen.getInstance().buildingTypes.elementAt(i);
                        if (pi.itemId == slot) {
                            PageScreen.getInstance().buildingTypes.removeElement(pi);
                            ItemInfo local = ItemInfo.find(pi.itemType);
                            // Returning a listing adds one to the local stack matched by
                            // pi.itemType, or starts a new stack of 1 in pendingItems.
                            if (local != null) {
                                local.count++;
                            } else {
                                local = new ItemInfo();
                                local.key = pi.itemId;
                                local.id = pi.itemType;
                                local.count = 1;
                                MapUnit.pendingItems.addElement(local);
                            }
                            break;
                        }
                    }
                } else {
                    ItemInfo it = ItemInfo.findByKey(slot);
                    if (it != null) {
                        // Listing takes one from the stack, and an emptied stack leaves
                        // pendingItems. A key with no local item lists nothing.
                        it.count--;
                        if (it.count <= 0) {
                            MapUnit.pendingItems.removeElement(it);
                        }
                        PendingItem pi = new PendingItem(it.key);
                        pi.itemType = targetId;
                        pi.amount = additionalSlot;
                        PageScreen.getInstance().buildingTypes.addElement(pi);
                    }
                }
            }
            GameCanvas.currentScreen.update();
        } catch (Exception e) {
            new StringBuffer(strings[140]).append(e.toString());
        }
    }

    /**
     * Removes a listed unit or item entry, notifying the local player when the
     * entry was theirs, and refreshing the list if it is showing.
     */
    public final void removeItemEntry(short itemId, short playerId, byte type) {
        // The owner is alerted even when no entry matches.
        if (player.id == playerId) {
            GameCanvas.showMessage(strings[15]);
        }
        int size = PageScreen.getInstance().buildingTypes.size();
        for (int i = 0; i < size; i++) {
            // Units are matched by level and only when type is 0. PendingItems are matched by
            // itemId for any type.
            if (type == 0 && PageScreen.getInstance().buildingTypes.elementAt(i) instanceof Unit) {
                if (((Unit)PageScreen.getInstance().buildingTypes.elementAt(i)).level == itemId) {
                    // Returning right after removal matters, since size was read before the loop
                    // and indices shift after removeElementAt.
                    PageScreen.getInstance().buildingTypes.removeElementAt(i);
                    
                    // The list is rebuilt only while the page screen of type 24 is showing.
                    if (PageScreen.getInstance() == GameCanvas.currentScreen && PageScreen.screenTypes[PageScreen.selectedIndex] == 24) {
                        PageScreen.getInstance().setItems(PageScreen.getInstance().buildBuildingTypeCells());
                    }
                    return;
                }
            } else if (PageScreen.getInstance().buildingTypes.elementAt(i) instanceof PendingItem && ((PendingItem)PageScreen.getInstance().buildingTypes.elementAt(i)).itemId == itemId) {
                PageScreen.getInstance().buildingTypes.removeElementAt(i);
                if (PageScreen.getInstance() == GameCanvas.currentScreen && PageScreen.screenTypes[PageScreen.selectedIndex] == 24) {
                    PageScreen.getInstance().setItems(PageScreen.getInstance().buildBuildingTypeCells());
                }
                return;
            }
        }
    }

    /**
     * Shows a Yes / No choice dialog with the received text when the dialog mode is 0.
     */
    public final void showConfirmDialog(DataReader dis) {
        try {
            byte mode = dis.input.readByte();
            String text = dis.input.readUTF();
            short objId = dis.input.readShort();
            
            // Mode 1 and other values only consume the packet. objId goes to both the confirm and
            // the cancel action.
            switch (mode) {
                case 0:
                    GameCanvas.showConfirm(new StringBuffer(String.valueOf(text)).append(strings[157]).toString(), new ObjectAnswerAction(this, objId, true), new ObjectAnswerAction(this, objId, false));
                    break;
                case 1:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void readEntryStrings(DataReader dis) throws IOException {
        byte entryCount = dis.input.readByte();
        // The three vectors grow together, so index i in each refers to the same entry. The count
        // is a signed byte.
        for (int i = 0; i < entryCount; i++) {
            scratchList.addElement(dis.input.readUTF());
            workList.addElement(dis.input.readUTF());
            auxList.addElement(dis.input.readUTF());
        }
    }

    /**
     * Sets the blink and chain flags for the given mode.
     */
    public static void setTradeMode(int i) {
        int idx = 0;
        // Values outside 0..3 leave both fields unchanged.
        switch (i) {
            case 0: 
                blinkTimer = 0; 
                chainCount = 1;
                if (Transition.entities != null) {
                    int s = Transition.entities.size();
                    for (idx = 0; idx < s; idx++)
                        Transition.entities.elementAt(idx);
                }
                break;
            case 1: 
            case 2: 
                blinkTimer = 1; 
                chainCount = 1; 
                break;
            case 3: 
                blinkTimer = 0; 
                chainCount = 0;
                if (Transition.entities != null) {
                    int s2 = Transition.entities.size();
                    for (idx = 0; idx < s2; idx++)
                        Transition.entities.elementAt(idx);
                }
                break;
        }
    }

    public final void showCategoryMenu() {
         Vector items = new Vector();
         String[] options = { strings[5], strings[178], strings[109], strings[143] };
         // CategoryAction receives the position 0..3 in the options array.
         for (int i = 0; i < 4; ++i)
              items.addElement(new MenuItem(options[i], new CategoryAction(this, i)));
         
         GameCanvas.popupMenu.setItems(items, 3);
    }

	public final void showItemList(short[] itemIds) {
		Vector entries = new Vector();
		int length = itemIds.length;

		int i;
		for (i = 0; i < length; ++i) {
			entries.addElement(new GridCell("", new ItemAction(this, itemIds, i), itemIds, i));
		}

		GridDialog layout = GridDialog.getInstance();
		int width = GameCanvas.screenWidth - 40;
		int height = GameCanvas.screenHeight - 40 - BaseScreen2.lineHeight;
		// Cells are 20 pixels wide. With a 240-pixel screen the panel is 200 wide with 10 columns,
		// cellSize is (200 - 6) / 10 = 19 and each margin is (194 - 190) / 2 = 2.
		int columns = (GameCanvas.screenWidth - 40) / 20;
		layout.itemWidth = 20;
		layout.itemHeight = 20;
		layout.panelWidth = width;
		layout.panelHeight = height;
		layout.columns = columns;
		layout.cellSize = (layout.panelWidth - 6) / columns;
		layout.marginX = layout.marginY = (layout.panelWidth - 6 - layout.cellSize * columns) / 2;
		GridDialog panel = GridDialog.getInstance();
		panel.title = strings[181];
		panel.items = entries;
		// Adds one row for a partly filled last row, so the row count is items / columns rounded
		// up.
		if (panel.items.size() % panel.columns == 0) {
			i = 0;
		} else {
			i = 1;
		}

		// Scroll range is the row height total minus the visible height (panelHeight - 32),
		// clamped at 0. For example, 25 items in 10 columns make 3 rows.
		GridDialog.maxScroll = (panel.items.size() / panel.columns + i) * panel.cellSize - (panel.panelHeight - 32);
		if (GridDialog.maxScroll < 0) {
			GridDialog.maxScroll = 0;
		}

		GridDialog.getInstance().show();
	}

	public static void showEntryInfo(Entry entry) {
		InfoPanel panel = InfoPanel.getInstance();
		panel.title = entry.name.toUpperCase();
		panel.scroll = 0;
		panel.iconId = entry.iconId;
		panel.lines = new Vector();
		panel.category = entry.category;
		panel.lines.addElement(new StringBuffer(strings[20]).append(entry.level).toString());
		panel.lines.addElement(new StringBuffer(strings[93]).append(entry.grade).toString());
		panel.lines.addElement(new StringBuffer(strings[6]).append(GameCanvas.formatNumber(entry.price)).toString());
		panel.lines.addElement(new StringBuffer(strings[52]).append(entry.weight).toString());
		panel.lines.addElement(new StringBuffer(strings[74]).append(entry.durability).toString());
		panel.lines.addElement(new StringBuffer(strings[127]).append(entry.quantity).toString());
		panel.lines.addElement(new StringBuffer(strings[84]).append(entry.owner).toString());
		panel.nameColor = entry.nameColor;
		if (entry.hasDescription) {
			String[] wrapped;
			// Description lines are wrapped to the panel width minus 15 pixels and follow the
			// fixed stat lines.
			int lineCount = (wrapped = Fonts.fonts[0].wrap(entry.description, panel.width - 15)).length;

			for (int k = 0; k < lineCount; ++k) {
				String line = wrapped[k];
				panel.lines.addElement(line);
			}
		}

		panel.layout();
		InfoPanel.getInstance().show();
		GameCanvas.instance.repaint();
	}

	public static void showEnemyDetail(Enemy enemy) {
		PageScreen.getInstance().setData(0, false, new byte[]{1});
		PageScreen.profile = enemy;
		PageScreen.getInstance().show();
		PageScreen.getInstance().title = strings[134];
		GameCanvas.instance.repaint();
	}

	public final void addEffectEntry(String label, short id, short iconId, short x, short y, short width, short height, byte layer, byte mode) {
		Actor item;
		EffectUnit effect;
		int k;
		// Mode 1 entries are also upserted into effects. The effects list and the units list each
		// get their own EffectUnit object.
		if (mode == 1) {
			int effectCount = this.effects.size();
			k = 0;

			while (true) {
				if (k >= effectCount) {
					(effect = new EffectUnit()).label = label;
					effect.id = id;
					effect.groupId = id;
					effect.iconId = iconId;
					effect.x = x;
					effect.y = y;
					effect.width = width;
					effect.height = height;
					effect.layer = layer;
					effect.variant = mode;
					this.effects.addElement(effect);
					break;
				}

				// An existing entry matches only when it is a category-1 Building of type 2 with
				// the same id. A match is updated in place instead of adding a duplicate.
				if ((item = (Actor) this.effects.elementAt(k)) != null && item.type == 2 && ((Building) item).category == 1 && (effect = (EffectUnit) item).id == id) {
					effect.label = label;
					effect.id = id;
					effect.groupId = id;
					effect.iconId = iconId;
					effect.x = x;
					effect.y = y;
					effect.width = width;
					effect.height = height;
					effect.layer = layer;
					item.variant = mode;
					break;
				}

				++k;
			}
		}

		int unitCount = this.entities.size();

		for (k = 0; k < unitCount; ++k) {
			if ((item = (Actor) this.entities.elementAt(k)) != null && item.type == 2 && ((Building) item).category == 1 && (effect = (EffectUnit) item).id == id) {
				effect.label = label;
				effect.id = id;
				effect.groupId = id;
				effect.iconId = iconId;
				effect.x = x;
				effect.y = y;
				effect.width = width;
				effect.height = height;
				effect.layer = layer;
				item.variant = mode;
				return;
			}
		}

		(effect = new EffectUnit()).label = label;
		effect.id = id;
		effect.groupId = id;
		effect.iconId = iconId;
		effect.x = x;
		effect.y = y;
		effect.width = width;
		effect.height = height;
		effect.layer = layer;
		effect.variant = mode;
		this.entities.addElement(effect);
	}

	public final void updateMerchant(int id, int markerSprite, int x, int y, String shopName, int markerFrames, int totalSeconds, boolean open, byte markerOffset, byte style) {
		int size = this.entities.size();

		for (int k = 0; k < size; ++k) {
			Actor unit = (Actor) this.entities.elementAt(k);
			// Merchants are keyed by type 10 and id. A match is refreshed in place and only a new
			// id is appended.
			if (unit.type == 10 && ((Merchant) unit).id == id) {
				Merchant merchant = (Merchant) unit;
				merchant.id = (short) id;
				merchant.x = (short) x;
				merchant.y = (short) y;
				merchant.type = 10;
				merchant.shopName = shopName;
				// For example, 125 seconds is stored as 2 minutes and 5 seconds. startTime marks
				// the moment this countdown was received.
				merchant.minutes = totalSeconds / 60;
				merchant.seconds = totalSeconds % 60;
				merchant.open = open;
				merchant.startTime = System.currentTimeMillis();
				merchant.style = style;
				// A negative sprite removes any existing marker. Otherwise the marker is reused,
				// or created 16 pixels in from x and y plus markerOffset.
				if (markerSprite >= 0) {
					if (merchant.marker != null) {
						merchant.marker.status = 1;
						merchant.marker.spriteId = (short) markerSprite;
						merchant.marker.frameCount = (byte) markerFrames;
					} else {
						merchant.marker = new PathMarker(markerSprite, x + 16, y + 16 + markerOffset, markerFrames);
						GameCanvas.world.entities.addElement(merchant.marker);
					}
				} else if (merchant.marker != null) {
					GameCanvas.world.entities.removeElement(merchant.marker);
					merchant.marker = null;
				}

				return;
			}
		}

		this.entities.addElement(new Merchant(id, markerSprite, x, y, shopName, markerFrames, totalSeconds, open, markerOffset, style));
	}

	private static Actor createUnit(byte kind, short template, short id, short x, short y, byte mode, byte counter) {
		Actor unit = null;
		switch(kind) {
		case 0:
			// A counter of 0 or more makes a CounterUnit. A negative counter makes a plain Enemy.
			if (counter >= 0) {
				CounterUnit counterUnit = new CounterUnit();
				counterUnit.setCount(counter);
				unit = counterUnit;
			} else {
				unit = new Enemy();
			}
			break;
		case 1:
			if (template != 91 && template != 92) {
				if (template == 93) {
					unit = new ArcherUnit();
				} else if (template == 94) {
					unit = new CavalryUnit();
				} else if (template == 46) {
					unit = new ScoutUnit();
				} else if (template == 43) {
					unit = new MoveUnit(0);
				} else if (template == 36) {
					unit = new MoveUnit(1);
				} else if (template == 37) {
					unit = new MoveUnit(2);
				} else if (template == 38) {
					unit = new HealerUnit();
				} else if (template == 39) {
					unit = new GuardUnit();
				} else if (template == 82) {
					unit = new WallUnit();
				} else if (template == 83) {
					// The leader unit is also kept in activeOverlay, so the most recently created
					// one stays reachable.
					activeOverlay = new LeaderUnit();
					unit = activeOverlay;
				} else if (template == 84) {
					unit = new SiegeUnit();
				} else if (template == 113) {
					unit = new TerrainUnit(113);
				} else if (template == 115) {
					unit = new TerrainUnit(115);
				} else if (template == 116) {
					unit = new TerrainUnit(116);
				} else if (template == 117) {
					unit = new TerrainUnit(117);
				} else if (template >= 95 && template <= 112) {
					unit = new TerrainUnit(template);
				} else if (mode == 1) {
					unit = new TerrainUnit(template);
				} else {
					unit = new UnitState();
				}
			} else {
				unit = new ActionUnit();
			}
			break;
		case 2:
			unit = new Building();
			break;
		case 5:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		default:
			break;
		case 3:
			unit = new TrapUnit();
			break;
		case 4:
			unit = new GateUnit();
			break;
		case 6:
		case 7:
			unit = new RoadUnit();
			break;
		case 14:
			unit = new FlagUnit();
		}

		unit.setMode(mode);
		// Kind-1 templates 85 to 89 reach new UnitState() only when mode is not 1, which is what the
		// cast relies on.
		if (template >= 85 && template <= 89 && kind == 1) {
			((UnitState) unit).special = true;
		}

		unit.x = x;
		unit.y = y;
		unit.type = kind;
		unit.id = id;
		// homeX/homeY keep the spawn position after x and y change.
		unit.homeX = x;
		unit.homeY = y;
		unit.setTemplate(template);
		return unit;
	}

	public final void showImageDialog(byte[] data) {
		Image image = Image.createImage(data, 0, data.length);
		// The dialog is the image plus 35 by 60 pixels of border. It is centred and raised by one
		// line height, with the close button in a 20-pixel frame near the bottom.
		int width = image.getWidth() + 35;
		int height = image.getHeight() + 60;
		TextField2 frame = new TextField2(5, height - 26, width - 10, 20);
		frame.focused = true;
		TitledPanel.getInstance().configure(GameCanvas.centerX - width / 2, GameCanvas.centerY - height / 2 - BaseScreen2.lineHeight, width, height, strings[154], null);
		TitledPanel.getInstance().rightItem = new MenuItem(strings[48], new CloseAction(this, frame));

		TitledPanel.getInstance().child = new ImageView(frame, image, width);
		TitledPanel.getInstance().show();
	}

	private void handlePointer() {
		// Taps on the 80 x 20 strip at the top centre are ignored here.
		if (GameCanvas.isPointerIn(GameCanvas.centerX - 40, 0, 80, 20)) {
			return;
		}

		if (GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight)) {
			if (GameCanvas.pointerReleased) {
				int hintWidth = GameResources.softkeyImage.getWidth();
				int hintHeight = GameResources.softkeyImage.getHeight();
				if (GameCanvas.isPointerIn(GameCanvas.centerX - hintWidth / 2, GameCanvas.screenHeight - hintHeight - 20, hintWidth, hintHeight)) {
					// Hint buttons are touchSpacing pixels wide. MenuItem n presses key 1 + 2n, so
					// slot 2 sets keyStates[5].
					int slot = (GameCanvas.pointerX - (GameCanvas.centerX - hintWidth / 2)) / GameResources.touchRowHeight;
					GameCanvas.keyPressed[1 + (slot << 1)] = true;
					GameCanvas.pointerReleased = false;
					GameCanvas.pointerDown = false;
					return;
				}
			}

			// A short tap inside the minimap walks to the tapped tile
			if (GameCanvas.isPointerIn(this.lastMarker.x, this.lastMarker.y, viewWidth, viewHeight) && GameCanvas.pointerReleased) {
				int dragX = GameCanvas.pressX - GameCanvas.pointerX;
				// Only a tap counts as a minimap move: the pointer must have moved under 10 pixels
				// on both axes since the press.
				if (AngleUtil.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && AngleUtil.abs(dragX) < 10) {
					if (this.cursorSprite == null) {
						this.cursorSprite = new Particle(0, 0);
					}

					// One minimap pixel is one tile, so the pointer offset inside the minimap plus
					// minimapTargetX/minimapTargetY gives the target tile.
					this.cursorSprite.x = (short) (minimapTargetX + GameCanvas.pointerX - this.lastMarker.x);
					this.cursorSprite.y = (short) (minimapTargetY + GameCanvas.pointerY - this.lastMarker.y);
					this.player.path = null;
					// (tile << 4) + 2 is a pixel just inside the tile, used for the block and hit
					// checks.
					if (!Transition.isBlocked((this.cursorSprite.x << 4) + 2, (this.cursorSprite.y << 4) + 2) && !this.hitTest((this.cursorSprite.x << 4) + 2, (this.cursorSprite.y << 4) + 2)) {
						this.player.startX = this.player.x;
						this.player.startY = this.player.y;
						this.player.anchorX = this.player.x;
						this.player.anchorY = this.player.y;
						this.cursorState.radius = 8;
						this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, this.cursorSprite.x, this.cursorSprite.y);
						this.player.skippedSteps = 0;
						GameCanvas.pointerReleased = false;
						return;
					}
				}
			}

			if (GameCanvas.pointerReleased) {
				int worldX = cameraX + GameCanvas.pointerX;
				int worldY = cameraY + GameCanvas.pointerY;
				if (this.target != null) {
					if (this.target.type != 10) {
						int size = this.entities.size();

						for (int k = 0; k < size; ++k) {
							Actor unit;
							// The hit box spans 20 pixels either side of the unit's x and reaches
							// from about 60 pixels above its y to 20 below.
							if (AngleUtil.abs((unit = (Actor) this.entities.elementAt(k)).x - worldX) < 20 && AngleUtil.abs(unit.y - 20 - worldY) < 40) {
								GameCanvas.pointerReleased = false;
								// Tapping the unit that is already the target uses skill 5 instead
								// of reselecting it.
								if (this.target.id == unit.id) {
									// Here lifeCount / 100 == 3 means lifeCount is between 300 and
									// 399.
									if (unit instanceof Enemy && (this.player.health <= 0 || this.lifeCount / 100 == 3)) {
										if (((Enemy) this.target).actionId == -1) {
											this.showPlayerMenu();
											return;
										}

										this.useSkill(5, hotbarPage);
										return;
									}

									if (this.target.type != 2 || unit.type != 2) {
										this.useSkill(5, hotbarPage);
										return;
									}

									if (((Building) this.target).groupId == ((Building) unit).groupId) {
										if (((Building) unit).groupId != 4) {
											this.useSkill(5, hotbarPage);
											return;
										}

										if (((Building) this.target).subGroup == ((Building) unit).subGroup) {
											this.useSkill(5, hotbarPage);
											return;
										}

										if (unit.id != this.player.id) {
											this.target = unit;
											this.useSkill(5, hotbarPage);
											return;
										}
									}
								}

								if (unit.id != this.player.id) {
									// Units the current target mode protects are not selected
									int skip = 0;
									// Mode 1 allows only type-0 units that are inactive and
									// unmarked. Mode 2 allows only marked units. Modes 3 and 4
									// reject marked units and type-0 units of the player's clan or
									// party.
									if (colorIndex == 1) {
										if (unit.type == 0 && (!unit.inactive || unit.isMarked())) {
											skip = 1;
										}

										if (unit.type != 1 && unit.type == 0 && !unit.inactive) {
											skip = 1;
										}
									} else if (colorIndex == 2) {
										if (!unit.isMarked()) {
											skip = 1;
										}
									} else if (colorIndex == 3) {
										if (unit.type == 0 && unit.clanId == this.player.clanId || unit.isMarked()) {
											skip = 1;
										}
									} else if (colorIndex == 4 && (unit.type == 0 && unit.partyId == this.player.partyId || unit.isMarked())) {
										skip = 1;
									}

									if (skip == 0) {
										this.target = unit;
									}

									if (this.lifeCount == 29) {
										this.moveToTile(worldX, worldY);
									}
								}

								return;
							}
						}
					} else if (this.player.x >= this.posCol && this.player.x <= this.velX + 32 && this.player.y >= this.posRow && this.player.y <= this.velY + 32) {
						int size = this.entities.size();

						for (int k = 0; k < size; ++k) {
							Actor unit = (Actor) this.entities.elementAt(k);
							if (worldX >= unit.x + 2 && worldX <= unit.x + 30 && worldY >= unit.y && worldY <= unit.y + 30) {
								GameCanvas.pointerReleased = false;
								if (this.target.id != -1 && this.target.id == unit.id) {
									if (this.player.actionState == 0) {
										this.useSkill(5, hotbarPage);
									}
									return;
								}

								if (unit.id != this.player.id) {
									this.moveToTile(worldX, worldY);
								}
								return;
							}
						}
					}

					// A tap that hits no unit drops the target and falls through to a plain move.
					this.target = null;
				}

				this.moveToTile(worldX, worldY);
			}

		}
	}

	private void moveToTile(int worldX, int worldY) {
		int tileX = worldX / 16;
		int tileY = worldY / 16;
		// The block and hit checks use the raw pointer position in world pixels, while the path
		// uses the tile it falls in.
		if (!Transition.isBlocked(cameraX + GameCanvas.pointerX, cameraY + GameCanvas.pointerY) && !this.hitTest(cameraX + GameCanvas.pointerX, cameraY + GameCanvas.pointerY)) {
			if (this.cursorSprite == null) {
				this.cursorSprite = new Particle(0, 0);
			}

			this.cursorSprite.x = (short) tileX;
			this.cursorSprite.y = (short) tileY;
			GameCanvas.pointerReleased = false;
			// The start and anchor are reset to the current position, so the new path is walked
			// from where the player stands.
			this.player.startX = this.player.x;
			this.player.startY = this.player.y;
			this.player.anchorX = this.player.x;
			this.player.anchorY = this.player.y;
			this.cursorState.radius = 8;
			this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
			this.player.skippedSteps = 0;
		}
	}

	/**
	 * Unlike moveToTile, this sets no block or hit checks, leaves tapPending alone and sets a 100
	 * move delay.
	 */
	public final void setMoveTarget(int worldX, int worldY) {
		int tileX = worldX / 16;
		int tileY = worldY / 16;
		if (this.cursorSprite == null) {
			this.cursorSprite = new Particle(0, 0);
		}

		this.cursorSprite.x = (short) tileX;
		this.cursorSprite.y = (short) tileY;
		this.player.startX = this.player.x;
		this.player.startY = this.player.y;
		this.player.anchorX = this.player.x;
		this.player.anchorY = this.player.y;
		this.cursorState.radius = 8;
		this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
		this.player.skippedSteps = 0;
		tickCount = 100;
	}

	private static int distanceBetween(int x1, int y1, int x2, int y2) {
		return AngleUtil.abs(x1 - x2) + AngleUtil.abs(y1 - y2);
	}

	// Greedy grid search from the start tile to the end tile; the path is returned end-first,
	// each step packed as (column << 8) + row
	private short[] findPath(int startX, int startY, int endX, int endY) {
		int distance = AngleUtil.distance(startX << 4, startY << 4, endX << 4, endY << 4);
		if (distance <= 16) {
			return null;
		} else if (this.hitTest(endX, endY)) {
			return null;
		} else {
			// The search grid is a window into the map, shifted by these offsets, so every map
			// tile index below adds them back.
			cursorOffsetX = (byte) minimapX;
			cursorOffsetY = (byte) minimapY;
			int adjustedStartR = startX - cursorOffsetX;
			int adjustedStartC = startY - cursorOffsetY;
			int adjustedEndR = endX - cursorOffsetX;
			int adjustedEndC = endY - cursorOffsetY;

			int colorBufferSize = colorBuffers.length;
			for (int i = 0; i < colorBufferSize; i++) {
				for (int j = 0; j < colorBuffers[i].length; j++) {
					int index = (cursorOffsetY + j) * Transition.mapWidth + (cursorOffsetX + i);
					// Cells whose index runs past the tile array are skipped and keep their values
					// from the previous search.
					if (index < Transition.tileFlags.length - 1) {
						// Tile value 2 becomes -1 (wall). Every other tile becomes 0 (unvisited).
						if (Transition.tileFlags[index] == 2) {
							colorBuffers[i][j] = -1;
						} else {
							colorBuffers[i][j] = 0;
						}
					}
				}
			}

			short currentR = (short) adjustedStartR;
			short currentC = (short) adjustedStartC;
			int current_r = adjustedStartR;
			int current_c = adjustedStartC;

			if (current_r < 0 || current_r >= colorBuffers.length) return null;
			if (current_r < colorBuffers.length && current_c < colorBuffers[current_r].length) {
				// The start cell holds 1, so step counts begin at 2 and the backtrack below stops
				// when it reaches the start.
				colorBuffers[current_r][current_c] = 1;
			}

			short stepCount = 2;
			int len_r = colorBuffers.length;
			int len_c = colorBuffers[0].length;

			int iteration = 0;
			while (true) {
				// After 500 rounds without reaching the end the search gives up and sets
				// cameraMode to 1. If the previous state was 2, that state is saved and
				// editMode is raised.
				if (++iteration > 500) {
					if (cameraMode == 2) {
						pendingMode = cameraMode;
						editMode = true;
						iteration = 0;
					}
					cameraMode = 1;
					strings[165].concat(String.valueOf(iteration));
					return null;
				}

				int bestNr = -1;
				int bestNc = -1;

				// Every free neighbour is stamped with the current step count. The walk then moves
				// to the stamped neighbour with the smallest Manhattan distance to the end.
				if (current_r + 1 < len_r && colorBuffers[current_r + 1][current_c] == 0) {
					colorBuffers[current_r + 1][current_c] = (byte) stepCount;
					bestNr = current_r + 1;
					bestNc = current_c;
				}
				if (current_r - 1 >= 0 && colorBuffers[current_r - 1][current_c] == 0) {
					colorBuffers[current_r - 1][current_c] = (byte) stepCount;
					if (bestNr == -1 || distanceBetween(bestNr, bestNc, adjustedEndR, adjustedEndC) > distanceBetween(current_r - 1, current_c, adjustedEndR, adjustedEndC)) {
						bestNr = current_r - 1;
						bestNc = current_c;
					}
				}
				if (current_c + 1 < len_c && colorBuffers[current_r][current_c + 1] == 0) {
					colorBuffers[current_r][current_c + 1] = (byte) stepCount;
					if (bestNr == -1 || distanceBetween(bestNr, bestNc, adjustedEndR, adjustedEndC) > distanceBetween(current_r, current_c + 1, adjustedEndR, adjustedEndC)) {
						bestNr = current_r;
						bestNc = current_c + 1;
					}
				}
				if (current_c - 1 >= 0 && colorBuffers[current_r][current_c - 1] == 0) {
					colorBuffers[current_r][current_c - 1] = (byte) stepCount;
					if (bestNr == -1 || distanceBetween(bestNr, bestNc, adjustedEndR, adjustedEndC) > distanceBetween(current_r, current_c - 1, adjustedEndR, adjustedEndC)) {
						bestNr = current_r;
						bestNc = current_c - 1;
					}
				}

				boolean progressed = false;

				if (bestNr != -1) {
					progressed = true;
					current_r = bestNr;
					current_c = bestNc;
				} else {
					// With no free neighbour, the current cell is pushed far away so that any
					// frontier cell in the scan below wins.
					current_c = 1000;
					current_r = 1000;
				}

				// Any cell already reached that still touches a free cell can take over as the
				// current cell when its step count plus its distance to the end is lower.
				for (short i = 0; i < len_r; ++i) {
					for (short j = 0; j < len_c; ++j) {
						if (colorBuffers[i][j] > 1) {
							boolean hasFrontier = false;

							if (i + 1 < colorBuffers.length && colorBuffers[i + 1][j] == 0) {
								hasFrontier = true;
							} else if (i - 1 >= 0 && colorBuffers[i - 1][j] == 0) {
								hasFrontier = true;
							} else if (j + 1 < colorBuffers[i].length && colorBuffers[i][j + 1] == 0) {
								hasFrontier = true;
							} else if (j - 1 >= 0 && colorBuffers[i][j - 1] == 0) {
								hasFrontier = true;
							}

							if (hasFrontier) {
								int distStart = colorBuffers[i][j];
								int distEnd = distanceBetween(i, j, adjustedEndR, adjustedEndC);
								int distFront = distStart + distEnd;

								distStart = stepCount;
								distEnd = distanceBetween(current_r, current_c, adjustedEndR, adjustedEndC);
								int distThis = distStart + distEnd;

								if (distFront < distThis) {
									current_r = i;
									current_c = j;
									stepCount = colorBuffers[i][j];
									progressed = true;
								}
							}
						}
					}
				}

				if (current_r == adjustedEndR && current_c == adjustedEndC) {
					// Cells are bytes, so step counts of 127 or more cannot be stored and the path
					// is refused.
					if (stepCount >= 127) {
						return null;
					}
					break;
				}

				if (!progressed) {
					strings[4].concat(String.valueOf(bestNr));
					return null;
				}

				++stepCount;
			}

			int pathSize = 0;
			// Filled end-first. Each step moves to the neighbour whose count is one lower, until
			// the start cell is reached; the start cell itself is not stored.
			short[] R = new short[stepCount];
			while (true) {
				R[pathSize] = (short) ((current_r << 8) + current_c);
				if (current_r + 1 < len_r && colorBuffers[current_r + 1][current_c] == colorBuffers[current_r][current_c] - 1) {
					current_r = (short) (current_r + 1);
				}
				else if (current_r - 1 >= 0 && colorBuffers[current_r - 1][current_c] == colorBuffers[current_r][current_c] - 1) {
					current_r = (short) (current_r - 1);
				}
				else if (current_c + 1 < len_c && colorBuffers[current_r][current_c + 1] == colorBuffers[current_r][current_c] - 1) {
					current_c = (short) (current_c + 1);
				} 
				else if (current_c - 1 >= 0 && colorBuffers[current_r][current_c - 1] == colorBuffers[current_r][current_c] - 1) {
					current_c = (short) (current_c - 1);
				}

				if (current_r == currentR && current_c == currentC) {
					return R;
				}
				++pathSize;
			}
		}
	}

	public final void showOptionMenu(int menuId, byte menuType, String[] options) {
		// Any visible menu is hidden before its items are replaced.
		if (GameCanvas.popupMenu.visible) {
			GameCanvas.popupMenu.visible = false;
		}

		Vector buttons = new Vector();
		int length = options.length;

		for (int k = 0; k < length; ++k) {
			buttons.addElement(new MenuItem(options[k], new MenuChoiceAction(this, menuId, menuType, k)));
		}

		GameCanvas.popupMenu.setItems(buttons, 3);
		GameCanvas.activeDialog = null;
	}

	public final void showDialogPrompt(int menuId, byte menuType, String text, int maxLength) {
		GameCanvas.inputDialog.open(text, new MenuInputAction(this, menuId, menuType), maxLength, 40, true);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}

	public final void showAlert(String message) {
		GameCanvas.showMessage(message, new MessageAction(this));
	}

	public static void addAlert(byte kind, int target, int amount) {
		// Kind -1 adds nothing. It marks every queued alert as expired.
		if (kind != -1) {
			alerts.addElement(new GameEvent(kind, target, amount));
			return;
		}

		for (int k = 0; k < alerts.size(); ++k) {
			((GameEvent) alerts.elementAt(k)).expired = true;
		}

	}

	// Updates the actor's attribute entries, adding the ones it does not have yet.
	public final void applyValues(short id, byte[] keyIds, byte[] amounts) {
		AttributeEntry ac;
		Actor actor;
		int ci, slot; if ((actor=(Actor)findByKey(id))==null) return;
		for(ci=0; ci<keyIds.length; ci++) { boolean found=false;
			for(slot=0; slot<actor.attributes.size(); slot++) {
				if((ac=(AttributeEntry)actor.attributes.elementAt(slot)).keyId==keyIds[ci]) { ac.amount=amounts[ci]; found=true; break; }
			}
			if(!found) actor.attributes.addElement(new AttributeEntry(keyIds[ci], amounts[ci], actor));
		}
	}

	public final void addWidget(Widget n) { pendingObjects.addElement(n); entities.addElement(n); }

	public static void addListener(Listener q) { if(listeners==null) listeners=new Vector(); listeners.addElement(q); }

	// Collects the quests matching the given options and opens the selection screen.
	public static void openSelection(String title, short id, Vector options, int mode, int column) {
		int ii; ItemInfo k; PageScreen.getInstance().unitList.removeAllElements();
		PageScreen.getInstance().extraList = options; PageScreen.getInstance().buildingList = new Vector();
		PageScreen.shortC = id; PageScreen.slotFlagE = (byte)mode;
		if(options.size() == 0) {
			GameCanvas.showMessage(strings[12]);
			return;
		}
		PageScreen.slotFlagA = (byte)column;
		Vector qst;
		if(column == 0) qst = MapUnit.pendingItems;
		else if(column == 1) qst = MapUnit.pendingTraps;
		else {
			// Merge both lists, summing the counts of quests present in both.
			qst = new Vector();
			int ci2;
			int nCur=MapUnit.pendingItems.size(), nProg=MapUnit.pendingTraps.size();
			for(ci2=0; ci2<nCur; ci2++) {
				k=(ItemInfo)MapUnit.pendingItems.elementAt(ci2);
				ItemInfo k2=new ItemInfo(k.id); ItemInfo.copy(k,k2); qst.addElement(k2);
			}
			for(ci2=0; ci2<nProg; ci2++) { k=(ItemInfo)MapUnit.pendingTraps.elementAt(ci2); boolean z=false;
				for(ii=0; ii<qst.size(); ii++) { ItemInfo k2=(ItemInfo)qst.elementAt(ii); if(k2.id==k.id) { k2.count+=k.count; z=true; } }
				if(!z) { ItemInfo k2=new ItemInfo(k.id); ItemInfo.copy(k,k2); qst.addElement(k2); }
			}
		}
		int ci2;
		for(ci2=0; ci2<options.size(); ci2++) { Requirement q=(Requirement)options.elementAt(ci2);
			for(ii=0; ii<qst.size(); ii++) { k=(ItemInfo)qst.elementAt(ii);
				if(mode<=2 && (mode!=2 || (mode==2 && ci2==0)) || mode>2) {
					if(k.id>=q.offset+(mode==0?0:3) && k.id<=q.offset+5) PageScreen.getInstance().unitList.addElement(k);
				} else { if(k.id==q.offset+5) PageScreen.getInstance().unitList.addElement(k); }
			}
		}
		if(PageScreen.getInstance().unitList.size()==0) { GameCanvas.showMessage(strings[53]); return; }
		sendActionPacket(0,false,new byte[]{28}); PageScreen.getInstance().title=title;
	}

	public final void addMessage2(String msg) {
		if(captions==null) captions=new Vector();
		captions.addElement(msg);
		ChatPanel.getInstance().appendMessage(msg, null);
	}

	public final void readObjects(DataReader packet) {
		byte gridSz; Npc obj;
		try {
			for(gridSz=packet.input.readByte(); gridSz>0; gridSz--) {
				obj = (Npc)createUnit(
					packet.input.readByte(),
					packet.input.readShort(),
					packet.input.readShort(),
					packet.input.readShort(),
					packet.input.readShort(),
					(byte)0, (byte)-1 );
				obj.placeAt(obj.x, obj.y, obj.x, obj.y);
				entities.addElement(obj);
			}
		} catch(Exception ex) { }
	}

	public final void setButtons(TimedBuff[] a, TimedBuff[] b) { buttons=a; lowerSlots=b; }

	public final void readStateUpdate(DataReader packet) {
		int si, slotIdx; byte idx;
		try {
			if((idx=packet.input.readByte())==0) {
				InventoryScreen2.getInstance().reset();
				InventoryScreen2.items.removeAllElements();
				// This byte is read and ignored.
				packet.input.readByte();
				int answersCount=packet.input.readByte();
				for(slotIdx=0; slotIdx<answersCount; slotIdx++) {
					InventoryItem question=new InventoryItem();
					question.kind=packet.input.readByte();
					question.iconId=packet.input.readShort();
					question.description=packet.input.readUTF();
					question.infoLines=new String[packet.input.readByte()];
					for(si=0; si<question.infoLines.length; si++) question.infoLines[si] = packet.input.readUTF();
					question.state=packet.input.readByte();
					InventoryScreen2.items.addElement(question);
				}
				InventoryScreen2.count = (short)(InventoryScreen2.items.size());
				if( InventoryScreen2.count < 32 )
					InventoryScreen2.count = 32;

				InventoryScreen2.getInstance().child = this;
				InventoryScreen2.getInstance().show();
			} else {
				if(idx==1) {
					SpinWheelScreen.getInstance().overlay = this;
					SpinWheelScreen.getInstance().show();
					SpinWheelScreen.hitIndexes = new byte[packet.input.readByte()];
					for(slotIdx=0; slotIdx<SpinWheelScreen.hitIndexes.length; slotIdx++) {
						SpinWheelScreen.hitIndexes[slotIdx] = packet.input.readByte();
					}
					SpinWheelScreen ez = SpinWheelScreen.getInstance();
					ez.rightItem = ez.aimButton;
					ez.cooldown = 100 + (ez.savedHeading - 90);
					ez.launching = true;
					ez.leftItem = ez.backButton;
					ez.canRotate = true;
					GameCanvas.instance.repaint();
				}
			}
		} catch(Exception ex) { ex.printStackTrace(); }
	}

	public static void readPlayerInfo(DataReader a) {
		short timestamp, active;
		UnitState strackData;
		GridMenuScreen grid;
		try {
			timestamp = a.input.readShort();
			GridMenuScreen.getInstance().titleSpeed = timestamp;
			active = a.input.readShort();
			Vector p = new Vector();
			for(int i=0; i<active; i++ ) {
				strackData = new UnitState();
				strackData.job  = a.input.readByte();
				strackData.level = a.input.readShort();
				strackData.rank  = (byte) a.input.readShort();
				strackData.gender  = a.input.readByte();
				strackData.status    = a.input.readByte();
				strackData.y    = a.input.readShort();
				strackData.x    = a.input.readShort();
				strackData.camp   = a.input.readByte();
				strackData.headStyle   = a.input.readByte();
				strackData.faceStyle   = a.input.readByte();
				strackData.bodyStyle   = a.input.readByte();
				strackData.weaponStyle   = a.input.readByte();
				strackData.capeStyle   = a.input.readByte();
				strackData.mountStyle   = a.input.readByte();
				strackData.wingStyle   = a.input.readByte();
				strackData.effectStyle   = a.input.readByte();
				strackData.name   = a.input.readUTF();
				strackData.effects.removeAllElements();
				strackData.receivedAt  = System.currentTimeMillis();
				strackData.score    = a.input.readUnsignedShort();
				int favorytes = a.input.readByte();
				for(int j = 0; j < favorytes; j++) {
					short favId = (short)a.input.readUnsignedByte();
					strackData.effects.addElement( new StatValue(favId, a.input.readShort()) );
				}
				strackData.state  = a.input.readByte();
				strackData.loaded  = true;
				p.addElement(strackData);
			}

			GridMenuScreen.emptyLabel = a.input.readUTF();
			GridMenuScreen.titleText = a.input.readUTF();
			GridMenuScreen.getInstance().items = p;
			PrintStream out = System.out;
			new StringBuffer(strings[45]).append(GridMenuScreen.emptyLabel);

			MenuScreen.getInstance();
			GridMenuScreen.getInstance().show();
			grid = GridMenuScreen.getInstance();
			boolean expanded = GridMenuScreen.getInstance().readOnly;
			byte[] order;
			if( GridMenuScreen.getInstance().readOnly ) {
				order = GridMenuScreen.getInstance().savedData;
			} else {
				order = new byte[]{0, 1, 2, 3, 4, 5, 6, 31};
			}
			grid.loadData(expanded, order);

			GridMenuScreen.player = GameCanvas.world.player;
			GridMenuScreen.getInstance();
			GridMenuScreen.preloadItems();
		} catch(Exception ex) { }
	}

	public final void readTimer(DataReader packet) {
		try {
			byte type = packet.input.readByte();
			short keyId = packet.input.readShort();
			String text = packet.input.readUTF();
			int duration = packet.input.readInt();
			short entityKey;
			byte entityType;
			// Older packets end here.
			try {
				entityKey = packet.input.readShort();
				entityType = packet.input.readByte();
			}
			catch(Exception _ex) {
				entityKey = -1;
				entityType = -1;
			}
			long t = System.currentTimeMillis()+duration*1000L;
			if(type!=-1) {
				if(duration>0) {
					Actor n = findByKeyAndType(keyId, type);
					if(n!=null) { currentUnit=n; }
					banner = new Config(t, text);
				}
				if(duration==0) { banner=null; currentUnit=null; }
			}
			if(type==-1 && duration>=0) {
				// Look up an existing timer by id.
				short q=keyId; TimerEntry r=null;
				for(int idx=0; idx<timers.size(); idx++) {
					TimerEntry existing=(TimerEntry)timers.elementAt(idx);
					if (existing != null && existing.id == q) { r = existing; break; }
				}
				if(r==null) { r=new TimerEntry(keyId, entityKey, duration, text, entityType); timers.addElement(r);  }
				if(r!=null) { r.label=text; r.targetKey=entityKey; r.endTime=System.currentTimeMillis()+duration*1000L; if(entityType==-2) r.marked=true; }
			}
		} catch(Exception ex) { }
	}

	private static void checkTaskCompletion(Actor object) {
		Task a;
		if(bgmTimer!=null) { if((bgmTimer.state==1||bgmTimer.state==2) && bgmTimer.endNpc==object.getId()) { addMark(object.getId(),bgmTimer.state==1?3:0,object.x,object.y); return; } }
		if(secondaryQuest!=null) { if((secondaryQuest.state==1||secondaryQuest.state==2) && secondaryQuest.endNpc==object.getId()) { addMark(object.getId(),secondaryQuest.state==1?3:0,object.x,object.y); return; } }
		if(fadeTimer!=null) { if((fadeTimer.state==1||fadeTimer.state==2) && fadeTimer.endNpc==object.getId()) { addMark(object.getId(),fadeTimer.state==1?3:0,object.x,object.y); return; } }
		for(int a2=0; a2<pendingItems.size(); a2++) { a=(Task)pendingItems.elementAt(a2); if(a.state==0 && a.startNpc==object.getId()) { addMark(object.getId(),0,object.x,object.y); } }
	}

	private static Vector buildMenuItems(int keyId) {
		Vector q = new Vector();
		Task a;
		if(bgmTimer!=null) { if((bgmTimer.state==1||bgmTimer.state==2) && bgmTimer.endNpc==keyId) { q.addElement(new MenuItem(new StringBuffer(strings[13]).append(bgmTimer.title).toString(), new TaskEntryHandler(bgmTimer))); } }
		if(secondaryQuest!=null) { if((secondaryQuest.state==1||secondaryQuest.state==2) && secondaryQuest.endNpc==keyId) { q.addElement(new MenuItem(new StringBuffer(strings[96]).append(secondaryQuest.title).toString(), new TaskEntryHandler(secondaryQuest))); } }
		if(fadeTimer!=null) { if((fadeTimer.state==1||fadeTimer.state==2) && fadeTimer.endNpc==keyId) { q.addElement(new MenuItem(new StringBuffer(strings[96]).append(fadeTimer.title).toString(), new TaskEntryHandler(fadeTimer))); } }
		for(int a2=0; a2<pendingItems.size(); a2++) { a=(Task)pendingItems.elementAt(a2); if(a.state==0 && a.startNpc==keyId) { q.addElement(new MenuItem(a.title, new TaskEntryHandler(a))); } }
		return q;
	}

	public static Image getTaskIcon(int keyId) {
		Task a;
		if(bgmTimer!=null) { if((bgmTimer.state==1||bgmTimer.state==2) && bgmTimer.endNpc==keyId) { return GameResources.iconSet[0]; } }
		if(secondaryQuest!=null) { if((secondaryQuest.state==1||secondaryQuest.state==2) && secondaryQuest.endNpc==keyId) { return GameResources.iconSet[0]; } }
		if(fadeTimer!=null) { if((fadeTimer.state==1||fadeTimer.state==2) && fadeTimer.endNpc==keyId) { return GameResources.iconSet[0]; } }
		for(int a2=0; a2<pendingItems.size(); a2++) { a=(Task)pendingItems.elementAt(a2); if(a.state==0 && a.startNpc==keyId) { if(a.kind==3) { return GameResources.iconSet[0]; } return GameResources.iconSet[1]; } }
		return GameResources.iconSet[2];
	}

	// Adds a mark for the target unless one is already present.
	private static void addMark(int targetId, int kind, int x, int y) {
		for(int idx=0; idx<activeEffects.size(); idx++) { Particle p=(Particle)activeEffects.elementAt(idx);
			if(p!=null && p.targetId==targetId) return;
		}
		Particle p = new Particle();
		p.targetId=targetId; p.kind=(short)kind; p.x=x; p.y=y;
		activeEffects.addElement(p);
	}

	public final void readTasks(DataReader packet) {
		try {
			byte mode = packet.input.readByte();
			byte count = packet.input.readByte();
			if(mode==0) { pendingItems.removeAllElements(); }
			int rx = 0;
			for(int counter=0; counter<count; counter++) {
				short tq = packet.input.readShort();
				Task it = new Task(tq);
				it.state = mode;
				it.slot = packet.input.readByte();
				it.title = packet.input.readUTF();
				String[] rr;
				short[] ids;
				switch(mode) {
				case 0:
					it.startNpc = packet.input.readByte();
					rr = Fonts.split(packet.input.readUTF(),"|");
					for(rx=0; rx<rr.length; rx++) it.steps.addElement( rr[rx] );
					it.kind = packet.input.readByte();
					it.level = packet.input.readByte();
					break;
				case 1:
					it.endNpc = packet.input.readByte();
					rr = Fonts.split(packet.input.readUTF(),"|");
					for(rx=0; rx<rr.length; rx++) it.rewards.addElement( rr[rx] );
					it.summary = packet.input.readUTF();
					it.detail = packet.input.readUTF();
					break;
				case 2:
					it.kind = packet.input.readByte();
					it.summary = packet.input.readUTF();
					it.endNpc = packet.input.readByte();
					it.level = packet.input.readByte();
					it.detail = packet.input.readUTF();
					if(it.kind==2) {
						ids = new short[packet.input.readByte()];
						it.huntMapIds = ids; it.huntCounts = new short[ids.length]; it.huntTargetIds = new short[ids.length];
						for(rx=0; rx<ids.length; rx++) {
							int first = packet.input.readShort();
							int second = packet.input.readShort();
							int third = packet.input.readShort();
							it.huntMapIds[rx]=(short)first; it.huntTargetIds[rx]=(short)second; it.huntCounts[rx]=(short)third;
						}
					} else
					if(it.kind==0) {
						ids = new short[packet.input.readByte()];
						it.itemMapIds = ids; it.itemCounts = new short[ids.length]; it.itemIds = new short[ids.length];
						for(rx=0; rx<ids.length; rx++) {
							int first = packet.input.readShort();
							int second = packet.input.readShort();
							int third = packet.input.readShort();
							it.itemMapIds[rx]=(short)first; it.itemIds[rx]=(short)second; it.itemCounts[rx]=(short)third;
						}
					} else
					if(it.kind==4) {
						it.itemCounts = new short[1];
						it.itemIds = new short[1];
						it.itemIds[0]= packet.input.readShort(); it.itemCounts[0]= packet.input.readShort();
					}
					break;
				default:
					break;
				}
				if(mode==0) {
					pendingItems.addElement(it);
					if(it.slot==0 && Enemy.settings[0]==0) { actionDelay = it.startNpc; focusOnTarget(actionDelay); }
				}
				else {
					if(it.slot==0) bgmTimer=it;
					else if(it.slot==1) secondaryQuest=it;
					else if(it.slot==2) fadeTimer=it;
				}
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}

	public static void readDialog(DataReader packet) {
		try {
			ShopScreen d = ShopScreen.getInstance();
			DataReader a = packet;
			ShopScreen choiceMenu = d;
			try {
				byte mode = a.input.readByte();
				if(mode==0) {
					choiceMenu.initLayout();
					choiceMenu.items = new Vector();
					choiceMenu.text = a.input.readUTF();
					byte q=a.input.readByte();
					int r=0;
					for(; r<q; r++) {
						String label=a.input.readUTF();
						byte state=a.input.readByte();
						byte type=a.input.readByte();
						MenuItem2 it = new MenuItem2();
						it.kind=state; it.label=label; it.count=type; it.x=choiceMenu.lookup[r]; it.y=choiceMenu.itemY[r];
						choiceMenu.items.addElement(it);
					}
				}
				else if(mode==1) {
					byte index=a.input.readByte();
					MenuItem2 item=(MenuItem2)choiceMenu.items.elementAt(index);
					item.detail=a.input.readUTF();
					choiceMenu.setMessage(item.detail);
				}
			} catch(Exception ex) { ex.printStackTrace(); }
		} catch(Exception _ex) { }
	}

	public static void forwardPacket(DataReader packet) { TabbedListScreen.getInstance().loadItems(packet); }

	/**
	 * Where portals lead, which the game's data holds and this tree lacks: the target maps entered
	 * at once (i8 n, n x i16), then the groups of maps (i8 n; each: i16 group, i8 m, m x i16 map,
	 * i8 t, t x (i16 target map, i8 k, k x (UTF label, i16 map))) whose portals offer a choice.
	 */
	public static void readPortals(DataReader packet) throws IOException {
		animFrames = new short[packet.input.readByte()];
		for(int i=0; i<animFrames.length; i++) animFrames[i] = packet.input.readShort();
		int n = packet.input.readByte();
		itemIds = new short[n]; mapGroups = new short[n][];
		GameResources.stringTable3 = new String[256][][]; GameResources.shortTable3 = new short[256][][];
		for(int i=0; i<n; i++) {
			itemIds[i] = packet.input.readShort();
			mapGroups[i] = new short[packet.input.readByte()];
			for(int j=0; j<mapGroups[i].length; j++) mapGroups[i][j] = packet.input.readShort();
			String[][] labels = new String[256][]; short[][] maps = new short[256][];
			GameResources.stringTable3[itemIds[i]] = labels; GameResources.shortTable3[itemIds[i]] = maps;
			for(int t=packet.input.readByte(); t>0; t--) {
				short target = packet.input.readShort();
				labels[target] = new String[packet.input.readByte()]; maps[target] = new short[labels[target].length];
				for(int k=0; k<labels[target].length; k++) { labels[target][k] = packet.input.readUTF(); maps[target][k] = packet.input.readShort(); }
			}
		}
	}

	public static void addRoute(Actor attacker, Actor target, int spec, int frame) {
		ProjectileSprite sgs = new ProjectileSprite(frame);
		sgs.init( 0, attacker.x, attacker.y, spec, (byte)0, attacker, target);
		  if(  frame == 10 ) sgs.spriteId = 46;
	else if( frame == 11 ) sgs.spriteId = 45;
	else if( frame == 12 ) sgs.spriteId = 30;
	else if( frame == 15 ) sgs.spriteId = 58;
	    items.addElement( sgs );
	}

	public static FloatingText createPlaceholder(Actor owner, int x, int y,
			int spriteId) {
		FloatingText trx;
		trx = new FloatingText(x, y, spriteId);
		if( owner != null ) {
			trx.owner = owner;
			if( owner.getGroupId() != -1 )
				trx.yOffset = -5;
		}
		switch(spriteId) {
		case 41: trx.layer = 2; trx.yOffset -= 6; break;
		case 42:
		case 56: trx.layer = 2; trx.yOffset -= 6; break;
		case 43: trx.layer = 3; trx.yOffset -= 6; break;
		case 44:
		case 47:
		case 57: trx.layer = 1; trx.xOffset -= 6; trx.yOffset -= 6; break;
		default: break;
		}
		return trx;
	}

	public final void readBuildings(DataReader a) {
		int[] exp_id =     new int[] {41,42,43,56 };
		int[] exp_motift = new int[4];
		int[] exp_col =    new int[4];
		Actor npc;
		try {
			if((npc = (Actor)findByCode((int)a.input.readShort()))!=null) {
				byte dex = a.input.readByte();
				byte pop  = a.input.readByte();
				byte size = a.input.readByte();
				Vector b = new Vector();
				Vector c = new Vector();
				Vector d = new Vector();
				short id; int power; int more;
				for(int i=0; i<size; i++ ) {
					id = a.input.readShort();
					power = a.input.readInt();
					more = a.input.readInt();

					if(dex==0) { Actor target;
						if((target=(Enemy)findByCode((int)id))!=null) {
							c.addElement(power+"");
							b.addElement(target);
							d.addElement(more+"");
							// Three extra copies scattered around the target.
							for(int q=0;q<3;q++) {
								Actor copy = new Enemy();
								copy.x = (short)(target.x + (random.nextInt()%10 << 4));
								copy.y = (short)(target.y + (random.nextInt()%10 << 4));
								b.addElement(copy);
								c.addElement(power+"");
								d.addElement(more+"");
							}
						}
					}
					else { Actor target;
						if(dex==1 && (target=findBlock(id))!=null) {
							c.addElement(power+"");
							b.addElement(target);
							d.addElement(more+"");
							for(int q=0;q<3;q++) {
								Actor copy = new UnitState();
								copy.x = (short)(target.x + (random.nextInt()%10 << 4));
								copy.y = (short)(target.y + (random.nextInt()%10 << 4));
								b.addElement(copy);
								c.addElement(power+"");
								d.addElement(more+"");
							}
						}
					}
				}
				FloatingText rx = createPlaceholder(npc, npc.x, npc.y, exp_id[pop]);
				rx.report = new DamageReport();
				rx.report.source = npc;
				rx.report.targets = b;
				rx.report.color = exp_col[pop];
				rx.report.values = c;
				rx.report.extras = d;
				rx.report.style = exp_motift[pop];
				EffectRenderer.effects.addElement(rx);
			}
		} catch(Exception ex) { }
	}

	public final void readHelpState(DataReader packet) {
		try {
			byte a = packet.input.readByte();
			if(a==0) {
				ItemBarScreen.getInstance().show(this);
				ItemBarScreen.getInstance().layoutSlots((byte) 1, false);
			} else {
				String raw = packet.input.readUTF();
				byte slot  = packet.input.readByte();
				if(GameCanvas.currentScreen==ItemBarScreen.getInstance()) {
		            ItemBarScreen.getInstance().title = raw;
		            ItemBarScreen screen = ItemBarScreen.getInstance();
		            screen.refreshList(false, true);
			        screen.dirty = true;
					GameCanvas.instance.repaint();
			    }
				if(slot==1) {
				   ItemBarScreen.getInstance().clearSelection();
			       GameCanvas.world.show();
				}
			}
		} catch(Exception _ex) { }
	}

    /**
     * Subtypes other than 0 and 4 are ignored, and read errors are swallowed.
     */
    public final void handleSessionReply(DataReader dr) {
        try {
            byte subType = dr.input.readByte();
            switch (subType) {
                case 0:
                    ItemBarScreen.getInstance().show(this);
                    ItemBarScreen.getInstance().layoutSlots((byte) 0, false);
                    return;
                case 4:
                    // The id, map slot and count must be read in this order to match the message
                    // layout.
                    short entityId = dr.input.readShort();
                    byte mapSlot = dr.input.readByte();
                    byte count = dr.input.readByte();
                    GameCanvas.currentScreen.updateSlot(entityId, mapSlot, count);
                    return;
            }
        } catch (Exception ex) {
        }
    }

    public static void handleRoomUpdate(DataReader dr) {
        try {
            byte listType = dr.input.readByte();
            if (listType == -1) {
                GameCanvas.listScreen.show(GameCanvas.currentScreen);
                return;
            }
            // The wire list type maps to a section index: 3 becomes 4, 4 becomes 5, and other
            // values are used as is. -1 opens the list screen instead of carrying data.
            byte sectionIdx = listType;
            if (listType == 3) sectionIdx = 4;
            else if (listType == 4) sectionIdx = 5;
            Vector items = (Vector) InventoryScreen.sections.elementAt(sectionIdx);
            // The section is emptied before parsing. If a read fails midway, the section keeps
            // only the items parsed so far.
            items.removeAllElements();
            int count = dr.input.readByte();
            for (int i = 0; i < count; i++) {
                Unit item = new Unit();
                item.active = true;
                item.level = dr.input.readShort();
                item.rank = dr.input.readByte();
                item.templateId = dr.input.readShort();
                item.bonusLevel = dr.input.readByte();
                item.ammo = dr.input.readByte();
                item.maxHealth = dr.input.readShort();
                item.health = dr.input.readShort();
                item.costA = dr.input.readByte();
                item.costB = dr.input.readByte();
                item.group = dr.input.readByte();
                item.weapon = dr.input.readByte();
                item.mode = dr.input.readByte();
                item.tier = dr.input.readByte();
                item.unitType = dr.input.readByte();
                item.special = dr.input.readByte();
                item.customName = dr.input.readUTF();
                item.detail = dr.input.readUTF();
                item.extraText = dr.input.readUTF();
                item.cost = dr.input.readInt();
                item.count = dr.input.readInt();
                item.deadline = dr.input.readLong();
                item.label = dr.input.readUTF();
                item.effects.removeAllElements();
                byte effectCount = dr.input.readByte();
                // effectCount is signed, so a value of 0 or less adds no effects. StatValue ids are
                // read unsigned, giving 0 to 255.
                for (byte e = 0; e < effectCount; e = (byte)(e + 1)) {
                    StatValue eff = new StatValue((short) dr.input.readUnsignedByte(), dr.input.readShort());
                    item.effects.addElement(eff);
                }
                items.addElement(item);
            }
            if (listType == 0) {
                InventoryScreen.refreshInventory();
            }
            // Gold follows the item list only for list type 3. Every list type then ends with the
            // tab width short.
            if (listType == 3) {
                InventoryScreen.gold = dr.input.readLong();
            }
            InventoryScreen.tabWidths[sectionIdx] = dr.input.readShort();
            // The tab offset is reset when it is no longer below the new width, so it stays inside
            // the rebuilt list.
            if (InventoryScreen.tabHeights[sectionIdx] >= InventoryScreen.tabWidths[sectionIdx]) {
                InventoryScreen.tabHeights[sectionIdx] = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleScript(DataReader dr) {
        try {
            short sub = (short) dr.input.readUnsignedByte();
            short slot = dr.input.readShort();
            if (sub == 0) {
                // The length prefix is a signed byte, so a negative length throws and ends the
                // handler.
                byte[] frameData = new byte[dr.input.readByte()];
                dr.input.read(frameData, 0, frameData.length);
                GameResources.fillUnitSlot(slot, frameData);
                GameResources.unitSlots[slot].name = dr.input.readUTF();
                // The byte and int are read and discarded so the fields after them stay aligned
                // with the wire layout.
                dr.input.readByte();
                dr.input.readInt();
                GameResources.unitSlots[slot].type = dr.input.readByte();
                GameResources.unitSlots[slot].id = dr.input.readByte();
                GameResources.unitSlots[slot].mode = dr.input.readByte();
                if (GameResources.unitSlots[slot].mode == 1) {
                    byte[] biggerData = new byte[dr.input.readShort()];
                    dr.input.read(biggerData, 0, biggerData.length);
                    SpriteSheet entry = GameResources.unitSlots[slot];
                    try {
                        entry.bytes = biggerData;
                        // Frames are shared between entries with the same style id
                        Vector cached = (Vector) SpriteSheet.cache.get(new StringBuffer().append(entry.id).toString());
                        if (cached != null) {
                            entry.frames = cached;
                            // This returns from the whole handler, not just this block. The blob
                            // was already read into biggerData, so nothing is left half-consumed.
                            return;
                        }
                        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(biggerData));
                        byte partCount = stream.readByte();
                        for (int i = 0; i < partCount; i++) {
                            byte[] part = new byte[stream.readShort()];
                            stream.read(part, 0, part.length);
                            entry.frames.addElement(new SpriteSheet3(part));
                        }
                        // The cache is filled only after every part parsed. If a part fails, the
                        // inner catch leaves the frames partly filled and uncached.
                        SpriteSheet.cache.put(new StringBuffer().append(entry.id).toString(), entry.frames);
                        stream.close();
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleSkillUpdate(DataReader dr) {
        try {
            short slot = dr.input.readShort();
            byte sub = dr.input.readByte();
            if (sub == 0) {
                short targetSlot = dr.input.readShort();
                byte cnt = dr.input.readByte();
                int[] itemIds = new int[cnt];
                int[] stageNos = new int[cnt];
                Vector ents = new Vector();
                // The linked entries are read only when the owner entry of type 12 exists.
                Actor ent = GameCanvas.world.findByKeyAndType(slot, (byte) 12);
                if (ent != null) {
                    for (int i = 0; i < cnt; i++) {
                        byte entityType = dr.input.readByte();
                        short entityKey = dr.input.readShort();
                        Actor entEx = GameCanvas.world.findByKeyAndType(entityKey, entityType);
                        if (entEx != null) {
                            ents.addElement(entEx);
                        }
                        // Item and stage numbers are stored by message position even when the
                        // linked entity was not found.
                        itemIds[i] = dr.input.readInt();
                        stageNos[i] = dr.input.readInt();
                    }
                    ent.setLinks(ents, targetSlot, itemIds, stageNos);
                }
            }
            if (sub == 1) {
                Actor en = GameCanvas.world.findByKey(slot);
                // Both fields are read even when no entity matches, so the stream position does
                // not depend on the lookup.
                short newHeight = dr.input.readShort();
                long freeze = dr.input.readLong();
                if (en != null) {
                    en.setTimer(newHeight, freeze);
                }
            }
        } catch (Exception ex) {
        }
    }

    public final void handleTileUpdate(DataReader dr) {
        try {
            byte tileType = dr.input.readByte();
            short tileId = dr.input.readShort();
            short stageNo = dr.input.readShort();
            long duration = dr.input.readLong();
            // The signed byte is shifted left by 4, so tile coordinates become pixels in steps of
            // 16: 5 gives 80 and -2 gives -32. The range is -2048 to 2032.
            int px = dr.input.readByte() << 4;
            int py = dr.input.readByte() << 4;
            byte tileLayer = dr.input.readByte();
            byte remove = dr.input.readByte();
            // Layer 0 looks up the host by code, and any other layer looks it up by block.
            Actor host = (Actor) (tileLayer == 0 ? findByCode(stageNo) : findBlock(stageNo));
            TileItem tile = new TileItem(tileId);
            tile.lifetime = duration;
            tile.posX = (short) px;
            tile.posY = (short) py;
            tile.layer = tileLayer;
            tile.style = dr.input.readByte();
            byte subKind = dr.input.readByte();
            // The amount is an optional trailing int. If it is absent, the read fails quietly and
            // amount keeps its default.
            try {
                tile.amount = dr.input.readInt();
            } catch (Exception ignored) {
            }
            if (host != null && tileType == 1) {
                if (remove == 0) {
                    byte remFlag = subKind;
                    TileItem tileArg = tile;
                    Actor hostArg = host;
                    // A tile id already on the host is never added twice. With subKind 1 the
                    // existing tile's lifetime drops to 0 and nothing is added; with subKind 0 the
                    // message is ignored.
                    for (int i = 0; i < hostArg.tiles.size(); i++) {
                        if (((TileItem) hostArg.tiles.elementAt(i)).id == tileArg.id) {
                            if (remFlag == 1) ((TileItem) hostArg.tiles.elementAt(i)).lifetime = 0;
                            return;
                        }
                    }
                    // A new tile is appended only when subKind is 0. Any other subKind for an
                    // unknown id is dropped.
                    if (remFlag == 0) hostArg.tiles.addElement(tileArg);
                    return;
                } else {
                    host.attachTile(tile, subKind);
                    return;
                }
            }
            // Tiles that were not attached go to the world list only for stage numbers above 32000
            // or type 0. A type 1 tile with no host and a lower stage number is discarded.
            if (stageNo > 32000 || tileType == 0) {
                if (host != null) {
                    tile.posX = host.x;
                    tile.posY = host.y;
                }
                entities.addElement(tile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void handleTimedAction(DataReader dr) {
        try {
            byte subType = dr.input.readByte();
            switch (subType) {
                case 0: {
                    byte kind = dr.input.readByte();
                    short targetId = dr.input.readShort();
                    short value = dr.input.readShort();
                    int duration = dr.input.readInt();
                    // This boolean is read only to advance past it; its value is not used.
                    dr.input.readBoolean();
                    boolean refresh = dr.input.readBoolean();
                    long until = 0;
                    // A positive duration becomes an absolute expiry time in milliseconds, for
                    // example 3000 at time T gives T+3000. Zero or a negative value leaves until
                    // at 0.
                    if (duration > 0) {
                        until = duration + System.currentTimeMillis();
                    }
                    Actor li = findByKeyAndType(targetId, kind);
                    byte countByte = 0;
                    // The count byte is an optional trailing field and stays 0 when the message
                    // ends early.
                    try {
                        countByte = dr.input.readByte();
                    } catch (Exception ignored) {
                    }
                    if (li != null) {
                        li.applyEffect(value, until, refresh, (byte) GameResources.randomBetween(1, 8), countByte);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void queueTileItem(Actor owner, int mapId, int duration, int mode2) {
        TileItem tile = new TileItem(mapId);
        // Lifetime is always 5000 regardless of the arguments. The duration argument is stored in
        // param instead.
        tile.lifetime = 5000L;
        tile.posX = owner.x;
        tile.posY = owner.y;
        tile.layer = owner.layer;
        tile.style = 0;
        tile.param = duration;
        // With mode2 0 the tile is attached to the owner with subKind 0. Any other mode2 puts it
        // in the map screen's world list at the owner's position.
        if (mode2 == 0) {
            owner.attachTile(tile, 0);
        } else {
            GameCanvas.world.entities.addElement(tile);
        }
    }

    public static void drawBanner2(Graphics g) {
        GameCanvas.drawBackground(g);
        if (backgroundImage != null) {
            int yOffset = 15;
            // The image is drawn lower on the map screen (40) than on other screens (15).
            if (GameCanvas.currentScreen == GameCanvas.world) yOffset = 40;
            g.drawImage(backgroundImage, 0, yOffset, 0);
        }
    }

    static void showListDialog(GameSession screen, int handler, Vector items2) {
        screen.showFunctionMenu(handler, items2);
    }

    static void showConfirmDialog(GameSession screen, int handler, String title, String body) {
        // choice0 starts with focus, and the panel's focus is pointed at its content so key input
        // goes there first.
        TextField2 choice0 = new TextField2(10, 40, 120, lineHeight);
        choice0.focused = true;

        TextField2 choice1 = new TextField2(10, 75, 120, lineHeight);
        choice1.inputMode = 3;
        // The panel is 140 wide starting at centerX - 70, so it is horizontally centred. Its top
        // sits 120 plus one line height above the bottom of the screen.
        TitledPanel.getInstance().configure(GameCanvas.centerX - 70, GameCanvas.screenHeight - lineHeight - 120, 140, 100, body,
            new MenuItem(strings[156], new MessageSender(screen, handler, title, choice0, choice1)));
        TitledPanel.getInstance().leftItem = new MenuItem(strings[39], new ViewRefresher());
        TitledPanel.getInstance().child = new ActionChain(choice0, choice1);
        TitledPanel.getInstance().show();
    }

    static void reloadAfterSwitch(GameSession lgMap) {
        lgMap.maybeShowTutorial();
    }

    private static char[] toMaskedChars(String s) {
        char[] datas = s.toCharArray();
        // Input must have at least one character. Only one-character strings are changed, and
        // longer strings come back as their plain char array.
        if (datas.length < 2) datas[0] = (char)(datas[0] ^ 98);
        return datas;
    }

    // XOR-decodes a string constant with a repeating 7-value key
    private static String unmaskString(char[] datas) {
        int len = datas.length;
        for (int i = 0; i < len; i++) {
            int xor;
            switch (i % 7) {
                case 0: xor = 84; break;
                case 1: xor = 83; break;
                case 2: xor = 12; break;
                case 3: xor = 17; break;
                case 4: xor = 126; break;
                case 5: xor = 14; break;
                default: xor = 98; break;
            }
            datas[i] = (char)(datas[i] ^ xor);
        }
        return new String(datas).intern();
    }

    /**
     * Every static field goes back to its default, and instance fields are left alone. strings
     * becomes null, so the dialog helpers that index it must not run again until it is reloaded.
     */
    public static void clears() {
        statusText = null;
        cameraTargetX = 0;
        cameraTargetY = 0;
        frameCount = 0;
        lastTick2 = 0;
        level = 0;
        animTimer = 0;
        cameraX = 0;
        cameraY = 0;
        cooldown = 0;
        lastSoundId = 0;
        paused = false;
        flashScreen = false;
        items = null;
        autoMove = false;
        pending = null;
        coinCount = 0;
        screenHeight = 0;
        minCounter = 0;
        bonusPoints = 0;
        bannerQueue = null;
        difficulty = 0;
        mode = 0;
        font = null;
        logoImage = null;
        barImage = null;
        digitImages = null;
        backgroundImage = null;
        fontImage = null;
        animations = null;
        focusExpireTime = 0;
        hotbarPage = 0;
        hotbarOffset = 0;
        levelTime = 0;
        cameraMode = 0;
        currentUnit = null;
        activeOverlay = null;
        soundVolume = 0;
        musicVolume = 0;
        fontSize = 0;
        alphaLevel = 0;
        hpValues = null;
        colorTable = null;
        keyCodes = null;
        frameImages = null;
        labels2 = null;
        hints = null;
        isPaused = false;
        isActive = false;
        initialized = false;
        alerts = null;
        listeners = null;
        buffList = null;
        cache = null;
        actors = null;
        labels3 = null;
        colorIndex = 0;
        random = null;
        viewWidth = 0;
        viewHeight = 0;
        seed = 0;
        charId = 0;
        grid2 = null;
        nextMoveTime = 0;
        connected = false;
        debugMode = false;
        recentlyHit = false;
        hasSave = false;
        lowMpWarn = false;
        autoAttack = false;
        lastTick = 0;
        currentScreen = null;
        frameDelay = 0;
        scrollLocked = false;
        tickCount = 0;
        minimapFrameColors = null;
        gameMode = 0;
        attackMode = 0;
        classColors = null;
        itemIds = null;
        mapGroups = null;
        animFrames = null;
        hpSum = 0;
        blinkTimer = 0;
        chainCount = 0;
        bonusCount = 0;
        minimapTargetY = 0;
        minimapY = 0;
        minimapFractionY = 0;
        minimapStepY = 0;
        minimapTargetX = 0;
        minimapX = 0;
        minimapFractionX = 0;
        minimapStepX = 0;
        colorBuffers = null;
        cursorOffsetX = 0;
        cursorOffsetY = 0;
        editMode = false;
        banner = null;
        bgmTimer = null;
        secondaryQuest = null;
        fadeTimer = null;
        pendingItems = null;
        activeEffects = null;
        collisionMap = null;
        heightMap = null;
        strings = null;
    }

    /** Set while the client expects the server to close the connection. */
    public static boolean pendingFlag;

    /** After the server closed the connection: back to the start, where a server is picked again. */
    public static void refresh() {
        GameData.resetGameState();
    }

    // ---- read by ActorSprite (the world it calls its scene) ----
    /** Whether the own actor walks back to its home point when it has strayed (set from the default). */
    public static boolean autoReturn;
    public static boolean autoReturnDefault;
    /** 1: the walk back home is checked (ActorSprite.update). */
    public static int returnMode;
    /** Above 0 while fighting holds the own actor where it is. */
    public static int combatLock;
    /** 1: actors whose look is incomplete are asked for again (Connection.requestInfo). */
    public static int inspectMode;
    /** The byte saved with every hotkey slot (SaveStorage.saveGameState, MapUnit.loadTable). */
    public static byte saveMarker;
    /** How far the loading of the world has come: 1 set up (SetupAction), 2 path grid made (ByteBufferInit). */
    public static int state;

    /** The most messages kept, from the config. */
    public static int maxCount;

    /** The help page the auto-play settings (SlotMenu) show, moved with keys 4 and 6. */
    public static byte selectedPreset;
    /** Either one offers the fourth auto-play mode (the skill slots) in SlotMenu. */
    public static boolean extendedOptions;
    public static boolean extendedRules;
}
