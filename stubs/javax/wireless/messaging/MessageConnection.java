/*
 * Stand-in for JSR 120 (Wireless Messaging API): the connection that creates and sends messages. See Message.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * JSR 120's MessageConnection also has receive, setMessageListener and numberOfSegments.
 */
public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
