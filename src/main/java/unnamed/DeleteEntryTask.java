/*
 * Deletes the selected list entry. It sends a type 250 packet carrying the entry's name, removes
 * the entry locally, then corrects the selection and scroll range and shows a message.
 */
package unnamed;

import java.io.IOException;

public final class DeleteEntryTask implements Action {
	private MessagePrompt owner;

	DeleteEntryTask(MessagePrompt owner) {
		this.owner = owner;
	}

	public final void execute() {
		Connection network = Connection.getInstance();
		String name = ((Enemy) owner.owner.items.elementAt(ItemListScreen.selectedIndex)).name;
		Connection conn = network;
		DataReader cmd = Connection.createPacket((byte) 250);
		try {
			cmd.out.writeUTF(name);
		} catch (IOException e) {
		}
		conn.sender.send(cmd);
		// Both vectors lose the same index so they stay aligned; this must use the old
		// selectedIndex, so it runs before the decrement.
		owner.owner.items.removeElementAt(ItemListScreen.selectedIndex);
		owner.owner.pending.removeElementAt(ItemListScreen.selectedIndex);
		// Selection moves up one row; deleting row 0 gives -1, which is clamped back to 0.
		ItemListScreen.selectedIndex--;
		if (ItemListScreen.selectedIndex < 0)
			ItemListScreen.selectedIndex = 0;
		ItemListScreen.relayout(owner.owner);
		// 5 rows of 20 pixels in an 80-pixel panel give 100 - (80 - 32) = 52; a list that fits
		// gives a negative value, which is clamped to 0.
		ItemListScreen.maxScroll = (owner.owner.items.size() * ItemListScreen.getRowHeight(owner.owner)
				- (ItemListScreen.getPanelHeight(owner.owner) - 32));
		if (ItemListScreen.maxScroll < 0)
			ItemListScreen.maxScroll = 0;
		GameCanvas.showMessage(key);
	}

	private static String key;

	static {
		Static.regClass(148);
		cinitclone();
	}

	public static void cinitclone() {
		String i = "";
		key = decode(xorChars(i));
	}

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 18);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, m = chars.length; i < m; i++)
			chars[i] = (char) (chars[i] ^ "T@9],\u0018\u0012".charAt(i % 7));
		return new String(chars).intern();
	}

	public static void clears() {
		key = null;
	}
}
