// Stand-in for the routines SDK's request dispatcher: holds the app's handler and the listeners
// (by key) that are told when the handler is set.
package dispatch;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class HandlerDispatcher {
    public volatile Object handler;
    public final ConcurrentHashMap<String, Consumer<Object>> listeners = new ConcurrentHashMap<>();
}
