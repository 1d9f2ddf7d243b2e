package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends BaseScreen {

	public Vector items, cachedItems;
	private int viewWidth, viewHeight, rowHeight;
	int listType;
	private static int scrollTarget, scrollOffset, scrollVelocity, scrollDelta;
	public static int maxScroll, selectedIndex;
	private String title;
	public byte emptyState = 0;
	private BaseScreen parentScreen;
	private int dragAnchor = 0;
	private boolean dragging = false;
	private int rowScroll = 0, titleScrollDir = 1, titleX = 25;
	private int detailScroll = 0, detailScrollDir = 1;
	private int valueScroll = 0, valueScrollDir = 1;
	private String[] columnLabels;
	private static String[] strings;
	public static ItemListScreen instance;

	public static ItemListScreen getInstance() {
		if (instance == null)
			return instance = new ItemListScreen();

		return instance;
	}

	public final void activate() {
		if (GameCanvas.currentScreen == this)
			return;
		selectedIndex = 0;

		emptyState = 0;
		scrollOffset = scrollTarget = 0;
		if (parentScreen == null)
			parentScreen = GameCanvas.lastScreen;
		super.activate();
		update();
	}

	public final void update() {
		viewWidth = GameCanvas.screenWidth - 41;
		viewHeight = GameCanvas.screenHeight - 56;
		maxScroll = (items.size() * rowHeight) - (viewHeight - 32);
		if (maxScroll < 0)
			maxScroll = 0;
	}

	public ItemListScreen() {
		rightButton = new Button(strings[10], new OptionsAction(this));
		centerButton = new Button(strings[7], new BackAction(this));
		leftButton = new Button(strings[1], new SelectAction(this));
	}

	public final void setItems(Vector items, int listType, String title) {
		selectedIndex = 0;
		if (items.size() == 0) {
			emptyState = -1;
		}
		this.items = items;
		this.listType = listType;
		if (listType == 2) {
			rowHeight = 30;
		} else {
			rowHeight = 40;
		}
		this.title = title;
		positionItems();
		if (this.items != null)
			maxScroll = (this.items.size() * rowHeight) - (viewHeight - 32);
		if (maxScroll < 0)
			maxScroll = 0;
		if (listType == 6 && columnLabels == null) {
			// init column labels once
			String[] labels = new String[3];
			labels[0] = strings[9];
			labels[1] = strings[8];
			labels[2] = strings[13];
			columnLabels = labels;
		}
	}

	private void positionItems() {
		if (!((listType == 2) || (listType == 5))) {
			// position each entity's sprite inside its row
			for (int i = 0; i < items.size(); i++) {
				ItemBase item = (GameEntity) items.elementAt(i);
				item.posX = 25;
				item.posY = (short) (i * rowHeight + rowHeight / 2 + item.height / 2 - 5);
			}
		}

	}

	public final void onLeave() {
		if (Math.abs(scrollTarget - scrollOffset) < 15 && scrollOffset < 0)
			scrollTarget = 0;
		if (Math.abs(scrollTarget - scrollOffset) < 10 && scrollOffset > maxScroll)
			scrollTarget = maxScroll;
		return;
	}

	public final void tick() {
		boolean selectionChanged = false;
		if (GameCanvas.isPointerInside(20, 46, viewWidth, viewHeight - 24)) {
			if (GameCanvas.pointerDown) {
				if (!dragging) {
					dragAnchor = scrollOffset;
					dragging = true;
				}
				scrollTarget = dragAnchor + (GameCanvas.pressY - GameCanvas.pointerY);
				if (scrollTarget < -30)
					scrollTarget = -30;
				if (scrollTarget > maxScroll + 30)
					scrollTarget = maxScroll + 30;
			}
			if (GameCanvas.pointerReleased) {
				GameCanvas.pointerReleased = false;
				dragging = false;
				if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10) {
					int idx = (GameCanvas.pointerY - 46 + scrollTarget) / rowHeight;
					if (idx == selectedIndex) {
						if (centerButton != null) {
							centerButton.action.perform();
						} else if (leftButton != null) {
							leftButton.action.perform();
						}
					}
					selectedIndex = idx;
					if (selectedIndex < 0)
						selectedIndex = 0;
					if (selectedIndex >= items.size())
						selectedIndex = items.size() - 1;
					rowScroll = 0;
					selectionChanged = true;
				}
			}
		}
		int i = selectedIndex;
		if (GameCanvas.isKeyPressed(2)) {
			i--;
			if (i < 0)
				i = items.size() - 1;
			rowScroll = 0;
			selectionChanged = true;
		} else if (GameCanvas.isKeyPressed(8)) {
			i++;
			if (i >= items.size())
				i = 0;
			selectionChanged = true;
			rowScroll = 0;
		}
		if (selectionChanged) {
			selectedIndex = i;
			scrollTarget = selectedIndex * rowHeight - (viewHeight - 31) / 2;
			if (scrollTarget < 0)
				scrollTarget = 0;
			if (scrollTarget > maxScroll)
				scrollTarget = maxScroll;
		}

		if (scrollOffset != scrollTarget) {
			scrollDelta = (scrollTarget - scrollOffset) * 4;
			scrollVelocity += scrollDelta;
			scrollOffset += scrollVelocity >> 4;
			scrollVelocity &= 15;
		}
		super.tick();
		if (parentScreen != null) {
			parentScreen.onLeave();
		}
		return;
	}

	public final void render(Graphics graphics) {
		if (parentScreen != null)
			parentScreen.render(graphics);
		GameCanvas.resetGraphics(graphics);
		GameResources.drawTitleFrame(graphics, 20, 20, viewWidth, viewHeight);
		graphics.setClip(25, 20, viewWidth - 10, 20);
		int titleWidth;
		if ((titleWidth = FontSet.smallFont.stringWidth(title)) > viewWidth - 25) {
			if (titleScrollDir == 1) {
				titleX--;
				if (titleX < viewWidth - 35 - titleWidth)
					titleScrollDir = -1;
			} else {
				titleX++;
				if (titleX > 25)
					titleScrollDir = 1;
			}
		}
		FontSet.titleFont.drawString(graphics, title, titleX, 24, 0);
		GameCanvas.resetGraphics(graphics);
		graphics.translate(20, 47);
		graphics.setClip(4, 0, viewWidth - 8, viewHeight - 31);
		graphics.translate(0, -scrollOffset);
		GameResources.drawFilledFrame(graphics, 4, selectedIndex * rowHeight, viewWidth - 9, rowHeight);
		if (listType == 5) {
			// rows with an optional icon, a name line and a scrolling detail line
			int start = scrollOffset / rowHeight;
			int end = start + viewHeight / rowHeight + 1;
			if (end >= items.size())
				end = items.size();
			for (int i = start; i < end; i++) {
				RowItem tech = (RowItem) items.elementAt(i);
				int iconWidth = 0;
				if (tech.iconId != -1 && IconPainter.getIcon(tech.iconId) != null) {
					IconPainter.drawIcon(graphics, (short) ((tech.iconId) + 1000), 16, i * rowHeight + 12);
					iconWidth += 12;
				}
				FontSet.fonts[0].drawString(graphics, new StringBuffer().append(tech.name).append(strings[17]).append((tech.level >= 0 ? new StringBuffer().append(tech.level).append("").toString() : "")).append("").toString(), 11 + iconWidth, i * rowHeight + 4, 0);
				int borrowWidth = FontSet.fonts[0].stringWidth(new StringBuffer().append(tech.name).append(strings[17])
						.append((tech.level >= 0 ? new StringBuffer().append(tech.level).append("").toString() : "")).append("")
						.toString());
				if (tech.badgeIndex >= 0) {
					graphics.drawRegion(GameResources.barImage, 0, tech.badgeIndex * 11, 11, 11, 0, 11 + iconWidth + 17 + borrowWidth, i * rowHeight + 4,
							0);
				}
				String desc = new StringBuffer().append(strings[2]).append(tech.description).append(strings[14]).append(tech.progress)
						.append(strings[16]).append(tech.target).append("").toString();
				int descWidth;
				if (i == selectedIndex && (descWidth = FontSet.smallFont.stringWidth(desc)) > viewWidth - 10 && selectedIndex == i) {
					if (detailScrollDir == 1) {
						detailScroll--;
						if (detailScroll < viewWidth - 20 - descWidth)
							detailScrollDir = -1;
					} else {
						detailScroll++;
						if (detailScroll > 5)
							detailScrollDir = 1;
					}
				}
				FontSet.smallFont.drawString(graphics, desc, 11 + (i == selectedIndex ? detailScroll : 0), i * rowHeight + 20, 0);
			}
		} else if (listType == 2) {
			paintDetails(graphics);
		} else {
			paintItems(graphics);
		}
		super.render(graphics);
		return;
	}

	private void paintDetails(Graphics graphics) {
		int start = scrollOffset / rowHeight;
		if (start < 0)
			start = 0;
		int end = start + viewHeight / rowHeight + 1;
		if (end >= items.size())
			end = items.size();
		for (int i = end - 1; i >= start; i--) {
			TextRow row = (TextRow) items.elementAt(i);
			FontSet.headerFont.drawString(graphics, row.title, 7, i * rowHeight, 0);
			String text;
			if (FontSet.smallFont.stringWidth(row.text) > viewWidth - 10)
				text = new StringBuffer()
						.append(FontSet.textFont.splitLines(row.text, viewWidth - 10)[0])
						.append(strings[3])
						.append("")
						.toString();
			else
				text = row.text;
			FontSet.smallFont.drawString(graphics, text, 7, i * rowHeight + 15, 0);
		}
	}

	private void paintItems(Graphics graphics) {
		int start = scrollOffset / rowHeight;
		int end = start + viewHeight / rowHeight + 1;
		if (end >= items.size())
			end = items.size();
		for (int i = start; i < end; i++) {
			GameEntity item = (GameEntity) items.elementAt(i);
			item.drawSprite(graphics);
			String upgradeText = strings[6]
					+ ((item.level >= 0 ? new StringBuffer().append(item.level).append("").toString() : "")) + "";
			for (int u = 0; u < item.upgrades.size(); u++) {
				PartyMember upgrade = (PartyMember) item.upgrades.elementAt(u);
				ItemType upgradeType = GameResources.findItemById((int) upgrade.unitId);
				upgradeText = new StringBuffer()
						.append(upgradeText)
						.append(strings[0])
						.append(ItemType.typeNames[upgradeType.typeIndex])
						.append(strings[18])
						.append(upgrade.cost)
						.append("")
						.toString();
				if (upgrade.bonusLevel > 0)
					upgradeText = new StringBuffer().append(upgradeText).append("").append(upgrade.bonusLevel).append("")
							.toString();
			}
			int iconWidth = 0;
			if (item.iconId != -1 && IconPainter.getIcon(item.iconId) != null) {
				IconPainter.drawIcon(graphics, (short) ((item.iconId) + 1000), 45, i * rowHeight + 12);
				iconWidth += 8;
			}
			String costText = GameCanvas.formatAmount(item.amount, item.amountType);
			int nameWidth = (FontSet.fonts[0].stringWidth(new StringBuffer().append(item.name).append(costText)
					.append((listType == 6 && item.labelIndex < 3 ? new StringBuffer().append(strings[4])
							.append(columnLabels[item.labelIndex]).append("").toString() : ""))
					.append((listType == 7 ? new StringBuffer().append(strings[5]).append(item.firstStat).append(strings[11])
							.append(item.secondStat).append("").toString() : "")).append("").toString()))
					+ 30;
			if (nameWidth > viewWidth - 55 && selectedIndex == i) {
				if (valueScrollDir == 1) {
					valueScroll--;
					if (valueScroll < viewWidth - 65 - nameWidth)
						valueScrollDir = -1;
				} else {
					valueScroll++;
					if (valueScroll > 5)
						valueScrollDir = 1;
				}
			}
			graphics.setClip(45, scrollOffset, viewWidth - 49, viewHeight - 31);
			FontSet.fonts[0].drawString(
					graphics,
					new StringBuffer()
							.append(item.name)
							.append(strings[4])
							.append(costText)
							.append((listType == 6 && item.labelIndex < 3 ? new StringBuffer().append(strings[4]).append(columnLabels[item.labelIndex]).toString()
									: ""))
							.append((listType == 7 ? new StringBuffer().append("").append(strings[12]).append(item.firstStat)
									.append(strings[15]).append(item.secondStat).toString() : "")).append("").toString(),
					45 + iconWidth + (i == selectedIndex ? valueScroll : 0), i * rowHeight + 5, 0);
			int valueWidth = FontSet.fonts[0]
					.stringWidth(new StringBuffer()
							.append(item.name)
							.append(strings[4])
							.append(costText)
							.append((listType == 6 && item.labelIndex < 3 ? new StringBuffer().append(strings[4]).append(columnLabels[item.labelIndex]).toString()
									: ""))
							.append((listType == 7 ? new StringBuffer().append("").append(strings[12]).append(item.firstStat)
									.append(strings[15]).append(item.secondStat).toString() : "")).append("").toString());
			if (item.badgeIndex >= 0) {
				graphics.drawRegion(GameResources.barImage, 0, item.badgeIndex * 11, 11, 11, 0, 45 + iconWidth
						+ (i == selectedIndex ? valueScroll : 0) + valueWidth + 5, i * rowHeight + 5, 0);
			}
			int upgradeWidth;
			if ((upgradeWidth = FontSet.smallFont.stringWidth(upgradeText)) > viewWidth - 45 && selectedIndex == i) {
				if (titleScrollDir == 1) {
					rowScroll--;
					if (rowScroll < viewWidth - 55 - upgradeWidth)
						titleScrollDir = -1;
				} else {
					rowScroll++;
					if (rowScroll > 5)
						titleScrollDir = 1;
				}
			}
			FontSet.smallFont.drawString(graphics, upgradeText, 45 + (i == selectedIndex ? rowScroll : 0), i * rowHeight + 20, 0);
			graphics.setClip(0, scrollOffset, viewWidth - 4, viewHeight - 31);
		}
	}

	static BaseScreen getParent(ItemListScreen screen) {
		return screen.parentScreen;
	}

	static void clearParent(ItemListScreen screen) {
		screen.parentScreen = null;
	}

	static int getMode(ItemListScreen screen) {
		return screen.listType;
	}

	static void relayoutItems(ItemListScreen screen) {
		screen.positionItems();
	}

	static int getRowHeight(ItemListScreen screen) {
		return screen.rowHeight;
	}

	static int getViewHeight(ItemListScreen screen) {
		return screen.viewHeight;
	}

	static {
		Static.regClass(12);
		cinitclone();
	}

	public static void cinitclone() {
		// unpacks the string table; each packed entry is preceded by its length
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		for (int i = 0; i < decoded.length; i++) decoded[i] = "";
		outer: while (length > 0) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				String value = decode(toChars(chunk));
				switch (pass) {
				case 0:
					decoded[count++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = data.charAt(pos);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					length = "".length();
					chunkLength = '\u000b';
					pos = -1;
					break;
				}
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
		strings = decoded;
		selectedIndex = 0;
	}

	private static char[] toChars(final String key) {
		final char[] cs = key.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= 54;
		}
		return cs;
	}

	private static String decode(final char[] cs) {
		final int len = cs.length;
		for (int i = 0; len > i; ++i) {
			char key;
			switch (i % 7) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 33;
				break;
			case 4:
				key = 32;
				break;
			case 5:
				key = 70;
				break;
			default:
				key = 54;
				break;
			}
			cs[i] ^= key;
		}
		return new String(cs).intern();
	}

	public static void clears() {
		instance = null;
		scrollTarget = 0;
		scrollOffset = 0;
		scrollVelocity = 0;
		scrollDelta = 0;
		maxScroll = 0;
		selectedIndex = 0;
		strings = null;
	}
}
