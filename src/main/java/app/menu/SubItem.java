/*
 * Holds the state of one backpack entry and turns it into wrapped, multi-line text for menus:
 * describe, describeDetail and describeShort each combine the entry's own fields with the shared
 * definition from Assets.getItemType(itemId) and labels from static lookup tables. Every text line
 * passes through indentLines, which wraps to a fixed width and puts a newline and a prefix before
 * each piece. The static list* methods scan the shared Backpack.items vector and return filtered
 * views in backpack order. The static tables are filled once by the class initializer through
 * cinitclone and released by clears, so the text methods only work while they are loaded.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One instance per entry; static tables are shared by all instances and indexed by fields such as
 * itemClass, rank, variant and typeIndex.
 */
public final class SubItem {
    /**
     * Indexed by itemClass (0 to 12); row 8 has four entries, the others two.
     */
    private static String[][] slotNames;
    /**
     * Indexed by variant, not by rank, in describe.
     */
    private static String[][] rankNames;
    /**
     * Indexed by itemClass minus 14, so classes 14 to 18 map to rows 0 to 4.
     */
    private static String[][] classNames;
    private static String[] statNames;
    /**
     * Indexed by itemClass (rows 0 to 19) then stat index (0 to 9); true means describeDetail
     * prints that stat.
     */
    private static boolean[][] statMask;
    private static String[] gradeLabels;
    private static String[] sizeLabels;
    private static String[] variantLabels;
    /**
     * The third entry is empty, so the default typeIndex of 2 adds only a space to the name line.
     */
    static String[] typeLabels;
    /**
     * Chooses how stat 1 is split in describeDetail; zero keeps the full value in slot 6 and
     * scales slot 1 down.
     */
    public static byte displayMode;
    /**
     * Glow colours for drawIcon, picked by enhanceLevel minus 13.
     */
    private static int[] colors;
    /**
     * Shared strings built by cinitclone; every label table and most text fragments index into it.
     */
    private static String[] textTable;

    public byte[] skillLevels = new byte[10];
    public byte[] itemSlots = new byte[15];
    public byte[] gemSlots = new byte[3];
    public short weight;
    public short maxHp;

    public short count;
    public String title;
    public byte ownerIndex;
    public byte rowIndex;
    public byte variant;
    public byte mode;
    public byte rank;

    public Vector effects;

    public short itemId;
    public short enhanceLevel;
    public short[] bonuses;
    public short durability;
    public short sellPrice;
    public int timeLimit;
    public long startTime;
    public short ammo;
    public boolean hasDuration;
    public byte grade;
    public byte stars;
    public byte groupId;
    public byte altStyle;

    public int duration;
    public int locked;
    public byte selected;
    public short[] extraStats;
    public boolean dirty;
    public String suffix;
    public short[] slotStats;
    /**
     * Glow animation counter, advanced by drawIcon.
     */
    private int animFrame;
    public int amount;

    public String note;
    public String subtitle;
    public byte kind;
    public byte state;
    public boolean equipped;
    public byte typeIndex;
    public long deadline;

    /**
     * Defaults put the entry in full-text mode (kind 3) with every optional line switched off:
     * variant and rank of -1 skip their labels, ammo of -1 hides the ammo line in describeShort
     * and describeDetail, and selected of -1 skips grade and selection lines.
     */
    public SubItem() {
        title = ""; kind = 3; state = 0; variant = (byte) -1; mode = 0; rank = (byte) -1; typeIndex = (byte) 2; ammo = (short) -1;
        hasDuration = false;
        animFrame = Assets.randomInt(68); equipped = false; duration = 0; locked = 0; selected = (byte) -1;
        bonuses = new short[10]; extraStats = null;
        effects = new Vector();
        dirty = false;
        suffix = "";
    }

    /**
     * True only for exactly 1; used on attributes[9] to pick the short description and to hide
     * entries from several lists.
     */
    public static boolean isFlagSet(int i) {
        if (i == 1) {
            return true;
        }
        return false;
    }

    /**
     * Inclusive range check, so 14, 16 and 18 are true and 13 and 19 are false.
     */
    public static boolean isSpecialClass(int i) {
        if (i >= 14 && i <= 18) {
            return true;
        }
        return false;
    }

    /**
     * Any class below 13 counts, including negative values.
     */
    private static boolean isWeaponClass(int i) {
        if (i < 13) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string unless kind is 3. Entries whose definition has attributes[9] equal
     * to 1 get only the name, title and effects; the rest get enhancement, labels, price or
     * duration, ammo, durability, effects and rank lines. Both paths then append the time-limit
     * and deadline blocks.
     */
    public final String describe(boolean longForm) {
        String n = "";
        if (kind != 3)
            return n;
        String info = "";
        ItemType2 def = Assets.getItemType(itemId);
        // The rest of the name line is built in info and wrapped with groupId as its line prefix.
        if (!isFlagSet(def.attributes[9])) {
            if (enhanceLevel > 0)
                info += textTable[111] + enhanceLevel;
            info += " " + typeLabels[typeIndex];
            if (rank >= 0) {
                info += " " + sizeLabels[rank];
            }
            if (variant >= 0) {
                info += " " + variantLabels[variant];
            }
            n += indentLines(def.name + info, "" + groupId);
            if (!title.equals("")) {
                n += textTable[40] + title.toLowerCase() + ((title.indexOf("") >= 0) ? "" : textTable[56]);
            }

            if (locked == 1) {
                n += textTable[9];
            }

            // The grade label only appears for classes 0 to 2, while the selection name below
            // covers every class except 13, 19 and 14 to 18.
            if (selected != -1 && def.itemClass < 3 && def.itemClass != 13 && !isSpecialClass(def.itemClass)) {
                n += "\n" + gradeLabels[selected];
            }

            if (selected != -1 && def.itemClass != 13 && def.itemClass != 19 && !isSpecialClass(def.itemClass)) {
                n += "\n" + Assets.selectionNames[selected];
            }

            // A duration replaces the price line; the price shows only for longForm. Example:
            // price 5000 and enhanceLevel 2 give 5000 / 5 + 2 * 1000 = 3000.
            if (hasDuration) {
                n += textTable[74] + GameCanvas.formatNumber((long) duration) + "";
            } else if (longForm) {
                n += textTable[96] + GameCanvas.formatNumber((long) (def.price / 5 + enhanceLevel * 1000)) + "";
            }
            if (def.ammoType != -1) {
                n += textTable[92] + ammo;
            }

            n += textTable[84] + durability;

            // Each effect is wrapped with its own prefix, which depends on whether mode is 1.
            for (byte e = 0; e < effects.size(); ++e) {
                Effect effect = (Effect) effects.elementAt(e);
                String text = effect.getName(selected) + effect.getValueText() + (effect.isPercent() ? "" : "");
                n += indentLines(text, effect.getPrefix(mode == 1) + "");
            }
            try {
                // Rank lines need rank 1 to 4. Class 8 picks its slotNames pair by altStyle:
                // entries 0 and 1 when altStyle is 1, otherwise entries 2 and 3.
                if (rank > 0 && rank < 5 && def.itemClass != 13 && def.itemClass < 13) {
                    if (def.itemClass == 8) {
                        if (altStyle == 1) {
                            n += indentLines(textTable[98] + slotNames[def.itemClass][0] + textTable[25] + slotNames[def.itemClass][1] + textTable[78] + rankNames[variant][0] + textTable[24], "");
                        } else {
                            n += indentLines(textTable[5] + slotNames[def.itemClass][2] + textTable[25] + slotNames[def.itemClass][3] + textTable[78] + rankNames[variant][0] + textTable[24], "");
                        }
                    } else {
                        n += indentLines(textTable[37] + slotNames[def.itemClass][0] + textTable[87] + slotNames[def.itemClass][1] + textTable[112] + rankNames[variant][0] + textTable[62], "");
                    }
                }
                if (rank > 0 && rank < 5 && isSpecialClass(def.itemClass)) {
                    n += indentLines(textTable[82] + classNames[def.itemClass - 14][0] + textTable[78] + rankNames[variant][0] + textTable[24], "");
                }
            } catch (Exception ex) {
            }
        } else {
            n += def.name;
            if (!title.equals("")) {
                n += textTable[40] + title.toLowerCase() + ((title.indexOf("") >= 0) ? "" : textTable[56]);
            }
            for (byte e = 0; e < effects.size(); ++e) {
                Effect effect = (Effect) effects.elementAt(e);
                String text = effect.getName(selected) + effect.getValueText() + (effect.isPercent() ? "" : "");
                n += indentLines(text, effect.getPrefix(mode == 1) + "");
            }
        }

        // timeLimit counts minutes. The elapsed milliseconds since startTime are turned into whole
        // minutes and subtracted; a negative result is shown as 1. Example: timeLimit 90 with 30
        // minutes elapsed leaves 60, which shows one hour and no minutes part.
        if (timeLimit != 0) {
            long mins = (long) timeLimit - (System.currentTimeMillis() - startTime) / 60000L;
            if (mins < 0L) {
                mins = 1L;
            }
            n += indentLines(textTable[12] + (mins / 60L > 0L ? mins / 60L + textTable[60] : "") + (mins % 60L > 0L ? mins % 60L + "" : ""), "");
        }

        // A positive deadline adds the note, suffix, amount, owner and time-left lines; with an
        // empty subtitle a fixed owner text is used instead.
        if (deadline > 0L) {
            n += indentLines(note, "");
            n += indentLines(suffix, "");
            n += indentLines(textTable[13] + amount + textTable[20], "");
            String owner = subtitle.equals("") ? textTable[73] : subtitle + textTable[97];
            n += indentLines(owner, "");
            long remaining = deadline - System.currentTimeMillis();
            String timeText = "";
            // Time left is shown as expired at zero or below, in seconds under a minute, and in
            // whole minutes otherwise. Example: 45000 ms shows 45 seconds; 150000 ms shows 2
            // minutes.
            if (remaining <= 0L) {
                timeText = textTable[79];
            } else if (remaining > 0L && remaining / 60000L == 0L) {
                if (remaining > 0L) {
                    timeText = textTable[43] + remaining / 1000L + textTable[50];
                }
            } else if (remaining > 0L) {
                timeText = textTable[120] + remaining / 60000L + textTable[19];
            }
            n += indentLines(timeText, "");
        }

        return n;
    }

    /**
     * Wraps n to width 95 with Fonts.regular and puts a newline plus prefix before each wrapped
     * line, so the result starts with a newline and can be appended straight onto earlier text.
     */
    public static String indentLines(String n, String prefix) {
        String result = "";
        String[] wrapped = Fonts.regular.wrap(n, 95);
        for (int i = 0; i < wrapped.length; i++) {
            result += "\n" + prefix + wrapped[i];
        }
        return result;
    }

    /**
     * For kind 4 with equipped set it builds an owner summary; any other kind except 3 returns an
     * empty string. For kind 3 it lists price, ammo, durability, stage and the stats chosen by
     * statMask. Any exception ends the build early and returns the text gathered so far.
     */
    public final String describeDetail() {
        String out = "";
        try {
            // Five entries, indexed by selected.
            String[] grades = { textTable[29], textTable[41], textTable[51], textTable[41], textTable[29] };
            if (kind != 3) {
                if (kind == 4) {
                    if (equipped) {
                        out = "" + Player.icons[ownerIndex].name;
                        out += textTable[11] + GameCanvas.formatNumber((long) Assets.ownerInfo[ownerIndex].value) + "";
                        // Level 80 or more shows the level and rank label, 0 and -1 have their own
                        // texts, and levels 1 to 79 add nothing.
                        if (Assets.ownerInfo[ownerIndex].level >= 80) {
                            out += textTable[4] + Assets.ownerInfo[ownerIndex].level + " " + Player.icons[ownerIndex].rankLabel;
                        } else if (Assets.ownerInfo[ownerIndex].level == 0) {
                            out += textTable[54];
                        } else if (Assets.ownerInfo[ownerIndex].level == -1) {
                            out += textTable[81];
                        }
                        int atk = GameCanvas.instance.inventory.counts[ownerIndex];
                        short mat = (short) 0;
                        // When several selected items share this ownerIndex, the last one's maxHp
                        // wins.
                        for (int i = 0; i < ItemScreen.getInstance().selectedItems.size(); i++) {
                            SubItem it = (SubItem) ItemScreen.getInstance().selectedItems.elementAt(i);
                            if (it.ownerIndex == ownerIndex) {
                                mat = it.maxHp;
                            }
                        }
                        // Without a matching item only the count is shown; otherwise count and
                        // maxHp are shown together, and a sum of 999 or more adds one more line.
                        if (mat == (short) 0) {
                            out += textTable[8] + atk + textTable[86];
                        } else {
                            out += textTable[104] + atk + "" + mat + textTable[110];
                        }
                        if (atk + mat >= 999) {
                            out += textTable[36];
                        }
                    }
                }
                return out;
            }
            String tags = "";
            ItemType2 def = Assets.getItemType(itemId);
            // Item ids 264 to 267 show the first four raw definition attributes instead of price
            // and stats.
            if (itemId >= (short) 264 && itemId <= (short) 267) {
                out += def.name;
                out += textTable[34] + def.attributes[0] + "";
                out += textTable[113] + def.attributes[1] + "";
                out += textTable[57] + def.attributes[2];
                out += textTable[117] + def.attributes[3];
            } else {
                if (enhanceLevel > 0)
                    tags += "" + enhanceLevel;
                out += "\n" + def.name;
                out += " " + tags;
                if ((def.typeCode < 79 || def.typeCode > 137) && def.itemClass != 13 && isSpecialClass(def.itemClass)) {
                    out += "\n" + grades[selected];
                }

                if (def.typeCode > 113 && def.typeCode <= 137 && def.itemClass != 13) {
                    out += "\n" + Assets.selectionNames[selected];
                }

                // Price scaling differs: with requiredLevel 0 each enhancement adds 1000 (price
                // 5000, enhanceLevel 2 gives 7000); otherwise it adds 1 per level (5002).
                if (def.requiredLevel == 0) {
                    out += textTable[65] + GameCanvas.formatNumber((long) (def.price + enhanceLevel * 1000)) + textTable[77];
                } else {
                    out += textTable[11] + GameCanvas.formatNumber((long) (def.price + enhanceLevel)) + textTable[31];
                }
                if (ammo != -1) {
                    out += textTable[92] + ammo;
                }
                out += textTable[84] + durability;

                if (def.stageId != -1 && def.itemClass != 13) {
                    out += textTable[15] + StatsScreen.stages[selected][StatsScreen.stageIndex].name;
                }

                // For classes 0, 1, 10, 11 and 14 to 18 stat 1 is split: with displayMode 0 a
                // value of 250 leaves slot 6 at 250 and slot 1 at 25; with any other mode slot 1
                // stays 250 and slot 6 becomes 25.
                int[] vals = Assets.computeStats(rowIndex, itemId, def.itemClass);
                if (def.itemClass < 2 || def.itemClass == 10 || def.itemClass == 11 || isSpecialClass(def.itemClass)) {
                    if (displayMode == 0) {
                        vals[6] = vals[1];
                        vals[1] = vals[1] / 10;
                    } else {
                        vals[6] = vals[1] / 10;
                    }
                }
                for (int i = 0; i < 10; i++) {
                    // itemClass must be within the 20 statMask rows; a larger class throws and is
                    // caught below, ending the text here.
                    if (statMask[def.itemClass][i]) {
                        out += "\n" + statNames[i] + textTable[105] + vals[i];
                    }
                }
            }
            if (def.requiredLevel > 0) {
                out += indentLines(textTable[27] + def.requiredLevel + textTable[17], "");
            }
        } catch (Exception ex) {
        }
        return out;
    }

    /**
     * A compact variant of describe for kind 3 entries, using different text fragments, an
     * uppercased title and effect prefixes always built with false. It does not check kind or
     * attributes[9].
     */
    public final String describeShort() {
        String n = "";
        String info = "";
        ItemType2 def = Assets.getItemType(itemId);
        if (enhanceLevel > 0)
            info += textTable[80] + enhanceLevel;
        info += " " + typeLabels[typeIndex];
        if (rank >= 0) {
            info += " " + sizeLabels[rank];
        }
        if (variant >= 0) {
            info += " " + variantLabels[variant];
        }
        n += indentLines(def.name + info, "" + groupId);

        if (!title.equals("")) {
            n += textTable[94] + title.toUpperCase() + textTable[32];
        }
        if (ammo != -1) {
            n += textTable[103] + ammo;
        }
        n += textTable[118] + durability;
        // Unlike describe, a set selection here shows a stage name, taken from the current
        // StatsScreen.stageIndex.
        if (selected != -1) {
            n += textTable[68] + StatsScreen.stages[selected][StatsScreen.stageIndex].name;
        }

        for (byte e = 0; e < effects.size(); ++e) {
            Effect effect = (Effect) effects.elementAt(e);
            String text = effect.getName(selected) + effect.getValueText() + (effect.isPercent() ? "" : "");
            n += indentLines(text, effect.getPrefix(false) + "");
        }
        if (duration > 0) {
            n += textTable[53] + GameCanvas.formatNumber((long) duration);
            String summary = duration + textTable[69] + GameCanvas.formatNumber((long) duration);
        }
        return n;
    }

    /**
     * Returns every backpack entry whose groupId equals the argument, in backpack order.
     */
    public static Vector listByOwner(int ownerIndex) {
        Vector result = new Vector();
        for (int i = 0; i < Backpack.items.size(); i++) {
            SubItem it = (SubItem) Backpack.items.elementAt(i);
            if (it.groupId == ownerIndex) {
                result.addElement(it);
            }
        }
        return result;
    }

    /**
     * Entries with a nonzero groupId whose class is below 13.
     */
    public static Vector listEquippable() {
        Vector result = new Vector();
        for (int i = 0; i < Backpack.items.size(); i++) {
            SubItem it = (SubItem) Backpack.items.elementAt(i);
            if (it.groupId != 0 && isWeaponClass(Assets.getItemType(it.itemId).itemClass)) {
                result.addElement(it);
            }
        }
        return result;
    }

    /**
     * Entries in the given group with rank exactly 1 and a class from 14 to 18.
     */
    public static Vector listReadyByOwner(int ownerIndex) {
        Vector result = new Vector();
        for (int i = 0; i < Backpack.items.size(); i++) {
            SubItem it = (SubItem) Backpack.items.elementAt(i);
            if (it.groupId == ownerIndex && it.rank == 1 && isSpecialClass(Assets.getItemType(it.itemId).itemClass)) {
                result.addElement(it);
            }
        }
        return result;
    }

    /**
     * Entries not flagged by attributes[9] that are neither locked nor time-limited.
     */
    public static Vector listUnassigned() {
        Vector result = new Vector();
        for (int i = 0; i < Backpack.items.size(); i++) {
            SubItem it = (SubItem) Backpack.items.elementAt(i);
            ItemType2 def = Assets.getItemType(it.itemId);
            if (!isFlagSet(def.attributes[9])) {
                if (it.locked != 0) {
                    continue;
                }
                if (it.timeLimit != 0) {
                    continue;
                }
                result.addElement(it);
            }
        }
        return result;
    }

    /**
     * Entries with a class below 13 and no time limit that either have state 1 or a nonzero
     * groupId.
     */
    public static Vector listAvailableEquip() {
        Vector result = new Vector();
        for (int i = 0; i < Backpack.items.size(); i++) {
            SubItem it = (SubItem) Backpack.items.elementAt(i);
            ItemType2 def = Assets.getItemType(it.itemId);
            if (isWeaponClass(def.itemClass)) {
                if (it.timeLimit != 0) {
                    continue;
                }
                if (it.state == 1 || it.groupId != 0) {
                    result.addElement(it);
                }
            }
        }
        return result;
    }

    /**
     * Every entry whose definition does not have attributes[9] equal to 1.
     */
    public static Vector listVisible() {
        Vector result = new Vector();
        for (int i = 0; i < Backpack.items.size(); i++) {
            SubItem it = (SubItem) Backpack.items.elementAt(i);
            ItemType2 def = Assets.getItemType(it.itemId);
            if (!isFlagSet(def.attributes[9])) {
                result.addElement(it);
            }
        }
        return result;
    }

    /**
     * The icon is always drawn; enhanceLevel 13 and above also adds a 17 by 17 glow centred on the
     * icon, with 13 using colors[0]. Each call moves the frame on by 3 and sets it back to 0 once
     * it passes 68, so the glow only animates while the caller keeps redrawing.
     */
    public final void drawIcon(Graphics g, int x, int y) {
        IconDrawer.draw(g, Assets.getItemType(itemId).iconId, x, y);
        if (enhanceLevel > 12) {
            Assets.drawGlow(g, x - 9, y - 9, 17, 17, animFrame, colors[enhanceLevel - 13], 16516369);
            animFrame += 3;
            if (animFrame > 68) {
                animFrame = 0;
            }
        }
    }

    static {
        // The class registers itself before the tables are built, and the tables must exist before
        // any text method runs.
        Static.regClass(183);
        cinitclone();
    }

    /**
     * Fills textTable and then builds every label table from it, so the tables can be rebuilt
     * after clears.
     */
    public static void cinitclone() {
        String[] arr = new String[121];
        int pos = 0;
        String source = "";
        int tp = "".length();
        int step = 12;
        int index = -1;

        // Slots start empty, so an index that is never filled yields an empty string rather than
        // null.
        for (int i = 0; i < arr.length; i++) arr[i] = "";
        // Decodes the length-prefixed string table in two passes, then builds the lookup tables.
        outer:
        while (tp > 0) {
            index++;
            String word = source.substring(index, index + step);
            int chunk = -1;
            while (true) {
                String decoded = xorToString(toXorChars(word));
                // Each entry's length is read from the char right after it. The first pass stores
                // entries through the default branch; when its source runs out the state is reset
                // and chunk becomes 0, so later entries go through case 0 until that source ends
                // too.
                switch (chunk) {
                case 0:
                    arr[pos++] = decoded;
                    if ((index += step) < tp) {
                        step = source.charAt(index);
                        break;
                    }
                    break outer;
                default:
                    arr[pos++] = decoded;
                    if ((index += step) < tp) {
                        step = source.charAt(index);
                        continue outer;
                    }
                    source = "";
                    tp = "".length();
                    step = 9;
                    index = -1;
                    break;
                }
                index++;
                word = source.substring(index, index + step);
                chunk = 0;
            }
        }
        textTable = arr;

        SubItem.slotNames = new String[][] {
            new String[] { SubItem.textTable[33], SubItem.textTable[83] },
            new String[] { SubItem.textTable[59], SubItem.textTable[93] },
            new String[] { SubItem.textTable[38], SubItem.textTable[106] },
            new String[] { SubItem.textTable[90], SubItem.textTable[22] },
            new String[] { SubItem.textTable[90], SubItem.textTable[22] },
            new String[] { SubItem.textTable[90], SubItem.textTable[22] },
            new String[] { SubItem.textTable[90], SubItem.textTable[22] },
            new String[] { SubItem.textTable[90], SubItem.textTable[22] },
            new String[] { SubItem.textTable[72], SubItem.textTable[91], SubItem.textTable[14], SubItem.textTable[75] },
            new String[] { SubItem.textTable[114], SubItem.textTable[28] },
            new String[] { SubItem.textTable[7], SubItem.textTable[47] },
            new String[] { SubItem.textTable[6], SubItem.textTable[16] },
            new String[] { SubItem.textTable[18], SubItem.textTable[101] }
        };

        SubItem.rankNames = new String[][] {
            new String[] { SubItem.textTable[100] },
            new String[] { SubItem.textTable[23] },
            new String[] { SubItem.textTable[64] },
            new String[] { SubItem.textTable[48] },
            new String[] { SubItem.textTable[95] }
        };

        SubItem.classNames = new String[][] {
            new String[] { SubItem.textTable[7] },
            new String[] { SubItem.textTable[66] },
            new String[] { SubItem.textTable[63] },
            new String[] { SubItem.textTable[30] },
            new String[] { SubItem.textTable[46] }
        };

        SubItem.statNames = new String[] { SubItem.textTable[49], SubItem.textTable[116], SubItem.textTable[55], SubItem.textTable[1], SubItem.textTable[88], SubItem.textTable[108], SubItem.textTable[21], SubItem.textTable[89], SubItem.textTable[26], SubItem.textTable[71] };

        {
            // One row per itemClass from 0 to 19; each row marks which of the ten statNames
            // describeDetail prints.
            SubItem.statMask = new boolean[20][];
        SubItem.statMask[0] = new boolean[10];
        SubItem.statMask[0][1] = true;
        SubItem.statMask[0][2] = true;
        SubItem.statMask[0][3] = true;
        SubItem.statMask[0][6] = true;

        SubItem.statMask[1] = new boolean[10];
        SubItem.statMask[1][1] = true;
        SubItem.statMask[1][2] = true;
        SubItem.statMask[1][3] = true;
        SubItem.statMask[1][6] = true;

        SubItem.statMask[2] = new boolean[10];
        SubItem.statMask[2][1] = true;
        SubItem.statMask[2][2] = true;
        SubItem.statMask[2][3] = true;
        SubItem.statMask[2][6] = true;

        SubItem.statMask[3] = new boolean[10];
        SubItem.statMask[3][0] = true;
        SubItem.statMask[3][3] = true;
        SubItem.statMask[3][4] = true;

        SubItem.statMask[4] = new boolean[10];
        SubItem.statMask[4][0] = true;
        SubItem.statMask[4][3] = true;
        SubItem.statMask[4][4] = true;

        SubItem.statMask[5] = new boolean[10];
        SubItem.statMask[5][0] = true;
        SubItem.statMask[5][3] = true;
        SubItem.statMask[5][4] = true;

        SubItem.statMask[6] = new boolean[10];
        SubItem.statMask[6][0] = true;
        SubItem.statMask[6][3] = true;
        SubItem.statMask[6][4] = true;

        SubItem.statMask[7] = new boolean[10];
        SubItem.statMask[7][0] = true;
        SubItem.statMask[7][3] = true;
        SubItem.statMask[7][4] = true;

        SubItem.statMask[8] = new boolean[10];
        SubItem.statMask[8][0] = true;
        SubItem.statMask[8][3] = true;

        SubItem.statMask[9] = new boolean[10];
        SubItem.statMask[9][0] = true;
        SubItem.statMask[9][4] = true;

        SubItem.statMask[10] = new boolean[10];
        SubItem.statMask[10][1] = true;
        SubItem.statMask[10][2] = true;
        SubItem.statMask[10][6] = true;

        SubItem.statMask[11] = new boolean[10];
        SubItem.statMask[11][1] = true;
        SubItem.statMask[11][3] = true;
        SubItem.statMask[11][4] = true;
        SubItem.statMask[11][6] = true;

        SubItem.statMask[12] = new boolean[10];
        SubItem.statMask[12][3] = true;
        SubItem.statMask[12][4] = true;
        SubItem.statMask[12][5] = true;

        SubItem.statMask[13] = new boolean[10];
        SubItem.statMask[13][0] = true;

        SubItem.statMask[14] = new boolean[10];
        SubItem.statMask[14][1] = true;
        SubItem.statMask[14][6] = true;

        SubItem.statMask[15] = new boolean[10];
        SubItem.statMask[15][0] = true;
        SubItem.statMask[15][3] = true;

        SubItem.statMask[16] = new boolean[10];
        SubItem.statMask[16][1] = true;
        SubItem.statMask[16][6] = true;

        SubItem.statMask[17] = new boolean[10];
        SubItem.statMask[17][0] = true;
        SubItem.statMask[17][4] = true;

        SubItem.statMask[18] = new boolean[10];
        SubItem.statMask[18][1] = true;
        SubItem.statMask[18][6] = true;

        SubItem.statMask[19] = new boolean[10];
        SubItem.statMask[19][1] = true;
        SubItem.statMask[19][6] = true;
        }
        // Six entries with an empty last one; describe indexes it by selected for classes 0 to 2.
        SubItem.gradeLabels = new String[] { SubItem.textTable[39], SubItem.textTable[76], SubItem.textTable[99], SubItem.textTable[41], SubItem.textTable[29], "" };

        String[] labels = new String[] { SubItem.textTable[102], SubItem.textTable[58], SubItem.textTable[119], SubItem.textTable[107], SubItem.textTable[85], SubItem.textTable[0], SubItem.textTable[44] };

        // The first entry is empty, so rank 0 adds only a space to the name line.
        SubItem.sizeLabels = new String[] { "", SubItem.textTable[109], SubItem.textTable[61], SubItem.textTable[52], SubItem.textTable[67], SubItem.textTable[70] };

        SubItem.variantLabels = new String[] { SubItem.textTable[45], SubItem.textTable[3], SubItem.textTable[10], SubItem.textTable[2], SubItem.textTable[42] };

        SubItem.typeLabels = new String[] { SubItem.textTable[115], SubItem.textTable[35], "" };

        // Nonzero, so describeDetail keeps stat 1 whole and puts a tenth of it in slot 6 unless
        // something else resets this.
        SubItem.displayMode = (byte) 2;

        SubItem.colors = new int[] { 7667443, 3334656, 16705024 };
    }

    /**
     * Only single-char entries get this extra XOR with 0x41; longer ones come back unchanged apart
     * from the conversion to a char array.
     */
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        int xorKey = 0x41;
        if (c.length < 2) {
            c[0] = (char) (c[0] ^ xorKey);
        }
        return c;
    }

    /* XORs each char with a 7-byte repeating key and interns the result */
    private static String xorToString(char[] chars) {

        // The key position restarts at 0 for each string, so equal input strings always give equal
        // results.
        for (int i = 0, len = chars.length; i < len; i++) {
            int m = 0x41;
            switch (i % 7) {
            case 0:
                m = 0x69;
                break;
            case 1:
                m = 0x34;
                break;
            case 2:
                m = 0x6F;
                break;
            case 3:
                m = 0x08;
                break;
            case 4:
                m = 0x11;
                break;
            case 5:
                m = 0x78;
                break;
            case 6:
                m = 0x41;
                break;
            }
            chars[i] = (char) (chars[i] ^ m);
        }
        return new String(chars).intern();
    }

   /**
    * Drops every shared table and resets displayMode to 0. The text methods index these arrays, so
    * they need cinitclone to run again before they are used.
    */
   public static void clears() {
        slotNames = null;
        rankNames = null;
        classNames = null;
        statNames = null;
        statMask = null;
        gradeLabels = null;
        sizeLabels = null;
        variantLabels = null;
        typeLabels = null;
        displayMode = 0;
        colors = null;
        textTable = null;
    }
}
