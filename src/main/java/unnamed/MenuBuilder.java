/*
 * Builds popup menus by filling a Vector with MenuItems and passing it to
 * GameCanvas.popupMenu.setItems with 3. The static menus create new actions on every call. The
 * main and settings menus reuse the action objects held by the singleton from getInstance. Labels
 * come from strings, which initStrings fills at class load, and from the config lists read through
 * GameData. clears() drops both the singleton and the strings.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

public final class MenuBuilder extends GameBaseScreen
{
	private static final int STR_COUNT = 15;
	
	private static MenuBuilder instance;
	/**
	 * Each builder keeps one object per screen action, so repeated calls to showMainMenu or
	 * showSettingsMenu hand out the same actions.
	 */
	private Action screenSkills = new SkillsMenu();
	private Action screenShop = new ShopMenu();
	private Action screenAbout = new AboutMenu();
	private Action screenOptions = new SettingsForm();
	private Action screenHelp = new HelpMenu();
	/**
	 * strings is declared below with no initializer, so the value initStrings assigns here is not
	 * overwritten when the declaration is reached.
	 */
	static 
	{ 
		Static.regClass(163);
		initStrings(); 
	}
	
	private static String[] strings;
	
	public static MenuBuilder getInstance()
	{
		if (instance == null) {
			instance = new MenuBuilder();
		}
		return instance;
	}
	
	public MenuBuilder()
	{
		PrintStream out = System.out;
	}
	
	/**
	 * An index of -1 from TeamRandomizer shows a message and builds no menu. Otherwise each map id
	 * in the chosen array becomes one item labelled randomizer.names[id]. Index 6, for example,
	 * gives {7, 5, 19}: three items, and the second is given the whole array with position 1.
	 * Index 11 gives an empty menu.
	 */
	public static void showMapList() 
	{
		TeamRandomizer randomizer = new TeamRandomizer();
		Vector skills = new Vector();
		int index = randomizer.getCurrentIndex();
		if (index == -1) 
		{
			GameCanvas.showMessage(strings[5]);
			return;
		}
		int[] mapIds = null;
		switch (index) 
		{
		case 0:
			mapIds = (new int[] {1, 2, 3, 4, 5});
			break;
		case 1:
			mapIds = (new int[] {2});
			break;
		case 2:
			mapIds = (new int[] {3, 1});
			break;
		case 3:
			mapIds = (new int[] {4, 2});
			break;
		case 4:
			mapIds = (new int[] {5, 3});
			break;
		case 5:
			mapIds = (new int[] {6, 4});
			break;
		case 6:
			mapIds = (new int[] {7, 5, 19});
			break;
		case 7:
			mapIds = (new int[] {8, 6, 20});
			break;
		case 8:
			mapIds = (new int[] {7});
			break;
		case 9:
			mapIds = (new int[] {10, 11, 12});
			break;
		case 10:
			mapIds = (new int[] {17, 9});
			break;
		case 11:
			mapIds = (new int[] {});
			break;
		case 12:
			mapIds = (new int[] {14, 9});
			break;
		case 13:
			mapIds = (new int[] {16, 11});
			break;
		case 14:
			mapIds = (new int[] {12});
			break;
		case 15:
			mapIds = (new int[] {11});
			break;
		case 16:
			mapIds = (new int[] {13});
			break;
		case 17:
			mapIds = (new int[] {10});
			break;
		case 18:
			mapIds = (new int[] {11});
			break;
		case 19:
			mapIds = (new int[] {0});
			break;
		case 20:
			mapIds = (new int[] {21, 22});
			break;
		case 21:
			mapIds = (new int[] {13});
			break;
		case 22:
			mapIds = (new int[] {10});
			break;
		}
		for (int i = 0; i < mapIds.length; i++)
		{
			skills.addElement(new MenuItem(randomizer.names[mapIds[i]], new MapSelectAction(randomizer, mapIds, i)));
		}
		GameCanvas.popupMenu.setItems(skills, 3);
	}

	/**
	 * Nine items in a fixed order. Every action except the last is bound to the GameCanvas.world
	 * current at build time.
	 */
	public static void showTeamMenu()
	{
		Vector skillList = new Vector();
		skillList.addElement(new MenuItem(strings[6], (Action)new StartGameAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[1], (Action)new SendLogoutAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[8], (Action)new TeamInfoAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[13], (Action)new ModeSwitchZeroAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[11], (Action)new ModeSwitchTwoAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[9], (Action)new ModeSwitchThreeAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[12], (Action)new ClearModeAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[2], (Action)new SetModeAction(GameCanvas.world)));
		skillList.addElement(new MenuItem(strings[7], (Action)new TeamBackAction()));
		GameCanvas.popupMenu.setItems(skillList, 3);
	}
	
	public final void showMainMenu()
	{
		Vector skillList = new Vector();
		// The first label joins config entry 0 of one list with itemNames[tabIndex], so tabIndex
		// must be a valid itemNames index.
		skillList.addElement(new MenuItem(new StringBuffer().append(
				GameData.getListEntry(strings[10], 0)).append(GameData.itemNames[GameData.tabIndex]).toString(),
				screenSkills));
		skillList.addElement(new MenuItem(GameData.getListEntry(strings[0], 1), screenShop));
		skillList.addElement(new MenuItem(GameData.getListEntry(strings[0], 2), screenHelp));
		GameCanvas.popupMenu.setItems(skillList, 3);
	}
	
	public final void showSettingsMenu()
	{
		Vector skillList = new Vector();
		// The first label depends on GameData.isOnline at the moment the menu is built.
		skillList.addElement(
				new MenuItem(GameData.isOnline ? strings[3] : strings[4],screenOptions));
		skillList.addElement(new MenuItem(strings[14], screenAbout));
		GameCanvas.popupMenu.setItems(skillList, 3);
	}
	
	// Strings are stored as two packed blocks of length-prefixed, XOR-encoded chunks.
	public static void initStrings() {
		// Fifteen slots, each preset to "" before the packed chunks fill them in order.
		String[] strReturn = new String[STR_COUNT];
		int count = 0;
		String xorEncrpyted = "";
		int length = xorEncrpyted.length();
		// Same layout as in GameData: a fixed length for the first chunk (11 here, and 15 for the
		// second string), then one length char before each later chunk.
		char partLength = 11;
		int pos = -1;
		for (int i = 0; i < strReturn.length; i++) strReturn[i] = "";
		outer:
		while (length > 0) {
			pos++;
			String part = xorEncrpyted.substring(pos, pos + partLength);
			int block = -1;
			while (true) {
				String decoded = decode(maskShort(part));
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
					partLength = 15;
					pos = -1;
					break;
				}
				pos++;
				part = xorEncrpyted.substring(pos, pos + partLength);
				block = 0;
			}
		}
		strings = strReturn;
	}
	
	/**
	 * One-char inputs get XOR 0x23 and then key 17 in decode, a net key of 35 ^ 17 = 50.
	 */
	private static char[] maskShort(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x23;
		}
		return chars;
	}
	
	/**
	 * The key is picked by i % 7; i = 10, for example, gives 3 and key 118. The array is changed
	 * in place and the result is interned.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 118;
				break;
			case 4:
				key = 26;
				break;
			case 5:
				key = 109;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * After this, the next getInstance call builds a new builder with new action objects, and
	 * initStrings must run again before strings is read.
	 */
	public static void clears()
	{
		instance = null;
		strings = null;
	}
	
}
