/*
 * Click callback for the two buttons of the added-files dialog: invoke logs an analytics event for
 * the button picked by branch, then hands the activity and a ResultHandler for the screen to
 * InterstitialManager.loadOrDisplay.
 */
package app.vault.files;

import kotlin.jvm.functions.Function0;
import app.analytics.AnalyticsLogger;
import app.ads.InterstitialManager;
import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;

import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen;

public final class ButtonClickAction implements Function0 {
    public final int branch;
    public final FragmentActivity fragment;
    public final LockedAudiosScreen screen;

    public ButtonClickAction(FragmentActivity fragment, LockedAudiosScreen screen, int branch) {
        this.branch = branch;
        this.fragment = fragment;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        // Branch 0 logs the okay button and builds its ResultHandler with 1; any other value logs
        // add-more and builds it with 2.
        switch (branch) {
            case 0: {
                AnalyticsLogger.logEvent("audios_vault_screen", "audios_added_okay_btn");
                InterstitialManager.loadOrDisplay(fragment, true, new ResultHandler(screen, 1));
                // Function0 must yield a value, so each branch returns Unit.INSTANCE.
                return Unit.INSTANCE;
            }
            default: {
                AnalyticsLogger.logEvent("audios_vault_screen", "add_more_audios_btn");
                InterstitialManager.loadOrDisplay(fragment, true, new ResultHandler(screen, 2));
                return Unit.INSTANCE;
            }
        }
    }
}
