/*
 * Coroutine body that, once started, schedules a DialogDismissTask in mode 1 on the main looper
 * one second later and finishes at once; after the delay that task dismisses the given dialog,
 * clears the screen's selection and calls showUnlockedDialog.
 */
package app.vault.files;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import w4.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen;

public final class DelayedDialogHideJob extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final LockedAudiosScreen screen;

    public DelayedDialogHideJob(Dialog dialog, LockedAudiosScreen screen, Continuation2 completion) {
        super(2, completion);
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // create copies the dialog and screen into a fresh instance bound to the new completion,
        // and invoke runs that copy rather than this one.
        return new DelayedDialogHideJob(this.dialog, this.screen, completion);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DelayedDialogHideJob) this.create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows a failed resumed result; the task then goes to a main-looper
        // Handler, so it runs on the UI thread one second later whatever dispatcher ran this body,
        // and cancelling the coroutine afterwards does not stop it.
        ResultKt.throwOnFailure(result);
        (new Handler(Looper.getMainLooper())).postDelayed(new DialogDismissTask(1, this.dialog, this.screen), 1000L);
        return Unit.INSTANCE;
    }
}
