package app.menu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends BaseScreen
{
	public static String playerName;

	private int orbitCenterX;
	private int orbitCenterY;
	public Cursor firstItem;
	public Cursor secondItem;
	int selected;
	private int itemWidth;
	private int itemX;
	private int orbitRadius;
	private int orbitAngle;
	private int scrollTick;
	private int introTick;
	private boolean hasSave;
	private Button primaryButton;
	private Button secondaryButton;
	private static String[] labels;

	public MainMenuScreen()
	{
		orbitCenterX = 160;
		orbitCenterY = 160;
		orbitRadius = 128;
		orbitAngle = 0;
		firstItem = new Cursor();
		firstItem.height = fontOffset + 2;
		firstItem.focused = true;
		firstItem.inputMode = 3;
		firstItem.setText("");
		secondItem = new Cursor();
		secondItem.height = fontOffset + 2;
		secondItem.focused = false;
		secondItem.inputMode = 2;
		secondItem.setText("");
		
		byte[] data;
		if((data = RecordStore.load(labels[3])) != null)
		{
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
			DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
			try
			{
				hasSave = datainputstream.readBoolean();
				if(hasSave)
				{
					firstItem.setText(datainputstream.readUTF());
					firstItem.refresh();
					secondItem.setText(datainputstream.readUTF());
					secondItem.refresh();
				}
				datainputstream.close();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
		

		update();
		primaryButton = new Button((GameCanvas.screenWidth > 200) ? labels[13] : labels[2], new BackAction2(this));
		leftKey = primaryButton;

		secondaryButton = new Button(labels[0], new SettingsAction(this));

		Button button = new Button((GameCanvas.screenWidth > 200) ? labels[12] : labels[8], new HelpAction(this));
		if(GameCanvas.featureEnabled)
		{
			if(RecordStore.loadInt(labels[6]) == 1) GameCanvas.featureActive = true;
			rightKey = new Button(labels[4], new PlayAction(button));
		}
		else
		{
			rightKey = new Button(labels[10], new QuitAction(button));
		}
		centerKey = firstItem.button;
		String s;
		if((s = RecordStore.loadString(labels[1])) == null) s = playerName;
		playerName = s;
	}
	
	public final boolean onKey(int key)
	{

		if(firstItem.focused)
		{
			if(firstItem.onKey(key)) return true;
		}else
		{

			if(secondItem.focused && secondItem.onKey(key)) return true;
		}
		return super.onKey(key);
	}
	
	public final void update()
	{
		itemWidth = 110;
		itemX = GameCanvas.centerX - itemWidth / 2;
		firstItem.width = itemWidth;
		firstItem.posY = GameCanvas.centerY - 13;
		secondItem.posY = GameCanvas.centerY + 20 + 3;
		secondItem.width = itemWidth;
		firstItem.posX = itemX;
		secondItem.posX = itemX;
	}


	public final void paint(Graphics g)
	{
		
		BackgroundRenderer.update();
		BackgroundRenderer.paint(g);
		GameCanvas.resetGraphics(g);
		g.drawImage(GameCanvas.logo, GameCanvas.centerX, GameCanvas.centerY - 70, 3);
		Draw.drawFrame(g, GameCanvas.centerX - 70, GameCanvas.centerY - 50 + 15, 140, 100);
		Fonts.fonts[0].drawString(g, labels[7], itemX + 5, GameCanvas.centerY - 26, 0);
		Fonts.fonts[0].drawString(g, labels[11], itemX + 5, GameCanvas.centerY + 10, 0);
		firstItem.paint(g);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		secondItem.paint(g);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Draw.checkBox.draw(selected == 2 ? 1 : 0, itemX + 12, GameCanvas.centerY + 54, 0, 3, g);
		if(hasSave)
			Draw.checkBox.draw(2, itemX + 12, GameCanvas.centerY + 54, 0, 3, g);
		Fonts.fonts[0].drawString(g, labels[9], itemX + 23, GameCanvas.centerY + 47, 0);
		Fonts.small.drawString(g, (new StringBuffer()).append(labels[5]).append(playerName).toString(), itemX + 5, GameCanvas.centerY + 70, 0);
		
		super.paint(g);
	}

	public final void show()
	{
		super.show();
		update();
	}

	public final void hide()
	{
		firstItem.update();
		secondItem.update();
		if(introTick < 20)
			if(++introTick == 20)
			{
				GameCanvas.scene.anchor.x = 2;
				GameCanvas.scene.anchor.y = GameCanvas.screenHeight - 20 * 2;
			}
		if(GameCanvas.keys[2])
		{
			scrollTick++;
			if(scrollTick >= 52)
				scrollTick = 0;
		}
		boolean moved = false;
		if(GameCanvas.consumeKey(2))
		{
			moved = true;
			selected--;
			if(selected < 0)
				selected = 2;
		} else
		if(GameCanvas.consumeKey(8))
		{
			moved = true;
			selected++;
			if(selected > 2)
				selected = 0;
		}
		if(moved)
			if(selected == 1)
			{
				firstItem.focused = false;
				secondItem.focused = true;
				leftKey = primaryButton;
			} else
			if(selected == 0)
			{
				firstItem.focused = true;
				secondItem.focused = false;
				leftKey = primaryButton;
			} else
			{
				firstItem.focused = false;
				secondItem.focused = false;
				centerKey = null;
				leftKey = secondaryButton;
			}
		if(firstItem.focused)
			centerKey = firstItem.button;
		else
		if(secondItem.focused)
			centerKey = secondItem.button;
		moveOrbit();
		super.hide();
	}

	public final void moveOrbit()
	{
		orbitAngle++;
		if(orbitAngle > 360)
			orbitAngle = 0;
		orbitX = (MathUtil.cos(orbitAngle) * orbitRadius) >> 10;
		orbitY = (MathUtil.sin(orbitAngle) * orbitRadius) >> 10;
		Camera.offsetX = orbitX + orbitCenterX;
		Camera.offsetY = orbitY + orbitCenterY;
		GameCanvas.scene.refresh();
	}

	public final void saveState()
	{
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		try
		{
			dataoutputstream.writeBoolean(hasSave);
			if(hasSave)
			{
				dataoutputstream.writeUTF(firstItem.text);
				dataoutputstream.writeUTF(secondItem.text);
			}
			byte[] data = bytearrayoutputstream.toByteArray();
			RecordStore.save(labels[14], data);
			dataoutputstream.close();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
	}

	private int orbitX;
	private int orbitY;

	static boolean hasSave(MainMenuScreen menu)
	{
		return menu.hasSave;
	}

	static void setHasSave(MainMenuScreen menu, boolean flag)
	{
		menu.hasSave = flag;
	}

	public static void cinitclone() {
		String[] result = new String[16];
		int count = 0;
		String encoded =
				"";
		int length =
				encoded.length();
		char chunkLen = '\u0003';
		int pos = -1;

		for (int i = 0; i < result.length; i++) result[i] = "";
		l1:
		while (length > 0) {
			pos++;

			String chunk =
					encoded.substring(
							pos,
							pos + chunkLen
					);

			
			int state = -1;

			while (true) {
				
				String item =
						decodeString(
								toXorChars(
										chunk
								)
						);
                int check = state;
                switch (check) {
				case 0 -> {
					result[count++] =
							item;
					pos +=
							chunkLen;

					if (pos < length) {
						chunkLen =
								encoded.charAt(
										pos
								);
						break;
					}

					break l1;
				}
				default -> {
					result[count++] =
							item;
					pos +=
							chunkLen;

					if (pos < length) {
						chunkLen =
								encoded.charAt(
										pos
								);

						continue l1;
					}

					encoded =
							"";
					length =
							encoded.length();
					chunkLen =
							'\t';
					pos =
							-1;
                }
                }

				pos++;

				chunk =
						encoded.substring(
								pos,
								pos + chunkLen
						);

				state = 0;
			}
		}
		labels =
				result;
		playerName =
				labels[15];
	}

	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= (char) 'W';
		}
		return cs;
	}

	private static String decodeString(char[] cs) {
			int length = cs.length;
			char[] copy = cs;

			for (int i = 0; length > i; i++) {
				char[] current = copy;
				int pos = i;
				char ch = current[pos];
				int key;
				switch (i % 7) {
				case 0:
					key =
							80;
					break;
				case 1:
					key =
							55;
					break;
				case 2:
					key =
							80;
					break;
				case 3:
					key =
							108;
					break;
				case 4:
					key =
							122;
					break;
				case 5:
					key =
							22;
					break;
				default:
					key =
							'W';
				}

				current[pos] =
						(char) (ch ^ key);
			}

			return
					(
							new String(
									copy
							)
					).intern();
	}

	public static void clears() {
		playerName = null;
		labels = null;
	}

	static 
	{
		Static.regClass(39);
		cinitclone();
	}
}
