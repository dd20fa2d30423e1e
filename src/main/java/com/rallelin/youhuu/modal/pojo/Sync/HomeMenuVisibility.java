/*
 * Maps home-menu visibility flags from JSON onto Boolean fields through Gson annotations, and adds
 * three local flags that have no annotations. Thirteen fields are bound to the keys named in
 * @SerializedName. Twelve of them stay null when their key is absent, while lbCommunityShow starts
 * false. The three unannotated fields keep their false initializers until a setter changes them,
 * or until a Gson instance that is not limited to @Expose fields finds keys spelled like their
 * field names. Getters return the stored value with no fallback.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeMenuVisibility {

    /**
     * These getters return Boolean, which is null when the key was absent. A condition such as if
     * (getFriendsShow()) then unboxes null and throws NullPointerException, so test with
     * Boolean.TRUE.equals(...) or check for null first.
     */
    @SerializedName("firstwords_show")
    @Expose
    private Boolean firstwordsShow;
    @SerializedName("friends_show")
    @Expose
    private Boolean friendsShow;
    @SerializedName("history_show")
    @Expose
    private Boolean historyShow;
    @SerializedName("language_show")
    @Expose
    private Boolean languageShow;
    @SerializedName("leaderboard_show")
    @Expose
    private Boolean leaderboardShow;

    @SerializedName("liveclass_show")
    @Expose
    private Boolean liveclassShow;

    @SerializedName("myRank_show")
    @Expose
    private Boolean myRankShow;
    @SerializedName("rateus_show")
    @Expose
    private Boolean rateusShow;
    /**
     * The field name storyTime_show differs from the JSON key "storytime_show". The annotation,
     * not the field name, decides which key fills this field.
     */
    @SerializedName("storytime_show")
    @Expose
    private Boolean storyTime_show;
    @SerializedName("subscription_show")
    @Expose
    private Boolean subscriptionShow;

    @SerializedName("toyroom_show")
    @Expose
    private Boolean toyroomShow;

    @SerializedName("videos_show")
    @Expose
    private Boolean videosShow;

    /**
     * When the JSON omits this key, the value stays false. Gson creates the object through the
     * implicit no-argument constructor, which runs field initializers before keys are applied.
     */
    @SerializedName("lbCommunityShow")
    @Expose
    private Boolean lbCommunityShow =false;

    /**
     * These two primitive flags can never be null, so isBookCompleteGame and isBotPenguin can be
     * used directly in conditions without a null check.
     */
    private boolean bookCompleteGame = false;

    private boolean BotPenguin = false;

    /**
     * This field is a Boolean wrapper, so although it starts false, setAddGameToyRoom(null) makes
     * its getter return null.
     */
    private Boolean addGameToyRoom = false;

    public Boolean getAddGameToyRoom() {
        return addGameToyRoom;
    }

    public Boolean getFirstwordsShow() {
        return firstwordsShow;
    }

    public Boolean getFriendsShow() {
        return friendsShow;
    }

    public Boolean getHistoryShow() {
        return historyShow;
    }

    public Boolean getLanguageShow() {
        return languageShow;
    }

    public Boolean getLbCommunityShow() {
        return lbCommunityShow;
    }

    public Boolean getLeaderboardShow() {
        return leaderboardShow;
    }

    public Boolean getLiveclassShow() {
        return liveclassShow;
    }

    public Boolean getMyRankShow() {
        return myRankShow;
    }

    public Boolean getRateusShow() {
        return rateusShow;
    }

    public Boolean getStoryTime_show() {
        return storyTime_show;
    }

    public Boolean getSubscriptionShow() {
        return subscriptionShow;
    }

    public Boolean getToyroomShow() {
        return toyroomShow;
    }

    public Boolean getVideosShow() {
        return videosShow;
    }

    public boolean isBookCompleteGame() {
        return bookCompleteGame;
    }

    public boolean isBotPenguin() {
        return BotPenguin;
    }

    public void setAddGameToyRoom(Boolean addGameToyRoom) {
        this.addGameToyRoom = addGameToyRoom;
    }

    public void setBookCompleteGame(boolean bookCompleteGame) {
        this.bookCompleteGame = bookCompleteGame;
    }

    /**
     * The parameter name differs in case from the field BotPenguin, which is why the assignment
     * needs no this prefix.
     */
    public void setBotPenguin(boolean botPenguin) {
        BotPenguin = botPenguin;
    }

    public void setFirstwordsShow(Boolean firstwordsShow) {
        this.firstwordsShow = firstwordsShow;
    }

    public void setFriendsShow(Boolean friendsShow) {
        this.friendsShow = friendsShow;
    }

    public void setHistoryShow(Boolean historyShow) {
        this.historyShow = historyShow;
    }

    public void setLanguageShow(Boolean languageShow) {
        this.languageShow = languageShow;
    }

    public void setLbCommunityShow(Boolean lbCommunityShow) {
        this.lbCommunityShow = lbCommunityShow;
    }

    public void setLeaderboardShow(Boolean leaderboardShow) {
        this.leaderboardShow = leaderboardShow;
    }

    public void setLiveclassShow(Boolean liveclassShow) {
        this.liveclassShow = liveclassShow;
    }

    public void setMyRankShow(Boolean myRankShow) {
        this.myRankShow = myRankShow;
    }

    public void setRateusShow(Boolean rateusShow) {
        this.rateusShow = rateusShow;
    }

    public void setStoryTime_show(Boolean storyTime_show) {
        this.storyTime_show = storyTime_show;
    }

    public void setSubscriptionShow(Boolean subscriptionShow) {
        this.subscriptionShow = subscriptionShow;
    }

    public void setToyroomShow(Boolean toyroomShow) {
        this.toyroomShow = toyroomShow;
    }

    public void setVideosShow(Boolean videosShow) {
        this.videosShow = videosShow;
    }
}
