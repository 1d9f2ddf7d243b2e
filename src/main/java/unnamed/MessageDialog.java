package unnamed;

import javax.microedition.lcdui.Graphics;

// Dialog with a prompt text and a text field
public final class MessageDialog extends Overlay
{
    private String text;
    public TextField2 textField;
    private Action confirmAction;
    private Action closeAction;
    private int dialogWidth;
	private boolean fullWidth = false;

    private static String[] labels;

    static {
        Static.regClass(110);
        cinitclone();
    }
		
		public MessageDialog() {
			this.textField = new TextField2();
			this.textField.height = 21;
			this.textField.top = GameCanvas.screenHeight - 56;
			this.textField.enabled = true;
		}
		
		public final void layout() {
			this.textField.top = GameCanvas.screenHeight - 56;
			this.dialogWidth = Fonts.fonts[0].stringWidth(this.text) + 30;
			if (this.dialogWidth > GameCanvas.screenWidth) {
				String s = "";
				for (int i = 0; i < this.text.length() - 1; ++i) {
					s = new StringBuffer(String.valueOf(s)).append(this.text.substring(i, i + 1)).toString();
					if (Fonts.fonts[0].stringWidth(s) >= GameCanvas.screenWidth - 50) {
						this.text = new StringBuffer(String.valueOf(s)).append(MessageDialog.labels[2]).toString();
						this.dialogWidth = Fonts.fonts[0].stringWidth(this.text) + 30;
						break;
					}
				}
			}
			else if (!this.fullWidth) {
				this.dialogWidth = GameCanvas.screenWidth - 30;
			}
			if (this.dialogWidth < 110) {
				this.dialogWidth = 110;
			}
			this.textField.width = this.dialogWidth - 40;
			this.textField.left = GameCanvas.centerX - this.textField.width / 2;
		}
    
    public final void setup(final String text, final Action confirmAction, final int inputMode, final int maxLength, final boolean fullWidth) {
        this.fullWidth = fullWidth;
        this.textField.setText("");
        this.textField.inputMode = inputMode;
        this.textField.maxLength = maxLength;
			
        this.text = text;
        this.confirmAction = confirmAction;
        this.closeAction = new DialogCancelAction();
			
        final String[] labels = MessageDialog.labels;
        super.leftKey = new MenuItem(labels[0], this.closeAction);
        super.centerKey = new MenuItem(labels[1], this.confirmAction);
        super.rightKey = this.textField.commandHandler;
			
        this.layout();
    }
	
	public final void paint(final Graphics graphics) {
		GameCanvas.resetClip(graphics);
		GameResources.drawHeaderFrame(graphics, GameCanvas.centerX - this.dialogWidth / 2, GameCanvas.screenHeight - 90, this.dialogWidth, 69);
		Fonts.fonts[0].drawString(graphics, this.text, GameCanvas.centerX, GameCanvas.screenHeight - 86, 2);
		this.textField.paintField(graphics);
		super.paint(graphics);
	}
	
	public final void onKey(final int n) {
		if (this.textField.handleKey(n)) {
			GameCanvas.keyPressed[5] = false;
		}
	}
	
	public final void update() {
		this.textField.tick();
		super.handleInput();
	}
	
	public final void handleInput() {
	}

    // Decodes the string table
    public static void cinitclone() {
        final String[] labels = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        for (int i = 0; i < labels.length; i++) labels[i] = "";
        while (dataLength > 0) {
            pos++;
            String decoded = decode(toChars(data.substring(pos, pos + chunkLength)));
            labels[count++] = decoded;
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        MessageDialog.labels = labels;
    }
	
	private static char[] toChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 0x29;
		}
		return charArray;
	}
	
	private static String decode(char[] array) {
		for (int i = 0; i < array.length; ++i) {
			final char c = array[i];
			int n7;
			switch (i % 7) {
				case 0: {
					n7 = 7;
					break;
				}
				case 1: {
					n7 = 19;
					break;
				}
				case 2: {
					n7 = 4;
					break;
				}
				case 3: {
					n7 = 13;
					break;
				}
				case 4: {
					n7 = 39;
					break;
				}
				case 5: {
					n7 = 17;
					break;
				}
				default: {
					n7 = 41;
					break;
				}
			}
			array[i] = (char)(c ^ n7);
		}
		return new String(array).intern();
	}
	
	public static void clears() {
		MessageDialog.labels = null;
	}
}
