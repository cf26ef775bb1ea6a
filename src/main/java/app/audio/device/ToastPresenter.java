/*
 * Shows a short toast, with its text picked from string resources by the ToastType's ordinal. Only
 * one toast is tracked: each call cancels the previous one, stores the new one in the toast field
 * and shows it.
 */
package app.audio.device;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;

public final class ToastPresenter {
    public final Context context;
    public Toast toast;

    public ToastPresenter(Context context) {
        this.context = context;
    }

    /**
     * The branches follow ToastType's declaration order, so reordering the enum changes the text
     * each value shows. Ordinals 3 and 4 join the live caption title to the on or off label with
     * one space between them.
     */
    public final void show2(ToastType toastType) {
        String message;
        int ordinal = toastType.ordinal();
        Context context = this.context;
        if (ordinal == 0) {
            message = context.getResources().getString(R.string.need_bt_device_info);
        } else if (ordinal == 1) {
            message = context.getResources().getString(R.string.volume_limiter_open_cover_toast);
        } else if (ordinal == 2) {
            message = context.getResources().getString(R.string.sub_display_volume_warning_toast_text);
        } else if (ordinal == 3) {
            message = context.getResources().getString(R.string.vs_classic_live_caption_title) + " " + context.getResources().getString(R.string.txt_on);
        } else if (ordinal == 4) {
            message = context.getResources().getString(R.string.vs_classic_live_caption_title) + " " + context.getResources().getString(R.string.txt_off);
        } else if (ordinal == 5) {
            message = context.getResources().getString(R.string.cover_open_phone_to_continue);
        } else {
            message = null;
        }
        Toast toast = this.toast;
        if (toast != null) {
            toast.cancel();
        }
        Toast makeText = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        this.toast = makeText;
        makeText.show();
    }
}
