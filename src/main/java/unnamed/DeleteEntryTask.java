package unnamed;

import java.io.IOException;

public final class DeleteEntryTask implements Action {
	private MessagePrompt owner;

	DeleteEntryTask(MessagePrompt owner) {
		this.owner = owner;
	}

	public final void execute() {
		Connection network = Connection.getInstance();
		String name = ((ActorSprite) owner.owner.entries.elementAt(MenuScreen.selected)).title;
		Connection conn = network;
		DataReader cmd = Connection.createPacket((byte) 250);
		try {
			cmd.out.writeUTF(name);
		} catch (IOException e) {
		}
		conn.sender.send(cmd);
		owner.owner.entries.removeElementAt(MenuScreen.selected);
		owner.owner.entryLabels.removeElementAt(MenuScreen.selected);
		MenuScreen.selected--;
		if (MenuScreen.selected < 0)
			MenuScreen.selected = 0;
		MenuScreen.relayout(owner.owner);
		MenuScreen.maxScroll = (owner.owner.entries.size() * MenuScreen.getItemHeight(owner.owner)
				- (MenuScreen.getPanelHeight(owner.owner) - 32));
		if (MenuScreen.maxScroll < 0)
			MenuScreen.maxScroll = 0;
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
