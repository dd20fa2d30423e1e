/*
 * Fetches a remote app configuration and applies it at startup. callPresenter stores the activity
 * and builds the preference store, then checkUpdate sends the stored token, FCM_ID and device_id
 * values. A 200 or 201 reply is parsed with Gson into data and passed to publishData; a 401 error
 * starts a token refresh and then a repeat request. publishData copies the values into static
 * AppConstants fields and persisted preferences, resets daily counters, and then either opens
 * AppUpdateActivity or downloads changed assets into the external cache. The Picasso targets and
 * download tasks finish later and use the same context and preference store.
 */
package com.rallelin.youhuu.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.rallelin.youhuu.interfaces.ActionCallback;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.rallelin.youhuu.modal.pojo.Sync.AppSyncConfig;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.FileDownloadTask;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.AppUpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppSyncPresenter {

    /**
     * Replaced as a whole on each successful sync in onResponse. It is read afterwards by
     * publishData and download_assets, so neither may run before a sync has filled it.
     */
    private AppSyncConfig data;
    Calendar cal = Calendar.getInstance();
    /**
     * Held after callPresenter returns because the async network callback, the Picasso targets and
     * their writer threads all use it for the cache directory and permission check.
     */
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    private String cache_url = "";

    /**
     * Builds nothing; callPresenter must run first, because it sets the context and preference
     * store that every other method uses.
     */
    public AppSyncPresenter() {
    }

    /**
     * The preference store is built from the application context, while the activity itself is
     * kept for navigation and cache paths. The sync starts at once; this method returns before any
     * response arrives.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        checkUpdate();
    }

    /**
     * Requires data to be set already. It is called from onResponse with the stored context, and
     * it uses the activity argument only to start AppUpdateActivity and finish the current screen.
     * AppConstants fields last only in memory for the process, while preferencesStorage values
     * persist across launches.
     */
    public void publishData(Activity activity) {
        // The base URL is applied to the live ApiClient and also saved, so later requests in this
        // run and later launches both use it. A null value leaves both unchanged.
        if (data.getBase_url() != null) {
            ApiClient.updateBaseUrl(data.getBase_url());
            preferencesStorage.saveStringData(AppConstants.BASE_URL, data.getBase_url());
        }
        AppConstants.ENABLE_SPLASH_FROM_SERVER = data.getApply_splash_video();
        AppConstants.AUTOPLAY_TIME = data.getAutoplay_time();
        AppConstants.AUTO_PLAY_APP = data.isAuto_play_app();
        AppConstants.ENABLE_BABY_MODE = data.isEnable_baby_mode();
        AppConstants.ENABLE_SPLASH_FROM_SERVER = data.getApply_splash_video();
        AppConstants.LOCK_MARKETING_TEXT = data.getLock_screen_info();
        AppConstants.LOCK_MARKETING_URL = data.getLock_screen_url();
        AppConstants.LOCK_MARKETING_TEXT_SHOW = data.getLock_screen_info_show();
        AppConstants.Share_text = data.getShare_text();
        AppConstants.Referral_text = data.getRefferal_text();
        AppConstants.liveclass_otp = data.getLiveclass_otp();
        AppConstants.reminder_userdetails = data.getReminder_userdetails();
        AppConstants.reminder_cancel = data.getReminder_cancel();
        AppConstants.RZ_CARD = data.isRZ_CARD();
        AppConstants.StoryMaxPage = data.getStoryLockDuration();
        AppConstants.ShowWallet = data.isShow_wallet();
        AppConstants.liveClassNotification = data.getLiveClassNotification();
        if (data.getSpeechUploadConfig() != null) {
            AppConstants.speechUploadConfig = data.getSpeechUploadConfig();
        }
        // A null or empty socket URL leaves the previously saved one in place, not overwriting it
        // with nothing.
        if (data.getWebsocketURL() != null && !data.getWebsocketURL().isEmpty()) {
            preferencesStorage.saveStringData(AppConstants.websocketURL, data.getWebsocketURL());
        }
        preferencesStorage.saveLongData(AppConstants.VideoMaxDuration, data.getVideoLockDuration());
        preferencesStorage.saveBooleanData(AppConstants.VideoLockDuration, data.getVideoDurationLock());
        preferencesStorage.saveBooleanData(AppConstants.UseFW_Recommendation, data.isFw_rec());
        preferencesStorage.saveBooleanData(AppConstants.VideoToTop, data.isVideo_to_top());
        preferencesStorage.saveStringData(AppConstants.LCBannerText, data.getLcbannertext());
        preferencesStorage.saveStringData(AppConstants.FWBannerText, data.getFwbannertext());
        preferencesStorage.saveStringData(AppConstants.STBannerText, data.getStbannertext());
        preferencesStorage.saveStringData(AppConstants.FSBannerText, data.getFsbannertext());
        preferencesStorage.saveBooleanData(AppConstants.FWVerifyLock, data.getFwVerifyLock());
        // The quiz page is taken only together with a non-empty domain, so the two fields never
        // come from different syncs.
        if (data.getDomain() != null && !data.getDomain().isEmpty()) {
            AppConstants.quizDomain = data.getDomain();
            AppConstants.quizPage = data.getPage();
        }
        if (data.getAuto_startclass() != null) {
            AppConstants.auto_startclass = data.getAuto_startclass();
            AppConstants.gobackClass = data.getGobackClass();
        }
        // Empty or missing lists keep whatever the static fields held before, not clearing them.
        if (data.getWhatsappGroupLink() != null && data.getWhatsappGroupLink().size() > 0) {
            AppConstants.waData = data.getWhatsappGroupLink();
        }
        if (data.getInappNotification() != null && data.getInappNotification().size() > 0) {
            AppConstants.InAppData = data.getInappNotification();
        }
        if (data.getFeaturesData() != null) {
            AppConstants.AddGameToyRoom = data.getFeaturesData().getAddGameToyRoom();
            AppConstants.LeaderboardShow = data.getFeaturesData().getLeaderboardShow();
            AppConstants.videos_show = data.getFeaturesData().getVideosShow();
            AppConstants.toyroom_show = data.getFeaturesData().getToyroomShow();
            AppConstants.firstwords_show = data.getFeaturesData().getFirstwordsShow();
            AppConstants.myRank_show = data.getFeaturesData().getMyRankShow();
            AppConstants.subscription_show = data.getFeaturesData().getSubscriptionShow();
            AppConstants.history_show = data.getFeaturesData().getHistoryShow();
            AppConstants.rateus_show = data.getFeaturesData().getRateusShow();
            AppConstants.language_show = data.getFeaturesData().getLanguageShow();
            AppConstants.friends_show = data.getFeaturesData().getFriendsShow();
            AppConstants.BookCompleteGame = data.getFeaturesData().isBookCompleteGame();
            preferencesStorage.saveBooleanData(AppConstants.BotPenguin, data.getFeaturesData().isBotPenguin());
            preferencesStorage.saveBooleanData(AppConstants.StoryTime, data.getFeaturesData().getStoryTime_show());
            preferencesStorage.saveBooleanData(AppConstants.LBCommunity, data.getFeaturesData().getLbCommunityShow());
        }
        if (data.getFeaturesImagesData() != null) {
            AppConstants.leaderboard = data.getFeaturesImagesData().getLeaderboardImage();
            AppConstants.videos = data.getFeaturesImagesData().getVideosImage();
            AppConstants.liveclass = data.getFeaturesImagesData().getLiveclassImage();
            AppConstants.toyroom = data.getFeaturesImagesData().getToyroomImage();
            AppConstants.firstwords = data.getFeaturesImagesData().getFirstwordsImage();
            AppConstants.myRank = data.getFeaturesImagesData().getMyRankImage();
            AppConstants.subscription = data.getFeaturesImagesData().getSubscriptionImage();
            AppConstants.history = data.getFeaturesImagesData().getHistoryImage();
            AppConstants.rateus = data.getFeaturesImagesData().getRateusImage();
            AppConstants.language = data.getFeaturesImagesData().getLanguageImage();
            AppConstants.friends = data.getFeaturesImagesData().getFriendsImage();
        }

        if (data.getFeaturesImagesAnimation() != null) {
            AppConstants.leaderboardAnim = data.getFeaturesImagesAnimation().getLeaderboardShow();
            AppConstants.videosAnim = data.getFeaturesImagesAnimation().getVideosShow();
            AppConstants.liveclassAnim = data.getFeaturesImagesAnimation().getLiveclassShow();
            AppConstants.toyroomAnim = data.getFeaturesImagesAnimation().getToyroomShow();
            AppConstants.firstwordsAnim = data.getFeaturesImagesAnimation().getFirstwordsShow();
            AppConstants.myRankAnim = data.getFeaturesImagesAnimation().getMyRankShow();
            AppConstants.subscriptionAnim = data.getFeaturesImagesAnimation().getSubscriptionShow();
            AppConstants.historyAnim = data.getFeaturesImagesAnimation().getHistoryShow();
            AppConstants.rateusAnim = data.getFeaturesImagesAnimation().getRateusShow();
            AppConstants.languageAnim = data.getFeaturesImagesAnimation().getLanguageShow();
            AppConstants.friendsAnim = data.getFeaturesImagesAnimation().getFriendsShow();
        }

        if (data.getClevertapEventsSend() != null) {
            AppConstants.CTVoiceQuestions = data.getClevertapEventsSend().getVoiceModuleQuestion();
            AppConstants.CTVideo = data.getClevertapEventsSend().getVideoWatched();
            AppConstants.CTSubcategory = data.getClevertapEventsSend().getFirstWordsSubCategory();
        }

        AppConstants.referral_gift_available = data.getReferral_gift_available();

        preferencesStorage.saveBooleanData(AppConstants.FirstSound_Blur, data.isFirst_sound_blur());
        preferencesStorage.saveBooleanData(AppConstants.ShowPhonics, data.isFirst_sound_show());
        preferencesStorage.saveBooleanData(AppConstants.LockedFirstSound, data.getLockedFirstSound());
        preferencesStorage.saveBooleanData(AppConstants.ShowLiveClass, data.isLive_class_show());
        AppConstants.HomeLockText = data.getHome_lock_text();
        preferencesStorage.saveBooleanData(AppConstants.MobileFlow, data.getMobile_flow());
        preferencesStorage.saveBooleanData(AppConstants.SocialFeed, data.isShow_feed());
        preferencesStorage.saveBooleanData(AppConstants.SpeechAssessment, data.getChild_speech_feature_show());
        // Offer values are copied only when the display name has visible text. A blank or
        // whitespace-only name leaves all four Misc fields at their earlier values.
        if (data.getMiscOffer() != null) {
            if (data.getMiscOffer().getDisplay_name() != null && !data.getMiscOffer().getDisplay_name().trim().isEmpty()) {
                AppConstants.MiscIcon = data.getMiscOffer().getIcon_url();
                AppConstants.MiscIconName = data.getMiscOffer().getDisplay_name();
                AppConstants.MiscURL = data.getMiscOffer().getWeb_url();
                AppConstants.MiscAndroidURL = data.getMiscOffer().getAndroid_url();
            }
        }

        AppConstants.ShowVideo = data.getShow_video();
        AppConstants.Video_location = data.getVideo_location();
        AppConstants.VideoCount = data.getPlay_count();
        AppConstants.VideoUrl = data.getVideo_url();
        AppConstants.leaderboardShareText = data.getLeaderboardShareText();
        AppConstants.ReferralShareText = data.getReferralShareText();
        AppConstants.CertificateShareText = data.getCertificateShareText();
        AppConstants.speechGuidelineText = data.getSpeech_guideline_text();
        AppConstants.SpeechGuideLineURL = data.getSpeech_guideline_video_url();
        AppConstants.SpeechMaxDuration = data.getChild_speech_max_duration_minute();

        // When testimonials are off, none of these five values are updated, so earlier ones stay
        // in memory and in preferences.
        if (data.getShow_testimonial()) {
            AppConstants.ParentTestimonialBanner = data.getTestimonail_thumbnail();
            AppConstants.ParentTestimonialVideo = data.getTestimonial_url();
            AppConstants.LANDING_PAGE_URL = data.getLanding_page_url();
            AppConstants.ParentShowVideo = data.getShow_testimonial();
            preferencesStorage.saveIntData(AppConstants.ParentPlayCount, data.getTestimonial_play_count());
        }

        // Daily counters are reset when the day of the year changes
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int day_server = preferencesStorage.getIntData("previousDay");
        // Only equality is tested. For example, a stored 45 and a current 46 cause a reset, and so
        // does a change from 365 to 1 at the turn of the year.
        if (day != day_server) {
            preferencesStorage.saveIntData(AppConstants.PlayCount, 0);
            preferencesStorage.saveIntData(AppConstants.ParentPlayedCount, 0);
            preferencesStorage.saveIntData("previousDay", day);
            preferencesStorage.saveLongData(AppConstants.VideoWatchedMS, 0L);
        }

        AppConstants.PHONE1 = data.getPhone1();
        AppConstants.PHONE2 = data.getPhone2();
        preferencesStorage.saveStringData("apply_splash", data.getApply_splash_video() + "");
        // The three totals are joined in a fixed order with commas. For example, 120, 80 and 6 are
        // stored as "120,80,6", so readers must split on commas and keep that order.
        preferencesStorage.saveStringData(AppConstants.AnchorData, data.getTotal_first_words() + "," + data.getTotal_video() + "," + data.getTotal_fw_classes());
        preferencesStorage.saveStringData("apply_splash", data.getApply_splash_video() + "");

        // Each list is cleared before addAll, so every publish replaces the lists with the server
        // entries.
        AppConstants.MORNING.clear();
        AppConstants.MORNING.addAll(data.getMorning());
        AppConstants.AFTERNOON.clear();
        AppConstants.AFTERNOON.addAll(data.getAfternoon());
        AppConstants.EVENING.clear();
        AppConstants.EVENING.addAll(data.getEvening());
        AppConstants.NIGHT.clear();
        AppConstants.NIGHT.addAll(data.getNight());
        AppConstants.WEEKEND.clear();
        AppConstants.WEEKEND.addAll(data.getWeekend());
        AppConstants.GENERIC.clear();
        AppConstants.GENERIC.addAll(data.getGeneric());

        preferencesStorage.saveBooleanData(AppConstants.time, false);
        preferencesStorage.saveBooleanData(AppConstants.weekend, false);

        // Both update branches return, so the version check below cannot open a second update
        // screen.
        if (data.getSoftUpdate()) {
            // The update screen gets a fresh config carrying only update_type, not the server
            // data. The version check below passes the full data instead.
            AppSyncConfig data1 = new AppSyncConfig();
            data1.setUpdate_type("soft");
            // Passing the config through putExtra requires AppSyncConfig to be Serializable or
            // Parcelable. Finishing the activity removes it from the back stack, so back does not
            // return to it.
            activity.startActivity(new Intent(activity.getApplicationContext(), AppUpdateActivity.class).putExtra("data", data1));
            activity.finish();
            return;
        } else if (data.getForceUpdate()) {
            AppSyncConfig data1 = new AppSyncConfig();
            data1.setUpdate_type("force");
            activity.startActivity(new Intent(activity.getApplicationContext(), AppUpdateActivity.class).putExtra("data", data1));
            activity.finish();
            return;
        }
        // Returning here skips the version check, the show_bg and APPLY_VO updates and the asset
        // downloads, so those keep their previous values.
        if (data.isUnder_review()) {
            return;
        }
        // The check is a plain string comparison, not a numeric one. "16.9" and "16.7" both open
        // the update screen, and only "16.8" in any letter case continues. This is the same
        // literal that checkUpdate sends.
        if (!data.getVersion().equalsIgnoreCase("16.8")) {
            activity.startActivity(new Intent(activity.getApplicationContext(), AppUpdateActivity.class).putExtra("data", data));
            activity.finish();
        } else {
            // Any value other than "true" in some letter case, such as "yes" or "1", stores
            // "false".
            if (data.getApply_bg().equalsIgnoreCase("True")) {
                preferencesStorage.saveStringData("show_bg", "true");
            } else {
                preferencesStorage.saveStringData("show_bg", "false");
            }
            if (data.getApply_vo().equalsIgnoreCase("true")) {
                AppConstants.APPLY_VO = true;
            } else {
                AppConstants.APPLY_VO = false;
            }
            // The permission is only checked here and never requested, so without it no assets are
            // downloaded on this sync.
            if (checkPermission()) {
                download_assets();
            }
        }
    }

    private void checkUpdate() {
        // When this check fails, no request is sent and publishData does not run, so the values
        // from the last sync stay in effect.
        if (ConnectivityReceiver.manualCheck()) {
            Call<ResponseBody> responseBodyCall;
            responseBodyCall = ApiClient.get().checkUpdate(
                    preferencesStorage.getStringData("token"),
                    preferencesStorage.getStringData(AppConstants.FCM_ID),
                    preferencesStorage.getStringData("device_id"),
                    "16.8");
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Any other status, including other 2xx codes, goes to the error branch.
                        if (response.code() == 200 || response.code() == 201) {
                            // The body is parsed into a JSONObject and serialized again before
                            // Gson reads it. A malformed body throws a JSONException, which is
                            // caught below, so data keeps its old value and publishData is
                            // skipped.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObject.toString(), AppSyncConfig.class);
                            publishData(context);
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // The status is compared as text, so both a numeric 401 and the string
                            // "401" match.
                            if (jsonObject.has("status") && jsonObject.get("status").toString().equalsIgnoreCase("401")) {
                                // Token expired: refresh it, then retry the sync
                                new TokenRefreshPresenter().callPresenter(context, new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String response) {
                                        // checkUpdate reads the token from preferences on each
                                        // call, so the retry sends whatever token is stored when
                                        // it runs. This happens again for each 401 that is
                                        // followed by a successful refresh.
                                        checkUpdate();
                                    }

                                    @Override
                                    public void onActionFailure(Throwable t) {

                                    }
                                });
                            } else if (jsonObject.has("error")) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    private boolean checkPermission() {
        // Returns true only when WRITE_EXTERNAL_STORAGE is granted to the activity's context.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each asset is handled in its own try block, so an exception for one asset does not stop the
     * others. Background, vo and splash are fetched only when the file name in the URL differs
     * from the saved name. The wildcard image is fetched on every call.
     */
    private void download_assets() {
        if (data.getAssets() == null)
            return;
        if (data.getAssets().getOckypocky_background() != null) {
            try {
                String bg_url = data.getAssets().getOckypocky_background();
                // The name is the text after the last '/'. For example, "a/b/bg2.jpg" gives
                // "bg2.jpg". A URL with no '/' gives lastIndexOf -1, so the start is 0 and the
                // whole URL becomes the name.
                String filename_bg = bg_url.substring(data.getAssets().getOckypocky_background().lastIndexOf('/') + 1, data.getAssets().getOckypocky_background().length());
                if (!filename_bg.equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.OCKY_BG_FILE_NAME))) {
                    // The old file path is built from the previously saved name. It is deleted
                    // before the new image arrives, so no background file exists until
                    // backgroundTarget writes the new one.
                    File oldFile = new File(context.getExternalCacheDir() + "/" + preferencesStorage.getStringData(AppConstants.OCKY_BG_FILE_NAME));
                    if (oldFile.exists()) oldFile.delete();
                    // The new name is saved before the load starts because backgroundTarget reads
                    // OCKY_BG_FILE_NAME from preferences to pick the file it writes.
                    preferencesStorage.saveStringData(AppConstants.OCKY_BG_FILE_NAME, filename_bg);
                    // The load is asynchronous; the bitmap, or a failure, is delivered later to
                    // backgroundTarget.
                    Picasso.get().load(data.getAssets().getOckypocky_background()).into(backgroundTarget);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (data.getAssets().getWildcard() != null) {
            try {
                // No name check is made here, so each sync that reaches this point reloads the
                // image and overwrites wildcard.png.
                Picasso.get().load(data.getAssets().getWildcard()).into(wildcardTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (data.getAssets().getVo() != null) {
            String filename;
            try {
                String url = data.getAssets().getVo();
                filename = url.substring(data.getAssets().getVo().lastIndexOf('/') + 1, data.getAssets().getVo().length());
                // The comparison uses VO_FILE_NAME, but this method only reads that key and never
                // writes it. The splash branch below works the same way with SPLASH_FILE_NAME.
                if (!filename.equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.VO_FILE_NAME))) {
                    File oldFile = new File(context.getExternalCacheDir() + "/" + preferencesStorage.getStringData(AppConstants.VO_FILE_NAME));
                    if (oldFile.exists()) oldFile.delete();
                    // The "vo" tag is passed so the task can tell this download apart from the
                    // "splash" one. Both use the file name taken from the URL.
                    new FileDownloadTask(context, url, filename, "vo").execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        if (data.getAssets().getSplash_video() != null) {
            String filename;
            try {
                String url = data.getAssets().getSplash_video();
                filename = url.substring(data.getAssets().getSplash_video().lastIndexOf('/') + 1, data.getAssets().getSplash_video().length());
                if (!filename.equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.SPLASH_FILE_NAME))) {
                    File oldFile = new File(context.getExternalCacheDir() + "/" + preferencesStorage.getStringData(AppConstants.SPLASH_FILE_NAME));
                    if (oldFile.exists()) oldFile.delete();
                    new FileDownloadTask(context, url, filename, "splash").execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Kept in a field so the target stays strongly reachable during the load, since Picasso holds
     * only a weak reference to targets.
     */
    private Target backgroundTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The compression and file write run on a new thread, so the disk work stays off the
            // main thread where Picasso delivers this callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file name is read from preferences when the thread runs, so it is the
                    // name download_assets saved just before starting the load.
                    File file = new File(context.getExternalCacheDir() + "/" + preferencesStorage.getStringData(AppConstants.OCKY_BG_FILE_NAME));
                    try {
                        file.createNewFile();
                        FileOutputStream ostream = new FileOutputStream(file);
                        // The bitmap is saved as a JPEG at quality 75, whatever format the server
                        // sent, under the name taken from the URL.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // Clearing the saved name undoes the save made before the load, so the failed image is
            // not treated as already cached on the next sync.
            preferencesStorage.saveStringData(AppConstants.OCKY_BG_FILE_NAME, "");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Kept in a field for the same reason as backgroundTarget: Picasso would otherwise let it be
     * garbage collected during the load.
     */
    private Target wildcardTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The fixed name means each load replaces the previous wildcard image rather
                    // than adding a file.
                    File file = new File(context.getExternalCacheDir() + "/" + "wildcard.png");
                    try {
                        file.createNewFile();
                        FileOutputStream ostream = new FileOutputStream(file);
                        // PNG compression is lossless, so the quality value of 75 has no effect
                        // here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        // A failed load leaves any earlier wildcard.png in place, since nothing is deleted or
        // reset.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

}
