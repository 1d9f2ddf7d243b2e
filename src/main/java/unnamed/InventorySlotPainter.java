/*
 * Action that shows a tooltip for one inventory slot on a page screen. An item whose description
 * equals the empty literal gets no tooltip. Expiry type 0 shows the name, a label, the quantity
 * and the description. Any other expiry type shows the name, the description and a
 * remaining-minutes line. The tip is anchored at the slot's grid cell, and the labels table is
 * filled by the static initializer before any execute call can read it.
 */
package unnamed;

public final class InventorySlotPainter implements Action {

    private PageScreen panel;
    private final InventoryItem entry;
    private final int slot;
    private static String[] labels;

    InventorySlotPainter(PageScreen panel, InventoryItem entry, int slot) {
        this.panel = panel;
        this.entry = entry;
        this.slot = slot;
    }

    public final void execute() {
        if (!this.entry.description.equals("")) {
            if (this.entry.expiryType == 0) {
                String popupText = Unit.prefixLines(this.entry.name + labels[1] + this.entry.quantity, "") + Unit.prefixLines(this.entry.description, "");
                // Slots fill rows left to right in 18-pixel cells. With 4 columns, slot 6 sits at
                // column 6 % 4 = 2 and row 6 / 4 = 1, which gives an offset of (36, 18).
                PageScreen.showTipFor(this.panel, popupText, this.slot % this.panel.columns * 18, this.slot / this.panel.columns * 18);
                return;
            }
            // Remaining time in minutes
            long minutesLeft = this.entry.durationMinutes - (System.currentTimeMillis() - this.entry.startTime) / 60000L;
            String popupText = Unit.prefixLines(this.entry.name, "") + Unit.prefixLines(this.entry.description, "") + Unit.prefixLines(labels[2] + minutesLeft + labels[0], "");
            PageScreen.showTipFor(this.panel, popupText, this.slot % this.panel.columns * 18, this.slot / this.panel.columns * 18);
        }
    }

    static {
        Static.regClass(176);
        cinitclone();
    };

    // Decodes the popup labels
    public static void cinitclone() {
        String[] strings = new String[3];
        int strCount = 0;
        String s = "";
        int s_length = s.length();
        int read = 5;
        int write = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        // s is read as length-prefixed chunks. The first chunk's length comes from read. Each
        // later length is the char just after the previous chunk, and write steps past that char
        // before the next substring.
        while (s_length > 0) {
            write++;
            String t = decode(encode(s.substring(write, write + read)));
            strings[strCount++] = t;
            if ((write += read) >= s_length) {
                break;
            }
            read = s.charAt(write);
        }
        labels = strings;
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        // A one-character chunk is XORed with an extra constant before decode.
        if (eb.length < 2) eb[0] ^= 0x19;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with a 7-entry repeating key chosen by i % 7, so index 7
        // reuses the key for index 0.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 33;
                    break;
                case 1:
                    v = 100;
                    break;
                case 2:
                    v = 66;
                    break;
                case 3:
                    v = 60;
                    break;
                case 4:
                    v = 124;
                    break;
                case 5:
                    v = 81;
                    break;
                default:
                    v = 25;
                    break;
            }
            out[i] = (char) (out[i] ^ v);
        }
        return new String(out).intern();
    }
     public static void clears() {
        labels = null;
    }
}
