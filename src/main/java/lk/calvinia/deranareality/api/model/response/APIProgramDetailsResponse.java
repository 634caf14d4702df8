/*
 * Gson model of a program with its image and seasons; each season has its own id, title and image
 * and reuses the same Image type.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class APIProgramDetailsResponse {

    @SerializedName("image")
    public Image image;
    /**
     * Null, not an empty list, when the seasons key is absent.
     */
    @SerializedName("seasons")
    public List<Season> seasons = null;
    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;

    public class Image {

        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("id")
        public Integer id;

    }

    public class Season {

        @SerializedName("image")
        public Image image;
        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;

    }

}
