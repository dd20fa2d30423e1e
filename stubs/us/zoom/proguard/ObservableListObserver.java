// Stand-in for the meeting SDK's list observer (us.zoom.proguard.ObservableListObserver), which no registry
// serves: what com.belrozo.videobox.util.ZmObservableList tells its observers.
package us.zoom.proguard;

import java.util.Collection;

public interface ObservableListObserver<E> {
    void onAdded(E element);

    void onAdded(Collection<? extends E> elements);

    void onRemoved(E element);

    void onRemoved(Collection<? extends E> elements);

    void onClear();

    void onSizeChanged();
}
