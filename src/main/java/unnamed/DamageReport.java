/*
 * Holds an effect's result as parallel lists and turns them into floating texts over each target.
 */
package unnamed;

import java.util.Vector;

/**
 * What an effect hit: the source, the targets and, per target, the value shown over it and an
 * extra value, with the colour and style of the numbers.
 */
public final class DamageReport {
    public Actor source;
    public Vector targets;
    public Vector values;
    public Vector extras;
    public int color;
    public int style;

    /** Shows each target's value over it. */
    public final void show() {
        if (targets == null || values == null) {
            return;
        }
        // Targets and values are paired by index, and the loop stops at the shorter list: 3
        // targets and 2 values show 2 texts.
        for (int i = 0; i < targets.size() && i < values.size(); i++) {
            Actor target = (Actor) targets.elementAt(i);
            // Each value must be a String; its text starts 30 pixels above the target's position.
            GameCanvas.world.addFloatText((String) values.elementAt(i), color, target.x, target.y - 30, 1, -2);
        }
    }
}
