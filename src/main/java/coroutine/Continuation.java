/*
 * A callback that carries its own CoroutineContext and receives a result through resumeWith.
 */
package coroutine;

public interface Continuation {

    CoroutineContext getContext();

    void resumeWith(Object result);
}
