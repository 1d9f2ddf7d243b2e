package unnamed;

/**
 * Handles selection of a slot: looks up whether the selected item is already
 * known, refuses the selection when it is not and the player is restricted,
 * and otherwise opens the quantity input dialog with a
 * {@link BuildQuantityAction} for confirmation.
 */
public final class SlotSelectAction2 implements Action {

	final PageScreen screen;

	SlotSelectAction2(PageScreen screen) { this.screen = screen; }

	public final void execute() {
		screen.hideTip();
		if (PageScreen.isPendingFull(this.screen)) return;
		ItemDef item = (ItemDef) GameCanvas.world.currentList.elementAt(this.screen.cursor);
		boolean ownsItem = false;
		int ownedQty = 0;
		ItemInfo existing;
		if ((existing = ItemInfo.find(item.id)) != null) { ownedQty = existing.count; ownsItem = true; }
		if (!ownsItem && GameCanvas.world.player.isBagFull()) {
			PageScreen.showTipFor(this.screen, messages[0], (this.screen.cursor % this.screen.columns) * 18, (this.screen.cursor / this.screen.columns * 18));
			return;
		}
		ItemDef info = GameResources.findEntity(item.id);
		// Ask for the quantity of the selected item
		GameCanvas.inputDialog.open(messages[1], new BuildQuantityAction(this, info, item, ownedQty), 1, 4, true);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}
	public static void cinitclone() {
		String[] temp = new String[2];
		int index = 0;
		String str = "";
		int length = str.length();
		char chunkSize = 17;
		int offset = -1;
		for (int i = 0; i < temp.length; i++) temp[i] = "";
		while(length > 0) {
			offset++;
			String chunk = str.substring(offset, offset+chunkSize);
			String raw = chunk;
			char[] chars = raw.toCharArray();
			if(chars.length < 2) {
				chars[0] = (char)(chars[0] ^ 0x12);}
			int charLength = chars.length;
			char[] array = chars;
			// Position-dependent XOR decoding
			for (int i = 0; i < charLength; ++i) {
				char ch = array[i];
				int key;
				switch (i % 7) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 50;
					break;
				case 4:
					key = 71;
					break;
				case 5:
					key = 84;
					break;
				default:
					key = 18;
					break;
				}
				array[i] = (char)(ch ^ key);}
			String decoded = new String(array).intern();
			temp[index++] = decoded;
			if((offset+=chunkSize) >= length)
				break;
			chunkSize = str.charAt(offset);
		}
		messages = temp;
	}
	public static void clears() {
		messages = null;
	}
	static {	
		Static.regClass(256); 
		cinitclone();
	}
	private static String[] messages;

}
