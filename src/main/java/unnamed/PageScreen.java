package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PageScreen extends BaseScreen2 {

	public static PageScreen instance;

	private int panelX;
	private int panelY;
	public int viewWidth;
	public int viewHeight;
	public int cursor;
	public int columns = 7;
	public int rows;
	private int tipX;
	private int tipY;
	private int tipWidth;
	private int tipHeight;
	public int cellWidth;
	public int cellHeight;
	private int contentX;
	private int contentY;
	private int spriteFrame;
	public static String[] extraLines;
	private int[][] layouts;
	public int animFrame;
	private String[] screenTitles;
	private String[] tipLines;
	public String title;
	private String prevTitle;
	public Vector items;
	private Vector textLines;
	public Vector pendingItems;
	public boolean tipShown;
	public boolean tradeMode;
	public boolean needsRedraw;
	private boolean showInfo;
	private boolean dragActive;
	private int savedScrollX;
	private int savedScrollY;

	private static int scrollTargetX;
	public static int scrollX;
	private static int scrollVelX;
	private static int scrollAccelX;
	private static int maxScrollX;

	private static int scrollTargetY;
	private static int scrollY;
	private static int scrollVelY;
	private static int scrollAccelY;
	private static int maxScrollY;

	public static int dragStartXStatic;
	public static int dragStartYStatic;

	private static int pixelVelX;
	private static int pixelAccelX;
	public static int maxDragX;
	public static int selectedIndex;
	private static int titleScroll;
	private static int titleScrollDir;
	public static byte[] screenTypes;

	private Vector rowLabels;
	public int selectionRow;
	public int tipScrollRows;
	public short focusIndex;
	public Vector buildingTypes;
	public Vector itemList;
	public Vector buildingList;
	public Vector extraList;
	public Vector unitList;
	private Unit[] slots;
	private short[][] slotPositions;
	public static byte levelByte;
	private static byte rightArrowOffset;
	private static byte leftArrowOffset;
	public static byte level;
	public static byte statusByte;
	public static byte coins;
	public static byte slotIndexByte;
	public static short shortA;
	public static short shortB;
	public static short shortC;
	public static Enemy profile;
	private byte[] tipIconIds;
	public static boolean sessionFlag;
	public boolean aborted;
	int pageIndex;
	private int lastPageCount;
	private int itemCount;
	public static byte slotFlagA;
	public static byte slotFlagB;
	public static byte slotFlagC;
	public static byte slotFlagD;
	int pageOffset;
	byte[] savedData;
	int lastScreenIndex;
	int savedSlot;
	public static byte slotFlagE;
	Image animImage;
	public int pivotX;
	public int pivotY;
	public int pivotZ;
	int selectedUnit;
	boolean menuOpen;
	private String[] statLines;
	private boolean pressed;
	private boolean pressLatch;
	private boolean dragLatch;
	private int savedScrollPos;
	int labelOffset;
	int labelDir;
	private String[] tabLabels;
	private static int[] xOffsets;
	private static int[] yOffsets;
	public Vector recentIds;
	public Image hintImage;
	private static byte[] tierTable;
	private static byte[] typeTable;
	private static byte[][] slotTable;
	private static String[] strings;

	static {
		Static.regClass(14);
		initStatics();
	}

	public static void initStatics() {
		String[] table = new String[140];
		int index = 0;
		String data = "";
		int length = ""
				.length();
		char chunk = '\f';
		int pos = -1;
		for (int i = 0; i < table.length; i++) { table[i] = ""; }
		outer: while (length > 0) {
			pos++;
			String part = data.substring(pos, pos + chunk);
			int stage = -1;
			while (true) {
				String decoded = unmask(prepare(part));
				switch (stage) {
					case 0:
						{
							table[index++] = decoded;
							if ((pos += chunk) < length) {
								chunk = data.charAt(pos);
								break;
							}
							break outer;
						}
					default:
						table[index++] = decoded;
						if ((pos += chunk) < length) {
							chunk = data.charAt(pos);
							continue outer;
						}
						data = "";
						length = ""
								.length();
						chunk = '\u000e';
						pos = -1;
						break;
				}
				pos++;
				part = data.substring(pos, pos + chunk);
				stage = 0;
			}
		}
		strings = table;
		extraLines = null;
		titleScrollDir = 1;
		shortA = 0;
		sessionFlag = false;
		slotFlagE = 0;
		byte[] tiers = new byte[10];
		tiers[0] = 12;
		tiers[1] = -1;
		tiers[3] = 9;
		tiers[4] = 2;
		tiers[5] = 8;
		tiers[6] = 1;
		tiers[7] = 8;
		tiers[8] = 10;
		tiers[9] = 11;
		tierTable = tiers;
		// the numbers of the place tables are lost: each of the ten slots lies on the equipment grid (2 x 5
		// cells of 97 x 21), an icon at its middle, a category at the slot of its kind
		typeTable = tiers;
		slotTable = new byte[10][];
		xOffsets = new int[20];
		yOffsets = new int[20];
		for (int i = 0; i < 10; i++) {
			slotTable[i] = new byte[]{(byte) (3 + i % 2 * 97), (byte) (3 + i / 2 * 21)};
			for (int c = 0; c < 20; c++) {
				if (tiers[i] == c || tiers[i] == -1 && c > 2 && c < 8) {
					xOffsets[c] = slotTable[i][0] + 7;
					yOffsets[c] = slotTable[i][1] + 7;
				}
			}
		}
	}

	public static PageScreen getInstance() {
		if (instance == null) {
			return instance = new PageScreen();
		}
		return instance;
	}

	public final void show() {
		super.show();
		update();
		needsRedraw = true;
	}

	public final void update() {
		panelX = GameCanvas.centerX - 64;
		panelY = GameCanvas.centerY - 77;
		updateBounds();
	}

	public PageScreen() {
		int[][] sequences = new int[2][];
		int[] first = new int[3];
		first[1] = 1;
		first[2] = 2;
		sequences[0] = first;
		int[] second = new int[2];
		second[1] = 1;
		sequences[1] = second;
		layouts = sequences;
		screenTitles = new String[]{
				strings[65], strings[71], strings[95], strings[90], strings[137], strings[42], strings[55],
				strings[28], strings[85], strings[97], strings[132], strings[64], strings[99],
				strings[37], strings[88], strings[14], strings[109], strings[105], strings[134],
				strings[132], strings[132], strings[52], strings[94], strings[132], strings[132],
				strings[12], strings[43], strings[66], strings[73], strings[82], strings[33],
				strings[135], strings[17]
		};
		title = "";
		prevTitle = "";
		items = new Vector();
		pendingItems = new Vector();
		tipShown = false;
		tradeMode = false;
		needsRedraw = false;
		showInfo = false;
		buildingTypes = new Vector();
		itemList = new Vector();
		unitList = new Vector();
		slots = new Unit[5];
		aborted = false;
		pageOffset = 0;
		savedSlot = -20;
		selectedUnit = -1;
		menuOpen = false;
		savedScrollPos = 0;
		labelDir = 1;
		tabLabels = new String[]{
				strings[8], strings[91], strings[45], strings[47]
		};
		recentIds = new Vector();
		update();
		centerItem = new MenuItem(strings[67], new PageCloseAction(this));
		cursor = 0;
		selectedIndex = 0;
		labelOffset = 0;
		labelDir = 1;
	}

	public final void setItems(Vector v) {
		items = v;
		columns = 7;
		rows = v.size() / columns;
		if (v.size() % columns != 0) {
			rows++;
		}
		if (rows < 5) {
			rows = 5;
		}
		if (screenTypes[selectedIndex] == 0 && rows > 6) {
			rows = 6;
		}
		updateBounds();
		needsRedraw = true;
		updateAction();
	}

	public static int currentScreenType() {
		return screenTypes[selectedIndex];
	}

	private void updateBounds() {
		maxDragX = columns * cellWidth - viewWidth;
		maxScrollX = rows * cellHeight - viewHeight;
		if (maxDragX < 0) {
			maxDragX = 0;
		}
		if (maxScrollX < 0) {
			maxScrollX = 0;
		}
	}

	public final void setData(int index, boolean trade, byte[] array) {
		tradeMode = trade;
		if (trade) {
			savedData = array;
		}
		screenTypes = array;
		selectedIndex = index;
		cursor = 0;
		updateAction();
		rebuildMenu();
	}

	public final void setGrid(int vw, int vh, int cols, int rowCount, int cw, int ch) {
		viewWidth = vw;
		viewHeight = vh;
		columns = cols;
		rows = rowCount;
		cellWidth = cw;
		cellHeight = ch;
		updateBounds();
		scrollTargetX = 0;
		dragStartXStatic = 0;
		scrollX = 0;
		dragStartYStatic = 0;
	}

	public final void handleInput() {
		if (tipShown) {
			if (GameCanvas.keyHeld[2]) {
				if (tipHeight >= 100) {
					if ((scrollTargetY -= 10) < 0) {
						scrollTargetY = 0;
					}
				} else {
					hideTip();
				}
				GameCanvas.keyPressed[2] = false;
			} else if (GameCanvas.keyHeld[8]) {
				if (tipHeight >= 100) {
					if ((scrollTargetY += 10) > maxScrollY) {
						scrollTargetY = maxScrollY;
					}
				} else {
					hideTip();
				}
				GameCanvas.keyPressed[8] = false;
			}
			GameCanvas.consumeKey(2);
			GameCanvas.consumeKey(8);
			if (GameCanvas.pointerDown && GameCanvas.isPointerIn(tipX, tipY, tipWidth - 1, tipHeight - 1 + tipScrollRows * 15)) {
				if (!dragActive) {
					savedScrollY = scrollY;
					dragActive = true;
				}
				if ((scrollTargetY = savedScrollY + (GameCanvas.pressY - GameCanvas.pointerY)) < 0) {
					scrollTargetY = 0;
				}
				if (scrollTargetY > maxScrollY) {
					scrollTargetY = maxScrollY;
				}
			}
			if (GameCanvas.pointerReleased) {
				dragActive = false;
				GameCanvas.pointerReleased = false;
				if (!GameCanvas.isPointerIn(tipX, tipY, tipWidth - 1, tipHeight - 1 + tipScrollRows * 15) && Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
					hideTip();
				}
			}
		}
		if (GameCanvas.keyPressed[4] || GameCanvas.keyPressed[6]) {
			hideTip();
		}
		// a tap on the title arrows acts like the left/right keys
		if (GameCanvas.pointerReleased && Math.abs(GameCanvas.pointerY - GameCanvas.pressY) <= 10 && Math.abs(GameCanvas.pointerX - GameCanvas.pressX) <= 10) {
			if (GameCanvas.isPointerIn(panelX - 5, panelY, 30, 35)) {
				needsRedraw = true;
				GameCanvas.keyPressed[4] = true;
			}
			if (GameCanvas.isPointerIn(panelX + 104, panelY, 30, 35)) {
				needsRedraw = true;
				GameCanvas.keyPressed[6] = true;
			}
		}
		if (needsRedraw) {
			if (GameCanvas.consumeKey(8)) {
				needsRedraw = false;
				updateAction();
				GameCanvas.keyHeld[8] = false;
				if (screenTypes[selectedIndex] == 1) {
					cursor = 0;
				}
			} else if (GameCanvas.consumeKey(4)) {
				if (--selectedIndex < 0) {
					selectedIndex = screenTypes.length - 1;
				}
				if (screenTypes.length > 1) {
					leftArrowOffset = 5;
					titleScroll = 100;
					titleScrollDir = 1;
				}
				rebuildMenu();
				updateAction();
			} else if (GameCanvas.consumeKey(6)) {
				if (++selectedIndex >= screenTypes.length) {
					selectedIndex = 0;
				}
				if (screenTypes.length > 1) {
					rightArrowOffset = 5;
					titleScrollDir = -1;
					titleScroll = -100;
				}
				rebuildMenu();
				updateAction();
			}
		} else if (screenTypes[selectedIndex] != 26 && scrollX == 0 && columns != 0 && cursor / columns == 0 && GameCanvas.consumeKey(2) && screenTypes[selectedIndex] != 32) {
			needsRedraw = true;
			this.rightItem = null;
		}
		PageScreen screen = this;
		int scrollToCursor = 0;
		if (GameCanvas.isPointerIn(screen.panelX + screen.contentX, screen.panelY + screen.contentY, screen.viewWidth, screen.viewHeight)) {
			if (screenTypes[selectedIndex] == 26) {
				PageScreen owner = screen;
				if (GameCanvas.pointerReleased) {
					int length = owner.slotPositions.length;
					for (int i1 = 0; i1 < length; i1++) {
						if (GameCanvas.isPointerIn(owner.panelX + owner.contentX + owner.slotPositions[i1][0] - 3, owner.panelY + owner.contentY + owner.slotPositions[i1][1] - 3, 23, 23)) {
							GameCanvas.pointerReleased = false;
							owner.cursor = i1;
							if (owner.rows != 1) {
								owner.rows = 1;
								owner.columns = 5;
								scrollTargetX = 0;
								dragStartXStatic = 0;
								scrollX = 0;
								dragStartYStatic = 0;
							}
						}
					}
				}
			}
			if (screenTypes[selectedIndex] == 32) {
				if (GameCanvas.pointerY >= screen.panelY + screen.contentY + screen.slotPositions[1][1] && GameCanvas.pointerY <= screen.slotPositions[1][1] + 65 + screen.panelY + screen.contentY) {
					PageScreen owner = screen;
					if (GameCanvas.pointerReleased) {
						int length = owner.slotPositions.length;
						for (int i1 = 0; i1 < length; i1++) {
							if (GameCanvas.isPointerIn(owner.panelX + owner.contentX + owner.slotPositions[i1][0] - 3, owner.panelY + owner.contentY + owner.slotPositions[i1][1] - 3, 23, 23)) {
								GameCanvas.pointerReleased = false;
								owner.cursor = i1;
								if (owner.rows != 1) {
									owner.rows = 1;
									owner.columns = 5;
									scrollTargetX = 0;
									dragStartXStatic = 0;
									scrollX = 0;
									dragStartYStatic = 0;
								}
								owner.openContextMenu();
							}
						}
					}
				} else if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(screen.contentX + screen.panelX, screen.panelY + screen.contentY + 4 * screen.cellHeight - 5, 120, 20)) {
					GameCanvas.pointerReleased = false;
					screen.cursor = (GameCanvas.pointerY - (screen.panelY + screen.contentY + 4 * screen.cellHeight - 5)) / screen.cellHeight * 6 + (GameCanvas.pointerX - (screen.contentX + screen.panelX + 5)) / 20 + 6;
					if (screen.cursor < 6) {
						screen.cursor = 6;
					} else if (screen.cursor > 11) {
						screen.cursor = 11;
					}
					if (screen.rows != 1) {
						screen.rows = 1;
						screen.columns = 6;
						scrollTargetX = 0;
						dragStartXStatic = 0;
						scrollX = 0;
						dragStartYStatic = 0;
					}
					screen.openContextMenu();
				}
			}
			if (GameCanvas.pointerDown && screenTypes[selectedIndex] != 1 && !screen.tipShown) {
				if (!screen.dragActive) {
					screen.savedScrollX = scrollX;
					screen.savedScrollY = dragStartYStatic;
					screen.dragActive = true;
					int row = (scrollTargetX + GameCanvas.pointerY - (screen.panelY + screen.contentY)) / screen.cellHeight;
					int col = (dragStartXStatic + GameCanvas.pointerX - (screen.panelX + screen.contentX)) / screen.cellWidth;
					if (screenTypes[selectedIndex] != 3) {
						if (screenTypes[selectedIndex] != 32) {
							scrollToCursor = 1;
						}
						screen.updateAction();
						if (row == 5 && screen.rows != 5 && screenTypes[selectedIndex] == 26) {
							screen.cursor = 3;
							screen.setSelectionMode(1, false);
						} else if (row != 4 && (screenTypes[selectedIndex] == 21 || screenTypes[selectedIndex] == 25)) {
							int i3 = row;
							int i4 = col;
							PageScreen owner = screen;
							if (i4 > 0 && i4 < 5) {
								owner.cursor = 1;
							} else {
								if (i4 == 5) {
									i4 = 2;
								}
								owner.cursor = i3 * owner.columns + i4;
							}
						} else if (row == 5 && screen.rows != 5 && screenTypes[selectedIndex] == 32) {
							screen.cursor = 3;
							screen.setSelectionMode(1, true);
						} else {
							if ((screenTypes[selectedIndex] == 21 || screenTypes[selectedIndex] == 25) && row == 4 && screen.cursor / screen.columns != 4) {
								screen.cursor = 10;
								screen.scrollColumn(1);
							}
							if (screenTypes[selectedIndex] != 32) {
								screen.cursor = row * screen.columns + col;
							}
						}
					}
				} else {
					screen.pressed = true;
				}
				screen.dragLatch = true;
				screen.pressLatch = true;
				scrollTargetX = screen.savedScrollX + (GameCanvas.pressY - GameCanvas.pointerY);
				if (screenTypes[selectedIndex] != 32 || GameCanvas.pointerY >= screen.slotPositions[1][1] + 70 + screen.panelY + screen.contentY) {
					dragStartXStatic = screen.savedScrollY + (GameCanvas.pressX - GameCanvas.pointerX);
				}
				if (scrollTargetX < -10) {
					scrollTargetX = -10;
				}
				if (scrollTargetX > maxScrollX + 10) {
					scrollTargetX = maxScrollX + 10;
				}
				if (dragStartXStatic < -10) {
					dragStartXStatic = -10;
				}
				if (dragStartXStatic > maxDragX + 10) {
					dragStartXStatic = maxDragX + 10;
				}
			}
			if (GameCanvas.pointerReleased) {
				screen.savedSlot = -20;
				screen.needsRedraw = false;
				GameCanvas.pointerReleased = false;
				screen.dragActive = false;
				if (screenTypes[selectedIndex] != 1) {
					if (screenTypes[selectedIndex] != 3) {
						if (screenTypes[selectedIndex] != 32) {
							screen.updateAction();
							if (screen.rightItem != null) {
								screen.rightItem.action.execute();
							}
						} else if (GameCanvas.pointerY >= screen.slotPositions[1][1] + 90 + screen.panelY + screen.contentY && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) <= 10) {
							int row = (scrollTargetX + GameCanvas.pointerY - (screen.panelY + screen.contentY)) / screen.cellHeight;
							int col = (dragStartXStatic + GameCanvas.pointerX - (screen.panelX + screen.contentX)) / screen.cellWidth;
							screen.columns = screen.unitList.size() + screen.itemList.size();
							if (screen.columns < 6) {
								screen.columns = 6;
							}
							screen.rows = 5;
							if ((maxDragX = screen.columns * 20 - (screen.viewWidth - 8)) < 0) {
								maxDragX = 0;
							}
							screen.cursor = (row - 1) * screen.columns + col;
							if (screen.rightItem != null) {
								screen.rightItem.action.execute();
							}
						}
					} else {
						int col;
						if ((col = (dragStartXStatic + GameCanvas.pointerX - (screen.panelX + screen.contentX)) / screen.cellWidth) < 0) {
							col = 0;
						} else if (col > SkillTable.names[GameCanvas.world.player.faction].length - 1) {
							col = SkillTable.names[GameCanvas.world.player.faction].length - 1;
						}
						if (screen.cursor != col) {
							screen.cursor = col;
						} else {
							screen.updateAction();
							if (screen.rightItem != null) {
								screen.rightItem.action.execute();
							}
						}
					}
				} else if (GameCanvas.pointerX >= screen.panelX + 33 && GameCanvas.pointerX <= screen.panelX + 53) {
					screen.cursor = 4;
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						screen.updateAction();
						if (screen.rightItem != null) {
							screen.rightItem.action.execute();
						}
					}
				} else if (GameCanvas.pointerX > screen.panelX + 80 && GameCanvas.pointerX <= screen.panelX + 96) {
					screen.cursor = 1;
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						screen.updateAction();
						if (screen.rightItem != null) {
							screen.rightItem.action.execute();
						}
					}
				} else if (GameCanvas.pointerX > screen.panelX && GameCanvas.pointerX <= screen.panelX + 30) {
					int row = (GameCanvas.pointerY - (screen.panelY + screen.contentY)) / screen.cellHeight;
					int col = (GameCanvas.pointerX - (screen.panelX + screen.contentX)) / screen.cellWidth;
					screen.cursor = row * screen.columns + col;
					if (screen.cursor > 12) {
						screen.cursor = 12;
					}
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						screen.updateAction();
						if (screen.rightItem != null) {
							screen.rightItem.action.execute();
						}
					}
				} else if (GameCanvas.pointerX > screen.panelX + 100 && GameCanvas.pointerX <= screen.panelX + 120) {
					int row = (GameCanvas.pointerY - (screen.panelY + screen.contentY)) / screen.cellHeight;
					int col = (GameCanvas.pointerX - (screen.panelX + screen.contentX)) / screen.cellWidth;
					screen.cursor = row * screen.columns + col + 1;
					if (screen.cursor > 14) {
						screen.cursor = 14;
					}
					if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) < 10) {
						screen.updateAction();
						if (screen.rightItem != null) {
							screen.rightItem.action.execute();
						}
					}
				}
			}
		} else {
			screen.dragActive = false;
			if (screenTypes[selectedIndex] == 3 && !screen.pressLatch && GameCanvas.isPointerIn(screen.panelX + screen.contentX, screen.panelY + screen.contentY + 30, screen.viewWidth, 65)) {
				screen.pressed = false;
				if (GameCanvas.pointerDown) {
					if (!screen.dragLatch) {
						screen.savedScrollX = scrollX;
						screen.dragLatch = true;
						screen.updateAction();
					}
					if ((scrollTargetX = screen.savedScrollX + (GameCanvas.pressY - GameCanvas.pointerY)) < -10) {
						scrollTargetX = -10;
					}
					if (scrollTargetX > maxScrollX + 10) {
						scrollTargetX = maxScrollX + 10;
					}
				}
				if (GameCanvas.pointerReleased) {
					GameCanvas.pointerReleased = false;
					screen.dragLatch = false;
				}
			}
		}
		if (!GameCanvas.pointerDown) {
			screen.pressLatch = false;
		}
		if (GameCanvas.consumeKey(2)) {
			screen.savedSlot = -20;
			if (screenTypes[selectedIndex] == 32) {
				screen.setSelectionMode(-1, true);
			} else if (screenTypes[selectedIndex] == 26) {
				screen.setSelectionMode(-1, false);
			} else {
				if (screenTypes[selectedIndex] == 8) {
					screen.scrollRow(-1);
				} else if (screenTypes[selectedIndex] == 21 || screenTypes[selectedIndex] == 25) {
					screen.scrollColumn(-1);
				}
				if (screenTypes[selectedIndex] != 1) {
					if (screen.cursor / screen.columns > 0) {
						scrollToCursor = 1;
						screen.cursor -= screen.columns;
						screen.updateAction();
					}
				} else {
					// cursor moves of the equipment panel for the up key
					byte[] bs = new byte[15];
					bs[1] = 4;
					bs[2] = 2;
					bs[4] = 12;
					bs[5] = 2;
					bs[6] = 3;
					bs[7] = 2;
					bs[8] = 5;
					bs[9] = 6;
					bs[10] = 6;
					bs[11] = 8;
					bs[12] = 9;
					bs[13] = 9;
					bs[14] = 11;
					screen.cursor = bs[screen.cursor];
					scrollToCursor = 1;
					screen.updateAction();
				}
			}
		} else if (GameCanvas.consumeKey(4)) {
			if (screenTypes[selectedIndex] == 32) {
				screen.cursor--;
				scrollToCursor = 1;
				if (screen.cursor < 0) {
					screen.cursor = 0;
				}
				if (screen.cursor == 5) {
					screen.cursor = 6;
				}
				if (screen.cursor > 12 && screen.cursor < screen.cursor % screen.columns) {
					screen.cursor = screen.rows * screen.columns - 1;
				}
			} else if (screenTypes[selectedIndex] != 1) {
				if (screen.columns > 1 && screen.cursor % screen.columns > 0) {
					if (screenTypes[selectedIndex] != 22 && screenTypes[selectedIndex] != 23 || !screen.switchTradeColumn(-1)) {
						scrollToCursor = 1;
					}
					screen.cursor--;
					screen.updateAction();
				}
			} else {
				// cursor moves of the equipment panel for the left key
				byte[] bs = new byte[15];
				bs[1] = 4;
				bs[2] = 1;
				bs[3] = 3;
				bs[4] = 12;
				bs[5] = 1;
				bs[6] = 6;
				bs[7] = 6;
				bs[8] = 1;
				bs[9] = 9;
				bs[10] = 9;
				bs[11] = 1;
				bs[12] = 12;
				bs[13] = 12;
				bs[14] = 1;
				byte[] moves = bs;
				scrollToCursor = 1;
				screen.cursor = moves[screen.cursor];
				screen.updateAction();
			}
		} else if (GameCanvas.consumeKey(6)) {
			if (screenTypes[selectedIndex] == 32) {
				screen.cursor++;
				scrollToCursor = 1;
				if (screen.cursor == 12) {
					screen.cursor = 11;
				}
				if (screen.cursor == 5) {
					screen.cursor = 4;
				}
				if (screen.cursor > 12 && screen.cursor > screen.rows * screen.columns - 1) {
					screen.cursor = (screen.rows - 1) * screen.columns;
				}
			} else if (screenTypes[selectedIndex] != 1) {
				if (screen.columns > 1 && screen.cursor < screen.rows * screen.columns - 1) {
					if (screenTypes[selectedIndex] != 22 && screenTypes[selectedIndex] != 23 || !screen.switchTradeColumn(1)) {
						scrollToCursor = 1;
					}
					screen.cursor++;
					screen.updateAction();
				}
			} else {
				// the numbers of this table are lost: the left key's moves read backwards
				byte[] bs = {0, 2, 2, 3, 1, 5, 7, 7, 8, 10, 10, 11, 4, 13, 14};
				scrollToCursor = 1;
				screen.cursor = bs[screen.cursor];
				screen.updateAction();
			}
		} else if (GameCanvas.consumeKey(8)) {
			screen.savedSlot = -20;
			if (screenTypes[selectedIndex] == 32) {
				screen.setSelectionMode(1, true);
			} else if (screenTypes[selectedIndex] == 26) {
				screen.setSelectionMode(1, false);
			} else {
				if (screenTypes[selectedIndex] == 8) {
					screen.scrollRow(1);
				}
				if (screenTypes[selectedIndex] != 1) {
					if (screen.cursor / screen.columns < screen.rows - 1) {
						if (screenTypes[selectedIndex] == 21 || screenTypes[selectedIndex] == 25) {
							screen.scrollColumn(1);
						}
						scrollToCursor = 1;
						screen.cursor += screen.columns;
						screen.updateAction();
					}
				} else {
					// the numbers of this table are lost: the up key's moves read backwards
					screen.cursor = (new byte[]{3, 1, 5, 6, 1, 8, 9, 7, 11, 12, 10, 14, 4, 13, 14})[screen.cursor];
					scrollToCursor = 1;
					screen.updateAction();
				}
			}
		}
		if (screen.items.size() == 0 && screenTypes[selectedIndex] != 22 && screenTypes[selectedIndex] != 23) {
			if (GameCanvas.keyHeld[2]) {
				scrollToCursor = 0;
				if ((scrollTargetX -= 10) < 0) {
					scrollTargetX = 0;
				}
			} else if (GameCanvas.keyHeld[8]) {
				scrollToCursor = 0;
				if ((scrollTargetX += 10) > maxScrollX) {
					scrollTargetX = maxScrollX;
				}
			}
		}
		if (scrollToCursor != 0) {
			screen.pressed = false;
			if ((scrollTargetX = screen.cursor / screen.columns * screen.cellHeight - screen.viewHeight / 2) < 0) {
				scrollTargetX = 0;
			}
			if (scrollTargetX > maxScrollX) {
				scrollTargetX = maxScrollX;
			}
			if (screenTypes[selectedIndex] != 32) {
				dragStartXStatic = screen.cursor % screen.columns * screen.cellWidth - screen.viewWidth / 2;
			} else if (screen.cursor > 4) {
				dragStartXStatic = screen.cursor % screen.columns * screen.cellWidth - screen.viewWidth / 2;
			}
			if (dragStartXStatic < 0) {
				dragStartXStatic = 0;
			}
			if (dragStartXStatic > maxDragX) {
				dragStartXStatic = maxDragX;
			}
		}
		super.handleInput();
	}

	private void buildPlayerList() {
		unitList = new Vector();
		int size = Enemy.inventory.size();
		for (int i = 0; i < size; i++) {
			Unit unit;
			ItemType kind;
			if (((kind = GameResources.findItemByCode((int) (unit = (Unit) Enemy.inventory.elementAt(i)).templateId)).category == 14 || kind.category == 15 || kind.category == 16 || kind.category == 17
					|| kind.category == 18) && unit.group == level) {
				unitList.addElement(unit);
			}
		}
	}

	final void rebuildMenu() {
		titleScroll = 0;
		leftItem = null;
		showInfo = false;
		textLines = null;
		slotPositions = null;
		items.removeAllElements();
		contentX = 1;
		contentY = 35;
		if (screenTypes.length > 1) {
			prevTitle = title;
			title = screenTitles[screenTypes[selectedIndex]];
		}
		pageOffset = 0;
		if (screenTypes[selectedIndex] != 0) {
			lastScreenIndex = selectedIndex;
		}
		new StringBuffer(strings[15]).append(screenTypes[selectedIndex]);
		switch (screenTypes[selectedIndex]) {
			case 0:
				showInfo = true;
				setItems(buildInventoryCells());
				setGrid(126, 90, 7, rows, 18, 18);
				if (GameCanvas.world.player.bagLevel <= 1) {
					leftItem = new MenuItem(strings[77], new InventorySortAction(this));
					break;
				}
				leftItem = new MenuItem(strings[5], new InventoryPageAction(this));
				break;
			case 1:
				{
					contentX += 5;
					contentY -= 2;
					setGrid(117, 104, 3, 5, 97, 21);
					Vector vector = new Vector();
					if (GameCanvas.world.player.event != null) {
						vector.addElement(new MenuItem(strings[112], new PetInfoAction()));
					}
					if (GameCanvas.world.player.mounted) {
						vector.addElement(new MenuItem(strings[16], new MountInfoAction()));
					}
					Vector vector1 = vector;
					if (vector.size() == 1) {
						leftItem = (MenuItem) vector.elementAt(0);
						break;
					}
					if (vector.size() == 2) {
						leftItem = new MenuItem(strings[81], new ChoiceAction(vector1));
					}
					break;
				}
			case 2:
				contentY += 13;
				setGrid(124, 94, 1, 5, 125, 19);
				break;
			case 3:
				leftItem = null;
				contentX += 5;
				contentY += 7;
				cursor = 0;
				setGrid(114, 30, GameCanvas.world.player.skillCount(), 1, 23, 20);
				break;
			case 4:
				this.rightItem = null;
				showInfo = true;
				contentX -= 4;
				contentY -= 2;
				setGrid(134, 95, 1, 10, 50, 12);
				break;
			case 5:
				showInfo = true;
				contentX -= 4;
				contentY -= 2;
				setGrid(134, 95, 1, Enemy.pending.size(), 130, 32);
				break;
			case 6:
				showInfo = true;
				contentX -= 4;
				contentY -= 2;
				loadMessages();
				setGrid(134, 95, 1, rowLabels.size(), 130, 15);
				rowLabels.removeAllElements();
				break;
			case 7:
				contentX += 5;
				contentY += 7;
				leftItem = null;
				updateAction();
				break;
			case 8:
				contentX += 9;
				contentY -= 5;
				title = strings[53];
				this.rightItem = new MenuItem(strings[81], new StorageSelectAction(this));
				leftItem = new MenuItem(strings[79], new StorageMenuAction(this));
				break;
			case 9:
				showInfo = true;
				setGrid(126, 90, 1, 1, 18, 18);
				fillByType(GameCanvas.world.currentList, -1);
				setItems(items);
				setCancelButton(-1);
				break;
			case 10:
				showInfo = true;
				setGrid(126, 90, 1, 1, 18, 18);
				fillItems(GameCanvas.world.currentList);
				setItems(items);
				leftItem = new MenuItem(strings[18], new SlotSelectAction2(this));
				break;
			case 11:
			case 12:
			case 13:
				showInfo = true;
				setGrid(126, 90, 1, 1, 18, 18);
				fillByType(GameCanvas.world.currentList, screenTypes[selectedIndex] - 11);
				setItems(items);
				setCancelButton(screenTypes[selectedIndex] - 11);
				break;
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				showInfo = true;
				setGrid(126, 90, 1, 1, 18, 18);
				fillByType(GameCanvas.world.currentList, screenTypes[selectedIndex] - 6);
				setItems(items);
				setCancelButton(screenTypes[selectedIndex] - 6);
				break;
			case 19:
				showInfo = true;
				setGrid(126, 90, 1, 1, 18, 18);
				fillAllBuildings();
				setItems(items);
				leftItem = new MenuItem(strings[18], new ShopItemAction(this));
				break;
			case 20:
				showInfo = true;
				setGrid(126, 90, 1, 1, 18, 18);
				fillPageItems();
				setItems(items);
				leftItem = new MenuItem(strings[18], new SelectionHandler(this));
				title = title + " " + (selectedIndex + 1);
				break;
			case 21:
				contentX++;
				contentY -= 6;
				setItems(items);
				setGrid(126, 110, 3, 5, 20, 23);
				buildingList = new Vector();
				updateAction();
				setUpgradeCommand();
				break;
			case 22:
			case 23:
				showInfo = true;
				contentX += 9;
				contentY = contentY;
				cursor = 0;
				switchTradeColumn(0);
				setGrid(108, 90, 6, rows, 18, 18);
				updateAction();
				leftItem = new MenuItem(screenTypes[selectedIndex] == 22 ? strings[93] : strings[81], new TradeConfirmAction(this));
				break;
			case 24:
				showInfo = true;
				setGrid(126, 90, 7, rows, 18, 18);
				setItems(buildBuildingTypeCells());
				leftItem = new MenuItem(strings[18], new BuildingListMenuAction(this));
				break;
			case 25:
				needsRedraw = false;
				contentX++;
				contentY -= 4;
				setItems(items);
				setGrid(126, 110, 3, 5, 20, 23);
				buildingList = new Vector();
				if (sessionFlag) {
					filterItems(false, 1, slotFlagD);
				} else {
					title = strings[59];
					filterItems(false, 2, slotFlagD);
				}
				this.rightItem = new MenuItem("", new UpgradeSelectAction(this));
				setUpgradeCommand();
				break;
			case 26:
				contentX++;
				contentY -= 4;
				setGrid(126, 108, 5, 1, 20, 18);
				// the numbers of this table are lost: the five slots lie as the fusion's (tab 32), which the keys move over alike
				slotPositions = new short[][]{{(short) (viewWidth / 2 - 44), 0}, {(short) (viewWidth / 2 + 26), 0}, {(short) (viewWidth / 2 - 10), 20}, {(short) (viewWidth / 2 - 44), 42}, {(short) (viewWidth / 2 + 26), 42}};
				filterItems(true, 1, 0);
				buildingList = new Vector();
				this.rightItem = new MenuItem(strings[81], new CraftSelectAction(this));
				leftItem = new MenuItem(strings[34], new GroupSizeCheckAction(this));
				break;
			case 27:
				showInfo = true;
				contentX -= 4;
				contentY -= 2;
				if (rowLabels == null) {
					rowLabels = new Vector();
				}
				setGrid(134, 95, 1, rowLabels.size(), 130, 15);
				leftItem = new MenuItem(strings[120], new MessageMenuAction(this));
				break;
			case 28:
				{
					contentX++;
					contentY -= 4;
					int count;
					if ((count = buildingList.size() / 2) < 6) {
						count = 6;
					}
					setGrid(126, 108, count, 3, 20, 18);
					this.rightItem = new MenuItem(strings[81], new OptionMenuAction(this));
					leftItem = new MenuItem(strings[119], new MatrixSubmitAction(this));
					break;
				}
			case 29:
				{
					setItems(buildRewardCells());
					int count = 0;
					for (int i1 = 0; i1 < GameCanvas.world.buttons.length; i1++) {
						if (GameCanvas.world.buttons[i1].count > 0) {
							count++;
						}
					}
					for (int i1 = 0; i1 < GameCanvas.world.lowerSlots.length; i1++) {
						if (GameCanvas.world.lowerSlots[i1].count > 0) {
							count++;
						}
					}
					if (count < 5) {
						count = 5;
					}
					setGrid(126, 100, 1, count, 126, 20);
					needsRedraw = true;
					break;
				}
			case 30:
				setItems(buildRewardCells());
				setGrid(126, 100, 1, 6, 126, 20);
				needsRedraw = true;
				break;
			case 31:
				contentX += 5;
				contentY -= 2;
				setGrid(117, 104, 2, 5, 97, 21);
				break;
			case 32:
				{
					contentX++;
					contentY -= 4;
					setGrid(126, 108, 5, 1, 20, 18);
					short[][] positions = new short[5][];
					short[] first = new short[2];
					first[0] = (short) (viewWidth / 2 - 44);
					positions[0] = first;
					short[] second = new short[2];
					second[0] = (short) (viewWidth / 2 + 26);
					positions[1] = second;
					positions[2] = new short[]{(short) (viewWidth / 2 - 10), 20};
					positions[3] = new short[]{(short) (viewWidth / 2 - 44), 42};
					positions[4] = new short[]{(short) (viewWidth / 2 + 26), 42};
					slotPositions = positions;
					for (int i = 0; i < slots.length; i++) {
						slots[i] = null;
					}
					buildPlayerList();
					buildingList = new Vector();
					this.rightItem = new MenuItem("", new FusionSelectAction(this));
					leftItem = new MenuItem(strings[38], new SubmitDeckAction(this));
					break;
				}
			case 127:
				showInfo = true;
				setGrid(126, 90, 1, 1, 18, 18);
				fillByType(GameCanvas.world.currentList, -1);
				setItems(items);
				leftItem = new MenuItem(strings[46], new UnitPickMenuAction(this));
				break;
			default:
				break;
		}
		if (cursor >= rows * columns - 1) {
			cursor = 0;
		}
	}

	private Vector buildRewardCells() {
		Vector vector = new Vector();
		int index = 0;
		int length = GameCanvas.world.buttons.length;
		for (int i1 = 0; i1 < length; i1++) {
			int i2 = i1;
			if (GameCanvas.world.buttons[i1].count > 0) {
				vector.addElement(new PrimaryRewardCell(this, "", new PrimaryRewardAction(), i2, index));
				index++;
			}
		}
		int length1 = GameCanvas.world.lowerSlots.length;
		for (int i1 = 0; i1 < length1; i1++) {
			int i2 = i1;
			if (GameCanvas.world.lowerSlots[i1].count > 0) {
				vector.addElement(new SecondaryRewardCell(this, "", new SecondaryRewardAction(), i2, index));
				index++;
			}
		}
		return vector;
	}

	public static void preloadUnits() {
		int size = profile.equipment.size();
		for (int i = 0; i < size; i++) {
			GameResources.findItemByCode((int) ((Unit) profile.equipment.elementAt(i)).templateId);
		}
	}

	private MenuItem itemDetailButton(ItemInfo item, int x, int y) {
		return new MenuItem(strings[27], new ItemTipAction(this, item, x, y));
	}

	public final Vector buildBuildingTypeCells() {
		Vector vector = new Vector();
		int size = buildingTypes.size();
		for (int i = 0; i < size; i++) {
			int i1 = i;
			vector.addElement(new BuildingTypeCell(this, "", new BuildingTypeAction(this, i1), i1));
		}
		return vector;
	}

	protected final void showUnitPrompt(Unit unit, short s) {
		hideTip();
		GameCanvas.inputDialog.open(strings[31], new QuantityInputAction(this, unit, s), 1, 10, true);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}

	public final void sendUnitAction(Unit unit, short s, int amount, boolean flag) {
		Connection connection = Connection.getInstance();
		int x = this.pivotX;
		int y = this.pivotY;
		DataReader message = Connection.createPacket((byte) 92);
		try {
			message.out.writeBoolean(flag);
			message.out.writeByte(x);
			message.out.writeByte(y);
			if (unit != null) {
				message.out.writeShort(unit.level);
			} else {
				message.out.writeShort(s);
			}
			message.out.writeInt(amount);
			if (unit != null) {
				message.out.writeByte(0);
			} else {
				message.out.writeByte(1);
			}
			connection.sender.send(message);
			message.release();
		} catch (Exception exception) {
		}
		GameCanvas.showLoading();
	}

	public final void filterItems(boolean bySubtype, int value, int source) {
		itemList.removeAllElements();
		Vector vector = source == 0 ? MapUnit.pendingItems : MapUnit.pendingTraps;
		int size = vector.size();
		for (int i2 = 0; i2 < size; i2++) {
			ItemInfo item = (ItemInfo) vector.elementAt(i2);
			ItemDef info = GameResources.findEntity(item.id);
			if (!bySubtype) {
				if (info.category == value) {
					itemList.addElement(item);
				}
			} else if (info.subCategory == value) {
				itemList.addElement(item);
			}
		}
		if (itemList.size() == 0) {
			GameCanvas.showMessage(strings[26], new EmptyListAction(this));
		}
	}

	private void setUpgradeCommand() {
		leftItem = new MenuItem(screenTypes[selectedIndex] == 21 ? strings[86] : strings[119], new PurchaseDialogAction(this));
	}

	public final void showSelectionTip() {
		int row = cursor / columns;
		int col = cursor % columns;
		if (row == 4) {
			if (col < Enemy.inventory.size()) {
				showDetail((Unit) Enemy.inventory.elementAt(col), tradeMode, col * cellWidth, 4 * cellWidth);
				return;
			}
			int size = itemList.size();
			for (int i2 = 0; i2 < size; i2++) {
				if (i2 == col - Enemy.inventory.size()) {
					ItemDef info = GameResources.findEntity(((ItemInfo) itemList.elementAt(i2)).id);
					String s = Unit.prefixLines(info.name, "");
					if (slotFlagC == 1 && screenTypes[selectedIndex] == 21 || slotFlagD == 1 && screenTypes[selectedIndex] == 25) {
						s += strings[61];
					}
					showTip(s + Unit.prefixLines(info.description, ""), col * cellWidth - dragStartYStatic, 4 * cellWidth);
				}
			}
			return;
		}
		if (col == 1) {
			showTip(((Unit) Enemy.inventory.elementAt(selectedUnit)).describeFull(tradeMode), 50, 2 * cellWidth);
			return;
		}
		int slot = (row << 1) + col / 2;
		ItemDef info = GameResources.findEntity(((BuildingRef) MapUnit.pendingHeroes.elementAt(slot)).itemId);
		String s = Unit.prefixLines(info.name, "");
		if (slotFlagC == 1 && screenTypes[selectedIndex] == 21 || slotFlagD == 1 && screenTypes[selectedIndex] == 25) {
			s += strings[61];
		}
		showTip(s + Unit.prefixLines(info.description, ""), col * 50, row * cellWidth);
	}

	public final boolean isCursorOnSpecial() {
		byte[][] bs = SkillTable.specials;
		int length = bs[GameCanvas.world.player.faction].length;
		for (int i = 0; i < length; i++) {
			if (cursor == bs[GameCanvas.world.player.faction][i]) {
				return true;
			}
		}
		return false;
	}

	public static void showUnitMenu(MapUnit p, Actor item, int i, boolean flag) {
		Vector vector = new Vector();
		if (flag) {
			vector.addElement(new MenuItem(strings[123], new PlayerOptionAction(p, i)));
			vector.addElement(new MenuItem(strings[57], new ListItemOptionAction(item, i)));
		} else {
			Connection.getInstance().sendPlayerAction(p.id, (byte) i);
		}
		GameCanvas.popupMenu.setItems(vector, 2);
	}

	/**
	 * Casts a skill from the skill menu: a skill that may go either way asks for the target first
	 * (UseOnSelfAction, UseOnTargetAction), any other goes to the player at once.
	 */
	static void useSkill(MapUnit p, Actor target, byte skill, boolean choice) {
		Vector vector = new Vector();
		if (choice) {
			vector.addElement(new MenuItem("", new UseOnSelfAction(p, skill)));
			vector.addElement(new MenuItem("", new UseOnTargetAction(target, skill)));
		} else {
			Connection.getInstance().castSkill(p.id, skill);
		}
		GameCanvas.popupMenu.setItems(vector, 2);
	}

	public final void updateAction() {
		this.statLines = null;
		switch (screenTypes[selectedIndex]) {
			case 1:
				this.rightItem = new MenuItem("", new EquipmentSelectAction(this));
				return;
			case 2:
				this.rightItem = new MenuItem("", new AttributeSelectAction(this));
				return;
			case 3:
				if ((maxScrollX = (GameCanvas.world.player.buildInfo(cursor).length + 1) * 12 - 72) < 0) {
					maxScrollX = 0;
				}
				this.rightItem = new MenuItem("", new SkillSelectAction(this));
				return;
			case 4:
				{
					this.statLines = new String[17];
					MapUnit p = GameCanvas.world.player;
					String[] lines = this.statLines;
					lines[0] = strings[36] + p.name;
					this.statLines[1] = strings[133] + p.level + "" + p.levelText();
					this.statLines[2] = strings[131] + p.hp + "" + p.maxHp;
					this.statLines[3] = strings[104] + p.mp + "" + p.maxMp;
					this.statLines[4] = strings[32] + p.power;
					this.statLines[5] = strings[96] + p.defense;
					this.statLines[6] = strings[111] + p.magic;
					this.statLines[7] = strings[21] + p.hitRate;
					this.statLines[8] = strings[3] + p.dodgeRate;
					this.statLines[9] = strings[117] + (p.moveSpeed > 0 ? (p.moveSpeed / 10) + "" + (p.moveSpeed % 10) : "") + "";
					this.statLines[10] = strings[72] + p.critical;
					this.statLines[11] = strings[40] + p.critDamage + strings[106];
					this.statLines[12] = strings[107] + p.fireResist + strings[29];
					this.statLines[13] = strings[128] + p.iceResist + strings[29];
					this.statLines[14] = strings[7] + p.poisonResist + strings[29];
					this.statLines[15] = strings[122] + p.lightningResist + strings[29];
					this.statLines[16] = p.guildName.equals("") ? strings[118] : p.guildName;
					rows = this.statLines.length + 1;
					if (extraLines != null) {
						rows += extraLines.length;
					}
					updateBounds();
					return;
				}
			case 5:
				this.rightItem = new MenuItem("", new PendingSelectAction(this));
				return;
			case 6:
				this.rightItem = new MenuItem("", new NewsSelectAction());
				return;
			case 7:
				{
					textLines = new Vector();
					Vector vector = (Vector) GameData.skillLists.elementAt(GameCanvas.world.player.faction);
					SkillEntry entry = (SkillEntry) vector.elementAt(cursor);
					byte skillLevel = Enemy.levels[entry.iconIndex];
					textLines.addElement("" + ((SkillEntry) vector.elementAt(cursor)).title);
					if (skillLevel == -1) {
						textLines.addElement(strings[89] + ((SkillEntry) vector.elementAt(cursor)).requiredLevel + strings[70]);
					}
					String[] ss = Fonts.fonts[0].wrap(((SkillEntry) vector.elementAt(cursor)).description, 130);
					for (int i = 0; i < ss.length; i++) {
						textLines.addElement(ss[i]);
					}
					setGrid(114, 30, vector.size(), 1, 23, 20);
					if ((maxScrollX = textLines.size() * 12 - 72) < 0) {
						maxScrollX = 0;
					}
					this.rightItem = new MenuItem("", new SkillEntrySelectAction(this, vector));
					return;
				}
			case 8:
				return;
			case 21:
			case 25:
				this.rightItem = new MenuItem("", new UpgradeSlotAction(this));
				return;
			case 22:
			case 23:
				this.rightItem = new MenuItem("", new ItemUseAction(this));
				return;
			case 26:
				return;
			case 27:
				return;
			case 28:
				adjustRecipeColumns();
				return;
			case 29:
				return;
			case 30:
				return;
			case 31:
				this.rightItem = new MenuItem("", new ProfileEquipmentAction(this));
				return;
			case 32:
				return;
			default:
				{
					int index = cursor + (screenTypes[selectedIndex] == 0 ? pageOffset * 42 : 0);
					this.rightItem = null;
					if (!needsRedraw && index < items.size()) {
						this.rightItem = (MenuItem) items.elementAt(index);
					}
					return;
				}
		}
	}

	private void adjustRecipeColumns() {
		int col = cursor % columns;
		if (cursor / columns == 1) {
			int count;
			if ((count = buildingList.size() / 2) < 6) {
				count = 6;
			}
			columns = count;
			if (columns < 6) {
				columns = 6;
			}
			if (col >= columns) {
				col = columns - 1;
			}
			cursor = columns + col;
		} else if (cursor / columns == 2) {
			columns = itemList.size();
			if (columns < 6) {
				columns = 6;
			}
			if (col >= columns) {
				col = columns - 1;
			}
			cursor = 2 * columns + col;
		}
		updateBounds();
		if (dragStartYStatic > maxDragX) {
			dragStartYStatic = dragStartXStatic = maxDragX;
		}
	}

	private void setSelectionMode(int direction, boolean flag) {
		if (direction == -1) {
			if (rows != 1) {
				rows = 1;
				cursor = 6;
				columns = 5;
				scrollTargetX = 0;
				dragStartXStatic = 0;
				scrollX = 0;
				dragStartYStatic = 0;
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
		} else {
			if (cursor == 3 || cursor == 4) {
				if (!flag) {
					columns = itemList.size();
					if (columns < 6) {
						columns = 6;
					}
					rows = 5;
					cursor = (rows - 1) * columns;
					if ((maxDragX = columns * 20 - (viewWidth - 8)) < 0) {
						maxDragX = 0;
					}
					scrollTargetX = 0;
					dragStartXStatic = 0;
					scrollX = 0;
					dragStartYStatic = 0;
					return;
				}
				cursor = 6;
				columns = 6;
				scrollTargetX = 0;
				dragStartXStatic = 0;
				scrollX = 0;
				dragStartYStatic = 0;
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
				setPage(-1);
			}
		}
	}

	public final boolean switchTradeColumn(int direction) {
		int previous = scrollX;
		int size;
		if (screenTypes[selectedIndex] == 22) {
			size = Enemy.readyList.size();
		} else {
			size = buildingTypes.size();
		}
		if (Enemy.inventory.size() + MapUnit.pendingItems.size() < size) {
			rows = size / 3 + 1;
		} else {
			rows = (Enemy.inventory.size() + MapUnit.pendingItems.size()) / 3 + 1;
		}
		if (rows < 5) {
			rows = 5;
		}
		// crossing between the two halves keeps a separate scroll position for each
		if (cursor % columns == 2 && direction == 1 || cursor % columns == 3 && direction == -1) {
			if (direction == -1) {
				maxScrollX = ((Enemy.inventory.size() + MapUnit.pendingItems.size()) / 3 + 1) * cellWidth - viewHeight;
			} else {
				maxScrollX = (size / 3 + 1) * cellWidth - viewHeight;
			}
			if (maxScrollX < 0) {
				maxScrollX = 0;
			}
			int offset = cursor / columns - scrollX / cellWidth;
			scrollX = scrollTargetX = savedScrollPos;
			cursor = (scrollX / cellWidth + offset) * columns + cursor % columns;
			savedScrollPos = previous;
			return true;
		}
		if ((maxScrollX = rows * cellWidth - viewHeight) < 0) {
			maxScrollX = 0;
		}
		return false;
	}

	private void scrollRow(int direction) {
		int col;
		if ((col = cursor % columns - dragStartYStatic / 18) < 0) {
			col = 0;
		}
		int row = cursor / columns;
		if (cursor / columns + 2 == rows && direction == 1) {
			int count = 0;
			for (int i4 = 0; i4 < MapUnit.records.length; i4++) {
				if (MapUnit.records[i4].total - MapUnit.records[i4].uses > 0 && MapUnit.records[i4].visible) {
					count++;
				}
			}
			columns = Enemy.inventory.size() + count;
			if (columns < 6) {
				columns = 6;
			}
			maxDragX = columns * 18 - viewWidth;
		} else {
			columns = 6;
			maxDragX = 0;
		}
		if (col >= columns) {
			col = columns - 1;
		}
		cursor = row * columns + col;
		scrollTargetX = 0;
		dragStartXStatic = 0;
		scrollX = 0;
		dragStartYStatic = 0;
	}

	private void scrollColumn(int direction) {
		int col;
		if ((col = cursor % columns - dragStartYStatic / 20) < 0) {
			col = 0;
		}
		int row;
		if ((row = cursor / columns) + 2 == 5 && direction == 1) {
			columns = Enemy.inventory.size() + itemList.size();
			if (columns < 6) {
				columns = 6;
			}
			if ((maxDragX = columns * 20 - viewWidth + 6) < 0) {
				maxDragX = 0;
			}
		} else {
			columns = 3;
			maxDragX = 0;
		}
		if (col >= columns) {
			col = columns - 1;
		}
		cursor = row * columns + col;
		scrollTargetX = 0;
		dragStartXStatic = 0;
		scrollX = 0;
		dragStartYStatic = 0;
	}

	public final void onHide() {
		GameCanvas.world.onHide();
		// eased scrolling with a fixed-point remainder of 4 bits
		if (scrollX != scrollTargetX) {
			scrollAccelX = scrollTargetX - scrollX << 2;
			scrollVelX += scrollAccelX;
			scrollX += scrollVelX >> 4;
			scrollVelX &= 0xf;
		}
		if (dragStartYStatic != dragStartXStatic) {
			pixelAccelX = dragStartXStatic - dragStartYStatic << 2;
			pixelVelX += pixelAccelX;
			dragStartYStatic += pixelVelX >> 4;
			pixelVelX &= 0xf;
		}
		if (Math.abs(scrollTargetX - scrollX) < 15 && scrollX < 0) {
			scrollTargetX = 0;
		}
		if (Math.abs(scrollTargetX - scrollX) < 10 && scrollX > maxScrollX) {
			scrollTargetX = maxScrollX;
		}
		if (titleScroll != 0 && Math.abs(titleScroll += (0 - titleScroll) / 2) <= 1) {
			titleScroll = 0;
		}
		if (scrollY != scrollTargetY) {
			scrollAccelY = scrollTargetY - scrollY << 2;
			scrollVelY += scrollAccelY;
			scrollY += scrollVelY >> 4;
			scrollVelY &= 0xf;
		}
		if (screenTypes[selectedIndex] == 31 && profile != null && profile.spriteSheet != null) {
			if (GameCanvas.frameCount % profile.frameDelay == 0) {
				animFrame++;
				if (animFrame > layouts[profile.pose == 3 ? 0 : 1].length - 1) {
					animFrame = 0;
				}
			}
			spriteFrame = layouts[profile.pose == 3 ? 0 : 1][animFrame];
		}
		if (GameCanvas.popupMenu.visible) {
			hideTip();
		}
		if (screenTypes[selectedIndex] == 0 && items != null && items.size() > 0) {
			pageIndex = GameCanvas.world.player.bagLevel - 1;
			if (pageIndex <= 0) {
				pageIndex = 0;
			}
			lastPageCount = items.size() % 42;
			itemCount = items.size();
		}
	}

	public final void paint(Graphics graphics) {
		GameCanvas.world.paint(graphics);
		graphics.translate(this.panelX, panelY);
		GameResources.drawFrame(graphics, -10, -10);
		if (screenTypes[selectedIndex] == 0) {
			Fonts.numberFonts[0].drawString(graphics, "" + (pageOffset + 1) + "" + GameCanvas.world.player.bagLevel, 64, 28,
					2);
		}
		if (showInfo) {
			int y = 139;
			if (GameCanvas.screenHeight < 196) {
				y = 126;
			}
			Fonts.smallFonts[0].drawString(graphics, GameCanvas.world.player.gold + "", 122, y, 1);
			Fonts.smallFonts[1].drawString(graphics, GameCanvas.world.player.gems + "", 5, y, 0);
			if (GameCanvas.world.player.bonusValue >= 0) {
				if (GameCanvas.screenHeight > 190) {
					Fonts.smallFonts[1].drawString(graphics, GameCanvas.world.player.bonusValue + strings[54], 63, 130,
							2);
				} else {
					Fonts.smallFonts[1].drawString(graphics, GameCanvas.world.player.bonusValue + strings[110], 5, 28,
							0);
				}
			}
		}
		graphics.drawImage(GameResources.arrowImage, 6 - leftArrowOffset, 18, 3);
		graphics.drawRegion(GameResources.arrowImage, 0, 0, 11, 7, 2, 122 + rightArrowOffset, 19, 3);
		if (leftArrowOffset > 0) {
			leftArrowOffset--;
		}
		if (rightArrowOffset > 0) {
			rightArrowOffset--;
		}
		graphics.setColor(7961465);
		graphics.fillRect(21, 11, 88, 16);
		graphics.fillRect(20, 12, 90, 14);
		graphics.setColor(needsRedraw ? 30611 : 2368548);
		graphics.fillRect(21, 12, 88, 14);
		graphics.setClip(21, 11, 88, 16);
		graphics.translate(-titleScroll, 0);
		int textWidth;
		// titles wider than the bar swing back and forth
		if ((textWidth = Fonts.titleFonts[0].stringWidth(title)) > 88) {
			labelOffset -= labelDir;
			if (Math.abs(labelOffset) > (textWidth - 88) / 2 + 5) {
				labelDir = -labelDir;
			}
		}
		Fonts.titleFonts[0].drawString(graphics, title, 66 + labelOffset, 12, 2);
		if (titleScroll != 0) {
			Fonts.titleFonts[0].drawString(graphics, prevTitle, 66 + 100 * titleScrollDir, 12, 2);
		}
		graphics.translate(titleScroll, 0);
		graphics.translate(contentX, contentY);
		graphics.setClip(-100, -100, 300, 300);
		switch (screenTypes[selectedIndex]) {
			case 1:
				drawEquipment(graphics);
				break;
			case 2:
				{
					Graphics graphics1 = graphics;
					PageScreen screen = this;
					if (!needsRedraw) {
						graphics1.setColor(7278866);
						graphics1.fillRect(5, screen.cursor * 19, 119, 18);
					}
					graphics1.drawImage(GameResources.panelFrames[1], 0, -20, 0);
					Fonts.numberFonts[0].drawString(graphics1, "" + GameCanvas.world.player.points, 107, -11, 2);
					Fonts.numberFonts[0].drawString(graphics1, "" + GameCanvas.world.player.power, 107, 8, 2);
					Fonts.numberFonts[0].drawString(graphics1, "" + GameCanvas.world.player.agility, 107, 27, 2);
					Fonts.numberFonts[0].drawString(graphics1, "" + GameCanvas.world.player.stamina, 107, 46, 2);
					Fonts.numberFonts[0].drawString(graphics1, "" + GameCanvas.world.player.spirit, 107, 65, 2);
					Fonts.numberFonts[0].drawString(graphics1, "" + GameCanvas.world.player.wisdom, 107, 84, 2);
					break;
				}
			case 3:
				drawStatusPanel(graphics);
				break;
			case 4:
				drawTextList(graphics);
				break;
			case 5:
				drawLevelList(graphics);
				break;
			case 6:
				drawInfoText(graphics);
				break;
			case 7:
				drawSkillEntries(graphics);
				break;
			case 8:
				drawStorage(graphics);
				break;
			case 21:
			case 25:
				drawUpgrade(graphics);
				break;
			case 22:
			case 23:
				drawTrade(graphics);
				break;
			case 26:
				drawCraft(graphics);
				break;
			case 27:
				drawOverlayList(graphics);
				break;
			case 28:
				drawRecipe(graphics);
				break;
			case 31:
				drawProfileEquipment(graphics);
				break;
			case 32:
				drawFusion(graphics);
				break;
			default:
				{
					graphics.setClip(0, 0, columns * cellWidth + 1, 5 * cellHeight + 1);
					graphics.translate(0, -scrollX);
					int row;
					if ((row = scrollX / cellHeight) < 0) {
						row = 0;
					}
					int end = row + viewWidth / cellHeight;
					if (screenTypes[selectedIndex] == 0 && end > 42) {
						end = 42;
					}
					for (; row < end; row++) {
						for (int col = 0; col < columns; col++) {
							int x = col * cellWidth;
							int y = row * cellHeight;
							Graphics graphics1 = graphics;
							PageScreen screen = this;
							graphics1.setColor(6513507);
							graphics1.drawRect(x, y, screen.cellWidth, screen.cellHeight);
							graphics1.setColor(8684162);
							graphics1.drawRect(x + 1, y + 1, screen.cellWidth - 2, screen.cellHeight - 2);
						}
					}
					if (!needsRedraw) {
						graphics.setColor(10595790);
						graphics.fillRect(cursor % columns * cellWidth + 1, cursor / columns * cellHeight + 1, cellWidth - 2, cellHeight - 2);
					}
					if (screenTypes[selectedIndex] != 0) {
						drawItems(graphics);
						break;
					}
					drawPagedItems(graphics);
					break;
				}
		}
		if (tipShown) {
			GameCanvas.dimBackground(graphics);
			drawTip(graphics);
		}
		super.paint(graphics);
	}

	private int emptySlotIndex() {
		int emptyCount = -1;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				emptyCount++;
			}
		}
		return emptyCount;
	}

	public final void setPage(int direction) {
		columns = unitList.size() + itemList.size();
		if (columns < 6) {
			columns = 6;
		}
		rows = 5;
		if (direction == -1) {
			cursor = (rows - 1) * columns;
		} else {
			cursor -= rows;
			if (cursor > rows * columns - 1) {
				cursor = rows * columns - 1;
			}
			if (cursor < (rows - 1) * columns) {
				cursor = (rows - 1) * columns;
			}
			if ((dragStartXStatic = cursor % columns * cellWidth - viewWidth / 2) < 0) {
				dragStartXStatic = 0;
			}
			if (dragStartXStatic > maxDragX) {
				dragStartXStatic = maxDragX;
			}
			dragStartYStatic = dragStartXStatic;
		}
		if ((maxDragX = columns * 20 - (viewWidth - 8)) < 0) {
			maxDragX = 0;
		}
		if (direction == -1) {
			scrollTargetX = 0;
			dragStartXStatic = 0;
			scrollX = 0;
			dragStartYStatic = 0;
		}
	}

	public final void showUnitTip() {
		showDetail((Unit) unitList.elementAt(cursor % columns), false, cursor % columns * 20 + 4, 86);
	}

	private void openContextMenu() {
		if (tipShown) {
			return;
		}
		Vector vector = new Vector();
		if (rows != 1) {
			if (cursor % columns >= 0 && cursor % columns < unitList.size()) {
				Unit unit = (Unit) unitList.elementAt(cursor % columns);
				if (emptySlotIndex() >= 0) {
					vector.addElement(new MenuItem(strings[74], new SlotAssignAction(this, unit)));
				}
				vector.addElement(new MenuItem(strings[23], new FusionUnitInfoAction(this)));
			} else if ((cursor - unitList.size()) % columns >= 0 && (cursor - unitList.size()) % columns < itemList.size()) {
				ItemInfo item = (ItemInfo) itemList.elementAt((cursor - unitList.size()) % columns);
				vector.addElement(new MenuItem(strings[74], new CardCountAdjuster(this, item)));
				vector.addElement(itemDetailButton(item, cursor % columns * 20 + 4, 86));
			}
		} else if (cursor > 5) {
			ItemInfo item;
			if (cursor % 6 >= 0 && cursor % 6 < buildingList.size() && (item = (ItemInfo) buildingList.elementAt(cursor % 6)) != null) {
				vector.addElement(new MenuItem(strings[115], new FusionRemoveItemAction(this, item)));
			}
		} else {
			Unit unit;
			if (cursor >= 0 && cursor < slots.length && (unit = slots[cursor]) != null) {
				vector.addElement(new MenuItem(strings[115], new FusionRemoveUnitAction(this, unit)));
			}
		}
		GameCanvas.popupMenu.setItems(vector, 2);
	}

	final int countFilledSlots(boolean flag) {
		int count = 0;
		if (flag) {
			for (int i1 = 0; i1 < slots.length; i1++) {
				if (slots[i1] != null) {
					count++;
				}
			}
			return count;
		}
		int size = buildingList.size();
		for (int i1 = 0; i1 < size; i1++) {
			count += ((ItemInfo) buildingList.elementAt(i1)).count;
		}
		return count;
	}

	private void drawRow(Graphics graphics, int col, int y) {
		int size = itemList.size();
		for (int i2 = 0; i2 < size; i2++) {
			if (slotFlagB == 1) {
				graphics.setColor(3276851);
				graphics.fillRect(col * 20, y, 17, 17);
			}
			if (rows != 1 && cursor % columns == col && slotFlagB == 1) {
				graphics.setColor(10595790);
				graphics.fillRect(cursor % columns * 20, 5 * cellHeight + 1, 17, 16);
			}
			graphics.drawImage(GameResources.slotImage, col * 20, y, 0);
			ItemInfo item = (ItemInfo) itemList.elementAt(i2);
			GameResources.drawHelpIcon(graphics, GameResources.findEntity(item.id).iconId, col * 20 + 10, y + 10);
			ItemDef info;
			String s = (info = GameResources.findEntity(item.id)).name.substring(info.name.length() - 1);
			try {
				int parseInt = Integer.parseInt(s);
				Fonts.smallFonts[3].drawString(graphics, "" + parseInt, col * 20, y - 2, 0);
			} catch (Exception exception) {
			}
			Fonts.smallFonts[3].drawString(graphics, "" + item.count, col * 20 + 14, y + 15, 1);
			col++;
		}
	}

	private void drawFusion(Graphics graphics) {
		graphics.setClip(0, 0, viewWidth - 4, viewHeight + 4);
		for (int i = 0; i < 5; i++) {
			graphics.drawImage(GameResources.slotImage, slotPositions[i][0], slotPositions[i][1], 0);
		}
		graphics.setColor(10595790);
		if (rows == 1 && cursor < 5) {
			graphics.fillRect(slotPositions[cursor][0] + 1, slotPositions[cursor][1] + 1, 16, 16);
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				drawUnitIcon(graphics, slots[i], slotPositions[i][0] + 10, slotPositions[i][1] + 10);
			}
		}
		int fontIndex = 3;
		if (level == 3) {
			fontIndex = 2;
		} else if (level == 2) {
			fontIndex = 1;
		}
		Fonts.titleFonts[fontIndex].drawString(graphics, "" + tabLabels[fontIndex], slotPositions[2][0] + 10, slotPositions[1][1], 2);
		Fonts.titleFonts[0].drawString(graphics, strings[60] + coins, slotPositions[2][0] + 10, 3 * cellHeight, 2);
		if (rows == 1 && cursor >= 6 && cursor < 12) {
			graphics.fillRect(cursor % 6 * 20 + 5, 4 * cellHeight - 4, 16, 16);
		}
		for (int i1 = 0; i1 < 6; i1++) {
			graphics.drawImage(GameResources.slotImage, i1 * 20 + 4, 4 * cellHeight - 5, 0);
		}
		int size = buildingList.size();
		for (int i1 = 0; i1 < size; i1++) {
			ItemInfo item = (ItemInfo) buildingList.elementAt(i1);
			ItemDef info = GameResources.findEntity(item.id);
			GameResources.drawHelpIcon(graphics, GameResources.findEntity(item.id).iconId, i1 % 6 * 20 + cellWidth / 2 + 3, 4 * cellHeight + 3);
			try {
				int parseInt = Integer.parseInt(info.name.substring(info.name.length() - 1));
				Fonts.smallFonts[3].drawString(graphics, "" + parseInt, i1 % 6 * 20 + 5, 4 * cellHeight - 7, 0);
			} catch (Exception exception) {
			}
			Fonts.smallFonts[3].drawString(graphics, "" + item.count, i1 % 6 * 20 + cellWidth / 2 + 10, 4 * cellHeight + 8,
					1);
		}
		graphics.translate(-dragStartYStatic, 0);
		if (rows != 1) {
			graphics.fillRect(cursor % columns * 20, 5 * cellHeight + 1, 17, 16);
		}
		int col = 0;
		for (int i2 = 0; i2 < unitList.size(); i2++) {
			Unit unit = (Unit) unitList.elementAt(i2);
			graphics.drawImage(GameResources.slotImage, col * 20, 5 * cellHeight, 0);
			unit.draw(graphics, col * 20 + 8, cellHeight * 5 + 8);
			col++;
		}
		drawRow(graphics, col, 5 * cellHeight);
		for (int i2 = col + itemList.size(); i2 < 6; i2++) {
			graphics.drawImage(GameResources.slotImage, i2 * 20, 5 * cellHeight, 0);
		}
	}

	private void drawRecipe(Graphics graphics) {
		graphics.setClip(0, 0, viewWidth, viewHeight);
		for (int i = 0; i < extraList.size(); i++) {
			Requirement requirement = (Requirement) extraList.elementAt(i);
			Fonts font = Fonts.titleFonts[0];
			font.drawString(graphics, requirement.name + strings[56] + requirement.amount + strings[10], 0, i * 13 + 2, 0);
		}
		graphics.setColor(16766498);
		graphics.fillRect(0, 4 + extraList.size() * 13, viewWidth, 2);
		graphics.fillRect(0, 4 + cellHeight * 3 + extraList.size() * 13, viewWidth, 2);
		graphics.setColor(10595790);
		if (cursor / columns < 2) {
			graphics.translate(-dragStartYStatic, 0);
			graphics.fillRect(cursor % columns * cellWidth + 4, extraList.size() * 13 + cursor / columns * cellWidth + 13, 17, 17);
		}
		int drawn = 0;
		int perRow;
		if ((perRow = buildingList.size() / 2) < 6) {
			perRow = 6;
		}
		for (int i2 = 0; i2 < buildingList.size(); i2++) {
			ItemInfo item = (ItemInfo) buildingList.elementAt(i2);
			graphics.drawImage(GameResources.slotImage, i2 % perRow * cellWidth + 4, extraList.size() * 13 + i2 / perRow * cellWidth + 13, 0);
			GameResources.drawHelpIcon(graphics, GameResources.findEntity(item.id).iconId, i2 % perRow * cellWidth + cellWidth / 2 + 4, extraList.size() * 13 + 13 + i2 / perRow * cellWidth + cellWidth / 2);
			Fonts.smallFonts[3].drawString(graphics, "" + item.count, i2 % perRow * cellWidth + cellWidth / 2 + 4,
					extraList.size() * 13 + 13 + i2 / perRow * cellWidth + cellWidth / 2, 1);
			drawn++;
		}
		for (; drawn < 12; drawn++) {
			graphics.drawImage(GameResources.slotImage, drawn % 6 * cellWidth + 4, extraList.size() * 13 + drawn / 6 * cellWidth + 13, 0);
		}
		if (cursor / columns < 2) {
			graphics.translate(dragStartYStatic, 0);
		}
		if (cursor / columns >= 2) {
			graphics.translate(-dragStartYStatic, 0);
			graphics.fillRect(cursor % columns * cellWidth + 4, cellHeight * 5, 17, 17);
		}
		drawItemRow(graphics, 0, cellHeight * 5);
		for (int i2 = 0 + itemList.size(); i2 < 6; i2++) {
			graphics.drawImage(GameResources.slotImage, i2 * 20 + 4, 5 * cellHeight, 0);
		}
	}

	private static void drawSelectBox(Graphics graphics, int x, int y) {
		graphics.setColor(10595790);
		graphics.fillRect(x, y, 16, 16);
	}

	private void drawTrade(Graphics graphics) {
		graphics.setClip(0, 0, viewWidth, viewHeight);
		if (cursor % columns < 3) {
			graphics.translate(0, -scrollX);
			if (!needsRedraw) {
				drawSelectBox(graphics, cursor % columns * 18 + 1, cursor / columns * 18 + 1);
			}
		} else {
			graphics.translate(0, -savedScrollPos);
		}
		for (int i = 0; i < rows; i++) {
			for (int i1 = 0; i1 < 3; i1++) {
				graphics.drawImage(GameResources.slotImage, i1 * 18, i * 18, 0);
			}
		}
		for (int i = 0; i < Enemy.inventory.size(); i++) {
			int x = i % 3 * 18;
			int y = i / 3 * 18;
			Unit unit;
			if ((unit = (Unit) Enemy.inventory.elementAt(i)).flagA) {
				graphics.setColor(7706352);
				graphics.fillRect(x + 2, y + 2, 14, 14);
			}
			unit.draw(graphics, x + 9, y + 9);
		}
		int position = Enemy.inventory.size();
		for (int i = 0; i < MapUnit.pendingItems.size(); i++) {
			int x = position % 3 * 18;
			int y = position / 3 * 18;
			ItemInfo item = (ItemInfo) MapUnit.pendingItems.elementAt(i);
			GameResources.drawHelpIcon(graphics, GameResources.findEntity(item.id).iconId, x + 9, y + 9);
			Fonts.smallFonts[3].drawString(graphics, "" + item.count, x + 18, y + 18 - Fonts.smallFonts[3].height, 1);
			position++;
		}
		if (cursor % columns > 2) {
			graphics.translate(0, savedScrollPos);
			graphics.translate(0, -scrollX);
		} else {
			graphics.translate(0, scrollX);
			graphics.translate(0, -savedScrollPos);
		}
		for (int i = 0; i < rows; i++) {
			for (int i1 = 0; i1 < 3; i1++) {
				graphics.setColor(6568449);
				graphics.fillRect(i1 * 18 + 54, i * 18, 18, 18);
				graphics.drawImage(GameResources.slotImage, i1 * 18 + 54, i * 18, 0);
			}
		}
		if (cursor % columns > 2 && !needsRedraw) {
			drawSelectBox(graphics, cursor % columns * 18 + 1, cursor / columns * 18 + 1);
		}
		Vector offers;
		if (screenTypes[selectedIndex] == 22) {
			offers = Enemy.readyList;
		} else {
			offers = buildingTypes;
		}
		for (int i = 0; i < offers.size(); i++) {
			if (offers.elementAt(i) instanceof Unit) {
				((Unit) offers.elementAt(i)).draw(graphics, i % 3 * 18 + 54 + 9, i / 3 * 18 + 9);
			} else {
				GameResources.drawHelpIcon(graphics, GameResources.findEntity(((BuildingRef) offers.elementAt(i)).itemId).iconId, i % 3 * 18 + 54 + 9, i / 3 * 18 + 9);
			}
		}
	}

	private void drawCraft(Graphics graphics) {
		graphics.setClip(4, 0, viewWidth - 8, viewHeight);
		for (int i = 0; i < 5; i++) {
			graphics.drawImage(GameResources.slotImage, slotPositions[i][0], slotPositions[i][1], 0);
		}
		graphics.setColor(10595790);
		if (rows == 1 && cursor < 5) {
			graphics.fillRect(slotPositions[cursor][0] + 1, slotPositions[cursor][1] + 1, 16, 16);
		}
		for (int i = 0; i < buildingList.size(); i++) {
			GameResources.drawHelpIcon(graphics, GameResources.findEntity(((BuildingRef) buildingList.elementAt(i)).itemId).iconId, slotPositions[i][0] + 10, slotPositions[i][1] + 10);
		}
		graphics.translate(-dragStartYStatic, 0);
		if (rows != 1) {
			graphics.fillRect(cursor % columns * 20 + 4, 5 * cellHeight + 1, 16, 16);
		}
		drawItemRow(graphics, 0, cellHeight * 5);
		for (int i = 0 + itemList.size(); i < 6; i++) {
			graphics.drawImage(GameResources.slotImage, i * 20 + 4, 5 * cellHeight, 0);
		}
	}

	private void drawItemRow(Graphics graphics, int col, int y) {
		for (int i2 = 0; i2 < itemList.size(); i2++) {
			if (slotFlagA == 1 && screenTypes[selectedIndex] == 28 || slotFlagC == 1 && screenTypes[selectedIndex] == 21 || slotFlagD == 1 && screenTypes[selectedIndex] == 25) {
				graphics.setColor(3276851);
				graphics.fillRect(col * 20 + 4, y, 17, 17);
			}
			if (slotFlagA == 1 && cursor / columns >= 2 && cursor % columns == col) {
				graphics.setColor(10595790);
				graphics.fillRect(cursor % columns * cellWidth + 4, cellHeight * 5, 17, 17);
			}
			if (cursor / columns == 4 && slotFlagC == 1 && screenTypes[selectedIndex] == 21 && cursor % columns == col) {
				graphics.setColor(10595790);
				graphics.fillRect(cursor % columns * cellWidth + 4, 4 * cellHeight + 1, 17, 17);
			}
			if (cursor / columns == 4 && slotFlagD == 1 && screenTypes[selectedIndex] == 25 && cursor % columns == col) {
				graphics.setColor(10595790);
				graphics.fillRect(cursor % columns * cellWidth + 4, 4 * cellHeight + 1, 17, 17);
			}
			graphics.drawImage(GameResources.slotImage, col * 20 + 4, y, 0);
			ItemInfo item = (ItemInfo) itemList.elementAt(i2);
			GameResources.drawHelpIcon(graphics, GameResources.findEntity(item.id).iconId, col * 20 + 10 + 4, y + 8);
			if (screenTypes[selectedIndex] != 21) {
				ItemDef info;
				String s = (info = GameResources.findEntity(item.id)).name.substring(info.name.length() - 1);
				try {
					int parseInt = Integer.parseInt(s);
					Fonts.smallFonts[3].drawString(graphics, "" + parseInt, col * 20 + 4, y, 0);
				} catch (Exception exception) {
				}
			}
			Fonts.smallFonts[3].drawString(graphics, "" + item.count, col * 20 + 16 + 4, y + 10, 1);
			col++;
		}
	}

	private void drawUpgrade(Graphics graphics) {
		Graphics graphics1 = graphics;
		PageScreen screen = this;
		if (!needsRedraw && GameCanvas.frameCount % 10 > 3 && screen.cursor / screen.columns < 4) {
			graphics1.setColor(10595790);
			if (screen.cursor % screen.columns == 1 && screen.cursor / screen.columns != 4) {
				graphics1.fillRect(25, 0, 75, 86);
			} else {
				graphics1.fillRect(screen.cursor % screen.columns * 50 + 4, screen.cursor / screen.columns * screen.cellHeight + 1, 17, 17);
			}
		}
		for (int i = 0; i < 8; i++) {
			graphics1.drawImage(GameResources.slotImage, i / 4 * (5 * screen.cellWidth) + 4, i % 4 * screen.cellHeight, 0);
		}
		graphics1.setColor(10595790);
		graphics1.drawRect(25, 0, 75, 86);
		graphics.setClip(4, 0, viewWidth - 8, viewHeight);
		if (hintImage != null) {
			graphics.drawImage(hintImage, 63, 43, 3);
		}
		for (int i = 0; i < MapUnit.pendingHeroes.size(); i++) {
			GameResources.drawHelpIcon(graphics, GameResources.findEntity(((BuildingRef) MapUnit.pendingHeroes.elementAt(i)).itemId).iconId, i % 2 * 100 + 10 + 3, i / 2 * cellHeight + cellHeight / 2);
		}
		graphics.translate(-dragStartYStatic, 0);
		if (cursor / columns == 4) {
			graphics.fillRect(cursor % columns * cellWidth + 4, 4 * cellHeight + 1, 17, 17);
		}
		int col = 0;
		for (int i1 = 0; i1 < Enemy.inventory.size(); i1++) {
			graphics.drawImage(GameResources.slotImage, col * cellWidth + 4, 4 * cellHeight, 0);
			((Unit) Enemy.inventory.elementAt(i1)).draw(graphics, col * 20 + 10 + 4, 4 * cellHeight + 8);
			col++;
		}
		drawItemRow(graphics, col, 4 * cellHeight);
		for (int i1 = col + itemList.size(); i1 <= 6; i1++) {
			graphics.drawImage(GameResources.slotImage, i1 * 20 + 4, 4 * cellHeight, 0);
		}
	}

	private void drawStorage(Graphics graphics) {
		graphics.setClip(0, 0, viewWidth, viewHeight + 18);
		Graphics graphics1 = graphics;
		for (int i = 0; i < 5; i++) {
			for (int i1 = 0; i1 < 6; i1++) {
				if (i1 > 2) {
					graphics1.setColor(6568449);
					graphics1.fillRect(i1 * 18, i * 18, 18, 18);
				}
				graphics1.drawImage(GameResources.slotImage, i1 * 18, i * 18, 0);
			}
		}
		graphics.translate(-dragStartYStatic, 0);
		if (!needsRedraw) {
			graphics.setColor(10595790);
			graphics.fillRect(cursor % columns * 18 + 1, cursor / columns * 18 + 1, 16, 16);
		}
		int x = 0;
		for (int i1 = 0; i1 < Enemy.inventory.size(); i1++) {
			Unit unit;
			ItemType kind = GameResources.findItemByCode((int) (unit = (Unit) Enemy.inventory.elementAt(i1)).templateId);
			graphics.drawImage(GameResources.slotImage, x, 90, 0);
			if (unit.flagA) {
				graphics.setColor(7706352);
				graphics.fillRect(x + 2, 92, 14, 14);
			}
			ImageCache.draw(graphics, kind.icon, x + 9, 99, 3);
			x += 18;
		}
		for (int i1 = 0; i1 < MapUnit.records.length; i1++) {
			if (MapUnit.records[i1].total - MapUnit.records[i1].uses > 0 && MapUnit.records[i1].visible) {
				graphics.drawImage(GameResources.slotImage, x, 90, 0);
				ImageCache.draw(graphics, (short) (MapUnit.records[i1].icon + 5500), x + 9, 98, 3);
				Fonts.smallFonts[3].drawString(graphics, "" + (MapUnit.records[i1].total - MapUnit.records[i1].uses), x + 9, 99,
						1);
				x += 18;
			}
		}
		if (x / 18 < 6) {
			for (int i1 = 0; i1 < 6 - x / 18; i1++) {
				graphics.drawImage(GameResources.slotImage, x + i1 * 18, 90, 0);
			}
		}
		graphics.translate(dragStartYStatic, 0);
		Vector left = GameCanvas.world.player.history;
		Vector right = GameCanvas.world.player.queue;
		int size = left.size();
		for (int i1 = 0; i1 < size; i1++) {
			drawEntry(graphics, left.elementAt(i1), i1 % 3 * 18, i1 / 3 * 18);
		}
		int size1 = right.size();
		for (int i1 = 0; i1 < size1; i1++) {
			drawEntry(graphics, right.elementAt(i1), 54 + i1 % 3 * 18, i1 / 3 * 18);
		}
	}

	private static void drawEntry(Graphics graphics, Object entry, int x, int y) {
		if (entry instanceof Unit) {
			((Unit) entry).draw(graphics, x + 9, y + 9);
			return;
		}
		Record record = (Record) entry;
		ImageCache.draw(graphics, (short) (record.kind + 5500), x + 9, y + 9, 3);
		Fonts.smallFonts[3].drawString(graphics, "" + record.count, x + 17, y + 9, 1);
	}

	private void drawSkillEntries(Graphics graphics) {
		String[] ss = new String[5];
		ss[0] = strings[92];
		ss[1] = strings[68];
		ss[2] = strings[80];
		ss[3] = strings[48];
		ss[4] = strings[50];
		Fonts.titleFonts[0].drawString(graphics, ss[GameCanvas.world.player.faction], 60, -14, 2);
		graphics.setColor(11908533);
		graphics.fillRect(-8, 0, 133, 1);
		graphics.fillRect(-8, 30, 133, 1);
		graphics.setClip(0, 0, viewWidth, viewHeight);
		graphics.translate(-dragStartYStatic, 0);
		for (int i = 0; i < columns; i++) {
			SkillEntry entry = (SkillEntry) ((Vector) GameData.skillLists.elementAt(GameCanvas.world.player.faction)).elementAt(i);
			if (GameResources.portraitMarker != null) {
				GameResources.portraitMarker.drawFrame(entry.iconIndex, i * 23 + cellWidth / 2, viewHeight / 2, 0, 3, graphics);
			}
			graphics.drawImage(GameResources.gridImage, i * 23 + cellWidth / 2, viewHeight / 2, 3);
		}
		if (!needsRedraw && GameCanvas.frameCount % 10 > 3) {
			graphics.setColor(14139920);
			graphics.drawRect(cursor * cellWidth, 5, cellWidth - 2, 20);
		}
		if (!needsRedraw) {
			graphics.translate(dragStartYStatic, 0);
			graphics.setClip(-10, 28, 133, 72);
			graphics.translate(0, -scrollX);
			if (textLines != null) {
				for (int i = 0; i < textLines.size(); i++) {
					String s;
					if ((s = (String) textLines.elementAt(i)).substring(0, 1).equals("")) {
						Fonts.titleFonts[0].drawString(graphics, s.substring(1, s.length()), -5, 30 + i * 12, 0);
					} else {
						Fonts.fonts[0].drawString(graphics, s, -5, 30 + i * 12, 0);
					}
				}
				return;
			}
		}
	}

	private void drawOverlayFrame(Graphics graphics) {
		graphics.setColor(11908533);
		graphics.drawRect(0, 0, viewWidth, viewHeight + 1);
		graphics.setClip(0, 0, viewWidth, viewHeight + 1);
		graphics.translate(0, 1 - scrollX);
	}

	private void drawOverlayList(Graphics graphics) {
		drawOverlayFrame(graphics);
		for (int i = 0; i < rowLabels.size(); i++) {
			String s;
			if ((s = (String) rowLabels.elementAt(i)).length() >= 2 && s.substring(0, 1).equals("")) {
				String s1 = s.substring(1, s.length());
				Fonts.titleFonts[0].drawString(graphics, s1, 4, i * 15, 0);
			} else {
				Fonts.fonts[0].drawString(graphics, s, 4, i * 15, 0);
			}
		}
	}

	private static String readLocalizedText(int source) {
		String s = "";
		if (source == 0 && GameSession.bgmTimer != null) {
			s = GameSession.bgmTimer.getText().replace('\u00c2', '\u00e2').replace('\u00d4', '\u00f4');
		}
		if (GameSession.secondaryQuest != null && source == 1) {
			try {
				s = GameSession.secondaryQuest.getText();
				s = s.replace('\u00c2', '\u00e2');
				s = s.replace('\u00d4', '\u00f4');
			} catch (Exception exception) {
			}
		}
		if (GameSession.fadeTimer != null && source == 2) {
			try {
				s = GameSession.fadeTimer.getText();
				s = s.replace('\u00c2', '\u00e2');
				s = s.replace('\u00d4', '\u00f4');
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return s;
	}

	private void drawInfoText(Graphics graphics) {
		drawOverlayFrame(graphics);
		String s = readLocalizedText(0);
		String s1 = readLocalizedText(1);
		String s2 = readLocalizedText(2);
		if (s.equals("") && s1.equals("") && s2.equals("")) {
			Fonts.fonts[0].drawString(graphics, strings[114], 8, 1, 0);
			return;
		}
		String[] ss = null;
		if (!s.equals("")) {
			String[] ss1 = Fonts.split(s, "");
			ss = new String[ss1.length + 1];
			ss[0] = GameSession.bgmTimer.title;
			for (int i = 0; i < ss1.length; i++) {
				ss[i + 1] = ss1[i];
			}
		}
		int line = 0;
		if (ss != null) {
			Fonts.titleFonts[0].drawString(graphics, ss[0], 4, 0, 0);
			for (int i1 = 1; i1 < ss.length; i1++) {
				Fonts.fonts[0].drawString(graphics, ss[i1], 4, i1 * 15, 0);
			}
			line = ss.length;
		}
		String[] ss1 = null;
		if (!s1.equals("")) {
			String[] ss2 = Fonts.split(s1, "");
			ss1 = new String[ss2.length + 1];
			ss1[0] = GameSession.secondaryQuest.title;
			for (int i1 = 0; i1 < ss2.length; i1++) {
				ss1[i1 + 1] = ss2[i1];
			}
		}
		if (ss1 != null) {
			Fonts.titleFonts[0].drawString(graphics, ss1[0], 4, line * 15, 0);
			for (int i1 = 1; i1 < ss1.length; i1++) {
				Fonts.fonts[0].drawString(graphics, ss1[i1], 4, (i1 + line) * 15, 0);
			}
			line += ss1.length;
		}
		String[] ss2 = null;
		if (!s2.equals("")) {
			String[] ss3 = Fonts.split(s2, "");
			ss2 = new String[ss3.length + 1];
			ss2[0] = GameSession.fadeTimer.title;
			for (int i1 = 0; i1 < ss3.length; i1++) {
				ss2[i1 + 1] = ss3[i1];
			}
		}
		if (ss2 != null) {
			Fonts.titleFonts[0].drawString(graphics, ss2[0], 4, line * 15, 0);
			for (int i1 = 1; i1 < ss2.length; i1++) {
				Fonts.fonts[0].drawString(graphics, ss2[i1], 4, (i1 + line) * 15, 0);
			}
			return;
		}
	}

	private void drawLevelList(Graphics graphics) {
		drawOverlayFrame(graphics);
		int size;
		if ((size = Enemy.pending.size()) > 0) {
			if (!needsRedraw) {
				graphics.setColor(6448384);
				graphics.fillRect(2, this.cursor << 5, 131, 32);
			}
			for (int i = 0; i < size; i++) {
				PendingEntry entry = (PendingEntry) Enemy.pending.elementAt(i);
				Fonts font = Fonts.fonts[0];
				font.drawString(graphics, strings[76] + entry.name, 8, i * 33, 0);
				Fonts.fonts[0].drawString(graphics, strings[2] + entry.level, 8, (i << 1) + 1 << 4, 0);
				graphics.setColor(16777215);
				graphics.fillRect(2, ((i << 1) + 1 << 4) + 15, 131, 1);
			}
			return;
		}
		Fonts.fonts[0].drawString(graphics, strings[0], 8, 5, 0);
	}

	private void drawTextList(Graphics graphics) {
		drawOverlayFrame(graphics);
		if (statLines != null) {
			for (int i = 0; i < statLines.length; i++) {
				Fonts.fonts[0].drawString(graphics, statLines[i], 4, 5 + i * 12, 0);
			}
		}
		if (extraLines != null) {
			for (int i = 0; i < extraLines.length; i++) {
				Fonts.fonts[0].drawString(graphics, extraLines[i], 4, 5 + (i + statLines.length + 1) * 12, 0);
			}
			return;
		}
	}

	private void drawStatusPanel(Graphics graphics) {
		Fonts.numberFonts[0].drawString(graphics, "" + GameCanvas.world.player.skillPoints, 105, -8, 2);
		Fonts.titleFonts[0].drawString(graphics, strings[138], 60, -14, 2);
		graphics.setColor(11908533);
		graphics.fillRect(-8, 0, 133, 1);
		graphics.fillRect(-8, 30, 133, 1);
		graphics.setClip(-3, 0, viewWidth + 6, viewHeight);
		graphics.translate(-dragStartYStatic, 0);
		for (int i = 0; i < columns; i++) {
			if (GameResources.portraitMarker != null) {
				GameResources.portraitMarker.drawFrame(i, i * 23 + cellWidth / 2, viewHeight / 2, 0, 3, graphics);
			}
			graphics.drawImage(GameResources.gridImage, i * 23 + cellWidth / 2, viewHeight / 2, 3);
			Fonts.smallFonts[1].drawString(graphics, "" + Enemy.levels[i], i * 23 + cellWidth - 4, viewHeight / 2 + 5, 1);
		}
		if (!needsRedraw && GameCanvas.frameCount % 10 > 3) {
			graphics.setColor(14139920);
			graphics.drawRect(cursor * cellWidth, 5, cellWidth - 2, cellHeight + 1);
		}
		if (!needsRedraw) {
			if (cursor < 0) {
				cursor = 0;
			} else if (cursor > SkillTable.names[GameCanvas.world.player.faction].length - 1) {
				cursor = SkillTable.names[GameCanvas.world.player.faction].length - 1;
			}
			graphics.translate(dragStartYStatic, 0);
			graphics.setClip(-11, 32, 138, 68);
			String s = SkillTable.names[GameCanvas.world.player.faction][cursor];
			byte skillLevel;
			if ((skillLevel = Enemy.levels[cursor]) == 9) {
				s = s + strings[84] + skillLevel;
			} else if (skillLevel > 0) {
				s = s + strings[20] + skillLevel;
			}
			String[] ss = GameCanvas.world.player.buildInfo(cursor);
			graphics.translate(0, -scrollX);
			Fonts.titleFonts[0].drawString(graphics, s, -5, 29 + (pressed ? scrollX : 0), 0);
			int y = 40;
			for (int i1 = 0; i1 < ss.length; i1++) {
				Fonts.fonts[0].drawString(graphics, ss[i1], -5, y + (pressed ? scrollX : 0), 0);
				y += 12;
			}
			return;
		}
	}

	private void drawEquipment(Graphics graphics) {
		profile.drawAt(graphics, (short) 58, (short) 90);
		if (animImage != null && GameCanvas.frameCount % 16 >= 8) {
			graphics.drawImage(animImage, viewWidth / 2, 0, 17);
		}
		graphics.drawImage(GameResources.panelFrames[0], 0, 0, 0);
		graphics.drawImage(ThemeImages.footerImage, 25, 83, 0);
		if (!needsRedraw && GameCanvas.frameCount % 10 > 3) {
			graphics.setColor(10595790);
			if (cursor % 3 != 1 && cursor != 4) {
				graphics.fillRect(3 + (cursor % columns - (cursor % columns > 0 ? 1 : 0)) * cellWidth, 3 + cursor / columns * 21, 16, 16);
			} else if (cursor == 4) {
				graphics.fillRect(26, 84, 16, 16);
			} else {
				graphics.fillRect(cellWidth - 23, 84, 16, 16);
			}
		}
		if (profile.equipment != null) {
			int size = profile.equipment.size();
			for (int i = 0; i < size; i++) {
				Unit unit;
				ItemType kind;
				if ((kind = GameResources.findItemByCode((int) (unit = (Unit) profile.equipment.elementAt(i)).templateId)).category == 8) {
					if (unit.slot == 1) {
						drawUnitIcon(graphics, unit, 107, 52);
					} else {
						drawUnitIcon(graphics, unit, 107, 73);
					}
				} else {
					drawUnitIcon(graphics, unit, xOffsets[kind.category], yOffsets[kind.category]);
				}
			}
		}
		if (profile.weaponEffect >= 0 && !GameCanvas.world.player.mounted) {
			ImageCache.draw(graphics, (short) (profile.effectIcon + 7500), 82, 92, 3);
		}
	}

	private void drawProfileEquipment(Graphics graphics) {
		if (profile != null && profile.spriteSheet != null && (profile.targetId != -1 || profile.appearance >= 0)) {
			graphics.drawRegion(profile.spriteSheet.image, 0, profile.frameHeight * spriteFrame, profile.frameWidth, profile.frameHeight, 0, GameResources.panelFrames[0].getWidth() / 2, GameResources.panelFrames[0].getHeight() / 2,
					3);
		}
		graphics.drawImage(GameResources.panelFrames[0], 0, 0, 0);
		graphics.setColor(2368548);
		for (int i = 0; i < 10; i++) {
			graphics.fillRect(3 + i % 2 * cellWidth, 3 + i / 2 * 21, 16, 16);
		}
		if (!needsRedraw && GameCanvas.frameCount % 10 > 3) {
			graphics.setColor(10595790);
			graphics.fillRect(3 + cursor % columns * cellWidth, 3 + cursor / columns * 21, 16, 16);
		}
		if (profile != null) {
			if (profile.otherEquipment != null && (profile.targetId != -1 || profile.appearance >= 0)) {
				int size = profile.otherEquipment.size();
				for (int i = 0; i < size; i++) {
					Unit unit;
					ItemType kind;
					if ((unit = (Unit) profile.otherEquipment.elementAt(i)) != null && (kind = GameResources.findItemByCode((int) unit.templateId)) != null) {
						drawUnitIcon(graphics, unit, xOffsets[kind.category], yOffsets[kind.category]);
					}
				}
			}
			if (profile.weaponEffect >= 0 && profile != null && (profile.targetId != -1 || profile.appearance >= 0)) {
				ImageCache.draw(graphics, (short) (profile.effectIcon + 7500), 82, 92, 3);
			}
		}
	}

	private static void drawUnitIcon(Graphics graphics, Unit unit, int x, int y) {
		ImageCache.draw(graphics, GameResources.findItemByCode((int) unit.templateId).icon, x, y, 3);
	}

	private void drawTip(Graphics graphics) {
		graphics.setColor(25695);
		graphics.fillRect(tipX, tipY, tipWidth, tipHeight + tipScrollRows * 15);
		graphics.setColor(16774720);
		graphics.drawRect(tipX, tipY, tipWidth - 1, tipHeight - 1 + tipScrollRows * 15);
		int offset = 0;
		graphics.setClip(tipX, tipY, tipWidth, tipHeight + tipScrollRows * 15 - 2);
		graphics.translate(0, -scrollY);
		for (int i1 = 0; i1 < tipLines.length + tipScrollRows; i1++) {
			if (i1 == 1 && tipIconIds != null && tipIconIds.length > 0) {
				for (int i2 = 0; i2 < tipIconIds.length; i2++) {
					graphics.drawImage(GameResources.socketImage, tipX + 12 + i2 * 20, tipY + 12 + offset, 3);
					if (tipIconIds[i2] != -1) {
						GameResources.drawHelpIcon(graphics, tipIconIds[i2], tipX + 12 + i2 * 20, tipY + 12 + offset);
					}
				}
				offset += 18;
			}
			if (!tipLines[i1].equals("")) {
				// a leading digit selects the font of the line
				byte font = (byte) (tipLines[i1].charAt(0) - 48);
				int start = 1;
				if (!isDigit(tipLines[i1].charAt(0))) {
					font = 0;
					start = 0;
				}
				Fonts.titleFonts[font >= 6 ? (byte) 0 : font].drawString(graphics, tipLines[i1].substring(start), tipX + 4, tipY + 4 + offset, 0);
				offset += 15;
			}
		}
		if (tipScrollRows < 0) {
			tipScrollRows++;
		}
	}

	public static boolean isDigit(char ch) {
		if (ch >= '0' && ch <= '9') {
			return true;
		}
		return false;
	}

	private void drawPagedItems(Graphics graphics) {
		try {
			int i;
			if ((i = scrollX / cellHeight * columns) < 0) {
				i = 0;
			}
			int end;
			if ((end = i + columns * rows) > 42) {
				end = 42;
			}
			if (pageOffset * 42 + 42 > itemCount) {
				end = lastPageCount;
			}
			for (; i < end; i++) {
				if (aborted) {
					return;
				}
				int index;
				MenuItem cell;
				if ((index = i + pageOffset * 42) < items.size() && (cell = (MenuItem) items.elementAt(index)) != null) {
					cell.draw(graphics, i % columns * cellWidth + cellWidth / 2, i / columns * cellHeight + cellHeight / 2);
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	private void drawItems(Graphics graphics) {
		try {
			int i;
			if ((i = scrollX / cellHeight * columns) < 0) {
				i = 0;
			}
			int end;
			if ((end = i + columns * rows) > items.size()) {
				end = items.size();
			}
			for (; i < end; i++) {
				if (aborted) {
					return;
				}
				((MenuItem) items.elementAt(i)).draw(graphics, i % columns * cellWidth + cellWidth / 2, i / columns * cellHeight + cellHeight / 2);
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	private void fillPageItems() {
		items.removeAllElements();
		int size = GameResources.pendingEntities.size();
		for (int i = 0; i < size; i++) {
			ItemDef info = (ItemDef) GameResources.pendingEntities.elementAt(i);
			int i1 = i;
			if (info.tab == selectedIndex && info.owned) {
				items.addElement(new ItemTypeCell("", new ItemLabelRenderer(this, info, i1), info));
			}
		}
	}

	public final void hideTip() {
		tipShown = false;
		tipIconIds = null;
	}

	final void showTip(String s, int x, int y) {
		if (!tipShown) {
			tipShown = true;
			String text = s.replace('\u00c2', '\u00e2');
			tipWidth = 125;
			tipX = x + this.panelX + contentX - tipWidth / 2 + 9;
			tipY = y + panelY + contentY + 18;
			tipLines = Fonts.fonts[0].wrap(text, tipWidth - 10);
			this.tipHeight = tipLines.length * 15 + 8 + (tipIconIds != null ? 16 : 0);
			tipX -= dragStartYStatic;
			if (1 + tipX + tipWidth > GameCanvas.screenWidth) {
				tipX = GameCanvas.screenWidth - tipWidth - 1;
			} else if (1 + tipX < 0) {
				tipX = -1;
			}
			tipY -= scrollX;
			if (tipScrollRows == 0) {
				tipScrollRows = -(tipLines.length - 1);
			}
			scrollTargetY = 0;
			scrollY = 0;
			maxScrollY = 0;
			if (this.tipHeight > 100) {
				if ((maxScrollY = this.tipHeight - 100) < 0) {
					maxScrollY = 0;
				}
				this.tipHeight = 100;
			}
			if (tipY + this.tipHeight > GameCanvas.screenHeight - 20) {
				tipY = GameCanvas.screenHeight - 20 - this.tipHeight;
			}
			return;
		}
		tipScrollRows = 0;
		hideTip();
	}

	public static int consumableCount(int index) {
		return GameCanvas.world.player.itemCounts[index];
	}

	private Vector buildInventoryCells() {
		Vector vector = new Vector();
		int index = 0;
		int length = MapUnit.records.length;
		for (int i1 = 1; i1 < length; i1++) {
			int i2 = i1;
			if (consumableCount(i1) > 0) {
				vector.addElement(new ConsumableCell("", new ConsumableAction(this, i2, index), i2));
				index++;
			}
		}
		int size = MapUnit.pendingEvents.size();
		for (int i1 = 0; i1 < size; i1++) {
			ItemInfo item = (ItemInfo) MapUnit.pendingEvents.elementAt(i1);
			vector.addElement(new QuestItemCell("", new QuestItemAction(this, item, index), item));
			index++;
		}
		int size1 = MapUnit.pendingTraps.size();
		for (int i1 = 0; i1 < size1; i1++) {
			int i2 = index;
			ItemInfo item = (ItemInfo) MapUnit.pendingTraps.elementAt(i1);
			ItemDef info = GameResources.findEntity(item.id);
			vector.addElement(new GemItemCell(this, "", new GemItemAction(this, item, i2), item, i2, info));
			index++;
		}
		int size2 = MapUnit.pendingItems.size();
		for (int i1 = 0; i1 < size2; i1++) {
			int i2 = index;
			ItemInfo item = (ItemInfo) MapUnit.pendingItems.elementAt(i1);
			ItemDef info = GameResources.findEntity(item.id);
			vector.addElement(new MaterialItemCell("", new MaterialItemAction(this, item, i2), item, info));
			index++;
		}
		int size3 = Enemy.pets.size();
		for (int i1 = 0; i1 < size3; i1++) {
			int i2 = index;
			Enemy pet = (Enemy) Enemy.pets.elementAt(i1);
			vector.addElement(new PetCell("", new PetItemAction(this, pet, i2), pet));
			index++;
		}
		int size4 = Enemy.inventory.size();
		for (int i1 = 0; i1 < size4; i1++) {
			int i2 = index;
			Unit unit = (Unit) Enemy.inventory.elementAt(i1);
			vector.addElement(new InventoryUnitCell("", new InventoryUnitAction(this, unit, i2), unit));
			index++;
		}
		if (MapUnit.costs != null) {
			int length1 = MapUnit.costs.length;
			for (int i1 = 0; i1 < length1; i1++) {
				int i2 = i1;
				if (MapUnit.costs[i1] > 0) {
					int i3 = index;
					int icon = UnitNames.tokenIcons[i1] + 8000;
					String s = String.valueOf(MapUnit.costs[i1]);
					vector.addElement(new TokenCell("", new TokenAction(this, i2, i3), icon, s));
				}
			}
			return vector;
		}
		return vector;
	}

	protected final void showItemInfo(short s, int x, int y) {
		ItemDef info = GameResources.findEntity(s);
		String s1 = Unit.prefixLines(info.name, "");
		String s2 = s1 + Unit.prefixLines(info.description, "");
		if (tradeMode) {
			s2 = s2 + Unit.prefixLines(strings[116] + (info.price / 5), "");
		}
		showTip(s2, x, y);
	}

	protected final void showItemDescription(short s, int x, int y) {
		ItemDef info = GameResources.findEntity(s);
		String s1 = Unit.prefixLines(info.name, "");
		String s2 = s1 + strings[19];
		String s3 = s2 + Unit.prefixLines(info.description, "");
		if (tradeMode) {
			s3 = s3 + Unit.prefixLines(strings[139] + (info.price / 5), "");
		}
		showTip(s3, x, y);
	}

	protected final void showBuildingInfo(BuildingRef ref, int x, int y) {
		ItemDef info = GameResources.findEntity(ref.itemId);
		String s = Unit.prefixLines(info.name, "");
		String s1 = s + Unit.prefixLines(info.description, "");
		if (tradeMode) {
			s1 = s1 + Unit.prefixLines(strings[11] + ref.amount, "");
		}
		showTip(s1, x, y);
	}

	public static String tokenLabel(int index) {
		String s = "" + UnitNames.tokenNames[index];
		return s + strings[4] + MapUnit.costs[index];
	}

	public final void openItemMenu() {
		if (!needsRedraw) {
			hideTip();
			int index;
			int remaining = index = cursor + (screenTypes[selectedIndex] == 0 ? pageOffset * 42 : 0);
			int counted = 0;
			int length = GameCanvas.world.player.itemCounts.length;
			for (int i3 = 1; i3 < length; i3++) {
				if (GameCanvas.world.player.itemCounts[i3] > 0) {
					if (index == counted) {
						int type = i3;
						PageScreen screen = this;
						Vector vector = new Vector();
						if (type >= 14 && type <= 18 && GameCanvas.world.player.cooldown > 0) {
							vector.addElement(new MenuItem(strings[125], new CooldownNoticeAction()));
						} else {
							vector.addElement(new MenuItem(strings[103], new UseConsumableAction(screen, type)));
						}
						if (type < 14 || type >= 21) {
							vector.addElement(new MenuItem(strings[102], new ConsumableExtraAction(type)));
						}
						vector.addElement(new MenuItem(strings[35], new ConsumableInfoAction(screen, type)));
						GameCanvas.popupMenu.setItems(vector, 2);
						return;
					}
					counted++;
				}
			}
			int questIndex = remaining - counted;
			if (questIndex < MapUnit.pendingEvents.size()) {
				ItemInfo item = (ItemInfo) MapUnit.pendingEvents.elementAt(questIndex);
				Vector vector = new Vector();
				vector.addElement(new MenuItem(strings[103], new UseQuestItemAction(item)));
				vector.addElement(itemOptionButton(item, 1, (byte) 0));
				GameCanvas.popupMenu.setItems(vector, 2);
				return;
			}
			int gemIndex = questIndex - MapUnit.pendingEvents.size();
			if (gemIndex < MapUnit.pendingTraps.size()) {
				ItemInfo item = (ItemInfo) MapUnit.pendingTraps.elementAt(gemIndex);
				if (tradeMode) {
					ItemDef info = GameResources.findEntity(item.id);
					GameCanvas.showConfirm(strings[51] + (info.price / 5) + strings[1], new RemoveEntryAction2(this, item, index));
					return;
				}
				Vector vector = new Vector();
				ItemDef info;
				if ((info = GameResources.findEntity(item.id)) != null && info.category == 4) {
					vector.addElement(new MenuItem(strings[103], new UseGemAction(item)));
				}
				vector.addElement(itemOptionButton(item, 0, (byte) 1));
				GameCanvas.popupMenu.setItems(vector, 2);
				return;
			}
			int materialIndex = gemIndex - MapUnit.pendingTraps.size();
			if (materialIndex < MapUnit.pendingItems.size()) {
				ItemInfo item = (ItemInfo) MapUnit.pendingItems.elementAt(materialIndex);
				if (tradeMode) {
					ItemDef info = GameResources.findEntity(item.id);
					GameCanvas.showConfirm(strings[13] + (info.price / 5) + strings[6], new RemoveEntryAction(this, item, index));
					return;
				}
				Vector vector = new Vector();
				ItemDef info;
				if ((info = GameResources.findEntity(item.id)) != null && info.category == 4) {
					vector.addElement(new MenuItem(strings[103], new UseMaterialAction(item)));
				}
				vector.addElement(itemOptionButton(item, 0, (byte) 0));
				GameCanvas.popupMenu.setItems(vector, 2);
				return;
			}
			int petIndex = materialIndex - MapUnit.pendingItems.size();
			if (petIndex < Enemy.pets.size()) {
				Enemy pet = (Enemy) Enemy.pets.elementAt(petIndex);
				Vector vector = new Vector();
				vector.addElement(new MenuItem(strings[103], new UsePetAction(pet)));
				GameCanvas.popupMenu.setItems(vector, 2);
				return;
			}
			int unitIndex = petIndex - Enemy.pets.size();
			if (unitIndex < Enemy.inventory.size()) {
				Unit unit = (Unit) Enemy.inventory.elementAt(unitIndex);
				if (!tradeMode) {
					Vector vector = new Vector();
					vector.addElement(new MenuItem(strings[103], new UseUnitAction(unit)));
					if (unit.group == 1 && unit.ammo >= 50 && !Unit.inRange(GameResources.findItemByCode((int) unit.templateId).category)) {
						vector.addElement(new MenuItem(strings[121], new UnitUpgradeAction(unit)));
					}
					vector.addElement(new MenuItem(strings[9], new UnitDetailAction(unit)));
					if (unit.group != 0 && unit.group != 4) {
						if (unit.group == 1) {
							vector.addElement(new MenuItem(strings[49], new UnitEnhanceAction(unit)));
							vector.addElement(new MenuItem(strings[87], new UnitSocketAction(unit)));
						}
						if (unit.customName.equals("")) {
							vector.addElement(new MenuItem(strings[58], new UnitBindAction(unit)));
						}
						if (!unit.customName.toLowerCase().equals(GameCanvas.world.player.name.toLowerCase())) {
							vector.addElement(new MenuItem(strings[78], new UnitOwnerAction(unit)));
						} else {
							ItemType kind;
							if ((kind = GameResources.findItemByCode((int) unit.templateId)).category >= 3 && kind.category <= 7 || kind.category == 8 || kind.category == 9) {
								vector.addElement(new MenuItem(strings[75], new UnitEquipAction(unit)));
							}
						}
						if (unit.state == 0) {
							vector.addElement(new MenuItem(strings[30], new UnitLockAction(unit)));
						}
						if (unit.state == 1) {
							vector.addElement(new MenuItem(strings[44], new UnitUnlockAction(unit)));
						}
						vector.addElement(new MenuItem(strings[39], new UnitDiscardAction(unit)));
					}
					GameCanvas.popupMenu.setItems(vector, 2);
					return;
				}
				ItemType kind = GameResources.findItemByCode((int) unit.templateId);
				GameCanvas.showConfirm(strings[13] + (kind.baseValue / 5) + strings[6], new SellUnitAction(this, unit, index));
			}
			return;
		}
	}

	private static MenuItem itemOptionButton(ItemInfo item, int mode, byte source) {
		return new MenuItem(strings[9], new ItemOptionAction(item, mode, source));
	}

	protected static void buyUnit(Unit unit) {
		ItemType kind;
		if ((kind = GameResources.findItemByCode((int) unit.templateId)).countryId != 0 && kind.countryId != GameCanvas.world.player.camp) {
			GameCanvas.showMessage(strings[108] + GameResources.countryNames[kind.countryId] + "");
			return;
		}
		short type;
		if (kind.faction != -1 && kind.faction != GameCanvas.world.player.faction && ((type = kind.category) >= 3 && type <= 7 ? 1 : 0) != 0) {
			GameCanvas.showMessage(strings[98] + HangarScreen.slots[kind.faction][HangarScreen.side].title + "");
			return;
		}
		if (kind.requiredLevel > GameCanvas.world.player.level) {
			GameCanvas.showMessage(strings[129] + kind.requiredLevel + strings[127]);
			return;
		}
		Connection connection = Connection.getInstance();
		short id = unit.level;
		DataReader message = Connection.createPacket((byte) 29);
		try {
			message.out.writeShort(id);
			connection.sender.send(message);
			message.release();
			return;
		} catch (IOException exception) {
			return;
		}
	}

	private void showDetail(Unit unit, boolean flag, int x, int y) {
		this.tipIconIds = null;
		if (unit.costB > 0) {
			this.tipIconIds = new byte[unit.costB];
			for (int i2 = 0; i2 < unit.costB; i2++) {
				this.tipIconIds[i2] = -1;
			}
			byte next = 0;
			for (int i2 = 0; i2 < unit.effects.size(); i2++) {
				StatValue effect;
				if ((effect = (StatValue) unit.effects.elementAt(i2)).getFormat(false) == 3) {
					for (int i3 = 0; i3 < unit.costA; i3++) {
						byte[] icons = this.tipIconIds;
						byte slot = next;
						next = (byte) (slot + 1);
						icons[slot] = GameResources.effectIcons[effect.statId - 10];
					}
					break;
				}
			}
		}
		showTip(unit.describeFull(flag), x, y);
		if (!unit.active) {
			unit.active = true;
			Connection.getInstance().markRead(unit.level, profile == null ? GameCanvas.world.player.id : profile.id);
		}
	}

	private void fillByType(Vector vector, int type) {
		items.removeAllElements();
		int count = 0;
		int size = vector.size();
		for (int i2 = 0; i2 < size; i2++) {
			Unit unit;
			if (GameResources.findItemByCode((int) (unit = (Unit) GameCanvas.world.currentList.elementAt(i2)).templateId).category == type || type == -1) {
				int i3 = count;
				count++;
				items.addElement(new FilteredUnitCell("", new FilteredUnitAction(this, unit, i3), unit));
			}
		}
	}

	private void setCancelButton(int type) {
		leftItem = new MenuItem(strings[18], new ShopSlotAction(this, type));
	}

	private void fillItems(Vector vector) {
		items.removeAllElements();
		int size = vector.size();
		for (int i = 0; i < size; i++) {
			ItemDef info = (ItemDef) vector.elementAt(i);
			int i1 = i;
			if (info.owned) {
				items.addElement(new ItemKindCell("", new SlotLabelPainter(this, info, i1), info));
			}
		}
	}

	private void fillAllBuildings() {
		items.removeAllElements();
		int size = GameCanvas.world.currentList.size();
		for (int i = 0; i < size; i++) {
			Unit unit = (Unit) GameCanvas.world.currentList.elementAt(i);
			items.addElement(new UnitCell("", new UnitAction(this, unit), unit));
		}
	}

	public static void clearRecent() {
		MapUnit.pendingHeroes.removeAllElements();
	}

	private void loadMessages() {
		rowLabels = new Vector();
		String s = readLocalizedText(0);
		String s1 = readLocalizedText(1);
		String s2 = readLocalizedText(2);
		if (!s.equals("")) {
			String[] ss = Fonts.split(s, "");
			rowLabels.addElement(GameSession.bgmTimer.title);
			for (int i = 0; i < ss.length; i++) {
				rowLabels.addElement(ss[i]);
			}
		}
		if (!s1.equals("")) {
			String[] ss = Fonts.split(s1, "");
			rowLabels.addElement(GameSession.secondaryQuest.title);
			for (int i = 0; i < ss.length; i++) {
				rowLabels.addElement(ss[i]);
			}
		}
		if (!s2.equals("")) {
			String[] ss = Fonts.split(s2, "");
			rowLabels.addElement(GameSession.fadeTimer.title);
			for (int i = 0; i < ss.length; i++) {
				rowLabels.addElement(ss[i]);
			}
			return;
		}
	}

	public final void showMessage(String s) {
		rowLabels = new Vector();
		String[] ss = Fonts.titleFonts[0].wrap(s, 100);
		for (int i = 0; i < ss.length; i++) {
			rowLabels.addElement(ss[i]);
		}
		GameCanvas.instance.repaint();
	}

	static void clearStatLines(PageScreen screen) {
		screen.statLines = null;
	}

	static void clearMessageLines(PageScreen screen) {
		screen.rowLabels = null;
	}

	static void openUpgradeMenu(PageScreen screen) {
		Vector vector = new Vector();
		int row = screen.cursor / screen.columns;
		int col = screen.cursor % screen.columns;
		int slot = (row << 1) + col / 2;
		if (row == 4 && (screen.selectedUnit == -1 || col >= Enemy.inventory.size())
				|| row != 4 && (col == 1 && screen.selectedUnit != -1 || col != 1 && slot < MapUnit.pendingHeroes.size())) {
			vector.addElement(new MenuItem(row != 4 ? strings[63] : strings[41], new SlotClickAction(screen, row, col)));
		}
		if (row == 4 || col != 1 && slot < MapUnit.pendingHeroes.size() || screen.selectedUnit != -1 && col == 1) {
			vector.addElement(new MenuItem(strings[27], new UpgradeSlotInfoAction(screen)));
		}
		GameCanvas.popupMenu.setItems(vector, 3);
	}

	static void openCraftMenu(PageScreen screen) {
		Vector vector = new Vector();
		if (screen.rows != 1) {
			if (screen.cursor % screen.columns < screen.itemList.size()) {
				ItemInfo item = (ItemInfo) screen.itemList.elementAt(screen.cursor % screen.columns);
				vector.addElement(new MenuItem(strings[74], new CraftAddItemAction(screen, item)));
				vector.addElement(screen.itemDetailButton(item, screen.cursor % screen.columns * 20 + 4, 86));
			}
		} else if (screen.cursor < screen.buildingList.size()) {
			BuildingRef ref = (BuildingRef) screen.buildingList.elementAt(screen.cursor);
			vector.addElement(new MenuItem(strings[115], new CraftRemoveItemAction(screen, ref)));
			ItemInfo item;
			(item = new ItemInfo()).id = ref.itemId;
			vector.addElement(screen.itemDetailButton(item, screen.slotPositions[screen.cursor][0], screen.slotPositions[screen.cursor][1]));
		}
		GameCanvas.popupMenu.setItems(vector, 2);
	}

	static void openFusionMenu(PageScreen screen) {
		screen.openContextMenu();
	}

	static void returnItem(PageScreen screen, ItemInfo item) {
		item.count--;
		if (item.count <= 0) {
			screen.buildingList.removeElement(item);
		}
		int found = 0;
		int size = screen.itemList.size();
		for (int i1 = 0; i1 < size; i1++) {
			ItemInfo other;
			if ((other = (ItemInfo) screen.itemList.elementAt(i1)).id == item.id) {
				other.count++;
				found = 1;
				break;
			}
		}
		if (found == 0) {
			ItemInfo copy = new ItemInfo(item.id);
			ItemInfo.copy(item, copy);
			copy.count = 1;
			screen.itemList.addElement(copy);
		}
	}

	static void refreshRecipeColumns(PageScreen screen) {
		screen.adjustRecipeColumns();
	}

	static void showTipFor(PageScreen screen, String s, int x, int y) {
		screen.showTip(s, x, y);
	}

	static void showDetailFor(PageScreen screen, Unit unit, boolean flag, int x, int y) {
		screen.showDetail(unit, flag, x, y);
	}

	static void setSelectedUnit(PageScreen screen, int selectedUnit) {
		screen.selectedUnit = selectedUnit;
	}

	static int getSelectedUnit(PageScreen screen) {
		return screen.selectedUnit;
	}

	static void openEquipmentMenu(PageScreen screen) {
		int found = 0;
		if (screen.cursor % 3 == 1) {
			if (profile.transformed && screen.cursor != 4) {
				int slot = (screen.cursor / 3 << 1) + (screen.cursor % 3 - (screen.cursor % 3 > 0 ? 1 : 0));
				int size = profile.equipment.size();
				for (int i2 = 0; i2 < size; i2++) {
					Unit unit;
					if (GameResources.findItemByCode((int) (unit = (Unit) profile.equipment.elementAt(i2)).templateId).category == 13) {
						screen.showDetail(unit, false, slotTable[slot][0] + 5, slotTable[slot][1] - 2);
					}
				}
				return;
			}
			if (screenTypes.length == 1) {
				if (screen.cursor != 4) {
					Vector vector = new Vector();
					vector.addElement(new MenuItem(strings[27], new EquipmentInfoAction(screen)));
					vector.addElement(new MenuItem(strings[24], new EquipmentOptionAction(screen)));
					GameCanvas.popupMenu.setItems(vector, 3);
					return;
				}
				int size = profile.equipment.size();
				for (int i1 = 0; i1 < size; i1++) {
					Unit unit;
					if (GameResources.findItemByCode((int) (unit = (Unit) profile.equipment.elementAt(i1)).templateId).category == 19) {
						screen.showDetail(unit, false, slotTable[9][0] + 5, slotTable[9][1] - 2);
						return;
					}
				}
				return;
			}
			if (screen.cursor != 4) {
				Vector vector = new Vector();
				vector.addElement(new MenuItem(strings[83], new EquipmentCompareAction(screen)));
				vector.addElement(new MenuItem(strings[126], new EquipmentChangeAction(screen)));
				GameCanvas.popupMenu.setItems(vector, 3);
				return;
			}
			int size = profile.equipment.size();
			for (int i1 = 0; i1 < size; i1++) {
				Unit unit;
				if (GameResources.findItemByCode((int) (unit = (Unit) profile.equipment.elementAt(i1)).templateId).category == 19) {
					screen.showDetail(unit, false, slotTable[9][0] + 5, slotTable[9][1] - 2);
					return;
				}
			}
			return;
		}
		int slot = (screen.cursor / 3 << 1) + (screen.cursor % 3 - (screen.cursor % 3 > 0 ? 1 : 0));
		int size = profile.equipment.size();
		for (int i2 = 0; i2 < size; i2++) {
			Unit unit;
			ItemType kind;
			if ((kind = GameResources.findItemByCode((int) (unit = (Unit) profile.equipment.elementAt(i2)).templateId)).category == tierTable[slot] || tierTable[slot] == -1 && kind.category > 2 && kind.category < 8) {
				found++;
				// the seventh slot shows the second matching piece
				if (slot != 7 || found != 1) {
					screen.showDetail(unit, false, slotTable[slot][0] + 5, slotTable[slot][1] - 2);
					return;
				}
			}
		}
	}

	static void openAttributeDialog(PageScreen screen) {
		if (GameCanvas.world.player.points == 0) {
			GameCanvas.showMessage(strings[130]);
			return;
		}
		GameCanvas.inputDialog.open(strings[136], new QuantityInput(screen), 1, 10, true);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}

	static void openSkillMenu(PageScreen screen) {
		if (Enemy.levels[screen.cursor] == -1) {
			GameCanvas.showMessage(strings[22]);
			return;
		}
		Vector vector = new Vector();
		int locked = 0;
		boolean special;
		if (special = screen.isCursorOnSpecial()) {
			locked = SkillTable.requirements[GameCanvas.world.player.faction][screen.cursor - 4] == -1 ? 1 : 0;
		}
		if (special && locked == 0) {
			vector.addElement(new MenuItem(strings[101], new DeployUnitAction(screen, special)));
		}
		if (locked == 0) {
			vector.addElement(new MenuItem(strings[100], new ShowLevelMenuAction(screen, special)));
		}
		vector.addElement(new MenuItem(strings[113], new UnlockAction(screen)));
		GameCanvas.popupMenu.setItems(vector, 2);
	}

	static void showProfileEquipmentTip(PageScreen screen) {
		if (profile.otherEquipment != null && profile.otherEquipment.size() > 0) {
			int size = profile.otherEquipment.size();
			for (int i = 0; i < size; i++) {
				Unit unit;
				if (GameResources.findItemByCode((int) (unit = (Unit) profile.otherEquipment.elementAt(i)).templateId).category == typeTable[screen.cursor]) {
					screen.showDetail(unit, false, slotTable[0][0] + 5, slotTable[0][1] - 2);
					return;
				}
			}
			return;
		}
	}

	static String consumableLabel(PageScreen screen, int index) {
		String s;
		if (index >= 7 && index < 14) {
			if (index >= 7 && index < 14) {
				String name = "" + MapUnit.records[index].title;
				s = name + strings[4] + GameCanvas.world.player.itemCounts[index];
			} else {
				String label = GameResources.emptyLabel;
				s = label + strings[4] + GameCanvas.world.player.itemCounts[index];
			}
		} else {
			String name = "" + MapUnit.records[index].title;
			s = name + strings[69] + GameCanvas.world.player.itemCounts[index];
			if (screen.tradeMode) {
				s = s + strings[124];
			}
			if (screen.recentIds.contains(String.valueOf(index))) {
				ItemDef info = null;
				int size = GameResources.pendingEntities.size();
				for (int i1 = 0; i1 < size; i1++) {
					if (((ItemDef) GameResources.pendingEntities.elementAt(i1)).index == index - 19) {
						info = (ItemDef) GameResources.pendingEntities.elementAt(i1);
						break;
					}
				}
				if (info != null && (index < 69 || index > 77)) {
					s = s + Unit.prefixLines(info.description, "");
				}
				return s;
			}
			s = s + Unit.prefixLines(strings[62] + (index - 19 < 0 ? (int) GameResources.worldSlots[index].progress : (int) GameResources.worldSlots[index - 19].progress)
					+ " " + MapUnit.records[index].unitName, "");
		}
		return s;
	}

	static Unit[] getSlots(PageScreen screen) {
		return screen.slots;
	}

	static boolean isPendingFull(PageScreen screen) {
		if (screen.pendingItems.size() >= 100) {
			GameCanvas.showMessage(strings[25]);
			return true;
		}
		return false;
	}

	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= 0x40;
		}
		return cs;
	}

	private static String unmask(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char c = cs[i];
			int key;
			switch (i % 7) {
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
			cs[i] = (char) (c ^ key);
		}
		return new String(cs).intern();
	}

	public static void clears() {
		instance = null;
		extraLines = null;
		scrollTargetX = 0;
		scrollX = 0;
		scrollVelX = 0;
		scrollAccelX = 0;
		maxScrollX = 0;
		scrollTargetY = 0;
		scrollY = 0;
		scrollVelY = 0;
		scrollAccelY = 0;
		maxScrollY = 0;
		dragStartXStatic = 0;
		dragStartYStatic = 0;
		pixelVelX = 0;
		pixelAccelX = 0;
		maxDragX = 0;
		selectedIndex = 0;
		titleScroll = 0;
		titleScrollDir = 0;
		screenTypes = null;
		levelByte = 0;
		rightArrowOffset = 0;
		leftArrowOffset = 0;
		level = 0;
		statusByte = 0;
		coins = 0;
		slotIndexByte = 0;
		shortA = 0;
		shortB = 0;
		shortC = 0;
		profile = null;
		sessionFlag = false;
		slotFlagA = 0;
		slotFlagB = 0;
		slotFlagC = 0;
		slotFlagD = 0;
		slotFlagE = 0;
		xOffsets = null;
		yOffsets = null;
		tierTable = null;
		typeTable = null;
		slotTable = null;
		strings = null;
	}

    // set by the world: while the page is rebuilt from a world update; the items picked up for a
    // collect mission and how many it needs; the start button of the page of type 8; the options
    // a selection page lists
    public boolean refreshing;
    public static int collected;
    public static int required;
    public MenuItem button;
}
