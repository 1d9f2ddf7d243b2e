/*
 * Holds one drawable entry made of a type code, an index and optional text, and paints the icon
 * for it at a given point. draw switches on type to find the icon id. It comes from an item
 * lookup, a MapUnit record, an entity lookup, or a fixed offset from index; other types draw
 * nothing. Any exception thrown during the lookup or the paint is caught, so a bad index leaves
 * the spot blank instead of ending the frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawItem {
public byte type;
public byte level = 1;
public int index;
public String text;
public String[] lines;
private static String separator;

static {
    Static.regClass(1);
    cinitclone();
}

public final void draw(Graphics graphics, int drawX, int drawY) {
    try {
        switch(this.type) {
        case 3:
            ImageCache.draw(graphics, GameResources.findItemByCode(this.index).icon, drawX, drawY, 3);
            return;
        case 4:
            GameResources.drawButtonIcon(graphics, MapUnit.records[this.index].icon, drawX, drawY, 3);
            return;
        case 6:
            // index is narrowed to short before the entity lookup, so values above 32767 wrap to
            // negative ids.
            ImageCache.draw(graphics, GameResources.findEntity((short)this.index).iconId, drawX, drawY, 3);
            break;
        case 12:
            // Type 12 maps index straight to an image id 7500 higher, e.g. index 4 draws image
            // 7504.
            ImageCache.draw(graphics, (short)(this.index + 7500), drawX, drawY, 3);
            return;
        default:
            break;
        }

        return;
    } catch (Exception e) {
        new StringBuffer(String.valueOf(this.type)).append(separator).append(this.index);
        return;
    }
}

public static void cinitclone() {
    separator = xorToString(toXorChars(""));
}

/**
 * Only a one-character input gets this extra XOR with 104, the key xorToString uses at every
 * seventh position; longer input passes through unchanged.
 */
private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
        chars[0] ^= 104;
    }

    return chars;
}

// Decodes an obfuscated string constant with a repeating 7-byte key
private static String xorToString(char[] chars) {
    int size = chars.length;

    for(int i = 0; i < size; ++i) {
        int key;
        switch(i % 7) {
        case 0:
            key = 37;
            break;
        case 1:
            key = 1;
            break;
        case 2:
            key = 55;
            break;
        case 3:
            key = 50;
            break;
        case 4:
            key = 83;
            break;
        case 5:
            key = 52;
            break;
        default:
            key = 104;
        }
        chars[i] = (char)(chars[i] ^ key);
    }

    return (new String(chars)).intern();
}

/**
 * Nulls separator; cinitclone must run again to rebuild it.
 */
public static void clears() {
    separator = null;
}
}
