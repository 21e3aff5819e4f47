/*
 * Coroutine body that shows progress as "current/total" in the binding's count text and as a whole
 * percentage on its progress bar. invoke copies binding, current and total into a new instance
 * through create and runs invokeSuspend at once, so the views change on whichever thread runs the
 * coroutine.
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

public final class UpdateProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllNotesBinding binding;
    public final int current;
    public final int total;

    public UpdateProgressCoroutine(AllNotesBinding binding, int current, int total, Continuation completion) {
        super(2, completion);
        this.binding = binding;
        this.current = current;
        this.total = total;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int current = this.current;
        int total = this.total;
        return new UpdateProgressCoroutine(binding, current, total, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateProgressCoroutine coroutine = (UpdateProgressCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Percentage is current over total as floats, times 100, truncated: 3 of 8 gives 37.5, set
        // as 37. With total 0 nothing throws; 0/0 is NaN, cast to 0, and a positive current gives
        // infinity, cast to Integer.MAX_VALUE.
        AllNotesBinding binding = this.binding;
        ((TextView) binding.countText).setText(this.current + "/" + this.total);
        ((ProgressBar) binding.progressBar).setProgress((int) ((((float) this.current) / ((float) this.total)) * 100.0f));
        return Unit.INSTANCE;
    }
}
