/*
 * Moves one unit of a card from the owning PageScreen's itemList into its buildingList, but only
 * while owner.countFilledSlots(false) is below PageScreen.coins. execute lowers the card's count
 * and drops the card from itemList at zero. It then adds the unit to the first building entry with
 * the same id, or appends a fresh one-count copy when none matches. Both lists belong to the
 * screen, so the screen's state is changed in place.
 */
package unnamed;

/**
 * Menu action for PageScreen: moves one unit of an owned item into the slot list.
 */
public final class CardCountAdjuster
implements Action {
    private PageScreen owner;
    private final ItemInfo card;
    /**
     * Refusal text, shared by every instance because it is static; cinitclone fills it and clears
     * empties it.
     */
    private static String message;

    CardCountAdjuster(PageScreen owner, ItemInfo card) {
        this.owner = owner;
        this.card = card;
    }

    public final void execute() {
        ItemInfo info;
        int index;
        // The check runs before any change, so a refused move leaves both lists as they were.
        if (this.owner.countFilledSlots(false) >= PageScreen.coins) {
            GameCanvas.showMessage(message);
            return;
        }
        // The card object is still read below for its key and id after it may have left itemList.
        --this.card.count;
        if (this.card.count <= 0) {
            this.owner.itemList.removeElement(this.card);
        }
        // Below six entries a new entry built from the card's key and id is appended, so the id
        // search below may land on it unless an earlier entry shares that id.
        if (this.owner.buildingList.size() < 6) {
            info = new ItemInfo(this.card.key);
            info.id = this.card.id;
            this.owner.buildingList.addElement(info);
        }
        // found records whether the unit went to an existing entry; only the first entry with a
        // matching id is incremented.
        boolean found = false;
        int size = this.owner.buildingList.size();
        for (index = 0; index < size; ++index) {
            info = (ItemInfo)this.owner.buildingList.elementAt(index);
            if (info.id != this.card.id) continue;
            ++info.count;
            found = true;
            break;
        }
        for (index = 0; index < size; ++index) {
            info = (ItemInfo)this.owner.buildingList.elementAt(index);
            // Only entries whose count is exactly zero are dropped.
            if (info.count != 0) continue;
            this.owner.buildingList.removeElement(info);
        }
        // With no id match, a full copy of the card with count 1 is appended, even when the list
        // already holds six entries.
        if (!found) {
            ItemInfo added = new ItemInfo(this.card.id);
            ItemInfo.copy(this.card, added);
            added.count = 1;
            this.owner.buildingList.addElement(added);
        }
    }

    public static void cinitclone() {
        message = decode(toChars(""));
    }

    /**
     * A one-character input has that character XORed with a fixed key, and the array is changed in
     * place; longer input passes through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    /**
     * Each character is XORed with one of seven keys chosen by index modulo 7, so indexes 2 and 9
     * share a key; the result is interned.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 7;
                    break;
                case 4:
                    key = 31;
                    break;
                case 5:
                    key = 13;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * message stays null until cinitclone runs again.
     */
    public static void clears() {
        message = null;
    }

    static {
        Static.regClass(170);
        CardCountAdjuster.cinitclone();
    }
}
