// Stand-in for the meeting SDK's UI command handler base (us.zoom.proguard.UiCommandHandlerBase), which no
// registry serves: a handler holding its target weakly.
package us.zoom.proguard;

import java.lang.ref.WeakReference;

public abstract class UiCommandHandlerBase<V> {
    protected WeakReference<V> mRef;

    public UiCommandHandlerBase(V target) {
        mRef = new WeakReference<>(target);
    }

    public void setTarget(V target) {
        mRef = new WeakReference<>(target);
    }

    public abstract <T> boolean handleUICommand(UiCommand<T> uiCommand);
}
