/*
 * Data for one carousel slide: the image URL loaded by Glide, a title shown as "Vote for <title>",
 * the elector id sent in the vote request and a contestant id. Every field is public and has a
 * plain getter and setter.
 */
package com.calvinia.ott_android.activity.Vote.slider;

public class VoteSliderItemModel {

    public String imageUrl;
    public String title;
    /**
     * This is the id sent in APIAddVoteRequest and logged to analytics when the slide's button is
     * tapped.
     */
    public Integer electorId;
    public Integer contestantId;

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
