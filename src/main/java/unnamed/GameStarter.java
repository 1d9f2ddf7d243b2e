/*
 * Starts the player's current stage from a screen: it hides the screen's tip, has the world's
 * stage loader load the player's stage, and then replaces the screen's left menu item.
 */
package unnamed;

public final class GameStarter implements Action {
    private PageScreen owner;
    private static String menuTitle;

    GameStarter(PageScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // The tip is hidden before loading, so it is not left over the screen during the load.
        owner.hideTip();
        GameCanvas.world.stageLoader.load(GameCanvas.world.player.stage);
        // The new left item holds a NoOpAction, so pressing it after the start does nothing.
        owner.leftItem = new MenuItem(menuTitle, new NoOpAction());
    }

    /**
     * Decodes the menu title in one pass; each char is XORed with one of seven keys picked by
     * position mod 7.
     */
    public static void cinitclone() {
        char[] chars = "".toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x5F);
        int length = chars.length;
        char[] arr = chars;
        // Position-dependent XOR decoding
        for (int i = 0; i < length; ++i) {
            char c = arr[i];
            int key;
            switch (i % 7) {
            case 0:
                key = 52;
                break;
            case 1:
                key = 10;
                break;
            case 2:
                key = 67;
                break;
            case 3:
                key = 13;
                break;
            case 4:
                key = 97;
                break;
            case 5:
                key = 21;
                break;
            default:
                key = 95;
                break;
            }
            arr[i] = (char) (c ^ key);
        }
        String str = new String(arr).intern();
        String str2 = str.intern();
        menuTitle = str2;
    }
    
    public static void clears() {
        menuTitle = null;
    }
	static {
        Static.regClass(275);
        cinitclone();
    }
}
