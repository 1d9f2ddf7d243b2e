/*
 * Holds shared menu and game resources in static fields. These are a string table decoded when the
 * class loads, images and sprite sheets read from resource archives, and lookup tables for slots,
 * grids, tiles, badges and data blocks requested through Navigator. The static initializer calls
 * initStrings, which decodes the table and then loads start-up images in a fixed order. Screens
 * later call loadMenuImages, loadTileImages, loadBadge, loadSlot and loadGrid to fill the rest on
 * demand. The getters return what is loaded or record a missing item in pending, and the badge and
 * tile getters fall back to IconBank by an id offset.
 */
package app.menu;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class Assets {

	public static String text1;
	public static String text2;
	public static String text3;
	public static Vector itemKindLists; // element 0 holds the ItemKind table
	public static Vector cells;
	public static Vector extraCells;
	public static MenuEntry[] entries;
	/**
	 * Thirty-two groups of alternatives built in initStrings; randomPhrase picks one entry of a
	 * group.
	 */
	private static String[][] phrases;
	/**
	 * Seeded from the clock in initStrings and used only by randomPhrase; the other random helpers
	 * use rand.
	 */
	private static Random random;
	public static String[] labels;
	public static Image[] icons;
	public static Image frame;
	public static Image logo;
	public static Image menuBack;
	public static Image menuSel;
	public static Image menuFrame;
	public static Image button;
	public static Image splash;
	public static Image gameLogo;
	public static Image titleImage;
	/**
	 * 66 slots filled by loadTileImages; getTileImage reads them and falls back to IconBank ids
	 * from 9000.
	 */
	private static Image[] tiles;
	public static Image overlay;
	public static Image panel;
	public static Image cursorImage;
	public static Image divider;
	public static Image smallLogo;
	public static Image[] arrows;
	/**
	 * 18 slots; loadBadge fills indices 7 to 14 only, and getBadgeImage consults indices below 17.
	 */
	private static Image[] badges;
	public static Image[] pressed;
	public static Image bar;
	public static Image glow;
	public static Image[] marks;
	public static Image[] edges;
	public static Image stripe;
	public static Image backdrop;
	public static Image[] digits;
	public static Image sheetK;
	public static SpriteSheet bigSheet;
	public static SpriteSheet iconSheet;
	public static SpriteSheet smallSheet;
	public static SpriteSheet fontSheet;
	public static Image boxImage;
	private static Image headerCache;
	public static Image shade;
	/**
	 * Source tile that buildStripImage repeats across the screen width into backdrop.
	 */
	private static Image pattern;
	public static Image tab;
	public static Image hint;
	/**
	 * 30 on devices reporting pointer events, 20 otherwise, chosen in initStrings.
	 */
	public static int rowHeight;
	/**
	 * Indexed [kind][variant], 5 by 3, filled by loadGrid and emptied by clearCaches.
	 */
	public static Grid[][] grids;
	/**
	 * Percent bonus per level, indexed by the level argument of computeStats.
	 */
	public static byte[] weights;
	/**
	 * Holds one outstanding request per kind: a slot triple from getSlot, a badge index from
	 * getBadgeImage and a tile frame from getTileImage; -1 marks a free field.
	 */
	public static PendingLoad pending;
	public static Piece[] pieces;
	/**
	 * Five Hashtables, one per kind argument of getCache, each keyed by the decimal id string.
	 */
	public static Vector caches;
	/**
	 * cacheOne, cacheZero and cacheTwo hold the blocks of kind 1, 0 and 2 that ensureCaches
	 * fetches and drawCacheAt draws.
	 */
	private static CacheBlock cacheOne;
	private static CacheBlock cacheZero;
	private static CacheBlock cacheTwo;
	/**
	 * ImageEntry objects keyed by String.valueOf(id); getEntry adds on a miss and resetPieces
	 * empties it.
	 */
	private static Hashtable itemCache;
	public static Group[] groups;
	/**
	 * Frame colours read at indices 0 to 2 by the panel drawers, index 0 for the outermost of
	 * three nested rectangles.
	 */
	public static int[] colors;
	private static int dashLength;
	/**
	 * Counts drawDashedBorder calls modulo 4.
	 */
	private static int dashPhase;
	public static String serverUrl;
	/**
	 * Unseeded generator behind randRange, randomBelow, randomBelowAlt, pick and nonZeroRandom.
	 */
	private static Random rand;
	public static short[][] shortGrid;
	public static String[][] stringGrid;
	public static String[][][] stringCube;
	public static short[][][] shortCube;
	public static String[] extraNames;
	public static byte[] blob;
	public static String[] menuNames;
	public static String[] hints;
	private static String[] strings; // decoded string table

	static {
		Static.regClass(293);
		// Runs when the class is first loaded, so the fields below are set before any other member
		// of Assets is used.
		initStrings();
	}

	// Decodes the string table chunk by chunk, then sets up the tables and loads the start-up images.
	public static void initStrings() {
		// Every slot starts as an empty string, so an index the decoder never reaches reads as a
		// String rather than null.
		String[] result = new String[203];
		int count = 0;
		String localString = "";
		int total = localString.length();
		int chunk = 36;
		int pos = -1;
		for (int k = 0; k < result.length; k++) result[k] = "";

		// The encoded text is read as chunks: the first has a fixed length and each later one is
		// preceded by one character whose value is its length. Each chunk is decoded on its own
		// and stored at the next index.
		outer:
		while (total > 0) {
			// pos points at the length character, or at -1 before the first chunk, so the chunk
			// always starts one past it.
			pos = pos + 1;
			String str = localString.substring(pos, pos + chunk);

			// -1 while reading the first source, 0 once reading has moved on to the second source.
			int state = -1;
			while (true) {
				String decoded = xorToString(toXorChars(str));

				switch (state) {
					case 0: {
						result[count++] = decoded;
						// In the second source a further chunk keeps the inner loop going; running
						// out ends decoding altogether.
						if ((pos += chunk) < total) {
							chunk = localString.charAt(pos);
							break;
						}

						break outer;
					}

					default:
						result[count++] = decoded;
						// A further chunk in the first source restarts the outer loop; when it
						// runs out, decoding switches to the second source, whose first chunk is 9
						// characters long.
						if ((pos += chunk) < total) {
							chunk = localString.charAt(pos);
							continue outer;
						}
						localString = "";
						total = localString.length();
						chunk = 9;
						pos = -1;
						break;
				}
				pos = pos + 1;
				str = localString.substring(pos, pos + chunk);
				state = 0;
			}
		}
		strings = result;
		text1 = "";
		text2 = "";
		text3 = "";
		itemKindLists = new Vector();
		cells = new Vector();
		extraCells = new Vector();
		// Groups hold one or three alternatives; groups 12 to 20 all share strings[26].
		String[][] table = new String[32][];
		table[0] = new String[]{strings[29]};
		table[1] = new String[]{strings[159], strings[149], strings[42]};
		table[2] = new String[]{strings[77], strings[51], strings[32]};
		table[3] = new String[]{strings[163], strings[35], strings[50]};
		table[4] = new String[]{strings[171]};
		table[5] = new String[]{strings[120], strings[8], strings[9]};
		table[6] = new String[]{strings[127], strings[3], strings[0]};
		table[7] = new String[]{strings[43], strings[24], strings[84]};
		table[8] = new String[]{""};
		table[9] = new String[]{strings[197], strings[151], strings[194]};
		table[10] = new String[]{strings[154]};
		table[11] = new String[]{strings[155]};
		table[12] = new String[]{strings[26]};
		table[13] = new String[]{strings[26]};
		table[14] = new String[]{strings[26]};
		table[15] = new String[]{strings[26]};
		table[16] = new String[]{strings[26]};
		table[17] = new String[]{strings[26]};
		table[18] = new String[]{strings[26]};
		table[19] = new String[]{strings[26]};
		table[20] = new String[]{strings[26]};
		table[21] = new String[]{strings[145], strings[185], strings[156]};
		table[22] = new String[]{strings[67], strings[91], strings[44]};
		table[23] = new String[]{strings[184]};
		table[24] = new String[]{strings[41]};
		table[25] = new String[]{strings[144]};
		table[26] = new String[]{strings[104], strings[117], strings[118]};
		table[27] = new String[]{strings[25], strings[53], strings[48]};
		table[28] = new String[]{strings[61], strings[191], strings[134]};
		table[29] = new String[]{strings[7], strings[172], strings[110]};
		table[30] = new String[]{strings[121], strings[169], strings[28]};
		table[31] = new String[]{strings[109], strings[71], strings[160]};
		phrases = table;
		String[] extraTitles = {strings[125], strings[39], strings[113], strings[85], strings[188], strings[107], "", strings[87], strings[131]};
		String[] extraLabels = {strings[150], strings[98], strings[2]};
		random = new Random(System.currentTimeMillis());
		labels = new String[]{strings[36], strings[49], strings[147]};
		tiles = new Image[66];
		arrows = new Image[3];
		badges = new Image[18];
		digits = new Image[2];
		// The loads below are grouped in Resources.open and Resources.close pairs, each closed
		// before the next open, so new loads must go inside the matching pair.
		Resources.open(strings[1]);
		fontSheet = new SpriteSheet(Resources.loadImage(strings[189]), 10, 10);
		shade = Resources.loadImage(strings[52]);
		sheetK = Resources.loadImage(strings[186]);
		bar = Resources.loadImage(strings[176]);
		stripe = Resources.loadImage(strings[97]);
		// pattern has to be loaded before buildStripImage runs, since that method reads its
		// height.
		pattern = Resources.loadImage(strings[30]);
		Hud.sprites = SpriteSheet.load(strings[100], 11, 9);
		buildStripImage();
		edges = new Image[3];
		for (int i = 0; i < 3; i++) {
			// Entry names are built by appending the index, so the three edges come from names
			// ending in 0, 1 and 2.
			edges[i] = Resources.loadImage(strings[58].concat(String.valueOf(i)));
		}
		// GameCanvas.instance must already exist here, since it is cast to Canvas and asked about
		// pointer support.
		if (((Canvas) GameCanvas.instance).hasPointerEvents()) {
			button = Resources.loadImage(strings[195]);
			rowHeight = 30;
		} else {
			button = Resources.loadImage(strings[141]);
			rowHeight = 20;
		}
		tab = Resources.loadImage(strings[116]);
		cursorImage = Resources.loadImage(strings[153]);
		divider = Resources.loadImage(strings[168]);
		Resources.loadImage(strings[105]);
		frame = Resources.loadImage(strings[60]);
		panel = Resources.loadImage(strings[164]);
		pressed = new Image[2];
		for (int i = 0; i < pressed.length; i++) {
			pressed[i] = Resources.loadImage(strings[92].concat(String.valueOf(i)));
		}
		Popup.backImage = Resources.loadImage("");
		Popup.frameImage = Resources.loadImage(strings[192]);
		// Textures.init and FontBank.init run while this first archive is still open.
		Textures.init();
		bigSheet = new SpriteSheet(Resources.loadImage(strings[62]), 14, 15);
		smallSheet = new SpriteSheet(Resources.loadImage(strings[167]), 10, 10);
		FontBank.init();
		Resources.close();
		Resources.open(strings[177]);
		overlay = Resources.loadImage(strings[95]);
		Resources.close();
		Resources.open(strings[152]);
		arrows[0] = Resources.loadImage(strings[162]);
		arrows[1] = Resources.loadImage(strings[33]);
		arrows[2] = Resources.loadImage(strings[73]);
		Resources.close();
		Resources.open(strings[45]);
		hint = Resources.loadImage(strings[18]);
		Resources.close();
		Resources.open(strings[93]);
		digits[0] = Resources.loadImage(strings[165]);
		digits[1] = Resources.loadImage(strings[99]);
		Resources.close();
		// The null checks keep title and splash images that are already set when initStrings runs
		// again; a failure skips the rest of this try block but not the rest of initialization.
		try {
			if (titleImage == null) {
				titleImage = Image.createImage(strings[124]);
			}
			if (splash == null) {
				splash = Image.createImage(strings[34]);
			}
			gameLogo = Image.createImage(strings[75]);
		} catch (Exception ex) {
			new StringBuffer(strings[142]).append(ex.toString());
		}
		// Failures here are ignored, leaving any image not yet created null.
		try {
			smallLogo = Image.createImage(strings[82]);
			GameSession.statusImage = Image.createImage(strings[158]);
			GameSession.statusImage2 = Image.createImage(strings[57]);
			(GameSession.toggleImages = new Image[2])[0] = Image.createImage(strings[180]);
			GameSession.toggleImages[1] = Image.createImage(strings[37]);
		} catch (Exception ex) {
		}
		grids = new Grid[5][3];
		weights = new byte[]{};
		pending = new PendingLoad();
		new Hashtable();
		// Only the array is created; setPiece writes into an existing element, so each element
		// must be assigned before setPiece is called for it.
		pieces = new Piece[115];
		(caches = new Vector()).addElement(new Hashtable());
		caches.addElement(new Hashtable());
		caches.addElement(new Hashtable());
		caches.addElement(new Hashtable());
		caches.addElement(new Hashtable());
		itemCache = new Hashtable();
		groups = new Group[GameProfile.groupCount];
		colors = new int[]{};
		dashLength = 6;
		serverUrl = strings[193];
		rand = new Random();
		menuNames = new String[]{strings[161], strings[96], strings[187], strings[199], strings[16], strings[148], strings[112],
				strings[196], strings[56], strings[198], strings[15], strings[4], strings[178], strings[64], strings[6], strings[78],
				strings[201]};
		hints = new String[]{strings[46], strings[126], strings[94], strings[70], strings[181], ""};
	}

	/**
	 * Picks a uniformly random index within the group, passes it through GameSession.clampIndex,
	 * and returns an empty string when anything fails, such as a group outside 0 to 31 or phrases
	 * already cleared.
	 */
	public static String randomPhrase(int group) {
		String phrase = "";

		try {
			phrase = phrases[group][GameSession.clampIndex(random.nextInt(phrases[group].length))];
		} catch (Exception ex) {
		}

		return phrase;
	}

	/**
	 * Builds backdrop, a screen-wide image as tall as pattern, by drawing pattern every 2 pixels
	 * from x = 0; a 176-pixel screen gives count 89, the last copy at x = 176, so the whole width
	 * is covered.
	 */
	public static void buildStripImage() {
		int count = GameCanvas.width / 2 + 1;
		backdrop = Image.createImage(GameCanvas.width, pattern.getHeight());
		Graphics graphics = backdrop.getGraphics();

		for(int i = 0; i < count; ++i) {
			graphics.drawImage(pattern, i << 1, 0, 0);
		}

	}

	/**
	 * Replaces overlay with an image read from an archive given as bytes rather than by name.
	 */
	public static void loadTileset(byte[] data) {
		Resources.openBytes(data);
		overlay = Resources.loadImage(strings[68]);
		Resources.close();
	}

	/**
	 * Does its loads only while menuBack is null, so the work happens once until clears resets the
	 * fields. Progress images use names ending in 1 and 2, icons and marks use 0 and 1, the two
	 * loading images load only when unset, and an existing marks array is reused.
	 */
	public static void loadMenuImages() {
		if (menuBack == null) {
			Resources.open(strings[31]);
			menuBack = Resources.loadImage(strings[202]);
			menuSel = Resources.loadImage(strings[103]);
			menuFrame = Resources.loadImage(strings[173]);
			GameSession.progressImages = new Image[2];

			for(int i = 0; i < 2; ++i) {
				GameSession.progressImages[i] = Resources.loadImage("" + new StringBuffer(strings[119]).append(i + 1));
			}

			if (GameSession.loadingImage == null) {
				GameSession.loadingImage = Resources.loadImage(strings[38]);
			}

			if (GameSession.loadingImage2 == null) {
				GameSession.loadingImage2 = Resources.loadImage(strings[66]);
			}

			Header.banner = Resources.loadImage(strings[157]);
			GameProfile.tilesetA = Resources.loadImage(strings[10]);
			GameProfile.tilesetB = Resources.loadImage(strings[14]);
			icons = new Image[2];

			for(int i = 0; i < 2; ++i) {
				icons[i] = Resources.loadImage(strings[55].concat(String.valueOf(i)));
			}

			glow = Resources.loadImage(strings[132]);
			if (marks == null) {
				marks = new Image[2];
			}

			for(int i = 0; i < 2; ++i) {
				marks[i] = Resources.loadImage(strings[83].concat(String.valueOf(i)));
			}

			Resources.close();
		}
	}

	/**
	 * Linear scan from the start returning the first cell with this id, or null.
	 */
	public static EntryCell findCell(short id) {
		for(int i = 0; i < cells.size(); ++i) {
			EntryCell cell;
			if ((cell = (EntryCell)cells.elementAt(i)).id == id) {
				return cell;
			}
		}

		return null;
	}

	/**
	 * Returns min up to max - 1: randRange(3, 7) draws nextInt(4), 0 to 3, giving 3 to 6. max must
	 * exceed min, since nextInt rejects a bound of zero or less.
	 */
	public static int randRange(int min, int max) {
		return min + rand.nextInt(max - min);
	}

	/**
	 * Compares closed intervals, so boxes that only share an edge count as overlapping: spans 0 to
	 * 10 and 10 to 20 give true. Both horizontal spans come first, then both vertical ones.
	 */
	public static boolean overlaps(int left1, int right1, int left2, int right2, int top1, int bottom1, int top2, int bottom2) {
		return left1 <= right2 && right1 >= left2 && top1 <= bottom2 && bottom1 >= top2;
	}

	/**
	 * Copies the ten base stats of the kind at kindIndex and raises stats 1 to 3 by weights[level]
	 * percent unless SubItem.isSpecialClass(classId) holds. Base 200 with weight 15 gives 200 +
	 * 200 * 15 / 100 = 230; base 7 with weight 10 gives 7 + 0 = 7 after integer division. The
	 * short cast wraps results above 32767.
	 */
	public static int[] computeStats(int level, int kindIndex, int classId) {
		int[] stats = new int[10];
		ItemKind kind = ((ItemKind[])itemKindLists.elementAt(0))[kindIndex];
		stats[0] = kind.stats[0];

		int i;
		for(i = 1; i < 4; ++i) {
			stats[i] = (short)(kind.stats[i] + (SubItem.isSpecialClass(classId) ? 0 : kind.stats[i] * weights[level] / 100));
		}

		for(i = 4; i < 10; ++i) {
			stats[i] = kind.stats[i];
		}

		return stats;
	}

	/**
	 * Searches by kindId rather than by position and skips null slots; computeStats instead
	 * indexes the same table directly.
	 */
	public static ItemKind findItemKind(int kindId) {
		ItemKind[] kinds = (ItemKind[])itemKindLists.elementAt(0);

		for(int i = 0; i < kinds.length; ++i) {
			if (kinds[i] != null && kinds[i].kindId == kindId) {
				return kinds[i];
			}
		}

		return null;
	}

	public static EntryCell findExtraCell(short id) {
		for(int i = 0; i < extraCells.size(); ++i) {
			EntryCell cell;
			if ((cell = (EntryCell)extraCells.elementAt(i)).id == id) {
				return cell;
			}
		}

		return null;
	}

	/**
	 * Returns null while EventDispatcher.currentIndex is negative; otherwise that index must lie
	 * within entries.
	 */
	public static MenuEntry currentEntry() {
		return EventDispatcher.currentIndex >= 0 ? entries[EventDispatcher.currentIndex] : null;
	}

	/**
	 * Joins head then tail into one array and decodes it as a single image, so Image.createImage
	 * throws when the joined bytes are no valid image. loadSlot uses it to combine a per-index
	 * part with a shared part.
	 */
	public static Image concatImage(byte[] head, byte[] tail) {
		byte[] joined;
		System.arraycopy(head, 0, joined = new byte[head.length + tail.length], 0, head.length);
		System.arraycopy(tail, 0, joined, head.length, tail.length);
		return Image.createImage(joined, 0, joined.length);
	}

	/**
	 * Drops every loaded slot and grid so getSlot and loadGrid see them as missing again; tiles,
	 * badges and cache blocks are untouched.
	 */
	public static void clearCaches() {
		int i;
		int j;
		for(i = 0; i < GameProfile.slots.length; ++i) {
			for(j = 0; j < GameProfile.slots[i].length; ++j) {
				for(int k = 0; k < GameProfile.slots[i][j].length; ++k) {
					GameProfile.slots[i][j][k] = null;
				}
			}
		}

		for(i = 0; i < 5; ++i) {
			for(j = 0; j < 3; ++j) {
				grids[i][j] = null;
			}
		}

	}

	/**
	 * Never loads anything. When the slot is missing, it only records kind, group and index in
	 * pending, and only if no slot request is already waiting; then it returns the null slot, so
	 * callers must ask again once something such as loadSlot fills it.
	 */
	public static Slot getSlot(int kind, int group, int index) {
		if (GameProfile.slots[kind][group][index] == null) {
			PendingLoad load = pending;
			int third = index;
			int second = group;
			int first = kind;
			if (load.pendingA == -1 && load.pendingB == -1) {
				load.pendingA = first;
				load.pendingB = second;
				load.pendingC = third;
			}
		}

		return GameProfile.slots[kind][group][index];
	}

	/**
	 * Indices below 17 come from badges when loaded, and a missing one is recorded in pending if
	 * no badge request waits. Anything not found there is looked up in IconBank under index +
	 * 10000, so index 20 uses 10020; the result is null when that has no image either.
	 */
	public static Image getBadgeImage(int index) {
		if (index < badges.length - 1) {
			if (badges[index] == null) {
				if (badges[index] == null && pending.pendingIndex == -1) {
					pending.pendingIndex = index;
				}
			}

			if (badges[index] != null) {
				return badges[index];
			}
		}

		IconEntry entry;
		return (entry = IconBank.find((short)(index + 10000))) != null && entry.image != null ? entry.image : null;
	}

	/**
	 * Same scheme as getBadgeImage: indices 0 to 65 use tiles, a missing one is recorded as
	 * pending.pendingFrame if that is free, and the fallback is IconBank id index + 9000, so 70
	 * maps to 9070.
	 */
	public static Image getTileImage(int index) {
		if (index <= tiles.length - 1) {
			if (tiles[index] == null) {
				PendingLoad load = pending;
				int frameIndex = index;
				PendingLoad target = load;
				if (load.pendingFrame == -1) {
					target.pendingFrame = frameIndex;
				}
			}

			if (tiles[index] != null) {
				return tiles[index];
			}
		}

		IconEntry entry;
		return (entry = IconBank.find((short)(index + 9000))) != null && entry.image != null ? entry.image : null;
	}

	/**
	 * Only indices 7 to 14 create an image; any other index opens and closes the archive without
	 * loading. A failed load is ignored and leaves that badge null.
	 */
	public static void loadBadge(int index) {
		Resources.open(strings[182]);

		try {
			if (index == 7) {
				badges[index] = Image.createImage(strings[5]);
			} else if (index == 8) {
				badges[index] = Image.createImage(strings[22]);
			} else if (index == 9) {
				badges[index] = Image.createImage(strings[129]);
			} else if (index == 10) {
				badges[10] = Image.createImage(strings[174]);
			} else if (index == 11) {
				badges[11] = Image.createImage(strings[130]);
			} else if (index == 12) {
				badges[12] = Image.createImage(strings[11]);
			} else if (index == 13) {
				badges[index] = Image.createImage(strings[138]);
			} else if (index == 14) {
				badges[index] = Image.createImage(strings[139]);
			}
		} catch (Exception ex) {
		}

		Resources.close();
	}

	/**
	 * Draws an untransformed band of the tile from row srcY. Nothing is drawn when getTileImage
	 * returns null, which also records the tile as pending, and exceptions from drawRegion, such
	 * as a region outside the image, are ignored.
	 */
	public static void drawTileRegion(Graphics graphics, int index, int srcY, int width, int height, int x, int y, int anchor) {
		try {
			Image image;
			if ((image = getTileImage(index)) == null) {
				return;
			}

			graphics.drawRegion(image, 0, srcY, width, height, 0, x, y, anchor);
		} catch (Exception ex) {
		}

	}

	/**
	 * Looks only in IconBank under index + 9000; index 32 also rebuilds iconSheet from that image
	 * with the same 12 and 13 that loadTileImages uses for tiles[32].
	 */
	public static Image getSheetImage(int index) {
		IconEntry entry;
		if ((entry = IconBank.find((short)(index + 9000))) != null && entry.image != null) {
			if (index == 32) {
				iconSheet = new SpriteSheet(entry.image, 12, 13);
			}

			return entry.image;
		} else {
			return null;
		}
	}

	/**
	 * Loads the requested tile by its decimal name unless it lies in 25 to 33, which come only
	 * from the batch below. The batch runs once, while tiles[26] is null, whatever index was asked
	 * for; it fills 25 to 33, 41 to 55 and 63 to 65.
	 */
	public static void loadTileImages(int index) {
		Resources.open(strings[133]);
		if (index < 25 || index > 33) {
			try {
				tiles[index] = Resources.loadImage("".concat(String.valueOf(index)));
			} catch (Exception ex) {
			}
		}

		if (tiles[26] == null) {
			tiles[25] = Resources.loadImage(strings[136]);
			tiles[26] = Resources.loadImage(strings[115]);
			// Made from tiles[25], so tiles[25] has to load first.
			tiles[27] = Image.createImage(tiles[25]);
			tiles[28] = Resources.loadImage(strings[19]);
			tiles[29] = Resources.loadImage(strings[65]);
			tiles[30] = Resources.loadImage(strings[76]);
			tiles[31] = Resources.loadImage(strings[175]);
			tiles[32] = Resources.loadImage(strings[23]);
			tiles[33] = Resources.loadImage(strings[20]);
			tiles[41] = Image.createImage(strings[114]);
			tiles[42] = Image.createImage(strings[183]);
			tiles[43] = Image.createImage(strings[81]);
			tiles[44] = Image.createImage(strings[79]);
			tiles[45] = Image.createImage(strings[69]);
			tiles[46] = Image.createImage(strings[166]);
			tiles[47] = Image.createImage(strings[190]);
			tiles[48] = Image.createImage(strings[146]);
			tiles[49] = Image.createImage(strings[200]);
			tiles[50] = Image.createImage(strings[137]);
			tiles[51] = Image.createImage(strings[74]);
			tiles[52] = Image.createImage(strings[59]);
			tiles[53] = Image.createImage(strings[13]);
			tiles[54] = Image.createImage(strings[122]);
			tiles[55] = Image.createImage(strings[106]);
			tiles[63] = Image.createImage(strings[27]);
			tiles[64] = Image.createImage(strings[128]);
			tiles[65] = Image.createImage(strings[123]);
			iconSheet = new SpriteSheet(tiles[32], 12, 13);
		}

		Resources.close();
	}

	/**
	 * The archive name joins a prefix, the folder picked by kind 0 to 4, and the group number. The
	 * Slot is stored before reading, so a failed read still leaves a non-null slot and getSlot
	 * stops requesting it; only its data stays unset.
	 */
	public static void loadSlot(int kind, int group, int index) {
		String[] folders = new String[]{strings[108], strings[86], strings[111], strings[90], strings[80]};
		Resources.open(strings[140] + folders[kind] + "" + group);
		GameProfile.slots[kind][group][index] = new Slot();

		try {
			byte[] head = Resources.current.readBytes(index + strings[47]);
			byte[] tail = Resources.current.readBytes(strings[88]);
			GameProfile.slots[kind][group][index].data = concatImage(head, tail);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Resources.close();
	}

	/**
	 * Creates and stores a Grid, reads its data and, when the frame stream exists, a 4 by 8 frame
	 * table; an IOException removes the grid again and the method returns null.
	 */
	public static Grid loadGrid(int kind, int variant) {
		try {
			grids[kind][variant] = new Grid();
			int folder = kind;
			int part = variant;
			// Kinds 3 and 4, and kind 2 with variant 1, read part 0; kinds 0 and 1 with variant 2
			// read part 1; other pairs read part equal to variant, so kind 2 variant 2 reads part
			// 2.
			if (kind != 3 && kind != 4 && (kind != 2 || variant != 1)) {
				if ((kind == 0 || kind == 1) && variant == 2) {
					part = 1;
				}
			} else {
				part = 0;
			}

			Resources archive = new Resources(strings[143] + folder + strings[101], null);
			grids[kind][variant].data = archive.readData(new StringBuffer().append(part).append(strings[179]).toString());
			InputStream stream;
			if ((stream = archive.openStream(part + strings[12])) != null) {
				// Each frame takes six values: position and size from stream.read as 0 to 255, the
				// two offsets from readByte as signed -128 to 127.
				for(int row = 0; row < 4; ++row) {
					for(int col = 0; col < 8; ++col) {
						grids[kind][variant].frameX[row][col] = stream.read();
						grids[kind][variant].frameY[row][col] = stream.read();
						grids[kind][variant].offsetX[row][col] = readByte(stream);
						grids[kind][variant].offsetY[row][col] = readByte(stream);
						grids[kind][variant].frameWidth[row][col] = stream.read();
						grids[kind][variant].frameHeight[row][col] = stream.read();
					}
				}
			}

			Resources.close();
		} catch (IOException ex) {
			grids[kind][variant] = null;
		}

		return grids[kind][variant];
	}

	/**
	 * Makes the next getHeaderImage call load the header again.
	 */
	public static void clearCachedImage() {
		headerCache = null;
	}

	/**
	 * Copies the first nine bytes of data into pieces[i] and sets its index and name; data needs
	 * at least nine bytes and pieces[i] must already exist. The cached image and data are not
	 * touched.
	 */
	public static void setPiece(int i, byte[] data) {
		P_assign: {
		}
		Piece piece = pieces[i];
		"".concat(String.valueOf(i));

		byte b0 = data[0];
		byte b1 = data[1];
		byte b2 = data[2];
		byte b3 = data[3];
		byte b4 = data[4];
		byte b5 = data[5];
		byte b6 = data[6];
		byte b7 = data[7];
		byte b8 = data[8];

		String name = "";

		int index = i;

		Piece p = piece;
		p.index = index;

		p.name = name;

		p.byteA = b0;
		p.byteB = b1;
		p.byteC = b2;
		p.byteD = b3;
		p.byteE = b4;
		p.byteF = b5;
		p.byteG = b6;
		p.byteH = b7;
		p.byteI = b8;
	}


	/**
	 * Keeps each Piece and its bytes but drops its cached image and data; does nothing when pieces
	 * is null.
	 */
	public static void clearPieceData() {
		if (pieces != null) {
			for(int i = 0; i < pieces.length; ++i) {
				if (pieces[i] != null) {
					pieces[i].cachedImage = null;
					pieces[i].cachedData = null;
				}
			}

		}
	}

	/**
	 * Also empties itemCache, so getEntry creates fresh entries afterwards.
	 */
	public static void resetPieces() {
		clearPieceData();
		itemCache.clear();
	}

	/**
	 * Looks up id in the table for this kind, creating the block on a miss. A new block is stamped
	 * with the current time in seconds and requested through Navigator when it has no data.
	 * lastUsed is refreshed on every call.
	 */
	public static CacheBlock getCache(int kind, int id) {
		Hashtable table = (Hashtable)caches.elementAt(kind);
		CacheBlock block;
		if ((block = (CacheBlock)table.get(new StringBuffer(String.valueOf(id)).toString())) == null) {
			(block = new CacheBlock(kind, id)).stamp = (int)(System.currentTimeMillis() / 1000L);
			if (block.data == null) {
				Navigator.getInstance().request(-1, kind, id);
			}

			table.put(new StringBuffer(String.valueOf(id)).toString(), block);
		}

		// ask again when the data is still missing 15 seconds after the last request
		if (block.data == null && System.currentTimeMillis() / 1000L - (long)block.stamp >= 15L) {
			// With a stamp of 100, a call at second 114 does nothing more; at second 115 it
			// requests again and moves the stamp to 115, so each block is re-requested at most
			// once per 15 seconds.
			Navigator.getInstance().request(-1, kind, id);
			block.stamp = (int)(System.currentTimeMillis() / 1000L);
		}

		block.lastUsed = (int)(System.currentTimeMillis() / 1000L);
		return block;
	}

	/**
	 * Draws only the held block whose kind matches; before ensureCaches has run, or for a kind
	 * outside 0 to 2, nothing is drawn.
	 */
	public static void drawCacheAt(Graphics graphics, int frameIndex, int x, int y, int kind) {
		if (kind == 1 && cacheOne != null) {
			cacheOne.draw(graphics, frameIndex, kind, x, y);
		}

		if (kind == 0 && cacheZero != null) {
			cacheZero.draw(graphics, frameIndex, kind, x, y);
		}

		if (kind == 2 && cacheTwo != null) {
			cacheTwo.draw(graphics, frameIndex, kind, x, y);
		}

	}

	/**
	 * Fetches each block once through getCache with fixed ids; later calls keep the held objects,
	 * so getCache's re-request is not triggered from here again.
	 */
	public static void ensureCaches() {
		if (cacheOne == null) {
			cacheOne = getCache(1, 54);
		}

		if (cacheZero == null) {
			cacheZero = getCache(0, 54);
		}

		if (cacheTwo == null) {
			cacheTwo = getCache(2, 27);
		}

	}

	/**
	 * A missing id gets a new ImageEntry with that id, stored under the same decimal string key,
	 * so callers always receive an entry.
	 */
	public static ImageEntry getEntry(int id) {
		ImageEntry entry;
		if ((entry = (ImageEntry)itemCache.get(String.valueOf(id))) == null) {
			(entry = new ImageEntry()).id = (short)id;
			itemCache.put(String.valueOf(id), entry);
		}

		return entry;
	}

	/**
	 * Returns 0 while the entry has no image yet; entryWidth works the same way.
	 */
	public static int entryHeight(int id) {
		ImageEntry entry;
		if ((entry = getEntry(id)) != null) {
			return entry.image != null ? entry.image.getHeight() : 0;
		} else {
			return 0;
		}
	}

	public static int entryWidth(int id) {
		ImageEntry entry;
		if ((entry = getEntry(id)) != null) {
			return entry.image != null ? entry.image.getWidth() : 0;
		} else {
			return 0;
		}
	}

	/**
	 * Reading the count creates the entry when it was missing.
	 */
	public static int entryCount(int id) {
		ImageEntry entry;
		return (entry = getEntry(id)) != null ? entry.count : 0;
	}

	/**
	 * Returns a signed value, -128 to 127, unlike stream.read which gives 0 to 255. At end of
	 * stream or on an IOException the buffer keeps its initial 0, so the result is 0.
	 */
	public static int readByte(InputStream stream) {
		byte[] buffer = new byte[1];

		try {
			stream.read(buffer, 0, 1);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return buffer[0];
	}

	/**
	 * Runs only while logo is null. mode above 200 selects one set of logo, code stream and box
	 * image, below 110 another, and 110 to 200 the third, so mode 200 takes the last branch. The
	 * first and last sets fall back to a logo decoded from GameCanvas.resourceBlobs when the
	 * resource fails.
	 */
	public static final void initMedia(int mode) {
		if (logo == null) {
			try {
				InputStream codeStream;
				if (mode > 200) {
					try {
						logo = Image.createImage(strings[17]);
					} catch (Exception ex) {
						byte[] bytes;
						logo = Image.createImage(bytes = BlobCodec.decode(GameCanvas.resourceBlobs[1]), 0, bytes.length);
					}

					codeStream = "".getClass().getResourceAsStream(strings[63]);
					boxImage = Image.createImage(strings[72]);
				} else if (mode < 110) {
					logo = Image.createImage(strings[40]);
					codeStream = "".getClass().getResourceAsStream(strings[135]);
					boxImage = Image.createImage(strings[21]);
				} else {
					try {
						logo = Image.createImage(strings[102]);
					} catch (Exception ex) {
						byte[] bytes;
						logo = Image.createImage(bytes = BlobCodec.decode(GameCanvas.resourceBlobs[0]), 0, bytes.length);
					}

					codeStream = "".getClass().getResourceAsStream(strings[89]);
					boxImage = Image.createImage(strings[170]);
				}

				try {
					// codes is cleared first, so a failure while reading leaves it null instead of
					// holding old values.
					EventDispatcher.codes = null;
					EventDispatcher.codes = new int[codeStream.available()];

					for(int i = 0; i < EventDispatcher.codes.length; ++i) {
						EventDispatcher.codes[i] = codeStream.read();
					}
				} catch (Exception ex) {
				}
			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Draws a fixed-size framed panel with its origin moved 10 left and 14 down: edges[2] in two
	 * columns 70 apart and rows 46 apart, three nested rectangles, then four corners. On
	 * StatsScreen it is 15 shorter, height 129 instead of 144, with the bottom corners at y + 134
	 * instead of y + 149.
	 */
	public static void drawPanelA(Graphics graphics, int x, int y) {
		x -= 10;
		y += 14;
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		graphics.drawImage(edges[2], x + 15, y, 20);
		graphics.drawImage(edges[2], x + 85, y, 20);
		graphics.drawImage(edges[2], x + 15, y + 46, 20);
		graphics.drawImage(edges[2], x + 85, y + 46, 20);
		if (GameCanvas.currentScreen == StatsScreen.getInstance()) {
			graphics.drawImage(edges[2], x + 15, y + 92 - 10, 20);
			graphics.drawImage(edges[2], x + 85, y + 92 - 10, 20);
		} else {
			graphics.drawImage(edges[2], x + 15, y + 92, 20);
			graphics.drawImage(edges[2], x + 85, y + 92, 20);
			graphics.drawImage(edges[2], x + 15, y + 92 + 5, 20);
			graphics.drawImage(edges[2], x + 85, y + 92 + 5, 20);
		}

		int left = x + 12;
		int top = y - 3;
		int height = 144;
		if (GameCanvas.currentScreen == StatsScreen.getInstance()) {
			height = 129;
		}

		for(int i = 0; i < 3; ++i) {
			graphics.setColor(colors[i]);
			// Each rectangle is inset by i on every side and so shrinks by 2 * i; the + 5 makes
			// the frame 5 taller than height.
			graphics.drawRect(left + i, top + i, 144 - (i << 1), height - (i << 1) + 5);
		}

		graphics.drawImage(edges[0], x + 10, y - 5, 20);
		// Transforms 2, 6 and 3 are Sprite.TRANS_MIRROR, TRANS_ROT270 and TRANS_ROT180, turning
		// the top-left piece into the other corners; anchors 24, 36 and 40 pin each at its
		// top-right, bottom-left or bottom-right point.
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 2, x + 159, y - 5, 24);
		if (GameCanvas.currentScreen == StatsScreen.getInstance()) {
			graphics.drawRegion(edges[0], 0, 0, 18, 19, 6, x + 10, y + 134, 36);
			graphics.drawRegion(edges[0], 0, 0, 18, 19, 3, x + 159, y + 134, 40);
		} else {
			graphics.drawRegion(edges[0], 0, 0, 18, 19, 6, x + 10, y + 149, 36);
			graphics.drawRegion(edges[0], 0, 0, 18, 19, 3, x + 159, y + 149, 40);
		}

	}

	/**
	 * drawRect covers width + 1 by height + 1 pixels, so the outline reaches one pixel past the
	 * fill on the right and bottom.
	 */
	public static void fillBox(Graphics graphics, int x, int y, int width, int height) {
		graphics.setColor(34949);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(11908790);
		graphics.drawRect(x, y, width, height);
	}

	/**
	 * Tiles edges[2] in 70 by 47 steps under a clip to the panel; width 150 gives 150 / 70 + 1 = 3
	 * columns. The clip is then reset to the full screen, so a clip set by the caller is lost.
	 */
	public static void drawTiledPanel(Graphics graphics, int x, int y, int width, int height) {
		int columns = width / 70 + 1;
		int rows = height / 47 + 1;
		graphics.setClip(x, y, width, height);

		for(int col = 0; col < columns; ++col) {
			for(int row = 0; row < rows; ++row) {
				graphics.drawImage(edges[2], x + col * 70, y + row * 47, 0);
			}
		}

		graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);

		for(int i = 0; i < 3; ++i) {
			graphics.setColor(colors[i]);
			graphics.drawRect(x + i, y + i, width - (i << 1), height - (i << 1));
		}

		graphics.drawImage(edges[0], x - 2, y - 2, 0);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 2, x + width - 15, y - 2, 0);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 6, x - 2, y + height - 15, 0);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 3, x + width - 15, y + height - 16, 0);
		// Anchor 0 | 3 is HCENTER | VCENTER, centring the ornament on the middle of the top edge.
		graphics.drawImage(edges[1], x + width / 2, y - 4, 0 | 3);
	}

	// Draws a rectangle and one dash running around it; offset is the dash position along the border.
	public static void drawDashedBorder(Graphics graphics, int x, int y, int width, int height, int offset, int borderColor, int dashColor) {
		graphics.setColor(borderColor);
		graphics.drawRect(x, y, width, height);
		graphics.setColor(dashColor);
		int dash;
		// The offset runs clockwise: along the top left to right, down the right edge, along the
		// bottom right to left, then up the left edge. The dash is cut at each corner: width 40,
		// offset 37 and length 6 give a 3-pixel dash.
		if (offset < width) {
			if ((dash = dashLength) + offset >= width) {
				dash = width - offset;
			}

			graphics.fillRect(x + offset, y, dash, 1);
		} else if (offset < width + height) {
			if ((dash = dashLength) + (offset - width) >= height) {
				dash = height - (offset - width);
			}

			graphics.fillRect(x + width, y + (offset - width), 1, dash);
		} else if (offset < (width << 1) + height) {
			if ((dash = dashLength) + (offset - width - height) >= width) {
				dash = width - (offset - width - height);
			}

			// Here t = offset - width - height and the dash ends at x + width - t; width 40,
			// height 20 and offset 65 give t = 5, so it spans x + 29 to x + 35.
			graphics.fillRect(x + (width - (offset - width - height)) - dash, y + height, dash, 1);
		} else if (offset < width * height << 1) {
			if ((dash = dashLength) + (offset - (width << 1) - height) >= height) {
				dash = height - (offset - (width << 1) - height);
			}

			graphics.fillRect(x, y + (height - (offset - (width << 1) - height)) - dash, 1, dash);
		}

		// dashPhase only counts calls and does not change the drawing; the caller moves the dash
		// by changing offset.
		if (++dashPhase >= 4) {
			dashPhase = 0;
		}

	}

	/**
	 * Fills the top 25 rows with edges[2] tiles and the rest with a solid colour, clipped to the
	 * panel, then draws the three frame rectangles and the divider at row 25. The divider is
	 * refilled on each pass, so it ends in colors[2]. Corners are pinned 2 pixels outside the
	 * panel.
	 */
	public static void drawTitledPanel(Graphics graphics, int x, int y, int width, int height) {
		int columns = width / 70 + 1;
		graphics.setClip(x, y, width, height);

		int i;
		for(i = 0; i < columns; ++i) {
			graphics.drawImage(edges[2], x + i * 70, y, 0);
		}

		graphics.setColor(277044);
		graphics.fillRect(x, y + 25, width, height);
		graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);

		for(i = 0; i < 3; ++i) {
			graphics.setColor(colors[i]);
			graphics.drawRect(x + i, y + i, width - (i << 1) - 1, height - (i << 1) - 1);
			graphics.fillRect(x + 3, y + 25, width - 6, 1);
		}

		graphics.drawImage(edges[0], x - 2, y - 2, 0);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 2, x + width + 2, y - 2, 24);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 6, x - 2, y + height + 2, 36);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 3, x + width + 2, y + height + 2, 40);
	}

	/**
	 * Draws the frame of drawTitledPanel plus the title at y + 8 and a second divider at y + 25 +
	 * lineOffset + extraOffset; doubleLine adds another 27 rows above that one. All dividers take
	 * colors[2], the colour the rectangle loop leaves set.
	 */
	public static void drawLabeledPanel(Graphics graphics, int x, int y, int width, int height, int lineOffset, String title, boolean doubleLine, int extraOffset) {
		int columns = width / 70 + 1;
		graphics.setClip(x, y, width, height);

		int i;
		for(i = 0; i < columns; ++i) {
			graphics.drawImage(edges[2], x + i * 70, y, 0);
		}

		graphics.setColor(277044);
		graphics.fillRect(x, y + 25, width, height);
		graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);

		for(i = 0; i < 3; ++i) {
			graphics.setColor(colors[i]);
			graphics.drawRect(x + i, y + i, width - (i << 1) - 1, height - (i << 1) - 1);
		}

		graphics.fillRect(x + 3, y + 25, width - 6, 1);
		if (!doubleLine) {
			graphics.fillRect(x + 3, y + 25 + lineOffset + extraOffset, width - 6, 1);
		} else {
			graphics.fillRect(x + 3, y + 25 + lineOffset + extraOffset, width - 6, 1);
			graphics.fillRect(x + 3, y + lineOffset + extraOffset - 2, width - 6, 1);
		}

		FontBank.fonts[0].drawString(graphics, title, x + width / 2, y + 8, 0 | 2);
		graphics.drawImage(edges[0], x - 2, y - 2, 0);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 2, x + width + 2, y - 2, 24);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 6, x - 2, y + height + 2, 36);
		graphics.drawRegion(edges[0], 0, 0, 18, 19, 3, x + width + 2, y + height + 2, 40);
	}

	/**
	 * These icons use IconBank ids offset by 5500; drawIconA and drawIconB use 6500 and draw
	 * identically.
	 */
	public static void drawIconSmall(Graphics graphics, int id, int x, int y, int anchor) {
		IconBank.draw(graphics, (short)(id + 5500), x, y, anchor);
	}

	public static void drawIconA(Graphics graphics, int id, int x, int y) {
		IconBank.draw(graphics, (short)(id + 6500), x, y, 0 | 1 | 2);
	}

	public static void drawIconB(Graphics graphics, int id, int x, int y) {
		IconBank.draw(graphics, (short)(id + 6500), x, y, 0 | 1 | 2);
	}

	public static Image createImageBytes(byte[] data) {
		return Image.createImage(data, 0, data.length);
	}

	/**
	 * Returns 0 to bound - 1; bound must be positive.
	 */
	public static int randomBelow(int bound) {
		return rand.nextInt(bound);
	}

	public static int pick(int first, int second) {
		return rand.nextInt(2) == 0 ? first : second;
	}

	/**
	 * Returns null instead of throwing for an index out of range or a cube not yet set, after
	 * printing the stack trace; getShortList does the same silently.
	 */
	public static String[] getStringList(int group, int index) {
		try {
			return stringCube[group][index];
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static short[] getShortList(int group, int index) {
		try {
			return shortCube[group][index];
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Loads once from the archive name loadMenuImages also opens, and keeps the image until
	 * clearCachedImage or clears.
	 */
	public static Image getHeaderImage() {
		if (headerCache == null) {
			Resources.open(strings[31]);
			headerCache = Resources.loadImage(strings[54]);
			Resources.close();
		}

		return headerCache;
	}

	// Turns the key colour into fully transparent white.
	public static Image recolorKey(Image image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);

		for(int i = 0; i < pixels.length; ++i) {
			// Only exact matches, alpha included, are replaced; createRGBImage is told to use
			// alpha, so replaced pixels come out transparent in the new image.
			if (pixels[i] == -65315) {
				pixels[i] = 16777215;
			}
		}

		return Image.createRGBImage(pixels, width, height, true);
	}

	public static int randomBelowAlt(int bound) {
		return rand.nextInt(bound);
	}

	// Integer square root of the squared distance, by Newton's method.
	public static int distance(int x1, int y1, int x2, int y2) {
		int dx = x1 - x2;
		int dy = y1 - y2;
		int sum;
		if ((sum = dx * dx + dy * dy) <= 0) {
			return 0;
		} else {
			// Starting from (sum + 1) / 2, it stops once two estimates differ by 1 or less. For dx
			// 3 and dy 4, sum 25, the estimates run 13, 6, 5 and 5 is returned.
			int root = (sum + 1) / 2;
			int previous;
			do {
				previous = root;
				root = root / 2 + sum / (root << 1);
			} while (Math.abs(previous - root) > 1);

			return root;
		}
	}

	/**
	 * nextInt() % 3 keeps the sign of nextInt, giving -2 to 2; the loop draws again on 0, so the
	 * result is -2, -1, 1 or 2.
	 */
	public static int nonZeroRandom() {
		int value;
		for(value = 0; value == 0; value = rand.nextInt() % 3) {
			;
		}

		return value;
	}

	/**
	 * Takes both x values first, then both y values.
	 */
	public static int manhattan(int x1, int x2, int y1, int y2) {
		return Math.abs(x1 - x2) + Math.abs(y1 - y2);
	}


	/**
	 * A one-character chunk also gets that character XORed with 63, on top of the positional key
	 * that xorToString applies to every chunk.
	 */
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		if (chars.length < 2)
			chars[0] ^= 63;

		return chars;
	}

	/**
	 * XORs each character in place with one of seven keys picked by its position modulo 7, so the
	 * key pattern repeats every seven characters; interning makes equal decoded strings share one
	 * instance.
	 */
	private static String xorToString(char[] buf) {
		int len = buf.length;

		for (int i = 0; i < len; i++) {
			char ch = buf[i];
			int key;

			switch (i % 7) {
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

			buf[i] = (char) (ch ^ key);
		}

		String result = new String(buf);
		return result.intern();
	}

	/**
	 * Drops every static reference so the images and tables can be collected, after which most
	 * methods fail on a null reference. initStrings rebuilds the start-up fields, and
	 * loadMenuImages and getHeaderImage reload because their fields are null again, but entries,
	 * the grid and cube tables, extraNames and blob are not reassigned by any method here.
	 */
	public static void clears() {
		text1 = text2 = text3 = null;
		itemKindLists = null;
		cells = extraCells = null;
		entries = null;
		phrases = null;
		random = null;
		labels = null;
		icons = null;
		frame = logo = menuBack = menuSel = menuFrame = button = splash = null;
		gameLogo = titleImage = null;
		tiles = null;
		overlay = panel = cursorImage = divider = smallLogo = null;
		arrows = badges = pressed = null;
		bar = glow = null;
		marks = null;
		edges = null;
		stripe = backdrop = null;
		digits = null;
		sheetK = null;
		bigSheet = null;
		iconSheet = null;
		smallSheet = fontSheet = null;
		boxImage = headerCache = shade = pattern = tab = hint = null;
		rowHeight = 0;
		grids = null;
		weights = null;
		pending = null;
		pieces = null;
		caches = null;
		cacheOne = cacheZero = cacheTwo = null;
		itemCache = null;
		groups = null;
		colors = null;
		dashLength = dashPhase = 0;
		serverUrl = null;
		rand = null;
		shortGrid = null;
		stringGrid = null;
		stringCube = null;
		shortCube = null;
		extraNames = null;
		blob = null;
		menuNames = hints = null;
		strings = null;

	}
}
