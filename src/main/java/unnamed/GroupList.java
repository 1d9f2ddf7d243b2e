/*
 * Shows the text of every group in GameSession.cache as one scrollable, framed list of wrapped
 * lines, with one line highlighted as the selection. show() calls update(), which rewraps the
 * cached groups, counts their lines and resets scrolling. paint() draws that list. handleInput()
 * changes the selection and the scroll target from pointer drags, taps and two keys, then eases
 * scrollOffset toward targetOffset. The static initializer fills strings before any constructor
 * reads strings[1].
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GroupList extends BaseScreen2 {
public static GroupList instance;
private int targetOffset, scrollOffset, scrollVelocity, scrollDelta, maxScroll;
private Vector groups;
private boolean dragging;
private int dragStart;
public int selectedIndex;
public int itemCount;

private static String[] strings;

public final void show() {
    super.show();
    this.update();
}

public final void update() {
    this.groups = new Vector();
    this.itemCount = 0;
    for (int i = 0; i < GameSession.cache.size(); ++i) {
        final TextGroup group;
        (group = (TextGroup)GameSession.cache.elementAt(i)).lines = Fonts.fonts[0].wrap(group.text, GameCanvas.screenWidth - 44);
        this.groups.addElement(group);
        this.itemCount += group.lines.length;
    }
    // Scroll range is the content height plus 35 pixels, minus the frame height. For example, 20
    // lines on a 320-high screen give 300 - 260 + 35 = 75. When everything fits, the value is
    // clamped to 0.
    this.maxScroll = this.itemCount * 15 - (GameCanvas.screenHeight - 60) + 35;
    if (this.maxScroll < 0) {
        this.maxScroll = 0;
    }
    this.targetOffset = 0;
    this.scrollOffset = 0;
}

public GroupList() {
    this.groups = new Vector();
    super.centerItem = new MenuItem(GroupList.strings[1], new TextListAction(this));
}

public final void paint(final Graphics graphics) {
    GameCanvas.backdrop.paint(graphics);
    GameResources.drawHeaderFrame(graphics, 20, 20, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 60);
    Fonts.titleFonts[0].drawString(graphics, GroupList.strings[0], GameCanvas.screenWidth / 2, 26, 2);
    graphics.setClip(20, 46, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 90);
    // Row k lands 49 + 15k - scrollOffset pixels from the top of the screen, which keeps it inside
    // the clip set just above.
    graphics.translate(20, 47);
    graphics.translate(0, -this.scrollOffset);
    int n = 2;
    if (this.groups.size() > 0) {
        // selectedIndex counts wrapped lines across all groups, not groups. The box at y = 15 *
        // index + 2 lines up with rows that start at n = 2.
        GameResources.drawBox(graphics, 4, this.selectedIndex * 15 + 2, GameCanvas.screenWidth - 49, 15);
    }
    for (int i = 0; i < this.groups.size(); ++i) {
        for (int j = 0, b = (int)((TextGroup)this.groups.elementAt(i)).lines.length; j < b; ++j) {
            Fonts.fonts[0].drawString(graphics, ((TextGroup)this.groups.elementAt(i)).lines[j], 8, n, 0);
            n += 15;
        }
    }
    GameCanvas.resetClip(graphics);
    graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    super.paint(graphics);
}

public final void handleInput() {
    boolean b = false;
    if (GameCanvas.isPointerIn(20, 20, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 60)) {
        if (GameCanvas.pointerDown) {
            if (!this.dragging) {
                this.dragStart = this.scrollOffset;
                this.dragging = true;
            }
            if (Math.abs(GameCanvas.pressY - GameCanvas.pointerY) != 0) {
                // Dragging 30 pixels upward from scrollOffset 10 gives a target of 40, which is
                // then clamped to the range [0, maxScroll].
                this.targetOffset = this.dragStart + (GameCanvas.pressY - GameCanvas.pointerY);
                if (this.targetOffset < 0) {
                    this.targetOffset = 0;
                }
                if (this.targetOffset > this.maxScroll) {
                    this.targetOffset = this.maxScroll;
                }
            }
        }
        if (GameCanvas.pointerReleased) {
            GameCanvas.pointerReleased = false;
            // Maps a tap to a row. For example, pointerY 100 with scrollOffset 30 gives (30 + 100
            // - 47) / 15 = 5. With itemCount 0 the index first clamps to -1, then to 0.
            this.selectedIndex = (this.scrollOffset + GameCanvas.pointerY - 47) / 15;
            if (this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = this.itemCount - 1;
            }
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            this.dragging = false;
        }
    }
    if (GameCanvas.keyPressed[8]) {
        GameCanvas.keyPressed[8] = false;
        if (++this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = this.itemCount - 1;
        }
        b = true;
    } else if (GameCanvas.keyPressed[2]) {
        GameCanvas.keyPressed[2] = false;
        if (--this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        b = true;
    }
    // ease the scroll position towards the target
    if (this.scrollOffset != this.targetOffset) {
        // Each call moves about a quarter of the remaining distance. For target 100 from 0: the
        // delta is 400, the offset grows by 400 >> 4 = 25, and the low 4 bits carry over as a
        // remainder.
        this.scrollDelta = this.targetOffset - this.scrollOffset << 2;
        this.scrollVelocity += this.scrollDelta;
        this.scrollOffset += this.scrollVelocity >> 4;
        this.scrollVelocity &= 0xF;
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
        }
    }
    if (b) {
        // This runs after easing, so it takes effect next call. It puts the selected row a fifth
        // of the frame height below the top. For example, index 10 on a 320-high screen gives 150
        // - 52 = 98.
        this.targetOffset = this.selectedIndex * 15 - (GameCanvas.screenHeight - 60) / 5;
    }
    super.handleInput();
}

public final void onHide() {
    GameCanvas.backdrop.update();
    super.onHide();
}




// decodes the string table
public static void cinitclone()
{
	// Every slot starts as "", so entries that are never decoded read as empty rather than null.
	String[] decoded = new String[2];
	int i2 = 0;
	String encoded = "";
	int length = encoded.length();
	char c = '\r';
	int i = -1;
	for (int j = 0; j < decoded.length; j++) decoded[j] = "";
	outer: while (length > 0) {
		i++;
		// Each chunk's length comes from the character just before it; the first length comes from
		// c's starting value.
		String chunk = encoded.substring(i, i + c);
		String dragon = decodeString(toChars(chunk));
		decoded[i2++] = dragon;
		i += c;
		if (i >= length)
		{
			break outer;
		}
		c = encoded.charAt(i);

		
	}
	strings = decoded;
	
}
private static char[] toChars(String a)
{
	char[] b = a.toCharArray();
	if (b.length < 2)
		b[0] = (char) (b[0] ^ 103);
	return b;
}

private static String decodeString(char[] chars)
{
	for (int i = 0, c = chars.length; i<c ; i++) {
		// XORs each character with a key chosen by its position modulo 7.
		switch (i%7)
		{	
		case 0:
			chars[i] = (char) (chars[i] ^ 27);
			break;
		case 1:
			chars[i] = (char) (chars[i] ^ 99);
			break;
		case 2:
			chars[i] = (char) (chars[i] ^ 60);
			break;
		case 3:
			chars[i] = (char) (chars[i] ^ 32);
			break;
		case 4:
			chars[i] = (char) (chars[i] ^ 11);
			break;
		case 5:
			chars[i] = (char) (chars[i] ^ 63);
			break;
		default:
			chars[i] = (char) (chars[i] ^ 103);	
			
		}
		
	}
	return new String(chars).intern();

}

/**
 * The constructor reads strings[1], so cinitclone must run again before a new GroupList is built
 * after this.
 */
public static void clears() {
    instance = null;
    strings = null;
}

static
{
	
	Static.regClass(32);
	cinitclone();
}
}
