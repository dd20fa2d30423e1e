// Stand-in for the meeting SDK's active share source (us.zoom.proguard.ActiveSourceInfo), which no registry
// serves: the sharing user.
package us.zoom.proguard;

public class ActiveSourceInfo {
    private final long userId;

    public ActiveSourceInfo(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
