package unnamed;

/**
 * The element type of SaveStorage.items; nothing reads or writes its members.
 */
public final class SavedItem {
}
