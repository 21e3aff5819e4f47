/*
 * Holds a mutable map from string keys to nullable values.
 */
package config

/** Collects config values by key. */
class ConfigBuilder {
    val values: HashMap<String, Any?> = HashMap()
}
