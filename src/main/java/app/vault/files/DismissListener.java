/*
 * Dialog dismiss listener that resets the shared AdStateHolder.isAdShowing flag: every mode value,
 * 0 through 3 and any other, runs the same check and clears the flag if it is set, so after any
 * dismiss the flag reads false.
 */
package app.vault.files;

import android.content.DialogInterface;

import app.ads.AdStateHolder;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    
    public DismissListener(int mode) {
        this.mode = mode;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch(mode) {
            case 0:
                // The flag is a static field, so this dismiss changes what every reader of
                // AdStateHolder sees, not only this dialog.
                if (AdStateHolder.isAdShowing) {
                    AdStateHolder.isAdShowing = false;
                }
                break;
            case 1:
                if (AdStateHolder.isAdShowing) {
                    AdStateHolder.isAdShowing = false;
                }
                break;
            case 2:
                if (AdStateHolder.isAdShowing) {
                    AdStateHolder.isAdShowing = false;
                }
                break;
            case 3:
                if (AdStateHolder.isAdShowing) {
                    AdStateHolder.isAdShowing = false;
                }
                break;
            default:
                if (AdStateHolder.isAdShowing) {
                    AdStateHolder.isAdShowing = false;
                }
                break;
        }
    }
}
