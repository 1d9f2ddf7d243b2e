/*
 * Acts for one GameSession: sets the shared GameSession.state to 1, hides the loading indicator
 * and adds a TextRow carrying titleText to the owner's messages. titleText is built once during
 * static setup through two XOR helpers and is released by clearStatics.
 */
package unnamed;

public final class SetupAction implements Action {

    private GameSession owner;

    private static String titleText;

    SetupAction(GameSession owner) {
        this.owner = owner;
    }

    public final void execute() {
        GameSession.state = 1;
        GameCanvas.hideLoading();
        owner.addMessage(new TextRow("", titleText));
    }

    static {
        Static.regClass(12);
        initStrings();
    }

    public static void initStrings() {
        titleText = fromXorChars(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] = (char) (c[0] ^ 54);
        }
        return c;
    }

    private static String fromXorChars(char[] c) {
        int len = c.length;
        for (int i = 0; i < len; i++) {
            // Position modulo 7 selects the XOR key.
            c[i] = (char) (c[i] ^ ((i % 7) == 0 ? 101 : (i % 7) == 1 ? 87 : (i % 7) == 2 ? 95 : (i % 7) == 3 ? 80 : (i % 7) == 4 ? 1 : (i % 7) == 5 ? 101 : 54));
        }
        return new String(c).intern();
    }

    public static void clearStatics() {
        titleText = null;
    }

}
