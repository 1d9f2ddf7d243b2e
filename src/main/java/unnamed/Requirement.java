/*
 * A data holder with no behaviour; other code fills and reads all three public fields.
 */
package unnamed;

/**
 * One requirement row of the recipe tab (type 28): its name, how many items it takes, and the
 * first of the six item ids it accepts.
 */
public final class Requirement {
    public String name;
    public int amount;
    public short offset;
}
