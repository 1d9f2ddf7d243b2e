/*
 * Animates a sprite spiralling out from the screen centre with a fading trail, while periodically
 * resending a pending request through Navigator. show resets the angle, radius, trail and send
 * timer. Each hide call advances the orbit, steers the sprite frame along its direction of travel
 * and ages the trail. paint clears to black, then draws the trail and the sprite. setPending arms
 * the resend, and a negative pendingId turns it off.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SweepEffect extends BaseScreen
{

	private static SweepEffect instance;
	public SweepEffect() 
	{
		trail = new Vector();
		// A pendingId of -1 keeps hide from sending until setPending supplies one.
		pendingId = -1;
		lastSent = 0;
	}

	public static SweepEffect getInstance()
	{
		if(instance == null)
			return instance = new SweepEffect();
		else
			return instance;
	}

	public final void setPending(int id, int param, int value)
	{
		pendingId = id;
		pendingParam = param;
		pendingValue = value;
	}

	public final void hide()
	{
		// resend the pending request at most every 30 seconds
		if(pendingId >= 0 && System.currentTimeMillis() / 1000L - (long)lastSent > 30L)
		{
			lastSent = (int)(System.currentTimeMillis() / 1000L);
			Navigator.getInstance().send(pendingId, pendingParam, pendingValue);
		}
		angle = angle + 15;
		if(angle >= 360)
			angle -= 360;
		// Stepping one increment back gives the chord used for the heading; angle 0 yields
		// prevAngle 345.
		int prevAngle = angle - 15;
		if(prevAngle < 0)
			prevAngle += 360;
		// The shift by 10 divides the product by 1024, giving pixels.
		int dx = (radius * MathUtil.cos(MathUtil.wrapAngle(angle))) >> 10;
		// The sine term is negated because screen y grows downward.
		int dy = -(radius * MathUtil.sin(MathUtil.wrapAngle(angle))) >> 10;
		int prevDx = (radius * MathUtil.cos(MathUtil.wrapAngle(prevAngle))) >> 10;
		int prevDy = -(radius * MathUtil.sin(MathUtil.wrapAngle(prevAngle))) >> 10;
		// From radius 5 set in show, 30 is reached after 25 calls, turning the spiral into a
		// circle.
		if(radius < 30)
			radius++;
		x = GameCanvas.centerX + dx;
		y = GameCanvas.centerY + dy;
		int direction = AngleTable.indexOf(MathUtil.atan2(x - (GameCanvas.centerX + prevDx), -(y - (GameCanvas.centerY + prevDy))));
		frame = AngleTable.frames[direction];
		transform = AngleTable.transforms[direction];
		trail.addElement(new Point(x, y));
		for(int index = 0; index < trail.size(); index++)
		{
			Point point = (Point)trail.elementAt(index);
			point.age++;
			if(point.age >= 20)
				trail.removeElement(point);
		}

	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		for (int i = 0; i < trail.size(); i++) {
			Point point = (Point) trail.elementAt(i);
			Image image = Draw.getEffectImage(8);
			if (image != null) {
				// Ages 0 to 19 select rows 0 to 90 of the strip, advancing one 10-pixel row every
				// two ticks.
				int animationOffset = 10 * (point.age / 2);
				g.drawRegion(image, 0, animationOffset, 10, 10, 0, point.x, point.y, 3);
			}
		}

		Image image = Draw.getImage(3);
		if (image != null) {
			int animationOffset = frame * 24;
			g.drawRegion(image, 0, animationOffset, 24, 24, transform, x, y, 3);
		}
	}

	public final void show()
	{
		angle = 0;
		radius = 5;
		trail.removeAllElements();
		// Starting the timer here delays the first resend by over 30 seconds.
		lastSent = (int)(System.currentTimeMillis() / 1000L);
		super.show();
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
		instance = null;
	}

	private int x;
	private int y;
	private int frame;
	private int transform;
	private int angle;
	private int radius;

	private Vector trail;
	private int pendingId;
	private int pendingParam;
	private int pendingValue;
	private int lastSent;

	static 
	{
		Static.regClass(36);
		cinitclone();
	}
}
