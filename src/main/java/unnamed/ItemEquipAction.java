package unnamed;

/**
 * Moves an entry from the recipe list of the inventory screen into a slot.
 */
public final class ItemEquipAction implements Action {

    /** The grid screen */
    private GridMenuScreen screen;

    /** Entry to place into a slot */
    private final Unit unit;

    /** Constructor */
    ItemEquipAction(GridMenuScreen screen, Unit unit) {
        this.screen = screen;
        this.unit = unit;
    }

    /** Slotting logic: first free slot, or slot 2 when it is empty */
    public final void execute() {
        if (unit.ammo >= 30 && unit.ammo <= 5 && unit.ammo >= -5 && unit.group == 0) {
            if (GridMenuScreen.getSlots(screen)[2] != null) {
                // Put the entry into the first free slot
                for (int i = 0; i < GridMenuScreen.getSlots(screen).length; ++i) {
                    if (GridMenuScreen.getSlots(screen)[i] == null) {
                        GridMenuScreen.getSlots(screen)[i] = unit;
                        screen.filteredSlots.removeElement(unit);
                        break;
                    }
                }
            } else if (0 == unit.unitType) {
                // Slot 2 is empty: put the entry there if its type index is 0
                GridMenuScreen.getSlots(screen)[2] = unit;
                screen.filteredSlots.removeElement(unit);
            }

        } else {
            // Show error message
            GameCanvas.showMessage(message);
        }

        screen.resetItemRow(1);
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
