/*
 * Holds the decoded string table and shared vectors that the static initializer sets up and
 * clears() releases, so the other static members work only between those two calls. buildInfoLines
 * uses those strings and NameTable values to build the text for an upgrade slot. loadSkillTable
 * builds default skills and then overrides them from a saved resource. Each update() consumes one
 * node of a packed tile path once the unit is near its current destination, sends throttled
 * position reports, and on pointer devices drops the path when the tile ahead is blocked.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class Unit extends GameEntity {

    // Decodes the packed string table and creates the shared vectors.
    public static void cinitclone() {
        // Every slot is pre-filled so indices that decoding does not reach read as an empty string
        // rather than null.
        String[] decoded = new String[40];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first segment's length is given here; each later length is the char that
        // follows the previous segment, which offset++ then skips.
        char segmentLength = '\b';
        int offset = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer: while (packedLength > 0) {
            offset++;
            String segment = packed.substring(offset, offset + segmentLength);
            // Pass -1 marks the first source. When that source runs out, the default branch loads
            // a second source and the inner loop keeps reading it with pass 0, where running out
            // ends all decoding.
            int pass = -1;
            while (true) {
                String value = xorDecrypt(toXorChars(segment));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        segmentLength = '\u0014';
                        offset = -1;
                        break;
                }
                offset++;
                segment = packed.substring(offset, offset + segmentLength);
                pass = 0;
            }
        }
        // The table is published only after decoding finishes. The four vectors are created fresh
        // here and are nulled again by clears().
        strings = decoded;
        messages = new Vector<>();
        events = new Vector<>();
        timers = new Vector<>();
        listeners = new Vector<>();
    }


    /**
     * A segment shorter than two chars gets an extra XOR with 88 on its first char, on top of the
     * position mask that xorDecrypt applies.
     */
    private static char[] toXorChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length < 2) ca[0] = (char) (ca[0] ^ 88);
        return ca;
    }

    // XOR with a key cycling over seven values
    private static String xorDecrypt(char[] ca) {
        // Each char is XORed with a mask chosen by its index mod 7. For example, index 8 uses the
        // case-1 mask 49. Applying XOR with the same mask twice restores the char.
        int m = 0;
        int n = ca.length;
        while (true) {
            if (n <= m) break;
            char x = ca[m];
            int mask;
            switch (m % 7) {
                case 0: mask = 77; break;
                case 1: mask = 49; break;
                case 2: mask = 26; break;
                case 3: mask = 55; break;
                case 4: mask = 109; break;
                case 5: mask = 23; break;
                default: mask = 88; break;
            }
            ca[m] = (char) (x ^ mask);
            m++;
        }
        // Interning makes equal decoded strings share one instance.
        return new String(ca).intern();
    }

    public boolean active;
    public boolean enabled;
    public boolean ready;
    /**
     * Set when the pointer lookahead in update() finds the tile ahead blocked. It is cleared
     * whenever update() runs the path branch.
     */
    private boolean pathBlocked;
    /**
     * Records whether moveState was 1 on the previous pointer-enabled update, so the lookahead
     * runs only from the second consecutive moving frame onward.
     */
    private boolean pointerDown;

    public byte mode;

    public static Vector messages, events, timers, listeners;

    public Vector entries = new Vector<>();
    public Vector extraEntries = new Vector<>();

    public static ItemDef[] itemDefs;

    public static short[] itemCosts;

    public short startX;
    public short targetX;
    public short targetY;

    /** Count of consumed trailing entries in {@link #path}. */
    public int pathRemoved = 0;
    /** Remaining path nodes, packed as tile x << 8 | tile y relative to the map origin. */
    public short[] path;

    public short cooldown;
    public int level;
    public int exp;
    public String label = "";

    /**
     * Set when a position report is sent. While it stays true, update() sends no further reports.
     */
    public boolean tickPending = false;

    /**
     * Indexed directly by buildInfoLines, describeStat and loadSkillTable (strings[29] is the
     * saved-skill resource name).
     */
    private static String[] strings;

    private static String describeStat(int index) {
        // Levels of 9 or more yield an empty line, so upgradeTexts is indexed only for levels 0 to
        // 8.
        return upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "";
    }

    /**
     * Levels -1 and 0 give fixed two-line forms. For other levels, when the inventory is not on a
     * busy tile, a five-line generic form is returned. Otherwise the layout is picked by unitType
     * and slot index 4 to 7, and any other combination returns null, which callers must handle.
     */
    public final String[] buildInfoLines(int index) {
        switch (upgradeLevels[index]) {
            case -1:
                return new String[] { strings[38], strings[24] + NameTable.upgradeTexts[index][1] };
            case 0:
                return new String[] { strings[39], describeStat(index) };
        }
        if (!InventoryScreen.getInstance().isBusyTile()) {
            return new String[] {
                strings[15] + NameTable.statTitle((byte) index, upgradeLevels[index]) + strings[33],
                String.valueOf(NameTable.baseStats[unitType][index]) + NameTable.statValue(index, upgradeLevels[index]),
                strings[11] + NameTable.statDescription((byte) index),
                strings[21] + NameTable.upgradeCost(index, upgradeLevels[index]),
                upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : ""
            };
        }
        // Has one row per unitType; column index - 4 selects the effectValues row. For example,
        // unitType 2 with index 7 reads slotTierTable[2][3] = 6, so effectValues[6] is used;
        // unitType 0 with index 5 reads row 5.
        final byte[][] slotTierTable = { new byte[]{1, 5}, new byte[]{1, 2}, new byte[]{3, 4, 5, 6}, new byte[]{0, 1}, new byte[]{0, 3} };
        // The cost line is shared by most of the per-type layouts below.
        String tierStr = strings[0] + NameTable.upgradeCost(index, upgradeLevels[index]);
        switch (unitType) {
            case 0:
                if (index == 4) return new String[] { strings[3], strings[31] + NameTable.tierValues[unitType][index][upgradeLevels[index]], tierStr, upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                if (index == 5) return new String[] { strings[27], strings[8], strings[12] + NameTable.effectValues[slotTierTable[unitType][index - 4]][upgradeLevels[index]], strings[37] + NameTable.tierValues[unitType][index][upgradeLevels[index]], tierStr, upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                break;
            case 1:
                if (index == 4) return new String[] { strings[2] + NameTable.statValue(index, upgradeLevels[index]), strings[19] + NameTable.effectValues[slotTierTable[unitType][index - 4]][upgradeLevels[index]], tierStr, upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                if (index == 5) return new String[] { strings[35], strings[7], strings[18] + NameTable.statValue(index, upgradeLevels[index]), upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                break;
            case 2:
                switch (index) {
                    case 4: return new String[] { strings[26] + NameTable.statValue(index, upgradeLevels[index]) + strings[5], strings[19] + NameTable.effectValues[slotTierTable[unitType][index - 4]][upgradeLevels[index]], tierStr, upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                    case 5: return new String[] { strings[16], strings[34], strings[9] + NameTable.statValue(index, upgradeLevels[index]), upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                    case 6: return new String[] { strings[30], strings[20] + NameTable.statValue(index, upgradeLevels[index]), tierStr, upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                    case 7: return new String[] { strings[25], strings[23], strings[36], strings[6] + NameTable.statValue(index, upgradeLevels[index]), strings[19] + NameTable.effectValues[slotTierTable[unitType][index - 4]][upgradeLevels[index]], tierStr, upgradeLevels[index] < 9 ? strings[1] + NameTable.upgradeTexts[index][upgradeLevels[index]] : "" };
                    default: break;
                }
                break;
            case 3:
                if (index == 4) return new String[] { strings[10], strings[14], strings[13], strings[22] + NameTable.statValue(index, upgradeLevels[index]), tierStr, describeStat(index) };
                if (index == 5) return new String[] { strings[4], strings[34], strings[9] + NameTable.statValue(index, upgradeLevels[index]), describeStat(index) };
                break;
            case 4:
                if (index == 4) return new String[] { strings[17], strings[32] + NameTable.statValue(index, upgradeLevels[index]), strings[19] + NameTable.statValue(index, upgradeLevels[index]), tierStr, describeStat(index) };
                if (index == 5) return new String[] { strings[28], strings[9] + NameTable.statValue(index, upgradeLevels[index]), describeStat(index) };
                break;
        }
        return null;
    }

    public final String formatLevel() {
        // Splits levelValue into its quotient and remainder by 10. For example, 37 yields 3 and
        // then 7, and 137 yields 13 and then 7.
        return new StringBuffer().append(levelValue / 10).append("").append(levelValue % 10).append("").toString();
    }

    /**
     * Duplicates are detected by text, not by id, using a linear scan of the shared node list.
     */
    public static void addNodeIfAbsent(PathNode node) {
        for (int i = 0; i < GameEntity.nodeList.size(); i++) {
            if (((PathNode) GameEntity.nodeList.elementAt(i)).text.equals(node.text)) {
                return;
            }
        }
        GameEntity.nodeList.addElement(node);
    }

    /**
     * Removes only the first node whose id matches and returns its text; if no node matches, an
     * empty string is returned and the list is unchanged.
     */
    public static String removeNodeById(short id) {
        for (int i = 0; i < GameEntity.nodeList.size(); i++) {
            if (((PathNode) GameEntity.nodeList.elementAt(i)).id == id) {
                String text = ((PathNode) GameEntity.nodeList.elementAt(i)).text;
                GameEntity.nodeList.removeElementAt(i);
                return text;
            }
        }
        return "";
    }

    public static Skill[][] skillTable;

    public static void loadSkillTable() {
        // Loads once; a later call returns early until clears() resets the table.
        if (skillTable != null) return;
        skillTable = new Skill[2][5];
        for (int i = 0; i < 5; i++) {
            skillTable[0][i] = new Skill();
            skillTable[1][i] = new Skill();
        }
        // Row-0 slots 0 and 1 are configured only when their upgrade levels are positive;
        // otherwise they keep their defaults.
        if (GameEntity.upgradeLevels[1] > 0) skillTable[0][0].configureToggle(1, false);
        if (GameEntity.upgradeLevels[2] > 0) skillTable[0][1].configureToggle(2, false);
        skillTable[0][2].configureToggle(0, false);
        skillTable[0][3].configureFixed(1);
        skillTable[0][4].configureFixed(4);
        skillTable[1][3].configureFixed(1);
        skillTable[1][4].configureFixed(4);
        // If the resource is missing, the defaults built above remain.
        byte[] data = ResourceLoader.load(strings[29]);
        if (data == null) return;
        DataInputStream con = new DataInputStream(new ByteArrayInputStream(data));
        try {
            // Saved data belonging to a different player name is ignored and the defaults are
            // kept.
            if (!con.readUTF().equals(GameMain.world.player.name)) return;
            for (int i = 0; i < skillTable.length; i++) {
                for (int j = 0; j < skillTable[i].length; j++) {
                    // Each of the ten records, read row-major, holds a type byte, a level byte, an
                    // enabled flag and a flag byte. Type 2 is configured as fixed, and any other
                    // type as a toggle.
                    Skill s = skillTable[i][j];
                    s.type = con.readUnsignedByte();
                    byte level = con.readByte();
                    s.enabled = con.readBoolean();
                    if (s.type == 2) s.configureFixed(level);
                    else s.configureToggle(level, s.enabled);
                    // This is overwritten on every record, so only the last record's byte remains.
                    GameSession.skillFlag = con.readByte();
                }
            }
            con.close();
        } catch (IOException e) {
            // unreadable saved data is ignored
        }
    }

    /**
     * After this call, loadSkillTable rebuilds on its next call, but the strings and vectors must
     * be recreated by cinitclone before they are used again.
     */
    public static void clears() {
        skillTable = null;
        messages = events = timers = listeners = null;
        itemDefs = null;
        itemCosts = null;
        strings = null;
    }

    public final void update() {
        super.update();

        if (!halted && path != null) {
            // The next node is taken only once the unit is within 3 units of its destination on
            // both axes, and only one node is consumed per update.
            if (MathUtil.abs(x - destX) <= 3 && MathUtil.abs(y - destY) <= 3) {
                // Consumed nodes sit at the end of the array, so the scan starts just before them.
                // Entries of 0 or below count as consumed and are skipped.
                for (int idx = path.length - 1 - pathRemoved; idx >= 0; idx--) {
                    if (path[idx] > 0) {
                        // Decoding adds the map origin. For example, 0x0305 with origin (10, 20)
                        // gives tile (13, 25), which maps to pixel (208 + tileOffset, 400 +
                        // tileOffset) via << 4.
                        byte nodeX = (byte) (GameSession.mapOriginX + (path[idx] >> 8));
                        byte nodeY = (byte) (GameSession.mapOriginY + (path[idx] & 255));
                        // A blocked node drops the whole path and resets the consumed count. This
                        // check is skipped in control mode 2 and runs only when facing direction 1
                        // or when strict blocking is on.
                        if (GameSession.controlMode != 2 && ((direction == 1 || TileMap.strictBlocking) && GameMain.world.isBlockedAt((nodeX << 4) + tileOffset, (nodeY << 4) + tileOffset, direction))) {
                            path = null;
                            pathRemoved = 0;
                            break;
                        }
                        // An occupied tile also drops the path, but this branch leaves pathRemoved
                        // unchanged.
                        if (GameMain.world.isOccupied((nodeX << 4) + tileOffset, (nodeY << 4) + tileOffset)) {
                            path = null;
                            break;
                        }
                        moveTo((short) ((nodeX << 4) + tileOffset), (short) ((nodeY << 4) + tileOffset));
                        GameMain.world.setTarget((short) ((nodeX << 4) + tileOffset), (short) ((nodeY << 4) + tileOffset));
                        // Marking the entry -1 and counting it means the next scan starts one slot
                        // earlier.
                        path[idx] = -1;
                        pathRemoved++;
                        break;
                    }
                    // Reaching index 0 without a live node means the path is finished.
                    if (idx == 0) {
                        path = null;
                        pathRemoved = 0;
                        break;
                    }
                }
            }
            pathBlocked = false;
        }
        // Throttles reports to one per reportInterval milliseconds, and the tickPending flag
        // blocks any further report until it is cleared.
        if (!tickPending && System.currentTimeMillis() - GameSession.nextReportTime >= 0L) {
            GameSession.nextReportTime = System.currentTimeMillis() + GameSession.reportInterval;
            tickPending = true;
            Navigator.getInstance().reportPosition(x, y);
        }
        Unit unit = this;
        if (((Canvas) GameMain.canvas).hasPointerEvents() && GameSession.controlMode != 2) {
            int sx = 0;
            int sy = 0;
            // Looks two tiles (32 units) ahead in the facing direction: direction 2 is -x, 3 is
            // +x, 0 is +y and 1 is -y.
            if (unit.pointerDown && !unit.pathBlocked && unit.moveState == 1) {
                if (unit.direction == 2) {
                    sx = -32;
                } else if (unit.direction == 3) {
                    sx = 32;
                }

                if (unit.direction == 0) {
                    sy = 32;
                } else if (unit.direction == 1) {
                    sy = -32;
                }

                // The lookahead runs only while the unit is still 16 or more units from its target
                // on either axis.
                if (Math.abs(unit.x - unit.targetX) >= 16 || Math.abs(unit.y - unit.targetY) >= 16) {
                    if (GameMain.world.isBlockedAt(unit.x + sx, unit.y + sy, unit.direction)) {
                        unit.path = null;
                        unit.pathBlocked = true;
                        // The early return skips the pointerDown update below, so pointerDown
                        // stays true.
                        return;
                    }
                }
            }
            if (unit.moveState == 1) {
                unit.pointerDown = true;
            } else {
                unit.pointerDown = false;
            }
        }
    }

    /**
     * Tries to step one tile perpendicular to the given offset (up/down for a horizontal offset,
     * left/right for a vertical one) when both the tile and its neighbour towards the offset are free.
     *
     * @param dh horizontal offset being tested
     * @param dv vertical offset being tested
     * @return {@code true} if a move was issued
     */
    public final boolean tryStepAside(int dh, int dv) {
        // Steps of 16 units are one tile, matching the << 4 tile-to-pixel mapping used in
        // update().
        short originX = x;
        if (dh != 0) {
            // The upward step is tried before the downward one. For example, dh = 16 at (100, 50)
            // checks (116, 34) and (100, 34), then moves to (100, 34).
            if (!TileMap.isBlocked(x + dh, y - 16) && !TileMap.isBlocked(x, y - 16)) {
                moveTo(originX, (short) (y - 16));
                return true;
            }
            if (!TileMap.isBlocked(x + dh, y + 16) && !TileMap.isBlocked(x, y + 16)) {
                moveTo(originX, (short) (y + 16));
                return true;
            }
        } else if (dv != 0) {
            // The left step is tried before the right one, and each requires both the side tile
            // and its neighbour toward dv to be free.
            if (!TileMap.isBlocked(x - 16, y + dv) && !TileMap.isBlocked(x - 16, y)) {
                moveTo((short) (x - 16), y);
                return true;
            }
            if (!TileMap.isBlocked(x + 16, y + dv) && !TileMap.isBlocked(x + 16, y)) {
                moveTo((short) (x + 16), y);
                return true;
            }
        }
        return false;
    }

    // Static initializer
    static {
        // The class is registered before cinitclone runs, so the strings and vectors exist before
        // any member uses them.
        Static.regClass(230);
        cinitclone();
    }
}
