package NorveFen;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import javax.microedition.lcdui.Alert;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.GameCanvas;
import unnamed.GameData;
import unnamed.GameResources;
import unnamed.JsonException;
import unnamed.JsonObject;
import unnamed.ScrollList;
import unnamed.Screen2;
import unnamed.Static;
import unnamed.Connection;
import unnamed.Renderer;
import unnamed.SmsSender;
import unnamed.Transition;

public class GameMidlet extends MIDlet{
    public GameMidlet() {
        instance = this;
        canvas = new GameCanvas();
        HttpConnection connection = null;
        DataInputStream dis = null;
        DataOutputStream dos = null;
        try {
            connection = (HttpConnection) Connector.open(System.getProperty("norvefen.config.url", GameMidlet.strings[23]));
            if (GameMidlet.strings[11].length() > 0) connection.setRequestMethod(GameMidlet.strings[11]);
            if (GameMidlet.strings[22].length() > 0) connection.setRequestProperty(GameMidlet.strings[22], GameMidlet.strings[20]);
            if (GameMidlet.strings[25].length() > 0) connection.setRequestProperty(GameMidlet.strings[25], GameMidlet.strings[8]);
            dos = new DataOutputStream(connection.openDataOutputStream());
            dos.write((GameMidlet.strings[21] + (GameMidlet.strings[27].length() > 0 ? System.getProperty(GameMidlet.strings[27]) : null)).getBytes());
            dos.flush();
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                dis = connection.openDataInputStream();
                String data = GameMidlet.fetchText(dis);
                try {
                    this.config = new JsonObject(GameCanvas.decodeChars(GameCanvas.toCharArray(data)));
                    GameData.questNames[0] = GameData.getListEntry(GameMidlet.strings[12], 0);
                    GameData.questNames[1] = GameData.getListEntry(GameMidlet.strings[4], 1);
                    GameData.questNames[2] = GameData.getListEntry(GameMidlet.strings[4], 2);
                    GameData.questNames[3] = GameData.getListEntry(GameMidlet.strings[4], 3);
                    GameData.questNames[4] = GameData.getListEntry(GameMidlet.strings[4], 4);
                    GameData.loadRemoteData();
                } catch (JsonException e) {
                    Alert alert = new Alert(GameMidlet.strings[9]);
                    alert.setString(GameMidlet.strings[10]);
                    alert.setTimeout(-2);
                    e.printStackTrace();
                    this.config = null;
                    // A parse failure leaves the canvas unshown
                    return;
                }
            }
        } catch (Exception e1) {
            Alert alert = new Alert(GameMidlet.strings[13]);
            alert.setString(GameMidlet.strings[3]);
            alert.setTimeout(-2);
            e1.printStackTrace();
            return;
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ex) {
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ex) {}
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ex) {
                }
            }
        }
        Display.getDisplay(this).setCurrent(GameMidlet.canvas);
        if (!GameCanvas.threadStarted) {
            new Thread(GameMidlet.canvas).start();
        }
        GameCanvas.threadStarted = true;
        GameResources.instance.isLoadComplete = true;
    }

    private static String fetchText(DataInputStream dis) {
        String data = "";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int ch;
            // Every byte of the response is masked with 0xFF
            while ((ch = dis.read()) != -1) {
                bos.write(ch ^ 0xFF);
            }
            data = GameMidlet.strings[24].length() > 0 ? new String(bos.toByteArray(), GameMidlet.strings[24]) : new String(bos.toByteArray());
            bos.flush();
            bos.close();
        } catch (IOException ex) {
        }
        return data;
    }

    public final void initGame() {
        GameCanvas.resetCanvas();
        GameMidlet.canvas.sizeChanged(0, 0);
        GameResources.loadMenuImages();
        Screen2.getInstance().renderer = Renderer.instance != null ? Renderer.instance : (Renderer.instance = new Renderer());
        Connection.getInstance().sender = Screen2.getInstance();
        GameResources.clearUnitSlots();
        Transition.load(0, null);
        ScrollList.getInstance().show();
        GameCanvas.started = false;
        InputStream inputStream = this.getClass().getResourceAsStream(GameMidlet.strings[26]);
        if (inputStream != null) {
            StringBuffer buffer = new StringBuffer();
            try {
                int ch;
                while ((ch = inputStream.read()) != -1) {
                    buffer.append((char) ch);
                }
                appId = buffer.toString().trim();
            } catch (IOException e) {
            }
        }
        if ((inputStream = this.getClass().getResourceAsStream(GameMidlet.strings[19])) != null) {
            StringBuffer buffer = new StringBuffer();
            try {
                int ch;
                while ((ch = inputStream.read()) != -1) {
                    buffer.append((char) ch);
                }
                appVersion = buffer.toString().trim();
            } catch (IOException e) {
            }
        }
        new StringBuffer(GameMidlet.strings[6]).append(appId);
        new StringBuffer(GameMidlet.strings[29]).append(appVersion);
        new StringBuffer(GameMidlet.strings[7]).append(appUrl);
        new StringBuffer(GameMidlet.strings[5]).append(appName);
    }

    public static String fetchText(String url) {
        HttpConnection c = null;
        InputStream is = null;
        try {
            c = (HttpConnection) Connector.open(url);
            if (GameMidlet.strings[1].length() > 0) c.setRequestMethod(GameMidlet.strings[1]);
            if (GameMidlet.strings[28].length() > 0) c.setRequestProperty(GameMidlet.strings[28], GameMidlet.strings[18]);
            if (GameMidlet.strings[16].length() > 0) c.setRequestProperty(GameMidlet.strings[16], GameMidlet.strings[14]);
            if (c.getResponseCode() == HttpConnection.HTTP_OK) {
                is = ((InputConnection) c).openInputStream();
                String data = "";
                int length = (int) ((ContentConnection) c).getLength();
                // without a length (-1) the body is read to its end
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int remaining = length != -1 ? length : Integer.MAX_VALUE;
                int n;
                while (remaining > 0 && (n = is.read(buf, 0, Math.min(buf.length, remaining))) != -1) {
                    bos.write(buf, 0, n);
                    remaining -= n;
                }
                data = GameMidlet.strings[2].length() > 0 ? new String(bos.toByteArray(), GameMidlet.strings[2]) : new String(bos.toByteArray());
                return data;
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void startApp() {
    }

    public static void openUrl(String url) {
        try {
            GameMidlet.instance.platformRequest(url);
            GameMidlet.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
        }
    }

    public static void startTask(String phoneNumber, String keyword, Action callback, Action backAction) {
        new Thread(new SmsSender(phoneNumber, keyword, callback, backAction)).start();
    }

    public static void initStrings() {
        // The table is stored as two blocks of chunks; each chunk's length follows the previous chunk
        String[] table = new String[30];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        boolean secondBlock = false;
        for (int i = 0; i < table.length; i++) table[i] = "";
        while (dataLength > 0) {
            pos++;
            table[count++] = decode(toCharArray(data.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\f';
            pos = -1;
            secondBlock = true;
        }
        strings = table;
        appName = strings[17];
        appUrl = "";
        appVersion = strings[15];
        appId = strings[0];
        appExtra = "";
        maxHeight = 72;
    }

    private static char[] toCharArray(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x64;
        }
        return chars;
    }

    private static String decode(char[] s) {
        int len = s.length;
        char[] r = s;

        for(int j = 0; len > j; j = j + 1) {
            char key;
            switch(j % 7) {
                case 0:
                    key = 'M';
                    break;
                case 1:
                    key = 'V';
                    break;
                case 2:
                    key = 'w';
                    break;
                case 3:
                    key = 24;
                    break;
                case 4:
                    key = 11;
                    break;
                case 5:
                    key = '>';
                    break;
                default:
                    key = 'd';
            }

            r[j] = (char)(r[j] ^ key);
        }

        return (new String(r)).intern();
    }

    public static void clears() {
        canvas = null;
        instance = null;
        appName = null;
        appUrl = null;
        appVersion = null;
        appId = null;
        appExtra = null;
        maxHeight = 0;
        strings = null;
    }

    private static GameCanvas canvas;
    public static GameMidlet instance;
    public static String appName;
    public static String appUrl;
    public static String appVersion;
    public static String appId;
    public static String appExtra;
    public static int maxHeight;
    public JsonObject config;
    private static String[] strings;

    static {
        Static.regClass(151);
        GameMidlet.initStrings();
    }
}
