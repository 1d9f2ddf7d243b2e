package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class OptionsMenu
        extends BaseScreen {
    // --- slider values shown when the screen is built ---
    public static int musicLevel,
                      sfxLevel,
                      sliderStep;

    // --- navigation state ---
    private int cursor = 0;        // row within the page; 0 is the header
    private int page;              // open panel
    private int itemIndex;         // selected entry of the item strip
    private boolean highlighted;   // header is focused

    // --- one-shot animation timers ---
    private int leftArrowTimer,     // page arrows: ticks down to 0
                rightArrowTimer;    // page arrows: ticks down to 0

    // --- text currently shown in the title bar ---
    private static String title;

    // --- the two numeric input fields on page 0 ---
    MenuItem musicSlider,
             sfxSlider;

    // --- checkboxes ---
    public boolean soundOn;
    private boolean optionOneOn,
                    optionTwoOn,
                    optionThreeOn,
                    allOptionsOn;
    public boolean showingPreview,
                   hasFocus,
                   musicMuted,
                   sfxMuted;

    // --- center soft-key buttons swapped in by the cursor ---
    private Button soundMenu;
    private Button displayMenu;
    private Button mainMenu;
    private Button nameMenu;

    // --- item strip scrolling ---
    private static int sliderOffset,   // target scroll position
                       sliderVelocity, // current scroll position
                       sliderAccel,    // fractional remainder of the easing
                       sliderDelta,    // last easing step
                       sliderMax;      // largest allowed scroll position

    public static boolean cheatsEnabled;

    // --- preview page texts ---
    private String[] mainLabels,   // tab titles
                     pageLabels,   // tab descriptions
                     helpLines;    // wrapped description of the current tab

    public byte state;

    int[] slotValues;
    int[] slotTypes;

    // --- decoded text table ---
    private static String[] labelStrings;

    static {
        Static.regClass(38);
        cinitclone();
    }

    // --- decode the 43-entry XOR-encoded string table ---
    public static void cinitclone() {
        String[] labels = new String[43];
        int n = 0;
        String src = "";
        int len = "".length();
        char ch = '\u0003';
        int off = -1;
        for (int i = 0; i < labels.length; i++) labels[i] = "";
        outer:
        while (len > 0) {
            off++;
            String part = src.substring(off, off + ch);
            int state = -1;
            while (true) {
                String decoded = xorString(toCharArrayPadded(part));
                switch (state) {
                    case 0:
                        labels[n++] = decoded;
                        if ((off += ch) < len) {
                            ch = src.charAt(off);
                            break;
                        }
                        break outer;
                    default:
                        labels[n++] = decoded;
                        if ((off += ch) < len) {
                            ch = src.charAt(off);
                            continue outer;
                        }
                        src = "";
                        len = "".length();
                        ch = '\u0003';
                        off = -1;
                        break;
                }
                off++;
                part = src.substring(off, off + ch);
                state = 0;
            }
        }
        labelStrings = labels;
        musicLevel = 50;
        sfxLevel = 50;
        sliderStep = 1;
        title = "";
    }

    // --- become the active page: reset layout and the center button ---
    public final void activate() {
        update();
        centerButton.label = labelStrings[5];
        centerButton = mainMenu;
        showingPreview =
        false;
        super.activate();
    }

    // --- layout sliders / reset cursor ---
    public final void update() {
        sfxSlider.posX = musicSlider.posX = GameCanvas.centerX;
        musicSlider.posY = GameCanvas.centerY - 50;
        sfxSlider.posY = GameCanvas.centerY - 25;
        page = cursor = 0;
        sfxSlider.visible =
        musicSlider.visible = false;
        highlighted = true;
    }

    // --- constructor ---
    public OptionsMenu() {
        mainLabels = (new String[] {
            labelStrings[31], labelStrings[3], labelStrings[16], labelStrings[4], labelStrings[9]});
        pageLabels = (new String[] {
            labelStrings[33], labelStrings[23], labelStrings[19], labelStrings[35], labelStrings[1]});
        slotValues = (new int[] {
            -1, -1, -1
        });

        slotTypes = (new int[] {
            -1, -1, -1
        });

        musicSlider = new MenuItem();
        musicSlider.width = 30;
        musicSlider.height = 20;
        musicSlider.visible = false;
        musicSlider.align = 1;
        musicSlider.setText(String.valueOf(musicLevel));
        sfxSlider = new MenuItem();
        sfxSlider.width = 30;
        sfxSlider.height = 20;
        sfxSlider.visible = false;
        sfxSlider.align = 1;
        sfxSlider.setText(String.valueOf(sfxLevel));
        mainMenu = new Button("", new MenuCloseAction(this));
        centerButton = mainMenu;
        soundMenu = new Button("", new SoundMenuAction(this));
        displayMenu = new Button("", new EmptyAction());
        nameMenu = new Button("", new NameMenuAction(this));
        leftButton = new Button(labelStrings[34], new BackAction(this));
        rightButton = null;
    }

    public final void onLeave() {
        GameCanvas.game.update();
        if (!showingPreview) {
            // ease the item strip toward its target position
            if (sliderVelocity != sliderOffset) {
                sliderDelta = ((sliderOffset - sliderVelocity) << 2);
                sliderAccel +=
                sliderDelta;
                sliderVelocity += sliderAccel >> 4;
                sliderAccel &= 0xf;
            }
            if ((Math.abs(sliderOffset - sliderVelocity) < 15) && (sliderVelocity < 0)) {
                sliderOffset = 0;
            }
            if ((Math.abs(sliderOffset - sliderVelocity) < 10) && (sliderVelocity > sliderMax)) {
                sliderOffset = sliderMax;
            }
            musicSlider.update();
            sfxSlider.update();
        }
        super.onLeave();
    }

    public final void tick() {
        // preview page: taps on the arrows act like keys 4 / 6
        if (showingPreview) {
            boolean lop = false,   // tap on the left arrow
                    rop = false;   // tap on the right arrow
            if (GameCanvas.isInside(GameCanvas.width / 2 - 75,
                        GameCanvas.height / 2 - 80, 75, 30)) {
                lop = true;
            } else if (GameCanvas.isInside(GameCanvas.width / 2,
                        GameCanvas.height / 2 - 80, 75, 30)) {
                rop = true;
            }
            if (GameCanvas.pointerPressed) {
                if (lop) {
                    GameCanvas.keys[4] = true;
                    GameCanvas.pointerPressed = false;
                } else if (rop) {
                    GameCanvas.keys[6] = true;
                    GameCanvas.pointerPressed = false;
                }
            }
            if (GameCanvas.keys[4]) {
                GameCanvas.keys[4] = false;
                if (--GameSettings.pageIndex < 0) {
                    GameSettings.pageIndex = ((byte) (mainLabels.length - 1));
                }
                rebuildMenu();
                leftArrowTimer = 5;
            } else if (GameCanvas.keys[6]) {
                GameCanvas.keys[6] = false;
                if (++GameSettings.pageIndex > mainLabels.length - 1) {
                    GameSettings.pageIndex = 0;
                }
                rebuildMenu();
                rightArrowTimer = 5;
            }
        } else {
            switch (page) {
                case 0: {
                    title = labelStrings[41];
                    if (GameCanvas.keys[2]) {
                        cursor--;
                        if (cursor == 0) {
                            highlighted = true;
                            musicSlider.visible = false;
                            sfxSlider.visible = false;
                            centerButton.label = labelStrings[5];
                            centerButton = mainMenu;
                            rightButton = null;
                        }
                        if (cursor < 0) {
                            cursor = 0;
                        }
                    } else if (GameCanvas.keys[8]) {
                        highlighted = false;
                        cursor++;
                        if (cursor > 4) {
                            cursor = 4;
                        }
                    }
                    // reveal the slider named by the cursor
                    if (cursor == 1) {
                        musicSlider.visible = true;
                        sfxSlider.visible = false;
                        rightButton = musicSlider.button;
                    } else if (cursor == 2) {
                        musicSlider.visible = false;
                        sfxSlider.visible = true;
                        rightButton = sfxSlider.button;
                        centerButton.label = labelStrings[5];
                        centerButton = mainMenu;
                    } else if (cursor == 3) {
                        musicSlider.visible = false;
                        sfxSlider.visible = false;
                        centerButton.label = labelStrings[5];
                        centerButton = soundMenu;
                    } else if (cursor == 4) {
                        musicSlider.visible = false;
                        sfxSlider.visible = false;
                        centerButton.label = labelStrings[5];
                        centerButton = displayMenu;
                    }
                    break;
                }
                case 1: {
                    title = labelStrings[14];
                    if ((sliderMax = GameCanvas.game.world.itemCount() * 23 - 114) < 0) {
                        sliderMax = 0;
                    }
                    if (GameCanvas.keys[2]) {
                        cursor--;
                        if (cursor < 0) {
                            cursor = 0;
                        }
                        if (cursor == 0) {
                            highlighted = true;
                            centerButton = mainMenu;
                            centerButton.label = labelStrings[5];
                            centerButton = mainMenu;
                        }
                    } else if (GameCanvas.keys[8]) {
                        cursor++;
                        highlighted = false;
                        if (cursor > 1) {
                            cursor = 1;
                        }
                        if (cursor == 1) {
                            centerButton = nameMenu;
                            centerButton.label = "";
                        }
                    }
                    // item strip selected
                    if (cursor == 1) {
                        if (GameCanvas.keys[4]) {
                            itemIndex--;
                            if (itemIndex < 0) {
                                itemIndex = 0;
                            }
                        } else if (GameCanvas.keys[6]) {
                            itemIndex++;
                            if (itemIndex > GameCanvas.game.world.itemCount() - 1) {
                                itemIndex = GameCanvas.game.world.itemCount() - 1;
                            }
                        } else if (GameCanvas.keys[5]) {
                            centerButton.listener.onOk();
                        }
                    }
                    break;
                }
                case 2: {
                    title = labelStrings[32];
                    if (GameCanvas.keys[2]) {
                        cursor--;
                        if (cursor == 0) {
                            highlighted = true;
                            if (!GameSettings.premium &&
                                            !GameSettings.trial) {
                                centerButton.label = labelStrings[0];
                            } else {
                                centerButton.label = labelStrings[13];
                            }
                            centerButton = mainMenu;
                        }
                        if (cursor < 0) {
                            cursor = 0;
                        }
                    } else if (GameCanvas.keys[8]) {
                        highlighted = false;
                        cursor++;
                        if (cursor == 1) {
                            centerButton = soundMenu;
                            centerButton.label = labelStrings[5];
                        }
                        if (cursor > 4) {
                            cursor = 4;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // header arrows flip between pages 0 and 1
            if (cursor == 0) {
                if (GameCanvas.keys[4]) {
                    page--;
                    leftArrowTimer = 5;
                    if (page < 0) {
                        page = 1;
                    }
                } else if (GameCanvas.keys[6]) {
                    page++;
                    rightArrowTimer = 5;
                    if (page > 1) {
                        page = 0;
                    }
                }
            }
            // keep the selected item in view; reset the strip when we leave it
            if ((page == 1) && (cursor == 1)) {
                if ((sliderOffset = itemIndex % GameCanvas.game.world.itemCount() * 23 - 57) < 0) {
                    sliderOffset = 0;
                }
                if (sliderOffset > sliderMax) {
                    sliderOffset = sliderMax;
                }
            } else {
                sliderOffset = 0;
                sliderVelocity = 0;
                itemIndex = 0;
            }
        }
        super.tick();
    }

    // --- forward keys to the visible slider first ---
    public final boolean onKeyPressed(int key) {
        if (musicSlider.visible) {
            if (musicSlider.onKeyPressed(key)) {
                return true;
            }
        } else if (sfxSlider.visible) {
            if (sfxSlider.onKeyPressed(key)) {
                return true;
            }
        }
        return super.onKeyPressed(key);
    }

    // --- wrap the tab description and build the soft-key buttons ---
    public final void rebuildMenu() {
        helpLines = (Font.fonts[0]).wrapText(pageLabels[GameSettings.pageIndex], 135);
        String[] l = labelStrings;
        centerButton = new Button(l[2], new SaveAction());
        rightButton = new Button(l[40], new RenameAction(this));
        leftButton = new Button("", new ResetAction());
    }

    // --- full settings panel ---
    public final void render(Graphics g) {
        int c = 0;

        GameCanvas.game.render(g);
        // count down the arrow nudge timers
        if (leftArrowTimer > 0) {
            leftArrowTimer--;
        }
        if (rightArrowTimer > 0) {
            rightArrowTimer--;
        }
        if (showingPreview) {
            GameResources.drawTitleFrame(g, GameCanvas.width / 2 - 80,
                    GameCanvas.height / 2 - 80, 160, 160);
            g.drawImage(GameResources.dividerImage,
                    GameCanvas.width / 2 - 65 - leftArrowTimer,
                    GameCanvas.height / 2 - 66, Graphics.VCENTER | Graphics.HCENTER);
            g.drawRegion(GameResources.dividerImage, 0, 0, 11, 7,
                    Sprite.TRANS_MIRROR,
                    GameCanvas.width / 2 + 65 + rightArrowTimer,
                    GameCanvas.height / 2 - 66,
                    Graphics.VCENTER | Graphics.HCENTER);
            // preview tab title
            (Font.fonts[0]).drawText(g, mainLabels[GameSettings.pageIndex],
                    GameCanvas.width / 2, GameCanvas.height / 2 - 73, 2);
            for (c = 0; c < helpLines.length; c++) {
                (Font.fonts[0]).drawText(g, helpLines[c],
                        GameCanvas.width / 2 - 72,
                        GameCanvas.height / 2 - 50 + c * indicatorOffset, 0);
            }
            super.render(g);
            return;
        }
        g.translate(GameCanvas.centerX - 70, GameCanvas.centerY - 80);
        GameResources.drawTitleFrame(g, 2, 2, 140, 145);
        g.drawImage(GameResources.dividerImage, 13 - leftArrowTimer, 16,
                Graphics.VCENTER | Graphics.HCENTER);
        g.drawRegion(GameResources.dividerImage, 0, 0, 11, 7,
                Sprite.TRANS_MIRROR, 127 + rightArrowTimer, 17,
                Graphics.VCENTER | Graphics.HCENTER);
        g.setColor(7961465);
        g.fillRect(27, 8, 88, 16);
        g.fillRect(26, 9, 90, 14);
        g.setColor(highlighted ? 30611 : 2368548);
        g.fillRect(27, 9, 88, 14);
        (Font.fonts[0]).drawText(g, title, 72, 9, 2);
        GameCanvas.drawSoftKeys(g);

        // panel body -- per-page contents.
        switch (page) {
            case 0: {
                String[] l = labelStrings;
                (Font.fonts[0]).drawText(g, l[29],
                        GameCanvas.centerX - 60, GameCanvas.centerY - 45, 0);
                (Font.fonts[0]).drawText(g, l[36],
                        GameCanvas.centerX - 60, GameCanvas.centerY - 20, 0);
                (Font.fonts[0]).drawText(g, "", GameCanvas.centerX + 45,
                        GameCanvas.centerY - 45, 1);
                (Font.fonts[0]).drawText(g, "", GameCanvas.centerX + 45,
                        GameCanvas.centerY - 20, 1);
                g.setColor(16777215);
                g.fillRect(GameCanvas.centerX - 65, GameCanvas.centerY + 5, 135, 1);
                (Font.fonts[0]).drawText(g, l[10],
                        GameCanvas.centerX - 60, GameCanvas.centerY + 15, 0);
                GameResources.cursorMarker.draw(cursor == 3 ? 1 :
                        0, GameCanvas.centerX + 30,
                        GameCanvas.centerY + 23, 0,
                        Graphics.VCENTER | Graphics.HCENTER, g);
                (Font.fonts[0]).drawText(g, labelStrings[39],
                        GameCanvas.centerX - 60, GameCanvas.centerY + 35, 0);
                GameResources.cursorMarker.draw(cursor == 4 ? 1 :
                        0, GameCanvas.centerX + 30,
                        GameCanvas.centerY + 43, 0,
                        Graphics.VCENTER | Graphics.HCENTER, g);
                if (soundOn) {
                    GameResources.cursorMarker.draw(2,
                            GameCanvas.centerX + 30,
                            GameCanvas.centerY + 23, 0,
                            Graphics.VCENTER | Graphics.HCENTER, g);
                }
                if (cheatsEnabled) {
                    GameResources.cursorMarker.draw(2,
                            GameCanvas.centerX + 30,
                            GameCanvas.centerY + 43, 0,
                            Graphics.VCENTER | Graphics.HCENTER, g);
                }
                musicSlider.render(g);
                GameCanvas.drawSoftKeys(g);
                sfxSlider.render(g);
                break;
            }
            case 1: {
                String[] l = labelStrings;
                (Font.fonts[0]).drawText(g, l[42],
                        GameCanvas.centerX - 15, GameCanvas.centerY - 50, 0);
                g.setColor(16777215);
                g.drawRect(GameCanvas.centerX - 50,
                        GameCanvas.centerY - 35, 17, 17);
                g.drawRect(GameCanvas.centerX - 8,
                        GameCanvas.centerY - 35, 17, 17);
                g.drawRect(GameCanvas.centerX + 35,
                        GameCanvas.centerY - 35, 17, 17);
                (Font.fonts[0]).drawText(g, l[24],
                        GameCanvas.centerX - 15, GameCanvas.centerY - 8, 0);
                g.setColor(16777215);
                g.drawRect(GameCanvas.centerX - 50,
                        GameCanvas.centerY + 7, 17, 17);
                g.drawRect(GameCanvas.centerX - 8,
                        GameCanvas.centerY + 7, 17, 17);
                g.drawRect(GameCanvas.centerX + 35,
                        GameCanvas.centerY + 7, 17, 17);
                g.fillRect(GameCanvas.centerX - 65,
                        GameCanvas.centerY + 33, 135, 1);
                // scrolled item strip
                g.setClip(GameCanvas.centerX - 60,
                        GameCanvas.centerY + 35, 125, 26);
                g.translate(-sliderVelocity, 0);
                for (int i = 0; i < GameCanvas.game.world.itemCount();
                        i++) {
                    IconPainter.painter.draw(i,
                            11 + i * 23 + GameCanvas.centerX -
                            60, GameCanvas.centerY + 48, 0,
                            Graphics.VCENTER | Graphics.HCENTER, g);
                    g.drawImage(GameResources.waveImage,
                            11 + i * 23 + GameCanvas.centerX -
                            60, GameCanvas.centerY + 48,
                            Graphics.VCENTER | Graphics.HCENTER);
                    Font.smallFonts[1].drawText(g,
                            GameEntity.itemCounts[i] +
                            "", i * 23 + 23 - 4 +
                            GameCanvas.centerX - 60,
                            GameCanvas.centerY + 48 + 5,
                            1);
                }
                // blinking selection frame
                if ((cursor == 1) && (GameCanvas.frameCount % 10 > 3)) {
                    g.setColor(16388369);
                    g.drawRect(itemIndex * 23 +
                            GameCanvas.centerX - 60,
                            GameCanvas.centerY + 38, 21, 21);
                }
                GameCanvas.drawSoftKeys(g);
                int[] xs = {
                    GameCanvas.centerX - 51,
                    GameCanvas.centerX - 9,
                    GameCanvas.centerX + 34
                };
                if (slotTypes != null) {
                    for (int i = 0; i < slotTypes.length; i++) {
                        if (slotTypes[i] != -1) {
                            IconPainter.painter.draw(
                                    slotTypes[i], xs[i],
                                    GameCanvas.centerY - 36,
                                    0, 0, g);
                        }
                    }
                }
                if (slotValues != null) {
                    for (int i = 0; i < slotValues.length; i++) {
                        if (slotValues[i] != -1) {
                            IconPainter.painter.draw(
                                    slotValues[i], xs[i],
                                    GameCanvas.centerY + 6, 0,
                                    0, g);
                        }
                    }
                }
                break;
            }
            case 2: {
                (Font.fonts[0]).drawText(g,
                        labelStrings[17],
                        GameCanvas.centerX - 60, GameCanvas.centerY - 45, 0);
                GameResources.cursorMarker.draw(cursor == 1 ? 1 :
                        0, GameCanvas.centerX + 30,
                        GameCanvas.centerY - 38, 0,
                        Graphics.VCENTER | Graphics.HCENTER, g);
                if (optionOneOn) {
                    GameResources.cursorMarker.draw(2,
                            GameCanvas.centerX + 30,
                            GameCanvas.centerY - 38, 0,
                            Graphics.VCENTER | Graphics.HCENTER, g);
                }
                (Font.fonts[0]).drawText(g,
                        labelStrings[26],
                        GameCanvas.centerX - 60, GameCanvas.centerY - 25, 0);
                GameResources.cursorMarker.draw(cursor == 2 ? 1 :
                        0, GameCanvas.centerX + 30,
                        GameCanvas.centerY - 18, 0,
                        Graphics.VCENTER | Graphics.HCENTER, g);
                if (optionTwoOn) {
                    GameResources.cursorMarker.draw(2,
                            GameCanvas.centerX + 30,
                            GameCanvas.centerY - 18, 0,
                            Graphics.VCENTER | Graphics.HCENTER, g);
                }
                (Font.fonts[0]).drawText(g,
                        labelStrings[6],
                        GameCanvas.centerX - 60, GameCanvas.centerY - 5, 0);
                GameResources.cursorMarker.draw(cursor == 3 ? 1 :
                        0, GameCanvas.centerX + 30,
                        GameCanvas.centerY + 2, 0,
                        Graphics.VCENTER | Graphics.HCENTER, g);
                if (optionThreeOn) {
                    GameResources.cursorMarker.draw(2,
                            GameCanvas.centerX + 30,
                            GameCanvas.centerY + 2, 0,
                            Graphics.VCENTER | Graphics.HCENTER, g);
                }
                (Font.fonts[0]).drawText(g,
                        labelStrings[37],
                        GameCanvas.centerX - 60, GameCanvas.centerY + 15, 0);
                GameResources.cursorMarker.draw(cursor == 4 ? 1 :
                        0, GameCanvas.centerX + 30,
                        GameCanvas.centerY + 22, 0,
                        Graphics.VCENTER | Graphics.HCENTER, g);
                if (allOptionsOn) {
                    GameResources.cursorMarker.draw(2,
                            GameCanvas.centerX + 30,
                            GameCanvas.centerY + 22, 0,
                            Graphics.VCENTER | Graphics.HCENTER, g);
                }
                break;
            }
            default:
                break;
        }
        super.render(g);
    }

    // --- is the selected item listed for the current level? ---
    private boolean isItemLocked() {
        byte[][] gated =
                new byte[][] {{4, 5}, {4, 5}, {4, 5, 6, 7}, {4, 5}, {4, 5}};
        for (int i = 0; i < gated[GameCanvas.game.world.levelIndex].length;
                i++) {
            if (itemIndex == gated[GameCanvas.game.world.levelIndex][i]) {

                return true;
            }
        }
        return false;
    }

    // --- offer three choices for the selected item ---
    private void showPicker(int itemId, boolean boss) {
        Vector v = new Vector();
        int i = 0;
        while (i < 3) {

            v.addElement(new Button(new StringBuffer(labelStrings[38]).append(1 + (i << 1)).toString(), new PickerItemAction(this, boss, i, itemId)));
            i++;
        }

        GameCanvas.menus.showMenu(v, 2);
    }

    // --- validate both slider values (non-empty, at most 100) and show the confirm menu ---
    static void confirmSliders(OptionsMenu screen) {

        try {
            if ((screen.musicSlider.text.equals("")) ||
                    (screen.sfxSlider.text.equals(""))) {

                GameCanvas.showMessage(labelStrings[30]);
            } else {

                if ((Integer.parseInt(screen.musicSlider.text) > 100) ||
                        (Integer.parseInt(screen.sfxSlider.text) > 100)) {

                    GameCanvas.showMessage(labelStrings[11]);
                    return;
                }
                Vector v = new Vector();
                String[] l = {
                    labelStrings[27],
                    labelStrings[15],
                    labelStrings[18]
                };
                if ((GameSettings.premium) || (GameSettings.trial)) {

                    l = (new String[] { labelStrings[28], labelStrings[12],
                                labelStrings[7], labelStrings[21] });

                }

                for (int i = 0; i < l.length; i++) {

                    v.addElement(new Button(l[i],
                            new ConfirmItemAction(screen, i)));
                }

                GameCanvas.menus.showMenu(v, 2);
            }
        } catch (Exception f) {

            GameCanvas.showMessage(labelStrings[25]);
        }
    }

    // --- toggle the checkbox for the active page's cursor ---
    // page 0 flips soundOn; on page 2 the fourth checkbox sets or clears the other three
    static void toggleOption(OptionsMenu screen) {
        if (screen.page == 0) {

            screen.soundOn =
            !screen.soundOn;
            return;
        } else
if (screen.page !=
            2) {

            return;
        }
        switch (screen.cursor) {

        case 1: {
            screen.optionOneOn =
            !screen.optionOneOn;
            break;
        }
        case 2: {
            screen.optionTwoOn =
            !screen.optionTwoOn;
            break;
        }
        case 3: {
            screen.optionThreeOn =
            !screen.optionThreeOn;
            break;
        }
        case 4: {
            screen.allOptionsOn =
            !screen.allOptionsOn;
            if (screen.allOptionsOn == true) {
                screen.optionOneOn =
                screen.optionTwoOn =
                screen.optionThreeOn = true;
            } else {
                screen.optionOneOn = false;
                screen.optionThreeOn =
                screen.optionTwoOn = screen.allOptionsOn;
            }
            break;
        }
        default:
            break;
        }
        if ((screen.optionOneOn) && (screen.optionTwoOn) &&
                (screen.optionThreeOn)) {

            screen.allOptionsOn = true;
        } else {

            screen.allOptionsOn = false;
        }
    }

    // --- item chosen in the strip: show its picker or a message ---
    static void onItemSelected(OptionsMenu screen) {
        if (GameEntity.itemCounts[screen.itemIndex] == -1) {

            GameCanvas.showMessage(labelStrings[22]);
            return;
        }
        new Vector();
        boolean locked = false;
        boolean banned = (locked = screen.isItemLocked()) ?
                         NameTable.codes[GameCanvas.game.world.levelIndex][screen.itemIndex -
                         4] == -1 : false;
        if (!banned) {

            if (GameEntity.itemCounts[screen.itemIndex] > 0) {

                if (GameCanvas.game.world.levelIndex == 2) {

                    if (screen.itemIndex == 6) {

                        GameCanvas.showMessage(labelStrings[20]);
                        return;
                    }

                    screen.showPicker(screen.itemIndex, locked);
                    return;
                }

                screen.showPicker(screen.itemIndex, locked);
            } else {

                GameCanvas.showMessage(labelStrings[8]);
            }
        }
    }

    // --- single-character chunks get an extra xor with 3 ---
    private static char[] toCharArrayPadded(String s) {
        char[] a = s.toCharArray();
        if (a.length < 2) {

            int x = 0;
            a[x] ^= 3;
        }
        return a;
    }

    // --- the 7-step xor loop: char[] + repeating key --> interned String ---
    private static String xorString(char[] src) {
        int limit = src.length,
            j = 0;
        int k;
        while (limit > j) {

            k = j % 7;
            k = k == 0 ? 123 : k == 1 ? 83 : k == 2 ? 114 : k == 3 ? 4 : k ==
                4 ? 107 : k == 5 ? 1 : 3;
            src[j] ^= k;
            j++;
        }
        return new String(src).intern();
    }

    // --- reset all static state ---
    public static void clears() {
        musicLevel =
        sfxLevel =
        sliderStep =
        sliderOffset =
        sliderVelocity =
        sliderAccel =
        sliderDelta =
        sliderMax = 0;
        title = null;
        cheatsEnabled = false;
        labelStrings = null;
    }
}
