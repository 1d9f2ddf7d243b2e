/*
 * Shows a confirmation built from labels[0], the name of the item template found by the Unit's
 * templateId, labels[2], the Unit's cost and labels[1]. Confirming runs a BuyoutAction bound to
 * this object, which reaches the originating ListMenuAction and the Unit through the parent and
 * item fields.
 */
package unnamed;

public final class ShowInfoAction implements Action {

    ShowInfoAction(ListMenuAction parent, Unit item) {
        this.parent = parent;
        this.item = item;
    }

    public final void execute() {
        GameCanvas.showConfirm((new StringBuffer()).append(labels[0]).append(GameResources.findItemByCode((int) item.templateId).name).append(labels[2]).append(item.cost).append(labels[1]).toString(), new BuyoutAction(this));
    }
    final ListMenuAction parent;

    private static String labels[];

    public static void cinitclone() {
        String temp2[] = new String[3];
        int st = 0;
        String temp = "";
        int j = "".length();
        int ft = 16;
        int i = -1;
        for (int n = 0; n < temp2.length; n++) temp2[n] = "";
        // each chunk's length is stored in the character just before it
        while (j > 0) {
            i++;
            // With ft at 16 the first label is chars 0 to 15; char 16 gives the second label's
            // length, and that label starts at 17.
            temp2[st++] = decode(temp.substring(i, i + ft));
            if ((i += ft) >= j) break;
            ft = temp.charAt(i);
        }
        labels = temp2;
    }

    private static String decode(String s) {
        char[] temp1 = s.toCharArray();
        // A one-character string gets an extra XOR with 91, the same value as the key used at
        // positions 6, 13 and so on.
        if (temp1.length < 2) temp1[0] ^= 91;
        for (int k = 0, l = temp1.length; k < l; k++) {
            char key;
            switch (k % 7) {
                case 0 : key = '\017'; break;
                case 1 : key = '5'; break;
                case 2 : key = '\027'; break;
                case 3 : key = '\177'; break;
                case 4 : key = 'm'; break;
                case 5 : key = '\026'; break;
                default: key = '['; break;
            }
            temp1[k] = (char) (temp1[k] ^ key);
        }
        return new String(temp1).intern();
    }

    public static void clears() {
        labels = null;
    }
    

    static {
        Static.regClass(0x75);
        cinitclone();
    }
    final Unit item;
}
