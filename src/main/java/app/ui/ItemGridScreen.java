package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemGridScreen extends BaseScreen {

  private static ItemGridScreen instance;
  private int panelX;
  private int panelY;

  public int viewWidth;
  public int viewHeight;
  public int selectedIndex;
  public int columns = 7;
  int rows;

  private int tipX;
  private int tipY;
  private int tipWidth;
  private int tipHeight;

  public int cellWidth;
  public int cellHeight;
  private int offsetX;
  private int offsetY;
  private int[][] frameSequences;
  private int frameIndex;
  private String[] labels;

  private String[] tipLines;

  private String title;
  private String caption;
  public Vector items;
  private Vector textLines;
  public Vector queue;
  public boolean tipShown;
  public boolean showDetails;

  public boolean needsRefresh;
  private boolean showFunds;
  private boolean pressed;
  private int savedScrollX;
  private int savedScrollY;

  private static int scrollTargetX;
  public static int scrollX;
  private static int scrollVelX;
  private static int scrollAccelX;
  private static int maxScroll;

  private static int scrollTargetY;
  private static int scrollY;
  private static int scrollVelY;
  private static int scrollAccelY;
  private static int maxScrollY;

  public static int dragTargetX;
  public static int dragX;
  private static int dragVelX;
  private static int dragDeltaX;

  public static int maxDragX;
  public static int currentPage;
  private static int flashOffset;
  private static int scaleFactor;
  public static byte[] menuData;

  private Vector messages;
  private int extraRows;
  public Vector inventory;
  public Vector bagItems;
  public Vector offerItems;
  public Vector ownedSlots;
  private PartyMember[] slots;
  private short[][] slotPositions;

  private static byte shakeX;
  private static byte shakeY;
  public static GameEntity currentSave;

  private byte[] ingredientIcons;

  private int visibleFrom;
  private int visibleCount;
  private int totalCount;
  public Vector carried;

  public byte[] saveData;

  int lastPage;

  public static String pendingText;

  int idleTimer;
  int selectedSlot;
  boolean refreshed;
  private String[] detailLines;
  private boolean dragging;
  private boolean touchHeld;
  private int oldScrollX;
  int marqueeOffset;
  int marqueeDir;

  public static String marqueeText;

  public short variant;
  private static byte[] slotTypes;
  private static byte[] slotLevels;
  private static byte[][] slotRanges;
  private static String[] strings;

  static {
    Static.regClass(9);
    initStrings();
  }

  // Decodes the packed string table chunk by chunk.
  public static void initStrings() {
    String[] table = new String[91];
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u0003';
    int pos = -1;
    for (int i = 0; i < table.length; i++) table[i] = "";
    outer:
    while (length > 0) {
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String decoded = decodeString(toChars(chunk));
        switch (stage) {
          case 0: {
            table[count++] = decoded;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              break;
            }
            break outer;
          }
          default:
            table[count++] = decoded;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            length = "".length();
            chunkLength = '\b';
            pos = -1;
            break;
        }
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    strings = table;
    scaleFactor = 1;
    pendingText = "";
    marqueeText = "";
    int[] unusedRows = {};
    int[] unusedCols = {};
    slotTypes = new byte[] {
        12, -1, 0, 9, 2, 8, 1, 8, 10, 11
    };
    slotLevels = new byte[] {};
    slotRanges = new byte[][] {};
  }

  public static ItemGridScreen getInstance() {
    if (instance == null) {
      return instance = new ItemGridScreen();
    } else {
      return instance;
    }
  }

  public final void show() {
    super.show();
    update();
    needsRefresh = true;
  }

  public final void update() {
    panelX = GameCanvas.centerX - 64;
    panelY = GameCanvas.centerY - 77;
    recomputeScroll();
  }

  public ItemGridScreen() {
    frameSequences = (new int[][] {
        new int[] {
          0, 1, 2
        }, new int[] {
          0, 1
        }
    });
    labels = (new String[] {
        strings[46], strings[89], strings[63], strings[15], strings[82], strings[3], strings[70], strings[47], strings[80], strings[40],
        strings[23], strings[73], strings[72], strings[43], strings[39], strings[64], strings[44], strings[90], strings[33], strings[23],
        strings[23], strings[29], strings[85], strings[23], strings[23], strings[22], strings[61], strings[55], strings[87], strings[6],
        strings[58], strings[17], strings[21]
    });
    title = "";
    caption = "";
    items = new Vector();
    queue = new Vector();
    tipShown = false;
    showDetails = false;
    needsRefresh = false;
    showFunds = false;
    inventory = new Vector();
    bagItems = new Vector();
    ownedSlots = new Vector();
    slots = new PartyMember[5];
    carried = new Vector();
    idleTimer = -20;
    selectedSlot = -1;
    refreshed = false;
    oldScrollX = 0;
    marqueeDir = 1;
    String spareLabels[] = {
        strings[26], strings[59], strings[41], strings[4]
    };
    new Vector();
    update();
    centerCommand = new Button(strings[28], new CenterCommandAction(this));
    selectedIndex = 0;
    currentPage = 0;
    marqueeOffset = 0;
    marqueeDir = 1;
  }

  private void setItems(Vector vector) {
    items = vector;
    columns = 7;
    rows = vector.size() / columns;
    if (vector.size() % columns != 0) {
      rows = rows + 1;
    }
    if (rows < 5) {
      rows = 5;
    }
    if (menuData[currentPage] == 0 && rows > 6) {
      rows = 6;
    }

    recomputeScroll();
    needsRefresh = true;
    refreshButtons();
  }

  private void recomputeScroll() {
    maxDragX = columns * cellWidth - viewWidth;
    maxScroll = rows * cellHeight - viewHeight;
    if (maxDragX < 0) {
      maxDragX = 0;
    }
    if (maxScroll < 0) {
      maxScroll = 0;
    }
  }

  public final void load(boolean details, byte pages[]) {
    showDetails = details;
    if (details) {
      saveData = pages;
    }
    menuData = pages;
    currentPage = 0;
    selectedIndex = 0;
    refreshButtons();
    flashOffset = 0;
    leftCommand = null;
    showFunds = false;
    textLines = null;
    slotPositions = null;
    items.removeAllElements();
    offsetX = 1;
    offsetY = 35;
    if (menuData.length > 1) {
      caption = title;
      title = labels[menuData[currentPage]];
    }
    if (menuData[currentPage] != 0) {
      lastPage = currentPage;
    }
    new StringBuffer(strings[12]).append(menuData[currentPage]);
    switch (menuData[currentPage]) {
      default:
        break;
      case 0: // '\0'
        showFunds = true;
        setItems(buildTopItems());
        setLayout(126, 90, 7, rows, 18, 18);
        leftCommand = new Button(pendingText, new CarriedListAction(this));
        break;
      case 127: // '\177'
        showFunds = true;
        setLayout(126, 90, 1, 1, 18, 18);
        fillList(GameCanvas.gameScreen.itemList, -1);
        setItems(items);
        leftCommand = new Button(strings[0], new FullListAction(this));
        break;
      case 1: // '\001'
        offsetX = offsetX + 5;
        offsetY = offsetY - 2;
        setLayout(117, 104, 3, 5, 97, 21);
        Vector vector = new Vector();
        if (GameCanvas.gameScreen.player.companionId != -1) {
          vector.addElement(new Button(strings[32], new CompanionOptionAction()));
        }
        if (GameCanvas.gameScreen.player.hasMount) {
          vector.addElement(new Button(strings[34], new MountOptionAction()));
        }
        final Vector choices = vector;
        if (vector.size() == 1) {
          leftCommand = (Button) vector.elementAt(0);
          break;
        }
        if (vector.size() == 2) {
          leftCommand = new Button(strings[51], new OptionMenuAction(choices));
        }
        break;
      case 2: // '\002'
        offsetY = offsetY + 13;
        setLayout(124, 94, 1, 5, 125, 19);
        break;
      case 3: // '\003'
        leftCommand = null;
        offsetX += 5;
        offsetY = offsetY + 7;
        selectedIndex = 0;
        setLayout(114, 30, GameCanvas.gameScreen.player.skillColumns(), 1, 23, 20);
        break;
      case 4: // '\004'
        rightCommand = null;
        showFunds = true;
        offsetX = offsetX - 4;
        offsetY = offsetY - 2;
        setLayout(134, 95, 1, 10, 50, 12);
        break;
      case 5: // '\005'
        showFunds = true;
        offsetX = offsetX - 4;
        offsetY = offsetY - 2;
        setLayout(134, 95, 1, GameEntity.mailList.size(), 130, 32);
        break;
      case 6: // '\006'
        showFunds = true;
        offsetX = offsetX - 4;
        offsetY = offsetY - 2;
        buildMessages();
        setLayout(134, 95, 1, messages.size(), 130, 15);
        messages.removeAllElements();
        break;
      case 7: // '\007'
        offsetX = offsetX + 5;
        offsetY += 7;
        leftCommand = null;
        refreshButtons();
        break;
      case 8: // '\b'
        offsetX = offsetX + 9;
        offsetY = offsetY - 5;
        title = strings[57];
        rightCommand = new Button(strings[48], new PageEightRightAction(this));
        leftCommand = new Button(strings[78], new PageEightLeftAction(this));
        break;
      case 9: // '\t'
        showFunds = true;
        setLayout(126, 90, 1, 1, 18, 18);
        fillList(GameCanvas.gameScreen.itemList, -1);
        setItems(items);
        setFilterButton(-1);
        break;
      case 10: // '\n'
        showFunds = true;
        setLayout(126, 90, 1, 1, 18, 18);
        fillRecipes(GameCanvas.gameScreen.itemList);
        setItems(items);
        leftCommand = new Button(strings[2], new RecipeListAction(this));
        break;
      case 11: // '\013'
      case 12: // '\f'
      case 13: // '\r'
        showFunds = true;
        setLayout(126, 90, 1, 1, 18, 18);
        fillList(GameCanvas.gameScreen.itemList, menuData[currentPage] - 11);
        setItems(items);
        setFilterButton(menuData[currentPage] - 11);
        break;
      case 14: // '\016'
      case 15: // '\017'
      case 16: // '\020'
      case 17: // '\021'
      case 18: // '\022'
        showFunds = true;
        setLayout(126, 90, 1, 1, 18, 18);
        fillList(GameCanvas.gameScreen.itemList, menuData[currentPage] - 6);
        setItems(items);
        setFilterButton(menuData[currentPage] - 6);
        break;
      case 19: // '\023'
        showFunds = true;
        setLayout(126, 90, 1, 1, 18, 18);
        fillAllItems();
        setItems(items);
        break;
      case 20: // '\024'
        showFunds = true;
        setLayout(126, 90, 1, 1, 18, 18);
        setItems(items);
        leftCommand = new Button(strings[2], new PageTwentyAction(this));
        title = (new StringBuffer(String.valueOf(title))).append(" ").append(currentPage + 1).toString();
        break;
      case 21: // '\025'
        offsetX++;
        offsetY = offsetY - 6;
        setItems(items);
        setLayout(126, 110, 3, 5, 20, 23);
        refreshButtons();
        setDefaultButton();
        break;
      case 22: // '\026'
      case 23: // '\027'
        showFunds = true;
        offsetX += 9;
        offsetY = offsetY;
        selectedIndex = 0;
        switchBagPage(0);
        setLayout(108, 90, 6, rows, 18, 18);
        refreshButtons();
        break;
      case 24: // '\030'
        showFunds = true;
        setLayout(126, 90, 7, rows, 18, 18);
        setItems(buildInventoryButtons());
        leftCommand = new Button(strings[2], new InventoryListAction(this));
        break;
      case 25: // '\031'
        needsRefresh = false;
        offsetX++;
        offsetY = offsetY - 4;
        setItems(items);
        setLayout(126, 110, 3, 5, 20, 23);
        title = strings[71];
        fillBagItems(false, 2);
        rightCommand = new Button("", new TradeRightAction(this));
        setDefaultButton();
        break;
      case 26: // '\032'
        offsetX++;
        offsetY -= 4;
        setLayout(126, 108, 5, 1, 20, 18);
        slotPositions = new short[][] {};
        fillBagItems(true, 1);
        offerItems = new Vector();
        rightCommand = new Button(strings[48], new ExchangeRightAction(this));
        leftCommand = new Button(strings[62], new ExchangeLeftAction(this));
        break;
      case 27: // '\033'
        showFunds = true;
        offsetX = offsetX - 4;
        offsetY -= 2;
        if (messages == null) {
          messages = new Vector();
        }
        setLayout(134, 95, 1, messages.size(), 130, 15);
        leftCommand = new Button(strings[76], new MessageListAction(this));
        break;
      case 28: // '\034'
        offsetX++;
        offsetY -= 4;
        int k = offerItems.size() / 2;
        if (k < 6) {
          k = 6;
        }
        setLayout(126, 108, k, 3, 20, 18);
        rightCommand = new Button(strings[48], new OfferRightAction(this));
        leftCommand = new Button(strings[36], new OfferLeftAction(this));
        break;
      case 29: // '\035'
        setItems(buildChoices());
        int i = 0;
        for (int j1 = 0; j1 < GameCanvas.gameScreen.supplies.length; j1++) {
          if (GameCanvas.gameScreen.supplies[j1].count > 0) {
            i++;
          }
        }

        for (int k1 = 0; k1 < GameCanvas.gameScreen.reserves.length; k1++) {
          if (GameCanvas.gameScreen.reserves[k1].count > 0) {
            i++;
          }
        }

        if (i < 5) {
          i = 5;
        }
        setLayout(126, 100, 1, i, 126, 20);
        needsRefresh = true;
        break;
      case 30: // '\036'
        setItems(buildChoices());
        setLayout(126, 100, 1, 6, 126, 20);
        needsRefresh = true;
        break;
      case 31: // '\037'
        offsetX = offsetX + 5;
        offsetY = offsetY - 2;
        setLayout(117, 104, 2, 5, 97, 21);
        break;
      case 32: // ' '
        offsetX++;
        offsetY -= 4;
        setLayout(126, 108, 5, 1, 20, 18);
        slotPositions = (new short[][] {
            {
                (short) (viewWidth / 2 - 44), 0
            }, {
              (short) (viewWidth / 2 + 26), 0
            }, {
              (short) (viewWidth / 2 - 10), 20
            }, {
              (short) (viewWidth / 2 - 44), 42
            }, {
              (short) (viewWidth / 2 + 26), 42
            }
        });
        for (int s = 0; s < slots.length; s++) {
          slots[s] = null;
        }
        refreshOwnedSlots();
        offerItems = new Vector();
        rightCommand = new Button("", new SocketRightAction(this));
        leftCommand = new Button(strings[86], new SocketLeftAction(this));
        break;
    }
    if (selectedIndex >= rows * columns - 1) {
      selectedIndex = 0;
    }
  }

  private void setLayout(int x, int y, int w, int h, int space_x, int space_y) {
    viewWidth = x;
    viewHeight = y;
    columns = w;
    rows = h;
    cellWidth = space_x;
    cellHeight = space_y;
    recomputeScroll();
    scrollTargetX = 0;
    dragTargetX = 0;
    scrollX = 0;
    dragX = 0;
  }

  public final void tick() {
    if (tipShown) {
      if (GameCanvas.keyHeld[2]) { // scroll the tooltip up
        if (tipHeight >= 100) {
          scrollTargetY -= 10;
          if (scrollTargetY < 0) {
            scrollTargetY = 0;
          }
        } else {
          hideTooltip();
        }
        GameCanvas.keyPressed[2] = false;
      } else if (GameCanvas.keyHeld[8]) { // scroll the tooltip down
        if (tipHeight >= 100) {
          scrollTargetY += 10;
          if (scrollTargetY > maxScrollY) {
            scrollTargetY = maxScrollY;
          }
        } else {
          hideTooltip();
        }
        GameCanvas.keyPressed[8] = false;
      }
      GameCanvas.consumeKey(2);
      GameCanvas.consumeKey(8);
      if (GameCanvas.pointerDown && GameCanvas.pointerIn(tipX, tipY, tipWidth - 1, tipHeight - 1 + extraRows * 15)) {
        if (!pressed) {
          savedScrollY = scrollY;
          pressed = true;
        }
        scrollTargetY = savedScrollY + (GameCanvas.pressY - GameCanvas.pointerY);
        if (scrollTargetY < 0) {
          scrollTargetY = 0;
        }
        if (scrollTargetY > maxScrollY) {
          scrollTargetY = maxScrollY;
        }
      }
      if (GameCanvas.pointerReleased) {
        pressed = false;
        GameCanvas.pointerReleased = false;
        if (!GameCanvas.pointerIn(tipX, tipY, tipWidth - 1, tipHeight - 1 + extraRows * 15)
            && Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10
            && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
          hideTooltip();
        }
      }
    }
    if (GameCanvas.keyPressed[4] || GameCanvas.keyPressed[6]) {
      hideTooltip();
    }
    if (GameCanvas.pointerReleased && Math.abs(GameCanvas.pointerY - GameCanvas.pressY) <= 10
        && Math.abs(GameCanvas.pointerX - GameCanvas.pressX) <= 10) {
      if (GameCanvas.pointerIn(panelX - 5, panelY, 30, 35)) {
        needsRefresh = true;
        GameCanvas.keyPressed[4] = true;
      }
      if (GameCanvas.pointerIn(panelX + 104, panelY, 30, 35)) {
        needsRefresh = true;
        GameCanvas.keyPressed[6] = true;
      }
    }
    if (needsRefresh) {
      if (GameCanvas.consumeKey(8)) {
        needsRefresh = false;
        refreshButtons();
        GameCanvas.keyHeld[8] = false;
        if (menuData[currentPage] == 1) {
          selectedIndex = 0;
        }
      } else if (!GameCanvas.consumeKey(4)) {
        GameCanvas.consumeKey(6);
      }
    } else if (menuData[currentPage] != 26 && scrollX == 0 && columns != 0 && selectedIndex / columns == 0
        && GameCanvas.consumeKey(2) && menuData[currentPage] != 32) {
      needsRefresh = true;
      rightCommand = null;
    }
    boolean follow = false;
    if (GameCanvas.pointerIn(panelX + offsetX, panelY + offsetY, viewWidth, viewHeight)) {
      if (menuData[currentPage] == 26 && GameCanvas.pointerReleased) {
        for (int j = 0; j < slotPositions.length; j++) {
          if (GameCanvas.pointerIn(panelX + offsetX + slotPositions[j][0] - 3, panelY + offsetY + slotPositions[j][1] - 3, 23, 23)) {
            GameCanvas.pointerReleased = false;
            selectedIndex = j;
            if (rows != 1) {
              rows = 1;
              columns = 5;
              scrollTargetX = 0;
              dragTargetX = 0;
              scrollX = 0;
              dragX = 0;
            }
          }
        }

      }
      if (menuData[currentPage] == 32) {
        if (GameCanvas.pointerY >= panelY + offsetY + slotPositions[1][1]
            && GameCanvas.pointerY <= slotPositions[1][1] + 65 + panelY + offsetY) {
          if (GameCanvas.pointerReleased) {
            for (int k = 0; k < slotPositions.length; k++) {
              if (GameCanvas.pointerIn(panelX + offsetX + slotPositions[k][0] - 3, panelY + offsetY + slotPositions[k][1] - 3, 23, 23)) {
                GameCanvas.pointerReleased = false;
                selectedIndex = k;
                if (rows != 1) {
                  rows = 1;
                  columns = 5;
                  scrollTargetX = 0;
                  dragTargetX = 0;
                  scrollX = 0;
                  dragX = 0;
                }
                showContextMenu();
              }
            }

          }
        } else if (GameCanvas.pointerIn(offsetX + panelX, panelY + offsetY + 4 * cellHeight - 5, 120, 20)) {
          GameCanvas.pointerReleased = false;
          selectedIndex = (GameCanvas.pointerY - (panelY + offsetY + 4 * cellHeight - 5)) / cellHeight * 6
              + (GameCanvas.pointerX - (offsetX + panelX + 5)) / 20 + 6;
          if (selectedIndex < 6) {
            selectedIndex = 6;
          } else if (selectedIndex > 11) {
            selectedIndex = 11;
          }
          if (rows != 1) {
            rows = 1;
            columns = 6;
            scrollTargetX = 0;
            dragTargetX = 0;
            scrollX = 0;
            dragX = 0;
          }
          showContextMenu();
        }
      }
      if (GameCanvas.pointerDown && menuData[currentPage] != 1 && !tipShown) {
        if (!pressed) {
          savedScrollX = scrollX;
          savedScrollY = dragX;
          pressed = true;
          int row = (scrollTargetX + GameCanvas.pointerY - (panelY + offsetY)) / cellHeight;
          int column = (dragTargetX + GameCanvas.pointerX - (panelX + offsetX)) / cellWidth;
          if (menuData[currentPage] != 3) {
            if (menuData[currentPage] != 32) {
              follow = true;
            }
            refreshButtons();
            if (row == 5 && rows != 5 && menuData[currentPage] == 26) {
              selectedIndex = 3;
              moveSelection(1, false);
            } else if (row != 4 && (menuData[currentPage] == 21 || menuData[currentPage] == 25)) {
              int col = column;
              if (col > 0 && col < 5) {
                selectedIndex = 1;
              } else {
                if (col == 5) {
                  col = 2;
                }
                selectedIndex = row * columns + col;
              }
            } else if (row == 5 && rows != 5 && menuData[currentPage] == 32) {
              selectedIndex = 3;
              moveSelection(1, true);
            } else {
              if ((menuData[currentPage] == 21 || menuData[currentPage] == 25) && row == 4
                  && selectedIndex / columns != 4) {
                selectedIndex = 10;
                scrollPageY(1);
              }
              if (menuData[currentPage] != 32) {
                selectedIndex = row * columns + column;
              }
            }
          }
        }
        touchHeld = true;
        dragging = true;
        scrollTargetX = savedScrollX + (GameCanvas.pressY - GameCanvas.pointerY);
        if (menuData[currentPage] != 32 || GameCanvas.pointerY >= slotPositions[1][1] + 70 + panelY + offsetY) {
          dragTargetX = savedScrollY + (GameCanvas.pressX - GameCanvas.pointerX);
        }
        if (scrollTargetX < -10) {
          scrollTargetX = -10;
        }
        if (scrollTargetX > maxScroll + 10) {
          scrollTargetX = maxScroll + 10;
        }
        if (dragTargetX < -10) {
          dragTargetX = -10;
        }
        if (dragTargetX > maxDragX + 10) {
          dragTargetX = maxDragX + 10;
        }
      }
      if (GameCanvas.pointerReleased) {
        idleTimer = -20;
        needsRefresh = false;
        GameCanvas.pointerReleased = false;
        pressed = false;
        if (menuData[currentPage] != 1) {
          if (menuData[currentPage] == 3) {
            int column = (dragTargetX + GameCanvas.pointerX - (panelX + offsetX)) / cellWidth;
            if (column < 0) {
              column = 0;
            } else if (column > NameTable.skillNames[GameCanvas.gameScreen.player.classIndex].length - 1) {
              column = NameTable.skillNames[GameCanvas.gameScreen.player.classIndex].length - 1;
            }
            if (selectedIndex != column) {
              selectedIndex = column;
            } else {
              refreshButtons();
              if (rightCommand != null) {
                rightCommand.action.run();
              }
            }
          } else if (menuData[currentPage] == 32) {
            if (GameCanvas.pointerY >= slotPositions[1][1] + 90 + panelY + offsetY
                && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) <= 10) {
              int row = (scrollTargetX + GameCanvas.pointerY - (panelY + offsetY)) / cellHeight;
              int column = (dragTargetX + GameCanvas.pointerX - (panelX + offsetX)) / cellWidth;
              columns = ownedSlots.size() + bagItems.size();
              if (columns < 6) {
                columns = 6;
              }
              rows = 5;
              maxDragX = columns * 20 - (viewWidth - 8);
              if (maxDragX < 0) {
                maxDragX = 0;
              }
              selectedIndex = (row - 1) * columns + column;
              if (rightCommand != null) {
                rightCommand.action.run();
              }
            }
          } else {
            refreshButtons();
            if (rightCommand != null) {
              rightCommand.action.run();
            }
          }
        } else if (GameCanvas.pointerX >= panelX + 33 && GameCanvas.pointerX <= panelX + 53) {
          selectedIndex = 4;
          if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
            refreshButtons();
            if (rightCommand != null) {
              rightCommand.action.run();
            }
          }
        } else if (GameCanvas.pointerX > panelX + 80 && GameCanvas.pointerX <= panelX + 96) {
          selectedIndex = 1;
          if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
            refreshButtons();
            if (rightCommand != null) {
              rightCommand.action.run();
            }
          }
        } else if (GameCanvas.pointerX > panelX && GameCanvas.pointerX <= panelX + 30) {
          int row = (GameCanvas.pointerY - (panelY + offsetY)) / cellHeight;
          int column = (GameCanvas.pointerX - (panelX + offsetX)) / cellWidth;
          selectedIndex = row * columns + column;
          if (selectedIndex > 12) {
            selectedIndex = 12;
          }
          if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
            refreshButtons();
            if (rightCommand != null) {
              rightCommand.action.run();
            }
          }
        } else if (GameCanvas.pointerX > panelX + 100 && GameCanvas.pointerX <= panelX + 120) {
          int row = (GameCanvas.pointerY - (panelY + offsetY)) / cellHeight;
          int column = (GameCanvas.pointerX - (panelX + offsetX)) / cellWidth;
          selectedIndex = row * columns + column + 1;
          if (selectedIndex > 14) {
            selectedIndex = 14;
          }
          if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
            refreshButtons();
            if (rightCommand != null) {
              rightCommand.action.run();
            }
          }
        }
      }
    } else {
      pressed = false;
      if (menuData[currentPage] == 3 && !dragging
          && GameCanvas.pointerIn(panelX + offsetX, panelY + offsetY + 30, viewWidth, 65)) {
        if (GameCanvas.pointerDown) {
          if (!touchHeld) {
            savedScrollX = scrollX;
            touchHeld = true;
            refreshButtons();
          }
          scrollTargetX = savedScrollX + (GameCanvas.pressY - GameCanvas.pointerY);
          if (scrollTargetX < -10) {
            scrollTargetX = -10;
          }
          if (scrollTargetX > maxScroll + 10) {
            scrollTargetX = maxScroll + 10;
          }
        }
        if (GameCanvas.pointerReleased) {
          GameCanvas.pointerReleased = false;
          touchHeld = false;
        }
      }
    }
    if (!GameCanvas.pointerDown) {
      dragging = false;
    }
    if (GameCanvas.consumeKey(2)) { // move up
      idleTimer = -20;
      if (menuData[currentPage] == 32) {
        moveSelection(-1, true);
      } else if (menuData[currentPage] == 26) {
        moveSelection(-1, false);
      } else {
        if (menuData[currentPage] == 8) {
          scrollPageX(-1);
        } else if (menuData[currentPage] == 21 || menuData[currentPage] == 25) {
          scrollPageY(-1);
        }
        if (menuData[currentPage] != 1) {
          if (selectedIndex / columns > 0) {
            follow = true;
            selectedIndex -= columns;
            refreshButtons();
          }
        } else {
          byte upTargets[] = {
              0, 4, 2, 0, 12,
              2, 3, 2, 5, 6,
              6, 8, 9, 9, 11
          };
          selectedIndex = upTargets[selectedIndex];
          follow = true;
          refreshButtons();
        }
      }
    } else if (GameCanvas.consumeKey(4)) { // move left
      if (menuData[currentPage] == 32) {
        selectedIndex--;
        follow = true;
        if (selectedIndex < 0) {
          selectedIndex = 0;
        }
        if (selectedIndex == 5) {
          selectedIndex = 6;
        }
        if (selectedIndex > 12 && selectedIndex < selectedIndex % columns) {
          selectedIndex = rows * columns - 1;
        }
      } else if (menuData[currentPage] != 1) {
        if (columns > 1 && selectedIndex % columns > 0) {
          if ((menuData[currentPage] != 22 && menuData[currentPage] != 23) || !switchBagPage(-1)) {
            follow = true;
          }
          selectedIndex--;
          refreshButtons();
        }
      } else {
        byte leftTargets[] = {
            0, 4, 1, 3, 12,
            1, 6, 6, 1, 9,
            9, 1, 12, 12, 1
        };
        follow = true;
        selectedIndex = leftTargets[selectedIndex];
        refreshButtons();
      }
    } else if (GameCanvas.consumeKey(6)) { // move right
      if (menuData[currentPage] == 32) {
        selectedIndex++;
        follow = true;
        if (selectedIndex == 12) {
          selectedIndex = 11;
        }
        if (selectedIndex == 5) {
          selectedIndex = 4;
        }
        if (selectedIndex > 12 && selectedIndex > rows * columns - 1) {
          selectedIndex = (rows - 1) * columns;
        }
      } else if (menuData[currentPage] != 1) {
        if (columns > 1 && selectedIndex < rows * columns - 1) {
          if ((menuData[currentPage] != 22 && menuData[currentPage] != 23) || !switchBagPage(1)) {
            follow = true;
          }
          selectedIndex++;
          refreshButtons();
        }
      } else {
        // the numbers of this table are lost: the left key's moves read backwards
        byte rightTargets[] = {0, 2, 2, 3, 1, 5, 7, 7, 8, 10, 10, 11, 4, 13, 14};
        follow = true;
        selectedIndex = rightTargets[selectedIndex];
        refreshButtons();
      }
    } else if (GameCanvas.consumeKey(8)) { // move down
      idleTimer = -20;
      if (menuData[currentPage] == 32) {
        moveSelection(1, true);
      } else if (menuData[currentPage] == 26) {
        moveSelection(1, false);
      } else {
        if (menuData[currentPage] == 8) {
          scrollPageX(1);
        }
        if (menuData[currentPage] != 1) {
          if (selectedIndex / columns < rows - 1) {
            if (menuData[currentPage] == 21 || menuData[currentPage] == 25) {
              scrollPageY(1);
            }
            follow = true;
            selectedIndex += columns;
            refreshButtons();
          }
        } else {
          // the numbers of this table are lost: the up key's moves read backwards
          selectedIndex = (new byte[] {3, 1, 5, 6, 1, 8, 9, 7, 11, 12, 10, 14, 4, 13, 14})[selectedIndex];
          follow = true;
          refreshButtons();
        }
      }
    }
    if (items.size() == 0 && (menuData[currentPage] != 22 && menuData[currentPage] != 23)) {
      if (GameCanvas.keyHeld[2]) { // scroll up
        follow = false;
        scrollTargetX -= 10;
        if (scrollTargetX < 0) {
          scrollTargetX = 0;
        }
      } else if (GameCanvas.keyHeld[8]) { // scroll down
        follow = false;
        scrollTargetX += 10;
        if (scrollTargetX > maxScroll) {
          scrollTargetX = maxScroll;
        }
      }
    }
    if (follow) {
      scrollTargetX = selectedIndex / columns * cellHeight - viewHeight / 2;
      if (scrollTargetX < 0) {
        scrollTargetX = 0;
      }
      if (scrollTargetX > maxScroll) {
        scrollTargetX = maxScroll;
      }
      if (menuData[currentPage] != 32) {
        dragTargetX = selectedIndex % columns * cellWidth - viewWidth / 2;
      } else if (selectedIndex > 4) {
        dragTargetX = selectedIndex % columns * cellWidth - viewWidth / 2;
      }
      if (dragTargetX < 0) {
        dragTargetX = 0;
      }
      if (dragTargetX > maxDragX) {
        dragTargetX = maxDragX;
      }
    }
    super.tick();
  }

  private void refreshOwnedSlots() {
    ownedSlots = new Vector();
    int i = carried.size();
    for (int j = 0; j < i; j++) {
      PartyMember member = (PartyMember) carried.elementAt(j);
      ItemType type = GameResources.itemType((int) member.typeId);
      if ((type.category == 14 || type.category == 15 || type.category == 16 || type.category == 17
          || type.category == 18) && member.lockState == 0) {
        ownedSlots.addElement(member);
      }
    }

  }

  private Vector buildChoices() {
    Vector vector = new Vector();
    int i = 0;
    int j = GameCanvas.gameScreen.supplies.length;
    for (int l = 0; l < j; l++) {
      final int item = l;
      if (GameCanvas.gameScreen.supplies[l].count > 0) {
        vector.addElement(new SupplyButton(this, "", new SupplyAction(), item, i));
        i++;
      }
    }

    int k = GameCanvas.gameScreen.reserves.length;
    for (int i1 = 0; i1 < k; i1++) {
      final int recipeIndex = i1;
      if (GameCanvas.gameScreen.reserves[i1].count > 0) {
        vector.addElement(new ReserveButton(this, "", new ReserveAction(), recipeIndex, i));
        i++;
      }
    }

    return vector;
  }

  public static void refreshCarried() {
    int i = currentSave.equipment.size();
    for (int j = 0; j < i; j++) {
      PartyMember member = (PartyMember) currentSave.equipment.elementAt(j);
      GameResources.itemType((int) member.typeId);
    }

  }

  private Button buildItemButton(BagEntry bagEntry, int x, int y) {
    return new Button(strings[82], new ItemInfoAction(this, bagEntry, x, y));
  }

  private Vector buildInventoryButtons() {
    Vector vector = new Vector();
    int i = inventory.size();
    for (int j = 0; j < i; j++) {
      final int recipeIndex = j;
      vector.addElement(new InventoryButton(this, "", new InventoryEntryAction(this, recipeIndex), recipeIndex));
    }

    return vector;
  }

  private void fillBagItems(boolean bySubTab, int tab) {
    bagItems.removeAllElements();
    Vector vector = Unit.bag;
    int i = vector.size();
    for (int j = 0; j < i; j++) {
      BagEntry bagEntry = (BagEntry) vector.elementAt(j);
      ItemDef2 def = GameResources.itemDef(bagEntry.itemId);
      if (!bySubTab) {
        if (def.tab == tab) {
          bagItems.addElement(bagEntry);
        }
      } else if (def.subTab == tab) {
        bagItems.addElement(bagEntry);
      }
    }

    if (bagItems.size() == 0) {
      GameCanvas.showMessage(strings[20], new EmptyBagAction(this));
    }
  }

  private void setDefaultButton() {
    leftCommand = new Button(menuData[currentPage] == 21 ? strings[38] : strings[36], new DefaultLeftAction());
  }

  private boolean isSlotMatching() {
    byte matches[][] = {};
    int i = matches[GameCanvas.gameScreen.player.classIndex].length;
    for (int j = 0; j < i; j++) {
      if (selectedIndex == matches[GameCanvas.gameScreen.player.classIndex][j]) {
        return true;
      }
    }

    return false;
  }

  private void refreshButtons() {
    detailLines = null;
    switch (menuData[currentPage]) {
      default:
        int i = selectedIndex;
        rightCommand = null;
        if (!needsRefresh && i < items.size()) {
          rightCommand = (Button) items.elementAt(i);
        }
        break;
      case 7: // '\007'
        textLines = new Vector();
        Vector vector = (Vector) GameSettings.skillTables.elementAt(GameCanvas.gameScreen.player.classIndex);
        byte requirement = GameEntity.skillLevels[((SkillSlot) vector.elementAt(selectedIndex)).skillId];
        textLines.addElement((new StringBuffer("")).append(((SkillSlot) vector.elementAt(selectedIndex)).name).toString());
        if (requirement == -1) {
          textLines.addElement((new StringBuffer(strings[60])).append(((SkillSlot)
              vector.elementAt(selectedIndex)).requiredLevel).append(strings[7])
              .toString());
        }
        String lines[] = FontSet.descriptionFont.wrap(((SkillSlot) vector.elementAt(selectedIndex)).description, 130);
        for (int i1 = 0; i1 < lines.length; i1++) {
          textLines.addElement(lines[i1]);
        }

        setLayout(114, 30, vector.size(), 1, 23, 20);
        maxScroll = textLines.size() * 12 - 72;
        if (maxScroll < 0) {
          maxScroll = 0;
        }
        rightCommand = new Button("", new SkillSelectAction(this, vector));
        break;
      case 1: // '\001'
        rightCommand = new Button("", new PageOneSelectAction(this));
        break;
      case 2: // '\002'
        rightCommand = new Button("", new PageTwoSelectAction(this));
        break;
      case 3: // '\003'
        maxScroll = (GameCanvas.gameScreen.player.skillsAt(selectedIndex).length + 1) * 12 - 72;
        if (maxScroll < 0) {
          maxScroll = 0;
        }
        rightCommand = new Button("", new SkillRowAction(this));
        break;
      case 4: // '\004'
        detailLines = new String[17];
        Unit unit = GameCanvas.gameScreen.player;
        detailLines[0] = (new StringBuffer(strings[67])).append(unit.level).toString();
        detailLines[1] = (new StringBuffer(strings[49])).append(unit.health).append("").append(unit.maxHealth()).toString();
        detailLines[2] = (new StringBuffer(strings[79])).append(unit.mana).append("").append(unit.maxMana).toString();
        detailLines[3] = (new StringBuffer(strings[9])).append(unit.experience).append("").append(unit.experienceCap).toString();
        detailLines[4] = (new StringBuffer(strings[75])).append(unit.strength).toString();
        detailLines[5] = (new StringBuffer(strings[30])).append(unit.agility).toString();
        detailLines[6] = (new StringBuffer(strings[13])).append(unit.vitality).toString();
        detailLines[7] = (new StringBuffer(strings[65])).append(unit.attack).toString();
        detailLines[8] = (new StringBuffer(strings[69])).append(unit.defense).toString();
        detailLines[9] = (new StringBuffer(strings[27])).append(unit.criticalRate > 0 ? (new StringBuffer(String.valueOf(unit.criticalRate / 10))).append("").append(unit.criticalRate % 10).toString() : "").append("").toString();
        detailLines[10] = (new StringBuffer(strings[5])).append(unit.evasion).toString();
        detailLines[11] = (new StringBuffer(strings[31])).append(unit.speedBonus).append(strings[25]).toString();
        detailLines[12] = (new StringBuffer(strings[45])).append(unit.blockRate).append(strings[81]).toString();
        detailLines[13] = (new StringBuffer(strings[10])).append(unit.dodgeRate).append(strings[81]).toString();
        detailLines[14] = (new StringBuffer(strings[14])).append(unit.counterRate).append(strings[81]).toString();
        detailLines[15] = (new StringBuffer(strings[77])).append(unit.reflectRate).append(strings[81]).toString();
        detailLines[16] = unit.nickname.equals("") ? strings[8] : unit.nickname;
        rows = detailLines.length + 1;
        recomputeScroll();
        break;
      case 5: // '\005'
        rightCommand = new Button("", new PageFiveSelectAction(this));
        break;
      case 6: // '\006'
        rightCommand = new Button("", new MessageSelectAction());
        break;
      case 8: // '\b'
        break;
      case 25: // '\031'
      case 21: // '\025'
        rightCommand = new Button("", new TradeSelectAction(this));
        break;
      case 22: // '\026'
      case 23: // '\027'
        rightCommand = new Button("", new BagSelectAction(this));
        break;
      case 26: // '\032'
      case 27: // '\033'
        break;
      case 28: // '\034'
        adjustPage();
        break;
      case 29: // '\035'
      case 30: // '\036'
        break;
      case 31: // '\037'
        rightCommand = new Button("", new PageThirtyOneSelectAction(this));
        break;
      case 32: // ' '
        break;
    }
  }

  private void adjustPage() {
    int i = selectedIndex % columns;
    if (selectedIndex / columns == 1) {
      int j = offerItems.size() / 2;
      if (j < 6) {
        j = 6;
      }
      columns = j;
      if (columns < 6) {
        columns = 6;
      }
      if (i >= columns) {
        i = columns - 1;
      }
      selectedIndex = columns + i;
    } else if (selectedIndex / columns == 2) {
      columns = bagItems.size();
      if (columns < 6) {
        columns = 6;
      }
      if (i >= columns) {
        i = columns - 1;
      }
      selectedIndex = 2 * columns + i;
    }
    recomputeScroll();
    if (dragX > maxDragX) {
      dragX = dragTargetX = maxDragX;
    }
  }

  private void moveSelection(int i, boolean socketPage) {
    if (i == -1) {
      if (rows != 1) {
        rows = 1;
        selectedIndex = 6;
        columns = 5;
        scrollTargetX = 0;
        dragTargetX = 0;
        scrollX = 0;
        dragX = 0;
        return;
      }
      if (selectedIndex == 2) {
        selectedIndex = 0;
      } else if (selectedIndex == 3) {
        selectedIndex = 2;
      } else if (selectedIndex == 4) {
        selectedIndex = 1;
      } else if (selectedIndex >= 6 && selectedIndex < 12) {
        selectedIndex = 4;
      }
    } else if (selectedIndex == 3 || selectedIndex == 4) {
      if (!socketPage) {
        columns = bagItems.size();
        if (columns < 6) {
          columns = 6;
        }
        rows = 5;
        selectedIndex = (rows - 1) * columns;
        maxDragX = columns * 20 - (viewWidth - 8);
        if (maxDragX < 0) {
          maxDragX = 0;
        }
        scrollTargetX = 0;
        dragTargetX = 0;
        scrollX = 0;
        dragX = 0;
      } else {
        selectedIndex = 6;
        columns = 6;
        scrollTargetX = 0;
        dragTargetX = 0;
        scrollX = 0;
        dragX = 0;
      }
    } else if (selectedIndex == 2) {
      selectedIndex = 3;
    } else if (selectedIndex == 0) {
      selectedIndex = 2;
    } else if (selectedIndex == 1) {
      selectedIndex = 4;
    } else if (selectedIndex >= 6 && selectedIndex < 12) {
      selectBagRow(-1);
    }
  }

  private boolean switchBagPage(int i) {
    int previousScroll = scrollX;
    int k;
    if (menuData[currentPage] == 22) {
      k = GameEntity.marketList.size();
    } else {
      k = inventory.size();
    }
    if (carried.size() + Unit.bag.size() < k) {
      rows = k / 3 + 1;
    } else {
      rows = (carried.size() + Unit.bag.size()) / 3 + 1;
    }
    if (rows < 5) {
      rows = 5;
    }
    if ((selectedIndex % columns == 2 && i == 1) || (selectedIndex % columns == 3 && i == -1)) {
      if (i == -1) {
        maxScroll = ((carried.size() + Unit.bag.size()) / 3 + 1) * cellWidth - viewHeight;
      } else {
        maxScroll = (k / 3 + 1) * cellWidth - viewHeight;
      }
      if (maxScroll < 0) {
        maxScroll = 0;
      }
      int rowOffset = selectedIndex / columns - scrollX / cellWidth;
      scrollX = scrollTargetX = oldScrollX;
      selectedIndex = (scrollX / cellWidth + rowOffset) * columns + selectedIndex % columns;
      oldScrollX = previousScroll;
      return true;
    }
    maxScroll = rows * cellWidth - viewHeight;
    if (maxScroll < 0) {
      maxScroll = 0;
    }
    return false;
  }

  private void scrollPageX(int i) {
    int k = selectedIndex % columns - dragX / 18;
    if (k < 0) {
      k = 0;
    }
    int l = selectedIndex / columns;
    if (selectedIndex / columns + 2 == rows && i == 1) {
      int k1 = 0;
      for (int i2 = 0; i2 < Unit.storageSlots.length; i2++) {
        if (Unit.storageSlots[i2].total - Unit.storageSlots[i2].used > 0 && Unit.storageSlots[i2].enabled) {
          k1++;
        }
      }

      columns = carried.size() + k1;
      if (columns < 6) {
        columns = 6;
      }
      maxDragX = columns * 18 - viewWidth;
    } else {
      columns = 6;
      maxDragX = 0;
    }
    if (k >= columns) {
      k = columns - 1;
    }
    selectedIndex = l * columns + k;
    scrollTargetX = 0;
    dragTargetX = 0;
    scrollX = 0;
    dragX = 0;
  }

  private void scrollPageY(int i) {
    int k = selectedIndex % columns - dragX / 20;
    if (k < 0) {
      k = 0;
    }
    int l = selectedIndex / columns;
    if (l + 2 == 5 && i == 1) {
      columns = carried.size() + bagItems.size();
      if (columns < 6) {
        columns = 6;
      }
      maxDragX = columns * 20 - viewWidth + 6;
      if (maxDragX < 0) {
        maxDragX = 0;
      }
    } else {
      columns = 3;
      maxDragX = 0;
    }
    if (k >= columns) {
      k = columns - 1;
    }
    selectedIndex = l * columns + k;
    scrollTargetX = 0;
    dragTargetX = 0;
    scrollX = 0;
    dragX = 0;
  }

  public final void animate() {
    GameCanvas.gameScreen.animate();
    if (scrollX != scrollTargetX) {
      scrollAccelX = scrollTargetX - scrollX << 2;
      scrollVelX += scrollAccelX;
      scrollX += scrollVelX >> 4;
      scrollVelX &= 0xf;
    }
    if (dragX != dragTargetX) {
      dragDeltaX = dragTargetX - dragX << 2;
      dragVelX += dragDeltaX;
      dragX += dragVelX >> 4;
      dragVelX &= 0xf;
    }
    if (Math.abs(scrollTargetX - scrollX) < 15 && scrollX < 0) {
      scrollTargetX = 0;
    }
    if (Math.abs(scrollTargetX - scrollX) < 10 && scrollX > maxScroll) {
      scrollTargetX = maxScroll;
    }
    if (flashOffset != 0 && MathUtil.abs(flashOffset += (0 - flashOffset) / 2) <= 1) {
      flashOffset = 0;
    }
    if (scrollY != scrollTargetY) {
      scrollAccelY = scrollTargetY - scrollY << 2;
      scrollVelY += scrollAccelY;
      scrollY += scrollVelY >> 4;
      scrollVelY &= 0xf;
    }
    if (menuData[currentPage] == 31 && currentSave != null && currentSave.sprite != null
        && GameCanvas.frameCount % currentSave.frameDelay == 0) {
      frameIndex++;
      if (frameIndex > frameSequences[currentSave.pose == 3 ? 0 : 1].length - 1) {
        frameIndex = 0;
      }
    }
    if (GameCanvas.popupMenu.visible) {
      hideTooltip();
    }
    if (menuData[currentPage] == 0 && items != null && items.size() > 0) {
      visibleFrom = GameCanvas.gameScreen.player.bagPage - 1;
      if (visibleFrom <= 0) {
        visibleFrom = 0;
      }
      visibleCount = items.size() % 42;
      totalCount = items.size();
    }
  }

  public final void render(Graphics graphics) {
    GameCanvas.gameScreen.render(graphics);
    graphics.translate(panelX, panelY);

    GameResources.drawFrame(graphics, -10, -10);
    if (showFunds) {
      int textY = 139;
      if (GameCanvas.screenHeight < 196) {
        textY = 126;
      }
      FontSet.numberFonts[0].draw(graphics, (new StringBuffer(String.valueOf(GameCanvas.gameScreen.player.gold))).append("").toString(),
          122, textY, 1);
      FontSet.numberFonts[1].draw(graphics, (new StringBuffer(String.valueOf(GameCanvas.gameScreen.player.diamonds))).append("").toString(), 5,
          textY, 0);
      if (GameCanvas.gameScreen.player.ticketCount >= 0) {
        if (GameCanvas.screenHeight > 190) {
          FontSet.numberFonts[1].draw(graphics, (new StringBuffer(String.valueOf(GameCanvas.gameScreen.player.ticketCount))).append(strings[66]).toString(), 63, 130, 2);
        } else {
          FontSet.numberFonts[1].draw(graphics, (new StringBuffer(String.valueOf(GameCanvas.gameScreen.player.ticketCount))).append(strings[83]).toString(), 5, 28, 0);
        }
      }
    }
    graphics.drawImage(GameResources.arrowImage, 6 - shakeY, 18, Graphics.HCENTER | Graphics.VCENTER);
    graphics.drawRegion(GameResources.arrowImage, 0, 0, 11, 7, 2, 122 + shakeX, 19, Graphics.HCENTER | Graphics.VCENTER);
    if (shakeY > 0) {
      shakeY--;
    }
    if (shakeX > 0) {
      shakeX--;
    }
    graphics.setColor(0x797b79);
    graphics.fillRect(21, 11, 88, 16);
    graphics.fillRect(20, 12, 90, 14);
    if (needsRefresh) {
      graphics.setColor(0x7793);
    } else {
      graphics.setColor(0x242424);
    }
    graphics.fillRect(21, 12, 88, 14);
    graphics.setClip(21, 11, 88, 16);
    graphics.translate(-flashOffset, 0);
    int titleWidth;
    if ((titleWidth = FontSet.textFonts[0].width(title)) > 88) {
      marqueeOffset -= marqueeDir;
      if (MathUtil.abs(marqueeOffset) > ((titleWidth - 88) / 2) + 5) {
        marqueeDir = -marqueeDir;
      }
    }
    FontSet.textFonts[0].draw(graphics, marqueeText, 66 +
        marqueeOffset, 12, 2);
    if (flashOffset != 0) {
      FontSet.textFonts[0].draw(graphics, this.caption, 66 + 100 * scaleFactor,
          12, 2);
    }
    graphics.translate(flashOffset, 0);
    graphics.translate(offsetX, offsetY);
    graphics.setClip(-100, -100, 300, 300);
    graphics.setClip(0, 0, columns * cellWidth + 1, 5 * cellHeight + 1);

    graphics.translate(0, -scrollX);
    int firstRow;
    if ((firstRow = scrollX / cellHeight) < 0) {
      firstRow = 0;
    }
    int i = firstRow + viewWidth / cellHeight;
    if (menuData[currentPage] == 0 && i > 42) {
      i = 42;
    }

    for (int row = firstRow; row < i; row++) {
      for (int k = 0; k < columns; k++) {
        graphics.setColor(0x636363);
        graphics.drawRect(k * cellWidth, row * cellHeight, cellWidth, cellHeight);
        graphics.setColor(0x848282);
        graphics.drawRect(k * cellWidth + 1, row * cellHeight + 1, cellWidth - (2), cellHeight - (2));
      }

    }

    if (!needsRefresh) {
      graphics.setColor(0xa1adce);
      graphics.fillRect(selectedIndex % columns * cellWidth + 1, selectedIndex / columns * cellHeight + 1,
          cellWidth - (2), cellHeight - (2));
    }

    drawItems(graphics);
    if (tipShown) {
      GameCanvas.dimBackground(graphics);
      drawTooltip(graphics);
    }
    super.render(graphics);
  }

  private int countEmptySlots() {
    int i = -1;
    for (int j = 0; j < slots.length; j++) {
      if (slots[j] == null) {
        i++;
      }
    }

    return i;
  }

  public final void selectBagRow(int i) {
    columns = ownedSlots.size() + bagItems.size();
    if (columns < 6) {
      columns = 6;
    }
    rows = 5;
    if (i == -1) {
      selectedIndex = (rows - 1) * columns;
    } else {
      selectedIndex -= rows;
      if (selectedIndex > rows * columns - 1) {
        selectedIndex = rows * columns - 1;
      }
      if (selectedIndex < (rows - 1) * columns) {
        selectedIndex = (rows - 1) * columns;
      }

      dragTargetX = selectedIndex % columns * cellWidth - viewWidth / 2;
      if (dragTargetX < 0) {
        dragTargetX = 0;
      }
      if (dragTargetX > maxDragX) {
        dragTargetX = maxDragX;
      }
      dragX = dragTargetX;
    }
    maxDragX = columns * 20 - (viewWidth - 8);
    if (maxDragX < 0) {
      maxDragX = 0;
    }
    if (i == -1) {
      scrollTargetX = 0;
      dragTargetX = 0;
      scrollX = 0;
      dragX = 0;
    }
  }

  private void showContextMenu() {
    if (tipShown) {
      return;
    }
    Vector vector = new Vector();
    if (rows != 1) {
      if (selectedIndex % columns >= 0 && selectedIndex % columns < ownedSlots.size()) {
        final PartyMember member = (PartyMember) ownedSlots.elementAt(selectedIndex % columns);
        if (countEmptySlots() >= 0) {
          vector.addElement(new Button(strings[1], new SocketInsertAction(this, member)));
        }

        vector.addElement(new Button(strings[11], new SocketCancelAction(this)));
      } else if ((selectedIndex - ownedSlots.size()) % columns >= 0 &&
          ((selectedIndex - ownedSlots.size()) % columns) < bagItems.size()) {
        final BagEntry be = (BagEntry) bagItems.elementAt((selectedIndex - ownedSlots.size()) % columns);
        vector.addElement(new Button(strings[1], new SocketBagInsertAction(this, be)));
        vector.addElement(buildItemButton(be, (selectedIndex % columns) * 20 + 4, 86));
      }
    } else if (selectedIndex > 5) {
      BagEntry so;
      if (selectedIndex % 6 >= 0 && selectedIndex % 6 < offerItems.size()
          && (so = (BagEntry) offerItems.elementAt(selectedIndex % 6)) != null) {
        vector.addElement(new Button(strings[19], new OfferRemoveAction(this, so)));
      }
    } else {
      PartyMember offer;
      if (selectedIndex >= 0 && selectedIndex < slots.length && (offer = slots[selectedIndex]) != null) {
        vector.addElement(new Button(strings[19], new SlotRemoveAction(this, offer)));
      }
    }
    GameCanvas.popupMenu.show(vector, 2);
  }

  final int countItems(boolean countSlots) {
    int i = 0;
    if (countSlots) {
      for (int j = 0; j < slots.length; j++) {
        if (slots[j] != null) {
          i++;
        }
      }

      return i;
    }
    int k = offerItems.size();
    for (int l = 0; l < k; l++) {
      i += ((BagEntry) offerItems.elementAt(l)).count;
    }

    return i;
  }

  private static String readLocalizedString(int index) {
    String text = "";
    if (index == 0 && GameSettings.noticeBoard != null) {
      text = GameSettings.noticeBoard.text().replace('\u00c2', '\u00e2').replace('\u00d4', '\u00f4');
    }
    if (GameSettings.eventBoard != null && index == 1) {
      try {
        text = GameSettings.eventBoard.text();
        text = text.replace('\u00c2', '\u00e2');
        text = text.replace('\u00d4', '\u00f4');
      } catch (Exception e) {
      }
    }
    if (GameSettings.guildBoard != null && index == 2) {
      try {
        text = GameSettings.guildBoard.text();
        text = text.replace('\u00c2', '\u00e2');
        text = text.replace('\u00d4', '\u00f4');
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return text;
  }

  private void drawTooltip(Graphics graphics) {
    graphics.setColor(0x645f);
    graphics.fillRect(tipX, tipY, tipWidth, tipHeight + extraRows * 15);
    graphics.setColor(0xfff640);
    graphics.drawRect(tipX, tipY, tipWidth - 1, tipHeight - 1 + extraRows * 15);
    int g = 0;
    graphics.setClip(tipX, tipY, tipWidth, tipHeight + extraRows * 15 - (2));
    graphics.translate(0, -scrollY);
    for (int j = 0; j < tipLines.length + extraRows; j++) {
      if (j == 1 && ingredientIcons != null && ingredientIcons.length > 0) {
        for (int k = 0; k < ingredientIcons.length; k++) {
          graphics.drawImage(GameResources.slotImage, tipX + 12 + k * 20,
              tipY + 12 + g, Graphics.HCENTER | Graphics.VCENTER);
          if (ingredientIcons[k] != -1) {
            GameResources.drawIcon(graphics, ingredientIcons[k],
                tipX + 12 + k * 20, tipY + 12 + g);
          }
        }

        g += 18;
      }
      if (!tipLines[j].equals("")) {
        // a leading digit selects the font of the line
        byte fontIndex = (byte) (tipLines[j].charAt(0) - 48);
        int l;
        char c = tipLines[j].charAt(0);
        if ((l = c < '0' || c > '9' ? 0 : 1) == 0) {
          fontIndex = 0;
          l = 0;
        }
        FontSet.textFonts[fontIndex < 6 ? fontIndex : 0].draw(graphics, tipLines[j].substring(l),
            tipX + 4,
            tipY + 4 + g, 0);
        g += 15;
      }
    }

    if (extraRows < 0) {
      extraRows++;
    }
  }

  private void drawItems(Graphics graphics) {
    try {
      int first;
      if ((first = scrollX / cellHeight * columns) < 0) {
        first = 0;
      }
      int last;
      if ((last = first + columns * rows) > 42) {
        last = 42;
      }
      if (42 > totalCount) {
        last = visibleCount;
      }
      for (; first < last; first++) {
        Button item;
        if (first < items.size() && (item = (Button) items.elementAt(first)) != null) {
          item.draw(graphics, first % columns * cellWidth + cellWidth / 2,
              first / columns * cellHeight + cellHeight / 2);
        }
      }
    } catch (Exception e) {
      return;
    }
  }

  public final void hideTooltip() {
    tipShown = false;
    ingredientIcons = null;
  }

  final void showTooltip(String text, int x, int y) {
    if (!tipShown) {
      tipShown = true;
      String s1 = text.replace('\u00c2', '\u00e2');
      tipWidth = 125;
      tipX = x + panelX + offsetX - tipWidth / 2 + 9;
      tipY = y + panelY + offsetY + 18;
      tipLines = FontSet.tooltipFont.wrap(s1, tipWidth - 10);
      tipHeight = tipLines.length * 15 + 8 + (ingredientIcons != null ? 16 : 0);
      tipX -= dragX;
      if (1 + tipX + tipWidth > GameCanvas.screenWidth) {
        tipX = GameCanvas.screenWidth - tipWidth - 1;
      } else if (1 + tipX < 0) {
        tipX = -1;
      }
      tipY -= scrollX;
      if (extraRows == 0) {
        extraRows = -(tipLines.length - 1);
      }
      scrollTargetY = 0;
      scrollY = 0;
      maxScrollY = 0;
      if (tipHeight > 100) {
        maxScrollY = tipHeight - 100;
        if (maxScrollY < 0) {
          maxScrollY = 0;
        }
        tipHeight = 100;
      }
      if (tipY + tipHeight > GameCanvas.screenHeight - 20) {
        tipY = GameCanvas.screenHeight - 20 - tipHeight;
      }
    } else {
      extraRows = 0;
      hideTooltip();
    }
  }

  private Vector buildTopItems() {
    Vector vector = new Vector();
    int i = 0;
    int j = carried.size();
    for (int l = 0; l < j; l++) {
      final int position = i;
      final PartyMember member = (PartyMember) carried.elementAt(l);
      vector.addElement(new CarriedItemButton("", new CarriedItemAction(this, member, position), member));
      i++;
    }

    return vector;
  }

  protected final void showItemTooltip(short itemId, int x, int y) {
    ItemDef2 def = GameResources.itemDef(itemId);
    String text;
    text = PartyMember.prefixLines(def.name, "");
    text = (new StringBuffer(String.valueOf(text))).append(PartyMember.prefixLines(def.description, "")).toString();
    if (showDetails) {
      text = (new StringBuffer(String.valueOf(text))).append(PartyMember
          .prefixLines((new StringBuffer(strings[88])).append(def.price / 5).toString(), ""))
          .toString();
    }
    showTooltip(text, x, y);
  }

  protected final void showSlotTooltip(ShopOffer slot, int x, int y) {
    ItemDef2 def = GameResources.itemDef(slot.itemId);
    String text;
    text = PartyMember.prefixLines(def.name, "");
    text = (new StringBuffer(String.valueOf(text))).append(PartyMember.prefixLines(def.description, "")).toString();
    if (showDetails) {
      text = (new StringBuffer(String.valueOf(text))).append(PartyMember
          .prefixLines((new StringBuffer(strings[42])).append(slot.price).toString(), ""))
          .toString();
    }
    showTooltip(text, x, y);
  }

  final void showItemInfo(PartyMember member, boolean full, int x, int y) {
    ingredientIcons = null;
    if (member.socketCount > 0) {
      ingredientIcons = new byte[member.socketCount];
      for (int i = 0; i < member.socketCount; i++) {
        ingredientIcons[i] = -1;
      }

      byte filled = 0;
      for (int j = 0; j < member.attributes.size(); j++) {
        SlotInfo slot = (SlotInfo) member.attributes.elementAt(j);
        if (slot.kind(false) != 3) {
          continue;
        }
        for (int k = 0; k < member.socketFill; k++) {
          ingredientIcons[filled++] = GameResources.gemIcons[slot.code - 10];
        }

        break;
      }

    }
    showTooltip(member.describe(full), x, y);
    if (!member.seen) {
      member.seen = true;
      Network.getInstance().markSeen(member.uid, currentSave == null ? GameCanvas.gameScreen.player.id : currentSave.id);
    }
  }

  private void fillList(Vector vector, int tab) {
    items.removeAllElements();
    int i = 0;
    int j = vector.size();
    for (int l = 0; l < j; l++) {
      final PartyMember member;
      if (GameResources.itemType((int) (member = (PartyMember) GameCanvas.gameScreen.itemList.elementAt(l)).typeId).category == tab ||
          tab == -1) {
        final int item = i;
        i++;
        items.addElement(new ListItemButton("", new ListItemAction(this, member, item), member));
      }
    }

  }

  private void setFilterButton(int tab) {
    leftCommand = new Button(strings[2], new FilterListAction(this, tab));
  }

  private void fillRecipes(Vector vector) {
    items.removeAllElements();
    int i = vector.size();
    for (int j = 0; j < i; j++) {
      final ItemDef2 def = (ItemDef2) vector.elementAt(j);
      final int id = j;
      if (def.craftable) {
        items.addElement(new RecipeButton("", new RecipeAction(this, def, id), def));
      }
    }

  }

  private void fillAllItems() {
    items.removeAllElements();
    int i = GameCanvas.gameScreen.itemList.size();
    for (int j = 0; j < i; j++) {
      final PartyMember member = (PartyMember) GameCanvas.gameScreen.itemList.elementAt(j);
      items.addElement(new ItemEntryButton("", new ItemEntryAction(this, member), member));
    }

  }

  private void buildMessages() {
    messages = new Vector();
    String notice = readLocalizedString(0);
    String event = readLocalizedString(1);
    String guild = readLocalizedString(2);
    if (!notice.equals("")) {
      String lines[] = MathUtil.split(notice, "");
      messages.addElement(GameSettings.noticeBoard.heading);
      for (int i = 0; i < lines.length; i++) {
        messages.addElement(lines[i]);
      }

    }
    if (!event.equals("")) {
      String lines[] = MathUtil.split(event, "");
      messages.addElement(GameSettings.eventBoard.heading);
      for (int j = 0; j < lines.length; j++) {
        messages.addElement(lines[j]);
      }

    }
    if (!guild.equals("")) {
      String lines[] = MathUtil.split(guild, "");
      messages.addElement(GameSettings.guildBoard.heading);
      for (int k = 0; k < lines.length; k++) {
        messages.addElement(lines[k]);
      }

    }
  }

  static void clearDetails(ItemGridScreen self) {
    self.detailLines = null;
  }

  static void clearMessages(ItemGridScreen self) {
    self.messages = null;
  }

  static void buildSlotMenu(ItemGridScreen self) {
    Vector vector = new Vector();
    int i = self.selectedIndex / self.columns;
    int j = self.selectedIndex % self.columns;
    int slot = (i << 1) + j / 2;
    if (i == 4 && (self.selectedSlot == -1 || j >= self.carried.size()) ||
        i != 4 && (j == 1 && self.selectedSlot != -1 || j != 1 && slot < Unit.equipSlots.size())) {
      vector.addElement(new Button(i != 4 ? strings[19] : strings[1], new SlotChoiceAction(self, i, j)));
    }

    if (i == 4 || (j != 1 && slot < Unit.equipSlots.size()) ||
        (self.selectedSlot != -1 && j == 1)) {
      vector.addElement(new Button(strings[82], new SlotInfoAction(self)));
    }

    GameCanvas.popupMenu.show(vector, 3);
  }

  static void buildItemMenu(ItemGridScreen self) {
    Vector vector = new Vector();
    if (self.rows != 1) {
      if (self.selectedIndex % self.columns < self.bagItems.size()) {
        final BagEntry be = (BagEntry) self.bagItems.elementAt(self.selectedIndex % self.columns);
        vector.addElement(new Button(strings[84], new BagEntryAction(self, be)));
        vector.addElement(self.buildItemButton(be, (self.selectedIndex % self.columns) * 20 + 4, 86));
      }
    } else if (self.selectedIndex < self.offerItems.size()) {
      final ShopOffer offer = (ShopOffer) self.offerItems.elementAt(self.selectedIndex);
      vector.addElement(new Button(strings[54], new OfferEntryAction(self, offer)));
      final BagEntry be = new BagEntry();
      be.itemId = offer.itemId;
      vector.addElement(self.buildItemButton(be, self.slotPositions[self.selectedIndex][0],
          self.slotPositions[self.selectedIndex][1]));
    }
    GameCanvas.popupMenu.show(vector, 2);
  }

  static void refreshContext(ItemGridScreen self) {
    self.showContextMenu();
  }

  static void moveToBag(ItemGridScreen self, BagEntry bagEntry) {
    bagEntry.count--;
    if (bagEntry.count <= 0) {
      self.offerItems.removeElement(bagEntry);
    }
    boolean found = false;
    int j = self.bagItems.size();
    for (int l = 0; l < j; l++) {
      BagEntry existing = (BagEntry) self.bagItems.elementAt(l);
      if (existing.itemId != bagEntry.itemId) {
        continue;
      }

      existing.count++;
      found = true;
      break;
    }

    if (!found) {
      BagEntry copy = new BagEntry(bagEntry.itemId);
      BagEntry.copy(bagEntry, copy);
      copy.count = 1;
      self.bagItems.addElement(copy);
    }
  }

  static void adjustPageStatic(ItemGridScreen self) {
    self.adjustPage();
  }

  static void showTooltipStatic(ItemGridScreen self, String text, int x, int y) {
    self.showTooltip(text, x, y);
  }

  static void showItemInfoStatic(ItemGridScreen self, PartyMember member, boolean full, int x, int y) {
    self.showItemInfo(member, full, x, y);
  }

  static void setSelectedSlot(ItemGridScreen self, int slot) {
    self.selectedSlot = slot;
  }

  static int getSelectedSlot(ItemGridScreen self) {
    return self.selectedSlot;
  }

  static void openSlotChoices(ItemGridScreen self) {
    int i = 0;
    if (self.selectedIndex % 3 == 1) {
      if (!currentSave.hasMount || self.selectedIndex == 4) {
        if (menuData.length == 1) {
          if (self.selectedIndex != 4) {
            Vector vector;
            vector = new Vector();
            vector.addElement(new Button(strings[18], new OwnSlotPrimaryAction(self)));
            vector.addElement(new Button(strings[24], new OwnSlotSecondaryAction(self)));
            GameCanvas.popupMenu.show(vector, 3);
          } else {
            int k = currentSave.equipment.size();
            for (int i1 = 0; i1 < k; i1++) {
              PartyMember member;
              if (GameResources.itemType((int) (member = (PartyMember) currentSave.equipment.elementAt(i1)).typeId).category == 19) {
                self.showItemInfo(member, false, slotRanges[9][0] + 5, slotRanges[9][1] - 2);
                break;
              }
            }

          }
        } else if (self.selectedIndex != 4) {
          Vector vector;
          vector = new Vector();
          vector.addElement(new Button(strings[74], new OtherSlotPrimaryAction(self)));
          vector.addElement(new Button(strings[52], new OtherSlotSecondaryAction(self)));
          GameCanvas.popupMenu.show(vector, 3);
        } else {
          int k = currentSave.equipment.size();
          for (int i1 = 0; i1 < k; i1++) {
            PartyMember member;
            if (GameResources.itemType((int) (member = (PartyMember) currentSave.equipment.elementAt(i1)).typeId).category == 19) {
              self.showItemInfo(member, false, slotRanges[9][0] + 5, slotRanges[9][1] - 2);
              break;
            }
          }

        }
      } else {
        int j = (self.selectedIndex / 3 << 1) + (self.selectedIndex % 3 - (self.selectedIndex % 3 > 0 ? 1 : 0));
        int k = currentSave.equipment.size();
        for (int i1 = 0; i1 < k; i1++) {
          PartyMember member;
          if (GameResources.itemType((int) (member = (PartyMember) currentSave.equipment.elementAt(i1)).typeId).category == 13) {
            self.showItemInfo(member, false, slotRanges[j][0] + 5, slotRanges[j][1] - 2);
          }
        }

      }
    } else {
      final int slot = (self.selectedIndex / 3 << 1) + (self.selectedIndex % 3 - (self.selectedIndex % 3 > 0 ? 1 : 0));
      int k = currentSave.equipment.size();
      for (int i1 = 0; i1 < k; i1++) {
        final PartyMember member;
        final ItemType type;
        if ((type = GameResources.itemType((int) (member = (PartyMember) currentSave.equipment.elementAt(i1)).typeId))
            .category == slotTypes[slot] || (slotTypes[slot] == -1 && type.category > 2 && type.category < 8)) {
          i++;
          if (slot == 7 && i == 1) {
            continue;
          }
          self.showItemInfo(member, false, slotRanges[slot][0] + 5, slotRanges[slot][1] - 2);
          break;
        }
      }

    }
  }

  static void openDialog(ItemGridScreen self) {
    if (GameCanvas.gameScreen.player.tradeTurns == 0) {
      GameCanvas.showNotice(strings[37]);
      return;
    }
    GameCanvas.inputDialog.open(strings[53], new AmountInputAction(self), 1, 10, true);
    GameCanvas.currentScreen = GameCanvas.inputDialog;
  }

  static void openSlotMenu(ItemGridScreen self) {
    if (GameEntity.skillLevels[self.selectedIndex] == -1) {
      GameCanvas.showNotice(strings[68]);
      return;
    }
    Vector vector = new Vector();
    boolean blocked = false;
    boolean matching;
    if (matching = self.isSlotMatching()) {
      blocked = NameTable.skillCosts[GameCanvas.gameScreen.player.classIndex][self.selectedIndex - 4] == -1;
    }
    if (matching && !blocked) {
      vector.addElement(new Button(strings[35], new SkillPrimaryAction(self, matching)));
    }
    if (!blocked) {
      vector.addElement(new Button(strings[56], new SkillSecondaryAction(self, matching)));
    }
    vector.addElement(new Button(strings[50], new SkillCloseAction(self)));
    GameCanvas.popupMenu.show(vector, 2);
  }

  static void openListMenu(ItemGridScreen self) {
    if (currentSave.accessories == null || currentSave.accessories.size() <= 0) {
      return;
    }
    int i = currentSave.accessories.size();
    for (int j = 0; j < i; j++) {
      PartyMember member;
      if (GameResources.itemType((int) (member = (PartyMember) currentSave.accessories.elementAt(j)).typeId).category == slotLevels[self.selectedIndex]) {
        self.showItemInfo(member, false, slotRanges[0][0] + 5, slotRanges[0][1] - 2);
        break;
      }
    }

  }

  static String emptyText() {
    return "";
  }

  static PartyMember[] getSlots(ItemGridScreen self) {
    return self.slots;
  }

  static boolean isFull(ItemGridScreen self) {
    if (self.queue.size() >= 100) {
      GameCanvas.showNotice(strings[16]);
      return true;
    } else {
      return false;
    }
  }

  private static char[] toChars(String s) {
    char chars[] = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 'S';
    }
    return chars;
  }

  private static String decodeString(char chars[]) {
    int key = 2;
    int j = chars.length;
    for (int k = 0; j > k; k++) {
      chars[k] = (char) (chars[k] ^ key);
      switch (k % 7) {
        case 0: // '\0'
          key = 115;
          break;

        case 1: // '\001'
          key = 115;
          break;

        case 2: // '\002'
          key = 113;
          break;

        case 3: // '\003'
          key = 83;
          break;

        case 4: // '\004'
          key = 98;
          break;

        case 5: // '\005'
          key = 83;
          break;

        case 6: // '\006'
        default:
          key = 2;
          break;
      }
    }

    return (new String(chars)).intern();
  }

  public static void clears() {
    instance = null;
    scrollTargetX = 0;
    scrollX = 0;
    scrollVelX = 0;
    scrollAccelX = 0;
    maxScroll = 0;
    scrollTargetY = 0;
    scrollY = 0;
    scrollVelY = 0;
    scrollAccelY = 0;
    maxScrollY = 0;
    dragTargetX = 0;
    dragX = 0;
    dragVelX = 0;
    dragDeltaX = 0;
    maxDragX = 0;
    currentPage = 0;
    flashOffset = 0;
    scaleFactor = 0;
    menuData = null;
    shakeX = 0;
    shakeY = 0;
    currentSave = null;
    pendingText = null;
    marqueeText = null;
    slotTypes = null;
    slotLevels = null;
    slotRanges = null;
    strings = null;
  }
}
