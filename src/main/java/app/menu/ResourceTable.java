/*
 * Reads a packed binary blob into tile records, groups of cells, a byte lookup list and eight raw
 * sections, then lets callers pick a section by a two-dimensional index. Parsing happens once, in
 * the constructor. The static initializer builds indexMap, which maps an (x, y) pair to a position
 * in sections, so the order in which parse appends sections fixes what getSection returns.
 */
package app.menu;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public final class ResourceTable {
    static {
        Static.regClass(280);
        cinitclone();
    }

    Vector groups = new Vector();
    Vector sections = new Vector();
    TileInfo[] records;
    private byte[] lookup;
    String label = "";
    /**
     * Two rows of 13 entries each; every entry is a position in sections from 0 to 7.
     */
    static byte[][] indexMap;

    public static void cinitclone() {
        byte[] n2data = new byte[13];
        n2data[2] = 1;
        n2data[3] = 2;
        n2data[4] = 3;
        n2data[5] = 1;
        n2data[6] = 1;
        n2data[7] = 1;
        n2data[8] = 1;
        n2data[9] = 1;
        n2data[10] = 1;
        n2data[11] = 1;
        n2data[12] = 1;
        indexMap = new byte[][]{
                n2data,
                new byte[]{4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5}
        };
    }

    /**
     * Layout, in order: a count byte and that many records of five bytes each; a short group
     * count, each group being a cell count byte and cells of two shorts and three bytes; a short
     * lookup count with one short per entry; then eight sections, each a length byte followed by
     * its bytes. Any exception is printed and parsing stops, leaving whatever was filled so far.
     */
    private void parse(byte[] data) {
        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
            int count = input.readByte();
            records = new TileInfo[count];
            for (int i = 0; i < count; i++) {
                // each record starts with one byte that is skipped
                input.readUnsignedByte();
                records[i] = new TileInfo(input.readUnsignedByte(), input.readUnsignedByte(), input.readUnsignedByte(), input.readUnsignedByte());
            }
            int groupCount = input.readShort();
            for (int i = 0; i < groupCount; i++) {
                int cellCount = input.readByte();
                Vector aCells = new Vector();
                Vector bCells = new Vector();
                for (int j = 0; j < cellCount; j++) {
                    Cell cell = new Cell(input.readShort(), input.readShort(), input.readByte());
                    cell.variant = input.readByte();
                    cell.layer = input.readByte();
                    // Layer 0 cells go to the first list of the group, and every other layer value
                    // goes to the second.
                    if (cell.layer == 0) {
                        aCells.addElement(cell);
                    } else {
                        bCells.addElement(cell);
                    }
                }
                groups.addElement(new CellGroup(aCells, bCells));
            }
            int lookupCount = input.readShort();
            lookup = new byte[lookupCount];
            for (int i = 0; i < lookupCount; i++) {
                // Only the low eight bits of each short are kept.
                lookup[i] = (byte) input.readShort();
            }
            byte[] s1 = new byte[input.readByte()];
            input.read(s1);
            sections.addElement(new Section(s1));
            byte[] s2 = new byte[input.readByte()];
            input.read(s2);
            sections.addElement(new Section(s2));
            byte[] s3 = new byte[input.readByte()];
            input.read(s3);
            sections.addElement(new Section(s3));
            byte[] s4 = new byte[input.readByte()];
            input.read(s4);
            sections.addElement(new Section(s4));
            byte[] s5 = new byte[input.readByte()];
            input.read(s5);
            sections.addElement(new Section(s5));
            byte[] s6 = new byte[input.readByte()];
            input.read(s6);
            sections.addElement(new Section(s6));
            byte[] s7 = new byte[input.readByte()];
            input.read(s7);
            sections.addElement(new Section(s7));
            byte[] s8 = new byte[input.readByte()];
            input.read(s8);
            sections.addElement(new Section(s8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, getSection(3, 1) reads indexMap[1][3], which is 6, and returns the seventh
     * section.
     */
    public final Section getSection(int x, int y) {
        return (Section) sections.elementAt(indexMap[y][x]);
    }

    public ResourceTable(byte[] data) {
        parse(data);
    }

    /**
     * After this, getSection throws a NullPointerException.
     */
    public static void clears() {
        indexMap = null;
    }
}
