/*
 * Context elements reached through ContextKey: fold over them with a callback, get or drop one by
 * key, or combine two contexts.
 */
package coroutine;

import callback.FloatingGroupCallback;

public interface CoroutineContext {

    Object fold(Object initial, FloatingGroupCallback operation);

    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext context);

    CoroutineElement get(ContextKey key);
}
