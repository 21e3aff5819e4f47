/*
 * Coroutine body that reports the status "false" with an empty list to a two-argument callback.
 * invoke builds a fresh copy tied to the given completion and runs it at once with Unit, so each
 * invoke calls the callback once and then finishes.
 */
package app.vault;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import coroutines.Continuation2;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import app.logging.AppLogger;

import w4.SuspendLambda2;

public final class EmptyListEmitter extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final Function2 callback;

    public EmptyListEmitter(Function2 suspendCallback, Continuation2 continuation2) {
        super(2, continuation2);
        this.callback = suspendCallback;
    }

    @Override
    public final Continuation2 create(Object scope, Continuation2<?> continuation2) {
        return new EmptyListEmitter(this.callback, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((EmptyListEmitter) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppLogger.throwOnFailure(result);
        // A new list is made on each run, so no two calls receive the same list object.
        this.callback.invoke("false", new ArrayList());
        return Unit.INSTANCE;
    }
}
