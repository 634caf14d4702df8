/*
 * Plain data holder that pairs an id and a category name with a list of RealityMovieModel entries.
 * Fields are public and also reachable through getters and setters, which store and return
 * references directly with no copying or checks.
 */
package com.calvinia.ott_android.activity.Vote.Model;

import java.util.ArrayList;

public class CategoryModel {
    public Integer id;
    public String CategoryName;
    public ArrayList<RealityMovieModel> CategoryData;

    /**
     * Any argument may be null. A null list only fails later, when a caller reads the list and
     * iterates it.
     */
    public CategoryModel(Integer id,String CategoryName, ArrayList<RealityMovieModel> CategoryData) {
        this.id = id;
        this.CategoryName = CategoryName;
        this.CategoryData = CategoryData;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public ArrayList<RealityMovieModel> getCategoryData() {
        return CategoryData;
    }

    public void setCategoryData(ArrayList<RealityMovieModel> categoryData) {
        CategoryData = categoryData;
    }
}
