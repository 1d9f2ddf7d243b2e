package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridMenuScreen extends BaseScreen2 {
	private static GridMenuScreen instance;

	private int panelX;
	private int panelY;
	public int viewWidth;
	public int viewHeight;
	public int cursor;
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
	private int[][] gridSlots;
	private int frameIndex;
	private String[] labels2;
	private String[] tipLines;
	private String title;
	private String subtitle;
	public Vector items;
	private Vector lines;
	public Vector queue;
	public boolean tipVisible;
	public boolean readOnly;
	public boolean dirty;
	private boolean showHeader;
	private boolean dragging;
	private int dragStartScrollX;
	private int dragStartScrollY;
	private static int pixelScrollX;
	public static int pixelScrollY;
	private static int scrollVelX;
	private static int scrollDeltaX;
	private static int maxScrollY;
	private static int pixelTipScroll;
	private static int tipScrollPos;
	private static int tipScrollVel;
	private static int tipScrollDelta;
	private static int maxTipScroll;
	public static int scrollTargetX;
	public static int scrollTargetY;
	private static int scrollVelY;
	private static int scrollDeltaY;
	public static int maxScrollX;
	public static int selectedSlot;
	private static int flashOffset;
	private static int labelScale;
	public static byte[] script;
	private Vector actionLabels;
	private int tipScrollRows;
	public Vector pendingSlots;
	public Vector selectedItems;
	public Vector stockItems;
	public Vector filteredSlots;
	private Unit[] slotCells;
	private short[][] slotPositions;
	private static byte shakeX;
	private static byte shakeY;
	public static Enemy player;
	private byte[] tipIcons;
	private int visibleFrom;
	private int visibleCount;
	private int visibleTotal;
	public Vector carriedItems;
	public byte[] savedData;
	int savedSlot;
	public static String emptyLabel;
	int dragOffset;
	int selectedKind;
	// the icon of the own item picked to be used, shown blinking while it stays picked (SlotClickAction2)
	Image animImage;
	boolean hasSelection;
	private String[] detailLines;
	private boolean dragEnded;
	private boolean dragStarted;
	private int historyIndex;
	int titleScroll;
	int titleScrollDir;
	public static String titleText;
	public short titleSpeed;
	private static byte[] slotKinds;   // item kind per equipment slot; -1 accepts kinds 3 to 7
	private static byte[] filterKinds; // item kind per cursor position
	private static byte[][] slotBounds;
	private static String[] labelTable;

	static {
		Static.regClass(9);
		cinitclone();
	}

	// Decodes the label table and sets up the static tables.
	public static void cinitclone() {
		String[] decoded = new String[91];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunk = '\u0003';
		int pos = -1;
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = "";
		}
		outer: while (sourceLength > 0) {
			pos++;
			String piece = source.substring(pos, pos + chunk);
			int mode = -1;
			while (true) {
				String text = decodeString(decodeChars(piece));
				switch (mode) {
					case 0: {
						decoded[count++] = text;
						if ((pos += chunk) < sourceLength) {
							chunk = source.charAt(pos);
							break;
						}
						break outer;
					}
					default:
						decoded[count++] = text;
						if ((pos += chunk) < sourceLength) {
							chunk = source.charAt(pos);
							continue outer;
						}
						source = "";
						sourceLength = "".length();
						chunk = '\b';
						pos = -1;
						break;
				}
				pos++;
				piece = source.substring(pos, pos + chunk);
				mode = 0;
			}
		}
		labelTable = decoded;
		labelScale = 1;
		emptyLabel = "";
		titleText = "";
		int[] ints = {
			};
		int[] ints2 = {
			};
		slotKinds = new byte[] {
			12, -1, 0, 9, 2, 8, 1, 8, 10, 11
		};
		filterKinds = new byte[] {
			};
		slotBounds = new byte[][] {
			};
	}

	public static GridMenuScreen getInstance() {
		if (instance == null) {
			instance = new GridMenuScreen();
		}
		return instance;
	}

	public final void show() {
		super.show();
		update();
		dirty = true;
	}

	public final void update() {
		panelX = (GameCanvas.centerX - 64);
		panelY = (GameCanvas.centerY - 77);
		updateBounds();
	}

	public GridMenuScreen() {
		int[][] grid = new int[2][];
		int[] row0 = new int[3];
		row0[1] = 1;
		row0[2] = 2;
		grid[0] = row0;
		int[] row1 = new int[2];
		row1[1] = 1;
		grid[1] = row1;
		gridSlots = grid;
		String[] labels = new String[33];
		String[] _tab = labelTable;
		labels[0] = _tab[46];
		labels[1] = _tab[89];
		labels[2] = _tab[63];
		labels[3] = _tab[15];
		labels[4] = _tab[82];
		labels[5] = _tab[3];
		labels[6] = _tab[70];
		labels[7] = _tab[47];
		labels[8] = _tab[80];
		labels[9] = _tab[40];
		labels[10] = _tab[23];
		labels[11] = _tab[73];
		labels[12] = _tab[72];
		labels[13] = _tab[43];
		labels[14] = _tab[39];
		labels[15] = _tab[64];
		labels[16] = _tab[44];
		labels[17] = _tab[90];
		labels[18] = _tab[33];
		labels[19] = _tab[23];
		labels[20] = _tab[23];
		labels[21] = _tab[29];
		labels[22] = _tab[85];
		labels[23] = _tab[23];
		labels[24] = _tab[23];
		labels[25] = _tab[22];
		labels[26] = _tab[61];
		labels[27] = _tab[55];
		labels[28] = _tab[87];
		labels[29] = _tab[6];
		labels[30] = _tab[58];
		labels[31] = _tab[17];
		labels[32] = _tab[21];
		labels2 = labels;
		title = "";
		subtitle = "";
		items = new Vector();
		queue = new Vector();
		tipVisible = false;
		readOnly = false;
		dirty = false;
		showHeader = false;
		pendingSlots = new Vector();
		selectedItems = new Vector();
		filteredSlots = new Vector();
		slotCells = new Unit[5];
		carriedItems = new Vector();
		dragOffset = -20;
		selectedKind = -1;
		hasSelection = false;
		historyIndex = 0;
		titleScrollDir = 1;
		String[] hints = {
				_tab[26], _tab[59], _tab[41], _tab[4]
		};
		new Vector();
		update();
		centerItem = new MenuItem(_tab[28], new GridCloseAction(this));
		cursor = 0;
		selectedSlot = 0;
		titleScroll = 0;
		titleScrollDir = 1;
	}

	private void setItems(Vector newItems) {
		items = newItems;
		columns = 7;
		rows = newItems.size() / columns;
		if (newItems.size() % columns != 0) {
			rows++;
		}
		if (rows < 5) {
			rows = 5;
		}
		if (script[selectedSlot] == 0 && rows > 6) {
			rows = 6;
		}
		updateBounds();
		dirty = true;
		refreshSelection();
	}

	private void updateBounds() {
		maxScrollX = columns * cellWidth - viewWidth;
		maxScrollY = rows * cellHeight - viewHeight;
		if (maxScrollX < 0) {
			maxScrollX = 0;
		}
		if (maxScrollY < 0) {
			maxScrollY = 0;
		}
	}

	public final void loadData(boolean readOnly, byte[] data) {
		this.readOnly = readOnly;
		if (readOnly) {
			savedData = data;
		}
		script = data;
		selectedSlot = 0;
		cursor = 0;
		refreshSelection();
		flashOffset = 0;
		leftItem = null;
		showHeader = false;
		lines = null;
		slotPositions = null;
		items.removeAllElements();
		offsetX = 1;
		offsetY = 35;
		if (script.length > 1) {
			subtitle = title;
			title = labels2[script[selectedSlot]];
		}
		if (script[selectedSlot] != 0) {
			savedSlot = selectedSlot;
		}
		new StringBuffer(labelTable[12]).append(script[selectedSlot]);
		switch (script[selectedSlot]) {
		case 0:
			showHeader = true;
			setItems(collectSlots());
			setLayout(126, 90, 7, rows, 18, 18);
			leftItem = new MenuItem(emptyLabel, new ServerConnectAction(this));
			break;
		case 1: {
			offsetX += 5;
			offsetY -= 2;
			setLayout(117, 104, 3, 5, 97, 21);
			Vector options = new Vector();
			if (GameCanvas.world.player.event != null) {
				options.addElement(new MenuItem(labelTable[32], new PetInfoAction()));
			}
			if (GameCanvas.world.player.mounted) {
				options.addElement(new MenuItem(labelTable[34], new MountInfoAction()));
			}
			if (options.size() == 1) {
				leftItem = (MenuItem) options.elementAt(0);
			} else if (options.size() == 2) {
				leftItem = new MenuItem(labelTable[51], new ChoiceAction(options));
			}
			break;
		}
		case 2:
			offsetY += 13;
			setLayout(124, 94, 1, 5, 125, 19);
			break;
		case 3:
			leftItem = null;
			offsetX += 5;
			offsetY += 7;
			cursor = 0;
			setLayout(114, 30, GameCanvas.world.player.skillCount(), 1, 23, 20);
			break;
		case 4:
			rightItem = null;
			showHeader = true;
			offsetX -= 4;
			offsetY -= 2;
			setLayout(134, 95, 1, 10, 50, 12);
			break;
		case 5:
			showHeader = true;
			offsetX -= 4;
			offsetY -= 2;
			setLayout(134, 95, 1, Enemy.pending.size(), 130, 32);
			break;
		case 6:
			showHeader = true;
			offsetX -= 4;
			offsetY -= 2;
			showCursorMenuFor();
			setLayout(134, 95, 1, actionLabels.size(), 130, 15);
			actionLabels.removeAllElements();
			break;
		case 7:
			offsetX += 5;
			offsetY += 7;
			leftItem = null;
			refreshSelection();
			break;
		case 8: {
			offsetX += 9;
			offsetY -= 5;
			String[] _tab = labelTable;
			title = _tab[57];
			rightItem = new MenuItem(_tab[48], new GridStorageAction(this));
			leftItem = new MenuItem(_tab[78], new GridStorageConfirmAction(this));
			break;
		}
		case 9:
			showHeader = true;
			setLayout(126, 90, 1, 1, 18, 18);
			fillItems(GameCanvas.world.currentList, -1);
			setItems(items);
			setGroupCommand(-1);
			break;
		case 10:
			showHeader = true;
			setLayout(126, 90, 1, 1, 18, 18);
			fillTypedItems(GameCanvas.world.currentList);
			setItems(items);
			leftItem = new MenuItem(labelTable[2], new SlotClickHandler(this));
			break;
		case 11:
		case 12:
		case 13:
			showHeader = true;
			setLayout(126, 90, 1, 1, 18, 18);
			fillItems(GameCanvas.world.currentList, script[selectedSlot] - 11);
			setItems(items);
			setGroupCommand(script[selectedSlot] - 11);
			break;
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			showHeader = true;
			setLayout(126, 90, 1, 1, 18, 18);
			fillItems(GameCanvas.world.currentList, script[selectedSlot] - 6);
			setItems(items);
			setGroupCommand(script[selectedSlot] - 6);
			break;
		case 19:
			showHeader = true;
			setLayout(126, 90, 1, 1, 18, 18);
			fillAllItems();
			setItems(items);
			break;
		case 20: {
			showHeader = true;
			setLayout(126, 90, 1, 1, 18, 18);
			setItems(items);
			leftItem = new MenuItem(labelTable[2], new GridSelectionAction(this));
			String previous = title;
			title = new StringBuffer(String.valueOf(previous)).append(" ").append(selectedSlot + 1).toString();
			break;
		}
		case 21:
			offsetX++;
			offsetY -= 6;
			setItems(items);
			setLayout(126, 110, 3, 5, 20, 23);
			refreshSelection();
			showFallbackTip();
			break;
		case 22:
		case 23:
			showHeader = true;
			offsetX += 9;
			offsetY = offsetY;
			cursor = 0;
			shiftPage(0);
			setLayout(108, 90, 6, rows, 18, 18);
			refreshSelection();
			break;
		case 24:
			showHeader = true;
			setLayout(126, 90, 7, rows, 18, 18);
			setItems(collectSlotsFromCells());
			leftItem = new MenuItem(labelTable[2], new NextPageAction(this));
			break;
		case 25:
			dirty = false;
			offsetX++;
			offsetY -= 4;
			setItems(items);
			setLayout(126, 110, 3, 5, 20, 23);
			title = labelTable[71];
			fillByGroup(false, 2);
			rightItem = new MenuItem("", new CraftScreenAction(this));
			showFallbackTip();
			break;
		case 26: {
			offsetX++;
			offsetY -= 4;
			setLayout(126, 108, 5, 1, 20, 18);
			slotPositions = new short[][]{};
			fillByGroup(true, 1);
			stockItems = new Vector();
			String[] _tab = labelTable;
			rightItem = new MenuItem(_tab[48], new ReturnAction(this));
			leftItem = new MenuItem(_tab[62], new ClearAllAction(this));
			break;
		}
		case 27:
			showHeader = true;
			offsetX -= 4;
			offsetY -= 2;
			if (actionLabels == null) {
				actionLabels = new Vector();
			}
			setLayout(134, 95, 1, actionLabels.size(), 130, 15);
			leftItem = new MenuItem(labelTable[76], new NoticeMenuAction(this));
			break;
		case 28: {
			offsetX++;
			offsetY -= 4;
			int count;
			if ((count = stockItems.size() / 2) < 6) {
				count = 6;
			}
			setLayout(126, 108, count, 3, 20, 18);
			String[] _tab = labelTable;
			rightItem = new MenuItem(_tab[48], new ApplyAction(this));
			leftItem = new MenuItem(_tab[36], new DismissAction(this));
			break;
		}
		case 29: {
			setItems(stockItemsList());
			int count = 0;
			for (int i = 0; i < GameCanvas.world.buttons.length; i++) {
				if (GameCanvas.world.buttons[i].count > 0) {
					count++;
				}
			}
			for (int i = 0; i < GameCanvas.world.lowerSlots.length; i++) {
				if (GameCanvas.world.lowerSlots[i].count > 0) {
					count++;
				}
			}
			if (count < 5) {
				count = 5;
			}
			setLayout(126, 100, 1, count, 126, 20);
			dirty = true;
			break;
		}
		case 30:
			setItems(stockItemsList());
			setLayout(126, 100, 1, 6, 126, 20);
			dirty = true;
			break;
		case 31:
			offsetX += 5;
			offsetY -= 2;
			setLayout(117, 104, 2, 5, 97, 21);
			break;
		case 32:
			offsetX++;
			offsetY -= 4;
			setLayout(126, 108, 5, 1, 20, 18);
			slotPositions = new short[][]{
				new short[]{
					(short) (viewWidth / 2 - 44), 0
				}
				,
				new short[]{
					(short) (viewWidth / 2 + 26), 0
				}
				,
				new short[]{
					(short) (viewWidth / 2 - 10), 20
				}
				,
				new short[]{
					(short) (viewWidth / 2 - 44), 42
				}
				,
				new short[]{
					(short) (viewWidth / 2 + 26), 42
				}
			};
			for (int i = 0; i < slotCells.length; i++) {
				slotCells[i] = null;
			}
			fillIfBoxesSlots();
			stockItems = new Vector();
			rightItem = new MenuItem("", new GridCursorMenuAction(this));
			leftItem = new MenuItem(labelTable[86], new CraftAction(this));
			break;
		case 127:
			showHeader = true;
			setLayout(126, 90, 1, 1, 18, 18);
			fillItems(GameCanvas.world.currentList, -1);
			setItems(items);
			leftItem = new MenuItem(labelTable[0], new UnitListAction(this));
			break;
		default:
			break;
		}
		if (cursor >= rows * columns - 1) {
			cursor = 0;
		}
	}

	private void setLayout(int viewWidth, int viewHeight, int columns, int rows, int cellWidth, int cellHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.columns = columns;
		this.rows = rows;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		updateBounds();
		pixelScrollX = 0;
		scrollTargetX = 0;
		pixelScrollY = 0;
		scrollTargetY = 0;
	}

	public final void handleInput() {
		if (tipVisible) {
			if (GameCanvas.keyHeld[2]) {
				if (tipHeight >= 100) {
					pixelTipScroll -= 10;
					if (pixelTipScroll < 0) {
						pixelTipScroll = 0;
					}
				} else {
					hideTooltip();
				}
				GameCanvas.keyPressed[2] = false;
			} else if (GameCanvas.keyHeld[8]) {
				if (tipHeight >= 100) {
					pixelTipScroll += 10;
					if (pixelTipScroll > maxTipScroll) {
						pixelTipScroll = maxTipScroll;
					}
				} else {
					hideTooltip();
				}
				GameCanvas.keyPressed[8] = false;
			}
			GameCanvas.consumeKey(2);
			GameCanvas.consumeKey(8);
			if (GameCanvas.pointerDown && GameCanvas.isPointerIn(tipX, tipY, tipWidth - 1, tipHeight - 1 + tipScrollRows * 15)) {
				if (!dragging) {
					dragStartScrollY = tipScrollPos;
					dragging = true;
				}
				pixelTipScroll = dragStartScrollY + (GameCanvas.pressY - GameCanvas.pointerY);
				if (pixelTipScroll < 0) {
					pixelTipScroll = 0;
				}
				if (pixelTipScroll > maxTipScroll) {
					pixelTipScroll = maxTipScroll;
				}
			}
			if (GameCanvas.pointerReleased) {
				dragging = false;
				GameCanvas.pointerReleased = false;
				if (!GameCanvas.isPointerIn(tipX, tipY, tipWidth - 1, tipHeight - 1 + tipScrollRows * 15) && Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
					hideTooltip();
				}
			}
		}

		if (GameCanvas.keyPressed[4] || GameCanvas.keyPressed[6]) {
			hideTooltip();
		}

		if (GameCanvas.pointerReleased && Math.abs(GameCanvas.pointerY - GameCanvas.pressY) <= 10 && Math.abs(GameCanvas.pointerX - GameCanvas.pressX) <= 10) {
			if (GameCanvas.isPointerIn(panelX - 5, panelY, 30, 35)) {
				dirty = true;
				GameCanvas.keyPressed[4] = true;
			}
			if (GameCanvas.isPointerIn(panelX + 104, panelY, 30, 35)) {
				dirty = true;
				GameCanvas.keyPressed[6] = true;
			}
		}

		if (dirty) {
			if (GameCanvas.consumeKey(8)) {
				dirty = false;
				refreshSelection();
				GameCanvas.keyHeld[8] = false;
				if (script[selectedSlot] == 1) {
					cursor = 0;
				}
			}
			else if (!GameCanvas.consumeKey(4)) {
				GameCanvas.consumeKey(6);
			}
		}
		else if (script[selectedSlot] != 26 && pixelScrollY == 0 && columns != 0 && cursor / columns == 0 && GameCanvas.consumeKey(2) && script[selectedSlot] != 32) {
			dirty = true;
			rightItem = null;
		}

		boolean changed = false;

		GridMenuScreen me = this;
		if (GameCanvas.isPointerIn(me.panelX + me.offsetX, me.panelY + me.offsetY, me.viewWidth, me.viewHeight)) {
			if (script[selectedSlot] == 26) {
				if (GameCanvas.pointerReleased) {
					int length = me.slotPositions.length;
					for (int i = 0; i < length; i++) {
						if (GameCanvas.isPointerIn(me.panelX + me.offsetX + me.slotPositions[i][0] - 3, me.panelY + me.offsetY + me.slotPositions[i][1] - 3, 23, 23)) {
							GameCanvas.pointerReleased = false;
							me.cursor = i;
							if (me.rows != 1) {
								me.rows = 1;
								me.columns = 5;
								pixelScrollX = 0;
								scrollTargetX = 0;
								pixelScrollY = 0;
								scrollTargetY = 0;
							}
						}
					}
				}
			}

			if (script[selectedSlot] == 32) {
				if (GameCanvas.pointerY >= me.panelY + me.offsetY + me.slotPositions[1][1] && GameCanvas.pointerY <= me.slotPositions[1][1] + 65 + me.panelY + me.offsetY) {
					if (GameCanvas.pointerReleased) {
						int length = me.slotPositions.length;
						for (int i = 0; i < length; i++) {
							if (GameCanvas.isPointerIn(me.panelX + me.offsetX + me.slotPositions[i][0] - 3, me.panelY + me.offsetY + me.slotPositions[i][1] - 3, 23, 23)) {
								GameCanvas.pointerReleased = false;
								me.cursor = i;
								if (me.rows != 1) {
									me.rows = 1;
									me.columns = 5;
									pixelScrollX = 0;
									scrollTargetX = 0;
									pixelScrollY = 0;
									scrollTargetY = 0;
								}
								me.showCursorMenu();
							}
						}
					}
				}
				else if (GameCanvas.isPointerIn(me.offsetX + me.panelX, me.panelY + me.offsetY + 4 * me.cellHeight - 5, 120, 20)) {
					GameCanvas.pointerReleased = false;
					me.cursor = (GameCanvas.pointerY - (me.panelY + me.offsetY + 4 * me.cellHeight - 5)) / me.cellHeight * 6 + (GameCanvas.pointerX - (me.offsetX + me.panelX + 5)) / 20 + 6;
					if (me.cursor < 6) {
						me.cursor = 6;
					}
					else if (me.cursor > 11) {
						me.cursor = 11;
					}
					if (me.rows != 1) {
						me.rows = 1;
						me.columns = 6;
						pixelScrollX = 0;
						scrollTargetX = 0;
						pixelScrollY = 0;
						scrollTargetY = 0;
					}
					me.showCursorMenu();
				}
			}

			if (GameCanvas.pointerDown && script[selectedSlot] != 1 && !me.tipVisible) {
				if (!me.dragging) {
					me.dragStartScrollX = pixelScrollY;
					me.dragStartScrollY = scrollTargetY;
					me.dragging = true;
					int cellRow = (pixelScrollX + GameCanvas.pointerY - (me.panelY + me.offsetY)) / me.cellHeight;
					int cellColumn = (scrollTargetX + GameCanvas.pointerX - (me.panelX + me.offsetX)) / me.cellWidth;
					if (script[selectedSlot] != 3) {
						if (script[selectedSlot] != 32) {
							changed = true;
						}
						me.refreshSelection();
						if (cellRow == 5 && me.rows != 5 && script[selectedSlot] == 26) {
							me.cursor = 3;
							me.moveAcrossSections(1, false);
						}
						else if (cellRow != 4 && (script[selectedSlot] == 21 || script[selectedSlot] == 25)) {
							int column = cellColumn;
							if (column > 0 && column < 5) {
								me.cursor = 1;
							}
							else {
								if (column == 5) {
									column = 2;
								}
								me.cursor = cellRow * me.columns + column;
							}
						}
						else if (cellRow == 5 && me.rows != 5 && script[selectedSlot] == 32) {
							me.cursor = 3;
							me.moveAcrossSections(1, true);
						}
						else {
							if ((script[selectedSlot] == 21 || script[selectedSlot] == 25) && cellRow == 4 && me.cursor / me.columns != 4) {
								me.cursor = 10;
								me.scrollColumn(1);
							}
							if (script[selectedSlot] != 32) {
								me.cursor = cellRow * me.columns + cellColumn;
							}
						}
					}
				}
				me.dragStarted = true;
				me.dragEnded = true;
				pixelScrollX = me.dragStartScrollX + (GameCanvas.pressY - GameCanvas.pointerY);
				if (script[selectedSlot] != 32 || GameCanvas.pointerY >= me.slotPositions[1][1] + 70 + me.panelY + me.offsetY) {
					scrollTargetX = me.dragStartScrollY + (GameCanvas.pressX - GameCanvas.pointerX);
				}
				if (pixelScrollX < -10) {
					pixelScrollX = -10;
				}
				if (pixelScrollX > maxScrollY + 10) {
					pixelScrollX = maxScrollY + 10;
				}
				if (scrollTargetX < -10) {
					scrollTargetX = -10;
				}
				if (scrollTargetX > maxScrollX + 10) {
					scrollTargetX = maxScrollX + 10;
				}
			}
			if (GameCanvas.pointerReleased) {
				me.dragOffset = -20;
				me.dirty = false;
				GameCanvas.pointerReleased = false;
				me.dragging = false;
				if (script[selectedSlot] != 1) {
					if (script[selectedSlot] != 3) {
						if (script[selectedSlot] != 32) {
							me.refreshSelection();
							if (me.rightItem != null) {
								me.rightItem.action.execute();
							}
						}
						else if (GameCanvas.pointerY >= me.slotPositions[1][1] + 90 + me.panelY + me.offsetY && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) <= 10) {
							int cellRow = (pixelScrollX + GameCanvas.pointerY - (me.panelY + me.offsetY)) / me.cellHeight;
							int cellColumn = (scrollTargetX + GameCanvas.pointerX - (me.panelX + me.offsetX)) / me.cellWidth;
							me.columns = me.filteredSlots.size() + me.selectedItems.size();
							if (me.columns < 6) {
								me.columns = 6;
							}
							me.rows = 5;
							if ((maxScrollX = me.columns * 20 - (me.viewWidth - 8)) < 0) {
								maxScrollX = 0;
							}
							me.cursor = (cellRow - 1) * me.columns + cellColumn;
							if (me.rightItem != null) {
								me.rightItem.action.execute();
							}
						}
					}
					else {
						int cellColumn;
						if ((cellColumn = (scrollTargetX + GameCanvas.pointerX - (me.panelX + me.offsetX)) / me.cellWidth) < 0) {
							cellColumn = 0;
						}
						else if (cellColumn > SkillTable.names[GameCanvas.world.player.faction].length - 1) {
							cellColumn = SkillTable.names[GameCanvas.world.player.faction].length - 1;
						}
						if (me.cursor != cellColumn) {
							me.cursor = cellColumn;
						}
						else {
							me.refreshSelection();
							if (me.rightItem != null) {
								me.rightItem.action.execute();
							}
						}
					}
				}
				else if (GameCanvas.pointerX >= me.panelX + 33 && GameCanvas.pointerX <= me.panelX + 53) {
					me.cursor = 4;
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						me.refreshSelection();
						if (me.rightItem != null) {
							me.rightItem.action.execute();
						}
					}
				}
				else if (GameCanvas.pointerX > me.panelX + 80 && GameCanvas.pointerX <= me.panelX + 96) {
					me.cursor = 1;
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						me.refreshSelection();
						if (me.rightItem != null) {
							me.rightItem.action.execute();
						}
					}
				}
				else if (GameCanvas.pointerX > me.panelX && GameCanvas.pointerX <= me.panelX + 30) {
					int cellRow = (GameCanvas.pointerY - (me.panelY + me.offsetY)) / me.cellHeight;
					int cellColumn = (GameCanvas.pointerX - (me.panelX + me.offsetX)) / me.cellWidth;
					me.cursor = cellRow * me.columns + cellColumn;
					if (me.cursor > 12) {
						me.cursor = 12;
					}
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						me.refreshSelection();
						if (me.rightItem != null) {
							me.rightItem.action.execute();
						}
					}
				}
				else if (GameCanvas.pointerX > me.panelX + 100 && GameCanvas.pointerX <= me.panelX + 120) {
					int cellRow = (GameCanvas.pointerY - (me.panelY + me.offsetY)) / me.cellHeight;
					int cellColumn = (GameCanvas.pointerX - (me.panelX + me.offsetX)) / me.cellWidth;
					me.cursor = cellRow * me.columns + cellColumn + 1;
					if (me.cursor > 14) {
						me.cursor = 14;
					}
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						me.refreshSelection();
						if (me.rightItem != null) {
							me.rightItem.action.execute();
						}
					}
				}
			}
		}
		else {
			me.dragging = false;
			if (script[selectedSlot] == 3 && !me.dragEnded && GameCanvas.isPointerIn(me.panelX + me.offsetX, me.panelY + me.offsetY + 30, me.viewWidth, 65)) {
				if (GameCanvas.pointerDown) {
					if (!me.dragStarted) {
						me.dragStartScrollX = pixelScrollY;
						me.dragStarted = true;
						me.refreshSelection();
					}
					pixelScrollX = me.dragStartScrollX + (GameCanvas.pressY - GameCanvas.pointerY);
					if (pixelScrollX < -10) {
						pixelScrollX = -10;
					}
					if (pixelScrollX > maxScrollY + 10) {
						pixelScrollX = maxScrollY + 10;
					}
				}
				if (GameCanvas.pointerReleased) {
					GameCanvas.pointerReleased = false;
					me.dragStarted = false;
				}
			}
		}

		if (!GameCanvas.pointerDown) {
			me.dragEnded = false;
		}

		if (GameCanvas.consumeKey(2)) {
			me.dragOffset = -20;
			if (script[selectedSlot] == 32) {
				me.moveAcrossSections(-1, true);
			}
			else if (script[selectedSlot] == 26) {
				me.moveAcrossSections(-1, false);
			}
			else {
				if (script[selectedSlot] == 8) {
					me.scrollRow(-1);
				}
				else if (script[selectedSlot] == 21 || script[selectedSlot] == 25) {
					me.scrollColumn(-1);
				}
				if (script[selectedSlot] != 1) {
					if (me.cursor / me.columns > 0) {
						changed = true;
						me.cursor -= me.columns;
						me.refreshSelection();
					}
				}
				else {
					// cursor target when moving up on the equipment screen
					byte[] kinds = new byte[15];
					kinds[1] = 4;
					kinds[2] = 2;
					kinds[4] = 12;
					kinds[5] = 2;
					kinds[6] = 3;
					kinds[7] = 2;
					kinds[8] = 5;
					kinds[9] = 6;
					kinds[10] = 6;
					kinds[11] = 8;
					kinds[12] = 9;
					kinds[13] = 9;
					kinds[14] = 11;
					me.cursor = kinds[me.cursor];
					changed = true;
					me.refreshSelection();
				}
			}
		}
		else if (GameCanvas.consumeKey(4)) {
			if (script[selectedSlot] == 32) {
				me.cursor--;
				changed = true;
				if (me.cursor < 0) {
					me.cursor = 0;
				}
				if (me.cursor == 5) {
					me.cursor = 6;
				}
				if (me.cursor > 12 && me.cursor < me.cursor % me.columns) {
					me.cursor = me.rows * me.columns - 1;
				}
			}
			else if (script[selectedSlot] != 1) {
				if (me.columns > 1 && me.cursor % me.columns > 0) {
					if (script[selectedSlot] != 22 && script[selectedSlot] != 23 || !me.shiftPage(-1)) {
						changed = true;
					}
					me.cursor--;
					me.refreshSelection();
				}
			}
			else {
				// cursor target when moving left on the equipment screen
				byte[] kinds = new byte[15];
				kinds[1] = 4;
				kinds[2] = 1;
				kinds[3] = 3;
				kinds[4] = 12;
				kinds[5] = 1;
				kinds[6] = 6;
				kinds[7] = 6;
				kinds[8] = 1;
				kinds[9] = 9;
				kinds[10] = 9;
				kinds[11] = 1;
				kinds[12] = 12;
				kinds[13] = 12;
				kinds[14] = 1;
				changed = true;
				me.cursor = kinds[me.cursor];
				me.refreshSelection();
			}
		}
		else if (GameCanvas.consumeKey(6)) {
			if (script[selectedSlot] == 32) {
				me.cursor++;
				changed = true;
				if (me.cursor == 12) {
					me.cursor = 11;
				}
				if (me.cursor == 5) {
					me.cursor = 4;
				}
				if (me.cursor > 12 && me.cursor > me.rows * me.columns - 1) {
					me.cursor = (me.rows - 1) * me.columns;
				}
			}
			else if (script[selectedSlot] != 1) {
				if (me.columns > 1 && me.cursor < me.rows * me.columns - 1) {
					if (script[selectedSlot] != 22 && script[selectedSlot] != 23 || !me.shiftPage(1)) {
						changed = true;
					}
					me.cursor++;
					me.refreshSelection();
				}
			}
			else {
				// the numbers of this table are lost: the left key's moves read backwards
				byte[] kinds = {0, 2, 2, 3, 1, 5, 7, 7, 8, 10, 10, 11, 4, 13, 14};
				changed = true;
				me.cursor = kinds[me.cursor];
				me.refreshSelection();
			}
		}
		else if (GameCanvas.consumeKey(8)) {
			me.dragOffset = -20;
			if (script[selectedSlot] == 32) {
				me.moveAcrossSections(1, true);
			}
			else if (script[selectedSlot] == 26) {
				me.moveAcrossSections(1, false);
			}
			else {
				if (script[selectedSlot] == 8) {
					me.scrollRow(1);
				}
				if (script[selectedSlot] != 1) {
					if (me.cursor / me.columns < me.rows - 1) {
						if (script[selectedSlot] == 21 || script[selectedSlot] == 25) {
							me.scrollColumn(1);
						}
						changed = true;
						me.cursor += me.columns;
						me.refreshSelection();
					}
				}
				else {
					// the numbers of this table are lost: the up key's moves read backwards
					me.cursor = (new byte[]{3, 1, 5, 6, 1, 8, 9, 7, 11, 12, 10, 14, 4, 13, 14})[me.cursor];
					changed = true;
					me.refreshSelection();
				}
			}
		}

		if (me.items.size() == 0 && script[selectedSlot] != 22 && script[selectedSlot] != 23) {
			if (GameCanvas.keyHeld[2]) {
				changed = false;
				pixelScrollX -= 10;
				if (pixelScrollX < 0) {
					pixelScrollX = 0;
				}
			}
			else if (GameCanvas.keyHeld[8]) {
				changed = false;
				pixelScrollX += 10;
				if (pixelScrollX > maxScrollY) {
					pixelScrollX = maxScrollY;
				}
			}
		}

		if (changed) {
			pixelScrollX = me.cursor / me.columns * me.cellHeight - me.viewHeight / 2;
			if (pixelScrollX < 0) {
				pixelScrollX = 0;
			}
			if (pixelScrollX > maxScrollY) {
				pixelScrollX = maxScrollY;
			}
			if (script[selectedSlot] != 32) {
				scrollTargetX = me.cursor % me.columns * me.cellWidth - me.viewWidth / 2;
			}
			else if (me.cursor > 4) {
				scrollTargetX = me.cursor % me.columns * me.cellWidth - me.viewWidth / 2;
			}
			if (scrollTargetX < 0) {
				scrollTargetX = 0;
			}
			if (scrollTargetX > maxScrollX) {
				scrollTargetX = maxScrollX;
			}
		}
		super.handleInput();
	}

	private void fillIfBoxesSlots() {
		filteredSlots = new Vector();
		int count = carriedItems.size();
		for (int i = 0; i < count; i++) {
			Unit unit = (Unit) carriedItems.elementAt(i);
			ItemType info = GameResources.findItemByCode((int) unit.templateId);
			if ((info.category == 14 || info.category == 15 || info.category == 16 || info.category == 17 || info.category == 18) && unit.group == 0) {
				filteredSlots.addElement(unit);
			}
		}
	}

	private Vector stockItemsList() {
		Vector list = new Vector();
		int total = 0;
		int length = GameCanvas.world.buttons.length;
		for (int i = 0; i < length; i++) {
			int index = i;
			if (GameCanvas.world.buttons[i].count > 0) {
				list.addElement(new PrimaryRewardCell(this, "", new PrimaryRewardAction(), index, total));
				total++;
			}
		}
		int length2 = GameCanvas.world.lowerSlots.length;
		for (int i = 0; i < length2; i++) {
			int index = i;
			if (GameCanvas.world.lowerSlots[i].count > 0) {
				list.addElement(new SecondaryRewardCell(this, "", new SecondaryRewardAction(), index, total));
				total++;
			}
		}
		return list;
	}

	public static void preloadItems() {
		int size = player.equipment.size();
		for (int i = 0; i < size; i++) {
			GameResources.findItemByCode((int) ((Unit) player.equipment.elementAt(i)).templateId);
		}
	}

	private MenuItem buildButton(ItemInfo item, int x, int y) {
		return new MenuItem(labelTable[82], new DetailAction(this, item, x, y));
	}

	private Vector collectSlotsFromCells() {
		Vector selectables = new Vector();
		int size = pendingSlots.size();
		for (int i = 0; i < size; i++) {
			int index = i;
			selectables.addElement(new EntryView(this, "", new EntryAction2(this, index), index));
		}
		return selectables;
	}

	private void fillByGroup(boolean bySubCategory, int type) {
		selectedItems.removeAllElements();
		Vector owned = MapUnit.pendingItems;
		int size = owned.size();
		for (int i = 0; i < size; i++) {
			ItemInfo item = (ItemInfo) owned.elementAt(i);
			ItemDef itemType = GameResources.findEntity(item.id);
			if (!bySubCategory) {
				if (itemType.category == type) {
					selectedItems.addElement(item);
				}
			}
			else if (itemType.subCategory == type) {
				selectedItems.addElement(item);
			}
		}
		if (selectedItems.size() == 0) {
			GameCanvas.showMessage(labelTable[20], new EmptyAction(this));
		}
	}

	private void showFallbackTip() {
		leftItem = new MenuItem(script[selectedSlot] == 21 ? labelTable[38] : labelTable[36], new UseItemAction());
	}

	private boolean isInList() {
		byte[][] table = SkillTable.specials;
		int length = table[GameCanvas.world.player.faction].length;
		for (int i = 0; i < length; i++) {
			if (cursor == table[GameCanvas.world.player.faction][i]) {
				return true;
			}
		}
		return false;
	}

	private void refreshSelection() {
		detailLines = null;
		switch (script[selectedSlot]) {
		case 1:
			rightItem = new MenuItem("", new EquipScreenAction(this));
			break;
		case 2:
			rightItem = new MenuItem("", new AttributeScreenAction(this));
			break;
		case 3:
			if ((maxScrollY = (GameCanvas.world.player.buildInfo(cursor).length + 1) * 12 - 72) < 0) {
				maxScrollY = 0;
			}
			rightItem = new MenuItem("", new SkillScreenAction(this));
			break;
		case 4: {
			detailLines = new String[17];
			MapUnit hero = GameCanvas.world.player;
			String[] _tab = labelTable;
			detailLines[0] = new StringBuffer(_tab[67]).append(hero.name).toString();
			detailLines[1] = new StringBuffer(_tab[49]).append(hero.level).append("").append(hero.levelText()).toString();
			detailLines[2] = new StringBuffer(_tab[79]).append(hero.hp).append("").append(hero.maxHp).toString();
			detailLines[3] = new StringBuffer(_tab[9]).append(hero.mp).append("").append(hero.maxMp).toString();
			detailLines[4] = new StringBuffer(_tab[75]).append(hero.power).toString();
			detailLines[5] = new StringBuffer(_tab[30]).append(hero.defense).toString();
			detailLines[6] = new StringBuffer(_tab[13]).append(hero.magic).toString();
			detailLines[7] = new StringBuffer(_tab[65]).append(hero.hitRate).toString();
			detailLines[8] = new StringBuffer(_tab[69]).append(hero.dodgeRate).toString();
			detailLines[9] = new StringBuffer(_tab[27]).append((hero.moveSpeed > 0 ? new StringBuffer(String.valueOf(hero.moveSpeed / 10)).append("").append(hero.moveSpeed % 10).toString() : "")).append("").toString();
			detailLines[10] = new StringBuffer(_tab[5]).append(hero.critical).toString();
			detailLines[11] = new StringBuffer(_tab[31]).append(hero.critDamage).append(_tab[25]).toString();
			detailLines[12] = new StringBuffer(_tab[45]).append(hero.fireResist).append(_tab[81]).toString();
			detailLines[13] = new StringBuffer(_tab[10]).append(hero.iceResist).append(_tab[81]).toString();
			detailLines[14] = new StringBuffer(_tab[14]).append(hero.poisonResist).append(_tab[81]).toString();
			detailLines[15] = new StringBuffer(_tab[77]).append(hero.lightningResist).append(_tab[81]).toString();
			detailLines[16] = hero.guildName.equals("") ? _tab[8] : hero.guildName;
			rows = detailLines.length + 1;
			updateBounds();
			break;
		}
		case 5:
			rightItem = new MenuItem("", new LogScreenAction(this));
			break;
		case 6:
			rightItem = new MenuItem("", new NewsSelectAction());
			break;
		case 7: {
			lines = new Vector();
			Vector records = (Vector) GameData.skillLists.elementAt(GameCanvas.world.player.faction);
			byte state = Enemy.levels[((SkillEntry) records.elementAt(cursor)).iconIndex];
			lines.addElement(new StringBuffer("").append(((SkillEntry) records.elementAt(cursor)).title).toString());
			if (state == -1) {
				String[] _tab = labelTable;
				lines.addElement(new StringBuffer(_tab[60]).append(((SkillEntry) records.elementAt(cursor)).requiredLevel).append(_tab[7]).toString());
			}
			String[] wrapped = Fonts.smallFonts[0].wrap(((SkillEntry) records.elementAt(cursor)).description, 130);
			for (int i = 0; i < wrapped.length; i++) {
				lines.addElement(wrapped[i]);
			}
			setLayout(114, 30, records.size(), 1, 23, 20);
			if ((maxScrollY = lines.size() * 12 - 72) < 0) {
				maxScrollY = 0;
			}
			rightItem = new MenuItem("", new RecordScreenAction(this, records));
			break;
		}
		case 8:
			break;
		case 21:
		case 25:
			rightItem = new MenuItem("", new CraftScreenAction(this));
			break;
		case 22:
		case 23:
			rightItem = new MenuItem("", new SlotMenuAction(this));
			break;
		case 26:
			break;
		case 27:
			break;
		case 28:
			adjustForTabs();
			break;
		case 29:
			break;
		case 30:
			break;
		case 31:
			rightItem = new MenuItem("", new AccessoryScreenAction(this));
			break;
		case 32:
			break;
		default:
			int index = cursor;
			rightItem = null;
			if (!dirty && index < items.size()) {
				rightItem = (MenuItem) items.elementAt(index);
			}
		}
	}

	private void adjustForTabs() {
		int column = cursor % columns;
		if (cursor / columns == 1) {
			int count;
			if ((count = stockItems.size() / 2) < 6) {
				count = 6;
			}
			columns = count;
			if (columns < 6) {
				columns = 6;
			}
			if (column >= columns) {
				column = columns - 1;
			}
			cursor = columns + column;
		}
		else if (cursor / columns == 2) {
			columns = selectedItems.size();
			if (columns < 6) {
				columns = 6;
			}
			if (column >= columns) {
				column = columns - 1;
			}
			cursor = 2 * columns + column;
		}
		updateBounds();
		if (scrollTargetY > maxScrollX) {
			scrollTargetX = maxScrollX;
			scrollTargetY = scrollTargetX;
		}
	}

	// Moves the cursor between the slot row and the item rows.
	private void moveAcrossSections(int direction, boolean slotMode) {
		if (direction == -1) {
			if (rows != 1) {
				rows = 1;
				cursor = 6;
				columns = 5;
				pixelScrollX = 0;
				scrollTargetX = 0;
				pixelScrollY = 0;
				scrollTargetY = 0;
				return;
			}
			if (cursor == 2) {
				cursor = 0;
				return;
			}
			if (cursor == 3) {
				cursor = 2;
				return;
			}
			if (cursor == 4) {
				cursor = 1;
				return;
			}
			if (cursor >= 6 && cursor < 12) {
				cursor = 4;
				return;
			}
		}
		else {
			if (cursor == 3 || cursor == 4) {
				if (!slotMode) {
					columns = selectedItems.size();
					if (columns < 6) {
						columns = 6;
					}
					rows = 5;
					cursor = (rows - 1) * columns;
					if ((maxScrollX = columns * 20 - (viewWidth - 8)) < 0) {
						maxScrollX = 0;
					}
					pixelScrollX = 0;
					scrollTargetX = 0;
					pixelScrollY = 0;
					scrollTargetY = 0;
					return;
				}
				cursor = 6;
				columns = 6;
				pixelScrollX = 0;
				scrollTargetX = 0;
				pixelScrollY = 0;
				scrollTargetY = 0;
				return;
			}
			if (cursor == 2) {
				cursor = 3;
				return;
			}
			if (cursor == 0) {
				cursor = 2;
				return;
			}
			if (cursor == 1) {
				cursor = 4;
				return;
			}
			if (cursor >= 6 && cursor < 12) {
				resetItemRow(-1);
			}
		}
	}

	private boolean shiftPage(int direction) {
		int savedScroll = pixelScrollY;
		int count;
		if (script[selectedSlot] == 22) {
			count = Enemy.readyList.size();
		}
		else {
			count = pendingSlots.size();
		}
		if (carriedItems.size() + MapUnit.pendingItems.size() < count) {
			rows = count / 3 + 1;
		}
		else {
			rows = (carriedItems.size() + MapUnit.pendingItems.size()) / 3 + 1;
		}
		if (rows < 5) {
			rows = 5;
		}
		if ((cursor % columns == 2 && direction == 1) || (cursor % columns == 3 && direction == -1)) {
			if (direction == -1) {
				maxScrollY = ((carriedItems.size() + MapUnit.pendingItems.size()) / 3 + 1) * cellWidth - viewHeight;
			}
			else {
				maxScrollY = (count / 3 + 1) * cellWidth - viewHeight;
			}
			if (maxScrollY < 0) {
				maxScrollY = 0;
			}
			int rowOffset = cursor / columns - pixelScrollY / cellWidth;
			pixelScrollX = historyIndex;
			pixelScrollY = pixelScrollX;
			cursor = (pixelScrollY / cellWidth + rowOffset) * columns + cursor % columns;
			historyIndex = savedScroll;
			return true;
		}
		if ((maxScrollY = rows * cellWidth - viewHeight) < 0) {
			maxScrollY = 0;
		}
		return false;
	}

	private void scrollRow(int direction) {
		int x;
		if ((x = cursor % columns - scrollTargetY / 18) < 0) {
			x = 0;
		}
		int y = cursor / columns;
		if (cursor / columns + 2 == rows && direction == 1) {
			int carrierCount = 0;
			for (int i = 0; i < MapUnit.records.length; i++) {
				if (MapUnit.records[i].total - MapUnit.records[i].uses > 0 && MapUnit.records[i].visible) {
					carrierCount++;
				}
			}
			columns = carriedItems.size() + carrierCount;
			if (columns < 6) {
				columns = 6;
			}
			maxScrollX = columns * 18 - viewWidth;
		}
		else {
			columns = 6;
			maxScrollX = 0;
		}
		if (x >= columns) {
			x = columns - 1;
		}
		cursor = y * columns + x;
		pixelScrollX = 0;
		scrollTargetX = 0;
		pixelScrollY = 0;
		scrollTargetY = 0;
	}

	private void scrollColumn(int direction) {
		int x;
		if ((x = cursor % columns - scrollTargetY / 20) < 0) {
			x = 0;
		}
		int y;
		if ((y = cursor / columns) + 2 == 5 && direction == 1) {
			columns = carriedItems.size() + selectedItems.size();
			if (columns < 6) {
				columns = 6;
			}
			if ((maxScrollX = columns * 20 - viewWidth + 6) < 0) {
				maxScrollX = 0;
			}
		}
		else {
			columns = 3;
			maxScrollX = 0;
		}
		if (x >= columns) {
			x = columns - 1;
		}
		cursor = y * columns + x;
		pixelScrollX = 0;
		scrollTargetX = 0;
		pixelScrollY = 0;
		scrollTargetY = 0;
	}

	public final void onHide() {
		GameCanvas.world.onHide();
		if (pixelScrollY != pixelScrollX) {
			scrollDeltaX = pixelScrollX - pixelScrollY << 2;
			scrollVelX += scrollDeltaX;
			pixelScrollY += scrollVelX >> 4;
			scrollVelX &= 0xf;
		}
		if (scrollTargetY != scrollTargetX) {
			scrollDeltaY = scrollTargetX - scrollTargetY << 2;
			scrollVelY += scrollDeltaY;
			scrollTargetY += scrollVelY >> 4;
			scrollVelY &= 0xf;
		}
		if (Math.abs(pixelScrollX - pixelScrollY) < 15 && pixelScrollY < 0) {
			pixelScrollX = 0;
		}
		if (Math.abs(pixelScrollX - pixelScrollY) < 10 && pixelScrollY > maxScrollY) {
			pixelScrollX = maxScrollY;
		}
		if (flashOffset != 0 && AngleUtil.abs(flashOffset += (0 - flashOffset) / 2) <= 1) {
			flashOffset = 0;
		}
		if (tipScrollPos != pixelTipScroll) {
			tipScrollDelta = pixelTipScroll - tipScrollPos << 2;
			tipScrollVel += tipScrollDelta;
			tipScrollPos += tipScrollVel >> 4;
			tipScrollVel &= 0xf;
		}
		if (script[selectedSlot] == 31 && player != null && player.spriteSheet != null && GameCanvas.frameCount % player.frameDelay == 0) {
			frameIndex++;
			if (frameIndex > gridSlots[player.pose == 3 ? 0 : 1].length - 1) {
				frameIndex = 0;
			}
		}
		if (GameCanvas.popupMenu.visible) {
			hideTooltip();
		}
		if (script[selectedSlot] == 0 && items != null && items.size() > 0) {
			visibleFrom = GameCanvas.world.player.bagLevel - 1;
			if (visibleFrom <= 0) {
				visibleFrom = 0;
			}
			visibleCount = items.size() % 42;
			visibleTotal = items.size();
		}
	}

	public final void paint(Graphics graphics) {
		GameCanvas.world.paint(graphics);
		graphics.translate(panelX, panelY);
		GameResources.drawFrame(graphics, -10, -10);
		if (showHeader) {
			int i = 139;
			if (GameCanvas.screenHeight < 196) {
				i = 126;
			}
			Fonts.numberFonts[0].drawString(graphics, new StringBuffer(String.valueOf(GameCanvas.world.player.gold)).append("").toString(), 122, i, 1);
			Fonts.numberFonts[1].drawString(graphics, new StringBuffer(String.valueOf(GameCanvas.world.player.gems)).append("").toString(), 5, i, 0);
			if (GameCanvas.world.player.bonusValue >= 0) {
				if (GameCanvas.screenHeight > 190) {
					Fonts.numberFonts[1].drawString(graphics, new StringBuffer(String.valueOf(GameCanvas.world.player.bonusValue)).append(labelTable[66]).toString(), 63, 130, 2);
				}
				else {
					Fonts.numberFonts[1].drawString(graphics, new StringBuffer(String.valueOf(GameCanvas.world.player.bonusValue)).append(labelTable[83]).toString(), 5, 28, 0);
				}
			}
		}
		graphics.drawImage(GameResources.arrowImage, 6 - shakeY, 18, 3);
		graphics.drawRegion(GameResources.arrowImage, 0, 0, 11, 7, 2, 122 + shakeX, 19, 3);
		if (shakeY > 0) {
			shakeY--;
		}
		if (shakeX > 0) {
			shakeX--;
		}
		graphics.setColor(7961465);
		graphics.fillRect(21, 11, 88, 16);
		graphics.fillRect(20, 12, 90, 14);

		graphics.setColor(dirty ? 30611 : 2368548);
		graphics.fillRect(21, 12, 88, 14);

		graphics.setClip(21, 11, 88, 16);

		graphics.translate(-flashOffset, 0);
		int width;
		if ((width = Fonts.fonts[0].stringWidth(title)) > 88) {
			titleScroll -= titleScrollDir;
			if (AngleUtil.abs(titleScroll) > (width - 88) / 2 + 5) {
				titleScrollDir = -titleScrollDir;
			}
		}
		Fonts.fonts[0].drawString(graphics, titleText, 66 + titleScroll, 12, 2);
		if (flashOffset != 0) {
			Fonts.fonts[0].drawString(graphics, subtitle, 66 + 100 * labelScale, 12, 2);
		}
		graphics.translate(flashOffset, 0);
		graphics.translate(offsetX, offsetY);
		graphics.setClip(-100, -100, 300, 300);
		if (animImage != null && GameCanvas.frameCount % 16 >= 8) {
			graphics.drawImage(animImage, viewWidth / 2, 0, 17);
		}

		graphics.setClip(0, 0, columns * cellWidth + 1, 5 * cellHeight + 1);
		graphics.translate(0, -pixelScrollY);
		int firstRow;
		if ((firstRow = pixelScrollY / cellHeight) < 0) {
			firstRow = 0;
		}
		int lastRow = firstRow + viewWidth / cellHeight;
		if (script[selectedSlot] == 0 && lastRow > 42) {
			lastRow = 42;
		}
		for (int r = firstRow; r < lastRow; r++) {
			for (int c = 0; c < columns; c++) {
				int x = c * cellWidth;
				int y = r * cellHeight;
				graphics.setColor(6513507);
				graphics.drawRect(x, y, cellWidth, cellHeight);
				graphics.setColor(8684162);
				graphics.drawRect(x + 1, y + 1, cellWidth - 2, cellHeight - 2);
			}
		}
		if (!dirty) {
			graphics.setColor(10595790);
			graphics.fillRect(cursor % columns * cellWidth + 1, cursor / columns * cellHeight + 1, cellWidth - 2, cellHeight - 2);
		}
		paintGrid(graphics);
		if (tipVisible) {
			GameCanvas.dimBackground(graphics);
			paintTooltip(graphics);
		}
		super.paint(graphics);
	}

	private int countEmptySlots() {
		int count = -1;
		for (int i = 0; i < slotCells.length; i++) {
			if (slotCells[i] == null) {
				count++;
			}
		}
		return count;
	}

	public final void resetItemRow(int direction) {
		columns = filteredSlots.size() + selectedItems.size();
		if (columns < 6) {
			columns = 6;
		}
		rows = 5;
		if (direction == -1) {
			cursor = (rows - 1) * columns;
		}
		else {
			cursor -= rows;
			if (cursor > rows * columns - 1) {
				cursor = rows * columns - 1;
			}
			if (cursor < (rows - 1) * columns) {
				cursor = (rows - 1) * columns;
			}
			if ((scrollTargetX = cursor % columns * cellWidth - viewWidth / 2) < 0) {
				scrollTargetX = 0;
			}
			if (scrollTargetX > maxScrollX) {
				scrollTargetX = maxScrollX;
			}
			scrollTargetY = scrollTargetX;
		}
		if ((maxScrollX = columns * 20 - (viewWidth - 8)) < 0) {
			maxScrollX = 0;
		}
		if (direction == -1) {
			pixelScrollX = 0;
			scrollTargetX = 0;
			pixelScrollY = 0;
			scrollTargetY = 0;
		}
	}

	private void showCursorMenu() {
		if (tipVisible) {
			return;
		}
		Vector options = new Vector();
		if (rows != 1) {
			if (cursor % columns >= 0 && cursor % columns < filteredSlots.size()) {
				Unit unit = (Unit) filteredSlots.elementAt(cursor % columns);
				if (countEmptySlots() >= 0) {
					options.addElement(new MenuItem(labelTable[1], new ItemEquipAction(this, unit)));
				}
				options.addElement(new MenuItem(labelTable[11], new UnitOptionAction(this)));
			}
			else if ((cursor - filteredSlots.size()) % columns >= 0 && (cursor - filteredSlots.size()) % columns < selectedItems.size()) {
				ItemInfo item = (ItemInfo) selectedItems.elementAt((cursor - filteredSlots.size()) % columns);
				options.addElement(new MenuItem(labelTable[1], new ItemStackAction(this, item)));
				options.addElement(buildButton(item, cursor % columns * 20 + 4, 86));
			}
		}
		else if (cursor > 5) {
			ItemInfo item;
			if (cursor % 6 >= 0 && cursor % 6 < stockItems.size() && (item = (ItemInfo) stockItems.elementAt(cursor % 6)) != null) {
				options.addElement(new MenuItem(labelTable[19], new ReturnStockAction(this, item)));
			}
		}
		else {
			Unit cell;
			if (cursor >= 0 && cursor < slotCells.length && (cell = slotCells[cursor]) != null) {
				options.addElement(new MenuItem(labelTable[19], new RemoveUnitAction(this, cell)));
			}
		}
		GameCanvas.popupMenu.setItems(options, 2);
	}

	final int countFilled(boolean flag) {
		int count = 0;
		if (flag) {
			for (int i = 0; i < slotCells.length; i++) {
				if (slotCells[i] != null) {
					count++;
				}
			}
			return count;
		}
		int size = stockItems.size();
		for (int i = 0; i < size; i++) {
			count += ((ItemInfo) stockItems.elementAt(i)).count;
		}
		return count;
	}

	private static String readLocalizedText(int i) {
		String str = "";
		if (i == 0 && GameSession.bgmTimer != null) {
			str = GameSession.bgmTimer.getText().replace('Â', 'â').replace('Ô', 'ô');
		}
		if (GameSession.secondaryQuest != null && i == 1) {
			try {
				str = GameSession.secondaryQuest.getText().replace('Â', 'â').replace('Ô', 'ô');
			}
			catch (Exception e) {
			}
		}
		if (GameSession.fadeTimer != null && i == 2) {
			try {
				str = GameSession.fadeTimer.getText().replace('Â', 'â').replace('Ô', 'ô');
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	private void paintTooltip(final Graphics g) {
		g.setColor(25695);
		g.fillRect(tipX, tipY, tipWidth, tipHeight + tipScrollRows * 15);
		g.setColor(16774720);
		g.drawRect(tipX, tipY, tipWidth - 1, tipHeight - 1 + tipScrollRows * 15);
		int yOffset = 0;
		g.setClip(tipX, tipY, tipWidth, tipHeight + tipScrollRows * 15 - 2);
		g.translate(0, -tipScrollPos);
		for (int i = 0; i < tipLines.length + tipScrollRows; i++) {
			if (i == 1 && tipIcons != null && tipIcons.length > 0) {
				for (int j = 0; j < tipIcons.length; j++) {
					g.drawImage(GameResources.socketImage, tipX + 12 + j * 20, tipY + 12 + yOffset, 3);
					if (tipIcons[j] != -1) {
						ImageCache.draw(g, tipIcons[j], tipX + 12 + j * 20, tipY + 12 + yOffset, 3);
					}
				}
				yOffset += 18;
			}
			if (!tipLines[i].equals("")) {
				// a leading digit selects the font
				byte b = (byte) (tipLines[i].charAt(0) - '0');
				int start = 1;
				char ch;
				if (!((ch = tipLines[i].charAt(0)) >= '0' && ch <= '9')) {
					b = 0;
					start = 0;
				}
				Fonts.fonts[b >= 6 ? (byte) 0 : b].drawString(g, tipLines[i].substring(start), tipX + 4, tipY + 4 + yOffset, 0);
				yOffset += 15;
			}
		}
		if (tipScrollRows < 0) {
			tipScrollRows++;
		}
	}

	private void paintGrid(final Graphics g) {
		try {
			int first;
			if ((first = pixelScrollY / cellHeight * columns) < 0) {
				first = 0;
			}
			int last;
			if ((last = first + columns * rows) > 42) {
				last = 42;
			}
			if (42 > visibleTotal) {
				last = visibleCount;
			}
			for (int i = first; i < last; i++) {
				MenuItem cell;
				if (i < items.size() && (cell = (MenuItem) items.elementAt(i)) != null) {
					cell.draw(g, i % columns * cellWidth + cellWidth / 2, i / columns * cellHeight + cellHeight / 2);
				}
			}
			return;
		}
		catch (Exception e) {
			return;
		}
	}

	public final void hideTooltip() {
		tipVisible = false;
		tipIcons = null;
	}

	final void showTooltip(String str, int x, int y) {
		if (!tipVisible) {
			tipVisible = true;
			String text = str.replace('Â', 'â');
			tipWidth = 125;
			tipX = x + panelX + offsetX - tipWidth / 2 + 9;
			tipY = y + panelY + offsetY + 18;
			tipLines = Fonts.fonts[0].wrap(text, tipWidth - 10);
			tipHeight = tipLines.length * 15 + 8 + (tipIcons != null ? 16 : 0);
			tipX -= scrollTargetY;
			if (1 + tipX + tipWidth > GameCanvas.screenWidth) {
				tipX = GameCanvas.screenWidth - tipWidth - 1;
			}
			else if (1 + tipX < 0) {
				tipX = -1;
			}
			tipY -= pixelScrollY;
			if (tipScrollRows == 0) {
				tipScrollRows = -(tipLines.length - 1);
			}
			pixelTipScroll = 0;
			tipScrollPos = 0;
			maxTipScroll = 0;
			if (tipHeight > 100) {
				if ((maxTipScroll = tipHeight - 100) < 0) {
					maxTipScroll = 0;
				}
				tipHeight = 100;
			}
			if (tipY + tipHeight > GameCanvas.screenHeight - 20) {
				tipY = GameCanvas.screenHeight - 20 - tipHeight;
			}
			return;
		}
		tipScrollRows = 0;
		hideTooltip();
	}

	private Vector collectSlots() {
		Vector result = new Vector();
		int index = 0;
		int size = carriedItems.size();
		for (int i = 0; i < size; i++) {
			int slotIndex = index;
			Unit unit = (Unit) carriedItems.elementAt(i);
			result.addElement(new UnitCell("", new CarriedSelectAction(this, unit, slotIndex), unit));
			index++;
		}
		return result;
	}

	protected final void showItemTooltip(short id, int x, int y) {
		ItemDef item = GameResources.findEntity(id);
		String tip = Unit.prefixLines(item.name, "");
		tip = new StringBuffer(String.valueOf(tip)).append(Unit.prefixLines(item.description, "")).toString();
		if (readOnly) {
			tip = new StringBuffer(String.valueOf(tip)).append(Unit.prefixLines(new StringBuffer(labelTable[88]).append(item.price / 5).toString(), "")).toString();
		}
		showTooltip(tip, x, y);
	}

	protected final void showLinkTooltip(ItemInfo item, int x, int y) {
		ItemDef type = GameResources.findEntity(item.id);
		String tip = Unit.prefixLines(type.name, "");
		tip = new StringBuffer(String.valueOf(tip)).append(Unit.prefixLines(type.description, "")).toString();
		if (readOnly) {
			tip = new StringBuffer(String.valueOf(tip)).append(Unit.prefixLines(new StringBuffer(labelTable[42]).append(item.count).toString(), "")).toString();
		}
		showTooltip(tip, x, y);
	}

	final void showDetail(Unit item, boolean full, int x, int y) {
		tipIcons = null;
		if (item.costB > 0) {
			tipIcons = new byte[item.costB];
			for (int i = 0; i < item.costB; i++) {
				tipIcons[i] = -1;
			}
			byte next = 0;
			for (int i = 0; i < item.effects.size(); i++) {
				StatValue effect;
				if ((effect = (StatValue) item.effects.elementAt(i)).getFormat(false) == 3) {
					for (int j = 0; j < item.costA; j++) {
						tipIcons[next++] = GameResources.effectIcons[effect.statId - 10];
					}
					break;
				}
			}
		}
		showTooltip(item.describeFull(full), x, y);
		if (!item.active) {
			item.active = true;
			Connection.getInstance().markRead(item.level, player == null ? GameCanvas.world.player.id : player.id);
		}
	}

	private void fillItems(Vector newItems, int group) {
		items.removeAllElements();
		int count = 0;
		int size = newItems.size();
		for (int i = 0; i < size; i++) {
			Unit unit;
			if (GameResources.findItemByCode((int) (unit = (Unit) GameCanvas.world.currentList.elementAt(i)).templateId).category == group || group == -1) {
				int index = count;
				count++;
				items.addElement(new UnitCell("", new InventorySelectAction(this, unit, index), unit));
			}
		}
	}

	private void setGroupCommand(int group) {
		leftItem = new MenuItem(labelTable[2], new SellAction(this, group));
	}

	private void fillTypedItems(Vector src) {
		items.removeAllElements();
		int size = src.size();
		for (int i = 0; i < size; i++) {
			ItemDef item = (ItemDef) src.elementAt(i);
			int index = i;
			if (item.sellable) {
				items.addElement(new ItemTypeCell("", new ItemTooltip(this, item, index), item));
			}
		}
	}

	private void fillAllItems() {
		items.removeAllElements();
		int size = GameCanvas.world.currentList.size();
		for (int i = 0; i < size; i++) {
			Unit item = (Unit) GameCanvas.world.currentList.elementAt(i);
			items.addElement(new UnitCell("", new UnitSelectAction(this, item), item));
		}
	}

	private void showCursorMenuFor() {
		actionLabels = new Vector();
		String a = readLocalizedText(0);
		String b = readLocalizedText(1);
		String c = readLocalizedText(2);
		if (!a.equals("")) {
			String[] parts = Fonts.split(a, "");
			actionLabels.addElement(GameSession.bgmTimer.title);
			for (int i = 0; i < parts.length; i++) {
				actionLabels.addElement(parts[i]);
			}
		}
		if (!b.equals("")) {
			String[] parts = Fonts.split(b, "");
			actionLabels.addElement(GameSession.secondaryQuest.title);
			for (int i = 0; i < parts.length; i++) {
				actionLabels.addElement(parts[i]);
			}
		}
		if (!c.equals("")) {
			String[] parts = Fonts.split(c, "");
			actionLabels.addElement(GameSession.fadeTimer.title);
			for (int i = 0; i < parts.length; i++) {
				actionLabels.addElement(parts[i]);
			}
			return;
		}
	}

	static void clearDetailLines(GridMenuScreen instance) {
		instance.detailLines = null;
	}

	static void clearActionLabels(GridMenuScreen instance) {
		instance.actionLabels = null;
	}

	static void openActionMenu(GridMenuScreen instance) {
		Vector options = new Vector();
		int row = instance.cursor / instance.columns;
		int column = instance.cursor % instance.columns;
		int index = (row << 1) + column / 2;
		if (row == 4 && (instance.selectedKind == -1 || column >= instance.carriedItems.size())
				|| row != 4 && (column == 1 && instance.selectedKind != -1 || column != 1 && index < MapUnit.pendingHeroes.size())) {
			options.addElement(new MenuItem(row != 4 ? labelTable[19] : labelTable[1], new SlotClickAction2(instance, row, column)));
		}
		if (row == 4 || column != 1 && index < MapUnit.pendingHeroes.size() || instance.selectedKind != -1 && column == 1) {
			options.addElement(new MenuItem(labelTable[82], new SlotInfoAction(instance)));
		}
		GameCanvas.popupMenu.setItems(options, 3);
	}

	static void openItemMenu(GridMenuScreen instance) {
		Vector options = new Vector();
		if (instance.rows != 1) {
			if (instance.cursor % instance.columns < instance.selectedItems.size()) {
				ItemInfo item = (ItemInfo) instance.selectedItems.elementAt(instance.cursor % instance.columns);
				options.addElement(new MenuItem(labelTable[84], new ItemStackAction(instance, item)));
				options.addElement(instance.buildButton(item, instance.cursor % instance.columns * 20 + 4, 86));
			}
		}
		else if (instance.cursor < instance.stockItems.size()) {
			ItemInfo stockEntry = (ItemInfo) instance.stockItems.elementAt(instance.cursor);
			options.addElement(new MenuItem(labelTable[54], new ReturnStockAction(instance, stockEntry)));
			ItemInfo item;
			item = new ItemInfo();
			item.id = stockEntry.id;
			options.addElement(instance.buildButton(item, instance.slotPositions[instance.cursor][0], instance.slotPositions[instance.cursor][1]));
		}
		GameCanvas.popupMenu.setItems(options, 2);
	}

	static void showCursorMenuFor(GridMenuScreen instance) {
		instance.showCursorMenu();
	}

	static void moveItemToList(GridMenuScreen instance, ItemInfo item) {
		item.count--;
		if (item.count <= 0) {
			instance.stockItems.removeElement(item);
		}
		boolean found = false;
		int size = instance.selectedItems.size();
		for (int i = 0; i < size; i++) {
			ItemInfo listed;
			if ((listed = (ItemInfo) instance.selectedItems.elementAt(i)).id == item.id) {
				listed.count++;
				found = true;
				break;
			}
		}
		if (!found) {
			ItemInfo copy = new ItemInfo(item.id);
			ItemInfo.copy(item, copy);
			copy.count = 1;
			instance.selectedItems.addElement(copy);
		}
	}

	static void rebuildLayout(GridMenuScreen instance) {
		instance.adjustForTabs();
	}

	static void showTooltipAt(GridMenuScreen instance, String str, int x, int y) {
		instance.showTooltip(str, x, y);
	}

	static void showDetailAt(GridMenuScreen instance, Unit item, boolean full, int x, int y) {
		instance.showDetail(item, full, x, y);
	}

	static void setSelectedKind(GridMenuScreen instance, int kind) {
		instance.selectedKind = kind;
	}

	static int getSelectedKind(GridMenuScreen instance) {
		return instance.selectedKind;
	}

	static void activateSlot(GridMenuScreen instance) {
		int count = 0;
		if (instance.cursor % 3 == 1) {
			if (player.transformed && instance.cursor != 4) {
				int k = (instance.cursor / 3 << 1) + (instance.cursor % 3 - (instance.cursor % 3 > 0 ? 1 : 0));
				int size = player.equipment.size();
				for (int i = 0; i < size; i++) {
					Unit item;
					if (GameResources.findItemByCode((int) (item = (Unit) player.equipment.elementAt(i)).templateId).category == 13) {
						instance.showDetail(item, false, slotBounds[k][0] + 5, slotBounds[k][1] - 2);
					}
				}
				return;
			}
			if (script.length == 1) {
				if (instance.cursor != 4) {
					Vector options = new Vector();
					options.addElement(new MenuItem(labelTable[18], new SingleSlotPrimaryAction(instance)));
					options.addElement(new MenuItem(labelTable[24], new SingleSlotSecondaryAction(instance)));
					GameCanvas.popupMenu.setItems(options, 3);
					return;
				}
				int size = player.equipment.size();
				for (int i = 0; i < size; i++) {
					Unit item;
					if (GameResources.findItemByCode((int) (item = (Unit) player.equipment.elementAt(i)).templateId).category == 19) {
						instance.showDetail(item, false, slotBounds[9][0] + 5, slotBounds[9][1] - 2);
						return;
					}
				}
				return;
			}
			if (instance.cursor != 4) {
				Vector options = new Vector();
				options.addElement(new MenuItem(labelTable[74], new SlotPrimaryAction(instance)));
				options.addElement(new MenuItem(labelTable[52], new SlotSecondaryAction(instance)));
				GameCanvas.popupMenu.setItems(options, 3);
				return;
			}
			int size = player.equipment.size();
			for (int i = 0; i < size; i++) {
				Unit item;
				if (GameResources.findItemByCode((int) (item = (Unit) player.equipment.elementAt(i)).templateId).category == 19) {
					instance.showDetail(item, false, slotBounds[9][0] + 5, slotBounds[9][1] - 2);
					return;
				}
			}
			return;
		}
		int k = (instance.cursor / 3 << 1) + (instance.cursor % 3 - (instance.cursor % 3 > 0 ? 1 : 0));
		int size = player.equipment.size();
		for (int i = 0; i < size; i++) {
			Unit item;
			ItemType info;
			if ((info = GameResources.findItemByCode((int) (item = (Unit) player.equipment.elementAt(i)).templateId)).category == slotKinds[k] || slotKinds[k] == -1 && info.category > 2 && info.category < 8) {
				count++;
				if (k != 7 || count != 1) {
					instance.showDetail(item, false, slotBounds[k][0] + 5, slotBounds[k][1] - 2);
					return;
				}
			}
		}
	}

	static void openBuyDialog(GridMenuScreen instance) {
		if (GameCanvas.world.player.points == 0) {
			GameCanvas.showMessage(labelTable[37]);
			return;
		}
		GameCanvas.inputDialog.open(labelTable[53], new BuyQuantityAction(instance), 1, 10, true);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}

	static void openSellMenu(GridMenuScreen instance) {
		if (Enemy.levels[instance.cursor] == -1) {
			GameCanvas.showMessage(labelTable[68]);
			return;
		}
		Vector options = new Vector();
		boolean blocked = false;
		boolean listed;
		if (listed = instance.isInList()) {
			blocked = SkillTable.requirements[GameCanvas.world.player.faction][instance.cursor - 4] == -1;
		}
		if (listed && !blocked) {
			options.addElement(new MenuItem(labelTable[35], new LearnSkillAction(instance, listed)));
		}
		if (!blocked) {
			options.addElement(new MenuItem(labelTable[56], new UseSkillAction(instance, listed)));
		}
		options.addElement(new MenuItem(labelTable[50], new SkillInfoAction(instance)));
		GameCanvas.popupMenu.setItems(options, 2);
	}

	static void activateCategory(GridMenuScreen instance) {
		if (player.otherEquipment != null && player.otherEquipment.size() > 0) {
			int size = player.otherEquipment.size();
			for (int i = 0; i < size; i++) {
				Unit item;
				if (GameResources.findItemByCode((int) (item = (Unit) player.otherEquipment.elementAt(i)).templateId).category == filterKinds[instance.cursor]) {
					instance.showDetail(item, false, slotBounds[0][0] + 5, slotBounds[0][1] - 2);
					return;
				}
			}
			return;
		}
	}

	static String emptyText() {
		return "";
	}

	static Unit[] getSlots(GridMenuScreen instance) {
		return instance.slotCells;
	}

	static boolean isQueueFull(GridMenuScreen instance) {
		if (instance.queue.size() >= 100) {
			GameCanvas.showMessage(labelTable[16]);
			return true;
		}
		return false;
	}

	private static char[] decodeChars(String s) {
		char[] arr = s.toCharArray();
		if (arr.length < 2) {
			arr[0] ^= 0x53;
		}
		return arr;
	}

	private static String decodeString(char[] in) {
		int length = in.length;
		char[] out = in;
		for (int i = 0; length > i; i++) {
			char c = out[i];
			int key;
			switch (i % 7) {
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
				break;
			}
			out[i] = (char) (c ^ key);
		}
		return new String(out).intern();
	}

	public static void clears() {
		instance = null;
		pixelScrollX = 0;
		pixelScrollY = 0;
		scrollVelX = 0;
		scrollDeltaX = 0;
		maxScrollY = 0;
		pixelTipScroll = 0;
		tipScrollPos = 0;
		tipScrollVel = 0;
		tipScrollDelta = 0;
		maxTipScroll = 0;
		scrollTargetX = 0;
		scrollTargetY = 0;
		scrollVelY = 0;
		scrollDeltaY = 0;
		maxScrollX = 0;
		selectedSlot = 0;
		flashOffset = 0;
		labelScale = 0;
		script = null;
		shakeX = 0;
		shakeY = 0;
		player = null;
		emptyLabel = null;
		titleText = null;
		slotKinds = null;
		filterKinds = null;
		slotBounds = null;
		labelTable = null;
	}
}
