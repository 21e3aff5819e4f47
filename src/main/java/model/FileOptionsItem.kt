package model

/**
 * One onboarding page: its picture, heading and message.
 */
data class FileOptionsItem(
    val imageRes: Int,
    val heading: String,
    val message: String,
)
