/*
 * Describes one home-screen category row as read from JSON through Gson's @SerializedName keys,
 * with its identity, ordering, paging offsets, template and display type, and the content items
 * embedded under "content". Every accessor reads or writes a public field directly, with no
 * validation or copying, so callers can also use the fields themselves. getMoviesAdapterModel and
 * getContentList return the same list reference. The two nested enums pair each constant with a
 * lowercase string value.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class CategoriesAdapterModel {

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("category_type")
    public String categoryType;
    @SerializedName("sequence_no")
    public Integer seqNo;
    public List<String> screens;
    public Date publishedAt;
    public String publishedBy;
    public Integer adRate;
    public Boolean isDeleted;
    public Boolean isGlobal;

    /**
     * Paging offsets are boxed Integers, so a response that omits them leaves null rather than 0.
     */
    @SerializedName("current_off_set")
    public Integer currentOffSet;
    @SerializedName("next_off_set")
    public Integer nextOffSet;
    @SerializedName("category_template")
    public String categoryTemplate;
    /**
     * CategoriesVerticalRecycleAdapter treats a null display type as CategoryTemplate.STANDARD,
     * and it attaches the paging scroll listener only when this value is non-null.
     */
    @SerializedName("display_type")
    public String displayType;
    @SerializedName("custom_category")
    public Boolean customCategory;
    public List<String> contents;

    @SerializedName("content_types")
    public List<String> contentTypes = null;
    @SerializedName("content")
    public ArrayList<MoviesAdapterModel> contentList;


    /**
     * Each publishing state maps to the lowercase string held in value.
     */
    public enum status {
        PUBLISH("publish"),
        DRAFT("draft"),
        SCHEDULED("scheduled");

        public String value;

        status(String value) {
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    /**
     * Single constant mapping MOVIES to "movies".
     */
    public enum refCollection {
        MOVIES("movies");

        public String value;

        refCollection(String value) {
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    /**
     * Returns the same list as getContentList; the adapter uses null here to choose the Firestore
     * watch-history path.
     */
    public ArrayList<MoviesAdapterModel> getMoviesAdapterModel()
    {
        return contentList;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setMoviesAdapterModel(ArrayList<MoviesAdapterModel> list) {
        contentList = list;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public Integer getAdRate() {
        return adRate;
    }

    public void setAdRate(@NonNull Integer adRate) {
        this.adRate = adRate;
    }

    public List<String> getScreens() {
        return screens;
    }

    public void setScreens(List<String> screens) {
        this.screens = screens;
    }

    @NonNull
    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(@NonNull Boolean deleted) {
        isDeleted = deleted;
    }

    @NonNull
    public Boolean getGlobal() {
        return isGlobal;
    }

    public void setGlobal(@NonNull Boolean global) {
        isGlobal = global;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        this.publishedBy = publishedBy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategoryType()
    {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Integer getNextOffSet() {
        return nextOffSet;
    }

    public void setNextOffSet(Integer nextOffSet) {
        this.nextOffSet = nextOffSet;
    }

    public Integer getCurrentOffSet() {
        return currentOffSet;
    }

    public void setCurrentOffSet(Integer currentOffSet) {
        this.currentOffSet = currentOffSet;
    }

    public String getCategoryTemplate() {
        return categoryTemplate;
    }

    public void setCategoryTemplate(String categoryTemplate) {
        this.categoryTemplate = categoryTemplate;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public List<String> getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public Boolean getCustomCategory() {
        return customCategory;
    }

    public void setCustomCategory(Boolean customCategory) {
        this.customCategory = customCategory;
    }

    /**
     * Same reference as getMoviesAdapterModel, so changes made through either one are seen by
     * both.
     */
    public ArrayList<MoviesAdapterModel> getContentList() {
        return contentList;
    }
}
