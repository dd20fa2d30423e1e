package app.rx.completable;

public final class CompletableNever extends qj.b_2 {
    public static final qj.b_2 INSTANCE = new CompletableNever();

    private CompletableNever() {
    }

    @Override
    public void p(qj.c_2 observer) {
        // Each subscriber goes straight to xj.c_2.a; no source is involved.
        xj.c_2.a(observer);
    }
}
