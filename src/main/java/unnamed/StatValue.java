package unnamed;

/**
 * A stat entry made of an identifier and a raw value.
 * Provides the label, format and display text looked up from the stat info table.
 */
public final class StatValue {
    /** Stat identifier; key into {@link StatInfo#infos}. */

    short statId;

    /**
     * Raw numeric value of the stat.
     */
    private short statValue;
    private static String suffix;


    /**
     * Creates a new StatValue instance with the given stat ID and numeric value.
     *
     * @param statId Stat identifier.
     * @param statValue Raw numeric value.
     */
    public StatValue(short statId, short statValue) {
        this.statId = statId;
        this.statValue = statValue;
    }

    public final byte getFormat(boolean promote) {
        byte format = ((StatInfo)StatInfo.infos.get(this.statId + "")).format;
        if (format == 1 && promote) {
            format = 2;
        }

        return (byte)format;
    }

    /**
     * Get the label of this stat followed by the suffix string.
     * Stats 43 to 57 take their label from {@link SlotTable#statLabels} for the given row.
     */
    public final String getLabel(int row) {
        String label = ((StatInfo)StatInfo.infos.get(this.statId + "")).label;
        if ((short)this.statId >= 43 && (short)this.statId <= 57) {
            label = SlotTable.statLabels[row][(short)this.statId - 43];
        }

        return label + StatValue.suffix;
    }

    /**
     * True when the stat's value type is 1 or 2.
     */
    public final boolean isScalable() {
        byte valueType = ((StatInfo)StatInfo.infos.get(this.statId + "")).valueType;
        return valueType == 1 || valueType == 2;
    }

    /**
     * Format the raw numeric value as a display string.
     * Stats 33 and 34 are multiplied by 1000; value type 2 is shown with one decimal place.
     */
    public final String getValueText() {
        String text = ((short)this.statId != 33 && (short)this.statId != 34 ? (int)this.statValue : this.statValue * 1000) + "";
        if (((StatInfo)StatInfo.infos.get(this.statId + "")).valueType == 2) {
            text = this.statValue / 10 + "." + this.statValue % 10;
        }

        return text;
    }

    static {
        Static.regClass(300);
        cinitclone();
    }


    public static void cinitclone() {
        suffix = decode(toChars(""));
    }


    private static char[] toChars(String s) {
        char[] chars;
        if ((chars = s.toCharArray()).length == 1) {
            chars[0] = (char)(chars[0] ^ 36);
        }

        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        int i = 0;

        for(char[] buf = chars; length > i; ++i) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 73;
                    break;
                case 6:
                default:
                    mask = 36;
            }

            buf[i] = (char)(buf[i] ^ mask);
        }

        return (new String(chars)).intern();
    }





    public static void clears() {
        suffix = null;
    }
}
