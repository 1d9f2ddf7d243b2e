package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextScreen extends BaseScreen2 {

    private static TextScreen instance;
    private int[] lineStyles;
    private int targetOffset;
    String[] lines;
    private int scrollOffset, scrollVelocity, scrollDelta;
    private int maxScroll;
    private short originX, originY, width, height;

    private static String[] strings;

    public static TextScreen getInstance() {
        if (instance == null) {
            instance = new TextScreen();
        }
        return instance;
    }

    public TextScreen() {
        this.maxScroll = 10000;
        this.lines = null;
        this.originY = 20;
        this.originX = 20;
        this.width = (short) (GameCanvas.screenWidth - (originX << 1));
        this.height = (short) (GameCanvas.screenHeight - (originY << 1) - BaseScreen2.lineHeight);
        centerItem = new MenuItem(strings[2], new SelectButtonAction(this));
        // send request -24 with a single zero byte
        final Connection n = Connection.getInstance();
        final DataReader fib = Connection.createPacket((byte) -24);
        try {
            fib.out.writeByte(0);
        } catch (Exception ex) {
        }
        n.sender.send(fib);
        GameCanvas.showLoading();
    }

    public final void setText(final String s) {
        this.lines = Fonts.fonts[0].wrap(s, this.width - 11);

        int style = 0;
        lineStyles = new int[lines.length];
        // a three-character prefix selects the font of the line and the lines after it
        for (int i = 0; i < lines.length; ++i) {
            final String[] lines = this.lines;
            if (TextScreen.strings[3].length() > 0 && lines[i].startsWith(TextScreen.strings[3])) {
            	style = 0;
            	this.lines[i] = this.lines[i].substring(3);
            } else if (TextScreen.strings[1].length() > 0 && lines[i].startsWith(TextScreen.strings[1])) {
            	style = 1;
            	this.lines[i] = this.lines[i].substring(3);
            }
            this.lineStyles[i] = style;
            
        }
        maxScroll = this.lines.length * 13 - (this.height - 35);
        GameCanvas.hideLoading();
    }

    public final boolean handleKey(final int n) {
        return super.handleKey(n);
    }

    public final void paint(final Graphics g) {
        GameCanvas.backdrop.paint(g);
        g.translate(originX, originY);
        GameResources.drawHeaderFrame(g, 0, 0, width, height);

        Fonts.titleFonts[0].drawString(g, strings[0], width / 2, 6, 2);
       
        g.translate(0, 30);
        g.setClip(0, -2, width - 4, height - 32);
        g.translate(0, -scrollOffset);
        if (this.lines != null) {
            final int n = scrollOffset / 13;
            int i = height - 35;
            for (int j = n + i / 13 + 2, n2 = n; n2 < ((j > this.lines.length) ? this.lines.length : j); ++n2) {
                ((lineStyles[n2] == 0) ? Fonts.fonts[0] : Fonts.fonts[0]).drawString(g, this.lines[n2], 7, n2 * 13, 0);
            }
        }
        super.paint(g);
    }

    public final void show() {
        super.show();
    }

    public final void onHide() {
    	boolean v = false;
        // ease the scroll position towards the target
        if (this.scrollOffset != this.targetOffset) {
            this.scrollDelta = this.targetOffset - this.scrollOffset << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollOffset += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xF;
        }
        if (GameCanvas.keyHeld[8]) {
            this.targetOffset += 13;
            v = true;
        }
        if (GameCanvas.keyHeld[2]) {
            this.targetOffset -= 13;
            v = true;
        }
        if (v) {
            if (this.targetOffset > this.maxScroll) {
                this.targetOffset = this.maxScroll;
            }
            if (this.targetOffset < 0) {
                this.targetOffset = 0;
            }
        }
        super.onHide();
    }

    public static void clears() {
        instance = null;
        strings = null;
    }

	// decodes the string table
	public static void cinitclone() {
		String[] decoded = new String[4];
		int i2 = 0;
		String encoded = "";
		int length = encoded.length();
		char c = '\t';
		int i = -1;
		for (int n = 0; n < decoded.length; n++) decoded[n] = "";
		outer:
		while (length > 0) {
			i++;
			String chunk = encoded.substring(i, i + c);
			int hydra666 = -1;
			while (true) {
				String dragon = decodeString(toChars(chunk));
				switch(hydra666)
				{
				case 0:
					decoded[i2++] = dragon;
					i += c;
					if (i < length)
					{
						c = encoded.charAt(i);
					} else {
						break outer;
						}
				break;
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
		strings = decoded;


		
	}
	private static char[] toChars(String a)
	{
		char[] b = a.toCharArray();
		if (b.length <2)
			b[0] = (char) (b[0] ^ 55);
		return b;
	}

	private static String decodeString(char[] chars)
	{
		for (int i = 0, c = chars.length; i < c; i++)

		{
			switch(i %7)
			{
			case 0:
				chars[i] = (char) (chars[i] ^ 66);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 49);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 78);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 124);
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 126);
				break;
			case 5:
				chars[i] = (char) (chars[i] ^ 47);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 55);
				
			}

		}
		return new String(chars).intern();
	}
    
    
    
    static void reset() {
        instance = null;
    }

static
{
	Static.regClass(30);
	cinitclone();
}
}
