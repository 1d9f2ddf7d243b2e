package unnamed;

import java.io.IOException;

/**
 * Hands each packet from the game server to the code that reads it, by packet type.
 * Runs on the reader thread.
 */
public final class Renderer {
    public static Renderer instance;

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
                world.loadSaveData();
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
            // what happens in the world
            case 36:
                GameCanvas.world.onCombatPacket(packet);
                break;
            case 37:
                GameCanvas.world.applyUpdate(packet);
                break;
            case 38:
                GameSession.readInventoryList(packet);
                break;
            case 39:
                GameSession.readTradeItems(packet);
                break;
            case 40:
                GameCanvas.world.updateSpriteState(packet);
                break;
            case 41:
                GameCanvas.world.applyCombatEffect(packet);
                break;
            case 42:
                // byte flag and UTF title of the list, then the list
                GameSession.readPlayerList(packet, packet.input.readByte(), packet.input.readUTF());
                break;
            case 43:
                GameCanvas.world.readTradeOffer(packet);
                break;
            case 44:
                GameSession.readItemUpdate(packet);
                break;
            case 45:
                GameCanvas.world.showConfirmDialog(packet);
                break;
            case 46:
                GameCanvas.world.readEntryStrings(packet);
                break;
            case 47:
                GameCanvas.world.readObjects(packet);
                break;
            case 48:
                GameCanvas.world.readStateUpdate(packet);
                break;
            case 49:
                GameSession.readPlayerInfo(packet);
                break;
            case 50:
                GameCanvas.world.readTimer(packet);
                break;
            case 51:
                GameCanvas.world.readTasks(packet);
                break;
            case 52:
                GameSession.readDialog(packet);
                break;
            case 53:
                GameCanvas.world.readBuildings(packet);
                break;
            case 54:
                GameCanvas.world.readHelpState(packet);
                break;
            case 55:
                GameCanvas.world.handleSessionReply(packet);
                break;
            case 56:
                GameSession.handleRoomUpdate(packet);
                break;
            case 57:
                GameSession.handleScript(packet);
                break;
            case 58:
                GameSession.handleSkillUpdate(packet);
                break;
            case 59:
                GameCanvas.world.handleTileUpdate(packet);
                break;
            case 60:
                GameCanvas.world.handleTimedAction(packet);
                break;
            case 61:
                GameCanvas.world.handlePlayerJoin(packet);
                break;
            case 62:
                GameCanvas.world.handlePlayerLeave(packet);
                break;
            case 63:
                GameCanvas.world.handleObjectUpdate(packet);
                break;
            case 64:
                GameCanvas.world.handleStatsUpdate(packet);
                break;
            case 65:
                // short value and byte kind of the update, then its fields
                GameCanvas.world.handleGroundItemUpdate(packet.input.readShort(), packet, packet.input.readByte());
                break;
            // screens the server opens
            case 66:
                ChoiceGridScreen.getInstance().readState(packet);
                break;
            case 67:
                ChoiceGridScreen.getInstance().readResult(packet);
                break;
            case 68:
                TabbedListScreen.getInstance().loadItems(packet);
                break;
            // questions the server asks
            case 69:
                new StartupTask().execute();
                break;
            case 70:
                new OpenMenuTask().execute();
                break;
            case 71:
                GameSession.openMenu();
                break;
            case 72:
                GameSession.openDialog();
                break;
            default:
                break;
        }
    }
}
