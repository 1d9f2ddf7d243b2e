/*
 * Stand-in for the hosts the client talks to, which can't be had: the config host, the
 * server-list host and the game server. Plain Java, on 127.0.0.1 only.
 *   GET/POST /config   the config: a JSON object of string arrays, every byte masked with 0xFF
 *   GET      /servers  the server list, one row per game server: name|description|port|server id,
 *                      rows separated by newlines, as ScrollList.reloadItems splits them
 * Start: java -cp target/classes standin.StandInServer [httpPort [gamePort]]
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {
    private final HttpServer http;
    private final GameServer game;
    private static int gamePort;
    private static int listRequests;

    private StandInServer(HttpServer http, GameServer game) {
        this.http = http;
        this.game = game;
    }

    /** Starts the stand-in; a port of 0 takes a free one. */
    public static StandInServer start(int httpPort, int gamePort) throws IOException {
        GameServer game = GameServer.start(gamePort);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/config", StandInServer::config);
        http.createContext("/servers", StandInServer::servers);
        http.start();
        StandInServer.gamePort = game.port();
        return new StandInServer(http, game);
    }

    public int httpPort() {
        return this.http.getAddress().getPort();
    }

    public String configUrl() {
        return "http://127.0.0.1:" + httpPort() + "/config";
    }

    public String serverListUrl() {
        return "http://127.0.0.1:" + httpPort() + "/servers";
    }

    public GameServer gameServer() {
        return this.game;
    }

    public void stop() throws IOException {
        this.http.stop(0);
        this.game.stop();
    }

    /** The config the client reads with GameData.getListEntry: every list the client asks for (entries 0-7, the main menu's first row) under the one key it uses. */
    private static void config(HttpExchange exchange) throws IOException {
        drain(exchange.getRequestBody());
        byte[] json = "{\"\": [\"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\"]}".getBytes("UTF-8");
        for (int i = 0; i < json.length; i++) {
            json[i] ^= 0xFF;
        }
        reply(exchange, json);
    }

    /** How often the server list was fetched. */
    public static int listRequests() {
        return listRequests;
    }

    private static void servers(HttpExchange exchange) throws IOException {
        listRequests++;
        String rows = "Stand-in|127.0.0.1|" + gamePort + "|1\n"
                + "Stand-in 2|127.0.0.1|" + gamePort + "|2";
        reply(exchange, rows.getBytes("UTF-8"));
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buf = new byte[512];
        while (in.read(buf) > 0) {
        }
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
        StandInServer server = start(httpPort, port);
        System.out.println("stand-in on 127.0.0.1: http " + server.httpPort() + ", game " + gamePort);
    }
}
