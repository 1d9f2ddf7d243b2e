/*
 * A single shared overlay draws a framed panel with a title and a column of text lines, scrolled
 * smoothly with the up and down keys. update moves selectedLine within bounds, derives
 * targetScroll from it and eases scrollPos toward that target. paint then uses scrollPos to choose
 * and offset the rows it draws. All scroll state is static, so it is shared with the instance, and
 * clears() resets both. Callers must set lines and title before the first paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Panel with a title and a scrollable list of text lines
public final class ScrollTextPanel extends Overlay
{
    private static ScrollTextPanel instance;
	
	// Text lines
    String[] lines;
	
	// Title
	String title;
	
	private int left = 50;
	private int top = 20;
	
	// Panel dimensions
	int width = GameCanvas.screenWidth - 100;
	/**
	 * Height leaves a 20-pixel margin above and below plus the soft key bar; it is computed once
	 * from the screen size at construction.
	 */
	int height = GameCanvas.screenHeight - 40 - BaseScreen2.softKeyHeight;

	// Scroll
	static int targetScroll;	// Target scroll position
	static int scrollPos;		// Actual scroll position, moves towards targetScroll by some amount with each update
	private static int scrollVel;
	private static int scrollDelta;
	static int maxScroll;
	
	// Line the view is centered on
	static int selectedLine;
	static int visibleLines;
	
	// Label of the right soft key
	private static String label;

    static {
        Static.regClass(125);
        cinitclone();
    }
	
	/**
	 * Called from the static initializer, so selectedLine and visibleLines start at zero whenever
	 * the class is loaded.
	 */
	public static void cinitclone() {
		ScrollTextPanel.label = decode(toChars(""));
        ScrollTextPanel.selectedLine = 0;
        ScrollTextPanel.visibleLines = 0;
	}
	
	/**
	 * Built lazily; after clears() the next call creates a fresh panel sized to the current
	 * screen.
	 */
	public static ScrollTextPanel getInstance() {
		if (ScrollTextPanel.instance == null) {
			return ScrollTextPanel.instance = new ScrollTextPanel();
		}
		return ScrollTextPanel.instance;
	}
	
	public ScrollTextPanel() {
		this.rightKey = new MenuItem(ScrollTextPanel.label, new ScrollTextCloseAction());
		// Half the number of 14-pixel rows in the clipped area; for a height of 200 this is 170 /
		// 2 / 14 = 6.
		ScrollTextPanel.visibleLines = (this.height - 30) / 2 / 14;
	}
	
	// Draws the panel, its title and the visible lines
	public final void paint(final Graphics graphics) {
		GameCanvas.resetClip(graphics);
		GameResources.drawHeaderFrame(graphics, this.left, this.top, this.width, this.height);
		Fonts.titleFonts[0].drawString(graphics, this.title, this.left + this.width / 2, this.top + 2, 2);
		graphics.translate(this.left, this.top + 25);
		graphics.setClip(0, 0, this.width, this.height - 30);
		graphics.translate(0, -ScrollTextPanel.scrollPos);
		
		// Only rows overlapping the view are drawn; with scrollPos 30 and height 200, begin is 2
		// and end is 2 + 14 + 1 = 17, capped at lines.length.
		int begin = ScrollTextPanel.scrollPos / 14;
		int end = begin + this.height / 14 + 1;
		if (end >= this.lines.length) {
			end = this.lines.length;
		}
		
		// GameResources the visible lines
		while (begin < end) {
			// The y coordinate is the row's position in the whole list, because the translate
			// above already shifted it by -scrollPos.
			Fonts.fonts[0].drawString(graphics, this.lines[begin], 7, 5 + begin * 14, 0);
			begin++;
		}
		
		super.paint(graphics);
	}
	
	public final void update() {
		boolean scrollChanged = false;
		if (GameCanvas.keyHeld[2]) {
			ScrollTextPanel.selectedLine--;
			if (ScrollTextPanel.selectedLine < ScrollTextPanel.visibleLines) {
				ScrollTextPanel.selectedLine = ScrollTextPanel.visibleLines;
			}
			scrollChanged = true;
		}
		else if (GameCanvas.keyHeld[8]) {
			scrollChanged = true;
			// Down advances only while the view can still scroll, and is capped at lines.length -
			// visibleLines + 1.
			if(ScrollTextPanel.scrollPos < ScrollTextPanel.maxScroll) {
				ScrollTextPanel.selectedLine++;
			}
			if (ScrollTextPanel.selectedLine > this.lines.length - ScrollTextPanel.visibleLines + 1) {
				ScrollTextPanel.selectedLine = this.lines.length - ScrollTextPanel.visibleLines + 1;
			}
		}
		if (scrollChanged) {
			// Centers the selected line in the view; with selectedLine 10 and height 200, 140 - 87
			// = 53, then clamped to the range 0 to maxScroll.
			ScrollTextPanel.targetScroll = ScrollTextPanel.selectedLine * 14 - (this.height - 25) / 2;
			if (ScrollTextPanel.targetScroll < 0) {
				ScrollTextPanel.targetScroll = 0;
			}
			if (ScrollTextPanel.targetScroll > ScrollTextPanel.maxScroll) {
				ScrollTextPanel.targetScroll = ScrollTextPanel.maxScroll;
			}
		}
		if (ScrollTextPanel.scrollPos != ScrollTextPanel.targetScroll) {
			// The gap times 4 is added to an accumulator, and scrollPos moves by accumulator / 16,
			// which is a quarter of the gap. The low 4 bits carry over to the next frame: a gap of
			// 3 moves 0 at first, then 1 on the next frame.
			ScrollTextPanel.scrollDelta = ScrollTextPanel.targetScroll - ScrollTextPanel.scrollPos << 2;
			ScrollTextPanel.scrollVel += ScrollTextPanel.scrollDelta;
			ScrollTextPanel.scrollPos += ScrollTextPanel.scrollVel >> 4;
			ScrollTextPanel.scrollVel &= 0xF;
		}
		super.handleInput();
	}
	
	private static char[] toChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= 0x1E;
		}
		return charArray;
	}
	
	private static String decode(char[] array) {
		for (int i = 0; i < array.length; ++i) {
			final char c = array[i];
			int n7;
			switch (i % 7) {
				case 0: {
					n7 = 67;
					break;
				}
				case 1: {
					n7 = 43;
					break;
				}
				case 2: {
					n7 = 92;
					break;
				}
				case 3: {
					n7 = 122;
					break;
				}
				case 4: {
					n7 = 1;
					break;
				}
				case 5: {
					n7 = 43;
					break;
				}
				default: {
					n7 = 30;
					break;
				}
			}
			array[i] = (char)(c ^ n7);
		}
		return new String(array).intern();
	}
	
	/**
	 * label is nulled too, so cinitclone must run again before a new panel is built, or its right
	 * key gets a null label.
	 */
	public static void clears() {
        ScrollTextPanel.instance = null;
        ScrollTextPanel.targetScroll = 0;
        ScrollTextPanel.scrollPos = 0;
        ScrollTextPanel.scrollVel = 0;
        ScrollTextPanel.scrollDelta = 0;
        ScrollTextPanel.maxScroll = 0;
        ScrollTextPanel.selectedLine = 0;
        ScrollTextPanel.visibleLines = 0;
        ScrollTextPanel.label = null;
	}
}
