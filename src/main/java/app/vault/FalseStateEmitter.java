package app.vault;

import functions.SuspendCallback;

import app.util.Unit;

import coroutines.Continuation2;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import support.AppLogger;

import w4.SuspendLambda;

/**
 * Coroutine body that reports the state "false" to the callback along with the captured list.
 */
public final class FalseStateEmitter extends SuspendLambda implements SuspendCallback {
    public final SuspendCallback $callback;
    public final ArrayList $items;

    public FalseStateEmitter(SuspendCallback suspendCallback, ArrayList arrayList, Continuation2<? super FalseStateEmitter> continuation2) {
        // Arity 2: invoke receives the scope and the continuation.
        super(2, continuation2);
        this.$callback = suspendCallback;
        this.$items = arrayList;
    }

    @Override
    public final Continuation2<Unit> create(Object obj, Continuation2<?> continuation2) {
        // Each start builds a fresh instance sharing the same callback and list.
        return new FalseStateEmitter(this.$callback, this.$items, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FalseStateEmitter) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppLogger.checkResult(obj);
        this.$callback.invoke("false", this.$items);
        return Unit.INSTANCE;
    }
}
