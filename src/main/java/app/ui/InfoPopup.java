/*
 * Shows a framed text popup drawn over the screen that opened it, with a close button on the left
 * key. The single shared instance records its parent screen when activated. `render` paints that
 * parent first, then the frame, the text and an optional overlay. `configure` sets the position,
 * size, text and buttons, and resets `mode` to 0 so the title font is used.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class InfoPopup extends BaseScreen {
	public static InfoPopup instance;
	private BaseScreen parentScreen;
	private int x, y, width, height;
	public int mode;
	public ActionBar overlay;
	private String text;

	public static InfoPopup getInstance() {
		if (instance == null)
			return (instance = new InfoPopup());
		return instance;
	}

	/**
	 * The parent is recorded only when arriving from another screen, so activating the popup while
	 * it is already current never makes it its own parent, which would make render recurse.
	 */
	public final void activate() {
		if (GameCanvas.currentScreen != this)
			parentScreen = GameCanvas.currentScreen;
		super.activate();
	}

	public final void configure(int x, int y, int width, int height, String text, Button btn) {
		mode = 0;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.text = text;
		this.centerButton = btn;
		leftButton = new Button(strings, new CloseAction2(this));
	}

	/**
	 * The leave hook is passed on to the parent unless the parent is the root screen.
	 */
	public final void onLeave() {
		if (parentScreen != GameCanvas.rootScreen)
			parentScreen.onLeave();
		if (overlay != null)
			overlay.update();
		return;
	}

	public final boolean onKeyPressed(int keyCode) {
		overlay.keyPressed(keyCode);
		return false;
	}

	public final void render(Graphics graphics) {
		parentScreen.render(graphics);
		GameCanvas.resetGraphics(graphics);
		// From here on, the frame and text are drawn relative to the popup's corner, and the text
		// is centred at width / 2.
		graphics.translate(x, y);
		GameResources.drawTitleFrame(graphics, 0, 0, width, height);
		if (mode == 0) {
			FontSet.titleFont.drawString(graphics, text, width / 2, 3, 2);
		} else {
			FontSet.fonts[0].drawString(graphics, text, width / 2, 6, 2);
		}
		if (overlay != null)
			overlay.paint(graphics);
		super.render(graphics);
	}

	public final void activateFrom(BaseScreen prev) {
		parentScreen = prev;
		super.activateFrom(prev);
	}

	static BaseScreen getParent(InfoPopup screen) {
		return screen.parentScreen;
	}

	private static String strings;

	static {
		Static.regClass(15);
		cinitclone();
	}

	public static void cinitclone() {
		strings = decode(toChars(""));
	}

	private static char[] toChars(final String key) {
		final char[] cs = key.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 10;
		}
		return cs;
	}

	private static String decode(final char[] cs) {
		final int len = cs.length;
		// Each char is XORed with a key picked by its position modulo 7, so the key pattern
		// repeats every seven chars.
		for (int i = 0; len > i; ++i) {
			char key;
			switch (i % 7) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 47;
				break;
			case 4:
				key = 30;
				break;
			case 5:
				key = 85;
				break;
			default:
				key = 10;
				break;
			}
			cs[i] ^= key;
		}
		return new String(cs).intern();
	}

	/**
	 * Drops the instance and the decoded label; the next getInstance call builds a new popup.
	 */
	public static void clears() {
		instance = null;
		strings = null;
	}
}
