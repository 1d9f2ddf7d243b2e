package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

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
                world.show();
                world.loadSaveData();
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
            case 73: {
                // a unit in view: i8 kind, i16 template, i16 id, i16 x, i16 y, i8 rank, i32 frame, i8 mode, i8 counter, bool visible
                DataInputStream in = packet.input;
                GameCanvas.world.updateUnit(in.readByte(), in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readByte(),
                        in.readInt(), in.readByte(), in.readByte(), in.readBoolean());
                break;
            }
            case 74:
                // a unit strikes: i16 unit, i16 target, i32 damage, i32 the target's hp after it
                GameCanvas.world.applyAction(packet.input.readShort(), packet.input.readShort(), packet.input.readInt(), packet.input.readInt());
                break;
            case 75: {
                // the own character's skill levels, mp and what it may confirm: i8 n, n x i8 level,
                // i32 mp, i16 map of the teleport offered (-1 none), i16 revive offered (-1 none)
                byte[] levels = new byte[packet.input.readByte()];
                packet.input.readFully(levels);
                System.arraycopy(levels, 0, Enemy.levels, 0, levels.length);
                GameCanvas.world.player.mp = packet.input.readInt();
                GameCanvas.world.player.pendingTeleport = packet.input.readShort();
                GameCanvas.world.player.pendingRevive = packet.input.readShort();
                break;
            }
            case 76: {
                // the own character's values, buffs and debuffs, the answer to its sync request (88):
                // i64 time, i8 n, n x i32 value, i8 n, n x i16 buff type, i8 n, n x i16 debuff type
                DataInputStream in = packet.input;
                long time = in.readLong();
                int[] values = new int[in.readByte()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                Vector buffs = new Vector();
                for (int i = in.readByte(); i > 0; i--) {
                    BuffEntry buff = new BuffEntry();
                    buff.type = in.readShort();
                    buffs.addElement(buff);
                }
                Vector debuffs = new Vector();
                for (int i = in.readByte(); i > 0; i--) {
                    StoredEntry debuff = new StoredEntry();
                    debuff.type = in.readShort();
                    debuffs.addElement(debuff);
                }
                ActorSprite own = new ActorSprite();
                for (int part = 0; part < 3; part++) {
                    own.syncData(time, values, buffs, debuffs, part);
                }
                break;
            }
            case 77: {
                // a prompt the server opens: i8 form; 0 an option menu (i16 menu, i8 type, i8 n, n x UTF),
                // 1 a text prompt (i16 menu, i8 type, UTF text, i16 max length), 2 an NPC's function
                // menu (i8 function), 3 the two-field form (i8 handler, UTF title, UTF text)
                DataInputStream in = packet.input;
                byte form = in.readByte();
                if (form == 0) {
                    short menu = in.readShort();
                    byte type = in.readByte();
                    String[] options = new String[in.readByte()];
                    for (int i = 0; i < options.length; i++) {
                        options[i] = in.readUTF();
                    }
                    GameCanvas.world.showOptionMenu(menu, type, options);
                } else if (form == 1) {
                    GameCanvas.world.showDialogPrompt(in.readShort(), in.readByte(), in.readUTF(), in.readShort());
                } else if (form == 2) {
                    GameSession.showListDialog(GameCanvas.world, in.readByte(), new Vector());
                } else if (form == 3) {
                    GameSession.showConfirmDialog(GameCanvas.world, in.readByte(), in.readUTF(), in.readUTF());
                }
                break;
            }
            case 78: {
                // the data of a sprite sheet, the answer to 209: i8 slot, i8 id, i16 index (as asked),
                // u16 length + the data; it goes to the sheet that asked
                String key = packet.input.readByte() + "/" + packet.input.readByte() + "/" + packet.input.readShort();
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                SpriteSheet sheet = (SpriteSheet) SpriteSheet.asked.remove(key);
                if (sheet != null) {
                    sheet.setData(data);
                }
                break;
            }
            case 79: {
                // a personal stall: i16 owner, i16 marker sprite (-1 none), i16 x, i16 y, UTF name,
                // i8 marker frames, i32 seconds left, bool open, i8 marker offset, i8 style
                DataInputStream in = packet.input;
                GameCanvas.world.updateMerchant(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readUTF(), in.readByte(),
                        in.readInt(), in.readBoolean(), in.readByte(), in.readByte());
                break;
            }
            case 80: {
                // the selection of quest or task items the server opens: UTF title, i16 id, i8 mode,
                // i8 column (0 items held, 1 traps, 2 both), i8 n, n x (UTF name, i8 amount, i16 the
                // first of the six items it takes)
                DataInputStream in = packet.input;
                String title = in.readUTF();
                short id = in.readShort();
                byte mode = in.readByte();
                byte column = in.readByte();
                Vector options = new Vector();
                for (int i = in.readByte(); i > 0; i--) {
                    Requirement option = new Requirement();
                    option.name = in.readUTF();
                    option.amount = in.readByte();
                    option.offset = in.readShort();
                    options.addElement(option);
                }
                GameSession.openSelection(title, id, options, mode, column);
                break;
            }
            case 81: {
                // the own money and counts or bag: i8 section; 0: i64 money, i8 n, n x i32 count;
                // 1: i8 n, n x i16 item
                DataInputStream in = packet.input;
                byte section = in.readByte();
                if (section == 0) {
                    long money = in.readLong();
                    int[] counts = new int[in.readByte()];
                    for (int i = 0; i < counts.length; i++) {
                        counts[i] = in.readInt();
                    }
                    GameCanvas.world.setEffectLevel(money, counts, null, null, 0);
                } else {
                    Vector bag = new Vector();
                    for (int i = in.readByte(); i > 0; i--) {
                        Unit item = new Unit();
                        item.templateId = in.readShort();
                        bag.addElement(item);
                    }
                    GameCanvas.world.setEffectLevel(0, null, bag, null, 1);
                }
                break;
            }
            case 82:
                GameSession.readPortals(packet);
                break;
            case 83:
                // a line another player said: i16 speaker, UTF text
                GameCanvas.world.showSpriteText(packet.input.readShort(), packet.input.readUTF());
                break;
            default:
                break;
        }
    }
}
