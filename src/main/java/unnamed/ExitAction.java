/*
 * Submits the name typed into the hangar screen's menu when it is 4 to 15 characters long. A valid
 * name goes out in packet type 14. The packet holds the name, the selected row, the slot code for
 * that row and side, the side, the mode and the level picked in ScrollList. It is sent through the
 * shared Connection and then released, and messages[1] is shown. Any other length shows
 * messages[0] and sends nothing. cinitclone builds both messages once, from length-prefixed
 * segments packed into one string.
 */
package unnamed;

import java.io.IOException;

public final class ExitAction implements Action {
private HangarScreen game;
private static String[] messages;

static {
    Static.regClass(48);
    cinitclone();
}

ExitAction(HangarScreen game) {
    this.game = game;
}

public final void execute() {
    // Both bounds are inclusive: a 4- or 15-character name is sent, while a 3- or 16-character one
    // gets messages[0].
    if (this.game.menu.text.length() >= 4 && this.game.menu.text.length() <= 15) {
        Connection connection = Connection.getInstance();
        String name = this.game.menu.text;
        int row = this.game.row;
        // code is a short but is written with writeByte, so only its low 8 bits go out; e.g. 300
        // is sent as 44.
        short code = HangarScreen.slots[this.game.row][HangarScreen.side].code;
        int side = HangarScreen.side;
        int mode = HangarScreen.mode;
        DataReader message = Connection.createPacket((byte)14);

        try {
            // writeUTF puts a two-byte length before the name, so the receiver reads the name
            // first and then five single bytes in this order.
            message.out.writeUTF(name);
            message.out.writeByte(row);
            message.out.writeByte(code);
            message.out.writeByte(side);
            message.out.writeByte(mode);
            message.out.writeByte(ScrollList.levels[ScrollList.selected]);
            connection.sender.send(message);
            message.release();
        } catch (IOException e) {
        }

        // Shown even when writing the packet failed, because the IOException above is caught and
        // ignored.
        GameCanvas.showMessage(messages[1], true);
        return;
    }
    GameCanvas.showMessage(messages[0]);
}

public static void cinitclone() {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int length = "".length();
    // Segments are packed back to back, each one preceded by its length
    char partLength = '#';
    // pos starts at -1 so the first pos++ lands on 0. Segment one is chars 0 to 34, because
    // partLength starts at '#', which is 35. The char at 35 gives segment two's length, and
    // segment two starts at 36.
    int pos = -1;
    // Each slot is preset so entries beyond the decoded segments hold a string rather than null.
    for (int i = 0; i < decoded.length; i++) {
        decoded[i] = "";
    }
    while (length > 0) {
        pos++;
        String part = xorToString(toXorChars(packed.substring(pos, pos + partLength)));
        decoded[count++] = part;
        // Stops once pos reaches the end of packed, so no length char is read past the last
        // segment.
        if ((pos += partLength) >= length) {
            break;
        }
        partLength = packed.charAt(pos);
    }
    messages = decoded;
}

private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length < 2) {
        chars[0] ^= 11;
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
            key = 69;
            break;
        case 1:
            key = 96;
            break;
        case 2:
            key = 33;
            break;
        case 3:
            key = 49;
            break;
        case 4:
            key = 13;
            break;
        case 5:
            key = 31;
            break;
        default:
            key = 11;
        }
        chars[i] = (char)(chars[i] ^ key);
    }

    return (new String(chars)).intern();
}

public static void clears() {
    messages = null;
}
}
