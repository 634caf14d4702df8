/*
 * Gson model of one media item with the context it belongs to. The JSON nests upward from round to
 * competition to season to program, and each level adds its title. A program title is therefore
 * read as round.competition.season.program.title.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APISeasonMediaResponse {
    /**
     * Any level can be null if the server leaves it out, so walking the chain needs a check at
     * each step.
     */
    @SerializedName("round")
    public Round round;
    @SerializedName("media")
    public Media media;

    public class Competition {

        @SerializedName("season")
        public Season season;
        @SerializedName("title")
        public String title;

    }

    public class Media {

        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
        @SerializedName("url")
        public String url;

    }

    public class Program {

        @SerializedName("title")
        public String title;

    }

    public class Round {

        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("competition")
        public Competition competition;
        @SerializedName("title")
        public String title;

    }

    public class Season {

        @SerializedName("program")
        public Program program;
        @SerializedName("title")
        public String title;

    }

    public class Thumbnail {

        @SerializedName("id")
        public Integer id;
        @SerializedName("baseUrl")
        public String baseUrl;

    }

}
