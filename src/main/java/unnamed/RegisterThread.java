/*
 * Opens a socket to the host and port of the selected server entry, then sends the register
 * request with that entry's level value.
 */
package unnamed;

/**
 * Registers a name and a password: connects to the server picked in the server list and sends
 * the register request. The server's answer arrives through Renderer.dispatch.
 */
final class RegisterThread implements Runnable {
    private final String name;
    private final String password;

    RegisterThread(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public final void run() {
        int i = ScrollList.selected;
        if (!Screen2.getInstance().open("socket://" + ScrollList.descriptions[i] + ":" + ScrollList.values[i])) {
            // If the connection fails, a message is shown and no request is sent.
            GameCanvas.showMessage("");
            return;
        }
        Connection.getInstance().register(this.name, this.password, ScrollList.levels[i]);
    }
}
