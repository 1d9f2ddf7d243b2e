/*
 * Runs a wheel screen in which a ring of dots rotates around a centre on the right screen edge. A
 * heading arrow swings up while fire is held, and on fire it sends message 87 with the selected
 * inventory index. When launching is set, onHide places three targets at 150, 180 and 210 degrees
 * and reveals one hit item every half second after startTime, spawning sparks for each. Once all
 * three have hit, the soft keys change. paint raises state toward 2 as it draws sparks, and onHide
 * then shows a summary message once all the sparks are gone.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinWheelScreen extends unnamed.BaseScreen2 {
  private static SpinWheelScreen instance;
  
  public boolean canRotate;
  
  private Image ringImage;
  
  private Image dimImage;
  
  private AnchoredImage particleSprite;
  
  private int radius;
  
  /**
   * Measured in 1/20 degree: paint divides it by 20, and onHide wraps it by 7200 (360 × 20).
   */
  private int angle;
  
  private int angleStep;
  
  /**
   * Degrees, moved in steps of 3 between 90 and 270 by handleInput.
   */
  public int heading;
  
  private int dotCount;
  
  /**
   * Only x and y of this particle are used here, as the wheel's pivot.
   */
  private Particle center;
  
  private Image dotImage;
  
  private MenuItem mainButton;
  
  MenuItem aimButton;
  
  private MenuItem fireButton;
  
  MenuItem backButton;
  
  private MenuItem resultButton;
  
  private MenuItem nextButton;
  
  private Vector pieces;
  
  /**
   * One flag per target; all three must be set before the soft keys change.
   */
  private boolean[] hitFlags;
  
  /**
   * Measured in tenths of a second (milliseconds / 100); target i appears once more than (i + 1) ×
   * 5 tenths, for example 0.5 s, 1.0 s and 1.5 s, have passed.
   */
  private long startTime = 0L;
  
  private boolean active;
  
  private Vector pendingItems = new Vector();
  
  private static int[] targetX;
  
  private static int[] targetY;
  
  public BaseScreen2 overlay;
  
  private static String[] texts;
  
  private boolean armed = false;
  
  /**
   * Goes from -1 up to 2 while sparks are drawn, and becomes 3 once the summary message has been
   * shown.
   */
  private byte state = -1;
  
  private Random random = new Random(System.currentTimeMillis());
  
  public static SpinWheelScreen getInstance() {
    if (instance == null)
      instance = new SpinWheelScreen(); 
    return instance;
  }
  
  public final void show() {
    // A fire key still down on entry does not count as held, so the heading does not start rising
    // at once.
    GameCanvas.keyHeld[5] = false;
    super.show();
    reset();
    this.leftItem = this.backButton;
  }
  
  public SpinWheelScreen() {
    ResourceArchive.open(texts[9]);
    this.ringImage = ResourceArchive.loadImage(texts[5]);
    this.dimImage = ResourceArchive.loadImage("");
    // The particle sprite has 11 by 11 frames; paint uses frames 0 to 3.
    this.particleSprite = AnchoredImage.load(texts[6], 11, 11);
    this.dotImage = ResourceArchive.loadImage(texts[3]);
    ResourceArchive.release();
    if (GameCanvas.screenWidth < 200) {
      this.radius = 80;
    } else {
      this.radius = 90;
    } 
    // The centre sits on the right screen edge. For that reason paint draws only dots between 82
    // and 278 degrees, which is the half that lies on screen.
    this.center = new Particle(GameCanvas.screenWidth, GameCanvas.centerY + 1);
    this.angleStep = 30;
    // 360 / 30 gives 12 dot positions.
    this.dotCount = 360 / this.angleStep;
    this.mainButton = new MenuItem(texts[0], new WheelListener(this));
    this.aimButton = new MenuItem(texts[4], new NoOpAction());
    this.fireButton = new MenuItem(texts[2], new FireListener(this));
    this.backButton = new MenuItem("", new NoOpAction());
    this.resultButton = new MenuItem(texts[1], new ScrollListener(this));
    this.nextButton = new MenuItem(texts[8], new ResultListener(this));
    this.rightItem = this.mainButton;
    this.centerItem = this.fireButton;
    this.heading = 90;
    this.hitFlags = new boolean[3];
    this.pieces = new Vector();
  }
  
  protected final void reset() {
    this.active = false;
    this.launching = false;
    this.rightItem = this.mainButton;
    this.centerItem = this.fireButton;
    this.startTime = 0L;
    for (int i = 0; i < 3; i++)
      this.hitFlags[i] = false; 
    this.pieces.removeAllElements();
    this.pendingItems.removeAllElements();
    this.state = -1;
  }
  
  public final void onHide() {
    int i;
    if (this.overlay != null)
      this.overlay.onHide(); 
    // Spins the ring by subtracting cooldown each call, which also slows it by 1 per call down to
    // 9. Below 10 the speed is held until angle / 20 is a multiple of 30. A step under 20 changes
    // angle / 20 by at most one, so the ring stops with the dots on the 30-degree grid.
    if (this.cooldown > 0) {
      this.angle -= this.cooldown;
      if (this.angle < 0)
        this.angle += 7200; 
      if (this.cooldown < 10) {
        if (this.angle / 20 % 30 == 0)
          this.cooldown = 0; 
      } else {
        this.cooldown--;
      } 
    } else if (this.launching) {
      // Target i uses angle 150, 180 or 210 degrees, and any index beyond 2 reuses 210. The sine
      // is negated because screen y grows downward.
      targetX = new int[hitIndexes.length];
      targetY = new int[hitIndexes.length];
      this.launching = false;
      this.active = true;
      this.armed = false;
      this.startTime = System.currentTimeMillis() / 100L;
      for (i = 0; i < hitIndexes.length; i++) {
        int angle;
        if (i == 0) {
          angle = 150;
        } else if (i == 1) {
          angle = 180;
        } else {
          angle = 210;
        } 
        int idx = AngleUtil.toIndex(angle);
        int px = this.radius * AngleUtil.cos(idx) >> 10;
        int py = -(this.radius * AngleUtil.sin(idx)) >> 10;
        targetX[i] = this.center.x + px;
        targetY[i] = this.center.y + py;
      } 
    } 
    // Builds the summary from the descriptions of the items revealed so far, one per line.
    if (this.state == 2 && this.pieces.size() == 0) {
      String msg = texts[7];
      if (hitIndexes != null)
        for (i = 0; i < hitIndexes.length; i++) {
          if (System.currentTimeMillis() / 100L - this.startTime > (i + 1) * 5) {
            InventoryItem c = (InventoryItem)InventoryScreen2.items.elementAt(hitIndexes[i]);
            msg = (new StringBuffer(String.valueOf(msg))).append("\n").append(c.description).toString();
          } 
        }  
      GameCanvas.showMessage(msg);
      this.state = 3;
    } 
    if (this.active) {
      if (this.rightItem == this.aimButton) {
        int hit = 0;
        for (int j = 0; j < this.hitFlags.length; j++) {
          if (this.hitFlags[j])
            hit++; 
        } 
        if (hit == 3) {
          this.rightItem = this.fireButton;
          this.leftItem = this.nextButton;
          this.centerItem = this.resultButton;
        } 
      } 
      // Each spark moves by its velocity. vx shrinks by its sign toward ±1, vy grows by 1 each
      // call like gravity, and a spark is removed once its age passes 20.
      for (int j = 0; j < this.pieces.size(); j++) {
        Spark p = (Spark)this.pieces.elementAt(j);
        p.x += p.vx;
        if (p.vx > 1 || p.vx < -1)
          p.vx -= p.vx / ((p.vx < 0) ? -p.vx : p.vx); 
        p.y += p.vy;
        p.vy++;
        p.age++;
        if (p.age > 20)
          this.pieces.removeElement(p); 
      } 
      if (hitIndexes != null)
        for (int j = 0; j < hitIndexes.length; j++) {
          // Each target is revealed once, after its delay, and bursts into sparks at its position.
          if (!this.hitFlags[j] && System.currentTimeMillis() / 100L - this.startTime > (j + 1) * 5) {
            this.hitFlags[j] = true;
            spawnSparks(targetX[j], targetY[j]);
          } 
        }  
    } 
  }
  
  /**
   * Makes ten sparks that alternate left and right. Horizontal speed is 0 to 7 and vertical speed
   * is 0 to -6 (upward), because the integer division truncates toward zero.
   */
  private void spawnSparks(int x, int y) {
    for (int i = 0; i < 10; i++) {
      int sign = 1;
      if (i % 2 == 0)
        sign = -1; 
      Spark p = new Spark(x, y);
      p.age = 0;
      p.vx = sign * (this.random.nextInt(80) / 10);
      p.vy = -this.random.nextInt(70) / 10;
      this.pieces.addElement(p);
    } 
  }
  
  public final void handleInput() {
    if (!this.active) {
      // On touch screens a press counts as holding fire and a release as pressing it. The press
      // also arms the wheel.
      if (GameCanvas.touchMode) {
        if (GameCanvas.pointerDown) {
          this.armed = true;
          GameCanvas.keyHeld[5] = true;
        } 
        if (GameCanvas.pointerReleased)
          GameCanvas.keyPressed[5] = true; 
      } 
      // While fire is held and the wheel is armed, the heading rises from 90 to at most 270.
      // Otherwise, if canRotate is set, it falls back toward 90.
      if (GameCanvas.keyHeld[5] && !this.launching && this.armed) {
        if (this.heading < 270)
          this.heading += 3; 
      } else if (this.heading > 90 && this.canRotate) {
        this.heading -= 3;
      } 
      if (GameCanvas.keyPressed[5]) {
        // A heading still at 90 means no charge, so nothing is sent.
        if (this.heading > 90 && !this.launching && this.armed) {
          this.savedHeading = this.heading;
          int idx = InventoryScreen2.selected;
          Connection conn = Connection.getInstance();
          byte msgId = 87;
          DataReader pkt = new DataReader(msgId);
          try {
            // The index is sent as one byte, so only its low 8 bits are kept.
            pkt.out.writeByte(idx);
          } catch (Exception e) {
            e.printStackTrace();
          } 
          conn.sender.send(pkt);
          this.rightItem = this.aimButton;
          GameCanvas.keyPressed[5] = false;
        } 
      } 
    } 
    super.handleInput();
  }
  
  public final void paint(Graphics g) {
    // The overlay is painted first, so the wheel is drawn over it.
    if (this.overlay != null)
      this.overlay.paint(g); 
    GameCanvas.resetClip(g);
    // Converts the 1/20 degree angle to whole degrees for the dot positions.
    int angle = this.angle / 20;
    int i;
    for (i = 0; i < this.dotCount; i++) {
      int j = angle + i * this.angleStep;
      if (j > 360)
        j -= 360; 
      if (j < 82 || j > 278)
        continue; 
      int idx = AngleUtil.toIndex(j);
      int px = this.radius * AngleUtil.cos(idx) >> 10;
      int py = -(this.radius * AngleUtil.sin(idx)) >> 10;
      g.drawImage(this.dotImage, this.center.x + px, this.center.y + py, 3);
    } 
    if (this.active && hitIndexes != null)
      for (i = 0; i < hitIndexes.length; i++) {
        if (System.currentTimeMillis() / 100L - this.startTime > (i + 1) * 5) {
          InventoryItem item = (InventoryItem)InventoryScreen2.items.elementAt(hitIndexes[i]);
          item.draw(g, targetX[i], targetY[i]);
        } 
      }  
    int hitCount = 0;
    for (i = 0; i < this.dotCount; i++) {
      int j = angle + i * this.angleStep;
      if (j > 360)
        j -= 360; 
      if (j < 82 || j > 278)
        continue; 
      int idx = AngleUtil.toIndex(j);
      int px = this.radius * AngleUtil.cos(idx) >> 10;
      int py = -(this.radius * AngleUtil.sin(idx)) >> 10;
      long elapsed = System.currentTimeMillis() / 100L - this.startTime;
      // Within the 150 to 210 arc, a dot is skipped by the dim overlay while its count already
      // matches a revealed target. For example, at elapsed 7 the first dot in the arc stays
      // undimmed and the next two are dimmed.
      if (this.active && j >= 150 && j <= 210 && 
        (elapsed > (hitCount + 1) * 5 || elapsed <= (hitCount + 1) * 5 - 5)) {
        hitCount++;
      } else {
        g.drawImage(this.dimImage, this.center.x + px, this.center.y + py, 3);
      } 
    } 
    g.setColor(9013127);
    g.fillRect(this.center.x - 18, this.center.y - 18, 18, 36);
    // Anchor 40 is BOTTOM|RIGHT and anchor 24 is TOP|RIGHT. The ring image is drawn above the
    // centre and then, with TRANS_MIRROR_ROT180 (a vertical flip), below it.
    g.drawRegion(this.ringImage, 0, 0, this.ringImage.getWidth(), this.ringImage.getHeight(), 0, this.center.x, this.center.y, 40);
    g.drawRegion(this.ringImage, 0, 0, this.ringImage.getWidth(), this.ringImage.getHeight(), 1, this.center.x, this.center.y, 24);
    if (InventoryScreen2.selected >= 0 && InventoryScreen2.selected < InventoryScreen2.items.size()) {
      InventoryItem selected = (InventoryItem)InventoryScreen2.items.elementAt(InventoryScreen2.selected);
      if (selected != null)
        selected.draw(g, this.center.x - this.ringImage.getWidth() + 28, this.center.y); 
    } 
    int ah = AngleUtil.toIndex(this.heading);
    // The arrow tip lies at radius / 3 + 2 along the heading, 32 pixels when radius is 90. The two
    // base corners lie 6 pixels out at the heading plus and minus 90 degrees.
    int tipX = (this.radius / 3 + 2) * AngleUtil.cos(ah) >> 10;
    int tipY = -((this.radius / 3 + 2) * AngleUtil.sin(ah)) >> 10;
    int aCW = this.heading + 90;
    if (aCW > 360)
      aCW -= 360; 
    int idxCW = AngleUtil.toIndex(aCW);
    int cwX = 6 * AngleUtil.cos(idxCW) >> 10;
    int cwY = -(6 * AngleUtil.sin(idxCW)) >> 10;
    int aCCW = this.heading - 90;
    if (aCCW < 0)
      aCCW += 360; 
    int idxCCW = AngleUtil.toIndex(aCCW);
    int ccwX = 6 * AngleUtil.cos(idxCCW) >> 10;
    int ccwY = -(6 * AngleUtil.sin(idxCCW)) >> 10;
    g.setColor(13935404);
    g.fillTriangle(this.center.x + tipX, this.center.y + tipY, this.center.x + cwX, this.center.y + cwY, this.center.x + ccwX, this.center.y + ccwY);
    g.fillRoundRect(this.center.x - 6, this.center.y - 6, 12, 12, 12, 12);
    // Each spark drawn advances state, capped at 2, and onHide waits for that value.
    if (this.active || this.cooldown > 0)
      for (i = 0; i < this.pieces.size(); i++) {
        Spark p = (Spark)this.pieces.elementAt(i);
        int frame = p.age / 5;
        if (frame < 4)
          this.particleSprite.drawFrame(frame, p.x, p.y, 0, 3, g); 
        this.state++;
        if (this.state >= 2)
          this.state = 2; 
      }  
    super.paint(g);
  }
  
  /**
   * Fills texts and gives the target arrays room for three positions. hitIndexes is left null, so
   * nothing is revealed until it is assigned.
   */
  public static void cinitclone() {
    // Decodes the obfuscated string table, then resets the static arrays
    String[] strings = new String[10];
    int i = 0;
    String content = "";
    int contentLength = "".length();
    char length = '\007';
    int startIndex = -1;
    // Slots that receive no string stay empty instead of null.
    for (int n = 0; n < strings.length; n++) strings[n] = "";
    segment: while (contentLength > 0) {
      startIndex++;
      String encodedPart = content.substring(startIndex, startIndex + length);
      int count = -1;
      while (true) {
        char[] data = encodedPart.toCharArray();
        if (data.length < 2) {
          data[0] = (char) (data[0] ^ 8);
        }
        for (int i2 = 0; i2 < data.length; i2++) {
          int key;
          switch (i2 % 7) {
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
          data[i2] = (char) (data[i2] ^ key);
        }
        String decrypted = new String(data).intern();
        switch (count) {
        case 0:
          strings[i++] = decrypted;
          if ((startIndex += length) < contentLength) {
            length = content.charAt(startIndex);
            break;
          }
          break segment;
        default:
          strings[i++] = decrypted;
          if ((startIndex += length) < contentLength) {
            length = content.charAt(startIndex);
            continue segment;
          }
          content = "";
          contentLength = "".length();
          length = '\b';
          startIndex = -1;
          break;
        }
        startIndex++;
        encodedPart = content.substring(startIndex, startIndex + length);
        count = 0;
      }
    }
    texts = strings;
    targetX = new int[3];
    targetY = new int[3];
    hitIndexes = (byte[])null;
  }
  
  public static byte[] hitIndexes;
  
  int savedHeading;
  
  boolean launching;
  
  int cooldown;
  
  static {
    Static.regClass(16);
    // Runs after the class is registered, so texts exists before the constructor reads it.
    cinitclone();
  }
  
  /**
   * Sets armed from outside the instance; that is the only way to set it apart from a touch press.
   */
  static void arm(SpinWheelScreen screen) {
    screen.armed = true;
  }
  
  /**
   * Resets the statics. texts becomes null, so cinitclone must run again before a new instance is
   * constructed.
   */
  public static void clears() {
    instance = null;
    hitIndexes = null;
    texts = null;
    targetX = null;
    targetY = null;
  }
}
