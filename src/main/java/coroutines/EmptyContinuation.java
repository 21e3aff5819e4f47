/*
 * A Key with one shared instance, reachable as EmptyContinuation.instance.
 */
package coroutines;

public final class EmptyContinuation implements Key {
    public static final EmptyContinuation instance = new EmptyContinuation();
}
