/*
 * Coroutine body that posts a ScreenDelayedAction, built with the screen and 2, to a main-looper
 * Handler with a 1000 ms delay. invoke builds a fresh instance through create and runs
 * invokeSuspend at once. Nothing suspends, so Unit comes back right after posting, and the action
 * runs a second later on the main thread whatever thread ran the coroutine.
 */
package app.vault.lockedfiles;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen;

import actions.ScreenDelayedAction;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DelayedScreenActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LockedFilesScreen screen;

    public DelayedScreenActionCoroutine(LockedFilesScreen screen, Continuation completion) {
        super(2, completion);
        this.screen = screen;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DelayedScreenActionCoroutine(screen, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DelayedScreenActionCoroutine coroutine = (DelayedScreenActionCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws only when resumed with a failed Result; for the Unit that invoke passes it does
        // nothing.
        ResultKt.throwOnFailure(result);
        new Handler(Looper.getMainLooper()).postDelayed(new ScreenDelayedAction(screen, 2), 1000L);
        return Unit.INSTANCE;
    }
}
