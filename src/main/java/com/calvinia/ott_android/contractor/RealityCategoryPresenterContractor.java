/*
 * Declares the contract for loading reality categories for a list of Integer generIds; the View
 * receives the category list with a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIRealityCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public interface RealityCategoryPresenterContractor {

    interface Presenter{
        void requestRealityCategory(ArrayList<Integer> generIds);
    }

    interface View{
        void displayCategoryData(List<APIRealityCategoryResponse> categoryResponses, String requestTag);
    }
}
