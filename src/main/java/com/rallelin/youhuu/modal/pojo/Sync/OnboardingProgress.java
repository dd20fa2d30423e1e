/*
 * Records three onboarding flags read from JSON through Gson annotations. The keys start with
 * capitals, such as "VideoWatched", and must match the payload exactly.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnboardingProgress {

    /**
     * Each flag is a nullable Boolean, so an absent key yields null rather than false.
     * Boolean.TRUE.equals(getVideoWatched()) treats both null and false as not done.
     */
    @SerializedName("FirstWordsSubCategory")
    @Expose
    private Boolean firstWordsSubCategory;
    @SerializedName("VideoWatched")
    @Expose
    private Boolean videoWatched;
    @SerializedName("VoiceModuleQuestion")
    @Expose
    private Boolean voiceModuleQuestion;

    public Boolean getFirstWordsSubCategory() {
        return firstWordsSubCategory;
    }

    public Boolean getVideoWatched() {
        return videoWatched;
    }

    public Boolean getVoiceModuleQuestion() {
        return voiceModuleQuestion;
    }

    public void setFirstWordsSubCategory(Boolean firstWordsSubCategory) {
        this.firstWordsSubCategory = firstWordsSubCategory;
    }

    public void setVideoWatched(Boolean videoWatched) {
        this.videoWatched = videoWatched;
    }

    public void setVoiceModuleQuestion(Boolean voiceModuleQuestion) {
        this.voiceModuleQuestion = voiceModuleQuestion;
    }
}
