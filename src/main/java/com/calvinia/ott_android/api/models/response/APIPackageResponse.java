/*
 * Gson model for a package list, where the "data" array becomes dataList with one Data per
 * package.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIPackageResponse {
    @SerializedName("data")
    public List<Data> dataList;

    public class Data {
        @SerializedName( "id" )
        public Long id;
        @SerializedName( "package_type" )
        public String packageType;
        /**
         * Prices come as two separate Double fields, one per currency key, rather than as a list;
         * each is null when its key is absent.
         */
        @SerializedName( "usd" )
        public Double usd;
        @SerializedName( "lkr" )
        public Double lkr;
    }
}
