/*
 * Runs the in-game screen: it holds the entity lists, the player, a camera that eases toward a
 * point ahead of the player and stays clamped to the map, a minimap offset that eases the same
 * way, a 15-slot floating-text pool, chat lines and a scrolling message ticker. The constructor
 * builds the widgets and calls update(), which lays out the chat box and bottom buttons and then
 * runs updateMinimap and computeScrollLimits in that order. onLeave is the per-frame step. It
 * ticks effects and entities, moves the camera, prunes the icon and hash caches, and sends the
 * player position every 10 seconds. The camera values are static, so all instances share them:
 * cameraX/cameraY are the current position, frameCount/frameCounter the target, and
 * blinkTimer/animFrame the maximum.
 */
package game;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameSession extends Screen {

   public static String titleText;
   /**
    * First visible tile column and row, derived from the camera by shifting right 4 (16-pixel
    * tiles).
    */
   public int scrollX;
   public int scrollY;
   /**
    * Number of tile columns and rows drawn per frame, including a margin.
    */
   private int scrollX2;
   private int scrollY2;
   /**
    * End column and row of the visible tile range, clamped to the map.
    */
   public int width;
   public int height;
   /**
    * Per-step camera shake offsets, applied in order while selectedIndex runs from 0 to 3. They
    * sum to 0 horizontally and -1 vertically.
    */
   private int[] dirDx = {-1, 2, 1, -2};
   private int[] dirDy = {-3, 2, -1, 1};
   /**
    * Shake step index; -1 means no shake is running.
    */
   private int selectedIndex = -1;
   /**
    * Camera target in pixels; scrollCamera eases cameraX/cameraY toward these.
    */
   public static int frameCount;
   public static int frameCounter;
   /**
    * Scratch values and 4-bit fractional accumulators for the horizontal (elapsedTime/expValue)
    * and vertical (cachedCount/goldValue) camera easing.
    */
   private static int elapsedTime;
   private static int cachedCount;
   private static int expValue;
   private static int goldValue;
   public static int cameraX;
   public static int cameraY;
   /**
    * Largest allowed cameraX and cameraY: map pixel size minus viewport size.
    */
   private static int blinkTimer;
   private static int animFrame;
   /**
    * Set when the map is narrower (autoMode) or shorter (darkened) than the view; that axis is
    * then centred and not eased.
    */
   private static boolean autoMode;
   private static boolean darkened;
   public Vector entities = new Vector();
   public Vector pendingEntities = new Vector();
   public static Vector effects;
   public Vector effects2 = new Vector();
   public Player player = new Player();
   public ListItem target;
   public Point markerPoint;
   public int hintTimer;
   /**
    * Reused by computeScrollLimits as viewport width, with screenHeight as its height and
    * flagA/flagB as their halves.
    */
   public static int mode;
   public static int screenHeight;
   private static int flagA;
   private static int flagB;
   public Navigator navigator;
   /**
    * Parallel arrays form the floating-text pool; a life of -1 marks a free slot.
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
   public ChatInput chatBox;
   private Vector chatLines;
   public short selectedSlot;
   private int focusIndex;
   public short rowCount;
   public static Image cursorImage;
   public Point boss;
   /**
    * Scroll offset and total height of the chat lines, kept in 18-pixel steps per line.
    */
   private int chatOffset;
   private int chatHeight;
   private static Vector bullets;
   public int activeId;
   /**
    * Wall-clock deadline for clearing activeId; -1 means no deadline.
    */
   private static long lastActionTime;
   private static int lives;
   public static int idleCounter;
   private static ListItem activeTarget;
   public static ListItem currentCamera;
   public static byte stateByte;
   public static byte modeByte;
   public static String[] labels;
   private static boolean flagA2;
   private static boolean flagB2;
   private static boolean buildingLookupBusy;
   public static Vector hudPopups;
   public static Vector dropList;
   public static Vector dialogQueue;
   public static Vector effects4;
   static Random random;
   private int panelWidth;
   private int panelHeight;
   private Point effectPlayer;
   /**
    * Minimap viewport size, capped at 100 and at the map image size.
    */
   public static int viewWidth;
   public static int viewHeight;
   private Point[] buttonRects;
   /**
    * Frames left before Navigator.reset is called once.
    */
   private int idleTimer;
   /**
    * Camera look-ahead per player facing index, added to the camera target in onLeave.
    */
   private int[] projectileX;
   private int[] projectileY;
   /**
    * Next time, in whole seconds, when a position update is due. It starts at 0, so the first
    * allowed frame sends at once.
    */
   private static long seedLong;
   /**
    * Cycled offsets added to the map centre when picking a new path goal after a pathfinding
    * failure; aimAngle is the cycle index.
    */
   private int[] barrelOffsets;
   private int aimAngle;
   /**
    * X position of the scrolling message ticker text.
    */
   private int fireDelay;
   private Vector queuedItems;
   private byte tabIndex;
   private short itemOffset;
   private short itemCount;
   private int[] oddSteps;
   public static boolean allowBatch;
   private static boolean optionEnabled;
   private static boolean optionPending;
   private boolean dirty2;
   private int stepSize;
   private long lastTickTime;
   private byte[] stepDx;
   private byte[] stepDy;
   private int[] frameMap;
   private boolean inputLocked;
   public static int counter;
   private int[] highlightColors;
   private static int[] sharedValues;
   public Banner banner;
   public short actionCode;
   public short boundMinX;
   public short boundMinY;
   public short boundMaxX;
   public short bombCount;
   private Vector pendingItems;
   private Vector recentItems;
   private Vector queuedEvents;
   /**
    * Minimap easing state: missCount/bossHealth hold the target column and row,
    * hitStreak/bossPhase the current ones, gameState/bonusTimer the 4-bit fractions, and
    * lastHighScore/shotCount scratch values.
    */
   private static int bossHealth;
   private static int bossPhase;
   private static int bonusTimer;
   private static int shotCount;
   private static int missCount;
   private static int hitStreak;
   private static int gameState;
   private static int lastHighScore;
   private PlayerInfo cursorInfo;
   private static boolean pathFailed;
   private int menuIndex;
   private Vector labels2;
   private Vector chatLog;
   public Button[] buttons;
   private static Camera activeMenu;
   private Vector clearList;
   private Vector deadSprites;
   private static Vector achievements;

   public final void activate() {
      // Key state 2 is cleared before activation, and the layout is redone so positions match the
      // current canvas size.
      canvas.keyStates[2] = false;
      super.activate();
      this.update();
   }

   // ========== 聊天记录 ==========
   public final void addChatLine(TextItem line) {
      // The log is capped: when it holds more than 50 lines, the oldest is dropped and both
      // offsets move back one 18-pixel line, so it holds at most 51 lines after the add.
      if(this.chatLines.size( ) > 50) {
         this.chatLines.removeElementAt(0);
         this.chatOffset -= 18;
         this.chatHeight -= 18;
      }

      this.chatLines.addElement(line);
      // chatHeight starts at -18, so after n lines it equals (n-1)*18, the y offset of the newest
      // line.
      this.chatHeight += 18;
   }

   // ========== 浮动文字池 ==========
   private void initFloatingTexts() {
      // Fixed pool of 15 slots; texts are never allocated beyond this.
      this.floatingTextXs = new int[ 15];
      this.floatingTextYs = new int[ 15];
      this.floatingTextVelX = new int[ 15];
      this.floatingTextVelY = new int[ 15];
      this.floatingTextLife = new int[ 15];
      this.floatingTextColors = new int[ 15];
      this.floatingTexts = new String[ 15];

      for(int i = 0; i < 15; ++i) {
         this.floatingTextLife[i] = -1;
      }

   }

   /**
    * 显示浮动文字
    * @param text 文字
    * @param color 颜色
    * @param x x
    * @param y y
    * @param velX x速度
    * @param velY y速度
    */
   public final void showFloatingText(String text, int color, int x, int y, int velX, int velY) {
       // Texts whose characters after the first parse to 2000000 are not shown. Non-numeric or
       // one-character text throws inside the try, the exception is ignored, and the text is shown
       // normally.
       try {
        if(Integer.parseInt(text.substring( 1)) == 2000000) {
            return;
        }
    } catch (Exception e) {}
      int slot = -1;

      // Takes the first free slot; when all 15 are in use the text is silently dropped.
      for(int i = 0; i < 15; ++i) {
         if(this.floatingTextLife[i] == -1) {
            slot = i;
            break;
         }
      }

      if(slot == -1) {
         return;
      } else {
         this.floatingTexts[slot] = text.toLowerCase( );
         this.floatingTextXs[slot] = (x);
         this.floatingTextYs[slot] = (y);
         // The horizontal speed gets a random sign, so texts drift left or right.
         this.floatingTextVelX[slot] = (velX * (random.nextInt( 2) == 1 ? -1 : 1));
         this.floatingTextVelY[slot] = (velY);
         // Life counts up from 0; updateFloatingTexts frees the slot after it passes 30.
         this.floatingTextLife[slot] = 0;
         this.floatingTextColors[slot] = color;
      }
   }

   private void updateFloatingTexts() {
      for(int i = 0; i < 15; ++i) {
         if(this.floatingTextLife[i] != -1) {
            // Life advances by a step that MathUtil derives from the vertical speed. The position
            // still moves on the frame the slot is freed.
            this.floatingTextLife[i] += MathUtil.stepFor(this.floatingTextVelY[i]);
            if(this.floatingTextLife[i] > 30) {
               this.floatingTextLife[i] = -1;
            }

            this.floatingTextXs[i] += this.floatingTextVelX[i];
            this.floatingTextYs[i] += this.floatingTextVelY[i];
         }
      }

   }

   /**
    * 按屏幕尺寸布局控件
    */
   public final void update() {
      // The chat box is pinned 40 pixels above the bottom edge, with 2-pixel side margins.
      this.chatBox.x = 2;
      this.chatBox.y = canvas.height - 40;
      this.chatBox.width = canvas.width - 4;
      byte i;
      // 初始化按钮 
      if(this.buttonRects == null) {
         // The five button points are created once; later calls only reposition them.
         this.buttonRects = new Point[5];

         for(i = 0; i < 5; ++i) {
            this.buttonRects[i] = new Point();
         }
      }

      // Buttons sit at x offsets -47, -28, -8, +12 and +31 from the screen centre. The middle one
      // is one pixel higher than the rest.
      this.buttonRects[0].x = canvas.centerX - 47;
      this.buttonRects[0].y = canvas.height - 19;
      this.buttonRects[1].x = canvas.centerX - 28;
      this.buttonRects[1].y = canvas.height - 19;
      this.buttonRects[2].x = canvas.centerX - 8;
      this.buttonRects[2].y = canvas.height - 20;
      this.buttonRects[3].x = canvas.centerX + 12;
      this.buttonRects[3].y = canvas.height - 19;
      this.buttonRects[4].x = canvas.centerX + 31;
      this.buttonRects[4].y = canvas.height - 19;

      // 更新小地图位置 
      this.updateMinimap();
      // 重计算相机参数 
      this.computeScrollLimits();
   }

   /**
    * Builds all collections and widgets before the first update(), because update() reads chatBox
    * and buttonRects.
    */
   public GameSession() {
      new Vector();
      this.navigator = Navigator.getInstance();
      this.speedShort = -1;
      this.chatOpen = false;
      this.chatBox = new ChatInput();
      this.chatLines = new Vector();
      this.selectedSlot = -1;
      this.focusIndex = -1;
      this.rowCount = 5;
      this.chatOffset = 0;
      // Starts one line below zero so the first addChatLine brings it to 0.
      this.chatHeight = -18;
      this.activeId = -1;
      this.idleTimer = 10;
      this.projectileX = new int[]{0, 0, -20, 20};
      this.projectileY = new int[]{20, -20, 0, 0};
      this.barrelOffsets = new int[]{4, 0, -4};
      this.fireDelay = 0;
      this.queuedItems = new Vector();
      this.tabIndex = 0;
      this.itemOffset = 0;
      this.itemCount = 0;
      this.oddSteps = new int[]{1, 3, 5, 7, 9};
      this.stepSize = 1;
      System.currentTimeMillis();
      this.lastTickTime = 0L;
      this.stepDx = new byte[]{0, 0, -17, 17};
      this.stepDy = new byte[]{17, -17, 0, 0};
      this.frameMap = new int[]{0, 0, 0, 1, 0, 2, 0, 3, 0, 4};
      this.inputLocked = false;
      this.highlightColors = new int[]{16520709, 16499718, 396543, 1101907};
      this.banner = null;
      this.actionCode = -1;
      this.boundMinX = 0;
      this.boundMinY = 0;
      this.boundMaxX = 0;
      this.bombCount = 0;
      this.pendingItems = new Vector();
      this.recentItems = new Vector();
      this.queuedEvents = new Vector();
      this.cursorInfo = new PlayerInfo();
      this.labels2 = new Vector();
      this.clearList = new Vector();
      this.deadSprites = new Vector();
      // The chat box is created again here and configured with one text line plus 2 pixels of
      // height and an 80-character limit.
      this.chatBox = new ChatInput();
      this.chatBox.height = Screen.lineHeight + 2;
      this.chatBox.focused = true;
      this.chatBox.maxLength = 80;
      // Layout runs before the floating-text pool exists; nothing in update() touches the pool.
      this.update();
      this.autoAttackFlag = false;
      this.initFloatingTexts();
      this.updateMinimap();
      this.panelWidth = 45;
      this.panelHeight = 50;
      if(this.panelHeight < 30) {
         this.panelHeight = 30;
      }
      // Both soft keys get empty labels, and their listeners receive this session.
      this.leftCommand = new SoftCommand("", new LeftListener(this));
      this.rightCommand = new SoftCommand("", new RightListener(this));
      // The ticker starts 20 pixels left of the right edge, the same reset value onLeave uses.
      this.fireDelay = canvas.width - 20;
   }

   /**
    * 更新小地图位置
    */
   public final void updateMinimap() {
      // Nothing is recomputed until the map image is loaded, so earlier view sizes stay in effect.
      if(Terrain.mapImage == null) {
         return;
      }
      // 最大100 
      if(( viewHeight = canvas.height / 5 ) > 100) {
         viewHeight = 100;
      }
      // 更新位置
      this.effectPlayer = new Point(canvas.centerX + 50, canvas.height - Screen.indicatorSize - viewHeight);
      if(( viewWidth = canvas.width - this.effectPlayer.x - 1 ) > 100) {
         viewWidth = 100;
      }
      if(Terrain.mapImage != null) {
         if(viewWidth > Terrain.mapImage.getWidth()) {
            viewWidth = Terrain.mapImage.getWidth();
         }
         if(viewHeight > Terrain.mapImage.getHeight()) {
            viewHeight = Terrain.mapImage.getHeight();
         }
      }
      this.effectPlayer.x = canvas.width - viewWidth - 1;
      this.effectPlayer.y = canvas.height - Screen.indicatorSize - viewHeight;
   }

   /**
    * 计算滚动边界
    */
   public final void computeScrollLimits() {
      // 可视范围（像素）
      mode = canvas.width;
      screenHeight = canvas.height;
      // 可视范围/2 
      flagA = mode >> 1;
      flagB = screenHeight >> 1;
      // 可视格数
      scrollX2 = (mode >> 4) + 2;
      scrollY2 = (screenHeight >> 4) + 2;
      if(mode % 24 != 0) {
         ++scrollX2;
      }
      // 最大相机范围 
      blinkTimer = (Terrain.mapWidth << 4) - mode;
      animFrame = (Terrain.mapHeight << 4) - screenHeight;
      if(this.player != null) {
         // The camera and its target snap to the player-centred position together, so the first
         // frame does not ease from an old position.
         cameraX = frameCount = this.player.posX - flagA;
         cameraY = frameCounter = this.player.posY - flagB;
      }
      // 限制相机在地图内
      if(cameraX < 0) {
         cameraX = 0;
      }
      if(cameraX > blinkTimer) {
         cameraX = blinkTimer;
      }
      if(cameraY < 0) {
         cameraY = 0;
      }
      if(cameraY > animFrame) {
         cameraY = animFrame;
      }
      // 计算相机行号列号 
      scrollX = ( cameraX >> 4) - 1;
      if(scrollX < 0) {
         scrollX = 0;
      }
      scrollY = cameraY >> 4;
      this.width = scrollX + scrollX2;
      this.height = scrollY + scrollY2;
      if(scrollY < 0) {
         scrollY = 0;
      }
      if(this.height > Terrain.mapHeight - 1) {
         this.height = Terrain.mapHeight - 1;
      }
      darkened = false;
      autoMode = false;
      // 地图像素宽/高小于可视范围 
      if(Terrain.pixelWidth < mode + 32) {
         autoMode = true;
         // 居中 
         cameraX = -(mode - Terrain.pixelWidth ) >> 1;
      }
      // Same centring vertically, but only when the map is strictly shorter than the view.
      if(Terrain.pixelHeight < screenHeight) {
         darkened = true;
         // 居中 
         cameraY = -(screenHeight - Terrain.pixelHeight ) >> 1;
      }
   }

   /**
    * 滚动镜头
    */
   public final void scrollCamera() {
      // 水平缓动：按与目标位置差值的1/4逐帧追赶
      if(cameraX != frameCount && !autoMode) {
         // elapsedTime = (deltaX *4) 
         elapsedTime = frameCount - cameraX << 2;
         // 累加小数位 
         expValue += elapsedTime;
         // 高位累加到整数位 
         cameraX += expValue >> 4;
         // 只保留最低4位小数 
         expValue &= 15;
         // Easing moves a quarter of the remaining distance per frame, in 4-bit fixed point. A
         // distance of 40 gives 160, a move of 10 and remainder 0. A distance of 3 gives 12, no
         // move, and 12 kept; on the next frame 12+12=24 moves 1 and keeps 8. With -3, -12>>4=-1
         // and -12&15=4, so the remainder stays non-negative.
         if(cameraX < 0) {
            cameraX = 0;
         }
         if(cameraX > blinkTimer) {
            cameraX = blinkTimer;
         }
      }
      // 垂直缓动：同理
      if(cameraY != frameCounter && !darkened) {
         cachedCount = frameCounter - cameraY << 2;
         goldValue += cachedCount;
         cameraY += goldValue >> 4;
         goldValue &= 15;
         if(cameraY < 0) {
            cameraY = 0;
         }
         if(cameraY > animFrame) {
            cameraY = animFrame;
         }
      }
      // 震动效果：依次叠加dirDx/dirDy偏移
      if(selectedIndex >= 0) {
         // The shake offset is added after easing, then clamped so it cannot push the view off the
         // map.
         cameraX += this.dirDx[selectedIndex];
         cameraY += this.dirDy[selectedIndex];
         ++selectedIndex;
         // 4帧后震动结束
         if(selectedIndex == 4) {
            selectedIndex = -1;
         }
         if(cameraX < 0) {
            cameraX = 0;
         }
         if(cameraX > blinkTimer) {
            cameraX = blinkTimer;
         }
         if(cameraY < 0) {
            cameraY = 0;
         }
         if(cameraY > animFrame) {
            cameraY = animFrame;
         }
      }
      // The visible tile range is recomputed from the new camera, the same way computeScrollLimits
      // does it.
      scrollX = (cameraX >> 4) - 1;
      if(scrollX < 0) {
         scrollX = 0;
      }
      scrollY = cameraY >> 4;
      this.width = scrollX + scrollX2;
      if(this.width > Terrain.mapWidth) {
         this.width = Terrain.mapWidth;
      }
      if(this.height > Terrain.mapHeight) {
         this.height = Terrain.mapHeight;
      }
      // The end row comes from the new first row and is clamped to the last map row.
      this.height = scrollY + scrollY2;
      if(scrollY < 0) {
         scrollY = 0;
      }
      if(this.height > Terrain.mapHeight - 1) {
         this.height = Terrain.mapHeight - 1;
      }
   }

   /**
    * 更新场景状态
    */
   public final void onLeave() {
      // Per-frame update: effects, bullets, banner, cursor, camera, entities and timers, in this
      // order.
      int index;
      Vector removed;
      // 更新并清除已结束的火花
      for (int i = 0; i < this.deadSprites.size(); ++i) {
         Spark spark;
         if ((spark = (Spark) this.deadSprites.elementAt(i)) != null) {
            spark.update();
            if (spark.done) {
               this.deadSprites.removeElementAt(i);
            }
         }
      }
      // 更新并清除已结束的轨迹
      for (int i = 0; i < this.clearList.size(); ++i) {
         Trail trail;
         if ((trail = (Trail) this.clearList.elementAt(i)) != null) {
            trail.update();
            if (trail.done) {
               this.clearList.removeElement(trail);
            }
         }
      }
      // Counts down once per frame and stops at 0.
      counter -= 1;
      if(counter < 0) {
         counter = 0;
      }
      // Each bullet is updated, and it is dropped once it reports itself expired.
      for(index = 0; index < bullets.size(); ++index) {
         ((Bullet) bullets.elementAt( index)).update();
         if(((Bullet) bullets.elementAt( index)).expired) {
            bullets.removeElementAt( index);
         }
      }
      // 滚动条幅 
      if(this.banner != null) {
         Banner displayData;
         // The banner moves left 2 pixels per frame. Once its right edge plus 10 passes the left
         // border it also rises 2 pixels per frame, and it is finished and cleared after y drops
         // below -18.
         if((displayData = this.banner).x + Fonts.fontSets[ 0 ].widthOf(displayData.text ) + 10 < 0) {
            displayData.y -= 2;
         }
         if(displayData.y < -18) {
            displayData.done = true;
         }
         displayData.x -= 2;
         if(this.banner.done) {
            this.banner = null;
         }
      }
      // The menu is updated until it reports finished; then it and its target are cleared
      // together.
      if(activeMenu != null) {
         activeMenu.update();
         if(activeMenu.finished) {
            activeMenu = null;
            activeTarget = null;
         }
      }
      // 刷新指针计时 
      if(this.cursorInfo != null) {
         PlayerInfo cursor;
         // The cursor timer drops on every second tick and wraps from below 0 back to 8, giving a
         // 9-step cycle.
         if(canvas.tickCount % 2 == 0) {
            --( cursor = this.cursorInfo).timer;
            if(cursor.timer < 0) {
               cursor.timer = 8;
            }
         }
      }
      // 调整镜头 
      this.scrollCamera();
      // 镜头目标随玩家朝向偏移
      frameCount = this.player.posX - flagA + this.projectileX[ this.player.facing];
      frameCounter = this.player.posY - flagB + this.projectileY[ this.player.facing] - 20;
      // 地图大于小地图范围时缓动滚动小地图
      if(Terrain.mapWidth >= viewWidth || Terrain.mapHeight >= viewHeight) {
         // The minimap offset eases toward its target with the same quarter-step fixed-point
         // scheme as the camera.
         if(bossPhase != bossHealth) {
            shotCount = (bossHealth - bossPhase << 2);
            bonusTimer += shotCount;
            bossPhase += bonusTimer >> 4;
            bonusTimer &= 15;
         }
         if(hitStreak != missCount) {
            lastHighScore = (missCount - hitStreak << 2);
            gameState += lastHighScore;
            hitStreak += gameState >> 4;
            gameState &= 15;
         }
      }

      Tracer effect;
      // 更新轨迹特效 
      for(index = effects.size( ) - 1; index >= 0; --index) {
         effect = ( Tracer )effects.elementAt( index);
         effect.update();
         if(effect.done) {
            effects.removeElementAt( index);
         }
      }
      // These tracers are updated but never removed here.
      for(index = this.effects2.size( ) - 1; index >= 0; --index) {
         ((Tracer)this.effects2.elementAt( index)).update();
      }
      // 刷新状态
      for(index = this.pendingEntities.size( ) - 1; index >= 0; --index) {
         ListItem pending;
         // Only pending entities in phase 1 are ticked.
         if((( pending = (ListItem)this.pendingEntities.elementAt( index)) != null ) && pending.phase == 1) {
            pending.tick();
         }
      }
      // The list is emptied every frame.
      achievements.removeAllElements();
      removed = new Vector();
      int last = entities.size( ) - 1;
      ListItem entity;
      // Entities to delete are collected in removed and deleted after all loops, so indexes stay
      // valid while iterating.
      for(index = last; index >= 0; --index) {
         entity = (ListItem)entities.elementAt( index);
         if(entity.isStale()) {
            refreshTargets(entity);
         }
         if(entity.isAlive() && entity.remove) {
            removed.addElement(entity);
         }
         // Kinds 2, 10, 11 and 12 are only ticked and never culled. Other entities are flagged for
         // removal when they are not near the player, unless they are the camera entity, kind 127,
         // kind 0, or owned (ownerId other than -1).
         if(entity.kind != 2 && entity.kind != 10 && entity.kind != 11 && entity.kind != 12) {
            entity.tick();
            if(!MathUtil.isNearPlayer(entity, this.player) && entity != currentCamera && entity.kind != 127 && entity.kind != 0 && entity.ownerId == -1) {
               entity.remove = true;
            }
            // 延迟移除
            if(entity.remove && entity.ownerId == -1) {
               if(this.target == entity) {
                  this.target = null;
               }
               // While any of the three busy flags is set, or for kind 100, removal is postponed.
               // The entity keeps its flag and is retried next frame.
               if(flagA2 || flagB2 || buildingLookupBusy || entity.kind == 100) {
                  continue;
               }
               if(entity.kind == 0) {
                  entity.expired = true;
               }
               removed.addElement(entity);
            }
         }
         else {
            entity.tick();
        }
      }

      if(currentCamera != null) {
         currentCamera.tick();
      }

      // Entities are re-sorted after ticking. The focus object is looked up only every 10 ticks,
      // and a kind-100 object is never kept as the target.
      MathUtil.sortEntities(entities);
      if(canvas.tickCount % 10 == 0) {
         this.target = this.findFocusObject();
      }

      if(this.target != null && this.target.kind == 100) {
         this.target = null;
      }
      Particles.smoke.update();
      Particles.sparks.update();
      // 更新浮动文字 
      this.updateFloatingTexts();
      // Counts down from 10 frames set in the constructor and resets the Navigator exactly once,
      // on reaching 0.
      if(this.idleTimer > 0) {
         --this.idleTimer;
         if(this.idleTimer == 0) {
            System.currentTimeMillis();
            Navigator.reset();
         }
      }
      // 更新聊天 
      if(this.chatOpen) {
         this.chatBox.layout();
      }
      // 重置行动码 
      if(this.activeId != -1 && lastActionTime != -1L && System.currentTimeMillis() > lastActionTime) {
         this.activeId = -1;
         lastActionTime = -1L;
      }
      if(lives > 0) {
         // Decays by a tenth of the frame delta per frame and is floored at 0.
         lives -= Draw.frameDelta / 10;
         if(lives < 0) {
            lives = 0;
         }
      }
      // 小地图滚动目标跟随玩家
      if((Terrain.mapWidth >= viewWidth || Terrain.mapHeight >= viewHeight) && System.currentTimeMillis() / 100L > 20L) {
         // The minimap target is the player's tile, centred in the view and clamped. With mapWidth
         // 100 and viewWidth 40: tile 90 (>80) gives 60, tile 10 (<20) gives 0, and tile 50 gives
         // 30.
         missCount = this.player.posX / 16;
         bossHealth = this.player.posY / 16;
         if(missCount > Terrain.mapWidth - viewWidth / 2) {
            missCount = Terrain.mapWidth - viewWidth;
         }
         else if(missCount < viewWidth / 2) {
            missCount = 0;
         }
         else {
            missCount -= viewWidth / 2;
         }
         if(bossHealth < viewHeight / 2) {
            bossHealth = 0;
         }
         else {
            bossHealth -= viewHeight / 2;
         }
         if(bossHealth > Terrain.mapHeight - viewHeight) {
            bossHealth = Terrain.mapHeight - viewHeight;
         }
      }
      try {
         // The escort update runs only while a boss point exists and idleCounter is 2. Any
         // exception clears the player's path instead of propagating.
         if(this.boss != null && idleCounter == 2) {
            this.updateEscort();
            canvas.refreshView();
         }
      }
      catch (Exception e) {
         this.player.path = null;
         this.player.pathRemoved = 0;
      }
      if(hudPopups.size( ) > 0) {
         // GameEvent.tick runs once per frame, before each popup's own update.
         GameEvent.tick();
         for(index = 0; index < hudPopups.size( ); ++index) {
            ( (GameEvent) hudPopups.elementAt( index) ).update();
         }
      }
      if(dropList != null) {
         for(index = 0; index < dropList.size( ); ++index) {
            ( (Drop) dropList.elementAt( index) ).update();
         }
      }
      // 移除死对象 
      for(index = 0; index < removed.size( ); ++index) {
         this.entities.removeElement(removed.elementAt( index));
      }
      // 滚动消息
      if(this.chatLog != null && this.chatLog.size( ) > 0) {
         // 以4像素/帧速度从右往左平移
         this.fireDelay -= 4;
         String message = (String)this.chatLog.elementAt( 0);
         // 文字完全移出左侧边界后， 移除并重置到右侧
         if(this.fireDelay + Fonts.labelFont.widthOf( message) < 0) {
            this.chatLog.removeElementAt( 0);
            this.fireDelay = canvas.width - 20;
         }
      }
      // 更新缓存
      pruneExpiredSessions();
      pruneCaches();

      if(this.buttons != null) {
         for(int i = 0; i <= 0; ++i) {
            // Button 0's cooldown is cleared once the whole seconds elapsed since startedAt reach
            // cooldownLeft.
            if(this.buttons[ 0].cooldownLeft > 0) {
               Button button = this.buttons[ 0];
               if(System.currentTimeMillis() / 1000L - button.startedAt >= button.cooldownLeft) {
                  button.cooldownLeft = 0;
               }
            }
         }
      }
      // 提示 
      if(this.hintTimer > 0) {
         --this.hintTimer;
      }
      else {
         this.hintTimer = 0;
      }
      // 区域内高亮装饰物
      if(Terrain.fogEnabled && this.actionCode == 29) {
         // Special zone (actionCode 29, fog on): the box extends 16 pixels left and above and 40
         // pixels right and below, with bombCount as its bottom edge. Outside it, every kind-10
         // object loses its highlight; inside it, the target becomes the last matching object.
         if(this.player.posX < this.boundMinX - 16 || this.player.posX > this.boundMaxX + 40 || this.player.posY < this.boundMinY - 16 || this.player.posY > this.bombCount + 40) {
            // 离开区域，取消装饰物高亮 
            int count = this.entities.size();
            for(index = 0; index < count; ++index) {
               entity = ( (ListItem)this.entities.elementAt( index));
               if(entity.kind == 10) {
                  entity.highlighted = false;
               }
            }
         }
         else {
            // 查询目标
            this.target = this.findNearestObject((Tile)this.player);
         }
      }
      // 获取通告 
      if(dialogQueue.size( ) > 0) {
         ( (Toast)dialogQueue.elementAt( 0 ) ).update();
      }
      // Only one entry is dropped per frame, so a list more than one over 30 shrinks by one each
      // frame.
      if(effects4.size( ) > 30) {
         effects4.removeElementAt( 0 );
      }

      // The overlay is dropped when batching is on, this session is the current screen, and the
      // player is not hidden and not in state 3, except on maps 0, 201, 70 and 80.
      if(this.player.stateCode != 3 && allowBatch && canvas.currentScreen instanceof GameSession && canvas.overlay != null && !this.player.hidden && Terrain.mapId != 0 && Terrain.mapId != 201 && Terrain.mapId != 70 && Terrain.mapId != 80) {
         canvas.overlay = null;
      }
      // 每10秒发送一次位置
      if(!allowBatch) {
         // With batching off no position is sent. When on, one is sent once the current second
         // reaches seedLong, and the next is scheduled 10 seconds later.
         this.dirty2 = false;
      }
      else if(seedLong - System.currentTimeMillis() / 1000L <= 0L) {
         this.sendMoveRequest(this.player.posX, this.player.posY);
         seedLong = System.currentTimeMillis() / 1000L + 10L;
      }
      // Maps 0, 70 and 80 turn batching off from the next frame; the send check above has already
      // run this frame.
      if(Terrain.mapId == 0 || Terrain.mapId == 70 || Terrain.mapId == 80) {
         allowBatch = false;
      }
      if(canvas.tickCount % 200 == 0) {
         GameProfile.flush();
      }
      // 寻路失败 
      if(pathFailed) {
         pathFailed = false;
         this.player.prevX = this.player.posX;
         this.player.prevY = this.player.posY;
         this.player.targetX = this.player.posX;
         this.player.targetY = this.player.posY;
         aimAngle++;
         if(aimAngle > barrelOffsets.length - 1) {
            aimAngle = 0;
         }
         int goalX = Terrain.mapWidth / 2 + barrelOffsets[ aimAngle];
         int goalY = Terrain.mapHeight / 2 + barrelOffsets[ aimAngle];
         this.player.path = findPath(this.player.posX / 16, this.player.posY / 16, goalX, goalY);
         this.player.pathRemoved = 0;
         idleCounter = menuIndex;
      }
   }

   /**
    * Only with fog enabled are kind-10 objects scanned. Each one whose box (x from posX+2 to
    * posX+30, y from posY to posY+28) contains the tile is highlighted, and the others are
    * unhighlighted. The last match in list order is returned, so the result is not the nearest
    * one. Without fog it returns null.
    */
   private ListItem findNearestObject(Tile tile) {
      int i = 0;
      Object found = null;
      if(Terrain.fogEnabled) {
         while(i < this.entities.size()) {
            ListItem candidate;
            if(( candidate = (ListItem)this.entities.elementAt( i)).kind == 10) {
               // 装饰 
               if(tile.posX >= candidate.posX + 2 && tile.posX <= candidate.posX + 30 && tile.posY >= candidate.posY && tile.posY + 2 <= candidate.posY + 30) {
                  // 设置为高亮 
                  candidate.highlighted = true;
                  found = candidate;
               }
               else {
                  candidate.highlighted = false;
               }
            }
            ++i;
         }
         return (ListItem)found;
      }
      else {
         return (ListItem)found;
      }
   }

   // 移除未占用且超过120秒未使用的图标缓存
   private static void pruneExpiredSessions() {
      String key;
      Enumeration keys = IconBank.cache.keys();
      while(keys.hasMoreElements()) {
         CachedIcon icon;
         // Icons are removed only when not in use and idle for more than 120 seconds.
         if(!(( icon = (CachedIcon)IconBank.cache.get(( key = (String)keys.nextElement()))).inUse) && System.currentTimeMillis() / 1000L - icon.lastUsed > 120L) {
            IconBank.cache.remove(key);
         }
      }
   }

   public static void deliverPacket(byte[] pkt, byte cacheIndex, byte entryKey) {
      CacheEntry nd;
      // The entry key is looked up as its decimal string in the table at cacheIndex. An unknown
      // key is ignored, and an index outside the Vector makes elementAt throw.
      if(( nd = (CacheEntry)((Hashtable)Draw.hashCaches.elementAt(cacheIndex)).get(String.valueOf(entryKey))) != null) {
         nd.applyData(pkt, cacheIndex);
      }
   }

   /**
    * 清理超过60秒未使用的缓存项
    */
   private static void pruneCaches() {
      Enumeration keys;
      String key;
      // Each table is walked, and entries idle for more than 60 seconds by whole-second time are
      // removed.
      for(int idx = Draw.hashCaches.size( ) - 1; idx >= 0; --idx) {
         Hashtable table;
         keys = ( table = (Hashtable)Draw.hashCaches.elementAt(idx )).keys();
         while(keys.hasMoreElements()) {
            CacheEntry entry = (CacheEntry)table.get(key = (String)keys.nextElement());
            if(System.currentTimeMillis() / 1000L - entry.lastUsed > 60L) {
               table.remove(key);
            }
         }
      }
   }
}
