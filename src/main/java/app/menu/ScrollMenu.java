package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollMenu extends BaseScreen {
    //#region Fields
    public static ScrollMenu instance;

    // ==================== 成员变量 ====================
    public Vector rows;
    public Vector items;       // 渲染用条目 (Backpack 或 SimpleItem 或 TextItem)
    private int width;
    private int height;
    private int rowHeight;           // 每行高度 (由 mode 决定)
    int mode;                        // 显示模式
    private static int scrollTarget;       // 滚动目标
    private static int scrollPos;          // 当前滚动位置
    private static int scrollVelocity;     // 滚动速度
    private static int scrollDelta;        // 滚动差值
    public static int maxScroll;          // 最大滚动量
    public static int selectedIndex;        // 当前选中行索引
    private String title;            // 标题文字
    
    public byte state = 0; // -1=空, 0=正常
    
    private BaseScreen overlay;      // 底层界面
    
    // 拖拽
    private int dragStart = 0;
    private boolean dragging = false;
    
    // 第二行文字滚动 / 标题滚动
    private int lineScrollOffset = 0;
    private int lineScrollDir = 1;   // 1=向左滚, -1=向右滚
    private int titleX = 25;         // 标题滚动 X 偏移
    
    // 物品名/文字滚动
    private int nameScroll = 0;
    private int nameScrollDir = 1;
    private int detailScroll = 0;
    private int detailScrollDir = 1;
    
    private static String[] strings;
    
    private String[] modeLabels;
    //#endregion
    
    static {
        Static.regClass(12);
        cinitclone();
    }
    
    // 分段解码字符串表
    public static void cinitclone() {
        String[] result = new String[19];
        int i = 0;
        {
            String encoded = "";
            int length = "".length();
            char chunkLen = '\003';
            int pos = -1;
            for (int j = 0; j < result.length; j++) result[j] = "";
            outer:
            while (length > 0) {
                pos++;
                String chunk = encoded.substring(pos, pos + chunkLen);
                int phase = -1;
                while (true) {
                    String decoded = decodeString(decodeChars(chunk));
                    switch (phase) {
                        case 0:
                            result[i++] = decoded;
                            if ((pos += chunkLen) < length) {
                                chunkLen = encoded.charAt(pos);
                                break;
                            }
                            break outer;
                        default:
                            result[i++] = decoded;
                            if ((pos += chunkLen) < length) {
                                chunkLen = encoded.charAt(pos);
                                continue outer;
                            }
                            encoded = "";
                            length = "".length();
                            chunkLen = '\013';
                            pos = -1;
                            break;
                    }
                    pos++;
                    chunk = encoded.substring(pos, pos + chunkLen);
                    phase = 0;
                }
            }
            strings = result;
            selectedIndex = 0;
        }
    }

    public static ScrollMenu getInstance() {
        if (instance == null) {
            instance = new ScrollMenu();
        }
        return instance;
    }

    public ScrollMenu() {
        super();
        openCommand = new Button(strings[10], new OpenAction(this));
        backCommand = new Button(strings[7], new BackAction(this));
        selectCommand = new Button(strings[1], new SelectAction(this));
    }


    public final void show() {
        if (GameCanvas.currentScreen == this) {
            return;
        }
        selectedIndex = 0;
        state = 0;
        scrollTarget = 0;
        scrollPos = 0;
        if (overlay == null) {
            overlay = GameCanvas.lastScreen;
        }
        super.show();
        update();
    }

    public final void setup(Vector items, int mode, String title) {
        selectedIndex = 0;
        if (items.size() == 0) {
            this.state = -1;
        }
        this.items = items;
        this.mode = mode;
        this.rowHeight = mode == 2 ? 30 : 40;
        this.title = title;
        layoutRows();
        if (this.items != null) {
            maxScroll = this.items.size() * this.rowHeight - (this.height - 32);
        }
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (mode == 6 && modeLabels == null) {
            String[] result = new String[3];
            result[0] = strings[9];
            result[1] = strings[8];
            result[2] = strings[13];
            modeLabels = result;
            return;
        }
    }

    private void layoutRows() {
        if (mode == 2 || mode == 5) {
            return;
        }
        int i = 0;
        Backpack ob;
        while (i < items.size()) {
            {
                ob = (Backpack) items.elementAt(i);
                ob.x = 25;
                ob.y = (short) (i * rowHeight + rowHeight / 2 + ob.height / 2 - 5);
            }
            i++;
        }
    }

    public final void hide() {
        if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) {
            scrollTarget = 0;
        }
        if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    public final void update() {
        width = GameCanvas.screenWidth - 41;
        height = GameCanvas.screenHeight - 56;
        maxScroll = items.size() * rowHeight - (height - 32);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }
    
    public final void tick() {
        boolean checkScrollButtons = false;
        if (GameCanvas.pointerInRect(20, 46, width, height - 24)) {
            if (GameCanvas.pointerDown) {
                if (!dragging) {
                    dragStart = scrollPos;
                    dragging = true;
                }
                scrollTarget = dragStart + (GameCanvas.pointerY - GameCanvas.pointerStartY);
                if (scrollTarget < -30) {
                    scrollTarget = -30;
                }
                if (scrollTarget > maxScroll + 30) {
                    scrollTarget = maxScroll + 30;
                }
            }
            if (GameCanvas.pointerReleased) {
                GameCanvas.pointerReleased = false;
                dragging = false;
                if (Math.abs(GameCanvas.pointerY - GameCanvas.pointerStartY) < 10) {
                    int clickedRow = (scrollTarget + GameCanvas.pointerStartY - 46) / rowHeight;
                    if (clickedRow == selectedIndex) {
                        if (backCommand != null) {
                            backCommand.handler.perform();
                        } else if (selectCommand != null) {
                            selectCommand.handler.perform();
                        }
                    }
                    selectedIndex = clickedRow;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    if (selectedIndex >= items.size()) {
                        selectedIndex = items.size() - 1;
                    }
                    lineScrollOffset = 0;
                    checkScrollButtons = true;
                }
            }
        }
        if (GameCanvas.isKeyHit(2)) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
            lineScrollOffset = 0;
            checkScrollButtons = true;
        } else if (GameCanvas.isKeyHit(8)) {
            selectedIndex++;
            if (selectedIndex >= items.size()) {
                selectedIndex = 0;
            }
            checkScrollButtons = true;
            lineScrollOffset = 0;
        }
        if (checkScrollButtons) {
            scrollTarget = selectedIndex * rowHeight - (height - 31)/2;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        if (scrollPos != scrollTarget) {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
		super.tick();
        if (overlay != null) {
            overlay.hide();
        }
    }

    public final void paint(Graphics graphics) {
        if (overlay != null) {
            overlay.paint(graphics);
        }
        GameCanvas.paintBackground(graphics);
        Assets.drawPanel(graphics, 20, 20, width, height);
        graphics.setClip(25, 20, width - 10, 20);
        int titleW = Fonts.textFont.stringWidth(title);
        if (titleW > width - 25) {
            if (lineScrollDir == 1) {
                titleX--;
                if (titleX < width - 35 - titleW) {
                    lineScrollDir = -1;
                }
            } else {
                titleX++;
                if (titleX > 25) {
                    lineScrollDir = 1;
                }
            }
        }
        Fonts.titleFont.drawText(graphics, title, titleX, 24, 0);
        GameCanvas.paintBackground(graphics);
        graphics.translate(20, 47);
        graphics.setClip(4, 0, width - 8, height - 31);
        graphics.translate(0, -scrollPos);
        Assets.drawSelection(graphics, 4, selectedIndex * rowHeight, width - 9, rowHeight);
        if (mode == 5) {
            
ScrollMenu menu  = this;
Graphics  gfx    = graphics;
int txtX = 11;   // 文字起始 x
int txtY = 4;    // 名称行（文字上边缘）
int iconY = 12;  // 图标行
int noteY = 20;  // 注释行
int scrollMax = 5;

int startRow = scrollPos / menu.rowHeight;
int endRow   = startRow + menu.height / menu.rowHeight + 1;
if (endRow >= menu.items.size()) {
    endRow = menu.items.size();
}

for (int row = startRow; row < endRow; row++) {
    SimpleItem item = (SimpleItem) menu.items.elementAt(row);
    int iconOffset = 0;
    if (item.iconId != -1 && IconDrawer.getIcon(item.iconId) != null) {
        iconOffset = 12;
        IconDrawer.drawIcon(gfx,
            (short) (item.iconId + 1000), 16,
            row * menu.rowHeight + iconY);
    }
    String s = new StringBuffer(String.valueOf(item.label))
        .append(strings[17])
        .append(item.amount >= 0
            ? new StringBuffer(String.valueOf(item.amount)).toString()
            : "")
        .toString();
    Fonts.fonts[0].drawText(gfx, s,
        txtX + iconOffset, row * menu.rowHeight + txtY,
        0);
    int nameW = Fonts.fonts[0].stringWidth(s);
    if (item.badge >= 0) {
        gfx.drawRegion(Assets.iconSheet,
            0, item.badge * 11, 11, 11, 0,
            txtX + iconOffset + 17 + nameW,
            row * menu.rowHeight + txtY, 0);
    }
    String[] strs = strings;
    s = new StringBuffer(strs[2])
        .append(item.name)
        .append(strs[14])
        .append(item.extra)
        .append(strs[16])
        .append(item.note)
        .toString();
    if (row == selectedIndex
        && (nameW = Fonts.textFont.stringWidth(s))
           > menu.width - 10) {
        if (selectedIndex == row) {
            if (menu.nameScrollDir == 1) {
                menu.nameScroll--;
                if (menu.nameScroll < menu.width - (txtX + 9) - nameW) {
                    menu.nameScrollDir = -1;
                }
            } else {
                menu.nameScroll++;
                if (menu.nameScroll > scrollMax) {
                    menu.nameScrollDir = 1;
                }
            }
        }
    }
    int selectedIdx = (row == selectedIndex) ? menu.nameScroll : 0;
    Fonts.textFont.drawText(gfx, s,
        txtX + selectedIdx,
        row * menu.rowHeight + noteY,
        0);
}
        } else if (mode == 2) {
            drawSimpleRows(graphics);
        } else {
            drawDetailRows(graphics);
        }
        super.paint(graphics);
    }

    private void drawSimpleRows(Graphics graphics) {
        int firstRow = scrollPos / rowHeight;
        if (firstRow < 0) {
            firstRow = 0;
        }
        int endRow = firstRow + height / rowHeight + 1;
        if (endRow >= items.size()) {
            endRow = items.size();
        }
        int row = endRow - 1;
        while (row >= firstRow) {
            {
                TextItem item = (TextItem) items.elementAt(row);
                Fonts.symbols.drawSymbol(graphics, item.iconId, 7,
                        row * rowHeight, 0);
                String string;
                if (Fonts.textFont.stringWidth(item.text)
                        > width - 10) {
                    String[] lines = Fonts.wrapFont
                            .wrapText(item.text, width - 10);
                    string = new StringBuffer(String.valueOf(lines[0]))
                            .append(strings[3]).toString();
                } else {
                    string = item.text;
                }
                Fonts.textFont.drawText(graphics, string, 7,
                        row * rowHeight + 15, 0);
            }
            row--;
        }
    }
    
    private void drawDetailRows(Graphics graphics) {
        int i = scrollPos / rowHeight;
        int endRow = i + height / rowHeight + 1;
        if (endRow >= items.size()) {
            endRow = items.size();
        }
        
        int row = i;
        while (row < endRow) {
            {
                Backpack entry = (Backpack) items
                        .elementAt(row);
                
                entry.drawRow(graphics);
                
                // 构建第二行信息
                String string = new StringBuffer(strings[6]).append(
                        entry.amount >= 0 ? new StringBuffer(String
                                .valueOf(entry.amount)).toString() : "")
                        .toString();
                
                for (int slotIndex = 0; slotIndex < entry.slots.size(); slotIndex++) {
                    {
                        ItemSlot slot = (ItemSlot) entry.slots.elementAt(slotIndex);
                        ItemKind kind = Assets.kindOf((int) slot.itemId);
                        string = new StringBuffer(String.valueOf(string))
                                .append(strings[0]).append(
                                        ItemKind.typeNames[kind.classIndex])
                                .append(strings[18]).append(slot.ammo)
                                .toString();
                        if (slot.enhanceLevel > 0) {
                            string = new StringBuffer(String.valueOf(string))
                                    .append("").append(slot.enhanceLevel)
                                    .toString();
                        }
                    }
                }
                
                // 绘制图标
                int iconOffset = 0;
                if (entry.iconId != -1
                        && IconDrawer.getIcon(entry.iconId) != null) {
                    iconOffset = 8;
                    IconDrawer.drawIcon(graphics,
                            (short) (entry.iconId + 1000), 45,
                            row * rowHeight + 12);
                }
                
                // 构建第一行
                String pair = GameCanvas.formatPair(entry.valueA,
                        entry.valueB);
                Fonts font = Fonts.fonts[0];
                StringBuffer nameBuffer = new StringBuffer(String
                        .valueOf(entry.name)).append(pair);
                String tierSuffix;
                if (mode == 6 && entry.tier < 3) {
                    tierSuffix = new StringBuffer(strings[4]).append(
                            modeLabels[entry.tier]).toString();
                } else {
                    tierSuffix = "";
                }
                StringBuffer tierBuffer = nameBuffer.append(tierSuffix);
                String levelSuffix;
                if (mode == 7) {
                    levelSuffix = new StringBuffer(strings[5])
                            .append(entry.levelA).append(strings[11])
                            .append(entry.levelB).toString();
                } else {
                    levelSuffix = "";
                }
                String measuredText = tierBuffer.append(levelSuffix)
                        .toString();
                
                // 文字滚动
                int textWidth = font.stringWidth(measuredText) + 30;
                if (textWidth > width - 55) {
                    if (selectedIndex == row) {
                        if (detailScrollDir == 1) {
                            detailScroll--;
                            if (detailScroll < width - 65 - textWidth) {
                                detailScrollDir = -1;
                            }
                        } else {
                            detailScroll++;
                            if (detailScroll > 5) {
                                detailScrollDir = 1;
                            }
                        }
                    }
                }
                
                // 绘制第一行
                graphics.setClip(45, scrollPos, width - 49, height - 31);
                Fonts.fonts[0].drawText(graphics,
                        new StringBuffer(String.valueOf(entry.name))
                                .append(strings[4]).append(pair)
                                .append(
                                        mode == 6 && entry.tier < 3
                                                ? new StringBuffer(strings[4])
                                                        .append(
                                                                modeLabels[entry.tier])
                                                        .toString()
                                                : "")
                                .append(
                                        mode == 7
                                                ? new StringBuffer(
                                                        strings[12])
                                                        .append(entry.levelA)
                                                        .append(strings[15])
                                                        .append(
                                                                entry.levelB)
                                                        .toString()
                                                : "").toString(), 45
                                + iconOffset
                                + (selectedIndex == row ? detailScroll : 0),
                        row * rowHeight + 5, 0);
                
                // 绘制状态图标 (名称行右侧)
                int nameWidth = Fonts.fonts[0]
                        .stringWidth(new StringBuffer(String
                                .valueOf(entry.name)).append(strings[4]).append(
                                pair).append(
                                mode == 6 && entry.tier < 3 ? new StringBuffer(
                                        strings[4]).append(
                                        modeLabels[entry.tier]).toString()
                                        : "")
                                .append(mode == 7 ? new StringBuffer(strings[12])
                                        .append(entry.levelA).append(
                                                strings[15]).append(
                                                entry.levelB).toString()
                                        : "").toString());
                if (entry.badge >= 0) {
                    graphics.drawRegion(Assets.iconSheet, 0,
                            entry.badge * 11, 11, 11, 0, 45 + iconOffset
                                    + (selectedIndex == row ? detailScroll : 0)
                                    + nameWidth + 5, row * rowHeight + 5, 0);
                }
                
                // 绘制第二行
                if (Fonts.textFont.stringWidth(string) > width - 45) {
                    if (selectedIndex == row) {
                        if (lineScrollDir == 1) {
                            lineScrollOffset--;
                            if (lineScrollOffset < width - 55
                                    - Fonts.textFont.stringWidth(string)) {
                                lineScrollDir = -1;
                            }
                        } else {
                            lineScrollOffset++;
                            if (lineScrollOffset > 5) {
                                lineScrollDir = 1;
                            }
                        }
                    }
                }
                Fonts.textFont.drawText(graphics, string,
                        45 + (selectedIndex == row ? lineScrollOffset : 0),
                        row * rowHeight + 20, 0);

                graphics.setClip(0, scrollPos, width - 4, height - 31);
            }
            row++;
        }
    }

    static BaseScreen getOverlay(ScrollMenu menu) {
        return menu.overlay;
    }

    static void clearOverlay(ScrollMenu menu) {
        menu.overlay = null;
    }

    static int getMode(ScrollMenu menu) {
        return menu.mode;
    }

    static void relayout(ScrollMenu menu) {
        menu.layoutRows();
    }

    static int getRowHeight(ScrollMenu menu) {
        return menu.rowHeight;
    }

    static int getHeight(ScrollMenu menu) {
        return menu.height;
    }
    
    //#region String Encode
    private static char[] decodeChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= '6';
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int idx = 0; length > idx; idx++) {
            cs[idx] ^= switch (idx % 7) {
                case 5 -> 'F';
                case 3 -> '!';
                case 1 -> 'A';
                case 6 -> '6';
                case 4 -> ' ';
                case 0 -> '\030';
                case 2 -> '\025';
                default -> '\u0000';
            };
        }

        return new String(cs).intern();
    }
    //#endregion
        
    public static void clears() {
        instance = null;
        scrollTarget = 0;
        scrollPos = 0;
        scrollVelocity = 0;
        scrollDelta = 0;
        maxScroll = 0;
        selectedIndex = 0;
        strings = null;
    }
}
