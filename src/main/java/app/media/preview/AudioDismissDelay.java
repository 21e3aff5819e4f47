/*
 * Coroutine body that, once started, schedules a DispatchRunnable carrying the dialog and the
 * audio preview on the main looper with a one-second delay, then finishes at once. create copies
 * the two captured references into a fresh instance, and invoke runs that instance's invokeSuspend
 * with Unit, so each launch works on its own copy.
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
import secret.calculator.vault.ui.previews.AudioPreview;

public final class AudioDismissDelay extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Dialog dialog;
   public final AudioPreview preview;

   public AudioDismissDelay(Dialog dialog, AudioPreview preview, Continuation continuation) {
      super(2, continuation);
      this.dialog = dialog;
      this.preview = preview;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new AudioDismissDelay(this.dialog, this.preview, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((AudioDismissDelay)create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The resume value goes to AppLogger.throwOnFailure before any work is posted.
      AppLogger.throwOnFailure(result);
      // Runs the follow-up action on the main thread after one second.
      (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(20, this.dialog, this.preview), 1000L);
      // Returns without waiting for the delayed runnable, so the coroutine completes before that
      // runnable runs.
      return Unit.INSTANCE;
   }
}
