/*
 * A tabbed menu screen over six per-tab Vector lists, one per tab name. Static label tables are
 * built once at class load from a decoded string table, and update() then sizes the panels from
 * the canvas and rebuilds the buttons and scrollers. render draws the parent screen underneath,
 * then the framed panel and tab header, then either the option form (tab 1 in list mode) or the
 * member rows, and finally the detail overlay when it is open. Key navigation is handled by tick,
 * per-frame animation and scroller polling by onLeave, and activation of a row by onSelect.
 * updateCommand picks the soft command for the current tab, and the static accessors at the end
 * give action classes access to package state.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabMenuScreen extends BaseScreen {
	/**
	 * Scroller for the main panel rows. It is created in update(), so reset() and render need
	 * update() to have run first.
	 */
	private Scroller itemList;

	private Scroller detailList;
	/**
	 * One Vector per tab. Each construction appends six more, and tabIndex only ever reaches the
	 * first six entries.
	 */
	public static Vector tabLists;

	private static String[] tabNames;

	public static short[] tabCursorX;

	public static short[] tabCursorY;

	private static String[][] optionTexts;

	private static String[] mainMenuLabels;

	/**
	 * Holds 19 entries, one for each main menu label. The value 13 is not among them.
	 */
	static byte[] slotIds;

	private static String[] sortLabels;

	private static String[] filterLabels;

	/**
	 * Pixel width of the widest row-0 option label in font 0, plus a 5-pixel gap. The value column
	 * of the form starts after it.
	 */
	private static short maxLabelWidth;

	/**
	 * Row index in the current list or option form. -1 means no selection.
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
	 * Cycles through 4, 3, 2, 1, 5 on each onLeave call. The arrows beside the selected form row
	 * are pushed outward by this amount.
	 */
	private int pulse;

	/**
	 * Current tab from 0 to 5. It wraps at both ends.
	 */
	int tabIndex;

	int mainIndex;

	int level = 1;

	int sortIndex;

	int filterIndex;

	int count = 0;

	private Button emptyCommand;

	private Button rankCommand;

	private Button retryCommand;

	public BaseScreen parentScreen;

	/**
	 * While true, tab 1 shows the option form instead of its member list. leaveListMode clears it.
	 */
	boolean inListMode = true;

	boolean tabsFocused;

	/**
	 * Selects the option row (0 or 1) whose labels and values the form shows.
	 */
	byte subMode = 0;

	private String[] detailLines = {""};

	public String filterText = "";

	public boolean detailOpen;

	/**
	 * Set to -5 by a move to the previous tab, rightSlide to 5 by a move to the next tab. onLeave
	 * eases both back to 0 one pixel per call, nudging the header arrows.
	 */
	private int leftSlide;

	private int rightSlide;

	private Image badgeImage = null;

	/**
	 * Built by loadSelectedDetails with one entry per icon slot. -1 marks a slot whose frame is
	 * drawn without an icon.
	 */
	private byte[] slotIcons;

	public static long credits;
	private static String[] strings;

	// Decodes the string table, then builds the static label tables from it.
	public static void cinitclone() {
		// Sixty slots, each preset to an empty string so that an unfilled slot is never null.
		String[] decoded = new String[0x3C];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		// The packed data is read as length-prefixed chunks: the char at pos gives the next
		// chunk's length and the chunk follows it. Nothing is decoded while packedLength is zero.
		char chunkLength = '\004';
		int pos = -1;
		for (int i = 0; i < decoded.length; i++) decoded[i] = "";
		outer: while (packedLength > 0) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				// Each chunk goes through toCharsForKey and then keyedString before it is stored
				// at the next index.
				String value = keyedString(toCharsForKey(chunk));
				switch (stage) {
				case 0:
					decoded[index++] = value;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						break;
					}
					break outer;
				default:
					decoded[index++] = value;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					// When the first source runs out, the state is switched to a second source
					// with stage 0. In stage 0, reaching the end of the data leaves the whole
					// loop.
					packed = "";
					packedLength = "".length();
					chunkLength = '\t';
					pos = -1;
					break;
				}
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		// Every index used below must stay below 60, the size of the decoded table.
		strings = decoded;
		tabLists = new Vector();
		tabNames = new String[] { strings[0x26], strings[0x29],
				strings[0x37], strings[0x01], strings[0x25],
				strings[0x31] };
		tabCursorX = new short[6];
		tabCursorY = new short[6];
		// Row 0 has five labels, matching the five values that render pairs with them. Row 1 has
		// one label. Row 2 is empty.
		optionTexts = new String[][] {
				{ strings[0x2c], strings[0x03], strings[0x09],
						strings[0x28], strings[0x07] },
				{ strings[0x06] }, new String[0] };
		mainMenuLabels = new String[] { strings[0x30],
				strings[0x34], strings[0x13], strings[0x0f],
				strings[0x0b], strings[0x17], strings[0x22],
				strings[0x0a], strings[0x2f], strings[0x19],
				strings[0x1c], strings[0x1f], strings[0x1d],
				strings[0x3b], strings[0x04], strings[0x1a],
				strings[0x21], strings[0x38], strings[0x10] };
		slotIds = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
				11, 12, 14, 15, 16, 17, 18, 19 };
		sortLabels = new String[] { strings[0x35], strings[0x1e],
				strings[0x05], strings[0x2d], strings[0x00] };
		filterLabels = new String[] { strings[0x0c],
				strings[0x11], strings[0x23], strings[0x14] };
		credits = 0L;
	}

	/**
	 * Returns to tab 1 with nothing selected. Guests start with focus in the list rather than on
	 * the tabs. Both scrollers must already exist, which update() ensures.
	 */
	public final void reset() {
		selectedIndex = -1;
		detailIndex = 0;
		tabIndex = 1;
		inListMode = true;
		tabsFocused = GameCanvas.guest ? false : true;
		mainIndex = 0;
		sortIndex = 0;
		filterIndex = 0;
		level = 1;
		detailOpen = false;
		detailLines = new String[] { "" };
		itemList.reset();
		detailList.reset();
		updateCommand();
	}

	static {
		Static.regClass(10);
		cinitclone();
	}
	/**
	 * Only the empty command is made here; the other buttons come from update(). The six Vectors
	 * are added in the same order as tabNames.
	 */
	public TabMenuScreen() {
		emptyCommand = new Button("", new EmptyAction());
		Vector vector = new Vector();
		tabLists.addElement(vector);
		Vector vector1 = new Vector();
		tabLists.addElement(vector1);
		Vector vector2 = new Vector();
		tabLists.addElement(vector2);
		Vector vector3 = new Vector();
		tabLists.addElement(vector3);
		Vector vector4 = new Vector();
		tabLists.addElement(vector4);
		Vector vector5 = new Vector();
		tabLists.addElement(vector5);
	}

	/**
	 * update() runs on every activation, clearing the selection and rebuilding the scrollers and
	 * buttons before the base class activates.
	 */
	public final void activate() {
		update();
		super.activate();
	}

	/**
	 * The parent is kept so that render draws it underneath and onLeave forwards to it.
	 */
	public final void activateFrom(BaseScreen parent) {
		parentScreen = parent;
		update();
		super.activateFrom(parent);
	}

	/**
	 * Worked example on a 240x320 canvas: the panel is 234 wide and 240 high (290 capped), so
	 * panelX = 120 - 117 = 3 and panelY = 160 - 120 - 10 = 30. The detail box is 200 by 180, so
	 * detailX = 20 and detailY = 70.
	 */
	public final void update() {
		if (GameCanvas.guest) {
			// The change is written into the static table, so it persists for later instances.
			optionTexts[1][0] = strings[0x12];
		}
		if (badgeImage == null) {
			// The badge is loaded only once. A failed load is ignored and leaves the field null.
			try {
				badgeImage = Image.createImage(strings[0x15]);
			} catch (Exception e) {
			}
		}
		int max = GameCanvas.width - 6;

		int max2 = GameCanvas.height - 30;
		if (max > 320) {
			max = 320;
		}
		if (max2 > 240) {
			max2 = 240;
		}
		panelWidth = max;
		panelHeight = max2;
		panelX = GameCanvas.width / 2 - panelWidth / 2;
		panelY = GameCanvas.height / 2 - panelHeight / 2 - 10;
		if (panelY < 8) {
			panelY = 8;
		}
		detailWidth = GameCanvas.width - 40;
		if (detailWidth > 200) {
			detailWidth = 200;
		}
		detailHeight = GameCanvas.height - 80;
		if (detailHeight > 180) {
			detailHeight = 180;
		}
		detailX = GameCanvas.width / 2 - detailWidth / 2;
		detailY = GameCanvas.height / 2 - detailHeight / 2;
		if (detailY < 5) {
			detailY = 5;
		}
		maxLabelWidth = 0;
		for (int i = 0; i < optionTexts[0].length; i++) {
			if (maxLabelWidth < Fonts.fonts[0].stringWidth(optionTexts[0][i])) {
				maxLabelWidth = (short) Fonts.fonts[0].stringWidth(optionTexts[0][i]);
			}
		}
		maxLabelWidth += 5;
		selectedIndex = -1;
		tabsFocused = GameCanvas.guest ? false : true;
		detailOpen = false;
		mainIndex = 0;
		sortIndex = 0;
		filterIndex = 0;
		level = 1;
		// Guests get an ok button with an empty label. Its action is still attached.
		okCommand = new Button(GameCanvas.guest ? "" : strings[0x18], new NavigateAction(this));
		shopCommand = new Button(strings[0x1b], new ShopAction(this));
		rankCommand = new Button(strings[0x02], new RankAction(this));
		retryCommand = new Button(strings[0x0d], new ConfirmAction(this));
		itemList = new Scroller();
		itemList.reset();
		detailList = new Scroller();
		detailList.reset();
		updateCommand();
		super.update();
		// For guests the command is refreshed again after the base update, and the panel moves up
		// 10 pixels. This can take panelY below its minimum of 8.
		if (GameCanvas.guest) {
			updateCommand();
			panelY -= 10;
		}
	}

	/**
	 * Refuses the action when the member's detailText equals the party leader's name. Otherwise it
	 * asks for confirmation and passes the row index on.
	 */
	public final void onItemAction(int selectedIndex, PartyMember partyMember) {
		if (partyMember.detailText.equals(GameCanvas.game.party.leaderName)) {
			GameCanvas.showMessage(strings[0x20]);
		} else {
			GameCanvas.showConfirm(strings[0x39], new ItemAction(this, selectedIndex));
		}
	}

	/**
	 * Does nothing when non-guest focus is on the tabs or the tab's list is empty. If the
	 * selection is out of range, the detail still opens, showing one empty line.
	 */
	protected final void loadSelectedDetails() {
		PartyMember member1 = null;
		Vector vector = (Vector) tabLists.elementAt(tabIndex);
		if ((tabsFocused) && (!GameCanvas.guest)) {
			return;
		}
		if (vector.size() == 0) {
			return;
		}
		detailIndex = 0;
		if ((selectedIndex >= 0) && (selectedIndex < vector.size())) {
			PartyMember member2;
			member1 = member2 = (PartyMember) vector.elementAt(selectedIndex);
			// The dirty flag makes the network request go out only the first time a member's
			// details are opened.
			if (!member2.dirty) {
				member2.dirty = true;
				Network.getInstance()
						.send(member2.memberId, GameCanvas.game.party.ownerId);
			}
		}
		String[] lines = { "" };
		if (member1 != null) {
			slotIcons = null;
			// Every slot starts as -1. The first buff whose slotKind is 3 then fills rowIndex
			// slots with the icon looked up at slotId - 10, and the search stops there.
			if (member1.colIndex > 0) {
				slotIcons = new byte[member1.colIndex];
				for (int i = 0; i < member1.colIndex; i++) {
					slotIcons[i] = -0x01;
				}
				byte icon = 0;
				for (int i = 0; i < member1.buffs.size(); i++) {
					SlotInfo slotInfo = (SlotInfo) member1.buffs
							.elementAt(i);
					if (slotInfo.slotKind(false) == 3) {
						for (int j = 0; j < member1.rowIndex; j++) {
							slotIcons[(icon++)] = GameResources.byteBuffer[(slotInfo.slotId - 0x0A)];
						}
						break;
					}
				}
			}
			String str = member1.describe(false);
			// Description text is wrapped to the detail box width minus 10 pixels.
			lines = Fonts.fonts[0].wrap(str, detailWidth - 10);
		}
		detailLines = new String[] { "" };
		detailLines = lines;
		detailOpen = true;
	}

	/**
	 * One-pixel line in a fixed grey, spanning panelWidth + 2 pixels.
	 */
	private void drawDivider(Graphics graphics, int xx, int yy) {
		graphics.setColor(9605778);
		graphics.fillRect(xx, yy, 2 + panelWidth, 1);
	}
	/**
	 * Draw order matters: parent, backdrop, frame, header box, tab name, side arrows, credits,
	 * content, detail overlay, base. Each later layer covers the earlier ones. The header fill
	 * changes colour while the tabs have focus.
	 */
	public final void render(Graphics graphics) {
		if (parentScreen != null) {
			parentScreen.render(graphics);
		}
		GameCanvas.drawBackdrop(graphics);
		GameResources.drawTiledFrame(graphics, panelX, panelY, panelWidth, panelHeight);
		graphics.setColor(7961465);
		graphics.fillRect(GameCanvas.centerX - 51, panelY + 7, 102, 22);
		graphics.setColor(tabsFocused ? 30611 : 2368548);
		graphics.fillRect(GameCanvas.centerX - 50, panelY + 8, 100, 20);
		Fonts.fonts[0].drawText(graphics, tabNames[tabIndex],
				GameCanvas.width / 2, panelY + 10, 2);
		graphics.drawImage(GameResources.dividerImage, GameCanvas.centerX - 40
				+ leftSlide, panelY + 17, 3);
		// Transform 2 is the MIDP horizontal mirror, so the right arrow is the divider image
		// flipped.
		graphics.drawRegion(GameResources.dividerImage, 0, 0, 11, 7, 2,
				GameCanvas.centerX + 40 + rightSlide, panelY + 17, 3);
		Fonts.smallFonts[0]
				.drawText(graphics, credits + "",
						panelX + panelWidth - 4, panelY + panelHeight
								- 12, 1);
		// On tab 1 in list mode, labels are drawn on the left and values in a column, with
		// mirrored arrows 100 pixels apart around each value.
		if (tabIndex == 1) {
			int rowStep = indicatorOffset + 10;
			int y;
			y = panelY + 40;
			if (inListMode) {
				itemList.setup(optionTexts[0].length, rowStep, panelX + 6, panelY
						+ 40, panelWidth, panelHeight - 40, true, 0);
				itemList.draw(graphics, panelX + 6, panelY + 40,
						panelWidth - 12, panelHeight - 55);
				for (int i = 0; i < optionTexts[subMode].length; i++) {
					Fonts.fonts[0].drawText(graphics,
							optionTexts[subMode][i],
							panelX + 6, y + i * rowStep, 0);
				}
				// Row 0 values line up one to one with the five row-0 labels. Row 1 shows
				// filterText, or a placeholder string when filterText is empty.
				String[][] values = {
						{
								mainMenuLabels[mainIndex],
								new StringBuffer().append(level)
										.toString(),
								sortLabels[sortIndex],
								filterLabels[filterIndex],
								new StringBuffer()
										.append(count).toString() },
						{ filterText.equals("") ? strings[0x2b]
								: filterText } };
				// the filter value is drawn in a font chosen by the filter, with fonts 1 and 3 swapped
				int i = filterIndex;
				if (filterIndex == 1) {
					i = 3;
				} else if (filterIndex == 3) {
					i = 1;
				}
				for (int j = 0; j < values[subMode].length; j++) {
					// Uses the larger of width/2 - 40 and the label column end. Example: width
					// 240, panelX 3, maxLabelWidth 60 gives max(80, 69) = 80.
					int valueX = GameCanvas.width / 2 - 40 <= panelX + 6
							+ maxLabelWidth ? panelX + 6 + maxLabelWidth
							: GameCanvas.width / 2 - 40;
					int rowY = y + j * rowStep;
					graphics.drawImage(
							GameResources.dividerImage, valueX + 100
									+ (selectedIndex == j ? pulse
											: 0), rowY + 7, 3);
					graphics.drawRegion(
							GameResources.dividerImage, 0, 0, 11,
							7, 2,
							valueX
									- (selectedIndex == j ? pulse
											: 0), rowY + 7, 3);
					// Row 3 is the filter value. It alone uses the swapped font index.
					Fonts.fonts[j == 3 ? i : 0].drawText(
							graphics, values[subMode][j], valueX + 50,
							rowY, 2);
				}
			} else {
				drawItemList(graphics, (Vector) tabLists.elementAt(1));
			}
		} else {
			drawItemList(graphics, (Vector) tabLists.elementAt(tabIndex));
		}
		if (detailOpen) {
			drawDetail(graphics);
		}
		super.render(graphics);
	}

	/**
	 * Each row holds three text lines, so rowStep is 3 * indicatorOffset + 10. Example: with an
	 * offset of 12 the step is 46, so row 2 sits at panelY + 132.
	 */
	private void drawItemList(Graphics graphics, Vector items) {
		int rowStep = 3 * indicatorOffset + 10;
		itemList.setup(items.size(), rowStep, panelX + 6, panelY + 40,
				panelWidth, panelHeight - 40, true, 0);
		itemList.draw(graphics, panelX + 6, panelY + 40, panelWidth - 12,
				panelHeight - 55);
		boolean visible = false;
		for (int i = 0; i < items.size(); i++) {
			PartyMember itemInfo = (PartyMember) items
					.elementAt(i);
			int elY = panelY + 40 + i * rowStep;
			ItemType itemType = GameResources.findItemById((int) itemInfo.unitId);
			// Rows outside the band from panelY + 30 to the panel bottom, after scrolling, are
			// skipped entirely.
			if (elY + rowStep - this.itemList.scrollOffset >= panelY + 30
					&& elY - this.itemList.scrollOffset <= panelY + panelHeight) {
				if (selectedIndex == i) {
					graphics.setColor(34949);
					graphics.fillRect(panelX - 1,
							elY - 5,
							panelWidth - 2, rowStep);
					visible = true;
				}
				// The badge marks members whose reviveCount is above zero.
				if (itemInfo.reviveCount > 0) {
					graphics.drawImage(badgeImage,
							panelX + 12, elY + 20, 0);
				}
				drawDivider(graphics,
						panelX, elY - 5);
				graphics.drawImage(
						GameResources.bannerImage,
						panelX + 6, elY, 0);
				String[] lines = { "", "", "" };
				if (itemInfo.kind == 3) {
					ItemType itemType2 = GameResources
							.findItemById((int) itemInfo.unitId);
					String str = "";
					if (itemInfo.bonusLevel > 0) {
						str = new StringBuffer(String.valueOf(str))
								.append(
										strings[0x2a]).append(
										itemInfo.bonusLevel)
								.toString();
					}
					new StringBuffer(String.valueOf(str))
							.append(
									" ").append(
									PartyMember.gradeNames[itemInfo.grade]);
					// The line starts with groupId, so a single leading digit there chooses the
					// font used for the whole line.
					lines[0] = new StringBuffer()
							.append(itemInfo.groupId)
							.append(itemType2.name)
							.append(
									itemInfo.bonusLevel > 0 ? new StringBuffer(
											strings[0x24])
											.append(
													itemInfo.bonusLevel)
											.toString()
											: "").toString();
					lines[1] = new StringBuffer(strings[0x2e])
							.append(itemInfo.exp)
							.append(strings[0x36])
							.toString();
					lines[2] = new StringBuffer(strings[0x3a])
							.append(itemInfo.reviveCount)
							.append(strings[0x16])
							.toString();
				}
				// a leading digit selects the font and is not drawn
				for (int k = 0; k < 3; k++) {
					int textStart = 1;
					byte fIdx;
					// Example: "2Name" draws "Name" in font 2. A non-digit start is drawn whole in
					// font 0, and digits 5 to 9 also fall back to font 0.
					fIdx = (byte) (lines[k].charAt(0) - 48);
					if (!InventoryScreen.isDigit(lines[k].charAt(0))) {
						fIdx = 0;
						textStart = 0;
					}
					if (fIdx >= 5) {
						fIdx = 0;
					}
					Fonts.fonts[fIdx].drawText(
							graphics, lines[k].substring(textStart), 30 + panelX, elY + k
									* indicatorOffset + 2, 0);
				}
				IconPainter.draw(
						graphics, itemType.iconId, 16 + panelX,
						elY + 8);
			}
		}
		// Closing divider below the last row, at panelY + 35 + size * rowStep.
		drawDivider(graphics,
				panelX,
				panelY
						+ 40
						+ items.size() * rowStep - 5);
		if ((visible)
				&& (selectedIndex == 0 || selectedIndex == 1)) {
			GameCanvas.drawBackdrop(graphics);
			items.elementAt(selectedIndex);
		}
	}

	/**
	 * Draws a one-pixel border rectangle, then the fill, then the lines at a row height of
	 * indicatorOffset + 2.
	 */
	private void drawDetail(Graphics graphics) {
		GameCanvas.drawBackdrop(graphics);
		graphics.setColor(16774720);
		graphics.fillRect(detailX - 1, detailY - 1, detailWidth + 2,
				detailHeight + 2);
		graphics.setColor(25695);
		graphics.fillRect(detailX, detailY, detailWidth, detailHeight);
		detailList.setup(detailLines.length, indicatorOffset + 2, detailX,
				detailY, detailWidth, detailHeight, true, 0);
		detailList.draw(graphics, detailX, detailY, detailWidth, detailHeight);
		int i = 0;
		int yOffset = 0;
		for (int line = 0; line < detailLines.length; line++) {
			// the slot icons are drawn as a row before the second line
			if ((line == 1) && (slotIcons != null) && (slotIcons.length > 0)) {
				// Icons sit 20 pixels apart. Once the row is drawn, yOffset pushes every later
				// line down 18 pixels.
				for (i = 0; i < slotIcons.length; i++) {
					graphics.drawImage(GameResources.slotFrame, detailX + 12
							+ i * 20, detailY + 12 + yOffset, 3);
					if (slotIcons[i] != -1) {
						GameResources.drawIconA(graphics, slotIcons[i], detailX
								+ 12 + i * 20, detailY + 12 + yOffset);
					}
				}
				yOffset += 18;
			}
			// Empty lines are not drawn but still keep their row space, because y is taken from
			// the line index.
			if (!detailLines[line].equals("")) {
				int textStart = 1;
				byte fIdx;
				fIdx = (byte) (detailLines[line].charAt(0) - 48);
				if (!InventoryScreen.isDigit(detailLines[line].charAt(0))) {
					fIdx = 0;
					textStart = 0;
				}
				if (fIdx >= 5) {
					fIdx = 0;
				}
				Fonts.fonts[fIdx].drawText(
						graphics,
						detailLines[line].substring(textStart), detailX + 4,
						detailY + 4 + line * (indicatorOffset + 2) + yOffset, 0);
			}
		}
	}

	/**
	 * Runs every frame. Input is polled only when no overlay is shown and the menu is idle,
	 * through the detail scroller if the detail is open and the item scroller otherwise.
	 */
	public final void onLeave() {
		if (parentScreen != null) {
			parentScreen.onLeave();
		}
		if (pulse > 0) {
			pulse--;
		}
		// Worked trace: pulse 1 drops to 0 and is reset to 5 in the same call, so it never stays
		// at 0.
		if (pulse <= 0) {
			pulse = 5;
		}
		if (leftSlide < 0) {
			leftSlide++;
		}
		if (rightSlide > 0) {
			rightSlide--;
		}
		if ((GameCanvas.overlay == null) && (!GameCanvas.menu.busy)) {
			if (detailOpen) {
				ListSelection detailSel = detailList.poll();
				if ((detailSel.pressed) || (detailSel.changed)) {
					detailIndex = detailSel.index;
				}
				detailList.tick();
			} else {
				ListSelection itemSel = itemList.poll();
				if ((itemSel.pressed) || (itemSel.changed)) {
					selectedIndex = itemSel.index;
				}
				// A tap inside the panel below the header runs okCommand, but only when the
				// scroller reports an index.
				if ((GameCanvas.isPointerIn(panelX, panelY + 30, panelWidth,
						panelHeight - 30))
						&& (GameCanvas.pointerDown)) {
					GameCanvas.pointerDown = false;
					if ((itemSel.index != -1) && (okCommand != null)) {
						okCommand.action.run();
					}
				}
				itemList.tick();
			}
		}
		super.onLeave();
	}

	/**
	 * With the tabs focused, key 4 moves to the previous tab and key 6 to the next, each wrapping;
	 * for example, tab 0 goes to 5. Key 8 moves focus into the list at row 0.
	 */
	public final void tick() {
		if (tabsFocused) {
			if (GameCanvas.keyStates[4]) {
				GameCanvas.keyStates[4] = false;
				tabIndex--;
				if (tabIndex < 0) {
					tabIndex = (tabNames.length - 1);
				}
				leftSlide = -5;
				itemList.reset();
				selectedIndex = -1;
				updateCommand();
			} else if (GameCanvas.keyStates[6]) {
				GameCanvas.keyStates[6] = false;
				tabIndex += 1;
				if (tabIndex > tabNames.length - 1) {
					tabIndex = 0;
				}
				rightSlide = 5;
				itemList.reset();
				selectedIndex = -1;
				updateCommand();
			}
			if (GameCanvas.keyStates[8]) {
				GameCanvas.keyStates[8] = false;
				selectedIndex = 0;
				tabsFocused = false;
				updateCommand();
			}
		} else {
			Vector vector = (Vector) tabLists.elementAt(tabIndex);
			int size = vector.size();
			// Outside the tab 1 form, keys 2 and 8 move through detail lines when the detail is
			// open, and through list rows otherwise. Stepping above row 0 hands focus back to the
			// tabs. Stepping past the last row wraps to 0.
			if ((!inListMode) || (tabIndex != 1)) {
				if (!tabsFocused) {
					if (GameCanvas.keyStates[2]) {
						GameCanvas.keyStates[2] = false;
						if (detailOpen) {
							detailIndex -= 1;
							if (detailIndex < 0) {
								detailIndex = (detailLines.length - 1);
							}
							detailList.scrollTo(detailIndex * detailList.rowHeight);
						} else {
							selectedIndex -= 1;
							if (selectedIndex < 0) {
								selectedIndex = -1;
								tabsFocused = true;
							}
							updateCommand();
							itemList.scrollTo(selectedIndex * itemList.rowHeight);
						}
					} else if (GameCanvas.keyStates[8]) {
						GameCanvas.keyStates[8] = false;
						if (detailOpen) {
							detailIndex += 1;
							if (detailIndex > detailLines.length - 1) {
								detailIndex = 0;
							}
							detailList.scrollTo(detailIndex * detailList.rowHeight);
						} else {
							selectedIndex += 1;
							if (selectedIndex > size - 1) {
								selectedIndex = 0;
							}
							updateCommand();
							itemList.scrollTo(selectedIndex * itemList.rowHeight);
						}
					}
				}
			} else if (GameCanvas.keyStates[2]) {
				GameCanvas.keyStates[2] = false;
				selectedIndex -= 1;
				if (selectedIndex < 0) {
					selectedIndex = -1;
					tabsFocused = true;
					updateCommand();
				}
				itemList.scrollTo(selectedIndex * itemList.rowHeight);
			} else if (GameCanvas.keyStates[8]) {
				GameCanvas.keyStates[8] = false;
				selectedIndex += 1;
				if (selectedIndex > optionTexts[subMode].length - 1) {
					selectedIndex = 0;
				}
				itemList.scrollTo(selectedIndex * itemList.rowHeight);
			}
		}
		super.tick();
		// Pointer handling runs after the base tick, and only when no overlay, busy menu or open
		// detail is present.
		if ((GameCanvas.overlay == null) && (!GameCanvas.menu.busy)
				&& (!detailOpen)) {
			switch (tabIndex) {
			case 0:
				if (GameCanvas.pointerDown) {
					int labelX = GameCanvas.width / 2 - 40 <= panelX + 6
							+ maxLabelWidth ? panelX + 6 + maxLabelWidth
							: GameCanvas.width / 2 - 40;
					if (GameCanvas
							.isPointerIn(
									labelX,
									panelY + 30,
									100,
									4 * (indicatorOffset + 10))) {
						// Example: panelY 30, indicatorOffset 12 and a tap at y 110 give (110 -
						// 60) / 22 = row 2. Rows 0 to 3 are selected and run okCommand.
						int row = (GameCanvas.pointerY - (panelY + 30))
								/ (indicatorOffset + 10);
						GameCanvas.pointerDown = false;
						updateCommand();
						if ((row < 0) || (row > 3)) {
							break;
						}
						selectedIndex = row;
						if (okCommand != null) {
							okCommand.action.run();
						}
					}

				}
				break;
			default:
				break;
			}
			// Any leftover tap moves focus off the tabs. A tap within 25 pixels of the panel top
			// switches tab: between panelX and the screen centre goes back, and right of centre up
			// to the panel edge goes forward.
			if (GameCanvas.pointerDown) {
				tabsFocused = false;
				GameCanvas.pointerDown = false;
				if ((GameCanvas.pointerY >= panelY)
						&& (GameCanvas.pointerY <= panelY + 25)) {
					if ((GameCanvas.pointerX <= panelX)
							|| (GameCanvas.pointerX >= GameCanvas.width / 2)) {
						if ((GameCanvas.pointerX < GameCanvas.width / 2
								+ panelWidth / 2)
								&& (GameCanvas.pointerX > GameCanvas.width / 2)) {
							tabIndex += 1;
							if (tabIndex > tabNames.length - 1) {
								tabIndex = 0;
							}
							rightSlide = 5;
							itemList.reset();
							selectedIndex = -1;
							updateCommand();
						}
					} else {
						tabIndex -= 1;
						if (tabIndex < 0) {
							tabIndex = (tabNames.length - 1);
						}
						leftSlide = -5;
						itemList.reset();
						selectedIndex = -1;
						updateCommand();
					}
				}
				// After a tap, a non-empty tab with nothing selected gets row 0 selected.
				if ((((Vector) tabLists.elementAt(tabIndex)).size() > 0)
						&& (selectedIndex == -1)) {
					selectedIndex = 0;
				}
				updateCommand();
			}
		}
	}

	/**
	 * Ignored while the info popup is the current screen. Guests, outside the tab 1 form, only get
	 * the retry menu.
	 */
	public final void onSelect() {
		if (GameCanvas.currentScreen == InfoPopup.getInstance()) {
			return;
		}
		Vector vector;
		int i;
		if (tabIndex == 1) {
			if (!inListMode) {
				if (GameCanvas.guest) {
					vector = new Vector();
					vector.addElement(retryCommand);
					GameCanvas.menu.show(vector, 2);
					return;
				}
				loadSelectedDetails();
				return;
			}
			vector = new Vector();
			// In option row 0, the selected row picks the popup: 0, 2 and 3 list the main, sort
			// and filter labels; 1 asks for input; 4 lists sixteen page buttons named with a
			// prefix plus 0 to 15.
			if (subMode == 0) {
				switch (selectedIndex) {
				case 0:
					for (i = 0; i < mainMenuLabels.length; i++) {
						vector.addElement(new Button(
								mainMenuLabels[i],
								new OrderAction(this)));
					}
					GameCanvas.menu.show(vector, 2);
					break;
				case 1:
					GameCanvas.inputPopup.show(strings[0x33],
							new ClearAction(this), 3,
							3, true);

					GameCanvas.overlay = GameCanvas.inputPopup;
					break;
				case 2:
					for (i = 0; i < sortLabels.length; i++) {
						vector.addElement(new Button(
								sortLabels[i],
								new SortAction(this)));
					}
					GameCanvas.menu.show(vector, 2);
					break;
				case 3:
					for (i = 0; i < filterLabels.length; i++) {
						vector.addElement(new Button(
								filterLabels[i],
								new FilterAction(this)));
					}
					GameCanvas.menu.show(vector, 2);
					break;
				case 4:
					for (i = 0; i < 16; i++) {
						vector.addElement(new Button(
								strings[0x27]
										.concat(String
												.valueOf(i)),
								new PageAction(this)));
					}
					GameCanvas.menu.show(vector, 2);
				}
				return;
			}
			if ((subMode == 1) && (selectedIndex >= 0)) {
				GameCanvas.inputPopup.show(strings[0x08],
						new ConfirmClearAction(this), 0, 25,
						true);
				GameCanvas.overlay = GameCanvas.inputPopup;
				return;
			}
		} else {
			if (GameCanvas.guest) {
				vector = new Vector();
				vector.addElement(retryCommand);
				GameCanvas.menu.show(vector, 2);
				return;
			}
			loadSelectedDetails();
		}
	}

	/**
	 * Replaces tab 3's Vector with a freshly built member list. updateCommand calls this each time
	 * tab 3 is active.
	 */
	public static void refreshSlot3() {
		tabLists.setElementAt(PartyMember.getVisibleMembers(), 3);
	}

	/**
	 * True only when the current tab is 0, or tab 1 outside the form, with focus in a non-empty
	 * list, a selection in range, and that member's reviveCount above zero.
	 */
	public final boolean canClaimSelected() {
		if (tabIndex == 0) {
			if ((((Vector) tabLists.elementAt(tabIndex)).size() > 0)
					&& (!tabsFocused)
					&& (selectedIndex < ((Vector) tabLists
							.elementAt(tabIndex)).size())) {
				if (selectedIndex >= 0) {
					if (((PartyMember) ((Vector) tabLists
							.elementAt(tabIndex)).elementAt(selectedIndex)).reviveCount > 0) {
						return true;
					}
				} else {
					return false;
				}
			}
		} else if ((tabIndex == 1) && (!inListMode)
				&& (((Vector) tabLists.elementAt(tabIndex)).size() > 0)
				&& (!tabsFocused)
				&& (selectedIndex < ((Vector) tabLists.elementAt(tabIndex))
						.size())) {
			if (selectedIndex >= 0) {
				if (((PartyMember) ((Vector) tabLists
						.elementAt(tabIndex)).elementAt(selectedIndex)).reviveCount > 0) {
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Picks the soft command by tab. On tab 0 with an empty list and focus in the list, no branch
	 * sets a command, so the previous one stays.
	 */
	public final void updateCommand() {
		if (tabIndex == 3) {
			refreshSlot3();
		}
		if (tabIndex == 0) {
			if (canClaimSelected()) {
				command = new Button(strings[0x0e],
						new CommandAction(this));
			} else if (tabsFocused) {
				command = new Button("", new InfoAction());
			} else {
				if (((Vector) tabLists.elementAt(tabIndex)).size() > 0) {
					command = new Button(strings[0x32],
							new OpenAction(this));
					return;
				}
			}
		} else if (tabIndex == 1) {
			command = new Button(strings[0x02], new SwitchAction(this));
		} else if (tabIndex == 2) {
			command = emptyCommand;
		} else if (tabIndex == 3) {
			command = rankCommand;
		} else if (tabIndex == 4) {
			Vector vector = (Vector) tabLists.elementAt(tabIndex);
			// Tab 4 falls back to the empty command only when its list is empty and credits are
			// not positive.
			if ((vector.size() <= 0) && (credits <= 0L)) {
				command = new Button("", new NoneAction());
			} else {
				command = new Button(strings[0x02], new ListAction(
						this, vector));
			}
		} else if (tabIndex == 5) {
			if ((((Vector) tabLists.elementAt(tabIndex)).size() == 0)
					|| (tabsFocused)) {
				command = new Button("", new LockedAction());
			} else {
				command = new Button(strings[0x02], new ClaimAction(
						this));
			}
		}
	}

	/**
	 * Reloads the detail lines so that an open detail reflects changed member data.
	 */
	public final void refreshIfDetail() {
		if (detailOpen) {
			loadSelectedDetails();
		}
	}
	/**
	 * These static accessors give action classes in the package read and write access to instance
	 * state.
	 */
	static int getTabIndex(TabMenuScreen screen) {
		return screen.tabIndex;
	}

	static void setMainIndex(TabMenuScreen screen, int val) {
		screen.mainIndex = val;
	}

	static void setLevel(TabMenuScreen screen, int val) {
		screen.level = val;
	}

	static int getLevel(TabMenuScreen screen) {
		return screen.level;
	}

	static void setSortIndex(TabMenuScreen screen, int val) {
		screen.sortIndex = val;
	}

	static void setFilterIndex(TabMenuScreen screen, int val) {
		screen.filterIndex = val;
	}

	static void setCount(TabMenuScreen screen, int val) {
		screen.count = val;
	}

	static boolean isTabsFocused(TabMenuScreen screen) {
		return screen.tabsFocused;
	}

	static boolean isInListMode(TabMenuScreen screen) {
		return screen.inListMode;
	}

	static byte getSubMode(TabMenuScreen screen) {
		return screen.subMode;
	}

	static void setSubMode(TabMenuScreen screen, byte val) {
		screen.subMode = val;
	}

	static void leaveListMode(TabMenuScreen screen) {
		screen.inListMode = false;
	}

	/**
	 * Only a one-character chunk gets an extra XOR before keying. Longer chunks pass through
	 * unchanged.
	 */
	private static char[] toCharsForKey(String keyStr) {
		char[] tempChars = keyStr.toCharArray();
		if (tempChars.length < 2) {
			tempChars[0] ^= 'f';
		}
		return tempChars;
	}

	// XORs the characters with a repeating 7-character key
	private static String keyedString(char[] keyed) {
		// The input array is modified in place, and the result is interned so that equal decoded
		// strings share one instance.
		int keyedLen = keyed.length;
		char[] output = keyed;
		for (int idx = 0; idx < keyedLen; idx++) {
			char current = output[idx];
			char mask;
			switch (idx % 7) {
			case 0:
				mask = 'Q';
				break;
			case 1:
				mask = 's';
				break;
			case 2:
				mask = 0xb;
				break;
			case 3:
				mask = 0x13;
				break;
			case 4:
				mask = 'e';
				break;
			case 5:
				mask = 'D';
				break;
			default:
				mask = 'f';
			}
			output[idx] = (char) (current ^ mask);
		}
		return new String(output).intern();
	}

	/**
	 * Clears every static table. cinitclone must run again before the constructor, update or
	 * render use them.
	 */
	public static void clears() {
		tabLists = null;

		tabNames = null;

		tabCursorX = null;

		tabCursorY = null;

		optionTexts = null;

		mainMenuLabels = null;

		slotIds = null;

		sortLabels = null;

		filterLabels = null;

		maxLabelWidth = 0;

		credits = 0L;
		strings = null;
	}

}
