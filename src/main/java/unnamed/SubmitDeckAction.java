/*
 * Sends the owner's slot entries and per-position building counts, then empties the slots and
 * buildingList and rebuilds the menu. Two gates run first: countFilledSlots(true) must reach 5,
 * and countFilledSlots(false) must reach PageScreen.coins. Each failed gate shows a static message
 * and sends nothing. Entries go out with slot 2 first. counts is a six-byte array indexed by the
 * digit that ends each building's name.
 */
package unnamed;

import java.util.Vector;

/**
 * Menu action for PageScreen: sends the slot items and slot counts, then clears the slots.
 */
public final class SubmitDeckAction
implements Action {
    private PageScreen owner;
    private static String[] strings;

    SubmitDeckAction(PageScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.owner.countFilledSlots(true) < 5) {
            GameCanvas.showMessage(strings[2]);
            return;
        }
        if (this.owner.countFilledSlots(false) < PageScreen.coins) {
            // The message is strings[0], then the coins value, then strings[3].
            GameCanvas.showMessage(new StringBuffer(strings[0]).append(PageScreen.coins).append(strings[3]).toString());
            return;
        }
        Vector entries = new Vector();
        // Slot 2 leads, and the loop skips it so it is not sent twice; null slots are left out.
        // Slots [a, null, c, d] are sent as c, a, d.
        if (PageScreen.getSlots(this.owner)[2] != null) {
            entries.addElement(PageScreen.getSlots(this.owner)[2]);
        }
        for (int slot = 0; slot < PageScreen.getSlots(this.owner).length; ++slot) {
            if (slot == 2 || PageScreen.getSlots(this.owner)[slot] == null) continue;
            entries.addElement(PageScreen.getSlots(this.owner)[slot]);
        }
        // Positions with no building entry stay 0.
        byte[] counts = new byte[6];
        int size = this.owner.buildingList.size();
        for (int index = 0; index < size; ++index) {
            ItemInfo info = (ItemInfo)this.owner.buildingList.elementAt(index);
            ItemDef def = GameResources.findEntity(info.id);
            // the last character of the name is the 1-based position in the counts
            int position = Integer.parseInt(def.name.substring(def.name.length() - 1)) - 1;
            // A later entry with the same digit overwrites an earlier one, and the count is
            // narrowed to a byte.
            counts[position] = (byte)info.count;
        }
        // The connection comes from Connection.getInstance, not from the owner.
        Connection.getInstance().sendDeck(entries, counts);
        GameCanvas.showMessage(strings[1], false);
        // Clearing comes after the send and the message, so it happens only if sendDeck returns
        // normally.
        for (int slot = 0; slot < PageScreen.getSlots(this.owner).length; ++slot) {
            PageScreen.getSlots(this.owner)[slot] = null;
        }
        if (this.owner.buildingList != null) {
            this.owner.buildingList.removeAllElements();
        }
        // The menu is rebuilt after the slots and list are emptied, so it reflects the empty
        // state.
        this.owner.rebuildMenu();
    }

    public static void cinitclone() {
        // Four slots start as empty strings; count runs on across both blocks.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u001a';
        int pos = -1;
        boolean secondPart = false;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // the strings are packed in two blocks, each part preceded by its length character
        outer: while (length > 0) {
            ++pos;
            decoded[count++] = decode(toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) < length) {
                partLength = packed.charAt(pos);
                continue;
            }
            // At the end of the second block the labelled loop stops; at the end of the first the
            // fields below switch to the second block.
            if (secondPart) {
                break outer;
            }
            packed = "";
            length = "".length();
            partLength = '\u001f';
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Input shorter than two characters has its first character XORed with a fixed key.
        if (chars.length < 2) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        // Seven keys repeat by index modulo 7, and the text is interned.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 52;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 114;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        strings = null;
    }

    static {
        // Registers the class under id 173 and then fills strings before any execute.
        Static.regClass(173);
        SubmitDeckAction.cinitclone();
    }
}
