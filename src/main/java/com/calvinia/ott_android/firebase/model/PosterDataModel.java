/*
 * Holds a list of Poster entries together with a type string, both readable through getters; the
 * empty constructor leaves both fields null until something assigns them.
 */
package com.calvinia.ott_android.firebase.model;

import java.util.List;

/**
 * The posters of one orientation; type holds the orientation value.
 */
public class PosterDataModel {
    public List<Poster> data;
    public String type;

    public PosterDataModel() {}

    public PosterDataModel(List<Poster> data, String type) {
        this.data = data;
        this.type = type;
    }

    public List<Poster> getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
