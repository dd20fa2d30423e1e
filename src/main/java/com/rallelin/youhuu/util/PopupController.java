/*
 * Holds the PopupManager built by the latest initializePopup call and forwards show and cancel to
 * it. Before initialization, both calls do nothing.
 */
package com.rallelin.youhuu.util;

import android.app.Activity;

import java.util.List;

import app.offers.ReviewPopupItem;

public class PopupController {
    private PopupManager popupManager;

    public void  cancelPopup(){
        if ( popupManager != null )
            popupManager.cancelPopupWindow();
    }

    public void initializePopup(Activity act, List<ReviewPopupItem> reviewDataList){
        popupManager = new PopupManager(act);
        popupManager.initializePopup(reviewDataList);
    }

    public void showPopupWindow(){
        if ( popupManager != null )
            popupManager.showPopupWindow();
    }
}
