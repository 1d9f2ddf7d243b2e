package unnamed;

/**
 * Character creation screen: selects the next class and shows its look.
 */
public final class SelectListener implements Action {
    private final CharacterInfoScreen screen;

    SelectListener(CharacterInfoScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (++this.screen.selectedClass >= 5) {
            this.screen.selectedClass = 0;
        }
        this.screen.loadPreview();
    }
}
