package app.media.preview;



import kotlin.Unit;
import databinding.AllNotesBinding;
import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import app.logging.AppLogger;
import w4.SuspendLambda2;

/**
 * Writes a counter and a percentage for a total fixed at 1.
 */
public final class ProgressTextUpdate extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final AllNotesBinding binding;
    public final int progress;

    public ProgressTextUpdate(AllNotesBinding binding, int progress, Continuation2 continuation) {
        super(2, continuation);
        this.binding = binding;
        this.progress = progress;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new ProgressTextUpdate(this.binding, this.progress, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressTextUpdate) create(scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * With a total of 1, progress 0 gives "0/1" and 0, and progress 1 gives "1/1" and 100. The float
     * product is truncated to int. ProgressBar clamps the value to its range, so a value of 2
     * still shows a full bar.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        AppLogger.throwOnFailure(result);
        this.binding.countText.setText(this.progress + "/1");
        this.binding.progressBar.setProgress((int) (((float) this.progress) / 1 * 100));
        return Unit.INSTANCE;
    }
}
