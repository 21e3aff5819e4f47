/*
 * Describes one vault file in a data class whose constructor fields are the only real storage;
 * every extra property reads and writes one of them. Because equals, hashCode and copy use only
 * the constructor fields, two items that differ only in selection compare unequal.
 */
package model

/**
 * One file of a vault list: its display name, its path (a file path in the vault, or a content
 * Uri string for a picked file not yet moved in), its date in millis, whether it is selected, and
 * the video duration text ("mm:ss") where it has one.
 *
 * The other names the screens read are the same fields.
 */
data class DocumentItem(
    var name: String,
    var path: String,
    var date: Long,
    var isSelected: Boolean = false,
    var duration: String? = null
) {
    var fileName: String
        get() = name
        set(value) { name = value }
    var imageName: String
        get() = name
        set(value) { name = value }

    var imageUrl: String
        get() = path
        set(value) { path = value }

    var timestamp: Long
        get() = date
        set(value) { date = value }
    var size: Long
        get() = date
        set(value) { date = value }
    var imageDate: Long
        get() = date
        set(value) { date = value }

    var selected: Boolean
        get() = isSelected
        /**
         * Renamed on the JVM because this setter and the setter for isSelected would both be named
         * setSelected.
         */
        @JvmName("setSelectedAlias") set(value) { isSelected = value }
    var isFile: Boolean
        get() = isSelected
        set(value) { isSelected = value }

    var videoInfo: String?
        get() = duration
        set(value) { duration = value }
    var info: String?
        get() = duration
        set(value) { duration = value }
    var mimeType: String?
        get() = duration
        set(value) { duration = value }
}
