package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class ImageAssets {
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
    public static UnitSlot[] unitSlots;
    public static Vector hashCaches;
    private static SidePanel sideTopPanel;
    private static SidePanel sideBottomPanel;
    private static SidePanel sideMiddlePanel;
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
        ResourceLoader.open(strings[50]);
        cursorMarker = new AnchoredImage(ResourceLoader.loadImage(strings[47]), 10, 10);
        borderImage = ResourceLoader.loadImage(strings[14]);
        highlightImage = ResourceLoader.loadImage(strings[23]);
        emblemImage = ResourceLoader.loadImage(strings[159]);
        gridImage = ResourceLoader.loadImage(strings[20]);
        tileStrip = ResourceLoader.loadImage(strings[146]);
        HudLayout.anchoredIcons = AnchoredImage.load(strings[201], 11, 9);
        buildTiledBackground();
        borderParts = new Image[3];
        for (int n = 0; n < 3; n++) {
            borderParts[n] = ResourceLoader.loadImage(decodedStrings[67].concat(String.valueOf(n)));
        }
        if (((Canvas) GameCanvas.instance).hasPointerEvents()) {
            softkeyImage = ResourceLoader.loadImage(decodedStrings[83]);
            touchRowHeight = 30;
        } else {
            softkeyImage = ResourceLoader.loadImage(decodedStrings[127]);
            touchRowHeight = 20;
        }
        panelCornerImage = ResourceLoader.loadImage(strings[96]);
        arrowImage = ResourceLoader.loadImage(strings[48]);
        scrollImage = ResourceLoader.loadImage(strings[90]);
        ResourceLoader.loadImage(strings[194]);
        panelImage = ResourceLoader.loadImage(strings[163]);
        bannerImage = ResourceLoader.loadImage(strings[74]);
        pageButtons = new Image[2];
        for (int n = 0; n < pageButtons.length; n++) {
            pageButtons[n] = ResourceLoader.loadImage(decodedStrings[92].concat(String.valueOf(n)));
        }
        ThemeImages.headerImage = ResourceLoader.loadImage("");
        ThemeImages.footerImage = ResourceLoader.loadImage(strings[99]);
        WidgetInit.init();
        cornerMarker = new AnchoredImage(ResourceLoader.loadImage(strings[17]), 14, 15);
        doorMarker = new AnchoredImage(ResourceLoader.loadImage(strings[33]), 10, 10);
        FontRenderer.init();
        ResourceLoader.close();
        ResourceLoader.open(strings[49]);
        cursorImage = ResourceLoader.loadImage(strings[61]);
        ResourceLoader.close();
        ResourceLoader.open(strings[139]);
        iconSet[0] = ResourceLoader.loadImage(strings[140]);
        iconSet[1] = ResourceLoader.loadImage(strings[183]);
        iconSet[2] = ResourceLoader.loadImage(strings[162]);
        ResourceLoader.close();
        ResourceLoader.open(strings[51]);
        progressImage = ResourceLoader.loadImage(strings[103]);
        ResourceLoader.close();
        ResourceLoader.open(strings[115]);
        badgeImages[0] = ResourceLoader.loadImage(strings[38]);
        badgeImages[1] = ResourceLoader.loadImage(strings[91]);
        ResourceLoader.close();
        try {
            if (titleImage == null) {
                titleImage = Image.createImage(strings[182]);
            }
            if (splashImage == null) {
                splashImage = Image.createImage(decodedStrings[64]);
            }
            loadingImage = Image.createImage(decodedStrings[119]);
        } catch (Exception e) {
            new StringBuffer(decodedStrings[169]).append(e.toString());
        }
        try {
            hudImage = Image.createImage(strings[31]);
            PlayerState.hudLeft = Image.createImage(strings[22]);
            PlayerState.hudRight = Image.createImage(strings[191]);
            (PlayerState.hudIcons = new Image[2])[0] = Image.createImage(strings[39]);
            PlayerState.hudIcons[1] = Image.createImage(strings[46]);
        } catch (Exception e) {
        }
        cellGrid = new TerrainCell[5][3];
        lookupBytes = new byte[]{};
        probeState = new ProbeState();
        new Hashtable();
        unitSlots = new UnitSlot[115];
        hashCaches = new Vector();
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        itemCache = new Hashtable();
        worldSlots = new WorldSlot[ItemCatalog.levelCap];
        borderColors = new int[]{};
        fillPhase = 6;
        defaultLabel = strings[154];
        randomSource = new Random();
        menuNames = new String[]{strings[109], strings[27], strings[25], strings[94], strings[170], strings[93], strings[7], strings[145],
                strings[28], strings[166], strings[164], strings[110], strings[63], strings[82], strings[160], strings[52], strings[79]};
        iconNames = new String[]{strings[185], strings[202], strings[134], strings[45], strings[84], ""};
    }

    public static String getText(int index) {
        String string = "";
        try {
            string = ImageAssets.phraseTable[index][PlayerState.toIndex(random.nextInt(ImageAssets.phraseTable[index].length))];
        }
        catch (Exception e) {
        }
        return string;
    }

    public static void buildTiledBackground() {
        int w = GameCanvas.screenWidth / 2 + 1;
        Image out = Image.createImage(GameCanvas.screenWidth, ImageAssets.tileStrip.getHeight());
        ImageAssets.patternImage = out;
        Graphics g = out.getGraphics();
        int n = 0;
        while (n < w) {
            g.drawImage(ImageAssets.tileStrip, n << 1, 0, 0);
            ++n;
        }
    }

    public static void loadCursorArchive(byte[] data) {
        ResourceLoader.openData(data);
        ImageAssets.cursorImage = ResourceLoader.loadImage(decodedStrings[180]);
        ResourceLoader.close();
    }

    public static void loadMenuImages() {
        if (ImageAssets.menuFrame != null) {
            return;
        }
        ResourceLoader.open(decodedStrings[111]);
        ImageAssets.menuFrame = ResourceLoader.loadImage(decodedStrings[188]);
        ImageAssets.menuIcon = ResourceLoader.loadImage(decodedStrings[128]);
        ImageAssets.menuSelector = ResourceLoader.loadImage(decodedStrings[181]);
        PlayerState.rankIcons = new Image[2];
        int n = 0;
        while (n < 2) {
            PlayerState.rankIcons[n] = ResourceLoader.loadImage(new StringBuffer(decodedStrings[21]).append(n + 1).toString());
            ++n;
        }
        if (PlayerState.starImage == null) {
            PlayerState.starImage = ResourceLoader.loadImage(decodedStrings[30]);
        }
        if (PlayerState.starEmptyImage == null) {
            PlayerState.starEmptyImage = ResourceLoader.loadImage(decodedStrings[197]);
        }
        BackgroundImages.image = ResourceLoader.loadImage(decodedStrings[151]);
        ItemCatalog.iconSheet = ResourceLoader.loadImage(decodedStrings[44]);
        ItemCatalog.markerSheet = ResourceLoader.loadImage(decodedStrings[123]);
        ImageAssets.frameImages = new Image[2];
        n = 0;
        while (n < 2) {
            ImageAssets.frameImages[n] = ResourceLoader.loadImage(decodedStrings[34] + n);
            ++n;
        }
        ImageAssets.dialogFrame = ResourceLoader.loadImage(decodedStrings[186]);
        if (ImageAssets.tabFrames == null) {
            ImageAssets.tabFrames = new Image[2];
        }
        n = 0;
        while (n < 2) {
            ImageAssets.tabFrames[n] = ResourceLoader.loadImage(decodedStrings[77] + n);
            ++n;
        }
        ResourceLoader.close();
    }

    public static EntityRecord findEntity(short id) {
        int n = 0;
        while (n < ImageAssets.entityList.size()) {
            EntityRecord entity;
            if ((entity = (EntityRecord)ImageAssets.entityList.elementAt(n)).id == id) {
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
        ItemType type = ((ItemType[])ImageAssets.itemTables.elementAt(0))[typeIndex];
        stats[0] = type.stats[0];
        int n = 1;
        while (n < 4) {
            stats[n] = (short)(type.stats[n] + (Item.isInRange(rangeValue) ? 0 : type.stats[n] * ImageAssets.lookupBytes[bonusIndex] / 100));
            ++n;
        }
        int n3 = 4;
        while (n3 < 10) {
            stats[n3] = type.stats[n3];
            ++n3;
        }
        return stats;
    }

    public static ItemType findItemByCode(int code) {
        ItemType[] types = (ItemType[])ImageAssets.itemTables.elementAt(0);
        int n = 0;
        while (n < types.length) {
            if (types[n] != null && types[n].code == code) {
                return types[n];
            }
            ++n;
        }
        return null;
    }

    public static EntityRecord findPendingEntity(short id) {
        int n = 0;
        while (n < ImageAssets.pendingEntities.size()) {
            EntityRecord entity;
            if ((entity = (EntityRecord)ImageAssets.pendingEntities.elementAt(n)).id == id) {
                return entity;
            }
            ++n;
        }
        return null;
    }

    public static Level currentLevel() {
        if (LevelState.levelIndex >= 0) {
            return levels[LevelState.levelIndex];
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
        while (m < ItemCatalog.cellCache.length) {
            int n = 0;
            while (n < ItemCatalog.cellCache[m].length) {
                int n2 = 0;
                while (n2 < ItemCatalog.cellCache[m][n].length) {
                    ItemCatalog.cellCache[m][n][n2] = null;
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
        if (ItemCatalog.cellCache[depth][row][col] == null) {
            ProbeState coord = probeState;
            if (coord.pendingDepth == -1 && coord.pendingRow == -1) {
                coord.pendingDepth = depth;
                coord.pendingRow = row;
                coord.pendingColumn = col;
            }
        }
        return ItemCatalog.cellCache[depth][row][col];
    }

    public static Image getSideIcon(int index) {
        if (index < ImageAssets.sideIcons.length - 1) {
            if (ImageAssets.sideIcons[index] == null && ImageAssets.sideIcons[index] == null && probeState.pendingSideIcon == -1) {
                probeState.pendingSideIcon = index;
            }
            Image image;
            if ((image = ImageAssets.sideIcons[index]) != null) {
                return image;
            }
        }
        ImageEntry entry;
        if ((entry = ImageBank.find((short)(index + 10000))) != null && entry.image != null) {
            return entry.image;
        }
        return null;
    }

    public static Image getTileImage(int index) {
        if (index <= ImageAssets.tileImages.length - 1) {
            if (ImageAssets.tileImages[index] == null && probeState.pendingTile == -1) {
                probeState.pendingTile = index;
            }
            Image image;
            if ((image = ImageAssets.tileImages[index]) != null) {
                return image;
            }
        }
        ImageEntry entry;
        if ((entry = ImageBank.find((short)(index + 9000))) != null && entry.image != null) {
            return entry.image;
        }
        return null;
    }

    public static void loadSideIcon(int index) {
        ResourceLoader.open(decodedStrings[89]);
        try {
            if (index == 7) {
                ImageAssets.sideIcons[index] = Image.createImage(decodedStrings[43]);
            } else if (index == 8) {
                ImageAssets.sideIcons[index] = Image.createImage(decodedStrings[76]);
            } else if (index == 9) {
                ImageAssets.sideIcons[index] = Image.createImage(decodedStrings[70]);
            } else if (index == 10) {
                ImageAssets.sideIcons[10] = Image.createImage(decodedStrings[165]);
            } else if (index == 11) {
                ImageAssets.sideIcons[11] = Image.createImage(decodedStrings[32]);
            } else if (index == 12) {
                ImageAssets.sideIcons[12] = Image.createImage(decodedStrings[72]);
            } else if (index == 13) {
                ImageAssets.sideIcons[index] = Image.createImage(decodedStrings[112]);
            } else if (index == 14) {
                ImageAssets.sideIcons[index] = Image.createImage(decodedStrings[69]);
            }
        }
        catch (Exception e) {
        }
        ResourceLoader.close();
    }

    public static void drawTile(Graphics g, int id, int srcY, int w, int h, int x, int y, int anchor) {
        try {
            Image image = ImageAssets.getTileImage(id);
            if (image == null) return;
            g.drawRegion(image, 0, srcY, w, h, 0, x, y, anchor);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    public static Image getMarkerImage(int index) {
        ImageEntry entry;
        if ((entry = ImageBank.find((short)(index + 9000))) != null && entry.image != null) {
            if (index == 32) {
                portraitMarker = new AnchoredImage(entry.image, 12, 13);
            }
            return entry.image;
        }
        return null;
    }

    public static void loadTileImages(int tab) {
        ResourceLoader.open(decodedStrings[157]);
        if (tab < 25 || tab > 33) {
            try {
                ImageAssets.tileImages[tab] = ResourceLoader.loadImage("".concat(String.valueOf(tab)));
            }
            catch (Exception e) {
            }
        }
        if (ImageAssets.tileImages[26] == null) {
            ImageAssets.tileImages[25] = ResourceLoader.loadImage(decodedStrings[97]);
            ImageAssets.tileImages[26] = ResourceLoader.loadImage(decodedStrings[41]);
            ImageAssets.tileImages[27] = Image.createImage(ImageAssets.tileImages[25]);
            ImageAssets.tileImages[28] = ResourceLoader.loadImage(decodedStrings[176]);
            ImageAssets.tileImages[29] = ResourceLoader.loadImage(decodedStrings[193]);
            ImageAssets.tileImages[30] = ResourceLoader.loadImage(decodedStrings[18]);
            ImageAssets.tileImages[31] = ResourceLoader.loadImage(decodedStrings[6]);
            ImageAssets.tileImages[32] = ResourceLoader.loadImage(decodedStrings[15]);
            ImageAssets.tileImages[33] = ResourceLoader.loadImage(decodedStrings[71]);
            ImageAssets.tileImages[41] = Image.createImage(decodedStrings[121]);
            ImageAssets.tileImages[42] = Image.createImage(decodedStrings[56]);
            ImageAssets.tileImages[43] = Image.createImage(decodedStrings[58]);
            ImageAssets.tileImages[44] = Image.createImage(decodedStrings[172]);
            ImageAssets.tileImages[45] = Image.createImage(decodedStrings[124]);
            ImageAssets.tileImages[46] = Image.createImage(decodedStrings[198]);
            ImageAssets.tileImages[47] = Image.createImage(decodedStrings[126]);
            ImageAssets.tileImages[48] = Image.createImage(decodedStrings[171]);
            ImageAssets.tileImages[49] = Image.createImage(decodedStrings[199]);
            ImageAssets.tileImages[50] = Image.createImage(decodedStrings[0]);
            ImageAssets.tileImages[51] = Image.createImage(decodedStrings[118]);
            ImageAssets.tileImages[52] = Image.createImage(decodedStrings[9]);
            ImageAssets.tileImages[53] = Image.createImage(decodedStrings[147]);
            ImageAssets.tileImages[54] = Image.createImage(decodedStrings[175]);
            ImageAssets.tileImages[55] = Image.createImage(decodedStrings[59]);
            ImageAssets.tileImages[63] = Image.createImage(decodedStrings[200]);
            ImageAssets.tileImages[64] = Image.createImage(decodedStrings[29]);
            ImageAssets.tileImages[65] = Image.createImage(decodedStrings[5]);
            portraitMarker = new AnchoredImage(ImageAssets.tileImages[32], 12, 13);
        }
        ResourceLoader.close();
    }

    public static void loadCell(int depth, int row, int col) {
        String[] folder = new String[]{decodedStrings[131], decodedStrings[102], decodedStrings[101], decodedStrings[142], decodedStrings[65]};
        ResourceLoader.open(new StringBuffer(decodedStrings[57]).append(folder[depth]).append("").append(row).toString());
        ItemCatalog.cellCache[depth][row][col] = new CellData();
        try {
            byte[] head = ResourceLoader.current.readBytes(new StringBuffer(String.valueOf(col)).append(decodedStrings[53]).toString());
            byte[] tail = ResourceLoader.current.readBytes(decodedStrings[144]);
            ItemCatalog.cellCache[depth][row][col].image = ImageAssets.concatImage(head, tail);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        ResourceLoader.close();
    }

    public static TerrainCell loadTerrainCell(int kind, int variant) {
        try {
            ImageAssets.cellGrid[kind][variant] = new TerrainCell();
            int n = kind;
            int n2 = variant;
            // several kinds share the same variant files
            if (n == 3 || n == 4 || n == 2 && n2 == 1) {
                n2 = 0;
            } else if ((n == 0 || n == 1) && n2 == 2) {
                n2 = 1;
            }
            ResourceLoader resourceLoader = new ResourceLoader(new StringBuffer(decodedStrings[12]).append(n).append(decodedStrings[187]).toString(), null);
            ImageAssets.cellGrid[kind][variant].tileData = resourceLoader.loadData(new StringBuffer().append(n2).append(decodedStrings[178]).toString());
            InputStream stream;
            if ((stream = resourceLoader.openStream(new StringBuffer(String.valueOf(n2)).append(decodedStrings[75]).toString())) != null) {
                int n3 = 0;
                while (n3 < 4) {
                    int n4 = 0;
                    while (n4 < 8) {
                        ImageAssets.cellGrid[kind][variant].kinds[n3][n4] = stream.read();
                        ImageAssets.cellGrid[kind][variant].variants[n3][n4] = stream.read();
                        ImageAssets.cellGrid[kind][variant].offsetX[n3][n4] = ImageAssets.readByte(stream);
                        ImageAssets.cellGrid[kind][variant].offsetY[n3][n4] = ImageAssets.readByte(stream);
                        ImageAssets.cellGrid[kind][variant].spans[n3][n4] = stream.read();
                        ImageAssets.cellGrid[kind][variant].layers[n3][n4] = stream.read();
                        ++n4;
                    }
                    ++n3;
                }
            }
            ResourceLoader.close();
        }
        catch (IOException e) {
            ImageAssets.cellGrid[kind][variant] = null;
        }
        return ImageAssets.cellGrid[kind][variant];
    }

    public static void clearSecondaryImage() {
        ImageAssets.ribbonImage = null;
    }

    public static void fillUnitSlot(int index, byte[] src) {
        UnitSlot slot = unitSlots[index];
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
        ImageAssets.clearUnitSlots();
        itemCache.clear();
    }

    public static SidePanel getPanel(int cat, int id) {
        Hashtable cache;
        SidePanel panel;
        if ((panel = (SidePanel)(cache = (Hashtable)hashCaches.elementAt(cat)).get(new StringBuffer().append(id).toString())) == null) {
            panel = new SidePanel(cat, id);
            panel.requestedAt = (int)(System.currentTimeMillis() / 1000);
            if (panel.content == null) {
                Network.getInstance().requestPanel(-1, cat, id);
            }
            cache.put(new StringBuffer().append(id).toString(), panel);
        }
        // retry the request once 15 seconds have passed without content
        if (panel.content == null && System.currentTimeMillis() / 1000 - (long)panel.requestedAt == 15) {
            Network.getInstance().requestPanel(-1, cat, id);
            panel.requestedAt = (int)(System.currentTimeMillis() / 1000);
        }
        panel.lastUsed = (int)(System.currentTimeMillis() / 1000);
        return panel;
    }

    public static void drawPanel(Graphics g, int x, int y, int alpha, int cat) {
        if (cat == 1 && ImageAssets.sideTopPanel != null) {
            ImageAssets.sideTopPanel.draw(g, x, cat, y, alpha);
        }
        if (cat == 0 && ImageAssets.sideBottomPanel != null) {
            ImageAssets.sideBottomPanel.draw(g, x, cat, y, alpha);
        }
        if (cat == 2 && ImageAssets.sideMiddlePanel != null) {
            ImageAssets.sideMiddlePanel.draw(g, x, cat, y, alpha);
        }
    }

    public static void loadPanels() {
        if (ImageAssets.sideTopPanel == null) {
            ImageAssets.sideTopPanel = ImageAssets.getPanel(1, 54);
        }
        if (ImageAssets.sideBottomPanel == null) {
            ImageAssets.sideBottomPanel = ImageAssets.getPanel(0, 54);
        }
        if (ImageAssets.sideMiddlePanel == null) {
            ImageAssets.sideMiddlePanel = ImageAssets.getPanel(2, 27);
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
        if ((record = ImageAssets.getItemRecord(id)) != null) {
            if (record.image != null) {
                return record.image.getHeight();
            }
            return 0;
        }
        return 0;
    }

    public static int getItemWidth(int id) {
        ItemRecord record;
        if ((record = ImageAssets.getItemRecord(id)) != null) {
            if (record.image != null) {
                return record.image.getWidth();
            }
            return 0;
        }
        return 0;
    }

    public static int getItemGroup(int id) {
        ItemRecord record;
        if ((record = ImageAssets.getItemRecord(id)) != null) {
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
        if (ImageAssets.logoImage == null) {
            try {
                InputStream stream;
                byte[] bytes;
                if (level > 200) {
                    try {
                        ImageAssets.logoImage = Image.createImage(decodedStrings[108]);
                    }
                    catch (Exception e) {
                        ImageAssets.logoImage = Image.createImage(bytes = ByteUtil.decode(GameCanvas.logoSources[1]), 0, bytes.length);
                    }
                    stream = "".getClass().getResourceAsStream(decodedStrings[42]);
                    ImageAssets.bubbleImage = Image.createImage(decodedStrings[189]);
                } else if (level < 110) {
                    ImageAssets.logoImage = Image.createImage(decodedStrings[105]);
                    stream = "".getClass().getResourceAsStream(decodedStrings[129]);
                    ImageAssets.bubbleImage = Image.createImage(decodedStrings[138]);
                } else {
                    try {
                        ImageAssets.logoImage = Image.createImage(decodedStrings[2]);
                    }
                    catch (Exception e) {
                        ImageAssets.logoImage = Image.createImage(bytes = ByteUtil.decode(GameCanvas.logoSources[0]), 0, bytes.length);
                    }
                    stream = "".getClass().getResourceAsStream(decodedStrings[125]);
                    ImageAssets.bubbleImage = Image.createImage(decodedStrings[107]);
                }
                try {
                    LevelState.rawData = null;
                    LevelState.rawData = new int[stream.available()];
                    int n = 0;
                    while (n < LevelState.rawData.length) {
                        LevelState.rawData[n] = stream.read();
                        ++n;
                    }
                }
                catch (Exception e) {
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
        g.drawImage(ImageAssets.borderParts[2], x + 15, top, 20);
        g.drawImage(ImageAssets.borderParts[2], x + 85, top, 20);
        g.drawImage(ImageAssets.borderParts[2], x + 15, top + 46, 20);
        g.drawImage(ImageAssets.borderParts[2], x + 85, top + 46, 20);
        if (GameCanvas.currentScreen == ScreenModes.getInstance()) {
            g.drawImage(ImageAssets.borderParts[2], x + 15, top + 92 - 10, 20);
            g.drawImage(ImageAssets.borderParts[2], x + 85, top + 92 - 10, 20);
        } else {
            g.drawImage(ImageAssets.borderParts[2], x + 15, top + 92, 20);
            g.drawImage(ImageAssets.borderParts[2], x + 85, top + 92, 20);
            g.drawImage(ImageAssets.borderParts[2], x + 15, top + 92 + 5, 20);
            g.drawImage(ImageAssets.borderParts[2], x + 85, top + 92 + 5, 20);
        }
        int x2 = x + 12;
        int y2 = y + 11;
        int h = 144;
        if (GameCanvas.currentScreen == ScreenModes.getInstance()) {
            h = 129;
        }
        int n = 0;
        while (n < 3) {
            g.setColor(ImageAssets.borderColors[n]);
            g.drawRect(x2 + n, y2 + n, 144 - (n << 1), h - (n << 1) + 5);
            ++n;
        }
        g.drawImage(ImageAssets.borderParts[0], x + 10, y + 9, 20);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 2, x + 159, y + 9, 24);
        if (GameCanvas.currentScreen == ScreenModes.getInstance()) {
            g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 6, x + 10, y + 148, 36);
            g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 3, x + 159, y + 148, 40);
            return;
        }
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 6, x + 10, y + 163, 36);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 3, x + 159, y + 163, 40);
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
                g.drawImage(ImageAssets.borderParts[2], x + tx * 70, y + ty * 47, 0);
                ++ty;
            }
            ++tx;
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int n = 0;
        while (n < 3) {
            g.setColor(ImageAssets.borderColors[n]);
            g.drawRect(x + n, y + n, w - (n << 1), h - (n << 1));
            ++n;
        }
        g.drawImage(ImageAssets.borderParts[0], x - 2, y - 2, 0);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 2, x + w - 15, y - 2, 0);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 6, x - 2, y + h - 15, 0);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 3, x + w - 15, y + h - 16, 0);
        g.drawImage(ImageAssets.borderParts[1], x + w / 2, y - 4, 3);
    }

    // Draws a rectangle with a short highlighted segment travelling along its border at position p.
    public static void drawBorderProgress(Graphics g, int x, int y, int w, int h, int p, int col1, int col2) {
        g.setColor(col1);
        g.drawRect(x, y, w, h);
        g.setColor(col2);
        if (p < w) {
            int sz = 0 + ImageAssets.fillPhase;
            if (p + sz >= w) {
                sz = w - p;
            }
            g.fillRect(x + p, y, sz, 1);
        } else if (p < w + h) {
            int sz = 0 + ImageAssets.fillPhase;
            if (p - w + sz >= h) {
                sz = h - (p - w);
            }
            g.fillRect(x + w, y + (p - w), 1, sz);
        } else if (p < (w << 1) + h) {
            int sz = 0 + ImageAssets.fillPhase;
            if (p - w - h + sz >= w) {
                sz = w - (p - w - h);
            }
            g.fillRect(x + (w - (p - w - h)) - sz, y + h, sz, 1);
        } else if (p < w * h << 1) {
            int sz = 0 + ImageAssets.fillPhase;
            if (p - (w << 1) - h + sz >= h) {
                sz = h - (p - (w << 1) - h);
            }
            g.fillRect(x, y + (h - (p - (w << 1) - h)) - sz, 1, sz);
        }
        ++ImageAssets.fillTick;
        if (ImageAssets.fillTick >= 4) {
            ImageAssets.fillTick = 0;
        }
    }

    public static void drawHeaderFrame(Graphics g, int x, int y, int w, int h) {
        int tw = w / 70 + 1;
        g.setClip(x, y, w, h);
        int tx = 0;
        while (tx < tw) {
            g.drawImage(ImageAssets.borderParts[2], x + tx * 70, y, 0);
            ++tx;
        }
        g.setColor(277044);
        g.fillRect(x, y + 25, w, h);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int n = 0;
        while (n < 3) {
            g.setColor(ImageAssets.borderColors[n]);
            g.drawRect(x + n, y + n, w - (n << 1) - 1, h - (n << 1) - 1);
            g.fillRect(x + 3, y + 25, w - 6, 1);
            ++n;
        }
        g.drawImage(ImageAssets.borderParts[0], x - 2, y - 2, 0);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 2, x + w + 2, y - 2, 24);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 6, x - 2, y + h + 2, 36);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 3, x + w + 2, y + h + 2, 40);
    }

    public static void drawLabeledPanel(Graphics g, int x, int y, int w, int h, int topOffset, String label, boolean filled, int bottomOffset) {
        int tw = w / 70 + 1;
        g.setClip(x, y, w, h);
        int tx = 0;
        while (tx < tw) {
            g.drawImage(ImageAssets.borderParts[2], x + tx * 70, y, 0);
            ++tx;
        }
        g.setColor(277044);
        g.fillRect(x, y + 25, w, h);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int n = 0;
        while (n < 3) {
            g.setColor(ImageAssets.borderColors[n]);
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
        FontRenderer.fonts[0].drawString(g, label, x + w / 2, y + 8, 2);
        g.drawImage(ImageAssets.borderParts[0], x - 2, y - 2, 0);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 2, x + w + 2, y - 2, 24);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 6, x - 2, y + h + 2, 36);
        g.drawRegion(ImageAssets.borderParts[0], 0, 0, 18, 19, 3, x + w + 2, y + h + 2, 40);
    }

    public static void drawButtonIcon(Graphics gr, int frame, int dx, int dy, int anchor) {
        ImageBank.draw(gr, (short)(frame + 5500), dx, dy, anchor);
    }

    public static void drawHelpIcon(Graphics gr, int frame, int dx, int dy) {
        ImageBank.draw(gr, (short)(frame + 6500), dx, dy, 3);
    }

    public static void drawCloseIcon(Graphics gr, int frame, int dx, int dy) {
        ImageBank.draw(gr, (short)(frame + 6500), dx, dy, 3);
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
        if (ImageAssets.ribbonImage == null) {
            ResourceLoader.open(decodedStrings[111]);
            ImageAssets.ribbonImage = ResourceLoader.loadImage(decodedStrings[122]);
            ResourceLoader.close();
        }
        return ImageAssets.ribbonImage;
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
    }
}
