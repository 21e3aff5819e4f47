/*
 * Wraps a keyboard-committed content URI, its description and an optional link into the platform's
 * InputContentInfo.
 */
package input

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content a keyboard commits (API 25+): the platform's InputContentInfo. */
class ContentInfoWrapper(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
    /**
     * Built at construction, so creating this wrapper below API 25 fails.
     */
    val info: InputContentInfo = InputContentInfo(contentUri, description, linkUri)
}
