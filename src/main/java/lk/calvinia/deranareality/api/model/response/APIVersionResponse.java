/*
 * Gson model carrying the API, iOS and Android version strings; they are kept as text, so any
 * comparison must parse them.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APIVersionResponse {

    @SerializedName("apiVersion")
    public String apiVersion;
    @SerializedName("iosVersion")
    public String iosVersion;
    @SerializedName("androidVersion")
    public String androidVersion;

}
