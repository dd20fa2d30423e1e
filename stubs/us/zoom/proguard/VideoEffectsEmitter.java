// Stand-in for the meeting SDK's video effects event emitter (us.zoom.proguard.VideoEffectsEmitter), which no
// registry serves: keeps the listeners, under either pair of names the SDK's screens use.
package us.zoom.proguard;

public class VideoEffectsEmitter extends ListenerSet<VideoFilterItemListener> {
}
