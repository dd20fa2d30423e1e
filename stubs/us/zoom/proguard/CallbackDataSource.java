// Stand-in for the meeting SDK's native callback source (us.zoom.proguard.CallbackDataSource), which no registry
// serves: keeps the face makeup listeners (the SDK's native part, absent here, would call them).
package us.zoom.proguard;

public class CallbackDataSource extends ListenerSet<FaceMakeupCallback> {
}
