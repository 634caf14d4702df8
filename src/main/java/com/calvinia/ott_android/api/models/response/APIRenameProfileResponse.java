/*
 * Gson model holding the username and user_id strings of the reply; user_id is kept as a String.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIRenameProfileResponse {
    @SerializedName("username")
    public String username;
    @SerializedName("user_id")
    public String user_id;


}
