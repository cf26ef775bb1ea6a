package app.routine.sdk;

import android.util.Log;

public final class ActionResult {

    public final ActionStatus result;
    public final int code;

    public ActionResult(int customCode) {
        ActionStatus result = ActionStatus.FAIL_NOT_AVAILABLE;
        // Valid custom codes are 1 to 0xFFFFFF; for example, 0 or 0x1000000 is logged and replaced
        // by 1.
        if (customCode < 1 || customCode > 0x00ffffff) {
            Log.e("RoutineSDK", "ActionResult: Out of range of custom code:" + customCode);
            customCode = 1;
        }
        this.result = result;
        this.code = customCode;
    }

    public ActionResult(ActionStatus status) {
        this.result = status;
        this.code = -1;
    }
}
