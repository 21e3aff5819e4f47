package models

/**
 * One launcher icon the user can pick (AdStateHolder.iconList / iconModels): the drawable id saved
 * as CHANGE_APP_ICON, the name saved as CHANGE_APP_NAME and the manifest activity-alias it enables.
 */
data class AppIconModel(
    val id: Int,
    val name: String,
    val alias: String,
) {
    /** The icon grid reads the drawable id under this name. */
    val iconRes: Int get() = id

    /** The icon grid reads the name under this name. */
    val label: String get() = name
}
