/*
 * Gson model for an OTP call's reply: four string fields filled from JSON keys of the same names,
 * each null when absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIOtpResponse  {

    @SerializedName( "additionalProp1" )
    public String additionalProp1;

    @SerializedName( "additionalProp2" )
    public String additionalProp2;

    @SerializedName( "additionalProp3" )
    public String additionalProp3;

    @SerializedName( "username" )
    public String username;

}
