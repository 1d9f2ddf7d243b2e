/*
 * Shows the wrapped text entries from GameSettings.effects4 as a scrollable list inside a framed
 * panel, with one highlighted line that keys or taps can select. update rebuilds the wrapped lines
 * and the scroll limit. tick turns drags and key presses into a scroll target and eases the offset
 * toward it. render draws the rows shifted by that offset. The static initializer fills labels
 * before any instance exists, which matters because the constructor reads labels[1].
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextScreen extends BaseScreen {

   private Vector pages;
   private int scrollOffset;
   private int scrollTarget;
   private int scrollVelocity;
   private int scrollForce;
   private int maxScroll;
   public int selectedLine;
   public int lineCount;
   private static String[] labels;
   public static ScrollTextScreen instance;
   private boolean dragStarted;
   private int dragStartOffset;

   public void activate() {
      super.activate();
      this.update();
   }

   public void update() {
      this.pages = new Vector();
      this.lineCount = 0;


      int index;
      for(index = 0; index < GameSettings.effects4.size(); ++index) {
         TextEntry entry;
         (entry = (TextEntry)GameSettings.effects4.elementAt(index)).wrappedLines = FontSet.bodyFont.wrap(entry.text, GameCanvas.width - 44);
         this.pages.addElement(entry);
         this.lineCount += entry.wrappedLines.length;
      }

      // Rows are 15 px tall; the limit lets the last row clear the panel. Example: 20 lines at
      // height 320 give 300 - 260 + 35 = 75. Content that fits gives a negative value, clamped to
      // 0.
      this.maxScroll = this.lineCount * 15 - (GameCanvas.height - 60) + 35;
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      this.scrollOffset = this.scrollTarget = 0;


   }

   public ScrollTextScreen() {

      this.pages = new Vector();
      this.command = new Button(labels[1], new CloseListener(this));
   }

   public void render(Graphics graphics) {
      GameCanvas.header.render(graphics);
      GameResources.drawTitleFrame(graphics, 20, 20, GameCanvas.width - 40, GameCanvas.height - 60);
      FontSet.titleFont.drawText(graphics, labels[0], GameCanvas.width / 2, 26, 2);
      // The clip keeps rows inside the panel below the title. The two translates put the origin at
      // the panel's content top, shifted up by scrollOffset, so rows are drawn in list
      // coordinates.
      graphics.setClip(20, 46, GameCanvas.width - 40, GameCanvas.height - 90);
      graphics.translate(20, 47);
      graphics.translate(0, -this.scrollOffset);
      int y = 2;
      if(this.pages.size() > 0) {
         // Drawn before the text so the text sits on top; the row at selectedLine*15+2 lines up
         // with the text rows, which start at y=2.
         GameResources.drawFilledFrame(graphics, 4, this.selectedLine * 15 + 2, GameCanvas.width - 49, 15);
      }

      for(int entryIndex = 0; entryIndex < this.pages.size(); ++entryIndex) {
         TextEntry entry = (TextEntry)this.pages.elementAt(entryIndex);

         for(int lineIndex = 0; lineIndex < entry.wrappedLines.length; ++lineIndex) {
            FontSet.bodyFont.draw(graphics, entry.wrappedLines[lineIndex], 8, y, 0);
            y += 15;
         }
      }

      GameCanvas.drawOverlay(graphics);
      graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);

      super.render(graphics);
   }

   public void tick() {
      boolean keyMoved = false;
      if(GameCanvas.isPointerInside(20, 20, GameCanvas.width - 40, GameCanvas.height - 60)) {
         if(GameCanvas.pointerHeld) {
            // The anchor is taken once per press, so the target is measured from the offset when
            // the drag began, not from the moving offset.
            if(!this.dragStarted) {
               this.dragStartOffset = this.scrollOffset;
               this.dragStarted = true;
            }

            if(Math.abs(GameCanvas.pointerY - GameCanvas.pointerStartY) != 0) {
               // Dragging upward raises the target. Example: anchor 30, start 200, now 170 gives
               // 60, then it is clamped to 0..maxScroll.
               this.scrollTarget = this.dragStartOffset + (GameCanvas.pointerStartY - GameCanvas.pointerY);
               if(this.scrollTarget < 0) {
                  this.scrollTarget = 0;
               }

               if(this.scrollTarget > this.maxScroll) {
                  this.scrollTarget = this.maxScroll;
               }
            }
         }

         if(GameCanvas.pointerReleased) {
            GameCanvas.pointerReleased = false;
            // Maps the press point to a list row: screen y minus the content top 47, plus the
            // offset, divided by row height. Offset 30 and y 107 give (30+60)/15 = 6. With no
            // lines, the first clamp gives -1 and the second gives 0.
            this.selectedLine = (this.scrollOffset + GameCanvas.pointerStartY - 47) / 15;
            if(this.selectedLine > this.lineCount - 1) {
               this.selectedLine = this.lineCount - 1;
            }

            if(this.selectedLine < 0) {
               this.selectedLine = 0;
            }

            this.dragStarted = false;
         }
      }

      if(GameCanvas.keyStates[8]) {
         // The key flag is cleared, so one press moves the selection one line.
         GameCanvas.keyStates[8] = false;
         ++this.selectedLine;
         if(this.selectedLine > this.lineCount - 1) {
            this.selectedLine = this.lineCount - 1;
         }

         keyMoved = true;
      } else if(GameCanvas.keyStates[2]) {
         GameCanvas.keyStates[2] = false;
         --this.selectedLine;
         if(this.selectedLine < 0) {
            this.selectedLine = 0;
         }

         keyMoved = true;
      }

      // Ease the offset towards the target, keeping the fractional remainder in the velocity.
      if(this.scrollOffset != this.scrollTarget) {
         // Force is four times the distance, and each tick moves velocity/16. From 0 toward 60:
         // velocity 240 steps 15 with 0 left over. Next, distance 45 adds 180, steps 11 and keeps
         // 4. That is roughly a quarter of the gap each tick.
         this.scrollForce = this.scrollTarget - this.scrollOffset << 2;
         this.scrollVelocity += this.scrollForce;
         this.scrollOffset += this.scrollVelocity >> 4;
         this.scrollVelocity &= 15;
         if(this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         if(this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
         }
      }

      if(keyMoved) {
         this.scrollTarget = this.selectedLine * 15 - (GameCanvas.height - 60) / 5;
      }

      super.tick();
   }

   public void onLeave() {
      GameCanvas.header.onLeave();
      super.onLeave();
   }

   /**
    * Splits packed into length-prefixed chunks and decodes each one into the two-slot labels
    * array: slot 0 is the title and slot 1 the close button text.
    */
   public static void cinitclone() {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\r';
      int index = -1;
      for(int i = 0; i < decoded.length; i++) decoded[i] = "";

      // Each chunk is preceded by a character holding its length.
      while(length > 0) {
         ++index;
         decoded[count++] = decode(toChars(packed.substring(index, index + chunkLength)));
         if((index += chunkLength) >= length) {
            break;
         }

         chunkLength = packed.charAt(index);
      }

      labels = decoded;
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         // A one-character chunk gets an extra XOR before decode.
         chars[0] = (char)(chars[0] ^ 0x67);
      }

      return chars;
   }

   private static String decode(char[] chars) {
      for(int ci = 0; chars.length > ci; ++ci) {
         // XORs each character with a seven-value key repeated by index mod 7.
         chars[ci] = (char)(chars[ci] ^ new int[]{27, 99, 60, 32, 11, 63, 103}[ci % 7]);
      }

      return (new String(chars)).intern();
   }

   /**
    * After this, labels stays null until cinitclone runs again, and constructing a screen before
    * then fails on labels[1].
    */
   public static void clears() {
      instance = null;
      labels = null;
   }

   static {
      // Runs once on class load: registers id 32, then builds labels.
      Static.regClass(32);
      cinitclone();
   }
}
