/*
 * Coroutine body that writes a current/total count into the binding's text and the matching
 * percentage into its progress bar once when run; it touches views, so it has to run on the main
 * thread.
 */
package app.vault.files;

import android.widget.ProgressBar;
import android.widget.TextView;

import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import w4.SuspendLambda2;

import databinding.AllNotesBinding;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressUpdateJob extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final AllNotesBinding binding;
    public final int current;
    public final int total;

    public ProgressUpdateJob(AllNotesBinding binding, int current, int total, Continuation2 completion) {
        super(2, completion);
        this.binding = binding;
        this.current = current;
        this.total = total;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ProgressUpdateJob(this.binding, this.current, this.total, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProgressUpdateJob) this.create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // After throwOnFailure, the text reads e.g. 3/8 and the bar gets (int)(3f / 8f * 100) =
        // 37; float division keeps 0.375 from truncating to 0. With total 0 the quotient is NaN or
        // infinity, which the int cast turns into 0 or an int extreme.
        ResultKt.throwOnFailure(result);
        ((TextView) binding.countText).setText(this.current + "/" + this.total);
        ((ProgressBar) binding.progressBar).setProgress((int)((float)this.current / (float)this.total * 100.0F));
        return Unit.INSTANCE;
    }
}
