package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuDialog extends BaseScreen {

    private static MenuDialog instance;
    public BaseScreen child;
    public String text;
    int[] itemX;
    int[] itemY;
    int selectedIndex;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogX;
    private int dialogY;
    private int iconOffset;
    public Scroller scroller;
    public Vector items;
    private String[] lines;

    Button okButton;

    Button yesButton;

    Button noButton;

    private Button confirmButton;

    Button backButton;

    private boolean open;

    private Button blankButton;

    private String tooltip = null;
    private static String[] strings;

    static {
        Static.regClass(37);
        cinitclone();
    }

    public static MenuDialog getInstance() {
        if (instance == null) {
            return instance = new MenuDialog();
        }
        return instance;

    }

    public MenuDialog() {
        this.text = "";
        this.iconOffset = 76;
        this.scroller = new Scroller();
        this.items = new Vector();
        this.lines = new String[]{""};
        initLayout();
        String[] localeStrings = strings;
        this.confirmButton = new Button(localeStrings[0], new ConfirmListener(this));
        this.yesButton = new Button(localeStrings[6], new YesListener(this));
        this.noButton = new Button(localeStrings[2], new NoListener(this));
        this.okButton = new Button(MainCanvas.largeScreen ? "" : strings[1], new OkListener(this));
        this.backButton = new Button(strings[7], new BackListener(this));

        this.blankButton = new Button("", new BlankListener());
        this.leftCommand = this.confirmButton;
        this.centerCommand = this.okButton;
        this.rightCommand = this.backButton;
        this.dialogWidth = 300;
        this.dialogHeight = 180;
        if (!MainCanvas.largeScreen) {
            // Smaller screens get a narrower dialog.
            this.dialogWidth = 180;
        }
        this.dialogX = MainCanvas.width / 2 - (this.dialogWidth / 2);
        this.dialogY = MainCanvas.height / 2 - (this.dialogHeight / 2);
        this.boxWidth = 140;
        if (MainCanvas.largeScreen && this.dialogWidth == 300) {
            this.boxX = this.dialogX + (this.dialogWidth / 2);
            this.boxY = this.dialogY + 25;
            this.boxWidth = (this.dialogWidth / 2) - 6;
            this.boxHeight = this.dialogHeight - 36;
        }

    }

    public final void setMessage(String message) {
        int newLinePtr = -1;
        int preWrap = MainCanvas.largeScreen ? this.boxWidth - 16 : 120;
        String[] preLines = MathUtil.split(message, "");
        int totalWrapped = 0;
        for (int pre = 0; pre < preLines.length; pre++) {
            totalWrapped += FontSet.fonts[0].wrap(preLines[pre], preWrap).length;
        }

        String[] allLines = new String[totalWrapped];
        for (int pre = 0; pre < preLines.length; pre++) {
            String[] wrapped = FontSet.fonts[0].wrap(preLines[pre], preWrap);
            for (int w = 0; w < wrapped.length; w++) {
                allLines[++newLinePtr] = wrapped[w];
            }
        }

        this.lines = allLines;
        if (!MainCanvas.largeScreen) {
            if (this.lines.length == 1) {
                this.boxHeight = 35;
                this.boxY = (MainCanvas.height / 2) - (FontSet.fonts[0].lineHeight / 2);
            } else {
                this.boxHeight = (this.lines.length * (indicatorOffset - 3)) + 5;
                this.boxY = (MainCanvas.height / 2) - ((this.lines.length * (indicatorOffset - 3)) / 2);
            }

            if (this.boxY < 5) {
                this.boxY = 5;
            }

            if (this.boxHeight > 150) {
                this.boxHeight = 150;
            }

            this.boxX = (MainCanvas.width / 2) - 75;
        }

        this.open = true;
        if (!MainCanvas.largeScreen) {
            this.centerCommand = this.blankButton;
            this.rightCommand = this.blankButton;
        }

    }

    public final void initLayout() {
        this.itemX = new int[8];
        this.itemY = new int[8];
        int baseX = (MainCanvas.width / 2) - 75;
        int baseY = (MainCanvas.height / 2) - 75;
        this.itemX[0] = 10;
        this.itemY[0] = 72;
        this.itemX[1] = 43;
        this.itemY[1] = 62;
        this.itemX[2] = 20;
        this.itemY[2] = 28;
        this.itemX[3] = 52;
        this.itemY[3] = 17;
        this.itemX[4] = 70;
        this.itemY[4] = 56;
        this.itemX[5] = 82;
        this.itemY[5] = 7;
        this.itemX[6] = 106;
        this.itemY[6] = 22;
        this.itemX[7] = 112;
        this.itemY[7] = 64;
        baseY += 12;
        if (!MainCanvas.largeScreen) {
            this.iconOffset = 0;
        }

        for (int idx = 0; idx < this.itemX.length; idx++) {
            this.itemX[idx] += baseX - this.iconOffset;
            this.itemY[idx] += baseY;
        }

        this.scroller.reset();
        this.items = new Vector();
        this.selectedIndex = 0;
        this.lines = new String[]{""};
    }

    private void drawFrame(Graphics g) {
        g.setColor(25695);
        g.fillRect(this.boxX - 5, this.boxY + 10, this.boxWidth, this.boxHeight - 10);
        g.setColor(16774720);
        g.drawRect(this.boxX - 5, this.boxY + 10, this.boxWidth, this.boxHeight - 10);
        if (!this.open && this.tooltip != null && MainCanvas.largeScreen) {
            String[] tooltipLines = MathUtil.split(this.tooltip, "");
            for (int i = 0; i < tooltipLines.length; i++) {
                FontSet.fonts[0].drawString(g, tooltipLines[i], this.boxX, this.boxY + (i * 14) + 14, 0);
            }
        }
    }

    private void drawBody(Graphics g) {
        MainCanvas.drawOverlay(g);
        if (this.dialogWidth < 300) {
            if (!this.open) {
                return;
            }
            drawFrame(g);
        } else {
            drawFrame(g);
            if (!this.open) {
                return;
            }
        }
        this.scroller.setContent(this.lines.length, indicatorOffset, this.boxX, this.boxY, this.boxWidth - 2, this.boxHeight - 10, true, 0);
        this.scroller.paint(g, this.boxX - 3, this.boxY + 10, this.boxWidth - 2, this.boxHeight - 15);
        for (int i = 0; i < this.lines.length; i++) {
            FontSet.fonts[0].drawString(g, this.lines[i], this.boxX, (this.boxY + (i * (indicatorOffset - 3))) + 14, 0);
        }
    }

    public final void render(Graphics g) {
        if (this.child != null) {
            this.child.render(g);
        }

        GameResources.drawTextPanel(g, this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight, 0, this.text, false, 0);
        int iconX = MainCanvas.largeScreen ? this.iconOffset : this.dialogWidth / 2;
        IconPainter.drawIcon(g, (short) 8214, this.dialogX + iconX, (MainCanvas.height / 2) + 12, 3);
        this.tooltip = null;
        int pointerX = 0;
        int pointerY = 0;
        for (int i = 0; i < this.items.size(); i++) {
            Pointer pointer = (Pointer) this.items.elementAt(i);
            if (pointer != null) {
                if (this.selectedIndex == i) {
                    g.setColor(25695);
                    g.fillRect(pointer.x, pointer.y, 16, 30);
                    g.setColor(16774720);
                    g.drawRect(pointer.x, pointer.y, 16, 30);
                    pointerX = pointer.x;
                    pointerY = pointer.y;
                    String statDesc = "";
                    if (pointer.kind == 1) {
                        statDesc = strings[4];
                    }

                    if (pointer.kind == 0) {
                        statDesc = strings[5];
                    }

                    if (pointer.kind == 2) {
                        statDesc = strings[3];
                    }

                    this.tooltip = new StringBuffer(String.valueOf(pointer.count)).append(strings[8]).append(statDesc).toString();
                }

                IconPainter.drawIcon(g, (short) (pointer.iconId + 8200), pointer.x, pointer.y, 0);
            }
        }

        drawBody(g);
        if (this.tooltip != null && !MainCanvas.largeScreen && !this.open) {
            String tooltip = this.tooltip;
            Graphics gr = g;
            String[] tooltipOut = MathUtil.split(tooltip, "");
            int widthA = FontSet.fonts[0].stringWidth(tooltipOut[0]);
            int widthB = FontSet.fonts[0].stringWidth(tooltipOut[1]);
            int width = widthA < widthB ? widthB : widthA;
            gr.setColor(1593912);
            gr.fillRect((pointerX + 16 - (width / 2)) - 3, pointerY - 16, width + 5, 30);
            gr.setColor(16772608);
            gr.drawRect((pointerX + 16 - (width / 2)) - 3, pointerY - 16, width + 5, 30);
            FontSet.fonts[0].drawString(gr, tooltipOut[0], pointerX + 16, pointerY - 15, 2);
            FontSet.fonts[0].drawString(gr, tooltipOut[1], pointerX + 16, pointerY, 2);
        }

        super.render(g);
    }

    public final void onLeave() {
        if (this.child != null) {
            this.child.onLeave();
        }

        if (MainCanvas.currentMenu == null) {
            this.scroller.updateDrag();
            this.scroller.updateMotion();
        }

        super.onLeave();
    }

    private void scrollSelection() {
        if (MainCanvas.keyStates[2]) {
            // Clear held state to consume the press.
            MainCanvas.keyStates[2] = false;
            this.scroller.position -= 50;
            if (this.scroller.position < 0) {
                this.scroller.position = 0;
            }
        } else if (MainCanvas.keyStates[8]) {
            // Clear held state to consume the press.
            MainCanvas.keyStates[8] = false;
            this.scroller.position += 50;
            if (this.scroller.position > this.scroller.maxPosition) {
                this.scroller.position = this.scroller.maxPosition;
            }
        }
    }

    public final void tick() {
        if (this.open && !MainCanvas.largeScreen) {
            scrollSelection();
        } else {
            if (MainCanvas.keyStates[4]) {
                // Clear held state to consume the press.
                MainCanvas.keyStates[4] = false;
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }

                if (MainCanvas.largeScreen) {
                    this.open = false;
                    this.scroller.reset();
                }
            }

            if (MainCanvas.keyStates[6]) {
                // Clear held state to consume the press.
                MainCanvas.keyStates[6] = false;
                this.selectedIndex++;
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = 0;
                }

                if (MainCanvas.largeScreen) {
                    this.open = false;
                    this.scroller.reset();
                }
            }

            if (MainCanvas.largeScreen) {
                scrollSelection();
            }
        }

        if ((MainCanvas.largeScreen || !this.open) && MainCanvas.pointerPressed) {
            for (int i = 0; i < this.itemX.length; i++) {
                if (MainCanvas.pointerX >= this.itemX[i] && MainCanvas.pointerX <= this.itemX[i] + 15
                        && MainCanvas.pointerY >= this.itemY[i] && MainCanvas.pointerY <= this.itemY[i] + 30) {
                    MainCanvas.pointerPressed = false;
                    this.open = false;
                    this.scroller.reset();
                    this.selectedIndex = i;
                    if (!this.open && this.centerCommand != null) {
                        this.centerCommand.action.release();
                    }
                    break;
                }
            }
        }

        super.tick();
    }

    public final void activate() {
        super.activate();
    }

    public final void activateFrom(BaseScreen screen) {
        this.child = screen;
        super.activateFrom(screen);
    }

    static boolean isOpen(MenuDialog dialog) {
        return dialog.open;
    }

    static void closeMessage(MenuDialog dialog) {
        dialog.open = false;
    }

    static int selectedIndexOf(MenuDialog dialog) {
        return dialog.selectedIndex;
    }

    // Decodes the string table.
    public static void cinitclone() {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0004';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer: while (dataLength > 0) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                String value = decodeString(toXorChars(chunk));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
        strings = decoded;
    }

    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x47;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int length;
        int index = 0;
        for (length = chars.length; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 7) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 112;
                    break;
                case 4:
                    key = 45;
                    break;
                case 5:
                    key = 95;
                    break;
                default:
                    key = 71;
            }

            chars[index] = (char) (ch ^ key);
        }

        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        strings = null;
    }


}
