package models

/**
 * One row of the language list (AdStateHolder.languages): the locale code saved as SELECTED_LANG,
 * the name shown in the row and the flag drawable.
 */
data class LanguageItem(
    val code: String,
    val name: String,
    val flagRes: Int,
)
