/*
 * A static cache of images by short id, stored in a Hashtable keyed by the id's decimal text. get
 * and draw read it, and add stores decoded icons under new negative ids.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images kept by id (icons, tiles and markers sent by the server).
 */
public final class ImageCache {
    public static Image[] images;
    // the entries by id, as text
    public static Hashtable entries = new Hashtable();

    public static AnimImage get(short id) {
        return (AnimImage) entries.get(String.valueOf(id));
    }

    /**
     * A missing entry or one with no image draws nothing and raises no error.
     */
    public static void draw(Graphics g, short id, int x, int y, int anchor) {
        AnimImage entry = get(id);
        if (entry != null && entry.image != null) {
            g.drawImage(entry.image, x, y, anchor);
        }
    }

    /** The images of the mounts actors ride, by mount image index; null while none are loaded. */
    public static java.util.Vector mountImages;

    /** Set once the icons of the old record store were taken over (GameSession.loadSaveData). */
    public static boolean legacyLoaded;

    /**
     * Takes over one icon of the old record store: the image data and its frames. The image is
     * stored under the next free negative id.
     */
    public static void add(byte[] data, byte[][] frames) {
        AnimImage entry = new AnimImage();
        // Data that fails to decode is dropped and no id is used up.
        try {
            entry.image = javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return;
        }
        // Entries added here are marked persistent.
        entry.persistent = true;
        // Tries -1, -2 and so on until it finds a free key; with -1 and -2 taken, the new icon
        // gets -3.
        int id = -1;
        while (entries.get(String.valueOf(id)) != null) {
            id--;
        }
        entries.put(String.valueOf(id), entry);
    }
}
