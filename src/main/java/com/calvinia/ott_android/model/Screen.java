/*
 * Has no constructor of its own, so a new Screen starts with a null id, name and apiResponseData,
 * and each one is filled through its setter.
 */
package com.calvinia.ott_android.model;

import com.calvinia.ott_android.api.models.response.APIScreenResponse;

/**
 * One home screen tab, built by HomeFragmentPresenter from the screens response.
 */
public class Screen {
    public Long id;
    public String name;
    public APIScreenResponse.Data apiResponseData;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApiResponseData(APIScreenResponse.Data apiResponseData) {
        this.apiResponseData = apiResponseData;
    }
}
