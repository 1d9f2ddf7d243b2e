package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet2 {
    public byte[] flags;
    public byte[] srcX;
    public byte[] srcY;
    public byte[] width;
    public byte[] height;
    private short[] offsetX;
    private short[] offsetY;
    Image[] images = new Image[1];

    public final void drawFrame(Graphics g, int baseX, int baseY, int frameIndex, int mirror, int align) {
        g.drawRegion(this.images[0], this.srcX[frameIndex], this.srcY[frameIndex], this.width[frameIndex], this.height[frameIndex], mirror, baseX + this.offsetX[frameIndex] * align, baseY + this.offsetY[frameIndex], 3);
    }

    public SpriteSheet2(int id) {
        try {
            byte[] imgBytes = ResourceArchive.instance.getBytes(id + strings[1]);
            byte[] maskBytes = ResourceArchive.instance.getBytes(strings[2]);
            this.images[0] = GameResources.concatImage(imgBytes, maskBytes);
            byte[] defBytes = ResourceArchive.instance.getBytes(strings[0]);
            ByteArrayInputStream bais = new ByteArrayInputStream(defBytes);
            DataInputStream in = new DataInputStream(bais);
            byte count = in.readByte();
            this.flags = new byte[count];
            this.srcX = new byte[count];
            this.srcY = new byte[count];
            this.width = new byte[count];
            this.height = new byte[count];
            this.offsetX = new short[count];
            this.offsetY = new short[count];

            for(int i = 0; i < count; ++i) {
                this.flags[i] = in.readByte();
                this.srcX[i] = in.readByte();
                this.srcY[i] = in.readByte();
                this.width[i] = in.readByte();
                this.height[i] = in.readByte();
                this.offsetX[i] = in.readByte();
                this.offsetY[i] = in.readByte();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public SpriteSheet2() {}

    public SpriteSheet2(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            this.images = new Image[in.readByte()];

            for(int i = 0; i < this.images.length; ++i) {
                byte[] imageBytes = new byte[in.readShort()];
                in.read(imageBytes);
                this.images[i] = Image.createImage(imageBytes, 0, imageBytes.length);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static String[] strings;
    
    static{
    	Static.regClass(102);
    	cinitclone();
	}
    
    public static void cinitclone() {
        String[] ss = new String[3];
        int n = 0;
        String s = "";
        int length = "".length();
        char c = '\u0003';
        int n2 = -1;
        for (int i = 0; i < ss.length; i++) {
            ss[i] = "";
        }
        // each entry is prefixed by its length
        while (length > 0) {
            n2++;
            String string = decodeString(toXoredChars(s.substring(n2, n2 + c)));
            ss[n++] = string;
            if ((n2 += c) >= length) {
                break;
            }
            c = s.charAt(n2);
        }
        strings = ss;
    }

    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1a;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch(i % 7) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 46;
                    break;
                case 5:
                    key = 103;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }

        return new String(chars).intern();
    }

	public static void clears() {
		strings = null;
	}
}
