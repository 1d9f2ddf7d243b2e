/*
 * Decodes one byte array into map headers, layers of cells, an index table and eight resources,
 * read in that order through a DataInputStream. The constructor does all the parsing. getResource
 * then maps a level and slot through a static two-row table onto one of the stored resources. A
 * read failure is printed, and fields not yet reached keep their defaults.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

// Reads packed map data: headers, cell layers, an index table and eight resources

public final class PackedDataReader {
    
    /**
     * Two rows of 13 entries, each one a position in resources. Row 0 holds positions 0 to 3 and
     * row 1 holds positions 4 to 7, so the level chooses which half is used.
     */
    static byte[][] lookupTable;
    
    // Array of map headers
    MapHeader[] headers;
    
    // Vector of map layers
    Vector elements = new Vector();
    
    // Vector of MapResource objects
    Vector resources = new Vector();
    
    // Index table read from the data
    private byte[] indices;

    String text = "";

    static {
        Static.regClass(280);
        cinitclone();
    }
    
    public static void cinitclone(){
        // Resource lookup table, indexed by [level][index]
        lookupTable = new byte[2][];
        
        // Unset slots stay 0, so slots 0 and 1 of level 0 reach the first resource. Slots 5 to 12
        // share position 1.
        byte[] l0 = new byte[13];
        l0[2] = 1;
        l0[3] = 2;
        l0[4] = 3;
        l0[5] = 1;
        l0[6] = 1;
        l0[7] = 1;
        l0[8] = 1;
        l0[9] = 1;
        l0[10] = 1;
        l0[11] = 1;  
        l0[12] = 1; 
        lookupTable[0] = l0;

        // Level 1 follows the same pattern shifted by four: slots 0 and 1 give 4, slot 3 gives 6,
        // and slots 5 to 12 give 5.
        byte[] l1 = new byte[13];
        l1[0] = 4;
        l1[1] = 4;
        l1[2] = 5;
        l1[3] = 6;
        l1[4] = 7;
        l1[5] = 5;
        l1[6] = 5;
        l1[7] = 5;
        l1[8] = 5;
        l1[9] = 5;
        l1[10] = 5;
        l1[11] = 5;
        l1[12] = 5;
        lookupTable[1] = l1;
    }


    public PackedDataReader(byte[] data) {
        readData(data);
    }
    
    private void readData(byte[] data) {
        try {
            DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
            
            // Read the headers
            byte size = din.readByte();
            // The header count is a signed byte, and each header entry takes five bytes in the
            // stream.
            headers = new MapHeader[size];
            for (int i = 0 ; i < size ; i++) {
                // the first byte of each header entry is skipped
                din.readUnsignedByte();
                // Four unsigned bytes, each from 0 to 255, passed in stream order.
                headers[i] = new MapHeader(din.readUnsignedByte(), din.readUnsignedByte(),din.readUnsignedByte(), din.readUnsignedByte());
            }
            
            // Read the layers
            short layerCount = din.readShort();            
            // Each layer is a signed-byte cell count followed by seven bytes per cell: two shorts,
            // then a byte, a flags byte and a layer byte.
            for (int i = 0; i < layerCount; i++) {
                byte cellCount = din.readByte();
                Vector l0 = new Vector();
                Vector l1 = new Vector();
                for(int j = 0; j < cellCount; j++){
                    MapCell c = new MapCell(din.readShort(), din.readShort(), din.readByte());
                    c.flags = din.readByte();
                    c.layer = din.readByte();
                    // Cells with layer byte 0 go to the first vector and every other value goes to
                    // the second. Read order is kept within each vector.
                    if(c.layer == 0){
                        l0.addElement(c);
                    } else {
                        l1.addElement(c);
                    }
                }
                // Layers are appended, so a position in elements matches the layer's order in the
                // data.
                elements.addElement(new MapLayer(l0,l1));
            }         
            
            // Read all the indices
            short indicesCount = din.readShort();
            // Each index is stored as a two-byte short but only its low byte is kept. For example,
            // a stored 300 becomes 44.
            indices = new byte[indicesCount];
            for (int i = 0; i < indicesCount; ++i) {
                indices[i] = (byte) din.readShort();
            }
            
            // Read the resources
            byte[] image0Data = new byte[din.readByte()];
            din.read(image0Data);
            MapResource r0 = new MapResource(image0Data);
            resources.addElement(r0);
            
            byte[] image1Data = new byte[din.readByte()];
            din.read(image1Data);
            MapResource r1 = new MapResource(image1Data);
            resources.addElement(r1);
            
            byte[] image2Data = new byte[din.readByte()];
            din.read(image2Data);
            MapResource r2 = new MapResource(image2Data);
            resources.addElement(r2);
            
            byte[] image3Data = new byte[din.readByte()];
            din.read(image3Data);
            MapResource r3 = new MapResource(image3Data);
            resources.addElement(r3);
            
            byte[] image4Data = new byte[din.readByte()];
            din.read(image4Data);
            MapResource r4 = new MapResource(image4Data);
            resources.addElement(r4);
            
            byte[] image5Data = new byte[din.readByte()];
            din.read(image5Data);
            MapResource r5 = new MapResource(image5Data);
            resources.addElement(r5);
            
            byte[] image6Data = new byte[din.readByte()];
            din.read(image6Data);
            MapResource r6 = new MapResource(image6Data);
            resources.addElement(r6);
            
            byte[] image7Data = new byte[din.readByte()];
            din.read(image7Data);
            MapResource r7 = new MapResource(image7Data);
            resources.addElement(r7);
        } catch(Exception e) {
            // No exception reaches the caller, so a failure partway through leaves the object
            // partly filled.
            e.printStackTrace();
        }
    }
    
    /**
     * Example: level 1 and index 3 give lookupTable[1][3] = 6, which is the seventh resource. A
     * level outside 0 to 1 or an index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public final MapResource getResource(int index, int level){
        index = (int)lookupTable[level][index];

        return (MapResource)resources.elementAt(index);
    }
    
    /**
     * After this, getResource throws NullPointerException until cinitclone runs again.
     */
    public static void clears(){
        lookupTable = null;
    }

}
