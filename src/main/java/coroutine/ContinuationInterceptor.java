/*
 * A context element that can wrap a Continuation and later release the wrapped one.
 */
package coroutine;

public interface ContinuationInterceptor extends CoroutineElement {

    Continuation interceptContinuation(Continuation continuation);

    void releaseInterceptedContinuation(Continuation continuation);
}
