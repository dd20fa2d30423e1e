package app.rx.completable;

import java.util.concurrent.atomic.AtomicInteger;

public final class CompletableConcatArray extends qj.b_2 {
    final qj.d_2[] sources;

    public CompletableConcatArray(qj.d_2[] sources) {
        this.sources = sources;
    }

    @Override
    public void p(qj.c_2 observer) {
        ConcatInnerObserver concatInnerObserver = new ConcatInnerObserver(observer, this.sources);
        // The downstream gets the shared disposable before any source is subscribed.
        observer.onSubscribe(concatInnerObserver.sequentialDisposable);
        concatInnerObserver.drain();
    }

    static final class ConcatInnerObserver extends AtomicInteger implements qj.c_2 {
        private static final long serialVersionUID = -7965400327305809232L;
        int index;
        final qj.c_2 downstream;
        final qj.d_2[] sources;
        final xj.e_2 sequentialDisposable = new xj.e_2();

        ConcatInnerObserver(qj.c_2 downstream, qj.d_2[] sources) {
            this.downstream = downstream;
            this.sources = sources;
        }

        // Subscribes to the sources one after another; the counter turns completions
        // that arrive during a subscription into further loop passes instead of recursion.
        void drain() {
            // Only the caller that raises the counter from zero runs the loop; others just add a
            // pass.
            if (!this.sequentialDisposable.e() && getAndIncrement() == 0) {
                qj.d_2[] sourceArray = this.sources;
                do {
                    if (this.sequentialDisposable.e()) {
                        return;
                    }
                    // The index moves on before subscribing, so an a() call inside that
                    // subscription moves to the next source.
                    int i = this.index;
                    this.index = i + 1;
                    // With two sources the index runs 0, 1, then 2 ends the loop; an empty array
                    // calls downstream.a() at once.
                    if (i == sourceArray.length) {
                        this.downstream.a();
                        return;
                    }
                    // Each pass subscribes one source; the loop repeats only while passes remain
                    // counted.
                    sourceArray[i].a(this);
                } while (decrementAndGet() != 0);
            }
        }

        @Override
        public void a() {
            drain();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSubscribe(tj.b_2 disposable) {
            // Every source's disposable goes to the same handle the downstream already holds.
            this.sequentialDisposable.a(disposable);
        }
    }
}
