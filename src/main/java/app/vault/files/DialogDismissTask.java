/*
 * Runnable posted by the delayed jobs on the locked-audio screen: both modes dismiss the passed
 * dialog when there is one and clear the screen's selection. Mode 0 then logs the added event and
 * builds the added-files dialog, storing it on the screen and wiring its okay and add-more buttons
 * to ButtonClickAction branches 0 and 1; any other mode calls showUnlockedDialog instead.
 */
package app.vault.files;

import android.app.Dialog;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.work.DialogHelper;

import app.analytics.AnalyticsLogger;
import com.bumptech.glide.UiUtils;
import databinding.AddedFilesDialogBinding;
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen;

public final class DialogDismissTask implements Runnable {
    public final int mode;
    public final Dialog dialog;
    public final LockedAudiosScreen screen;

    public DialogDismissTask(int mode, Dialog dialog, LockedAudiosScreen screen) {
        this.mode = mode;
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                if (dialog != null) {
                    dialog.dismiss();
                }
                screen.clearSelection();
                AnalyticsLogger.logEvent("audios_vault_screen", "audios_added_to_vault");
                FragmentActivity activity = screen.getActivity();
                // Without an attached activity no dialog can be built, so mode 0 stops after
                // logging.
                if (activity != null) {
                    AddedFilesDialogBinding dialogBinding = AddedFilesDialogBinding.inflate(screen.getLayoutInflater());
                    Dialog dlg = new Dialog(activity, 2132083859);
                    Window window = DialogHelper.setContent(dlg, dialogBinding.root, false);
                    if (window != null) {
                        DialogHelper.setWindowBackground(0, window);
                    }
                    // The dialog is shown only while the fragment is visible and not detached, yet
                    // it is stored on the screen either way.
                    if (screen.isVisible() && !screen.isDetached()) {
                        dlg.show();
                    }
                    screen.setUnlockedDialog(dlg);

                    UiUtils.onClick(dialogBinding.okayButton, new ButtonClickAction(activity, screen, 0));
                    UiUtils.onClick(dialogBinding.addMoreButton, new ButtonClickAction(activity, screen, 1));

                    // Read back through the getter so the listener lands on whatever dialog the
                    // screen now holds; DismissListener(0) clears the ad-showing flag when it is
                    // dismissed.
                    Dialog unlocked = screen.getUnlockedDialog();
                    if (unlocked != null) {
                        unlocked.setOnDismissListener(new DismissListener(0));
                    }
                }
                break;
            }
            default: {
                if (dialog != null) {
                    dialog.dismiss();
                }
                screen.clearSelection();
                screen.showUnlockedDialog();
                break;
            }
        }
    }
}
