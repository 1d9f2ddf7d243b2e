/*
 * Holds static state shared across the game, with helpers that read it. That state covers the
 * quest name lists, item names, the tab index, the online flag, the server URL and the mode.
 * getListEntry looks up a named JSON array in GameMidlet's config, and the save key and server URL
 * keys are built from it. checkPendingAction uses tabIndex and questNames to decide whether to
 * move the world's target on. loadRemoteData and saveQuestNames store questNames[3] and [4] under
 * the same key. initStrings runs in the static initializer and must run again after clears().
 */
package unnamed;

import NorveFen.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public final class GameData extends GameBaseScreen
{
    /**
     * Five comma-separated name lists; checkPendingAction cases 2 to 6 test the current target's
     * name against entries 0 to 4.
     */
    public static String[] questNames;
    public static String[] itemNames;
    /**
     * Picks the checkPendingAction branch (1 to 6; other values do nothing) and indexes itemNames
     * in MenuBuilder.showMainMenu, so it must stay between 0 and 6.
     */
    public static byte tabIndex;
    public static String saveKey;
    public static boolean isOnline;
    public static String serverUrl;
    public static byte mode;
    /** The skills each class can learn, by class: Vectors of SkillEntry. */
    public static Vector skillLists = new Vector();
    private static String[] strings;
    static {
        Static.regClass(309);
        initStrings();
    }
   
    /**
     * Returns element index of the JSON array stored under key, as a String. A missing key, a
     * value that is not an array, an out-of-range index or a null element each raise a
     * JsonException inside the method. That exception is printed, and the method returns "". For
     * example, index 5 of a three-element array yields "".
     */
    public static String getListEntry(String key, int index)
    {
        try
        {
            Object obj = GameMidlet.instance.config.entries.get(key);
            if(obj == null)
            {
                throw new JsonException(new StringBuffer().append(strings[13]).append(JsonObject.quote(key)).append(strings[6]).toString());
            }
            if(!(obj instanceof JsonArray))
            {
                throw new JsonException(new StringBuffer().append(strings[4]).append(JsonObject.quote(key)).append(strings[8]).toString());
            }
            JsonArray svLista = (JsonArray)obj;
            // The bounds check turns out-of-range indexes, including negatives, into the null case
            // instead of letting elementAt throw.
            Object obj1 = index >= 0 && index < svLista.elements.size() ? svLista.elements.elementAt(index) : null;
            if(obj1 == null)
            {
                throw new JsonException(new StringBuffer().append(strings[5]).append(index).append(strings[1]).toString());
            }
            return obj1.toString();
        }
        catch(JsonException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return "";
    }
    
    
    
    public static void checkPendingAction()
    {
        if (tabIndex > ((byte)0))
        {
            // Case 1 moves the target on whenever its type is nonzero. Cases 2 to 5 move it on
            // when its name is absent from questNames[0] to [3]. Case 6 moves it on when the name
            // is present in questNames[4].
            switch(tabIndex)
            {
            case 1: // '\001'
                if(GameCanvas.world.target != null && (GameCanvas.world.target.type != 0 || GameCanvas.world.target.type == 3 || GameCanvas.world.target.type == 4 || GameCanvas.world.target.type == 7)) {
                    GameCanvas.world.cycleTarget(true);
                }
                break;

            case 2: // '\002'
                if (GameCanvas.world.target != null && !hasItemFromList(questNames[0])) {
                    GameCanvas.world.cycleTarget(true);
                }
                break;

            case 3: // '\003'
                if (GameCanvas.world.target != null && !hasItemFromList(questNames[1])) {
                    GameCanvas.world.cycleTarget(true);
                }
                break;

            case 4: // '\004'
                if (GameCanvas.world.target != null && !hasItemFromList(questNames[2])) {
                    GameCanvas.world.cycleTarget(true);
                }
                break;

            case 5: // '\005'
                if (GameCanvas.world.target != null && !hasItemFromList(questNames[3])) {
                    GameCanvas.world.cycleTarget(true);
                }
                break;

            case 6: // '\006'
                if (GameCanvas.world.target != null && hasItemFromList(questNames[4])) {
                    GameCanvas.world.cycleTarget(true);
                }
                break;
            }
            
        }
    }
    public static void openRanking()
    {
    	// Each helper builds its action against the current GameCanvas.world and runs it at once.
    	PrintStream out = System.out;
        new RankingAction(GameCanvas.world).execute();
    }

    public static void openProfile()
    {
    	PrintStream out = System.out;
        (new ProfileAction(GameCanvas.world)).execute();
    }
    public static void showMessage(String s)
    {
        GameCanvas.showMessage(s);
    }

    /**
     * Steps run in a fixed order: close any dialog, reset the canvas and Screen2, load transition
     * 0, then show the scroll list.
     */
    public static void resetGameState()
    {
        GameCanvas.closeDialog();
        GameCanvas canvas = GameCanvas.instance;
        GameCanvas.resetCanvas();
        (Screen2.getInstance()).reset();
        Transition.load(0, null);
        (ScrollList.getInstance()).show();
    }

    /**
     * Splits the list on commas and compares the normalized target name to each piece, ignoring
     * case. The pieces themselves are not normalized. The caller must have checked that
     * GameCanvas.world.target is non-null.
     */
    private static boolean hasItemFromList(String listaSt)
    {
        String saLista[] = Fonts.split(listaSt, ",");
        for(int i = 0; i < saLista.length; i++)
        {
            String stavka = saLista[i];
            String s1 = GameCanvas.world.target.getName();
            if(TextParser.normalize(s1).equalsIgnoreCase(stavka))
            {
                return true;
            }
        }

        return false;
    }
    /**
     * Returns the health of the first equipped Unit whose item type has category 3 to 7 and whose
     * maxHealth is above 0. It returns 0 when no equipped unit matches.
     */
    public static final int findLevelReward()
    {
        for(int i = 0; i < GameCanvas.world.player.equipment.size(); i++)
        {
            Unit itemEntry = (Unit)GameCanvas.world.player.equipment.elementAt(i);
            ItemType itemInfo3 = GameResources.findItemByCode((int) itemEntry.templateId);
            if((itemInfo3.category == 3 || itemInfo3.category == 4 || itemInfo3.category == 5 || itemInfo3.category == 6 ||
            itemInfo3.category == 7) && itemEntry.maxHealth > 0)
            {
                return itemEntry.health;
            }
        }

        return 0;
    }
        
    public static void loadRemoteData()
    {
        GameSession.maxCount = 100;
        SettingsMenu.loadSettings();
        // The key is the config entry plus the digit 3 added as text; an entry "abc" gives "abc3".
        // saveQuestNames writes under this same key.
        byte data[] = SaveStorage.load(GameData.getListEntry(strings[9], 3) + 3);
        if(data != null)
        {
            try
            {
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                // The two strings are read in the order saveQuestNames writes them. An IOException
                // keeps whatever was already read.
                GameData.questNames[3] = datainputstream.readUTF();
                GameData.questNames[4] = datainputstream.readUTF();
                datainputstream.close();
                bytearrayinputstream.close();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        // A null result leaves the serverUrl from initStrings in place.
        String s = SaveStorage.loadString(GameData.getListEntry(strings[0], 5) + 5);
        if(s != null)
        {
            GameData.serverUrl = s;
        }
    }
    
    
    // Strings are stored as two packed blocks of length-prefixed, XOR-encoded chunks.
    public static void initStrings() {
        // Every slot starts as "", so slots the packed data does not reach are never null.
        String[] strReturn = new String[17];
        int count = 0;
        String xorEncrpyted = "";
        int length = xorEncrpyted.length();
        // The first chunk's length is given here. Each later chunk is preceded by one char whose
        // value is that chunk's length. So chunk 0 spans positions 0 to 8, position 9 holds the
        // next length, and the next chunk starts at 10.
        char partLength = 9;
        int pos = -1;
        for (int i = 0; i < strReturn.length; i++) {
            strReturn[i] = "";
        }
        outer:
        while (length > 0) {
            pos++;
            String part = xorEncrpyted.substring(pos, pos + partLength);
            int block = -1;
            while (true) {
                String decoded = decode(maskShort(part));
                // block is -1 while the first string is read. After that string runs out, the loop
                // moves to the second string with a starting length of 28, and block becomes 0 so
                // that the end of that string leaves both loops.
                switch (block) {
                case 0:
                    strReturn[count++] = decoded;
                    if ((pos += partLength) < length) {
                        partLength = xorEncrpyted.charAt(pos);
                        break;
                    }
                    break outer;
                default:
                    strReturn[count++] = decoded;
                    if ((pos += partLength) < length) {
                        partLength = xorEncrpyted.charAt(pos);
                        continue outer;
                    }
                    // switch to the second block
                    xorEncrpyted = "";
                    length = "".length();
                    partLength = 28;
                    pos = -1;
                    break;
                }
                pos++;
                part = xorEncrpyted.substring(pos, pos + partLength);
                block = 0;
            }
        }
        strings = strReturn;
        questNames = new String[5];
        // Seven names chosen from the decoded strings in a fixed order; tabIndex selects one for
        // the main menu label.
        itemNames = (new String[] {
            strings[3], strings[14], strings[16], strings[11], strings[2], strings[10], strings[12]
        });
        saveKey = strings[15];
        serverUrl = strings[7];
        mode = 0;
    }

    /**
     * A one-char input is XORed with 0xf and then with 109 in decode, giving a net key of 15 ^ 109
     * = 98.
     */
    private static char[] maskShort(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xf;
        }
        return chars;
    }

    /**
     * The key for char i is the table entry at i % 7; i = 8, for example, gives key 14. The input
     * array is overwritten in place.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 109;
                break;
            case 1:
                key = 14;
                break;
            case 2:
                key = 92;
                break;
            case 3:
                key = 47;
                break;
            case 4:
                key = 67;
                break;
            case 5:
                key = 127;
                break;
            default:
                key = 15;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    

/**
 * Resets each field that initStrings set. initStrings must run again before loadRemoteData,
 * saveQuestNames, checkPendingAction or the menu labels read them.
 */
public static void clears() {
	questNames = null;
	itemNames = null;
	tabIndex = 0;
	saveKey = null;
	isOnline = false;
	serverUrl = null;
	mode = 0;
	strings = null;
}

    /** Saves the fourth and fifth name lists (edited in the helper menu) where loadRemoteData reads them back. */
    public static void saveQuestNames() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
            // The write order matches the read order in loadRemoteData.
            out.writeUTF(questNames[3]);
            out.writeUTF(questNames[4]);
            out.close();
            SaveStorage.save(getListEntry(strings[9], 3) + 3, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
