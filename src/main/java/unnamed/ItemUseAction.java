/*
 * Acts on the cell under the page cursor. In the first three columns, screen type 22 sends an
 * inventory unit with opcode 68, and screen type 23 opens a unit prompt for an inventory unit or a
 * pending item. From the fourth column on, it hides the tip, then sends a ready unit with opcode
 * 69 on type 22 or passes a building entry to sendUnitAction on type 23.
 */
package unnamed;

import java.io.IOException;

public final class ItemUseAction implements Action {
	private PageScreen owner;

	ItemUseAction(PageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		// Row times three plus column: with 8 columns, cursor 10 is row 1, column 2, giving index
		// 5. Columns past the third are later offset by 3.
		int index = owner.cursor / owner.columns * 3 + owner.cursor
				% owner.columns;

		if (owner.cursor % owner.columns < 3) {
			Unit item = null;

			// Inventory entries come first, and indexes past them fall into the pending items
			// list.
			if (index < Enemy.inventory.size()) {
				item = (Unit) Enemy.inventory.elementAt(index);

				if (PageScreen.screenTypes[PageScreen.selectedIndex] == 22) {
					Connection sender = Connection.getInstance();
					short instanceId = item.level;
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

				if (PageScreen.screenTypes[PageScreen.selectedIndex] == 23) {
					// A flagged unit is refused with the error message before any prompt opens.
					if (item.flagA) {
						GameCanvas.showMessage(errorMessage);
						return;
					}

					owner.showUnitPrompt(item, (short) -1);
				}
			} else if (index < Enemy.inventory.size()
					+ MapUnit.pendingItems.size()
					&& PageScreen.screenTypes[PageScreen.selectedIndex] == 23) {
				ItemInfo info = (ItemInfo) MapUnit.pendingItems
						.elementAt(index - Enemy.inventory.size());
				// Pending items have no unit, so the prompt gets null plus the item's key.
				owner.showUnitPrompt(null, info.key);
			}
		} else {
			owner.hideTip();

			if (PageScreen.screenTypes[PageScreen.selectedIndex] == 22
					&& index - 3 < Enemy.readyList.size()) {
				Unit item = (Unit) Enemy.readyList.elementAt(index - 3);
				Connection sender = Connection.getInstance();
				short instanceId = item.level;
				DataReader packet = Connection.createPacket((byte) 69);
				try {
					packet.out.writeShort(instanceId);
					sender.sender.send(packet);
					packet.release();
				} catch (IOException e) {
					// a failed send is dropped
				}
			} else if (PageScreen.screenTypes[PageScreen.selectedIndex] == 23
					&& index - 3 < owner.buildingTypes.size()) {
				ItemStack stack = null;
				Unit item = null;
				if (owner.buildingTypes.elementAt(index - 3) instanceof Unit) {
					item = (Unit) owner.buildingTypes
							.elementAt(index - 3);
				} else {
					stack = (ItemStack) owner.buildingTypes
							.elementAt(index - 3);
				}
				owner.sendUnitAction(item, stack != null ? stack.id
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
