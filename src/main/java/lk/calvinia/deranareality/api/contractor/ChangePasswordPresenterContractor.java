/*
 * Pairs a presenter that submits an APIChangePwRequest with a view that receives an
 * APILoginResponse and an error message, the same response type that
 * UserApiInterface.changePassword returns.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.request.APIChangePwRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;

public interface ChangePasswordPresenterContractor {
    interface Presenter{
        void changePassword(APIChangePwRequest changePwRequest);
    }

    interface View{
        void displayPwChangeData(APILoginResponse changePwResponse,
                                 String errorMsg);
    }
}
