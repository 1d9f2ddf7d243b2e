package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public final class MapData {
    Tile[] tiles;
    private byte[] data;
    String label = "";
    Vector blocks = new Vector(); 
    Vector tables = new Vector();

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
            byte tileCount = in.readByte();
            this.tiles = new Tile[tileCount];

            int count;
            for(int i = 0; i < tileCount; ++i) {
                // the first byte of each tile record is skipped
                in.readUnsignedByte();
                this.tiles[i] =
                        new Tile(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
            }

            count = in.readShort();

            for(int i = 0; i < count; ++i) {
                Bundle block;
                byte triggerCount = in.readByte();
                Vector firstGroup = new Vector();
                Vector otherGroups = new Vector();

                for(int j = 0; j < triggerCount; ++j) {
                    Trigger trigger = new Trigger(in.readShort(), in.readShort(), in.readByte());

                    trigger.variant = in.readByte();
                    trigger.group = in.readByte();
                    if(trigger.group == 0)
                        firstGroup.addElement(trigger);
                    else
                        otherGroups.addElement(trigger);
                }

                block = new Bundle(firstGroup, otherGroups);
                blocks.addElement(block);
            }

            count = in.readShort();
            data = new byte[count];

            for(int i = 0; i < count; ++i) {
                data[i] = (byte)in.readShort();
            }

            byte[] buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table0 = new Table(buffer);
            tables.addElement(table0);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table1 = new Table(buffer);
            tables.addElement(table1);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table2 = new Table(buffer);
            tables.addElement(table2);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table3 = new Table(buffer);
            tables.addElement(table3);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table4 = new Table(buffer);
            tables.addElement(table4);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table5 = new Table(buffer);
            tables.addElement(table5);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table6 = new Table(buffer);
            tables.addElement(table6);

            buffer = new byte[in.readByte()];
            in.read(buffer);
            Table table7 = new Table(buffer);
            tables.addElement(table7);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Table getEntry(int column, int row) {
        return (Table)tables.elementAt(indexes[row][column]);
    }

    public static void clears() {
        MapData.indexes = null;
    }
}
