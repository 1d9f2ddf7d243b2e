/*
 * Two shared image slots that stay null until assigned, so anything drawing them must allow for
 * that.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The header and footer images, loaded with the first image archive.
 */
public final class ThemeImages {
    public static Image headerImage;
    public static Image footerImage;
}
