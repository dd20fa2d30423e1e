// Stand-in for the meeting SDK's chat menu header (us.zoom.proguard.HeaderInfo), which no registry serves: the
// header's title.
package us.zoom.proguard;

public class HeaderInfo {
    private final String title;

    public HeaderInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
