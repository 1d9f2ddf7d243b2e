package app.menu;

import javax.microedition.lcdui.Graphics;

public final class TextPopup extends Widget
{
    String[] lines;
    private static int[] frames;
    private int frame = 0;
    public boolean hasIcon = true;
    private int textY;
    private int originY;
    int topLine;
    private int viewHeight;
    private int visibleHeight;
    private static int targetScroll;
    private static int scroll;
    private static int scrollSpeed;
    private static int scrollDelta;
    private static int maxScroll;
    static int linesPerPage;
    String[] titleLines;
    boolean titled;
    int titleWidth;
    private String text;
    private static String[] strings;

    public final void setMessage(String text, Button btnA, Button btnB, Button btnC)
    {
        this.text = text;
        if(text.indexOf(strings[1]) != -1)
        {
            btnA = new Button(strings[2], new Options());
        }
        this.lines = Fonts.main.wrap(text, 100);
        this.leftButton = btnA;
        this.middleButton = btnB;
        this.rightButton = btnC;
        this.layout();
        
        this.topLine = linesPerPage;
        this.titled = false;
        targetScroll = scroll = 0;
    }
    
    final void layout()
    {
        this.viewHeight = 90;
        this.originY = GameCanvas.centerY - 42;

        this.textY = 15;
        if(this.hasIcon)
        {
            this.viewHeight -= 50;
            this.textY += 50;
        }

        this.visibleHeight = this.viewHeight;
        if(this.lines.length * 13 < this.viewHeight)
        {
            this.textY += this.viewHeight / 2 - this.lines.length * 13 / 2;
            this.visibleHeight -= this.viewHeight - this.lines.length * 13;
        }

        maxScroll = this.lines.length * 13 - this.viewHeight;
        if(maxScroll < 0)
        {
            maxScroll = 0;
        }
        linesPerPage = this.viewHeight / 2 / 13;
    }

    public final void paint(Graphics g)
    {
        GameCanvas.resetGraphics(g);
        g.translate(0, this.originY);

        if(this.titled)
        {
            GameCanvas.resetGraphics(g);
            int y = (GameCanvas.centerY - this.titleWidth / 2) - 20;
            if(y <= 10)
            {
                y = 10;
            }

            Assets.drawFrame(g, 20, y, GameCanvas.width - 40, this.titleWidth + 20);

            for(int i = 0; i < this.titleLines.length; i++)
            {
                Fonts.main.drawString(g, this.titleLines[i], GameCanvas.centerX, 10 + (i * 20) + y, 2);
            }

            for(int i = 0; i < this.lines.length; i++)
            {
                Fonts.styles[0].drawString(g, this.lines[i], GameCanvas.centerX, ((this.titleLines.length - 1) * 20) + 42 + (i * 20) + y - 4, 2);
            }

            g.translate(0, this.originY);
        }
        else
        {
            Assets.drawFrame(g, GameCanvas.centerX - 70, 12, 140, 100);
            if(this.hasIcon)
            {
                g.drawRegion(Assets.spinner, 0, 0, 25, 25, frames[this.frame], GameCanvas.centerX, 47, Graphics.VCENTER|Graphics.HCENTER);
            }

            g.translate(0, this.textY);
            g.setClip(0, 0, GameCanvas.width, this.visibleHeight);
            g.translate(0, -scroll);
            for(int i = 0; i < this.lines.length; i++)
            {
                Fonts.main.drawString(g, this.lines[i], GameCanvas.centerX, 0 + (i * 13), 2);
            }
        }

        super.paint(g);
    }

    public final void update()
    {
        if(TextInput.mode > 0)
        {
            if(TextInput.mode==1)
            {
                GameCanvas.popup=null;
            }
            String[] words=StringUtil.split(TextInput.wordList,"");
            for(int a=0;a<words.length; a++)
            {
                String word=words[a];
                if(StringFilter.normalize(this.text.toLowerCase()).indexOf(word)!=-1)
                {
                    GameCanvas.popup=null;
                }
            }
        }
        
        this.frame++;
        if(this.frame > 3)
        {
            this.frame = 0;
        }

        boolean scrollDirty = false;
        if(GameCanvas.keys[2])
        {
            scrollDirty = true;
            this.topLine--;
            if(this.topLine < linesPerPage)
            {
                this.topLine = linesPerPage;
            }
        }
        else if(GameCanvas.keys[8])
        {
            scrollDirty = true;
            if(scroll < maxScroll)
            {
                this.topLine++;
            }
            if(this.topLine > this.lines.length - linesPerPage)
            {
                this.topLine = this.lines.length - linesPerPage;
            }
        }

        if(scrollDirty)
        {
            targetScroll = this.topLine * 13 - this.viewHeight / 2;
            if(targetScroll < 0)
            {
                targetScroll = 0;
            }
            if(targetScroll > maxScroll)
            {
                targetScroll = maxScroll;
            }
        }

        if(scroll != targetScroll)
        {
            scrollDelta = targetScroll - scroll << 2;
            scrollSpeed += scrollDelta;
            scroll += scrollSpeed >> 4;
            scrollSpeed &= 0xF;
        }

        super.update();
    }

    public static void cinitclone()
    {
        // Unpack the length-prefixed, XOR-encoded string table
        String[] strs = new String[3];
        int n = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '\u0003';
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

        frames = new int[4];
    
        linesPerPage = 0;
    }

    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length < 2)
        {
            chars[0] ^= 0x3f;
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
                    key = 60;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 103;
                    break;
                case 4:
                    key = 78;
                    break;
                case 5:
                    key = 117;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears()
    {
        frames = null;
        targetScroll = 0;
        scroll = 0;
        scrollSpeed = 0;
        scrollDelta = 0;
        maxScroll = 0;
        linesPerPage = 0;
        strings = null;
    }

    static
    {
        Static.regClass(25);
        cinitclone();
    }
}
