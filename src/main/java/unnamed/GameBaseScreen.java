package unnamed;

/**
 * The common base of GameData and MenuBuilder; they use nothing through it.
 */
public abstract class GameBaseScreen {
}
