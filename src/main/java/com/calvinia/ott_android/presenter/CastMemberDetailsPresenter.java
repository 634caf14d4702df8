/*
 * Loads a cast member's profile, plus paged lists of their movies, TV shows and mixed contents,
 * from the movie server and passes each result to the view. All four requests share the same
 * setup: a bearer header from the first stored user, a new Retrofit client, and a call handed to
 * RetrofitResponseController with its own request code. The codes are 1 for the profile and 2, 3
 * and 4 for the lists. The profile result comes back to this presenter's own callbacks, while each
 * list uses an anonymous callback bound to one display method. Failures reach the view only as
 * onError with a generic exception, and server error bodies are never read.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.CastMemberApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APICastMemberAllContentsResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberContentResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.CastMemberDetailsPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CastMemberDetailsPresenter implements CastMemberDetailsPresenterContractor.Presenter, RetrofitResponseInterface<APICastMemberResponse> {

    /**
     * Shared by all four callbacks, which check it for null before showing data.
     */
    public CastMemberDetailsPresenterContractor.View view;

    public CastMemberDetailsPresenter(CastMemberDetailsPresenterContractor.View view){
        this.view = view;
    }
    @Override
    public void getCastMemberProfile(Long castMemberId) {
        try {
            String authorization = null;
            // If no user is stored, the header stays null and the request is still made.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if(users != null && users.size() > 0) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            CastMemberApiInterface castMemberApiInterface = controller.getRetrofitEngine().create(CastMemberApiInterface.class);
            // The call is raw-typed, so its result type is fixed only by the callback, which here
            // is this presenter, typed for APICastMemberResponse.
            Call call = castMemberApiInterface.castMemberFindById(APIConstants.API_VERSION.getValue(), authorization, castMemberId);
            RetrofitResponseController.executeCall(call, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the profile request reports setup exceptions to the view. The list methods just
            // print them.
            if(view!=null){
                view.onError(e);
            }
        }
    }

    @Override
    public void getCastMemberMovies(Long castMemberId, int page,  int pageSize) {
        try {
            String authorization = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if(users != null && users.size() > 0) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            CastMemberApiInterface castMemberApiInterface = controller.getRetrofitEngine().create(CastMemberApiInterface.class);
            // The movie list is filtered by the mobile device type and paged by page and pageSize
            // as given, with no bounds checks here.
            Call call = castMemberApiInterface.castMemberMovies(APIConstants.API_VERSION.getValue(), authorization, castMemberId, DeviceType.MOBILE.getValue(), page, pageSize);
            // Raw-typed so it can be passed along with the raw call. The generic argument only
            // types the override parameters.
            RetrofitResponseInterface responseInterface = new RetrofitResponseInterface<APICastMemberContentResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APICastMemberContentResponse> call, Response<APICastMemberContentResponse> response, int requestCode) {
                    // Only a 200 with a body reaches the view as data. Any other HTTP response is
                    // reported to the view as an error.
                    if(response!=null && response.code()==200 && requestCode == 2 && response.body()!=null){
                        if(view!=null){
                            view.displayCastMemberMovies(response.body());
                        }
                    } else if(view!=null){
                        view.onError(new Exception("Retrofit failed"));
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APICastMemberContentResponse> call, int requestCode) {
                    // A transport failure gives the view the same generic exception as a non-200
                    // response, so the two cases look the same to the view.
                    view.onError(new Exception("Retrofit failed"));
                }
            };
            RetrofitResponseController.executeCall(call, responseInterface, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCastMemberTvShows(Long castMemberId, int page, int pageSize) {
        try {
            String authorization = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if(users != null && users.size() > 0) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            CastMemberApiInterface castMemberApiInterface = controller.getRetrofitEngine().create(CastMemberApiInterface.class);
            // Same request shape as the movie list, but against the TV-show endpoint, with request
            // code 3.
            Call call = castMemberApiInterface.castMemberTvShows(APIConstants.API_VERSION.getValue(), authorization,castMemberId, DeviceType.MOBILE.getValue(),page,pageSize);
            RetrofitResponseInterface responseInterface = new RetrofitResponseInterface<APICastMemberContentResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APICastMemberContentResponse> call, Response<APICastMemberContentResponse> response, int requestCode) {
                    // Code 3 must match the executeCall below. A mismatch would send an error to
                    // the view even on a 200.
                    if(response!=null && response.code()==200 && requestCode == 3 && response.body()!=null){
                        if(view!=null){
                            view.displayCastMemberTvShows(response.body());
                        }
                    } else if(view!=null){
                        view.onError(new Exception("Retrofit failed"));
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APICastMemberContentResponse> call, int requestCode) {
                    // Like the movie list, a transport failure surfaces as the generic exception.
                    view.onError(new Exception("Retrofit failed"));
                }
            };
            RetrofitResponseController.executeCall(call, responseInterface, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCastMemberAllContents(Long castMemberId, int page, int pageSize, String sortBy, String contentType) {
        try {
            String authorization = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if(users != null && users.size() > 0) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            CastMemberApiInterface castMemberApiInterface = controller.getRetrofitEngine().create(CastMemberApiInterface.class);
            // Here the content type and sort order come from the caller instead of the device
            // type. The endpoint takes contentType before the paging values and sortBy last.
            Call call = castMemberApiInterface.castMemberContents(APIConstants.API_VERSION.getValue(), authorization,castMemberId, contentType, page,pageSize, sortBy);
            RetrofitResponseInterface responseInterface = new RetrofitResponseInterface<APICastMemberAllContentsResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APICastMemberAllContentsResponse> call, Response<APICastMemberAllContentsResponse> response, int requestCode) {
                    // Code 4 pairs with the executeCall below. Success calls displayContents,
                    // which is a different display method from the two typed lists.
                    if(response!=null && response.code()==200 && requestCode == 4 && response.body()!=null){
                        if(view!=null){
                            view.displayContents(response.body());
                        }
                    } else if(view!=null){
                        view.onError(new Exception("Retrofit failed"));
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APICastMemberAllContentsResponse> call, int requestCode) {
                    view.onError(new Exception("Retrofit failed"));
                }
            };
            RetrofitResponseController.executeCall(call, responseInterface, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APICastMemberResponse> call, Response<APICastMemberResponse> response, int requestCode) {
        // As with the lists, a non-200 profile response is reported to the view as an error.
        if(response!=null && response.code()==200 && requestCode == 1 && response.body()!=null){
            if(view!=null){
                view.displayData(response.body());
            }
        } else if(requestCode == 1 && view!=null){
            view.onError(new Exception("Retrofit failed"));
        }
    }

    @Override
    public void onRetrofitFailed(Call<APICastMemberResponse> call, int requestCode) {
        // A transport failure on the profile request reaches the view as the same generic
        // exception used for non-200 responses.
        view.onError(new Exception("Retrofit failed"));
    }
}
