/*
 * Holds the in-game world state: the live entity list, a pending list, the player unit, the
 * current target and static camera and view values. Touches and update calls change that state.
 * addSpawn and updateCountdown upsert entities by id and create one only when nothing matches.
 * createEntity maps a type and kind code to a concrete entity class. handleTouch sends a tap to
 * the on-screen button strip, the overview map or the world, where it retargets, calls
 * handleAction or starts a walk through findPath, a greedy search over the paletteData grid
 * window.
 */
package app.ui;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameSettings extends BaseScreen {
   public static String title;
   public int scrollX;
   public int scrollY;
   private int selectedIndex = -1;
   /**
    * World-pixel offset of the view; handleTouch adds it to pointer coordinates to get world
    * coordinates.
    */
   public static int cameraX;
   public static int cameraY;
   /**
    * Live entities: handleTouch hit-tests them, and addSpawn and updateCountdown upsert into them.
    */
   public Vector entities = new Vector();
   /**
    * Second list that addSpawn also upserts into, but only when source is 1.
    */
   public Vector pendingEntities = new Vector();
   public Vector effects2 = new Vector();
   /**
    * The player's unit; every walk order resets its start and target to its position and attaches
    * a new path.
    */
   public Unit player = new Unit();
   /**
    * Selected entity; handleTouch replaces it on a tap and sets it to null when a world tap under
    * an existing target hits no entity.
    */
   public ItemBase target;
   public boolean visible = true;
   public int pendingCount;
   public static int mode = 0;
   /**
    * Passed as the second argument of each handleAction(5, ...) call that a tap makes.
    */
   public static int attackMode;
   public static int idleCounter;
   public static ItemBase currentCamera;
   public static String[] labels;
   /**
    * Picks which rule in handleTouch stops a tapped entity from becoming the target; values 1 to 4
    * have rules, others protect nothing.
    */
   public static byte difficulty;
   /**
    * Top-left screen corner of the overview map; with viewWidth and viewHeight it bounds taps on
    * that map.
    */
   private Point effectPlayer;
   public static int viewWidth;
   public static int viewHeight;
   private boolean dirty2;
   public static int counter;
   /**
    * handleTouch reads it twice: a value from 300 to 399 (actionCode / 100 == 3) changes what
    * re-tapping the target does, and 29 makes a tap on another entity also walk there.
    */
   public short actionCode;
   /**
    * With boundMinY, boundMaxX and bombCount (used as the maximum Y), these bound where the player
    * must stand for taps to act on a type-10 target; both maxima get 32 pixels of slack.
    */
   public short boundMinX;
   public short boundMinY;
   public short boundMaxX;
   public short bombCount;
   /**
    * Tile offset of the overview map; one map pixel is one tile, so a tapped tile is this plus the
    * pointer's offset inside the map.
    */
   private static int viewOriginY;
   /**
    * bossHealth and bossPhase are copied into bossType and cursorOffsetY when findPath starts and
    * give the map tile under the search grid's cell (0, 0).
    */
   private static int bossPhase;
   private static int viewOriginX;
   private static int bossHealth;
   /**
    * Destination tile of the latest walk order, allocated on first use.
    */
   private Point companion;
   private Tooltip cursorInfo;
   /**
    * Search grid for findPath, indexed [column][row]: -1 is a tile whose map value is 2, 0 is
    * free, 1 is the start and larger values are the step at which the search reached a cell.
    */
   public static byte[][] paletteData;
   public static byte bossType;
   public static byte cursorOffsetY;
   /**
    * Set by findPath when it hits its iteration cap while idleCounter is 2.
    */
   private static boolean pathFailed;
   private int menuIndex;
   public Button2[] buttons;
   /**
    * Text table indexed by number; every title and label built here comes from it.
    */
   private static String[] strings;

   /**
    * Shows one grid cell per value, each wired to an ItemAction holding the whole array and that
    * cell's index. The panel sits 20 pixels in from each edge, columns are nominally 20 pixels,
    * and width left over after whole cells is split evenly into left and right padding. Example:
    * screenWidth 240 gives width 200, 10 columns, cellSize (200 - 6) / 10 = 19 and padding (194 -
    * 190) / 2 = 2.
    */
   public final void showSelectionMenu(short[] values) {
      Vector items = new Vector();
      int count = values.length;

      for(int index = 0; index < count; ++index) {
         items.addElement(new ListItem2("", new ItemAction(this, values, index), values, index));
      }

      ListPanel panel = ListPanel.getInstance();
      panel.left = 20;
      panel.top = 20;
      panel.width = GameCanvas.screenWidth - 40;
      panel.height = GameCanvas.screenHeight - 40 - BaseScreen.indicatorSize;
      panel.columns = (GameCanvas.screenWidth - 40) / 20;
      panel.cellSize = (panel.width - 6) / panel.columns;
      panel.paddingLeft = panel.paddingRight = (panel.width - 6 - panel.cellSize * panel.columns) / 2;
      ListPanel list = ListPanel.getInstance();
      list.title = strings[181];
      list.items = items;
      // A partial last row still takes a full row of height; e.g. 25 items in 10 columns make 3
      // rows.
      int extraRow = 0;
      if (items.size() % list.columns != 0) {
         extraRow = 1;
      }

      // Scroll range is total row height minus the visible height less 32 pixels of header;
      // content that fits gives a negative value, clamped to 0.
      if ((ListPanel.maxScroll = (items.size() / list.columns + extraRow) * list.cellSize - (list.height - 32)) < 0) {
         ListPanel.maxScroll = 0;
      }

      ListPanel.getInstance().show();
   }

   /**
    * Fills the info panel with seven label-plus-value lines, the price formatted by
    * GameCanvas.formatNumber. If the item has a description, it follows, word-wrapped to the panel
    * width minus 15 pixels. layout runs only after every line is added, and scroll starts at the
    * top.
    */
   public static void showInfoDialog(RowItem item) {
      InfoPanel panel = InfoPanel.getInstance();
      panel.title = item.name.toUpperCase();
      panel.scroll = 0;
      panel.iconId = item.iconId;
      panel.lines = new Vector();
      panel.color = item.color;
      panel.lines.addElement(strings[20] + item.level);
      panel.lines.addElement(strings[93] + item.strength);
      panel.lines.addElement(strings[6] + GameCanvas.formatNumber(item.price));
      panel.lines.addElement(strings[52] + item.defense);
      panel.lines.addElement(strings[74] + item.speed);
      panel.lines.addElement(strings[127] + item.range);
      panel.lines.addElement(strings[84] + item.durability);
      panel.quality = item.quality;
      if (item.hasDescription) {
         String[] wrapped = FontSet.fonts[0].wrapText(item.description, panel.width - 15);

         for(int index = 0; index < wrapped.length; ++index) {
            panel.lines.addElement(wrapped[index]);
         }
      }

      panel.layout();
      InfoPanel.getInstance().show();
      GameCanvas.refresh();
   }

   /**
    * Loads the inventory screen with a one-element byte filter, binds it to the given entity,
    * shows it, sets the title afterwards and requests a repaint.
    */
   public static void showNoticeFor(GameEntity entity) {
      InventoryScreen.getInstance().load(0, false, new byte[]{1});
      InventoryScreen.playerState = entity;
      InventoryScreen.getInstance().show();
      InventoryScreen.getInstance().title = strings[134];
      GameCanvas.refresh();
   }

   /**
    * Upserts an effect unit keyed by id, where a match is a type-2 entity whose CombatUnit subType
    * is 1 and whose id is equal. When source is 1 the pending list is upserted first: only the
    * first match is updated, and a new unit is appended if none matches. The live list is then
    * always upserted the same way, so one call can touch both lists. group is set to the id in
    * every case.
    */
   public final void addSpawn(String name, short id, short iconId, short x, short y, short endX, short endY, byte facing, byte source) {
      EffectUnit effect;
      if (source == 1) {
         int count = this.pendingEntities.size();
         int index = 0;

         while(true) {
            // No match by the end of the pending list: a new unit is appended there and the loop
            // ends.
            if (index >= count) {
               (effect = new EffectUnit()).name = name;
               effect.id = id;
               effect.group = id;
               effect.iconId = iconId;
               effect.x = x;
               effect.y = y;
               effect.endX = endX;
               effect.endY = endY;
               effect.facing = facing;
               effect.source = source;
               this.pendingEntities.addElement(effect);
               break;
            }

            ItemBase entity;
            if ((entity = (ItemBase)this.pendingEntities.elementAt(index)) != null && entity.type == 2) {
               CombatUnit unit = (CombatUnit)entity;
               // subType is checked before the EffectUnit cast, so other combat units with the
               // same id are skipped.
               if (unit.subType == 1 && (effect = (EffectUnit)unit).id == id) {
                  effect.name = name;
                  effect.id = id;
                  effect.group = id;
                  effect.iconId = iconId;
                  effect.x = x;
                  effect.y = y;
                  effect.endX = endX;
                  effect.endY = endY;
                  effect.facing = facing;
                  entity.source = source;
                  break;
               }
            }

            ++index;
         }
      }

      // Runs for every source value; a match is updated in place and returns, otherwise a new unit
      // is appended below.
      int count = this.entities.size();

      for(int index = 0; index < count; ++index) {
         ItemBase entity;
         if ((entity = (ItemBase)this.entities.elementAt(index)) != null && entity.type == 2) {
            CombatUnit unit = (CombatUnit)entity;
            if (unit.subType == 1 && (effect = (EffectUnit)unit).id == id) {
               effect.name = name;
               effect.id = id;
               effect.group = id;
               effect.iconId = iconId;
               effect.x = x;
               effect.y = y;
               effect.endX = endX;
               effect.endY = endY;
               effect.facing = facing;
               entity.source = source;
               return;
            }
         }
      }

      effect = new EffectUnit();
      effect.name = name;
      effect.id = id;
      effect.group = id;
      effect.iconId = iconId;
      effect.x = x;
      effect.y = y;
      effect.endX = endX;
      effect.endY = endY;
      effect.facing = facing;
      effect.source = source;
      this.entities.addElement(effect);
   }

   /**
    * Upserts a countdown unit (type 10) by id. On a match the time is split into minutes and
    * seconds (125 gives 2 and 5), and startTime restarts at the current clock. A non-negative
    * iconId reuses the marker or creates one 16 pixels in from the unit's position, offsetY lower,
    * and adds it to gameScreen's entity list. A negative iconId removes any marker from that list.
    * No match appends a new TimedUnit built from the arguments.
    */
   public final void updateCountdown(int id, int iconId, int x, int y, String label, int frame, int seconds, boolean running, byte offsetY, byte style) {
      int count = this.entities.size();

      for(int index = 0; index < count; ++index) {
         ItemBase entity;
         // Each element is dereferenced without a check, so the list must hold no null.
         if ((entity = (ItemBase)this.entities.elementAt(index)).type == 10) {
            TimedUnit timer;
            if ((timer = (TimedUnit)entity).id == id) {
               timer.id = (short)id;
               timer.x = (short)x;
               timer.y = (short)y;
               timer.type = 10;
               timer.label = label;
               timer.minutes = seconds / 60;
               timer.seconds = seconds % 60;
               timer.running = running;
               timer.startTime = System.currentTimeMillis();
               timer.style = style;
               if (iconId >= 0) {
                  if (timer.marker != null) {
                     timer.marker.state = 1;
                     timer.marker.iconId = (short)iconId;
                     timer.marker.frame = (byte)frame;
                  } else {
                     timer.marker = new PathMarker(iconId, x + 16, y + 16 + offsetY, frame);
                     GameCanvas.gameScreen.entities.addElement(timer.marker);
                  }
               } else if (timer.marker != null) {
                  GameCanvas.gameScreen.entities.removeElement(timer.marker);
                  timer.marker = null;
               }

               return;
            }
         }
      }

      this.entities.addElement(new TimedUnit(id, iconId, x, y, label, frame, seconds, running, offsetY, style));
   }

   /**
    * Maps a type and kind code to a new entity, then sets its mode, position, home point (the
    * spawn point), type and id, with setKind last. type must be 0, 1, 3, 4, 6, 7 or 14; any other
    * leaves entity null before setMode. For type 1, listed kinds pick their classes, and kinds 95
    * to 113 and 115 to 117 become terrain. Any other kind becomes terrain when entityMode is 1 and
    * a Hero otherwise.
    */
   private static ItemBase createEntity(byte type, short kind, short id, short x, short y, byte entityMode, byte variant) {
      ItemBase entity = null;
      switch(type) {
      case 0:
         // A non-negative variant selects the counter class; a negative one gives a plain
         // GameEntity.
         if (variant >= 0) {
            (entity = new CounterUnit()).setVariant(variant);
         } else {
            entity = new GameEntity();
         }
         break;
      case 1:
         if (kind == 91 || kind == 92) {
            entity = new ActionUnit();
            break;
         }

         if (kind == 93) {
            entity = new ArcherUnit();
            break;
         }

         if (kind == 94) {
            entity = new CavalryUnit();
            break;
         }

         if (kind == 46) {
            entity = new ScoutUnit();
            break;
         }

         if (kind == 43) {
            entity = new MoveUnit(0);
            break;
         }

         if (kind == 36) {
            entity = new MoveUnit(1);
            break;
         }

         if (kind == 37) {
            entity = new MoveUnit(2);
            break;
         }

         if (kind == 38) {
            entity = new HealerUnit();
            break;
         }

         if (kind == 39) {
            entity = new GuardUnit();
            break;
         }

         if (kind == 82) {
            entity = new WallUnit();
            break;
         }

         // Creating a kind-83 unit also makes it currentCamera.
         if (kind == 83) {
            entity = new LeaderUnit();
            currentCamera = entity;
            break;
         }

         if (kind == 84) {
            entity = new SiegeUnit();
            break;
         }

         if (kind == 113) {
            entity = new TerrainUnit(113);
            break;
         }

         if (kind == 115) {
            entity = new TerrainUnit(115);
            break;
         }

         if (kind == 116) {
            entity = new TerrainUnit(116);
            break;
         }

         if (kind == 117) {
            entity = new TerrainUnit(117);
            break;
         }

         if (kind >= 95 && kind <= 112) {
            entity = new TerrainUnit(kind);
            break;
         }

         if (entityMode == 1) {
            entity = new TerrainUnit(kind);
            break;
         }

         entity = new Hero();
         break;
      case 3:
         entity = new TrapUnit();
         break;
      case 4:
         entity = new GateUnit();
         break;
      case 6:
      case 7:
         entity = new RoadUnit();
         break;
      case 14:
         entity = new FlagUnit();
      }

      entity.setMode(entityMode);
      // Kinds 85 to 89 match no branch above, so with type 1 and entityMode other than 1 they
      // become a Hero and are flagged special.
      if (kind >= 85 && kind <= 89 && type == 1) {
         ((Hero)entity).special = true;
      }

      entity.x = x;
      entity.y = y;
      entity.type = type;
      entity.id = id;
      entity.homeX = x;
      entity.homeY = y;
      entity.setKind(kind);
      return entity;
   }

   /**
    * Decodes the bytes into an image and opens a popup 35 pixels wider and 60 taller, centred and
    * raised by indicatorSize. The close item spans the popup width less 10 and sits 26 pixels
    * above its bottom. Example: a 100×80 image gives a 135×140 popup with the item at y 114 and
    * width 125. The item starts focused, and its listener is the popup's focus target.
    */
   public final void showImageDialog(byte[] data) {
      Image image;
      int width = (image = Image.createImage(data, 0, data.length)).getWidth() + 35;
      int height = image.getHeight() + 60;
      MenuItem closeItem;
      (closeItem = new MenuItem(5, height - 26, width - 10, 20)).focused = true;
      InfoPopup.getInstance().open(GameCanvas.centerX - width / 2, GameCanvas.centerY - height / 2 - BaseScreen.indicatorSize, width, height, strings[154], null);
      InfoPopup.getInstance().button = new Button(strings[48], new CloseAction(this, closeItem));
      InfoPopup.getInstance().focusTarget = closeItem.listener;
      InfoPopup.getInstance().content = new ImageView(closeItem, image, width);
      InfoPopup.getInstance().show();
   }

   /**
    * Checks a tap in a fixed order, each stage consuming it and returning when it applies. A tap
    * in the top-centre 80×20 strip is ignored, then come the bottom button strip, the overview map
    * and the world. A world tap near an entity may retarget or act on the target; otherwise the
    * target is dropped and the player walks to the tapped point.
    */
   private void handleTouch() {
      if (!GameCanvas.isPointerIn(GameCanvas.centerX - 40, 0, 80, 20)) {
         if (GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight)) {
            if (GameCanvas.pointerPending) {
               int stripWidth = GameResources.buttonStrip.getWidth();
               int stripHeight = GameResources.buttonStrip.getHeight();
               if (GameCanvas.isPointerIn(GameCanvas.centerX - stripWidth / 2, GameCanvas.screenHeight - stripHeight - 20, stripWidth, stripHeight)) {
                  // Button index comes from the horizontal offset inside the strip, and keys sit
                  // at odd indices: button 0 sets keyStates[1], button 2 sets keyStates[5].
                  // Clearing both pointer flags stops the tap also counting as a world tap or a
                  // hold.
                  int button = (GameCanvas.pointerX - (GameCanvas.centerX - stripWidth / 2)) / GameResources.buttonWidth;
                  GameCanvas.keyStates[1 + (button << 1)] = true;
                  GameCanvas.pointerPending = false;
                  GameCanvas.pointerHeld = false;
                  return;
               }
            }

            // a tap (not a drag) on the overview map walks the player to the tapped tile
            if (GameCanvas.isPointerIn(this.effectPlayer.x, this.effectPlayer.y, viewWidth, viewHeight) && GameCanvas.pointerPending) {
               int dragX = GameCanvas.pressX - GameCanvas.pointerX;
               // Press and current position must differ by under 10 pixels on each axis; a longer
               // movement is a drag, not a walk order.
               if (MathUtil.abs(GameCanvas.pressY - GameCanvas.pointerY) < 10 && MathUtil.abs(dragX) < 10) {
                  if (this.companion == null) {
                     this.companion = new Point(0, 0);
                  }

                  this.companion.x = (short)(viewOriginX + GameCanvas.pointerX - this.effectPlayer.x);
                  this.companion.y = (short)(viewOriginY + GameCanvas.pointerY - this.effectPlayer.y);
                  // The old path is dropped before the tile check, so tapping a solid or blocked
                  // tile still stops the current walk.
                  this.player.path = null;
                  // The check probes 2 pixels inside the tile's top-left corner, while the search
                  // goal is the tile itself.
                  if (!TileMap.isSolid(this.companion.x * 16 + 2, this.companion.y * 16 + 2) && !this.isBlockedAt(this.companion.x * 16 + 2, this.companion.y * 16 + 2)) {
                     this.player.startX = this.player.x;
                     this.player.startY = this.player.y;
                     this.player.targetX = this.player.x;
                     this.player.targetY = this.player.y;
                     this.cursorInfo.state = 8;
                     this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, this.companion.x, this.companion.y);
                     this.player.pathRemoved = 0;
                     GameCanvas.pointerPending = false;
                     return;
                  }
               }
            }

            if (GameCanvas.pointerPending) {
               // Screen to world: camera offset plus pointer.
               int worldX = cameraX + GameCanvas.pointerX;
               int worldY = cameraY + GameCanvas.pointerY;
               if (this.target != null) {
                  if (this.target.type != 10) {
                     int count = this.entities.size();

                     for(int index = 0; index < count; ++index) {
                        ItemBase entity;
                        // Hit box: within 20 pixels horizontally, with the entity's y minus 20
                        // within 40 pixels vertically, so the box reaches above the entity's
                        // position. The first match in list order wins.
                        if (MathUtil.abs((entity = (ItemBase)this.entities.elementAt(index)).x - worldX) < 20 && MathUtil.abs(entity.y - 20 - worldY) < 40) {
                           GameCanvas.pointerPending = false;
                           // Re-tapping the current target acts on it. For a GameEntity while
                           // stamina is spent or actionCode is in the 300s, a target whose npcId
                           // is -1 opens the context menu instead.
                           if (this.target.id == entity.id) {
                              if (entity instanceof GameEntity && (this.player.stamina <= 0 || this.actionCode / 100 == 3)) {
                                 if (((GameEntity)this.target).npcId == -1) {
                                    this.showContextMenu();
                                    return;
                                 }

                                 this.handleAction(5, attackMode);
                                 return;
                              }

                              if (this.target.type != 2 || entity.type != 2) {
                                 this.handleAction(5, attackMode);
                                 return;
                              }

                              // Two group-4 combat units on different teams: the tapped one
                              // becomes the new target before acting, unless it is the player.
                              if (((CombatUnit)this.target).group == ((CombatUnit)entity).group) {
                                 if (((CombatUnit)entity).group != 4) {
                                    this.handleAction(5, attackMode);
                                    return;
                                 }

                                 if (((CombatUnit)this.target).team == ((CombatUnit)entity).team) {
                                    this.handleAction(5, attackMode);
                                    return;
                                 }

                                 if (entity.id != this.player.id) {
                                    this.target = entity;
                                    this.handleAction(5, attackMode);
                                    return;
                                 }
                              }
                           }

                           // A tapped entity other than the player becomes the target unless the
                           // difficulty rule vetoes it; the walk for actionCode 29 happens either
                           // way.
                           if (entity.id != this.player.id) {
                              boolean protectedTarget = false;
                              // Difficulty 1 protects a type-0 entity without pvpEnabled or one
                              // that is marked. Difficulty 2 protects any entity that is not
                              // marked. Difficulty 3 protects a type-0 member of the player's clan
                              // or any marked entity, and 4 does the same for the player's party.
                              if (difficulty == 1) {
                                 if (entity.type == 0 && (!entity.pvpEnabled || entity.isMarked())) {
                                    protectedTarget = true;
                                 }

                                 if (entity.type != 1 && entity.type == 0 && !entity.pvpEnabled) {
                                    protectedTarget = true;
                                 }
                              } else if (difficulty == 2) {
                                 if (!entity.isMarked()) {
                                    protectedTarget = true;
                                 }
                              } else if (difficulty == 3) {
                                 if (entity.type == 0 && entity.clanId == this.player.clanId || entity.isMarked()) {
                                    protectedTarget = true;
                                 }
                              } else if (difficulty == 4 && (entity.type == 0 && entity.partyId == this.player.partyId || entity.isMarked())) {
                                 protectedTarget = true;
                              }

                              if (!protectedTarget) {
                                 this.target = entity;
                              }

                              if (this.actionCode == 29) {
                                 this.startMoveTo(worldX, worldY);
                              }
                           }

                           return;
                        }
                     }
                  } else if (this.player.x >= this.boundMinX && this.player.x <= this.boundMaxX + 32 && this.player.y >= this.boundMinY && this.player.y <= this.bombCount + 32) {
                     int count = this.entities.size();

                     for(int index = 0; index < count; ++index) {
                        ItemBase entity = (ItemBase)this.entities.elementAt(index);
                        if (worldX >= entity.x + 2 && worldX <= entity.x + 30 && worldY >= entity.y && worldY <= entity.y + 30) {
                           GameCanvas.pointerPending = false;
                           // A target id of -1 never matches, and a matching re-tap acts only
                           // while the player's state is 0.
                           if (this.target.id != -1 && this.target.id == entity.id) {
                              if (this.player.state == 0) {
                                 this.handleAction(5, attackMode);
                              }

                              return;
                           }

                           if (entity.id != this.player.id) {
                              this.startMoveTo(worldX, worldY);
                           }

                           return;
                        }
                     }
                  }

                  // Reached when nothing was hit or the player is outside the box: the selection
                  // is dropped and the tap becomes a plain walk order.
                  this.target = null;
               }

               this.startMoveTo(worldX, worldY);
            }

         }
      }
   }

   /**
    * Starts a walk to the tile holding the world point, e.g. worldX 250 gives tile 15. A solid or
    * blocked point leaves the tap pending and the current path unchanged. The check reads camera
    * plus pointer, the same point as the arguments when handleTouch calls it.
    */
   private void startMoveTo(int worldX, int worldY) {
      int tileX = worldX / 16;
      int tileY = worldY / 16;
      if (!TileMap.isSolid(cameraX + GameCanvas.pointerX, cameraY + GameCanvas.pointerY) && !this.isBlockedAt(cameraX + GameCanvas.pointerX, cameraY + GameCanvas.pointerY)) {
         if (this.companion == null) {
            this.companion = new Point(0, 0);
         }

         this.companion.x = (short)tileX;
         this.companion.y = (short)tileY;
         GameCanvas.pointerPending = false;
         this.player.startX = this.player.x;
         this.player.startY = this.player.y;
         this.player.targetX = this.player.x;
         this.player.targetY = this.player.y;
         this.cursorInfo.state = 8;
         this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
         this.player.pathRemoved = 0;
      }
   }

   /**
    * Same walk set-up as startMoveTo, but with no solid or blocked check and no pointer consumed;
    * it also sets counter to 100.
    */
   public final void moveToTile(int worldX, int worldY) {
      int tileX = worldX / 16;
      int tileY = worldY / 16;
      if (this.companion == null) {
         this.companion = new Point(0, 0);
      }

      this.companion.x = (short)tileX;
      this.companion.y = (short)tileY;
      this.player.startX = this.player.x;
      this.player.startY = this.player.y;
      this.player.targetX = this.player.x;
      this.player.targetY = this.player.y;
      this.cursorInfo.state = 8;
      this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
      this.player.pathRemoved = 0;
      counter = 100;
   }

   /**
    * Grid distance along the axes, e.g. (2, 3) to (5, 1) is 3 + 2 = 5; findPath uses it as the
    * estimate to the goal.
    */
   private static int manhattanDistance(int x1, int y1, int x2, int y2) {
      return MathUtil.abs(x1 - x2) + MathUtil.abs(y1 - y2);
   }

   // Greedy best-first search over the local grid; the result holds packed (x << 8) + y steps from the goal back towards the start.
   private short[] findPath(int startX, int startY, int goalX, int goalY) {
      // A goal within 16 pixels (one tile) of the start yields null, the same result callers get
      // when the search fails.
      if (MathUtil.distance(startX * 16, startY * 16, goalX * 16, goalY * 16) <= 16) {
         return null;
      } else if (this.isBlockedAt(goalX, goalY)) {
         return null;
      } else {
         // Map tiles become grid cells by subtracting the window origin; a start outside the
         // grid's columns returns null below.
         bossType = (byte)bossHealth;
         cursorOffsetY = (byte)bossPhase;
         int localStartX = startX - bossType;
         int localStartY = startY - cursorOffsetY;
         int localGoalX = goalX - bossType;
         int localGoalY = goalY - cursorOffsetY;
         int columns = paletteData.length;

         // Each search rebuilds the grid: map tiles of value 2 become walls (-1) and all others
         // free. Cells whose map index is at or past the last tile keep their old values.
         for(int column = 0; column < columns; ++column) {
            for(int row = 0; row < paletteData[column].length; ++row) {
               int tile;
               if ((tile = (cursorOffsetY + row) * TileMap.width + (bossType + column)) < TileMap.tiles.length - 1) {
                  if (TileMap.tiles[tile] == 2) {
                     paletteData[column][row] = -1;
                  } else {
                     paletteData[column][row] = 0;
                  }
               }
            }
         }

         int cellX = localStartX;
         int cellY = localStartY;
         short originX = (short)cellX;
         short originY = (short)cellY;
         if (cellX >= 0 && cellX < paletteData.length) {
            if (cellX < paletteData.length && cellY < paletteData[cellX].length) {
               // The start is 1 and its first ring gets step 2, so a cell's label minus 1 counts
               // the search steps taken to reach it.
               paletteData[cellX][cellY] = 1;
            }

            short step = 2;
            int gridWidth = paletteData.length;
            int gridHeight = paletteData[0].length;
            int iterations = 0;

            while(true) {
               ++iterations;
               // After 500 iterations the search returns null and sets idleCounter to 1; only if
               // it was already 2 are pathFailed and menuIndex set.
               if (iterations > 500) {
                  if (idleCounter == 2) {
                     this.menuIndex = idleCounter;
                     pathFailed = true;
                     iterations = 0;
                  }

                  idleCounter = 1;
                  strings[165].concat(String.valueOf(iterations));
                  return null;
               }

               int nextX = -1;
               int nextY = -1;
               // Each free neighbour gets the current step as its label. The next cell is the one
               // nearest the goal; on a tie the earlier check wins, in the order right, left,
               // down, up.
               if (cellX + 1 < gridWidth && paletteData[cellX + 1][cellY] == 0) {
                  paletteData[cellX + 1][cellY] = (byte)step;
                  nextX = cellX + 1;
                  nextY = cellY;
               }

               if (cellX - 1 >= 0 && paletteData[cellX - 1][cellY] == 0) {
                  paletteData[cellX - 1][cellY] = (byte)step;
                  if (nextX == -1 || manhattanDistance(nextX, nextY, localGoalX, localGoalY) > manhattanDistance(cellX - 1, cellY, localGoalX, localGoalY)) {
                     nextX = cellX - 1;
                     nextY = cellY;
                  }
               }

               if (cellY + 1 < gridHeight && paletteData[cellX][cellY + 1] == 0) {
                  paletteData[cellX][cellY + 1] = (byte)step;
                  if (nextX == -1 || manhattanDistance(nextX, nextY, localGoalX, localGoalY) > manhattanDistance(cellX, cellY + 1, localGoalX, localGoalY)) {
                     nextX = cellX;
                     nextY = cellY + 1;
                  }
               }

               if (cellY - 1 >= 0 && paletteData[cellX][cellY - 1] == 0) {
                  paletteData[cellX][cellY - 1] = (byte)step;
                  if (nextX == -1 || manhattanDistance(nextX, nextY, localGoalX, localGoalY) > manhattanDistance(cellX, cellY - 1, localGoalX, localGoalY)) {
                     nextX = cellX;
                     nextY = cellY - 1;
                  }
               }

               boolean stuck = true;
               if (nextX != -1) {
                  stuck = false;
                  cellX = nextX;
                  cellY = nextY;
               } else {
                  // With no free neighbour the current cell moves to a far sentinel, so any
                  // frontier cell in the scan below beats it.
                  cellY = 1000;
                  cellX = 1000;
               }

               // a reached cell that still borders a free cell may be a better place to continue from
               for(short scanX = 0; scanX < gridWidth; ++scanX) {
                  for(short scanY = 0; scanY < gridHeight; ++scanY) {
                     if (paletteData[scanX][scanY] > 1) {
                        boolean hasFreeNeighbour = scanX + 1 < paletteData.length && paletteData[scanX + 1][scanY] == 0
                              || scanX - 1 >= 0 && paletteData[scanX - 1][scanY] == 0
                              || scanY + 1 < paletteData[scanX].length && paletteData[scanX][scanY + 1] == 0
                              || scanY - 1 >= 0 && paletteData[scanX][scanY - 1] == 0;
                        // A labelled cell that still has a free neighbour replaces the current one
                        // if its label plus its distance to the goal is smaller than step plus the
                        // current distance. The search then continues from it with its label as
                        // step; the start's label 1 is excluded by the > 1 test.
                        if (hasFreeNeighbour && paletteData[scanX][scanY] + manhattanDistance((int)scanX, (int)scanY, localGoalX, localGoalY) < step + manhattanDistance(cellX, cellY, localGoalX, localGoalY)) {
                           cellX = scanX;
                           cellY = scanY;
                           step = paletteData[scanX][scanY];
                           stuck = false;
                        }
                     }
                  }
               }

               // Example on a one-row strip three cells wide, start (0, 0), goal (2, 0): the first
               // pass labels (1, 0) with 2 and moves there, the second labels (2, 0) with 3, so
               // the goal is reached with step 3.
               if (cellX == localGoalX && cellY == localGoalY) {
                  // Labels are bytes, so a step of 127 or more gives up rather than build a path.
                  if (step >= 127) {
                     return null;
                  }

                  int pathIndex = 0;
                  // Walks back from the goal through neighbours labelled one less, storing (x <<
                  // 8) + y. The start is not stored and unused trailing slots stay 0; the example
                  // above yields {512, 256, 0}.
                  short[] path = new short[step];

                  while(true) {
                     path[pathIndex] = (short)((cellX << 8) + cellY);
                     if (cellX + 1 < gridWidth && paletteData[cellX + 1][cellY] == paletteData[cellX][cellY] - 1) {
                        cellX = (short)(cellX + 1);
                     } else if (cellX - 1 >= 0 && paletteData[cellX - 1][cellY] == paletteData[cellX][cellY] - 1) {
                        cellX = (short)(cellX - 1);
                     } else if (cellY + 1 < gridHeight && paletteData[cellX][cellY + 1] == paletteData[cellX][cellY] - 1) {
                        cellY = (short)(cellY + 1);
                     } else if (cellY - 1 >= 0 && paletteData[cellX][cellY - 1] == paletteData[cellX][cellY] - 1) {
                        cellY = (short)(cellY - 1);
                     }

                     if (cellX == originX && cellY == originY) {
                        return path;
                     }

                     ++pathIndex;
                  }
               }

               // Nothing moved and no frontier cell was better, so the goal is out of reach of
               // what was explored.
               if (stuck) {
                  strings[4].concat(String.valueOf(nextX));
                  return null;
               }

               ++step;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Hides the soft menu if shown, then fills it with one button per option. Each button's
    * MenuAction carries requestId, menuType and the option's index so the choice can be reported
    * back. Text input focus is cleared.
    */
   public final void showOptions(int requestId, byte menuType, String[] options) {
      if (GameCanvas.softMenu.visible) {
         GameCanvas.softMenu.visible = false;
      }

      Vector items = new Vector();
      int count = options.length;

      for(int index = 0; index < count; ++index) {
         items.addElement(new Button(options[index], new MenuAction(this, requestId, menuType, index)));
      }

      GameCanvas.softMenu.setItems(items, 3);
      GameCanvas.focusedInput = null;
   }

   /**
    * Opens the shared text box prefilled with text and passes maxLength. The box gets input focus,
    * and the DialogAction carries requestId and menuType for the reply.
    */
   public final void showTextInput(int requestId, byte menuType, String text, int maxLength) {
      GameCanvas.textBox.open(text, new DialogAction(this, requestId, menuType), maxLength, 40, true);
      GameCanvas.focusedInput = GameCanvas.textBox;
   }

   /**
    * Shows the message with a MessageAction bound to this screen as its handler.
    */
   public final void showMessage2(String message) {
      GameCanvas.showMessage(message, new MessageAction(this));
   }
}
