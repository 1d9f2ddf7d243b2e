/*
 * Client-side quest record whose server fields are assigned directly. advance tallies pickups or
 * kills against the item or hunt goals and moves the quest to state 2 once every goal's count is
 * met. The predicates read state and kind, while setPosition and addProgress store the values that
 * kinds 5 and 6 follow.
 */
package unnamed;

import java.util.Vector;

/**
 * A quest: state 0 is offered by startNpc, 1 is under way, 2 is done and handed in at endNpc. Its
 * title, summary, detail, steps and rewards are the server's texts. Kind 0 collects items
 * (itemIds, itemCounts on itemMapIds), kind 2 hunts (huntTargetIds, huntCounts on huntMapIds),
 * kind 3 is handed in at once, kind 4 brings one item, kind 5 follows a target's power and
 * health, kind 6 a score.
 */
public final class Task {
    public short id;
    public byte state;
    public byte slot;
    public byte kind;
    public byte level;
    /**
     * Both NPC ids start at -1 until the server's values are assigned.
     */
    public short startNpc = -1;
    public short endNpc = -1;
    public String title = "";
    public String summary = "";
    public String detail = "";
    public Vector steps = new Vector();
    public Vector rewards = new Vector();
    public short[] itemMapIds;
    public short[] itemIds;
    public short[] itemCounts;
    public short[] huntMapIds;
    public short[] huntTargetIds;
    public short[] huntCounts;
    // how far each goal has come, by goal
    public short[] progress = new short[0];
    public int position;
    public int health;
    public int score;

    public Task(short id) {
        this.id = id;
    }

    public final boolean isActive() {
        return state == 1;
    }

    public final boolean isRunning() {
        // True only for an accepted quest of kind 5 or 6.
        return state == 1 && (kind == 5 || kind == 6);
    }

    public final boolean isReady() {
        // Depends on kind alone, not on state.
        return kind == 5;
    }

    public final boolean isDone() {
        // Depends on kind alone, not on state.
        return kind == 6;
    }

    public final void setPosition(int position, int health) {
        this.position = position;
        this.health = health;
    }

    public final void addProgress(int amount) {
        score += amount;
    }

    /** One more of the given kind was picked up: the goal that wants it moves on. */
    public final void advance(byte type) {
        // Kind 2 counts against the hunt arrays; every other kind counts against the item arrays.
        short[] ids = kind == 2 ? huntTargetIds : itemIds;
        short[] needed = kind == 2 ? huntCounts : itemCounts;
        // A quest without goals of that kind ignores the call.
        if (ids == null) {
            return;
        }
        // Progress is recreated, and so zeroed, whenever its length differs from the number of
        // goals, so earlier counts are lost if the goal list changes size.
        if (progress.length != ids.length) {
            progress = new short[ids.length];
        }
        boolean complete = true;
        for (int i = 0; i < ids.length; i++) {
            // Every goal that wants this id moves on by one but never past its count: goals {7:2,
            // 9:1} with progress {1,1} complete on one more 7.
            if (ids[i] == type && progress[i] < needed[i]) {
                progress[i]++;
            }
            if (progress[i] < needed[i]) {
                complete = false;
            }
        }
        // Completion is judged over all goals, including those this call did not touch.
        if (complete) {
            state = 2;
        }
    }

    public final String getText() {
        return detail;
    }
}
