/*
 * Runs a party and options screen with a title row, pages chosen by pageIndex, and a preset popup.
 * handleInput reads the GameCanvas key and pointer flags each frame. It moves focusIndex and
 * pageIndex, and swaps which prebuilt MenuItem serves as selectCommand or optionCommand.
 * updateSlider eases the page-1 unit list's horizontal scroll toward a target that handleInput
 * computes, and paint draws whichever page or popup that shared state describes. The static
 * helpers toggleSelection, selectUnit and confirmValues change the screen's private fields from
 * outside an instance. The static initializer fills strings first, and this must happen before any
 * constructor runs because the constructor indexes that table.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One instance holds the per-screen focus and checkbox state, while the slider values, title and
 * string table are static and shared by every instance.
 */
public final class PartyScreen extends BaseScreen2 {
    /**
     * Read only by the constructor, so a change here affects only screens built afterwards;
     * initStrings sets it to 50 and clears sets it to 0.
     */
    public static int leftStartValue = 50;//첫 번째 입력칸의 시작 값
    public static int rightStartValue = 50;//두 번째 입력칸의 시작 값
    public static int initialIndex = 1;
    /**
     * Its upper bound depends on the page: 4 on pages 0 and 2, and 1 on page 1, where row 1 is the
     * unit list.
     */
    private int focusIndex = 0;//0: 제목 줄, 그 아래로 1부터 항목
    /**
     * Selects the branch used by both handleInput and paint; left and right on the title row wrap
     * it between 0 and 1.
     */
    private int pageIndex;
    /**
     * Index of the highlighted unit on page 1, clamped to 0..getUnitCount()-1 and reset to 0
     * whenever focus leaves the list row.
     */
    private int unitCursor;
    /**
     * Also picks the fill colour of the title bar in paint.
     */
    private boolean atRoot;//제일 상단
    /**
     * Set to 5 when the page or preset changes and decremented once per paint, so the arrow image
     * is pushed outward by up to 5 px for five frames.
     */
    private int leftArrowTimer;
    private int rightArrowTimer;
    private static String title = "";
    TextField2 firstField;
    TextField2 secondField;
    /**
     * Flipped by toggleSelection on page 0 and drawn as frame 2 of the marker on row 3.
     */
    public boolean flagA;
    /**
     * Page-2 checkboxes; toggleSelection keeps markedAll true exactly when all three are set.
     */
    private boolean markedOne;
    private boolean markedTwo;
    private boolean markedThree;
    private boolean markedAll;//전체 체크
    public boolean popupOpen;//옵션창이 열려 있는지
    public boolean flagZ;
    public boolean flagBigA;
    public boolean flagBigB;
    /**
     * These four items are built once and reassigned to selectCommand as focus moves, so their
     * actions persist across focus changes.
     */
    private MenuItem advancedItem;
    private MenuItem closeItem;
    private MenuItem mainItem;
    private MenuItem unitItem;
    /**
     * sliderOffset is the current scroll in pixels, sliderTarget the wanted scroll, sliderVelocity
     * carries the sub-pixel remainder in sixteenths, and sliderLimit is the largest allowed
     * scroll.
     */
    private static int sliderTarget;
    private static int sliderOffset;
    private static int sliderVelocity;
    private static int sliderStep;
    private static int sliderLimit;
    /**
     * When set, page 0 draws frame 2 of the marker on row 4.
     */
    public static boolean hasExtra;
    /**
     * Parallel to optionLabels; both are indexed by GameSession.selectedPreset, which handleInput
     * wraps within menuLabels.length.
     */
    private String[] menuLabels;
    private String[] optionLabels;
    /**
     * Description text split into lines by loadOptions and drawn by the popup branch of paint.
     */
    private String[] wrappedLines;
    public byte pendingMode;
    /**
     * Frames drawn on page 1; entries equal to -1 are skipped.
     */
    int[] leftIcons;
    int[] rightIcons;
    private static String[] strings;

    /**
     * Clears layout and focus, restores mainItem as the select command and closes the popup before
     * the base class resets.
     */
    public final void resetToRoot() {
        resetLayout();
        selectCommand.label=strings[8];
        selectCommand=mainItem;
        popupOpen=false;

        super.resetToRoot();
    }

    /**
     * Places the two fields 50 and 25 px above the screen centre and drops all focus, so the next
     * frame starts on the title row.
     */
    public final void resetLayout() {
        firstField.posX = GameCanvas.centerX;
        firstField.posY = GameCanvas.centerY-50;
        secondField.posX = GameCanvas.centerX;
        secondField.posY = GameCanvas.centerY-25;
        focusIndex = 0;
        pageIndex = 0;
        firstField.focused = false;
        secondField.focused = false;
        atRoot = true;
    }

    static {
        Static.regClass(126);
        // Runs once when the class loads, so strings is ready for the constructor's array
        // literals.
        initStrings();
    }
    
    public PartyScreen() {
        // Five labels each; the popup's left and right keys cycle selectedPreset through indices
        // 0..4.
        menuLabels = new String[]{strings[29], strings[37], strings[17], strings[21], strings[11]};
        optionLabels = new String[]{strings[38], strings[13], strings[15], strings[41], strings[25]};
        leftIcons = new int[]{};
        rightIcons = new int[]{};
        firstField = new TextField2();
        firstField.width = 30;
        firstField.height = 20;
        firstField.focused = false;
        firstField.inputMode = 1;
        // The fields start from the static start values as text; confirmValues later parses this
        // text back.
        firstField.setText(String.valueOf(leftStartValue));
        secondField = new TextField2();
        secondField.width = 30;
        secondField.height = 20;
        secondField.focused = false;
        secondField.inputMode = 1;
        secondField.setText(String.valueOf(rightStartValue));

        // mainItem is the default select command while focus sits on the title row.
        mainItem = new MenuItem("",  new MainMenuAction(this));
        selectCommand = mainItem;
        advancedItem = new MenuItem("", new AdvancedAction(this));
        closeItem = new MenuItem("", new CloseAction());
        unitItem = new MenuItem("", new UnitAction(this));
        backCommand=new MenuItem(strings[18], new BackAction4(this));
        // Stays null until a text field gains focus, at which point that field's commandHandler
        // becomes the option command.
        optionCommand = null;
    }

    /**
     * Advances the world each tick, then moves the unit list toward sliderTarget unless the popup
     * is open, in which case only the base update runs.
     */
    public final void updateSlider() {
        GameCanvas.world.update();
        if (popupOpen) {
            super.updateSlider();
            return;
        }
        if (sliderOffset != sliderTarget) {
            // Adds four times the remaining distance to the velocity and moves by velocity/16,
            // keeping the low 4 bits as a remainder, so each tick covers about a quarter of the
            // gap. Example: target 46, offset 0, velocity 0 gives velocity 184, offset 11 and
            // remainder 8; the next tick gives velocity 148, offset 20 and remainder 4.
            sliderStep = sliderTarget - sliderOffset << 2;
            sliderVelocity += sliderStep;
            sliderOffset += sliderVelocity >> 4;
            sliderVelocity &= 15;
        }
        // Once the offset is within 15 px and still negative, the target snaps to 0; the next
        // check does the same at sliderLimit within 10 px.
        if (Math.abs(sliderTarget - sliderOffset) < 15 && sliderOffset < 0) {
            sliderTarget = 0;
        }
        if (Math.abs(sliderTarget - sliderOffset) < 10 && sliderOffset > sliderLimit) {
            sliderTarget = sliderLimit;
        }
        // The fields tick only on the non-popup path, because the popup branch returns early.
        firstField.tick();
        secondField.tick();
        super.updateSlider();
    }

    // 키 상태 인덱스: 2 위, 4 왼쪽, 5 선택, 6 오른쪽, 8 아래
    public final void handleInput() {
        // In the popup, two 75x30 touch zones, left and right of centre and 80 px above it, are
        // turned into key 4 or key 6 presses on pointer release. Clearing pointerReleased stops
        // the base class from handling the same release again.
        if (popupOpen) {
            int leftTouched = 0;
            int rightTouched = 0;
            if (GameCanvas.isPointerIn(GameCanvas.screenWidth / 2 - 75, GameCanvas.screenHeight / 2 - 80, 75, 30)) {
                leftTouched = 1;
            } else if (GameCanvas.isPointerIn(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 80, 75, 30)) {
                rightTouched = 1;
            }
            if (GameCanvas.pointerReleased) {
                if (leftTouched != 0) {
                    GameCanvas.keyPressed[4] = true;
                    GameCanvas.pointerReleased = false;
                } else if (rightTouched != 0) {
                    GameCanvas.keyPressed[6] = true;
                    GameCanvas.pointerReleased = false;
                }
            }
            if (GameCanvas.keyPressed[4]) {
                GameCanvas.keyPressed[4] = false;
                // The decrement wraps to the last preset, so 0 becomes -1 and then 4; the
                // increment below wraps 4 back to 0.
                GameSession.selectedPreset--;
                if (GameSession.selectedPreset < 0) {
                    GameSession.selectedPreset = (byte) (menuLabels.length - 1);
                }
                // Rebuilds the wrapped description and replaces all three commands with
                // popup-specific ones for the new preset.
                loadOptions();
                leftArrowTimer = 5;
            } else if (GameCanvas.keyPressed[6]) {
                GameCanvas.keyPressed[6] = false;
                GameSession.selectedPreset++;
                if (GameSession.selectedPreset > menuLabels.length - 1) {
                    GameSession.selectedPreset = 0;
                }
                loadOptions();
                rightArrowTimer = 5;
            }
        } else {
            switch (pageIndex) {
                case 0:
                    // The title is reassigned every frame from the current page, so paint always
                    // matches pageIndex.
                    title = strings[39];
                    if (GameCanvas.keyPressed[2]) {
                        focusIndex--;
                        // Returning to row 0 unfocuses both fields, puts mainItem back and removes
                        // the option command.
                        if (focusIndex == 0) {
                            atRoot = true;
                            firstField.focused = false;
                            secondField.focused = false;
                            selectCommand.label=strings[8];
                            selectCommand=mainItem;
                            optionCommand = null;
                        }
                        if (focusIndex < 0) {
                            focusIndex = 0;
                        }
                    } else if (GameCanvas.keyPressed[8]) {
                        atRoot = false;
                        focusIndex++;
                        if (focusIndex > 4) {
                            focusIndex = 4;
                        }
                    }
                    // Runs every frame, not just on a key press, so the field focus and commands
                    // always follow focusIndex. Row 1 exposes the first field's commands, row 3
                    // selects advancedItem and row 4 selects closeItem.
                    if (focusIndex == 1) {
                        firstField.focused = true;
                        secondField.focused = false;
                        optionCommand = firstField.commandHandler;
                    } else if (focusIndex == 2) {
                        firstField.focused = false;
                        secondField.focused = true;
                        optionCommand = secondField.commandHandler;
                        selectCommand.label=strings[8];
                        selectCommand=mainItem;
                    } else if (focusIndex == 3) {
                        firstField.focused = false;
                        secondField.focused = false;
                        selectCommand.label=strings[8];
                        selectCommand=advancedItem;
                    } else if (focusIndex == 4) {
                        firstField.focused = false;
                        secondField.focused = false;
                        selectCommand.label=strings[8];
                        selectCommand=closeItem;
                    }
                    break;
                case 1:
                    title = strings[36];
                    // Allows scrolling by the width the units occupy at 23 px each, beyond 114 px.
                    // Example: 8 units gives 184-114 = 70; 4 or fewer units give a negative value,
                    // clamped to 0.
                    sliderLimit = -114 + GameCanvas.world.player.getUnitCount() * 23;
                    if (sliderLimit < 0) {
                        sliderLimit = 0;
                    }
                    if (GameCanvas.keyPressed[2]) {
                        focusIndex--;
                        if (focusIndex < 0) {
                            focusIndex = 0;
                        }
                        if (focusIndex == 0) {
                            atRoot = true;
                            selectCommand=mainItem;
                            selectCommand.label=strings[8];
                            selectCommand=mainItem;
                        }
                    } else if (GameCanvas.keyPressed[8]) {
                        focusIndex++;
                        atRoot = false;
                        if (focusIndex > 1) {
                            focusIndex = 1;
                        }
                        // Entering the list row makes unitItem the select command with an empty
                        // label.
                        if (focusIndex == 1) {
                            selectCommand=unitItem;
                            selectCommand.label="";
                        }
                    }
                    if (focusIndex == 1) {
                        // Left and right move the cursor within the unit count, and the select key
                        // runs the current select command's action directly.
                        if (GameCanvas.keyPressed[4]) {
                            unitCursor--;
                            if (unitCursor < 0) {
                                unitCursor = 0;
                            }
                        } else if (GameCanvas.keyPressed[6]) {
                            unitCursor++;
                            if (unitCursor > GameCanvas.world.player.getUnitCount() - 1) {
                                unitCursor = GameCanvas.world.player.getUnitCount() - 1;
                            }
                        } else if (GameCanvas.keyPressed[5]) {
                            selectCommand.action.perform();
                        }
                    }
                    break;
                case 2:
                    title = strings[20];
                    if (GameCanvas.keyPressed[2]) {
                        focusIndex--;
                        if (focusIndex == 0) {
                            atRoot = true;
                            // The label on row 0 depends on whether either extended GameSession
                            // flag is set.
                            if(!GameSession.extendedOptions&&!GameSession.extendedRules)
                            selectCommand.label=strings[33];
                            else selectCommand.label=strings[4];
                            selectCommand=mainItem;
                        }
                        if (focusIndex < 0) {
                            focusIndex = 0;
                        }
                    } else if (GameCanvas.keyPressed[8]) {
                        atRoot = false;
                        focusIndex++;
                        // The first step down on this page makes advancedItem the select command.
                        if (focusIndex == 1) {
                            selectCommand=advancedItem;
                            selectCommand.label=strings[8];
                        }
                        if (focusIndex > 4) {
                            focusIndex = 4;
                        }
                    }
                    break;
            }
            // Page switching works only on the title row. Example: pressing left on page 0 gives
            // -1, which wraps to 1.
            if (focusIndex == 0) {
                if (GameCanvas.keyPressed[4]) {
                    pageIndex--;
                    leftArrowTimer = 5;
                    if (pageIndex < 0) {
                        pageIndex = 1;
                    }
                } else if (GameCanvas.keyPressed[6]) {
                    pageIndex++;
                    rightArrowTimer = 5;
                    if (pageIndex > 1) {
                        pageIndex = 0;
                    }
                }
            }
            if (pageIndex == 1 && focusIndex == 1) {
                // Scrolls so the cursor sits near the middle of the strip, at 23 px per unit minus
                // 57. Example: cursor 5 gives 115-57 = 58, which is then clamped into
                // 0..sliderLimit.
                sliderTarget = -57 + unitCursor % GameCanvas.world.player.getUnitCount() * 23;
                if (sliderTarget < 0) {
                    sliderTarget = 0;
                }
                if (sliderTarget > sliderLimit) {
                    sliderTarget = sliderLimit;
                }
            } else {
                // Leaving the list resets the scroll and cursor at once, without the eased
                // animation.
                sliderTarget = 0;
                sliderOffset = 0;
                unitCursor = 0;
            }
        }
        // The base class handles its own input only after this screen has consumed its keys.
        super.handleInput();
    }

    /**
     * A focused field gets the raw key first, and the key reaches the base class only if that
     * field does not consume it; at most one field is focused at a time.
     */
    public final boolean handleKey(int key) {
        if (firstField.focused) {
            if (firstField.handleKey(key)) {
                return true;
            }
        } else if (secondField.focused) {
            if (secondField.handleKey(key)) {
                return true;
            }
        }
        return super.handleKey(key);

    }

    public final void loadOptions() {
        // Wraps the selected preset's description to 135 px, the text width inside the 160 px
        // popup frame.
        wrappedLines = Fonts.fonts[0].wrap(optionLabels[GameSession.selectedPreset], 135);
        selectCommand = new MenuItem(strings[6], new ConfirmAction());
        optionCommand = new MenuItem(strings[27], new LoadAction(this));
        backCommand = new MenuItem("", new ClearAction());
    }

    /**
     * The world is drawn first as the backdrop, and the arrow timers count down here, so the nudge
     * lasts five painted frames whatever the input rate.
     */
    public final void paint(Graphics g) {
        GameCanvas.world.paint(g);
        if (leftArrowTimer > 0) {
            leftArrowTimer--;
        }
        if (rightArrowTimer > 0) {
            rightArrowTimer--;
        }
        if (popupOpen) {
            GameResources.drawHeaderFrame(g, GameCanvas.screenWidth / 2 - 80, GameCanvas.screenHeight / 2 - 80, 160, 160);
            // The left arrow is drawn directly and the right arrow as the same region with
            // transform 2, a mirror in the MIDP Sprite constants; anchor 3 centres both images on
            // their points.
            g.drawImage(GameResources.gridImage, GameCanvas.screenWidth / 2 - 65 - leftArrowTimer, GameCanvas.screenHeight / 2 - 66, 3);
            g.drawRegion(GameResources.gridImage, 0, 0, 11, 7, 2, GameCanvas.screenWidth / 2 + 65 + rightArrowTimer, GameCanvas.screenHeight / 2 - 66, 3);
            Fonts.fonts[0].drawString(g, menuLabels[GameSession.selectedPreset], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 73, 2);
            int i = 0;
            // Draws each wrapped line one lineHeight below the previous one, then finishes with
            // the base paint and returns, so no page content is drawn under the popup.
            do {
                if (i >= wrappedLines.length) {
                    super.paint(g);
                    return;
                }
                Fonts.fonts[0].drawString(g, wrappedLines[i], GameCanvas.screenWidth / 2 - 72, GameCanvas.screenHeight / 2 - 50 + i * BaseScreen2.lineHeight, 0);
                i++;
            } while (true);
        }
        // The header block below uses coordinates relative to the panel's top-left corner.
        g.translate(GameCanvas.centerX - 70, GameCanvas.centerY - 80);
        GameResources.drawHeaderFrame(g, 2, 2, 140, 145);
        g.drawImage(GameResources.gridImage, 13 - leftArrowTimer, 16, 3);
        g.drawRegion(GameResources.gridImage, 0, 0, 11, 7, 2, 127 + rightArrowTimer, 17, 3);
        g.setColor(7961465); //프레임 외곽선
        // Two overlapping rectangles form a one-pixel border with cut corners, and the fill on top
        // shows the title bar colour.
        g.fillRect(27, 8, 88, 16);
        g.fillRect(26, 9, 90, 14);
        g.setColor(atRoot ? 30611 : 2368548); //프레임 배경색
        g.fillRect(27, 9, 88, 14);

        Fonts.fonts[0].drawString(g, title, 72, 9, 2);

        GameCanvas.resetClip(g);
        switch (pageIndex) {
            case 0:
                Fonts.fonts[0].drawString(g, strings[32], GameCanvas.centerX - 60, GameCanvas.centerY - 45, 0);
                Fonts.fonts[0].drawString(g, strings[1], GameCanvas.centerX - 60, GameCanvas.centerY - 20, 0);

                Fonts.fonts[0].drawString(g, "", GameCanvas.centerX + 45, GameCanvas.centerY - 45, 1);
                Fonts.fonts[0].drawString(g, "", GameCanvas.centerX + 45, GameCanvas.centerY - 20, 1);

                g.setColor(16777215);
                g.fillRect(GameCanvas.centerX - 65, GameCanvas.centerY + 5, 135, 1);
                Fonts.fonts[0].drawString(g, strings[5], GameCanvas.centerX - 60, GameCanvas.centerY + 15, 0);


                // The marker is drawn with frame 1 when its row has focus and frame 0 otherwise;
                // frame 2 is overlaid when that option is set.
                GameResources.doorMarker.drawFrame(focusIndex == 3 ? 1:0 , GameCanvas.centerX + 30, GameCanvas.centerY + 23, 0, 3, g);
                Fonts.fonts[0].drawString(g, strings[9], GameCanvas.centerX - 60, GameCanvas.centerY + 35, 0);
                GameResources.doorMarker.drawFrame(focusIndex==4 ? 1:0 , GameCanvas.centerX + 30, GameCanvas.centerY + 43, 0, 3, g);

                if (flagA) {
                    GameResources.doorMarker.drawFrame(2 , GameCanvas.centerX + 30, GameCanvas.centerY + 23, 0, 3, g);
                }
                if (hasExtra) {
                    GameResources.doorMarker.drawFrame(2 , GameCanvas.centerX + 30, GameCanvas.centerY + 43, 0, 3, g);
                }
                firstField.paintField(g);

                GameCanvas.resetClip(g);
                secondField.paintField(g);

                break;
            case 1:
                Fonts.fonts[0].drawString(g, strings[26], GameCanvas.centerX - 15, GameCanvas.centerY - 50, 0);
                g.setColor(16777215);
                g.drawRect(GameCanvas.centerX - 50, GameCanvas.centerY - 35, 17, 17);
                g.drawRect(GameCanvas.centerX - 8, GameCanvas.centerY - 35, 17, 17);
                g.drawRect(GameCanvas.centerX + 35, GameCanvas.centerY - 35, 17, 17);

                Fonts.fonts[0].drawString(g, strings[3], GameCanvas.centerX - 15, GameCanvas.centerY - 8, 0);
                g.setColor(16777215);
                g.drawRect(GameCanvas.centerX - 50, GameCanvas.centerY + 7, 17, 17);
                g.drawRect(GameCanvas.centerX - 8, GameCanvas.centerY + 7, 17, 17);
                g.drawRect(GameCanvas.centerX + 35, GameCanvas.centerY + 7, 17, 17);
                g.fillRect(GameCanvas.centerX - 65, GameCanvas.centerY + 33, 135, 1);
                Graphics listGraphics = g;
                PartyScreen screen = this;

                // Clips to a 125x26 strip and shifts by -sliderOffset, so only the scrolled part
                // of the 23 px-spaced unit list is visible.
                listGraphics.setClip(GameCanvas.centerX - 60, GameCanvas.centerY + 35, 125, 26);
                listGraphics.translate(-sliderOffset, 0);
                for (int i = 0; i < GameCanvas.world.player.getUnitCount(); i++) {
                    Sprites.unitIcons.drawFrame(i, i * 23 + 11 + GameCanvas.centerX - 60, GameCanvas.centerY + 48, 0, 3, listGraphics);
                    listGraphics.drawImage(GameResources.panelCornerImage, i * 23 + 11 + GameCanvas.centerX - 60, GameCanvas.centerY + 48, 3);
                    // Each unit shows its count from PlayerData.unitCounts at the same index as
                    // its icon frame.
                    Fonts.smallFonts[1].drawString(listGraphics,  "" + PlayerData.unitCounts[i], i * 23 + 23 - 4 + GameCanvas.centerX - 60, GameCanvas.centerY + 48 + 5, 1);
                }
                // The cursor blinks: it is visible when frameCount % 10 is 4..9, which is six of
                // every ten frames.
                if (screen.focusIndex == 1 && GameCanvas.frameCount % 10 > 3) {
                    listGraphics.setColor(16388369); //커서 외곽선
                    listGraphics.drawRect(screen.unitCursor * 23 + GameCanvas.centerX - 60, GameCanvas.centerY + 38, 21, 21);
                }
                GameCanvas.resetClip(listGraphics);
                int[] iconX = {};
                if (screen.rightIcons != null) {
                    for (int i = 0; i < screen.rightIcons.length; i++) {
                        if (screen.rightIcons[i] != -1) {
                            Sprites.unitIcons.drawFrame(screen.rightIcons[i], iconX[i], GameCanvas.centerY - 36, 0, 0, listGraphics);
                        }
                    }
                }
                if (screen.leftIcons != null) {
                    for (int i = 0; i < screen.leftIcons.length; i++) {
                        if (screen.leftIcons[i] != -1) {
                            Sprites.unitIcons.drawFrame(screen.leftIcons[i], iconX[i], GameCanvas.centerY + 6, 0, 0, listGraphics);
                        }
                    }
                }
                break;
            case 2:
                Fonts.fonts[0].drawString(g, strings[2], GameCanvas.centerX - 60, GameCanvas.centerY - 45, 0);
                // Page 2 repeats the marker pattern for rows 1 to 4, and each row's frame 2
                // overlay follows its marked flag.
                GameResources.doorMarker.drawFrame(focusIndex == 1 ? 1:0 , GameCanvas.centerX + 30, GameCanvas.centerY - 38, 0, 3, g);
                if (markedOne) {
                    GameResources.doorMarker.drawFrame(2 , GameCanvas.centerX + 30, GameCanvas.centerY - 38, 0, 3, g);
                }
                Fonts.fonts[0].drawString(g, strings[22], GameCanvas.centerX - 60, GameCanvas.centerY - 25, 0);
                GameResources.doorMarker.drawFrame(focusIndex == 2 ? 1:0 , GameCanvas.centerX + 30, GameCanvas.centerY - 18, 0, 3, g);
                if (markedTwo) {
                    GameResources.doorMarker.drawFrame(2 , GameCanvas.centerX + 30, GameCanvas.centerY - 18, 0, 3, g);
                }
                Fonts.fonts[0].drawString(g, strings[12], GameCanvas.centerX - 60, GameCanvas.centerY - 5, 0);
                GameResources.doorMarker.drawFrame(focusIndex == 3 ? 1:0 , GameCanvas.centerX + 30, GameCanvas.centerY + 2, 0, 3, g);
                if (markedThree) {
                    GameResources.doorMarker.drawFrame(2 , GameCanvas.centerX + 30, GameCanvas.centerY + 2, 0, 3, g);
                }
                Fonts.fonts[0].drawString(g, strings[23], GameCanvas.centerX - 60, GameCanvas.centerY + 15, 0);
                GameResources.doorMarker.drawFrame(focusIndex==4 ? 1:0 , GameCanvas.centerX + 30, GameCanvas.centerY + 22, 0, 3, g);
                if (markedAll) {
                    GameResources.doorMarker.drawFrame(2 , GameCanvas.centerX + 30, GameCanvas.centerY + 22, 0, 3, g);
                }
                break;
        }
        super.paint(g);
    }

    /**
     * Linear scan: true when unitCursor equals any entry in the SkillTable.specials row for the
     * player's class.
     */
    private boolean isUnitAvailable() {
        byte[][] allowedSlots = SkillTable.specials;
        for (int i = 0; i < allowedSlots[GameCanvas.world.player.classIndex].length; i++) {
            if (unitCursor == allowedSlots[GameCanvas.world.player.classIndex][i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offers three slot entries labelled strings[24] plus 1 + 2*slot, which gives 1, 3 and 5; each
     * action carries the slot, the unit index and the availability flag.
     */
    private void showUnitMenu(int unitIndex, boolean available) {
        Vector items = new Vector();
        for (int slot = 0; slot < 3; slot++) {
            items.addElement(new MenuItem(new StringBuffer(strings[24]).append(1 + (slot << 1)).toString(), new UnitSlotAction(this, available, slot, unitIndex)));
        }
        GameCanvas.popupMenu.show(items, 2);
    }

    /**
     * Checks first that neither field is empty, then that neither value exceeds 100. Non-numeric
     * text makes parseInt throw NumberFormatException, which the catch turns into the strings[14]
     * message.
     */
    static void confirmValues(final PartyScreen screen) {
        try {
            if (screen.firstField.text.equals("") || screen.secondField.text.equals("")) {
            	GameCanvas.showMessage(strings[40]);
                return;
            }
            if (Integer.parseInt(screen.firstField.text) > 100 || Integer.parseInt(screen.secondField.text) > 100) {
            	GameCanvas.showMessage(strings[42]);
                return;
            }
            final Vector vector = new Vector();
            String[] labels = new String[]{strings[7],strings[35],strings[19]};
            // Either extended flag swaps the three default entries for four, and each StatsAction
            // receives its list position as an index.
            if(GameSession.extendedOptions||GameSession.extendedRules) {
                String[] extendedLabels = new String[]{strings[0],strings[30],strings[16],strings[31]};
                labels = extendedLabels;
            }
            for (int i = 0; i < labels.length; i++) {
                vector.addElement(new MenuItem(labels[i], new StatsAction(screen, i)));
            }
            GameCanvas.popupMenu.show(vector, 2);
        } catch (Exception e) {
            GameCanvas.showMessage(strings[14]);
        }

    }

    /**
     * Page 0 toggles flagA. On page 2, row 4 forces all three checkboxes to its new state, and
     * markedAll is then recomputed from the three. Example: with all set, clearing markedTwo also
     * clears markedAll.
     */
    static void toggleSelection(PartyScreen screen) {
        if (screen.pageIndex == 0) {
            screen.flagA = !screen.flagA;
        } else if (screen.pageIndex == 2) {
            switch (screen.focusIndex) {
            case 1:
                screen.markedOne = !screen.markedOne;
                break;
            case 2:
                screen.markedTwo = !screen.markedTwo;
                break;
            case 3:
                screen.markedThree = !screen.markedThree;
                break;
            case 4:
                screen.markedAll = !screen.markedAll;
                if (screen.markedAll) {
                    screen.markedOne = true;
                    screen.markedTwo = true;
                    screen.markedThree = true;
                } else {
                    screen.markedOne = false;
                    screen.markedTwo = false;
                    screen.markedThree = false;
                }
                break;
            }
            if (screen.markedOne && screen.markedTwo && screen.markedThree) {
                screen.markedAll = true;
            } else {
                screen.markedAll = false;
            }
        }
    }

    /**
     * A count of -1 shows a message, and an available unit whose slotTable entry at column
     * unitCursor-4 is -1 returns with no message. Otherwise a count of 0 or less shows a message,
     * class 2 with cursor 6 is refused, and any other unit opens the slot menu.
     */
    static void selectUnit(PartyScreen screen) {
        if (PlayerData.unitCounts[screen.unitCursor] == -1) {
            GameCanvas.showMessage(strings[28]);
            return;
        }
        new Vector();
        boolean available = screen.isUnitAvailable();
        if (available) {
            boolean blocked = UnitData.slotTable[GameCanvas.world.player.classIndex][screen.unitCursor - 4] == -1;
            if (blocked) {
                return;
            }
        }
        if (PlayerData.unitCounts[screen.unitCursor] <= 0) {
            GameCanvas.showMessage(strings[10]);
        } else {
            if (GameCanvas.world.player.classIndex == 2 && screen.unitCursor == 6) {
                GameCanvas.showMessage(strings[34]);
                return;
            }
            screen.showUnitMenu(screen.unitCursor, available);
        }
    }

    // 묶인 문자열 표를 풀어 strings에 채우고 정적 값을 초기화합니다.
    public static void initStrings() {
        // Each chunk is read after a length character, passed through prepareChars and xorDecode,
        // and stored in order; when one packed source runs out, the loop reloads a second source
        // with a new first chunk length.
        String[] decoded = new String[43];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\t';
        int index = -1;
        // Pre-filling with empty strings means any slot the decoding does not reach holds ""
        // rather than null.
        for (int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
        outer: while (length > 0) {
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        length = ""
                                .length();
                        chunkLength = '\u0018';
                        index = -1;
                        break;
                }
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
        // The table is published only after decoding finishes, and the static values are then
        // restored to their defaults.
        strings = decoded;
        leftStartValue = 50;
        rightStartValue = 50;
        initialIndex = 1;
        title = "";
    }

    /**
     * A one-character chunk gets an extra XOR before xorDecode; a longer chunk's array is passed
     * on unchanged.
     */
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 20);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles through seven values by index mod 7,
     * then interns the result so equal strings share one instance.
     */
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int index = 0; (length = length) > index; index++) {
            char current = buffer[index];
            switch (index % 7) {
                case 0:
                    buffer[index] = (char)(current ^ 34);
                    break;
                case 1:
                    buffer[index] = (char)(current ^ 91);
                    break;
                case 2:
                    buffer[index] = (char)(current ^ 1);
                    break;
                case 3:
                    buffer[index] = (char)(current ^ 30);
                    break;
                case 4:
                    buffer[index] = (char)(current ^ 119);
                    break;
                case 5:
                    buffer[index] = (char)(current ^ 67);
                    break;
                default:
                    buffer[index] = (char)(current ^ 20);
            }
        }
        return (new String(buffer)).intern();
    }

    /**
     * Zeroes the static state and nulls strings, so initStrings must run again before another
     * PartyScreen is constructed.
     */
    public static void clears() {
		leftStartValue = 0;
		rightStartValue = 0;
		initialIndex = 0;
		title = null;
		sliderTarget = 0;
		sliderOffset = 0;
		sliderVelocity = 0;
		sliderStep = 0;
		sliderLimit = 0;
		hasExtra = false;
		PartyScreen.strings = null;
		}
}
