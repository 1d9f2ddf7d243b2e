package app.ui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InventoryScreen extends BaseScreen {

   public static InventoryScreen instance;
   private int originX;
   private int originY;
   public int viewWidth;
   public int viewHeight;
   public int cursor;
   public int columns = 7;
   public int rows;
   private int popupX;
   private int popupY;
   private int popupWidth;
   private int popupHeight;
   public int cellWidth;
   public int cellHeight;
   private int contentOffsetX;
   private int contentOffsetY;
   private int animFrame;
   public static String[] statLines;
   private int[][] frameTable;
   public int tabCount;
   private String[] tabLabels;
   private String[] popupLines;
   public String title;
   private String previousTitle;
   public Vector entries;
   private Vector pendingLines;
   public Vector records;
   public boolean popupVisible;
   public boolean tradeMode;
   public boolean needsRefresh;
   private boolean hasHeader;
   private boolean dragging;
   private int dragStartScroll;
   private int dragStartOffset;
   private static int scrollTargetY;
   public static int scrollY;
   private static int scrollAccY;
   private static int scrollStepY;
   private static int maxScrollY;
   private static int popupScrollTarget;
   private static int popupScroll;
   private static int popupScrollAcc;
   private static int popupScrollStep;
   private static int maxPopupScroll;
   public static int scrollTargetX;
   public static int scrollX;
   private static int scrollAccX;
   private static int scrollStepX;
   public static int maxScrollX;
   public static int tabIndex;
   private static int slideOffset;
   private static int slideDirection;
   public static byte[] itemIds;
   private Vector messageLines;
   public int selectedTab;
   public int extraLines;
   public short selectedId;
   public Vector carriedItems;
   public Vector storedItems;
   public Vector tradeOffers;
   public Vector craftRecipes;
   public Vector inventoryItems;
   private PartyMember[] slots;
   private short[][] slotPositions;
   public static byte screenMode;
   private static byte rightArrowBounce;
   private static byte leftArrowBounce;
   public static byte shipyardTier;
   public static byte shopType;
   public static byte goldAmount;
   public static byte shopLevel;
   public static short targetId;
   public static short targetSlot;
   public static short targetCount;
   public static GameProfile playerState;
   private byte[] popupIcons;
   public static boolean busy;
   public boolean closing;
   int pageIndex;
   private int pageItemsEnd;
   private int pageItemsCount;
   public static byte craftMode;
   public static byte bagMode;
   public static byte socketMode;
   public static byte refineSource;
   int pageNumber;
   byte[] tabData;
   int lastTabIndex;
   int lastMode;
   public static byte sortMode;
   Image previewImage;
   public int buttonX;
   public int buttonY;
   public int buttonIndex;
   int pendingCategory;
   boolean pressedFlag;
   private String[] infoLines;
   private boolean detailScrolled;
   private boolean touchActive;
   private boolean dragConfirmed;
   private int lastScrollPos;
   int scrollOffset;
   int scrollStep;
   private String[] tabTitles;
   private static int[] slotX;
   private static int[] slotY;
   public Vector shownStats;
   public Image portrait;
   private static byte[] bonusCodes;
   private static byte[] bonusTypes;
   private static byte[][] bonusPositions;
   private static String[] strings;

   static {
      Static.regClass(14);
      cinitclone();
   }

   public static void cinitclone() {
      String[] table = new String[140];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\f';
      int pos = -1;
      for(int i = 0; i < table.length; i++) table[i] = "";
      outer:
      while(length > 0) {
         ++pos;
         String part = packed.substring(pos, pos + chunk);
         int stage = -1;
         while(true) {
            String decoded = decodeStringPlain(toCharArray(part));
            switch(stage) {
            case 0:
               table[count++] = decoded;
               if((pos += chunk) < length) {
                  chunk = packed.charAt(pos);
                  break;
               }
               break outer;
            default:
               table[count++] = decoded;
               if((pos += chunk) < length) {
                  chunk = packed.charAt(pos);
                  continue outer;
               }
               packed = "";
               length = "".length();
               chunk = '\u000e';
               pos = -1;
               break;
            }
            ++pos;
            part = packed.substring(pos, pos + chunk);
            stage = 0;
         }
      }
      strings = table;
      statLines = null;
      slideDirection = 1;
      targetId = 0;
      busy = false;
      sortMode = 0;
      slotX = new int[]{};
      slotY = new int[]{};
      bonusCodes = new byte[]{12, -1, 0, 9, 2, 8, 1, 8, 10, 11};
      bonusTypes = new byte[]{};
      bonusPositions = new byte[][]{};
   }

   public static InventoryScreen getInstance() {
      if(instance == null) {
         return instance = new InventoryScreen();
      }
      return instance;
   }

   public final void activate() {
      super.activate();
      this.update();
      this.needsRefresh = true;
   }

   public final void update() {
      this.originX = GameCanvas.centerX - 64;
      this.originY = GameCanvas.centerY - 77;
      this.recalcScroll();
   }

   public InventoryScreen() {
      this.frameTable = new int[][]{{0, 1, 2}, {0, 1}};
      this.tabLabels = new String[]{strings[65], strings[71], strings[95], strings[90], strings[137], strings[42], strings[55], strings[28], strings[85], strings[97], strings[132], strings[64], strings[99], strings[37], strings[88], strings[14], strings[109], strings[105], strings[134], strings[132], strings[132], strings[52], strings[94], strings[132], strings[132], strings[12], strings[43], strings[66], strings[73], strings[82], strings[33], strings[135], strings[17]};
      this.title = "";
      this.previousTitle = "";
      this.entries = new Vector();
      this.records = new Vector();
      this.popupVisible = false;
      this.tradeMode = false;
      this.needsRefresh = false;
      this.hasHeader = false;
      this.carriedItems = new Vector();
      this.storedItems = new Vector();
      this.inventoryItems = new Vector();
      this.slots = new PartyMember[5];
      this.closing = false;
      this.pageNumber = 0;
      this.lastMode = -20;
      this.pendingCategory = -1;
      this.pressedFlag = false;
      this.lastScrollPos = 0;
      this.scrollStep = 1;
      this.tabTitles = new String[]{strings[8], strings[91], strings[45], strings[47]};
      this.shownStats = new Vector();
      this.update();
      this.rightCommand = new Button(strings[67], new CloseAction(this));
      this.cursor = 0;
      tabIndex = 0;
      this.scrollOffset = 0;
      this.scrollStep = 1;
   }

   public final void setItems(Vector items) {
      this.entries = items;
      this.columns = 7;
      this.rows = items.size() / this.columns;
      if(items.size() % this.columns != 0) {
         ++this.rows;
      }

      if(this.rows < 5) {
         this.rows = 5;
      }

      if(itemIds[tabIndex] == 0 && this.rows > 6) {
         this.rows = 6;
      }

      this.recalcScroll();
      this.needsRefresh = true;
      this.updateHeader();
   }

   public static int currentTabId() {
      return itemIds[tabIndex];
   }

   private void recalcScroll() {
      maxScrollX = this.columns * this.cellWidth - this.viewWidth;
      maxScrollY = this.rows * this.cellHeight - this.viewHeight;
      if(maxScrollX < 0) {
         maxScrollX = 0;
      }

      if(maxScrollY < 0) {
         maxScrollY = 0;
      }
   }

   public final void load(int tab, boolean trade, byte[] tabs) {
      this.tradeMode = trade;
      if(trade) {
         this.tabData = tabs;
      }

      itemIds = tabs;
      tabIndex = tab;
      this.cursor = 0;
      this.updateHeader();
      this.rebuildTab();
   }

   public final void setLayout(int width, int height, int columnCount, int rowCount, int cellW, int cellH) {
      this.viewWidth = width;
      this.viewHeight = height;
      this.columns = columnCount;
      this.rows = rowCount;
      this.cellWidth = cellW;
      this.cellHeight = cellH;
      this.recalcScroll();
      scrollTargetY = 0;
      scrollTargetX = 0;
      scrollY = 0;
      scrollX = 0;
   }

   public final void tick() {
      if(this.popupVisible) {
         if(GameCanvas.keyHeld[2]) {
            if(this.popupHeight >= 100) {
               if((popupScrollTarget -= 10) < 0) {
                  popupScrollTarget = 0;
               }
            } else {
               this.hidePopup();
            }

            GameCanvas.keyPressed[2] = false;
         } else if(GameCanvas.keyHeld[8]) {
            if(this.popupHeight >= 100) {
               if((popupScrollTarget += 10) > maxPopupScroll) {
                  popupScrollTarget = maxPopupScroll;
               }
            } else {
               this.hidePopup();
            }

            GameCanvas.keyPressed[8] = false;
         }

         GameCanvas.consumeKey(2);
         GameCanvas.consumeKey(8);
         if(GameCanvas.pointerDown && GameCanvas.isPointerIn(this.popupX, this.popupY, this.popupWidth - 1, this.popupHeight - 1 + this.extraLines * 15)) {
            if(!this.dragging) {
               this.dragStartOffset = popupScroll;
               this.dragging = true;
            }

            if((popupScrollTarget = this.dragStartOffset + (GameCanvas.pressY - GameCanvas.pointerY)) < 0) {
               popupScrollTarget = 0;
            }

            if(popupScrollTarget > maxPopupScroll) {
               popupScrollTarget = maxPopupScroll;
            }
         }

         if(GameCanvas.pointerReleased) {
            this.dragging = false;
            GameCanvas.pointerReleased = false;
            if(!GameCanvas.isPointerIn(this.popupX, this.popupY, this.popupWidth - 1, this.popupHeight - 1 + this.extraLines * 15) && Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
               this.hidePopup();
            }
         }
      }

      if(GameCanvas.keyPressed[4] || GameCanvas.keyPressed[6]) {
         this.hidePopup();
      }

      if(GameCanvas.pointerReleased && Math.abs(GameCanvas.pointerY - GameCanvas.pressY) <= 10 && Math.abs(GameCanvas.pointerX - GameCanvas.pressX) <= 10) {
         if(GameCanvas.isPointerIn(this.originX - 5, this.originY, 30, 35)) {
            this.needsRefresh = true;
            GameCanvas.keyPressed[4] = true;
         }

         if(GameCanvas.isPointerIn(this.originX + 104, this.originY, 30, 35)) {
            this.needsRefresh = true;
            GameCanvas.keyPressed[6] = true;
         }
      }

      if(this.needsRefresh) {
         if(GameCanvas.consumeKey(8)) {
            this.needsRefresh = false;
            this.updateHeader();
            GameCanvas.keyHeld[8] = false;
            if(itemIds[tabIndex] == 1) {
               this.cursor = 0;
            }
         } else if(GameCanvas.consumeKey(4)) {
            if(--tabIndex < 0) {
               tabIndex = itemIds.length - 1;
            }

            if(itemIds.length > 1) {
               leftArrowBounce = 5;
               slideOffset = 100;
               slideDirection = 1;
            }

            this.rebuildTab();
            this.updateHeader();
         } else if(GameCanvas.consumeKey(6)) {
            if(++tabIndex >= itemIds.length) {
               tabIndex = 0;
            }

            if(itemIds.length > 1) {
               rightArrowBounce = 5;
               slideDirection = -1;
               slideOffset = -100;
            }

            this.rebuildTab();
            this.updateHeader();
         }
      } else if(itemIds[tabIndex] != 26 && scrollY == 0 && this.columns != 0 && this.cursor / this.columns == 0 && GameCanvas.consumeKey(2) && itemIds[tabIndex] != 32) {
         this.needsRefresh = true;
         this.centerCommand = null;
      }

      boolean scrollToCursor = false;
      if(GameCanvas.isPointerIn(this.originX + this.contentOffsetX, this.originY + this.contentOffsetY, this.viewWidth, this.viewHeight)) {
         if(itemIds[tabIndex] == 26) {
            if(GameCanvas.pointerReleased) {
               int count = this.slotPositions.length;
               for(int slot = 0; slot < count; ++slot) {
                  if(GameCanvas.isPointerIn(this.originX + this.contentOffsetX + this.slotPositions[slot][0] - 3, this.originY + this.contentOffsetY + this.slotPositions[slot][1] - 3, 23, 23)) {
                     GameCanvas.pointerReleased = false;
                     this.cursor = slot;
                     if(this.rows != 1) {
                        this.rows = 1;
                        this.columns = 5;
                        scrollTargetY = 0;
                        scrollTargetX = 0;
                        scrollY = 0;
                        scrollX = 0;
                     }
                  }
               }
            }
         }

         if(itemIds[tabIndex] == 32) {
            if(GameCanvas.pointerY >= this.originY + this.contentOffsetY + this.slotPositions[1][1] && GameCanvas.pointerY <= this.slotPositions[1][1] + 65 + this.originY + this.contentOffsetY) {
               if(GameCanvas.pointerReleased) {
                  int count = this.slotPositions.length;
                  for(int slot = 0; slot < count; ++slot) {
                     if(GameCanvas.isPointerIn(this.originX + this.contentOffsetX + this.slotPositions[slot][0] - 3, this.originY + this.contentOffsetY + this.slotPositions[slot][1] - 3, 23, 23)) {
                        GameCanvas.pointerReleased = false;
                        this.cursor = slot;
                        if(this.rows != 1) {
                           this.rows = 1;
                           this.columns = 5;
                           scrollTargetY = 0;
                           scrollTargetX = 0;
                           scrollY = 0;
                           scrollX = 0;
                        }

                        this.openSlotMenu();
                     }
                  }
               }
            } else if(GameCanvas.isPointerIn(this.contentOffsetX + this.originX, this.originY + this.contentOffsetY + 4 * this.cellHeight - 5, 120, 20)) {
               GameCanvas.pointerReleased = false;
               this.cursor = (GameCanvas.pointerY - (this.originY + this.contentOffsetY + 4 * this.cellHeight - 5)) / this.cellHeight * 6 + (GameCanvas.pointerX - (this.contentOffsetX + this.originX + 5)) / 20 + 6;
               if(this.cursor < 6) {
                  this.cursor = 6;
               } else if(this.cursor > 11) {
                  this.cursor = 11;
               }

               if(this.rows != 1) {
                  this.rows = 1;
                  this.columns = 6;
                  scrollTargetY = 0;
                  scrollTargetX = 0;
                  scrollY = 0;
                  scrollX = 0;
               }

               this.openSlotMenu();
            }
         }

         if(GameCanvas.pointerDown && itemIds[tabIndex] != 1 && !this.popupVisible) {
            if(!this.dragging) {
               this.dragStartScroll = scrollY;
               this.dragStartOffset = scrollX;
               this.dragging = true;
               int row = (scrollTargetY + GameCanvas.pointerY - (this.originY + this.contentOffsetY)) / this.cellHeight;
               int col = (scrollTargetX + GameCanvas.pointerX - (this.originX + this.contentOffsetX)) / this.cellWidth;
               if(itemIds[tabIndex] != 3) {
                  if(itemIds[tabIndex] != 32) {
                     scrollToCursor = true;
                  }

                  this.updateHeader();
                  if(row == 5 && this.rows != 5 && itemIds[tabIndex] == 26) {
                     this.cursor = 3;
                     this.moveSelection(1, false);
                  } else if(row != 4 && (itemIds[tabIndex] == 21 || itemIds[tabIndex] == 25)) {
                     if(col > 0 && col < 5) {
                        this.cursor = 1;
                     } else {
                        if(col == 5) {
                           col = 2;
                        }

                        this.cursor = row * this.columns + col;
                     }
                  } else if(row == 5 && this.rows != 5 && itemIds[tabIndex] == 32) {
                     this.cursor = 3;
                     this.moveSelection(1, true);
                  } else {
                     if((itemIds[tabIndex] == 21 || itemIds[tabIndex] == 25) && row == 4 && this.cursor / this.columns != 4) {
                        this.cursor = 10;
                        this.shiftRows(1);
                     }

                     if(itemIds[tabIndex] != 32) {
                        this.cursor = row * this.columns + col;
                     }
                  }
               }
            } else {
               this.detailScrolled = true;
            }

            this.dragConfirmed = true;
            this.touchActive = true;
            scrollTargetY = this.dragStartScroll + (GameCanvas.pressY - GameCanvas.pointerY);
            if(itemIds[tabIndex] != 32 || GameCanvas.pointerY >= this.slotPositions[1][1] + 70 + this.originY + this.contentOffsetY) {
               scrollTargetX = this.dragStartOffset + (GameCanvas.pressX - GameCanvas.pointerX);
            }

            if(scrollTargetY < -10) {
               scrollTargetY = -10;
            }

            if(scrollTargetY > maxScrollY + 10) {
               scrollTargetY = maxScrollY + 10;
            }

            if(scrollTargetX < -10) {
               scrollTargetX = -10;
            }

            if(scrollTargetX > maxScrollX + 10) {
               scrollTargetX = maxScrollX + 10;
            }
         }

         if(GameCanvas.pointerReleased) {
            this.lastMode = -20;
            this.needsRefresh = false;
            GameCanvas.pointerReleased = false;
            this.dragging = false;
            if(itemIds[tabIndex] != 1) {
               if(itemIds[tabIndex] != 3) {
                  if(itemIds[tabIndex] != 32) {
                     this.updateHeader();
                     if(this.centerCommand != null) {
                        this.centerCommand.action.perform();
                     }
                  } else if(GameCanvas.pointerY >= this.slotPositions[1][1] + 90 + this.originY + this.contentOffsetY && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) <= 10) {
                     int row = (scrollTargetY + GameCanvas.pointerY - (this.originY + this.contentOffsetY)) / this.cellHeight;
                     int col = (scrollTargetX + GameCanvas.pointerX - (this.originX + this.contentOffsetX)) / this.cellWidth;
                     this.columns = this.inventoryItems.size() + this.storedItems.size();
                     if(this.columns < 6) {
                        this.columns = 6;
                     }

                     this.rows = 5;
                     if((maxScrollX = this.columns * 20 - (this.viewWidth - 8)) < 0) {
                        maxScrollX = 0;
                     }

                     this.cursor = (row - 1) * this.columns + col;
                     if(this.centerCommand != null) {
                        this.centerCommand.action.perform();
                     }
                  }
               } else {
                  int col;
                  if((col = (scrollTargetX + GameCanvas.pointerX - (this.originX + this.contentOffsetX)) / this.cellWidth) < 0) {
                     col = 0;
                  } else if(col > ClassData.skillNames[GameCanvas.scene.player.classIndex].length - 1) {
                     col = ClassData.skillNames[GameCanvas.scene.player.classIndex].length - 1;
                  }

                  if(this.cursor != col) {
                     this.cursor = col;
                  } else {
                     this.updateHeader();
                     if(this.centerCommand != null) {
                        this.centerCommand.action.perform();
                     }
                  }
               }
            } else if(GameCanvas.pointerX >= this.originX + 33 && GameCanvas.pointerX <= this.originX + 53) {
               this.cursor = 4;
               if(Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
                  this.updateHeader();
                  if(this.centerCommand != null) {
                     this.centerCommand.action.perform();
                  }
               }
            } else if(GameCanvas.pointerX > this.originX + 80 && GameCanvas.pointerX <= this.originX + 96) {
               this.cursor = 1;
               if(Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
                  this.updateHeader();
                  if(this.centerCommand != null) {
                     this.centerCommand.action.perform();
                  }
               }
            } else if(GameCanvas.pointerX > this.originX && GameCanvas.pointerX <= this.originX + 30) {
               int row = (GameCanvas.pointerY - (this.originY + this.contentOffsetY)) / this.cellHeight;
               int col = (GameCanvas.pointerX - (this.originX + this.contentOffsetX)) / this.cellWidth;
               this.cursor = row * this.columns + col;
               if(this.cursor > 12) {
                  this.cursor = 12;
               }

               if(Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
                  this.updateHeader();
                  if(this.centerCommand != null) {
                     this.centerCommand.action.perform();
                  }
               }
            } else if(GameCanvas.pointerX > this.originX + 100 && GameCanvas.pointerX <= this.originX + 120) {
               int row = (GameCanvas.pointerY - (this.originY + this.contentOffsetY)) / this.cellHeight;
               int col = (GameCanvas.pointerX - (this.originX + this.contentOffsetX)) / this.cellWidth;
               this.cursor = row * this.columns + col + 1;
               if(this.cursor > 14) {
                  this.cursor = 14;
               }

               if(Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
                  this.updateHeader();
                  if(this.centerCommand != null) {
                     this.centerCommand.action.perform();
                  }
               }
            }
         }
      } else {
         this.dragging = false;
         if(itemIds[tabIndex] == 3 && !this.touchActive && GameCanvas.isPointerIn(this.originX + this.contentOffsetX, this.originY + this.contentOffsetY + 30, this.viewWidth, 65)) {
            this.detailScrolled = false;
            if(GameCanvas.pointerDown) {
               if(!this.dragConfirmed) {
                  this.dragStartScroll = scrollY;
                  this.dragConfirmed = true;
                  this.updateHeader();
               }

               if((scrollTargetY = this.dragStartScroll + (GameCanvas.pressY - GameCanvas.pointerY)) < -10) {
                  scrollTargetY = -10;
               }

               if(scrollTargetY > maxScrollY + 10) {
                  scrollTargetY = maxScrollY + 10;
               }
            }

            if(GameCanvas.pointerReleased) {
               GameCanvas.pointerReleased = false;
               this.dragConfirmed = false;
            }
         }
      }

      if(!GameCanvas.pointerDown) {
         this.touchActive = false;
      }

      if(GameCanvas.consumeKey(2)) {
         this.lastMode = -20;
         if(itemIds[tabIndex] == 32) {
            this.moveSelection(-1, true);
         } else if(itemIds[tabIndex] == 26) {
            this.moveSelection(-1, false);
         } else {
            if(itemIds[tabIndex] == 8) {
               this.shiftColumns(-1);
            } else if(itemIds[tabIndex] == 21 || itemIds[tabIndex] == 25) {
               this.shiftRows(-1);
            }

            if(itemIds[tabIndex] != 1) {
               if(this.cursor / this.columns > 0) {
                  scrollToCursor = true;
                  this.cursor -= this.columns;
                  this.updateHeader();
               }
            } else {
               byte[] upTargets = new byte[]{0, 4, 2, 0, 12, 2, 3, 2, 5, 6, 6, 8, 9, 9, 11};
               this.cursor = upTargets[this.cursor];
               scrollToCursor = true;
               this.updateHeader();
            }
         }
      } else if(GameCanvas.consumeKey(4)) {
         if(itemIds[tabIndex] == 32) {
            --this.cursor;
            scrollToCursor = true;
            if(this.cursor < 0) {
               this.cursor = 0;
            }

            if(this.cursor == 5) {
               this.cursor = 6;
            }

            if(this.cursor > 12 && this.cursor < this.cursor % this.columns) {
               this.cursor = this.rows * this.columns - 1;
            }
         } else if(itemIds[tabIndex] != 1) {
            if(this.columns > 1 && this.cursor % this.columns > 0) {
               if(itemIds[tabIndex] != 22 && itemIds[tabIndex] != 23 || !this.scrollTo(-1)) {
                  scrollToCursor = true;
               }

               --this.cursor;
               this.updateHeader();
            }
         } else {
            byte[] leftTargets = new byte[]{0, 4, 1, 3, 12, 1, 6, 6, 1, 9, 9, 1, 12, 12, 1};
            scrollToCursor = true;
            this.cursor = leftTargets[this.cursor];
            this.updateHeader();
         }
      } else if(GameCanvas.consumeKey(6)) {
         if(itemIds[tabIndex] == 32) {
            ++this.cursor;
            scrollToCursor = true;
            if(this.cursor == 12) {
               this.cursor = 11;
            }

            if(this.cursor == 5) {
               this.cursor = 4;
            }

            if(this.cursor > 12 && this.cursor > this.rows * this.columns - 1) {
               this.cursor = (this.rows - 1) * this.columns;
            }
         } else if(itemIds[tabIndex] != 1) {
            if(this.columns > 1 && this.cursor < this.rows * this.columns - 1) {
               if(itemIds[tabIndex] != 22 && itemIds[tabIndex] != 23 || !this.scrollTo(1)) {
                  scrollToCursor = true;
               }

               ++this.cursor;
               this.updateHeader();
            }
         } else {
            // the numbers of this table are lost: the left key's moves read backwards
            byte[] rightTargets = new byte[]{0, 2, 2, 3, 1, 5, 7, 7, 8, 10, 10, 11, 4, 13, 14};
            scrollToCursor = true;
            this.cursor = rightTargets[this.cursor];
            this.updateHeader();
         }
      } else if(GameCanvas.consumeKey(8)) {
         this.lastMode = -20;
         if(itemIds[tabIndex] == 32) {
            this.moveSelection(1, true);
         } else if(itemIds[tabIndex] == 26) {
            this.moveSelection(1, false);
         } else {
            if(itemIds[tabIndex] == 8) {
               this.shiftColumns(1);
            }

            if(itemIds[tabIndex] != 1) {
               if(this.cursor / this.columns < this.rows - 1) {
                  if(itemIds[tabIndex] == 21 || itemIds[tabIndex] == 25) {
                     this.shiftRows(1);
                  }

                  scrollToCursor = true;
                  this.cursor += this.columns;
                  this.updateHeader();
               }
            } else {
               // the numbers of this table are lost: the up key's moves read backwards
               this.cursor = (new byte[]{3, 1, 5, 6, 1, 8, 9, 7, 11, 12, 10, 14, 4, 13, 14})[this.cursor];
               scrollToCursor = true;
               this.updateHeader();
            }
         }
      }

      if(this.entries.size() == 0 && itemIds[tabIndex] != 22 && itemIds[tabIndex] != 23) {
         if(GameCanvas.keyHeld[2]) {
            scrollToCursor = false;
            if((scrollTargetY -= 10) < 0) {
               scrollTargetY = 0;
            }
         } else if(GameCanvas.keyHeld[8]) {
            scrollToCursor = false;
            if((scrollTargetY += 10) > maxScrollY) {
               scrollTargetY = maxScrollY;
            }
         }
      }

      if(scrollToCursor) {
         this.detailScrolled = false;
         if((scrollTargetY = this.cursor / this.columns * this.cellHeight - this.viewHeight / 2) < 0) {
            scrollTargetY = 0;
         }

         if(scrollTargetY > maxScrollY) {
            scrollTargetY = maxScrollY;
         }

         if(itemIds[tabIndex] != 32) {
            scrollTargetX = this.cursor % this.columns * this.cellWidth - this.viewWidth / 2;
         } else if(this.cursor > 4) {
            scrollTargetX = this.cursor % this.columns * this.cellWidth - this.viewWidth / 2;
         }

         if(scrollTargetX < 0) {
            scrollTargetX = 0;
         }

         if(scrollTargetX > maxScrollX) {
            scrollTargetX = maxScrollX;
         }
      }

      super.tick();
   }

   // Collects the units of categories 14-18 that sit in the current shipyard tier.
   private void collectShipParts() {
      this.inventoryItems = new Vector();
      int count = GameProfile.units.size();

      for(int index = 0; index < count; ++index) {
         PartyMember unit;
         ItemType type;
         if(((type = GameResources.itemType((int)(unit = (PartyMember)GameProfile.units.elementAt(index)).typeId)).category == 14 || type.category == 15 || type.category == 16 || type.category == 17 || type.category == 18) && unit.location == shipyardTier) {
            this.inventoryItems.addElement(unit);
         }
      }
   }

   final void rebuildTab() {
      slideOffset = 0;
      this.leftCommand = null;
      this.hasHeader = false;
      this.pendingLines = null;
      this.slotPositions = null;
      this.entries.removeAllElements();
      this.contentOffsetX = 1;
      this.contentOffsetY = 35;
      if(itemIds.length > 1) {
         this.previousTitle = this.title;
         this.title = this.tabLabels[itemIds[tabIndex]];
      }

      this.pageNumber = 0;
      if(itemIds[tabIndex] != 0) {
         this.lastTabIndex = tabIndex;
      }

      new StringBuffer(strings[15]).append(itemIds[tabIndex]);
      switch(itemIds[tabIndex]) {
      case 0:
         this.hasHeader = true;
         this.setItems(this.buildTabEntries());
         this.setLayout(126, 90, 7, this.rows, 18, 18);
         if(GameCanvas.scene.player.pageCount <= 1) {
            this.leftCommand = new Button(strings[77], new SortAction(this));
            break;
         }

         this.leftCommand = new Button(strings[5], new NextPageAction(this));
         break;
      case 1: {
         this.contentOffsetX += 5;
         this.contentOffsetY -= 2;
         this.setLayout(117, 104, 3, 5, 97, 21);
         Vector commands = new Vector();
         if(GameCanvas.scene.player.mountId != -1) {
            commands.addElement(new Button(strings[112], new MountAction()));
         }

         if(GameCanvas.scene.player.riding) {
            commands.addElement(new Button(strings[16], new DismountAction()));
         }

         if(commands.size() == 1) {
            this.leftCommand = (Button)commands.elementAt(0);
            break;
         }

         if(commands.size() == 2) {
            this.leftCommand = new Button(strings[81], new ChoiceMenuAction(commands));
         }
         break;
      }
      case 2:
         this.contentOffsetY += 13;
         this.setLayout(124, 94, 1, 5, 125, 19);
         break;
      case 3:
         this.leftCommand = null;
         this.contentOffsetX += 5;
         this.contentOffsetY += 7;
         this.cursor = 0;
         this.setLayout(114, 30, GameCanvas.scene.player.skillCount(), 1, 23, 20);
         break;
      case 4:
         this.centerCommand = null;
         this.hasHeader = true;
         this.contentOffsetX -= 4;
         this.contentOffsetY -= 2;
         this.setLayout(134, 95, 1, 10, 50, 12);
         break;
      case 5:
         this.hasHeader = true;
         this.contentOffsetX -= 4;
         this.contentOffsetY -= 2;
         this.setLayout(134, 95, 1, GameProfile.journal.size(), 130, 32);
         break;
      case 6:
         this.hasHeader = true;
         this.contentOffsetX -= 4;
         this.contentOffsetY -= 2;
         this.buildMessageLines();
         this.setLayout(134, 95, 1, this.messageLines.size(), 130, 15);
         this.messageLines.removeAllElements();
         break;
      case 7:
         this.contentOffsetX += 5;
         this.contentOffsetY += 7;
         this.leftCommand = null;
         this.updateHeader();
         break;
      case 8:
         this.contentOffsetX += 9;
         this.contentOffsetY -= 5;
         this.title = strings[53];
         this.centerCommand = new Button(strings[81], new TradeMenuAction(this));
         this.leftCommand = new Button(strings[79], new TradeConfirmAction(this));
         break;
      case 9:
         this.hasHeader = true;
         this.setLayout(126, 90, 1, 1, 18, 18);
         this.buildFilteredList(GameCanvas.scene.inventory, -1);
         this.setItems(this.entries);
         this.openPopupFor(-1);
         break;
      case 10:
         this.hasHeader = true;
         this.setLayout(126, 90, 1, 1, 18, 18);
         this.buildListFromVector(GameCanvas.scene.inventory);
         this.setItems(this.entries);
         this.leftCommand = new Button(strings[18], new StorageSelectAction(this));
         break;
      case 11:
      case 12:
      case 13:
         this.hasHeader = true;
         this.setLayout(126, 90, 1, 1, 18, 18);
         this.buildFilteredList(GameCanvas.scene.inventory, itemIds[tabIndex] - 11);
         this.setItems(this.entries);
         this.openPopupFor(itemIds[tabIndex] - 11);
         break;
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
         this.hasHeader = true;
         this.setLayout(126, 90, 1, 1, 18, 18);
         this.buildFilteredList(GameCanvas.scene.inventory, itemIds[tabIndex] - 6);
         this.setItems(this.entries);
         this.openPopupFor(itemIds[tabIndex] - 6);
         break;
      case 19:
         this.hasHeader = true;
         this.setLayout(126, 90, 1, 1, 18, 18);
         this.buildSellEntries();
         this.setItems(this.entries);
         this.leftCommand = new Button(strings[18], new SellSelectAction(this));
         break;
      case 20: {
         this.hasHeader = true;
         this.setLayout(126, 90, 1, 1, 18, 18);
         this.buildOwnedEntries();
         this.setItems(this.entries);
         this.leftCommand = new Button(strings[18], new OwnedSelectAction(this));
         String oldTitle = this.title;
         this.title = new StringBuffer(String.valueOf(oldTitle)).append(" ").append(tabIndex + 1).toString();
         break;
      }
      case 21:
         ++this.contentOffsetX;
         this.contentOffsetY -= 6;
         this.setItems(this.entries);
         this.setLayout(126, 110, 3, 5, 20, 23);
         this.updateHeader();
         this.showTabMenu();
         break;
      case 22:
      case 23:
         this.hasHeader = true;
         this.contentOffsetX += 9;
         this.contentOffsetY = this.contentOffsetY;
         this.cursor = 0;
         this.scrollTo(0);
         this.setLayout(108, 90, 6, this.rows, 18, 18);
         this.updateHeader();
         this.leftCommand = new Button(itemIds[tabIndex] == 22?strings[93]:strings[81], new CraftSelectAction(this));
         break;
      case 24:
         this.hasHeader = true;
         this.setLayout(126, 90, 7, this.rows, 18, 18);
         this.setItems(this.buildCraftEntries());
         this.leftCommand = new Button(strings[18], new RecipeSelectAction(this));
         break;
      case 25:
         this.needsRefresh = false;
         ++this.contentOffsetX;
         this.contentOffsetY -= 4;
         this.setItems(this.entries);
         this.setLayout(126, 110, 3, 5, 20, 23);
         if(busy) {
            this.filterList(false, 1, refineSource);
         } else {
            this.title = strings[59];
            this.filterList(false, 2, refineSource);
         }

         this.centerCommand = new Button("", new RefineFireAction(this));
         this.showTabMenu();
         break;
      case 26:
         ++this.contentOffsetX;
         this.contentOffsetY -= 4;
         this.setLayout(126, 108, 5, 1, 20, 18);
         this.slotPositions = new short[][]{};
         this.filterList(true, 1, 0);
         this.tradeOffers = new Vector();
         this.centerCommand = new Button(strings[81], new SocketMenuAction(this));
         this.leftCommand = new Button(strings[34], new SocketConfirmAction(this));
         break;
      case 27:
         this.hasHeader = true;
         this.contentOffsetX -= 4;
         this.contentOffsetY -= 2;
         if(this.messageLines == null) {
            this.messageLines = new Vector();
         }

         this.setLayout(134, 95, 1, this.messageLines.size(), 130, 15);
         this.leftCommand = new Button(strings[120], new MessageConfirmAction(this));
         break;
      case 28: {
         ++this.contentOffsetX;
         this.contentOffsetY -= 4;
         int perRow;
         if((perRow = this.tradeOffers.size() / 2) < 6) {
            perRow = 6;
         }

         this.setLayout(126, 108, perRow, 3, 20, 18);
         this.centerCommand = new Button(strings[81], new TradeItemMenuAction(this));
         this.leftCommand = new Button(strings[119], new TradeSubmitAction(this));
         break;
      }
      case 29: {
         this.setItems(this.buildShopEntries());
         int count = 0;

         for(int index = 0; index < GameCanvas.scene.consumables.length; ++index) {
            if(GameCanvas.scene.consumables[index].count > 0) {
               ++count;
            }
         }

         for(int index = 0; index < GameCanvas.scene.scrolls.length; ++index) {
            if(GameCanvas.scene.scrolls[index].count > 0) {
               ++count;
            }
         }

         if(count < 5) {
            count = 5;
         }

         this.setLayout(126, 100, 1, count, 126, 20);
         this.needsRefresh = true;
         break;
      }
      case 30:
         this.setItems(this.buildShopEntries());
         this.setLayout(126, 100, 1, 6, 126, 20);
         this.needsRefresh = true;
         break;
      case 31:
         this.contentOffsetX += 5;
         this.contentOffsetY -= 2;
         this.setLayout(117, 104, 2, 5, 97, 21);
         break;
      case 32:
         ++this.contentOffsetX;
         this.contentOffsetY -= 4;
         this.setLayout(126, 108, 5, 1, 20, 18);
         this.slotPositions = new short[][]{{(short)(this.viewWidth / 2 - 44), 0}, {(short)(this.viewWidth / 2 + 26), 0}, {(short)(this.viewWidth / 2 - 10), 20}, {(short)(this.viewWidth / 2 - 44), 42}, {(short)(this.viewWidth / 2 + 26), 42}};

         for(int index = 0; index < this.slots.length; ++index) {
            this.slots[index] = null;
         }

         this.collectShipParts();
         this.tradeOffers = new Vector();
         this.centerCommand = new Button("", new ShipFireAction(this));
         this.leftCommand = new Button(strings[38], new ShipConfirmAction(this));
         break;
      case 127:
         this.hasHeader = true;
         this.setLayout(126, 90, 1, 1, 18, 18);
         this.buildFilteredList(GameCanvas.scene.inventory, -1);
         this.setItems(this.entries);
         this.leftCommand = new Button(strings[46], new DefaultListAction(this));
         break;
      default:
         break;
      }

      if(this.cursor >= this.rows * this.columns - 1) {
         this.cursor = 0;
      }
   }

   private Vector buildShopEntries() {
      Vector list = new Vector();
      int position = 0;
      int length = GameCanvas.scene.consumables.length;

      for(int index = 0; index < length; ++index) {
         if(GameCanvas.scene.consumables[index].count > 0) {
            list.addElement(new ConsumableCell(this, "", new ConsumableUseAction(), index, position));
            ++position;
         }
      }

      length = GameCanvas.scene.scrolls.length;

      for(int index = 0; index < length; ++index) {
         if(GameCanvas.scene.scrolls[index].count > 0) {
            list.addElement(new ScrollCell(this, "", new ScrollUseAction(), index, position));
            ++position;
         }
      }

      return list;
   }

   public static void refreshAllSlots() {
      int count = playerState.equipped.size();

      for(int index = 0; index < count; ++index) {
         GameResources.itemType((int)((PartyMember)playerState.equipped.elementAt(index)).typeId);
      }
   }

   private Button makeButton(BagEntry entry, int x, int y) {
      return new Button(strings[27], new ItemInfoAction(this, entry, x, y));
   }

   public final Vector buildCraftEntries() {
      Vector list = new Vector();
      int count = this.carriedItems.size();

      for(int index = 0; index < count; ++index) {
         list.addElement(new CraftCell(this, "", new CraftPickAction(this, index), index));
      }

      return list;
   }

   protected final void askTransfer(PartyMember unit, short amount) {
      this.hidePopup();
      GameCanvas.inputDialog.show(strings[31], new TransferConfirmAction(this, unit, amount), 1, 10, true);
      GameCanvas.activeDialog = GameCanvas.inputDialog;
   }

   public final void sendUnitCommand(PartyMember unit, short fallbackId, int value, boolean flag) {
      Navigator navigator = Navigator.getInstance();
      int x = this.buttonX;
      int y = this.buttonY;
      Packet packet = Navigator.createPacket((byte)92);

      try {
         packet.out.writeBoolean(flag);
         packet.out.writeByte(x);
         packet.out.writeByte(y);
         if(unit != null) {
            packet.out.writeShort(unit.id);
         } else {
            packet.out.writeShort(fallbackId);
         }

         packet.out.writeInt(value);
         if(unit != null) {
            packet.out.writeByte(0);
         } else {
            packet.out.writeByte(1);
         }

         navigator.connection.send(packet);
         packet.recycle();
      } catch (Exception e) {
      }

      GameCanvas.showWaiting();
   }

   public final void filterList(boolean bySubgroup, int kind, int source) {
      this.storedItems.removeAllElements();
      Vector list;
      int count = (list = source == 0?Unit.gemItems:Unit.materialItems).size();

      for(int index = 0; index < count; ++index) {
         BagEntry entry;
         Cell cell = GameResources.cell((entry = (BagEntry)list.elementAt(index)).itemId);
         if(!bySubgroup) {
            if(cell.group == kind) {
               this.storedItems.addElement(entry);
            }
         } else if(cell.subgroup == kind) {
            this.storedItems.addElement(entry);
         }
      }

      if(this.storedItems.size() == 0) {
         GameCanvas.showNotice(strings[26], new EmptyListAction(this));
      }
   }

   private void showTabMenu() {
      this.leftCommand = new Button(itemIds[tabIndex] == 21?strings[86]:strings[119], new SocketMenuOpenAction(this));
   }

   public final void drawRowDetails() {
      int row = this.cursor / this.columns;
      int col = this.cursor % this.columns;
      if(row == 4) {
         if(col < GameProfile.units.size()) {
            this.drawUnitSlot((PartyMember)GameProfile.units.elementAt(col), this.tradeMode, col * this.cellWidth, 4 * this.cellWidth);
            return;
         }

         int count = this.storedItems.size();

         for(int index = 0; index < count; ++index) {
            if(index == col - GameProfile.units.size()) {
               Cell cell;
               String text = PartyMember.format((cell = GameResources.cell(((BagEntry)this.storedItems.elementAt(index)).itemId)).name, "");
               if(socketMode == 1 && itemIds[tabIndex] == 21 || refineSource == 1 && itemIds[tabIndex] == 25) {
                  text = new StringBuffer(String.valueOf(text)).append(strings[61]).toString();
               }

               this.showPopup(new StringBuffer(String.valueOf(text)).append(PartyMember.format(cell.description, "")).toString(), col * this.cellWidth - scrollX, 4 * this.cellWidth);
            }
         }

         return;
      }

      if(col == 1) {
         this.showPopup(((PartyMember)GameProfile.units.elementAt(this.pendingCategory)).describe(this.tradeMode), 50, 2 * this.cellWidth);
         return;
      }

      int slot = (row << 1) + col / 2;
      Cell cell;
      String text = PartyMember.format((cell = GameResources.cell(((ShopOffer)Unit.upgradeSlots.elementAt(slot)).itemId)).name, "");
      if(socketMode == 1 && itemIds[tabIndex] == 21 || refineSource == 1 && itemIds[tabIndex] == 25) {
         text = new StringBuffer(String.valueOf(text)).append(strings[61]).toString();
      }

      this.showPopup(new StringBuffer(String.valueOf(text)).append(PartyMember.format(cell.description, "")).toString(), col * 50, row * this.cellWidth);
   }

   public final boolean isBusyTile() {
      byte[][] tiles;
      int length = (tiles = new byte[][]{})[GameCanvas.scene.player.classIndex].length;

      for(int index = 0; index < length; ++index) {
         if(this.cursor == tiles[GameCanvas.scene.player.classIndex][index]) {
            return true;
         }
      }

      return false;
   }

   public static void showActionMenu(Unit unit, ListItem item, int index, boolean confirm) {
      Vector menu = new Vector();
      if(confirm) {
         menu.addElement(new Button(strings[123], new TargetSelectAction(unit, index)));
         menu.addElement(new Button(strings[57], new ListItemAction(item, index)));
      } else {
         Navigator.getInstance().selectTarget(unit.id, (byte)index);
      }

      GameCanvas.popupMenu.show(menu, 2);
   }

   public final void updateHeader() {
      this.infoLines = null;
      switch(itemIds[tabIndex]) {
      case 1:
         this.centerCommand = new Button("", new EquipFireAction(this));
         return;
      case 2:
         this.centerCommand = new Button("", new StatFireAction(this));
         return;
      case 3:
         if((maxScrollY = (GameCanvas.scene.player.skillDescription(this.cursor).length + 1) * 12 - 72) < 0) {
            maxScrollY = 0;
         }

         this.centerCommand = new Button("", new SkillFireAction(this));
         return;
      case 4: {
         this.infoLines = new String[17];
         Unit player = GameCanvas.scene.player;
         this.infoLines[0] = new StringBuffer(strings[36]).append(player.name).toString();
         this.infoLines[1] = new StringBuffer(strings[133]).append(player.level).append("").append(player.levelPercent()).toString();
         this.infoLines[2] = new StringBuffer(strings[131]).append(player.hp).append("").append(player.maxHp).toString();
         this.infoLines[3] = new StringBuffer(strings[104]).append(player.mp).append("").append(player.maxMp).toString();
         this.infoLines[4] = new StringBuffer(strings[32]).append(player.power).toString();
         this.infoLines[5] = new StringBuffer(strings[96]).append(player.agility).toString();
         this.infoLines[6] = new StringBuffer(strings[111]).append(player.spirit).toString();
         this.infoLines[7] = new StringBuffer(strings[21]).append(player.damage).toString();
         this.infoLines[8] = new StringBuffer(strings[3]).append(player.armor).toString();
         this.infoLines[9] = new StringBuffer(strings[117]).append(player.critRate > 0?new StringBuffer(String.valueOf(player.critRate / 10)).append("").append(player.critRate % 10).toString():"").append("").toString();
         this.infoLines[10] = new StringBuffer(strings[72]).append(player.accuracy).toString();
         this.infoLines[11] = new StringBuffer(strings[40]).append(player.expBonus).append(strings[106]).toString();
         this.infoLines[12] = new StringBuffer(strings[107]).append(player.dodgeRate).append(strings[29]).toString();
         this.infoLines[13] = new StringBuffer(strings[128]).append(player.blockRate).append(strings[29]).toString();
         this.infoLines[14] = new StringBuffer(strings[7]).append(player.counterRate).append(strings[29]).toString();
         this.infoLines[15] = new StringBuffer(strings[122]).append(player.pierceRate).append(strings[29]).toString();
         this.infoLines[16] = player.guildName.equals("")?strings[118]:player.guildName;
         this.rows = this.infoLines.length + 1;
         if(statLines != null) {
            this.rows += statLines.length;
         }

         this.recalcScroll();
         return;
      }
      case 5:
         this.centerCommand = new Button("", new JournalFireAction(this));
         return;
      case 6:
         this.centerCommand = new Button("", new NoticeFireAction());
         return;
      case 7: {
         this.pendingLines = new Vector();
         Vector tree = (Vector)GameSession.skillTrees.elementAt(GameCanvas.scene.player.classIndex);
         byte level = GameProfile.skillLevels[((SkillSlot)tree.elementAt(this.cursor)).skillId];
         this.pendingLines.addElement(new StringBuffer("").append(((SkillSlot)tree.elementAt(this.cursor)).name).toString());
         if(level == -1) {
            this.pendingLines.addElement(new StringBuffer(strings[89]).append(((SkillSlot)tree.elementAt(this.cursor)).requiredLevel).append(strings[70]).toString());
         }

         String[] lines = FontSet.body.wrap(((SkillSlot)tree.elementAt(this.cursor)).description, 130);

         for(int index = 0; index < lines.length; ++index) {
            this.pendingLines.addElement(lines[index]);
         }

         this.setLayout(114, 30, tree.size(), 1, 23, 20);
         if((maxScrollY = this.pendingLines.size() * 12 - 72) < 0) {
            maxScrollY = 0;
         }

         this.centerCommand = new Button("", new SkillTreeFireAction(this, tree));
         return;
      }
      case 8:
         return;
      case 21:
      case 25:
         this.centerCommand = new Button("", new SocketFireAction(this));
         return;
      case 22:
      case 23:
         this.centerCommand = new Button("", new CraftFireAction(this));
         return;
      case 26:
         return;
      case 27:
         return;
      case 28:
         this.clampScroll();
         return;
      case 29:
         return;
      case 30:
         return;
      case 31:
         this.centerCommand = new Button("", new VehicleFireAction(this));
         return;
      case 32:
         return;
      default: {
         int index = this.cursor + (itemIds[tabIndex] == 0?this.pageNumber * 42:0);
         this.centerCommand = null;
         if(!this.needsRefresh && index < this.entries.size()) {
            this.centerCommand = (Button)this.entries.elementAt(index);
         }
         return;
      }
      }
   }

   private void clampScroll() {
      int col = this.cursor % this.columns;
      if(this.cursor / this.columns == 1) {
         int perRow;
         if((perRow = this.tradeOffers.size() / 2) < 6) {
            perRow = 6;
         }

         this.columns = perRow;
         if(this.columns < 6) {
            this.columns = 6;
         }

         if(col >= this.columns) {
            col = this.columns - 1;
         }

         this.cursor = this.columns + col;
      } else if(this.cursor / this.columns == 2) {
         this.columns = this.storedItems.size();
         if(this.columns < 6) {
            this.columns = 6;
         }

         if(col >= this.columns) {
            col = this.columns - 1;
         }

         this.cursor = 2 * this.columns + col;
      }

      this.recalcScroll();
      if(scrollX > maxScrollX) {
         scrollX = scrollTargetX = maxScrollX;
      }
   }

   private void moveSelection(int direction, boolean shipMode) {
      if(direction == -1) {
         if(this.rows != 1) {
            this.rows = 1;
            this.cursor = 6;
            this.columns = 5;
            scrollTargetY = 0;
            scrollTargetX = 0;
            scrollY = 0;
            scrollX = 0;
            return;
         }

         if(this.cursor == 2) {
            this.cursor = 0;
            return;
         }

         if(this.cursor == 3) {
            this.cursor = 2;
            return;
         }

         if(this.cursor == 4) {
            this.cursor = 1;
            return;
         }

         if(this.cursor >= 6 && this.cursor < 12) {
            this.cursor = 4;
            return;
         }
      } else {
         if(this.cursor == 3 || this.cursor == 4) {
            if(!shipMode) {
               this.columns = this.storedItems.size();
               if(this.columns < 6) {
                  this.columns = 6;
               }

               this.rows = 5;
               this.cursor = (this.rows - 1) * this.columns;
               if((maxScrollX = this.columns * 20 - (this.viewWidth - 8)) < 0) {
                  maxScrollX = 0;
               }

               scrollTargetY = 0;
               scrollTargetX = 0;
               scrollY = 0;
               scrollX = 0;
               return;
            }

            this.cursor = 6;
            this.columns = 6;
            scrollTargetY = 0;
            scrollTargetX = 0;
            scrollY = 0;
            scrollX = 0;
            return;
         }

         if(this.cursor == 2) {
            this.cursor = 3;
            return;
         }

         if(this.cursor == 0) {
            this.cursor = 2;
            return;
         }

         if(this.cursor == 1) {
            this.cursor = 4;
            return;
         }

         if(this.cursor >= 6 && this.cursor < 12) {
            this.scrollPage(-1);
         }
      }
   }

   public final boolean scrollTo(int direction) {
      int savedScroll = scrollY;
      int size;
      if(itemIds[tabIndex] == 22) {
         size = GameProfile.storage.size();
      } else {
         size = this.carriedItems.size();
      }

      if(GameProfile.units.size() + Unit.gemItems.size() < size) {
         this.rows = size / 3 + 1;
      } else {
         this.rows = (GameProfile.units.size() + Unit.gemItems.size()) / 3 + 1;
      }

      if(this.rows < 5) {
         this.rows = 5;
      }

      if(this.cursor % this.columns == 2 && direction == 1 || this.cursor % this.columns == 3 && direction == -1) {
         if(direction == -1) {
            maxScrollY = ((GameProfile.units.size() + Unit.gemItems.size()) / 3 + 1) * this.cellWidth - this.viewHeight;
         } else {
            maxScrollY = (size / 3 + 1) * this.cellWidth - this.viewHeight;
         }

         if(maxScrollY < 0) {
            maxScrollY = 0;
         }

         int visibleRow = this.cursor / this.columns - scrollY / this.cellWidth;
         scrollY = scrollTargetY = this.lastScrollPos;
         this.cursor = (scrollY / this.cellWidth + visibleRow) * this.columns + this.cursor % this.columns;
         this.lastScrollPos = savedScroll;
         return true;
      }

      if((maxScrollY = this.rows * this.cellWidth - this.viewHeight) < 0) {
         maxScrollY = 0;
      }

      return false;
   }

   private void shiftColumns(int direction) {
      int col;
      if((col = this.cursor % this.columns - scrollX / 18) < 0) {
         col = 0;
      }

      int row = this.cursor / this.columns;
      if(this.cursor / this.columns + 2 == this.rows && direction == 1) {
         int tradable = 0;

         for(int index = 0; index < Unit.itemTypes.length; ++index) {
            if(Unit.itemTypes[index].count - Unit.itemTypes[index].used > 0 && Unit.itemTypes[index].tradable) {
               ++tradable;
            }
         }

         this.columns = GameProfile.units.size() + tradable;
         if(this.columns < 6) {
            this.columns = 6;
         }

         maxScrollX = this.columns * 18 - this.viewWidth;
      } else {
         this.columns = 6;
         maxScrollX = 0;
      }

      if(col >= this.columns) {
         col = this.columns - 1;
      }

      this.cursor = row * this.columns + col;
      scrollTargetY = 0;
      scrollTargetX = 0;
      scrollY = 0;
      scrollX = 0;
   }

   private void shiftRows(int direction) {
      int col;
      if((col = this.cursor % this.columns - scrollX / 20) < 0) {
         col = 0;
      }

      int row;
      if((row = this.cursor / this.columns) + 2 == 5 && direction == 1) {
         this.columns = GameProfile.units.size() + this.storedItems.size();
         if(this.columns < 6) {
            this.columns = 6;
         }

         if((maxScrollX = this.columns * 20 - this.viewWidth + 6) < 0) {
            maxScrollX = 0;
         }
      } else {
         this.columns = 3;
         maxScrollX = 0;
      }

      if(col >= this.columns) {
         col = this.columns - 1;
      }

      this.cursor = row * this.columns + col;
      scrollTargetY = 0;
      scrollTargetX = 0;
      scrollY = 0;
      scrollX = 0;
   }

   public final void animate() {
      GameCanvas.scene.update();
      if(scrollY != scrollTargetY) {
         scrollStepY = scrollTargetY - scrollY << 2;
         scrollAccY += scrollStepY;
         scrollY += scrollAccY >> 4;
         scrollAccY &= 15;
      }

      if(scrollX != scrollTargetX) {
         scrollStepX = scrollTargetX - scrollX << 2;
         scrollAccX += scrollStepX;
         scrollX += scrollAccX >> 4;
         scrollAccX &= 15;
      }

      if(Math.abs(scrollTargetY - scrollY) < 15 && scrollY < 0) {
         scrollTargetY = 0;
      }

      if(Math.abs(scrollTargetY - scrollY) < 10 && scrollY > maxScrollY) {
         scrollTargetY = maxScrollY;
      }

      if(slideOffset != 0 && MathUtil.abs(slideOffset += (0 - slideOffset) / 2) <= 1) {
         slideOffset = 0;
      }

      if(popupScroll != popupScrollTarget) {
         popupScrollStep = popupScrollTarget - popupScroll << 2;
         popupScrollAcc += popupScrollStep;
         popupScroll += popupScrollAcc >> 4;
         popupScrollAcc &= 15;
      }

      if(itemIds[tabIndex] == 31 && playerState != null && playerState.sprite != null) {
         if(GameCanvas.frameCount % playerState.frameDelay == 0) {
            ++this.tabCount;
            if(this.tabCount > this.frameTable[playerState.vehicleType == 3?0:1].length - 1) {
               this.tabCount = 0;
            }
         }

         this.animFrame = this.frameTable[playerState.vehicleType == 3?0:1][this.tabCount];
      }

      if(GameCanvas.popupMenu.visible) {
         this.hidePopup();
      }

      if(itemIds[tabIndex] == 0 && this.entries != null && this.entries.size() > 0) {
         this.pageIndex = GameCanvas.scene.player.pageCount - 1;
         if(this.pageIndex <= 0) {
            this.pageIndex = 0;
         }

         this.pageItemsEnd = this.entries.size() % 42;
         this.pageItemsCount = this.entries.size();
      }
   }

   public final void paint(Graphics graphics) {
      GameCanvas.scene.paint(graphics);
      graphics.translate(this.originX, this.originY);
      GameResources.drawFrame(graphics, -10, -10);
      if(itemIds[tabIndex] == 0) {
         FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(this.pageNumber + 1)).append("").append(GameCanvas.scene.player.pageCount).toString(), 64, 28, 2);
      }

      if(this.hasHeader) {
         int y = 139;
         if(GameCanvas.screenHeight < 196) {
            y = 126;
         }

         FontSet.small[0].draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.gold)).append("").toString(), 122, y, 1);
         FontSet.small[1].draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.crystals)).append("").toString(), 5, y, 0);
         if(GameCanvas.scene.player.tickets >= 0) {
            if(GameCanvas.screenHeight > 190) {
               FontSet.small[1].draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.tickets)).append(strings[54]).toString(), 63, 130, 2);
            } else {
               FontSet.small[1].draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.tickets)).append(strings[110]).toString(), 5, 28, 0);
            }
         }
      }

      graphics.drawImage(GameResources.arrowImage, 6 - leftArrowBounce, 18, 3);
      graphics.drawRegion(GameResources.arrowImage, 0, 0, 11, 7, 2, 122 + rightArrowBounce, 19, 3);
      if(leftArrowBounce > 0) {
         --leftArrowBounce;
      }

      if(rightArrowBounce > 0) {
         --rightArrowBounce;
      }

      graphics.setColor(7961465);
      graphics.fillRect(21, 11, 88, 16);
      graphics.fillRect(20, 12, 90, 14);
      graphics.setColor(this.needsRefresh?30611:2368548);
      graphics.fillRect(21, 12, 88, 14);
      graphics.setClip(21, 11, 88, 16);
      graphics.translate(-slideOffset, 0);
      int titleWidth;
      if((titleWidth = FontSet.titles[0].width(this.title)) > 88) {
         this.scrollOffset -= this.scrollStep;
         if(MathUtil.abs(this.scrollOffset) > (titleWidth - 88) / 2 + 5) {
            this.scrollStep = -this.scrollStep;
         }
      }

      FontSet.titles[0].draw(graphics, this.title, 66 + this.scrollOffset, 12, 2);
      if(slideOffset != 0) {
         FontSet.titles[0].draw(graphics, this.previousTitle, 66 + 100 * slideDirection, 12, 2);
      }

      graphics.translate(slideOffset, 0);
      graphics.translate(this.contentOffsetX, this.contentOffsetY);
      graphics.setClip(-100, -100, 300, 300);
      switch(itemIds[tabIndex]) {
      case 1:
         this.paintMain(graphics);
         break;
      case 2:
         if(!this.needsRefresh) {
            graphics.setColor(7278866);
            graphics.fillRect(5, this.cursor * 19, 119, 18);
         }

         graphics.drawImage(GameResources.panels[1], 0, -20, 0);
         FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.statPoints)).toString(), 107, -11, 2);
         FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.basePower)).toString(), 107, 8, 2);
         FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.baseAgility)).toString(), 107, 27, 2);
         FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.baseSpirit)).toString(), 107, 46, 2);
         FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.baseVitality)).toString(), 107, 65, 2);
         FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.baseLuck)).toString(), 107, 84, 2);
         break;
      case 3:
         this.paintStats(graphics);
         break;
      case 4:
         this.paintItems(graphics);
         break;
      case 5:
         this.paintHelp(graphics);
         break;
      case 6:
         this.paintLog(graphics);
         break;
      case 7:
         this.paintStatus(graphics);
         break;
      case 8:
         this.paintEquipment(graphics);
         break;
      case 21:
      case 25:
         this.paintDetails(graphics);
         break;
      case 22:
      case 23:
         this.paintCraft(graphics);
         break;
      case 26:
         this.paintShopList(graphics);
         break;
      case 27:
         this.paintMessages(graphics);
         break;
      case 28:
         this.paintTrade(graphics);
         break;
      case 31:
         this.paintSlotsGrid(graphics);
         break;
      case 32:
         this.paintSlots(graphics);
         break;
      default: {
         graphics.setClip(0, 0, this.columns * this.cellWidth + 1, 5 * this.cellHeight + 1);
         graphics.translate(0, -scrollY);
         int row;
         if((row = scrollY / this.cellHeight) < 0) {
            row = 0;
         }

         int lastRow = row + this.viewWidth / this.cellHeight;
         if(itemIds[tabIndex] == 0 && lastRow > 42) {
            lastRow = 42;
         }

         for(; row < lastRow; ++row) {
            for(int col = 0; col < this.columns; ++col) {
               int x = col * this.cellWidth;
               int y = row * this.cellHeight;
               graphics.setColor(6513507);
               graphics.drawRect(x, y, this.cellWidth, this.cellHeight);
               graphics.setColor(8684162);
               graphics.drawRect(x + 1, y + 1, this.cellWidth - 2, this.cellHeight - 2);
            }
         }

         if(!this.needsRefresh) {
            graphics.setColor(10595790);
            graphics.fillRect(this.cursor % this.columns * this.cellWidth + 1, this.cursor / this.columns * this.cellHeight + 1, this.cellWidth - 2, this.cellHeight - 2);
         }

         if(itemIds[tabIndex] != 0) {
            this.drawVisibleItems(graphics);
            break;
         }

         this.drawItems(graphics);
         break;
      }
      }

      if(this.popupVisible) {
         GameCanvas.drawOverlay(graphics);
         this.drawPopup(graphics);
      }

      super.paint(graphics);
   }

   // Returns the number of empty slots minus one, so a negative value means no slot is free.
   private int countFreeSlots() {
      int free = -1;
      for(int index = 0; index < this.slots.length; ++index) {
         if(this.slots[index] == null) {
            ++free;
         }
      }

      return free;
   }

   public final void scrollPage(int direction) {
      this.columns = this.inventoryItems.size() + this.storedItems.size();
      if(this.columns < 6) {
         this.columns = 6;
      }

      this.rows = 5;
      if(direction == -1) {
         this.cursor = (this.rows - 1) * this.columns;
      } else {
         this.cursor -= this.rows;
         if(this.cursor > this.rows * this.columns - 1) {
            this.cursor = this.rows * this.columns - 1;
         }

         if(this.cursor < (this.rows - 1) * this.columns) {
            this.cursor = (this.rows - 1) * this.columns;
         }

         if((scrollTargetX = this.cursor % this.columns * this.cellWidth - this.viewWidth / 2) < 0) {
            scrollTargetX = 0;
         }

         if(scrollTargetX > maxScrollX) {
            scrollTargetX = maxScrollX;
         }

         scrollX = scrollTargetX;
      }

      if((maxScrollX = this.columns * 20 - (this.viewWidth - 8)) < 0) {
         maxScrollX = 0;
      }

      if(direction == -1) {
         scrollTargetY = 0;
         scrollTargetX = 0;
         scrollY = 0;
         scrollX = 0;
      }
   }

   public final void openItemMenu() {
      this.drawUnitSlot((PartyMember)this.inventoryItems.elementAt(this.cursor % this.columns), false, this.cursor % this.columns * 20 + 4, 86);
   }

   private void openSlotMenu() {
      if(this.popupVisible) {
         return;
      }

      Vector menu = new Vector();
      if(this.rows != 1) {
         if(this.cursor % this.columns >= 0 && this.cursor % this.columns < this.inventoryItems.size()) {
            PartyMember unit = (PartyMember)this.inventoryItems.elementAt(this.cursor % this.columns);
            if(this.countFreeSlots() >= 0) {
               menu.addElement(new Button(strings[74], new AddUnitAction(this, unit)));
            }

            menu.addElement(new Button(strings[23], new UnitInfoAction(this)));
         } else if((this.cursor - this.inventoryItems.size()) % this.columns >= 0 && (this.cursor - this.inventoryItems.size()) % this.columns < this.storedItems.size()) {
            BagEntry entry = (BagEntry)this.storedItems.elementAt((this.cursor - this.inventoryItems.size()) % this.columns);
            menu.addElement(new Button(strings[74], new AddPartAction(this, entry)));
            menu.addElement(this.makeButton(entry, this.cursor % this.columns * 20 + 4, 86));
         }
      } else if(this.cursor > 5) {
         BagEntry entry;
         if(this.cursor % 6 >= 0 && this.cursor % 6 < this.tradeOffers.size() && (entry = (BagEntry)this.tradeOffers.elementAt(this.cursor % 6)) != null) {
            menu.addElement(new Button(strings[115], new RemovePartAction(this, entry)));
         }
      } else {
         PartyMember unit;
         if(this.cursor >= 0 && this.cursor < this.slots.length && (unit = this.slots[this.cursor]) != null) {
            menu.addElement(new Button(strings[115], new RemoveUnitAction(this, unit)));
         }
      }

      GameCanvas.popupMenu.show(menu, 2);
   }

   final int countUnits(boolean inSlots) {
      int total = 0;
      if(inSlots) {
         for(int index = 0; index < this.slots.length; ++index) {
            if(this.slots[index] != null) {
               ++total;
            }
         }

         return total;
      }

      int count = this.tradeOffers.size();

      for(int index = 0; index < count; ++index) {
         total += ((BagEntry)this.tradeOffers.elementAt(index)).count;
      }

      return total;
   }

   private void drawItemRow(Graphics graphics, int column, int y) {
      int count = this.storedItems.size();

      for(int index = 0; index < count; ++index) {
         if(bagMode == 1) {
            graphics.setColor(3276851);
            graphics.fillRect(column * 20, y, 17, 17);
         }

         if(this.rows != 1 && this.cursor % this.columns == column && bagMode == 1) {
            graphics.setColor(10595790);
            graphics.fillRect(this.cursor % this.columns * 20, 5 * this.cellHeight + 1, 17, 16);
         }

         graphics.drawImage(GameResources.slotImage, column * 20, y, 0);
         BagEntry entry = (BagEntry)this.storedItems.elementAt(index);
         GameResources.drawItemIcon(graphics, GameResources.cell(entry.itemId).icon, column * 20 + 10, y + 10);
         Cell cell;
         String tier = (cell = GameResources.cell(entry.itemId)).name.substring(cell.name.length() - 1);

         try {
            int level = Integer.parseInt(tier);
            FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(level)).toString(), column * 20, y - 2, 0);
         } catch (Exception e) {
         }

         FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(entry.count)).toString(), column * 20 + 14, y + 15, 1);
         ++column;
      }
   }

   private void paintSlots(Graphics graphics) {
      graphics.setClip(0, 0, this.viewWidth - 4, this.viewHeight + 4);
      for(int index = 0; index < 5; ++index) {
         graphics.drawImage(GameResources.slotImage, this.slotPositions[index][0], this.slotPositions[index][1], 0);
      }

      graphics.setColor(10595790);
      if(this.rows == 1 && this.cursor < 5) {
         graphics.fillRect(this.slotPositions[this.cursor][0] + 1, this.slotPositions[this.cursor][1] + 1, 16, 16);
      }

      for(int index = 0; index < this.slots.length; ++index) {
         if(this.slots[index] != null) {
            drawUnit(graphics, this.slots[index], this.slotPositions[index][0] + 10, this.slotPositions[index][1] + 10);
         }
      }

      int tier = 3;
      if(shipyardTier == 3) {
         tier = 2;
      } else if(shipyardTier == 2) {
         tier = 1;
      }

      FontSet.titles[tier].draw(graphics, new StringBuffer().append(this.tabTitles[tier]).toString(), this.slotPositions[2][0] + 10, this.slotPositions[1][1], 2);
      FontSet.titles[0].draw(graphics, new StringBuffer(strings[60]).append(goldAmount).toString(), this.slotPositions[2][0] + 10, 3 * this.cellHeight, 2);
      if(this.rows == 1 && this.cursor >= 6 && this.cursor < 12) {
         graphics.fillRect(this.cursor % 6 * 20 + 5, 4 * this.cellHeight - 4, 16, 16);
      }

      for(int index = 0; index < 6; ++index) {
         graphics.drawImage(GameResources.slotImage, index * 20 + 4, 4 * this.cellHeight - 5, 0);
      }

      int count = this.tradeOffers.size();

      for(int index = 0; index < count; ++index) {
         BagEntry entry;
         Cell cell;
         cell = GameResources.cell((entry = (BagEntry)this.tradeOffers.elementAt(index)).itemId);
         GameResources.drawItemIcon(graphics, GameResources.cell(entry.itemId).icon, index % 6 * 20 + this.cellWidth / 2 + 3, 4 * this.cellHeight + 3);
         try {
            int level = Integer.parseInt(cell.name.substring(cell.name.length() - 1));
            FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(level)).toString(), index % 6 * 20 + 5, 4 * this.cellHeight - 7, 0);
         } catch (Exception e) {
         }
         FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(entry.count)).toString(), index % 6 * 20 + this.cellWidth / 2 + 10, 4 * this.cellHeight + 8, 1);
      }

      graphics.translate(-scrollX, 0);
      if(this.rows != 1) {
         graphics.fillRect(this.cursor % this.columns * 20, 5 * this.cellHeight + 1, 17, 16);
      }

      int column = 0;
      for(int index = 0; index < this.inventoryItems.size(); ++index) {
         PartyMember unit = (PartyMember)this.inventoryItems.elementAt(index);
         graphics.drawImage(GameResources.slotImage, column * 20, 5 * this.cellHeight, 0);
         unit.draw(graphics, column * 20 + 8, this.cellHeight * 5 + 8);
         ++column;
      }

      this.drawItemRow(graphics, column, 5 * this.cellHeight);

      for(int index = column + this.storedItems.size(); index < 6; ++index) {
         graphics.drawImage(GameResources.slotImage, index * 20, 5 * this.cellHeight, 0);
      }
   }

   private void paintTrade(Graphics graphics) {
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
      for(int index = 0; index < this.craftRecipes.size(); ++index) {
         TradeLine line = (TradeLine)this.craftRecipes.elementAt(index);
         FontSet font = FontSet.titles[0];
         StringBuffer buffer = new StringBuffer(String.valueOf(line.name));
         font.draw(graphics, buffer.append(strings[56]).append(line.amount).append(strings[10]).toString(), 0, index * 13 + 2, 0);
      }

      graphics.setColor(16766498);
      graphics.fillRect(0, 4 + this.craftRecipes.size() * 13, this.viewWidth, 2);
      graphics.fillRect(0, 4 + this.cellHeight * 3 + this.craftRecipes.size() * 13, this.viewWidth, 2);
      graphics.setColor(10595790);
      if(this.cursor / this.columns < 2) {
         graphics.translate(-scrollX, 0);
         graphics.fillRect(this.cursor % this.columns * this.cellWidth + 4, this.craftRecipes.size() * 13 + this.cursor / this.columns * this.cellWidth + 13, 17, 17);
      }

      int drawn = 0;
      int perRow;
      if((perRow = this.tradeOffers.size() / 2) < 6) {
         perRow = 6;
      }

      for(int index = 0; index < this.tradeOffers.size(); ++index) {
         BagEntry entry = (BagEntry)this.tradeOffers.elementAt(index);
         graphics.drawImage(GameResources.slotImage, index % perRow * this.cellWidth + 4, this.craftRecipes.size() * 13 + index / perRow * this.cellWidth + 13, 0);
         GameResources.drawItemIcon(graphics, GameResources.cell(entry.itemId).icon, index % perRow * this.cellWidth + this.cellWidth / 2 + 4, this.craftRecipes.size() * 13 + 13 + index / perRow * this.cellWidth + this.cellWidth / 2);
         FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(entry.count)).toString(), index % perRow * this.cellWidth + this.cellWidth / 2 + 4, this.craftRecipes.size() * 13 + 13 + index / perRow * this.cellWidth + this.cellWidth / 2, 1);
         ++drawn;
      }

      for(; drawn < 12; ++drawn) {
         graphics.drawImage(GameResources.slotImage, drawn % 6 * this.cellWidth + 4, this.craftRecipes.size() * 13 + drawn / 6 * this.cellWidth + 13, 0);
      }

      if(this.cursor / this.columns < 2) {
         graphics.translate(scrollX, 0);
      }

      if(this.cursor / this.columns >= 2) {
         graphics.translate(-scrollX, 0);
         graphics.fillRect(this.cursor % this.columns * this.cellWidth + 4, this.cellHeight * 5, 17, 17);
      }

      this.drawEntries(graphics, 0, this.cellHeight * 5);

      for(int index = 0 + this.storedItems.size(); index < 6; ++index) {
         graphics.drawImage(GameResources.slotImage, index * 20 + 4, 5 * this.cellHeight, 0);
      }
   }

   private static void fillCell(Graphics graphics, int x, int y) {
      graphics.setColor(10595790);
      graphics.fillRect(x, y, 16, 16);
   }

   private void paintCraft(Graphics graphics) {
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
      if(this.cursor % this.columns < 3) {
         graphics.translate(0, -scrollY);
         if(!this.needsRefresh) {
            fillCell(graphics, this.cursor % this.columns * 18 + 1, this.cursor / this.columns * 18 + 1);
         }
      } else {
         graphics.translate(0, -this.lastScrollPos);
      }

      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < 3; ++col) {
            graphics.drawImage(GameResources.slotImage, col * 18, row * 18, 0);
         }
      }

      for(int index = 0; index < GameProfile.units.size(); ++index) {
         int x = index % 3 * 18;
         int y = index / 3 * 18;
         PartyMember unit;
         if((unit = (PartyMember)GameProfile.units.elementAt(index)).marked) {
            graphics.setColor(7706352);
            graphics.fillRect(x + 2, y + 2, 14, 14);
         }

         unit.draw(graphics, x + 9, y + 9);
      }

      int position = GameProfile.units.size();
      for(int index = 0; index < Unit.gemItems.size(); ++index) {
         int x = position % 3 * 18;
         int y = position / 3 * 18;
         BagEntry entry = (BagEntry)Unit.gemItems.elementAt(index);
         GameResources.drawItemIcon(graphics, GameResources.cell(entry.itemId).icon, x + 9, y + 9);
         FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(entry.count)).toString(), x + 18, y + 18 - FontSet.small[3].height, 1);
         ++position;
      }

      if(this.cursor % this.columns > 2) {
         graphics.translate(0, this.lastScrollPos);
         graphics.translate(0, -scrollY);
      } else {
         graphics.translate(0, scrollY);
         graphics.translate(0, -this.lastScrollPos);
      }

      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < 3; ++col) {
            graphics.setColor(6568449);
            graphics.fillRect(col * 18 + 54, row * 18, 18, 18);
            graphics.drawImage(GameResources.slotImage, col * 18 + 54, row * 18, 0);
         }
      }

      if(this.cursor % this.columns > 2 && !this.needsRefresh) {
         fillCell(graphics, this.cursor % this.columns * 18 + 1, this.cursor / this.columns * 18 + 1);
      }

      Vector targets;
      if(itemIds[tabIndex] == 22) {
         targets = GameProfile.storage;
      } else {
         targets = this.carriedItems;
      }

      for(int index = 0; index < targets.size(); ++index) {
         if(targets.elementAt(index) instanceof PartyMember) {
            ((PartyMember)targets.elementAt(index)).draw(graphics, index % 3 * 18 + 54 + 9, index / 3 * 18 + 9);
         } else {
            GameResources.drawItemIcon(graphics, GameResources.cell(((ShopOffer)targets.elementAt(index)).itemId).icon, index % 3 * 18 + 54 + 9, index / 3 * 18 + 9);
         }
      }
   }

   private void paintShopList(Graphics graphics) {
      graphics.setClip(4, 0, this.viewWidth - 8, this.viewHeight);
      for(int index = 0; index < 5; ++index) {
         graphics.drawImage(GameResources.slotImage, this.slotPositions[index][0], this.slotPositions[index][1], 0);
      }

      graphics.setColor(10595790);
      if(this.rows == 1 && this.cursor < 5) {
         graphics.fillRect(this.slotPositions[this.cursor][0] + 1, this.slotPositions[this.cursor][1] + 1, 16, 16);
      }

      for(int index = 0; index < this.tradeOffers.size(); ++index) {
         GameResources.drawItemIcon(graphics, GameResources.cell(((ShopOffer)this.tradeOffers.elementAt(index)).itemId).icon, this.slotPositions[index][0] + 10, this.slotPositions[index][1] + 10);
      }

      graphics.translate(-scrollX, 0);
      if(this.rows != 1) {
         graphics.fillRect(this.cursor % this.columns * 20 + 4, 5 * this.cellHeight + 1, 16, 16);
      }

      this.drawEntries(graphics, 0, this.cellHeight * 5);

      for(int index = 0 + this.storedItems.size(); index < 6; ++index) {
         graphics.drawImage(GameResources.slotImage, index * 20 + 4, 5 * this.cellHeight, 0);
      }
   }

   private void drawEntries(Graphics graphics, int column, int y) {
      for(int index = 0; index < this.storedItems.size(); ++index) {
         if(craftMode == 1 && itemIds[tabIndex] == 28 || socketMode == 1 && itemIds[tabIndex] == 21 || refineSource == 1 && itemIds[tabIndex] == 25) {
            graphics.setColor(3276851);
            graphics.fillRect(column * 20 + 4, y, 17, 17);
         }

         if(craftMode == 1 && this.cursor / this.columns >= 2 && this.cursor % this.columns == column) {
            graphics.setColor(10595790);
            graphics.fillRect(this.cursor % this.columns * this.cellWidth + 4, this.cellHeight * 5, 17, 17);
         }

         if(this.cursor / this.columns == 4 && socketMode == 1 && itemIds[tabIndex] == 21 && this.cursor % this.columns == column) {
            graphics.setColor(10595790);
            graphics.fillRect(this.cursor % this.columns * this.cellWidth + 4, 4 * this.cellHeight + 1, 17, 17);
         }

         if(this.cursor / this.columns == 4 && refineSource == 1 && itemIds[tabIndex] == 25 && this.cursor % this.columns == column) {
            graphics.setColor(10595790);
            graphics.fillRect(this.cursor % this.columns * this.cellWidth + 4, 4 * this.cellHeight + 1, 17, 17);
         }

         graphics.drawImage(GameResources.slotImage, column * 20 + 4, y, 0);
         BagEntry entry = (BagEntry)this.storedItems.elementAt(index);
         GameResources.drawItemIcon(graphics, GameResources.cell(entry.itemId).icon, column * 20 + 10 + 4, y + 8);
         if(itemIds[tabIndex] != 21) {
            Cell cell;
            String tier = (cell = GameResources.cell(entry.itemId)).name.substring(cell.name.length() - 1);

            try {
               int level = Integer.parseInt(tier);
               FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(level)).toString(), column * 20 + 4, y, 0);
            } catch (Exception e) {
            }
         }

         FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(entry.count)).toString(), column * 20 + 16 + 4, y + 10, 1);
         ++column;
      }
   }

   private void paintDetails(Graphics graphics) {
      if(!this.needsRefresh && GameCanvas.frameCount % 10 > 3 && this.cursor / this.columns < 4) {
         graphics.setColor(10595790);
         if(this.cursor % this.columns == 1 && this.cursor / this.columns != 4) {
            graphics.fillRect(25, 0, 75, 86);
         } else {
            graphics.fillRect(this.cursor % this.columns * 50 + 4, this.cursor / this.columns * this.cellHeight + 1, 17, 17);
         }
      }

      for(int index = 0; index < 8; ++index) {
         graphics.drawImage(GameResources.slotImage, index / 4 * (5 * this.cellWidth) + 4, index % 4 * this.cellHeight, 0);
      }

      graphics.setColor(10595790);
      graphics.drawRect(25, 0, 75, 86);
      graphics.setClip(4, 0, this.viewWidth - 8, this.viewHeight);
      if(this.portrait != null) {
         graphics.drawImage(this.portrait, 63, 43, 3);
      }

      for(int index = 0; index < Unit.upgradeSlots.size(); ++index) {
         GameResources.drawItemIcon(graphics, GameResources.cell(((ShopOffer)Unit.upgradeSlots.elementAt(index)).itemId).icon, index % 2 * 100 + 10 + 3, index / 2 * this.cellHeight + this.cellHeight / 2);
      }

      graphics.translate(-scrollX, 0);
      if(this.cursor / this.columns == 4) {
         graphics.fillRect(this.cursor % this.columns * this.cellWidth + 4, 4 * this.cellHeight + 1, 17, 17);
      }

      int column = 0;
      for(int index = 0; index < GameProfile.units.size(); ++index) {
         graphics.drawImage(GameResources.slotImage, column * this.cellWidth + 4, 4 * this.cellHeight, 0);
         ((PartyMember)GameProfile.units.elementAt(index)).draw(graphics, column * 20 + 10 + 4, 4 * this.cellHeight + 8);
         ++column;
      }

      this.drawEntries(graphics, column, 4 * this.cellHeight);

      for(int index = column + this.storedItems.size(); index <= 6; ++index) {
         graphics.drawImage(GameResources.slotImage, index * 20 + 4, 4 * this.cellHeight, 0);
      }
   }

   private void paintEquipment(Graphics graphics) {
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight + 18);
      for(int row = 0; row < 5; ++row) {
         for(int col = 0; col < 6; ++col) {
            if(col > 2) {
               graphics.setColor(6568449);
               graphics.fillRect(col * 18, row * 18, 18, 18);
            }

            graphics.drawImage(GameResources.slotImage, col * 18, row * 18, 0);
         }
      }

      graphics.translate(-scrollX, 0);
      if(!this.needsRefresh) {
         graphics.setColor(10595790);
         graphics.fillRect(this.cursor % this.columns * 18 + 1, this.cursor / this.columns * 18 + 1, 16, 16);
      }

      int x = 0;
      for(int index = 0; index < GameProfile.units.size(); ++index) {
         PartyMember unit;
         ItemType type = GameResources.itemType((int)(unit = (PartyMember)GameProfile.units.elementAt(index)).typeId);
         graphics.drawImage(GameResources.slotImage, x, 90, 0);
         if(unit.marked) {
            graphics.setColor(7706352);
            graphics.fillRect(x + 2, 92, 14, 14);
         }

         IconPainter.drawIcon(graphics, type.icon, x + 9, 99);
         x += 18;
      }

      for(int index = 0; index < Unit.itemTypes.length; ++index) {
         if(Unit.itemTypes[index].count - Unit.itemTypes[index].used > 0 && Unit.itemTypes[index].tradable) {
            graphics.drawImage(GameResources.slotImage, x, 90, 0);
            IconPainter.drawIcon(graphics, (short)(Unit.itemTypes[index].icon + 5500), x + 9, 98);
            FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(Unit.itemTypes[index].count - Unit.itemTypes[index].used)).toString(), x + 9, 99, 1);
            x += 18;
         }
      }

      if(x / 18 < 6) {
         for(int index = 0; index < 6 - x / 18; ++index) {
            graphics.drawImage(GameResources.slotImage, x + index * 18, 90, 0);
         }
      }

      graphics.translate(scrollX, 0);
      Vector myOffer = GameCanvas.scene.player.myOffer;
      Vector theirOffer = GameCanvas.scene.player.theirOffer;
      int count = myOffer.size();

      for(int index = 0; index < count; ++index) {
         drawEntry(graphics, myOffer.elementAt(index), index % 3 * 18, index / 3 * 18);
      }

      count = theirOffer.size();

      for(int index = 0; index < count; ++index) {
         drawEntry(graphics, theirOffer.elementAt(index), 54 + index % 3 * 18, index / 3 * 18);
      }
   }

   private static void drawEntry(Graphics graphics, Object entry, int x, int y) {
      if(entry instanceof PartyMember) {
         ((PartyMember)entry).draw(graphics, x + 9, y + 9);
         return;
      }

      ItemDef item = (ItemDef)entry;
      IconPainter.drawIcon(graphics, (short)(item.icon + 5500), x + 9, y + 9);
      FontSet.small[3].draw(graphics, new StringBuffer(String.valueOf(item.count)).toString(), x + 17, y + 9, 1);
   }

   private void paintStatus(Graphics graphics) {
      String[] classNames = new String[]{strings[92], strings[68], strings[80], strings[48], strings[50]};
      FontSet.titles[0].draw(graphics, classNames[GameCanvas.scene.player.classIndex], 60, -14, 2);
      graphics.setColor(11908533);
      graphics.fillRect(-8, 0, 133, 1);
      graphics.fillRect(-8, 30, 133, 1);
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
      graphics.translate(-scrollX, 0);

      for(int index = 0; index < this.columns; ++index) {
         SkillSlot slot = (SkillSlot)((Vector)GameSession.skillTrees.elementAt(GameCanvas.scene.player.classIndex)).elementAt(index);
         IconPainter.skillIcons.draw(slot.skillId, index * 23 + this.cellWidth / 2, this.viewHeight / 2, 0, 3, graphics);
         graphics.drawImage(GameResources.skillFrame, index * 23 + this.cellWidth / 2, this.viewHeight / 2, 3);
      }

      if(!this.needsRefresh && GameCanvas.frameCount % 10 > 3) {
         graphics.setColor(14139920);
         graphics.drawRect(this.cursor * this.cellWidth, 5, this.cellWidth - 2, 20);
      }

      if(!this.needsRefresh) {
         graphics.translate(scrollX, 0);
         graphics.setClip(-10, 28, 133, 72);
         graphics.translate(0, -scrollY);
         if(this.pendingLines != null) {
            for(int index = 0; index < this.pendingLines.size(); ++index) {
               String line;
               if((line = (String)this.pendingLines.elementAt(index)).substring(0, 1).equals("")) {
                  FontSet.titles[0].draw(graphics, line.substring(1, line.length()), -5, 30 + index * 12, 0);
               } else {
                  FontSet.body.draw(graphics, line, -5, 30 + index * 12, 0);
               }
            }
         }
      }
   }

   private void paintHeader(Graphics graphics) {
      graphics.setColor(11908533);
      graphics.drawRect(0, 0, this.viewWidth, this.viewHeight + 1);
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight + 1);
      graphics.translate(0, 1 - scrollY);
   }

   private void paintMessages(Graphics graphics) {
      this.paintHeader(graphics);

      for(int index = 0; index < this.messageLines.size(); ++index) {
         String line;
         if((line = (String)this.messageLines.elementAt(index)).length() >= 2 && line.substring(0, 1).equals("")) {
            String text = line.substring(1, line.length());
            FontSet.titles[0].draw(graphics, text, 4, index * 15, 0);
         } else {
            FontSet.body.draw(graphics, line, 4, index * 15, 0);
         }
      }
   }

   private static String loadMessage(int kind) {
      String text = "";
      if(kind == 0 && GameSession.eventNotice != null) {
         text = GameSession.eventNotice.text().replace('\u00c2', '\u00e2').replace('\u00d4', '\u00f4');
      }

      if(GameSession.systemNotice != null && kind == 1) {
         try {
            text = GameSession.systemNotice.text().replace('\u00c2', '\u00e2').replace('\u00d4', '\u00f4');
         } catch (Exception e) {
         }
      }

      if(GameSession.guildNotice != null && kind == 2) {
         try {
            text = GameSession.guildNotice.text().replace('\u00c2', '\u00e2').replace('\u00d4', '\u00f4');
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return text;
   }

   private void paintLog(Graphics graphics) {
      this.paintHeader(graphics);
      String first = loadMessage(0);
      String second = loadMessage(1);
      String third = loadMessage(2);
      if(first.equals("") && second.equals("") && third.equals("")) {
         FontSet.body.draw(graphics, strings[114], 8, 1, 0);
         return;
      }

      String[] firstLines = null;
      if(!first.equals("")) {
         String[] parts = MathUtil.split(first, "");
         firstLines = new String[parts.length + 1];
         firstLines[0] = GameSession.eventNotice.title;
         for(int index = 0; index < parts.length; ++index) {
            firstLines[index + 1] = parts[index];
         }
      }

      int line = 0;
      if(firstLines != null) {
         FontSet.titles[0].draw(graphics, firstLines[0], 4, 0, 0);
         for(int index = 1; index < firstLines.length; ++index) {
            FontSet.body.draw(graphics, firstLines[index], 4, index * 15, 0);
         }

         line = firstLines.length;
      }

      String[] secondLines = null;
      if(!second.equals("")) {
         String[] parts = MathUtil.split(second, "");
         secondLines = new String[parts.length + 1];
         secondLines[0] = GameSession.systemNotice.title;
         for(int index = 0; index < parts.length; ++index) {
            secondLines[index + 1] = parts[index];
         }
      }

      if(secondLines != null) {
         FontSet.titles[0].draw(graphics, secondLines[0], 4, line * 15, 0);
         for(int index = 1; index < secondLines.length; ++index) {
            FontSet.body.draw(graphics, secondLines[index], 4, (index + line) * 15, 0);
         }

         line += secondLines.length;
      }

      String[] thirdLines = null;
      if(!third.equals("")) {
         String[] parts = MathUtil.split(third, "");
         thirdLines = new String[parts.length + 1];
         thirdLines[0] = GameSession.guildNotice.title;
         for(int index = 0; index < parts.length; ++index) {
            thirdLines[index + 1] = parts[index];
         }
      }

      if(thirdLines != null) {
         FontSet.titles[0].draw(graphics, thirdLines[0], 4, line * 15, 0);
         for(int index = 1; index < thirdLines.length; ++index) {
            FontSet.body.draw(graphics, thirdLines[index], 4, (index + line) * 15, 0);
         }
      }
   }

   private void paintHelp(Graphics graphics) {
      this.paintHeader(graphics);
      int count;
      if((count = GameProfile.journal.size()) > 0) {
         if(!this.needsRefresh) {
            graphics.setColor(6448384);
            graphics.fillRect(2, this.cursor << 5, 131, 32);
         }

         for(int index = 0; index < count; ++index) {
            PathNode node = (PathNode)GameProfile.journal.elementAt(index);
            FontSet font = FontSet.body;
            font.draw(graphics, new StringBuffer(strings[76]).append(node.title).toString(), 8, index * 33, 0);
            FontSet.body.draw(graphics, new StringBuffer(strings[2]).append(node.detail).toString(), 8, (index << 1) + 1 << 4, 0);
            graphics.setColor(16777215);
            graphics.fillRect(2, ((index << 1) + 1 << 4) + 15, 131, 1);
         }

         return;
      }

      FontSet.body.draw(graphics, strings[0], 8, 5, 0);
   }

   private void paintItems(Graphics graphics) {
      this.paintHeader(graphics);
      if(this.infoLines != null) {
         for(int index = 0; index < this.infoLines.length; ++index) {
            FontSet.body.draw(graphics, this.infoLines[index], 4, 5 + index * 12, 0);
         }
      }

      if(statLines != null) {
         for(int index = 0; index < statLines.length; ++index) {
            FontSet.body.draw(graphics, statLines[index], 4, 5 + (index + this.infoLines.length + 1) * 12, 0);
         }
      }
   }

   private void paintStats(Graphics graphics) {
      FontSet.digits.draw(graphics, new StringBuffer(String.valueOf(GameCanvas.scene.player.skillPoints)).toString(), 105, -8, 2);
      FontSet.titles[0].draw(graphics, strings[138], 60, -14, 2);
      graphics.setColor(11908533);
      graphics.fillRect(-8, 0, 133, 1);
      graphics.fillRect(-8, 30, 133, 1);
      graphics.setClip(-3, 0, this.viewWidth + 6, this.viewHeight);
      graphics.translate(-scrollX, 0);

      for(int index = 0; index < this.columns; ++index) {
         IconPainter.skillIcons.draw(index, index * 23 + this.cellWidth / 2, this.viewHeight / 2, 0, 3, graphics);
         graphics.drawImage(GameResources.skillFrame, index * 23 + this.cellWidth / 2, this.viewHeight / 2, 3);
         FontSet.small[1].draw(graphics, new StringBuffer(String.valueOf(GameProfile.skillLevels[index])).toString(), index * 23 + this.cellWidth - 4, this.viewHeight / 2 + 5, 1);
      }

      if(!this.needsRefresh && GameCanvas.frameCount % 10 > 3) {
         graphics.setColor(14139920);
         graphics.drawRect(this.cursor * this.cellWidth, 5, this.cellWidth - 2, this.cellHeight + 1);
      }

      if(!this.needsRefresh) {
         if(this.cursor < 0) {
            this.cursor = 0;
         } else if(this.cursor > ClassData.skillNames[GameCanvas.scene.player.classIndex].length - 1) {
            this.cursor = ClassData.skillNames[GameCanvas.scene.player.classIndex].length - 1;
         }

         graphics.translate(scrollX, 0);
         graphics.setClip(-11, 32, 138, 68);
         String name = ClassData.skillNames[GameCanvas.scene.player.classIndex][this.cursor];
         byte level;
         if((level = GameProfile.skillLevels[this.cursor]) == 9) {
            name = new StringBuffer(String.valueOf(name)).append(strings[84]).append(level).toString();
         } else if(level > 0) {
            name = new StringBuffer(String.valueOf(name)).append(strings[20]).append(level).toString();
         }

         String[] lines = GameCanvas.scene.player.skillDescription(this.cursor);
         graphics.translate(0, -scrollY);
         FontSet.titles[0].draw(graphics, name, -5, 29 + (this.detailScrolled?scrollY:0), 0);
         int y = 40;
         for(int index = 0; index < lines.length; ++index) {
            FontSet.body.draw(graphics, lines[index], -5, y + (this.detailScrolled?scrollY:0), 0);
            y += 12;
         }
      }
   }

   private void paintMain(Graphics graphics) {
      playerState.drawAvatar(graphics, (short)58, (short)90);
      if(this.previewImage != null && GameCanvas.frameCount % 16 >= 8) {
         graphics.drawImage(this.previewImage, this.viewWidth / 2, 0, 17);
      }

      graphics.drawImage(GameResources.panels[0], 0, 0, 0);
      graphics.drawImage(GameResources.footerImage, 25, 83, 0);
      if(!this.needsRefresh && GameCanvas.frameCount % 10 > 3) {
         graphics.setColor(10595790);
         if(this.cursor % 3 != 1 && this.cursor != 4) {
            graphics.fillRect(3 + (this.cursor % this.columns - (this.cursor % this.columns > 0?1:0)) * this.cellWidth, 3 + this.cursor / this.columns * 21, 16, 16);
         } else if(this.cursor == 4) {
            graphics.fillRect(26, 84, 16, 16);
         } else {
            graphics.fillRect(this.cellWidth - 23, 84, 16, 16);
         }
      }

      if(playerState.equipped != null) {
         int count = playerState.equipped.size();
         for(int index = 0; index < count; ++index) {
            PartyMember unit;
            ItemType type;
            if((type = GameResources.itemType((int)(unit = (PartyMember)playerState.equipped.elementAt(index)).typeId)).category == 8) {
               if(unit.side == 1) {
                  drawUnit(graphics, unit, 107, 52);
               } else {
                  drawUnit(graphics, unit, 107, 73);
               }
            } else {
               drawUnit(graphics, unit, slotX[type.category], slotY[type.category]);
            }
         }
      }

      if(playerState.weaponId >= 0 && !GameCanvas.scene.player.riding) {
         IconPainter.drawIcon(graphics, (short)(playerState.weaponIcon + 7500), 82, 92);
      }
   }

   private void paintSlotsGrid(Graphics graphics) {
      if(playerState != null && playerState.sprite != null && (playerState.vehicleId != -1 || playerState.vehicleSkin >= 0)) {
         graphics.drawRegion(playerState.sprite, 0, playerState.frameHeight * this.animFrame, playerState.frameWidth, playerState.frameHeight, 0, GameResources.panels[0].getWidth() / 2, GameResources.panels[0].getHeight() / 2, 3);
      }

      graphics.drawImage(GameResources.panels[0], 0, 0, 0);
      graphics.setColor(2368548);

      for(int index = 0; index < 10; ++index) {
         graphics.fillRect(3 + index % 2 * this.cellWidth, 3 + index / 2 * 21, 16, 16);
      }

      if(!this.needsRefresh && GameCanvas.frameCount % 10 > 3) {
         graphics.setColor(10595790);
         graphics.fillRect(3 + this.cursor % this.columns * this.cellWidth, 3 + this.cursor / this.columns * 21, 16, 16);
      }

      if(playerState != null) {
         if(playerState.vehicleParts != null && (playerState.vehicleId != -1 || playerState.vehicleSkin >= 0)) {
            int count = playerState.vehicleParts.size();
            for(int index = 0; index < count; ++index) {
               PartyMember unit;
               ItemType type;
               if((unit = (PartyMember)playerState.vehicleParts.elementAt(index)) != null && (type = GameResources.itemType((int)unit.typeId)) != null) {
                  drawUnit(graphics, unit, slotX[type.category], slotY[type.category]);
               }
            }
         }

         if(playerState.weaponId >= 0 && playerState != null && (playerState.vehicleId != -1 || playerState.vehicleSkin >= 0)) {
            IconPainter.drawIcon(graphics, (short)(playerState.weaponIcon + 7500), 82, 92);
         }
      }
   }

   private static void drawUnit(Graphics graphics, PartyMember unit, int x, int y) {
      IconPainter.drawIcon(graphics, GameResources.itemType((int)unit.typeId).icon, x, y);
   }

   private void drawPopup(Graphics graphics) {
      graphics.setColor(25695);
      graphics.fillRect(this.popupX, this.popupY, this.popupWidth, this.popupHeight + this.extraLines * 15);
      graphics.setColor(16774720);
      graphics.drawRect(this.popupX, this.popupY, this.popupWidth - 1, this.popupHeight - 1 + this.extraLines * 15);
      int y = 0;
      graphics.setClip(this.popupX, this.popupY, this.popupWidth, this.popupHeight + this.extraLines * 15 - 2);
      graphics.translate(0, -popupScroll);

      for(int line = 0; line < this.popupLines.length + this.extraLines; ++line) {
         if(line == 1 && this.popupIcons != null && this.popupIcons.length > 0) {
            for(int index = 0; index < this.popupIcons.length; ++index) {
               graphics.drawImage(GameResources.socketImage, this.popupX + 12 + index * 20, this.popupY + 12 + y, 3);
               if(this.popupIcons[index] != -1) {
                  GameResources.drawItemIcon(graphics, this.popupIcons[index], this.popupX + 12 + index * 20, this.popupY + 12 + y);
               }
            }

            y += 18;
         }

         if(!this.popupLines[line].equals("")) {
            // A leading digit selects the font for the line.
            byte font = (byte)(this.popupLines[line].charAt(0) - 48);
            int skip = 1;
            if(!isDigit(this.popupLines[line].charAt(0))) {
               font = 0;
               skip = 0;
            }

            FontSet.titles[font >= 6?(byte)0:font].draw(graphics, this.popupLines[line].substring(skip), this.popupX + 4, this.popupY + 4 + y, 0);
            y += 15;
         }
      }

      if(this.extraLines < 0) {
         ++this.extraLines;
      }
   }

   public static boolean isDigit(char c) {
      if(c >= '0' && c <= '9') {
         return true;
      }
      return false;
   }

   private void drawItems(Graphics graphics) {
      try {
         int index;
         if((index = scrollY / this.cellHeight * this.columns) < 0) {
            index = 0;
         }

         int end;
         if((end = index + this.columns * this.rows) > 42) {
            end = 42;
         }

         if(this.pageNumber * 42 + 42 > this.pageItemsCount) {
            end = this.pageItemsEnd;
         }

         for(; index < end; ++index) {
            if(this.closing) {
               return;
            }

            int entryIndex;
            Button cell;
            if((entryIndex = index + this.pageNumber * 42) < this.entries.size() && (cell = (Button)this.entries.elementAt(entryIndex)) != null) {
               cell.draw(graphics, index % this.columns * this.cellWidth + this.cellWidth / 2, index / this.columns * this.cellHeight + this.cellHeight / 2);
            }
         }
      } catch (Exception e) {
      }
   }

   private void drawVisibleItems(Graphics graphics) {
      try {
         int index;
         if((index = scrollY / this.cellHeight * this.columns) < 0) {
            index = 0;
         }

         int end;
         if((end = index + this.columns * this.rows) > this.entries.size()) {
            end = this.entries.size();
         }

         for(; index < end; ++index) {
            if(this.closing) {
               return;
            }

            ((Button)this.entries.elementAt(index)).draw(graphics, index % this.columns * this.cellWidth + this.cellWidth / 2, index / this.columns * this.cellHeight + this.cellHeight / 2);
         }
      } catch (Exception e) {
      }
   }

   private void buildOwnedEntries() {
      this.entries.removeAllElements();
      int count = GameResources.cells.size();

      for(int index = 0; index < count; ++index) {
         Cell cell = (Cell)GameResources.cells.elementAt(index);
         if(cell.tab == tabIndex && cell.visible) {
            this.entries.addElement(new OwnedCell("", new OwnedPickAction(this, cell, index), cell));
         }
      }
   }

   public final void hidePopup() {
      this.popupVisible = false;
      this.popupIcons = null;
   }

   final void showPopup(String text, int x, int y) {
      if(!this.popupVisible) {
         this.popupVisible = true;
         String shown = text.replace('\u00c2', '\u00e2');
         this.popupWidth = 125;
         this.popupX = x + this.originX + this.contentOffsetX - this.popupWidth / 2 + 9;
         this.popupY = y + this.originY + this.contentOffsetY + 18;
         this.popupLines = FontSet.popup.wrap(shown, this.popupWidth - 10);
         this.popupHeight = this.popupLines.length * 15 + 8 + (this.popupIcons != null?16:0);
         this.popupX -= scrollX;
         if(1 + this.popupX + this.popupWidth > GameCanvas.screenWidth) {
            this.popupX = GameCanvas.screenWidth - this.popupWidth - 1;
         } else if(1 + this.popupX < 0) {
            this.popupX = -1;
         }

         this.popupY -= scrollY;
         if(this.extraLines == 0) {
            this.extraLines = -(this.popupLines.length - 1);
         }

         popupScrollTarget = 0;
         popupScroll = 0;
         maxPopupScroll = 0;
         if(this.popupHeight > 100) {
            if((maxPopupScroll = this.popupHeight - 100) < 0) {
               maxPopupScroll = 0;
            }

            this.popupHeight = 100;
         }

         if(this.popupY + this.popupHeight > GameCanvas.screenHeight - 20) {
            this.popupY = GameCanvas.screenHeight - 20 - this.popupHeight;
         }

         return;
      }

      this.extraLines = 0;
      this.hidePopup();
   }

   public static int getBonus(int index) {
      return GameCanvas.scene.player.itemCounts[index];
   }

   private Vector buildTabEntries() {
      Vector list = new Vector();
      int position = 0;
      int length = Unit.itemTypes.length;

      for(int index = 1; index < length; ++index) {
         if(getBonus(index) > 0) {
            list.addElement(new BonusCell("", new BonusPickAction(this, index, position), index));
            ++position;
         }
      }

      int count = Unit.questItems.size();
      for(int index = 0; index < count; ++index) {
         BagEntry entry = (BagEntry)Unit.questItems.elementAt(index);
         list.addElement(new QuestItemCell("", new QuestPickAction(this, entry, position), entry));
         ++position;
      }

      count = Unit.materialItems.size();
      for(int index = 0; index < count; ++index) {
         int slot = position;
         BagEntry entry;
         Cell cell = GameResources.cell((entry = (BagEntry)Unit.materialItems.elementAt(index)).itemId);
         list.addElement(new EquipItemCell(this, "", new EquipPickAction(this, entry, slot), entry, slot, cell));
         ++position;
      }

      count = Unit.gemItems.size();
      for(int index = 0; index < count; ++index) {
         int slot = position;
         BagEntry entry;
         Cell cell = GameResources.cell((entry = (BagEntry)Unit.gemItems.elementAt(index)).itemId);
         list.addElement(new GemCell("", new GemPickAction(this, entry, slot), entry, cell));
         ++position;
      }

      count = GameProfile.pets.size();
      for(int index = 0; index < count; ++index) {
         int slot = position;
         Pet pet = (Pet)GameProfile.pets.elementAt(index);
         list.addElement(new PetCell("", new PetPickAction(this, pet, slot), pet));
         ++position;
      }

      count = GameProfile.units.size();
      for(int index = 0; index < count; ++index) {
         int slot = position;
         PartyMember unit = (PartyMember)GameProfile.units.elementAt(index);
         list.addElement(new UnitCell("", new UnitPickAction(this, unit, slot), unit));
         ++position;
      }

      if(Unit.materialCounts != null) {
         length = Unit.materialCounts.length;
         for(int index = 0; index < length; ++index) {
            if(Unit.materialCounts[index] > 0) {
               int slot = position;
               int icon = StatNames.icons[index] + 8000;
               String label = new StringBuffer(String.valueOf(Unit.materialCounts[index])).toString();
               list.addElement(new MaterialCountCell("", new MaterialPickAction(this, index, slot), icon, label));
            }
         }

         return list;
      }

      return list;
   }

   protected final void showUnitInfo(short itemId, int x, int y) {
      Cell cell;
      String name = PartyMember.format((cell = GameResources.cell(itemId)).name, "");
      String text = new StringBuffer(String.valueOf(name)).append(PartyMember.format(cell.description, "")).toString();
      if(this.tradeMode) {
         text = new StringBuffer(String.valueOf(text)).append(PartyMember.format(new StringBuffer(strings[116]).append(cell.price / 5).toString(), "")).toString();
      }

      this.showPopup(text, x, y);
   }

   protected final void showBuildInfo(short itemId, int x, int y) {
      Cell cell;
      String name = PartyMember.format((cell = GameResources.cell(itemId)).name, "");
      StringBuffer buffer = new StringBuffer(String.valueOf(name));
      String header = buffer.append(strings[19]).toString();
      String text = new StringBuffer(String.valueOf(header)).append(PartyMember.format(cell.description, "")).toString();
      if(this.tradeMode) {
         text = new StringBuffer(String.valueOf(text)).append(PartyMember.format(new StringBuffer(strings[139]).append(cell.price / 5).toString(), "")).toString();
      }

      this.showPopup(text, x, y);
   }

   protected final void showSlotInfo(ShopOffer offer, int x, int y) {
      Cell cell;
      String name = PartyMember.format((cell = GameResources.cell(offer.itemId)).name, "");
      String text = new StringBuffer(String.valueOf(name)).append(PartyMember.format(cell.description, "")).toString();
      if(this.tradeMode) {
         text = new StringBuffer(String.valueOf(text)).append(PartyMember.format(new StringBuffer(strings[11]).append(offer.price).toString(), "")).toString();
      }

      this.showPopup(text, x, y);
   }

   public static String getItemLabel(int index) {
      String name = new StringBuffer("").append(StatNames.names[index]).toString();
      return new StringBuffer(String.valueOf(name)).append(strings[4]).append(Unit.materialCounts[index]).toString();
   }

   public final void confirmSelection() {
      if(this.needsRefresh) {
         return;
      }

      this.hidePopup();
      int index = this.cursor + (itemIds[tabIndex] == 0?this.pageNumber * 42:0);
      int bonusCount = 0;
      int length = GameCanvas.scene.player.itemCounts.length;

      for(int bonus = 1; bonus < length; ++bonus) {
         if(GameCanvas.scene.player.itemCounts[bonus] > 0) {
            if(index == bonusCount) {
               Vector menu = new Vector();
               if(bonus >= 14 && bonus <= 18 && GameCanvas.scene.player.battleFlag > 0) {
                  menu.addElement(new Button(strings[125], new BlockedItemAction()));
               } else {
                  menu.addElement(new Button(strings[103], new UseItemAction(this, bonus)));
               }

               if(bonus < 14 || bonus >= 21) {
                  menu.addElement(new Button(strings[102], new DropBonusAction(bonus)));
               }

               menu.addElement(new Button(strings[35], new ItemDetailAction(this, bonus)));
               GameCanvas.popupMenu.show(menu, 2);
               return;
            }

            ++bonusCount;
         }
      }

      int questIndex = index - bonusCount;
      if(questIndex < Unit.questItems.size()) {
         BagEntry entry = (BagEntry)Unit.questItems.elementAt(questIndex);
         Vector menu;
         (menu = new Vector()).addElement(new Button(strings[103], new UseQuestItemAction(entry)));
         menu.addElement(makeAction(entry, 1, (byte)0));
         GameCanvas.popupMenu.show(menu, 2);
         return;
      }

      int materialIndex = questIndex - Unit.questItems.size();
      if(materialIndex < Unit.materialItems.size()) {
         BagEntry entry = (BagEntry)Unit.materialItems.elementAt(materialIndex);
         if(this.tradeMode) {
            Cell cell = GameResources.cell(entry.itemId);
            GameCanvas.showConfirm(new StringBuffer(strings[51]).append(cell.price / 5).append(strings[1]).toString(), new SellEquipAction(this, entry, index));
            return;
         }

         Vector menu = new Vector();
         Cell cell;
         if((cell = GameResources.cell(entry.itemId)) != null && cell.group == 4) {
            menu.addElement(new Button(strings[103], new UseEquipItemAction(entry)));
         }

         menu.addElement(makeAction(entry, 0, (byte)1));
         GameCanvas.popupMenu.show(menu, 2);
         return;
      }

      int gemIndex = materialIndex - Unit.materialItems.size();
      if(gemIndex < Unit.gemItems.size()) {
         BagEntry entry = (BagEntry)Unit.gemItems.elementAt(gemIndex);
         if(this.tradeMode) {
            Cell cell = GameResources.cell(entry.itemId);
            GameCanvas.showConfirm(new StringBuffer(strings[13]).append(cell.price / 5).append(strings[6]).toString(), new SellGemAction(this, entry, index));
            return;
         }

         Vector menu = new Vector();
         Cell cell;
         if((cell = GameResources.cell(entry.itemId)) != null && cell.group == 4) {
            menu.addElement(new Button(strings[103], new UseGemAction(entry)));
         }

         menu.addElement(makeAction(entry, 0, (byte)0));
         GameCanvas.popupMenu.show(menu, 2);
         return;
      }

      int petIndex = gemIndex - Unit.gemItems.size();
      if(petIndex < GameProfile.pets.size()) {
         Pet pet = (Pet)GameProfile.pets.elementAt(petIndex);
         Vector menu;
         (menu = new Vector()).addElement(new Button(strings[103], new UsePetAction(pet)));
         GameCanvas.popupMenu.show(menu, 2);
         return;
      }

      int unitIndex = petIndex - GameProfile.pets.size();
      if(unitIndex < GameProfile.units.size()) {
         PartyMember unit = (PartyMember)GameProfile.units.elementAt(unitIndex);
         if(!this.tradeMode) {
            Vector menu = new Vector();
            menu.addElement(new Button(strings[103], new EquipUnitAction(unit)));
            if(unit.location == 1 && unit.durability >= 50 && !PartyMember.isQuestCategory(GameResources.itemType((int)unit.typeId).category)) {
               menu.addElement(new Button(strings[121], new RepairUnitAction(unit)));
            }

            menu.addElement(new Button(strings[9], new UnitDetailAction(unit)));
            if(unit.location != 0 && unit.location != 4) {
               if(unit.location == 1) {
                  menu.addElement(new Button(strings[49], new UpgradeUnitAction(unit)));
                  menu.addElement(new Button(strings[87], new SocketUnitAction(unit)));
               }

               if(unit.owner.equals("")) {
                  menu.addElement(new Button(strings[58], new BindUnitAction(unit)));
               }

               if(!unit.owner.toLowerCase().equals(GameCanvas.scene.player.name.toLowerCase())) {
                  menu.addElement(new Button(strings[78], new ClaimUnitAction(unit)));
               } else {
                  ItemType type;
                  if((type = GameResources.itemType((int)unit.typeId)).category >= 3 && type.category <= 7 || type.category == 8 || type.category == 9) {
                     menu.addElement(new Button(strings[75], new RenameUnitAction(unit)));
                  }
               }

               if(unit.lockState == 0) {
                  menu.addElement(new Button(strings[30], new LockUnitAction(unit)));
               }

               if(unit.lockState == 1) {
                  menu.addElement(new Button(strings[44], new UnlockUnitAction(unit)));
               }

               menu.addElement(new Button(strings[39], new DiscardUnitAction(unit)));
            }

            GameCanvas.popupMenu.show(menu, 2);
            return;
         }

         ItemType type = GameResources.itemType((int)unit.typeId);
         GameCanvas.showConfirm(new StringBuffer(strings[13]).append(type.price / 5).append(strings[6]).toString(), new SellUnitAction(this, unit, index));
      }
   }

   private static Button makeAction(BagEntry entry, int kind, byte source) {
      return new Button(strings[9], new DiscardItemAction(entry, kind, source));
   }

   protected static void tryUnlock(PartyMember unit) {
      ItemType type;
      if((type = GameResources.itemType((int)unit.typeId)).faction != 0 && type.faction != GameCanvas.scene.player.faction) {
         GameCanvas.showMessage(new StringBuffer(strings[108]).append(GameResources.factionNames[type.faction]).append("").toString());
         return;
      }

      short category;
      if(type.classReq != -1 && type.classReq != GameCanvas.scene.player.classIndex && (category = type.category) >= 3 && category <= 7) {
         GameCanvas.showMessage(new StringBuffer(strings[98]).append(StatusScreen.classTitles[type.classReq][StatusScreen.language].text).append("").toString());
         return;
      }

      if(type.levelReq > GameCanvas.scene.player.level) {
         GameCanvas.showMessage(new StringBuffer(strings[129]).append(type.levelReq).append(strings[127]).toString());
         return;
      }

      Navigator navigator = Navigator.getInstance();
      short unitId = unit.id;
      Packet packet = Navigator.createPacket((byte)29);

      try {
         packet.out.writeShort(unitId);
         navigator.connection.send(packet);
         packet.recycle();
      } catch (IOException e) {
      }
   }

   private void drawUnitSlot(PartyMember unit, boolean trade, int x, int y) {
      this.popupIcons = null;
      if(unit.socketCount > 0) {
         this.popupIcons = new byte[unit.socketCount];
         for(int index = 0; index < unit.socketCount; ++index) {
            this.popupIcons[index] = -1;
         }

         byte filled = 0;
         for(int index = 0; index < unit.attributes.size(); ++index) {
            SlotInfo info;
            if((info = (SlotInfo)unit.attributes.elementAt(index)).kind(false) == 3) {
               for(int socket = 0; socket < unit.filledSockets; ++socket) {
                  this.popupIcons[filled++] = GameResources.gemIcons[info.value - 10];
               }
               break;
            }
         }
      }

      this.showPopup(unit.describe(trade), x, y);
      if(!unit.inspected) {
         unit.inspected = true;
         Navigator.getInstance().requestInspect(unit.id, playerState == null?GameCanvas.scene.player.id:playerState.id);
      }
   }

   private void buildFilteredList(Vector source, int category) {
      this.entries.removeAllElements();
      int position = 0;
      int count = source.size();

      for(int index = 0; index < count; ++index) {
         PartyMember unit;
         if(GameResources.itemType((int)(unit = (PartyMember)GameCanvas.scene.inventory.elementAt(index)).typeId).category == category || category == -1) {
            int slot = position;
            ++position;
            this.entries.addElement(new FilteredUnitCell("", new FilteredUnitAction(this, unit, slot), unit));
         }
      }
   }

   private void openPopupFor(int category) {
      this.leftCommand = new Button(strings[18], new FilterMenuAction(this, category));
   }

   private void buildListFromVector(Vector source) {
      this.entries.removeAllElements();
      int count = source.size();

      for(int index = 0; index < count; ++index) {
         Cell cell = (Cell)source.elementAt(index);
         if(cell.visible) {
            this.entries.addElement(new ListCell("", new ListPickAction(this, cell, index), cell));
         }
      }
   }

   private void buildSellEntries() {
      this.entries.removeAllElements();
      int count = GameCanvas.scene.inventory.size();

      for(int index = 0; index < count; ++index) {
         PartyMember unit = (PartyMember)GameCanvas.scene.inventory.elementAt(index);
         this.entries.addElement(new SellCell("", new SellPickAction(this, unit), unit));
      }
   }

   public static void clearShopCache() {
      Unit.upgradeSlots.removeAllElements();
   }

   private void buildMessageLines() {
      this.messageLines = new Vector();
      String first = loadMessage(0);
      String second = loadMessage(1);
      String third = loadMessage(2);
      if(!first.equals("")) {
         String[] parts = MathUtil.split(first, "");
         this.messageLines.addElement(GameSession.eventNotice.title);
         for(int index = 0; index < parts.length; ++index) {
            this.messageLines.addElement(parts[index]);
         }
      }

      if(!second.equals("")) {
         String[] parts = MathUtil.split(second, "");
         this.messageLines.addElement(GameSession.systemNotice.title);
         for(int index = 0; index < parts.length; ++index) {
            this.messageLines.addElement(parts[index]);
         }
      }

      if(!third.equals("")) {
         String[] parts = MathUtil.split(third, "");
         this.messageLines.addElement(GameSession.guildNotice.title);
         for(int index = 0; index < parts.length; ++index) {
            this.messageLines.addElement(parts[index]);
         }
      }
   }

   public final void setMessage(String text) {
      this.messageLines = new Vector();
      String[] lines = FontSet.titles[0].wrap(text, 100);

      for(int index = 0; index < lines.length; ++index) {
         this.messageLines.addElement(lines[index]);
      }

      GameCanvas.requestRepaint();
   }

   static void clearInfoLines(InventoryScreen screen) {
      screen.infoLines = null;
   }

   static void clearMessageLines(InventoryScreen screen) {
      screen.messageLines = null;
   }

   static void openTargetMenu(InventoryScreen screen) {
      Vector menu = new Vector();
      int row = screen.cursor / screen.columns;
      int col = screen.cursor % screen.columns;
      int slot = (row << 1) + col / 2;
      if(row == 4 && (screen.pendingCategory == -1 || col >= GameProfile.units.size()) || row != 4 && (col == 1 && screen.pendingCategory != -1 || col != 1 && slot < Unit.upgradeSlots.size())) {
         menu.addElement(new Button(row != 4?strings[63]:strings[41], new SlotPickAction(screen, row, col)));
      }

      if(row == 4 || col != 1 && slot < Unit.upgradeSlots.size() || screen.pendingCategory != -1 && col == 1) {
         menu.addElement(new Button(strings[27], new SlotInfoAction(screen)));
      }

      GameCanvas.popupMenu.show(menu, 3);
   }

   static void openUnitMenu(InventoryScreen screen) {
      Vector menu = new Vector();
      if(screen.rows != 1) {
         if(screen.cursor % screen.columns < screen.storedItems.size()) {
            BagEntry entry = (BagEntry)screen.storedItems.elementAt(screen.cursor % screen.columns);
            menu.addElement(new Button(strings[74], new AddSocketAction(screen, entry)));
            menu.addElement(screen.makeButton(entry, screen.cursor % screen.columns * 20 + 4, 86));
         }
      } else if(screen.cursor < screen.tradeOffers.size()) {
         ShopOffer offer = (ShopOffer)screen.tradeOffers.elementAt(screen.cursor);
         menu.addElement(new Button(strings[115], new RemoveSocketAction(screen, offer)));
         BagEntry entry;
         (entry = new BagEntry()).itemId = offer.itemId;
         menu.addElement(screen.makeButton(entry, screen.slotPositions[screen.cursor][0], screen.slotPositions[screen.cursor][1]));
      }

      GameCanvas.popupMenu.show(menu, 2);
   }

   static void openCurrentSlotMenu(InventoryScreen screen) {
      screen.openSlotMenu();
   }

   static void moveUnitBetween(InventoryScreen screen, BagEntry entry) {
      --entry.count;
      if(entry.count <= 0) {
         screen.tradeOffers.removeElement(entry);
      }

      boolean merged = false;
      int count = screen.storedItems.size();

      for(int index = 0; index < count; ++index) {
         BagEntry stored;
         if((stored = (BagEntry)screen.storedItems.elementAt(index)).itemId == entry.itemId) {
            ++stored.count;
            merged = true;
            break;
         }
      }

      if(!merged) {
         BagEntry copy = new BagEntry(entry.itemId);
         BagEntry.copy(entry, copy);
         copy.count = 1;
         screen.storedItems.addElement(copy);
      }
   }

   static void clampScrollFor(InventoryScreen screen) {
      screen.clampScroll();
   }

   static void showPopupFor(InventoryScreen screen, String text, int x, int y) {
      screen.showPopup(text, x, y);
   }

   static void drawUnitSlotFor(InventoryScreen screen, PartyMember unit, boolean trade, int x, int y) {
      screen.drawUnitSlot(unit, trade, x, y);
   }

   static void setPendingCategory(InventoryScreen screen, int category) {
      screen.pendingCategory = category;
   }

   static int getPendingCategory(InventoryScreen screen) {
      return screen.pendingCategory;
   }

   static void pickSlot(InventoryScreen screen) {
      int found = 0;
      if(screen.cursor % 3 == 1) {
         if(playerState.hasWings && screen.cursor != 4) {
            int slot = (screen.cursor / 3 << 1) + (screen.cursor % 3 - (screen.cursor % 3 > 0?1:0));
            int count = playerState.equipped.size();
            for(int index = 0; index < count; ++index) {
               PartyMember unit;
               if(GameResources.itemType((int)(unit = (PartyMember)playerState.equipped.elementAt(index)).typeId).category == 13) {
                  screen.drawUnitSlot(unit, false, bonusPositions[slot][0] + 5, bonusPositions[slot][1] - 2);
               }
            }

            return;
         }

         if(itemIds.length == 1) {
            if(screen.cursor != 4) {
               Vector menu = new Vector();
               menu.addElement(new Button(strings[27], new EquipInfoAction(screen)));
               menu.addElement(new Button(strings[24], new EquipRemoveAction(screen)));
               GameCanvas.popupMenu.show(menu, 3);
               return;
            }

            int count = playerState.equipped.size();
            for(int index = 0; index < count; ++index) {
               PartyMember unit;
               if(GameResources.itemType((int)(unit = (PartyMember)playerState.equipped.elementAt(index)).typeId).category == 19) {
                  screen.drawUnitSlot(unit, false, bonusPositions[9][0] + 5, bonusPositions[9][1] - 2);
                  return;
               }
            }

            return;
         }

         if(screen.cursor != 4) {
            Vector menu = new Vector();
            menu.addElement(new Button(strings[83], new CompareAction(screen)));
            menu.addElement(new Button(strings[126], new SwapAction(screen)));
            GameCanvas.popupMenu.show(menu, 3);
            return;
         }

         int count = playerState.equipped.size();
         for(int index = 0; index < count; ++index) {
            PartyMember unit;
            if(GameResources.itemType((int)(unit = (PartyMember)playerState.equipped.elementAt(index)).typeId).category == 19) {
               screen.drawUnitSlot(unit, false, bonusPositions[9][0] + 5, bonusPositions[9][1] - 2);
               return;
            }
         }

         return;
      }

      int slot = (screen.cursor / 3 << 1) + (screen.cursor % 3 - (screen.cursor % 3 > 0?1:0));
      int count = playerState.equipped.size();
      for(int index = 0; index < count; ++index) {
         PartyMember unit;
         ItemType type;
         if((type = GameResources.itemType((int)(unit = (PartyMember)playerState.equipped.elementAt(index)).typeId)).category == bonusCodes[slot] || bonusCodes[slot] == -1 && type.category > 2 && type.category < 8) {
            ++found;
            if(slot != 7 || found != 1) {
               screen.drawUnitSlot(unit, false, bonusPositions[slot][0] + 5, bonusPositions[slot][1] - 2);
               return;
            }
         }
      }
   }

   static void confirmPurchase(InventoryScreen screen) {
      if(GameCanvas.scene.player.statPoints == 0) {
         GameCanvas.showMessage(strings[130]);
         return;
      }

      GameCanvas.inputDialog.show(strings[136], new PurchaseAction(screen), 1, 10, true);
      GameCanvas.activeDialog = GameCanvas.inputDialog;
   }

   static void openSkillMenu(InventoryScreen screen) {
      if(GameProfile.skillLevels[screen.cursor] == -1) {
         GameCanvas.showMessage(strings[22]);
         return;
      }

      Vector menu = new Vector();
      boolean locked = false;
      boolean busyTile;
      if(busyTile = screen.isBusyTile()) {
         locked = ClassData.skillPrereqs[GameCanvas.scene.player.classIndex][screen.cursor - 4] == -1;
      }

      if(busyTile && !locked) {
         menu.addElement(new Button(strings[101], new SkillUpgradeAction(screen, busyTile)));
      }

      if(!locked) {
         menu.addElement(new Button(strings[100], new SkillLearnAction(screen, busyTile)));
      }

      menu.addElement(new Button(strings[113], new SkillInfoAction(screen)));
      GameCanvas.popupMenu.show(menu, 2);
   }

   static void assignBonus(InventoryScreen screen) {
      if(playerState.vehicleParts != null && playerState.vehicleParts.size() > 0) {
         int count = playerState.vehicleParts.size();
         for(int index = 0; index < count; ++index) {
            PartyMember unit;
            if(GameResources.itemType((int)(unit = (PartyMember)playerState.vehicleParts.elementAt(index)).typeId).category == bonusTypes[screen.cursor]) {
               screen.drawUnitSlot(unit, false, bonusPositions[0][0] + 5, bonusPositions[0][1] - 2);
               return;
            }
         }
      }
   }

   static String describeBonus(InventoryScreen screen, int index) {
      String text;
      if(index >= 7 && index < 14) {
         if(index >= 7 && index < 14) {
            String name = new StringBuffer("").append(Unit.itemTypes[index].name).toString();
            text = new StringBuffer(String.valueOf(name)).append(strings[4]).append(GameCanvas.scene.player.itemCounts[index]).toString();
         } else {
            String label = GameResources.defaultLabel;
            text = new StringBuffer(String.valueOf(label)).append(strings[4]).append(GameCanvas.scene.player.itemCounts[index]).toString();
         }
      } else {
         String name = new StringBuffer("").append(Unit.itemTypes[index].name).toString();
         StringBuffer buffer = new StringBuffer(String.valueOf(name));
         text = buffer.append(strings[69]).append(GameCanvas.scene.player.itemCounts[index]).toString();
         if(screen.tradeMode) {
            text = new StringBuffer(String.valueOf(text)).append(strings[124]).toString();
         }

         if(screen.shownStats.contains(new StringBuffer(String.valueOf(index)).toString())) {
            Cell match = null;
            int count = GameResources.cells.size();
            for(int cellIndex = 0; cellIndex < count; ++cellIndex) {
               if(((Cell)GameResources.cells.elementAt(cellIndex)).bonusIndex == index - 19) {
                  match = (Cell)GameResources.cells.elementAt(cellIndex);
                  break;
               }
            }

            if(match != null && (index < 69 || index > 77)) {
               text = new StringBuffer(String.valueOf(text)).append(PartyMember.format(match.description, "")).toString();
            }

            return text;
         }

         text = new StringBuffer(String.valueOf(text)).append(PartyMember.format(new StringBuffer(strings[62]).append(index - 19 < 0?(int)GameResources.effects[index].value:(int)GameResources.effects[index - 19].value).append(" ").append(Unit.itemTypes[index].description).toString(), "")).toString();
      }

      return text;
   }

   static PartyMember[] getSlots(InventoryScreen screen) {
      return screen.slots;
   }

   static boolean isFull(InventoryScreen screen) {
      if(screen.records.size() >= 100) {
         GameCanvas.showMessage(strings[25]);
         return true;
      }
      return false;
   }

   private static char[] toCharArray(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 64;
      }

      return chars;
   }

   private static String decodeStringPlain(char[] chars) {
      int length = chars.length;

      for(int index = 0; index < length; ++index) {
         char c = chars[index];
         int key;
         switch(index % 7) {
         case 0:
            key = 52;
            break;
         case 1:
            key = 82;
            break;
         case 2:
            key = 78;
            break;
         case 3:
            key = 4;
            break;
         case 4:
            key = 113;
            break;
         case 5:
            key = 65;
            break;
         default:
            key = 64;
            break;
         }

         chars[index] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }

   public static void clears() {
      instance = null;
      statLines = null;
      scrollTargetY = 0;
      scrollY = 0;
      scrollAccY = 0;
      scrollStepY = 0;
      maxScrollY = 0;
      popupScrollTarget = 0;
      popupScroll = 0;
      popupScrollAcc = 0;
      popupScrollStep = 0;
      maxPopupScroll = 0;
      scrollTargetX = 0;
      scrollX = 0;
      scrollAccX = 0;
      scrollStepX = 0;
      maxScrollX = 0;
      tabIndex = 0;
      slideOffset = 0;
      slideDirection = 0;
      itemIds = null;
      screenMode = 0;
      rightArrowBounce = 0;
      leftArrowBounce = 0;
      shipyardTier = 0;
      shopType = 0;
      goldAmount = 0;
      shopLevel = 0;
      targetId = 0;
      targetSlot = 0;
      targetCount = 0;
      playerState = null;
      busy = false;
      craftMode = 0;
      bagMode = 0;
      socketMode = 0;
      refineSource = 0;
      sortMode = 0;
      slotX = null;
      slotY = null;
      bonusCodes = null;
      bonusTypes = null;
      bonusPositions = null;
      strings = null;
   }
}
