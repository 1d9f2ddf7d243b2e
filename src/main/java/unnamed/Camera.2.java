package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class Camera extends BaseScreen2
{
    public int scrollX = 0;

    public int enemyCount = 0;

    private int cursorX = 0;

    private int cursorY = 0;

    public int cursorX2 = 0;

    public int cursorY2 = 0;

    public static String statusText = null;

    private int[] dirDx =
            {
                    -1, 2, 1, -2
            };

    private int[] dirDy =
            {
                    -3, 2, -1, 1
            };

    private int lastDir = -1;

    public static int cameraTargetX;

    public static int cameraTargetY;

    private static int lastTick2;

    private static int animTimer;

    public static int cameraX;

    public static int cameraY;

    private static int cooldown;

    private static int lastSoundId;

    private static boolean paused;

    public Vector entities = new Vector();

    public Vector effects = new Vector();

    public Vector deferredList = new Vector();

    public MapUnit player = new MapUnit();

    public ListItem target;

    public Vector effects2 = new Vector();

    public static int[] hpValues;

    public static int[] colorTable;

    public Connection gameState;

    public boolean autoScroll;

    private boolean dead = false;

    private static String[] strings;

    public short energy;

    private int ammo;

    public short actionDelay;

    public Particle2 enemySprite;

    public Rect chatBox;

    private int chatScroll;

    public int focusIndex;

    private static long focusExpireTime;

    public static int count;

    public static int cameraMode;

    public static byte gameMode;

    public static byte attackMode;

    public short lifeCount = 0;

    private static short[] animFrames;

    private static int hpSum;

    public static ProgressTimer fadeTimer;

    private static Vector pendingItems;

    private static Vector activeEffects;

    public static byte[][] collisionMap;

    public static byte colorIndex = 0;

    private Vector actorList;

    private byte actionCount = 0;

    private short moveX;

    private short moveY;

    public static long nextMoveTime = 0L;

    private int[] hotkeys;

    public static boolean connected;

    public static boolean debugMode;

    private static boolean recentlyHit;

    private static boolean hasSave;

    private static boolean lowMpWarn;

    public static boolean autoAttack = false;

    private boolean autoTarget = false;

    public static long lastTick;

    public static short[] keyCodes;

    public static String[] labels2;

    public static ProgressTimer currentScreen;

    private int hotkeyIndex;

    private long deadline;

    public static short charId;

    public static int frameDelay;

    private byte[] bufferA;

    private byte[] bufferB;

    private static boolean fastForward;

    private int[] cooldownTimes;

    private boolean active2 = false;

    private int itemCount = 0;

    public static ListItem activeOverlay;

    public static short[] itemIds;

    public static short[][] mapGroups;

    private ListItem findByCode(int code)
    {
        ListItem entity;
        for (int i = 0; i < entities.size(); i++)
        {
            entity = (ListItem) entities.elementAt(i);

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
            // No current target: take whatever showActorMenu2 offers, but drop it if its type is
            // 100.
            target = showActorMenu2();
            if (target != null && target.type == 100)
                target = null;
        }
        else if (!isFacing || target.attackable || !connected || colorIndex != 1 || (target = showActorMenu2()) == null || !target.attackable)
        {
            // Reached unless isFacing is set, the current target is not attackable, connected is
            // true, colorIndex is 1 and showActorMenu2 returns an attackable entry. In that case
            // the fresh pick stays the target. If showActorMenu2 returned null or a non-attackable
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
                target = (ListItem) actorList.elementAt(nextIndex);
            }

            if (target != null && target.type == 100)
            {
                target = null;
            }
        }
    }

    public static void showBubble(ListItem e, String text, int ticks)
    {
        e.bubble = new TextBox(ticks, text, 1);
        // The bubble is anchored above the entity: posY minus its height.
        e.bubble.setPosition(e.posX, e.posY - e.height);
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

            ListItem entity = (ListItem) entities.elementAt(i0);

            if (entity instanceof Building)
            {
                Building building = (Building) entity;

                if (building.buildingId == i)
                {
                    enemySprite = new Particle2(entity.posX, entity.posY);
                    return;
                }
            }
        }
    }

    private void paintEffects(Graphics g)
    {
        for (int i = 0; i < activeEffects.size(); i++)
        {
            Particle2 fx = (Particle2) activeEffects.elementAt(i);
            drawMarker(g, fx, fx.frame);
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
        Main.consumeKey(2);
        Main.consumeKey(4);
        Main.consumeKey(6);
        Main.consumeKey(8);


        int k = 0;
        // Position and facing are captured before they change, so interactAt probes from where the
        // player stood, using the old facing.
        short x1 = player.posX;
        short y1 = player.posY;

        short d1 = player.facing;

        // d2/d3 point one 16-pixel tile ahead, for the portal check in interactAt.
        int d2 = 0;
        int d3 = 0;

        boolean f1 = false;
        short draw = player.moveSpeed;

        if (Main.keyHeld[2] == true)  //UP
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d3 = -16;
            // Moving up is only allowed when no overlay exists or the player is more than 40 px
            // below it. Otherwise the player just turns to face up.
            if (activeOverlay == null || player.posY > activeOverlay.posY + 40)
            {
                k = 1;
                f1 = true;
            }

            player.facing = 1;
            moveX = player.posX;
            moveY = (short) (player.posY - draw);

            try
            {
                // When the step is blocked, tryStep tries an 8-pixel nudge on the same axis. If
                // the nudge works the move ends here; otherwise k = 0 cancels the move.
                if (Renderer2.isBlocked(moveX, moveY))
                {
                    moveY = player.posY;
                    if (player.tryStep(0, -8))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveY = player.posY;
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
                moveY = player.posY;
                e.printStackTrace();
            }
        }
        else if (Main.keyHeld[8] == true)//down
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d3 = 16;
            f1 = true;
            k = 1;
            player.facing = 0;
            moveX = player.posX;
            moveY = (short) (player.posY + draw);
            try
            {
                if (Renderer2.isBlocked(moveX, moveY))
                {
                    moveY = player.posY;
                    if (player.tryStep(0, 8))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveY = player.posY;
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

                moveY = player.posY;
                e.printStackTrace();
            }
        }
        else if (Main.keyHeld[4] == true)//left
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d2 = -16;
            f1 = true;
            k = 1;
            player.facing = 2;
            moveX = (short) (player.posX - draw);
            moveY = player.posY;

            try
            {
                if (Renderer2.isBlocked(moveX, moveY))
                {
                    moveX = player.posX;
                    if (player.tryStep(-8, 0))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveX = player.posX;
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
                moveX = player.posX;
                e.printStackTrace();
            }
        }
        else if (Main.keyHeld[6] == true)//right
        {
            player.tickPending = false;
            resetSelection();
            connected = false;
            d2 = 16;
            f1 = true;
            k = 1;
            player.facing = 3;
            moveY = player.posY;
            moveX = (short) (player.posX + draw);
            try
            {
                if (Renderer2.isBlocked(moveX, moveY))
                {
                    moveX = player.posX;
                    if (player.tryStep(8, 0))
                    {
                        player.moveDone = false;
                        return;
                    }
                    k = 0;
                }
                else if (hitTest(moveX, moveY))
                {
                    moveX = player.posX;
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
                moveX = player.posX;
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
                moveX = player.posX;
            if (moveY < 0)
                moveY = player.posY;

            if (moveX > (Renderer2.mapWidth << 4))
                moveX = player.posX;
            if (moveY > (Renderer2.mapHeight << 4))
                moveY = player.posY;

            player.moveTo(moveX, moveY);

            if (debugMode && colorIndex == 1)
            {
                Main.camera.player.drawX = moveX;
                Main.camera.player.drawY = moveY;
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
        ListItem e;
        for (int i = 0, len = effects.size(); i < len; i++)
            if ((e = (ListItem) effects.elementAt(i)) != null)
            {
                ListItem eu = (EffectUnit) e;

                // The hit box is 10 px narrower than the unit on each side, and sits above its
                // base. For posX 200, width 100, posY 300, height 80, it covers x 160..240 and y
                // 210..260. A width under 20 or a height under 14 gives an empty box.
                if (x >= eu.posX - eu.width / 2 + 10 && x <= eu.posX + eu.width / 2 - 10)
                    if (y >= eu.posY - eu.height * 3 / 4 - 30 && y <= eu.posY - 40)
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
            itemCount = 0;
        }
    }

    public final void handleInput()
    {

        {
            // While the chat box is open, a tap on one of its buttons is handled here.
            // pointerPressed is cleared so the tap is not also read as a map tap.
            if (autoScroll && Main.pointerPressed)
            {
                switch (Main.chatButtonAt())
                {
                    case 0:
                    {
                        Main.clearKeys();
                        Main.hideKeyboard();
                        autoScroll = false;
                        Main.pointerPressed = false;

                        return;
                    }
                    case 1:
                    {
                        // The text is read before the box is cleared.
                        String input = chatBox.text;
                        chatBox.setText("");
                        submitInput(input);
                        Main.pointerPressed = false;

                        return;
                    }
                    case 2:
                    {
                        chatBox.backspace();
                        Main.pointerPressed = false;

                        return;
                    }

                }
            }
        }
        // Read without consuming, so the menu check for key 11 further down still sees the same
        // press.
        if (Main.keyPressed[11])
            fastForward = !fastForward;

        if (Renderer2.mapId == 105)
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

            // Scripted exchange: ammo is the index into stages. -1 means it has not started; 15
            // means it is finished.
            if ((target != null && target instanceof Building) || Main.activeDialog != null)
            {
                // Walking stops while the exchange runs.
                Main.keyHeld[2] = false;

                if (MathUtil.abs(player.posY - target.posY) <= 32)
                {
                    // On first arrival (ammo -1) key 5 is pressed automatically, which shows stage
                    // 0.
                    if (ammo == -1)
                        Main.keyPressed[5] = true;

                    if (Main.pointerPressed)
                    {
                        Main.pointerPressed = false;
                        // Screen coordinates are turned into world coordinates. A tap counts when
                        // it is within 20 px horizontally and 40 px vertically of a point 20 px
                        // above the target's base.
                        int x = Camera.cameraX + Main.pointerX, y = Camera.cameraY + Main.pointerY;

                        if (MathUtil.abs(target.posX - x) < 20 && MathUtil.abs(target.posY - 20 - y) < 40)
                            Main.keyPressed[5] = true;
                    }

                    if (Main.consumeKey(5) && ammo < 15)
                    {
                        ammo++;

                        if (ammo < 15)
                        {
                            player.bubble = null;
                            target.bubble = null;
                            if (stages[ammo].startsWith("1"))
                                showBubble(target, stages[ammo].substring(1), 500);
                            else
                                showBubble(player, stages[ammo].substring(1), 700);
                        }
                        else
                        {
                            player.state = 0;
                            Random r = new Random(System.currentTimeMillis());

                            // nextInt() % 5 ranges over -4..4, so x falls in 9..17 and y in 7..15.
                            int x = 13 + r.nextInt() % 5, y = 11 + r.nextInt() % 5;

                            Connection.getInstance().changeMap(0, x, y);

                            Main.keyHeld[2] = false;
                            Main.showMessage(strings[44], true);
                        }
                    }

                    return;
                }
            }

            // Away from the target, the up key is forced on so the player walks up, and the script
            // restarts from -1.
            Main.keyHeld[2] = true;
            ammo = -1;
            handleMovement();
        }

        // An open chat box takes all remaining input.
        if (autoScroll)
            return;

        // A running currentScreen takes the input with the player and target.
        if (currentScreen != null && currentScreen.running)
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

        if (((Canvas) Main.canvas).hasPointerEvents() && !handled3)
            handleTouch();

        super.handleInput();


        // A one-shot resend of the current position.
        if (player.pendingRefresh)
        {
            player.pendingRefresh = false;
            player.tickPending = false;

            sendMove(player.posX, player.posY);
        }

        // clearKeys stops other presses from this frame being handled after the actor menu opens.
        if (Main.consumeKey(10))
        {
            showActorMenu();
            Main.clearKeys();
            return;
        }

        if (Main.consumeKey(11))
        {
            Vector menuItems = new Vector();

            menuItems.addElement(new Button(strings[152], new OpenMenuAction(this)));
            menuItems.addElement(new Button(strings[171], new CloseMenuAction()));
            menuItems.addElement(new Button(strings[61], new InfoAction(this)));
            Main.popupMenu.setItems(menuItems, 3);
            return;
        }

        // recentlyHit is only refreshed while connected. focusExpireTime is in seconds.
        if (connected)
            if (focusIndex != -1 && focusExpireTime - (System.currentTimeMillis() / 1000) > 0)
                recentlyHit = true;
            else
                recentlyHit = false;


        // Automatic actions are skipped while in state 3, while locked, on maps 0, 201, 70 and 80,
        // and inside an instance.
        if (player.state != 3)
            if ((connected || autoAttack) && !player.locked && (Renderer2.mapId != 0 && Renderer2.mapId != 201) && Renderer2.mapId != 70 && Renderer2.mapId != 80 && !Renderer2.inInstance)
            {
                if (autoAttack)
                    if (Main.options.autoHeal || Main.options.autoAll)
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
                                useSkill(7, count);

                            if (lowMpWarn && !player.isBusy)
                                useSkill(9, count);

                            // The next check is allowed one second later; lastTick is in whole
                            // seconds.
                            lastTick = (System.currentTimeMillis() / 1000) + 1;
                        }

                if (connected && (Main.options.autoFight || Main.options.autoAll)
                        && SlotMenu.nextAutoTick - ((System.currentTimeMillis()) / 100) <= 0)
                {
                    // nextAutoTick counts tenths of a second, so this block runs at most once a
                    // second.
                    if (player.inBattle)
                    {
                        if (target != null && target.type != 2 && target.type != 0 && target.type != 126)
                            Main.keyPressed[5] = true;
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
                                Main.keyPressed[hotkeyIndex] = true;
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

                    SlotMenu.nextAutoTick = (int) ((System.currentTimeMillis()) / 100 + 10);
                }

                if (Main.keyPressed[7])
                {
                    Main.keyPressed[7] = false;
                    useSkill(7, count);
                }

                if (Main.keyPressed[9])
                {
                    Main.keyPressed[9] = false;
                    useSkill(9, count);
                }
            }

        // Only the first pressed hotkey is handled, and the loop stops even when the player is
        // busy.
        for (int i = 0; i < hotkeys.length; i++)
        {
            int slot = hotkeys[i];
            if (Main.consumeKey(slot))
            {
                if (!player.isBusy)
                    useSkill(hotkeys[i], count);
                break;
            }
        }

        // Key 5 is dropped so a confirm meant for the open menu does not act on the map.
        if (Main.popupMenu.isOpen)
        {
            Main.keyPressed[5] = false;
            return;
        }


        // Only the first pressed direction is consumed. In state 3 movement is ignored.
        if (Main.consumeKey(2) || Main.consumeKey(4) || Main.consumeKey(6) || Main.consumeKey(8))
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
            // cooldownTimes maps a key to its column in skillSlots; row 1 is checked for the keys
            // 1, 3 and 5.
            CacheSlot slot = MapUnit.skillSlots[1][cooldownTimes[arr[i]]];
            if (player.tier == 2 && slot.skillId == 6)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks toward enemySprite when no path exists and Enemy.levels[0] is 0; otherwise it resets
     * cameraMode.
     */
    private void trackTarget()
    {
        if (player.path == null)
            if (Enemy.levels[0] == 0)
            {
                // A sprite on tile (6,7) is moved to x 160, tile 10.
                if (enemySprite != null && enemySprite.x / 16 == 6 && enemySprite.y / 16 == 7)
                    enemySprite.x = 160;
                if (MathUtil.distance(player.posX, player.posY, enemySprite.x, enemySprite.y) > 32)
                {
                    // The path goal is two tiles below the sprite's tile.
                    player.path = findPath(player.posX / 16, player.posY / 16, enemySprite.x / 16, enemySprite.y / 16 + 2);
                    player.pathIndex = 0;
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
                            ListItem entity = (ListItem) entities.elementAt(i);
                            if (entity instanceof Building)
                            {
                                Building building = (Building) entity;
                                if (building.buildingId == actionDelay)
                                {
                                    target = building;
                                    break;
                                }
                            }
                        }

                        deadline = System.currentTimeMillis() / 100;

                        if (Main.popupMenu.isOpen)
                        {
                            Main.popupMenu.current.action.execute();
                            Main.popupMenu.isOpen = false;
                        }
                        else
                            Main.keyPressed[5] = true;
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
        TileHit hit;

        if ((hit = Renderer2.portalAt(x + bufferA[direction], y + bufferB[direction])) != null)
        {
            OrbitEffect.current().prepare(lifeCount, hit.targetX, hit.targetY);
            player.state = 0;

            // Inside an instance the player is always sent back to the map saved in hpSum on
            // entry.
            if (!Renderer2.inInstance)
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

                    Camera cam = this;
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

                    String[] los = GameAssets.optionLabels(mapID, hit.targetMap);
                    short[] ka = GameAssets.optionIds(mapID2, hit.targetMap);
                    String[] finalLos = los;

                    Vector items = new Vector();

                    // Empty labels are skipped, but i keeps its place, so each ChoiceAction gets
                    // the original index into ka and finalLos.
                    for (int i = 0; i < los.length; i++)
                        if (!los[i].equals("")) items
                                .addElement(new Button(los[i], new ChoiceAction(ka, i, finalLos)));

                    Main.popupMenu.setItems(items, 3);
                    Main.popupMenu.open();



                    return true;
                }

                // lifeCount is stored so that leaving the instance returns here.
                hpSum = lifeCount;
                Connection.getInstance().changeMap(hit.targetMap, hit.targetX, hit.targetY);
                OrbitEffect.current().reset();

                GameAssets.clearCache();

                return true;
            }

            Connection.getInstance().changeMap(hpSum, hit.targetX, hit.targetY);
            OrbitEffect.current().reset();
            GameAssets.clearCache();

            return true;
        }


        return false;
    }

    /**
     * i is the key, mapped to a slot column through cooldownTimes; j is the skillSlots row.
     */
    private void useSkill(int i, int j)
    {
        // In state 3 every key opens the revive handling instead of a skill.
        if (player.state == 3)
        {

            Main.confirmDialog.answered = false;
            focusIndex = -1;
            focusExpireTime = 0L;
            player.resetState();

            // In debugMode, connected is turned on, so auto revive can apply.
            if (Camera.debugMode)
                Camera.connected = Camera.debugMode;

            // After an automatic revive, both auto flags are cleared.
            if (SlotMenu.autoRevive && Camera.connected)
            {
                Connection.getInstance().requestRevive();
                OrbitEffect.current().reset();
                OrbitEffect.current().prepare(lifeCount, 0, 0);
                Camera.debugMode = false;
                Camera.connected = false;
                return;
            }


            Main.confirmDialog.show(strings[146], new Button(strings[135], new PlayerAction(this)),
                    new Button(strings[91], new HelpAction(this)), new Button(strings[39], new HelpAction2()));
            Main.activeDialog = Main.confirmDialog;
            return;
        }

        // Recorded before any dispatch, including menu and item use.
        player.lastActionTime = System.currentTimeMillis();


        if (player.state == 3)
        {
            Main.confirmDialog.answered = false;
            focusIndex = -1;
            focusExpireTime = 0L;
            player.resetState();

            if (Camera.debugMode)
                Camera.connected = Camera.debugMode;


            if (SlotMenu.autoRevive && Camera.connected)
            {
                Connection.getInstance().requestRevive();
                OrbitEffect.current().reset();
                OrbitEffect.current().prepare(lifeCount, 0, 0);
                Camera.debugMode = false;
                Camera.connected = false;
                return;
            }

            Main.confirmDialog.show(strings[72], new Button(strings[105], new HelpAction3(this)),
                    new Button(strings[42], new HelpAction4(this)), new Button(strings[39], new HelpAction5()));
            Main.activeDialog = Main.confirmDialog;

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
                items.addElement(new Button(strings[174], new HelpAction6(this)));
                Main.popupMenu.setItems(items, 3);
            }
            else
                Connection.getInstance().openNpc(((Enemy) target).npcId);
            return;
        }


        CacheSlot skill = MapUnit.skillSlots[j][cooldownTimes[i]];

        // Kind 2 slots hold items and go to useSlot.
        if (skill.kind != 2)
        {
            if (skill.usesMp && !(target instanceof Building))
            {
                if (Enemy.levels[skill.skillId] <= 0)
                    return;
                else
                {
                    byte level = SlotTable.skillLevels[Main.camera.player.tier][skill.skillId - 4];
                    int mpCost;

                    if ((mpCost = SlotTable.manaCost(skill.skillId, Enemy.levels[skill.skillId - 4])) > Main.camera.player.mp)
                    {
                        // The low-MP message is shown once until a cast passes this check.
                        if (!active2)
                        {
                            addMessage(new Choice("", strings[172]));
                            active2 = true;
                        }
                        return;
                    }

                    active2 = false;

                    if (target != null && target.type == 0)
                    {
                        // Skill 6 is cast straight at a type 0 target; other skills start
                        // PageScreen with the target mode from SlotTable.
                        if (skill.skillId == 6)
                        {
                            Connection.getInstance().castSkill(target.id, (byte) level);
                            player.mp -= mpCost;
                        }
                        else
                        {
                            player.mp -= mpCost;

                            focusIndex = skill.skillId;
                            PageScreen.reset();
                            PageScreen.start(player, target, level,
                                    SlotTable.targetModes[player.tier][skill.skillId - 4] == 1);
                        }
                        return;
                    }
                    else
                    {
                        // Without a type 0 target, skill 6 only shows a notice; other skills are
                        // self-cast.
                        if (skill.skillId != 6)
                        {
                            // MP is taken before the cooldown check below decides whether the cast
                            // is sent.
                            player.mp -= mpCost;

                            // focusIndex is only claimed when it is free or already holds this
                            // skill.
                            if (skill.usesMp)
                            {
                                if (Main.camera.focusIndex == -1 || Main.camera.focusIndex == skill.skillId)
                                    Main.camera.focusIndex = skill.skillId;
                            }


                            // Elapsed milliseconds since this skill was last used.
                            long duration2 = System.currentTimeMillis() - player.skillUsedAt[skill.skillId];

                            // When connected, with the focus expired and dead set, one cast skips
                            // the cooldown, and dead is cleared.
                            if (connected && duration2 <= Main.camera.player.skillCooldown[skill.skillId]
                                    && focusExpireTime - (System.currentTimeMillis() / 1000) < 0 && dead)
                            {
                                duration2 = Main.camera.player.skillCooldown[skill.skillId] + 1;
                                dead = false;
                            }

                            if (duration2 > Main.camera.player.skillCooldown[skill.skillId])
                            {
                                Connection.getInstance().castSkill(Main.camera.player.id, (byte) level);
                                player.skillCooldown[skill.skillId] = SlotTable.cooldownFor(skill.skillId, Enemy.levels[skill.skillId]);
                                player.skillUsedAt[skill.skillId] = System.currentTimeMillis();
                            }

                        }
                        else
                            Main.showNotice(strings[164]);

                        return;
                    }
                }
            }
            else if (target != null && target.type == 2)
                if (Enemy.levels[skill.skillId] >= 0)
                    handleAction(skill.skillId);

            // A type 2 target may already have been handled above; the cooldown path below
            // excludes it.
            if (target == null)
                return;

            long duration2 = System.currentTimeMillis() - player.skillUsedAt[skill.skillId];

            // Type 10 targets are allowed even at skill level 0.
            if (target.type != 2 && duration2 > Main.camera.player.skillCooldown[skill.skillId])
                if (Enemy.levels[skill.skillId] > 0 || target.type == 10)
                {
                    handleAction(skill.skillId);
                    return;
                }
        }
        else if (skill.kind == 2)
            useSlot(skill.itemId);

    }
}
