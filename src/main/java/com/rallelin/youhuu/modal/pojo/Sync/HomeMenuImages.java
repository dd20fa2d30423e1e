/*
 * Maps a JSON object of home-menu image entries onto eleven string fields through Gson
 * annotations, with a plain getter and setter for each. Gson fills each field from the JSON key
 * named in its @SerializedName. @Expose keeps the field included when the Gson instance is built
 * to skip unexposed fields. No defaults are set, so a key missing from the JSON leaves its getter
 * returning null.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeMenuImages {

    /**
     * The serialized names differ from the Java field names. Renaming a field leaves parsing
     * unchanged, but editing an annotation string changes which JSON key fills the field.
     */
    @SerializedName("firstwords_image")
    @Expose
    private String firstwordsImage;
    @SerializedName("friends_image")
    @Expose
    private String friendsImage;
    @SerializedName("history_image")
    @Expose
    private String historyImage;
    @SerializedName("language_image")
    @Expose
    private String languageImage;
    @SerializedName("leaderboard_image")
    @Expose
    private String leaderboardImage;
    @SerializedName("liveclass_image")
    @Expose
    private String liveclassImage;
    /**
     * Key matching is exact and case-sensitive: this key keeps its inner capital, so a payload
     * sending "myrank_image" would leave the field null.
     */
    @SerializedName("myRank_image")
    @Expose
    private String myRankImage;
    @SerializedName("rateus_image")
    @Expose
    private String rateusImage;
    /**
     * This key begins with a capital letter, unlike the others here, so the JSON must spell it
     * "Subscription_image" exactly for the field to be filled.
     */
    @SerializedName("Subscription_image")
    @Expose
    private String subscriptionImage;
    @SerializedName("toyroom_image")
    @Expose
    private String toyroomImage;
    @SerializedName("videos_image")
    @Expose
    private String videosImage;

    public String getFirstwordsImage() {
        return firstwordsImage;
    }

    public String getFriendsImage() {
        return friendsImage;
    }

    public String getHistoryImage() {
        return historyImage;
    }

    public String getLanguageImage() {
        return languageImage;
    }

    public String getLeaderboardImage() {
        return leaderboardImage;
    }

    public String getLiveclassImage() {
        return liveclassImage;
    }

    public String getMyRankImage() {
        return myRankImage;
    }

    public String getRateusImage() {
        return rateusImage;
    }

    public String getSubscriptionImage() {
        return subscriptionImage;
    }

    public String getToyroomImage() {
        return toyroomImage;
    }

    public String getVideosImage() {
        return videosImage;
    }

    public void setFirstwordsImage(String firstwordsImage) {
        this.firstwordsImage = firstwordsImage;
    }

    public void setFriendsImage(String friendsImage) {
        this.friendsImage = friendsImage;
    }

    public void setHistoryImage(String historyImage) {
        this.historyImage = historyImage;
    }

    public void setLanguageImage(String languageImage) {
        this.languageImage = languageImage;
    }

    public void setLeaderboardImage(String leaderboardImage) {
        this.leaderboardImage = leaderboardImage;
    }

    public void setLiveclassImage(String liveclassImage) {
        this.liveclassImage = liveclassImage;
    }

    public void setMyRankImage(String myRankImage) {
        this.myRankImage = myRankImage;
    }

    public void setRateusImage(String rateusImage) {
        this.rateusImage = rateusImage;
    }

    public void setSubscriptionImage(String subscriptionImage) {
        this.subscriptionImage = subscriptionImage;
    }

    public void setToyroomImage(String toyroomImage) {
        this.toyroomImage = toyroomImage;
    }

    public void setVideosImage(String videosImage) {
        this.videosImage = videosImage;
    }
}
