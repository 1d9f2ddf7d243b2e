/*
 * Display metadata for one stat, kept in a shared static Hashtable; the instances have no logic,
 * so callers add and look up entries by the stat id's decimal string.
 */
package unnamed;

import java.util.Hashtable;

/**
 * What is known about one stat an item can carry: its label, its display format and its value
 * type. The entries are kept in {@link #infos}, keyed by the stat id written as a decimal string.
 */
public final class StatInfo {
    public static Hashtable infos = new Hashtable();

    public String label;
    /** 1 is shown promoted to 2 where the caller asks for it. */
    public byte format;
    /** 1 and 2 scale; 2 is shown with one decimal place. */
    public byte valueType;
}
