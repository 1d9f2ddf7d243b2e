/*
 * Sends the skill with the player's id as the target; UseOnTargetAction does the same with another
 * actor's id.
 */
package unnamed;

/**
 * Target choice of a skill: casts it on the player.
 */
public final class UseOnSelfAction implements Action {
    private final MapUnit player;
    private final byte skill;

    UseOnSelfAction(MapUnit player, byte skill) {
        this.player = player;
        this.skill = skill;
    }

    public final void execute() {
        Connection.getInstance().castSkill(this.player.id, this.skill);
    }
}
