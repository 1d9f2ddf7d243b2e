/*
 * Decodes a binary map blob into tile rectangles, layered part sequences, a byte array and eight
 * Frame tables, then looks tables up by column and row. The constructor runs parse once, and parse
 * reads every field in strict stream order through one DataInputStream, so each read depends on
 * the length of everything before it. getEntry maps a column and row through the static indexes
 * grid to a position in tables.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public final class MapData {
    /**
     * One FrameRect per tile record, built from the four unsigned bytes after the skipped byte.
     */
    FrameRect[] tiles;
    private byte[] data;
    String label = "";
    Vector blocks = new Vector(); 
    /**
     * A complete parse leaves exactly eight Frames here, in stream order, and getEntry indexes
     * into them.
     */
    Vector tables = new Vector();

    /**
     * Two rows of 13 columns, each holding a position in tables: row 0 uses positions 0–3 and row
     * 1 uses 4–7.
     */
    static byte[][] indexes;

    static {
        Static.regClass(280);
        cinitclone();
    }

    public static void cinitclone() {
        indexes = new byte[][] {
            {0, 0, 1, 2, 3, 1, 1, 1, 1, 1, 1, 1, 1}, 
            {4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5}};
    }
    
    public MapData(byte[] bytes) {
        this.parse(bytes);
    }


    private void parse(byte[] bytes) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            // The count is a signed byte, so there are at most 127 tiles, and a negative count
            // makes the allocation throw into the catch below.
            byte tileCount = in.readByte();
            this.tiles = new FrameRect[tileCount];

            int count;
            for(int i = 0; i < tileCount; ++i) {
                // the first byte of each tile record is skipped
                in.readUnsignedByte();
                this.tiles[i] =
                        new FrameRect(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
            }

            count = in.readShort();

            for(int i = 0; i < count; ++i) {
                FrameSequence block;
                byte triggerCount = in.readByte();
                Vector firstGroup = new Vector();
                Vector otherGroups = new Vector();

                for(int j = 0; j < triggerCount; ++j) {
                    // Each part record is seven bytes: two shorts and a byte for the constructor,
                    // then a palette index byte and a layer byte.
                    FramePart trigger = new FramePart(in.readShort(), in.readShort(), in.readByte());

                    trigger.paletteIndex = in.readByte();
                    trigger.layer = in.readByte();
                    // Parts on layer 0 go to the first group and parts on any other layer go to
                    // the second, each group keeping stream order.
                    if(trigger.layer == 0)
                        firstGroup.addElement(trigger);
                    else
                        otherGroups.addElement(trigger);
                }

                block = new FrameSequence(firstGroup, otherGroups);
                blocks.addElement(block);
            }

            count = in.readShort();
            data = new byte[count];

            for(int i = 0; i < count; ++i) {
                // Each value is stored as a short, but only its low 8 bits are kept, so 0x0105
                // becomes 5.
                data[i] = (byte)in.readShort();
            }

            // Each table is a signed-byte length followed by that many bytes, which are handed to
            // Frame.
            byte[] buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table0 = new Frame(buffer);
            tables.addElement(table0);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table1 = new Frame(buffer);
            tables.addElement(table1);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table2 = new Frame(buffer);
            tables.addElement(table2);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table3 = new Frame(buffer);
            tables.addElement(table3);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table4 = new Frame(buffer);
            tables.addElement(table4);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table5 = new Frame(buffer);
            tables.addElement(table5);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table6 = new Frame(buffer);
            tables.addElement(table6);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Frame table7 = new Frame(buffer);
            tables.addElement(table7);

        } catch (Exception e) {
            // The exception is only printed, so the object keeps whatever was read before the
            // failure, and tiles, blocks or tables may be partly filled.
            e.printStackTrace();
        }
    }

    /**
     * For example, getEntry(3, 1) reads indexes[1][3] = 7 and returns the eighth table; columns 5
     * through 12 give 1 or 5, and a row above 1 or a column above 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Frame getEntry(int column, int row) {
        return (Frame)tables.elementAt(indexes[row][column]);
    }

    public static void clears() {
        // After this call, getEntry throws NullPointerException until cinitclone runs again.
        MapData.indexes = null;
    }
}
