package unnamed;

public final class SlotClickAction implements Action {
	private MenuScreen2 owner;
	private final int mode, slot;

	SlotClickAction(MenuScreen2 owner, int mode, int slot) {
		this.owner = owner;
		this.mode = mode;
		this.slot = slot;
	}

	public final void execute() {
		if (mode == 4) {
			if (slot < Inventory.items.size()) {
				ItemEntry item;
				if (((item = (ItemEntry) Inventory.items
						.elementAt(slot)).minutesLeft > 0)) {
					GameCanvas.showMessage(messages[4]);
					return;
				}

				if (GameCanvas.world.player.activeItem == null
						&& !item.fixedExpiry) {
					GameCanvas.world.player.activeItem = item;

					ItemInfo3 itemInfo3;
					if ((itemInfo3 = GameResources
							.findItemByCode((int) item.itemId)).category < 3
							|| itemInfo3.category > 7) {
						owner.popupImage = IconRenderer.getIcon(itemInfo3.iconId).image;
					} else if (itemInfo3.category >= 3 && itemInfo3.category < 8) {
						Connection.getInstance().sendPreview(2, itemInfo3.category,
								itemInfo3.variant, (byte) 0);
						GameCanvas.showLoading();
					}
				}

				MenuScreen2.setSelectedSlot(owner, slot);
				Connection.getInstance().sendItemToggle(item.instanceId);
			} else {
				if (StackStore.selectedStacks.size() >= 8) {
					GameCanvas.showMessage(messages[1]);
					return;
				}

				int index;
				if ((index = slot - Inventory.items.size()) < owner.ownedList
						.size()) {
					ItemInfo info = (ItemInfo) owner.ownedList
							.elementAt(index);
					ItemStack stack;
					(stack = new ItemStack(info.id)).type = info.type;

					boolean blocked = false;
					if (MenuScreen2.tabTypes[MenuScreen2.selectedTab] == 21
							&& StackStore.selectedStacks.size() == 0) {
						if (stack.type <= 7) {
							blocked = true;
						} else if (stack.type == 155
								|| stack.type == 156) {
							blocked = true;
						}
					}

					if (!blocked) {
						if (Inventory.countBasicStacks() > 0 && info.type < 5) {
							GameCanvas.showMessage(messages[2]);
							return;
						}

						if (Inventory.countSpecialStacks() > 0
								&& info.type >= 8
								&& info.type != 155
								&& info.type != 156) {
							GameCanvas.showMessage(messages[3]);
							return;
						}

						StackStore.selectedStacks.addElement(stack);
						info.count--;
						if (info.count == 0) {
							owner.ownedList
									.removeElement(info);
						}

						Connection.getInstance().sendStackChange(stack.id, (byte) 0);
					} else {
						GameCanvas.showMessage(messages[0]);
					}
				}
			}
		} else if (slot == 1) {
			if (MenuScreen2.getSelectedSlot(owner) != -1) {
				ItemEntry item = (ItemEntry) Inventory.items
						.elementAt(MenuScreen2.getSelectedSlot(owner));
				Connection.getInstance().sendItemToggle(item.instanceId);
				MenuScreen2.setSelectedSlot(owner, -1);
				GameCanvas.world.player.activeItem = null;
				owner.popupImage = null;
			}
		} else {
			int index;
			if ((index = (mode << 1) + slot / 2) < StackStore.selectedStacks
					.size()) {
				ItemStack stack = (ItemStack) StackStore.selectedStacks
						.elementAt(index);
				StackStore.selectedStacks.removeElement(stack);

				boolean found = false;
				int size = owner.ownedList.size();
				for (int k = 0; k < size; k++) {
					ItemInfo info;
					if ((info = (ItemInfo) owner.ownedList
							.elementAt(k)).type == stack.type) {
						info.count++;
						found = true;
						break;
					}
				}

				if (!found) {
					ItemInfo info;
					(info = new ItemInfo(stack.type)).id = stack.id;
					owner.ownedList.addElement(info);
				}

				Connection.getInstance().sendStackChange(stack.id, (byte) 1);
			}
		}

		int index = owner.cursor % owner.columns;
		int row = owner.cursor / owner.columns;
		owner.columns = Inventory.items.size() + owner.ownedList.size();

		if (owner.columns < 6) {
			owner.columns = 6;
		}
		if (index >= owner.columns) {
			index = owner.columns - 1;
		}
		owner.cursor = row * owner.columns + index;

		MenuScreen2.maxScrollBase = owner.columns * owner.cellWidth
				- owner.viewWidth + 6;
		if (MenuScreen2.maxScrollBase < 0) {
			MenuScreen2.maxScrollBase = 0;
		}
		if (MenuScreen2.scrollBaseY > MenuScreen2.maxScrollBase) {
			MenuScreen2.scrollBaseX = MenuScreen2.scrollBaseY = MenuScreen2.maxScrollBase;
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
