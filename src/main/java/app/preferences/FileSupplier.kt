package app.preferences

/** Gives the file a store is kept in. */
interface FileSupplier : () -> Any?
