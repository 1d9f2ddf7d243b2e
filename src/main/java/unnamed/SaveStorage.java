/*
 * Static helpers that keep a single record per named record store in MIDP RMS, plus one routine
 * that writes the player's name and every map cell to a store. load and save work on record 1. The
 * string helpers add character-set encoding, using names from a three-chunk table decoded when the
 * class loads.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStorage {

    public short level;
    public short kind;
    public byte state;
    public byte flag;
    public SavedItem[] items;
    public byte version = 1;
    public byte mode = 0;
    public int count;

    static {
        Static.regClass(2);
        cinitclone();
    }

    /**
     * Every store of the suite is listed and deleted. If a delete throws, the exception is
     * swallowed and the stores after it stay.
     */
    public static void deleteAllStores() {
        try {
            String[] saves;
            // listRecordStores returns null when no store exists, which this check covers.
            if ((saves = RecordStore.listRecordStores()) != null) {
                for (int i = 0; i < saves.length; i++) {
                    RecordStore.deleteRecordStore(saves[i]);
                }
            }
        } catch (Exception e) {
        }
    }

    public static byte[] load(String name) {
        try {
            // Opening with false means a missing store is not created. The exception is caught
            // below, and the method returns null.
            javax.microedition.rms.RecordStore rs = RecordStore.openRecordStore(name, false);
            // Only record 1 is read, and it is the record that save writes.
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
        }
        return null;
    }

    public static void saveString(String name, String value) {
        try {
            // A non-empty strings[0] is used as the character-set name. Otherwise the platform
            // default applies. An unsupported name or a failed save is printed, not rethrown.
            save(name, strings[0].length() > 0 ? value.getBytes(strings[0]) : value.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save(String name, byte[] data) throws Exception {
        // Passing true creates the store if it does not exist yet.
        javax.microedition.rms.RecordStore rs = RecordStore.openRecordStore(name, true);
        // An existing record 1 is overwritten. In a new store, addRecord gives the first record id
        // 1, so later calls reach the same record.
        if (rs.getNumRecords() > 0) {
            rs.setRecord(1, data, 0, data.length);
        } else {
            rs.addRecord(data, 0, data.length);
        }
        rs.closeRecordStore();
    }

    public static String loadString(String name) {
        byte[] buffer;
        if ((buffer = load(name)) == null) {
            return null;
        } else {
            try {
                // If strings[1] names an unsupported character set, the catch decodes with the
                // platform default instead.
                return new String(buffer, strings[1]);
            } catch (Exception e) {
                return new String(buffer);
            }
        }
    }

    public static int peekFirstByte(String name) {
        byte[] b = load(name);
        if (b == null) {
            return -1;
        } else {
            // The byte is returned signed, in the range -128 to 127, and -1 stands for a missing
            // store.
            return b[0];
        }
    }

    public static void clearRecord(String name, int idx) {
        try {
            // The record is replaced with a zero-length array, and the store itself stays.
            save(name, new byte[0]);
        } catch (Exception e) {
        }
    }

    public static void saveGameState() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Readers must read fields back in exactly this order: the UTF name, then four bytes
            // per cell.
            dos.writeUTF(GameCanvas.world.player.name);
            // Cells are written row by row. A 2x3 grid adds 6 × 4 = 24 bytes after the name.
            for (int r = 0; r < MapUnit.slots.length; r++) {
                for (int c = 0; c < MapUnit.slots[r].length; c++) {
                    final ImageState cell = MapUnit.slots[r][c];
                    dos.writeByte(cell.state);
                    // A cell in state 2 stores its value, and every other state stores its kind,
                    // so the reader must check state before reading the second byte.
                    if (cell.state == 2) {
                        dos.writeByte(cell.value);
                    } else {
                        dos.writeByte(cell.kind);
                    }
                    dos.writeBoolean(cell.selected);
                    dos.writeByte(GameSession.saveMarker);
                }
            }
            // The bytes are taken before dos is closed. DataOutputStream writes straight into
            // baos, so nothing is lost.
            byte[] vals = baos.toByteArray();
            // Adding the int 2 to a String adds the char "2" to the store name.
            save(strings[2] + 2, vals);
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Splits the packed table into length-prefixed chunks and decodes each one
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        final String[] result = new String[3];
        int posInResult = 0;
        int index = -1;
        char sizeOfThisChunk = 5;
        for (int i = 0; i < result.length; i++) { result[i] = ""; }
        while (chars.length > 0) {
            // The first pass moves from -1 to 0. Later passes step over the length char.
            index++;
            final String thisChunk = xorDecode(toXorChars(new String(chars, index, sizeOfThisChunk)));
            result[posInResult++] = thisChunk;
            index += sizeOfThisChunk;
            if (index >= chars.length) {
                break;
            } else {
                // Each length is a char read from the table, so it can be any value up to 65535.
                sizeOfThisChunk = chars[index];
            }
        }
        strings = result;
    }

    private static char[] toXorChars(String string) {
        final char[] toProcess = string.toCharArray();
        // Only input shorter than two chars gets this extra XOR.
        if (toProcess.length < 2) {
            toProcess[0] ^= 83;
        }
        return toProcess;
    }

    private static String xorDecode(char[] enc) {
        int cleanSize = enc.length;
        // dec is the same array as enc, so the input is overwritten.
        char[] dec = enc;
        for (int i = 0; cleanSize > i; i++) {
            // 124, 31, 48, 62, 67, 68, 83
            dec[i] = (char) (dec[i] ^ (i % 7 == 0 ? 124
                    : i % 7 == 1 ? 31
                            : i % 7 == 2 ? 48
                                    : i % 7 == 3 ? 62
                                            : i % 7 == 4 ? 67
                                                    : i % 7 == 5 ? 68
                                                            : 83));
        }
        return new String(dec).intern();
    }
    private static String[] strings;

    public static void clears() {
        strings = null;
    }
}
