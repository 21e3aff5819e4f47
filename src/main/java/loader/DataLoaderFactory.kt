/*
 * The registry passed to build throws IllegalStateException for any pair that is not registered
 * yet.
 */
package loader

/** Builds a loader, using the registry for the loaders it delegates to. */
interface DataLoaderFactory {
    fun build(registry: LoaderRegistry): DataLoader
}
