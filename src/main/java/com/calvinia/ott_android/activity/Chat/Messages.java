/*
 * Plain holder for one chat message, with public fields, matching getters and an empty
 * constructor, so it can be created first and filled field by field.
 */
package com.calvinia.ott_android.activity.Chat;

/**
 * One chat message document, with the keys Chatbox writes. timestamp is in milliseconds.
 */
public class Messages {
    public String id;
    public String message;
    public String senderId;
    public long timestamp;
    public String currenttime;
    public String status;

    public Messages() {
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public String getStatus() {
        return status;
    }
}
