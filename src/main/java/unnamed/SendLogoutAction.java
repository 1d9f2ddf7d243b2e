/*
 * Sends packet 71 with a single zero byte over the session's connection, but only while
 * ActorSprite.hasSpecialBuff returns true. Otherwise it shows the class's message and sends
 * nothing. An IOException while writing or sending is swallowed, so a failed send gives the user
 * no feedback. The message is decoded once in the static initializer and set to null by clears.
 */
package unnamed;

import java.io.IOException;

public final class SendLogoutAction implements Action {
   private GameSession game;

   SendLogoutAction(GameSession game) {
      this.game = game;
   }

   public final void execute() {
      if (ActorSprite.hasSpecialBuff()) {
         // The connection is taken from the session's gameState field, and its sender does the
         // actual transmission.
         Connection connection = this.game.gameState;
         DataReader packet = Connection.createPacket((byte)71);

         try {
            // The body is one byte with value 0, written after the packet type that createPacket
            // was given.
            packet.out.writeByte(0);
            connection.sender.send(packet);
            // Release runs only after the send has returned, so the packet's buffer is not handed
            // back while it is still being sent.
            packet.release();
         } catch (IOException e) {
         }
      } else {
         GameCanvas.showMessage(message);
      }

   }

   static {
      Static.regClass(146);
      cinitclone();
   }

   private static String message;

   public static void cinitclone() {
      message = xorDecode(prepareChars(""));
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      // Only an input of exactly one character gets this extra XOR before the shared key cycle.
      if (chars.length == 1) {
         chars[0] ^= 0x3b;
      }

      return chars;
   }

   // Reverses the position-dependent XOR used on the stored text.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
         case 0:
            key = 124;
            break;
         case 1:
            key = 56;
            break;
         case 2:
            key = 28;
            break;
         case 3:
            key = 82;
            break;
         case 4:
            key = 15;
            break;
         case 5:
            key = 91;
            break;
         default:
            key = 59;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   public static void clears() {
      message = null;
   }
}
