/*
 * A plain holder for one scrolling banner. The constructor sets y and bannerY to 0 and textY to 2,
 * and done stays false until something sets it.
 */
package unnamed;

/**
 * The news banner that scrolls in at the top: its text runs in from x to the left; then the bar
 * slides up out of view and is done.
 */
public final class Banner {
    public String text;
    public int x;
    public int y;
    public int bannerY;
    public int textY;
    public boolean done;

    public Banner(String text, int x) {
        this.text = text;
        this.x = x;
        this.y = 0;
        this.bannerY = 0;
        this.textY = 2;
    }
}
