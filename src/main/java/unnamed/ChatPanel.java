/*
 * Chat overlay screen that keeps a list of tabs, each holding up to 50 word-wrapped lines, and
 * draws them over the screen that was current when it was shown. appendMessage routes text to the
 * main tab or to a named tab that it creates when none matches, and it follows the newest line
 * when the view was already at the bottom. handleInput switches tabs and moves a target row,
 * onHide eases scrollOffset toward the matching scrollTarget, and paint draws only the rows inside
 * the view. The scroll values are static fields, so every instance shares them; selectCurrentTab
 * and clears reset them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatPanel extends BaseScreen2
{

    /**
     * Creates the shared panel on the first call and returns the same object after that, until
     * clears sets instance back to null.
     */
    public static ChatPanel getInstance()
    {
        if(instance == null)
            return instance = new ChatPanel();
        else
            return instance;
    }

    public final void show()
    {
        // Records the screen that was current before this one, so paint can draw it underneath and
        // onHide can forward to it.
        owner = GameCanvas.currentScreen;
        // Reselecting resets the scroll to the top of the selected tab and clears its flashing
        // mark.
        selectCurrentTab();
        dirty = 0;
        System.currentTimeMillis();
        super.show();
        // Geometry is recomputed after super.show() so the panel fits the current screen size, and
        // the tab layout is rerun with it.
        update();
    }

    public ChatPanel()
    {
        // Placeholder sizes; updateTabLayout replaces tabWidth and tabStep once a current tab
        // exists.
        tabWidth = 60;
        tabHeight = 20;
        tabStep = 10;
        tabs = new Vector();
        leftItem = new MenuItem(strings[0], new ChatBackAction(this));
        // The field must exist before update(), which positions it.
        scrollBar = new TextField2();
        // currentTab is still null here, so update sets the panel geometry but skips the tab
        // layout.
        update();
        scrollBar.focused = true;
        (mainTab = new ChatTab(strings[2], null, null, false)).lines = new Vector();
        tabs.addElement(mainTab);
        // Replaces the field's initial value of 1, because only the main tab exists and
        // selectCurrentTab indexes tabs with selectedTab.
        selectedTab = 0;
        selectCurrentTab();
        // Now that currentTab is set, this computes the real tab widths.
        updateTabLayout();
    }

    public final void update()
    {
        // Keeps a 24-pixel margin on the left, right and top and 40 at the bottom; for example, a
        // 240x320 screen gives a 192x256 panel at (24,24).
        width = GameCanvas.screenWidth - 48;
        height = GameCanvas.screenHeight - 64;
        y = 24;
        x = 24;
        scrollBar.x = x + 4;
        // The input field sits in a 20-pixel strip 5 pixels above the bottom edge;
        // selectCurrentTab frees that space by taking 21 from viewHeight for closable tabs.
        scrollBar.y = y + height - 25;
        scrollBar.height = 20;
        scrollBar.width = width - 8;
        updateTabLayout();
    }

    public final void updateTabLayout()
    {
        // Skipped during construction, before currentTab is assigned.
        if(tabs != null && currentTab != null)
        {
            tabStep = 20;
            // Tabs overlap, each starting tabStep pixels after the previous one, and this width
            // makes the last tab end at width - 1; for example, width 192 with 3 tabs gives 192 -
            // 60 + 19 = 151, so the last tab spans 40..190.
            tabWidth = width - tabStep * tabs.size() + tabStep - 1;
            // When the current title plus 15 pixels does not fit, the tab is widened to fit it and
            // the rest is shared out as the step; for example, width 192, 6 tabs and a title 100
            // wide: 91 < 115, so tabWidth becomes 115 and tabStep (192 - 115) / 5 = 15.
            if(tabWidth < Fonts.titleFonts[0].stringWidth(currentTab.title) + 15)
            {
                tabWidth = Fonts.titleFonts[0].stringWidth(currentTab.title) + 15;
                tabStep = (width - tabWidth) / (tabs.size() - 1);
            }
            // A single tab fills the whole width.
            if(tabs.size() == 1)
                tabWidth = width - 1;
        }
    }

    /**
     * Matches by exact title, and the last match wins because the loop does not stop; unlike
     * selectCurrentTab, the scroll state and soft items are left as they were.
     */
    public final void selectTab(String s)
    {
        for(int i = 0; i < tabs.size(); i++)
        {
            ChatTab tab;
            if((tab = (ChatTab)tabs.elementAt(i)).title.equals(s))
            {
                tab.flashing = false;
                currentTab = tab;
                selectedTab = i;
            }
        }

    }

    public final void appendMessage(String text, String tabTitle)
    {
        Object target;
        // A null title or the main tab's title goes to the main tab; any other title goes to the
        // first tab with that title.
        if(tabTitle != null && !tabTitle.equals(mainTab.title))
        {
            target = null;
            for(int i = 0; i < tabs.size(); i++)
            {
                ChatTab tab;
                if((tab = (ChatTab)tabs.elementAt(i)).title.equals(tabTitle))
                {
                    target = tab;
                    break;
                }
            }
            // Only messages for other tabs set dirty, and only while this panel is not the current
            // screen; show clears it again.
            if(this != GameCanvas.currentScreen)
                dirty = 1;
        } else
        {
            target = mainTab;
        }

        if(target == null)
        {
            // A new tab gets the add-tab menu item and the input field's command handler, and it
            // is closable, which reserves room for the input field.
            target = new ChatTab(tabTitle, new MenuItem(strings[1], new AddTabAction(this)), scrollBar.commandHandler, true);
            ((ChatTab) (target)).lines = new Vector();
            tabs.addElement(target);
            // Adding a tab changes how wide each tab can be.
            updateTabLayout();
        }
        // Line count before appending, used below to tell whether the view was on the last row.
        int before = ((ChatTab) (target)).lines.size();
        // Empty text adds no lines, but a tab for its title is still created.
        if(!text.equals(""))
        {
            String wrapped[] = Fonts.fonts[0].wrap(text, width - 20);
            for(int j = 0; j < wrapped.length; j++)
            {
                ((ChatTab) (target)).lines.addElement(wrapped[j]);
                // Keeps at most 50 lines per tab, dropping the oldest as each wrapped line is
                // added.
                if(((ChatTab) (target)).lines.size() > 50)
                    ((ChatTab) (target)).lines.removeElementAt(0);
            }

        }
        if(target == currentTab)
        {
            // Auto-scrolls only when the target row was at the bottom (old line count minus
            // minRow); the row then moves to the new bottom and the view is centred on it.
            if(scrollRow == before - minRow)
                scrollTarget = (scrollRow = currentTab.lines.size() - minRow) * 14 - viewHeight / 2;
            // All rows plus 50 pixels, less the view height, floored at 0; for example, 30 lines
            // with viewHeight 215 give 420 - 215 + 50 = 255.
            maxScroll = currentTab.lines.size() * 14 - viewHeight + 50;
            if(maxScroll < 0)
                maxScroll = 0;
        }
    }

    private void selectCurrentTab()
    {
        // selectedTab must be a valid index into tabs.
        currentTab = (ChatTab)tabs.elementAt(selectedTab);
        currentTab.flashing = false;
        viewHeight = height - tabHeight;
        // Closable tabs lose 21 pixels of text area to the input field.
        if(currentTab.closable)
            viewHeight -= 21;
        maxScroll = currentTab.lines.size() * 14 - viewHeight + 50;
        if(maxScroll < 0)
            maxScroll = 0;
        scrollTarget = 0;
        scrollOffset = 0;
        // minRow is the row at the middle of the text area, and the target row never goes below
        // it; for example, viewHeight 215 gives (205 / 2) / 14 = 7.
        scrollRow = minRow = (viewHeight - 10) / 2 / 14;
        // The tab's own leftItem and rightItem become this screen's right and centre soft items;
        // the main tab has neither.
        rightItem = currentTab.leftItem;
        centerItem = currentTab.rightItem;
    }

    public final void paint(Graphics g)
    {
        // Clears any translation left by earlier drawing, so the owner and this panel both draw in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The owner is painted first, so the panel appears as an overlay on top of it.
        owner.paint(g);
        GameCanvas.drawBackground(g);
        super.paint(g);
        int i = x;
        int j = y;
        g.setColor(0x43a34);
        g.fillRect(i, j + tabHeight, width, height - tabHeight);
        // Three nested rectangles, one per border colour, each inset by one more pixel.
        for(int border = 0; border < 3; border++)
        {
            g.setColor(GameResources.borderColors[border]);
            g.drawRect(i + border, border + j + tabHeight, width - (border << 1) - 1, height - (border << 1) - tabHeight - 1);
        }

        // tabs behind the selected one, drawn from the right
        for(int tabIndex = tabs.size() - 1; tabIndex > selectedTab; tabIndex--)
        {
            ChatTab tab = (ChatTab)tabs.elementAt(tabIndex);
            for(int border = 0; border < 3; border++)
            {
                g.setColor(GameResources.borderColors[border]);
                // A tab's left edge is its index times tabStep; tabs right of the selected one are
                // drawn from the far right, so each is partly covered by its left neighbour.
                g.drawRect(i + border + tabIndex * tabStep, j + border, tabWidth - (border << 1), tabHeight - (border << 1));
            }

            // blinkTick cycles 0..10, once per paint, and a flashing tab is highlighted on ticks 5
            // to 10.
            if(++tab.blinkTick > 10)
                tab.blinkTick = 0;
            if(tab.flashing && tab.blinkTick >= 5)
            {
                g.setColor(0x8beaa);
                g.fillRect(3 + i + tabStep * tabIndex, 3 + j, tabWidth - 5, tabHeight - 3);
            } else
            {
                // Only this tab's right strip, tabStep - 2 pixels wide, stays uncovered by its
                // left neighbour, so the fill image is clipped to that strip.
                g.setClip(i + tabStep * tabIndex + tabWidth - tabStep, j, tabStep - 2, tabHeight);
                g.drawImage(GameResources.borderParts[2], 3 + i + tabStep * tabIndex + tabWidth - 70, 3 + j, 0);
                g.setClip(i, j, width, height);
            }
        }

        // Tabs from the left up to the selected one are drawn in order, so the selected tab is
        // drawn last and lies on top.
        for(int tabIndex = 0; tabIndex <= selectedTab; tabIndex++)
        {
            for(int border = 0; border < 3; border++)
            {
                g.setColor(GameResources.borderColors[border]);
                g.drawRect(i + border + tabIndex * tabStep, j + border, tabWidth - (border << 1), tabHeight - (border << 1));
            }

            ChatTab tab;
            if(++(tab = (ChatTab)tabs.elementAt(tabIndex)).blinkTick > 10)
                tab.blinkTick = 0;
            if(tab.flashing && tab.blinkTick >= 5)
            {
                g.setColor(0x8beaa);
                // The selected tab's highlight is 4 pixels taller so it runs into the body below
                // it.
                g.fillRect(3 + i + tabStep * tabIndex, 3 + j, tabWidth - 5, tabHeight - 3 + (tabIndex == selectedTab ? 4 : 0));
            } else
            if(tabIndex == selectedTab)
            {
                g.setClip(i + tabStep * tabIndex + 3, j, tabWidth - 5, tabHeight + 3);
                // Covers the selected tab with 70-pixel images; for example, tabWidth 151 needs
                // 151 / 70 + 1 = 3 tiles, and the clip trims the surplus.
                for(int tile = 0; tile < tabWidth / 70 + 1; tile++)
                    g.drawImage(GameResources.borderParts[2], 3 + i + tabStep * tabIndex + tile * 70, 3 + j, 0);

            } else
            {
                // The next tab covers everything of this one except its first tabStep pixels.
                g.setClip(i + tabStep * tabIndex, j, tabStep, tabHeight);
                g.drawImage(GameResources.borderParts[2], 3 + i + tabStep * tabIndex, 3 + j, 0);
            }
            // The clip is slightly larger than the panel so the corner pieces drawn next can reach
            // past its edges.
            g.setClip(i - 4, j - 4, width + 8, height + 9);
        }

        // Corner pieces and short edge strokes frame the selected tab.
        g.drawImage(GameResources.borderParts[0], -2 + i + tabStep * selectedTab, -2 + j, 0);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 2, 3 + i + tabWidth + tabStep * selectedTab, -2 + j, 24);
        for(int side = 0; side < 2; side++)
        {
            for(int part = 0; part < 2; part++)
            {
                g.setColor(GameResources.borderColors[side == 0 ? part + 1 : 2 - part]);
                g.fillRect(i + selectedTab * tabStep + (part + 1) + (tabWidth - 3) * side, j + 6 + tabHeight - 8 + (side == 0 ? part : 1 - part), 1, 3);
            }

        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 6, i - 2, j + height + 2, 36);
        g.drawRegion(GameResources.borderParts[0], 0, 0, 18, 19, 3, i + width + 2, j + height + 2, 40);
        Fonts.titleFonts[0].drawString(g, currentTab.title, x + tabWidth / 2 + selectedTab * tabStep, y + tabHeight / 2 - 5, 2);
        // The input field shows only for closable tabs and is hidden while the popup menu is open;
        // handleKey and handleInput forward to it under the same conditions.
        if(currentTab.closable && !GameCanvas.popupMenu.visible)
            scrollBar.paintField(g);
        // Text is clipped to the area under the tabs and shifted up by scrollOffset, so row n is
        // drawn at content y + n * 14.
        g.setClip(x, y + tabHeight + 5, width - 3, viewHeight - 9);
        g.translate(0, -scrollOffset);
        if(currentTab.lines.size() > 0)
        {
            // only the lines inside the visible window are drawn
            int first = scrollOffset / 14;
            int last;
            // For example, scrollOffset 100 with viewHeight 215 draws rows 7 through 22 (last = 7
            // + 15 + 1 = 23, exclusive), capped at the line count.
            if((last = first + viewHeight / 14 + 1) >= currentTab.lines.size())
                last = currentTab.lines.size();
            for(int line = first; line < last; line++)
            {
                String s = (String)currentTab.lines.elementAt(line);
                Fonts.fonts[0].drawString(g, s, x + 8, y + line * 14 + tabHeight + 3, 0);
            }

        }
    }

    public final boolean handleKey(int key)
    {
        if(currentTab.closable && scrollBar.focused && !GameCanvas.popupMenu.visible)
            scrollBar.handleKey(key);
        return super.handleKey(key);
    }

    public final void onHide()
    {
        // Forwards to the owner first, then moves this panel's scroll.
        owner.onHide();
        if(scrollOffset != scrollTarget)
        {
            // ease toward the target, keeping a 4-bit fractional remainder
            scrollStep = scrollTarget - scrollOffset << 2;
            // Each call moves about a quarter of the remaining distance; for example, from 0
            // toward 100 the step is 400 and the offset gains 25, then from 25 the step is 300,
            // the offset gains 18 and 12 stays in scrollFraction.
            scrollFraction += scrollStep;
            scrollOffset += scrollFraction >> 4;
            // The mask keeps the remainder non-negative even when moving up, because >> rounds
            // down; a fraction of -4 moves the offset by -1 and leaves 12.
            scrollFraction &= 0xf;
        }
    }

    public final void handleInput()
    {
        if(currentTab.closable && !GameCanvas.popupMenu.visible)
            scrollBar.tick();
        boolean flag = false;
        // Key 4 and key 6 step to the previous and next tab, wrapping at both ends, and each
        // switch resets the scroll to the top.
        if(GameCanvas.consumeKey(4))
        {
            selectedTab--;
            if(selectedTab < 0)
                selectedTab = tabs.size() - 1;
            selectCurrentTab();
        } else
        if(GameCanvas.consumeKey(6))
        {
            selectedTab++;
            if(selectedTab >= tabs.size())
                selectedTab = 0;
            selectCurrentTab();
        }
        // keyPressed is read on every call, so holding the key moves one row per call.
        if(GameCanvas.keyPressed[2])
        {
            if(--scrollRow < minRow)
                scrollRow = minRow;
            flag = true;
        } else
        if(GameCanvas.keyPressed[8])
        {
            // Moving down stops once the view has reached maxScroll, and the row never passes the
            // line count minus minRow.
            if(scrollOffset < maxScroll)
                scrollRow++;
            if(scrollRow > currentTab.lines.size() - minRow)
                scrollRow = currentTab.lines.size() - minRow;
            flag = true;
        }
        if(flag)
        {
            // Centres the target row in the view, then clamps it to 0..maxScroll; for example, row
            // 7 with viewHeight 215 gives 98 - 107 = -9, clamped to 0.
            scrollTarget = scrollRow * 14 - viewHeight / 2;
            if(scrollTarget < 0)
                scrollTarget = 0;
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
        }
        super.handleInput();
    }

    // accessors used by the tab actions
    static int getSelectedTab(ChatPanel panel)
    {
        return panel.selectedTab;
    }

    static Vector getTabs(ChatPanel panel)
    {
        return panel.tabs;
    }

    static void setSelectedTab(ChatPanel panel, int index)
    {
        panel.selectedTab = index;
    }

    static void refreshTab(ChatPanel panel)
    {
        // Reruns the full selection, so a changed selectedTab also resets the scroll and soft
        // items.
        panel.selectCurrentTab();
    }

    static BaseScreen2 getOwner(ChatPanel panel)
    {
        return panel.owner;
    }

    /**
     * A one-character string has its character XORed with 88 before decodeString applies its own
     * key; longer strings pass through unchanged.
     */
    private static final char[] toXorChars7(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
        {
            chars[0] ^= 88;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 7, then interns the
     * result so equal strings share one instance.
     */
    private static final String decodeString(char chars[])
    {
        int length = chars.length;
        for(int i = 0; length > i; i++)
        {
            int key;
            switch(i % 7)
            {
            case 0:
                key = 53;
                break;

            case 1:
                key = 2;
                break;

            case 2:
                key = 76;
                break;

            case 3:
                key = 87;
                break;

            case 4:
                key = 75;
                break;

            case 5:
                key = 90;
                break;

            default:
                key = 88;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Drops the shared panel and resets the static scroll state and dirty; strings is cleared too,
     * so cinitclone must run again before the constructor, which reads strings, is used.
     */
    public static final void clears()
    {
        instance = null;
        scrollTarget = 0;
        scrollOffset = 0;
        scrollFraction = 0;
        scrollStep = 0;
        maxScroll = 0;
        scrollRow = 0;
        minRow = 0;
        viewHeight = 0;
        dirty = 0;
        strings = null;
    }

    /**
     * Fills strings from packed text in which each entry follows a character giving its length; c
     * holds the first entry's length.
     */
    public static void cinitclone()
    {
        String strs[] = new String[3];
        int k = 0;
        String s = "";
        int length = "".length();
        char c = '\004';
        int i = -1;
        // each entry is prefixed by the length of the next one
        for(int j = 0; j < strs.length; j++) strs[j] = "";
        while(length > 0)
        {
            i++;
            strs[k++] = decodeString(toXorChars7(s.substring(i, i + c)));
            if((i += c) >= length)
                break;
            c = s.charAt(i);
        }

        strings = strs;
        scrollRow = 0;
        dirty = 0;
    }

    public static ChatPanel instance;
    private Vector tabs;
    /**
     * Replaced by 0 in the constructor.
     */
    private int selectedTab = 1;
    private BaseScreen2 owner;
    private int tabWidth;
    private int tabHeight;
    private int tabStep;
    private int width;
    private int height;
    private int x;
    private int y;
    /**
     * The scroll fields are static, so all instances share one scroll position.
     */
    private static int scrollTarget = 0;
    private static int scrollOffset = 0;
    private static int scrollFraction = 0;
    private static int scrollStep = 0;
    private static int maxScroll = 0;
    private static int scrollRow = 0;
    private static int minRow = 0;
    private static int viewHeight = 0;
    ChatTab currentTab;
    private ChatTab mainTab;
    TextField2 scrollBar;
    /**
     * Set to 1 when a message arrives for a non-main tab while the panel is not shown; show,
     * clears and cinitclone reset it.
     */
    public static byte dirty = 0;
    private static String strings[];

    static 
    {
        // Runs before any instance exists, so strings is filled before the constructor reads
        // strings[0] and strings[2].
        Static.regClass(27);
        cinitclone();
    }
}
