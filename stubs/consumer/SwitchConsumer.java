// Stand-in for the routines SDK's consumer holder; kind 3 hands a dispatcher's handler to the
// listener registered under the key it is given.
package consumer;

import java.util.function.Consumer;

import dispatch.HandlerDispatcher;

public final class SwitchConsumer implements Consumer<Object> {
    private final int kind;
    private final Object target;

    public SwitchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object key) {
        if (kind == 3) {
            HandlerDispatcher dispatcher = (HandlerDispatcher) target;
            Consumer<Object> listener = dispatcher.listeners.get(key);
            if (listener != null) listener.accept(dispatcher.handler);
        }
    }
}
