/*
 * Shows a tooltip for one cell of an item grid. It joins the item's name and description lines,
 * adds a price line in trade mode, and places the tip at the cell's pixel origin, which it works
 * out from the cell index.
 */
package unnamed;

public final class CellLabelTask implements Action {
	private PageScreen canvas;
	private final ItemInfo cell;
	private final int cellIndex;

	CellLabelTask(PageScreen canvas, ItemInfo cellInfo, int index) {
		this.canvas = canvas;
		this.cell = cellInfo;
		this.cellIndex = index;
	}

	public final void execute() {
		PageScreen owner = canvas;
		short recId = cell.id;
		int ci = cellIndex;
		ItemDef item = GameResources.findPendingEntity(recId);
		String line1 = Unit.prefixLines(item.name, "");
		String line2 = Unit.prefixLines(item.description, "");
		String text = new StringBuffer(String.valueOf(line1)).append(line2).toString();
		// In trade mode the price shown is the item price divided by five with integer division,
		// so a price of 47 shows as 9.
		if (owner.tradeMode)
			text = new StringBuffer(String.valueOf(text))
					.append(Unit.prefixLines(
							new StringBuffer(prefix).append(GameCanvas.formatNumber((long) (item.price / 5))).toString(),
							""))
					.toString();
		// Cells are 18 pixels square and fill the grid row by row; with 4 columns, index 6 is
		// column 2, row 1, so px is 36 and py is 18.
		int px = (ci % owner.columns) * 18;
		int py = (ci / owner.columns) * 18;
		PageScreen.showTipFor(owner, text, px, py);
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
