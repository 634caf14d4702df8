/*
 * Holds the data for one carousel slide: a poster URL, a title-image URL, the button label, three
 * flags that decide which buttons CarouselAdapter shows, and the API slider record whose content
 * and caption button drive the share, watch and play actions.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.carousel;

import com.calvinia.ott_android.api.models.response.APIScreenResponse;

public class CarouselItemModel {
    public String imageUrl;
    public String titleImageUrl;
    public String buttonType;
    public boolean isShareBtnEnabled;
    public boolean isWatchBtnEnabled;
    public boolean isCtaBtnEnabled;
    /**
     * The adapter reads content.slug, content.type and content.id and
     * captionButton.buttonExternalLink from this record; getSlider returns the same reference, so
     * changes to it are seen by the adapter.
     */
    public APIScreenResponse.Slider slider;

    public CarouselItemModel(String imageUrl, String titleImageUrl, String buttonType, boolean isShareBtnEnabled, boolean isWatchBtnEnabled, boolean isCtaBtnEnabled, APIScreenResponse.Slider slider) {
        this.imageUrl = imageUrl;
        this.titleImageUrl = titleImageUrl;
        this.buttonType = buttonType;
        this.isShareBtnEnabled = isShareBtnEnabled;
        this.isWatchBtnEnabled = isWatchBtnEnabled;
        this.isCtaBtnEnabled = isCtaBtnEnabled;
        setSlider(slider);
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The adapter treats a button type of "VOTE" as a vote slide, and a null type leaves the label
     * view's text untouched.
     */
    public String getButtonType() {return buttonType;}

    public void setButtonType(String buttonType) {this.buttonType = buttonType;}

    public boolean isShareBtnEnabled() {return isShareBtnEnabled;}

    public boolean isWatchBtnEnabled() {return isWatchBtnEnabled;}

    public boolean isCtaBtnEnabled() {return isCtaBtnEnabled;}

    public APIScreenResponse.Slider getSlider() {return slider;}

    public void setSlider(APIScreenResponse.Slider slider) {this.slider = slider;}
}
