package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChoiceMenu extends Overlay {

    String[] lines; private static int[] iconFrames;
    private int frameIndex = 0; public boolean hasIcon = true;
    private int contentY;
    private int panelY;
    int selected; private int panelHeight;
    private int visibleHeight;
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int maxScroll;
    static int visibleLines;
    String[] wrappedLines;
    boolean expanded;
    int textWidth;
    private String query; private static String[] labels;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public final void show(String query, MenuItem leftItem,
            MenuItem rightItem, MenuItem centerItem) { this.query = query;
        if (labels[1].length() > 0 && query.indexOf(labels[1]) != -1) leftItem = new MenuItem(labels[2], new SettingsForm());
        lines = Fonts.fonts[0].wrap(query, 100);
        super.leftItem = leftItem;
        super.rightItem = rightItem;
        super.centerItem = centerItem;
        layout();
        selected = visibleLines;
        expanded = false;
        scrollTarget = scrollOffset = 0;
    }

    final void layout() {
        panelHeight = 90;
        panelY = GameCanvas.centerY - 42;
        contentY = 15;
        if (hasIcon) {
            panelHeight -= 50;
            contentY += 50;
        }
        visibleHeight = panelHeight;
        // short texts are centred vertically and the clip shrinks to fit
        if ((lines.length * 13) < panelHeight) {
            contentY += panelHeight / 2 - lines.length * 13 / 2;
            visibleHeight -= panelHeight - lines.length * 13;
        }
        if ((maxScroll = ((lines.length * 13) - panelHeight)) < 0) maxScroll = 0;
        visibleLines = panelHeight / 2 / 13;
    }

    public final void paint(Graphics graphics) {
        GameCanvas.resetClip(graphics);
        graphics.translate(0, panelY);

        if (expanded) {
        int y;
        GameCanvas.resetClip(graphics);
        if ((y = GameCanvas.centerY - textWidth / 2 - 20) <= 10) y = 10;
        GameResources.drawTiledFrame(graphics, 20, y, GameCanvas.screenWidth - 40, textWidth + 20);
        int i = 0;
        while (i < wrappedLines.length) {
            Fonts.fonts[0].drawString(graphics, wrappedLines[i], GameCanvas.centerX, i * 20 + 10 + y, 2);
            i++;
        }
        i = 0;
        while (i < lines.length) {
            Fonts.fonts[0].drawString(graphics, lines[i], GameCanvas.centerX, i * 20 + (wrappedLines.length - 1) * 20 + 42 + y - 4, 2);
            i++;
        }
        graphics.translate(0, panelY);
        } else { GameResources.drawTiledFrame(graphics, GameCanvas.centerX - 70, 12, 140, 100);
        if (hasIcon) { graphics.drawRegion(GameResources.emblemImage, 0, 0, 25, 25, iconFrames[frameIndex], GameCanvas.centerX, 47, 3); }
        graphics.translate(0, contentY);
        graphics.setClip(0, 0, GameCanvas.screenWidth, visibleHeight);
        graphics.translate(0, -scrollOffset);
        int j = 0; while (j < lines.length) {
            Fonts.fonts[0].drawString(graphics, lines[j], GameCanvas.centerX, j * 13, 2);
            j++;
        } }
        super.paint(graphics);
    }

    public final void update() {
        boolean moved = false;

        if (GameData.mode > 0) { if (GameData.mode == 1) GameCanvas.activeDialog = null;
            String[] keywords = Fonts.split(GameData.serverUrl, ",");
            int p = 0; while (p < keywords.length) {
                if (TextParser.normalize(query.toLowerCase()).indexOf(keywords[p]) != -1) {
                    GameCanvas.activeDialog = null;
                }
                p++;
            }
        }
        if (++frameIndex > 3) {
            frameIndex = 0;
        }
        if (GameCanvas.keyPressed[2]) { --selected;
            if (selected < visibleLines) selected = visibleLines;
            moved = true;
        } else if (GameCanvas.keyPressed[8]) { moved = true;
            if (scrollOffset < maxScroll) selected++;
            if (selected > lines.length - visibleLines) selected = lines.length - visibleLines;
        } if (moved) { scrollTarget = selected * 13 - panelHeight / 2;
            if (scrollTarget < 0) scrollTarget = 0;
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;
        }
        // ease the offset towards the target, carrying the fractional remainder
        if (scrollOffset != scrollTarget) { scrollDelta = (scrollTarget - scrollOffset << 2); scrollVelocity += scrollDelta; scrollOffset += scrollVelocity >> 4; scrollVelocity &= 0xf; }
        super.update();
    }

    public static void cinitclone() {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char segmentLength = '\u0003';
        int pos = -1;
        // each segment is followed by a char holding the length of the next one
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        while (length > 0) {
            pos++;
            String value = decodeString(toXorChars(packed.substring(pos, pos + segmentLength)));
            decoded[count++] = value;
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        labels = decoded;
        iconFrames = new int[4];
        visibleLines = 0;
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 60; break;
            case 1:
                key = 21; break;
            case 2:
                key = 28; break;
            case 3:
                key = 103; break;
            case 4:
                key = 78; break;
            case 5:
                key = 117; break;
            default:
                key = 63; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() { iconFrames = null;
        scrollTarget = 0;
        scrollOffset = 0;
        scrollVelocity = 0;
        scrollDelta = 0;
        maxScroll = 0;
        visibleLines = 0;
        labels = null;
    }

    /** false keeps the box open after a choice; set by callers that close it themselves. */
    public boolean autoClose = true;
}
