// Stand-in for the meeting SDK's green room transform (us.zoom.proguard.GreenRoomTransformHelper), which no
// registry serves: the SDK's native part is absent, so the move is only recorded (the user's place), and the
// transitional screen closes.
package us.zoom.proguard;

import android.app.Activity;

public class GreenRoomTransformHelper {
    private static int place = GreenRoomTransformAction.TO_MEETING;

    public static void performTransform(Activity activity, GreenRoomTransformAction action) {
        place = action.getDirection();
        activity.finish();
    }

    public static boolean isInGreenRoom() {
        return place == GreenRoomTransformAction.TO_GREEN_ROOM;
    }
}
