/*
 * Handles a submit from the start screen. The name field is lower-cased and trimmed, then compared
 * with a special value that shows app details from GameMidlet. An empty name does nothing, and an
 * empty password moves focus to the password field. Otherwise a LoginThread is started on a new
 * thread and a waiting message is shown. The static initializer builds the strings table from two
 * length-prefixed sources.
 */
package unnamed;

import NorveFen.GameMidlet;

public final class LoginAction implements Action {
    
    private StartScreen state;
    private static String[] strings;

    LoginAction(StartScreen state) {
        this.state = state;
    }

    public final void execute() {
        StartScreen state = this.state;
        // playButton and optionsButton hold the name and password text. Only the name is
        // normalized, so the password is used exactly as typed.
        String name = state.playButton.text.toLowerCase().trim();
        String password = state.optionsButton.text;
        if (name.equals(LoginAction.strings[3])) {
            // Fixed strings 0, 1, 2 and 4 alternate with the app id, version, url and max height
            // to form a single message.
            GameCanvas.showMessage(LoginAction.strings[0] + GameMidlet.appId + LoginAction.strings[1] + GameMidlet.appVersion + LoginAction.strings[2]
                    + GameMidlet.appUrl + LoginAction.strings[4] + GameMidlet.maxHeight);
            return;
        }
        if (!name.equals("")) {
            if (password.equals("")) {
                // No password yet: move focus to the password field
                state.selection = 1;
                state.playButton.focused = false;
                state.optionsButton.focused = true;
                state.inputMode = state.optionsButton.inputMode;
                return;
            }
            // The login runs on its own thread so that execute returns at once. The message is
            // shown after start, so the thread may already be running.
            new Thread(new LoginThread(name, password)).start();
            GameCanvas.showMessage(LoginAction.strings[5], true);
        }
    }
    static {
        Static.regClass(121);
        cinitclone();
    };

    // Decodes the string table from two encoded sources
    public static void cinitclone() {
        String[] strings = new String[6];
        int strCount = 0;
        String s = "";
        int s_length = s.length();
        int read = 7;
        int write = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        // The outer loop reads chunks from the first source through the default branch. When that
        // source ends, s is swapped for the second source, read becomes 12 and write resets to -1.
        // The inner loop then reads with key 0 until the second source ends. strCount keeps
        // counting, so the second source's strings follow the first's.
        label: while (s_length > 0) {
            write++;
            String t = s.substring(write, write + read);
            int key = -1;
            while (true) {
                String value = decode(encode(t));
                switch (key) {
                    case 0:
                        strings[strCount++] = value;
                        if ((write += read) < s_length) {
                            read = s.charAt(write);
                            break;
                        }
                        break label;
                    default:
                        strings[strCount++] = value;
                        if ((write += read) < s_length) {
                            read = s.charAt(write);
                            continue label;
                        }
                        s = "";
                        s_length = s.length();
                        read = 12;
                        write = -1;
                        break;
                }
                write++;
                t = s.substring(write, write + read);
                key = 0;
            }
        }
        LoginAction.strings = strings;
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        // A one-character chunk is XORed with an extra constant before decode.
        if (eb.length < 2) eb[0] ^= 0x32;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with the key for i % 7, and the result is interned.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 57;
                    break;
                case 1:
                    v = 69;
                    break;
                case 2:
                    v = 108;
                    break;
                case 3:
                    v = 2;
                    break;
                case 4:
                    v = 68;
                    break;
                case 5:
                    v = 96;
                    break;
                default:
                    v = 50;
                    break;
            }
            out[i] = (char) (out[i] ^ v);
        }
        return new String(out).intern();
    }
     public static void clears() {
        strings = null;
    }
}
