/*
 * Gson reads a country lookup into this type: a geoname id, an EU flag, an ISO code, a Names
 * object of localized names and a confidence string.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APICountryResponse {

    public class Names {

        @SerializedName("de")
        public String de;
        @SerializedName("ru")
        public String ru;
        @SerializedName("ja")
        public String ja;
        @SerializedName("fr")
        public String fr;
        /**
         * The hyphenated keys zh-CN and pt-BR cannot be Java identifiers, so SerializedName maps
         * them to zhCN and ptBR.
         */
        @SerializedName("zh-CN")
        public String zhCN;
        @SerializedName("en")
        public String en;
        @SerializedName("es")
        public String es;
        @SerializedName("pt-BR")
        public String ptBR;

    }

    /**
     * geoname_id and is_in_european_union are primitives, so absent keys read as 0 and false.
     */
    @SerializedName("geoname_id")
    public int geoname_id;

    @SerializedName("is_in_european_union")
    public boolean is_in_european_union;

    @SerializedName("iso_code")
    public String iso_code;

    @SerializedName("names")
    public APICountryResponse.Names names;

    @SerializedName("confidence")
    public String confidence;



}
