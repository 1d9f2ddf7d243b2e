/*
 * Runs a singleton item-assignment screen. It shows two horizontal icon strips near the panel
 * bottom, a few target boxes above them, and an optional scrolling text body. set(filterType,
 * reset) lays out the boxes for the chosen filter and rebuilds the strips through clearSelection
 * and refreshLists. paint draws the strips, boxes and text. hide() runs each frame, handling
 * pointer and scroll input and sliding boxes toward their targets, while tick() handles key
 * presses. The item lists and the primary, secondary, tertiary and slot selections are static and
 * shared with the rest of the program. The static initializer fills labels before the constructor
 * reads them.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InventoryScreen2 extends BaseScreen
{

	/**
	 * Builds the box layout for filter byte0: 0 gives two boxes side by side, 1 gives four (one
	 * above a row of three), 4 gives three (one above two), and any other value gives two stacked
	 * boxes. When flag is true, focus, text mode and text scroll are also reset.
	 */
	public final void set(byte byte0, boolean flag)
	{
		// The layout anchor is 44px left of the panel centre. In touch mode it moves to the left
		// quarter so the boxes clear the right-hand text column. For example, with panelX 32 and
		// width 176 without touch, i = 32 + 88 - 44 = 76.
		int i = (panelX + panelWidth / 2) - 44;
		int j = (panelY + panelHeight / 2) - 35;
		if(GameCanvas.touchMode)
			i = (panelX + panelWidth / 4) - 44;
		if(byte0 == 0) {
			slotX = new int[2];
			targetX = new int[2];
			slotY = new int[2];
			slotX[0] = i;
			// The two boxes are 22px wide and 66px apart, leaving a 44px gap. With i = 76 they
			// land at x 76 and 142.
			slotX[1] = i + 44 + 22;
			slotY[0] = j;
			slotY[1] = j;
			targetX[0] = slotX[0];
			targetX[1] = slotX[1];
		} else if(byte0 == 1) {
			actionButton.label = labels[0];
			// Boxes 1 to 3 form a row spaced 55px apart, at i-22, i+33 and i+88. Box 0 sits above
			// box 2, 29px higher. drawSelection fills them with secondary, primary, tertiary and
			// the slot item.
			slotX = new int[4];
			targetX = new int[4];
			slotY = new int[4];
			slotX[1] = i - 22;
			slotX[2] = i + 44 - 11;
			slotX[3] = i + 44 + 22 + 22;
			slotX[0] = i + 44 - 11;
			slotY[1] = j + 11;
			slotY[2] = j + 11;
			slotY[3] = j + 11;
			slotY[0] = j - 18;
			targetX[0] = slotX[0];
			targetX[1] = slotX[1];
			targetX[2] = slotX[2];
			targetX[3] = slotX[3];
			// hintX is the centre of the 120px hint box that drawSelection draws above the upper
			// strip.
			hintX = i + 44 - 1;
		} else if(byte0 == 4) {
			actionButton.label = labels[0];
			slotX = new int[3];
			targetX = new int[3];
			slotY = new int[3];
			slotX[1] = i + 44 + 20;
			slotX[0] = i + 44 - 11;
			slotX[2] = i + 44 - 42;
			slotY[1] = j + 22;
			slotY[0] = j - 11;
			slotY[2] = j + 22;
			targetX[0] = slotX[0];
			targetX[1] = slotX[1];
			targetX[2] = slotX[1];
			hintX = i + 44 - 1;
		} else {
			actionButton.label = labels[1];
			slotX = new int[2];
			targetX = new int[2];
			slotY = new int[2];
			slotX[1] = i + 44 - 11;
			slotX[0] = i + 44 - 11;
			slotY[1] = j + 11;
			slotY[0] = j - 18;
			targetX[0] = slotX[0];
			targetX[1] = slotX[1];
			hintX = i + 44 - 1;
		}
		labels[7].concat(String.valueOf(byte0));
		// Zero frames lets hide() start sliding the boxes on the next frame.
		animFrames = 0;
		if(flag) {
			focusArea = 0;
			if(GameCanvas.touchMode)
				focusArea = -1;
			centerCommand = actionButton;
			inTextMode = false;
			textScroll.reset();
			pendingRefresh = false;
		} else {
			pendingRefresh = false;
			centerCommand = actionButton;
		}
		// filterType must be set before clearSelection, because refreshLists chooses its category
		// tests from it. The lists are rebuilt by clearSelection and then again by the explicit
		// call.
		filterType = byte0;
		clearSelection();
		refreshLists(true, false);
	}

	/**
	 * Sizes the panel to the screen minus 10, capped at 176x220, and widens it to 300 on touch
	 * screens at least 320 wide. It is then centred, but kept at least 5px from the top-left. For
	 * example, a 240-wide screen gives width 176 and panelX = 120 - 88 = 32.
	 */
	public InventoryScreen2()
	{
		slotScroll = new ScrollBar();
		textScroll = new ScrollBar();
		listScroll = new ScrollBar();
		slotSize = 28;
		textLines = (new String[] {
			""
		});
		title = labels[5];
		hintText = labels[3];
		panelWidth = GameCanvas.screenWidth - 10;
		panelHeight = GameCanvas.screenHeight - fontOffset - 10;
		if(panelWidth > 176)
			panelWidth = 176;
		if(panelHeight > 220)
			panelHeight = 220;
		if(GameCanvas.screenWidth >= 320 && GameCanvas.touchMode)
			panelWidth = 300;
		panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
		panelY = (GameCanvas.screenHeight - fontOffset) / 2 - panelHeight / 2;
		if(panelY < 5)
			panelY = 5;
		if(panelX < 5)
			panelX = 5;
		// Only the wide touch layout gives the text body its own right-half column. Otherwise
		// textX, textY and textHeight keep their default 0.
		textWidth = panelWidth;
		if(GameCanvas.touchMode && panelWidth == 300) {
			textX = panelX + panelWidth / 2;
			textY = panelY + 55;
			textWidth = panelWidth / 2 - 8;
			textHeight = panelHeight - 54;
		}
		// Both strips are placed from panelY + bottomOffset. The lower strip starts 23px below
		// that line and the upper strip 28px above the lower one, so both sit at the panel bottom.
		bottomOffset = panelHeight - 54;
		leftButton = new Button(labels[6], new LeftButtonAction(this));
		emptyButton = new Button("", new EmptyButtonAction2(this));
		actionButton = new Button(labels[2], new ActionButtonAction(this));
		cancelButton = new Button(labels[4], new CancelAction(this));
		spareButton = new Button("", new SpareAction());
		leftCommand = leftButton;
		rightCommand = emptyButton;
		// In touch mode -1 means no remembered tap. hide() copies lastSlot and lastItem back only
		// when they are not -1.
		lastSlot = 0;
		if(GameCanvas.touchMode) {
			lastSlot = -1;
			focusArea = -1;
			lastItem = -1;
		}
		lastItem = 0;
		if(GameCanvas.touchMode)
			lastItem = -1;
	}

	/**
	 * Fills the text area, then outlines it at the same rectangle. Touch mode places it 27px above
	 * textY, key mode 10px below.
	 */
	private void drawFrame(Graphics g)
	{
		g.setColor(25695);
		if(GameCanvas.touchMode)
			g.fillRect(textX + 2, textY - 27, textWidth, textHeight - 8);
		else
			g.fillRect(textX + 2, textY + 10, textWidth, textHeight - 8);
		g.setColor(16774720);
		if(GameCanvas.touchMode)
			g.drawRect(textX + 2, textY - 27, textWidth, textHeight - 8);
		else
			g.drawRect(textX + 2, textY + 10, textWidth, textHeight - 8);
	}

	/**
	 * On wide panels (300 and over) the frame is always drawn, but text only in text mode.
	 * Narrower panels draw nothing unless in text mode.
	 */
	private void drawTextBody(Graphics g)
	{
		GameCanvas.resetClip(g);
		if(panelWidth >= 300) {
			drawFrame(g);
			if(!inTextMode)
				return;
		} else
		if(inTextMode)
			drawFrame(g);
		else
			return;
		int i = 0;
		if(GameCanvas.touchMode)
			i = 24;
		// The scroll content length is the line count, at fontOffset-2 per line. In touch mode
		// everything shifts up by 24px.
		textScroll.setBounds(textLines.length, fontOffset - 2, textX, textY - i, textWidth - 2, textHeight - 10, true, 0);
		textScroll.paint(g, textX, (textY + (GameCanvas.touchMode ? 2 : 10)) - i, textWidth - 2, textHeight - 15);
		for(int k = 0; k < textLines.length; k++) {
			if(textLines[k].equals(""))
				continue;
			// A leading digit selects the font colour; it is not drawn.
			byte byte1 = (byte)(textLines[k].charAt(0) - 48);
			byte byte0 = 1;
			// When TextUtil.isColorCode rejects the first char, the whole line is drawn with
			// colorFonts[0] and nothing is skipped. When it accepts, a line such as "3abc" draws
			// "abc" with colorFonts[3].
			if(!TextUtil.isColorCode(textLines[k].charAt(0))) {
				byte1 = 0;
				byte0 = 0;
			}
			// Colour digits of 5 and above fall back to font 0.
			if(byte1 >= 5)
				byte1 = 0;
			FontSet.colorFonts[byte1].drawText(g, textLines[k].substring(byte0), textX + 8, textY + k * (fontOffset - 3) + (GameCanvas.touchMode ? 6 : 14) - (i + (GameCanvas.touchMode ? 2 : 0)), 0);
		}

	}

	/**
	 * Draw order matters: sub panel first so it stays behind, then panel, lower strip, upper
	 * strip, boxes and text, with super.paint last on top.
	 */
	public final void paint(Graphics g)
	{
		if(subPanel != null)
			subPanel.paint(g);
		Assets.drawPanel(g, panelX, panelY, panelWidth, panelHeight, 25, title, true, bottomOffset - 28);
		GameCanvas.resetClip(g);
		// Cell i of the lower strip spans x from panelX + slotSize*i for slotSize pixels. With
		// slotSize 28, cell 2 starts at panelX+56.
		slotScroll.setBounds(slotItems.size(), slotSize, panelX, panelY + 28 + bottomOffset, panelWidth - 2, 27, false, 0);
		slotScroll.paint(g, panelX + 2, panelY + 23 + bottomOffset, panelWidth - 4, 31);
		for(int i = 0; i < slotItems.size(); i++) {
			// The focus fill shows only while focusArea is 1, meaning the lower strip has focus.
			if(selectedSlot == i && focusArea == 1) {
				g.setColor(6513507);
				g.fillRect(panelX + slotSize * i, panelY + 23 + bottomOffset, slotSize, 28);
			}
			ItemInstance itemInstance = (ItemInstance)slotItems.elementAt(i);
			itemInstance.drawIcon(g, (panelX + slotSize * i) + slotSize / 2, panelY + 36 + bottomOffset);
			g.setColor(14527502);
			g.fillRect(panelX + slotSize * i, (panelY + 23) - 1 + bottomOffset, 1, 28 + 1);
			// Slot instances are matched by their weight field, the same key refreshLists compares
			// with savedSlotId.
			if(selectedSlotItem != null && selectedSlotItem.weight == itemInstance.weight) {
				g.setColor(3268607);
				g.drawRect(panelX + slotSize * i + 1, (panelY + 23) - 0 + bottomOffset, slotSize - 2, 28);
				g.drawRect(panelX + slotSize * i + 2, (panelY + 23) - 0 + 1 + bottomOffset, slotSize - 4, 28 - 2);
			}
		}

		g.setColor(14527502);
		// Closing divider after the last lower cell, so n cells get n+1 dividers.
		g.fillRect(panelX + slotSize * slotItems.size(), (panelY + 23) - 1 + bottomOffset, 1, 28 + 1);
		GameCanvas.resetClip(g);
		// In touch mode the upper strip's scroll width loses textWidth so it does not reach under
		// the text column.
		int j = !GameCanvas.touchMode ? panelWidth - 2 : (panelWidth - 2) - textWidth;
		listScroll.setBounds(itemList.size(), slotSize + 2, panelX, panelY + bottomOffset, j, 27, false, 0);
		listScroll.paint(g, panelX + 2, panelY + 23 + bottomOffset - 28, j - 2, 31);
		for(int k = 0; k < itemList.size(); k++) {
			if(selectedItem == k && focusArea == 0) {
				g.setColor(6513507);
				g.fillRect(panelX + slotSize * k, panelY + 24 + bottomOffset - 28, slotSize, 28 - 2);
			}
			ItemEntry2 itemEntry = (ItemEntry2)itemList.elementAt(k);
			// Equipped entries get a background fill. The focus fill is repainted over it so a
			// focused equipped cell still shows focus.
			if(itemEntry.equipped) {
				g.setColor(3276851);
				g.fillRect(panelX + slotSize * k, panelY + 24 + bottomOffset - 28, slotSize, 28 - 2);
				if(selectedItem == k && focusArea == 0) {
					g.setColor(6513507);
					g.fillRect(panelX + slotSize * k, panelY + 24 + bottomOffset - 28, slotSize, 28 - 2);
				}
			}
			// Frames need both itemId and equipped to match, because the same itemId can appear
			// once from listB and once from listC.
			if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && primaryItem.equipped == itemEntry.equipped) {
				g.setColor(3268607);
				g.drawRect(panelX + slotSize * k + 1, panelY + 24 + bottomOffset - 28, slotSize - 2, 28 - 3);
				g.drawRect(panelX + slotSize * k + 2, (panelY + 24 + bottomOffset - 28) + 1, slotSize - 4, 28 - 0 - 5);
			}
			if(secondaryItem != null && secondaryItem.itemId == itemEntry.itemId && secondaryItem.equipped == itemEntry.equipped) {
				g.setColor(238149631);
				g.drawRect(panelX + slotSize * k + 1, panelY + 24 + bottomOffset - 28, slotSize - 2, 28 - 3);
				g.drawRect(panelX + slotSize * k + 2, (panelY + 24 + bottomOffset - 28) + 1, slotSize - 4, 28 - 0 - 5);
			}
			if(tertiaryItem != null && tertiaryItem.itemId == itemEntry.itemId && tertiaryItem.equipped == itemEntry.equipped) {
				g.setColor(238149631);
				g.drawRect(panelX + slotSize * k + 1, panelY + 24 + bottomOffset - 28, slotSize - 2, 28 - 3);
				g.drawRect(panelX + slotSize * k + 2, (panelY + 24 + bottomOffset - 28) + 1, slotSize - 4, 28 - 0 - 5);
			}
			ItemType item = Assets.findItem(itemEntry.itemId);
			Assets.drawItemIcon(g, item.icon, (panelX + slotSize * k) + slotSize / 2, (panelY + 24 + bottomOffset - 28) + 11 + 2);
			// The quantity is drawn at the cell's right edge, one small-font height above the
			// strip's lower edge.
			FontSet.sizeFonts[3].drawText(g, new StringBuffer(String.valueOf(itemEntry.quantity)).toString(), (panelX + slotSize * k) + slotSize - 1, (panelY + 22 + bottomOffset) - FontSet.sizeFonts[3].height, 1);
			g.setColor(14527502);
			g.fillRect(panelX + slotSize * k, (panelY + 23) - 1 + bottomOffset - 28, 1, 28 + 1);
		}

		g.fillRect(panelX + slotSize * itemList.size(), (panelY + 23) - 1 + bottomOffset - 28, 1, 28);
		GameCanvas.resetClip(g);
		drawSelection(g);
		drawTextBody(g);
		super.paint(g);
	}

	/**
	 * Draws each box as a 22px outer fill with a 20px inner fill on even animFrames, then puts
	 * selected icons in boxes by filter type.
	 */
	private void drawSelection(Graphics graphics)
	{
		for(int i = 0; i < slotX.length; i++) {
			graphics.setColor(0xffffff);
			graphics.fillRect(slotX[i], slotY[i], 22, 22);
			if(animFrames % 2 == 0) {
				graphics.setColor(6513507);
				graphics.fillRect(slotX[i] + 1, slotY[i] + 1, 20, 20);
			}
		}
		// Box 2 is read only for filter 4, the only non-1 layout with three boxes. This keeps
		// every index within slotX.
		if(filterType != 1) {
			if(primaryItem != null)
				Assets.drawItemIcon(graphics, Assets.findItem(primaryItem.itemId).icon, slotX[1] + 12 - 2, slotY[1] + 12 - 2);
			if(selectedSlotItem != null)
				selectedSlotItem.drawIcon(graphics, slotX[0] + 12 - 2, slotY[0] + 12 - 2);
			if(filterType == 4 && secondaryItem != null)
				Assets.drawItemIcon(graphics, Assets.findItem(secondaryItem.itemId).icon, slotX[2] + 12 - 2, slotY[2] + 12 - 2);
		} else
		if(filterType == 1) {
			// Filter 1 has four boxes. Primary goes to box 2, secondary to box 1, tertiary to box
			// 3 and the slot item to box 0.
			if(primaryItem != null)
				Assets.drawItemIcon(graphics, Assets.findItem(primaryItem.itemId).icon, slotX[2] + 12 - 2, slotY[2] + 12 - 2);
			if(secondaryItem != null)
				Assets.drawItemIcon(graphics, Assets.findItem(secondaryItem.itemId).icon, slotX[1] + 12 - 2, slotY[1] + 12 - 2);
			if(tertiaryItem != null)
				Assets.drawItemIcon(graphics, Assets.findItem(tertiaryItem.itemId).icon, slotX[3] + 12 - 2, slotY[3] + 12 - 2);
			if(selectedSlotItem != null)
				selectedSlotItem.drawIcon(graphics, slotX[0] + 12 - 2, slotY[0] + 12 - 2);
		}
		// No hint for filter 0, when showHint is false, or when the hint text is empty.
		if(filterType == 0 || !showHint || hintText.equals(""))
			return;
		// Hint box top is 24px above panelY + bottomOffset, just over the upper strip.
		int j = (panelY + bottomOffset) - 18 - 3 - 3;
		graphics.setColor(0xffffff);
		graphics.fillRect(hintX - 60, j - 3, 120, 20);
		graphics.setColor(3222312);
		graphics.fillRect(hintX - 60 + 1, j - 3 + 1, 120 - 2, 20 - 2);
		FontSet.colorFonts[0].drawText(graphics, hintText, hintX, j, 2);
	}

	/**
	 * Per-frame update: forwards to the sub panel, ages animFrames, slides boxes, counts down
	 * cooldown, then reads pointer or scroll input when no modal is open.
	 */
	public final void hide()
	{
		if(subPanel != null)
			subPanel.hide();
		animFrames--;
		if(animFrames < 0)
			animFrames = 0;
		// Slide the first two slots halfway towards their target each frame.
		if(animFrames <= 0) {
			// Halving the gap converges in a few frames. From 40 toward 100 the box goes 70, 85,
			// 92, 96, 98, 99, then snaps to 100 once the halved gap is 0. For negative gaps the
			// arithmetic shift gives -1 instead of 0, so the last step still lands on target.
			if(slotX[0] != targetX[0])
				if(targetX[0] - slotX[0] >> 1 == 0)
					slotX[0] = targetX[0];
				else
					slotX[0] += targetX[0] - slotX[0] >> 1;
			if(slotX[1] != targetX[1])
				if(targetX[1] - slotX[1] >> 1 == 0)
					slotX[1] = targetX[1];
				else
					slotX[1] += targetX[1] - slotX[1] >> 1;
		}
		// Touch picks below are ignored until cooldown reaches 0.
		if(cooldown > 0)
			cooldown--;
		if(cooldown <= 0)
			cooldown = 0;
		boolean flag = false;
		boolean flag2 = false;
		if(GameCanvas.modal == null)
			if(GameCanvas.touchMode) {
				// Only one scroll area may be active at a time.
				if(textScroll.active) {
					slotScroll.active = false;
					listScroll.active = false;
				} else
				if(slotScroll.active) {
					textScroll.active = false;
					listScroll.active = false;
				} else
				if(listScroll.active) {
					slotScroll.active = false;
					textScroll.active = false;
				}
				// A strip pick is taken only once the pointer is no longer held. It records both
				// the current and remembered index.
				if(slotScroll.active && !GameCanvas.pointer.held && cooldown == 0) {
					focusArea = 1;
					TouchResult touchresult = slotScroll.poll();
					if(touchresult.hit || touchresult.released) {
						selectedSlot = touchresult.index;
						lastSlot = touchresult.index;
						flag = true;
						if(leftCommand != null && inTextMode && GameCanvas.isConfirmPressed())
							leftCommand.action.noop();
					}
				}
				slotScroll.endFrame();
				if(listScroll.active && !GameCanvas.pointer.held && cooldown == 0) {
					focusArea = 0;
					TouchResult touchresult1 = listScroll.poll();
					if(touchresult1.hit || touchresult1.released) {
						selectedItem = touchresult1.index;
						lastItem = touchresult1.index;
						flag2 = true;
						if(leftCommand != null && inTextMode && GameCanvas.isConfirmPressed())
							leftCommand.action.noop();
					}
				}
				listScroll.endFrame();
				if(textScroll.active && !GameCanvas.pointer.held)
					textScroll.poll();
				textScroll.endFrame();
				// When nothing else handled the frame, a lower-strip pick wins over an upper-strip
				// one. Each pick needs an index inside its list, copies the remembered index back
				// and runs emptyButton's action. All three areas are then deactivated so the next
				// touch must activate one again.
				if(!GameCanvas.handled) {
					if(slotScroll.active && flag) {
						if(selectedSlot >= 0 && selectedSlot <= slotItems.size() - 1) {
							if(lastSlot != -1)
								selectedSlot = lastSlot;
							emptyButton.action.noop();
						}
					} else
					if(listScroll.active && flag2 && selectedItem >= 0 && selectedItem <= itemList.size() - 1) {
						if(lastItem != -1)
							selectedItem = lastItem;
						emptyButton.action.noop();
					}
					textScroll.active = false;
					slotScroll.active = false;
					listScroll.active = false;
				}
			} else
			if(!inTextMode) {
				// Key mode: a scroll result moves the selection and scrolls by slotSize+2 per cell
				// to keep it in view.
				TouchResult slotResult = slotScroll.poll();
				if(slotResult.hit || slotResult.released) {
					selectedSlot = slotResult.index;
					slotScroll.scrollTo(selectedSlot * (slotSize + 2));
				}
				slotScroll.endFrame();
				TouchResult listResult = listScroll.poll();
				if(listResult.hit || listResult.released) {
					selectedItem = listResult.index;
					listScroll.scrollTo(selectedItem * (slotSize + 2));
				}
				listScroll.endFrame();
			} else {
				textScroll.poll();
				textScroll.endFrame();
			}
		super.hide();
	}

	/**
	 * Consumes key flags so one press acts once. In text mode keyStates[2] and [8] scroll the text
	 * by 50, clamped to 0..range. Otherwise they move focusArea between 0 and 1, and keyStates[4]
	 * and [6] step the focused selection with wrap-around.
	 */
	public final void tick()
	{
		if(inTextMode) {
			if(GameCanvas.keyStates[2]) {
				GameCanvas.keyStates[2] = false;
				textScroll.offset -= 50;
				if(textScroll.offset < 0)
					textScroll.offset = 0;
			} else
			if(GameCanvas.keyStates[8]) {
				GameCanvas.keyStates[8] = false;
				textScroll.offset += 50;
				if(textScroll.offset > textScroll.range)
					textScroll.offset = textScroll.range;
			}
		} else {
			if(GameCanvas.keyStates[2]) {
				GameCanvas.keyStates[2] = false;
				focusArea--;
				if(focusArea < 0)
					focusArea = 0;
			} else
			if(GameCanvas.keyStates[8]) {
				GameCanvas.keyStates[8] = false;
				focusArea++;
				if(focusArea > 1)
					focusArea = 1;
			}
			if(GameCanvas.keyStates[4]) {
				GameCanvas.keyStates[4] = false;
				if(focusArea == 1) {
					selectedSlot--;
					// Wraps to the last cell. With 5 slots, 0 goes to 4 and scrolls to 4*28 = 112.
					// An empty strip leaves the selection at -1.
					if(selectedSlot < 0)
						selectedSlot = slotItems.size() - 1;
					slotScroll.scrollTo(selectedSlot * slotSize);
				} else
				if(focusArea == 0) {
					selectedItem--;
					if(selectedItem < 0)
						selectedItem = itemList.size() - 1;
					listScroll.scrollTo(selectedItem * slotSize);
				} else {
					// Any other focusArea, such as -1 in touch mode, steps focusIndex backwards
					// through the boxes, wrapping to the last.
					focusIndex--;
					if(focusIndex < 0)
						focusIndex = slotX.length - 1;
				}
			} else
			if(GameCanvas.keyStates[6]) {
				GameCanvas.keyStates[6] = false;
				if(focusArea == 1) {
					selectedSlot++;
					if(selectedSlot > slotItems.size() - 1)
						selectedSlot = 0;
					slotScroll.scrollTo(selectedSlot * slotSize);
				} else
				if(focusArea == 0) {
					selectedItem++;
					if(selectedItem > itemList.size() - 1)
						selectedItem = 0;
					listScroll.scrollTo(selectedItem * slotSize);
				} else {
					focusIndex--;
					if(focusIndex < 0)
						focusIndex = slotX.length - 1;
				}
			}
		}
		super.tick();
	}

	/**
	 * Lazily builds the one instance. After clears() sets it to null, the next call builds a fresh
	 * one.
	 */
	public static InventoryScreen2 getInstance()
	{
		if(instance == null)
			return instance = new InventoryScreen2();
		return instance;
	}

	public static boolean isWeaponType(int i)
	{
		if(i < 0)
			return false;
		if(i <= 4 ) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isArmorType(int i)
	{
		// True for 5..7 and the two extra ids 155 and 156.
		if(i >= 5 && i <= 7 || i == 155 || i == 156)
			return true;
		else
			return false;
	}

	public static boolean isAccessoryType(int i)
	{
		// True for 8..11 plus the listed single ids.
		if(i >= 8 && i <= 11 || i == 66 || i == 245 || i == 157 || i == 158)
			return true;
		else
			return false;
	}

	public static boolean isPrimaryCategory(int i)
	{
		if(i == ItemType.PRIMARY)
			return true;
		else
			return false;
	}

	public static boolean isSecondaryCategory(int i)
	{
		if(i == ItemType.SECONDARY)
			return true;
		else
			return false;
	}

	/**
	 * Rebuilds itemList from Player.listB, then Player.listC, keeping entries whose category fits
	 * filterType. Filters 1 and any unlisted value keep category 0. Each stored selection is
	 * re-pointed at the fresh entry with the same itemId and equipped state. When flag2 is set, an
	 * empty selection is restored from the saved id and IsEquipped flag. The lower strip is then
	 * chosen by filter, and selectedSlotItem is bound to the first instance whose weight equals
	 * savedSlotId.
	 */
	final void refreshLists(boolean flag, boolean flag2)
	{
		itemList.removeAllElements();
		if(flag)
			slotItems.removeAllElements();
		// flag3 to flag5 record primary, secondary and tertiary re-bound from listB; flag6 to
		// flag8 record them re-bound from listC.
		boolean flag3 = false;
		boolean flag4 = false;
		boolean flag5 = false;
		boolean flag6 = false;
		boolean flag7 = false;
		boolean flag8 = false;
		int i = Player.listB.size();
		for(int j = 0; j < i; j++) {
			ItemEntry2 itemEntry = (ItemEntry2)Player.listB.elementAt(j);
			ItemType item = Assets.findItem(itemEntry.itemId);
			if(filterType == 0) {
				if(item.category == ItemType.WEAPON) {
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && !primaryItem.equipped) {
						primaryItem = itemEntry;
						flag3 = true;
					}
					itemList.addElement(itemEntry);
				}
				continue;
			}
			if(filterType == 2) {
				if(item.category == ItemType.ARMOR) {
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && !primaryItem.equipped)
						primaryItem = itemEntry;
					itemList.addElement(itemEntry);
				}
				continue;
			}
			if(filterType == 3) {
				if(item.category == ItemType.ACCESSORY) {
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && !primaryItem.equipped)
						primaryItem = itemEntry;
					itemList.addElement(itemEntry);
				}
				continue;
			}
			if(filterType == 4) {
				if(item.category == ItemType.PRIMARY || item.category == ItemType.SECONDARY) {
					// In filter 4 the primary may bind only to a PRIMARY-category entry and the
					// secondary only to a SECONDARY one.
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && !primaryItem.equipped && item.category == ItemType.PRIMARY) {
						primaryItem = itemEntry;
						flag3 = true;
					}
					if(secondaryItem != null && secondaryItem.itemId == itemEntry.itemId && !secondaryItem.equipped && item.category == ItemType.SECONDARY) {
						secondaryItem = itemEntry;
						flag4 = true;
					}
					itemList.addElement(itemEntry);
				}
				continue;
			}
			if(item.category == 0) {
				if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && !primaryItem.equipped) {
					primaryItem = itemEntry;
					flag3 = true;
				} else
				if(primaryItem == null && flag2 && primaryId == itemEntry.itemId && !primaryIsEquipped) {
					primaryItem = itemEntry;
					flag3 = true;
				}
				if(secondaryItem != null && secondaryItem.itemId == itemEntry.itemId && !secondaryItem.equipped) {
					secondaryItem = itemEntry;
					flag4 = true;
				} else
				if(secondaryItem == null && flag2 && secondaryId == itemEntry.itemId && !secondaryIsEquipped) {
					secondaryItem = itemEntry;
					flag4 = true;
				}
				if(tertiaryItem != null && tertiaryItem.itemId == itemEntry.itemId && !tertiaryItem.equipped) {
					tertiaryItem = itemEntry;
					flag5 = true;
				} else
				if(tertiaryItem == null && flag2 && tertiaryId == itemEntry.itemId && !tertiaryIsEquipped) {
					tertiaryItem = itemEntry;
					flag5 = true;
				}
				itemList.addElement(itemEntry);
			}
		}

		i = Player.listC.size();
		for(int k = 0; k < i; k++) {
			ItemEntry2 itemEntry = (ItemEntry2)Player.listC.elementAt(k);
			ItemType item = Assets.findItem(itemEntry.itemId);
			if(filterType == 0) {
				if(item.category == ItemType.WEAPON) {
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && primaryItem.equipped) {
						primaryItem = itemEntry;
						flag6 = true;
					}
					itemList.addElement(itemEntry);
					// listC entries are marked equipped as they are added, which later matching
					// and paint compare.
					itemEntry.equipped = true;
				}
				continue;
			}
			if(filterType == 2) {
				if(item.category == ItemType.ARMOR) {
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && primaryItem.equipped)
						primaryItem = itemEntry;
					itemList.addElement(itemEntry);
					itemEntry.equipped = true;
				}
				continue;
			}
			if(filterType == 3) {
				if(item.category == ItemType.ACCESSORY) {
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && primaryItem.equipped)
						primaryItem = itemEntry;
					itemList.addElement(itemEntry);
					itemEntry.equipped = true;
				}
				continue;
			}
			if(filterType == 4) {
				if(item.category == ItemType.PRIMARY || item.category == ItemType.SECONDARY) {
					if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && primaryItem.equipped && item.category == ItemType.PRIMARY) {
						primaryItem = itemEntry;
						flag6 = true;
					}
					if(secondaryItem != null && secondaryItem.itemId == itemEntry.itemId && secondaryItem.equipped && item.category == ItemType.SECONDARY) {
						secondaryItem = itemEntry;
						flag7 = true;
					}
					itemList.addElement(itemEntry);
					itemEntry.equipped = true;
				}
				continue;
			}
			if(item.category == 0) {
				if(primaryItem != null && primaryItem.itemId == itemEntry.itemId && primaryItem.equipped) {
					primaryItem = itemEntry;
					flag6 = true;
				} else
				if(primaryItem == null && flag2 && primaryId == itemEntry.itemId && primaryIsEquipped) {
					primaryItem = itemEntry;
					flag6 = true;
				}
				if(secondaryItem != null && secondaryItem.itemId == itemEntry.itemId && secondaryItem.equipped) {
					secondaryItem = itemEntry;
					flag7 = true;
				} else
				if(secondaryItem == null && flag2 && secondaryId == itemEntry.itemId && secondaryIsEquipped) {
					secondaryItem = itemEntry;
					flag7 = true;
				}
				if(tertiaryItem != null && tertiaryItem.itemId == itemEntry.itemId && tertiaryItem.equipped) {
					tertiaryItem = itemEntry;
					flag8 = true;
				} else
				if(tertiaryItem == null && flag2 && tertiaryId == itemEntry.itemId && tertiaryIsEquipped) {
					tertiaryItem = itemEntry;
					flag8 = true;
				}
				itemList.addElement(itemEntry);
				itemEntry.equipped = true;
			}
		}

		// Except for filters 2 and 3, a selection not re-bound in either pass is dropped. For
		// example, a primary with itemId 7 and no matching entry becomes null.
		if(filterType != 2 && filterType != 3) {
			if(!flag3 && !flag6)
				primaryItem = null;
			if(!flag4 && !flag7)
				secondaryItem = null;
			if(!flag5 && !flag8)
				tertiaryItem = null;
		}
		if(filterType == 0 || filterType == 4)
			slotItems = ItemInstance.listByOwner(categoryLevel);
		else
		if(filterType == 2)
			slotItems = ItemInstance.listReadyByOwner(categoryLevel);
		else
		if(filterType == 3)
			slotItems = ItemInstance.listEquippable();
		else
			slotItems = ItemInstance.listVisible();
		for(int l = 0; l < slotItems.size(); l++) {
			ItemInstance itemInstance = (ItemInstance)slotItems.elementAt(l);
			// Returns at the first match. With no match, selectedSlotItem keeps its previous
			// value.
			if(savedSlotId == itemInstance.weight) {
				selectedSlotItem = itemInstance;
				return;
			}
		}

	}

	/**
	 * With all selections null and flag2 false, the rebuild cannot restore any of them.
	 */
	public final void clearSelection()
	{
		primaryItem = null;
		secondaryItem = null;
		tertiaryItem = null;
		selectedSlotItem = null;
		refreshLists(true, false);
	}

	public final void show()
	{
		super.show();
	}

	/**
	 * Keeps the screen so paint draws it beneath this panel and hide() forwards each frame to it.
	 */
	public final void enter(BaseScreen screen)
	{
		subPanel = screen;
		super.enter(screen);
	}

	// Decodes the label table, then sets up the shared static state.
	public static void cinitclone()
	{
		// Eight label slots, pre-filled so any slot not written stays an empty string rather than
		// null.
		String as[] = new String[8];
		int k = 0;
		String s = "";
		int length = "".length();
		char chunk = '\003';
		int pos = -1;
		for(int i = 0; i < as.length; i++) as[i] = "";
		// Reads s in chunks. The first chunk is 3 chars, and after each one the char at the new
		// position gives the next chunk's length. Every chunk is decoded into the next label slot.
		outer:
		while(length > 0) {
			pos++;
			String s1 = s.substring(pos, pos + chunk);
			int mode = -1;
			do {
				String s2 = decode(toChars(s1));
				switch(mode) {
				case 0: // '\0'
					as[k++] = s2;
					if((pos += chunk) < length) {
						chunk = s.charAt(pos);
						break;
					}
					break outer;

				default:
					as[k++] = s2;
					if((pos += chunk) < length) {
						chunk = s.charAt(pos);
						continue outer;
					}
					s = "";
					length = "".length();
					chunk = '\004';
					pos = -1;
					break;
				}
				pos++;
				s1 = s.substring(pos, pos + chunk);
				mode = 0;
			} while(true);
		}
		// Fixed static state: empty lists, no selections, saved ids of -1 and categoryLevel 1.
		labels = as;
		itemList = new Vector();
		primaryItem = null;
		secondaryItem = null;
		tertiaryItem = null;
		slotItems = new Vector();
		ready = true;
		primaryId = -1;
		tertiaryId = -1;
		secondaryId = -1;
		categoryLevel = 1;
	}

	/**
	 * Single-char chunks get an extra XOR with 0x3d before decode.
	 */
	private static char[] toChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length < 2)
			ac[0] ^= 0x3d;
		return ac;
	}

	// XORs each char with a key that repeats every seven positions.
	private static String decode(char ac[])
	{
		// Rewrites the array in place and returns an interned string, so equal labels share one
		// instance.
		int length = ac.length;
		for(int i = 0; length > i; i++) {
			char c = ac[i];
			int key;
			switch(i % 7) {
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
				break;
			}
			ac[i] = (char)(c ^ key);
		}
		return (new String(ac)).intern();
	}

	/**
	 * Resets every static to its default and drops the instance. The constructor reads labels, so
	 * cinitclone must run again before the next getInstance.
	 */
	public static void clears()
	{
		instance = null;
		panelWidth = 0;
		panelHeight = 0;
		panelX = 0;
		panelY = 0;
		itemList = null;
		selectedSlotItem = null;
		primaryItem = null;
		secondaryItem = null;
		tertiaryItem = null;
		slotItems = null;
		primaryIsEquipped = false;
		tertiaryIsEquipped = false;
		secondaryIsEquipped = false;
		ready = false;
		primaryId = 0;
		tertiaryId = 0;
		secondaryId = 0;
		savedSlotId = 0;
		categoryLevel = 0;
		labels = null;
	}

	/**
	 * Indices 0 to 7 are read for action, hint, cancel, title and left-button text.
	 */
	private static String[] labels;
	private static InventoryScreen2 instance;
	static int panelWidth;
	private static int panelHeight;
	static int panelX;
	static int panelY;
	public static Vector itemList;
	/**
	 * slotScroll drives the lower strip, listScroll the upper strip and textScroll the text body.
	 */
	ScrollBar slotScroll;
	public ScrollBar textScroll;
	ScrollBar listScroll;
	int textX;
	int textY;
	int textWidth;
	int textHeight;
	private int slotSize;
	/**
	 * Index into slotItems; selectedItem is an index into itemList.
	 */
	public int selectedSlot;
	int lastSlot;
	private int bottomOffset;
	public int selectedItem;
	int lastItem;
	public BaseScreen subPanel;
	public String textLines[];
	public String title;
	public boolean inTextMode;
	/**
	 * Chooses the box layout in set, the category test in refreshLists and the box contents in
	 * drawSelection.
	 */
	public byte filterType;
	private Button leftButton;
	Button spareButton;
	Button emptyButton;
	Button actionButton;
	Button cancelButton;
	int animFrames;
	/**
	 * Static selections shared across screens. refreshLists re-points them at fresh list entries
	 * on each rebuild.
	 */
	static ItemInstance selectedSlotItem;
	static ItemEntry2 primaryItem;
	static ItemEntry2 secondaryItem;
	static ItemEntry2 tertiaryItem;
	/**
	 * Current box positions. hide() slides entries 0 and 1 toward targetX each frame.
	 */
	private int slotX[];
	private int slotY[];
	int targetX[];
	boolean pendingRefresh;
	boolean showHint;
	private int hintX;
	String hintText;
	/**
	 * 0 is the upper list, 1 the lower strip, and -1 means no focus in touch mode.
	 */
	public byte focusArea;
	public byte cooldown;
	private int focusIndex;
	public static Vector slotItems;
	/**
	 * Read only when refreshLists is called with flag2 set, to restore empty selections by saved
	 * id.
	 */
	public static boolean primaryIsEquipped;
	public static boolean tertiaryIsEquipped;
	public static boolean secondaryIsEquipped;
	public static boolean ready;
	public static short primaryId;
	public static short tertiaryId;
	public static short secondaryId;
	/**
	 * Compared with ItemInstance.weight to pick selectedSlotItem.
	 */
	public static short savedSlotId;
	private static byte categoryLevel;

	/**
	 * Registers the class, then runs cinitclone so labels and lists exist before any instance is
	 * built.
	 */
	static
	{
		Static.regClass(0x21);
		cinitclone();
	}
}
