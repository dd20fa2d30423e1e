package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;

public final class CompletableFromRunnable extends Completable {
    final Action runnable;

    public CompletableFromRunnable(Action runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // Passed downstream before running, so both signals below are skipped once isDisposed() reports
        // true.
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        try {
            this.runnable.run();
        } catch (Throwable e) {
            // After an error the method returns, so onComplete() is never also sent.
            Exceptions.throwIfFatal(e);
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
