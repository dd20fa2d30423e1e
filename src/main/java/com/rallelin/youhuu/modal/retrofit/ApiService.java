/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation: each method builds a request from its annotations and returns an unstarted
 * Call<ResponseBody>, which the caller must execute or enqueue, then read and close. Every
 * response is left as a raw body, so parsing happens at the call sites. Objects marked @Body are
 * serialized by whatever converter the Retrofit instance was built with. The session token is
 * passed on each call as an Authorization header argument rather than added globally, and many
 * calls also send the client version as an app_version query parameter. Relative paths resolve
 * against the instance's base URL, while the methods taking @Url or an absolute path bypass it.
 */
package com.rallelin.youhuu.modal.retrofit;

import app.catalog.AnswerSubmission;
import app.catalog.PriceRefreshInfo;
import app.schoolvideo.AssignmentWatchRecord;
import app.child.AddChildRequest;
import app.contact.ContactQuery;
import app.cowatch.CoWatchStatsRequest;
import app.childprofile.ChildItem;
import app.space.SpaceBackgroundParams;
import app.question.QuestionStatData;
import app.login.LoginRequest;
import community.PostRequest;
import app.story.StatsRequest;
import app.category.WatchHistory;
import app.recommendation.RecommendationRequest;
import app.childwords.SaveChildTagsRequest;
import app.review.ReviewRequest;
import app.session.SessionData;
import app.truecaller.TruecallerData;
import speech.model.AzureUpload;
import app.payment.OfferPurchaseRequest;
import app.payment.OrderRequest;

import com.rallelin.youhuu.modal.pojo.Sync.ClearDataOptions;
import com.rallelin.youhuu.modal.pojo.Sync.DeviceInfo;
import com.rallelin.youhuu.modal.pojo.Sync.SyncProfile;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteCodeRequest;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteNumbers;
import com.rallelin.youhuu.modal.pojo.misc.BotPenguinLead;
import com.rallelin.youhuu.modal.pojo.subscription.CouponActivationRequest;
import com.rallelin.youhuu.modal.pojo.subscription.PaymentRequest;
import com.rallelin.youhuu.modal.pojo.subscription.PaytmTransactionRequest;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionRequest;
import com.rallelin.youhuu.modal.pojo.timer.TimerInfo;
import com.rallelin.youhuu.modal.pojo.updateprofile.ProfileUpdateRequest;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Methods share no state; each call is independent. A handful of methods take no auth argument at
 * all (registerUser, refreshToken, activeUserById, get_userRestorationDetails, uploadFileToURL,
 * assignmentVideoStats, getSchoolAssignment, getVideoDetail, recoverData, fetchSproutVideo and the
 * absolute-URL lead upload), so these are the ones usable without a session token.
 */
public interface ApiService {
    /**
     * The LoginRequest goes in the body, and the version goes in the query string; if appVersion
     * is null, Retrofit drops the app_version parameter entirely rather than sending the text
     * null.
     */
    @POST("user/signup/")
    Call<ResponseBody> registerUser(@Body LoginRequest lr, @Query("app_version") String appVersion);

    /**
     * No Authorization header is sent; refId is bound to the id query key, so a call with refId
     * "42" and version "3.1" yields user/refreshtoken/?id=42&app_version=3.1.
     */
    @GET("user/refreshtoken/")
    Call<ResponseBody> refreshToken(@Query("id") String refId, @Query("app_version") String app_version);

    @GET("user/get_school_data/")
    Call<ResponseBody> getChildSchoolData(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);

    /**
     * The Boolean is rendered with toString, so TRUE becomes gift_api_version=true and null omits
     * the key; unlike its neighbours, this call sends no app_version.
     */
    @GET("user/getchildgifts/")
    Call<ResponseBody> get_child_gifts(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("gift_api_version") Boolean gift_api_version);

    @GET("user/get_languages/")
    Call<ResponseBody> getLanguage(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);

    @GET("user/child/")
    Call<ResponseBody> fetchAllChild(@Header("Authorization") String auth, @Query("app_version") String app_version);

    @GET("voice/getChildSchoolRank/")
    Call<ResponseBody> getChildSchoolRank(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);


    @GET("user/get_user_notification/")
    Call<ResponseBody> get_userNotifications(@Header("Authorization") String auth, @Query("app_version") String app_version);


    @POST("user/child/")
    Call<ResponseBody> addChild(@Header("Authorization") String auth, @Body AddChildRequest acr);

    @GET("user/my_profile/")
    Call<ResponseBody> fetchUserProfile(@Header("Authorization") String auth, @Query("app_version") String app_version);

    @GET("user/get_user_review/")
    Call<ResponseBody> get_userReview(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * All three identifiers travel as query parameters on a GET, so they appear in the URL; any of
     * them left null is silently omitted.
     */
    @GET("user/appupdate/")
    Call<ResponseBody> checkUpdate(@Header("Authorization") String auth,
                                   @Query("fcm_token") String fcm_token,
                                   @Query("device_id") String device_id,
                                   @Query("app_version") String app_version);

    @GET("user/send_otp/")
    Call<ResponseBody> resendOtp(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * The phone number is URL-encoded into a path segment, so a '/' inside it becomes %2F rather
     * than a new segment; a null value makes Retrofit throw IllegalArgumentException while
     * building the request.
     */
    @GET("user/confirm_mobile/{phone_no}/")
    Call<ResponseBody> activeUser(@Header("Authorization") String auth, @Path("phone_no") String phone_no);

    @GET("user/confirm_user/{id}/")
    Call<ResponseBody> activeUserById(@Path("id") String phone_no);

    /**
     * Lookup is keyed only by the mobile query value and sends no Authorization header.
     */
    @GET("user/getuserbyemail/")
    Call<ResponseBody> get_userRestorationDetails(@Query("mobile") String mobile, @Query("app_version") String app_version);

    @PUT
    @Headers("x-ms-blob-type: BlockBlob")
    Call<ResponseBody> uploadFileToURL(@Url String url, @Body RequestBody body);

    /**
     * This path is shared with the next two methods; only the HTTP verb (POST here, then PATCH,
     * then GET) distinguishes the three requests.
     */
    @POST("user/speech-upload/")
    Call<ResponseBody> postAzureUploadURL(@Header("Authorization") String auth, @Body AzureUpload azureUpload, @Query("app_version") String app_version);

    @PATCH("user/speech-upload/")
    Call<ResponseBody> patchAzureUploadURL(@Header("Authorization") String auth, @Body AzureUpload azureUpload, @Query("app_version") String app_version);

    /**
     * The read side takes only child_id and version, so any identifier needed to find a specific
     * upload has to be implied by the child.
     */
    @GET("user/speech-upload/")
    Call<ResponseBody> getAzureUploadResult(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);


    /**
     * DeviceInfo is posted without app_version, unlike many calls here.
     */
    @POST("user/device/info/")
    Call<ResponseBody> deviceInfo(@Header("Authorization") String auth, @Body DeviceInfo deviceInfo);

    /**
     * The whole SyncProfile is the body; the child and version context must already be inside that
     * object, since no query parameters are added.
     */
    @POST("content/sync/")
    Call<ResponseBody> sync(@Header("Authorization") String auth, @Body SyncProfile d);

    /**
     * last_sync_time is a primitive long, so it is always sent; passing 0 produces
     * last_sync_time=0 instead of omitting the key.
     */
    @GET("voice/sync/")
    Call<ResponseBody> voicesync(@Header("Authorization") String auth, @Query("last_sync_time") long last_sync_time, @Query("app_version") String app_version);

    /**
     * A POST can carry both a query and a body: child_id selects the child in the URL, while
     * ClearDataOptions in the body says what to clear.
     */
    @POST("content/clearsettings/")
    Call<ResponseBody> deleteAll(@Header("Authorization") String auth, @Query("child_id") String child_id, @Body ClearDataOptions options);

    @GET("user/get_user_ip/")
    Call<ResponseBody> get_UserIP_Address(@Header("Authorization") String auth, @Query("app_version") String app_version);


    /**
     * There is no trailing slash, and Retrofit adds none, so the request path is exactly
     * user/helpscreen; adding a slash would change the URL sent.
     */
    @GET("user/helpscreen")
    Call<ResponseBody> getHelpImages(@Header("Authorization") String auth, @Query("app_version") String app_version);

    @GET("user/active_details/")
    Call<ResponseBody> get_UserActiveDetails(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * Coupon details go in the body, and the version goes in the query string.
     */
    @POST("user/activate-coupon/")
    Call<ResponseBody> upgradeSubsNumber(@Header("Authorization") String auth, @Body CouponActivationRequest crequest, @Query("app_version") String app_version);

    /**
     * limit and offset are primitive ints, so they always appear (for example limit=20&offset=40),
     * while null category, subcategory or suggested_words strings are dropped from the URL.
     * Arguments are positional, so limit must come before offset.
     */
    @GET("content/video/listV1/")
    Call<ResponseBody> fetchVideos(@Header("Authorization") String auth, @Query("child_id") String child_id,
                                          @Query("category") String category, @Query("subcategory") String subcategory
                                          , @Query("suggested_words") String suggested_words, @Query("limit") int limit, @Query("offset") int offset, @Query("app_version") String app_version);

    @GET("content/video/category_new/")
    Call<ResponseBody> getCategories(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);

    /**
     * Only child_id and video_id are sent; this call carries no app_version.
     */
    @GET("content/getQuestion/")
    Call<ResponseBody> getQuestion(@Header("Authorization") String auth, @Query("child_id") String child_id,
                                          @Query("video_id") String video_id);

    /**
     * The posted QuestionStatData object is the entire payload.
     */
    @POST("content/saveQuestionStatsV1/")
    Call<ResponseBody> saveQuestion(@Header("Authorization") String auth,  @Body QuestionStatData map);


    /**
     * The transaction request is posted to obtain a checksum; nothing in the query string
     * identifies the child.
     */
    @POST("content/getchecksum/")
    Call<ResponseBody> getPaytmChecksum(@Header("Authorization") String auth,  @Body PaytmTransactionRequest map);


    @GET("user/wallet/")
    Call<ResponseBody> getWalletData(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * The part name smuggles a filename into the Content-Disposition header. Retrofit writes
     * form-data; name="<value>", so the embedded quotes end the name and append
     * filename="file.jpg". As a result, every upload claims that filename whatever the real file
     * is. child_id is a separate part whose media type is whatever the caller built its
     * RequestBody with.
     */
    @Multipart
    @POST("user/child/change_image/")
    Call<ResponseBody> uploadProfilePic(@Header("Authorization") String auth, @Part("image\"; filename=\"file.jpg\" ")RequestBody file, @Part ("child_id")RequestBody id);

    @Multipart
    @POST("content/uploadlullabies/")
    Call<ResponseBody> uploadLullaby(@Header("Authorization") String auth, @Part ("title")RequestBody title,
                                     @Part MultipartBody.Part file, @Part MultipartBody.Part thumbnail,
                                     @Part ("type")RequestBody type, @Part ("child")RequestBody child);

    @GET("content/get_recommandation_category/")
    Call<ResponseBody> get_recommendation_category(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * This and the next three methods share one shape: a child_id query plus a
     * SpaceBackgroundParams body, differing only in the path they post to.
     */
    @POST("content/getantriksh/")
    Call<ResponseBody> getAntriksh(@Header("Authorization") String auth,
                                   @Query("child_id") String child_id,
                                   @Body SpaceBackgroundParams params);

    @POST("content/getAntrikshIgnited/")
    Call<ResponseBody> getAntrikshIgnited(@Header("Authorization") String auth,
                                          @Query("child_id") String child_id,
                                          @Body SpaceBackgroundParams params);

    @POST("content/getAntrikshCurious/")
    Call<ResponseBody> getAntrikshCurious(@Header("Authorization") String auth,
                                          @Query("child_id") String child_id,
                                          @Body SpaceBackgroundParams params);

    @POST("content/getAntrikshStarStruck/")
    Call<ResponseBody> getAntrikshStarStruck(@Header("Authorization") String auth,
                                             @Query("child_id") String child_id,
                                             @Body SpaceBackgroundParams params);


    /**
     * The query key user_app_languange is sent exactly as spelled; renaming it would change the
     * parameter the server receives. A null Boolean read omits the key.
     */
    @GET("voice/getLearningBlocksV2")
    Call<ResponseBody> getLearningBlocks(@Header("Authorization") String auth,
                                         @Query("child_id") String child_id,
                                         @Query("read") Boolean read,
                                         @Query("user_app_languange") String user_app_languange,
                                         @Query("app_version") String app_version);


    /**
     * The Java names do not match the keys: id fills learningblock_id, version fills api_version
     * and appversion fills app_version. Both an api_version and an app_version are therefore sent.
     */
    @GET("voice/getSubcategoryV3")
    Call<ResponseBody> getSubcategory(@Header("Authorization") String auth,
                                      @Query("learningblock_id") String id,
                                      @Query("child_id") String child_id,
                                      @Query("user_app_languange") String user_app_languange,
                                      @Query("child_learning_medium") String child_learning_medium,
                                      @Query("api_version") String version,
                                      @Query("app_version") String appversion);


    /**
     * The same AnswerSubmission type is also posted by saveHSAssignment and saveAssignmentPhonics;
     * only the path, plus app_version on the phonics variant, differs.
     */
    @POST("voice/saveAssignmentStatsV2/")
    Call<ResponseBody> saveAssignment(@Header("Authorization") String auth,
                                      @Body AnswerSubmission as);

    /**
     * The stats body carries everything; no child_id query is added.
     */
    @POST("content/cowatch/child/stats/")
    Call<ResponseBody> cowatchstats(@Header("Authorization") String auth,
                                    @Body CoWatchStatsRequest cowatchrequest);

    @GET("content/cowatch/child/list/")
    Call<ResponseBody> fetchCoWatchVideos(@Header("Authorization") String auth,
                                          @Query("child_id") String child_id,
                                          @Query("app_version") String app_version);

    @POST("voice/homeschool/saveQuestionStats/")
    Call<ResponseBody> saveHSAssignment(@Header("Authorization") String auth,
                                                  @Body AnswerSubmission as);


    /**
     * The child's age and trans_img are passed as strings and sent verbatim as query values; the
     * caller formats them.
     */
    @GET("voice/getAssignmentV2")
    Call<ResponseBody> getAssignemnt(@Header("Authorization") String auth,
                                     @Query("child_id") String child_id,
                                     @Query("subcategory_id") String subcategory_id,
                                     @Query("question_id") String question_id,
                                     @Query("child_learning_medium") String child_learning_medium,
                                     @Query("child_age") String child_age,
                                     @Query("trans_img") String trans_img,
                                     @Query("app_version") String app_version);


    /**
     * The Java parameters book and section fill the book_name and section_name keys.
     */
    @GET("voice/homeschool/getQuestions/")
    Call<ResponseBody> getHSAssignemnt(@Header("Authorization") String auth,
                                       @Query("child_id") String child_id,
                                       @Query("book_name") String book,
                                       @Query("section_name") String section,
                                       @Query("app_version") String app_version);

    /**
     * lb_id is sent under learningblock_id.
     */
    @GET("voice/get_cards_recommendation/")
    Call<ResponseBody> getCardsRecmdClass(@Header("Authorization") String auth,
                                       @Query("learningblock_id") String lb_id,
                                       @Query("subcategory") String subcategory,
                                       @Query("child_id") String child_id,
                                          @Query("child_learning_medium") String child_learning_medium,
                                       @Query("app_version") String app_version);


    /**
     * The price information is posted without child_id or app_version query parameters.
     */
    @POST("user/fwcard_subscription/")
    Call<ResponseBody> buy_class(@Header("Authorization") String auth, @Body PriceRefreshInfo info);

    /**
     * Query parameters are appended in declaration order, so the URL reads child_id then
     * app_version, with the OrderRequest in the body.
     */
    @POST("user/rpay_orderid/")
    Call<ResponseBody> getOrderID(@Header("Authorization") String auth, @Query("child_id") String child_id,
                                  @Body OrderRequest req, @Query("app_version") String app_version);

    /**
     * The shape is the same as getOrderID: child_id and app_version in the query, with the
     * OfferPurchaseRequest as the body.
     */
    @POST("user/live_class_offer/purchase/")
    Call<ResponseBody> sendPaymentData(@Header("Authorization") String auth, @Query("child_id") String child_id,
                                       @Body OfferPurchaseRequest pr, @Query("app_version") String app_version);


    /**
     * A null story_id is dropped from the URL rather than sent empty.
     */
    @GET("user/get_stories/")
    Call<ResponseBody> getStoriesData(@Header("Authorization") String auth, @Query("child_id") String child_id,
                                            @Query("story_id") String story_id, @Query("app_version") String app_version);

    @GET("user/get_stories_list/")
    Call<ResponseBody> getStoriesListData(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);


    @GET("user/get_onscreen_notification/")
    Call<ResponseBody> getOnScreenNotificationData(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * A UserProfile body is posted here; getUpdateProfile posts the same type to a different path
     * and without app_version.
     */
    @POST("user/socialform/submitV1/")
    Call<ResponseBody> sendSocialForm(@Header("Authorization") String auth, @Body UserProfile p, @Query("app_version") String app_version);

    @POST("user/upgradesubscription/")
    Call<ResponseBody> upgradeSubscription(@Header("Authorization") String auth, @Body SubscriptionRequest request);

    @GET("voice/getVoiceDataHistory/")
    Call<ResponseBody> get_VoiceDataHistory(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);

    @GET("voice/getChildRankLeaderboardV2/")
    Call<ResponseBody> get_Leaderboard(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);

    /**
     * The TimerInfo body carries all the timer data; there are no query parameters.
     */
    @POST("user/timer/SetTimerData/")
    Call<ResponseBody> setTimer(@Header("Authorization") String auth, @Body TimerInfo info);

    @POST("user/save_user_review/")
    Call<ResponseBody> send_userReview(@Header("Authorization") String auth,@Body ReviewRequest rr);

    /**
     * This POSTs a code to use_invite_code, while getinvitecode below GETs invite_code; the two
     * method names differ only in letter case.
     */
    @POST("user/refer/use_invite_code/")
    Call<ResponseBody> getInviteCode(@Header("Authorization") String auth,@Body InviteCodeRequest rr);


    @GET("user/refer/invite_code/")
    Call<ResponseBody> getinvitecode(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * The collected phone numbers go in the InviteNumbers body.
     */
    @POST("user/send_invitation/")
    Call<ResponseBody> saveUserPhonebook(@Header("Authorization") String auth, @Body InviteNumbers numbers, @Query("app_version") String app_version);


    /**
     * The PaymentRequest body is checked at the promo path and no query is added.
     */
    @POST("user/payment/check_promo/")
    Call<ResponseBody> getVoucher(@Header("Authorization") String auth,@Body PaymentRequest pr);

    @GET("voice/firstsound/categories/")
    Call<ResponseBody> getPhonicsLearningBlocks(@Header("Authorization") String auth,
                                      @Query("child_id") String child_id,
                                      @Query("app_version") String app_version);

    /**
     * Binding follows the annotations: the parameter id is sent as subcategory_id, and the
     * parameter named subcategory is sent as category_id.
     */
    @GET("voice/firstsound/topics/")
    Call<ResponseBody> getPhonicstopics(@Header("Authorization") String auth, @Query("child_id") String child_id,
                                          @Query("subcategory_id") String id,
                                          @Query("category_id") String subcategory,
                                          @Query("app_version") String app_version);

    @GET("voice/firstsound/subcategories/")
    Call<ResponseBody> getPhonicsSounds(@Header("Authorization") String auth,
                                            @Query("child_id") String child_id,
                                            @Query("category_id") String category_id,
                                            @Query("app_version") String app_version);

    /**
     * id is sent under the topic_id key.
     */
    @GET("voice/firstsound/questions/")
    Call<ResponseBody> getPhonicsquestions(@Header("Authorization") String auth, @Query("child_id") String child_id,
                                           @Query("topic_id") String id,
                                           @Query("app_version") String app_version);

    @POST("voice/firstsound/questionstatV1/")
    Call<ResponseBody> saveAssignmentPhonics(@Header("Authorization") String auth,
                                      @Body AnswerSubmission as, @Query("app_version") String app_version);

    /**
     * The WatchHistory body is the whole payload, with no version parameter.
     */
    @POST("content/video/child/stats/")
    Call<ResponseBody> videoStats(@Header("Authorization") String auth,
                                           @Body WatchHistory wh);


    /**
     * This school path takes no auth header; the AssignmentWatchRecord body is the only data.
     */
    @POST("school/saveAssignmentVideoStat/")
    Call<ResponseBody> assignmentVideoStats(@Body AssignmentWatchRecord ar);

    /**
     * The student is identified only by the student_id query, and no Authorization header is sent.
     */
    @GET("school/getAssignmentVideo")
    Call<ResponseBody> getSchoolAssignment(@Query("student_id") String student_id, @Query("app_version") String app_version);

    /**
     * The third-party caller data is posted with the session token.
     */
    @POST("user/save_truecaller_data/")
    Call<ResponseBody> send_userData(@Header("Authorization") String auth,@Body TruecallerData tD);

    /**
     * SessionData is posted as the body.
     */
    @POST("user/save_user_session/")
    Call<ResponseBody> send_userSession(@Header("Authorization") String auth,@Body SessionData sD);


    /**
     * The same quoted-filename trick as uploadProfilePic names the image part; text is an extra
     * named RequestBody part.
     */
    @Multipart
    @POST("user/saveAppreciationData/")
    Call<ResponseBody> uploadAppreciationPic(@Header("Authorization") String auth, @Part("image\"; filename=\"file.jpg\" ") RequestBody file,
                                             @Part ("child_id") RequestBody id, @Part ("text") RequestBody text);

    @POST("https://api.v7.botpenguin.com/inbox/direct/lead")
    Call<ResponseBody> upBotPenguinData(@Header("x-bp-token") String auth, @Body BotPenguinLead botPenguinLead);


    /**
     * Likes and new posts (next method) post the same PostRequest type; only the path differs.
     */
    @POST("user/feed/post_like/")
    Call<ResponseBody> sendLike(@Header("Authorization") String auth,@Body PostRequest b, @Query("app_version") String app_version);

    @POST("user/feed/new_post/")
    Call<ResponseBody> sendPostData(@Header("Authorization") String auth,@Body PostRequest b, @Query("app_version") String app_version);

    /**
     * sub_offer and additional_discount are strings sent verbatim; null omits them.
     */
    @GET("user/allsubscription/list/")
    Call<ResponseBody> subscriptionList(@Header("Authorization") String auth,
                                              @Query("sub_offer") String sub_offer,
                                              @Query("additional_discount") String additional_discount,
                                              @Query("app_version") String app_version);

    @GET("user/mysubscription/")
    Call<ResponseBody> mySubscription(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * The updated profile goes in the body, and no version is sent.
     */
    @POST("user/update_profile/")
    Call<ResponseBody> getUpdateProfile(@Header("Authorization") String auth, @Body UserProfile up);

    @GET("user/live_class/getV1/")
    Call<ResponseBody> getSocialClass(@Header("Authorization") String auth, @Query("child_id") String child_id, @Query("app_version") String app_version);

    /**
     * offerprice travels as a string query value and is formatted by the caller.
     */
    @GET("user/get_liveclass_offers/")
        Call<ResponseBody> getOffersDetailsData(@Header("Authorization") String auth, @Query ("child_id") String child_id,
                @Query("offerprice") String offerprice, @Query("app_version") String app_version);

    @GET("user/subscription-list/")
    Call<ResponseBody> getUserSubscriptionsList(@Header("Authorization") String auth, @Query("app_version") String app_version);

    /**
     * No auth header is sent; the video is identified by sprout_id.
     */
    @GET("content/video_detail/")
    Call<ResponseBody> getVideoDetail(@Query("sprout_id") String sprout_id, @Query("app_version") String app_version);

      /**
       * A null subcategory is omitted, so the request then carries only child_id and version.
       */
      @GET("content/video/fav/list/")
      Call<ResponseBody> fetchFavouriteVideos(
              @Header("Authorization") String token,
              @Query("child_id") String child_id,
              @Query("subcategory") String subcategory, @Query("app_version") String app_version);

      @GET("content/video/history/list/")
      Call<ResponseBody> fetchHistoryVideos(
              @Header("Authorization") String token,
              @Query("child_id") String child_id,
              @Query("app_version") String app_version);

      /**
       * Suggestions are keyed only by child and version.
       */
      @GET("content/video/download/suggest_list/")
      Call<ResponseBody> suggestedDownloadVideos(
              @Header("Authorization") String token,
              @Query("child_id") String child_id, @Query("app_version") String app_version);

      @GET("user/getChildWords/")
      Call<ResponseBody> getChildWords(
              @Header("Authorization") String token,
              @Query("child_id") String child_id, @Query("app_version") String app_version);

      /**
       * SaveChildTagsRequest is the whole body.
       */
      @POST("user/saveChildWords/")
      Call<ResponseBody> saveChildWords(@Header("Authorization") String auth, @Body SaveChildTagsRequest  scwt);

    /**
     * The StatsRequest goes in the body, and the version goes in the query string.
     */
    @POST("user/story_time/stats/")
    Call<ResponseBody> sendStoryTimeStats(@Header("Authorization") String auth,
                                          @Body StatsRequest sr, @Query("app_version") String app_version);

    /**
     * componentId is sent as child_id. Here offset precedes limit, the reverse of fetchVideos, so
     * positional int arguments are easy to swap without any compile error.
     */
    @GET("user/feed/posts/")
    Call<ResponseBody> getFeedData(@Header("Authorization") String auth,
                                   @Query("child_id") String componentId,
                                   @Query("offset") int offset,
                                   @Query("limit") int limit,
                                   @Query("app_version") String app_version);

    /**
     * There is no trailing slash, so the path is sent exactly as written.
     */
    @GET("content/get_notification")
    Call<ResponseBody> getInAppNotifications(@Header("Authorization") String auth,
                                 @Query("app_version") String appVersion);

    /**
     * Deletion is requested with a GET carrying child_id and file_id as queries; there is no body.
     */
    @GET("content/delete_lullaby/")
    Call<ResponseBody> deleteLullaby(@Header("Authorization") String auth,
                                   @Query("child_id") String child_id,
                                   @Query("file_id") String file_id);
    /**
     * The worksheet part names itself, while book and child are named text parts.
     */
    @Multipart
    @POST("voice/homeschool/uploadworksheet/")
    Call<ResponseBody> uploadworksheet(@Header("Authorization") String auth,
                                                @Part("book") RequestBody book,
                                                @Part MultipartBody.Part worksheet,
                                                @Part("child") RequestBody child);

    @GET("voice/homeschool/books/")
    Call<ResponseBody> getHSBooks(@Header("Authorization") String auth,
                                 @Query("child_id") String child_id,
                                 @Query("app_version") String app_version);

    /**
     * book fills the book_name key.
     */
    @GET("voice/homeschool/sections/")
    Call<ResponseBody> getHSLearningBlock(@Header("Authorization") String auth,
                                              @Query("child_id") String child_id,
                                              @Query("book_name") String book,
                                              @Query("app_version") String app_version);

    /**
     * Removal is a GET with child_id in the query string; the PATCH on user/child/{child_id}/
     * below is a different route.
     */
    @GET("user/child_delete/")
    Call<ResponseBody> deleteChild(@Header("Authorization") String auth,
                                              @Query("child_id") String child_id,
                                              @Query("app_version") String app_version);

    /**
     * child_id is placed in the path and must not be null, or building the request fails; the
     * ChildItem body holds the edited fields.
     */
    @PATCH("user/child/{child_id}/")
    Call<ResponseBody> editChild(@Header("Authorization") String auth,
                                   @Path("child_id") String child_id,
                                   @Body ChildItem ci);

    /**
     * The ContactQuery body is sent with the session token.
     */
    @POST("user/contactus/")
    Call<ResponseBody> contactUs(@Header("Authorization") String auth, @Body ContactQuery cq);

    /**
     * This reuses the LoginRequest body type from registerUser but sends no token and no version.
     */
    @POST("user/acc_recover/")
    Call<ResponseBody> recoverData(@Body LoginRequest lr);

    /**
     * Recommendations depend on the current video_id and subcategory; null values are dropped.
     */
    @GET("content/video/reclistV1/")
    Call<ResponseBody> suggestionList(@Header("Authorization") String auth,
                                          @Query("child_id") String child_id,
                                          @Query("video_id") String video_id,
                                          @Query("subcategory") String subcategory,
                                          @Query("app_version") String app_version);

    /**
     * The full URL comes from the caller, and the vendor key goes in its own header instead of
     * Authorization.
     */
    @GET
    Call<ResponseBody> fetchSproutVideo(@Url String url,
                                        @Header("SproutVideo-Api-Key") String apiKey);

    /**
     * The RecommendationRequest body is the entire payload.
     */
    @POST("content/saveRecommandationCategory/")
    Call<ResponseBody> sendRecommendationList(@Header("Authorization") String auth, @Body RecommendationRequest r);

    /**
     * The ProfileUpdateRequest body is posted with the session token.
     */
    @POST("user/auro_registraion/")
    Call<ResponseBody> sendScholarshipData(@Header("Authorization") String auth, @Body ProfileUpdateRequest pur);

    /**
     * Lullabies are listed per child, and deleteLullaby removes one by file_id.
     */
    @GET("content/getlullabies/")
    Call<ResponseBody> getLullaby(@Header("Authorization") String auth,@Query("child_id") String child_id, @Query("app_version") String app_version);

    @GET("content/videoquestionhint/")
    Call<ResponseBody> get_videoquestionhint(@Header("Authorization") String auth,
                                               @Query("app_version") String app_version);

    @GET("user/faqscreen/")
    Call<ResponseBody> get_faq(@Header("Authorization") String auth,
                               @Query("app_version") String app_version);

    /**
     * Analysis is fetched per child.
     */
    @GET("voice/getCommonErrorVoiceData/")
    Call<ResponseBody> get_playful_analysis(@Header("Authorization") String auth,
                               @Query("child_id") String child_id,
                               @Query("app_version") String app_version);

    /**
     * A challenge is fetched per child, and uploadChallenge returns the recording with
     * challenge_id as a text part.
     */
    @GET("content/get_challenge/")
    Call<ResponseBody> getChallenge(@Header("Authorization") String auth,
                                    @Query("child_id") String child_id,
                                    @Query("app_version") String app_version);

    /**
     * recording is a prebuilt MultipartBody.Part and carries its own field name.
     */
    @Multipart
    @POST("content/upload_challenge/")
    Call<ResponseBody> uploadChallenge(@Header("Authorization") String auth,
                                       @Part("challenge_id") RequestBody challenge_id,
                                       @Part MultipartBody.Part recording,
                                       @Part("reward") RequestBody reward,
                                       @Part("child_id") RequestBody child_id,
                                       @Part("clevertap_id") RequestBody clevertap_id);

    /**
     * The timeline is requested per child with the usual token and version.
     */
    @GET("content/weekly_timeline/")
    Call<ResponseBody> getWeeklyTimeline(@Header("Authorization") String auth,
                                         @Query("child_id") String child_id,
                                         @Query("app_version") String app_version);

}
