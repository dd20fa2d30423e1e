/*
 * Tests the completable operator classes by subscribing through test() and recording side effects
 * in steps. step(name) builds a source that records its name each time it is subscribed, and
 * FAILING fails every subscription with IOException("offline"). Each test then checks the terminal
 * signal and the exact order of recorded steps.
 */
package app.rx.completable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** The completable operators: what each sends downstream, and when the callbacks run. */
public class CompletableOperatorsTest {

    /**
     * JUnit 4 creates a new instance for each test method, so steps starts empty in every test.
     * Tests that make several runs clear it in between.
     */
    private final List<String> steps = new CopyOnWriteArrayList<>();

    private Completable step(String name) {
        return new CompletableFromRunnable(() -> steps.add(name));
    }

    private static final Completable FAILING = new CompletableFromCallable(() -> {
        throw new IOException("offline");
    });

    @Test
    public void sourcesRunInOrderAndAnErrorStopsTheRest() {
        // b goes through CompletableHide, so the check also covers a wrapped source inside the
        // concat.
        new CompletableConcatArray(new CompletableSource[] {step("a"), new CompletableHide(step("b")), step("c")}).test().assertComplete();
        assertEquals(List.of("a", "b", "c"), steps);

        // d runs, FAILING ends the chain, and e is never subscribed; the earlier a, b, c stay in
        // the list.
        new CompletableConcatArray(new CompletableSource[] {step("d"), FAILING, step("e")}).test().assertError(IOException.class);
        assertEquals(List.of("a", "b", "c", "d"), steps);

        // A never source subscribes but sends neither completion nor error.
        TestObserver<Void> never = CompletableNever.INSTANCE.test();
        never.assertSubscribed().assertNotComplete().assertNoErrors();
    }

    @Test
    public void hideGivesItsOwnDisposable() {
        Disposable upstream = Disposables.empty();
        List<Disposable> given = new CopyOnWriteArrayList<>();
        new CompletableHide(observer -> observer.onSubscribe(upstream)).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                given.add(d);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // Hide hands its observer a different Disposable, yet disposing that one still reaches the
        // upstream.
        assertNotSame(upstream, given.get(0));
        given.get(0).dispose();
        assertTrue(upstream.isDisposed());
    }

    @Test
    public void doOnEachRunsItsCallbacksAroundTheSignals() {
        new CompletableDoOnEach(step("source"), d -> steps.add("subscribe"), e -> steps.add("error"), () -> steps.add("complete"),
                () -> steps.add("terminate"), () -> steps.add("after"), () -> steps.add("dispose")).test().assertComplete();
        // Subscribe runs before the source does. Dispose is absent because the sequence completed.
        assertEquals(List.of("subscribe", "source", "complete", "terminate", "after"), steps);

        steps.clear();
        new CompletableDoOnEach(FAILING, d -> { }, e -> steps.add("error " + e.getMessage()), () -> steps.add("complete"),
                () -> steps.add("terminate"), () -> steps.add("after"), () -> steps.add("dispose")).test().assertError(IOException.class);
        // On error the message reaches the error callback, and terminate and after still follow.
        assertEquals(List.of("error offline", "terminate", "after"), steps);

        steps.clear();
        new CompletableDoOnEach(CompletableNever.INSTANCE, d -> { }, e -> { }, () -> { }, () -> { }, () -> { },
                () -> steps.add("dispose")).test().dispose();
        assertEquals(List.of("dispose"), steps);
    }

    @Test
    public void errorsAreCompletedOrResumed() {
        // The predicate decides: a match turns the error into completion, a miss passes the
        // original IOException on.
        new CompletableOnErrorComplete(FAILING, e -> e instanceof IOException).test().assertComplete();
        new CompletableOnErrorComplete(FAILING, e -> e instanceof IllegalStateException).test().assertError(IOException.class);

        // The fallback is built from the error, so its step name carries the message "offline".
        new CompletableResumeNext(FAILING, e -> step("fallback after " + e.getMessage())).test().assertComplete();
        assertEquals(List.of("fallback after offline"), steps);
        // When the fallback function itself throws, the test expects a CompositeException instead.
        new CompletableResumeNext(FAILING, e -> {
            throw new IllegalStateException("no fallback");
        }).test().assertError(CompositeException.class);
    }
}
