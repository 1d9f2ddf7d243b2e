/*
 * A bag cell that draws the pet's name in small font 3 instead of its label, offset up by half the
 * font height from y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bag cell of a pet: its name, in the small font.
 */
public final class PetCell extends MenuItem {
    private final Enemy pet;

    PetCell(String label, Action action, Enemy pet) {
        super(label, action);
        this.pet = pet;
    }

    public final void draw(Graphics g, int x, int y) {
        Fonts.smallFonts[3].drawString(g, this.pet.name, x, y - Fonts.smallFonts[3].height / 2, 2);
    }
}
