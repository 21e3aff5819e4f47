/*
 * Coroutine body that posts FilesAddedDialogRunnable with kind 1 to the main looper after 1000 ms,
 * so a second later the captured dialog is dismissed, the selection cleared and showUnlockedDialog
 * called. invoke makes a fresh instance through create and runs invokeSuspend at once; nothing
 * suspends, so Unit is returned before the posted step runs.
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

public final class ShowAddMoreDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Dialog dialog;
    public final LockedFilesScreen screen;

    public ShowAddMoreDialogCoroutine(Dialog dialog, LockedFilesScreen screen, Continuation completion) {
        super(2, completion);
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowAddMoreDialogCoroutine(dialog, screen, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowAddMoreDialogCoroutine coroutine = (ShowAddMoreDialogCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Kind 1 selects the runnable's default branch, not the files-added dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new FilesAddedDialogRunnable(1, dialog, screen), 1000L);
        return Unit.INSTANCE;
    }
}
