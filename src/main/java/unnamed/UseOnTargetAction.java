/*
 * Sends the skill together with the stored target's id, read when the key is pressed.
 */
package unnamed;

/**
 * Target choice of a skill: casts it on the current target.
 */
public final class UseOnTargetAction implements Action {
    private final Actor target;
    private final byte skill;

    UseOnTargetAction(Actor target, byte skill) {
        this.target = target;
        this.skill = skill;
    }

    public final void execute() {
        Connection.getInstance().castSkill(this.target.id, this.skill);
    }
}
