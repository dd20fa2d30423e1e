package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import java.util.concurrent.atomic.AtomicInteger;

public final class CompletableConcatArray extends Completable {
    final CompletableSource[] sources;

    public CompletableConcatArray(CompletableSource[] sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        ConcatInnerObserver concatInnerObserver = new ConcatInnerObserver(observer, this.sources);
        // The downstream gets the shared disposable before any source is subscribed.
        observer.onSubscribe(concatInnerObserver.sequentialDisposable);
        concatInnerObserver.drain();
    }

    static final class ConcatInnerObserver extends AtomicInteger implements CompletableObserver {
        private static final long serialVersionUID = -7965400327305809232L;
        int index;
        final CompletableObserver downstream;
        final CompletableSource[] sources;
        final SequentialDisposable sequentialDisposable = new SequentialDisposable();

        ConcatInnerObserver(CompletableObserver downstream, CompletableSource[] sources) {
            this.downstream = downstream;
            this.sources = sources;
        }

        // Subscribes to the sources one after another; the counter turns completions
        // that arrive during a subscription into further loop passes instead of recursion.
        void drain() {
            // Only the caller that raises the counter from zero runs the loop; others just add a
            // pass.
            if (!this.sequentialDisposable.isDisposed() && getAndIncrement() == 0) {
                CompletableSource[] sourceArray = this.sources;
                do {
                    if (this.sequentialDisposable.isDisposed()) {
                        return;
                    }
                    // The index moves on before subscribing, so an onComplete() call inside that
                    // subscription moves to the next source.
                    int i = this.index;
                    this.index = i + 1;
                    // With two sources the index runs 0, 1, then 2 ends the loop; an empty array
                    // calls downstream.onComplete() at once.
                    if (i == sourceArray.length) {
                        this.downstream.onComplete();
                        return;
                    }
                    // Each pass subscribes one source; the loop repeats only while passes remain
                    // counted.
                    sourceArray[i].subscribe(this);
                } while (decrementAndGet() != 0);
            }
        }

        @Override
        public void onComplete() {
            drain();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Every source's disposable goes to the same handle the downstream already holds.
            this.sequentialDisposable.replace(disposable);
        }
    }
}
