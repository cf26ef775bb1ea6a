// Stand-in for the routines SDK implementation: one dispatcher for condition requests, one for
// action requests. Without a routines host on the device no request ever arrives; a test or an
// example plays the host with performAction / reverseAction / requestSummary: the action's
// parameters (the "intent_params" JSON the parameter screen returned, which the SDK turns into its
// parameter store, one RoutineParameter per key) go to the app's action handler, and the answer
// it puts into the result Bundle comes back (FAIL_TIMEOUT when none comes).
package sdk;

import android.content.Context;
import android.os.Bundle;

import app.routine.sdk.ActionHandler;
import app.routine.sdk.ActionStatus;
import app.routine.sdk.ParameterStore;
import app.routine.sdk.RoutineParameter;
import app.routine.task.ResultKey;
import dispatch.HandlerDispatcher;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoutineSdkImpl {
    private static final long TIMEOUT_MS = 10000L;

    public final HandlerDispatcher conditionDispatcher = new HandlerDispatcher();
    public final HandlerDispatcher actionDispatcher = new HandlerDispatcher();

    public Bundle performAction(Context context, String tag, Object params, long instanceId) {
        return request(context, tag, params, instanceId, 1, ResultKey.RESULT_INT.value);
    }

    public Bundle reverseAction(Context context, String tag, Object params, long instanceId) {
        return request(context, tag, params, instanceId, 0, ResultKey.RESULT_INT.value);
    }

    public Bundle requestSummary(Context context, String tag, Object params, long instanceId) {
        return request(context, tag, params, instanceId, 2, "summary");
    }

    /** The SDK's reading of a screen's "intent_params": each value is a parameter's JSON. */
    @SuppressWarnings("unchecked")
    private static ParameterStore parameters(String intentParams) {
        HashMap map = new HashMap();
        try {
            JSONObject json = new JSONObject(intentParams);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, RoutineParameter.parse(json.getString(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ParameterStore(map);
    }

    @SuppressWarnings("unchecked")
    private Bundle request(Context context, String tag, Object params, long instanceId, int kind, String answerKey) {
        if (params instanceof String) {
            params = parameters((String) params);
        }
        ActionHandler<Object> handler = (ActionHandler<Object>) actionDispatcher.handler;
        Bundle result = new Bundle();
        if (handler == null) {
            result.putInt(ResultKey.RESULT_INT.value, ActionStatus.FAIL_NOT_AVAILABLE.value);
            return result;
        }
        Object lock = new Object();
        synchronized (lock) {
            if (kind == 1) {
                handler.onPerformAction(context, tag, params, instanceId, result, lock);
            } else if (kind == 0) {
                handler.onReverseAction(context, tag, params, instanceId, result, lock);
            } else {
                handler.onRequestSummary(context, tag, params, instanceId, result, lock);
            }
            long deadline = System.currentTimeMillis() + TIMEOUT_MS;
            while (!result.containsKey(answerKey)) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    result.putInt(ResultKey.RESULT_INT.value, ActionStatus.FAIL_TIMEOUT.value);
                    break;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return result;
    }
}
