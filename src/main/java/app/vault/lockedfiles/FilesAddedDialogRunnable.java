/*
 * Delayed main-thread step that dismisses a dialog, clears the screen's selection and then shows
 * one of two follow-ups chosen by kind. Kind 0, posted by ShowFilesAddedDialogCoroutine, logs an
 * event and builds the files-added dialog, whose buttons run AddFilesClickAction. Any other kind,
 * posted as 1 by ShowAddMoreDialogCoroutine, calls showUnlockedDialog instead.
 */
package app.vault.lockedfiles;

import android.app.Dialog;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsLogger;

import app.vault.files.DismissListener;

import databinding.AddedFilesDialogBinding;

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen;

public final class FilesAddedDialogRunnable implements Runnable {
    public final int kind;
    public final Dialog dialog;
    public final LockedFilesScreen screen;

    public FilesAddedDialogRunnable(int kind, Dialog dialog, LockedFilesScreen screen) {
        this.kind = kind;
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Dialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                LockedFilesScreen screen = this.screen;
                screen.resetSelection();
                AnalyticsLogger.logEvent("files_vault_screen", "files_added_to_vault");
                FragmentActivity activity = screen.getActivity();
                // getActivity returns null once the fragment is detached; then no dialog is built,
                // though the event has already been logged.
                if (activity != null) {
                    AddedFilesDialogBinding binding = AddedFilesDialogBinding.inflate(screen.getLayoutInflater());
                    Dialog addedDialog = new Dialog(activity, 2132083859);
                    Window window = androidx.work.DialogHelper.setContent(addedDialog, binding.root, false);
                    if (window != null) {
                        androidx.work.DialogHelper.setWindowBackground(0, window);
                    }
                    // The dialog is stored in successDialog even when it is not shown because the
                    // fragment is hidden or detached.
                    if (screen.isVisible() && !screen.isDetached()) {
                        addedDialog.show();
                    }
                    screen.successDialog = addedDialog;
                    com.bumptech.glide.UiUtils.onClick(binding.okayButton, new AddFilesClickAction(activity, screen, 0));
                    com.bumptech.glide.UiUtils.onClick(binding.addMoreButton, new AddFilesClickAction(activity, screen, 1));
                    // Reads back the field just assigned, so the dismiss listener lands on this
                    // new dialog.
                    Dialog storedDialog = screen.successDialog;
                    if (storedDialog != null) {
                        storedDialog.setOnDismissListener(new DismissListener(2));
                    }
                }
                return;
            default:
                Dialog dialog4 = this.dialog;
                if (dialog4 != null) {
                    dialog4.dismiss();
                }
                LockedFilesScreen screen2 = this.screen;
                screen2.resetSelection();
                screen2.showUnlockedDialog();
                return;
        }
    }
}
