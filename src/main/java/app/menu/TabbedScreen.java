package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TabbedScreen extends BaseScreen
{
    public static TabbedScreen instance;
    private Vector tabs;
    private int tabIndex = 1;
    private BaseScreen previous;
    private int tabWidth = 60;
    private int tabHeight = 20;
    private int tabSpacing = 10;
    private int width;
    private int height;
    private int left;
    private int top;
    private static int scrollTarget;
    private static int scrollPos;
    private static int scrollSpeed;
    private static int scrollDelta;
    private static int maxScroll;
    private static int lineIndex;
    private static int linesMargin;
    private static int contentHeight;
    Tab currentTab;
    private Tab mainTab;
    Cursor cursor;
    public static byte pending;
    private static String[] strings;

    public static TabbedScreen getInstance()
    {
        if(instance == null)
        {
            instance = new TabbedScreen();
        }
        return instance;
    }

    public final void show()
    {
        this.previous = GameCanvas.currentScreen;
        this.loadTab();
        pending = 0;

        System.currentTimeMillis();
        super.show();
        this.update();
    }

    public TabbedScreen()
    {
        this.leftButton = new Button(strings[0], new ClickHandler(this));

        this.cursor = new Cursor();
        this.update();
        this.cursor.enabled = true;

        this.tabs = new Vector();
        this.mainTab = new Tab(strings[2], null, null, false);
        this.tabIndex = 0;
        this.mainTab.lines = new Vector();
        this.tabs.addElement(this.mainTab);

        this.loadTab();
        this.updateLayout();
    }

    public final void update()
    {
        this.width = GameCanvas.width - 48;
        this.height = GameCanvas.height - 64;
        this.top = 24;
        this.left = 24;

        this.cursor.x = this.left + 4;
        this.cursor.y = this.top + this.height - 25;
        this.cursor.height = 20;
        this.cursor.width = this.width - 8;

        this.updateLayout();
    }

    public final void updateLayout()
    {
        if(this.tabs != null && this.currentTab != null)
        {
            this.tabSpacing = 20;
            this.tabWidth = this.width - (this.tabSpacing * this.tabs.size()) + this.tabSpacing - 1;
            if(this.tabWidth < Fonts.title.stringWidth(this.currentTab.name) + 15)
            {
                this.tabWidth = Fonts.title.stringWidth(this.currentTab.name) + 15;
                this.tabSpacing = (this.width - this.tabWidth) / (this.tabs.size() - 1);
            }
            if(this.tabs.size() == 1)
            {
                this.tabWidth = this.width - 1;
            }
        }
    }

    public final void selectTab(String name)
    {
        for(int i = 0; i < this.tabs.size(); i++)
        {
            Tab t = (Tab)this.tabs.elementAt(i);
            if(t.name.equals(name))
            {
                t.unread = false;
                this.currentTab = t;
                this.tabIndex = i;
            }
        }
    }

    public final void addMessage(String sender, String text)
    {
        Tab targetTab = null;

        if(text == null || text.equals(this.mainTab.name))
        {
            targetTab = this.mainTab;
        }
        else
        {
            for(int i = 0; i < this.tabs.size(); i++)
            {
                Tab t = (Tab)this.tabs.elementAt(i);
                if(t.name.equals(text))
                {
                    targetTab = t;
                    break;
                }
            }
            if(this != GameCanvas.currentScreen)
            {
                pending = 1;
            }
        }

        if(targetTab == null)
        {
            targetTab = new Tab(text, new Button(strings[1], new SelectHandler(this)), this.cursor.button, true);
            targetTab.lines = new Vector();
            this.tabs.addElement(targetTab);
            this.updateLayout();
        }

        int before = targetTab.lines.size();
        if(!sender.equals(""))
        {
            String[] parts = Fonts.main.wrap(sender, this.width - 20);
            for(int i = 0; i < parts.length; i++)
            {
                String part = parts[i];
                targetTab.lines.addElement(part);
                if(targetTab.lines.size() > 50)
                {
                    targetTab.lines.removeElementAt(0);
                }
            }
        }

        if(targetTab == this.currentTab)
        {
            if(lineIndex == before - linesMargin)
            {
                lineIndex = this.currentTab.lines.size() - linesMargin;
                scrollTarget = lineIndex * 14 - contentHeight / 2;
            }
            maxScroll = this.currentTab.lines.size() * 14 - contentHeight + 50;
            if(maxScroll < 0)
            {
                maxScroll = 0;
            }
        }
    }

    private void loadTab()
    {
        this.currentTab = (Tab)this.tabs.elementAt(this.tabIndex);
        this.currentTab.unread = false;

        contentHeight = this.height - this.tabHeight;
        if(this.currentTab.hasInput)
        {
            contentHeight -= 21;
        }

        maxScroll = this.currentTab.lines.size() * 14 - contentHeight + 50;
        if(maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollTarget = 0;
        scrollPos = 0;
        linesMargin = (contentHeight - 10) / 2 / 14;
        lineIndex = linesMargin;
        this.middleButton = this.currentTab.tabButton;
        this.rightButton = this.currentTab.inputButton;
    }

    public final void paint(Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        this.previous.paint(g);

        GameCanvas.resetGraphics(g);
        super.paint(g);

        int x = this.left;
        int y = this.top;
        int w = this.width;
        int h = this.height;

        g.setColor(277044);
        g.fillRect(x, y + this.tabHeight, w, h - this.tabHeight);

        for(int i = 0; i < 3; i++)
        {
            g.setColor(Assets.borderColors[i]);
            g.drawRect(x + i, y + i + this.tabHeight, w - (i << 1) - 1, h - (i << 1) - this.tabHeight - 1);
        }

        int i;
        int j;
        Tab t;
        
        for(i = this.tabs.size() - 1; i > this.tabIndex; i--)
        {
            t = (Tab)this.tabs.elementAt(i);
            for(j = 0; j < 3; j++)
            {
                g.setColor(Assets.borderColors[j]);
                g.drawRect(x + j + i * this.tabSpacing, y + j, this.tabWidth - (j << 1), this.tabHeight - (j << 1));
            }

            t.blink++;
            if(t.blink > 10)
            {
                t.blink = 0;
            }

            if(t.unread && t.blink >= 5)
            {
                g.setColor(573098);
                g.fillRect(x + 3 + this.tabSpacing * i, y + 3, this.tabWidth - 5, this.tabHeight - 3);
            }
            else
            {
                g.setClip(x + (this.tabSpacing * i) + (this.tabWidth - this.tabSpacing), y, this.tabSpacing - 2, this.tabHeight);
                g.drawImage(Assets.tabImages[2], x + 3 + (this.tabSpacing * i) + (this.tabWidth - 70), y + 3, 0);
                g.setClip(x, y, w, h);
            }
        }

        for(i = 0; i <= this.tabIndex; i++)
        {
            for(j = 0; j < 3; j++)
            {
                g.setColor(Assets.borderColors[j]);
                g.drawRect(x + j + i * this.tabSpacing, y + j, this.tabWidth - (j << 1), this.tabHeight - (j << 1));
            }

            t = (Tab)this.tabs.elementAt(i);
            t.blink++;
            if(t.blink > 10)
            {
                t.blink = 0;
            }

            if(t.unread && t.blink >= 5)
            {
                g.setColor(573098);
                g.fillRect(x + 3 + (this.tabSpacing * i), y + 3, this.tabWidth - 5, this.tabHeight - 3 + ((i == this.tabIndex)?4:0));
            }
            else
            {
                if(i == this.tabIndex)
                {
                    g.setClip(x + 3 + (this.tabSpacing * i), y, this.tabWidth - 5, this.tabHeight + 3);
                    for(j = 0; j < (this.tabWidth / 70) + 1; j++)
                    {
                        g.drawImage(Assets.tabImages[2], x + 3 + (this.tabSpacing * i) + (j * 70), y + 3, 0);
                    }
                }
                else
                {
                    g.setClip(x + (this.tabSpacing * i), y, this.tabSpacing, this.tabHeight);
                    g.drawImage(Assets.tabImages[2], x + (this.tabSpacing * i) + 3, y + 3, 0);
                }
            }

            g.setClip(x - 4, y - 4, w + 8, h + 9);
        }

        g.drawImage(Assets.tabImages[0], x - 2 + (this.tabSpacing * this.tabIndex), y - 2, 0);
        g.drawRegion(Assets.tabImages[0], 0, 0, 18, 19, 2, x + 3 + this.tabWidth + (this.tabSpacing * this.tabIndex), y - 2, Graphics.TOP|Graphics.RIGHT);

        for(i = 0; i < 2; i++)
        {
            for(j = 0; j < 2; j++)
            {
                g.setColor(Assets.borderColors[(i == 0)?j + 1:2 - j]);
                g.fillRect(x + (this.tabIndex * this.tabSpacing) + (j + 1) + ((this.tabWidth - 3) * i), y + this.tabHeight - 8 + 6 + ((i == 0)?j:1 - j), 1, 3);
            }
        }

        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        g.drawRegion(Assets.tabImages[0], 0, 0, 18, 19, 6, x - 2, y + h + 2, 36);
        g.drawRegion(Assets.tabImages[0], 0, 0, 18, 19, 3, x + w + 2, y + h + 2, 40);

        Fonts.title.drawString(g, this.currentTab.name, this.left + this.tabWidth / 2 + this.tabIndex * this.tabSpacing, this.top + this.tabHeight / 2 - 5, 2);

        if(this.currentTab.hasInput && !GameCanvas.overlay.active)
        {
            this.cursor.paint(g);
        }

        g.setClip(this.left, this.top + this.tabHeight + 5, this.width - 3, contentHeight - 9);
        g.translate(0, -scrollPos);

        if(this.currentTab.lines.size() > 0)
        {
            int start = scrollPos / 14;
            int end = start + (contentHeight / 14) + 1;
            if(end >= this.currentTab.lines.size())
            {
                end = this.currentTab.lines.size();
            }
            for(i = start; i < end; i++)
            {
                String line = (String)this.currentTab.lines.elementAt(i);
                Fonts.main.drawString(g, line, this.left + 8, this.top + i * 14 + this.tabHeight + 3, 0);
            }
        }
    }

    public final boolean onKey(int key)
    {
        if(this.currentTab.hasInput && this.cursor.enabled && !GameCanvas.overlay.active)
        {
            this.cursor.handleKey(key);
        }

        return super.onKey(key);
    }

    public final void tick()
    {
        if(this.currentTab.hasInput && !GameCanvas.overlay.active)
        {
            this.cursor.update();
        }

        boolean scrollDirty = false;
        if(GameCanvas.isPressed(4))
        {
            this.tabIndex--;
            if(this.tabIndex < 0)
            {
                this.tabIndex = this.tabs.size() - 1;
            }
            this.loadTab();
        }
        else if(GameCanvas.isPressed(6))
        {
            this.tabIndex++;
            if(this.tabIndex >= this.tabs.size())
            {
                this.tabIndex = 0;
            }
            this.loadTab();
        }

        if(GameCanvas.keys[2])
        {
            scrollDirty = true;

            lineIndex--;
            if(lineIndex < linesMargin)
            {
                lineIndex = linesMargin;
            }
        }
        else if(GameCanvas.keys[8])
        {
            scrollDirty = true;

            if(scrollPos < maxScroll)
            {
                lineIndex++;
            }
            if(lineIndex > this.currentTab.lines.size() - linesMargin)
            {
                lineIndex = this.currentTab.lines.size() - linesMargin;
            }
        }

        if(scrollDirty)
        {
            scrollTarget = lineIndex * 14 - contentHeight / 2;
            if(scrollTarget < 0)
            {
                scrollTarget = 0;
            }
            if(scrollTarget > maxScroll)
            {
                scrollTarget = maxScroll;
            }
        }

        super.tick();
    }

    public final void hide()
    {
        this.previous.hide();
        if(scrollPos != scrollTarget)
        {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollSpeed += scrollDelta;
            scrollPos += scrollSpeed >> 4;
            scrollSpeed &= 0xF;
        }
    }

    public static void cinitclone()
    {
        // Unpack the length-prefixed, XOR-encoded string table
        String[] strs = new String[3];
        int n = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '\u0004';
        int pos = -1;
        for(int i = 0; i < strs.length; i++)
        {
            strs[i] = "";
        }
        while(length > 0)
        {
            pos++;
            strs[n++] = decode(toChars(packed.substring(pos, pos + chunk)));
            if((pos += chunk) >= length)
            {
                break;
            }
            chunk = packed.charAt(pos);
        }
        strings = strs;

        lineIndex = 0;
        pending = 0;
    }

    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length < 2)
        {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    private static String decode(char[] chars)
    {
        for(int i = 0; i < chars.length; i++)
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
        return new String(chars).intern();
    }

    public static void clears()
    {
        instance = null;
        scrollTarget = 0;
        scrollPos = 0;
        scrollSpeed = 0;
        scrollDelta = 0;
        maxScroll = 0;
        lineIndex = 0;
        linesMargin = 0;
        contentHeight = 0;
        pending = 0;
        strings = null;
    }

    static
    {
        Static.regClass(27);
        cinitclone();
    }
}
