/*
 * Plain holder for a chat partner, with public fields, getters and an empty constructor, so it can
 * be created first and filled field by field.
 */
package com.calvinia.ott_android.activity.Chat;

/**
 * A chat partner: a document of the chat user or contestant collection, or of a user's chats.
 */
public class firebaseUsersModel {
    public String id;
    public String name;
    public String imageUrl;
    public String status;
    /**
     * A long count of unread notifications for this partner; 0 when never set.
     */
    public long notificationCount;

    public firebaseUsersModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public long getNotificationCount() {
        return notificationCount;
    }
}
