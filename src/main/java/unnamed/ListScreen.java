package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListScreen extends BaseScreen {
   public boolean visible;
   public Vector items;
   public int selected;
   private int listX;
   int listY;
   private int listWidth;
   private int listHeight;
   int listTop;
   private int savedScroll = 0;
   private boolean dragging;
   private int scrollDelta;
   private int scrollVelocity;
   private int scrollOffset;
   private int scrollPosition = 0;
   private int maxScroll = 0;
   private static String[] labels4;

   static {
      Static.regClass(22);
      cinitclone();
   }

   public ListScreen() {
      String[] labels = labels4;
      this.leftItem = new MenuItem(labels[1], new ListConfirmAction(this));
      this.rightItem = new MenuItem("", this.leftItem.action);
      this.centerItem = new MenuItem(labels[0], new ListCancelAction(this));
   }

   public final void updateSelection() {
      if (this.items != null) {
         this.selected = GameSession.random.nextInt(this.items.size());
         this.scrollOffset = this.selected * BaseScreen2.contentTop - (BaseScreen2.contentTop << 1);
         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
         }
      }

   }

   public final void setItems(Vector items, int position) {
      if (items.size() <= 0) {
         return;
      }

      this.items = items;
      this.listWidth = 0;
      this.listHeight = 0;

      for(int i = 0; i < items.size(); ++i) {
         MenuItem item = (MenuItem)items.elementAt(i);
         int width;
         if ((width = Fonts.fonts[1].stringWidth(item.label)) > this.listWidth) {
            this.listWidth = width;
         }

         this.listHeight += BaseScreen2.contentTop;
      }

      this.listWidth += 10;
      if (this.listWidth < 100) {
         this.listWidth = 100;
      }

      if (this.listHeight > BaseScreen2.contentTop << 2) {
         this.listHeight = BaseScreen2.contentTop << 2;
      }

      this.listHeight += 4;
      this.listY = GameCanvas.screenHeight - 27 - this.listHeight;
      if (position == 0) {
         this.listX = 2;
      } else if (position == 1) {
         this.listX = GameCanvas.screenWidth - this.listWidth - 2;
      } else if (position == 2) {
         this.listX = (GameCanvas.screenWidth >> 1) - (this.listWidth >> 1);
         this.listY = GameCanvas.screenHeight - this.listHeight >> 1;
      } else {
         this.listX = (GameCanvas.screenWidth >> 1) - (this.listWidth >> 1);
      }

      if (GameCanvas.screenHeight < 200) {
         this.listY += 10;
      }

      this.listTop = this.listY;
      this.visible = true;
      this.selected = 0;
      this.maxScroll = (this.items.size() - 4) * BaseScreen2.contentTop;
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      this.selected = 0;
      this.scrollPosition = 0;
      this.scrollOffset = 0;
      if (GameCanvas.touchMode) {
         GameCanvas.resetKeys();
      }

   }

   private void moveSelection(int step) {
      this.selected += step;
      if (this.selected < 0) {
         this.selected = this.items.size() - 1;
      }

      if (this.selected > this.items.size() - 1) {
         this.selected = 0;
      }

      this.scrollOffset = this.selected * BaseScreen2.contentTop - (BaseScreen2.contentTop << 1);
      if (this.scrollOffset < 0) {
         this.scrollOffset = 0;
      }

      if (this.scrollOffset > this.maxScroll) {
         this.scrollOffset = this.maxScroll;
      }

   }

   public final void handleTouch() {
      if (GameCanvas.consumeKey(2)) {
         this.moveSelection(-1);
      } else if (GameCanvas.consumeKey(8)) {
         this.moveSelection(1);
      }

      int row;
      if (GameCanvas.pointerDown && GameCanvas.isPointerIn(this.listX, this.listY, this.listWidth, this.listHeight)) {
         if (!this.dragging) {
            this.savedScroll = this.scrollPosition;
            this.dragging = true;
            this.scrollPosition = this.scrollOffset;
         }

         int top = this.listTop + 2;
         if ((row = (this.scrollOffset + GameCanvas.pointerY - top) / BaseScreen2.contentTop) < 0) {
            row = 0;
         }

         if (row > this.items.size() - 1) {
            row = this.items.size() - 1;
         }

         this.selected = row;
         if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) != 0) {
            this.scrollOffset = this.savedScroll + (GameCanvas.pressY - GameCanvas.pointerY);
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            }

            this.selected = -1;
         }
      }

      if (GameCanvas.pointerReleased) {
         this.dragging = false;
         if (GameCanvas.isPointerIn(this.listX, this.listY, this.listWidth, this.listHeight)) {
            GameCanvas.pointerReleased = false;
            int top = this.listTop + 2;
            if ((row = (this.scrollOffset + GameCanvas.pointerY - top) / BaseScreen2.contentTop) < 0) {
               row = 0;
            }

            if (row > this.items.size() - 1) {
               row = this.items.size() - 1;
            }

            if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) <= 10 && this.scrollPosition == this.scrollOffset) {
               this.selected = row;
               if (this.selected != -1 && this.rightItem != null) {
                  this.rightItem.action.execute();
               }
            }
         }
      }

      super.handleInput();
   }

   public final void paintList(Graphics graphics) {
      GameCanvas.resetClip(graphics);
      // Eases the drawn scroll position towards the target offset.
      if (this.scrollPosition != this.scrollOffset) {
         this.scrollDelta = this.scrollOffset - this.scrollPosition << 2;
         this.scrollVelocity += this.scrollDelta;
         this.scrollPosition += this.scrollVelocity >> 4;
         this.scrollVelocity &= 15;
         if (this.scrollPosition < 0) {
            this.scrollPosition = 0;
         }
      }

      graphics.setColor(11908533);
      graphics.fillRect(this.listX - 2, this.listY - 2, this.listWidth + 4, this.listHeight + 5);
      graphics.setColor(2181450);
      graphics.fillRect(this.listX, this.listTop, this.listWidth, this.listHeight);
      graphics.setClip(this.listX - 2, this.listY, this.listWidth + 5, this.listHeight + 3);
      graphics.translate(this.listX + 5, this.listTop + 2);

      for(int i = 0; i < this.items.size(); ++i) {
         Fonts font = Fonts.fonts[0];
         if (this.selected != -1 && i == this.selected) {
            graphics.setColor(11495168);
            graphics.fillRect(-3, i * BaseScreen2.contentTop - this.scrollPosition, this.listWidth - 4, BaseScreen2.contentTop);
            font = Fonts.fonts[1];
         }

         if (GameCanvas.touchMode) {
            Fonts.fonts[0].drawString(graphics, ((MenuItem)this.items.elementAt(i)).label, (this.listWidth >> 1) - 5, 3 + i * BaseScreen2.contentTop - this.scrollPosition, 2);
         } else {
            font.drawString(graphics, ((MenuItem)this.items.elementAt(i)).label, 0, 3 + i * BaseScreen2.contentTop - this.scrollPosition, 0);
         }
      }

      super.paint(graphics);
   }

   // Decodes the label table; each entry is prefixed by its length.
   public static void cinitclone() {
      String[] decoded = new String[2];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunkLength = '\u0004';
      int pos = -1;
      for (int i = 0; i < decoded.length; i++) decoded[i] = "";
      while (length > 0) {
         pos++;
         decoded[count++] = decodeXor2(toXorChars6(data.substring(pos, pos + chunkLength)));
         if ((pos += chunkLength) >= length) {
            break;
         }
         chunkLength = data.charAt(pos);
      }
      labels4 = decoded;
   }

   private static char[] toXorChars6(String str){
      char[] chars = str.toCharArray();
      if(chars.length<2){
         chars[0]^=0x6e;
      }
      return chars;
   }

   private static String decodeXor2(char[]c){
      int count = c.length;
      for(int i = 0;i<count;i++){
         char cc =  c[i];
         int key;
         switch(i%7){
            case 0: key=120;
            break;
            case 1: key=116;
            break;
            case 2: key=83;
            break;
            case 3: key=91;
            break;
            case 4: key=19;
            break;
            case 5: key=25;
            break;
            default:key=110;
            break;
         }
         cc^=key;
         c[i]=cc;
      }
      String string = new String(c);
      return string.intern();
   }


   public static void clears() {
      labels4 = null;
   }
}
