package app.rx.completable;

public final class CompletableDoOnEach extends qj.b_2 {
    final wj.a_2 onAfterTerminate;
    final wj.a_2 onComplete;
    final wj.a_2 onDispose;
    final wj.d_2<? super Throwable> onError;
    final wj.a_2 onTerminate;
    final wj.d_2<? super tj.b_2> onSubscribe;
    final qj.d_2 source;

    public CompletableDoOnEach(qj.d_2 source, wj.d_2<? super tj.b_2> onSubscribe, wj.d_2<? super Throwable> onError, wj.a_2 onComplete, wj.a_2 onTerminate, wj.a_2 onAfterTerminate, wj.a_2 onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onTerminate = onTerminate;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    protected void p(qj.c_2 observer) {
        this.source.a(new DoOnEachObserver(observer));
    }

    final class DoOnEachObserver implements qj.c_2, tj.b_2 {
        final qj.c_2 downstream;
        tj.b_2 upstream;

        DoOnEachObserver(qj.c_2 downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(tj.b_2 disposable) {
            try {
                // If the callback throws, upstream is disposed and marked DISPOSED, the error goes
                // through xj.c_2.j, and this object is never passed downstream.
                CompletableDoOnEach.this.onSubscribe.accept(disposable);
            } catch (Throwable e) {
                uj.b_2.b(e);
                disposable.d();
                this.upstream = xj.b_2.DISPOSED;
                xj.c_2.j(e, this.downstream);
                return;
            }
            // Only when xj.b_2.o accepts the disposable does this wrapper go downstream.
            if (xj.b_2.o(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Signals after a failed subscribe are not sent downstream; errors go to mk.a_2.q
            // instead.
            if (this.upstream == xj.b_2.DISPOSED) {
                mk.a_2.q(e);
                return;
            }
            try {
                // If onError throws, onTerminate is skipped and the error sent is the original
                // combined with the callback's.
                CompletableDoOnEach.this.onError.accept(e);
                CompletableDoOnEach.this.onTerminate.run();
            } catch (Throwable e1) {
                uj.b_2.b(e1);
                e = new uj.a_2(e, e1);
            }
            this.downstream.onError(e);
            runAfterTerminate();
        }

        @Override
        public void a() {
            if (this.upstream == xj.b_2.DISPOSED) {
                return;
            }
            // If either callback throws, downstream gets onError instead and onAfterTerminate does
            // not run.
            try {
                CompletableDoOnEach.this.onComplete.run();
                CompletableDoOnEach.this.onTerminate.run();
            } catch (Throwable e) {
                uj.b_2.b(e);
                this.downstream.onError(e);
                return;
            }
            this.downstream.a();
            runAfterTerminate();
        }

        /**
         * Runs after the downstream signal, so a failure here goes to mk.a_2.q instead of
         * downstream.
         */
        void runAfterTerminate() {
            try {
                CompletableDoOnEach.this.onAfterTerminate.run();
            } catch (Throwable e) {
                uj.b_2.b(e);
                mk.a_2.q(e);
            }
        }

        @Override
        public void d() {
            // A throwing onDispose does not stop the upstream from being disposed.
            try {
                CompletableDoOnEach.this.onDispose.run();
            } catch (Throwable e) {
                uj.b_2.b(e);
                mk.a_2.q(e);
            }
            this.upstream.d();
        }

        @Override
        public boolean e() {
            return this.upstream.e();
        }
    }
}
