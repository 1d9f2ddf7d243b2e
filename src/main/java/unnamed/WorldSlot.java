package unnamed;

/**
 * One slot of GameResources.worldSlots (ActorSprite.levelCap of them).
 */
public final class WorldSlot {
    /** Price of the slot's consumable. */
    public int duration;
    /** Its value: 80 and above is shown with the unit, 0 and -1 have texts of their own. */
    public int progress;
}
