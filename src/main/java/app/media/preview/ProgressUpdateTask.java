package app.media.preview;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import databinding.AllNotesBinding;
import app.logging.AppLogger;

/**
 * Coroutine body that shows a single progress value. It formats text and bar the same way as
 * ProgressUpdateJob.
 */
public final class ProgressUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AllNotesBinding binding;
   public final int progress;

   public ProgressUpdateTask(AllNotesBinding binding, int progress, Continuation continuation) {
      super(2, continuation);
      this.binding = binding;
      this.progress = progress;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ProgressUpdateTask(this.binding, this.progress, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ProgressUpdateTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppLogger.throwOnFailure(result);
      AllNotesBinding allNotesBinding = this.binding;
      ((TextView) allNotesBinding.countText).setText(this.progress + "/1");
      ((ProgressBar) allNotesBinding.progressBar).setProgress((int) ((((float) this.progress) / ((float) 1)) * ((float) 100)));
      // The float product is truncated by the int cast.
      return Unit.INSTANCE;
   }
}
