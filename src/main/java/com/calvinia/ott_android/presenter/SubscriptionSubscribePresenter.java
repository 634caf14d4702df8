/*
 * Sends a subscription request to the payment server and maps the reply to one call of
 * displaySubscriptionSubscribeData. SubscriptionSubscribe attaches the first stored user's bearer
 * token and tags the call as request type 2. Success here means HTTP 201 with a body, and the view
 * then gets an empty error string. Known error codes in the error body are replaced with readable
 * messages. Setup exceptions and transport failures go to view.onError.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APISubscriptionRequest;
import com.calvinia.ott_android.api.models.response.APISubscriptionSubscribeResponse;
import com.calvinia.ott_android.contractor.SubscriptionSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SubscriptionSubscribePresenter implements SubscriptionSubscribePresenterContractor.Presenter, RetrofitResponseInterface<APISubscriptionSubscribeResponse> {

    public SubscriptionSubscribePresenterContractor.View view;


    public SubscriptionSubscribePresenter(SubscriptionSubscribePresenterContractor.View view) {
        this.view = view;

        }

    /**
     * A null token is sent when no user row exists; setup exceptions are printed and passed to
     * onError if a view is set.
     */
    @Override
    public void SubscriptionSubscribe(APISubscriptionRequest apiSubscriptionRequest) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList!= null && !userList.isEmpty()){
                token = "Bearer " + userList.get(0).token;
            }

            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            Call<APISubscriptionSubscribeResponse> call = apiInterface.subscribe(APIConstants.API_VERSION.getValue(), token,apiSubscriptionRequest);
            // Tag 2 is the value onRetrofitSuccess requires before it treats a reply as success.
            RetrofitResponseController.executeCall(call, this, 2);

        } catch (Exception exception){
            exception.printStackTrace();
            if (view != null){
                view.onError(exception);
            }
        }
    }

    /**
     * Only 201, not 200, counts as success here. The view then receives the body with "" as the
     * error, and the method returns.
     */
    @Override
    public void onRetrofitSuccess(Call<APISubscriptionSubscribeResponse> call, Response<APISubscriptionSubscribeResponse> response, int requestType) {
        if (response!= null && response.code()==201 && requestType == 2 && response.body()!= null ){
            if (view != null){
                if (response.code()==201) {
                    view.displaySubscriptionSubscribeData(response.body(), "");
                }
                return;
            }
        }
        // Reads the "error" string from a JSON error body. Failure to read or parse it sends
        // "something went wrong".
        try {
            String errorResponse = response.errorBody().string();
            JSONObject jsonObject = new JSONObject(errorResponse);
            String error = jsonObject.getString("error");
            // Matching uses contains, so an error such as "code DC-001" maps to the credit message
            // and one containing DS-002 maps to the number message. Any other text is shown as
            // received.
            if (error.contains("DC-001")) {
                view.displaySubscriptionSubscribeData(null, "user haven' t sufficient credit to charge");
            }else if(error.contains("DS-002")){
                view.displaySubscriptionSubscribeData(null, "please enter a valid number");

            }else {
                view.displaySubscriptionSubscribeData(null, error);
            }
        }catch (Exception e){
            view.displaySubscriptionSubscribeData(null, "something went wrong");
        }
    }

    /**
     * A transport failure has no error body to map, so it is passed to onError as an exception.
     */
    @Override
    public void onRetrofitFailed(Call<APISubscriptionSubscribeResponse> call, int requestType) {
        view.onError(new Exception("Retrofit failed"));
    }


}
