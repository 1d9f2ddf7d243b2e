package unnamed;

import java.io.IOException;

/**
 * Creates the character set up on the character creation screen: a name of 4 to 15 characters is
 * sent with the chosen class, its code, side and level and the server picked in the server list
 * (request 14), then the screen waits for the answer.
 */
public final class StartListener implements Action {
    private final CharacterInfoScreen screen;

    StartListener(CharacterInfoScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        String name = this.screen.menu.text;
        if (name.length() >= 4 && name.length() <= 15) {
            DataReader message = Connection.createPacket((byte) 14);
            try {
                message.out.writeUTF(name);
                message.out.writeByte(this.screen.selectedClass);
                message.out.writeByte(CharacterInfoScreen.items[this.screen.selectedClass][CharacterInfoScreen.selectedSide].code);
                message.out.writeByte(CharacterInfoScreen.selectedSide);
                message.out.writeByte(CharacterInfoScreen.selectedLevel);
                message.out.writeByte(ScrollList.levels[ScrollList.selected]);
            } catch (IOException e) {
            }
            Connection.getInstance().sender.send(message);
            message.release();
            GameCanvas.showMessage("", true);
            return;
        }
        GameCanvas.showMessage("");
    }
}
