/*
 * Runs a projectile-style effect that follows an Animator from a start point to a hit target. Each
 * update it draws a flight effect. When the animator reports arrival, it also spawns impact
 * effects, floating status and damage text and the target's hit reaction, then marks itself
 * finished. init passes the kind, start point, owner1's facing and owner2 to the animator, and
 * records the kind, status id and damage. update must run before paint each tick, because it
 * copies the animator's position into x and y and advances the per-kind frame counters that paint
 * reads. image, frameSequence and label are static and shared by all instances; the static
 * initializer builds them and clears drops them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EffectSprite extends Entity {

    private int x;
    private int y;
    /**
     * Set to the same value as damage by init; it is the number shown instead of damage for kinds
     * 20 and above.
     */
    private int score;
    /**
     * Effect kind. It picks the flight and impact effects and the floating text. It also sets how
     * paint draws: kinds below 20 come from a sprite sheet, kinds 20 and above from image.
     */
    private int type;
    /**
     * Status id: a nonzero value indexes TextTable.statusNames for floating text, and the values 0
     * and 2 pick the normal and status hit reactions.
     */
    private byte target;
    private int damage;
    /**
     * Shared picture drawn for kinds 20 and above; clears sets it to null.
     */
    public static Image image;
    private Animator animator = new Animator();

    public final void setAnimState(int mode) {
        animator.setState(mode);
    }

    public final void init(int src, int x, int y, int damage, byte target, Actor owner1, Actor owner2) {
        this.animator.start(src, x, y, owner1.facing, owner2);
        this.type = src;
        this.target = target;
        this.score = damage;
        this.damage = damage;
    }

    /**
     * The arrival block runs on the tick the animator reports arrival and sets finished; the
     * flight-effect switch after it still runs on that same tick.
     */
    public final void update() {
        animator.update();
        x = animator.x;
        y = animator.y;
        if (animator.arrived == true) {
            // Impact effects are placed from the target's position, not this sprite's x and y; the
            // negative y offsets shift them up the screen.
            short x1 = animator.hitTarget.x;
            short y1 = animator.hitTarget.y;
            switch (type) {
                case 0:
                    // the impact of a kind-0 shot: its flight effect (1) is followed by effect 2, as kind k
                    // flying with effect n shows n + 1 on impact (kinds 1, 2, 3, 5, 7 below)
                    EffectRenderer.addEffect(x1, y1 - 10, 2);
                    break;
                case 1:
                    // Kind 1 adds a burst of effect 11: one drawn behind via addBackEffect, and
                    // three in front at the centre and 10 px to each side.
                    EffectRenderer.addEffect(x1, y1 - 10, 3);
                    EffectRenderer.addBackEffect(x1, y1 - 25, 11);
                    EffectRenderer.addEffect(x1, y1 - 15, 11);
                    EffectRenderer.addEffect(x1 - 10, y1 - 20, 11);
                    EffectRenderer.addEffect(x1 + 10, y1 - 20, 11);
                    break;
                case 2:
                    EffectRenderer.addEffect(x1, y1 - 10, 5);
                    break;
                case 3:
                    EffectRenderer.addEffect(x1, y1 - 10, 7);
                    break;
                case 4:
                    // Kind 4 uses the same four-point burst layout as kind 1, with effect 15 and
                    // no central effect.
                    EffectRenderer.addBackEffect(x1, y1 - 25, 15);
                    EffectRenderer.addEffect(x1, y1 - 15, 15);
                    EffectRenderer.addEffect(x1 - 10, y1 - 20, 15);
                    EffectRenderer.addEffect(x1 + 10, y1 - 20, 15);
                    break;
                case 5:
                case 7:
                    EffectRenderer.addEffect(x1, y1 - 10, 30);
                    break;
                case 8:
                    // Kind 8 mixes effects 11 and 9 in the burst layout; kinds not listed here,
                    // such as 6 and 10, spawn no impact effect.
                    EffectRenderer.addEffect(x1, y1 - 10, 3);
                    EffectRenderer.addBackEffect(x1, y1 - 25, 11);
                    EffectRenderer.addEffect(x1, y1 - 15, 9);
                    EffectRenderer.addEffect(x1 - 10, y1 - 20, 11);
                    EffectRenderer.addEffect(x1 + 10, y1 - 20, 9);
                    break;
                case 9:
                    EffectRenderer.addEffect(x1, y1 - 15, 50);
                    break;
            }
            // Status text appears only for a nonzero id inside the statusNames bounds; ids past
            // the end are skipped without text.
            if (this.target != 0) {
                if (this.target < TextTable.statusNames.length) {
                    GameCanvas.world.addFloatText(TextTable.statusNames[this.target], 0, x1, y1 - 25, 1, -2);
                }
            }
            // A damage of 2000000 shows no number at all, and zero shows label centred. Any other
            // value is shown as text, taken from damage for kinds below 20 and from score
            // otherwise; init gives both the same value.
            if (this.damage != 2000000) {
                if (this.damage != 0) {
                    if (this.type < 20) {
                        GameCanvas.world.addFloatText("" + this.damage, 0, x1, y1 - 15, 1, -2);
                    } else {
                        GameCanvas.world.addFloatText(this.score + "", 0, x1, y1 - 15, 1, -2);
                    }
                } else{
                    GameCanvas.world.addFloatText(label, 0, x1, y1 - 15, Graphics.HCENTER, -2);
                }

            }
            // hitState 2 is set on every arrival. The reaction depends on hitTarget.type: 1 is
            // cast to UnitState and 0 to Enemy. Only status ids 0 and 2 trigger a reaction and its
            // FloatingText (11 for normal, 12 for status).
            animator.hitTarget.hitState = 2;
            if (animator.hitTarget.type == 1) {
                if (this.target == 0) {
                    ((UnitState) animator.hitTarget).onNormalHit();
                    EffectRenderer.effects.addElement(new FloatingText(x1, y1 - 10, 11));
                } else if (this.target == 2) {
                    ((UnitState) animator.hitTarget).onStatusHit();
                    EffectRenderer.effects.addElement(new FloatingText(x1, y1 - 10, 12));
                }
            } else if (animator.hitTarget.type == 0) {
                if (this.target == 0) {
                    ((Enemy) animator.hitTarget).onNormalHit();
                    EffectRenderer.effects.addElement(new FloatingText(x1, y1 - 10, 11));
                } else if (this.target == 2) {
                    ((Enemy) animator.hitTarget).onStatusHit();
                    EffectRenderer.effects.addElement(new FloatingText(x1, y1 - 10, 12));
                }
            }

            // finished comes from Entity and is set only here, on arrival.
            finished = true;
        }
        // Flight effect at the sprite's current position. Kind 8 draws none, and kind 10 only
        // steps its animation frame for paint.
        switch (type) {
            case 0:
                EffectRenderer.addEffect(x, y, 1);
                break;
            case 1:
                EffectRenderer.addEffect(x, y, 2);
                break;
            case 2:
                EffectRenderer.addEffect(x, y, 4);
                break;
            case 3:
                EffectRenderer.addEffect(x, y, 6);
                EffectRenderer.addEffect(x, y, 7);
                break;
            case 4:
                EffectRenderer.addEffect(x, y, 8);
                break;
            case 5:
            case 7:
                EffectRenderer.addEffect(x, y, 29);
                break;
            case 8:
                break;
            case 9:
                // Kind 9 adds a back effect 25 px below plus two new particles every tick, and
                // cycles pulseFrame through 0..3 for paint.
                EffectRenderer.addBackEffect(x, y + 25, 59);
                EffectRenderer.addParticle(new Particle(x, y + 25));
                EffectRenderer.addParticle(new Particle(x, y + 25));
                pulseFrame++;
                if (pulseFrame > 3) {
                    pulseFrame = 0;
                }
                break;
            case 10:
                // frameStep wraps after the last entry of the current direction's row. For
                // example, direction 1 gives frames 2, 2, 3, 3, 2, and so on, so each sheet frame
                // shows for two ticks; animator.direction must be 0..2.
                frameStep++;
                if (frameStep > frameOffset[animator.direction].length - 1) {
                    frameStep = 0;
                }
                frame = frameOffset[animator.direction][frameStep];
                break;
        }
    }
    private static int[] frameSequence;
    /**
     * One row per animator direction; each row holds two sheet frames, each repeated twice.
     */
    private byte[][] frameOffset = new byte[][]{{0, 0, 1, 1},
            {2, 2, 3, 3},
            {4, 4, 5, 5}};
    private int frameStep = 0;
    private byte frame;
    private byte pulseFrame = 0;

    /**
     * Kinds below 20 draw one frame of the side icon frameSequence[type] from a vertical strip,
     * skipped when the index is -1 or no image loads. Frame size is frameDims[0][src] by
     * frameDims[1][src]. The strip row comes from the animator direction, from frame for kind 10,
     * or from pulseFrame for kind 9, which also ignores the animator transform. For example,
     * direction 2 with 16 px frames reads from y 32. Anchor 3 is HCENTER | VCENTER.
     */
    public final void paint(Graphics g) {
        if (this.type < 20) {
            int src = frameSequence[type];
            if (src != -1) {
                Image dc = GameResources.getSideIcon(src);
                if (dc != null) {
                    if (type != 10 && type != 9) {
                        g.drawRegion(dc, 0, animator.direction * ProjectileSprite.frameDims[1][src], ProjectileSprite.frameDims[0][src], ProjectileSprite.frameDims[1][src], animator.transform, x, y, 3);
                    } else if (type == 10) {
                        g.drawRegion(dc, 0, frame * ProjectileSprite.frameDims[1][src], ProjectileSprite.frameDims[0][src], ProjectileSprite.frameDims[1][src], animator.transform, x, y, 3);
                    } else if (type == 9) {
                        g.drawRegion(dc, 0, pulseFrame * ProjectileSprite.frameDims[1][src], ProjectileSprite.frameDims[0][src], ProjectileSprite.frameDims[1][src], 0, x, y, 3);
                    }
                }
            }
        } else {
            g.drawImage(image, x, y, 3);
        }

    }

    /**
     * Drops the shared tables; cinitclone must run again before another instance paints or shows
     * zero-damage text.
     */
    public static void clears() {
        image = null;
        frameSequence = null;
        label = null;
    }

    static {
        // Passes id 2 to Static.regClass, then builds the static tables once on class load.
        Static.regClass(2);
        cinitclone();
    }

    // Decodes the label shown for a zero-damage hit and sets up the frame table.
    public static void cinitclone() {
        label = xorToString(toXorChars(""));
        frameSequence = new int[]{};
    }
    private static String label;
    /**
     * Only single-character strings are xored here, with 28; longer strings pass through unchanged
     * to xorToString.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 28);
        }

        return chars;
    }

    /**
     * Xors each char in place with a key picked by its index mod 7, then returns the interned
     * string.
     */
    private static String xorToString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 75;
                    break;
                case 4:
                    key = 1;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public EffectSprite() {
    }
}
