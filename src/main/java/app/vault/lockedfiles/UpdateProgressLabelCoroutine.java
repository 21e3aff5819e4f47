/*
 * Coroutine body that labels progress as "current/total" and sets the bar to the same ratio as a
 * whole percentage. invoke creates a new instance holding the same binding, current and total
 * through create, then runs invokeSuspend immediately with Unit, so the update happens
 * synchronously on the calling coroutine's thread.
 */
package app.vault.lockedfiles;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import databinding.AllNotesBinding;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UpdateProgressLabelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllNotesBinding binding;
    public final int current;
    public final int total;

    public UpdateProgressLabelCoroutine(AllNotesBinding binding, int current, int total, Continuation completion) {
        super(2, completion);
        this.binding = binding;
        this.current = current;
        this.total = total;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int current = this.current;
        int total = this.total;
        return new UpdateProgressLabelCoroutine(binding, current, total, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateProgressLabelCoroutine coroutine = (UpdateProgressLabelCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Float division followed by truncation: 5 of 6 is 83.33, giving 83, and equal values give
        // 100. When total is 0 the result is NaN or infinity, which the cast turns into 0 or
        // Integer.MAX_VALUE rather than throwing.
        AllNotesBinding binding = this.binding;
        ((TextView) binding.countText).setText(this.current + "/" + this.total);
        ((ProgressBar) binding.progressBar).setProgress((int) ((((float) this.current) / ((float) this.total)) * 100.0f));
        return Unit.INSTANCE;
    }
}
