/*
 * Shows a framed, scrollable list of the text entries held in GameSession.effects2, word-wrapped
 * to the panel width, with one highlighted line. update rebuilds the wrapped lines and the scroll
 * limit, and paint draws them shifted by scrollOffset. tick turns pointer drags and two keys into
 * a targetOffset that scrollOffset eases toward on each call. The static initializer fills the
 * texts table that supplies the title and the exit command label, and clears drops that table and
 * instance.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen
{
    /**
     * The offset the view is heading for; tick moves scrollOffset part of the way there on each
     * call.
     */
    private int targetOffset;
    private int scrollOffset;
    /**
     * Holds the leftover sixteenths of movement between ticks, so that small gaps still close.
     */
    private int scrollVelocity;
    private int scrollStep;
    private int maxScroll;
    public int selectedIndex;
    /**
     * Counts wrapped lines, not entries, and selectedIndex is a line index within that count.
     */
    public int lineCount;
    private Vector entries = new Vector();
    private boolean dragging;
    /**
     * scrollOffset at the moment a drag began; the drag distance is added to it.
     */
    private int dragStartOffset;
    private static String[] texts;
    public static HelpScreen instance;

    static
    {
        Static.regClass(32);
        cinitclone();
    }

    public final void show()
    {
        super.show();
        update();
    }

    public final void update()
    {
        // Builds a fresh vector each time, so entries that are gone from effects2 are no longer
        // drawn.
        entries = new Vector();
        lineCount = 0;

        for(int i = 0; i < GameSession.effects2.size(); i++)
        {
            TextEntry2 entry = (TextEntry2)GameSession.effects2.elementAt(i);
            entry.lines = Fonts.body.wrap(entry.text, GameCanvas.width - 44);
            entries.addElement(entry);
            lineCount += entry.lines.length;
        }

        // Each line is 15 px tall. For example, 20 lines on a 320 px screen give 300 - 260 + 35 =
        // 75. Content that fits in the panel clamps to 0.
        maxScroll = lineCount * 15 - (GameCanvas.height - 60) + 35;
        if(maxScroll < 0) maxScroll = 0;
        // Jumps back to the top. selectedIndex is left as it was.
        scrollOffset = targetOffset = 0;
    }

    public HelpScreen()
    {
        command = new Command2(texts[1], new ExitAction(this));
    }

    public final void paint(Graphics g)
    {
        GameCanvas.background.paint(g);
        Draw.drawFrame(g, 20, 20, GameCanvas.width - 40, GameCanvas.height - 60);
        Fonts.title.drawString(g, texts[0], GameCanvas.width / 2, 26, 2);
        
        // Clips drawing to the frame interior below the title, then moves the origin to the
        // content top and up by the scroll amount.
        g.setClip(20, 46, GameCanvas.width - 40, GameCanvas.height - 90);
        g.translate(20, 47);
        g.translate(0, -scrollOffset);
        // The highlight uses the same 15 px step and 2 px start as the text loop, so it covers
        // exactly one wrapped line.
        if(entries.size() >0)
        Draw.drawHighlight(g, 4, selectedIndex * 15 + 2, GameCanvas.width - 49, 15);

        // y runs across all entries, so their lines stack with no gaps.
        for(int y = 2, i = 0; i < entries.size(); i++)
        {
            TextEntry2 entry = (TextEntry2)entries.elementAt(i);

            for(int j = 0; j < entry.lines.length; j++)
            {
                Fonts.body.drawString(g, entry.lines[j], 8, y, 0);
                y += 15;
            }
        }

        GameCanvas.drawOverlay(g);

        // Restores the full clip so super.paint can draw outside the panel.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        super.paint(g);
    }

    public final void tick()
    {
        boolean isKeyPressed = false;

        if(GameCanvas.isPointerInRect(20, 20, GameCanvas.width - 40, GameCanvas.height - 60))
        {
            if(GameCanvas.pointerDown)
            {
                if(!dragging)
                {
                    dragStartOffset = scrollOffset;
                    dragging = true;
                }

                // The target moves only after the pointer has left its press point.
                if(Math.abs(GameCanvas.pressY - GameCanvas.pointerY) != 0)
                {
                    targetOffset = dragStartOffset + (GameCanvas.pressY - GameCanvas.pointerY);
                    if(targetOffset < 0) targetOffset = 0;
                    if(targetOffset > maxScroll) targetOffset = maxScroll;
                }
            }

            if(GameCanvas.pointerReleased)
            {
                GameCanvas.pointerReleased = false;
                // Turns pointer y into a line index. For example, scrollOffset 30 and pointerY 107
                // give (30 + 60) / 15 = 6.
                selectedIndex = (scrollOffset + GameCanvas.pointerY - 47) / 15;
                if(selectedIndex > lineCount - 1) selectedIndex = lineCount - 1;
                if(selectedIndex < 0) selectedIndex = 0;
                dragging = false;
            }
        }

        if(GameCanvas.keys[8])
        {
            GameCanvas.keys[8] = false;
            selectedIndex++;
            if(selectedIndex > lineCount - 1) selectedIndex = lineCount - 1;
            isKeyPressed = true;
        }
        else if(GameCanvas.keys[2])
        {
            GameCanvas.keys[2] = false;
            selectedIndex--;
            if(selectedIndex < 0) selectedIndex = 0;
            isKeyPressed = true;
        }

        if(scrollOffset != targetOffset)
        {
            // Example: a gap of 10 gives a step of 40, the offset moves by 40 >> 4 = 2, and 40 &
            // 15 = 8 carries into the next tick.
            scrollStep = targetOffset - scrollOffset << 2;
            scrollVelocity += scrollStep;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
            if(scrollOffset < 0) scrollOffset = 0;
            if(scrollOffset > maxScroll) scrollOffset = maxScroll;
        }

        // Puts the selected line one fifth of the frame height below the top. Clamping happens
        // during easing.
        if(isKeyPressed) targetOffset = selectedIndex * 15 - (GameCanvas.height - 60) / 5;
        super.tick();
    }

    public final void hide()
    {
        GameCanvas.background.hide();
        super.hide();
    }

    public static void clears()
    {
        instance = null;
        texts = null;
    }

    private static char[] toXorChars(String s)
{
    char chars[] = s.toCharArray();
    if(chars.length < 2)
        chars[0] ^= 'g';
    return chars;
}

/**
 * XORs each char in place with one of seven fixed values, chosen by the position mod 7, and
 * interns the result.
 */
private static String xorDecode(char chars[])
{
    int length = chars.length;
    char out[] = chars;
    for(int i = 0; i < length; i++)
    {
        char target[] = out;
        int index = i;
        char ch = target[index];
        int key;
        switch(i % 7)
        {
        case 0:
            key = 27;
            break;

        case 1:
            key = 99;
            break;

        case 2:
            key = 60;
            break;

        case 3:
            key = 32;
            break;

        case 4:
            key = 11;
            break;

        case 5:
            key = 63;
            break;

        default:
            key = 103;
            break;
        }
        target[index] = (char)(ch ^ key);
    }

    return (new String(out)).intern();
}

// Splits the length-prefixed chunks of the packed string and decodes each into the string table.
public static void cinitclone()
{
    String decoded[] = new String[2];
    int count = 0;
    String s = "";
    int length = "".length();
    char chunkLength = '\r';
    int pos = -1;
    for(int i = 0; i < decoded.length; i++) decoded[i] = "";
    while(length > 0)
    {
        pos++;
        // Each later chunk is preceded by its length char, and pos++ steps past it. The first
        // length is preset in chunkLength.
        decoded[count++] = xorDecode(toXorChars(s.substring(pos, pos + chunkLength)));
        if((pos += chunkLength) >= length)
            break;
        chunkLength = s.charAt(pos);
    }
    texts = decoded;
}
}
