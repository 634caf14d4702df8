/*
 * Pairs a season's display name with its id, both set once in the constructor; seasonId is boxed,
 * so it can be null.
 */
package com.calvinia.ott_android.activity.Vote.Model;

public class SeasonItemModel {
    public String seasonName;
    public Integer seasonId;

    public SeasonItemModel(String seasonName, Integer seasonId) {
        this.seasonName = seasonName;
        this.seasonId = seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public Integer getSeasonId() {
        return seasonId;
    }
}
