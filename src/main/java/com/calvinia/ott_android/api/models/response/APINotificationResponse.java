/*
 * Gson model for a notification entry: an outer record with an id and a free-form dataKey and
 * dataValue pair, wrapping a nested Notification with the displayable title, message and image.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APINotificationResponse {
    @SerializedName("id")
    public Long id;
    @SerializedName("notification")
    public Notification notification;
    @SerializedName("dataKey")
    public String dataKey;
    @SerializedName("dataValue")
    public String dataValue;
    /**
     * Only this nested class implements Serializable, not the outer one; creationTimestamp stays
     * the raw JSON string.
     */
    public class Notification implements Serializable {
        @SerializedName("id")
        public Long id;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("message")
        public String message;
        @SerializedName("title")
        public String title;
        @SerializedName("creationTimestamp")
        public String creationTimestamp;
    }
}
