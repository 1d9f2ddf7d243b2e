/*
 * Shows a scrolling list of named entries over a world view whose camera target circles a fixed
 * point. The entry arrays are static and shared by every instance: the static initializer fills
 * six defaults, the constructor replaces them with a list from the record store when one exists,
 * and reloadItems replaces them from an HTTP response and stores that list. update resets the
 * selection and scroll bounds after the list changes. handleInput sets scrollTarget from keys or
 * pointer drags, onHide eases scrollPos toward it, and paint draws the rows 16 pixels apart,
 * shifted up by scrollPos.
 */
package unnamed;

import NorveFen.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ScrollMenuScreen extends unnamed.BaseScreen2 {
  private static ScrollMenuScreen instance;
  
  /**
   * Degrees; advanceAngle keeps it in 0..360.
   */
  private int angle;
  
  /**
   * Orbit radius of the camera target; sin and cos products are divided by 1024 with >> 10.
   */
  private int radius = 200;
  
  private int offsetX;
  
  private int offsetY;
  
  private int viewWidth = 135;
  
  /**
   * Height of the list clip; viewHeight - 10 (81) is the span used for the scroll bounds and for
   * centring.
   */
  private int viewHeight = 91;
  
  private static int scrollTarget;
  
  private static int scrollPos;
  
  /**
   * Holds only the fractional remainder in 1/16 pixel units between calls of onHide.
   */
  private static int scrollVelocity;
  
  private static int scrollForce;
  
  private static int maxScroll;
  
  /**
   * -1 means no highlighted row, which handleInput sets while a drag is under way.
   */
  public static int selectedIndex;
  
  static String[] names;
  
  public static String[] descriptions;
  
  public static short[] values;
  
  public static byte[] flags;
  
  private boolean wasDragging;
  
  private int dragStart;
  
  /**
   * Filled by cinitclone and read by fixed positions; must be non-null before the constructor
   * runs.
   */
  private static String[] strings;
  
  public static ScrollMenuScreen getInstance() {
    if (instance == null)
      instance = new ScrollMenuScreen(); 
    return instance;
  }
  
  /**
   * The camera is moved by advanceAngle first, so update can snap the camera to the new target.
   */
  public final void show() {
    super.show();
    GameCanvas.scroller.stop();
    advanceAngle();
    update();
  }
  
  public ScrollMenuScreen() {
    // Stored layout is one signed count byte, so at most 127 entries, then per entry a UTF name, a
    // UTF description, a short value and a flag byte. The same layout is written by reloadItems.
    byte[] data = RecordStore.read(strings[6]);
    if (data != null) {
      DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));
      try {
        byte count = is.readByte();
        names = new String[count];
        descriptions = new String[count];
        values = new short[count];
        flags = new byte[count];
        for (byte i = 0; i < count; i++) {
          names[i] = is.readUTF();
          descriptions[i] = is.readUTF();
          values[i] = is.readShort();
          flags[i] = is.readByte();
        } 
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      } 
    } 
    this.leftItem = new MenuItem(strings[5], new ScrollMenuLeftListener(this));
    this.centerItem = new MenuItem(strings[9], new ScrollMenuCenterListener());
    this.rightItem = new MenuItem(strings[0], new ScrollMenuSelectListener());
  }
  
  /**
   * Snaps the camera to its target, puts the selection on row 0 and scrolls to the top. maxScroll
   * is the list height minus the visible span: six entries give 96 - 81 = 15, and four entries
   * give 64 - 81, which is clamped to 0.
   */
  public final void update() {
    GameSession.cameraX = GameSession.targetX;
    GameSession.cameraY = GameSession.targetY;
    // The shift of selectedIndex 0 is 0, so scrollTarget and scrollPos both start at 0.
    scrollTarget = scrollPos = (selectedIndex = 0) << 4;
    maxScroll = (names.length << 4) - (this.viewHeight - 10);
    if (maxScroll < 0)
      maxScroll = 0; 
  }
  
  /**
   * Each response line must split into at least four fields. The third and fourth fields are
   * parsed after trim, and a malformed number raises NumberFormatException, which is not caught
   * here.
   */
  public final void reloadItems() {
    GameCanvas.showLoading();
    String response = GameMidlet.httpGet(strings[15]);
    if (response == null) {
      // The current lists are left as they were.
      GameCanvas.showMessage(strings[10]);
      return;
    } 
    String[] lines = Fonts.split(response, "");
    names = new String[lines.length];
    descriptions = new String[lines.length];
    values = new short[lines.length];
    flags = new byte[lines.length];
    int i;
    for (i = 0; i < lines.length; i++) {
      String[] parts = Fonts.split(lines[i], "");
      names[i] = parts[0];
      descriptions[i] = parts[1];
      values[i] = Short.parseShort(parts[2].trim());
      flags[i] = Byte.parseByte(parts[3].trim());
    } 
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      // The count is written as one byte, so only its low 8 bits are kept.
      dos.writeByte(names.length);
      for (i = 0; i < names.length; i++) {
        dos.writeUTF(names[i]);
        dos.writeUTF(descriptions[i]);
        dos.writeShort(values[i]);
        dos.writeByte(flags[i]);
      } 
      RecordStore.write(strings[3], baos.toByteArray());
      dos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } 
    // The list length may have changed, so the selection and maxScroll are recomputed.
    update();
    GameCanvas.hideLoading();
  }
  
  /**
   * Eases scrollPos toward scrollTarget. The force is four times the gap and is added to the
   * velocity in 1/16 pixel units. scrollPos moves by velocity >> 4, and & 0xF keeps the remainder.
   * For example, a gap of 32 gives force 128, a move of 8 and remainder 0; the next call has a gap
   * of 24 and moves 6.
   */
  public final void onHide() {
    if (scrollPos != scrollTarget) {
      scrollForce = scrollTarget - scrollPos << 2;
      scrollVelocity += scrollForce;
      scrollPos += scrollVelocity >> 4;
      scrollVelocity &= 0xF;
    } 
    advanceAngle();
  }
  
  /**
   * Key codes 2 and 8 step the selection up and down, wrapping at both ends. Moving up from row 0
   * selects names.length - 1.
   */
  public final void handleInput() {
    boolean moved = false;
    if (GameCanvas.consumeKey(2)) {
      selectedIndex--;
      if (selectedIndex < 0)
        selectedIndex = names.length - 1; 
      moved = true;
    } else if (GameCanvas.consumeKey(8)) {
      selectedIndex++;
      if (selectedIndex >= names.length)
        selectedIndex = 0; 
      moved = true;
    } 
    if (moved) {
      // Centres the selected row in the visible span. Row 5 gives 80 - 40 = 40, which is clamped
      // to maxScroll, for example 15 with six entries.
      scrollTarget = (selectedIndex << 4) - (this.viewHeight - 10) / 2;
      if (scrollTarget < 0)
        scrollTarget = 0; 
      if (scrollTarget > maxScroll)
        scrollTarget = maxScroll; 
    } 
    super.handleInput();
    // The hit box is 120 by 100 pixels, starting 61 left of and 19 above the screen centre.
    if (GameCanvas.pointerDown && 
      GameCanvas.isPointerIn(GameCanvas.centerX - 61, GameCanvas.centerY - 19, 120, 100)) {
      if (!this.wasDragging) {
        // Records the scroll offset at the start of a press, so that the drag distance is applied
        // to it.
        this.dragStart = scrollPos;
        this.wasDragging = true;
      } 
      // Finds the row under the pointer. With scrollTarget 0 and the pointer 33 pixels below
      // centerY - 20, 33 / 16 gives row 2.
      int i = (scrollTarget + GameCanvas.pointerY - (GameCanvas.centerY - 20)) / 16;
      if (i < 0)
        i = 0; 
      if (i > names.length - 1)
        i = names.length - 1; 
      selectedIndex = i;
      // Any vertical movement from the press point makes the press a drag: the list follows the
      // finger and the highlight is cleared.
      if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) != 0) {
        scrollTarget = this.dragStart + GameCanvas.pressY - GameCanvas.pointerY;
        if (scrollTarget < 0)
          scrollTarget = 0; 
        if (scrollTarget > maxScroll)
          scrollTarget = maxScroll; 
        selectedIndex = -1;
      } 
    } 
    if (GameCanvas.pointerReleased) {
      this.wasDragging = false;
      // Cleared here so that one release is handled only once.
      GameCanvas.pointerReleased = false;
      int x0 = GameCanvas.centerX - 61;
      int y0 = GameCanvas.centerY - 19;
      int w = 120;
      int h = 100;
      if (GameCanvas.pointerX >= x0 && GameCanvas.pointerX <= x0 + w && GameCanvas.pointerY >= y0 && GameCanvas.pointerY <= y0 + h) {
        int i = (scrollTarget + GameCanvas.pointerY - (GameCanvas.centerY - 20)) / 16;
        if (i < 0)
          i = 0; 
        if (i > names.length - 1)
          i = names.length - 1; 
        // A release within 10 pixels of the press point counts as a tap. The tap activates the
        // right item only when scrolling has settled.
        if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10) {
          selectedIndex = i;
          if (scrollPos == scrollTarget && selectedIndex != -1 && this.rightItem != null)
            this.rightItem.listener.fire(); 
        } 
      } 
    } 
  }
  
  /**
   * Steps the orbit by one degree and places the camera target on a circle of radius 200 around
   * (380, 380). For example, angle 0 gives cos as 1024, so offsetX is 200 and targetX is 580.
   */
  private void advanceAngle() {
    this.angle++;
    if (this.angle > 360)
      this.angle = 0; 
    this.offsetX = AngleUtil.cos(this.angle) * this.radius >> 10;
    this.offsetY = AngleUtil.sin(this.angle) * this.radius >> 10;
    GameSession.targetX = this.offsetX + 380;
    GameSession.targetY = this.offsetY + 380;
    GameCanvas.scroller.start();
  }
  
  /**
   * Translating by the negative camera position makes world coordinates draw relative to the
   * camera.
   */
  public static void drawWorld(Graphics g) {
    GameCanvas.resetClip(g);
    g.translate(-GameSession.cameraX, -GameSession.cameraY);
    Transition.drawBackground(g);
    Transition.drawEntities(g);
  }
  
  public final void paint(Graphics g) {
    drawWorld(g);
    GameCanvas.resetClip(g);
    g.drawImage(GameCanvas.getHeaderImage(), GameCanvas.centerX, GameCanvas.centerY - 70, 3);
    int panelW = 140;
    int panelH = 100;
    int panelX = GameCanvas.centerX - panelW / 2;
    int panelY = GameCanvas.centerY - panelH / 2 + 20;
    GameResources.drawTiledFrame(g, panelX, panelY, panelW, panelH);
    // The clip starts 1 pixel inside the frame and 28 pixels above the centre, and it is viewWidth
    // by viewHeight in size.
    g.setClip(GameCanvas.centerX - panelW / 2 + 1, GameCanvas.centerY - panelH / 2 + 22, this.viewWidth, this.viewHeight);
    // Rows are laid out at fixed list positions, so this shift scrolls them all together.
    g.translate(0, -scrollPos);
    if (selectedIndex != -1) {
      g.setColor(11908790);
      // Draws the outer highlight first and then the inner 120 by 16 fill, leaving a border around
      // the row.
      g.fillRect(GameCanvas.centerX - 61, GameCanvas.centerY - 21 + (selectedIndex << 4), panelW - 18, 18);
      g.setColor(34949);
      g.fillRect(GameCanvas.centerX - 60, GameCanvas.centerY - 20 + (selectedIndex << 4), 120, 16);
    } 
    for (int i = 0; i < names.length; i++)
      Fonts.fonts[0].drawString(g, names[i], GameCanvas.centerX, GameCanvas.centerY - 19 + (i << 4), 2); 
    super.paint(g);
  }
  
  /**
   * Drops only the cached instance; the static lists are kept.
   */
  public static void release() {
    instance = null;
  }
  
  /**
   * After the string table is built, it sets six default names. The first two descriptions are
   * their own and the rest share one string. Every value is 19129, and flags is an empty array, so
   * it is shorter than names until a stored or downloaded list replaces it.
   */
  public static void cinitclone() {
    // Decodes the obfuscated string table, then fills the default item lists
    String[] decoded = new String[16];
    int i = 0;
    String content = "";
    int contentLength = "".length();
    char length = '\004';
    int startIndex = -1;
    // Slots that receive no string stay empty instead of null.
    for (int k = 0; k < decoded.length; k++) decoded[k] = "";
    segment: while (contentLength > 0) {
      startIndex++;
      String encodedPart = content.substring(startIndex, startIndex + length);
      int count = -1;
      while (true) {
        char[] data = encodedPart.toCharArray();
        if (data.length < 2) {
          data[0] = (char) (data[0] ^ 0x33);
        }
        for (int i2 = 0; i2 < data.length; i2++) {
          int key;
          switch (i2 % 7) {
          case 0:
            key = 21;
            break;
          case 1:
            key = 60;
            break;
          case 2:
            key = 16;
            break;
          case 3:
            key = 98;
            break;
          case 4:
            key = 113;
            break;
          case 5:
            key = 71;
            break;
          default:
            key = 51;
            break;
          }
          data[i2] = (char) (data[i2] ^ key);
        }
        String decrypted = new String(data).intern();
        switch (count) {
        case 0:
          decoded[i++] = decrypted;
          if ((startIndex += length) < contentLength) {
            length = content.charAt(startIndex);
            break;
          }
          break segment;
        default:
          decoded[i++] = decrypted;
          if ((startIndex += length) < contentLength) {
            length = content.charAt(startIndex);
            continue segment;
          }
          content = "";
          contentLength = "".length();
          length = '\007';
          startIndex = -1;
          break;
        }
        startIndex++;
        encodedPart = content.substring(startIndex, startIndex + length);
        count = 0;
      }
    }
    strings = decoded;
    String[] defaults = new String[6];
    defaults[0] = strings[4];
    defaults[1] = strings[2];
    defaults[2] = strings[13];
    defaults[3] = strings[12];
    defaults[4] = strings[8];
    defaults[5] = strings[14];
    names = defaults;
    descriptions = new String[6];
    descriptions[0] = strings[11];
    descriptions[1] = strings[1];
    for (int j = 2; j < 6; j++)
      descriptions[j] = strings[7]; 
    values = new short[6];
    for (int j = 0; j < 6; j++)
      values[j] = 19129; 
    flags = new byte[0];
  }
  
  static {
    Static.regClass(18);
    // Runs after the class is registered, so the defaults exist before any instance is made.
    cinitclone();
  }
  
  /**
   * Unlike release, resets every static, including strings. cinitclone must run again before a new
   * instance is constructed.
   */
  public static void clears() {
    instance = null;
    scrollTarget = 0;
    scrollPos = 0;
    scrollVelocity = 0;
    scrollForce = 0;
    maxScroll = 0;
    selectedIndex = 0;
    names = (String[])null;
    descriptions = (String[])null;
    values = (short[])null;
    flags = (byte[])null;
    strings = (String[])null;
  }
}
