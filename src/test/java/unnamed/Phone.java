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

    /**
     * Starts the program against the stand-in and goes from the server list into the world as a
     * player does: a new account and a new character, both called name (4 to 15 letters).
     */
    static void enterWorld(String name) throws Exception {
        start(true);
        if (!waitFor(() -> GameCanvas.currentScreen == ScrollList.getInstance() && ScrollList.levels.length == 2, 20000)) {
            throw new AssertionError("the server list never came up");
        }
        press(-5);
        press(-5);
        type(name);
        press(-2);
        type("pw");
        press(-6);
        press(-5);
        if (!waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance(), 5000)) {
            throw new AssertionError("the login never came through");
        }
        press(-5);
        type(name);
        press(-7);
        if (!waitFor(() -> GameCanvas.currentScreen == TeamPanel.getInstance() && TeamPanel.getInstance().units.length == 1, 5000)) {
            throw new AssertionError("the character was not made");
        }
        press(-5);
        if (!waitFor(() -> GameCanvas.currentScreen == GameCanvas.world && GameCanvas.world.player.maxHp > 0, 5000)) {
            throw new AssertionError("the world never came up");
        }
        frames(5);
    }

    /** Types text key by key, as the phone's keyboard does. */
    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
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
