/*
 * init pairs one MIDP font with each entry of COLORS, so index i of every style array shares
 * colour i. It runs from the static block, so the arrays exist as soon as the class loads.
 * drawString, stringWidth and wrap work through the stored font; split is a plain helper that
 * needs no style.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style, and the holder of the styles the screens draw with. The bitmap font sheets
 * are not in the tree, so each style is a MIDP font in one colour. Each array holds one style
 * in six colours; index 0 is the plain one.
 */
public final class Fonts {
    public static Fonts[] fonts;
    public static Fonts[] titleFonts;
    public static Fonts[] smallFonts;
    public static Fonts[] numberFonts;

    /**
     * Colour per array index; every style array is as long as this table.
     */
    private static final int[] COLORS = {0xFFFFFF, 0xFFE040, 0x60FF60, 0xFF5050, 0x80C0FF, 0xA0A0A0};

    public int height;
    private final Font font;
    private final int color;

    static {
        init();
    }

    private Fonts(Font font, int color) {
        this.font = font;
        this.color = color;
        // Cached so callers and the centred anchor can read a line height without asking the font.
        this.height = font.getHeight();
    }

    public static void init() {
        fonts = style(Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleFonts = style(Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFonts = style(Font.STYLE_PLAIN, Font.SIZE_SMALL);
        numberFonts = style(Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    private static Fonts[] style(int style, int size) {
        Fonts[] set = new Fonts[COLORS.length];
        for (int i = 0; i < set.length; i++) {
            set[i] = new Fonts(Font.getFont(Font.FACE_PROPORTIONAL, style, size), COLORS[i]);
        }
        return set;
    }

    /** anchor 0 = left, 1 = right, 2 = centred on x, 3 = centred on x and y; y is the top otherwise. */
    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        g.setFont(this.font);
        g.setColor(this.color);
        // Any anchor other than 1, 2 or 3 draws left-aligned from the top.
        int a = Graphics.TOP | Graphics.LEFT;
        if (anchor == 1) {
            a = Graphics.TOP | Graphics.RIGHT;
        } else if (anchor == 2) {
            a = Graphics.TOP | Graphics.HCENTER;
        } else if (anchor == 3) {
            a = Graphics.TOP | Graphics.HCENTER;
            // Centred vertically by moving the top up half a line: height 14 at y 100 draws from
            // 93.
            y -= this.height / 2;
        }
        g.drawString(text, x, y, a);
    }

    public final int stringWidth(String text) {
        return text == null ? 0 : this.font.stringWidth(text);
    }

    /** Breaks a text into lines no wider than width, at spaces where it can. */
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        String line = "";
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i++);
            if (c == '\n') {
                lines.addElement(line);
                line = "";
                continue;
            }
            String next = line + c;
            // A line is never left empty, so a single character wider than width still goes on a
            // line of its own.
            if (this.font.stringWidth(next) > width && line.length() > 0) {
                int cut = line.lastIndexOf(' ');
                // Breaks at the line's last space unless that is its first character: with "ab cd"
                // overflowing at 'd', "ab" is emitted and "cd" carried on. With no usable space,
                // or when the overflowing character is a space, it breaks at the character and
                // drops the space.
                if (cut > 0 && c != ' ') {
                    lines.addElement(line.substring(0, cut));
                    line = line.substring(cut + 1) + c;
                } else {
                    lines.addElement(line);
                    line = c == ' ' ? "" : String.valueOf(c);
                }
            } else {
                line = next;
            }
        }
        // The last line is always added, so empty text yields one empty line and a trailing
        // newline yields an empty last line.
        lines.addElement(line);
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    /** Splits text at each separator; an empty separator leaves the text whole. */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        if (separator.length() > 0) {
            int from = 0;
            int at;
            // Example: "a,,b" split at "," gives "a", "" and "b"; text without the separator gives
            // one element.
            while ((at = text.indexOf(separator, from)) >= 0) {
                parts.addElement(text.substring(from, at));
                from = at + separator.length();
            }
            text = text.substring(from);
        }
        parts.addElement(text);
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
