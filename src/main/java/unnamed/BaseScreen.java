package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public  abstract class BaseScreen{
   public MenuItem leftItem;
   public MenuItem rightItem;
   public MenuItem centerItem;
   public static Image banner;
   boolean pendingToggle = false;
   private static String[] labels;

   static {
      Static.regClass(21);
      cinitclone();
   }

   public void paint(Graphics graphics) {
      GameCanvas.resetClip(graphics);
      if (this.leftItem != null) {
         Fonts.fonts[0].drawString(graphics, this.leftItem.label, 5, GameCanvas.screenHeight - BaseScreen2.lineHeight, 0);
      }

      if (this.rightItem != null) {
         Fonts.fonts[0].drawString(graphics, this.rightItem.label, GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen2.lineHeight, 2);
      }

      if (this.centerItem != null) {
         Fonts.fonts[0].drawString(graphics, this.centerItem.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - BaseScreen2.lineHeight, 1);
      }

      if (ChatPanel.dirty > 0) {
         graphics.drawImage(GameResources.highlightImage, GameCanvas.screenWidth - 7, 7, 3);
      }

      if (GameSession.buffList.size() <= 0 && banner != null) {
         graphics.drawImage(banner, GameCanvas.centerX, 0, 17);
      }

      if (GameCanvas.currentScreen == GameCanvas.world) {
         int y = GameSession.logoImage.getHeight()-9 + 12;
         String[] labels = BaseScreen.labels;
         Fonts.fonts[0].drawString(graphics, labels[0], 37, y, 0);
         y += 12;
         Fonts.fonts[0].drawString(graphics, labels[1], 37, y, 0);
         if (SettingsMenu.selections[0]) {
            y += 12;
            Fonts.fonts[0].drawString(graphics, labels[9] + GameCanvas.formatNumber(GameCanvas.world.player.gold), 37, y, 0);
         }

         if (SettingsMenu.selections[1]) {
            y += 12;
            String text = labels[10] + GameCanvas.formatNumber(GameCanvas.world.player.x) + labels[8] + GameCanvas.formatNumber(GameCanvas.world.player.y) + labels[3];
            Fonts.fonts[0].drawString(graphics, text, 37, y, 0);
         }

         if (SettingsMenu.selections[2]) {
            y += 12;
            Fonts.fonts[0].drawString(graphics, labels[4] + GameCanvas.formatNumber((long)GameCanvas.world.player.points), 37, y, 0);
         }

         if (SettingsMenu.selections[3]) {
            y += 12;
            Fonts.fonts[0].drawString(graphics, labels[2] + GameCanvas.formatNumber(GameData.findLevelReward()), 37, y, 0);
         }
      }

   }

   public void handleInput() {
      if (GameCanvas.pointerReleased) {
         if (banner != null && GameCanvas.isPointerIn(GameCanvas.centerX - 40, 0, 80, 20)) {
            if (GameCanvas.currentScreen != GameCanvas.world) {
               if (!GameCanvas.fullScreen) {
                  if (TextField2.letterTyped) {
                     pendingToggle = true;
                     TextField2.letterTyped = false;
                  }
               } else if (pendingToggle) {
                  TextField2.letterTyped = true;
               }

               GameCanvas.fullScreen = !GameCanvas.fullScreen;
               GameCanvas.instance.sizeChanged(0, 0);
               GameCanvas.pointerReleased = false;
            } else {
               if (!GameCanvas.fullScreen) {
                  Vector items = new Vector();
                  String[] labels = BaseScreen.labels;
                  items.addElement(new MenuItem(labels[5], new BannerMenuAction(this)));
                  items.addElement(new MenuItem(labels[7], new KeySequenceScreen()));
                  items.addElement(new MenuItem(labels[6], new BannerMenuHandler(this)));
                  GameCanvas.popupMenu.setItems(items, 3);
               } else {
                  if (pendingToggle) {
                     TextField2.letterTyped = true;
                  }

                  GameCanvas.fullScreen = !GameCanvas.fullScreen;
                  GameCanvas.instance.sizeChanged(0, 0);
                  GameCanvas.pointerReleased = false;
               }
            }
         }

         if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) <= 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) <= 10) {
            switch(GameCanvas.getSoftKeyAt()) {
            case 0:
               if (this.leftItem != null && this.leftItem.action != null) {
                  this.leftItem.action.execute();
                  GameCanvas.pointerReleased = false;
               }
               break;
            case 1:
               if (this.rightItem != null && this.rightItem.action != null) {
                  GameCanvas.resetKeys();
                  this.rightItem.action.execute();
                  GameCanvas.pointerReleased = false;
               }
               break;
            case 2:
               if (this.centerItem != null && this.centerItem.action != null) {
                  this.centerItem.action.execute();
                  GameCanvas.pointerReleased = false;
               }
            }
         }
      }

         GameData.checkPendingAction();
         if ( GameCanvas.keyPressed[5]) {
            if (this.rightItem != null && this.rightItem.action != null) {
               this.rightItem.action.execute();
               GameCanvas.keyPressed[5] = false;
            }
         } else if ( GameCanvas.keyPressed[12]) {
            if (this.leftItem != null && this.leftItem.action != null) {
               this.leftItem.action.execute();
               GameCanvas.keyPressed[12] = false;
            }
         } else if ( GameCanvas.touchMode) {
            if ( GameCanvas.keyReleased[13]) {
               if (this.centerItem != null && this.centerItem.action != null) {
                  this.centerItem.action.execute();
                  GameCanvas.keyReleased[13] = false;
               }
            }
         } else if ( GameCanvas.keyPressed[13] && this.centerItem != null && this.centerItem.action != null) {
            this.centerItem.action.execute();
            GameCanvas.keyPressed[13] = false;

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
