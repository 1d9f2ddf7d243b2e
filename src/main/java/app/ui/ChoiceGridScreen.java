package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Grid of choice slots. While locked the slots gather in the centre of the
 * screen; afterwards they move back to their grid positions.
 */
public final class ChoiceGridScreen extends BaseScreen {

    private static ChoiceGridScreen instance;

    private static String[] labels;
    private int selectedIndex;         // Menu option
    // Data vector (containing our choice items)
    Vector items = new Vector();
    // Input tab
    Button tabA;
    private Button tabB;
    private Button tabC;
    Button tabDefault = new Button("", new ChoiceDefaultAction());

    // Animation
    private boolean locked;
    private boolean pendingReveal;
    private boolean ready;
    long deadline;

    public String[] options;
    public String[] messageLines;

    public int messageX;

    public int messageY;
    public int messageTargetY;

    static {
        Static.regClass(31);
        cinitclone();
    }

    public static ChoiceGridScreen getInstance() {
        if (instance == null) {
            instance = new ChoiceGridScreen();
        }
        return instance;
    }

    public final void activate() {
        super.activate();
        update();
    }

    public final void reset() {
        selectedIndex = 0;
        locked = false;
        ready = false;
        pendingReveal = false;
        lastSelectedBtn = tabA;
        leftBtn = tabDefault;

        messageX = 0;
        messageTargetY = 0;
        messageY = 0;

        if (messageLines != null) {
            for (byte i = 0; i < messageLines.length; i++) {
                messageLines[i] = "";
            }
        }

        items.removeAllElements();

        if (options != null) {
            for (byte i = 0; i < options.length; i++) {
                options[i] = "";
            }
        }
    }

    public final void showMessage(byte choiceId, String message, String[] opts) {
        this.options = opts;
        String[] lines = FontSet.plain.wrap(message, 100);

        for (int i = 0; i < items.size(); i++) {
            Slot choice;
            if ((choice = ((Slot) items.elementAt(i))).id == choiceId) {
                choice.icon = 1;
                messageLines = (lines);
                // Start the message at the slot
                messageX = (choice.x);
                messageY = (choice.y);
                messageTargetY = ((messageY) - 20);
                break;
            }
        }
    }

    public final void readState(Packet packet) {
        try {
            final byte choiceCount = packet.input.readByte(); // Number of choice slots
            options = new String[packet.input.readByte()];
            for (byte i = 0; i < options.length; i++) {
                options[i] = packet.input.readUTF();
            }
            final ChoiceGridScreen s = this;

            s.items.removeAllElements();
            for (int i = 0; i < choiceCount; i++) {
                final Slot choice = new Slot();
                choice.id = i;
                s.items.addElement(choice);
            }
            s.update();
        } catch (final Exception ex) {
        }
    }

    public final void update() {
        if (items == null || items.size() <= 0) {
            super.update();
            return;
        }

        // Position
        final ChoiceGridScreen s = this;
        int midPosX = GameCanvas.screenWidth / 2;
        int midPosY = GameCanvas.screenHeight / 2;
        int type;

        final int[][] rX = {
                {GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2
                        + GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5},
                {GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5},
                {GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5}
        };
        final int[][] rY = {
                {GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5},

                {GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5},
                {GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2,
                        GameCanvas.screenHeight / 2,
                        GameCanvas.screenHeight / 2,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5}
        };

        type = s.items.size() == 7 ? 1 : 0;
        type = s.items.size() == 9 ? 2 : type;

        for (int i = 0; i < s.items.size(); i++) {
            final Slot choice = ((Slot) s.items.elementAt(i));

            choice.x = midPosX;
            choice.y = midPosY;
            choice.targetX = rX[type][i];
            choice.targetY = rY[type][i];
            choice.homeX = choice.targetX;
            choice.homeY = choice.targetY;
        }

        super.update();
    }

    public ChoiceGridScreen() {
        tabA = new Button(labels[1],
                new ChoiceTabAAction(this));
        tabB = new Button(labels[2],
                new ChoiceTabBAction(this));
        lastSelectedBtn = tabA;
        tabC = new Button(labels[3],
                new ChoiceTabCAction(this));
    }

    public final void render(Graphics g) {
        GameCanvas.world.render(g);

        // Frame
        Draw.drawTitleFrame(g, 10, 20, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 60);

        // Draw Title area
        FontSet.title.drawString(g, labels[0], GameCanvas.centerX, 25, 2);

        // Draw items
        for (int i = 0; i < items.size(); i++) {
            final Slot choice;
            if ((choice = ((Slot) items.elementAt(i))) != null) {
                // Background
                Graphics graphics = g;
                Slot choiceRef = choice;

                graphics.setColor(0x00F1E50A); // Border Color.
                graphics.fillRect(choiceRef.x - 16, choiceRef.y - 16, 32, 32);
                graphics.setColor(0x00008885); // Panel Background color.
                graphics.fillRect(choiceRef.x - 14, choiceRef.y - 14, 28, 28);

                graphics.drawImage(Draw.pairImages[choiceRef.icon], choiceRef.x, choiceRef.y, 3);

                // Draw blinking selection box
                if (GameCanvas.frameCount % 4 == 0) {
                    if (selectedIndex == i && !locked) {
                        g.setColor(0x00FFFFFF);
                        g.drawRect(((choice.x) - 17), ((choice.y) - 17), 34, 34);
                    }
                }
            }
        }

        // Draw the message while it is still moving up
        if ((messageY != messageTargetY)) {
            for (byte i = 0; i < messageLines.length; i++) {
                FontSet.regular[0].drawString(g, messageLines[i], (messageX), (messageY + i * 14), 2);
            }
        }

        super.render(g);
    }

    public final void onLeave() {
        // Update positions
        for (int i = 0; i < items.size(); i++) {
            Slot choice;
            if ((choice = ((Slot) items.elementAt(i))) != null) {
                if (choice.x != choice.targetX) {
                    if (((choice.targetX - choice.x) >> 1) == 0) {
                        choice.x = choice.targetX;
                    } else {
                        choice.x += ((choice.targetX - choice.x) >> 1);
                    }
                }
                if (choice.y != choice.targetY) {
                    if (((choice.targetY - choice.y) >> 1) == 0) {
                        choice.y = choice.targetY;
                    } else {
                        choice.y += ((choice.targetY - choice.y) >> 1);
                    }
                }

            }
        }

        // Once the deadline has passed, unlock and switch to the result buttons
        if (locked) {
            if ((deadline - (System.currentTimeMillis() / 1000L)) <= 0) {
                if (pendingReveal) {
                    pendingReveal = false;
                    toggleLock();
                    lastSelectedBtn = tabB;
                    leftBtn = tabC;
                    ready = true;
                }
            }

        }

        // Move the message up, or clear it once it arrived
        final ChoiceGridScreen s = this;

        if ((messageY != s.messageTargetY)) {
            s.messageY--;
        } else {
            s.messageY = s.messageTargetY;

            if (s.messageLines != null) {
                for (byte i = 0; i < s.messageLines.length; i++) {
                    s.messageLines[i] = "";
                }
            }
        }

        super.onLeave();
    }

    public final void tick() {
        if (GameCanvas.keyPressed[4]) { // Previous option
            GameCanvas.keyPressed[4] = false;
            if (!locked) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 0; // Clamped
                }
            }
        } else if (GameCanvas.keyPressed[6]) { // Next option
            GameCanvas.keyPressed[6] = false;
            if (!locked) {
                selectedIndex++;
                if (selectedIndex > (items.size() - 1)) {
                    selectedIndex = items.size() - 1; // Clamped
                }
            }
        }

        // Check if a node was selected
        // using the touch system.
        final ChoiceGridScreen s = this;

        if ((GameCanvas.pointerPressed) && (s.items.size() > 0)) {
            for (int i = 0; i < s.items.size(); i++) {
                final Slot choice;
                if ((choice = (Slot) s.items.elementAt(i)) != null) {
                    if ((GameCanvas.pointerX >= (choice.x) - 16)
                            && (GameCanvas.pointerX <= (choice.x) + 16)) {
                        if (GameCanvas.pointerY >= (choice.y) - 16
                                && GameCanvas.pointerY <= (choice.y) + 16) {
                            GameCanvas.pointerPressed = false;
                            if (ready) {
                                selectedIndex = choice.id;
                                lastSelectedBtn.action.perform();
                                break;
                            }
                        }
                    }
                }
            }
        }

        super.tick();
    }

    public final void toggleLock() {
        locked = !locked;
        for (int i = 0; i < items.size(); i++) {
            final Slot s = (Slot) items.elementAt(i);

            // Set new positions
            if (locked) {
                s.targetX = GameCanvas.screenWidth / 2;
                s.targetY = GameCanvas.screenHeight / 2;
            } else {
                s.targetX = s.homeX;
                s.targetY = s.homeY;
            }
        }
    }

    static void setPending(ChoiceGridScreen screen, boolean pending) {
        screen.pendingReveal = pending;
    }

    static int selectedOf(ChoiceGridScreen screen) {
        return screen.selectedIndex;
    }

    static void resetSelected(ChoiceGridScreen screen) {
        screen.selectedIndex = 0;
    }

    static void unlock(ChoiceGridScreen screen) {
        screen.locked = false;
    }

    static void clearReady(ChoiceGridScreen screen) {
        screen.ready = false;
    }

    public static void cinitclone() {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\u000b';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer:
        while (length > 0) {
            pos++;
            String part = data.substring(pos, pos + chunk);
            int state = -1;
            while (true) {
                String value = decode(toChars(part));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + chunk);
                state = 0;
            }
        }
        labels = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x20;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 123;
                    break;
                case 4:
                    key = 33;
                    break;
                case 5:
                    key = 13;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        labels = null;
    }
}
