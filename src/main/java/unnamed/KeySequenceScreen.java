/*
 * Implements a key macro. A form lets the user enter a sequence of key,seconds steps, a trigger
 * key code and an extra delay. The input is validated, kept in static fields and saved through
 * SaveStorage. Pressing the trigger key then starts or stops a background thread that feeds those
 * keys to GameCanvas. onKeyPressed toggles replay, and openFormOnKey opens the editor and stops
 * replay. The static running and editing flags are shared by the UI thread, the editor and the
 * replay thread. The static initializer decodes the string table, builds labels and separators and
 * loads saved settings, so it must run before any other member is used.
 */
package unnamed;

import NorveFen.GameMidlet;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class KeySequenceScreen implements Action, Runnable, CommandListener {

    /**
     * Field captions and messages picked from strings in cinitclone. Entry 13 is both the default
     * sequence and the value onKeyPressed treats as nothing to replay.
     */
    private static String[] labels;
    /**
     * The '|' separator joins the three saved settings, ';' separates steps, and ',' separates a
     * key from its seconds.
     */
    private static String[] separators;
    /**
     * Steps as key,seconds pairs separated by ';', for example 53,2;54,1.
     */
    private static String sequenceText;
    private static String keyCodeText;
    /**
     * Extra milliseconds waited after every step; text that does not parse as an integer means no
     * extra wait.
     */
    private static String delayText;
    /**
     * volatile so the replay thread sees changes made by onKeyPressed, openFormOnKey and clears.
     */
    private static volatile boolean running;
    /**
     * Latest replay thread; it is checked so a new thread is started only when none is alive.
     */
    private static Thread replay;
    /**
     * Set while the editor form is shown, so the trigger key does not open a second form.
     */
    private static boolean editing;

    private Form form;
    private TextField sequenceField;
    private TextField keyCodeField;
    private TextField delayField;
    private Command okCommand;
    private Alert alert;

    static {
        Static.regClass(0);
        cinitclone();
    }

    /**
     * Returns true whenever i is the trigger key, even if nothing toggles, so the caller can treat
     * the key as used. Replay toggles only when a sequence is set. For example, key 35 with
     * keyCodeText "35" flips running to true and starts a thread.
     */
    public static boolean onKeyPressed(int i) {
        PrintStream out = System.out;
        if (isNumber(keyCodeText) && i == Integer.parseInt(keyCodeText)) {
            if (!sequenceText.equals(labels[13])) {
                running = !running;
                if (running && (replay == null || !replay.isAlive())) {
                    PrintStream out1 = System.out;
                    KeySequenceScreen ka = new KeySequenceScreen();
                    Thread t = replay = new Thread(ka);
                    t.start();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same trigger key as onKeyPressed. Opening the editor forces running to false, so
     * the replay thread stops at its next check.
     */
    public static void openFormOnKey(int i) {
        if (editing) {
            return;
        }
        if (isNumber(keyCodeText) && i == Integer.parseInt(keyCodeText)) {
            editing = true;
            running = false;
            KeySequenceScreen ka = new KeySequenceScreen();
            ka.execute();
        }
    }

    /**
     * Builds the editor: a 500-char sequence field, a 50-char key code field, a numeric-only delay
     * field, help text, and OK and Back commands. The title and command names come from strings,
     * the captions from labels.
     */
    public final void execute() {
        this.form = new Form(strings[13] + labels[0]);
        this.form.append(this.sequenceField = new TextField(labels[5], sequenceText, 500, 0));
        this.form.append(this.keyCodeField = new TextField(labels[6], keyCodeText, 50, 0));
        this.form.append(this.delayField = new TextField(labels[7], delayText, 50, TextField.NUMERIC));
        this.form.append(labels[8]);
        this.form.addCommand(this.okCommand = new Command(strings[4], Command.OK, 1));
        this.form.addCommand(new Command(strings[11], Command.BACK, 1));
        this.form.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.form);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            String[] lines = split(sequenceField.getString(), separators[2]);
            int i1, i2;
            String[] k;
            for (i1 = 0; i1 < lines.length; i1++) {
                k = split(lines[i1], separators[3]);
                for (i2 = 0; i2 < k.length; i2++) {
                    // Each step must split into at least two parts, and every part must parse as
                    // an integer. So 53,2 passes, while 53 or 53,x shows a modal error (timeout -2
                    // is Alert.FOREVER) and keeps the form open.
                    if (!isNumber(k[i2]) || k.length < 2) {
                        alert = new Alert(strings[5], labels[10], null, AlertType.ERROR);
                        alert.setTimeout(-2);
                        Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                        return;
                    }
                }
            }
            // The key code must parse as an integer; the delay is not checked here, since its
            // field accepts only numbers.
            if (!isNumber(keyCodeField.getString())) {
                alert = new Alert(strings[1], labels[11], null, AlertType.ERROR);
                alert.setTimeout(-2);
                Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                return;
            }
            // The statics change only after every check passes; the three values are then saved
            // joined by '|'.
            sequenceText = sequenceField.getString();
            keyCodeText = keyCodeField.getString();
            delayText = delayField.getString();
            SaveStorage.saveString(strings[0] + 0, sequenceText + separators[1] + keyCodeText + separators[1] + delayText);
        }
        // Reached after saving on OK, or directly on Back: clears editing and shows GameCanvas
        // again.
        editing = false;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * True only if Integer.parseInt accepts s. Null, empty, spaced or out-of-int-range text gives
     * false, because any exception is caught.
     */
    private static boolean isNumber(String s) {
        try {
            Integer.parseInt(s);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Appends a separator when the text lacks a trailing one, then collects each piece that ends
     * at a separator. For example, "1,2;3,4" and "1,2;3,4;" both give ["1,2", "3,4"]. Empty pieces
     * between adjacent separators are kept, and empty text yields one empty piece.
     */
    private static String[] split(String text, String separator) {
        Vector parts = new Vector();

        if (!text.endsWith(separator)) {
            text = text + separator;
        }

        int start = 0;

        for (int end; (end = text.indexOf(separator, start)) != -1; start = end + separator.length()) {
            parts.addElement(text.substring(start, end));
        }

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    // Replays the stored key/delay pairs until stopped.
    public final void run() {
        do {
            // sequenceText is split again on every pass, so a sequence saved in the editor takes
            // effect on the next pass.
            String[] lines = split(sequenceText, separators[2]);
            // running is checked before each step, so a stop takes effect only after the current
            // step's waits finish.
            for (int i1 = 0; i1 < lines.length && running; i1++) {
                String[] k = split(lines[i1], separators[3]);
                int key = Integer.parseInt(k[0]);
                GameCanvas.instance.keyPressed(key);
                GameCanvas.instance.keyReleased(key);
                // The second field is in seconds. For example, "53,2" presses 53, sleeps 2000 ms,
                // then sleeps the extra delay; Math.abs turns a negative number of seconds into a
                // positive wait.
                int wait = Math.abs(Integer.parseInt(k[1]) * 1000);
                sleepMs(wait);
                int specialDelay = isNumber(delayText) ? Math.abs(Integer.parseInt(delayText)) : 0;
                sleepMs(specialDelay);
            }
            // 50 ms pause between passes; the do-while always makes at least one pass.
            int wait = Math.abs(50);
            sleepMs(wait);
        } while (running);
    }

    /**
     * An interrupt only prints a stack trace; the sleep ends early and replay continues.
     */
    private static void sleepMs(long i) {
        try {
            Thread.sleep(i);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    // Decodes the string table and loads the saved sequence, key and delay.
    public static void cinitclone() {
        String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\t';
        int pos = -1;
        // Slots the data does not fill stay as empty strings rather than null.
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // Reads the data as consecutive chunks, each preceded by a char holding its length. pos
        // points at that char, the chunk follows it, and each decoded chunk fills the next slot of
        // decoded.
        outer:
        while (length > 0) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorToString(toXorChars(chunk));
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        // When the first block is used up, the cursor moves to a second block,
                        // which is read with stage 0 until it is used up too.
                        data = "";
                        length = "".length();
                        chunkLength = '\u0017';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        // labels is a reordering of strings; the form and alerts read from both arrays.
        String[] table = new String[15];
        table[0] = strings[6];
        table[1] = strings[3];
        table[2] = strings[10];
        table[3] = strings[16];
        table[4] = strings[17];
        table[5] = strings[20];
        table[6] = strings[9];
        table[7] = strings[19];
        table[8] = strings[2];
        table[9] = strings[12];
        table[10] = strings[7];
        table[11] = strings[18];
        table[12] = strings[14];
        table[13] = "";
        table[14] = strings[15];
        labels = table;
        separators = new String[]{"\n", "|", ";", ","};
        // Defaults, kept when no settings were saved.
        keyCodeText = labels[12];
        sequenceText = labels[13];
        delayText = labels[14];
        try {
            String saved;
            // The saved record holds three '|'-separated parts. With fewer parts the index error
            // is caught, possibly after sequenceText has already been replaced.
            if ((saved = SaveStorage.loadString(strings[8] + 0)) != null) {
                sequenceText = split(saved, separators[1])[0];
                keyCodeText = split(saved, separators[1])[1];
                delayText = split(saved, separators[1])[2];
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Strings shorter than two chars get their first char xored with 91; longer ones pass through
     * unchanged to xorToString.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 91);
        }
        return chars;
    }

    /**
     * Xors each char in place with a key picked by its index mod 7, then returns the interned
     * string.
     */
    private static String xorToString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 50;
                    break;
                case 5:
                    key = 65;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Resets every static, which also stops replay through running; cinitclone must run again
     * before the screen is used.
     */
    public static void clears() {
        sequenceText = null;
        keyCodeText = null;
        delayText = null;
        running = false;
        editing = false;
        labels = null;
        separators = null;
        strings = null;
    }
    private static String[] strings;
}
