/*
 * Click handler for VolumeStepActivity selected by mode. Mode 0 returns the chosen stepInterval as
 * a routine parameter and closes the activity. Any other mode only closes it, without setting a
 * result here.
 */
package equalizer;

import android.content.Intent;
import android.view.View;

import com.samsung.android.soundassistant.action.ui.VolumeStepActivity;

import app.routine.sdk.ParameterType;
import app.routine.sdk.RoutineParameter;

import volume.VolumeRowConsumer;

import java.util.HashMap;

import org.json.JSONObject;

public final class VolumeStepClickListener implements View.OnClickListener {

    // instance fields
    public final int mode;
    public final VolumeStepActivity activity;

    // ctr
    public VolumeStepClickListener(VolumeStepActivity volumeStepActivity, int mode) {
        this.mode = mode;
        this.activity = volumeStepActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        VolumeStepActivity volumeStepActivity = this.activity;
        switch (mode) {
            case 0:
                int unusedIndex = VolumeStepActivity.initialIndex;
                HashMap paramMap = new HashMap();
                // The interval is stored as a STRING-typed RoutineParameter, so step 5 becomes
                // value "5" under key "volume_step".
                String string = volumeStepActivity.stepInterval + "";
                RoutineParameter routineParameter = new RoutineParameter();
                routineParameter.value = string;
                routineParameter.type = ParameterType.STRING;
                paramMap.put("volume_step", routineParameter);
                Intent intent = new Intent();
                HashMap map = new HashMap();
                // Each entry of paramMap is passed to a VolumeRowConsumer built with mode 2 and
                // map. JSONObject then serializes map into the "intent_params" extra, sent with
                // result code -1 (RESULT_OK).
                paramMap.entrySet().forEach(new VolumeRowConsumer(2, map));
                intent.putExtra("intent_params", new JSONObject(map).toString());
                volumeStepActivity.setResult(-1, intent);
                volumeStepActivity.finish();
                return;
            default:
                int unusedDefaultIndex = VolumeStepActivity.initialIndex;
                volumeStepActivity.finish();
                return;
        }
    }
}
