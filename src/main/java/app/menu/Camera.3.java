/*
 * The per-frame controller for the player's screen in the game world. tick is the entry point: it
 * polls an open text dialog, runs the scripted speech exchange on map 105, and runs the automatic
 * combat and potion loop. It then reads hotkeys and passes direction keys to handleMovement.
 * handleMovement checks each step against Terrain and the boxes from hitTestNpcs, may open a tile
 * menu or start travel through interactWithTile, and sends the new position to the connection at
 * most once per actionDelay. useSlot turns a slot key into a skill, shop or popup action. Much of
 * the state is held in static fields and in GameCanvas, so the order of calls within tick matters.
 */
package app.menu;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class Camera extends BaseScreen {
	public static String title;
	public int cursorX, cursorY;
	private int cursorX2, cursorY2;
	public int originX, originY;

	private int[] dirDx = { -1, 2, 1, -2 };
	private int[] dirDy = { -3, 2, -1, 1 };

	private int selectedIndex = -1;
	public static int screenWidth, screenHeight;
	private static int lastTouchY;
	private static int frameCounter3;
	public static int cameraX2, cameraY2;
	private static int maxCameraX;
	private static int frameCounter;
	private static boolean paused;
	public Vector actors = new Vector();
	/**
	 * Every non-null element is cast to Order in hitTestNpcs, so only Order instances may be
	 * stored here.
	 */
	public Vector delayedEvents = new Vector();
	public Player player = new Player();
	public GameObject target;
	public Vector drops = new Vector();
	public Vector messages = new Vector();
	public Connection connection;
	public boolean dialogOpen2;
	private boolean comboLatch;
	public Cursor camera;
	public short gravity;
	private int retries;
	public short currentQuest;
	public To focusMarker;
	private int delayTicks;
	public int maxQuest;
	private static long startTime;
	public static int bestScore;
	public static int frameCount;
	public static GameObject activeUnit;
	public static int[] lootIds;
	public static int[] lootTimes;
	public static short[] itemIds;
	public static String[] labels2;
	public static byte colorIndex;
	public static short actionDelay;
	/**
	 * Targets that selectNextTarget cycles through, in queue order.
	 */
	private Vector actionQueue;
	private byte facing;
	/**
	 * hp and maxHp hold the candidate x and y of the next step in handleMovement. They keep their
	 * last values between calls, and moveTo receives them.
	 */
	private short hp;
	private short maxHp;
	public static long lastTickTime;
	private int[] colors2;
	public static boolean autoMode;
	public static boolean isDirty;
	private static boolean autoFlag;
	private static boolean flagB;
	private static boolean flagC;
	public static boolean inDungeon2;
	private boolean dirty;
	public static long frameTime;
	public static Automaton activeMenu;
	private int hotkeyIndex;
	private long lastPotionTick;
	public static int columns;
	/**
	 * rawA and rawB give per-direction offsets, indexed by the player's facing, that
	 * interactWithTile adds to the probed point.
	 */
	private byte[] rawA;
	private byte[] rawB;
	private static boolean toggled;
	/**
	 * Maps a key or slot number to a column of Player.slots.
	 */
	private int[] slotIndices;
	private boolean blinking;
	private int cursor;
	public static byte maxCharge;
	public static byte chargeLevel;
	public short skillLevel;
	public static short[] levelIds;
	public static short[][] spriteFrames;
	private static short[] blockedTiles;
	/**
	 * Holds the skillLevel recorded at the last direct travel; interactWithTile reuses it as the
	 * travel argument while Terrain.transitioning is set.
	 */
	private static int cellSize;
	public static Automaton buffC;
	private static Vector cacheA;
	private static Vector cacheB;
	public static byte[][] chunkData;
	private static String[] strings;

	/**
	 * Linear scan that returns the first non-null actor with kind 0 and the given id, or null when
	 * none matches.
	 */
	private GameObject findActorById(int actorId) {
		int index = 0;

		for (; index < this.actors.size(); ++index) {
			GameObject actor;
			if ((actor = (GameObject) this.actors.elementAt(index)) != null
					&& actor.kind == 0 && actor.id == actorId) {
				return actor;
			}
		}

		return null;
	}

	/**
	 * With no target, it takes findTargetActor's pick. Otherwise, in auto mode with keepCurrent,
	 * it may switch to an idle actor that findTargetActor offers. Failing that, it advances to the
	 * next element of actionQueue. A result of kind 100 is never kept as the target.
	 */
	public final void selectNextTarget(boolean keepCurrent) {
		int nextIndex;
		if (this.target == null) {
			this.target = this.findTargetActor();
			if (this.target != null && this.target.kind == 100) {
				this.target = null;
			}

			return;
		}
		if (keepCurrent && !this.target.idle && autoMode && colorIndex == 1) {
			this.target = this.findTargetActor();
			if (this.target != null && this.target.idle) {
				return;
			}
		}

		// indexOf gives -1 for a target that is not queued, so nextIndex becomes 0. For a queue of
		// 3 with the target at index 2, 2+1=3 is not below the size, so it wraps to 0.
		if ((nextIndex = this.actionQueue.indexOf(this.target) + 1) >= this.actionQueue.size()
				|| nextIndex < 0) {
			nextIndex = 0;
		}

		// An empty queue leaves the target unchanged, apart from the kind-100 check below.
		if (this.actionQueue.size() > 0) {
			this.target = (GameObject) this.actionQueue.elementAt(nextIndex);
		}
		if (this.target != null && this.target.kind == 100) {
			this.target = null;
		}
	}

	/**
	 * Replaces any existing bubble and places it owner.height above the owner's position.
	 */
	public static void showBubble(GameObject owner, String text, int duration) {
		owner.bubble = new Bubble(duration, text, 1);
		owner.bubble.place(owner.x, owner.y - owner.height);
	}

	/**
	 * A set currentQuest (not -1) overrides the argument; only when it is -1 is the argument
	 * remembered in gravity. The first Unit with that unitId gets a focus marker at its position,
	 * and if none matches, focusMarker keeps its old value.
	 */
	public final void setFocusByKind(short unitId) {
		int count;
		if (this.currentQuest != (short) -1) {
			unitId = this.currentQuest;
		} else {
			this.gravity = unitId;
		}

		count = this.actors.size();

		for (int index = 0; index < count; ++index) {
			GameObject actor;
			if (((actor = (GameObject) this.actors.elementAt(index)) instanceof Unit)
					&& ((Unit) actor).unitId == unitId) {
				this.focusMarker = new To(actor.x, actor.y);
				return;
			}
		}

	}

	private void paintEffects(Graphics g) {
		for (int index = 0; index < cacheB.size(); ++index) {
			To marker = (To) cacheB.elementAt(index);
			drawMarker(g, marker, marker.style);
		}

	}

	/**
	 * Key events for the four directions are consumed first, so only the held state in keyDown
	 * decides the move. Only one direction is handled per call, checked in the order up (2), down
	 * (8), left (4), right (6), and dir is set to 1, 0, 2 or 3 respectively.
	 */
	private void handleMovement() {
		GameCanvas.consumeKey(2);
		GameCanvas.consumeKey(4);
		GameCanvas.consumeKey(6);
		GameCanvas.consumeKey(8);
		boolean move = false;
		boolean checkTile = false;
		short startX = this.player.x;
		short startY = this.player.y;
		short startDir = this.player.dir;
		int offsetX = 0;
		int offsetY = 0;
		short step = this.player.stepSize;
		if (GameCanvas.keyDown[2]) {
			this.player.timerFired = false;
			this.clearLockedTarget();
			autoMode = false;
			offsetY = -16;
			// Moving up counts only when there is no activeUnit or the player is more than 40
			// pixels below it. Otherwise dir and the candidate still change, but neither a move
			// nor a tile check happens.
			if (activeUnit == null || this.player.y > activeUnit.y + 40) {
				move = true;
				checkTile = true;
			}

			this.player.dir = 1;
			this.hp = this.player.x;
			this.maxHp = (short) (this.player.y - step);

			try {
				// When the full step is blocked, the axis is reset and tryStep tries an 8-pixel
				// nudge instead. If the nudge succeeds, the call ends without a network update.
				if (Terrain.isBlocked(this.hp, this.maxHp)
						|| this.hitTestNpcs(this.hp, this.maxHp)) {
					this.maxHp = this.player.y;

					if (this.player.tryStep(0, -8)) {
						this.player.moving = false;
						return;
					}

					move = false;
				}
			} catch (Exception e) {
				// An exception from the checks resets the coordinate but leaves move true, so the
				// player is set to an unchanged position.
				this.maxHp = this.player.y;
				e.printStackTrace();
			}
		} else if (GameCanvas.keyDown[8]) {
			this.player.timerFired = false;
			this.clearLockedTarget();
			autoMode = false;
			offsetY = 16;
			move = true;
			checkTile = true;
			this.player.dir = 0;
			this.hp = this.player.x;
			this.maxHp = (short) (this.player.y + step);

			try {
				if (Terrain.isBlocked(this.hp, this.maxHp)
						|| this.hitTestNpcs(this.hp, this.maxHp)) {
					this.maxHp = this.player.y;

					if (this.player.tryStep(0, 8)) {
						this.player.moving = false;
						return;
					}

					move = false;
				}
			} catch (Exception e) {
				this.maxHp = this.player.y;
				e.printStackTrace();
			}
		} else if (GameCanvas.keyDown[4]) {
			this.player.timerFired = false;
			this.clearLockedTarget();
			autoMode = false;
			offsetX = -16;
			move = true;
			checkTile = true;
			this.player.dir = 2;
			this.hp = (short) (this.player.x - step);
			this.maxHp = this.player.y;

			try {
				if (Terrain.isBlocked(this.hp, this.maxHp)
						|| this.hitTestNpcs(this.hp, this.maxHp)) {
					this.hp = this.player.x;

					if (this.player.tryStep(-8, 0)) {
						this.player.moving = false;
						return;
					}

					move = false;
				}
			} catch (Exception e) {
				this.hp = this.player.x;
				e.printStackTrace();
			}
		} else if (GameCanvas.keyDown[6]) {
			this.player.timerFired = false;
			this.clearLockedTarget();
			autoMode = false;
			offsetX = 16;
			move = true;
			checkTile = true;
			this.player.dir = 3;
			this.maxHp = this.player.y;
			this.hp = (short) (this.player.x + step);

			try {
				if (Terrain.isBlocked(this.hp, this.maxHp)
						|| this.hitTestNpcs(this.hp, this.maxHp)) {
					this.hp = this.player.x;

					if (this.player.tryStep(8, 0)) {
						this.player.moving = false;
						return;
					}

					move = false;
				}
			} catch (Exception e) {
				this.hp = this.player.x;
				e.printStackTrace();
			}
		}

		if (!this.player.canAct()) {
			return;
		}

		// The probe uses the position and facing from before this call, 16 pixels ahead along the
		// pressed axis.
		if (checkTile
				&& this.interactWithTile(startX + offsetX, startY + offsetY, startDir)) {
			return;
		}

		if (move) {
			// The candidate is clamped to 0..width*16 and 0..height*16 by falling back to the
			// current coordinate. With Terrain.width 40, an x above 640 keeps the current x.
			if (this.hp < 0) {
				this.hp = this.player.x;
			}

			if (this.maxHp < 0) {
				this.maxHp = this.player.y;
			}

			if (this.hp > Terrain.width << 4) {
				this.hp = this.player.x;
			}

			if (this.maxHp > Terrain.height << 4) {
				this.maxHp = this.player.y;
			}

			this.player.setPosition(this.hp, this.maxHp);
			if (isDirty && colorIndex == 1) {
				GameCanvas.world.player.markerX = this.hp;
				GameCanvas.world.player.markerY = this.maxHp;
			}

			this.player.moving = false;
			++this.facing;
		}

		// Throttles network moves: a send happens only once the current time reaches lastTickTime,
		// which is then pushed actionDelay milliseconds ahead.
		if (System.currentTimeMillis() - lastTickTime
				>= 0L && !this.player.timerFired) {
			lastTickTime = (long) actionDelay
					+ System.currentTimeMillis();
			this.connection.moveTo(this.hp, this.maxHp);
		}
	}

	/**
	 * The box around each Order spans width/2-10 on each side of x and runs from 3/4 of height
	 * plus 30 above y down to 40 above y. For x=100, width=40, y=200, height=40, a point hits when
	 * x is in 90..110 and y is in 140..160.
	 */
	public final boolean hitTestNpcs(int pointX, int pointY) {
		if (this.delayedEvents.size() == 0) {
			return false;
		}

		int count = this.delayedEvents.size();
		int index = 0;
		GameObject entry;

		for (; index < count; ++index) {
			if ((entry = (GameObject) this.delayedEvents
					.elementAt(index)) != null) {
				Order npc = (Order) entry;

				if (pointX >= npc.x - npc.width / 2 + 10
						&& pointX <= npc.x + npc.width / 2 - 10
						&& pointY >= npc.y - npc.height * 3 / 4 - 30
						&& pointY <= npc.y - 40) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Only when skillLevel is 17 and the player is in combat does a move drop the target and reset
	 * cursor.
	 */
	private void clearLockedTarget() {
		if (this.skillLevel == 17 && this.player.inCombat) {
			this.target = null;
			this.cursor = 0;
		}

	}

	public final void tick() {
		if (this.dialogOpen2) {
			if (GameCanvas.dialogReady) {
				// A poll result of 0 closes the dialog, 1 saves the entered text after clearing
				// the field, and 2 closes the text entry. Any other value falls through to normal
				// processing.
				switch (GameCanvas.pollDialog()) {
				case 0:
					GameCanvas.closeDialog();
					GameCanvas.clearDialog();
					this.dialogOpen2 = false;
					GameCanvas.dialogReady = false;
					return;
				case 1: {
					String text = this.camera.text;
					this.camera.setText("");
					this.saveGame(text);
					GameCanvas.dialogReady = false;
					return;
				}
				case 2:
					this.camera.close();
					GameCanvas.dialogReady = false;
					return;
				default:
				}
			}
		}

		// Key 11 is only read here, not consumed, so the consumeKey(11) below still sees the same
		// press.
		if (GameCanvas.keyPressed[11]) {
			toggled = !toggled;
		}

		// Map 105 plays a scripted exchange of speech bubbles with the target.
		if (Terrain.mapId == 105) {
			// Each line begins with a speaker digit that is stripped before display: "1" means the
			// target speaks, and anything else means the player speaks.
			String[] lines = new String[] { strings[176], strings[38], strings[10],
					strings[137], strings[55], strings[24], strings[141], strings[124],
					strings[46], strings[169], strings[2], strings[182], strings[54],
					strings[179], strings[138] };
			if (this.target != null && (this.target instanceof Unit
					|| GameCanvas.shownPopup != null)) {
				GameCanvas.keyDown[2] = false;
				if (MathUtil.absolute(this.player.y - this.target.y) <= 32) {
					if (this.retries == -1) {
						GameCanvas.keyPressed[5] = true;
					}

					if (GameCanvas.dialogReady) {
						GameCanvas.dialogReady = false;
						int touchX = cameraX2 + GameCanvas.touchX;
						int touchY = cameraY2 + GameCanvas.touchY;
						// A touch within 20 pixels horizontally and 40 pixels vertically of a
						// point 20 pixels above the target counts as a fire press.
						if (MathUtil.absolute(this.target.x - touchX) < 20
								&& MathUtil.absolute(this.target.y - 20 - touchY) < 40) {
							GameCanvas.keyPressed[5] = true;
						}
					}

					if (GameCanvas.consumeKey(5) && this.retries < 15) {
						++this.retries;
						if (this.retries >= 15) {
							this.player.state = 0;
							Random random = new Random(System.currentTimeMillis());
							// nextInt() % 5 lies in -4..4, so tileX is 9..17 and tileY is 7..15.
							int tileX = 13 + random.nextInt() % 5;
							int tileY = 11 + random.nextInt() % 5;
							Connection.getInstance().travel(0, tileX, tileY);
							GameCanvas.keyDown[2] = false;
							GameCanvas.showMessage(strings[44], true);
						} else {
							this.player.bubble = null;
							this.target.bubble = null;
							if (lines[this.retries].startsWith("1")) {
								showBubble(this.target, lines[this.retries].substring(1), 500);
							} else {
								showBubble(this.player, lines[this.retries].substring(1), 700);
							}
						}
					}

					return;
				}
			}

			// When the target is absent or too far away, the up key is held and handleMovement
			// walks the player toward it, and the script restarts from -1.
			GameCanvas.keyDown[2] = true;
			this.retries = -1;
			this.handleMovement();
		}

		if (this.dialogOpen2) {
			return;
		}

		if (activeMenu != null && activeMenu.active) {
			activeMenu.step(this.player, this.target);
			return;
		}

		boolean onCooldown = false;
		int index;
		if (itemIds != null) {
			index = 0;

			// itemIds, lootIds and lootTimes are parallel arrays. The player is on cooldown while
			// lootTimes plus lootIds seconds has not yet passed: with 1000 and 30 at 1020 seconds,
			// 30-20=10, which is not negative. The cooldown blocks touch handling and movement.
			while (index < itemIds.length) {
				if (itemIds[index] == this.player.id
						&& (long) lootIds[index]
								- (System.currentTimeMillis()
										/ 1000L - (long) lootTimes[index])
								>= 0L) {
					onCooldown = true;
				}

				++index;
			}
		}

		if (((Canvas) GameCanvas.canvas).hasPointerEvents() && !onCooldown) {
			this.handleTouch();
		}

		super.tick();
		if (this.player.moved) {
			this.player.moved = false;
			this.player.timerFired = false;
			this.sendPosition(this.player.x, this.player.y);
		}

		if (GameCanvas.consumeKey(10)) {
			this.openMenu();
			GameCanvas.closeDialog();
			return;
		}

		if (GameCanvas.consumeKey(11)) {
			Vector items = new Vector();
			items.addElement(new Button(strings[152], new LeftMenuFirstAction(this)));
			items.addElement(new Button(strings[171], new LeftMenuSecondAction()));
			items.addElement(new Button(strings[61], new LeftMenuThirdAction(this)));
			GameCanvas.menu.setItems(items, 3);
			return;
		}

		// autoFlag stays set while a skill is claimed in maxQuest and startTime, in seconds, is
		// still ahead.
		if (autoMode) {
			if (this.maxQuest != -1
					&& startTime
							- System.currentTimeMillis()
							/ 1000L > 0L) {
				autoFlag = true;
			} else {
				autoFlag = false;
			}
		}

		if (this.player.state != 3 && (autoMode || inDungeon2)
				&& !this.player.locked && Terrain.mapId != 0
				&& Terrain.mapId != 201
				&& Terrain.mapId != 70
				&& Terrain.mapId != 80
				&& !Terrain.transitioning) {
			// Potion checks run at most once a second, as frameTime holds the next allowed second.
			// The flags use hysteresis: with maxHp 200 and hp 50, 25% is below a leftValue of 30,
			// so slot 7 is used each second until hp reaches 30%.
			if (inDungeon2 && (GameCanvas.options.fireHeld || GameCanvas.options.fireAlt)
					&& frameTime - System.currentTimeMillis() / 1000L <= 0L) {
				int hpPercent = this.player.hp * 100 / this.player.maxHp;
				int energyPercent = this.player.energy * 100 / this.player.maxEnergy;
				if (hpPercent < OptionsScreen.leftValue && this.player.hp < this.player.maxHp) {
					flagB = true;
				}

				if (energyPercent < OptionsScreen.rightValue && this.player.energy < this.player.maxEnergy) {
					flagC = true;
				}

				if (hpPercent >= OptionsScreen.leftValue) {
					flagB = false;
				}

				if (energyPercent >= OptionsScreen.rightValue) {
					flagC = false;
				}

				if (flagB && !this.player.dead) {
					this.useSlot(7, bestScore);
				}

				if (flagC && !this.player.dead) {
					this.useSlot(9, bestScore);
				}

				frameTime = System.currentTimeMillis() / 1000L + 1L;
			}

			// selectedSide holds the next allowed attack time in tenths of a second, and the step
			// below sets it 10 tenths (one second) ahead.
			if (autoMode
					&& (GameCanvas.options.fireOnce || GameCanvas.options.fireAlt)
					&& (long) OptionsScreen.selectedSide
							- System.currentTimeMillis()
							/ 100L <= 0L) {
				if (this.player.inCombat) {
					if (this.target != null
							&& this.target.kind != 2
							&& this.target.kind != 0
							&& this.target.kind != 126) {
						GameCanvas.keyPressed[5] = true;
					} else {
						this.selectNextTarget(false);
					}
				} else {
					boolean retargeted = false;
					if (this.target != null
							&& this.target.kind != 2
							&& this.target.kind != 126) {
						if (this.target.kind == 0
								&& !this.target.idle) {
							this.selectNextTarget(false);
							retargeted = true;
						}

						if (!retargeted) {
							// The hotkey index rises by 2 and wraps past 5 to 1, so from 1 the
							// pressed keys go 1, 3, 5, 1.
							GameCanvas.keyPressed[this.hotkeyIndex] = true;
							this.hotkeyIndex += 2;
							if (this.hotkeyIndex > 5) {
								this.hotkeyIndex = 1;
							}
						}
					} else {
						this.selectNextTarget(false);
					}

					if (!autoFlag) {
						if (this.player.classId != 2) {
							this.useSlot(1, 1);
							this.useSlot(3, 1);
							this.useSlot(5, 1);
						} else if (!this.hasSkillReady()) {
							this.useSlot(1, 1);
							this.useSlot(3, 1);
							this.useSlot(5, 1);
						}
					}
				}

				OptionsScreen.selectedSide = (int) (10L
						+ System.currentTimeMillis() / 100L);
			}

			if (GameCanvas.keyPressed[7]) {
				GameCanvas.keyPressed[7] = false;
				this.useSlot(7, bestScore);
			}

			if (GameCanvas.keyPressed[9]) {
				GameCanvas.keyPressed[9] = false;
				this.useSlot(9, bestScore);
			}
		}

		index = 0;
		// colors2 lists key codes. The first one pressed is used as the slot number, and the loop
		// then stops, so at most one fires per tick.
		while (index < this.colors2.length) {
			if (!GameCanvas.consumeKey(this.colors2[index])) {
				++index;
			} else {
				if (!this.player.dead) {
					this.useSlot(this.colors2[index], bestScore);
				}
				break;
			}
		}

		if (GameCanvas.menu.closed) {
			GameCanvas.keyPressed[5] = false;
			return;
		}

		// consumeKey short-circuits and stops at the first direction key it consumes. The movement
		// branch runs unless a direction key was pressed while state is 3, and in that case only
		// timerFired is cleared.
		if (!GameCanvas.consumeKey(2)
				&& !GameCanvas.consumeKey(4)
				&& !GameCanvas.consumeKey(6)
				&& !GameCanvas.consumeKey(8)
				|| this.player.state != 3) {
			if ((this.player.state == 1
					|| this.player.state == 0
					|| this.player.state == 4)
					&& !onCooldown) {
				this.handleMovement();
			}

		} else {
			this.player.timerFired = false;
		}
	}

	/**
	 * True only for class 2 when a page-1 slot bound to key 1, 3 or 5 holds skill 6.
	 */
	private boolean hasSkillReady() {
		byte[] slotKeys = new byte[] { 1, 3, 5 };

		for (int index = 0; index < slotKeys.length; ++index) {
			Step step = Player.slots[1][this.slotIndices[slotKeys[index]]];
			if (this.player.classId == 2 && step.skill == 6) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Runs only while the player has no path. A marker at tile (6,7) is moved to x=160. Beyond 32
	 * pixels, a path is planned to two tiles below the marker. Within that range, the player faces
	 * up and, every `columns` tenths of a second, targets the quest Unit and either runs the
	 * selected menu action or presses fire.
	 */
	private void checkPendingApproach() {
		if (this.player.path == null) {
			if (Backpack.skillLevels[0] != 0) {
				frameCount = 0;
			} else {
				if (this.focusMarker != null
						&& this.focusMarker.x / 16 == 6
						&& this.focusMarker.y / 16 == 7) {
					this.focusMarker.x = 160;
				}

				if (MathUtil.distance(
						this.player.x, this.player.y,
						this.focusMarker.x,
						this.focusMarker.y)
						> 32) {
					this.player.path = findPath(
							this.player.x / 16,
							this.player.y / 16,
							this.focusMarker.x / 16,
							this.focusMarker.y / 16 + 2);
					this.player.pathIndex = 0;
				} else {
					this.player.dir = 1;
					if ((System.currentTimeMillis() / 100L
							- this.lastPotionTick) > (long) columns) {
						columns = 3;

						for (int index = 0; index < this.actors
								.size(); ++index) {
							GameObject actor;
							if ((actor = (GameObject) this.actors
									.elementAt(
											index)) instanceof Unit
									&& ((Unit) actor).unitId == this.currentQuest) {
								this.target = actor;
								break;
							}
						}

						this.lastPotionTick = System
								.currentTimeMillis() / 100L;
						if (GameCanvas.menu.closed) {
							GameCanvas.menu.selectedItem.action.perform();
							GameCanvas.menu.closed = false;
							return;
						}

						GameCanvas.keyPressed[5] = true;
					}

				}
			}
		}
	}

	/**
	 * Returns true whenever a tile exists at the probed point, and false otherwise. A found tile
	 * always sets the sweep pending and puts the player in state 0. While transitioning, travel
	 * reuses cellSize. Kinds listed in blockedTiles travel directly, and other kinds open an
	 * option menu.
	 */
	public final boolean interactWithTile(int tileX, int tileY, int direction) {
		TileHit hit;
		if ((hit = Terrain.tileAt(tileX + this.rawA[direction], tileY
				+ this.rawB[direction])) != null) {
			SweepEffect.getInstance().setPending(this.skillLevel, hit.x,
					hit.y);
			this.player.state = 0;
			if (!Terrain.transitioning) {
				int kind = hit.kind;
				int count = blockedTiles.length;
				int index = 0;

				boolean blocked;
				while (true) {
					if (index >= count) {
						blocked = false;
						break;
					}

					if (kind == blockedTiles[index]) {
						blocked = true;
						break;
					}

					++index;
				}

				if (!blocked) {
					int groupCount = spriteFrames.length;
					short levelId = -1;
					int group = 0;

					// Finds the group whose spriteFrames contains skillLevel and uses its levelId.
					// If no group matches, -1 is passed to Assets.
					search: while (group < groupCount) {
						for (int frame = 0; frame < spriteFrames[group].length; ++frame) {
							if (this.skillLevel == spriteFrames[group][frame]) {
								levelId = levelIds[group];
								break search;
							}
						}

						++group;
					}

					String[] labels = Assets.labels(levelId, hit.kind);
					short[] types = Assets.itemTypes(levelId,
							hit.kind);
					Vector items = new Vector();

					for (int option = 0; option < labels.length; ++option) {
						// Options with empty labels are dropped from the menu, but each kept
						// button still receives its original option index.
						if (!labels[option].equals("")) {
							items.addElement(new Button(labels[option],
									new TileOptionAction(types, option, labels)));
						}
					}

					GameCanvas.menu.setItems(items, 3);
					GameCanvas.menu.show();
					return true;
				}

				cellSize = this.skillLevel;
				Connection.getInstance().travel(hit.kind,
						hit.x, hit.y);
				SweepEffect.getInstance().show();
				Assets.refresh();
				return true;
			}

			Connection.getInstance().travel(cellSize,
					hit.x, hit.y);
			SweepEffect.getInstance().show();
			Assets.refresh();
			return true;
		}

		return false;
	}

	/**
	 * Resolves a key slot on a page of Player.slots. In state 3, it either stops an automatic run
	 * or shows a three-choice popup. A target with a submenu opens that menu or a shop. Otherwise
	 * the step is triggered as an action, cast as an instant skill, or passed to setFocusByKind.
	 */
	private void useSlot(int slot, int page) {
		Step step;
		if (this.player.state == 3) {
			GameCanvas.activeMenu.visible = false;
			this.maxQuest = -1;
			startTime = 0L;
			this.player.resetAll();
			// Re-enables autoMode when isDirty is set, so the confirmed check below can stop the
			// run at once.
			if (isDirty) {
				autoMode = isDirty;
			}

			if (OptionsScreen.confirmed && autoMode) {
				Connection.getInstance().stop();
				SweepEffect.getInstance().show();
				SweepEffect.getInstance().setPending(this.skillLevel,
						0, 0);
				isDirty = false;
				autoMode = false;
				return;
			}

			TextPopup popup = GameCanvas.activeMenu;
			popup.show(strings[146],
					new Button(strings[135],
							new StatePopupFirstAction(this)),
					new Button(strings[91],
							new StatePopupSecondAction(this)),
					new Button(strings[39],
							new StatePopupThirdAction()));
			GameCanvas.shownPopup = GameCanvas.activeMenu;
			return;
		}

		this.player.lastActionTime = System.currentTimeMillis();
		if (this.player.state == 3) {
			GameCanvas.activeMenu.visible = false;
			this.maxQuest = -1;
			startTime = 0L;
			this.player.resetAll();
			if (isDirty) {
				autoMode = isDirty;
			}

			if (OptionsScreen.confirmed && autoMode) {
				Connection.getInstance().stop();
				SweepEffect.getInstance().show();
				SweepEffect.getInstance()
						.setPending(this.skillLevel, 0,
								0);
				isDirty = false;
				autoMode = false;
				return;
			}

			TextPopup popup = GameCanvas.activeMenu;
			popup.show(strings[72],
					new Button(strings[105],
							new AltPopupFirstAction(this)),
					new Button(strings[42],
							new AltPopupSecondAction(this)),
					new Button(strings[39],
							new AltPopupThirdAction()));
			GameCanvas.shownPopup = GameCanvas.activeMenu;
			return;
		}

		if (this.target != null
				&& this.target.hasSubmenu()) {
			Vector items;
			if ((items = buildMenu(this.target.menuId()))
					.size() > 0
					&& this.target.hasSubmenu()) {
				items.addElement(new Button(strings[174],
						new SubmenuExtraAction(this)));
				GameCanvas.menu.setItems(items, 3);
				return;
			}

			// With an empty submenu, the target is cast to Backpack, so targets that report a
			// submenu must be Backpack instances here.
			Connection.getInstance().openShop(
					((Backpack) this.target).slotIndex);
			return;
		}

		if ((step = Player.slots[page][this.slotIndices[slot]])
				.type != 2) {
			if (step.instant && !(this.target instanceof Unit)) {
				if (Backpack.skillLevels[step.skill] <= 0) {
					return;
				}

				// Instant skills index the SkillCosts tables at skill-4, so their skill ids start
				// at 4.
				byte tier = SkillCosts.tiers[GameCanvas.world.player.classId][step.skill
						- 4];
				int cost;
				if ((cost = SkillCosts.costOf(step.skill,
						Backpack.skillLevels[step.skill]))
						> GameCanvas.world.player.energy) {
					// The low-energy message is shown once, until a cast that passes the energy
					// check clears blinking.
					if (!this.blinking) {
						this.addEvent(
								new Event("",
										strings[172]));
						this.blinking = true;
					}

					return;
				}

				this.blinking = false;
				if (this.target != null
						&& this.target.kind == 0) {
					if (step.skill == 6) {
						Connection.getInstance().buy(this.target.id,
								tier);
						this.player.energy -= cost;
						return;
					}

					this.player.energy -= cost;
					this.maxQuest = step.skill;
					ItemScreen.getInstance();
					ItemScreen.open(this.player,
							this.target, tier,
							SkillCosts.flags[this.player.classId][step.skill
									- 4] == 1);
					return;
				}

				// Without a kind-0 target, skill 6 only shows a dialog. Another skill claims
				// maxQuest if it is free or already holds that skill.
				if (step.skill != 6) {
					if (step.instant && (
							GameCanvas.world.maxQuest == -1
									|| GameCanvas.world.maxQuest == step.skill)) {
						GameCanvas.world.maxQuest = step.skill;
					}

					long elapsed = System.currentTimeMillis()
							- this.player.lastUsed[step.skill];
					// In auto mode, once startTime has passed, a set comboLatch pushes elapsed
					// past the cooldown once, so the cast goes through and the latch is cleared.
					if (autoMode && elapsed <= (long) GameCanvas.world.player.cooldowns[step.skill]
							&& startTime - (
									System.currentTimeMillis() / 1000L) < 0L
							&& this.comboLatch) {
						elapsed = GameCanvas.world.player.cooldowns[step.skill]
								+ 1L;
						this.comboLatch = false;
					}

					// A cast spends energy, stores the cooldown for the current skill level, and
					// stamps lastUsed, which is the value later calls compare against.
					if (elapsed > (long) GameCanvas.world.player.cooldowns[step.skill]) {
						Connection.getInstance().buy(
								GameCanvas.world.player.id,
								tier);
						this.player.energy -= cost;
						this.player.cooldowns[step.skill] = SkillCosts
								.cooldownOf(step.skill,
										Backpack.skillLevels[step.skill]);
						this.player.lastUsed[step.skill] = System
								.currentTimeMillis();
						return;
					}
				} else {
					GameCanvas.showDialog(strings[164]);
				}

				return;
			}

			if (this.target != null
					&& this.target.kind == 2
					&& Backpack.skillLevels[step.skill] >= 0) {
				this.setFocusByKind(step.skill);
			}

			if (this.target == null) {
				return;
			}

			long elapsed = System.currentTimeMillis()
					- this.player.lastUsed[step.skill];
			// A non-instant skill on a target that is not kind 2, off cooldown and either learned
			// or aimed at kind 10 focuses the matching Unit.
			if (this.target.kind != 2
					&& elapsed > (long) GameCanvas.world.player.cooldowns[step.skill]
					&& (Backpack.skillLevels[step.skill] > 0
							|| this.target.kind == 10)) {
				this.setFocusByKind(step.skill);
				return;
			}
		} else if (step.type == 2) {
			this.triggerAction(step.actionId);
		}
	}
}
