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

public final class SettingsMenu {
   public static boolean[] selections;
   private Form form;
   private static String[] labels;

   static {
      Static.regClass(20);
      cinitclone();
   }

   public final void show() {
      String[] labels = SettingsMenu.labels;
      this.form = new Form(labels[11]);
      ChoiceGroup modeGroup;
      (modeGroup = new ChoiceGroup(labels[2], 1)).append(labels[13], null);
      modeGroup.append(labels[3], null);
      modeGroup.append(labels[5], null);
      modeGroup.setSelectedIndex(1, true);
      ChoiceGroup optionGroup;
      (optionGroup = new ChoiceGroup(labels[0], 2)).append(labels[12], null);
      optionGroup.append(labels[10], null);
      optionGroup.append(labels[7], null);
      optionGroup.append(labels[1], null);
      optionGroup.setSelectedFlags(selections);
      this.form.append(modeGroup);
      this.form.append(optionGroup);
      this.form.addCommand(new Command(labels[4], 4, 1));
      this.form.addCommand(new Command(labels[8], 3, 1));
      this.form.setCommandListener(new SettingsCommandListener(modeGroup, optionGroup));
      Display.getDisplay(GameMidlet.instance).setCurrent(this.form);
   }

   public static void saveSettings() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out;
         (out = new DataOutputStream(bytes)).writeLong(GameCanvas.settingsTime);

         for (int i = 0; i < selections.length; ++i) {
            out.writeBoolean(selections[i]);
         }

         SaveStorage.save(labels[9] + 9, bytes.toByteArray());
         out.flush();
         out.close();
         bytes.flush();
         bytes.close();
      } catch (Exception e) {
      }
   }

   public static void loadSettings() {
      byte[] data;
      // the store saveSettings writes: its hidden name plus the suffix 9 that keeps it apart
      if ((data = SaveStorage.load(labels[6] + 9)) != null) {
         try {
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream in;
            GameCanvas.settingsTime = (in = new DataInputStream(bytes)).readLong();

            for (int i = 0; i < selections.length; ++i) {
               selections[i] = in.readBoolean();
            }

            in.close();
            bytes.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

   }

   // Decodes the label table from two packed segments, each entry prefixed by its length.
   public static void cinitclone() {
      String[] decoded = new String[14];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunkLength = '\u0012';
      int pos = -1;
      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = "";
      }
      outer: while (length > 0) {
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String value = decodeXor(toXorChars(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < length) {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < length) {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  length = "".length();
                  chunkLength = '\u0002';
                  pos = -1;
                  break;
            }
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
      labels = decoded;
      selections = new boolean[]{ true, true, true, true, true };
   }

   private static char[] toXorChars(String str){
      char[] chars = str.toCharArray();
      if(chars.length<2){
         chars[0]^=0x1e;
      }
      return chars;
   }

   private static String decodeXor(char[]c){
      int count = c.length;
      for(int i = 0;i<count;i++){
         char cc =  c[i];
         int key;
         switch(i%7){
            case 0: key=18;
            break;
            case 1: key=10;
            break;
            case 2: key=56;
            break;
            case 3: key=125;
            break;
            case 4: key=113;
            break;
            case 5: key=44;
            break;
            default:key=30;
            break;
         }
         cc^=key;
         c[i]=cc;
      }
      String string = new String(c);
      return string.intern();
   }

   public static void clears() {
      selections = null;
      labels = null;
   }
}
