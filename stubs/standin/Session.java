/*
 * Stand-in game server: one client's connection, its account, the character it plays, and the
 * areas (one file each) that answer the requests the login part of GameServer does not.
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Session {
    final GameServer server;
    final DataOutputStream out;
    GameServer.Account account;
    /** The character in the world; null until one is chosen. */
    Player player;
    final World world = new World(this);
    final Panel panel = new Panel(this);
    final Auction auction = new Auction(this);
    final Community community = new Community(this);
    final Minigames minigames = new Minigames(this);
    final Purchases purchases = new Purchases(this);
    final Menus menus = new Menus(this);

    Session(GameServer server, DataOutputStream out) {
        this.server = server;
        this.out = out;
    }

    void send(int type, GameServer.Body body) throws IOException {
        GameServer.send(this.out, type, body);
    }

    /** Opens what an NPC's function (and entry of its menu, -1 for none) leads to, asking each area in turn. */
    boolean openForNpc(int function, int entry) throws IOException {
        return this.panel.openForNpc(function, entry) || this.auction.openForNpc(function, entry)
                || this.community.openForNpc(function, entry) || this.minigames.openForNpc(function, entry)
                || this.purchases.openForNpc(function, entry) || this.menus.openForNpc(function, entry);
    }

    void handle(int type, DataInputStream p) throws IOException {
        if (!this.world.handle(type, p) && !this.panel.handle(type, p) && !this.auction.handle(type, p)
                && !this.community.handle(type, p) && !this.minigames.handle(type, p)
                && !this.purchases.handle(type, p) && !this.menus.handle(type, p)) {
            System.err.println("stand-in: no answer for request " + type);
        }
    }
}
