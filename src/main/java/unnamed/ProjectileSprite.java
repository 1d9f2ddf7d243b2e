/*
 * Moves a projectile in a straight line to a target actor along precomputed points, one point per
 * update. After the last point it shows damage and status text, triggers the target's hit reaction
 * and spawns impact effects by type. init builds the path and picks a sheet row and a drawing
 * transform from the direction to the target. paint draws at the current path point, so init must
 * come before update and paint. Static tables map angles to sectors, and sectors to rows and
 * transforms.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProjectileSprite extends Entity {

    /**
     * Effect id of a FloatingText spawned at the target's middle on impact; -1 means none. Id 30
     * gets mode 0, any other id mode 1.
     */
    public byte trailKind = -1;
    private int angleIndex;
    /**
     * Sheet row taken from orientation[angleIndex]; paint multiplies it by the frame height.
     */
    private int frameOffset;
    /**
     * Transform passed to drawRegion, taken from frameCounts[angleIndex]; it is also handed to
     * Bomb.
     */
    private int frameCount;
    /**
     * Ascending boundaries; sector i covers thresholds[i] to thresholds[i + 1], both ends
     * included.
     */
    private static int[] thresholds;
    private int step;
    private int typeId;
    private int xs[];
    private int ys[];
    /**
     * The actor being hit, which is init's player argument.
     */
    private Actor owner;
    /**
     * Status id: a nonzero value inside statusNames shows text, 0 and 2 pick reactions, and 1
     * suppresses impact effects.
     */
    private byte kind;
    public static byte frameDims[][];
    public static int[] frameCounts;
    public static byte[] orientation;
    private int damage;
    private byte spinFrame;

    static {
        // Passes id 3 to Static.regClass, then builds the static tables once on class load.
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
        thresholds = new int[]{0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
        frameDims = new byte[][]{};
        frameCounts = new int[]{0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
        orientation = new byte[]{0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
    }

    /**
     * typeId picks the side icon, the paint mode and the impact effects.
     */
    public ProjectileSprite(int src) {
        typeId = src;
    }

    public final void setAnimState(int mode) {
    }

    /**
     * Types 16 and 18 draw row spinFrame with no transform; other types draw the direction row
     * with its transform. Anchor 3 centres the frame on the current path point.
     */
    public final void paint(Graphics g) {
        Image src = GameResources.getSideIcon(typeId);
        if (src != null) {
            if (typeId == 18 || typeId == 16) {
                g.drawRegion(src, 0, spinFrame * frameDims[1][typeId], frameDims[0][typeId], frameDims[1][typeId], 0, xs[step], ys[step], 3);
            } else {
                g.drawRegion(src, 0, frameOffset * frameDims[1][typeId], frameDims[0][typeId], frameDims[1][typeId], frameCount, xs[step], ys[step], 3);
            }
        }
    }

    public final void init(int ang, int startX, int startY, int damage, byte affectId, Actor enemy, Actor player) {
        kind = affectId;
        owner = player;
        this.damage = damage;
        // relX and relY run from the start to the target's x and its y + bodyOffset. ang 7 aims 10
        // px right; ang 8 aims 10 px left and 10 px up.
        int relX = player.x - startX;
        int relY = player.y + player.bodyOffset - startY;
        if (ang == 7) {
            relX = player.x + 10 - startX;
            relY = player.y + player.bodyOffset - startY;
        } else if (ang == 8) {
            relX = player.x - 10 - startX;
            relY = player.y - 10 + player.bodyOffset - startY;
        }
        // One point per 20 px of Manhattan distance, with a minimum of 2. For example, relX 60 and
        // relY -45 give 105 / 20 = 5 points.
        int steps = (GameSession.absolute(relX) + GameSession.absolute(relY)) / 20;
        if (steps < 2) {
            steps = 2;
        }
        xs = new int[steps];
        ys = new int[steps];
        for (int i = 1; i < steps; i++) {
            // Point i lies i/steps of the way, truncated by integer division. With 5 steps and
            // relX 60, the last point is start + 48, one step short of the target.
            xs[i] = startX + i * relX / steps;
            ys[i] = startY + i * relY / steps;
        }
        // relY is negated before the angle lookup, since screen y grows downward.
        angleIndex = AngleUtil.angle(relX, -relY);
        angleIndex = angleIndexOf(angleIndex);
        frameOffset = orientation[angleIndex];
        frameCount = frameCounts[angleIndex];
    }

    /**
     * Returns the first sector whose range contains a, so a shared boundary such as 15 falls in
     * sector 0. For example, 100 lies in 75..105 and gives 4. Sector 16 and values outside 0..370
     * give 0.
     */
    public static int angleIndexOf(int a) {
        for (int i = 0; i < thresholds.length - 1; i++) {
            if (a >= thresholds[i] && a <= thresholds[i + 1]) {
                if (i >= 16) {
                    return 0;
                } else {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Type 18 cycles spinFrame through 0..3. step moves one path point per call, and nothing else
     * happens until it reaches xs.length.
     */
    public final void update() {
        if (typeId == 18) {
            spinFrame = (byte) ((spinFrame + 1) % 4);
        }
        step++;
        if (step < xs.length) {
            return;
        }
        // step is clamped to xs.length, so the impact block runs on the first call past the last
        // point.
        step = xs.length;
        if (step == xs.length) {
            // Damage is shown with a minus sign unless it is 0 or 2000000.
            if (damage != 0 && damage != 2000000) {
                GameCanvas.world.addFloatText("-" + damage, 0, owner.x, owner.y + owner.bodyOffset - 15, 1, -2);
            }
            if (kind != 0) {
                if (kind < TextTable.statusNames.length) {
                    GameCanvas.world.addFloatText(TextTable.statusNames[kind], 0, owner.x, owner.y + owner.bodyOffset - 15, 2, -2);
                }
            }
            // hitState 2 is set for every target, but only type-1 targets are cast to UnitState
            // and get a reaction call.
            owner.hitState = 2;
            if (owner.type == 1) {
                if (kind == 0) {
                    ((UnitState) owner).onNormalHit();
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 11);
                } else if (kind == 2) {
                    ((UnitState) owner).onStatusHit();
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 12);
                }
            }
            // Status id 1 skips every impact effect below, the Bomb and the trail; types 13 and 18
            // share effect 50.
            if (kind != 1) {
                if (typeId == 1) {
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 9);
                }
                if (typeId == 2) {
                    EffectRenderer.addEffect(owner.x - 10, owner.y + owner.bodyOffset, 16);
                    EffectRenderer.addEffect(owner.x + 10, owner.y + owner.bodyOffset, 16);
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 16);
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 16);
                }
                if (typeId == 5) {
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 30);
                }
                if (typeId == 7) {
                    // Type 7 leaves a Bomb at the target, added to both effects and objects,
                    // carrying the flight transform.
                    Bomb object = new Bomb(owner.x, owner.y + owner.bodyOffset, frameCount);
                    EffectRenderer.effects.addElement(object);
                    EffectRenderer.objects.addElement(object);
                }
                if (typeId == 8) {
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 11);
                }
                if (typeId == 13) {
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 50);
                }
                if (typeId == 18) {
                    EffectRenderer.addEffect(owner.x, owner.y + owner.bodyOffset - 10, 50);
                }
                if (trailKind != -1) {
                    FloatingText object = new FloatingText(owner.x, owner.y - owner.height / 2,
                            trailKind);
                    object.mode = (trailKind == 30) ? (byte) 0 : (byte) 1;
                    EffectRenderer.effects.addElement(object);
                }
            }
            finished = true;
        }
    }

    /**
     * Drops the shared tables; cinitclone must run again before any instance is initialised or
     * painted.
     */
    public static void clears() {
        thresholds = null;
        frameDims = null;
        frameCounts = null;
        orientation = null;
    }

}
