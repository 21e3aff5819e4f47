/*
 * Coroutine body that posts a DeferredAction built from the preview and the value 25 to the main
 * looper with a 1000 ms delay, then completes with Unit. create copies the captured preview into a
 * fresh instance for the given continuation, and invoke runs it at once.
 */
package app.media.preview;

import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.CoroutineScope;

import app.ui.actions.DeferredAction;
import kotlin.Unit;
import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import app.logging.AppLogger;
import w4.SuspendLambda2;

import secret.calculator.vault.ui.previews.ImagePreview;

public final class DelayedPreviewClear extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final ImagePreview preview;

    public DelayedPreviewClear(ImagePreview preview, Continuation2 continuation) {
        super(2, continuation);
        this.preview = preview;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new DelayedPreviewClear(this.preview, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DelayedPreviewClear) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppLogger.throwOnFailure(result);
        // A main-looper Handler makes the action run on the UI thread whatever thread runs this
        // step, and the coroutine does not wait for it.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(this.preview, 25), 1000L);
        return Unit.INSTANCE;
    }
}
