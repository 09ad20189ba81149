package com.landalia.sdk;

/**
 * A single notification that native code reports through StatusChangeNotification.OnNativeEvent:
 * type is the msg.what code, content the message object.
 */
public class JniMessage {
    public int type;
    public Object content;

    public JniMessage(int type, Object content) {
        this.type = type;
        this.content = content;
    }
}
