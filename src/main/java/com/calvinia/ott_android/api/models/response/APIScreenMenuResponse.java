/*
 * Gson model for a navigation menu entry; id and nav_menu_seq_number are primitive longs, so
 * absent keys read as 0.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIScreenMenuResponse {
    @SerializedName( "id" )
    public long id;
    @SerializedName( "name" )
    public String name;
    @SerializedName( "nav_menu_seq_number" )
    public long nav_menu_seq_number;

}
