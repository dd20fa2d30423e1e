/*
 * Completable operator that passes the source through and lets a predicate decide, for each error,
 * whether it becomes a completion. The source's disposable goes downstream unchanged and
 * completions pass straight on. A predicate that throws yields a CompositeException of the
 * original error and the predicate's failure.
 */
package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

public final class CompletableOnErrorComplete extends Completable {
    final Predicate<? super Throwable> predicate;
    final CompletableSource source;

    public CompletableOnErrorComplete(CompletableSource source, Predicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        this.source.subscribe(new OnErrorCompleteObserver(observer));
    }

    final class OnErrorCompleteObserver implements CompletableObserver {
        private final CompletableObserver downstream;

        OnErrorCompleteObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // No wrapper is used, so disposing the downstream's disposable disposes the source
            // directly.
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable e) {
            boolean test;
            try {
                // When the predicate returns true, the error is replaced by downstream.onComplete().
                test = CompletableOnErrorComplete.this.predicate.test(e);
            } catch (Throwable e1) {
                Exceptions.throwIfFatal(e1);
                // The original error comes first and the predicate's failure second, so an
                // IOException tested by a throwing predicate arrives with that predicate's
                // exception in one composite.
                this.downstream.onError(new CompositeException(e, e1));
                return;
            }
            if (test) {
                this.downstream.onComplete();
            } else {
                // A false result forwards the same Throwable instance unchanged.
                this.downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }
}
