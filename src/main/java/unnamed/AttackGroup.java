/*
 * Keeps the target vector: setItems replaces it by reference, and addItems appends only the
 * entries that contains does not already find.
 */
package unnamed;

import java.util.Vector;

/**
 * The targets an area attack is shown on.
 */
public final class AttackGroup {
    public Vector targets = new Vector();

    public final void setItems(Vector targets) {
        this.targets = targets;
    }

    public final void addItems(Vector more) {
        for (int i = 0; i < more.size(); i++) {
            if (!targets.contains(more.elementAt(i))) {
                targets.addElement(more.elementAt(i));
            }
        }
    }
}
