package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Handles packed/grouped/binary resource "archive" files.
 */
public final class ResourceArchive {

    public static ResourceArchive instance;
    private String names[];
    private int offsets[];
    private int sizes[];
    private byte[] data;
    private int count;
    private int position;
    private String source;
    private byte key[] = {};
    private int keyLength = key.length;
    public static String labels[];
    private DataInputStream input;
    private static String messages[];
    private static Image blank;

    static {
        Static.regClass(15);
        cinitclone();
    }

    public static void cinitclone() {
        String[] decoded = new String[9];
        int next = 0;
        String packed = "";
        char chunk = '\b';
        int pos = -1;
        boolean secondPart = false;
        for (int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
        // Two packed strings are decoded one after the other into the same table
        while (packed.length() > 0) {
            pos++;
            decoded[next++] = decode(prepare(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) < packed.length()) {
                chunk = packed.charAt(pos);
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                chunk = '\u0007';
                pos = -1;
            } else {
                break;
            }
        }
        messages = decoded;
        labels = new String[]{messages[7], messages[0], messages[4], messages[5], messages[6]};
    }

    public ResourceArchive() {
    }

    public static void release() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
        System.gc();
    }

    public ResourceArchive(String source, byte[] data) {
        int offset = 0;
        int size = 0;
        this.source = source;
        position = 0;
        InputStream stream;
        if (data == null) {
            // an empty (hidden) name would open the package folder, not an archive: it holds nothing
            stream = this.source.length() > 0 ? getClass().getResourceAsStream(this.source) : null;
        } else {
            stream = new ByteArrayInputStream(data);
        }
        // an archive that isn't there holds nothing
        if (stream == null) {
            instance = null;
            return;
        }
        input = new DataInputStream(stream);
        try {
            count = input.readUnsignedByte();
            position++;
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];
            byte[] temp;
            int i = 0;
            do {
                if (i >= count) {
                    break;
                }
                temp = new byte[input.readByte()];
                input.read(temp);
                decrypt(temp);
                names[i] = new String(temp);
                offsets[i] = offset;
                sizes[i] = input.readUnsignedShort();
                offset += sizes[i];
                size += sizes[i];
                position += temp.length + 3;
                i++;
            } while (true);
            this.data = new byte[size];
            input.readFully(this.data);
            decrypt(this.data);
        } catch (Exception e) {
            source += messages[8] + e.toString();
        }
        close();
    }

    public static Image loadImage(String source) {
        Image image = instance.createImage(source + messages[1]);
        return image != null ? image : placeholder();
    }

    // Reads an image straight from the jar by name; one that can't be had gets the placeholder too.
    public static Image loadFile(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            return placeholder();
        }
    }

    /**
     * The image that stands in for every image that can't be had (every hidden name is "", so no
     * lookup by name finds one): blank and fully transparent, one instance shared by all of them.
     * Sheets are cut by y: the map tiles are 16x16 regions at y = tile << 4 for tile ids up to 255,
     * so it is 4096 high; the widest region cut by a fixed size is 25 wide (the coin icon), so 32
     * wide does. That is 512 KB once, instead of an image per missing name.
     */
    public static Image placeholder() {
        if (blank == null) {
            blank = Image.createRGBImage(new int[32 * 4096], 32, 4096, true);
        }
        return blank;
    }

    public static void open(String source) {
        instance = new ResourceArchive(source, null);
    }

    public static void openBytes(byte[] data) {
        instance = new ResourceArchive("", data);
    }

    private void decrypt(byte[] data) {
        // the key is hidden (empty): the data is taken as it is
        if (keyLength == 0) {
            return;
        }
        int i = 0;
        int j = data.length;
        do {
            if (i >= j) {
                break;
            }
            data[i] = (byte) (data[i] ^ key[i % keyLength]);
            i++;
        } while (true);
    }

    public final void close() {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
        }
    }

    public final byte[] getBytes(String filename) {
        try {
            for (int i = 0; i < count; i++) {
                if (names[i].compareTo(filename) == 0) {
                    byte[] bytes = new byte[sizes[i]];
                    System.arraycopy(data, offsets[i], bytes, 0, sizes[i]);
                    return bytes;
                }
            }
            throw new Exception(messages[2] + filename + messages[3]);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final Image createImage(String filename) {
        int i = 0;
        do {
            if (i >= count) {
                return null;
            }
            if (names[i].compareTo(filename) == 0) {
                return Image.createImage(data, offsets[i], sizes[i]);
            }
            i++;
        } while (true);
    }

    public final InputStream openStream(String filename) {
        int i = 0;
        do {
            if (i >= count) {
                return null;
            }
            if (names[i].compareTo(filename) == 0) {
                byte[] bytes = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], bytes, 0, sizes[i]);
                return new ByteArrayInputStream(bytes);
            }
            i++;
        } while (true);
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 62;
                    break;
                case 4:
                    key = 81;
                    break;
                case 5:
                    key = 90;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        labels = null;
        messages = null;
        blank = null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
