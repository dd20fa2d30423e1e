/*
 * Holds the app-wide settings that Gson can fill from a sync response. Each field maps to a JSON
 * key, either by its @SerializedName value or, without one, by the exact field name, case
 * included. The class has no logic: each getter returns the stored reference and each setter
 * overwrites it. Any state is shared only among holders of the same instance. Field initializers
 * act as defaults for keys the response leaves out, because Gson builds the object through the
 * public no-arg constructor before it applies any JSON value.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rallelin.youhuu.modal.pojo.misc.AppShareLink;
import com.rallelin.youhuu.modal.pojo.misc.InAppNotification;
import com.rallelin.youhuu.modal.pojo.misc.WhatsappGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so an instance can go through Java serialization, which only succeeds
 * when every non-null nested object it holds, such as the SyncSettings or the list elements, is
 * serializable as well.
 */
public class AppSyncConfig implements Serializable {
    /**
     * The time-of-day lists (morning, afternoon, evening, night, weekend) and generic have no
     * initializer, so each is null when its key is absent, while a key holding [] gives an empty
     * list; readers must tell these two cases apart.
     */
    private List<String> afternoon;
    private String apply_bg;
    private boolean apply_splash_video;
    private String apply_vo;
    private SyncSettings assets;
    /**
     * Boxed, so auto_startclass stays null when absent, whereas the primitive autoplay_time below
     * reads as 0 in that case and a missing value cannot be told apart from an explicit 0.
     */
    private Integer auto_startclass;
    private int autoplay_time;
    private String base_url;
    /**
     * CertificateShareText and ReferralShareText begin with a capital letter, and with Gson's
     * default naming the JSON key must match that case exactly or the field stays null.
     */
    private String CertificateShareText;
    private String ReferralShareText;
    /**
     * Boxed with no initializer, so it is null rather than false when the key is absent, and
     * unboxing it in a condition would then throw NullPointerException.
     */
    private Boolean child_speech_feature_show;
    /**
     * A limit kept as text, so any numeric use needs parsing by the reader, and a non-numeric
     * value only shows up at that parse.
     */
    private String child_speech_max_duration_minute;

    @Expose
    @SerializedName("clevertap_events_send")
    private OnboardingProgress clevertapEventsSend;
    private String cttextimage;

    private boolean daily_challenge_available;
    private String daily_challenge_startafter;
    private String domain;
    private List<String> evening;
    @Expose
    @SerializedName("features_data")
    private HomeMenuVisibility featuresData;
    @Expose
    @SerializedName("features_images_animation")
    private HomeMenuVisibilityValues featuresImagesAnimation;
    @Expose
    @SerializedName("features_images_data")
    private HomeMenuImages featuresImagesData;
    private boolean first_sound_blur;
    private boolean first_sound_show;
    private String fsbannertext;
    private String fwbannertext;
    private String fwtextimage;
    private List<String> generic;
    private String gobackClass;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("inapp_notification")
    private List<InAppNotification> inappNotification;
    private String lcbannertext;
    private String lctextimage;
    private String leaderboardShareText;
    @Expose
    @SerializedName("live_class_notify")
    private LiveClassNotification liveClassNotification;
    private boolean live_class_show;
    private boolean liveclass_otp;
    /**
     * This field and the following lock-screen and referral fields get their initializer only when
     * the key is missing; an explicit JSON null still overwrites them with null, because Gson
     * skips a null value only for primitive fields.
     */
    private String lock_screen_info = "";
    private String lock_screen_url = "https://kids-learning.example";
    private Boolean lock_screen_info_show = false;
    private Boolean referral_gift_available = false;
    private List<String> morning;
    private boolean mobile_flow;
    private List<String> night;
    private String page;
    private String phone1;
    private String phone2;
    /**
     * Package-private, unlike most fields here, so classes in this package can read or write
     * play_count directly and bypass getPlay_count and setPlay_count.
     */
    Integer play_count;
    private String refferal_text;
    private String reminder_cancel;
    private boolean reminder_userdetails;
    private String share_text;
    private boolean show_feed;
    @Expose
    @SerializedName("speech_upload_config")
    private PermissionSettings speechUploadConfig;
    private boolean show_testimonial;
    /**
     * Both default to false when absent but are boxed, so a response that carries null makes
     * getForceUpdate or getSoftUpdate return null; nothing in this class stops both from being
     * true at once.
     */
    private Boolean forceUpdate = false;
    private Boolean softUpdate = false;

    private String speech_guideline_text;
    private String speech_guideline_video_url;
    private String stbannertext;
    private String sttextimage;
    private String testimonail_thumbnail;
    private String testimonial_landing_page_url;
    private Integer testimonial_play_count;
    private String testimonial_url;
    private String total_first_words;
    private String total_fw_classes;
    private String total_video;
    /**
     * The only lock duration held as a primitive long, giving 10000 when absent; storyLockDuration
     * and LiveClassLockDuration keep their defaults as strings and must be parsed by whoever reads
     * them.
     */
    private long videoLockDuration = 10000L;
    private Boolean videoDurationLock = false;
    private String storyLockDuration = "6";
    /**
     * Capitalized field name, so the JSON key must be LiveClassLockDuration with that exact case;
     * a lowercase key leaves the default in place.
     */
    private String LiveClassLockDuration = "600";

    private String update_type;
    private String version;

    /**
     * An explicit false here equals the primitive default, so an absent key and a false value
     * cannot be told apart for these flags.
     */
    private boolean fw_rec = false;
    private boolean RZ_CARD = false;

    private boolean video_to_top = false;
    private boolean show_quiz = false;

    private String home_lock_text = "";
    private boolean under_review = false;
    private boolean enable_baby_mode = false;
    private boolean auto_play_app = false;

    private boolean show_wallet = false;
    /**
     * Package-private like play_count, so same-package code can touch video_location and video_url
     * without the accessors.
     */
    String video_location;
    String video_url;

    /**
     * Defaults to an empty string rather than null, so a reader that checks only for null would
     * still see a value when the key is missing.
     */
    private String websocketURL = "";
    @Expose
    @SerializedName("whatsapp_group_link")
    private List<WhatsappGroup> whatsappGroupLink;
    private List<String> weekend;

    /**
     * Mapped from locked_first_sound; the initializer yields false when the key is absent, but an
     * explicit null replaces it.
     */
    @Expose
    @SerializedName("locked_first_sound")
    private Boolean lockedFirstSound = false;

    @Expose
    @SerializedName("fw_verify_lock")
    private Boolean fwVerifyLock = false;
    @Expose
    @SerializedName("misc_offer")
    private AppShareLink miscOffer;


    /**
     * Boxed with a false default, so getShow_video returns null only when the response sends null
     * explicitly.
     */
    private Boolean show_video = false;

    /**
     * An explicit no-arg constructor lets Gson create the instance normally, so every field
     * initializer above runs before any JSON value is applied.
     */
    public AppSyncConfig() {
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
     * every holder of this object; the other list and nested-object getters behave the same way.
     */
    public List<String> getAfternoon() {
        return afternoon;
    }

    public String getApply_bg() {
        return apply_bg;
    }

    /**
     * Some primitive booleans use a get prefix and others an is prefix; bean tools accept both
     * forms as the read method for a boolean property.
     */
    public boolean getApply_splash_video() {
        return apply_splash_video;
    }

    public String getApply_vo() {
        return apply_vo;
    }

    public SyncSettings getAssets() {
        return assets;
    }

    public Integer getAuto_startclass() {
        return auto_startclass;
    }

    public int getAutoplay_time() {
        return autoplay_time;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getCertificateShareText() {
        return CertificateShareText;
    }

    public Boolean getChild_speech_feature_show() {
        return child_speech_feature_show;
    }

    public String getChild_speech_max_duration_minute() {
        return child_speech_max_duration_minute;
    }

    public OnboardingProgress getClevertapEventsSend() {
        return clevertapEventsSend;
    }

    public String getCttextimage() {
        return cttextimage;
    }

    public String getDaily_challenge_startafter() {
        return daily_challenge_startafter;
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getEvening() {
        return evening;
    }

    public HomeMenuVisibility getFeaturesData() {
        return featuresData;
    }

    public HomeMenuVisibilityValues getFeaturesImagesAnimation() {
        return featuresImagesAnimation;
    }

    public HomeMenuImages getFeaturesImagesData() {
        return featuresImagesData;
    }

    /**
     * May return null when the response sets the key to null, so callers that unbox it must check
     * first.
     */
    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getFsbannertext() {
        return fsbannertext;
    }

    public Boolean getFwVerifyLock() {
        return fwVerifyLock;
    }

    public String getFwbannertext() {
        return fwbannertext;
    }

    public String getFwtextimage() {
        return fwtextimage;
    }

    public List<String> getGeneric() {
        return generic;
    }

    public String getGobackClass() {
        return gobackClass;
    }

    public String getHome_lock_text() {
        return home_lock_text;
    }

    public List<InAppNotification> getInappNotification() {
        return inappNotification;
    }

    /**
     * Reads testimonial_landing_page_url, so the JSON key that fills it is
     * testimonial_landing_page_url, not landing_page_url as the accessor name suggests.
     */
    public String getLanding_page_url() {
        return testimonial_landing_page_url;
    }

    public String getLcbannertext() {
        return lcbannertext;
    }

    public String getLctextimage() {
        return lctextimage;
    }

    public String getLeaderboardShareText() {
        return leaderboardShareText;
    }

    /**
     * Returns text such as the default "600", not a number; the caller does the conversion.
     */
    public String getLiveClassLockDuration() {
        return LiveClassLockDuration;
    }

    public LiveClassNotification getLiveClassNotification() {
        return liveClassNotification;
    }

    public boolean getLiveclass_otp() {
        return liveclass_otp;
    }

    public String getLock_screen_info() {
        return lock_screen_info;
    }

    public Boolean getLock_screen_info_show() {
        return lock_screen_info_show;
    }

    public String getLock_screen_url() {
        return lock_screen_url;
    }

    public Boolean getLockedFirstSound() {
        return lockedFirstSound;
    }

    public AppShareLink getMiscOffer() {
        return miscOffer;
    }

    public boolean getMobile_flow() {
        return mobile_flow;
    }

    public List<String> getMorning() {
        return morning;
    }

    public List<String> getNight() {
        return night;
    }

    public String getPage() {
        return page;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    /**
     * Null whenever the key is absent, since play_count has no initializer.
     */
    public Integer getPlay_count() {
        return play_count;
    }

    public String getReferralShareText() {
        return ReferralShareText;
    }

    public Boolean getReferral_gift_available() {
        return referral_gift_available;
    }

    public String getRefferal_text() {
        return refferal_text;
    }

    public String getReminder_cancel() {
        return reminder_cancel;
    }

    public boolean getReminder_userdetails() {
        return reminder_userdetails;
    }

    public String getShare_text() {
        return share_text;
    }

    public boolean getShow_testimonial() {
        return show_testimonial;
    }

    public Boolean getShow_video() {
        return show_video;
    }

    public Boolean getSoftUpdate() {
        return softUpdate;
    }

    public PermissionSettings getSpeechUploadConfig() {
        return speechUploadConfig;
    }

    public String getSpeech_guideline_text() {
        return speech_guideline_text;
    }

    public String getSpeech_guideline_video_url() {
        return speech_guideline_video_url;
    }

    public String getStbannertext() {
        return stbannertext;
    }

    public String getStoryLockDuration() {
        return storyLockDuration;
    }

    public String getSttextimage() {
        return sttextimage;
    }

    public String getTestimonail_thumbnail() {
        return testimonail_thumbnail;
    }

    public Integer getTestimonial_play_count() {
        return testimonial_play_count;
    }

    public String getTestimonial_url() {
        return testimonial_url;
    }

    public String getTotal_first_words() {
        return total_first_words;
    }

    public String getTotal_fw_classes() {
        return total_fw_classes;
    }

    public String getTotal_video() {
        return total_video;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getVersion() {
        return version;
    }

    public Boolean getVideoDurationLock() {
        return videoDurationLock;
    }

    /**
     * Returns 10000 when the response omits the key, thanks to the field initializer.
     */
    public long getVideoLockDuration() {
        return videoLockDuration;
    }

    public String getVideo_location() {
        return video_location;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWebsocketURL() {
        return websocketURL;
    }

    public List<String> getWeekend() {
        return weekend;
    }

    public List<WhatsappGroup> getWhatsappGroupLink() {
        return whatsappGroupLink;
    }

    public boolean isAuto_play_app() {
        return auto_play_app;
    }

    public boolean isDaily_challenge_available() {
        return daily_challenge_available;
    }

    public boolean isEnable_baby_mode() {
        return enable_baby_mode;
    }

    public boolean isFirst_sound_blur() {
        return first_sound_blur;
    }

    public boolean isFirst_sound_show() {
        return first_sound_show;
    }

    public boolean isFw_rec() {
        return fw_rec;
    }

    public boolean isLive_class_show() {
        return live_class_show;
    }

    public boolean isRZ_CARD() {
        return RZ_CARD;
    }

    public boolean isShow_feed() {
        return show_feed;
    }

    public boolean isShow_quiz() {
        return show_quiz;
    }

    public boolean isShow_wallet() {
        return show_wallet;
    }

    public boolean isUnder_review() {
        return under_review;
    }

    public boolean isVideo_to_top() {
        return video_to_top;
    }

    public void setAfternoon(List<String> afternoon) {
        this.afternoon = afternoon;
    }

    public void setApply_bg(String apply_bg) {
        this.apply_bg = apply_bg;
    }

    public void setApply_splash_video(boolean apply_splash_video) {
        this.apply_splash_video = apply_splash_video;
    }

    public void setApply_vo(String apply_vo) {
        this.apply_vo = apply_vo;
    }

    public void setAssets(SyncSettings assets) {
        this.assets = assets;
    }

    public void setAuto_play_app(boolean auto_play_app) {
        this.auto_play_app = auto_play_app;
    }

    public void setAuto_startclass(Integer auto_startclass) {
        this.auto_startclass = auto_startclass;
    }

    public void setAutoplay_time(int autoplay_time) {
        this.autoplay_time = autoplay_time;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified assignment reaches the field; if the two names matched exactly it would assign
     * the parameter to itself.
     */
    public void setCertificateShareText(String certificateShareText) {
        CertificateShareText = certificateShareText;
    }

    public void setChild_speech_feature_show(Boolean child_speech_feature_show) {
        this.child_speech_feature_show = child_speech_feature_show;
    }

    public void setChild_speech_max_duration_minute(String child_speech_max_duration_minute) {
        this.child_speech_max_duration_minute = child_speech_max_duration_minute;
    }

    public void setClevertapEventsSend(OnboardingProgress clevertapEventsSend) {
        this.clevertapEventsSend = clevertapEventsSend;
    }

    public void setCttextimage(String cttextimage) {
        this.cttextimage = cttextimage;
    }

    public void setDaily_challenge_available(boolean daily_challenge_available) {
        this.daily_challenge_available = daily_challenge_available;
    }

    public void setDaily_challenge_startafter(String daily_challenge_startafter) {
        this.daily_challenge_startafter = daily_challenge_startafter;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEnable_baby_mode(boolean enable_baby_mode) {
        this.enable_baby_mode = enable_baby_mode;
    }

    public void setEvening(List<String> evening) {
        this.evening = evening;
    }

    public void setFeaturesData(HomeMenuVisibility featuresData) {
        this.featuresData = featuresData;
    }

    public void setFeaturesImagesAnimation(HomeMenuVisibilityValues featuresImagesAnimation) {
        this.featuresImagesAnimation = featuresImagesAnimation;
    }

    public void setFeaturesImagesData(HomeMenuImages featuresImagesData) {
        this.featuresImagesData = featuresImagesData;
    }

    public void setFirst_sound_blur(boolean first_sound_blur) {
        this.first_sound_blur = first_sound_blur;
    }

    public void setFirst_sound_show(boolean first_sound_show) {
        this.first_sound_show = first_sound_show;
    }

    /**
     * Accepts null and stores it, replacing the false default.
     */
    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setFsbannertext(String fsbannertext) {
        this.fsbannertext = fsbannertext;
    }

    public void setFwVerifyLock(Boolean fwVerifyLock) {
        this.fwVerifyLock = fwVerifyLock;
    }

    public void setFw_rec(boolean fw_rec) {
        this.fw_rec = fw_rec;
    }

    public void setFwbannertext(String fwbannertext) {
        this.fwbannertext = fwbannertext;
    }

    public void setFwtextimage(String fwtextimage) {
        this.fwtextimage = fwtextimage;
    }

    public void setGeneric(List<String> generic) {
        this.generic = generic;
    }

    public void setGobackClass(String gobackClass) {
        this.gobackClass = gobackClass;
    }

    public void setHome_lock_text(String home_lock_text) {
        this.home_lock_text = home_lock_text;
    }

    public void setInappNotification(List<InAppNotification> inappNotification) {
        this.inappNotification = inappNotification;
    }

    /**
     * Writes testimonial_landing_page_url, the same field read by getLanding_page_url.
     */
    public void setLanding_page_url(String landing_page_url) {
        this.testimonial_landing_page_url = landing_page_url;
    }

    public void setLcbannertext(String lcbannertext) {
        this.lcbannertext = lcbannertext;
    }

    public void setLctextimage(String lctextimage) {
        this.lctextimage = lctextimage;
    }

    public void setLeaderboardShareText(String leaderboardShareText) {
        this.leaderboardShareText = leaderboardShareText;
    }

    /**
     * Same case-only naming as setCertificateShareText, which is why the assignment needs no this
     * prefix.
     */
    public void setLiveClassLockDuration(String liveClassLockDuration) {
        LiveClassLockDuration = liveClassLockDuration;
    }

    public void setLiveClassNotification(LiveClassNotification liveClassNotification) {
        this.liveClassNotification = liveClassNotification;
    }

    public void setLive_class_show(boolean live_class_show) {
        this.live_class_show = live_class_show;
    }

    public void setLiveclass_otp(boolean liveclass_otp) {
        this.liveclass_otp = liveclass_otp;
    }

    public void setLock_screen_info(String lock_screen_info) {
        this.lock_screen_info = lock_screen_info;
    }

    public void setLock_screen_info_show(Boolean lock_screen_info_show) {
        this.lock_screen_info_show = lock_screen_info_show;
    }

    public void setLock_screen_url(String lock_screen_url) {
        this.lock_screen_url = lock_screen_url;
    }

    public void setLockedFirstSound(Boolean lockedFirstSound) {
        this.lockedFirstSound = lockedFirstSound;
    }

    public void setMiscOffer(AppShareLink miscOffer) {
        this.miscOffer = miscOffer;
    }

    public void setMobile_flow(boolean mobile_flow) {
        this.mobile_flow = mobile_flow;
    }

    public void setMorning(List<String> morning) {
        this.morning = morning;
    }

    public void setNight(List<String> night) {
        this.night = night;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setPlay_count(Integer play_count) {
        this.play_count = play_count;
    }

    public void setRZ_CARD(boolean RZ_CARD) {
        this.RZ_CARD = RZ_CARD;
    }

    /**
     * Same case-only naming as setCertificateShareText, so the unqualified name refers to the
     * field.
     */
    public void setReferralShareText(String referralShareText) {
        ReferralShareText = referralShareText;
    }

    public void setReferral_gift_available(Boolean referral_gift_available) {
        this.referral_gift_available = referral_gift_available;
    }

    public void setRefferal_text(String refferal_text) {
        this.refferal_text = refferal_text;
    }

    public void setReminder_cancel(String reminder_cancel) {
        this.reminder_cancel = reminder_cancel;
    }

    public void setReminder_userdetails(boolean reminder_userdetails) {
        this.reminder_userdetails = reminder_userdetails;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setShow_feed(boolean show_feed) {
        this.show_feed = show_feed;
    }

    public void setShow_quiz(boolean show_quiz) {
        this.show_quiz = show_quiz;
    }

    public void setShow_testimonial(boolean show_testimonial) {
        this.show_testimonial = show_testimonial;
    }

    public void setShow_video(Boolean show_video) {
        this.show_video = show_video;
    }

    public void setShow_wallet(boolean show_wallet) {
        this.show_wallet = show_wallet;
    }

    public void setSoftUpdate(Boolean softUpdate) {
        this.softUpdate = softUpdate;
    }

    public void setSpeechUploadConfig(PermissionSettings speechUploadConfig) {
        this.speechUploadConfig = speechUploadConfig;
    }

    public void setSpeech_guideline_text(String speech_guideline_text) {
        this.speech_guideline_text = speech_guideline_text;
    }

    public void setSpeech_guideline_video_url(String speech_guideline_video_url) {
        this.speech_guideline_video_url = speech_guideline_video_url;
    }

    public void setStbannertext(String stbannertext) {
        this.stbannertext = stbannertext;
    }

    public void setStoryLockDuration(String storyLockDuration) {
        this.storyLockDuration = storyLockDuration;
    }

    public void setSttextimage(String sttextimage) {
        this.sttextimage = sttextimage;
    }

    public void setTestimonail_thumbnail(String testimonail_thumbnail) {
        this.testimonail_thumbnail = testimonail_thumbnail;
    }

    public void setTestimonial_play_count(Integer testimonial_play_count) {
        this.testimonial_play_count = testimonial_play_count;
    }

    public void setTestimonial_url(String testimonial_url) {
        this.testimonial_url = testimonial_url;
    }

    public void setTotal_first_words(String total_first_words) {
        this.total_first_words = total_first_words;
    }

    public void setTotal_fw_classes(String total_fw_classes) {
        this.total_fw_classes = total_fw_classes;
    }

    public void setTotal_video(String total_video) {
        this.total_video = total_video;
    }

    public void setUnder_review(boolean under_review) {
        this.under_review = under_review;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoDurationLock(Boolean videoDurationLock) {
        this.videoDurationLock = videoDurationLock;
    }

    /**
     * No range check, so zero or a negative value is stored as given.
     */
    public void setVideoLockDuration(long videoLockDuration) {
        this.videoLockDuration = videoLockDuration;
    }

    public void setVideo_location(String video_location) {
        this.video_location = video_location;
    }

    public void setVideo_to_top(boolean video_to_top) {
        this.video_to_top = video_to_top;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setWebsocketURL(String websocketURL) {
        this.websocketURL = websocketURL;
    }

    public void setWeekend(List<String> weekend) {
        this.weekend = weekend;
    }

    public void setWhatsappGroupLink(List<WhatsappGroup> whatsappGroupLink) {
        this.whatsappGroupLink = whatsappGroupLink;
    }

    /**
     * Reports only update_type and version, under the label ClassPojo, so logged output shows none
     * of the other settings; a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "ClassPojo [update_type = " + update_type + ", version = " + version + "]";
    }
}
