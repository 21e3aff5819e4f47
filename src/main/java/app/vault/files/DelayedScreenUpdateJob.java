/*
 * Coroutine body that posts a DeferredAction for the screen, built with 29, to the main looper
 * with a one-second delay and then completes without suspending.
 */
package app.vault.files;

import android.os.Handler;
import android.os.Looper;

import app.ui.actions.DeferredAction;
import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import w4.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen;

public final class DelayedScreenUpdateJob extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final LockedAudiosScreen screen;

    public DelayedScreenUpdateJob(LockedAudiosScreen screen, Continuation2 completion) {
        super(2, completion);
        this.screen = screen;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Each create call copies the screen into a new instance bound to the given completion.
        return new DelayedScreenUpdateJob(this.screen, completion);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DelayedScreenUpdateJob) this.create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // The delay is kept by the Handler, not the coroutine, so the body returns Unit straight
        // away and the action runs later on the UI thread.
        ResultKt.throwOnFailure(result);
        (new Handler(Looper.getMainLooper())).postDelayed(new DeferredAction(this.screen, 29), 1000L);
        return Unit.INSTANCE;
    }
}
