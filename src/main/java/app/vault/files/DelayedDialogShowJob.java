/*
 * Coroutine body that schedules a DialogDismissTask in mode 0 on the main looper one second later
 * and returns at once; that task dismisses the given dialog, clears the selection, logs the added
 * event and builds the added-files dialog with okay and add-more buttons.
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

public final class DelayedDialogShowJob extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final LockedAudiosScreen screen;
    public DelayedDialogShowJob(Dialog dialog, LockedAudiosScreen screen, Continuation2 completion) {
        super(2, completion);
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new DelayedDialogShowJob(this.dialog, this.screen, completion);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke first builds a fresh instance through create, then runs it with Unit as the
        // resumed result.
        return ((DelayedDialogShowJob) this.create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows if the resumed value is a failed Result; otherwise the delayed
        // post happens and Unit is returned without suspending.
        ResultKt.throwOnFailure(result);
        (new Handler(Looper.getMainLooper())).postDelayed(new DialogDismissTask(0, this.dialog, this.screen), 1000L);
        return Unit.INSTANCE;
    }
}
