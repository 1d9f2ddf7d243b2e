package unnamed;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Assert;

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
        // the map's units answer the world's own request, which goes out after the panel's tables and the bag came
        if (!waitFor(() -> GameCanvas.world.findByKey((short) 10) != null, 5000)) {
            throw new AssertionError("the map's units never came into view");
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

    /** Waits until the stand-in's last request of this type carries these bytes (it may still be on its way), then checks it. */
    static void assertSent(int type, byte[] payload) throws InterruptedException {
        waitFor(() -> Arrays.equals(payload, standIn.gameServer().lastPayload(type)), 3000);
        Assert.assertArrayEquals(payload, standIn.gameServer().lastPayload(type));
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

    /** A private int (or short, byte) field of the program's; target null for a static one. */
    static int intField(Class<?> type, Object target, String name) {
        return ((Number) field(type, target, name)).intValue();
    }

    /** A private field of the program's; target null for a static one. */
    static Object field(Class<?> type, Object target, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void frames(int n) throws InterruptedException {
        int until = GameCanvas.frameCount + n;
        waitFor(() -> GameCanvas.frameCount >= until, 5000);
    }

    /** Walks with the direction keys until the player stands on a tile (within half a tile of its centre). */
    static void walkTo(int tx, int ty) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            int dx = tx * 16 + 8 - GameCanvas.world.player.x;
            int dy = ty * 16 + 8 - GameCanvas.world.player.y;
            if (Math.abs(dx) <= 8 && Math.abs(dy) <= 8) {
                break;
            }
            int key = Math.abs(dx) > 8 ? (dx > 0 ? -4 : -3) : (dy > 0 ? -2 : -1);
            GameCanvas.instance.keyPressed(key);
            frames(1);
            GameCanvas.instance.keyReleased(key);
            waitFor(() -> GameCanvas.world.player.x == GameCanvas.world.player.destX && GameCanvas.world.player.y == GameCanvas.world.player.destY, 1000);
        }
    }

    /**
     * Taps where a unit is drawn, inside its hit box (20 px either side) but off the middle column
     * of the screen: that is the hint strip's, whose image is the tall placeholder.
     */
    static void tapAt(Actor a) throws InterruptedException {
        int x = a.x - GameSession.cameraX;
        if (Math.abs(x - GameCanvas.centerX) <= 18) {
            x = x < GameCanvas.centerX ? GameCanvas.centerX - 19 : GameCanvas.centerX + 19;
        }
        tap(x, a.y - 20 - GameSession.cameraY);
    }

    /** Waits until the camera, which follows the player, stands still. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            int x = GameSession.cameraX;
            int y = GameSession.cameraY;
            frames(8);
            if (x == GameSession.cameraX && y == GameSession.cameraY) {
                return;
            }
        }
    }

    /**
     * Taps a unit where the world draws it, as the player does, standing two tiles beside it.
     */
    static void tapOn(int id) throws InterruptedException {
        waitFor(() -> GameCanvas.world.player.x == GameCanvas.world.player.destX && GameCanvas.world.player.y == GameCanvas.world.player.destY, 3000);
        waitFor(() -> GameCanvas.world.findByKey((short) id) != null, 3000);
        tapOn(GameCanvas.world.findByKey((short) id));
    }

    /**
     * Makes a unit the target with a tap once the camera stands still, and waits for it; a unit that is the target
     * already is not tapped (a tap on the target acts on it, as fire does).
     */
    static void tapOn(Actor a) throws InterruptedException {
        settle();
        // a tap selects only once something is the target (the nearest unit is taken on its own, every tenth frame),
        // which the world keeps while it is within half a screen
        waitFor(() -> {
            Actor t = GameCanvas.world.target;
            return t != null && AngleUtil.distance(GameCanvas.world.player.x, GameCanvas.world.player.y, t.x, t.y) <= GameCanvas.screenWidth / 2;
        }, 3000);
        if (GameCanvas.world.target == a) {
            return;
        }
        tapAt(a);
        if (!waitFor(() -> GameCanvas.world.target == a, 3000)) {
            throw new AssertionError("the tap did not make unit " + a.id + " the target");
        }
    }

    /** Picks an entry of the open popup menu: down to it, then fire. */
    static void pick(int entry) throws InterruptedException {
        if (!GameCanvas.popupMenu.visible) {
            throw new AssertionError("no popup menu is open");
        }
        for (int i = 0; i < entry; i++) {
            press(-2);
        }
        press(-5);
    }

    /** Fire on an NPC of the world, made the target as the player does (a tap from a tile beside it), then an entry of its function menu. */
    static void useNpc(int id, int entry) throws InterruptedException {
        tapOn(id);
        press(-5);
        waitFor(() -> GameCanvas.popupMenu.visible, 3000);
        pick(entry);
    }
}
