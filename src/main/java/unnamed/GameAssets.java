/*
 * Holds the game's shared assets and helpers as static state, filled once when the class loads and
 * emptied again by clears. cinitclone first XOR-decodes a table of strings into allTexts; every
 * resource name comes from that table, so the table must be built before any loading starts. It
 * then loads images inside ResourceLoader.openPack/closePack brackets. Tile images, block images,
 * tile chunks, unit frame tables, HUD bars and rating icons are loaded or created on demand into
 * caches. The tile, block and chunk lookups record their first miss in cacheStats, and the
 * matching load* methods fill those slots. The remaining methods draw bordered panels from
 * cornerFrames and pathColors, or give random numbers and distances.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class GameResources
{

    public static String pendingTitle;
    public static String pendingSubtitle;
    public static String pendingFooter;
    /**
     * Element 0 is read as a UnitStats[] by unitStats and findUnitStats.
     */
    public static Vector mapLayers;
    public static Vector itemList;
    public static Vector itemListAlt;
    public static MonsterType[] monsterTypes;
    /**
     * Holds 32 groups of alternative strings; pickRandomText returns one entry of a group at
     * random.
     */
    private static String[][] textTable;
    /**
     * Time-seeded generator used only by pickRandomText; the other random helpers use the separate
     * random field.
     */
    private static Random rng;

    public static String[] menuLabels;

    public static Image[] iconFrames;
    public static Image logoImage;
    public static Image backgroundImage;
    public static Image menuBackImage;
    public static Image menuButtonImage;
    public static Image menuPanelImage;
    public static Image touchHintImage;

    public static Image splashImage;
    public static Image bannerImage;
    public static Image introImage;
    /**
     * Has 66 slots indexed by tile number; getTileImage falls back to ResourceCache for indices
     * past the end.
     */
    private static Image[] tileImageCache;

    public static Image blobImage;
    public static Image cursorImage;
    public static Image frameImage;
    public static Image borderImage;
    public static Image decorImage;

    public static Image[] buttonFrames;
    /**
     * Has 18 slots filled by loadBlockImage; getBlockImage falls back to ResourceCache ids offset
     * by 10000.
     */
    private static Image[] blockImageCache;
    public static Image[] panelFrames;
    public static Image coinImage;
    public static Image heartImage;
    public static Image[] selectFrames;
    public static Image[] cornerFrames;

    public static Image stripeImage;
    public static Image scratchImage;
    public static Image[] arrowFrames;
    public static Image keyImage;

    public static FrameSprite mediumSprite;
    public static FrameSprite iconSprite;
    public static FrameSprite tinySprite;
    public static FrameSprite smallSprite;

    public static Image overlayImage;
    private static Image menuOverlayImage;
    public static Image panelImage;
    private static Image tileStripe;
    public static Image gridImage;
    public static Image titleImage;

    /**
     * Set to 30 on pointer-capable devices and 20 otherwise, alongside the matching
     * touchHintImage.
     */
    public static int touchSpacing;

    /**
     * Indexed [type][variant], 5 by 3, and filled by loadUnitCache.
     */
    public static UnitCache[][] unitCache;
    public static byte[] emptyBytes;
    /**
     * Records the first tile, block and chunk index found empty; a field is treated as unset while
     * it is -1.
     */
    public static CacheStats cacheStats;

    public static PlayerSlot[] playerSlots;
    /**
     * Holds five Hashtables, one per HudBar type, each mapping the decimal index string to its
     * HudBar.
     */
    public static Vector hashtableList;

    /**
     * Maps the decimal string of an id to its RatingIcon, created on first request.
     */
    private static Hashtable ratingCache;
    public static StageInfo[] stageInfos;
    public static int[] pathColors;
    /**
     * Length in pixels of the moving marker that drawMarchingBorder draws; cinitclone sets it to
     * 6.
     */
    private static int shakeOffset;
    /**
     * Counts 0 to 3 and wraps, advanced once per drawMarchingBorder call.
     */
    private static int borderTick;
    public static String baseUrl;

    /**
     * Unseeded generator behind randomBetween, randomInt, nextRandom, pickEither and
     * randomNonZero.
     */
    private static Random random;
    public static short[][] valueTable;
    public static String[][] textGroups;
    public static String[][][] dialogTexts;
    public static short[][][] dialogValues;

    public static String[] stringList;
    public static byte[] flagBytes;

    public static String[] menuNames;
    public static String[] optionNames;
    /**
     * Decoded string table built by cinitclone; resource names and labels are read from it by
     * index.
     */
    private static String[] allTexts;

    /**
     * Runs at class load, so all the loading below happens the first time any member of the class
     * is touched.
     */
    static
    {
        Static.regClass(293);
        cinitclone();
    }

    /**
     * Runs in a fixed order: decode the strings, build tables and arrays, load the images from
     * packs, then create the runtime collections. Image names are looked up in textArr/allTexts,
     * so the decode step must finish first.
     */
    public static void cinitclone()
    {
        // --- 1. Decode the embedded text table (two encoded parts) ---
        String encoded = "";
        // The table has 203 entries, all preset to empty so that slots the decode loop does not
        // reach are never null.
        String[] textArr = new String[203];
        int arrIdx = 0;
        int xorPos = -1;
        // The second part uses the same chunk format but a first-chunk length of 9 instead of 36.
        int xorStep = encoded.length();
        int xorKey = 36;
        boolean secondPart = false;
        for (int i = 0; i < textArr.length; i++) textArr[i] = "";
        // Chunk format: the first chunk has the fixed length held in xorKey, and each later chunk
        // is preceded by one character whose code is its length. The increment at the top of the
        // loop steps past that length character.
        while (xorStep > 0)
        {
            xorPos++;
            String raw = encoded.substring(xorPos, xorPos + xorKey);
            textArr[arrIdx++] = decodeString(decodeChars(raw));
            xorPos += xorKey;
            if (xorPos < xorStep)
            {
                // Reads the next chunk's length from the character after the current chunk; the
                // next pass skips it with xorPos++.
                xorKey = encoded.charAt(xorPos);
                continue;
            }
            // Once both parts are consumed the loop ends; after the first part, the state resets
            // and the second part is read into the same array after the first part's entries.
            if (secondPart)
                break;
            encoded = "";
            xorStep = "".length();
            xorKey = 9;
            xorPos = -1;
            secondPart = true;
        }
        allTexts = textArr;

        // --- 2. Initialize tables & collections ---
        pendingTitle = "";
        pendingSubtitle = "";
        pendingFooter = "";

        mapLayers = new Vector();
        itemList = new Vector();
        itemListAlt = new Vector();

        // Groups hold one or three alternatives. Groups 12 to 20 all point at the same string.
        textTable = new String[32][];
        textTable[0] = new String[]
            {
                textArr[29]
            };

        textTable[1] = new String[]
            {
                textArr[159], textArr[149], textArr[42]
            };

        textTable[2] = new String[]
            {
                textArr[77], textArr[51], textArr[32]
            };

        textTable[3] = new String[]
            {
                textArr[163], textArr[35], textArr[50]
            };

        textTable[4] = new String[]
            {
                textArr[171]
            };

        textTable[5] = new String[]
            {
                textArr[120], textArr[8], textArr[9]
            };

        textTable[6] = new String[]
            {
                textArr[127], textArr[3], textArr[0]
            };

        textTable[7] = new String[]
            {
                textArr[43], textArr[24], textArr[84]
            };

        textTable[8] = new String[]
            {
                ""
            };
        textTable[9] = new String[]
            {
                textArr[197], textArr[151], textArr[194]
            };

        textTable[10] = new String[]
            {
                textArr[154]
            };
        textTable[11] = new String[]
            {
                textArr[155]
            };
        textTable[12] = new String[]
            {
                textArr[26]
            };
        textTable[13] = new String[]
            {
                textArr[26]
            };
        textTable[14] = new String[]
            {
                textArr[26]
            };
        textTable[15] = new String[]
            {
                textArr[26]
            };
        textTable[16] = new String[]
            {
                textArr[26]
            };
        textTable[17] = new String[]
            {
                textArr[26]
            };
        textTable[18] = new String[]
            {
                textArr[26]
            };
        textTable[19] = new String[]
            {
                textArr[26]
            };
        textTable[20] = new String[]
            {
                textArr[26]
            };

        textTable[21] = new String[]
            {
                textArr[145], textArr[185], textArr[156]
            };

        textTable[22] = new String[]
            {
                textArr[67], textArr[91], textArr[44]
            };

        textTable[23] = new String[]
            {
                textArr[184]
            };

        textTable[24] = new String[]
            {
                textArr[41]
            };

        textTable[25] = new String[]
            {
                textArr[144]
            };

        textTable[26] = new String[]
            {
                textArr[104], textArr[117], textArr[118]
            };

        textTable[27] = new String[]
            {
                textArr[25], textArr[53], textArr[48]
            };

        textTable[28] = new String[]
            {
                textArr[61], textArr[191], textArr[134]
            };

        textTable[29] = new String[]
            {
                textArr[7], textArr[172], textArr[110]
            };

        textTable[30] = new String[]
            {
                textArr[121], textArr[169], textArr[28]
            };

        textTable[31] = new String[]
            {
                textArr[109], textArr[71], textArr[160]
            };

        String[] spareTexts = {
            textArr[125], textArr[39], textArr[113], textArr[85], textArr[188], textArr[107], "", textArr[87],
            textArr[131]
        };
        String[] spareLabels = {
            textArr[150], textArr[98], textArr[2]
        };

        // --- 3. Initialize runtime objects ---
        rng = new Random(System.currentTimeMillis());

        menuLabels = (new String[]
            {
                textArr[36], textArr[49], textArr[147]
            });

        tileImageCache = new Image[66];
        buttonFrames = new Image[3];
        blockImageCache = new Image[18];
        arrowFrames = new Image[2];

        // --- 4. Load image resources ---
        ResourceLoader.openPack(textArr[1]);
        // FrameSprite gets the sheet and, as it appears, a frame size of 10 by 10.
        smallSprite = new FrameSprite(ResourceLoader.loadImage(textArr[189]), 10, 10);
        panelImage = ResourceLoader.loadImage(textArr[52]);
        keyImage = ResourceLoader.loadImage(textArr[186]);
        coinImage = ResourceLoader.loadImage(textArr[176]);
        stripeImage = ResourceLoader.loadImage(textArr[97]);
        tileStripe = ResourceLoader.loadImage(textArr[30]);
        ItemInfo2.iconSprite = FrameSprite.load(textArr[100], 11, 9);

        // Must come after tileStripe is loaded, because loadHudImages tiles that image into
        // scratchImage.
        loadHudImages();

        cornerFrames = new Image[3];
        int idx = 0;
        do
        {
            if (idx >= 3)
                break;
            // Names are a shared prefix plus the digit 0, 1 or 2; the drawing methods use slot 0
            // as the corner, slot 1 as the top ornament and slot 2 as the fill tile.
            cornerFrames[idx] = ResourceLoader.loadImage(allTexts[58].concat(String.valueOf(idx)));
            idx++;
        } while (true);

        // Pointer-capable screens get a different hint image and wider spacing, 30 instead of 20.
        if (((Canvas) GameCanvas.instance).hasPointerEvents())
        {
            touchHintImage = ResourceLoader.loadImage(allTexts[195]);
            touchSpacing = 30;
        }
        else
        {
            touchHintImage = ResourceLoader.loadImage(allTexts[141]);
            touchSpacing = 20;
        }

        gridImage = ResourceLoader.loadImage(textArr[116]);
        frameImage = ResourceLoader.loadImage(textArr[153]);
        borderImage = ResourceLoader.loadImage(textArr[168]);
        ResourceLoader.loadImage(textArr[105]);
        logoImage = ResourceLoader.loadImage(textArr[60]);
        cursorImage = ResourceLoader.loadImage(textArr[164]);

        panelFrames = new Image[2];
        idx = 0;
        do
        {
            if (idx >= panelFrames.length)
                break;
            panelFrames[idx] = ResourceLoader.loadImage(allTexts[92].concat(String.valueOf(idx)));
            idx++;
        } while (true);

        StatusPanel.backImage = ResourceLoader.loadImage("");
        StatusPanel.frontImage = ResourceLoader.loadImage(textArr[192]);
        CacheSlot.init();
        mediumSprite = new FrameSprite(ResourceLoader.loadImage(textArr[62]), 14, 15);
        tinySprite = new FrameSprite(ResourceLoader.loadImage(textArr[167]), 10, 10);

        // --- 5. Initialize other subsystems ---
        Fonts.init();
        ResourceLoader.closePack();

        // --- 6. Load additional image groups ---
        ResourceLoader.openPack(textArr[177]);
        blobImage = ResourceLoader.loadImage(textArr[95]);
        ResourceLoader.closePack();

        ResourceLoader.openPack(textArr[152]);
        buttonFrames[0] = ResourceLoader.loadImage(textArr[162]);
        buttonFrames[1] = ResourceLoader.loadImage(textArr[33]);
        buttonFrames[2] = ResourceLoader.loadImage(textArr[73]);
        ResourceLoader.closePack();

        ResourceLoader.openPack(textArr[45]);
        titleImage = ResourceLoader.loadImage(textArr[18]);
        ResourceLoader.closePack();

        ResourceLoader.openPack(textArr[93]);
        arrowFrames[0] = ResourceLoader.loadImage(textArr[165]);
        arrowFrames[1] = ResourceLoader.loadImage(textArr[99]);
        ResourceLoader.closePack();

        // These images come straight from the jar through Image.createImage, not from a pack. A
        // failure here leaves the fields unset without stopping initialisation. introImage and
        // splashImage are created only if still null.
        try
        {
            if (introImage == null)
                introImage = Image.createImage(textArr[124]);
            if (splashImage == null)
                splashImage = Image.createImage(allTexts[34]);
            bannerImage = Image.createImage(allTexts[75]);
        }
        catch (Exception exception1)
        {
            (new StringBuffer(allTexts[142])).append(exception1.toString());
        }

        // Any failure in this block stops the rest of the block, so images after the failing one
        // stay unset.
        try
        {
            textArr = allTexts;
            decorImage = Image.createImage(textArr[82]);
            GameSession.leftImage = Image.createImage(textArr[158]);
            GameSession.rightImage = Image.createImage(textArr[57]);
            GameSession.toggleImages = new Image[2];
            GameSession.toggleImages[0] = Image.createImage(textArr[180]);
            GameSession.toggleImages[1] = Image.createImage(textArr[37]);
        }
        catch (Exception exception) { }

        unitCache = new UnitCache[5][3];
        emptyBytes = new byte[]{};
        cacheStats = new CacheStats();
        new Hashtable();
        playerSlots = new PlayerSlot[115];
        hashtableList = new Vector();
        // Five tables are created, one for each HudBar type 0 to 4 that getHudBar may index.
        hashtableList.addElement(new Hashtable());
        hashtableList.addElement(new Hashtable());
        hashtableList.addElement(new Hashtable());
        hashtableList.addElement(new Hashtable());
        hashtableList.addElement(new Hashtable());
        ratingCache = new Hashtable();
        // Sized from Enemy.stageCount, so Enemy's static state must already be set when this runs.
        stageInfos = new StageInfo[Enemy.stageCount];
        pathColors = new int[]{};
        shakeOffset = 6;
        textArr = allTexts;
        baseUrl = textArr[193];
        random = new Random();
        menuNames = new String[]
                    {
                        textArr[161], textArr[96], textArr[187], textArr[199], textArr[16], textArr[148], textArr[112],
                        textArr[196], textArr[56], textArr[198], textArr[15], textArr[4], textArr[178], textArr[64],
                        textArr[6], textArr[78], textArr[201]
                    };

        optionNames = new String[]
                      {
                          textArr[46], textArr[126], textArr[94], textArr[70], textArr[181], ""
                      };
    }

    /**
     * Picks a uniformly random entry of group i, passing the raw random index through
     * GameSession.toIndex. Any exception, such as a group number outside 0 to 31, is caught and
     * the empty result is returned.
     */
    public static String pickRandomText(int i)
    {
        String s1 = "";
        try
        {
            s1 = textTable[i][GameSession.toIndex(rng.nextInt(textTable[i].length))];
        }
        catch (Exception exception) { }
        return s1;
    }

    /**
     * Fills the screen-wide scratchImage by drawing tileStripe every 2 pixels. For a 240-pixel
     * screen the count is 240/2+1 = 121 draws, at x = 0, 2, …, 240, so the last draw overlaps the
     * right edge and no gap is left. tileStripe must already be loaded.
     */
    public static void loadHudImages()
    {
        int count = GameCanvas.screenWidth / 2 + 1;
        int h = tileStripe.getHeight();
        scratchImage = Image.createImage(GameCanvas.screenWidth, h);
        Graphics g = scratchImage.getGraphics();

        for (int k = 0; k < count; k++)
        {
            g.drawImage(tileStripe, k << 1, 0, 0);
        }
    }


    /**
     * Loads blobImage from a pack passed as bytes instead of by name, replacing the image set
     * during initialisation.
     */
    public static void loadBlobImage(byte[] byteArray)
    {
        ResourceLoader.openPackData(byteArray);
        blobImage = ResourceLoader.loadImage(allTexts[68]);
        ResourceLoader.closePack();
    }

    /**
     * Loads once: the early return makes later calls do nothing while menuBackImage is set, and
     * clears resets that.
     */
    public static void loadMenuImages()
    {

        if (menuBackImage != null)
        {
            return;
        }

        ResourceLoader.openPack(allTexts[31]);

        menuBackImage = ResourceLoader.loadImage(allTexts[202]);
        menuButtonImage = ResourceLoader.loadImage(allTexts[103]);
        menuPanelImage = ResourceLoader.loadImage(allTexts[173]);

        // Zoom images use the suffixes 1 and 2, while iconFrames and selectFrames below use 0 and
        // 1.
        GameSession.zoomImages = new Image[2];
        for (int i = 0; i < 2; i++)
        {
            GameSession.zoomImages[i] = ResourceLoader.loadImage((new StringBuffer(allTexts[119])).append(i + 1).toString());
        }

        // upImage and downImage are kept if another part of the game has already set them.
        if (GameSession.upImage == null)
        {
            GameSession.upImage = ResourceLoader.loadImage(allTexts[38]);
        }
        if (GameSession.downImage == null)
        {
            GameSession.downImage = ResourceLoader.loadImage(allTexts[66]);
        }


        EffectSprite.image = ResourceLoader.loadImage(allTexts[157]);

        Enemy.shadowImage = ResourceLoader.loadImage(allTexts[10]);
        Enemy.hitImage = ResourceLoader.loadImage(allTexts[14]);

        iconFrames = new Image[2];
        for (int i = 0; i < 2; i++)
        {
            iconFrames[i] = ResourceLoader.loadImage(allTexts[55].concat(String.valueOf(i)));
        }

        heartImage = ResourceLoader.loadImage(allTexts[132]);

        if (selectFrames == null)
        {
            selectFrames = new Image[2];
        }

        for (int i = 0; i < 2; i++)
        {
            selectFrames[i] = ResourceLoader.loadImage(allTexts[83].concat(String.valueOf(i)));
        }
        ResourceLoader.closePack();
    }

    /**
     * Linear scan returning the first item with the given id, or null when none matches.
     */
    public static Item findItem(short id)
    {
        for (int i = 0; i < itemList.size(); i++)
        {
            Item item;
            if ((item = (Item) itemList.elementAt(i)).id == id)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns a value in [min, max); max must exceed min, otherwise Random.nextInt throws
     * IllegalArgumentException. randomBetween(3, 7) yields 3, 4, 5 or 6.
     */
    public static int randomBetween(int min, int max)
    {
        return min + random.nextInt(max - min);
    }

    /**
     * Bounds are inclusive, so boxes that only touch still count: [0,10] and [10,20] overlap
     * because 10 <= 10. The x pairs come first, then the y pairs.
     */
    public static boolean rangesOverlap(int left1, int right1, int left2, int right2, int top1, int bottom1, int top2,
            int bottom2)
    {
        if (left1 <= right2 && right1 >= left2 && top1 <= bottom2 && bottom1 >= top2)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns a fresh 10-entry copy of the unit's stats, so callers may change it without touching
     * the shared UnitStats.
     */
    public static int[] unitStats(int slot, int unitIndex, int mode)
    {
        int[] stats = new int[10];
        UnitStats unit = ((UnitStats[]) mapLayers.elementAt(0))[unitIndex];
        stats[0] = unit.stats[0];
        // entries 1..3 get the slot's percentage bonus unless the mode is exempt
        for (int k = 1; k < 4; k++)
        {
            // The bonus uses integer division. With a base of 200 and a 10 percent entry it adds
            // 200*10/100 = 20, giving 220, and the result is cast to short.
            stats[k] = (short) (unit.stats[k] + (Modifiers.isExempt(mode) ? 0 : unit.stats[k] * emptyBytes[slot] / 100));
        }
        for (int k = 4; k < 10; k++)
        {
            stats[k] = unit.stats[k];
        }
        return stats;
    }

    /**
     * Skips null slots and returns the first unit whose typeId matches, or null.
     */
    public static UnitStats findUnitStats(int typeId)
    {
        UnitStats[] units = (UnitStats[]) mapLayers.elementAt(0);
        for (int i = 0; i < units.length; i++)
        {
            if (units[i] != null && units[i].typeId == typeId)
            {
                return units[i];
            }
        }
        return null;
    }

    /**
     * Same scan as findItem, but over itemListAlt.
     */
    public static Item findAltItem(short id)
    {
        for (int i = 0; i < itemListAlt.size(); i++)
        {
            Item item;
            if ((item = (Item) itemListAlt.elementAt(i)).id == id)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * A negative GameState.selectedMonster means nothing is selected, and null is returned.
     */
    public static MonsterType selectedMonster()
    {
        if (GameState.selectedMonster >= 0)
        {
            return monsterTypes[GameState.selectedMonster];
        }
        return null;
    }

    /**
     * Concatenates the two byte arrays and decodes them as one image. A 100-byte head and a
     * 20-byte tail give a 120-byte buffer; loadTileChunk uses this to join a per-column file with
     * a shared file.
     */
    public static Image joinImage(byte[] head, byte[] tail)
    {
        byte[] data = new byte[head.length + tail.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(tail, 0, data, head.length, tail.length);
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Drops every loaded tile chunk and the whole 5 by 3 unitCache, so later lookups report them
     * as not loaded again.
     */
    public static void clearTileCaches()
    {
        for (int i = 0; i < Enemy.tileChunks.length; i++)
        {
            for (int j = 0; j < Enemy.tileChunks[i].length; j++)
            {
                for (int k = 0; k < Enemy.tileChunks[i][j].length; k++)
                {
                    Enemy.tileChunks[i][j][k] = null;
                }
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                unitCache[i][j] = null;
            }
        }
    }

    /**
     * Never loads anything itself. It may return null, and only the first empty slot is recorded,
     * because later misses are ignored until missingLayer and missingRow are set back to -1.
     */
    public static TileChunk getTileChunk(int layer, int row, int column)
    {
        if (Enemy.tileChunks[layer][row][column] == null)
        {
            // remember the first missing chunk so it can be loaded later
            CacheStats stats = cacheStats;
            if (stats.missingLayer == -1 && stats.missingRow == -1)
            {
                stats.missingLayer = layer;
                stats.missingRow = row;
                stats.missingColumn = column;
            }
        }
        return Enemy.tileChunks[layer][row][column];
    }

    /**
     * Slots up to index 16 are checked in the local cache, and a miss is recorded if none is
     * pending. Any other index, or an empty slot, falls back to ResourceCache under id
     * index+10000, so block 3 is looked up as 10003.
     */
    public static Image getBlockImage(int index)
    {
        if (index < blockImageCache.length - 1)
        {
            if (blockImageCache[index] == null && blockImageCache[index] == null && cacheStats.missingBlock == -1)
            {
                cacheStats.missingBlock = index;
            }
            Image image;
            if ((image = blockImageCache[index]) != null)
            {
                return image;
            }
        }
        CachedImage cached;
        if ((cached = ResourceCache.find((short) (index + 10000))) != null && cached.image != null)
        {
            return cached.image;
        }
        return null;
    }

    /**
     * Unlike getBlockImage, every index of the local array is checked here. An empty slot records
     * the first miss, then the ResourceCache fallback uses id index+9000, so tile 5 becomes 9005.
     */
    public static Image getTileImage(int index)
    {
        if (index <= tileImageCache.length - 1)
        {
            if (tileImageCache[index] == null)
            {
                CacheStats stats = cacheStats;
                if (stats.missingTile == -1)
                {
                    stats.missingTile = index;
                }
            }
            Image image;
            if ((image = tileImageCache[index]) != null)
            {
                return image;
            }
        }
        CachedImage cached;
        if ((cached = ResourceCache.find((short) (index + 9000))) != null && cached.image != null)
        {
            return cached.image;
        }
        return null;
    }

    /**
     * Only indices 7 to 14 have an image name; other indices open and close the pack without
     * storing anything. Load failures are swallowed and leave the slot null.
     */
    public static void loadBlockImage(int index)
    {
        ResourceLoader.openPack(allTexts[182]);
        try
        {
            if (index == 7)
            {
                blockImageCache[index] = Image.createImage(allTexts[5]);
            }
            else if (index == 8)
            {
                blockImageCache[index] = Image.createImage(allTexts[22]);
            }
            else if (index == 9)
            {
                blockImageCache[index] = Image.createImage(allTexts[129]);
            }
            else if (index == 10)
            {
                blockImageCache[10] = Image.createImage(allTexts[174]);
            }
            else if (index == 11)
            {
                blockImageCache[11] = Image.createImage(allTexts[130]);
            }
            else if (index == 12)
            {
                blockImageCache[12] = Image.createImage(allTexts[11]);
            }
            else if (index == 13)
            {
                blockImageCache[index] = Image.createImage(allTexts[138]);
            }
            else if (index == 14)
            {
                blockImageCache[index] = Image.createImage(allTexts[139]);
            }
        }
        catch (Exception exception) { }
        ResourceLoader.closePack();
    }

    /**
     * Draws a horizontal strip of the tile image starting at srcY, with no transform. It returns
     * quietly when the image is not available or drawRegion throws, for example when the region
     * exceeds the image.
     */
    public static void drawTileRegion(Graphics graphics, int index, int srcY, int width, int height, int x, int y,
            int anchor)
    {
        try
        {
            Image image;
            if ((image = getTileImage(index)) == null)
            {
                return;
            }
            graphics.drawRegion(image, 0, srcY, width, height, 0, x, y, anchor);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    /**
     * Reads only from ResourceCache (id index+9000). Tile 32 also rebuilds iconSprite with 12 by
     * 13 frames, the same as loadTileImage does.
     */
    public static Image getCachedTileImage(int index)
    {
        CachedImage cached;
        if ((cached = ResourceCache.find((short) (index + 9000))) != null && cached.image != null)
        {
            if (index == 32)
            {
                iconSprite = new FrameSprite(cached.image, 12, 13);
            }
            return cached.image;
        }
        return null;
    }

    /**
     * Indices outside 25 to 33 load a single image whose name is built from the index. The fixed
     * set below (25 to 33, 41 to 55 and 63 to 65) loads once, guarded by slot 26 being empty.
     */
    public static void loadTileImage(int index)
    {
        ResourceLoader.openPack(allTexts[133]);
        if (index < 25 || index > 33)
        {
            try
            {
                tileImageCache[index] = ResourceLoader.loadImage("".concat(String.valueOf(index)));
            }
            catch (Exception exception) { }
        }
        if (tileImageCache[26] == null)
        {
            Image[] tiles = tileImageCache;
            String[] texts = allTexts;
            tiles[25] = ResourceLoader.loadImage(texts[136]);
            tileImageCache[26] = ResourceLoader.loadImage(texts[115]);
            // Slot 27 is an immutable copy of slot 25, not a separate resource.
            tileImageCache[27] = Image.createImage(tileImageCache[25]);
            tileImageCache[28] = ResourceLoader.loadImage(texts[19]);
            tileImageCache[29] = ResourceLoader.loadImage(texts[65]);
            tileImageCache[30] = ResourceLoader.loadImage(texts[76]);
            tileImageCache[31] = ResourceLoader.loadImage(texts[175]);
            tileImageCache[32] = ResourceLoader.loadImage(texts[23]);
            tileImageCache[33] = ResourceLoader.loadImage(texts[20]);
            tileImageCache[41] = Image.createImage(texts[114]);
            tileImageCache[42] = Image.createImage(texts[183]);
            tileImageCache[43] = Image.createImage(texts[81]);
            tileImageCache[44] = Image.createImage(texts[79]);
            tileImageCache[45] = Image.createImage(texts[69]);
            tileImageCache[46] = Image.createImage(texts[166]);
            tileImageCache[47] = Image.createImage(texts[190]);
            tileImageCache[48] = Image.createImage(texts[146]);
            tileImageCache[49] = Image.createImage(texts[200]);
            tileImageCache[50] = Image.createImage(texts[137]);
            tileImageCache[51] = Image.createImage(texts[74]);
            tileImageCache[52] = Image.createImage(texts[59]);
            tileImageCache[53] = Image.createImage(texts[13]);
            tileImageCache[54] = Image.createImage(texts[122]);
            tileImageCache[55] = Image.createImage(texts[106]);
            tileImageCache[63] = Image.createImage(texts[27]);
            tileImageCache[64] = Image.createImage(texts[128]);
            tileImageCache[65] = Image.createImage(texts[123]);
            // Frames of 12 by 13 are cut from tile 32, matching getCachedTileImage.
            iconSprite = new FrameSprite(tileImageCache[32], 12, 13);
        }
        ResourceLoader.closePack();
    }

    /**
     * The pack name is a shared prefix plus the layer's folder name and the row number. Inside it,
     * the column's file holds the head bytes and a shared file holds the tail. The chunk object is
     * stored before reading, so a read failure leaves a chunk whose image was never set.
     */
    public static void loadTileChunk(int layer, int row, int column)
    {
        String[] folders = new String[5];
        String[] texts = allTexts;
        folders[0] = texts[108];
        folders[1] = texts[86];
        folders[2] = texts[111];
        folders[3] = texts[90];
        folders[4] = texts[80];
        ResourceLoader.openPack(new StringBuffer(texts[140]).append(folders[layer]).append("").append(row).toString());
        Enemy.tileChunks[layer][row][column] = new TileChunk();
        try
        {
            byte[] head = ResourceLoader.activePack.readBytes(new StringBuffer(String.valueOf(column)).append(texts[47]).toString());
            byte[] tail = ResourceLoader.activePack.readBytes(texts[88]);
            Enemy.tileChunks[layer][row][column].image = joinImage(head, tail);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        ResourceLoader.closePack();
    }

    /**
     * Variant numbers are mapped to file entries. Types 3 and 4 and the pair (2,1) use entry 0,
     * variant 2 of types 0 and 1 uses entry 1, and all others use the variant itself. So (0,2)
     * reads entry 1 and (2,2) reads entry 2.
     */
    public static UnitCache loadUnitCache(int type, int variant)
    {
        try
        {
            unitCache[type][variant] = new UnitCache();
            int folder = type;
            int entry = variant;
            if (folder != 3 && folder != 4 && (folder != 2 || entry != 1))
            {
                if ((folder == 0 || folder == 1) && entry == 2)
                {
                    entry = 1;
                }
            }
            else
            {
                entry = 0;
            }
            String[] texts = allTexts;
            ResourceLoader loader = new ResourceLoader(new StringBuffer(texts[143]).append(folder).append(texts[101]).toString(), null);
            unitCache[type][variant].data = loader.loadEntry(new StringBuffer().append(entry).append(texts[179]).toString());
            InputStream stream;
            // The frame table holds 4 rows of 8 frames with 6 bytes each, 192 bytes in all.
            // Offsets are read as signed bytes, and the positions and sizes as unsigned 0 to 255.
            if ((stream = loader.openStream(new StringBuffer(String.valueOf(entry)).append(texts[12]).toString())) != null)
            {
                for (int row = 0; row < 4; row++)
                {
                    for (int col = 0; col < 8; col++)
                    {
                        unitCache[type][variant].frameX[row][col] = stream.read();
                        unitCache[type][variant].frameY[row][col] = stream.read();
                        unitCache[type][variant].offsetX[row][col] = readSignedByte(stream);
                        unitCache[type][variant].offsetY[row][col] = readSignedByte(stream);
                        unitCache[type][variant].frameWidth[row][col] = stream.read();
                        unitCache[type][variant].frameHeight[row][col] = stream.read();
                    }
                }
            }
            ResourceLoader.closePack();
        }
        catch (IOException exception)
        {
            // On an I/O failure the slot is cleared, so the method returns null and a later call
            // retries.
            unitCache[type][variant] = null;
        }
        return unitCache[type][variant];
    }

    public static void releaseMenuOverlay()
    {
        menuOverlayImage = null;
    }

    /**
     * data must hold at least nine bytes, and playerSlots[index] must already hold an object,
     * because this only overwrites its fields.
     */
    public static void setPlayerSlot(int index, byte[] data)
    {
        PlayerSlot slot = playerSlots[index];
        "".concat(String.valueOf(index));
        slot.slotIndex = index;
        slot.name = "";
        slot.part0 = data[0];
        slot.part1 = data[1];
        slot.part2 = data[2];
        slot.part3 = data[3];
        slot.part4 = data[4];
        slot.part5 = data[5];
        slot.part6 = data[6];
        slot.part7 = data[7];
        slot.part8 = data[8];
    }

    /**
     * Drops each slot's image and frames but keeps the slot objects, and does nothing when the
     * array is null.
     */
    public static void releasePlayerSlotImages()
    {
        if (playerSlots != null)
        {
            for (int i = 0; i < playerSlots.length; i++)
            {
                if (playerSlots[i] != null)
                {
                    playerSlots[i].image = null;
                    playerSlots[i].frames = null;
                }
            }
            return;
        }
    }

    public static void releaseCaches()
    {
        releasePlayerSlotImages();
        ratingCache.clear();
    }

    /**
     * Creates a HudBar on first use and stores it before its content arrives. A request is sent to
     * the server only when the new bar has no content.
     */
    public static HudBar getHudBar(int type, int index)
    {
        Hashtable hashtable;
        HudBar bar;
        if ((bar = (HudBar) (hashtable = (Hashtable) hashtableList.elementAt(type)).get(new StringBuffer(String.valueOf(index)).toString()))
                == null)
        {
            (bar = new HudBar(type, index)).requestTime = (int) (System.currentTimeMillis() / 1000L);
            if (bar.content == null)
            {
                Connection.getInstance().requestHudBar(-1, type, index);
            }
            hashtable.put(new StringBuffer(String.valueOf(index)).toString(), bar);
        }
        // ask again once the content has been missing for 15 seconds
        if (bar.content == null && System.currentTimeMillis() / 1000L - bar.requestTime == 15L)
        {
            Connection.getInstance().requestHudBar(-1, type, index);
            bar.requestTime = (int) (System.currentTimeMillis() / 1000L);
        }
        // lastAccess is refreshed on every lookup, cache hit or not.
        bar.lastAccess = (int) (System.currentTimeMillis() / 1000L);
        return bar;
    }

    /**
     * Type 1 draws hudBar, type 0 hudBarAlt and type 2 hudBarSmall. Any bar not yet set by
     * initHudBars is skipped.
     */
    public static void drawHudBar(Graphics graphics, int index, int x, int y, int type)
    {
        if (type == 1 && hudBar != null)
        {
            hudBar.draw(graphics, index, type, x, y);
        }
        if (type == 0 && hudBarAlt != null)
        {
            hudBarAlt.draw(graphics, index, type, x, y);
        }
        if (type == 2 && hudBarSmall != null)
        {
            hudBarSmall.draw(graphics, index, type, x, y);
        }
    }

    /**
     * Fetches the three shared bars once: types 1 and 0 with index 54, type 2 with index 27.
     */
    public static void initHudBars()
    {
        if (hudBar == null)
        {
            hudBar = getHudBar(1, 54);
        }
        if (hudBarAlt == null)
        {
            hudBarAlt = getHudBar(0, 54);
        }
        if (hudBarSmall == null)
        {
            hudBarSmall = getHudBar(2, 27);
        }
    }

    /**
     * Never returns null: an unknown id gets a new RatingIcon with only its id set, cached for
     * later calls.
     */
    public static RatingIcon getRatingIcon(int id)
    {
        RatingIcon icon;
        if ((icon = (RatingIcon) ratingCache.get(String.valueOf(id))) == null)
        {
            (icon = new RatingIcon()).id = (short) id;
            ratingCache.put(String.valueOf(id), icon);
        }
        return icon;
    }

    /**
     * Returns 0 until the icon's image has been set.
     */
    public static int ratingIconHeight(int id)
    {
        RatingIcon icon;
        if ((icon = getRatingIcon(id)) != null)
        {
            if (icon.image != null)
            {
                return icon.image.getHeight();
            }
            return 0;
        }
        return 0;
    }

    public static int ratingIconWidth(int id)
    {
        RatingIcon icon;
        if ((icon = getRatingIcon(id)) != null)
        {
            if (icon.image != null)
            {
                return icon.image.getWidth();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Since getRatingIcon always returns an icon, the fallback 0 is reached only through
     * icon.value itself.
     */
    public static int ratingValue(int id)
    {
        RatingIcon icon;
        if ((icon = getRatingIcon(id)) != null)
        {
            return icon.value;
        }
        return 0;
    }

    /**
     * Returns the byte as a signed value from -128 to 127, where InputStream.read gives 0 to 255.
     * At end of stream or on an IOException the buffer keeps its initial 0, so 0 is returned.
     */
    public static int readSignedByte(InputStream stream)
    {
        byte[] buffer = new byte[1];
        try
        {
            stream.read(buffer, 0, 1);
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
        return buffer[0];
    }

    /**
     * Loads once while backgroundImage is null. The level picks one of three sets: above 200,
     * below 110, or 110 to 200. The two outer sets fall back to an image decoded from
     * GameCanvas.logoSources when the named image fails. Every set also reads a byte stream into
     * GameState.paletteData.
     */
    public static final void loadBackground(int level)
    {
        if (backgroundImage == null)
        {
            try
            {
                InputStream resourceAsStream;
                if (level > 200)
                {
                    try
                    {
                        backgroundImage = Image.createImage(allTexts[17]);
                    }
                    catch (Exception exception)
                    {
                        byte[] data;
                        backgroundImage = Image.createImage(data = Decoder.decode(GameCanvas.logoSources[1]), 0, data.length);
                    }
                    Class owner = "".getClass();
                    String[] texts = allTexts;
                    resourceAsStream = owner.getResourceAsStream(texts[63]);
                    overlayImage = Image.createImage(texts[72]);
                }
                else if (level < 110)
                {
                    String[] texts = allTexts;
                    backgroundImage = Image.createImage(texts[40]);
                    resourceAsStream = "".getClass().getResourceAsStream(texts[135]);
                    overlayImage = Image.createImage(texts[21]);
                }
                else
                {
                    try
                    {
                        backgroundImage = Image.createImage(allTexts[102]);
                    }
                    catch (Exception exception)
                    {
                        byte[] data;
                        backgroundImage = Image.createImage(data = Decoder.decode(GameCanvas.logoSources[0]), 0, data.length);
                    }
                    Class owner = "".getClass();
                    String[] texts = allTexts;
                    resourceAsStream = owner.getResourceAsStream(texts[89]);
                    overlayImage = Image.createImage(texts[170]);
                }
                // Each byte of the stream becomes one int, and the length comes from available().
                // Any failure here or above ends the method without an error.
                try
                {
                    GameState.paletteData = null;
                    GameState.paletteData = new int[resourceAsStream.available()];
                    for (int i = 0; i < GameState.paletteData.length; i++)
                    {
                        GameState.paletteData[i] = resourceAsStream.read();
                    }
                    return;
                }
                catch (Exception exception)
                {
                    return;
                }
            }
            catch (Exception exception)
            {
                return;
            }
        }
    }

    /**
     * x is moved 10 pixels left first, and every position below is relative to the moved x.
     * Compact layout makes the frame shorter: a rectangle height of 129 instead of 144, with a
     * shorter second row of fill tiles.
     */
    public static void drawFramePanel(Graphics graphics, int x, int y)
    {
        x -= 10;
        int tileY = y + 14;
        graphics.drawImage(cornerFrames[2], x + 15, tileY, 20);
        graphics.drawImage(cornerFrames[2], x + 85, tileY, 20);
        graphics.drawImage(cornerFrames[2], x + 15, tileY + 46, 20);
        graphics.drawImage(cornerFrames[2], x + 85, tileY + 46, 20);
        if (GameCanvas.layoutMode == Layouts.compactMode())
        {
            graphics.drawImage(cornerFrames[2], x + 15, tileY + 92 - 10, 20);
            graphics.drawImage(cornerFrames[2], x + 85, tileY + 92 - 10, 20);
        }
        else
        {
            graphics.drawImage(cornerFrames[2], x + 15, tileY + 92, 20);
            graphics.drawImage(cornerFrames[2], x + 85, tileY + 92, 20);
            graphics.drawImage(cornerFrames[2], x + 15, tileY + 92 + 5, 20);
            graphics.drawImage(cornerFrames[2], x + 85, tileY + 92 + 5, 20);
        }
        int left = x + 12;
        int top = y + 11;
        int height = 144;
        if (GameCanvas.layoutMode == Layouts.compactMode())
        {
            height = 129;
        }
        // Draws three nested rectangles, one per pathColors entry, each inset one more pixel on
        // every side.
        for (int k = 0; k < 3; k++)
        {
            graphics.setColor(pathColors[k]);
            graphics.drawRect(left + k, top + k, 144 - (k << 1), height - (k << 1) + 5);
        }
        graphics.drawImage(cornerFrames[0], x + 10, y + 9, 20);
        // A single 18 by 19 corner piece serves for all four corners: mirrored (transform 2) for
        // top-right, rotated 270 (6) for bottom-left, rotated 180 (3) for bottom-right, with
        // anchors matching each corner.
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 2, x + 159, y + 9, 24);
        if (GameCanvas.layoutMode == Layouts.compactMode())
        {
            graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 6, x + 10, y + 148, 36);
            graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 3, x + 159, y + 148, 40);
            return;
        }
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 6, x + 10, y + 163, 36);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 3, x + 159, y + 163, 40);
    }

    public static void drawBox(Graphics graphics, int x, int y, int width, int height)
    {
        graphics.setColor(34949);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(11908790);
        graphics.drawRect(x, y, width, height);
    }

    /**
     * Fills with 70 by 47 tiles. The +1 covers any remainder: a width of 150 gives 3 columns at 0,
     * 70 and 140, and the clip cuts the last one at 150. The clip is then reset to the full screen
     * for the border.
     */
    public static void drawTiledPanel(Graphics graphics, int x, int y, int width, int height)
    {
        int columns = width / 70 + 1;
        int rows = height / 47 + 1;
        graphics.setClip(x, y, width, height);
        for (int col = 0; col < columns; col++)
        {
            for (int row = 0; row < rows; row++)
            {
                graphics.drawImage(cornerFrames[2], x + col * 70, y + row * 47, 0);
            }
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for (int k = 0; k < 3; k++)
        {
            graphics.setColor(pathColors[k]);
            graphics.drawRect(x + k, y + k, width - (k << 1), height - (k << 1));
        }
        graphics.drawImage(cornerFrames[0], x - 2, y - 2, 0);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 2, x + width - 15, y - 2, 0);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 6, x - 2, y + height - 15, 0);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 3, x + width - 15, y + height - 16, 0);
        // cornerFrames[1] is centred (anchor 3) on the top edge, 4 pixels above it.
        graphics.drawImage(cornerFrames[1], x + width / 2, y - 4, 3);
    }

    /**
     * position runs along the perimeter starting at the top-left corner, and each branch maps it
     * to one side. The marker is shakeOffset pixels long and is cut short at the end of a side:
     * with width 100 and position 97 it covers 3 pixels on the top edge.
     */
    public static void drawMarchingBorder(Graphics graphics, int x, int y, int width, int height, int position,
            int frameColor, int markerColor)
    {
        graphics.setColor(frameColor);
        graphics.drawRect(x, y, width, height);
        graphics.setColor(markerColor);
        // the marker walks clockwise: top, right, bottom, left
        if (position < width)
        {
            int segment;
            if ((segment = shakeOffset) + position >= width)
            {
                segment = width - position;
            }
            graphics.fillRect(x + position, y, segment, 1);
        }
        else if (position < width + height)
        {
            int segment;
            if ((segment = shakeOffset) + (position - width) >= height)
            {
                segment = height - (position - width);
            }
            graphics.fillRect(x + width, y + (position - width), 1, segment);
        }
        else if (position < (width << 1) + height)
        {
            int segment;
            if ((segment = shakeOffset) + (position - width - height) >= width)
            {
                segment = width - (position - width - height);
            }
            graphics.fillRect(x + (width - (position - width - height)) - segment, y + height, segment, 1);
        }
        else if (position < width * height << 1)
        {
            int segment;
            if ((segment = shakeOffset) + (position - (width << 1) - height) >= height)
            {
                segment = height - (position - (width << 1) - height);
            }
            graphics.fillRect(x, y + (height - (position - (width << 1) - height)) - segment, 1, segment);
        }
        // borderTick only cycles 0 to 3 here and does not affect what this method draws.
        if (++borderTick >= 4)
        {
            borderTick = 0;
        }
    }

    /**
     * Tiles only the top row as a header strip and fills the rest from y+25 with a solid colour.
     * The header separator is drawn inside the loop in each colour, so the last colour is the one
     * that shows.
     */
    public static void drawTitledPanel(Graphics graphics, int x, int y, int width, int height)
    {
        int columns = width / 70 + 1;
        graphics.setClip(x, y, width, height);
        for (int col = 0; col < columns; col++)
        {
            graphics.drawImage(cornerFrames[2], x + col * 70, y, 0);
        }
        graphics.setColor(277044);
        graphics.fillRect(x, y + 25, width, height);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for (int k = 0; k < 3; k++)
        {
            graphics.setColor(pathColors[k]);
            graphics.drawRect(x + k, y + k, width - (k << 1) - 1, height - (k << 1) - 1);
            graphics.fillRect(x + 3, y + 25, width - 6, 1);
        }
        graphics.drawImage(cornerFrames[0], x - 2, y - 2, 0);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 2, x + width + 2, y - 2, 24);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 6, x - 2, y + height + 2, 36);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 3, x + width + 2, y + height + 2, 40);
    }

    public static void drawTitledDialog(Graphics graphics, int x, int y, int width, int height, int bodyHeight,
            String title, boolean doubleLine, int extraOffset)
    {
        int columns = width / 70 + 1;
        graphics.setClip(x, y, width, height);
        for (int col = 0; col < columns; col++)
        {
            graphics.drawImage(cornerFrames[2], x + col * 70, y, 0);
        }
        graphics.setColor(277044);
        graphics.fillRect(x, y + 25, width, height);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for (int k = 0; k < 3; k++)
        {
            graphics.setColor(pathColors[k]);
            graphics.drawRect(x + k, y + k, width - (k << 1) - 1, height - (k << 1) - 1);
        }
        graphics.fillRect(x + 3, y + 25, width - 6, 1);
        if (!doubleLine)
        {
            graphics.fillRect(x + 3, y + 25 + bodyHeight + extraOffset, width - 6, 1);
        }
        else
        {
            graphics.fillRect(x + 3, y + 25 + bodyHeight + extraOffset, width - 6, 1);
            graphics.fillRect(x + 3, y + bodyHeight + extraOffset - 2, width - 6, 1);
        }
        Fonts.fonts[0].drawString(graphics, title, x + width / 2, y + 8, 2);
        graphics.drawImage(cornerFrames[0], x - 2, y - 2, 0);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 2, x + width + 2, y - 2, 24);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 6, x - 2, y + height + 2, 36);
        graphics.drawRegion(cornerFrames[0], 0, 0, 18, 19, 3, x + width + 2, y + height + 2, 40);
    }

    /**
     * ResourceCache ids are split by offset: small icons from 5500, emblems from 6500, tiles from
     * 9000 and blocks from 10000.
     */
    public static void drawSmallIcon(Graphics graphics, int index, int x, int y, int anchor)
    {
        ResourceCache.draw(graphics, (short) (index + 5500), x, y, anchor);
    }

    public static void drawEmblem(Graphics graphics, int index, int x, int y)
    {
        ResourceCache.draw(graphics, (short) (index + 6500), x, y, 3);
    }

    public static void drawEmblemAlt(Graphics graphics, int index, int x, int y)
    {
        ResourceCache.draw(graphics, (short) (index + 6500), x, y, 3);
    }

    public static Image decodeImage(byte[] data)
    {
        return Image.createImage(data, 0, data.length);
    }

    public static int randomInt(int bound)
    {
        return random.nextInt(bound);
    }

    public static int pickEither(int first, int second)
    {
        if (random.nextInt(2) == 0)
        {
            return first;
        }
        return second;
    }

    /**
     * An index outside either array is caught, printed and turned into a null result.
     */
    public static String[] getDialogTexts(int group, int index)
    {
        try
        {
            return dialogTexts[group][index];
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as getDialogTexts, but failures return null without printing.
     */
    public static short[] getDialogValues(int group, int index)
    {
        try
        {
            return dialogValues[group][index];
        }
        catch (Exception exception)
        {
            return null;
        }
    }

    /**
     * Loaded lazily from the same pack as the menu images; releaseMenuOverlay drops it so the next
     * call reloads.
     */
    public static Image getMenuOverlay()
    {
        if (menuOverlayImage == null)
        {
            String[] texts = allTexts;
            ResourceLoader.openPack(texts[31]);
            menuOverlayImage = ResourceLoader.loadImage(texts[54]);
            ResourceLoader.closePack();
        }
        return menuOverlayImage;
    }

    /**
     * Copies the pixels and replaces each one equal to the key value with a colour whose alpha is
     * zero. createRGBImage with processAlpha set to true then renders those pixels transparent.
     */
    public static Image makeTransparent(Image image)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        // the key colour becomes fully transparent
        for (int i = 0; i < pixels.length; i++)
        {
            if (pixels[i] == -65315)
            {
                pixels[i] = 16777215;
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static int nextRandom(int bound)
    {
        return random.nextInt(bound);
    }

    /**
     * Returns the integer Euclidean distance. For a 3-4 offset, squared is 25 and the start guess
     * is 13; the steps give 6, then 5, and stop once two guesses differ by at most 1, returning 5.
     */
    public static int distance(int x1, int y1, int x2, int y2)
    {
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        if ((squared = dx * dx + dy * dy) <= 0)
        {
            return 0;
        }
        // integer square root by Newton's method
        int root = (squared + 1) / 2;
        int previous;
        do
        {
            previous = root;
            root = root / 2 + squared / (root << 1);
        } while (Math.abs(previous - root) > 1);
        return root;
    }

    /**
     * nextInt() % 3 keeps the sign of the random int, so the loop returns only -2, -1, 1 or 2.
     */
    public static int randomNonZero()
    {
        int value;
        for (value = 0; value == 0; value = random.nextInt() % 3) { }
        return value;
    }

    /**
     * The argument order differs from distance: both x values first, then both y values.
     */
    public static int manhattanDistance(int x1, int x2, int y1, int y2)
    {
        return Math.abs(x1 - x2) + Math.abs(y1 - y2);
    }

    /**
     * Only a single-character string is changed here, by XOR with 0x3f; longer strings pass
     * through unchanged to decodeString.
     */
    private static char[] decodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    /**
     * XORs each character with one of seven fixed keys chosen by its position modulo 7, then
     * interns the result so equal strings share one instance.
     */
    private static String decodeString(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            char c = chars[i];
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 23;
                    break;
                case 4:
                    key = 20;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Releases every static reference and resets counters. cinitclone must run again before the
     * loaders and drawing methods are used.
     */
    public static void clears()
    {
        pendingTitle = null;
        pendingSubtitle = null;
        pendingFooter = null;
        mapLayers = null;
        itemList = null;
        itemListAlt = null;
        monsterTypes = null;
        textTable = null;
        rng = null;
        menuLabels = null;
        iconFrames = null;
        logoImage = null;
        backgroundImage = null;
        menuBackImage = null;
        menuButtonImage = null;
        menuPanelImage = null;
        touchHintImage = null;
        splashImage = null;
        bannerImage = null;
        introImage = null;
        tileImageCache = null;
        blobImage = null;
        cursorImage = null;
        frameImage = null;
        borderImage = null;
        decorImage = null;
        buttonFrames = null;
        blockImageCache = null;
        panelFrames = null;
        coinImage = null;
        heartImage = null;
        selectFrames = null;
        cornerFrames = null;
        stripeImage = null;
        scratchImage = null;
        arrowFrames = null;
        keyImage = null;
        mediumSprite = null;
        iconSprite = null;
        tinySprite = null;
        smallSprite = null;
        overlayImage = null;
        menuOverlayImage = null;
        panelImage = null;
        tileStripe = null;
        gridImage = null;
        titleImage = null;
        touchSpacing = 0;
        unitCache = null;
        emptyBytes = null;
        cacheStats = null;
        playerSlots = null;
        hashtableList = null;
        hudBar = null;
        hudBarAlt = null;
        hudBarSmall = null;
        ratingCache = null;
        stageInfos = null;
        pathColors = null;
        shakeOffset = 0;
        borderTick = 0;
        baseUrl = null;
        random = null;
        valueTable = null;
        textGroups = null;
        dialogTexts = null;
        dialogValues = null;
        stringList = null;
        flagBytes = null;
        menuNames = null;
        optionNames = null;
        allTexts = null;
    }

    private static HudBar hudBar;
    private static HudBar hudBarAlt;
    private static HudBar hudBarSmall;
}
