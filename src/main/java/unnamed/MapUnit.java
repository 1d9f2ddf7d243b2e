/*
 * Holds the player's unit on the map and the static tables it shares. update walks a queued tile
 * path, limits how often the position is sent to the Connection, and stops a pointer drag when
 * something ahead can be interacted with; tryStep slides around a blocked corner. The static
 * initializer runs cinitclone to build the string table and the pending vectors; loadTable then
 * fills the 2×5 slot grid from defaults or from SaveStorage. clears drops all of this static
 * state. buildInfo turns a slot's level and the current tier into the text lines shown for it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class MapUnit extends Enemy {

	/**
	 * The 2×5 grid built once by loadTable; it stays null until then, or again after clears.
	 */
	public static ImageState[][] slots;
	public boolean selected;
	public boolean flagged;
	public boolean hovered;
	/**
	 * Set when a drag was stopped because something ahead could be interacted with; it is cleared
	 * on the next update that has a path.
	 */
	private boolean dragCancelled;
	/**
	 * Holds whether controlMode was 1 on the previous pointer-capable update, so the drag check
	 * only runs from the second such frame on.
	 */
	private boolean dragging;
	public byte dragMode;
	public static Vector pendingHeroes;
	public static Vector pendingItems;
	public static Vector pendingTraps;
	public static Vector pendingEvents;
	public Vector history = new Vector();
	public Vector queue = new Vector();
	public static Record[] records;
	public static short[] costs;
	public short lastState;
	/**
	 * The point the drag check measures from; the unit must be 16 px away from it on either axis
	 * before an interaction ahead can cancel the drag.
	 */
	public short anchorX;
	public short anchorY;
	/**
	 * How many entries at the end of path have already been consumed; update starts its backward
	 * scan this many places before the last entry.
	 */
	public int skippedSteps = 0;
	/**
	 * Entries above 0 are pending tiles, with a column offset in the high byte and a row offset in
	 * the low byte; update sets consumed entries to -1.
	 */
	public short[] path;
	public short speed;
	public int offsetX;
	public int offsetY;
	public String label = "";
	/**
	 * While true, update sends no position; only update sets it, and only after it sends a
	 * position.
	 */
	public boolean tickPending = false;
	/** Where in a tile (pixels from its corner) the player stands when walking a path. */
	public int offset;
	/** How many bags the player has; each holds 42 entries (ActorSprite.isOverCapacity). */
	public int bagLevel;
	/** Whether the player rides the pet (Connection.setMounted asks the server to change it). */
	public boolean mounted;
	/** The second currency, next to gold (bag page, purchases paid in it). */
	public int gems;
	/** A bonus count the bag page shows beside the currencies while it is 0 or more. */
	public int bonusValue;
	/** The attributes the attribute page (type 6) shows below power, and the points left to give to skills. */
	public short agility;
	public short stamina;
	public short spirit;
	public short wisdom;
	public int skillPoints;
	/** The figures of the character page (type 4) beside power and defense. */
	public short magic;
	public short hitRate;
	public short dodgeRate;
	public short critical;
	public short critDamage;
	public short fireResist;
	public short iceResist;
	public short poisonResist;
	public short lightningResist;
	/** Time left before the consumables of types 14 to 18 can be used again (0: ready). */
	public int cooldown;
	/**
	 * Filled by cinitclone with 40 entries and read by index in buildInfo and loadTable.
	 */
	private static String[] strings;

	// Decodes the string table from length-prefixed chunks, then creates the shared vectors
	public static void cinitclone() {
		// Every slot starts as "", so an index that no chunk fills reads as an empty string rather
		// than null.
		String[] table = new String[40];
		int k = 0;
		String s = "";
		int nn = ""
				.length();
		int step = 8;
		int i = -1;
		for (int j = 0; j < table.length; j++) table[j] = "";
		// Each chunk is `step` characters long, and the character right after it gives the length
		// of the next chunk; after the first source is used up, the loop moves to a second source
		// with a starting length of 20.
		outer: while (nn > 0) {
			i++;
			String sub = s.substring(i, i + step);
			int n = -1;
			while (true) {
				// Each chunk is unmasked by xorDecode and stored in the next free slot of the
				// table.
				String decoded = xorDecode(toXorChars(sub));
				switch (n) {
				case 0:
					table[k++] = decoded;
					if ((i += step) < nn) {
						step = s.charAt(i);
						break;
					}
					break outer;
				default:
					table[k++] = decoded;
					if ((i += step) < nn) {
						step = s.charAt(i);
						continue outer;
					}
					s = "";
					nn = ""
							.length();
					step = 20;
					i = -1;
					break;
				}
				i++;
				sub = s.substring(i, i + step);
				n = 0;
			}
		}
		// The vectors are created here, so addIfAbsent, takeByKey and getBagCount need this to
		// have run, both at class load and after clears.
		strings = table;
		pendingHeroes = new Vector();
		pendingItems = new Vector();
		pendingTraps = new Vector();
		pendingEvents = new Vector();
	}

	/**
	 * Joins the tens part and the last digit, e.g. level 37 gives "3" + "7" = "37".
	 */
	public final String levelText() {
		return new StringBuffer(String.valueOf(this.level / 10)).append("")
				.append(this.level % 10).append("").toString();
	}

	/**
	 * Entries are told apart by name alone: a second entry with an equal name is dropped even if
	 * its id differs.
	 */
	public static void addIfAbsent(PendingEntry entry) {
		for (int i = 0; i < pending.size(); ++i) {
			if (((PendingEntry) pending.elementAt(i)).name.equals(entry.name)) {
				return;
			}
		}

		pending.addElement(entry);
	}

	/**
	 * Removes only the first entry with a matching id and returns its name; with no match the list
	 * is unchanged and "" is returned.
	 */
	public static String takeByKey(short key) {
		for (int i = 0; i < pending.size(); ++i) {
			if (((PendingEntry) pending.elementAt(i)).id == key) {
				String text = ((PendingEntry) pending.elementAt(i)).name;
				pending.removeElementAt(i);
				return text;
			}
		}

		return "";
	}

	public static void loadTable() {
		// Builds the grid only once, until clears sets it back to null.
		if (slots != null) {
			return;
		}

		slots = new ImageState[2][5];

		int row;
		for (row = 0; row < 5; ++row) {
			slots[0][row] = new ImageState();
			slots[1][row] = new ImageState();
		}

		ImageState slot;
		// Slots 0 and 1 of row 0 get a kind only when levels 1 and 2 are above 0; slots 0–2 of row
		// 1 keep a fresh ImageState.
		if (levels[1] > 0) {
			slot = slots[0][0];
			slot.setKindWithFlag(1, false);
		}

		if (levels[2] > 0) {
			slot = slots[0][1];
			slot.setKindWithFlag(2, false);
		}

		slot = slots[0][2];
		slot.setKindWithFlag(0, false);
		slot = slots[0][3];
		slot.setValue(1);
		slot = slots[0][4];
		slot.setValue(4);
		slot = slots[1][3];
		slot.setValue(1);
		slot = slots[1][4];
		slot.setValue(4);
		byte[] data;
		// The saved grid is read only when it begins with the current player's name; otherwise the
		// defaults set above stay.
		if ((data = SaveStorage.load(strings[29] + 2)) != null) {
			ByteArrayInputStream bytes = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(bytes);

			try {
				if (!in.readUTF().equals(GameCanvas.world.player.name)) {
					return;
				}

				for (row = 0; row < slots.length; ++row) {
					for (int col = 0; col < slots[row].length; ++col) {
						ImageState saved;
						(saved = slots[row][col]).state = in
								.readUnsignedByte();
						byte value = in.readByte();
						saved.selected = in.readBoolean();
						if (saved.state == 2) {
							saved.setValue(value);
						} else {
							saved.setKindWithFlag(value, saved.selected);
						}

						// This byte is read after every slot, so GameSession.saveMarker ends up
						// holding the one read after the last slot.
						GameSession.saveMarker = in.readByte();
					}
				}

				in.close();
			} catch (IOException e) {
			}
		}
	}

	public final void update() {
		super.update();
		if (!removed && this.path != null) {
			MapUnit self = this;
			// The next path tile is taken only once the unit is within 3 px of its current
			// destination on both axes.
			if (GameSession.absolute(this.x - this.destX) <= 3
					&& GameSession.absolute(this.y - this.destY) <= 3) {
				// each path entry holds a column offset in the high byte and a row offset in the low byte
				for (int step = this.path.length - 1 - self.skippedSteps; step >= 0; --step) {
					if (this.path[step] > 0) {
						// E.g. an entry of 0x0305 with cursorOffsetX 10 gives column 13, so x =
						// (13 << 4) + offset = 208 + offset; the byte cast wraps sums above 127.
						byte col = (byte) (GameSession.cursorOffsetX + (this.path[step] >> 8));
						byte row = (byte) (GameSession.cursorOffsetY + (this.path[step] & 255));
						// An interaction at the tile ends the walk, but only outside camera mode 2
						// and when facing 1 or when Transition.hasExtras is set.
						if (GameSession.cameraMode != 2
								&& (this.facing == 1 || Transition.hasExtras)
								&& GameCanvas.world
										.interactAt(
												(col << 4) + this.offset,
												(row << 4) + this.offset,
												this.facing)) {
							this.path = null;
							self.skippedSteps = 0;
							break;
						}

						if (GameCanvas.world
								.hitTest(
										(col << 4) + this.offset,
										(row << 4) + this.offset)) {
							// A tile that fails hitTest also ends the walk; unlike the branch
							// above, skippedSteps is kept.
							this.path = null;
							break;
						}

						this.moveTo((short) ((col << 4) + this.offset),
								(short) ((row << 4) + this.offset));
						GameCanvas.world.addEntry((short) ((col << 4) + this.offset),
								(short) ((row << 4) + this.offset));
						// Marking the entry -1 and counting it makes the next scan start one entry
						// earlier; only one tile is taken per update.
						this.path[step] = -1;
						++self.skippedSteps;
						break;
					}

					// Reaching the first entry with nothing left to take means the whole path is
					// done.
					if (step == 0) {
						this.path = null;
						self.skippedSteps = 0;
						break;
					}
				}
			}

			this.dragCancelled = false;
		}

		if (!this.tickPending) {
			// Sends at most once per interval: the next send time is moved GameSession.charId
			// milliseconds past now.
			if (System.currentTimeMillis() - GameSession.nextMoveTime >= 0L) {
				GameSession.nextMoveTime = System.currentTimeMillis() + GameSession.charId;
				this.tickPending = true;
				Connection.getInstance().sendPosition(this.x, this.y);
			}
		}

		if (((Canvas) GameCanvas.instance).hasPointerEvents() && GameSession.cameraMode != 2) {
			// Only runs if the previous pointer-capable update also saw controlMode 1 and the drag
			// has not yet been cancelled.
			if (this.dragging && !this.dragCancelled && this.controlMode == 1) {
				int aheadX = 0;
				int aheadY = 0;
				// Looks two tiles (32 px) ahead in the facing direction: 0 is down (+y), 1 is up
				// (−y), 2 is left (−x) and 3 is right (+x).
				if (this.facing == 2) {
					aheadX = -32;
				} else if (this.facing == 3) {
					aheadX = 32;
				}

				if (this.facing == 0) {
					aheadY = 32;
				} else if (this.facing == 1) {
					aheadY = -32;
				}

				if ((Math.abs(this.x - this.anchorX) >= 16 || Math.abs(this.y
						- this.anchorY) >= 16)
						&& GameCanvas.world
								.interactAt(this.x + aheadX, this.y + aheadY,
										this.facing)) {
					this.path = null;
					this.dragCancelled = true;
					// Returning here leaves dragging as it was, so the flag is not updated on this
					// frame.
					return;
				}
			}

			if (this.controlMode == 1) {
				this.dragging = true;
			} else {
				this.dragging = false;
			}
		}

	}

	public final String[] buildInfo(int idx) {
		String[] lines = null;
		// A level of -1 gives 2 lines and a level of 0 gives 2 lines; any other level gives 5
		// lines, unless the cursor is on the special cell, where the tier decides the lines.
		if (levels[idx] == -1) {
			lines = new String[2];
			lines[0] = strings[38];
			lines[1] = new StringBuffer(strings[24])
					.append(SlotTable.names[idx][1]).toString();
		} else if (levels[idx] == 0) {
			lines = new String[2];
			lines[0] = strings[39];
			lines[1] = describeCount(idx);
		} else if (!PageScreen.getInstance().isCursorOnSpecial()) {
			lines = new String[5];
			lines[0] = new StringBuffer(strings[15]).append(
					SlotTable.valueText((byte) idx, levels[idx])).append(
					strings[33]).toString();
			lines[1] = new StringBuffer(String.valueOf(SlotTable.counts[tier][idx]))
					.append(SlotTable.valueFor(idx, levels[idx])).append("")
					.toString();
			lines[2] = new StringBuffer(strings[11]).append(
					SlotTable.baseFor((byte) idx)).toString();
			lines[3] = new StringBuffer(strings[21]).append(
					SlotTable.textFor(idx, levels[idx])).toString();
			// Lines that name the next level are blank once the level reaches 9.
			lines[4] = levels[idx] < 9 ? new StringBuffer(strings[1]).append(
					SlotTable.names[idx][levels[idx]]).toString() : "";
		} else {
			// For tiers 0–2, row `tier` is read at idx − 4 to choose a row of SlotTable.tiers,
			// e.g. tier 2 with idx 7 reads tierRows[2][3] = 6.
			byte[][] indices = new byte[][] { { 1, 5 }, { 1, 2 },
					{ 3, 4, 5, 6 }, { 0, 1 }, { 0, 3 } };
			byte[][] tierRows = indices;
			String upgradeStr = new StringBuffer(strings[0]).append(
					SlotTable.textFor(idx, levels[idx])).toString();
			// Any tier and idx pair that has no case below leaves lines as null, and null is
			// returned.
			switch (tier) {
			case 0:
				if (idx == 4) {
					lines = new String[4];
					lines[0] = strings[3];
					lines[1] = new StringBuffer(strings[31]).append(
							SlotTable.grid[tier][idx][levels[idx]]).append("")
							.toString();
					lines[2] = upgradeStr;
					lines[3] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				} else if (idx == 5) {
					lines = new String[6];
					lines[0] = strings[27];
					lines[1] = strings[8];
					lines[2] = new StringBuffer(strings[12]).append(
							SlotTable.tiers[tierRows[tier][idx - 4]][levels[idx]])
							.append("").toString();
					lines[3] = new StringBuffer(strings[37]).append(
							SlotTable.grid[tier][idx][levels[idx]]).append("")
							.toString();
					lines[4] = upgradeStr;
					lines[5] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				}
				break;
			case 1:
				if (idx == 5) {
					lines = new String[4];
					lines[0] = strings[35];
					lines[1] = strings[7];
					lines[2] = new StringBuffer(strings[18]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[3] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				} else if (idx == 4) {
					lines = new String[4];
					lines[0] = new StringBuffer(strings[2]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[1] = new StringBuffer(strings[19]).append(
							SlotTable.tiers[tierRows[tier][idx - 4]][levels[idx]])
							.append("").toString();
					lines[2] = upgradeStr;
					lines[3] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				}
				break;
			case 2:
				if (idx == 5) {
					lines = new String[4];
					lines[0] = strings[16];
					lines[1] = strings[34];
					lines[2] = new StringBuffer(strings[9]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[3] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				} else if (idx == 4) {
					lines = new String[4];
					lines[0] = new StringBuffer(strings[26]).append(
							SlotTable.valueFor(idx, levels[idx]))
							.append(strings[5]).toString();
					lines[1] = new StringBuffer(strings[19]).append(
							SlotTable.tiers[tierRows[tier][idx - 4]][levels[idx]])
							.append("").toString();
					lines[2] = upgradeStr;
					lines[3] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				} else if (idx == 6) {
					lines = new String[4];
					lines[0] = strings[30];
					lines[1] = new StringBuffer(strings[20]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[2] = upgradeStr;
					lines[3] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				} else if (idx == 7) {
					lines = new String[7];
					lines[0] = strings[25];
					lines[1] = strings[23];
					lines[2] = strings[36];
					lines[3] = new StringBuffer(strings[6]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[4] = new StringBuffer(strings[19]).append(
							SlotTable.tiers[tierRows[tier][idx - 4]][levels[idx]])
							.append("").toString();
					lines[5] = upgradeStr;
					lines[6] = levels[idx] < 9 ? new StringBuffer(strings[1])
							.append(SlotTable.names[idx][levels[idx]]).toString()
							: "";
				}
				break;
			case 3:
				if (idx == 5) {
					lines = new String[4];
					lines[0] = strings[4];
					lines[1] = strings[34];
					lines[2] = new StringBuffer(strings[9]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[3] = describeCount(idx);
				} else if (idx == 4) {
					lines = new String[6];
					lines[0] = strings[10];
					lines[1] = strings[14];
					lines[2] = strings[13];
					lines[3] = new StringBuffer(strings[22]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[4] = upgradeStr;
					lines[5] = describeCount(idx);
				}
				break;
			case 4:
				if (idx == 5) {
					lines = new String[3];
					lines[0] = strings[28];
					lines[1] = new StringBuffer(strings[9]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[2] = describeCount(idx);
				} else if (idx == 4) {
					lines = new String[5];
					lines[0] = strings[17];
					lines[1] = new StringBuffer(strings[32]).append(
							SlotTable.valueFor(idx, levels[idx])).toString();
					lines[2] = new StringBuffer(strings[19]).append(
							SlotTable.valueFor(idx, levels[idx])).append("")
							.toString();
					lines[3] = upgradeStr;
					lines[4] = describeCount(idx);
				}
			}
		}

		return lines;
	}

	/** How many skills the player's class has: one per name of its row in SkillTable. */
	public final int skillCount() {
		return SkillTable.names[this.faction].length;
	}

	/**
	 * Gives the next level's line while the level is below 9, and "" from 9 on.
	 */
	private static String describeCount(int idx) {
		return levels[idx] < 9 ? new StringBuffer(strings[1]).append(
				SlotTable.names[idx][levels[idx]]).toString() : "";
	}

	/**
	 * Slides the unit one tile (16 px) sideways when a move is blocked, and returns whether it
	 * moved.
	 */
	public final boolean tryStep(int dx, int dy) {
		short px = this.x;
		// A horizontal move is tried first one tile up, then one tile down; both the diagonal
		// target and the cell right above or below must be free.
		if (dx != 0) {
			if (!Transition.isBlocked(this.x + dx, this.y - 16)
					&& !Transition.isBlocked(this.x, this.y - 16)) {
				moveTo(px, (short) (y - 16));
				return true;
			}

			if (!Transition.isBlocked(this.x + dx, this.y + 16)
					&& !Transition.isBlocked(this.x, this.y + 16)) {
				moveTo(px, (short) (y + 16));
				return true;
			}
		} else if (dy != 0) {
			if (!Transition.isBlocked(this.x - 16, this.y + dy)
					&& !Transition.isBlocked(this.x - 16, this.y)) {
				this.moveTo((short) (this.x - 16), this.y);
				return true;
			}

			if (!Transition.isBlocked(this.x + 16, this.y + dy)
					&& !Transition.isBlocked(this.x + 16, this.y)) {
				this.moveTo((short) (this.x + 16), this.y);
				return true;
			}
		}

		return false;
	}

	private static char[] toXorChars(String src) {
		char[] chars = src.toCharArray();
		// A one-character chunk has its character masked with 'X' here, before xorDecode masks it
		// again.
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 'X');
		}
		return chars;
	}

	private static String xorDecode(char[] chars) {
		int n = chars.length;
		for (int i = 0; i < n; i++) {
			// Masks each character with a key that repeats every 7 positions, chosen by i % 7.
			chars[i] = (char) (chars[i] ^ (i % 7 != 0 ? (i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 == 5 ? 23 : 'X') : 'm') : '7') : '\u001a') : '1') : 'M'));
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * After this, loadTable builds the grid again, and cinitclone must run again before any of the
	 * pending vectors is used.
	 */
	public static void clears()
	{
		slots = null;
		pendingHeroes = pendingItems = pendingTraps = pendingEvents = null;
		records = null;
		costs = null;
		strings = null;
	}
	
	static {
		Static.regClass(230);
		cinitclone();
		// the consumables' table comes with the game's data, which this tree lacks: a blank row per item type
		records = new Record[100];
		for (int i = 0; i < records.length; i++) {
			records[i] = new Record();
		}
	}

	/** The own unit picked on the bag pages to be used or tried on (SlotClickAction); null when none. */
	public Unit sprite;
	/** The room and the table the player sits at; -1 while outside (SendAction). */
	public short roomId = -1;
	public short tableId = -1;

	/**
	 * How many places of the bag are taken: the units carried and stored, one place for each kind
	 * of consumable held, and the item stacks (the count ActorSprite.countEntries makes of the same
	 * lists). Each bag (bagLevel) holds 42.
	 */
	public final int getBagCount() {
		int held = 0;
		// Index 0 of itemCounts is not counted; each other index with a count above 0 takes one
		// place, whatever its count.
		for (int i = 1; i < this.itemCounts.length; i++) {
			if (this.itemCounts[i] > 0) {
				held++;
			}
		}
		return inventory.size() + storage.size() + held + pendingItems.size();
	}

	/**
	 * The price of mending the equipment: part 0 the armour, 1 the weapons (categories 3 to 7),
	 * 2 both; each piece costs a tenth of its base value (as ActorSprite.sumPower).
	 */
	public final int getPrice(int part) {
		int armour = 0;
		int weapons = 0;
		for (int i = 0; i < this.equipment.size(); i++) {
			ItemType type = GameResources.findItemByCode(((Unit) this.equipment.elementAt(i)).templateId);
			if (type.category >= 3 && type.category <= 7) {
				// The integer division is done per piece, e.g. a base value of 95 adds 9.
				weapons += type.baseValue / 10;
			} else {
				armour += type.baseValue / 10;
			}
		}
		if (part == 0) {
			return armour;
		}
		if (part == 1) {
			return weapons;
		}
		return armour + weapons;
	}
}
