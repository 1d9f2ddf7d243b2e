/*
 * Sends the title confirmation, which is packet -70 with sub byte 1, and does nothing else.
 */
package unnamed;

/**
 * Confirmed question about the grid screen's title: tells the server.
 */
public final class ConnectListener implements Action {
    final ServerConnectAction owner;

    ConnectListener(ServerConnectAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        Connection.getInstance().confirmTitle();
    }
}
