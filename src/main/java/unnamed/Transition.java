package unnamed;

import NorveFen.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Canvas;

public final class Transition {

	public static int mapWidth;
	public static int mapHeight;
	public static int pixelWidth;
	public static int pixelHeight;
	public static Vector entities;
	public static Vector textItems;

	private static short[] tiles;
	public static int[] tileFlags;
	public static int[] tileColors;
	public static Image mapImage;

	public static short mapId;
	public static byte phase;
	public static int pageIndex;

	private static Hashtable cellEntries;
	private static Vector records;
	public static boolean hasExtras;
	private static int shift;
	private static String[] strings;

	static {
		Static.regClass(150);
		cinitclone();
	}

	// Decodes the string table, then sets up the initial state.
	public static void cinitclone() {
		String[] tab = new String[5];
		int t = 0;
		String d = "";
		int n = d.length();
		char c = '\u0003';
		int i = -1;
		for (int j = 0; j < tab.length; j++) tab[j] = "";
		outer: while (n > 0) {
			i++;
			String f = d.substring(i, i + c);
			int z = -1;
			while (true) {
				String k = decode(xorChars(f));
				switch (z) {
				case 0:
					tab[t++] = k;
					if ((i += c) < n) {
						c = d.charAt(i);
						break;
					}
					break outer;
				default:
					tab[t++] = k;
					if ((i += c) < n) {
						c = d.charAt(i);
						continue outer;
					}
					d = "";
					n = d.length();
					c = '\u000e';
					i = -1;
					break;
				}
				i++;
				f = d.substring(i, i + c);
				z = 0;
			}
		}
		strings = tab;
		entities = new Vector();
		textItems = new Vector();
		mapId = (short) 0;
		phase = (byte) -1;
		pageIndex = 0;
		cellEntries = new Hashtable();
		records = new Vector();
		shift = 4;
	}

	public static void refreshView() {
		GameResources.clearSecondaryImage();
		GameResources.clearCellCache();
		GameResources.clearAllCaches();
		GameResources.loadPanels();
		records.removeAllElements();
		GameCanvas.world.entities.removeAllElements();
		GameCanvas.world.effects.removeAllElements();
		GameCanvas.world.entities.addElement(GameCanvas.world.player);
		if (GameCanvas.world.player.event != null)
			GameCanvas.world.entities.addElement(GameCanvas.world.player.event);
		ImageCache.images = new Image[10];
		pageIndex = 0;
	}

	public static void load(int mapNum, byte[] data) {
		try {
			GameResources.logoImage = null;
			GameResources.loadLogoImages(mapNum);
			tiles = null;
			mapImage = null;
			tileFlags = null;
			entities.removeAllElements();
			textItems.removeAllElements();
			records.removeAllElements();
			mapId = (short) mapNum;

			DataInputStream in;
			if (data == null) {
				InputStream s = Transition.class.getResourceAsStream("".concat(String.valueOf(mapNum)));
				in = new DataInputStream(s);
			} else {
				ByteArrayInputStream a = new ByteArrayInputStream(data);
				in = new DataInputStream(a);
			}

			mapWidth = in.read();
			mapHeight = in.read();
			pixelWidth = mapWidth << 4;
			pixelHeight = mapHeight << 4;
			tiles = new short[mapWidth * mapHeight];

			cellEntries.clear();
			tileFlags = new int[mapWidth * mapHeight];
			for (int i = 0; i < mapWidth * mapHeight; i++) {
				tiles[i] = (short) in.read();
				if (tiles[i] == 254)
					tiles[i] = (short) 255;
				if (!(tiles[i] == 255 || tiles[i] == -1))
					tileFlags[i] = tileColors[tiles[i]];
			}

			int col;
			while ((col = in.read()) != 255) {
				int row = in.read();
				int colPlus = in.read();
				int rowPlus = in.read();
				for (int y = row; y < row + rowPlus; y++)
					for (int x = col; x < col + colPlus; x++) {
						short v;
						if ((v = ((short) in.read())) != 255) {
							CellEntry e = new CellEntry();
							e.y = (short) y;
							e.x = (short) x;
							e.tile = v;
							cellEntries.put(Integer.valueOf(y * mapWidth + x), e);
						}
					}
			}

			int cellX;
			while ((cellX = in.read()) != 255) {
				int cellY = in.read();
				short v;
				if ((v = (short) in.read()) != 255) {
					CellEntry e = new CellEntry();
					e.y = (short) cellY;
					e.x = (short) cellX;
					e.tile = v;
					cellEntries.put(Integer.valueOf(cellY * mapWidth + cellX), e);
				}
			}

			Vector tmp = new Vector();
			while (true) {
				int type;
				if ((type = in.read()) == 254)
					type = 255;
				if (type == 255)
					break;
				int px = in.read();
				int py = in.read();
				tmp.addElement(new MapPoint(type, px, py));
			}
			for (int n = 0; n < tmp.size(); n++)
				entities.addElement(tmp.elementAt(n));

			hasExtras = (in.read() == 1);

			int cellCount = in.read();
			Vector xs = new Vector();
			Vector ys = new Vector();

			int trenPlus = -1;
			int tren = -1;
			int tron = -1;
			int i = 0;
			int j = 0;

			for (int ii = 0; ii < cellCount; ii++) {
				int ml = in.read();
				int ll = in.read();

				if (trenPlus == -1) {
					tren = ml;
					tron = ll;
					trenPlus = 0;
					xs.addElement(String.valueOf(ml));
					ys.addElement(String.valueOf(ll));
					i = ml;
					j = ll;
				} else if (ml == tren && ll != tron && GameSession.absolute(ll - j) <= 1) {
					xs.addElement(String.valueOf(ml));
					ys.addElement(String.valueOf(ll));
					i = ml;
					j = ll;
				} else if (ll == tron && ml != tren && ml - i <= 1) {
					xs.addElement(String.valueOf(ml));
					ys.addElement(String.valueOf(ll));
					i = ml;
					j = ll;
				} else if (ml != tren && ll != tron || GameSession.absolute(ll - j) > 1 || ml - i > 1) {
					int x10 = minValue(xs);
					int y10 = minValue(ys);
					int xTemp, yTemp;
					if (xs.size() > 1) {
						int xTemp1 = (x10 + maxValue(xs)) * 16;
						int yTemp1 = (y10 + maxValue(ys)) * 16;
						xTemp = xTemp1 / 2;
						yTemp = yTemp1 / 2;
					} else {
						xTemp = x10 << 4;
						yTemp = y10 << 4;
					}
					int page = 0;
					if (mapWidth >= 20 && mapHeight >= 20) {
						if (xTemp / 16 < 3) {
							xTemp += 32;
							yTemp -= 16;
						} else if (xTemp / 16 >= mapWidth - 3) {
							xTemp -= 32;
							yTemp -= 16;
						} else
							page = 8;
						if (yTemp / 16 < 4) {
							page = 4;
							yTemp += 32;
						} else if (yTemp / 16 > mapHeight - 4) {
							page = -5;
							yTemp -= 32;
						} else
							yTemp += 24;
					}
					HudLayout text = new HudLayout(strings[2], xTemp + page, yTemp);
					textItems.addElement(text);
					xs.removeAllElements();
					ys.removeAllElements();
					tren = ml;
					tron = ll;
					i = ml;
					j = ll;
					trenPlus = 0;
					xs.addElement(String.valueOf(ml));
					ys.addElement(String.valueOf(ll));
				}

				// cells carrying a record are flagged with 2000000000 + record index
				tileFlags[ll * mapWidth + ml] = ii + 2000000000;
				int[] idBytes = { in.read(), in.read() };
				short recordId = 0;
				// the record id is stored low byte first
				for (int w = 1; w >= 0; w--)
					recordId = (short) ((short) (recordId << 8) | 0xFF & idBytes[w]);

				int recordX = in.read();
				int recordY = in.read();
				CellRecord record = new CellRecord(recordId, recordX, recordY);
				records.addElement(record);
			}

			int x10 = minValue(xs);
			int y10 = minValue(ys);
			int xTemp, yTemp;
			int r, o;
			if (xs.size() > 1) {
				r = (x10 + maxValue(xs)) * 16;
				o = (y10 + maxValue(ys)) * 16;
				xTemp = r / 2;
				yTemp = o / 2;
			} else {
				xTemp = x10 << 4;
				yTemp = y10 << 4;
			}
			int offset = 0;
			if (mapWidth >= 20 && mapHeight >= 20) {
				if (xTemp / 16 < 3) {
					xTemp += 32;
					yTemp -= 16;
				} else if (xTemp / 16 >= mapWidth - 3) {
					xTemp -= 32;
					yTemp -= 16;
				} else
					offset = 8;
				if (yTemp / 16 < 3) {
					offset = 4;
					yTemp += 32;
				} else if (yTemp / 16 > mapHeight - 3) {
					offset = -5;
					yTemp -= 32;
				} else
					yTemp += 24;
			}

			String[] nm = strings;
			HudLayout text = new HudLayout(nm[0], xTemp + offset, yTemp);
			textItems.addElement(text);
			int infoTilesCount = in.read();
			ResourceArchive g = new ResourceArchive(nm[4], null);
			if (GameCanvas.world != null) {
				for (int h = 0; h < infoTilesCount; h++) {
					MapActor k = new MapActor(in.read(), in.read(), in.read(), g);
					if (GameSession.activeOverlay != null)
						if (GameSession.activeOverlay.id == k.id) {
							GameSession.activeOverlay.x = k.x;
							GameSession.activeOverlay.y = k.y;
						}
					GameCanvas.world.entities.addElement(k);
				}
			}
			g.close();
			ResourceArchive.release();

			mapImage = Image.createImage(mapWidth, mapHeight);
			Graphics g2 = mapImage.getGraphics();
			for (int x = 0; x < mapWidth; x++)
				for (int y = 0; y < mapHeight; y++) {
					if (cellEntries.get(Integer.valueOf(y * mapWidth + x)) != null) {
						CellEntry e = (CellEntry) cellEntries.get(Integer.valueOf(y * mapWidth + x));
						g2.drawRegion(GameResources.bubbleImage, 0, e.tile, 1, 1, 0, e.x, e.y, 0);
						continue;
					}
					short v = tiles[y * mapWidth + x];
					if (v == 255)
						continue;
					g2.drawRegion(GameResources.bubbleImage, 0, v, 1, 1, 0, x, y, 0);
				}
		} catch (Exception e) {
			String[] x = strings;
			new StringBuffer(x[3]).append(mapNum).append(x[1]).append(e.toString());
			GameMidlet.instance.notifyDestroyed();
		}
		if (GameCanvas.world != null)
			GameCanvas.world.layoutMinimap();
		if (((Canvas) GameCanvas.instance).hasPointerEvents()) {
			int a = GameSession.viewWidth;
			if (GameSession.viewWidth > mapWidth)
				a = mapWidth;
			int e = GameSession.viewHeight;
			if (GameSession.viewHeight > mapHeight)
				e = mapHeight;
			GameSession.colorBuffers = new byte[a][e];
		}
	}

	private static int maxValue(Vector v) {
		int max = -10;
		for (int i = 0; i < v.size(); i++) {
			int n = Integer.parseInt((String) v.elementAt(i));
			if (max < n)
				max = n;
		}
		return max;
	}

	private static int minValue(Vector v) {
		int min = 10000;
		for (int i = 0; i < v.size(); i++) {
			int n = Integer.parseInt((String) v.elementAt(i));
			if (min > n)
				min = n;
		}
		return min;
	}

	public static void setPhase(int id) {
		switch (id) {
		default:
			break;
		case 0:
			phase = 0;
			break;
		case 3:
			phase = 1;
			break;
		case 4:
			phase = 2;
			break;
		case 5:
			phase = 3;
			break;
		case 6:
			phase = 4;
			break;
		case 7:
			phase = 5;
			break;
		case 8:
			phase = 6;
			break;
		case 9:
			phase = 7;
			break;
		case 10:
			phase = 8;
			break;
		case 70:
		case 80:
			phase = 0;
			break;
		case 202:
			phase = 9;

		case 1:
			break;
		case 2:
			break;
		case 100:
			break;
		case 101:
			break;
		case 102:
			break;
		case 110:
			break;
		case 111:
			break;
		case 112:
			break;
		case 11:
			break;
		}
	}

	public static final void drawTiles(Graphics g) {
		if (tiles != null) {
			for (int x = GameCanvas.world.scrollX; x < GameCanvas.world.cursorX2; x++)
				for (int y = GameCanvas.world.enemyCount; y < GameCanvas.world.cursorY2; y++) {
					short v = tiles[y * mapWidth + x];
					if (v == 255)
						continue;
					g.drawRegion(GameResources.logoImage, 0, v << shift, 16, 16, 0, x << shift, y << shift, 0);
				}
		}
	}

	public static final void drawCellEntries(Graphics g) {
		if (cellEntries.size() > 0) {
			Enumeration keys = cellEntries.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				CellEntry e;
				if ((e = (CellEntry) cellEntries.get(key)).y < GameCanvas.world.enemyCount
						|| e.y > GameCanvas.world.cursorY2
						|| e.x < GameCanvas.world.scrollX - 1
						|| e.x > GameCanvas.world.cursorX2 + 1)
					continue;
				g.drawRegion(GameResources.logoImage, 0, e.tile << 4, 16, 16, 0, e.x << 4, e.y << 4, 0);
			}
		}
	}

	public static final boolean isBlocked(int x, int y) {
		int cPlus;
		if ((cPlus = (y >> shift) * mapWidth + (x >> shift)) < 0 || cPlus >= tileFlags.length)
			return true;
		return ((tileFlags[cPlus] & 0x2) == 2);
	}

	public static final CellRecord getRecord(int x, int y) {
		if ((y >> shift) * mapWidth + (x >> shift) >= tileFlags.length
				|| (y >> shift) * mapWidth + (x >> shift) < 0)
			return null;
		if (tileFlags[(y >> shift) * mapWidth + (x >> shift)] >= 2000000000)
			return (CellRecord) records.elementAt(tileFlags[(y >> shift) * mapWidth
					+ (x >> shift)] - 2000000000);
		return null;
	}

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] = (char) (chars[0] ^ 74);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, m = chars.length; i < m; i++)
			chars[i] = (char) (chars[i] ^ ")%D\u0002\u0011\u001dJ".charAt(i % 7));
		return new String(chars).intern();
	}

	public static void clears() {
		mapWidth = 0;
		mapHeight = 0;
		pixelWidth = 0;
		pixelHeight = 0;
		entities = null;
		textItems = null;
		tiles = null;
		tileFlags = null;
		tileColors = null;
		mapImage = null;
		mapId = (short) 0;
		phase = (byte) 0;
		pageIndex = 0;
		cellEntries = null;
		records = null;
		hasExtras = false;
		shift = 0;
		strings = null;
	}

    /** Set while the player is inside an instance map (portals lead back, the usual menus are off). */
    public static boolean inInstance;

    /** Set while the map is under fog (its labels show the fogged text, the world hides its alerts). */
    public static boolean fogged;
}
