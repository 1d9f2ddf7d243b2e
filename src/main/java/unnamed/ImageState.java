/*
 * Tracks a per-instance state code together with either a kind byte plus selected flag or an
 * integer value, while sharing one class-wide Image. A new instance starts at state -1 and
 * unselected. setKindWithFlag moves it to state 1 and setValue to state 2, so state tells which
 * payload was last written. The shared image is loaded on demand by loadImage through
 * ResourceArchive, using the name that cinitclone prepares from the static initializer, and clears
 * drops both the image and the name.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageState {
    public int state;
    byte kind;
    int value;
    static Image image;
    public boolean selected;
    private static String imageName;

    public ImageState() {
        this.state = -1;
        this.selected = false;
    }

    public static void cinitclone() {
        imageName = decodeXor(toChars(""));
        byte[] sequence = new byte[]{0, 1, 2, 3, 4, 0, 1, 2, 3, 4};
        // Rerunning cinitclone resets the shared image, so loadImage must run again before the
        // image is used.
        image = null;
    }

    public static void loadImage() {
        // The image name must be set by cinitclone first; after clears the name is null when it
        // reaches ResourceArchive.
        image = ResourceArchive.loadImage(imageName);
    }

    public final void setKindWithFlag(int kind, boolean selected) {
        this.state = 1;
        // The int is narrowed to a byte, so values outside -128..127 wrap; for example 200 becomes
        // -56.
        this.kind = (byte)kind;
        this.selected = selected;
    }

    public final void setValue(int value) {
        this.state = 2;
        // kind and selected keep whatever they held before, so state is the only indication of
        // which payload is current.
        this.value = value;
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // A single character is XORed with the same key that decodeXor uses for position 6.
        if (cs.length == 1) {
            cs[0] ^= 55;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 102);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 26);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 10);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 18);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 118);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 82);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 55);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    public static void clears() {
        image = null;
        imageName = null;
    }

    static {
        Static.regClass(100);
        cinitclone();
    }
}
