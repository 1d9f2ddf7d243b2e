package unnamed;

import NorveFen.GameMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class SettingsForm implements Action {
	private static String[] strings;

	static {
		Static.regClass(307);
		cinitclone();
	}

	SettingsForm() {
	}

	public final void execute() {
		Form f = new Form(strings[1]);
		TextField s = new TextField(GameData.getListEntry(strings[5], 0),
				GameData.serverUrl, 500, TextField.ANY);
		ChoiceGroup m = new ChoiceGroup(GameData.getListEntry(strings[3], 1),
				Choice.EXCLUSIVE);
		m.append(GameData.getListEntry(strings[3], 2), null);
		m.append(GameData.getListEntry(strings[3], 3), null);
		m.append(GameData.getListEntry(strings[3], 4), null);
		m.setSelectedIndex(GameData.mode, true);
		f.append(m);
		if (GameData.mode == 2) {
			f.append(s);
		}

		f.append(strings[2]);
		f.addCommand(new Command(strings[0], 4, 0));
		f.addCommand(new Command(strings[4], 7, 0));
		f.setCommandListener(new OptionSaveListener(s, m));
		f.setItemStateListener(new ItemListener(m, f, s));

		Display.getDisplay(GameMidlet.instance).setCurrent(f);
	}

	// Decodes the string table.
	public static void cinitclone() {
		String[] table = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		for (int i = 0; i < table.length; i++) { table[i] = ""; }
		outer: for (; dataLength > 0;) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int state = -1;
			for (;;) {
				String decoded = decode(unpack(chunk));
				switch (state) {
				case 0:
					table[count++] = decoded;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					break outer;
				default:
					table[count++] = decoded;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u0003';
					pos = -1;
					break;
				}
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				state = 0;
			}
		}
		strings = table;
	}

	private static char[] unpack(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x23;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 20;
				break;
			case 4:
				key = 6;
				break;
			case 5:
				key = 78;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		strings = null;
	}
}
