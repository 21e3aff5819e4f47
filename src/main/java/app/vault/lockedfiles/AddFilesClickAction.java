/*
 * Click callback for the two buttons of the files-added dialog: FilesAddedDialogRunnable wires
 * index 0 to the okay button and index 1 to the add-more button. Each branch logs its own
 * analytics event, then passes a ReviewPromptHandler built with 1 or 2 to
 * InterstitialManager.loadOrDisplay.
 */
package app.vault.lockedfiles;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsLogger;

import app.ads.InterstitialManager;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen;

public final class AddFilesClickAction implements Function0 {
    public final int index;
    public final FragmentActivity activity;
    public final LockedFilesScreen screen;

    public AddFilesClickAction(FragmentActivity activity, LockedFilesScreen screen, int index) {
        this.index = index;
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                AnalyticsLogger.logEvent("files_vault_screen", "files_added_okay_btn");
                ReviewPromptHandler handler = new ReviewPromptHandler(screen, 1);
                InterstitialManager.loadOrDisplay(activity, true, handler);
                return Unit.INSTANCE;
            // Every index other than 0 takes this branch, and the shown code only ever constructs
            // 0 and 1.
            default:
                AnalyticsLogger.logEvent("files_vault_screen", "add_more_files_btn");
                ReviewPromptHandler handler2 = new ReviewPromptHandler(screen, 2);
                InterstitialManager.loadOrDisplay(activity, true, handler2);
                return Unit.INSTANCE;
        }
    }
}
