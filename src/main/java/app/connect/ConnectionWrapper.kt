package app.connect

/**
 * A pooled database connection, handed to a connection block as its receiver.
 */
interface ConnectionWrapper
