/*
 * Holds process-wide mutable switches, all starting true and exposed to Java as static fields,
 * that other code reads to choose which ads and checks run. It also offers thin helpers for
 * drawables, Java classes and the app locale. The switches are plain vars with no locking, so a
 * change is seen by whichever reader runs next.
 */
package config

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlin.reflect.KClass

/**
 * The app's feature switches (which ads run where, the update check) and its small resource and
 * locale helpers.
 */
object AdsConfig {

    /** Ads are on at all (app-open, the rate dialog's wording). */
    @JvmField
    var ISADS = true

    @JvmField
    var adsEnabled = true

    /** The interstitial reloads after it is dismissed. */
    @JvmField
    var reloadAfterDismiss = true

    /** The PIN setup screen's banner. */
    @JvmField
    var enabled = true

    /** The language screen's banner. */
    @JvmField
    var bannerEnabled = true

    /** Native ads on change icon, settings, onboarding, the vault screens and home. */
    @JvmField
    var showNativeAds = true

    @JvmField
    var nativeAdEnabled = true

    @JvmField
    var nativeAdsEnabled = true

    @JvmField
    var isAdEnabled = true

    @JvmField
    var onboardNativeEnabled = true

    @JvmField
    var showHomeNativeAd = true

    /** The home screen checks for an app update on resume. */
    @JvmField
    var checkUpdateOnResume = true

    /**
     * Nullable because ContextCompat.getDrawable is declared to return a nullable Drawable.
     */
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * Gives the java.lang.Class behind a Kotlin class reference.
     */
    @JvmStatic
    fun resolveClass(modelClass: KClass<*>): Class<*> = modelClass.java

    /**
     * Makes [code] the app's language: the default locale and [context]'s resources take it, and
     * the returned context (for attachBaseContext) is configured with it.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun updateLocale(context: Context, code: String): Context {
        // A language code such as fr becomes a locale with no country.
        val locale = Locale(code)
        // This changes the JVM-wide default, so Locale-dependent formatting anywhere in the
        // process follows it afterwards.
        Locale.setDefault(locale)
        val resources = context.resources
        // The current configuration is copied so that only the locale differs.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        // The deprecated updateConfiguration, which is why the warning is suppressed, changes the
        // existing resources in place, while the next line builds a separate context carrying the
        // same configuration.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
