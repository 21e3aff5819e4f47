package app.collections

/** The view-model classes that the app's components create (Hilt's key set). */
typealias ViewModelKeys = Map<Class<*>, Boolean>
