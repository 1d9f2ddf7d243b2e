package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class StartScreen extends BaseScreen2 {
    private boolean savedFlag;
    public TextField2 playButton;
    public TextField2 optionsButton;
    int selection;
    /** The input mode of the focused field. */
    int inputMode;
    private int panelX;
    private int panelWidth;
    private MenuItem cancelButton;
    private MenuItem nameButton;
    public static String savedName;
    private int orbitX;
    private int orbitY;
    private int centerX;
    private int centerY;
    private int orbitRadius;
    private int angle;
    private int frame;
    private int introTicks;
    private static String[] languageStrings7;

    public final void update() {
        this.panelWidth = 110;
        this.panelX = GameCanvas.centerX - this.panelWidth / 2;
        this.playButton.width = this.panelWidth;
        this.playButton.y = GameCanvas.centerY - 13;
        this.optionsButton.y = GameCanvas.centerY + 23;
        this.optionsButton.width = this.panelWidth;
        this.playButton.x = this.panelX;
        this.optionsButton.x = this.panelX;
    }

    public StartScreen() {
        super();
        this.centerX = 160;
        this.centerY = 160;
        this.orbitRadius = 128;
        this.angle = 0;
        this.frame = 0;
        this.introTicks = 0;
        this.playButton = new TextField2();
        this.playButton.height = BaseScreen2.contentTop + 2;
        this.playButton.focused = true;
        this.playButton.inputMode = 3;
        this.playButton.setText("");
        this.optionsButton = new TextField2();
        this.optionsButton.height = BaseScreen2.contentTop + 2;
        this.optionsButton.focused = false;
        this.optionsButton.inputMode = 2;
        this.optionsButton.setText("");
        byte[] data = SaveStorage.load(StartScreen.languageStrings7[3] + 14);
        if (data != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(stream);
            try {
                this.savedFlag = input.readBoolean();
                if (this.savedFlag) {
                    this.playButton.setText(input.readUTF());
                    this.playButton.updateScroll();
                    this.optionsButton.setText(input.readUTF());
                    this.optionsButton.updateScroll();
                }
                input.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.update();
        this.nameButton = new MenuItem(GameCanvas.screenWidth > 200 ? StartScreen.languageStrings7[13] : StartScreen.languageStrings7[2], new SearchAction(this));
        this.rightItem = this.nameButton;
        this.cancelButton = new MenuItem(StartScreen.languageStrings7[0], new StartCancelCallback(this));
        MenuItem launchCommand = new MenuItem(GameCanvas.screenWidth > 200 ? StartScreen.languageStrings7[12] : StartScreen.languageStrings7[8], new LoginAction(this));
        if (GameCanvas.fullVersion) {
            if (SaveStorage.peekFirstByte(StartScreen.languageStrings7[6] + 6) == 1) {
                GameCanvas.optionsUnlocked = true;
            }
            this.leftItem = new MenuItem(StartScreen.languageStrings7[4], new ContextMenuAction(launchCommand));
        } else {
            this.leftItem = new MenuItem(StartScreen.languageStrings7[10], new ItemMenuAction(launchCommand));
        }
        this.centerItem = this.playButton.commandHandler;
        String stored;
        StartScreen.savedName = (stored = SaveStorage.loadString(StartScreen.languageStrings7[1] + 1)) != null ? stored : StartScreen.savedName;
    }

    public final boolean handleKey(int key) {
        if (this.playButton.focused) {
            if (this.playButton.handleKey(key)) {
                return true;
            }
        } else if (this.optionsButton.focused && this.optionsButton.handleKey(key)) {
            return true;
        }
        return super.handleKey(key);
    }

    public final void paint(Graphics g) {
        ScrollList.getInstance();
        ScrollList.applyCamera(g);
        GameCanvas.resetClip(g);
        g.drawImage(GameResources.titleImage, GameCanvas.centerX, -70 + GameCanvas.centerY, 3);
        GameResources.drawTiledFrame(g, -70 + GameCanvas.centerX, -50 + GameCanvas.centerY + 15, 140, 100);
        Fonts.fonts[0].drawString(g, StartScreen.languageStrings7[7], 5 + this.panelX, GameCanvas.centerY - 26, 0);
        Fonts.fonts[0].drawString(g, StartScreen.languageStrings7[11], 5 + this.panelX, GameCanvas.centerY + 10, 0);
        this.playButton.paintField(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.optionsButton.paintField(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameResources.doorMarker.drawFrame(this.selection == 2 ? 1 : 0, 12 + this.panelX, GameCanvas.centerY + 54, 0, 3, g);
        if (this.savedFlag) {
            GameResources.doorMarker.drawFrame(2, 12 + this.panelX, GameCanvas.centerY + 54, 0, 3, g);
        }
        Fonts.fonts[0].drawString(g, StartScreen.languageStrings7[9], 23 + this.panelX, GameCanvas.centerY + 47, 0);
        String profileName = StartScreen.savedName;
        Fonts.fonts[0].drawString(g, new StringBuffer(StartScreen.languageStrings7[5]).append(profileName).toString(), 5 + this.panelX, GameCanvas.centerY + 70, 0);
        super.paint(g);
    }

    public final void show() {
        super.show();
        this.update();
    }

    public final void onHide() {
        this.playButton.tick();
        this.optionsButton.tick();
        if (this.introTicks < 20) {
            ++this.introTicks;
            if (this.introTicks == 20) {
                GameCanvas.world.chatBox.x = 2;
                GameCanvas.world.chatBox.y = GameCanvas.screenHeight - 40;
            }
        }
        if (GameCanvas.keyPressed[2]) {
            ++this.frame;
            if (this.frame >= 52) {
                this.frame = 0;
            }
        }
        boolean scrolled = false;
        if (GameCanvas.consumeKey(2)) {
            --this.selection;
            if (this.selection < 0) {
                this.selection = 2;
            }
            scrolled = true;
        } else if (GameCanvas.consumeKey(8)) {
            ++this.selection;
            if (this.selection > 2) {
                this.selection = 0;
            }
            scrolled = true;
        }
        if (scrolled) {
            if (this.selection == 1) {
                this.playButton.focused = false;
                this.optionsButton.focused = true;
                this.rightItem = this.nameButton;
            } else if (this.selection == 0) {
                this.playButton.focused = true;
                this.optionsButton.focused = false;
                this.rightItem = this.nameButton;
            } else {
                this.playButton.focused = false;
                this.optionsButton.focused = false;
                this.centerItem = null;
                this.rightItem = this.cancelButton;
            }
        }
        if (this.playButton.focused) {
            this.centerItem = this.playButton.commandHandler;
        } else if (this.optionsButton.focused) {
            this.centerItem = this.optionsButton.commandHandler;
        }
        this.animateOrbit();
        super.onHide();
    }

    public final void animateOrbit() {
        ++this.angle;
        if (this.angle > 360) {
            this.angle = 0;
        }
        this.orbitX = AngleUtil.cos(this.angle) * this.orbitRadius >> 10;
        this.orbitY = AngleUtil.sin(this.angle) * this.orbitRadius >> 10;
        GameSession.cameraX = this.orbitX + this.centerX;
        GameSession.cameraY = this.orbitY + this.centerY;
        GameCanvas.world.updateCamera();
    }

    public final void save() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(stream);
        try {
            output.writeBoolean(this.savedFlag);
            if (this.savedFlag) {
                output.writeUTF(this.playButton.text);
                output.writeUTF(this.optionsButton.text);
            }
            SaveStorage.save(StartScreen.languageStrings7[14] + 14, stream.toByteArray());
            output.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static boolean getSavedFlag(StartScreen startScreen) {
        return startScreen.savedFlag;
    }

    static void setSavedFlag(StartScreen startScreen, boolean flag) {
        startScreen.savedFlag = flag;
    }

    static {
        Static.regClass(39);
        StartScreen.cinitclone();
    }

    // Unpacks the length-prefixed encoded string table
    public static void cinitclone() {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0003';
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
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
        StartScreen.languageStrings7 = decoded;
        StartScreen.savedName = languageStrings7[15];
    }

    private static char[] toCharArray(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 87);
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0;
        int j = chars.length;
        while (j > i) {
            char n = chars[i];
            int i2 = i % 7;
            n = (char)(n ^ (i2 == 0 ? 'P' : (i2 == 1 ? '7' : (i2 == 2 ? 'P' : (i2 == 3 ? 'l' : (i2 == 4 ? 'z' : (i2 == 5 ? '\u0016' : 'W')))))));
            chars[i] = (char)n;
            ++i;
        }
        return new String(chars).intern();
    }

    public static void clears() {
        StartScreen.savedName = null;
        languageStrings7 = null;
    }

}
