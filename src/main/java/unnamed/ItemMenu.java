package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemMenu extends BaseScreen2 {
private static ItemMenu instance;
Vector items;
MenuItem listButton, defaultButton;
private MenuItem detailButton, backButton;
long timeout;
private int selectedIndex;
private boolean expanded;
private boolean finished;
private boolean pendingExpand;
public String[] labels5;
public String[] options;
public int textX;
public int textY;
public int textTop;

private static String[] stringTable;

public static ItemMenu getInstance() {
    if (instance == null) {
        instance = new ItemMenu();
    }
    return instance;
}

public final void show() {
    super.show();
    this.update();
}

public final void reset() {
    this.selectedIndex = 0;
    this.expanded = false;
    this.finished = false;
    this.pendingExpand = false;
    this.rightItem = this.listButton;
    this.centerItem = this.defaultButton;
    this.textX = 0;
    this.textTop = 0;
    this.textY = 0;
    if (this.options != null) {
        for (int i = 0; i < this.options.length; ++i) {
            this.options[i] = "";
        }
    }
    this.items.removeAllElements();
    if (this.labels5 != null) {
        for (int i = 0; i < this.labels5.length; ++i) {
            this.labels5[i] = "";
        }
    }
}

public final void showTextAt(final byte itemId, final String s, final String[] labels5) {
    this.labels5 = labels5;
    final String[] wrapped = Fonts.fonts[0].wrap(s, 100);
    for (int i = 0; i < this.items.size(); ++i) {
        final Slot menuItem;
        if ((menuItem = (Slot) this.items.elementAt(i)).id == itemId) {
            menuItem.frame = 1;
            this.options = wrapped;
            this.textX = menuItem.x;
            this.textY = menuItem.y;
            this.textTop = menuItem.y - 20;
            return;
        }
    }
}

public final void readState(final DataReader dataReader) {
    try {
        final ItemMenu itemMenu = this;
        final byte b = dataReader.input.readByte();
        this.labels5 = new String[dataReader.input.readByte()];
        for (int i = 0; i < this.labels5.length; ++i) {
            this.labels5[i] = dataReader.input.readUTF();
        }
        itemMenu.items.removeAllElements();
        for (int i = 0; i < b; ++i) {
            final Slot menuItem;
            (menuItem = new Slot()).id = i;
            itemMenu.items.addElement(menuItem);
        }
        this.update();
    } catch (Exception ex) {
    }
}

public final void update() {
    if (this.items != null && this.items.size() > 0) {
        final ItemMenu itemMenu = this;
        final int dragOffset = GameCanvas.screenWidth / 2;
        final int dragOffset2 = GameCanvas.screenHeight / 2;
        int n = 0;
        // home positions for layouts of 5, 7 and 9 items
        final int[][] dragOffset3 = {
                {GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5},
                {GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2,
                        GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5},
                {GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5,
                        GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5}};
        final int[][] array = {
                {GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5},
                {GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5},
                {GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2, GameCanvas.screenHeight / 2,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5, GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5,
                        GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5}};
                    if (items.size() == 7)
                    	n = 1;
                    if (items.size() == 9)
                    	n = 2;

        for (int i = 0; i < itemMenu.items.size(); ++i) {
            final Slot menuItem;
            (menuItem = (Slot) itemMenu.items.elementAt(i)).x = dragOffset;
            menuItem.y = dragOffset2;
            menuItem.targetX = dragOffset3[n][i];
            menuItem.targetY = array[n][i];
            menuItem.homeX = menuItem.targetX;
            menuItem.homeY = menuItem.targetY;
        }
    }
    super.update();
}

public ItemMenu() {
    final String[] stringTable = ItemMenu.stringTable;
    this.items = new Vector();
    this.defaultButton = new MenuItem("", new NoOpAction());
    this.listButton = new MenuItem(stringTable[1], new ListButtonAction(this));
    this.detailButton = new MenuItem(stringTable[2], new DetailButtonAction(this));
    this.rightItem = this.listButton;
    this.backButton = new MenuItem(stringTable[3], new BackButtonAction(this));
}

public final void paint(final Graphics graphics) {
    GameCanvas.backdrop.paint(graphics);
    GameResources.drawHeaderFrame(graphics, 10, 20, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 60);
    Fonts.titleFonts[0].drawString(graphics, ItemMenu.stringTable[0], GameCanvas.centerX, 25, 2);
    for (int i = 0; i < this.items.size(); ++i) {
        final Slot menuItem;
        if ((menuItem = (Slot) this.items.elementAt(i)) != null) {
            final Graphics graphics2 = graphics;
            final Slot menuItem2 = menuItem;
            final int fireBolt = 16;
            graphics2.setColor(15852810);
            graphics2.fillRect(menuItem2.x - fireBolt, menuItem2.y - 16, 32, 32);
            graphics2.setColor(34949);
            graphics2.fillRect(menuItem2.x - 14, menuItem2.y - 14, 28, 28);
            graphics2.drawImage(GameResources.arrowFrames[menuItem2.frame], menuItem2.x, menuItem2.y, 3);
            if (GameCanvas.frameCount % 4 == 0 && this.selectedIndex == i && !this.expanded) {
                graphics.setColor(16777215);
                graphics.drawRect(menuItem.x - 17, menuItem.y - 17, 34, 34);
            }
        }
    }
    if (this.textY != this.textTop) {
        for (int i = 0; i < this.options.length; ++i) {
            Fonts.fonts[0].drawString(graphics, this.options[i], this.textX, this.textY + i * 14, 2);
        }
    }
    super.paint(graphics);
}

public final void onHide() {
    for (int i = 0; i < this.items.size(); ++i) {
        final Slot menuItem;
        if ((menuItem = (Slot) this.items.elementAt(i)) != null) {
            if (menuItem.x != menuItem.targetX) {
                if (menuItem.targetX - menuItem.x >> 1 == 0) {
                    menuItem.x = menuItem.targetX;
                } else {
                    menuItem.x += menuItem.targetX - menuItem.x >> 1;
                }
            }
            if (menuItem.y != menuItem.targetY) {
                if (menuItem.targetY - menuItem.y >> 1 == 0) {
                    menuItem.y = menuItem.targetY;
                } else {
                    menuItem.y += menuItem.targetY - menuItem.y >> 1;
                }
            }
        }
    }
    if (this.expanded && this.timeout - System.currentTimeMillis() / 1000L <= 0L && this.pendingExpand) {
        this.pendingExpand = false;
        this.toggleExpanded();
        this.rightItem = this.detailButton;
        this.centerItem = this.backButton;
        this.finished = true;
    }
    if (this.textY != this.textTop) {
        final ItemMenu itemMenu = this;
        itemMenu.textY--;
    } else {
        this.textY = this.textTop;
        if (this.options != null) {
            for (int i = 0; i < this.options.length; ++i) {
                this.options[i] = "";
            }
        }
    }
    super.onHide();
}

public final void handleInput() {
    if (GameCanvas.keyPressed[4]) {
        GameCanvas.keyPressed[4] = false;
        if (!this.expanded) {
            if (--this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
        }
    } else if (GameCanvas.keyPressed[6]) {
        GameCanvas.keyPressed[6] = false;
        if (!this.expanded) {
            if (++this.selectedIndex > this.items.size() - 1) {
                this.selectedIndex = this.items.size() - 1;
            }
        }
    }
    if (GameCanvas.pointerReleased && this.items.size() > 0) {
        for (int i = 0; i < this.items.size(); ++i) {
            final Slot menuItem;
            if ((menuItem = (Slot) this.items.elementAt(i)) != null && GameCanvas.pointerX >= menuItem.x - 16
                    && GameCanvas.pointerX <= menuItem.x + 16 && GameCanvas.pointerY >= menuItem.y - 16
                    && GameCanvas.pointerY <= menuItem.y + 16) {
                GameCanvas.pointerReleased = false;
                if (this.finished) {
                    this.selectedIndex = menuItem.id;
                    this.rightItem.action.execute();
                    break;
                }
            }
        }
    }
    super.handleInput();
}

public final void toggleExpanded() {
    this.expanded = !this.expanded;
    for (int i = 0; i < this.items.size(); ++i) {
        final Slot menuItem = (Slot) this.items.elementAt(i);
        if (this.expanded) {
            menuItem.targetX = GameCanvas.screenWidth / 2;
            menuItem.targetY = GameCanvas.screenHeight / 2;
        } else {
            menuItem.targetX = menuItem.homeX;
            menuItem.targetY = menuItem.homeY;
        }
    }
}

static void setPendingExpand(final ItemMenu itemMenu, final boolean pendingExpand) {
    itemMenu.pendingExpand = pendingExpand;
}

static int getSelectedIndex(final ItemMenu itemMenu) {
    return itemMenu.selectedIndex;
}

static void clearSelection(final ItemMenu itemMenu) {
    itemMenu.selectedIndex = 0;
}

static void clearExpanded(final ItemMenu itemMenu) {
    itemMenu.expanded = false;
}

static void clearFinished(final ItemMenu itemMenu) {
    itemMenu.finished = false;
}

// decodes the string table
public static void cinitclone()
{
	String[] decoded = new String[4];
	int i2 = 0;
	String encoded = "";
	int length = encoded.length();
	char c = '\u000b';
	int i = -1;
	for (int j = 0; j < decoded.length; j++) decoded[j] = "";
	outer:
	for (; length > 0;)
	{
		i++;
		String chunk = encoded.substring(i, i + c);
		int hydra666 = -1;
		while (true)
		{
			String dragon = decodeString(toChars(chunk));
			switch(hydra666)
			{
			case 0:
				decoded[i2++] = dragon;
				i += c;
				if (i < length)
				{
					c = encoded.charAt(i);
					break;
				}
				
				break outer;
				
				
			default: 
				decoded[i2++] = dragon;
				i += c;
				if (i < length)
				{
					c = encoded.charAt(i);
					continue outer;
				}
				
				encoded = "";
				length = encoded.length();
				c = '\u0004';
				i = -1;
				break;
			}
			
			i++;
			chunk = encoded.substring(i, i + c);
			hydra666 = 0;

		}
	}
	stringTable = decoded;
	
}

private static char[] toChars(String a)
{
	char[] b = a.toCharArray();
	if (b.length <2)
		b[0] = (char) (b[0] ^ 32);
	return b;
}

private static String decodeString(char[] chars) {
	for (int i = 0, c = chars.length; i<c; i++) {
		switch (i %7)
		{
		case 0:
			chars[i] = (char) (chars[i] ^ 126);
			break;
		case 1:
			chars[i] = (char) (chars[i] ^ 39);
			break;
		case 2:
			chars[i] = (char) (chars[i] ^ 124);
			break;
		case 3:
			chars[i] = (char) (chars[i] ^ 123);
			break;
		case 4:
			chars[i] = (char) (chars[i] ^ 33);
			break;
		case 5:
			chars[i] = (char) (chars[i] ^ 13);
			break;
		default:
				chars[i] = (char) (chars[i] ^ 32);
				
			}	
		}
	return new String(chars).intern();
	}

public static void clears() {
    instance = null;
    stringTable = null;
}

static
{
	Static.regClass(31);
	cinitclone();
}
}
