/*
 * Completable operator that wraps a source so side-effect callbacks run around each signal.
 * onSubscribe runs before the subscription is passed on. onError or onComplete, then onTerminate,
 * run before the downstream terminal signal, and onAfterTerminate runs after it. onDispose runs
 * when the downstream disposes. A failed onSubscribe callback disposes the upstream and marks it
 * DISPOSED, after which later upstream signals are dropped or sent to RxJavaPlugins. Callback
 * failures that can no longer reach the downstream go to RxJavaPlugins.onError.
 */
package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class CompletableDoOnEach extends Completable {
    final Action onAfterTerminate;
    final Action onComplete;
    final Action onDispose;
    final Consumer<? super Throwable> onError;
    final Action onTerminate;
    final Consumer<? super Disposable> onSubscribe;
    final CompletableSource source;

    public CompletableDoOnEach(CompletableSource source, Consumer<? super Disposable> onSubscribe, Consumer<? super Throwable> onError, Action onComplete, Action onTerminate, Action onAfterTerminate, Action onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onTerminate = onTerminate;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // A new DoOnEachObserver is made for each subscription, so upstream state is never shared
        // between subscribers.
        this.source.subscribe(new DoOnEachObserver(observer));
    }

    final class DoOnEachObserver implements CompletableObserver, Disposable {
        final CompletableObserver downstream;
        /**
         * Null until onSubscribe, then either the real disposable or DISPOSED after a failed
         * callback; both terminal handlers check it.
         */
        Disposable upstream;

        DoOnEachObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            try {
                // If the callback throws, upstream is disposed and marked DISPOSED, the error goes
                // through EmptyDisposable.error, and this object is never passed downstream.
                CompletableDoOnEach.this.onSubscribe.accept(disposable);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                disposable.dispose();
                this.upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(e, this.downstream);
                return;
            }
            // Only when DisposableHelper.validate accepts the disposable does this wrapper go downstream.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Signals after a failed subscribe are not sent downstream; errors go to RxJavaPlugins.onError
            // instead.
            if (this.upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(e);
                return;
            }
            try {
                CompletableDoOnEach.this.onError.accept(e);
                // onTerminate runs only if onError returned normally; a throw from onError skips
                // it.
                CompletableDoOnEach.this.onTerminate.run();
            } catch (Throwable e1) {
                Exceptions.throwIfFatal(e1);
                // The callback failure is joined to the original error, so the downstream sees
                // both in one CompositeException.
                e = new CompositeException(e, e1);
            }
            this.downstream.onError(e);
            runAfterTerminate();
        }

        @Override
        public void onComplete() {
            // A completion after a failed subscribe is dropped silently, while an error in the
            // same state goes to RxJavaPlugins.
            if (this.upstream == DisposableHelper.DISPOSED) {
                return;
            }
            try {
                CompletableDoOnEach.this.onComplete.run();
                CompletableDoOnEach.this.onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If onComplete or onTerminate throws, the downstream gets onError instead of
                // onComplete, and onAfterTerminate is skipped by the return.
                this.downstream.onError(e);
                return;
            }
            this.downstream.onComplete();
            runAfterTerminate();
        }

        /**
         * Runs after the downstream signal, so a failure here goes to RxJavaPlugins.onError instead of
         * downstream.
         */
        void runAfterTerminate() {
            try {
                CompletableDoOnEach.this.onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            // onDispose runs first; its failure is only reported, and the upstream is still
            // disposed afterwards.
            try {
                CompletableDoOnEach.this.onDispose.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
