package unnamed;

import java.io.IOException;

public final class ItemUseAction implements Action {
	private MenuScreen2 owner;

	ItemUseAction(MenuScreen2 owner) {
		this.owner = owner;
	}

	public final void execute() {
		int index = owner.cursor / owner.columns * 3 + owner.cursor
				% owner.columns;

		if (owner.cursor % owner.columns < 3) {
			ItemEntry item = null;

			if (index < Inventory.items.size()) {
				item = (ItemEntry) Inventory.items.elementAt(index);

				if (MenuScreen2.tabTypes[MenuScreen2.selectedTab] == 22) {
					Connection sender = GameCanvas.world.gameState;
					short instanceId = item.instanceId;
					DataReader packet = Connection.createPacket((byte) 68);
					try {
						packet.out.writeShort(instanceId);
						sender.sender.send(packet);
						packet.release();
					} catch (IOException e) {
						// a failed send is dropped
					}
					return;
				}

				if (MenuScreen2.tabTypes[MenuScreen2.selectedTab] == 23) {
					if (item.fixedExpiry) {
						GameCanvas.showMessage(errorMessage);
						return;
					}

					owner.confirmBuy(item, (short) -1);
				}
			} else if (index < Inventory.items.size()
					+ StackStore.storedStacks.size()
					&& MenuScreen2.tabTypes[MenuScreen2.selectedTab] == 23) {
				ItemInfo info = (ItemInfo) StackStore.storedStacks
						.elementAt(index - Inventory.items.size());
				owner.confirmBuy(null, info.id);
			}
		} else {
			owner.closePopup();

			if (MenuScreen2.tabTypes[MenuScreen2.selectedTab] == 22
					&& index - 3 < Inventory.storedItems.size()) {
				ItemEntry item = (ItemEntry) Inventory.storedItems.elementAt(index - 3);
				Connection sender = GameCanvas.world.gameState;
				short instanceId = item.instanceId;
				DataReader packet = Connection.createPacket((byte) 69);
				try {
					packet.out.writeShort(instanceId);
					sender.sender.send(packet);
					packet.release();
				} catch (IOException e) {
					// a failed send is dropped
				}
			} else if (MenuScreen2.tabTypes[MenuScreen2.selectedTab] == 23
					&& index - 3 < owner.recipeList.size()) {
				ItemStack stack = null;
				ItemEntry item = null;
				if (owner.recipeList.elementAt(index - 3) instanceof ItemEntry) {
					item = (ItemEntry) owner.recipeList
							.elementAt(index - 3);
				} else {
					stack = (ItemStack) owner.recipeList
							.elementAt(index - 3);
				}
				owner.sendPurchase(item, stack != null ? stack.id
						: -1, 0, false);
			}
		}
	}

	private static String errorMessage;

	static {
		Static.regClass(210);
		cinitclone();
	}

	public static void cinitclone() {
		errorMessage = unmask(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x1b);
		}
		return chars;
	}

	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? 'B'
					: k == 1 ? '\021'
							: k == 2 ? 'N'
									: k == 3 ? ';'
											: k == 4 ? '\002'
													: k == 5 ? 'I' : '\033';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		errorMessage = null;
	}
}
