package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class MainMenu2 extends BaseScreen {

    public MenuItem newGameItem;

    public MenuItem continueItem;

    int selected;

    private int menuX;

    private int menuWidth;

    private boolean hasSave;

    private Button secondaryButton;

    private Button primaryButton;

    public static String playerName;

    private int orbitX;

    private int orbitY;

    private int centerX;

    private int centerY;

    private int orbitRadius;

    private int orbitAngle;

    private int blinkFrame;

    private int introTimer;
    private static String[] strings;

    static {
        Static.regClass(39);
        cinitclone();
    }

    public final void update() {
        this.menuWidth = 110;
        this.menuX = MainCanvas.centerX - (this.menuWidth / 2);
        this.newGameItem.width = this.menuWidth;
        this.newGameItem.y = MainCanvas.centerY - 13;
        this.continueItem.y = MainCanvas.centerY + 23;
        this.continueItem.width = this.menuWidth;
        this.newGameItem.x = this.menuX;
        this.continueItem.x = this.menuX;
    }

    public MainMenu2() {
        this.centerX = 160;
        this.centerY = 160;
        this.orbitRadius = 128;
        this.orbitAngle = 0;
        this.blinkFrame = 0;
        this.introTimer = 0;
        this.newGameItem = new MenuItem();
        this.newGameItem.rowHeight = indicatorOffset + 2;
        this.newGameItem.focused = true;
        this.newGameItem.style = 3;
        this.newGameItem.setText("");
        this.continueItem = new MenuItem();
        this.continueItem.rowHeight = indicatorOffset + 2;
        this.continueItem.focused = false;
        this.continueItem.style = 2;
        this.continueItem.setText("");
        byte[] saveData;
        if ((saveData = ResourceLoader.loadRecord(strings[3])) != null) {
            ByteArrayInputStream in;
            DataInputStream dataIn = new DataInputStream(in = new ByteArrayInputStream(saveData));
            try {
                this.hasSave = dataIn.readBoolean();
                if (this.hasSave) {
                    this.newGameItem.setText(dataIn.readUTF());
                    this.newGameItem.finishEdit();
                    this.continueItem.setText(dataIn.readUTF());
                    this.continueItem.finishEdit();
                }

                dataIn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        update();
        this.primaryButton = new Button(MainCanvas.width > 200 ? strings[13] : strings[2],
                                        new PrimaryListener(this));
        this.centerCommand = this.primaryButton;
        this.secondaryButton = new Button(strings[0],
                                          new SecondaryListener(this));
        Button clearButton = new Button(MainCanvas.width > 200 ? strings[12] : strings[8], new TertiaryListener(this));
        if (MainCanvas.fullVersion) {
            if (ResourceLoader.loadInt(strings[6]) == 1) {
                MainCanvas.unlocked = true;
            }

            this.rightCommand = new Button(strings[4], new ContinueListener(clearButton));
        } else {
            this.rightCommand = new Button(strings[10], new NewGameListener(clearButton));
        }

        this.leftCommand = this.newGameItem.command;
        String savedName;
        playerName = ((savedName = ResourceLoader.loadString(strings[1])) == null) ? playerName : savedName;
    }

    public final boolean onKeyPressed(int key) {
        if (this.newGameItem.focused) {
            if (this.newGameItem.handleKey(key)) {
                return true;
            }
        } else if (this.continueItem.focused && this.continueItem.handleKey(key)) {
            return true;
        }

        return super.onKeyPressed(key);
    }

    public final void render(Graphics g) {
        Background.update();
        Background.paint(g);
        MainCanvas.drawOverlay(g);
        g.drawImage(MainCanvas.logoImage, MainCanvas.centerX, MainCanvas.centerY - 70, 3);
        int titleY = MainCanvas.centerY - 50;
        GameResources.drawTiledFrame(g, MainCanvas.centerX - 70, titleY + 15, 140, 100);
        FontSet.fonts[0].drawString(g, strings[7], this.menuX + 5, MainCanvas.centerY - 26, 0);
        FontSet.fonts[0].drawString(g, strings[11], this.menuX + 5, MainCanvas.centerY + 10, 0);
        this.newGameItem.paint(g);
        g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
        this.continueItem.paint(g);
        g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
        GameResources.cursorMarker.draw(this.selected == 2 ? 1 : 0,
                                     this.menuX + 12, MainCanvas.centerY + 54, 0, 3, g);
        if (this.hasSave) {
            GameResources.cursorMarker.draw(2, this.menuX + 12,
                                         MainCanvas.centerY + 54, 0, 3, g);
        }

        FontSet.fonts[0].drawString(g, strings[9], this.menuX + 23,
                          MainCanvas.centerY + 47, 0);
        FontSet.statusFont.drawString(g, new StringBuffer(strings[5]).append(playerName).toString(),
                            this.menuX + 5, MainCanvas.centerY + 70, 0);
        super.render(g);
    }

    public final void activate() {
        super.activate();
        update();
    }

    public final void onLeave() {
        this.newGameItem.update();
        this.continueItem.update();
        if (this.introTimer < 20) {
            this.introTimer++;
            if (this.introTimer == 20) {
                MainCanvas.session.intro.x = 2;
                MainCanvas.session.intro.y = MainCanvas.height - 40;
            }
        }

        if (MainCanvas.keyStates[2]) {
            this.blinkFrame++;
            if (this.blinkFrame >= 52) {
                this.blinkFrame = 0;
            }
        }

        boolean directionChanged = false;
        if (MainCanvas.wasKeyPressed(2)) {
            this.selected--;
            if (this.selected < 0) {
                this.selected = 2;
            }
            directionChanged = true;
        } else if (MainCanvas.wasKeyPressed(8)) {
            this.selected++;
            if (this.selected > 2) {
                this.selected = 0;
            }
            directionChanged = true;
        }

        if (directionChanged) {
            if (this.selected == 1) {
                this.newGameItem.focused = false;
                this.continueItem.focused = true;
                this.centerCommand = this.primaryButton;
            } else if (this.selected == 0) {
                this.newGameItem.focused = true;
                this.continueItem.focused = false;
                this.centerCommand = this.primaryButton;
            } else {
                this.newGameItem.focused = false;
                this.continueItem.focused = false;
                this.leftCommand = null;
                this.centerCommand = this.secondaryButton;
            }
        }

        if (this.newGameItem.focused) {
            this.leftCommand = this.newGameItem.command;
        } else if (this.continueItem.focused) {
            this.leftCommand = this.continueItem.command;
        }

        this.updateOrbit();
        super.onLeave();
    }

    public final void updateOrbit() {
        this.orbitAngle++;
        if (this.orbitAngle > 360) {
            this.orbitAngle = 0;
        }

        this.orbitX = (MathUtil.cos(this.orbitAngle) * this.orbitRadius) >> 10;
        this.orbitY = (MathUtil.sin(this.orbitAngle) * this.orbitRadius) >> 10;
        GameSettings.previewX = this.orbitX + this.centerX;
        GameSettings.previewY = this.orbitY + this.centerY;
        MainCanvas.session.updatePreview();
    }

    public final void saveState() {
        ByteArrayOutputStream out;
        DataOutputStream dataOut = new DataOutputStream(out = new ByteArrayOutputStream());
        try {
            dataOut.writeBoolean(this.hasSave);
            if (this.hasSave) {
                dataOut.writeUTF(this.newGameItem.name);
                dataOut.writeUTF(this.continueItem.name);
            }
            ResourceLoader.saveRecord(strings[14], out.toByteArray());
            dataOut.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static boolean getHasSave(MainMenu2 menu) {
        return menu.hasSave;
    }

    static void setHasSave(MainMenu2 menu, boolean hasSave) {
        menu.hasSave = hasSave;
    }

    // Decodes the string table.
    public static void cinitclone() {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0003';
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
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
        strings = decoded;
        playerName = strings[15];
    }

    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x57;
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
                    key = 80;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 108;
                    break;
                case 4:
                    key = 122;
                    break;
                case 5:
                    key = 22;
                    break;
                default:
                    key = 87;
            }

            chars[index] = (char) (ch ^ key);
        }

        return new String(chars).intern();
    }

    public static void clears() {
        playerName = null;
        strings = null;
    }

}
