package unnamed;

/**
 * One choice of the character creation screen (CharacterInfoScreen.items[class][side]): its name,
 * the name of its side, its description and the code sent when the character is created, with
 * the look shown in the preview.
 */
public final class CharacterOption {
    public String name;
    public String location;
    public String description;
    public byte code;
    public byte typeIndex;
    public short power;
    public short range;
    public short spriteId;

    public CharacterOption(String name, String location, String description, int code) {
        this.name = name;
        this.location = location;
        this.description = description;
        this.code = (byte) code;
    }
}
