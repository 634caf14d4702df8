/*
 * Holds one competition's name, id, optional image URL and follow flag for CompetitionAdapter. The
 * adapter checks the image to decide whether to load it and passes the id on taps.
 */
package lk.calvinia.deranareality.ui.contestants;

public class CompetitionItemModel {
    private String competitionName;
    private String competitionImage;
    private boolean competitionIsFollow;
    /**
     * Boxed, so it may be null; it is passed straight into intent extras.
     */
    private Integer competitionID;

    // Constructor for Programs
    public CompetitionItemModel(String competitionName, Integer competitionID) {
        this.competitionName = competitionName;
        this.competitionID = competitionID;
    }

    /**
     * Full form used for image cards; the two-argument form leaves competitionImage null and
     * competitionIsFollow false, which makes the adapter's image mode skip loading and listeners.
     */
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
