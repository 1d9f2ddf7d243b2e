package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Base class that draws the soft key labels and handles their input
public abstract class SoftKeyBar
{
	// Define left, center, and right soft key menu items
    public MenuItem leftKey;
    public MenuItem centerKey;
    public MenuItem rightKey;
    private static String[] labels;

    static {
        Static.regClass(37);
        cinitclone();
    }
	
    boolean wasZPending;
	
    public static Image bannerImage;
	
    public SoftKeyBar() {
        wasZPending = false;
    }
      
    public void paint(final Graphics graphics) {
        GameCanvas.resetClip(graphics);
        if (this.leftKey != null) {
			// Render left softkey item name at bottom left
            Fonts.fonts[0].drawString(graphics, this.leftKey.label, 5, GameCanvas.screenHeight - BaseScreen2.softKeyHeight, 0);
        }
        if (this.centerKey != null) {
			// Render center softkey item name at bottom center
			Fonts.fonts[0].drawString(graphics, this.centerKey.label, GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen2.softKeyHeight, 2);
        }
        if (this.rightKey != null) {
			// Render right softkey item name at bottom right
			Fonts.fonts[0].drawString(graphics, this.rightKey.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - BaseScreen2.softKeyHeight, 1);
        }
        if (ChatPanel.count > 0) {
			graphics.drawImage(GameResources.highlightImage, GameCanvas.screenWidth - 7, 7, 3);
        }
        if (GameSession.messages.size() <= 0 && bannerImage != null) {
            graphics.drawImage(bannerImage, GameCanvas.centerX, 0, 17);
        }
        if (GameCanvas.currentScreen == GameCanvas.world) {
            int n = 12;
            int n2 = GameSession.headerImage.getHeight() - 9 + n;
            final Fonts font = Fonts.fonts[0];
            final String[] labels = SoftKeyBar.labels;
            font.drawString(graphics, labels[4], 37, n2, 0);
            Fonts.fonts[0].drawString(graphics, labels[8], 37, n2 += n, 0);
            if (OptionsMenu.selectedFlags[0]) {
                Fonts.fonts[0].drawString(graphics, new StringBuffer(labels[1]).append(
					GameCanvas.formatNumber(GameCanvas.world.stats.total)
				).toString(), 37, n2 += n, 0);
            }
						
            if (OptionsMenu.selectedFlags[1]) {
                Fonts.fonts[0].drawString(graphics, new StringBuffer(
					labels[5]).append(GameCanvas.formatNumber(GameCanvas.world.stats.posX)
				).append(labels[2]).append(GameCanvas.formatNumber(GameCanvas.world.stats.posY)
				).append(labels[9]).toString(), 37, n2 += n, 0);
            }
						
            if (OptionsMenu.selectedFlags[2]) {
				Fonts.fonts[0].drawString(graphics, new StringBuffer(labels[7]).append(
					GameCanvas.formatNumber((long) GameCanvas.world.stats.count)
				).toString(), 37, n2 += n, 0);
            }
						
            if (OptionsMenu.selectedFlags[3]) {
				Fonts.fonts[0].drawString(graphics, new StringBuffer(labels[3]).append(
					GameCanvas.formatNumber(GameData.getCurrentValue())
				).toString(), 37, n2 += n, 0);
            }
        }
    }
	
	public void handleInput() {
		if (GameCanvas.pointerReleased) {
			if (bannerImage != null && GameCanvas.isPointerIn(
				GameCanvas.centerX - 40, 0, 80, 20)) {
				if (GameCanvas.currentScreen == GameCanvas.world) {
					if (!GameCanvas.fullScreen) {
						Vector zMenu = new Vector();
						final String[] labels = SoftKeyBar.labels;
						zMenu.addElement(new MenuItem(labels[10], new BannerMenuTopAction(this)));
						zMenu.addElement(new MenuItem(labels[6], new BannerMenuMiddleAction()));
						zMenu.addElement(new MenuItem(labels[0], new BannerMenuBottomAction(this)));

						GameCanvas.popupMenu.show(zMenu, 3);
					} else {
						if (this.wasZPending) {
							TextField2.letterTyped = true;
						}
						GameCanvas.fullScreen = !GameCanvas.fullScreen;
						GameCanvas.instance.sizeChanged(0, 0);
						GameCanvas.pointerReleased = false;
					}
				} else {
					if (!GameCanvas.fullScreen) {
						if (TextField2.letterTyped) {
							this.wasZPending = true;
							TextField2.letterTyped = false;
						}
					} else if (this.wasZPending) {
						TextField2.letterTyped = true;
					}
					GameCanvas.fullScreen = !GameCanvas.fullScreen;
					GameCanvas.instance.sizeChanged(0, 0);
					GameCanvas.pointerReleased = false;
				}
			}
			if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) <= 10 && Math.abs(GameCanvas.pressX - GameCanvas.pointerX) <= 10) {
				switch (GameCanvas.getSoftKeyAt()) {
					case 0:
					{
						if (this.leftKey != null && this.leftKey.action != null) {
							this.leftKey.action.perform();
							GameCanvas.pointerReleased = false;
						}
						break;
					}
					
					case 1:
					{
						if (this.centerKey != null && this.centerKey.action != null) {
							GameCanvas.resetKeys();
							this.centerKey.action.perform();
							GameCanvas.pointerReleased = false;
						}
						break;
					}
					
					case 2:
					{
						if (this.rightKey != null && this.rightKey.action != null) {
							this.rightKey.action.perform();
							GameCanvas.pointerReleased = false;
						}
						break;
					}
					
					default:
						break;
				}
			}
		}
		GameData.checkPendingAction();
		
		if (GameCanvas.keyPressed[5]) {
			if (this.centerKey != null && this.centerKey.action != null) {
				this.centerKey.action.perform();
				GameCanvas.keyPressed[5] = false;
				return;
			}
		} else if (GameCanvas.keyPressed[12]) {
			if (this.leftKey != null && this.leftKey.action != null) {
				this.leftKey.action.perform();
				GameCanvas.keyPressed[12] = false;
				return;
			}
		} else if (GameCanvas.touchMode) {
			if (GameCanvas.keyReleased[13] && this.rightKey != null && this.rightKey.action != null) {
				this.rightKey.action.perform();
				GameCanvas.keyReleased[13] = false;
			}
		} else if (GameCanvas.keyPressed[13] && this.rightKey != null && this.rightKey.action != null) {
			this.rightKey.action.perform();
			GameCanvas.keyPressed[13] = false;
		}
	}
	
	// Decodes the string table, which is stored in two parts
	public static void cinitclone() {
		final String[] result = new String[11];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		for (int i = 0; i < result.length; i++) {
			result[i] = "";
		}
		outer:
		while (dataLength > 0) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int part = -1;
			while (true) {
				String decoded = decode(toChars(chunk));
				switch (part) {
					case 0: {
						result[count++] = decoded;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						break outer;
					}
					default: {
						result[count++] = decoded;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\u0002';
						pos = -1;
						break;
					}
				}
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				part = 0;
			}
		}
		labels = result;
	}
	
	private static char[] toChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= '\r';
		}
		return charArray;
	}
	
	private static String decode(char[] array) {
		for (int i = 0; i < array.length; ++i) {
			final char c = array[i];
			int key;
			switch (i % 7) {
				case 0: {
					key = 71;
					break;
				}
				case 1: {
					key = 8;
					break;
				}
				case 2: {
					key = 99;
					break;
				}
				case 3: {
					key = 64;
					break;
				}
				case 4: {
					key = 106;
					break;
				}
				case 5: {
					key = 113;
					break;
				}
				default: {
					key = 13;
					break;
				}
			}
			array[i] = (char)(c ^ key);
		}
		return new String(array).intern();
	}
	
	public static void clears() {
		SoftKeyBar.bannerImage = null;
		SoftKeyBar.labels = null;
	}

}
