/*
 * Body naming a content item, and optionally one of its details, with a content type and a type
 * string.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIWatchListRequest {
    @SerializedName("content_detail_id")
    public Long contentDetailId;
    @SerializedName("content_id")
    public Long contentId;
    @SerializedName("type")
    public String type;
    @SerializedName("content_type")
    public String contentType;

    public APIWatchListRequest(Long contentDetailId, Long contentId, String contentType, String type) {
        this.contentDetailId = contentDetailId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.type = type;
    }

    /**
     * Leaves contentDetailId null; as in the four-argument form, contentType is passed before
     * type.
     */
    public APIWatchListRequest(Long contentId, String contentType, String type) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.type = type;
    }
}
