/*
 * Parses one binary map resource into rectangles, layered frame sequences, a byte index table and
 * eight frames, then serves tiles by mapping a tile number and a set through the static tileIndex
 * table to one of those frames. The constructor does all parsing at once. clears drops the static
 * table, and cinitclone builds it again.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public final class MapLoader {
   FrameRect[] rects;
   Vector sequences = new Vector();
   Vector frames = new Vector();
   private byte[] indexTable;
   String name = "";
   /**
    * Row 0 points tile numbers at frames 0 to 3 and row 1 at frames 4 to 7, so each set picks from
    * its own group of the eight loaded frames.
    */
   static byte[][] tileIndex;

   static {
      Static.regClass(301);
      cinitclone();
   }

   /**
    * Entries of row 0 that are not set here stay 0, so tiles 0 and 1 of set 0 both use frame 0.
    */
   public static void cinitclone() {
      byte[][] tables = new byte[2][];
      byte[] first = new byte[13];
      first[2] = 1;
      first[3] = 2;
      first[4] = 3;
      first[5] = 1;
      first[6] = 1;
      first[7] = 1;
      first[8] = 1;
      first[9] = 1;
      first[10] = 1;
      first[11] = 1;
      first[12] = 1;
      tables[0] = first;
      tables[1] = new byte[]{4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5};
      tileIndex = tables;
   }

   public MapLoader(byte[] data) {
      this.load(data);
   }

   /**
    * Sections are read in a fixed order: rectangles, sequences, index table, then eight frames.
    * Any failure is caught and printed, such as a negative count from a signed byte or a stream
    * that ends early, and the fields stay filled only up to that point.
    */
   private void load(byte[] data) {
      try {
         DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
         byte rectCount = stream.readByte();
         this.rects = new FrameRect[rectCount];

         for(int i = 0; i < rectCount; ++i) {
            // leading byte of each rectangle is skipped
            stream.readUnsignedByte();
            this.rects[i] = new FrameRect(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
         }

         short sequenceCount = stream.readShort();

         for(int i = 0; i < sequenceCount; ++i) {
            byte partCount = stream.readByte();
            Vector lowerParts = new Vector();
            Vector upperParts = new Vector();

            for(int j = 0; j < partCount; ++j) {
               FramePart part = new FramePart(stream.readShort(), stream.readShort(), stream.readByte());
               part.paletteIndex = stream.readByte();
               part.layer = stream.readByte();
               // Layer 0 goes to the lower list and any other value to the upper list, each
               // keeping file order.
               if(part.layer == 0) {
                  lowerParts.addElement(part);
               } else {
                  upperParts.addElement(part);
               }
            }

            this.sequences.addElement(new FrameSequence(lowerParts, upperParts));
         }

         short indexCount = stream.readShort();
         this.indexTable = new byte[indexCount];

         for(int i = 0; i < indexCount; ++i) {
            // Only the low byte of each short is kept, so 300 becomes 44.
            this.indexTable[i] = (byte)stream.readShort();
         }

         // Each frame is a signed length byte followed by that many bytes. Adding them in file
         // order fixes the indices 0 to 7 that tileIndex refers to.
         byte[] frameData1 = new byte[stream.readByte()];
         stream.read(frameData1);
         Frame frame1 = new Frame(frameData1);
         this.frames.addElement(frame1);
         byte[] frameData2 = new byte[stream.readByte()];
         stream.read(frameData2);
         Frame frame2 = new Frame(frameData2);
         this.frames.addElement(frame2);
         byte[] frameData3 = new byte[stream.readByte()];
         stream.read(frameData3);
         Frame frame3 = new Frame(frameData3);
         this.frames.addElement(frame3);
         byte[] frameData4 = new byte[stream.readByte()];
         stream.read(frameData4);
         Frame frame4 = new Frame(frameData4);
         this.frames.addElement(frame4);
         byte[] frameData5 = new byte[stream.readByte()];
         stream.read(frameData5);
         Frame frame5 = new Frame(frameData5);
         this.frames.addElement(frame5);
         byte[] frameData6 = new byte[stream.readByte()];
         stream.read(frameData6);
         Frame frame6 = new Frame(frameData6);
         this.frames.addElement(frame6);
         byte[] frameData7 = new byte[stream.readByte()];
         stream.read(frameData7);
         Frame frame7 = new Frame(frameData7);
         this.frames.addElement(frame7);
         byte[] frameData8 = new byte[stream.readByte()];
         stream.read(frameData8);
         Frame frame8 = new Frame(frameData8);
         this.frames.addElement(frame8);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * For example, index 3 gives frame 2 in set 0 and frame 6 in set 1. set must be 0 or 1 and
    * index 0 to 12.
    */
   public final Frame getTile(int index, int set) {
      return (Frame)this.frames.elementAt(tileIndex[set][index]);
   }

   public static void clears() {
      tileIndex = null;
   }
}
