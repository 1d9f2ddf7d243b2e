/*
 * Draws and runs a six-tab menu over a parent screen. Each tab lists the Item entries in its slot
 * of the shared static tabContents, except tab 1, which first shows a form of option rows whose
 * values are picked from popup menus or input dialogs. All labels come from the table built by
 * cinitclone in the static initializer. layoutPanels must run before reset, paint or update,
 * because it creates the scrollers and commands. update and handleKeys move the selection between
 * the tab bar, the list and an item detail overlay filled by loadDetail, and updateCommands picks
 * the primary soft command for the current tab.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabbedMenuScreen extends BaseScreen2 {
   /**
    * Scrolls the main list, or the option rows on tab 1. It is created in layoutPanels, so it
    * stays null until that method has run.
    */
   private ListScroller itemScroller;
   /**
    * Scrolls the detail overlay; detailIndex is its line cursor.
    */
   private ListScroller detailScroller;
   /**
    * One Vector of Item per tab, read by tab number 0 to 5. It is static, so every instance shares
    * the same lists.
    */
   public static Vector tabContents;
   private static String[] tabTitles;
   /**
    * Both arrays hold one entry per tab and are allocated as six zeros.
    */
   public static short[] tabLevels;
   public static short[] tabCounts;
   /**
    * Row labels for each option group; optionGroup selects the group. Group 0 has five rows, group
    * 1 has one and group 2 has none.
    */
   private static String[][] optionLabels;
   /**
    * The 19 choices offered by option row 0. infoIndex selects the one displayed.
    */
   private static String[] sidebarLabels;
   /**
    * Parallel to sidebarLabels. Entries 0 to 12 hold their own index and entries 13 to 18 hold 14
    * to 19, so the value 13 never appears.
    */
   static byte[] slotIndexes;
   /**
    * Choices for option row 2, displayed through rarityIndex. statLabels holds the four choices
    * for row 3, displayed through slotIndex.
    */
   private static String[] detailLabels;
   private static String[] statLabels;
   /**
    * Width of the widest group-0 label plus 5 px. The value column is never placed closer to the
    * labels than this.
    */
   private static short labelWidth;
   /**
    * -1 means nothing is selected. Otherwise it indexes the current tab's list, or the option rows
    * while tab 1 is in options mode.
    */
   public int selectedIndex;
   private int detailIndex;
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int panelHeight;
   private int detailX;
   private int detailY;
   private int detailWidth;
   private int detailHeight;
   /**
    * Counts 5, 4, 3, 2, 1 and wraps back to 5 in update. paint pushes the selected option row's
    * arrows outward by this many pixels, so they pulse.
    */
   private int blinkTimer;
   int currentTab;
   int infoIndex;
   /**
    * Displayed as the value of option row 1; it restarts at 1 on reset and layout.
    */
   int quantity = 1;
   /**
    * These three index detailLabels, statLabels and sidebarLabels respectively, so each must stay
    * inside its array's length.
    */
   int rarityIndex;
   int slotIndex;
   int extraCount = 0;
   private MenuItem defaultCommand;
   private MenuItem tab3Command;
   private MenuItem backToListCommand;
   public BaseScreen2 parentScreen;
   /**
    * While true, tab 1 shows the option form. clearOptionsMode switches tab 1 to its item list,
    * and only reset turns the form back on.
    */
   boolean optionsMode = true;
   /**
    * When true, the left and right keys change tabs and list actions are blocked. It starts true
    * on key devices and false in touch mode.
    */
   boolean tabFocus;
   byte optionGroup = 0;
   /**
    * Wrapped text of the detail overlay. It is never null and is at least one empty line, so the
    * up and down wraparound always has a valid last index.
    */
   private String[] detailLines = new String[]{""};
   public String filterText = "";
   public boolean detailOpen;
   /**
    * Arrow nudge offsets: a tab change sets them to -5 or +5, and update moves them back to 0 by
    * one pixel per frame.
    */
   private int leftArrowOffset;
   private int rightArrowOffset;
   private Image badgeImage = null;
   /**
    * One entry per item slot for the open detail. -1 marks an empty slot; any other value is a
    * frame index passed to GameResources.drawFrame.
    */
   private byte[] slotStatus;
   /**
    * Drawn as the balance in the panel corner. On tab 4 a positive balance keeps the primary
    * command active even when the list is empty.
    */
   public static long creditBalance;
   private static String[] stringTable;

   static {
      Static.regClass(158);
      cinitclone();
   }

   /**
    * Builds stringTable and then every static label array, which are all taken from fixed
    * positions in that table. Calling it again replaces tabContents with a new empty Vector, so
    * each screen created afterwards adds its own six tab lists.
    */
   public static void cinitclone() {
      // Preset every slot to an empty string, so positions the loop does not fill read as ""
      // rather than null.
      String[] decoded = new String[60];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 3;
      int pos = -1;

      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = "";
      }
      // Reads chunks from packed: a char gives the length of the next chunk, and each chunk is
      // decoded into the next free slot. In the first phase, running out of input reloads packed,
      // restarts at position -1 with a chunk length of 9 and switches to phase 0. In phase 0,
      // running out of input ends the whole loop.
      outer:
      while (packedLength > 0) {
         ++pos;
         String chunk = packed.substring(pos, pos + chunkLength);
         int phase = -1;

         while (true) {
            String value = xorDecode(toXorChars(chunk));
            switch (phase) {
            case 0:
               decoded[count++] = value;
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  break;
               }

               break outer;
            default:
               decoded[count++] = value;
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               packedLength = "".length();
               chunkLength = 9;
               pos = -1;
               break;
            }

            ++pos;
            chunk = packed.substring(pos, pos + chunkLength);
            phase = 0;
         }
      }
      stringTable = decoded;
      tabContents = new Vector();
      // Tab titles in tab order. Their count, six, sets the wraparound bound for every tab change.
      String[] titles = new String[6];
      String[] table = stringTable;
      titles[0] = table[18];
      titles[1] = table[53];
      titles[2] = table[39];
      titles[3] = table[57];
      titles[4] = table[55];
      titles[5] = table[23];
      tabTitles = titles;
      tabLevels = new short[6];
      tabCounts = new short[6];
      // Group 0 rows line up with the values matrix built in paint: info, quantity, rarity, stat,
      // extra count.
      optionLabels = new String[][]{{table[17], table[51], table[19], table[7], table[9]}, {table[32]}, new String[0]};
      sidebarLabels = new String[]{table[50], table[36], table[13], table[35], table[15], table[10], table[11], table[26], table[12], table[1], table[14], table[16], table[56], table[54], table[49], table[22], table[40], table[29], table[58]};
      byte[] indexes = new byte[19];
      indexes[1] = 1;
      indexes[2] = 2;
      indexes[3] = 3;
      indexes[4] = 4;
      indexes[5] = 5;
      indexes[6] = 6;
      indexes[7] = 7;
      indexes[8] = 8;
      indexes[9] = 9;
      indexes[10] = 10;
      indexes[11] = 11;
      indexes[12] = 12;
      indexes[13] = 14;
      indexes[14] = 15;
      indexes[15] = 16;
      indexes[16] = 17;
      indexes[17] = 18;
      indexes[18] = 19;
      slotIndexes = indexes;
      detailLabels = new String[]{table[44], table[59], table[30], table[27], table[33]};
      statLabels = new String[]{table[5], table[46], table[43], table[8]};
      creditBalance = 0L;
   }

   /**
    * Returns the screen to its first state: tab 1, option form, no selection, default option
    * values, an empty detail, and both scrollers rewound. itemScroller and detailScroller must
    * already exist, so layoutPanels must have run first.
    */
   public final void reset() {
      this.selectedIndex = -1;
      this.detailIndex = 0;
      this.currentTab = 1;
      this.optionsMode = true;
      this.tabFocus = !GameCanvas.touchMode;
      this.infoIndex = 0;
      this.rarityIndex = 0;
      this.slotIndex = 0;
      this.quantity = 1;
      this.detailOpen = false;
      this.detailLines = new String[]{""};
      this.itemScroller.reset();
      this.detailScroller.reset();
      this.updateCommands();
   }

   /**
    * Each construction appends six empty lists to the shared tabContents. Lookups use only indexes
    * 0 to 5, so the lists added first are the ones shown.
    */
   public TabbedMenuScreen() {
      this.defaultCommand = new MenuItem("", new NoopAction());
      tabContents.addElement(new Vector());
      tabContents.addElement(new Vector());
      tabContents.addElement(new Vector());
      tabContents.addElement(new Vector());
      tabContents.addElement(new Vector());
      tabContents.addElement(new Vector());
   }

   /**
    * Layout is redone on every entry, which also clears the selection and detail state before the
    * base class runs its own enter logic.
    */
   public final void onEnter() {
      this.layoutPanels();
      super.onEnter();
   }

   /**
    * The parent is painted and updated underneath this screen each frame. Setting it relays out
    * the panels.
    */
   public final void setParentScreen(BaseScreen2 parent) {
      this.parentScreen = parent;
      this.layoutPanels();
      super.setParentScreen(parent);
   }

   /**
    * Derives every panel rectangle from the screen size and rebuilds the scrollers and commands.
    * On a 240x320 screen: panel 234x240 at (3, 30), and detail 200x180 at (20, 70).
    */
   public final void layoutPanels() {
      if (GameCanvas.touchMode) {
         // In touch mode the single group-1 row takes a different label.
         optionLabels[1][0] = stringTable[28];
      }

      if (this.badgeImage == null) {
         try {
            this.badgeImage = Image.createImage(stringTable[20]);
         } catch (Exception e) {
            // the badge is optional
         }
      }

      int size;
      this.panelWidth = (size = GameCanvas.screenWidth - 6) > 320 ? 320 : size;
      this.panelHeight = (size = GameCanvas.screenHeight - 30) > 240 ? 240 : size;
      this.panelX = GameCanvas.screenWidth / 2 - this.panelWidth / 2;
      // Centred, then raised 10 px, but never placed above y = 8.
      this.panelY = GameCanvas.screenHeight / 2 - this.panelHeight / 2 - 10;
      if (this.panelY < 8) {
         this.panelY = 8;
      }

      this.detailWidth = GameCanvas.screenWidth - 40;
      if (this.detailWidth > 200) {
         this.detailWidth = 200;
      }

      this.detailHeight = GameCanvas.screenHeight - 80;
      if (this.detailHeight > 180) {
         this.detailHeight = 180;
      }

      this.detailX = GameCanvas.screenWidth / 2 - this.detailWidth / 2;
      this.detailY = GameCanvas.screenHeight / 2 - this.detailHeight / 2;
      if (this.detailY < 5) {
         this.detailY = 5;
      }

      labelWidth = 0;
      int i;
      for(i = 0; i < optionLabels[0].length; ++i) {
         if (labelWidth < Fonts.fonts[0].stringWidth(optionLabels[0][i])) {
            labelWidth = (short)Fonts.fonts[0].stringWidth(optionLabels[0][i]);
         }
      }

      labelWidth += 5;
      this.selectedIndex = -1;
      this.tabFocus = !GameCanvas.touchMode;
      this.detailOpen = false;
      this.infoIndex = 0;
      this.rarityIndex = 0;
      this.slotIndex = 0;
      this.quantity = 1;
      // The menu command has an empty label in touch mode, where taps trigger it instead of a soft
      // key.
      String label = GameCanvas.touchMode ? "" : stringTable[25];
      this.menuCommand = new MenuItem(label, new OpenMenuListener(this));
      label = stringTable[21];
      this.closeCommand = new MenuItem(label, new CloseListener(this));
      this.tab3Command = new MenuItem(stringTable[45], new ConfirmListener(this));
      this.backToListCommand = new MenuItem(stringTable[42], new ViewListener(this));
      this.itemScroller = new ListScroller();
      this.itemScroller.reset();
      this.detailScroller = new ListScroller();
      this.detailScroller.reset();
      this.updateCommands();
      super.layoutPanels();
      // In touch mode, after the base layout, the commands are rebuilt again and the panel loses
      // 10 px of height.
      if (GameCanvas.touchMode) {
         this.updateCommands();
         size = this.panelHeight;
         this.panelHeight = size - 10;
      }

   }

   /**
    * If the item's notes match the player's own name, only a message is shown. Otherwise a
    * confirmation opens, and its listener receives the list index.
    */
   public final void confirmItemAction(int index, Item item) {
      if (item.notes.equals(GameCanvas.world.player.name)) {
         GameCanvas.showMessage(stringTable[37]);
      } else {
         GameCanvas.showConfirm(stringTable[3], new ItemActionListener(this, index));
      }
   }

   /**
    * Opens the detail overlay for the selected item of the current tab. On key devices this
    * happens only when focus is off the tab bar; nothing happens when the list is empty. With no
    * valid selection the overlay still opens, showing one empty line.
    */
   protected final void loadDetail() {
      Vector items = (Vector)tabContents.elementAt(this.currentTab);
      if ((!this.tabFocus || GameCanvas.touchMode) && items.size() != 0) {
         this.detailIndex = 0;
         Item item = null;
         // An item is reported to the connection as viewed only once: the locked flag stops repeat
         // reports when the detail is reopened.
         if (this.selectedIndex >= 0 && this.selectedIndex < items.size() && !(item = (Item)items.elementAt(this.selectedIndex)).locked) {
            item.locked = true;
            Connection.getInstance().markViewed(item.rawA, GameCanvas.world.player.id);
         }

         String[] lines = new String[]{""};
         if (item != null) {
            byte filled;
            // Builds one slot entry per tierB, all starting empty. The first effect whose format
            // is 3 then fills the first tierA entries with the byteData value at statId - 10.
            if (item.tierB > 0) {
               this.slotStatus = new byte[item.tierB];

               int i;
               for(i = 0; i < item.tierB; ++i) {
                  this.slotStatus[i] = -1;
               }

               ItemEffect effect = null;
               filled = 0;

               for(i = 0; i < item.effects.size(); ++i) {
                  if ((effect = (ItemEffect)item.effects.elementAt(i)).getFormat(false) == 3) {
                     for(int j = 0; j < item.tierA; ++j) {
                        this.slotStatus[filled++] = GameResources.byteData[effect.statId - 10];
                     }
                     break;
                  }
               }
            }

            // Text is wrapped 10 px narrower than the overlay to leave the margin used by
            // drawDetailPanel.
            lines = Fonts.fonts[0].wrap(item.describeFull(false), this.detailWidth - 10);
         }

         this.detailLines = new String[]{""};
         this.detailLines = lines;
         this.detailOpen = true;
      }
   }

   private void drawDivider(Graphics g, int x, int y) {
      g.setColor(9605778);
      g.fillRect(x, y, this.panelWidth + 2, 1);
   }

   /**
    * Draws layers from back to front: the parent screen, a dimming layer, the panel and title bar,
    * the tab content, the detail overlay and the base class layer. The title box colour shows
    * whether the tab bar has focus.
    */
   public final void paint(Graphics g) {
      if (this.parentScreen != null) {
         this.parentScreen.paint(g);
      }

      GameCanvas.dimBackground(g);
      GameResources.drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      g.setColor(7961465);
      g.fillRect(GameCanvas.centerX - 51, this.panelY + 7, 102, 22);
      g.setColor(this.tabFocus ? 30611 : 2368548);
      g.fillRect(GameCanvas.centerX - 50, this.panelY + 8, 100, 20);
      Fonts.fonts[0].drawString(g, tabTitles[this.currentTab], GameCanvas.screenWidth / 2, this.panelY + 10, 2);
      // Both arrows use the same 11x7 region, centred by anchor 3. The right arrow is mirrored
      // with transform 2, and each is shifted by its nudge offset.
      g.drawImage(GameResources.gridImage, GameCanvas.centerX - 40 + this.leftArrowOffset, this.panelY + 17, 3);
      g.drawRegion(GameResources.gridImage, 0, 0, 11, 7, 2, GameCanvas.centerX + 40 + this.rightArrowOffset, this.panelY + 17, 3);
      String balance = creditBalance + "";
      Fonts.numberFonts[0].drawString(g, balance, this.panelX + this.panelWidth - 4, this.panelY + this.panelHeight - 12, 1);
      int rowHeight;
      int top;
      if (this.currentTab == 1) {
         rowHeight = BaseScreen2.lineHeight + 10;
         top = this.panelY + 40;
         if (this.optionsMode) {
            // The scroller is sized by the group-0 row count whichever group is displayed.
            this.itemScroller.setup(optionLabels[0].length, rowHeight, this.panelX + 6, this.panelY + 40, this.panelWidth, this.panelHeight - 40, true, 0);
            this.itemScroller.paint(g, this.panelX + 6, this.panelY + 40, this.panelWidth - 12, this.panelHeight - 55);

            for(int row = 0; row < optionLabels[this.optionGroup].length; ++row) {
               Fonts.fonts[0].drawString(g, optionLabels[this.optionGroup][row], this.panelX + 6, top + row * rowHeight, 0);
            }

            // Row for row, this matrix matches optionLabels. Group 1 shows a placeholder string
            // while filterText is empty.
            String[][] values = new String[][]{{sidebarLabels[this.infoIndex], this.quantity + "", detailLabels[this.rarityIndex], statLabels[this.slotIndex], this.extraCount + ""}, {this.filterText.equals("") ? stringTable[48] : this.filterText}};
            // the stat row draws its value in a font picked by the stat, with 1 and 3 swapped
            int statFont = this.slotIndex;
            if (this.slotIndex == 1) {
               statFont = 3;
            } else if (this.slotIndex == 3) {
               statFont = 1;
            }

            for(int row = 0; row < values[this.optionGroup].length; ++row) {
               // Value column: screenWidth / 2 - 40, pushed right if that would overlap the
               // labels. On a 240 px screen with panelX 3 and labelWidth 60 it is max(80, 69) =
               // 80.
               int valueX = GameCanvas.screenWidth / 2 - 40 <= this.panelX + 6 + labelWidth ? this.panelX + 6 + labelWidth : GameCanvas.screenWidth / 2 - 40;
               String value = values[this.optionGroup][row];
               Fonts font = Fonts.fonts[row == 3 ? statFont : 0];
               int rowY = top + row * rowHeight;
               // Selector arrows sit at valueX and valueX + 100, and the selected row's pair moves
               // apart by blinkTimer pixels.
               g.drawImage(GameResources.gridImage, valueX + 100 + (this.selectedIndex == row ? this.blinkTimer : 0), rowY + 7, 3);
               g.drawRegion(GameResources.gridImage, 0, 0, 11, 7, 2, valueX - (this.selectedIndex == row ? this.blinkTimer : 0), rowY + 7, 3);
               font.drawString(g, value, valueX + 50, rowY, 2);
            }
         } else {
            this.drawItemList(g, (Vector)tabContents.elementAt(1));
         }
      } else {
         this.drawItemList(g, (Vector)tabContents.elementAt(this.currentTab));
      }

      if (this.detailOpen) {
         this.drawDetailPanel(g);
      }

      super.paint(g);
   }

   /**
    * Draws each item as a three-line row. With a lineHeight of 12, a row is 46 px, so row 2 starts
    * at panelY + 132 before scrolling.
    */
   private void drawItemList(Graphics g, Vector items) {
      byte linesPerItem = 3;
      int rowHeight = BaseScreen2.lineHeight * linesPerItem + 10;
      this.itemScroller.setup(items.size(), rowHeight, this.panelX + 6, this.panelY + 40, this.panelWidth, this.panelHeight - 40, true, 0);
      this.itemScroller.paint(g, this.panelX + 6, this.panelY + 40, this.panelWidth - 12, this.panelHeight - 55);
      boolean selectionVisible = false;

      for(int row = 0; row < items.size(); ++row) {
         Item item = (Item)items.elementAt(row);
         int rowY = this.panelY + 40 + row * rowHeight;
         ItemType type = GameResources.findItemByCode((int)item.itemId);
         // Skips rows that fall fully outside the visible band, from panelY + 30 to the panel
         // bottom, after subtracting scrollY.
         if (rowY + rowHeight - this.itemScroller.scrollY >= this.panelY + 30 && rowY - this.itemScroller.scrollY <= this.panelY + this.panelHeight) {
            if (this.selectedIndex == row) {
               g.setColor(34949);
               g.fillRect(this.panelX - 1, rowY - 5, this.panelWidth - 2, rowHeight);
               selectionVisible = true;
            }

            // The badge marks items with a positive count, the same condition canUseSelected
            // tests.
            if (item.count > 0) {
               g.drawImage(this.badgeImage, this.panelX + 12, rowY + 20, 0);
            }

            this.drawDivider(g, this.panelX, rowY - 5);
            g.drawImage(GameResources.bannerImage, this.panelX + 6, rowY, 0);
            String[] lines = new String[]{"", "", ""};
            if (item.kind == 3) {
               ItemType lineType = GameResources.findItemByCode((int)item.itemId);
               String suffix = "";
               if (item.enhanceLevel > 0) {
                  suffix = new StringBuffer(String.valueOf(suffix)).append(stringTable[6]).append(item.enhanceLevel).toString();
               }

               new StringBuffer(String.valueOf(suffix)).append(" ").append(Item.typeLabels[item.typeIndex]);
               // The line starts with groupId, so its first digit selects the font for this line,
               // as the leading-digit rule below applies.
               lines[0] = new StringBuffer(String.valueOf(item.groupId)).append(lineType.name).append(item.enhanceLevel > 0 ? new StringBuffer(stringTable[24]).append(item.enhanceLevel).toString() : "").toString();
               lines[1] = new StringBuffer(stringTable[47]).append(item.cooldown).append(stringTable[2]).toString();
               lines[2] = new StringBuffer(stringTable[41]).append(item.count).append(stringTable[38]).toString();
            }

            String[] text = lines;

            for(int line = 0; line < 3; ++line) {
               // a leading digit picks the font and is not drawn
               byte fontIndex = (byte)(text[line].charAt(0) - 48);
               int start = 0;
               if (TextUtil.isDigit(text[line].charAt(0))) {
                  start = 1;
               } else {
                  fontIndex = 0;
               }

               // Font indexes of 5 and above fall back to font 0.
               Fonts.fonts[fontIndex >= 5 ? 0 : fontIndex].drawString(g, text[line].substring(start), this.panelX + 30, rowY + line * BaseScreen2.lineHeight + 2, 0);
            }

            IconRenderer.drawIcon(g, type.iconId, this.panelX + 16, rowY + 8);
         }
      }

      // Closing divider below the last row; with an empty list it lands at panelY + 35.
      this.drawDivider(g, this.panelX, this.panelY + 40 + items.size() * rowHeight - 5);
      if (selectionVisible && (this.selectedIndex == 0 || this.selectedIndex == 1)) {
         GameCanvas.dimBackground(g);
         items.elementAt(this.selectedIndex);
      }

   }

   /**
    * The overlay has a 1 px border, a fill, and the wrapped lines scrolled by detailScroller. Each
    * line is lineHeight + 2 tall.
    */
   private void drawDetailPanel(Graphics g) {
      GameCanvas.dimBackground(g);
      g.setColor(16774720);
      g.fillRect(this.detailX - 1, this.detailY - 1, this.detailWidth + 2, this.detailHeight + 2);
      g.setColor(25695);
      g.fillRect(this.detailX, this.detailY, this.detailWidth, this.detailHeight);
      this.detailScroller.setup(this.detailLines.length, BaseScreen2.lineHeight + 2, this.detailX, this.detailY, this.detailWidth, this.detailHeight, true, 0);
      this.detailScroller.paint(g, this.detailX, this.detailY, this.detailWidth, this.detailHeight);

      int extraY = 0;

      for(int line = 0; line < this.detailLines.length; ++line) {
         if (line == 1 && this.slotStatus != null && this.slotStatus.length > 0) {
            for(int slot = 0; slot < this.slotStatus.length; ++slot) {
               g.drawImage(GameResources.slotImage, this.detailX + 12 + slot * 20, this.detailY + 12 + extraY, 3);
               if (this.slotStatus[slot] != -1) {
                  GameResources.drawFrame(g, this.slotStatus[slot], this.detailX + 12 + slot * 20, this.detailY + 12 + extraY);
               }
            }

            extraY += 18;
         }

         // Empty lines are skipped so charAt(0) is never read on them.
         if (!this.detailLines[line].equals("")) {
            byte fontIndex = (byte)(this.detailLines[line].charAt(0) - 48);
            int start = 0;
            if (TextUtil.isDigit(this.detailLines[line].charAt(0))) {
               start = 1;
            } else {
               fontIndex = 0;
            }

            Fonts.fonts[fontIndex >= 5 ? 0 : fontIndex].drawString(g, this.detailLines[line].substring(start), this.detailX + 4, this.detailY + 4 + line * (BaseScreen2.lineHeight + 2) + extraY, 0);
         }
      }

   }

   /**
    * Advances the blink and arrow animations, then routes input. Only the overlay's scroller
    * responds while the detail is open; otherwise the list scroller responds. All input is ignored
    * while a dialog or the popup menu is showing.
    */
   public final void update() {
      if (this.parentScreen != null) {
         this.parentScreen.update();
      }

      if (this.blinkTimer > 0) {
         --this.blinkTimer;
      }

      // Because the reset happens in the same frame the count reaches 0, blinkTimer never stays at
      // 0 after the first frame.
      if (this.blinkTimer <= 0) {
         this.blinkTimer = 5;
      }

      if (this.leftArrowOffset < 0) {
         ++this.leftArrowOffset;
      }

      if (this.rightArrowOffset > 0) {
         --this.rightArrowOffset;
      }

      if (GameCanvas.activeDialog == null && !GameCanvas.popupMenu.visible) {
         ListSelection selection = null;
         if (this.detailOpen) {
            selection = this.detailScroller.poll();
            if (selection.clicked || selection.released) {
               this.detailIndex = selection.index;
            }

            this.detailScroller.update();
         } else {
            selection = this.itemScroller.poll();
            if (selection.clicked || selection.released) {
               this.selectedIndex = selection.index;
            }

            // A release inside the list area, below the title band, is consumed here. It runs the
            // menu command when the scroller reports a row.
            if (GameCanvas.isPointerIn(this.panelX, this.panelY + 30, this.panelWidth, this.panelHeight - 30) && GameCanvas.pointerReleased) {
               GameCanvas.pointerReleased = false;
               if (selection.index != -1 && this.menuCommand != null) {
                  this.menuCommand.action.perform();
               }
            }

            this.itemScroller.update();
         }
      }

      super.update();
   }

   /**
    * Keys 4 and 6 change tabs while the tab bar has focus, and key 8 moves focus into the list.
    * Otherwise keys 2 and 8 move the row or detail cursor. Each flag is cleared when handled, so
    * one press acts once. Pointer taps are handled after the base class.
    */
   public final void handleKeys() {
      if (this.tabFocus) {
         if (GameCanvas.keyPressed[4]) {
            GameCanvas.keyPressed[4] = false;
            --this.currentTab;
            if (this.currentTab < 0) {
               // Tabs wrap: stepping back from 0 goes to 5, and stepping forward from 5 goes to 0.
               this.currentTab = tabTitles.length - 1;
            }

            this.leftArrowOffset = -5;
            this.itemScroller.reset();
            this.selectedIndex = -1;
            this.updateCommands();
         } else if (GameCanvas.keyPressed[6]) {
            GameCanvas.keyPressed[6] = false;
            ++this.currentTab;
            if (this.currentTab > tabTitles.length - 1) {
               this.currentTab = 0;
            }

            this.rightArrowOffset = 5;
            this.itemScroller.reset();
            this.selectedIndex = -1;
            this.updateCommands();
         }

         if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            this.selectedIndex = 0;
            this.tabFocus = false;
            this.updateCommands();
         }
      } else {
         int size = ((Vector)tabContents.elementAt(this.currentTab)).size();
         if (this.optionsMode && this.currentTab == 1) {
            if (GameCanvas.keyPressed[2]) {
               GameCanvas.keyPressed[2] = false;
               --this.selectedIndex;
               // Stepping up from the first row gives focus back to the tab bar with nothing
               // selected.
               if (this.selectedIndex < 0) {
                  this.selectedIndex = -1;
                  this.tabFocus = true;
                  this.updateCommands();
               }

               this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.rowHeight);
            } else if (GameCanvas.keyPressed[8]) {
               GameCanvas.keyPressed[8] = false;
               ++this.selectedIndex;
               // Down wraps at the number of rows in the current option group, not at the list
               // size.
               if (this.selectedIndex > optionLabels[this.optionGroup].length - 1) {
                  this.selectedIndex = 0;
               }

               this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.rowHeight);
            }
         } else if (!this.tabFocus) {
            if (GameCanvas.keyPressed[2]) {
               GameCanvas.keyPressed[2] = false;
               if (this.detailOpen) {
                  --this.detailIndex;
                  if (this.detailIndex < 0) {
                     this.detailIndex = this.detailLines.length - 1;
                  }

                  this.detailScroller.scrollTo(this.detailIndex * this.detailScroller.rowHeight);
               } else {
                  --this.selectedIndex;
                  if (this.selectedIndex < 0) {
                     this.selectedIndex = -1;
                     this.tabFocus = true;
                  }

                  this.updateCommands();
                  this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.rowHeight);
               }
            } else if (GameCanvas.keyPressed[8]) {
               GameCanvas.keyPressed[8] = false;
               if (this.detailOpen) {
                  ++this.detailIndex;
                  if (this.detailIndex > this.detailLines.length - 1) {
                     this.detailIndex = 0;
                  }

                  this.detailScroller.scrollTo(this.detailIndex * this.detailScroller.rowHeight);
               } else {
                  ++this.selectedIndex;
                  // On an empty list, size - 1 is -1, so selectedIndex ends at 0. canUseSelected
                  // then rejects it through its size check.
                  if (this.selectedIndex > size - 1) {
                     this.selectedIndex = 0;
                  }

                  this.updateCommands();
                  this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.rowHeight);
               }
            }
         }
      }

      super.handleKeys();
      if (GameCanvas.activeDialog == null && !GameCanvas.popupMenu.visible && !this.detailOpen) {
         switch (this.currentTab) {
         case 0:
            // Tab 0 takes taps in the value column, over four rows of lineHeight + 10. With a
            // lineHeight of 12, a tap at panelY + 60 gives row (60 - 30) / 22 = 1.
            if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(GameCanvas.screenWidth / 2 - 40 <= this.panelX + 6 + labelWidth ? this.panelX + 6 + labelWidth : GameCanvas.screenWidth / 2 - 40, this.panelY + 30, 100, 4 * (BaseScreen2.lineHeight + 10))) {
               int row = (GameCanvas.pointerY - (this.panelY + 30)) / (BaseScreen2.lineHeight + 10);
               GameCanvas.pointerReleased = false;
               this.updateCommands();
               if (row >= 0 && row <= 3) {
                  this.selectedIndex = row;
                  if (this.menuCommand != null) {
                     this.menuCommand.action.perform();
                  }
               }
            }
            break;
         default:
            break;
         }

         // Any other release removes tab-bar focus. A release in the top 25 px of the panel
         // changes tab by half: left of centre goes back one tab, right of centre goes forward
         // one.
         if (GameCanvas.pointerReleased) {
            this.tabFocus = false;
            GameCanvas.pointerReleased = false;
            // a tap on the title bar switches tabs
            if (GameCanvas.pointerY >= this.panelY && GameCanvas.pointerY <= this.panelY + 25) {
               if (GameCanvas.pointerX > this.panelX && GameCanvas.pointerX < GameCanvas.screenWidth / 2) {
                  --this.currentTab;
                  if (this.currentTab < 0) {
                     this.currentTab = tabTitles.length - 1;
                  }

                  this.leftArrowOffset = -5;
                  this.itemScroller.reset();
                  this.selectedIndex = -1;
                  this.updateCommands();
               } else if (GameCanvas.pointerX < GameCanvas.screenWidth / 2 + this.panelWidth / 2 && GameCanvas.pointerX > GameCanvas.screenWidth / 2) {
                  ++this.currentTab;
                  if (this.currentTab > tabTitles.length - 1) {
                     this.currentTab = 0;
                  }

                  this.rightArrowOffset = 5;
                  this.itemScroller.reset();
                  this.selectedIndex = -1;
                  this.updateCommands();
               }
            }

            // After a tap, a non-empty tab with nothing selected gets its first row selected.
            if (((Vector)tabContents.elementAt(this.currentTab)).size() > 0 && this.selectedIndex == -1) {
               this.selectedIndex = 0;
            }

            this.updateCommands();
         }
      }

   }

   /**
    * Acts on the current row, except while the clock screen is current. In touch mode, list tabs
    * show a popup with the back-to-list command; with keys they open the detail directly. On the
    * tab 1 form, each group-0 row opens its own picker, and group 1 opens a text input.
    */
   public final void activateSelection() {
      if (GameCanvas.currentScreen != GameClock.getInstance()) {
         Vector menu;
         int i;
         if (this.currentTab == 1) {
            if (!this.optionsMode) {
               if (GameCanvas.touchMode) {
                  menu = new Vector();
                  menu.addElement(this.backToListCommand);
                  GameCanvas.popupMenu.show(menu, 2);
               } else {
                  this.loadDetail();
               }
            } else {
               menu = new Vector();
               String label;
               if (this.optionGroup == 0) {
                  switch(this.selectedIndex) {
                  case 0:
                     for(i = 0; i < sidebarLabels.length; ++i) {
                        label = sidebarLabels[i];
                        menu.addElement(new MenuItem(label, new OptionListener(this)));
                     }

                     GameCanvas.popupMenu.show(menu, 2);
                     return;
                  case 1:
                     GameCanvas.inputDialog.open(stringTable[52], new DialogListener(this), 3, 3, true);
                     GameCanvas.activeDialog = GameCanvas.inputDialog;
                     return;
                  case 2:
                     for(i = 0; i < detailLabels.length; ++i) {
                        label = detailLabels[i];
                        menu.addElement(new MenuItem(label, new SecondaryListener(this)));
                     }

                     GameCanvas.popupMenu.show(menu, 2);
                     return;
                  case 3:
                     for(i = 0; i < statLabels.length; ++i) {
                        label = statLabels[i];
                        menu.addElement(new MenuItem(label, new StatListener(this)));
                     }

                     GameCanvas.popupMenu.show(menu, 2);
                     return;
                  case 4:
                     // Sixteen choices, made from a fixed prefix followed by the numbers 0 to 15.
                     for(i = 0; i < 16; ++i) {
                        label = stringTable[4].concat(String.valueOf(i));
                        menu.addElement(new MenuItem(label, new SlotListener(this)));
                     }

                     GameCanvas.popupMenu.show(menu, 2);
                  default:
                     return;
                  }
               }

               if (this.optionGroup == 1 && this.selectedIndex >= 0) {
                  GameCanvas.inputDialog.open(stringTable[31], new RenameListener(this), 0, 25, true);
                  GameCanvas.activeDialog = GameCanvas.inputDialog;
               }
            }
         } else if (GameCanvas.touchMode) {
            menu = new Vector();
            menu.addElement(this.backToListCommand);
            GameCanvas.popupMenu.show(menu, 2);
         } else {
            this.loadDetail();
         }
      }

   }

   /**
    * Rebuilds tab 3's list from Item.itemsMovable(). updateCommands calls it whenever tab 3 is
    * current, so that list is refreshed on every command update.
    */
   public static void refreshTabThree() {
      tabContents.setElementAt(Item.itemsMovable(), 3);
   }

   /**
    * True only on tab 0, or on tab 1 outside options mode, when focus is off the tab bar,
    * selectedIndex is within 0 to size - 1 and that item's count is positive.
    */
   public final boolean canUseSelected() {
      if (this.currentTab == 0) {
         if (((Vector)tabContents.elementAt(this.currentTab)).size() > 0 && !this.tabFocus && this.selectedIndex < ((Vector)tabContents.elementAt(this.currentTab)).size()) {
            if (this.selectedIndex < 0) {
               return false;
            }

            if (((Item)((Vector)tabContents.elementAt(this.currentTab)).elementAt(this.selectedIndex)).count > 0) {
               return true;
            }
         }
      } else if (this.currentTab == 1 && !this.optionsMode && ((Vector)tabContents.elementAt(this.currentTab)).size() > 0 && !this.tabFocus && this.selectedIndex < ((Vector)tabContents.elementAt(this.currentTab)).size()) {
         if (this.selectedIndex < 0) {
            return false;
         }

         if (((Item)((Vector)tabContents.elementAt(this.currentTab)).elementAt(this.selectedIndex)).count > 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Chooses primaryCommand for the current tab. On tab 0, if no case applies (an empty list with
    * no tab focus), the previous command is kept. Tabs 4 and 5 get a blank command when there is
    * nothing to act on.
    */
   public final void updateCommands() {
      if (this.currentTab == 3) {
         refreshTabThree();
      }

      Vector items;
      if (this.currentTab == 0) {
         if (this.canUseSelected()) {
            String label = stringTable[34];
            this.primaryCommand = new MenuItem(label, new UseItemListener(this));
         } else if (this.tabFocus) {
            this.primaryCommand = new MenuItem("", new NoopListener());
         } else if (((Vector)tabContents.elementAt(this.currentTab)).size() > 0) {
            String label = stringTable[0];
            MenuItem command = new MenuItem(label, new ShowInfoListener(this));
            this.primaryCommand = command;
         }
      } else if (this.currentTab == 1) {
         String label = stringTable[34];
         this.primaryCommand = new MenuItem(label, new ListHandler(this));
      } else if (this.currentTab == 2) {
         this.primaryCommand = this.defaultCommand;
      } else if (this.currentTab == 3) {
         this.primaryCommand = this.tab3Command;
      } else if (this.currentTab == 4) {
         items = (Vector)tabContents.elementAt(this.currentTab);
         // Tab 4 stays actionable while there are credits, even with no items.
         if (items.size() <= 0 && creditBalance <= 0L) {
            this.primaryCommand = new MenuItem("", new EmptyListener());
         } else {
            String label = stringTable[34];
            this.primaryCommand = new MenuItem(label, new ListItemsListener(this, items));
         }
      } else if (this.currentTab == 5) {
         if (((Vector)tabContents.elementAt(this.currentTab)).size() == 0 || this.tabFocus) {
            this.primaryCommand = new MenuItem("", new EmptyTabListener());
            return;
         }

         this.primaryCommand = new MenuItem(stringTable[34], new TabListener(this));
      }

   }

   /**
    * Rebuilds the open overlay, for example after the selected item changed. When the overlay is
    * closed it does nothing.
    */
   public final void refreshDetail() {
      if (this.detailOpen) {
         this.loadDetail();
      }

   }

   /**
    * Static accessors that read or write single instance fields. None of the setters check ranges;
    * the index setters must stay within the label arrays read in paint.
    */
   static int getCurrentTab(TabbedMenuScreen screen) {
      return screen.currentTab;
   }

   static void setInfoIndex(TabbedMenuScreen screen, int value) {
      screen.infoIndex = value;
   }

   static void setQuantity(TabbedMenuScreen screen, int value) {
      screen.quantity = value;
   }

   static int getQuantity(TabbedMenuScreen screen) {
      return screen.quantity;
   }

   static void setRarityIndex(TabbedMenuScreen screen, int value) {
      screen.rarityIndex = value;
   }

   static void setSlotIndex(TabbedMenuScreen screen, int value) {
      screen.slotIndex = value;
   }

   static void setExtraCount(TabbedMenuScreen screen, int value) {
      screen.extraCount = value;
   }

   static boolean isTabFocus(TabbedMenuScreen screen) {
      return screen.tabFocus;
   }

   static boolean isOptionsMode(TabbedMenuScreen screen) {
      return screen.optionsMode;
   }

   static byte getOptionGroup(TabbedMenuScreen screen) {
      return screen.optionGroup;
   }

   static void setOptionGroup(TabbedMenuScreen screen, byte value) {
      screen.optionGroup = value;
   }

   static void clearOptionsMode(TabbedMenuScreen screen) {
      screen.optionsMode = false;
   }

   /**
    * A chunk of one char receives one extra XOR before the shared decode step.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 66);
      }

      return chars;
   }

   /**
    * XORs each char in place with a seven-entry key repeated by position, then interns the result
    * so equal strings share one instance.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;
      char[] result = chars;

      for(int i = 0; length > i; ++i) {
         result[i] = (char)(result[i] ^ (new int[]{28, 47, 119, 40, 106, 104, 66})[i % 7]);
      }

      return (new String(result)).intern();
   }

   /**
    * Releases all static tables. cinitclone must run again before any screen is created or drawn,
    * because the constructor adds to tabContents and paint reads the label arrays.
    */
   public static void clears() {
      tabContents = null;
      tabTitles = null;
      tabLevels = null;
      tabCounts = null;
      optionLabels = null;
      sidebarLabels = null;
      slotIndexes = null;
      detailLabels = null;
      statLabels = null;
      labelWidth = 0;
      creditBalance = 0L;
      stringTable = null;
   }
}
