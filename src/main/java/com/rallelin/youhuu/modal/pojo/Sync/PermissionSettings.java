/*
 * Holds three permission flags bound from JSON by Gson annotations under snake_case keys, exposed
 * through plain getters and setters.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PermissionSettings {

    /**
     * These fields are Boolean wrappers with no defaults, so an absent key leaves null, and code
     * that unboxes a getter result must check for null first.
     */
    @SerializedName("local_storage")
    @Expose
    private Boolean localStorage;
    @SerializedName("record_audio")
    @Expose
    private Boolean recordAudio;
    @SerializedName("record_video")
    @Expose
    private Boolean recordVideo;

    public Boolean getLocalStorage() {
        return localStorage;
    }

    public Boolean getRecordAudio() {
        return recordAudio;
    }

    public Boolean getRecordVideo() {
        return recordVideo;
    }

    public void setLocalStorage(Boolean localStorage) {
        this.localStorage = localStorage;
    }

    public void setRecordAudio(Boolean recordAudio) {
        this.recordAudio = recordAudio;
    }

    public void setRecordVideo(Boolean recordVideo) {
        this.recordVideo = recordVideo;
    }
}
