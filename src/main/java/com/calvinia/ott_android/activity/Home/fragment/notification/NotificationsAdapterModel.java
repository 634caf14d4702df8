/*
 * Plain data for one notification row, filled once by its constructor and read through getters.
 */
package com.calvinia.ott_android.activity.Home.fragment.notification;

/**
 * One notification row. dateKey and dataValue are the notification's data key and value.
 */
public class NotificationsAdapterModel {
    /**
     * Held as a field but given no getter; code reaches it through the public field.
     */
    public long id;
    public String title;
    public String message;
    public String imageUrl;
    /**
     * Kept as the text received, not parsed into a time.
     */
    public String creationTimestamp;
    public String dateKey;
    public String dataValue;

    public NotificationsAdapterModel(long id, String title, String message, String imageUrl, String creationTimestamp, String dateKey, String dataValue) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.creationTimestamp = creationTimestamp;
        this.dateKey = dateKey;
        this.dataValue = dataValue;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public String getDateKey() {
        return dateKey;
    }

    /**
     * Returns dataValue; the getter name differs from the field it reads.
     */
    public String getNotificationDateValues() {
        return dataValue;
    }
}
