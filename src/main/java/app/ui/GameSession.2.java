package app.ui;
import java.util.Random;
import java.util.Vector;

public final class GameSession extends Screen {

	public static String title;
	public static Vector effects;
	public static Vector cache;
	public static Vector bannerQueue;
	public static int alphaLevel;
	public static byte activeStat;
	private static Vector particles;
	private static long lastActionTime;
	public static int attackMode;
	private static int lives;
	public static int killCount;
	public static int idleCounter;
	public static String[] labels;
	private static boolean flagA2;
	private static boolean flagB2;
	private static boolean buildingLookupBusy;
	public static Vector hudPopups;
	public static Vector dialogQueue;
	public static Vector effects4;
	private static Entity[] entities2;
	static String[] captions;
	public static byte difficulty;
	static Random random;
	public static short moveDelay;
	private static int[][] colorGrid;
	public static long deadline;
	public static boolean allowBatch;
	private boolean instanceFlag;
	public static Emitter dialog;
	public static int cursorIndex;
	private static boolean blinking;
	private static int[] borderColors;
	public static byte mana;
	private static int[] cellIndex;
	private static short[] cellFlags;
	private static int cellSum;
	private static int combo;
	public static int columnCount;
	public static int chapter;
	private static Vector eventList;
	private static Vector achievements;
	public static byte[][] blockMask;
	public static int[][] mapCells;
	private static String[] strings;

	// Decodes the string table in chunks, then sets up the static state.
	public static void initStatics() {
		String[] decoded = new String[183];
		int count = 0;
		String packed = "";
		int length = ""
				.length();
		char chunkLength = '\u0006';
		int index = -1;
		for (int i = 0; i < decoded.length; i++) decoded[i] = "";
		outer: while (length > 0) {
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				String text = decodeXor(toXorChars(chunk));
				switch (stage) {
					case 0:
						{
							decoded[count++] = text;
							if ((index += chunkLength) < length) {
								chunkLength = packed.charAt(index);
								break;
							}
							break outer;
						}
					default:
						decoded[count++] = text;
						if ((index += chunkLength) < length) {
							chunkLength = packed.charAt(index);
							continue outer;
						}
						packed = "";
						length = ""
								.length();
						chunkLength = '\u0004';
						index = -1;
						break;
				}
				index++;
				chunk = packed.substring(index, index + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
		title = "";
		effects = new Vector<>();
		cache = new Vector<>();
		bannerQueue = new Vector<>();
		alphaLevel = -1;
		activeStat = -1;
		particles = new Vector<>();
		lastActionTime = -1L;
		attackMode = 0;
		lives = 0;
		killCount = -1;
		idleCounter = 0;
		flagA2 = false;
		flagB2 = false;
		buildingLookupBusy = false;
		hudPopups = new Vector<>();
		dialogQueue = new Vector<>();
		effects4 = new Vector<>();
		entities2 = new Entity[1];
		String[] captionTexts = new String[2];
		String[] table = strings;
		captionTexts[0] = table[158];
		captionTexts[1] = table[114];
		captions = captionTexts;
		difficulty = 0;
		random = new Random(System.currentTimeMillis());
		moveDelay = 250;
		colorGrid = new int[][]{};
		byte[][] verticalSteps = new byte[4][];
		byte[] verticalLarge = new byte[4];
		verticalLarge[2] = -48;
		verticalLarge[3] = 48;
		verticalSteps[0] = verticalLarge;
		byte[] verticalMedium = new byte[4];
		verticalMedium[2] = -32;
		verticalMedium[3] = 32;
		verticalSteps[1] = verticalMedium;
		byte[] verticalSmall = new byte[4];
		verticalSmall[2] = -16;
		verticalSmall[3] = 16;
		verticalSteps[2] = verticalSmall;
		verticalSteps[3] = new byte[4];
		byte[][] horizontalSteps = new byte[4][];
		byte[] horizontalLarge = new byte[4];
		horizontalLarge[0] = 48;
		horizontalLarge[1] = -48;
		horizontalSteps[0] = horizontalLarge;
		byte[] horizontalMedium = new byte[4];
		horizontalMedium[0] = 32;
		horizontalMedium[1] = -32;
		horizontalSteps[1] = horizontalMedium;
		byte[] horizontalSmall = new byte[4];
		horizontalSmall[0] = 16;
		horizontalSmall[1] = -16;
		horizontalSteps[2] = horizontalSmall;
		horizontalSteps[3] = new byte[4];
		deadline = System.currentTimeMillis();
		allowBatch = false;
		dialog = null;
		cursorIndex = 50;
		blinking = false;
		borderColors = new int[]{6898216, 11897430, 14469298};
		mana = 1;
		cellIndex = new int[]{};
		cellFlags = new short[]{};
		cellSum = -1;
		combo = 0;
		columnCount = 1;
		chapter = 1000;
		eventList = new Vector<>();
		achievements = new Vector<>();
		blockMask = new byte[2][];
		mapCells = new int[2][];
	}

}
