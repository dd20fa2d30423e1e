package app.rx.completable;

public final class CompletableHide extends qj.b_2 {
    final qj.d_2 source;

    public CompletableHide(qj.d_2 source) {
        this.source = source;
    }

    @Override
    protected void p(qj.c_2 observer) {
        // The observer is passed to the source as is, with no wrapper.
        this.source.a(observer);
    }
}
