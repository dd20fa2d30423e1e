package app.rx.completable;

import java.util.concurrent.Callable;

public final class CompletableFromCallable extends qj.b_2 {
    final Callable<?> callable;

    public CompletableFromCallable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    protected void p(qj.c_2 observer) {
        tj.b_2 disposable = tj.c_2.b();
        observer.onSubscribe(disposable);
        try {
            // The result is discarded; only whether call() throws decides which signal is sent.
            this.callable.call();
        } catch (Throwable e) {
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
