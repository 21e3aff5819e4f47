package results

import androidx.activity.result.ActivityResultLauncher

/** The audios screen's picker launcher: an androidx launcher taking the MIME types to offer. */
typealias ActivityLauncher = ActivityResultLauncher<Array<String>>
