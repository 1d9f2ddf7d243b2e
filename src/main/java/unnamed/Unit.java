/*
 * Builds display text and draws icons for inventory units, using static lookup tables that are
 * filled once when the class loads. The static block calls cinitclone, which turns two encoded
 * runs into a string table and builds the rule, name, rank and stat-visibility tables from it.
 * describeFull, describeStats and describeBrief each read the unit's own fields and the ItemType
 * found by templateId, then append lines wrapped by prefixLines. The static list methods filter
 * Enemy.inventory by group, category, tier and timers. clears sets every table to null, so
 * cinitclone must run again before any describe or draw call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Unit
{
    /**
     * Rule texts per item category, indexed by mt.category in describeFull for categories below
     * 13. Most rows hold two strings; the category 8 row holds four, and the pair at indices 2 and
     * 3 is used when flag is not 1.
     */
    private static String[][] rules;
    /**
     * One entry per weapon value 0..4, read as typeStats[weapon][0] in the rule lines of
     * describeFull.
     */
    private static String[][] typeStats;
    /**
     * One row per category 14..18, read as typeOptions[category - 14][0].
     */
    private static String[][] typeOptions;

    public byte[] slotLevels = new byte[10];
    public byte[] skillLevels = new byte[15];
    public byte[] bonuses = new byte[3];
    public String customName = "";
    public String detail;
    public String extraText;

    /**
     * describeFull and describeStats build item text only when this is 3; describeStats also
     * handles 4 when flagB is set.
     */
    public byte kind = 3;
    public byte state = 0;
    public short level;
    public short power;
    public short defense;
    public byte owner;
    public byte slot;
    /**
     * Index into modeNames and typeStats; -1 leaves the mode word out of the title.
     */
    public byte weapon = -1;
    public byte mode = 0;

    /**
     * Index into tierNames; -1 leaves the tier word out of the title, values 1..4 add the rule
     * lines, and listRangedByGroup requires 1.
     */
    public byte tier = -1;
    /**
     * Index into typeNames, which has three entries; the default of 2 selects the last one.
     */
    public byte unitType = 2;
    /**
     * Key passed to GameResources.findItemByCode; every describe, list and draw method
     * dereferences the returned ItemType without a null check.
     */
    public short templateId;
    /**
     * Shown after the name when above 0, and added to displayed values: 1000 per level in
     * describeFull, and in describeStats for grade-0 items. Values 13..15 also select a border in
     * draw.
     */
    public short bonusLevel;
    public short[] hpTable = new short[10];

    public short health;
    public short maxHealth;
    // timeLimit: minutes, counted down from startTime
    public int timeLimit;
    // startTime: when the countdown began
    public long startTime;
    // ammo: -1 = not shown
    public short ammo = -1;

    /**
     * When set, describeFull shows cost instead of the value it derives from baseValue and
     * bonusLevel.
     */
    public boolean flagA = false;
    public boolean flagB = false;
    public int cost = 0;
    /**
     * 1 appends an extra marker line in describeFull; listAvailable only keeps units where this is
     * 0.
     */
    public int special = 0;
    // rank: -1 = none
    public byte rank = -1;

    /**
     * Labels for stat indices 0..9, printed by describeStats for each index that canAct enables.
     */
    private static String[] names;
    public short[] mods = null;
    public boolean active = false;
    public short[] stats;
    /**
     * Holds StatValue objects; each one becomes a wrapped line in describeFull and describeBrief.
     */
    public Vector effects = new Vector();
    public byte costA;
    public byte costB;
    /**
     * Printed as the line prefix of the title and matched by the list methods; 0 keeps a unit out
     * of listCombatants and, unless state is 1, out of listReady.
     */
    public byte group;
    /**
     * Only read for category 8 items, where 1 selects the first rule pair and any other value
     * selects the second.
     */
    public byte flag;

    /**
     * 20 category rows by 10 stat columns; describeStats uses the category row to decide which
     * stats it prints.
     */
    private static boolean[][] canAct;


    private static String[] rankNames;
    private static String[] tierNames;
    private static String[] modeNames;
    static String[] typeNames;
    /**
     * Selects how describeStats derives stat 6 from stat 1 for some categories. cinitclone sets it
     * to 2 and clears resets it to 0.
     */
    public static byte modeIndex;
    public int count;
    // deadline: absolute time in milliseconds, 0 = none
    public long deadline;
    public String label = "";
    /**
     * Three values picked by bonusLevel - 13 in draw and passed to drawBorderProgress.
     */
    private static int[] frameTable;
    /**
     * The 121 decoded strings that every text table and describe method reads by index.
     */
    private static String[] strings;

    static
    {
        Static.regClass(183);
        // Runs the table setup during class initialisation so that the static tables exist before
        // any instance is described or drawn.
        cinitclone();
    }

    /**
     * Decodes the string table and then builds every static lookup table from it; it also
     * reassigns the tables that clears set to null.
     */
    public static void cinitclone()
    {
        String[] strings = new String[121];
        int n = 0;

        String enc = "";

        int len = enc.length();
        // Length of the first chunk. pos starts at -1 because the substring call increments it
        // before reading, so the first chunk covers characters 0..11.
        char step = '\f';
        int pos = -1;
        boolean secondPart = false;
        // Fills every slot first, so indices that no chunk reaches hold an empty string instead of
        // null.
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        // the strings are stored in two encoded runs; every chunk after the first is preceded by its length
        while (len > 0) {
            // ++pos runs before pos + step is evaluated, so both bounds use the incremented
            // position. Example: pos 12, step 5 gives substring(13, 18).
            String chunk = enc.substring(++pos, pos + step);
            strings[n++] = xorDecode(toXorChars(chunk));
            // Moves pos onto the length character of the next chunk. When that position is past
            // the end, the current run is finished.
            if ((pos += step) < len) {
                step = enc.charAt(pos);
                continue;
            }
            // The second run ending stops the loop; the first run ending switches over to the
            // second run.
            if (secondPart) {
                break;
            }
            enc = "";
            len = enc.length();
            // The second run starts with a chunk of 9 characters, and decoded strings go on
            // filling the table after the first run's entries.
            step = '\t';
            pos = -1;
            secondPart = true;
        }

        Unit.strings = strings;
        // Rows 3..7 reuse the same pair, so categories 3 to 7 print identical rule text.
        Unit.rules = new String[][] { new String[]{strings[33], strings[83]}, new String[]{strings[59], strings[93]}, new String[]{strings[38], strings[106]}, new String[]{strings[90], strings[22]}, new String[]{strings[90], strings[22]}, new String[]{strings[90], strings[22]}, new String[]{strings[90], strings[22]}, new String[]{strings[90], strings[22]}, new String[]{strings[72], strings[91], strings[14], strings[75]}, new String[]{strings[114], strings[28]}, new String[]{strings[7], strings[47]}, new String[]{strings[6], strings[16]}, new String[]{strings[18], strings[101]} };
        Unit.typeStats = new String[][] { new String[]{strings[100]}, new String[]{strings[23]}, new String[]{strings[64]}, new String[]{strings[48]}, new String[]{strings[95]} };
        Unit.typeOptions = new String[][] { new String[]{strings[7]}, new String[]{strings[66]}, new String[]{strings[63]}, new String[]{strings[30]}, new String[]{strings[46]} };
        Unit.names = new String[] { strings[49], strings[116], strings[55], strings[1], strings[88], strings[108], strings[21], strings[89], strings[26], strings[71] };
        // Every cell starts false; the assignments below enable the stats that are shown for each
        // category.
        Unit.canAct = new boolean[][] { new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10], new boolean[10] };

        // canAct[category][stat index]: which stats are listed for a category
        Unit.canAct[0][1] = true;
        Unit.canAct[0][2] = true;
        Unit.canAct[0][3] = true;
        Unit.canAct[0][6] = true;
        Unit.canAct[1][1] = true;
        Unit.canAct[1][2] = true;
        Unit.canAct[1][3] = true;
        Unit.canAct[1][6] = true;
        Unit.canAct[2][1] = true;
        Unit.canAct[2][2] = true;
        Unit.canAct[2][3] = true;
        Unit.canAct[2][6] = true;
        Unit.canAct[3][0] = true;
        Unit.canAct[3][3] = true;
        Unit.canAct[3][4] = true;
        Unit.canAct[4][0] = true;
        Unit.canAct[4][3] = true;
        Unit.canAct[4][4] = true;
        Unit.canAct[5][0] = true;
        Unit.canAct[5][3] = true;
        Unit.canAct[5][4] = true;
        Unit.canAct[6][0] = true;
        Unit.canAct[6][3] = true;
        Unit.canAct[6][4] = true;
        Unit.canAct[7][0] = true;
        Unit.canAct[7][3] = true;
        Unit.canAct[7][4] = true;
        Unit.canAct[8][0] = true;
        Unit.canAct[8][3] = true;
        Unit.canAct[9][0] = true;
        Unit.canAct[9][4] = true;
        Unit.canAct[10][1] = true;
        Unit.canAct[10][2] = true;
        Unit.canAct[10][6] = true;
        Unit.canAct[11][1] = true;
        Unit.canAct[11][3] = true;
        Unit.canAct[11][4] = true;
        Unit.canAct[11][6] = true;
        Unit.canAct[12][3] = true;
        Unit.canAct[12][4] = true;
        Unit.canAct[12][5] = true;
        Unit.canAct[13][0] = true;
        Unit.canAct[14][1] = true;
        Unit.canAct[14][6] = true;
        Unit.canAct[15][0] = true;
        Unit.canAct[15][3] = true;
        Unit.canAct[16][1] = true;
        Unit.canAct[16][6] = true;
        Unit.canAct[17][0] = true;
        Unit.canAct[17][4] = true;
        Unit.canAct[18][1] = true;
        Unit.canAct[18][6] = true;
        Unit.canAct[19][1] = true;
        Unit.canAct[19][6] = true;
        // Indexed by rank in describeFull, so only ranks 0..5 can be shown there.
        Unit.rankNames = new String[] { strings[39], strings[76], strings[99], strings[41], strings[29], "" };
        Unit.tierNames = new String[] { "", strings[109], strings[61], strings[52], strings[67], strings[70] };
        Unit.modeNames = new String[] { strings[45], strings[3], strings[10], strings[2], strings[42] };
        Unit.typeNames = new String[] { strings[115], strings[35], "" };
        // A non-zero value makes describeStats keep stat 1 unchanged and put one tenth of it in
        // stat 6.
        Unit.modeIndex = 2;
        Unit.frameTable = new int[] { 7667443, 3334656, 16705024 };
    }

    /**
     * True when the argument is 1. Callers pass attributes[9]; an item marked this way gets the
     * short description and is left out of listAvailable and listUnlocked.
     */
    public static boolean isSpecial(int tier) {
        return tier == 1;
    }

    /**
     * True for categories 14..18, the range that reads typeOptions and art lines.
     */
    public static boolean inRange(int tier) {
        return (tier >= 14) && (tier <= 18);
    }

    /**
     * True for categories 0..12.
     */
    private static boolean isMelee(int tier) {
        return tier < 13;
    }

    /**
     * The boolean parameter shadows the static modeIndex field. When it is true and flagA is
     * false, the value line is baseValue / 5 + bonusLevel * 1000; for example, baseValue 5000 and
     * bonusLevel 2 give 1000 + 2000 = 3000.
     */
    public final String describeFull(boolean modeIndex) {
        String result = "";
        if (this.kind == 3)
        {
            String mod = "";
            ItemType mt = GameResources.findItemByCode(this.templateId);
            if (!Unit.isSpecial(mt.attributes[9]))
            {
                if (this.bonusLevel > 0) {
                    mod = new StringBuffer(String.valueOf(mod)).append(Unit.strings[111]).append(this.bonusLevel).toString();
                }
                // The type word is always appended; tier and mode words follow only when their
                // indices are 0 or more.
                mod = new StringBuffer(String.valueOf(mod)).append(" ").append(Unit.typeNames[this.unitType]).toString();
                if (this.tier >= 0) {
                    mod = new StringBuffer(String.valueOf(mod)).append(" ").append(Unit.tierNames[this.tier]).toString();
                }
                if (this.weapon >= 0) {
                    mod = new StringBuffer(String.valueOf(mod)).append(" ").append(Unit.modeNames[this.weapon]).toString();
                }
                // prefixLines returns text that starts with a newline, so each section appended
                // after this lands on its own line.
                result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(new StringBuffer(String.valueOf(mt.name)).append(mod).toString(), new StringBuffer().append(this.group).toString())).toString();
                if (!this.customName.equals("")) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[40]).append(this.customName.toLowerCase()).append((this.customName.indexOf("") >= 0) ? "" : Unit.strings[56]).toString();
                }
                if (this.special == 1) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[9]).toString();
                }
                if ((this.rank != -1) && (mt.category < 3) && (mt.category != 13) && (!Unit.inRange((int) mt.category))) {
                    result = new StringBuffer(String.valueOf(result)).append("\n").append(Unit.rankNames[this.rank]).toString();
                }
                // The icon name line is shown for every category except 13, 19 and 14..18.
                if ((this.rank != -1) && (mt.category != 13) && (mt.category != 19) && (!Unit.inRange((int) mt.category))) {
                    result = new StringBuffer(String.valueOf(result)).append("\n").append(GameResources.iconNames[this.rank]).toString();
                }
                if (this.flagA) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[74]).append(GameCanvas.formatNumber((long) this.cost)).append("").toString();
                } else if (modeIndex) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[96]).append(GameCanvas.formatNumber(mt.baseValue / 5 + (this.bonusLevel * 1000))).append("").toString();
                }
                if (mt.ammoType != -1) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[92]).append(this.ammo).toString();
                }
                result = new StringBuffer(String.valueOf(result)).append(Unit.strings[84]).append(this.health).toString();
                // Each effect adds its label for the current rank and its value text, wrapped with
                // the format prefix; mode 1 selects the alternate format.
                for (int i = 0x0; i < this.effects.size(); i++) {
                    StatValue ab = (StatValue) this.effects.elementAt(i);
                    String rankDesc = new StringBuffer(String.valueOf(ab.getLabel(this.rank))).append(ab.getValueText()).append(ab.isScalable() ? "" : "").toString();
                    boolean b = this.mode == 1;
                    result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(rankDesc, new StringBuffer(String.valueOf(ab.getFormat(b))).toString())).toString();
                }
                // Any exception in the rule lines, for example typeStats[-1] when weapon is -1, is
                // caught, so those lines are dropped and the text built so far is kept.
                try {
                    // Rule lines need a tier of 1..4 and a category below 13; category 8 has its
                    // own two layouts.
                    if ((this.tier > 0) && (this.tier < 5) && (mt.category != 13) && (mt.category < 13))
                    {
                        if (mt.category != 8) {
                            result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(new StringBuffer(Unit.strings[37]).append(Unit.rules[mt.category][0x0]).append(Unit.strings[87]).append(Unit.rules[mt.category][0x1]).append(Unit.strings[112]).append(Unit.typeStats[this.weapon][0x0]).append(Unit.strings[62]).toString(), "")).toString();
                        } else if (this.flag == 1) {
                            result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(new StringBuffer(Unit.strings[98]).append(Unit.rules[mt.category][0x0]).append(Unit.strings[25]).append(Unit.rules[mt.category][0x1]).append(Unit.strings[78]).append(Unit.typeStats[this.weapon][0x0]).append(Unit.strings[24]).toString(), "")).toString();
                        } else {
                            result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(new StringBuffer(Unit.strings[5]).append(Unit.rules[mt.category][0x2]).append(Unit.strings[25]).append(Unit.rules[mt.category][0x3]).append(Unit.strings[78]).append(Unit.typeStats[this.weapon][0x0]).append(Unit.strings[24]).toString(), "")).toString();
                        }
                    }
                    // For categories 14..18 the option row is category - 14; for example, category
                    // 16 reads typeOptions[2].
                    if ((this.tier > 0) && (this.tier < 5) && (Unit.inRange((int) mt.category))) {
                        result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(new StringBuffer(Unit.strings[82]).append(Unit.typeOptions[mt.category - 14][0x0]).append(Unit.strings[78]).append(Unit.typeStats[this.weapon][0x0]).append(Unit.strings[24]).toString(), "")).toString();
                    }
                } catch (Exception ex) {
                    ;
                }
            } else {
                // Special items only get their name, custom name and effect lines; the tier, rank,
                // value and health lines are skipped.
                result = new StringBuffer(String.valueOf(result)).append(mt.name).toString();
                if (!this.customName.equals("")) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[40]).append(this.customName.toLowerCase()).append((this.customName.indexOf("") >= 0) ? "" : Unit.strings[56]).toString();
                }
                for (int j = 0x0; j < this.effects.size(); j++) {
                    StatValue abc = (StatValue) this.effects.elementAt(j);
                    String rankDesc2 = new StringBuffer(String.valueOf(abc.getLabel(this.rank))).append(abc.getValueText()).append(abc.isScalable() ? "" : "").toString();
                    boolean b = this.mode == 1;
                    result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(rankDesc2, new StringBuffer(String.valueOf(abc.getFormat(b))).toString())).toString();
                }
            }
            if (this.timeLimit != 0) {
                // Subtracts the whole minutes elapsed since startTime from timeLimit. A negative
                // result is shown as 1 minute. Example: timeLimit 90 with 30 minutes elapsed
                // leaves 60, which prints "1" plus the hour word and leaves out the zero minute
                // part.
                long remaining = this.timeLimit - (System.currentTimeMillis() - this.startTime) / 60000L;
                if (remaining < 0L) {
                    remaining = 1L;
                }
                result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(new StringBuffer(Unit.strings[12]).append((remaining / 60L > 0L) ? new StringBuffer(String.valueOf(remaining / 60L)).append(Unit.strings[60]).toString() : "").append((remaining % 60L > 0L) ? new StringBuffer(String.valueOf(remaining % 60L)).append("").toString() : "").toString(), "")).toString();
            }
            // A positive deadline adds detail, label, count, extraText and a countdown; detail and
            // extraText must be non-null here.
            if (this.deadline > 0L) {
                result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(this.detail, "")).toString();
                result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(this.label, "")).toString();
                result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(new StringBuffer(Unit.strings[13]).append(this.count).append(Unit.strings[20]).toString(), "")).toString();
                result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(this.extraText.equals("") ? Unit.strings[73] : new StringBuffer(String.valueOf(this.extraText)).append(Unit.strings[97]).toString(), "")).toString();
                // Milliseconds left: 0 or less gives the expired text, under a minute shows
                // seconds, otherwise whole minutes. For example, 45000 shows 45 and 125000 shows 2
                // minutes.
                long time_left = this.deadline - System.currentTimeMillis();
                String strTimeLeft;
                if (time_left <= 0L) {
                    strTimeLeft = Unit.strings[79];
                } else if ((time_left > 0L) && (time_left / 60000L == 0L)) {
                    strTimeLeft = (time_left > 0L) ? new StringBuffer(Unit.strings[43]).append(time_left / 1000L).append(Unit.strings[50]).toString() : "";
                } else {
                    strTimeLeft = (time_left > 0L) ? new StringBuffer(Unit.strings[120]).append(time_left / 60000L).append(Unit.strings[19]).toString() : "";
                }
                result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(strTimeLeft, "")).toString();
            }
        }
        return result;
    }

    /**
     * Wraps text to width 95 with the first font and puts a newline and the prefix before each
     * wrapped line, so the group number or effect format starts every line.
     */
    public static String prefixLines(String text, String prefix) {
        String rv = "";
        String[] lines = Fonts.fonts[0].wrap(text, 95);
        for (int i = 0x0; i < lines.length; i++) {
            rv = new StringBuffer(String.valueOf(rv)).append("\n").append(prefix).append(lines[i]).toString();
        }
        return rv;
    }

    /**
     * The whole body is inside a catch-all, so any failure returns whatever text was built up to
     * that point.
     */
    public final String describeStats() {
        String result = "";
        try {
            // Five entries indexed by rank, so a rank outside 0..4 throws at use and ends the
            // description early.
            String[] art = { Unit.strings[29], Unit.strings[41], Unit.strings[51], Unit.strings[41], Unit.strings[29] };
            if (this.kind == 3)
            {
                String imod = "";
                ItemType mt = GameResources.findItemByCode(this.templateId);
                // Template ids 264..267 show their name and four raw attributes instead of the
                // usual layout.
                if ((this.templateId >= 264) && (this.templateId <= 267))
                {
                    result = new StringBuffer(String.valueOf(result)).append(mt.name).toString();
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[34]).append(mt.attributes[0x0]).append("").toString();
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[113]).append(mt.attributes[0x1]).append("").toString();
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[57]).append(mt.attributes[0x2]).toString();
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[117]).append(mt.attributes[0x3]).toString();
                } else
                {
                    if (this.bonusLevel > 0) {
                        imod = new StringBuffer(String.valueOf(imod)).append("").append(this.bonusLevel).toString();
                    }
                    result = new StringBuffer(String.valueOf(result)).append("\n").append(mt.name).toString();
                    result = new StringBuffer(String.valueOf(result)).append(" ").append(imod).toString();
                    // The art line needs a category in 14..18 with modelId outside 79..137.
                    if (((mt.modelId < 79) || (mt.modelId > 137)) && ((mt.category != 13)) && (Unit.inRange((int) mt.category))) {
                        result = new StringBuffer(String.valueOf(result)).append("\n").append(art[this.rank]).toString();
                    }
                    if ((mt.modelId > 113) && (mt.modelId <= 137) && (mt.category != 13)) {
                        result = new StringBuffer(String.valueOf(result)).append("\n").append(GameResources.iconNames[this.rank]).toString();
                    }
                    // Grade 0 adds 1000 per bonus level, while other grades add bonusLevel itself.
                    // For baseValue 200 and bonusLevel 3, that gives 3200 against 203.
                    if (mt.grade == 0) {
                        result = new StringBuffer(String.valueOf(result)).append(Unit.strings[65]).append(GameCanvas.formatNumber(mt.baseValue + this.bonusLevel * 1000)).append(Unit.strings[77]).toString();
                    } else {
                        result = new StringBuffer(String.valueOf(result)).append(Unit.strings[11]).append(GameCanvas.formatNumber(mt.baseValue + this.bonusLevel)).append(Unit.strings[31]).toString();
                    }
                    if (this.ammo != -1) {
                        result = new StringBuffer(String.valueOf(result)).append(Unit.strings[92]).append(this.ammo).toString();
                    }
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[84]).append(this.health).toString();
                    // The slot title row is chosen by rank and the column by HangarScreen.side.
                    if ((mt.linkId != -1) && (mt.category != 13)) {
                        result = new StringBuffer(String.valueOf(result)).append(Unit.strings[15]).append(HangarScreen.slots[this.rank][HangarScreen.side].title).toString();
                    }
                    // The returned array is changed in place below and read at indices 0..9.
                    int[] att = GameResources.scaleStats(this.slot, this.templateId, mt.category);
                    // Categories 0, 1, 10, 11 and 14..18 derive stat 6 from stat 1. With att[1] =
                    // 250, modeIndex 0 gives att[6] = 250 and att[1] = 25; any other modeIndex
                    // gives att[6] = 25 and leaves att[1] at 250.
                    if ((mt.category >= 2) && (mt.category != 10) && (mt.category != 11) && (!Unit.inRange((int) mt.category))) {
                        // stats are shown unchanged
                    } else {
                        if (Unit.modeIndex == 0) {
                            att[0x6] = att[0x1];
                            att[0x1] /= 10;
                        } else {
                            att[0x6] = att[0x1] / 10;
                        }
                    }
                    // Only the columns enabled in this category's canAct row are printed, each
                    // with its label from names.
                    for (int i = 0x0; i < 10; i++) {
                        if (Unit.canAct[mt.category][i]) {
                            result = new StringBuffer(String.valueOf(result)).append("\n").append(Unit.names[i]).append(Unit.strings[105]).append("").append(att[i]).toString();
                        }
                    }
                }
                // Any grade above 0 also adds a wrapped grade line, including for template ids
                // 264..267.
                if (mt.grade > 0) {
                    String resists = new StringBuffer(Unit.strings[27]).append(mt.grade).append(Unit.strings[17]).toString();
                    result = new StringBuffer(String.valueOf(result)).append(Unit.prefixLines(resists, "")).toString();
                }
            }
            // This branch replaces any earlier text with the world record title and duration for
            // the slot at owner.
            if ((this.kind == 4) && (this.flagB)) {
                result = new StringBuffer().append(MapUnit.records[this.owner].title).toString();
                result = new StringBuffer(String.valueOf(result)).append(Unit.strings[11]).append(GameCanvas.formatNumber(GameResources.worldSlots[this.owner].duration)).append("").toString();
                // Progress of 80 or more shows the number and unit name, 0 and -1 each show a
                // fixed text, and values from 1 to 79 add nothing.
                if (GameResources.worldSlots[this.owner].progress >= 80) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[4]).append(GameResources.worldSlots[this.owner].progress).append(" ").append(MapUnit.records[this.owner].unitName).toString();
                } else if (GameResources.worldSlots[this.owner].progress == 0) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[54]).toString();
                } else if (GameResources.worldSlots[this.owner].progress == -1) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[81]).toString();
                }
                int pl = GameCanvas.world.player.itemCounts[this.owner];
                short place_item_power = 0x0;
                // If several pending items match owner, the last one's count is used.
                for (int j = 0x0; j < PageScreen.getInstance().pendingItems.size(); j++) {
                    ItemInfo item_place = (ItemInfo) PageScreen.getInstance().pendingItems.elementAt(j);
                    if (item_place.id == this.owner) {
                        place_item_power = item_place.count;
                    }
                }
                if (place_item_power == 0x0) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[8]).append(pl).append(Unit.strings[86]).toString();
                } else {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[104]).append(pl).append("").append(place_item_power).append(Unit.strings[110]).toString();
                }
                // The extra line appears once the owned count plus the pending count reaches 999.
                if (pl + place_item_power >= 999) {
                    result = new StringBuffer(String.valueOf(result)).append(Unit.strings[36]).toString();
                }
            }
        } catch (Exception ex) {
            ;
        }
        return result;
    }

    /**
     * Builds a shorter summary than describeFull with no kind check and no exception handling:
     * title, upper-cased custom name, ammo, health, rank slot title, effects in their default
     * format, and cost when positive.
     */
    public final String describeBrief() {
        String info = "";
        String imod = "";
        ItemType mt = GameResources.findItemByCode(this.templateId);
        if (this.bonusLevel > 0) {
            imod = new StringBuffer(String.valueOf(imod)).append(Unit.strings[80]).append(this.bonusLevel).toString();
        }
        imod = new StringBuffer(String.valueOf(imod)).append(" ").append(Unit.typeNames[this.unitType]).toString();
        if (this.tier >= 0) {
            imod = new StringBuffer(String.valueOf(imod)).append(" ").append(Unit.tierNames[this.tier]).toString();
        }
        if (this.weapon >= 0) {
            imod = new StringBuffer(String.valueOf(imod)).append(" ").append(Unit.modeNames[this.weapon]).toString();
        }
        info = new StringBuffer(String.valueOf(info)).append(Unit.prefixLines(new StringBuffer(String.valueOf(mt.name)).append(imod).toString(), new StringBuffer().append(this.group).toString())).toString();
        if (!this.customName.equals("")) {
            info = new StringBuffer(String.valueOf(info)).append(Unit.strings[94]).append(this.customName.toUpperCase()).append(Unit.strings[32]).toString();
        }
        if (this.ammo != -1) {
            info = new StringBuffer(String.valueOf(info)).append(Unit.strings[103]).append(this.ammo).toString();
        }
        info = new StringBuffer(String.valueOf(info)).append(Unit.strings[118]).append(this.health).toString();
        if (this.rank != -1) {
            info = new StringBuffer(String.valueOf(info)).append(Unit.strings[68]).append(HangarScreen.slots[this.rank][HangarScreen.side].title).toString();
        }
        for (int i = 0x0; i < this.effects.size(); i++) {
            StatValue ab = (StatValue) this.effects.elementAt(i);
            String rankDesc = new StringBuffer(String.valueOf(ab.getLabel(this.rank))).append(ab.getValueText()).append(ab.isScalable() ? "" : "").toString();
            info = new StringBuffer(String.valueOf(info)).append(Unit.prefixLines(rankDesc, new StringBuffer(String.valueOf(ab.getFormat(false))).toString())).toString();
        }
        if (this.cost > 0) {
            info = new StringBuffer(String.valueOf(info)).append(Unit.strings[53]).append(GameCanvas.formatNumber(this.cost)).toString();
            String debugMin = new StringBuffer(String.valueOf(this.cost)).append(Unit.strings[69]).append(GameCanvas.formatNumber(this.cost)).toString();
        }
        return info;
    }

    /**
     * Keeps inventory order and includes every unit whose group equals the argument.
     */
    public static Vector listByGroup(int flag) {
        Vector matches = new Vector();
        for (int i = 0x0; i < Enemy.inventory.size(); i++) {
            Unit u = (Unit) Enemy.inventory.elementAt(i);
            if (u.group == flag) {
                matches.addElement(u);
            }
        }
        return matches;
    }

    /**
     * Keeps units with a non-zero group whose item category is below 13.
     */
    public static Vector listCombatants() {
        Vector matches = new Vector();
        for (int i = 0x0; i < Enemy.inventory.size(); i++) {
            Unit u = (Unit) Enemy.inventory.elementAt(i);
            if ((u.group != 0) && (Unit.isMelee((int) GameResources.findItemByCode(u.templateId).category))) {
                matches.addElement(u);
            }
        }
        return matches;
    }

    /**
     * Needs an exact group match, tier 1 and an item category in 14..18.
     */
    public static Vector listRangedByGroup(int flag) {
        Vector matches = new Vector();
        for (int i = 0x0; i < Enemy.inventory.size(); i++) {
            Unit u = (Unit) Enemy.inventory.elementAt(i);
            if ((u.group == flag) && (u.tier == 1) && (Unit.inRange((int) GameResources.findItemByCode(u.templateId).category))) {
                matches.addElement(u);
            }
        }
        return matches;
    }

    /**
     * Skips special items, units with special set and units whose timeLimit is running.
     */
    public static Vector listAvailable() {
        Vector matches = new Vector();
        for (int i = 0x0; i < Enemy.inventory.size(); i++) {
            Unit u = (Unit) Enemy.inventory.elementAt(i);
            ItemType mt = GameResources.findItemByCode(u.templateId);
            if ((!Unit.isSpecial((int) mt.attributes[9])) && (u.special == 0) && (u.timeLimit == 0)) {
                matches.addElement(u);
            }
        }
        return matches;
    }

    /**
     * Needs a category below 13 and no timeLimit, and also either state 1 or a non-zero group.
     */
    public static Vector listReady() {
        Vector matches = new Vector();
        for (int i = 0x0; i < Enemy.inventory.size(); i++) {
            Unit u = (Unit) Enemy.inventory.elementAt(i);
            ItemType mt = GameResources.findItemByCode(u.templateId);
            if ((Unit.isMelee((int) mt.category)) && (u.timeLimit == 0) && ((u.state == 1) || (u.group != 0))) {
                matches.addElement(u);
            }
        }
        return matches;
    }

    /**
     * Keeps every unit whose item is not marked special by attributes[9].
     */
    public static Vector listUnlocked() {
        Vector matches = new Vector();
        for (int i = 0x0; i < Enemy.inventory.size(); i++) {
            Unit u = (Unit) Enemy.inventory.elementAt(i);
            ItemType mt = GameResources.findItemByCode(u.templateId);
            if (!Unit.isSpecial((int) mt.attributes[9])) {
                matches.addElement(u);
            }
        }
        return matches;
    }

    // animation step of the border drawn around units with a bonus level above 12
    private int animFrame = GameResources.randomInt(0x44);

    /**
     * Draws the item icon at x, y with anchor 3. Bonus levels above 12 also draw an animated
     * border 17 pixels square around the point, using colour values from frameTable.
     */
    public final void draw(Graphics g, int x, int y){
        ItemType iteminfo = GameResources.findItemByCode(this.templateId);
        ImageCache.draw(g, iteminfo.icon, x, y, 3);
        if (this.bonusLevel > 12)
        {
            int gfx = Unit.frameTable[this.bonusLevel - 0xD];
            GameResources.drawBorderProgress(g, x - 0x9, y - 0x9, 0x11, 0x11, this.animFrame, gfx, 16516369);
            // Each draw advances the border by 3 and wraps to 0 once it passes 68; for example 66
            // becomes 69 and is then reset to 0.
            this.animFrame += 3;
            if (this.animFrame > 0x44) {
                this.animFrame = 0;
            }
        }
    }

    private static char[] toXorChars(String in)
	   {
	    	 char c[] = in.toCharArray();
	    	 // A chunk of a single character gets an extra XOR with 'A' before the position-based
	    	 // key is applied.
	    	 if (c.length < 2) c[0] ^= 'A';
	    	 return c;
	}
	    /**
	     * XORs each character in place with a key character chosen by its position modulo 7, so
	     * the caller's array is changed. Interning makes equal decoded strings share one instance.
	     */
	    private static String xorDecode(final char[] in) {
	    	int len;
	    	char c[] = in;
	    	for(int i = 0, slen=len=c.length; i<slen; i++) 
	    		c[i] ^= (((i % 7d)) == 0.0f ? 'i' : (((i % 7d)) == 1.0f ? '4' : 
	    		(((i % 7d)) == 2.0f ? 'o' : (((i % 7d)) == 3 ? '\b' : (((i % 7d)) == 4 ? '\021' : 
	    		(((i % 7d)) == 5 ? 'x' : 'A'))))));
	    	return (new String(c)).intern();
	    }

	public static void clears() 
	{
		// Releases every table that cinitclone builds, and resets modeIndex to 0 instead of the 2
		// that cinitclone sets.
		rules                = null;
		typeStats        = null;
		typeOptions   = null;
		names               = null;
		canAct              = null;
		rankNames      = null;
		tierNames       = null;		
		modeNames       = null;
		typeNames        = null;
		modeIndex        = 0;
		frameTable 		      = null;
		strings               = null;
	}

    // the trap the unit was found in (-1: none); set when the world merged a newer copy in; can be
    // picked in a selection list
    public short dropId = -1;
    public boolean changed;
    public boolean selectable;
}
