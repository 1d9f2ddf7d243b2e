/*
 * Runs the in-game screen: `tick` is the per-frame entry point and passes input in a fixed order.
 * That order is chat soft keys, a scripted talk on map 105, a running emitter dialog, touch, the
 * base tick, menus, automatic recovery and fighting, skill keys, and last of all directional
 * movement in `handleMovement`. Targeting works in two steps: `findFocusObject` rebuilds
 * `candidates` from the entities in a box in front of the player, and `advanceTarget` steps
 * through that list. Movement tests each step against the terrain and `isBlockedAt`, and may probe
 * the next tile through `tryEnterCell`, which either starts navigation or opens a choice menu.
 * Much of the state is static and shared with `GameCanvas`, `Terrain` and `OptionsMenu`.
 */
package app.ui;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class GameSettings extends BaseScreen {
    /**
     * Minimum gap in milliseconds between two `canvasView.moveToward` calls; `handleMovement`
     * pushes `deadline` forward by this amount after each call.
     */
    public static short moveDelay;
    public Vector entities = new Vector();
    /**
     * Entities that block walking; `isBlockedAt` casts each non-null entry to `EffectUnit`.
     */
    public Vector pendingEntities = new Vector();
    public Vector effects2 = new Vector();
    public Player player = new Player();
    /**
     * Currently selected entity; it may be null, and the auto-fight code in `tick` reads its
     * `kind` to choose between tapping key 5 and picking a new target.
     */
    public ItemBase target;
    public Vector effects3 = new Vector();
    public Navigator canvasView;
    public boolean chatOpen;
    public MenuItem chatBox;
    /**
     * Unit id saved by `setEscortKind` when `ammoShort` is -1.
     */
    public short damageShort;
    /**
     * Index of the current line in the map-105 script. It is -1 while the player is still walking
     * to the speaker, and 15 or more once the script has finished.
     */
    private int dialogStep;

    /**
     * Unit id to escort or target. When it is not -1 it overrides the argument of `setEscortKind`,
     * and `updateEscort` also uses it to choose the target.
     */
    public short ammoShort;

    /**
     * Position of the escorted unit, set by `setEscortKind` and read by `updateEscort` in pixels
     * (it divides by 16 to get tiles).
     */
    public Point boss;
    private int chatOffset;

    public int activeId;

    /**
     * Per-entry duration in seconds; it is compared with the seconds elapsed since the matching
     * `colorTable` entry, for the owner listed in `frameTable`.
     */
    public static int[] cooldownStart;

    public static int[] colorTable;

    public static short[] frameTable;

    public static String[] labels;

    public static int cameraX;

    public static int cameraY;

    public int scrollX;

    public int scrollY;

    public int width;

    public int height;

    private int[] dirDx = {-1, 2, 1, -2};
    private int[] dirDy = {-3, 2, -1, 1};

    private int scrollX2;

    private int scrollY2;

    public static int frameCount;

    public static int frameCounter;

    private static int goldValue;

    private int selectedIndex = -1;

    private static int cachedCount;

    private static int blinkTimer;

    private static int animFrame;

    private static long lastActionTime;

    public static int attackMode;

    public static int idleCounter;

    public static String title;

    public static ItemBase currentCamera;

    private static boolean autoMode;
    public static byte difficulty;
    /**
     * Indexed by player facing; each row holds the left, right, top and bottom offsets of the
     * search box used by `findFocusObject`.
     */
    private static int[][] colorGrid;

    /**
     * Entities that passed every filter in the last `findFocusObject` call; `advanceTarget` cycles
     * through this list, so it is only as fresh as that last call.
     */
    private Vector candidates;

    private byte moveMode;

    /**
     * X coordinate of the pending move target, in pixels; `goalY` is its Y counterpart. Both keep
     * their values between calls, so `moveToward` gets the last target even when no key is held.
     */
    private short ammoCount;

    private short goalY;

    /**
     * Absolute time in milliseconds before which `handleMovement` does not send another
     * `moveToward`.
     */
    public static long deadline;

    /**
     * Key codes that trigger `handleAction` in `tick`; only the first one consumed in a frame is
     * used.
     */
    private int[] frameSteps;

    public static boolean allowBatch;

    public static boolean combatFlag;

    /**
     * True while an action with `activeId` is still within `lastActionTime` (in seconds); while it
     * is set, auto-fight does not cast actions 1, 3 and 5.
     */
    private static boolean closing;

    public static boolean assistOn;

    /**
     * Set when HP falls below `OptionsMenu.musicLevel` percent; while set, auto-recovery fires
     * action 7. `lowHpFlagB` does the same for energy and action 9.
     */
    private static boolean lowHpFlagA;

    private static boolean lowHpFlagB;

    private boolean dirty2;

    /**
     * Next second (epoch seconds) at which auto-recovery may run again, which limits it to about
     * one pass per second.
     */
    public static long lastTick;

    public static Emitter dialog;

    /**
     * Key index tapped next by auto-fight; it grows by 2 and wraps to 1 after 5.
     */
    private int cooldown;

    /**
     * Time of the last escort retarget, in tenths of a second; `cursorIndex` sets how many tenths
     * must pass before the next one.
     */
    private long deadline2;

    public static int cursorIndex;

    /**
     * Per-facing X offsets added by `tryEnterCell` before the tile lookup; `loadBuffer` holds the
     * matching Y offsets.
     */
    private byte[] offsetDx;

    private byte[] loadBuffer;

    private static boolean blinking;

    /**
     * Skill slots; `hasCharmNearby` reads slots 1, 3 and 5 as indexes into `Player.skillTable[1]`.
     */
    private int[] anchors;

    private int jumpTimer;

    public static byte dirX;
    public static byte mana;
    public short actionCode;

    /**
     * Skill category id for each row of `cellY`; `tryEnterCell` returns `cellX[idx]` for the first
     * row of `cellY` that contains `actionCode`.
     */
    public static short[] cellX;

    public static short[][] cellY;

    /**
     * Tile ids that start navigation directly; any other tile opens a menu.
     */
    private static short[] cellFlags;

    /**
     * `actionCode` stored on the last direct tile entry, and reused as the path id when entering a
     * tile inside a safe zone.
     */
    private static int cellSum;

    public static Emitter battleHost;

    /**
     * Points drawn as pulsing markers by `drawPulses`, each with its own `pulseX` value.
     */
    private static Vector achievements;

    public static byte[][] blockMask;

    /**
     * Shared text table indexed by fixed numbers, used for bubbles, menus and notices.
     */
    private static String[] strings;

    /**
     * Returns the entity to focus, or null, and rebuilds `candidates` as a side effect. The
     * nearest candidate wins, but when batch mode has focus the first candidate with `cycle` set
     * wins instead. A device without a pointer keeps a current target while it is still a
     * candidate. A pointer device with a target keeps it unless it is farther than half the screen
     * width.
     */
    private ItemBase findFocusObject() {
        // The box is open on all four sides: an entity exactly on an edge is not counted.
        int left = this.player.posX + colorGrid[this.player.facing][0];
        int right = this.player.posX + colorGrid[this.player.facing][1];
        int top = this.player.posY + colorGrid[this.player.facing][2];
        int bottom = this.player.posY + colorGrid[this.player.facing][3];

        // Start value larger than any expected Manhattan distance on screen, so the first
        // candidate always replaces it.
        int bestDist = 10000;
        int bestIndex = -1;

        // The list is cleared before every scan, so it only ever holds the results of this call.
        this.candidates.removeAllElements();

        for (int idx = 0, size = this.entities.size(); idx < size; ++idx) {
            ItemBase item;

            if ((item = (ItemBase) this.entities.elementAt(idx)).posX > left
                && item.posX < right
                && item.posY > top
                && item.posY < bottom) {
                // First filter: skips kind 127, invisible entities, the player's own kind-0 entry,
                // and kinds 10 to 12. In batch mode outside maps 0, 201, 70, 80 and safe zones it
                // also skips hidden entities and kinds 126, 2 and 0.
                if (item.kind != 127
                    && item.visible
                    && (item.kind != 0 || item.ownerId != this.player.ownerId)
                    && item.kind != 10
                    && item.kind != 11
                    && item.kind != 12
                    && (!allowBatch
                    || GameCanvas.options.hasFocus
                    || Terrain.mapId == 0
                    || Terrain.mapId == 201
                    || Terrain.mapId == 70
                    || Terrain.mapId == 80
                    || Terrain.isSafe
                    || !item.isHidden()
                    && item.kind != 126
                    && item.kind != 2
                    && item.kind != 0)) {
                    // 按难度筛选可选中的目标
                    if ((item.kind != 1 || item.state != 8)
                        && (!allowBatch || item.state != 3 && !item.isAlly())
                        && (difficulty == 1
                            ? (item.kind != 0 || item.cycle && !item.isBusy())
                              && (item.kind == 1 || item.kind != 0 || item.cycle)
                            : difficulty == 2 ? item.isBusy()
                            : difficulty == 3 ? (item.kind != 0 || item.team != this.player.team) && !item.isBusy()
                            : difficulty != 4 || (item.kind != 0 || item.squad != this.player.squad) && !item.isBusy())) {
                        // Second filter passed, so the entity is added; the `difficulty` values 1
                        // to 4 each apply their own rule about busy state, team, squad or `cycle`.
                        this.candidates.addElement(item);

                        // Manhattan distance. For example, the player at (100,100) and an item at
                        // (130,80) give 30 + 20 = 50.
                        int dist = MathUtil.abs(this.player.posX - item.posX)
                                   + MathUtil.abs(this.player.posY - item.posY);
                        // Kinds 3 and 4 count as twice as far, so an item of kind 3 at distance 50
                        // loses to any other candidate closer than 100.
                        if (item.kind == 3 || item.kind == 4) {
                            dist <<= 1;
                        }

                        // Only a strictly smaller distance replaces the best, so on a tie the
                        // earlier entity keeps it.
                        if (dist < bestDist) {
                            bestDist = dist;
                            bestIndex = idx;
                        }
                    }
                } else if ((allowBatch || combatFlag) && item.kind == 2) {
                    // A kind-2 entity in the box that the first filter rejected shows a bubble
                    // over the player during batch or combat mode.
                    showBubble(this.player, strings[63], 100);
                }
            }
        }

        // Returns null when nothing qualified, even if a previous target exists.
        if (bestIndex == -1) {
            return null;
        }

        if (allowBatch && GameCanvas.options.hasFocus) {
            for (int i = 0; i < this.candidates.size(); ++i) {
                ItemBase item;
                if ((item = (ItemBase) this.candidates.elementAt(i)) != null && item.cycle) {
                    return item;
                }
            }
        }

        // `bestIndex` indexes `entities`, not `candidates`, because it was recorded during the
        // entity scan.
        if (this.target == null && bestIndex < this.entities.size()) {
            return (ItemBase) this.entities.elementAt(bestIndex);
        }
        else if (!((Canvas) GameCanvas.canvas).hasPointerEvents()
                 && bestIndex < this.entities.size()) {
            return this.candidates.contains(this.target)
                   ? this.target
                   : (ItemBase) this.entities.elementAt(bestIndex);
        }

        // Reached only on a pointer device with an existing target; a target out of range is
        // dropped and null is returned.
        if (MathUtil.distance(this.player.posX, this.player.posY, this.target.posX, this.target.posY) > GameCanvas.screenWidth / 2) {
            this.target = null;
        }

        return this.target;
    }

    /**
     * Returns the first kind-0 entity whose `ownerId` matches, or null.
     */
    private ItemBase findActorByKind(int ownerId) {
        for (int idx = 0; idx < this.entities.size(); ++idx) {
            ItemBase item;
            if ((item = (ItemBase) this.entities.elementAt(idx)) != null
                && item.kind == 0
                && item.ownerId == ownerId) {
                return item;
            }
        }

        return null;
    }

    /**
     * 切换到下一个可选中的目标
     */
    public final void advanceTarget(boolean cycle) {
        // With no target, it takes the focus object but discards anything of kind 100, then stops
        // without cycling.
        if (this.target == null) {
            if ((this.target = this.findFocusObject()) != null && this.target.kind == 100) {
                this.target = null;
            }

            return;
        }

        // For a cycling call in batch mode at difficulty 1, a non-cycle target is replaced by a
        // fresh focus object; if that object has `cycle` set, it is kept as is.
        if (cycle && !this.target.cycle && allowBatch && difficulty == 1 && (this.target = this.findFocusObject()) != null && this.target.cycle) {
            return;
        }

        int index;
        // Steps to the next candidate and wraps around. With 3 candidates and the target at index
        // 2, 2 + 1 = 3 wraps to 0. A target not in the list gives -1 + 1 = 0.
        if ((index = this.candidates.indexOf(this.target) + 1) >= this.candidates.size() || index < 0) {
            index = 0;
        }

        // With no candidates the target stays as it is, and is then only checked against kind 100.
        if (this.candidates.size() > 0) {
            this.target = (ItemBase) this.candidates.elementAt(index);
        }

        if (this.target != null && this.target.kind == 100) {
            this.target = null;
        }
    }

    /**
     * Replaces any bubble the actor already has, and places the new one above the actor's sprite
     * by `spriteHeight` pixels.
     */
    public static void showBubble(ItemBase actor, String text, int timeout) {
        actor.bubble = new SpeechBubble(timeout, text, 1);
        actor.bubble.setPosition(actor.posX, actor.posY - actor.spriteHeight);
    }

    /**
     * Finds the first combat unit with the chosen id and stores its current position in `boss`; if
     * none matches, `boss` keeps its old value.
     */
    public final void setEscortKind(short escortKind) {
        if (this.ammoShort != -1) {
            escortKind = this.ammoShort;
        } else {
            this.damageShort = escortKind;
        }

        for (int idx = 0, size = this.entities.size(); idx < size; ++idx) {
            ItemBase item;
            if ((item = (ItemBase) this.entities.elementAt(idx)) instanceof CombatUnit) {
                if (((CombatUnit) item).unitId == escortKind) {
                    this.boss = new Point(item.posX, item.posY);
                    return;
                }
            }
        }

    }

    /**
     * `achievements` must be non-null here; each point is drawn with its own `pulseX`.
     */
    private void drawPulses(Graphics graphics) {
        for (int idx = 0; idx < achievements.size(); ++idx) {
            Point point = (Point) achievements.elementAt(idx);

            drawMarker(graphics, point, point.pulseX);
        }
    }

    /**
     * 方向键移动逻辑
     */
    private void handleMovement() {

        // Direction taps are consumed first so that later checks in `tick` do not see them again;
        // from here on only `keyHeld` decides the direction, with up, down, left, right taking
        // priority in that order.
        GameCanvas.consumeKey(2);
        GameCanvas.consumeKey(4);
        GameCanvas.consumeKey(6);
        GameCanvas.consumeKey(8);
        int shouldMove = 0;
        int checkCell = 0;

        short startX = this.player.posX;
        short startY = this.player.posY;
        short startFacing = this.player.facing;
        // One-tile offset (16 pixels) from the start position; with the facing held before this
        // call, it picks the tile that `tryEnterCell` probes.
        int offsetX = 0;
        int offsetY = 0;

        short step = this.player.moveStep;

        // Every direction branch releases an attack-locked target, leaves batch mode, sets
        // `facing` (1 up, 0 down, 2 left, 3 right) and computes a target one `moveStep` away.
        if (GameCanvas.keyHeld[2]) {
            this.player.pendingTick = false;
            clearTargetIfLocked();
            allowBatch = false;
            offsetY = -16;
            // Moving up is allowed only with no camera entity, or when the player is more than 40
            // pixels below it; otherwise neither a move nor a tile probe happens.
            if (currentCamera == null || this.player.posY > currentCamera.posY + 40) {
                shouldMove = 1;
                checkCell = 1;
            }

            this.player.facing = 1;

            this.ammoCount = this.player.posX;
            this.goalY = (short) (this.player.posY - step);

            try {
                // When blocked, the axis snaps back to the current position, and a sideways nudge
                // of 8 pixels is tried. If the nudge succeeds, it replaces the move for this
                // frame.
                if (Terrain.isBlocked(this.ammoCount, this.goalY)
                    || isBlockedAt(this.ammoCount, this.goalY)) {
                    this.goalY = this.player.posY;
                    if (this.player.tryStepAside(0, -8)) {
                        this.player.pendingMove = false;
                        return;
                    }

                    shouldMove = 0;
                }
            } catch (Exception e) {
                this.goalY = this.player.posY;
                e.printStackTrace();
            }
        } else if (GameCanvas.keyHeld[8]) {
            this.player.pendingTick = false;
            clearTargetIfLocked();
            allowBatch = false;

            offsetY = 16;
            shouldMove = 1;
            checkCell = 1;

            this.player.facing = 0;

            this.ammoCount = this.player.posX;
            this.goalY = (short) (this.player.posY + step);

            try {
                if (Terrain.isBlocked(this.ammoCount, this.goalY)
                    || isBlockedAt(this.ammoCount, this.goalY)) {
                    this.goalY = this.player.posY;

                    if (this.player.tryStepAside(0, 8)) {
                        this.player.pendingMove = false;
                        return;
                    }

                    shouldMove = 0;
                }
            } catch (Exception e) {
                this.goalY = this.player.posY;
                e.printStackTrace();
            }
        } else if (GameCanvas.keyHeld[4]) {
            this.player.pendingTick = false;
            clearTargetIfLocked();
            allowBatch = false;

            offsetX = -16;
            shouldMove = 1;
            checkCell = 1;

            this.player.facing = 2;

            this.ammoCount = (short) (this.player.posX - step);
            this.goalY = this.player.posY;

            try {
                if (Terrain.isBlocked(this.ammoCount, this.goalY)
                    || isBlockedAt(this.ammoCount, this.goalY)) {
                    this.ammoCount = this.player.posX;

                    if (this.player.tryStepAside(-8, 0)) {
                        this.player.pendingMove = false;
                        return;
                    }

                    shouldMove = 0;
                }
            } catch (Exception e) {
                this.ammoCount = this.player.posX;
                e.printStackTrace();
            }
        } else if (GameCanvas.keyHeld[6]) {
            this.player.pendingTick = false;
            clearTargetIfLocked();
            allowBatch = false;

            offsetX = 16;
            shouldMove = 1;
            checkCell = 1;

            this.player.facing = 3;

            this.goalY = this.player.posY;
            this.ammoCount = (short) (this.player.posX + step);

            try {

                if (Terrain.isBlocked(this.ammoCount, this.goalY)
                    || isBlockedAt(this.ammoCount, this.goalY)) {
                    this.ammoCount = this.player.posX;

                    if (this.player.tryStepAside(8, 0)) {
                        this.player.pendingMove = false;
                        return;
                    }

                    shouldMove = 0;
                }

            } catch (Exception e) {
                this.ammoCount = this.player.posX;
                e.printStackTrace();
            }
        }

        // Players who cannot act keep their new facing but neither move nor probe a tile.
        if (!this.player.canAct()) {
            return;
        }

        // A tile that handles entry (starting a path or opening a menu) takes over this frame, so
        // the plain move is skipped.
        if (checkCell != 0 && tryEnterCell(startX + offsetX, startY + offsetY, startFacing)) {
            return;
        }

        if (shouldMove != 0) {
            // 目标点超出地图时退回当前位置
            if (this.ammoCount < 0) {
                this.ammoCount = this.player.posX;
            }

            if (this.goalY < 0) {
                this.goalY = this.player.posY;
            }

            // Map size in tiles times 16 gives pixels. For example, a width of 30 allows X up to
            // 480; anything larger snaps back to the current X.
            if (this.ammoCount > (Terrain.width << 4)) {
                this.ammoCount = this.player.posX;
            }

            if (this.goalY > (Terrain.height << 4)) {
                this.goalY = this.player.posY;
            }

            this.player.moveTo(this.ammoCount, this.goalY);

            // With assist on at difficulty 1, the player's navigation target follows the same
            // point.
            if (assistOn && difficulty == 1) {
                GameCanvas.settings.player.targetX = this.ammoCount;
                GameCanvas.settings.player.targetY = this.goalY;
            }

            this.player.pendingMove = false;
            // Counts the moves made; it is a byte, so it wraps after 127.
            ++this.moveMode;
        }

        // Sends at most one `moveToward` per `moveDelay` milliseconds, and none while a tick is
        // pending; it runs even when no key was held this frame.
        if (System.currentTimeMillis() - deadline >= 0 && !this.player.pendingTick) {
            deadline = System.currentTimeMillis() + moveDelay;
            this.canvasView.moveToward(this.ammoCount, this.goalY);
        }
    }

    /**
     * 判断坐标是否落在阻挡单位的范围内
     *
     * @param x 目标点
     * @param y 目标点
     * @return 返回是否被阻挡
     */
    public final boolean isBlockedAt(int x, int y) {
        // With no blockers, no position is blocked.
        if (this.pendingEntities.size() == 0) {
            return false;
        }

        int count = this.pendingEntities.size();

        for (int i = 0; i < count; ++i) {
            ItemBase entry;

            if ((entry = (ItemBase) this.pendingEntities.elementAt(i)) != null) {
                EffectUnit effect = (EffectUnit) entry;

                // The hit box is narrowed by 10 on each side and sits above the entity's base. For
                // posX 100, width 40, posY 200 and height 80, this gives x from 90 to 110 and y
                // from 110 to 160. A sprite narrower than 20 pixels blocks nothing.
                if (x >= effect.posX - effect.spriteWidth / 2 + 10
                    && x <= effect.posX + effect.spriteWidth / 2 - 10
                    && y >= effect.posY - effect.spriteHeight * 3 / 4 - 30
                    && y <= effect.posY - 40) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 处于动作17且正在攻击时清除当前目标
     */
    private void clearTargetIfLocked() {
        // Also resets `jumpTimer` when the target is dropped.
        if (this.actionCode == 17 && this.player.isAttacking) {
            this.target = null;
            this.jumpTimer = 0;
        }
    }

    /**
     * Each branch below that returns ends the frame early, so later stages (auto-fight, skill
     * keys, movement) only run when no earlier stage claimed it.
     */
    public final void tick() {
        if (this.chatOpen && GameCanvas.softKeyPressed) {
            // With chat open, soft key 0 closes the chat, 1 sends the typed text and empties the
            // box, and 2 closes the box. Each of them consumes the press and ends the frame.
            switch (GameCanvas.pollSoftKey()) {
                case 0:
                    GameCanvas.clearMenu();
                    GameCanvas.resetMenu();
                    this.chatOpen = false;
                    GameCanvas.softKeyPressed = false;
                    return;
                case 1:
                    String text = this.chatBox.text;
                    this.chatBox.setText("");
                    sendMessage(text);
                    GameCanvas.softKeyPressed = false;
                    return;
                case 2:
                    this.chatBox.close();
                    GameCanvas.softKeyPressed = false;
                    return;
                default:
                    break;
            }
        }

        // Key 11 is only read here, not consumed, so the same tap can still open the menu further
        // down.
        if (GameCanvas.keyTapped[11]) {
            blinking = !blinking;
        }

        boolean isDialog = false;

        GameSettings s = this;

        // 地图105上的剧情对话
        if (Terrain.mapId == 105) {
            // Script lines in order; the first character of each line marks the speaker and is
            // removed before it is shown.
            String[] s1 = {strings[176], strings[38], strings[10], strings[137],
                    strings[55], strings[24], strings[141], strings[124], strings[46],
                    strings[169], strings[2], strings[182], strings[54], strings[179],
                    strings[138]};

            // Without a combat-unit target (and with no active dialog), the player is made to hold
            // up and walk, and the script restarts from -1.
            if (s.target != null && (s.target instanceof CombatUnit || GameCanvas.activeDialog != null)) {
                GameCanvas.keyHeld[2] = false;
                // The player walks up until within 32 pixels vertically of the speaker; only then
                // does the talk begin.
                if (MathUtil.abs(s.player.posY - s.target.posY) > 32) {
                    GameCanvas.keyHeld[2] = true;
                    s.dialogStep = -1;
                    s.handleMovement();
                } else {
                    isDialog = true;

                    // On arrival the first line is shown at once by faking a key 5 tap.
                    if (s.dialogStep == -1) {
                        GameCanvas.keyTapped[5] = true;
                    }

                    if (GameCanvas.softKeyPressed) {
                        GameCanvas.softKeyPressed = false;

                        // A touch within 20 pixels horizontally and 40 pixels vertically of a
                        // point 20 pixels above the speaker counts as key 5.
                        int pX = cameraX + GameCanvas.pointerX;
                        int pY = cameraY + GameCanvas.pointerY;
                        if (MathUtil.abs(s.target.posX - pX) < 20
                                && MathUtil.abs(s.target.posY - 20 - pY) < 40) {
                            GameCanvas.keyTapped[5] = true;
                        }
                    }

                    if (GameCanvas.consumeKey(5)) {
                        if (s.dialogStep < 15) {

                            s.dialogStep++;

                            // After the 15th line the player is released, and a path starts to a
                            // random tile. `nextInt() % 5` can be negative, so X falls in 9 to 17
                            // and Y in 7 to 15.
                            if (s.dialogStep >= 15) {
                                s.player.state = 0;

                                Random random = new Random(System.currentTimeMillis());

                                int rndX = 13 + random.nextInt() % 5;
                                int rndY = 11 + random.nextInt() % 5;

                                Navigator.getInstance().startPath(0, rndX, rndY);

                                GameCanvas.keyHeld[2] = false;

                                GameCanvas.showNotice(strings[44], true);
                            } else {
                                s.player.bubble = null;
                                s.target.bubble = null;
                                // 以"1"开头的台词由对方说出
                                if (s1[s.dialogStep].startsWith("1")) {
                                    showBubble(s.target, s1[s.dialogStep].substring(1), 500);
                                } else {
                                    showBubble(s.player, s1[s.dialogStep].substring(1), 700);
                                }
                            }
                        }
                    }

                }
            } else {
                GameCanvas.keyHeld[2] = true;
                s.dialogStep = -1;
                s.handleMovement();
            }
        }

        // While the scripted talk is running, nothing else reacts to input.
        if (isDialog) {
            return;
        }

        if (this.chatOpen) {
            return;
        }

        // An active emitter dialog takes every frame until it stops being active.
        if (dialog != null) {
            if (dialog.active) {
                dialog.update(this.player, this.target);
                return;
            }
        }

        boolean isActionRunning = false;

        if (frameTable != null) {
            for (int idx = 0; idx < frameTable.length; ++idx) {
                // An action is still running while its duration minus the seconds since it started
                // is not negative. A duration of 5 started at second 1000 runs through second 1005
                // and ends at 1006.
                if (frameTable[idx] == this.player.ownerId && (cooldownStart[idx] - ((System.currentTimeMillis() / 1000L - colorTable[idx]))) >= 0) {
                    isActionRunning = true;
                }
            }
        }

        // Touch input is skipped while an action runs, the same as movement below.
        if (((Canvas) GameCanvas.canvas).hasPointerEvents() && !isActionRunning) {
            handleTouch();
        }

        super.tick();

        // A position change flagged by the player is reported once, and the flag is cleared first
        // so it is not sent again.
        if (this.player.needsRefresh) {
            this.player.needsRefresh = false;
            this.player.pendingTick = false;
            sendMoveRequest(this.player.posX, this.player.posY);
        }

        if (GameCanvas.consumeKey(10)) {
            showContextMenu();
            GameCanvas.clearMenu();
            return;
        }

        // Key 11 opens a three-entry menu in style 3 and ends the frame.
        if (GameCanvas.consumeKey(11)) {
            Vector items;
            (items = new Vector()).addElement(new Button(strings[152], new OpenTradeAction(this)));

            items.addElement(new Button(strings[171], new CancelAction()));

            items.addElement(new Button(strings[61], new ChangeViewAction(this)));

            GameCanvas.menu.show(items, 3);

            return;
        }

        if (allowBatch) {
            if (this.activeId != -1 && lastActionTime - System.currentTimeMillis() / 1000L > 0) {
                closing = true;
            } else {
                closing = false;
            }
        }

        // Auto features and the manual keys 7 and 9 only work when the player is not in state 3 or
        // hidden, batch or combat mode is on, and the player is outside maps 0, 201, 70, 80 and
        // safe zones.
        if (this.player.state != 3 && (allowBatch || combatFlag)
                && !this.player.hidden && Terrain.mapId != 0 && Terrain.mapId != 201
                && Terrain.mapId != 70 && Terrain.mapId != 80 && !Terrain.isSafe) {
            // 自动补充HP和能量
            if (combatFlag
                    && (GameCanvas.options.musicMuted || GameCanvas.options.sfxMuted)
                    && lastTick - System.currentTimeMillis() / 1000L <= 0) {
                // Percentages use integer division: 30 HP of 120 gives 25, so with `musicLevel` at
                // 40 the HP flag is set and action 7 fires.
                int hpPercent = this.player.hp * 100 / this.player.maxHp;
                int energyPercent = this.player.mana * 100 / this.player.maxEnergy;
                if (hpPercent < OptionsMenu.musicLevel && this.player.hp < this.player.maxHp) {
                    lowHpFlagA = true;
                }

                if (energyPercent < OptionsMenu.sfxLevel && this.player.mana < this.player.maxEnergy) {
                    lowHpFlagB = true;
                }

                if (hpPercent >= OptionsMenu.musicLevel) {
                    lowHpFlagA = false;
                }

                if (energyPercent >= OptionsMenu.sfxLevel) {
                    lowHpFlagB = false;
                }

                if (lowHpFlagA && !this.player.locked) {
                    handleAction(7, attackMode);
                }

                if (lowHpFlagB && !this.player.locked) {
                    handleAction(9, attackMode);
                }

                // Auto-recovery runs again no sooner than the next whole second.
                lastTick = System.currentTimeMillis() / 1000L + 1;
            }

            // 自动寻怪和攻击
            if (allowBatch
                    && (GameCanvas.options.hasFocus || GameCanvas.options.sfxMuted)
                    && OptionsMenu.sliderStep - (int) (System.currentTimeMillis() / 100L) <= 0) {
                // While attacking, a target that is not of kind 2, 0 or 126 gets key 5 to keep the
                // attack going; otherwise a new target is picked.
                if (this.player.isAttacking) {
                    if (this.target != null
                            && this.target.kind != 2
                            && this.target.kind != 0
                            && this.target.kind != 126) {
                        GameCanvas.keyTapped[5] = true;
                    } else {
                        this.advanceTarget(false);
                    }
                } else {
                    if (this.target != null && this.target.kind != 2 && this.target.kind != 126) {
                        boolean e = false;
                        // A kind-0 target without `cycle` is skipped in favour of the next
                        // candidate instead of being used.
                        if (this.target.kind == 0 && !this.target.cycle) {
                            this.advanceTarget(false);
                            e = true;
                        }

                        if (!e) {
                            // Taps keys in turn. Starting from 0, the first three taps are 0, 2
                            // and 4, and after that it cycles 1, 3, 5, 1.
                            GameCanvas.keyTapped[this.cooldown] = true;
                            this.cooldown += 2;
                            if (this.cooldown > 5) {
                                this.cooldown = 1;
                            }
                        }
                    } else {
                        this.advanceTarget(false);
                    }

                    // Actions 1, 3 and 5 are cast unless a tracked action is still running; class
                    // 2 players also skip them when `hasCharmNearby` reports a kind-6 skill.
                    if (!closing) {
                        if (this.player.unitClass != 2) {
                            this.handleAction(1, 1);
                            this.handleAction(3, 1);
                            this.handleAction(5, 1);
                        } else if (!this.hasCharmNearby()) {
                            this.handleAction(1, 1);
                            this.handleAction(3, 1);
                            this.handleAction(5, 1);
                        }
                    }
                }

                // `sliderStep` is in tenths of a second, so auto-fight runs at most about once per
                // second.
                OptionsMenu.sliderStep = (int) (System.currentTimeMillis() / 100L + 10);
            }

            if (GameCanvas.keyTapped[7]) {
                GameCanvas.keyTapped[7] = false;
                this.handleAction(7, attackMode);
            }

            if (GameCanvas.keyTapped[9]) {
                GameCanvas.keyTapped[9] = false;
                this.handleAction(9, attackMode);
            }
        }

        // Only the first skill key consumed this frame is handled; the loop stops there even when
        // the player is locked and nothing fires.
        for (int idx = 0; idx < this.frameSteps.length; ++idx) {
            if (!GameCanvas.consumeKey(this.frameSteps[idx])) {
                continue;
            }

            if (!this.player.locked) {
                this.handleAction(this.frameSteps[idx], attackMode);
            }
            break;
        }

        // An open menu swallows the confirm key, and movement is not processed.
        if (GameCanvas.menu.active) {
            GameCanvas.keyTapped[5] = false;
            return;
        }

        // Enters only when a direction was tapped and the player is in state 3. Short-circuiting
        // means at most one direction tap is consumed.
        if (!(!GameCanvas.consumeKey(2)
              && !GameCanvas.consumeKey(4)
              && !GameCanvas.consumeKey(6)
              && !GameCanvas.consumeKey(8) || this.player.state != 3)) {
            this.player.pendingTick = false;
            return;
        }

        // Movement runs only in states 0, 1 and 4, and never while a tracked action is running.
        if (this.player.state == 1
            || this.player.state == 0
            || this.player.state == 4) {
            if (!isActionRunning) {
                this.handleMovement();
            }
        }
    }

    /**
     * Returns true when the player is class 2 and any of skill slots 1, 3 or 5 holds a skill of
     * kind 6.
     */
    private boolean hasCharmNearby() {
        boolean e = false;
        byte[] aaa = {1, 3, 5};

        loop:
        for (int c = 0; c < 3; c++) {
            byte aa = aaa[c];

            Skill skill = Player.skillTable[1][this.anchors[aa]];

            if (this.player.unitClass == 2 && (skill.kind == 6)) {
                e = true;
                break loop;
            }
        }

        return e;
    }

    /**
     * Moves the player to within 32 pixels of `boss`, faces up, and then about every `cursorIndex`
     * tenths of a second targets the `ammoShort` unit and confirms. It does nothing while a path
     * is still being followed.
     */
    private void updateEscort() {
        if (this.player.path != null) {
            return;
        }

        if (GameEntity.flags[0] == 0) {
            // A boss standing on tile (6,7) is moved to x = 160, which is tile 10, before any path
            // is planned.
            if (this.boss != null && this.boss.x / 16 == 6 && this.boss.y / 16 == 7) {
                this.boss.x = 160;
            }

            // The path goal is two tile rows below the boss; `pathRemoved` is reset so the new
            // path starts from its beginning.
            if (MathUtil.distance(this.player.posX, this.player.posY, this.boss.x, this.boss.y) > 32) {
                this.player.path = findPath(this.player.posX / 16, this.player.posY / 16,
                                            this.boss.x / 16, this.boss.y / 16 + 2);
                this.player.pathRemoved = 0;
                return;
            }

            int test = 1;
            this.player.facing = (short) test;

            // After the first retarget `cursorIndex` becomes 3, so later retargets come about
            // every 0.3 seconds.
            if (System.currentTimeMillis() / 100L - this.deadline2 > cursorIndex) {
                cursorIndex = 3;

                for (int idx = 0; idx < this.entities.size(); ++idx) {
                    ItemBase item;
                    if ((item = (ItemBase) this.entities.elementAt(idx)) instanceof CombatUnit) {
                        if (((CombatUnit) item).unitId == this.ammoShort) {
                            this.target = item;
                            break;
                        }
                    }
                }

                this.deadline2 = System.currentTimeMillis() / 100L;
                // An open menu is closed and its parent reactivated instead of confirming; the
                // confirm then happens on a later pass.
                if (GameCanvas.menu.active) {
                    GameCanvas.menu.host.parent.activate();
                    GameCanvas.menu.active = false;
                    return;
                }

                GameCanvas.keyTapped[5] = true;
                return;
            }
        } else {
            // When `GameEntity.flags[0]` is set, the escort does nothing except reset
            // `idleCounter`.
            idleCounter = 0;
        }

    }

    /**
     * Returns false only when no tile is found at the probed point. Every hit returns true after
     * it either starts navigation or opens a menu, and each hit sets player state 0.
     */
    public final boolean tryEnterCell(int x, int y, int dir) {
        TileHit hit;
        // The facing passed in picks the offsets, so the probe lands beyond the player's 16-pixel
        // step in that direction.
        if ((hit = Terrain.getTile(x + this.offsetDx[dir], y + this.loadBuffer[dir])) == null) {
            return false;
        }

        TrailTracker.getInstance().setTarget(this.actionCode, hit.tileX, hit.tileY);

        this.player.state = 0;

        // Inside a safe zone every tile starts a path, using the `cellSum` saved on the last
        // direct entry instead of the tile id.
        if (Terrain.isSafe) {
            Navigator.getInstance().startPath(cellSum, hit.tileX, hit.tileY);
            TrailTracker.getInstance().activate();
            Draw.resetCaches();
            return true;
        }

        int row;
        int count;
        int tileId = hit.tileId;
        for (row = 0, count = cellFlags.length; row < count; ++row) {
            if (tileId == cellFlags[row]) {
                break;
            }
        }

        // A tile id not found in `cellFlags` opens a menu instead of navigating.
        if (row == cellFlags.length) {
            short skillCat = -1;
            // 查找当前动作所属的技能组
            outer:
            for (int idx = 0; idx < cellY.length; ++idx) {
                for (int i = 0; i < cellY[idx].length; ++i) {
                    if (this.actionCode == cellY[idx][i]) {
                        skillCat = cellX[idx];
                        break outer;
                    }
                }
            }

            // `skillCat` stays -1 when `actionCode` is in no `cellY` row; the grids are then
            // fetched with -1.
            short a1 = skillCat;
            String[] s1 = Draw.getStringGrid(skillCat, hit.tileId);

            short[] s2 = Draw.getShortGrid(a1, hit.tileId);
            Vector items = new Vector();

            // Empty labels are skipped, but each button keeps its original index `cc`, so it still
            // matches the entries of `s2` and `s1`.
            for (int c = 0; c < s1.length; c++) {
                final int cc = c;

                if (!(s1[c]).equals("")) {
                    items.addElement(new Button(s1[c], new ShowDetailAction(s2, cc, s1)));
                }
            }

            GameCanvas.menu.show(items, 3);
            GameCanvas.menu.open();
            return true;
        }

        // `actionCode` is stored before the path starts, so a later safe-zone entry reuses it.
        cellSum = this.actionCode;
        Navigator.getInstance().startPath(hit.tileId, hit.tileX, hit.tileY);
        TrailTracker.getInstance().activate();
        Draw.resetCaches();
        return true;
    }
}
