/*
 * Data for one contestant, read by ContestantAdapter to fill a card, and Serializable so a whole
 * list can travel in an Intent extra to ContestantActivity.
 */
package lk.calvinia.deranareality.ui.home.contestants;

import java.io.Serializable;

public class ContestantItemModel implements Serializable {

    /**
     * votingNumber is held as text, not a number, and is displayed as given.
     */
    private String ContestantName, ContestantUrl,votingNumber;
    /**
     * Boxed Integers may be null; the adapter skips the follower count text when it is.
     */
    private Integer roundId, FollowersCount, contestantId;
    /**
     * When true the adapter shows the close mark on the card, and when false it hides it.
     */
    private boolean isEliminated;

    /**
     * Argument order differs from field order, and followersCount and contestantId are both
     * Integer, so passing them the wrong way round still compiles.
     */
    public ContestantItemModel(String contestantName, String contestantUrl, Integer roundId, String votingNumber, Integer followersCount, Integer contestantId, boolean isEliminated) {
        ContestantName = contestantName;
        ContestantUrl = contestantUrl;
        this.roundId = roundId;
        this.votingNumber = votingNumber;
        FollowersCount = followersCount;
        this.contestantId = contestantId;
        this.isEliminated = isEliminated;
    }

    public boolean isEliminated() {
        return isEliminated;
    }

    public void setEliminated(boolean eliminated) {
        isEliminated = eliminated;
    }

    public String getContestantName() {
        return ContestantName;
    }

    public void setContestantName(String contestantName) {
        ContestantName = contestantName;
    }

    public String getContestantUrl() {
        return ContestantUrl;
    }

    public void setContestantUrl(String contestantUrl) {
        ContestantUrl = contestantUrl;
    }

    public Integer getRoundId() {
        return roundId;
    }

    public void setRoundId(Integer roundId) {
        this.roundId = roundId;
    }

    public String getVotingNumber() {
        return votingNumber;
    }

    public void setVotingNumber(String votingNumber) {
        this.votingNumber = votingNumber;
    }

    public Integer getFollowersCount() {
        return FollowersCount;
    }

    public void setFollowersCount(Integer followersCount) {
        FollowersCount = followersCount;
    }

    public Integer getContestantId() {
        return contestantId;
    }

    public void setContestantId(Integer contestantId) {
        this.contestantId = contestantId;
    }
}
