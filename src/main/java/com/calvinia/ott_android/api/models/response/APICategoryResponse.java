/*
 * Gson reads one category row into this type: its id, name, display settings, two offsets and a
 * content list of CategoryContent entries. Unlike the nested copies in the other replies, these
 * entries use the shared Poster and Monetization models imported from the common package.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.calvinia.ott_android.api.models.common.Monetization;
import com.calvinia.ott_android.api.models.common.Poster;

import java.util.List;

public class  APICategoryResponse {
    public class CategoryContent {

        @SerializedName("id")
        public Long id;
        @SerializedName("type")
        public String type;
        @SerializedName("slug")
        public String slug;
        /**
         * sequence_no maps to seqNo, so a search for the JSON key will not find this field by its
         * name.
         */
        @SerializedName("sequence_no")
        public Integer seqNo;
        @SerializedName("run_time")
        public Integer runTime;
        @SerializedName("status")
        public String status;
        @SerializedName("posters")
        public List<Poster> posterList;

        @SerializedName("monetization")
        public Monetization monetization;

    }

    @SerializedName("id")
    public Long id;
    @SerializedName("name")
    public String name;
    @SerializedName("slug")
    public String slug;
    @SerializedName("sequence_no")
    public Integer seqNo;
    @SerializedName("display_type")
    public String displayType;
    @SerializedName("category_template")
    public String categoryTemplate;
    @SerializedName("custom_category")
    public Boolean customCategory;
    /**
     * Both offsets are boxed Integer, so a missing current_off_set or next_off_set reads as null,
     * not 0; unbox only after a null check.
     */
    @SerializedName("current_off_set")
    public Integer currentOffSet;
    @SerializedName("next_off_set")
    public Integer nextOffSet;
    @SerializedName("content")
    public List<CategoryContent> contentList;

}
