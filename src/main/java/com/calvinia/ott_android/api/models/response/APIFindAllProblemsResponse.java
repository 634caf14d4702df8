/*
 * Gson reads a list of problems into this type, each with an id, name and count, beside a separate
 * total.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIFindAllProblemsResponse {

    public class Problem {

        @SerializedName("count")
        public Integer count;
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;

    }
    /**
     * total is taken as sent, not summed from the problems' counts.
     */
    @SerializedName("total")
    public Integer total;
    @SerializedName("problems")
    public List<Problem> problems = null;

}
