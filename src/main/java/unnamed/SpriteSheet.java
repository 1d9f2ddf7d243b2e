package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Contains a sprite image and animation frame offset data.
 */
public final class SpriteSheet {

    static Hashtable cache;
    // the sheets whose data was asked for (209), by what the request sent: slot/id/index
    static Hashtable asked = new Hashtable();
    int index = -1;
    public Image image;
    byte type;
    byte version = 1;
    byte flags2;
    public byte width2;
    public byte height2;
    public byte originX;
    public byte originY;
    public byte frameCount;
    public byte delay;
    public byte mode = 0;
    public String name;
    public byte slot;
    public byte id;
    public boolean loaded = false;
    public SpriteSheet2 data;
    Vector frames = new Vector();
    byte[] bytes = null;
    private static String[] strings;

    static {
        Static.regClass(14);
        cinitclone();
    }

    public static void cinitclone() {
        String[] decoded = new String[3];
        int next = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '\u0002';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = "";
        }
        while (length > 0) {
            pos++;
            decoded[next++] = decode(prepare(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        strings = decoded;
        cache = new Hashtable();
    }

    /**
     * Loads animation frame data, sharing it between sheets with the same id.
     */
    public final Vector loadFrames() {
        try {
            if (this.index >= 0) {
                Vector cached = (Vector) cache.get(id + "");
                if (cached == null) {
                    DataInputStream dis;
                    if (bytes != null) {
                        dis = new DataInputStream(new ByteArrayInputStream(bytes));
                    } else {
                        dis = new DataInputStream("".getClass().getResourceAsStream(strings[2] + id));
                    }
                    byte total = dis.readByte();
                    for (int i = 0; i < total; i++) {
                        byte[] temp = new byte[dis.readShort()];
                        dis.read(temp, 0, temp.length);
                        frames.addElement(new SpriteSheet3(temp));
                    }
                    cache.put(id + "", frames);
                    dis.close();
                } else {
                    frames = cached;
                }
            }
            System.currentTimeMillis();
        } catch (Exception e) {
        }
        return frames;
    }

    public final void queueLoadRequest() {
        if (!loaded && index >= 0) {
            Connection connection = Connection.getInstance();
            DataReader data = new DataReader((byte) 209);
            try {
                data.out.writeByte(slot);
                data.out.writeByte(id);
                data.out.writeShort(index);
            } catch (Exception e) {
            }
            connection.sender.send(data);
            asked.put(slot + "/" + id + "/" + index, this);
            loaded = true;
        }
    }

    public final void setData(byte[] data) {
        try {
            if ((slot < 70 || slot > 88) && (slot != 90 && slot != 91) && slot != 92 && !(mode == 1)) {
                ResourceArchive.openBytes(data);
                if (slot == 39 || slot == 40) {
                    this.data = new SpriteSheet2(id);
                } else {
                    image = GameResources.concatImage(ResourceArchive.instance.getBytes(id + strings[0]), ResourceArchive.instance.getBytes(strings[1]));
                }
                ResourceArchive.release();
            } else {
                this.data = new SpriteSheet2(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaded = false;
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x22;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 115;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 63;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        cache = null;
        strings = null;
    }

    /** When the sheet was last drawn (ActorSprite drops sheets unused for 200 s). */
    public long lastUsed;

    public SpriteSheet() {
    }

    /** The sheet of an actor's equipment sprite: its frames are loaded by id. */
    public SpriteSheet(short id) {
        this.index = id;
        this.id = (byte) id;
        loadFrames();
    }

    /** Draws the back layer (first part sequence) of a frame. */
    public final void drawBack(javax.microedition.lcdui.Graphics g, int x, int y, int frame, int transform) {
        drawLayer(g, x, y, frame, transform, 0);
    }

    /** Draws the front layer (second part sequence, where the frame has one) of a frame. */
    public final void drawFront(javax.microedition.lcdui.Graphics g, int x, int y, int frame, int transform) {
        drawLayer(g, x, y, frame, transform, 1);
    }

    private void drawLayer(javax.microedition.lcdui.Graphics g, int x, int y, int frame, int transform, int layer) {
        if (frame < 0 || frame >= frames.size()) {
            return;
        }
        SpriteSheet3 sprite = (SpriteSheet3) frames.elementAt(frame);
        if (layer < sprite.sequenceCount()) {
            sprite.drawSequence(g, layer, x, y, transform, image);
        }
    }
}
