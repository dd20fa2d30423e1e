/*
 * Sends analytics data to the CleverTap SDK's default instance for the given Activity or Context:
 * plain events, events with properties, user profile updates and charged events. Each method looks
 * up the instance again on every call. Any exception thrown while doing so is caught and the
 * method simply returns, so callers never see an error from tracking.
 */
package com.rallelin.youhuu.util;

import android.app.Activity;
import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.ArrayList;
import java.util.HashMap;

public class CleverTapTracker {

    //Record Events

    public static void CleverTapEventTrack(String eventName,  Activity activity){
        try {
            CleverTapAPI.getDefaultInstance(activity).pushEvent(eventName);
        }catch (Exception e){
            return;
        }

    }
    public static void CleverTapEventTrack(String eventName, HashMap<String, Object> prodViewedAction,  Activity activity){
        try {
            CleverTapAPI.getDefaultInstance(activity).pushEvent(eventName, prodViewedAction);
        }catch (Exception e){
            return;
        }

    }

    //User Properties
    public static void CleverTapProfilePush(HashMap<String, Object> profileUpdate,  Activity activity){
        try {
            CleverTapAPI.getDefaultInstance(activity).pushProfile(profileUpdate);
        }catch (Exception e){
            return;
        }

    }

    //Charged Event
    public static void CleverTapChargedEventTrack(HashMap<String, Object> chargeDetails, ArrayList<HashMap<String, Object>> itemDetails, Activity activity){
        try {
            // The charged event takes one map of order-level details plus a list holding one map
            // per item.
            CleverTapAPI.getDefaultInstance(activity).pushChargedEvent(chargeDetails,itemDetails);
        }catch (Exception e){
            return;
        }
    }


    /**
     * Works like the two-argument event method but takes a plain Context, for callers that have no
     * Activity.
     */
    public static void CleverTapEventTrackContext(String eventName, HashMap<String, Object> profileUpdate,  Context context){
        try {
            CleverTapAPI.getDefaultInstance(context).pushEvent(eventName, profileUpdate);
        }catch (Exception e){
            return;
        }
    }
}
