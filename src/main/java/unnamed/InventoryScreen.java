package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InventoryScreen extends BaseScreen2 {
  private ScrollState listScroll;
  private ScrollState detailScroll;
  
  public static Vector sections;
  
  private static String[] tabNames;
  
  public static short[] tabWidths;
  
  public static short[] tabHeights;
  
  private static String[][] itemLabels;
  
  private static String[] mainMenuLabels;
  
  static byte[] levelCodes;
  
  private static String[] optionLabels;
  
  private static String[] sortLabels;
  
  private static short maxLabelWidth;
  
  public int selectedIndex;
  
  private int detailIndex;
  
  private int panelX;
  
  private int panelY;
  
  private int panelWidth;
  
  private int panelHeight;
  
  private int bodyX;
  
  private int bodyY;
  
  private int bodyWidth;
  
  private int bodyHeight;
  
  private int arrowBlink;
  
  int tabIndex;
  
  int subIndex;
  
  int level = 1;
  
  int difficultyIndex;
  
  int sortIndex;
  
  int extraCount = 0;
  
  private MenuItem helpCommand;
  
  private MenuItem tab3Command;
  
  private MenuItem fallbackCommand;
  
  public BaseScreen2 parentScreen;
  
  boolean listMode = true;
  
  boolean collapsed;
  
  byte itemSetIndex = 0;
  
  private String[] detailLines = new String[] { "" };
  
  public String detailText = "";
  
  public boolean showingDetail;
  
  private int leftArrowOffset;
  
  private int rightArrowOffset;
  
  private Image icon = null;
  
  private byte[] slotIcons;
  
  public static long gold;
  
  private static String[] strings;
  
  static {
    Static.regClass(10);
    cinitclone();
  }
  
  /** Decodes the packed string table, then builds the static label tables. */
  public static void cinitclone() {
    String[] decoded = new String[60];
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u0004';
    int pos = -1;
    for (int i = 0; i < decoded.length; i++) decoded[i] = "";
    nextChunk: while (length > 0) {
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = xorDecode(toCharsForDecode(chunk));
        switch (stage) {
          case 0: {
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              break;
            } 
            break nextChunk;
          }
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              continue nextChunk;
            } 
            packed = "";
            length = "".length();
            chunkLength = '\t';
            pos = -1;
            break;
        } 
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      } 
    } 
    strings = decoded;
    sections = new Vector();
    String[] names = new String[6];
    names[0] = strings[38];
    names[1] = strings[41];
    names[2] = strings[55];
    names[3] = strings[1];
    names[4] = strings[37];
    names[5] = strings[49];
    tabNames = names;
    tabWidths = new short[6];
    tabHeights = new short[6];
    itemLabels = new String[][] { { strings[44], strings[3], strings[9], strings[40], strings[7] }, { strings[6] }, new String[0] };
    mainMenuLabels = new String[] { 
        strings[48], strings[52], strings[19], strings[15], strings[11], strings[23], strings[34], strings[10], strings[47], strings[25], 
        strings[28], strings[31], strings[29], strings[59], strings[4], strings[26], strings[33], strings[56], strings[16] };
    levelCodes = new byte[] { 
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
        10, 11, 12, 14, 15, 16, 17, 18, 19 };
    optionLabels = new String[] { strings[53], strings[30], strings[5], strings[45], strings[0] };
    sortLabels = new String[] { strings[12], strings[17], strings[35], strings[20] };
    gold = 0L;
  }
  
  public void resetView() {
    selectedIndex = -1;
    detailIndex = 0;
    this.tabIndex = 1;
    this.listMode = true;
    this.collapsed = !GameCanvas.touchMode;
    this.subIndex = 0;
    this.difficultyIndex = 0;
    this.sortIndex = 0;
    this.level = 1;
    this.showingDetail = false;
    this.detailLines = new String[] { "" };
    this.listScroll.reset();
    this.detailScroll.reset();
    updateLeftCommand();
  }
  
  public InventoryScreen() {
    this.helpCommand = new MenuItem("", new NoOpAction());
    sections.addElement(new Vector());
    sections.addElement(new Vector());
    sections.addElement(new Vector());
    sections.addElement(new Vector());
    sections.addElement(new Vector());
    sections.addElement(new Vector());
  }
  
  public void show() {
    update();
    super.show();
  }
  
  public void show(BaseScreen2 caller) {
    this.parentScreen = caller;
    update();
    super.show(caller);
  }
  
  public void update() {
    if (GameCanvas.touchMode)
      itemLabels[1][0] = strings[18]; 
    if (this.icon == null)
      try {
        this.icon = ResourceArchive.loadFile(strings[21]);
      } catch (Exception exception) {} 
    int i = GameCanvas.screenWidth - 6;
    int j = GameCanvas.screenHeight - 30;
    if (i > 320)
      i = 320; 
    if (j > 240)
      j = 240; 
    this.panelWidth = i;
    this.panelHeight = j;
    this.panelX = GameCanvas.screenWidth / 2 - this.panelWidth / 2;
    this.panelY = GameCanvas.screenHeight / 2 - this.panelHeight / 2 - 10;
    if (this.panelY < 8)
      this.panelY = 8; 
    this.bodyWidth = GameCanvas.screenWidth - 40;
    if (this.bodyWidth > 200)
      this.bodyWidth = 200; 
    this.bodyHeight = GameCanvas.screenHeight - 80;
    if (this.bodyHeight > 180)
      this.bodyHeight = 180; 
    this.bodyX = GameCanvas.screenWidth / 2 - this.bodyWidth / 2;
    this.bodyY = GameCanvas.screenHeight / 2 - this.bodyHeight / 2;
    if (this.bodyY < 5)
      this.bodyY = 5; 
    maxLabelWidth = 0;
    for (int k = 0; k < itemLabels[0].length; k++) {
      if (maxLabelWidth < Fonts.fonts[0].stringWidth(itemLabels[0][k]))
        maxLabelWidth = 
          (short)Fonts.fonts[0].stringWidth(itemLabels[0][k]); 
    } 
    maxLabelWidth = (short)(maxLabelWidth + 5);
    this.selectedIndex = -1;
    this.collapsed = !GameCanvas.touchMode;
    this.showingDetail = false;
    this.subIndex = 0;
    this.difficultyIndex = 0;
    this.sortIndex = 0;
    this.level = 1;
    this.rightItem = new MenuItem(GameCanvas.touchMode ? "" : strings[24], new OpenMenuListener(this));
    this.centerItem = new MenuItem(strings[27], new AuctionCloseAction(this));
    this.tab3Command = new MenuItem(strings[2], new ConfirmListener(this));
    this.fallbackCommand = new MenuItem(strings[13], new ViewListener(this));
    this.listScroll = new ScrollState();
    this.listScroll.reset();
    this.detailScroll = new ScrollState();
    this.detailScroll.reset();
    updateLeftCommand();
    super.update();
    if (GameCanvas.touchMode) {
      updateLeftCommand();
      this.panelHeight -= 10;
    } 
  }
  
  public void confirmItem(int itemIndex, Unit unit) {
    if (unit.detail.equals(GameCanvas.world.player.name)) {
      GameCanvas.showMessage(strings[32]);
      return;
    } 
    GameCanvas.showConfirm(strings[57], new ItemActionListener(this, itemIndex));
  }
  
  protected void loadSelectedDetail() {
    Vector vector = (Vector)sections.elementAt(this.tabIndex);
    if (this.collapsed && !GameCanvas.touchMode)
      return; 
    if (vector.size() == 0)
      return; 
    this.detailIndex = 0;
    Unit unit = null;
    if (this.selectedIndex >= 0 && 
      this.selectedIndex < vector.size()) {
      unit = (Unit)
        vector.elementAt(this.selectedIndex);
      if (!unit.active) {
        unit.active = true;
        Connection.getInstance().markRead(unit.level, GameCanvas.world.player.id);
      } 
    } 
    String[] lines = { "" };
    if (unit != null) {
      this.slotIcons = null;
      if (unit.costB > 0) {
        this.slotIcons = new byte[unit.costB];
        for (int i = 0; i < unit.costB; i++)
          this.slotIcons[i] = -1; 
        byte slot = 0;
        for (int j = 0; j < unit.effects.size(); j++) {
          StatValue effect;
          if ((effect = (StatValue)unit.effects.elementAt(j)).getFormat(
              false) == 3) {
            for (int k = 0; k < unit.costA; k++)
              this.slotIcons[slot++] = GameResources.byteData[effect.statId - 10]; 
            break;
          } 
        } 
      } 
      lines = Fonts.fonts[0]
        .wrap(unit.describeFull(false), this.bodyWidth - 10);
    } 
    this.detailLines = new String[] { "" };
    this.detailLines = lines;
    this.showingDetail = true;
  }
  
  private void drawSeparator(Graphics graphics, int i, int j) {
    graphics.setColor(9605778);
    graphics.fillRect(i, j, this.panelWidth + 2, 1);
  }
  
  public void paint(Graphics graphics) {
    if (this.parentScreen != null)
      this.parentScreen.paint(graphics); 
    GameCanvas.dimBackground(graphics);
    GameResources.drawPanel(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
    graphics.setColor(7961465);
    graphics.fillRect(GameCanvas.centerX - 51, this.panelY + 7, 102, 22);
    graphics.setColor(!this.collapsed ? 2368548 : 30611);
    graphics.fillRect(GameCanvas.centerX - 50, this.panelY + 8, 100, 20);
    Fonts.fonts[0].drawString(graphics, tabNames[this.tabIndex], GameCanvas.screenWidth / 2, this.panelY + 10, 2);
    graphics.drawImage(
        GameResources.gridImage, GameCanvas.centerX - 40 + this.leftArrowOffset, this.panelY + 17, 3);
    graphics.drawRegion(GameResources.gridImage, 0, 0, 11, 7, 2, GameCanvas.centerX + 40 + this.rightArrowOffset, this.panelY + 17, 3);
    Fonts.smallFonts[0].drawString(graphics, String.valueOf(gold) + "", this.panelX + this.panelWidth - 4, this.panelY + this.panelHeight - 12, 1);
    if (this.tabIndex == 1) {
      int i = BaseScreen2.contentTop + 10;
      int k = this.panelY + 40;
      if (this.listMode) {
        this.listScroll.configure(itemLabels[0].length, i, this.panelX + 6, this.panelY + 40, this.panelWidth, this.panelHeight - 40, true, 0);
        this.listScroll.draw(graphics, this.panelX + 6, this.panelY + 40, this.panelWidth - 12, this.panelHeight - 55);
        for (int n = 0; n < (itemLabels[this.itemSetIndex]).length; n++)
          Fonts.fonts[0].drawString(graphics, itemLabels[this.itemSetIndex][n], this.panelX + 6, k + n * i, 0); 
        String[][] values = {
            { mainMenuLabels[this.subIndex], 
              String.valueOf(this.level), optionLabels[this.difficultyIndex], sortLabels[this.sortIndex], 
              String.valueOf(
                this.extraCount) }, { 
              this.detailText.equals("") ? 
              strings[43] : this.detailText } };
        // the sort row uses font 3 for option 1 and font 1 for option 3
        int sortFont = this.sortIndex;
        if (this.sortIndex == 1) {
          sortFont = 3;
        } else if (this.sortIndex == 3) {
          sortFont = 1;
        } 
        for (int row = 0; row < (values[this.itemSetIndex]).length; row++) {
          int valueX;
          if (GameCanvas.screenWidth / 2 - 40 <= this.panelX + 6 + maxLabelWidth) {
            valueX = this.panelX + 6 + maxLabelWidth;
          } else {
            valueX = GameCanvas.screenWidth / 2 - 40;
          } 
          String value = values[this.itemSetIndex][row];
          Fonts font = Fonts.fonts[(row == 3) ? sortFont : 0];
          int rowY = k + row * i;
          graphics.drawImage(
            GameResources.gridImage, valueX + 100 + ((this.selectedIndex == row) ? this.arrowBlink : 0), rowY + 7, 3);
          graphics.drawRegion(
            GameResources.gridImage, 0, 0, 11, 7, 2, valueX - (
            (this.selectedIndex == row) ? this.arrowBlink : 0), rowY + 7, 3);
          font.drawString(graphics, value, valueX + 50, rowY, 2);
        } 
      } else {
        drawList(graphics, (Vector)sections.elementAt(1));
      } 
    } else {
      drawList(graphics, (Vector)sections.elementAt(this.tabIndex));
    } 
    if (this.showingDetail)
      drawDetail(graphics); 
    super.paint(graphics);
  }
  
  private void drawList(Graphics graphics, Vector vector) {
    int i = BaseScreen2.contentTop * 3 + 10;
    this.listScroll.configure(vector.size(), i, this.panelX + 6, this.panelY + 40, this.panelWidth, this.panelHeight - 40, true, 0);
    this.listScroll.draw(graphics, this.panelX + 6, this.panelY + 40, this.panelWidth - 12, this.panelHeight - 55);
    boolean selectedVisible = false;
    for (int index = 0; index < vector.size(); index++) {
      Unit unit = (Unit)vector.elementAt(index);
      int k = this.panelY + 40 + index * i;
      ItemType itemInfo2 = GameResources.findItemByCode((int)unit.templateId);
      if (k + i - this.listScroll.position < this.panelY + 30 || k - this.listScroll.position > this.panelY + this.panelHeight)
        continue; 
      if (this.selectedIndex == index) {
        graphics.setColor(34949);
        graphics.fillRect(this.panelX - 1, k - 5, this.panelWidth - 2, i);
        selectedVisible = true;
      } 
      if (unit.count > 0)
        graphics.drawImage(this.icon, this.panelX + 12, k + 20, 0); 
      drawSeparator(graphics, this.panelX, k - 5);
      graphics.drawImage(GameResources.cursorImage, this.panelX + 6, k, 0);
      String[] lines = new String[] { "", "", "" };
      if (unit.kind == 3) {
        ItemType info = GameResources.findItemByCode((int)unit.templateId);
        String str = "";
        if (unit.bonusLevel > 0)
          str = String.valueOf(str) + strings[42] + unit.bonusLevel; 
        str = String.valueOf(str) + " " + Unit.typeNames[unit.unitType];
        lines[0] = String.valueOf(unit.group) + info.name + ((unit.bonusLevel > 0) ? (strings[36] + unit.bonusLevel) : "");
        String[] table = strings;
        lines[1] = String.valueOf(table[46]) + unit.cost + table[54];
        lines[2] = String.valueOf(table[58]) + unit.count + table[22];
      } 
      for (int line = 0; line < 3; line++) {
        // a leading digit selects the font used for the rest of the line
        byte fontIndex = (byte)(lines[line].charAt(0) - 48);
        int start = 1;
        if (!PageScreen.isDigit(lines[line].charAt(0))) {
          fontIndex = 0;
          start = 0;
        } 
        if (fontIndex >= 5)
          fontIndex = 0; 
        Fonts.fonts[fontIndex].drawString(graphics, lines[line].substring(start), 
          30 + this.panelX, k + line * BaseScreen2.contentTop + 2, 0);
      } 
      ImageCache.draw(graphics, itemInfo2.icon, 16 + this.panelX, k + 8, 3);
    } 
    drawSeparator(graphics, this.panelX, this.panelY + 40 + vector.size() * i - 5);
    if (selectedVisible && (
      this.selectedIndex == 0 || this.selectedIndex == 1)) {
      GameCanvas.dimBackground(graphics);
      vector.elementAt(this.selectedIndex);
    } 
  }
  
  private void drawDetail(Graphics graphics) {
    GameCanvas.dimBackground(graphics);
    graphics.setColor(16774720);
    graphics.fillRect(this.bodyX - 1, this.bodyY - 1, this.bodyWidth + 2, this.bodyHeight + 2);
    graphics.setColor(25695);
    graphics.fillRect(this.bodyX, this.bodyY, this.bodyWidth, this.bodyHeight);
    this.detailScroll.configure(this.detailLines.length, BaseScreen2.contentTop + 2, this.bodyX, this.bodyY, this.bodyWidth, this.bodyHeight, true, 0);
    this.detailScroll.draw(graphics, this.bodyX, this.bodyY, this.bodyWidth, this.bodyHeight);
    int extraY = 0;
    for (int line = 0; line < this.detailLines.length; line++) {
      // slot icons are drawn below the first line
      if (line == 1 && this.slotIcons != null && this.slotIcons.length > 0) {
        for (int k = 0; k < this.slotIcons.length; k++) {
          graphics.drawImage(GameResources.emblemImage, this.bodyX + 
              12 + k * 20, this.bodyY + 12 + extraY, 3);
          if (this.slotIcons[k] != -1)
            GameResources.drawHelpIcon(graphics, this.slotIcons[k], this.bodyX + 
                12 + k * 20, this.bodyY + 12 + extraY); 
        } 
        extraY += 18;
      } 
      if (!this.detailLines[line].equals("")) {
        byte fontIndex = (byte)(this.detailLines[line].charAt(0) - 48);
        int start = 1;
        if (!PageScreen.isDigit(this.detailLines[line].charAt(0))) {
          fontIndex = 0;
          start = 0;
        } 
        if (fontIndex >= 5)
          fontIndex = 0; 
        Fonts.fonts[fontIndex].drawString(graphics, this.detailLines[line].substring(start), this.bodyX + 4, this.bodyY + 4 + line * (BaseScreen2.contentTop + 2) + extraY, 0);
      } 
    } 
  }
  
  public void onHide() {
    if (this.parentScreen != null)
      this.parentScreen.onHide(); 
    if (this.arrowBlink > 0)
      this.arrowBlink--; 
    if (this.arrowBlink <= 0)
      this.arrowBlink = 5; 
    if (this.leftArrowOffset < 0)
      this.leftArrowOffset++; 
    if (this.rightArrowOffset > 0)
      this.rightArrowOffset--; 
    if (GameCanvas.activeDialog == null && !GameCanvas.popupMenu.visible)
      if (this.showingDetail) {
        PointerState pointerState;
        if ((pointerState = this.detailScroll.poll()).tapped || pointerState.released)
          this.detailIndex = pointerState.index; 
        this.detailScroll.update();
      } else {
        PointerState pointerState;
        if ((pointerState = this.listScroll.poll()).tapped || pointerState.released)
          this.selectedIndex = pointerState.index; 
        if (GameCanvas.isPointerIn(this.panelX, this.panelY + 30, this.panelWidth, this.panelHeight - 30) && 
          GameCanvas.pointerReleased) {
          GameCanvas.pointerReleased = false;
          if (pointerState.index != -1) {
            if (this.rightItem != null)
              this.rightItem.action.execute(); 
          } 
        } 
        this.listScroll.update();
      }  
    super.onHide();
  }
  
  public void handleInput() {
    if (this.collapsed) {
      if (GameCanvas.keyPressed[4]) {
        GameCanvas.keyPressed[4] = false;
        this.tabIndex--;
        if (this.tabIndex < 0)
          this.tabIndex = tabNames.length - 1; 
        this.leftArrowOffset = -5;
        this.listScroll.reset();
        this.selectedIndex = -1;
        updateLeftCommand();
      } else if (GameCanvas.keyPressed[6]) {
        GameCanvas.keyPressed[6] = false;
        this.tabIndex++;
        if (this.tabIndex > tabNames.length - 1)
          this.tabIndex = 0; 
        this.rightArrowOffset = 5;
        this.listScroll.reset();
        this.selectedIndex = -1;
        updateLeftCommand();
      } 
      if (GameCanvas.keyPressed[8]) {
        GameCanvas.keyPressed[8] = false;
        this.selectedIndex = 0;
        this.collapsed = false;
        updateLeftCommand();
      } 
    } else {
      int size = ((Vector)sections.elementAt(this.tabIndex))
        .size();
      if (this.listMode && this.tabIndex == 1) {
        if (GameCanvas.keyPressed[2]) {
          GameCanvas.keyPressed[2] = false;
          this.selectedIndex--;
          if (this.selectedIndex < 0)
            this.selectedIndex = -1; 
          if (this.selectedIndex < 0) {
            this.collapsed = true;
            updateLeftCommand();
          } 
          this.listScroll.scrollTo(this.selectedIndex * this.listScroll.rowHeight);
        } else if (GameCanvas.keyPressed[8]) {
          GameCanvas.keyPressed[8] = false;
          this.selectedIndex++;
          if (this.selectedIndex > (itemLabels[this.itemSetIndex]).length - 1)
            this.selectedIndex = 0; 
          this.listScroll.scrollTo(this.selectedIndex * this.listScroll.rowHeight);
        } 
      } else if (!this.collapsed) {
        if (GameCanvas.keyPressed[2]) {
          GameCanvas.keyPressed[2] = false;
          if (this.showingDetail) {
            this.detailIndex--;
            if (this.detailIndex < 0)
              this.detailIndex = this.detailLines.length - 1; 
            this.detailScroll.scrollTo(this.detailIndex * this.detailScroll.rowHeight);
          } else {
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
              this.selectedIndex = -1;
              this.collapsed = true;
            } 
            updateLeftCommand();
            this.listScroll.scrollTo(this.selectedIndex * this.listScroll.rowHeight);
          } 
        } else if (GameCanvas.keyPressed[8]) {
          GameCanvas.keyPressed[8] = false;
          if (this.showingDetail) {
            this.detailIndex++;
            if (this.detailIndex > this.detailLines.length - 1)
              this.detailIndex = 0; 
            this.detailScroll.scrollTo(this.detailIndex * this.detailScroll.rowHeight);
          } else {
            this.selectedIndex++;
            if (this.selectedIndex > size - 1)
              this.selectedIndex = 0; 
            updateLeftCommand();
            this.listScroll.scrollTo(this.selectedIndex * this.listScroll.rowHeight);
          } 
        } 
      } 
    } 
    super.handleInput();
    if (GameCanvas.activeDialog == null && !GameCanvas.popupMenu.visible && !this.showingDetail) {
      switch (this.tabIndex) {
        case 0:
          if (GameCanvas.pointerReleased && 
            GameCanvas.isPointerIn((((GameCanvas.screenWidth / 2 - 40 <= this.panelX + 6 + maxLabelWidth) ? (this.panelX + 6 + maxLabelWidth) : (GameCanvas.screenWidth / 2 - 40))), this.panelY + 30, 100, 4 * (BaseScreen2.contentTop + 10))) {
            int row = (GameCanvas.pointerY - (this.panelY + 30)) / (BaseScreen2.contentTop + 
              10);
            GameCanvas.pointerReleased = false;
            updateLeftCommand();
            if (row >= 0 && row <= 3) {
              this.selectedIndex = row;
              if (this.rightItem != null)
                this.rightItem.action.execute(); 
            } 
          } 
          break;
        default:
          break;
      }  
      if (GameCanvas.pointerReleased) {
        this.collapsed = false;
        GameCanvas.pointerReleased = false;
        // a tap on the header switches tabs to the left or right
        if (GameCanvas.pointerY >= this.panelY && GameCanvas.pointerY <= this.panelY + 25)
          if (GameCanvas.pointerX > this.panelX && GameCanvas.pointerX < GameCanvas.screenWidth / 2) {
            this.tabIndex--;
            if (this.tabIndex < 0)
              this.tabIndex = tabNames.length - 1; 
            this.leftArrowOffset = -5;
            this.listScroll.reset();
            this.selectedIndex = -1;
            updateLeftCommand();
          } else if (GameCanvas.pointerX < GameCanvas.screenWidth / 2 + this.panelWidth / 2 && GameCanvas.pointerX > GameCanvas.screenWidth / 2) {
            this.tabIndex++;
            if (this.tabIndex > tabNames.length - 1)
              this.tabIndex = 0; 
            this.rightArrowOffset = 5;
            this.listScroll.reset();
            this.selectedIndex = -1;
            updateLeftCommand();
          }  
        if (((Vector)sections.elementAt(this.tabIndex)).size() > 0 && 
          this.selectedIndex == -1)
          this.selectedIndex = 0; 
        updateLeftCommand();
      } 
    } 
  }
  
  public void activate() {
    if (GameCanvas.currentScreen == TitledPanel.getInstance())
      return; 
    if (this.tabIndex == 1) {
      if (!this.listMode) {
        if (GameCanvas.touchMode) {
          Vector vector = new Vector();
          vector.addElement(this.fallbackCommand);
          GameCanvas.popupMenu.setItems(vector, 2);
        } else {
          loadSelectedDetail();
        } 
        return;
      } 
      Vector vector = new Vector();
      if (this.itemSetIndex == 0) {
        switch (this.selectedIndex) {
          case 0:
            for (int i = 0; i < (mainMenuLabels).length; i++)
              vector.addElement(new MenuItem(mainMenuLabels[i], new OptionListener(this))); 
            GameCanvas.popupMenu.setItems(vector, 2);
            break;
          case 1:
            GameCanvas.inputDialog.open(strings[51], new DialogListener(this), 3, 
                3, true);
            GameCanvas.activeDialog = GameCanvas.inputDialog;
            break;
          case 2:
            for (int i = 0; i < (optionLabels).length; i++)
              vector.addElement(new MenuItem(optionLabels[i], new SecondaryListener(this))); 
            GameCanvas.popupMenu.setItems(vector, 2);
            break;
          case 3:
            for (int i = 0; i < (sortLabels).length; i++)
              vector.addElement(new MenuItem(sortLabels[i], new StatListener(this))); 
            GameCanvas.popupMenu.setItems(vector, 2);
            break;
          case 4:
            for (int i = 0; i < 16; i++)
              vector.addElement(new MenuItem(strings[39].concat(String.valueOf(i)), 
                    new SlotListener(this))); 
            GameCanvas.popupMenu.setItems(vector, 2);
            break;
          default:
            break;
        } 
      } else if (this.itemSetIndex == 1 && 
        this.selectedIndex >= 0) {
        GameCanvas.inputDialog.open(strings[8], new NameCheckTask(this), 0, 
            25, true);
        GameCanvas.activeDialog = GameCanvas.inputDialog;
      } 
    } else if (GameCanvas.touchMode) {
      Vector vector = new Vector();
      vector.addElement(this.fallbackCommand);
      GameCanvas.popupMenu.setItems(vector, 2);
    } else {
      loadSelectedDetail();
    } 
  }
  
  public static void refreshInventory() {
    sections.setElementAt(Unit.listAvailable(), 3);
  }
  
  public boolean canUseSelected() {
    if (this.tabIndex == 0) {
      if (((Vector)
        sections.elementAt(this.tabIndex)).size() > 0 && !this.collapsed && 
        this.selectedIndex < 
        ((Vector)sections.elementAt(this.tabIndex)).size()) {
        if (this.selectedIndex < 0)
          return false; 
        if (((Unit)
          ((Vector)sections.elementAt(this.tabIndex))
          .elementAt(this.selectedIndex)).count > 0)
          return true; 
      } 
    } else if (this.tabIndex == 1 && !this.listMode && 
      ((Vector)sections.elementAt(this.tabIndex)).size() > 0 && !this.collapsed && 
      this.selectedIndex < 
      ((Vector)sections.elementAt(this.tabIndex)).size()) {
      if (this.selectedIndex < 0)
        return false; 
      if (((Unit)
        ((Vector)sections.elementAt(this.tabIndex))
        .elementAt(this.selectedIndex)).count > 0)
        return true; 
    } 
    return false;
  }
  
  public void updateLeftCommand() {
    if (this.tabIndex == 3)
      refreshInventory(); 
    if (this.tabIndex == 0) {
      if (canUseSelected()) {
        this.leftItem = new MenuItem(strings[14], new MainMenuBuilder(this));
        return;
      } 
      if (this.collapsed) {
        this.leftItem = new MenuItem("", new NoOpAction());
        return;
      } 
      if (((Vector)sections.elementAt(this.tabIndex)).size() > 0) {
        this.leftItem = new MenuItem(strings[50], new ViewListener(this));
        return;
      } 
    } else {
      if (this.tabIndex == 1) {
        this.leftItem = new MenuItem(strings[2], new ListMenuAction(this));
        return;
      } 
      if (this.tabIndex == 2) {
        this.leftItem = this.helpCommand;
        return;
      } 
      if (this.tabIndex == 3) {
        this.leftItem = this.tab3Command;
        return;
      } 
      if (this.tabIndex == 4) {
        Vector vector;
        if ((vector = (Vector)sections.elementAt(this.tabIndex)).size() <= 0 && 
          gold <= 0L) {
          this.leftItem = new MenuItem("", new NoOpAction());
          return;
        } 
        this.leftItem = new MenuItem(strings[2], new OptionsMenuAction(this, vector));
        return;
      } 
      if (this.tabIndex == 5) {
        if (((Vector)sections.elementAt(this.tabIndex)).size() == 0 || this.collapsed) {
          this.leftItem = new MenuItem("", new NoOpAction());
          return;
        } 
        this.leftItem = new MenuItem(strings[2], new ListMenuBuilder(this));
        return;
      } 
    } 
  }
  
  public void refreshIfDetail() {
    if (this.showingDetail)
      loadSelectedDetail(); 
  }
  
  static int getTabIndex(InventoryScreen screen) {
    return screen.tabIndex;
  }
  
  static void setSubIndex(InventoryScreen screen, int value) {
    screen.subIndex = value;
  }
  
  static void setLevel(InventoryScreen screen, int value) {
    screen.level = value;
  }
  
  static int getLevel(InventoryScreen screen) {
    return screen.level;
  }
  
  static void setDifficultyIndex(InventoryScreen screen, int value) {
    screen.difficultyIndex = value;
  }
  
  static void setSortIndex(InventoryScreen screen, int value) {
    screen.sortIndex = value;
  }
  
  static void setExtraCount(InventoryScreen screen, int value) {
    screen.extraCount = value;
  }
  
  static boolean isCollapsed(InventoryScreen screen) {
    return screen.collapsed;
  }
  
  static boolean isListMode(InventoryScreen screen) {
    return screen.listMode;
  }
  
  static byte getItemSetIndex(InventoryScreen screen) {
    return screen.itemSetIndex;
  }
  
  static void setItemSetIndex(InventoryScreen screen, byte value) {
    screen.itemSetIndex = value;
  }
  
  static void clearListMode(InventoryScreen screen) {
    screen.listMode = false;
  }
  
  private static char[] toCharsForDecode(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2)
      chars[0] = (char)(chars[0] ^ 0x66);
    return chars;
  }
  
  private static String xorDecode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 7) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 11;
          break;
        case 3:
          key = 19;
          break;
        case 4:
          key = 101;
          break;
        case 5:
          key = 68;
          break;
        default:
          key = 102;
          break;
      } 
      chars[i] = (char)(c ^ key);
    } 
    return (new String(chars)).intern();
  }
  
  public static void clears() {
    sections = null;
    tabNames = null;
    tabWidths = null;
    tabHeights = null;
    itemLabels = null;
    mainMenuLabels = null;
    levelCodes = null;
    optionLabels = null;
    sortLabels = null;
    maxLabelWidth = 0;
    gold = 0L;
    strings = null;
  }
}
