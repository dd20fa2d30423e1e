package app.rx.completable;

public final class CompletableOnErrorComplete extends qj.b_2 {
    final wj.g_2<? super Throwable> predicate;
    final qj.d_2 source;

    public CompletableOnErrorComplete(qj.d_2 source, wj.g_2<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void p(qj.c_2 observer) {
        this.source.a(new OnErrorCompleteObserver(observer));
    }

    final class OnErrorCompleteObserver implements qj.c_2 {
        private final qj.c_2 downstream;

        OnErrorCompleteObserver(qj.c_2 downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(tj.b_2 disposable) {
            // The upstream disposable is passed on unwrapped.
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable e) {
            boolean test;
            try {
                // When the predicate returns true, the error is replaced by downstream.a().
                test = CompletableOnErrorComplete.this.predicate.test(e);
            } catch (Throwable e1) {
                uj.b_2.b(e1);
                // If the predicate throws, both errors go downstream together, the original one
                // first.
                this.downstream.onError(new uj.a_2(e, e1));
                return;
            }
            if (test) {
                this.downstream.a();
            } else {
                this.downstream.onError(e);
            }
        }

        @Override
        public void a() {
            this.downstream.a();
        }
    }
}
