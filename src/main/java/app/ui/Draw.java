/*
 * Holds the game's shared drawing assets and lookup state in static fields, and provides the
 * routines that load, cache and paint them. Class initialization runs cinitclone, which first
 * fills the private string table, because most resource names below are indexes into it, and then
 * loads images group by group between Resources.open and Resources.close calls. Other images load
 * lazily: getters such as getCachedEntry, getBlockImage and getUnitImage note one missing item at
 * a time in cacheState, while loadEntry, loadUnitImages and loadBlockImage fill the caches. The
 * frame painters share frameParts and colorPalette, and clears drops all of this state.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class Draw
{
    public static String statusText;

    public static String infoText;

    public static String titleText;

    /**
     * Element 0 is cast to an ItemKind array by computeStats and findItemById, so it must hold one
     * before either is called.
     */
    public static Vector itemGroups;

    /**
     * Holds Cell objects that findEntityById searches by their id field.
     */
    public static Vector entityList;

    /**
     * Holds Cell objects that findPendingEntityById searches in the same way as entityList.
     */
    public static Vector pendingEntities;

    /**
     * Indexed by TileMap.visibleRegion in currentScene.
     */
    public static Scene scenes[];

    /**
     * Each row lists the alternatives for one index of randomString; a row with a single entry
     * always yields that entry.
     */
    private static String randomStrings[][];

    /**
     * Seeded from the clock in cinitclone, so randomString picks differ from run to run.
     */
    private static Random random;

    public static String labels[];

    public static Image menuIcons[];

    public static Image backgroundImage;

    public static Image tileSheet;

    public static Image buttonImage;

    public static Image buttonPressedImage;

    public static Image buttonFrameImage;

    public static Image actionButtonImage;

    public static Image secondaryBackground;

    public static Image bottomBarImage;

    public static Image overlayImage;

    /**
     * Sixty-six slots indexed by getUnitImage; loadUnitImages fills one slot per call plus a fixed
     * group of slots the first time it runs.
     */
    private static Image cachedImages[];

    public static Image headerImage;

    public static Image bannerImage;

    public static Image iconStrip;

    public static Image frameImage;

    public static Image panelImage;

    public static Image tabImages[];

    /**
     * Eighteen slots; getBlockImage only consults indexes below 17, and loadBlockImage only fills
     * indexes 7 to 14.
     */
    private static Image smallIcons[];

    public static Image arrowImages[];

    public static Image cornerImage;

    public static Image pointerImage;

    public static Image sliderImages[];

    public static Image frameParts[];

    public static Image dividerImage;

    /**
     * Screen-wide strip that buildStripeImage assembles from repeated copies of stripeImage.
     */
    public static Image gradientBuffer;

    public static Image pairImages[];

    public static Image highlightImage;

    public static SpriteSheet slotMarker;

    public static SpriteSheet itemMarker;

    public static SpriteSheet cursorMarker;

    public static SpriteSheet focusMarker;

    public static Image shadowImage;

    private static Image emptyImage;

    public static Image backdropImage;

    private static Image stripeImage;

    public static Image waveImage;

    public static Image barImage;

    /**
     * Set to 30 on devices reporting pointer events and 20 otherwise, alongside the matching
     * actionButtonImage.
     */
    public static int buttonSpacing;

    /**
     * Five by three cache filled by loadTileData and emptied by clearCaches.
     */
    public static TileInfo tileData[][];

    /**
     * Percentage bonuses read by computeStats through its first argument.
     */
    public static byte rawBytes[];

    /**
     * Records at most one outstanding load request per asset kind; a field of -1 means nothing is
     * pending.
     */
    public static CacheState cacheState;

    public static SlotData slots[];

    /**
     * Five Hashtables, one per banner group, picked by getBanner's first argument.
     */
    public static Vector hashCaches;

    /**
     * bannerA, bannerB and bannerC are filled once by loadBanners and chosen in drawBanners by its
     * last argument.
     */
    private static Banner bannerA;

    private static Banner bannerB;

    private static Banner bannerC;

    /**
     * Maps the decimal text of an id to its ImageRecord; getImageRecord adds entries and
     * resetCaches clears it.
     */
    private static Hashtable imageRecordCache;

    public static SlotPanel slotPanels[];

    /**
     * The first three entries are the outline colors of the nested rectangles in the frame
     * painters, from outer to inner.
     */
    public static int colorPalette[];

    /**
     * Length in pixels of the moving dash in drawAnimatedBorder; cinitclone sets it to 6.
     */
    private static int dashOffset;

    /**
     * Advanced by each drawAnimatedBorder call and wrapped back to 0 after 3.
     */
    private static int dashPhase;

    public static String defaultText;

    private static Random randomSource;

    public static short shortTable[][];

    public static String stringTable[][];

    public static String stringGrid[][][];

    public static short shortGrid[][][];

    public static String textLabels[];

    public static byte byteBuffer[];

    public static String nameList[];

    public static String tagList[];

    /**
     * Table filled by cinitclone; most resource names and texts in the class are taken from it by
     * index.
     */
    private static String strings[];

    /**
     * Sets every static field; it runs from the static initializer and can run again to rebuild
     * state after clears.
     */
    public static void cinitclone()
    {
        // Every entry starts as an empty string, so entries the unpacking loop does not reach read
        // as "" rather than null.
        String decoded[] = new String[203];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '$';
        int pos = -1;
        for(int i = 0; i < decoded.length; i++) decoded[i] = "";
        // Unpacks the encoded string table, then initializes the statics
        outer:
        while(length > 0)
        {
            // Each record in packed is a length character followed by that many characters; pos is
            // moved past the length character before the record is cut out.
            pos++;
            String part = packed.substring(pos, pos + chunk);
            int pass = -1;
            while(true)
            {
                // Each record goes through toCharArray and decodeString before it is stored at the
                // next free index.
                String value = decodeString(toCharArray(part));
                switch(pass)
                {
                case 0:
                {
                    decoded[count++] = value;
                    // Moves past the record just read; the character found there is the length of
                    // the following record, and reaching length ends the loop.
                    if((pos += chunk) < length)
                    {
                        chunk = packed.charAt(pos);
                        break;
                    }
                    break outer;
                }
                default:
                    decoded[count++] = value;
                    if((pos += chunk) < length)
                    {
                        chunk = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    length = "".length();
                    chunk = '\t';
                    pos = -1;
                    break;
                }
                pos++;
                part = packed.substring(pos, pos + chunk);
                pass = 0;
            }
        }
        // Must be set before any strings[...] lookup below, since every later initializer reads
        // from it.
        strings = decoded;
        statusText = "";
        infoText = "";
        titleText = "";
        itemGroups = new Vector();
        entityList = new Vector();
        pendingEntities = new Vector();
        // Each of the 32 rows is one randomString index; rows 12 to 20 repeat the same single
        // entry, and row 8 always yields an empty string.
        randomStrings = (new String[][] {
            new String[] {
                strings[29]
            }, new String[] {
                strings[159], strings[149], strings[42]
            }, new String[] {
                strings[77], strings[51], strings[32]
            }, new String[] {
                strings[163], strings[35], strings[50]
            }, new String[] {
                strings[171]
            }, new String[] {
                strings[120], strings[8], strings[9]
            }, new String[] {
                strings[127], strings[3], strings[0]
            }, new String[] {
                strings[43], strings[24], strings[84]
            }, new String[] {
                ""
            }, new String[] {
                strings[197], strings[151], strings[194]
            }, new String[] {
                strings[154]
            }, new String[] {
                strings[155]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[26]
            }, new String[] {
                strings[145], strings[185], strings[156]
            }, new String[] {
                strings[67], strings[91], strings[44]
            }, new String[] {
                strings[184]
            }, new String[] {
                strings[41]
            }, new String[] {
                strings[144]
            }, new String[] {
                strings[104], strings[117], strings[118]
            }, new String[] {
                strings[25], strings[53], strings[48]
            }, new String[] {
                strings[61], strings[191], strings[134]
            }, new String[] {
                strings[7], strings[172], strings[110]
            }, new String[] {
                strings[121], strings[169], strings[28]
            }, new String[] {
                strings[109], strings[71], strings[160]
            }
        });
        random = new Random(System.currentTimeMillis());
        labels = (new String[] {
            strings[36], strings[49], strings[147]
        });
        // Fixed sizes that the lazy loaders rely on: 66 unit images, 3 tabs, 18 small icons and 2
        // paired images.
        cachedImages = new Image[66];
        tabImages = new Image[3];
        smallIcons = new Image[18];
        pairImages = new Image[2];
        // Each group of loadImage calls sits between a Resources.open and a Resources.close, so
        // every image in a group comes from the source named in that open.
        Resources.open(strings[1]);
        // Cut into 10 by 10 pixel frames, as is cursorMarker below.
        focusMarker = new SpriteSheet(Resources.loadImage(strings[189]), 10, 10);
        backdropImage = Resources.loadImage(strings[52]);
        highlightImage = Resources.loadImage(strings[186]);
        cornerImage = Resources.loadImage(strings[176]);
        dividerImage = Resources.loadImage(strings[97]);
        // stripeImage must be loaded before buildStripeImage runs, since that method reads its
        // height and draws it.
        stripeImage = Resources.loadImage(strings[30]);
        Theme.sheet = SpriteSheet.load(strings[100], 11, 9);
        buildStripeImage();
        frameParts = new Image[3];
        // Loads three parts named by a shared base name plus the digits 0 to 2; the painters use
        // part 0 for corners, part 1 for a top ornament and part 2 as a tiled background.
        for(int i = 0; i < 3; i++)
            frameParts[i] = Resources.loadImage(strings[58].concat(String.valueOf(i)));

        // Picks the action button image and spacing to suit touch devices; this needs
        // GameCanvas.instance to exist before the class is first used.
        if(((Canvas)GameCanvas.instance).hasPointerEvents())
        {
            actionButtonImage = Resources.loadImage(strings[195]);
            buttonSpacing = 30;
        } else
        {
            actionButtonImage = Resources.loadImage(strings[141]);
            buttonSpacing = 20;
        }
        waveImage = Resources.loadImage(strings[116]);
        iconStrip = Resources.loadImage(strings[153]);
        frameImage = Resources.loadImage(strings[168]);
        Resources.loadImage(strings[105]);
        backgroundImage = Resources.loadImage(strings[60]);
        bannerImage = Resources.loadImage(strings[164]);
        arrowImages = new Image[2];
        for(int i = 0; i < arrowImages.length; i++)
            arrowImages[i] = Resources.loadImage(strings[92].concat(String.valueOf(i)));

        Glyphs.primary = Resources.loadImage("");
        Glyphs.secondary = Resources.loadImage(strings[192]);
        Skill.init();
        slotMarker = new SpriteSheet(Resources.loadImage(strings[62]), 14, 15);
        cursorMarker = new SpriteSheet(Resources.loadImage(strings[167]), 10, 10);
        Fonts.init();
        Resources.close();
        Resources.open(strings[177]);
        headerImage = Resources.loadImage(strings[95]);
        Resources.close();
        Resources.open(strings[152]);
        tabImages[0] = Resources.loadImage(strings[162]);
        tabImages[1] = Resources.loadImage(strings[33]);
        tabImages[2] = Resources.loadImage(strings[73]);
        Resources.close();
        Resources.open(strings[45]);
        barImage = Resources.loadImage(strings[18]);
        Resources.close();
        Resources.open(strings[93]);
        pairImages[0] = Resources.loadImage(strings[165]);
        pairImages[1] = Resources.loadImage(strings[99]);
        Resources.close();
        // A failure here is swallowed, so the image being created and every one after it in this
        // block keep their previous value.
        try
        {
            // These two are only created when still null, so a value set before a rerun of
            // cinitclone is kept.
            if(overlayImage == null)
                overlayImage = Image.createImage(strings[124]);
            if(secondaryBackground == null)
                secondaryBackground = Image.createImage(strings[34]);
            bottomBarImage = Image.createImage(strings[75]);
        }
        catch(Exception e)
        {
            (new StringBuffer(strings[142])).append(e.toString());
        }
        // Any exception ends this block early and leaves the remaining GameSession images unset.
        try
        {
            panelImage = Image.createImage(strings[82]);
            GameSession.topImage = Image.createImage(strings[158]);
            GameSession.bottomImage = Image.createImage(strings[57]);
            GameSession.arrowPair = new Image[2];
            GameSession.arrowPair[0] = Image.createImage(strings[180]);
            GameSession.arrowPair[1] = Image.createImage(strings[37]);
        }
        catch(Exception e) { }
        tileData = new TileInfo[5][3];
        rawBytes = (new byte[] {
                        
        });
        cacheState = new CacheState();
        new Hashtable();
        // Sized for 115 slots but no SlotData objects are made here, and setSlotData needs the
        // entry at its index to exist already.
        slots = new SlotData[115];
        hashCaches = new Vector();
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        hashCaches.addElement(new Hashtable());
        imageRecordCache = new Hashtable();
        // Sized from GameProfile.slotCount, which must be set before Draw is first used.
        slotPanels = new SlotPanel[GameProfile.slotCount];
        colorPalette = (new int[] {
                        
        });
        dashOffset = 6;
        defaultText = strings[193];
        randomSource = new Random();
        // Seventeen names, followed by six tags whose last entry is empty.
        nameList = (new String[] {
            strings[161], strings[96], strings[187], strings[199], strings[16], strings[148], strings[112], strings[196], strings[56], strings[198], 
            strings[15], strings[4], strings[178], strings[64], strings[6], strings[78], strings[201]
        });
        tagList = (new String[] {
            strings[46], strings[126], strings[94], strings[70], strings[181], ""
        });
    }

    /**
     * Chooses a random position within row i, maps it through GameSession.pick and returns that
     * entry; an out-of-range row or position gives an empty string because the exception is
     * caught.
     */
    public static String randomString(int i)
    {
        String s = "";
        try { s = randomStrings[i][GameSession.pick(random.nextInt(randomStrings[i].length))]; }
        catch(Exception e) { }
        return s;
    }

    /**
     * Draws stripeImage at every second x from 0 to the screen width; for a width of 240 it makes
     * 121 copies at x = 0, 2, ..., 240, so the last column is covered even when the width is odd.
     */
    public static void buildStripeImage()
    {
        int i = GameCanvas.screenWidth / 2 + 1;
        gradientBuffer = Image.createImage(GameCanvas.screenWidth, stripeImage.getHeight());
        Graphics g = gradientBuffer.getGraphics();
        for(int j = 0; j < i; j++)
        {
            g.drawImage(stripeImage, j << 1, 0, 0);
        }

    }

    /**
     * Loads resources from the given bytes instead of a named source, then replaces headerImage
     * from them.
     */
    public static void loadRawImages(byte data[])
    {
        Resources.loadRaw(data);
        headerImage = Resources.loadImage(strings[68]);
        Resources.close();
    }

    /**
     * Runs its body only while buttonImage is null, so the menu images load once until clears
     * resets the field.
     */
    public static void loadMenuImages()
    {
        if(buttonImage == null)
        {
            Resources.open(strings[31]);
            buttonImage = Resources.loadImage(strings[202]);
            buttonPressedImage = Resources.loadImage(strings[103]);
            buttonFrameImage = Resources.loadImage(strings[173]);
            GameSession.sideImages = new Image[2];
            // Side images use the suffixes 1 and 2, whereas menuIcons and sliderImages below use 0
            // and 1.
            for(int i = 0; i < 2; i++)
                GameSession.sideImages[i] = Resources.loadImage(new StringBuffer(strings[119])
                        .append(i + 1).toString());

            if(GameSession.keyImage == null)
                GameSession.keyImage = Resources.loadImage(strings[38]);
            if(GameSession.keyImageAlt == null)
                GameSession.keyImageAlt = Resources.loadImage(strings[66]);
            Icons.main = Resources.loadImage(strings[157]);
            GameProfile.profileImageA = Resources.loadImage(strings[10]);
            GameProfile.profileImageB = Resources.loadImage(strings[14]);
            menuIcons = new Image[2];
            for(int i = 0; i < 2; i++)
                menuIcons[i] = Resources.loadImage(strings[55].concat(String.valueOf(i)));

            pointerImage = Resources.loadImage(strings[132]);
            if(sliderImages == null)
                sliderImages = new Image[2];
            for(int i = 0; i < 2; i++)
                sliderImages[i] = Resources.loadImage(strings[83].concat(String.valueOf(i)));

            Resources.close();
        }
    }

    /**
     * Linear search returning the first Cell with a matching id, or null when none matches.
     */
    public static Cell findEntityById(short id)
    {
        for(int i = 0; i < entityList.size(); i++)
        {
            Cell cell = (Cell)entityList.elementAt(i);
            if(cell.id == id)
                return cell;
        }

        return null;
    }

    /**
     * Returns a value from i inclusive to j exclusive; for (3, 7) the result is 3 to 6. j must be
     * greater than i, otherwise nextInt throws IllegalArgumentException.
     */
    public static int randomRange(int i, int j)
    {
        return i + randomSource.nextInt(j - i);
    }

    /**
     * The arguments are A's low and high x, B's low and high x, then A's low and high y and B's
     * low and high y; edges that only touch count as overlap, so (0,10,10,20, 0,5,5,9) returns
     * true.
     */
    public static boolean rectsOverlap(int i, int j, int k, int l, int i1, int j1, int k1, 
            int l1)
    {
        if(i <= l && j >= k && i1 <= l1 && j1 >= k1)
            return true;
        else
            return false;
    }

    /**
     * Copies the ten stats of item kind j and, unless class k is ranged, raises stats 1 to 3 by
     * rawBytes[i] percent; a stat of 50 with a 20 percent bonus becomes 50 + 1000/100 = 60, and
     * the short cast wraps values above 32767.
     */
    public static int[] computeStats(int i, int j, int k)
    {
        int stats[] = new int[10];
        ItemKind kind = ((ItemKind[])itemGroups.elementAt(0))[j];
        stats[0] = kind.stats[0];
        for(int l = 1; l < 4; l++)
            stats[l] = (short)(kind.stats[l] + (SubItem.isRangedClass(k) ? 0 : (kind.stats[l] * rawBytes[i]) / 100));

        for(int l = 4; l < 10; l++)
            stats[l] = kind.stats[l];

        return stats;
    }

    /**
     * Scans the first item group, skipping null entries, and returns null when no kind has the id.
     */
    public static ItemKind findItemById(int i)
    {
        ItemKind kinds[] = (ItemKind[])itemGroups.elementAt(0);
        for(int j = 0; j < kinds.length; j++)
            if(kinds[j] != null && kinds[j].id == i)
                return kinds[j];

        return null;
    }

    /**
     * Same search as findEntityById, but over pendingEntities.
     */
    public static Cell findPendingEntityById(short id)
    {
        for(int i = 0; i < pendingEntities.size(); i++)
        {
            Cell cell = (Cell)pendingEntities.elementAt(i);
            if(cell.id == id)
                return cell;
        }

        return null;
    }

    /**
     * A negative visible region means no scene is shown, so null is returned instead of indexing
     * scenes.
     */
    public static Scene currentScene()
    {
        if(TileMap.visibleRegion >= 0)
            return scenes[TileMap.visibleRegion];
        else
            return null;
    }

    /**
     * Places tail directly after head and decodes the joined bytes as one image; a 100 byte head
     * and a 50 byte tail give a 150 byte array with the tail at offset 100.
     */
    public static Image concatAndCreateImage(byte head[], byte tail[])
    {
        byte joined[] = new byte[head.length + tail.length];
        System.arraycopy(head, 0, joined, 0, head.length);
        System.arraycopy(tail, 0, joined, head.length, tail.length);
        return Image.createImage(joined, 0, joined.length);
    }

    /**
     * Empties every block entry and all 15 tile entries, so the next getCachedEntry or
     * loadTileData for each entry starts from nothing again.
     */
    public static void clearCaches()
    {
        for(int i = 0; i < GameProfile.blocks.length; i++)
        {
            for(int j = 0; j < GameProfile.blocks[i].length; j++)
            {
                for(int k = 0; k < GameProfile.blocks[i][j].length; k++)
                    GameProfile.blocks[i][j][k] = null;

            }

        }

        for(int i = 0; i < 5; i++)
        {
            for(int j = 0; j < 3; j++)
                tileData[i][j] = null;

        }

    }

    /**
     * When the block is missing and no other block request is outstanding, records its coordinates
     * in cacheState, which match loadEntry's parameters; the block itself, possibly null, is
     * returned either way.
     */
    public static ImageBlock getCachedEntry(int i, int j, int k)
    {
        if(GameProfile.blocks[i][j][k] == null && cacheState.pendingBlockType == -1 && cacheState.pendingBlockRow == -1)
        {
            cacheState.pendingBlockType = i;
            cacheState.pendingBlockRow = j;
            cacheState.pendingBlockIndex = k;
        }
        return GameProfile.blocks[i][j][k];
    }

    /**
     * For indexes up to 16, returns the loaded small icon or records it as the one pending
     * request, then falls back to the IconBank entry with id 10000 + i; for i = 8 with nothing
     * loaded, it marks 8 as pending and looks up 10008.
     */
    public static Image getBlockImage(int i)
    {
        if(i < smallIcons.length - 1)
        {
            if(smallIcons[i] == null && smallIcons[i] == null && cacheState.pendingSmallIcon == -1)
                cacheState.pendingSmallIcon = i;
            if(smallIcons[i] != null)
                return smallIcons[i];
        }
        ImageEntry entry = IconBank.findEntry((short)(10000 + i));
        if(entry != null && entry.image != null)
            return entry.image;
        else
            return null;
    }

    /**
     * Same scheme as getBlockImage for indexes 0 to 65, falling back to the IconBank id 9000 + i.
     */
    public static Image getUnitImage(int i)
    {
        if(i <= cachedImages.length - 1)
        {
            if(cachedImages[i] == null && cachedImages[i] == null && cacheState.pendingUnitImage == -1)
                cacheState.pendingUnitImage = i;
            if(cachedImages[i] != null)
                return cachedImages[i];
        }
        ImageEntry entry = IconBank.findEntry((short)(9000 + i));
        if(entry != null && entry.image != null)
            return entry.image;
        else
            return null;
    }

    /**
     * Only indexes 7 to 14 load an image; any other index opens and closes the source without
     * change. A failed load is swallowed and leaves the slot null, so getBlockImage will ask for
     * it again.
     */
    public static void loadBlockImage(int i)
    {
        Resources.open(strings[182]);
        try
        {
            if(i == 7)
                smallIcons[i] = Image.createImage(strings[5]);
            else
            if(i == 8)
                smallIcons[i] = Image.createImage(strings[22]);
            else
            if(i == 9)
                smallIcons[i] = Image.createImage(strings[129]);
            else
            if(i == 10)
                smallIcons[10] = Image.createImage(strings[174]);
            else
            if(i == 11)
                smallIcons[11] = Image.createImage(strings[130]);
            else
            if(i == 12)
                smallIcons[12] = Image.createImage(strings[11]);
            else
            if(i == 13)
                smallIcons[i] = Image.createImage(strings[138]);
            else
            if(i == 14)
                smallIcons[i] = Image.createImage(strings[139]);
        }
        catch(Exception e) { }
        Resources.close();
    }

    /**
     * Copies the region at x 0, y j, width k, height l of unit image i, untransformed, to (i1, j1)
     * with anchor k1; nothing is drawn while the image is missing, and drawing errors are
     * swallowed.
     */
    public static void drawImageRegion(Graphics g, int i, int j, int k, int l, int i1, int j1, 
            int k1)
    {
        try
        {
            Image image = getUnitImage(i);
            if(image != null)
                g.drawRegion(image, 0, j, k, l, 0, i1, j1, k1);
        }
        catch(Exception e) { }
    }

    /**
     * Reads the IconBank entry directly, skipping cachedImages; for index 32 it also rebuilds
     * itemMarker from that image with 12 by 13 frames.
     */
    public static Image getSpecialImage(int i)
    {
        ImageEntry entry = IconBank.findEntry((short)(9000 + i));
        if(entry != null && entry.image != null)
        {
            if(i == 32)
                itemMarker = new SpriteSheet(entry.image, 12, 13);
            return entry.image;
        } else
        {
            return null;
        }
    }

    /**
     * Loads the single image named by the decimal index i unless i lies in 25 to 33, since those
     * are loaded as part of the group below.
     */
    public static void loadUnitImages(int i)
    {
        Resources.open(strings[133]);
        if(i < 25 || i > 33)
            try
            {
                cachedImages[i] = Resources.loadImage("".concat(String.valueOf(i)));
            }
            catch(Exception e) { }
        // The group below runs only while slot 26 is empty, which in practice means the first call
        // after initialization or clears.
        if(cachedImages[26] == null)
        {
            cachedImages[25] = Resources.loadImage(strings[136]);
            cachedImages[26] = Resources.loadImage(strings[115]);
            // Slot 27 is an immutable copy of slot 25 rather than a separate resource.
            cachedImages[27] = Image.createImage(cachedImages[25]);
            cachedImages[28] = Resources.loadImage(strings[19]);
            cachedImages[29] = Resources.loadImage(strings[65]);
            cachedImages[30] = Resources.loadImage(strings[76]);
            cachedImages[31] = Resources.loadImage(strings[175]);
            cachedImages[32] = Resources.loadImage(strings[23]);
            cachedImages[33] = Resources.loadImage(strings[20]);
            cachedImages[41] = Image.createImage(strings[114]);
            cachedImages[42] = Image.createImage(strings[183]);
            cachedImages[43] = Image.createImage(strings[81]);
            cachedImages[44] = Image.createImage(strings[79]);
            cachedImages[45] = Image.createImage(strings[69]);
            cachedImages[46] = Image.createImage(strings[166]);
            cachedImages[47] = Image.createImage(strings[190]);
            cachedImages[48] = Image.createImage(strings[146]);
            cachedImages[49] = Image.createImage(strings[200]);
            cachedImages[50] = Image.createImage(strings[137]);
            cachedImages[51] = Image.createImage(strings[74]);
            cachedImages[52] = Image.createImage(strings[59]);
            cachedImages[53] = Image.createImage(strings[13]);
            cachedImages[54] = Image.createImage(strings[122]);
            cachedImages[55] = Image.createImage(strings[106]);
            cachedImages[63] = Image.createImage(strings[27]);
            cachedImages[64] = Image.createImage(strings[128]);
            cachedImages[65] = Image.createImage(strings[123]);
            // Built from slot 32 with 12 by 13 frames, the same sheet getSpecialImage makes for
            // index 32.
            itemMarker = new SpriteSheet(cachedImages[32], 12, 13);
        }
        Resources.close();
    }

    /**
     * Opens the source named by a prefix, the group name for i and the number j, then reads entry
     * k as a head part named after k plus a tail part shared by the group.
     */
    public static void loadEntry(int i, int j, int k)
    {
        String groupNames[] = {
            strings[108], strings[86], strings[111], strings[90], strings[80]
        };
        Resources.open((new StringBuffer(strings[140])).append(groupNames[i]).append("").append(j).toString());
        // The block is stored before reading, so if reading fails it stays with a null image;
        // getCachedEntry then no longer treats it as missing and will not request it again.
        GameProfile.blocks[i][j][k] = new ImageBlock();
        try
        {
            byte head[] = Resources.archive.read((new StringBuffer(String.valueOf(k))).append(strings[47]).toString());
            byte tail[] = Resources.archive.read(strings[88]);
            GameProfile.blocks[i][j][k].image = concatAndCreateImage(head, tail);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        Resources.close();
    }

    /**
     * Source variants are mapped before loading: groups 3 and 4 always use variant 0, group 2 maps
     * variant 1 to 0, and groups 0 and 1 map variant 2 to 1, so the request (0, 2) reads variant 1
     * of group 0.
     */
    public static TileInfo loadTileData(int i, int j)
    {
        try
        {
            tileData[i][j] = new TileInfo();
            int k = i;
            int l = j;
            if(k == 3 || k == 4 || k == 2 && l == 1)
                l = 0;
            else
            if(k == 0 || k == 1)
                if(l == 2)
                    l = 1;
            Resources resources = new Resources((new StringBuffer(strings[143])).append(k).append(strings[101]).toString(), null);
            tileData[i][j].data = resources.readBlob((new StringBuffer()).append(l).append(strings[179]).toString());
            InputStream inputstream = resources.openStream((new StringBuffer(String.valueOf(l))).append(strings[12]).toString());
            // Reads a 4 by 8 grid of six-byte records, 192 bytes in all; heights and offsets are
            // read signed through readByte, the other four values as unsigned bytes.
            if(inputstream != null)
            {
                for(int i1 = 0; i1 < 4; i1++)
                {
                    for(int j1 = 0; j1 < 8; j1++)
                    {
                        tileData[i][j].ids[i1][j1] = inputstream.read();
                        tileData[i][j].flags[i1][j1] = inputstream.read();
                        tileData[i][j].heights[i1][j1] = readByte(inputstream);
                        tileData[i][j].offsets[i1][j1] = readByte(inputstream);
                        tileData[i][j].sizes[i1][j1] = inputstream.read();
                        tileData[i][j].extras[i1][j1] = inputstream.read();
                    }

                }

            }
            Resources.close();
        }
        catch(IOException ioe)
        {
            // On an I/O error the cache entry is reset, so null is returned and a later call
            // retries.
            tileData[i][j] = null;
        }
        return tileData[i][j];
    }

    /**
     * Lets the next getEmptyImage call load the image again.
     */
    public static void clearEmptyImage()
    {
        emptyImage = null;
    }

    /**
     * Copies the first nine bytes of data into slot i and resets its name to an empty string; data
     * needs at least nine bytes and slots[i] must already exist, otherwise the call throws.
     */
    public static void setSlotData(int i, byte data[])
    {
        SlotData slot = slots[i];
        "".concat(String.valueOf(i));
        byte firstByte = data[0];
        byte secondByte = data[1];
        byte thirdByte = data[2];
        byte fourthByte = data[3];
        byte fifthByte = data[4];
        byte sixthByte = data[5];
        byte seventhByte = data[6];
        byte eighthByte = data[7];
        byte ninthByte = data[8];
        String s = "";
        slot.infoIndex = i;
        slot.name = s;
        slot.firstByte = firstByte;
        slot.secondByte = secondByte;
        slot.thirdByte = thirdByte;
        slot.fourthByte = fourthByte;
        slot.fifthByte = fifthByte;
        slot.sixthByte = sixthByte;
        slot.seventhByte = seventhByte;
        slot.eighthByte = eighthByte;
        slot.ninthByte = ninthByte;
    }

    /**
     * Drops the primary and secondary data of every existing slot but keeps the SlotData objects
     * themselves.
     */
    public static void clearSlots()
    {
        if(slots != null)
        {
            for(int i = 0; i < slots.length; i++)
            {
                if(slots[i] != null)
                {
                    slots[i].primaryData = null;
                    slots[i].secondaryData = null;
                }
            }

        }
    }

    public static void resetCaches()
    {
        clearSlots();
        imageRecordCache.clear();
    }

    /**
     * Looks up banner j in group i's table by the decimal text of j; a new banner that has no
     * image asks Navigator for it and stores the request time in seconds.
     */
    public static Banner getBanner(int i, int j)
    {
        Hashtable hashtable = (Hashtable)hashCaches.elementAt(i);
        Banner banner = (Banner)hashtable.get((new StringBuffer(String.valueOf(j))).toString());
        if(banner == null)
        {
            banner = new Banner(i, j);
            banner.fetchedAt = (int)(System.currentTimeMillis() / 1000L);
            if(banner.image == null)
                Navigator.getInstance().request(-1, i, j);
            hashtable.put((new StringBuffer(String.valueOf(j))).toString(), banner);
        }
        // A banner still lacking its image is requested again once 15 seconds have passed: fetched
        // at 100, a call at 114 does nothing, while one at 115 requests again and stores 115.
        if(banner.image == null && System.currentTimeMillis() / 1000L - (long)banner.fetchedAt >= 15L)
        {
            Navigator.getInstance().request(-1, i, j);
            banner.fetchedAt = (int)(System.currentTimeMillis() / 1000L);
        }
        // Updated on every lookup, whether or not a request was made.
        banner.touchedAt = (int)(System.currentTimeMillis() / 1000L);
        return banner;
    }

    /**
     * l picks the banner: 1 for bannerA, 0 for bannerB and 2 for bannerC, matching the groups
     * loadBanners uses; the arguments are passed on as (g, i, l, j, k).
     */
    public static void drawBanners(Graphics g, int i, int j, int k, int l)
    {
        if(l == 1 && bannerA != null)
            bannerA.draw(g, i, l, j, k);
        if(l == 0 && bannerB != null)
            bannerB.draw(g, i, l, j, k);
        if(l == 2 && bannerC != null)
            bannerC.draw(g, i, l, j, k);
    }

    /**
     * Each banner is looked up only while its field is null, so repeated calls keep the same
     * instances.
     */
    public static void loadBanners()
    {
        if(bannerA == null)
            bannerA = getBanner(1, 54);
        if(bannerB == null)
            bannerB = getBanner(0, 54);
        if(bannerC == null)
            bannerC = getBanner(2, 27);
    }

    /**
     * Creates and stores an empty record for unknown ids, so callers always get an object whose
     * image may still be null.
     */
    public static ImageRecord getImageRecord(int i)
    {
        ImageRecord record = (ImageRecord)imageRecordCache.get(String.valueOf(i));
        if(record == null)
        {
            record = new ImageRecord();
            record.id = (short)i;
            imageRecordCache.put(String.valueOf(i), record);
        }
        return record;
    }

    /**
     * Reports 0 until the record has an image, so layouts can run before it arrives.
     */
    public static int getRecordHeight(int i)
    {
        ImageRecord record = getImageRecord(i);
        if(record != null)
        {
            if(record.image != null)
                return record.image.getHeight();
            else
                return 0;
        } else
        {
            return 0;
        }
    }

    /**
     * Same as getRecordHeight but for the width.
     */
    public static int getRecordWidth(int i)
    {
        ImageRecord record = getImageRecord(i);
        if(record != null)
        {
            if(record.image != null)
                return record.image.getWidth();
            else
                return 0;
        } else
        {
            return 0;
        }
    }

    /**
     * Returns the stored value of the record for id i.
     */
    public static int getRecordValue(int i)
    {
        ImageRecord record = getImageRecord(i);
        if(record != null)
            return record.value;
        else
            return 0;
    }

    /**
     * Returns the byte read as a signed value from -128 to 127, unlike InputStream.read, which
     * gives 0 to 255; at end of stream or on an error the buffer keeps 0, so 0 is returned.
     */
    public static int readByte(InputStream inputstream)
    {
        byte buffer[] = new byte[1];
        try
        {
            inputstream.read(buffer, 0, 1);
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
        return buffer[0];
    }

    /**
     * Does nothing once tileSheet is set. i above 200 picks the first asset set, below 110 the
     * second, and 110 to 200 the third, so i = 150 takes the last branch; the first and third fall
     * back to downloading the sheet from GameCanvas.urls when the bundled one fails to load.
     */
    public static final void loadBackground(int i)
    {
        if(tileSheet == null)
            try
            {
                InputStream inputstream;
                if(i > 200)
                {
                    try
                    {
                        tileSheet = Image.createImage(strings[17]);
                    }
                    catch(Exception exception)
                    {
                        byte data[];
                        tileSheet = Image.createImage(data = ResourceLoader.load(GameCanvas.urls[1]), 0, data.length);
                    }
                    inputstream = "".getClass().getResourceAsStream(strings[63]);
                    shadowImage = Image.createImage(strings[72]);
                } else
                if(i < 110)
                {
                    tileSheet = Image.createImage(strings[40]);
                    inputstream = "".getClass().getResourceAsStream(strings[135]);
                    shadowImage = Image.createImage(strings[21]);
                } else
                {
                    try
                    {
                        tileSheet = Image.createImage(strings[102]);
                    }
                    catch(Exception exception1)
                    {
                        byte data[];
                        tileSheet = Image.createImage(data = ResourceLoader.load(GameCanvas.urls[0]), 0, data.length);
                    }
                    inputstream = "".getClass().getResourceAsStream(strings[89]);
                    shadowImage = Image.createImage(strings[170]);
                }
                try
                {
                    TileMap.cells = null;
                    // The stream's available count is taken as the full cell count, and each cell
                    // holds one unsigned byte; any error is swallowed and may leave cells partly
                    // filled.
                    TileMap.cells = new int[inputstream.available()];
                    for(int j = 0; j < TileMap.cells.length; j++)
                        TileMap.cells[j] = inputstream.read();

                }
                catch(Exception e) { }
            }
            catch(Exception e) { }
    }

    /**
     * Shifts x left by 10, tiles frameParts[2] in two columns at +15 and +85, and uses a shorter
     * frame on the status screen: rows end 10 pixels higher and the outline height is 129 instead
     * of 144.
     */
    public static void drawPanelFrame(Graphics g, int i, int j)
    {
        i -= 10;
        int top = j + 14;
        g.drawImage(frameParts[2], i + 15, top, 20);
        g.drawImage(frameParts[2], i + 85, top, 20);
        g.drawImage(frameParts[2], i + 15, top + 46, 20);
        g.drawImage(frameParts[2], i + 85, top + 46, 20);
        if(GameCanvas.currentScreen == StatusScreen.getInstance())
        {
            g.drawImage(frameParts[2], i + 15, (top + 92) - 10, 20);
            g.drawImage(frameParts[2], i + 85, (top + 92) - 10, 20);
        } else
        {
            g.drawImage(frameParts[2], i + 15, top + 92, 20);
            g.drawImage(frameParts[2], i + 85, top + 92, 20);
            g.drawImage(frameParts[2], i + 15, top + 92 + 5, 20);
            g.drawImage(frameParts[2], i + 85, top + 92 + 5, 20);
        }
        int k = i + 12;
        int l = j + 11;
        int i1 = 144;
        if(GameCanvas.currentScreen == StatusScreen.getInstance())
            i1 = 129;
        for(int j1 = 0; j1 < 3; j1++)
        {
            g.setColor(colorPalette[j1]);
            // Each pass draws one pixel further in and 2 pixels smaller, giving widths of 144, 142
            // and 140.
            g.drawRect(k + j1, l + j1, 144 - (j1 << 1), (i1 - (j1 << 1)) + 5);
        }

        // Corner transforms 2, 6 and 3 are the MIDP mirror, 270 degree and 180 degree rotations,
        // and anchors 24, 36 and 40 pin the top-right, bottom-left and bottom-right corners.
        g.drawImage(frameParts[0], i + 10, j + 9, 20);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 2, i + 159, j + 9, 24);
        if(GameCanvas.currentScreen == StatusScreen.getInstance())
        {
            g.drawRegion(frameParts[0], 0, 0, 18, 19, 6, i + 10, j + 148, 36);
            g.drawRegion(frameParts[0], 0, 0, 18, 19, 3, i + 159, j + 148, 40);
        } else
        {
            g.drawRegion(frameParts[0], 0, 0, 18, 19, 6, i + 10, j + 163, 36);
            g.drawRegion(frameParts[0], 0, 0, 18, 19, 3, i + 159, j + 163, 40);
        }
    }

    /**
     * Fills the area, then outlines it; drawRect covers k + 1 by l + 1 pixels, so the outline
     * reaches one pixel past the fill on the right and bottom.
     */
    public static void drawFilledFrame(Graphics g, int i, int j, int k, int l)
    {
        g.setColor(0x8885);
        g.fillRect(i, j, k, l);
        g.setColor(0xb5b6b6);
        g.drawRect(i, j, k, l);
    }

    /**
     * Uses k / 70 + 1 columns and l / 47 + 1 rows of 70 by 47 tiles; for k = 150 that is 3 columns
     * covering 210 pixels, trimmed by the clip to 150.
     */
    public static void drawTiledFrame(Graphics g, int i, int j, int k, int l)
    {
        int i1 = k / 70 + 1;
        int j1 = l / 47 + 1;
        g.setClip(i, j, k, l);
        for(int k1 = 0; k1 < i1; k1++)
        {
            for(int l1 = 0; l1 < j1; l1++)
                g.drawImage(frameParts[2], i + k1 * 70, j + l1 * 47, 0);

        }

        // Resets the clip to the full screen, so any clip the caller had set is lost.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for(int k1 = 0; k1 < 3; k1++)
        {
            g.setColor(colorPalette[k1]);
            g.drawRect(i + k1, j + k1, k - (k1 << 1), l - (k1 << 1));
        }

        g.drawImage(frameParts[0], i - 2, j - 2, 0);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 2, (i + k) - 15, j - 2, 0);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 6, i - 2, (j + l) - 15, 0);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 3, (i + k) - 15, (j + l) - 16, 0);
        // Anchor 3 centers the top ornament horizontally and vertically on the middle of the top
        // edge.
        g.drawImage(frameParts[1], i + k / 2, j - 4, 3);
    }

    /**
     * Outlines the box in color j1, then draws a dash of up to dashOffset pixels in color k1 at
     * position i1 along the edge, going clockwise: top edge first, then right, then bottom from
     * right to left, then left from bottom to top.
     */
    public static void drawAnimatedBorder(Graphics g, int i, int j, int k, int l, int i1, 
            int j1, int k1)
    {
        g.setColor(j1);
        g.drawRect(i, j, k, l);
        g.setColor(k1);
        if(i1 < k)
        {
            int l1 = dashOffset;
            // The dash is shortened so it never runs past the corner; with k = 40 and i1 = 37 it
            // is 3 pixels long.
            if(i1 + l1 >= k)
                l1 = k - i1;
            g.fillRect(i + i1, j, l1, 1);
        } else
        if(i1 < k + l)
        {
            int i2 = dashOffset;
            if((i1 - k) + i2 >= l)
                i2 = l - (i1 - k);
            g.fillRect(i + k, j + (i1 - k), 1, i2);
        } else
        if(i1 < (k << 1) + l)
        {
            int j2 = dashOffset;
            if((i1 - k - l) + j2 >= k)
                j2 = k - (i1 - k - l);
            g.fillRect((i + (k - (i1 - k - l))) - j2, j + l, j2, 1);
        } else
        if(i1 < (k * l) << 1)
        {
            int k2 = dashOffset;
            if((i1 - (k << 1) - l) + k2 >= l)
                k2 = l - (i1 - (k << 1) - l);
            g.fillRect(i, (j + (l - (i1 - (k << 1) - l))) - k2, 1, k2);
        }
        dashPhase++;
        if(dashPhase >= 4)
            dashPhase = 0;
    }

    /**
     * Tiles the header strip across the top, fills a dark body below y + 25, then draws three
     * inset outlines and the header separator.
     */
    public static void drawTitleFrame(Graphics g, int i, int j, int k, int l)
    {
        int i1 = k / 70 + 1;
        g.setClip(i, j, k, l);
        for(int j1 = 0; j1 < i1; j1++)
            g.drawImage(frameParts[2], i + j1 * 70, j, 0);

        g.setColor(0x43a34);
        g.fillRect(i, j + 25, k, l);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for(int k1 = 0; k1 < 3; k1++)
        {
            g.setColor(colorPalette[k1]);
            g.drawRect(i + k1, j + k1, (k - (k1 << 1)) - 1, (l - (k1 << 1)) - 1);
            // Drawn on every pass, so the separator ends in the last color, colorPalette[2].
            g.fillRect(i + 3, j + 25, k - 6, 1);
        }

        g.drawImage(frameParts[0], i - 2, j - 2, 0);
        // The corner pieces sit 2 pixels outside the box, with anchors pinning each one to its
        // outer corner.
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 2, (i + k) + 2, j - 2, 24);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 6, i - 2, (j + l) + 2, 36);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 3, (i + k) + 2, (j + l) + 2, 40);
    }

    /**
     * Lays out like drawTitleFrame, adds a separator at y + 25 + i1 + j1 and, when flag is set, a
     * second one at y + i1 + j1 - 2, then writes s centered on the top strip with the first font
     * set.
     */
    public static void drawTextPanel(Graphics g, int i, int j, int k, int l, int i1, 
            String s, boolean flag, int j1)
    {
        int k1 = k / 70 + 1;
        g.setClip(i, j, k, l);
        for(int l1 = 0; l1 < k1; l1++)
            g.drawImage(frameParts[2], i + l1 * 70, j, 0);

        g.setColor(0x43a34);
        g.fillRect(i, j + 25, k, l);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for(int i2 = 0; i2 < 3; i2++)
        {
            g.setColor(colorPalette[i2]);
            g.drawRect(i + i2, j + i2, (k - (i2 << 1)) - 1, (l - (i2 << 1)) - 1);
        }

        g.fillRect(i + 3, j + 25, k - 6, 1);
        if(!flag)
        {
            g.fillRect(i + 3, j + 25 + i1 + j1, k - 6, 1);
        } else
        {
            g.fillRect(i + 3, j + 25 + i1 + j1, k - 6, 1);
            g.fillRect(i + 3, (j + i1 + j1) - 2, k - 6, 1);
        }
        Fonts.fontSets[0].draw(g, s, i + k / 2, j + 8, 2);
        g.drawImage(frameParts[0], i - 2, j - 2, 0);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 2, (i + k) + 2, j - 2, 24);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 6, i - 2, (j + l) + 2, 36);
        g.drawRegion(frameParts[0], 0, 0, 18, 19, 3, (i + k) + 2, (j + l) + 2, 40);
    }

    /**
     * IconBank ids for these icons start at 5500.
     */
    public static void drawSmallIcon(Graphics g, int i, int j, int k, int l)
    {
        IconBank.drawIcon(g, (short)(5500 + i), j, k, l);
    }

    /**
     * drawIconA and drawIconB do the same thing: they draw IconBank id 6500 + i with anchor 3,
     * centered on (j, k).
     */
    public static void drawIconA(Graphics g, int i, int j, int k)
    {
        IconBank.drawIcon(g, (short)(6500 + i), j, k, 3);
    }

    public static void drawIconB(Graphics g, int i, int j, int k)
    {
        IconBank.drawIcon(g, (short)(6500 + i), j, k, 3);
    }

    public static Image createImageFromBytes(byte data[])
    {
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Returns 0 to i - 1; i must be positive.
     */
    public static int randomInt(int i)
    {
        return randomSource.nextInt(i);
    }

    /**
     * Returns i or j, each with an even chance.
     */
    public static int randomPick(int i, int j)
    {
        if(randomSource.nextInt(2) == 0)
            return i;
        else
            return j;
    }

    /**
     * Returns null, after printing the stack trace, when the grid is unset or either index is out
     * of range.
     */
    public static String[] getStringGrid(int i, int j)
    {
        try
        {
            return stringGrid[i][j];
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getStringGrid but returns null silently.
     */
    public static short[] getShortGrid(int i, int j)
    {
        try
        {
            return shortGrid[i][j];
        }
        catch(Exception e) { }
        return null;
    }

    /**
     * Loads the image on first use and after clearEmptyImage or clears, then keeps returning the
     * same instance.
     */
    public static Image getEmptyImage()
    {
        if(emptyImage == null)
        {
            Resources.open(strings[31]);
            emptyImage = Resources.loadImage(strings[54]);
            Resources.close();
        }
        return emptyImage;
    }

    /**
     * Copies the pixels, replaces every exact 0xffff00dd with 0x00ffffff, whose alpha byte is 0,
     * and builds a new image with alpha enabled, so those pixels become fully transparent; the
     * source image is left unchanged.
     */
    public static Image recolorImage(Image image)
    {
        int i = image.getWidth();
        int j = image.getHeight();
        int pixels[] = new int[i * j];
        image.getRGB(pixels, 0, i, 0, 0, i, j);
        for(int k = 0; k < pixels.length; k++)
            if(pixels[k] == 0xffff00dd)
                pixels[k] = 0xffffff;
        return Image.createRGBImage(pixels, i, j, true);
    }

    public static int randomIntAlt(int i)
    {
        return randomSource.nextInt(i);
    }

    /**
     * Integer square root of the squared distance found by Newton steps, stopping when two
     * estimates differ by at most 1: (0,0,3,4) gives 25, then estimates 13, 6 and 5, and returns
     * 5. Coordinate differences above 46340 overflow the int square.
     */
    public static int distanceApprox(int i, int j, int k, int l)
    {
        int i1 = i - k;
        int j1 = j - l;
        int k1 = i1 * i1 + j1 * j1;
        if(k1 <= 0)
            return 0;
        int l1 = (k1 + 1) / 2;
        do
        {
            int i2 = l1;
            l1 = (l1 / 2 + k1 / (l1 << 1)) / 1;
            if(Math.abs(i2 - l1) <= 1)
                return l1;
        } while(true);
    }

    /**
     * nextInt() % 3 gives -2 to 2; zero is drawn again, so the result is -2, -1, 1 or 2.
     */
    public static int randomNonZero()
    {
        int i;
        for(i = 0; i == 0; i = randomSource.nextInt() % 3);
        return i;
    }

    /**
     * Takes both x values first and then both y values: (1, 4, 2, 6) gives 3 + 4 = 7.
     */
    public static int manhattanDistance(int i, int j, int k, int l)
    {
        return Math.abs(i - j) + Math.abs(k - l);
    }

    /**
     * A one-character record gets an extra XOR with 0x3f before decodeString applies its key.
     */
    private static char[] toCharArray(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] ^= 0x3f;
        return chars;
    }

    // XOR key cycles through seven values
    private static String decodeString(char chars[])
    {
        // Changes the given array in place and interns the result, so equal decoded strings share
        // a single instance.
        int i = chars.length;
        for(int j = 0; j < i; j++)
        {
            int key;
            switch(j % 7)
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
            chars[j] = (char)(chars[j] ^ key);
        }
        return (new String(chars)).intern();
    }

    /**
     * Sets every static to null or 0 to release memory; until cinitclone runs again any method
     * here will fail on the null fields, and dashOffset stays 0 rather than 6.
     */
    public static void clears()
    {
        statusText = null;
        infoText = null;
        titleText = null;
        itemGroups = null;
        entityList = null;
        pendingEntities = null;
        scenes = null;
        randomStrings = null;
        random = null;
        labels = null;
        menuIcons = null;
        backgroundImage = null;
        tileSheet = null;
        buttonImage = null;
        buttonPressedImage = null;
        buttonFrameImage = null;
        actionButtonImage = null;
        secondaryBackground = null;
        bottomBarImage = null;
        overlayImage = null;
        cachedImages = null;
        headerImage = null;
        bannerImage = null;
        iconStrip = null;
        frameImage = null;
        panelImage = null;
        tabImages = null;
        smallIcons = null;
        arrowImages = null;
        cornerImage = null;
        pointerImage = null;
        sliderImages = null;
        frameParts = null;
        dividerImage = null;
        gradientBuffer = null;
        pairImages = null;
        highlightImage = null;
        slotMarker = null;
        itemMarker = null;
        cursorMarker = null;
        focusMarker = null;
        shadowImage = null;
        emptyImage = null;
        backdropImage = null;
        stripeImage = null;
        waveImage = null;
        barImage = null;
        buttonSpacing = 0;
        tileData = null;
        rawBytes = null;
        cacheState = null;
        slots = null;
        hashCaches = null;
        bannerA = null;
        bannerB = null;
        bannerC = null;
        imageRecordCache = null;
        slotPanels = null;
        colorPalette = null;
        dashOffset = 0;
        dashPhase = 0;
        defaultText = null;
        randomSource = null;
        shortTable = null;
        stringTable = null;
        stringGrid = null;
        shortGrid = null;
        textLabels = null;
        byteBuffer = null;
        nameList = null;
        tagList = null;
        strings = null;
    }

    /**
     * Registers the class, then runs cinitclone, so every static is loaded on first use of Draw;
     * GameCanvas and GameProfile must already be set up by then.
     */
    static
    {
        Static.regClass(293);
        cinitclone();
    }
}
