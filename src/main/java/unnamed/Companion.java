package unnamed;

/** The companion an actor has with it (ActorSprite.partner). */
public final class Companion {
}
