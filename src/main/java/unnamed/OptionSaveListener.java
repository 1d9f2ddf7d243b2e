package unnamed;

import NorveFen.GameMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Display;

/**
 * CommandListener for the URL input form.
 * On an OK command, stores the URL and mode and saves the URL;
 * in every case it then shows the game canvas again.
 */
public final class OptionSaveListener implements CommandListener {

    /** TextField for URL input. */
    private final TextField textField;

    /** ChoiceGroup for mode selection. */
    private final ChoiceGroup choiceGroup;

    /**
     * Constructor initializes the listener with references to input fields.
     *
     * @param textField Input field for URL.
     * @param choiceGroup Group for mode selection.
     */
    OptionSaveListener(TextField textField, ChoiceGroup choiceGroup) {
        this.textField = textField;
        this.choiceGroup = choiceGroup;
    }

    /**
     * CommandListener callback triggered when a command is pressed.
     * Saves input values if the command is of type OK.
     * Always returns to the game canvas regardless of command type.
     *
     * @param command The pressed command.
     * @param displayable The current displayable.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == 4) {

            // Update URL and mode immediately
            GameData.serverUrl = TextParser.normalize(this.textField.getString());
            GameData.mode = (byte) this.choiceGroup.getSelectedIndex();
            // Persist URL
            SaveStorage.saveString(GameData.getListEntry(key, 5) + 5, GameData.serverUrl);
        }

        // Return to the game canvas
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }


    /** Obfuscated string passed to {@link GameData#getListEntry}. */
    private static String key;

    /**
     * Static initializer registers the class and decodes the key.
     */
    static {
        Static.regClass(308);
        cinitclone();
    }



    public static void cinitclone() {
        key = decode(toChars(""));
    }


    private static char[] toChars(String s) {
        char[] chars;
        if ((chars = s.toCharArray()).length == 1) {
            chars[0] = (char)(chars[0] ^ 26);
        }

        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        int i = 0;

        for(char[] buf = chars; length > i; ++i) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 70;
                    break;
                case 5:
                    mask = 90;
                    break;
                case 6:
                default:
                    mask = 26;
            }

            buf[i] = (char)(buf[i] ^ mask);
        }

        return (new String(chars)).intern();
    }





    public static void clears() {
        key = null;
    }
}
