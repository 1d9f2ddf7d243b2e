/*
 * Shows a list of named entries over a camera that circles a point of the world tiles, with key
 * and touch selection and eased scrolling. The entries are four parallel static arrays. They start
 * as four built-in names, are replaced by a cached list from storage when the single instance is
 * built, and by a list fetched from a URL on the first show. onHide eases scrollPos toward
 * scrollTarget and moves the orbit; handleInput changes selected and scrollTarget; paint draws
 * rows 16 pixels apart, shifted up by scrollPos. resetScroll must follow any change to names so
 * that scrollMax fits the row count.
 */
package unnamed;

import NorveFen.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ScrollList extends BaseScreen2 {
   private static ScrollList instance;
   private int angle;
   private int orbitX;
   private int orbitY;
   /**
    * Radius of the camera's circle around (380, 380), in pixels.
    */
   private int orbitRadius = 200;
   /**
    * Size of the clipped list viewport; viewHeight minus 10 is the visible span used for scrollMax
    * and for centring the selection.
    */
   private int viewWidth = 135;
   private int viewHeight = 91;
   /**
    * scrollTarget is where scrolling should stop, scrollPos is the drawn offset in pixels,
    * scrollVel keeps the low four bits of the easing sum between calls, and scrollMax is the
    * largest allowed offset.
    */
   private static int scrollTarget;
   private static int scrollPos;
   private static int scrollVel;
   private static int scrollDelta;
   private static int scrollMax;
   /**
    * Row index of the highlight, or -1 during a drag so that no highlight is drawn.
    */
   public static int selected;
   /**
    * Indexed by row; the constructor and reloadItems replace all four arrays together.
    */
   static String[] names;
   public static String[] descriptions;
   public static short[] values;
   public static byte[] levels;
   private boolean dragging;
   private int dragStartPos;
   /**
    * Set on the first show after class setup; cinitclone and clears reset it.
    */
   private static boolean loaded;
   private static String[] strings;

   /**
    * Creates the screen on first use; that constructor call is when the cached list is read.
    */
   public static ScrollList getInstance() {
      return instance == null? (instance = new ScrollList()):instance;
   }

   public final void show() {
      super.show();
      GameCanvas.world.resetCamera();
      this.updateOrbit();
      this.resetScroll();
      // The fetch and its message happen only on the first show; later shows reuse the lists.
      if(!loaded) {
         this.reloadItems();
         GameData.showMessage(strings[9]);
         loaded = true;
      }

   }

   public ScrollList() {
      // Cache layout: a count byte, then for each entry the name and description as writeUTF
      // strings, a short and a byte. This is the same layout reloadItems writes.
      byte[] data = SaveStorage.load(strings[5]);
      if(data != null) {
         DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

         try {
            // The count is written with writeByte and read back signed, so lists of up to 127
            // entries come back as they were written.
            byte count = dis.readByte();
            names = new String[count];
            descriptions = new String[count];
            values = new short[count];
            levels = new byte[count];

            for(byte index = 0; index < count; ++index) {
               names[index] = dis.readUTF();
               descriptions[index] = dis.readUTF();
               values[index] = dis.readShort();
               levels[index] = dis.readByte();
            }

            dis.close();
         } catch (IOException ex) {
            // If reading fails partway, the new arrays stay in place, with the unread slots null
            // or zero.
            ex.printStackTrace();
         }
      }

      String[] table = strings;
      // The right item's action also runs in handleInput when a row of a settled list is tapped.
      this.leftItem = new MenuItem(table[3], new ScrollListLeftAction(this));
      this.centerItem = new MenuItem(table[4], new ScrollListRightAction());
      this.rightItem = new MenuItem(table[8], new ScrollListSelectAction());
   }

   public final void resetScroll() {
      GameSession.cameraX = GameSession.cameraTargetX;
      GameSession.cameraY = GameSession.cameraTargetY;
      scrollTarget = 0;
      scrollPos = 0;
      selected = 0;
      // Rows are 16 pixels tall, so scrollMax = rows * 16 - 81. With 10 names it is 160 - 81 = 79.
      // The four built-in names give 64 - 81, which is clamped to 0, so that list cannot scroll.
      scrollMax = (names.length << 4) - (this.viewHeight - 10);
      if(scrollMax < 0) {
         scrollMax = 0;
      }

   }

   public final void reloadItems() {
      GameCanvas.showLoading();
      String[] table = strings;
      // The URL comes from the system property norvefen.servers.url when it is set, otherwise from
      // the table. A null response only shows a message and keeps the old lists.
      String response = GameMidlet.fetchText(System.getProperty("norvefen.servers.url", table[2]));
      if(response == null) {
         GameCanvas.showMessage(table[13]);
      } else {
         // Each line needs at least four "|"-separated fields: name, description, a short and a
         // byte. A shorter line or a non-numeric value throws out of this method after the arrays
         // have already been replaced.
         String[] rows = Fonts.split(response, "\n");
         names = new String[rows.length];
         descriptions = new String[rows.length];
         values = new short[rows.length];
         levels = new byte[rows.length];

         int i;
         for(i = 0; i < rows.length; ++i) {
            String[] parts = Fonts.split(rows[i], "|");
            names[i] = parts[0];
            descriptions[i] = parts[1];
            values[i] = Short.parseShort(parts[2].trim());
            levels[i] = Byte.parseByte(parts[3].trim());
         }

         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(bos);

         try {
            // Written in the layout the constructor reads; writeByte keeps only the low 8 bits of
            // the count.
            dos.writeByte(names.length);

            for(i = 0; i < names.length; ++i) {
               dos.writeUTF(names[i]);
               dos.writeUTF(descriptions[i]);
               dos.writeShort(values[i]);
               dos.writeByte(levels[i]);
            }

            SaveStorage.save(strings[12], bos.toByteArray());
            dos.close();
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         // Recomputes scrollMax for the new row count and puts the selection back on the first
         // row.
         this.resetScroll();
         GameCanvas.hideLoading();
      }
   }

   public final void onHide() {
      // eases the scroll position towards the target, keeping the fractional remainder in scrollVel
      if(scrollPos != scrollTarget) {
         // Shift binds more loosely than minus, so this is (target - pos) * 4, and after the shift
         // by 4 the position moves about a quarter of the gap. From pos 0 toward 40: 160 gives pos
         // 10 and remainder 0; then 120 gives pos 17 and remainder 8.
         scrollDelta = scrollTarget - scrollPos << 2;
         scrollVel += scrollDelta;
         scrollPos += scrollVel >> 4;
         scrollVel &= 15;
      }

      // The orbit moves on every call, whether or not the list is scrolling.
      this.updateOrbit();
   }

   public final void handleInput() {
      boolean key = false;
      // One key code steps up and wraps from the first row to the last; the other steps down and
      // wraps from the last row to the first.
      if(GameCanvas.consumeKey(2)) {
         --selected;
         if(selected < 0) {
            selected = names.length - 1;
         }

         key = true;
      } else if(GameCanvas.consumeKey(8)) {
         ++selected;
         if(selected >= names.length) {
            selected = 0;
         }

         key = true;
      }

      if(key) {
         // Puts the chosen row near the middle of the view at selected * 16 - 40. Row 5 gives 40;
         // row 0 gives -40, which is clamped to 0; high rows stop at scrollMax.
         scrollTarget = (selected << 4) - (this.viewHeight - 10) / 2;
         if(scrollTarget < 0) {
            scrollTarget = 0;
         }

         if(scrollTarget > scrollMax) {
            scrollTarget = scrollMax;
         }
      }

      super.handleInput();
      if(GameCanvas.pointerDown && GameCanvas.isPointerIn(GameCanvas.centerX - 61, GameCanvas.centerY - 19, 120, 100)) {
         if(!this.dragging) {
            this.dragStartPos = scrollPos;
            this.dragging = true;
         }

         // Turns the pointer's y into a row of the scrolled list, clamped to valid rows. With
         // scrollTarget 32 and the pointer 50 pixels below centerY - 20, the row is 82 / 16 = 5.
         int row = (scrollTarget + GameCanvas.pointerY - (GameCanvas.centerY - 20)) / 16;
         if(row < 0) {
            row = 0;
         }

         if(row > names.length - 1) {
            row = names.length - 1;
         }

         selected = row;
         // Moving the pointer d pixels up from the press scrolls d pixels further from where the
         // drag began, clamped, and setting selected to -1 hides the highlight while moving.
         int dist = Math.abs(GameCanvas.pressY - GameCanvas.pointerY);
         if(dist != 0) {
            scrollTarget = this.dragStartPos + (GameCanvas.pressY - GameCanvas.pointerY);
            if(scrollTarget < 0) {
               scrollTarget = 0;
            }

            if(scrollTarget > scrollMax) {
               scrollTarget = scrollMax;
            }

            selected = -1;
         }
      }

      // The release is consumed here by clearing its flag.
      if(GameCanvas.pointerReleased) {
         this.dragging = false;
         GameCanvas.pointerReleased = false;
         int left = GameCanvas.centerX - 61;
         int top = GameCanvas.centerY - 19;
         if(GameCanvas.pointerX >= left && GameCanvas.pointerX <= left + 120 && GameCanvas.pointerY >= top && GameCanvas.pointerY <= top + 100) {
            int row = (scrollTarget + GameCanvas.pointerY - (GameCanvas.centerY - 20)) / 16;
            if(row < 0) {
               row = 0;
            }

            if(row > names.length - 1) {
               row = names.length - 1;
            }

            int dist = Math.abs(GameCanvas.pressY - GameCanvas.pointerY);
            // Only a release within 10 pixels of the press, vertically, counts as a tap. A tap on
            // a list that has stopped scrolling also runs the right item's action.
            if(dist < 10) {
               selected = row;
               if(scrollPos == scrollTarget && selected != -1 && this.rightItem != null) {
                  this.rightItem.action.execute();
               }
            }
         }
      }

   }

   private void updateOrbit() {
      // Advances one step per call and goes back to 0 after 360.
      ++this.angle;
      if(this.angle > 360) {
         this.angle = 0;
      }

      // trig values are fixed point with 10 fractional bits
      this.orbitX = AngleUtil.cos(this.angle) * this.orbitRadius >> 10;
      this.orbitY = AngleUtil.sin(this.angle) * this.orbitRadius >> 10;
      // The camera target circles (380, 380); the offsets span ±200 when the trig values span
      // ±1024.
      GameSession.cameraTargetX = this.orbitX + 380;
      GameSession.cameraTargetY = this.orbitY + 380;
      GameCanvas.world.updateCamera();
   }

   /**
    * Shifts drawing by the negative camera position so that world coordinates land on screen, then
    * draws the tiles and cell entries.
    */
   public static void applyCamera(Graphics graphics) {
      GameCanvas.resetClip(graphics);
      graphics.translate(-GameSession.cameraX, -GameSession.cameraY);
      Transition.drawTiles(graphics);
      Transition.drawCellEntries(graphics);
   }

   public final void paint(Graphics graphics) {
      applyCamera(graphics);
      GameCanvas.resetClip(graphics);
      // Anchor 3 is HCENTER | VCENTER, so the title image is centred on this point.
      graphics.drawImage(GameResources.titleImage, GameCanvas.centerX, GameCanvas.centerY - 70, 3);
      GameResources.drawTiledFrame(graphics, GameCanvas.centerX - 70, GameCanvas.centerY - 50 + 20, 140, 100);
      // Clips to the 135 by 91 viewport, then shifts up by scrollPos so that row i, drawn at
      // centerY - 19 + i * 16, scrolls inside it.
      graphics.setClip(GameCanvas.centerX - 69, GameCanvas.centerY - 28, this.viewWidth, this.viewHeight);
      graphics.translate(0, -scrollPos);
      // Two fills, 122 by 18 and then 120 by 16 one pixel inside, give the highlight a one-pixel
      // border.
      if(selected != -1) {
         graphics.setColor(11908790);
         graphics.fillRect(GameCanvas.centerX - 61, GameCanvas.centerY - 21 + (selected << 4), 122, 18);
         graphics.setColor(34949);
         graphics.fillRect(GameCanvas.centerX - 60, GameCanvas.centerY - 20 + (selected << 4), 120, 16);
      }

      for(int i = 0; i < names.length; ++i) {
         Fonts.fonts[0].drawString(graphics, names[i], GameCanvas.centerX, GameCanvas.centerY - 19 + (i << 4), 2);
      }

      super.paint(graphics);
   }

   public static void resetInstance() {
      instance = null;
   }

   // decodes the packed string table, each chunk prefixed by its length
   public static void cinitclone() {
      String[] decoded = new String[16];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk; when the first packed string runs out, the second starts with
      // length 8. Stage -1 and stage 0 work as in the other tables.
      char chunkLength = 16;
      int pos = -1;
      for(int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
      outer:
      while(packedLength > 0) {
         ++pos;
         String chunk = packed.substring(pos, pos + chunkLength);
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
                  chunkLength = 8;
                  pos = -1;
                  break;
               }
            }

            ++pos;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
      loaded = false;
      // Until a cache or a fetch replaces them, the list shows four built-in names with
      // descriptions from the table, and values and levels are empty.
      String[] defaultNames = new String[4];
      String[] table = strings;
      defaultNames[0] = table[14];
      defaultNames[1] = table[10];
      defaultNames[2] = table[6];
      defaultNames[3] = table[1];
      names = defaultNames;
      descriptions = new String[]{table[7], table[0], table[15], table[11]};
      values = new short[0];
      levels = new byte[0];
   }

   /**
    * A string shorter than two chars gets an extra XOR with 88 on its first char.
    */
   private static char[] toCharArray(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 88);
      }

      return chars;
   }

   /**
    * Seven keys picked by i % 7, so index 7 uses 47 again, like index 0.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         char key;
         switch(i % 7) {
            case 0: {
               key = 47;
               break;
            }
            case 1: {
               key = 77;
               break;
            }
            case 2: {
               key = 126;
               break;
            }
            case 3: {
               key = 42;
               break;
            }
            case 4: {
               key = 118;
               break;
            }
            case 5: {
               key = 127;
               break;
            }
            default: {
               key = 88;
               break;
            }
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * strings becomes null here, so cinitclone must run again before the constructor or show is
    * used.
    */
   public static void clears() {
      instance = null;
      scrollTarget = 0;
      scrollPos = 0;
      scrollVel = 0;
      scrollDelta = 0;
      scrollMax = 0;
      selected = 0;
      names = null;
      descriptions = null;
      values = null;
      levels = null;
      loaded = false;
      strings = null;
   }

   static {
      // Passes this class's number, 280, to Static.regClass, then builds the tables and the
      // default lists.
      Static.regClass(280);
      cinitclone();
   }
}
