/*
 * Sends a type-107 packet made of a fixed type byte, a fixed text and the trimmed contents of two
 * text fields, then shows a stored notice. The fields are read only when execute runs, so the
 * packet carries whatever has been typed by then. The notice is decoded once in the static block
 * and released by clears.
 */
package unnamed;

public final class MessageSender implements Action {
   private GameSession owner;
   private final int type;
   private final String text;
   private final TextField2 first;
   private final TextField2 second;
   private static String message;

   static {
      Static.regClass(19);
      cinitclone();
   }

   MessageSender(GameSession owner, int type, String text, TextField2 first, TextField2 second) {
      this.owner = owner;
      this.type = type;
      this.text = text;
      this.first = first;
      this.second = second;
   }

   public final void execute() {
      Connection client = this.owner.gameState;
      String firstText = this.first.text.trim();
      String secondText = this.second.text.trim();
      DataReader request = Connection.createPacket((byte)107);

      try {
         request.out.writeByte(this.type);
         // writeUTF prefixes each string with its two-byte length; the order written is type,
         // text, first field, second field.
         request.out.writeUTF(this.text);
         request.out.writeUTF(firstText);
         request.out.writeUTF(secondText);
         client.sender.send(request);
      } catch (Exception e) {
      }

      // This runs after the try block, so the notice appears even if writing or sending threw.
      GameCanvas.showMessage(message);
   }

   public static void cinitclone() {
      message = decodeXor(toXorChars(""));
   }

   /**
    * Only a one-character string gets an extra XOR before the positional pass; other lengths pass
    * through unchanged.
    */
   private static char[] toXorChars(String str){
      char[] chars = str.toCharArray();
      if(chars.length==1){
         chars[0]^=0x50;
      }
      return chars;
   }

   // Reverses the position-keyed XOR applied to stored strings.
   private static String decodeXor(char[]c){
      int count = c.length;
      for(int i = 0;i<count;i++){
         char cc =  c[i];
         int key;
         switch(i%7){
            case 0: key=122;
            break;
            case 1: key=31;
            break;
            case 2: key=118;
            break;
            case 3: key=83;
            break;
            case 4: key=63;
            break;
            case 5: key=81;
            break;
            default:key=80;
            break;
         }
         cc^=key;
         c[i]=cc;
      }
      String string = new String(c);
      return string.intern();
   }

   public static void clears() {
      message = null;
   }
}
