/*
 * Holds one entry of the storage grid and draws its icon with the help-icon routine.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An entry of the storage grid (the prizes the wheel plays for): its icon, whether the cell holds
 * it, its name, description, count and time limit, and the lines shown as its information.
 */
public final class InventoryItem {
    /** 1 = the cell holds this item. */
    public byte state;
    /** The kind byte the server sends with a prize of the wheel's grid (GameSession.readStateUpdate). */
    public byte kind;
    public short iconId;
    public String name = "";
    public String description = "";
    public int quantity;
    /** 0 = no time limit, else durationMinutes counts down from startTime. */
    public byte expiryType;
    /**
     * Counts down from startTime, and only when expiryType is not 0.
     */
    public int durationMinutes;
    public long startTime;
    /**
     * The lines shown when the item's information is opened.
     */
    public String[] infoLines;

    public final void draw(Graphics g, int x, int y) {
        GameResources.drawHelpIcon(g, this.iconId, x, y);
    }
}
