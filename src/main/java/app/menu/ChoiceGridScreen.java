package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChoiceGridScreen extends BaseScreen
{
    private int selectedIndex;
    private boolean open;
    private boolean animating;
    private boolean finished;
    Vector entries;
    Button openButton;
    private Button closeButton;
    Button cancelButton;
    private Button timerButton;
    long deadline;
    public String[] optionsA;
    public String[] labels;
    public int textX;
    public int textY;
    public int textTargetY;
    private static ChoiceGridScreen instance;
    private static String[] s;
    
    public static ChoiceGridScreen getInstance() {
        if (ChoiceGridScreen.instance == null) {
            return ChoiceGridScreen.instance = new ChoiceGridScreen();
        }
        return ChoiceGridScreen.instance;
    }
    
    public ChoiceGridScreen() {
        this.entries = new Vector();
        this.cancelButton = new Button("", new GridCloseListener());
        this.openButton = new Button(ChoiceGridScreen.s[1], new GridSelectListener(this));
        this.closeButton = new Button(ChoiceGridScreen.s[2], new GridCancelListener(this));
        this.rightCommand = this.openButton;
        this.timerButton = new Button(ChoiceGridScreen.s[3], new GridTimerListener(this));
    }
    
    public final void readState(final NetPacket netPacket) {
        try {
            final byte count = netPacket.input.readByte();
            this.optionsA = new String[netPacket.input.readByte()];
            for (byte index = 0; index < this.optionsA.length; ++index) {
                this.optionsA[index] = netPacket.input.readUTF();
            }
            final ChoiceGridScreen choiceGridScreen;
            (choiceGridScreen = this).entries.removeAllElements();
            for (int i = 0; i < count; ++i) {
                final GridSlot gridSlot;
                (gridSlot = new GridSlot()).id = i;
                choiceGridScreen.entries.addElement(gridSlot);
            }
            this.update();
        }
        catch (Exception ex) {}
    }
    
    public final void update() {
        if (this.entries != null && this.entries.size() > 0) {
            final ChoiceGridScreen choiceGridScreen = this;
            final int startX = GameCanvas.screenWidth / 2;
            final int startY = GameCanvas.screenHeight / 2;
            final int[][] array = new int[3][];
            final int[][] array2 = array;
            final int firstLayout = 0;
            array2[firstLayout] = new int[] { GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5 };
            array[1] = new int[] { GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5 };
            array[2] = new int[] { GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5 };
            final int[][] array3 = new int[3][];
            final int[][] array4 = array3;
            final int firstLayoutY = 0;
            array4[firstLayoutY] = new int[] { GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5 };
            array3[1] = new int[] { GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5 };
            array3[2] = new int[] { GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5 };
            int layout = 0;
            if (choiceGridScreen.entries.size() == 7) {
                layout = 1;
            }
            if (choiceGridScreen.entries.size() == 9) {
                layout = 2;
            }
            for (int i = 0; i < choiceGridScreen.entries.size(); ++i) {
                final GridSlot gridSlot;
                (gridSlot = (GridSlot)choiceGridScreen.entries.elementAt(i)).x = startX;
                gridSlot.y = startY;
                gridSlot.targetX = array[layout][i];
                gridSlot.targetY = array3[layout][i];
                gridSlot.homeX = gridSlot.targetX;
                gridSlot.homeY = gridSlot.targetY;
            }
        }
        super.update();
    }
    
    public final void paint(final Graphics graphics) {
        GameCanvas.scene.paint(graphics);
        Assets.drawPanel(graphics, 10, 20, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 60);
        Fonts.title.drawString(graphics, ChoiceGridScreen.s[0], GameCanvas.centerX, 25, 2);
        for (int i = 0; i < this.entries.size(); ++i) {
            final GridSlot gridSlot;
            if ((gridSlot = (GridSlot)this.entries.elementAt(i)) != null) {
                final Graphics graphics2 = graphics;
                final GridSlot gridSlot2 = gridSlot;
                graphics2.setColor(15852810);
                graphics2.fillRect(gridSlot2.x - 16, gridSlot2.y - 16, 32, 32);
                graphics2.setColor(34949);
                graphics2.fillRect(gridSlot2.x - 14, gridSlot2.y - 14, 28, 28);
                graphics2.drawImage(Assets.slotIcons[gridSlot2.frame], gridSlot2.x, gridSlot2.y, 3);
                if (GameCanvas.frameCount % 4 == 0 && this.selectedIndex == i && !this.open) {
                    graphics.setColor(16777215);
                    graphics.drawRect(gridSlot.x - 17, gridSlot.y - 17, 34, 34);
                }
            }
        }
        if (this.textY != this.textTargetY) {
            for (byte b = 0; b < this.labels.length; ++b) {
                Fonts.regular[0].drawString(graphics, this.labels[b], this.textX, this.textY + b * 14, 2);
            }
        }
        super.paint(graphics);
    }
    
    public final void hide() {
        for (int i = 0; i < this.entries.size(); ++i) {
            final GridSlot gridSlot;
            if ((gridSlot = (GridSlot)this.entries.elementAt(i)) != null) {
                if (gridSlot.x != gridSlot.targetX) {
                    if (gridSlot.targetX - gridSlot.x >> 1 == 0) {
                        gridSlot.x = gridSlot.targetX;
                    }
                    else {
                        final GridSlot gridSlot2 = gridSlot;
                        gridSlot2.x += gridSlot.targetX - gridSlot.x >> 1;
                    }
                }
                if (gridSlot.y != gridSlot.targetY) {
                    if (gridSlot.targetY - gridSlot.y >> 1 == 0) {
                        gridSlot.y = gridSlot.targetY;
                    }
                    else {
                        final GridSlot gridSlot3 = gridSlot;
                        gridSlot3.y += gridSlot.targetY - gridSlot.y >> 1;
                    }
                }
            }
        }
        if (this.open && this.deadline - System.currentTimeMillis() / 1000L <= 0L && this.animating) {
            this.animating = false;
            this.toggleOpen();
            this.rightCommand = this.closeButton;
            this.middleCommand = this.timerButton;
            this.finished = true;
        }
        final ChoiceGridScreen choiceGridScreen;
        if ((choiceGridScreen = this).textY != choiceGridScreen.textTargetY) {
            --choiceGridScreen.textY;
        }
        else {
            choiceGridScreen.textY = choiceGridScreen.textTargetY;
            if (choiceGridScreen.labels != null) {
                for (byte b = 0; b < choiceGridScreen.labels.length; ++b) {
                    choiceGridScreen.labels[b] = "";
                }
            }
        }
        super.hide();
    }
    
    public final void show() {
        super.show();
        this.update();
    }
    
    public final void reset() {
        this.selectedIndex = 0;
        this.open = false;
        this.finished = false;
        this.animating = false;
        this.rightCommand = this.openButton;
        this.middleCommand = this.cancelButton;
        this.textX = 0;
        this.textTargetY = 0;
        this.textY = 0;
        if (this.labels != null) {
            for (byte b = 0; b < this.labels.length; ++b) {
                this.labels[b] = "";
            }
        }
        this.entries.removeAllElements();
        if (this.optionsA != null) {
            for (byte b2 = 0; b2 < this.optionsA.length; ++b2) {
                this.optionsA[b2] = "";
            }
        }
    }
    
    public final void tick() {
        if (GameCanvas.keysPressed[4]) {
            GameCanvas.keysPressed[4] = false;
            if (!this.open) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
            }
        }
        else if (GameCanvas.keysPressed[6]) {
            GameCanvas.keysPressed[6] = false;
            if (!this.open) {
                ++this.selectedIndex;
                if (this.selectedIndex > this.entries.size() - 1) {
                    this.selectedIndex = this.entries.size() - 1;
                }
            }
        }
        final ChoiceGridScreen choiceGridScreen;
        if (GameCanvas.pointerDown && ((choiceGridScreen = this).entries.size() > 0)) {
            for (int i = 0; i < choiceGridScreen.entries.size(); ++i) {
                final GridSlot gridSlot;
                if ((gridSlot = (GridSlot)choiceGridScreen.entries.elementAt(i)) != null && GameCanvas.pointerX >= gridSlot.x - 16 && GameCanvas.pointerX <= gridSlot.x + 16 && GameCanvas.pointerY >= gridSlot.y - 16 && GameCanvas.pointerY <= gridSlot.y + 16) {
                    GameCanvas.pointerDown = false;
                    if (choiceGridScreen.finished) {
                        choiceGridScreen.selectedIndex = gridSlot.id;
                        choiceGridScreen.rightCommand.listener.onAction();
                        break;
                    }
                }
            }
        }
        super.tick();
    }
    
    public final void toggleOpen() {
        this.open = !this.open;
        for (int i = 0; i < this.entries.size(); ++i) {
            final GridSlot gridSlot = (GridSlot)this.entries.elementAt(i);
            if (this.open) {
                gridSlot.targetX = GameCanvas.screenWidth / 2;
                gridSlot.targetY = GameCanvas.screenHeight / 2;
            }
            else {
                gridSlot.targetX = gridSlot.homeX;
                gridSlot.targetY = gridSlot.homeY;
            }
        }
    }
    
    public final void activate(final byte b, final String s, final String[] array) {
        this.optionsA = array;
        final ChoiceGridScreen choiceGridScreen = this;
        final String[] wrap = Fonts.highlight.wrap(s, 100);
        for (int i = 0; i < choiceGridScreen.entries.size(); ++i) {
            final GridSlot gridSlot;
            if ((gridSlot = (GridSlot)choiceGridScreen.entries.elementAt(i)).id == b) {
                gridSlot.frame = 1;
                final int x = gridSlot.x;
                final int y = gridSlot.y;
                final int labelX = x;
                final ChoiceGridScreen screen = choiceGridScreen;
                screen.labels = wrap;
                screen.textX = labelX;
                screen.textY = y;
                screen.textTargetY = y - 20;
                break;
            }
        }
    }
    
    static void setAnimating(final ChoiceGridScreen screen, final boolean animating) {
        screen.animating = animating;
    }
    
    static int getSelectedIndex(final ChoiceGridScreen screen) {
        return screen.selectedIndex;
    }
    
    static void clearSelection(final ChoiceGridScreen screen) {
        screen.selectedIndex = 0;
    }
    
    static void clearOpen(final ChoiceGridScreen screen) {
        screen.open = false;
    }
    
    static void clearFinished(final ChoiceGridScreen screen) {
        screen.finished = false;
    }
    
    static {
        Static.regClass(31);
        cinitclone();
    }
    
    // Fills the string table from the packed data.
    public static void cinitclone() {
        final String[] result = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u000b';
        int pos = -1;
        for (int i = 0; i < result.length; i++) result[i] = "";
        outer: while (length > 0) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            int state = -1;
            while (true) {
                final String value = decode(unmask(part));
                switch (state) {
                    case 0:
                        result[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        result[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        partLength = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + partLength);
                state = 0;
            }
        }
        ChoiceGridScreen.s = result;
    }
    
    private static char[] unmask(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x20;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 126;
                    break;
                }
                case 1: {
                    key = 39;
                    break;
                }
                case 2: {
                    key = 124;
                    break;
                }
                case 3: {
                    key = 123;
                    break;
                }
                case 4: {
                    key = 33;
                    break;
                }
                case 5: {
                    key = 13;
                    break;
                }
                default: {
                    key = 32;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static void clears() {
        ChoiceGridScreen.instance = null;
        ChoiceGridScreen.s = null;
    }
}
