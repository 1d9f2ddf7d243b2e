/*
 * Shows a settings form with one single-choice group and one checkbox group, and saves and loads
 * the on/off flags the checkboxes start from. show reads the static labels table and
 * selectedFlags, and hands both groups to the command listener, which handles the OK and cancel
 * commands. saveSettings and loadSettings share one record layout: a long time from GameCanvas,
 * then one boolean per flag. The static block fills labels and sets every flag to true, so it must
 * run before any other method.
 */
package unnamed;

import NorveFen.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class OptionsMenu {
   /**
    * Five flags, all true after cinitclone; the save format writes and reads them in array order.
    */
   public static boolean[] selectedFlags;
   private Form form;
   /**
    * Decoded text table, picked by index for the form title, group titles, options, command labels
    * and storage record names.
    */
   private static String[] labels;

   public final void show() {
      String[] table = labels;
      this.form = new Form(table[0]);
      // Type 1 is Choice.EXCLUSIVE, so exactly one of the three options is chosen; index 1 is
      // preselected each time the form is shown.
      ChoiceGroup group1 = new ChoiceGroup(table[11], 1);
      group1.append(table[3], null);
      group1.append(table[8], null);
      group1.append(table[13], null);
      group1.setSelectedIndex(1, true);
      // Type 2 is Choice.MULTIPLE, so its checkboxes start from selectedFlags.
      ChoiceGroup group2 = new ChoiceGroup(table[4], 2);
      group2.append(table[2], null);
      group2.append(table[1], null);
      group2.append(table[7], null);
      group2.append(table[10], null);
      group2.setSelectedFlags(selectedFlags);
      this.form.append(group1);
      this.form.append(group2);
      // Command types 4 and 3 are OK and CANCEL, both with priority 1.
      this.form.addCommand(new Command(table[12], 4, 1));
      this.form.addCommand(new Command(table[5], 3, 1));
      this.form.setCommandListener(new OptionsCommandListener(group1, group2));
      // The form replaces whatever the MIDlet's display was showing.
      Display.getDisplay(GameMidlet.instance).setCurrent(this.form);
   }

   public static void saveSettings() {
      try {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(bos);
         // Record layout: an eight-byte time, then selectedFlags.length booleans, which
         // loadSettings reads back in the same order.
         dos.writeLong(GameCanvas.settingsTime);

         for(int i = 0; i < selectedFlags.length; ++i) {
            dos.writeBoolean(selectedFlags[i]);
         }

         // The bytes can be taken before the streams close, because DataOutputStream writes
         // straight through to the byte array stream.
         SaveStorage.save(labels[9], bos.toByteArray());
         dos.flush();
         dos.close();
         bos.flush();
         bos.close();
      } catch (IOException ex) {
      }

   }

   public static void loadSettings() {
      // When no record exists, the time and flags keep their current values.
      byte[] data = SaveStorage.load(labels[6]);
      if(data != null) {
         try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            GameCanvas.settingsTime = dis.readLong();

            // If the record is too short, readBoolean throws EOFException, which is caught below;
            // the flags read so far stay overwritten and the rest are left as they were.
            for(int i = 0; i < selectedFlags.length; ++i) {
               selectedFlags[i] = dis.readBoolean();
            }

            dis.close();
            bis.close();
         } catch (IOException ex) {
            ex.printStackTrace();
         }
      }

   }

   // decodes the packed string table, each chunk prefixed by its length
   public static void cinitclone() {
      String[] decoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first chunk has no length prefix, so its length comes from this value, and pos starts
      // at -1 so the ++pos lands on index 0. With 11, the first chunk is chars 0 to 10, char 11
      // holds the next length, and that chunk's text starts at 12.
      char chunkLength = 11;
      int pos = -1;
      for(int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
      outer:
      while(packedLength > 0) {
         ++pos;
         String chunk = packed.substring(pos, pos + chunkLength);
         // Stage -1 means the first packed string is being read. When it runs out, the default
         // branch switches to the second string with a first length of 3. Stage 0 means the second
         // string, and its end leaves the outer loop.
         int stage = -1;
         while(true) {
            String text = xorDecode(toCharArray(chunk));
            switch(stage) {
               case 0: {
                  decoded[count++] = text;
                  if((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  break outer;
               }
               default: {
                  decoded[count++] = text;
                  if((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = 3;
                  pos = -1;
                  break;
               }
            }

            ++pos;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      // Strings fill decoded in reading order across both packed strings; slots with no string
      // keep their empty default.
      labels = decoded;
      selectedFlags = new boolean[]{true, true, true, true, true};
   }

   private static char[] toCharArray(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         // A string shorter than two chars gets an extra XOR with 63 on its first char.
         chars[0] = (char)(chars[0] ^ 63);
      }

      return chars;
   }

   /**
    * Uses the same seven-key scheme with its own keys: index 10 uses the key for 3, which is 3.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         char key;
         switch(i % 7) {
            case 0: {
               key = 40;
               break;
            }
            case 1: {
               key = 96;
               break;
            }
            case 2: {
               key = 82;
               break;
            }
            case 3: {
               key = 3;
               break;
            }
            case 4: {
               key = 68;
               break;
            }
            case 5: {
               key = 7;
               break;
            }
            default: {
               key = 63;
               break;
            }
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * show, saveSettings and loadSettings all index these arrays, so cinitclone must run again
    * before any of them is used.
    */
   public static void clears() {
      selectedFlags = null;
      labels = null;
   }

   static {
      // Passes this class's number, 36, to Static.regClass, then builds the tables.
      Static.regClass(36);
      cinitclone();
   }
}
