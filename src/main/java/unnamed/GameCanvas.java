/*
 * Host callbacks for keys and pointers arrive on the host's event thread rather than the game
 * thread, so they only append to a fixed queue under a lock. run drains that queue once per frame,
 * before any game logic reads input. All state is static and shared by every screen, so screens,
 * dialogs and the popup are swapped simply by assigning the static slots. popupMenu is read every
 * frame, so resetCanvas must have filled it before run's loop starts.
 */
package unnamed;

import NorveFen.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The phone's canvas and the thread that runs the game. Every frame it handles the packets
 * the server sent (Renderer.handlePending), turns the key and pointer events the host
 * delivered into the keyPressed/keyHeld/pointer fields the screens read, runs the dialog
 * in the dialog slot, else the popup menu, else the current screen, and repaints.
 * Screens clear an event they used; what is left is cleared at the frame's end.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * run loops only while this canvas is the instance, so constructing a new canvas ends an older
     * one's loop.
     */
    public static GameCanvas instance;
    public static boolean threadStarted;
    public static boolean started;

    /**
     * Set from the canvas in sizeChanged.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * Counts every loop pass, including ones whose work threw.
     */
    public static int frameCount;

    /** Per-frame key events by key index: 0-9 digits, 2/4/6/8 also the directions, 5 fire, 10 '*', 11 '#', 12/13 the soft keys. */
    public static boolean[] keyPressed = new boolean[14];
    /** Keys that are down. */
    public static boolean[] keyHeld = new boolean[14];
    /** Keys let go this frame. */
    public static boolean[] keyReleased = new boolean[14];
    /**
     * Where the latest pointer event of any kind happened.
     */
    public static int pointerX;
    public static int pointerY;
    /**
     * Where the latest press began; drags do not move it.
     */
    public static int pressX;
    public static int pressY;
    /** A pointer let go this frame (a tap or the end of a drag). */
    public static boolean pointerReleased;
    /**
     * True from a press until its release.
     */
    public static boolean pointerDown;
    public static boolean touchMode;
    public static boolean fullScreen;
    public static boolean remappedKeypad;
    public static boolean keyboardVisible;
    public static boolean layoutEnabled;
    public static boolean layoutDirty;
    public static boolean loading;
    /** The full version of the program; nothing here turns it on. */
    public static boolean fullVersion;
    public static boolean optionsUnlocked;
    /** Images kept in the program itself, for when their files can't be had. */
    public static String[] logoSources = {"", ""};

    public static GameSession world;
    public static BaseScreen2 currentScreen;
    /** The screen the program starts on. */
    public static BaseScreen2 startScene;
    /** The dialog slot; null when no dialog is up. */
    public static Overlay activeDialog;
    public static MessageBox inputDialog;
    public static ChoiceMenu dialogBox;
    public static ListScreen popupMenu;
    public static Backdrop backdrop = new Backdrop();
    /** The world map the main menu opens. */
    public static MapDialog mapScreen = new MapDialog();

    /**
     * Capacity of the event queue; events arriving once it is full are dropped until the next
     * frame drains it.
     */
    private static final int QUEUE = 32;
    /**
     * Each event takes three ints: its kind, then two values.
     */
    private final int[] events = new int[QUEUE * 3];
    private int eventCount;

    public GameCanvas() {
        // Full-screen mode is asked for at once; touchMode follows whether the device reports
        // pointer events.
        instance = this;
        setFullScreenMode(true);
        touchMode = hasPointerEvents();
    }

    /** Starts the game afresh: a new world and empty dialog slots. */
    public static void resetCanvas() {
        // Dropping the screen and dialog means nothing of the old game runs or draws in the next
        // frame.
        activeDialog = null;
        currentScreen = null;
        loading = false;
        inputDialog = new MessageBox();
        dialogBox = new ChoiceMenu();
        popupMenu = new ListScreen();
        world = new GameSession();
        resetKeys();
    }

    public void sizeChanged(int w, int h) {
        // Reads the canvas size rather than trusting the passed w and h.
        screenWidth = getWidth();
        screenHeight = getHeight();
        layoutEnabled = keyboardVisible;
        layoutDirty = true;
        new LayoutConfig();
        // The shift halves the size: a 240-wide screen gives centerX 120.
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        if (world != null) {
            world.update();
        }
        // The world was updated just above, so it is not updated a second time when it is also the
        // current screen.
        if (currentScreen != null && currentScreen != world) {
            currentScreen.update();
        }
    }

    public final void run() {
        // initGame runs on this thread before the loop, and whatever screen it makes current is
        // kept as startScene.
        GameMidlet.instance.initGame();
        startScene = currentScreen;
        while (instance == this) {
            long start = System.currentTimeMillis();
            try {
                // Packets are handled before input, so screens react to this frame's keys with the
                // server state already applied.
                Renderer.handlePending();
                takeEvents();
                // Only one receiver per frame: an open dialog takes the frame, else a visible
                // popup, else the screen.
                if (activeDialog != null) {
                    activeDialog.update();
                } else if (popupMenu.visible) {
                    popupMenu.handleTouch();
                } else if (currentScreen != null) {
                    currentScreen.onHide();
                    currentScreen.handleInput();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            frameCount++;
            // Per-frame flags are cleared after the frame has used them; keyHeld persists until
            // the key's release event.
            for (int i = 0; i < keyPressed.length; i++) {
                keyPressed[i] = false;
                keyReleased[i] = false;
            }
            pointerReleased = false;
            repaint();
            serviceRepaints();
            // Targets 50 ms a frame: work taking 20 ms sleeps 30, and work over 45 ms still sleeps
            // 5, giving other threads time.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Hands the events the host delivered since the last frame to the fields and the typed keys to the dialog or screen. */
    private void takeEvents() {
        // Drained under the same lock that queue takes, so no event is half-written while it is
        // being read.
        synchronized (this.events) {
            for (int i = 0; i < this.eventCount; i++) {
                int kind = this.events[i * 3];
                int a = this.events[i * 3 + 1];
                int b = this.events[i * 3 + 2];
                if (kind == 0) {
                    // Keys without an index (keyIndex -1) set no flags but still reach the dialog
                    // or screen as raw codes.
                    int key = keyIndex(a);
                    if (key >= 0) {
                        keyPressed[key] = true;
                        keyHeld[key] = true;
                    }
                    // A dialog gets every key; a screen gets keys only when no popup is visible.
                    if (activeDialog != null) {
                        activeDialog.handleKey(a);
                    } else if (currentScreen != null && !popupMenu.visible && currentScreen.handleKey(a) && key >= 0) {
                        // a key the screen took (typed into a field) is no game key
                        keyPressed[key] = false;
                    }
                } else if (kind == 1) {
                    int key = keyIndex(a);
                    if (key >= 0) {
                        // The release sets keyReleased and clears keyHeld, even for a key the
                        // screen took.
                        keyHeld[key] = false;
                        keyReleased[key] = true;
                    }
                } else {
                    // Pointer kinds 2, 3 and 4 are press, drag and release; the screen gets them
                    // as 0, 1 and 2, even while a dialog is up.
                    pointerX = a;
                    pointerY = b;
                    if (kind == 2) {
                        pressX = a;
                        pressY = b;
                        pointerDown = true;
                    } else if (kind == 4) {
                        pointerDown = false;
                        pointerReleased = true;
                    }
                    if (currentScreen != null) {
                        currentScreen.pointerEvent(kind - 2, a, b);
                    }
                }
            }
            // Emptying the queue here frees its 32 places for the next frame.
            this.eventCount = 0;
        }
    }

    private void queue(int kind, int a, int b) {
        synchronized (this.events) {
            if (this.eventCount < QUEUE) {
                this.events[this.eventCount * 3] = kind;
                this.events[this.eventCount * 3 + 1] = a;
                this.events[this.eventCount * 3 + 2] = b;
                this.eventCount++;
            }
        }
    }

    private int keyIndex(int code) {
        // Digits map to their own value, so '7' gives index 7.
        if (code >= '0' && code <= '9') {
            return code - '0';
        }
        if (code == '*') {
            return 10;
        }
        if (code == '#') {
            return 11;
        }
        // Codes -6 and -7 become the soft-key indexes 12 and 13.
        if (code == -6) {
            return 12;
        }
        if (code == -7) {
            return 13;
        }
        int action;
        try {
            action = getGameAction(code);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        switch (action) {
            case UP:
                return 2;
            case DOWN:
                return 8;
            case LEFT:
                return 4;
            case RIGHT:
                return 6;
            case FIRE:
                return 5;
            default:
                return -1;
        }
    }

    protected void keyPressed(int code) {
        // the key macro's key starts or stops its replay and goes no further
        if (!KeySequenceScreen.onKeyPressed(code)) {
            queue(0, code, 0);
        }
    }

    /** Holding the key macro's key opens its form. */
    protected void keyRepeated(int code) {
        KeySequenceScreen.openFormOnKey(code);
    }

    /**
     * Releases always go to the queue, even for a key whose press the macro swallowed.
     */
    protected void keyReleased(int code) {
        queue(1, code, 0);
    }

    protected void pointerPressed(int x, int y) {
        queue(2, x, y);
    }

    protected void pointerDragged(int x, int y) {
        queue(3, x, y);
    }

    protected void pointerReleased(int x, int y) {
        queue(4, x, y);
    }

    protected void paint(Graphics g) {
        // Clears any translation and clip a previous paint left, then blacks the screen before the
        // layers draw.
        resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        try {
            // Layer order is screen, then popup, then dialog, so the dialog ends up on top.
            if (currentScreen != null) {
                currentScreen.paint(g);
            }
            if (popupMenu != null && popupMenu.visible) {
                popupMenu.paintList(g);
            }
            if (activeDialog != null) {
                activeDialog.paint(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** First call of a paint: no translation, the whole screen as clip. */
    public static void resetClip(Graphics g) {
        // Translating by minus the current offset brings the origin back to the screen corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** Darkens what is drawn so far, for a panel drawn over it. */
    public static void dimBackground(Graphics g) {
        resetClip(g);
        // One row of the same translucent black pixel, drawn with alpha processing on every screen
        // line.
        int[] row = new int[screenWidth];
        for (int i = 0; i < row.length; i++) {
            row[i] = 0x99000000;
        }
        for (int y = 0; y < screenHeight; y++) {
            g.drawRGB(row, 0, screenWidth, 0, y, screenWidth, 1, true);
        }
    }

    /** The backdrop of a panel screen: the world as it stands, darkened. */
    public static void drawBackground(Graphics g) {
        dimBackground(g);
    }

    /** Returns whether key index k was pressed this frame, and uses the event up. */
    public static boolean consumeKey(int k) {
        // Clearing the flag means a second caller in the same frame sees false.
        if (keyPressed[k]) {
            keyPressed[k] = false;
            return true;
        }
        return false;
    }

    public static void resetKeys() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
            keyHeld[i] = false;
            keyReleased[i] = false;
        }
        pointerReleased = false;
        pointerDown = false;
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        // Both edges count: x 10 and w 20 accept pointerX 10 through 30, which is 21 columns.
        return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    /** The soft key under the pointer, by drawing position: 0 left, 1 middle, 2 right; -1 above the soft-key row. */
    public static int getSoftKeyAt() {
        // Below the threshold the row is split in thirds: on a 240-wide screen x 0 to 79 is 0, 80
        // to 159 is 1, and 160 and up is 2.
        if (pointerY < screenHeight - BaseScreen2.lineHeight - 4) {
            return -1;
        }
        if (pointerX < screenWidth / 3) {
            return 0;
        }
        return pointerX < screenWidth * 2 / 3 ? 1 : 2;
    }

    public static String formatNumber(long n) {
        // Plain decimal with no grouping: 12500 gives 12500.
        return String.valueOf(n);
    }

    public static void showMessage(String text) {
        showMessage(text, (Action) null);
    }

    /** A message that closes with its key and then runs onClose, if any. */
    public static void showMessage(String text, Action onClose) {
        MenuItem ok = new MenuItem("", new DialogAction(onClose));
        dialogBox.show(text, null, ok, null);
        activeDialog = dialogBox;
    }

    /** A message; when wait is set it has no key and stays up until something replaces or closes it. */
    public static void showMessage(String text, boolean wait) {
        if (wait) {
            dialogBox.show(text, null, null, null);
            activeDialog = dialogBox;
        } else {
            showMessage(text);
        }
    }

    public static void showConfirm(String text, Action yes) {
        showConfirm(text, yes, null);
    }

    /** A question: fire or the left soft key closes it and runs yes, the right soft key closes it and runs no. */
    public static void showConfirm(String text, Action yes, Action no) {
        MenuItem accept = new MenuItem("", new DialogAction(yes));
        dialogBox.show(text, accept, accept, new MenuItem("", new DialogAction(no)));
        activeDialog = dialogBox;
    }

    public static void closeDialog() {
        // Only clears the slot; the dialog object stays for reuse.
        activeDialog = null;
    }

    public static void showLoading() {
        loading = true;
    }

    public static void hideLoading() {
        loading = false;
    }

    public static String decodeChars(char[] chars) {
        return new String(chars);
    }

    public static char[] toCharArray(String text) {
        return text.toCharArray();
    }

    /** A question with its choices under it, one a line: fire or the left soft key runs ok, the right soft key runs cancel. */
    public static void showChoice(String text, String[] choices, Action ok, Action cancel) {
        // Null text counts as empty and null choices add nothing: "Pick" with choices A and B
        // gives Pick, newline, A, newline, B.
        StringBuffer buffer = new StringBuffer(text == null ? "" : text);
        for (int i = 0; choices != null && i < choices.length; i++) {
            buffer.append('\n').append(choices[i]);
        }
        showConfirm(buffer.toString(), ok, cancel);
    }

    /** When the HUD options (SettingsMenu) were saved; written and read with them. */
    public static long settingsTime;

    /** The auction house screen; the server opens it over the current screen. */
    public static InventoryScreen listScreen = new InventoryScreen();

    /** Set when the player chooses to resume from the start screen's menu (ResumeAction). */
    public static boolean resumed;

    /** The options screen whose switches the world reads (auto heal, auto fight, PK); null until it is made. */
    public static SlotMenu options;

    /**
     * The tag written after a name in the player lists (ItemListScreen: rarity, then grade): the
     * two figures one after the other; the words around them are hidden texts, empty.
     */
    public static String formatTag(int first, int second) {
        // formatTag(3, 12) gives 312, with nothing between the figures.
        return new StringBuffer("").append(first).append("").append(second).toString();
    }
}
