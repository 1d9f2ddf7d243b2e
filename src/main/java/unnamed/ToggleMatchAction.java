/*
 * Applies a match once it is ready. If Match.isReady reports false, it only shows label.
 * Otherwise, on the first run it calls Match.apply and marks the match changed and saved. Later
 * runs skip apply because saved is already set.
 */
package unnamed;

public final class ToggleMatchAction implements Action {
private Match match;
private static String label;

static {
    Static.regClass(79);
    cinitclone();
}

ToggleMatchAction(Match match) {
    this.match = match;
}

public final void execute() {
    if (!Match.isReady(this.match)) {
        GameCanvas.showMessage(label);
        return;
    }
    // isReady is asked again here, so apply runs only if it still reports true on this second
    // call.
    if (Match.isReady(this.match) && !this.match.saved) {
        Match.apply(this.match);
        // The flags are set only after apply returns; if apply throws, neither changed nor saved
        // is set and a later run tries again.
        this.match.changed = true;
        this.match.saved = true;
    }

}

public static void cinitclone() {
    label = xorToString(toXorChars(""));
}

/**
 * Only a one-character input gets this extra XOR with 18 before xorToString runs.
 */
private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
        chars[0] ^= 18;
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
            key = 55;
            break;
        case 1:
            key = 11;
            break;
        case 2:
            key = 15;
            break;
        case 3:
            key = 94;
            break;
        case 4:
            key = 11;
            break;
        case 5:
            key = 44;
            break;
        default:
            key = 18;
        }
        chars[i] = (char)(chars[i] ^ key);
    }

    return (new String(chars)).intern();
}

public static void clears() {
    label = null;
}
}
