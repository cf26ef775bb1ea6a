// Stand-in for the routines SDK's action handler interface. The SDK calls it on a request from
// the routines host, with the request's parameters (P, the SDK's parameter store), and waits on
// lock until the handler has filled the bundle.
package app.routine.sdk;

import android.content.Context;
import android.os.Bundle;

public interface ActionHandler<P> {
    void onPerformAction(Context context, String tag, P params, long instanceId, Bundle result, Object lock);

    void onReverseAction(Context context, String tag, P params, long instanceId, Bundle result, Object lock);

    void onRequestSummary(Context context, String tag, P params, long instanceId, Bundle extras, Object lock);
}
