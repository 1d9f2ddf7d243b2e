/*
 * Shows a confirmation prompt whose message is decoded when the class loads; confirming runs a new
 * LoginTask, and cancelling runs a CancelAction.
 */
package unnamed;

/**
 * Shows a confirmation prompt that continues with {@link LoginTask}.
 */
public final class StartupTask implements Action {

    private static String text;

    StartupTask() {
    }

    public final void execute() {
        // Each call builds its own LoginTask, and since that task has no instance fields, nothing
        // carries over from one prompt to the next.
        GameCanvas.showConfirm(text, new LoginTask(), new CancelAction());
    }

    public static void cinitclone() {
        // Runs from the static block; after clears sets text to null, this has to run again to
        // restore the message.
        text = decode(prepare(""));
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x13;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 122;
                    break;
                case 4:
                    key = 111;
                    break;
                case 5:
                    key = 29;
                    break;
                default:
                    key = 19;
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
        Static.regClass(18);
        cinitclone();
    }
}
