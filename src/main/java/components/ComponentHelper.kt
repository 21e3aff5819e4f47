/*
 * Resolves alias names to full class names using string checks alone.
 */
package components

/**
 * Names of the launcher activity-aliases in the manifest.
 */
object ComponentHelper {
    /** Full class name of an alias: a short name (".X" or "X") is put under the package. */
    fun componentName(packageName: String, alias: String): String = when {
        // For example, package p and alias .X give p.X.
        alias.startsWith(".") -> packageName + alias
        // A dotted name with no leading dot, such as a.B, is returned unchanged.
        alias.contains(".") -> alias
        else -> "$packageName.$alias"
    }
}
