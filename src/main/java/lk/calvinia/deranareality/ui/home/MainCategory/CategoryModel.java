/*
 * Plain holder for one home-screen category: an id, a display name and its list of MovieModel
 * items, which MainVerticalAdapter reads to title a row and fill its horizontal list.
 */
package lk.calvinia.deranareality.ui.home.MainCategory;

import java.util.ArrayList;

public class CategoryModel {

    private Integer id;
    private String CategoryName;
    /**
     * May be null or empty, in which case MainVerticalAdapter blanks the row's title and detaches
     * its inner list.
     */
    private ArrayList<MovieModel> CategoryData;

    public CategoryModel(Integer id, String categoryName, ArrayList<MovieModel> categoryData) {
        this.id = id;
        CategoryName = categoryName;
        CategoryData = categoryData;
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

    public ArrayList<MovieModel> getCategoryData() {
        return CategoryData;
    }

    public void setCategoryData(ArrayList<MovieModel> categoryData) {
        CategoryData = categoryData;
    }
}
