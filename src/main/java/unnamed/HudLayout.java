package unnamed;

/**
 * A text label placed on the map; the labels share one sheet of 11x9 icons.
 */
public final class HudLayout {
    public static AnchoredImage anchoredIcons;
    public String text;
    public int x;
    public int y;

    public HudLayout(String text, int x, int y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }
}
