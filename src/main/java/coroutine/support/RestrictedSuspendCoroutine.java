/*
 * Continuation base that always reports the empty context and, at construction, rejects any
 * non-null completion whose context is anything else.
 */
package coroutine.support;

import coroutine.Continuation;
import coroutine.CoroutineContext;
import coroutine.EmptyContext;

public abstract class RestrictedSuspendCoroutine extends BaseContinuation
{
    public RestrictedSuspendCoroutine(Continuation completion)
    {
        super(completion);
        // A null completion skips the check; the comparison is by identity with the shared
        // EmptyContext instance.
        if (completion != null) {
            CoroutineContext coroutineContext = completion.getContext();
            EmptyContext emptyContext = EmptyContext.INSTANCE;
            if (coroutineContext != emptyContext) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
            return;
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }
}
