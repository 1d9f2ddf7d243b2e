package unnamed;

import java.util.Vector;

public final class ServerSendAction implements Action {
	private ScreenOwner host;
    private final Vector shortCodes;
    private final int mode;
    private final Vector byteCodes;

    ServerSendAction(ScreenOwner host1, Vector shortCodes, int mode, Vector byteCodes) {
        this.host = host1;
        this.shortCodes = shortCodes;
        this.mode = mode;
        this.byteCodes = byteCodes;
    }

    public final void execute() {
        Connection n = Connection.getInstance();
        short code = ModeManager.current.id;
        Vector shorts = this.shortCodes;
        int mode = this.mode;
        Vector bytes = this.byteCodes;
        DataReader packet = Connection.createPacket((byte) -69);
        try {
            packet.out.writeShort(code);
            packet.out.writeByte(mode);
            packet.out.writeByte(shorts.size());

            for(int i = 0; i < shorts.size(); ++i)
            {
                short value = Short.parseShort((String)shorts.elementAt(i));
                packet.out.writeShort(value);
                packet.out.writeByte(Byte.parseByte((String)bytes.elementAt(i)));
            }

            packet.out.writeByte(-1);
            n.sender.send(packet);
        } catch (Exception e) {
            // a failed send is ignored; the waiting state is entered anyway
        }
        this.host.manager.busy = true;
        this.host.manager.statusText = strings[1];
        ModeManager.active = false;
        GameCanvas.showMessage(strings[0]);
    }
    
    private static String[] strings;
    
    static{
    	Static.regClass(76);
    	cinitclone();
	}
    
    public static void cinitclone() {
        String[] ss = new String[2];
        int n = 0;
        String s = "";
        int length = "".length();
        char c = '\u0007';
        int n2 = -1;
        for (int i = 0; i < ss.length; i++) { ss[i] = ""; }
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
            chars[0] ^= 0x75;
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
                    key = 73;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 71;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 66;
                    break;
                default:
                    key = 117;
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
