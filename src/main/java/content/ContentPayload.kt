/*
 * Declares accessors for a clip, its source and flags, plus conversion to the platform
 * ContentInfo.
 */
package content

import android.content.ClipData
import android.view.ContentInfo

/** Content moving into a view (paste, drop, keyboard): its clip, source and flags. */
interface ContentPayload {
    fun getClip(): ClipData
    fun getSource(): Int
    fun getFlags(): Int
    fun toContentInfo(): ContentInfo
}
