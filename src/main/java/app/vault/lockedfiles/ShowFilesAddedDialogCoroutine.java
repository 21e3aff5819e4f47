/*
 * Coroutine body that schedules FilesAddedDialogRunnable with kind 0 on the main looper one second
 * later, which dismisses the captured dialog, clears the selection and builds the files-added
 * dialog. invoke creates a copy through create and runs invokeSuspend immediately; it returns Unit
 * right after posting, so callers do not wait for the dialog.
 */
package app.vault.lockedfiles;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowFilesAddedDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final LockedFilesScreen screen;

    public ShowFilesAddedDialogCoroutine(Dialog dialog, LockedFilesScreen screen, Continuation completion) {
        super(2, completion);
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowFilesAddedDialogCoroutine(dialog, screen, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowFilesAddedDialogCoroutine coroutine = (ShowFilesAddedDialogCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Only a failed Result passed on resume throws here; invoke always passes Unit.
        ResultKt.throwOnFailure(result);
        new Handler(Looper.getMainLooper()).postDelayed(new FilesAddedDialogRunnable(0, dialog, screen), 1000L);
        return Unit.INSTANCE;
    }
}
