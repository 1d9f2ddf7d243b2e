/*
 * Keeps a game screen's world state (actors, effect lists, drops, the selected target) and applies
 * server updates to it: unit moves and spawns, damage results, attack packets and hit events. It
 * also routes key presses, either to the chat input while chatOpen or to GameCanvas.hotkeys flags.
 * Its draw helpers paint loot timers, a scrolling banner, chat lines with the input box, and the
 * hotbar with cooldown covers. Much state is static and shared: the effects list, bannerQueue, the
 * parallel arrays lootIds, lootTimes, labels2, hints and itemIds, and hotbarPage with
 * hotbarOffset. effects and bannerQueue have no initializer, so they must be assigned before the
 * add methods or drawLoadingBar run, or those calls throw NullPointerException.
 */
package app.menu;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Camera extends BaseScreen {
	public static String statusText;
	public int cursorX, cursorY, cursorX2, cursorY2;
	private int selectedIndex = -1;
	/**
	 * Every game object the screen knows. updateUnit appends to it and scans it from the end for a
	 * match on both type and id.
	 */
	public Vector actors = new Vector();
	public Vector delayedEvents = new Vector();
	/**
	 * Shared static list fed by addLink, addProjectile, addHomingProjectile, addFlash, and by the
	 * flagged paths of addTimedEffect and addLine.
	 */
	public static Vector effects;
	/**
	 * Second effect list, used by addTimedEffect when its flag is false and by addLine when k is
	 * 1.
	 */
	public Vector drops = new Vector();
	/**
	 * A value of 2 hides the status bar, and also the HUD unless chat is open. Only 0 lets drawHud
	 * paint the chat lines.
	 */
	public int pendingCount = 0;
	public Player player = new Player();
	public GameObject target;
	/**
	 * When false, updateUnit and the damage methods return at once, so incoming updates are
	 * dropped.
	 */
	public boolean active = true, busy;
	public static boolean inDungeon;
	public Vector messages = new Vector();
	/**
	 * Pending banner texts. drawLoadingBar takes the head only when no banner is showing, so they
	 * appear one at a time.
	 */
	public static Vector bannerQueue;
	public Connection assets;
	/**
	 * While true, onKey feeds keys to camera and consumes them, and drawHud paints the input box.
	 */
	public boolean chatOpen;
	public Cursor camera;
	private Vector messageLines;
	/**
	 * drawHud raises delayTicks by one per draw until it reaches fadeLevel. The chat lines are
	 * lifted by delayTicks pixels, so they scroll up into view.
	 */
	private int delayTicks, fadeLevel;
	/**
	 * Row of Player.hotbar that the status bar shows. Key '0' flips it between 0 and 1.
	 */
	public static int hotbarPage;
	/**
	 * Vertical shift added to every hotbar coordinate. It is set to Assets.slotSize on each page
	 * flip.
	 */
	private static int hotbarOffset;
	/**
	 * lootIds[o] is read as a span in seconds and lootTimes[o] as a start time in seconds. Both
	 * are indexed in parallel with labels2, hints and itemIds.
	 */
	public static int[] lootIds;
	public static int[] lootTimes;
	public static short[] itemIds;
	public static String[] labels2;
	public static String[] hints;
	/**
	 * Set to true only while updateUnit scans actors; both exits from the scan set it back to
	 * false.
	 */
	private static boolean isMuted;
	private static int[] extraValues;
	public Banner bannerBar;
	public static byte lang;
	/**
	 * Indexed by player.classId to colour the hotbar backing.
	 */
	private static int[] classColors;
	public static short[] level;
	private Vector extraList;
	private Vector chatLines;
	/**
	 * Up to three tracked buffs. applyAction feeds each active one either the target's kind and
	 * zone or the level gap.
	 */
	public static Buff buffA, buffB, buffC;
	private static String[] strings;

	/**
	 * Draws one centred line per active slot, starting at y 38 and stepping 10 per drawn line.
	 * labels2 and hints must be at least as long as lootIds.
	 */
	private static void drawTimers(Graphics g) {
		int y = 38;
		for (int o = 0; o < lootIds.length; o++) {
			// Remaining seconds are lootIds[o] - (now - lootTimes[o]). For example, lootIds 30,
			// lootTimes 100 and a current time of 110 s leave 20, so the timer line is shown.
			if (lootIds[o] - (System.currentTimeMillis() / 1000L - lootTimes[o]) > 0L) {
				int x = GameCanvas.halfWidth;

				// Each line is drawn twice: first in the shadow font offset by (2, 1), then in the
				// main font on top.
				Fonts.shadowFont.drawString(g, new StringBuffer(String.valueOf(o + 1)).append(strings[148])
						.append(labels2[o]).append(strings[41])
						.append(lootIds[o] - (System.currentTimeMillis() / 1000L - lootTimes[o])).append(")")
						.toString(), x + 2, y + 1, 3);
				Fonts.mainFont.drawString(g,
						new StringBuffer(String.valueOf(o + 1)).append(strings[148])
								.append(labels2[o]).append(strings[149])
								.append(lootIds[o] - (System.currentTimeMillis() / 1000L - lootTimes[o]))
								.append(")").toString(),
						x, y, 3);
				y += 10;
			} else {

				// An expired slot shows its hint instead, or nothing when the hint is empty.
				// Skipped slots do not advance y, so later lines close the gap.
				if (!hints[o].equals("")) {
					int x = GameCanvas.halfWidth;
					Fonts.shadowFont.drawString(g, new StringBuffer(String.valueOf(o + 1)).append(strings[148])
							.append(hints[o]).toString(), x + 2, y + 1, 3);
					Fonts.mainFont.drawString(g, new StringBuffer(String.valueOf(o + 1)).append(strings[148])
							.append(hints[o]).toString(), x, y, 3);
					y += 10;

				}

			}
		}

	}

	/**
	 * Promotes the head of bannerQueue to bannerBar when none is showing, then draws the banner. A
	 * new banner starts at x = screenWidth + 10, just off the right edge. This method never sets
	 * bannerBar back to null.
	 */
	public final void drawLoadingBar(Graphics g) {
		if (bannerQueue.size() > 0 && bannerBar == null) {
			bannerBar = new Banner((String) bannerQueue.elementAt(0), GameCanvas.screenWidth + 10);
			bannerQueue.removeElementAt(0);
		}
		if (bannerBar != null) {
			Banner bnr = bannerBar;
			// Steps by the image width so the copies cover the whole width; the last copy may run
			// past the right edge.
			for (int i = 0; i < GameCanvas.screenWidth; i += Assets.bannerBackground.getWidth())
				g.drawImage(Assets.bannerBackground, i, bnr.backgroundY, 0);
			Fonts.bannerFonts[0].drawString(g, bnr.text, bnr.x, bnr.y, 0);
			return;
		}
	}

	/**
	 * Returns true only while chat is open, meaning the key was consumed. Otherwise it may set a
	 * hotkey flag and returns false so the caller keeps handling the key.
	 */
	public final boolean onKey(int keyCode) {
		if (chatOpen) {
			// Every key reaches the input first, including the codes handled below: -7 also
			// deletes a character, -6 closes chat, -5 sends the text.
			camera.keyPressed(keyCode);
			if (keyCode == -7)
				camera.backspace();
			if (keyCode == -6) {
				// Pending key state is cleared before chat closes, so the closing press is not
				// also seen by the game.
				GameCanvas.clearKeyPresses();
				GameCanvas.clearKeyReleases();
				chatOpen = false;
			}
			if (keyCode == -5) {
				// The text is read before the field is cleared, then handed to saveGame.
				String str = camera.text;
				camera.setText("");
				saveGame(str);
			}
			return true;
		} else {
			// Hotkeys are ignored while the message screen is current.
			if (MessageScreen.instance != GameCanvas.currentScreen) {
				// Character codes map to hotkey slots: m 0, r 1, t 2, y 3, f 4, g 5, h 6, v 7, b
				// 8, n 9, u 10, j 11. The flags are only ever set to true here.
				switch (keyCode) {
				case 102: // 'f'
					GameCanvas.hotkeys[4] = true;
					break;

				case 103: // 'g'
					GameCanvas.hotkeys[5] = true;
					break;

				case 104: // 'h'
					GameCanvas.hotkeys[6] = true;
					break;

				case 116: // 't'
					GameCanvas.hotkeys[2] = true;
					break;

				case 121: // 'y'
					GameCanvas.hotkeys[3] = true;
					break;

				case 114: // 'r'
					GameCanvas.hotkeys[1] = true;
					break;

				case 118: // 'v'
					GameCanvas.hotkeys[7] = true;
					break;

				case 98: // 'b'
					GameCanvas.hotkeys[8] = true;
					break;

				case 110: // 'n'
					GameCanvas.hotkeys[9] = true;
					break;

				case 117: // 'u'
					GameCanvas.hotkeys[10] = true;
					break;

				case 106: // 'j'
					GameCanvas.hotkeys[11] = true;
					break;

				case 109: // 'm'
					GameCanvas.hotkeys[0] = true;
					break;

				case 48: // '0'
					if (hotbarPage == 0) {
						hotbarPage = 1;
					} else {
						hotbarPage = 0;
					}
					// The offset is reset on each flip, whichever page is chosen.
					hotbarOffset = Assets.slotSize;
					break;
				}
			}
			return false;

		}
	}

	/**
	 * Acts only when lang is 0. It replaces the player's bubble with the text for 200, logs the
	 * player's name, strings[148] and the text to the tabbed screen, and sends the text as chat.
	 * For any other lang the text is dropped.
	 */
	private void saveGame(String name) {
		if (lang == 0) {
			player.bubble = null;
			showBubble(player, name, 200);
			TabbedScreen.getInstance().addMessage(
					new StringBuffer(String.valueOf(player.name)).append(strings[148]).append(name).toString(),
					null);
			Connection.getInstance().sendChat(name);
		}
	}

	/**
	 * Paints chat lines above the bottom bar and, when chat is open, the input box with its two
	 * soft-key labels. It returns early when pendingCount is 2 with chat closed, or when the
	 * overlay is visible.
	 */
	private void drawHud(Graphics g) {
		if (pendingCount == 2 && !chatOpen || GameCanvas.overlay.visible) {
			return;
		} else {
			if (pendingCount == 0) {
				// Cancels any translation so the bottom-bar coordinates are absolute screen
				// positions.
				g.translate(-g.getTranslateX(), -g.getTranslateY());
				// This return also skips the chat input box below.
				if (GameCanvas.popup != null || this != GameCanvas.currentScreen)
					return;
				// True when there is no target or the target's type is not 2.
				if (target != null && target.type != 2 || target == null) {
					// Lines start at the width of strings[56] plus 10. They are clipped to a
					// 20-pixel strip near the bottom that stops 13 pixels short of the right edge.
					int x = Fonts.menuFont.getWidth(strings[56]) + 10;
					g.setClip(x, GameCanvas.screenHeight - 16, GameCanvas.screenWidth - x - 13, 20);
					if (delayTicks < fadeLevel)
						delayTicks++;
					if (chatLines != null && chatLines.size() > 0) {
						int n = messageLines.size();
						for (int i = 0; i < n; i++) {
							Event msg = (Event) messageLines.elementAt(i);
							String s2 = "";
							// Each Event renders as sender, strings[180] and text, or just the
							// text when the sender is empty.
							if (!msg.sender.equals("")) {
								s2 = new StringBuffer(String.valueOf(s2)).append(msg.sender).append(strings[180])
										.toString();
							}
							s2 = new StringBuffer(String.valueOf(s2)).append(msg.text).toString();
							int o = (GameCanvas.screenHeight - 16 - delayTicks) + i * 18;
							if (!(o + 13 < GameCanvas.screenHeight - 20 || o > GameCanvas.screenHeight))
								Fonts.shadowFont.drawString(g, s2, x, o, 0);
						}

					}
					// Restores the full-screen clip after the narrow strip.
					g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
			}
			if (!chatOpen)
				return;
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			camera.paint(g);
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			Fonts.menuFont.drawString(g, strings[39], 5, GameCanvas.screenHeight - BaseScreen.menuHeight, 0);
			Fonts.menuFont.drawString(g, strings[120], GameCanvas.screenWidth - 5,
					GameCanvas.screenHeight - BaseScreen.menuHeight, 1);
			return;
		}
	}

	/**
	 * Paints the five-slot hotbar for hotbarPage: class-coloured backing, icons, counts, cooldown
	 * covers, slot numbers, soft-key icons and a progress line. When the target has type 2, only
	 * strings[145] is shown, centred.
	 */
	private void drawStatusBar(Graphics g) {
		if (pendingCount == 2 || GameCanvas.popup != null || chatOpen)
			return;
		if (target != null && target.type == 2) {
			Fonts.menuFont.drawString(g, strings[145], GameCanvas.halfWidth,
					GameCanvas.screenHeight - BaseScreen.menuHeight, 2);
			return;
		}
		GameCanvas.drawFrame(g);
		int l = Assets.hotbarImage.getWidth();
		int n = Assets.hotbarImage.getHeight();
		g.setColor(classColors[player.classId]);
		// The backing is inset 3 pixels from the frame's left edge and shortened by 5 pixels.
		g.fillRect(GameCanvas.halfWidth - l / 2 + 3, (GameCanvas.screenHeight - 12) - n + hotbarOffset, l - 3, n - 5);

		// Slot i is slotSize wide, counted from halfWidth - l / 2. The middle slot (i == 2) is
		// raised 1 pixel for its icon and 2 for its label.
		for (int i = 0; i < 5; i++) {
			if (Player.hotbar[hotbarPage][i] != null) {
				Slot slot = Player.hotbar[hotbarPage][i];
				int iconX = (GameCanvas.halfWidth - l / 2 + i * Assets.slotSize) + Assets.slotSize / 2 - 8;
				int iconY = ((GameCanvas.screenHeight - 16) - 6 + Assets.slotSize / 2) - n + hotbarOffset
						- (i != 2 ? 0 : 1);
				try {
					// A kind of -1 marks an empty slot, 1 a skill, and any other value an item.
					if (slot.kind != -1) {
						if (slot.kind == 1) {
							if (IconDrawer.instance != null) {
								IconDrawer.instance.drawSkill(slot.skillIndex, iconX - 2, iconY - 1, 0, 0, g);
							}
							long elapsed;
							if ((elapsed = System.currentTimeMillis() - GameCanvas.gameScreen.player.skillUseTimes[slot.skillIndex])
									< GameCanvas.gameScreen.player.skillCooldowns[slot.skillIndex]) {
								// cover the part of the icon that is still cooling down
								int cut = (int) (elapsed * 20L / GameCanvas.gameScreen.player.skillCooldowns[slot.skillIndex]);
								// The overlay is 20 rows tall and rows from cut downward stay
								// covered. With a 2000 ms cooldown and 500 ms elapsed, cut is 5,
								// so the lower 15 rows are covered; the cover shrinks as time
								// passes.
								g.drawRegion(Slot.cooldownOverlay, 0, cut, 20, 20 - cut, 0, iconX - 2, iconY - 2 + cut, 20);
							}
						} else {
							// The item's stack count is drawn right-aligned at the icon's lower
							// right.
							Assets.drawIcon(g, Player.items[slot.itemIndex].icon, iconX, iconY, 0);
							Fonts.smallFonts[3].drawString(g,
									new StringBuffer(String.valueOf(GameCanvas.gameScreen.player.itemCounts[slot.itemIndex]))
											.toString(), iconX + 16, iconY + 9, 1);
							long elapsed;
							if ((elapsed = System.currentTimeMillis()
									- GameCanvas.gameScreen.player.itemUseTimes[slot.itemIndex]) < Player.items[slot.itemIndex].cooldown) {
								int cut = (int) (elapsed * 20L / Player.items[slot.itemIndex].cooldown);
								g.drawRegion(Slot.cooldownOverlay, 0, cut, 20, 20 - cut, 0, iconX - 2, iconY - 2 + cut, 20);
							}
						}
					}
				} catch (Exception ex) {
					new StringBuffer(strings[163]).append(ex.toString());
				}
			}
			// The slot labels read 1, 3, 5, 7 and 9, from 1 + 2i.
			Fonts.menuFont.drawString(g, new StringBuffer(String.valueOf(1 + (i << 1))).toString(),
					(GameCanvas.halfWidth - l / 2 + i * Assets.slotSize) + Assets.slotSize / 2 + Assets.slotSize / 2 - 14,
					((GameCanvas.screenHeight - 16) - 10) - n + hotbarOffset - (i != 2 ? 0 : 2), 2);
		}

		// The frame image is drawn after the icons so it sits on top of them.
		g.drawImage(Assets.hotbarImage, GameCanvas.halfWidth - l / 2, (GameCanvas.screenHeight - 16) - n + hotbarOffset, 0);

		if (GameCanvas.currentScreen == this && !chatOpen) {
			Graphics graphics = g;
			// The soft-key icons are drawn only when this screen is current.
			graphics.drawImage(Assets.softKeyImages[0], 2, GameCanvas.screenHeight - 13, 0);
			graphics.drawImage(Assets.softKeyImages[1], GameCanvas.screenWidth - 15, GameCanvas.screenHeight - 13, 0);
		}
		g.setColor(9043835);
		// The line is progress / 10 pixels wide starting at halfWidth - 50, so a progress of 1000
		// spans 100 pixels.
		g.fillRect(GameCanvas.halfWidth - 50, GameCanvas.screenHeight - BaseScreen.menuHeight, player.progress / 10, 1);
		g.setColor(1422592);
		g.fillRect(GameCanvas.halfWidth - 50, GameCanvas.screenHeight - BaseScreen.menuHeight, player.progress / 10, 1);
	}

	/**
	 * Adds one Spark per MapObject in vector, running from point (i, j) to that object's position.
	 * The sparks go to Particles, not to the effects list.
	 */
	public static void queueSpriteEffects(int i, int j, Vector vector) {
		for (int k = 0; k < vector.size(); k++) {
			MapObject g = (MapObject) vector.elementAt(k);
			Particles.add(new Spark(i, j, g.x, g.y, g));
		}

	}

	/**
	 * Adds one Glow per MapObject, anchored at (i, j) and tied to the object.
	 */
	public static void queueBeams(int i, int j, Vector vector) {
		for (int k = 0; k < vector.size(); k++) {
			MapObject g2 = (MapObject) vector.elementAt(k);
			Particles.add(new Glow(i, j, g2));
		}

	}

	/**
	 * A null target adds nothing; the source is not checked.
	 */
	public static void addLink(MapObject source, MapObject target) {
		if (target != null) {
			Link link = new Link(source, target);
			effects.addElement(link);
		}

	}

	/**
	 * flag picks the list. True adds to the static effects list only when both ends are non-null.
	 * False always adds to this screen's drops, even with null ends. All other arguments pass to
	 * Bolt unchanged.
	 */
	public final void addTimedEffect(int i, MapObject source, MapObject target, int j, boolean flag, int k, int l,
			int i1, int j1, boolean flag1) {
		if (flag) {
			if (source != null && target != null) {
				Bolt bolt = new Bolt(i, source, target, j, k, l, i1, j1, flag1);
				effects.addElement(bolt);
			}
		} else {
			Bolt bolt = new Bolt(i, source, target, j, k, l, i1, j1, flag1);
			drops.addElement(bolt);
		}
	}

	/**
	 * A null target adds nothing. k of 1 picks drops and any other k picks effects; k itself is
	 * not passed to Line.
	 */
	public final void addLine(MapObject source, MapObject target, int i, int j, int k, int l, int i1) {
		if (target != null) {
			Line line = new Line(source, target, i, j, l, i1);
			if (k == 1)
				drops.addElement(line);
			else
				effects.addElement(line);
		}
	}

	public static void addProjectile(int i, MapObject source, MapObject target, int k, int l, int i1, byte direction) {
		Missile missile = new Missile();
		missile.init(i, k, l, i1, direction, source, target);
		effects.addElement(missile);
	}

	/**
	 * Same as addProjectile, except setDuration applies the lifetime after init.
	 */
	public static void addHomingProjectile(int i, MapObject source, MapObject target, int k, int l, int i1,
			byte direction, int lifetime) {
		Projectile projectile = new Missile();
		projectile.init(i, k, l, i1, direction, source, target);
		projectile.setDuration(lifetime);
		effects.addElement(projectile);
	}

	/**
	 * Unlike the projectile methods, Flash takes its lifetime in the constructor, before init.
	 */
	public static void addFlash(int i, MapObject source, MapObject target, int k, int l, int i1, byte direction,
			int lifetime) {
		Flash flash = new Flash(lifetime);
		flash.init(i, k, l, i1, direction, source, target);
		effects.addElement(flash);
	}

	/**
	 * Moves an existing actor that matches both unitType and objectId. Otherwise it creates a new
	 * one and asks the server for its details. The id argument is used only when creating.
	 */
	public final void updateUnit(byte unitType, short id, short objectId, short x, short y,
			byte facingDir, int playerClass, byte variant, byte extraFlag, boolean visible) {
		if (!active)
			return;
		isMuted = true;

		for (int i = actors.size() - 1; i >= 0; i--) {
			GameObject obj = (GameObject) actors.elementAt(i);
			if (unitType != obj.type || obj.id != objectId)
				continue;
			obj.visible = visible;
			obj.moveTo(x, y);
			// Type 0 units also take the facing, and are marked dead when hp or mp is zero or
			// below.
			if (obj.type == 0) {
				obj.direction = facingDir;
				if (obj.getHp() <= 0 || obj.getMp() <= 0) {
					obj.markDead();
				}
			}
			isMuted = false;
			return;
		}
		isMuted = false;

		GameObject uo = createUnit(unitType, id, objectId, x, y, variant, extraFlag);
		// New units rejected by shouldShow are never added.
		if (!StringUtil2.shouldShow(player, uo))
			return;
		actors.addElement(uo);
		uo.visible = visible;
		// From the 200th actor on, the unit is still kept, but no facing, class or info request is
		// set.
		if (actors.size() >= 200)
			return;
		switch (unitType) {
		case 0:
			// The casts require createUnit to return a Backpack for type 0 and a MobileObject for
			// type 1.
			if (extraFlag == -1) {
				((Backpack) uo).spawnTime = System.currentTimeMillis();
				((Backpack) uo).direction = facingDir;
			}
			assets.requestCharInfo(objectId);
			break;

		case 1:
			((MobileObject) uo).playerClass = playerClass;
			assets.requestMobInfo(objectId);
			break;
		}
	}

	/**
	 * Refreshes a Backpack's markers. Facing resets to 0 when linkedId is set. A loot indicator is
	 * rebuilt 5 pixels above for each itemIds entry matching its id whose lootIds value is
	 * positive. An aura is added when either buff or debuff level is positive.
	 */
	public static void refreshTarget(Backpack uo) {
		if (uo.linkedId != -1) {
			uo.facing = 0;
		}
		if (itemIds != null) {
			int length = itemIds.length;
			for (int i = 0; i < length; i++) {
				if (itemIds[i] != uo.id)
					continue;
				if (uo != null)
					uo.indicator = null;
				if (uo != null && lootIds[i] > 0)
					uo.indicator = new Indicator(uo.x, uo.y - 5, (short) 1, (byte) 1, false);
			}

		}
		if (uo.buffLevel > 0 || uo.debuffLevel > 0) {
			int type;
			// A strictly higher buffLevel gives type 21. A tie or a higher debuffLevel gives 36,
			// so levels 2 and 2 give 36.
			if (uo.buffLevel > uo.debuffLevel) {
				type = 21;
			} else {
				type = 36;
			}
			uo.aura = new Aura(uo.x, uo.y, type);
		}
	}

	/**
	 * Handles three cases: the local player hits someone, someone hits the local player, or two
	 * other units fight. In each case the server's remainingHp overwrites the hit unit's hp.
	 */
	public final void applyDamage(short attackerId, short targetId, byte spellType, int amount, int remainingHp,
			byte damageType, byte damageAmount, byte effectType, byte mana) {
		if (!active)
			return;
		if (attackerId == player.id) {
			Backpack attacker = (Backpack) findActorById(targetId);
			if (attacker != null) {
				// lastDamage takes amount only while it is still 0, so it keeps the first value
				// recorded.
				if (player.lastDamage == 0)
					player.lastDamage = amount;
				if (attacker != null) {
					attacker.setHp(remainingHp);
					if (attacker.hp <= 0 || attacker.mp <= 0)
						attacker.state = 3;
					Damage.spawn(damageType, attacker.x, attacker.y - 25);
					if (effectType == 0) {
						// An effectType of 0 adds a second effect 35 pixels below the unit's
						// position.
						Damage.spawn(damageType, attacker.x, attacker.y + 35);
					}
				}
				if (amount > 0) {
					// Each number shows amount / damageAmount, so 100 over 3 hits shows -33 three
					// times. Even d sits at x, 20 above; odd d sits 20 left, 30 above. A
					// damageAmount of 0 skips the loop, so no division happens.
					for (int d = 0; d < damageAmount; d++)
						GameCanvas.gameScreen.addFloatingText(
								(new StringBuffer("-")).append(amount / damageAmount).toString(), 0,
								attacker.x + (d % 2 != 0 ? -20 : 0), attacker.y - (d % 2 == 0 ? 20 : 30), 1, -2);

				}
			}
		} else if (targetId == player.id) {
			Backpack pla = (Backpack) findActorById(attackerId);
			if (pla != null) {
				pla.facing = StringUtil2.faceDirection(pla, player);
				pla.attack(player, new Damage(amount, damageType), spellType, Backpack.attackAnimations[spellType]);
				// spellType / 10 gives the spell's class, so 23 gives 2. When it matches the
				// player's class, the player is added to the attacker's brain's attacker list.
				if (Relation.matchesClass(player.classId, spellType / 10)) {
					Vector attackers = new Vector();
					attackers.addElement(player);
					pla.brain.addAttackers(attackers);
				}
				if (effectType == 0)
					GameCanvas.gameScreen.addFloatingText(Damage.labels[3], 0, pla.x, pla.y - 35, 1, -2);
			}
			// The player's hp is updated even when the attacker is not among the actors.
			player.onHit();
			player.setHp(remainingHp);
			for (int i = actors.size() - 1; i >= 0; i--)
				if (((GameObject) actors.elementAt(i)).id == attackerId)
					return;

		} else {
			Backpack target = (Backpack) findActorById(targetId);
			if (target != null) {
				target.setHp(remainingHp);
				// In this branch, state 3 is set only when remainingHp is exactly 0.
				if (remainingHp == 0) {
					target.state = 3;
				}
				if (effectType == 0)
					GameCanvas.gameScreen.addFloatingText(Damage.labels[3], 0, target.x, target.y - 35, 1, -2);
			}
			Backpack bullet = (Backpack) findActorById(attackerId);
			if (bullet != null) {
				bullet.facing = StringUtil2.faceDirection(bullet, target);
				bullet.attack(target, new Damage(amount, damageType), spellType, mana);
			}
		}
	}

	/**
	 * Reads, in order: attacker id (short), spell type (byte), amount (int), damage type,
	 * resistance and effect type (bytes), target count (byte), then an id (short) and remaining hp
	 * (int) per target. Any exception outside the per-target block ends the method silently.
	 */
	public final void readAttackPacket(NetPacket pk) {
		try {
			short attackerId = pk.in.readShort();
			byte spellType = pk.in.readByte();
			int amount = pk.in.readInt();
			byte damageType = pk.in.readByte();
			byte targetResistance = pk.in.readByte();
			byte effectType = pk.in.readByte();
			Backpack attacker = (Backpack) findActorById(attackerId);
			byte numTargets = pk.in.readByte();
			Vector targets = new Vector();
			for (int n = 0; n < numTargets; n++)
				try {
					MobileObject mo = findNpcActor(pk.in.readShort());
					int remainingHp = pk.in.readInt();
					if (mo != null) {
						targets.addElement(mo);
						mo.setHp(remainingHp);
						if (remainingHp <= 0) {
							int dx = 0;
							int dy = 0;
							if (attacker != null) {
								// The offset is doubled, then halved by the loop below. A gap of
								// (30, 4) becomes (60, 8), then (30, 4), (15, 2) and finally (7,
								// 1).
								dx = (mo.x - attacker.x) << 1;
								dy = (mo.y - attacker.y) << 1;
								// halve the push until it fits within 10 pixels on both axes
								for (; dx > 10 || dy > 10 || dx < -10 || dy < -10;) {
									dx >>= 1;
									dy >>= 1;
								}
							}
							// Without a known attacker, the push is (0, 0).
							mo.knockBack(dx, dy);
						}
						Damage.spawn(damageType, mo.x, mo.y - 25);
						if (amount > 0)
							GameCanvas.gameScreen.addFloatingText((new StringBuffer()).append(amount).toString(), 0,
									mo.x, mo.y - 15, 1, -2);
						if (effectType == 0)
							GameCanvas.gameScreen.addFloatingText(Damage.labels[3], 0, mo.x, mo.y - 35, 1, -2);
					}
				} catch (Exception ex) {
					new StringBuffer(strings[80]).append(ex.toString());
				}

			if (player.id == attackerId) {
				if (player.lastDamage == 0)
					player.lastDamage = amount;
				// With an empty targets list, elementAt(0) throws and the outer catch ends the
				// method quietly.
				if (amount > 0)
					GameCanvas.gameScreen.addFloatingText((new StringBuffer()).append(amount).toString(), 0,
							((MobileObject) targets.elementAt(0)).x,
							((MobileObject) targets.elementAt(0)).y - 15, 1, -2);

			} else if (attacker != null && attacker.brain != null) {
				// Other attackers animate against the first target, and their brain receives the
				// full list. An attacker with no brain changes nothing.
				attacker.attack((MobileObject) targets.elementAt(0), new Damage(amount, damageType), spellType,
						targetResistance);
				attacker.brain.setTargets(targets);

			}
		} catch (Exception ex) {
		}
	}

	public final void applyRangedDamage(short attackerId, short targetId, byte spellType, int amount, int remainingHp,
			byte damageType, byte damageAmount, byte effectType, byte mana) {
		if (!active)
			return;
		// The target's hp is set from the server before anything else, whoever the attacker is.
		MobileObject target = findNpcActor(targetId);
		if (target != null) {
			target.setHp(remainingHp);
		}
		if (player.id == attackerId) {
			if (player.lastDamage == 0)
				player.lastDamage = amount;
			if (target == null)
				return;
			Damage.spawn(damageType, target.x, target.y - 25);
			if (effectType == 0) {
				// Here an effectType of 0 always spawns effect 3, whatever the damage type.
				Damage.spawn((byte) 3, target.x, target.y + 35);
			}
			if (amount > 0) {
				// Unlike applyDamage, the full amount appears on every one of the damageAmount
				// numbers.
				for (int d = 0; d < damageAmount; d++)
					GameCanvas.gameScreen.addFloatingText((new StringBuffer("")).append(amount).toString(), 0,
							target.x + (d % 2 != 0 ? -20 : 0), target.y - (d % 2 == 0 ? 20 : 30), 1, -2);

			}
			return;
		}
		try {
			Backpack bullet = (Backpack) findActorById(attackerId);
			if (bullet != null && target != null) {
				bullet.facing = StringUtil2.faceDirection(bullet, target);
				bullet.attack(target, new Damage(amount, damageType), spellType, mana);
				if (effectType == 0)
					Damage.spawn((byte) 3, target.x, target.y + 35);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Knocks the hit unit away from the attacker, clears it as the selected target, and spawns any
	 * units the event carries. Then it either updates buff tracking and numbers for the local
	 * player, or animates another attacker. An unknown target ends the method at once.
	 */
	public final void applyAction(HitEvent hit) {
		if (!active)
			return;
		MobileObject skeleton = findNpcActor(hit.targetId);
		if (skeleton == null)
			return;
		short tamer = hit.attackerId;
		MobileObject sk = skeleton;
		Backpack bike = (Backpack) findActorById(tamer);
		if (sk != null) {
			int j = 0;
			int k1 = 0;
			if (bike != null) {
				j = (sk.x - bike.x) << 1;
				k1 = (sk.y - bike.y) << 1;
				// halve the push until it fits within 10 pixels on both axes
				for (; j > 10 || k1 > 10 || j < -10 || k1 < -10;) {
					j >>= 1;
					k1 >>= 1;

				}

			}
			sk.knockBack(j, k1);
		}
		if (target == skeleton) {
			target = null;
		}
		if (hit.spawns != null) {
			for (int j = 0; j < hit.spawns.length; j++) {
				// Spawned units are cast to Npc and given a path from the hit unit's position to
				// their own. They are appended to actors without the shouldShow check or info
				// requests that updateUnit uses.
				Npc spawned = (Npc) createUnit(hit.spawns[j].type, hit.spawns[j].id, hit.spawns[j].objectId,
						hit.spawns[j].x, hit.spawns[j].y, (byte) 0, (byte) -1);
				Npc snake = spawned;
				spawned.setPath(skeleton.x, skeleton.y, snake.x, snake.y);
				actors.addElement(snake);
			}

		}
		if (player.id == hit.attackerId) {
			Damage.spawn(hit.damageType, skeleton.x, skeleton.y - 25);
			try {
				if (hit.damage > 0) {
					// Each active buff records either the target's kind and zone, or the absolute
					// level gap; level 12 against 15 records 3.
					if (buffA != null && buffA.isActive()) {
						if (buffA.tracksTarget()) {
							buffA.recordTarget(skeleton.kind, skeleton.getZone());
						} else if (buffA.tracksLevel())
							buffA.recordLevelDiff(absoluteValue(player.level - skeleton.level));
					}
					if (buffB != null && buffB.isActive()) {
						if (buffB.tracksTarget()) {
							buffB.recordTarget(skeleton.kind, skeleton.getZone());
						} else if (buffB.tracksLevel())
							buffB.recordLevelDiff(absoluteValue(player.level - skeleton.level));
					}
					if (buffC != null && buffC.isActive()) {
						if (buffC.tracksTarget()) {
							buffC.recordTarget(skeleton.kind, skeleton.getZone());
						} else if (buffC.tracksLevel())
							buffC.recordLevelDiff(absoluteValue(player.level - skeleton.level));
					}
					if (player.lastDamage == 0)
						player.lastDamage = hit.damage;
					if (hit.damage > 0) {
						// Each of the hitCount numbers shows the full hit.damage.
						for (int d = 0; d < hit.hitCount; d++)
							GameCanvas.gameScreen.addFloatingText((new StringBuffer("-")).append(hit.damage).toString(),
									0, skeleton.x + (d % 2 != 0 ? -20 : 0), skeleton.y - (d % 2 == 0 ? 20 : 30), 1, -2);

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// The damage is divided by hitCount and stored back into the event, which requires
			// hitCount to be nonzero.
			hit.damage = (short) (hit.damage / hit.hitCount);
			Backpack bp = (Backpack) findActorById(hit.attackerId);
			if (bp != null && skeleton != null) {
				bp.facing = StringUtil2.faceDirection(bp, skeleton);
				// The attack animates only when the skill's class (skillId / 10) does not match
				// the attacker's class.
				if (!Relation.matchesClass(bp.classId, hit.skillId / 10)) {
					bp.attack(skeleton, new Damage(hit.damage, hit.damageType), hit.skillId, hit.animation);
				}
			}
		}
	}

}
