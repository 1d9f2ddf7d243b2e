package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen that holds the in-play state: the entity list, the local player, the current target and
 * many static tables and flags. Static fields are shared by every instance.
 */
public final class GameSession
extends Screen {
    public static String statusText;
    public int scrollX;
    public int scrollY;
    private int offsetX;
    private int offsetY;
    public int cursorX;
    public int cursorY;
    private int[] shakeX = new int[]{-1, 2, 1, -2};
    private int[] shakeY = new int[]{-3, 2, -1, 1};
    private int selectedIndex = -1;
    public static int cameraTargetX;
    public static int cameraTargetY;
    private static int tickCount;
    private static int frameCount;
    private static int flashPhase;
    public Vector entities = new Vector();
    public Vector deferredList = new Vector();
    public int comboCount = 0;
    public Player player = new Player();
    public ListItem target;
    public boolean dragging = false;
    public static boolean autoMove;
    public Point cursorTile;
    public Navigator gameState;
    private int[] messageCounts;
    private int[] messageOffsets;
    private int[] messageSlots;
    public static Point font;
    public static Image barImage;
    public static Image[] digitImages;
    public static Image backgroundImage;
    private static Vector animations;
    public static int count;
    public static int levelTime;
    public static int cameraMode;
    public static byte soundVolume;
    public static byte musicVolume;
    public static byte fontSize;
    public static byte alphaLevel;
    public static String[] labels;
    public static Vector buffList;
    public static Vector cache;
    public static byte colorIndex;
    private Point lastMarker;
    public static int viewWidth;
    public static int viewHeight;
    public static short charId;
    /**
     * Earliest time at which moveTo sends another move request; moveTo sets it to now plus charId
     * milliseconds.
     */
    public static long nextMoveTime;
    public static boolean connected;
    private boolean autoTarget;
    private int[] cooldownTimes;
    private boolean active2;
    public static int actionCooldown;
    private int itemCount;
    private int[] gridColors;
    public static byte attackMode;
    public short lifeCount;
    private Vector entryNames;
    private Vector entryTitles;
    private Vector entryDescriptions;
    public static int bonusCount;
    private static int dodgeBonus;
    private static int defenseBonus;
    private PlayerInfo cursorState;
    /**
     * lookupValue reads each row as item ids, with the amount at the same index in heightMap, so
     * each heightMap row must be at least as long as its row here.
     */
    public static byte[][] collisionMap;
    public static int[][] heightMap;
    private static String[] strings;

    // Uses the item in the given slot; once it has run out, its shortcuts move on to another potion of the same kind.
    public final void useSkill(int type) {
        // With none left, nothing is used: every shortcut in row count that points at this item
        // (kind 2) is cleared and, for hp or mp items, pointed at one still in stock.
        if (Game.session.player.itemCounts[type] <= 0) {
            int length = Player.shortcutSlots[count].length;
            // Fallback orders, scanned front to back, so the first entry with stock wins; 1 to 3
            // and 4 to 6 appear again but were already tried above.
            int[] hpItems = {94, 93, 22, 21, 3, 2, 1};
            int[] mpItems = {96, 95, 24, 23, 6, 5, 4};
            for (int slot = 0; slot < length; ++slot) {
                if (Player.shortcutSlots[count][slot].kind == 2 && Player.shortcutSlots[count][slot].itemId == type) {
                    // Cleared first, so the slot stays empty when no replacement has stock or the
                    // item is neither an hp nor an mp item.
                    Player.shortcutSlots[count][slot].kind = -1;
                    if (type == 1 || type == 2 || type == 3 || type == 21 || type == 22 || type == 93 || type == 94) {
                        int replaced = 0;
                        // The basic items 1 to 3 are tried before the fallback list, skipping the
                        // one that ran out.
                        for (int other = 1; other <= 3; ++other) {
                            if (other != type && Game.session.player.itemCounts[other] > 0) {
                                Player.shortcutSlots[count][slot].assign(other);
                                replaced = 1;
                                break;
                            }
                        }
                        if (replaced == 0) {
                            for (int other = 0; other < 7; ++other) {
                                if (Game.session.player.itemCounts[hpItems[other]] > 0) {
                                    Player.shortcutSlots[count][slot].assign(hpItems[other]);
                                    break;
                                }
                            }
                        }
                    }
                    if (type == 4 || type == 5 || type == 6 || type == 23 || type == 24 || type == 95 || type == 96) {
                        int replaced = 0;
                        for (int other = 4; other <= 6; ++other) {
                            if (other != type && Game.session.player.itemCounts[other] > 0) {
                                Player.shortcutSlots[count][slot].assign(other);
                                replaced = 1;
                                break;
                            }
                        }
                        if (replaced == 0) {
                            for (int other = 0; other < 7; ++other) {
                                if (Game.session.player.itemCounts[mpItems[other]] > 0) {
                                    Player.shortcutSlots[count][slot].assign(mpItems[other]);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            ShortcutBar.refresh();
            return;
        }
        long now;
        // Per-item cooldown since its last recorded use; now is kept so the same instant is stored
        // below.
        if ((now = System.currentTimeMillis()) - this.player.itemUseTimes[type] < Player.skillTemplates[type].cooldown) {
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
                Game.showMessage(strings[73]);
                return;
            }
            Game.session.player.castStartTime = System.currentTimeMillis();
            Game.session.player.casting = true;
            Game.session.player.state = 4;
        }
        // Items 10 to 20 inclusive, including 19, keep their count and use time here.
        if (type < 10 || type > 20) {
            this.player.itemCounts[type]--;
            this.player.itemUseTimes[type] = now;
        }
        // Local hp and mp change only under these conditions; sums are capped at the maximum, e.g.
        // hp 90 of 100 plus 30 gives 120, stored as 100.
        if (this.player.state != 3 && connected && !this.player.busy && MapInfo.mapId != 0 && MapInfo.mapId != 201
                && MapInfo.mapId != 70 && MapInfo.mapId != 80 && !MapInfo.directMode) {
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
        Navigator.getInstance().sendUseItem(type);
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
                vector.addElement(new Command2(strings[40], new BuyAction(this)));
                vector.addElement(new Command2(strings[60], new RepairAction(this)));
                vector.addElement(new Command2(strings[62], new TalkAction(this)));
                if (this.target instanceof GameProfile) {
                    vector.addElement(new Command2(strings[113], new PetAction(this)));
                }
                vector.addElement(new Command2(strings[115], new InviteAction(this)));
                // Hire and release are exclusive: hire needs rank 0 to 2 and a target with no
                // party (-1), release needs a party.
                if ((Game.session.player.rank == 0 || Game.session.player.rank == 1 || Game.session.player.rank == 2)
                        && ((GameProfile) this.target).partyId == -1) {
                    vector.addElement(new Command2(strings[155], new HireAction(this)));
                }
                if (((GameProfile) this.target).partyId != -1) {
                    vector.addElement(new Command2(strings[79], new ReleaseAction(this)));
                }
                vector.addElement(new Command2(strings[27], new InfoAction(this)));
                vector.addElement(new Command2(strings[85], new CloseAction2(this)));
                Game.menu.show(vector, 2);
                return;
            }
            Game.keyStates[5] = false;
            return;
        }
        this.showRestMenu();
    }

    public final void showRestMenu() {
        // Confirmation is offered only while a teleport (not -1) or a revive (0 or more) is
        // pending.
        if (this.player.pendingTeleport != -1 || this.player.pendingRevive >= 0) {
            Game.showConfirm(strings[28], new RestAction(this));
        }
    }

    /**
     * Returns the given item first, then type 1 items other than it, not in state 8, within n on
     * both axes (a square, not a circle).
     */
    private Vector findNearby(ListItem listItem, int n) {
        Vector vector = new Vector();
        vector.addElement(listItem);
        int n2 = this.entities.size();
        for (int i = 0; i < n2; ++i) {
            ListItem listItem2 = (ListItem) this.entities.elementAt(i);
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

    public static void setBubble(String text, ListItem listItem) {
        listItem.bubble = null;
        listItem.bubble = new SpeechBubble(50, text, 0);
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
            this.gameState.sendMove(n, n2);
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
            if (cameraMode != 2 && actionCooldown <= 0) {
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
                            && (!this.target.isPlayer() || (levelTime != MapInfo.mapId || this.player.partyId == ((GameProfile) this.target).partyId)
                                    && (this.target.team <= 0 || this.player.team <= 0 || this.target.team == this.player.team))
                            && (!this.player.aggressive || !this.target.isPlayer())) {
                        if (this.target.isPlayer()) {
                            // Because && binds tighter than ||, map 201 is required only for the
                            // rectangle or autoMove clause (rectangle bounds are shifted left by
                            // 4, i.e. times 16); the listed maps or an attackable target allow the
                            // attack on their own.
                            if ((this.player.x > soundVolume << 4 && this.player.y > musicVolume << 4
                                    && this.player.x < fontSize << 4 && this.player.y < alphaLevel << 4 || autoMove)
                                    && this.target.type != 2 && MapInfo.mapId == 201
                                    || MapInfo.mapId == 112 || MapInfo.mapId == 2541 || MapInfo.mapId == 2542
                                    || MapInfo.mapId == 2543 || MapInfo.mapId == 2544
                                    || ((GameProfile) this.target).attackable) {
                                break attackAllowed;
                            }
                        }
                        // A friendly target can still be attacked if it is a pvp-enabled player,
                        // or if the player has pvp enabled and the target is a monster or player;
                        // otherwise control jumps to the NPC handling below.
                        if ((!this.target.isPlayer() || !((GameProfile) this.target).pvpEnabled)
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
                    int manaCost = SlotTable.getManaCost(skill, GameProfile.skillLevels[skill]);
                    // Too little mp: the notice is shown once until an attempt gets past this
                    // check, which clears active2.
                    if (manaCost > this.player.mp) {
                        if (!this.active2) {
                            this.addNotice(new TextItem("", strings[16]));
                            this.active2 = true;
                        }
                        return;
                    }
                    if (this.player.getEnergy() <= 0) {
                        GameSession.showBubble(this.player, strings[111], 70);
                        return;
                    }
                    this.active2 = false;
                    CombatUnit combatUnit = (CombatUnit) this.target;
                    // Dead player targets (type 0) are ignored; other types go on.
                    if ((combatUnit.life <= 0 || combatUnit.hp <= 0) && combatUnit.type == 0) {
                        return;
                    }
                    int range = SlotTable.getRange(skill);
                    if (meleeOnly == 1) {
                        range = 30;
                    }
                    if (MathUtil.distance(this.player.x, this.player.y, combatUnit.x, combatUnit.y) > range) {
                        // Counts out-of-range attempts; moveToward drops the target after more
                        // than 10 when lifeCount is 17 and autoMode is on.
                        ++this.itemCount;
                        this.moveToward(combatUnit, range);
                        this.autoTarget = true;
                    } else {
                        this.autoTarget = false;
                        this.itemCount = 0;
                        // An aggressive player does not attack a same-camp player below level 10.
                        if (this.player.aggressive && this.target.type == 0 && ((GameProfile) this.target).level < 10
                                && this.player.camp == this.target.camp) {
                            return;
                        }
                        if (this.target.type == 1 && ((UnitState) this.target).behavior == 5) {
                            return;
                        }
                        if (System.currentTimeMillis() - this.player.skillUseTimes[skill] > this.player.skillCooldowns[skill]) {
                            this.player.direction = MathUtil.directionTo(this.player, combatUnit);
                            TextTable textTable = new TextTable();
                            textTable.duration = 2000000;
                            // Mp is deducted locally before the request is sent.
                            this.player.mp -= manaCost;
                            this.player.attack(combatUnit, textTable, skill, GameProfile.skillLevels[skill]);
                            boolean areaSkill = SlotTable.isAreaSkill(this.player.profession, skill);
                            Vector vector = new Vector();
                            // Area skills gather neighbours only around monsters; a player target
                            // is the sole entry, and other types leave the list empty.
                            if (areaSkill) {
                                if (combatUnit.type == 1) {
                                    vector = this.findNearby(combatUnit, SlotTable.getAreaRange(this.player.profession, skill));
                                    this.player.skillEffect.setTargets(vector);
                                } else if (combatUnit.type == 0) {
                                    vector.addElement(combatUnit);
                                    this.player.skillEffect.setTargets(vector);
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
                if (MathUtil.distance(this.player.x, this.player.y, npc.x, npc.y) <= 35) {
                    int allowed = 1;
                    String string = "";
                    if (npc.type == 4) {
                        // A type 4 NPC with zero cost is refused when money exceeds 100000000.
                        if (npc.cost == 0 && this.player.money > 100000000L) {
                            allowed = 0;
                            string = strings[150];
                        }
                    } else if (npc.type == 3 && Game.session.player.isBagFull()) {
                        string = strings[31];
                        allowed = 0;
                    }
                    if (allowed == 0) {
                        this.addNotice(new TextItem("", string));
                        this.cycleTarget(false);
                        return;
                    }
                    this.player.direction = MathUtil.directionTo(this.player, npc);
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
                    Navigator.getInstance().sendNpcFunction(this.target.getFunctionId());
                    return;
                }
                // Outside direct mode the fetched options get a mark entry, only when font is on
                // the target's map, and a back entry.
                if (!MapInfo.directMode) {
                    Vector vector = GameSession.getFunctionOptions(this.target.getFunctionId());
                    if (vector.size() > 0 && !this.target.isDisabled()) {
                        if (font != null && ((FunctionObject) this.target).targetMapId == font.mapId) {
                            vector.addElement(new Command2(strings[153], new MarkAction(this)));
                        }
                        vector.addElement(new Command2(strings[58], new BackAction(this)));
                        Game.menu.show(vector, 3);
                        return;
                    }
                    this.target.bubble = null;
                    int function = this.target.getFunctionId();
                    // Functions 7, 10, 21, 22, 25 and 31 open a menu; every other enabled function
                    // only shows its text bubble.
                    if (!this.target.isDisabled() && function != 7 && function != 10 && function != 22 && function != 31
                            && function != 21 && function != 25) {
                        GameSession.showBubble(this.target, Draw.getFunctionText(function), 500);
                    } else if (!this.target.isDisabled()) {
                        this.showFunctionMenu(function, new Vector());
                    }
                } else if (this.target.getFunctionId() != 2
                        && (this.target.getFunctionId() <= 10 || this.target.getFunctionId() == 29 || this.target.getFunctionId() == 24
                                || this.target.getFunctionId() == 26 || this.target.getFunctionId() == 30)
                        && this.target.getFunctionId() != 3 && this.target.getFunctionId() != 27 && this.target.getFunctionId() != 28) {
                    // Reached for ids up to 10 other than 2 and 3, and for 24, 26, 29 and 30;
                    // every other id, including 2, 3, 27 and 28, gets the local menu.
                    Navigator.getInstance().sendNpcFunction(this.target.getFunctionId());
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
                if (((TimedUnit) this.target).owned) {
                    vector.addElement(new Command2(strings[87], new StallBuyAction(this)));
                    vector.addElement(new Command2(strings[30], new StallRepairAction(this)));
                    vector.addElement(new Command2(strings[17], new UpgradeAction(this)));
                    vector.addElement(new Command2(strings[3], new DropAction(this)));
                    vector.addElement(new Command2(strings[166], new LeaveAction(this)));
                } else {
                    vector.addElement(new Command2(strings[132], new ShopAction(this)));
                }
            }
            Game.menu.show(vector, 3);
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    private void moveToward(ListItem listItem, int n) {
        // Connected with colorIndex 1, an existing path is left to finish.
        if (connected && colorIndex == 1 && this.player.path != null) {
            return;
        }
        if (this.player.path == null && (!autoMove || this.lifeCount != 201)) {
            int angle = MathUtil.angle(listItem.x - this.player.x, -(listItem.y - this.player.y));
            int distance = MathUtil.distance(this.player.x, this.player.y, listItem.x, listItem.y);
            // Step covers the remaining distance minus n along the angle; >> 10 divides by 1024.
            // The y difference is negated for angle and the sine term negated back, so the step
            // points at the target.
            int n5 = (distance - n) * MathUtil.cos(angle) >> 10;
            int n6 = -((distance - n) * MathUtil.sin(angle)) >> 10;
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
                if (connected && this.player.autoMode && this.itemCount > 10) {
                    this.cycleTarget(false);
                    this.itemCount = 0;
                }
            } else if (connected && chase == 0) {
                n6 = 0;
                n5 = 0;
                this.cycleTarget(false);
            }
            // Too far from the anchor point: give up the chase and head back.
            if (chase != 0 && actionCooldown <= 0
                    && (Math.abs(this.player.x - this.player.anchorX) > 120 || Math.abs(this.player.y - this.player.anchorY) > 120)) {
                n6 = 0;
                n5 = 0;
                this.cycleTarget(true);
                this.player.lastMoveTime = System.currentTimeMillis() - 1L;
                this.focusOnTarget(this.player.anchorX, this.player.anchorY);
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
        // Ids 3 and 27 list Draw.optionNames; 2 and 28 get the general menu; 22 and 31 claim and
        // unlock.
        if (n == 3 || n == 27) {
            for (int i = 0; i < Draw.optionNames.length; ++i) {
                vector.addElement(new Command2(Draw.optionNames[i], new OptionAction3(n, i)));
            }
            Game.menu.show(vector, 3);
        } else if (n != 2 && n != 28) {
            if (n == 7) {
                vector.addElement(new Command2(strings[69], new InspectAction(this)));
                vector.addElement(new Command2(strings[32], new UseAction(this, n)));
            } else if (n == 10) {
                vector.addElement(new Command2(strings[97], new StatsAction(this)));
                vector.addElement(new Command2(new StringBuffer(strings[102]).append(bonusCount).append(strings[9]).toString(), new BonusAction(this)));
                vector.addElement(new Command2(strings[174], new SkillAction(this, n)));
            } else if (n != 22 && n != 31) {
                if (n == 25) {
                    vector.addElement(new Command2(strings[32], new TargetAction(this, n)));
                    vector.addElement(new Command2(strings[76], new NoteAction(this)));
                } else if (n == 21) {
                    vector.addElement(new Command2(strings[18], new TipAction()));
                    vector.addElement(new Command2(strings[174], new EquipAction(this, n)));
                } else if (n > 10 && n != 30) {
                    vector.addElement(new Command2(strings[116], new RemoveAction(this, n)));
                    vector.addElement(new Command2(strings[65], new ItemAction(this, n)));
                }
            } else {
                vector.addElement(new Command2(strings[123], new ClaimAction(this)));
                vector.addElement(new Command2(strings[174], new UnlockAction(this, n)));
            }
        } else {
            vector.addElement(new Command2(strings[59], new CancelAction4(n)));
            vector.addElement(new Command2(strings[139], new ChatAction(this)));
            vector.addElement(new Command2(strings[106], new MailAction(this)));
            vector.addElement(new Command2(strings[29], new FriendAction(this)));
            vector.addElement(new Command2(strings[11], new PartyAction(this)));
            vector.addElement(new Command2(strings[7], new TeamAction(this)));
            vector.addElement(new Command2(strings[108], new GuildAction(this)));
            vector.addElement(new Command2(strings[167], new TitleAction(this)));
            vector.addElement(new Command2(strings[126], new RankAction(this)));
            vector.addElement(new Command2(strings[50], new QuestAction(this)));
            vector.addElement(new Command2(strings[47], new HelpAction(this)));
            vector.addElement(new Command2(strings[67], new ExitAction3()));
        }
        Game.menu.show(vector, 3);
    }

    public final void showOptions() {
        // The three entry vectors are parallel by index and must be at least as long as
        // entryNames.
        if (this.entryNames.size() == 0) {
            Game.showMessage(strings[70]);
            return;
        }
        Vector vector = new Vector();
        int n = this.entryNames.size();
        for (int i = 0; i < n; ++i) {
            String string = (String) this.entryTitles.elementAt(i);
            String string2 = (String) this.entryDescriptions.elementAt(i);
            String string3 = (String) this.entryNames.elementAt(i);
            // Descriptions of 4 or more characters go to TextAction with the title; shorter ones
            // go to SpeakAction with title and name.
            if (string2.length() >= 4) {
                vector.addElement(new Command2((String) this.entryNames.elementAt(i), new TextAction(string, string2)));
            } else {
                vector.addElement(new Command2((String) this.entryNames.elementAt(i), new SpeakAction(this, string, string3)));
            }
        }
        Game.menu.show(vector, 3);
    }

    // Draws a marker on the minimap, kept inside the visible map area.
    private void drawMarker(Graphics graphics, Point point, int color) {
        if (point == null) {
            return;
        }
        // World coordinates divided by 16 give minimap pixels.
        int n2 = point.x / 16;
        int n3 = point.y / 16;
        // Kept 4 from the left or top and 6 from the right or bottom so the 3x3 fill and its frame
        // stay inside, e.g. with left 0 and width 80, x 1280 gives 80, moved to 74.
        if (n2 - 4 <= defenseBonus) {
            n2 = defenseBonus + 4;
        } else if (n2 + 6 > defenseBonus + viewWidth) {
            n2 = defenseBonus + viewWidth - 6;
        }
        if (n3 - 4 <= dodgeBonus) {
            n3 = dodgeBonus + 4;
        } else if (n3 + 6 > dodgeBonus + viewHeight) {
            n3 = dodgeBonus + viewHeight - 6;
        }
        graphics.setColor(this.gridColors[color]);
        graphics.fillRect(n2, n3, 3, 3);
        graphics.setColor(0xFFFFFF);
        graphics.drawRect(n2 - 1, n3 - 1, 4, 4);
    }

}
