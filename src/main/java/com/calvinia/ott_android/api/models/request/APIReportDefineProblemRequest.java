/*
 * Body reporting a problem on a content item by a problem id, sent under the key id, along with
 * the problem type, content type and content id.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIReportDefineProblemRequest {
    @SerializedName("problem_type")
    public String problemType;
    @SerializedName("content_id")
    public Long contentId;
    @SerializedName("id")
    public Integer id;
    @SerializedName("content_type")
    public String contentType;

    /**
     * The id is boxed, so a null argument stays null.
     */
    public APIReportDefineProblemRequest(String problemType, Integer id, String contentType, Long contentId) {
        this.problemType = problemType;
        this.id = id;
        this.contentType = contentType;
        this.contentId = contentId;
    }

}
