/*
 * Produces a new object each time create is called.
 */
package factory

/** Creates an object. */
interface ObjectFactory {
    fun create(): Any
}
