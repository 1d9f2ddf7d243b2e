/*
 * Parses a binary sprite description and draws its part sequences. The constructor reads, in a
 * fixed order, the part rectangles, then the sequences of placed parts, then an index table, then
 * exactly four length-prefixed frames. drawSequence looks up a sequence and draws each of its
 * parts as a region of the caller's image. getFrame maps an index through the static frameIndex
 * table to one of the four frames. Any parse error is printed and stops parsing, leaving only the
 * parts read so far.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet3 {
   private Vector sequences = new Vector();
   Vector frames = new Vector();
   /**
    * Rectangles within the image, one per part; FramePart.rectIndex selects among them.
    */
   private FrameRect[] parts;
   public byte[] indices;
   /**
    * Shared by every sheet: holds nine entries, each between 0 and 3, so getFrame accepts indices
    * 0 to 8 and always picks one of the four frames the constructor adds.
    */
   static byte[] frameIndex;

   public SpriteSheet3(byte[] data) {
      try {
         DataInputStream input;
         // The count is a signed byte, so a stored value above 127 reads as negative and makes the
         // array allocation throw, which ends parsing.
         byte partCount = (input = new DataInputStream(new ByteArrayInputStream(data))).readByte();
         this.parts = new FrameRect[partCount];

         for(int i = 0; i < partCount; ++i) {
            FrameRect[] rects = this.parts;
            // Each part record begins with one byte that is read and discarded before the four
            // rectangle bytes.
            input.readUnsignedByte();
            rects[i] = new FrameRect(input.readUnsignedByte(), input.readUnsignedByte(), input.readUnsignedByte(), input.readUnsignedByte());
         }

         short sequenceCount = input.readShort();

         for(int i = 0; i < sequenceCount; ++i) {
            byte framePartCount = input.readByte();
            Vector frameParts = new Vector();

            for(int j = 0; j < framePartCount; ++j) {
               // Each placed part is stored as two shorts and a byte; drawSequence uses them as x,
               // y and rectIndex.
               frameParts.addElement(new FramePart(input.readShort(), input.readShort(), input.readByte()));
            }

            this.sequences.addElement(new FrameSequence(frameParts));
         }

         short indexCount = input.readShort();
         this.indices = new byte[indexCount];

         for(int i = 0; i < indexCount; ++i) {
            // Each entry is stored as a short but kept as a byte, so only the low 8 bits remain;
            // for example, 300 becomes 44.
            this.indices[i] = (byte)input.readShort();
         }

         // Two header bytes come before the frames and are skipped.
         input.readByte();
         input.readByte();
         // The frame length is a signed byte, so frames are limited to 127 bytes; a larger value
         // reads as negative and throws.
         byte[] frameData = new byte[input.readByte()];
         input.read(frameData);
         Frame frame = new Frame(frameData);
         this.frames.addElement(frame);
         frameData = new byte[input.readByte()];
         input.read(frameData);
         frame = new Frame(frameData);
         this.frames.addElement(frame);
         frameData = new byte[input.readByte()];
         input.read(frameData);
         frame = new Frame(frameData);
         this.frames.addElement(frame);
         frameData = new byte[input.readByte()];
         input.read(frameData);
         frame = new Frame(frameData);
         this.frames.addElement(frame);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final Frame getFrame(int index) {
      // Throws if frames holds fewer elements than the mapped index, for example when parsing
      // stopped before all four frames were added.
      return (Frame)this.frames.elementAt(frameIndex[index]);
   }

   public final void drawSequence(Graphics graphics, int sequenceIndex, int x, int y, int transform, Image image) {
      // With no image, the method returns without touching the sequence list, so even an invalid
      // sequenceIndex does not throw.
      if (image == null) {
         return;
      }

      FrameSequence sequence = (FrameSequence)this.sequences.elementAt(sequenceIndex);

      try {
         for(int i = 0; i < sequence.frameParts.size(); ++i) {
            FramePart part = (FramePart)sequence.frameParts.elementAt(i);
            FrameRect rect = this.parts[part.rectIndex];
            int offsetX = part.x;
            // Transform 2 is the MIDP mirror transform. For example, part.x 5 with width 10
            // becomes -15, so the mirrored part covers -15 to -5.
            if (transform == 2) {
               // mirrored: flip the horizontal offset around the origin
               offsetX = -offsetX - rect.width;
            }

            // Anchor 0 is treated as top-left, so each part's top-left corner lands at the shifted
            // offset from (x, y).
            graphics.drawRegion(image, rect.x, rect.y, rect.width, rect.height, transform, x + offsetX, y + part.y, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   static {
      Static.regClass(131);
      cinitclone();
   }

   public static void cinitclone() {
      byte[] table = new byte[9];
      table[2] = 1;
      table[3] = 2;
      table[4] = 3;
      table[5] = 1;
      table[6] = 1;
      table[7] = 1;
      table[8] = 1;
      frameIndex = table;
   }

   public static void clears() {
      frameIndex = null;
   }

   /** How many part sequences the sprite has (1, or 2 with a front layer). */
   public final int sequenceCount() {
      return this.sequences.size();
   }
}
