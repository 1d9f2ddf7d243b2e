package unnamed;
import java.util.Random;
import java.util.Vector;

public final class Camera extends BaseScreen2 {
   public static String statusText;
   public static Vector items;
   public static Vector pending;
   public static Vector cache;
   public static int levelTime;
   public static byte mode;
   private static Vector pendingItems;
   private static long focusExpireTime;
   public static int count;
   private static int cooldownTimer;
   public static int difficulty;
   public static int cameraMode;
   public static String[] labels;
   private static boolean isPaused;
   private static boolean isActive;
   private static boolean initialized;
   public static Vector bannerQueue;
   public static Vector buffList;
   public static Vector alerts;
   private static Slot[] actors;
   static String[] labels2;
   public static byte colorIndex;
   static Random random;
   public static short charId;
   private static int[][] heightMap;
   public static long nextMoveTime;
   public static boolean connected;
   private boolean visible;
   public static ProgressTimer currentScreen;
   public static int frameDelay;
   private static boolean fastForward;
   private static int[] attributeValues;
   public static byte attackMode;
   private static int[] hiscores;
   private static short[] animFrames;
   private static int hpSum;
   private static int blinkTimer;
   public static int chainCount;
   public static int bonusCount;
   private static Vector activeEffects;
   private static Vector animations;
   public static byte[][] byteTables;
   public static int[][] intTables;
   private static String[] strings;

   public static void cinitclone() {
      String[] decoded = new String[183];
      int index = 0;
      String encoded = "";
      int length = ""
            .length();
      char chunkLength = '\u0006';
      int pos = -1;
      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = "";
      }
      outer: while (length > 0) {
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String text = unmaskString(toMaskedChars(chunk));
            switch (stage) {
               case 0: {
                  decoded[index++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  break outer;
               }
               default:
                  decoded[index++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  length = ""
                        .length();
                  chunkLength = '\u0004';
                  pos = -1;
                  break;
            }
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
      statusText = "";
      items = new Vector();
      pending = new Vector();
      cache = new Vector();
      levelTime = -1;
      mode = -1;
      pendingItems = new Vector();
      focusExpireTime = -1L;
      count = 0;
      cooldownTimer = 0;
      difficulty = -1;
      cameraMode = 0;
      isPaused = false;
      isActive = false;
      initialized = false;
      bannerQueue = new Vector();
      buffList = new Vector();
      alerts = new Vector();
      actors = new Slot[1];
      labels2 = new String[]{
         strings[158],
         strings[114]
      };
      colorIndex = 0;
      random = new Random(System.currentTimeMillis());
      charId = 250;
      heightMap = new int[][]{};
      // Offset tables built here but never stored
      byte[][] yOffsets = new byte[][]{new byte[]{0, 0, -48, 48}, new byte[]{0, 0, -32, 32}, new byte[]{0, 0, -16, 16}, new byte[4]};
      byte[][] xOffsets = new byte[][]{new byte[]{48, -48, 0, 0}, new byte[]{32, -32, 0, 0}, new byte[]{16, -16, 0, 0}, new byte[4]};
      nextMoveTime = System.currentTimeMillis();
      connected = false;
      currentScreen = null;
      frameDelay = 50;
      fastForward = false;
      attributeValues = new int[]{6898216, 11897430, 14469298};
      attackMode = 1;
      hiscores = new int[]{};
      animFrames = new short[]{};
      hpSum = -1;
      blinkTimer = 0;
      chainCount = 1;
      bonusCount = 1000;
      activeEffects = new Vector();
      animations = new Vector();
      byteTables = new byte[2][];
      intTables = new int[2][];
   }
}
