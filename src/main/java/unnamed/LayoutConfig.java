/*
 * Splits the screen into a content area and a bottom panel, and holds the label tables and sizes
 * for that panel. The constructor works only when GameCanvas.layoutEnabled is set. It takes the
 * panel's height out of the shared GameCanvas.screenHeight, so each construction shrinks that
 * value again. selectActiveLabels chooses one of three 12-entry label sets from
 * TextField2.caseMode, and should run again whenever that mode changes. Label texts come from a
 * static table that is filled at class load.
 */
package unnamed;

public final class LayoutConfig {
    public LayoutConfig() {
        if (GameCanvas.layoutEnabled) {
            GameCanvas.layoutDirty = false;
            // Gives the panel twice one sixth of the height, using integer division. For example,
            // 320 / 6 = 53, and 53 << 1 = 106.
            this.height = GameCanvas.screenHeight / 6 << 1;
            // The content area keeps the rest, and the panel starts where it ends. With 320,
            // screenHeight becomes 214, and baseX and originX are 214.
            GameCanvas.screenHeight -= this.height;
            this.baseX = GameCanvas.screenHeight;
            this.width = GameCanvas.screenWidth;
            // With a width of 240, cellWidth and quarterWidth are 60, halfHeight (from 106) is 53,
            // and thirdHeight is 35.
            this.cellWidth = this.width / 4;
            this.halfHeight = this.height / 2;
            this.originX = this.baseX;
            this.thirdHeight = this.height / 3;
            this.quarterWidth = this.width / 4;
            this.columnsA = 4;
            this.columnsB = 2;
            this.rowsA = 4;
            this.rowsB = 3;
            // Entries 0 and 3 stay empty, and the rest map to fixed positions in labelStrings.
            String[] tmp = new String[8];
            tmp[0] = "";
            tmp[1] = labelStrings[11];
            tmp[2] = labelStrings[22];
            tmp[3] = "";
            tmp[4] = labelStrings[1];
            tmp[5] = labelStrings[19];
            tmp[6] = labelStrings[6];
            tmp[7] = labelStrings[27];
            this.primaryLabels = tmp;
            this.setOneLabels = new String[] { labelStrings[2], labelStrings[10], labelStrings[3], labelStrings[7], labelStrings[4], labelStrings[20], labelStrings[13], labelStrings[23], labelStrings[24], labelStrings[12],
                    labelStrings[15], "" };
            this.setTwoLabels = new String[] { labelStrings[17], labelStrings[9], labelStrings[25], labelStrings[26], labelStrings[8], labelStrings[21], labelStrings[18], labelStrings[14], labelStrings[5], labelStrings[16],
                    labelStrings[0], "" };
            // Only entries 3 and 7 are filled here, with the same labels as entries 3 and 7 of
            // setTwoLabels.
            this.setThreeLabels = new String[] { "", "", "", labelStrings[26], "", "", "", labelStrings[14], "", "", "", "" };
            // b[2] is never set, so it stays 0.
            byte[] b = new byte[8];
            b[0] = -6;
            b[1] = -1;
            b[3] = -7;
            b[4] = -3;
            b[5] = -2;
            b[6] = -4;
            b[7] = -5;
            this.offsets = b;
            // Starts at -1 before any time is recorded.
            this.lastTime = -1;
            // Called last, after all three label sets exist.
            this.selectActiveLabels();
        }
    }

    final void selectActiveLabels() {
        // Modes 0 and 1 share the first set. Any other mode leaves activeLabels unchanged, which
        // is null if no earlier call set it.
        switch (TextField2.caseMode) {
        default:
            break;
        case 0, 1:
            this.activeLabels = this.setOneLabels;
            break;
        case 2:
            this.activeLabels = this.setTwoLabels;
            break;
        case 3:
            this.activeLabels = this.setThreeLabels;
        }
    }
    /**
     * Fills 28 slots from two sources in turn, with preset first chunk lengths of 5 and 3. After
     * each chunk, the char that follows gives the next length, and offset++ skips it. A one-char
     * chunk gets an extra XOR before the keyed pass.
     */
    public static void cinitclone() {
        String[] temp = new String[4*7];
        int index = 0;
        String str = "";
        int length = str.length();
        char chunkSize = 5;
        int offset = -1;
        boolean secondPart = false;
        for (int i = 0; i < temp.length; i++) temp[i] = "";
        // The labels are read from two encoded strings, one after the other
        while (length > 0) {
            offset++;
            String chunk = str.substring(offset, offset + chunkSize);
            String raw = chunk;
            char[] chars = raw.toCharArray();
            if (chars.length < 2)
                chars[0] = (char) (chars[0] ^ 0x22);
            int charLength = chars.length;
            char[] array = chars;
            // Position-dependent XOR decoding
            for (int i = 0; i < charLength; ++i) {
                char ch = array[i];
                int key;
                switch (i % 7) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 65;
                    break;
                case 4:
                    key = 10;
                    break;
                case 5:
                    key = 71;
                    break;
                default:
                    key = 34;
                    break;
                }
                array[i] = (char) (ch ^ key);
            }
            String decoded = new String(array).intern();
            temp[index++] = decoded;

            if ((offset += chunkSize) < length) {
                chunkSize = str.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            str = "";
            length = str.length();
            chunkSize = 3;
            offset = -1;
            secondPart = true;
        }
        labelStrings = temp;
        // Both flags are reset each time the table is rebuilt.
        loaded = false;
        enabled = false;
    }
    public static void clears() {
    	loaded = false;
        enabled = false;
    	labelStrings = null;
    	// Unlike cinitclone, this also drops the shared instance.
    	instance = null;
    }
	static {
        Static.regClass(278);
        cinitclone();
    }
    int baseX;
    int width;
    int height;
    int cellWidth;
    int halfHeight;
    int originX;
    int thirdHeight;
    int quarterWidth;
    int columnsA;
    int columnsB;
    int rowsA;
    int rowsB;
    String[] primaryLabels;
    private String[] setOneLabels;
    String[] setTwoLabels;
    private String[] setThreeLabels;
    String[] activeLabels;
    byte[] offsets;
    /**
     * Starts at -1 before any selection is made.
     */
    int selectedIndex = -1;
    public static boolean loaded;
    static boolean enabled;
    long lastTime;
    public static AnchoredImage instance;
    private static String[] labelStrings;
}
