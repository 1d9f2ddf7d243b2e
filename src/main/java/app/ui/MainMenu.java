/*
 * Runs the in-game main menu as a two-level list drawn over the running game. At the top level
 * each row of a string table shows its first entry, and choosing a row opens that row's remaining
 * entries as a sub list. One lazily created instance holds the list state: activate resets it to
 * the top level, update sizes the box for touch or key devices, handleInput moves the selection
 * and calls activateSelected, and onLeave eases the scroll offset toward its target each time it
 * runs. Labels come from a static table filled by initStrings when the class loads, and clears
 * drops both the instance and that table.
 */
package app.ui;

import app.ui.NorveFen.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends BaseScreen {

	static {
		// The constructor indexes strings, so the table is filled here, before getInstance can
		// build the menu.
		Static.regClass(17);
		initStrings();
	}

	/**
	 * Creates the menu on the first call; after clears sets instance to null, the next call builds
	 * a fresh one.
	 */
	public static MainMenu getInstance() {
		if (instance == null) {
			instance = new MainMenu();
		}
		return instance;
	}

	/**
	 * Replaces row 7, whose constructor label is a placeholder, with the player's group entries:
	 * three when groupId is -1, otherwise ten chosen by whether groupRank is 0. As in every row,
	 * element 0 is the top-level label and the rest are sub entries.
	 */
	public void buildItems() {
		if (MainCanvas.game.player.groupId == -1) {
			items[7] = new String[] { strings[43], strings[61], strings[42] };
			return;
		}
		if (MainCanvas.game.player.groupRank == 0) {
			items[7] = new String[] { strings[0], strings[6], strings[22],
					strings[19], strings[70], strings[9], strings[11],
					strings[36], strings[63], strings[66] };
			// In alternateMode the last rank-0 entry shows another label; the confirm text for sub
			// entry 8 switches on the same flag.
			if (GameEntity.alternateMode) {
				items[7][9] = strings[17];
			}
		} else {
			items[7] = new String[] { strings[0], strings[6], strings[18],
					strings[53], strings[34], strings[69], strings[10],
					strings[50], strings[51], strings[58] };
		}
	}

	/**
	 * Keys use a 128x83 box with 18 px rows, touch uses 170x130 with 24 px rows, and the box is
	 * centred. For example, on a 240 px wide key device selectX is (240 - 128) / 2 = 56, and ten
	 * top rows give maxScroll 10 * 18 - 83 = 97.
	 */
	public void update() {
		selectW = 128;
		selectH = 83;
		itemH = 18;
		if (MainCanvas.instance.hasPointerEvents()) {
			selectW = 170;
			selectH = 130;
			itemH = 24;
		}
		selectX = (MainCanvas.screenWidth - selectW) / 2;
		selectY = (MainCanvas.screenHeight - selectH) / 2;
		listY = 0;
		maxScroll = items.length * itemH - selectH;
	}

	/**
	 * Each row holds its top-level label followed by its sub entries. Rows 3, 4, 5, 8 and 9 have
	 * only a label, which activateSelected acts on directly at the top level.
	 */
	private MainMenu() {
		items = new String[][] {
				{ Help.format(strings[67], 0), Help.format(strings[68], 1),
						Help.format(strings[68], 2), Help.format(strings[68], 3),
						Help.format(strings[68], 4), Help.format(strings[68], 5),
						Help.format(strings[68], 6), Help.format(strings[68], 7),
						strings[28] },
				{ strings[12], strings[47], strings[64], strings[65],
						strings[27], strings[2], strings[46], strings[38],
						strings[45] },
				{ strings[13], strings[62], strings[10], strings[26],
						strings[30], strings[14], strings[44], strings[54],
						strings[37], strings[23] },
				{ strings[52] },
				{ strings[18] },
				{ strings[1] },
				{ strings[32], strings[55], strings[24], strings[20],
						strings[15], strings[40], strings[39], strings[41],
						strings[57], strings[33] },
				{ "" },
				{ strings[21] }, { strings[29] } };

		selected = 0;
		viewLevel = -1;
		dragging = false;
		dragStartListY = 0;

		// Runs after items is assigned because maxScroll is derived from its row count.
		update();

		leftButton = new Button(strings[16], new MainMenuAction(this));
		this.rightButton = new Button(strings[31], new MainMenuBack(this));
	}

	/**
	 * At the top level (viewLevel -1), single-label rows 3, 4, 5, 8 and 9 act at once. Any other
	 * row opens as a sub list, and so does row 3 after its action. In a sub list, the switch runs
	 * on the selected sub index, and viewLevel decides what that index means.
	 */
	private void activateSelected() {
		if (viewLevel == -1) {
			if (items[this.selected].length == 1) {
				switch (this.selected) {
				case 8: {
					// Uses the highest pending item index plus one as the array size; for example,
					// indexes 0 and 3 give four slots, each set to 20. An empty vector gives a
					// zero-length array.
					int size = 0;
					for (int i = 0; i < Draw.pendingEntities.size(); i++) {
						ItemDef2 item = (ItemDef2) Draw.pendingEntities
								.elementAt(i);
						if (item.index + 1 > size) {
							size = item.index + 1;
						}
					}
					byte[] arr = new byte[size];
					for (int i = 0; i < arr.length; i++) {
						arr[i] = 20;
					}
					InventoryScreen.getInstance().load(0, true, arr);
					InventoryScreen.getInstance().activate();
					return;
				}
				case 5: {
					MainCanvas.game.activate();
					MainCanvas.game.quickPanel.show();
					return;
				}
				case 3: {
					// runs the back action, then still opens this entry as a sub list
					MainCanvas.game.resetSelection();
					rightButton.action.perform();
					break;
				}
				case 9: {
					app.ui.NorveFen.GameMidlet.instance.notifyDestroyed();
					return;
				}
				case 4: {
					openScreen(6);
					return;
				}
				}
			}

			// itemCount leaves out the label, but maxScroll counts the full row length. Row 2 has
			// ten elements, so it shows nine entries with maxScroll 10 * 18 - 83 = 97 at key
			// layout; a short row gives a negative value, which is clamped to 0.
			this.viewLevel = this.selected;
			this.itemCount = items[this.selected].length - 1;

			this.maxScroll = items[this.selected].length * itemH - selectH;
			if (this.maxScroll < 0) {
				this.maxScroll = 0;
			}
			// Starts the sub list at its top with nothing scrolled.
			this.listY = this.scrollTarget = this.selected = 0;
		} else {
			// Sub index i is the entry items[viewLevel][i + 1], matching what render draws.
			switch (this.selected) {
			case 0:
				if (this.viewLevel == 0) {
					AudioManager.toggleMusic();
				} else {
					if (this.viewLevel == 1) {
						MainCanvas.game.openEquipment();
						MainCanvas.game.activate();
					} else if (this.viewLevel == 2) {
						openScreen(0);
					} else if (this.viewLevel == 6) {
						MainCanvas.game.activate();
						ChatScreen.getInstance().activate();
					} else if (this.viewLevel == 7) {
						MainCanvas.game.activate();
						Network.getInstance().requestList(5, 0);
					}
				}
				break;
			case 1:
				if (this.viewLevel == 0) {
					Help.showControls();
				} else if (this.viewLevel == 1) {
					MainCanvas.game.activate();
					// Finds where currentMode sits among the 17 codes; if it is absent, index
					// stays 0. For example, mode 110 gives index 12, which picks the popup title
					// from Draw.nameList and is passed to SelectionState.
					short[][] states = new short[][] {};
					short[] modes = new short[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
							11, 110, 111, 112, 202, 104 };
					int found = 0;
					for (int i = 0; i < 17; i++) {
						if (MainCanvas.game.currentMode == modes[i]) {
							found = i;
							break;
						}
					}
					int index = found;
					// Puts a 197x168 popup around the screen centre, raised by indicatorSize.
					InfoPopup.getInstance().configure(MainCanvas.centerX - 94,
							MainCanvas.centerY - 84 - indicatorSize, 197, 168,
							Draw.nameList[index], null);
					InfoPopup.getInstance().mode = 1;
					InfoPopup.getInstance().actionButton = new Button(strings[25],
							new ToggleAction());
					InfoPopup.getInstance().overlay = new SelectionState(states,
							index);
					InfoPopup.getInstance().activate();
				} else if (this.viewLevel == 2) {
					openScreen(3);
				} else if (this.viewLevel == 6) {
					openScreen(5);
				} else if (this.viewLevel == 7) {
					MainCanvas.game.activate();
					MainCanvas.showWaiting();
					if (MainCanvas.game.player.groupId == -1) {
						Network.getInstance().createGroup();
					} else {
						Network.getInstance().requestGroupInfo(0);
						GameSettings.openItems(0, false, new byte[] { 27 });
						MainCanvas.showWaiting();
						// continues with the action of the next entry
						MainCanvas.showWaiting();
						Network.getInstance().sendGroupCommand(
								MainCanvas.game.player.groupId, (byte) 0);
					}
				}
				break;
			case 2:
				if (this.viewLevel == 0) {
					AudioManager.getInstance().volumeUp();
				} else if (this.viewLevel == 1) {
					MainCanvas.game.activate();
					// Cycles viewMode through 0, 1 and 2 and then back to 0.
					MainCanvas.game.viewMode++;
					if (MainCanvas.game.viewMode > 2) {
						MainCanvas.game.viewMode = 0;
						break;
					}
				} else if (this.viewLevel == 2) {
					openScreen(2);
				} else if (this.viewLevel == 6) {
					MainCanvas.game.activate();
					// With no cached items only a message is shown; otherwise setItems gets a new
					// Vector holding the same elements instead of the cache object itself.
					if (ItemListScreen.getInstance().cachedItems == null
							|| ItemListScreen.getInstance().cachedItems
									.size() == 0) {
						MainCanvas.showMessage(strings[3]);
					} else {
						final Vector items = new Vector();
						for (int n = 0; n < ItemListScreen.getInstance().cachedItems
								.size(); n++) {
							items.addElement((GameEntity) ItemListScreen.getInstance().cachedItems
									.elementAt(n));
						}
						ItemListScreen.getInstance().setItems(items, 0,
								strings[4]);
						ItemListScreen.getInstance().activate();
					}
				} else {
					if (this.viewLevel == 7) {
						MainCanvas.showWaiting();
						Network.getInstance().sendGroupCommand(
								MainCanvas.game.player.groupId, (byte) 0);
					}
				}
				break;
			case 3:
				if (this.viewLevel == 0) {
					Help.showRules();
				} else if (this.viewLevel == 1) {
					MainCanvas.game.activate();
					ScrollTextPanel.getInstance().activate();
				} else if (this.viewLevel == 2) {
					openScreen(1);
				} else if (this.viewLevel == 6) {
					Network.getInstance().requestList(4, 0);
				} else if (this.viewLevel == 7) {
					MainCanvas.showWaiting();
					Network.getInstance().leaveGroup(MainCanvas.game.player.groupId);
				}
				break;
			case 4:
				if (this.viewLevel == 0) {
					AudioManager.getInstance().volumeDown();
				} else if (this.viewLevel == 1) {
					// Any nonzero state becomes 0 and 0 becomes 1; activate reads state 1 to
					// relabel items[1][5].
					if (Settings.current != null) {
						if (Settings.current.state != 0) {
							Settings.current.state = 0;
							MainCanvas.game.activate();
						} else {
							Settings.current.state = 1;
							MainCanvas.game.activate();
						}
					}
				} else if (this.viewLevel == 2) {
					openScreen(4);
				} else if (this.viewLevel == 6) {
					MainCanvas.game.activate();
					Network.getInstance().requestList(3, 0);
				} else if (this.viewLevel == 7) {
					MainCanvas.game.activate();
					Network.getInstance().sendMessage(null, (byte) 1, 0);
				}
				break;
			case 5:
				if (this.viewLevel == 0) {
					AudioManager.toggleSound();
				} else if (this.viewLevel == 7) {
					GameSettings.openItems(0, true, new byte[] { 29, 30 });
				} else if (this.viewLevel == 2) {
					openScreen(7);
				} else if (this.viewLevel == 6) {
					Network.getInstance().requestList(7, 0);
				} else if (this.viewLevel == 1) {
					// Flips autoMode, sends setting 5 when it is on and 4 when it is off, and
					// shows the matching message.
					MainCanvas.game.autoMode = !MainCanvas.game.autoMode;
					Network.getInstance().sendSetting(MainCanvas.game.autoMode ? 5 : 4);
					MainCanvas.game.activate();
					MainCanvas.showMessage(MainCanvas.game.autoMode ? strings[56] : strings[35]);
				}
				break;
			case 6:
				if (this.viewLevel == 0) {
					Help.showTips();
				} else if (this.viewLevel == 7) {
					MainCanvas.game.activate();
					ChatScreen.getInstance().setTarget("", strings[0]);
					ChatScreen.getInstance().setTitle(strings[0]);
					ChatScreen.getInstance().activate();
				} else if (this.viewLevel == 1) {
					MainCanvas.infoScreen.activate();
				} else if (this.viewLevel == 6) {
					HelpScreen helpScreen;
					// Creates the help screen here on first use and reuses it afterwards.
					if (HelpScreen.instance == null) {
						helpScreen = (HelpScreen.instance = new HelpScreen());
					} else {
						helpScreen = HelpScreen.instance;
					}
					helpScreen.activate();
				} else if (this.viewLevel == 2) {
					MenuDialog.getInstance().activateFrom(MainCanvas.game);
				}
				break;
			case 7:
				if (this.viewLevel == 0) {
					new AboutScreen().show();
				} else if (this.viewLevel == 6) {
					// An exception from platformRequest is printed and the menu stays as it is.
					try {
						if (GameMidlet.extraInfo == "") {
							return;
						}

						GameMidlet.instance.platformRequest(GameMidlet.extraInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (this.viewLevel == 7) {
						MainCanvas.textInput.open(strings[5], new NewGameAction(), 1,
								100, false);
						MainCanvas.activeDialog = MainCanvas.textInput;
					} else {
						if (this.viewLevel == 2) {
							TabbedListScreen.getInstance().activateFrom(
									MainCanvas.game);
						} else {
							if (this.viewLevel == 1) {
								MainCanvas.infoScreen.activate();
								MainCanvas.infoScreen.viewingSelf = true;
								MainCanvas.infoScreen.character = GameSettings.localCharacter;
								MainCanvas.infoScreen.refresh();
							}
						}
					}
				}
				break;
			case 8:
				// Outside row 2 with no group, only a message shows, and control then falls into
				// case 9, which does nothing more. A rank-0 member confirms through NoAction and
				// other ranks through ConfirmAction.
				if (this.viewLevel == 2) {
					Network.getInstance().refreshList();
					break;
				} else if (MainCanvas.game.player.groupId == -1) {
					MainCanvas.showMessage(strings[59]);
				} else {
					if (MainCanvas.game.player.groupRank == 0) {
						MainCanvas.showConfirm(GameEntity.alternateMode ? strings[48] : strings[49],
								new NoAction(this));
						break;
					} else {
						MainCanvas.showConfirm(strings[7], new ConfirmAction(this));
						break;
					}
				}
			case 9:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Activates the inventory before loading it with the given filter. In trade mode it reuses the
	 * trade slots; otherwise it loads slots 0 to 6 and 31. It then binds the player and refreshes
	 * every slot.
	 */
	public static void openScreen(int filter) {
		InventoryScreen.getInstance().activate();
		InventoryScreen.getInstance().load(filter,
				InventoryScreen.getInstance().tradeMode,
				InventoryScreen.getInstance().tradeMode ? InventoryScreen
						.getInstance().tradeSlots : new byte[] { 0, 1, 2, 3, 4, 5, 6,
						31 });
		InventoryScreen.playerState = MainCanvas.game.player;
		InventoryScreen.getInstance();
		InventoryScreen.refreshAllSlots();
	}

	/**
	 * Returns to the top level every time the menu opens. The update call at the end replaces this
	 * maxScroll with items.length * itemH - selectH, so the current layout's row height is the one
	 * that counts.
	 */
	public void activate() {
		this.itemCount = items.length;
		this.selected = 0;
		this.viewLevel = -1;
		this.maxScroll = this.itemCount * 18 - selectH;
		this.listY = this.scrollTarget = 0;
		if (Settings.current != null) {
			if (Settings.current.state == 1) {
				items[1][5] = strings[60];
			} else {
				items[1][5] = strings[8];
			}
		}
		super.activate();
		update();
	}

	/**
	 * Draws the game as the backdrop, then a framed box. The clip keeps the rows inside the box,
	 * and translating by -listY scrolls them. Each label is placed at y + itemH / 2 minus half the
	 * font height, so the text sits vertically centred in its row.
	 */
	public void render(Graphics g) {
		MainCanvas.game.render(g);
		MainCanvas.game.renderOverlay(g);

		Draw.drawTiledFrame(g, selectX - 5, selectY - 10, selectW + 10,
				selectH + 20);

		g.setClip(selectX, selectY - 2, selectW + 2, selectH + 4);

		int y = selectY;
		g.translate(0, -listY);
		for (int i = 0; i < itemCount; i++) {
			if (i == selected) {
				Draw.drawFilledFrame(g, selectX, y, selectW, itemH);
				Fonts.boldFonts[0].drawString(
						g,
						viewLevel == -1 ? (items[i][0])
								: (items[viewLevel][i + 1]), MainCanvas.centerX, y + itemH
								/ 2 - Fonts.boldFonts[0].height / 2, 2);
			} else {
				Fonts.plainFont.drawString(
						g,
						viewLevel == -1 ? (items[i][0])
								: (items[viewLevel][i + 1]), MainCanvas.centerX, y + itemH
								/ 2 - Fonts.boldFonts[0].height / 2, 2);
			}
			y += itemH;
		}

		super.render(g);
	}

	/**
	 * Moves listY toward scrollTarget in fixed point: 4 times the gap is added to the velocity,
	 * listY moves by velocity / 16, and the low four bits carry over. For example, going from 0 to
	 * 40 steps to 10 with remainder 0, then gap 30 gives 120, so the next step is 7 with 8
	 * carried, about a quarter of the gap each time.
	 */
	public void onLeave() {
		MainCanvas.game.onLeave();
		if (listY != scrollTarget) {
			scrollVelocity += (scrollDelta = (scrollTarget - listY) << 2);
			listY += (scrollVelocity >> 4);
			scrollVelocity &= 15;
		}
		// Once the ease comes close, an overscroll above 0 or past maxScroll is pulled back to the
		// nearest limit.
		if (Math.abs(scrollTarget - listY) < 15 && listY < 0) {
			scrollTarget = 0;
		}
		if (Math.abs(scrollTarget - listY) < 10 && listY > maxScroll) {
			scrollTarget = maxScroll;
		}
	}

	/**
	 * The pointer is handled only inside the box. For keys, code 8 moves down and code 2 moves up,
	 * wrapping at both ends.
	 */
	public void handleInput() {
		if (MainCanvas.isPointerIn(selectX, selectY, selectW, selectH)) {
			int dragDistance = MainCanvas.pointerPressY - MainCanvas.pointerY;
			if (MainCanvas.pointerDown) {
				if (!dragging) {
					dragStartListY = listY;
					dragging = true;
					int touched;
					// touching the row that is already selected activates it
					if ((touched = (scrollTarget + MainCanvas.pointerY - selectY) / itemH) == selected) {
						activateSelected();
					} else {
						selected = touched;
					}
					if (selected < 0) {
						selected = 0;
					}
					if (selected >= itemCount) {
						selected = itemCount - 1;
					}
					// Centres the selected row in the box, with the value never below 0.
					scrollTarget = selected * itemH - selectH / 2;
					if (scrollTarget < 0) {
						scrollTarget = 0;
					}
				}
				// While dragging, the list follows the finger from where the drag began, allowing
				// up to 10 px of overscroll that onLeave then pulls back.
				scrollTarget = dragStartListY + (MainCanvas.pointerPressY - MainCanvas.pointerY);
				if (scrollTarget < -10) {
					scrollTarget = -10;
				}
				if (scrollTarget > maxScroll + 10) {
					scrollTarget = maxScroll + 10;
				}
			}
			if (MainCanvas.pointerReleased) {
				MainCanvas.pointerReleased = false;
				dragging = false;
				// A release that moved less than 5 px counts as a tap.
				if (Math.abs(dragDistance) < 5 && (scrollTarget + selectY) / itemH == selected) {
					activateSelected();
				}
			}
		}
		if (MainCanvas.isKeyPressed(8)) {
			selected++;
			if (selected >= itemCount) {
				selected = 0;
			}
			// For example, selected 5 with 18 px rows and selectH 83 gives 90 - 41 = 49, clamped
			// to the range 0 to maxScroll.
			scrollTarget = selected * itemH - selectH / 2;
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
		}
		if (MainCanvas.isKeyPressed(2)) {
			selected--;
			if (selected < 0) {
				selected = itemCount - 1;
			}
			scrollTarget = selected * itemH - selectH / 2;
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
		}
		super.handleInput();
	}

	/**
	 * Row table: element 0 of each row is the top-level label and the rest are sub entries.
	 */
	private String[][] items;
	/**
	 * Number of visible rows at the current level.
	 */
	int itemCount;
	private static String[] strings;


	public static MainMenu instance;

	public int scrollTarget;
	/**
	 * Current scroll offset, eased toward scrollTarget by onLeave.
	 */
	private int listY;
	private int scrollVelocity;
	private int scrollDelta;
	private int selectX;
	private int selectY;
	private int selectW;
	public int itemH;
	/**
	 * -1 at the top level, otherwise the index of the open row.
	 */
	int viewLevel;
	int selected;
	public int maxScroll;
	public int selectH;
	private boolean dragging;
	private int dragStartListY;

	/**
	 * Give other classes in the package access to the private activateSelected and items.
	 */
	static void runSelected(MainMenu menu) {
		menu.activateSelected();
	}

	static String[][] getItems(MainMenu menu) {
		return menu.items;
	}

	/**
	 * Fills a 71-slot table in which every slot starts as "", so a slot left unfilled is empty
	 * rather than null. The encoded input is read in chunks: the first chunk of each block has a
	 * fixed length (8, then 17 for the second block), and after each chunk the char at the next
	 * offset gives the next chunk's length. Each chunk is decoded and stored in order. When the
	 * first block ends, decoding moves to the second block, and the loop stops when that block
	 * ends.
	 */
	public static void initStrings() {
		String[] strValues = new String[71];
		int counter = 0;
		String input = "";
		int inputLength = ""
				.length();
		int offsetIncrease = 8;
		int offset = -1;
		for (int i = 0; i < strValues.length; i++) strValues[i] = "";
		outer: while (inputLength > 0) {
			offset++;
			String value = input.substring(offset, offset + offsetIncrease);
			int type = -1;

			while (true) {
				String strText = decodeString(toXorChars(value));

				switch (type) {
				case 0:
					strValues[counter++] = strText;

					if ((offset += offsetIncrease) < inputLength) {
						offsetIncrease = input.charAt(offset);
						break;
					}

					break outer;

				default:
					strValues[counter++] = strText;

					if ((offset += offsetIncrease) < inputLength) {
						offsetIncrease = input.charAt(offset);
						continue outer;
					}

					// switch to the second block of encoded text
					input = "";
					inputLength = ""
							.length();
					offsetIncrease = 17;
					offset = -1;
					break;
				}
				offset++;
				value = input.substring(offset, offset + offsetIncrease);
				type = 0;
			}
		}
		strings = strValues;
	}

	/**
	 * Applies an extra mask to the first char only when the text is shorter than two chars; longer
	 * text passes through unchanged.
	 */
	private static char[] toXorChars(String str) {
		char[] ca = str.toCharArray();

		if (ca.length < 2) {
			ca[0] ^= 88;
		}

		return ca;
	}

	/**
	 * XORs each char with one of seven keys chosen by its position mod 7, then interns the result
	 * so that equal labels share one String.
	 */
	private static String decodeString(char ca[]) {
		int length = ca.length;
		char c;
		for (int i = 0; i < length; ++i) {
			c = ca[i];
			switch (i % 7) {
			case 0:
				c ^= 84;
				break;
			case 1:
				c ^= 40;
				break;
			case 2:
				c ^= 127;
				break;
			case 3:
				c ^= 28;
				break;
			case 4:
				c ^= 110;
				break;
			case 5:
				c ^= 74;
				break;
			default:
				c ^= 88;
				break;
			}
			ca[i] = c;
		}
		return new String(ca).intern();
	}

	/**
	 * The static block does not run again, so after this initStrings must be called before
	 * getInstance builds a new menu.
	 */
	public static void clears() {
		instance = null;
		strings = null;
	}

}
