package coroutines;

import E4.p_2;

/**
 * Keyed context. fold visits its elements, starting from initial.
 */
public interface CoroutineContext {
    Object fold(Object initial, p_2 operation);

    ContextElement get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);
}
