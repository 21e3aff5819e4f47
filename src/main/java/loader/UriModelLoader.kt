package loader

/** Loads a content Uri with the fetchers [factory] makes. */
class UriModelLoader(val factory: UriFetcherFactory) : DataLoader
