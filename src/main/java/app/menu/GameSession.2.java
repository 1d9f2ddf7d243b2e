/*
 * Keeps the client-side world state for one play session and applies server updates to it. Every
 * actor on the current map sits in the actors vector: the local player, other players, monsters,
 * drops and attached order markers. Handlers look actors up by id and kind, then set hit points,
 * targets, equipment, sprites, loot pickups and resource totals. enterLevel clears the per-map
 * state and rebuilds the actor list with only the player; buildings queued in pendingBuildings
 * join it later through spawnPendingActors, which also blocks their terrain cells. loadGameRecords
 * runs a one-time import of stored records and sets up the player for a new login.
 */
package app.menu;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameSession extends BaseScreen
{
    /**
     * Every actor on the current map. Lookups scan from the end, so when two entries share an id
     * and kind, the one added last wins. Kind 0 entries are cast to GameProfile and kind 1 entries
     * to UnitState.
     */
    public Vector actors = new Vector();

    public Vector delayedEvents = new Vector();

    /**
     * Also kept inside actors: enterLevel adds it back first whenever it rebuilds the list.
     */
    public Player player = new Player();

    /**
     * The unit the player is fighting. It is set to the first attacker only while it is null, and
     * enterLevel clears it.
     */
    public ListItem target;

    /**
     * While false, routeEvent, activateActor and applyAction return without doing anything.
     */
    public boolean active = true;

    public short currentQuest;

    public static String title;

    /**
     * Resource type the current collection goal counts, or -1 when no goal is running;
     * applyResourceDelta resets it to -1 once the goal is met.
     */
    public static byte difficulty;

    public int cursorX;

    public int cursorY2;

    private int[] dirDx = new int[]
    {
        -1, 2, 1, -2
    };

    private int[] dirDy = new int[]
    {
        -3, 2, -1, 1
    };

    public short mapId;

    /**
     * Buildings waiting to be added to actors; spawnPendingActors drains it after marking their
     * footprints.
     */
    private Vector pendingBuildings;

    private Vector actionQueue;

    public static Vector actors2;

    /**
     * Starts at 0; showFirstVisitPrompt sets it to 1 so the prompt opens at most once while it
     * stays 1.
     */
    public static int frameCount;

    private static GridCell selection;

    private static ListItem activeRoom;

    private Vector pendingRemovals;

    private static PlayerSlot[] buttons2;

    public static Buff buffA;

    public static Buff buffB;

    public static Buff buffC;

    public static ListItem activeUnit;

    /**
     * Dropped on every map change except to map index 201.
     */
    public static int[] lootIds;

    public static String[] labels2;

    /**
     * Table of message texts, read by fixed index throughout this class.
     */
    private static String[] strings;

    public static boolean isDirty;

    /**
     * True only while findActiveActor is scanning; set back to false on both exits.
     */
    private static boolean isActive;

    private int monsterCount;

    /**
     * True only while findNpcActor is scanning; set back to false on both exits.
     */
    private static boolean isFullscreen;

    public static int pendingStatus;

    private static int tickCounter;

    private boolean dirty;

    private boolean blinking;

    private int cursor;

    private int scrollOffset;

    private static int[] colorTable;

    private static int lastPointerX;

    private static int blinkPhase;

    private static int hudAlpha;

    public static int soundVolume;

    public static int musicVolume;

    private static int scratch;

    /**
     * Copies the incoming record's counts, quality, bonuses, durability and flags onto the entry
     * that removeMatchingEntry returns for the same uid, and stamps updateTime with the current
     * clock. Position is copied only when it is zero or more, so a negative incoming position
     * keeps the old one. Nothing happens if no entry matches.
     */
    private static void mergeRecord(Vector v, final SubItem subitem2)
    {
        final SubItem subitem = removeMatchingEntry(v, subitem2.uid);
        if (subitem != null)
        {
            subitem.updated = true;
            subitem.count = subitem2.count;
            subitem.quality = subitem2.quality;
            subitem.bonusA = subitem2.bonusA;
            subitem.bonusB = subitem2.bonusB;
            subitem.durability = subitem2.durability;
            subitem.maxDurability = subitem2.maxDurability;
            subitem.updateTime = System.currentTimeMillis();
            subitem.flags = subitem2.flags;
            if (subitem2.position >= 0)
            {
                subitem.position = subitem2.position;
            }
        }
    }

    public final void addEntry(final short n, final short n2)
    {
        this.actors.addElement(new ActorEntry(n, n2));
    }

    /**
     * Returns the last kind 0 actor with this id, or null. The applyAction, applyActorState and
     * pickup handlers use it to find both the local player and other players.
     */
    public final ListItem findActiveActor(final short id)
    {
        isActive = true;
        for (int i = this.actors.size() - 1; i >= 0; i--)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)).kind == 0 && listItem.id == id)
            {
                isActive = false;
                return listItem;
            }
        }
        isActive = false;
        return null;
    }

    /**
     * Same scan as findActiveActor, but for kind 1 entries, cast to UnitState; routeEvent,
     * readActorStates and applyAction use it to find monsters.
     */
    private UnitState findNpcActor(final short id)
    {
        isFullscreen = true;
        for (int i = this.actors.size() - 1; i >= 0; i--)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)).kind == 1 && listItem.id == id)
            {
                isFullscreen = false;
                return (UnitState) listItem;
            }
        }
        isFullscreen = false;
        return null;
    }

    /**
     * Matches on id alone, whatever the kind, so an id shared across kinds returns whichever was
     * added last.
     */
    public final ListItem findActor(final short id)
    {
        for (int i = this.actors.size() - 1; i >= 0; i--)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)).id == id)
            {
                return listItem;
            }
        }
        return null;
    }

    private ListItem findActorOfKind(final short id, final byte b)
    {
        for (int i = this.actors.size() - 1; i >= 0; i--)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)).id == id && listItem.kind == b)
            {
                return listItem;
            }
        }
        return null;
    }

    /**
     * The kind is passed as an int here; applyResourceDelta passes 4, applyCommandEffect passes
     * 14, and applyHitEffect passes its own kind argument. The result is cast to Npc.
     */
    private Npc findActorOfType(final short id, final int type)
    {
        for (int i = this.actors.size() - 1; i >= 0; i--)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)).kind == type && listItem.id == id)
            {
                return (Npc) listItem;
            }
        }
        return null;
    }

    /**
     * Runs once per IconBank instance: the loaded flag guards the import, and the rest of the
     * method runs on every call.
     */
    public final void loadGameRecords()
    {
        final IconBank iconBank;
        // one-time import of the old record stores
        if (!(iconBank = IconBank.getInstance()).loaded)
        {
            byte b = 0;
            try
            {
                // A failed delete is ignored, for example when the store does not exist.
                RecordStore.deleteRecordStore(strings[151]);
            }
            catch (Exception ex1)
            {
            }
            final byte[] data;
            // A missing record leaves value 2 at 0.
            if ((data = RecordLoader.load(strings[129])) == null)
            {
                b = 0;
            }
            else
            {
                final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                try
                {
                    // Record layout: a short-length header block that is skipped, a byte count of
                    // keys, and for each key a short-length key followed by a byte count of
                    // short-length entries. A final byte holds the value for slot 2.
                    dis.read(new byte[dis.readShort()]);
                    for (int count = dis.readByte(), j = 0; j < count; ++j)
                    {
                        final byte[] key = new byte[dis.readShort()];
                        dis.read(key);
                        final byte[][] entries = new byte[dis.readByte()][];
                        for (int k = 0; k < entries.length; ++k)
                        {
                            entries[k] = new byte[dis.readShort()];
                            dis.read(entries[k]);
                        }
                        IconBank.register(key, entries);
                    }
                    // Read last, so if the stream fails part way, b stays 0 while any keys already
                    // registered remain registered.
                    b = dis.readByte();
                    dis.close();
                }
                catch (IOException ex2)
                {
                    ex2.printStackTrace();
                }
            }
            Navigator.getInstance().setValue((byte) 2, (int) b);
            final byte[] data2;
            b = 0;
            // Second record: its first byte becomes value 3, followed by a short-length block that
            // is read and dropped.
            if ((data2 = RecordLoader.load(strings[142])) == null)
            {
                b = 0;
            }
            else
            {
                final DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(data2));
                try
                {
                    b = dis2.readByte();
                    dis2.read(new byte[dis2.readShort()]);
                    dis2.close();
                }
                catch (IOException ex3)
                {
                    ex3.printStackTrace();
                }
            }
            Navigator.getInstance().setValue((byte) 3, (int) b);
            // Set even when either record was missing or failed to parse, so the import is never
            // retried on this instance.
            iconBank.loaded = true;
        }
        this.player.loginTime = System.currentTimeMillis();
        // A player with no energy left gets the default amount for their class, indexed by
        // classId.
        if (this.player.energy <= 0)
        {
            this.player.energy = GameProfile.defaultEnergy[this.player.classId];
        }
        // A level 1 character with 0 experience counts as new: blinking starts and all three
        // first-pickup hints are armed.
        if (this.player.level == 1 && this.player.experience == 0)
        {
            this.blinking = true;
            this.player.resourceHintPending = true;
            this.player.goldHintPending = true;
            this.player.itemHintPending = true;
        }
        if (this.player.lightPoints > 0 || this.player.darkPoints > 0)
        {
            int n;
            // A tie goes to effect 36; for example, 5 light and 5 dark points pick 36, while 6
            // light and 5 dark pick 21. There is no aura when both are 0 or less.
            if (this.player.lightPoints > this.player.darkPoints)
            {
                n = 21;
            }
            else
            {
                n = 36;
            }
            this.player.aura = new Effect(this.player.x, this.player.y, n);
        }
        Player.refreshStats();
        MainMenu.getInstance().refresh();
    }

    /**
     * Only monster (kind 1) actors receive events; an event for any other id is dropped.
     */
    public final void routeEvent(final ActorEvent actorEvent)
    {
        if (!this.active)
        {
            return;
        }
        final UnitState npcActor;
        if ((npcActor = this.findNpcActor(actorEvent.actorId)) != null)
        {
            npcActor.handleEvent(actorEvent);
        }
    }

    /**
     * Scans from the front and flags only the first kind 0 match as removed; the entry stays in
     * the vector.
     */
    public final void activateActor(final short id)
    {
        if (!this.active)
        {
            return;
        }
        for (int i = 0; i < this.actors.size(); i++)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)).kind == 0 && listItem.id == id)
            {
                listItem.removed = true;
                return;
            }
        }
    }

    /**
     * Reads an area attack: monster id, attack type, target count, and for each target its id, a
     * hit value and new hit points. If the monster is unknown, the rest of the packet is left
     * unread.
     */
    public final void readActorStates(final NetPacket netPacket)
    {
        try
        {
            // monster id, attack type, then per target: id, hit value and hit points
            final short monsterId = netPacket.in.readShort();
            final byte attackType = netPacket.in.readByte();
            UnitState unitState;
            if ((unitState = this.findNpcActor(monsterId)) != null)
            {
                final byte targetCount = netPacket.in.readByte();
                final Vector v = new Vector();
                for (int i = 0; i < targetCount; ++i)
                {
                    final short targetId = netPacket.in.readShort();
                    MapObject obj;
                    if ((obj = (MapObject) this.findActor(targetId)) != null)
                    {
                        // Both ints are read only after the target is found; the else branch reads
                        // and drops them so the next target id stays aligned in the stream.
                        obj.lastHit = netPacket.in.readInt();
                        final int hp = netPacket.in.readInt();
                        if (this.player.id == targetId)
                        {
                            // Being hit ends resting and puts the player back in state 0.
                            if (this.player.resting)
                            {
                                this.player.state = 0;
                                this.player.resting = false;
                            }
                            this.player.hp = hp;
                            this.player.displayedHp = hp;
                            unitState.facing = MathUtil.directionTo(unitState, this.player);
                            if (this.target == null)
                            {
                                this.target = unitState;
                            }
                            v.addElement(this.player);
                        }
                        else
                        {
                            if (obj != null)
                            {
                                obj.hp = hp;
                                obj.displayedHp = hp;
                                // A non-player target at 0 hit points or less is put into state 3,
                                // the same value used for the player when hp drops to 0.
                                if (obj.hp <= 0)
                                {
                                    ((GameProfile) obj).state = 3;
                                }
                                unitState.facing = MathUtil.directionTo(unitState, obj);
                            }
                            v.addElement(obj);
                        }
                    }
                    else
                    {
                        netPacket.in.readInt();
                        netPacket.in.readInt();
                    }
                }
                // The list holds only the targets that were found, in packet order.
                unitState.setTargets(v, attackType);
                // The trailing skill id and level are optional; if the packet ends early, the
                // exception is ignored and the attack still stands.
                try
                {
                    unitState.setSkillId(netPacket.in.readUnsignedByte());
                    unitState.setSkillLevel(netPacket.in.readUnsignedByte());
                }
                catch (Exception ex)
                {
                }
            }
        }
        catch (Exception ex2)
        {
            ex2.printStackTrace();
        }
    }

    /**
     * Applies one monster attack. Target id 32001 clears the monster's target instead; otherwise
     * the monster's attack animation restarts (except for type 84), hit points are set, and a
     * damage label and effect are shown.
     */
    public final void applyAction(final short monsterId, final short targetId, final int damage, final int hp)
    {
        if (!this.active)
        {
            return;
        }
        UnitState npcActor;
        if ((npcActor = this.findNpcActor(monsterId)) != null)
        {
            // The monster goes to state 7, unless it is already in state 5.
            if (targetId == 32001)
            {
                final UnitState unitState = npcActor;
                unitState.attackTarget = null;
                if (unitState.state != 5)
                {
                    unitState.state = 7;
                }
                return;
            }
            if (npcActor.monsterType != 84)
            {
                final UnitState unitState2 = npcActor;
                unitState2.state = 3;
                unitState2.attackTimer = 0;
                unitState2.attackFrame = 0;
                unitState2.attackStep = 0;
            }
            if (this.player.id == targetId)
            {
                npcActor.setTarget(this.player);
                if (this.player.resting)
                {
                    this.player.state = 0;
                    this.player.resting = false;
                }
                this.player.hp = hp;
                this.player.displayedHp = hp;
                if (npcActor.monsterType == 90)
                {
                    // Zero damage shows a text from the table in style 0 instead of "-0" in style
                    // 4.
                    this.spawnLabel((damage != 0) ? ("-" + damage) : this.strings[104], (damage != 0) ? 4 : 0, this.player.x, this.player.y - 40, 0, -1);
                    npcActor.strike(this.player, damage);
                    if (this.player.hp <= 0)
                    {
                        this.player.state = 3;
                    }
                }
                else
                {
                    npcActor.facing = MathUtil.directionTo(npcActor, this.player);
                    if (this.target == null)
                    {
                        this.target = npcActor;
                    }
                    // Manhattan distance under 48 pixels shows the hit at once; for example, dx 30
                    // and dy 20 sum to 50, so a projectile of type 20 is launched from the monster
                    // instead.
                    if (MathUtil.abs(this.player.x - npcActor.x) + MathUtil.abs(this.player.y - npcActor.y) < 48)
                    {
                        this.player.playHitAnimation();
                        this.spawnLabel((damage != 0) ? ("-" + damage) : this.strings[88], (damage != 0) ? 4 : 0, this.player.x, this.player.y - 40, 0, -1);
                        if (npcActor.monsterType != 90)
                        {
                            Particles.spawn(this.player.x, this.player.y - 10, 9);
                        }
                        if (this.player.hp <= 0)
                        {
                            this.player.state = 3;
                        }
                    }
                    else if (npcActor.monsterType != 90)
                    {
                        this.addProjectile(20, npcActor, this.player, npcActor.x, npcActor.y, damage, (byte) 0);
                    }
                    this.player.onAttacked();
                    // Type 84 monsters also have their target list replaced by just the hit unit,
                    // as an attack of type 0.
                    if (npcActor.monsterType == 84)
                    {
                        final Vector v;
                        (v = new Vector()).addElement(this.player);
                        npcActor.setTargets(v, (byte) 0);
                    }
                }
            }
            else
            {
                // Non-player targets are looked up among kind 0 actors only; other targets are
                // ignored.
                final GameProfile gameProfile;
                if ((gameProfile = (GameProfile) this.findActiveActor(targetId)) != null)
                {
                    npcActor.setTarget(gameProfile);
                    gameProfile.hp = hp;
                    gameProfile.displayedHp = hp;
                    if (gameProfile.hp <= 0)
                    {
                        gameProfile.state = 3;
                    }
                    npcActor.facing = MathUtil.directionTo(npcActor, gameProfile);
                    gameProfile.playHitAnimation();
                    this.spawnLabel((damage != 0) ? ("-" + damage) : this.strings[88], (damage != 0) ? 4 : 0, gameProfile.x, gameProfile.y - 40, 0, -1);
                    if (npcActor.monsterType == 90)
                    {
                        npcActor.strike(gameProfile, damage);
                    }
                    else
                    {
                        Particles.effects.addElement(new Effect(gameProfile.x, gameProfile.y - 10, 9));
                        if (npcActor.monsterType == 84)
                        {
                            final Vector v2;
                            (v2 = new Vector()).addElement(gameProfile);
                            npcActor.setTargets(v2, (byte) 0);
                        }
                    }
                }
            }
        }
    }

    public final void resetTimer()
    {
        System.currentTimeMillis();
        this.monsterCount = 30;
    }

    /**
     * Static helpers that open a fixed alert and a confirmation dialog backed by ExitAction.
     */
    public static void openMainMenu()
    {
        GameCanvas.showAlert(strings[107], true);
    }

    public static void openSettingsMenu()
    {
        GameCanvas.showDialog(strings[112], new ExitAction());
    }

    /**
     * Moves the session to another map. It clears dialogs, targets and queues, places the player,
     * and rebuilds actors with only the player; when the map id changes it also hands the map data
     * to the loader.
     */
    public final void enterLevel(final short mapId, final short tileX, final short tileY, short mapIndex, final String title2, final byte[] data)
    {
        strings[43].concat(String.valueOf(mapId));
        GameCanvas.closeDialog();
        this.player.pendingDialog = null;
        this.player.pendingPath = null;
        this.target = null;
        this.pendingRemovals.removeAllElements();
        GameSession.selection = null;
        GameSession.activeRoom = null;
        this.actionQueue.removeAllElements();
        if (GameSession.actors2 != null)
        {
            GameSession.actors2.removeAllElements();
        }
        GameSession.activeUnit = null;
        // A mapIndex of -1 means the terrain index equals the map id.
        if (mapIndex == -1)
        {
            mapIndex = mapId;
        }
        // Tiles are 16 pixels, and the player is placed at the tile centre: tile 3 gives (3 << 4)
        // + 8 = 56. A tile of -1 on either axis keeps the current position.
        if (tileX != -1 && tileY != -1)
        {
            final Player player = this.player;
            final short posX = (short) ((tileX << 4) + 8);
            player.x = posX;
            player.spawnX = posX;
            final Player player2 = this.player;
            final short posY = (short) ((tileY << 4) + 8);
            player2.y = posY;
            player2.spawnY = posY;
            // Positions in the first two tiles are pushed 32 pixels (two tiles) inward; tile 0
            // gives 8 and then 40. The spawn point is then set to the adjusted position.
            if (this.player.x / 16 <= 1)
            {
                final Player player3 = this.player;
                player3.x += 32;
            }
            if (this.player.y / 16 <= 1)
            {
                final Player player4 = this.player;
                player4.y += 32;
            }
            this.player.spawnX = this.player.x;
            this.player.spawnY = this.player.y;
            // A carried order marker is moved to the new position.
            if (this.player.order != null)
            {
                linkOrderToUnit(this.player.order, this.player);
            }
        }
        int mapChanged = 0;
        this.actors.removeAllElements();
        if (this.player != null)
        {
            this.actors.addElement(this.player);
        }
        // Only a new map id resets Terrain and gives the loader the index, raw data and a listener
        // bound to this session. With mapChanged set to 1, the HUD refresh, first-visit prompt and
        // building spawn below are skipped.
        if (this.mapId != mapId)
        {
            mapChanged = 1;
            this.mapId = mapId;
            final Panel loader = Draw.mapLoader;
            final LoadListener listener = new LoadListener(this);
            loader.mapIndex = mapIndex;
            loader.listener = listener;
            loader.data = data;
            Terrain.reset();
        }
        // Map index 107 starts zone mode 1 and records the entry time. Map index 10 sets mode -1
        // and uses up one unit of resource 20 if any is held.
        if (mapIndex == 107)
        {
            this.player.zoneMode = 1;
            this.player.zoneState = 1;
            this.player.zoneEnterTime = System.currentTimeMillis();
        }
        else if (mapIndex == 10)
        {
            this.player.zoneMode = -1;
            this.player.zoneState = -1;
            if (this.player.resources[20] > 0)
            {
                this.player.resources[20]--;
            }
        }
        if (mapIndex != 201)
        {
            GameSession.lootIds = null;
        }
        this.player.state = 0;
        this.player.resting = false;
        // Any exception from popup cleanup, terrain loading or the HUD is swallowed, so slot 0 of
        // buttons2 is still replaced below.
        try
        {
            if (GameCanvas.popup != null)
            {
                GameCanvas.popup = null;
                ItemSlotMenu.cachedImage = null;
                GameCanvas.popupImage = null;
                BackgroundRenderer.clear();
            }
            GameCanvas.overlay = null;
            GameCanvas.resetHud();
            GameCanvas.resetInput();
            Terrain.load(mapIndex);
            GameSession.title = title2;
            if (mapChanged == 0)
            {
                GameCanvas.hud.refresh();
                this.showFirstVisitPrompt();
                this.spawnPendingActors();
            }
        }
        catch (Exception ex)
        {
        }
        GameSession.buttons2[0] = new PlayerSlot();
    }

    /**
     * Adds each queued building not yet in actors and marks its footprint as value 2 in
     * Terrain.cells, then empties the queue, including buildings that were already present.
     */
    public final void spawnPendingActors()
    {
        for (int size = this.pendingBuildings.size(), i = 0; i < size; ++i)
        {
            final Building building;
            if (!this.actors.contains(building = (Building) this.pendingBuildings.elementAt(i)))
            {
                this.actors.addElement(building);
                // mark the building's footprint as blocked
                for (int j = 0; j < building.width / 2; ++j)
                {
                    final int n;
                    if ((n = building.y / 16 * Terrain.width + (building.x / 16 - j)) < Terrain.cells.length)
                    {
                        Terrain.cells[n] = 2;
                    }
                    final int n2;
                    if ((n2 = building.y / 16 * Terrain.width + (building.x / 16 + j)) < Terrain.cells.length)
                    {
                        Terrain.cells[n2] = 2;
                    }
                    for (int k = 0; k < building.height / 2; ++k)
                    {
                        final int n3;
                        if ((n3 = (building.y / 16 - k) * Terrain.width + (building.x / 16 - j)) < Terrain.cells.length)
                        {
                            Terrain.cells[n3] = 2;
                        }
                        final int n4;
                        if ((n4 = (building.y / 16 - k) * Terrain.width + (building.x / 16 + j)) < Terrain.cells.length)
                        {
                            Terrain.cells[n4] = 2;
                        }
                    }
                }
            }
        }
        this.pendingBuildings.removeAllElements();
    }

    private void showFirstVisitPrompt()
    {
        // Shown only while tutorial flag 0 is clear, frameCount is 0, and the map type is not 0,
        // 101 or 105.
        if (GameProfile.tutorialFlags[0] == 0 && (Terrain.mapType != 0 && Terrain.mapType != 101) && Terrain.mapType != 105 && GameSession.frameCount == 0)
        {
            GameSession.frameCount = 1;
            GameCanvas.showConfirm(strings[83], new YesAction(), new NoAction(this));
        }
    }

    /**
     * A leading "1" sends the rest of the text to a dialog with MessageAction: "1Hello" shows
     * "Hello". Any other text goes to showText.
     */
    public static void showMessage(final String s)
    {
        if (s.startsWith("1"))
        {
            GameCanvas.showDialog(s.substring(1), new MessageAction());
            return;
        }
        GameCanvas.showText(s);
    }

    /**
     * Any open dialog is closed first, so the choice dialog replaces it.
     */
    public static void showChoiceDialog(final String s, final String[] array, final short[] array2, final String[] array3)
    {
        GameCanvas.closeDialog();
        GameCanvas.showDialog(s, new ChoiceAction(array, array2, array3));
    }

    /**
     * Applies appearance and guild data to the local player or to a kind 0 actor. A non-null order
     * is bound to that unit; a null order sends any current marker to phase 3 with timer 20.
     */
    public final void applyActorState(final short actorId, final Vector vector, final byte bodyType, final byte rank, final String guild, final Order order, final short[] equipIds, final byte guildRole)
    {
        if (actorId == this.player.id)
        {
            this.player.bodyType = bodyType;
            this.player.setEquipment(vector);
            this.player.rank = rank;
            this.player.guild = guild;
            this.player.equipIds = equipIds;
            this.player.guildRole = guildRole;
            if (order != null)
            {
                order.ownerId = this.player.id;
                this.attachOrder(order, this.player);
                return;
            }
            if (this.player.order != null)
            {
                this.player.order.phase = 3;
                this.player.order.timer = 20;
            }
        }
        else
        {
            final GameProfile gameProfile;
            if ((gameProfile = (GameProfile) this.findActiveActor(actorId)) != null)
            {
                gameProfile.bodyType = bodyType;
                gameProfile.setEquipment(vector);
                gameProfile.rank = rank;
                gameProfile.guild = guild;
                gameProfile.equipIds = equipIds;
                gameProfile.guildRole = guildRole;
                if (order != null)
                {
                    order.ownerId = gameProfile.id;
                    this.attachOrder(order, gameProfile);
                    return;
                }
                if (gameProfile.order != null)
                {
                    gameProfile.order.phase = 3;
                    gameProfile.order.timer = 20;
                }
            }
        }
    }

    /**
     * Order type 5 adds an Assignment actor in place of the order itself. For other types, a
     * non-detached actor of the same kind and owner is updated in place, so each owner keeps a
     * single marker; only when none exists is the new order laid out and added.
     */
    private void attachOrder(final Order order, final GameProfile gameProfile)
    {
        if (order.orderType == 5)
        {
            this.removeOrdersFor(gameProfile.id);
            final Assignment assignment = new Assignment(gameProfile, order.value);
            linkOrderToUnit(order, gameProfile);
            this.actors.addElement(assignment);
            return;
        }
        this.removeOrdersFor(gameProfile.id);
        for (int size = this.actors.size(), i = 0; i < size; ++i)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)) != null && listItem.kind == order.kind && !listItem.isDetached())
            {
                final Order existing;
                if ((existing = (Order) listItem).ownerId == order.ownerId)
                {
                    existing.orderType = order.orderType;
                    existing.value = order.value;
                    existing.message = order.message;
                    existing.iconId = order.iconId;
                    existing.speed = order.speed;
                    existing.duration = order.duration;
                    linkOrderToUnit(existing, gameProfile);
                    return;
                }
            }
        }
        order.updateLayout();
        linkOrderToUnit(order, gameProfile);
        this.actors.addElement(order);
    }

    /**
     * Deletes detached kind 12 entries whose id equals the unit's id.
     */
    private void removeOrdersFor(final short id)
    {
        for (int i = 0; i < this.actors.size(); ++i)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)) != null && listItem.kind == 12 && listItem.id == id && listItem.isDetached())
            {
                this.actors.removeElement(listItem);
            }
        }
    }

    /**
     * Places the marker 20 pixels beside its unit: +20 when facing is 1 or 2, otherwise -20. A
     * unit at x 100 facing 2 puts it at 120. The vertical offset sits 15 pixels below the top of
     * the body (bodyHeight 40 gives -25), except for order type 1, which uses 0.
     */
    private static void linkOrderToUnit(final Order order, final GameProfile gameProfile)
    {
        order.animDir = 1;
        order.animSpeed = 1;
        order.owner = gameProfile;
        gameProfile.order = order;
        order.x = order.anchorX = (gameProfile.facing != 2 && gameProfile.facing != 1) ? (short) (gameProfile.x - 20) : (short) (gameProfile.x + 20);
        order.y = order.anchorY = gameProfile.y;
        if (order.orderType != 1)
        {
            order.offsetY = (short) (-gameProfile.bodyHeight + 15);
        }
        else
        {
            order.offsetY = 0;
        }
        order.palette = (byte) gameProfile.paletteIndex;
        order.phase = 0;
        order.scrollY = 0;
        order.scrollX = 0;
        order.updateLayout();
    }

    /**
     * Stores portrait data on the matching unit. For any unit other than the local player, it also
     * opens ActorDialog about that unit and closes any open dialog.
     */
    public final void setActorSprite(final short actorId, final Vector parts, final Image portrait, final byte frame, final int width, final int height, final byte flags)
    {
        if (actorId == this.player.id)
        {
            this.player.portrait = portrait;
            this.player.portraitFrame = frame;
            this.player.portraitWidth = width;
            this.player.portraitHeight = height;
            this.player.portraitFlags = flags;
            this.player.portraitParts = parts;
            return;
        }
        final GameProfile gameProfile;
        if ((gameProfile = (GameProfile) this.findActiveActor(actorId)) != null)
        {
            gameProfile.portrait = portrait;
            gameProfile.portraitFrame = frame;
            gameProfile.portraitWidth = width;
            gameProfile.portraitHeight = height;
            gameProfile.portraitFlags = flags;
            gameProfile.portraitParts = parts;
            ActorDialog.getInstance().open(0, false, new byte[]
            {
                31
            });
            ActorDialog.subject = gameProfile;
            ActorDialog.getInstance().show();
            ActorDialog.getInstance().text = strings[103];
            GameCanvas.closeDialog();
        }
    }

    /**
     * Section selects what to replace: 0 gold and resources, 1 the item list, 2 the storage list.
     * The old shared vector is emptied before the new one takes its place, so anything else
     * holding the old vector sees it empty.
     */
    public final void applyWorldSync(final long gold, final int[] resources, final Vector items, final Vector storage, final int section)
    {
        final GameProfile profile = this.player;
        if (section == 0)
        {
            profile.resources = resources;
            profile.gold = gold;
        }
        if (section == 1)
        {
            GameProfile.items.removeAllElements();
            GameProfile.items = items;
        }
        if (section == 2)
        {
            GameProfile.storage.removeAllElements();
            GameProfile.storage = storage;
        }
        this.resetSelection();
        // If ActorDialog is on screen and its current tab state is 0, main menu entry 0 is
        // selected again with redrawLock held around the call.
        if (GameCanvas.currentScreen == ActorDialog.getInstance() && ActorDialog.tabStates[ActorDialog.tabIndex] == 0)
        {
            ActorDialog.getInstance().redrawLock = true;
            MainMenu.getInstance();
            MainMenu.select(0);
            ActorDialog.getInstance().redrawLock = false;
        }
    }

    /**
     * Returns -n for zero or less: -5 gives 5 and 0 gives 0; Integer.MIN_VALUE overflows and comes
     * back unchanged.
     */
    public static int absoluteValue(final int n)
    {
        if (n > 0)
        {
            return n;
        }
        return -n;
    }

    /**
     * A pickup of a kind 3 drop: the drop flies to the picker if the picker is known, and is
     * flagged removed either way. The item joins the player's items only when the local player
     * picked it up.
     */
    public final void applyUnitChange(final short actorId, final SubItem subItem)
    {
        final short dropId = subItem.dropId;
        TrapUnit trap = null;
        for (int i = this.actors.size() - 1; i >= 0; --i)
        {
            final ListItem listItem;
            if ((listItem = (ListItem) this.actors.elementAt(i)).kind == 3 && listItem.id == dropId)
            {
                trap = (TrapUnit) listItem;
                break;
            }
        }
        if (trap != null)
        {
            final ListItem picker;
            if ((picker = (GameProfile) this.findActiveActor(actorId)) != null)
            {
                if (picker == this.player)
                {
                    this.postEvent(new Event("", new StringBuffer(this.strings[125]).append(trap.getName()).toString()));
                }
                trap.flyTo(picker.x, picker.y);
            }
            trap.removed = true;
        }
        if (actorId == this.player.id)
        {
            GameProfile.items.addElement(subItem);
            if (this.player.itemHintPending)
            {
                GameCanvas.showHint(this.strings[122], 10);
                this.player.itemHintPending = false;
            }
        }
    }

    /**
     * Pickup of a kind 4 drop worth a resource. The drop flies to a known picker, or is flagged
     * removed if the picker is not found. The amount is credited only when the local player is the
     * picker.
     */
    public final void applyResourceDelta(final short actorId, final short dropId, final short resourceType, final short amount)
    {
        final GateUnit gateUnit;
        if ((gateUnit = (GateUnit) this.findActorOfType(dropId, 4)) != null)
        {
            final ListItem picker;
            if ((picker = (GameProfile) this.findActiveActor(actorId)) != null)
            {
                if (picker == this.player)
                {
                    final StringBuffer buffer = new StringBuffer("+").append(amount);
                    // The label names the item type: types 7 to 9 use the stone label, 10 to 13
                    // the crystal label, and others the resource type's name, all in lower case.
                    // For example, amount 5 of type 8 reads "+5" followed by the stone label.
                    this.spawnLabel(buffer.append(((gateUnit.itemType >= 7 && gateUnit.itemType < 14) ? ((gateUnit.itemType > 9 && gateUnit.itemType < 14) ? Draw.crystalLabel : Draw.stoneLabel) : Player.resourceTypes[gateUnit.itemType].name).toLowerCase()).toString(), 2, this.player.x - 10, this.player.y - 30, 1, -1);
                }
                gateUnit.flyTo(picker.x, picker.y);
            }
            else
            {
                gateUnit.removed = true;
            }
        }
        if (actorId == this.player.id)
        {
            // Type 0 is gold, kept as a long; other types add to the matching slot of the
            // resources array.
            if (resourceType == 0)
            {
                this.player.gold += (long) amount;
            }
            else
            {
                this.player.resources[resourceType] += amount;
            }
            if (resourceType == 0)
            {
                if (this.player.goldHintPending)
                {
                    GameCanvas.showHint(this.strings[90], 1);
                    this.player.goldHintPending = false;
                    // The early return after the first gold hint is harmless, since the gold
                    // branch has nothing after it.
                    return;
                }
            }
            else
            {
                // A pickup of the goal's resource type advances the goal. With goal 3 and progress
                // 2, progress becomes 3, the goal ends, and the completion text is posted;
                // otherwise a "progress/goal" line such as "2/3" is posted.
                if (GameSession.difficulty != -1 && GameSession.difficulty == resourceType)
                {
                    if (++ActorDialog.questProgress >= ActorDialog.questGoal)
                    {
                        GameSession.difficulty = -1;
                        this.postEvent(new Event("", this.strings[19]));
                    }
                    else
                    {
                        this.postEvent(new Event("", new StringBuffer(this.strings[68]).append(ActorDialog.questProgress).append("/").append(ActorDialog.questGoal).toString()));
                    }
                }
                if (this.player.resourceHintPending)
                {
                    GameCanvas.showHint(this.strings[82], 1);
                    this.player.resourceHintPending = false;
                }
            }
        }
    }

    /**
     * The kind argument picks which actor kind to search for; the drop flies to a known picker, or
     * is flagged removed if the picker is unknown.
     */
    public final void applyHitEffect(final short actorId, final short dropId, final byte kind)
    {
        final RoadUnit roadUnit;
        if ((roadUnit = (RoadUnit) this.findActorOfType(dropId, (int) kind)) != null)
        {
            final GameProfile gameProfile;
            if ((gameProfile = (GameProfile) this.findActiveActor(actorId)) != null)
            {
                roadUnit.flyTo(gameProfile.x, gameProfile.y);
                return;
            }
            roadUnit.removed = true;
        }
    }

    /**
     * Pickup of a kind 14 drop. When the local player collects it, each of the three buffs that
     * exists and is active is updated with b.
     */
    public final void applyCommandEffect(final short actorId, final short dropId, final byte b)
    {
        final FlagUnit flagUnit;
        if ((flagUnit = (FlagUnit) this.findActorOfType(dropId, 14)) != null)
        {
            final GameProfile gameProfile;
            if ((gameProfile = (GameProfile) this.findActiveActor(actorId)) != null)
            {
                flagUnit.flyTo(gameProfile.x, gameProfile.y);
            }
            else
            {
                flagUnit.removed = true;
            }
            if (this.player.id == actorId)
            {
                if (GameSession.buffA != null && GameSession.buffA.isActive())
                {
                    GameSession.buffA.update(b);
                }
                if (GameSession.buffB != null && GameSession.buffB.isActive())
                {
                    GameSession.buffB.update(b);
                }
                if (GameSession.buffC != null && GameSession.buffC.isActive())
                {
                    GameSession.buffC.update(b);
                }
            }
        }
    }
}
