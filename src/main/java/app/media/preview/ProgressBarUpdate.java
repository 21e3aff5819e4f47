/*
 * Coroutine body that writes a progress count and bar position into an AllNotesBinding. create
 * copies the binding and value into a new instance for each continuation, and invoke runs it at
 * once with Unit.
 */
package app.media.preview;



import kotlin.Unit;
import databinding.AllNotesBinding;
import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import app.logging.AppLogger;
import w4.SuspendLambda2;

public final class ProgressBarUpdate extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final AllNotesBinding binding;
    public final int progress;

    public ProgressBarUpdate(AllNotesBinding binding, int progress, Continuation2 continuation) {
        super(2, continuation);
        this.binding = binding;
        this.progress = progress;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new ProgressBarUpdate(this.binding, this.progress, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressBarUpdate) create(scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The counter reads "progress/1" and the bar gets progress × 100. For example, 1 yields 100, and a
     * larger progress is clamped by ProgressBar to its maximum.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        AppLogger.throwOnFailure(result);
        // The denominator is the fixed text 1, so any progress is shown over 1, e.g. 3 gives
        // "3/1"; these view setters expect the UI thread, so the caller must run this step there.
        this.binding.countText.setText(this.progress + "/1");
        this.binding.progressBar.setProgress((int) (((float) this.progress) / 1 * 100));
        return Unit.INSTANCE;
    }
}
