/*
 * Holds fixed numbers and strings shared across the app, together with mutable static fields that
 * act as process-wide state. The final ints select sounds, and the final strings name stored
 * preferences, analytics properties and two user-facing messages. The non-final fields are read
 * and written directly by screens and presenters; SuggestedVideosPresenter, for example, reads
 * SUB_CATEGORY. The static fields live only in memory: each starts at its declared default when
 * the class loads in a new process and keeps its last assigned value until then. There are no
 * methods, so the only ordering rule is that a field must be assigned before another part reads
 * it.
 */
package com.rallelin.youhuu.util;

import com.rallelin.youhuu.modal.pojo.Sync.LiveClassNotification;
import com.rallelin.youhuu.modal.pojo.Sync.PermissionSettings;
import com.rallelin.youhuu.modal.pojo.misc.InAppNotification;
import com.rallelin.youhuu.modal.pojo.misc.WhatsappGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants and shared state. Sound ids are the cases of SoundPlayer.playMusic, the
 * String keys are preference keys (PreferenceStore), and the fields AppSyncPresenter fills carry
 * the server configuration for the running session.
 */
public class AppConstants {

    // ---- Sound ids (SoundPlayer.playMusic) ----
    public static final int PLAY_BUTTON = 0;
    /**
     * The ids are not consecutive: 14, 15, 17, 29, 31 to 34 and 44 have no constant here. Each id
     * is only an int, so two constants sharing a value would be indistinguishable to any code that
     * compares them.
     */
    public static final int PAUSE_BUTTON = 1;
    public static final int SELECT_BUTTON = 2;
    public static final int BACK_BUTTON = 3;
    public static final int NO_INTERNET = 4;
    public static final int ENABLE_DISABLE_BUTTON = 5;
    public static final int DOWNLOAD_BUTTON = 6;
    public static final int CANCEL_BUTTON = 7;
    public static final int OK_BUTTON = 8;
    public static final int DRAWER = 9;
    public static final int PRE_TRAIN = 10;
    public static final int SWIPE = 11;
    public static final int PRE_ELEPH_HIS = 12;
    public static final int OCKY_SPLASH = 13;
    public static final int TIME_OVER = 16;
    public static final int ELEPH_CLICK = 18;
    public static final int OCKYPOKY_CLICK = 19;
    public static final int FAV_SECTION = 20;
    public static final int ANTRIKSH = 21;
    public static final int EXIT = 22;
    public static final int TRY_AGAIN = 23;
    public static final int PREVIOUS_VIDEOS = 24;
    public static final int CONTACT_US_VO = 25;
    public static final int SUBSCRIPTION_VO = 26;
    public static final int EMPTY_VO = 27;
    public static final int INCORRECT_PASSWORD_VO = 28;
    public static final int TIMER_SCREEN_VO = 30;
    public static final int BURST = 35;
    public static final int CHEER = 36;
    public static final int CLAPPING = 37;
    public static final int CLOUD = 38;
    public static final int BUBBLEPOP = 39;
    public static final int BUBBLEBG = 40;
    public static final int PAGEFLIP = 41;
    public static final int StoryTimeVO = 42;
    public static final int Peekaboo = 43;
    public static final int WHACK_COME_OUT = 45;

    // ---- Messages ----
    public static final String SOMETHING_WRONG = "Could not reach to server.\nTry again";
    /**
     * Each message contains a newline, which splits it into two lines when displayed as text. The
     * presenters with a loading dialog fall back to SOMETHING_WRONG when a reply cannot be used,
     * and they show CHECK_CONNECTION_FALSE when the connectivity check before a request fails.
     */
    public static final String CHECK_CONNECTION_FALSE = "You are not connected to internet\nTry again.";

    // ---- Analytics keys and event names ----
    public static final String CLEVERTAP_SCREEN_NAME = "Screen_Name";
    /**
     * CLEVERTAP_SCREEN_NAME and FireBase_SCREEN_NAME hold the same string, Screen_Name, so code
     * comparing or storing them cannot tell them apart. Changing one without the other means the
     * two analytics keys no longer share a property name.
     */
    public static final String CLEVERTAP_STATE = "State";
    public static final String FireBase_SCREEN_NAME = "Screen_Name";
    public static final String CLEVERTAP_APP_SETTINGS = "App Settings";
    public static final String CLEVERTAP_DOWNLOADED_VIDEOS = "Downloaded Videos";
    public static final String CLEVERTAP_MISC_CONTROLS = "Misc Controls";
    public static final String CLEVERTAP_PERMISSION_TRACK = "Permission Track";

    // ---- Preference keys: String values ----
    public static final String AnchorData = "AnchorData";
    /**
     * Each key's value equals its constant's name. Renaming a constant is harmless, but changing
     * its string makes whatever was saved under the old key unreachable. Two constants with the
     * same string would read and write the same entry.
     */
    public static final String BASE_URL = "BASE_URL";
    public static final String CityName = "CityName";
    public static final String ClassID = "ClassID";
    public static final String Country = "Country";
    public static final String CurrentClassID = "CurrentClassID";
    public static final String DOWNLOAD_SWITCH = "DOWNLOAD_SWITCH";
    public static final String FCM_ID = "FCM_ID";
    public static final String FSBannerText = "FSBannerText";
    public static final String FWBannerText = "FWBannerText";
    public static final String INVITATIONURL = "INVITATIONURL";
    public static final String INVITE_MESSAGE = "INVITE_MESSAGE";
    public static final String IS_WELCOME_OFFER = "IS_WELCOME_OFFER";
    public static final String LCBannerText = "LCBannerText";
    public static final String MUSIC_FROM_REG = "MUSIC_FROM_REG";
    public static final String NAME_PREFIX = "NAME_PREFIX";
    public static final String OCKY_BG_FILE_NAME = "OCKY_BG_FILE_NAME";
    public static final String OnScreenNotiButton = "OnScreenNotiButton";
    public static final String OnScreenNotiClassID = "OnScreenNotiClassID";
    public static final String OnScreenNotiClassName = "OnScreenNotiClassName";
    public static final String OnScreenNotiImg = "OnScreenNotiImg";
    public static final String OnScreenNotiLB = "OnScreenNotiLB";
    public static final String OnScreenNotiMessage = "OnScreenNotiMessage";
    public static final String PIGGY_BANK_TYPE = "PIGGY_BANK_TYPE";
    public static final String RECOVER_USER = "RECOVER_USER";
    public static final String REFER_CODE = "REFER_CODE";
    public static final String RefferedID = "RefferedID";
    public static final String RegionName = "RegionName";
    public static final String ReminderCurrentClassID = "ReminderCurrentClassID";
    public static final String ReminderCurrentClassID2 = "ReminderCurrentClassID2";
    public static final String ShowBadgeType = "ShowBadgeType";
    public static final String ShowRating = "ShowRating";
    public static final String SPLASH_FILE_NAME = "SPLASH_FILE_NAME";
    public static final String STBannerText = "STBannerText";
    public static final String VO_FILE_NAME = "VO_FILE_NAME";
    public static final String websocketURL = "websocketURL";
    public static final String WELCOME_OFFER_MESSAGE = "WELCOME_OFFER_MESSAGE";

    // ---- Preference keys: boolean values ----
    public static final String BotPenguin = "BotPenguin";
    public static final String FirstShareCert = "FirstShareCert";
    public static final String FirstShareLB = "FirstShareLB";
    public static final String FirstSound_Blur = "FirstSound_Blur";
    public static final String FirstTimeLC = "FirstTimeLC";
    public static final String FWVerifyLock = "FWVerifyLock";
    public static final String LBCommunity = "LBCommunity";
    public static final String LockedFirstSound = "LockedFirstSound";
    public static final String MOBILE_VERIFIED = "MOBILE_VERIFIED";
    public static final String MobileFlow = "MobileFlow";
    public static final String PaidUser = "PaidUser";
    public static final String Phonics = "Phonics";
    public static final String SchoolAdded = "SchoolAdded";
    public static final String ShowinAPPRating = "ShowinAPPRating";
    public static final String ShowLiveClass = "ShowLiveClass";
    public static final String ShowPhonics = "ShowPhonics";
    public static final String ShowPromptHome = "ShowPromptHome";
    public static final String ShowPromptLC = "ShowPromptLC";
    public static final String ShowPromptLocation = "ShowPromptLocation";
    public static final String ShowPromptParent = "ShowPromptParent";
    public static final String ShowPromptProgress = "ShowPromptProgress";
    public static final String ShowPromptRead = "ShowPromptRead";
    public static final String ShowPromptSpeak = "ShowPromptSpeak";
    public static final String ShowPromptVideo = "ShowPromptVideo";
    public static final String SocialFeed = "SocialFeed";
    public static final String SpeechAssessment = "SpeechAssessment";
    public static final String StoryTime = "StoryTime";
    public static final String time = "time";
    public static final String UseFW_Recommendation = "UseFW_Recommendation";
    public static final String VideoLockDuration = "VideoLockDuration";
    public static final String VideoToTop = "VideoToTop";
    /**
     * The lower-case weekend and time are key names like the rest. weekend is a different field
     * from the WEEKEND list further down, since Java names are case-sensitive.
     */
    public static final String weekend = "weekend";
    public static final String ZoomPopupHide = "ZoomPopupHide";

    // ---- Preference keys: int / long values ----
    public static final String COUNT_PERSONALIZED = "COUNT_PERSONALIZED";
    /**
     * Keys such as Score and WalletBalance name stored numbers. They are separate from session
     * counters such as Score_Session further down, which return to zero with each new process.
     */
    public static final String OFFLINE_MODE_TIMEUP = "OFFLINE_MODE_TIMEUP";
    public static final String ParentPlayCount = "ParentPlayCount";
    public static final String ParentPlayedCount = "ParentPlayedCount";
    public static final String PlayCount = "PlayCount";
    public static final String Score = "Score";
    public static final String WalletBalance = "WalletBalance";
    public static final String WeeklyBadgeCount = "WeeklyBadgeCount";
    public static final String VideoMaxDuration = "VideoMaxDuration";
    public static final String VideoWatchedMS = "VideoWatchedMS";

    // ---- Session flags ----
    public static boolean APP_IN_FOREGROUND = false;
    /**
     * These are plain, non-final statics: any class can set them, and a value stays until
     * something resets it or the process is recreated, when it returns to false. A flag that is
     * never cleared stays true for the rest of the process.
     */
    public static boolean APPLY_VO = false;
    public static boolean CALL_RING = false;
    public static boolean DEMO_MODE = false;
    public static boolean DOWNLOAD__DISABLE = false;
    public static boolean FAVOURITE_TYRE_ROTATION = false;
    public static boolean HISTORY_REFRESH = false;
    public static boolean HISTORY_TYRE_ROTATION = false;
    public static boolean INTERRUPT_SPLASH_DUE_TO_SYNC = false;
    public static boolean IS_CREATED = false;
    public static boolean IS_SQUARE_TAB = false;
    public static boolean IS_TIMER_ON = false;
    public static boolean LAST_STATE = false;
    public static boolean OCKY_POKY_OFFLINE_REFRESH = false;
    public static boolean OCKY_POKY_REFRESH = false;
    public static boolean OFFLINE_MODE = false;
    public static boolean OnScreenNotificationShown = false;
    public static boolean PAYMENT_FROM_LANGUAGE = false;
    public static boolean REFRESH_FAV_LIST_DUE_TO_VIDEO_STAT_CHANGE = false;
    public static boolean REFRESH_TRAIN = false;
    public static boolean REFRESH_TRAIN_DUE_TO_OFFLINE = false;
    public static boolean RELOAD_CHILD_DATA = false;
    public static boolean RELOAD_DUE_TO_SPROUT_STATS = false;
    public static boolean SHOWLB = false;
    public static boolean STOP_ANIMATION_ELEPH = false;
    public static boolean TIMER_OFF = false;
    public static boolean TYRE_REVERSE = false;
    public static boolean UNREAD = false;
    public static boolean UPDATE_SCREEN_ACTIVE = false;
    public static boolean VOICE_CARD_RELOAD = false;
    public static boolean Topics_CARD_RELOAD = false;
    public static boolean referrer_gift_available = false;
    public static boolean ReSetLanguage = false;

    // ---- Server configuration (AppSyncPresenter) ----
    public static boolean ENABLE_SPLASH_FROM_SERVER = false;
    /**
     * Primitive booleans can never be null and read false until the server configuration assigns
     * them.
     */
    public static boolean AUTO_PLAY_APP = false;
    public static boolean ENABLE_BABY_MODE = false;
    public static boolean reminder_userdetails = false;
    public static boolean liveclass_otp = false;
    public static boolean RZ_CARD = false;
    public static boolean ShowWallet = false;
    public static boolean BookCompleteGame = false;
    public static boolean ParentShowVideo = false;

    /**
     * These use Boolean rather than boolean, so they can hold null. Assigning null, for example
     * from a field missing in a parsed response, makes an if test or ! on them throw
     * NullPointerException when the value is unboxed.
     */
    public static Boolean LOCK_MARKETING_TEXT_SHOW = false;
    public static Boolean referral_gift_available = false;
    public static Boolean ShowVideo = false;
    public static Boolean LeaderboardShow = false;
    public static Boolean AddGameToyRoom = false;
    public static Boolean CTVoiceQuestions = false;
    public static Boolean CTVideo = false;
    public static Boolean CTSubcategory = false;
    public static Boolean videos_show = false;
    public static Boolean toyroom_show = false;
    public static Boolean firstwords_show = false;
    public static Boolean myRank_show = false;
    public static Boolean subscription_show = false;
    public static Boolean history_show = false;
    public static Boolean rateus_show = false;
    public static Boolean language_show = false;
    public static Boolean friends_show = false;

    public static int AUTOPLAY_TIME = 0;
    /**
     * These are boxed like the Boolean fields above, so a null here throws on arithmetic or on
     * comparison with an int.
     */
    public static Integer auto_startclass = 0;
    public static Integer VideoCount = 0;

    /**
     * Strings start as empty text, not null, so string methods can be called on them before
     * configuration arrives; empty stands for not set.
     */
    public static String LOCK_MARKETING_TEXT = "";
    public static String LOCK_MARKETING_URL = "";
    public static String Share_text = "";
    public static String Referral_text = "";
    public static String reminder_cancel = "";
    /**
     * StoryMaxPage and SpeechMaxDuration are text too, and parsing the empty default as a number,
     * as Integer.parseInt("") would, throws NumberFormatException.
     */
    public static String StoryMaxPage = "";
    public static String quizDomain = "";
    public static String quizPage = "";
    public static String gobackClass = "";
    public static String HomeLockText = "";
    public static String MiscIcon = "";
    public static String MiscIconName = "";
    public static String MiscURL = "";
    public static String MiscAndroidURL = "";
    public static String Video_location = "";
    public static String VideoUrl = "";
    public static String leaderboardShareText = "";
    public static String ReferralShareText = "";
    public static String CertificateShareText = "";
    public static String speechGuidelineText = "";
    public static String SpeechGuideLineURL = "";
    public static String SpeechMaxDuration = "";
    public static String ParentTestimonialBanner = "";
    public static String ParentTestimonialVideo = "";
    public static String LANDING_PAGE_URL = "";
    public static String PHONE1 = "";
    public static String PHONE2 = "";

    // Home menu images and their animations
    public static String leaderboard = "";
    /**
     * Each of the eleven menu items has an image field and a matching field with the Anim suffix.
     * Nine of them also have a _show flag of the same stem above.
     */
    public static String videos = "";
    public static String liveclass = "";
    public static String toyroom = "";
    public static String firstwords = "";
    public static String myRank = "";
    public static String subscription = "";
    public static String history = "";
    public static String rateus = "";
    public static String language = "";
    public static String friends = "";
    public static String leaderboardAnim = "";
    public static String videosAnim = "";
    public static String liveclassAnim = "";
    public static String toyroomAnim = "";
    public static String firstwordsAnim = "";
    public static String myRankAnim = "";
    public static String subscriptionAnim = "";
    public static String historyAnim = "";
    public static String rateusAnim = "";
    public static String languageAnim = "";
    public static String friendsAnim = "";

    /**
     * These stay null until assigned, unlike the lists below, which start empty so callers can
     * loop over them before any data arrives.
     */
    public static LiveClassNotification liveClassNotification;
    public static PermissionSettings speechUploadConfig;
    public static List<WhatsappGroup> waData = new ArrayList<>();
    public static List<InAppNotification> InAppData = new ArrayList<>();
    public static InAppNotification InAppDataAction;
    public static InAppNotification InAppDataActionTemp;
    /**
     * The lists are not final, so a caller may either clear one in place or replace it. Code that
     * kept a reference to an old list does not see a replacement.
     */
    public static ArrayList<String> MORNING = new ArrayList<>();
    public static ArrayList<String> AFTERNOON = new ArrayList<>();
    public static ArrayList<String> EVENING = new ArrayList<>();
    public static ArrayList<String> NIGHT = new ArrayList<>();
    public static ArrayList<String> WEEKEND = new ArrayList<>();
    public static ArrayList<String> GENERIC = new ArrayList<>();

    // ---- Other session state ----
    public static int SCREEN_WIDTH = 0;
    /**
     * Both are zero until something assigns the real size, and dividing an int by them before then
     * throws ArithmeticException.
     */
    public static int SCREEN_HEIGHT = 0;
    public static int count = 0;
    public static int CATEGORY_CREATED = 0;
    public static int HISTORY_REFRESH_COUNTER = 0;
    public static int Score_Session = 0;
    public static int Topics_CARD_POS = 0;
    public static int Voice_CARD_POS = 0;
    public static long HelpDuration = 0;

    public static String ACTUAL_VO_FILENAME = "";
    public static String CardImage = "";
    public static String CardName = "";
    public static String CATEGORY = "";
    public static String ClassAPIversion = "";
    public static String LB_DISP_NAME = "";
    public static String NotificationID = "";
    /**
     * Empty means no sub-category. SuggestedVideosPresenter sends one only when this is non-empty,
     * and for the empty string its case-insensitive comparison behaves like isEmpty.
     */
    public static String SUB_CATEGORY = "";
    public static String SUGGESTED_WORDS = "";
    public static String VOICE_LEARNING_BLOCK = "";
    public static String SUBSCRIPTION_ID_COMMON = "";
    public static String SUBSCRIPTION_ID_MONTHLY = "";
    public static String SUBSCRIPTION_ID_QUARTERLY = "";
    public static String SUBSCRIPTION_ID_YEARLY = "";

    /**
     * These are mutable ArrayLists shared process-wide. The gameList below is likewise copied from
     * Arrays.asList into an ArrayList, so games can be added or removed, which a bare
     * Arrays.asList list would reject with UnsupportedOperationException.
     */
    public static List<String> BoughtCards = new ArrayList<>();
    public static List<String> CategoryCards = new ArrayList<>();
    public static List<String> CHILD_WORD_LIST = new ArrayList<>();
    // The mini-games that follow a completed book; the assignment screens pick one at random.
    public static List<String> gameList = new ArrayList<>(Arrays.asList("bubble", "whack", "hidenseek"));
}
