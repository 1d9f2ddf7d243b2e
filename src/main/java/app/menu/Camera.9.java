/*
 * Holds the world's actor lists and the player, and turns pointer input into player movement over
 * a tile grid, using a greedy search that fills the static pathGrid. Server-style updates come in
 * through addEntity and upsertNotice, which update an existing object with the same id or append a
 * new one. createUnit maps a type and template id to a concrete GameObject. The remaining methods
 * fill singleton dialogs or panels and show them. Camera and map offsets are static and shared by
 * the touch handling and the path search, so both must be set before a tap is handled.
 */
package app.menu;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Camera extends BaseScreen {
   /**
    * Objects on this screen; addEntity and upsertNotice update entries here by id, and handleTouch
    * hit-tests every entry against the tapped point.
    */
   public Vector actors = new Vector();
   /**
    * Orders that arrive with flag 1 are also kept here, as separate objects from the matching
    * entries in actors.
    */
   public Vector delayedEvents = new Vector();
   private int selectedIndex = -1;
   public Vector drops = new Vector();
   public Player player = new Player();
   public boolean active = true;
   public int hudState;
   /**
    * cameraX2 and cameraY2 are added to the pointer position to turn screen pixels into world
    * pixels in handleTouch and moveTowards.
    */
   public static int cameraX2;
   public static int cameraY2;
   /**
    * areaWidth and areaHeight size the map rectangle whose top-left corner is anchor; a short tap
    * inside it starts a walk.
    */
   public static int areaWidth;
   public static int areaHeight;
   /**
    * Screen origin of the map area; it is subtracted from the pointer position when a tap is
    * turned into a tile.
    */
   private Point anchor;
   public static String title;
   private boolean busy;
   /**
    * mapOffsetX and mapOffsetY are copied into gridOffsetX and gridOffsetY at the start of each
    * findPath call.
    */
   private static int mapOffsetY;
   /**
    * cameraX and cameraY are added to the pointer offset to give the tapped tile, which is then
    * shifted left by 4 to get a pixel position.
    */
   private static int cameraY;
   private static int cameraX;
   private static int mapOffsetX;
   public int scrollX;
   public int scrollY;
   /**
    * Currently selected object; handleTouch compares each tapped object with it to choose between
    * using a skill, changing the selection or walking.
    */
   public GameObject target;
   public static int mapMode;
   public static int bestScore;
   /**
    * Set to 1 whenever findPath gives up after 500 rounds.
    */
   public static int pathRetry;
   /**
    * Set by createUnit when it builds template 83.
    */
   public static GameObject leaderUnit;
   public static String[] labels;
   /**
    * Chooses which rule in handleTouch keeps a tapped object from becoming the target (values 1 to
    * 4).
    */
   public static byte colorIndex;
   public static int cooldown2;
   public short skillLevel;
   /**
    * boundLeft, boundTop, angle and boundBottom form the rectangle the player must stand in before
    * a type-10 target reacts to taps; angle acts as the right edge, and 32 is added to the right
    * and bottom edges.
    */
   public short boundLeft;
   public short boundTop;
   public short angle;
   public short boundBottom;
   private Point cursorSprite;
   private PathMover mover;
   /**
    * Scratch grid indexed [x][y] relative to gridOffsetX/gridOffsetY: -1 blocked, 0 free, 1 start,
    * 2 or more the search step at which a tile was reached.
    */
   public static byte[][] pathGrid;
   public static byte gridOffsetX;
   public static byte gridOffsetY;
   private static boolean hasBuffers;
   private int menuIndex;
   public SlotView[] slots;
   /**
    * Text table read at fixed indices for dialog titles and labels.
    */
   private static String[] strings;

   /**
    * Builds one GridCell per id, each holding the whole array and its own index, then sizes the
    * grid from the screen. Example with screenW 240: width 200, columns 200/20 = 10, cellSize
    * (200-6)/10 = 19, and each margin is (194-190)/2 = 2.
    */
   public final void showItemGrid(short[] itemIds) {
      Vector items = new Vector();
      int length = itemIds.length;

      for (int i = 0; i < length; i++) {
         int index = i;
         items.addElement(new GridCell("", new ItemGridAction(this, itemIds, index), itemIds, index));
      }

      GridDialog dialog = GridDialog.getInstance();
      int width = GameCanvas.screenW - 40;
      int height = GameCanvas.screenH - 40 - BaseScreen.menuHeight;
      int columns = (GameCanvas.screenW - 40) / 20;
      dialog.cellWidth = 20;
      dialog.cellHeight = 20;
      dialog.width = width;
      dialog.height = height;
      dialog.columns = columns;
      dialog.cellSize = (dialog.width - 6) / columns;
      dialog.marginLeft = dialog.marginRight = (dialog.width - 6 - dialog.cellSize * columns) / 2;
      GridDialog contentDialog = GridDialog.getInstance();
      contentDialog.title = strings[181];
      contentDialog.items = items;
      int extraRow = 0;
      // A partly filled last row still counts as a full row, so 25 items in 10 columns give 3
      // rows.
      if (items.size() % contentDialog.columns != 0) {
         extraRow = 1;
      }

      // scrollMax is the content height minus the visible height, where 32 pixels of the height
      // are not scrollable; with 3 rows of 19 and height 80 it is 57-48 = 9. An empty array or a
      // grid that fits gives a negative value, which is clamped to 0.
      if ((GridDialog.scrollMax = (items.size() / contentDialog.columns + extraRow) * contentDialog.cellSize - (contentDialog.height - 32)) < 0) {
         GridDialog.scrollMax = 0;
      }

      GridDialog.getInstance().show();
   }

   /**
    * Fills the InfoDialog singleton from one CityInfo and shows it. Scroll is reset to the top,
    * and the line list is rebuilt from scratch so that lines from an earlier city are dropped.
    */
   public static void showInfoDialog(CityInfo info) {
      InfoDialog.getInstance().title = info.name.toUpperCase();
      InfoDialog.getInstance().scroll = 0;
      InfoDialog.getInstance().cityId = info.id;
      InfoDialog.getInstance().lines = new Vector();
      InfoDialog.getInstance().imageKind = info.imageKind;
      InfoDialog.getInstance().lines.addElement(strings[20] + info.owner);
      InfoDialog.getInstance().lines.addElement(strings[93] + info.level);
      InfoDialog.getInstance().lines.addElement(strings[6] + GameCanvas.formatValue(info.gold));
      InfoDialog.getInstance().lines.addElement(strings[52] + info.population);
      InfoDialog.getInstance().lines.addElement(strings[74] + info.defense);
      InfoDialog.getInstance().lines.addElement(strings[127] + info.soldiers);
      InfoDialog.getInstance().lines.addElement(strings[84] + info.region);
      InfoDialog.getInstance().extra = info.extra;
      // The description is wrapped to the dialog width less 15 pixels and appended after the seven
      // labelled lines; layout must run after all lines are added and before show.
      if (info.hasDescription) {
         String[] descriptionLines = Fonts.fonts[0].wrap(info.description, InfoDialog.getInstance().width - 15);

         for (int i = 0; i < descriptionLines.length; i++) {
            InfoDialog.getInstance().lines.addElement(descriptionLines[i]);
         }
      }

      InfoDialog.getInstance().layout();
      InfoDialog.getInstance().show();
      GameCanvas.requestRepaint();
   }

   /**
    * Sends request kind 0 with the one-byte payload {1}, stores the backpack for ItemScreen, and
    * shows it. The title is set after show, and the repaint request makes the title appear.
    */
   public static void showCityDialog(Backpack backpack) {
      ItemScreen.getInstance().sendRequest((byte)0, false, new byte[]{1});
      ItemScreen.backpack = backpack;
      ItemScreen.getInstance().show();
      ItemScreen.getInstance().title = strings[134];
      GameCanvas.requestRepaint();
   }

   /**
    * Inserts or updates an Order keyed by id. Only entries of type 2 whose state is 1 are matched,
    * and they are cast to Order. Only the first match is updated, so duplicate ids leave later
    * entries unchanged.
    */
   public final void addEntity(String label, short id, short slot, short x, short y, short x2, short y2, byte kind, byte flag) {
      // With flag 1 the order is also added to delayedEvents, or updated there. The loop below
      // over actors still runs, so the same data ends up in both lists.
      if (flag == 1) {
         boolean updated = false;
         int count = this.delayedEvents.size();

         for (int i = 0; i < count; i++) {
            GameObject object = (GameObject)this.delayedEvents.elementAt(i);
            if (object != null && object.type == 2) {
               Unit unit = (Unit)object;
               if (unit.state == 1) {
                  Order order;
                  if ((order = (Order)unit).id == id) {
                     order.label = label;
                     order.id = id;
                     order.targetId = id;
                     order.slot = slot;
                     order.x = x;
                     order.y = y;
                     order.x2 = x2;
                     order.y2 = y2;
                     order.kind = kind;
                     order.flag = flag;
                     updated = true;
                     break;
                  }
               }
            }
         }

         if (!updated) {
            Order newOrder = new Order();
            newOrder.label = label;
            newOrder.id = id;
            newOrder.targetId = id;
            newOrder.slot = slot;
            newOrder.x = x;
            newOrder.y = y;
            newOrder.x2 = x2;
            newOrder.y2 = y2;
            newOrder.kind = kind;
            newOrder.flag = flag;
            this.delayedEvents.addElement(newOrder);
         }
      }

      int actorCount = this.actors.size();

      // Unlike the loop above, a match here returns at once, so no second Order is appended to
      // actors.
      for (int i = 0; i < actorCount; i++) {
         GameObject object;
         if ((object = (GameObject)this.actors.elementAt(i)) != null && object.type == 2) {
            Unit unit;
            if ((unit = (Unit)object).state == 1) {
               Order order;
               if ((order = (Order)unit).id == id) {
                  order.label = label;
                  order.id = id;
                  order.targetId = id;
                  order.slot = slot;
                  order.x = x;
                  order.y = y;
                  order.x2 = x2;
                  order.y2 = y2;
                  order.kind = kind;
                  // unit and order are the same object, so this sets the order's flag.
                  unit.flag = flag;
                  return;
               }
            }
         }
      }

      Order order = new Order();
      order.label = label;
      order.id = id;
      order.targetId = id;
      order.slot = slot;
      order.x = x;
      order.y = y;
      order.x2 = x2;
      order.y2 = y2;
      order.kind = kind;
      order.flag = flag;
      this.actors.addElement(order);
   }

   /**
    * Inserts or refreshes a type-10 TimedUnit keyed by id. It assumes actors holds no null
    * entries, because each entry's type is read without a check.
    */
   public final void upsertNotice(int id, int markerId, int x, int y, String text, int markerType, int duration, boolean flagged, byte offsetY, byte kind) {
      int size = this.actors.size();

      for (int i = 0; i < size; i++) {
         GameObject object;
         if ((object = (GameObject)this.actors.elementAt(i)).type == 10) {
            TimedUnit act;
            if ((act = (TimedUnit)object).id == id) {
               act.id = (short)id;
               act.x = (short)x;
               act.y = (short)y;
               act.type = 10;
               act.text = text;
               // The duration in seconds is split into minutes and seconds (125 gives 2 and 5),
               // and startTime restarts the countdown from now.
               act.minutes = duration / 60;
               act.seconds = duration % 60;
               act.flagged = flagged;
               act.startTime = System.currentTimeMillis();
               act.kind = kind;
               // A non-negative markerId keeps a marker: the existing one is reused and reset to
               // state 1, or a new one is placed at x+16, y+16+offsetY and added to the world's
               // actors. A negative markerId removes the marker from the world and drops the
               // reference.
               if (markerId >= 0) {
                  if (act.marker != null) {
                     act.marker.state = 1;
                     act.marker.markerX = (short)markerId;
                     act.marker.markerY = (byte)markerType;
                  } else {
                     act.marker = new Marker(markerId, x + 16, y + 16 + offsetY, markerType);
                     GameCanvas.world.actors.addElement(act.marker);
                  }
               } else if (act.marker != null) {
                  GameCanvas.world.actors.removeElement(act.marker);
                  act.marker = null;
               }

               return;
            }
         }
      }

      this.actors.addElement(new TimedUnit(id, markerId, x, y, text, markerType, duration, flagged, offsetY, kind));
   }

   /**
    * Picks a GameObject class from type and, for type 1, from templateId, then sets shared fields
    * before init(templateId) runs. For type 0, a non-negative level gives a CounterUnit with that
    * level and a negative level gives a Backpack.
    */
   private static GameObject createUnit(byte type, short templateId, short id, short x, short y, byte subtype, byte level) {
      GameObject unit = null;
      switch (type) {
         case 0:
            if (level >= 0) {
               (unit = new CounterUnit()).setLevel(level);
            } else {
               unit = new Backpack();
            }
            break;
         case 1:
            if (templateId == 91 || templateId == 92) {
               unit = new ActionUnit();
               break;
            }

            if (templateId == 93) {
               unit = new ArcherUnit();
               break;
            }

            if (templateId == 94) {
               unit = new CavalryUnit();
               break;
            }

            if (templateId == 46) {
               unit = new ScoutUnit();
               break;
            }

            if (templateId == 43) {
               unit = new MoveUnit((byte)0);
               break;
            }

            if (templateId == 36) {
               unit = new MoveUnit((byte)1);
               break;
            }

            if (templateId == 37) {
               unit = new MoveUnit((byte)2);
               break;
            }

            if (templateId == 38) {
               unit = new HealerUnit();
               break;
            }

            if (templateId == 39) {
               unit = new GuardUnit();
               break;
            }

            if (templateId == 82) {
               unit = new WallUnit();
               break;
            }

            if (templateId == 83) {
               // Template 83 is also stored in the static leaderUnit.
               leaderUnit = unit = new LeaderUnit();
               break;
            }

            if (templateId == 84) {
               unit = new SiegeUnit();
               break;
            }

            if (templateId == 113) {
               unit = new TerrainUnit(113);
               break;
            }

            if (templateId == 115) {
               unit = new TerrainUnit(115);
               break;
            }

            if (templateId == 116) {
               unit = new TerrainUnit(116);
               break;
            }

            if (templateId == 117) {
               unit = new TerrainUnit(117);
               break;
            }

            // Templates 95 to 112, like 113, 115, 116 and 117 above, become TerrainUnits with
            // their own template id.
            if (templateId >= 95 && templateId <= 112) {
               unit = new TerrainUnit(templateId);
               break;
            }

            // Any other type-1 template becomes a TerrainUnit when subtype is 1 and a UnitState
            // otherwise.
            if (subtype == 1) {
               unit = new TerrainUnit(templateId);
            } else {
               unit = new UnitState();
            }
            break;
         case 2:
         case 5:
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

      unit.setSubtype(subtype);
      // Templates 85 to 89 of type 1 fall through to the UnitState branch and start out moving.
      if (templateId >= 85 && templateId <= 89 && type == 1) {
         ((UnitState)unit).moving = true;
      }

      unit.x = x;
      unit.y = y;
      unit.type = type;
      unit.id = id;
      // The spawn position is kept as the origin, separately from the live x and y.
      unit.originX = x;
      unit.originY = y;
      unit.init(templateId);
      return unit;
   }

   /**
    * Decodes the image from the bytes and builds a dialog 35 pixels wider and 60 taller than the
    * image. Example: a 100x80 image gives a 135x140 dialog with the cursor bar at (5,114), sized
    * 125x20. The dialog is centred and lifted by the menu height.
    */
   public final void showImageDialog(byte[] data) {
      Image image;
      int dialogWidth = (image = Image.createImage(data, 0, data.length)).getWidth() + 35;
      int dialogHeight = image.getHeight() + 60;
      Cursor cursor;
      (cursor = new Cursor(5, dialogHeight - 26, dialogWidth - 10, 20)).active = true;
      MessageScreen.getInstance().init(GameCanvas.centerX - dialogWidth / 2, GameCanvas.centerY - dialogHeight / 2 - BaseScreen.menuHeight, dialogWidth, dialogHeight, strings[154], null);
      MessageScreen.getInstance().confirmButton = new Button(strings[48], new CloseAction(this, cursor));
      MessageScreen.getInstance().target = cursor.value;
      MessageScreen.getInstance().inputHandler = new ImageView(cursor, image, dialogWidth);
      MessageScreen.getInstance().show();
   }

   /**
    * Checks regions in priority order: the top-centre strip, then the on-screen arrow pad, then a
    * short tap in the map area, then a world tap on actors. Each branch that handles the tap
    * clears pointerDown so that later code does not handle it again.
    */
   private void handleTouch() {
      // Taps in the 80x20 strip at the top centre are left to other handlers.
      if (GameCanvas.hitTest(GameCanvas.centerX - 40, 0, 80, 20)) {
         return;
      }

      if (GameCanvas.hitTest(0, 0, GameCanvas.screenW, GameCanvas.screenH)) {
         if (GameCanvas.pointerDown) {
            int arrowWidth = Assets.arrowImage.getWidth();
            int arrowHeight = Assets.arrowImage.getHeight();
            if (GameCanvas.hitTest(GameCanvas.centerX - arrowWidth / 2, GameCanvas.screenH - arrowHeight - 20, arrowWidth, arrowHeight)) {
               // The arrow image is split into tileSize-wide buttons; a press 30 pixels in with
               // tileSize 16 gives button 1 and sets buttonStates[3].
               int button = (GameCanvas.pointerX - (GameCanvas.centerX - arrowWidth / 2)) / Assets.tileSize;
               GameCanvas.buttonStates[1 + (button << 1)] = true;
               GameCanvas.pointerDown = false;
               GameCanvas.pointerConsumed = false;
               return;
            }
         }

         // A short tap inside the map area walks to the tapped tile
         if (GameCanvas.hitTest(this.anchor.x, this.anchor.y, areaWidth, areaHeight) && GameCanvas.pointerDown) {
            int dragX = GameCanvas.downX - GameCanvas.pointerX;
            // A drag of 10 pixels or more on either axis is not a tap, so control falls through to
            // the world handling.
            if (StringUtil2.abs(GameCanvas.downY - GameCanvas.pointerY) < 10 && StringUtil2.abs(dragX) < 10) {
               if (this.cursorSprite == null) {
                  this.cursorSprite = new Point(0, 0);
               }

               this.cursorSprite.x = (short)(cameraX + GameCanvas.pointerX - this.anchor.x);
               this.cursorSprite.y = (short)(cameraY + GameCanvas.pointerY - this.anchor.y);
               this.player.path = null;
               // The tile is tested 2 pixels inside its top-left corner, both against blocked
               // terrain and against NPCs.
               if (!EventDispatcher.isBlocked((this.cursorSprite.x << 4) + 2, (this.cursorSprite.y << 4) + 2)
                  && !this.hitTestNpcs((this.cursorSprite.x << 4) + 2, (this.cursorSprite.y << 4) + 2)) {
                  // Last and target positions are reset to where the player stands, so the mover
                  // in mode 8 starts the new path from there.
                  this.player.lastX = this.player.x;
                  this.player.lastY = this.player.y;
                  this.player.targetX = this.player.x;
                  this.player.targetY = this.player.y;
                  this.mover.mode = 8;
                  this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, this.cursorSprite.x, this.cursorSprite.y);
                  this.player.pathIndex = 0;
                  GameCanvas.pointerDown = false;
                  return;
               }
            }
         }

         if (GameCanvas.pointerDown) {
            // World pixel position of the pointer.
            int worldX = cameraX2 + GameCanvas.pointerX;
            int worldY = cameraY2 + GameCanvas.pointerY;
            if (this.target != null) {
               GameObject other;
               int count;
               if (this.target.type == 10) {
                  // A type-10 target only reacts while the player is inside the bound rectangle;
                  // otherwise control goes on to clear the target and walk.
                  if (this.player.x >= this.boundLeft && this.player.x <= this.angle + 32 && this.player.y >= this.boundTop && this.player.y <= this.boundBottom + 32) {
                     count = this.actors.size();

                     for (int i = 0; i < count; i++) {
                        // Hit box from x+2 to x+30 across and y to y+30 down.
                        if ((other = (GameObject)this.actors.elementAt(i)).x + 2 <= worldX && other.x + 30 >= worldX && other.y <= worldY && other.y + 30 >= worldY) {
                           GameCanvas.pointerDown = false;
                           // Tapping the current target again uses skill 5, but only when the
                           // player's stance is 0.
                           if (this.target.id != -1 && this.target.id == other.id) {
                              if (this.player.stance == 0) {
                                 this.useSkill(5, bestScore);
                              }

                              return;
                           }

                           if (other.id != this.player.id) {
                              this.moveTowards(worldX, worldY);
                           }

                           return;
                        }
                     }
                  }
               } else {
                  count = this.actors.size();

                  for (int i = 0; i < count; i++) {
                     // Hit box within 20 pixels across and within 40 pixels of a point 20 pixels
                     // above the object's y.
                     if (StringUtil2.abs((other = (GameObject)this.actors.elementAt(i)).x - worldX) < 20
                        && StringUtil2.abs(other.y - 20 - worldY) < 40) {
                        GameCanvas.pointerDown = false;
                        if (this.target.id == other.id) {
                           // A re-tapped Backpack while the player has no health, or the hundreds
                           // digit of skillLevel is 3, either opens the build menu (when cityIndex
                           // is -1) or uses skill 5.
                           if (other instanceof Backpack && (this.player.health <= 0 || this.skillLevel / 100 == 3)) {
                              if (((Backpack)this.target).cityIndex == -1) {
                                 this.buildMenu();
                              } else {
                                 this.useSkill(5, bestScore);
                              }

                              return;
                           }

                           // Re-tapping the target uses skill 5 unless both objects are units; two
                           // units go on to the faction checks.
                           if (this.target.type != 2 || other.type != 2) {
                              this.useSkill(5, bestScore);
                              return;
                           }

                           // Within the same faction, only faction 4 with a different variant
                           // switches the selection instead of acting at once; the switch also
                           // uses skill 5 unless the object is the player.
                           if (((Unit)this.target).faction == ((Unit)other).faction) {
                              if (((Unit)other).faction != 4) {
                                 this.useSkill(5, bestScore);
                                 return;
                              }

                              if (((Unit)this.target).variant == ((Unit)other).variant) {
                                 this.useSkill(5, bestScore);
                                 return;
                              }

                              if (other.id != this.player.id) {
                                 this.target = other;
                                 this.useSkill(5, bestScore);
                                 return;
                              }
                           }
                        }

                        if (other.id != this.player.id) {
                           // colorIndex 1 excludes type-0 objects that are not fixed or are
                           // locked, 2 excludes unlocked objects, 3 excludes same-team type-0
                           // objects and locked ones, and 4 excludes same-rank type-0 objects and
                           // locked ones.
                           boolean excluded = false;
                           if (colorIndex == 1) {
                              if (other.type == 0 && (!other.fixed || other.isLocked())) {
                                 excluded = true;
                              }

                              if (other.type != 1 && other.type == 0 && !other.fixed) {
                                 excluded = true;
                              }
                           } else if (colorIndex == 2) {
                              if (!other.isLocked()) {
                                 excluded = true;
                              }
                           } else if (colorIndex == 3) {
                              if (other.type == 0 && other.team == this.player.team || other.isLocked()) {
                                 excluded = true;
                              }
                           } else if (colorIndex == 4 && (other.type == 0 && other.rank == this.player.rank || other.isLocked())) {
                              excluded = true;
                           }

                           if (!excluded) {
                              this.target = other;
                           }

                           // At skillLevel 29, tapping another object also walks toward it.
                           if (this.skillLevel == 29) {
                              this.moveTowards(worldX, worldY);
                           }
                        }

                        return;
                     }
                  }
               }

               // No actor was hit, so the selection is cleared before walking to the tapped point.
               this.target = null;
            }

            this.moveTowards(worldX, worldY);
         }
      }
   }

   /**
    * Walks the player to the tile holding a world pixel (pixel 40 gives tile 2). The walkability
    * test uses the pointer's world position, which matches the arguments when called from
    * handleTouch. The tap is consumed only when a walk starts.
    */
   private void moveTowards(int worldX, int worldY) {
      int tileX = worldX / 16;
      int tileY = worldY / 16;
      if (!EventDispatcher.isBlocked(cameraX2 + GameCanvas.pointerX, cameraY2 + GameCanvas.pointerY)
         && !this.hitTestNpcs(cameraX2 + GameCanvas.pointerX, cameraY2 + GameCanvas.pointerY)) {
         if (this.cursorSprite == null) {
            this.cursorSprite = new Point(0, 0);
         }

         this.cursorSprite.x = (short)tileX;
         this.cursorSprite.y = (short)tileY;
         GameCanvas.pointerDown = false;
         this.player.lastX = this.player.x;
         this.player.lastY = this.player.y;
         this.player.targetX = this.player.x;
         this.player.targetY = this.player.y;
         this.mover.mode = 8;
         this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
         this.player.pathIndex = 0;
      }
   }

   /**
    * Like moveTowards but with no walkability test and no pointer handling, and it also sets
    * cooldown2 to 100.
    */
   public final void moveTo(int worldX, int worldY) {
      int tileX = worldX / 16;
      int tileY = worldY / 16;
      if (this.cursorSprite == null) {
         this.cursorSprite = new Point(0, 0);
      }

      this.cursorSprite.x = (short)tileX;
      this.cursorSprite.y = (short)tileY;
      this.player.lastX = this.player.x;
      this.player.lastY = this.player.y;
      this.player.targetX = this.player.x;
      this.player.targetY = this.player.y;
      this.mover.mode = 8;
      this.player.path = this.findPath(this.player.x / 16, this.player.y / 16, tileX, tileY);
      this.player.pathIndex = 0;
      cooldown2 = 100;
   }

   /**
    * Manhattan distance: (1,2) to (4,0) gives 3+2 = 5.
    */
   private static int distance(int x1, int y1, int x2, int y2) {
      return StringUtil2.abs(x1 - x2) + StringUtil2.abs(y1 - y2);
   }

   // Searches pathGrid for a route between two tiles; returns the steps packed as (x << 8) + y,
   // from the goal back toward the start, or null when no route is found
   private short[] findPath(int startX, int startY, int goalX, int goalY) {
      // No route is built when start and goal are 16 pixels apart or less by StringUtil2.distance,
      // or when an NPC occupies the goal.
      if (StringUtil2.distance(startX << 4, startY << 4, goalX << 4, goalY << 4) <= 16) {
         return null;
      } else if (this.hitTestNpcs(goalX, goalY)) {
         return null;
      } else {
         // All later coordinates are relative to the grid's world origin.
         gridOffsetX = (byte)mapOffsetX;
         gridOffsetY = (byte)mapOffsetY;
         int fromX = startX - gridOffsetX;
         int fromY = startY - gridOffsetY;
         int toX = goalX - gridOffsetX;
         int toY = goalY - gridOffsetY;
         int columns = pathGrid.length;

         // Blocked tiles are marked -1, free tiles 0
         for (int col = 0; col < columns; col++) {
            for (int row = 0; row < pathGrid[col].length; row++) {
               int tile;
               // Tiles are indexed row by row into EventDispatcher.blocked; value 2 marks a
               // blocked tile. A cell whose index runs past the end keeps its old value.
               if ((tile = (gridOffsetY + row) * EventDispatcher.width + (gridOffsetX + col)) < EventDispatcher.blocked.length - 1) {
                  if (EventDispatcher.blocked[tile] == 2) {
                     pathGrid[col][row] = -1;
                  } else {
                     pathGrid[col][row] = 0;
                  }
               }
            }
         }

         int curX = fromX;
         int curY = fromY;
         short originX = (short)fromX;
         short originY = (short)fromY;
         // Only the start column is range-checked, so the start row must already lie within the
         // grid.
         if (curX >= 0 && curX < pathGrid.length) {
            if (curX < pathGrid.length && curY < pathGrid[curX].length) {
               pathGrid[curX][curY] = 1;
            }

            short step = 2;
            int width = pathGrid.length;
            int height = pathGrid[0].length;
            int iterations = 0;

            while (true) {
               // After 500 rounds the search gives up and sets pathRetry to 1.
               if (++iterations > 500) {
                  if (pathRetry == 2) {
                     this.menuIndex = pathRetry;
                     hasBuffers = true;
                     iterations = 0;
                  }

                  pathRetry = 1;
                  strings[165].concat(String.valueOf(iterations));
                  return null;
               }

               // Every free neighbour is stamped with the current step. The one closest to the
               // goal becomes next, checked in the order right, left, down, up, with an earlier
               // neighbour kept on a tie.
               int nextX = -1;
               int nextY = -1;
               if (curX + 1 < width && pathGrid[curX + 1][curY] == 0) {
                  pathGrid[curX + 1][curY] = (byte)step;
                  nextX = curX + 1;
                  nextY = curY;
               }

               if (curX - 1 >= 0 && pathGrid[curX - 1][curY] == 0) {
                  pathGrid[curX - 1][curY] = (byte)step;
                  if (nextX == -1 || distance(nextX, nextY, toX, toY) > distance(curX - 1, curY, toX, toY)) {
                     nextX = curX - 1;
                     nextY = curY;
                  }
               }

               if (curY + 1 < height && pathGrid[curX][curY + 1] == 0) {
                  pathGrid[curX][curY + 1] = (byte)step;
                  if (nextX == -1 || distance(nextX, nextY, toX, toY) > distance(curX, curY + 1, toX, toY)) {
                     nextX = curX;
                     nextY = curY + 1;
                  }
               }

               if (curY - 1 >= 0 && pathGrid[curX][curY - 1] == 0) {
                  pathGrid[curX][curY - 1] = (byte)step;
                  if (nextX == -1 || distance(nextX, nextY, toX, toY) > distance(curX, curY - 1, toX, toY)) {
                     nextX = curX;
                     nextY = curY - 1;
                  }
               }

               int status = -1;
               if (nextX != -1) {
                  status = 0;
                  curX = nextX;
                  curY = nextY;
               } else {
                  // A dead end moves the current tile far off, so that any reached tile in the
                  // scan below scores better and the search resumes there.
                  curY = 1000;
                  curX = 1000;
               }

               // Continue from any reached tile with a free neighbour that looks closer to the goal
               for (short scanX = 0; scanX < width; scanX++) {
                  for (short scanY = 0; scanY < height; scanY++) {
                     if (pathGrid[scanX][scanY] > 1) {
                        byte[][] grid = pathGrid;
                        boolean open = scanX + 1 < grid.length && grid[scanX + 1][scanY] == 0
                           || scanX - 1 >= 0 && grid[scanX - 1][scanY] == 0
                           || scanY + 1 < grid[scanX].length && grid[scanX][scanY + 1] == 0
                           || scanY - 1 >= 0 && grid[scanX][scanY - 1] == 0;
                        // A reached tile with a free neighbour takes over when its step plus its
                        // distance to the goal is less than that score for the current tile.
                        if (open && pathGrid[scanX][scanY] + distance(scanX, scanY, toX, toY) < step + distance(curX, curY, toX, toY)) {
                           curX = scanX;
                           curY = scanY;
                           step = pathGrid[scanX][scanY];
                           status = 0;
                        }
                     }
                  }
               }

               if (curX == toX && curY == toY) {
                  // Grid cells are bytes, so a goal reached at step 127 or more cannot be traced
                  // back.
                  if (step >= 127) {
                     return null;
                  }

                  int index = 0;
                  short[] path = new short[step];

                  while (true) {
                     // Each entry packs x into the high byte, so tile (3,5) is stored as 773. The
                     // trace walks to a neighbour one step lower until it reaches the start tile,
                     // which is not stored.
                     path[index] = (short)((curX << 8) + curY);
                     if (curX + 1 < width && pathGrid[curX + 1][curY] == pathGrid[curX][curY] - 1) {
                        curX++;
                     } else if (curX - 1 >= 0 && pathGrid[curX - 1][curY] == pathGrid[curX][curY] - 1) {
                        curX--;
                     } else if (curY + 1 < height && pathGrid[curX][curY + 1] == pathGrid[curX][curY] - 1) {
                        curY++;
                     } else if (curY - 1 >= 0 && pathGrid[curX][curY - 1] == pathGrid[curX][curY] - 1) {
                        curY--;
                     }

                     if (curX == originX && curY == originY) {
                        return path;
                     }

                     index++;
                  }
               }

               // Nothing could continue the search, so there is no route.
               if (status != 0) {
                  strings[4].concat(String.valueOf(nextX));
                  return null;
               }

               step++;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Replaces any visible option panel with one button per option. Each button's MenuAction
    * carries the request id, the kind and the option's index, and no current panel is left set.
    */
   public final void showChoices(int requestId, byte kind, String[] options) {
      if (GameCanvas.optionPanel.visible) {
         GameCanvas.optionPanel.visible = false;
      }

      Vector buttons = new Vector();
      int count = options.length;

      for (int i = 0; i < count; i++) {
         buttons.addElement(new Button(options[i], new MenuAction(this, requestId, kind, i)));
      }

      GameCanvas.optionPanel.show(buttons, 3);
      GameCanvas.currentPanel = null;
   }

   /**
    * Opens the shared text panel with a DialogAction carrying requestId and kind, limited to
    * maxLength characters, and makes it the current panel so that it receives input.
    */
   public final void showTextInput(int requestId, byte kind, String text, int maxLength) {
      GameCanvas.textPanel.open(text, new DialogAction(this, requestId, kind), maxLength, 40, true);
      GameCanvas.currentPanel = GameCanvas.textPanel;
   }

   /**
    * Shows text in the shared message box; its MessageAction is bound to this screen.
    */
   public final void showMessageBox(String text) {
      GameCanvas.showMessage(text, new MessageAction(this));
   }
}
