package unnamed;

/**
 * A soft key or a popup-menu entry: the label drawn for it and the action it runs.
 */
public final class MenuItem {
    public String label;
    public Action action;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
