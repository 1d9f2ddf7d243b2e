/*
 * A left-key action that brings the character list panel back.
 */
package unnamed;

/**
 * The creation screen's left key: back to the character list.
 */
final class HangarBackAction implements Action {

    public final void execute() {
        TeamPanel.getInstance().show();
    }
}
