/*
 * Chooses options for an ItemListScreen's popup menu by the screen's mode and hands them to
 * GameCanvas.popupMenu. Modes 1, 3, 4 and 5 get a shared option, and mode 5 gets its own option
 * first. Mode 0 gets a MessagePrompt. Mode 1 may add options for the world player, based on id,
 * alignment and title. Mode 2 adds one when alignment is 0. The labels come from six static
 * strings.
 */
package unnamed;

import java.util.Vector;

/**
 * Builds the options menu of the list screen (ItemListScreen, its right soft key) for its mode.
 */
public final class MenuBuilder2 implements Action {
    private ItemListScreen owner;
    private static String[] strings;

    MenuBuilder2(ItemListScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        ItemListScreen screen = this.owner;
        Vector entries = new Vector();
        // Entries appear in the order they are added, so in mode 5 its own option comes before the
        // shared one.
        if (screen.mode == 4 || screen.mode == 3 || screen.mode == 5 || screen.mode == 1) {
            if (screen.mode == 5) {
                entries.addElement(new MenuItem(strings[0], new ModeFiveOptionAction(screen)));
            }
            entries.addElement(new MenuItem(strings[5], new SharedOptionAction(screen)));
        }
        if (screen.mode == 0) {
            entries.addElement(new MenuItem(strings[2], new MessagePrompt(screen)));
        }
        if (screen.mode == 1) {
            // In mode 1, items must be non-empty and hold Enemy objects; otherwise elementAt or
            // the cast throws.
            if (((Enemy)screen.items.elementAt(0)).id == GameCanvas.world.player.id) {
                entries.addElement(new MenuItem(strings[4], new FirstRowOwnerAction()));
            }
            // All three must hold: the selected row belongs to the player, alignment is 0 or 1,
            // and the row's title differs from the player's title. selectedIndex is static and
            // must lie inside items.
            if (((Enemy)screen.items.elementAt(ItemListScreen.selectedIndex)).id == GameCanvas.world.player.id && (GameCanvas.world.player.alignment == 0 || GameCanvas.world.player.alignment == 1) && !((Enemy)screen.items.elementAt(ItemListScreen.selectedIndex)).title.equals(GameCanvas.world.player.title)) {
                entries.addElement(new MenuItem(strings[1], new SelectedRowAction(screen)));
            }
        } else if (screen.mode == 2 && GameCanvas.world.player.alignment == 0) {
            entries.addElement(new MenuItem(strings[3], new ModeTwoOptionAction(screen)));
        }
        // With nothing added, for example mode 2 with alignment 1 or a mode above 5, the popup is
        // not touched.
        if (entries.size() > 0) {
            GameCanvas.popupMenu.setItems(entries, 0);
        }
    }

    public static void cinitclone() {
        // Six slots start as empty strings; count runs on from the first block into the second.
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0017';
        int pos = -1;
        boolean secondPart = false;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // the strings are packed in two blocks, each part preceded by its length character
        while (length > 0) {
            ++pos;
            decoded[count++] = decode(toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) < length) {
                partLength = packed.charAt(pos);
                continue;
            }
            // At the end of the first block the parser moves to the second, and at the end of the
            // second it stops.
            if (secondPart) {
                break;
            }
            // Resetting packed, length, partLength and pos starts the second block from its own
            // start, while count keeps its place.
            packed = "";
            length = "".length();
            partLength = '\u0012';
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Input shorter than two characters has its first character XORed with a fixed key.
        if (chars.length < 2) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        // Seven keys repeat by index modulo 7, and the decoded text is interned.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 74;
                    break;
                case 4:
                    key = 107;
                    break;
                case 5:
                    key = 78;
                    break;
                default:
                    key = 12;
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
        // Registers the class under id 165 and then fills strings, so the labels exist before
        // execute runs.
        Static.regClass(165);
        MenuBuilder2.cinitclone();
    }
}
