package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Menu screen with three pages (two input fields with toggles, slot assignment, toggle list)
// and a help panel that pages through help texts
public final class OptionsScreen extends BaseScreen {
    public static int optionIndex;                  // Initial value of the first input field
    public static int rightValue;                   // Initial value of the second input field
    public static int valueStep;                    // Preset value, 1 after loading
    private int cursorRow = 0;                      // Selected row on the current page, 0 is the title
    private int labelSelect;                        // Current page
    private int labelIndex;                         // Selected slot on the slot page
    private boolean highlightTitle;                 // Title highlight flag
    private int leftEdgeOffset;                     // Left arrow nudge after paging
    private int rightEdgeOffset;                    // Right arrow nudge after paging
    private static String panelTitle;               // Current panel title text
    Cursor sfxVolume;                               // First input field
    Cursor musicVolume;                             // Second input field
    public boolean optionOne;                       // Toggle on the first page
    private boolean optionTwo;                      // First toggle on the third page
    private boolean optionThree;                    // Second toggle on the third page
    private boolean optionFour;                     // Third toggle on the third page
    private boolean optionFive;                     // Set when all three toggles above are set
    public boolean screenActive;                    // Help panel shown instead of the pages
    public boolean item1Enabled;
    public boolean item2Enabled;
    public boolean item3Enabled;
    private Button bottomItem;
    private Button topItem;
    private Button disabledItem;
    private Button slotItem;
    private static int lastScrollTarget;             // Slot strip scroll target
    private static int lastScrollOffset;             // Slot strip scroll offset
    private static int scrollVelocity;               // Slot strip scroll velocity
    private static int scrollDelta;                  // Slot strip scroll delta
    private static int scrollTarget;                 // Slot strip scroll limit
    public static boolean dialogConfirmed;          // Checked state shown on the first page
    private String[] subLabels;                      // Help page titles (5 pages)
    private String[] helpText;                       // Help text for each help page
    private String[] helpPageLines;                  // Wrapped help text lines
    public byte selectedIndex;
    int[] leftColumn;                                // Icons of the lower slot row
    int[] rightColumn;                               // Icons of the upper slot row
    private static String[] labels;                 // Menu labels
    static {
        Static.regClass(38);
        cinitclone();
    }

    // Decodes the packed label table and sets the static defaults
    public static void cinitclone() {
        String[] tokens = new String[43];
        int index = 0;
        String packed = "";
        int length = ""
                .length();
        char chunk = '\u0003';
        int pos = -1;
        for (int i = 0; i < tokens.length; i++) tokens[i] = "";
        outer:
        while (length > 0) {
            pos++;
            String part = packed.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String str = decodeString(prepareChars(part));
                switch (stage) {
                    case 0:
                        tokens[index++] = str;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        tokens[index++] = str;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunk = '\u0003';
                        pos = -1;
                        break;
                }
                pos++;
                part = packed.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        labels = tokens;
        optionIndex = 50;
        rightValue = 50;
        valueStep = 1;
        panelTitle = "";
    }

    public final void show() {
        update();
        currentAction.label = labels[5];
        currentAction = disabledItem;
        screenActive = false;
        super.show();
    }

    public final void update() {
        musicVolume.x = sfxVolume.x = GameCanvas.panelX;
        sfxVolume.y = GameCanvas.panelY - 50;
        musicVolume.y = GameCanvas.panelY - 25;
        cursorRow = labelSelect = 0;
        sfxVolume.enabled = false;
        musicVolume.enabled = false;
        highlightTitle = true;
    }

    public OptionsScreen() {
        String[] sub = new String[5];
        sub[0] = labels[31];
        sub[1] = labels[3];
        sub[2] = labels[16];
        sub[3] = labels[4];
        sub[4] = labels[9];
        subLabels = sub;
        String[] help = new String[5];
        help[0] = labels[33];
        help[1] = labels[23];
        help[2] = labels[19];
        help[3] = labels[35];
        help[4] = labels[1];
        helpText = help;
        leftColumn = new int[]{-1, -1, -1};
        rightColumn = new int[]{-1, -1, -1};
        sfxVolume = new Cursor();
        sfxVolume.width = 30;
        sfxVolume.height = 20;
        sfxVolume.enabled = false;
        sfxVolume.maxChars = 1;
        sfxVolume.setText(String.valueOf(optionIndex));
        musicVolume = new Cursor();
        musicVolume.width = 30;
        musicVolume.height = 20;
        musicVolume.enabled = false;
        musicVolume.maxChars = 1;
        musicVolume.setText(String.valueOf(rightValue));
        disabledItem = new Button("", new RootAction(this));
        currentAction = disabledItem;
        bottomItem = new Button("", new ToggleAction(this));
        topItem = new Button("", new ResetAction());
        slotItem = new Button("", new FieldAction(this));
        bottomLabel = new Button(labels[34], new ApplyAction(this));
        topLabel = null;
    }

    public final void hide() {
        GameCanvas.overlay.update();
        if (!screenActive) {
            // Ease the slot strip toward its target
            if (lastScrollOffset != lastScrollTarget) {
                scrollVelocity += scrollDelta = (lastScrollTarget - lastScrollOffset) * 4;
                lastScrollOffset += scrollVelocity >> 4;
                scrollVelocity &= 0xf;
            }
            if (Math.abs(lastScrollTarget - lastScrollOffset) < 15 && lastScrollOffset < 0) {
                lastScrollTarget = 0;
            }
            if (Math.abs(lastScrollTarget - lastScrollOffset) < 10 && lastScrollOffset > scrollTarget) {
                lastScrollTarget = scrollTarget;
            }
            sfxVolume.update();
            musicVolume.update();
        }
        super.hide();
    }

    public final void tick() {
        if (screenActive) {
            int lx = GameCanvas.screenWidth / 2;
            int ty = GameCanvas.screenHeight / 2;
            boolean zone1 = GameCanvas.hitTest(lx - 75, ty - 80, 75, 30),
                    zone2 = !zone1 && GameCanvas.hitTest(lx, ty - 80, 75, 30);
            if (GameCanvas.pointerPressed) {
                if (zone1) {
                    GameCanvas.keys[4] = true;
                    GameCanvas.pointerPressed = false;
                } else if (zone2) {
                    GameCanvas.keys[6] = true;
                    GameCanvas.pointerPressed = false;
                }
            }
            if (GameCanvas.keys[4]) {
                GameCanvas.keys[4] = false;
                if (--GameSession.helpPageIndex < 0) {
                    GameSession.helpPageIndex = (byte) (-1 + subLabels.length);
                }
                rebuildItems();
                leftEdgeOffset = 5;
            } else if (GameCanvas.keys[6]) {
                GameCanvas.keys[6] = false;
                if (++GameSession.helpPageIndex > -1 + subLabels.length) {
                    GameSession.helpPageIndex = 0;
                }
                rebuildItems();
                rightEdgeOffset = 5;
            }
        } else {
            switch (labelSelect) {
                case 0:
                    panelTitle = labels[41];
                    if (GameCanvas.keys[2]) {
                        cursorRow--;
                        if (cursorRow == 0) {
                            highlightTitle = true;
                            sfxVolume.enabled = false;
                            musicVolume.enabled = false;
                            currentAction.label = labels[5];
                            currentAction = disabledItem;
                            topLabel = null;
                        }
                        if (cursorRow < 0) {
                            cursorRow = 0;
                        }
                    } else if (GameCanvas.keys[8]) {
                        highlightTitle = false;
                        cursorRow++;
                        if (cursorRow > 4) {
                            cursorRow = 4;
                        }
                    }
                    switch (cursorRow) {
                        case 1:
                            sfxVolume.enabled = true;
                            musicVolume.enabled = false;
                            topLabel = sfxVolume.button;
                            break;

                        case 2:
                            sfxVolume.enabled = false;
                            musicVolume.enabled = true;
                            topLabel = musicVolume.button;
                            currentAction.label = labels[5];
                            currentAction = disabledItem;
                            break;

                        case 3:
                            sfxVolume.enabled = false;
                            musicVolume.enabled = false;
                            currentAction.label = labels[5];
                            currentAction = bottomItem;
                            break;

                        case 4:
                            sfxVolume.enabled = false;
                            musicVolume.enabled = false;
                            currentAction.label = labels[5];
                            currentAction = topItem;
                            break;
                    }
                    break;

                case 1:
                    panelTitle = labels[14];
                    if ((scrollTarget = GameCanvas.overlay.state.slotCount() * 23 - 114) < 0) {
                        scrollTarget = 0;
                    }
                    if (GameCanvas.keys[2]) {
                        cursorRow--;
                        if (cursorRow < 0) {
                            cursorRow = 0;
                        }
                        if (cursorRow == 0) {
                            highlightTitle = true;
                            currentAction = disabledItem;
                            currentAction.label = labels[5];
                            currentAction = disabledItem;
                        }
                    } else if (GameCanvas.keys[8]) {
                        cursorRow++;
                        highlightTitle = false;
                        if (cursorRow > 1) {
                            cursorRow = 1;
                        }
                        if (cursorRow == 1) {
                            currentAction = slotItem;
                            currentAction.label = "";
                        }
                    }
                    if (cursorRow == 1) {
                        if (GameCanvas.keys[4]) {
                            labelIndex--;
                            if (labelIndex < 0) {
                                labelIndex = 0;
                            }
                        } else if (GameCanvas.keys[6]) {
                            labelIndex++;
                            if (labelIndex > -1 + GameCanvas.overlay.state.slotCount()) {
                                labelIndex = -1 + GameCanvas.overlay.state.slotCount();
                            }
                        } else if (GameCanvas.keys[5]) {
                            currentAction.action.update();
                        }
                    }
                    break;

                case 2:
                    panelTitle = labels[32];
                    if (GameCanvas.keys[2]) {
                        cursorRow--;
                        if (cursorRow == 0) {
                            highlightTitle = true;
                            if (GameSession.hasSave || GameSession.hasBackup) {
                                currentAction.label = labels[13];
                            } else {
                                currentAction.label = labels[0];
                            }
                            currentAction = disabledItem;
                        }
                        if (cursorRow < 0) {
                            cursorRow = 0;
                        }
                    } else if (GameCanvas.keys[8]) {
                        highlightTitle = false;
                        cursorRow++;
                        if (cursorRow == 1) {
                            currentAction = bottomItem;
                            currentAction.label = labels[5];
                        }
                        if (cursorRow > 4) {
                            cursorRow = 4;
                        }
                    }
                    break;
            }
            if (cursorRow == 0) {
                if (GameCanvas.keys[4]) {
                    labelSelect--;
                    leftEdgeOffset = 5;
                    if (labelSelect < 0) {
                        labelSelect = 1;
                    }
                } else if (GameCanvas.keys[6]) {
                    labelSelect++;
                    rightEdgeOffset = 5;
                    if (labelSelect > 1) {
                        labelSelect = 0;
                    }
                }
            }
            if (labelSelect == 1 && cursorRow == 1) {
                if ((lastScrollTarget = (labelIndex % GameCanvas.overlay.state.slotCount()) * 23 - 57) < 0) {
                    lastScrollTarget = 0;
                }
                if (lastScrollTarget > scrollTarget) {
                    lastScrollTarget = scrollTarget;
                }
            } else {
                lastScrollTarget = 0;
                lastScrollOffset = 0;
                labelIndex = 0;
            }
        }
        super.tick();
    }

    public final boolean onKey(int keyCode) {
        if (sfxVolume.enabled) {
            if (sfxVolume.onKey(keyCode)) {
                return true;
            }
        } else if (musicVolume.enabled && musicVolume.onKey(keyCode)) {
            return true;
        }
        return super.onKey(keyCode);
    }

    public final void rebuildItems() {
        helpPageLines = Fonts.faces[0].wrap(helpText[GameSession.helpPageIndex], 135);
        String text = labels[2];
        currentAction = new Button(text, new SlotMenuAction());
        topLabel = new Button(labels[40], new HelpAction(this));
        bottomLabel = new Button("", new EmptyAction());
    }

    public final void paint(Graphics g) {
        GameCanvas.overlay.paint(g);
        if (leftEdgeOffset > 0) {
            leftEdgeOffset--;
        }
        if (rightEdgeOffset > 0) {
            rightEdgeOffset--;
        }
        if (screenActive) {
            Draw.drawPanel(g, GameCanvas.screenWidth / 2 - 80, GameCanvas.screenHeight / 2 - 80, 160, 160);
            g.drawImage(Draw.arrowImage, GameCanvas.screenWidth / 2 - 65 - leftEdgeOffset, GameCanvas.screenHeight / 2 - 66, 3);
            g.drawRegion(Draw.arrowImage, 0, 0, 11, 7, 2, GameCanvas.screenWidth / 2 + 65 + rightEdgeOffset, GameCanvas.screenHeight / 2 - 66, 3);
            Fonts.faces[0].drawText(g, subLabels[GameSession.helpPageIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 73, 2);
            int i = 0;
            do {
                if (i >= helpPageLines.length) {
                    break;
                }
                Fonts.faces[0].drawText(g, helpPageLines[i], GameCanvas.screenWidth / 2 - 72, GameCanvas.screenHeight / 2 - 50 + i * BaseScreen.fontOffset, 0);
                i++;
            } while (true);
            super.paint(g);
        } else {
            g.translate(GameCanvas.panelX - 70, GameCanvas.panelY - 80);
            Draw.drawPanel(g, 2, 2, 140, 145);
            g.drawImage(Draw.arrowImage, 13 - leftEdgeOffset, 16, 3);
            g.drawRegion(Draw.arrowImage, 0, 0, 11, 7, 2, 127 + rightEdgeOffset, 17, 3);
            g.setColor(7961465);
            g.fillRect(27, 8, 88, 16);
            g.fillRect(26, 9, 90, 14);
            g.setColor(highlightTitle ? 30611 : 2368548);
            g.fillRect(27, 9, 88, 14);
            Fonts.faces[0].drawText(g, panelTitle, 72, 9, 2);
            GameCanvas.paintOverlay(g);
            switch (labelSelect) {
                case 0:
                    Fonts.faces[0].drawText(g, labels[29], GameCanvas.panelX - 60, GameCanvas.panelY - 45, 0);
                    Fonts.faces[0].drawText(g, labels[36], GameCanvas.panelX - 60, GameCanvas.panelY - 20, 0);
                    Fonts.faces[0].drawText(g, "", GameCanvas.panelX + 45, GameCanvas.panelY - 45, 1);
                    Fonts.faces[0].drawText(g, "", GameCanvas.panelX + 45, GameCanvas.panelY - 20, 1);
                    g.setColor(0xffffff);
                    g.fillRect(GameCanvas.panelX - 65, GameCanvas.panelY + 5, 135, 1);
                    Fonts.faces[0].drawText(g, labels[10], GameCanvas.panelX - 60, GameCanvas.panelY + 15, 0);
                    Draw.checkIcons.draw(cursorRow == 3 ? 1 : 0, GameCanvas.panelX + 30, GameCanvas.panelY + 23, 0, 3, g);
                    Fonts.faces[0].drawText(g, labels[39], GameCanvas.panelX - 60, GameCanvas.panelY + 35, 0);
                    Draw.checkIcons.draw(cursorRow == 4 ? 1 : 0, GameCanvas.panelX + 30, GameCanvas.panelY + 43, 0, 3, g);
                    if (optionOne) {
                        Draw.checkIcons.draw(2, GameCanvas.panelX + 30, GameCanvas.panelY + 23, 0, 3, g);
                    }
                    if (dialogConfirmed) {
                        Draw.checkIcons.draw(2, GameCanvas.panelX + 30, GameCanvas.panelY + 43, 0, 3, g);
                    }
                    sfxVolume.paint(g);
                    GameCanvas.paintOverlay(g);
                    musicVolume.paint(g);
                    break;

                case 1:
                    Fonts.faces[0].drawText(g, labels[42], GameCanvas.panelX - 15, GameCanvas.panelY - 50, 0);
                    g.setColor(0xffffff);
                    g.drawRect(GameCanvas.panelX - 50, GameCanvas.panelY - 35, 17, 17);
                    g.drawRect(GameCanvas.panelX - 8, GameCanvas.panelY - 35, 17, 17);
                    g.drawRect(GameCanvas.panelX + 35, GameCanvas.panelY - 35, 17, 17);
                    Fonts.faces[0].drawText(g, labels[24], GameCanvas.panelX - 15, GameCanvas.panelY - 8, 0);
                    g.setColor(0xffffff);
                    g.drawRect(GameCanvas.panelX - 50, GameCanvas.panelY + 7, 17, 17);
                    g.drawRect(GameCanvas.panelX - 8, GameCanvas.panelY + 7, 17, 17);
                    g.drawRect(GameCanvas.panelX + 35, GameCanvas.panelY + 7, 17, 17);
                    g.fillRect(GameCanvas.panelX - 65, GameCanvas.panelY + 33, 135, 1);
                    g.setClip(GameCanvas.panelX - 60, GameCanvas.panelY + 35, 125, 26);
                    g.translate(-lastScrollOffset, 0);
                    int i = 0;
                    do {
                        if (i >= GameCanvas.overlay.state.slotCount()) {
                            break;
                        }
                        IconBank.drawer.draw(i, 11 + i * 23 + GameCanvas.panelX - 60, GameCanvas.panelY + 48, 0, 3, g);
                        g.drawImage(Draw.slotImage, 11 + i * 23 + GameCanvas.panelX - 60, GameCanvas.panelY + 48, 3);
                        Fonts.smallFaces[1].drawText(g, new StringBuffer(String.valueOf(Backpack.counts[i])).toString(), 23 + i * 23 - 4 + GameCanvas.panelX - 60, GameCanvas.panelY + 48 + 5, 1);
                        i++;
                    } while (true);
                    if (cursorRow == 1) {
                        if (GameCanvas.tickCount % 10 > 3) {
                            g.setColor(0xfa1111);
                            g.drawRect(labelIndex * 23 + GameCanvas.panelX - 60, GameCanvas.panelY + 38, 21, 21);
                        }
                    }
                    GameCanvas.paintOverlay(g);
                    int[] slotX = new int[3];
                    slotX[0] = GameCanvas.panelX - 51;
                    slotX[1] = GameCanvas.panelX - 9;
                    slotX[2] = GameCanvas.panelX + 34;
                    if (rightColumn != null) {
                        int k = 0;
                        do {
                            if (k >= rightColumn.length) {
                                break;
                            }
                            if (rightColumn[k] != -1) {
                                IconBank.drawer.draw(rightColumn[k], slotX[k], GameCanvas.panelY - 36, 0, 0, g);
                            }
                            k++;
                        } while (true);
                    }
                    if (leftColumn != null) {
                        int k = 0;
                        do {
                            if (k >= leftColumn.length) {
                                break;
                            }
                            if (leftColumn[k] != -1) {
                                IconBank.drawer.draw(leftColumn[k], slotX[k], GameCanvas.panelY + 6, 0, 0, g);
                            }
                            k++;
                        } while (true);
                    }
                    break;

                case 2:
                    Fonts.faces[0].drawText(g, labels[17], GameCanvas.panelX - 60, GameCanvas.panelY - 45, 0);
                    Draw.checkIcons.draw(cursorRow == 1 ? 1 : 0, GameCanvas.panelX + 30, GameCanvas.panelY - 38, 0, 3, g);
                    if (optionTwo) {
                        Draw.checkIcons.draw(2, GameCanvas.panelX + 30, GameCanvas.panelY - 38, 0, 3, g);
                    }
                    Fonts.faces[0].drawText(g, labels[26], GameCanvas.panelX - 60, GameCanvas.panelY - 25, 0);
                    Draw.checkIcons.draw(cursorRow == 2 ? 1 : 0, GameCanvas.panelX + 30, GameCanvas.panelY - 18, 0, 3, g);
                    if (optionThree) {
                        Draw.checkIcons.draw(2, GameCanvas.panelX + 30, GameCanvas.panelY - 18, 0, 3, g);
                    }
                    Fonts.faces[0].drawText(g, labels[6], GameCanvas.panelX - 60, GameCanvas.panelY - 5, 0);
                    Draw.checkIcons.draw(cursorRow == 3 ? 1 : 0, GameCanvas.panelX + 30, GameCanvas.panelY + 2, 0, 3, g);
                    if (optionFour) {
                        Draw.checkIcons.draw(2, GameCanvas.panelX + 30, GameCanvas.panelY + 2, 0, 3, g);
                    }
                    Fonts.faces[0].drawText(g, labels[37], GameCanvas.panelX - 60, GameCanvas.panelY + 15, 0);
                    Draw.checkIcons.draw(cursorRow == 4 ? 1 : 0, GameCanvas.panelX + 30, GameCanvas.panelY + 22, 0, 3, g);
                    if (optionFive) {
                        Draw.checkIcons.draw(2, GameCanvas.panelX + 30, GameCanvas.panelY + 22, 0, 3, g);
                    }
                    break;
            }
            super.paint(g);
        }
    }

    private boolean isLocked() {
        byte[][] lockedSlots = new byte[][]{{4, 5}, {4, 5}, {4, 5, 6, 7}, {4, 5}, {4, 5}};
        int i = 0;
        do {
            if (i >= lockedSlots[GameCanvas.overlay.state.level].length) {
                return false;
            }
            if (labelIndex == lockedSlots[GameCanvas.overlay.state.level][i]) {
                return true;
            }
            i++;
        } while (true);
    }

    private void showSlotMenu(int i, boolean b) {
        Vector buttons = new Vector();
        int j = 0;
        do {
            if (j >= 3) {
                GameCanvas.popupMenu.show(buttons, 2);
                return;
            }
            buttons.addElement(new Button(new StringBuffer(labels[38]).append(1 + (j << 1)).toString(), new SlotAction(this, b, j, i)));
            j++;
        } while (true);
    }

    static void applyValues(OptionsScreen optionsScreen) {
        try {
            OptionsScreen screen = optionsScreen;
            label0:
            {
                if (!screen.sfxVolume.text.equals("") && !screen.musicVolume.text.equals("")) {
                    label1:
                    {
                        if (Integer.parseInt(screen.sfxVolume.text) <= 100) {
                            if (Integer.parseInt(screen.musicVolume.text) > 100) {
                                GameCanvas.showMessage(labels[11]);
                                return;
                            }
                            break label1;
                        }
                        GameCanvas.showMessage(labels[11]);
                        return;
                    }
                    String firstChoice = labels[27];
                    String secondChoice = labels[15];
                    String thirdChoice = labels[18];
                    Vector options = new Vector();
                    String[] choices = new String[]{firstChoice, secondChoice, thirdChoice};
                    if (GameSession.hasSave || GameSession.hasBackup) {
                        String firstSaveChoice = labels[28];
                        String secondSaveChoice = labels[12];
                        String thirdSaveChoice = labels[7];
                        String fourthSaveChoice = labels[21];
                        choices = new String[]{firstSaveChoice, secondSaveChoice, thirdSaveChoice, fourthSaveChoice};
                    }
                    int i = 0;
                    do {
                        if (i >= choices.length) {
                            break;
                        }
                        options.addElement(new Button(choices[i], new ApplyItemAction(screen, i)));
                        i++;
                    } while (true);
                    GameCanvas.popupMenu.show(options, 2);
                    break label0;
                }
                GameCanvas.showMessage(labels[30]);
                return;
            }
        } catch (Exception e) {
            GameCanvas.showMessage(labels[25]);
            return;
        }
    }

    static void toggleOption(OptionsScreen screen) {
        if (screen.labelSelect == 0) {
            screen.optionOne = !screen.optionOne;
        } else if (screen.labelSelect == 2) {
            switch (screen.cursorRow) {
                case 1:
                    screen.optionTwo = !screen.optionTwo;
                    break;
                case 2:
                    screen.optionThree = !screen.optionThree;
                    break;
                case 3:
                    screen.optionFour = !screen.optionFour;
                    break;
                case 4:
                    screen.optionFive = !screen.optionFive;
                    if (screen.optionFive) {
                        screen.optionTwo = true;
                        screen.optionThree = true;
                        screen.optionFour = true;
                    } else {
                        screen.optionTwo = false;
                        screen.optionThree = false;
                        screen.optionFour = false;
                    }
                    break;
            }
            if (screen.optionTwo && screen.optionThree && screen.optionFour) {
                screen.optionFive = true;
            } else {
                screen.optionFive = false;
            }
        }
    }

    static void selectSlot(OptionsScreen screen) {
        if (Backpack.counts[screen.labelIndex] == -1) {
            GameCanvas.showMessage(labels[22]);
            return;
        }
        new Vector();
        boolean isFlag = false;
        boolean locked = screen.isLocked();
        if (locked) {
            isFlag = SlotTable.slots[GameCanvas.overlay.state.level][screen.labelIndex - 4] == -1;
        }
        if (isFlag) {
            return;
        }
        if (Backpack.counts[screen.labelIndex] <= 0) {
            GameCanvas.showMessage(labels[8]);
            return;
        }
        if (GameCanvas.overlay.state.level != 2) {
            screen.showSlotMenu(screen.labelIndex, locked);
        } else if (screen.labelIndex == 6) {
            GameCanvas.showMessage(labels[20]);
        } else {
            screen.showSlotMenu(screen.labelIndex, locked);
        }
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x3);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        char[] buffer = chars;
        do {
            if (length <= index) {
                return new String(buffer).intern();
            }
            char key;
            switch (index % 7) {
                case 0:
                    key = '{';
                    break;
                case 1:
                    key = 'S';
                    break;
                case 2:
                    key = 'r';
                    break;
                case 3:
                    key = '\004';
                    break;
                case 4:
                    key = 'k';
                    break;
                case 5:
                    key = '\001';
                    break;
                default:
                    key = '\003';
                    break;
            }
            buffer[index] = (char) (buffer[index] ^ key);
            index++;
        } while (true);
    }

    public static void clears() {
        optionIndex = 0;
        rightValue = 0;
        valueStep = 0;
        panelTitle = null;
        lastScrollTarget = 0;
        lastScrollOffset = 0;
        scrollVelocity = 0;
        scrollDelta = 0;
        scrollTarget = 0;
        dialogConfirmed = false;
        labels = null;
    }
}
