package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public  abstract class BaseScreen{
   public Button leftItem;
   public Button rightItem;
   public Button centerItem;
   public static Image banner;
   boolean pendingToggle = false;
   private static String[] labels;

   static {
      Static.regClass(21);
      cinitclone();
   }

   public void paint(Graphics graphics) {
      MainCanvas.resetGraphics(graphics);
      if (this.leftItem != null) {
         Fonts.defaultFont.drawString(graphics, this.leftItem.label, 5, MainCanvas.screenHeight - BaseScreen2.lineHeight, 0);
      }

      if (this.rightItem != null) {
         Fonts.defaultFont.drawString(graphics, this.rightItem.label, MainCanvas.halfWidth, MainCanvas.screenHeight - BaseScreen2.lineHeight, 2);
      }

      if (this.centerItem != null) {
         Fonts.defaultFont.drawString(graphics, this.centerItem.label, MainCanvas.screenWidth - 5, MainCanvas.screenHeight - BaseScreen2.lineHeight, 1);
      }

      if (ChatPanel.dirty > 0) {
         graphics.drawImage(GameAssets.keyImage, MainCanvas.screenWidth - 7, 7, 3);
      }

      if (GameWorld.messages.size() <= 0 && banner != null) {
         graphics.drawImage(banner, MainCanvas.halfWidth, 0, 17);
      }

      if (MainCanvas.currentScreen == MainCanvas.gameScreen) {
         int y = GameWorld.headerImage.getHeight()-9 + 12;
         String[] labels = BaseScreen.labels;
         Fonts.defaultFont.drawString(graphics, labels[0], 37, y, 0);
         y += 12;
         Fonts.defaultFont.drawString(graphics, labels[1], 37, y, 0);
         if (SettingsMenu.selections[0]) {
            y += 12;
            Fonts.defaultFont.drawString(graphics, labels[9] + MainCanvas.formatNumber(MainCanvas.gameScreen.player.totalAmount), 37, y, 0);
         }

         if (SettingsMenu.selections[1]) {
            y += 12;
            String text = labels[10] + MainCanvas.formatNumber(MainCanvas.gameScreen.player.progress) + labels[8] + MainCanvas.formatNumber(MainCanvas.gameScreen.player.progressMax) + labels[3];
            Fonts.defaultFont.drawString(graphics, text, 37, y, 0);
         }

         if (SettingsMenu.selections[2]) {
            y += 12;
            Fonts.defaultFont.drawString(graphics, labels[4] + MainCanvas.formatNumber((long)MainCanvas.gameScreen.player.points), 37, y, 0);
         }

         if (SettingsMenu.selections[3]) {
            y += 12;
            Fonts.defaultFont.drawString(graphics, labels[2] + MainCanvas.formatNumber(ResourceTable.getTotal()), 37, y, 0);
         }
      }

   }

   public void handleInput() {
      if (MainCanvas.pointerReleased) {
         if (banner != null && MainCanvas.isPointerIn(MainCanvas.halfWidth - 40, 0, 80, 20)) {
            if (MainCanvas.currentScreen != MainCanvas.gameScreen) {
               if (!MainCanvas.fullScreen) {
                  if (Frame.inputActive) {
                     pendingToggle = true;
                     Frame.inputActive = false;
                  }
               } else if (pendingToggle) {
                  Frame.inputActive = true;
               }

               MainCanvas.fullScreen = !MainCanvas.fullScreen;
               MainCanvas.instance.sizeChanged(0, 0);
               MainCanvas.pointerReleased = false;
            } else {
               if (!MainCanvas.fullScreen) {
                  Vector items = new Vector();
                  String[] labels = BaseScreen.labels;
                  items.addElement(new Button(labels[5], new BannerMenuAction(this)));
                  items.addElement(new Button(labels[7], new BannerMenuCommand()));
                  items.addElement(new Button(labels[6], new BannerMenuHandler(this)));
                  MainCanvas.menu.setItems(items, 3);
               } else {
                  if (pendingToggle) {
                     Frame.inputActive = true;
                  }

                  MainCanvas.fullScreen = !MainCanvas.fullScreen;
                  MainCanvas.instance.sizeChanged(0, 0);
                  MainCanvas.pointerReleased = false;
               }
            }
         }

         if (Math.abs(MainCanvas.pressY - MainCanvas.pointerY) <= 10 && Math.abs(MainCanvas.pressX - MainCanvas.pointerX) <= 10) {
            switch(MainCanvas.getSoftKeyAt()) {
            case 0:
               if (this.leftItem != null && this.leftItem.action != null) {
                  this.leftItem.action.execute();
                  MainCanvas.pointerReleased = false;
               }
               break;
            case 1:
               if (this.rightItem != null && this.rightItem.action != null) {
                  MainCanvas.clearInput();
                  this.rightItem.action.execute();
                  MainCanvas.pointerReleased = false;
               }
               break;
            case 2:
               if (this.centerItem != null && this.centerItem.action != null) {
                  this.centerItem.action.execute();
                  MainCanvas.pointerReleased = false;
               }
            }
         }
      }

         ResourceTable.update();
         if ( MainCanvas.keyPressed[5]) {
            if (this.rightItem != null && this.rightItem.action != null) {
               this.rightItem.action.execute();
               MainCanvas.keyPressed[5] = false;
            }
         } else if ( MainCanvas.keyPressed[12]) {
            if (this.leftItem != null && this.leftItem.action != null) {
               this.leftItem.action.execute();
               MainCanvas.keyPressed[12] = false;
            }
         } else if ( MainCanvas.touchScreen) {
            if ( MainCanvas.keyReleased[13]) {
               if (this.centerItem != null && this.centerItem.action != null) {
                  this.centerItem.action.execute();
                  MainCanvas.keyReleased[13] = false;
               }
            }
         } else if ( MainCanvas.keyPressed[13] && this.centerItem != null && this.centerItem.action != null) {
            this.centerItem.action.execute();
            MainCanvas.keyPressed[13] = false;

         }
   }

   // Decodes the label table from two packed segments, each entry prefixed by its length.
   public static void cinitclone() {
      String[] decoded = new String[11];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunkLength = '\f';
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
                  chunkLength = '\u0004';
                  pos = -1;
                  break;
            }
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
      labels = decoded;
   }

   private static char[] toXorChars(String str){
      char[] chars = str.toCharArray();
      if(chars.length<2){
         chars[0]^=0x24;
      }
      return chars;
   }

   private static String decodeXor(char[]c){
      int count = c.length;
      for(int i = 0;i<count;i++){
         char cc =  c[i];
         int key;
         switch(i%7){
            case 0: key=31;
            break;
            case 1: key=18;
            break;
            case 2: key=4;
            break;
            case 3: key=42;
            break;
            case 4: key=91;
            break;
            case 5: key=77;
            break;
            default:key=36;
            break;
         }
         cc^=key;
         c[i]=cc;
      }
      String string = new String(c);
      return string.intern();
   }


   public static void clears() {
      banner = null;
      labels = null;
   }
}
