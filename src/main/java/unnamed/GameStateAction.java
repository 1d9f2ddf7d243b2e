/*
 * Handles the first entry of the popup menu built by MenuBuilderAction and acts on the screen
 * reached through owner.owner. When state 5 is waiting or state 6 is locked, execute only shows a
 * message. Otherwise, in state 6 it puts the item at selectedIndex of the shared BaseScreen2.items
 * into the slot named by slot. In state 5 it resets counters. In action mode 1 it either asks for
 * confirmation or records the item as BaseScreen2.selectedItem. Message texts come from the static
 * strings table, which cinitclone fills when the class loads.
 */
package unnamed;

public final class GameStateAction implements Action {
    /**
     * The menu action that created this one; its owner field is the screen whose state every
     * branch reads and writes.
     */
    final MenuBuilderAction owner;
    
    GameStateAction(MenuBuilderAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // The two refusal checks come first, so a refused action changes nothing else.
        if (this.owner.owner.state == 5 && this.owner.owner.waiting) {
            GameCanvas.showMessage(strings[3]);
        } else if (this.owner.owner.state == 6 && this.owner.owner.locked) {
            GameCanvas.showMessage(strings[4]);
        } else {
            // Each slot number picks its own target field. Slot 2 takes no item and only sets
            // slotFlags[1] when BaseScreen2.slot2Source is set.
            if (this.owner.owner.state == 6 && BaseScreen2.items.size() > 0) {
                if (this.owner.owner.slot == 1) {
                    this.owner.owner.slot1Item = (Item)BaseScreen2.items.elementAt(this.owner.owner.selectedIndex);
                    // A rejected item shows message 1 and the slot is cleared, so the slot never
                    // keeps an item that rejects refused. Slots 3 to 6 use message 2 instead.
                    if (BaseScreen2.rejects(this.owner.owner, this.owner.owner.slot1Item)) {
                        GameCanvas.showMessage(strings[1]);
                        this.owner.owner.slot1Item = null;
                    }
                }

                if (this.owner.owner.slot == 2 && BaseScreen2.slot2Source != null) {
                    this.owner.owner.slotFlags[1] = true;
                }

                if (this.owner.owner.slot == 3) {
                    this.owner.owner.slot3Item = (Item)BaseScreen2.items.elementAt(this.owner.owner.selectedIndex);
                    if (BaseScreen2.rejects(this.owner.owner, this.owner.owner.slot3Item)) {
                        GameCanvas.showMessage(strings[2]);
                        this.owner.owner.slot3Item = null;
                    }
                }

                if (this.owner.owner.slot == 4) {
                    this.owner.owner.slot4Item = (Item)BaseScreen2.items.elementAt(this.owner.owner.selectedIndex);
                    if (BaseScreen2.rejects(this.owner.owner, this.owner.owner.slot4Item)) {
                        GameCanvas.showMessage(strings[2]);
                        this.owner.owner.slot4Item = null;
                    }
                }

                if (this.owner.owner.slot == 5) {
                    // Slot 5 stores into the shared BaseScreen2.selectedItem rather than into a
                    // field of the screen.
                    BaseScreen2.selectedItem = (Item)BaseScreen2.items.elementAt(this.owner.owner.selectedIndex);
                    if (BaseScreen2.rejects(this.owner.owner, BaseScreen2.selectedItem)) {
                        GameCanvas.showMessage(strings[2]);
                        BaseScreen2.selectedItem = null;
                    }
                }

                if (this.owner.owner.slot == 6) {
                    this.owner.owner.slot6Item = (Item)BaseScreen2.items.elementAt(this.owner.owner.selectedIndex);
                    if (BaseScreen2.rejects(this.owner.owner, this.owner.owner.slot6Item)) {
                        GameCanvas.showMessage(strings[2]);
                        this.owner.owner.slot6Item = null;
                    }
                }
            }

            if (this.owner.owner.state == 5) {
                if (this.owner.owner.flagged) {
                    this.owner.owner.flagged = false;
                }

                // When points has dropped to zero or below, it is refilled. For example, points -3
                // with maxPoints 10 becomes 10.
                if (this.owner.owner.points <= 0) {
                    this.owner.owner.points = this.owner.owner.maxPoints;
                }

                if (this.owner.owner.extraPoints > 0) {
                    this.owner.owner.extraPoints = 0;
                }
            }

            if (GameCanvas.limitedMode) {
                this.owner.owner.viewMode = 5;
            }

            // The guard keeps selectedIndex within 0..size-1 and excludes state 6, which the slot
            // placement above already handled.
            if (this.owner.owner.actionMode == 1 && this.owner.owner.state != 6 && BaseScreen2.items.size() > 0 && this.owner.owner.selectedIndex != -1 && this.owner.owner.selectedIndex <= BaseScreen2.items.size() - 1 && !this.owner.owner.locked) {
                // In state 1, until BaseScreen2.confirmed is set, the choice goes through a
                // confirm dialog whose ConfirmSelectionAction receives this action.
                if (this.owner.owner.state == 1 && !BaseScreen2.confirmed) {
                    GameCanvas.showConfirm(strings[0], new ConfirmSelectionAction(this));
                } else {
                    BaseScreen2.selectedItem = (Item)BaseScreen2.items.elementAt(this.owner.owner.selectedIndex);
                }
            }

        }
    }
    
    /**
     * Five entries, indexed 0 to 4 by execute. The field is null after clears until cinitclone
     * runs again.
     */
    private static String[] strings;
    
    static{
    	Static.regClass(61);
    	cinitclone();
	}
    
    public static void cinitclone() {
        String[] ss = new String[5];
        int n = 0;
        String s = "";
        int length = "".length();
        char c = '6';
        int n2 = -1;
        // entries are read from two length-prefixed sources, one after the other
        for (int i = 0; i < ss.length; i++) {
            ss[i] = "";
        }
        // In the default phase, entries of the first source are decoded. At its end, s, length, c
        // and n2 are reset so the second source starts in phase 0, which leaves the outer loop
        // when that source ends. Each entry's length is the character just after the previous
        // entry.
        outer:
        while (length > 0) {
            n2++;
            String part = s.substring(n2, n2 + c);
            int phase = -1;
            while (true) {
                String string = decodeString(toXoredChars(part));
                switch (phase) {
                    case 0:
                        ss[n++] = string;
                        if ((n2 += c) < length) {
                            c = s.charAt(n2);
                            break;
                        }
                        break outer;
                    default:
                        ss[n++] = string;
                        if ((n2 += c) < length) {
                            c = s.charAt(n2);
                            continue outer;
                        }
                        s = "";
                        length = "".length();
                        c = '$';
                        n2 = -1;
                        break;
                }
                n2++;
                part = s.substring(n2, n2 + c);
                phase = 0;
            }
        }
        strings = ss;
    }

    /**
     * Only a one-character string gets this extra XOR before decodeString runs; longer strings
     * pass through unchanged.
     */
    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x40;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;

        // The key depends on position modulo 7, so position 9 uses the same key as position 2.
        // Interning makes equal texts share one instance.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch(i % 7) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 81;
                    break;
                case 4:
                    key = 4;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }

        return new String(chars).intern();
    }

	/**
	 * cinitclone must run again before execute reads the table.
	 */
	public static void clears() {
		strings = null;
	}
}
