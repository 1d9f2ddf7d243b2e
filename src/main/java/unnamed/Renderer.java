package unnamed;

import java.io.IOException;

/**
 * Hands each packet from the game server to the code that reads it, by packet type.
 * Runs on the reader thread.
 */
public final class Renderer {
    public static Renderer instance;

    public static Renderer getInstance() {
        return instance == null ? (instance = new Renderer()) : instance;
    }

    public static void dispatch(DataReader packet) throws IOException {
        Screen2.getInstance().lastPacket = System.currentTimeMillis();
        switch (packet.type) {
            case 11: {
                // login: byte ok; a refusal carries the reason
                if (packet.input.readByte() == 0) {
                    Screen2.getInstance().reset();
                    GameCanvas.showMessage(packet.input.readUTF());
                } else {
                    GameCanvas.closeDialog();
                }
                break;
            }
            case 15: {
                // the account's characters: byte n, n x (UTF name, byte kind, short level, byte class)
                MapUnit[] units = new MapUnit[packet.input.readByte()];
                for (int i = 0; i < units.length; i++) {
                    MapUnit u = new MapUnit();
                    u.name = packet.input.readUTF();
                    u.status = packet.input.readByte();
                    u.lastState = packet.input.readShort();
                    u.job = packet.input.readByte();
                    units[i] = u;
                }
                GameCanvas.closeDialog();
                TeamPanel panel = TeamPanel.getInstance();
                panel.setUnits(units);
                panel.show();
                break;
            }
            case 16: {
                // entering the world: short map, u16 length + map data, short x, short y (tiles)
                short map = packet.input.readShort();
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                short x = packet.input.readShort();
                short y = packet.input.readShort();
                GameSession world = GameCanvas.world;
                world.changeLevel(map, x, y, (short) -1, "", data);
                world.show();
                break;
            }
            case 17:
                GameCanvas.showMessage(packet.input.readUTF());
                break;
            case -24:
                // the text page asked for with -24
                TextScreen.getInstance().setText(packet.input.readUTF());
                break;
            default:
                break;
        }
    }
}
