package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabbedMenu extends BaseScreen {

    private ScrollBar itemScroll;
    private ScrollBar textScroll;

    public static Vector tabLists;
    private static String[] tabTitles;
    public static short[] tabScrollPos;
    public static short[] tabLastPos;
    private static String[][] optionGroups;
    private static String[] mainMenuItems;
    static byte[] slotCodes;
    private static String[] filterLabels;
    private static String[] viewLabels;
    private static short maxLabelWidth;
    public int selectedIndex;
    private int textSelection;
    private int panelX, panelY, panelWidth, panelHeight;
    private int dialogX, dialogY, dialogWidth, dialogHeight;
    private int arrowAnim;
    int tabIndex;
    int optionIndex;
    int countValue = 1;
    int filterIndex;
    int sortIndex;
    int bonusCount = 0;
    private Button blankCommand;
    private Button slotCommand;
    private Button unavailableCommand;
    public BaseScreen childScreen;
    boolean gridMode = true;
    boolean tabBarFocused;
    byte groupIndex = 0;
    private String[] detailLines = {""};
    public String filterText = "";
    public boolean detailOpen;

    private int leftArrowOffset;
    private int rightArrowOffset;

    private Image arrowImage = null;
    private byte[] slotIcons;
    public static long totalValue;
    private static String[] stringTable;

    static {
        Static.regClass(10);
        cinitclone();
    }

    public final void reset() {
        selectedIndex = -1;
        textSelection = 0;
        tabIndex = 1;
        gridMode = true;
        tabBarFocused = !GameCanvas.limitedMode;
        optionIndex = 0;
        filterIndex = 0;
        sortIndex = 0;
        countValue = 1;
        detailOpen = false;
        detailLines = new String[]{""};
        itemScroll.reset();
        textScroll.reset();
        updateCommands();
    }

    public TabbedMenu() {
        this.blankCommand = new Button("", new NoopCallback());
        TabbedMenu.tabLists.addElement(new Vector());
        TabbedMenu.tabLists.addElement(new Vector());
        TabbedMenu.tabLists.addElement(new Vector());
        TabbedMenu.tabLists.addElement(new Vector());
        TabbedMenu.tabLists.addElement(new Vector());
        TabbedMenu.tabLists.addElement(new Vector());
    }

    @Override
    public final void hide() {
        update();
        super.hide();
    }

    @Override
    public final void enter(BaseScreen baseScreen) {
        this.childScreen = baseScreen;
        update();
        super.enter(baseScreen);
    }

    @Override
    public final void update() {
        if (GameCanvas.limitedMode) {
            TabbedMenu.optionGroups[1][0] = TabbedMenu.stringTable[18];
        }
        if (this.arrowImage == null) {
            try {
                this.arrowImage = Image.createImage(TabbedMenu.stringTable[21]);
            } catch (Exception ex) {
            }
        }
        final int width = GameCanvas.screenWidth - 6;
        final int height = GameCanvas.screenHeight - 30;
        this.panelWidth = ((width > 320) ? 320 : width);
        this.panelHeight = ((height > 240) ? 240 : height);
        this.panelX = GameCanvas.screenWidth / 2 - this.panelWidth / 2;
        this.panelY = GameCanvas.screenHeight / 2 - this.panelHeight / 2 - 10;
        if (this.panelY < 8) {
            this.panelY = 8;
        }
        this.dialogWidth = GameCanvas.screenWidth - 40;
        if (this.dialogWidth > 200) {
            this.dialogWidth = 200;
        }
        this.dialogHeight = GameCanvas.screenHeight - 80;
        if (this.dialogHeight > 180) {
            this.dialogHeight = 180;
        }
        this.dialogX = GameCanvas.screenWidth / 2 - this.dialogWidth / 2;
        this.dialogY = GameCanvas.screenHeight / 2 - this.dialogHeight / 2;
        if (this.dialogY < 5) {
            this.dialogY = 5;
        }
        TabbedMenu.maxLabelWidth = 0;
        for (int i = 0; i < TabbedMenu.optionGroups[0].length; ++i) {
            if (TabbedMenu.maxLabelWidth < Fonts.styles[0].stringWidth(TabbedMenu.optionGroups[0][i])) {
                TabbedMenu.maxLabelWidth = (short) Fonts.styles[0].stringWidth(TabbedMenu.optionGroups[0][i]);
            }
        }
        TabbedMenu.maxLabelWidth += 5;
        this.selectedIndex = -1;
        this.tabBarFocused = !GameCanvas.limitedMode;
        this.detailOpen = false;
        this.optionIndex = 0;
        this.filterIndex = 0;
        this.sortIndex = 0;
        this.countValue = 1;
        this.centerCommand = new Button(GameCanvas.limitedMode ? "" : TabbedMenu.stringTable[24], new ToggleListener(this));
        this.rightCommand = new Button(TabbedMenu.stringTable[27], new TabAction(this));
        this.slotCommand = new Button(TabbedMenu.stringTable[2], new BackAction(this));
        this.unavailableCommand = new Button(TabbedMenu.stringTable[13], new ReloadAction(this));
        this.itemScroll = new ScrollBar();
        this.itemScroll.reset();
        this.textScroll = new ScrollBar();
        this.textScroll.reset();
        this.updateCommands();
        super.update();
        if (GameCanvas.limitedMode) {
            this.updateCommands();
            this.panelHeight -= 10;
        }
    }

    public final void confirmItemAction(final int n, final ItemInstance itemInstance) {
        if (itemInstance.note.equals(GameCanvas.world.player.name)) {
            GameCanvas.showMessage(TabbedMenu.stringTable[32]);
        } else {
            GameCanvas.showConfirm(TabbedMenu.stringTable[57], new ConfirmUseAction(this, n));
        }
    }

    protected final void loadDetail() {
        final Vector vector = (Vector) TabbedMenu.tabLists.elementAt(this.tabIndex);
        if (this.tabBarFocused && !GameCanvas.limitedMode || vector.size() == 0) {
            return;
        }
        this.textSelection = 0;
        ItemInstance itemInstance = null;
        if (this.selectedIndex >= 0 && this.selectedIndex < vector.size()
                && !(itemInstance = (ItemInstance) vector.elementAt(this.selectedIndex)).dirty) {
            itemInstance.dirty = true;
            Connection.getInstance().markRead(itemInstance.weight, GameCanvas.world.player.id);
        }
        String[] detailLines = {""};
        if (itemInstance != null) {
            this.slotIcons = null;
            if (itemInstance.stars > 0) {
                this.slotIcons = new byte[itemInstance.stars];
                for (int i = 0; i < itemInstance.stars; ++i) {
                    this.slotIcons[i] = -1;
                }
                byte n = 0;
                for (int j = 0; j < itemInstance.effects.size(); ++j) {
                    final Effect effect = (Effect) itemInstance.effects.elementAt(j);
                    if (effect.getType(false) == 3) {
                        for (int k = 0; k < itemInstance.grade; ++k) {
                            this.slotIcons[n++] = Assets.gemIcons[effect.gemId - 10];
                        }
                        break;
                    }
                }
            }
            detailLines = Fonts.styles[0].wrap(itemInstance.describe(false), this.dialogWidth - 10);
        }
        this.detailLines = new String[]{""};
        this.detailLines = detailLines;
        this.detailOpen = true;
    }

    private void drawSeparator(Graphics g, int x, int y) {
        g.setColor(9605778);
        g.fillRect(x, y, panelWidth + 2, 1);
    }

    public final void paint(Graphics g) {
        if (childScreen != null) {
            childScreen.paint(g);
        }
        GameCanvas.drawShade(g);
        Assets.drawPanel(g, panelX, panelY, panelWidth, panelHeight);
        g.setColor(7961465);
        g.fillRect(GameCanvas.centerX - 51, panelY + 7, 102, 22);
        g.setColor(!tabBarFocused ? 2368548 : 30611);
        g.fillRect(GameCanvas.centerX - 50, panelY + 8, 100, 20);
        Fonts.styles[0].drawString(g, tabTitles[tabIndex], GameCanvas.screenWidth / 2, panelY + 10, 2);
        g.drawImage(Assets.arrow, GameCanvas.centerX - 40 + leftArrowOffset, panelY + 17, 3);
        g.drawRegion(Assets.arrow, 0, 0, 11, 7, 2, GameCanvas.centerX + 40 + rightArrowOffset, panelY + 17, 3);
        Fonts.small[0].drawString(g, new StringBuffer().append(totalValue).append("").toString(), panelX + panelWidth - 4, panelY + panelHeight - 12, 1);
        if (tabIndex == 1) {
            final int n = TabbedMenu.fontOffset + 10;
            final int n2 = panelY + 40;
            if (gridMode) {
                itemScroll.setup(optionGroups[0].length, n, panelX + 6, panelY + 40, panelWidth, panelHeight - 40, true, 0);
                itemScroll.draw(g, panelX + 6, panelY + 40, panelWidth - 12, panelHeight - 55);
                for (int i = 0; i < optionGroups[groupIndex].length; ++i) {
                    Fonts.styles[0].drawString(g, optionGroups[groupIndex][i], panelX + 6, n2 + i * n, 0);
                }

                String[][] array = {
                        {
                                mainMenuItems[optionIndex]+"",
                                Integer.toString(countValue),
                                filterLabels[filterIndex],
                                viewLabels[sortIndex],
                                Integer.toString(bonusCount)
                        },
                        {
                                filterText.equals("") ? stringTable[43] : filterText
                        }
                };
                int n4;
                if ((n4 = sortIndex) == 1) {
                    n4 = 3;
                } else if (n4 == 3) {
                    n4 = 1;
                }
                for (int j = 0; j < array[groupIndex].length; ++j) {

                    final int n5 = (GameCanvas.screenWidth / 2 - 40 <= panelX + 6 + TabbedMenu.maxLabelWidth) ? (panelX + 6 + TabbedMenu.maxLabelWidth) : (GameCanvas.screenWidth / 2 - 40);
                    final String s2 = array[groupIndex][j];
                    final Fonts fonts = Fonts.styles[(j == 3) ? n4 : 0];
                    final int n6 = j;
                    final Fonts rowFont = fonts;
                    final String s3 = s2;
                    final int n7 = n2 + j * n;
                    final int n8 = n5;
                    final Graphics graphics = g;
                    final TabbedMenu tabbedMenu = this;
                    graphics.drawImage(Assets.arrow, n8 + 100 + ((tabbedMenu.selectedIndex == n6) ? arrowAnim : 0), n7 + 7, 3);
                    graphics.drawRegion(Assets.arrow, 0, 0, 11, 7, 2, n8 - ((tabbedMenu.selectedIndex == n6) ? arrowAnim : 0), n7 + 7, 3);
                    rowFont.drawString(graphics, s3, n8 + 50, n7, 2);
                }
            } else {
                drawItemList(g, (Vector) tabLists.elementAt(1));
            }
        } else {
            drawItemList(g, (Vector) tabLists.elementAt(tabIndex));
        }
        if (detailOpen) {
            drawDetail(g);
        }
        super.paint(g);
    }

    private void drawItemList(final Graphics g, final Vector vector) {
        final int n = BaseScreen.fontOffset * 3 + 10;
        itemScroll.setup(vector.size(), n, panelX + 6, panelY + 40, panelWidth, panelHeight - 40, true, 0);
        itemScroll.draw(g, panelX + 6, panelY + 40, panelWidth - 12, panelHeight - 55);
        boolean b = false;
        for (int i = 0; i < vector.size(); ++i) {
            ItemInstance itemInstance = (ItemInstance) vector.elementAt(i);
            final int n2 = panelY + 40 + i * n;
            ItemType2 itemType2 = Assets.getItemType((int) itemInstance.itemId);
            if (n2 + n - itemScroll.offset >= panelY + 30) {
                if (n2 - itemScroll.offset <= panelY + panelHeight) {
                    if (selectedIndex == i) {
                        g.setColor(34949);
                        g.fillRect(panelX-1, n2 - 5, panelWidth-2, n);
                        b = true;
                    }
                    if (itemInstance.amount > 0) {
                        g.drawImage(arrowImage, panelX + 12, n2 + 20, 0);
                    }
                    drawSeparator(g, panelX, n2 - 5);
                    g.drawImage(Assets.itemFrame, panelX + 6, n2, 0);

                    String[] lines = {"", "", ""};
                    if (itemInstance.kind == 3) {
                        ItemType2 type = Assets.getItemType((int) itemInstance.itemId);
                        String prefix = "";
                        if (itemInstance.enhanceLevel > 0) {
                            prefix = new StringBuffer(prefix).append(stringTable[42]).append(itemInstance.enhanceLevel).toString();
                        }
                        prefix = new StringBuffer(prefix).append(" ").append(ItemInstance.typeLabels[itemInstance.typeIndex]).toString();
                        lines[0] = new StringBuffer(String.valueOf(itemInstance.groupId)).append(type.name).append(itemInstance.enhanceLevel > 0 ? new StringBuffer(stringTable[36]).append(itemInstance.enhanceLevel).toString() : "").toString();
                        lines[1] = new StringBuffer(stringTable[46]).append(itemInstance.duration).append(stringTable[54]).toString();
                        lines[2] = new StringBuffer(stringTable[58]).append(itemInstance.amount).append(stringTable[22]).toString();
                    }
                    String[] str = lines;

                    // 首字符为数字时表示字体颜色
                    for (int j = 0; j < 3; ++j) {
                        byte b3 = 0;
                        int k = 0;
                        byte b2 = (byte) (str[j].charAt(0) - 48);
                        if (GameLoader.isDigit(str[j].charAt(0))) {
                            k = 1;
                            b3 = b2;
                        }
                        if (b3 >= 5) {
                            b3 = 0;
                        }
                        Fonts.styles[b3].drawString(g, str[j].substring(k), 30 + panelX, n2 + j * BaseScreen.fontOffset + 2, 0);
                    }

                    IconDrawer.draw(g, itemType2.icon,  16 + panelX,  n2 + 8);
                }
            }
        }
        drawSeparator(g, panelX, panelY + 40 + vector.size() * n - 5);
        if (b && (selectedIndex == 0 || selectedIndex == 1)) {
            GameCanvas.drawShade(g);
            vector.elementAt(selectedIndex);
        }
    }

    private void drawDetail(Graphics g) {

        // 绘制对话框背景 (边框 + 主背景)
        GameCanvas.drawShade(g);
        g.setColor(16774720);
        g.fillRect(dialogX - 1, dialogY - 1, dialogWidth + 2, dialogHeight + 2);
        g.setColor(25695);
        g.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);

        // 绘制滚动条
        textScroll.setup(detailLines.length, BaseScreen.fontOffset + 2, dialogX, dialogY, dialogWidth, dialogHeight, true, 0);
        textScroll.draw(g, dialogX, dialogY, dialogWidth, dialogHeight);
        int startY = 0;

        // 绘制详情行
        for (int i = 0; i < detailLines.length; ++i) {

            // 第二行前绘制镶嵌槽
            if (i == 1 && slotIcons != null && slotIcons.length > 0) {
                for (int j = 0; j < slotIcons.length; ++j) {
                    g.drawImage(Assets.socket, dialogX + 12 + j * 20, dialogY + 12 + startY, 3);
                    if (slotIcons[j] != -1) {
                        Assets.drawGem(g, slotIcons[j], dialogX + 12 + j * 20, dialogY + 12 + startY);
                    }
                }
                startY += 18;
            }
            if (!detailLines[i].equals("")) {
                byte fontIndex = 0;
                byte startChar = 0;
                byte colorIndex = (byte) (detailLines[i].charAt(0) - '0');
                if (GameLoader.isDigit(detailLines[i].charAt(0))) {
                    startChar = 1;
                    fontIndex = colorIndex;
                }
                if (fontIndex >= 5) {
                    fontIndex = 0;
                }
                Fonts.styles[fontIndex].drawString(g,
                        detailLines[i].substring(startChar),
                        dialogX + 4,
                        dialogY + 4 + i * (BaseScreen.fontOffset + 2) + startY,
                        0);
            }
        }
    }

    @Override
    public final void process() {
        if (childScreen != null) {
            childScreen.process();
        }
        if (arrowAnim > 0) {
            --arrowAnim;
        }
        if (arrowAnim <= 0) {
            arrowAnim = 5;
        }
        if (leftArrowOffset < 0) {
            ++leftArrowOffset;
        }
        if (rightArrowOffset > 0) {
            --rightArrowOffset;
        }
        if (GameCanvas.activeDialog == null && !GameCanvas.popupMenu.visible) {
            if (detailOpen) {
                final TouchResult touch;
                if ((touch = textScroll.poll()).tapped || touch.dragged) {
                    textSelection = touch.index;
                }
                textScroll.update();
            } else {
                final TouchResult touch;
                if ((touch = itemScroll.poll()).tapped || touch.dragged) {
                    selectedIndex = touch.index;
                }
                if (GameCanvas.isPointerIn(panelX, panelY + 30, panelWidth, panelHeight - 30) && GameCanvas.pointerPressed) {
                    GameCanvas.pointerPressed = false;
                    if (touch.index != -1 && centerCommand != null) {
                        centerCommand.action.execute();
                    }
                }
                itemScroll.update();
            }
        }
        super.process();
    }

    @Override
    public final void tick() {
        if (tabBarFocused) {
            // 左方向键 - 切换到左侧标签
            if (GameCanvas.keyStates[4]) {
                GameCanvas.keyStates[4] = false;
                tabIndex--;
                if (tabIndex < 0) {
                    tabIndex = tabTitles.length - 1;
                }
                leftArrowOffset = -5;
                itemScroll.reset();
                selectedIndex = -1;
                updateCommands();
            }
            // 右方向键 - 切换到右侧标签
            else if (GameCanvas.keyStates[6]) {
                GameCanvas.keyStates[6] = false;
                tabIndex++;
                if (tabIndex > tabTitles.length - 1) {
                    tabIndex = 0;
                }
                rightArrowOffset = 5;
                itemScroll.reset();
                selectedIndex = -1;
                updateCommands();
            }
            // 下方向键 - 离开标签栏
            if (GameCanvas.keyStates[8]) {
                GameCanvas.keyStates[8] = false;
                selectedIndex = 0;
                tabBarFocused = false;
                updateCommands();
            }

        } else {
            int n = ((Vector) tabLists.elementAt(tabIndex)).size();
            if (gridMode && tabIndex == 1) {
                // 向上键
                if (GameCanvas.keyStates[2]) {
                    GameCanvas.keyStates[2] = false;
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = -1;
                        tabBarFocused = true;
                        updateCommands();
                    }
                    itemScroll.scrollTo(selectedIndex * itemScroll.rowHeight);
                }
                // 向下键
                else if (GameCanvas.keyStates[8]) {
                    GameCanvas.keyStates[8] = false;
                    selectedIndex++;
                    if (selectedIndex > optionGroups[groupIndex].length - 1) {
                        selectedIndex = 0;
                    }
                    itemScroll.scrollTo(selectedIndex * itemScroll.rowHeight);
                }
            }
            // 普通列表模式
            else if (!tabBarFocused) {
                // 向上键
                if (GameCanvas.keyStates[2]) {
                    GameCanvas.keyStates[2] = false;

                    // 详情滚动模式
                    if (detailOpen) {
                        textSelection--;
                        if (textSelection < 0) {
                            textSelection = detailLines.length - 1;
                        }
                        textScroll.scrollTo(textSelection * textScroll.rowHeight);
                    }
                    // 普通列表模式向上
                    else {
                        selectedIndex--;
                        if (selectedIndex < 0) {
                            selectedIndex = -1;
                            tabBarFocused = true;
                        }
                        updateCommands();
                        itemScroll.scrollTo(selectedIndex * itemScroll.rowHeight);
                    }
                }
                // 向下键
                else if (GameCanvas.keyStates[8]) {
                    GameCanvas.keyStates[8] = false;

                    // 详情滚动模式
                    if (detailOpen) {
                        textSelection++;
                        if (textSelection > detailLines.length - 1) {
                            textSelection = 0;
                        }
                        textScroll.scrollTo(textSelection * textScroll.rowHeight);
                    }
                    // 普通列表模式向下
                    else {
                        selectedIndex++;
                        if (selectedIndex > n - 1) {
                            selectedIndex = 0;
                        }
                        updateCommands();
                        itemScroll.scrollTo(selectedIndex * itemScroll.rowHeight);
                    }
                }
            }
        }
        super.tick();
        if (GameCanvas.activeDialog == null && !GameCanvas.popupMenu.visible && !detailOpen) {
            switch (tabIndex) {
                // 第0个Tab - 点击选项行
                case 0: {
                    if (GameCanvas.pointerPressed) {
                        if (GameCanvas.isPointerIn((GameCanvas.screenWidth / 2 - 40 <= panelX + 6 + maxLabelWidth) ?
                                (panelX + 6 + maxLabelWidth) :
                                (GameCanvas.screenWidth / 2 - 40), panelY + 30, 100, 4 * (BaseScreen.fontOffset + 10))) {
                            int index = (GameCanvas.pointerY - (panelY + 30)) / (BaseScreen.fontOffset + 10);
                            GameCanvas.pointerPressed = false;
                            updateCommands();
                            if (index >= 0 && index <= 3) {
                                selectedIndex = index;
                                if (centerCommand != null) {
                                    centerCommand.action.execute();
                                }
                            }
                        }
                    }
                    break;
                }
            }

            // 处理tab切换 (点击)
            if (GameCanvas.pointerPressed) {
                tabBarFocused = false;
                GameCanvas.pointerPressed = false;
                // 在tab标题区域点击
                if (GameCanvas.pointerY >= panelY && GameCanvas.pointerY <= panelY + 25) {
                    // 左区域 - 切换到左侧tab
                    if (GameCanvas.pointerX > panelX && GameCanvas.pointerX < GameCanvas.screenWidth / 2) {
                        --tabIndex;
                        if (tabIndex < 0) {
                            tabIndex = tabTitles.length - 1;
                        }
                        leftArrowOffset = -5;
                        itemScroll.reset();
                        selectedIndex = -1;
                        updateCommands();
                    }
                    // 右区域 - 切换到右侧tab
                    else if (GameCanvas.pointerX < GameCanvas.screenWidth / 2 + panelWidth / 2 && GameCanvas.pointerX > GameCanvas.screenWidth / 2) {
                        ++tabIndex;
                        if (tabIndex > tabTitles.length - 1) {
                            tabIndex = 0;
                        }
                        rightArrowOffset = 5;
                        itemScroll.reset();
                        selectedIndex = -1;
                        updateCommands();
                    }
                }

                // 自动选择第一项
                if (((Vector) tabLists.elementAt(tabIndex)).size() > 0 && selectedIndex == -1) {
                    selectedIndex = 0;
                }
                updateCommands();
            }
        }
    }

    @Override
    public final void onSelect() {

        if (GameCanvas.currentScreen == Popup.getInstance()) {
            return;
        }

        // tab=1
        if (tabIndex == 1) {

            // 列表模式 (不在网格模式)
            if (!gridMode) {

                // 受限模式下只显示一个命令
                if (GameCanvas.limitedMode) {
                    Vector<Button> cmds = new Vector<Button>();
                    cmds.addElement(unavailableCommand);
                    GameCanvas.popupMenu.show(cmds, 2);
                    return;
                }

                // 显示物品详情
                loadDetail();
            }
            // 网格模式
            else {

                // 创建菜单选项
                Vector<Button> menuCommands = new Vector<Button>();

                // 分组0
                if (groupIndex == 0) {

                    switch (selectedIndex) {

                        // 选项0: 主项列表
                        case 0: {
                            for (int i = 0; i < mainMenuItems.length; i++) {
                                menuCommands.addElement(new Button(mainMenuItems[i], new ListAction(this)));
                            }
                            GameCanvas.popupMenu.show(menuCommands, 2);
                            break;
                        }

                        // 选项1: 输入框
                        case 1: {
                            GameCanvas.inputDialog.open(
                                    stringTable[51],
                                    new RenameAction(this),
                                    3, 3, true);
                            GameCanvas.activeDialog = GameCanvas.inputDialog;
                            break;
                        }

                        // 选项2: 筛选设置
                        case 2: {
                            for (int i = 0; i < filterLabels.length; ++i) {
                                menuCommands.addElement(new Button(filterLabels[i], new FilterAction(this)));
                            }
                            GameCanvas.popupMenu.show(menuCommands, 2);
                            break;
                        }

                        // 选项3: 排序设置
                        case 3:
                            for (int i = 0; i < viewLabels.length; ++i) {
                                menuCommands.addElement(new Button(viewLabels[i], new SortAction(this)));
                            }
                            GameCanvas.popupMenu.show(menuCommands, 2);
                            break;

                            // 选项4: 显示16个选项
                        case 4:
                            for (int slotNum = 0; slotNum < 16; ++slotNum) {
                                menuCommands.addElement(new Button(stringTable[39] + slotNum, new SlotAction(this)));
                            }
                            GameCanvas.popupMenu.show(menuCommands, 2);
                    }

                    // 分组1: 输入框
                } else if (groupIndex == 1) {
                    if (selectedIndex >= 0) {
                        GameCanvas.inputDialog.open(stringTable[8], new EditAction(this), 0, 25, true);
                        GameCanvas.activeDialog = GameCanvas.inputDialog;
                    }
                }
            }

        // 其他Tab (tab=0,2-5)
        } else {
            // 受限模式下只显示一个命令
            if (GameCanvas.limitedMode) {
                Vector<Button> cmds = new Vector<Button>();
                cmds.addElement(unavailableCommand);
                GameCanvas.popupMenu.show(cmds, 2);
                return;
            }

            // 显示物品详情
            loadDetail();
        }
    }

    public static void resetInventory() {
        tabLists.setElementAt(ItemInstance.listUnassigned(), 3);
    }

    public final boolean hasUsableItem() {
        if (tabIndex == 0) {
            if (((Vector) tabLists.elementAt(tabIndex)).size() > 0 && !tabBarFocused && selectedIndex < ((Vector) tabLists.elementAt(tabIndex)).size()) {
                if (selectedIndex < 0) {
                    return false;
                }
                if (((ItemInstance) ((Vector) tabLists.elementAt(tabIndex)).elementAt(selectedIndex)).amount > 0) {
                    return true;
                }
            }
        } else if (tabIndex == 1 && !gridMode && ((Vector) tabLists.elementAt(tabIndex)).size() > 0 && !tabBarFocused && selectedIndex < ((Vector) tabLists.elementAt(tabIndex)).size()) {
            if (selectedIndex < 0) {
                return false;
            }
            if (((ItemInstance) ((Vector) tabLists.elementAt(tabIndex)).elementAt(selectedIndex)).amount > 0) {
                return true;
            }
        }
        return false;
    }

    public final void updateCommands() {
        if (tabIndex == 3) {
            resetInventory();
        }
        if (tabIndex == 0) {
            if (hasUsableItem()) {
                leftCommand = new Button(stringTable[14], new UseAction(this));
                return;
            }
            if (tabBarFocused) {
                leftCommand = new Button("", new NoopAction());
                return;
            }
            if (((Vector) tabLists.elementAt(tabIndex)).size() > 0) {
                leftCommand = new Button(stringTable[50], new OpenDetailAction(this));
                return;
            }
        } else {
            if (tabIndex == 1) {
                leftCommand = new Button(stringTable[2], new PageAction(this));
                return;
            }
            if (tabIndex == 2) {
                leftCommand = blankCommand;
                return;
            }
            if (tabIndex == 3) {
                leftCommand = slotCommand;
                return;
            }
            if (tabIndex == 4) {
                Vector items;
                if ((items = (Vector) tabLists.elementAt(tabIndex)).size() <= 0 && TabbedMenu.totalValue <= 0L) {
                    leftCommand = new Button("", new EmptyAction());
                    return;
                }
                leftCommand = new Button(TabbedMenu.stringTable[2], new ItemListAction(this, items));
                return;
            } else if (tabIndex == 5) {
                if (((Vector) tabLists.elementAt(tabIndex)).size() == 0 || tabBarFocused) {
                    leftCommand = new Button("", new ClosedAction());
                    return;
                }
                leftCommand = new Button(TabbedMenu.stringTable[2], new ListOpenAction2(this));
            }
        }
    }

    public final void refreshDetailIfOpen() {
        if (detailOpen) {
            loadDetail();
        }
    }

    static int getTabIndex(TabbedMenu tabbedMenu) {
        return tabbedMenu.tabIndex;
    }

    static void setOptionIndex(TabbedMenu tabbedMenu, int value) {
        tabbedMenu.optionIndex = value;
    }

    static void setCount(TabbedMenu tabbedMenu, int value) {
        tabbedMenu.countValue = value;
    }

    static int getCount(TabbedMenu tabbedMenu) {
        return tabbedMenu.countValue;
    }

    static void setFilterIndex(TabbedMenu tabbedMenu, int value) {
        tabbedMenu.filterIndex = value;
    }

    static void setSortIndex(TabbedMenu tabbedMenu, int value) {
        tabbedMenu.sortIndex = value;
    }

    static void setBonus(TabbedMenu tabbedMenu, int value) {
        tabbedMenu.bonusCount = value;
    }

    static boolean isTabBarFocused(TabbedMenu tabbedMenu) {
        return tabbedMenu.tabBarFocused;
    }

    static boolean isGridMode(TabbedMenu tabbedMenu) {
        return tabbedMenu.gridMode;
    }

    static byte getGroupIndex(TabbedMenu tabbedMenu) {
        return tabbedMenu.groupIndex;
    }

    static void setGroupIndex(TabbedMenu tabbedMenu, byte value) {
        tabbedMenu.groupIndex = value;
    }

    static void leaveGridMode(TabbedMenu tabbedMenu) {
        tabbedMenu.gridMode = false;
    }

    // 解码字符串表并初始化静态数据
    public static void cinitclone() {
        String[] strArr = new String[60];
        int count = 0;
        String str = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        for (int i = 0; i < strArr.length; i++) strArr[i] = "";
        outer:
        while (length > 0) {
            pos++;
            String chunk = str.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = bindStringXor(toXorChar(chunk));
                switch (stage) {
                    case 0: {
                        strArr[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = str.charAt(pos);
                            break;
                        }
                        break outer;
                    }
                    default:
                        strArr[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = str.charAt(pos);
                            continue outer;
                        }
                        str = "";
                        length = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = str.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        stringTable = strArr;
        tabLists = new Vector();
        tabTitles = new String[]{stringTable[38], stringTable[41], stringTable[55], stringTable[1], stringTable[37], stringTable[49]};
        tabScrollPos = new short[6];
        tabLastPos = new short[6];
        optionGroups = new String[][]{new String[]{stringTable[44], stringTable[3], stringTable[9], stringTable[40], stringTable[7]}, new String[]{stringTable[6]}, new String[0]};
        mainMenuItems = new String[]{stringTable[48], stringTable[52], stringTable[19], stringTable[15], stringTable[11], stringTable[23], stringTable[34], stringTable[10], stringTable[47], stringTable[25], stringTable[28], stringTable[31], stringTable[29], stringTable[59], stringTable[4], stringTable[26], stringTable[33], stringTable[56], stringTable[16]};
        slotCodes = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19};
        filterLabels = new String[]{stringTable[53], stringTable[30], stringTable[5], stringTable[45], stringTable[0]};
        viewLabels = new String[]{stringTable[12], stringTable[17], stringTable[35], stringTable[20]};
        totalValue = 0;
    }

    private static char[] toXorChar(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x66;
        }
        return cs;
    }

    private static String bindStringXor(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            switch (i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 'Q');
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 's');
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 11);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 19);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 'e');
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 'D');
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 'f');
                    break;
            }
        }
        return new String(cs).intern();
    }

    public static void clears() {
        tabLists = null;
        tabTitles = null;
        tabScrollPos = null;
        tabLastPos = null;
        optionGroups = null;
        mainMenuItems = null;
        slotCodes = null;
        filterLabels = null;
        viewLabels = null;
        maxLabelWidth = 0;
        totalValue = 0;
        stringTable = null;
    }

}
