/*
 * Gson model of a season: its image, plus the competitions it holds, each reduced to an id and a
 * title.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class APISeasonDetailsResponse {
    @SerializedName("image")
    public Image image;
    /**
     * Null when the competitions key is missing, so callers check it before iterating.
     */
    @SerializedName("competitions")
    public List<Competitions> competitions = null;
    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;

    public class Competitions {

        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;

    }

    public class Image {

        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("id")
        public Integer id;

    }

}
