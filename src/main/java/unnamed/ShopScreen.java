package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen extends BaseScreen2 {
    public BaseScreen2 child;
    public ScrollState scroll;
    int[] lookup;
    int[] itemY;
    int selected;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int leftBoundary;
    private int rightBoundary;
    private int boxWidth;
    private int boxHeight;
    private int iconOffset;
    public Vector items;
    private String[] message;
    MenuItem okButton;
    MenuItem nextButton;
    MenuItem backButton;
    public String text;
    MenuItem optionButton;
    MenuItem helpButton;
    private boolean messageFaded;
    private MenuItem noopButton;
    private String infoText;
    private static ShopScreen instance;
    /** Separates the lines of a text of this panel (its tooltip and the texts the server sends). */
    private static final String SEPARATOR = "|";
    private static String[] languageStrings6;

    public static void clears() {
        instance = null;
        languageStrings6 = null;
    }

    public static ShopScreen getInstance() {
        ShopScreen screen = instance != null ? instance : (instance = new ShopScreen());
        return screen;
    }

    public ShopScreen() {
        this.text = "";
        this.iconOffset = 76;
        this.scroll = new ScrollState();
        this.items = new Vector();
        this.message = new String[]{""};
        this.infoText = null;
        this.initLayout();
        this.optionButton = new MenuItem(languageStrings6[0], new ShopOptionCallback(this));
        this.backButton = new MenuItem(languageStrings6[6], new ShopBackCallback(this));
        this.nextButton = new MenuItem(languageStrings6[2], new ShopNextCallback(this));
        this.okButton = new MenuItem(GameCanvas.touchMode ? "" : languageStrings6[1], new ShopOkCallback(this));
        this.helpButton = new MenuItem(languageStrings6[7], new ShopHelpCallback(this));
        this.noopButton = new MenuItem("", new NoOpAction());
        this.centerItem = this.optionButton;
        this.rightItem = this.okButton;
        this.leftItem = this.helpButton;
        this.boxWidth = 300;
        this.boxHeight = 180;
        if (!GameCanvas.touchMode) {
            this.boxWidth = 180;
        }
        this.leftBoundary = GameCanvas.screenWidth / 2 - this.boxWidth / 2;
        this.rightBoundary = GameCanvas.screenHeight / 2 - this.boxHeight / 2;
        this.panelWidth = 140;
        if (GameCanvas.touchMode && this.boxWidth == 300) {
            this.panelX = this.leftBoundary + this.boxWidth / 2;
            this.panelY = this.rightBoundary + 25;
            this.panelWidth = this.boxWidth / 2 - 6;
            this.panelHeight = this.boxHeight - 36;
        }
    }

    public final void setMessage(String string) {
        int maxWidth = GameCanvas.touchMode ? this.panelWidth - 16 : 120;
        String[] paragraphs = Fonts.split(string, SEPARATOR);
        int totalLines = 0;
        int i = 0;
        while (i < paragraphs.length) {
            totalLines += Fonts.fonts[0].wrap(paragraphs[i], maxWidth).length;
            ++i;
        }
        String[] lines = new String[totalLines];
        int lineIndex = 0;
        int j = 0;
        while (j < paragraphs.length) {
            String[] wrapped = Fonts.fonts[0].wrap(paragraphs[j], maxWidth);
            int k = 0;
            while (k < wrapped.length) {
                lines[lineIndex] = wrapped[k];
                ++lineIndex;
                ++k;
            }
            ++j;
        }
        this.message = lines;
        if (!GameCanvas.touchMode) {
            if (this.message.length == 1) {
                this.panelHeight = 35;
                this.panelY = GameCanvas.screenHeight / 2 - Fonts.fonts[0].height / 2;
            } else {
                this.panelHeight = this.message.length * (BaseScreen2.contentTop - 3) + 5;
                this.panelY = GameCanvas.screenHeight / 2 - this.message.length * (BaseScreen2.contentTop - 3) / 2;
            }
            if (this.panelY < 5) {
                this.panelY = 5;
            }
            if (this.panelHeight > 150) {
                this.panelHeight = 150;
            }
            this.panelX = GameCanvas.screenWidth / 2 - 75;
        }
        this.messageFaded = true;
        if (!GameCanvas.touchMode) {
            this.rightItem = this.noopButton;
            this.leftItem = this.noopButton;
        }
    }

    public final void initLayout() {
        int offsetX;
        this.lookup = new int[8];
        this.itemY = new int[8];
        this.lookup[0] = 10;
        this.itemY[0] = 72;
        this.lookup[1] = 43;
        this.itemY[1] = 62;
        this.lookup[2] = 20;
        this.itemY[2] = 28;
        this.lookup[3] = 52;
        this.itemY[3] = 17;
        this.lookup[4] = 70;
        this.itemY[4] = 56;
        this.lookup[5] = 82;
        this.itemY[5] = 7;
        this.lookup[6] = 106;
        this.itemY[6] = 22;
        this.lookup[7] = 112;
        this.itemY[7] = 64;
        int centerX = GameCanvas.screenWidth / 2 - 75;
        int centerY = GameCanvas.screenHeight / 2 - 75;
        centerY += 12;
        if (!GameCanvas.touchMode) {
            this.iconOffset = 0;
        }
        int i = 0;
        while (i < this.lookup.length) {
            this.lookup[i] = offsetX = this.lookup[i] + (centerX - this.iconOffset);
            this.itemY[i] = offsetX = this.itemY[i] + centerY;
            ++i;
        }
        this.scroll.reset();
        this.items = new Vector();
        this.selected = 0;
        this.message = new String[]{""};
    }

    private void drawPanel(Graphics g) {
        g.setColor(0x645F);
        g.fillRect(this.panelX - 5, this.panelY + 10, this.panelWidth, this.panelHeight - 10);
        g.setColor(0xFFF640);
        g.drawRect(this.panelX - 5, this.panelY + 10, this.panelWidth, this.panelHeight - 10);
        if (this.messageFaded || this.infoText == null || !GameCanvas.touchMode) {
            return;
        }
        String[] lines = Fonts.split(this.infoText, SEPARATOR);
        int i = 0;
        while (i < lines.length) {
            int n = this.panelY;
            Fonts.fonts[0].drawString(g, lines[i], this.panelX, n + 14 + i * 14, 0);
            ++i;
        }
    }

    private void drawMessage(Graphics g) {
        GameCanvas.resetClip(g);
        if (this.boxWidth < 300) {
            if (!this.messageFaded) {
                return;
            }
            this.drawPanel(g);
        } else {
            this.drawPanel(g);
            if (!this.messageFaded) {
                return;
            }
        }
        this.scroll.configure(this.message.length, BaseScreen2.contentTop, this.panelX, this.panelY, this.panelWidth - 2, this.panelHeight - 10, true, 0);
        this.scroll.draw(g, this.panelX - 3, this.panelY + 10, this.panelWidth - 2, this.panelHeight - 15);
        int i = 0;
        while (i < this.message.length) {
            int n = this.panelY;
            Fonts.fonts[0].drawString(g, this.message[i], this.panelX, n + 14 + i * (BaseScreen2.contentTop - 3), 0);
            ++i;
        }
    }

    public final void paint(Graphics g) {
        int y;
        int x;
        if (this.child != null) {
            this.child.paint(g);
        }
        GameResources.drawLabeledPanel(g, this.leftBoundary, this.rightBoundary, this.boxWidth, this.boxHeight, 0, this.text, false, 0);
        int n = GameCanvas.touchMode ? this.iconOffset : this.boxWidth / 2;
        ImageCache.draw(g, (short)8214, this.leftBoundary + n, GameCanvas.screenHeight / 2 + 12, 3);
        this.infoText = null;
        int selX = 0;
        int selY = 0;
        int i = 0;
        while (i < this.items.size()) {
            MenuItem2 icu;
            if ((icu = (MenuItem2)this.items.elementAt(i)) != null) {
                if (this.selected == i) {
                    g.setColor(0x645F);
                    g.fillRect(icu.x, icu.y, 16, 30);
                    g.setColor(0xFFF640);
                    g.drawRect(icu.x, icu.y, 16, 30);
                    selX = icu.x;
                    selY = icu.y;
                    String string = "";
                    if (icu.kind == 1) {
                        string = languageStrings6[4];
                    }
                    if (icu.kind == 0) {
                        string = languageStrings6[5];
                    }
                    if (icu.kind == 2) {
                        string = languageStrings6[3];
                    }
                    this.infoText = icu.count + SEPARATOR + string;
                }
                ImageCache.draw(g, (short)(icu.iconIndex + 8200), icu.x, icu.y, 0);
            }
            ++i;
        }
        this.drawMessage(g);
        if (this.infoText != null && !GameCanvas.touchMode && !this.messageFaded) {
            // Tooltip above the selected item
            String[] lines = Fonts.split(this.infoText, SEPARATOR);
            int len1 = Fonts.fonts[0].stringWidth(lines[0]);
            int len2 = Fonts.fonts[0].stringWidth(lines[1]);
            int maxLen = len1 < len2 ? len2 : len1;
            g.setColor(0x185238);
            g.fillRect(selX + 16 - maxLen / 2 - 3, selY - 16, maxLen + 5, 30);
            g.setColor(0xFFEE00);
            g.drawRect(selX + 16 - maxLen / 2 - 3, selY - 16, maxLen + 5, 30);
            x = selX + 16;
            y = selY - 15;
            Fonts.fonts[0].drawString(g, lines[0], x, y, 2);
            x = selX + 16;
            y = selY;
            Fonts.fonts[0].drawString(g, lines[1], x, y, 2);
        }
        super.paint(g);
    }

    public final void onHide() {
        if (this.child != null) {
            this.child.onHide();
        }
        if (GameCanvas.activeDialog == null) {
            this.scroll.poll();
            this.scroll.update();
        }
        super.onHide();
    }

    private void scrollByKeys() {
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            this.scroll.position -= 50;
            if (this.scroll.position < 0) {
                this.scroll.position = 0;
            }
        } else if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            this.scroll.position += 50;
            if (this.scroll.position > this.scroll.maxScroll) {
                this.scroll.position = this.scroll.maxScroll;
            }
        }
    }

    public final void handleInput() {
        if (this.messageFaded && !GameCanvas.touchMode) {
            this.scrollByKeys();
        } else {
            if (GameCanvas.keyPressed[4]) {
                GameCanvas.keyPressed[4] = false;
                --this.selected;
                if (this.selected < 0) {
                    this.selected = this.items.size() - 1;
                }
                if (GameCanvas.touchMode) {
                    this.messageFaded = false;
                    this.scroll.reset();
                }
            }
            if (GameCanvas.keyPressed[6]) {
                GameCanvas.keyPressed[6] = false;
                ++this.selected;
                if (this.selected > this.items.size() - 1) {
                    this.selected = 0;
                }
                if (GameCanvas.touchMode) {
                    this.messageFaded = false;
                    this.scroll.reset();
                }
            }
            if (GameCanvas.touchMode) {
                this.scrollByKeys();
            }
        }
        if (GameCanvas.touchMode || !this.messageFaded) {
            if (GameCanvas.pointerReleased) {
                int i = 0;
                while (i < this.lookup.length) {
                    if (GameCanvas.pointerX >= this.lookup[i] && GameCanvas.pointerX <= this.lookup[i] + 15 && GameCanvas.pointerY >= this.itemY[i] && GameCanvas.pointerY <= this.itemY[i] + 30) {
                        GameCanvas.pointerReleased = false;
                        this.messageFaded = false;
                        this.scroll.reset();
                        this.selected = i;
                        if (!this.messageFaded && this.rightItem != null) {
                            this.rightItem.action.execute();
                        }
                        break;
                    }
                    ++i;
                }
            }
        }
        super.handleInput();
    }

    public final void show() {
        super.show();
    }

    public final void show(BaseScreen2 screen) {
        this.child = screen;
        super.show(screen);
    }

    static boolean isMessageOpen(ShopScreen shopScreen) {
        return shopScreen.messageFaded;
    }

    static void closeMessage(ShopScreen shopScreen) {
        shopScreen.messageFaded = false;
    }

    static int getSelected(ShopScreen shopScreen) {
        return shopScreen.selected;
    }

    static {
        Static.regClass(37);
        ShopScreen.cinitclone();
    }

    // Unpacks the length-prefixed encoded string table
    public static void cinitclone() {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = "";
        }
        outer:
        while (length > 0) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(toCharArray(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
        ShopScreen.languageStrings6 = decoded;
    }

    private static char[] toCharArray(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 71);
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0;
        int j = chars.length;
        while (j > i) {
            char n = chars[i];
            int i2 = i % 7;
            n = (char)(n ^ (i2 == 0 ? '\u0006' : (i2 == 1 ? 'a' : (i2 == 2 ? '\u0015' : (i2 == 3 ? 'p' : (i2 == 4 ? '-' : (i2 == 5 ? '_' : 'G')))))));
            chars[i] = (char)n;
            ++i;
        }
        return new String(chars).intern();
    }
}
