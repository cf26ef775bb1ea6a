// Stand-in for the routines SDK implementation: one dispatcher for condition requests, one for
// action requests. Without a routines host on the device no request ever arrives.
package sdk;

import dispatch.HandlerDispatcher;

public final class RoutineSdkImpl {
    public final HandlerDispatcher conditionDispatcher = new HandlerDispatcher();
    public final HandlerDispatcher actionDispatcher = new HandlerDispatcher();
}
