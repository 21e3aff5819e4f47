/*
 * Coroutine body for the video preview that posts a DispatchRunnable holding the dialog and the
 * preview to the main looper with a one-second delay, then returns Unit straight away without
 * waiting for it. create builds a fresh instance around the same dialog and preview, and invoke
 * starts that copy with Unit.
 */
package app.media.preview;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.ui.dispatch.DispatchRunnable;
import app.logging.AppLogger;
import secret.calculator.vault.ui.previews.VideoPreview;

public final class VideoDismissDelay extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Dialog dialog;
   public final VideoPreview preview;

   public VideoDismissDelay(Dialog dialog, VideoPreview preview, Continuation continuation) {
      super(2, continuation);
      this.dialog = dialog;
      this.preview = preview;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new VideoDismissDelay(this.dialog, this.preview, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Casts scope to CoroutineScope, so any other object there throws a ClassCastException
      // before create runs.
      return ((VideoDismissDelay)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The resume value is checked through AppLogger.throwOnFailure before the runnable is
      // posted.
      AppLogger.throwOnFailure(result);
      // Runs the follow-up action on the main thread after one second.
      (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(22, this.dialog, this.preview), 1000L);
      return Unit.INSTANCE;
   }
}
