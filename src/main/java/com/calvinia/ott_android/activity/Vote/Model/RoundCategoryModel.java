/*
 * Groups a list of ContestantItemModel under one title. The list reference is stored and returned
 * as given, so changes made through a getter's result are seen by every holder of that list.
 */
package com.calvinia.ott_android.activity.Vote.Model;

import java.util.ArrayList;

public class RoundCategoryModel {
    public String title;
    public ArrayList<ContestantItemModel> roundCategoryData;

    public RoundCategoryModel(String title, ArrayList<ContestantItemModel> roundCategoryData) {
        this.title = title;
        this.roundCategoryData = roundCategoryData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ContestantItemModel> getRoundCategoryData() {
        return roundCategoryData;
    }

    public void setRoundCategoryData(ArrayList<ContestantItemModel> roundCategoryData) {
        this.roundCategoryData = roundCategoryData;
    }
}
