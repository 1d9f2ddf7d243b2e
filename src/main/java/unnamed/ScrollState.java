package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A strip of equal items (rows, or columns when not vertical) shown in an area of a screen and
 * scrolled by drag, by keys (position, scrollTo) or by a target it eases to. A screen calls
 * configure and draw from paint (draw clips to the area and translates by the scroll, so the items
 * are drawn at their unscrolled places; GameCanvas.resetClip undoes it), and poll then update once
 * a frame; reset goes back to the start when the content changes.
 */
public final class ScrollState {
    /** Scroll offset in pixels. */
    public int position;
    public int maxScroll;
    /** Size of one item along the scroll direction. */
    public int rowHeight;
    /** The pointer went down in the area and has not been handed to another strip. */
    public boolean touched;
    /** The pointer moved far enough since its press to scroll instead of pick. */
    public boolean dragging;
    private int count;
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;
    private boolean vertical;
    private int target;
    private int velocity;
    private int lastPosition;
    private int dragStart;
    private boolean wasDown;
    private final PointerState pointer = new PointerState();

    /** Sets the item count and size, the area that takes the pointer and the direction; extra is room after the last item. */
    public final void configure(int count, int itemSize, int x, int y, int width, int height, boolean vertical, int extra) {
        this.count = count;
        this.rowHeight = itemSize;
        this.areaX = x;
        this.areaY = y;
        this.areaWidth = width;
        this.areaHeight = height;
        this.vertical = vertical;
        this.maxScroll = count * itemSize + extra - (vertical ? height : width);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    /** Draws the scroll bar at the edge of the area, then clips to it and translates by the scroll. */
    public final void draw(Graphics g, int x, int y, int width, int height) {
        if (this.maxScroll > 0) {
            int length = this.vertical ? height : width;
            int thumb = length * length / (length + this.maxScroll);
            if (thumb < 8) {
                thumb = 8;
            }
            int offset = this.position * (length - thumb) / this.maxScroll;
            if (offset < 0) {
                offset = 0;
            } else if (offset > length - thumb) {
                offset = length - thumb;
            }
            g.setColor(8023616);
            if (this.vertical) {
                g.fillRect(x + width - 3, y, 3, height);
                g.setColor(16774720);
                g.fillRect(x + width - 3, y + offset, 3, thumb);
            } else {
                g.fillRect(x, y + height - 3, width, 3);
                g.setColor(16774720);
                g.fillRect(x + offset, y + height - 3, thumb, 3);
            }
        }
        g.setClip(x, y, width, height);
        if (this.vertical) {
            g.translate(0, -this.position);
        } else {
            g.translate(-this.position, 0);
        }
    }

    /** Takes this frame's pointer: a drag scrolls; a press (tapped) or a release without drag (released) on an item gives its index. */
    public final PointerState poll() {
        PointerState state = this.pointer;
        state.tapped = false;
        state.released = false;
        state.index = -1;
        boolean pressInside = GameCanvas.pressX >= this.areaX && GameCanvas.pressX < this.areaX + this.areaWidth
                && GameCanvas.pressY >= this.areaY && GameCanvas.pressY < this.areaY + this.areaHeight;
        if (GameCanvas.pointerDown && pressInside) {
            this.touched = true;
            int moved = this.vertical ? GameCanvas.pressY - GameCanvas.pointerY : GameCanvas.pressX - GameCanvas.pointerX;
            if (!this.dragging && Math.abs(moved) > 10) {
                this.dragging = true;
                this.dragStart = this.position;
            }
            if (this.dragging) {
                this.target = this.dragStart + moved;
                if (this.target < -30) {
                    this.target = -30;
                }
                if (this.target > this.maxScroll + 30) {
                    this.target = this.maxScroll + 30;
                }
                this.position = this.target;
            } else if (!this.wasDown) {
                state.tapped = true;
                state.index = this.indexAt(GameCanvas.pointerX, GameCanvas.pointerY);
            }
        }
        if (GameCanvas.pointerReleased && pressInside) {
            if (!this.dragging) {
                state.released = true;
                state.index = this.indexAt(GameCanvas.pointerX, GameCanvas.pointerY);
            }
            this.dragging = false;
        }
        this.wasDown = GameCanvas.pointerDown;
        return state;
    }

    private int indexAt(int x, int y) {
        if (x < this.areaX || x >= this.areaX + this.areaWidth || y < this.areaY || y >= this.areaY + this.areaHeight || this.rowHeight <= 0) {
            return -1;
        }
        int along = this.vertical ? y - this.areaY : x - this.areaX;
        int index = (along + this.position) / this.rowHeight;
        return index >= 0 && index < this.count ? index : -1;
    }

    /** Once a frame after poll: eases the scroll to its target and back inside its bounds. */
    public final void update() {
        if (this.position != this.lastPosition) {
            this.target = this.position;
        }
        if (!this.dragging) {
            if (this.target < 0) {
                this.target = 0;
            }
            if (this.target > this.maxScroll) {
                this.target = this.maxScroll;
            }
            if (this.position != this.target) {
                this.velocity += this.target - this.position << 2;
                this.position += this.velocity >> 4;
                this.velocity &= 15;
                if (Math.abs(this.target - this.position) < 2) {
                    this.position = this.target;
                    this.velocity = 0;
                }
            }
        }
        if (!GameCanvas.pointerDown && !GameCanvas.pointerReleased) {
            this.touched = false;
            this.dragging = false;
        }
        this.lastPosition = this.position;
    }

    /** Scrolls so that the item starting at offset is in view. */
    public final void scrollTo(int offset) {
        int size = this.vertical ? this.areaHeight : this.areaWidth;
        if (offset < this.target) {
            this.target = offset;
        } else if (offset + this.rowHeight > this.target + size) {
            this.target = offset + this.rowHeight - size;
        }
        if (this.target > this.maxScroll) {
            this.target = this.maxScroll;
        }
        if (this.target < 0) {
            this.target = 0;
        }
    }

    /** Back to the start, for new content. */
    public final void reset() {
        this.position = 0;
        this.target = 0;
        this.lastPosition = 0;
        this.velocity = 0;
        this.dragging = false;
        this.touched = false;
    }
}
