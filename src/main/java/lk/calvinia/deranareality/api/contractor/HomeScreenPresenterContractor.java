/*
 * The presenter has two independent loads keyed by screen id, sliders and categories, and the view
 * has one display callback for each. The two results therefore arrive separately, each with its
 * own error message.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APICategoryResponse;
import lk.calvinia.deranareality.api.model.response.APISliderResponse;

public interface HomeScreenPresenterContractor {

    interface Presenter{
        void getSliders(Integer screenId);
        void getCategories(Integer screenId);
    }

    interface View{
        void displaySliders(List<APISliderResponse> slidersData, String errorMsg);
        void displayCategories(List<APICategoryResponse> categoryData, String errorMsg);
    }

}
