/*
 * Draws one frame of the game screen: render clears the canvas, shifts it by the camera (plus a
 * shake jitter), then draws terrain, back layers, a row-by-row pass over hit effects and entities,
 * front layers, floating texts, the target panel and the player HUD. The minimap, HUD and banner
 * are drawn only while this screen is GameCanvas.currentScreen, and drawMarker and drawCountdowns
 * are helpers called from that flow. Static fields such as cameraX/cameraY, the minimap scroll
 * (hitStreak, bossPhase) and the shared vectors carry state between frames. Several stages swallow
 * or print exceptions, so one failing layer does not stop the rest of the frame.
 */
package app.ui;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameSettings extends Screen {
    public static String title;
    public int scrollX;
    public int scrollY;
    private int scrollX2;
    private int scrollY2;
    public int width;
    public int height;
    private int[] dirDx = new int[0];
    private int[] dirDy = new int[0];
    private int entityCount = -1;
    public static int frameCounter;
    public static int frameCount;
    private static int elapsedTime;
    private static int blinkTimer;
    private static int expValue;
    /**
     * World-pixel position of the screen's top-left corner; render translates by its negative, and
     * isOnScreen culls against it.
     */
    public static int cameraX;
    public static int cameraY;
    private static int goldValue;
    private static boolean autoMode;
    private static boolean darkened;
    /**
     * The row pass in render walks this vector once with a cursor that only moves forward, so
     * non-kind-2 entities must be in ascending y order to be drawn in their own row.
     */
    public Vector entities = new Vector();
    /**
     * Drawn during the first row of the row pass only, because its cursor is never reset between
     * rows.
     */
    public Vector pendingEntities = new Vector();
    public static Vector effects;
    public Vector effects2 = new Vector();
    public int attackCooldown = 0;
    public Player player = new Player();
    public ListItem target;
    public boolean visible = true;
    public boolean active = false;
    public Point hoverTile;
    public int shakeAmount;
    /**
     * Fifteen parallel slots for floating texts; a life of -1 marks a free slot, and a colour of 0
     * selects fontPlain instead of fontBody.
     */
    private String[] floatingTexts;
    private int[] floatingTextXs;
    private int[] floatingTextYs;
    private int[] floatingTextVelX;
    private int[] floatingTextLife;
    private int[] floatingTextColors;
    public boolean chatOpen;
    private boolean autoAttackFlag;
    public static Point hero;
    public static Image cursorImage;
    public static Image frameImage;
    public static Image[] frameImages;
    public Point boss;
    private static Vector auras;
    public int activeId;
    /**
     * Deadline in milliseconds; the minimap shows a seconds countdown for activeId until this time
     * passes.
     */
    private static long lastActionTime;
    private static ListItem activeTarget;
    public static ListItem currentCamera;
    public static int[] cooldowns;
    public static String[] labels;
    public static Vector hudPopups;
    public static Vector dialogQueue;
    static String[] captions;
    static Random random;
    /**
     * Full length in pixels of the player's HP and MP bars.
     */
    private int baseHeight;
    /**
     * Full length in pixels of the target's HP bar.
     */
    private int panelHeight;
    /**
     * Screen position of the minimap box's top-left corner; the buff-icon columns are also placed
     * relative to its y.
     */
    private Point effectPlayer;
    public static int viewWidth;
    public static int viewHeight;
    /**
     * x position of the scrolling chat line.
     */
    private int selectedIndex;
    private boolean dirty2;
    private int[] colorTable2;
    /**
     * Three colours for the nested one-pixel frame lines around the minimap.
     */
    private static int[] borderColors;
    public Banner banner;
    public static byte bossType;
    public static byte dirX;
    /**
     * When 1, the row pass also draws Terrain.effects.
     */
    private static int combo;
    /**
     * When 1, kind 0 entities owned by others are drawn too.
     */
    public static int columnCount;
    /**
     * Used with hitStreak as the minimap's vertical and horizontal scroll, in tiles, since the map
     * is drawn at one pixel per 16-pixel tile.
     */
    private static int bossPhase;
    private static int hitStreak;
    private Point companion;
    private PlayerInfo cursorInfo;
    /**
     * Added to each path node's column and row before the node is plotted on the minimap.
     */
    public static byte cursorOffsetX;
    public static byte cursorOffsetY;
    private Vector chatLog;
    public Button[] buttons;
    public Button[] rightPlayers;
    private static Camera activeMenu;
    /**
     * Countdown rows drawn by drawCountdowns.
     */
    private Vector clearList;
    private Vector deadSprites;
    private static String[] strings;

    /**
     * Plots a 3x3 marker for a world point, clamped so it stays at least 4 pixels inside the
     * scrolled minimap window. Example: hitStreak 10 and point.x 160 give column 10, and 10-4 <=
     * 10 moves it to 14; with viewWidth 60, column 70 fails 70+6 <= 70 and becomes 64.
     */
    private void drawMarker(Graphics graphics, Point point, int i) {
        if(point != null) {
            int i2 = point.x / 16;
            int i3 = point.y / 16;
            if(i2 - 4 <= hitStreak) {
                i2 = hitStreak + 4;
            } else if(i2 + 6 > hitStreak + viewWidth) {
                i2 = hitStreak + viewWidth - 6;
            }
            if(i3 - 4 <= bossPhase) {
                i3 = bossPhase + 4;
            } else if(i3 + 6 > bossPhase + viewHeight) {
                i3 = bossPhase + viewHeight - 6;
            }
            // The colour index chooses the marker kind: render passes 1 for hero and 2 for
            // hoverTile.
            graphics.setColor(colorTable2[i]);
            graphics.fillRect(i2, i3, 3, 3);
            graphics.setColor(16777215);
            graphics.drawRect(i2 - 1, i3 - 1, 4, 4);
        }
    }

    /**
     * Draws the minimap, with its frame, player, friend, path and item dots, plus title,
     * coordinates and two buff-icon columns. Example: canvasWidth 240 holds 15 tiles, so a map 15
     * tiles wide already gets a minimap.
     */
    private void drawMinimap(Graphics graphics) {
        // the minimap is only shown when the map does not fit on the screen
        if(Terrain.width >= GameCanvas.canvasWidth / 16 || Terrain.height >= GameCanvas.canvasHeight / 16) {
            GameCanvas.prepare(graphics);
            int i;
            // Integer division shows whole seconds left, so 2500 ms remaining reads as 2.
            if(activeId != -1 && lastActionTime - System.currentTimeMillis() > 0L) {
                IconBank.painter.drawFrame(activeId, GameCanvas.canvasWidth, GameCanvas.canvasHeight - viewHeight - Screen.indicatorSize, 0, 40, graphics);
                Fonts.fontBody[0].drawText(graphics, new StringBuffer(String.valueOf((lastActionTime - System.currentTimeMillis()) / 1000L)).toString(), GameCanvas.canvasWidth - 10, GameCanvas.canvasHeight - viewHeight - Screen.indicatorSize - 28, 2);
            }

            // Every later minimap coordinate is relative to this origin, and the translate below
            // adds to it instead of replacing it.
            graphics.translate(effectPlayer.x, effectPlayer.y);
            int i2 = player.x / 16;
            int i3 = player.y / 16;
            // Each pass insets the rectangle by one more pixel, giving a 3-pixel frame, which is
            // why the clip starts at 3.
            for(i = 0; i < 3; i++) {
                graphics.setColor(borderColors[i]);
                graphics.drawRect(i, i, viewWidth - (i << 1), viewHeight - (i << 1));
            }

            graphics.setClip(3, 3, viewWidth - 5, viewHeight - 5);
            // From here on, the minimap image and dots are in tile units shifted by the scroll
            // offsets.
            graphics.translate(-hitStreak, -bossPhase);
            if(Terrain.mapImage != null) {
                graphics.drawImage(Terrain.mapImage, 0, 0, 0);
            }

            // The player dot is a 5x5 square with a 3x3 inner square, starting two rows above the
            // player's tile.
            graphics.setColor(16777215);
            graphics.fillRect(i2, i3 - 2, 5, 5);
            graphics.setColor(255);
            graphics.fillRect(i2 + 1, i3 - 1, 3, 3);
            drawPulses(graphics);
            drawMarker(graphics, hero, 1);
            drawMarker(graphics, hoverTile, 2);
            graphics.setColor(16516117);

            // Friends are looked up by id among the actors, and only those found are drawn, as 2x2
            // dots.
            for(i = 0; i < GameProfile.friends.size(); i++) {
                ListItem item;
                if((item = findActor((short)((Friend)GameProfile.friends.elementAt(i)).id)) != null) {
                    graphics.fillRect(item.x / 16, item.y / 16, 2, 2);
                }
            }

            if(player.path != null) {
                if(companion != null) {
                    graphics.setColor(15198737);
                    graphics.fillRect(companion.x, companion.y, 3, 3);
                    // Copies the companion position into cursorInfo so render can draw the target
                    // rings at that tile.
                    cursorInfo.tileX = (short)companion.x;
                    cursorInfo.tileY = (short)companion.y;
                }

                int i4 = player.path.length;

                for(i = 0; i < i4; i++) {
                    graphics.setColor(15198737);
                    // each path node packs the column in the high byte and the row in the low byte
                    byte dotX = (byte)(cursorOffsetX + (player.path[i] >> 8));
                    byte dotY = (byte)(cursorOffsetY + (player.path[i] & 255));
                    // Casting to byte wraps large sums, so columns past 127 come out negative.
                    // Example: node 0x0A05 with zero offsets gives column 10 and row 5, drawn at
                    // 11,6.
                    if(dotX != -1) {
                        graphics.fillRect(dotX + 1, dotY + 1, 1, 1);
                    }
                }
            }

            graphics.setColor(16317005);
            i = Terrain.items.size();

            // Each item dot is pushed 3 pixels inward when within 3 tiles of the minimap edges.
            // Example: item.x 32 is tile 2, which is <= 3, so the dot is drawn at 5.
            for(int j2 = 0; j2 < i; j2++) {
                ListItem item = (FloatingLabel)Terrain.items.elementAt(j2);
                int k4 = 0;
                int l4 = 0;
                if(item.x / 16 >= viewWidth - 3) {
                    k4 = -3;
                }

                if(item.x / 16 <= 3) {
                    k4 = 3;
                }

                if(item.y / 16 <= 3) {
                    l4 = 3;
                }

                if(item.y / 16 >= viewHeight - 3) {
                    l4 = -3;
                }

                graphics.fillRect(item.x / 16 + k4, item.y / 16 + l4, 3, 3);
            }

            int i3b = 0;
            GameCanvas.prepare(graphics);
            Fonts.fontTitle.drawText(graphics, title, 2, GameCanvas.canvasHeight - 30, 0);
            // Shows the player tile as column.row, so x 330 and y 96 read as 20.6.
            Fonts.fontNumber.drawText(graphics, new StringBuffer(String.valueOf(player.x / 16)).append(".").append(player.y / 16).toString(), GameCanvas.canvasWidth - 2, GameCanvas.canvasHeight - Screen.indicatorSize - 7, 1);
            if(player.zoneId >= 0) {
                Fonts.fontTitle.drawText(graphics, captions[player.zoneIndex], 2, GameCanvas.canvasHeight - 42, 0);
            }

            // Buttons with a positive count are stacked 16 pixels apart (i3b << 4), starting 85
            // pixels above the minimap; the icon id is the button icon plus 2600.
            if(buttons != null) {
                for(i = 0; i < buttons.length; i++) {
                    if(buttons[i].count > 0) {
                        IconBank.drawIcon(graphics, (short)(buttons[i].icon + 2600), GameCanvas.canvasWidth - 9, effectPlayer.y - 85 + (i3b << 4));
                        Fonts.fontBody[0].drawText(graphics, new StringBuffer(String.valueOf(buttons[i].amount)).toString(), GameCanvas.canvasWidth - 9 + 4, effectPlayer.y - 85 + (i3b << 4) - 2, 2);
                        i3b++;
                    }
                }
            }

            // The counter is reset so the second column starts at the same height, 18 pixels
            // further left.
            i3b = 0;
            if(rightPlayers != null) {
                for(i = 0; i < rightPlayers.length; i++) {
                    if(rightPlayers[i].count > 0) {
                        IconBank.drawIcon(graphics, (short)(rightPlayers[i].icon + 2600), GameCanvas.canvasWidth - 9 - 6 - 12, effectPlayer.y - 85 + (i3b << 4));
                        Fonts.fontBody[0].drawText(graphics, new StringBuffer(String.valueOf(rightPlayers[i].amount)).toString(), GameCanvas.canvasWidth - 9 - 6 - 12 + 4, effectPlayer.y - 85 + (i3b << 4) - 2, 2);
                        i3b++;
                    }
                }
            }
        }
    }

    /**
     * Draws one row per countdown, 18 pixels apart, starting 16 pixels below viewHeight. Each text
     * is drawn twice, with fontBack one pixel off and then fontShadow, giving a shadowed look.
     */
    private void drawCountdowns(Graphics graphics) {
        for(int i = 0; i < clearList.size(); i++) {
            Countdown countdown;
            if((countdown = (Countdown)clearList.elementAt(i)) != null) {
                int right = GameCanvas.canvasWidth;
                int top = viewHeight + i * 18 + 16;
                int i2;
                if(countdown.iconId == -1) {
                    if(countdown.kind == 1) {
                        // Remaining whole seconds; once they reach 0 or less, this row draws
                        // nothing.
                        i2 = (int)((countdown.endTime - System.currentTimeMillis()) / 1000L);
                        if(i2 > 0) {
                            Fonts.fontBack.drawText(graphics, new StringBuffer(String.valueOf(countdown.label)).append(strings[117]).append(Countdown.formatTime(i2)).toString(), right - 5, top + 1, 1);
                            Fonts.fontShadow.drawText(graphics, new StringBuffer(String.valueOf(countdown.label)).append(strings[117]).append(Countdown.formatTime(i2)).toString(), right - 4, top, 1);
                        }
                    } else {
                        Fonts.fontBack.drawText(graphics, countdown.label, right + 1, top + 1, 1);
                        Fonts.fontShadow.drawText(graphics, countdown.label, right, top, 1);
                    }
                } else {
                    IconSlot icon;
                    if((icon = IconBank.getIcon(countdown.iconId)) != null && icon.image != null) {
                        if(countdown.kind == 0) {
                            // With an icon, the icon sits two icon-widths plus the text width left
                            // of the right edge, and the label starts one icon-width to its right.
                            // Kinds other than 0 and 1 draw nothing here.
                            i2 = Fonts.fontBack.textWidth(new StringBuffer(String.valueOf(countdown.label)).append(strings[117]).toString());
                            graphics.drawImage(icon.image, right - i2 - (icon.image.getWidth() << 1), top + icon.image.getHeight() / 4, 0);
                            Fonts.fontBack.drawText(graphics, countdown.label, right - i2 - (icon.image.getWidth() << 1) + 1 + icon.image.getWidth(), top + 1 + icon.image.getHeight() / 4, 0);
                            Fonts.fontShadow.drawText(graphics, countdown.label, right - i2 - (icon.image.getWidth() << 1) + icon.image.getWidth(), top + icon.image.getHeight() / 4, 0);
                        } else if(countdown.kind == 1) {
                            i2 = (int)((countdown.endTime - System.currentTimeMillis()) / 1000L);
                            int j2 = Fonts.fontBack.textWidth(new StringBuffer(String.valueOf(Countdown.formatTime(i2))).append(":").toString());
                            graphics.drawImage(icon.image, right - j2 - (icon.image.getWidth() << 1), top + icon.image.getHeight() / 4, 0);
                            Fonts.fontBack.drawText(graphics, new StringBuffer(strings[117]).append(Countdown.formatTime(i2)).toString(), right - j2 - (icon.image.getWidth() << 1) + 1 + icon.image.getWidth(), top + 1 + icon.image.getHeight() / 4, 0);
                            Fonts.fontShadow.drawText(graphics, new StringBuffer(strings[117]).append(Countdown.formatTime(i2)).toString(), right - j2 - (icon.image.getWidth() << 1) + icon.image.getWidth(), top + icon.image.getHeight() / 4, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the full frame in layers: world content under the camera translation, then HUD parts,
     * then super.render, then cooldowns, the chat line, countdowns and the notice bar.
     */
    public final void render(Graphics graphics) {
        // An invisible screen draws nothing, and an active one only fills the canvas with one
        // colour and returns.
        if(!visible) {
            return;
        }

        GameCanvas.prepare(graphics);
        if(active) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
            return;
        }

        if(autoMode || darkened) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        }

        int i = 0;
        // Shake jitter of 0 or 1 pixel, added to x and subtracted from y.
        if(shakeAmount > 0) {
            i = random.nextInt(2);
        }

        graphics.translate(-cameraX + i, -cameraY - i);
        graphics.setColor(0);
        // Fills the view in world coordinates with a 5-pixel margin, so the jitter never exposes
        // an unpainted edge.
        graphics.fillRect(cameraX - 5, cameraY - 5, GameCanvas.canvasWidth + 10, GameCanvas.canvasHeight + 10);
        try {
            // Terrain failures are ignored, so the rest of the frame still draws.
            Terrain.render(graphics);
        } catch(Exception ex) {
        }

        if(player.path != null && companion != null) {
            PlayerInfo marker = cursorInfo;
            // Rings are drawn only in player mode 1 once both tile coordinates are set: a radius-3
            // circle, one of marker.radius and one of radius+2, centred 16 pixels right of the
            // tile's pixel position. Example: tileX 5 gives centre x 96.
            if(marker.tileX != -1 && GameCanvas.session.player.mode == 1 && marker.tileY != -1) {
                graphics.setColor(16777215);
                graphics.drawArc((marker.tileX << 4) - 3 + 16, (marker.tileY << 4) - 3, 6, 6, 0, 360);
                graphics.drawArc((marker.tileX << 4) - marker.radius + 16, (marker.tileY << 4) - marker.radius, marker.radius + marker.radius, marker.radius + marker.radius, 0, 360);
                graphics.drawArc((marker.tileX << 4) - (marker.radius + 2) + 16, (marker.tileY << 4) - (marker.radius + 2), marker.radius + 2 + (marker.radius + 2), marker.radius + 2 + (marker.radius + 2), 0, 360);
            }
        }

        Particles.back.render(graphics);

        for(int k = 0; k < deadSprites.size(); k++) {
            ParticleEffect particle;
            if((particle = (ParticleEffect)deadSprites.elementAt(k)) != null) {
                particle.drawBack(graphics);
            }
        }
        for(int k = 0; k < auras.size(); k++) {
            Aura aura;
            if((aura = (Aura)auras.elementAt(k)) != null) {
                aura.render(graphics);
            }
        }

        for(int k = 0; k < effects2.size(); k++) {
            DelayedEffect effect;
            if((effect = (DelayedEffect)effects2.elementAt(k)) != null) {
                effect.render(graphics);
            }
        }

        int i1 = 0;
        int i2 = 0;
        int i3 = 0;
        try {
            if(Terrain.effects != null) {
                // objects and entities are drawn row by row so lower rows overlap upper ones
                for(int row = scrollY; row < height + 5; row++) {
                    if(combo == 1) {
                        int size = Terrain.effects.size();
                        // Hit effects must be sorted by row: the loop stops at the first one in a
                        // later row and resumes from there in the next row, and a null element
                        // ends it for the frame.
                        for(; i1 < size && (HitEffect)Terrain.effects.elementAt(i1) != null; i1++) {
                            HitEffect hitEffect;
                            if((hitEffect = (HitEffect)Terrain.effects.elementAt(i1)).row == row) {
                                // Horizontal culling allows Draw.getKTWidth/32 columns on each
                                // side. Example: a width of 64 keeps effects within 2 columns of
                                // the visible span.
                                if(hitEffect.column - Draw.getKTWidth(hitEffect.kind) / 32 <= width && hitEffect.column + Draw.getKTWidth(hitEffect.kind) / 32 >= scrollX) {
                                    hitEffect.render(graphics);
                                }
                            } else if(hitEffect.row > row) {
                                break;
                            }
                        }
                    }

                    int size = pendingEntities.size();
                    for(; i3 < size; i3++) {
                        ListItem entity;
                        if((entity = (ListItem)pendingEntities.elementAt(i3)) != null && entity.state == 1 && isOnScreen(entity)) {
                            entity.render(graphics);
                        }
                    }

                    int size1 = entities.size();
                    while(i2 < size1) {
                        ListItem entity;
                        // Kind 2 entities ignore rows and are drawn whenever their state is not 1
                        // and they are on screen.
                        if((entity = (ListItem)entities.elementAt(i2)).kind != 2) {
                            // The break leaves i2 on this entity, so it is checked again in the
                            // next row.
                            if(entity.y >> 4 > row) {
                                break;
                            }
                            // Kind 0 entities of other owners show only when columnCount is 1; the
                            // entity must also lie in this row inside scrollY..height, unless it
                            // is animating. LeaderUnit instances are never drawn here.
                            if(((entity.kind == 0 && columnCount == 1 || entity.owner == player.owner || entity.kind != 0) && entity.y >> 4 == row && entity.y <= height << 4 && entity.y >= scrollY << 4 || entity.isAnimating()) && !(entity instanceof LeaderUnit)) {
                                entity.render(graphics);
                            }
                        } else if(entity.kind == 2 && entity.state != 1 && isOnScreen(entity)) {
                            entity.render(graphics);
                        }
                        i2++;

                        // The selection image is anchored at its bottom centre (33) above the
                        // target's head. It is skipped for kinds 10-12, for a kind 2 target on the
                        // boss tile, and while dirty2 is set.
                        if(entity == target && target.kind != 10 && target.kind != 11 && target.kind != 12 && (target.kind == 2 ? boss != null && entity.x / 16 == boss.x / 16 && entity.y / 16 == boss.y / 16 ? 1 : 0 : 0) == 0 && !dirty2) {
                            graphics.drawImage(Draw.buttonImage, entity.x, entity.y - entity.height, 33);
                        }
                    }
                }

                Terrain.renderOverlay(graphics);
            }
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }

        if(currentCamera != null) {
            currentCamera.render(graphics);
        }

        for(int k = 0; k < effects.size(); k++) {
            DelayedEffect effect;
            if((effect = (DelayedEffect)effects.elementAt(k)) != null) {
                effect.render(graphics);
            }
        }

        // Shadows for all entities are drawn after the row pass, so they overlay every sprite.
        int size = entities.size();
        for(int k = 0; k < size; k++) {
            ListItem entity;
            if((entity = (ListItem)entities.elementAt(k)) != null) {
                entity.drawShadow(graphics);
            }
        }

        Particles.front.render(graphics);
        for(int k = 0; k < deadSprites.size(); k++) {
            ParticleEffect particle;
            if((particle = (ParticleEffect)deadSprites.elementAt(k)) != null) {
                particle.render(graphics);
            }
        }

        try {
            for(int k = 0; k < 15; k++) {
                if(floatingTextLife[k] != -1) {
                    if(floatingTextColors[k] != 0) {
                        Fonts.fontBody[floatingTextColors[k]].drawText(graphics, floatingTexts[k], floatingTextXs[k], floatingTextYs[k], 0);
                    } else {
                        Fonts.fontPlain.drawText(graphics, floatingTexts[k], floatingTextXs[k], floatingTextYs[k], 0);
                    }
                }
            }
        } catch(Exception ex2) {
        }

        int size1 = Terrain.items.size();
        for(int k = 0; k < size1; k++) {
            FloatingLabel label;
            if((label = (FloatingLabel)Terrain.items.elementAt(k)) != null) {
                // Item labels get their text again each frame, depending on whether the terrain is
                // paused.
                if(Terrain.paused) {
                    label.text = strings[133];
                } else {
                    label.text = strings[100];
                }

                label.render(graphics);
            }
        }

        // Popups are hidden while the terrain is paused.
        if(hudPopups.size() > 0 && !Terrain.paused && hudPopups.size() > 0) {
            for(int k = 0; k < hudPopups.size(); k++) {
                GameEvent popup;
                if((popup = (GameEvent)hudPopups.elementAt(k)) != null) {
                    popup.render(graphics);
                }
            }
        }

        if(activeMenu != null) {
            // The menu sits 30 pixels left of activeTarget and 40 pixels plus its width above it.
            activeMenu.render(graphics, activeTarget.x - 30, activeTarget.y - 40 - activeTarget.getWidth());
        }

        try {
            // An attackCooldown of 2 hides both the target panel and the player HUD.
            if(attackCooldown != 2) {
                GameCanvas.prepare(graphics);
                if(!dirty2 && target != null) {
                    if(target.kind != 10 && target.kind != 11 && target.kind != 12) {
                        Fonts.fontTitle.drawText(graphics, target.getLabel(), GameCanvas.canvasWidth - 30, 0, 1);
                        target.render(graphics, GameCanvas.canvasWidth - 15);
                    }

                    Tile unit;
                    // The HP bar appears only for kind 0 or 1 targets with a nonzero maxHp and a
                    // parentId of -1.
                    if((target.kind == 0 || target.kind == 1) && (unit = (Tile)target).maxHp != 0 && unit.parentId == -1) {
                        GameCanvas.prepare(graphics);
                        graphics.drawImage(frameImage, GameCanvas.canvasWidth - 80, 14, 20);
                        // The long cast keeps hp*panelHeight from overflowing. Example: hp 30,
                        // maxHp 120 and panelHeight 80 give 20, so an 80-20=60 pixel dark strip is
                        // drawn over the bar frame.
                        int i4 = (int)((long)unit.hp * panelHeight / unit.maxHp);
                        if(unit.hp <= 0) {
                            i4 = 0;
                        }

                        graphics.setColor(2368805);
                        graphics.fillRect(GameCanvas.canvasWidth - 79, 15, panelHeight - i4, 3);
                        // Health text never shows below 1, even when hp has dropped to 0 or less.
                        Fonts.fontNumber.drawText(graphics, new StringBuffer(String.valueOf(unit.hp > 0 ? unit.hp : 1)).append("/").append(unit.maxHp).toString(), GameCanvas.canvasWidth - 10 - (panelHeight >> 1), 22, 1);
                        Fonts.fontBody[0].drawText(graphics, new StringBuffer(strings[175]).append(unit.label).toString(), GameCanvas.canvasWidth - 2, 22, 1);
                    }
                }
            }

            if(attackCooldown != 2) {
                GameCanvas.prepare(graphics);
                graphics.drawImage(cursorImage, 0, 0, 20);
                Draw.getBanner(2, player.portraitId).render(graphics, (short)20, (short)18, 0, player.portraitFrame);
                Fonts.fontInfo.drawText(graphics, new StringBuffer(strings[131]).append(player.label).append("+").append(player.getLevelLabel()).toString(), 37, cursorImage.getHeight() - 9, 0);
                if(player.statPoints > 0) {
                    Fonts.fontNumber.drawText(graphics, new StringBuffer(String.valueOf(player.statPoints)).toString(), 5, cursorImage.getHeight() + 2, 0);
                }

                if(player.questId >= 0) {
                    int[] progress = player.getQuestProgress();
                    Fonts.fontHud[0].drawText(graphics, new StringBuffer(String.valueOf(progress[0])).append(strings[117]).append(progress[1]).toString(), 5, cursorImage.getHeight() + 10, 0);
                }

                String s1;
                if(!(s1 = player.getQuestText()).equals("")) {
                    Fonts.fontHud[0].drawText(graphics, s1, 5, cursorImage.getHeight() + 20, 0);
                    Fonts.fontBody[0].drawText(graphics, GameProfile.playerName, 5, cursorImage.getHeight() + 34, 0);
                }

                // Bars start at x 46, and a black strip covers the missing part. Example: hp 50 of
                // 100 with baseHeight 40 gives 20, so the strip covers pixels 66 to 84.
                int i4 = player.hp * baseHeight / player.maxHp;
                int i5 = player.mp * baseHeight / player.maxMp;
                graphics.setColor(0);
                graphics.fillRect(i4 + 46, 8, baseHeight - i4 - 1, 3);
                graphics.setColor(0);
                graphics.fillRect(i5 + 46, 18, baseHeight - i5 - 1, 3);
                // Buff and debuff icons blink, showing on 6 of every 10 frame ticks.
                if(GameCanvas.frameTick % 10 > 3) {
                    if(player.buffTime > 0) {
                        graphics.drawImage(frameImages[0], GameCanvas.canvasWidth - 2, cursorImage.getHeight() + 5, 24);
                    }

                    if(player.debuffTime > 0) {
                        graphics.drawImage(frameImages[1], GameCanvas.canvasWidth - 2, cursorImage.getHeight() + 16, 24);
                    }
                }
            }
        } catch(Exception ex3) {
            ex3.printStackTrace();
        }

        try {
            // Minimap, HUD and banner are drawn only while this screen is the current one.
            if(this == GameCanvas.currentScreen) {
                drawMinimap(graphics);
                drawHud(graphics);
                drawBanner(graphics);
            }
        } catch(Exception ex4) {
            ex4.printStackTrace();
        }

        super.render(graphics);

        try {
            // Cooldowns are drawn only in terrain mode 201.
            if(Terrain.mode == 201 && cooldowns != null) {
                drawCooldowns(graphics);
            }
        } catch(Exception ex5) {
            ex5.printStackTrace();
        }

        try {
            if(this == GameCanvas.currentScreen) {
                drawOverlay(graphics);
                if(GameCanvas.overlay == null && !GameCanvas.dialog.closed && !chatOpen) {
                    graphics.drawImage(Draw.menuIcons[0], 2, GameCanvas.canvasHeight - 13, 0);
                    graphics.drawImage(Draw.menuIcons[1], GameCanvas.canvasWidth - 15, GameCanvas.canvasHeight - 13, 0);
                }
            }
        } catch(Exception ex6) {
            ex6.printStackTrace();
        }

        // Only the first chat message is shown, clipped 15 pixels in from each side; the clip is
        // then restored to the full canvas.
        if(chatLog != null && chatLog.size() > 0) {
            GameCanvas.prepare(graphics);
            graphics.drawImage(Draw.gradientBuffer, 0, GameCanvas.canvasHeight + 3, 36);
            graphics.setClip(15, GameCanvas.canvasHeight - 20, GameCanvas.canvasWidth - 30, 20);
            String s1 = (String)chatLog.elementAt(0);
            Fonts.fontShadow.drawText(graphics, s1, selectedIndex, GameCanvas.canvasHeight - 10 - Fonts.fontShadow.getHeight() / 2, 0);
            graphics.setClip(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        }

        drawCountdowns(graphics);

        // The notice bar is tiled across the width, one row for a one-line notice and two for a
        // two-line notice, and is pushed down 17 pixels when a banner is present. Other line
        // counts draw no bar before notice.render.
        if(dialogQueue.size() > 0) {
            Notice notice = (Notice)dialogQueue.elementAt(0);
            for(int x = 0; x < GameCanvas.canvasWidth; x += Draw.bottomBarImage.getWidth()) {
                if(notice.lines.length == 1) {
                    graphics.drawImage(Draw.bottomBarImage, x, -1 + (banner == null ? 0 : 17), 0);
                } else if(notice.lines.length == 2) {
                    graphics.drawImage(Draw.bottomBarImage, x, -1 + (banner == null ? 0 : 17), 0);
                    graphics.drawImage(Draw.bottomBarImage, x, -1 + (banner == null ? 17 : 34), 0);
                }
            }
            if(banner != null) {
                graphics.setColor(16777215);
                graphics.fillRect(0, 18, GameCanvas.canvasWidth, 1);
            }
            notice.render(graphics);
        }
    }

    /**
     * Treats x as the entity's horizontal centre and y as its bottom edge, with the sprite
     * extending height pixels upward. Example: x 100 and width 20 span 90..110, which is visible
     * when cameraX is at most 110.
     */
    private static boolean isOnScreen(ListItem entity) {
        if(entity.x + entity.width / 2 >= cameraX && entity.x - entity.width / 2 <= cameraX + GameCanvas.canvasWidth && entity.y - entity.height <= cameraY + GameCanvas.canvasHeight && entity.y >= cameraY) {
            return true;
        }
        return false;
    }
}
