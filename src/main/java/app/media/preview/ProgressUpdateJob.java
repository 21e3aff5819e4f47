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
 * Coroutine body that writes one progress value into the progress text and bar. It is expected to
 * run on the main thread.
 */
public final class ProgressUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AllNotesBinding binding;
   public final int progress;

   public ProgressUpdateJob(AllNotesBinding binding, int progress, Continuation continuation) {
      super(2, continuation);
      this.binding = binding;
      this.progress = progress;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ProgressUpdateJob(this.binding, this.progress, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ProgressUpdateJob)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppLogger.throwOnFailure(result);
      AllNotesBinding binding = this.binding;
      ((TextView)binding.countText).setText(this.progress + "/1");
      ((ProgressBar)binding.progressBar).setProgress((int)((float)this.progress / (float)1 * (float)100));
      // Any value above 1 gives a bar value above 100.
      return Unit.INSTANCE;
   }
}
