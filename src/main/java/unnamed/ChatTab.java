/*
 * The state of one chat tab: its title, its line list, two menu items and a blink counter.
 */
package unnamed;

import java.util.Vector;

/**
 * One tab of the chat panel: its title, its lines, and the keys the panel takes over while
 * the tab is selected (the fire key and the right soft key). A tab that has an input field
 * (the private tabs) can be closed and flashes until it is first selected; the main tab cannot.
 */
final class ChatTab {
    String title;
    Vector lines;
    MenuItem leftItem;
    MenuItem rightItem;
    boolean closable;
    boolean flashing;
    int blinkTick;

    ChatTab(String title, MenuItem leftItem, MenuItem rightItem, boolean closable) {
        this.title = title;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        // A closable tab starts out flashing. The main tab, built with false, can neither be
        // closed nor flash, and lines stays null until it is set.
        this.closable = this.flashing = closable;
    }
}
