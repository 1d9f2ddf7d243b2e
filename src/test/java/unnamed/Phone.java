package unnamed;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import standin.StandInServer;

/**
 * Starts the program as the phone does, in MicroEmulator (headless) in this JVM, against the
 * stand-in hosts on loopback, and drives it through the canvas's own key and pointer input.
 */
final class Phone {
    static StandInServer standIn;

    /** Starts the stand-in (unless absent) and the MIDlet. */
    static void start(boolean withStandIn) throws Exception {
        if (withStandIn) {
            standIn = StandInServer.start(0, 0);
            System.setProperty("norvefen.config.url", standIn.configUrl());
            System.setProperty("norvefen.servers.url", standIn.serverListUrl());
        } else {
            System.setProperty("norvefen.config.url", "http://127.0.0.1:9/config");
            System.setProperty("norvefen.servers.url", "http://127.0.0.1:9/servers");
        }
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "NorveFen.GameMidlet"});
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Presses and lets go of a key, then waits two frames. */
    static void press(int keyCode) throws InterruptedException {
        GameCanvas.instance.keyPressed(keyCode);
        GameCanvas.instance.keyReleased(keyCode);
        frames(3);
    }

    static void tap(int x, int y) throws InterruptedException {
        GameCanvas.instance.pointerPressed(x, y);
        GameCanvas.instance.pointerReleased(x, y);
        frames(3);
    }

    static void frames(int n) throws InterruptedException {
        int until = GameCanvas.frameCount + n;
        waitFor(() -> GameCanvas.frameCount >= until, 5000);
    }
}
