/*
 * SdkExtensions is available from API 30, so older devices get 0 without calling it; API 29 gives
 * 0.
 */
package app.adservices

import android.os.Build
import android.os.ext.SdkExtensions

/**
 * The AdServices extension version of the device (0 where there is none).
 */
object AdServicesVersionProvider {
    @JvmStatic
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) else 0
}
