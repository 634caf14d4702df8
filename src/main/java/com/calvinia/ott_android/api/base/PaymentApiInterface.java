/*
 * Declares the payment and subscription endpoints as a Retrofit service interface. Each method
 * describes one HTTP request and returns a Call that does nothing until execute() or enqueue() is
 * called on it. Every method except getCountryCode carries the same two headers, X-Api-Version and
 * Authorization. The interface holds no state, so callers must supply both headers on every call.
 * Every path starts with a slash, so Retrofit resolves it against the host root and drops any path
 * segment in the base URL.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.request.APICreatePaymentRequest;
import com.calvinia.ott_android.api.models.request.APIMobileCompleteRequest;
import com.calvinia.ott_android.api.models.request.APIRentSelectedRequest;
import com.calvinia.ott_android.api.models.request.APISubmitPinRequest;
import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.request.APISubscriptionRequest;
import com.calvinia.ott_android.api.models.request.APIUpgradeSelectedRequest;
import com.calvinia.ott_android.api.models.response.APICountryResponse;
import com.calvinia.ott_android.api.models.response.APICreatePaymentResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentHistoryResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionPinVerifyResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionSubscribeResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PaymentApiInterface {
    /**
     * The constants are plain ints numbered 1 to 22 with no gaps or repeats. Other API interfaces
     * in this package restart at 1, so a value is unique only within this interface.
     */
    int API_POST_CREATE_PAYMENT = 1;
    int API_POST_SUBSCRIBE = 2;
    int API_POST_PIN_VERIFY = 3;
    int API_POST_SUBSCRIBE_PAYMENT = 4;
    int API_POST_COMPLETE_MOB_PAY = 5;
    int API_GET_COMPLETE_CARD = 6;
    int API_GET_COMPLETE_MOBILE = 7;
    int API_PAYMENT_HISTORY = 8;
    int API_PAYMENT_INFO = 9;
    int API_CHANGE_MOBILE = 10;
    int API_CHANGE_CARD = 11;
    int API_SWITCH_CARD = 12;
    int API_COMPLETE_CARD_CHANGE = 13;
    int API_MANUAL_SUBSCRIPTION = 14;
    int API_PACKAGE_SELECT = 15;
    int API_GET_COMPLETE_CARD_STRIPE = 16;
    int API_GET_COUNTRY_CODE = 17;
    int API_COMPLETE_CARD_CHANGE_STRIPE = 18;
    int API_SELECT_RENT = 19;
    int API_SELECT_UPGRADE = 20;
    int API_REMOVE_CARD = 21;
    int API_REMOVE_MOBILE = 22;

    /**
     * Callers pass the complete Authorization header value. If a header argument is null, Retrofit
     * leaves that header out rather than sending it empty.
     */
    @POST("/payments")
    Call<APICreatePaymentResponse> createPayment(@Header("X-Api-Version") String version,
                                                 @Header("Authorization") String authHeader,
                                                 @Body APICreatePaymentRequest body);

    @POST("/payments/subscribe")
    Call<APIPaymentResponse> paymentSubscribe(@Header("X-Api-Version") String version,
                                              @Header("Authorization") String authHeader,
                                              @Body APISubscribePaymentRequest body);

    /**
     * Posts to the subscriptions service rather than under /payments. It answers with its own
     * verify response type instead of APIPaymentResponse.
     */
    @POST("/subscriptions/submit-pin")
    Call<APISubscriptionPinVerifyResponse> pinVerify(@Header("X-Api-Version") String version,
                                                     @Header("Authorization") String authHeader,
                                                     @Body APISubmitPinRequest body);

    @POST("/complete-payment/mobile")
    Call<APIPaymentResponse> completeMobile(@Header("X-Api-Version") String version,
                                            @Header("Authorization") String authHeader,
                                            @Body APIMobileCompleteRequest body);


    /**
     * Sends the id as the clientRef query parameter. If the argument is null, Retrofit leaves the
     * parameter out and the request goes out with no query string.
     */
    @GET("/complete-payment/card")
    Call<APIPaymentResponse> completeCard(@Header("X-Api-Version") String version,
                                          @Header("Authorization") String authHeader,
                                          @Query("clientRef") String subSubscribeId);

    /**
     * Same endpoint as the one-reference overload, but it also sends source. clientRef and source
     * are each dropped separately when null, so a null source gives the same request as the other
     * overload.
     */
    @GET("/complete-payment/card")
    Call<APIPaymentResponse> completeCard(@Header("X-Api-Version") String version,
                                          @Header("Authorization") String authHeader,
                                          @Query("clientRef") String clientRef,
                                          @Query("source") String source);


    @GET("/payments/complete/change-card")
    Call<APIPaymentResponse> completeCardChange(@Header("X-Api-Version") String version,
                                                @Header("Authorization") String authHeader,
                                                @Query("clientRef") String subSubscribeId);

    @GET("/payments/complete/change-card")
    Call<APIPaymentResponse> completeCardChange(@Header("X-Api-Version") String version,
                                                @Header("Authorization") String authHeader,
                                                @Query("clientRef") String clientRef,
                                                @Query("source") String source);

    /**
     * Unlike completeMobile, which posts a body, this finishes a mobile subscription with a GET
     * that carries only the payRef query value.
     */
    @GET("/payments/complete-subscribe/mobile")
    Call<APIPaymentResponse> mobileSubscribeComplete(@Header("X-Api-Version") String version,
                                                     @Header("Authorization") String authHeader,
                                                     @Query("payRef") String payRef);

    /**
     * userId fills a path segment and must not be null; Retrofit throws IllegalArgumentException
     * for a null path value. page and size are primitive ints, so they are always sent, for
     * example page=0&size=10.
     */
    @GET("/payments/{user-id}")
    Call<APIPaymentHistoryResponse> getPaymentHistory(@Header("X-Api-Version") String version,
                                                      @Header("Authorization") String authHeader,
                                                      @Path("user-id") Long userId, @Query("page") int page, @Query("size") int size);

    /**
     * The JSON array response is decoded straight into an ArrayList. The user id goes in the
     * query, so a null userId sends the request without it instead of failing.
     */
    @GET("/payments/details")
    Call<ArrayList<APIPaymentInfoResponse>> getPaymentInfo(@Header("X-Api-Version") String version,
                                                           @Header("Authorization") String authHeader,
                                                           @Query("userId") Long userId);

    @POST("/payments/change-mobile")
    Call<APIPaymentResponse> changeMobile(@Header("X-Api-Version") String version,
                                          @Header("Authorization") String authHeader,
                                          @Body APIChangePaymentRequest body);

    @GET("/payments/remove-mobile")
    Call<APIPaymentResponse> removeMobile(@Header("X-Api-Version") String version,
                                          @Header("Authorization") String authHeader,
                                          @Query("id") Integer id);

    @POST("/payments/change-card")
    Call<APIPaymentResponse> changeCard(@Header("X-Api-Version") String version,
                                        @Header("Authorization") String authHeader,
                                        @Body APIChangePaymentRequest body);

    /**
     * The id is sent under the query name card-id, whereas removeMobile sends its id as id.
     */
    @GET("/payments/remove-card")
    Call<APIPaymentResponse> removeCard(@Header("X-Api-Version") String version,
                                        @Header("Authorization") String authHeader,
                                        @Query("card-id") Integer id);

    /**
     * The boolean goes out as true or false under the name isPreffered and is always present
     * because it is primitive. Null userId or card id values are left out.
     */
    @GET("/payments/switch-card")
    Call<APIPaymentResponse> switchCard(@Header("X-Api-Version") String version,
                                        @Header("Authorization") String authHeader,
                                        @Query("userId") Long userId,
                                        @Query("card-id") Integer id,
                                        @Query("isPreffered") boolean isPreferred);


    @GET("/payments/manual-subscribe")
    Call<APIPaymentResponse> paymentManualSubscribe(@Header("X-Api-Version") String version,
                                                    @Header("Authorization") String authHeader);

    @GET("/users/package-select/{user-id}")
    Call<APIPaymentResponse> packageSelect(@Header("X-Api-Version") String version,
                                           @Header("Authorization") String authHeader,
                                           @Path("user-id") Long userId);

    /**
     * Issues exactly the same request as packageSelect: same GET path, same user id placement and
     * same headers. Only the method name differs.
     */
    @GET("/users/package-select/{user-id}")
    Call<APIPaymentResponse> freePackageSelect(@Header("X-Api-Version") String version,
                                               @Header("Authorization") String authHeader,
                                               @Path("user-id") Long userId);

    /**
     * The only method here without the version and Authorization headers. A null ip leaves the ip
     * parameter out.
     */
    @GET("/my-country?")
    Call<APICountryResponse> getCountryCode(@Query("ip") String ip);

    /**
     * selectUpgrade below posts to a sibling path under /payments/subscription. The two differ
     * only in that path and in their body type.
     */
    @POST("/payments/rental/selcted-card")
    Call<APIPaymentResponse> selectRent(@Header("X-Api-Version") String version,
                                        @Header("Authorization") String authHeader,
                                        @Body APIRentSelectedRequest body);

    @POST("/payments/subscription/selcted-card")
    Call<APIPaymentResponse> selectUpgrade(@Header("X-Api-Version") String version,
                                           @Header("Authorization") String authHeader,
                                           @Body APIUpgradeSelectedRequest body);

    @POST("/subscriptions/subscribe")
    Call<APISubscriptionSubscribeResponse> subscribe(@Header("X-Api-Version") String version,
                                                     @Header("Authorization") String authHeader,
                                                     @Body APISubscriptionRequest body);
}
