/*
 * Holds one competition row for CompetitionAdapter: its name, id, image URL and follow flag. The
 * two-argument constructor leaves the image null and the flag false, which are the Java field
 * defaults. A null image makes the adapter skip the image load and the tap handlers.
 * RealityFragment uses the four-argument form, always with the flag set to true.
 */
package com.calvinia.ott_android.activity.Home.fragment.reality;

public class CompetitionItemModel {

    public String competitionName;
    /**
     * A boxed Integer that may be null. CompetitionAdapter unboxes it through putInt when the
     * image is tapped, so it must be set for image-mode rows that can be tapped.
     */
    public Integer competitionID;
    public String competitionImage;
    public boolean competitionIsFollow;

    public CompetitionItemModel(String competitionName, Integer competitionID) {
        this.competitionName = competitionName;
        this.competitionID = competitionID;
    }

    public CompetitionItemModel(String competitionName, Integer competitionID, String competitionImage, boolean competitionIsFollow) {
        this.competitionName = competitionName;
        this.competitionID = competitionID;
        this.competitionImage = competitionImage;
        this.competitionIsFollow = competitionIsFollow;
    }

    public String getCompetitionImage() {
        return competitionImage;
    }

    public void setCompetitionImage(String competitionImage) {
        this.competitionImage = competitionImage;
    }

    public boolean isCompetitionIsFollow() {
        return competitionIsFollow;
    }

    public void setCompetitionIsFollow(boolean competitionIsFollow) {
        this.competitionIsFollow = competitionIsFollow;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public Integer getCompetitionID() {
        return competitionID;
    }

    public void setCompetitionID(Integer competitionID) {
        this.competitionID = competitionID;
    }

}
