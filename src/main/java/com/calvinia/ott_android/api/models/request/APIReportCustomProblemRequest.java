/*
 * Body reporting a problem on a content item; the problem is given by a name string, where the
 * define form uses an id.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIReportCustomProblemRequest {
    @SerializedName("problem_type")
    public String problemType;
    @SerializedName("content_id")
    public Long contentId;
    @SerializedName("name")
    public String name;
    @SerializedName("content_type")
    public String contentType;

    /**
     * The argument order differs from the field order: problem type, name, content type, then
     * content id.
     */
    public APIReportCustomProblemRequest(String problemType, String name, String contentType, Long contentId) {
        this.problemType = problemType;
        this.name = name;
        this.contentType = contentType;
        this.contentId = contentId;
    }
}
