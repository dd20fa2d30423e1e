package app.rx.completable;

public final class CompletableResumeNext extends qj.b_2 {
    final wj.e_2<? super Throwable, ? extends qj.d_2> errorMapper;
    final qj.d_2 source;

    public CompletableResumeNext(qj.d_2 source, wj.e_2<? super Throwable, ? extends qj.d_2> errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }

    @Override
    protected void p(qj.c_2 observer) {
        xj.e_2 sequentialDisposable = new xj.e_2();
        // The downstream holds one handle that covers the source and, later, the fallback.
        observer.onSubscribe(sequentialDisposable);
        this.source.a(new ResumeNextObserver(observer, sequentialDisposable));
    }

    final class ResumeNextObserver implements qj.c_2 {
        final qj.c_2 downstream;
        final xj.e_2 sequentialDisposable;

        final class ResumeNextInnerObserver implements qj.c_2 {
            ResumeNextInnerObserver() {
            }

            @Override
            public void onSubscribe(tj.b_2 disposable) {
                // The fallback's disposable goes into the same handle passed downstream.
                ResumeNextObserver.this.sequentialDisposable.b(disposable);
            }

            @Override
            public void onError(Throwable e) {
                // Fallback errors go straight downstream; the mapper runs at most once.
                ResumeNextObserver.this.downstream.onError(e);
            }

            @Override
            public void a() {
                ResumeNextObserver.this.downstream.a();
            }
        }

        ResumeNextObserver(qj.c_2 downstream, xj.e_2 sequentialDisposable) {
            this.downstream = downstream;
            this.sequentialDisposable = sequentialDisposable;
        }

        @Override
        public void onSubscribe(tj.b_2 disposable) {
            this.sequentialDisposable.b(disposable);
        }

        @Override
        public void onError(Throwable e) {
            qj.d_2 next;
            try {
                next = CompletableResumeNext.this.errorMapper.apply(e);
            } catch (Throwable e2) {
                uj.b_2.b(e2);
                // Here the mapper's error comes first, with the original error second.
                this.downstream.onError(new uj.a_2(e2, e));
                return;
            }
            // A null fallback becomes a NullPointerException whose cause is the original error.
            if (next == null) {
                NullPointerException nullPointerException = new NullPointerException("The CompletableConsumable returned is null");
                nullPointerException.initCause(e);
                this.downstream.onError(nullPointerException);
                return;
            }
            next.a(new ResumeNextInnerObserver());
        }

        @Override
        public void a() {
            this.downstream.a();
        }
    }
}
