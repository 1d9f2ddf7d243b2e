/*
 * Loads a sprite image and its layout tables, from a named resource or from a byte array, and
 * draws parts of that image. The constructor sizes the per-frame source-rectangle arrays by type
 * and then picks a loader. Types below 4 read four frames, each holding its own rectangles and
 * offsets. Higher types read three frames of rectangles and then four frames of offsets. Drawing
 * maps a part slot to a region through the static lookup table, clamps the rectangle to the image
 * and mirrors frames past 2. Load errors are caught, leaving zeros in the tables or a null image.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSprite {
private int type;
private int index;
public int state = 0;
/**
 * Source rectangles are indexed [frame][region]. The constructor fixes the region count from type,
 * and each loader fills as many regions per frame as the arrays hold.
 */
private int[][] srcX;
private int[][] srcY;
private int[][] srcW;
private int[][] srcH;
/**
 * Per-part placement offsets indexed [frame][slot], four frames of six slots for every type.
 */
private int[][] offX;
private int[][] offY;
public Image image;
/**
 * drawX/drawY and regionX..regionH describe one whole-sprite rectangle and its offset; only
 * drawImageAt reads them.
 */
private int drawX;
private int drawY;
private int regionX;
private int regionY;
private int regionW;
private int regionH;
public int flags;
private static byte[][] lookup;
private static String logPrefix;

static {
    Static.regClass(43);
    cinitclone();
}

public static void cinitclone() {
    logPrefix = xorToString(toXorChars(""));
    // Maps a part slot to the source region used for each sprite type
    byte[][] table = new byte[5][];
    // For types 0 and 1, slots 0 and 1 both use region 0 and slots 2 to 5 use regions 1 to 4,
    // which fits their five regions. Types 2 and 3 send all six slots to region 0. Type 4
    // alternates between regions 0 and 1.
    table[0] = new byte[] {0, 0, 1, 2, 3, 4};
    table[1] = new byte[] {0, 0, 1, 2, 3, 4};
    table[2] = new byte[6];
    table[3] = new byte[6];
    table[4] = new byte[] {0, 1, 0, 1, 0, 1};
    lookup = table;
    int[] spare = {0, 2, 1};
}

/**
 * Parses the same layout as the resource loaders but from memory: a short length and the image
 * bytes, then a short length and a metadata block read through a second stream. It branches on the
 * type argument rather than this.type, and it relies on the constructor having sized the arrays.
 * readShort is signed, so a length above 32767 comes out negative, new byte[] throws, and the
 * outer catch leaves the image as it was.
 */
public final void loadFromBytes(byte[] bytes, int type) {
    ByteArrayInputStream in1 = null;
    DataInputStream in2 = null;
    ByteArrayInputStream in3 = null;
    DataInputStream in4 = null;

    try {
        in1 = new ByteArrayInputStream(bytes);
        in2 = new DataInputStream(in1);
        short len = in2.readShort();
        bytes = new byte[len];
        in2.read(bytes, 0, bytes.length);
        this.image = Image.createImage(bytes, 0, bytes.length);
        len = in2.readShort();
        bytes = new byte[len];
        in2.read(bytes, 0, bytes.length);
        in3 = new ByteArrayInputStream(bytes);
        in4 = new DataInputStream(in3);
        // The six header values go through GameResources.readByte, while rectangle fields use
        // read(), which yields 0 to 255, or -1 at the end of the block.
        this.regionX = GameResources.readByte(in4);
        this.regionY = GameResources.readByte(in4);
        this.regionW = GameResources.readByte(in4);
        this.regionH = GameResources.readByte(in4);
        this.drawX = GameResources.readByte(in4);
        this.drawY = GameResources.readByte(in4);
        // If filling the tables throws, the image and header values already set are kept and the
        // remaining entries stay as they were.
        try {
            int frame;
            int slot;
            // Types below 4 interleave per frame: all region rectangles as four read() bytes each,
            // then six offset pairs. Type 0, for example, reads 5 rectangles and 6 pairs for each
            // of 4 frames.
            if (type < 4) {
                for(frame = 0; frame < 4; ++frame) {
                    for(slot = 0; slot < this.srcX[frame].length; ++slot) {
                        this.srcX[frame][slot] = in4.read();
                        this.srcY[frame][slot] = in4.read();
                        this.srcW[frame][slot] = in4.read();
                        this.srcH[frame][slot] = in4.read();
                    }

                    for(slot = 0; slot < 6; ++slot) {
                        this.offX[frame][slot] = GameResources.readByte(in4);
                        this.offY[frame][slot] = GameResources.readByte(in4);
                    }
                }
            } else {
                // Other types store only three frames of rectangles, so frame 3's rectangles stay
                // 0; drawFrame never asks for frame 3 because frames above 2 fold to frame 2.
                for(frame = 0; frame < 3; ++frame) {
                    for(slot = 0; slot < this.srcX[frame].length; ++slot) {
                        this.srcX[frame][slot] = in4.read();
                        this.srcY[frame][slot] = in4.read();
                        this.srcW[frame][slot] = in4.read();
                        this.srcH[frame][slot] = in4.read();
                    }
                }

                for(frame = 0; frame < 4; ++frame) {
                    for(slot = 0; slot < 6; ++slot) {
                        this.offX[frame][slot] = GameResources.readByte(in4);
                        this.offY[frame][slot] = GameResources.readByte(in4);
                    }
                }
            }
        } catch (Exception e) {
        }
    } catch (Exception e) {
    } finally {
        // Each close has its own guard because any stream can still be null when an earlier step
        // threw.
        try {
            in1.close();
        } catch (Exception e) {
        }

        try {
            in3.close();
        } catch (Exception e) {
        }

        try {
            in4.close();
        } catch (Exception e) {
        }

        try {
            in2.close();
        } catch (Exception e) {
        }

    }

}

/**
 * Opens the resource named by ResourceArchive.labels[band] followed by id in decimal, e.g. id 12
 * appends "12". The metadata follows the same order as the non-legacy branch of loadFromBytes. A
 * missing resource gives a stream that fails on the first readShort, and the catch leaves image
 * null.
 */
private void loadFromResource(int band, int id) {
    DataInputStream reader = null;
    ByteArrayInputStream metaStream = null;
    DataInputStream metaReader = null;

    try {
        reader = new DataInputStream("".getClass().getResourceAsStream((new StringBuffer(String.valueOf(ResourceArchive.labels[band]))).append(id).toString()));
        byte[] data = new byte[reader.readShort()];
        reader.read(data, 0, data.length);
        this.image = Image.createImage(data, 0, data.length);
        data = new byte[reader.readShort()];
        reader.read(data, 0, data.length);
        metaStream = new ByteArrayInputStream(data);
        metaReader = new DataInputStream(metaStream);
        this.regionX = GameResources.readByte(metaReader);
        this.regionY = GameResources.readByte(metaReader);
        this.regionW = GameResources.readByte(metaReader);
        this.regionH = GameResources.readByte(metaReader);
        this.drawX = GameResources.readByte(metaReader);
        this.drawY = GameResources.readByte(metaReader);

        int frame;
        int slot;
        for(frame = 0; frame < 3; ++frame) {
            for(slot = 0; slot < this.srcX[frame].length; ++slot) {
                this.srcX[frame][slot] = metaReader.read();
                this.srcY[frame][slot] = metaReader.read();
                this.srcW[frame][slot] = metaReader.read();
                this.srcH[frame][slot] = metaReader.read();
            }
        }

        for(frame = 0; frame < 4; ++frame) {
            for(slot = 0; slot < 6; ++slot) {
                this.offX[frame][slot] = GameResources.readByte(metaReader);
                this.offY[frame][slot] = GameResources.readByte(metaReader);
            }
        }

        metaReader.close();
    } catch (Exception e) {
    } finally {
        try {
            metaStream.close();
        } catch (Exception e) {
        }

        try {
            metaReader.close();
        } catch (Exception e) {
        }

        try {
            reader.close();
        } catch (Exception e) {
        }

    }

}

/**
 * Used by the constructor for types below 4. It reads the same file naming as loadFromResource,
 * but rectangles and six offset pairs alternate for each of four frames, as in the type < 4 branch
 * of loadFromBytes.
 */
private void loadFromLegacyResource(int band, int id) {
    DataInputStream reader = null;
    ByteArrayInputStream metaStream = null;
    DataInputStream metaReader = null;

    try {
        reader = new DataInputStream("".getClass().getResourceAsStream((new StringBuffer(String.valueOf(ResourceArchive.labels[band]))).append(id).toString()));
        byte[] data = new byte[reader.readShort()];
        reader.read(data, 0, data.length);
        this.image = Image.createImage(data, 0, data.length);
        data = new byte[reader.readShort()];
        reader.read(data, 0, data.length);
        metaStream = new ByteArrayInputStream(data);
        metaReader = new DataInputStream(metaStream);
        this.regionX = GameResources.readByte(metaReader);
        this.regionY = GameResources.readByte(metaReader);
        this.regionW = GameResources.readByte(metaReader);
        this.regionH = GameResources.readByte(metaReader);
        this.drawX = GameResources.readByte(metaReader);
        this.drawY = GameResources.readByte(metaReader);

        int frame;
        int slot;
        try {
            for(frame = 0; frame < 4; ++frame) {
                for(slot = 0; slot < this.srcX[frame].length; ++slot) {
                    this.srcX[frame][slot] = metaReader.read();
                    this.srcY[frame][slot] = metaReader.read();
                    this.srcW[frame][slot] = metaReader.read();
                    this.srcH[frame][slot] = metaReader.read();
                }

                for(slot = 0; slot < 6; ++slot) {
                    this.offX[frame][slot] = GameResources.readByte(metaReader);
                    this.offY[frame][slot] = GameResources.readByte(metaReader);
                }
            }
        } catch (Exception e) {
        }
    } catch (Exception e) {
    } finally {
        try {
            metaStream.close();
        } catch (Exception e) {
        }

        try {
            metaReader.close();
        } catch (Exception e) {
        }

        try {
            reader.close();
        } catch (Exception e) {
        }

    }

}

/**
 * type picks both the region count and the loader, and kind is the id appended to the resource
 * label. Loading happens here, so a new sprite already holds its image, or null if loading failed.
 */
public TileSprite(int type, int kind) {
    int[][] defaults = new int[2][];
    defaults[0] = new int[] {1, 1, 0};
    defaults[1] = new int[] {1, 1, 0};
    int[][] empty = {};
    this.type = type;
    this.index = kind;
    this.offX = new int[4][6];
    this.offY = new int[4][6];
    // Regions per frame: type 0 gets srcX arrays of 4 by 5, type 2 of 4 by 1, and type 4 of 4 by
    // 2. These columns are what lookup's entries index.
    int regions;
    switch(type) {
    case 0:
    case 1:
        regions = 5;
        break;
    case 2:
    case 3:
        regions = 1;
        break;
    default:
        regions = 2;
    }

    this.srcX = new int[4][regions];
    this.srcY = new int[4][regions];
    this.srcW = new int[4][regions];
    this.srcH = new int[4][regions];
    if (type < 4) {
        this.loadFromLegacyResource(type, kind);
        return;
    }
    this.loadFromResource(type, kind);
}

/**
 * Draws part slot yPos of frame y. drawMethod and x are the base coordinates, and the slot's offX
 * is added to drawMethod and its offY to x. Transform 2 is the MIDP horizontal mirror.
 */
public final void drawFrame(Graphics graphics, int drawMethod, int x, int y, int yPos) {
    // A negative type draws nothing at all, not even the panel fallback.
    if (this.type < 0) {
        return;
    }
    int style = 0;
    int frame = y;
    // Frames above 2 reuse frame 2 mirrored
    if (y > 2) {
        style = 2;
        frame = 2;
    }

    if (this.image != null) {
        int offsetX = this.offX[frame][yPos];
        int offsetY = this.offY[frame][yPos];
        int w = this.srcW[frame][lookup[this.type][yPos]];
        int h = this.srcH[frame][lookup[this.type][yPos]];
        int x1 = this.srcX[frame][lookup[this.type][yPos]];
        int y1 = this.srcY[frame][lookup[this.type][yPos]];
        // An origin past the image edge falls back to 0, then width and height are cut to fit;
        // e.g. an image 64 wide with x1 56 and w 16 draws w 8.
        if (x1 > this.image.getWidth()) {
            x1 = 0;
        }

        if (y1 > this.image.getHeight()) {
            y1 = 0;
        }

        if (x1 + w > this.image.getWidth()) {
            w = this.image.getWidth() - x1;
        }

        if (y1 + h > this.image.getHeight()) {
            h = this.image.getHeight() - y1;
        }

        // Mirroring flips the offset around the base point: offX 10 and w 16 give -26, so the
        // region spans base-26 to base-10 instead of base+10 to base+26.
        if (y > 2) {
            offsetX = -this.offX[frame][yPos] - w;
            offsetY = this.offY[frame][yPos];
        }

        graphics.drawRegion(this.image, x1, y1, w, h, style, drawMethod + offsetX, x + offsetY, 0);
    } else {
        GameResources.drawPanel(graphics, drawMethod, y, yPos, this.type);
    }

    System.currentTimeMillis();
}

/**
 * Draws one part's region with anchor 3, which is HCENTER|VCENTER. Unlike drawFrame, it adds no
 * slot offset and does not fold or mirror frames, so frame indexes the arrays directly. An
 * out-of-range frame or part throws and is caught.
 */
public final void drawRegionAt(Graphics graphics, short xPos, short y, int frame, int part) {
    try {
        if (this.image == null) {
            return;
        }
        int w = this.srcW[frame][lookup[this.type][part]];
        int h = this.srcH[frame][lookup[this.type][part]];
        int x1 = this.srcX[frame][lookup[this.type][part]];
        int y1 = this.srcY[frame][lookup[this.type][part]];
        if (x1 > this.image.getWidth()) {
            x1 = 0;
        }

        if (y1 > this.image.getHeight()) {
            y1 = 0;
        }

        if (x1 + w > this.image.getWidth()) {
            w = this.image.getWidth() - x1;
        }

        if (y1 + h > this.image.getHeight()) {
            h = this.image.getHeight() - y1;
        }

        graphics.drawRegion(this.image, x1, y1, w, h, 0, xPos, y, 3);
        return;
    } catch (Exception e) {
        PrintStream out = System.out;
        new StringBuffer(logPrefix).append(this.index);
        return;
    }
}

/**
 * Draws the header rectangle with its top-left at (x + drawX, y + drawY); drawRegion throws if
 * that rectangle leaves the image, and the exception is caught.
 */
public final void drawImageAt(Graphics graphics, short x, short y) {
    try {
        if (this.image == null) {
            return;
        }
        graphics.drawRegion(this.image, this.regionX, this.regionY, this.regionW, this.regionH, 0, x + this.drawX, y + this.drawY, 0);
        return;
    } catch (Exception e) {
        return;
    }
}

/**
 * Only a one-character input gets this extra XOR with 98 before xorToString runs.
 */
private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
        chars[0] ^= 98;
    }

    return chars;
}

// Decodes an obfuscated string constant with a repeating 7-byte key
private static String xorToString(char[] chars) {
    int size = chars.length;

    for(int i = 0; i < size; ++i) {
        int key;
        switch(i % 7) {
        case 0:
            key = 58;
            break;
        case 1:
            key = 33;
            break;
        case 2:
            key = 75;
            break;
        case 3:
            key = 8;
            break;
        case 4:
            key = 112;
            break;
        case 5:
            key = 43;
            break;
        default:
            key = 98;
        }
        chars[i] = (char)(chars[i] ^ key);
    }

    return (new String(chars)).intern();
}

/**
 * Nulls lookup as well as logPrefix. cinitclone must run again before drawFrame with an image,
 * because its lookup reads are not guarded.
 */
public static void clears() {
    lookup = null;
    logPrefix = null;
}
}
