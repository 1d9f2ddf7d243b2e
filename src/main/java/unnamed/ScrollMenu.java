package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Popup list of menu items that can be scrolled with keys or by dragging
public final class ScrollMenu extends SoftKeyBar
{

    private int left;
    int top;
    private int width;
    private int height;
    int bottom;
    private int savedScroll = 0;
    private boolean wasDragging;
    private int scrollDelta;
    private int scrollVelocity;
    private int targetScroll;
    private int scrollOffset = 0;
    private int maxScroll = 0;
    public boolean visible;
    public Vector items;
    public int selectedIndex;

    private static String[] labels2;

    static {
        Static.regClass(60);
        cinitclone();
    }

    public ScrollMenu() {
        final String[] labels = ScrollMenu.labels2;
        super.leftKey = new MenuItem(labels[1], new ScrollMenuSelectAction(this));
        // The center key runs the same action as the left key
        super.centerKey = new MenuItem("", super.leftKey.action);
        super.rightKey = new MenuItem(labels[0], new ScrollMenuCloseAction(this));
    }
	
	// Selects a random item and scrolls it into view
	public final void pickRandom() {
		if (items != null) {
			selectedIndex = GameSession.random.nextInt(items.size());
			targetScroll = selectedIndex * BaseScreen2.lineHeight - (BaseScreen2.lineHeight << 1);
			if (targetScroll < 0) {
				targetScroll = 0;
			}
			if (targetScroll > maxScroll) {
				targetScroll = maxScroll;
			}
		}
	}


    public final void show(final Vector items, final int n) {
        if (items.size() <= 0) {
            return;
        }
        this.items = items;
        this.width = 0;
        this.height = 0;
        for (int i = 0; i < items.size(); ++i) {
            final int a;
            if ((a = Fonts.fonts[1].stringWidth(((MenuItem)items.elementAt(i)).label)) > this.width) {
                this.width = a;
            }
            this.height += BaseScreen2.lineHeight;
        }
        this.width += 10;
        if (this.width < 100) {
            this.width = 100;
        }
        if (this.height > BaseScreen2.lineHeight << 2) {
            this.height = BaseScreen2.lineHeight << 2;
        }
        this.height += 4;
        this.top = GameCanvas.screenHeight - 27 - this.height;
        if (n == 0) {
            this.left = 2;
        }
        else if (n == 1) {
            this.left = GameCanvas.screenWidth - this.width - 2;
        }
        else if (n == 2) {
			this.left = (GameCanvas.screenWidth >> 1) - (this.width >> 1);
			this.top = (GameCanvas.screenHeight - this.height >> 1);
        }
        else {
            this.left = (GameCanvas.screenWidth >> 1) - (this.width >> 1);
        }
        if (GameCanvas.screenHeight < 200) {
            this.top += 10;
        }
        this.bottom = this.top;
			this.visible = true;
			this.selectedIndex = 0;
			this.maxScroll = (this.items.size() - 4) * BaseScreen2.lineHeight;
			if (this.maxScroll < 0) {
				this.maxScroll = 0;
			}
			this.selectedIndex = 0;
			this.scrollOffset = 0;
			this.targetScroll = 0;
			if (GameCanvas.touchMode) {
				GameCanvas.resetKeys();
			}
    }
	
	private void moveSelection(int selectedIndex) {
		selectedIndex += this.selectedIndex;
		this.selectedIndex = selectedIndex;
		if (this.selectedIndex < 0) {
			this.selectedIndex = this.items.size() - 1;
		}
		if (this.selectedIndex > this.items.size() - 1) {
			this.selectedIndex = 0;
		}
		this.targetScroll = this.selectedIndex * BaseScreen2.lineHeight - (BaseScreen2.lineHeight << 1);
		if (this.targetScroll < 0) {
			this.targetScroll = 0;
		}
		if (this.targetScroll > this.maxScroll) {
			this.targetScroll = this.maxScroll;
		}
	} 
	
	// Key and touch handling:
	// - scrolling the list
	// - selecting an item
	public final void handleTouch()
	{
		if (GameCanvas.consumeKey(2)) {
			this.moveSelection(-1);
		}
		else if (GameCanvas.consumeKey(8)) {
			this.moveSelection(1);
		}
		if (GameCanvas.pointerDown) {
			if (GameCanvas.isPointerIn(this.left, this.top, this.width, this.height)) {
				if (!this.wasDragging) {
					this.savedScroll = this.scrollOffset;
					this.wasDragging = true;
					this.scrollOffset = this.targetScroll;
				}
				int n = this.bottom + 2;
				int selectedIndex;
				if ((selectedIndex = (this.targetScroll + GameCanvas.pointerY - n) / BaseScreen2.lineHeight) < 0) {
					selectedIndex = 0;
				}
				if (selectedIndex > this.items.size() - 1) {
					selectedIndex = this.items.size() - 1;
				}
				this.selectedIndex = selectedIndex;
				if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) != 0) {
					this.targetScroll = this.savedScroll + (GameCanvas.pressY - GameCanvas.pointerY);
					if (this.targetScroll < 0) {
						this.targetScroll = 0;
					}
					if (this.targetScroll > this.maxScroll) {
						this.targetScroll = this.maxScroll;
					}
					this.selectedIndex = -1;
				}
			}
		}
		if (GameCanvas.pointerReleased) {
			this.wasDragging = false;
			if (GameCanvas.isPointerIn(this.left, this.top, this.width, this.height)) {
				GameCanvas.pointerReleased = false;
				int n = this.bottom + 2;
				int selectedIndex;
				if ((selectedIndex = (this.targetScroll + GameCanvas.pointerY - n) / BaseScreen2.lineHeight) < 0) {
					selectedIndex = 0;
				}
				if (selectedIndex > this.items.size() - 1) {
					selectedIndex = this.items.size() - 1;
				}
				if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) <= 10 && this.scrollOffset == this.targetScroll) {
					this.selectedIndex = selectedIndex;
					if (this.selectedIndex != -1 && super.centerKey != null) {
						super.centerKey.action.perform();
					}
				}
			}
		}
		
		super.handleInput();
	}
	
	public final void drawList(final Graphics graphics) {
		GameCanvas.resetClip(graphics);
		if (this.scrollOffset != this.targetScroll) {
			this.scrollDelta = this.targetScroll - this.scrollOffset << 2;
			this.scrollVelocity += this.scrollDelta;
			this.scrollOffset += this.scrollVelocity >> 4;
			this.scrollVelocity &= 0xF;
			if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			}
		}
		graphics.setColor(11908533);
		graphics.fillRect(this.left - 2, this.top - 2, this.width + 4, this.height + 5);
		graphics.setColor(2181450);
		graphics.fillRect(this.left, this.bottom, this.width, this.height);
		graphics.setClip(this.left - 2, this.top, this.width + 5, this.height + 3);
		graphics.translate(this.left + 5, this.bottom + 2);
		for (int i = 0; i < this.items.size(); ++i) {
			Fonts fontRenderer = Fonts.fonts[0];
			if (this.selectedIndex != -1 && i == this.selectedIndex) {
				graphics.setColor(11495168);
				graphics.fillRect(-3, i * BaseScreen2.lineHeight - this.scrollOffset, this.width - 4, BaseScreen2.lineHeight);
				fontRenderer = Fonts.fonts[1];
			}
			if (GameCanvas.touchMode) {
				Fonts.fonts[0].drawString(graphics, ((MenuItem)this.items.elementAt(i)).label, (this.width >> 1) - 5, 3 + i * BaseScreen2.lineHeight - this.scrollOffset, 2);
			}
			else {
				fontRenderer.drawString(graphics, ((MenuItem)this.items.elementAt(i)).label, 0, 3 + i * BaseScreen2.lineHeight - this.scrollOffset, 0);
			}
		}
		super.paint(graphics);
	}
	
    // Decodes the string table
    public static void cinitclone() {
        final String[] labels = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        for (int i = 0; i < labels.length; i++) { labels[i] = ""; }
        while (dataLength > 0) {
            pos++;
            String decoded = decode(toChars(data.substring(pos, pos + chunkLength)));
            labels[count++] = decoded;
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        labels2 = labels;
    }
	
	private static char[] toChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 0x78;
		}
		return charArray;
	}
	
	private static String decode(char[] array) {
		for (int i = 0; i < array.length; ++i) {
			final char c = array[i];
			int n7;
			switch (i % 7) {
				case 0: {
					n7 = 69;
					break;
				}
				case 1: {
					n7 = 83;
					break;
				}
				case 2: {
					n7 = 79;
					break;
				}
				case 3: {
					n7 = 87;
					break;
				}
				case 4: {
					n7 = 14;
					break;
				}
				case 5: {
					n7 = 7;
					break;
				}
				default: {
					n7 = 120;
					break;
				}
			}
			array[i] = (char)(c ^ n7);
		}
		return new String(array).intern();
	}
	
	public static void clears() {
		ScrollMenu.labels2 = null;
	}

}
