package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemBarScreen extends BaseScreen2 {
   private static ItemBarScreen instance;
   static int width;
   private static int height;
   static int left;
   static int top;
   public static Vector items;
   ScrollState tabScroll = new ScrollState();
   public ScrollState descScroll = new ScrollState();
   ScrollState itemScroll = new ScrollState();
   int contentX;
   int contentY;
   int contentWidth;
   int contentHeight;
   private int cellSize = 28;
   public int tabIndex;
   int lastTabIndex;
   private int bodyOffset;
   public int itemIndex;
   int lastItemIndex;
   public BaseScreen2 overlay;
   public String[] descLines = new String[]{""};
   public String title;
   public boolean detailMode;
   public byte mode;
   private MenuItem okButton;
   MenuItem blankButton;
   MenuItem actionButton;
   MenuItem selectButton;
   MenuItem closeButton;
   int animTicks;
   static Unit selectedTab;
   static ItemInfo primaryItem;
   static ItemInfo secondaryItem;
   static ItemInfo tertiaryItem;
   private int[] slotX;
   private int[] slotY;
   int[] slotTargetX;
   boolean dirty;
   boolean hasHint;
   private int hintX;
   String hintText;
   public byte focusArea;
   public byte moveCooldown;
   private int slotCursor;
   public static Vector tabs;
   public static boolean primaryEquipped;
   public static boolean tertiaryEquipped;
   public static boolean secondaryEquipped;
   public static boolean quickEnabled;
   public static short primaryQuickId;
   public static short tertiaryQuickId;
   public static short secondaryQuickId;
   public static short selectedTabId;
   private static byte categoryType;
   private static String[] texts;

   // Unpacks the obfuscated UI strings chunk by chunk, then sets up the shared state.
   public static void cinitclone() {
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int length = ""
            .length();
      char chunkLength = '\u0003';
      int pos = -1;
      for (int i = 0; i < decoded.length; i++) decoded[i] = "";
      nextChunk: while (length > 0) {
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String text = decodeXor(toXorChars9(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  break nextChunk;
               default:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = packed.charAt(pos);
                     continue nextChunk;
                  }
                  packed = "";
                  length = "".length();
                  chunkLength = '\u0004';
                  pos = -1;
                  break;
            }
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
      texts = decoded;
      items = new Vector();
      primaryItem = null;
      secondaryItem = null;
      tertiaryItem = null;
      tabs = new Vector();
      quickEnabled = true;
      primaryQuickId = -1;
      tertiaryQuickId = -1;
      secondaryQuickId = -1;
      categoryType = 1;
   }

   public static ItemBarScreen getInstance() {
      return instance == null ? (instance = new ItemBarScreen()) : instance;
   }

   public final void layoutSlots(byte newMode, boolean resetFocus) {
      int baseX = left + width / 2 - 44;
      int baseY = top + height / 2 - 35;
      if (GameCanvas.touchMode) {
         baseX = left + width / 4 - 44;
      }

      if (newMode == 0) {
         this.slotX = new int[2];
         this.slotTargetX = new int[2];
         this.slotY = new int[2];
         this.slotX[0] = baseX;
         this.slotX[1] = baseX + 44 + 22;
         this.slotY[0] = baseY;
         this.slotY[1] = baseY;
         this.slotTargetX[0] = this.slotX[0];
         this.slotTargetX[1] = this.slotX[1];
      } else if (newMode == 1) {
         this.selectButton.label = texts[0];
         this.slotX = new int[4];
         this.slotTargetX = new int[4];
         this.slotY = new int[4];
         this.slotX[1] = baseX - 22;
         this.slotX[2] = baseX + 44 - 11;
         this.slotX[3] = baseX + 44 + 22 + 22;
         this.slotX[0] = baseX + 44 - 11;
         this.slotY[1] = baseY + 11;
         this.slotY[2] = baseY + 11;
         this.slotY[3] = baseY + 11;
         this.slotY[0] = baseY - 18;
         this.slotTargetX[0] = this.slotX[0];
         this.slotTargetX[1] = this.slotX[1];
         this.slotTargetX[2] = this.slotX[2];
         this.slotTargetX[3] = this.slotX[3];
         this.hintX = baseX + 44 - 1;
      } else if (newMode == 4) {
         this.selectButton.label = texts[0];
         this.slotX = new int[3];
         this.slotTargetX = new int[3];
         this.slotY = new int[3];
         this.slotX[1] = baseX + 44 + 20;
         this.slotX[0] = baseX + 44 - 11;
         this.slotX[2] = baseX + 44 - 42;
         this.slotY[1] = baseY + 22;
         this.slotY[0] = baseY - 11;
         this.slotY[2] = baseY + 22;
         this.slotTargetX[0] = this.slotX[0];
         this.slotTargetX[1] = this.slotX[1];
         this.slotTargetX[2] = this.slotX[1];
         this.hintX = baseX + 44 - 1;
      } else {
         this.selectButton.label = texts[1];
         this.slotX = new int[2];
         this.slotTargetX = new int[2];
         this.slotY = new int[2];
         this.slotX[1] = baseX + 44 - 11;
         this.slotX[0] = baseX + 44 - 11;
         this.slotY[1] = baseY + 11;
         this.slotY[0] = baseY - 18;
         this.slotTargetX[0] = this.slotX[0];
         this.slotTargetX[1] = this.slotX[1];
         this.hintX = baseX + 44 - 1;
      }

      texts[7].concat(String.valueOf(newMode));
      this.animTicks = 0;
      if (resetFocus) {
         this.focusArea = 0;
         if (GameCanvas.touchMode) {
            this.focusArea = -1;
         }

         this.centerItem = this.selectButton;
         this.detailMode = false;
         this.descScroll.reset();
         this.dirty = false;
      } else {
         this.dirty = false;
         this.centerItem = this.selectButton;
      }

      this.mode = newMode;
      this.clearSelection();
      this.refreshList(true, false);
   }

   public ItemBarScreen() {
      this.title = texts[5];
      this.hintText = texts[3];
      width = GameCanvas.screenWidth - 10;
      height = GameCanvas.screenHeight - BaseScreen2.contentTop - 10;
      if (width > 176) {
         width = 176;
      }

      if (height > 220) {
         height = 220;
      }

      if (GameCanvas.screenWidth >= 320 && GameCanvas.touchMode) {
         width = 300;
      }

      left = GameCanvas.screenWidth / 2 - width / 2;
      top = (GameCanvas.screenHeight - BaseScreen2.contentTop) / 2 - height / 2;
      if (top < 5) {
         top = 5;
      }

      if (left < 5) {
         left = 5;
      }

      this.contentWidth = width;
      if (GameCanvas.touchMode && width == 300) {
         this.contentX = left + width / 2;
         this.contentY = top + 55;
         this.contentWidth = width / 2 - 8;
         this.contentHeight = height - 54;
      }

      this.bodyOffset = height - 54;
      this.okButton = new MenuItem(texts[6], new OkAction(this));
      boolean touchLayout = GameCanvas.touchMode;
      this.actionButton = new MenuItem("", new ClearAction(this));
      this.selectButton = new MenuItem(texts[2], new SelectAction2(this));
      this.closeButton = new MenuItem(texts[4], new CancelAction(this));
      this.blankButton = new MenuItem("", new NoOpAction());
      this.leftItem = this.okButton;
      this.rightItem = this.actionButton;
      this.lastTabIndex = 0;
      if (GameCanvas.touchMode) {
         this.lastTabIndex = -1;
         this.focusArea = -1;
         this.lastItemIndex = -1;
      }

      this.lastItemIndex = 0;
      if (GameCanvas.touchMode) {
         this.lastItemIndex = -1;
      }

   }

   private void drawFrame(Graphics g) {
      g.setColor(25695);
      int offsetY = GameCanvas.touchMode ? -27 : 10;
      g.fillRect(this.contentX + 2, this.contentY + offsetY, this.contentWidth, this.contentHeight - 8);
      g.setColor(16774720);
      g.drawRect(this.contentX + 2, this.contentY + offsetY, this.contentWidth, this.contentHeight - 8);
   }

   private void drawDescription(Graphics g) {
      GameCanvas.resetClip(g);
      if (width >= 300) {
         this.drawFrame(g);
         if (!this.detailMode) {
            return;
         }
      } else if (!this.detailMode) {
         return;
      } else {
         this.drawFrame(g);
      }

      int liftY = 0;
      if (GameCanvas.touchMode) {
         liftY = 24;
      }

      this.descScroll.configure(this.descLines.length, BaseScreen2.contentTop - 2, this.contentX, this.contentY - liftY, this.contentWidth - 2, this.contentHeight - 10, true, 0);
      int frameTop = GameCanvas.touchMode ? 2 : 10;
      this.descScroll.draw(g, this.contentX, this.contentY + frameTop - liftY, this.contentWidth - 2, this.contentHeight - 15);

      for (int line = 0; line < this.descLines.length; ++line) {
         if (!this.descLines[line].equals("")) {
            // A leading digit selects the font colour and is not drawn.
            byte fontIndex;
            int skip;
            if (PageScreen.isDigit(this.descLines[line].charAt(0))) {
               fontIndex = (byte)(this.descLines[line].charAt(0) - 48);
               skip = 1;
            } else {
               fontIndex = 0;
               skip = 0;
            }

            Fonts.fonts[fontIndex >= 5 ? 0 : fontIndex].drawString(g, this.descLines[line].substring(skip), this.contentX + 8, this.contentY + line * (BaseScreen2.contentTop - 3) + (GameCanvas.touchMode ? 6 : 14) - (liftY + (GameCanvas.touchMode ? 2 : 0)), 0);
         }
      }

   }

   public final void paint(Graphics g) {
      if (this.overlay != null) {
         this.overlay.paint(g);
      }

      GameResources.drawLabeledPanel(g, left, top, width, height, 25, this.title, true, this.bodyOffset - 28);
      GameCanvas.resetClip(g);
      this.tabScroll.configure(tabs.size(), this.cellSize, left, top + 28 + this.bodyOffset, width - 2, 27, false, 0);
      this.tabScroll.draw(g, left + 2, top + 23 + this.bodyOffset, width - 4, 31);

      int index;
      Unit tab;
      for(index = 0; index < tabs.size(); ++index) {
         if (this.tabIndex == index && this.focusArea == 1) {
            g.setColor(6513507);
            g.fillRect(left + this.cellSize * index, top + 23 + this.bodyOffset, this.cellSize, 28);
         }

         ((Unit)(tab = (Unit)tabs.elementAt(index))).draw(g, left + this.cellSize * index + this.cellSize / 2, top + 36 + this.bodyOffset);
         g.setColor(14527502);
         g.fillRect(left + this.cellSize * index, top + 22 + this.bodyOffset, 1, 29);
         if (selectedTab != null && selectedTab.level == tab.level) {
            g.setColor(3268607);
            g.drawRect(left + this.cellSize * index + 1, top + 23 + this.bodyOffset, this.cellSize - 2, 28);
            g.drawRect(left + this.cellSize * index + 2, top + 24 + this.bodyOffset, this.cellSize - 4, 26);
         }
      }

      g.setColor(14527502);
      g.fillRect(left + this.cellSize * tabs.size(), top + 22 + this.bodyOffset, 1, 29);
      GameCanvas.resetClip(g);
      index = !GameCanvas.touchMode ? width - 2 : width - 2 - this.contentWidth;
      this.itemScroll.configure(items.size(), this.cellSize + 2, left, top + this.bodyOffset, index, 27, false, 0);
      this.itemScroll.draw(g, left + 2, top + 23 + this.bodyOffset - 28, index - 2, 31);

      for(int cell = 0; cell < items.size(); ++cell) {
         if (this.itemIndex == cell && this.focusArea == 0) {
            g.setColor(6513507);
            g.fillRect(left + this.cellSize * cell, top + 24 + this.bodyOffset - 28, this.cellSize, 26);
         }

         ItemInfo item;
         if ((item = (ItemInfo)items.elementAt(cell)).equipped) {
            g.setColor(3276851);
            g.fillRect(left + this.cellSize * cell, top + 24 + this.bodyOffset - 28, this.cellSize, 26);
            if (this.itemIndex == cell && this.focusArea == 0) {
               g.setColor(6513507);
               g.fillRect(left + this.cellSize * cell, top + 24 + this.bodyOffset - 28, this.cellSize, 26);
            }
         }

         if (primaryItem != null && primaryItem.id == item.id && primaryItem.equipped == item.equipped) {
            g.setColor(3268607);
            g.drawRect(left + this.cellSize * cell + 1, top + 24 + this.bodyOffset - 28, this.cellSize - 2, 25);
            g.drawRect(left + this.cellSize * cell + 2, top + 24 + this.bodyOffset - 27, this.cellSize - 4, 23);
         }

         if (secondaryItem != null && secondaryItem.id == item.id && secondaryItem.equipped == item.equipped) {
            g.setColor(238149631);
            g.drawRect(left + this.cellSize * cell + 1, top + 24 + this.bodyOffset - 28, this.cellSize - 2, 25);
            g.drawRect(left + this.cellSize * cell + 2, top + 24 + this.bodyOffset - 27, this.cellSize - 4, 23);
         }

         if (tertiaryItem != null && tertiaryItem.id == item.id && tertiaryItem.equipped == item.equipped) {
            g.setColor(238149631);
            g.drawRect(left + this.cellSize * cell + 1, top + 24 + this.bodyOffset - 28, this.cellSize - 2, 25);
            g.drawRect(left + this.cellSize * cell + 2, top + 24 + this.bodyOffset - 27, this.cellSize - 4, 23);
         }

         ImageCache.draw(g, GameResources.findEntity(item.id).iconId, left + this.cellSize * cell + this.cellSize / 2, top + 24 + this.bodyOffset - 28 + 13, 3);
         Fonts.smallFonts[3].drawString(g, (new StringBuffer(String.valueOf(item.count))).toString(), left + this.cellSize * cell + this.cellSize - 1, top + 22 + this.bodyOffset - Fonts.smallFonts[3].height, 1);
         g.setColor(14527502);
         g.fillRect(left + this.cellSize * cell, top + 22 + this.bodyOffset - 28, 1, 29);
      }

      g.fillRect(left + this.cellSize * items.size(), top + 22 + this.bodyOffset - 28, 1, 28);
      GameCanvas.resetClip(g);
      this.drawSlots(g);
      this.drawDescription(g);
      super.paint(g);
   }

   private void drawSlots(Graphics g) {
      for(int slot = 0; slot < this.slotX.length; ++slot) {
         g.setColor(16777215);
         g.fillRect(this.slotX[slot], this.slotY[slot], 22, 22);
         if (this.animTicks % 2 == 0) {
            g.setColor(6513507);
            g.fillRect(this.slotX[slot] + 1, this.slotY[slot] + 1, 20, 20);
         }
      }

      if (this.mode != 1) {
         if (primaryItem != null) {
            ImageCache.draw(g, GameResources.findEntity(primaryItem.id).iconId, this.slotX[1] + 10, this.slotY[1] + 10, 3);
         }

         if (selectedTab != null) {
            selectedTab.draw(g, this.slotX[0] + 10, this.slotY[0] + 10);
         }

         if (this.mode == 4 && secondaryItem != null) {
            ImageCache.draw(g, GameResources.findEntity(secondaryItem.id).iconId, this.slotX[2] + 10, this.slotY[2] + 10, 3);
         }
      } else if (this.mode == 1) {
         if (primaryItem != null) {
            ImageCache.draw(g, GameResources.findEntity(primaryItem.id).iconId, this.slotX[2] + 10, this.slotY[2] + 10, 3);
         }

         if (secondaryItem != null) {
            ImageCache.draw(g, GameResources.findEntity(secondaryItem.id).iconId, this.slotX[1] + 10, this.slotY[1] + 10, 3);
         }

         if (tertiaryItem != null) {
            ImageCache.draw(g, GameResources.findEntity(tertiaryItem.id).iconId, this.slotX[3] + 10, this.slotY[3] + 10, 3);
         }

         if (selectedTab != null) {
            selectedTab.draw(g, this.slotX[0] + 10, this.slotY[0] + 10);
         }
      }

      if (this.mode != 0 && this.hasHint && !this.hintText.equals("")) {
         int hintY = top + this.bodyOffset - 24;
         g.setColor(16777215);
         g.fillRect(this.hintX - 60, hintY - 3, 120, 20);
         g.setColor(3222312);
         g.fillRect(this.hintX - 59, hintY - 2, 118, 18);
         Fonts.fonts[0].drawString(g, this.hintText, this.hintX, hintY, 2);
      }
   }

   public final void onHide() {
      if (this.overlay != null) {
         this.overlay.onHide();
      }

      ItemBarScreen screen = this;
      --this.animTicks;
      if (screen.animTicks < 0) {
         screen.animTicks = 0;
      }

      // Slide the first two slots halfway towards their targets each tick.
      if (screen.animTicks <= 0) {
         if (screen.slotX[0] != screen.slotTargetX[0]) {
            if (screen.slotTargetX[0] - screen.slotX[0] >> 1 == 0) {
               screen.slotX[0] = screen.slotTargetX[0];
            } else {
               screen.slotX[0] += screen.slotTargetX[0] - screen.slotX[0] >> 1;
            }
         }

         if (screen.slotX[1] != screen.slotTargetX[1]) {
            if (screen.slotTargetX[1] - screen.slotX[1] >> 1 == 0) {
               screen.slotX[1] = screen.slotTargetX[1];
            } else {
               screen.slotX[1] += screen.slotTargetX[1] - screen.slotX[1] >> 1;
            }
         }
      }

      if (screen.moveCooldown > 0) {
         --screen.moveCooldown;
      }

      if (screen.moveCooldown <= 0) {
         screen.moveCooldown = 0;
      }

      boolean tabTapped = false;
      boolean itemTapped = false;
      if (GameCanvas.activeDialog == null) {
         if (GameCanvas.touchMode) {
            if (this.descScroll.touched) {
               this.tabScroll.touched = false;
               this.itemScroll.touched = false;
            } else if (this.tabScroll.touched) {
               this.descScroll.touched = false;
               this.itemScroll.touched = false;
            } else if (this.itemScroll.touched) {
               this.tabScroll.touched = false;
               this.descScroll.touched = false;
            }

            if (this.tabScroll.touched && !screen.tabScroll.dragging && screen.moveCooldown == 0) {
               screen.focusArea = 1;
               PointerState pointer;
               if ((pointer = screen.tabScroll.poll()).tapped || pointer.released) {
                  screen.tabIndex = pointer.index;
                  screen.lastTabIndex = pointer.index;
                  tabTapped = true;
                  if (screen.leftItem != null && screen.detailMode && pointer.released) {
                     screen.leftItem.action.execute();
                  }
               }
            }

            this.tabScroll.update();
            if (this.itemScroll.touched && !screen.itemScroll.dragging && screen.moveCooldown == 0) {
               screen.focusArea = 0;
               PointerState pointer;
               if ((pointer = screen.itemScroll.poll()).tapped || pointer.released) {
                  screen.itemIndex = pointer.index;
                  screen.lastItemIndex = pointer.index;
                  itemTapped = true;
                  if (screen.leftItem != null && screen.detailMode && pointer.released) {
                     screen.leftItem.action.execute();
                  }
               }
            }

            this.itemScroll.update();
            if (screen.descScroll.touched && !screen.descScroll.dragging) {
               screen.descScroll.poll();
            }

            this.descScroll.update();
            if (!GameCanvas.pointerDown) {
               if (screen.tabScroll.touched && tabTapped) {
                  if (screen.tabIndex >= 0 && screen.tabIndex <= tabs.size() - 1) {
                     if (screen.lastTabIndex != -1) {
                        screen.tabIndex = screen.lastTabIndex;
                     }

                     screen.actionButton.action.execute();
                  }
               } else if (screen.itemScroll.touched && itemTapped && screen.itemIndex >= 0 && screen.itemIndex <= items.size() - 1) {
                  if (screen.lastItemIndex != -1) {
                     screen.itemIndex = screen.lastItemIndex;
                  }

                  screen.actionButton.action.execute();
               }

               screen.descScroll.touched = false;
               screen.tabScroll.touched = false;
               screen.itemScroll.touched = false;
            }
         } else if (!this.detailMode) {
            PointerState tabPointer;
            if ((tabPointer = this.tabScroll.poll()).tapped || tabPointer.released) {
               this.tabIndex = tabPointer.index;
               this.tabScroll.scrollTo(this.tabIndex * (this.cellSize + 2));
            }

            this.tabScroll.update();
            PointerState itemPointer;
            if ((itemPointer = this.itemScroll.poll()).tapped || itemPointer.released) {
               this.itemIndex = itemPointer.index;
               this.itemScroll.scrollTo(this.itemIndex * (this.cellSize + 2));
            }

            this.itemScroll.update();
         } else {
            this.descScroll.poll();
            this.descScroll.update();
         }
      }

      super.onHide();
   }

   public final void handleInput() {
      if (this.detailMode) {
         if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            this.descScroll.position -= 50;
            if (this.descScroll.position < 0) {
               this.descScroll.position = 0;
            }
         } else if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            this.descScroll.position += 50;
            if (this.descScroll.position > this.descScroll.maxScroll) {
               this.descScroll.position = this.descScroll.maxScroll;
            }
         }
      } else {
         if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            --this.focusArea;
            if (this.focusArea < 0) {
               this.focusArea = 0;
            }
         } else if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            ++this.focusArea;
            if (this.focusArea > 1) {
               this.focusArea = 1;
            }
         }

         if (GameCanvas.keyPressed[4]) {
            GameCanvas.keyPressed[4] = false;
            if (this.focusArea == 1) {
               --this.tabIndex;
               if (this.tabIndex < 0) {
                  this.tabIndex = tabs.size() - 1;
               }

               this.tabScroll.scrollTo(this.tabIndex * this.cellSize);
            } else if (this.focusArea == 0) {
               --this.itemIndex;
               if (this.itemIndex < 0) {
                  this.itemIndex = items.size() - 1;
               }

               this.itemScroll.scrollTo(this.itemIndex * this.cellSize);
            } else {
               --this.slotCursor;
               if (this.slotCursor < 0) {
                  this.slotCursor = this.slotX.length - 1;
               }
            }
         } else if (GameCanvas.keyPressed[6]) {
            GameCanvas.keyPressed[6] = false;
            if (this.focusArea == 1) {
               ++this.tabIndex;
               if (this.tabIndex > tabs.size() - 1) {
                  this.tabIndex = 0;
               }

               this.tabScroll.scrollTo(this.tabIndex * this.cellSize);
            } else if (this.focusArea == 0) {
               ++this.itemIndex;
               if (this.itemIndex > items.size() - 1) {
                  this.itemIndex = 0;
               }

               this.itemScroll.scrollTo(this.itemIndex * this.cellSize);
            } else {
               --this.slotCursor;
               if (this.slotCursor < 0) {
                  this.slotCursor = this.slotX.length - 1;
               }
            }
         }
      }

      super.handleInput();
   }

   public static boolean isFirstRange(int value) {
      return value >= 0 && value <= 4;
   }

   public static boolean isSecondRange(int value) {
      return value >= 5 && value <= 7 || value == 155 || value == 156;
   }

   public static boolean isThirdRange(int value) {
      return value >= 8 && value <= 11 || value == 66 || value == 245 || value == 157 || value == 158;
   }

   public static boolean isPrimaryType(int value) {
      return value == ItemDef.PRIMARY_CATEGORY;
   }

   public static boolean isSecondaryType(int value) {
      return value == ItemDef.SECONDARY_CATEGORY;
   }

   final void refreshList(boolean clearTabs, boolean useQuickIds) {
      items.removeAllElements();
      if (clearTabs) {
         tabs.removeAllElements();
      }

      Vector pending = MapUnit.pendingItems;
      int pendingCount = pending.size();
      boolean primaryFound = false;
      boolean secondaryFound = false;
      boolean tertiaryFound = false;

      for(int index = 0; index < pendingCount; ++index) {
         ItemInfo item;
         ItemDef type = GameResources.findEntity((item = (ItemInfo)pending.elementAt(index)).id);
         if (this.mode == 0) {
            if (type.category == ItemDef.GROUP_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && !primaryItem.equipped) {
                  primaryItem = item;
                  primaryFound = true;
               }

               items.addElement(item);
            }
         } else if (this.mode == 2) {
            if (type.category == ItemDef.RANGED_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && !primaryItem.equipped) {
                  primaryItem = item;
               }

               items.addElement(item);
            }
         } else if (this.mode == 3) {
            if (type.category == ItemDef.COMBAT_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && !primaryItem.equipped) {
                  primaryItem = item;
               }

               items.addElement(item);
            }
         } else if (this.mode == 4) {
            if (type.category == ItemDef.PRIMARY_CATEGORY || type.category == ItemDef.SECONDARY_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && !primaryItem.equipped && type.category == ItemDef.PRIMARY_CATEGORY) {
                  primaryItem = item;
                  primaryFound = true;
               }

               if (secondaryItem != null && secondaryItem.id == item.id && !secondaryItem.equipped && type.category == ItemDef.SECONDARY_CATEGORY) {
                  secondaryItem = item;
                  secondaryFound = true;
               }

               items.addElement(item);
            }
         } else if (type.category == 0) {
            if (primaryItem != null && primaryItem.id == item.id && !primaryItem.equipped) {
               primaryItem = item;
               primaryFound = true;
            } else if (primaryItem == null && useQuickIds && primaryQuickId == item.id && !primaryEquipped) {
               primaryItem = item;
               primaryFound = true;
            }

            if (secondaryItem != null && secondaryItem.id == item.id && !secondaryItem.equipped) {
               secondaryItem = item;
               secondaryFound = true;
            } else if (secondaryItem == null && useQuickIds && secondaryQuickId == item.id && !secondaryEquipped) {
               secondaryItem = item;
               secondaryFound = true;
            }

            if (tertiaryItem != null && tertiaryItem.id == item.id && !tertiaryItem.equipped) {
               tertiaryItem = item;
               tertiaryFound = true;
            } else if (tertiaryItem == null && useQuickIds && tertiaryQuickId == item.id && !tertiaryEquipped) {
               tertiaryItem = item;
               tertiaryFound = true;
            }

            items.addElement(item);
         }
      }

      Vector traps = MapUnit.pendingTraps;
      int trapCount = traps.size();
      boolean primaryEquippedFound = false;
      boolean secondaryEquippedFound = false;
      boolean tertiaryEquippedFound = false;

      int index;
      for(index = 0; index < trapCount; ++index) {
         ItemInfo item;
         ItemDef type = GameResources.findEntity((item = (ItemInfo)traps.elementAt(index)).id);
         if (this.mode == 0) {
            if (type.category == ItemDef.GROUP_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && primaryItem.equipped) {
                  primaryItem = item;
                  primaryEquippedFound = true;
               }

               items.addElement(item);
               item.equipped = true;
            }
         } else if (this.mode == 2) {
            if (type.category == ItemDef.RANGED_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && primaryItem.equipped) {
                  primaryItem = item;
               }

               items.addElement(item);
               item.equipped = true;
            }
         } else if (this.mode == 3) {
            if (type.category == ItemDef.COMBAT_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && primaryItem.equipped) {
                  primaryItem = item;
               }

               items.addElement(item);
               item.equipped = true;
            }
         } else if (this.mode == 4) {
            if (type.category == ItemDef.PRIMARY_CATEGORY || type.category == ItemDef.SECONDARY_CATEGORY) {
               if (primaryItem != null && primaryItem.id == item.id && primaryItem.equipped && type.category == ItemDef.PRIMARY_CATEGORY) {
                  primaryItem = item;
                  primaryEquippedFound = true;
               }

               if (secondaryItem != null && secondaryItem.id == item.id && secondaryItem.equipped && type.category == ItemDef.SECONDARY_CATEGORY) {
                  secondaryItem = item;
                  secondaryEquippedFound = true;
               }

               items.addElement(item);
               item.equipped = true;
            }
         } else if (type.category == 0) {
            if (primaryItem != null && primaryItem.id == item.id && primaryItem.equipped) {
               primaryItem = item;
               primaryEquippedFound = true;
            } else if (primaryItem == null && useQuickIds && primaryQuickId == item.id && primaryEquipped) {
               primaryItem = item;
               primaryEquippedFound = true;
            }

            if (secondaryItem != null && secondaryItem.id == item.id && secondaryItem.equipped) {
               secondaryItem = item;
               secondaryEquippedFound = true;
            } else if (secondaryItem == null && useQuickIds && secondaryQuickId == item.id && secondaryEquipped) {
               secondaryItem = item;
               secondaryEquippedFound = true;
            }

            if (tertiaryItem != null && tertiaryItem.id == item.id && tertiaryItem.equipped) {
               tertiaryItem = item;
               tertiaryEquippedFound = true;
            } else if (tertiaryItem == null && useQuickIds && tertiaryQuickId == item.id && tertiaryEquipped) {
               tertiaryItem = item;
               tertiaryEquippedFound = true;
            }

            items.addElement(item);
            item.equipped = true;
         }
      }

      if (this.mode != 2 && this.mode != 3) {
         if (!primaryFound && !primaryEquippedFound) {
            primaryItem = null;
         }

         if (!secondaryFound && !secondaryEquippedFound) {
            secondaryItem = null;
         }

         if (!tertiaryFound && !tertiaryEquippedFound) {
            tertiaryItem = null;
         }
      }

      if (this.mode != 0 && this.mode != 4) {
         if (this.mode == 2) {
            tabs = Unit.listRangedByGroup(categoryType);
         } else if (this.mode == 3) {
            tabs = Unit.listCombatants();
         } else {
            tabs = Unit.listUnlocked();
         }
      } else {
         tabs = Unit.listByGroup(categoryType);
      }

      for(index = 0; index < tabs.size(); ++index) {
         Unit tab;
         if (selectedTabId == (tab = (Unit)tabs.elementAt(index)).level) {
            selectedTab = tab;
            break;
         }
      }

   }

   public final void clearSelection() {
      primaryItem = null;
      secondaryItem = null;
      tertiaryItem = null;
      selectedTab = null;
      this.refreshList(true, false);
   }

   public final void show() {
      super.show();
   }

   public final void show(BaseScreen2 previous) {
      this.overlay = previous;
      super.show(previous);
   }

   private static char[] toXorChars9(String text) {
      char[] chars = text.toCharArray();
      char[] result = chars;
      int length = chars.length;
      if (length < 2) {
         result[0] = (char)(result[0] ^ 61);
      }

      return result;
   }

   private static String decodeXor(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = buffer[index];
         byte key;
         switch(index % 7) {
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
         }

         buffer[index] = (char)(current ^ key);
      }

      return (new String(buffer)).intern();
   }

   public static void clears() {
      instance = null;
      width = 0;
      height = 0;
      left = 0;
      top = 0;
      items = null;
      selectedTab = null;
      primaryItem = null;
      secondaryItem = null;
      tertiaryItem = null;
      tabs = null;
      primaryEquipped = false;
      tertiaryEquipped = false;
      secondaryEquipped = false;
      quickEnabled = false;
      primaryQuickId = 0;
      tertiaryQuickId = 0;
      secondaryQuickId = 0;
      selectedTabId = 0;
      categoryType = 0;
      texts = null;
   }

   static {
      Static.regClass(33);
      cinitclone();
   }
}
