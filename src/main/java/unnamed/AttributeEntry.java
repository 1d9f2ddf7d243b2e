/*
 * A plain holder; the key and amount may change later, while the owning actor is fixed at
 * construction.
 */
package unnamed;

/**
 * One key/amount pair the server keeps on a map object (Actor.attributes).
 */
public final class AttributeEntry {
    public byte keyId;
    public byte amount;
    public final Actor owner;

    public AttributeEntry(byte keyId, byte amount, Actor owner) {
        this.keyId = keyId;
        this.amount = amount;
        this.owner = owner;
    }
}
