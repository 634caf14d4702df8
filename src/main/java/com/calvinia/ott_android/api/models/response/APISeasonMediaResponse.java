/*
 * Gson model pairing a media item with the round it belongs to. Media gives a URL and a thumbnail;
 * the round names its competition, which names its season, which names its program. Reaching the
 * program title means following round.competition.season.program.title with a null check at each
 * step.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APISeasonMediaResponse {
    @SerializedName("media")
    public Media media;
    @SerializedName("round")
    public Round round;

    public class Thumbnail {

        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("id")
        public Integer id;

    }

    public class Program {

        @SerializedName("title")
        public String title;

    }

    public class Round {

        @SerializedName("competition")
        public Competition competition;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("title")
        public String title;

    }
    public class Media {

        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
        @SerializedName("url")
        public String url;

    }
    public class Competition {

        @SerializedName("season")
        public Season season;
        @SerializedName("title")
        public String title;

    }

    public class Season {

        @SerializedName("program")
        public Program program;
        @SerializedName("title")
        public String title;

    }

}
