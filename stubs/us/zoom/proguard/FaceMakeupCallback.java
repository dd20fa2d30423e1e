// Stand-in for the meeting SDK's face makeup callback (us.zoom.proguard.FaceMakeupCallback), which no registry
// serves: a downloaded effect's result, type, index and category; customized avatars' elements downloaded.
package us.zoom.proguard;

public interface FaceMakeupCallback {
    void onFaceMakeupDataDownloaded(boolean result, int type, int index, int category);

    default void onCustom3DAvatarAllElementsInDefaultComponentDownloaded(boolean downloadSuccess) {
    }

    default void onCustom3DAvatarAllElementsInAvatarDownloaded(boolean downloadSuccess, int type, int index) {
    }
}
