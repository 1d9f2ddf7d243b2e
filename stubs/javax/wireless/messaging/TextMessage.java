/*
 * Stand-in for JSR 120 (Wireless Messaging API): a text message. See Message.
 */
package javax.wireless.messaging;

/**
 * JSR 120's TextMessage also declares getPayloadText.
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
