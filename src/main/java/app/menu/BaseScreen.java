/*
 * Base for full-screen menu screens: show and enter make the screen current and switch the canvas
 * to full-screen mode, while paint and tick pass through to the panel only while this screen is
 * current. Paint also needs no popup and an inactive overlay. Static sizes are set once when the
 * class loads and zeroed by clears.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public abstract class BaseScreen extends Panel
{
    public static short menuHeight;

    public static int fontOffset;

    public void show()
    {
        GameCanvas.currentScreen = this;
        ((Canvas)GameCanvas.canvas).setFullScreenMode(true);
    }

    public void enter(BaseScreen last)
    {
        GameCanvas.currentScreen = this;
        ((Canvas)GameCanvas.canvas).setFullScreenMode(true);
    }

    public void update()
    {
    }

    public boolean onKey(int key)
    {
        return false;
    }

    public void paint(Graphics g)
    {
        GameCanvas.resetGraphics(g);

        // Anchor 36 is BOTTOM|LEFT, so the footer's bottom edge sits 3 pixels below the canvas
        // height.
        g.drawImage(Assets.footer, 0, GameCanvas.height + 3, 36);

        if(GameCanvas.currentScreen == this && GameCanvas.popup == null && !GameCanvas.overlay.active)
        {
            super.paint(g);
        }
    }

    public void onPointer(int type, int px, int py)
    {
    }

    public void hide()
    {
    }

    public void tick()
    {
        if(GameCanvas.currentScreen == this)
        {
            super.tick();
        }
    }

    public static void cinitclone()
    {
        menuHeight = 17;
    
        // Reads Fonts.styles, so that font table must be ready before this class loads.
        fontOffset = Fonts.styles[0].height + 6;
    }


    public static void clears()
    {
        menuHeight = 0;

        fontOffset = 0;
    }

    static
    {
        Static.regClass(26);
        cinitclone();
    }
}
