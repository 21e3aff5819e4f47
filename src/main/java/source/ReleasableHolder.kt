/*
 * Exposes one Releasable for a caller to release; the holder itself never releases it.
 */
package source

import com.google.android.gms.common.api.Releasable

/** Holds a [resource] to be released. */
interface ReleasableHolder {
    val resource: Releasable
}
