/*
 * Player keeps static tables shared by every instance: the step grid, four lists, icons, costs and
 * a decoded string table. The static initializer fills them, and clears releases them. loadTable
 * builds a two-by-five step grid from defaults, then overlays it with a stored record when that
 * record's version tag matches. Each update call moves at most one tile along the packed path and
 * fires a single path request once its timer expires. With pointer input, it drops the path when a
 * tile ahead is blocked. buildInfo turns an item's level and the profile tier into display lines.
 * addEntry and takeEntry manage the shared entry list.
 */
package app.menu;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class Player extends GameProfile {
    /**
     * Two rows of five steps, filled by loadTable. A non-null value means the grid is loaded, so
     * loadTable returns early until clears resets it.
     */
    public static app.menu.Step[][] steps;
    public boolean active;
    public boolean locked;
    public boolean dirty;
    /**
     * Set by update when a pointer-driven move meets a blocked tile. Cleared after path processing
     * whenever a path exists and the player is not finished.
     */
    private boolean pathBlocked;
    /**
     * Records whether pressed was 1 on the previous update call, so the blocked-tile check runs
     * only for a press that lasts across two calls.
     */
    private boolean pointerDown;
    public byte facing;
    public static Vector listA;
    public static Vector listB;
    public static Vector listC;
    public static Vector listD;
    public Vector listeners;
    public Vector queue;
    public static app.menu.Icon[] icons;
    public static short[] costs;
    public short direction;
    public short targetX;
    public short targetY;
    public int pathIndex = 0;
    /**
     * Each entry packs a tile as x offset in the high byte and y offset in the low byte, relative
     * to the map origin. For example, 0x0305 is tile (originX+3, originY+5), pixel
     * ((tileX<<4)+tileOffset, (tileY<<4)+tileOffset). Used entries become -1.
     */
    public short[] path;
    public short speed;
    public int offsetX;
    public int offsetY;
    public String label = "";
    /**
     * Once true, update stops requesting paths. No shown code sets it back to false.
     */
    public boolean timerFired = false;
    /**
     * Filled by cinitclone and read by index 0 to 39 in buildInfo, levelLine and loadTable.
     */
    private static String[] strings;

    static {
        Static.regClass(230);
        // Must run before loadTable or buildInfo read strings, and before the lists are used.
        cinitclone();
    }

    // Unpacks the length-prefixed string table and recreates the static lists.
    public static void cinitclone() {
        // Every slot starts as "", so an index no chunk reaches still yields a non-null string.
        String[] decoded = new String[40];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        // Length of the first chunk only. Each later length is the character stored right after
        // the previous chunk.
        char chunkLength = '\b';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // Each chunk goes through prepare then decode and lands in the next slot. pos then jumps
        // past the chunk, the character there becomes the next length, and pos++ skips it.
        // Example: with length 8 at start, the chunk covers 0 to 7, the length character sits at
        // 8, and the next chunk starts at 9.
        outer: while (length > 0) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String text = decode(prepare(chunk));
                // pass -1 handles the first packed string. When that string runs out, the default
                // branch swaps in a second one with first chunk length 20 and pos -1. pass 0
                // handles the second string and leaves the outer loop when it ends.
                switch (pass) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = ""
                                .length();
                        chunkLength = '\u0014';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
        // The table is published only after every chunk has been decoded.
        strings = decoded;
        // New lists replace any earlier ones. clears nulls them, so this method must run again
        // before they are used.
        listA = new Vector<>();
        listB = new Vector<>();
        listC = new Vector<>();
        listD = new Vector<>();
    }

    public Player() {
        this.listeners = new Vector();
        this.queue = new Vector();
    }

    /**
     * Needs strings loaded and GameProfile.levels to have at least three entries. The defaults are
     * set first, so an absent, mismatched or unreadable record still leaves a usable grid.
     */
    public static void loadTable() {
        if (Player.steps != null) {
            return;
        }
        Player.steps = new app.menu.Step[2][5];
        for (int i = 0; i < 5; ++i) {
            Player.steps[0][i] = new app.menu.Step();
            Player.steps[1][i] = new app.menu.Step();
        }
        // Steps 0 and 1 of row 0 are configured only for a level above zero. Otherwise they stay
        // as freshly built.
        if (GameProfile.levels[1] > 0) {
            Player.steps[0][0].configure(1, false);
        }
        if (GameProfile.levels[2] > 0) {
            Player.steps[0][1].configure(2, false);
        }
        Player.steps[0][2].configure(0, false);
        Player.steps[0][3].setup(1);
        Player.steps[0][4].setup(4);
        Player.steps[1][3].setup(1);
        Player.steps[1][4].setup(4);
        // Record layout: a UTF version tag, then for each of the ten steps in row order an
        // unsigned kind byte, a signed value byte, an enabled boolean and a setting byte.
        byte[] array = Storage.readRecord(Player.strings[29]);
        if (array != null) {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(array));
            try {
                // Saved data is ignored when it was written by another version.
                if (!dataInputStream.readUTF().equals(Main.game.profile.versionTag)) {
                    return;
                }
                for (int i = 0; i < Player.steps.length; ++i) {
                    for (int j = 0; j < Player.steps[i].length; ++j) {
                        final app.menu.Step step = Player.steps[i][j];
                        step.kind = dataInputStream.readUnsignedByte();
                        final byte value = dataInputStream.readByte();
                        step.enabled = dataInputStream.readBoolean();
                        // Kind 2 is rebuilt through setup with the value, and the stored enabled
                        // flag is not passed. Every other kind goes through configure with both.
                        if (step.kind == 2) {
                            step.setup(value);
                        }
                        else {
                            step.configure(value, step.enabled);
                        }
                        // Written once per step, so only the last step's byte remains.
                        GameState.savedSetting = dataInputStream.readByte();
                    }
                }
                dataInputStream.close();
            }
            catch (IOException ex) {}
        }
    }

    /**
     * Joins version / 10 and version % 10. For example, 23 gives "2" + "3" = "23".
     */
    public final String versionString() {
        return new StringBuffer(String.valueOf(this.version / 10)).append("").append(this.version % 10).append("").toString();
    }

    /**
     * Duplicates are judged by text, not by id, with a linear scan of the shared list.
     */
    public static void addEntry(final TextEntry textEntry) {
        for (int i = 0; i < GameProfile.entries.size(); ++i) {
            if (((TextEntry) GameProfile.entries.elementAt(i)).text.equals(textEntry.text)) {
                return;
            }
        }
        GameProfile.entries.addElement(textEntry);
    }

    /**
     * Removes the first entry with a matching id and returns its text. It returns "" when no entry
     * matches, the same as an entry whose text is empty.
     */
    public static String takeEntry(final short id) {
        for (int i = 0; i < GameProfile.entries.size(); ++i) {
            if (((TextEntry) GameProfile.entries.elementAt(i)).id == id) {
                final String text = ((TextEntry) GameProfile.entries.elementAt(i)).text;
                GameProfile.entries.removeElementAt(i);
                return text;
            }
        }
        return "";
    }

    public final void update() {
        super.update();
        if (!this.finished && this.path != null) {
            // Take the next path step once the player is close to the current tile.
            if (StringUtil2.abs(this.x - this.originX) <= 3
                    && StringUtil2.abs(this.y - this.originY) <= 3) {
                // Starts at the entry pathIndex places from the end. For example, with length 5
                // and pathIndex 2 it starts at index 2. Entries of 0 or below, including used -1
                // entries, are skipped.
                for (int i = this.path.length - 1 - this.pathIndex; i >= 0; --i) {
                    if (this.path[i] > 0) {
                        final byte tileX = (byte)(GameState.mapOriginX + (this.path[i] >> 8));
                        final byte tileY = (byte)(GameState.mapOriginY + (this.path[i] & 0xFF));
                        // The blocking test applies only when state is not 2 and either moveDir is
                        // 1 or the dispatcher is ready. A block drops the path and resets the
                        // index.
                        if (GameState.state != 2 && (this.moveDir == 1 || EventDispatcher.ready) && Main.game.blocksMove((tileX << 4) + this.tileOffset, (tileY << 4) + this.tileOffset, this.moveDir)) {
                            this.path = null;
                            this.pathIndex = 0;
                            break;
                        }
                        // An occupied tile drops the path but leaves pathIndex unchanged.
                        if (Main.game.isOccupied((tileX << 4) + this.tileOffset, (tileY << 4) + this.tileOffset)) {
                            this.path = null;
                            break;
                        }
                        // Moves, notifies the game, marks the entry used and counts it. The break
                        // limits each call to one step.
                        this.moveTo((short)((tileX << 4) + this.tileOffset), (short)((tileY << 4) + this.tileOffset));
                        Main.game.onPlayerStep((short)((tileX << 4) + this.tileOffset), (short)((tileY << 4) + this.tileOffset));
                        this.path[i] = -1;
                        ++this.pathIndex;
                        break;
                    }
                    else {
                        // Reaching index 0 with no usable entry ends the path.
                        if (i == 0) {
                            this.path = null;
                            this.pathIndex = 0;
                            break;
                        }
                        continue;
                    }
                }
            }
            this.pathBlocked = false;
        }
        // Fires when the scheduled time has passed. It requests a path from the current position
        // and schedules the next time as now plus pathInterval.
        if (!this.timerFired && System.currentTimeMillis() - GameState.nextPathTime >= 0L) {
            GameState.nextPathTime = System.currentTimeMillis() + GameState.pathInterval;
            this.timerFired = true;
            Navigator.getInstance().requestPath(this.x, this.y);
        }
        final Player player = this;
        if (((Canvas)Main.canvas).hasPointerEvents() && GameState.state != 2) {
            if (player.pointerDown && !player.pathBlocked && player.pressed == 1) {
                int n = 0;
                int n2 = 0;
                // Probe offset two tiles (32 pixels) ahead: moveDir 2 gives x-32, 3 gives x+32, 0
                // gives y+32 and 1 gives y-32. Any other value probes the current position.
                if (player.moveDir == 2) {
                    n = -32;
                }
                else if (player.moveDir == 3) {
                    n = 32;
                }
                if (player.moveDir == 0) {
                    n2 = 32;
                }
                else if (player.moveDir == 1) {
                    n2 = -32;
                }
                // Only while the player is 16 or more pixels from the target on some axis. The
                // early return skips the pointerDown update, so pointerDown stays true.
                if ((Math.abs(player.x - player.targetX)
                        >= 16 || Math.abs(player.y - player.targetY)
                        >= 16)
                        && Main.game.blocksMove(player.x + n, player.y + n2, player.moveDir)) {
                    player.path = null;
                    player.pathBlocked = true;
                    return;
                }
            }
            if (player.pressed == 1) {
                player.pointerDown = true;
                return;
            }
            player.pointerDown = false;
        }
    }

    /**
     * Needs a valid index n. Level -1 and level 0 get fixed two-line layouts. Above that, the
     * layout depends on loader readiness, the profile tier and n, and null is returned for any
     * tier and n pair without a case.
     */
    public final String[] buildInfo(final int n) {
        switch (GameProfile.levels[n]) {
            case -1: {
                return new String[] { strings[38], strings[24] + Formulas.labels[n][1]};
            }
            case 0: {
                return new String[] { strings[39], levelLine(n)};
            }
            default: {
                // Until the loader is ready, every item gets the same five-line layout regardless
                // of tier.
                if (!GameLoader.getInstance().isReady()) {
                    // The label line is added only below level 9. At 9 and above, "" keeps the
                    // number of lines unchanged.
                    return new String[] { strings[15] + Formulas.levelName((byte) n, GameProfile.levels[n]) + strings[33], String.valueOf(Formulas.amounts[tier][n]) + Formulas.valueText(n, GameProfile.levels[n]), strings[11] + Formulas.ratioText((byte) n), strings[21] + Formulas.stepText(n, GameProfile.levels[n]), (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                }
                // Row is the tier and column n-4 picks the multipliers row. For example, tier 2
                // with n 7 gives array[2][3] = 6, so multipliers[6]. Tier 0 with n 5 gives 5.
                final byte[][] array = { { 1, 5 }, { 1, 2 }, { 3, 4, 5, 6 }, { 0, 1 }, { 0, 3 } };
                final String string = strings[0] + Formulas.stepText(n, GameProfile.levels[n]);
                switch (tier) {
                    case 0: {
                        if (n == 5) {
                            return new String[] { strings[27], strings[8], strings[12] + Formulas.multipliers[array[tier][n - 4]][GameProfile.levels[n]], strings[37] + Formulas.bonusValues[tier][n][GameProfile.levels[n]], string, (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        if (n == 4) {
                            return new String[] { strings[3], strings[31] + Formulas.bonusValues[tier][n][GameProfile.levels[n]], string, (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        break;
                    }
                    case 1: {
                        if (n == 4) {
                            return new String[] { strings[2] + Formulas.valueText(n, GameProfile.levels[n]), strings[19] + Formulas.multipliers[array[tier][n - 4]][GameProfile.levels[n]], string, (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        if (n == 5) {
                            return new String[] { strings[35], strings[7], strings[18] + Formulas.valueText(n, GameProfile.levels[n]), (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        break;
                    }
                    case 2: {
                        if (n == 4) {
                            return new String[] { strings[26] + Formulas.valueText(n, GameProfile.levels[n]) + strings[5], strings[19] + Formulas.multipliers[array[tier][n - 4]][GameProfile.levels[n]], string, (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        if (n == 5) {
                            return new String[] { strings[16], strings[34], strings[9] + Formulas.valueText(n, GameProfile.levels[n]), (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        if (n == 6) {
                            return new String[] { strings[30], strings[20] + Formulas.valueText(n, GameProfile.levels[n]), string, (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        if (n == 7) {
                            return new String[] { strings[25], strings[23], strings[36], strings[6] + Formulas.valueText(n, GameProfile.levels[n]), strings[19] + Formulas.multipliers[array[tier][n - 4]][GameProfile.levels[n]], string, (GameProfile.levels[n] < 9) ? (strings[1] + Formulas.labels[n][GameProfile.levels[n]]) : ""};
                        }
                        break;
                    }
                    case 3: {
                        if (n == 4) {
                            // Tiers 3 and 4 append levelLine without the below-9 check that the
                            // other tiers use.
                            return new String[] { strings[10], strings[14], strings[13], strings[22] + Formulas.valueText(n, GameProfile.levels[n]), string, levelLine(n)};
                        }
                        if (n == 5) {
                            return new String[] { strings[4], strings[34], strings[9] + Formulas.valueText(n, GameProfile.levels[n]), levelLine(n)};
                        }
                        break;
                    }
                    case 4: {
                        if (n == 4) {
                            return new String[] { strings[17], strings[32] + Formulas.valueText(n, GameProfile.levels[n]), strings[19] + Formulas.valueText(n, GameProfile.levels[n]), string, levelLine(n)};
                        }
                        if (n == 5) {
                            return new String[] { strings[28], strings[9] + Formulas.valueText(n, GameProfile.levels[n]), levelLine(n)};
                        }
                        break;
                    }
                }
                return null;
            }
        }
    }

    /**
     * strings[1] followed by the label for the item's current level. Needs strings loaded.
     */
    private static String levelLine(final int n) {
        return new StringBuffer(Player.strings[1]).append(Formulas.labels[n][GameProfile.levels[n]]).toString();
    }

    /**
     * Tries a one-tile sidestep: both the diagonal tile and the side tile must be free. For a
     * nonzero n it tries up, then down; for a nonzero n2 it tries left, then right. Example: n=16
     * at (32,48) checks (48,32) and (32,32), then moves to (32,32). It returns false when both
     * offsets are zero or every option is blocked.
     */
    public final boolean tryStep(final int n, final int n2) {
        final short startX = this.x;
        if (n != 0) {
            if (!EventDispatcher.isBlocked(this.x + n, this.y - 16) && !EventDispatcher.isBlocked(this.x, this.y - 16)) {
                this.moveTo(startX, (short)(this.y - 16));
                return true;
            }
            if (!EventDispatcher.isBlocked(this.x + n, this.y + 16) && !EventDispatcher.isBlocked(this.x, this.y + 16)) {
                this.moveTo(startX, (short)(this.y + 16));
                return true;
            }
        }
        else if (n2 != 0) {
            if (!EventDispatcher.isBlocked(this.x - 16, this.y + n2) && !EventDispatcher.isBlocked(this.x - 16, this.y)) {
                this.moveTo((short)(this.x - 16), this.y);
                return true;
            }
            if (!EventDispatcher.isBlocked(this.x + 16, this.y + n2) && !EventDispatcher.isBlocked(this.x + 16, this.y)) {
                this.moveTo((short)(this.x + 16), this.y);
                return true;
            }
        }
        return false;
    }

    /**
     * A one-character chunk gets an extra XOR with 'X' before decode. An empty chunk throws,
     * because index 0 does not exist.
     */
    private static char[] prepare(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 'X';
        }
        return charArray;
    }

    // XORs the characters with a repeating seven-character key.
    private static String decode(final char[] array) {
        // XOR undoes itself, so the same routine turns plain text into its stored form and back.
        // The result is interned.
        for (int length = array.length, i = 0; i < length; ++i) {
            final char c = array[i];
            char key;
            switch (i % 7) {
                case 0: {
                    key = 'M';
                    break;
                }
                case 1: {
                    key = '1';
                    break;
                }
                case 2: {
                    key = '\u001a';
                    break;
                }
                case 3: {
                    key = '7';
                    break;
                }
                case 4: {
                    key = 'm';
                    break;
                }
                case 5: {
                    key = '\u0017';
                    break;
                }
                default: {
                    key = 'X';
                    break;
                }
            }
            array[i] = (char)(c ^ key);
        }
        return new String(array).intern();
    }

    /**
     * After this call, loadTable rebuilds steps on its next call, but it needs strings, which only
     * cinitclone restores.
     */
    public static void clears() {
        Player.steps = null;
        Player.listA = null;
        Player.listB = null;
        Player.listC = null;
        Player.listD = null;
        Player.icons = null;
        Player.costs = null;
        Player.strings = null;
    }
}
