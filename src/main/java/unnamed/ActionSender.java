/*
 * Sends one request made of a fixed type number, a fixed text and the trimmed text of two fields
 * over the owning session's connection, then shows a fixed message. The constructor only stores
 * the session, the values and the two fields. execute reads the fields when it runs, so the packet
 * carries whatever they hold at that moment. The message string is built once in the static block
 * by the same XOR decoding the other classes use, and clears drops it.
 */
package unnamed;

public final class ActionSender implements Action {
   private GameSession owner;
   private final int type;
   private final String text;
   private final TextField2 firstField;
   private final TextField2 secondField;
   private static String errorMessage;

   ActionSender(GameSession owner, int type, String text, TextField2 firstField, TextField2 secondField) {
      this.owner = owner;
      this.type = type;
      this.text = text;
      this.firstField = firstField;
      this.secondField = secondField;
   }

   public final void execute() {
      Connection conn = this.owner.gameState;
      int type = this.type;
      String text = this.text;
      String field1 = this.firstField.text.trim();
      String field2 = this.secondField.text.trim();
      // The wire layout is opcode 107, then the type as one byte, then the text and both fields as
      // writeUTF strings, in this order.
      DataReader msg = Connection.createPacket((byte)107);

      try {
         msg.out.writeByte(type);
         msg.out.writeUTF(text);
         msg.out.writeUTF(field1);
         msg.out.writeUTF(field2);
         conn.sender.send(msg);
      } catch (Exception ex) {
      }

      // This runs whether or not writing or sending threw, because the catch block is empty.
      GameCanvas.showMessage(errorMessage);
   }

   public static void cinitclone() {
      // Called from the static block; after clears, errorMessage stays null until this runs again.
      errorMessage = xorDecode(toCharArray(""));
   }

   /**
    * Only a one-character string gets this extra XOR with 54, before xorDecode applies its own
    * key.
    */
   private static char[] toCharArray(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 54);
      }

      return chars;
   }

   /**
    * Each char is XORed with one of seven keys picked by i % 7, so index 9 uses the key for 2,
    * which is 77. The array is changed in place and the result is interned.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         char key;
         switch(i % 7) {
            case 0: {
               key = 89;
               break;
            }
            case 1: {
               key = 123;
               break;
            }
            case 2: {
               key = 77;
               break;
            }
            case 3: {
               key = 27;
               break;
            }
            case 4: {
               key = 87;
               break;
            }
            case 5: {
               key = 26;
               break;
            }
            default: {
               key = 54;
               break;
            }
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }

   public static void clears() {
      errorMessage = null;
   }

   static {
      Static.regClass(34);
      cinitclone();
   }
}
