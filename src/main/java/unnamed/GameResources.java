package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class GameResources {
    public static String pendingText;
    public static String pendingLabel;
    public static String pendingHint;
    public static Vector itemTables;
    public static Vector entityList;
    public static Vector pendingEntities;
    public static Level[] levels;
    private static String[][] phraseTable;
    private static Random random;
    public static String[] tabLabels;
    public static Image[] frameImages;
    public static Image panelImage;
    public static Image logoImage;
    public static Image menuFrame;
    public static Image menuIcon;
    public static Image menuSelector;
    public static Image softkeyImage;
    public static Image splashImage;
    public static Image loadingImage;
    public static Image titleImage;
    private static Image[] tileImages;
    public static Image cursorImage;
    public static Image bannerImage;
    public static Image arrowImage;
    public static Image scrollImage;
    public static Image hudImage;
    public static Image[] iconSet;
    private static Image[] sideIcons;
    public static Image[] pageButtons;
    public static Image emblemImage;
    public static Image dialogFrame;
    public static Image[] tabFrames;
    public static Image[] borderParts;
    public static Image gridImage;
    public static Image patternImage;
    public static Image[] badgeImages;
    public static Image highlightImage;
    public static AnchoredImage cornerMarker;
    public static AnchoredImage portraitMarker;
    public static AnchoredImage doorMarker;
    public static AnchoredImage cursorMarker;
    public static Image bubbleImage;
    private static Image ribbonImage;
    public static Image borderImage;
    private static Image tileStrip;
    public static Image panelCornerImage;
    public static Image progressImage;
    public static int touchRowHeight;
    public static TerrainCell[][] cellGrid;
    public static byte[] lookupBytes;
    public static ProbeState probeState;
    public static SpriteSheet[] unitSlots;
    public static Vector hashCaches;
    private static TileSprite sideTopPanel;
    private static TileSprite sideBottomPanel;
    private static TileSprite sideMiddlePanel;
    private static Hashtable itemCache;
    public static WorldSlot[] worldSlots;
    public static int[] borderColors;
    private static int fillPhase;
    private static int fillTick;
    public static String defaultLabel;
    private static Random randomSource;
    public static short[][] shortGrid;
    public static String[][] labelGrid;
    public static String[][][] stringTable3;
    public static short[][][] shortTable3;
    public static String[] menuLabels;
    public static byte[] byteData;
    public static String[] menuNames;
    public static String[] iconNames;
    private static String[] decodedStrings;
    public static GameResources instance;
    // set by the MIDlet once its canvas is shown and its game thread runs
    public boolean isLoadComplete;

    static {
        Static.regClass(296);
        cinitclone();
    }

    // Decodes the packed string table, then sets up the shared tables and images.
    public static void cinitclone() {
        String[] table = new String[203];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunk = '\r';
        int pos = -1;
        for (int i = 0; i < table.length; i++) table[i] = "";
        outer: while (length > 0) {
            pos++;
            String piece = packed.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String decoded = decode(toChars(piece));
                switch (stage) {
                    case 0: {
                        table[count++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    }
                    default:
                        table[count++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunk = '\u0003';
                        pos = -1;
                        break;
                }
                pos++;
                piece = packed.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        decodedStrings = table;
        pendingText = "";
        pendingLabel = "";
        pendingHint = "";
        itemTables = new Vector();
        entityList = new Vector();
        pendingEntities = new Vector();
        String[] strings = decodedStrings;
        String[][] phrases = new String[32][];
        phrases[0] = new String[]{strings[95]};
        phrases[1] = new String[]{strings[37], strings[113], strings[10]};
        phrases[2] = new String[]{strings[137], strings[116], strings[120]};
        phrases[3] = new String[]{strings[148], strings[143], strings[174]};
        phrases[4] = new String[]{strings[106]};
        phrases[5] = new String[]{strings[167], strings[86], strings[173]};
        phrases[6] = new String[]{strings[13], strings[62], strings[190]};
        phrases[7] = new String[]{strings[179], strings[136], strings[155]};
        phrases[8] = new String[]{""};
        phrases[9] = new String[]{strings[153], strings[8], strings[184]};
        phrases[10] = new String[]{strings[35]};
        phrases[11] = new String[]{strings[80]};
        phrases[12] = new String[]{strings[192]};
        phrases[13] = new String[]{strings[192]};
        phrases[14] = new String[]{strings[192]};
        phrases[15] = new String[]{strings[192]};
        phrases[16] = new String[]{strings[192]};
        phrases[17] = new String[]{strings[192]};
        phrases[18] = new String[]{strings[192]};
        phrases[19] = new String[]{strings[192]};
        phrases[20] = new String[]{strings[192]};
        phrases[21] = new String[]{strings[132], strings[98], strings[19]};
        phrases[22] = new String[]{strings[36], strings[1], strings[158]};
        phrases[23] = new String[]{strings[78]};
        phrases[24] = new String[]{strings[73]};
        phrases[25] = new String[]{strings[196]};
        phrases[26] = new String[]{strings[87], strings[100], strings[152]};
        phrases[27] = new String[]{strings[26], strings[24], strings[88]};
        phrases[28] = new String[]{strings[114], strings[3], strings[141]};
        phrases[29] = new String[]{strings[168], strings[117], strings[195]};
        phrases[30] = new String[]{strings[11], strings[149], strings[133]};
        phrases[31] = new String[]{strings[16], strings[104], strings[4]};
        phraseTable = phrases;
        String[] spareLabels = {strings[55], strings[68], strings[156], strings[150], strings[81], strings[130], "", strings[161], strings[135]};
        String[] spareTitles = {strings[85], strings[40], strings[60]};
        random = new Random(System.currentTimeMillis());
        tabLabels = new String[]{strings[54], strings[177], strings[66]};
        tileImages = new Image[66];
        iconSet = new Image[3];
        sideIcons = new Image[18];
        badgeImages = new Image[2];
        ResourceArchive.open(strings[50]);
        cursorMarker = new AnchoredImage(ResourceArchive.loadImage(strings[47]), 10, 10);
        borderImage = ResourceArchive.loadImage(strings[14]);
        highlightImage = ResourceArchive.loadImage(strings[23]);
        emblemImage = ResourceArchive.loadImage(strings[159]);
        gridImage = ResourceArchive.loadImage(strings[20]);
        tileStrip = ResourceArchive.loadImage(strings[146]);
        HudLayout.anchoredIcons = AnchoredImage.load(strings[201], 11, 9);
        buildTiledBackground();
        borderParts = new Image[3];
        for (int n = 0; n < 3; n++) {
            borderParts[n] = ResourceArchive.loadImage(decodedStrings[67].concat(String.valueOf(n)));
        }
        if (((Canvas) GameCanvas.instance).hasPointerEvents()) {
            softkeyImage = ResourceArchive.loadImage(decodedStrings[83]);
            touchRowHeight = 30;
        } else {
            softkeyImage = ResourceArchive.loadImage(decodedStrings[127]);
            touchRowHeight = 20;
        }
        panelCornerImage = ResourceArchive.loadImage(strings[96]);
        arrowImage = ResourceArchive.loadImage(strings[48]);
        scrollImage = ResourceArchive.loadImage(strings[90]);
        BaseScreen.banner = ResourceArchive.loadImage(strings[194]);
        panelImage = ResourceArchive.loadImage(strings[163]);
        bannerImage = ResourceArchive.loadImage(strings[74]);
        pageButtons = new Image[2];
        for (int n = 0; n < pageButtons.length; n++) {
            pageButtons[n] = ResourceArchive.loadImage(decodedStrings[92].concat(String.valueOf(n)));
        }
        ThemeImages.headerImage = ResourceArchive.loadImage("");
        ThemeImages.footerImage = ResourceArchive.loadImage(strings[99]);
        ImageState.loadImage();
        cornerMarker = new AnchoredImage(ResourceArchive.loadImage(strings[17]), 14, 15);
        doorMarker = new AnchoredImage(ResourceArchive.loadImage(strings[33]), 10, 10);
        Fonts.init();
        ResourceArchive.release();
        ResourceArchive.open(strings[49]);
        cursorImage = ResourceArchive.loadImage(strings[61]);
        ResourceArchive.release();
        ResourceArchive.open(strings[139]);
        iconSet[0] = ResourceArchive.loadImage(strings[140]);
        iconSet[1] = ResourceArchive.loadImage(strings[183]);
        iconSet[2] = ResourceArchive.loadImage(strings[162]);
        ResourceArchive.release();
        ResourceArchive.open(strings[51]);
        progressImage = ResourceArchive.loadImage(strings[103]);
        ResourceArchive.release();
        ResourceArchive.open(strings[115]);
        badgeImages[0] = ResourceArchive.loadImage(strings[38]);
        badgeImages[1] = ResourceArchive.loadImage(strings[91]);
        ResourceArchive.release();
        try {
            if (titleImage == null) {
                titleImage = ResourceArchive.loadFile(strings[182]);
            }
            if (splashImage == null) {
                splashImage = ResourceArchive.loadFile(decodedStrings[64]);
            }
            loadingImage = ResourceArchive.loadFile(decodedStrings[119]);
        } catch (Exception e) {
            new StringBuffer(decodedStrings[169]).append(e.toString());
        }
        try {
            hudImage = ResourceArchive.loadFile(strings[31]);
            GameSession.logoImage = ResourceArchive.loadFile(strings[22]);
            GameSession.barImage = ResourceArchive.loadFile(strings[191]);
            (GameSession.digitImages = new Image[2])[0] = ResourceArchive.loadFile(strings[39]);
            GameSession.digitImages[1] = ResourceArchive.loadFile(strings[46]);
        } catch (Exception e) {
        }
        cellGrid = new TerrainCell[5][3];
        lookupBytes = new byte[]{};
        probeState = new ProbeState();
        new Hashtable();
        unitSlots = new SpriteSheet[115];
        hashCaches = new Vector();
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        itemCache = new Hashtable();
        worldSlots = new WorldSlot[ActorSprite.levelCap];
        // the colour table is hidden (empty); the frames draw three border lines from it
        borderColors = new int[3];
        fillPhase = 6;
        defaultLabel = strings[154];
        randomSource = new Random();
        menuNames = new String[]{strings[109], strings[27], strings[25], strings[94], strings[170], strings[93], strings[7], strings[145],
                strings[28], strings[166], strings[164], strings[110], strings[63], strings[82], strings[160], strings[52], strings[79]};
        iconNames = new String[]{strings[185], strings[202], strings[134], strings[45], strings[84], ""};
        instance = new GameResources();
    }

    public static String getText(int index) {
        String string = "";
        try {
            string = GameResources.phraseTable[index][GameSession.absolute(random.nextInt(GameResources.phraseTable[index].length))];
        }
        catch (Exception e) {
        }
        return string;
    }

    public static void buildTiledBackground() {
        // with no strip to be had the bar stays blank: a mutable image would be opaque white
        if (GameResources.tileStrip == ResourceArchive.placeholder()) {
            GameResources.patternImage = GameResources.tileStrip;
            return;
        }
        int w = GameCanvas.screenWidth / 2 + 1;
        Image out = Image.createImage(GameCanvas.screenWidth, GameResources.tileStrip.getHeight());
        GameResources.patternImage = out;
        Graphics g = out.getGraphics();
        int n = 0;
        while (n < w) {
            g.drawImage(GameResources.tileStrip, n << 1, 0, 0);
            ++n;
        }
    }

    public static void loadCursorArchive(byte[] data) {
        ResourceArchive.openBytes(data);
        GameResources.cursorImage = ResourceArchive.loadImage(decodedStrings[180]);
        ResourceArchive.release();
    }

    public static void loadMenuImages() {
        if (GameResources.menuFrame != null) {
            return;
        }
        ResourceArchive.open(decodedStrings[111]);
        GameResources.menuFrame = ResourceArchive.loadImage(decodedStrings[188]);
        GameResources.menuIcon = ResourceArchive.loadImage(decodedStrings[128]);
        GameResources.menuSelector = ResourceArchive.loadImage(decodedStrings[181]);
        GameSession.frameImages = new Image[2];
        int n = 0;
        while (n < 2) {
            GameSession.frameImages[n] = ResourceArchive.loadImage(new StringBuffer(decodedStrings[21]).append(n + 1).toString());
            ++n;
        }
        if (GameSession.backgroundImage == null) {
            GameSession.backgroundImage = ResourceArchive.loadImage(decodedStrings[30]);
        }
        if (GameSession.fontImage == null) {
            GameSession.fontImage = ResourceArchive.loadImage(decodedStrings[197]);
        }
        EffectSprite.image = ResourceArchive.loadImage(decodedStrings[151]);
        ActorSprite.iconSheet = ResourceArchive.loadImage(decodedStrings[44]);
        ActorSprite.markerSheet = ResourceArchive.loadImage(decodedStrings[123]);
        GameResources.frameImages = new Image[2];
        n = 0;
        while (n < 2) {
            GameResources.frameImages[n] = ResourceArchive.loadImage(decodedStrings[34] + n);
            ++n;
        }
        GameResources.dialogFrame = ResourceArchive.loadImage(decodedStrings[186]);
        if (GameResources.tabFrames == null) {
            GameResources.tabFrames = new Image[2];
        }
        n = 0;
        while (n < 2) {
            GameResources.tabFrames[n] = ResourceArchive.loadImage(decodedStrings[77] + n);
            ++n;
        }
        ResourceArchive.release();
    }

    public static ItemDef findEntity(short id) {
        int n = 0;
        while (n < GameResources.entityList.size()) {
            ItemDef entity;
            if ((entity = (ItemDef)GameResources.entityList.elementAt(n)).id == id) {
                return entity;
            }
            ++n;
        }
        return null;
    }

    public static int randomBetween(int min, int max) {
        return min + randomSource.nextInt(max - min);
    }

    public static boolean rectsIntersect(int x1, int y1, int h1, int w1, int x2, int y2, int h2, int w2) {
        if (x1 <= w1 && y1 >= h1 && x2 <= w2 && y2 >= h2) {
            return true;
        }
        return false;
    }

    public static int[] scaleStats(int bonusIndex, int typeIndex, int rangeValue) {
        int[] stats = new int[10];
        ItemType type = ((ItemType[])GameResources.itemTables.elementAt(0))[typeIndex];
        stats[0] = type.stats[0];
        int n = 1;
        while (n < 4) {
            stats[n] = (short)(type.stats[n] + (Unit.inRange(rangeValue) ? 0 : type.stats[n] * GameResources.lookupBytes[bonusIndex] / 100));
            ++n;
        }
        int n3 = 4;
        while (n3 < 10) {
            stats[n3] = type.stats[n3];
            ++n3;
        }
        return stats;
    }

    /**
     * The game's tables, which the server sends on entering the world: i8 n consumable types, n x (UTF
     * title, UTF unit name, i8 kind, i16 icon, i32 cooldown ms, bool listed); i8 n consumable slots (the
     * first n types), n x (i32 price, i32 value); i8 n, n x UTF the countries' names; i16 n item types, n x (i16
     * code, i8 category, UTF name, i32 base value, i16 icon, i8 country, i8 class, i16 level, i16 ammo
     * type, 10 x i16 stats, 10 x i16 attributes); then the items and the catalogue, each i16 n, n x (i16
     * id, UTF name, UTF description, i32 price, i8 currency, i8 category, i8 sub category, bool sellable,
     * i16 icon, i8 catalogue page, bool listed, i16 consumable type); i8 n classes, per class: i8 n
     * skills, n x (UTF name, i8 requirement), then the skills it can learn: i8 n, n x (i8 skill, UTF name,
     * i16 level needed, UTF description); i8 n, n x i32 the energy cost of each skill kind; then for the
     * potions that restore hp (row 0) and mp (row 1): i8 n, n x (i8 consumable type, i32 amount restored).
     */
    public static void readTables(java.io.DataInputStream in) throws java.io.IOException {
        MapUnit.records = new Record[in.readByte()];
        for (int i = 0; i < MapUnit.records.length; i++) {
            Record r = MapUnit.records[i] = new Record();
            r.title = in.readUTF();
            r.unitName = in.readUTF();
            r.kind = in.readByte();
            r.icon = in.readShort();
            r.duration = in.readInt();
            r.visible = in.readBoolean();
        }
        for (int i = 0, n = in.readByte(); i < n; i++) {
            WorldSlot slot = worldSlots[i] = new WorldSlot();
            slot.duration = in.readInt();
            slot.progress = in.readInt();
        }
        countryNames = new String[in.readByte()];
        for (int i = 0; i < countryNames.length; i++) {
            countryNames[i] = in.readUTF();
        }
        ItemType[] types = new ItemType[in.readShort()];
        for (int i = 0; i < types.length; i++) {
            ItemType t = types[i] = new ItemType();
            t.code = in.readShort();
            t.category = in.readByte();
            t.name = in.readUTF();
            t.baseValue = in.readInt();
            t.icon = in.readShort();
            t.countryId = in.readByte();
            t.faction = in.readByte();
            t.requiredLevel = in.readShort();
            t.ammoType = in.readShort();
            t.stats = new short[10];
            t.attributes = new short[10];
            for (int k = 0; k < 20; k++) {
                (k < 10 ? t.stats : t.attributes)[k % 10] = in.readShort();
            }
        }
        itemTables.removeAllElements();
        itemTables.addElement(types);
        for (int list = 0; list < 2; list++) {
            Vector entities = list == 0 ? entityList : pendingEntities;
            entities.removeAllElements();
            for (int n = in.readShort(); n > 0; n--) {
                ItemDef d = new ItemDef();
                d.id = in.readShort();
                d.name = in.readUTF();
                d.description = in.readUTF();
                d.price = in.readInt();
                d.currencyType = in.readByte();
                d.category = in.readByte();
                d.subCategory = in.readByte();
                d.sellable = in.readBoolean();
                d.iconId = in.readShort();
                d.tab = in.readByte();
                d.owned = in.readBoolean();
                d.index = in.readShort();
                entities.addElement(d);
            }
        }
        int classes = in.readByte();
        SkillTable.names = new String[classes][];
        SkillTable.requirements = new byte[classes][];
        GameData.skillLists.removeAllElements();
        for (int c = 0; c < classes; c++) {
            SkillTable.names[c] = new String[in.readByte()];
            SkillTable.requirements[c] = new byte[SkillTable.names[c].length];
            for (int i = 0; i < SkillTable.names[c].length; i++) {
                SkillTable.names[c][i] = in.readUTF();
                SkillTable.requirements[c][i] = in.readByte();
            }
            Vector skills = new Vector();
            for (int n = in.readByte(); n > 0; n--) {
                SkillEntry e = new SkillEntry();
                e.iconIndex = in.readByte();
                e.title = in.readUTF();
                e.requiredLevel = in.readShort();
                e.description = in.readUTF();
                skills.addElement(e);
            }
            GameData.skillLists.addElement(skills);
        }
        for (int i = 0, n = in.readByte(); i < n; i++) {
            SlotTable.manaCosts[i] = in.readInt();
        }
        for (int row = 0; row < 2; row++) {
            byte[] items = GameSession.collisionMap[row] = new byte[in.readByte()];
            int[] amounts = GameSession.heightMap[row] = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = in.readByte();
                amounts[i] = in.readInt();
            }
        }
    }

    public static ItemType findItemByCode(int code) {
        ItemType[] types = (ItemType[])GameResources.itemTables.elementAt(0);
        int n = 0;
        while (n < types.length) {
            if (types[n] != null && types[n].code == code) {
                return types[n];
            }
            ++n;
        }
        return null;
    }

    public static ItemDef findPendingEntity(short id) {
        int n = 0;
        while (n < GameResources.pendingEntities.size()) {
            ItemDef entity;
            if ((entity = (ItemDef)GameResources.pendingEntities.elementAt(n)).id == id) {
                return entity;
            }
            ++n;
        }
        return null;
    }

    public static Level currentLevel() {
        if (Transition.phase >= 0) {
            return levels[Transition.phase];
        }
        return null;
    }

    public static Image concatImage(byte[] first, byte[] second) {
        byte[] res = new byte[first.length + second.length];
        System.arraycopy(first, 0, res, 0, first.length);
        System.arraycopy(second, 0, res, first.length, second.length);
        return Image.createImage(res, 0, res.length);
    }

    public static void clearCellCache() {
        int m = 0;
        while (m < ActorSprite.cellTable.length) {
            int n = 0;
            while (n < ActorSprite.cellTable[m].length) {
                int n2 = 0;
                while (n2 < ActorSprite.cellTable[m][n].length) {
                    ActorSprite.cellTable[m][n][n2] = null;
                    ++n2;
                }
                ++n;
            }
            ++m;
        }
        m = 0;
        while (m < 5) {
            int n = 0;
            while (n < 3) {
                cellGrid[m][n] = null;
                ++n;
            }
            ++m;
        }
    }

    public static CellData cellAt(int depth, int row, int col) {
        if (ActorSprite.cellTable[depth][row][col] == null) {
            ProbeState coord = probeState;
            if (coord.pendingDepth == -1 && coord.pendingRow == -1) {
                coord.pendingDepth = depth;
                coord.pendingRow = row;
                coord.pendingColumn = col;
            }
        }
        return ActorSprite.cellTable[depth][row][col];
    }

    public static Image getSideIcon(int index) {
        if (index < GameResources.sideIcons.length - 1) {
            if (GameResources.sideIcons[index] == null && GameResources.sideIcons[index] == null && probeState.pendingSideIcon == -1) {
                probeState.pendingSideIcon = index;
            }
            Image image;
            if ((image = GameResources.sideIcons[index]) != null) {
                return image;
            }
        }
        AnimImage entry;
        if ((entry = ImageCache.get((short)(index + 10000))) != null && entry.image != null) {
            return entry.image;
        }
        return null;
    }

    public static Image getTileImage(int index) {
        if (index <= GameResources.tileImages.length - 1) {
            if (GameResources.tileImages[index] == null && probeState.pendingTile == -1) {
                probeState.pendingTile = index;
            }
            Image image;
            if ((image = GameResources.tileImages[index]) != null) {
                return image;
            }
        }
        AnimImage entry;
        if ((entry = ImageCache.get((short)(index + 9000))) != null && entry.image != null) {
            return entry.image;
        }
        return null;
    }

    public static void loadSideIcon(int index) {
        ResourceArchive.open(decodedStrings[89]);
        try {
            if (index == 7) {
                GameResources.sideIcons[index] = Image.createImage(decodedStrings[43]);
            } else if (index == 8) {
                GameResources.sideIcons[index] = Image.createImage(decodedStrings[76]);
            } else if (index == 9) {
                GameResources.sideIcons[index] = Image.createImage(decodedStrings[70]);
            } else if (index == 10) {
                GameResources.sideIcons[10] = Image.createImage(decodedStrings[165]);
            } else if (index == 11) {
                GameResources.sideIcons[11] = Image.createImage(decodedStrings[32]);
            } else if (index == 12) {
                GameResources.sideIcons[12] = Image.createImage(decodedStrings[72]);
            } else if (index == 13) {
                GameResources.sideIcons[index] = Image.createImage(decodedStrings[112]);
            } else if (index == 14) {
                GameResources.sideIcons[index] = Image.createImage(decodedStrings[69]);
            }
        }
        catch (Exception e) {
        }
        ResourceArchive.release();
    }

    public static void drawTile(Graphics g, int id, int srcY, int w, int h, int x, int y, int anchor) {
        try {
            Image image = GameResources.getTileImage(id);
            if (image == null) return;
            g.drawRegion(image, 0, srcY, w, h, 0, x, y, anchor);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    public static Image getMarkerImage(int index) {
        AnimImage entry;
        if ((entry = ImageCache.get((short)(index + 9000))) != null && entry.image != null) {
            if (index == 32) {
                portraitMarker = new AnchoredImage(entry.image, 12, 13);
            }
            return entry.image;
        }
        return null;
    }

    public static void loadTileImages(int tab) {
        ResourceArchive.open(decodedStrings[157]);
        if (tab < 25 || tab > 33) {
            try {
                GameResources.tileImages[tab] = ResourceArchive.loadImage("".concat(String.valueOf(tab)));
            }
            catch (Exception e) {
            }
        }
        if (GameResources.tileImages[26] == null) {
            GameResources.tileImages[25] = ResourceArchive.loadImage(decodedStrings[97]);
            GameResources.tileImages[26] = ResourceArchive.loadImage(decodedStrings[41]);
            GameResources.tileImages[27] = Image.createImage(GameResources.tileImages[25]);
            GameResources.tileImages[28] = ResourceArchive.loadImage(decodedStrings[176]);
            GameResources.tileImages[29] = ResourceArchive.loadImage(decodedStrings[193]);
            GameResources.tileImages[30] = ResourceArchive.loadImage(decodedStrings[18]);
            GameResources.tileImages[31] = ResourceArchive.loadImage(decodedStrings[6]);
            GameResources.tileImages[32] = ResourceArchive.loadImage(decodedStrings[15]);
            GameResources.tileImages[33] = ResourceArchive.loadImage(decodedStrings[71]);
            GameResources.tileImages[41] = ResourceArchive.loadFile(decodedStrings[121]);
            GameResources.tileImages[42] = ResourceArchive.loadFile(decodedStrings[56]);
            GameResources.tileImages[43] = ResourceArchive.loadFile(decodedStrings[58]);
            GameResources.tileImages[44] = ResourceArchive.loadFile(decodedStrings[172]);
            GameResources.tileImages[45] = ResourceArchive.loadFile(decodedStrings[124]);
            GameResources.tileImages[46] = ResourceArchive.loadFile(decodedStrings[198]);
            GameResources.tileImages[47] = ResourceArchive.loadFile(decodedStrings[126]);
            GameResources.tileImages[48] = ResourceArchive.loadFile(decodedStrings[171]);
            GameResources.tileImages[49] = ResourceArchive.loadFile(decodedStrings[199]);
            GameResources.tileImages[50] = ResourceArchive.loadFile(decodedStrings[0]);
            GameResources.tileImages[51] = ResourceArchive.loadFile(decodedStrings[118]);
            GameResources.tileImages[52] = ResourceArchive.loadFile(decodedStrings[9]);
            GameResources.tileImages[53] = ResourceArchive.loadFile(decodedStrings[147]);
            GameResources.tileImages[54] = ResourceArchive.loadFile(decodedStrings[175]);
            GameResources.tileImages[55] = ResourceArchive.loadFile(decodedStrings[59]);
            GameResources.tileImages[63] = ResourceArchive.loadFile(decodedStrings[200]);
            GameResources.tileImages[64] = ResourceArchive.loadFile(decodedStrings[29]);
            GameResources.tileImages[65] = ResourceArchive.loadFile(decodedStrings[5]);
            portraitMarker = new AnchoredImage(GameResources.tileImages[32], 12, 13);
        }
        ResourceArchive.release();
    }

    public static void loadCell(int depth, int row, int col) {
        String[] folder = new String[]{decodedStrings[131], decodedStrings[102], decodedStrings[101], decodedStrings[142], decodedStrings[65]};
        ResourceArchive.open(new StringBuffer(decodedStrings[57]).append(folder[depth]).append("").append(row).toString());
        ActorSprite.cellTable[depth][row][col] = new CellData();
        try {
            byte[] head = ResourceArchive.instance.getBytes(new StringBuffer(String.valueOf(col)).append(decodedStrings[53]).toString());
            byte[] tail = ResourceArchive.instance.getBytes(decodedStrings[144]);
            ActorSprite.cellTable[depth][row][col].image = GameResources.concatImage(head, tail);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        ResourceArchive.release();
    }

    public static TerrainCell loadTerrainCell(int kind, int variant) {
        try {
            GameResources.cellGrid[kind][variant] = new TerrainCell();
            int n = kind;
            int n2 = variant;
            // several kinds share the same variant files
            if (n == 3 || n == 4 || n == 2 && n2 == 1) {
                n2 = 0;
            } else if ((n == 0 || n == 1) && n2 == 2) {
                n2 = 1;
            }
            ResourceArchive archive = new ResourceArchive(new StringBuffer(decodedStrings[12]).append(n).append(decodedStrings[187]).toString(), null);
            GameResources.cellGrid[kind][variant].tileData = archive.getBytes(new StringBuffer().append(n2).append(decodedStrings[178]).toString());
            InputStream stream;
            if ((stream = archive.openStream(new StringBuffer(String.valueOf(n2)).append(decodedStrings[75]).toString())) != null) {
                int n3 = 0;
                while (n3 < 4) {
                    int n4 = 0;
                    while (n4 < 8) {
                        GameResources.cellGrid[kind][variant].kinds[n3][n4] = stream.read();
                        GameResources.cellGrid[kind][variant].variants[n3][n4] = stream.read();
                        GameResources.cellGrid[kind][variant].offsetX[n3][n4] = GameResources.readByte(stream);
                        GameResources.cellGrid[kind][variant].offsetY[n3][n4] = GameResources.readByte(stream);
                        GameResources.cellGrid[kind][variant].spans[n3][n4] = stream.read();
                        GameResources.cellGrid[kind][variant].layers[n3][n4] = stream.read();
                        ++n4;
                    }
                    ++n3;
                }
            }
            ResourceArchive.release();
        }
        catch (IOException e) {
            GameResources.cellGrid[kind][variant] = null;
        }
        return GameResources.cellGrid[kind][variant];
    }

    public static void clearSecondaryImage() {
        GameResources.ribbonImage = null;
    }

    public static void fillUnitSlot(int index, byte[] src) {
        SpriteSheet slot = unitSlots[index];
        "".concat(String.valueOf(index));
        slot.index = index;
        slot.name = "";
        slot.type = src[0];
        slot.version = src[1];
        slot.flags2 = src[2];
        slot.width2 = src[3];
        slot.height2 = src[4];
        slot.originX = src[5];
        slot.originY = src[6];
        slot.frameCount = src[7];
        slot.delay = src[8];
    }

    public static void clearUnitSlots() {
        if (unitSlots != null) {
            int n = 0;
            while (n < unitSlots.length) {
                if (unitSlots[n] != null) {
                    unitSlots[n].image = null;
                    unitSlots[n].data = null;
                }
                ++n;
            }
        }
    }

    public static void clearAllCaches() {
        GameResources.clearUnitSlots();
        itemCache.clear();
    }

    public static TileSprite getPanel(int cat, int id) {
        Hashtable cache;
        TileSprite panel;
        if ((panel = (TileSprite)(cache = (Hashtable)hashCaches.elementAt(cat)).get(new StringBuffer().append(id).toString())) == null) {
            panel = new TileSprite(cat, id);
            panel.state = (int)(System.currentTimeMillis() / 1000);
            if (panel.image == null) {
                Connection.getInstance().requestPanel(-1, cat, id);
            }
            cache.put(new StringBuffer().append(id).toString(), panel);
        }
        // retry the request once 15 seconds have passed without content
        if (panel.image == null && System.currentTimeMillis() / 1000 - (long)panel.state >= 15) {
            Connection.getInstance().requestPanel(-1, cat, id);
            panel.state = (int)(System.currentTimeMillis() / 1000);
        }
        panel.flags = (int)(System.currentTimeMillis() / 1000);
        return panel;
    }

    public static void drawPanel(Graphics g, int x, int y, int alpha, int cat) {
        if (cat == 1 && GameResources.sideTopPanel != null) {
            GameResources.sideTopPanel.drawFrame(g, x, cat, y, alpha);
        }
        if (cat == 0 && GameResources.sideBottomPanel != null) {
            GameResources.sideBottomPanel.drawFrame(g, x, cat, y, alpha);
        }
        if (cat == 2 && GameResources.sideMiddlePanel != null) {
            GameResources.sideMiddlePanel.drawFrame(g, x, cat, y, alpha);
        }
    }

    public static void loadPanels() {
        if (GameResources.sideTopPanel == null) {
            GameResources.sideTopPanel = GameResources.getPanel(1, 54);
        }
        if (GameResources.sideBottomPanel == null) {
            GameResources.sideBottomPanel = GameResources.getPanel(0, 54);
        }
        if (GameResources.sideMiddlePanel == null) {
            GameResources.sideMiddlePanel = GameResources.getPanel(2, 27);
        }
    }

    public static ItemRecord getItemRecord(int id) {
        ItemRecord record;
        if ((record = (ItemRecord)itemCache.get(String.valueOf(id))) == null) {
            record = new ItemRecord();
            record.id = (short)id;
            itemCache.put(String.valueOf(id), record);
        }
        return record;
    }

    public static int getItemHeight(int id) {
        ItemRecord record;
        if ((record = GameResources.getItemRecord(id)) != null) {
            if (record.image != null) {
                return record.image.getHeight();
            }
            return 0;
        }
        return 0;
    }

    public static int getItemWidth(int id) {
        ItemRecord record;
        if ((record = GameResources.getItemRecord(id)) != null) {
            if (record.image != null) {
                return record.image.getWidth();
            }
            return 0;
        }
        return 0;
    }

    public static int getItemGroup(int id) {
        ItemRecord record;
        if ((record = GameResources.getItemRecord(id)) != null) {
            return record.group;
        }
        return 0;
    }

    public static int readByte(InputStream in) {
        byte[] buffer = new byte[1];
        try {
            in.read(buffer, 0, 1);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return buffer[0];
    }

    public static final void loadLogoImages(int level) {
        if (GameResources.logoImage == null) {
            try {
                InputStream stream;
                byte[] bytes;
                if (level > 200) {
                    try {
                        GameResources.logoImage = ResourceArchive.loadFile(decodedStrings[108]);
                    }
                    catch (Exception e) {
                        GameResources.logoImage = Image.createImage(bytes = ByteUtil.decode(GameCanvas.logoSources[1]), 0, bytes.length);
                    }
                    stream = "".getClass().getResourceAsStream(decodedStrings[42]);
                    GameResources.bubbleImage = ResourceArchive.loadFile(decodedStrings[189]);
                } else if (level < 110) {
                    GameResources.logoImage = ResourceArchive.loadFile(decodedStrings[105]);
                    stream = "".getClass().getResourceAsStream(decodedStrings[129]);
                    GameResources.bubbleImage = ResourceArchive.loadFile(decodedStrings[138]);
                } else {
                    try {
                        GameResources.logoImage = ResourceArchive.loadFile(decodedStrings[2]);
                    }
                    catch (Exception e) {
                        GameResources.logoImage = Image.createImage(bytes = ByteUtil.decode(GameCanvas.logoSources[0]), 0, bytes.length);
                    }
                    stream = "".getClass().getResourceAsStream(decodedStrings[125]);
                    GameResources.bubbleImage = ResourceArchive.loadFile(decodedStrings[107]);
                }
                try {
                    Transition.tileColors = null;
                    Transition.tileColors = new int[stream.available()];
                    int n = 0;
                    while (n < Transition.tileColors.length) {
                        Transition.tileColors[n] = stream.read();
                        ++n;
                    }
                }
                catch (Exception e) {
                    // no tile table to be had (hidden name): every tile id 0-255 gets no flags
                    Transition.tileColors = new int[256];
                    return;
                }
            }
            catch (Exception e) {
                return;
            }
        }
    }

    public static void drawFrame(Graphics g, int x, int y) {
        x -= 10;
        int top = y + 14;
        g.drawImage(GameResources.borderParts[2], x + 15, top, 20);
        g.drawImage(GameResources.borderParts[2], x + 85, top, 20);
        g.drawImage(GameResources.borderParts[2], x + 15, top + 46, 20);
        g.drawImage(GameResources.borderParts[2], x + 85, top + 46, 20);
        if (GameCanvas.currentScreen == HangarScreen.getInstance()) {
            g.drawImage(GameResources.borderParts[2], x + 15, top + 92 - 10, 20);
            g.drawImage(GameResources.borderParts[2], x + 85, top + 92 - 10, 20);
        } else {
            g.drawImage(GameResources.borderParts[2], x + 15, top + 92, 20);
            g.drawImage(GameResources.borderParts[2], x + 85, top + 92, 20);
            g.drawImage(GameResources.borderParts[2], x + 15, top + 92 + 5, 20);
            g.drawImage(GameResources.borderParts[2], x + 85, top + 92 + 5, 20);
        }
        int x2 = x + 12;
        int y2 = y + 11;
        int h = 144;
        if (GameCanvas.currentScreen == HangarScreen.getInstance()) {
            h = 129;
        }
        int n = 0;
        while (n < 3) {
            g.setColor(GameResources.borderColors[n]);
            g.drawRect(x2 + n, y2 + n, 144 - (n << 1), h - (n << 1) + 5);
            ++n;
        }
        g.drawImage(GameResources.borderParts[0], x + 10, y + 9, 20);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 2, x + 159, y + 9, 24);
        if (GameCanvas.currentScreen == HangarScreen.getInstance()) {
            g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 6, x + 10, y + 148, 36);
            g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 3, x + 159, y + 148, 40);
            return;
        }
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 6, x + 10, y + 163, 36);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 3, x + 159, y + 163, 40);
    }

    public static void drawBox(Graphics g, int x, int y, int w, int h) {
        g.setColor(34949);
        g.fillRect(x, y, w, h);
        g.setColor(11908790);
        g.drawRect(x, y, w, h);
    }

    public static void drawTiledFrame(Graphics g, int x, int y, int w, int h) {
        int tw = w / 70 + 1;
        int th = h / 47 + 1;
        g.setClip(x, y, w, h);
        int tx = 0;
        while (tx < tw) {
            int ty = 0;
            while (ty < th) {
                g.drawImage(GameResources.borderParts[2], x + tx * 70, y + ty * 47, 0);
                ++ty;
            }
            ++tx;
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int n = 0;
        while (n < 3) {
            g.setColor(GameResources.borderColors[n]);
            g.drawRect(x + n, y + n, w - (n << 1), h - (n << 1));
            ++n;
        }
        g.drawImage(GameResources.borderParts[0], x - 2, y - 2, 0);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 2, x + w - 15, y - 2, 0);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 6, x - 2, y + h - 15, 0);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 3, x + w - 15, y + h - 16, 0);
        g.drawImage(GameResources.borderParts[1], x + w / 2, y - 4, 3);
    }

    // Draws a rectangle with a short highlighted segment travelling along its border at position p.
    public static void drawBorderProgress(Graphics g, int x, int y, int w, int h, int p, int col1, int col2) {
        g.setColor(col1);
        g.drawRect(x, y, w, h);
        g.setColor(col2);
        if (p < w) {
            int sz = 0 + GameResources.fillPhase;
            if (p + sz >= w) {
                sz = w - p;
            }
            g.fillRect(x + p, y, sz, 1);
        } else if (p < w + h) {
            int sz = 0 + GameResources.fillPhase;
            if (p - w + sz >= h) {
                sz = h - (p - w);
            }
            g.fillRect(x + w, y + (p - w), 1, sz);
        } else if (p < (w << 1) + h) {
            int sz = 0 + GameResources.fillPhase;
            if (p - w - h + sz >= w) {
                sz = w - (p - w - h);
            }
            g.fillRect(x + (w - (p - w - h)) - sz, y + h, sz, 1);
        } else if (p < w * h << 1) {
            int sz = 0 + GameResources.fillPhase;
            if (p - (w << 1) - h + sz >= h) {
                sz = h - (p - (w << 1) - h);
            }
            g.fillRect(x, y + (h - (p - (w << 1) - h)) - sz, 1, sz);
        }
        ++GameResources.fillTick;
        if (GameResources.fillTick >= 4) {
            GameResources.fillTick = 0;
        }
    }

    public static void drawHeaderFrame(Graphics g, int x, int y, int w, int h) {
        int tw = w / 70 + 1;
        g.setClip(x, y, w, h);
        int tx = 0;
        while (tx < tw) {
            g.drawImage(GameResources.borderParts[2], x + tx * 70, y, 0);
            ++tx;
        }
        g.setColor(277044);
        g.fillRect(x, y + 25, w, h);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int n = 0;
        while (n < 3) {
            g.setColor(GameResources.borderColors[n]);
            g.drawRect(x + n, y + n, w - (n << 1) - 1, h - (n << 1) - 1);
            g.fillRect(x + 3, y + 25, w - 6, 1);
            ++n;
        }
        g.drawImage(GameResources.borderParts[0], x - 2, y - 2, 0);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 2, x + w + 2, y - 2, 24);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 6, x - 2, y + h + 2, 36);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 3, x + w + 2, y + h + 2, 40);
    }

    public static void drawLabeledPanel(Graphics g, int x, int y, int w, int h, int topOffset, String label, boolean filled, int bottomOffset) {
        int tw = w / 70 + 1;
        g.setClip(x, y, w, h);
        int tx = 0;
        while (tx < tw) {
            g.drawImage(GameResources.borderParts[2], x + tx * 70, y, 0);
            ++tx;
        }
        g.setColor(277044);
        g.fillRect(x, y + 25, w, h);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int n = 0;
        while (n < 3) {
            g.setColor(GameResources.borderColors[n]);
            g.drawRect(x + n, y + n, w - (n << 1) - 1, h - (n << 1) - 1);
            ++n;
        }
        g.fillRect(x + 3, y + 25, w - 6, 1);
        if (!filled) {
            g.fillRect(x + 3, y + 25 + topOffset + bottomOffset, w - 6, 1);
        } else {
            g.fillRect(x + 3, y + 25 + topOffset + bottomOffset, w - 6, 1);
            g.fillRect(x + 3, y + topOffset + bottomOffset - 2, w - 6, 1);
        }
        Fonts.fonts[0].drawString(g, label, x + w / 2, y + 8, 2);
        g.drawImage(GameResources.borderParts[0], x - 2, y - 2, 0);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 2, x + w + 2, y - 2, 24);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 6, x - 2, y + h + 2, 36);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 3, x + w + 2, y + h + 2, 40);
    }

    public static void drawButtonIcon(Graphics gr, int frame, int dx, int dy, int anchor) {
        ImageCache.draw(gr, (short)(frame + 5500), dx, dy, anchor);
    }

    public static void drawHelpIcon(Graphics gr, int frame, int dx, int dy) {
        ImageCache.draw(gr, (short)(frame + 6500), dx, dy, 3);
    }

    public static void drawCloseIcon(Graphics gr, int frame, int dx, int dy) {
        ImageCache.draw(gr, (short)(frame + 6500), dx, dy, 3);
    }

    public static Image createImageFromBytes(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    public static int randomInt(int max) {
        return randomSource.nextInt(max);
    }

    public static int randomPick(int a, int b) {
        if (randomSource.nextInt(2) == 0) {
            return a;
        }
        return b;
    }

    public static String[] getStringTable(int group, int index) {
        try {
            return stringTable3[group][index];
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static short[] getShortTable(int group, int index) {
        try {
            return shortTable3[group][index];
        }
        catch (Exception e) {
            return null;
        }
    }

    public static Image getRibbonImage() {
        if (GameResources.ribbonImage == null) {
            ResourceArchive.open(decodedStrings[111]);
            GameResources.ribbonImage = ResourceArchive.loadImage(decodedStrings[122]);
            ResourceArchive.release();
        }
        return GameResources.ribbonImage;
    }

    public static Image replaceBackgroundColor(Image src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] rgb = new int[w * h];
        src.getRGB(rgb, 0, w, 0, 0, w, h);
        int n = 0;
        while (n < rgb.length) {
            if (rgb[n] == -65315) {
                rgb[n] = 16777215;
            }
            ++n;
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    public static int randomIndex(int n) {
        return randomSource.nextInt(n);
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int approximateDistance(int x1, int y1, int x2, int y2) {
        int xd = x1 - x2;
        int yd = y1 - y2;
        int sum = xd * xd + yd * yd;
        if (sum <= 0) {
            return 0;
        }
        int r = (sum + 1) / 2;
        int prev;
        do {
            prev = r;
            r = r / 2 + sum / (r << 1);
        } while (Math.abs(prev - r) > 1);
        return r;
    }

    public static int randomNonZeroSign() {
        int sign = 0;
        while (sign == 0) {
            sign = randomSource.nextInt() % 3;
        }
        return sign;
    }

    public static int manhattanDistance(int a, int b, int c, int d) {
        return Math.abs(a - b) + Math.abs(c - d);
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 57);
        }
        return chars;
    }

    // XORs each character with a repeating seven-value key.
    private static String decode(char[] chars) {
        int n = chars.length;
        int n2 = 0;
        while (n > n2) {
            char c = chars[n2];
            int key;
            switch (n2 % 7) {
                case 0: {
                    key = 70;
                    break;
                }
                case 1: {
                    key = 127;
                    break;
                }
                case 2: {
                    key = 83;
                    break;
                }
                case 3: {
                    key = 7;
                    break;
                }
                case 4: {
                    key = 52;
                    break;
                }
                case 5: {
                    key = 106;
                    break;
                }
                default: {
                    key = 57;
                }
            }
            chars[n2] = (char)(c ^ key);
            ++n2;
        }
        return new String(chars).intern();
    }

    public static void clears() {
        pendingText = null;
        pendingLabel = null;
        pendingHint = null;
        itemTables = null;
        entityList = null;
        pendingEntities = null;
        levels = null;
        phraseTable = null;
        random = null;
        tabLabels = null;
        frameImages = null;
        panelImage = null;
        logoImage = null;
        menuFrame = null;
        menuIcon = null;
        menuSelector = null;
        softkeyImage = null;
        splashImage = null;
        loadingImage = null;
        titleImage = null;
        tileImages = null;
        cursorImage = null;
        bannerImage = null;
        arrowImage = null;
        scrollImage = null;
        hudImage = null;
        iconSet = null;
        sideIcons = null;
        pageButtons = null;
        emblemImage = null;
        dialogFrame = null;
        tabFrames = null;
        borderParts = null;
        gridImage = null;
        patternImage = null;
        badgeImages = null;
        highlightImage = null;
        cornerMarker = null;
        portraitMarker = null;
        doorMarker = null;
        cursorMarker = null;
        bubbleImage = null;
        ribbonImage = null;
        borderImage = null;
        tileStrip = null;
        panelCornerImage = null;
        progressImage = null;
        touchRowHeight = 0;
        cellGrid = null;
        lookupBytes = null;
        probeState = null;
        unitSlots = null;
        hashCaches = null;
        sideTopPanel = null;
        sideBottomPanel = null;
        sideMiddlePanel = null;
        itemCache = null;
        worldSlots = null;
        borderColors = null;
        fillPhase = 0;
        fillTick = 0;
        defaultLabel = null;
        randomSource = null;
        shortGrid = null;
        labelGrid = null;
        stringTable3 = null;
        shortTable3 = null;
        menuLabels = null;
        byteData = null;
        menuNames = null;
        iconNames = null;
        decodedStrings = null;
        instance = null;
    }

    // ---- what ActorSprite draws an actor with (its "Resources") ----
    public static Image graveImage;
    public static Image graveGlowImage;
    public static Image shadowImage;
    public static Image[] sideImages;
    public static Image teamIcons;
    public static Image emptyIcon;
    public static AnchoredImage badgeAnim;
    /** The swing frames of each weapon slot (5) and action row, loaded on first use. */
    public static WeaponFrames[][] weaponFrames = new WeaponFrames[5][11];

    /** The icon kept for an id, or emptyIcon when there is none. */
    public static Image getIcon(int id) {
        AnimImage entry = ImageCache.get((short) id);
        if (entry != null && entry.image != null) {
            return entry.image;
        }
        if (emptyIcon == null) {
            emptyIcon = ResourceArchive.placeholder();
        }
        return emptyIcon;
    }

    /**
     * Loads the swing frames of a weapon slot and action row from the pack named by them: per
     * direction (4) a frame count, then per frame its region (x, y, width, height) and its offset
     * (x, y), and the image. Left unset when the pack can't be had, so the next use asks again.
     */
    public static void loadWeaponFrames(int slot, byte row) {
        String name = new StringBuffer().append(slot).append(row).toString();
        ResourceArchive.open(name);
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(ResourceArchive.instance.getBytes(name)));
            WeaponFrames frames = new WeaponFrames();
            frames.srcX = new short[4][];
            frames.srcY = new short[4][];
            frames.widths = new short[4][];
            frames.heights = new short[4][];
            frames.offX = new short[4][];
            frames.offY = new short[4][];
            for (int d = 0; d < 4; d++) {
                int n = in.readByte();
                frames.srcX[d] = new short[n];
                frames.srcY[d] = new short[n];
                frames.widths[d] = new short[n];
                frames.heights[d] = new short[n];
                frames.offX[d] = new short[n];
                frames.offY[d] = new short[n];
                for (int i = 0; i < n; i++) {
                    frames.srcX[d][i] = (short) in.readUnsignedByte();
                    frames.srcY[d][i] = (short) in.readUnsignedByte();
                    frames.widths[d][i] = (short) in.readUnsignedByte();
                    frames.heights[d][i] = (short) in.readUnsignedByte();
                    frames.offX[d][i] = in.readByte();
                    frames.offY[d][i] = in.readByte();
                }
            }
            frames.image = ResourceArchive.loadImage(name);
            weaponFrames[slot][row] = frames;
        } catch (Exception e) {
        }
        ResourceArchive.release();
    }

    // ---- what the item panels (PageScreen, GridMenuScreen) draw with ----
    // their images are hidden in the archives by name, so each is the blank placeholder
    /** The 18x18 frame of one cell of the item grids. */
    public static Image slotImage = ResourceArchive.placeholder();
    /** A socket of a piece of equipment, drawn in its detail. */
    public static Image socketImage = slotImage;
    /** The equipment panel [0] and the attribute panel [1] of the item panel. */
    public static Image[] panelFrames = {slotImage, slotImage};
    /** The icon of each socket stat (StatValue id - 10). */
    public static byte[] effectIcons;
    /** The name of each country (ItemType.countryId), from the server's tables. */
    public static String[] countryNames;
    /** The label of an empty consumable slot. */
    public static String emptyLabel;

    /** The options of an NPC's option menu (hidden texts). */
    public static String[] optionNames = {"", "", "", "", "", ""};
    /** The names shown for picked-up goods of the higher and the lower tiers (hidden texts). */
    public static String highTierName = "";
    public static String lowTierName = "";
    /** The map change the world asked for: the map, its data and what runs once it is loaded. */
    public static Request pendingRequest = new Request();
}
