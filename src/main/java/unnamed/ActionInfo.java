/*
 * A plain data holder with public fields and no behaviour; both fields are zero until set.
 */
package unnamed;

/** What an actor's action is aimed at: the target id and the kind of action. */
public final class ActionInfo {
    public int target;
    public byte kind;
}
