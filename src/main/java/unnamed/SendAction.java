/*
 * Action that asks the server for an item. It writes the item's category and id into packet -45
 * and sends it, but only when the player is not seated in a room and at a table, or when the
 * item's category is non-zero. Otherwise it shows a message that is decoded when the class loads.
 */
package unnamed;

public final class SendAction implements Action {

    private final ItemDef owner;

    static {
        Static.regClass(142);
        cinitclone();
    }

    SendAction(ItemDef host) {
        owner = host;
    }

    public final void execute() {
        // && binds before ||. For example, roomId 3 with category 0 shows the message, and roomId
        // 3 with category 2 sends the packet. Both ids below 0 always send.
        if (GameCanvas.world.player.roomId < 0 && GameCanvas.world.player.tableId < 0 || owner.category != 0) {
            Connection connection = Connection.getInstance();
            short itemId = owner.id;
            byte category = owner.category;
            // The packet is built first, and the payload is a category byte followed by an id
            // short.
            DataReader packet = Connection.createPacket((byte) -45);
            try {
                packet.out.writeByte(category);
                packet.out.writeShort(itemId);
            } catch (Exception e) {
            }
            connection.sender.send(packet);
            // Returning here keeps the message from showing after a send.
            return;
        }
        GameCanvas.showMessage(text);
    }

    public static void cinitclone() {
        text = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // The extra XOR applies only to one-char input.
        if (res.length == 1) {
            res[0] ^= 56;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // Each char is XORed in place with key entry i % 7.
        for (int i = 0; len > i; i++) {
            // 99, 117, 87, 53, 2, 17, 56
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 99
                    : i % 7 == 1 ? 117
                            : i % 7 == 2 ? 87
                                    : i % 7 == 3 ? 53
                                            : i % 7 == 4 ? 2
                                                    : i % 7 == 5 ? 17
                                                            : 56));
        }
        return new String(res).intern();
    }

    public static void clears() {
        text = null;
    }
    private static String text;
}
