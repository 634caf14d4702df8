/*
 * Gson model of how an item can be paid for: two flags, a free-to-watch list of strings, and a
 * list of plans, each with a package id and type, an optional rental period and a list of prices
 * with amounts and currencies.
 */
package com.calvinia.ott_android.api.models.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Monetization {
    /**
     * Primitive booleans, so they read as false when the key is absent from the JSON.
     */
    @SerializedName("inherited_from_content")
    public boolean inheritedFromContent;
    @SerializedName("allowed_advertising_free_tier")
    public boolean allowedAdvertisingFreeTier;
    @SerializedName("free_to_watch")
    public List<String> freeWatchList;

    @SerializedName("plans")
    public List<Plan> planList;

    public class Plan {
        @SerializedName("package_id")
        public Long packageId;
        @SerializedName("package_type")
        public String packageType;
        /**
         * The rental period is kept as two strings, period and unit, and is never parsed here.
         */
        @SerializedName("rental_period")
        public Rental rentalPeriod;
        @SerializedName("prices")
        public List<Price> prices;
    }

    public class Price {
        @SerializedName("amount")
        public Double amount;
        @SerializedName("currency")
        public String currency;
    }

    public class Rental {
        @SerializedName("period")
        public String period;
        @SerializedName("unit")
        public String unit;
    }
}
