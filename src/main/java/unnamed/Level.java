package unnamed;

/**
 * The record of one map region: GameResources.levels, indexed by Transition.phase.
 */
public final class Level {
}
