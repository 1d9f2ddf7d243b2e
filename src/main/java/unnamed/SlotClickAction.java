/*
 * Handles a slot click on a page that moves units and item stacks between lists, reports each
 * change over the connection and then resizes the grid. Mode 4 either picks an inventory unit and
 * toggles it, or moves one item from the item list into the building list. In other modes, slot 1
 * clears the selected unit, and any other slot moves a stack from the building list back to the
 * item list. Afterwards the column count is recomputed, and the cursor and drag limit are clamped
 * to it.
 */
package unnamed;

public final class SlotClickAction implements Action {
	private PageScreen owner;
	private final int mode, slot;

	SlotClickAction(PageScreen owner, int mode, int slot) {
		this.owner = owner;
		this.mode = mode;
		this.slot = slot;
	}

	public final void execute() {
		if (mode == 4) {
			if (slot < Enemy.inventory.size()) {
				Unit item;
				// A unit whose time limit is above zero cannot be chosen.
				if (((item = (Unit) Enemy.inventory
						.elementAt(slot)).timeLimit > 0)) {
					GameCanvas.showMessage(messages[4]);
					return;
				}

				// The sprite and image change only when no sprite is set and the unit is
				// unflagged; the toggle below is sent either way.
				if (GameCanvas.world.player.sprite == null
						&& !item.flagA) {
					GameCanvas.world.player.sprite = item;

					ItemType itemInfo3;
					// Categories 3 to 7 request a preview and show loading; any other category
					// uses the icon image directly.
					if ((itemInfo3 = GameResources
							.findItemByCode((int) item.templateId)).category < 3
							|| itemInfo3.category > 7) {
						owner.animImage = ImageCache.get(itemInfo3.icon).image;
					} else if (itemInfo3.category >= 3 && itemInfo3.category < 8) {
						Connection.getInstance().sendPreview(2, itemInfo3.category,
								itemInfo3.modelId, (byte) 0);
						GameCanvas.showLoading();
					}
				}

				PageScreen.setSelectedUnit(owner, slot);
				Connection.getInstance().sendItemToggle(item.level);
			} else {
				// The building list holds at most eight stacks.
				if (owner.buildingList.size() >= 8) {
					GameCanvas.showMessage(messages[1]);
					return;
				}

				int index;
				if ((index = slot - Enemy.inventory.size()) < owner.itemList
						.size()) {
					ItemInfo info = (ItemInfo) owner.itemList
							.elementAt(index);
					ItemStack stack;
					(stack = new ItemStack(info.key)).type = info.id;

					boolean blocked = false;
					// On screen type 21, the first stack may not be of type 7 or below, nor of
					// type 155 or 156.
					if (PageScreen.screenTypes[PageScreen.selectedIndex] == 21
							&& owner.buildingList.size() == 0) {
						if (stack.type <= 7) {
							blocked = true;
						} else if (stack.type == 155
								|| stack.type == 156) {
							blocked = true;
						}
					}

					if (!blocked) {
						if (ActorSprite.countLowBuffs() > 0 && info.id < 5) {
							GameCanvas.showMessage(messages[2]);
							return;
						}

						if (ActorSprite.countSpecialBuffs() > 0
								&& info.id >= 8
								&& info.id != 155
								&& info.id != 156) {
							GameCanvas.showMessage(messages[3]);
							return;
						}

						owner.buildingList.addElement(stack);
						// Taking one item decrements its count and drops the entry once it reaches
						// zero.
						info.count--;
						if (info.count == 0) {
							owner.itemList
									.removeElement(info);
						}

						Connection.getInstance().sendStackChange(stack.id, (byte) 0);
					} else {
						GameCanvas.showMessage(messages[0]);
					}
				}
			}
		} else if (slot == 1) {
			if (PageScreen.getSelectedUnit(owner) != -1) {
				Unit item = (Unit) Enemy.inventory
						.elementAt(PageScreen.getSelectedUnit(owner));
				Connection.getInstance().sendItemToggle(item.level);
				PageScreen.setSelectedUnit(owner, -1);
				GameCanvas.world.player.sprite = null;
				owner.animImage = null;
			}
		} else {
			int index;
			// Two slots map to each index: mode 1 and slot 3 give 2 + 1 = 3.
			if ((index = (mode << 1) + slot / 2) < owner.buildingList
					.size()) {
				ItemStack stack = (ItemStack) owner.buildingList
						.elementAt(index);
				owner.buildingList.removeElement(stack);

				// The returned stack adds to the first entry of matching type, or else becomes a
				// new entry keyed by the stack id.
				boolean found = false;
				int size = owner.itemList.size();
				for (int k = 0; k < size; k++) {
					ItemInfo info;
					if ((info = (ItemInfo) owner.itemList
							.elementAt(k)).id == stack.type) {
						info.count++;
						found = true;
						break;
					}
				}

				if (!found) {
					ItemInfo info;
					(info = new ItemInfo(stack.type)).key = stack.id;
					owner.itemList.addElement(info);
				}

				Connection.getInstance().sendStackChange(stack.id, (byte) 1);
			}
		}

		int index = owner.cursor % owner.columns;
		int row = owner.cursor / owner.columns;
		// Columns follow the entry count, with a minimum of 6. The old column is clamped and the
		// row kept, so with 5 columns, cursor 12 (row 2, column 2) becomes 2*6+2 = 14.
		owner.columns = Enemy.inventory.size() + owner.itemList.size();

		if (owner.columns < 6) {
			owner.columns = 6;
		}
		if (index >= owner.columns) {
			index = owner.columns - 1;
		}
		owner.cursor = row * owner.columns + index;

		// The drag limit is the grid width beyond the view plus 6, floored at zero.
		PageScreen.maxDragX = owner.columns * owner.cellWidth
				- owner.viewWidth + 6;
		if (PageScreen.maxDragX < 0) {
			PageScreen.maxDragX = 0;
		}
		if (PageScreen.dragStartYStatic > PageScreen.maxDragX) {
			PageScreen.dragStartXStatic = PageScreen.dragStartYStatic = PageScreen.maxDragX;
		}
	}

	private static String[] messages;

	static {
		Static.regClass(208);
		cinitclone();
	}

	// Decodes the message table from its two packed sources.
	public static void cinitclone() {
		String[] table = new String[5];
		int count = 0;
		String packed = "";
		int length = ""
				.length();
		char size = '\u001e';
		int pos = -1;
		for (int i = 0; i < table.length; i++) {
			table[i] = "";
		}
		outer: while (length > 0) {
			pos++;
			String chunk = packed.substring(pos, pos + size);
			int part = -1;
			while (true) {
				String value = unmask(toChars(chunk));
				switch (part) {
					case 0:
						table[count++] = value;
						if ((pos += size) < length) {
							size = packed.charAt(pos);
							break;
						}
						break outer;
					default:
						table[count++] = value;
						if ((pos += size) < length) {
							size = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						length = ""
								.length();
						size = '.';
						pos = -1;
						break;
				}
				pos++;
				chunk = packed.substring(pos, pos + size);
				part = 0;
			}
		}
		messages = table;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x44);
		}
		return chars;
	}

	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? 'Z'
					: k == 1 ? 'N' : k == 2 ? 'r'
							: k == 3 ? 'W' : k == 4 ? 'y'
									: k == 5 ? '\n' : 'D';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		messages = null;
	}
}
