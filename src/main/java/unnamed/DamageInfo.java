/*
 * Pairs a hit's amount with its sprite; the static helper queues the effect of a style at a point
 * through EffectRenderer.
 */
package unnamed;

/**
 * The damage of one hit as it is shown: the amount and the hit sprite. The statics show the hit
 * sprite of a style at a point and hold the labels of the hit kinds.
 */
public final class DamageInfo {
    // the labels of the hit kinds (hidden texts)
    public static String[] texts = {"", "", "", "", "", "", "", ""};
    public int amount;
    public int sprite;

    public DamageInfo(int amount, int sprite) {
        this.amount = amount;
        this.sprite = sprite;
    }

    /** Shows the hit sprite of a style at (x, y). */
    public static void showAt(int style, int x, int y) {
        // A style of 0 or below draws nothing, so a hit without a sprite can pass 0.
        if (style > 0) {
            EffectRenderer.addEffect(x, y, style);
        }
    }
}
