package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Camera extends BaseScreen2 {
	public static String statusText;
	public int offsetX;
	public int offsetY;
	private int selectedIndex = -1;
	public static int cameraX;
	public static int cameraY;
	public Vector units = new Vector();
	public Vector effects = new Vector();
	public Vector overlays = new Vector();
	public MapUnit player = new MapUnit();
	public ListItem target;
	public boolean active = true;
	public int frameCounter;
	public static int lastSkill;
	public static int count;
	public static int pathFailState;
	public static ListItem activeOverlay;
	public static String[] labels;
	public static Vector alerts;
	public static byte targetMode;
	private Particle2 lastMarker;
	public static int viewWidth;
	public static int viewHeight;
	private boolean dirty;
	public static int moveDelay;
	public short lifeCount;
	public short posCol;
	public short posRow;
	public short velX;
	public short velY;
	private static int viewTileY;
	private static int defenseBonus;
	private static int viewTileX;
	private static int dodgeBonus;
	private Particle2 moveTarget;
	private Cursor cursor;
	public static byte[][] pathGrid;
	public static byte cursorOffsetX;
	public static byte cursorOffsetY;
	private static boolean pathRetry;
	private int lastFailState;
	public Slot[] panels;
	private static String[] strings;

	public final void showItemList(short[] itemIds) {
		Vector entries = new Vector();
		int length = itemIds.length;

		int i;
		for (i = 0; i < length; ++i) {
			entries.addElement(new ListItem2("", new ItemAction(this, itemIds, i), itemIds, i));
		}

		ListPanel layout = ListPanel.getInstance();
		int width = GameCanvas.screenWidth - 40;
		int height = GameCanvas.screenHeight - 40 - BaseScreen2.lineHeight;
		// Cells are 20 pixels wide. With a 240-pixel screen the panel is 200 wide with 10 columns,
		// cellSize is (200 - 6) / 10 = 19 and each margin is (194 - 190) / 2 = 2.
		int columns = (GameCanvas.screenWidth - 40) / 20;
		layout.itemWidth = 20;
		layout.itemHeight = 20;
		layout.panelWidth = width;
		layout.panelHeight = height;
		layout.columns = columns;
		layout.cellSize = (layout.panelWidth - 6) / columns;
		layout.marginX = layout.marginY = (layout.panelWidth - 6 - layout.cellSize * columns) / 2;
		ListPanel panel = ListPanel.getInstance();
		panel.title = strings[181];
		panel.items = entries;
		// Adds one row for a partly filled last row, so the row count is items / columns rounded
		// up.
		if (panel.items.size() % panel.columns == 0) {
			i = 0;
		} else {
			i = 1;
		}

		// Scroll range is the row height total minus the visible height (panelHeight - 32),
		// clamped at 0. For example, 25 items in 10 columns make 3 rows.
		ListPanel.maxScroll = (panel.items.size() / panel.columns + i) * panel.cellSize - (panel.panelHeight - 32);
		if (ListPanel.maxScroll < 0) {
			ListPanel.maxScroll = 0;
		}

		ListPanel.getInstance().show();
	}

	public static void showEntryInfo(Entry entry) {
		InfoPanel panel = InfoPanel.getInstance();
		panel.title = entry.name.toUpperCase();
		panel.scroll = 0;
		panel.iconId = entry.iconId;
		panel.lines = new Vector();
		panel.category = entry.category;
		panel.lines.addElement(new StringBuffer(strings[20]).append(entry.level).toString());
		panel.lines.addElement(new StringBuffer(strings[93]).append(entry.grade).toString());
		panel.lines.addElement(new StringBuffer(strings[6]).append(GameCanvas.formatNumber(entry.price)).toString());
		panel.lines.addElement(new StringBuffer(strings[52]).append(entry.weight).toString());
		panel.lines.addElement(new StringBuffer(strings[74]).append(entry.durability).toString());
		panel.lines.addElement(new StringBuffer(strings[127]).append(entry.quantity).toString());
		panel.lines.addElement(new StringBuffer(strings[84]).append(entry.owner).toString());
		panel.nameColor = entry.nameColor;
		if (entry.hasDescription) {
			String[] wrapped;
			// Description lines are wrapped to the panel width minus 15 pixels and follow the
			// fixed stat lines.
			int lineCount = (wrapped = Fonts.fonts[0].wrapText(entry.description, panel.width - 15)).length;

			for (int k = 0; k < lineCount; ++k) {
				String line = wrapped[k];
				panel.lines.addElement(line);
			}
		}

		panel.layout();
		InfoPanel.getInstance().show();
		GameCanvas.refresh();
	}

	public static void showEnemyDetail(Enemy enemy) {
		PageScreen.getInstance().setData(0, false, new byte[]{1});
		PageScreen.shownEnemy = enemy;
		PageScreen.getInstance().show();
		PageScreen.getInstance().title = strings[134];
		GameCanvas.refresh();
	}

	public final void addEffectEntry(String label, short id, short iconId, short x, short y, short width, short height, byte layer, byte mode) {
		ListItem item;
		EffectUnit effect;
		int k;
		// Mode 1 entries are also upserted into effects. The effects list and the units list each
		// get their own EffectUnit object.
		if (mode == 1) {
			int effectCount = this.effects.size();
			k = 0;

			while (true) {
				if (k >= effectCount) {
					(effect = new EffectUnit()).label = label;
					effect.id = id;
					effect.groupId = id;
					effect.iconId = iconId;
					effect.x = x;
					effect.y = y;
					effect.width = width;
					effect.height = height;
					effect.layer = layer;
					effect.variant = mode;
					this.effects.addElement(effect);
					break;
				}

				// An existing entry matches only when it is a category-1 Building of type 2 with
				// the same id. A match is updated in place instead of adding a duplicate.
				if ((item = (ListItem) this.effects.elementAt(k)) != null && item.type == 2 && ((Building) item).category == 1 && (effect = (EffectUnit) item).id == id) {
					effect.label = label;
					effect.id = id;
					effect.groupId = id;
					effect.iconId = iconId;
					effect.x = x;
					effect.y = y;
					effect.width = width;
					effect.height = height;
					effect.layer = layer;
					item.variant = mode;
					break;
				}

				++k;
			}
		}

		int unitCount = this.units.size();

		for (k = 0; k < unitCount; ++k) {
			if ((item = (ListItem) this.units.elementAt(k)) != null && item.type == 2 && ((Building) item).category == 1 && (effect = (EffectUnit) item).id == id) {
				effect.label = label;
				effect.id = id;
				effect.groupId = id;
				effect.iconId = iconId;
				effect.x = x;
				effect.y = y;
				effect.width = width;
				effect.height = height;
				effect.layer = layer;
				item.variant = mode;
				return;
			}
		}

		(effect = new EffectUnit()).label = label;
		effect.id = id;
		effect.groupId = id;
		effect.iconId = iconId;
		effect.x = x;
		effect.y = y;
		effect.width = width;
		effect.height = height;
		effect.layer = layer;
		effect.variant = mode;
		this.units.addElement(effect);
	}

	public final void updateMerchant(int id, int markerSprite, int x, int y, String shopName, int markerFrames, int totalSeconds, boolean open, byte markerOffset, byte style) {
		int size = this.units.size();

		for (int k = 0; k < size; ++k) {
			ListItem unit = (ListItem) this.units.elementAt(k);
			// Merchants are keyed by type 10 and id. A match is refreshed in place and only a new
			// id is appended.
			if (unit.type == 10 && ((Merchant) unit).id == id) {
				Merchant merchant = (Merchant) unit;
				merchant.id = (short) id;
				merchant.x = (short) x;
				merchant.y = (short) y;
				merchant.type = 10;
				merchant.shopName = shopName;
				// For example, 125 seconds is stored as 2 minutes and 5 seconds. startTime marks
				// the moment this countdown was received.
				merchant.minutes = totalSeconds / 60;
				merchant.seconds = totalSeconds % 60;
				merchant.open = open;
				merchant.startTime = System.currentTimeMillis();
				merchant.style = style;
				// A negative sprite removes any existing marker. Otherwise the marker is reused,
				// or created 16 pixels in from x and y plus markerOffset.
				if (markerSprite >= 0) {
					if (merchant.marker != null) {
						merchant.marker.status = 1;
						merchant.marker.spriteId = (short) markerSprite;
						merchant.marker.frameCount = (byte) markerFrames;
					} else {
						merchant.marker = new PathMarker(markerSprite, x + 16, y + 16 + markerOffset, markerFrames);
						GameCanvas.camera.units.addElement(merchant.marker);
					}
				} else if (merchant.marker != null) {
					GameCanvas.camera.units.removeElement(merchant.marker);
					merchant.marker = null;
				}

				return;
			}
		}

		this.units.addElement(new Merchant(id, markerSprite, x, y, shopName, markerFrames, totalSeconds, open, markerOffset, style));
	}

	private static ListItem createUnit(byte kind, short template, short id, short x, short y, byte mode, byte counter) {
		ListItem unit = null;
		switch(kind) {
		case 0:
			// A counter of 0 or more makes a CounterUnit. A negative counter makes a plain Enemy.
			if (counter >= 0) {
				(unit = new CounterUnit()).setCount(counter);
			} else {
				unit = new Enemy();
			}
			break;
		case 1:
			if (template != 91 && template != 92) {
				if (template == 93) {
					unit = new ArcherUnit();
				} else if (template == 94) {
					unit = new CavalryUnit();
				} else if (template == 46) {
					unit = new ScoutUnit();
				} else if (template == 43) {
					unit = new MoveUnit(0);
				} else if (template == 36) {
					unit = new MoveUnit(1);
				} else if (template == 37) {
					unit = new MoveUnit(2);
				} else if (template == 38) {
					unit = new HealerUnit();
				} else if (template == 39) {
					unit = new GuardUnit();
				} else if (template == 82) {
					unit = new WallUnit();
				} else if (template == 83) {
					// The leader unit is also kept in activeOverlay, so the most recently created
					// one stays reachable.
					activeOverlay = new LeaderUnit();
					unit = activeOverlay;
				} else if (template == 84) {
					unit = new SiegeUnit();
				} else if (template == 113) {
					unit = new TerrainUnit(113);
				} else if (template == 115) {
					unit = new TerrainUnit(115);
				} else if (template == 116) {
					unit = new TerrainUnit(116);
				} else if (template == 117) {
					unit = new TerrainUnit(117);
				} else if (template >= 95 && template <= 112) {
					unit = new TerrainUnit(template);
				} else if (mode == 1) {
					unit = new TerrainUnit(template);
				} else {
					unit = new Player();
				}
			} else {
				unit = new ActionUnit();
			}
			break;
		case 2:
		case 5:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		default:
			break;
		case 3:
			unit = new TrapUnit();
			break;
		case 4:
			unit = new GateUnit();
			break;
		case 6:
		case 7:
			unit = new RoadUnit();
			break;
		case 14:
			unit = new FlagUnit();
		}

		unit.setMode(mode);
		// Kind-1 templates 85 to 89 reach new Player() only when mode is not 1, which is what the
		// cast relies on.
		if (template >= 85 && template <= 89 && kind == 1) {
			((Player) unit).special = true;
		}

		unit.x = x;
		unit.y = y;
		unit.type = kind;
		unit.id = id;
		// homeX/homeY keep the spawn position after x and y change.
		unit.homeX = x;
		unit.homeY = y;
		unit.setTemplate(template);
		return unit;
	}

	public final void showImageDialog(byte[] data) {
		Image image = Image.createImage(data, 0, data.length);
		// The dialog is the image plus 35 by 60 pixels of border. It is centred and raised by one
		// line height, with the close button in a 20-pixel frame near the bottom.
		int width = image.getWidth() + 35;
		int height = image.getHeight() + 60;
		Frame frame = new Frame(5, height - 26, width - 10, 20);
		frame.enabled = true;
		TitledPanel.getInstance().configure(GameCanvas.centerX - width / 2, GameCanvas.centerY - height / 2 - BaseScreen2.lineHeight, width, height, strings[154], null);
		TitledPanel.getInstance().button = new Button(strings[48], new CloseAction(this, frame));
		TitledPanel.getInstance().focusBounds = frame.bounds;
		TitledPanel.getInstance().child = new ImageView(frame, image, width);
		TitledPanel.getInstance().show();
	}

	private void handlePointer() {
		// Taps on the 80 x 20 strip at the top centre are ignored here.
		if (GameCanvas.isPointerIn(GameCanvas.centerX - 40, 0, 80, 20)) {
			return;
		}

		if (GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight)) {
			if (GameCanvas.tapPending) {
				int hintWidth = GameAssets.touchHintImage.getWidth();
				int hintHeight = GameAssets.touchHintImage.getHeight();
				if (GameCanvas.isPointerIn(GameCanvas.centerX - hintWidth / 2, GameCanvas.screenHeight - hintHeight - 20, hintWidth, hintHeight)) {
					// Hint buttons are touchSpacing pixels wide. Button n presses key 1 + 2n, so
					// slot 2 sets keyStates[5].
					int slot = (GameCanvas.pointerX - (GameCanvas.centerX - hintWidth / 2)) / GameAssets.touchSpacing;
					GameCanvas.keyStates[1 + (slot << 1)] = true;
					GameCanvas.tapPending = false;
					GameCanvas.pointerDown = false;
					return;
				}
			}

			// A short tap inside the minimap walks to the tapped tile
			if (GameCanvas.isPointerIn(this.lastMarker.x, this.lastMarker.y, viewWidth, viewHeight) && GameCanvas.tapPending) {
				int dragX = GameCanvas.pressX - GameCanvas.pointerX;
				// Only a tap counts as a minimap move: the pointer must have moved under 10 pixels
				// on both axes since the press.
				if (AngleUtil.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && AngleUtil.abs(dragX) < 10) {
					if (this.moveTarget == null) {
						this.moveTarget = new Particle2(0, 0);
					}

					// One minimap pixel is one tile, so the pointer offset inside the minimap plus
					// viewTileX/viewTileY gives the target tile.
					this.moveTarget.x = (short) (viewTileX + GameCanvas.pointerX - this.lastMarker.x);
					this.moveTarget.y = (short) (viewTileY + GameCanvas.pointerY - this.lastMarker.y);
					this.player.path = null;
					// (tile << 4) + 2 is a pixel just inside the tile, used for the block and hit
					// checks.
					if (!Renderer2.isBlocked((this.moveTarget.x << 4) + 2, (this.moveTarget.y << 4) + 2) && !this.hitTest((this.moveTarget.x << 4) + 2, (this.moveTarget.y << 4) + 2)) {
						this.player.startX = this.player.x;
						this.player.startY = this.player.y;
						this.player.anchorX = this.player.x;
						this.player.anchorY = this.player.y;
						this.cursor.mode = 8;
						this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, this.moveTarget.x, this.moveTarget.y);
						this.player.skippedSteps = 0;
						GameCanvas.tapPending = false;
						return;
					}
				}
			}

			if (GameCanvas.tapPending) {
				int worldX = cameraX + GameCanvas.pointerX;
				int worldY = cameraY + GameCanvas.pointerY;
				if (this.target != null) {
					if (this.target.type != 10) {
						int size = this.units.size();

						for (int k = 0; k < size; ++k) {
							ListItem unit;
							// The hit box spans 20 pixels either side of the unit's x and reaches
							// from about 60 pixels above its y to 20 below.
							if (AngleUtil.abs((unit = (ListItem) this.units.elementAt(k)).x - worldX) < 20 && AngleUtil.abs(unit.y - 20 - worldY) < 40) {
								GameCanvas.tapPending = false;
								// Tapping the unit that is already the target uses skill 5 instead
								// of reselecting it.
								if (this.target.id == unit.id) {
									// Here lifeCount / 100 == 3 means lifeCount is between 300 and
									// 399.
									if (unit instanceof Enemy && (this.player.health <= 0 || this.lifeCount / 100 == 3)) {
										if (((Enemy) this.target).actionId == -1) {
											this.showActorMenu();
											return;
										}

										this.useSkill(5, count);
										return;
									}

									if (this.target.type != 2 || unit.type != 2) {
										this.useSkill(5, count);
										return;
									}

									if (((Building) this.target).groupId == ((Building) unit).groupId) {
										if (((Building) unit).groupId != 4) {
											this.useSkill(5, count);
											return;
										}

										if (((Building) this.target).subGroup == ((Building) unit).subGroup) {
											this.useSkill(5, count);
											return;
										}

										if (unit.id != this.player.id) {
											this.target = unit;
											this.useSkill(5, count);
											return;
										}
									}
								}

								if (unit.id != this.player.id) {
									// Units the current target mode protects are not selected
									int skip = 0;
									// Mode 1 allows only type-0 units that are inactive and
									// unmarked. Mode 2 allows only marked units. Modes 3 and 4
									// reject marked units and type-0 units of the player's clan or
									// party.
									if (targetMode == 1) {
										if (unit.type == 0 && (!unit.inactive || unit.isMarked())) {
											skip = 1;
										}

										if (unit.type != 1 && unit.type == 0 && !unit.inactive) {
											skip = 1;
										}
									} else if (targetMode == 2) {
										if (!unit.isMarked()) {
											skip = 1;
										}
									} else if (targetMode == 3) {
										if (unit.type == 0 && unit.clanId == this.player.clanId || unit.isMarked()) {
											skip = 1;
										}
									} else if (targetMode == 4 && (unit.type == 0 && unit.partyId == this.player.partyId || unit.isMarked())) {
										skip = 1;
									}

									if (skip == 0) {
										this.target = unit;
									}

									if (this.lifeCount == 29) {
										this.moveToTile(worldX, worldY);
									}
								}

								return;
							}
						}
					} else if (this.player.x >= this.posCol && this.player.x <= this.velX + 32 && this.player.y >= this.posRow && this.player.y <= this.velY + 32) {
						int size = this.units.size();

						for (int k = 0; k < size; ++k) {
							ListItem unit = (ListItem) this.units.elementAt(k);
							if (worldX >= unit.x + 2 && worldX <= unit.x + 30 && worldY >= unit.y && worldY <= unit.y + 30) {
								GameCanvas.tapPending = false;
								if (this.target.id != -1 && this.target.id == unit.id) {
									if (this.player.actionState == 0) {
										this.useSkill(5, count);
									}
									return;
								}

								if (unit.id != this.player.id) {
									this.moveToTile(worldX, worldY);
								}
								return;
							}
						}
					}

					// A tap that hits no unit drops the target and falls through to a plain move.
					this.target = null;
				}

				this.moveToTile(worldX, worldY);
			}

		}
	}

	private void moveToTile(int worldX, int worldY) {
		int tileX = worldX / 16;
		int tileY = worldY / 16;
		// The block and hit checks use the raw pointer position in world pixels, while the path
		// uses the tile it falls in.
		if (!Renderer2.isBlocked(cameraX + GameCanvas.pointerX, cameraY + GameCanvas.pointerY) && !this.hitTest(cameraX + GameCanvas.pointerX, cameraY + GameCanvas.pointerY)) {
			if (this.moveTarget == null) {
				this.moveTarget = new Particle2(0, 0);
			}

			this.moveTarget.x = (short) tileX;
			this.moveTarget.y = (short) tileY;
			GameCanvas.tapPending = false;
			// The start and anchor are reset to the current position, so the new path is walked
			// from where the player stands.
			this.player.startX = this.player.x;
			this.player.startY = this.player.y;
			this.player.anchorX = this.player.x;
			this.player.anchorY = this.player.y;
			this.cursor.mode = 8;
			this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
			this.player.skippedSteps = 0;
		}
	}

	/**
	 * Unlike moveToTile, this sets no block or hit checks, leaves tapPending alone and sets a 100
	 * move delay.
	 */
	public final void setMoveTarget(int worldX, int worldY) {
		int tileX = worldX / 16;
		int tileY = worldY / 16;
		if (this.moveTarget == null) {
			this.moveTarget = new Particle2(0, 0);
		}

		this.moveTarget.x = (short) tileX;
		this.moveTarget.y = (short) tileY;
		this.player.startX = this.player.x;
		this.player.startY = this.player.y;
		this.player.anchorX = this.player.x;
		this.player.anchorY = this.player.y;
		this.cursor.mode = 8;
		this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
		this.player.skippedSteps = 0;
		moveDelay = 100;
	}

	private static int distanceBetween(int x1, int y1, int x2, int y2) {
		return AngleUtil.abs(x1 - x2) + AngleUtil.abs(y1 - y2);
	}

	// Greedy grid search from the start tile to the end tile; the path is returned end-first,
	// each step packed as (column << 8) + row
	private short[] findPath(int startX, int startY, int endX, int endY) {
		int distance = AngleUtil.distance(startX << 4, startY << 4, endX << 4, endY << 4);
		if (distance <= 16) {
			return null;
		} else if (this.hitTest(endX, endY)) {
			return null;
		} else {
			// The search grid is a window into the map, shifted by these offsets, so every map
			// tile index below adds them back.
			cursorOffsetX = (byte) dodgeBonus;
			cursorOffsetY = (byte) defenseBonus;
			int adjustedStartR = startX - cursorOffsetX;
			int adjustedStartC = startY - cursorOffsetY;
			int adjustedEndR = endX - cursorOffsetX;
			int adjustedEndC = endY - cursorOffsetY;

			int colorBufferSize = pathGrid.length;
			for (int i = 0; i < colorBufferSize; i++) {
				for (int j = 0; j < pathGrid[i].length; j++) {
					int index = (cursorOffsetY + j) * Renderer2.mapWidth + (cursorOffsetX + i);
					// Cells whose index runs past the tile array are skipped and keep their values
					// from the previous search.
					if (index < Renderer2.tiles.length - 1) {
						// Tile value 2 becomes -1 (wall). Every other tile becomes 0 (unvisited).
						if (Renderer2.tiles[index] == 2) {
							pathGrid[i][j] = -1;
						} else {
							pathGrid[i][j] = 0;
						}
					}
				}
			}

			short currentR = (short) adjustedStartR;
			short currentC = (short) adjustedStartC;
			int current_r = adjustedStartR;
			int current_c = adjustedStartC;

			if (current_r < 0 || current_r >= pathGrid.length) return null;
			if (current_r < pathGrid.length && current_c < pathGrid[current_r].length) {
				// The start cell holds 1, so step counts begin at 2 and the backtrack below stops
				// when it reaches the start.
				pathGrid[current_r][current_c] = 1;
			}

			short stepCount = 2;
			int len_r = pathGrid.length;
			int len_c = pathGrid[0].length;

			int iteration = 0;
			while (true) {
				// After 500 rounds without reaching the end the search gives up and sets
				// pathFailState to 1. If the previous state was 2, that state is saved and
				// pathRetry is raised.
				if (++iteration > 500) {
					if (pathFailState == 2) {
						lastFailState = pathFailState;
						pathRetry = true;
						iteration = 0;
					}
					pathFailState = 1;
					strings[165].concat(String.valueOf(iteration));
					return null;
				}

				int bestNr = -1;
				int bestNc = -1;

				// Every free neighbour is stamped with the current step count. The walk then moves
				// to the stamped neighbour with the smallest Manhattan distance to the end.
				if (current_r + 1 < len_r && pathGrid[current_r + 1][current_c] == 0) {
					pathGrid[current_r + 1][current_c] = (byte) stepCount;
					bestNr = current_r + 1;
					bestNc = current_c;
				}
				if (current_r - 1 >= 0 && pathGrid[current_r - 1][current_c] == 0) {
					pathGrid[current_r - 1][current_c] = (byte) stepCount;
					if (bestNr == -1 || distanceBetween(bestNr, bestNc, adjustedEndR, adjustedEndC) > distanceBetween(current_r - 1, current_c, adjustedEndR, adjustedEndC)) {
						bestNr = current_r - 1;
						bestNc = current_c;
					}
				}
				if (current_c + 1 < len_c && pathGrid[current_r][current_c + 1] == 0) {
					pathGrid[current_r][current_c + 1] = (byte) stepCount;
					if (bestNr == -1 || distanceBetween(bestNr, bestNc, adjustedEndR, adjustedEndC) > distanceBetween(current_r, current_c + 1, adjustedEndR, adjustedEndC)) {
						bestNr = current_r;
						bestNc = current_c + 1;
					}
				}
				if (current_c - 1 >= 0 && pathGrid[current_r][current_c - 1] == 0) {
					pathGrid[current_r][current_c - 1] = (byte) stepCount;
					if (bestNr == -1 || distanceBetween(bestNr, bestNc, adjustedEndR, adjustedEndC) > distanceBetween(current_r, current_c - 1, adjustedEndR, adjustedEndC)) {
						bestNr = current_r;
						bestNc = current_c - 1;
					}
				}

				boolean progressed = false;

				if (bestNr != -1) {
					progressed = true;
					current_r = bestNr;
					current_c = bestNc;
				} else {
					// With no free neighbour, the current cell is pushed far away so that any
					// frontier cell in the scan below wins.
					current_c = 1000;
					current_r = 1000;
				}

				// Any cell already reached that still touches a free cell can take over as the
				// current cell when its step count plus its distance to the end is lower.
				for (short i = 0; i < len_r; ++i) {
					for (short j = 0; j < len_c; ++j) {
						if (pathGrid[i][j] > 1) {
							boolean hasFrontier = false;

							if (i + 1 < pathGrid.length && pathGrid[i + 1][j] == 0) {
								hasFrontier = true;
							} else if (i - 1 >= 0 && pathGrid[i - 1][j] == 0) {
								hasFrontier = true;
							} else if (j + 1 < pathGrid[i].length && pathGrid[i][j + 1] == 0) {
								hasFrontier = true;
							} else if (j - 1 >= 0 && pathGrid[i][j - 1] == 0) {
								hasFrontier = true;
							}

							if (hasFrontier) {
								int distStart = pathGrid[i][j];
								int distEnd = distanceBetween(i, j, adjustedEndR, adjustedEndC);
								int distFront = distStart + distEnd;

								distStart = stepCount;
								distEnd = distanceBetween(current_r, current_c, adjustedEndR, adjustedEndC);
								int distThis = distStart + distEnd;

								if (distFront < distThis) {
									current_r = i;
									current_c = j;
									stepCount = pathGrid[i][j];
									progressed = true;
								}
							}
						}
					}
				}

				if (current_r == adjustedEndR && current_c == adjustedEndC) {
					// Cells are bytes, so step counts of 127 or more cannot be stored and the path
					// is refused.
					if (stepCount >= 127) {
						return null;
					}
					break;
				}

				if (!progressed) {
					strings[4].concat(String.valueOf(bestNr));
					return null;
				}

				++stepCount;
			}

			int pathSize = 0;
			// Filled end-first. Each step moves to the neighbour whose count is one lower, until
			// the start cell is reached; the start cell itself is not stored.
			short[] R = new short[stepCount];
			while (true) {
				R[pathSize] = (short) ((current_r << 8) + current_c);
				if (current_r + 1 < len_r && pathGrid[current_r + 1][current_c] == pathGrid[current_r][current_c] - 1) {
					current_r = (short) (current_r + 1);
				}
				else if (current_r - 1 >= 0 && pathGrid[current_r - 1][current_c] == pathGrid[current_r][current_c] - 1) {
					current_r = (short) (current_r - 1);
				}
				else if (current_c + 1 < len_c && pathGrid[current_r][current_c + 1] == pathGrid[current_r][current_c] - 1) {
					current_c = (short) (current_c + 1);
				} 
				else if (current_c - 1 >= 0 && pathGrid[current_r][current_c - 1] == pathGrid[current_r][current_c] - 1) {
					current_c = (short) (current_c - 1);
				}

				if (current_r == currentR && current_c == currentC) {
					return R;
				}
				++pathSize;
			}
		}
	}


	public final void showOptionMenu(int menuId, byte menuType, String[] options) {
		// Any visible menu is hidden before its items are replaced.
		if (GameCanvas.optionMenu.visible) {
			GameCanvas.optionMenu.visible = false;
		}

		Vector buttons = new Vector();
		int length = options.length;

		for (int k = 0; k < length; ++k) {
			buttons.addElement(new Button(options[k], new MenuAction(this, menuId, menuType, k)));
		}

		GameCanvas.optionMenu.setItems(buttons, 3);
		GameCanvas.activePopup = null;
	}

	public final void showDialogPrompt(int menuId, byte menuType, String text, int maxLength) {
		GameCanvas.inputDialog.open(text, new DialogAction(this, menuId, menuType), maxLength, 40, true);
		GameCanvas.activePopup = GameCanvas.inputDialog;
	}

	public final void showAlert(String message) {
		GameCanvas.showMessage(message, new MessageAction(this));
	}

	public static void addAlert(byte kind, int target, int amount) {
		// Kind -1 adds nothing. It marks every queued alert as expired.
		if (kind != -1) {
			alerts.addElement(new GameEvent(kind, target, amount));
			return;
		}

		for (int k = 0; k < alerts.size(); ++k) {
			((GameEvent) alerts.elementAt(k)).expired = true;
		}

	}
}
