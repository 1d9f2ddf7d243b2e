/*
 * A game screen that keeps the world's actors, effects, chat lines and floating labels, and
 * scrolls a viewport that follows the player. The constructor builds its state and calls update(),
 * which lays out the bottom buttons, the minimap and the viewport; updateViewport() snaps the
 * camera onto the player, and scrollCamera() then eases it a step at a time. hide() is the
 * per-frame tick: it advances every effect list, moves the camera and minimap, updates and prunes
 * actors, picks a target through findTargetActor() and purges idle icon and packet-handler caches.
 * The camera, minimap and flag fields are static, so every instance shares them.
 */
package app.menu;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class Camera extends BaseScreen {
    public static String title;
    /**
     * cursorX/cursorY are the top-left tile of the visible range and cursorX2/cursorY2 the
     * bottom-right. updateViewport() and scrollCamera() recompute them from cameraX2/cameraY2.
     */
    public int cursorX;
    public int cursorY;
    /**
     * Despite the name, dragStartX/dragStartY hold the viewport size in tiles plus a margin. At a
     * width of 240 that is 240/16+2 = 17, and 240 % 24 is 0, so there is no extra tile; at 176 it
     * is 11+2 = 13, plus one because 176 % 24 = 8.
     */
    private int dragStartX;
    private int dragStartY;
    public int cursorX2;
    public int cursorY2;
    // Shake offsets applied step by step while selectedIndex runs from 0 to 3.
    private int[] dirDx = {-1, 2, 1, -2};
    /**
     * Summed over the four steps, the X offsets net to 0 and the Y offsets to -1, before any
     * clamping.
     */
    private int[] dirDy = {-3, 2, -1, 1};
    /**
     * -1 means no shake is running; setting it to 0 starts the four-frame sequence that
     * scrollCamera() consumes.
     */
    private int selectedIndex = -1;
    /**
     * cameraX/cameraY are the target top-left pixel. cameraX2/cameraY2 are the current position,
     * which eases toward the target and is clamped to the map.
     */
    public static int cameraX;
    public static int cameraY;
    private static int frameCounter3;
    public static int cameraX2;
    public static int cameraY2;
    /**
     * The largest camera X, which is the map's pixel width minus the screen width; frameCounter
     * plays the same role for Y. Both are negative when the map is smaller than the screen.
     */
    private static int maxCameraX;
    private static int frameCounter;
    /**
     * Sorted with MathUtil.sort at the end of each actor pass in hide(), after out-of-range actors
     * are queued for removal.
     */
    public Vector actors = new Vector();
    public Vector delayedEvents = new Vector();
    public static Vector effects;
    private Vector pool;
    private Vector particles;
    public Vector drops = new Vector();
    public Player player = new Player();
    public ListItem target;
    public Point hero;
    public int hintTimer;
    private static int halfWidth;
    private static int halfHeight;
    public static boolean inDungeon2;
    public Navigator navigator;
    private int retries;
    public short lastSlot;
    public boolean dialogOpen2;
    public short gravity;
    public short currentQuest;
    private static NetworkSession networkSession;
    public static Image backgroundImage;
    public Point focusMarker;
    private int chatScroll;
    private int chatBottom;
    private static Vector bubbles;
    static Random random;
    private int hotkeyIndex;
    private Vector chatLines;
    public short angle;
    public BannerBar bannerBar;
    public short skillLevel;
    public short boundLeft;
    public short boundTop;
    public short boundBottom;
    private Vector menuItems;
    private int menuIndex;
    public Button[] buttons;
    private Point[] buttonPositions;
    public static Vector alerts;
    public static Vector actors2;
    public static Vector banners;
    public static Vector effects2;
    public static byte targetFilter;
    public static boolean autoMode;
    private static String[] texts;

    public final void show() {
        GameCanvas.keyFlags[2] = false;
        super.show();
        update();
    }

    public final void addTextItem(TextItem text) {
        // The list holds at most 51 lines. Past that, the oldest line goes, and both scroll
        // offsets move up one 18-pixel row so the remaining lines keep their place. chatBottom
        // starts at -18, so the first line brings it to 0.
        if (chatLines.size() > 50) {
            chatLines.removeElementAt(0);
            chatScroll -= 18;
            chatBottom -= 18;
        }
        chatLines.addElement(text);
        chatBottom += 18;
    }

    /**
     * Fifteen parallel arrays, one index per floating label. This must run before spawnLabel() or
     * updateLabels(), which index them directly. A frame value of -1 marks the slot free.
     */
    private void initLabelSlots() {
        cokeLabelX = new int[15];
        cokeLabelY = new int[15];
        cokeLabelDx = new int[15];
        cokeHeights = new int[15];
        cokeFrames = new int[15];
        cokeDelays = new int[15];
        cokeStrings = new String[15];
        for (int idx = 0; idx < 15; idx++) {
            cokeFrames[idx] = -1;
        }
    }

    private int[] cokeLabelDx;
    private int[] cokeLabelX;
    private int[] cokeLabelY;
    private String[] cokeStrings;
    // -1 marks a free label slot.
    private int[] cokeFrames;
    private int[] cokeHeights;
    private int[] cokeDelays;

    /**
     * If the text after the first character parses to 2000000, no label is made. Any parse
     * failure, including one-character or non-numeric text, is swallowed and the label is spawned
     * as usual.
     */
    public final void spawnLabel(String text, int value, int x, int y, int dx, int height) {
        try {
            if (Integer.parseInt(text.substring(1)) == 2000000) {
                return;
            }
        } catch (Exception ignored) {
        }
        // Takes the lowest free slot; if all 15 are in use, the label is dropped silently.
        int slot = -1;
        for (int idx = 0; idx < 15; idx++) {
            if (cokeFrames[idx] == -1) {
                slot = idx;
                break;
            }
        }
        if (slot == -1) {
            return;
        }
        cokeStrings[slot] = text.toLowerCase();
        cokeLabelX[slot] = x;
        cokeLabelY[slot] = y;
        // The horizontal drift gets a random sign, so equal calls can spread left or right.
        cokeLabelDx[slot] = dx * (random.nextInt(2) == 1 ? -1 : 1);
        cokeHeights[slot] = height;
        cokeFrames[slot] = 0;
        cokeDelays[slot] = value;
    }

    /**
     * Each frame, every live slot's counter grows by |height|, and its position moves by (dx,
     * height). A slot is freed once the counter passes 30. With height -3 the counter runs 0, 3,
     * ..., 33, so the label rises 3 px a frame and is freed on its 11th update. With height 0 the
     * counter never grows and the slot stays taken.
     */
    private void updateLabels() {
        for (int idx = 0; idx < 15; idx++) {
            if (cokeFrames[idx] != -1) {
                int[] times = cokeFrames;
                times[idx] += MathUtil.abs(cokeHeights[idx]);
                // The slot is marked free before this frame's movement, so its position still
                // moves once more.
                if (cokeFrames[idx] > 30) {
                    cokeFrames[idx] = -1;
                }
                int[] tds = cokeLabelX;
                tds[idx] += cokeLabelDx[idx];
                int[] tds2 = cokeLabelY;
                tds2[idx] += cokeHeights[idx];
            }
        }
    }

    public static String[] labels2;

    /**
     * Called from the constructor and from show(), so layout follows the current GameCanvas size.
     * The Rect in camera must already exist, because it is written first.
     */
    public final void update() {
        camera.x = 2;
        camera.y = GameCanvas.height - 40;
        camera.width = GameCanvas.width - 4;
        // The five Points are allocated once and reused on later calls.
        if (buttonPositions == null) {
            buttonPositions = new Point[5];
            for (int i = 0; i < 5; i++) {
                buttonPositions[i] = new Point();
            }
        }
        // The button row is centred on centerX, at offsets -47, -28, -8, +12 and +31; the middle
        // button sits one pixel higher than the others.
        buttonPositions[0].x = GameCanvas.centerX - 47;
        buttonPositions[0].y = GameCanvas.height - 19;
        buttonPositions[1].x = GameCanvas.centerX - 28;
        buttonPositions[1].y = GameCanvas.height - 19;
        buttonPositions[2].x = GameCanvas.centerX - 8;
        buttonPositions[2].y = GameCanvas.height - 20;
        buttonPositions[3].x = GameCanvas.centerX + 12;
        buttonPositions[3].y = GameCanvas.height - 19;
        buttonPositions[4].x = GameCanvas.centerX + 31;
        buttonPositions[4].y = GameCanvas.height - 19;
        layoutMinimap();
        updateViewport();
    }

    private byte[] rawA;
    private byte[] rawB;
    public static int cooldown2;
    public static int frameCount;
    private static boolean isActive;
    private static boolean isMuted;
    private boolean dirty;
    private static boolean isFullscreen;
    public static byte cooldownSlotC;
    public static byte cooldownSlotD;

    /**
     * Field initializers run first, so player, actors and drops already exist when update() reads
     * player.
     */
    public Camera() {
        new Vector();
        navigator = Navigator.getInstance();
        lastSlot = -1;
        dialogOpen2 = false;
        // This Rect is replaced later in the constructor. The one that stays is the Rect built
        // just before update(), with height lineHeight + 2, visible set and limit 80.
        camera = new Rect();
        chatLines = new Vector();
        gravity = -1;
        retries = -1;
        currentQuest = 5;
        chatScroll = 0;
        chatBottom = -18;
        countdownId = -1;
        // Counted down once per hide() frame; when it reaches 0, Navigator.begin() runs exactly
        // once, on the tenth frame.
        monsterCount = 10;
        // These arrays are indexed by player.direction in hide() to make the camera lead the
        // player. Direction 2 shifts X by -20 and 3 by +20; direction 0 shifts Y by +20 and 1 by
        // -20.
        int[] offsetsA = new int[4];
        offsetsA[2] = -20;
        offsetsA[3] = 20;
        monsterHp = offsetsA;
        int[] offsetsB = new int[4];
        offsetsB[0] = 20;
        offsetsB[1] = -20;
        monsterSpeed = offsetsB;
        // Cycled by the hasBuffers branch in hide() to shift the path target off the map centre by
        // 4, 0 or -4 tiles.
        int[] offsetsC = new int[3];
        offsetsC[0] = 4;
        offsetsC[2] = -4;
        rowOffsets = offsetsC;
        rowEnd = 0;
        actionQueue = new Vector();
        facing = 0;
        hp = 0;
        maxHp = 0;
        colors2 = new int[]{1, 3, 5, 7, 9};
        hotkeyIndex = 1;
        System.currentTimeMillis();
        lastPotionTick = 0L;
        byte[] rawOffsetsA = new byte[4];
        rawOffsetsA[2] = -17;
        rawOffsetsA[3] = 17;
        rawA = rawOffsetsA;
        byte[] rawOffsetsB = new byte[4];
        rawOffsetsB[0] = 17;
        rawOffsetsB[1] = -17;
        rawB = rawOffsetsB;
        int[] counts = new int[10];
        counts[3] = 1;
        counts[5] = 2;
        counts[7] = 3;
        counts[9] = 4;
        attackCounts = counts;
        blinking = false;
        markerColors = new int[]{16520709, 16499718, 396543, 1101907};
        bannerBar = null;
        skillLevel = -1;
        boundLeft = 0;
        boundTop = 0;
        angle = 0;
        boundBottom = 0;
        effectList = new Vector();
        menuKeys = new Vector();
        kinds = new Vector();
        mover = new PlayerInfo();
        menuItems = new Vector();
        pool = new Vector();
        particles = new Vector();
        camera = new Rect();
        camera.height = lineHeight + 2;
        camera.visible = true;
        camera.limit = 80;
        update();
        comboLatch = false;
        initLabelSlots();
        layoutMinimap();
        hpBarWidth = 45;
        castBarWidth = 50;
        if (castBarWidth < 30) {
            castBarWidth = 30;
        }
        // Both soft-key commands start with empty labels and carry this screen to their actions.
        leftCommand = new Command2("", new PrimaryCommandAction(this));
        rightCommand = new Command2("", new SecondaryCommandAction(this));
        // rowEnd is the ticker's x position. It starts 20 px in from the right edge, and hide()
        // moves it 4 px left per frame.
        rowEnd = GameCanvas.width - 20;
    }

    /**
     * With no minimap image this returns at once, and areaWidth/areaHeight keep their previous
     * values.
     */
    public final void layoutMinimap() {
        if (Terrain.minimapImage == null) {
            return;
        }
        // The height is a fifth of the screen, capped at 100 and then at the image height. On a
        // 320-pixel screen that gives 64.
        areaHeight = GameCanvas.height / 5;
        if (areaHeight > 100) {
            areaHeight = 100;
        }
        // The width is the space right of centerX + 50, capped at 100 and the image width. For a
        // 240-pixel screen with centerX 120 that gives 240 - 170 - 1 = 69.
        anchor = new Point(GameCanvas.centerX + 50, GameCanvas.height - menuHeight - areaHeight);
        areaWidth = GameCanvas.width - anchor.x - 1;
        if (areaWidth > 100) {
            areaWidth = 100;
        }
        if (Terrain.minimapImage != null) {
            if (areaWidth > Terrain.minimapImage.getWidth()) {
                areaWidth = Terrain.minimapImage.getWidth();
            }
            if (areaHeight > Terrain.minimapImage.getHeight()) {
                areaHeight = Terrain.minimapImage.getHeight();
            }
        }
        // The anchor is recomputed from the final size, so the box is pinned to the bottom-right
        // corner above the menu strip, with a 1-pixel margin.
        anchor.x = GameCanvas.width - areaWidth - 1;
        anchor.y = GameCanvas.height - menuHeight - areaHeight;
    }

    private int hpBarWidth;
    private Point anchor;
    private int castBarWidth;
    public static int areaWidth;
    public static int areaHeight;

    /**
     * Unlike scrollCamera(), this jumps straight to the player with no easing. Both the target and
     * the current position are set, so no catch-up scroll follows.
     */
    public final void updateViewport() {
        screenWidth = GameCanvas.width;
        screenHeight = GameCanvas.height;
        halfWidth = screenWidth >> 1;
        halfHeight = screenHeight >> 1;
        // Shifting by 4 divides by 16, the tile size in pixels used throughout.
        dragStartX = (screenWidth >> 4) + 2;
        dragStartY = (screenHeight >> 4) + 2;
        if (screenWidth % 24 != 0) {
            dragStartX++;
        }
        // The limits are the map size in pixels (tiles << 4) minus the screen size.
        maxCameraX = (Terrain.widthTiles << 4) - screenWidth;
        frameCounter = (Terrain.heightTiles << 4) - screenHeight;
        if (player != null) {
            // This centres the player on screen before the clamps below keep the view inside the
            // map.
            cameraX2 = cameraX = player.x - halfWidth;
            cameraY2 = cameraY = player.y - halfHeight;
        }
        // Only the current position is clamped; the target keeps its raw value, which can fall
        // outside the map.
        if (cameraX2 < 0) {
            cameraX2 = 0;
        }
        if (cameraX2 > maxCameraX) {
            cameraX2 = maxCameraX;
        }
        if (cameraY2 < 0) {
            cameraY2 = 0;
        }
        if (cameraY2 > frameCounter) {
            cameraY2 = frameCounter;
        }
        // The left tile starts one column early so that partly visible tiles at the edge are
        // included.
        cursorX = (cameraX2 >> 4) - 1;
        if (cursorX < 0) {
            cursorX = 0;
        }
        cursorY = cameraY2 >> 4;
        cursorX2 = cursorX + dragStartX;
        cursorY2 = cursorY + dragStartY;
        if (cursorY < 0) {
            cursorY = 0;
        }
        if (cursorY2 > Terrain.heightTiles - 1) {
            cursorY2 = Terrain.heightTiles - 1;
        }
        paused = false;
        fadeIn = false;
        // Maps smaller than the screen are centred instead of scrolled.
        if (Terrain.pixelWidth < screenWidth + 32) {
            fadeIn = true;
            // Easing on this axis is frozen by fadeIn. Unary minus binds before the shift: a 160
            // px map on a 240 px screen gives -(80) >> 1 = -40, so the map is drawn 40 px in. An
            // odd gap rounds down, so 81 gives -41.
            cameraX2 = -(screenWidth - Terrain.pixelWidth) >> 1;
        }
        if (Terrain.pixelHeight < screenHeight) {
            paused = true;
            cameraY2 = -(screenHeight - Terrain.pixelHeight) >> 1;
        }
    }

    private static int mapOffsetX;
    public static int screenWidth;
    public static int screenHeight;
    private static int frameCounter2;
    private static int lastTouchY;

    /**
     * Runs once per frame from hide(), before the new target is set, so each step aims at the
     * previous frame's target.
     */
    public final void scrollCamera() {
        // Ease the camera toward its target position in fixed-point steps.
        if (cameraX2 != cameraX && !fadeIn) {
            // Fixed-point easing. The gap times 4 is added to an accumulator in sixteenths, whole
            // pixels (>> 4) are applied and the remainder (& 0xf) is carried over, so the camera
            // covers about a quarter of the gap each frame. From 0 toward 100: 400 gives a 25 px
            // step; then the 75 px gap gives 300, an 18 px step and a remainder of 12. Negative
            // gaps also work, because >> floors and & 0xf keeps the positive remainder.
            frameCounter2 = cameraX - cameraX2 << 2;
            mapOffsetX += frameCounter2;
            cameraX2 += mapOffsetX >> 4;
            mapOffsetX &= 0xf;
            if (cameraX2 < 0) {
                cameraX2 = 0;
            }
            if (cameraX2 > maxCameraX) {
                cameraX2 = maxCameraX;
            }
        }
        if (cameraY2 != cameraY && !paused) {
            lastTouchY = cameraY - cameraY2 << 2;
            frameCounter3 += lastTouchY;
            cameraY2 += frameCounter3 >> 4;
            frameCounter3 &= 0xf;
            if (cameraY2 < 0) {
                cameraY2 = 0;
            }
            if (cameraY2 > frameCounter) {
                cameraY2 = frameCounter;
            }
        }
        // The shake is added after easing and clamped again, so it never pushes the view past the
        // map edges.
        if (selectedIndex >= 0) {
            cameraX2 += dirDx[selectedIndex];
            cameraY2 += dirDy[selectedIndex];
            selectedIndex++;
            if (selectedIndex == 4) {
                selectedIndex = -1;
            }
            if (cameraX2 < 0) {
                cameraX2 = 0;
            }
            if (cameraX2 > maxCameraX) {
                cameraX2 = maxCameraX;
            }
            if (cameraY2 < 0) {
                cameraY2 = 0;
            }
            if (cameraY2 > frameCounter) {
                cameraY2 = frameCounter;
            }
        }
        // The tile range is rebuilt from the new position.
        cursorX = (cameraX2 >> 4) - 1;
        if (cursorX < 0) {
            cursorX = 0;
        }
        cursorY = cameraY2 >> 4;
        cursorX2 = cursorX + dragStartX;
        if (cursorX2 > Terrain.widthTiles) {
            cursorX2 = Terrain.widthTiles;
        }
        // This check against heightTiles sees the previous frame's cursorY2, because the value is
        // reassigned just below. The bound that holds for the new value is the later clamp to
        // heightTiles - 1.
        if (cursorY2 > Terrain.heightTiles) {
            cursorY2 = Terrain.heightTiles;
        }
        cursorY2 = cursorY + dragStartY;
        if (cursorY < 0) {
            cursorY = 0;
        }
        if (cursorY2 > Terrain.heightTiles - 1) {
            cursorY2 = Terrain.heightTiles - 1;
        }
    }

    /**
     * Despite the name, this is the screen's per-frame update.
     */
    public final void hide() {
        // Removing by index while counting up lets the element that slides into the freed slot
        // wait until the next frame for its update.
        for (int idx = 0; idx < particles.size(); idx++) {
            Particle track;
            if ((track = (Particle) particles.elementAt(idx)) != null) {
                track.update();
                if (track.finished) {
                    particles.removeElementAt(idx);
                }
            }
        }
        // The same pattern as the particle loop, but removal is by identity.
        for (int idx = 0; idx < pool.size(); idx++) {
            FloatingEffect piece;
            if ((piece = (FloatingEffect) pool.elementAt(idx)) != null) {
                piece.update();
                if (piece.finished) {
                    pool.removeElement(piece);
                }
            }
        }
        // A shared countdown that is floored at 0.
        if (--Camera.cooldown2 < 0) {
            Camera.cooldown2 = 0;
        }
        for (int idx = 0; idx < bubbles.size(); idx++) {
            ((Bubble) bubbles.elementAt(idx)).update();
            if (((Bubble) bubbles.elementAt(idx)).finished) {
                bubbles.removeElementAt(idx);
            }
        }
        // The banner scrolls 2 px left each frame. Once it is fully off the left edge (x plus text
        // width plus 10 is below 0), it also rises 2 px a frame. Past y = -18 it is finished and
        // dropped.
        if (bannerBar != null) {
            BannerBar banner;
            if ((banner = bannerBar).x + Fonts.fontSet[0].stringWidth(banner.text) + 10 < 0) {
                banner.y -= 2;
            }
            if (banner.y < -18) {
                banner.finished = true;
            }
            banner.x -= 2;
            if (bannerBar.finished) {
                bannerBar = null;
            }
        }
        // When the session reports it is finished, the session and activeRoom are cleared
        // together.
        if (networkSession != null) {
            networkSession.update();
            if (networkSession.finished) {
                networkSession = null;
                activeRoom = null;
            }
        }
        // On even ticks the frame counts down 8..0 and wraps, giving a nine-step cycle at half the
        // tick rate.
        if (this.mover != null) {
            PlayerInfo info = this.mover;
            if (GameCanvas.tick % 2 == 0) {
                info.frame--;
                if (info.frame < 0) {
                    info.frame = 8;
                }
            }
        }
        scrollCamera();
        // The new target leads the player 20 px in the facing direction through monsterHp and
        // monsterSpeed. Y is raised a further 20 px.
        cameraX = player.x - halfWidth + monsterHp[player.direction];
        cameraY = player.y - halfHeight + monsterSpeed[player.direction] - 20;
        // Minimap scrolling eases mapOffsetY and minimapScrollX toward beatCount and cooldownE,
        // using the same quarter-step fixed-point scheme as scrollCamera(). It runs only when the
        // map is at least as large as the minimap box on one axis.
        if (Terrain.widthTiles >= areaWidth || Terrain.heightTiles >= areaHeight) {
            if (mapOffsetY != beatCount) {
                cooldownD = beatCount - mapOffsetY << 2;
                cooldownC += cooldownD;
                mapOffsetY += cooldownC >> 4;
                cooldownC &= 0xf;
            }
            if (minimapScrollX != cooldownE) {
                cooldownH = cooldownE - minimapScrollX << 2;
                cooldown += cooldownH;
                minimapScrollX += cooldown >> 4;
                cooldown &= 0xf;
            }
        }
        // Iterating backwards lets removeElementAt run without skipping the next effect.
        for (int idx = effects.size() - 1; idx >= 0; idx--) {
            Effect effect;
            (effect = (Effect) effects.elementAt(idx)).update();
            if (effect.finished) {
                effects.removeElementAt(idx);
            }
        }
        // Drops are updated but never removed here.
        for (int idx = drops.size() - 1; idx >= 0; idx--) {
            ((Effect) drops.elementAt(idx)).update();
        }
        // Only events in state 1 advance.
        for (int idx = delayedEvents.size() - 1; idx >= 0; idx--) {
            ListItem item;
            if ((item = (ListItem) delayedEvents.elementAt(idx)) != null && item.state == 1) {
                item.update();
            }
        }
        // Removals are collected and applied only after every actor has updated, so indices stay
        // valid and the rest of the frame sees the full list. An actor can be queued twice; the
        // second removeElement finds nothing to remove.
        cacheB.removeAllElements();
        Vector removals = new Vector();
        for (int idx = actors.size() - 1; idx >= 0; idx--) {
            ListItem item;
            if ((item = (ListItem) actors.elementAt(idx)).isDead()) {
                highlightUnit(item);
            }
            if (item.isFinished() && item.outOfRange) {
                removals.addElement(item);
            }
            // Types 2, 10, 11 and 12 are always updated and never go out of range.
            if (item.type != 2 && item.type != 10 && item.type != 11 && item.type != 12) {
                item.update();
                // Actors outside MathUtil.isInRange of the player are flagged as out of range. The
                // exceptions are activeUnit, types 127 and 0, and any actor attached to something
                // (attachedId other than -1).
                if (!MathUtil.isInRange(item, player) && item != activeUnit && item.type != 127 && item.type != 0 && item.attachedId == -1) {
                    item.outOfRange = true;
                }
                if (item.outOfRange && item.attachedId == -1) {
                    if (target == item) {
                        target = null;
                    }
                    // An out-of-range actor loses target status at once. It is removed only when
                    // isActive, isMuted and isFullscreen are all false and its type is not 100;
                    // type 0 is also marked pendingRemoval.
                    if (!isActive && !isMuted && !Camera.isFullscreen && item.type != 100) {
                        if (item.type == 0) {
                            item.pendingRemoval = true;
                        }
                        removals.addElement(item);
                    }
                }
            } else {
                item.update();
            }
        }
        if (Camera.activeUnit != null) {
            Camera.activeUnit.update();
        }
        MathUtil.sort(actors);
        // The target is re-picked every 10 ticks. Type 100 is never kept as target, even when it
        // was set elsewhere.
        if (GameCanvas.tick % 10 == 0) {
            target = findTargetActor();
        }
        if (target != null && target.type == 100) {
            target = null;
        }
        Particles.front.update();
        Particles.back.update();
        updateLabels();
        // Counts down from the constructor's 10.
        if (monsterCount > 0) {
            monsterCount--;
            if (monsterCount == 0) {
                System.currentTimeMillis();
                Navigator.begin();
            }
        }
        if (dialogOpen2) {
            camera.tick();
        }
        // The countdown is cleared once the wall clock passes startTime. A startTime of -1 means
        // none is pending.
        if (countdownId != -1 && startTime != -1L && System.currentTimeMillis() > startTime) {
            countdownId = -1;
            startTime = -1L;
        }
        // combo decays by a tenth of the frame time each frame and stops at 0.
        if (Camera.combo > 0 && (Camera.combo -= Draw.frameTime / 10) < 0) {
            Camera.combo = 0;
        }
        // The minimap target tile is the player's tile, shifted so the player sits in the middle
        // of the box and clamped to the map.
        if ((Terrain.widthTiles >= areaWidth || Terrain.heightTiles >= areaHeight) && System.currentTimeMillis() / 100L > 20L) {
            cooldownE = player.x / 16;
            beatCount = player.y / 16;
            // With widthTiles 100 and areaWidth 40: tile 90 is past 80, so the target becomes 60;
            // tile 50 gives 30; tile 10 is below 20, so it gives 0.
            if (cooldownE > Terrain.widthTiles - areaWidth / 2) {
                cooldownE = Terrain.widthTiles - areaWidth;
            } else if (cooldownE < areaWidth / 2) {
                cooldownE = 0;
            } else {
                cooldownE -= areaWidth / 2;
            }
            // For Y, the lower bound is applied first, then the value is clamped to heightTiles -
            // areaHeight.
            if (beatCount < areaHeight / 2) {
                beatCount = 0;
            } else {
                beatCount -= areaHeight / 2;
            }
            if (beatCount > Terrain.heightTiles - areaHeight) {
                beatCount = Terrain.heightTiles - areaHeight;
            }
        }
        try {
            // This runs only while a focus marker exists and frameCount is 2.
            if (focusMarker != null && frameCount == 2) {
                checkPendingApproach();
                GameCanvas.refresh();
            }
        } catch (Exception ignored) {
            // Any failure while approaching drops the player's current path, so movement stops
            // instead of retrying a broken route.
            player.path = null;
            player.pathIndex = 0;
        }
        // beginFrame() runs once before the alert updates, and only when there are alerts.
        if (alerts.size() > 0) {
            GameEvent.beginFrame();
            for (int idx = 0; idx < alerts.size(); idx++) {
                ((GameEvent) alerts.elementAt(idx)).update();
            }
        }
        if (actors2 != null) {
            for (int idx = 0; idx < actors2.size(); idx++) {
                ((Prop) actors2.elementAt(idx)).update();
            }
        }
        // Deferred removals from the actor pass are applied here.
        for (int idx = 0; idx < removals.size(); idx++) {
            actors.removeElement(removals.elementAt(idx));
        }
        // The ticker moves 4 px left per frame. When the first message has fully passed the left
        // edge, it is dropped and the next one starts 20 px in from the right.
        if (messageLines != null && messageLines.size() > 0) {
            rowEnd -= 4;
            String first = (String) messageLines.elementAt(0);
            if (rowEnd + Fonts.tickerFont.stringWidth(first) < 0) {
                messageLines.removeElementAt(0);
                rowEnd = GameCanvas.width - 20;
            }
        }
        purgeStaleCaches();
        purgeStaleHandlers();
        // Only button 0 is checked. Its timed state ends once whole seconds since startSecs reach
        // duration.
        if (buttons != null) {
            for (int idx = 0; idx <= 0; idx++) {
                if (buttons[0].duration > 0) {
                    Button button = buttons[0];
                    if (System.currentTimeMillis() / 1000L - button.startSecs >= button.duration) {
                        button.duration = 0;
                    }
                }
            }
        }
        // The hint timer counts down to 0 and never goes below it.
        if (hintTimer > 0) {
            hintTimer--;
        } else {
            hintTimer = 0;
        }
        // In the special zone with skill level 29, the target comes from findNearbyActor() while
        // the player is inside a box. The box runs from (boundLeft - 16, boundTop - 16) to (angle
        // + 40, boundBottom + 40), with angle as the right bound. Outside the box, every type 10
        // actor is unhighlighted.
        if (Terrain.specialZone && skillLevel == 29) {
            if (player.x >= boundLeft - 16 && player.x <= angle + 40 && player.y >= boundTop - 16 && player.y <= boundBottom + 40) {
                target = findNearbyActor((Tile) player);
            } else {
                int count = actors.size();
                for (int idx = 0; idx < count; idx++) {
                    ListItem item;
                    if ((item = (ListItem) actors.elementAt(idx)).type == 10) {
                        item.highlighted = false;
                    }
                }
            }
        }
        // Banners act as a queue: only the head is updated.
        if (Camera.banners.size() > 0) {
            ((TextEntry2) Camera.banners.elementAt(0)).update();
        }
        // The list is held near 30 by dropping one oldest entry per frame.
        if (Camera.effects2.size() > 30) {
            Camera.effects2.removeElementAt(0);
        }
        // In auto mode, any popup is closed while the player is alive, this screen is current and
        // the map is not one of 0, 201, 70 or 80.
        if (player.status != 3 && Camera.autoMode && GameCanvas.currentScreen instanceof Camera && GameCanvas.popup != null && !player.pendingRemoval && Terrain.mapId != 0 && Terrain.mapId != 201 && Terrain.mapId != 70 && Terrain.mapId != 80) {
            GameCanvas.popup = null;
        }
        // elapsedMs holds the next send time in seconds, so in auto mode the position is sent
        // about every 10 seconds.
        if (!autoMode) {
            dirty = false;
        } else if (Camera.elapsedMs - System.currentTimeMillis() / 1000L <= 0L) {
            sendPosition(player.x, player.y);
            Camera.elapsedMs = System.currentTimeMillis() / 1000L + 10L;
        }
        // Auto mode is switched off on maps 0, 70 and 80.
        if (Terrain.mapId == 0 || Terrain.mapId == 70 || Terrain.mapId == 80) {
            Camera.autoMode = false;
        }
        // Backpack.cleanup() runs once every 200 ticks.
        if (GameCanvas.tick % 200 == 0) {
            Backpack.cleanup();
        }
        // A one-shot request. It resets the player's origin and goal to where the player stands,
        // then paths toward the map centre.
        if (hasBuffers) {
            hasBuffers = false;
            player.originX = player.x;
            player.originY = player.y;
            player.goalX = player.x;
            player.goalY = player.y;
            // Cycles through rowOffsets. On a 60x40 map, index 1 (offset 0) targets tile (30, 20),
            // and index 0 targets (34, 24).
            rowOffsetIndex++;
            if (rowOffsetIndex > rowOffsets.length - 1) {
                rowOffsetIndex = 0;
            }
            int targetX = Terrain.widthTiles / 2 + rowOffsets[rowOffsetIndex];
            int targetY = Terrain.heightTiles / 2 + rowOffsets[rowOffsetIndex];
            player.path = findPath(player.x / 16, player.y / 16, targetX, targetY);
            player.pathIndex = 0;
            frameCount = menuIndex;
        }
    }

    /**
     * Outside the special zone this returns null and leaves highlights alone. Inside it, every
     * type 10 actor whose box contains the tile is highlighted. The box spans x from item.x + 2 to
     * item.x + 30 and y from item.y to item.y + 28. The last match in actor order is returned.
     */
    private ListItem findNearbyActor(Tile tile) {
        ListItem found = null;
        if (Terrain.specialZone) {
            for (int idx = 0; idx < actors.size(); idx++) {
                ListItem item;
                if ((item = (ListItem) actors.elementAt(idx)).type == 10) {
                    if (tile.x >= item.x + 2 && tile.x <= item.x + 30 && tile.y >= item.y && tile.y + 2 <= item.y + 30) {
                        item.highlighted = true;
                        found = item;
                    } else {
                        item.highlighted = false;
                    }
                }
            }
            return found;
        }
        return found;
    }

    /**
     * Non-persistent icons loaded more than 120 seconds ago are dropped.
     */
    private static void purgeStaleCaches() {
        Enumeration keys = IconBank.cache.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            IconEntry entry;
            if (!(entry = (IconEntry) IconBank.cache.get(key)).persistent && System.currentTimeMillis() / 1000L - entry.loadedAt > 120L) {
                IconBank.cache.remove(key);
            }
        }
    }

    /**
     * handlerId is used as a decimal string key, so 5 looks up "5" and -5 looks up "-5". Ids with
     * no handler are ignored.
     */
    public static void dispatchPacket(byte[] data, byte tableIndex, byte handlerId) {
        PacketHandler handler;
        if ((handler = (PacketHandler) ((Hashtable) Draw.handlerTables.elementAt(tableIndex)).get(new StringBuffer(String.valueOf(handlerId)).toString())) != null) {
            handler.handle(data, tableIndex);
        }
    }

    /**
     * Handlers not used for more than 60 seconds are removed from every table.
     */
    private static void purgeStaleHandlers() {
        for (int idx = Draw.handlerTables.size() - 1; idx >= 0; idx--) {
            Hashtable table;
            Enumeration keys = (table = (Hashtable) Draw.handlerTables.elementAt(idx)).keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                PacketHandler handler = (PacketHandler) table.get(key);
                if (System.currentTimeMillis() / 1000L - handler.lastUsed > 60L) {
                    table.remove(key);
                }
            }
        }
    }

    // Picks the nearest valid target inside the box in front of the player.
    private ListItem findTargetActor() {
        // grid[direction] holds the left and right x offsets, then the top and bottom y offsets.
        // The comparisons below are strict, so an actor exactly on an edge is left out.
        int left = player.x + grid[player.direction][0];
        int right = player.x + grid[player.direction][1];
        int top = player.y + grid[player.direction][2];
        int bottom = player.y + grid[player.direction][3];
        // A Manhattan distance of 10000 or more can never win.
        int bestDistance = 10000;
        int bestIndex = -1;
        actionQueue.removeAllElements();
        int count = actors.size();
        // actionQueue collects every actor that passes the filters, not just the nearest.
        for (int idx = 0; idx < count; idx++) {
            ListItem item;
            if ((item = (ListItem) actors.elementAt(idx)).x > left && item.x < right && item.y > top && item.y < bottom) {
                // Excluded are type 127, unselectable actors, the player, and types 10, 11 and 12.
                // In auto mode without autoTarget, on maps other than 0, 201, 70 and 80 and
                // outside the special zone, allies and types 126, 2 and 0 are excluded as well.
                if (item.type != 127 && item.selectable && (item.type != 0 || item.id != player.id) && item.type != 10 && item.type != 11
                        && item.type != 12 && (!autoMode || GameCanvas.options.autoTarget || Terrain.mapId == 0 || Terrain.mapId == 201
                        || Terrain.mapId == 70 || Terrain.mapId == 80 || Terrain.specialZone
                        || !item.isAlly() && item.type != 126 && item.type != 2 && item.type != 0)) {
                    // targetFilter 1 keeps hostile living actors, 2 dead ones, 3 actors outside
                    // the player's party, and 4 actors outside the player's clan (3 and 4 also
                    // require them to be alive). Other values add no condition.
                    if ((item.type != 1 || item.status != 8) && (!autoMode || item.status != 3 && !item.isProtected()) && (targetFilter == 1
                            ? (item.type != 0 || item.hostile && !item.isDead()) && (item.type == 1 || item.type != 0 || item.hostile)
                            : targetFilter == 2 ? item.isDead()
                            : targetFilter == 3 ? (item.type != 0 || item.partyId != player.partyId) && !item.isDead()
                            : targetFilter != 4 || (item.type != 0 || item.clanId != player.clanId) && !item.isDead())) {
                        actionQueue.addElement(item);
                        int distance = MathUtil.abs(player.x - item.x) + MathUtil.abs(player.y - item.y);
                        // Types 3 and 4 count double. One of them at 30 loses to another actor at
                        // 50, because it scores 60.
                        if (item.type == 3 || item.type == 4) {
                            distance <<= 1;
                        }
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            bestIndex = idx;
                        }
                    }
                } else if ((autoMode || inDungeon2) && item.type == 2) {
                    showChatBubble(player, texts[63], 100);
                }
            }
        }
        // Returning null here makes hide() clear the target.
        if (bestIndex == -1) {
            return null;
        }
        // With auto-targeting on, the first hostile in actor order wins, not the nearest.
        if (autoMode && GameCanvas.options.autoTarget) {
            for (int idx = 0; idx < actionQueue.size(); idx++) {
                ListItem item;
                if ((item = (ListItem) actionQueue.elementAt(idx)) != null && item.hostile) {
                    return item;
                }
            }
        }
        // With no current target, the nearest candidate is taken.
        if (target == null && bestIndex < actors.size()) {
            return (ListItem) actors.elementAt(bestIndex);
        }
        // Without pointer input, the current target is kept while it is still a candidate;
        // otherwise the nearest is taken.
        if (!((Canvas) GameCanvas.instance).hasPointerEvents() && bestIndex < actors.size()) {
            if (actionQueue.contains(target)) {
                return target;
            }
            return (ListItem) actors.elementAt(bestIndex);
        }
        // With pointer input, the current target is kept even outside the box, until it is more
        // than half a screen width away.
        if (MathUtil.distance(player.x, player.y, target.x, target.y) > GameCanvas.width / 2) {
            target = null;
        }
        return target;
    }

    /**
     * cooldown and cooldownC are the fractional accumulators, in sixteenths, for minimap easing.
     */
    private static int cooldownC;
    /**
     * beatCount and cooldownE are the minimap target tile.
     */
    private static int beatCount;
    /**
     * mapOffsetY and minimapScrollX are the minimap's current eased scroll.
     */
    private static int mapOffsetY;
    private static int cooldownD;
    public int countdownId;
    private static int cooldownE;
    private static int minimapScrollX;
    private Vector effectList;
    private static int cooldown;
    private static int cooldownH;
    private static int[] colorTable;
    private Vector menuKeys;
    private PlayerInfo mover;
    private int[] rowOffsets;
    private int rowOffsetIndex;
    public Rect camera;
    /**
     * Set by updateViewport() for maps smaller than the screen. While set, scrollCamera() skips
     * easing on that axis so the centring offset stays in place.
     */
    private static boolean fadeIn;
    private static boolean paused;
    private int rowEnd;
    private Vector kinds;
    private Vector messageLines;
    private static Vector cacheB;
    private boolean blinking;
    private Vector actionQueue;
    private byte facing;
    private short hp;
    private short maxHp;
    private int[] colors2;
    private static ListItem activeRoom;
    public static ListItem activeUnit;
    /**
     * One row per facing direction, holding offsets for left, right, top and bottom.
     */
    private static int[][] grid;
    private int[] markerColors;
    private long lastPotionTick;
    /**
     * The next auto-mode position send time, in seconds.
     */
    private static long elapsedMs;
    private static long startTime;
    private static int combo;
    private static boolean flagB;
    private static boolean hasBuffers;
    private static boolean autoFlag;
    private int[] attackCounts;
    private boolean comboLatch;
    /**
     * Lead offsets indexed by player.direction: monsterHp for X and monsterSpeed for Y.
     */
    private int[] monsterHp;
    private int monsterCount;
    private int[] monsterSpeed;
}
