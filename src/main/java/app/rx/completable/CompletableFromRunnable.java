package app.rx.completable;

public final class CompletableFromRunnable extends qj.b_2 {
    final wj.a_2 runnable;

    public CompletableFromRunnable(wj.a_2 runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void p(qj.c_2 observer) {
        // Passed downstream before running, so both signals below are skipped once e() reports
        // true.
        tj.b_2 disposable = tj.c_2.b();
        observer.onSubscribe(disposable);
        try {
            this.runnable.run();
        } catch (Throwable e) {
            // After an error the method returns, so a() is never also sent.
            uj.b_2.b(e);
            if (!disposable.e()) {
                observer.onError(e);
            }
            return;
        }
        if (!disposable.e()) {
            observer.a();
        }
    }
}
