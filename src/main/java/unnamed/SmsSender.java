/*
 * Sends one text message through the wireless messaging API and reports the result through one of
 * two actions. run opens a message connection to the address, creates a text message of the type
 * decoded when the class loads, sends it and calls onSuccess. Any exception calls onFailure
 * instead. run blocks during the send and calls both actions on whichever thread runs it.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {
   private final String address;
   private final String text;
   private final Action onSuccess;
   private final Action onFailure;
   private static String messageType;

   static {
      Static.regClass(302);
      cinitclone();
   }

   public SmsSender(String address, String text, Action onSuccess, Action onFailure) {
      this.address = address;
      this.text = text;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   public final void run() {
      MessageConnection connection = null;
      try {
         // The same address string opens the connection and is then set as the message
         // destination.
         connection = (MessageConnection)Connector.open(this.address);
         TextMessage message = (TextMessage)connection.newMessage(messageType);
         message.setAddress(this.address);
         message.setPayloadText(this.text);
         connection.send(message);
         // onSuccess runs inside the try block, so an exception it throws also leads to onFailure.
         this.onSuccess.execute();
      } catch (Exception e) {
         this.onFailure.execute();
      } finally {
         // Once the connection is opened it is closed on every path. A failure to close is
         // ignored, so it cannot change the result already reported.
         if (connection != null) {
            try {
               connection.close();
            } catch (IOException e) {
            }
         }
      }

   }

   public static void cinitclone() {
      messageType = decodeString(decodeChars(""));
   }

   /**
    * Only one-character strings get this XOR with 80 before decodeString.
    */
   private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 80);
      }

      return chars;
   }

   // XORs each character with a key that cycles over seven values
   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] newChars = chars;
      int i = 0;

      int numDecoded;
      // Keys follow i % 7: index 4 uses 120 and index 6 uses 80.
      for(numDecoded = length; numDecoded > i; ++i) {
         int keyByte = 80;
         switch(i % 7) {
         case 0:
            keyByte = 58;
            break;
         case 1:
            keyByte = 116;
            break;
         case 2:
            keyByte = 11;
            break;
         case 3:
            keyByte = 122;
            break;
         case 4:
            keyByte = 120;
            break;
         case 5:
            keyByte = 118;
            break;
         default:
            keyByte = 80;
         }

         newChars[i] = (char)(newChars[i] ^ keyByte);
         numDecoded = newChars.length;
      }

      String decodedString = new String(newChars);
      return decodedString.intern();
   }

   public static void clears() {
      messageType = null;
   }
}
