/*
 * Coroutine context element registered under HandlerKey.INSTANCE, with a volatile field that
 * starts out referring to the element itself.
 */
package hook;

import coroutine.AbstractContextElement;
import coroutine.CoroutineElement;

import keys.HandlerKey;

public final class HookedHandler extends AbstractContextElement implements CoroutineElement {
    private volatile Object _preHandler = this;

    public HookedHandler() {
        super(HandlerKey.INSTANCE);
    }
}
