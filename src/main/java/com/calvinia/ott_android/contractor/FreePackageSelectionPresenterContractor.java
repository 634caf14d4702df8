/*
 * Declares the contract for selecting a free package with no parameters; the View receives the
 * payment response and a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface FreePackageSelectionPresenterContractor {

    interface Presenter{

        void selectFreePackage();

    }

    interface View{

        void displayPackageResponse(APIPaymentResponse apiPaymentResponse,String requestTag);

    }

}
