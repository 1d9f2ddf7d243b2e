package unnamed;

/**
 * One slot of GameResources.worldSlots (ActorSprite.levelCap of them).
 */
public final class WorldSlot {
}
