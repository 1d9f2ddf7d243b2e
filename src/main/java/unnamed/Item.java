package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Item {
    public byte kind;
    public byte flag;
    public short rawA;
    public short rawB;
    public short rawC;
    public byte slot;
    public byte modeFlag;
    public byte qualityIndex;
    public byte altIndex;
    public byte rankIndex;
    public byte typeIndex;
    public short itemId;
    public short enhanceLevel;
    public short[] stats;
    public byte[] bonusValues;
    public byte[] skillValues;
    public short amount;
    public short maxValue;
    public byte[] reserved;
    public int minutesLeft;
    public long startTime;
    public short durability;
    public boolean fixedExpiry;
    public boolean equipped;
    public int cooldown;
    public String ownerName;
    public int status;
    public byte effectIndex;
    public long expiresAt;
    public String label;
    public int count;
    public String extraText;
    public String notes;
    public short[] ranks;
    public short[] extraRanks;
    public boolean locked;
    private int animFrame;
    public Vector effects;
    public byte tierA;
    public byte tierB;
    public byte groupId;
    public byte modeB;

    static {
        Static.regClass(212);
        cinitclone();
    }

    public Item() {
        this.bonusValues = new byte[10];
        this.skillValues = new byte[15];
        this.reserved = new byte[3];
        this.ownerName = "";
        this.kind = (byte)3;
        this.flag = (byte)0;
        this.qualityIndex = (byte)-1;
        this.altIndex = (byte)0;
        this.rankIndex = (byte)-1;
        this.typeIndex = (byte)2;
        this.stats = new short[10];
        this.durability = (short)-1;
        this.fixedExpiry = false;
        this.equipped = false;
        this.cooldown = 0;
        this.status = 0;
        this.effectIndex = (byte)-1;
        this.ranks = null;
        this.locked = false;
        this.effects = new Vector();
        this.animFrame = GameResources.randomInt(68);
        this.extraText = "";
    }

    public static boolean isMarked(int value) {
        if (value == 1) {
            return true;
        }
        return false;
    }

    public static boolean isInRange(int value) {
        if (value >= 14 && value <= 18) {
            return true;
        }
        return false;
    }

    private static boolean isBelowLimit(int value) {
        if (value < 13) {
            return true;
        }
        return false;
    }

    public final String getDescription(boolean withPrice) {
        String str = "";
        if (this.kind == 3) {
            String prefix = "";
            ItemType itemType = GameResources.findItemByCode((int) this.itemId);
            if (!isMarked(itemType.attributes[9])) {
                if (this.enhanceLevel > 0) {
                    prefix = new StringBuffer(String.valueOf(prefix)).append(texts[55]).append((int) this.enhanceLevel).toString();
                }
                String suffix = new StringBuffer(String.valueOf(prefix)).append(" ").append(typeLabels[this.typeIndex]).toString();
                if (this.rankIndex >= 0) {
                    suffix = new StringBuffer(String.valueOf(suffix)).append(" ").append(rankLabels[this.rankIndex]).toString();
                }
                if (this.qualityIndex >= 0) {
                    suffix = new StringBuffer(String.valueOf(suffix)).append(" ").append(qualityLabels[this.qualityIndex]).toString();
                }
                String text = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(String.valueOf(itemType.name)).append(suffix).toString(), new StringBuffer().append((int) this.groupId).toString())).toString();
                if (!this.ownerName.equals("")) {
                    text = new StringBuffer(String.valueOf(text)).append(texts[84]).append(this.ownerName.toLowerCase()).append(this.ownerName.indexOf("") >= 0 ? "" : texts[34]).toString();
                }
                if (this.status == 1) {
                    text = new StringBuffer(String.valueOf(text)).append(texts[105]).toString();
                }
                if (itemType.category < 3 && itemType.category != 13 && !isInRange(itemType.category)) {
                    text = new StringBuffer(String.valueOf(text)).append("\n").append(effectLabels[this.effectIndex]).toString();
                }
                if (this.effectIndex != -1 && itemType.category != 13 && itemType.category != 19 && !isInRange(itemType.category)) {
                    text = new StringBuffer(String.valueOf(text)).append("\n").append(GameResources.iconNames[this.effectIndex]).toString();
                }
                if (this.fixedExpiry) {
                    text = new StringBuffer(String.valueOf(text)).append(texts[39]).append(GameCanvas.formatNumber((long) this.cooldown)).append("").toString();
                } else if (withPrice) {
                    text = new StringBuffer(String.valueOf(text)).append(texts[18]).append(GameCanvas.formatNumber((long) (itemType.price / 5 + this.enhanceLevel * 1000))).append("").toString();
                }
                if (itemType.maxDurability != -1) {
                    text = new StringBuffer(String.valueOf(text)).append(texts[45]).append((int) this.durability).toString();
                }
                str = new StringBuffer(String.valueOf(text)).append(texts[108]).append((int) this.amount).toString();
                for (byte index = 0; index < this.effects.size(); index++) {
                    StatValue itemEffect = (StatValue) this.effects.elementAt(index);
                    String effectText = new StringBuffer(String.valueOf(itemEffect.getLabel((int) this.effectIndex))).append(itemEffect.getValueText()).append(itemEffect.isScalable() ? "" : "").toString();
                    str = new StringBuffer(String.valueOf(str)).append(wrapLines(effectText, new StringBuffer(String.valueOf(itemEffect.getFormat(this.altIndex == 1))).toString())).toString();
                }
                try {
                    if (this.rankIndex > 0 && this.rankIndex < 5 && itemType.category != 13 && itemType.category < 13) {
                        if (itemType.category != 8) {
                            str = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(texts[94]).append(statPairs[itemType.category][0]).append(texts[101]).append(statPairs[itemType.category][1]).append(texts[107]).append(qualityPairs[this.qualityIndex][0]).append(texts[115]).toString(), "")).toString();
                        } else if (this.tierA == 1) {
                            str = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(texts[63]).append(statPairs[itemType.category][0]).append(texts[113]).append(statPairs[itemType.category][1]).append(texts[21]).append(qualityPairs[this.qualityIndex][0]).append(texts[59]).toString(), "")).toString();
                        } else {
                            str = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(texts[72]).append(statPairs[itemType.category][2]).append(texts[113]).append(statPairs[itemType.category][3]).append(texts[21]).append(qualityPairs[this.qualityIndex][0]).append(texts[59]).toString(), "")).toString();
                        }
                    }
                    if (this.rankIndex > 0 && this.rankIndex < 5 && isInRange(itemType.category)) {
                        str = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(texts[7]).append(classPairs[itemType.category - 14][0]).append(texts[21]).append(qualityPairs[this.qualityIndex][0]).append(texts[59]).toString(), "")).toString();
                    }
                } catch (Exception e) {
                }
            } else {
                str = new StringBuffer(String.valueOf(str)).append(itemType.name).toString();
                if (!this.ownerName.equals("")) {
                    str = new StringBuffer(String.valueOf(str)).append(texts[74]).append(this.ownerName.toLowerCase()).append(this.ownerName.indexOf("") >= 0 ? "" : texts[66]).toString();
                }
                for (byte index = 0; index < this.effects.size(); index++) {
                    StatValue itemEffect = (StatValue) this.effects.elementAt(index);
                    String effectText = new StringBuffer(String.valueOf(itemEffect.getLabel((int) this.effectIndex))).append(itemEffect.getValueText()).append(itemEffect.isScalable() ? "" : "").toString();
                    str = new StringBuffer(String.valueOf(str)).append(wrapLines(effectText, new StringBuffer(String.valueOf(itemEffect.getFormat(this.altIndex == 1))).toString())).toString();
                }
            }
            if (this.minutesLeft != 0) {
                long minutes = this.minutesLeft - (System.currentTimeMillis() - this.startTime) / 60000L;
                if (minutes < 0L) {
                    minutes = 1L;
                }
                str = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(texts[99]).append(minutes / 60L > 0L ? new StringBuffer(String.valueOf(minutes / 60L)).append(texts[93]).toString() : "").append(minutes % 60L > 0L ? new StringBuffer(String.valueOf(minutes % 60L)).append("").toString() : "").toString(), "")).toString();
            }
            if (this.expiresAt > 0L) {
                String text = new StringBuffer(String.valueOf(str)).append(wrapLines(this.notes, "")).toString();
                text = new StringBuffer(String.valueOf(text)).append(wrapLines(this.extraText, "")).toString();
                text = new StringBuffer(String.valueOf(text)).append(wrapLines(new StringBuffer(texts[117]).append(this.count).append(texts[97]).toString(), "")).toString();
                text = new StringBuffer(String.valueOf(text)).append(wrapLines(this.label.equals("") ? texts[60] : new StringBuffer(String.valueOf(this.label)).append(texts[25]).toString(), "")).toString();
                long remaining = this.expiresAt - System.currentTimeMillis();
                String durationText;
                if (remaining <= 0L) {
                    durationText = texts[47];
                } else if (remaining > 0L && remaining / 60000L == 0L) {
                    durationText = remaining > 0L ? new StringBuffer(texts[71]).append(remaining / 1000L).append(texts[80]).toString() : "";
                } else {
                    durationText = remaining > 0L ? new StringBuffer(texts[111]).append(remaining / 60000L).append(texts[30]).toString() : "";
                }
                str = new StringBuffer(String.valueOf(text)).append(wrapLines(durationText, "")).toString();
            }
        }
        return str;
    }

    public static String wrapLines(String str, String linePrefix) {
        String result = "";
        for (String line : Fonts.fonts[0].wrap(str, 95)) {
            result = new StringBuffer(String.valueOf(result)).append("\n").append(linePrefix).append(line).toString();
        }
        return result;
    }

    public final String getDetails() {
        String str = "";
        try {
            String[] gradeLabels = {texts[20], texts[79], texts[92], texts[79], texts[20]};
            if (this.kind == 3) {
                String levelText = "";
                ItemType itemType = GameResources.findItemByCode((int) this.itemId);
                if (this.itemId < 264 || this.itemId > 267) {
                    if (this.enhanceLevel > 0) {
                        levelText = new StringBuffer(String.valueOf(levelText)).append("").append((int) this.enhanceLevel).toString();
                    }
                    str = new StringBuffer(String.valueOf(str)).append("\n").append(itemType.name).toString();
                    str = new StringBuffer(String.valueOf(str)).append(" ").append(levelText).toString();
                    if ((itemType.modelId < 79 || itemType.modelId > 137) && itemType.category != 13 && isInRange(itemType.category)) {
                        str = new StringBuffer(String.valueOf(str)).append("\n").append(gradeLabels[this.effectIndex]).toString();
                    }
                    if (itemType.modelId > 113 && itemType.modelId <= 137 && itemType.category != 13) {
                        str = new StringBuffer(String.valueOf(str)).append("\n").append(GameResources.iconNames[this.effectIndex]).toString();
                    }
                    if (itemType.requiredLevel == 0) {
                        str = new StringBuffer(String.valueOf(str)).append(texts[29]).append(GameCanvas.formatNumber((long) (itemType.price + this.enhanceLevel * 1000))).append(texts[90]).toString();
                    } else {
                        str = new StringBuffer(String.valueOf(str)).append(texts[42]).append(GameCanvas.formatNumber((long) (itemType.price + this.enhanceLevel))).append(texts[49]).toString();
                    }
                    if (this.durability != -1) {
                        str = new StringBuffer(String.valueOf(str)).append(texts[106]).append((int) this.durability).toString();
                    }
                    str = new StringBuffer(String.valueOf(str)).append(texts[67]).append((int) this.amount).toString();
                    if (itemType.slotType != -1 && itemType.category != 13) {
                        str = new StringBuffer(String.valueOf(str)).append(texts[112]).append(HangarScreen.slots[this.effectIndex][HangarScreen.currentMode].label).toString();
                    }
                    int[] values = GameResources.scaleStats(this.modeFlag, this.itemId, itemType.category);
                    if (itemType.category < 2 || itemType.category == 10 || itemType.category == 11 || isInRange(itemType.category)) {
                        if (mode == 0) {
                            values[6] = values[1];
                            values[1] /= 10;
                        } else {
                            values[6] = values[1] / 10;
                        }
                    }
                    for (int i = 0; i < 10; i++) {
                        if (slotFlags[itemType.category][i]) {
                            str = new StringBuffer(String.valueOf(str)).append("\n").append(statNames[i]).append(texts[64]).append(values[i]).toString();
                        }
                    }
                } else {
                    str = new StringBuffer(String.valueOf(str)).append(itemType.name).toString();
                    str = new StringBuffer(String.valueOf(str)).append(texts[68]).append(itemType.attributes[0]).append("").toString();
                    str = new StringBuffer(String.valueOf(str)).append(texts[54]).append(itemType.attributes[1]).append("").toString();
                    str = new StringBuffer(String.valueOf(str)).append(texts[83]).append(itemType.attributes[2]).toString();
                    str = new StringBuffer(String.valueOf(str)).append(texts[35]).append(itemType.attributes[3]).toString();
                }
                if (itemType.requiredLevel > 0) {
                    str = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(texts[22]).append(itemType.requiredLevel).append(texts[12]).toString(), "")).toString();
                }
            }
            if (this.kind == 4 && this.equipped) {
                str = new StringBuffer().append(GameData.consumables[this.slot].name).toString();
                str = new StringBuffer(String.valueOf(str)).append(texts[42]).append(GameCanvas.formatNumber((long) GameResources.consumableStats[this.slot].cost)).append("").toString();
                if (GameResources.consumableStats[this.slot].value >= 80) {
                    str = new StringBuffer(String.valueOf(str)).append(texts[13]).append(GameResources.consumableStats[this.slot].value).append(" ").append(GameData.consumables[this.slot].unit).toString();
                } else if (GameResources.consumableStats[this.slot].value == 0) {
                    str = new StringBuffer(String.valueOf(str)).append(texts[24]).toString();
                } else if (GameResources.consumableStats[this.slot].value == -1) {
                    str = new StringBuffer(String.valueOf(str)).append(texts[82]).toString();
                }
                int owned = GameCanvas.world.player.itemCounts[this.slot];
                short pendingCount = 0;
                for (int i = 0; i < Inventory.getInstance().pendingItems.size(); i++) {
                    Item item = (Item) Inventory.getInstance().pendingItems.elementAt(i);
                    if (item.slot == this.slot) {
                        pendingCount = item.rawB;
                    }
                }
                if (pendingCount == 0) {
                    str = new StringBuffer(String.valueOf(str)).append(texts[51]).append(owned).append(texts[6]).toString();
                } else {
                    str = new StringBuffer(String.valueOf(str)).append(texts[102]).append(owned).append("").append((int) pendingCount).append(texts[14]).toString();
                }
                if (owned + pendingCount >= 999) {
                    str = new StringBuffer(String.valueOf(str)).append(texts[77]).toString();
                }
                return str;
            }
        } catch (Exception e) {
        }
        return str;
    }

    public final String getSummary() {
        String str = "";
        String prefix = "";
        ItemType itemType = GameResources.findItemByCode((int) this.itemId);
        if (this.enhanceLevel > 0) {
            prefix = new StringBuffer(String.valueOf(prefix)).append(texts[38]).append((int) this.enhanceLevel).toString();
        }
        String suffix = new StringBuffer(String.valueOf(prefix)).append(" ").append(typeLabels[this.typeIndex]).toString();
        if (this.rankIndex >= 0) {
            suffix = new StringBuffer(String.valueOf(suffix)).append(" ").append(rankLabels[this.rankIndex]).toString();
        }
        if (this.qualityIndex >= 0) {
            suffix = new StringBuffer(String.valueOf(suffix)).append(" ").append(qualityLabels[this.qualityIndex]).toString();
        }
        String text = new StringBuffer(String.valueOf(str)).append(wrapLines(new StringBuffer(String.valueOf(itemType.name)).append(suffix).toString(), new StringBuffer().append((int) this.groupId).toString())).toString();
        if (!this.ownerName.equals("")) {
            text = new StringBuffer(String.valueOf(text)).append(texts[74]).append(this.ownerName.toUpperCase()).append(texts[66]).toString();
        }
        if (this.durability != -1) {
            text = new StringBuffer(String.valueOf(text)).append(texts[106]).append((int) this.durability).toString();
        }
        String result = new StringBuffer(String.valueOf(text)).append(texts[67]).append((int) this.amount).toString();
        if (this.effectIndex != -1) {
            result = new StringBuffer(String.valueOf(result)).append(texts[17]).append(HangarScreen.slots[this.effectIndex][HangarScreen.currentMode].label).toString();
        }
        for (byte index = 0; index < this.effects.size(); index++) {
            StatValue itemEffect = (StatValue) this.effects.elementAt(index);
            String effectText = new StringBuffer(String.valueOf(itemEffect.getLabel((int) this.effectIndex))).append(itemEffect.getValueText()).append(itemEffect.isScalable() ? "" : "").toString();
            result = new StringBuffer(String.valueOf(result)).append(wrapLines(effectText, new StringBuffer(String.valueOf(itemEffect.getFormat(false))).toString())).toString();
        }
        if (this.cooldown > 0) {
            result = new StringBuffer(String.valueOf(result)).append(texts[27]).append(GameCanvas.formatNumber((long) this.cooldown)).toString();
            new StringBuffer(String.valueOf(this.cooldown)).append(texts[89]).append(GameCanvas.formatNumber((long) this.cooldown));
        }
        return result;
    }

    public static Vector itemsInSlot(int slotId) {
        Vector vector = new Vector();
        for (int i = 0; i < ItemCatalog.items.size(); i++) {
            Item item = (Item) ItemCatalog.items.elementAt(i);
            if (item.groupId == slotId) {
                vector.addElement(item);
            }
        }
        return vector;
    }

    public static Vector itemsEquippable() {
        Vector vector = new Vector();
        for (int i = 0; i < ItemCatalog.items.size(); i++) {
            Item item = (Item) ItemCatalog.items.elementAt(i);
            if (item.groupId != 0 && isBelowLimit(GameResources.findItemByCode((int) item.itemId).category)) {
                vector.addElement(item);
            }
        }
        return vector;
    }

    public static Vector itemsUsableInSlot(int slotId) {
        Vector vector = new Vector();
        for (int i = 0; i < ItemCatalog.items.size(); i++) {
            Item item = (Item) ItemCatalog.items.elementAt(i);
            if (item.groupId == slotId && item.rankIndex == 1 && isInRange(GameResources.findItemByCode((int) item.itemId).category)) {
                vector.addElement(item);
            }
        }
        return vector;
    }

    public static Vector itemsMovable() {
        Vector vector = new Vector();
        for (int i = 0; i < ItemCatalog.items.size(); i++) {
            Item item = (Item) ItemCatalog.items.elementAt(i);
            if (!isMarked(GameResources.findItemByCode((int) item.itemId).attributes[9]) && item.status == 0 && item.minutesLeft == 0) {
                vector.addElement(item);
            }
        }
        return vector;
    }

    public static Vector itemsFree() {
        Vector vector = new Vector();
        for (int i = 0; i < ItemCatalog.items.size(); i++) {
            Item item = (Item) ItemCatalog.items.elementAt(i);
            if (isBelowLimit(GameResources.findItemByCode((int) item.itemId).category) && item.minutesLeft == 0 && (item.flag == 1 || item.groupId != 0)) {
                vector.addElement(item);
            }
        }
        return vector;
    }

    public static Vector itemsAll() {
        Vector vector = new Vector();
        for (int i = 0; i < ItemCatalog.items.size(); i++) {
            Item item = (Item) ItemCatalog.items.elementAt(i);
            if (!isMarked(GameResources.findItemByCode((int) item.itemId).attributes[9])) {
                vector.addElement(item);
            }
        }
        return vector;
    }

    public final void draw(Graphics graphics, int x, int y) {
        IconRenderer.drawIcon(graphics, GameResources.findItemByCode((int) this.itemId).iconId, x, y);
        if (this.enhanceLevel > 12) {
            GameResources.drawBorderProgress(graphics, x - 9, y - 9, 17, 17, this.animFrame, iconColors[this.enhanceLevel - 13], 16516369);
            this.animFrame += 3;
            if (this.animFrame > 68) {
                this.animFrame = 0;
            }
        }
    }

    public static byte mode;
    private static String[] statNames;
    static String[] typeLabels;
    private static int[] iconColors;
    private static String[][] statPairs;
    private static String[][] qualityPairs;
    private static String[][] classPairs;
    private static boolean[][] slotFlags;
    private static String[] effectLabels;
    private static String[] rankLabels;
    private static String[] qualityLabels;
    private static String[] texts;

    private static char[] toCharBuffer(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) (charArray[0] ^ '5');
        }
        return charArray;
    }

    // XORs each character with a repeating 7-value key
    private static String unscramble(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 7 == 0 ? '+' : i % 7 == 1 ? 29 : i % 7 == 2 ? 'U' : i % 7 == 3 ? 'W' : i % 7 == 4 ? 5 : i % 7 == 5 ? 'f' : '5'));
        }
        return new String(chars).intern();
    }

    // Decodes the two packed text segments, then builds the label and flag tables from them
    public static void cinitclone() {
        String[] strArr = new String[121];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        boolean secondPart = false;
        for (int i = 0; i < strArr.length; i++) strArr[i] = "";
        while (length > 0) {
            pos++;
            strArr[count++] = unscramble(toCharBuffer(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            length = "".length();
            chunkLength = '\t';
            pos = -1;
            secondPart = true;
        }
        texts = strArr;
        statPairs = new String[][]{new String[]{texts[86], texts[46]}, new String[]{texts[36], texts[50]}, new String[]{texts[114], texts[5]}, new String[]{texts[73], texts[87]}, new String[]{texts[73], texts[87]}, new String[]{texts[73], texts[87]}, new String[]{texts[73], texts[87]}, new String[]{texts[73], texts[87]}, new String[]{texts[53], texts[91], texts[9], texts[15]}, new String[]{texts[37], texts[95]}, new String[]{texts[2], texts[52]}, new String[]{texts[40], texts[118]}, new String[]{texts[44], texts[88]}};
        qualityPairs = new String[][]{new String[]{texts[57]}, new String[]{texts[109]}, new String[]{texts[58]}, new String[]{texts[62]}, new String[]{texts[8]}};
        classPairs = new String[][]{new String[]{texts[2]}, new String[]{texts[78]}, new String[]{texts[56]}, new String[]{texts[81]}, new String[]{texts[10]}};
        statNames = new String[]{texts[61], texts[98], texts[70], texts[3], texts[76], texts[4], texts[43], texts[75], texts[41], texts[11]};
        slotFlags = new boolean[][]{new boolean[]{false, true, true, true, false, false, true, false, false, false}, new boolean[]{false, true, true, true, false, false, true, false, false, false}, new boolean[]{false, true, true, true, false, false, true, false, false, false}, new boolean[]{true, false, false, true, true, false, false, false, false, false}, new boolean[]{true, false, false, true, true, false, false, false, false, false}, new boolean[]{true, false, false, true, true, false, false, false, false, false}, new boolean[]{true, false, false, true, true, false, false, false, false, false}, new boolean[]{true, false, false, true, true, false, false, false, false, false}, new boolean[]{true, false, false, true, false, false, false, false, false, false}, new boolean[]{true, false, false, false, true, false, false, false, false, false}, new boolean[]{false, true, true, false, false, false, true, false, false, false}, new boolean[]{false, true, false, true, true, false, true, false, false, false}, new boolean[]{false, false, false, true, true, true, false, false, false, false}, new boolean[]{true, false, false, false, false, false, false, false, false, false}, new boolean[]{false, true, false, false, false, false, true, false, false, false}, new boolean[]{true, false, false, true, false, false, false, false, false, false}, new boolean[]{false, true, false, false, false, false, true, false, false, false}, new boolean[]{true, false, false, false, true, false, false, false, false, false}, new boolean[]{false, true, false, false, false, false, true, false, false, false}, new boolean[]{false, true, false, false, false, false, true, false, false, false}};
        effectLabels = new String[]{texts[96], texts[23], texts[19], texts[79], texts[20], ""};
        String[] spareLabels = {texts[100], texts[28], texts[26], texts[16], texts[104], texts[33], texts[110]};
        rankLabels = new String[]{"", texts[119], texts[48], texts[1], texts[31], texts[32]};
        qualityLabels = new String[]{texts[69], texts[103], texts[65], texts[0], texts[85]};
        typeLabels = new String[]{texts[120], texts[116], ""};
        mode = 2;
        iconColors = new int[]{7667443, 3334656, 16705024};
    }

    public static void clears() {
        statPairs = null;
        qualityPairs = null;
        classPairs = null;
        statNames = null;
        slotFlags = null;
        effectLabels = null;
        rankLabels = null;
        qualityLabels = null;
        typeLabels = null;
        mode = 0;
        iconColors = null;
        texts = null;
    }

    /** The id of this one item (ActorSprite finds an equipped item again by it). */
    public int uid;
    /** Wear left before durability drops by one more point (ActorSprite.decayWear). */
    public short wear;
}
