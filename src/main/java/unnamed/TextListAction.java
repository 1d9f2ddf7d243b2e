/*
 * Puts the history list's selection back to its first row before the world is shown again.
 */
package unnamed;

/**
 * Right soft key of the message history (GroupList): closes it and returns to the world.
 */
final class TextListAction implements Action {
    private final GroupList list;

    TextListAction(GroupList list) {
        this.list = list;
    }

    public final void execute() {
        this.list.selectedIndex = 0;
        GameCanvas.world.show();
    }
}
