/*
 * Shows a bag-and-slot screen: a row of bag entries, a strip of members just below it, a few slot
 * boxes whose number and layout depend on the mode, and an optional scrolling text panel. setMode
 * picks the slot layout and item filter. refreshLists then rebuilds the shared static vectors from
 * Unit.events (unequipped entries) and Unit.timers (equipped entries) and rebinds the slot
 * selections to the fresh entries. Each onLeave call advances the slot animation and cooldown and
 * turns touch input into selections, firing the confirm listener on release. tick handles key
 * navigation, render draws everything over the previous screen, and clears resets the static
 * state.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Built through getInstance. The panel geometry (width, height, left, top) is static, so it keeps
 * its values after the instance is gone until clears resets it.
 */
public final class InventoryScreen2 extends BaseScreen {
   private static InventoryScreen2 instance;
   /**
    * Screen that was active before this one, set by activateFrom. render draws it first,
    * underneath the panel, and onLeave forwards each call to it.
    */
   public BaseScreen subView;
   static int width = 0;
   private static int height = 0;
   /**
    * Set to height - 54. The member strip is drawn at top + 22 + panelOffset, the bag row 28 px
    * above it, and the hint box at top + panelOffset - 24.
    */
   private int panelOffset;
   static int left = 0;
   static int top = 0;
   /**
    * Width of one cell in both rows, so cell i starts at left + i * 28.
    */
   private int itemSize = 28;
   public int selectedItem;
   /**
    * Last touched list index, with -1 meaning none. It is written back into selectedItem just
    * before the confirm listener fires on release.
    */
   int savedItem;
   public int selectedTop;
   /**
    * Last touched strip index, with -1 meaning none, used the same way as savedItem.
    */
   int savedTop;
   Scroller listScroller = new Scroller();
   Scroller topScroller = new Scroller();
   /**
    * Vertical scroller for textLines. tick moves its offset in steps of 50 within 0 and maxOffset.
    */
   public Scroller textScroller = new Scroller();
   /**
    * Bag entries shown in the list row. refreshLists empties and refills this vector in place, so
    * the same object stays in use.
    */
   public static Vector items;
   public String title;
   public boolean textShown;
   int textWidth;
   int textHeight;
   int textX;
   int textY;
   /**
    * A line may start with a digit that picks the font for that line; drawText strips it before
    * drawing.
    */
   public String[] textLines = new String[]{""};
   /**
    * 0 is the bag list and 1 is the member strip. Touch screens start at -1, so no cell is
    * highlighted until a row is touched.
    */
   public byte focusArea;
   /**
    * Chooses both the slot layout in setMode and the item kind filter in refreshLists.
    */
   public byte mode;
   Button hiddenButton;
   private Button firstButton;
   Button confirmButton;
   Button actionButton;
   Button cancelButton;
   /**
    * Counted down to 0 by onLeave. Slots move only when it is 0, and drawSlots fills slot
    * interiors only on even values.
    */
   int animTimer;
   /**
    * Member drawn in slot 0 and outlined in the strip. Members are matched by level, not by
    * identity.
    */
   static SubItem selectedIcon;
   static BagEntry primarySlot;
   static BagEntry secondarySlot;
   static BagEntry tertiarySlot;
   /**
    * Current x of each slot box. onLeave eases indices 0 and 1 toward targetX.
    */
   private int[] slotX;
   int[] targetX;
   private int[] slotY;
   boolean dirty;
   /**
    * Blocks touch picks in the two rows while non-zero; onLeave lowers it by one per call.
    */
   public byte cooldown;
   boolean showHint;
   private int hintX;
   String hintText;
   private int slotCursor;
   /**
    * Member strip contents. refreshLists replaces this with a vector from SubItem that depends on
    * the mode.
    */
   public static Vector topItems;
   /**
    * Used only when refreshLists runs with forceRefresh: a null slot is refilled from the entry
    * whose id matches, taken from Unit.timers when its flag is true and from Unit.events when it
    * is false.
    */
   public static boolean primaryFlag;
   public static boolean tertiaryFlag;
   public static boolean secondaryFlag;
   public static boolean ready;
   public static short primaryId;
   public static short tertiaryId;
   public static short secondaryId;
   public static short selectedId;
   /**
    * Passed to SubItem lookups in modes 0, 2 and 4.
    */
   private static byte category;
   /**
    * Filled once by cinitclone. Indices 0 to 6 are read as the title, hint and button labels.
    */
   private static String[] labels;

   static {
      // Runs when the class loads. cinitclone also sets the static defaults that the constructor
      // and refreshLists depend on.
      Static.regClass(33);
      cinitclone();
   }

   // Decodes the label table chunk by chunk, then sets the static defaults.
   public static void cinitclone() {
      // One entry per label, filled in chunk order. Each chunk passes through toXorChars and then
      // decodeString.
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk. Each later chunk's length is read from the character that
      // follows the previous chunk.
      char chunkLength = 3;
      int pos = -1;

      // Pre-filled so any entry the loop does not reach is still a non-null String.
      for(int i = 0; i < decoded.length; i++) decoded[i] = "";
      outer:
      while(packedLength > 0) {
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;

         while(true) {
            String value = decodeString(toXorChars(chunk));
            switch(stage) {
            case 0:
               decoded[count++] = value;
               if((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  break;
               }

               break outer;
            // When the first source is used up, this branch switches to a second source with chunk
            // length 4. Stage 0 then decodes that source until it runs out and leaves through
            // break outer.
            default:
               decoded[count++] = value;
               if((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               packedLength = "".length();
               chunkLength = 4;
               pos = -1;
               break;
            }

            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      labels = decoded;
      // Static defaults: empty vectors, no slots, and ids of -1 so no forced restore matches an
      // item until an id is stored.
      items = new Vector();
      primarySlot = null;
      secondarySlot = null;
      tertiarySlot = null;
      topItems = new Vector();
      ready = true;
      primaryId = -1;
      tertiaryId = -1;
      secondaryId = -1;
      category = 1;
   }

   /**
    * Creates the screen on first use. After clears nulls instance, the next call builds a new one.
    */
   public static InventoryScreen2 getInstance() {
      if(instance == null) {
         instance = new InventoryScreen2();
      }

      return instance;
   }

   /**
    * Sizes the panel to the screen minus a 5 px margin on each side, capped at 176 by 220, except
    * that touch screens at least 320 wide get 300. For example, a 240-wide screen gives 230,
    * capped to 176, centred at left = 120 - 88 = 32.
    */
   public InventoryScreen2() {
      String[] strings = labels;
      this.title = strings[5];
      this.hintText = strings[3];
      width = GameCanvas.screenWidth - 10;
      height = GameCanvas.screenHeight - indicatorOffset - 10;
      if(width > 176) {
         width = 176;
      }

      if(height > 220) {
         height = 220;
      }

      if(GameCanvas.screenWidth >= 320 && GameCanvas.touchScreen) {
         width = 300;
      }

      left = GameCanvas.screenWidth / 2 - width / 2;
      top = (GameCanvas.screenHeight - indicatorOffset) / 2 - height / 2;
      // Keeps at least a 5 px margin when the computed centre would push the panel off the top or
      // left edge.
      if(top < 5) {
         top = 5;
      }

      if(left < 5) {
         left = 5;
      }

      this.textWidth = width;
      // Only the 300-wide touch layout gets a side text panel in the right half, with textWidth =
      // 150 - 8 = 142. Other layouts leave textX, textY and textHeight at 0.
      if(GameCanvas.touchScreen && width == 300) {
         this.textX = left + width / 2;
         this.textY = top + 55;
         this.textWidth = width / 2 - 8;
         this.textHeight = height - 54;
      }

      this.panelOffset = height - 54;
      this.firstButton = new Button(strings[6], new FirstButtonListener(this));
      this.confirmButton = new Button("", new ConfirmListener2(this));
      this.actionButton = new Button(strings[2], new ActionListener(this));
      this.cancelButton = new Button(strings[4], new CancelListener(this));
      this.hiddenButton = new Button("", new EmptyListener());
      // Left and right soft keys. setMode later puts actionButton in the centre.
      this.leftCommand = this.firstButton;
      this.rightCommand = this.confirmButton;
      this.savedTop = 0;
      // On touch screens both saved indices end at -1, so a release only confirms an index picked
      // during that gesture.
      if(GameCanvas.touchScreen) {
         this.savedTop = -1;
         this.focusArea = -1;
         this.savedItem = -1;
      }

      this.savedItem = 0;
      if(GameCanvas.touchScreen) {
         this.savedItem = -1;
      }

   }

   /**
    * Slots are 22 px squares placed around bagX = left + width/2 - 44 (width/4 on touch) and bagY
    * = top + height/2 - 35. For example, left 32 and width 176 give bagX 76, and mode 0 puts two
    * slots side by side at x 76 and 142. Mode 1 has four slots (slot 0 above a row of three), mode
    * 4 has three, and other modes have two stacked vertically. targetX starts equal to slotX, so
    * nothing moves until targetX is changed.
    */
   public final void setMode(byte mode, boolean isReload) {
      int bagX = left + width / 2 - 22 - 22;
      int bagY = top + height / 2 - 70 / 2;
      if(GameCanvas.touchScreen) {
         bagX = left + width / 4 - 22 - 22;
      }

      if(mode == 0) {
         this.slotX = new int[2];
         this.targetX = new int[2];
         this.slotY = new int[2];
         this.slotX[0] = bagX;
         this.slotX[1] = bagX + 44 + 22;
         this.slotY[0] = bagY;
         this.slotY[1] = bagY;
         this.targetX[0] = this.slotX[0];
         this.targetX[1] = this.slotX[1];
      } else if(mode == 1) {
         // Modes 1 and 4 use label 0 and the last branch uses label 1; mode 0 keeps the label the
         // constructor gave.
         this.actionButton.label = labels[0];
         this.slotX = new int[4];
         this.targetX = new int[4];
         this.slotY = new int[4];
         this.slotX[1] = bagX - 22;
         this.slotX[2] = bagX + 22 + 22 - 11;
         this.slotX[3] = bagX + 44 + 22 + 22;
         this.slotX[0] = bagX + 22 + 22 - 11;
         this.slotY[1] = bagY + 22 - 11;
         this.slotY[2] = bagY + 22 - 11;
         this.slotY[3] = bagY + 22 - 11;
         this.slotY[0] = bagY - 18;
         this.targetX[0] = this.slotX[0];
         this.targetX[1] = this.slotX[1];
         this.targetX[2] = this.slotX[2];
         this.targetX[3] = this.slotX[3];
         // Horizontal centre of the hint box in drawSlots. Mode 0 never sets it because drawSlots
         // never shows the hint in that mode.
         this.hintX = bagX + 22 + 22 - 1;
      } else if(mode == 4) {
         this.actionButton.label = labels[0];
         this.slotX = new int[3];
         this.targetX = new int[3];
         this.slotY = new int[3];
         this.slotX[1] = bagX + 44 + 20;
         this.slotX[0] = bagX + 22 + 22 - 11;
         this.slotX[2] = bagX + 22 + 22 - 22 - 20;
         this.slotY[1] = bagY + 22;
         this.slotY[0] = bagY - 11;
         this.slotY[2] = bagY + 22;
         this.targetX[0] = this.slotX[0];
         this.targetX[1] = this.slotX[1];
         this.targetX[2] = this.slotX[2 - 1];
         this.hintX = bagX + 22 + 22 - 1;
      } else {
         this.actionButton.label = labels[1];
         this.slotX = new int[2];
         this.targetX = new int[2];
         this.slotY = new int[2];
         this.slotX[1] = bagX + 22 + 22 - 11;
         this.slotX[0] = bagX + 22 + 22 - 11;
         this.slotY[1] = bagY + 22 - 11;
         this.slotY[0] = bagY - 18;
         this.targetX[0] = this.slotX[0];
         this.targetX[1] = this.slotX[1];
         this.hintX = bagX + 22 + 22 - 1;
      }

      labels[7].concat(String.valueOf(mode));
      this.animTimer = 0;
      // A reload also resets focus and hides and rewinds the text panel. Both paths put
      // actionButton in the centre and clear dirty.
      if(isReload) {
         this.focusArea = 0;
         if(GameCanvas.touchScreen) {
            this.focusArea = -1;
         }

         this.centerCommand = this.actionButton;
         this.textShown = false;
         this.textScroller.reset();
         this.dirty = false;
      } else {
         this.dirty = false;
         this.centerCommand = this.actionButton;
      }

      // mode must be stored before clearSelection, because refreshLists filters entries by
      // this.mode.
      this.mode = mode;
      this.clearSelection();
      this.refreshLists(true, false);
   }

   /**
    * Filled box with a one-pixel outline in a second colour at textX + 2. It is shifted 27 px up
    * on touch screens and 10 px down otherwise.
    */
   private void drawTextFrame(Graphics g) {
      g.setColor(25695);
      int offsetY = GameCanvas.touchScreen?-27:10;
      g.fillRect(this.textX + 2, this.textY + offsetY, this.textWidth, this.textHeight - 8);
      g.setColor(16774720);
      g.drawRect(this.textX + 2, this.textY + offsetY, this.textWidth, this.textHeight - 8);
   }

   /**
    * On the wide layout the frame is drawn even when no text is shown; on narrower layouts it
    * appears only together with the text.
    */
   private void drawText(Graphics g) {
	GameCanvas.resetClip(g);
    if (width >= 300) {
       this.drawTextFrame(g);
       if (!this.textShown) {
          return;
       }
    } else {
       if (!this.textShown) {
          return;
       }

       this.drawTextFrame(g);
    }
    int y = GameCanvas.touchScreen ? 24 : 0;
    // Laid out each frame from the current line count, then clipped to the text area, so the
    // scroll limits follow textLines.
    this.textScroller.layout(this.textLines.length, indicatorOffset - 2, this.textX, this.textY - y, this.textWidth - 2, this.textHeight - 10, true, 0);
    this.textScroller.clip(g, this.textX, this.textY + (GameCanvas.touchScreen ? 2 : 10) - y, this.textWidth - 2, this.textHeight - 15);
    // Empty lines are skipped but keep their row, because y is computed from i, with rows
    // indicatorOffset - 3 px apart.
    for (int i = 0; i < this.textLines.length; i++) {
       if (!this.textLines[i].equals("")) {
          // For example, "2Gold" draws "Gold" in regular font 2. A leading digit from 5 to 9 is
          // still stripped but uses font 0, and a line that InventoryScreen.isDigit does not
          // accept is drawn whole in font 0.
          byte fontId = (byte)(this.textLines[i].charAt(0) - '0');
          int prefixLen = 1;
          if (!InventoryScreen.isDigit(this.textLines[i].charAt(0))) {
             fontId = 0;
             prefixLen = 0;
          }
          if (fontId >= 5) {
             fontId = 0;
          }
          FontSet.regular[fontId].drawString(g, this.textLines[i].substring(prefixLen), this.textX + 8, this.textY + i * (indicatorOffset - 3) + (GameCanvas.touchScreen ? 6 : 14) - (y + (GameCanvas.touchScreen ? 2 : 0)), 0);
       }
    }
 }

   /**
    * Draws the previous screen first so the panel sits over it, then the strip, the bag row, the
    * slots and the text. super.render comes last, so the base screen's own parts end up on top.
    */
   public final void render(Graphics g) {
      if(this.subView != null) {
         this.subView.render(g);
      }

      GameResources.drawTextPanel(g, left, top, width, height, 25, this.title, true, this.panelOffset - 24 - 4);
      int textAreaWidth = 0;
      GameCanvas.resetClip(g);
      // Cell i of the strip starts at left + i * 28; for example, index 3 starts at left + 84. The
      // focused cell is filled only when focusArea is 1.
      this.topScroller.layout(topItems.size(), this.itemSize, left, top + 24 + 4 + this.panelOffset, width - 2, 30 - 3, false, 0);
      this.topScroller.clip(g, left + 2, top + 22 + 1 + this.panelOffset, width - 4, 31);

      int index;
      int listWidth;
      for(index = 0; index < topItems.size(); ++index) {
         if(this.selectedTop == index && this.focusArea == 1) {
            g.setColor(6513507);
            g.fillRect(left + index * this.itemSize, top + 22 + 1 + this.panelOffset, this.itemSize, 28);
         }

         SubItem member;
         (member = (SubItem)topItems.elementAt(index)).drawIcon(g, left + index * this.itemSize + this.itemSize / 2, top + 36 + this.panelOffset);
         g.setColor(14527502);
         g.fillRect(left + index * this.itemSize, top + 22 + this.panelOffset, 1, 28 + 1);
         // The member whose level equals selectedIcon's gets a two-pixel outline.
         if(selectedIcon != null && selectedIcon.level == member.level) {
            g.setColor(3268607);
            g.drawRect(left + index * this.itemSize + 1, top + 22 + 1 + this.panelOffset, this.itemSize - 2, 28);
            g.drawRect(left + index * this.itemSize + 2, top + 22 + 1 + this.panelOffset + 1, this.itemSize - 2 - 2, 26);
         }
      }

      g.setColor(14527502);
      // Right edge after the last strip cell; every cell draws only its own left edge.
      g.fillRect(left + index * this.itemSize, top + 22 + this.panelOffset, 1, 28 + 1);
      GameCanvas.resetClip(g);
      if(GameCanvas.touchScreen) {
         textAreaWidth = this.textWidth;
      }

      // On touch screens the row width leaves out the text panel, so the bag row stops before it.
      listWidth = width - 2 - textAreaWidth;
      this.listScroller.layout(items.size(), this.itemSize + 2, left, top + 0 + this.panelOffset, listWidth, 30 - 3, false, 0);
      this.listScroller.clip(g, left + 2, top + 22 + 1 + this.panelOffset - 28, listWidth - 2, 30 + 1);

      for(int slot = 0; slot < items.size(); ++slot) {
         if(this.selectedItem == slot && this.focusArea == 0) {
            g.setColor(6513507);
            g.fillRect(left + slot * this.itemSize, top + 22 + 2 + this.panelOffset - 28, this.itemSize, 28 - 2);
         }

    	  BagEntry entry;
           // Equipped entries get their own background. The selection fill is painted again over
           // it so the focused cell stays visible.
           if ((entry = (BagEntry)items.elementAt(slot)).equipped) {
              g.setColor(3276851);
              g.fillRect(left + slot * this.itemSize, top + 22 + 2 + this.panelOffset - 28, this.itemSize, 28 - 2);
              if (this.selectedItem == slot && this.focusArea == 0) {
                 g.setColor(6513507);
                 g.fillRect(left + slot * this.itemSize, top + 22 + 2 + this.panelOffset - 28, this.itemSize, 28 - 2);
              }
           }

           // An outline is drawn only when both itemId and equipped match, so the bag copy and the
           // equipped copy of one item are told apart.
           if (primarySlot != null && primarySlot.itemId == entry.itemId && primarySlot.equipped == entry.equipped) {
              g.setColor(3268607);
              g.drawRect(left + slot * this.itemSize + 1, top + 22 + 2 + this.panelOffset - 28, this.itemSize - 2, 28 - 3);
              g.drawRect(left + slot * this.itemSize + 2, top + 22 + 2 + this.panelOffset - 28 + 1, this.itemSize - 2 - 2, 28 - 5);
           }

           if (secondarySlot != null && secondarySlot.itemId == entry.itemId && secondarySlot.equipped == entry.equipped) {
              g.setColor(238149631);
              g.drawRect(left + slot * this.itemSize + 1, top + 22 + 2 + this.panelOffset - 28, this.itemSize - 2, 28 - 3);
              g.drawRect(left + slot * this.itemSize + 2, top + 22 + 2 + this.panelOffset - 28 + 1, this.itemSize - 2 - 2, 28 - 5);
           }

           if (tertiarySlot != null && tertiarySlot.itemId == entry.itemId && tertiarySlot.equipped == entry.equipped) {
              g.setColor(238149631);
              g.drawRect(left + slot * this.itemSize + 1, top + 22 + 2 + this.panelOffset - 28, this.itemSize - 2, 28 - 3);
              g.drawRect(left + slot * this.itemSize + 2, top + 22 + 2 + this.panelOffset - 28 + 1, this.itemSize - 2 - 2, 28 - 5);
           }

           GameResources.drawIconA(g, GameResources.randomString(entry.itemId).iconId, left + slot * this.itemSize + this.itemSize / 2, top + 22 + 2 + this.panelOffset - 28 + 12 + 1);
           // Stack count, drawn at the top right of the cell.
           FontSet.small[3].drawString(g, new StringBuffer(String.valueOf(entry.count)).toString(), left + slot * this.itemSize + this.itemSize - 1, top + 22 + this.panelOffset - FontSet.small[3].height, 1);
           g.setColor(14527502);
           g.fillRect(left + slot * this.itemSize, top + 22 + this.panelOffset - 28, 1, 28 + 1);
       }

       // Closing edge of the bag row. It reuses the separator colour still set by the loop or by
       // the strip above.
       g.fillRect(left + items.size() * this.itemSize, top + 22 + this.panelOffset - 28, 1, 28);
       GameCanvas.resetClip(g);
       this.drawSlots(g);
       this.drawText(g);
       super.render(g);
    }

   /**
    * Each slot is a 22 px square with a 1 px border. Its interior is filled only on even animTimer
    * values; on odd values the whole square keeps the border colour.
    */
   private void drawSlots(Graphics g) {
      int index;
      for(index = 0; index < this.slotX.length; ++index) {
         g.setColor(16777215);
         g.fillRect(this.slotX[index], this.slotY[index], 22, 22);
         if(this.animTimer % 2 == 0) {
            g.setColor(6513507);
            g.fillRect(this.slotX[index] + 1, this.slotY[index] + 1, 22 - 1 - 1, 22 - 1 - 1);
         }
      }

      // Outside mode 1, slot 0 holds selectedIcon, slot 1 the primary entry, and in mode 4 slot 2
      // the secondary. Mode 1 puts primary in slot 2, secondary in slot 1 and tertiary in slot 3.
      if(this.mode != 1) {
         if(primarySlot != null) {
            GameResources.drawIconA(g, GameResources.randomString(primarySlot.itemId).iconId, this.slotX[1] + 10, this.slotY[1] + 10);
         }

         if(selectedIcon != null) {
            selectedIcon.drawIcon(g, this.slotX[0] + 10, this.slotY[0] + 10);
         }

         if(this.mode == 4 && secondarySlot != null) {
            GameResources.drawIconA(g, GameResources.randomString(secondarySlot.itemId).iconId, this.slotX[2] + 10, this.slotY[2] + 10);
         }
      } else if(this.mode == 1) {
         if(primarySlot != null) {
            GameResources.drawIconA(g, GameResources.randomString(primarySlot.itemId).iconId, this.slotX[2] + 10, this.slotY[2] + 10);
         }

         if(secondarySlot != null) {
            GameResources.drawIconA(g, GameResources.randomString(secondarySlot.itemId).iconId, this.slotX[1] + 10, this.slotY[1] + 10);
         }

         if(tertiarySlot != null) {
            GameResources.drawIconA(g, GameResources.randomString(tertiarySlot.itemId).iconId, this.slotX[3] + 10, this.slotY[3] + 10);
         }

         if(selectedIcon != null) {
            selectedIcon.drawIcon(g, this.slotX[0] + 10, this.slotY[0] + 10);
         }
      }

      // A 120 by 20 box centred on hintX, with a 1 px border.
      if(this.mode != 0 && this.showHint && !this.hintText.equals("")) {
         index = top + this.panelOffset - 24;
         g.setColor(16777215);
         g.fillRect(this.hintX - 60, index - 3, 120, 20);
         g.setColor(3222312);
         g.fillRect(this.hintX - 60 + 1, index - 3 + 1, 120 - 2, 20 - 2);
         FontSet.regular[0].drawString(g, this.hintText, this.hintX, index, 2);
      }
   }

   /**
    * Expects setMode to have run, since slotX and targetX are read here and every mode gives them
    * at least two entries. Counts down animTimer and cooldown each call, then turns pointer input
    * into selections.
    */
   public final void onLeave() {
      if(this.subView != null) {
         this.subView.onLeave();
      }

      InventoryScreen2 screen = this;
      --this.animTimer;
      if(this.animTimer < 0) {
         this.animTimer = 0;
      }

      if(this.animTimer <= 0) {
         if(this.slotX[0] != this.targetX[0]) {
            // Precedence makes this (target - x) >> 1, so each call moves half the remaining
            // distance and snaps once that half rounds to 0. For example, 10 toward 20 goes 15,
            // 17, 18, 19, 20.
            if(this.targetX[0] - this.slotX[0] >> 1 == 0) {
               screen.slotX[0] = screen.targetX[0];
            } else {
               screen.slotX[0] += this.targetX[0] - this.slotX[0] >> 1;
            }
         }

         if(screen.slotX[1] != screen.targetX[1]) {
            if(screen.targetX[1] - screen.slotX[1] >> 1 == 0) {
               screen.slotX[1] = screen.targetX[1];
            } else {
               screen.slotX[1] += screen.targetX[1] - screen.slotX[1] >> 1;
            }
         }
      }

      if(this.cooldown > 0) {
         --this.cooldown;
      }

      if(this.cooldown <= 0) {
         this.cooldown = 0;
      }

      boolean topPicked = false;
      boolean listPicked = false;
      // All pointer handling is skipped while GameCanvas.overlay is set.
      if(GameCanvas.overlay == null) {
         if(GameCanvas.touchScreen) {
            // Only one scroller keeps its touched flag, in the priority text, strip, list, so one
            // gesture drives one area.
            if(this.textScroller.touched) {
               this.topScroller.touched = false;
               this.listScroller.touched = false;
            } else if(this.topScroller.touched) {
               this.textScroller.touched = false;
               this.listScroller.touched = false;
            } else if(this.listScroller.touched) {
               this.topScroller.touched = false;
               this.textScroller.touched = false;
            }

            // A tap or hold in the strip selects and remembers that cell. If the text panel is
            // open and the gesture is a tap, the left command also runs at once.
            if(this.topScroller.touched && !GameCanvas.inputGuard.active && this.cooldown == 0) {
               this.focusArea = 1;
               ScrollEvent topEvent;
               if((topEvent = this.topScroller.pollTouch()).tapped || topEvent.held) {
                  this.selectedTop = topEvent.index;
                  this.savedTop = topEvent.index;
                  topPicked = true;
                  if(this.leftCommand != null && this.textShown && GameCanvas.isTap()) {
                     this.leftCommand.listener.perform();
                  }
               }
            }

            this.topScroller.update();
            if(this.listScroller.touched && !GameCanvas.inputGuard.active && this.cooldown == 0) {
               this.focusArea = 0;
               ScrollEvent listEvent;
               if((listEvent = this.listScroller.pollTouch()).tapped || listEvent.held) {
                  this.selectedItem = listEvent.index;
                  this.savedItem = listEvent.index;
                  listPicked = true;
                  if(this.leftCommand != null && this.textShown && GameCanvas.isTap()) {
                     this.leftCommand.listener.perform();
                  }
               }
            }

            this.listScroller.update();
            if(this.textScroller.touched && !GameCanvas.inputGuard.active) {
               this.textScroller.pollTouch();
            }

            this.textScroller.update();
            // On release, the index picked during this call fires the confirm listener after its
            // saved value is restored. The strip wins over the list, an index outside the vector
            // is ignored, and all touched flags are cleared for the next gesture.
            if(!GameCanvas.pointerDown) {
               if(this.topScroller.touched && topPicked) {
                  if(this.selectedTop >= 0 && this.selectedTop <= topItems.size() - 1) {
                     if(this.savedTop != -1) {
                        this.selectedTop = this.savedTop;
                     }

                     this.confirmButton.listener.perform();
                  }
               } else if(this.listScroller.touched && listPicked && this.selectedItem >= 0 && this.selectedItem <= items.size() - 1) {
                  if(this.savedItem != -1) {
                     this.selectedItem = this.savedItem;
                  }

                  this.confirmButton.listener.perform();
               }

               this.textScroller.touched = false;
               this.topScroller.touched = false;
               this.listScroller.touched = false;
            }
         } else if(this.textShown) {
            this.textScroller.pollTouch();
            this.textScroller.update();
         } else {
            ScrollEvent topEvent;
            if((topEvent = this.topScroller.pollTouch()).tapped || topEvent.held) {
               this.selectedTop = topEvent.index;
               this.topScroller.scrollTo(this.selectedTop * (this.itemSize + 2));
            }

            this.topScroller.update();
            ScrollEvent listEvent;
            if((listEvent = this.listScroller.pollTouch()).tapped || listEvent.held) {
               this.selectedItem = listEvent.index;
               this.listScroller.scrollTo(this.selectedItem * (this.itemSize + 2));
            }

            this.listScroller.update();
         }
      }

      super.onLeave();
   }

   /**
    * Each key flag is cleared as it is read, so one press acts once. With text shown, keys[2] and
    * keys[8] move the text by 50 px. Otherwise they move focusArea within 0 and 1, and keys[4] and
    * keys[6] step the selection in the focused row.
    */
   public final void tick() {
      InventoryScreen2 screen = this;
      if(this.textShown) {
         if(GameCanvas.keys[2]) {
            GameCanvas.keys[2] = false;
            this.textScroller.offset -= 50;
            if(this.textScroller.offset < 0) {
               screen.textScroller.offset = 0;
            }
         } else if(GameCanvas.keys[8]) {
            GameCanvas.keys[8] = false;
            this.textScroller.offset += 50;
            if(this.textScroller.offset > this.textScroller.maxOffset) {
               screen.textScroller.offset = screen.textScroller.maxOffset;
            }
         }
      } else {
         if(GameCanvas.keys[2]) {
            GameCanvas.keys[2] = false;
            --this.focusArea;
            if(this.focusArea < 0) {
               screen.focusArea = 0;
            }
         } else if(GameCanvas.keys[8]) {
            GameCanvas.keys[8] = false;
            ++this.focusArea;
            if(this.focusArea > 1) {
               screen.focusArea = 1;
            }
         }

         if(GameCanvas.keys[4]) {
            GameCanvas.keys[4] = false;
            if(this.focusArea == 1) {
               --this.selectedTop;
               if(this.selectedTop < 0) {
                  // Wraps to the last cell; for example, with 5 items index 0 goes to 4. With an
                  // empty vector this gives -1.
                  screen.selectedTop = topItems.size() - 1;
               }

               // Key scrolling uses itemSize per cell, while touch picks scroll by itemSize + 2.
               this.topScroller.scrollTo(this.selectedTop * screen.itemSize);
            } else if(this.focusArea == 0) {
               --this.selectedItem;
               if(this.selectedItem < 0) {
                  screen.selectedItem = items.size() - 1;
               }

               this.listScroller.scrollTo(this.selectedItem * screen.itemSize);
            } else {
               --this.slotCursor;
               if(this.slotCursor < 0) {
                  screen.slotCursor = this.slotX.length - 1;
               }
            }
         } else if(GameCanvas.keys[6]) {
            GameCanvas.keys[6] = false;
            if(this.focusArea == 1) {
               ++this.selectedTop;
               if(this.selectedTop > topItems.size() - 1) {
                  screen.selectedTop = 0;
               }

               this.topScroller.scrollTo(this.selectedTop * screen.itemSize);
            } else if(this.focusArea == 0) {
               ++this.selectedItem;
               if(this.selectedItem > items.size() - 1) {
                  screen.selectedItem = 0;
               }

               this.listScroller.scrollTo(this.selectedItem * screen.itemSize);
            } else {
               --this.slotCursor;
               if(this.slotCursor < 0) {
                  screen.slotCursor = this.slotX.length - 1;
               }
            }
         }
      }

      super.tick();
   }

   public final void activate() {
      super.activate();
   }

   /**
    * Keeps the previous screen so render and onLeave can pass through to it.
    */
   public final void activateFrom(BaseScreen prev) {
      this.subView = prev;
      super.activateFrom(prev);
   }

   /**
    * True for the inclusive id range 0 to 4.
    */
   public static boolean isStarterId(int id) {
      return id >= 0 && id <= 4;
   }

   /**
    * True for ids 5 to 7 and for 155 and 156.
    */
   public static boolean isArmorId(int id) {
      return id >= 5 && id <= 7 || id == 155 || id == 156;
   }

   /**
    * True for ids 8 to 11 and for 66, 157, 158 and 245.
    */
   public static boolean isToolId(int id) {
      return id >= 8 && id <= 11 || id == 66 || id == 245 || id == 157 || id == 158;
   }

   public static boolean isPrimaryKind(int kind) {
      return kind == ItemDef2.primaryKind;
   }

   public static boolean isSecondaryKind(int kind) {
      return kind == ItemDef2.secondaryKind;
   }

   /**
    * Keeps only the kinds that fit the mode: basicKind in 0, rangedKind in 2, combatKind in 3,
    * primary or secondary kinds in 4, and kind 0 in any other mode. Each held slot is rebound to
    * the fresh entry with the same itemId and equipped state, so render's comparisons see current
    * objects.
    */
   final void refreshLists(boolean clearTopAlso, boolean forceRefresh) {
      items.removeAllElements();
      if(clearTopAlso) {
         topItems.removeAllElements();
      }

      boolean primaryFound = false;
      boolean secondaryFound = false;
      boolean tertiaryFound = false;
      Vector source = Unit.events;
      int size = source.size();

      int index;
      ItemDef2 def;
      for(index = 0; index < size; ++index) {
         BagEntry entry;
         def = GameResources.randomString((entry = (BagEntry)source.elementAt(index)).itemId);
         // First pass over Unit.events: a slot is rebound here only if the held entry is not
         // equipped.
         if(this.mode == 0) {
            if(def.kind == ItemDef2.basicKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && !primarySlot.equipped) {
                  primarySlot = entry;
                  primaryFound = true;
               }

               items.addElement(entry);
            }
         } else if(this.mode == 2) {
            if(def.kind == ItemDef2.rangedKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && !primarySlot.equipped) {
                  primarySlot = entry;
               }

               items.addElement(entry);
            }
         } else if(this.mode == 3) {
            if(def.kind == ItemDef2.combatKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && !primarySlot.equipped) {
                  primarySlot = entry;
               }

               items.addElement(entry);
            }
         } else if(this.mode == 4) {
            if(def.kind == ItemDef2.primaryKind || def.kind == ItemDef2.secondaryKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && !primarySlot.equipped && def.kind == ItemDef2.primaryKind) {
                  primarySlot = entry;
                  primaryFound = true;
               }

               if(secondarySlot != null && secondarySlot.itemId == entry.itemId && !secondarySlot.equipped && def.kind == ItemDef2.secondaryKind) {
                  secondarySlot = entry;
                  secondaryFound = true;
               }

               items.addElement(entry);
            }
         } else if(def.kind == 0) {
            if(primarySlot != null && primarySlot.itemId == entry.itemId && !primarySlot.equipped) {
               primarySlot = entry;
               primaryFound = true;
            } else if(primarySlot == null && forceRefresh && primaryId == entry.itemId && !primaryFlag) {
               primarySlot = entry;
               primaryFound = true;
            }

            if(secondarySlot != null && secondarySlot.itemId == entry.itemId && !secondarySlot.equipped) {
               secondarySlot = entry;
               secondaryFound = true;
            } else if(secondarySlot == null && forceRefresh && secondaryId == entry.itemId && !secondaryFlag) {
               secondarySlot = entry;
               secondaryFound = true;
            }

            if(tertiarySlot != null && tertiarySlot.itemId == entry.itemId && !tertiarySlot.equipped) {
               tertiarySlot = entry;
               tertiaryFound = true;
            } else if(tertiarySlot == null && forceRefresh && tertiaryId == entry.itemId && !tertiaryFlag) {
               tertiarySlot = entry;
               tertiaryFound = true;
            }

            items.addElement(entry);
         }
      }

      boolean equippedPrimaryFound = false;
      boolean equippedSecondaryFound = false;
      boolean equippedTertiaryFound = false;
      source = Unit.timers;
      size = source.size();

      // Second pass over Unit.timers: a slot is rebound here only if the held entry is equipped.
      for(index = 0; index < size; ++index) {
         BagEntry entry;
         def = GameResources.randomString((entry = (BagEntry)source.elementAt(index)).itemId);
         if(this.mode == 0) {
            if(def.kind == ItemDef2.basicKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && primarySlot.equipped) {
                  primarySlot = entry;
                  equippedPrimaryFound = true;
               }

               items.addElement(entry);
               // Every entry listed from Unit.timers is marked equipped, so render and later
               // matching can tell it from an unequipped one.
               entry.equipped = true;
            }
         } else if(this.mode == 2) {
            if(def.kind == ItemDef2.rangedKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && primarySlot.equipped) {
                  primarySlot = entry;
               }

               items.addElement(entry);
               entry.equipped = true;
            }
         } else if(this.mode == 3) {
            if(def.kind == ItemDef2.combatKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && primarySlot.equipped) {
                  primarySlot = entry;
               }

               items.addElement(entry);
               entry.equipped = true;
            }
         } else if(this.mode == 4) {
            if(def.kind == ItemDef2.primaryKind || def.kind == ItemDef2.secondaryKind) {
               if(primarySlot != null && primarySlot.itemId == entry.itemId && primarySlot.equipped && def.kind == ItemDef2.primaryKind) {
                  primarySlot = entry;
                  equippedPrimaryFound = true;
               }

               if(secondarySlot != null && secondarySlot.itemId == entry.itemId && secondarySlot.equipped && def.kind == ItemDef2.secondaryKind) {
                  secondarySlot = entry;
                  equippedSecondaryFound = true;
               }

               items.addElement(entry);
               entry.equipped = true;
            }
         } else if(def.kind == 0) {
            if(primarySlot != null && primarySlot.itemId == entry.itemId && primarySlot.equipped) {
               primarySlot = entry;
               equippedPrimaryFound = true;
            } else if(primarySlot == null && forceRefresh && primaryId == entry.itemId && primaryFlag) {
               primarySlot = entry;
               equippedPrimaryFound = true;
            }

            if(secondarySlot != null && secondarySlot.itemId == entry.itemId && secondarySlot.equipped) {
               secondarySlot = entry;
               equippedSecondaryFound = true;
            } else if(secondarySlot == null && forceRefresh && secondaryId == entry.itemId && secondaryFlag) {
               secondarySlot = entry;
               equippedSecondaryFound = true;
            }

            if(tertiarySlot != null && tertiarySlot.itemId == entry.itemId && tertiarySlot.equipped) {
               tertiarySlot = entry;
               equippedTertiaryFound = true;
            } else if(tertiarySlot == null && forceRefresh && tertiaryId == entry.itemId && tertiaryFlag) {
               tertiarySlot = entry;
               equippedTertiaryFound = true;
            }

            items.addElement(entry);
            entry.equipped = true;
         }
      }

      // A slot found in neither pass is cleared. Modes 2 and 3 never set the found flags, so their
      // slots are skipped here and keep their current entries.
      if(this.mode != 2 && this.mode != 3) {
         if(!primaryFound && !equippedPrimaryFound) {
            primarySlot = null;
         }

         if(!secondaryFound && !equippedSecondaryFound) {
            secondarySlot = null;
         }

         if(!tertiaryFound && !equippedTertiaryFound) {
            tertiarySlot = null;
         }
      }

      // Picks the strip source: ranged members in mode 2, combat members in mode 3, shown members
      // in mode 1 and other modes, and members by owner in modes 0 and 4.
      if(this.mode != 0 && this.mode != 4) {
         if(this.mode == 2) {
            topItems = SubItem.getRangedMembersOf(category);
         } else if(this.mode == 3) {
            topItems = SubItem.getCombatMembers();
         } else {
            topItems = SubItem.getShownMembers();
         }
      } else {
         topItems = SubItem.getMembersByOwner(category);
      }

      // selectedIcon becomes the first member whose level equals selectedId. If none matches, it
      // keeps its previous value.
      for(size = 0; size < topItems.size(); ++size) {
         SubItem member;
         if(selectedId == (member = (SubItem)topItems.elementAt(size)).level) {
            selectedIcon = member;
            break;
         }
      }

   }

   /**
    * With every slot null and forceRefresh false, refreshLists rebinds nothing, and both rows are
    * rebuilt for the current mode.
    */
   public final void clearSelection() {
      primarySlot = null;
      secondarySlot = null;
      tertiarySlot = null;
      selectedIcon = null;
      this.refreshLists(true, false);
   }

   // Reverses the per-position XOR applied to the packed labels.
   private static String decodeString(char[] chars) {
      // Works in place on the given array: character i is XORed with the key at position i mod 7
      // of a fixed cycle of seven. Interning lets equal labels share one String.
      int len = chars.length;
      for(int i = 0; i < len; ++i) {
         int key;
         switch(i % 7) {
         case 0:
            key = 36;
            break;
         case 1:
            key = 14;
            break;
         case 2:
            key = 89;
            break;
         case 3:
            key = 70;
            break;
         case 4:
            key = 60;
            break;
         case 5:
            key = 45;
            break;
         default:
            key = 61;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * Copies the chunk into a new array. A one-character chunk gets an extra XOR on that character
    * before decodeString applies the cycle.
    */
   private static char[] toXorChars(String src) {
      char[] chars = src.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 61;
      }

      return chars;
   }

   /**
    * Resets every static to its zero value and drops the instance, so the next getInstance builds
    * a fresh screen. labels is null afterwards, so cinitclone has to run again before that
    * constructor reads it.
    */
   public static void clears() {
      instance = null;
      width = 0;
      height = 0;
      left = 0;
      top = 0;
      items = null;
      selectedIcon = null;
      primarySlot = null;
      secondarySlot = null;
      tertiarySlot = null;
      topItems = null;
      primaryFlag = false;
      tertiaryFlag = false;
      secondaryFlag = false;
      ready = false;
      primaryId = 0;
      tertiaryId = 0;
      secondaryId = 0;
      selectedId = 0;
      category = 0;
      labels = null;
   }
}
