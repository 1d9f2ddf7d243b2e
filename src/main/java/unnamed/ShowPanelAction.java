/*
 * Shows the title string together with a freshly created Dialog through GameCanvas.showMessage
 * each time it runs. cinitclone builds title during class initialization and clears drops it, so
 * execute passes the built title only after cinitclone has run since the last clears.
 */
package unnamed;

public final class ShowPanelAction implements Action {
private static String title;

static {
    Static.regClass(78);
    cinitclone();
}

ShowPanelAction() {
}

public final void execute() {
    GameCanvas.showMessage(title, new Dialog());
}

public static void cinitclone() {
    title = xorToString(toXorChars(""));
}

private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    // Only a one-character input gets this extra XOR with 90 before xorToString runs.
    if (chars.length == 1) {
        chars[0] ^= 90;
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
            key = 19;
            break;
        case 1:
            key = 114;
            break;
        case 2:
            key = 61;
            break;
        case 3:
            key = 36;
            break;
        case 4:
            key = 122;
            break;
        case 5:
            key = 35;
            break;
        default:
            key = 90;
        }
        chars[i] = (char)(chars[i] ^ key);
    }

    return (new String(chars)).intern();
}

public static void clears() {
    title = null;
}
}
