/*
 * Serializable holder for four string settings, with one plain getter and setter per field.
 * Nothing is validated or derived here.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import java.io.Serializable;

public class SyncSettings implements Serializable{
    /**
     * Each field stays null until its setter runs. Getters return whatever value was last set,
     * including null.
     */
    private String vo;
    private String ockypocky_background;
    private String wildcard;
    private String splash_video;


    public String getOckypocky_background() {
        return ockypocky_background;
    }

    public String getSplash_video() {
        return splash_video;
    }

    public String getVo() {
        return vo;
    }

    public String getWildcard() {
        return wildcard;
    }

    public void setOckypocky_background(String ockypocky_background) {
        this.ockypocky_background = ockypocky_background;
    }

    public void setSplash_video(String splash_video) {
        this.splash_video = splash_video;
    }

    public void setVo(String vo) {
        this.vo = vo;
    }

    public void setWildcard(String wildcard) {
        this.wildcard = wildcard;
    }
}
