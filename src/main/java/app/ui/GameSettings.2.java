/*
 * Turns the player's action presses on the game screen into game effects. handleAction is the
 * entry point: it handles reviving a dead player, opens stall menus, casts buffs, uses items
 * through useSkill, and hands attacks to maybeSetEscortTarget. maybeSetEscortTarget decides
 * between attacking and peaceful use of the target, and moves the player with approachTarget,
 * which in turn sends throttled moves through sendMoveRequest. The remaining methods build player,
 * NPC, structure and trade menus. State shared across these calls includes the static strings
 * table, the allowBatch flag, the current target, the player and the move deadline.
 */
package app.ui;

import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Screen state and action handling for the in-game view. Many fields are static and shared with
 * other classes, while the instance fields hold the local player, the current target and caches
 * for this screen.
 */
public final class GameSettings extends BaseScreen {
   public static String caption;
   public int width;
   public int height;
   private int scrollX2;
   private int scrollY2;
   public int scrollX;
   public int scrollY;
   private int[] dirDx = new int[]{-1, 2, 1, -2};
   private int[] dirDy = new int[]{-3, 2, -1, 1};
   private int selectedIndex = -1;
   public static int frameCount;
   public static int frameCounter;
   private static int expValue;
   private static int goldValue;
   private static int cachedCount;
   public Vector entities = new Vector();
   public Vector effects2 = new Vector();
   public int attackCooldown = 0;
   public Player player = new Player();
   /**
    * The currently selected entity, which may be null. handleAction, maybeSetEscortTarget and the
    * menu builders all read it.
    */
   public ItemBase target;
   public boolean active = false;
   public static boolean active2;
   public Marker marker;
   public NetClient net;
   private int[] floatingTextYs;
   private int[] floatingTextLife;
   private int[] floatingTextColors;
   /**
    * When set, the next self-cast spell may skip its remaining cooldown once. handleAction clears
    * the flag as soon as the skip is used.
    */
   private boolean cooldownSkipPending;
   public static Marker selectedMarker;
   public static Image iconImage;
   public static Image[] iconImages;
   public static Image overlayImage;
   private static Vector bullets;
   public int activeId;
   /**
    * A skip is allowed only once this value minus the current time in seconds is negative.
    * handleAction resets it to 0 when the player is found dead.
    */
   private static long attackMode;
   public static int skillPage;
   public static int homeMapId;
   public static int targetMode;
   public static byte areaLeft;
   public static byte areaTop;
   public static byte areaRight;
   public static byte areaBottom;
   public static int[] counters;
   public static String[] labels;
   public static Vector dialogQueue;
   public static Vector effects4;
   public static byte autoMode;
   private Marker lastMarker;
   /**
    * The minimum gap in milliseconds between move requests. After each send, sendMoveRequest
    * pushes moveDeadline this far ahead.
    */
   public static short moveInterval;
   public static long moveDeadline;
   /**
    * While true, several paths change: items heal locally, NPC and stall targets are not attacked,
    * and approachTarget sends steps to the server only when leashed.
    */
   public static boolean allowBatch;
   /**
    * Copied into allowBatch when the player is found dead. Both flags are cleared when the
    * automatic revive path runs.
    */
   public static boolean combatFlag;
   private boolean chasing;
   /**
    * Maps a pressed slot to its column in Player.skillTable for the chosen page.
    */
   private int[] slotIndices;
   /**
    * Stops repeated mana warnings. It is set when a cost check fails and cleared once a check
    * passes.
    */
   private boolean costWarningShown;
   /**
    * While positive, maybeSetEscortTarget keeps the destination and path target, and
    * approachTarget does not pull the player home.
    */
   public static int holdTicks;
   /**
    * Counts approachTarget steps while the target is out of range, and resets to 0 when it comes
    * into range. Under action code 17 with autoChase, the target is dropped once the count passes
    * 10.
    */
   private int chaseSteps;
   public static byte pendingAction;
   public short actionCode;
   /**
    * entryNames, entryKeys and entryValues are parallel lists. showTradeList reads them at the
    * same index as display name, key and value.
    */
   private Vector entryNames;
   private Vector entryKeys;
   private Vector entryValues;
   public static int counterValue;
   /**
    * A row and column of -1 mean there is no pending path destination.
    */
   private GridPoint pathTarget;
   private static Vector pendingList;
   /**
    * Read by getSkillEffect together with mapCells as parallel tables, with row 0 for hp and row 1
    * for mana. blockMask holds the item ids and mapCells holds the amount at the same index.
    */
   public static byte[][] blockMask;
   public static int[][] mapCells;
   /**
    * A shared text table, indexed by number, used for all prompts and menu labels.
    */
   private static String[] strings;

   /**
    * Handles a press on an action slot of a skill page. A dead player (state 3) is revived
    * automatically when both the auto-resume option and allowBatch are on; otherwise a
    * three-button prompt opens. A stall target opens its menu. For anything else, the slot's Skill
    * decides the outcome: a spell without a CombatUnit target acts as a buff, type 2 uses an item,
    * and the rest go to maybeSetEscortTarget.
    */
   private void handleAction(int slot, int page) {
      if (this.player.state == 3) {
         GameCanvas.dialog.visible = false;
         this.activeId = -1;
         attackMode = 0L;
         this.player.resetState();
         // A set combatFlag is carried into allowBatch so that the auto-revive check below can see
         // it.
         if (combatFlag) {
            allowBatch = combatFlag;
         }

         // Auto revive sends the revive request, points the trail tracker at actionCode, and
         // clears both flags. The next death asks the player again unless combatFlag has been set
         // in the meantime.
         if (OptionsMenu.autoResumeEnabled && allowBatch) {
            NetClient.getInstance().sendRevive();
            TrailTracker.getInstance().activate();
            TrailTracker.getInstance().setTarget(this.actionCode, 0, 0);
            combatFlag = false;
            allowBatch = false;
            return;
         }

         GameCanvas.dialog.open(strings[146], new Button(strings[135], new RevivePromptAcceptAction(this)), new Button(strings[91], new RevivePromptAlternateAction(this)), new Button(strings[39], new RevivePromptCloseAction()));
         GameCanvas.activeDialog = GameCanvas.dialog;
         return;
      }

      // Stamps the time of this action on a live player before any skill logic runs.
      this.player.lastActionTime = System.currentTimeMillis();
      if (this.player.state == 3) {
         GameCanvas.dialog.visible = false;
         this.activeId = -1;
         attackMode = 0L;
         this.player.resetState();
         if (combatFlag) {
            allowBatch = combatFlag;
         }

         if (OptionsMenu.autoResumeEnabled && allowBatch) {
            NetClient.getInstance().sendRevive();
            TrailTracker.getInstance().activate();
            TrailTracker.getInstance().setTarget(this.actionCode, 0, 0);
            combatFlag = false;
            allowBatch = false;
            return;
         }

         GameCanvas.dialog.open(strings[72], new Button(strings[105], new RespawnPromptAcceptAction(this)), new Button(strings[42], new RespawnPromptAlternateAction(this)), new Button(strings[39], new RespawnPromptCloseAction()));
         GameCanvas.activeDialog = GameCanvas.dialog;
         return;
      }

      // Stalls are handled before the skill lookup. The menu is built from the stall's NPC type
      // and given a leave entry; when that menu has no entries, an interact request goes out with
      // the stall's id instead.
      if (this.target != null && this.target.isStall()) {
         Vector items;
         if ((items = this.buildMenuItems(this.target.getNpcType())).size() > 0 && this.target.isStall()) {
            items.addElement(new Button(strings[174], new ObjectMenuLeaveAction(this)));
            GameCanvas.menu.show(items, 3);
            return;
         }

         NetClient.getInstance().sendInteract(((GameEntity)this.target).stallId);
         return;
      }

      Skill skill;
      // The slot index passes through slotIndices to find the Skill. Type 2 marks a slot that
      // holds an item rather than a skill.
      if ((skill = Player.skillTable[page][this.slotIndices[slot]]).type != 2) {
         // A spell whose target is not a CombatUnit, which includes having no target at all, is
         // treated as a buff.
         if (skill.isSpell && !(this.target instanceof CombatUnit)) {
            // A GameEntity.deathTimes entry of zero or below blocks the cast. The same entry feeds
            // the mana cost and cooldown lookups.
            if (GameEntity.deathTimes[skill.skillId] <= 0) {
               return;
            }

            // The buff tables start at skill 4, so skill id 6 reads column 2.
            byte level = SkillTable.buffLevels[GameCanvas.screen.player.classId][skill.skillId - 4];
            int cost;
            // When the player lacks the mana, the chat warns once and the method stops without
            // spending anything.
            if ((cost = SkillTable.getManaCost(skill.skillId, GameEntity.deathTimes[skill.skillId])) > GameCanvas.screen.player.mana) {
               if (!this.costWarningShown) {
                  this.addChatLine(new TextRow("", strings[172]));
                  this.costWarningShown = true;
               }
               return;
            }

            this.costWarningShown = false;
            // A kind 0 target is another player. Skill 6 sends the buff straight to that player,
            // while other buffs go through BuffCaster with the self-target flag taken from
            // SkillTable.
            if (this.target != null && this.target.kind == 0) {
               if (skill.skillId == 6) {
                  NetClient.getInstance().sendBuff(this.target.id, level);
                  this.player.mana -= cost;
                  return;
               }

               this.player.mana -= cost;
               this.activeId = skill.skillId;
               BuffCaster.reset();
               BuffCaster.cast(this.player, this.target, level, SkillTable.selfTarget[this.player.classId][skill.skillId - 4] == 1);
               return;
            }

            // Without a player target, skill 6 is refused with a message and other buffs are cast
            // on the player.
            if (skill.skillId != 6) {
               this.player.mana -= cost;
               if (skill.isSpell && (GameCanvas.screen.activeId == -1 || GameCanvas.screen.activeId == skill.skillId)) {
                  GameCanvas.screen.activeId = skill.skillId;
               }

               // The milliseconds since this skill was last cast, compared against the player's
               // stored cooldown for it.
               long elapsed = System.currentTimeMillis() - this.player.lastCastTimes[skill.skillId];
               // one pending cooldown skip may be spent once the stored time has passed
               if (allowBatch && elapsed <= GameCanvas.screen.player.cooldowns[skill.skillId] && attackMode - System.currentTimeMillis() / 1000L < 0L && this.cooldownSkipPending) {
                  // Setting elapsed one past the cooldown makes the check below pass. For example,
                  // a cooldown of 3000 gives an elapsed value of 3001.
                  elapsed = GameCanvas.screen.player.cooldowns[skill.skillId] + 1L;
                  this.cooldownSkipPending = false;
               }

               // On a cast, the cooldown is reloaded from SkillTable for this level and the cast
               // time is stamped, so the next press measures from now.
               if (elapsed > GameCanvas.screen.player.cooldowns[skill.skillId]) {
                  NetClient.getInstance().sendBuff(GameCanvas.screen.player.id, level);
                  this.player.cooldowns[skill.skillId] = SkillTable.getCooldown(skill.skillId, GameEntity.deathTimes[skill.skillId]);
                  this.player.lastCastTimes[skill.skillId] = System.currentTimeMillis();
                  return;
               }
            } else {
               GameCanvas.showMessage(strings[164]);
            }

            return;
         }

         // Kind 2 targets with a non-negative entry go to maybeSetEscortTarget before, and
         // without, the cooldown check.
         if (this.target != null && this.target.kind == 2 && GameEntity.deathTimes[skill.skillId] >= 0) {
            this.maybeSetEscortTarget(skill.skillId);
         }

         if (this.target == null) {
            return;
         }

         long elapsed = System.currentTimeMillis() - this.player.lastCastTimes[skill.skillId];
         // Other targets act only when the skill is off cooldown and either has a positive entry
         // or the target is kind 10.
         if (this.target.kind != 2 && elapsed > GameCanvas.screen.player.cooldowns[skill.skillId] && (GameEntity.deathTimes[skill.skillId] > 0 || this.target.kind == 10)) {
            this.maybeSetEscortTarget(skill.skillId);
            return;
         }
      } else if (skill.type == 2) {
         this.useSkill(skill.itemId);
      }
   }

   /**
    * Uses the consumable with the given id. When none is held, every slot on the current page that
    * holds it is cleared and refilled with another stocked item of the same kind before
    * CycleSet.update runs. The hp kind covers ids 1 to 3, 21, 22, 93 and 94; the mana kind covers
    * 4 to 6, 23, 24, 95 and 96. When the item is held, its reuse delay is enforced, drinking at
    * full hp or mana is refused, and the use is sent to the server.
    */
   public final void useSkill(int item) {
      if (GameCanvas.screen.player.itemCounts[item] <= 0) {
         int length = Player.skillTable[skillPage].length;
         // The fallback order for refilling a slot, searched from first to last. The mana list
         // follows the same pattern.
         int[] hpItems = new int[]{94, 93, 22, 21, 3, 2, 1};
         int[] manaItems = new int[]{96, 95, 24, 23, 6, 5, 4};

         // the used-up item leaves its slots; a stocked item of the same kind takes them
         for(int slot = 0; slot < length; ++slot) {
            if (Player.skillTable[skillPage][slot].type == 2 && Player.skillTable[skillPage][slot].itemId == item) {
               Player.skillTable[skillPage][slot].type = -1;
               if (item == 1 || item == 2 || item == 3 || item == 21 || item == 22 || item == 93 || item == 94) {
                  boolean replaced = false;

                  // First tries the other basic items of the kind. For example, with item 2 used
                  // up, item 1 is checked and then item 3.
                  for(int other = 1; other <= 3; ++other) {
                     if (other != item && GameCanvas.screen.player.itemCounts[other] > 0) {
                        Player.skillTable[skillPage][slot].assignItem(other);
                        replaced = true;
                        break;
                     }
                  }

                  // Then takes the first stocked id in hpItems. If none is stocked, the slot stays
                  // at type -1.
                  if (!replaced) {
                     for(int index = 0; index < 7; ++index) {
                        if (GameCanvas.screen.player.itemCounts[hpItems[index]] > 0) {
                           Player.skillTable[skillPage][slot].assignItem(hpItems[index]);
                           break;
                        }
                     }
                  }
               }

               if (item == 4 || item == 5 || item == 6 || item == 23 || item == 24 || item == 95 || item == 96) {
                  boolean replaced = false;

                  for(int other = 4; other <= 6; ++other) {
                     if (other != item && GameCanvas.screen.player.itemCounts[other] > 0) {
                        Player.skillTable[skillPage][slot].assignItem(other);
                        replaced = true;
                        break;
                     }
                  }

                  if (!replaced) {
                     for(int index = 0; index < 7; ++index) {
                        if (GameCanvas.screen.player.itemCounts[manaItems[index]] > 0) {
                           Player.skillTable[skillPage][slot].assignItem(manaItems[index]);
                           break;
                        }
                     }
                  }
               }
            }
         }

         CycleSet.update();
         return;
      }

      long now;
      // The item's reuse delay comes from effectsDb and is measured from lastTickMs for that item.
      if ((now = System.currentTimeMillis()) - this.player.lastTickMs[item] < Player.effectsDb[item].skillCooldowns) {
         return;
      }

      if (this.player.hp >= this.player.maxHp && (item == 1 || item == 2 || item == 3 || item == 21 || item == 22 || item == 93 || item == 94)) {
         return;
      }

      if (this.player.mana >= this.player.maxMana && (item == 4 || item == 5 || item == 6 || item == 23 || item == 24 || item == 95 || item == 96)) {
         return;
      }

      // Item 19 needs a non-zero actionCode. When one is set, the item starts a buff and puts the
      // player into state 4.
      if (item == 19) {
         if (this.actionCode == 0) {
            GameCanvas.showMessage(strings[73]);
            return;
         }

         GameCanvas.screen.player.buffStartTime = System.currentTimeMillis();
         GameCanvas.screen.player.buffActive = true;
         GameCanvas.screen.player.state = 4;
      }

      // Ids 10 to 20 are neither counted down here nor do they restart the reuse delay.
      if (item < 10 || item > 20) {
         this.player.itemCounts[item]--;
         this.player.lastTickMs[item] = now;
      }

      // The local hp and mana gain applies only to a live player with allowBatch on, outside safe
      // zones, the listed maps and instances. Both values are then clamped to their maxima.
      if (this.player.state != 3 && allowBatch && !this.player.inSafeZone && TileMap.mapId != 0 && TileMap.mapId != 201 && TileMap.mapId != 70 && TileMap.mapId != 80 && !TileMap.inInstance) {
         this.player.hp += getSkillEffect(0, item);
         this.player.mana += getSkillEffect(1, item);
         if (this.player.hp >= this.player.maxHp) {
            this.player.hp = this.player.maxHp;
         }

         if (this.player.mana >= this.player.maxMana) {
            this.player.mana = this.player.maxMana;
         }
      }

      NetClient.getInstance().sendUseItem(item);
   }

   // row 0 holds hp bonuses, row 1 mana bonuses
   private static int getSkillEffect(int row, int item) {
      for(int index = 0; index < blockMask[row].length; ++index) {
         if (blockMask[row][index] == item) {
            return mapCells[row][index];
         }
      }

      return 0;
   }

   /**
    * With a player target (kind 0), builds the player menu. The invite entry appears only for
    * guild ranks 0 to 2 and a target whose guildId is -1; the guild entry appears only when the
    * target has a guild. Any other target clears key flag 5, and having no target asks to rest.
    */
   private void showPlayerMenu() {
      if (this.target != null) {
         if (this.target.kind == 0) {
            Vector items = new Vector();
            items.addElement(new Button(strings[40], new PlayerViewAction(this)));
            items.addElement(new Button(strings[60], new PlayerMessageAction(this)));
            items.addElement(new Button(strings[62], new PlayerFollowAction(this)));
            if (this.target instanceof GameEntity) {
               items.addElement(new Button(strings[113], new PlayerFriendAction(this)));
            }

            items.addElement(new Button(strings[115], new PlayerTradeAction(this)));
            if ((GameCanvas.screen.player.guildRank == 0 || GameCanvas.screen.player.guildRank == 1 || GameCanvas.screen.player.guildRank == 2) && ((GameEntity)this.target).guildId == -1) {
               items.addElement(new Button(strings[155], new PlayerInviteAction(this)));
            }

            if (((GameEntity)this.target).guildId != -1) {
               items.addElement(new Button(strings[79], new PlayerGuildAction(this)));
            }

            items.addElement(new Button(strings[27], new PlayerTeamAction(this)));
            items.addElement(new Button(strings[85], new PlayerCancelAction(this)));
            GameCanvas.menu.show(items, 2);
            return;
         }

         GameCanvas.keyFlags[5] = false;
         return;
      }

      this.confirmRest();
   }

   /**
    * Asks for confirmation only when a rest point is set or restCount is not negative; otherwise
    * it does nothing.
    */
   public final void confirmRest() {
      if (this.player.restPoint != -1 || this.player.restCount >= 0) {
         GameCanvas.showConfirm(strings[28], new RestConfirmAction(this));
      }

   }

   /**
    * Returns center first, then other kind 1 entities not in state 8 whose x and y each lie within
    * range of center, which tests a square rather than a circle. It returns as soon as the list
    * passes 10 entries, so at most 11 are returned including center.
    */
   private Vector findNearbyTargets(ItemBase center, int range) {
      Vector found;
      (found = new Vector()).addElement(center);
      int size = this.entities.size();

      for(int index = 0; index < size; ++index) {
         ItemBase other;
         if ((other = (ItemBase)this.entities.elementAt(index)).kind == 1 && other.state != 8 && other.id != center.id && absValue(other.x - center.x) <= range && absValue(other.y - center.y) <= range) {
            found.addElement(other);
            if (found.size() > 10) {
               return found;
            }
         }
      }

      return found;
   }

   /**
    * Replaces the entity's bubble with a new one placed at the entity's current position.
    */
   public static void showSpeechBubble(String text, ItemBase entity) {
      entity.bubble = null;
      entity.bubble = new SpeechBubble(50, text, 0);
      entity.bubble.setPosition(entity.x, entity.y);
   }

   /**
    * The same notice object is added to both queues.
    */
   public static void addChatMessage(String text) {
      ChatNotice notice = new ChatNotice(text);
      dialogQueue.addElement(notice);
      effects4.addElement(notice);
   }

   /**
    * Throttles moves by sending only once the deadline has passed, then moving the deadline
    * moveInterval ms ahead. For example, with an interval of 300 and a send at time 1000, further
    * sends are blocked until 1300. Calls made inside the window are dropped, not queued.
    */
   public final void sendMoveRequest(int x, int y) {
      if (System.currentTimeMillis() - moveDeadline >= 0L) {
         moveDeadline = System.currentTimeMillis() + moveInterval;
         this.net.sendMove(x, y);
         this.player.moving = true;
      }

   }

   /**
    * Interacts with the current target. Hostility checks choose between attacking and peaceful
    * use. An attack checks mana, durability, range and cooldown, chases when out of range, and
    * sends a player, monster or area attack. Peaceful use picks up items within 35, talks to NPCs,
    * and opens structure menus for kind 10 targets. Any exception is swallowed and the call simply
    * ends.
    */
   private void maybeSetEscortTarget(byte skill) {
      try {
         if (this.target == null) {
            return;
         }

         if (allowBatch && (this.target.isNpc() || this.target.isStall())) {
            return;
         }

         // Outside target mode 2, and when no hold is active, a new action drops the current named
         // destination and path.
         if (targetMode != 2 && holdTicks <= 0) {
            this.player.destinationName = null;
            this.pathTarget.row = -1;
            this.pathTarget.column = -1;
         }

         // Breaking out of checkPeaceful falls into the attack code. Breaking out of tryAttack
         // skips to the item, NPC and structure handling.
         tryAttack: {
            checkPeaceful: {
               // A target counts as peaceful when it is not gatherable, is not a player of another
               // faction, and is not a player from another guild on the home map or from another
               // team. In addition, this player must not be hostile toward a player target.
               if (!this.target.isGatherable() && (this.player.faction == this.target.faction || !this.target.isPlayer())
                     && (!this.target.isPlayer() || (homeMapId != TileMap.mapId || this.player.guildId == ((GameEntity)this.target).guildId) && (this.target.teamId <= 0 || this.player.teamId <= 0 || this.target.teamId == this.player.teamId))
                     && (!this.player.hostile || !this.target.isPlayer())) {
                  if (this.target.isPlayer()) {
                     // Even a peaceful player can be attacked on map 201 when it is not kind 2 and
                     // this player is inside the area box or active2 is on. The box bounds are
                     // byte tile values multiplied by 16. Attacks are also allowed on the listed
                     // maps and whenever the target is hostile.
                     if ((this.player.x > areaLeft << 4 && this.player.y > areaTop << 4 && this.player.x < areaRight << 4 && this.player.y < areaBottom << 4 || active2)
                           && this.target.kind != 2 && TileMap.mapId == 201
                           || TileMap.mapId == 112 || TileMap.mapId == 2541 || TileMap.mapId == 2542 || TileMap.mapId == 2543 || TileMap.mapId == 2544
                           || ((GameEntity)this.target).hostile) {
                        break checkPeaceful;
                     }
                  }

                  // Otherwise the target stays peaceful, unless it is a player in pk mode, or this
                  // player is in pk mode and the target is gatherable or a player.
                  if ((!this.target.isPlayer() || !((GameEntity)this.target).pkMode) && (!this.player.pkMode || !this.target.isGatherable() && !this.target.isPlayer())) {
                     break tryAttack;
                  }
               }
            }

            boolean gathering = false;
            // A ready gatherable target is worked with skill 0 and a fixed range of 30.
            if (this.target.isGatherable() && this.target.isReady()) {
               gathering = true;
               skill = 0;
            }

            if (!this.target.isPlayer() || !this.target.isNpc()) {
               int cost;
               if ((cost = SkillTable.getManaCost(skill, GameEntity.deathTimes[skill])) > this.player.mana) {
                  if (!this.costWarningShown) {
                     this.addChatLine(new TextRow("", strings[16]));
                     this.costWarningShown = true;
                  }
                  return;
               }

               // A durability of zero or below blocks the attack and shows a bubble over the
               // player instead.
               if (this.player.getDurability() <= 0) {
                  showBubble(this.player, strings[111], 70);
                  return;
               }

               this.costWarningShown = false;
               Mover mover;
               // A player target whose value or hp is at zero or below is not attacked.
               if (((mover = (Mover)this.target).value <= 0 || mover.hp <= 0) && mover.kind == 0) {
                  return;
               }

               int range = SkillTable.getRange(skill);
               if (gathering) {
                  range = 30;
               }

               // Out of range, the player steps toward the target and the step is counted. In
               // range, the chase ends and the count resets.
               if (MathUtil.distance(this.player.x, this.player.y, mover.x, mover.y) > range) {
                  ++this.chaseSteps;
                  this.approachTarget(mover, range);
                  this.chasing = true;
               } else {
                  this.chasing = false;
                  this.chaseSteps = 0;
                  // A hostile player does not hit same-faction players below level 10, and
                  // monsters in state 5 are skipped.
                  if (this.player.hostile && this.target.kind == 0 && ((GameEntity)this.target).level < 10 && this.player.faction == this.target.faction) {
                     return;
                  }

                  if (this.target.kind == 1 && ((Monster)this.target).state == 5) {
                     return;
                  }

                  if (System.currentTimeMillis() - this.player.lastCastTimes[skill] > this.player.cooldowns[skill]) {
                     this.player.facing = MathUtil.direction(this.player, mover);
                     AttackInfo info;
                     (info = new AttackInfo()).duration = 2000000;
                     // Mana is spent and the attack is started locally before the network request
                     // goes out.
                     this.player.mana -= cost;
                     this.player.startAttack(mover, info, skill, GameEntity.deathTimes[skill]);
                     boolean area = SkillTable.isAreaSkill(this.player.classId, skill);
                     Vector targets = new Vector();
                     // An area skill against a monster collects nearby monsters within the class's
                     // area radius; against a player, the group is just that player. A non-area
                     // skill leaves targets empty.
                     if (area) {
                        if (mover.kind == 1) {
                           this.player.attackGroup.set(targets = this.findNearbyTargets(mover, SkillTable.getAreaRadius(this.player.classId, skill)));
                        } else if (mover.kind == 0) {
                           targets.addElement(mover);
                           this.player.attackGroup.set(targets);
                        }
                     }

                     switch (mover.kind) {
                        case 0:
                           this.net.sendAttackPlayer(mover.id, skill);
                           this.player.onAttack();
                           return;
                        case 1:
                           if (!area) {
                              this.net.sendAttackMonster(mover.id, skill);
                           } else {
                              this.net.sendAreaAttack(skill, targets);
                           }

                           this.player.onAttack();
                           return;
                        default:
                           return;
                     }
                  }
               }
            }
         }

         // Items within 35 are picked up, and farther ones are approached. Gold (kind 4) with
         // value 0 is refused while the player holds over 100000000 gold, and kind 3 is refused
         // when the inventory is full. A refusal logs the reason and calls advanceTarget(false).
         if (this.target != null && this.target.isItem()) {
            GroundItem item = (GroundItem)this.target;
            if (MathUtil.distance(this.player.x, this.player.y, item.x, item.y) <= 35) {
               boolean allowed = true;
               String reason = "";
               if (item.kind == 4) {
                  if (item.value == 0 && this.player.gold > 100000000L) {
                     allowed = false;
                     reason = strings[150];
                  }
               } else if (item.kind == 3 && GameCanvas.screen.player.isInventoryFull()) {
                  reason = strings[31];
                  allowed = false;
               }

               if (!allowed) {
                  this.addChatLine(new TextRow("", reason));
                  this.advanceTarget(false);
                  return;
               }

               this.player.facing = MathUtil.direction(this.player, item);
               // Reports the player's current position before the pickup request is sent.
               this.sendMoveRequest(this.player.x, this.player.y);
               this.net.sendPickup(item.kind, item.id);
               return;
            }

            this.approachTarget(item, 35);
         }

         // Interact mode 1 sends an interact request at once. Outside instances, a non-empty
         // buildMenuItems menu is shown, and otherwise most types say a catalog line in a bubble
         // while types 7, 10, 21, 22, 25 and 31 open showNpcMenu. Inside instances, a listed set
         // of types interact directly and the rest open showNpcMenu.
         if (this.target.isNpc()) {
            if (this.target.getInteractMode() == 1) {
               NetClient.getInstance().sendInteract(this.target.getNpcType());
               return;
            }

            if (!TileMap.inInstance) {
               Vector items;
               if ((items = this.buildMenuItems(this.target.getNpcType())).size() > 0 && !this.target.isStall()) {
                  // The marker entry is added only when the selected marker's value matches the
                  // target's value.
                  if (selectedMarker != null && ((CombatUnit)this.target).value == selectedMarker.value) {
                     items.addElement(new Button(strings[153], new MarkerTargetAction(this)));
                  }

                  items.addElement(new Button(strings[58], new NpcMenuCloseAction(this)));
                  GameCanvas.menu.show(items, 3);
                  return;
               }

               this.target.bubble = null;
               if (!this.target.isStall() && this.target.getNpcType() != 7 && this.target.getNpcType() != 10 && this.target.getNpcType() != 22 && this.target.getNpcType() != 31 && this.target.getNpcType() != 21 && this.target.getNpcType() != 25) {
                  showBubble(this.target, NpcCatalog.getLine(this.target.getNpcType()), 500);
               } else if (!this.target.isStall()) {
                  this.showNpcMenu(this.target.getNpcType(), new Vector());
               }
            } else if (this.target.getNpcType() != 2 && (this.target.getNpcType() <= 10 || this.target.getNpcType() == 29 || this.target.getNpcType() == 24 || this.target.getNpcType() == 26 || this.target.getNpcType() == 30)
                  && this.target.getNpcType() != 3 && this.target.getNpcType() != 27 && this.target.getNpcType() != 28) {
               NetClient.getInstance().sendInteract(this.target.getNpcType());
            } else {
               this.showNpcMenu(this.target.getNpcType(), new Vector());
            }
         }

         // Only kind 10 targets go on to the structure menu. Owned structures get five actions,
         // and other structures get a single visit entry.
         if (this.target.kind != 10) {
            return;
         }

         Vector items = new Vector();
         if (this.target != null) {
            if (((OwnedStructure)this.target).owned) {
               items.addElement(new Button(strings[87], new StructureOpenAction(this)));
               items.addElement(new Button(strings[30], new StructureUpgradeAction(this)));
               items.addElement(new Button(strings[17], new StructureRepairAction(this)));
               items.addElement(new Button(strings[3], new StructureStatusAction(this)));
               items.addElement(new Button(strings[166], new StructureLeaveAction(this)));
            } else {
               items.addElement(new Button(strings[132], new StructureVisitAction(this)));
            }
         }

         GameCanvas.menu.show(items, 3);
         return;
      } catch (Exception ignored) {
         return;
      }
   }

   /**
    * Moves the player one step toward goal, stopping range short of it. The angle comes from
    * MathUtil.atan2 with y flipped, and each axis step is (distance minus range) times the cos or
    * sin value, shifted right by 10. For example, with distance 100, range 30 and a cos of 1024,
    * dx is 70 and is then clamped to 50.
    */
   private void approachTarget(ItemBase goal, int range) {
      // Under auto mode 1, a set named destination takes priority over chasing.
      if (allowBatch && autoMode == 1 && this.player.destinationName != null) {
         return;
      }

      // The step is skipped entirely while a named destination is set, or when active2 is on with
      // action code 201.
      if (this.player.destinationName == null && (!active2 || this.actionCode != 201)) {
         int angle = MathUtil.atan2(goal.x - this.player.x, -(goal.y - this.player.y));
         int distance;
         int dx = ((distance = MathUtil.distance(this.player.x, this.player.y, goal.x, goal.y)) - range) * MathUtil.cos(angle) >> 10;
         int dy = -((distance - range) * MathUtil.sin(angle)) >> 10;
         boolean leashed = false;
         // one step moves at most 50 on each axis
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

         // leashed marks auto-mode hunting of a hostile target. Under allowBatch, steps are sent
         // to the server only in that case.
         if (allowBatch && autoMode == 1 && this.target != null && this.target.hostile) {
            leashed = true;
         }

         // With action code 17, the step goes ahead, but an auto chase of more than 10 steps gives
         // up the target. Otherwise, under allowBatch without a leash, the step is cancelled and
         // the target is advanced.
         if (this.actionCode == 17) {
            if (allowBatch && this.player.autoChase && this.chaseSteps > 10) {
               this.advanceTarget(false);
               this.chaseSteps = 0;
            }
         } else if (allowBatch && !leashed) {
            dy = 0;
            dx = 0;
            this.advanceTarget(false);
         }

         // too far from home: walk back instead of chasing
         if (leashed && holdTicks <= 0 && (Math.abs(this.player.x - this.player.homeX) > 120 || Math.abs(this.player.y - this.player.homeY) > 120)) {
            dy = 0;
            dx = 0;
            this.advanceTarget(true);
            this.player.lastPathTime = System.currentTimeMillis() - 1L;
            this.moveToTile(this.player.homeX, this.player.homeY);
         }

         // The step is always applied locally. The server hears of it only when allowBatch is off
         // or the player is leashed, and even then only subject to the sendMoveRequest throttle.
         this.player.moveTo((short)(this.player.x + dx), (short)(this.player.y + dy));
         if (!allowBatch || leashed) {
            this.sendMoveRequest((short)(this.player.x + dx), (short)(this.player.y + dy));
         }

         return;
      }
   }

   /**
    * Fills items according to the NPC type. Types 3 and 27 list NpcCatalog titles, and types 2 and
    * 28 get the full merchant list. Types 7, 10, 21, 25, and the pair 22 and 31, each have their
    * own entries, while other types above 10 except 30 get accept and decline. A type with no
    * matching branch shows only the items passed in.
    */
   private void showNpcMenu(int type, Vector items) {
      if (type == 3 || type == 27) {
         for(int index = 0; index < NpcCatalog.titles.length; ++index) {
            items.addElement(new Button(NpcCatalog.titles[index], new QuestListEntryAction(type, index)));
         }

         GameCanvas.menu.show(items, 3);
      } else if (type != 2 && type != 28) {
         if (type == 7) {
            items.addElement(new Button(strings[69], new NpcShopAction(this)));
            items.addElement(new Button(strings[32], new NpcTalkAction(this, type)));
         } else if (type == 10) {
            items.addElement(new Button(strings[97], new NpcExchangeAction(this)));
            // The fee label is built from text, counterValue and text, in that order.
            items.addElement(new Button(new StringBuffer(strings[102]).append(counterValue).append(strings[9]).toString(), new NpcFeeAction(this)));
            items.addElement(new Button(strings[174], new NpcLeaveAction(this, type)));
         } else if (type != 22 && type != 31) {
            if (type == 25) {
               items.addElement(new Button(strings[32], new NpcServiceTalkAction(this, type)));
               items.addElement(new Button(strings[76], new NpcServiceAction(this)));
            } else if (type == 21) {
               items.addElement(new Button(strings[18], new NpcInfoAction()));
               items.addElement(new Button(strings[174], new NpcServiceLeaveAction(this, type)));
            } else if (type > 10 && type != 30) {
               items.addElement(new Button(strings[116], new NpcAcceptAction(this, type)));
               items.addElement(new Button(strings[65], new NpcDeclineAction(this, type)));
            }
         } else {
            items.addElement(new Button(strings[123], new NpcStorageAction(this)));
            items.addElement(new Button(strings[174], new NpcStorageLeaveAction(this, type)));
         }
      } else {
         items.addElement(new Button(strings[59], new NpcShopOpenAction(type)));
         items.addElement(new Button(strings[139], new NpcRepairAction(this)));
         items.addElement(new Button(strings[106], new NpcEnhanceAction(this)));
         items.addElement(new Button(strings[29], new NpcCraftAction(this)));
         items.addElement(new Button(strings[11], new NpcSocketAction(this)));
         items.addElement(new Button(strings[7], new NpcRefineAction(this)));
         items.addElement(new Button(strings[108], new NpcExchangeGoodsAction(this)));
         items.addElement(new Button(strings[167], new NpcMailAction(this)));
         items.addElement(new Button(strings[126], new NpcWarehouseAction(this)));
         items.addElement(new Button(strings[50], new NpcAuctionAction(this)));
         items.addElement(new Button(strings[47], new NpcRankAction(this)));
         items.addElement(new Button(strings[67], new NpcMerchantCloseAction()));
      }

      GameCanvas.menu.show(items, 3);
   }

   /**
    * Turns the parallel entry lists into menu buttons. A value of 4 or more characters becomes a
    * link entry, and shorter values select the entry by key and name. An empty list shows a
    * message instead.
    */
   public final void showTradeList() {
      if (this.entryNames.size() == 0) {
         GameCanvas.showMessage(strings[70]);
         return;
      }

      Vector items = new Vector();
      int size = this.entryNames.size();

      for(int index = 0; index < size; ++index) {
         String key = (String)this.entryKeys.elementAt(index);
         String value = (String)this.entryValues.elementAt(index);
         String name = (String)this.entryNames.elementAt(index);
         if (value.length() >= 4) {
            items.addElement(new Button((String)this.entryNames.elementAt(index), new EntryLinkAction(key, value)));
         } else {
            items.addElement(new Button((String)this.entryNames.elementAt(index), new EntrySelectAction(this, key, name)));
         }
      }

      GameCanvas.menu.show(items, 3);
   }
}
