/*
 * Data holder for one watch-history record: content and detail ids, slugs, length and last watched
 * position, with posters, title, genres, viewer age, country and gender, package type,
 * per-platform durations and a view count. Each field is public and also has a getter and setter,
 * so it can be read or filled directly or through the accessors. Three constructors build it: an
 * empty one, one without season and episode, and one with them.
 */
package com.calvinia.ott_android.firebase.model;

import java.util.List;

public class watchHistoryItem {
    /**
     * Ids, lengths and positions are boxed Long and counters are boxed Integer, so any of them may
     * be null; unboxing a null into long or int throws NullPointerException.
     */
    public Long contentDetailId;
    public Long contentId;
    public Long contentLength;
    public String contentType;
    public Long lastWatchedPosition;
    public String contentDetailSlug;
    public String contentSlug;
    /**
     * Holds PosterDataModel entries, not Poster. The constructors and the setter keep the caller's
     * list reference, so later changes to that list show through here.
     */
    public List<PosterDataModel> posterUrls;
    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    public String timestamp;
    /**
     * Set only by the 21-argument constructor or the setters; the 19-argument constructor leaves
     * both null.
     */
    public Integer seasonId;
    public Integer episodeNumber;

    public Integer age;
    public Integer country;
    public String gender;

    public String packageType;
    /**
     * Three separate per-platform values; nothing here combines or totals them.
     */
    public Integer androidDuration;
    public Integer iosDuration;
    public Integer webDuration;
    public Integer views;

    public Title title;

    public List<String> genre;

    /**
     * Builds a record without season and episode, which stay null. The two overloads share the
     * first nine parameters, and this one continues with age, country and gender. The longer one
     * inserts seasonId and episodeNumber before age, so switching overloads shifts every later
     * argument by two, and a value placed in the wrong Integer slot still compiles.
     */
    public watchHistoryItem(Long contentDetailId, Long contentId, Long contentLength, String contentType, Long lastWatchedPosition, String contentDetailSlug, String contentSlug, List<PosterDataModel> posterUrls, String timestamp, Integer age, Integer country, String gender, String packageType, Integer androidDuration, Integer iosDuration, Integer webDuration, Integer views, Title title, List<String> genre) {
        this.contentDetailId = contentDetailId;
        this.contentId = contentId;
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.lastWatchedPosition = lastWatchedPosition;
        this.contentDetailSlug = contentDetailSlug;
        this.contentSlug = contentSlug;
        this.posterUrls = posterUrls;
        this.timestamp = timestamp;
        this.age = age;
        this.country = country;
        this.gender = gender;
        this.packageType = packageType;
        this.androidDuration = androidDuration;
        this.iosDuration = iosDuration;
        this.webDuration = webDuration;
        this.views = views;
        this.title = title;
        this.genre = genre;
    }

    /**
     * Same as the 19-argument constructor, plus seasonId and episodeNumber taken right after
     * timestamp.
     */
    public watchHistoryItem(Long contentDetailId, Long contentId, Long contentLength, String contentType, Long lastWatchedPosition, String contentDetailSlug, String contentSlug, List<PosterDataModel> posterUrls, String timestamp, Integer seasonId, Integer episodeNumber, Integer age, Integer country, String gender, String packageType, Integer androidDuration, Integer iosDuration, Integer webDuration, Integer views, Title title, List<String> genre) {
        this.contentDetailId = contentDetailId;
        this.contentId = contentId;
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.lastWatchedPosition = lastWatchedPosition;
        this.contentDetailSlug = contentDetailSlug;
        this.contentSlug = contentSlug;
        this.posterUrls = posterUrls;
        this.timestamp = timestamp;
        this.seasonId = seasonId;
        this.episodeNumber = episodeNumber;
        this.age = age;
        this.country = country;
        this.gender = gender;
        this.packageType = packageType;
        this.androidDuration = androidDuration;
        this.iosDuration = iosDuration;
        this.webDuration = webDuration;
        this.views = views;
        this.title = title;
        this.genre = genre;
    }

    /**
     * Leaves every field null. Reflection-based mappers such as Firestore's toObject need a public
     * no-argument constructor to build the object before filling it.
     */
    public watchHistoryItem() {
    }

    public Long getContentDetailId() {
        return contentDetailId;
    }

    public void setContentDetailId(Long contentDetailId) {
        this.contentDetailId = contentDetailId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public void setContentLength(Long contentLength) {
        this.contentLength = contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the position exactly as stored; it is not bounded by contentLength here.
     */
    public Long getLastWatchedPosition() {
        return lastWatchedPosition;
    }

    public void setLastWatchedPosition(Long lastWatchedPosition) {
        this.lastWatchedPosition = lastWatchedPosition;
    }

    public String getContentDetailSlug() {
        return contentDetailSlug;
    }

    public void setContentDetailSlug(String contentDetailSlug) {
        this.contentDetailSlug = contentDetailSlug;
    }

    public String getContentSlug() {
        return contentSlug;
    }

    public void setContentSlug(String contentSlug) {
        this.contentSlug = contentSlug;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<PosterDataModel> getPosterUrls() {
        return posterUrls;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setPosterUrls(List<PosterDataModel> posterUrls) {
        this.posterUrls = posterUrls;
    }

    /**
     * Null unless set by the 21-argument constructor or setSeasonId.
     */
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

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getCountry() {
        return country;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public Integer getAndroidDuration() {
        return androidDuration;
    }

    public void setAndroidDuration(Integer androidDuration) {
        this.androidDuration = androidDuration;
    }

    public Integer getIosDuration() {
        return iosDuration;
    }

    public void setIosDuration(Integer iosDuration) {
        this.iosDuration = iosDuration;
    }

    public Integer getWebDuration() {
        return webDuration;
    }

    public void setWebDuration(Integer webDuration) {
        this.webDuration = webDuration;
    }

    /**
     * Returns the stored count as is; nothing here increments it.
     */
    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this record.
     */
    public List<String> getGenre() {
        return genre;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
    }
}
