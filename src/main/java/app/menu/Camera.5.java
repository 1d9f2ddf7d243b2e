/*
 * Renders the game world screen as a BaseScreen, with the paint method drawing every layer in a
 * fixed order. That order is: ground, move-target rings, back particles, flashes and drops, then
 * terrain sprites and actors merged row by row. After those come the terrain top, effects, actor
 * overlays, floating labels, map labels, alerts, the session view and the target and player
 * panels. The minimap, timers, HUD, chat ticker and banners follow, drawn in screen coordinates.
 * Static camera offsets shared with other classes (cameraX2/cameraY2 for the world,
 * cameraX/cameraY for the minimap) decide what lands on screen. drawMinimap also copies the cursor
 * position into mover, which the next paint uses for the target rings.
 */
package app.menu;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Camera extends BaseScreen
{
	public static String title;
	public int cursorX;
	public int cursorY;
	private int viewCols;
	private int viewRows;
	public int cursorX2;
	public int cursorY2;
	private int[] cellXs = {};
	private int[] cellYs = {};
	private int selection = -1;
	public static int originX;
	public static int originY;

	private static int frameCounter2;
	private static int mapOffsetX;
	private static int frameCounter3;
	public static int cameraX2;

	public static int cameraY2;
	private static int maxCameraX;
	private static boolean paused;
	private static boolean fadeIn;
	public Vector actors = new Vector();
	public Vector delayedEvents = new Vector();
    public static Vector effects;
    public Vector drops = new Vector();
    public int pendingCount = 0;
    public Player player = new Player();
	public ListItem target;
	public boolean active = true;
	public boolean dialogOpen = false;
	public Point hero;
	public int shakeAmount;
	private String[] labels;
	private int[] labelX;
	private int[] labelY;
    private int[] labelDx;
	private int[] frames;
	private int[] delays;
	public boolean dialogOpen2;
	private boolean comboLatch;
	public static Point currentScreen;
	public static Image backgroundImage;
	public static Image background;
	public static Image[] frameImages;
	public Point focusMarker;
    private static Vector bubbles;
    public int countdownId;
	private static long startTime;
	private static ListItem activeRoom;
	public static ListItem activeUnit;
	public static int[] lootIds;
	public static String[] labels2;
	public static Vector alerts;
	public static Vector banners;
	static String[] menuLabels;
	static Random random;
	private int hpBarWidth;
    private int castBarWidth;
    private Point anchor;
	public static int areaWidth;
	public static int areaHeight;
	private int tickerX;
	private boolean dirty;
	private int[] markerColors;
	private static int[] colorTable;
	public Banner bannerBar;
	public static  byte lang;
	public static byte chargeLevel;
    private static int animationStep;
	public static int animationTimer;
	private static int cameraY;
	private static int cameraX;
	private Point cursorSprite;
	private PlayerInfo mover;
	public static byte bufferMode;
	public static byte bufferFlags;
    private Vector chatLines;
    public Button[] buttons3;
	public Button[] altTilesets;
	private static Session networkSession;
	private Vector pool;
    private Vector particles;
	private static String[] strings;


	/**
	 * Treats actor.x as the horizontal centre and actor.y as the bottom edge, with the body
	 * extending height pixels upward. It is true when that box overlaps the screen rectangle at
	 * the camera. Example: cameraX2=100, actor x=90, width 30 gives 90+15=105 >= 100, so the left
	 * check passes.
	 */
	private static boolean isOnScreen(ListItem actor)
	{
		if (actor.x + actor.width / 2 >= cameraX2 && actor.x - actor.width / 2 <= cameraX2 + GameCanvas.screenWidth && actor.y - actor.height <= cameraY2 + GameCanvas.screenHeight && actor.y >= cameraY2)
		{
			return true;
		}
		return false;
	}

	private void drawMinimap(Graphics g)
	{
		// Map size is in 16-pixel tiles. On a 240x320 screen (15x20 tiles) a 10x12 map returns
		// early, while a 10x30 map still gets a minimap because only one dimension has to exceed
		// the screen.
		if (Terrain.columns < GameCanvas.screenWidth / 16 && Terrain.rows < GameCanvas.screenHeight / 16)
		{
			return;
		}
		GameCanvas.resetGraphics(g);
		// The countdown shows only while startTime lies in the future; whole seconds are
		// truncated, so 4500 ms left prints "4".
		if (countdownId != -1 && startTime - System.currentTimeMillis() > 0L)
		{
			IconBank.large.drawFrame(countdownId, GameCanvas.screenWidth, GameCanvas.screenHeight - areaHeight - BaseScreen.menuHeight, 0, 40, g);
			Fonts.tinted[0].drawString(g, (new StringBuffer(String.valueOf((startTime - System.currentTimeMillis()) / 1000L))).toString(), GameCanvas.screenWidth - 10, GameCanvas.screenHeight - areaHeight - BaseScreen.menuHeight - 28, 2);
		}
		// anchor is the minimap's top-left corner, and everything until the next resetGraphics is
		// relative to it.
		g.translate(anchor.x, anchor.y);
		// One minimap pixel stands for one 16-pixel tile, so these are the player's tile
		// coordinates.
		int i = player.x / 16;
		int j = player.y / 16;
		// three-pixel frame around the minimap
		for (int k = 0; k < 3; k++)
		{
			g.setColor(colorTable[k]);
			// Each pass insets the rectangle by k and shrinks it by 2k, giving three nested
			// one-pixel outlines in colorTable[0..2].
			g.drawRect(k, k, areaWidth - (k << 1), areaHeight - (k << 1));
		}

		// The clip keeps the scrolled map image inside the frame.
		g.setClip(3, 3, areaWidth - 5, areaHeight - 5);
		// cameraX/cameraY scroll the minimap contents; markers below use unscrolled tile
		// coordinates, so they move with the image.
		g.translate(-cameraX, -cameraY);
		if (Terrain.minimap != null)
		{
			g.drawImage(Terrain.minimap, 0, 0, 0);
		}
		g.setColor(0x00ffffff);
		// The player marker is a white 5x5 square with a 3x3 blue centre, raised two pixels.
		g.fillRect(i, j - 2, 5, 5);
		g.setColor(255);
		g.fillRect(i + 1, j - 1, 3, 3);


        paintEffects(g);
		drawMarker(g, currentScreen, 1);
		drawMarker(g, hero, 2);
		g.setColor(0xfc0415);
		int l = 0;
		for (; l < GameProfile.friends.size(); l++)
		{
			ListItem listitem;
			// Only friends whose id matches a currently active actor get a red dot.
			if ((listitem = findActiveActor((short)((Friend)GameProfile.friends.elementAt(l)).id)) != null)
			{
				g.fillRect(listitem.x / 16, listitem.y / 16, 2, 2);
			}
		}

        if (player.path != null)
        {
            // mover takes the cursor tile here, but paint draws the target rings before calling
            // this method, so the rings always use the position from the previous frame.
            if (cursorSprite != null)
            {
                g.setColor(0xe7ea11);
                g.fillRect(cursorSprite.x, cursorSprite.y, 3, 3);
                mover.x = (short)cursorSprite.x;
                mover.y = (short)cursorSprite.y;
            }
            int i1 = player.path.length;
            // each path step packs its x offset in the high byte and its y offset in the low byte
            for (int j1 = 0; j1 < i1; j1++)
            {
                g.setColor(0xe7ea11);
                // bufferMode and bufferFlags shift each step, and the byte casts wrap the sum.
                // Example: step 0x0305 with offsets 10 and 20 gives dx=13, dy=25 and a pixel at
                // (14,26). A dx of -1 skips the step.
                byte dx = (byte)(bufferMode + (player.path[j1] >> 8));
                byte dy =  (byte)(bufferFlags + (player.path[j1] & 0xff));
                if (dx != -1)
                    g.fillRect(dx+1, dy+1, 1, 1);
            }
        }

		g.setColor(0xf8fa4d);
		l = Terrain.mapLabels.size();
		for (int i1 = 0; i1 < l; i1++)
		{
			Label terrainlabel = (Label)Terrain.mapLabels.elementAt(i1);
			int j1 = 0;
			int k1 = 0;
			// Labels within three tiles of an edge are nudged three pixels inward. The checks
			// compare tile coordinates against the area size, before the camera scroll is applied.
			if (terrainlabel.x / 16 >= areaWidth - 3)
			{
				j1 = -3;
			}

			if (terrainlabel.x / 16 <= 3)
			{
				j1 = 3;
			}
			if (terrainlabel.y / 16 <= 3)
			{
				k1 = 3;
			}
			if (terrainlabel.y / 16 >= areaHeight - 3)
			{
				k1 = -3;
			}
			g.fillRect(terrainlabel.x / 16 + j1, terrainlabel.y / 16 + k1, 3, 3);
		}

		// Back to screen coordinates for the text under the minimap.
		GameCanvas.resetGraphics(g);
		Fonts.regular.drawString(g, title, 2, GameCanvas.screenHeight - 30, 0);
		// Prints the player's tile position as "x.y"; x=160, y=48 prints "10.3".
		Fonts.small.drawString(g, (new StringBuffer(String.valueOf(player.x / 16))).append(".").append(player.y / 16).toString(), GameCanvas.screenWidth - 2, (GameCanvas.screenHeight - BaseScreen.menuHeight) - 7, 1);
		if (player.regionId >= 0)
		{
			// A region name is shown only when regionId is non-negative; the label comes from
			// regionNameIndex, not from regionId.
			Fonts.regular.drawString(g, menuLabels[player.regionNameIndex], 2, GameCanvas.screenHeight - 42, 0);
		}
		// k counts only drawn icons, so buttons with nothing remaining leave no gap. Rows are 16
		// px apart, and icon ids are offset by 2600.
		int k = 0;
		if (buttons3 != null)
		{
			for (int i1 = 0; i1 < buttons3.length; i1++)
			{
				if (buttons3[i1].remaining > 0)
				{
					IconBank.drawIcon(g, (short)(buttons3[i1].iconId + 2600), GameCanvas.screenWidth - 9, anchor.y - 85 + (k << 4));
					Fonts.tinted[0].drawString(g, new StringBuffer(String.valueOf(buttons3[i1].value)).toString(), (GameCanvas.screenWidth - 9) + 4, anchor.y - 85 + (k << 4) - 2, 2);
					k++;
				}
			}
		}

		// The second column restarts its row count and sits 18 px left of the first.
		k = 0;
		if (altTilesets != null)
		{
			for (int j1 = 0; j1 < altTilesets.length; j1++)
			{
				if (altTilesets[j1].remaining > 0)
				{
					IconBank.drawIcon(g, (short)(altTilesets[j1].iconId + 2600), (GameCanvas.screenWidth - 9) - 6 - 12, anchor.y - 85 + (k << 4));
					Fonts.tinted[0].drawString(g, new StringBuffer(String.valueOf(altTilesets[j1].value)).toString(), ((GameCanvas.screenWidth - 9) - 6 - 12) + 4, anchor.y - 85 + (k << 4) - 2, 2);
					k++;
				}
			}
		}
	}

	/**
	 * Draws one row per pool entry, 18 px apart, starting 16 px below the minimap height. A null
	 * entry still uses up its row. Text-only timers (iconId -1) in mode 1 show text, separator and
	 * remaining time only while the seconds are positive; other modes show plain text. Icon timers
	 * in mode 0 show text and in mode 1 show the remaining time; other modes draw nothing. Each
	 * string is drawn in the shadow font offset by one pixel, then in the light font on top.
	 */
	private void drawTimers(Graphics g)
	{
		for (int i = 0; i < pool.size(); i++)
		{
			Countdown timer;
			if ((timer = (Countdown)pool.elementAt(i)) != null)
			{
				int j = GameCanvas.screenWidth;
				// Example: areaHeight 60 and the third entry (i=2) gives a row at y=16+60+36=112.
				int k = 16 + areaHeight + i * 18;
				int l = j;
				Graphics g1 = g;
				Countdown timer1 = timer;
				if (timer.iconId == -1)
				{
					if (timer1.mode == 1)
					{
						int i1;
						if ((i1 = (int)((timer1.endTime - System.currentTimeMillis()) / 1000L)) > 0)
						{
							Fonts font = Fonts.shadow;
							StringBuffer g2 = new StringBuffer(String.valueOf(timer1.text));
							String[] strings1 = strings;
							font.drawString(g1, g2.append(strings1[117]).append(Countdown.format(i1)).toString(), l - 5, k + 1, 1);
							Fonts.light.drawString(g1, (new StringBuffer(String.valueOf(timer1.text))).append(strings1[117]).append(Countdown.format(i1)).toString(), l - 4, k, 1);
						}
					} else
					{
						Fonts.shadow.drawString(g1, timer1.text, l + 1, k + 1, 1);
						Fonts.light.drawString(g1, timer1.text, l, k, 1);
					}
				} else
				{
					IconEntry iconentry;
					if ((iconentry = IconBank.getIcon(timer.iconId)) != null && iconentry.image != null)
					{
						if (timer.mode == 0)
						{
							// The icon sits left of the measured text by twice its width, and the
							// text starts one icon width right of it. Screen 240, text 50 and icon
							// 12 put the icon at 166 and the text at 178.
							int j1 = Fonts.shadow.stringWidth((new StringBuffer(String.valueOf(timer1.text))).append(strings[117]).toString());
							g1.drawImage(iconentry.image, (l - j1) - (iconentry.image.getWidth() << 1), k + iconentry.image.getHeight() / 4, 0);
							Fonts.shadow.drawString(g1, timer1.text, (((l - j1) - (iconentry.image.getWidth() << 1)) + 1) + iconentry.image.getWidth(), ((k + 1) + iconentry.image.getHeight() / 4), 0);
							Fonts.light.drawString(g1, timer1.text, (((l - j1) - (iconentry.image.getWidth() << 1)) + iconentry.image.getWidth()), (k + iconentry.image.getHeight() / 4), 0);
						} else
						if (timer1.mode == 1)
						{
							// Seconds are truncated from the millisecond difference, as in the
							// text-only branch.
							int k1 = (int)((timer1.endTime - System.currentTimeMillis()) / 1000L);
							int l1 = Fonts.shadow.stringWidth((new StringBuffer(String.valueOf(Countdown.format(k1)))).append(":").toString());
							g1.drawImage(iconentry.image, (l - l1) - (iconentry.image.getWidth() << 1), k + iconentry.image.getHeight() / 4, 0);
							Fonts font1 = Fonts.shadow;
							String[] strings1 = strings;
							font1.drawString(g1, (new StringBuffer(strings1[117])).append(Countdown.format(k1)).toString(), (((l - l1) - (iconentry.image.getWidth() << 1)) + 1) + iconentry.image.getWidth(), ((k + 1) + iconentry.image.getHeight() / 4), 0);
							Fonts.light.drawString(g1, (new StringBuffer(strings1[117])).append(Countdown.format(k1)).toString(), (((l - l1) - (iconentry.image.getWidth() << 1)) + iconentry.image.getWidth()), (k + iconentry.image.getHeight() / 4), 0);
						}
					}
				}
			}
		}

	}

	/**
	 * Draws a full frame. World layers are drawn under a camera translation; after resetGraphics,
	 * panels and HUD are drawn in screen coordinates. Each try block catches its own exceptions,
	 * so a failure there drops only that part of the frame.
	 */
	public final void paint(Graphics g)
	{
		if (!active)
		{
			return;
		}
		GameCanvas.resetGraphics(g);
		// An open dialog blanks the screen white and skips all world drawing.
		if (dialogOpen)
		{
			g.setColor(0x00ffffff);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			return;
		}
		if (paused || fadeIn)
		{
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		int i = 0;
		if (shakeAmount > 0)
		{
			// Shake jitters by 0 or 1 pixel, moving right and up by the same amount.
			i = random.nextInt(2);
		}
		g.translate(-cameraX2 + i, -cameraY2 - i);
		g.setColor(0);
		// The black fill is placed in world coordinates so that it covers the screen plus a
		// 5-pixel margin after translation, which hides the jitter gap.
		g.fillRect(cameraX2 - 5, cameraY2 - 5, GameCanvas.screenWidth + 10, GameCanvas.screenHeight + 10);
		try
		{
			// A failure in ground painting is ignored so the rest of the frame still draws.
			Terrain.paintGround(g);
		}catch(Exception e){}
		if (player.path != null && cursorSprite != null)
		{
			// rings around the move target
			PlayerInfo info = mover;
			// mover holds tile coordinates (-1 means none); shifting by 4 converts them to pixels,
			// with a 16-pixel x offset. The three circles have diameters 6, 2*radius and
			// 2*(radius+2).
			if (info.x != -1 && GameCanvas.mainScreen.player.moveMode == 1 && info.y != -1)
			{
				g.setColor(0x00ffffff);
				g.drawArc((info.x << 4) - 3 + 16, (info.y << 4) - 3, 6, 6, 0, 360);
				g.drawArc((info.x << 4) - info.radius + 16, (info.y << 4) - info.radius, info.radius + info.radius, info.radius + info.radius, 0, 360);
				g.drawArc((info.x << 4) - (info.radius + 2) + 16, (info.y << 4) - (info.radius + 2), info.radius + 2 + (info.radius + 2), info.radius + 2 + (info.radius + 2), 0, 360);
			}
		}
		// The back layers come before the row pass so that actors cover them.
		Particles.back.paint(g);
		for (int j = 0; j < particles.size(); j++)
		{
			Overlay overlay1;
			if ((overlay1 = (Overlay)particles.elementAt(j)) != null)
			{
				overlay1.paintBelow(g);
			}
		}

		for (int k = 0; k < bubbles.size(); k++)
		{
			Flash flash;
			if ((flash = (Flash)bubbles.elementAt(k)) != null)
			{
				flash.paint(g);
			}
		}

		for (int l = 0; l < drops.size(); l++)
		{
			Drop drop;
			if ((drop = (Drop)drops.elementAt(l)) != null)
			{
				drop.paint(g);
			}
		}

		// draw terrain sprites and actors row by row; the indices carry over between rows
		int spriteIndex = 0;
		int actorIndex = 0;
		int eventIndex = 0;
		try
		{
			if(Terrain.sprites != null)
			{
				// Rows run from cursorY through cursorY2+4. In each row, terrain sprites are drawn
				// before actors, so later rows overlap earlier ones. Both inner loops stop at the
				// first item beyond the current row and resume from there on the next row, so
				// Terrain.sprites and actors must be ordered by ascending row.
				for (int i1 = cursorY; i1 < cursorY2 + 5; i1++)
				{
					int l2;
					// When animationStep is not 1, no terrain sprites are drawn and spriteIndex
					// stays at zero.
					if (animationStep == 1)
					{
						l2 = Terrain.sprites.size();
						// The scan also stops at the first null sprite.
						for (; spriteIndex < l2 && (Sprite)Terrain.sprites.elementAt(spriteIndex) != null; spriteIndex++)
						{
							Sprite sprite;
							if ((sprite = (Sprite)Terrain.sprites.elementAt(spriteIndex)).y == i1)
							{
								// Image width divided by 32 is half the width in tiles, so a
								// sprite is culled only when it lies wholly outside the
								// cursorX..cursorX2 column band.
								if ((sprite.x - Draw.imageWidth(sprite.imageId) / 32 <= cursorX2) && (sprite.x + Draw.imageWidth(sprite.imageId) / 32 >= cursorX))
								{
									sprite.paint(g);
								}
							} else if (sprite.y > i1)
							{
								break;
							}
						}
					}

					l2 = delayedEvents.size();
					// eventIndex is never reset, so this loop runs to the end during the first
					// row. Layer-1 events are therefore all drawn once, beneath every actor.
					for (; eventIndex < l2; eventIndex++)
					{
						ListItem listitem3;
						if ((listitem3 = (ListItem)delayedEvents.elementAt(eventIndex)) != null && listitem3.layer == 1 && isOnScreen(listitem3))
						{
							listitem3.paint(g);
						}
					}

					l2 = actors.size();
					while (actorIndex < l2)
				{
						ListItem listitem4;
						// Type-2 actors skip the row test and are culled by isOnScreen instead;
						// type-2 actors on layer 1 are not drawn here.
						if ((listitem4 = (ListItem)actors.elementAt(actorIndex)).type != 2)
						{
							// Breaking leaves actorIndex on this actor, so it is tested again in
							// the next row.
							if (listitem4.y >> 4 > i1)
							{
								break;
							}
							// Type-0 actors appear only when animationTimer is 1 or they share the
							// player's team, while other types always qualify. They must also sit
							// on this row inside the cursorY..cursorY2 pixel band. Pinned actors
							// bypass the row and band tests, and LeaderUnit instances are never
							// drawn here.
							if (((listitem4.type == 0 && animationTimer == 1 || listitem4.teamId == player.teamId || listitem4.type != 0) && listitem4.y >> 4 == i1 && listitem4.y <= (cursorY2 << 4) && listitem4.y >= (this.cursorY << 4) || listitem4.isPinned()) && !(listitem4 instanceof LeaderUnit))
							{
								listitem4.paint(g);
							}
						} else
						if (listitem4.type == 2 && listitem4.layer != 1 && isOnScreen(listitem4))
						{
							listitem4.paint(g);
						}
						actorIndex++;
						// The target marker is drawn only for the current target, never for types
						// 10-12. It is also skipped for a type-2 target standing on focusMarker's
						// tile, and whenever dirty is set.
						if (listitem4 != target || target.type == 10 || target.type == 11 || target.type == 12)
						{
							continue;
						}
						if(target.type==2&&focusMarker!=null && (listitem4.x/16==focusMarker.x/16 && listitem4.y/16==focusMarker.y/16))
						{
							continue;
						}

						if(!dirty)
						{
							// Anchor 33 is HCENTER|BOTTOM, so the marker is centred above the
							// actor's top.
							g.drawImage(Draw.targetMarker, listitem4.x, listitem4.y - listitem4.height, 33);
						}
					}


				}

				// The top terrain layer goes over every row so that it can hide actors.
				Terrain.paintTop(g);
			}
		}catch(Exception e){e.printStackTrace();}
		if (activeUnit != null)
		{
			activeUnit.paint(g);
		}

		for (int i2 = 0; i2 < effects.size(); i2++)
		{
			Drop drop1;
			if ((drop1 = (Drop)effects.elementAt(i2)) != null)
			{
				drop1.paint(g);
			}
		}

		// Overlays get a second pass after the whole world, so later rows never cover them.
		int j2 = actors.size();
		for (int k2 = 0; k2 < j2; k2++)
		{
			ListItem listitem1;
			if ((listitem1 = (ListItem)actors.elementAt(k2)) != null)
			{
				listitem1.paintOverlay(g);
			}
		}

		Particles.front.paint(g);
		for (int l2 = 0; l2 < particles.size(); l2++)
		{
			Overlay overlay;
			if ((overlay = (Overlay)particles.elementAt(l2)) != null)
			{
				overlay.paintAbove(g);
			}
		}

        try{
            Graphics g2 = g;
            Camera camera2 = this;
            // Fifteen floating-label slots, where frames -1 marks an empty slot. A non-zero delays
            // value picks a tinted font; any exception only skips the remaining labels.
            for(int i3 = 0; i3 < 15; i3++)
                if(camera2.frames[i3]!=-1)
                {
                    if(camera2.delays[i3]!=0)
                        Fonts.tinted[camera2.delays[i3]].drawString(g2, camera2.labels[i3], camera2.labelX[i3], camera2.labelY[i3], 0);
                    else
                        Fonts.plain.drawString(g2, camera2.labels[i3], camera2.labelX[i3], camera2.labelY[i3], 0);
                }
        }catch(Exception e){}



		int l2 = Terrain.mapLabels.size();
		for (int j3 = 0; j3 < l2; j3++)
		{
			Label terrainlabel;
			if ((terrainlabel = (Label)Terrain.mapLabels.elementAt(j3)) != null)
			{
				// Captions are reassigned every frame from Terrain.eventMode.
				if (Terrain.eventMode)
				{
					terrainlabel.caption = strings[133];
				} else
				{
					terrainlabel.caption = strings[100];
				}
				terrainlabel.paint(g);
			}
		}


        // Alerts are hidden while event mode is on.
        if (alerts.size() > 0 && !Terrain.eventMode && alerts.size() > 0)
        {
            for (int i4 = 0; i4 < alerts.size(); i4++)
            {
                GameEvent event;
                if ((event = (GameEvent)alerts.elementAt(i4)) != null)
                {
                    event.paint(g);
                }
            }

        }
        if (networkSession != null)
        {
            // The session view is placed 30 px left of activeRoom and 40 px above its body, so
            // activeRoom must be set whenever networkSession is.
            networkSession.paint(g, activeRoom.x-30, (activeRoom.y - 40)-activeRoom.getBodyHeight());

        }


		try
		{
            Graphics g1 = g;
            Camera camera1 = this;
			// With pendingCount 2, both the target panel and the player panel are hidden.
			if(pendingCount != 2)
			{
				GameCanvas.resetGraphics(g1);
				if (!camera1.dirty && camera1.target != null)
				{
					if (camera1.target.type != 10 && (camera1.target.type != 11) && camera1.target.type != 12)
					{
						Fonts.regular.drawString(g1, camera1.target.getName(), GameCanvas.screenWidth - 30, 0, 1);
						camera1.target.drawInfo(g1, GameCanvas.screenWidth - 15);
					}

					Tile tile;
					// Only types 0 and 1 with a non-zero maxHp and no linked id get a health bar,
					// and these are cast to Tile.
					if ((camera1.target.type == 0 || camera1.target.type == 1) && (tile = (Tile)camera1.target).maxHp != 0 && tile.linkedId == -1)
					{
						GameCanvas.resetGraphics(g1);
						g1.drawImage(background, GameCanvas.screenWidth - 80, 14, 20);
						// The product is done in long before dividing. Example: hp 30 of 120 with
						// width 60 gives 15, and the dark fill is then 45 px wide. Non-positive hp
						// gives a full dark bar, while the text still reads 1.
						int l5 = (int)((long)tile.hp * camera1.castBarWidth / tile.maxHp);
						if (tile.hp <= 0)
						{
							l5 = 0;
						}
						g1.setColor(0x242525);
						g1.fillRect(GameCanvas.screenWidth - 79, 15, camera1.castBarWidth - l5, 3);
						Fonts.small.drawString(g1, (new StringBuffer(String.valueOf(tile.hp > 0 ? tile.hp : 1))).append("/").append(tile.maxHp).toString(), (GameCanvas.screenWidth - 10) - (camera1.castBarWidth >> 1), 22, 1);
						Fonts.tinted[0].drawString(g1, (new StringBuffer(strings[175]).append(tile.level).toString()), GameCanvas.screenWidth - 2, 22, 1);
					}
				}
			}

		    Graphics g2 = g;
            Camera camera2 = this;
			if(pendingCount != 2)
			{
				GameCanvas.resetGraphics(g2);
				g2.drawImage(backgroundImage, 0, 0, 20);

				Draw.getSprite(2, camera2.player.portraitId).draw(g2, (short)20, (short)18, 0, camera2.player.portraitFrame);
				Fonts.bold.drawString(g2, (new StringBuffer(strings[131])).append(camera2.player.level).append("+").append(camera2.player.versionString()).toString(), 37, backgroundImage.getHeight() - 9, 0);
				if(camera2.player.statPoints>0)
                    Fonts.small.drawString(g2, (new StringBuffer(String.valueOf(camera2.player.statPoints))).toString(), 5, backgroundImage.getHeight()+2, 0);

                if(camera2.player.questId>=0)
				{
					int[] tokennumbers = camera2.player.getQuestProgress();
					Fonts.outlined[0].drawString(g2, (new StringBuffer(String.valueOf(tokennumbers[0]))).append(strings[117]).append(tokennumbers[1]).toString(), 5, backgroundImage.getHeight()+10, 0);
				}
				String s1;
				if(!(s1 = camera2.player.getStatusText()).equals(""))
				{
					Fonts.outlined[0].drawString(g2, s1, 5, backgroundImage.getHeight()+20, 0);
					Fonts.tinted[0].drawString(g2, GameProfile.hintText, 5, backgroundImage.getHeight()+34, 0);
				}
				// Dark fills cover the lost part of each bar. hp 40 of 100 with hpBarWidth 50
				// gives 20, so the fill starts at x=66 and is 29 px wide.
				int l11 = camera2.player.hp * camera2.hpBarWidth / camera2.player.maxHp;
				int i13 = camera2.player.mp * camera2.hpBarWidth / camera2.player.maxMp;
				g2.setColor(0x0);
				g2.fillRect(l11 + 46, 8, camera2.hpBarWidth - l11 - 1, 3);
				g2.setColor(0x0);
				g2.fillRect(i13 + 46, 18, camera2.hpBarWidth - i13 - 1, 3);
				// blinking status icons
				if ((GameCanvas.frameCount % 10) > 3)
				{
					if (camera2.player.buffCount > 0)
					{
						g2.drawImage(frameImages[0], GameCanvas.screenWidth - 2, backgroundImage.getHeight() + 5, 24);
					}
					if (camera2.player.debuffCount > 0)
					{
						g2.drawImage(frameImages[1], GameCanvas.screenWidth - 2, backgroundImage.getHeight() + 16, 24);
					}
				}
			}
		}catch(Exception e){e.printStackTrace();}



		try
		{
			// Minimap, status and loading bars, and later the HUD, are drawn only while this is
			// the active screen.
			if(this==GameCanvas.activeScreen)
			{
				drawMinimap(g);
				drawStatusBar(g);
				drawLoadingBar(g);

			}
		}catch(Exception e){e.printStackTrace();}


		// The base screen paints between the status bars and the HUD, so the HUD and soft keys sit
		// above it.
		super.paint(g);
		try
		{
			if(Terrain.mapId == 201 && lootIds!=null)
				drawTimers2(g);

		}catch(Exception e){e.printStackTrace();}
		try
		{
			if(this==GameCanvas.activeScreen)
			{
				drawHud(g);
				if(GameCanvas.activeDialog==null && !GameCanvas.softMenu.open&&!dialogOpen2)
				{
					g.drawImage(Draw.softKeys[0], 2, GameCanvas.screenHeight - 13, 0);
					g.drawImage(Draw.softKeys[1], GameCanvas.screenWidth - 15, GameCanvas.screenHeight - 13, 0);
				}
			}
		}catch(Exception e){e.printStackTrace();}

		// Only the first chat line scrolls, at tickerX, clipped to a 20-pixel band inset 15 px on
		// each side.
		if (chatLines != null && chatLines.size() > 0)
		{
            Graphics g2 = g;
            Camera camera2 = this;
			GameCanvas.resetGraphics(g2);
			g2.drawImage(Draw.tickerBar, 0, GameCanvas.screenHeight + 3, 36);
			g2.setClip(15, GameCanvas.screenHeight - 20, GameCanvas.screenWidth - 30, 20);
			String s = (String)camera2.chatLines.elementAt(0);
			Fonts.light.drawString(g2, s, camera2.tickerX, GameCanvas.screenHeight - 10 - Fonts.light.getHeight() / 2, 0);
			g2.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		drawTimers(g);
		// Only the first banner is shown. Its tile is repeated across the width in one row, or two
		// rows for a two-line entry, and a banner bar pushes the rows down 17 px.
		if (banners.size() > 0)
		{
			TextEntry2 textentry = (TextEntry2)banners.elementAt(0);
			for (int i1 = 0; i1 < GameCanvas.screenWidth; i1 += Draw.bannerTile.getWidth())
			{
				if (textentry.lines.length == 1)
				{
					g.drawImage(Draw.bannerTile, i1, -1 + (bannerBar == null ? 0 : 17), 0);
					continue;
				}
				if (textentry.lines.length == 2)
				{
					g.drawImage(Draw.bannerTile, i1, -1 + (bannerBar == null ? 0 : 17), 0);
					g.drawImage(Draw.bannerTile, i1, -1 + (bannerBar == null ? 17 : 34), 0);
				}
			}

			if (bannerBar != null)
			{
				g.setColor(0x00ffffff);
				g.fillRect(0, 18, GameCanvas.screenWidth, 1);
			}
			textentry.paint(g);
			return;
		}
	}



}
