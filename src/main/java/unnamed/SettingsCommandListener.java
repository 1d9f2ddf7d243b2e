/*
 * Only a command of type OK copies the tick states of optionGroup into SettingsMenu.selections and
 * saves them; any other command drops the changes. Either way the game canvas is then put back on
 * the display, so the form is left after one command.
 */
package unnamed;

import NorveFen.GameMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The commands of the HUD settings form: OK takes the ticked lines and saves them; either
 * command then shows the game canvas again.
 */
final class SettingsCommandListener implements CommandListener {
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup optionGroup;

    SettingsCommandListener(ChoiceGroup modeGroup, ChoiceGroup optionGroup) {
        this.modeGroup = modeGroup;
        this.optionGroup = optionGroup;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.OK) {
            // getSelectedFlags fills the given array, which must be at least as long as the group
            // has entries.
            this.optionGroup.getSelectedFlags(SettingsMenu.selections);
            SettingsMenu.saveSettings();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
