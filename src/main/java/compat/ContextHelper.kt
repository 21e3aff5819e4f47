/*
 * Looks up a system service by class through ContextCompat and throws NullPointerException from
 * the !! when the lookup returns null.
 */
package compat

import android.content.Context
import androidx.core.content.ContextCompat

/** System services for DeferredAction kind 0 (the show-keyboard runnable): ContextCompat's lookup. */
object ContextHelper {
    @JvmStatic
    fun <T : Any> getSystemService(context: Context, serviceClass: Class<T>): T =
        ContextCompat.getSystemService(context, serviceClass)!!
}
