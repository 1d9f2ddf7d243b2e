package app.menu;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends BaseScreen {
    //#region Fields
    public static MessageScreen instance;  
    private BaseScreen previousScreen;
    private int x;  

    private int y;     
    private int width;   
    private int height;    
    private String title; 
    public InputHandler inputHandler;
    public int mode;
    
    private static String label;
    //#endregion
    
    static {
        Static.regClass(15);
        MessageScreen.cinitclone();
    }
    
    public static MessageScreen getInstance() {
        if (instance == null) {
            instance = new MessageScreen();
        }
        return instance;
    }

    public MessageScreen() {
        super();
    }


    public final void show() {
        if (GameCanvas.currentScreen != this) {
            previousScreen = GameCanvas.currentScreen;
        }
        super.show();
    }
    

    

    public final void init(int x, int y, int width, int height,
            String title, Button cmd) {
        mode = 0;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.title = title;
        backCommand = cmd;
        selectCommand = new Button(label, new ActionHandler(this));
    }

    public final void hide() {
        if (previousScreen != GameCanvas.rootScreen) {
            previousScreen.hide();
        }
        if (inputHandler != null) {
            inputHandler.update();
        }
    }


    public final boolean onKey(int i) {
        inputHandler.handleKey(i);
        return false;
    }

    public final void paint(Graphics graphics) {
        previousScreen.paint(graphics);
        GameCanvas.paintBackground(graphics);
        graphics.translate(x, y);
        Assets.drawPanel(graphics, 0, 0, width, height);
        int centerX = width / 2;
        if (mode == 0) {
            Fonts.titleFont.drawText(graphics, title, centerX, 3,
                    2);
        } else {
            Fonts.fonts[0].drawText(graphics, title, centerX, 6,
                    2);
        }
        if (inputHandler != null) {
            inputHandler.paint(graphics);
        }
        super.paint(graphics);
    }

    public final void enter(BaseScreen previous) {
        previousScreen = previous;
        super.enter(previous);
    }

    static BaseScreen getPreviousScreen(MessageScreen screen) {
        return screen.previousScreen;
    }
    
    public static void cinitclone() {
        label = decodeString(decodeChars(""));
    }

    //#region String Encode
    private static char[] decodeChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= '\n';
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int idx = 0; length > idx; idx++) {
            cs[idx] ^= switch (idx % 7) {
                case 5 -> 'U';
                case 3 -> '/';
                case 1 -> 'V';
                case 6 -> '\n';
                case 4 -> '\036';
                case 0 -> '\007';
                case 2 -> 'H';
                default -> '\u0000';
            };
        }

        return new String(cs).intern();
    }
    //#endregion
        
    public static void clears() {
        instance = null;
        label = null;
    }
}
