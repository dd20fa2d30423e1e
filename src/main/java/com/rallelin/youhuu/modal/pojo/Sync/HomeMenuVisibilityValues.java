/*
 * Reads the same eleven home-menu visibility keys as HomeMenuVisibility but stores each as a
 * String, with plain getters and setters and no defaults. The @SerializedName keys match that
 * class, so the class a caller picks decides whether it compares text such as "true" or tests a
 * Boolean. Keys missing from the JSON leave their fields null.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class declares no storytime_show or lbCommunityShow key and none of HomeMenuVisibility's
 * three local flags. Gson ignores unknown keys by default, so those values are dropped when JSON
 * is read into this class.
 */
public class HomeMenuVisibilityValues {

    /**
     * Values are kept exactly as received. "true".equals(getFriendsShow()) gives false when the
     * value is null, whereas calling equals on a null getter result throws NullPointerException.
     */
    @SerializedName("firstwords_show")
    @Expose
    private String firstwordsShow;
    @SerializedName("friends_show")
    @Expose
    private String friendsShow;
    @SerializedName("history_show")
    @Expose
    private String historyShow;
    @SerializedName("language_show")
    @Expose
    private String languageShow;
    @SerializedName("leaderboard_show")
    @Expose
    private String leaderboardShow;

    @SerializedName("liveclass_show")
    @Expose
    private String liveclassShow;

    /**
     * The key keeps its inner capital, and Gson matches key names case-sensitively, so
     * "myrank_show" would not fill this field.
     */
    @SerializedName("myRank_show")
    @Expose
    private String myRankShow;
    @SerializedName("rateus_show")
    @Expose
    private String rateusShow;
    @SerializedName("subscription_show")
    @Expose
    private String subscriptionShow;

    @SerializedName("toyroom_show")
    @Expose
    private String toyroomShow;

    @SerializedName("videos_show")
    @Expose
    private String videosShow;

    public String getFirstwordsShow() {
        return firstwordsShow;
    }

    public String getFriendsShow() {
        return friendsShow;
    }

    public String getHistoryShow() {
        return historyShow;
    }

    public String getLanguageShow() {
        return languageShow;
    }

    public String getLeaderboardShow() {
        return leaderboardShow;
    }

    public String getLiveclassShow() {
        return liveclassShow;
    }

    public String getMyRankShow() {
        return myRankShow;
    }

    public String getRateusShow() {
        return rateusShow;
    }

    public String getSubscriptionShow() {
        return subscriptionShow;
    }

    public String getToyroomShow() {
        return toyroomShow;
    }

    public String getVideosShow() {
        return videosShow;
    }

    public void setFirstwordsShow(String firstwordsShow) {
        this.firstwordsShow = firstwordsShow;
    }

    public void setFriendsShow(String friendsShow) {
        this.friendsShow = friendsShow;
    }

    public void setHistoryShow(String historyShow) {
        this.historyShow = historyShow;
    }

    public void setLanguageShow(String languageShow) {
        this.languageShow = languageShow;
    }

    public void setLeaderboardShow(String leaderboardShow) {
        this.leaderboardShow = leaderboardShow;
    }

    public void setLiveclassShow(String liveclassShow) {
        this.liveclassShow = liveclassShow;
    }

    public void setMyRankShow(String myRankShow) {
        this.myRankShow = myRankShow;
    }

    public void setRateusShow(String rateusShow) {
        this.rateusShow = rateusShow;
    }

    public void setSubscriptionShow(String subscriptionShow) {
        this.subscriptionShow = subscriptionShow;
    }

    public void setToyroomShow(String toyroomShow) {
        this.toyroomShow = toyroomShow;
    }

    public void setVideosShow(String videosShow) {
        this.videosShow = videosShow;
    }
}
