package auth

import android.content.pm.PackageManager

/** Whether the device has fingerprint hardware. */
object FingerprintCheck {
    @JvmStatic
    fun hasFingerprint(packageManager: PackageManager): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
}
