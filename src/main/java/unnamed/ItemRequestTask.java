/*
 * An action that asks the server for an item and then turns the reply into reward items. It writes
 * tag 1 and the item id into the request and sends it over the shared connection. It then skips
 * the reply's first byte and adds the requested item as a reward, using the name and amount it was
 * given. It records the chosen item id and slot on the session's selection, reads every further
 * entry in the reply as another reward, and posts a text row to the session. Last, it clears the
 * active dialog.
 */
package unnamed;

public final class ItemRequestTask implements Action {

    private GameSession owner;
    private final DataReader request;
    private final short itemId;
    private final String itemName;
    private final int amount;
    private final DataReader response;
    private final short slot;
    private static String text;

    ItemRequestTask(GameSession owner, DataReader request, short itemId, String itemName, int amount, DataReader response, short slot) {
        this.owner = owner;
        this.request = request;
        this.itemId = itemId;
        this.itemName = itemName;
        this.amount = amount;
        this.response = response;
        this.slot = slot;
    }

    public final void execute() {
        try {
            request.out.writeByte(1);
            request.out.writeShort(itemId);
            Connection.getInstance().sender.send(request);
            request.release();
            short id = itemId;
            String name = itemName;
            int cost = amount;
            // The reply's leading byte is read and discarded before the requested item is added.
            response.input.readByte();
            RewardItem.add(new RewardItem(id, name, cost));
            owner.selection.itemId = itemId;
            owner.selection.slot = slot;
            int avail = response.input.available();
            // Each pass reads one entry: a short id, a UTF name, an amount byte and one ignored
            // byte. A reply that ends partway through an entry throws, and the entries added
            // before that point stay added.
            while (avail > 0) {
                short entryId = response.input.readShort();
                String entryName = response.input.readUTF();
                byte entryAmount = response.input.readByte();
                response.input.readByte();
                RewardItem.add(new RewardItem(entryId, entryName, entryAmount));
                avail = response.input.available();
            }
            owner.addMessage(new TextRow("", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the dialog is cleared even when sending or reading fails.
        GameCanvas.activeDialog = null;
    }

    public static void cinitclone() {
        // Runs from the static block; after clears sets text to null, calling this again restores
        // it.
        text = decode(prepare(""));
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xa;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 90;
                    break;
                case 4:
                    key = 43;
                    break;
                case 5:
                    key = 84;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        text = null;
    }

    static {
        Static.regClass(17);
        cinitclone();
    }
}
