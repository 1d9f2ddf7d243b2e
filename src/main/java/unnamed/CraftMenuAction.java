/*
 * Once the player can afford the cost at index, finds the group whose map list holds level and
 * fills the popup menu with that group's labels. Each menu item carries a MenuOptions built from
 * the session, the index, the group's id array, the item's position and the label array. Too
 * little gold shows the error message instead.
 */
package unnamed;

import java.util.Vector;

public final class CraftMenuAction implements Action {
	private CraftPanel owner;
	private final Requirements items;
	private final int index;
	private final int level;

	CraftMenuAction(CraftPanel owner, Requirements items, int index,
			int level) {
		this.owner = owner;
		this.items = items;
		this.index = index;
		this.level = level;
	}

	public final void execute() {
		// Gold equal to the cost passes.
		if (items.costs[index] > owner.chat.player.gold) {
			GameCanvas.showMessage(errorMessage);
			return;
		}

		GameSession chat = owner.chat;
		int level = this.level;
		int index = this.index;

		int target = level;
		GameSession chatRef = chat;

		int groupCount = GameSession.mapGroups.length;
		int g = 0;

		// find the group that lists the target level
		short group;
		// Scans the groups in order and each group's entries in order. The first match yields that
		// group's item id, and running out of groups leaves -1.
		outer: while (true) {
			if (g >= groupCount) {
				group = -1;
				break;
			}

			int m = 0;
			while (true) {
				if (m >= GameSession.mapGroups[g].length) {
					g++;
					continue outer;
				}

				if (target == GameSession.mapGroups[g][m]) {
					group = GameSession.itemIds[g];
					break;
				}

				m++;
			}
			break;
		}

		// A group of -1 makes this lookup throw, so level is expected to be listed in some group.
		String[] labels = GameResources.labelGrid[group];
		short[] ids = GameResources.shortGrid[group];
		Vector menuItems = new Vector();

		for (int k = 0; k < labels.length; k++) {
			menuItems.addElement(new MenuItem(labels[k],
					new MenuOptions(chatRef, index, ids,
							k, labels)));
		}

		GameCanvas.popupMenu.setItems(menuItems, 3);
		GameCanvas.popupMenu.show();
	}

	private static String errorMessage;

	static {
		Static.regClass(193);
		cinitclone();
	}

	public static void cinitclone() {
		errorMessage = unmask(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x59);
		}
		return chars;
	}

	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? '\001'
					: k == 1 ? 'z'
							: k == 2 ? '\020'
									: k == 3 ? 'O'
											: k == 4 ? 'F'
													: k == 5 ? '^' : 'Y';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		errorMessage = null;
	}
}
