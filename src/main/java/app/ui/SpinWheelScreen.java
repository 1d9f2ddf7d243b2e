package app.ui;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinWheelScreen extends BaseScreen {
    private Image dotImage;
    private Image ringImage;
    private Image blankImage;
    private SpriteSheet spriteSheet;
    private Button buttonA;
    Button buttonSpin;
    private Button buttonStop;
    Button buttonB;
    private Button buttonC;
    private Button buttonD;
    int cooldown;
    public int pointerAngle;
    private int dotCount;
    int savedAngle;
    private Point center;
    boolean spinning;
    private boolean resultPending;
    private boolean armed = false;
    public BaseScreen overlay;
    private int radius;
    private int angleTicks;
    private int dotStepDegrees;
    private long spinStartTime = 0L;
    private Vector particles = new Vector();
    private boolean[] stoppedFlags;
    private Vector flyingChips;
    public boolean canRotate;
    private byte hitState = -1;
    private static int[] resultXs;
    private static int[] resultYs;
    private static SpinWheelScreen instance;
    private Random random = new Random(System.currentTimeMillis());
    public static byte[] resultIndexes;
    private static String[] strings;

    public SpinWheelScreen() {
        String[] texts = strings;
        Resources.openPack(texts[9]);
        this.ringImage = Resources.loadImage(texts[5]);
        this.blankImage = Resources.loadImage("");
        this.spriteSheet = SpriteSheet.load(texts[6], 11, 11);
        this.dotImage = Resources.loadImage(texts[3]);
        Resources.closePack();
        if(GameCanvas.screenWidth < 200) {
            this.radius = 80;
        } else {
            this.radius = 90;
        }

        this.center = new Point(GameCanvas.screenWidth, GameCanvas.centerY + 1);
        this.dotStepDegrees = 30;
        this.dotCount = 360 / this.dotStepDegrees;
        this.buttonA = new Button(texts[0], new ButtonHandler(this));
        this.buttonSpin = new Button(texts[4], new ResultHandler());
        this.buttonStop = new Button(texts[2], new ButtonHandler4(this));
        this.buttonB = new Button("", new NullHandler());
        this.buttonD = new Button(texts[1], new ButtonHandler3(this));
        this.buttonC = new Button(texts[8], new ButtonHandler2(this));
        super.leftButton = this.buttonA;
        super.rightButton = this.buttonStop;
        this.pointerAngle = 90;
        this.stoppedFlags = new boolean[3];
        this.flyingChips = new Vector();
    }

    public static SpinWheelScreen getInstance() {
        return instance == null?(instance = new SpinWheelScreen()):instance;
    }

    public final void activate() {
        GameCanvas.keysHeld[5] = false;
        super.activate();
        this.reset();
        super.centerButton = this.buttonB;
    }

    protected final void reset() {
        this.resultPending = false;
        this.spinning = false;
        super.leftButton = this.buttonA;
        super.rightButton = this.buttonStop;
        this.spinStartTime = 0L;

        for(int slot = 0; slot < 3; ++slot) {
            this.stoppedFlags[slot] = false;
        }

        this.flyingChips.removeAllElements();
        this.particles.removeAllElements();
        this.hitState = -1;
    }

    public final void onLeave() {
        if(this.overlay != null) {
            this.overlay.onLeave();
        }

        if(this.cooldown > 0) {
            this.angleTicks -= this.cooldown;
            if(this.angleTicks < 0) {
                this.angleTicks += 7200;
            }

            if(this.cooldown < 10) {
                if(this.angleTicks / 20 % 30 == 0) {
                    this.cooldown = 0;
                }
            } else {
                --this.cooldown;
            }
        } else if(this.spinning) {
            resultXs = new int[resultIndexes.length];
            resultYs = new int[resultIndexes.length];
            this.spinning = false;
            this.resultPending = true;
            this.armed = false;
            this.spinStartTime = System.currentTimeMillis() / 100L;

            // Result slots sit on the wheel at 150, 180 and 210 degrees.
            for(int slot = 0; slot < resultIndexes.length; ++slot) {
                int angle;
                if(slot == 0) {
                    angle = 150;
                } else if(slot == 1) {
                    angle = 180;
                } else {
                    angle = 210;
                }

                int angleIndex = MathUtil.normalizeAngle(angle);
                int dx = this.radius * MathUtil.cos(angleIndex) >> 10;
                int dy = -(this.radius * MathUtil.sin(angleIndex)) >> 10;
                resultXs[slot] = this.center.x + dx;
                resultYs[slot] = this.center.y + dy;
            }
        }

        if(this.hitState == 2 && this.flyingChips.size() == 0) {
            String message = strings[7];
            if(resultIndexes != null) {
                for(int slot = 0; slot < resultIndexes.length; ++slot) {
                    if(System.currentTimeMillis() / 100L - this.spinStartTime > (long)((slot + 1) * 5)) {
                        Prize prize = (Prize)PrizeTable.prizes.elementAt(resultIndexes[slot]);
                        message = new StringBuffer(String.valueOf(message)).append("\n").append(prize.name).toString();
                    }
                }
            }

            GameCanvas.showMessage(message);
            this.hitState = 3;
        }

        if(this.resultPending) {
            if(super.leftButton == this.buttonSpin) {
                int stoppedCount = 0;

                for(int slot = 0; slot < this.stoppedFlags.length; ++slot) {
                    if(this.stoppedFlags[slot]) {
                        ++stoppedCount;
                    }
                }

                if(stoppedCount == 3) {
                    super.leftButton = this.buttonStop;
                    super.centerButton = this.buttonC;
                    super.rightButton = this.buttonD;
                }
            }

            // Horizontal speed decays toward +/-1 while gravity pulls the chip down.
            for(int i = 0; i < this.flyingChips.size(); ++i) {
                FlyingChip chip = (FlyingChip)this.flyingChips.elementAt(i);
                chip.x += chip.vx;
                if(chip.vx > 1 || chip.vx < -1) {
                    int speed = chip.vx < 0 ? -chip.vx : chip.vx;
                    chip.vx -= chip.vx / speed;
                }

                chip.y += chip.vy;
                ++chip.vy;
                ++chip.age;
                if(chip.age > 20) {
                    this.flyingChips.removeElement(chip);
                }
            }

            if(resultIndexes != null) {
                for(int slot = 0; slot < resultIndexes.length; ++slot) {
                    if(!this.stoppedFlags[slot] && System.currentTimeMillis() / 100L - this.spinStartTime > (long)((slot + 1) * 5)) {
                        this.stoppedFlags[slot] = true;
                        this.spawnParticles(resultXs[slot], resultYs[slot]);
                    }
                }
            }
        }
    }

    private void spawnParticles(int x, int y) {
        for(int i = 0; i < 10; ++i) {
            int direction = 1;
            if(i % 2 == 0) {
                direction = -1;
            }

            FlyingChip chip;
            (chip = new FlyingChip(x, y)).age = 0;
            chip.vx = direction * (this.random.nextInt(80) / 10);
            chip.vy = -this.random.nextInt(70) / 10;
            this.flyingChips.addElement(chip);
        }
    }

    public final void tick() {
        if(!this.resultPending) {
            if(GameCanvas.getInputMode() == 1) {
                if(GameCanvas.pointerPressed) {
                    this.armed = true;
                    GameCanvas.keysHeld[5] = true;
                }

                if(GameCanvas.pointerReleased) {
                    GameCanvas.keysPressed[5] = true;
                }
            }

            if(GameCanvas.keysHeld[5] && !this.spinning && this.armed) {
                if(this.pointerAngle < 270) {
                    this.pointerAngle += 3;
                }
            } else if(this.pointerAngle > 90 && this.canRotate) {
                this.pointerAngle -= 3;
            }

            if(GameCanvas.keysPressed[5]) {
                if(this.pointerAngle > 90) {
                    if(!this.spinning && this.armed) {
                        this.savedAngle = this.pointerAngle;
                        Network network = Network.getInstance();
                        int selected = PrizeTable.selectedIndex;
                        Packet packet = new Packet((byte)87);

                        try {
                            packet.out.writeByte(selected);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        network.connection.send(packet);
                        super.leftButton = this.buttonSpin;
                    }
                }

                GameCanvas.keysPressed[5] = false;
            }
        }

        super.tick();
    }

    public final void render(Graphics graphics) {
        if(this.overlay != null) {
            this.overlay.render(graphics);
        }

        GameCanvas.drawBackground(graphics);
        int baseAngle = this.angleTicks / 20;

        for(int dot = 0; dot < this.dotCount; ++dot) {
            int angle;
            if((angle = baseAngle + dot * this.dotStepDegrees) > 360) {
                angle -= 360;
            }

            if(angle >= 82 && angle <= 278) {
                int angleIndex = MathUtil.normalizeAngle(angle);
                int dx = this.radius * MathUtil.cos(angleIndex) >> 10;
                int dy = -(this.radius * MathUtil.sin(angleIndex)) >> 10;
                graphics.drawImage(this.dotImage, this.center.x + dx, this.center.y + dy, 3);
            }
        }

        if(this.resultPending) {
            if(resultIndexes != null) {
                for(int slot = 0; slot < resultIndexes.length; ++slot) {
                    if(System.currentTimeMillis() / 100L - this.spinStartTime > (long)((slot + 1) * 5)) {
                        ((Prize)PrizeTable.prizes.elementAt(resultIndexes[slot])).draw(graphics, resultXs[slot], resultYs[slot]);
                    }
                }
            }
        }

        int skippedSlots = 0;
        for(int dot = 0; dot < this.dotCount; ++dot) {
            int angle;
            if((angle = baseAngle + dot * this.dotStepDegrees) > 360) {
                angle -= 360;
            }

            if(angle >= 82 && angle <= 278) {
                int angleIndex = MathUtil.normalizeAngle(angle);
                int dx = this.radius * MathUtil.cos(angleIndex) >> 10;
                int dy = -(this.radius * MathUtil.sin(angleIndex)) >> 10;
                long elapsed = System.currentTimeMillis() / 100L - this.spinStartTime;
                if(this.resultPending && angle >= 150 && angle <= 210 && (elapsed > (long)((skippedSlots + 1) * 5) || elapsed <= (long)((skippedSlots + 1) * 5 - 5))) {
                    ++skippedSlots;
                } else {
                    graphics.drawImage(this.blankImage, this.center.x + dx, this.center.y + dy, 3);
                }
            }
        }

        graphics.setColor(9013127);
        graphics.fillRect(this.center.x - 18, this.center.y - 18, 18, 36);
        graphics.drawRegion(this.ringImage, 0, 0, this.ringImage.getWidth(), this.ringImage.getHeight(), 0, this.center.x, this.center.y, 40);
        graphics.drawRegion(this.ringImage, 0, 0, this.ringImage.getWidth(), this.ringImage.getHeight(), 1, this.center.x, this.center.y, 24);
        Prize selectedPrize;
        if(PrizeTable.selectedIndex >= 0 && PrizeTable.selectedIndex < PrizeTable.prizes.size() && (selectedPrize = (Prize)PrizeTable.prizes.elementAt(PrizeTable.selectedIndex)) != null) {
            selectedPrize.draw(graphics, this.center.x - this.ringImage.getWidth() + 28, this.center.y);
        }

        // Pointer: a triangle from the tip to two base corners, over a round hub.
        int tipIndex = MathUtil.normalizeAngle(this.pointerAngle);
        int tipX = (this.radius / 3 + 2) * MathUtil.cos(tipIndex) >> 10;
        int tipY = -((this.radius / 3 + 2) * MathUtil.sin(tipIndex)) >> 10;
        int leftAngle;
        if((leftAngle = this.pointerAngle + 90) > 360) {
            leftAngle -= 360;
        }

        int leftIndex = MathUtil.normalizeAngle(leftAngle);
        int leftX = 6 * MathUtil.cos(leftIndex) >> 10;
        int leftY = -(6 * MathUtil.sin(leftIndex)) >> 10;
        int rightAngle;
        if((rightAngle = this.pointerAngle - 90) < 0) {
            rightAngle += 360;
        }

        int rightIndex = MathUtil.normalizeAngle(rightAngle);
        int rightX = 6 * MathUtil.cos(rightIndex) >> 10;
        int rightY = -(6 * MathUtil.sin(rightIndex)) >> 10;
        graphics.setColor(13935404);
        graphics.fillTriangle(this.center.x + tipX, this.center.y + tipY, this.center.x + leftX, this.center.y + leftY, this.center.x + rightX, this.center.y + rightY);
        graphics.fillRoundRect(this.center.x - 6, this.center.y - 6, 12, 12, 12, 12);
        if(this.resultPending || this.cooldown > 0) {
            for(int i = 0; i < this.flyingChips.size(); ++i) {
                FlyingChip chip;
                int frame;
                if((frame = (chip = (FlyingChip)this.flyingChips.elementAt(i)).age / 5) < 4) {
                    this.spriteSheet.drawFrame(frame, chip.x, chip.y, 0, 3, graphics);
                }

                ++this.hitState;
                if(this.hitState >= 2) {
                    this.hitState = 2;
                }
            }
        }

        super.render(graphics);
    }

    static void markReady(SpinWheelScreen screen) {
        screen.armed = true;
    }

    static Button getButtonA(SpinWheelScreen screen) {
        return screen.buttonA;
    }

    static Button getButtonB(SpinWheelScreen screen) {
        return screen.buttonB;
    }

    static Button getButtonStop(SpinWheelScreen screen) {
        return screen.buttonStop;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 8;
        }

        return chars;
    }

    // XORs each character with a seven-value repeating key.
    private static String decode(char[] chars) {
        for(int i = 0; i < chars.length; ++i) {
            int key;
            switch(i % 7) {
            case 0:
                key = 91;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 125;
                break;
            case 3:
                key = 23;
                break;
            case 4:
                key = 76;
                break;
            case 5:
                key = 71;
                break;
            default:
                key = 8;
                break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        resultXs = null;
        resultYs = null;
        resultIndexes = null;
        strings = null;
    }

    static {
        Static.regClass(16);
        cinitclone();
    }

    // Builds the string table from length-prefixed encoded chunks, then sets up the static state.
    public static void cinitclone() {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        for(int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer:
        while(length > 0) {
            ++pos;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int phase = -1;
            while(true) {
                String text = decode(toChars(chunk));
                switch(phase) {
                case 0:
                    decoded[count++] = text;
                    if((pos += chunkLength) < length) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    break outer;
                default:
                    decoded[count++] = text;
                    if((pos += chunkLength) < length) {
                        chunkLength = encoded.charAt(pos);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    chunkLength = '\b';
                    pos = -1;
                    break;
                }

                ++pos;
                chunk = encoded.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
        strings = decoded;
        resultXs = new int[3];
        resultYs = new int[3];
        resultIndexes = null;
    }
}
