package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class OptionMenu extends BaseScreen {
	private static OptionMenu instance;

	private int windowWidth;
	private int windowHeight;
	private int panelWidth;
	private int panelX;
	private int panelY;
	private int windowX;
	private int windowY;
	private int iconOffset;
	private int panelHeight;
	private boolean textMode;
	private Button emptyButton;
	private String tooltip;
	public String title;

	public BaseScreen subScreen;

	public ScrollBar scroller;

	public Vector items;
	private String[] lines;
	int selected;
	int[] slotX;
	int[] slotY;

	Button leftButton;
	Button alternateButton;
	Button extraButton;
	private Button centerButton;
	Button rightButton;

	private static String[] labels;

	public static OptionMenu getInstance() {
		if (instance == null) {
			return instance = new OptionMenu();
		}
		return instance;
	}

	public OptionMenu() {
		title = "";
		tooltip = null;
		iconOffset = 76;
		scroller = new ScrollBar();
		items = new Vector();
		lines = new String[] {
			""
		};
		resetItems();
		String[] texts = labels;
		FirstButtonAction callback0 = new FirstButtonAction(this);
		centerButton = new Button(texts[0], callback0);
		SecondButtonAction callback1 = new SecondButtonAction(this);
		extraButton = new Button(texts[6], callback1);
		ThirdButtonAction callback2 = new ThirdButtonAction(this);
		alternateButton = new Button(texts[2], callback2);
		FourthButtonAction callback3 = new FourthButtonAction(this);
		String label = GameCanvas.largeScreen ? "" : labels[1];
		leftButton = new Button(label, callback3);
		FifthButtonAction callback4 = new FifthButtonAction(this);
		rightButton = new Button(labels[7], callback4);
		EmptyButtonAction callback5 = new EmptyButtonAction();
		emptyButton = new Button("", callback5);
		centerKey = centerButton;
		leftKey = leftButton;
		rightKey = rightButton;
		windowWidth = 300;
		windowHeight = 180;
		if (!GameCanvas.largeScreen) {
			windowWidth = 180;
		} 
		windowX = GameCanvas.screenWidth / 2 - windowWidth / 2;
		windowY = GameCanvas.screenHeight / 2 - windowHeight / 2;
		panelWidth = 140;
		if (GameCanvas.largeScreen && windowWidth == 300) {
			panelX = windowX + windowWidth / 2;
			panelY = windowY + 25;
			panelWidth = windowWidth / 2 - 6;
			panelHeight = windowHeight - 36;
		}
	}

	public final void setText(String s)
	{
		int wrapWidth;
		if (GameCanvas.largeScreen) wrapWidth = panelWidth - 16;
		else wrapWidth = 120;
		String parts[] = MathUtil.split(s, "");
		int count = 0;
		for (int part = 0; part < parts.length; part++)
		{
			String wrapped[] = Fonts.fonts[0].wrap(parts[part], wrapWidth);
			for (int line = 0; line < wrapped.length; line++) count++;

		}

		String result[] = new String[count];
		count = 0;
		for (int part = 0; part < parts.length; part++)
		{
			String wrapped[] = Fonts.fonts[0].wrap(parts[part], wrapWidth);
			for (int line = 0; line < wrapped.length; line++)
			{
				result[count] = wrapped[line];
				count++;
			}

		}

		lines = result;
		if (!GameCanvas.largeScreen)
		{

			if (lines.length == 1)
			{
				panelHeight = 35;
				panelY = GameCanvas.screenHeight / 2 - Fonts.fonts[0].height / 2;
				
			}
			else
			{
				panelHeight = lines.length * (fontOffset - 3) + 5;
				panelY = GameCanvas.screenHeight / 2 - lines.length * (fontOffset - 3) / 2;
			}
			if (panelY < 5) panelY = 5;
			if (panelHeight > 150) panelHeight = 150;
			panelX = GameCanvas.screenWidth / 2 - 150 / 2;
			
		}
		textMode = true;
		if (!GameCanvas.largeScreen)
		{
			leftKey = emptyButton;
			rightKey = emptyButton;
		}
	}

	public final void resetItems()
	{
		slotX = new int[8];
		slotY = new int[8];
		int baseX = GameCanvas.screenWidth / 2 - 75;
		int baseY = GameCanvas.screenHeight / 2 - 75;
		slotX[0] = 10;
		slotY[0] = 72;
		slotX[1] = 43;
		slotY[1] = 62;
		slotX[2] = 20;
		slotY[2] = 28;
		slotX[3] = 52;
		slotY[3] = 17;
		slotX[4] = 70;
		slotY[4] = 56;
		slotX[5] = 82;
		slotY[5] = 7;
		slotX[6] = 106;
		slotY[6] = 22;
		slotX[7] = 112;
		slotY[7] = 64;
		baseY += 12;
		if (!GameCanvas.largeScreen)
			iconOffset = 0;
		for (int slot = 0; slot < slotX.length; slot++)
		{
			slotX[slot] += baseX - iconOffset;
			slotY[slot] += baseY;
		}

		scroller.reset();
		items = new Vector();
		selected = 0;
		lines = (new String[] {
			""
		});
	}

	private void drawPanel(Graphics g) {
		g.setColor(0x645F);
		g.fillRect(panelX - 5, panelY + 10, panelWidth, panelHeight - 10);
		g.setColor(0xFFF640);
		g.drawRect(panelX - 5, panelY + 10, panelWidth, panelHeight - 10);
		if (!textMode && tooltip != null && GameCanvas.largeScreen) {
			String parts[] = MathUtil.split(tooltip, "");
			for (int line = 0; line < parts.length; line++) {
				Fonts.fonts[0].drawString(g, parts[line], panelX, panelY + line * 14 + 14, 0);

			}

		}
	}

	private void drawContent(Graphics g) {
		GameCanvas.resetGraphics(g);
		if (windowWidth < 300) {
			if(textMode) drawPanel(g);
			else return;
		} else {
			drawPanel(g);
			if(!textMode) return;
		}
		scroller.setup(lines.length, fontOffset, panelX, panelY, panelWidth - 2, panelHeight - 10, true, 0);
		scroller.paint(g, panelX - 3, panelY + 10, panelWidth - 2, panelHeight -
									  15);
		int top;
		for (int line = 0; line < lines.length; line++) {
			top = panelY;
			int offset = line * (fontOffset - 3);
			Fonts.fonts[0].drawString(g, lines[line], panelX, top + offset + 14, 0);
		}
	}

	public final void paint(Graphics g) {
		if (subScreen != null) subScreen.paint(g);
		Draw.drawWindow(g, windowX, windowY, windowWidth, windowHeight, 0, title, false, 0);
		int offset;
		if (GameCanvas.largeScreen) offset = iconOffset;
		else offset = windowWidth / 2;
		IconDrawer.drawIcon(g, (short) 8214, windowX + offset, GameCanvas.screenHeight / 2 + 12, 3);
		tooltip = null;
		int tipY;
		int tipX = tipY = 0;
		for (int index = 0; index < items.size(); index++) {
			MenuItem menuitem;
			if ((menuitem = (MenuItem) items.elementAt(index)) == null) continue;
			if (selected == index) {
				g.setColor(0x645F);
				g.fillRect(menuitem.x, menuitem.y, 16, 30);
				g.setColor(0xFFF640);
				g.drawRect(menuitem.x, menuitem.y, 16, 30);
				tipX = menuitem.x;
				tipY = menuitem.y;
				String s = "";
				if (menuitem.kind == 1) s = labels[4];
				if (menuitem.kind == 0) s = labels[5];
				if (menuitem.kind == 2) s = labels[3];
				tooltip = (new StringBuffer()).append(menuitem.value).append(labels[8]).append(s).toString();
			}
			IconDrawer.drawIcon(g, (short) (menuitem.icon + 8200), menuitem.x, menuitem.y, 0);
		}

		drawContent(g);
		if (tooltip != null && !GameCanvas.largeScreen && !textMode) {
			String text = tooltip;
			int centerX = tipX + 16;
			int top = tipY - 16;
			Graphics tipGraphics = g;
			String parts[] = MathUtil.split(text, "");
			int width = Fonts.fonts[0].stringWidth(parts[0]);
			int secondWidth = Fonts.fonts[0].stringWidth(parts[1]);
			if (width < secondWidth) width = secondWidth;
			tipGraphics.setColor(0x185238);
			tipGraphics.fillRect((centerX - width / 2) - 3, top, width + 5, 30);
			tipGraphics.setColor(0xFFEE00);
			tipGraphics.drawRect((centerX - width / 2) - 3, top, width + 5, 30);
			Fonts.fonts[0].drawString(tipGraphics, parts[0], centerX, top + 1, 2);
			Fonts.fonts[0].drawString(tipGraphics, parts[1], centerX, top + 16, 2);
		}
		super.paint(g);
	}

	public final void hide() {
		if (subScreen != null) subScreen.hide();
		if (GameCanvas.popup == null) {
			scroller.update();
			scroller.animate();
		}
		super.hide();
	}

	private void handleScroll() {
		if (GameCanvas.keys[2]) {
			GameCanvas.keys[2] = false;
			scroller.offset -= 50;
			if (scroller.offset < 0) scroller.offset = 0;
		} else
		if (GameCanvas.keys[8]) {
			GameCanvas.keys[8] = false;
			scroller.offset += 50;
			if (scroller.offset > scroller.maxOffset) scroller.offset = scroller.maxOffset;
		}
	}

	public final void tick() {
		if (textMode && !GameCanvas.largeScreen) {
			handleScroll();
		} else {
			if (GameCanvas.keys[4]) {
				GameCanvas.keys[4] = false;
				selected--;
				if (selected < 0) selected = items.size() - 1;
				if (GameCanvas.largeScreen) {
					textMode = false;
					scroller.reset();
				}
			}
			if (GameCanvas.keys[6]) {
				GameCanvas.keys[6] = false;
				selected++;
				if (selected > items.size() - 1) selected = 0;
				if (GameCanvas.largeScreen) {
					textMode = false;
					scroller.reset();
				}
			}
			if (GameCanvas.largeScreen) handleScroll();
		}
		if ((GameCanvas.largeScreen || !textMode) && GameCanvas.pointerPressed) {
			for (int slot = 0; slot < slotX.length; slot++) {
				if (GameCanvas.pointerX >= slotX[slot] && GameCanvas.pointerX <= slotX[slot] + 15 && GameCanvas.pointerY >= slotY[slot] && GameCanvas.pointerY <= slotY[slot] + 30) {
					GameCanvas.pointerPressed = false;
					textMode = false;
					scroller.reset();
					selected = slot;
					if (!textMode && leftKey != null) leftKey.callback.noop();
					break;
				}
			}
		}
		super.tick();
	}

	public final void show() {
		super.show();
	}

	public final void enter(BaseScreen screen) {
		subScreen = screen;
		super.enter(screen);
	}

	public static void cinitclone() {
		String[] result = new String[9];
		int count = 0;
		String encoded =
				"";
		int length =
				encoded.length();
		char chunkLen = '\u0004';
		int pos = -1;

		for (int i = 0; i < result.length; i++) result[i] = "";
		l1:
		while (length > 0) {
			pos++;

			String chunk =
					encoded.substring(
							pos,
							pos + chunkLen
					);

			
			int state = -1;

			while (true) {
				
				String item =
						decodeString(
								toXorChars(
										chunk
								)
						);
                switch (state) {
				case 0 -> {
					result[count++] = item;
					pos += chunkLen;

					if (pos < length) {
						chunkLen = encoded.charAt(pos);
						break;
					}

					break l1;
				}
				default -> {
					result[count++] = item;
					pos += chunkLen;

					if (pos < length) {
						chunkLen = encoded.charAt(pos);

						continue l1;
					}

					encoded =
							"";
					length =
							encoded.length();
					chunkLen = '\u0004';
					pos = -1;
                }
                }

				pos++;

				chunk =
						encoded.substring(
								pos,
								pos + chunkLen
						);

				state = 0;
			}
		}
		labels = result;
	}

	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= (char) 'G';
		}
		return cs;
	}

	static boolean isTextMode(OptionMenu menu) {
		return menu.textMode;
	}

	static void clearTextMode(OptionMenu menu) {
		menu.textMode = false;
	}

	static int getSelected(OptionMenu menu) {
		return menu.selected;
	}

	private static String decodeString(char[] cs) {
		int length = cs.length;
		char[] copy = cs;

		for (int i = 0; length > i; i++) {
			char[] current = copy;
			int pos = i;
			char ch = current[pos];
			int key;
			switch (i % 7) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 112;
				break;
			case 4:
				key = 45;
				break;
			case 5:
				key = 95;
				break;
			default:
				key = 71;
			}

			current[pos] = (char) (ch ^ key);
		}
		return new String(copy).intern();
	}

	public static void clears() {
		instance = null;
		labels = null;
	}

	static 
	{
		Static.regClass(37);
		cinitclone();
	}
}
