/*
 * Stand-in for JSR 120 (Wireless Messaging API), which no registry serves.
 * Only the members SmsSender and SmsTask call. No SMS transport exists behind it:
 * Connector.open of an sms:// address fails in the host, so a send always fails.
 */
package javax.wireless.messaging;

/**
 * JSR 120's Message also declares getAddress and getTimestamp.
 */
public interface Message {
    void setAddress(String address);
}
