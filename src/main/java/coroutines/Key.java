package coroutines;

/**
 * Key of a context element: elements of one kind share one key.
 */
public interface Key {
}
