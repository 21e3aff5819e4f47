package auth

import android.content.pm.PackageManager

/** Whether the device has face or iris hardware. */
object BiometricHardware {
    @JvmStatic
    fun hasFace(packageManager: PackageManager): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)

    @JvmStatic
    fun hasIris(packageManager: PackageManager): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)
}
