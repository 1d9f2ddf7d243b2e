/*
 * Sends packet 66 with the single byte 5 over the shared connection, shows the loading screen, and
 * then replaces the page screen's left and center soft-key items. The left item gets a no-op
 * action, and the center item closes the page screen, labelled with the text decoded when the
 * class loads. A failure while writing or sending is swallowed, so the loading screen and the new
 * items appear either way.
 */
package unnamed;

/**
 * Sends request 66 and replaces the menu's soft-key commands.
 */
public final class LoginTask implements Action {

    private static String text;

    LoginTask() {
    }

    public final void execute() {
        Connection conn = Connection.getInstance();
        DataReader data = Connection.createPacket((byte) 66);
        try {
            data.out.writeByte(5);
            conn.sender.send(data);
            data.release();
        } catch (Exception e) {
        }
        GameSession instance = GameCanvas.world;
        GameCanvas.showLoading();
        PageScreen.getInstance().leftItem = new MenuItem((String) "", new NoOpAction());
        // The close action is handed the same page screen instance whose item it replaces.
        PageScreen.getInstance().centerItem = new MenuItem(text, new PageCloseAction(PageScreen.getInstance()));
    }

    public static void cinitclone() {
        // Runs from the static block; after clears, this must run again before execute builds a
        // labelled item.
        text = decode(prepare(""));
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 40;
                    break;
                case 4:
                    key = 43;
                    break;
                case 5:
                    key = 64;
                    break;
                default:
                    key = 90;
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
        Static.regClass(19);
        cinitclone();
    }
}
