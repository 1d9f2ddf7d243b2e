package unnamed;

public final class CellLabelTask implements Action {
	private MenuScreen2 canvas;
	private final ItemSlot cell;
	private final int cellIndex;

	CellLabelTask(MenuScreen2 canvas, ItemSlot cellInfo, int index) {
		this.canvas = canvas;
		this.cell = cellInfo;
		this.cellIndex = index;
	}

	public final void execute() {
		MenuScreen2 owner = canvas;
		short recId = cell.itemId;
		int ci = cellIndex;
		ItemDef item = GameResources.findPendingEntity(recId);
		String line1 = ItemEntry.wrapLines(item.name, "");
		String line2 = ItemEntry.wrapLines(item.description, "");
		String text = new StringBuffer(String.valueOf(line1)).append(line2).toString();
		if (owner.serverMode)
			text = new StringBuffer(String.valueOf(text))
					.append(ItemEntry.wrapLines(
							new StringBuffer(prefix).append(GameCanvas.formatNumber((long) (item.price / 5))).toString(),
							""))
					.toString();
		int px = (ci % owner.columns) * 18;
		int py = (ci / owner.columns) * 18;
		owner.showPopup(text, px, py);
	}

	private static String prefix;

	static {
		Static.regClass(175);
		cinitclone();
	}

	public static void cinitclone() {
		String f = "";
		prefix = decode(xorChars(f));
	}

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 67);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, m = chars.length; i < m; i++)
			chars[i] = (char) (chars[i] ^ "\r)H\f?\u001aC".charAt(i % 7));
		return new String(chars).intern();
	}

	public static void clears() {
		prefix = null;
	}
}
