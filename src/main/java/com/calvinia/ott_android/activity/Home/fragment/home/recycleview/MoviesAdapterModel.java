/*
 * Holds one content entry: titles in three languages, image and stream links, prices, flags,
 * publishing dates and watch progress. Objects come either from Gson, which fills fields from
 * matching JSON keys, or from one of the partial constructors followed by setters. Nothing is
 * checked or derived, so each getter returns exactly what was last stored, or the Java default of
 * null, 0 or false. The nested enums only carry lowercase strings, which callers compare with
 * String fields such as status by calling getValue.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.calvinia.ott_android.api.models.common.Monetization;
import com.calvinia.ott_android.api.models.common.Poster;

import java.util.Date;
import java.util.List;

/**
 * Every field is public, so writing the field directly and calling its setter are interchangeable.
 * No getter copies its list or date, so callers share the stored objects.
 */
public class MoviesAdapterModel {

    public String imageUrl;
    /**
     * The annotation is only a compile-time hint. The no-argument constructor leaves title null,
     * and Gson leaves it null when the JSON has no title key.
     */
    public @NonNull
    String title;
    public String titleInSinhala;
    public String titleInTamil;
    public String cdnUrl;
    public String vttUrl;
    public String downloadId;
    /**
     * Raw List, separate from posterList. Gson fills it from a key of this same name, and because
     * it has no element type, JSON objects arrive as maps rather than Poster instances.
     */
    public List moviePosters;
    public long contentLength;
    public String name;
    public String plotSummary;
    public List<String> castMembers;
    public Date releaseDate;
    public List<String> genres;
    public List<String> keyWords;
    public List<String> bonuses;
    public boolean isDownloadAllowed;
    /**
     * Both prices are whole numbers; a fractional number in the JSON makes Gson fail the parse
     * instead of rounding.
     */
    public int priceInUsd;
    public int priceInLkr;
    /**
     * Stays 0 unless a setter, a direct write or a matching JSON key sets it.
     */
    public long lastWatchedPosition;
    public boolean isMonetizationAllowed;
    public boolean isLBandAllowed;
    public String startAtEndCredit;
    public String endAtOpenCredit;
    public Date processStartAt;
    public Date processEndAt;
    public String processedBy;
    public String publishedBy;
    public Date publishedAt;
    public Date enableWatchAt;
    public List<String> blackListCountries;

    public String getImageWithoutUrl() {
        return imageWithoutUrl;
    }

    public void setImageWithoutUrl(String imageWithoutUrl) {
        this.imageWithoutUrl = imageWithoutUrl;
    }

    public String titleImage;
    public String imageWithoutUrl;
    public long getLastWatchedPosition() {
        return lastWatchedPosition;
    }

    public void setLastWatchedPosition(long lastWatchedPosition) {
        this.lastWatchedPosition = lastWatchedPosition;
    }
    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Poster> getPosterList() {
        return posterList;
    }

    public void setPosterList(List<Poster> posterList) {
        this.posterList = posterList;
    }

    /**
     * Gson reads the JSON key posters into this field; the Java name posterList does not appear in
     * the JSON.
     */
    @SerializedName("posters")
    public List<Poster> posterList;

    /**
     * The field and the accessor below share the name isDeleted, which Java allows because fields
     * and methods are looked up separately.
     */
    public  boolean isDeleted;

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Boxed, so this returns null when neither the JSON nor the two-argument constructor set it;
     * unboxing that null into a long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Also boxed; run time below is the same, so a null check is needed before arithmetic.
     */
    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Integer getRunTime() {
        return runTime;
    }

    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Monetization getMonetization() {
        return monetization;
    }

    public void setMonetization(Monetization monetization) {
        this.monetization = monetization;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * These annotations fix the JSON keys, so renaming a field or giving Gson a naming policy does
     * not change what is read. The keys sequence_no and run_time differ from their field names, so
     * those two fields are only filled through these annotations.
     */
    @SerializedName("id")
    public Long id;
    @SerializedName("sequence_no")
    public Integer seqNo;

    @SerializedName("run_time")
    public Integer runTime;

    @SerializedName("status")
    public String status;

    @SerializedName("monetization")
    public Monetization monetization;

    @SerializedName("slug")
    public String slug;

    @SerializedName("time")
    public String time;

    @SerializedName("type")
    public String type;

    /**
     * Fullest constructor. Any field not passed in keeps its default, and titleInTamil can only be
     * set afterwards.
     */
    public MoviesAdapterModel(@NonNull String title, String titleInSinhala, String imageUrl, String slug, Integer runTime, String type , String imageWithoutUrl , String titleImage) {
        this.title = title;
        this.titleInSinhala = titleInSinhala;
        this.imageUrl = imageUrl;
        this.slug = slug;
        this.runTime = runTime;
        this.type = type;
        this.imageWithoutUrl = imageWithoutUrl;
        this.titleImage = titleImage;
    }

    /**
     * Same as above but without runTime, imageWithoutUrl and titleImage, which stay null.
     */
    public MoviesAdapterModel(@NonNull String title, String titleInSinhala, String imageUrl, String slug, String type) {
        this.title = title;
        this.titleInSinhala = titleInSinhala;
        this.imageUrl = imageUrl;
        this.slug = slug;
        this.type = type;
    }

    /**
     * Leaves slug and type null, so code that branches on either must handle null for objects
     * built this way.
     */
    public MoviesAdapterModel(@NonNull String title, String titleInSinhala, String imageUrl) {
        this.title = title;
        this.titleInSinhala = titleInSinhala;
        this.imageUrl = imageUrl;
    }

    /**
     * Gson uses this no-argument constructor to create each instance before assigning fields from
     * JSON.
     */
    public MoviesAdapterModel() {
    }

    /**
     * Sets only title and id; every other field keeps its default.
     */
    public MoviesAdapterModel(@NonNull String title, Long id) {
        this.title = title;
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public @NonNull
    String getTitle() {
        return title;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public String getTitleInSinhala() {
        return titleInSinhala;
    }

    public void setTitleInSinhala(String titleInSinhala) {
        this.titleInSinhala = titleInSinhala;
    }

    public String getTitleInTamil() {
        return titleInTamil;
    }

    public void setTitleInTamil(String titleInTamil) {
        this.titleInTamil = titleInTamil;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getVttUrl() {
        return vttUrl;
    }

    public void setVttUrl(String vttUrl) {
        this.vttUrl = vttUrl;
    }

    public List getMoviePosters() {
        return moviePosters;
    }

    public void setMoviePosters(List moviePosters) {
        this.moviePosters = moviePosters;
    }

    /**
     * As with title, the annotation is not enforced. No constructor sets plotSummary, so it is
     * null until setPlotSummary or Gson assigns it.
     */
    public @NonNull
    String getPlotSummary() {
        return plotSummary;
    }

    public void setPlotSummary(@NonNull String plotSummary) {
        this.plotSummary = plotSummary;
    }

    public List<String> getCastMembers() {
        return castMembers;
    }

    public void setCastMembers(List<String> castMembers) {
        this.castMembers = castMembers;
    }

    /**
     * Also null until setReleaseDate or Gson assigns it, even though it is annotated.
     */
    public @NonNull
    Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(@NonNull Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public List<String> getGenres() {
        return genres;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public List<String> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(List<String> keyWords) {
        this.keyWords = keyWords;
    }

    public List<String> getBonuses() {
        return bonuses;
    }

    public void setBonuses(List<String> bonuses) {
        this.bonuses = bonuses;
    }

    public boolean isDownloadAllowed() {
        return isDownloadAllowed;
    }

    public void setDownloadAllowed(boolean downloadAllowed) {
        isDownloadAllowed = downloadAllowed;
    }

    public int getPriceInUsd() {
        return priceInUsd;
    }

    public void setPriceInUsd(int priceInUsd) {
        this.priceInUsd = priceInUsd;
    }

    public int getPriceInLkr() {
        return priceInLkr;
    }

    public void setPriceInLkr(int priceInLkr) {
        this.priceInLkr = priceInLkr;
    }

    public boolean isMonetizationAllowed() {
        return isMonetizationAllowed;
    }

    public void setMonetizationAllowed(boolean monetizationAllowed) {
        isMonetizationAllowed = monetizationAllowed;
    }

    public boolean isLBandAllowed() {
        return isLBandAllowed;
    }

    public void setLBandAllowed(boolean LBandAllowed) {
        isLBandAllowed = LBandAllowed;
    }

    public String getStartAtEndCredit() {
        return startAtEndCredit;
    }

    public void setStartAtEndCredit(String startAtEndCredit) {
        this.startAtEndCredit = startAtEndCredit;
    }

    public String getEndAtOpenCredit() {
        return endAtOpenCredit;
    }

    public void setEndAtOpenCredit(String endAtOpenCredit) {
        this.endAtOpenCredit = endAtOpenCredit;
    }

    public Date getProcessStartAt() {
        return processStartAt;
    }

    public void setProcessStartAt(Date processStartAt) {
        this.processStartAt = processStartAt;
    }

    public Date getProcessEndAt() {
        return processEndAt;
    }

    public void setProcessEndAt(Date processEndAt) {
        this.processEndAt = processEndAt;
    }

    public String getProcessedBy() {
        return processedBy;
    }

    public void setProcessedBy(String processedBy) {
        this.processedBy = processedBy;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        this.publishedBy = publishedBy;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Date getEnableWatchAt() {
        return enableWatchAt;
    }

    public void setEnableWatchAt(Date enableWatchAt) {
        this.enableWatchAt = enableWatchAt;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getBlackListCountries() {
        return blackListCountries;
    }

    public void setBlackListCountries(List<String> blackListCountries) {
        this.blackListCountries = blackListCountries;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Each constant carries a quality label. Enum.valueOf matches constant names such as Q720P,
     * not labels, so valueOf("720p") throws IllegalArgumentException. To map a label back, loop
     * over values() and compare getValue(). values() keeps declaration order, which is 720p,
     * 1080p, 360p, not sorted by resolution.
     */
    public enum convertQualities {

        Q720P("720p"),
        Q1080P("1080p"),
        Q360P("360p");

        public String value;

        convertQualities(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Lowercase access levels. No field in this class has this type, so matching is done on
     * strings through getValue.
     */
    public enum contentAvailableType {

        FREE("free"),
        PREMIUM("premium");

        public String value;

        contentAvailableType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * This enum has the same name as the String field status. Inside this class a bare
     * status.PUBLISHED resolves to the field and does not compile, so write
     * MoviesAdapterModel.status.PUBLISHED. The field holds the raw string, so a check reads
     * MoviesAdapterModel.status.PUBLISHED.getValue().equals(getStatus()).
     */
    public enum status {

        WATCH_ENABLED("watch_enabled"),
        PUBLISHED("published");

        public String value;

        status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * No field in this class has this type; its three strings are reached only through value or
     * getValue.
     */
    public enum contentType {

        TITLE("title"), THUMBNAIL("thumbnail"), CAST("cast");

        public String value;

        contentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Like contentType, no field here uses it, so the rating strings standard, mature and kids are
     * compared as plain text.
     */
    public enum maturityRating {

        STANDARD("standard"), MATURE("mature"), KIDS("kids");

        public String value;

        maturityRating(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }



}
