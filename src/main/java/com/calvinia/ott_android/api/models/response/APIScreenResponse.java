/*
 * Gson model for a paged list of screens, where each screen carries its sliders and content
 * categories. @SerializedName maps the snake_case JSON keys onto the Java fields. The root holds a
 * list of Data; each Data holds Category and Slider lists, and those nest content, posters, text
 * styling and pricing objects. No class here has behaviour: the fields are public, Gson fills
 * them, and callers read them directly. A key missing from the JSON leaves object and boxed fields
 * null and primitive booleans false, so readers must null-check lists and boxed values before use.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class APIScreenResponse {
    /**
     * One entry per screen; null when the "data" key is absent, so check it before iterating.
     */
    @SerializedName("data")
    public List<Data> dataList;
    /**
     * Page flag for the screen list itself; Category and Slider carry their own has_next_page
     * flags, which are read independently of this one.
     */
    @SerializedName("has_next_page")
    public boolean hasNextPage;

    /**
     * Rental length is kept as two unparsed strings, period and unit; turning them into a duration
     * is left to the reader.
     */
    public class Rental {
        @SerializedName("period")
        public String period;
        @SerializedName("unit")
        public String unit;
    }

    /**
     * amount is a boxed Double, so a price without an amount deserializes to null rather than
     * zero.
     */
    public class Price {
        @SerializedName("amount")
        public Double amount;
        @SerializedName("currency")
        public String currency;
    }

    /**
     * One purchase option: a plan may list several Price entries alongside one rental length and a
     * free-form type string.
     */
    public class Plan {
        @SerializedName("prices")
        public List<Price> priceList;
        @SerializedName("rental_period")
        public Rental rental;
        @SerializedName("type")
        public String type;
    }

    /**
     * free_to_watch is a list of strings rather than a single flag, and its entries are passed
     * through untouched.
     */
    public class Monetization {
        @SerializedName("free_to_watch")
        public List<String> freeWatchList;
        @SerializedName("plans")
        public List<Plan> planList;
    }

    /**
     * Has the same eight keys as CategoryPosterLandscape, but the two are separate types, so a
     * value of one cannot be assigned to the other.
     */
    public class CategoryPoster {
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_type")
        public String imageType;
        @SerializedName("link")
        public String link;
        @SerializedName("orientation_type")
        public String orientation;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("source_url")
        public String sourceUrl;
    }

    public class CategoryPosterLandscape {
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_type")
        public String imageType;
        @SerializedName("link")
        public String link;
        @SerializedName("orientation_type")
        public String orientation;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("source_url")
        public String sourceUrl;
    }

    /**
     * monetization and posterList use the shared types from the common models package, not the
     * Monetization and Poster classes nested here, while tv_posters uses CategoryPosterLandscape.
     */
    public class CategoryContent {
        @SerializedName("description")
        public String description;
        @SerializedName("genres")
        public List<Genre> genreList;
        @SerializedName("id")
        public Long id;
        @SerializedName("monetization")
        public com.calvinia.ott_android.api.models.common.Monetization monetization;
        @SerializedName("name")
        public String name;
        @SerializedName("posters")
        public List<com.calvinia.ott_android.api.models.common.Poster> posterList;
        @SerializedName("tv_posters")
        public List<CategoryPosterLandscape> posterListLandscape;
        /**
         * run_time and sequence_no are boxed Integers and stay null when absent.
         */
        @SerializedName("run_time")
        public Integer runTime;
        @SerializedName("sequence_no")
        public Integer seqNo;
        @SerializedName("slug")
        public String slug;
        @SerializedName("status")
        public String status;
        @SerializedName("type")
        public String type;
    }

    /**
     * A row of content on a screen with its own paging state: current_off_set and next_off_set are
     * kept as sent alongside has_next_page, and nothing here computes or checks them.
     */
    public class Category {
        @SerializedName("category_template")
        public String categoryTemplate;
        @SerializedName("content")
        public List<CategoryContent> contentList;
        @SerializedName("current_off_set")
        public Integer currentOffSet;
        @SerializedName("custom_category")
        public Boolean customCategory;
        @SerializedName("display_type")
        public String displayType;
        /**
         * Primitive boolean, so a missing key reads as false, the same as an explicit last page.
         */
        @SerializedName("has_next_page")
        public boolean hasNextPage;
        @SerializedName("id")
        public Long id;
        @SerializedName("name")
        public String name;
        @SerializedName("next_off_set")
        public Integer nextOffSet;
        @SerializedName("sequence_no")
        public Integer seqNo;
        /**
         * The null initializer matches the default Gson leaves when content_types is absent, so
         * callers still need a null check.
         */
        @SerializedName("content_types")
        public List<String> contentTypes = null;
    }

    public class Genre {
        @SerializedName("id")
        public Long id;
        @SerializedName("name")
        public String name;
    }

    /**
     * Slim content reference used by Slider; unlike CategoryContent it has no name, posters or
     * monetization.
     */
    public class Content {
        @SerializedName("description")
        public String description;
        @SerializedName("genres")
        public List<Genre> genreList;
        @SerializedName("id")
        public Long id;
        @SerializedName("slug")
        public String slug;
        @SerializedName("type")
        public String type;
    }

    public class CaptionButton {
        @SerializedName("button_external_link")
        public String buttonExternalLink;
        @SerializedName("button_icon_link")
        public String buttonIconUrl;
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("button_type")
        public String buttonType;
    }

    /**
     * SubText and MainText share the same four keys; text positions are strings, with landscape
     * and portrait kept as separate fields.
     */
    public class SubText {
        @SerializedName("txt")
        public String text;
        @SerializedName("text_colour")
        public String textColour;
        @SerializedName("txt_landscape_position")
        public String textPositionLand;
        @SerializedName("txt_portrait_position")
        public String textPositionPort;
    }

    public class MainText {
        @SerializedName("txt")
        public String text;
        @SerializedName("text_colour")
        public String textColour;
        @SerializedName("txt_landscape_position")
        public String textPositionLand;
        @SerializedName("txt_portrait_position")
        public String textPositionPort;
    }

    /**
     * Slider image; compared with CategoryPoster it adds caption, image_conversion_status and
     * image_name.
     */
    public class Poster {
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("caption")
        public String caption;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;
        @SerializedName("image_name")
        public String imageName;
        @SerializedName("image_type")
        public String imageType;
        @SerializedName("link")
        public String link;
        @SerializedName("orientation_type")
        public String orientation;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("source_url")
        public String sourceUrl;
    }

    /**
     * One banner on a screen: its Content, styled main and sub text, posters, and switches for the
     * call-to-action, share and watch-list buttons.
     */
    public class Slider {
        @SerializedName("cta_button")
        public CaptionButton captionButton;
        /**
         * The button switches are boxed Booleans, so each has three states (true, false, or null
         * when the key is missing); handle null before unboxing.
         */
        @SerializedName("is_ctabutton_enabled")
        public Boolean captionButtonEnabled;
        @SerializedName("content")
        public Content content;
        @SerializedName("has_next_page")
        public boolean hasNextPage;
        @SerializedName("is_added_to_watch_list")
        public Boolean isAddedToWatchList;
        @SerializedName("main_text")
        public MainText mainText;
        @SerializedName("posters")
        public List<Poster> posterList;
        @SerializedName("review_video_url")
        public String reviewVideoUrl;
        @SerializedName("is_share_button_enabled")
        public Boolean shareButtonEnabled;
        /**
         * Graphic text images reuse the Poster type, so they carry the same fields as the slider's
         * posters.
         */
        @SerializedName("slider_graphic_text_images")
        public List<Poster> sliderGraphicTextImages;
        @SerializedName("sub_text")
        public SubText subText;
        @SerializedName("type")
        public String type;
        @SerializedName("is_watch_list_button_enabled")
        public Boolean watchListButtonEnabled;
    }

    /**
     * A single screen: its id, name, menu order from nav_menu_seq_number, type, and its categories
     * and sliders.
     */
    public class Data {
        @SerializedName("categories")
        public List<Category> categoryList;
        @SerializedName("name")
        public String name;
        /**
         * Holds integer ids and is declared as ArrayList rather than List; Gson builds an
         * ArrayList for either, so the concrete type only matters to callers.
         */
        @SerializedName("reality_categories")
        public ArrayList<Integer> realityCategoryIds;
        @SerializedName("id")
        public Long screenId;
        @SerializedName("nav_menu_seq_number")
        public Integer seqNo;
        @SerializedName("sliders")
        public List<Slider> sliderList;
        @SerializedName("type")
        public String type;
    }
}
