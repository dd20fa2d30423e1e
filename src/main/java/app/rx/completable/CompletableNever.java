package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class CompletableNever extends Completable {
    public static final Completable INSTANCE = new CompletableNever();

    private CompletableNever() {
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        // Each subscriber gets the NEVER disposable and no signal; no source is involved.
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
