/*
 * Coroutine body that closes an optional dialog, then refreshes the locked-files screen by
 * clearing its selection and reloading its files. invoke copies the captured dialog and screen
 * into a new instance through create and runs invokeSuspend synchronously with Unit. Nothing
 * suspends, so these calls run on whatever thread executes the coroutine.
 */
package app.vault.lockedfiles;

import android.app.Dialog;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DismissDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final LockedFilesScreen screen;

    public DismissDialogCoroutine(Dialog dialog, LockedFilesScreen screen, Continuation completion) {
        super(2, completion);
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DismissDialogCoroutine(dialog, screen, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is cast only for the call; create ignores it and copies just the captured
        // fields.
        DismissDialogCoroutine coroutine = (DismissDialogCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Dialog dialog = this.dialog;
        // With a null dialog only the screen refresh runs.
        if (dialog != null) {
            dialog.dismiss();
        }
        LockedFilesScreen screen = this.screen;
        // The selection is reset before loadFiles is called.
        screen.resetSelection();
        screen.loadFiles();
        return Unit.INSTANCE;
    }
}
