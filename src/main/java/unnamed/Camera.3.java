package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Camera extends Screen {
    public static String statusText;
    public int scrollX;
    public int enemyCount;
    private int cursorX;
    private int cursorY;
    public int cursorX2;
    public int cursorY2;
    private int[] dirDx = {};
    private int[] dirDy = {};
    private int lastDir = -1;
    public static int cameraTargetX;
    public static int cameraTargetY;
    private static int cooldown;
    private static int frameCount;
    private static int animTimer;
    public static int cameraX;
    public static int cameraY;
    private static int attackRange;
    private static boolean paused;
    private static boolean blackScreen;
    public Vector entities = new Vector();
    public Vector effects = new Vector();
    public static Vector items;
    public Vector deferredList = new Vector();
    public int hudMode = 0;
    public Player player = new Player();
    public ListItem target;
    public boolean active = true;
    public boolean flashScreen = false;
    public Point cursorTile;
    public int shakeTimer;
    private String[] labels;
    private int[] messageXs;
    private int[] messageYs;
    private int[] messageColors;
    private int[] messageTimers;
    private int[] messageFonts;
    public boolean autoScroll;
    private boolean dead;
    public static Point font;
    public static Image logoImage;
    public static Image barImage;
    public static Image[] digitImages;
    public Point enemySprite;
    private static Vector animations;
    public int focusIndex;
    private static long focusExpireTime;
    private static ListItem currentUnit;
    public static ListItem activeOverlay;
    public static int[] hpValues;
    public static String[] labels2;
    public static Vector alerts;
    public static Vector buffList;
    static String[] labels3;
    static Random random;
    private int hpBarWidth;
    private int targetBarWidth;
    private Point lastMarker;
    public static int viewWidth;
    public static int viewHeight;
    private int captionX;
    private boolean autoTarget;
    private int[] gridColors;
    private static int[] attributeValues;
    public Projectile activeProjectile;
    public static byte gameMode;
    public static byte attackMode;
    private static int blinkTimer;
    public static int chainCount;
    private static int dodgeBonus;
    private static int defenseBonus;
    private Point cursorSprite;
    private PlayerInfo cursorState;
    public static byte cursorOffsetX;
    public static byte cursorOffsetY;
    private Vector captions;
    public Button[] buttons;
    public Button[] lowerSlots;
    private static Config banner;
    private Vector timers;
    private Vector effectQueue;
    private static String[] strings;

    // Minimap: border, player dot, friends, path, markers and item counters.
    private void drawHud(Graphics graphics) {
        if (World.mapWidth < GameCanvas.width / 16 && World.mapHeight < GameCanvas.height / 16) {
            return;
        }
        GameCanvas.beginFrame(graphics);
        if (focusIndex != -1 && focusExpireTime - System.currentTimeMillis() / 1000L > 0L) {
            SpriteStore.sheet.draw(focusIndex, GameCanvas.width, (GameCanvas.height - viewHeight) - Screen.lineHeight, 0, 40, graphics);
            Fonts.smallFonts[0].drawText(graphics, new StringBuffer(String.valueOf((focusExpireTime - System.currentTimeMillis()) / 1000L)).toString(), GameCanvas.width - 10, ((GameCanvas.height - viewHeight) - Screen.lineHeight) - 28, 2);
        }
        graphics.translate(lastMarker.x, lastMarker.y);
        int i2 = player.posX / 16;
        int i3 = player.posY / 16;
        for (int i4 = 0; i4 < 3; i4++) {
            graphics.setColor(attributeValues[i4]);
            graphics.drawRect(i4, i4, viewWidth - (i4 << 1), viewHeight - (i4 << 1));
        }
        graphics.setClip(3, 3, viewWidth - 5, viewHeight - 5);
        graphics.translate(-defenseBonus, -dodgeBonus);
        if (World.backdrop != null) {
            graphics.drawImage(World.backdrop, 0, 0, 0);
        }
        graphics.setColor(16777215);
        graphics.fillRect(i2, i3 - 2, 5, 5);
        graphics.setColor(255);
        graphics.fillRect(i2 + 1, i3 - 1, 3, 3);
        paintEffects(graphics);
        drawMarker(graphics, font, 1);
        drawMarker(graphics, cursorTile, 2);
        graphics.setColor(16516117);
        for (int i9 = 0; i9 < GameProfile.friends.size(); i9++) {
            ListItem findByCode = findByCode((short) ((Friend) GameProfile.friends.elementAt(i9)).id);
            if (findByCode != null) {
                graphics.fillRect(findByCode.posX / 16, findByCode.posY / 16, 2, 2);
            }
        }
        if (player.path != null) {
            if (cursorSprite != null) {
                graphics.setColor(15198737);
                graphics.fillRect(cursorSprite.x, cursorSprite.y, 3, 3);
                cursorState.tileX = (short) cursorSprite.x;
                cursorState.tileY = (short) cursorSprite.y;
            }
            int length = player.path.length;
            for (int i10 = 0; i10 < length; i10++) {
                graphics.setColor(15198737);
                byte b = (byte) (cursorOffsetX + (player.path[i10] >> 8));
                byte b2 = (byte) (cursorOffsetY + (player.path[i10] & 255));
                if (b != -1) {
                    graphics.fillRect(b + 1, b2 + 1, 1, 1);
                }
            }
        }
        graphics.setColor(16317005);
        int size2 = World.markers.size();
        for (int i11 = 0; i11 < size2; i11++) {
            ListItem marker = (Marker) World.markers.elementAt(i11);
            int i12 = 0;
            int i13 = 0;
            if (marker.posX / 16 >= viewWidth - 3) {
                i12 = -3;
            }
            if (marker.posX / 16 <= 3) {
                i12 = 3;
            }
            if (marker.posY / 16 <= 3) {
                i13 = 3;
            }
            if (marker.posY / 16 >= viewHeight - 3) {
                i13 = -3;
            }
            graphics.fillRect((marker.posX / 16) + i12, (marker.posY / 16) + i13, 3, 3);
        }
        GameCanvas.beginFrame(graphics);
        Fonts.titleFont.drawText(graphics, statusText, 2, GameCanvas.height - 30, 0);
        Fonts.labelFont.drawText(graphics, new StringBuffer(String.valueOf(player.posX / 16)).append(".").append(player.posY / 16).toString(), GameCanvas.width - 2, (GameCanvas.height - Screen.lineHeight) - 7, 1);
        if (player.focusedTile >= 0) {
            Fonts.titleFont.drawText(graphics, labels3[player.focusedKind], 2, GameCanvas.height - 42, 0);
        }
        int i15 = 0;
        if (buttons != null) {
            for (int i16 = 0; i16 < buttons.length; i16++) {
                if (buttons[i16].count > 0) {
                    SpriteStore.drawIcon(graphics, (short) (buttons[i16].iconIndex + 2600), GameCanvas.width - 9, lastMarker.y - 85 + (i15 << 4));
                    Fonts.smallFonts[0].drawText(graphics, new StringBuffer(String.valueOf(buttons[i16].value)).toString(), (GameCanvas.width - 9) + 4, (lastMarker.y - 85 + (i15 << 4)) - 2, 2);
                    i15++;
                }
            }
        }
        int i17 = 0;
        if (lowerSlots != null) {
            for (int i18 = 0; i18 < lowerSlots.length; i18++) {
                if (lowerSlots[i18].count > 0) {
                    SpriteStore.drawIcon(graphics, (short) (lowerSlots[i18].iconIndex + 2600), GameCanvas.width - 9 - 6 - 12, lastMarker.y - 85 + (i17 << 4));
                    Fonts.smallFonts[0].drawText(graphics, new StringBuffer(String.valueOf(lowerSlots[i18].value)).toString(), (GameCanvas.width - 9 - 6 - 12) + 4, (lastMarker.y - 85 + (i17 << 4)) - 2, 2);
                    i17++;
                }
            }
        }
    }

    private void drawTimers(Graphics graphics) {
        for (int i = 0; i < timers.size(); i++) {
            TimerEntry timerEntry = (TimerEntry) timers.elementAt(i);
            if (timerEntry != null) {
                int i2 = GameCanvas.width;
                int i3 = viewHeight + i * 18 + 16;
                if (timerEntry.iconId == -1) {
                    if (timerEntry.mode == 1) {
                        int currentTimeMillis = (int) ((timerEntry.endTime - System.currentTimeMillis()) / 1000L);
                        if (currentTimeMillis > 0) {
                            Fonts.shadowFont.drawText(graphics, new StringBuffer().append(timerEntry.label).append(strings[159]).append(TimerEntry.formatTime(currentTimeMillis)).toString(), i2 - 5, i3 + 1, 1);
                            Fonts.textFont.drawText(graphics, new StringBuffer().append(timerEntry.label).append(strings[117]).append(TimerEntry.formatTime(currentTimeMillis)).toString(), i2 - 4, i3, 1);
                        }
                    } else {
                        Fonts.shadowFont.drawText(graphics, timerEntry.label, i2 + 1, i3 + 1, 1);
                        Fonts.textFont.drawText(graphics, timerEntry.label, i2, i3, 1);
                    }
                } else {
                    Sprite icon = SpriteStore.getIcon(timerEntry.iconId);
                    if (icon != null && icon.image != null) {
                        if (timerEntry.mode == 0) {
                            int textWidth = Fonts.shadowFont.textWidth(new StringBuffer().append(timerEntry.label).append(strings[117]).toString());
                            graphics.drawImage(icon.image, (i2 - textWidth) - (icon.image.getWidth() << 1), i3 + icon.image.getHeight() / 4, 0);
                            Fonts.shadowFont.drawText(graphics, timerEntry.label, ((i2 - textWidth) - (icon.image.getWidth() << 1)) + 1 + icon.image.getWidth(), i3 + 1 + icon.image.getHeight() / 4, 0);
                            Fonts.textFont.drawText(graphics, timerEntry.label, ((i2 - textWidth) - (icon.image.getWidth() << 1)) + icon.image.getWidth(), i3 + icon.image.getHeight() / 4, 0);
                        } else if (timerEntry.mode == 1) {
                            int currentTimeMillis2 = (int) ((timerEntry.endTime - System.currentTimeMillis()) / 1000L);
                            int textWidth2 = Fonts.shadowFont.textWidth(new StringBuffer(String.valueOf(TimerEntry.formatTime(currentTimeMillis2))).append(":").toString());
                            graphics.drawImage(icon.image, (i2 - textWidth2) - (icon.image.getWidth() << 1), i3 + icon.image.getHeight() / 4, 0);
                            Fonts.shadowFont.drawText(graphics, new StringBuffer(strings[117]).append(TimerEntry.formatTime(currentTimeMillis2)).toString(), ((i2 - textWidth2) - (icon.image.getWidth() << 1)) + 1 + icon.image.getWidth(), i3 + 1 + icon.image.getHeight() / 4, 0);
                            Fonts.textFont.drawText(graphics, new StringBuffer(strings[117]).append(TimerEntry.formatTime(currentTimeMillis2)).toString(), ((i2 - textWidth2) - (icon.image.getWidth() << 1)) + icon.image.getWidth(), i3 + icon.image.getHeight() / 4, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        if (!active) {
            return;
        }
        GameCanvas.beginFrame(graphics);
        if (flashScreen) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            return;
        }
        if (paused || blackScreen) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        }
        int i = 0;
        if (shakeTimer > 0) {
            i = random.nextInt(2);
        }
        graphics.translate((-cameraX) + i, (-cameraY) - i);
        graphics.setColor(0);
        graphics.fillRect(cameraX - 5, cameraY - 5, GameCanvas.width + 10, GameCanvas.height + 10);
        try {
            World.renderTiles(graphics);
        } catch (Exception unused) {
        }
        if (player.path != null && cursorSprite != null) {
            PlayerInfo playerInfo = cursorState;
            if (playerInfo.tileX != -1 && GameCanvas.camera.player.controlMode == 1 && playerInfo.tileY != -1) {
                graphics.setColor(16777215);
                graphics.drawArc(((playerInfo.tileX << 4) - 3) + 16, (playerInfo.tileY << 4) - 3, 6, 6, 0, 360);
                graphics.drawArc(((playerInfo.tileX << 4) - playerInfo.radius) + 16, (playerInfo.tileY << 4) - playerInfo.radius, playerInfo.radius + playerInfo.radius, playerInfo.radius + playerInfo.radius, 0, 360);
                graphics.drawArc(((playerInfo.tileX << 4) - (playerInfo.radius + 2)) + 16, (playerInfo.tileY << 4) - (playerInfo.radius + 2), playerInfo.radius + 2 + (playerInfo.radius + 2), playerInfo.radius + 2 + (playerInfo.radius + 2), 0, 360);
            }
        }
        Particles.back.draw(graphics);
        for (int i2 = 0; i2 < effectQueue.size(); i2++) {
            Trail trail = (Trail) effectQueue.elementAt(i2);
            if (trail != null) {
                trail.drawBack(graphics);
            }
        }
        for (int i3 = 0; i3 < animations.size(); i3++) {
            FloatingText floatingText = (FloatingText) animations.elementAt(i3);
            if (floatingText != null) {
                floatingText.draw(graphics);
            }
        }
        for (int i4 = 0; i4 < deferredList.size(); i4++) {
            Entity entity = (Entity) deferredList.elementAt(i4);
            if (entity != null) {
                entity.draw(graphics);
            }
        }
        int i5 = 0;
        int i6 = 0;
        int i7 = 0;
        try {
            if (World.worldObjects != null) {
                // Draw row by row so that lower rows overlap the ones above.
                for (int i8 = this.enemyCount; i8 < cursorY2 + 5; i8++) {
                    if (blinkTimer == 1) {
                        int size = World.worldObjects.size();
                        while (i5 < size) {
                            WorldObject worldObject = (WorldObject) World.worldObjects.elementAt(i5);
                            if (worldObject == null) {
                                break;
                            }
                            if (worldObject.row == i8) {
                                if (worldObject.column - (Draw.objectWidth(worldObject.kind) / 32) <= cursorX2 && worldObject.column + (Draw.objectWidth(worldObject.kind) / 32) >= this.scrollX) {
                                    worldObject.draw(graphics);
                                }
                            } else if (worldObject.row > i8) {
                                break;
                            }
                            i5++;
                        }
                    }
                    int size2 = effects.size();
                    while (i6 < size2) {
                        ListItem listItem = (ListItem) effects.elementAt(i6);
                        if (listItem != null && listItem.state == 1 && isOnScreen(listItem)) {
                            listItem.draw(graphics);
                        }
                        i6++;
                    }
                    int size3 = entities.size();
                    while (i7 < size3) {
                        ListItem listItem2 = (ListItem) entities.elementAt(i7);
                        if (listItem2.kind != 2) {
                            if (listItem2.posY >> 4 > i8) {
                                break;
                            }
                            if (((listItem2.kind == 0 && chainCount == 1 || listItem2.ownerId == player.ownerId || listItem2.kind != 0) && (listItem2.posY >> 4) == i8 && listItem2.posY <= cursorY2 << 4 && listItem2.posY >= this.enemyCount << 4 || listItem2.isAirborne()) && !(listItem2 instanceof Structure)) {
                                listItem2.draw(graphics);
                            }
                        } else if (listItem2.kind == 2 && listItem2.state != 1 && isOnScreen(listItem2)) {
                            listItem2.draw(graphics);
                        }
                        i7++;
                        if (listItem2 == target && target.kind != 10 && target.kind != 11 && target.kind != 12
                                && !(target.kind == 2 && enemySprite != null && listItem2.posX / 16 == enemySprite.x / 16 && listItem2.posY / 16 == enemySprite.y / 16)
                                && !autoTarget) {
                            graphics.drawImage(Draw.targetMarker, listItem2.posX, listItem2.posY - listItem2.height, 33);
                        }
                    }
                }
                World.renderOverlay(graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activeOverlay != null) {
            activeOverlay.draw(graphics);
        }
        for (int i10 = 0; i10 < items.size(); i10++) {
            Entity entity2 = (Entity) items.elementAt(i10);
            if (entity2 != null) {
                entity2.draw(graphics);
            }
        }
        int size4 = entities.size();
        for (int i11 = 0; i11 < size4; i11++) {
            ListItem listItem3 = (ListItem) entities.elementAt(i11);
            if (listItem3 != null) {
                listItem3.drawOverlay(graphics);
            }
        }
        Particles.front.draw(graphics);
        for (int i12 = 0; i12 < effectQueue.size(); i12++) {
            Trail trail2 = (Trail) effectQueue.elementAt(i12);
            if (trail2 != null) {
                trail2.draw(graphics);
            }
        }
        try {
            for (int i13 = 0; i13 < 15; i13++) {
                if (messageTimers[i13] != -1) {
                    if (messageFonts[i13] != 0) {
                        Fonts.smallFonts[messageFonts[i13]].drawText(graphics, labels[i13], messageXs[i13], messageYs[i13], 0);
                    } else {
                        Fonts.chatFont.drawText(graphics, labels[i13], messageXs[i13], messageYs[i13], 0);
                    }
                }
            }
        } catch (Exception unused2) {
        }
        int size5 = World.markers.size();
        for (int i13 = 0; i13 < size5; i13++) {
            Marker marker = (Marker) World.markers.elementAt(i13);
            if (marker != null) {
                if (World.fogged) {
                    marker.text = strings[133];
                } else {
                    marker.text = strings[100];
                }
                marker.draw(graphics);
            }
        }
        if (alerts.size() > 0 && !World.fogged && alerts.size() > 0) {
            for (int i14 = 0; i14 < alerts.size(); i14++) {
                GameEvent gameEvent = (GameEvent) alerts.elementAt(i14);
                if (gameEvent != null) {
                    gameEvent.draw(graphics);
                }
            }
        }
        if (banner != null) {
            banner.draw(graphics, currentUnit.posX - 30, (currentUnit.posY - 40) - currentUnit.spriteHeight());
        }
        try {
            if (hudMode != 2) {
                GameCanvas.beginFrame(graphics);
                if (!autoTarget && target != null) {
                    if (target.kind != 10 && target.kind != 11 && target.kind != 12) {
                        Fonts.titleFont.drawText(graphics, target.getName(), GameCanvas.width - 30, 0, 1);
                        target.drawInfo(graphics, GameCanvas.width - 15);
                    }
                    Unit unit;
                    if ((target.kind == 0 || target.kind == 1) && (unit = (Unit) target).maxHp != 0 && unit.linkedId == -1) {
                        GameCanvas.beginFrame(graphics);
                        graphics.drawImage(barImage, GameCanvas.width - 80, 14, 20);
                        int i16 = (int) ((long) unit.hp * targetBarWidth / unit.maxHp);
                        if (unit.hp <= 0) {
                            i16 = 0;
                        }
                        graphics.setColor(2368805);
                        graphics.fillRect(GameCanvas.width - 79, 15, targetBarWidth - i16, 3);
                        Fonts.labelFont.drawText(graphics, new StringBuffer(String.valueOf(unit.hp > 0 ? unit.hp : 1)).append("/").append(unit.maxHp).toString(), GameCanvas.width - 10 - (targetBarWidth >> 1), 22, 1);
                        Fonts.smallFonts[0].drawText(graphics, new StringBuffer(strings[175]).append(unit.level).toString(), GameCanvas.width - 2, 22, 1);
                    }
                }
            }
            if (hudMode != 2) {
                GameCanvas.beginFrame(graphics);
                graphics.drawImage(logoImage, 0, 0, 20);
                Draw.getAvatar(2, player.avatarId).draw(graphics, (short) 20, (short) 18, 0, player.avatarFrame);
                Fonts.levelFont.drawText(graphics, new StringBuffer(strings[131]).append(player.level).append("+").append(player.bonusLevel()).toString(), 37, logoImage.getHeight() - 9, 0);
                if (player.points > 0) {
                    Fonts.labelFont.drawText(graphics, new StringBuffer(String.valueOf(player.points)).toString(), 5, logoImage.getHeight() + 2, 0);
                }
                if (player.taskIndex >= 0) {
                    int[] is = player.taskProgress();
                    Fonts.tinyFonts[0].drawText(graphics, new StringBuffer(String.valueOf(is[0])).append(strings[117]).append(is[1]).toString(), 5, logoImage.getHeight() + 10, 0);
                }
                String s1;
                if (!(s1 = player.statusLine()).equals("")) {
                    Fonts.tinyFonts[0].drawText(graphics, s1, 5, logoImage.getHeight() + 20, 0);
                    Fonts.smallFonts[0].drawText(graphics, GameProfile.statusHint, 5, logoImage.getHeight() + 34, 0);
                }
                int i16 = player.hp * hpBarWidth / player.maxHp;
                int i17 = player.mp * hpBarWidth / player.maxMp;
                graphics.setColor(0);
                graphics.fillRect(i16 + 46, 8, hpBarWidth - i16 - 1, 3);
                graphics.setColor(0);
                graphics.fillRect(i17 + 46, 18, hpBarWidth - i17 - 1, 3);
                if (GameCanvas.frameTick % 10 > 3) {
                    if (player.buffTime > 0) {
                        graphics.drawImage(digitImages[0], GameCanvas.width - 2, logoImage.getHeight() + 5, 24);
                    }
                    if (player.debuffTime > 0) {
                        graphics.drawImage(digitImages[1], GameCanvas.width - 2, logoImage.getHeight() + 16, 24);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this == GameCanvas.activeCamera) {
                drawHud(graphics);
                drawSidePanel(graphics);
                drawMenuPanel(graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.paint(graphics);
        try {
            if (World.state == 201 && hpValues != null) {
                drawValueTable(graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this == GameCanvas.activeCamera) {
                drawDialogs(graphics);
                if (GameCanvas.dialog == null && !GameCanvas.popup.open && !autoScroll) {
                    graphics.drawImage(Draw.softKeyIcons[0], 2, GameCanvas.height - 13, 0);
                    graphics.drawImage(Draw.softKeyIcons[1], GameCanvas.width - 15, GameCanvas.height - 13, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (captions != null && captions.size() > 0) {
            GameCanvas.beginFrame(graphics);
            graphics.drawImage(Draw.captionBar, 0, GameCanvas.height + 3, 36);
            graphics.setClip(15, GameCanvas.height - 20, GameCanvas.width - 30, 20);
            String str = (String) captions.elementAt(0);
            Fonts.textFont.drawText(graphics, str, captionX, GameCanvas.height - 10 - (Fonts.textFont.height() / 2), 0);
            graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        }
        drawTimers(graphics);
        if (buffList.size() > 0) {
            TextGroup textGroup = (TextGroup) buffList.elementAt(0);
            for (int i17 = 0; i17 < GameCanvas.width; i17 += Draw.bannerImage.getWidth()) {
                if (textGroup.frames.length == 1) {
                    graphics.drawImage(Draw.bannerImage, i17, -1 + (activeProjectile == null ? 0 : 17), 0);
                } else if (textGroup.frames.length == 2) {
                    graphics.drawImage(Draw.bannerImage, i17, -1 + (activeProjectile == null ? 0 : 17), 0);
                    graphics.drawImage(Draw.bannerImage, i17, -1 + (activeProjectile == null ? 17 : 34), 0);
                }
            }
            if (activeProjectile != null) {
                graphics.setColor(16777215);
                graphics.fillRect(0, 18, GameCanvas.width, 1);
            }
            textGroup.draw(graphics);
        }
    }

    private static boolean isOnScreen(ListItem listItem) {
        return listItem.posX + (listItem.width / 2) >= cameraX && listItem.posX - (listItem.width / 2) <= cameraX + GameCanvas.width && listItem.posY - listItem.height <= cameraY + GameCanvas.height && listItem.posY >= cameraY;
    }
}
