/*
 * Runs the player's side of an area screen: using a numbered slot, attacking or talking to the
 * selected target, stepping toward it, opening context menus for it, and drawing clamped minimap
 * markers. autoAttack is the central path: it checks whether the target may be attacked, calls
 * moveToward while out of range, and otherwise sends an attack, a talk request or an interaction
 * through the Connection held in assets. Movement requests go through sendPosition, which is
 * throttled by the shared static lastTickTime and actionDelay. Menu labels come from the static
 * strings table, and slot effects come from the parallel chunkData and chunkIndex tables.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Camera extends BaseScreen {
	public static String title;
	public int cursorX;
	public int cursorY;
	private int dragStartX;
	private int dragStartY;
	public int cursorX2;
	public int cursorY2;
	private int[] dirDx = { -1, 2, 1, -2 };
	private int[] dirDy = { -3, 2, -1, 1 };
	/**
	 * Starts at -1, meaning no index chosen.
	 */
	private int selectedIndex = -1;
	public static int screenWidth;
	public static int screenHeight;
	private static int lastTouchY;
	private static int mapOffsetX;
	private static int frameCounter3;
	public Vector actors = new Vector();
	public Vector drops = new Vector();
	public int pendingCount = 0;
	public Player player = new Player();
	public ListItem target;
	public boolean dialogOpen = false;
	public static boolean inDungeon;
	public Point hero;
	public Connection assets;
	private int[] labelY;
	private int[] frames;
	private int[] delays;
	public static Point currentScreen;
	public static Image background;
	public static Image[] frameImages;
	public static Image bannerImage;
	private static Vector bubbles;
	public static int bestScore;
	public static int focusIndex;
	public static int frameCount;
	public static byte cooldownSlotA;
	public static byte cooldownSlotB;
	public static byte cooldownSlotC;
	public static byte cooldownSlotD;
	public static String[] labels2;
	public static Vector banners;
	public static Vector effects2;
	public static byte colorIndex;
	private Point anchor;
	public static int areaWidth;
	public static int areaHeight;
	public static short actionDelay;
	/**
	 * Earliest time, in milliseconds, at which sendPosition may send again; it is not the time of
	 * the last send.
	 */
	public static long lastTickTime;
	public static boolean autoMode;
	/**
	 * Set while autoAttack is walking toward an out-of-range target, and cleared once the target
	 * is in range.
	 */
	private boolean stuck;
	private int[] attackCounts;
	/**
	 * Keeps the not-enough-mp message from repeating on every call; it is cleared only after a
	 * call passes the mp check.
	 */
	private boolean blinking;
	public static int cooldown2;
	/**
	 * Counts consecutive out-of-range attack attempts; moveToward reads it to give up on a target
	 * after more than 10 tries.
	 */
	private int approachCount;
	private int[] markerColors;
	public static byte chargeLevel;
	public short skillLevel;
	private Vector effectList;
	private Vector menuKeys;
	/**
	 * effectList, menuKeys and kinds are read as parallel lists by showItemList, where index k in
	 * each describes the same entry.
	 */
	private Vector kinds;
	public static int gold;
	private static int cameraY;
	private static int cameraX;
	private PlayerInfo mover;
	/**
	 * Row 0 holds slot keys for hp amounts and row 1 for mp amounts; chunkIndex holds the amount
	 * at the same row and column.
	 */
	public static byte[][] chunkData;
	public static int[][] chunkIndex;
	private static String[] strings;

	/**
	 * With no charges left, every saved entry of kind 2 for this slot is cleared and pointed at
	 * another slot that still has charges, and the result is saved. Otherwise the use is checked
	 * against the slot's cooldown and the player's full hp or mp, charges are spent, the hp and mp
	 * gain may be applied locally, and the use is sent to the server.
	 */
	public final void useSlot(int slot) {
		if (GameCanvas.camera.player.charges[slot] <= 0) {
			int count = Player.slots[bestScore].length;
			int[] shieldIds = { 94, 93, 22, 21, 3, 2, 1 };
			int[] weaponIds = { 96, 95, 24, 23, 6, 5, 4 };
			for (int k = 0; k < count; k++) {
				if (Player.slots[bestScore][k].kind == 2 && Player.slots[bestScore][k].id == slot) {
					Player.slots[bestScore][k].kind = -1;
					// These seven ids form the hp group: replacement is tried first among slots 1
					// to 3, then in shieldIds order.
					if (slot == 1 || slot == 2 || slot == 3 || slot == 21 || slot == 22 || slot == 93 || slot == 94) {
						boolean found = false;
						for (int j = 1; j <= 3; j++) {
							if (j != slot && GameCanvas.camera.player.charges[j] > 0) {
								Player.slots[bestScore][k].setSkill(j);
								found = true;
								break;
							}
						}
						if (!found) {
							for (int j = 0; j < 7; j++) {
								if (GameCanvas.camera.player.charges[shieldIds[j]] > 0) {
									Player.slots[bestScore][k].setSkill(shieldIds[j]);
									break;
								}
							}
						}
					}
					// These seven ids form the mp group, searched among slots 4 to 6 and then in
					// weaponIds order.
					if (slot == 4 || slot == 5 || slot == 6 || slot == 23 || slot == 24 || slot == 95
							|| slot == 96) {
						for (int j = 4; j <= 6; j++) {
							if (j != slot && GameCanvas.camera.player.charges[j] > 0) {
								Player.slots[bestScore][k].setSkill(j);
								break;
							}
						}
						for (int j = 0; j < 7; j++) {
							if (GameCanvas.camera.player.charges[weaponIds[j]] > 0) {
								Player.slots[bestScore][k].setSkill(weaponIds[j]);
								break;
							}
						}
					}
				}
			}
			RecordStore.save();
		} else {
			long now = System.currentTimeMillis();
			// Example: with a cooldown of 1000 and a last use at 5000, a call at 5600 returns
			// without effect.
			if (now - player.lastUsed[slot] < Player.icons[slot].cooldown) {
				return;
			}
			if (player.hp >= player.maxHp && (slot == 1 || slot == 2 || slot == 3 || slot == 21 || slot == 22
					|| slot == 93 || slot == 94)) {
				return;
			}
			if (player.mp >= player.maxMp && (slot == 4 || slot == 5 || slot == 6 || slot == 23 || slot == 24
					|| slot == 95 || slot == 96)) {
				return;
			}
			// Slot 19 needs a nonzero skillLevel; it switches the player into casting mode 4
			// before the use is sent.
			if (slot == 19) {
				if (skillLevel == 0) {
					GameCanvas.showMessage(strings[73]);
					return;
				}
				GameCanvas.camera.player.lastCastTime = System.currentTimeMillis();
				GameCanvas.camera.player.casting = true;
				GameCanvas.camera.player.mode = 4;
			}
			// Slots 10 to 20 spend no charge and leave no cooldown time.
			if (slot < 10 || slot > 20) {
				player.charges[slot]--;
				player.lastUsed[slot] = now;
			}
			// The gain is applied locally only in auto mode, outside mode 3, while the player is
			// not hidden and the dispatcher is in none of the listed states. The server is told of
			// the use in every case.
			if (player.mode != 3 && autoMode && !player.hidden && EventDispatcher.state != 0
					&& EventDispatcher.state != 201 && EventDispatcher.state != 70 && EventDispatcher.state != 80
					&& !EventDispatcher.paused) {
				player.hp += lookupAmount(0, slot);
				player.mp += lookupAmount(1, slot);
				if (player.hp >= player.maxHp) {
					player.hp = player.maxHp;
				}
				if (player.mp >= player.maxMp) {
					player.mp = player.maxMp;
				}
			}
			Connection.instance().sendUse(slot);
		}
	}

	/**
	 * Searches one row for a byte equal to key and returns the amount in the same column, or 0
	 * when the key is absent. Because the row holds bytes, keys above 127 can never match.
	 */
	private static int lookupAmount(int row, int key) {
		for (int col = 0; col < chunkData[row].length; col++) {
			if (chunkData[row][col] == key) {
				return chunkIndex[row][col];
			}
		}
		return 0;
	}

	/**
	 * For a target of kind 0 this builds its action menu and opens it with mode 2. Some buttons
	 * depend on the player's stance and on whether the target has an owner. Any other target kind
	 * clears menu flag 5, and with no target it falls back to hide.
	 */
	private void buildMenuFor() {
		if (target != null) {
			if (target.kind == 0) {
				Vector menu = new Vector();
				menu.addElement(new Button(strings[40], new MenuAction01(this)));
				menu.addElement(new Button(strings[60], new MenuAction02(this)));
				menu.addElement(new Button(strings[62], new MenuAction03(this)));
				if (target instanceof Backpack) {
					menu.addElement(new Button(strings[113], new MenuAction04(this)));
				}
				menu.addElement(new Button(strings[115], new MenuAction05(this)));
				if ((GameCanvas.camera.player.stance == 0 || GameCanvas.camera.player.stance == 1
						|| GameCanvas.camera.player.stance == 2) && ((Backpack) target).ownerId == -1) {
					menu.addElement(new Button(strings[155], new MenuAction06(this)));
				}
				if (((Backpack) target).ownerId != -1) {
					menu.addElement(new Button(strings[79], new MenuAction07(this)));
				}
				menu.addElement(new Button(strings[27], new MenuAction08(this)));
				menu.addElement(new Button(strings[85], new MenuAction09(this)));
				GameCanvas.menu.open(menu, 2);
			} else {
				GameCanvas.menuFlags[5] = false;
			}
		} else {
			hide();
		}
	}

	/**
	 * Asks for confirmation only when a target or a move is pending; otherwise it does nothing.
	 */
	public final void hide() {
		if (player.pendingTarget != -1 || player.pendingMove >= 0) {
			GameCanvas.showConfirm(strings[28], new MenuAction10(this));
		}
	}

	/**
	 * Returns the origin first, then other live actors of kind 1 within range on both axes, which
	 * makes the area square, not round. The search stops once the list passes 10 entries, so at
	 * most 11 are returned, origin included.
	 */
	private Vector collectNearby(ListItem origin, int range) {
		Vector found = new Vector();
		found.addElement(origin);
		int size = actors.size();
		for (int k = 0; k < size; k++) {
			ListItem other = (ListItem) actors.elementAt(k);
			if (other.kind == 1 && other.state != 8 && other.id != origin.id
					&& absoluteValue(other.x - origin.x) <= range
					&& absoluteValue(other.y - origin.y) <= range) {
				found.addElement(other);
				if (found.size() > 10) {
					return found;
				}
			}
		}
		return found;
	}

	public static void setBubble(String text, ListItem item) {
		item.bubble = null;
		String text1 = text;
		ListItem item1 = item;
		// The bubble is placed at the item's position when it is created; it does not move with
		// the item afterwards.
		item.bubble = new SpeechBubble(50, text1, 0);
		item1.bubble.setPosition(item1.x, item1.y);
	}

	public static void addMessage(String text) {
		TextEntry2 entry = new TextEntry2(text);
		// The same entry object is shared by both lists.
		banners.addElement(entry);
		effects2.addElement(entry);
	}

	/**
	 * Calls that arrive before the throttle time are dropped, not queued. Example: with
	 * actionDelay 300, a send at 1000 blocks further sends until 1300, so a call at 1200 is lost.
	 */
	public final void sendPosition(int x, int y) {
		if (System.currentTimeMillis() - lastTickTime >= 0L) {
			lastTickTime = System.currentTimeMillis() + actionDelay;
			assets.sendMove(x, y);
			player.dirty = true;
		}
	}

	/**
	 * Handles one interaction step with the current target. Any exception, including a failed cast
	 * of the target to Backpack, MapObject or Npc, ends the call silently in the catch below. Each
	 * branch that sends a request or opens a menu returns at once; other paths fall through to the
	 * next section.
	 */
	private void autoAttack(byte slotIndex) {
		try {
			if (target == null) {
				return;
			}
			if (autoMode && (target.isDead() || target.isAlly())) {
				return;
			}
			// Unless frameCount is 2 or cooldown2 is still running, any planned path and mover
			// destination are cleared, so the attack step takes over movement.
			if (frameCount != 2 && cooldown2 <= 0) {
				player.path = null;
				PlayerInfo moverLocal = this.mover;
				this.mover.moveX = -1;
				moverLocal.moveY = -1;
			}
			boolean attackable = true;
			// Here the target is not friendly, and either shares the player's faction or is not
			// hostile, plus the party and armed checks. Such a target is refused unless one of the
			// override cases below applies.
			if (!target.isFriendly()
					&& (player.faction == target.faction || !target.isHostile())
					&& (!target.isHostile()
					|| (focusIndex != EventDispatcher.state
					|| player.ownerId == ((Backpack) target).ownerId)
					&& (target.party <= 0 || player.party <= 0
					|| target.party == player.party))
					&& (!player.armed || !target.isHostile())) {
				// Such a target is attacked only when one of the following conditions holds.
				boolean forced = false;
				if (target.isHostile()) {
					Camera cam = this;
					// A shift by 4 multiplies by 16, which turns the four byte bounds into world
					// units. Example: cooldownSlotA 10 gives a left edge of 160.
					forced = (player.x > cooldownSlotA << 4 && cam.player.y > cooldownSlotB << 4
							&& cam.player.x < cooldownSlotC << 4 && cam.player.y < cooldownSlotD << 4
							|| inDungeon)
							&& cam.target.kind != 2 && EventDispatcher.state == 201
							|| EventDispatcher.state == 112
							|| EventDispatcher.state == 2541
							|| EventDispatcher.state == 2542
							|| EventDispatcher.state == 2543
							|| EventDispatcher.state == 2544
							|| ((Backpack) target).locked;
				}
				if (!forced && (!target.isHostile() || !((Backpack) target).canTrade)
						&& (!player.canTrade || !target.isFriendly() && !target.isHostile())) {
					attackable = false;
				}
			}
			if (attackable) {
				boolean friendly = false;
				// Party members get slot 0 and a fixed reach of 30 instead of the slot's normal
				// reach.
				if (target.isFriendly() && target.isPartyMember()) {
					friendly = true;
					slotIndex = 0;
				}
				if (!target.isHostile() || !target.isDead()) {
					int cost;
					if ((cost = SkillTable.cost(slotIndex, Backpack.costs[slotIndex])) > player.mp) {
						if (!blinking) {
							addEvent(new TextItem("", strings[16]));
							blinking = true;
						}
						return;
					}
					if (player.staminaLeft() <= 0) {
						showBubble(player, strings[111], 70);
						return;
					}
					blinking = false;
					MapObject mapObj;
					if (((mapObj = (MapObject) target).hp <= 0 || mapObj.ammo <= 0)
							&& mapObj.kind == 0) {
						return;
					}
					int range = SkillTable.range(slotIndex);
					if (friendly) {
						range = 30;
					}
					// Out of range, the player steps toward the target; in range, the attack fires
					// only after the slot's cooldown, and otherwise control falls through to the
					// sections below.
					if (MathUtil.distance(player.x, player.y, mapObj.x, mapObj.y) > range) {
						approachCount++;
						moveToward(mapObj, range);
						stuck = true;
					} else {
						stuck = false;
						approachCount = 0;
						if (player.armed && target.kind == 0
								&& ((Backpack) target).level < 10
								&& player.faction == target.faction) {
							return;
						}
						if (target.kind == 1 && ((MobileObject) target).mode == 5) {
							return;
						}
						if (System.currentTimeMillis() - player.lastUseTime[slotIndex]
								> player.cooldown[slotIndex]) {
							player.facing = MathUtil.angleTo(player, mapObj);
							Attack attack;
							(attack = new Attack()).power = 2000000;
							player.mp -= cost;
							player.attack(mapObj, attack, slotIndex, Backpack.costs[slotIndex]);
							boolean instant = SkillTable.isInstant(player.skill, slotIndex);
							Vector queue = new Vector();
							// An instant skill queues either every unit near a kind 1 target,
							// using the skill's radius, or only a kind 0 target itself.
							if (instant) {
								if (mapObj.kind == 1) {
									player.actions.queue(queue = collectNearby(mapObj,
											SkillTable.radius(player.skill, slotIndex)));
								} else if (mapObj.kind == 0) {
									queue.addElement(mapObj);
									player.actions.queue(queue);
								}
							}
							switch (mapObj.kind) {
								case 0:
									assets.sendAttack(mapObj.id, slotIndex);
									player.clearPending();
									return;
								case 1:
									if (!instant) {
										assets.sendSpell(mapObj.id, slotIndex);
									} else {
										assets.sendMulti(slotIndex, queue);
									}
									player.clearPending();
									return;
								default:
									return;
							}
						}
					}
				}
			}
			// An Npc within 35 units gets a talk request; farther away, the player steps toward it
			// and the dead-target section below still runs.
			if (target != null && target.isNpc()) {
				
				Npc npc = (Npc)target;
				
				if (MathUtil.distance(player.x, player.y, npc.x, npc.y) <= 35) {
					boolean ok = true;
					String message = "";

					if (npc.kind == 4) {
						// A kind 4 Npc refuses a first visit from a player with more than
						// 100000000 exp, and a kind 3 Npc refuses a player that isReady reports as
						// ready.
						if (npc.visits == 0 && player.exp > 100000000L) {
							ok = false;
							message = strings[150];
						}
					} else if (npc.kind == 3 && GameCanvas.camera.player.isReady()) {
						ok = false;
						message = strings[31];
					}
					
					if (!ok) {
						addEvent(new TextItem("", message));
						selectNextTarget(false);
						return;
					}
					
					player.facing = MathUtil.angleTo(player, npc);
					// The current position is sent before talking; it is still subject to the
					// sendPosition throttle.
					sendPosition(player.x, player.y);
					assets.sendTalk(npc.kind, npc.id);
					return;
				}
				moveToward(npc, 35);
			}
			if (target.isDead()) {
				// A dead target in mode 1 is interacted with directly. Otherwise, unless paused,
				// the target's own menu is shown when it has entries and the target is not an
				// ally.
				if (target.getMode() == 1) {
					Connection.instance().sendInteract(target.getId());
					return;
				}
				if (!EventDispatcher.paused) {
					Vector menu;
					if ((menu = buildMenu(target.getId())).size() > 0 && !target.isAlly()) {
						Vector menu1 = menu;
						if (currentScreen != null && ((Unit) target).group == currentScreen.group) {
							menu1.addElement(new Button(strings[153], new MenuAction11(this)));
						}
						menu1.addElement(new Button(strings[58], new MenuAction12(this)));
						GameCanvas.menu.open(menu1, 3);
						return;
					}
					target.bubble = null;
					// Allies and ids 7, 10, 21, 22, 25 and 31 do not get the description bubble;
					// non-ally ones among them get the action menu.
					if (target.isAlly() || target.getId() == 7 || target.getId() == 10
							|| target.getId() == 22 || target.getId() == 31 || target.getId() == 21
							|| target.getId() == 25) {
						if (!target.isAlly()) {
							buildActionMenu(target.getId(), new Vector());
						}
					} else {
						showBubble(target, Assets.describe(target.getId()), 500);
					}
				} else if (target.getId() != 2
						&& (target.getId() <= 10 || target.getId() == 29 || target.getId() == 24
						|| target.getId() == 26 || target.getId() == 30)
						&& target.getId() != 3 && target.getId() != 27 && target.getId() != 28) {
					Connection.instance().sendInteract(target.getId());
				} else {
					buildActionMenu(target.getId(), new Vector());
				}
			}
			// Only kind 10 targets, read as Notice, go on to the options menu.
			if (target.kind != 10) {
				return;
			}
			Vector menu = new Vector();
			if (target != null) {
				if (((Notice) target).hasOptions) {
					menu.addElement(new Button(strings[87], new MenuAction13(this)));
					menu.addElement(new Button(strings[30], new MenuAction14(this)));
					menu.addElement(new Button(strings[17], new MenuAction15(this)));
					menu.addElement(new Button(strings[3], new MenuAction16(this)));
					menu.addElement(new Button(strings[166], new MenuAction17(this)));
				} else {
					menu.addElement(new Button(strings[132], new MenuAction18(this)));
				}
			}
			GameCanvas.menu.open(menu, 3);
			return;
		} catch (Exception ignored) {
			return;
		}
	}

	/**
	 * Steps at most 50 units per axis toward a point range units short of the item, and only while
	 * no path exists. Example: at distance 100 with range 35 and angle 0, if cos gives 1024, dx is
	 * 65 times 1024 shifted right by 10, which is 65, clamped to 50.
	 */
	private void moveToward(ListItem item, int range) {
		if (autoMode && colorIndex == 1 && player.path != null) {
			return;
		}
		if (player.path == null && (!inDungeon || skillLevel != 201)) {
			int angle = MathUtil.angle(item.x - player.x, -(item.y - player.y));
			int dist;
			int dx = ((dist = MathUtil.distance(player.x, player.y, item.x, item.y)) - range)
					* MathUtil.cos(angle) >> 10;
			// The y offset is negated twice, once in the angle call and once here, because y grows
			// downward on screen while the angle math treats it as growing upward.
			int dy = -((dist - range) * MathUtil.sin(angle)) >> 10;
			boolean blocked = false;
			if (dx > 0) {
				if (dx > 50) {
					dx = 50;
				}
			} else if (dx < 0 && dx < -50) {
				dx = -50;
			}
			if (dy > 0) {
				if (dy > 50) {
					dy = 50;
				}
			} else if (dy < 0 && dy < -50) {
				dy = -50;
			}
			if (autoMode && colorIndex == 1 && target != null && target.armed) {
				blocked = true;
			}
			if (skillLevel == 17) {
				if (autoMode && player.dialogOpen && approachCount > 10) {
					selectNextTarget(false);
					approachCount = 0;
				}
			} else if (autoMode && !blocked) {
				dx = dy = 0;
				selectNextTarget(false);
			}
			// A blocked auto player that has wandered more than 120 units from its start on either
			// axis drops the target and heads back. Setting pathTime 1 ms into the past makes the
			// new path due at once.
			if (blocked && cooldown2 <= 0
					&& (Math.abs(player.x - player.startX) > 120
					|| Math.abs(player.y - player.startY) > 120)) {
				dx = dy = 0;
				selectNextTarget(true);
				player.pathTime = System.currentTimeMillis() - 1L;
				moveTo(player.startX, player.startY);
			}
			player.moveTo((short) (player.x + dx), (short) (player.y + dy));
			// In auto mode the step is applied only locally, unless the player is blocked.
			if (!autoMode || blocked) {
				sendPosition((short) (player.x + dx), (short) (player.y + dy));
			}
			return;
		}
	}

	/**
	 * The target kind chooses which buttons are added. Kinds 3 and 27 list every name in
	 * Assets.names, while kinds 2 and 28 get the full twelve-entry menu. Kind 10's pay button
	 * shows the current gold in its label.
	 */
	private void buildActionMenu(int kind, Vector menu) {
		if (kind == 3 || kind == 27) {
			for (int k = 0; k < Assets.names.length; k++) {
				menu.addElement(new Button(Assets.names[k], new MenuAction19(kind, k)));
			}
			GameCanvas.menu.open(menu, 3);
		} else if (kind != 2 && kind != 28) {
			if (kind == 7) {
				menu.addElement(new Button(strings[69], new MenuAction20(this)));
				menu.addElement(new Button(strings[32], new MenuAction21(this, kind)));
			} else if (kind == 10) {
				menu.addElement(new Button(strings[97], new MenuAction22(this)));
				menu.addElement(new Button(new StringBuffer(strings[102]).append(gold)
						.append(strings[9]).toString(), new MenuAction23(this)));
				menu.addElement(new Button(strings[174], new MenuAction24(this, kind)));
			} else if (kind != 22 && kind != 31) {
				if (kind == 25) {
					menu.addElement(new Button(strings[32], new MenuAction25(this, kind)));
					menu.addElement(new Button(strings[76], new MenuAction26(this)));
				} else if (kind == 21) {
					menu.addElement(new Button(strings[18], new MenuAction27()));
					menu.addElement(new Button(strings[174], new MenuAction28(this, kind)));
				} else if (kind > 10 && kind != 30) {
					menu.addElement(new Button(strings[116], new MenuAction29(this, kind)));
					menu.addElement(new Button(strings[65], new MenuAction30(this, kind)));
				}
			} else {
				menu.addElement(new Button(strings[123], new MenuAction31(this)));
				menu.addElement(new Button(strings[174], new MenuAction32(this, kind)));
			}
		} else {
			menu.addElement(new Button(strings[59], new MenuAction33(kind)));
			menu.addElement(new Button(strings[139], new MenuAction34(this)));
			menu.addElement(new Button(strings[106], new MenuAction35(this)));
			menu.addElement(new Button(strings[29], new MenuAction36(this)));
			menu.addElement(new Button(strings[11], new MenuAction37(this)));
			menu.addElement(new Button(strings[7], new MenuAction38(this)));
			menu.addElement(new Button(strings[108], new MenuAction39(this)));
			menu.addElement(new Button(strings[167], new MenuAction40(this)));
			menu.addElement(new Button(strings[126], new MenuAction41(this)));
			menu.addElement(new Button(strings[50], new MenuAction42(this)));
			menu.addElement(new Button(strings[47], new MenuAction43(this)));
			menu.addElement(new Button(strings[67], new MenuAction44()));
		}
		GameCanvas.menu.open(menu, 3);
	}

	/**
	 * Builds one button per effectList entry, reading menuKeys and kinds at the same index, so
	 * both must be at least as long. A kinds value of four or more characters picks one action
	 * type, and a shorter value picks the other.
	 */
	public final void showItemList() {
		if (effectList.size() == 0) {
			GameCanvas.showMessage(strings[70]);
			return;
		}
		Vector menu = new Vector();
		int size = effectList.size();
		for (int k = 0; k < size; k++) {
			String name = (String) menuKeys.elementAt(k);
			String value = (String) kinds.elementAt(k);
			String label = (String) effectList.elementAt(k);
			if (value.length() >= 4) {
				menu.addElement(
						new Button((String) effectList.elementAt(k), new MenuAction45(name, value)));
			} else {
				menu.addElement(new Button((String) effectList.elementAt(k),
						new MenuAction46(this, name, label)));
			}
		}
		GameCanvas.menu.open(menu, 3);
	}

	/**
	 * Converts world coordinates to map pixels by dividing by 16, then clamps the point inside the
	 * visible area. The margin is 4 on the left and top and 6 on the right and bottom, so the
	 * outlined marker stays on screen. Example: with cameraX 0, a point at x 32 maps to 2 and is
	 * moved to 4.
	 */
	private void drawMarker(Graphics graphics, Point point, int colorSlot) {
		if (point != null) {
			int px = point.x / 16;
			int py = point.y / 16;
			if (px - 4 <= cameraX) {
				px = cameraX + 4;
			} else if (px + 6 > cameraX + areaWidth) {
				px = cameraX + areaWidth - 6;
			}
			if (py - 4 <= cameraY) {
				py = cameraY + 4;
			} else if (py + 6 > cameraY + areaHeight) {
				py = cameraY + areaHeight - 6;
			}
			graphics.setColor(markerColors[colorSlot]);
			graphics.fillRect(px, py, 3, 3);
			// 16777215 is 0xFFFFFF, white, used for the outline around the colored 3 by 3 square.
			graphics.setColor(16777215);
			graphics.drawRect(px - 1, py - 1, 4, 4);
		}
	}
}
