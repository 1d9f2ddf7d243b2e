package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InventoryScreen extends BaseScreen {
    private static InventoryScreen instance;
    private int originX;
    private int originY;
    public int viewWidth;
    public int viewHeight;
    public int selected;
    public int columns = 7;
    int rows;
    private int popupX;
    private int popupY;
    private int popupWidth;
    private int popupHeight;
    public int cellWidth;
    public int cellHeight;
    private int contentX;
    private int contentY;
    private int[][] frames = new int[][] { new int[] { 0, 1, 2 }, new int[] { 0, 1 } };
    private int frameIndex;
    private String[] labels = new String[] { stringTable[46], stringTable[89], stringTable[63], stringTable[15],
            stringTable[82], stringTable[3], stringTable[70], stringTable[47], stringTable[80], stringTable[40],
            stringTable[23], stringTable[73], stringTable[72], stringTable[43], stringTable[39], stringTable[64],
            stringTable[44], stringTable[90], stringTable[33], stringTable[23], stringTable[23], stringTable[29],
            stringTable[85], stringTable[23], stringTable[23], stringTable[22], stringTable[61], stringTable[55],
            stringTable[87], stringTable[6], stringTable[58], stringTable[17], stringTable[21] };
    private String[] tooltipLines;
    private String title = "";
    private String previousTitle = "";
    public Vector items = new Vector();
    private Vector detailLines;
    public Vector queue = new Vector();
    public boolean popupOpen = false;
    public boolean detailMode = false;
    public boolean needsRefresh = false;
    private boolean showStats = false;
    private boolean dragActive;
    private int dragStartX;
    private int dragStartY;
    private static int targetScrollX;
    public static int scrollX;
    private static int scrollVelX;
    private static int scrollAccelX;
    private static int maxScrollX;
    private static int sliderTarget;
    private static int sliderPos;
    private static int sliderVel;
    private static int sliderAccel;
    private static int sliderMax;
    public static int targetScrollY;
    public static int scrollY;
    private static int scrollVelY;
    private static int scrollAccelY;
    public static int maxScrollY;
    public static int pageIndex;
    private static int titleOffset;
    private static int titleScale;
    public static byte[] data;
    private Vector helpLines;
    private int popupGrow;
    public Vector catalogItems = new Vector();
    public Vector matchingItems = new Vector();
    public Vector slotItems;
    public Vector equipCandidates = new Vector();
    private ItemInstance[] equipSlots = new ItemInstance[5];
    private short[][] slotPoints;
    private static byte rightArrowOffset;
    private static byte leftArrowOffset;
    public static Backpack backpack;
    private byte[] slotIcons;
    private int initialFacing;
    private int visibleCount;
    private int visibleTotal;
    public Vector backpackItems = new Vector();
    public byte[] rawData;
    int lastPage;
    public static String defaultLabel;
    int touchOffset = -20;
    int pendingSlot = -1;
    boolean touchPending = false;
    private String[] infoLines;
    private boolean dragLocked;
    private boolean dragMoved;
    private int savedScrollX = 0;
    int titleScrollPos;
    int titleScrollDir = 1;
    public static String currentTitle;
    public short lastCodeShort;
    private static byte[] cmdCodes;
    private static byte[] itemCodes;
    private static byte[][] slotPositions;
    private static String[] stringTable;

    public InventoryScreen() {
        String[] menuLabels = { stringTable[26], stringTable[59], stringTable[41], stringTable[4] };
        new Vector();
        this.update();
        this.backCommand = new Button(stringTable[28], new CloseAction(this));
        this.selected = 0;
        pageIndex = 0;
        this.titleScrollPos = 0;
        this.titleScrollDir = 1;
    }

    private void setItems(Vector list) {
        this.items = list;
        this.columns = 7;
        this.rows = list.size() / this.columns;
        if (list.size() % this.columns != 0) {
            ++this.rows;
        }

        if (this.rows < 5) {
            this.rows = 5;
        }

        if (data[pageIndex] == 0 && this.rows > 6) {
            this.rows = 6;
        }

        this.updateLimits();
        this.needsRefresh = true;
        this.updateActions();
    }

    private void updateLimits() {
        maxScrollY = this.columns * this.cellWidth - this.viewWidth;
        maxScrollX = this.rows * this.cellHeight - this.viewHeight;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }

        if (maxScrollX < 0) {
            maxScrollX = 0;
        }

    }

    public final void loadData(boolean detail, byte[] arr) {
        this.detailMode = detail;
        if (detail) {
            this.rawData = arr;
        }

        data = arr;
        pageIndex = 0;
        this.selected = 0;
        this.updateActions();
        titleOffset = 0;
        this.leftCommand = null;
        this.showStats = false;
        this.detailLines = null;
        this.slotPoints = null;
        this.items.removeAllElements();
        this.contentX = 1;
        this.contentY = 35;
        if (data.length > 1) {
            this.previousTitle = this.title;
            this.title = this.labels[data[pageIndex]];
        }

        if (data[pageIndex] != 0) {
            this.lastPage = pageIndex;
        }

        new StringBuffer(stringTable[12]).append(data[pageIndex]);
        switch (data[pageIndex]) {
        case 0:
            // Backpack grid
            this.showStats = true;
            this.setItems(this.backpackItemsList());
            this.setPanelLayout(126, 90, 7, this.rows, 18, 18);
            this.leftCommand = new Button(defaultLabel, new BagAction(this));
            break;
        case 1:
            this.contentX += 5;
            this.contentY -= 2;
            this.setPanelLayout(117, 104, 3, 5, 97, 21);
            Vector options = new Vector();
            if (Game.world.player.guildId != -1) {
                options.addElement(new Button(stringTable[32], new ProfileAction()));
            }
            if (Game.world.player.hasPet) {
                options.addElement(new Button(stringTable[34], new PetAction()));
            }
            if (options.size() == 1) {
                this.leftCommand = ((Button) options.elementAt(0));
            } else if (options.size() == 2) {
                this.leftCommand = (new Button(stringTable[51], new ChoiceAction(options)));
            }
            break;
        case 2:
            this.contentY += 13;
            this.setPanelLayout(124, 94, 1, 5, 125, 19);
            break;
        case 3:
            this.leftCommand = null;
            this.contentX += 5;
            this.contentY += 7;
            this.selected = 0;
            this.setPanelLayout(114, 30, Game.world.player.skillCount(), 1, 23, 20);
            break;
        case 4:
            this.rightCommand = null;
            this.showStats = true;
            this.contentX -= 4;
            this.contentY -= 2;
            this.setPanelLayout(134, 95, 1, 10, 50, 12);
            break;
        case 5:
            this.showStats = true;
            this.contentX -= 4;
            this.contentY -= 2;
            this.setPanelLayout(134, 95, 1, Backpack.rankingList.size(), 130, 32);
            break;
        case 6:
            this.showStats = true;
            this.contentX -= 4;
            this.contentY -= 2;
            this.buildTextLines();
            this.setPanelLayout(134, 95, 1, this.helpLines.size(), 130, 15);
            this.helpLines.removeAllElements();
            break;
        case 7:
            this.contentX += 5;
            this.contentY += 7;
            this.leftCommand = null;
            this.updateActions();
            break;
        case 8:
            this.contentX += 9;
            this.contentY -= 5;
            this.title = stringTable[57];
            this.rightCommand = (new Button(stringTable[48], new CraftSelectAction(this)));
            this.leftCommand = (new Button(stringTable[78], new CraftAction(this)));
            break;
        // Item list pages
        case 9:
            this.showStats = true;
            this.setPanelLayout(126, 90, 1, 1, 18, 18);
            this.fillList(Game.world.items, -1);
            this.setItems(this.items);
            this.setHeaderAction(-1);
            break;
        case 10:
            this.showStats = true;
            this.setPanelLayout(126, 90, 1, 1, 18, 18);
            this.fillEntries(Game.world.items);
            this.setItems(this.items);
            this.leftCommand = ((new Button(stringTable[2], new EntryListAction(this))));
            break;
        case 11: case 12: case 13:
            this.showStats = true;
            this.setPanelLayout(126, 90, 1, 1, 18, 18);
            this.fillList(Game.world.items, data[pageIndex] - 11);
            this.setItems(this.items);
            this.setHeaderAction(data[pageIndex] - 11);
            break;
        case 14: case 15: case 16: case 17: case 18:
            this.showStats = true;
            this.setPanelLayout(126, 90, 1, 1, 18, 18);
            this.fillList(Game.world.items, data[pageIndex] - 6);
            this.setItems(this.items);
            this.setHeaderAction(data[pageIndex] - 6);
            break;
        case 19:
            this.showStats = true;
            this.setPanelLayout(126, 90, 1, 1, 18, 18);
            this.fillAllItems();
            this.setItems(this.items);
            break;
        case 20:
            this.showStats = true;
            this.setPanelLayout(126, 90, 1, 1, 18, 18);
            this.setItems(this.items);
            this.leftCommand = ((new Button(stringTable[2], new ListPageAction(this))));
            this.title = this.title + " " + (pageIndex + 1);
            break;
        case 21:
            ++this.contentX;
            this.contentY -= 6;
            this.setItems(this.items);
            this.setPanelLayout(126, 110, 3, 5, 20, 23);
            this.updateActions();
            this.setBackAction();
            break;
        case 22: case 23:
            this.showStats = true;
            this.contentX += 9;
            this.contentY = this.contentY;
            this.selected = 0;
            this.moveHorizontalPage(0);
            this.setPanelLayout(108, 90, 6, this.rows, 18, 18);
            this.updateActions();
            break;
        case 24:
            this.showStats = true;
            this.setPanelLayout(126, 90, 7, this.rows, 18, 18);
            this.setItems(this.buildAiItemsList());
            this.leftCommand = ((new Button(stringTable[2], new CatalogAction(this))));
            break;
        case 25:
            this.needsRefresh = false;
            ++this.contentX;
            this.contentY -= 4;
            this.setItems(this.items);
            this.setPanelLayout(126, 110, 3, 5, 20, 23);
            this.title = stringTable[71];
            this.fillMatchingItems(false, 2);
            this.rightCommand = (new Button("", new EquipSelectAction(this)));
            this.setBackAction();
            break;
        case 26:
            ++this.contentX;
            this.contentY -= 4;
            this.setPanelLayout(126, 108, 5, 1, 20, 18);
            this.slotPoints = new short[][] {};
            this.fillMatchingItems(true, 1);
            this.slotItems = new Vector();
            this.rightCommand = (new Button(stringTable[48], new SocketSelectAction(this)));
            this.leftCommand = (new Button(stringTable[62], new SocketAction(this)));
            break;
        case 27:
            this.showStats = true;
            this.contentX -= 4;
            this.contentY -= 2;
            if (this.helpLines == null) {
                this.helpLines = new Vector();
            }
            this.setPanelLayout(134, 95, 1, this.helpLines.size(), 130, 15);
            this.leftCommand = (new Button(stringTable[76], new HelpAction(this)));
            break;
        case 28:
            ++this.contentX;
            this.contentY -= 4;
            int columnCount = this.slotItems.size() / 2;
            if (columnCount < 6) {
                columnCount = 6;
            }

            this.setPanelLayout(126, 108, columnCount, 3, 20, 18);
            this.rightCommand = (new Button(stringTable[48], new MergeSelectAction(this)));
            this.leftCommand = ((new Button(stringTable[36], new MergeAction(this))));
            break;
        case 29:
            this.setItems(this.buildCategoryItems());
            int categoryCount = 0;
            for (int index = 0; index < Game.world.primaryCategories.length; ++index) {
                if (Game.world.primaryCategories[index].count > 0) {
                    ++categoryCount;
                }
            }

            for (int index = 0; index < Game.world.secondaryCategories.length; ++index) {
                if (Game.world.secondaryCategories[index].count > 0) {
                    ++categoryCount;
                }
            }

            if (categoryCount < 5) {
                categoryCount = 5;
            }

            this.setPanelLayout(126, 100, 1, categoryCount, 126, 20);
            this.needsRefresh = true;
            break;
        case 30:
            this.setItems(this.buildCategoryItems());
            this.setPanelLayout(126, 100, 1, 6, 126, 20);
            this.needsRefresh = true;
            break;
        case 31:
            this.contentX += 5;
            this.contentY -= 2;
            this.setPanelLayout(117, 104, 2, 5, 97, 21);
            break;
        case 32:
            ++this.contentX;
            this.contentY -= 4;
            this.setPanelLayout(126, 108, 5, 1, 20, 18);
            this.slotPoints = new short[5][];
            this.slotPoints[0] = new short[] { (short) (this.viewWidth / 2 - 44), 0 };
            this.slotPoints[1] = new short[] { (short) (this.viewWidth / 2 + 26), 0 };
            this.slotPoints[2] = new short[] { (short) (this.viewWidth / 2 - 10), 20 };
            this.slotPoints[3] = new short[] { (short) (this.viewWidth / 2 - 44), 42 };
            this.slotPoints[4] = new short[] { (short) (this.viewWidth / 2 + 26), 42 };
            for (int slot = 0; slot < this.equipSlots.length; ++slot) {
                this.equipSlots[slot] = null;
            }

            this.filterCraftable();
            this.slotItems = new Vector();
            this.rightCommand = new Button("", new EnhanceSelectAction(this));
            this.leftCommand = ((new Button(stringTable[86], new EnhanceAction(this))));
            break;
        case 127:
            this.showStats = true;
            this.setPanelLayout(126, 90, 1, 1, 18, 18);
            this.fillList(Game.world.items, -1);
            this.setItems(this.items);
            this.leftCommand = ((new Button(stringTable[0], new FullListAction(this))));
            break;
        default:
            break;
        }

        if (this.selected >= this.rows * this.columns - 1) {
            this.selected = 0;
        }

    }

    private void setPanelLayout(int width, int height, int columnCount, int rowCount, int cellW, int cellH) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.columns = columnCount;
        this.rows = rowCount;
        this.cellWidth = cellW;
        this.cellHeight = cellH;
        this.updateLimits();
        InventoryScreen.targetScrollX = 0;
        InventoryScreen.targetScrollY = 0;
        InventoryScreen.scrollX = 0;
        InventoryScreen.scrollY = 0;
    }

    public final void tick() {
        if (this.popupOpen) {
            if (Game.keyHeld[2]) {
                if (this.popupHeight >= 100) {
                    InventoryScreen.sliderTarget -= 10;
                    if (InventoryScreen.sliderTarget < 0) {
                        InventoryScreen.sliderTarget = 0;
                    }
                } else {
                    this.closeTooltip();
                }

                Game.keyPressed[2] = false;
            } else if (Game.keyHeld[8]) {
                if (this.popupHeight >= 100) {
                    InventoryScreen.sliderTarget += 10;
                    if (InventoryScreen.sliderTarget > InventoryScreen.sliderMax) {
                        InventoryScreen.sliderTarget = InventoryScreen.sliderMax;
                    }
                } else {
                    this.closeTooltip();
                }

                Game.keyPressed[8] = false;
            }

            Game.consumeKey(2);
            Game.consumeKey(8);
            if (Game.pointerDown && Game.pointerIn(this.popupX, this.popupY, this.popupWidth - 1, this.popupHeight - 1 + this.popupGrow * 15)) {
                if (!this.dragActive) {
                    this.dragStartY = InventoryScreen.sliderPos;
                    this.dragActive = true;
                }

                InventoryScreen.sliderTarget = this.dragStartY + (Game.pressY - Game.pointerY);
                if (InventoryScreen.sliderTarget < 0) {
                    InventoryScreen.sliderTarget = 0;
                }

                if (InventoryScreen.sliderTarget > InventoryScreen.sliderMax) {
                    InventoryScreen.sliderTarget = InventoryScreen.sliderMax;
                }
            }

            if (Game.pointerReleased) {
                this.dragActive = false;
                Game.pointerReleased = false;
                if (!Game.pointerIn(this.popupX, this.popupY, this.popupWidth - 1, this.popupHeight - 1 + this.popupGrow * 15) && Math.abs(Game.pressY - Game.pointerY) < 10 && Math.abs(Game.pressX - Game.pointerX) < 10) {
                    this.closeTooltip();
                }
            }
        }

        if (Game.keyPressed[4] || Game.keyPressed[6]) {
            this.closeTooltip();
        }

        if (Game.pointerReleased && Math.abs(Game.pointerY - Game.pressY) <= 10 && Math.abs(Game.pointerX - Game.pressX) <= 10) {
            if (Game.pointerIn(this.originX - 5, this.originY, 30, 35)) {
                this.needsRefresh = true;
                Game.keyPressed[4] = true;
            }

            if (Game.pointerIn(this.originX + 104, this.originY, 30, 35)) {
                this.needsRefresh = true;
                Game.keyPressed[6] = true;
            }
        }

        if (this.needsRefresh) {
            if (Game.consumeKey(8)) {
                this.needsRefresh = false;
                this.updateActions();
                Game.keyHeld[8] = false;
                if (data[pageIndex] == 1) {
                    this.selected = 0;
                }
            } else if (!Game.consumeKey(4)) {
                Game.consumeKey(6);
            }
        } else if (data[pageIndex] != 26 && InventoryScreen.scrollX == 0 && this.columns != 0 && this.selected / this.columns == 0 && Game.consumeKey(2) && data[pageIndex] != 32) {
            this.needsRefresh = true;
            this.rightCommand = null;
        }

        boolean scrollToSelection = false;
        if (Game.pointerIn(this.originX + this.contentX, this.originY + this.contentY, this.viewWidth, this.viewHeight)) {
            if (data[pageIndex] == 26 && Game.pointerReleased) {
                int slotCount = this.slotPoints.length;

                for (int slot = 0; slot < slotCount; ++slot) {
                    if (Game.pointerIn(this.originX + this.contentX + this.slotPoints[slot][0] - 3, this.originY + this.contentY + this.slotPoints[slot][1] - 3, 23, 23)) {
                        Game.pointerReleased = false;
                        this.selected = slot;
                        if (this.rows != 1) {
                            this.rows = 1;
                            this.columns = 5;
                            InventoryScreen.targetScrollX = 0;
                            InventoryScreen.targetScrollY = 0;
                            InventoryScreen.scrollX = 0;
                            InventoryScreen.scrollY = 0;
                        }
                    }
                }
            }

            if (data[pageIndex] == 32) {
                if (Game.pointerY >= this.originY + this.contentY + this.slotPoints[1][1] && Game.pointerY <= this.slotPoints[1][1] + 65 + this.originY + this.contentY) {
                    if (Game.pointerReleased) {
                        int slotCount = this.slotPoints.length;

                        for (int slot = 0; slot < slotCount; ++slot) {
                            if (Game.pointerIn(this.originX + this.contentX + this.slotPoints[slot][0] - 3, this.originY + this.contentY + this.slotPoints[slot][1] - 3, 23, 23)) {
                                Game.pointerReleased = false;
                                this.selected = slot;
                                if (this.rows != 1) {
                                    this.rows = 1;
                                    this.columns = 5;
                                    InventoryScreen.targetScrollX = 0;
                                    InventoryScreen.targetScrollY = 0;
                                    InventoryScreen.scrollX = 0;
                                    InventoryScreen.scrollY = 0;
                                }

                                this.showItemMenu();
                            }
                        }
                    }
                } else if (Game.pointerIn(this.contentX + this.originX, this.originY + this.contentY + 4 * this.cellHeight - 5, 120, 20)) {
                    Game.pointerReleased = false;
                    this.selected = (Game.pointerY - (this.originY + this.contentY + 4 * this.cellHeight - 5)) / this.cellHeight * 6 + (Game.pointerX - (this.contentX + this.originX + 5)) / 20 + 6;
                    if (this.selected < 6) {
                        this.selected = 6;
                    } else if (this.selected > 11) {
                        this.selected = 11;
                    }

                    if (this.rows != 1) {
                        this.rows = 1;
                        this.columns = 6;
                        InventoryScreen.targetScrollX = 0;
                        InventoryScreen.targetScrollY = 0;
                        InventoryScreen.scrollX = 0;
                        InventoryScreen.scrollY = 0;
                    }

                    this.showItemMenu();
                }
            }

            if (Game.pointerDown && data[pageIndex] != 1 && !this.popupOpen) {
                if (!this.dragActive) {
                    this.dragStartX = InventoryScreen.scrollX;
                    this.dragStartY = InventoryScreen.scrollY;
                    this.dragActive = true;
                    int row = (InventoryScreen.targetScrollX + Game.pointerY - (this.originY + this.contentY)) / this.cellHeight;
                    int column = (InventoryScreen.targetScrollY + Game.pointerX - (this.originX + this.contentX)) / this.cellWidth;
                    if (data[pageIndex] != 3) {
                        if (data[pageIndex] != 32) {
                            scrollToSelection = true;
                        }

                        this.updateActions();
                        if (row == 5 && this.rows != 5 && data[pageIndex] == 26) {
                            this.selected = 3;
                            this.moveCursor(1, false);
                        } else if (row != 4 && (data[pageIndex] == 21 || data[pageIndex] == 25)) {
                            if (column > 0 && column < 5) {
                                this.selected = 1;
                            } else {
                                if (column == 5) {
                                    column = 2;
                                }

                                this.selected = row * this.columns + column;
                            }
                        } else if (row == 5 && this.rows != 5 && data[pageIndex] == 32) {
                            this.selected = 3;
                            this.moveCursor(1, true);
                        } else {
                            if ((data[pageIndex] == 21 || data[pageIndex] == 25) && row == 4 && this.selected / this.columns != 4) {
                                this.selected = 10;
                                this.moveVertical(1);
                            }

                            if (data[pageIndex] != 32) {
                                this.selected = row * this.columns + column;
                            }
                        }
                    }
                }

                this.dragMoved = true;
                this.dragLocked = true;
                InventoryScreen.targetScrollX = this.dragStartX + (Game.pressY - Game.pointerY);
                if (data[pageIndex] != 32 || Game.pointerY >= this.slotPoints[1][1] + 70 + this.originY + this.contentY) {
                    InventoryScreen.targetScrollY = this.dragStartY + (Game.pressX - Game.pointerX);
                }

                if (InventoryScreen.targetScrollX < -10) {
                    InventoryScreen.targetScrollX = -10;
                }

                if (InventoryScreen.targetScrollX > InventoryScreen.maxScrollX + 10) {
                    InventoryScreen.targetScrollX = InventoryScreen.maxScrollX + 10;
                }

                if (InventoryScreen.targetScrollY < -10) {
                    InventoryScreen.targetScrollY = -10;
                }

                if (InventoryScreen.targetScrollY > InventoryScreen.maxScrollY + 10) {
                    InventoryScreen.targetScrollY = InventoryScreen.maxScrollY + 10;
                }
            }

            if (Game.pointerReleased) {
                this.touchOffset = -20;
                this.needsRefresh = false;
                Game.pointerReleased = false;
                this.dragActive = false;
                if (data[pageIndex] == 1) {
                    if (Game.pointerX >= this.originX + 33 && Game.pointerX <= this.originX + 53) {
                        this.selected = 4;
                        if (Math.abs(Game.pressY - Game.pointerY) < 10 && Math.abs(Game.pressX - Game.pointerX) < 10) {
                            this.updateActions();
                            if (this.rightCommand != null) {
                                this.rightCommand.action.execute();
                            }
                        }
                    } else if (Game.pointerX > this.originX + 80 && Game.pointerX <= this.originX + 96) {
                        this.selected = 1;
                        if (Math.abs(Game.pressY - Game.pointerY) < 10 && Math.abs(Game.pressX - Game.pointerX) < 10) {
                            this.updateActions();
                            if (this.rightCommand != null) {
                                this.rightCommand.action.execute();
                            }
                        }
                    } else if (Game.pointerX > this.originX && Game.pointerX <= this.originX + 30) {
                        int row = (Game.pointerY - (this.originY + this.contentY)) / this.cellHeight;
                        int column = (Game.pointerX - (this.originX + this.contentX)) / this.cellWidth;
                        this.selected = row * this.columns + column;
                        if (this.selected > 12) {
                            this.selected = 12;
                        }

                        if (Math.abs(Game.pressY - Game.pointerY) < 10 && Math.abs(Game.pressX - Game.pointerX) < 10) {
                            this.updateActions();
                            if (this.rightCommand != null) {
                                this.rightCommand.action.execute();
                            }
                        }
                    } else if (Game.pointerX > this.originX + 100 && Game.pointerX <= this.originX + 120) {
                        int row = (Game.pointerY - (this.originY + this.contentY)) / this.cellHeight;
                        int column = (Game.pointerX - (this.originX + this.contentX)) / this.cellWidth;
                        this.selected = row * this.columns + column + 1;
                        if (this.selected > 14) {
                            this.selected = 14;
                        }

                        if (Math.abs(Game.pressY - Game.pointerY) < 10 && Math.abs(Game.pressX - Game.pointerX) < 10) {
                            this.updateActions();
                            if (this.rightCommand != null) {
                                this.rightCommand.action.execute();
                            }
                        }
                    }
                } else if (data[pageIndex] != 3) {
                    if (data[pageIndex] != 32) {
                        this.updateActions();
                        if (this.rightCommand != null) {
                            this.rightCommand.action.execute();
                        }
                    } else if (Game.pointerY >= this.slotPoints[1][1] + 90 + this.originY + this.contentY && Math.abs(Game.pressX - Game.pointerX) <= 10) {
                        int row = (InventoryScreen.targetScrollX + Game.pointerY - (this.originY + this.contentY)) / this.cellHeight;
                        int column = (InventoryScreen.targetScrollY + Game.pointerX - (this.originX + this.contentX)) / this.cellWidth;
                        this.columns = this.equipCandidates.size() + this.matchingItems.size();
                        if (this.columns < 6) {
                            this.columns = 6;
                        }

                        this.rows = 5;
                        InventoryScreen.maxScrollY = this.columns * 20 - (this.viewWidth - 8);
                        if (InventoryScreen.maxScrollY < 0) {
                            InventoryScreen.maxScrollY = 0;
                        }

                        this.selected = (row - 1) * this.columns + column;
                        if (this.rightCommand != null) {
                            this.rightCommand.action.execute();
                        }
                    }
                } else {
                    int column = (InventoryScreen.targetScrollY + Game.pointerX - (this.originX + this.contentX)) / this.cellWidth;
                    if (column < 0) {
                        column = 0;
                    } else if (column > SkillData.skillTrees[Game.world.player.classIndex].length - 1) {
                        column = SkillData.skillTrees[Game.world.player.classIndex].length - 1;
                    }

                    if (this.selected != column) {
                        this.selected = column;
                    } else {
                        this.updateActions();
                        if (this.rightCommand != null) {
                            this.rightCommand.action.execute();
                        }
                    }
                }
            }
        } else {
            this.dragActive = false;
            if (data[pageIndex] == 3 && !this.dragLocked && Game.pointerIn(this.originX + this.contentX, this.originY + this.contentY + 30, this.viewWidth, 65)) {
                if (Game.pointerDown) {
                    if (!this.dragMoved) {
                        this.dragStartX = InventoryScreen.scrollX;
                        this.dragMoved = true;
                        this.updateActions();
                    }

                    InventoryScreen.targetScrollX = this.dragStartX + (Game.pressY - Game.pointerY);
                    if (InventoryScreen.targetScrollX < -10) {
                        InventoryScreen.targetScrollX = -10;
                    }

                    if (InventoryScreen.targetScrollX > InventoryScreen.maxScrollX + 10) {
                        InventoryScreen.targetScrollX = InventoryScreen.maxScrollX + 10;
                    }
                }

                if (Game.pointerReleased) {
                    Game.pointerReleased = false;
                    this.dragMoved = false;
                }
            }
        }

        if (!Game.pointerDown) {
            this.dragLocked = false;
        }

        // Up
        if (Game.consumeKey(2)) {
            this.touchOffset = -20;
            if (data[pageIndex] == 32) {
                this.moveCursor(-1, true);
            } else if (data[pageIndex] == 26) {
                this.moveCursor(-1, false);
            } else {
                if (data[pageIndex] == 8) {
                    this.moveHorizontal(-1);
                } else if (data[pageIndex] == 21 || data[pageIndex] == 25) {
                    this.moveVertical(-1);
                }

                if (data[pageIndex] == 1) {
                    byte[] upMap = new byte[] { 0, 4, 2, 0, 12, 2, 3, 2, 5, 6, 6, 8, 9, 9, 11 };
                    this.selected = upMap[this.selected];
                    scrollToSelection = true;
                    this.updateActions();
                } else if (this.selected / this.columns > 0) {
                    scrollToSelection = true;
                    this.selected -= this.columns;
                    this.updateActions();
                }
            }
        }
        // Left
        else if (Game.consumeKey(4)) {
            if (data[pageIndex] == 32) {
                --this.selected;
                scrollToSelection = true;
                if (this.selected < 0) {
                    this.selected = 0;
                }

                if (this.selected == 5) {
                    this.selected = 6;
                }

                if (this.selected > 12 && this.selected < this.selected % this.columns) {
                    this.selected = this.rows * this.columns - 1;
                }
            } else if (data[pageIndex] == 1) {
                byte[] leftMap = new byte[] { 0, 4, 1, 3, 12, 1, 6, 6, 1, 9, 9, 1, 12, 12, 1 };
                scrollToSelection = true;
                this.selected = leftMap[this.selected];
                this.updateActions();
            } else if (this.columns > 1 && this.selected % this.columns > 0) {
                if (data[pageIndex] != 22 && data[pageIndex] != 23 || !this.moveHorizontalPage(-1)) {
                    scrollToSelection = true;
                }

                --this.selected;
                this.updateActions();
            }
        }
        // Right
        else if (Game.consumeKey(6)) {
            if (data[pageIndex] == 32) {
                ++this.selected;
                scrollToSelection = true;
                if (this.selected == 12) {
                    this.selected = 11;
                }

                if (this.selected == 5) {
                    this.selected = 4;
                }

                if (this.selected > 12 && this.selected > this.rows * this.columns - 1) {
                    this.selected = (this.rows - 1) * this.columns;
                }
            } else if (data[pageIndex] == 1) {
                // the numbers of this table are lost: the left key's moves read backwards
                byte[] rightMap = new byte[] {0, 2, 2, 3, 1, 5, 7, 7, 8, 10, 10, 11, 4, 13, 14};
                scrollToSelection = true;
                this.selected = rightMap[this.selected];
                this.updateActions();
            } else if (this.columns > 1 && this.selected < this.rows * this.columns - 1) {
                if (data[pageIndex] != 22 && data[pageIndex] != 23 || !this.moveHorizontalPage(1)) {
                    scrollToSelection = true;
                }

                ++this.selected;
                this.updateActions();
            }
        }
        // Down
        else if (Game.consumeKey(8)) {
            this.touchOffset = -20;
            if (data[pageIndex] == 32) {
                this.moveCursor(1, true);
            } else if (data[pageIndex] == 26) {
                this.moveCursor(1, false);
            } else {
                if (data[pageIndex] == 8) {
                    this.moveHorizontal(1);
                }

                if (data[pageIndex] == 1) {
                    // the numbers of this table are lost: the up key's moves read backwards
                    byte[] downMap = new byte[] {3, 1, 5, 6, 1, 8, 9, 7, 11, 12, 10, 14, 4, 13, 14};
                    this.selected = downMap[this.selected];
                    scrollToSelection = true;
                    this.updateActions();
                } else if (this.selected / this.columns < this.rows - 1) {
                    if (data[pageIndex] == 21 || data[pageIndex] == 25) {
                        this.moveVertical(1);
                    }

                    scrollToSelection = true;
                    this.selected += this.columns;
                    this.updateActions();
                }
            }
        }

        // An empty list scrolls while the up or down key is held
        if (this.items.size() == 0 && data[pageIndex] != 22 && data[pageIndex] != 23) {
            if (Game.keyHeld[2]) {
                scrollToSelection = false;
                InventoryScreen.targetScrollX -= 10;
                if (InventoryScreen.targetScrollX < 0) {
                    InventoryScreen.targetScrollX = 0;
                }
            } else if (Game.keyHeld[8]) {
                scrollToSelection = false;
                InventoryScreen.targetScrollX += 10;
                if (InventoryScreen.targetScrollX > InventoryScreen.maxScrollX) {
                    InventoryScreen.targetScrollX = InventoryScreen.maxScrollX;
                }
            }
        }

        if (scrollToSelection) {
            InventoryScreen.targetScrollX = this.selected / this.columns * this.cellHeight - this.viewHeight / 2;
            if (InventoryScreen.targetScrollX < 0) {
                InventoryScreen.targetScrollX = 0;
            }

            if (InventoryScreen.targetScrollX > InventoryScreen.maxScrollX) {
                InventoryScreen.targetScrollX = InventoryScreen.maxScrollX;
            }

            if (data[pageIndex] == 32) {
                if (this.selected > 4) {
                    InventoryScreen.targetScrollY = this.selected % this.columns * this.cellWidth - this.viewWidth / 2;
                }
            } else {
                InventoryScreen.targetScrollY = this.selected % this.columns * this.cellWidth - this.viewWidth / 2;
            }

            if (InventoryScreen.targetScrollY < 0) {
                InventoryScreen.targetScrollY = 0;
            }

            if (InventoryScreen.targetScrollY > InventoryScreen.maxScrollY) {
                InventoryScreen.targetScrollY = InventoryScreen.maxScrollY;
            }
        }

        super.tick();
    }

    private void filterCraftable() {
        this.equipCandidates = new Vector();
        int count = this.backpackItems.size();

        for (int index = 0; index < count; ++index) {
            ItemInstance item = (ItemInstance) this.backpackItems.elementAt(index);
            ItemType type = Assets.itemType((int) item.itemId);
            if (type.kind == 14 || type.kind == 15 || type.kind == 16 || type.kind == 17 || type.kind == 18) {
                if (item.enhanceLevel == 0) {
                    this.equipCandidates.addElement(item);
                }
            }
        }

    }

    private Vector buildCategoryItems() {
        Vector list = new Vector();
        int position = 0;
        int count = Game.world.primaryCategories.length;

        for (int index = 0; index < count; ++index) {
            int categoryIndex = index;
            if (Game.world.primaryCategories[index].count > 0) {
                list.addElement(new PrimaryCategoryCell(this, "", new PrimaryCategoryAction(), categoryIndex, position));
                ++position;
            }
        }

        count = Game.world.secondaryCategories.length;

        for (int index = 0; index < count; ++index) {
            int categoryIndex = index;
            if (Game.world.secondaryCategories[index].count > 0) {
                list.addElement(new SecondaryCategoryCell(this, "", new SecondaryCategoryAction(), categoryIndex, position));
                ++position;
            }
        }

        return list;
    }

    public static void refreshAll() {
        int count = backpack.equipped.size();

        for (int index = 0; index < count; ++index) {
            int itemId = (int) ((ItemInstance) backpack.equipped.elementAt(index)).itemId;
            Assets.itemType(itemId);
        }

    }

    private Button makeItemButton(Material material, int x, int y) {
        return new Button(stringTable[82], new ItemInfoAction(this, material, x, y));
    }

    private Vector buildAiItemsList() {
        Vector list = new Vector();
        int count = this.catalogItems.size();

        for (int index = 0; index < count; ++index) {
            int catalogIndex = index;
            list.addElement(new CatalogCell(this, "", new CatalogItemAction(this, catalogIndex), catalogIndex));
        }

        return list;
    }

    private void fillMatchingItems(boolean bySlotKind, int kind) {
        this.matchingItems.removeAllElements();
        Vector materials = Player.materials;
        int count = materials.size();

        for (int index = 0; index < count; ++index) {
            Material material = (Material) materials.elementAt(index);
            ItemInfo info = Assets.itemInfo(material.itemId);
            if (!bySlotKind) {
                if (info.category == kind) {
                    this.matchingItems.addElement(material);
                }
            } else if (info.slotKind == kind) {
                this.matchingItems.addElement(material);
            }
        }

        if (this.matchingItems.size() == 0) {
            Game.showConfirm(stringTable[20], new NoMaterialAction(this));
        }

    }

    private void setBackAction() {
        this.leftCommand = new Button(data[pageIndex] == 21 ? stringTable[38] : stringTable[36], new EquipBackAction());
    }

    private boolean isMatchingSlot() {
        byte[][] slotTable = new byte[][] {};
        int count = slotTable[Game.world.player.classIndex].length;

        for (int index = 0; index < count; ++index) {
            if (this.selected == slotTable[Game.world.player.classIndex][index]) {
                return true;
            }
        }

        return false;
    }

    private void updateActions() {
        this.infoLines = null;
        switch (data[pageIndex]) {
        case 1:
            this.rightCommand = (new Button("", new ProfileSelectAction(this)));
            break;
        case 2:
            this.rightCommand = (new Button("", new ListSelectAction(this)));
            break;
        case 3:
            InventoryScreen.maxScrollX = (Game.world.player.skillDetails(this.selected).length + 1) * 12 - 72;
            if (InventoryScreen.maxScrollX < 0) {
                InventoryScreen.maxScrollX = 0;
            }

            this.rightCommand = (new Button("", new SkillSelectAction(this)));
            break;
        case 4:
            int line = 0;
            this.infoLines = new String[17];
            Player player = Game.world.player;
            this.infoLines[line++] = stringTable[67] + player.level;
            this.infoLines[line++] = stringTable[49] + player.hp + "" + player.maxHp();
            this.infoLines[line++] = stringTable[79] + player.mp + "" + player.maxMp;
            this.infoLines[line++] = stringTable[9] + player.exp + "" + player.maxExp;
            this.infoLines[line++] = stringTable[75] + player.strength;
            this.infoLines[line++] = stringTable[30] + player.agility;
            this.infoLines[line++] = stringTable[13] + player.vitality;
            this.infoLines[line++] = stringTable[65] + player.attack;
            this.infoLines[line++] = stringTable[69] + player.defense;
            this.infoLines[line++] = stringTable[27] + (player.critical > 0 ? player.critical / 10 + "" + player.critical % 10 : "") + "";
            this.infoLines[line++] = stringTable[5] + player.speed;
            this.infoLines[line++] = stringTable[31] + player.moveSpeed + stringTable[25];
            this.infoLines[line++] = stringTable[45] + player.hitRate + stringTable[81];
            this.infoLines[line++] = stringTable[10] + player.dodgeRate + stringTable[81];
            this.infoLines[line++] = stringTable[14] + player.blockRate + stringTable[81];
            this.infoLines[line++] = stringTable[77] + player.resistRate + stringTable[81];
            this.infoLines[line++] = player.guildName.equals("") ? stringTable[8] : player.guildName;
            this.rows = this.infoLines.length + 1;
            this.updateLimits();
            break;
        case 5:
            this.rightCommand = (new Button("", new RankingSelectAction(this)));
            break;
        case 6:
            this.rightCommand = (new Button("", new HelpSelectAction()));
            break;
        case 7:
            this.detailLines = new Vector();
            Vector skills = (Vector) Camera.skillTables.elementAt(Game.world.player.classIndex);
            byte state = Backpack.entryStates[((SkillEntry) skills.elementAt(this.selected)).stateIndex];
            this.detailLines.addElement("" + ((SkillEntry) skills.elementAt(this.selected)).name);
            if (state == -1) {
                this.detailLines.addElement(stringTable[60] + ((SkillEntry) skills.elementAt(this.selected)).requiredLevel + stringTable[7]);
            }

            String[] wrapped = Fonts.smallFont.wrap(((SkillEntry) skills.elementAt(this.selected)).description, 130);

            for (int index = 0; index < wrapped.length; ++index) {
                this.detailLines.addElement(wrapped[index]);
            }

            this.setPanelLayout(114, 30, skills.size(), 1, 23, 20);
            InventoryScreen.maxScrollX = this.detailLines.size() * 12 - 72;
            if (InventoryScreen.maxScrollX < 0) {
                InventoryScreen.maxScrollX = 0;
            }

            this.rightCommand = (new Button("", new SkillDetailAction(this, skills)));
            break;
        case 8:
            break;
        case 21:
        case 25:
            this.rightCommand = (new Button("", new EquipPanelAction(this)));
            break;
        case 22:
        case 23:
            this.rightCommand = (new Button("", new TradeSelectAction(this)));
            break;
        case 26:
            break;
        case 27:
            break;
        case 28:
            this.adjustPage();
            break;
        case 29:
            break;
        case 30:
            break;
        case 31:
            this.rightCommand = (new Button("", new AnimationSelectAction(this)));
            break;
        case 32:
            break;
        default:
            int index = this.selected;
            this.rightCommand = null;
            if (!this.needsRefresh && index < this.items.size()) {
                this.rightCommand = (Button) this.items.elementAt(index);
            }
        }

    }

    private void adjustPage() {
        int column = this.selected % this.columns;
        if (this.selected / this.columns == 1) {
            int columnCount = this.slotItems.size() / 2;
            if (columnCount < 6) {
                columnCount = 6;
            }

            this.columns = columnCount;
            if (this.columns < 6) {
                this.columns = 6;
            }

            if (column >= this.columns) {
                column = this.columns - 1;
            }

            this.selected = this.columns + column;
        } else if (this.selected / this.columns == 2) {
            this.columns = this.matchingItems.size();
            if (this.columns < 6) {
                this.columns = 6;
            }

            if (column >= this.columns) {
                column = this.columns - 1;
            }

            this.selected = 2 * this.columns + column;
        }

        this.updateLimits();
        if (InventoryScreen.scrollY > InventoryScreen.maxScrollY) {
            InventoryScreen.targetScrollY = InventoryScreen.scrollY = InventoryScreen.maxScrollY;
        }

    }

    private void moveCursor(int direction, boolean enhancePage) {
        if (direction == -1) {
            if (this.rows != 1) {
                this.rows = 1;
                this.selected = 6;
                this.columns = 5;
                InventoryScreen.targetScrollX = 0;
                InventoryScreen.targetScrollY = 0;
                InventoryScreen.scrollX = 0;
                InventoryScreen.scrollY = 0;
            } else if (this.selected == 2) {
                this.selected = 0;
            } else if (this.selected == 3) {
                this.selected = 2;
            } else if (this.selected == 4) {
                this.selected = 1;
            } else if (this.selected >= 6 && this.selected < 12) {
                this.selected = 4;
            }
        } else if (this.selected == 3 || this.selected == 4) {
            if (!enhancePage) {
                this.columns = this.matchingItems.size();
                if (this.columns < 6) {
                    this.columns = 6;
                }

                this.rows = 5;
                this.selected = (this.rows - 1) * this.columns;
                InventoryScreen.maxScrollY = this.columns * 20 - (this.viewWidth - 8);
                if (InventoryScreen.maxScrollY < 0) {
                    InventoryScreen.maxScrollY = 0;
                }

                InventoryScreen.targetScrollX = 0;
                InventoryScreen.targetScrollY = 0;
                InventoryScreen.scrollX = 0;
                InventoryScreen.scrollY = 0;
            } else {
                this.selected = 6;
                this.columns = 6;
                InventoryScreen.targetScrollX = 0;
                InventoryScreen.targetScrollY = 0;
                InventoryScreen.scrollX = 0;
                InventoryScreen.scrollY = 0;
            }
        } else if (this.selected == 2) {
            this.selected = 3;
        } else if (this.selected == 0) {
            this.selected = 2;
        } else if (this.selected == 1) {
            this.selected = 4;
        } else if (this.selected >= 6 && this.selected < 12) {
            this.resetCursor(-1);
        }

    }

    private boolean moveHorizontalPage(int direction) {
        int previousScroll = InventoryScreen.scrollX;
        int size;
        if (data[pageIndex] == 22) {
            size = Backpack.tradeList.size();
        } else {
            size = this.catalogItems.size();
        }

        if (this.backpackItems.size() + Player.materials.size() < size) {
            this.rows = size / 3 + 1;
        } else {
            this.rows = (this.backpackItems.size() + Player.materials.size()) / 3 + 1;
        }

        if (this.rows < 5) {
            this.rows = 5;
        }

        if (this.selected % this.columns == 2 && direction == 1 || this.selected % this.columns == 3 && direction == -1) {
            if (direction == -1) {
                InventoryScreen.maxScrollX = ((this.backpackItems.size() + Player.materials.size()) / 3 + 1) * this.cellWidth - this.viewHeight;
            } else {
                InventoryScreen.maxScrollX = (size / 3 + 1) * this.cellWidth - this.viewHeight;
            }

            if (InventoryScreen.maxScrollX < 0) {
                InventoryScreen.maxScrollX = 0;
            }

            int rowOffset = this.selected / this.columns - InventoryScreen.scrollX / this.cellWidth;
            InventoryScreen.scrollX = InventoryScreen.targetScrollX = this.savedScrollX;
            this.selected = (InventoryScreen.scrollX / this.cellWidth + rowOffset) * this.columns + this.selected % this.columns;
            this.savedScrollX = previousScroll;
            return true;
        } else {
            InventoryScreen.maxScrollX = this.rows * this.cellWidth - this.viewHeight;
            if (InventoryScreen.maxScrollX < 0) {
                InventoryScreen.maxScrollX = 0;
            }

            return false;
        }
    }

    private void moveHorizontal(int direction) {
        int column = this.selected % this.columns - InventoryScreen.scrollY / 18;
        if (column < 0) {
            column = 0;
        }

        int row = this.selected / this.columns;
        if (this.selected / this.columns + 2 == this.rows && direction == 1) {
            int available = 0;

            for (int index = 0; index < Player.recipes.length; ++index) {
                if (Player.recipes[index].total - Player.recipes[index].used > 0 && Player.recipes[index].enabled) {
                    ++available;
                }
            }

            this.columns = this.backpackItems.size() + available;
            if (this.columns < 6) {
                this.columns = 6;
            }

            InventoryScreen.maxScrollY = this.columns * 18 - this.viewWidth;
        } else {
            this.columns = 6;
            InventoryScreen.maxScrollY = 0;
        }

        if (column >= this.columns) {
            column = this.columns - 1;
        }

        this.selected = row * this.columns + column;
        InventoryScreen.targetScrollX = 0;
        InventoryScreen.targetScrollY = 0;
        InventoryScreen.scrollX = 0;
        InventoryScreen.scrollY = 0;
    }

    private void moveVertical(int direction) {
        int column = this.selected % this.columns - InventoryScreen.scrollY / 20;
        if (column < 0) {
            column = 0;
        }

        int row = this.selected / this.columns;
        if (row + 2 == 5 && direction == 1) {
            this.columns = this.backpackItems.size() + this.matchingItems.size();
            if (this.columns < 6) {
                this.columns = 6;
            }

            InventoryScreen.maxScrollY = this.columns * 20 - this.viewWidth + 6;
            if (InventoryScreen.maxScrollY < 0) {
                InventoryScreen.maxScrollY = 0;
            }
        } else {
            this.columns = 3;
            InventoryScreen.maxScrollY = 0;
        }

        if (column >= this.columns) {
            column = this.columns - 1;
        }

        this.selected = row * this.columns + column;
        InventoryScreen.targetScrollX = 0;
        InventoryScreen.targetScrollY = 0;
        InventoryScreen.scrollX = 0;
        InventoryScreen.scrollY = 0;
    }

    public final void hide() {
        Game.world.update();
        if (InventoryScreen.scrollX != InventoryScreen.targetScrollX) {
            InventoryScreen.scrollAccelX = InventoryScreen.targetScrollX - InventoryScreen.scrollX << 2;
            InventoryScreen.scrollVelX += InventoryScreen.scrollAccelX;
            InventoryScreen.scrollX += InventoryScreen.scrollVelX >> 4;
            InventoryScreen.scrollVelX &= 15;
        }

        if (InventoryScreen.scrollY != InventoryScreen.targetScrollY) {
            InventoryScreen.scrollAccelY = InventoryScreen.targetScrollY - InventoryScreen.scrollY << 2;
            InventoryScreen.scrollVelY += InventoryScreen.scrollAccelY;
            InventoryScreen.scrollY += InventoryScreen.scrollVelY >> 4;
            InventoryScreen.scrollVelY &= 15;
        }

        if (Math.abs(InventoryScreen.targetScrollX - InventoryScreen.scrollX) < 15 && InventoryScreen.scrollX < 0) {
            InventoryScreen.targetScrollX = 0;
        }

        if (Math.abs(InventoryScreen.targetScrollX - InventoryScreen.scrollX) < 10 && InventoryScreen.scrollX > InventoryScreen.maxScrollX) {
            InventoryScreen.targetScrollX = InventoryScreen.maxScrollX;
        }

        if (titleOffset != 0) {
            titleOffset += (0 - titleOffset) / 2;
            if (Util.abs(titleOffset) <= 1) {
                titleOffset = 0;
            }
        }

        if (InventoryScreen.sliderPos != InventoryScreen.sliderTarget) {
            InventoryScreen.sliderAccel = InventoryScreen.sliderTarget - InventoryScreen.sliderPos << 2;
            InventoryScreen.sliderVel += InventoryScreen.sliderAccel;
            InventoryScreen.sliderPos += InventoryScreen.sliderVel >> 4;
            InventoryScreen.sliderVel &= 15;
        }

        if (data[pageIndex] == 31 && backpack != null && backpack.sprite != null && Game.frame % backpack.frameDelay == 0) {
            ++this.frameIndex;
            if (this.frameIndex > this.frames[backpack.state == 3 ? 0 : 1].length - 1) {
                this.frameIndex = 0;
            }
        }

        if (Game.popupMenu.visible) {
            this.closeTooltip();
        }

        if (data[pageIndex] == 0 && this.items != null && this.items.size() > 0) {
            this.initialFacing = Game.world.player.bagPages - 1;
            if (this.initialFacing <= 0) {
                this.initialFacing = 0;
            }

            this.visibleCount = this.items.size() % 42;
            this.visibleTotal = this.items.size();
        }

    }

    public final void paint(Graphics graphics) {
        Game.world.paint(graphics);
        graphics.translate(this.originX, this.originY);
        Assets.drawPanel(graphics, -10, -10);
        if (this.showStats) {
            int statsY = 139;
            if (Game.screenHeight < 196) {
                statsY = 126;
            }

            Fonts.numberFonts[0].drawString(graphics, Game.world.player.gold + "", 122, statsY, 1);
            Fonts.numberFonts[1].drawString(graphics, Game.world.player.gems + "", 5, statsY, 0);
            if (Game.world.player.bonus >= 0) {
                if (Game.screenHeight > 190) {
                    Fonts.numberFonts[1].drawString(graphics, Game.world.player.bonus + stringTable[66], 63, 130, 2);
                } else {
                    Fonts.numberFonts[1].drawString(graphics, Game.world.player.bonus + stringTable[83], 5, 28, 0);
                }
            }
        }

        graphics.drawImage(Assets.arrowImage, 6 - leftArrowOffset, 18, 3);
        graphics.drawRegion(Assets.arrowImage, 0, 0, 11, 7, 2, 122 + rightArrowOffset, 19, 3);
        if (leftArrowOffset > 0) {
            --leftArrowOffset;
        }

        if (rightArrowOffset > 0) {
            --rightArrowOffset;
        }

        graphics.setColor(7961465);
        graphics.fillRect(21, 11, 88, 16);
        graphics.fillRect(20, 12, 90, 14);
        graphics.setColor(this.needsRefresh ? 30611 : 2368548);
        graphics.fillRect(21, 12, 88, 14);
        graphics.setClip(21, 11, 88, 16);
        graphics.translate(-titleOffset, 0);
        int titleWidth = Fonts.fonts[0].stringWidth(this.title);
        if (titleWidth > 88) {
            this.titleScrollPos -= this.titleScrollDir;
            if (Util.abs(this.titleScrollPos) > (titleWidth - 88) / 2 + 5) {
                this.titleScrollDir = -this.titleScrollDir;
            }
        }

        Fonts.fonts[0].drawString(graphics, currentTitle, 66 + this.titleScrollPos, 12, 2);
        if (titleOffset != 0) {
            Fonts.fonts[0].drawString(graphics, this.previousTitle, 66 + 100 * titleScale, 12, 2);
        }

        graphics.translate(titleOffset, 0);
        graphics.translate(this.contentX, this.contentY);
        graphics.setClip(-100, -100, 300, 300);
        graphics.setClip(0, 0, this.columns * this.cellWidth + 1, 5 * this.cellHeight + 1);
        graphics.translate(0, -InventoryScreen.scrollX);
        int row = InventoryScreen.scrollX / this.cellHeight;
        if (row < 0) {
            row = 0;
        }

        int endRow = row + this.viewWidth / this.cellHeight;
        if (data[pageIndex] == 0 && endRow > 42) {
            endRow = 42;
        }

        for (; row < endRow; ++row) {
            for (int column = 0; column < this.columns; ++column) {
                int cellX = column * this.cellWidth;
                int cellY = row * this.cellHeight;
                graphics.setColor(6513507);
                graphics.drawRect(cellX, cellY, this.cellWidth, this.cellHeight);
                graphics.setColor(8684162);
                graphics.drawRect(cellX + 1, cellY + 1, this.cellWidth - 2, this.cellHeight - 2);
            }
        }

        if (!this.needsRefresh) {
            graphics.setColor(10595790);
            graphics.fillRect(this.selected % this.columns * this.cellWidth + 1, this.selected / this.columns * this.cellHeight + 1, this.cellWidth - 2, this.cellHeight - 2);
        }

        this.drawItems(graphics);
        if (this.popupOpen) {
            Game.drawOverlay(graphics);
            this.drawTooltip(graphics);
        }

        super.paint(graphics);
    }

    private int countEmptySlots() {
        int count = -1;

        for (int slot = 0; slot < this.equipSlots.length; ++slot) {
            if (this.equipSlots[slot] == null) {
                ++count;
            }
        }

        return count;
    }

    public final void resetCursor(int direction) {
        this.columns = this.equipCandidates.size() + this.matchingItems.size();
        if (this.columns < 6) {
            this.columns = 6;
        }

        this.rows = 5;
        if (direction == -1) {
            this.selected = (this.rows - 1) * this.columns;
        } else {
            this.selected -= this.rows;
            if (this.selected > this.rows * this.columns - 1) {
                this.selected = this.rows * this.columns - 1;
            }

            if (this.selected < (this.rows - 1) * this.columns) {
                this.selected = (this.rows - 1) * this.columns;
            }

            InventoryScreen.targetScrollY = this.selected % this.columns * this.cellWidth - this.viewWidth / 2;
            if (InventoryScreen.targetScrollY < 0) {
                InventoryScreen.targetScrollY = 0;
            }

            if (InventoryScreen.targetScrollY > InventoryScreen.maxScrollY) {
                InventoryScreen.targetScrollY = InventoryScreen.maxScrollY;
            }

            InventoryScreen.scrollY = InventoryScreen.targetScrollY;
        }

        InventoryScreen.maxScrollY = this.columns * 20 - (this.viewWidth - 8);
        if (InventoryScreen.maxScrollY < 0) {
            InventoryScreen.maxScrollY = 0;
        }

        if (direction == -1) {
            InventoryScreen.targetScrollX = 0;
            InventoryScreen.targetScrollY = 0;
            InventoryScreen.scrollX = 0;
            InventoryScreen.scrollY = 0;
        }

    }

    private void showItemMenu() {
        if (!this.popupOpen) {
            Vector options = new Vector();
            if (this.rows != 1) {
                if (this.selected % this.columns >= 0 && this.selected % this.columns < this.equipCandidates.size()) {
                    ItemInstance item = (ItemInstance) this.equipCandidates.elementAt(this.selected % this.columns);
                    if (this.countEmptySlots() >= 0) {
                        options.addElement(new Button(stringTable[1], new PutInSlotAction(this, item)));
                    }

                    options.addElement(new Button(stringTable[11], new CancelAction(this)));
                } else if ((this.selected - this.equipCandidates.size()) % this.columns >= 0 && (this.selected - this.equipCandidates.size()) % this.columns < this.matchingItems.size()) {
                    Material material = (Material) this.matchingItems.elementAt((this.selected - this.equipCandidates.size()) % this.columns);
                    options.addElement(new Button(stringTable[1], new PutMaterialAction(this, material)));
                    options.addElement(this.makeItemButton(material, this.selected % this.columns * 20 + 4, 86));
                }
            } else if (this.selected > 5) {
                Material material;
                if (this.selected % 6 >= 0 && this.selected % 6 < this.slotItems.size() && (material = (Material) this.slotItems.elementAt(this.selected % 6)) != null) {
                    options.addElement(new Button(stringTable[19], new TakeMaterialAction(this, material)));
                }
            } else {
                ItemInstance item;
                if (this.selected >= 0 && this.selected < this.equipSlots.length && (item = this.equipSlots[this.selected]) != null) {
                    options.addElement(new Button(stringTable[19], new TakeFromSlotAction(this, item)));
                }
            }

            Game.popupMenu.open(options, 2);
        }
    }

    final int countItems(boolean inSlots) {
        int total = 0;
        if (inSlots) {
            for (int slot = 0; slot < this.equipSlots.length; ++slot) {
                if (this.equipSlots[slot] != null) {
                    ++total;
                }
            }

            return total;
        } else {
            int count = this.slotItems.size();

            for (int index = 0; index < count; ++index) {
                total += ((Material) this.slotItems.elementAt(index)).count;
            }

            return total;
        }
    }

    private static String loadText(int which) {
        String text = "";
        if (which == 0 && Camera.notice != null) {
            text = Camera.notice.getText().replace('\u00c2', '\u00e2').replace('\u00d4', '\u00f4');
        } else if (Camera.eventNotice != null && which == 1) {
            try {
                text = Camera.eventNotice.getText();
                text = text.replace('\u00c2', '\u00e2');
                text = text.replace('\u00d4', '\u00f4');
            } catch (Exception e) {
            }
        } else if (Camera.updateNotice != null && which == 2) {
            try {
                text = Camera.updateNotice.getText();
                text = text.replace('\u00c2', '\u00e2');
                text = text.replace('\u00d4', '\u00f4');
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return text;
    }

    private void drawTooltip(Graphics graphics) {
        graphics.setColor(25695);
        graphics.fillRect(this.popupX, this.popupY, this.popupWidth, this.popupHeight + this.popupGrow * 15);
        graphics.setColor(16774720);
        graphics.drawRect(this.popupX, this.popupY, this.popupWidth - 1, this.popupHeight - 1 + this.popupGrow * 15);
        int offset = 0;
        graphics.setClip(this.popupX, this.popupY, this.popupWidth, this.popupHeight + this.popupGrow * 15 - 2);
        graphics.translate(0, -InventoryScreen.sliderPos);

        for (int line = 0; line < this.tooltipLines.length + this.popupGrow; ++line) {
            if (line == 1 && this.slotIcons != null && this.slotIcons.length > 0) {
                for (int icon = 0; icon < this.slotIcons.length; ++icon) {
                    graphics.drawImage(Assets.slotImage, this.popupX + 12 + icon * 20, this.popupY + 12 + offset, 3);
                    if (this.slotIcons[icon] != -1) {
                        Assets.drawIcon(graphics, this.slotIcons[icon], this.popupX + 12 + icon * 20, this.popupY + 12 + offset);
                    }
                }

                offset += 18;
            }

            if (!this.tooltipLines[line].equals("")) {
                // A leading digit selects the font for the line
                byte font = (byte) (this.tooltipLines[line].charAt(0) - 48);
                int start = 1;
                char first = this.tooltipLines[line].charAt(0);
                if (!(first >= '0' && first <= '9')) {
                    font = 0;
                    start = 0;
                }

                Fonts.fonts[font >= 6 ? (byte) 0 : font].drawString(graphics, this.tooltipLines[line].substring(start), this.popupX + 4, this.popupY + 4 + offset, 0);
                offset += 15;
            }
        }

        if (this.popupGrow < 0) {
            this.popupGrow += 1;
        }

    }

    private void drawItems(Graphics graphics) {
        try {
            int index = InventoryScreen.scrollX / this.cellHeight * this.columns;
            if (index < 0) {
                index = 0;
            }

            int end = index + this.columns * this.rows;
            if (end > 42) {
                end = 42;
            }

            if (42 > this.visibleTotal) {
                end = this.visibleCount;
            }

            for (; index < end; ++index) {
                if (index < this.items.size()) {
                    Button button = (Button) this.items.elementAt(index);
                    if (button != null) {
                        button.draw(graphics, index % this.columns * this.cellWidth + this.cellWidth / 2, index / this.columns * this.cellHeight + this.cellHeight / 2);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public final void closeTooltip() {
        this.popupOpen = false;
        this.slotIcons = null;
    }

    final void showTooltip(String text, int x, int y) {
        if (!this.popupOpen) {
            this.popupOpen = true;
            text = text.replace('\u00c2', '\u00e2');
            this.popupWidth = 125;
            this.popupX = x + this.originX + this.contentX - this.popupWidth / 2 + 9;
            this.popupY = y + this.originY + this.contentY + 18;
            this.tooltipLines = Fonts.textFont.wrap(text, this.popupWidth - 10);
            this.popupHeight = this.tooltipLines.length * 15 + 8 + (this.slotIcons != null ? 16 : 0);
            this.popupX -= InventoryScreen.scrollY;
            if (1 + this.popupX + this.popupWidth > Game.screenWidth) {
                this.popupX = Game.screenWidth - this.popupWidth - 1;
            } else if (1 + this.popupX < 0) {
                this.popupX = -1;
            }

            this.popupY -= InventoryScreen.scrollX;
            if (this.popupGrow == 0) {
                this.popupGrow = -(this.tooltipLines.length - 1);
            }

            InventoryScreen.sliderTarget = 0;
            InventoryScreen.sliderPos = 0;
            InventoryScreen.sliderMax = 0;
            if (this.popupHeight > 100) {
                InventoryScreen.sliderMax = this.popupHeight - 100;
                if (InventoryScreen.sliderMax < 0) {
                    InventoryScreen.sliderMax = 0;
                }

                this.popupHeight = 100;
            }

            if (this.popupY + this.popupHeight > Game.screenHeight - 20) {
                this.popupY = Game.screenHeight - 20 - this.popupHeight;
            }
        } else {
            this.popupGrow = 0;
            this.closeTooltip();
        }

    }

    private Vector backpackItemsList() {
        Vector list = new Vector();
        int position = 0;
        int count = this.backpackItems.size();

        for (int index = 0; index < count; ++index) {
            int itemPosition = position;
            ItemInstance item = (ItemInstance) this.backpackItems.elementAt(index);
            list.addElement(new BagCell("", new BagItemAction(this, item, itemPosition), item));
            ++position;
        }

        return list;
    }

    protected final void showItemTooltip(short itemId, int x, int y) {
        ItemInfo info = Assets.itemInfo(itemId);
        String text = ItemInstance.formatLine(info.name, "");
        text += ItemInstance.formatLine(info.description, "");
        if (this.detailMode) {
            text += ItemInstance.formatLine(stringTable[88] + info.price / 5, "");
        }

        this.showTooltip(text, x, y);
    }

    protected final void showTooltipFor(PlacedItem placed, int x, int y) {
        ItemInfo info = Assets.itemInfo(placed.itemId);
        String text = ItemInstance.formatLine(info.name, "");
        text += ItemInstance.formatLine(info.description, "");
        if (this.detailMode) {
            text += ItemInstance.formatLine(stringTable[42] + placed.amount, "");
        }

        this.showTooltip(text, x, y);
    }

    final void showSlotInfo(ItemInstance item, boolean detailed, int x, int y) {
        this.slotIcons = null;
        if (item.socketCount > 0) {
            this.slotIcons = new byte[item.socketCount];

            for (int socket = 0; socket < item.socketCount; ++socket) {
                this.slotIcons[socket] = -1;
            }

            byte iconIndex = 0;

            for (int index = 0; index < item.effects.size(); ++index) {
                Effect effect = (Effect) item.effects.elementAt(index);
                if (effect.getType(false) == 3) {
                    for (int gem = 0; gem < item.gemCount; ++gem) {
                        this.slotIcons[iconIndex++] = Assets.effectIcons[effect.id - 10];
                    }
                    break;
                }
            }
        }

        this.showTooltip(item.describe(detailed), x, y);
        if (!item.seen) {
            item.seen = true;
            Connection.getInstance().markSeen(item.serverId, backpack == null ? Game.world.player.characterId : backpack.characterId);
        }

    }

    private void fillList(Vector source, int kind) {
        this.items.removeAllElements();
        int position = 0;
        int count = source.size();

        for (int index = 0; index < count; ++index) {
            ItemInstance item = (ItemInstance) Game.world.items.elementAt(index);
            ItemType type = Assets.itemType((int) item.itemId);
            if (type.kind == kind || kind == -1) {
                int itemPosition = position++;
                this.items.addElement(new ListItemCell("", new ListItemAction(this, item, itemPosition), item));
            }
        }

    }

    private void setHeaderAction(int kind) {
        this.leftCommand = new Button(stringTable[2], new FilterAction(this, kind));
    }

    private void fillEntries(Vector source) {
        this.items.removeAllElements();
        int count = source.size();

        for (int index = 0; index < count; ++index) {
            ItemInfo entry = (ItemInfo) source.elementAt(index);
            int entryIndex = index;
            if (entry.visible) {
                this.items.addElement(new EntryCell("", new EntryItemAction(this, entry, entryIndex), entry));
            }
        }

    }

    private void fillAllItems() {
        this.items.removeAllElements();
        int count = Game.world.items.size();

        for (int index = 0; index < count; ++index) {
            ItemInstance item = (ItemInstance) Game.world.items.elementAt(index);
            this.items.addElement(new AllItemCell("", new AllItemAction(this, item), item));
        }

    }

    private void buildTextLines() {
        this.helpLines = new Vector();
        String notice = loadText(0);
        String eventNotice = loadText(1);
        String updateNotice = loadText(2);
        String[] parts;
        if (!notice.equals("")) {
            parts = Util.split(notice, "");
            this.helpLines.addElement(Camera.notice.title);

            for (int index = 0; index < parts.length; ++index) {
                this.helpLines.addElement(parts[index]);
            }
        }

        if (!eventNotice.equals("")) {
            parts = Util.split(eventNotice, "");
            this.helpLines.addElement(Camera.eventNotice.title);

            for (int index = 0; index < parts.length; ++index) {
                this.helpLines.addElement(parts[index]);
            }
        }

        if (!updateNotice.equals("")) {
            parts = Util.split(updateNotice, "");
            this.helpLines.addElement(Camera.updateNotice.title);

            for (int index = 0; index < parts.length; ++index) {
                this.helpLines.addElement(parts[index]);
            }
        }

    }

    public static InventoryScreen getInstance() {
        if (instance == null) {
            instance = new InventoryScreen();
        }

        return instance;
    }

    public final void show() {
        super.show();
        this.update();
        this.needsRefresh = true;
    }

    public final void update() {
        this.originX = Game.screenCenterX - 64;
        this.originY = Game.screenCenterY - 77;
        this.updateLimits();
    }

    static void clearInfoLines(InventoryScreen screen) {
        screen.infoLines = null;
    }

    static void clearHelpLines(InventoryScreen screen) {
        screen.helpLines = null;
    }

    static void showSlotMenu(InventoryScreen screen) {
        Vector options = new Vector();
        int row = screen.selected / screen.columns;
        int column = screen.selected % screen.columns;
        int entryIndex = (row << 1) + column / 2;
        if (row == 4 && (screen.pendingSlot == -1 || column >= screen.backpackItems.size())
                || row != 4 && (column == 1 && screen.pendingSlot != -1 || column != 1 && entryIndex < Player.slotEntries.size())) {
            options.addElement(new Button(row != 4 ? stringTable[19] : stringTable[1], new SlotAction(screen, row, column)));
        }

        if (row == 4 || column != 1 && entryIndex < Player.slotEntries.size() || screen.pendingSlot != -1 && column == 1) {
            options.addElement(new Button(stringTable[82], new SlotInfoAction(screen)));
        }

        Game.popupMenu.open(options, 3);
    }

    static void showMaterialMenu(InventoryScreen screen) {
        Vector options = new Vector();
        if (screen.rows != 1) {
            if (screen.selected % screen.columns < screen.matchingItems.size()) {
                Material material = (Material) screen.matchingItems.elementAt(screen.selected % screen.columns);
                options.addElement(new Button(stringTable[84], new AddMaterialAction(screen, material)));
                options.addElement(screen.makeItemButton(material, screen.selected % screen.columns * 20 + 4, 86));
            }
        } else if (screen.selected < screen.slotItems.size()) {
            PlacedItem placed = (PlacedItem) screen.slotItems.elementAt(screen.selected);
            options.addElement(new Button(stringTable[54], new RemoveMaterialAction(screen, placed)));
            Material material = new Material();
            material.itemId = placed.itemId;
            options.addElement(screen.makeItemButton(material, screen.slotPoints[screen.selected][0], screen.slotPoints[screen.selected][1]));
        }

        Game.popupMenu.open(options, 2);
    }

    static void openItemMenu(InventoryScreen screen) {
        screen.showItemMenu();
    }

    static void returnMaterial(InventoryScreen screen, Material material) {
        material.count--;
        if (material.count <= 0) {
            screen.slotItems.removeElement(material);
        }

        boolean found = false;
        int count = screen.matchingItems.size();
        for (int index = 0; index < count; ++index) {
            Material other = (Material) screen.matchingItems.elementAt(index);
            if (other.itemId == material.itemId) {
                other.count++;
                found = true;
                break;
            }
        }

        if (!found) {
            Material copy = new Material(material.itemId);
            Material.copy(material, copy);
            copy.count = 1;
            screen.matchingItems.addElement(copy);
        }
    }

    static void adjustPageOf(InventoryScreen screen) {
        screen.adjustPage();
    }

    static void showTooltipOf(InventoryScreen screen, String text, int x, int y) {
        screen.showTooltip(text, x, y);
    }

    static void showSlotInfoOf(InventoryScreen screen, ItemInstance item, boolean detailed, int x, int y) {
        screen.showSlotInfo(item, detailed, x, y);
    }

    static void setPendingSlot(InventoryScreen screen, int slot) {
        screen.pendingSlot = slot;
    }

    static int getPendingSlot(InventoryScreen screen) {
        return screen.pendingSlot;
    }

    static void showEquipmentInfo(InventoryScreen screen) {
        int matches = 0;
        if (screen.selected % 3 == 1) {
            if (backpack.hasPet && screen.selected != 4) {
                int slot = (screen.selected / 3 << 1) + (screen.selected % 3 - (screen.selected % 3 > 0 ? 1 : 0));
                int count = backpack.equipped.size();
                for (int index = 0; index < count; ++index) {
                    ItemInstance item = (ItemInstance) backpack.equipped.elementAt(index);
                    if (Assets.itemType((int) item.itemId).kind == 13) {
                        screen.showSlotInfo(item, false, slotPositions[slot][0] + 5, slotPositions[slot][1] - 2);
                    }
                }
                return;
            }

            if (data.length == 1) {
                if (screen.selected != 4) {
                    Vector options = new Vector();
                    options.addElement(new Button(stringTable[18], new SelfEquipAction(screen)));
                    options.addElement(new Button(stringTable[24], new SelfUnequipAction(screen)));
                    Game.popupMenu.open(options, 3);
                    return;
                }

                int count = backpack.equipped.size();
                for (int index = 0; index < count; ++index) {
                    ItemInstance item = (ItemInstance) backpack.equipped.elementAt(index);
                    if (Assets.itemType((int) item.itemId).kind == 19) {
                        screen.showSlotInfo(item, false, slotPositions[9][0] + 5, slotPositions[9][1] - 2);
                        return;
                    }
                }
                return;
            }

            if (screen.selected != 4) {
                Vector options = new Vector();
                options.addElement(new Button(stringTable[74], new OtherEquipAction(screen)));
                options.addElement(new Button(stringTable[52], new OtherUnequipAction(screen)));
                Game.popupMenu.open(options, 3);
                return;
            }

            int count = backpack.equipped.size();
            for (int index = 0; index < count; ++index) {
                ItemInstance item = (ItemInstance) backpack.equipped.elementAt(index);
                if (Assets.itemType((int) item.itemId).kind == 19) {
                    screen.showSlotInfo(item, false, slotPositions[9][0] + 5, slotPositions[9][1] - 2);
                    return;
                }
            }
            return;
        }

        int slot = (screen.selected / 3 << 1) + (screen.selected % 3 - (screen.selected % 3 > 0 ? 1 : 0));
        int count = backpack.equipped.size();
        for (int index = 0; index < count; ++index) {
            ItemInstance item = (ItemInstance) backpack.equipped.elementAt(index);
            ItemType type = Assets.itemType((int) item.itemId);
            if (type.kind == cmdCodes[slot] || cmdCodes[slot] == -1 && type.kind > 2 && type.kind < 8) {
                matches++;
                if (slot != 7 || matches != 1) {
                    screen.showSlotInfo(item, false, slotPositions[slot][0] + 5, slotPositions[slot][1] - 2);
                    return;
                }
            }
        }
    }

    static void openRenameInput(InventoryScreen screen) {
        if (Game.world.player.renameCount == 0) {
            Game.showMessage(stringTable[37]);
            return;
        }

        Game.inputScreen.open(stringTable[53], new RenameInputAction(screen), 1, 10, true);
        Game.currentScreen = Game.inputScreen;
    }

    static void showSkillMenu(InventoryScreen screen) {
        if (Backpack.entryStates[screen.selected] == -1) {
            Game.showMessage(stringTable[68]);
            return;
        }

        Vector options = new Vector();
        boolean locked = false;
        boolean matching = screen.isMatchingSlot();
        if (matching) {
            locked = SkillData.skillLocks[Game.world.player.classIndex][screen.selected - 4] == -1;
        }

        if (matching && !locked) {
            options.addElement(new Button(stringTable[35], new SkillLearnAction(screen, matching)));
        }

        if (!locked) {
            options.addElement(new Button(stringTable[56], new SkillUpgradeAction(screen, matching)));
        }

        options.addElement(new Button(stringTable[50], new SkillCancelAction(screen)));
        Game.popupMenu.open(options, 2);
    }

    static void showBagItemInfo(InventoryScreen screen) {
        if (backpack.bagItems != null && backpack.bagItems.size() > 0) {
            int count = backpack.bagItems.size();
            for (int index = 0; index < count; ++index) {
                ItemInstance item = (ItemInstance) backpack.bagItems.elementAt(index);
                if (Assets.itemType((int) item.itemId).kind == itemCodes[screen.selected]) {
                    screen.showSlotInfo(item, false, slotPositions[0][0] + 5, slotPositions[0][1] - 2);
                    return;
                }
            }
        }
    }

    static String emptyText() {
        return "";
    }

    static ItemInstance[] getEquipSlots(InventoryScreen screen) {
        return screen.equipSlots;
    }

    static boolean isQueueFull(InventoryScreen screen) {
        if (screen.queue.size() >= 100) {
            Game.showMessage(stringTable[16]);
            return true;
        }

        return false;
    }

    // String table decoding

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x53;
        return chars;
    }

    private static String xorDecode(char[] cs) {
        int length = cs.length;

        for (int index = 0; length > index; ++index) {
            char current = cs[index];
            int key;
            switch (index % 7) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 115;
                break;
            case 2:
                key = 115;
                break;
            case 3:
                key = 113;
                break;
            case 4:
                key = 83;
                break;
            case 5:
                key = 98;
                break;
            default:
                key = 83;
            }

            cs[index] = (char) (current ^ key);
        }

        return (new String(cs)).intern();
    }

    public static void clears() {
        instance = null;
        targetScrollX = 0;
        scrollX = 0;
        scrollVelX = 0;
        scrollAccelX = 0;
        maxScrollX = 0;
        sliderTarget = 0;
        sliderPos = 0;
        sliderVel = 0;
        sliderAccel = 0;
        sliderMax = 0;
        targetScrollY = 0;
        scrollY = 0;
        scrollVelY = 0;
        scrollAccelY = 0;
        maxScrollY = 0;
        pageIndex = 0;
        titleOffset = 0;
        titleScale = 0;
        data = null;
        rightArrowOffset = 0;
        leftArrowOffset = 0;
        backpack = null;
        currentTitle = null;
        defaultLabel = null;
        cmdCodes = null;
        itemCodes = null;
        slotPositions = null;
        stringTable = null;
    }

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static void cinitclone() {
        String[] table = new String[91];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        for (int i = 0; i < table.length; i++) table[i] = "";
        outer: while (length > 0) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = xorDecode(toXorChars(chunk));
                switch (stage) {
                case 0: {
                    table[count++] = decoded;
                    if ((position += chunkLength) < length) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    break outer;
                }
                default:
                    table[count++] = decoded;
                    if ((position += chunkLength) < length) {
                        chunkLength = encoded.charAt(position);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    chunkLength = '\b';
                    position = -1;
                    break;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        stringTable = table;
        titleScale = 1;
        defaultLabel = "";
        currentTitle = "";
        int[] emptyOffsets = {};
        int[] emptyIndices = {};
        byte[] slotKinds = new byte[10];
        slotKinds[0] = 12;
        slotKinds[1] = -1;
        slotKinds[3] = 9;
        slotKinds[4] = 2;
        slotKinds[5] = 8;
        slotKinds[6] = 1;
        slotKinds[7] = 8;
        slotKinds[8] = 10;
        slotKinds[9] = 11;
        cmdCodes = slotKinds;
        itemCodes = new byte[] {};
        slotPositions = new byte[][] {};
    }
}
