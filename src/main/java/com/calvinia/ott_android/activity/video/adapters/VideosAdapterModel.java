/*
 * Holds the data for one video row: ids, artwork, text, links, flags and season and episode
 * placement. Four constructors fill growing subsets of the fields, from a bare title and link set
 * up to a full record with genres, description and favourite state. Fields a constructor skips
 * stay null, or false for the two flags. slug and runTime can only be set through setters.
 * viewMoreDirection starts as NONE, and the getters and setters read and write the public fields
 * directly.
 */
package com.calvinia.ott_android.activity.video.adapters;

import com.calvinia.ott_android.activity.Episode.EpisodeActivity;
import com.calvinia.ott_android.firebase.model.Poster;

import java.util.List;

public class VideosAdapterModel {
    public Integer id;
    public String image;
    public String title;
    public String date;
    public String duration;
    public String shareLink;
    /**
     * Primitive flag, so it is false unless the last constructor or setFavourite sets it.
     */
    public boolean isFavourite;
    public boolean isDownloadable;
    public String cdnURL;
    public Integer seasonId;
    public Integer episodeNumber;
    public List<Poster> allPosters;
    public List<String> genreList;
    public String description;
    public String slug;
    /**
     * Plain string kind of the item; only the two longest constructors or setType fill it.
     */
    public String type;
    public Integer runTime;

    /**
     * Defaults to NONE so a row never reports a null direction unless null is passed to the
     * setter.
     */
    public EpisodeActivity.ViewMoreDirection viewMoreDirection= EpisodeActivity.ViewMoreDirection.NONE;

    /**
     * Leaves id, seasonId, episodeNumber, posters, genres, description and type null.
     */
    public VideosAdapterModel(String title, String image, String date, String duration, String shareLink,
                              boolean isDownloadable, String cdnURL) {
        this.title = title;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.shareLink = shareLink;
        this.isDownloadable = isDownloadable;
        this.cdnURL = cdnURL;
    }

    /**
     * Adds id and season and episode placement, but leaves posters, genres, description and type
     * null.
     */
    public VideosAdapterModel(Integer id, String title, String image, String date, String duration, String shareLink, boolean isDownloadable, String cdnURL, Integer seasonId, Integer episodeNumber) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.shareLink = shareLink;
        this.isDownloadable = isDownloadable;
        this.cdnURL = cdnURL;
        this.seasonId = seasonId;
        this.episodeNumber = episodeNumber;
    }

    /**
     * Adds posters and type on top of the previous constructor; genres, description and favourite
     * state stay unset.
     */
    public VideosAdapterModel(Integer id, String title, String image, String date, String duration, String shareLink, boolean isDownloadable, String cdnURL, List<Poster> allPosters, String type, Integer seasonId, Integer episodeNumber) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.shareLink = shareLink;
        this.isDownloadable = isDownloadable;
        this.cdnURL = cdnURL;
        this.allPosters = allPosters;
        this.type = type;
        this.seasonId = seasonId;
        this.episodeNumber = episodeNumber;
    }

    /**
     * The only constructor that sets genreList, description and isFavourite.
     */
    public VideosAdapterModel(Integer id, String title, String image, String date, String duration, String shareLink, boolean isDownloadable, String cdnURL, List<Poster> allPosters, List<String> genreList, String description, String type, Integer seasonId, Integer episodeNumber, boolean isFavourite) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.shareLink = shareLink;
        this.isDownloadable = isDownloadable;
        this.cdnURL = cdnURL;
        this.allPosters = allPosters;
        this.genreList = genreList;
        this.description = description;
        this.type = type;
        this.seasonId = seasonId;
        this.episodeNumber = episodeNumber;
        this.isFavourite = isFavourite;
    }

    public EpisodeActivity.ViewMoreDirection getViewMoreDirection() {
        return viewMoreDirection;
    }

    public void setViewMoreDirection(EpisodeActivity.ViewMoreDirection viewMoreDirection) {
        this.viewMoreDirection = viewMoreDirection;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public void setDownloadable(boolean downloadable) {
        isDownloadable = downloadable;
    }

    public String getCdnURL() {
        return cdnURL;
    }

    public void setCdnURL(String cdnURL) {
        this.cdnURL = cdnURL;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this model.
     */
    public List<Poster> getAllPosters() {
        return allPosters;
    }

    public void setAllPosters(List<Poster> allPosters) {
        this.allPosters = allPosters;
    }

    public List<String> getGenreList() {
        return genreList;
    }

    /**
     * Stores the caller's list by reference without copying it.
     */
    public void setGenreList(List<String> genreList) {
        this.genreList = genreList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null until setSlug is called, because no constructor takes a slug.
     */
    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Numeric runtime kept apart from the string duration field; null until setRunTime is called,
     * since no constructor sets it.
     */
    public Integer getRunTime() {
        return runTime;
    }

    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }
}
