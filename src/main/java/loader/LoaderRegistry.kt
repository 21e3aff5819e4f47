/*
 * Maps each (model class, data class) pair to one loader in a HashMap. Lookup uses the exact
 * classes, so a subclass model finds nothing unless it is registered itself.
 */
package loader

/** The registered loaders, by model and data class. */
class LoaderRegistry {
    private val loaders = HashMap<Pair<Class<*>, Class<*>>, DataLoader>()

    fun register(modelClass: Class<*>, dataClass: Class<*>, loader: DataLoader) {
        // Registering a pair again replaces its earlier loader.
        loaders[modelClass to dataClass] = loader
    }

    /** The loader from the model class to the data class; throws when none is registered. */
    fun build(modelClass: Class<*>, dataClass: Class<*>): DataLoader =
        loaders[modelClass to dataClass] ?: throw IllegalStateException("No loader for $modelClass -> $dataClass")
}
