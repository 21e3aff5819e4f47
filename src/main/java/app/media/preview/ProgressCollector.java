/*
 * Flow collector that turns each emitted number into a UI update on the main dispatcher. The mode
 * picks one of four update coroutines, each built around the shared binding and the emitted value,
 * and emit suspends in withContext until that update finishes.
 */
package app.media.preview;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

import coroutines.Continuation2;
import databinding.AllNotesBinding;

public final class ProgressCollector implements FlowCollector {
   public final AllNotesBinding binding;
   // Selects which update job each emitted value is handed to on the main thread.
   public final int mode;

   public ProgressCollector(AllNotesBinding binding, int mode) {
      super();
      this.mode = mode;
      this.binding = binding;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      switch(this.mode) {
      case 0:
         // The value must be a Number; it is narrowed with intValue, so 3.7 becomes 3.
         int taskProgress = ((Number)value).intValue();
         value = BuildersKt.withContext(Dispatchers.getMain(), new ProgressUpdateTask(this.binding, taskProgress, (Continuation)null), continuation);
         // If withContext suspended, the marker is passed back so the caller suspends too;
         // otherwise the result is replaced with Unit.
         if(value != CoroutineSingletons.COROUTINE_SUSPENDED) {
            value = Unit.INSTANCE;
         }

         return value;
      case 1:
         int textProgress = ((Number)value).intValue();
         value = BuildersKt.withContext(Dispatchers.getMain(), new ProgressTextUpdate(this.binding, textProgress, (Continuation2)null), continuation);
         if(value != CoroutineSingletons.COROUTINE_SUSPENDED) {
            value = Unit.INSTANCE;
         }

         return value;
      case 2:
         int barProgress = ((Number)value).intValue();
         value = BuildersKt.withContext(Dispatchers.getMain(), new ProgressBarUpdate(this.binding, barProgress, (Continuation2)null), continuation);
         if(value != CoroutineSingletons.COROUTINE_SUSPENDED) {
            value = Unit.INSTANCE;
         }

         return value;
      // Any mode other than 0, 1 or 2 falls through to ProgressUpdateJob.
      default:
         int jobProgress = ((Number)value).intValue();
         value = BuildersKt.withContext(Dispatchers.getMain(), new ProgressUpdateJob(this.binding, jobProgress, (Continuation)null), continuation);
         if(value != CoroutineSingletons.COROUTINE_SUSPENDED) {
            value = Unit.INSTANCE;
         }

         return value;
      }
   }
}
