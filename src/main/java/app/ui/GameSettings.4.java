/*
 * A game screen that keeps the world's entities and several effect queues, draws the HUD skill
 * bar, the chat strip, the scrolling banners and the cooldown lines, and applies server updates to
 * units. Key presses go to the chat box while chat is open. Otherwise letter keys set flags in
 * GameCanvas.hotkeys, and key 48 toggles the static attackMode that drawHud uses to choose a skill
 * row. The apply* methods find actors by key, set their HP, position or offset, and spawn floating
 * text and damage numbers. Who gets which feedback depends on whether the local player is the
 * attacker, the target or neither. Effect builders put their objects into the shared static
 * effects vector or into this screen's effects2.
 */
package app.ui;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameSettings extends BaseScreen {
	public static String title;
	public int scrollX;
	public int scrollY;
	public int width;

	public int height;
	
	private int selectedIndex = -1;
	/**
	 * Holds the live actors. applyUnitUpdate and applyAttackResult search it from the newest
	 * element backward by key, and applyUnitUpdate and applyHitEvent append new actors to it.
	 */
	public Vector entities = new Vector();
	
	public Vector pendingEntities = new Vector();

	/**
	 * Static so that the static queue* methods can add to it. queueEffect with type true and
	 * queueTimedEffect with any delay other than 1 also add here.
	 */
	public static Vector effects;

	/**
	 * Receives DelayedEffect objects when queueEffect gets type false, and TimedEffect objects
	 * when queueTimedEffect gets delay 1.
	 */
	public Vector effects2 = new Vector();
	/**
	 * Acts as a mode value. drawHud draws nothing when it is 2, and drawChat does the same unless
	 * chat is open. Only value 0 draws the chat log strip.
	 */
	public int attackCooldown = 0;
	public Unit player = new Unit();

	/**
	 * drawChat and drawHud check whether its kind is 2. applyHitEvent sets it to null when the
	 * hero that was hit is this object.
	 */
	public ItemBase target;
	/**
	 * When false, every apply* update method returns at once and leaves the world untouched.
	 */
	public boolean visible = true;
	public boolean dirty;
	
	public static boolean active2;
	public Vector effects3 = new Vector();
	/**
	 * A FIFO of banner texts. drawBanner takes the head element only when no banner is currently
	 * shown.
	 */
	public static Vector bannerQueue;

	public Network canvasView;

	/**
	 * While true, onKeyPressed passes every key to chatBox and reports it as consumed, and
	 * drawChat paints the input box.
	 */
	public boolean chatOpen;
	public MenuItem chatBox;
	private Vector chatLines;
	/**
	 * Grows by one each drawChat frame until it reaches chatHeight, which scrolls the chat rows
	 * upward one pixel per frame.
	 */
	private int chatOffset;
	private int chatHeight;
	
	/**
	 * Holds 0 or 1 and selects the row of Unit.skillTable that drawHud shows in its five slots.
	 */
	public static int attackMode;
	
	/**
	 * Added to every vertical coordinate of the skill bar. A toggle of attackMode sets it to one
	 * slot size, which moves the bar down by that amount.
	 */
	private static int panelOffset;
	
	/**
	 * Parallel to cooldownStart, labels and hints, all indexed by the same i. Each entry is a
	 * duration in seconds, and refreshEnemyState also tests it for a value above 0.
	 */
	public static int[] colorTable;
	
	public static int[] cooldownStart;
	/**
	 * Entity keys. refreshEnemyState compares each entry with an entity's key and uses the
	 * matching index into colorTable.
	 */
	public static short[] labels_frameTable;
	public static String[] labels;
	public static String[] hints;
	
	private static boolean flagB2;
	private static int[] borderColors;
	public Banner banner;
	/**
	 * sendMessage sends chat only while this is 0.
	 */
	public static byte dirX;
	/**
	 * Indexed by the player's team to pick the fill color drawn behind the skill bar.
	 */
	private static int[] cellIndex;
	public static short[] cellX;
	private Vector listX;

	private Vector chatLog;
	/**
	 * Each of these three emitters, when non-null and active, is moved to the hit target or given
	 * the score gap in applyHitEvent.
	 */
	public static Emitter hudPanelA;
	public static Emitter hudPanelB;
	public static Emitter battleHost;
	private static String[] strings;
	
	/** 남은 시간이 있는 항목과 알림 문구 표시 */
	private static void drawCooldowns(Graphics graphic) {
		// The first line is drawn at y 38, and each line that is drawn moves the next one 10
		// pixels down.
		int y = 38; 
		for(int i = 0; i < colorTable.length; i++){
			// The clock is read in whole seconds on each pass, so the remaining time shown counts
			// down in steps of one second.
			long curTime = (System.currentTimeMillis() / 1000L);
			// Remaining = duration - (now - start). For example, duration 30, start 100 and now
			// 112 leave 18, so the label line shows 18. At 0 or below the hint is shown instead.
			if((colorTable[i] - (curTime-cooldownStart[i]))<=0)
			{
				// An empty hint draws nothing and does not advance y, so no blank line appears.
				if(hints[i].equals("")){}else{
					// Each line is drawn twice: a shadow copy shifted 2 pixels right and 1 down,
					// then the text on top of it.
					Fonts.shadowFont.drawText(graphic,
							(i+1) + strings[ 148]+hints[i], GameCanvas.centerX + 2, y+1, 3);
					Fonts.textFont.drawText(graphic,
							(i+1) + strings[ 148]+ hints[i],GameCanvas.centerX, y, 3);
					y += 10; 
				}
			}else{
				Fonts.shadowFont.drawText(graphic,
						(i+1) + strings[ 148]+labels[i] + strings[ 41] + (colorTable[i] - (curTime - cooldownStart[i])) + ")", GameCanvas.centerX + 2, y+1, 3);
				Fonts.textFont.drawText(graphic,
						(i+1) + strings[ 148]+labels[i] + strings[ 149] + (colorTable[i] - (curTime - cooldownStart[i])) + ")",GameCanvas.centerX, y, 3);
				y += 10; 
			}
		}
	}


	/**
	 * Shows at most one banner at a time. A new one is taken from bannerQueue only after
	 * this.banner becomes null.
	 */
	public final void drawBanner(Graphics graphic) {
		Banner b;
		
		if ((bannerQueue.size() > 0) && (this.banner == null)) {
			// The banner starts 10 pixels beyond the right edge of the screen.
			this.banner = new Banner((String)bannerQueue.elementAt(0), GameCanvas.screenWidth + 10);
			bannerQueue.removeElementAt(0);
		}
		if ((b = this.banner) != null)  {
			
			// Tiles the background image from x 0 in steps of its own width until the screen width
			// is covered.
			for(int i = 0; i < GameCanvas.screenWidth; i+=GameResources.bannerImage.getWidth())
			{
				graphic.drawImage(GameResources.bannerImage, i, b.backgroundY, 0);
			}

			Fonts.bannerFonts[0].drawText(graphic, b.text, b.x, b.y, 0);
		}
	}  

    /**
     * Returns true only while chat is open, meaning the key was consumed. Every other path,
     * including the hotkey cases, returns false.
     */
    public final boolean onKeyPressed(int key) {
        if (chatOpen) {
            // The key reaches the chat box first, and the special codes below are handled after
            // it.
            chatBox.handleKey(key);
            if (key == -7) {
                chatBox.backspace();
            }
            // Key -6 closes chat and clears the key and soft-key state, so the closing key does
            // not carry over into play.
            if (key == -6) {
                GameCanvas.resetKeys();
                GameCanvas.resetSoftKeys();
                chatOpen = false;
            }
            // Key -5 takes the text and empties the box before sending, so a resend starts from an
            // empty field.
            if (key == -5) {
                String msg = chatBox.text;
                chatBox.setText("");
                sendMessage(msg);
            }
            return true;
        }
        // While InfoPopup is the current screen, no hotkey flag is set.
        if (InfoPopup.instance == GameCanvas.currentScreen) {
            return false;
        }
		switch (key) {
			
			case 'v':	
			{
				GameCanvas.hotkeys[7] = true;
				break;
			}
			// Key 48, the character '0', flips attackMode between 0 and 1 and moves the skill bar
			// by one slot size.
			case 48:
				if (attackMode == 0) {
					
					attackMode = 1;
				} else {
			
					attackMode = 0;
					
				}
				panelOffset = GameResources.slotSize;
				break;
				
			case 'n':
				GameCanvas.hotkeys[9] = true;
				break;
				
			case 'f':
				GameCanvas.hotkeys[4] = true;
				break;
				
			case 'g':
				GameCanvas.hotkeys[5] = true;
				break;
				
			case 'h':
				GameCanvas.hotkeys[6] = true;
				break;
				
			case 'y':
				GameCanvas.hotkeys[3] = true;
				break;
				
			case 't':
				GameCanvas.hotkeys[2] = true;
				break;
				
			case 'b':
				GameCanvas.hotkeys[8] = true;
				break;
				
			case 'r':
				GameCanvas.hotkeys[1] = true;
				break;
				
			case 'j':
				GameCanvas.hotkeys[11] = true;
				break;
				
			case 'm':
				GameCanvas.hotkeys[0] = true;
				break;
				
			case 'u':
				GameCanvas.hotkeys[10] = true;
				break;
				
		
	}
		return false;
}
    

	/**
	 * Does nothing unless dirX is 0. The player's old speech is cleared before the new bubble is
	 * shown for 200, and the text is added to ChatScreen prefixed with the player id before being
	 * posted through Network.
	 */
	private void sendMessage(String msg) {
		if (dirX == 0) {
			this.player.speech =null; 
			showChatBubble(this.player, msg, 200);				
			
			ChatScreen.getInstance().appendMessage(player.playerId + strings[148] + msg, null );
			Network.getInstance().post(msg);
		}
	}        
        
    private void drawChat(Graphics graphic) {
		String who;
		int lineY, i, maxOffset, left;
		TextRow TextRow;
		String vStr;

		// Chat is hidden in mode 2 unless the input box is open.
		if ((this.attackCooldown == 2)&&(!this.chatOpen))  {
			return;
		}
		if ( GameCanvas.inputOverlay.shown) {
			return;
		}

		if (this.attackCooldown == 0) {
			// Moves the translation back to the origin by subtracting the current offsets, so the
			// coordinates below are absolute screen positions.
			graphic.translate(-graphic.getTranslateX(), -graphic.getTranslateY());
			// This return also skips the input box drawn further down, so the box shows only on
			// this screen when no dialog is up.
			if ((GameCanvas.activeDialog != null) || (this != GameCanvas.currentScreen)) { 
				return;
			}
			
			if (((this.target == null) || (this.target.kind != 2))) {
				
				// The log text starts 10 pixels after the width of strings[56].
				left = Fonts.smallFont.drawTextWidth(strings[ 56]) + 10;
				
				// Clips drawing to a strip 20 pixels tall at the bottom, leaving 13 pixels free at
				// the right edge.
				graphic.setClip(left, GameCanvas.screenHeight - 16, GameCanvas.screenWidth - left - 13, 20);
				
				if (this.chatOffset < this.chatHeight) {
					this.chatOffset += 1;
				}
				// Drawing requires a non-empty chatLog, but the rows themselves come from
				// chatLines.
				if ((this.chatLog != null) && (this.chatLog.size() > 0)) {
					maxOffset = this.chatLines.size();
					
					for (i = 0; i < maxOffset; i++) {
						TextRow = (TextRow)this.chatLines.elementAt(i);
						who = "";
						if (!TextRow.sender.equals("")) {
							who = new StringBuffer(String.valueOf(who)).append(TextRow.sender).append(strings[ 180]).toString();
						}
						vStr = new StringBuffer(String.valueOf(who)).
								append(TextRow.message).toString();
						// Example: with screenHeight 320, chatOffset 18 and i 1, lineY = 320 - 16
						// - 18 + 18 = 304.
						lineY = GameCanvas.screenHeight - 16 - this.chatOffset + (i * 18);
						// A row is drawn only when lineY + 13 >= screenHeight - 20 and lineY <=
						// screenHeight. With a height of 320, that means lineY from 287 to 320.
						if ((lineY + 13 < GameCanvas.screenHeight - 20) || (lineY > GameCanvas.screenHeight)){}	
							else
								Fonts.shadowFont.drawText(graphic, vStr, left, lineY, 0);
					}
				} 
							
				graphic.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			
			}
			
		}
		if (!this.chatOpen) {
			return;
		}
		graphic.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Paints the input box with the clip reset to full screen, then draws the two corner
		// labels at the soft-key line, the right one anchored by its right edge.
		this.chatBox.paint(graphic);
		graphic.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Fonts.smallFont.drawText(graphic, strings[ 39], 5, GameCanvas.screenHeight - BaseScreen.softKeyHeight, 0);
		Fonts.smallFont.drawText(graphic, strings[ 120], GameCanvas.screenWidth - 5, GameCanvas.screenHeight - BaseScreen.softKeyHeight, 1);
	}
        
	private void drawHud(Graphics graphic) {
		if ((this.attackCooldown == 2)) {
			return;
		}
		if ((GameCanvas.activeDialog != null)) {
			return;
		}
		if (this.chatOpen) {
			return;
		}
		// With a target of kind 2, only a centered text line is shown instead of the bar.
		if ( ((this.target != null) && (this.target.kind == 2))) {
			Fonts.smallFont.drawText(graphic, strings[ 145], GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen.softKeyHeight, 2);
			return;
		}
		GameCanvas.drawBackdrop(graphic);
		
		int width = GameResources.skillBarImage.getWidth();
		int top = GameResources.skillBarImage.getHeight();
		
		// Fills the team color behind the bar, 3 pixels in from its left edge and 5 pixels shorter
		// than the image.
		graphic.setColor(cellIndex[this.player.team]);
		graphic.fillRect(GameCanvas.centerX - width / 2 + 3, GameCanvas.screenHeight - 12 - top + panelOffset, 
				width - 3, top - 5);
		
		int skillX, skillY;
		// Five slots. Slot x = centerX - width/2 + i*slotSize + slotSize/2 - 8. For example,
		// centerX 120, width 100 and slotSize 20 give x 72 for slot 0. The middle slot (i 2) sits
		// 1 pixel higher.
		for (int i = 0; i < 5; i++) {
			if (Unit.skillTable[attackMode][i] != null) {
				Skill sk = Unit.skillTable[attackMode][i];
				skillX = GameCanvas.centerX - width / 2 + (i * GameResources.slotSize) + GameResources.slotSize / 2 - 8;
				skillY = GameCanvas.screenHeight - 16 - 6 + ((GameResources.slotSize / 2) - top + panelOffset) - (i == 2 ? 1 : 0);
				
				try {
                    // Kind -1 leaves the slot empty. Kind 1 draws a skill icon timed by sk.index,
                    // and any other kind draws an item icon with its count, timed by sk.itemId.
                    if (sk.kind != -1) {
                        if (sk.kind == 1) {
                            if (IconBank.icons != null) {
                                IconBank.icons.drawIcon(sk.index, skillX - 2, skillY - 1, 0, 0, graphic);
                            }
                            long passed = System.currentTimeMillis() - GameCanvas.world.player.lastUsedTime[sk.index];
                            if (passed < GameCanvas.world.player.cooldownMs[sk.index]) {
                                // ratio = passed*20/cooldown, which stays within 0..19 while
                                // cooling down. The overlay is drawn from source row ratio with a
                                // height of 20 - ratio, so it shrinks from the top. For example,
                                // 1000 of 4000 ms gives ratio 5, which draws rows 5..19 at y + 5.
                                int ratio = (int) ((passed * 20L) / GameCanvas.world.player.cooldownMs[sk.index]);
                                graphic.drawRegion(Skill.cooldownImage, 0, ratio, 20, 20 - ratio, 0, skillX - 2, skillY - 2 + ratio, 20);
                            }
                        } else {
                            GameResources.drawItemIcon(graphic, Unit.itemDefs[sk.itemId].icon, skillX, skillY, 0);
                            Fonts.numberFonts[3].drawText(graphic, new StringBuffer(String.valueOf(GameCanvas.world.player.count[sk.itemId])).toString(), skillX + 16, skillY + 9, 1);
                            long passed2 = System.currentTimeMillis() - GameCanvas.world.player.lastUsedStart[sk.itemId];
                            if (passed2 < Unit.itemDefs[sk.itemId].cooldownMs) {
                                int ratio = (int) ((passed2 * 20L) / Unit.itemDefs[sk.itemId].cooldownMs);
                                graphic.drawRegion(Skill.cooldownImage, 0, ratio, 20, 20 - ratio, 0, skillX - 2, skillY - 2 + ratio, 20);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception in one slot only builds a string, and the loop goes on to the
                    // next slot and the bar.
                    new StringBuffer(strings[ 163]).append(e.toString());
                }
			
			}
			// The slot labels read 1, 3, 5, 7 and 9 (1 + 2i), and the middle label is 2 pixels
			// higher.
			Fonts.smallFont.drawText(graphic, new StringBuffer(String.valueOf(1 + (i << 1))).toString(),
					GameCanvas.centerX - width / 2 + (i * GameResources.slotSize) + GameResources.slotSize / 2 + GameResources.slotSize / 2 - 14,
					GameCanvas.screenHeight - 16 - 10 - top + panelOffset - (i == 2 ? 2 : 0), 2);
		}
		
		// The bar image is drawn after the icons, so it lies over them.
		graphic.drawImage(GameResources.skillBarImage, GameCanvas.centerX - width / 2, GameCanvas.screenHeight - 16 - top + panelOffset, 0);
		if ((GameCanvas.currentScreen == this) && (!this.chatOpen)) {
			graphic.drawImage(GameResources.softKeyIcons[0], 2, GameCanvas.screenHeight-13 , 0);
			graphic.drawImage(GameResources.softKeyIcons[1], GameCanvas.screenWidth-15, GameCanvas.screenHeight-13 , 0);
		}
		graphic.setColor(0x89FF7B);
		// The HP line is 1 pixel tall and hpBarWidth/10 wide. For example, a value of 500 gives 50
		// pixels, starting 50 pixels left of center.
		graphic.fillRect(GameCanvas.centerX-50, GameCanvas.screenHeight - BaseScreen.softKeyHeight, (this.player.hpBarWidth) / 10, 1);
		graphic.setColor(0x15B500);
		graphic.fillRect(GameCanvas.centerX-50, GameCanvas.screenHeight - BaseScreen.softKeyHeight, (this.player.hpBarWidth) / 10, 1);
	}
	
	
	/**
	 * Adds one MoveEffect per tile in set to Particles, each at that tile's position.
	 */
	public static void queueAttackEffects(int durum, int state, Vector set) {

		for (int i = 0; i < set.size(); i++) {
			Tile tile;
			tile = ((Tile)set.elementAt(i));
			Particles.add(new MoveEffect(durum, state, tile.posX, tile.posY, tile));
		}
	}
	
	/**
	 * Adds one HitEffect per tile in set to Particles.
	 */
	public static void queueHitEffects(int key, int state, Vector set) {

			for (int i = 0; i < set.size(); i++) {
				Tile tile;
				tile = ((Tile)set.elementAt(i));
				Particles.add(new HitEffect(key, state, tile));
			}	
	}
	
	public static void queueLink(Tile start, Tile target) {
		LinkEffect buff;

		// A null target adds nothing.
		if(target != null){
			buff = new LinkEffect(start, target);
		
		effects.addElement(buff);
		}
	}
	
	/**
	 * With type true, both tiles must be non-null and the effect goes to the shared effects queue.
	 * With type false, it goes to effects2 with no null check.
	 */
	public final void queueEffect(int key, Tile fx, Tile target, int isPlayer, boolean type, int i, int effectId, int delay, int font, boolean orb) {

		if (type) {
			DelayedEffect de;
			if ((fx == null) || (target == null)) {
				return;
			}

			de = new DelayedEffect(key, fx, target, isPlayer, i, effectId, delay, font, orb);
			effects.addElement(de);
			return;
		} 
			DelayedEffect de = new DelayedEffect(key, fx, target, isPlayer, i, effectId, delay, font, orb);
			effects2.addElement(de);
		
	}

	public final void queueTimedEffect(Tile target, Tile source, int durum, int isPlayer, int delay, int effectId, int key) {
		// A null source drops the effect. Delay 1 routes it to effects2, and any other value
		// routes it to the shared queue.
		if(source == null) return;
		
		TimedEffect timed = new TimedEffect(target, source, durum, isPlayer, effectId, key);
		if (delay == 1) {
			this.effects2.addElement(timed);
		} else {
			effects.addElement(timed);
		}
	}
	
	
	/**
	 * Builds the projectile through setup and adds it to the shared queue at once.
	 */
	public static void queueProjectile(int effectId, Tile source, Tile target, int durum, int state, int font, byte pl) {
	
		ProjectileEffect tp = new ProjectileEffect();
		tp.setup(effectId, durum, state, font, pl, source, target);
		
		effects.addElement(tp);
	}
	
	/**
	 * Same as queueProjectile, except setDelay is called on the projectile before it is queued.
	 */
	public static void queueDelayedProjectile(int effectId, Tile source, Tile target, int durum, int state, int font, byte pl, int delay) {
		
		ProjectileBase tp = new ProjectileEffect();
		tp.setup(effectId, durum, state, font, pl, source, target);
		tp.setDelay(delay);
		
		effects.addElement(tp);
	}

	/**
	 * Aims through an AngleTable built with isPlayer and adds it to the shared queue.
	 */
	public static void queueBeam(int effectId, Tile source, Tile target, int durum, int state, int font, byte pl, int isPlayer) {
	
		AngleTable aiming = new AngleTable(isPlayer);
		aiming.setup(effectId, durum, state, font, pl, source, target);
		
		effects.addElement(aiming);
	}
	

    /**
     * Updates an existing actor that matches both kind and key, or else creates one. flagB2 is
     * true only during the search.
     */
    public final void applyUnitUpdate(byte kind, short typeId, short key, short x, short y, byte level, int exp, byte tileType, byte spawnState, boolean face) {
        if (!this.visible) {
            return;
        }
        flagB2 = true;
        for (int i = this.entities.size() - 1; i >= 0; i--) {
            ItemBase e = (ItemBase) this.entities.elementAt(i);
            if (kind == e.kind && e.key == key) {
                e.flag = face;
                e.setPosition(x, y);
                // Kind 0 also takes the new level, and it is reset when its width or height is not
                // positive.
                if (e.kind == 0) {
                    e.level = level;
                    if (e.getWidth() <= 0 || e.getHeight() <= 0) {
                        e.reset();
                    }
                }
                flagB2 = false;
                return;
            }
        }
        flagB2 = false;
        ItemBase e2 = createActor(kind, typeId, key, x, y, tileType, spawnState);
        // An actor that MathUtil.isAllowed rejects is never added.
        if (!MathUtil.isAllowed(this.player, e2)) {
            return;
        }
        this.entities.addElement(e2);
        e2.flag = face;
        // At 200 or more entities the new actor stays in the list, but the kind-specific setup and
        // the canvasView notifications below are skipped.
        if (this.entities.size() >= 200) {
            return;
        }
        switch (kind) {
            case 0:
                // Only spawnState -1 stamps lastHitTime and copies the level, while kind 0 always
                // notifies onAdded.
                if (spawnState == -1) {
                    ((GameEntity) e2).lastHitTime = System.currentTimeMillis();
                    ((GameEntity) e2).level = level;
                }
                this.canvasView.onAdded(key);
                break;
            case 1:
                ((Hero) e2).exp = exp;
                this.canvasView.onUpdated(key);
                break;
        }
    }

	/** 표시 마커와 오라 효과 갱신 */
	public static void refreshEnemyState(GameEntity e) {
		int len;

		// targetState is reset only for entities whose kindId is not -1.
		if(e.kindId != -1){
			e.targetState = 0;
		}
		int effectId;
		// Each key in labels_frameTable that matches clears the attachment and, when the duration
		// at that index is above 0, attaches a Marker 5 pixels above the entity. With several
		// matches, the last one decides.
		if (labels_frameTable != null) {
			len = labels_frameTable.length;
			for (int i = 0; i < len; i++) {
				if (labels_frameTable[i] == e.key) {
					if (e != null) {
						e.attachment = null;
					}
					if ((e != null) && (colorTable[i] > 0)) {
						e.attachment = new Marker(e.posX, e.posY - 5, (short) 1, (byte) 1, false);
					}
				}
			}
		}
		// The aura id is 21 when atk is greater than def, and 36 otherwise, including ties. It is
		// stored in deathEffect.
		if ((e.atk > 0) || (e.def > 0)) {
			if (e.atk > e.def) {
				effectId = 21;
			} else {
				effectId = 36;
			}
			e.deathEffect = new Aura(e.posX, e.posY, effectId);
		}
	}
	
	/**
	 * Branches on whether the local player is the attacker, the target, or neither. Each branch
	 * updates HP and shows feedback only for actors found by key.
	 */
	public final void applyAttackResult(short attackerKey, short targetKey,
			byte skillId, int damage, int hp, byte effect, byte hitCount, byte whoUse,byte option) {
		GameEntity attacker;
		GameEntity defender;

		if (!this.visible) {
			return;
		}

		if (attackerKey == this.player.key) {

			if ((defender = (GameEntity)findActor(targetKey)) != null) {

				// lastDamage is recorded only while it is still 0, so the first damage value is
				// kept.
				if (this.player.lastDamage == 0) {
					this.player.lastDamage = damage;
				}
				if (defender != null)
				{
					defender.setHp(hp);
					
					// The defender is set to state 3 when its HP or its max HP is not positive.
					if(defender.hp <= 0
							|| defender.maxHp <=0
							) {
						defender.state=3;
					}
					
					DamageNumber.spawn(effect, defender.posX, defender.posY-25);
					if( (whoUse == 0))
					DamageNumber.spawn(effect, defender.posX, defender.posY+35);
				
				}
				if (damage > 0) {
					// Damage is split over hitCount numbers that alternate between two spots. For
					// example, 90 over 3 hits shows three "-30" labels at (x, y-20), (x-20, y-30)
					// and (x, y-20). With hitCount 0 the loop does not run, so nothing is divided.
					for (int j = 0; j < hitCount; j++) {
						GameCanvas.world.showFloatingText(new StringBuffer("-").append(damage/hitCount).toString(), 0, 
								defender.posX + (j % 2 == 0 ? 0 : -20), defender.posY - (j % 2 == 0 ? 20 : 30), 1, -2);
					}
					return;
				}
			}
		} else if (targetKey == this.player.key) {
			if ((attacker = (GameEntity)findActor(attackerKey)) != null) {
				attacker.targetState = MathUtil.distanceScore(attacker, this.player);
				attacker.applyHit(this.player, new DamageNumber (damage, effect), skillId, GameEntity.skillOptions[skillId]);
				// When the player's team is in the same group as skillId/10, the player is added
				// to the attacker's allies.
				if(NameTable.sameGroup(this.player.team, skillId / 10)){
					Vector vec = new Vector();
					vec.addElement(player);
					attacker.imageSet.addAllies(vec);
					
				}

				if (whoUse == 0)
				GameCanvas.world.showFloatingText(DamageNumber.texts[3], 0, attacker.posX,
						attacker.posY - 35, 1, -2);
			}
			// The player's damage reaction and HP are applied even when the attacker is not found.
			this.player.onDamaged();
			this.player.setHp(hp);
			
			
			for (int index = this.entities.size() - 1; index >= 0; --index) {
				if (((ItemBase)this.entities.elementAt(index)).key == attackerKey) {
					return;
				}
			}

		} else {
			if ((defender = (GameEntity) this.findActor(targetKey)) != null) {
				defender.setHp(hp);

				// In this branch, state 3 is set only when HP is exactly 0.
				if (hp == 0) {
					defender.state = 3;
				}

				if (whoUse == 0)
					GameCanvas.world.showFloatingText(DamageNumber.texts[3], 0,  defender.posX,
							defender. posY-35, 1, -2);
			}

			// The attacker's hit uses defender, which is null when the target was not found.
			attacker = (GameEntity) this.findActor(attackerKey);
			if (attacker != null) {
				attacker.targetState = MathUtil.distanceScore(attacker, defender);
				attacker.applyHit(defender, new DamageNumber(damage, effect),
						skillId, option);
			}
		}
	}
        
	/**
	 * Reads, in order: a short attacker id, a byte effect, an int damage, bytes for animation,
	 * option and whoUse, a byte count, then count pairs of (short hero id, int hp). The read order
	 * must match the sender's layout.
	 */
	public final void applyBattleEvents(Packet action) {
		byte directionCount;
		byte effectId ;
		int damage;
		byte animation;
		byte option;
		byte whoUse;
		Hero target;
		int hp;
		GameEntity attacker;
		Vector hed = new Vector();
		short attackerId;

		try {
			attackerId = action.input.readShort();
			effectId = action.input.readByte();
			damage = action.input.readInt();
			animation = action.input.readByte();
			option = action.input.readByte();
			whoUse = action.input.readByte();

			attacker = (GameEntity)findActor(attackerId);
	
			directionCount = action.input.readByte();

			// 대상마다 (id, hp)
			for (int j = 0; j < directionCount; j++) {
				// An exception in one target entry is caught, and the loop goes on with the next
				// one.
				try {
					target = findHero(action.input.readShort());
					hp = action.input.readInt();

					if (target != null) {
						hed.addElement(target);

						target.setHp(hp);
						if (hp <= 0) {

							// The knockback offset is the doubled position gap, halved until both
							// parts lie within ±10. For example, a gap of (30, -8) becomes (60,
							// -16), then (30, -8), (15, -4) and finally (7, -2).
							int k = 0;
							int l = 0;

							if (attacker != null) {
								k = (target.posX - attacker.posX) << 1;
								l = (target.posY - attacker.posY) << 1;
								while ((k > 10) || (l > 10) || (k < -10) || (l < -10)) {
									k >>= 1;
									l >>= 1;
								}
							}
							target.setOffset(k, l);
						}

						DamageNumber.spawn(animation, target.posX, target.posY-25);				

						if (damage > 0) {
							GameCanvas.world.showFloatingText(""+damage,0, target.posX,
									target.posY-15, 1, -2);
						}
						
						if (whoUse == 0)
						GameCanvas.world.showFloatingText(DamageNumber.texts[3], 0, target.posX,
								target.posY-35, 1, -2);
							
					}
				} catch (Exception e) {
					new StringBuffer(strings[ 80]).append(e.toString());
				}
			}
	
			// The first target in hed sets the text position. An empty list throws, and the outer
			// catch ends the method.
			if (this.player.key == attackerId) {
				if (this.player.lastDamage == 0) {
					this.player.lastDamage = damage;
				}
				
				if (damage > 0) {
					GameCanvas.world.showFloatingText( "" + damage, 0, ((Hero)hed.elementAt(0)).posX,
							((Hero)hed.elementAt(0)).posY - 15, 1, -2);
				}

				
			} else if ((attacker != null) && (attacker.imageSet != null)) {
				// The hit animation targets the first hero, while all found heroes are passed to
				// the attacker's imageSet.
				attacker.applyHit((Hero)hed.elementAt(0), new DamageNumber (damage, animation), effectId, option);
				attacker.imageSet.addTargets(hed);
			}

		} catch (Exception e) {

		}
		return;
		
	}

    /**
     * state is applied as the target's HP before any branch. durum is the damage shown and
     * recorded, durum2 is the spawned number kind, and font is the number of labels.
     */
    public final void applyMoveResult(short attackerKey, short targetKey, byte damage, int durum, int state, byte durum2, byte font, byte whoUse, byte option) {
        if (!this.visible) {
            return;
        }
        Hero enemy = findHero(targetKey);
        if (enemy != null) {
            enemy.setHp(state);
        }
        if (this.player.key == attackerKey) {
            if (this.player.lastDamage == 0) {
                this.player.lastDamage = durum;
            }
            if (enemy == null) {
                return;
            }
            DamageNumber.spawn(durum2, enemy.posX, enemy.posY - 25);

            if (whoUse == 0) {
                DamageNumber.spawn((byte) 3, enemy.posX, enemy.posY + 35);
            }

            if (durum > 0) {
                // Each of the font labels shows the full durum value, alternating between the same
                // two spots used in applyAttackResult.
                for (int j = 0; j < font; j++) {
                    GameCanvas.world.showFloatingText("" + durum, 0, enemy.posX + (j % 2 == 0 ? 0 : -20), enemy.posY - (j % 2 == 0 ? 20 : 30), 1, -2);
                }
            }
            return;
        }
        try {
            GameEntity e = (GameEntity) findActor(attackerKey);
            if (e == null || enemy == null) {
                return;
            }
            // A non-player attacker gets its targetState and hit animation, and a third damage
            // number is added only when whoUse is 0.
            e.targetState = MathUtil.distanceScore(e, enemy);
            e.applyHit(enemy, new DamageNumber(durum, durum2), damage, option);
            if (whoUse != 0) {
                return;
            }
            DamageNumber.spawn((byte) 3, enemy.posX, enemy.posY + 35);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

	public final void applyHitEvent(ResourceLoader action) {
		Hero target;
		GameEntity s;
		
		if (!this.visible) {
			return;
		}
		
		// A missing hero ends the update. The source actor is looked up by targetId.
		target = findHero(action.unitId);

		if (target == null) {
			return;
		}
		s = (GameEntity)findActor(action.targetId);
	
			if (target != null) {
				// Uses the same knockback clamp as applyBattleEvents, and gives a zero offset when
				// the source is unknown.
				int k = 0;
				int l = 0;
				if (s != null) {
					k = (target.posX - s.posX) << 1;
					l = (target.posY - s.posY) << 1;
					
					while ((k > 10) || (l > 10) || (k < -10) || (l < -10)) {
						k >>= 1;
						l >>= 1;
					}
				}
				target.setOffset(k, l);
			}

		if (target == this.target) {
			this.target = null;
		}

		// Creates one Npc per entry of action.effects and attaches each one from the target's
		// position to its own before appending it.
		for(int j =0 ; ((action.effects != null)&&(j<action.effects.length)); j++){
			Npc npc =(Npc) createActor( action.effects[j].kind,
					action.effects[j].typeId,
					action.effects[j].key,
					action.effects[j].x,
					action.effects[j].y,
					(byte) 0, (byte)-1);
			npc.attach(target.posX, target.posY, npc.posX, npc.posY);
			this.entities.addElement(npc);
		}

		// The branch is chosen by comparing targetId, which was used as the source above, with the
		// player's key.
		if (this.player.key == action.targetId) {
			DamageNumber.spawn(action.bannerKind, target.posX, target.posY-25);
			
			try {
			if (action.amount > 0) {
				if (hudPanelA != null) {
					if (hudPanelA.isActive()) { 
						// Each active emitter is moved to the target's anchor when positional, or
						// otherwise given abs of the player's score minus the target's when
						// scored.
						if(hudPanelA.isPositional()){
							hudPanelA.moveTo( target.anchorX, target.anchorY());
						} else if(hudPanelA.isScored()){
							hudPanelA.setValue( abs((this.player.score)-(target.score)));
						}
					}
				}
				
				if (hudPanelB != null) {
					if (hudPanelB.isActive()) {
						if(hudPanelB.isPositional()){
							hudPanelB.moveTo( target.anchorX, target.anchorY());
						} else if(hudPanelB.isScored()){
							hudPanelB.setValue( abs((this.player.score)-(target.score)));
						}
					}
				}
				
				if (battleHost != null) {
					if (battleHost.isActive()) {
						if(battleHost.isPositional()){
							battleHost.moveTo( target.anchorX, target.anchorY());
						} else if(battleHost.isScored()){
							battleHost.setValue( abs((this.player.score)-(target.score)));
						}
					}
				}
				
				if (this.player.lastDamage == 0) {
					this.player.lastDamage = action.amount;
				}
// Each of the hitCount labels shows the full amount.
if(action.amount > 0)
				for (int i = 0; i < action.hitCount; i++) {
					GameCanvas.world.showFloatingText(new StringBuffer("-").append(action.amount)
								.toString(), 0, target.posX
								+ ((i % 2 == 0 ? 0 : -20)), target.posY
								- (i % 2 == 0 ? 20 : 30), 1, -2);
				}
				
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Other sources split the amount per hit, cut to a short. For example, 100 over 3
			// gives 33.
			action.amount = (short)(action.amount/action.hitCount);

			s = (GameEntity)findActor(action.targetId);
			if ((s != null) && (target != null)) {
				s.targetState = MathUtil.distanceScore(s, target);
			// The hit is applied only when the source's team is not in the same group as
			// action.kind/10.
			if( NameTable.sameGroup(s.team, action.kind / 10)==false)
				s.applyHit(target, new DamageNumber(action.amount, action.bannerKind),
						action.kind, action.flagValue);
			}
	}
	}
}
