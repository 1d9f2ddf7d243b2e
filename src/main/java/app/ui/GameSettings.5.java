/*
 * Keeps one screen's world state: a Vector of entities, lookup helpers that scan it from the end
 * by id and kind, and handlers that apply incoming updates (attacks, pickups, stat gains,
 * equipment, escorts, sprites) to the matching entity. loadGameState reads two resource blobs once
 * per run, guarded by IconPainter's scrollPosLoaded flag, and then prepares the player. enterLevel
 * clears the per-level lists, moves the player and reloads the tile map when the level id changes.
 * Only when the id is unchanged does it re-add pending widgets and mark their tiles blocked. Many
 * handlers return at once while visible is false.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameSettings extends BaseScreen {

	private static String[] strings;

	public static String title;

	private int[] dirDx = { -1, 2, 1, -2 };
	private int[] dirDy = { -3, 2, -1, 1 };

	public int scrollX;
	public static int frameCounter;
	public int height;

	private static int elapsedTime;
	private static int cachedCount;
	private static int expValue;
	private static int goldValue;

	public static Emitter hudPanelA;
	public static Emitter hudPanelB;
	public static Emitter hudPanelC;

	public Vector queuedEntities = new Vector();

	public static int cameraX;
	public static int cameraY;

	private static int blinkTimer;

	/**
	 * Every lookup casts elements to ItemBase, so only ItemBase subtypes may be added; right after
	 * enterLevel the player is the only element.
	 */
	public Vector entities = new Vector();
	public Unit player = new Unit();
	/**
	 * Set to the first building that attacks or targets the player while it is null; enterLevel
	 * clears it.
	 */
	public ItemBase target;
	public boolean visible = true;
	public short ammoShort;

	/**
	 * -1 means no stat is tracked; a gain in the tracked stat advances InventoryScreen.progress
	 * toward its goal in applyStatChange.
	 */
	public static byte activeStat;

	private int chatOffset;

	public static int idleCounter;

	private static ItemBase activeTarget;
	public static ItemBase currentCamera;
	/**
	 * True only while findActor is scanning; both exits reset it.
	 */
	private static boolean combatFlag;
	private static boolean buildingLookupBusy;
	public static Vector dropList;
	private static Entity[] entities2;

	private int idleTimer;
	private Vector candidates;

	public static boolean notified;
	private boolean busy;
	private boolean attackMode;
	private int stepCount;
	private static int[] offsets;

	/**
	 * Holds the current level id; enterLevel compares against it to decide whether to reload the
	 * map.
	 */
	public short actionCode;

	private static Camera activeMenu;

	public static int[] colorTable;

	public static String[] labels;

	/**
	 * Widgets waiting for addPendingEntities, which adds them and then empties this list.
	 */
	private Vector pendingEntities;

	private Vector clearList;

	public final void addPlacement(short x, short y) {
		entities.addElement(new Placement(x, y));
	}

	/**
	 * Scans from the last element, so when ids repeat the most recently added kind-0 entity wins;
	 * returns null when none matches.
	 */
	public final ItemBase findActor(short id) {
		combatFlag = true;
		for (int i = entities.size() - 1; i >= 0; i--) {
			ItemBase item;
			if ((item = (ItemBase) entities.elementAt(i)).kind == 0 && item.id == id) {
				combatFlag = false;
				return item;
			}
		}
		combatFlag = false;
		return null;
	}

	/**
	 * Same scan for kind 1, cast to UnitState, so kind-1 entries must be UnitState instances.
	 */
	private UnitState findBuilding(short id) {
		buildingLookupBusy = true;
		for (int i = entities.size() - 1; i >= 0; i--) {
			ItemBase item;
			if ((item = (ItemBase) entities.elementAt(i)).kind == 1 && item.id == id) {
				buildingLookupBusy = false;
				return (UnitState) item;
			}
		}
		buildingLookupBusy = false;
		return null;
	}

	/**
	 * Ignores kind, so when ids are shared across kinds the last-added entry is returned.
	 */
	public final ItemBase findAnyEntity(short id) {
		for (int i = entities.size() - 1; i >= 0; i--) {
			ItemBase item;
			if ((item = (ItemBase) entities.elementAt(i)).id == id) {
				return item;
			}
		}
		return null;
	}

	private ItemBase findEntityOfType(short id, byte kind) {
		for (int i = entities.size() - 1; i >= 0; i--) {
			ItemBase item;
			if ((item = (ItemBase) entities.elementAt(i)).id == id && item.kind == kind) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Callers cast the result again (GateUnit, RoadUnit, StatNames), so entries of the requested
	 * kind must be of those types.
	 */
	private Summon findActorByKind(short id, int kind) {
		for (int i = entities.size() - 1; i >= 0; i--) {
			ItemBase item;
			if ((item = (ItemBase) entities.elementAt(i)).kind == kind && item.id == id) {
				return (Summon) item;
			}
		}
		return null;
	}

	public final void loadGameState() {
		IconPainter screen;
		if (!(screen = IconPainter.getInstance()).scrollPosLoaded) {
			try {
				// Errors, such as the store not existing, are ignored.
				RecordStore.deleteRecordStore(strings[151]);
			} catch (Exception ex1) {
			}

			// Layout: a short-length header that is skipped, a group count byte, then per group a
			// short-length byte array and a row count byte followed by short-length rows, then a
			// trailing count byte. For example, two groups of three rows give two setSlotData
			// calls, each with a three-row array.
			byte[] data = ResourceLoader.load(strings[129]);
			byte count = 0;
			if (data == null) {
				count = 0;
			} else {
				ByteArrayInputStream stream = new ByteArrayInputStream(data);
				DataInputStream stream1 = new DataInputStream(stream);
				try {
					stream1.read(new byte[stream1.readShort()]);
					byte groups = stream1.readByte();
					for (int i = 0; i < groups; i++) {
						byte[] group = new byte[stream1.readShort()];
						stream1.read(group);
						byte rows;
						byte[][] rowData = new byte[rows = stream1.readByte()][];
						for (int r = 0; r < rows; r++) {
							rowData[r] = new byte[stream1.readShort()];
							stream1.read(rowData[r]);
						}
						IconPainter.setSlotData(group, rowData);
					}
					count = stream1.readByte();
					stream1.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
			// A missing resource also ends here with count 0.
			Navigator.getInstance().setCount((byte) 2, count);

			// Second blob: one value byte, then a short-length block that is skipped.
			byte[] data1 = ResourceLoader.load(strings[142]);
			byte value = 0;
			if (data1 == null) {
				value = 0;
			} else {
				ByteArrayInputStream stream = new ByteArrayInputStream(data1);
				DataInputStream stream1 = new DataInputStream(stream);
				try {
					value = stream1.readByte();
					stream1.read(new byte[stream1.readShort()]);
					stream1.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
			Navigator.getInstance().setCount((byte) 3, value);
			// Set even after read errors, because they are caught, so later calls go straight to
			// the player setup.
			screen.scrollPosLoaded = true;
		}

		player.lastActionTime = System.currentTimeMillis();
		// A maxHp of zero or less is refilled from levelTable, so player.level must be a valid
		// index.
		if (player.maxHp <= 0) {
			player.maxHp = GameEntity.levelTable[player.level];
		}

		// a fresh character gets the first-time hints
		if (player.loginCount == 1 && player.questsDone == 0) {
			// Each of the three flags triggers a hint once: ready on the first non-gold stat gain,
			// enabled on the first gold gain, active on the first pickup in applyDamage.
			attackMode = true;
			Unit p1 = player;
			Unit p2 = player;
			player.ready = true;
			p2.enabled = true;
			p1.active = true;
		}

		// Aura kind: bonusY 5 with bonusX 3 picks 21; equal positive bonuses pick 36.
		if (player.bonusY > 0 || player.bonusX > 0) {
			int kind;
			if (player.bonusY > player.bonusX) {
				kind = 21;
			} else {
				kind = 36;
			}
			player.listX = new Aura(player.x, player.y, kind);
		}
		Unit.loadSkillTable();
		MainMenu.getInstance().buildItems();
	}

	/**
	 * Forwards to the kind-1 building whose id matches event.unitId; events for unknown ids are
	 * dropped.
	 */
	public final void handleEvent(GameEvent event) {
		if (!visible) {
			return;
		}

		UnitState state;
		if ((state = findBuilding(event.unitId)) != null) {
			state.handleEvent(event);
		}
	}

	/**
	 * Marks only the first kind-0 match as removed and leaves it in the list.
	 */
	public final void activateEntity(short id) {
		if (!visible) {
			return;
		}

		for (int i = 0; i < entities.size(); i++) {
			ItemBase item;
			if ((item = (ItemBase) entities.elementAt(i)).kind == 0 && item.id == id) {
				item.removed = true;
				return;
			}
		}
	}

	/**
	 * Packet: short id, byte kind, then, only if the building is known, a byte count of entries
	 * (short childId, int threat, int hp) and two optional unsigned bar bytes.
	 */
	public final void readUnitUpdates(Packet packet) {
		try {
			short id = packet.input.readShort();
			byte kind = packet.input.readByte();
			UnitState state;
			if ((state = findBuilding(id)) != null) {
				byte count = packet.input.readByte();
				Vector list = new Vector();
				for (int i = 0; i < count; i++) {
					short childId = packet.input.readShort();
					Mover mover;
					// A found entity is cast to Mover, so ids in this list must belong to Mover
					// instances.
					if ((mover = (Mover) findAnyEntity(childId)) != null) {
						mover.threat = packet.input.readInt();
						int value = packet.input.readInt();
						// For the player: clear a blocked path, copy hp to hp and displayHp, turn
						// the building toward the player and make it the target if none is set.
						if (player.id == childId) {
							if (player.pathBlocked) {
								player.status = 0;
								player.pathBlocked = false;
							}
							Mover self = player;
							player.hp = value;
							self.displayHp = value;
							state.facing = MathUtil.direction(state, player);
							if (target == null) {
								target = state;
							}
							list.addElement(player);
						} else {
							if (state.unitType != 90) {
								state.getClass();
							}
							if (mover != null) {
								mover.hp = value;
								mover.displayHp = value;
								// Zero or negative hp sets status 3.
								if (mover.hp <= 0) {
									((GameEntity) mover).status = 3;
								}
								state.facing = MathUtil.direction(state, mover);
							}
							list.addElement(mover);
						}
					} else {
						// Unknown ids still consume both ints so the following entries stay
						// aligned.
						packet.input.readInt();
						packet.input.readInt();
					}
				}
				// The list keeps packet order; unknown ids are left out.
				state.setTargets(list, kind);
				// The bars are optional; a read failure here is swallowed, so the targets above
				// are still applied.
				try {
					state.setHealthBar(packet.input.readUnsignedByte());
					state.setShieldBar(packet.input.readUnsignedByte());
				} catch (Exception ex1) {
				}
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
	}

	public final void handleAction(short id, short targetId, int value, int value2) {
		if (!visible) {
			return;
		}
		UnitState state;
		if ((state = findBuilding(id)) != null) {
			// The value 32001 drops carriedItems and sets status 7 unless the status is already 5,
			// then returns before any target handling.
			if (targetId == 32001) {
				ItemBase item;
				item = state;
				state.carriedItems = null;
				if (item.status != 5) {
					item.status = 7;
				}
				return;
			}
			// Every unitType except 84 restarts its animation at status 3 with step, timer and
			// frame zero.
			if (state.unitType != 84) {
				UnitState state2;
				state2 = state;
				state.status = 3;
				state2.animStep = 0;
				state2.animTimer = 0;
				state2.animFrame = 0;
			}
			// value2 becomes the target's hp, and value is only the amount shown.
			if (player.id == targetId) {
				state.attack(player);
				if (player.pathBlocked) {
					player.status = 0;
					player.pathBlocked = false;
				}
				Mover mover = player;
				player.hp = value2;
				mover.displayHp = value2;
				if (state.unitType == 90) {
					// Text: value 12 shows "-12" in style 4; value 0 shows strings[104] in style
					// 0.
					showFloatingText(value != 0 ? "-".concat(String.valueOf(value)) : strings[104], value == 0 ? 0 : 4,
							player.x, player.y - 40, 0, -1);
					state.hit(player, value);
					if (player.hp <= 0) {
						player.status = 3;
					}
				} else {
					state.facing = MathUtil.direction(state, player);
					if (target == null) {
						target = state;
					}
					// Manhattan distance under 48 counts as close: dx 30 and dy 10 give 40, so the
					// flash, text and hit effect happen now; dx 40 and dy 20 give 60, so effect 20
					// is queued from the building instead.
					if (MathUtil.abs(player.x - state.x) + MathUtil.abs(player.y - state.y) < 48) {
						player.flash();
						showFloatingText(value != 0 ? "-".concat(String.valueOf(value)) : strings[88], value == 0 ? 0 : 4,
								player.x, player.y - 40, 0, -1);
						if (state.unitType != 90) {
							EffectQueue.spawn(player.x, player.y - 10, 9);
						}
						if (player.hp <= 0) {
							player.status = 3;
						}
					} else if (state.unitType != 90) {
						queueEffect(20, state, player, state.x, state.y, value, (byte) 0);
					}
					player.updateHud();
					// Type 84 also retargets onto the player alone.
					if (state.unitType == 84) {
						Vector list;
						(list = new Vector()).addElement(player);
						state.setTargets(list, (byte) 0);
						return;
					}
				}
			} else {
				GameEntity entity;
				// Only kind-0 actors are looked up; unknown ids are ignored.
				if ((entity = (GameEntity) findActor(targetId)) != null) {
					state.attack(entity);
					entity.hp = value2;
					entity.displayHp = value2;
					if (entity.hp <= 0) {
						entity.status = 3;
					}
					state.facing = MathUtil.direction(state, entity);
					entity.flash();
					showFloatingText(value != 0 ? "-".concat(String.valueOf(value)) : strings[88],
							value == 0 ? 0 : 4, entity.x, entity.y - 40, 0, -1);
					if (state.unitType == 90) {
						state.hit(entity, value);
					} else {
						EffectQueue.effects.addElement(new Aura(entity.x, entity.y - 10, 9));
						if (state.unitType == 84) {
							Vector list;
							(list = new Vector()).addElement(entity);
							state.setTargets(list, (byte) 0);
						}
					}
				}
			}
		}
	}

	public final void resetIdleTimer() {
		System.currentTimeMillis();
		idleTimer = 30;
	}

	public static void showSplashScreen() {
		GameCanvas.showMessage(strings[107], true);
	}

	public static void showStartScreen() {
		GameCanvas.showDialog(strings[112], new QuitAction());
	}

	public final void enterLevel(short levelId, short x, short y, short z, String message, byte[] data) {
		strings[43].concat(String.valueOf(levelId));
		GameCanvas.closeDialog();
		player.pathTarget = null;
		player.pathNodes = null;
		target = null;
		// clearList and candidates must already be non-null when a level is entered.
		clearList.removeAllElements();
		activeMenu = null;
		activeTarget = null;
		candidates.removeAllElements();
		if (dropList != null) {
			dropList.removeAllElements();
		}
		currentCamera = null;
		// A z of -1 means the map id is the level id.
		if (z == -1) {
			z = levelId;
		}
		if (x != -1 && y != -1) {
			// Tile coordinates become pixel centres: tile 5 gives 5*16+8 = 88. Tiles 0 and 1 are
			// pushed 32 px inward, so tile 1 gives 24, then 56.
			player.x = player.homeX = (short) ((x << 4) + 8);
			player.y = player.homeY = (short) ((y << 4) + 8);
			if (player.x / 16 <= 1) {
				player.x += 32;
			}
			if (player.y / 16 <= 1) {
				player.y += 32;
			}
			player.homeX = player.x;
			player.homeY = player.y;
			// Keeps an existing escort beside the player's new position.
			if (player.escort != null) {
				linkEntityToHost(player.escort, player);
			}
		}
		int changed = 0;
		// The list is rebuilt with only the player.
		entities.removeAllElements();
		if (player != null) {
			entities.addElement(player);
		}
		// A map reload happens only for a new level id; the scene gets the map id, a callback on
		// this screen and the raw data before TileMap.reload. changed then skips the HUD clear,
		// the prompt and the pending widgets below.
		if (this.actionCode != levelId) {
			changed = 1;
			this.actionCode = levelId;
			SceneData sceneData = Draw.scene;
			SceneCallback callback = new SceneCallback(this);
			byte[] bytes = data;
			SceneCallback callback2 = callback;
			short mapId = z;
			SceneData data2 = sceneData;
			sceneData.mapId = mapId;
			data2.callback = callback2;
			data2.data = bytes;
			TileMap.reload();
		}
		// Map 107 starts weather 1; map 10 sets weather -1 and lowers stats[20] by one, never
		// below zero.
		if (z == 107) {
			player.weather = 1;
			player.weatherTarget = 1;
			player.weatherStart = System.currentTimeMillis();
		} else if (z == 10) {
			player.weather = -1;
			player.weatherTarget = -1;
			if (player.stats[20] > 0) {
				player.stats[20]--;
			}
		}
		// colorTable survives only on map 201.
		if (z != 201) {
			colorTable = null;
		}
		player.status = 0;
		player.pathBlocked = false;
		// Exceptions from scene teardown or TileMap.enter are swallowed, and entities2[0] is still
		// replaced afterwards.
		try {
			if (GameCanvas.sceneImage != null) {
				GameCanvas.sceneImage = null;
				MapOverlay.image = null;
				GameCanvas.sceneBuffer = null;
				Background.release();
			}
			GameCanvas.nextScene = null;
			GameCanvas.resetCamera();
			GameCanvas.resetPopups();
			TileMap.enter(z);
			title = message;
			if (changed == 0) {
				GameCanvas.hud.clear();
				showIntroPrompt();
				addPendingEntities();
			}
		} catch (Exception ex1) {
		}
		entities2[0] = new Entity();
	}

	/**
	 * Adds each pending widget not already present and marks its footprint with 2: columns
	 * tx-i1..tx+i1 for i1 below tileWidth/2, and rows ty down to ty-i4 for i4 below tileHeight/2.
	 * A width-4, height-2 widget at tile (10,6) marks columns 9 to 11 of row 6; a width of 1 marks
	 * nothing.
	 */
	public final void addPendingEntities() {
		int size = pendingEntities.size();
		for (int i = 0; i < size; i++) {
			Widget widget = (Widget) pendingEntities.elementAt(i);
			if (!entities.contains(widget)) {
				entities.addElement(widget);
				// mark the tiles covered by the widget as blocked
				for (int i1 = 0; i1 < widget.tileWidth / 2; i1++) {
					int index;
					if (widget.x / 16 - i1 >= 0 && (index = widget.y / 16 * TileMap.columns + (widget.x / 16 - i1)) >= 0
							&& index < TileMap.cells.length) {
						TileMap.cells[index] = 2;
					}
					int index2;
					if ((index2 = widget.y / 16 * TileMap.columns + (widget.x / 16 + i1)) >= 0
							&& index2 < TileMap.cells.length) {
						TileMap.cells[index2] = 2;
					}
					for (int i4 = 0; i4 < widget.tileHeight / 2; i4++) {
						int index3;
						if (widget.y / 16 - i4 >= 0 && widget.x / 16 - i1 >= 0
								&& (index3 = (widget.y / 16 - i4) * TileMap.columns + (widget.x / 16 - i1)) >= 0
								&& index3 < TileMap.cells.length) {
							TileMap.cells[index3] = 2;
						}
						int index4;
						if (widget.y / 16 - i4 >= 0
								&& (index4 = (widget.y / 16 - i4) * TileMap.columns + (widget.x / 16 + i1)) >= 0
								&& index4 < TileMap.cells.length) {
							TileMap.cells[index4] = 2;
						}
					}
				}
			}
		}
		// Cleared after the loop, so widgets that were already present are dropped from the
		// pending list too.
		pendingEntities.removeAllElements();
	}

	private void showIntroPrompt() {
		// Shown once while idleCounter is 0, and only when tutorialFlags[0] is 0 and the map is
		// not 0, 101 or 105.
		if (GameEntity.tutorialFlags[0] == 0 && (TileMap.mapId != 0 && TileMap.mapId != 101) && TileMap.mapId != 105
				&& idleCounter == 0) {
			idleCounter = 1;
			GameCanvas.showConfirm(strings[83], new YesAction(), new CancelAction(this));
		}
	}

	/**
	 * A leading "1" opens a dialog with the rest of the text ("1Hello" shows "Hello"); any other
	 * text is shown whole.
	 */
	public static void openLink(String text) {
		if (text.startsWith("1")) {
			GameCanvas.showDialog(text.substring(1), new CloseAction());
			return;
		}
		GameCanvas.showText(text);
	}

	public static void showChoiceDialog(String text, String[] options, short[] values, String[] labels2) {
		// Any open dialog is closed before the choice dialog opens.
		GameCanvas.closeDialog();
		GameCanvas.showDialog(text, new ChoiceAction(options,
				values, labels2));
	}

	/**
	 * Applies to the player or to a known kind-0 actor; unknown ids are ignored. A non-null escort
	 * is attached, while a null escort makes an existing one start fading (phase 3, fadeTimer 20).
	 */
	public final void applyEntityState(short id, Vector items, byte job, byte speed, String ownerName, Escort escort,
			short[] bonus, byte grade) {
		if (id == player.id) {
			player.job = job;
			player.setEquipment(items);
			player.speed = speed;
			player.ownerName = ownerName;
			player.bonus = bonus;
			player.grade = grade;
			if (escort != null) {
				escort.ownerId = player.id;
				attachEntity(escort, player);
				return;
			} else if (player.escort != null) {
				player.escort.phase = 3;
				player.escort.fadeTimer = 20;
				return;
			}
		} else {
			GameEntity entity;
			if ((entity = (GameEntity) findActor(id)) != null) {
				entity.job = job;
				entity.setEquipment(items);
				entity.speed = speed;
				entity.ownerName = ownerName;
				entity.bonus = bonus;
				entity.grade = grade;
				if (escort != null) {
					escort.ownerId = entity.id;
					attachEntity(escort, entity);
					return;
				} else if (entity.escort != null) {
					entity.escort.phase = 3;
					entity.escort.fadeTimer = 20;
					return;
				}
			}
		}
	}

	/**
	 * Mode 5 wraps the host in an EscortLink and adds that instead of the escort. Other modes copy
	 * the settings onto an unfinished escort of the same kind and owner if one exists, and
	 * otherwise add the new escort.
	 */
	private void attachEntity(Escort escort, GameEntity host) {
		if (escort.mode == 5) {
			removeMatchingEntry(host.id);
			EscortLink link = new EscortLink(host, escort.skin);
			linkEntityToHost(escort, host);
			entities.addElement(link);
			return;
		}
		removeMatchingEntry(host.id);
		int size = entities.size();
		for (int i = 0; i < size; i++) {
			ItemBase item;
			Escort other;
			if ((item = (ItemBase) entities.elementAt(i)) != null && item.kind == escort.kind && !item.isFinished()
					&& (other = (Escort) item).ownerId == escort.ownerId) {
				other.mode = escort.mode;
				other.skin = escort.skin;
				other.moveSpeed = escort.moveSpeed;
				other.route = escort.route;
				other.range = escort.range;
				other.lifetime = escort.lifetime;
				linkEntityToHost(other, host);
				return;
			}
		}
		escort.refresh();
		linkEntityToHost(escort, host);
		entities.addElement(escort);
	}

	/**
	 * Removes finished kind-12 entries whose id is the host id.
	 */
	private void removeMatchingEntry(short id) {
		for (int i = 0; i < entities.size(); i++) {
			ItemBase item;
			if ((item = (ItemBase) entities.elementAt(i)) != null && item.kind == 12 && item.id == id && item.isFinished()) {
				entities.removeElement(item);
			}
		}
	}

	private static void linkEntityToHost(Escort escort, GameEntity host) {
		escort.stepX = 1;
		escort.stepY = 1;
		escort.host = host;
		host.escort = escort;
		// Places the escort 20 px to one side: facing 1 or 2 puts it at host.x+20 (host at 100
		// gives 120), any other facing at host.x-20.
		escort.x = escort.anchorX = host.facing != 2 && host.facing != 1 ? (short) (host.x - 20) : (short) (host.x + 20);
		escort.y = escort.anchorY = host.y;
		if (escort.mode != 1) {
			// With bodyHeight 40 this gives -25; mode 1 keeps the escort at ground level with 0.
			escort.offsetY = (short) (-host.bodyHeight + 15);
		} else {
			escort.offsetY = 0;
		}
		escort.layer = (byte) host.depth;
		escort.phase = 0;
		escort.tick = 0;
		escort.frame = 0;
		escort.refresh();
	}

	public final void setEntityImages(short id, Vector sprites, Image image, byte frame, int frameWidth,
			int frameHeight, byte frameCount) {
		// The player only gets new sprite data; any other known actor also opens InventoryScreen
		// viewing that entity, captioned strings[103].
		if (id == player.id) {
			player.image = image;
			player.frame = frame;
			player.frameWidth = frameWidth;
			player.frameHeight = frameHeight;
			player.frameCount = frameCount;
			player.sprites = sprites;
			return;
		}
		GameEntity entity;
		if ((entity = (GameEntity) findActor(id)) != null) {
			entity.image = image;
			entity.frame = frame;
			entity.frameWidth = frameWidth;
			entity.frameHeight = frameHeight;
			entity.frameCount = frameCount;
			entity.sprites = sprites;
			InventoryScreen.getInstance().open(0, false, new byte[] { 31 });
			InventoryScreen.viewedEntity = entity;
			InventoryScreen.getInstance().layout();
			InventoryScreen.getInstance().caption = strings[103];
			GameCanvas.closeDialog();
		}
	}

	public final void syncCollections(long key, int[] values, Vector list1, Vector list2, int mode) {
		GameEntity host = player;
		int mode1 = mode;
		Vector list2b = list2;
		Vector list1b = list1;
		int[] values1 = values;
		long key1 = key;
		GameEntity host2 = host;
		// Mode 0 replaces stats and gold, 1 the item list and 2 the skill list. The old list is
		// emptied first, so anything still holding it sees it empty.
		if (mode1 == 0) {
			host2.stats = values1;
			host2.gold = key1;
		}
		if (mode1 == 1) {
			GameEntity.itemList.removeAllElements();
			GameEntity.itemList = list1b;
		}
		if (mode1 == 2) {
			GameEntity.skillList.removeAllElements();
			GameEntity.skillList = list2b;
		}
		clearState();
		// Page 0 is redrawn only when the inventory is showing on a tab whose mode is 0, with
		// refreshing set around the redraw.
		if (GameCanvas.currentScreen == InventoryScreen.getInstance()
				&& InventoryScreen.tabModes[InventoryScreen.tabIndex] == 0) {
			InventoryScreen.getInstance().refreshing = true;
			MainMenu.getInstance();
			MainMenu.showPage(0);
			InventoryScreen.getInstance().refreshing = false;
		}
	}

	/**
	 * Zero returns 0, and Integer.MIN_VALUE stays negative because negating it overflows.
	 */
	public static int absValue(int value) {
		if (value > 0) {
			return value;
		}
		return -value;
	}

	public final void applyDamage(short id, PartyMember member) {
		// The pickup is matched by member.dropId against kind-3 entries, newest first.
		short n = member.dropId;
		GameSettings self = this;

		int i = entities.size() - 1;
		TrapUnit trap;
		while (true) {
			if (i < 0) {
				trap = null;
				break;
			}
			ItemBase item;
			if ((item = (ItemBase) self.entities.elementAt(i)).kind == 3 && item.id == n) {
				trap = (TrapUnit) item;
				break;
			}
			i--;
		}

		TrapUnit trap2 = trap;
		// A found pickup flies to a known picker and is flagged removed either way; the chat line
		// appears only when the picker is the player.
		if (trap != null) {
			ItemBase item;
			if ((item = (GameEntity) findActor(id)) != null) {
				if (item == player) {
					addChatLine(new TextRow("", new StringBuffer(strings[125]).append(trap2.getName()).toString()));
				}
				trap2.flyTo(item.x, item.y);
			}
			trap2.removed = true;
		}
		// The item reaches the player's list even when no matching pickup was found.
		if (id == player.id) {
			GameEntity.itemList.addElement(member);
			if (player.active) {
				GameCanvas.showHint(strings[122], 10);
				player.active = false;
			}
		}
	}

	public final void applyStatChange(short id, short targetId, short statId, short amount) {
		GateUnit gate;
		// A kind-4 pickup flies to its collector, or is flagged removed when the collector is
		// unknown.
		if ((gate = (GateUnit) findActorByKind(targetId, 4)) != null) {
			ItemBase item;
			if ((item = (GameEntity) findActor(id)) != null) {
				if (item == player) {
					StringBuffer buffer = new StringBuffer("+").append(amount);
					Summon summon = gate;
					// Label: itemType 10 to 13 uses rareLabel, 7 to 9 commonLabel, any other type
					// its itemTypes name, lowercased; amount 5 with type 11 shows "+5" followed by
					// the lowercased rare label.
					showFloatingText(buffer.append(
							(gate.itemType >= 7 && summon.itemType < 14
									? summon.itemType > 9 && summon.itemType < 14 ? Draw.rareLabel : Draw.commonLabel
									: Unit.itemTypes[summon.itemType].name).toLowerCase()).toString(),
							2, player.x - 10, player.y - 30, 1, -1);
				}
				gate.flyTo(item.x, item.y);
			} else {
				gate.removed = true;
			}
		}
		if (id == player.id) {
			if (statId == 0) {
				player.gold += amount;
			} else {
				// statId 0 goes to gold, and any other id indexes stats, so it must be in range.
				player.stats[statId] += amount;
			}

			if (statId == 0) {
				if (player.enabled) {
					GameCanvas.showHint(strings[90], 1);
					player.enabled = false;
				}
			} else {
				if (activeStat != -1 && activeStat == statId) {
					// With goal 3 and progress 2 the increment reaches 3, tracking stops and
					// strings[19] is posted; otherwise the line shows progress, for example "1/3".
					if (++InventoryScreen.progress >= InventoryScreen.goal) {
						activeStat = -1;
						addChatLine(new TextRow("", strings[19]));
					} else {
						addChatLine(new TextRow("", new StringBuffer(strings[68]).append(InventoryScreen.progress)
								.append("/").append(InventoryScreen.goal).toString()));
					}
				}
				if (player.ready) {
					GameCanvas.showHint(strings[82], 1);
					player.ready = false;
				}
			}
		}
	}

	public final void applyTileEffect(short id, short targetId, byte effect) {
		RoadUnit road;
		// The effect byte doubles as the entity kind to search for.
		if ((road = (RoadUnit) findActorByKind(targetId, (int) effect)) != null) {
			ItemBase item;
			if ((item = (GameEntity) findActor(id)) != null) {
				road.flyTo(item.x, item.y);
				return;
			}
			road.removed = true;
		}
	}

	public final void applyPowerUp(short id, short targetId, byte effect) {
		StatNames stat;
		// Only kind-14 entries are looked up; effects are sent to the HUD panels only for the
		// player's own pickups, and only to panels that exist and are active.
		if ((stat = (StatNames) findActorByKind(targetId, 14)) != null) {
			ItemBase item;
			if ((item = (GameEntity) findActor(id)) != null) {
				stat.flyTo(item.x, item.y);
			} else {
				stat.removed = true;
			}
			if (player.id == id) {
				if (hudPanelA != null && hudPanelA.isActive()) {
					hudPanelA.emit(effect);
				}
				if (hudPanelB != null && hudPanelB.isActive()) {
					hudPanelB.emit(effect);
				}
				if (hudPanelC != null && hudPanelC.isActive()) {
					hudPanelC.emit(effect);
				}
			}
		}
	}

	/**
	 * Copies fields onto the record with the same recordId, marks it updated and stamps the time;
	 * slot is copied only when it is zero or more. When no record matches, nothing is added.
	 */
	private static void mergeRecord(Vector vector, PartyMember member) {
		PartyMember existing;
		if ((existing = findRecord(vector, member.recordId)) != null) {
			existing.updated = true;
			existing.count = member.count;
			existing.quality = member.quality;
			existing.bonusA = member.bonusA;
			existing.bonusB = member.bonusB;
			existing.minValue = member.minValue;
			existing.maxValue = member.maxValue;
			existing.updateTime = System.currentTimeMillis();
			existing.flags = member.flags;
			if (member.slot >= 0) {
				existing.slot = member.slot;
			}
		}
	}
}
