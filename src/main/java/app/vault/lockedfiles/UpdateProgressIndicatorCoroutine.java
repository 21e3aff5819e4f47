/*
 * Coroutine body that writes "current/total" to the count text and the matching percentage to the
 * progress bar of the captured binding. invoke rebuilds the instance through create from the three
 * captured fields and calls invokeSuspend directly with Unit; since it never suspends, both views
 * are set before invoke returns.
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

public final class UpdateProgressIndicatorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllNotesBinding binding;
    public final int current;
    public final int total;

    public UpdateProgressIndicatorCoroutine(AllNotesBinding binding, int current, int total, Continuation completion) {
        super(2, completion);
        this.binding = binding;
        this.current = current;
        this.total = total;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int current = this.current;
        int total = this.total;
        return new UpdateProgressIndicatorCoroutine(binding, current, total, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateProgressIndicatorCoroutine coroutine = (UpdateProgressIndicatorCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The division is done in float, so 1 of 3 gives 33.33, set as 33 after the cast
        // truncates. A zero total yields NaN or infinity instead of an exception; the int cast
        // maps these to 0 and Integer.MAX_VALUE.
        AllNotesBinding binding = this.binding;
        ((TextView) binding.countText).setText(this.current + "/" + this.total);
        ((ProgressBar) binding.progressBar).setProgress((int) ((((float) this.current) / ((float) this.total)) * 100.0f));
        return Unit.INSTANCE;
    }
}
