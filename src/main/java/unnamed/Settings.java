/*
 * Holds a static current instance with its enabled value, and one static global lowDetail switch;
 * neither carries logic here.
 */
package unnamed;

/**
 * The switch of the in-game menu's entry 1/4 (its label follows enabled: 1 on, 0 off), when a
 * setting is current.
 */
public final class Settings {
    public static Settings current;
    public int enabled;

    /** Low detail: actors are drawn without mounts, names and badges (ActorSprite). */
    public static boolean lowDetail;
}
