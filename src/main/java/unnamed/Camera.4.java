package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Camera extends BaseScreen2 {
   public static String statusText = null;
   public int scrollX = 0;
   public int enemyCount = 0;
   public int cursorX2 = 0;
   public int cursorY2 = 0;
   private int lastDir = -1;
   public Vector entities = new Vector();
   public Vector effects = new Vector();
   public static Vector items;
   public Vector deferredList = new Vector();
   public int comboCount = 0;
   public MapUnit player = new MapUnit();
   public ListItem target = null;
   public boolean active = true;
   public boolean battleOver = false;
   public static boolean autoMove = false;
   public Vector effects2 = new Vector();
   public static Vector bannerQueue;
   public Connection gameState;
   public boolean autoScroll;
   public Frame chatBox;
   private Vector chatLines;
   private int chatScroll;
   private int chatScrollMax;
   public static int count = 0;
   private static int cooldownTimer = 0;
   public static int[] hpValues = null;
   public static int[] colorTable = null;
   public static short[] keyCodes = null;
   public static String[] labels2 = null;
   public static String[] hints = null;
   private static boolean isActive = false;
   private static int[] attributeValues = null;
   public Banner activeProjectile = null;
   public static byte gameMode;
   private static int[] hiscores = null;
   public static short[] itemIds = null;
   private Vector entryNames;
   private Vector captions;
   public static ProgressTimer bgmTimer = null;
   public static ProgressTimer secondaryQuest = null;
   public static ProgressTimer fadeTimer = null;
   private static String[] strings = null;

   private static void drawTimers2(Graphics g) {
      int y = 38;

      for(int i = 0; i < hpValues.length; ++i) {
         if (hpValues[i] - (System.currentTimeMillis() / 1000L - colorTable[i]) > 0L) {
            Fonts.plain.drawText(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(labels2[i]).append(strings[41]).append(hpValues[i] - (System.currentTimeMillis() / 1000L - colorTable[i])).append(")").toString(), GameCanvas.centerX + 2, y + 1, 3);
            Fonts.outlined.drawText(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(labels2[i]).append(strings[149]).append(hpValues[i] - (System.currentTimeMillis() / 1000L - colorTable[i])).append(")").toString(), GameCanvas.centerX, y, 3);
            y += 10;
         } else if (!hints[i].equals("")) {
            Fonts.plain.drawText(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(hints[i]).toString(), GameCanvas.centerX + 2, y + 1, 3);
            Fonts.outlined.drawText(g, new StringBuffer(String.valueOf(i + 1)).append(strings[148]).append(hints[i]).toString(), GameCanvas.centerX, y, 3);
            y += 10;
         }
      }

   }

   public final void drawBanner(Graphics g) {
      if (bannerQueue.size() > 0 && this.activeProjectile == null) {
         this.activeProjectile = new Banner((String)bannerQueue.elementAt(0), GameCanvas.width + 10);
         bannerQueue.removeElementAt(0);
      }

      Banner b;
      if ((b = this.activeProjectile) != null) {
         for(int x = 0; x < GameCanvas.width; x += GameAssets.bannerImage.getWidth()) {
            g.drawImage(GameAssets.bannerImage, x, b.bannerY, 0);
         }

         Fonts.titles[0].drawText(g, b.text, b.x, b.textY, 0);
      }

   }

   public final boolean handleKey(int key) {
      if (this.autoScroll) {
         this.chatBox.keyPressed(key);
         if (key == -7) {
            this.chatBox.onRightSoftKey();
         }

         if (key == -6) {
            GameCanvas.closeChatBox();
            GameCanvas.refreshView();
            this.autoScroll = false;
         }

         if (key == -5) {
            String s = this.chatBox.text;
            this.chatBox.setText("");
            this.submitInput(s);
         }

         return true;
      } else {
         if (TitledPanel.instance != GameCanvas.currentScreen) {
            switch(key) {
            case 48:
               if (count == 0) {
                  count = 1;
               } else {
                  count = 0;
               }

               cooldownTimer = GameAssets.touchSpacing;
               break;
            case 98:
               GameCanvas.keyStates[8] = true;
               break;
            case 102:
               GameCanvas.keyStates[4] = true;
               break;
            case 103:
               GameCanvas.keyStates[5] = true;
               break;
            case 104:
               GameCanvas.keyStates[6] = true;
               break;
            case 106:
               GameCanvas.keyStates[11] = true;
               break;
            case 109:
               GameCanvas.keyStates[0] = true;
               break;
            case 110:
               GameCanvas.keyStates[9] = true;
               break;
            case 114:
               GameCanvas.keyStates[1] = true;
               break;
            case 116:
               GameCanvas.keyStates[2] = true;
               break;
            case 117:
               GameCanvas.keyStates[10] = true;
               break;
            case 118:
               GameCanvas.keyStates[7] = true;
               break;
            case 121:
               GameCanvas.keyStates[3] = true;
            }
         }

         return false;
      }
   }

   private void submitInput(String str) {
      if (gameMode == 0) {
         this.player.chatText = null;
         showBubble(this.player, str, 200);
         ChatPanel.getInstance().addMessage(new StringBuffer(String.valueOf(this.player.userId)).append(strings[148]).append(str).toString(), null);
         Connection.getInstance().sendText(str);
      }

   }

   private void drawChat(Graphics g) {
      if ((this.comboCount != 2 || this.autoScroll) && !GameCanvas.transition.active) {
         if (this.comboCount == 0) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            if (GameCanvas.dialog != null || this != GameCanvas.currentScreen) {
               return;
            }

            if (this.target != null && this.target.kind != 2 || this.target == null) {
               int x = Fonts.header.measureText(strings[56]) + 10;
               g.setClip(x, GameCanvas.bottomY - 16, GameCanvas.width - x - 13, 20);
               if (this.chatScroll < this.chatScrollMax) {
                  ++this.chatScroll;
               }

               if (this.captions != null && this.captions.size() > 0) {
                  int lineCount = this.chatLines.size();

                  for(int i = 0; i < lineCount; ++i) {
                     ChatLine line = (ChatLine)this.chatLines.elementAt(i);
                     String prefix = "";
                     if (!line.label.equals("")) {
                        prefix = new StringBuffer(String.valueOf(prefix)).append(line.label).append(strings[180]).toString();
                     }

                     String text = new StringBuffer(String.valueOf(prefix)).append(line.text).toString();
                     int caption_y;
                     // only lines inside the visible strip are drawn
                     if ((caption_y = GameCanvas.bottomY - 16 - this.chatScroll + i * 18) + 13 >= GameCanvas.bottomY - 20 && caption_y <= GameCanvas.bottomY) {
                        Fonts.plain.drawText(g, text, x, caption_y, 0);
                     }
                  }
               }

               g.setClip(0, 0, GameCanvas.width, GameCanvas.bottomY);
            }
         }

         if (!this.autoScroll) {
            return;
         }

         g.setClip(0, 0, GameCanvas.width, GameCanvas.bottomY);
         this.chatBox.paint(g);
         g.setClip(0, 0, GameCanvas.width, GameCanvas.bottomY);
         Fonts.header.drawText(g, strings[39], 5, GameCanvas.bottomY - BaseScreen2.lineHeight, 0);
         Fonts.header.drawText(g, strings[120], GameCanvas.width - 5, GameCanvas.bottomY - BaseScreen2.lineHeight, 1);
      }

   }

   private void drawHud2(Graphics g) {
      if (this.comboCount != 2) {
         if (GameCanvas.dialog == null) {
            if (!this.autoScroll) {
               if (this.target != null && this.target.kind == 2) {
                  Fonts.header.drawText(g, strings[145], GameCanvas.centerX, GameCanvas.bottomY - BaseScreen2.lineHeight, 2);
               } else {
                  GameCanvas.drawOverlay(g);
                  int quickbar_w = GameAssets.touchHintImage.getWidth();
                  int quickbar_h = GameAssets.touchHintImage.getHeight();
                  g.setColor(hiscores[this.player.colorIndex]);
                  g.fillRect(GameCanvas.centerX - quickbar_w / 2 + 3, GameCanvas.bottomY - 12 - quickbar_h + cooldownTimer, quickbar_w - 3, quickbar_h - 5);

                  int cellX;
                  int slotX;
                  int barFill;
                  for(cellX = 0; cellX < 5; ++cellX) {
                     if (MapUnit.slots[count][cellX] != null) {
                        CacheSlot slot = MapUnit.slots[count][cellX];
                        slotX = GameCanvas.centerX - quickbar_w / 2 + cellX * GameAssets.touchSpacing + GameAssets.touchSpacing / 2 - 8;
                        barFill = GameCanvas.bottomY - 16 - 6 + GameAssets.touchSpacing / 2 - quickbar_h + cooldownTimer - (cellX == 2 ? 1 : 0);
                        Graphics g2 = g;

                        try {
                           int fill;
                           if (slot.kind != -1) {
                              if (slot.kind == 1) {
                                 if (IconSet.sheet != null) {
                                    IconSet.sheet.draw(slot.itemId, slotX - 2, barFill - 1, 0, 0, g2);
                                 }

                                 long elapsed;
                                 // cooldown shade shrinks as the cooldown runs out
                                 if ((elapsed = System.currentTimeMillis() - GameCanvas.session.player.useTimes[slot.itemId]) < GameCanvas.session.player.cooldowns[slot.itemId]) {
                                    fill = (int)(elapsed * 20L / GameCanvas.session.player.cooldowns[slot.itemId]);
                                    g2.drawRegion(CacheSlot.overlay, 0, fill, 20, 20 - fill, 0, slotX - 2, barFill - 2 + fill, 20);
                                 }
                              } else {
                                 GameAssets.drawSprite5500(g2, MapUnit.records[slot.slot].icon, slotX, barFill, 0);
                                 Fonts.numbers[3].drawText(g2, new StringBuffer(String.valueOf(GameCanvas.session.player.counts[slot.slot])).toString(), slotX + 16, barFill + 9, 1);
                                 long elapsed;
                                 if ((elapsed = System.currentTimeMillis() - GameCanvas.session.player.startTimes[slot.slot]) < MapUnit.records[slot.slot].duration) {
                                    fill = (int)(elapsed * 20L / MapUnit.records[slot.slot].duration);
                                    g2.drawRegion(CacheSlot.overlay, 0, fill, 20, 20 - fill, 0, slotX - 2, barFill - 2 + fill, 20);
                                 }
                              }
                           }
                        } catch (Exception ex) {
                           new StringBuffer(strings[163]).append(ex.toString());
                        }
                     }

                     Fonts.header.drawText(g, new StringBuffer(String.valueOf(1 + (cellX << 1))).toString(), GameCanvas.centerX - quickbar_w / 2 + cellX * GameAssets.touchSpacing + GameAssets.touchSpacing / 2 + GameAssets.touchSpacing / 2 - 14, GameCanvas.bottomY - 16 - 10 - quickbar_h + cooldownTimer - (cellX == 2 ? 2 : 0), 2);
                  }

                  g.drawImage(GameAssets.touchHintImage, GameCanvas.centerX - quickbar_w / 2, GameCanvas.bottomY - 16 - quickbar_h + cooldownTimer, 0);
                  if (GameCanvas.currentScreen == this && !this.autoScroll) {
                     cellX = 0;
                     Graphics g2 = g;
                     g.drawImage(GameAssets.iconFrames[cellX], 2, GameCanvas.bottomY - 13, 0);
                     g2.drawImage(GameAssets.iconFrames[cellX + 1], GameCanvas.width - 15, GameCanvas.bottomY - 13, 0);
                  }

                  g.setColor(9043835);
                  g.fillRect(GameCanvas.centerX - 50, GameCanvas.bottomY - BaseScreen2.lineHeight, this.player.barWidth / 10, 1);
                  g.setColor(1422592);
                  g.fillRect(GameCanvas.centerX - 50, GameCanvas.bottomY - BaseScreen2.lineHeight, this.player.barWidth / 10, 1);
               }
            }
         }
      }
   }

   public static void queueAttacks(int kind, int original_id, Vector targets) {
      for(int i = 0; i < targets.size(); ++i) {
         Actor target = (Actor)targets.elementAt(i);
         EffectRenderer.add(new TargetEffect(kind, original_id, target.x, target.y, target));
      }

   }

   public static void queueSkills(int effectType, int animationId, Vector targets) {
      for(int i = 0; i < targets.size(); ++i) {
         Actor target = (Actor)targets.elementAt(i);
         EffectRenderer.add(new ActorEffect(effectType, animationId, target));
      }

   }

   public static void addRoute(Actor source, Actor target) {
      if (target != null) {
         Route path = new Route(source, target);
         items.addElement(path);
      }

   }

   public final void addGroup(int count, Actor source, Actor target, int speed, boolean immediate, int x_velocity, int y_velocity, int z, int z_gravity, boolean unk) {
      if (immediate) {
         if (source == null || target == null) {
            return;
         }

         Strike e = new Strike(count, source, target, speed, x_velocity, y_velocity, z, z_gravity, unk);
         items.addElement(e);
      } else {
         Strike d = new Strike(count, source, target, speed, x_velocity, y_velocity, z, z_gravity, unk);
         this.deferredList.addElement(d);
      }

   }

   public final void addLine(Actor A, Actor B, int z, int z_gravity, int deferred, int x_velocity, int y_velocity) {
      if (B != null) {
         Line f = new Line(A, B, z, z_gravity, x_velocity, y_velocity);
         if (deferred == 1) {
            this.deferredList.addElement(f);
         } else {
            items.addElement(f);
         }

      }
   }

   public static void addHit(int frameCount, Actor source, Actor defender, int weaponAttack, int x_velocity, int y_velocity, byte animationFrameCount) {
      EffectSprite animationSprite = new EffectSprite();
      animationSprite.init(frameCount, weaponAttack, x_velocity, y_velocity, animationFrameCount, source, defender);
      items.addElement(animationSprite);
   }

   public static void addHitWithDamage(int frameCount, Actor source, Actor defender, int weaponAttack, int x_velocity, int y_velocity, byte animationFrameCount, int timeBonus) {
      EffectSprite animationSprite = new EffectSprite();
      animationSprite.init(frameCount, weaponAttack, x_velocity, y_velocity, animationFrameCount, source, defender);
      animationSprite.setAnimState(timeBonus);
      items.addElement(animationSprite);
   }

   public static void addSplash(int frameCount, Actor source, Actor defender, int weaponAttack, int x_velocity, int y_velocity, byte animationFrameCount, int timeBonus) {
      ProjectileSprite simpleAnimationSprite = new ProjectileSprite(timeBonus);
      simpleAnimationSprite.init(frameCount, weaponAttack, x_velocity, y_velocity, animationFrameCount, source, defender);
      items.addElement(simpleAnimationSprite);
   }

   public final void updateUnit(byte kind, short groupId, short id, short x, short y, byte rank, int frameData, byte index, byte flag, boolean visible) {
      if (this.active) {
         isActive = true;

         int i;
         for(i = this.entities.size() - 1; i >= 0; --i) {
            ListItem l = (ListItem)this.entities.elementAt(i);
            if (kind == l.kind && l.id == id) {
               l.visible = visible;
               l.moveTo(x, y);
               if (l.kind == 0) {
                  l.rank = rank;
                  if (l.getMaxHealth() <= 0 || l.getMaxEnergy() <= 0) {
                     l.resetStats();
                  }
               }

               isActive = false;
               return;
            }
         }

         isActive = false;
         ListItem m = createUnit(kind, groupId, id, x, y, index, flag);
         if (!AngleUtil.canSee(this.player, m)) {
            return;
         }

         this.entities.addElement(m);
         m.visible = visible;
         if (this.entities.size() < 200) {
            switch(kind) {
            case 0:
               if (flag == -1) {
                  ((Enemy)m).spawnTime = System.currentTimeMillis();
                  ((Enemy)m).rank = rank;
               }

               this.gameState.requestEnemy(id);
               return;
            case 1:
               ((Player)m).frame = frameData;
               this.gameState.requestUnit(id);
            }
         }

      }
   }

   public static void refreshUnitEffects(Enemy e) {
      if (e.groupId != -1) {
         e.facing = 0;
      }

      if (keyCodes != null) {
         int length = keyCodes.length;

         for(int i = 0; i < length; ++i) {
            if (keyCodes[i] == e.id) {
               if (e != null) {
                  e.aura = null;
               }

               if (e != null && hpValues[i] > 0) {
                  e.aura = new Aura(e.x, e.y - 5, (short)1, (byte)1, false);
               }
            }
         }
      }

      if (e.lightHits > 0 || e.heavyHits > 0) {
         int count_frame = e.lightHits > e.heavyHits ? 21 : 36;
         e.textEffect = new FloatingText(e.x, e.y, count_frame);
      }

   }

   public final void handleDamage(short source_id, short target_id, byte skill_id, int weaponAttack, int newHp, byte spriteId, byte nHits, byte noMsg, byte defenseAction) {
      if (this.active) {
         if (source_id == this.player.id) {
            Enemy e;
            if ((e = (Enemy)this.findByCode(target_id)) != null) {
               if (this.player.damageDealt == 0) {
                  this.player.damageDealt = weaponAttack;
               }

               if (e != null) {
                  e.setHealth(newHp);
                  if (e.hp <= 0 || e.shield <= 0) {
                     e.state = 3;
                  }

                  DamageInfo.showAt(spriteId, e.x, e.y - 25);
                  if (noMsg == 0) {
                     DamageInfo.showAt(spriteId, e.x, e.y + 35);
                  }
               }

               if (weaponAttack > 0) {
                  for(int i = 0; i < nHits; ++i) {
                     GameCanvas.session.addFloatingText(new StringBuffer("-").append(weaponAttack / nHits).toString(), 0, e.x + (i % 2 == 0 ? 0 : -20), e.y - (i % 2 == 0 ? 20 : 30), 1, -2);
                  }
               }
            }
         } else if (target_id == this.player.id) {
            Enemy attacker;
            if ((attacker = (Enemy)this.findByCode(source_id)) != null) {
               attacker.facing = AngleUtil.facingIndex(attacker, this.player);
               attacker.receiveHit(this.player, new DamageInfo(weaponAttack, spriteId), skill_id, Enemy.hitTypes[skill_id]);
               if (CombatRules.colorIndex(this.player.colorIndex, skill_id / 10)) {
                  Vector list;
                  (list = new Vector()).addElement(this.player);
                  attacker.dropList.setItems(list);
               }

               if (noMsg == 0) {
                  GameCanvas.session.addFloatingText(DamageInfo.texts[3], 0, attacker.x, attacker.y - 35, 1, -2);
               }
            }

            this.player.clearStatus();
            this.player.setHealth(newHp);

            for(int i = this.entities.size() - 1; i >= 0; --i) {
               if (((ListItem)this.entities.elementAt(i)).id == source_id) {
                  return;
               }
            }
         } else {
            Enemy victim;
            if ((victim = (Enemy)this.findByCode(target_id)) != null) {
               victim.setHealth(newHp);
               if (newHp == 0) {
                  victim.state = 3;
               }

               if (noMsg == 0) {
                  GameCanvas.session.addFloatingText(DamageInfo.texts[3], 0, victim.x, victim.y - 35, 1, -2);
               }
            }

            Enemy attacker;
            if ((attacker = (Enemy)this.findByCode(source_id)) != null) {
               attacker.facing = AngleUtil.facingIndex(attacker, victim);
               attacker.receiveHit(victim, new DamageInfo(weaponAttack, spriteId), skill_id, defenseAction);
            }
         }

      }
   }

   public final void onHitPacket(short source_id, short target_id, byte skill_kind, int original_id, int weaponAttack, byte timeBonus, byte nHits, byte hideText, byte defenseAction) {
      if (this.active) {
         Player victim;
         if ((victim = this.findBlock(target_id)) != null) {
            victim.setHealth(weaponAttack);
         }

         if (this.player.id == source_id) {
            if (this.player.damageDealt == 0) {
               this.player.damageDealt = original_id;
            }

            DamageInfo.showAt(timeBonus, victim.x, victim.y - 25);
            if (hideText == 0) {
               DamageInfo.showAt((byte)3, victim.x, victim.y + 35);
            }

            if (original_id > 0) {
               for(int i = 0; i < nHits; ++i) {
                  GameCanvas.session.addFloatingText("".concat(String.valueOf(original_id)), 0, victim.x + (i % 2 == 0 ? 0 : -20), victim.y - (i % 2 == 0 ? 20 : 30), 1, -2);
               }
            }
         } else {
            try {
               Enemy hitAnim;
               if ((hitAnim = (Enemy)this.findByCode(source_id)) == null || victim == null) {
                  return;
               }

               hitAnim.facing = AngleUtil.facingIndex(hitAnim, victim);
               hitAnim.receiveHit(victim, new DamageInfo(original_id, timeBonus), skill_kind, defenseAction);
               if (hideText != 0) {
                  return;
               }

               DamageInfo.showAt((byte)3, victim.x, victim.y + 35);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

      }
   }

   public final void onCombatPacket(DataReader data) {
      try {
         short sourceEnemyId = data.stream.readShort();
         byte skillId = data.stream.readByte();
         int damage = data.stream.readInt();
         byte spriteId = data.stream.readByte();
         byte damageType = data.stream.readByte();
         byte hideText = data.stream.readByte();
         Enemy enemy = (Enemy)this.findByCode(sourceEnemyId);
         byte targets = data.stream.readByte();
         Vector targetList = new Vector();

         for(int i = 0; i < targets; ++i) {
            try {
               Player victim = this.findBlock(data.stream.readShort());
               int newHp = data.stream.readInt();
               if (victim != null) {
                  targetList.addElement(victim);
                  victim.setHealth(newHp);
                  if (newHp <= 0) {
                     int bounceX = 0;
                     int bounceY = 0;
                     if (enemy != null) {
                        bounceX = victim.x - enemy.x << 1;
                        bounceY = victim.y - enemy.y << 1;

                        // halve the knock-back until it fits within 10 pixels
                        while(bounceX > 10 || bounceY > 10 || bounceX < -10 || bounceY < -10) {
                           bounceX >>= 1;
                           bounceY >>= 1;
                        }
                     }

                     victim.setOffset(bounceX, bounceY);
                  }

                  DamageInfo.showAt(spriteId, victim.x, victim.y - 25);
                  if (damage > 0) {
                     GameCanvas.session.addFloatingText(new StringBuffer("").append(damage).toString(), 0, victim.x, victim.y - 15, 1, -2);
                  }

                  if (hideText == 0) {
                     GameCanvas.session.addFloatingText(DamageInfo.texts[3], 0, victim.x, victim.y - 35, 1, -2);
                  }
               }
            } catch (Exception ee) {
               new StringBuffer(strings[80]).append(ee.toString());
            }
         }

         if (this.player.id == sourceEnemyId) {
            if (this.player.damageDealt == 0) {
               this.player.damageDealt = damage;
            }

            if (damage > 0) {
               GameCanvas.session.addFloatingText(new StringBuffer("").append(damage).toString(), 0, ((Player)targetList.elementAt(0)).x, ((Player)targetList.elementAt(0)).y - 15, 1, -2);
            }

            return;
         }

         if (enemy != null && enemy.dropList != null) {
            enemy.receiveHit((Player)targetList.elementAt(0), new DamageInfo(damage, spriteId), skillId, damageType);
            enemy.dropList.addItems(targetList);
            return;
         }
      } catch (Exception e) {
         // a malformed packet is dropped
      }

   }

   public final void onUnitAction(RecordStore record) {
      if (this.active) {
         Player owner;
         if ((owner = this.findBlock(record.sourceId)) != null) {
            short attackerId = record.targetId;
            ListItem attacker = (Enemy)this.findByCode(attackerId);
            if (owner != null) {
               int targetx = 0;
               int targety = 0;
               if (attacker != null) {
                  targetx = owner.x - attacker.x << 1;
                  targety = owner.y - attacker.y << 1;

                  // halve the knock-back until it fits within 10 pixels
                  while(targetx > 10 || targety > 10 || targetx < -10 || targety < -10) {
                     targetx >>= 1;
                     targety >>= 1;
                  }
               }

               owner.setOffset(targetx, targety);
            }

            if (this.target == owner) {
               this.target = null;
            }

            if (record.spawns != null) {
               for(int bullet = 0; bullet < record.spawns.length; ++bullet) {
                  SpawnedUnit spawned = (SpawnedUnit)createUnit(record.spawns[bullet].kind, record.spawns[bullet].x, record.spawns[bullet].y, record.spawns[bullet].dir, record.spawns[bullet].hp, (byte)0, (byte)-1);
                  ListItem unit = spawned;
                  spawned.setTarget(owner.x, owner.y, unit.x, unit.y);
                  this.entities.addElement(unit);
               }
            }

            if (this.player.id == record.targetId) {
               DamageInfo.showAt(record.style, owner.x, owner.y - 25);

               try {
                  if (record.damage > 0) {
                     if (bgmTimer != null && bgmTimer.isRunning()) {
                        if (bgmTimer.isReady()) {
                           bgmTimer.setPosition(owner.power, owner.getHealth());
                        } else if (bgmTimer.isDone()) {
                           bgmTimer.addProgress(absolute(this.player.score - owner.score));
                        }
                     }

                     if (secondaryQuest != null && secondaryQuest.isRunning()) {
                        if (secondaryQuest.isReady()) {
                           secondaryQuest.setPosition(owner.power, owner.getHealth());
                        } else if (secondaryQuest.isDone()) {
                           secondaryQuest.addProgress(absolute(this.player.score - owner.score));
                        }
                     }

                     if (fadeTimer != null && fadeTimer.isRunning()) {
                        if (fadeTimer.isReady()) {
                           fadeTimer.setPosition(owner.power, owner.getHealth());
                        } else if (fadeTimer.isDone()) {
                           fadeTimer.addProgress(absolute(this.player.score - owner.score));
                        }
                     }

                     if (this.player.damageDealt == 0) {
                        this.player.damageDealt = record.damage;
                     }

                     if (record.damage > 0) {
                        for(int i = 0; i < record.hitCount; ++i) {
                           GameCanvas.session.addFloatingText(new StringBuffer("-").append(record.damage).toString(), 0, owner.x + (i % 2 == 0 ? 0 : -20), owner.y - (i % 2 == 0 ? 20 : 30), 1, -2);
                        }
                     }
                  }

                  return;
               } catch (Exception ex) {
                  ex.printStackTrace();
                  return;
               }
            }

            record.damage = (short)(record.damage / record.hitCount);
            Enemy e2;
            if ((e2 = (Enemy)this.findByCode(record.targetId)) != null && owner != null) {
               e2.facing = AngleUtil.facingIndex(e2, owner);
               if (!CombatRules.colorIndex(e2.colorIndex, record.kind / 10)) {
                  e2.receiveHit(owner, new DamageInfo(record.damage, record.style), record.kind, record.flag);
               }

               return;
            }
         }

      }
   }

}
