/*
 * Stand-in game server, one area of it: the main menu's requests: mode toggle, ranking, profile, team, map list, guide lists (jobs H).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 *   entering the world (GameServer, select)  -> 68 the guide lists: i8 tabs, per tab UTF name, i8 rows, per row
 *                                               UTF name, UTF key, UTF lines split by '|', i8 icon
 *   46 the main menu's mode switch (i8 mode: 5 on, 4 off)
 *                                            -> kept as the session's mode; the client tells the player itself
 *   16 the ranking (empty)                   -> 42 a shown player list: i8 flag 1, UTF title, i16 n, n x (UTF name,
 *                                               i8 level, i8 place, i8 0 units, i16 score, i8 tier), the players
 *                                               in the world by level
 * The helper tools' other requests go to the areas that own them: 5 (a map of the map list) to World,
 * -86 (the profile, entry 0) to Panel, 42 (the team) to Community, 71 (leave) to GameServer.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Menus {
    /** The guide lists: per tab its name and rows of {name, key, lines}. */
    private static final String[][][] GUIDES = {
        {{"Start"}, {"Moving", "move", "Arrow keys walk|Fire talks or attacks"}, {"Menu", "menu", "Left key opens the menu"}},
        {{"Fights"}, {"Potions", "heal", "Keys 7 and 9 use potions"}},
    };

    private final Session session;
    /** The mode the main menu switched to (46); 4 until it is switched on. */
    int mode = 4;

    Menus(Session session) {
        this.session = session;
    }

    /**
     * Opens what an NPC's function leads to when it is one of this area's screens: the function id, and the
     * entry of its menu (-1 for the function itself). False when it is not this area's.
     */
    boolean openForNpc(int function, int entry) throws IOException {
        return false;
    }

    /** What the server sends of this area when the character enters the world: the guide lists. */
    void enterWorld() throws IOException {
        this.session.send(68, w -> {
            w.writeByte(GUIDES.length);
            for (String[][] tab : GUIDES) {
                w.writeUTF(tab[0][0]);
                w.writeByte(tab.length - 1);
                for (int i = 1; i < tab.length; i++) {
                    w.writeUTF(tab[i][0]);
                    w.writeUTF(tab[i][1]);
                    w.writeUTF(tab[i][2]);
                    w.writeByte(i - 1);
                }
            }
        });
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        switch (type) {
            case 46:
                this.mode = p.readByte();
                return true;
            case 16: {
                List<String[]> ranked = new ArrayList<>();
                for (Session s : this.session.server.sessions()) {
                    if (s.player != null && s.account != null) {
                        for (String[] c : s.account.characters) {
                            if (c[0].equals(s.player.name)) {
                                ranked.add(c);
                            }
                        }
                    }
                }
                ranked.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
                this.session.send(42, w -> {
                    w.writeByte(1);
                    w.writeUTF("Ranking");
                    w.writeShort(ranked.size());
                    for (int i = 0; i < ranked.size(); i++) {
                        int level = Integer.parseInt(ranked.get(i)[2]);
                        w.writeUTF(ranked.get(i)[0]);
                        w.writeByte(level);
                        w.writeByte(i + 1);
                        w.writeByte(0);
                        w.writeShort(level);
                        w.writeByte(0);
                    }
                });
                return true;
            }
            default:
                return false;
        }
    }
}
