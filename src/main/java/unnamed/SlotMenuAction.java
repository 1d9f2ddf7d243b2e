/*
 * Builds the popup menu for the cell under the cursor on a grid screen, or only closes the tooltip
 * if one is showing. In the last row, columns map first to carried units and then to visible map
 * records with uses left. Every other row splits into three history columns on the left and three
 * queue columns on the right, both indexed three per row. Each choice is a MenuItem whose action
 * does the work, and the vector is handed to the shared popup menu.
 */
package unnamed;

import java.util.Vector;

public final class SlotMenuAction implements Action
{
	private GridMenuScreen screen;

	private static String[] strings;
	static {
		Static.regClass(267);
		initStrings();
	}

	SlotMenuAction(final GridMenuScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		final GridMenuScreen screen = this.screen;
		// A visible tooltip consumes the press, and no menu opens.
		if (screen.tipVisible) {
			screen.hideTooltip();
		} else if (screen.cursor / screen.columns + 1 == screen.rows) {
			final Vector menuItems = new Vector();
			if (screen.cursor % screen.columns < screen.carriedItems.size()) {
				boolean inBag = false;
				final Unit entry = (Unit) screen.carriedItems.elementAt(screen.cursor % screen.columns);
				final Vector bagItems = GameCanvas.world.player.history;
				final int size = bagItems.size();
				for (int i = 0; i < size; i++) {
					// Matching is by level, not identity. Any Unit in history with the same level
					// counts as present, and the add option is then left out.
					if (bagItems.elementAt(i) instanceof Unit && ((Unit) bagItems.elementAt(i)).level == entry.level) {
						inBag = true;
						break;
					}
				}
				if (!inBag) {
					menuItems.addElement(new MenuItem(strings[4], new AddToBagAction(entry)));
				}
				menuItems.addElement(new MenuItem(strings[3], new UseItemAction2(screen, entry)));
			} else {
				// Columns past the carried units count qualifying records: with 2 carried units,
				// column 3 picks the second qualifying record (selected 1).
				final int selected = screen.cursor % screen.columns - screen.carriedItems.size();
				int pos = 0;
				final int length = MapUnit.records.length;
				for (int id = 0; id < length; ++id) {
					// A record qualifies when total exceeds uses and it is visible. Here pos
					// counts only qualifying records, while id keeps the raw record index given to
					// EquipAction.
					if (MapUnit.records[id].total - MapUnit.records[id].uses > 0 && MapUnit.records[id].visible) {
						if (pos == selected) {
							menuItems.addElement(new MenuItem(strings[1], new EquipAction(id)));
							// DropAction gets pos, the position among qualifying records, not id.
							menuItems.addElement(new MenuItem(strings[0], new DropAction(screen, pos)));
							break;
						}
						++pos;
					}
				}
			}
			GameCanvas.popupMenu.setItems(menuItems, 3);
		} else {
			final Vector menuItems = new Vector();
			Object selectedItem = null;
			final int column;
			if ((column = screen.cursor % screen.columns) <= 2) {
				// Example: cursor 13 with 6 columns is row 2, column 1, so it reads history slot
				// 2*3 + 1 = 7.
				final int slotIndex = screen.cursor / screen.columns * 3 + column;
				final Vector bagItems = GameCanvas.world.player.history;
				if (slotIndex < bagItems.size()) {
					selectedItem = bagItems.elementAt(slotIndex);
					menuItems.addElement(new MenuItem(strings[2], new InventoryPickAction(bagItems, slotIndex, selectedItem)));
				}
			} else {
				// Columns 3 to 5 use the same three-per-row layout: column 4 on row 1 gives queue
				// index 1*3 + 1 = 4.
				final int equippedIndex = screen.cursor / screen.columns * 3 + (column - 3);
				if (equippedIndex < GameCanvas.world.player.queue.size()) {
					selectedItem = GameCanvas.world.player.queue.elementAt(equippedIndex);
				}
			}
			// An empty slot adds nothing, and an empty vector is still passed to setItems.
			if (selectedItem != null) {
				menuItems.addElement(new MenuItem(strings[0], new ItemMenuAction2(screen, selectedItem, column * 18, screen.cursor / screen.columns * 18)));
			}
			GameCanvas.popupMenu.setItems(menuItems, 3);
		}
	}

	// Decodes the obfuscated string table, stored in two parts; each chunk's length is stored in the char before it.
	public static void initStrings() {
		final String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunk = 9;
		int pos = -1;
		boolean secondPart = false;
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = "";
		}
		// Two-part chunk table: each length comes from the char after the previous chunk, and
		// decoding moves once to the second part when the first runs out.
		while (length > 0) {
			pos++;
			decoded[count++] = decode(prepare(data.substring(pos, pos + chunk)));
			if ((pos += chunk) < length) {
				chunk = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			length = data.length();
			chunk = 9;
			pos = -1;
		}
		strings = decoded;
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x46;
		}
		return chars;
	}

	/**
	 * Key cycle of seven. Each char is XORed with the key for its position mod 7.
	 */
	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 104;
					break;
				case 4:
					key = 69;
					break;
				case 5:
					key = 126;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clearStrings() {
		strings = null;
	}
}
