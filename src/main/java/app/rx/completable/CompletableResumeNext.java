/*
 * Completable operator that, when the source fails, asks a mapping function for a fallback
 * Completable and continues with it. One SequentialDisposable goes downstream before subscribing.
 * It is updated first with the source's disposable and later with the fallback's, so disposing the
 * downstream reaches whichever is current. Completion of either source completes the downstream,
 * and an error from the fallback passes on without being mapped again.
 */
package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class CompletableResumeNext extends Completable {
    final Function<? super Throwable, ? extends CompletableSource> errorMapper;
    final CompletableSource source;

    public CompletableResumeNext(CompletableSource source, Function<? super Throwable, ? extends CompletableSource> errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // Handed downstream before the source is subscribed, so a disposal that happens early
        // still reaches each disposable later stored through update.
        SequentialDisposable sequentialDisposable = new SequentialDisposable();
        observer.onSubscribe(sequentialDisposable);
        this.source.subscribe(new ResumeNextObserver(observer, sequentialDisposable));
    }

    final class ResumeNextObserver implements CompletableObserver {
        final CompletableObserver downstream;
        final SequentialDisposable sequentialDisposable;

        final class ResumeNextInnerObserver implements CompletableObserver {
            ResumeNextInnerObserver() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                ResumeNextObserver.this.sequentialDisposable.update(disposable);
            }

            @Override
            public void onError(Throwable e) {
                ResumeNextObserver.this.downstream.onError(e);
            }

            @Override
            public void onComplete() {
                ResumeNextObserver.this.downstream.onComplete();
            }
        }

        ResumeNextObserver(CompletableObserver downstream, SequentialDisposable sequentialDisposable) {
            this.downstream = downstream;
            this.sequentialDisposable = sequentialDisposable;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.sequentialDisposable.update(disposable);
        }

        @Override
        public void onError(Throwable e) {
            CompletableSource next;
            try {
                next = CompletableResumeNext.this.errorMapper.apply(e);
            } catch (Throwable e2) {
                Exceptions.throwIfFatal(e2);
                // Here the mapper's failure comes first and the original error second, the reverse
                // of CompletableOnErrorComplete.
                this.downstream.onError(new CompositeException(e2, e));
                return;
            }
            if (next == null) {
                // A null fallback is reported as a NullPointerException whose cause is the
                // original error, so that error is not lost.
                NullPointerException nullPointerException = new NullPointerException("The CompletableConsumable returned is null");
                nullPointerException.initCause(e);
                this.downstream.onError(nullPointerException);
                return;
            }
            // The inner observer forwards errors straight to the downstream, so the mapper runs at
            // most once per subscription.
            next.subscribe(new ResumeNextInnerObserver());
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }
}
