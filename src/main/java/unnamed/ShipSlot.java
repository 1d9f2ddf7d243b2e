/*
 * A plain record; the constructor also copies the class code into the head and body ids, so the
 * preview look starts equal to the code, and itemId starts at -1.
 */
package unnamed;

/**
 * One choice of the character-creation screen, by class row and side: its names, the class
 * code sent with the new character, and the look the preview is drawn with.
 */
public final class ShipSlot {
    public String title;
    public String sideName;
    public String info;
    public short code;
    public byte styleIndex;
    public byte headId;
    public byte bodyId;
    public short itemId = -1;

    ShipSlot(String title, String sideName, String info, int code) {
        this.title = title;
        this.sideName = sideName;
        this.info = info;
        this.code = (short) code;
        // The byte casts keep only the low 8 bits; code 300 gives 44.
        this.headId = (byte) code;
        this.bodyId = (byte) code;
    }
}
