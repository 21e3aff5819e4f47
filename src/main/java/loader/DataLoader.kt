package loader

/** Loads the data of a model (a Uri, an asset path, a resource id). */
interface DataLoader
