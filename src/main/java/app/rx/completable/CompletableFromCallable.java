/*
 * Completable that calls a Callable on each subscription, discards its return value and completes,
 * or signals what it threw. The empty disposable is handed downstream first, so either signal is
 * skipped once the downstream has disposed it.
 */
package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import java.util.concurrent.Callable;

public final class CompletableFromCallable extends Completable {
    final Callable<?> callable;

    public CompletableFromCallable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        try {
            this.callable.call();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // throwIfFatal rethrows fatal errors before this check, so only non-fatal failures can
            // reach onError.
            if (!disposable.isDisposed()) {
                observer.onError(e);
            }
            return;
        }
        if (!disposable.isDisposed()) {
            observer.onComplete();
        }
    }
}
