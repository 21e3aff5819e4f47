/*
 * Coroutine body that reports the status "true" with a stored list to a two-argument callback.
 * create copies the callback and list into a new instance bound to a continuation, and invoke runs
 * that copy immediately with Unit, so each invoke calls the callback once.
 */
package app.vault;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import coroutines.Continuation2;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import app.logging.AppLogger;

import w4.SuspendLambda2;

public final class TrueStateEmitter extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final Function2 callback;
    public final ArrayList items;

    public TrueStateEmitter(Function2 suspendCallback, ArrayList arrayList, Continuation2 continuation2) {
        super(2, continuation2);
        this.callback = suspendCallback;
        this.items = arrayList;
    }

    @Override
    public final Continuation2 create(Object scope, Continuation2<?> continuation2) {
        return new TrueStateEmitter(this.callback, this.items, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TrueStateEmitter) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppLogger.throwOnFailure(result);
        // The callback gets the very list object kept in items, not a copy.
        this.callback.invoke("true", this.items);
        return Unit.INSTANCE;
    }
}
