/*
 * Coroutine body that schedules a DismissRunnable holding the dialog and preview on the main
 * looper with a 1000 ms delay, then finishes at once with Unit. create copies the two captured
 * references into a new instance bound to the given continuation, and invoke builds that instance
 * and runs invokeSuspend directly with Unit as the prior result.
 */
package app.media.preview;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.CoroutineScope;

import app.ui.dispatch.DismissRunnable;
import kotlin.Unit;
import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import app.logging.AppLogger;
import w4.SuspendLambda2;

import secret.calculator.vault.ui.previews.ImagePreview;

public final class DelayedDialogDismiss extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final ImagePreview preview;

    public DelayedDialogDismiss(Dialog dialog, ImagePreview preview, Continuation2 continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.preview = preview;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new DelayedDialogDismiss(this.dialog, this.preview, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DelayedDialogDismiss) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppLogger.throwOnFailure(result);
        // Runs the dismissal on the main thread after one second.
        new Handler(Looper.getMainLooper()).postDelayed(new DismissRunnable(21, this.dialog, this.preview), 1000L);
        // Returning right after postDelayed means the coroutine completes before the dismissal
        // actually runs.
        return Unit.INSTANCE;
    }
}
