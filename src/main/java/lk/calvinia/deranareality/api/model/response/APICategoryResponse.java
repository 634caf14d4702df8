/*
 * Gson model of a category: id, title and a list of media items, each with a url and a thumbnail.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class APICategoryResponse {

    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;
    /**
     * Null rather than an empty list when the media key is absent, so callers check it before
     * iterating.
     */
    @SerializedName("media")
    public List<Medium> media = null;

    public class Medium {

        @SerializedName("url")
        public String url;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;

    }

    public class Thumbnail {

        @SerializedName("id")
        public Integer id;
        @SerializedName("baseUrl")
        public String baseUrl;

    }

}
