/*
 * Checks a unit entry against the screen's limits and then places it in the owner's slot array,
 * taking it out of unitList. Slot 2 takes an entry only when its templateId equals
 * PageScreen.shortA. Once slot 2 is filled, entries go to the first null slot. Every path,
 * refusals included, ends with setPage(1).
 */
package unnamed;

/**
 * Menu action for PageScreen: puts an entry into the slot items.
 * Slot 2 is filled first and only with a matching type; the others take the first free slot.
 */
public final class SlotAssignAction
implements Action {
    private PageScreen owner;
    private final Unit entry;
    private static String message;

    SlotAssignAction(PageScreen owner, Unit entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public final void execute() {
        // Refused when ammo is below 30, outside levelByte ± 5, or group differs from level. With
        // levelByte 40, ammo 44 passes and 46 fails; with levelByte 20 nothing passes, since 25 is
        // below 30.
        if (this.entry.ammo < 30 || this.entry.ammo > PageScreen.levelByte + 5 || this.entry.ammo < PageScreen.levelByte - 5 || this.entry.group != PageScreen.level) {
            GameCanvas.showMessage(message);
        } else if (PageScreen.getSlots(this.owner)[2] != null) {
            // When no slot is null, the entry stays in unitList and no message is shown.
            for (int slot = 0; slot < PageScreen.getSlots(this.owner).length; ++slot) {
                if (PageScreen.getSlots(this.owner)[slot] != null) continue;
                PageScreen.getSlots(this.owner)[slot] = this.entry;
                this.owner.unitList.removeElement(this.entry);
                break;
            }
        } else if (PageScreen.shortA == this.entry.templateId) {
            PageScreen.getSlots(this.owner)[2] = this.entry;
            this.owner.unitList.removeElement(this.entry);
        }
        // Runs after every branch, so the screen moves to page 1 even after a refusal.
        this.owner.setPage(1);
    }

    public static void cinitclone() {
        message = decode(toChars(""));
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            // Only single-character input is XORed with a fixed key here.
            chars[0] ^= 0x17;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        // Keys repeat every seven characters; the result is interned.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 84;
                    break;
                case 4:
                    key = 5;
                    break;
                case 5:
                    key = 12;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        message = null;
    }

    static {
        Static.regClass(171);
        SlotAssignAction.cinitclone();
    }
}
