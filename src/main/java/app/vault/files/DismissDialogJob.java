/*
 * Coroutine body that acts right away in the coroutine's own context, with no Handler delay: it
 * dismisses the given dialog when there is one, clears the screen's selection and reloads the
 * audio list.
 */
package app.vault.files;

import android.app.Dialog;

import coroutines.Continuation2;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import w4.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen;

public final class DismissDialogJob extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final LockedAudiosScreen screen;

    public DismissDialogJob(Dialog dialog, LockedAudiosScreen screen, Continuation2 completion) {
        super(2, completion);
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new DismissDialogJob(this.dialog, this.screen, completion);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DismissDialogJob) this.create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Dialog dlg = this.dialog;
        // A null dialog is allowed; the selection is still cleared and the list still reloaded.
        if (dlg != null) {
            dlg.dismiss();
        }

        LockedAudiosScreen screen = this.screen;
        screen.clearSelection();
        // Selection is cleared before loadAudios is called, so the reload begins with nothing
        // selected.
        screen.loadAudios();
        return Unit.INSTANCE;
    }
}
