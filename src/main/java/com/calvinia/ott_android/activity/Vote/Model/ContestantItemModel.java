/*
 * Data holder for one contestant in a voting round: display name, image URL, round, voting number,
 * follower count, contestant id and an elimination flag. Every field is public and paired with a
 * plain getter and setter.
 */
package com.calvinia.ott_android.activity.Vote.Model;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java serialization, for example as Intent or Bundle
 * extras. Every field type (String, Integer, boolean) is itself serializable, so no custom
 * handling is needed.
 */
public class ContestantItemModel implements Serializable {

    public String ContestantName,ContestantUrl,votingNumber;
    public Integer roundId,FollowersCount,contestantId;
    public boolean isEliminated;

    /**
     * The parameter order differs from the field declaration order. roundId, FollowersCount and
     * contestantId are all Integer, so swapping two of them still compiles but stores the wrong
     * values.
     */
    public ContestantItemModel(String ContestantName, String ContestantUrl, Integer roundId, String votingNumber, Integer FollowersCount, Integer contestantId, boolean isEliminated) {
        this.ContestantName = ContestantName;
        this.ContestantUrl = ContestantUrl;
        this.roundId = roundId;
        this.votingNumber = votingNumber;
        this.FollowersCount = FollowersCount;
        this.contestantId = contestantId;
        this.isEliminated = isEliminated;
    }

    /**
     * The boolean field and its getter share the name isEliminated, and the matching setter is
     * setEliminated.
     */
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
