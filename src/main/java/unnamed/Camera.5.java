package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Camera extends BaseScreen2 {
    private static final int MOVE_TIMEOUT = 30;

    public static String statusText;
    public int scrollX;
    public int cursorY2;
    private int[] dirDx = { -1, 2, 1, -2 };
    private int[] dirDy = { -3, 2, -1, 1 };
    public static int regenTimer;
    private static int ticks;
    private static int directions;
    private static int colorIdx;
    private static int frameIndex;
    public static int painMode;
    public static int chatTimeout;
    private static int stepCount;
    public Vector entityQueue = new Vector();
    public Vector effectQueue = new Vector();
    public MapUnit hero = new MapUnit();
    public ListItem target;
    public boolean running = true;
    public short invincibleTimer;
    public static byte mode;
    private int activeSkill;
    public static int cameraMode;
    private static ListItem currentUnit;
    public static ListItem activeOverlay;
    public static int[] hpValues;
    public static String[] labels2;
    private static boolean isPaused;
    private static boolean initialized;
    public static Vector listeners;
    private static Slot[] actors;
    private int debrisCount;
    private Vector actorList;
    public static boolean autoTarget;
    private boolean isMoving;
    private boolean active2;
    private int itemCount2;
    private static int[] attributeValues;
    public short currentMapId;
    private Vector chatLines2;
    private static Config banner;
    private Vector timers;
    public static ProgressTimer bgmTimer;
    public static ProgressTimer secondaryQuest;
    public static ProgressTimer fadeTimer;
    private static String[] strings;

    public final void addEntry(short x, short y) {
        entityQueue.addElement(new SimpleItem(x, y));
    }

    public final ListItem findByCode(short code) {
        // Scans from the tail so the most recently queued type-0 match wins; isPaused is set for
        // the scan and cleared on both exits.
        isPaused = true;
        for (int i = entityQueue.size() - 1; i >= 0; i--) {
            ListItem m = (ListItem)entityQueue.elementAt(i);
            if (m.type == 0 && m.id == code) {
                isPaused = false;
                return m;
            }
        }
        isPaused = false;
        return null;
    }

    private Player findBlock(short id) {
        // Same tail-first scan for type 1; initialized is set only while it runs.
        initialized = true;
        for (int i = entityQueue.size() - 1; i >= 0; i--) {
            ListItem m = (ListItem)entityQueue.elementAt(i);
            if (m.type == 1 && m.id == id) {
                initialized = false;
                return (Player)m;
            }
        }
        initialized = false;
        return null;
    }

    /**
     * Matches any type; with duplicate ids the last queued entry is returned.
     */
    public final ListItem findByKey(short key) {
        for (int i = entityQueue.size() - 1; i >= 0; i--) {
            ListItem m = (ListItem)entityQueue.elementAt(i);
            if (m.id == key) {
                return m;
            }
        }
        return null;
    }

    private ListItem findByKeyAndType(short key, byte kind) {
        for (int i = entityQueue.size() - 1; i >= 0; i--) {
            ListItem m = (ListItem)entityQueue.elementAt(i);
            if (m.id == key && m.type == kind) {
                return m;
            }
        }
        return null;
    }

    private Item2 findTyped(short code, int b1) {
        for (int i = entityQueue.size() - 1; i >= 0; i--) {
            ListItem m = (ListItem)entityQueue.elementAt(i);
            if (m.type == b1 && m.id == code) {
                return (Item2)m;
            }
        }
        return null;
    }

    public final void loadSaveData() {
        IconSet h = IconSet.getInstance();
        // The legacy records are imported once; legacyLoaded stops later calls from doing it
        // again.
        if (!h.legacyLoaded) {
            int savedIndex;
            try {
                RecordStore.deleteRecordStore(strings[151]);
            } catch (Exception e1) {
            }
            byte[] record = Storage.load(strings[129]);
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
                        IconSet.add(buffer, frames);
                    }
                    index = dis.readByte();
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // index is only assigned after the whole record has been read, so a read failure
                // leaves it 0, the same as a missing record, while entries already passed to
                // IconSet stay added.
                savedIndex = index;
            }
            Connection.getInstance().setOption((byte) 2, savedIndex);
            byte[] record2 = Storage.load(strings[142]);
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
            h.legacyLoaded = true;
        }
        hero.sessionStart = System.currentTimeMillis();
        // A non-positive job stat is refilled from the table for the hero's job.
        if (hero.jobStat <= 0) {
            hero.jobStat = Enemy.jobStats[hero.job];
        }
        // Level 1 with zero experience counts as a new character and turns on the three one-shot
        // hints.
        if (hero.level == 1 && hero.experience == 0) {
            active2 = true;
            hero.itemHintPending = hero.moneyHintPending = hero.materialHintPending = true;
        }
        if (hero.brightAura > 0 || hero.darkAura > 0) {
            // The stronger aura picks the effect; a tie picks 0x24.
            int mode = (hero.brightAura > hero.darkAura) ? 0x15 : 0x24;
            hero.auraEffect = new FloatingText(hero.x, hero.y, mode);
        }
        MapUnit.prepare();
        MenuScreen.getInstance().refresh();
    }

    public final void dispatchEvent(GameEvent i) {
        if (!running) {
            return;
        }
        // Events for units not in the queue are dropped.
        Player m = findBlock(i.unitId);
        if (m != null) {
            m.handleEvent(i);
        }
    }

    public final void markActive(short code) {
        if (!running) {
            return;
        }
        // Scans from the head and flags only the first type-0 match; nothing is removed from the
        // queue here.
        for (int i = 0; i < entityQueue.size(); i++) {
            ListItem m = (ListItem)entityQueue.elementAt(i);
            if (m.type == 0 && m.id == code) {
                m.removed = true;
                return;
            }
        }
    }

    public final void applyUpdate(Command dis) {
        try {
            // Packet layout: short attacker id, byte skill id, byte target count, then per target
            // a short id, an int hit value and an int hp after the hit, then two optional unsigned
            // bytes.
            short id = dis.input.readShort();
            byte skillId = dis.input.readByte();
            Player m = findBlock(id);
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
                    if (hero.id == k) {
                        if (hero.resting) {
                            hero.state = 0;
                            hero.resting = false;
                        }
                        hero.hp = hero.shownHp = hpAfter;
                        m.direction = AngleUtil.directionTo(m, hero);
                        if (target == null) {
                            target = m;
                        }
                        targets.addElement(hero);
                    } else {
                        if (a != null) {
                            a.hp = a.shownHp = hpAfter;
                            if (a.hp <= 0) {
                                ((Enemy)a).state = 3;
                            }
                            m.direction = AngleUtil.directionTo(m, a);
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
        if (!running) {
            return;
        }
        Player m = findBlock(playerId);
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
        if (hero.id == targetId) {
            m.faceTarget(hero);
            if (hero.resting) {
                hero.state = 0;
                hero.resting = false;
            }
            hero.hp = hero.shownHp = hpAfter;
            // Attack type 0x5a returns here, so facing, the target choice and refreshStatus below
            // are skipped for it.
            if (m.attackType == 0x5a) {
                // Zero damage shows a fixed string instead of "-0" and uses colour 0 instead of 4.
                String s = (dmg == 0) ? strings[104] : new StringBuffer("-").append(dmg).toString();
                addFloatingText(s, dmg == 0 ? 0 : 0x04, hero.x, hero.y - 0x28, 0x00, -1);
                m.strike(hero, dmg);
                if (hero.hp <= 0) {
                    hero.state = 3;
                }
                return;
            }
            m.direction = AngleUtil.directionTo(m, hero);
            if (target == null) {
                target = m;
            }
            // Manhattan distance below 0x30 (48 px) shows the hit at once; e.g. dx 30 and dy 20
            // give 50, so a splash travels from the attacker instead.
            if (AngleUtil.abs(hero.x - m.x) + AngleUtil.abs(hero.y - m.y) < 0x30) {
                hero.flashHit();
                String s = (dmg == 0) ? strings[88] : new StringBuffer("-").append(dmg).toString();
                addFloatingText(s, dmg == 0 ? 0 : 0x04, hero.x, hero.y - 0x28, 0x00, -1);
                if (m.attackType != 0x5a) {
                    EffectRenderer.spawn(hero.x, hero.y - 0x0a, 0x09);
                }
                if (hero.hp <= 0) {
                    hero.state = 3;
                }
            } else if (m.attackType != 0x5a) {
                addSplash(0x14, m, hero, m.x, m.y, dmg, (byte) 0x00);
            }
            hero.refreshStatus();
            if (m.attackType == 0x54) {
                Vector targets = new Vector();
                targets.addElement(hero);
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
                m.direction = AngleUtil.directionTo(m, e);
                e.flashHit();
                String s = (dmg == 0) ? strings[88] : new StringBuffer("-").append(dmg).toString();
                addFloatingText(s, dmg == 0 ? 0 : 0x04, e.x, e.y - 0x28, 0x00, -1);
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
        GameCanvas.showNotice(strings[107], true);
    }

    public static void openDialog() {
        GameCanvas.showDialog(strings[112], new Listener());
    }

    public final void changeLevel(short mapId, short spawnX, short spawnY, short targetMap, String welcome, byte[] messages) {
        strings[43].concat(String.valueOf(mapId));
        GameCanvas.closeDialog();
        hero.moveTarget = null;
        hero.movePath = null;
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
            hero.x = hero.homeX = (short)((spawnX << 4) + 8);
            hero.y = hero.homeY = (short)((spawnY << 4) + 8);
            // A spawn in the first two tile columns or rows is pushed 32 px (two tiles) inward;
            // e.g. tile 0 gives 8, then 40.
            if (hero.x / 16 <= 1) {
                hero.x = (short)(hero.x + 0x20);
            }
            if (hero.y / 16 <= 1) {
                hero.y = (short)(hero.y + 0x20);
            }
            // The home point is set again so it matches the adjusted position.
            hero.homeX = hero.x;
            hero.homeY = hero.y;
            if (hero.event != null) {
                linkEvent(hero.event, hero);
            }
        }
        boolean sameMap = true;
        // The queue is rebuilt with the hero as its only entry before the map is loaded.
        entityQueue.removeAllElements();
        if (hero != null) {
            entityQueue.addElement(hero);
        }
        // The map request and Renderer2.prepare run only when the map id changes; on the same map
        // sameMap stays true and music, tutorial and pending objects are handled at the end of
        // this method.
        if (currentMapId != mapId) {
            sameMap = false;
            currentMapId = mapId;
            Request req = GameAssets.pendingRequest;
            Callback callback = new Callback(this);
            req.type = targetMap;
            req.callback = callback;
            req.data = messages;
            Renderer2.prepare();
        }
        if (targetMap == 0x6b) {
            hero.zoneFlag = 0x01;
            hero.prevZoneFlag = 0x01;
            hero.zoneEnterTime = System.currentTimeMillis();
        } else if (targetMap == 0x0a) {
            hero.zoneFlag = -1;
            hero.prevZoneFlag = -1;
            // Entering map 0x0a uses up one of itemCounts[20] when any are left; the count never
            // goes below 0.
            if (hero.itemCounts[20] > 0) {
                hero.itemCounts[20]--;
            }
        }
        // hpValues survive only a change to map 0xc9.
        if (targetMap != 0xc9) {
            hpValues = null;
        }
        hero.state = 0;
        hero.resting = false;
        try {
            if (GameCanvas.popup != null) {
                GameCanvas.popup = null;
                TeamPanel.members = null;
                GameCanvas.popupItems = null;
                ScrollMenuScreen.clear();
            }
            GameCanvas.selection = null;
            GameCanvas.resetKeys();
            GameCanvas.resetMenus();
            Renderer2.load(targetMap);
            statusText = welcome;
            if (sameMap) {
                GameCanvas.music.stop();
                maybeShowTutorial();
                addPendingObjects();
            }
        } catch (Exception e) {
        }
        actors[0] = new Slot();
    }

    public final void addPendingObjects() {
        int sz = chatLines2.size();
        for (int i = 0; i < sz; i++) {
            Widget it = (Widget)chatLines2.elementAt(i);
            if (!entityQueue.contains(it)) {
                entityQueue.addElement(it);
                // mark every map tile covered by the object
                for (int x = 0; x < it.width / 2; x++) {
                    // Each pass marks the tile columns x/16-(x) and x/16+(x) on the object's own
                    // row; e.g. width 6 at tile (10,8) marks columns 8 to 12 of row 8. A width
                    // below 2 marks nothing.
                    int p = (it.y / 16) * Renderer2.mapWidth + ((it.x / 16) - x);
                    if (p < Renderer2.tiles.length) {
                        Renderer2.tiles[p] = 2;
                    }
                    p = (it.y / 16) * Renderer2.mapWidth + ((it.x / 16) + x);
                    if (p < Renderer2.tiles.length) {
                        Renderer2.tiles[p] = 2;
                    }
                    // Rows run upward from the object's row, y/16 down to y/16-(height/2-1); e.g.
                    // height 4 at row 8 covers rows 7 and 8. Only the upper end of the index is
                    // checked against the tile array.
                    for (int y = 0; y < it.height / 2; y++) {
                        p = ((it.y / 16) - y) * Renderer2.mapWidth + ((it.x / 16) - x);
                        if (p < Renderer2.tiles.length) {
                            Renderer2.tiles[p] = 2;
                        }
                        int p2 = ((it.y / 16) - y) * Renderer2.mapWidth + ((it.x / 16) + x);
                        if (p2 < Renderer2.tiles.length) {
                            Renderer2.tiles[p2] = 2;
                        }
                    }
                }
            }
        }
        // The pending list is emptied even for objects that were already queued and so were
        // skipped.
        chatLines2.removeAllElements();
    }

    private void maybeShowTutorial() {
        if (Enemy.guideFlags[0] == 0) {
            // The prompt needs guide flag 0, a map other than 0, 101 and 105, and cameraMode 0,
            // which is then set to 1 so it is asked once.
            if (Renderer2.mapId != 0 && Renderer2.mapId != 101) {
                if (Renderer2.mapId != 105) {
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
            GameCanvas.showDialog(msg.substring(1), new MessageAction());
        } else {
            GameCanvas.showAlert(msg);
        }
    }

    public static void showChoice(String msg, String[] ids, short[] itemIds, String[] items) {
        GameCanvas.closeDialog();
        GameCanvas.showDialog(msg, new ChoiceAction(ids, itemIds, items));
    }

    public final void updateObject(short code, Vector equipment, byte appearance, byte faction, String guildName, Event n, short[] equipIds, byte rank) {
        if (code == hero.id) {
            hero.appearance = appearance;
            hero.setParts(equipment);
            hero.faction = faction;
            hero.guildName = guildName;
            hero.equipIds = equipIds;
            hero.rank = rank;
            // A null event sends the current one to state 3 with timer 20; a new event is bound to
            // this owner before attaching.
            if (n != null) {
                n.ownerId = hero.id;
                attachEvent(n, hero);
            } else if (hero.event != null) {
                hero.event.state = 3;
                hero.event.timer = 20;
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
            entityQueue.addElement(mi);
        } else {
            removeEvents(e.id);
            int i = entityQueue.size();
            for (int j = 0; j < i; j++) {
                ListItem m = (ListItem)entityQueue.elementAt(j);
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
            entityQueue.addElement(n);
        }
    }

    private void removeEvents(short code) {
        for (int i = 0; i < entityQueue.size(); i++) {
            ListItem m = (ListItem)entityQueue.elementAt(i);
            // Only detached type 0xc entries with this id are removed.
            if (m != null && m.type == 0xc && m.id == code && m.isDetached()) {
                entityQueue.removeElement(m);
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
        ee.x = ee.anchorX = (e.direction == 2 || e.direction == 1) ? (short)(e.x + 0x14) : (short)(e.x - 0x14);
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
        if (code == hero.id) {
            hero.avatar = avatar;
            hero.avatarStyle = avatarStyle;
            hero.avatarWidth = avatarWidth;
            hero.avatarHeight = avatarHeight;
            hero.avatarFlags = avatarFlags;
            hero.avatarParts = avatarParts;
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
            PageScreen.getInstance().open(0, false, new byte[] { 0x1f });
            PageScreen.viewedUnit = e;
            PageScreen.getInstance().show();
            PageScreen.getInstance().title = strings[103];
            GameCanvas.closeDialog();
        }
    }

    public final void setEffectLevel(long money, int[] itemCounts, Vector inventory, Vector storage, int section) {
        Enemy h = hero;
        // section selects what is replaced: 0 the counts and money, 1 the inventory, 2 the
        // storage; other values replace nothing.
        if (section == 0) {
            h.itemCounts = itemCounts;
            h.money = money;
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
        if (GameCanvas.currentScreen == PageScreen.getInstance() && PageScreen.tabTypes[PageScreen.currentTab] == 0) {
            PageScreen.getInstance().refreshing = true;
            MenuScreen.getInstance();
            MenuScreen.rebuild(0);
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
        int idx = entityQueue.size() - 1;
        while (idx >= 0) {
            ListItem m = (ListItem)entityQueue.elementAt(idx);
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
                if (e == hero) {
                    addMessage(new Choice("", new StringBuffer(strings[125]).append(trap.getName()).toString()));
                }
                trap.moveTo(e.x, e.y);
            }
            trap.removed = true;
        }
        // Only the hero's pickup goes into the inventory, and the item hint is shown at most once.
        if (targetA == hero.id) {
            Enemy.inventory.addElement(msg);
            if (hero.itemHintPending) {
                GameCanvas.showHint(strings[122], 0x0a);
                hero.itemHintPending = false;
            }
        }
    }

    public final void onTrigger(short targetA, short code, short missionId, short p) {
        GateUnit gate = (GateUnit)findTyped(code, 4);
        if (gate != null) {
            Enemy e = (Enemy)findByCode(targetA);
            if (e != null) {
                if (e == hero) {
                    // Kinds below 7 or from 14 up take their name from MapUnit.itemTypes; 10 to 13
                    // use highTierName and 7 to 9 use lowTierName, e.g. kind 11 shows
                    // highTierName.
                    StringBuffer sb = new StringBuffer("+").append(p).append(((gate.kind < 7 || gate.kind >= 0x0e) ? MapUnit.itemTypes[gate.kind].name : ((gate.kind > 9 && gate.kind < 0x0e) ? GameAssets.highTierName : GameAssets.lowTierName)).toLowerCase());
                    addFloatingText(sb.toString(), 2, hero.x - 10, hero.y - 30, 1, -1);
                }
                // The gate flies to a visible picker; it is only flagged removed when the picker
                // is not found.
                gate.moveTo(e.x, e.y);
            } else {
                gate.removed = true;
            }
        }
        if (targetA == hero.id) {
            // missionId 0 means money; any other value indexes itemCounts.
            if (missionId == 0) {
                hero.money += p;
            } else {
                hero.itemCounts[missionId] += p;
            }
            if (missionId == 0) {
                if (hero.moneyHintPending) {
                    GameCanvas.showHint(strings[90], 1);
                    hero.moneyHintPending = false;
                }
            } else {
                // mode -1 means no collection mission; reaching the required count ends the
                // mission by setting mode back to -1.
                if (mode != -1 && mode == missionId) {
                    PageScreen.collected++;
                    if (PageScreen.collected >= PageScreen.required) {
                        mode = -1;
                        addMessage(new Choice("", strings[19]));
                    } else {
                        addMessage(new Choice("", new StringBuffer(strings[68]).append(PageScreen.collected).append("/").append(PageScreen.required).toString()));
                    }
                }
                if (hero.materialHintPending) {
                    GameCanvas.showHint(strings[82], 1);
                    hero.materialHintPending = false;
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
            if (hero.id == targetA) {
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
        Unit dst = findById(set, it.uid);
        if (dst != null) {
            dst.changed = true;
            dst.quantity = it.quantity;
            dst.level = it.level;
            dst.attack = it.attack;
            dst.defense = it.defense;
            dst.durability = it.durability;
            dst.maxDurability = it.maxDurability;
            dst.updateTime = System.currentTimeMillis();
            dst.bound = it.bound;
            // A negative slot leaves the stored slot as it is.
            if (it.slot >= 0) {
                dst.slot = it.slot;
            }
        }
    }
}
