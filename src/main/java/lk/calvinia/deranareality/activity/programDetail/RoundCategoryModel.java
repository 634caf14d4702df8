/*
 * Holds one round id together with the contestants in that round. ProgramDetailsActivity builds
 * one per distinct round and RoundDetailsAdapter renders each as a titled row. It keeps the list
 * it is given, not a copy.
 */
package lk.calvinia.deranareality.activity.programDetail;

import java.util.ArrayList;

import lk.calvinia.deranareality.ui.home.contestants.ContestantItemModel;

public class RoundCategoryModel {

    private Integer roundId;
    private ArrayList<ContestantItemModel> roundCategoryData;


    public RoundCategoryModel(Integer roundId, ArrayList<ContestantItemModel> roundCategoryData) {
        this.roundId = roundId;
        this.roundCategoryData = roundCategoryData;

    }

    public Integer getRoundId() {
        return roundId;
    }

    public void setRoundId(Integer roundId) {
        this.roundId = roundId;
    }

    public ArrayList<ContestantItemModel> getRoundCategoryData() {
        return roundCategoryData;
    }

    public void setRoundCategoryData(ArrayList<ContestantItemModel> roundCategoryData) {
        this.roundCategoryData = roundCategoryData;
    }
}
