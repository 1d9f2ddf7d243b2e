package unnamed;

/**
 * Moves an entry from the recipe list of the inventory screen into a slot.
 */
public final class ItemEquipAction implements Action {

    /** Parent InventoryScreen reference */
    private InventoryScreen screen;

    /** Entry to place into a slot */
    private final ItemEntry unit;

    /** Constructor */
    ItemEquipAction(InventoryScreen screen, ItemEntry unit) {
        this.screen = screen;
        this.unit = unit;
    }

    /** Slotting logic: first free slot, or slot 2 when it is empty */
    public final void execute() {
        if (unit.durability >= 30 && unit.durability <= 5 && unit.durability >= -5 && unit.groupId == 0) {
            if (InventoryScreen.getSlots(screen)[2] != null) {
                // Put the entry into the first free slot
                for (int i = 0; i < InventoryScreen.getSlots(screen).length; ++i) {
                    if (InventoryScreen.getSlots(screen)[i] == null) {
                        InventoryScreen.getSlots(screen)[i] = unit;
                        screen.recipes.removeElement(unit);
                        break;
                    }
                }
            } else if (0 == unit.typeIndex) {
                // Slot 2 is empty: put the entry there if its type index is 0
                InventoryScreen.getSlots(screen)[2] = unit;
                screen.recipes.removeElement(unit);
            }

        } else {
            // Show error message
            GameCanvas.showMessage(message);
        }

        screen.scrollToLast(1);
    }

    /**
     * Message shown when the entry cannot be slotted.
     */
    private static String message;

    /**
     * Initialize string table.
     */
    static {
        Static.regClass(279);
        cinitclone();
    }

    public static void cinitclone() {
        message = decode(toChars(""));
    }

    /**
     * Convert string to char array; a single char gets an extra XOR.
     */
    private static char[] toChars(String s) {
        char[] chars;
        if ((chars = s.toCharArray()).length == 1) {
            chars[0] = (char)(chars[0] ^ 27);
        }

        return chars;
    }

    /**
     * Decrypt char array using XOR mask.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        int i = 0;

        for(char[] buf = chars; length > i; ++i) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 24;
                    break;
                case 6:
                default:
                    mask = 27;
            }

            buf[i] = (char)(buf[i] ^ mask);
        }

        return (new String(chars)).intern();
    }

    /**
     * Cleanup string table.
     */
    public static void clears() {
        message = null;
    }
}
