/*
 * Holds the settings screen's views, passed in ready-made, as @JvmField fields that Java callers
 * read directly without getters. The biometric switch is exposed under three names that all hold
 * one Switch, so setting its checked state or its listener through any of them affects the same
 * view.
 */
package layouts

import adlayout.AdContainerBinding
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import d2.ToolbarBinding

/**
 * Views of the settings layout (setting_screen). The row fields keep the names the screen reads;
 * each is the row whose action SettingScreen wires to it: backCard change PIN, backupLayout
 * language, themeLayout security question, shareLayout wrong-PIN attempts, rateLayout rate,
 * privacyPolicyLayout privacy policy, changeCredentialLayout share, optionLayout feedback.
 */
class SettingBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val settingBiometricSwitch: Switch,
    @JvmField val settingToolbarLayout: ToolbarBinding,
    @JvmField val adNativeLayout: AdContainerBinding,
    @JvmField val backCard: ConstraintLayout,
    @JvmField val backupLayout: ConstraintLayout,
    @JvmField val optionLayout: ConstraintLayout,
    @JvmField val privacyPolicyLayout: ConstraintLayout,
    @JvmField val rateLayout: ConstraintLayout,
    @JvmField val settingChangeCredentialLayout: ConstraintLayout,
    @JvmField val shareLayout: ConstraintLayout,
    @JvmField val themeLayout: ConstraintLayout,
) {
    /** The fingerprint switch under the names SettingClickListener and LambdaDispatcher read. */
    @JvmField val switchFingerPrint: Switch = settingBiometricSwitch
    /**
     * Assigned once at construction from settingBiometricSwitch and final, so it cannot come to
     * point at another view.
     */
    @JvmField val biometricSwitch: Switch = settingBiometricSwitch
}
