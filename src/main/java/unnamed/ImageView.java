/*
 * The body of an image dialog: it draws the image centred at the top and advances the close button
 * on each update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The content of an image dialog: the image the server sent, centred in the panel above its
 * close button.
 */
public final class ImageView extends Component {
    private final TextField2 button;
    private final Image image;
    private final int width;

    public ImageView(TextField2 button, Image image, int width) {
        this.button = button;
        this.image = image;
        this.width = width;
    }

    public final void update() {
        // The button is ticked here rather than taking keys, since keyPressed ignores them.
        button.tick();
    }

    public final void keyPressed(int key) {
    }

    public final void paint(Graphics g) {
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so the image's top centre sits at x =
        // width/2, 25 pixels down.
        g.drawImage(image, width / 2, 25, 17);
    }
}
