package app.media.preview;

import android.app.Dialog;

import com.bumptech.glide.UiUtils;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import app.logging.AppLogger;
import w4.SuspendLambda2;

import secret.calculator.vault.ui.previews.ImagePreview;

/**
 * Closes an optional dialog and then hands the preview to UiUtils.navigateUp, as one coroutine step.
 */
public final class DismissPreviewSuspend extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final ImagePreview preview;

    public DismissPreviewSuspend(Dialog dialog, ImagePreview preview, Continuation2 continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.preview = preview;
    }

    /**
     * Copies the captured dialog and preview into a fresh instance bound to the new continuation.
     * The scope argument is not kept.
     */
    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new DismissPreviewSuspend(this.dialog, this.preview, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DismissPreviewSuspend) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * throwOnFailure rethrows a failed prior result before any UI is touched. A null dialog is
     * skipped, but UiUtils.navigateUp is still called.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        AppLogger.throwOnFailure(result);
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        UiUtils.navigateUp(this.preview);
        return Unit.INSTANCE;
    }
}
