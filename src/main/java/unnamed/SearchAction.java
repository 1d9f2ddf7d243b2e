/*
 * Checks two text fields of a StartScreen and answers through the shared dialog box. An empty name
 * shows a message. An empty second field shows a one-button dialog leading to OpenAction.
 * Otherwise a prompt containing the name is shown, with SaveAction and CancelAction buttons. The
 * seven captions are unpacked at class load from two sources.
 */
package unnamed;

public final class SearchAction implements Action {

    SearchAction(StartScreen form) {
        this.form = form;
    }

    public final void execute() {
        StartScreen form = this.form;
        // The name is lower-cased and trimmed before the empty check, so a value made only of
        // spaces counts as empty; the second field is compared untrimmed.
        String componentName = form.playButton.text.toLowerCase().trim();
        String hash = form.optionsButton.text;

        if (componentName.equals("")) {
            GameCanvas.showMessage(labels[5]);
            return;
        }

        if (hash.equals("")) {
            GameCanvas.dialogBox.show(labels[0], null, new MenuItem(labels[3], new OpenAction(form)), null);
            GameCanvas.activeDialog = GameCanvas.dialogBox;
        } else {
            // autoClose is turned off only on this branch, and before show is called.
            GameCanvas.dialogBox.autoClose = false;
            // The prompt is labels[4] + name + labels[6]; a typed " Foo " appears as "foo".
            GameCanvas.dialogBox.show((new StringBuffer()).append(labels[4]).append(componentName).append(labels[6]).toString(), new MenuItem(labels[2], new SaveAction(form)), null, new MenuItem(labels[1], new CancelAction()));
            GameCanvas.activeDialog = GameCanvas.dialogBox;

        }
    }
    private StartScreen form;
    
    private static String labels[];

    public static void cinitclone() {
        String temp2[] = new String[7];
        int st = 0;
        String temp = "";
        int j = "".length();
        int ft = 31;
        int i = -1;
        boolean secondPart = false;
        for (int k = 0; k < temp2.length; k++) temp2[k] = "";
        // each chunk's length is stored in the character just before it
        while (j > 0) {
            i++;
            temp2[st++] = decode(temp.substring(i, i + ft));
            if ((i += ft) < j) {
                ft = temp.charAt(i);
                continue;
            }
            if (secondPart) break;
            // the remaining labels are packed into a second string
            temp = "";
            j = "".length();
            // The second source starts with a 46-character chunk instead of 31.
            ft = 46;
            i = -1;
            secondPart = true;
        }
        labels = temp2;
    }

    private static String decode(String s) {
        char[] temp1 = s.toCharArray();
        if (temp1.length < 2) temp1[0] ^= 64;
        for (int k = 0, l = temp1.length; k < l; k++) {
            char key;
            switch (k % 7) {
                case 0 : key = 'U'; break;
                case 1 : key = 'U'; break;
                case 2 : key = '\022'; break;
                case 3 : key = 'H'; break;
                case 4 : key = '9'; break;
                case 5 : key = 'A'; break;
                default: key = '@'; break;
            }
            temp1[k] = (char) (temp1[k] ^ key);
        }
        return new String(temp1).intern();
    }

    public static void clears() {
        labels = null;
    }
    

    static {
        Static.regClass(0x78);
        cinitclone();
    }
}
