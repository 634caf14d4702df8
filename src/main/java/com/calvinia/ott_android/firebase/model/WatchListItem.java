/*
 * Gathers one entry's id, type, slug, time, name, description, posters, genres and duration. The
 * empty constructor leaves every field null for code that fills them afterwards, and the full
 * constructor takes them in declaration order.
 */
package com.calvinia.ott_android.firebase.model;

import java.util.List;

/**
 * One watch-list entry, stored under the profile's watchList collection by content id.
 */
public class WatchListItem {
    /**
     * The boxed Long and Integer used for id and duration can stay null when a value is absent,
     * which long or int could not.
     */
    public Long id;
    public String type;
    public String slug;
    public String time;
    public String name;
    public String description;
    public List<Poster> all_posters;
    public List<String> genre;
    public Integer duration;

    public WatchListItem() {}

    public WatchListItem(Long id, String type, String slug, String time, String name, String description, List<Poster> all_posters, List<String> genre, Integer duration) {
        this.id = id;
        this.type = type;
        this.slug = slug;
        this.time = time;
        this.name = name;
        this.description = description;
        this.all_posters = all_posters;
        this.genre = genre;
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Poster> getAll_posters() {
        return all_posters;
    }
}
