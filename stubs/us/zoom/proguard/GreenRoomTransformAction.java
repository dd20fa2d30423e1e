// Stand-in for the meeting SDK's green room transform action (us.zoom.proguard.GreenRoomTransformAction), which
// no registry serves: which way the user moves (into the meeting from the green room, or back).
package us.zoom.proguard;

import android.os.Parcel;
import android.os.Parcelable;

public class GreenRoomTransformAction implements Parcelable {
    public static final int TO_MEETING = 0;
    public static final int TO_GREEN_ROOM = 1;

    private final int direction;

    public GreenRoomTransformAction(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(direction);
    }

    public static final Creator<GreenRoomTransformAction> CREATOR = new Creator<GreenRoomTransformAction>() {
        @Override
        public GreenRoomTransformAction createFromParcel(Parcel source) {
            return new GreenRoomTransformAction(source.readInt());
        }

        @Override
        public GreenRoomTransformAction[] newArray(int size) {
            return new GreenRoomTransformAction[size];
        }
    };
}
