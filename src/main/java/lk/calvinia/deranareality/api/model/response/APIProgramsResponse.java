/*
 * Gson model of one program in a list: id, title, and an image given by base URL and id, without
 * the seasons the details model adds.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APIProgramsResponse {

    @SerializedName("image")
    public Image image;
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
}
