package app.media.preview;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import databinding.AllNotesBinding;
import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import app.logging.AppLogger;
import w4.i_2;

/**
 * Same update as ProgressTextUpdate, against the same binding fields.
 */
public final class ProgressBarUpdate extends i_2 implements Function2<Object, Object, Object> {
    public final AllNotesBinding $this_updateProgress;
    public final int $toShow;

    public ProgressBarUpdate(AllNotesBinding allNotesBinding, int i, Continuation2 continuation) {
        super(2, continuation);
        this.$this_updateProgress = allNotesBinding;
        this.$toShow = i;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ProgressBarUpdate(this.$this_updateProgress, this.$toShow, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProgressBarUpdate) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The counter reads "toShow/1" and the bar gets toShow × 100. For example, 1 yields 100, and a
     * larger toShow is clamped by ProgressBar to its maximum.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        AppLogger.throwOnFailure(obj);
        AllNotesBinding allNotesBinding = this.$this_updateProgress;
        ((TextView) allNotesBinding.counterText).setText(this.$toShow + "/1");
        ((ProgressBar) allNotesBinding.progressBar).setProgress((int) (((float) this.$toShow) / 1 * 100));
        return Unit.INSTANCE;
    }
}
