/*
 * Holds the data for one episode row: identity (id, season and episode number), display text
 * (title, date, duration, description, genres), media data (image, poster list, CDN URL, type) and
 * flags for download, favourite and view-more direction. The three constructors fill different
 * subsets of fields. No constructor sets slug or runTime, so they stay null until their setters
 * run. Every constructor starts viewMoreDirection at NONE. The static isListed lets list builders
 * skip an id they already added, so each id appears once per list.
 */
package com.calvinia.ott_android.activity.PlayTvShow.adapters;

import com.calvinia.ott_android.activity.Episode.EpisodeActivity;
import com.calvinia.ott_android.firebase.model.Poster;

import java.util.List;

public class EpisodesAdapterModel {
    /**
     * Primitive long. The two constructors that take a Long unbox it, so a null id throws a
     * NullPointerException there. The title-only constructor leaves it at 0.
     */
    public long id;
    public String image;
    public String title;
    public String shareLink;
    public String duration;
    public String date;
    public String slug;
    public String type;
    public String cdnURL;
    public String description;
    public boolean isDownloadable;
    public boolean isFavourite;
    /**
     * Starts at NONE in all three constructors; only setViewMoreDirection changes it afterwards.
     */
    public EpisodeActivity.ViewMoreDirection viewMoreDirection;
    /**
     * Boxed Integers, so they stay null wherever a constructor does not assign them, as in the
     * title-only constructor.
     */
    public Integer seasonId;
    public Integer episodeNumber;
    public Integer runTime;
    public List<Poster> allPosters;
    public List<String> genreList;

    /**
     * Leaves genreList and description null and isFavourite false. The episode fragment builds
     * paged Recent rows and season rows with this form.
     */
    public EpisodesAdapterModel(Long id,String title, String image, String date, String duration, String shareLink, boolean isDownloadable, String cdnURL
            , List<Poster> allPosters, String type,Integer seasonId,Integer episodeNumber){
        this.id = id;
        viewMoreDirection = EpisodeActivity.ViewMoreDirection.NONE;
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
     * Full form: on top of the shorter constructor it also stores genres, description and the
     * favourite flag.
     */
    public EpisodesAdapterModel(Long id,String title, String image, String date, String duration, String shareLink, boolean isDownloadable, String cdnURL
                                , List<Poster> allPosters,  List<String> genreList,String description, String type,Integer seasonId,Integer episodeNumber, boolean isFavourite){
        this.id = id;
        viewMoreDirection = EpisodeActivity.ViewMoreDirection.NONE;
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

    /**
     * Sets only display and media fields. id stays 0, and seasonId, episodeNumber, type and
     * allPosters stay null, so any two rows built this way share id 0 for isListed.
     */
    public EpisodesAdapterModel(String title, String image, String date, String duration, String shareLink, boolean isDownloadable, String cdnURL) {
        viewMoreDirection = EpisodeActivity.ViewMoreDirection.NONE;
        this.title = title;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.shareLink = shareLink;
        this.isDownloadable = isDownloadable;
        this.cdnURL = cdnURL;
    }

    public long getId() {
        return id;
    }

    /**
     * Whether an episode with this id is already listed. Callers hold adapter models, not the
     * response objects, so they compare by id.
     */
    public static boolean isListed(List<EpisodesAdapterModel> episodes, Long id) {
        // Linear scan that returns at the first match; an empty list gives false. The id argument
        // is unboxed to compare with the primitive getId(), so it must not be null.
        for (EpisodesAdapterModel episode : episodes) {
            if (episode.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public void setId(long id) {
        this.id = id;
    }
    public EpisodeActivity.ViewMoreDirection getViewMoreDirection() {
        return viewMoreDirection;
    }

    public void setViewMoreDirection(EpisodeActivity.ViewMoreDirection viewMoreDirection) {
        this.viewMoreDirection = viewMoreDirection;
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

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public void setDownloadable(boolean downloadable) {
        isDownloadable = downloadable;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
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

    public List<Poster> getAllPosters() {
        return allPosters;
    }

    public void setAllPosters(List<Poster> allPosters) {
        this.allPosters = allPosters;
    }
    public List<String> getGenreList() {
        return genreList;
    }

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
     * slug can only be set here; no constructor takes it.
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
     * runTime can only be set here. The constructors keep run time only as the duration string.
     */
    public Integer getRunTime() {
        return runTime;
    }

    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }
}
