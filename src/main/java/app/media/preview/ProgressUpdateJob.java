/*
 * Coroutine body that writes one progress value into the binding's count text and progress bar. It
 * touches views, so it is meant to run on the main thread, as ProgressCollector arranges through
 * withContext.
 */
package app.media.preview;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import databinding.AllNotesBinding;
import app.logging.AppLogger;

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
      // The incoming value is ignored; only the captured binding and progress are copied.
      return new ProgressUpdateJob(this.binding, this.progress, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ProgressUpdateJob)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppLogger.throwOnFailure(result);
      this.binding.countText.setText(this.progress + "/1");
      // The value is scaled by 100 after float division by 1, so progress 1 shows 100 and progress
      // 0 shows 0.
      this.binding.progressBar.setProgress((int)((float)this.progress / 1 * 100));
      return Unit.INSTANCE;
   }
}
