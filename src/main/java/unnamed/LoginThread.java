/*
 * Opens the transport to the address and port of ScrollList's selected row. Only if that open
 * succeeds does it send the login, with the stored name, the password and the row's
 * ScrollList.levels entry.
 */
package unnamed;


/**
 * Logs in with a name and a password: connects to the server picked in the server list
 * (the row's address and port) and sends the login request. The server's answer arrives
 * through Renderer.dispatch.
 */
final class LoginThread implements Runnable {
    private final String name;
    private final String password;

    LoginThread(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public final void run() {
        int i = ScrollList.selected;
        Screen2 transport = Screen2.getInstance();
        if (!transport.open("socket://" + ScrollList.descriptions[i] + ":" + ScrollList.values[i])) {
            // A failed open shows a message and skips the login.
            GameCanvas.showMessage("");
            return;
        }
        Connection.getInstance().login(this.name, this.password, ScrollList.levels[i]);
    }
}
