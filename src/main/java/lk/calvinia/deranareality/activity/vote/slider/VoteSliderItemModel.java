/*
 * Holds one slider page: the image URL and title the slider adapter shows, and the elector id it
 * sends in a vote request. contestantId is carried alongside them, but the slider adapter does not
 * read it.
 */
package lk.calvinia.deranareality.activity.vote.slider;

public class VoteSliderItemModel {

    private String imageUrl;
    private String title;
    private Integer electorId;
    private Integer contestantId;

    /**
     * Any field may be null; a null title leaves the vote button's text unchanged.
     */
    public VoteSliderItemModel(String imageUrl, String title, Integer electorId, Integer contestantId) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.electorId = electorId;
        this.contestantId = contestantId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getElectorId() {
        return electorId;
    }

    public void setElectorId(Integer electorId) {
        this.electorId = electorId;
    }

    public Integer getContestantId() {
        return contestantId;
    }

    public void setContestantId(Integer contestantId) {
        this.contestantId = contestantId;
    }
}
