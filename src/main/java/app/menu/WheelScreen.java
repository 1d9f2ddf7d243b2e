package app.menu;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WheelScreen extends BaseScreen {
    private static WheelScreen instance;
    private SpriteSheet particleSprite;
    int burstTimer;
    private Vector pending = new Vector();
    private Button startButton;
    private Button finishButton;
    private boolean[] stopped;
    private Button cancelButton;
    private Button retryButton;
    private long startTime = 0L;
    private Vector particles;
    private boolean armed = false;
    private static int[] targetX, targetY;
    private Point center;
    private int dotCount;
    public boolean ready;
    private Image wheelImage;
    Button spinButton;
    Button emptyButton;
    private boolean active;
    public BaseScreen subScreen;
    private int stepDegrees;
    private int radius;
    private int angle;
    private static String[] labels;
    public static byte[] itemIds;

    static {
        Static.regClass(16);
        cinitclone();
    }

    static void arm(WheelScreen wheel) {
        wheel.armed = true;
    }

    private Image dimImage;
    private Image dotImage;

    static Button getStartButton(WheelScreen wheel) {
        return wheel.startButton;
    }

    static Button getEmptyButton(WheelScreen wheel) {
        return wheel.emptyButton;
    }

    static Button getFinishButton(WheelScreen wheel) {
        return wheel.finishButton;
    }

    public int pointerAngle;

    boolean launching;

    // Decodes the packed label table and resets the static slot state.
    public static void cinitclone() {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0007';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer: while (length > 0) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String value = decodeString(toXorChars(chunk));
                switch (phase) {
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
                        chunkLength = '\b';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
        labels = decoded;
        targetX = new int[3];
        targetY = new int[3];
        itemIds = null;
    }

    private byte stage = -1;

    public WheelScreen() {
        String[] s;
        Resources.open((s = labels)[9]);
        this.wheelImage = Resources.loadImage(s[5]);
        this.dimImage = Resources.loadImage("");
        this.particleSprite = SpriteSheet.load(s[6], 11, 11);
        this.dotImage = Resources.loadImage(s[3]);
        Resources.close();
        this.radius = GameCanvas.centerX < 200 ? 80 : 90;
        this.center = new Point(GameCanvas.centerX, GameCanvas.centerY + 1);
        this.stepDegrees = 30;
        this.dotCount = 360 / this.stepDegrees;
        this.startButton = new Button((s = labels)[0], new StartListener(this));
        this.spinButton = new Button(s[4], new NoOpListener());
        this.finishButton = new Button(s[2], new FinishListener(this));
        this.emptyButton = new Button("", new EmptyListener());
        this.retryButton = new Button(s[1], new RetryListener(this));
        this.cancelButton = new Button(s[8], new CancelListener2(this));
        this.centerCommand = this.startButton;
        this.rightCommand = finishButton;
        pointerAngle = 90;
        this.stopped = new boolean[3];
        this.particles = new Vector();
    }

    protected final void reset() {
        this.active = false;
        this.launching = false;
        this.centerCommand = this.startButton;
        this.rightCommand = this.finishButton;
        this.startTime = 0L;

        for (int i = 0; i < 3; i++) {
            this.stopped[i] = false;
        }

        this.particles.removeAllElements();
        this.pending.removeAllElements();
        this.stage = -1;
    }

    public final void show() {
        GameCanvas.keysHeld[5] = false;
        super.show();
        this.reset();
        this.leftCommand = this.emptyButton;
    }

    private Random random = new Random(System.currentTimeMillis());
    int savedAngle;

    public final void hide() {
        if (subScreen != null) {
            subScreen.hide();
        }

        if (this.burstTimer > 0) {
            this.angle = angle - burstTimer;
            if (this.angle < 0) {
                this.angle += 7200;
            }

            if (this.burstTimer < 10) {
                if (this.angle / 20 % 30 == 0) {
                    this.burstTimer = 0;
                }
            } else {
                this.burstTimer--;
            }
        } else if (this.launching) {
            targetX = new int[itemIds.length];
            targetY = new int[itemIds.length];
            this.launching = false;
            this.active = true;
            this.armed = false;
            this.startTime = System.currentTimeMillis() / 100L;

            for (int i = 0; i < itemIds.length; i++) {
                int cur;
                if (i == 0) {
                    cur = 150;
                } else if (i == 1) {
                    cur = 180;
                } else {
                    cur = 210;
                }

                int angle = StringUtil2.normalizeAngle(cur);
                int offsetX = (StringUtil2.cos(angle) * this.radius) >> 10;
                int offsetY = -(StringUtil2.sin(angle) * this.radius) >> 10;
                targetX[i] = this.center.x + offsetX;
                targetY[i] = this.center.y + offsetY;
            }
        }

        if (this.stage == 2 && this.particles.size() == 0) {
            String result = labels[7];
            if (itemIds != null) {
                for (int i = 0; i < itemIds.length; i++) {
                    if (System.currentTimeMillis() / 100L - this.startTime > (i + 1) * 5) {
                        ItemEntry item = (ItemEntry) Inventory.items.elementAt(itemIds[i]);
                        result = new StringBuffer(String.valueOf(result)).append("\n").append(item.name).toString();
                    }
                }
            }

            GameCanvas.showMessage(result);
            this.stage = 3;
        }

        if (this.active) {
            if (centerCommand == spinButton) {
                int stoppedCount = 0;

                for (int index = 0; index < this.stopped.length; index++) {
                    if (this.stopped[index]) {
                        stoppedCount++;
                    }
                }

                if (stoppedCount == 3) {
                    this.centerCommand = finishButton;
                    this.leftCommand = this.cancelButton;
                    this.rightCommand = this.retryButton;
                }
            }

            int index = 0;

            while (true) {
                if (index >= this.particles.size()) {
                    if (itemIds != null) {
                        for (index = 0; index < itemIds.length; index++) {
                            if (!stopped[index] && System.currentTimeMillis() / 100L - this.startTime > (index + 1) * 5) {
                                stopped[index] = true;
                                this.spawnParticles(targetX[index], targetY[index]);
                            }
                        }
                    }
                    break;
                }

                Particle p = (Particle) this.particles.elementAt(index);
                p.x = p.x + p.velocityX;
                // Velocity decays toward +/-1 by one step per frame.
                if (p.velocityX > 1 || p.velocityX < -1) {
                    p.velocityX = p.velocityX - p.velocityX / (p.velocityX < 0 ? -p.velocityX : p.velocityX);
                }

                p.y = p.y + p.velocityY;
                p.velocityY++;
                p.age++;
                if (p.age > 20) {
                    this.particles.removeElement(p);
                }

                index++;
            }
        }
    }

    private void spawnParticles(int x, int y) {
        for (int i = 0; i < 10; i++) {
            int dir = 1;
            if (i % 2 == 0) {
                dir = -1;
            }

            Particle p = new Particle(x, y);
            p.age = 0;
            p.velocityX = dir * (random.nextInt(80) / 10);
            p.velocityY = -random.nextInt(70) / 10;
            this.particles.addElement(p);
        }

    }

    public final void tick() {
        if (!this.active) {
            if (GameCanvas.getInputMode() == 1) {
                if (GameCanvas.pointerHeld) {
                    this.armed = true;
                    GameCanvas.keysHeld[5] = true;
                }

                if (GameCanvas.pointerReleased) {
                    GameCanvas.keysPressed[5] = true;
                }
            }

            int code;
            if (GameCanvas.keysHeld[5] && !this.launching && this.armed) {
                code = 5;
                if (this.pointerAngle < 270) {
                    this.pointerAngle += 3;
                }
            } else {
                code = 5;
                if (this.pointerAngle > 90 && this.ready) {
                    this.pointerAngle -= 3;
                }
            }

            if (GameCanvas.keysPressed[code]) {
                if (this.pointerAngle > 90) {
                    if (!this.launching && this.armed) {
                        this.savedAngle = this.pointerAngle;
                        Navigator navigator = Navigator.getInstance();
                        int selected = Inventory.selectedIndex;
                        NetPacket packet = new NetPacket((byte) 87);

                        try {
                            packet.out.writeByte(selected);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        navigator.connection.send(packet);
                        this.centerCommand = this.spinButton;
                    }
                }

                GameCanvas.keysPressed[code] = false;
            }
        }

        super.tick();
    }

    public final void paint(Graphics g) {
        if (subScreen != null) {
            subScreen.paint(g);
        }

        GameCanvas.drawBackground(g);
        int globalAngle = this.angle / 20;

        int i;
        int angle;
        int tableAngle;
        int offsetX;
        int offsetY;
        for (i = 0; i < this.dotCount; i++) {
            angle = globalAngle + i * this.stepDegrees;
            if (angle > 360) {
                angle -= 360;
            }

            if (angle >= 82 && angle <= 278) {
                tableAngle = StringUtil2.normalizeAngle(angle);
                offsetX = (StringUtil2.cos(tableAngle) * this.radius) >> 10;
                offsetY = -(StringUtil2.sin(tableAngle) * this.radius) >> 10;
                g.drawImage(this.dotImage, this.center.x + offsetX, this.center.y + offsetY, 3);
            }
        }

        if (this.active) {
            if (itemIds != null) {
                for (int slot = 0; slot < itemIds.length; slot++) {
                    if (System.currentTimeMillis() / 100L - this.startTime > (slot + 1) * 5) {
                        ((ItemEntry) Inventory.items.elementAt(itemIds[slot])).draw(g, targetX[slot], targetY[slot]);
                    }
                }
            }
        }

        int revealed = 0;

        for (i = 0; i < this.dotCount; i++) {
            angle = globalAngle + i * this.stepDegrees;
            if (angle > 360) {
                angle -= 360;
            }

            if (angle >= 82 && angle <= 278) {
                tableAngle = StringUtil2.normalizeAngle(angle);
                offsetX = (StringUtil2.cos(tableAngle) * this.radius) >> 10;
                offsetY = -(StringUtil2.sin(tableAngle) * this.radius) >> 10;
                long timeSinceStart = System.currentTimeMillis() / 100L - this.startTime;
                // Slots between 150 and 210 degrees are skipped once their item is revealed.
                if (!this.active || angle < 150 || angle > 210 || timeSinceStart <= (revealed + 1) * 5 && timeSinceStart > (revealed + 1) * 5 - 5) {
                    g.drawImage(this.dimImage, this.center.x + offsetX, this.center.y + offsetY, 3);
                } else {
                    ++revealed;
                }
            }
        }

        g.setColor(9013127);
        g.fillRect(this.center.x - 18, this.center.y - 18, 18, 36);
        g.drawRegion(this.wheelImage, 0, 0, this.wheelImage.getWidth(), this.wheelImage.getHeight(), 0, this.center.x, this.center.y, 24 + 16);
        g.drawRegion(this.wheelImage, 0, 0, this.wheelImage.getWidth(), this.wheelImage.getHeight(), 1, this.center.x, this.center.y, 24);
        if (Inventory.selectedIndex >= 0 && Inventory.selectedIndex < Inventory.items.size()) {
            ItemEntry current = (ItemEntry) Inventory.items.elementAt(Inventory.selectedIndex);
            if (current != null) {
                current.draw(g, this.center.x - this.wheelImage.getWidth() + 28, this.center.y);
            }
        }

        int triangleAngle = pointerAngle;
        int tipAngle = StringUtil2.normalizeAngle(triangleAngle);
        int triangleTipX = (StringUtil2.cos(tipAngle) * (this.radius / 3 + 2)) >> 10;
        int triangleTipY = -(StringUtil2.sin(tipAngle) * (this.radius / 3 + 2)) >> 10;
        int leftAngle;
        if ((leftAngle = triangleAngle + 90) > 360) {
            leftAngle -= 360;
        }

        leftAngle = StringUtil2.normalizeAngle(leftAngle);
        int leftX = (StringUtil2.cos(leftAngle) * 6) >> 10;
        int leftY = -(StringUtil2.sin(leftAngle) * 6) >> 10;
        int rightAngle;
        if ((rightAngle = triangleAngle - 90) < 0) {
            rightAngle += 360;
        }

        rightAngle = StringUtil2.normalizeAngle(rightAngle);
        int rightX = (StringUtil2.cos(rightAngle) * 6) >> 10;
        int rightY = -(StringUtil2.sin(rightAngle) * 6) >> 10;
        g.setColor(13935404);
        g.fillTriangle(this.center.x + triangleTipX, this.center.y + triangleTipY,
                this.center.x + leftX, this.center.y + leftY, this.center.x + rightX,
                this.center.y + rightY);
        g.fillRoundRect(this.center.x - 6, this.center.y - 6, 12, 12, 12, 12);
        Particle p;
        int particleFrame;
        if (this.active || this.burstTimer > 0) {
            for (i = 0; i < this.particles.size(); i++) {
                p = (Particle) this.particles.elementAt(i);
                if ((particleFrame = p.age / 5) < 4) {
                    this.particleSprite.drawFrame(particleFrame, p.x, p.y, 0, 3, g);
                }

                this.stage++;
                if (this.stage >= 2) {
                    this.stage = 2;
                }
            }
        }

        super.paint(g);
    }

    public static void clears() {
        instance = null;
        targetX = null;
        targetY = null;
        itemIds = null;
        labels = null;
    }

    public static WheelScreen getInstance() {
        return instance == null ? (instance = new WheelScreen()) : instance;
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            int i = 0;
            chars[i] = (char) (chars[i] ^ 8);
        }

        return chars;
    }

    private static String decodeString(char[] input) {
        int length = input.length;

        for (int i = 0; length > i; i++) {
            char key;
            switch (i % 7) {
                case 0:
                    key = '[';
                    break;

                case 1:
                    key = 't';
                    break;

                case 2:
                    key = '}';
                    break;

                case 3:
                    key = 23;
                    break;

                case 4:
                    key = 'L';
                    break;

                case 5:
                    key = 'G';
                    break;

                default:
                    key = 8;
            }

            input[i] = (char) (input[i] ^ key);
        }

        return new String(input).intern();
    }
}
