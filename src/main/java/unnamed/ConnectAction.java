/*
 * Reads the text of the shared input dialog's frame and, when it is not empty, shows the decoded
 * message and asks the Connection singleton to navigate to that text with byte 0 and int 0; the
 * message is built at class load and clears releases it.
 */
package unnamed;

public final class ConnectAction implements Action {
   
    ConnectAction() {
    }

    public final void execute() {
        String s;
        if(!(s = (GameCanvas.inputDialog.frame).text).equals("")) {
            GameCanvas.showMessage(labels);
            Connection.getInstance().navigate(s, (byte)0, 0);
        }
    } private static String labels;
   
 static {
      Static.regClass(0x93);
      cinitclone();
   }
   
   public static void cinitclone() {
      labels = decode("");
   }

   private static String decode(String s) {
      char[] temp1 = s.toCharArray();
      // A one-character string is XORed with 28 and then again with '{', the key for position 0.
      if (temp1.length == 1) temp1[0] ^= 28;
      for (int k = 0, l = temp1.length; k < l; k++) {
         char key;
         switch (k % 7) {
            case 0 : key = '{'; break;
            case 1 : key = '2'; break;
            case 2 : key = 'x'; break;
            case 3 : key = '\r'; break;
            case 4 : key = '/'; break;
            case 5 : key = '*'; break;
            default: key = '\034'; break;
         }
         temp1[k] = (char) (temp1[k] ^ key);
      }
      return new String(temp1).intern();
   }

   public static void clears() {
      labels = null;
   }

   }
