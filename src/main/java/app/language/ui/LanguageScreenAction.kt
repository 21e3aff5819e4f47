package app.language.ui

import app.analytics.AnalyticsLogger
import android.support.v4.media.session.AppPrefs
import androidx.core.content.edit
import com.bumptech.glide.UiUtils
import config.AdsConfig
import secret.calculator.vault.R
import secret.calculator.vault.ui.languages.LanguageScreen

class LanguageScreenAction(val languageScreen: LanguageScreen, val nextOrSetLangBtnClick: Int) :
    () -> Unit {
    override fun invoke() {
        // Mode 0 acts on the toolbar views, mode 1 saves and applies the chosen language, and any
        // other value only calls UiUtils.navigateUp on the screen.
        when (nextOrSetLangBtnClick) {
            0 -> {
                UiUtils.hide(languageScreen.binding.toolbar.progressBar)
                UiUtils.show(languageScreen.binding.toolbar.ApplyBtn)
            }

            1 -> {
                // The first-time flag is cleared before the activity check, so it is saved even
                // when the screen has no activity.
                AppPrefs.prefs.edit { putBoolean("FIRST_TIME_USER", false) }
                // An empty selection falls back to the stored language, or to the text "null" when
                // nothing is stored.
                if (languageScreen.selectedLanguage == "") {
                    languageScreen.selectedLanguage =
                        AppPrefs.prefs.getString("SELECTED_LANG", "null").toString()
                }
                val activity = languageScreen.activity
                if (activity != null) {
                    AppPrefs.prefs.edit { putString("SELECTED_LANG", languageScreen.selectedLanguage) }
                    AdsConfig.updateLocale(activity, languageScreen.selectedLanguage)
                    // openedFromSettings picks the analytics source and decides whether to go to the
                    // intro screen, which happens only when UiUtils.isCurrentDestination returns true.
                    if (languageScreen.openedFromSettings) {
                        AnalyticsLogger.logEvent("language_set", "settings")                        // event
                        UiUtils.navigateUp(languageScreen)
                    } else {
                        AnalyticsLogger.logEvent("language_set", "first_time")                        // event
                        if (UiUtils.isCurrentDestination(languageScreen, R.id.languageScreenIntro)) {
                            UiUtils.navigate(languageScreen, R.id.action_languageScreen_to_introScreen, null, null)
                        }
                    }
                }
            }

            else -> {
                UiUtils.navigateUp(languageScreen)
            }
        }

    }
}
