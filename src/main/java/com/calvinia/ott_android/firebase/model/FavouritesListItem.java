/*
 * Data holder for a favourite, with public fields and an empty constructor so a reflection-based
 * mapper can build and fill it; the getters expose only some of the fields.
 */
package com.calvinia.ott_android.firebase.model;

import java.util.List;

/**
 * One liked item, stored under the profile's favourites by content id. tv_show_slug is the slug of
 * the show or channel an episode or video belongs to.
 */
public class FavouritesListItem {
    /**
     * Long, not long, so an absent id stays null rather than 0.
     */
    public Long id;
    public String type;
    public String slug;
    public String time;
    public String name;
    public String description;
    /**
     * Lists are kept by reference, not copied, so later changes made by the caller show here.
     */
    public List<Poster> all_posters;
    public List<String> genre;
    public String duration;
    public String tv_show_slug;

    /**
     * Leaves every field null.
     */
    public FavouritesListItem() {}

    /**
     * Leaves tv_show_slug null, so getTv_show_slug returns null for items built this way.
     */
    public FavouritesListItem(Long id, String type, String slug, String time, String name, String description, List<Poster> all_posters, List<String> genre, String duration) {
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

    /**
     * Sets the shared fields through the nine-argument form, then the parent slug.
     */
    public FavouritesListItem(Long id, String type, String slug, String time, String name, String description, List<Poster> all_posters, List<String> genre, String duration, String tv_show_slug) {
        this(id, type, slug, time, name, description, all_posters, genre, duration);
        this.tv_show_slug = tv_show_slug;
    }

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }

    public String getTv_show_slug() {
        return tv_show_slug;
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
