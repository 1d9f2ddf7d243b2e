package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class GameSession extends Screen {
   public static String statusText;
   public int tileStartX;
   public int tileStartY;
   private int tilesAcross;
   private int tilesDown;
   public int tileEndX;
   public int tileEndY;
   // camera shake offsets, applied one step per update
   private int[] shakeOffsetsX = {-1, 2, 1, -2};
   private int[] shakeOffsetsY = {-3, 2, -1, 1};
   /**
    * -1 means no shake; 0 to 3 index the offset arrays for the four updates of one shake.
    */
   private int shakeStep = -1;
   public static int cameraTargetX;
   public static int cameraTargetY;
   private static int cameraDeltaX;
   private static int cameraDeltaY;
   /**
    * Sixteenths of a pixel left over from easing, carried between updates.
    */
   private static int cameraRemainderX;
   private static int cameraRemainderY;
   public static int cameraX;
   public static int cameraY;
   private static int maxCameraX;
   private static int maxCameraY;
   private static boolean centeredX;
   private static boolean centeredY;
   public Vector actors = new Vector<>();
   public Vector extraActors = new Vector<>();
   public static Vector effects;
   public Vector persistentEffects = new Vector<>();
   public MapUnit player = new MapUnit();
   public Actor target;
   public Point focusPoint;
   public int cooldownTicks;
   public static int viewWidth;
   public static int viewHeight;
   private static int halfViewWidth;
   private static int halfViewHeight;
   public Settings settings;
   // floating texts are kept in parallel arrays; an age of -1 marks a free slot
   private String[] floatTexts;
   private int[] floatTextX;
   private int[] floatTextY;
   private int[] floatTextDx;
   private int[] floatTextDy;
   private int[] floatTextAge;
   private int[] floatTextColor;
   public short selectedIndex;
   public boolean chatOpen;
   private boolean inputActive;
   public Rect chatBox;
   private Vector messages;
   public short menuSelection;
   private int pendingAction;
   public short visibleRows;
   public static Image iconImage;
   public Point destination;
   private int messageScroll;
   private int messageBottom;
   private static Vector animations;
   public int highlightId;
   private static long highlightExpiry;
   private static int fadeLevel;
   public static int moveMode;
   private static Actor hintActor;
   public static Actor pinnedActor;
   public static byte settingPrimary;
   public static byte settingSecondary;
   public static String[] labels;
   private static boolean keepFarActors;
   private static boolean keepHiddenActors;
   private static boolean keepAllActors;
   public static Vector projectiles;
   public static Vector decorations;
   public static Vector eventQueue;
   public static Vector history;
   public static byte targetFilter;
   static Random random;
   private int panelWidth;
   private int panelHeight;
   private Point minimapPos;
   public static int minimapWidth;
   public static int minimapHeight;
   private Point[] buttonPositions;
   private int startupDelay;
   private int[] lookAheadX;
   private int[] lookAheadY;
   private static long nextSyncTime;
   private int[] recenterOffsets;
   private int recenterOffsetIndex;
   private int tickerX;
   private static int[][] targetRanges;
   private Vector targetCandidates;
   private byte pageIndex;
   private short scrollOffset;
   private short scrollTarget;
   private int[] frameSequence;
   public static boolean battleMode;
   private static boolean quietMode;
   private static boolean lockedMode;
   public static boolean arenaMode;
   private boolean positionSynced;
   private int zoom;
   private long lastTick;
   private byte[] stepX;
   private byte[] stepY;
   private int[] tileFrames;
   private boolean dirty;
   public static int hitCooldown;
   private int[] barColors;
   private static int[] colorTable;
   public Banner banner;
   public short regionId;
   public short regionLeft;
   public short regionTop;
   public short regionRight;
   public short regionBottom;
   private Vector incomingQueue;
   private Vector outgoingQueue;
   private Vector pendingQueue;
   private static int minimapTargetY;
   private static int minimapY;
   private static int minimapRemainderY;
   private static int minimapDeltaY;
   private static int minimapTargetX;
   private static int minimapX;
   private static int minimapRemainderX;
   private static int minimapDeltaX;
   private Blinker cursor;
   private static boolean recenterPending;
   private int recenterMoveMode;
   private Vector pendingList;
   private Vector tickerMessages;
   public TimedBuff[] timers;
   private static HintPopup hint;
   private Vector iconEffects;
   private Vector splashEffects;
   private static Vector visibleActors;
   private static String[] strings;

   public final void onShow() {
      Main.flags[2] = false;
      // layout runs on every show, so positions follow the current screen size.
      super.onShow();
      layout();
   }

   public final void addMessage(ChatMessage message) {
      // The list grows to at most 51 entries. Each line is 18 px, so dropping the oldest shifts
      // both scroll marks up by one line.
      if (messages.size() > 50) {
         messages.removeElementAt(0);
         messageScroll -= 18;
         messageBottom -= 18;
      }

      messages.addElement(message);
      messageBottom += 18;
   }

   private void initFloatTexts() {
      floatTextX = new int[15];
      floatTextY = new int[15];
      floatTextDx = new int[15];
      floatTextDy = new int[15];
      floatTextAge = new int[15];
      floatTextColor = new int[15];
      floatTexts = new String[15];
      for (int i = 0; i < 15; i++) {
         floatTextAge[i] = -1;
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
         if (floatTextAge[i] == -1) {
            slot = i;
            break;
         }
      }

      // When all 15 slots are busy, the text is dropped.
      if (slot == -1) {
         return;
      }

      floatTexts[slot] = text.toLowerCase();
      floatTextX[slot] = x;
      floatTextY[slot] = y;
      floatTextDx[slot] = dx * (random.nextInt(2) == 1 ? -1 : 1);
      floatTextDy[slot] = dy;
      floatTextAge[slot] = 0;
      floatTextColor[slot] = color;
   }

   private void updateFloatTexts() {
      for (int i = 0; i < 15; i++) {
         if (floatTextAge[i] != -1) {
            // Age grows by |dy| per update, so faster texts expire sooner. With dy 2, a text is
            // freed on its 16th update.
            floatTextAge[i] += MathUtil.abs(floatTextDy[i]);
            if (floatTextAge[i] > 30) {
               floatTextAge[i] = -1;
            }

            floatTextX[i] += floatTextDx[i];
            floatTextY[i] += floatTextDy[i];
         }
      }
   }

   public final void layout() {
      chatBox.x = 2;
      chatBox.y = Main.screenHeight - 40;
      chatBox.width = Main.screenWidth - 4;
      if (buttonPositions == null) {
         buttonPositions = new Point[5];
         for (int i = 0; i < 5; i++) {
            buttonPositions[i] = new Point();
         }
      }

      buttonPositions[0].x = Main.centerX - 47;
      buttonPositions[0].y = Main.screenHeight - 19;
      buttonPositions[1].x = Main.centerX - 28;
      buttonPositions[1].y = Main.screenHeight - 19;
      buttonPositions[2].x = Main.centerX - 8;
      buttonPositions[2].y = Main.screenHeight - 20;
      buttonPositions[3].x = Main.centerX + 12;
      buttonPositions[3].y = Main.screenHeight - 19;
      buttonPositions[4].x = Main.centerX + 31;
      buttonPositions[4].y = Main.screenHeight - 19;
      layoutMinimap();
      resetCamera();
   }

   public GameSession() {
      new Vector<>();
      settings = Settings.getInstance();
      selectedIndex = -1;
      chatOpen = false;
      chatBox = new Rect();
      messages = new Vector<>();
      menuSelection = -1;
      pendingAction = -1;
      visibleRows = 5;
      messageScroll = 0;
      // Starts one line above 0, so the first message brings the bottom to 0.
      messageBottom = -18;
      highlightId = -1;
      startupDelay = 10;
      // Indexed by player.direction: directions 0 and 1 look 20 px down and up, directions 2 and 3
      // look 20 px left and right.
      int[] offsetsX = new int[4];
      offsetsX[2] = -20;
      offsetsX[3] = 20;
      lookAheadX = offsetsX;
      int[] offsetsY = new int[4];
      offsetsY[0] = 20;
      offsetsY[1] = -20;
      lookAheadY = offsetsY;
      int[] offsets = new int[3];
      offsets[0] = 4;
      offsets[2] = -4;
      recenterOffsets = offsets;
      tickerX = 0;
      targetCandidates = new Vector<>();
      pageIndex = 0;
      scrollOffset = 0;
      scrollTarget = 0;
      frameSequence = new int[]{1, 3, 5, 7, 9};
      zoom = 1;
      System.currentTimeMillis();
      lastTick = 0L;
      // Same direction order as the look-ahead tables, in 17 px steps.
      byte[] stepsX = new byte[4];
      stepsX[2] = -17;
      stepsX[3] = 17;
      stepX = stepsX;
      byte[] stepsY = new byte[4];
      stepsY[0] = 17;
      stepsY[1] = -17;
      stepY = stepsY;
      // Frames 3, 5, 7 and 9 map to 1 through 4; all other frames map to 0.
      int[] frames = new int[10];
      frames[3] = 1;
      frames[5] = 2;
      frames[7] = 3;
      frames[9] = 4;
      tileFrames = frames;
      dirty = false;
      barColors = new int[]{16520709, 16499718, 396543, 1101907};
      banner = null;
      regionId = -1;
      regionLeft = 0;
      regionTop = 0;
      regionRight = 0;
      regionBottom = 0;
      incomingQueue = new Vector<>();
      outgoingQueue = new Vector<>();
      pendingQueue = new Vector<>();
      cursor = new Blinker();
      pendingList = new Vector<>();
      iconEffects = new Vector<>();
      splashEffects = new Vector<>();
      // Replaces the first Rect; layout below runs on this one.
      chatBox = new Rect();
      chatBox.lineHeight = Screen.fontHeight + 2;
      chatBox.visible = true;
      chatBox.maxLength = 80;
      layout();
      inputActive = false;
      initFloatTexts();
      layoutMinimap();
      panelWidth = 45;
      panelHeight = 50;
      if (panelHeight < 30) {
         panelHeight = 30;
      }

      leftCommand = new SoftKey("", new LeftKeyAction(this));
      rightCommand = new SoftKey("", new RightKeyAction(this));
      tickerX = Main.screenWidth - 20;
   }

   public final void layoutMinimap() {
      if (Terrain.minimap == null) {
         return;
      }

      // Height is a fifth of the screen and width fills the space right of centerX+50. Both are
      // capped at 100 and at the minimap image size. On a 240x320 screen that gives 64 high and 69
      // wide.
      if ((minimapHeight = Main.screenHeight / 5) > 100) {
         minimapHeight = 100;
      }

      minimapPos = new Point(Main.centerX + 50, Main.screenHeight - Screen.softKeyHeight - minimapHeight);
      if ((minimapWidth = Main.screenWidth - minimapPos.x - 1) > 100) {
         minimapWidth = 100;
      }

      if (Terrain.minimap != null) {
         if (minimapWidth > Terrain.minimap.getWidth()) {
            minimapWidth = Terrain.minimap.getWidth();
         }

         if (minimapHeight > Terrain.minimap.getHeight()) {
            minimapHeight = Terrain.minimap.getHeight();
         }
      }

      // Right-aligned 1 px from the screen edge, just above the soft keys.
      minimapPos.x = Main.screenWidth - minimapWidth - 1;
      minimapPos.y = Main.screenHeight - Screen.softKeyHeight - minimapHeight;
   }

   public final void resetCamera() {
      viewWidth = Main.screenWidth;
      viewHeight = Main.screenHeight;
      halfViewWidth = viewWidth >> 1;
      halfViewHeight = viewHeight >> 1;
      // Tiles are 16 px. Two extra columns and rows cover the partly visible tiles at both edges.
      tilesAcross = (viewWidth >> 4) + 2;
      tilesDown = (viewHeight >> 4) + 2;
      if (viewWidth % 24 != 0) {
         tilesAcross++;
      }

      // The largest camera offset that still fills the view with map.
      maxCameraX = (Terrain.tileCols << 4) - viewWidth;
      maxCameraY = (Terrain.tileRows << 4) - viewHeight;
      if (player != null) {
         cameraX = cameraTargetX = player.x - halfViewWidth;
         cameraY = cameraTargetY = player.y - halfViewHeight;
      }

      if (cameraX < 0) {
         cameraX = 0;
      }

      if (cameraX > maxCameraX) {
         cameraX = maxCameraX;
      }

      if (cameraY < 0) {
         cameraY = 0;
      }

      if (cameraY > maxCameraY) {
         cameraY = maxCameraY;
      }

      // Starts one column left of the first visible tile, but not below 0.
      tileStartX = (cameraX >> 4) - 1;
      if (tileStartX < 0) {
         tileStartX = 0;
      }

      tileStartY = cameraY >> 4;
      tileEndX = tileStartX + tilesAcross;
      tileEndY = tileStartY + tilesDown;
      if (tileStartY < 0) {
         tileStartY = 0;
      }

      if (tileEndY > Terrain.tileRows - 1) {
         tileEndY = Terrain.tileRows - 1;
      }

      centeredY = false;
      centeredX = false;
      // maps smaller than the screen are centred and do not scroll
      if (Terrain.pixelWidth < viewWidth + 32) {
         centeredX = true;
         // Unary minus binds before the shift. A 240 px view on a 160 px map gives -(80) >> 1 =
         // -40, drawing the map 40 px in from the left.
         cameraX = -(viewWidth - Terrain.pixelWidth) >> 1;
      }

      if (Terrain.pixelHeight < viewHeight) {
         centeredY = true;
         cameraY = -(viewHeight - Terrain.pixelHeight) >> 1;
      }
   }

   public final void updateCamera() {
      // eases the camera toward its target in 1/16 pixel steps
      if (cameraX != cameraTargetX && !centeredX) {
         // The distance is scaled by 4 and the camera moves by the sum over 16, so each update
         // covers a quarter of the gap. From 0 toward 100: remainder 400 gives a move of 25 and
         // keeps 0. From 25: remainder 300 gives 18 and keeps 12.
         cameraDeltaX = cameraTargetX - cameraX << 2;
         cameraRemainderX += cameraDeltaX;
         cameraX += cameraRemainderX >> 4;
         // Only the low four bits are kept as the fraction carried into the next update. A
         // negative remainder also leaves a value from 0 to 15, because the shift rounds toward
         // minus infinity.
         cameraRemainderX &= 0xf;
         if (cameraX < 0) {
            cameraX = 0;
         }

         if (cameraX > maxCameraX) {
            cameraX = maxCameraX;
         }
      }

      if (cameraY != cameraTargetY && !centeredY) {
         cameraDeltaY = cameraTargetY - cameraY << 2;
         cameraRemainderY += cameraDeltaY;
         cameraY += cameraRemainderY >> 4;
         cameraRemainderY &= 0xf;
         if (cameraY < 0) {
            cameraY = 0;
         }

         if (cameraY > maxCameraY) {
            cameraY = maxCameraY;
         }
      }

      // Shake is added after easing and then clamped again, so it never pushes the view past the
      // map edges.
      if (shakeStep >= 0) {
         cameraX += shakeOffsetsX[shakeStep];
         cameraY += shakeOffsetsY[shakeStep];
         shakeStep++;
         if (shakeStep == 4) {
            shakeStep = -1;
         }

         if (cameraX < 0) {
            cameraX = 0;
         }

         if (cameraX > maxCameraX) {
            cameraX = maxCameraX;
         }

         if (cameraY < 0) {
            cameraY = 0;
         }

         if (cameraY > maxCameraY) {
            cameraY = maxCameraY;
         }
      }

      tileStartX = (cameraX >> 4) - 1;
      if (tileStartX < 0) {
         tileStartX = 0;
      }

      tileStartY = cameraY >> 4;
      tileEndX = tileStartX + tilesAcross;
      if (tileEndX > Terrain.tileCols) {
         tileEndX = Terrain.tileCols;
      }

      if (tileEndY > Terrain.tileRows) {
         tileEndY = Terrain.tileRows;
      }

      tileEndY = tileStartY + tilesDown;
      if (tileStartY < 0) {
         tileStartY = 0;
      }

      if (tileEndY > Terrain.tileRows - 1) {
         tileEndY = Terrain.tileRows - 1;
      }
   }

   public final void tick() {
      for (int i = 0; i < splashEffects.size(); i++) {
         SplashEffect splash;
         if ((splash = (SplashEffect) splashEffects.elementAt(i)) != null) {
            splash.update();
            if (splash.finished) {
               splashEffects.removeElementAt(i);
            }
         }
      }

      GameSession session = this;
      for (int i = 0; i < session.iconEffects.size(); i++) {
         IconEffect icon;
         if ((icon = (IconEffect) session.iconEffects.elementAt(i)) != null) {
            icon.update();
            if (icon.finished) {
               session.iconEffects.removeElement(icon);
            }
         }
      }

      if (--hitCooldown < 0) {
         hitCooldown = 0;
      }

      for (int i = 0; i < animations.size(); i++) {
         ((Animation) animations.elementAt(i)).update();
         if (((Animation) animations.elementAt(i)).done) {
            animations.removeElementAt(i);
         }
      }

      if (banner != null) {
         Banner shown;
         if ((shown = banner).x + Fonts.styles[0].stringWidth(shown.text) + 10 < 0) {
            shown.y -= 2;
         }

         if (shown.y < -18) {
            shown.done = true;
         }

         shown.x -= 2;
         if (banner.done) {
            banner = null;
         }
      }

      if (hint != null) {
         hint.update();
         if (hint.finished) {
            hint = null;
            hintActor = null;
         }
      }

      if (this.cursor != null) {
         Blinker blinker = this.cursor;
         if (Main.frameCount % 2 == 0) {
            blinker.frame--;
            if (blinker.frame < 0) {
               blinker.frame = 8;
            }
         }
      }

      updateCamera();
      // Set after updateCamera, so the camera eases toward the target computed in the previous
      // tick. The look-ahead for the facing direction is added, and the view sits 20 px higher.
      cameraTargetX = player.x - halfViewWidth + lookAheadX[player.direction];
      cameraTargetY = player.y - halfViewHeight + lookAheadY[player.direction] - 20;
      if (Terrain.tileCols >= minimapWidth || Terrain.tileRows >= minimapHeight) {
         if (minimapY != minimapTargetY) {
            // Same quarter-step easing as the camera, with the fraction kept in the low four bits.
            minimapDeltaY = minimapTargetY - minimapY << 2;
            minimapRemainderY += minimapDeltaY;
            minimapY += minimapRemainderY >> 4;
            minimapRemainderY &= 0xf;
         }

         if (minimapX != minimapTargetX) {
            minimapDeltaX = minimapTargetX - minimapX << 2;
            minimapRemainderX += minimapDeltaX;
            minimapX += minimapRemainderX >> 4;
            minimapRemainderX &= 0xf;
         }
      }

      for (int i = effects.size() - 1; i >= 0; i--) {
         Effect effect;
         (effect = (Effect) effects.elementAt(i)).update();
         if (effect.finished) {
            effects.removeElementAt(i);
         }
      }

      for (int i = persistentEffects.size() - 1; i >= 0; i--) {
         ((Effect) persistentEffects.elementAt(i)).update();
      }

      for (int i = extraActors.size() - 1; i >= 0; i--) {
         Actor actor;
         if ((actor = (Actor) extraActors.elementAt(i)) != null && actor.mode == 1) {
            actor.update();
         }
      }

      visibleActors.removeAllElements();
      Vector toRemove = new Vector<>();
      // Runs backwards and only collects removals. Actors leave the vector after all later loops
      // have run, so indices stay valid meanwhile.
      for (int i = actors.size() - 1; i >= 0; i--) {
         Actor actor;
         if ((actor = (Actor) actors.elementAt(i)).isDead()) {
            onActorDied(actor);
         }

         if (actor.isRemovable() && actor.removed) {
            toRemove.addElement(actor);
         }

         // Types 2, 10, 11 and 12 are updated but never dropped for being out of range.
         if (actor.type != 2 && actor.type != 10 && actor.type != 11 && actor.type != 12) {
            actor.update();
            // Only unowned actors (ownerId -1) that are not pinned and not of type 127 or 0 are
            // marked removed when out of range.
            if (!MathUtil.isInRange(actor, player) && actor != pinnedActor && actor.type != 127 && actor.type != 0 && actor.ownerId == -1) {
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
               if (!keepFarActors && !keepHiddenActors && !keepAllActors && actor.type != 100) {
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

      if (pinnedActor != null) {
         pinnedActor.update();
      }

      MathUtil.sortByY(actors);
      // Target selection runs every 10th frame; type 100 actors are then cleared as targets on
      // every tick.
      if (Main.frameCount % 10 == 0) {
         target = findTarget();
      }

      if (target != null && target.type == 100) {
         target = null;
      }

      Panels.left.update();
      Panels.right.update();
      updateFloatTexts();
      // Settings.applyPending runs once, on the 10th tick after construction.
      if (startupDelay > 0) {
         startupDelay--;
         if (startupDelay == 0) {
            System.currentTimeMillis();
            Settings.applyPending();
         }
      }

      if (chatOpen) {
         chatBox.update();
      }

      // An expiry of -1 means the highlight stays until cleared elsewhere.
      if (highlightId != -1 && highlightExpiry != -1L && System.currentTimeMillis() > highlightExpiry) {
         highlightId = -1;
         highlightExpiry = -1L;
      }

      if (fadeLevel > 0 && (fadeLevel -= Engine.frameTime / 10) < 0) {
         fadeLevel = 0;
      }

      if ((Terrain.tileCols >= minimapWidth || Terrain.tileRows >= minimapHeight) && System.currentTimeMillis() / 100L > 20L) {
         GameSession self = this;
         // Minimap coordinates are in tiles (16 px). The window is centred on the player and held
         // inside the map at every edge.
         minimapTargetX = player.x / 16;
         minimapTargetY = self.player.y / 16;
         if (minimapTargetX > Terrain.tileCols - minimapWidth / 2) {
            minimapTargetX = Terrain.tileCols - minimapWidth;
         } else if (minimapTargetX < minimapWidth / 2) {
            minimapTargetX = 0;
         } else {
            minimapTargetX -= minimapWidth / 2;
         }

         if (minimapTargetY < minimapHeight / 2) {
            minimapTargetY = 0;
         } else {
            minimapTargetY -= minimapHeight / 2;
         }

         if (minimapTargetY > Terrain.tileRows - minimapHeight) {
            minimapTargetY = Terrain.tileRows - minimapHeight;
         }
      }

      // Any failure while following the path drops the path instead of ending the tick.
      try {
         if (destination != null && moveMode == 2) {
            followPath();
            Main.refresh();
         }
      } catch (Exception e) {
         player.path = null;
         player.pathIndex = 0;
      }

      if (projectiles.size() > 0) {
         Projectile.resetFrame();
         for (int i = 0; i < projectiles.size(); i++) {
            ((Projectile) projectiles.elementAt(i)).update();
         }
      }

      if (decorations != null) {
         for (int i = 0; i < decorations.size(); i++) {
            ((Decoration) decorations.elementAt(i)).update();
         }
      }

      for (int i = 0; i < toRemove.size(); i++) {
         actors.removeElement(toRemove.elementAt(i));
      }

      GameSession screen = this;
      if (tickerMessages != null && screen.tickerMessages.size() > 0) {
         // The ticker moves 4 px per tick. A message is dropped once fully past the left edge, and
         // the next one starts 20 px inside the right edge.
         screen.tickerX -= 4;
         String text = (String) screen.tickerMessages.elementAt(0);
         if (screen.tickerX + Fonts.normal.stringWidth(text) < 0) {
            screen.tickerMessages.removeElementAt(0);
            screen.tickerX = Main.screenWidth - 20;
         }
      }

      expireCache();
      expireHandlers();
      if (timers != null) {
         for (int i = 0; i <= 0; i++) {
            if (timers[0].duration > 0) {
               TimedBuff buff = timers[0];
               // Start time and duration are both in whole seconds; a duration of 0 marks the buff
               // as expired.
               if (System.currentTimeMillis() / 1000L - buff.startTime >= buff.duration) {
                  buff.duration = 0;
               }
            }
         }
      }

      if (cooldownTicks > 0) {
         cooldownTicks--;
      } else {
         cooldownTicks = 0;
      }

      if (Terrain.hasGates && regionId == 29) {
         // Leaving the region plus a margin (16 px left and top, 40 px right and bottom) clears
         // every gate highlight. Inside it, the gate under the player becomes the target.
         if (player.x < regionLeft - 16 || player.x > regionRight + 40 || player.y < regionTop - 16 || player.y > regionBottom + 40) {
            int count = actors.size();
            for (int i = 0; i < count; i++) {
               Actor actor;
               if ((actor = (Actor) actors.elementAt(i)).type == 10) {
                  actor.highlighted = false;
               }
            }
         } else {
            target = findGateAt((Creature) player);
         }
      }

      if (eventQueue.size() > 0) {
         ((QueuedEvent) eventQueue.elementAt(0)).run();
      }

      // Trims one entry per tick while above 30.
      if (history.size() > 30) {
         history.removeElementAt(0);
      }

      if (player.status != 3 && battleMode && Main.currentScreen instanceof GameSession && Main.activeDialog != null && !player.offline && Terrain.mapId != 0 && Terrain.mapId != 201 && Terrain.mapId != 70
            && Terrain.mapId != 80) {
         Main.activeDialog = null;
      }

      GameSession current = this;
      if (!battleMode) {
         current.positionSynced = false;
      } else if (nextSyncTime - System.currentTimeMillis() / 1000L <= 0L) {
         current.syncPosition(current.player.x, current.player.y);
         nextSyncTime = System.currentTimeMillis() / 1000L + 10L;
      }

      if (Terrain.mapId == 0 || Terrain.mapId == 70 || Terrain.mapId == 80) {
         battleMode = false;
      }

      if (Main.frameCount % 200 == 0) {
         MemoryManager.collect();
      }

      if (recenterPending) {
         recenterPending = false;
         player.anchorX = player.x;
         player.anchorY = player.y;
         player.startX = player.x;
         player.startY = player.y;
         // The index advances before use, so the goals cycle through offsets 0, -4, +4 tiles from
         // the map centre. On a 64x48 tile map that gives (32,24), (28,20), (36,28).
         recenterOffsetIndex++;
         if (recenterOffsetIndex > recenterOffsets.length - 1) {
            recenterOffsetIndex = 0;
         }

         int goalX = Terrain.tileCols / 2 + recenterOffsets[recenterOffsetIndex];
         int goalY = Terrain.tileRows / 2 + recenterOffsets[recenterOffsetIndex];
         player.path = findPath(player.x / 16, player.y / 16, goalX, goalY);
         player.pathIndex = 0;
         moveMode = recenterMoveMode;
      }
   }

   private Actor findGateAt(Creature creature) {
      Actor found = null;
      if (Terrain.hasGates) {
         for (int i = 0; i < actors.size(); i++) {
            Actor gate;
            if ((gate = (Actor) actors.elementAt(i)).type == 10) {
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
      Enumeration keys = Cache.entries.keys();
      while (keys.hasMoreElements()) {
         String key = (String) keys.nextElement();
         CacheEntry entry;
         // Non-persistent entries older than 120 seconds are dropped.
         if (!(entry = (CacheEntry) Cache.entries.get(key)).persistent && System.currentTimeMillis() / 1000L - entry.timestamp > 120L) {
            Cache.entries.remove(key);
         }
      }
   }

   public static void dispatchPacket(byte[] data, byte channel, byte id) {
      PacketHandler handler;
      // Tables are indexed by channel and keyed by the id in decimal, so id 5 looks up "5" and id
      // -3 looks up "-3". Packets with no handler are ignored.
      if ((handler = (PacketHandler) ((Hashtable) Engine.handlerTables.elementAt(channel)).get(new StringBuffer(String.valueOf(id)).toString())) != null) {
         handler.handle(data, channel);
      }
   }

   private static void expireHandlers() {
      for (int i = Engine.handlerTables.size() - 1; i >= 0; i--) {
         Hashtable table;
         Enumeration keys = (table = (Hashtable) Engine.handlerTables.elementAt(i)).keys();
         while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            PacketHandler handler = (PacketHandler) table.get(key);
            // Handlers unused for more than 60 seconds are dropped; lastUsed is in seconds.
            if (System.currentTimeMillis() / 1000L - handler.lastUsed > 60L) {
               table.remove(key);
            }
         }
      }
   }

   private Actor findTarget() {
      // targetRanges rows are per direction and hold the left, right, top and bottom offsets of
      // the search box, whose bounds are exclusive.
      int left = player.x + targetRanges[player.direction][0];
      int right = player.x + targetRanges[player.direction][1];
      int top = player.y + targetRanges[player.direction][2];
      int bottom = player.y + targetRanges[player.direction][3];
      // Actors at a distance of 10000 or more are never chosen.
      int bestDistance = 10000;
      int bestIndex = -1;
      targetCandidates.removeAllElements();
      int size = actors.size();
      for (int i = 0; i < size; i++) {
         Actor actor;
         if ((actor = (Actor) actors.elementAt(i)).x > left && actor.x < right && actor.y > top && actor.y < bottom) {
            if (actor.type != 127 && actor.targetable && (actor.type != 0 || actor.id != player.id) && actor.type != 10 && actor.type != 11 && actor.type != 12
                  && (!battleMode || Main.profile.pkEnabled || Terrain.mapId == 0 || Terrain.mapId == 201 || Terrain.mapId == 70 || Terrain.mapId == 80 || Terrain.hasGates
                  || !actor.isProtected() && actor.type != 126 && actor.type != 2 && actor.type != 0)) {
               if ((actor.type != 1 || actor.status != 8) && (!battleMode || actor.status != 3 && !actor.isImmune()) && (targetFilter == 1
                     ? (actor.type != 0 || actor.hostile && !actor.isDead()) && (actor.type == 1 || actor.type != 0 || actor.hostile)
                     : targetFilter == 2 ? actor.isDead()
                     : targetFilter == 3 ? (actor.type != 0 || actor.clanId != player.clanId) && !actor.isDead()
                     : targetFilter != 4 || (actor.type != 0 || actor.partyId != player.partyId) && !actor.isDead())) {
                  targetCandidates.addElement(actor);
                  // Manhattan distance, doubled for types 3 and 4 so they lose ties against other
                  // actors at the same range.
                  int distance = MathUtil.abs(player.x - actor.x) + MathUtil.abs(player.y - actor.y);
                  if (actor.type == 3 || actor.type == 4) {
                     distance <<= 1;
                  }

                  if (distance < bestDistance) {
                     bestDistance = distance;
                     bestIndex = i;
                  }
               }
            } else if ((battleMode || arenaMode) && actor.type == 2) {
               showBubble(player, strings[63], 100);
            }
         }
      }

      if (bestIndex == -1) {
         return null;
      }

      // With PK enabled in battle, the first hostile candidate in vector order wins over the
      // nearest one.
      if (battleMode && Main.profile.pkEnabled) {
         for (int i = 0; i < targetCandidates.size(); i++) {
            Actor actor;
            if ((actor = (Actor) targetCandidates.elementAt(i)) != null && actor.hostile) {
               return actor;
            }
         }
      }

      if (target == null && bestIndex < actors.size()) {
         return (Actor) actors.elementAt(bestIndex);
      }

      // Without pointer input, the current target is kept while it is still a candidate; otherwise
      // the nearest candidate is used.
      if (!((Canvas) Main.canvas).hasPointerEvents() && bestIndex < actors.size()) {
         if (targetCandidates.contains(target)) {
            return target;
         }

         return (Actor) actors.elementAt(bestIndex);
      }

      // With pointer input, the current target is kept until it is more than half a screen width
      // away.
      if (MathUtil.distance(player.x, player.y, target.x, target.y) > Main.screenWidth / 2) {
         target = null;
      }

      return target;
   }
}
