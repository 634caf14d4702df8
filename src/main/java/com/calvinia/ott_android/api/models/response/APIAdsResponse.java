/*
 * Gson reads an ads reply into this type: two strings, vmapFileUrl and storageLocation, each null
 * when its key is absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIAdsResponse {

    @SerializedName("vmapFileUrl")
    public String vmapFileUrl;

    @SerializedName("storageLocation")
    public String storageLocation;


}
