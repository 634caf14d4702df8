/*
 * Holds one cast member for a list: id, name, image URL and role. All four are set by the
 * constructor and read through getters, and the public fields can also be written directly.
 */
package com.calvinia.ott_android.activity.PlayMovie.adapters;

public class CastAdapterModel {
    public Long id;
    public String name;
    public String image;
    public String role;

    public CastAdapterModel(Long id, String name, String image, String role) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.role = role;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRole() {
        return role;
    }
}
