/*
 * Gson reads a cast member's content reply into this tree. The top-level movie_data,
 * video_channel_data and tv_show_data keys each hold a page object with a has_next_page flag and a
 * data list. Each page type lists its own item type (Datum, Datum_, Datum__), and each item type
 * points at its own Title and Poster variant, though the variants read the same JSON keys. All
 * three item types reuse one PosterLandscape class. Every field is an object or boxed type, so any
 * key missing from the JSON leaves its field null.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APICastMemberAllContentsResponse {

    /**
     * Item in the movie_data page; its title and poster are written with the outer class name, but
     * they resolve to the same unsuffixed Title and Poster types.
     */
    public class Datum {

        @SerializedName("content_type")
        public String contentType;
        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public APICastMemberAllContentsResponse.Title title;
        @SerializedName("slug")
        public String slug;
        @SerializedName("poster")
        public APICastMemberAllContentsResponse.Poster poster;
        /**
         * Typed as the shared PosterLandscape, unlike poster, which each item type declares with
         * its own Poster variant.
         */
        @SerializedName("poster_landscape")
        public PosterLandscape poster_landscape;

    }
    /**
     * Page for the movie_data key; hasNextPage is a boxed Boolean, so a check on it must handle
     * null when the key is absent.
     */
    public class MovieData {

        @SerializedName("has_next_page")
        public Boolean hasNextPage;
        /**
         * A missing data key leaves the list null rather than empty, so check for null before
         * iterating.
         */
        @SerializedName("data")
        public List<Datum> data = null;

    }

    /**
     * Poster, Poster_, Poster__ and PosterLandscape all read the same seven keys, yet they are
     * distinct types and none can be assigned to another.
     */
    public class Poster {

        @SerializedName("image_name")
        public String imageName;
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("orientation_type")
        public String orientationType;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;

    }
    public class PosterLandscape {

        @SerializedName("image_name")
        public String imageName;
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("orientation_type")
        public String orientationType;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;

    }

    public class Title {

        @SerializedName("english")
        public String english;
        @SerializedName("sinhala")
        public String sinhala;
        @SerializedName("tamil")
        public String tamil;

    }
    /**
     * Page for tv_show_data, holding Datum__ items; it has the same shape as MovieData, but it is
     * a separate type, so code taking a MovieData cannot accept it.
     */
    public class TvShowData {

        @SerializedName("has_next_page")
        public Boolean hasNextPage;
        @SerializedName("data")
        public List<Datum__> data = null;

    }
    /**
     * Item in the tv_show_data page; its title uses Title__ and its poster uses Poster__, while
     * poster_landscape stays the shared PosterLandscape.
     */
    public class Datum__ {

        @SerializedName("content_type")
        public String contentType;
        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public APICastMemberAllContentsResponse.Title__ title;
        @SerializedName("slug")
        public String slug;
        @SerializedName("poster")
        public Poster__ poster;
        @SerializedName("poster_landscape")
        public PosterLandscape poster_landscape;

    }
    public class Poster__ {

        @SerializedName("image_name")
        public String imageName;
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("orientation_type")
        public String orientationType;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;

    }
    public class Title__ {

        @SerializedName("english")
        public String english;
        @SerializedName("sinhala")
        public String sinhala;
        @SerializedName("tamil")
        public String tamil;

    }
    /**
     * The three page fields sit between nested classes; where they sit does not change what Gson
     * fills, since Gson matches each field by its SerializedName.
     */
    @SerializedName("movie_data")
    public APICastMemberAllContentsResponse.MovieData movieData;

    @SerializedName("video_channel_data")
    public APICastMemberAllContentsResponse.VideoChannelData videoChannelData;

    @SerializedName("tv_show_data")
    public APICastMemberAllContentsResponse.TvShowData tvShowData;



    /**
     * Page for video_channel_data, holding Datum_ items with the single-underscore Title_ and
     * Poster_ variants.
     */
    public class VideoChannelData {

        @SerializedName("has_next_page")
        public Boolean hasNextPage;
        @SerializedName("data")
        public List<Datum_> data = null;

    }
    public class Datum_ {

        @SerializedName("content_type")
        public String contentType;
        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public Title_ title;
        @SerializedName("slug")
        public String slug;
        @SerializedName("poster")
        public Poster_ poster;
        @SerializedName("poster_landscape")
        public PosterLandscape poster_landscape;

    }
    public class Poster_ {

        @SerializedName("image_name")
        public String imageName;
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("orientation_type")
        public String orientationType;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;

    }
    public class Title_ {

        @SerializedName("english")
        public String english;
        @SerializedName("sinhala")
        public String sinhala;
        @SerializedName("tamil")
        public String tamil;

    }
}
