/*
 * Declares every HTTP call the app makes as a Retrofit interface; create(ApiService.class) on a
 * client from ApiClient turns it into working calls. Every call returns the raw Gson JsonObject,
 * so each caller parses the reply itself. Paths are relative to the client's base URL, and most
 * calls carry the market as a path segment or a field. Calls made for a signed-in user take the
 * bearer header together with the user id. @FormUrlEncoded methods send their @Field values as a
 * form-encoded request body.
 */
package api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The app's web API (served for development by stubs/server/LoopServer.java). */
public interface ApiService {

    /**
     * Header name for the bearer parameters; callers pass the full value, for example "Bearer "
     * followed by the stored token.
     */
    String AUTH = "Authorization";

    /**
     * Sends the chosen market together with the push token and device id, with no auth header.
     */
    @FormUrlEncoded
    @POST("api/v1/update-market")
    Call<JsonObject> updateMarket(@Field("market") String market, @Field("push_token") String pushToken,
                                  @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("api/v1/link-device")
    Call<JsonObject> linkDevice(@Header(AUTH) String bearer, @Field("device_id") String deviceId);

    /**
     * The market fills the {market} segment: market loophaiti gives api/v1/menu/loophaiti.
     */
    @GET("api/v1/menu/{market}")
    Call<JsonObject> getMenuCategories(@Path("market") String market);

    @GET("api/v1/ads/{market}")
    Call<JsonObject> getAds(@Path("market") String market);

    /**
     * page goes into the query, so market loophaiti and page 2 give
     * api/v1/latest/loophaiti?page=2.
     */
    @GET("api/v1/latest/{market}")
    Call<JsonObject> getArticles(@Path("market") String market, @Query("page") int page);

    @GET("api/v1/popular/{market}")
    Call<JsonObject> getPopularArticles(@Path("market") String market, @Query("page") int page);

    /**
     * getDynamicCategoryArticles and getCategoryArticles build the same request; both fill
     * {market} and {catId} from their arguments.
     */
    @GET("api/v1/category/{market}/{catId}")
    Call<JsonObject> getDynamicCategoryArticles(@Path("market") String market, @Path("catId") String catId,
                                                @Query("page") int page);

    @GET("api/v1/category/{market}/{catId}")
    Call<JsonObject> getCategoryArticles(@Path("market") String market, @Path("catId") String catId,
                                         @Query("page") int page);

    @GET("api/v1/videos/{market}")
    Call<JsonObject> fetchVideos(@Path("market") String market, @Query("page") int page);

    @GET("api/v1/myfeed/{market}")
    Call<JsonObject> getMyFeed(@Path("market") String market);

    /**
     * Retrofit URL-encodes the search text in q, so the caller does not have to escape spaces or
     * symbols.
     */
    @GET("api/v1/search/{market}")
    Call<JsonObject> search(@Path("market") String market, @Query("q") String query, @Query("page") int page);

    /**
     * The public article request; ArticleDetailActivity uses it when no token is stored and uses
     * getArticleById otherwise.
     */
    @GET("api/v1/article-details/{market}/{nid}")
    Call<JsonObject> getArticleDetails(@Path("market") String market, @Path("nid") String nid);

    /**
     * signin, signIn and login send the same three fields to the same endpoint under different
     * names.
     */
    @FormUrlEncoded
    @POST("api/v1/login")
    Call<JsonObject> signin(@Field("email") String email, @Field("password") String password,
                            @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("api/v1/login")
    Call<JsonObject> signIn(@Field("email") String email, @Field("password") String password,
                            @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("api/v1/login")
    Call<JsonObject> login(@Field("email") String email, @Field("password") String password,
                           @Field("device_id") String deviceId);

    /**
     * nodes is sent as one form field holding a JSON string that the caller has already
     * serialized.
     */
    @FormUrlEncoded
    @POST("api/v1/mylist")
    Call<JsonObject> getMyList(@Header(AUTH) String bearer, @Field("user_id") String userId,
                               @Field("market") String market, @Field("nodes") String nodesJson);

    @FormUrlEncoded
    @POST("api/v1/mylist/remove")
    Call<JsonObject> removeFromMyList(@Header(AUTH) String bearer, @Field("user_id") String userId,
                                      @Field("market") String market, @Field("nid") String nid);

    @FormUrlEncoded
    @POST("api/v1/reading-history")
    Call<JsonObject> syncReadingHistory(@Header(AUTH) String bearer, @Field("user_id") String userId,
                                        @Field("market") String market, @Field("nodes") String nodesJson);

    @FormUrlEncoded
    @POST("api/v1/reading-history/remove")
    Call<JsonObject> removeFromReadingHistory(@Header(AUTH) String bearer, @Field("user_id") String userId,
                                              @Field("market") String market, @Field("nid") String nid);

    /**
     * A GET, so the user, market and nid travel in the query string rather than in a body; the
     * bearer header makes it the signed-in form of getArticleDetails.
     */
    @GET("api/v1/article")
    Call<JsonObject> getArticleById(@Header(AUTH) String bearer, @Query("user_id") String userId,
                                    @Query("market") String market, @Query("nid") String nid);

    @FormUrlEncoded
    @POST("api/v1/notifications")
    Call<JsonObject> getNotificationList(@Header(AUTH) String bearer, @Field("user_id") String userId,
                                         @Field("market") String market, @Field("nodes") String nodesJson);

    @FormUrlEncoded
    @POST("api/v1/notifications/delete")
    Call<JsonObject> deleteNotification(@Header(AUTH) String bearer, @Field("user_id") String userId,
                                        @Field("market") String market, @Field("nid") String nid);

    /**
     * Reads the profile through query parameters; the POST on the same path below sends the edited
     * fields as a form.
     */
    @GET("api/v1/profile")
    Call<JsonObject> getProfile(@Header(AUTH) String bearer, @Query("user_id") String userId);

    @FormUrlEncoded
    @POST("api/v1/profile")
    Call<JsonObject> updateProfile(@Header(AUTH) String bearer, @Field("user_id") String userId,
                                   @Field("name") String name, @Field("phone_no") String phone,
                                   @Field("country_code") String countryCode, @Field("dial_code") String dialCode);

    /**
     * syncHistory sends this same request under another name.
     */
    @FormUrlEncoded
    @POST("api/v1/account/delete")
    Call<JsonObject> deleteAccount(@Header(AUTH) String bearer, @Field("user_id") String userId);

    /** MainActivity's "delete account" confirmation calls it under this name. */
    @FormUrlEncoded
    @POST("api/v1/account/delete")
    Call<JsonObject> syncHistory(@Header(AUTH) String bearer, @Field("user_id") String userId);

    /** Used with a client whose base URL is .../api/v1/storeprivacypolicy/{deviceId}/A/ */
    @POST(".")
    Call<JsonObject> storePrivacyPolicy();

    /**
     * The four contact methods post to one endpoint and differ only in the fields they send;
     * form_type is a plain field that the caller fills in.
     */
    @FormUrlEncoded
    @POST("api/v1/contact")
    Call<JsonObject> contactEditorial(@Field("title") String title, @Field("message") String message,
                                      @Field("email") String email, @Field("market") String market,
                                      @Field("form_type") String formType);

    @FormUrlEncoded
    @POST("api/v1/contact")
    Call<JsonObject> contactAdvertising(@Field("phone") String phone, @Field("message") String message,
                                        @Field("email") String email, @Field("topic") String topic,
                                        @Field("subject") String subject, @Field("market") String market,
                                        @Field("form_type") String formType);

    @FormUrlEncoded
    @POST("api/v1/contact")
    Call<JsonObject> contactTechnicalSupport(@Field("phone") String phone, @Field("message") String message,
                                             @Field("email") String email, @Field("topic") String topic,
                                             @Field("subject") String subject, @Field("market") String market,
                                             @Field("form_type") String formType);

    @FormUrlEncoded
    @POST("api/v1/contact")
    Call<JsonObject> contactMarketing(@Field("phone") String phone, @Field("message") String message,
                                      @Field("email") String email, @Field("topic") String topic,
                                      @Field("subject") String subject, @Field("market") String market,
                                      @Field("form_type") String formType);
}
