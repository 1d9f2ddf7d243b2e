/*
 * regClass has an empty body, so a call has no effect on any state.
 */
package unnamed;

/**
 * Every class announces itself here from its static initialiser. The ids are not unique
 * (several classes share one), so a repeated id is taken like any other.
 */
public final class Static {

    public static void regClass(int id) {
    }
}
