/*
 * Wraps a Throwable as a serializable value whose equality and hash come from the wrapped
 * exception, so failures holding the same exception instance compare equal.
 */
package app.util

import java.io.Serializable

/**
 * Encapsulates the [exception] of a failed outcome.
 */
public class Failure(
    public val exception: Throwable
) : Serializable {

    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

    override fun hashCode(): Int = exception.hashCode()

    override fun toString(): String = "Failure($exception)"
}
