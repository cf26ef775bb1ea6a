/*
 * Touch listener with two uses chosen by mode. Mode 0 sits on equalizer switches and consumes
 * every touch on them, showing an explanatory toast on finger down. Any other mode drags a
 * RecordVoiceService overlay: each event moves its position relative to the stored window origin.
 * On release or cancel, the overlay snaps to the nearer side of the screen.
 */
package equalizer.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.record.RecordVoiceService;

public final class TouchHandler implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                EqualizerPanel equalizerPanel = (EqualizerPanel) this.target;
                Context context = equalizerPanel.context;
                // The first two switches share one message, shown only while the setting checked
                // below is enabled; it is built from three string resources.
                if (view.getId() == R.id.switch_tube_amp || view.getId() == R.id.switch_concert_hall) {
                    // Only on down, so there is one toast per touch, not one per move.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && equalizerPanel.settings.isDolbyAtmosEnabled()) {
                        Toast.makeText(context, context.getString(R.string.dolby_content_active, context.getString(R.string.concert_hall_label), context.getString(R.string.dolby_atmos)), Toast.LENGTH_LONG).show();
                    }
                } else if (view.getId() == R.id.switch_dolby && event.getAction() == MotionEvent.ACTION_DOWN) {
                    Toast.makeText(context, R.string.audio_path_error, Toast.LENGTH_LONG).show();
                }
                // Returning true consumes every touch, so the switches never receive it and cannot
                // change state here.
                return true;
            default:
                RecordVoiceService recordVoiceService = (RecordVoiceService) this.target;
                // The gesture detector receives every event before the position is changed.
                recordVoiceService.gestureDetector.onTouchEvent(event);
                // The position is the raw screen coordinate minus the stored window origin, then
                // clamped.
                recordVoiceService.posX = ((int) event.getRawX()) - recordVoiceService.windowX;
                recordVoiceService.posY = ((int) event.getRawY()) - recordVoiceService.windowY;
                recordVoiceService.clampPosition();
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        // Move only applies the new position. Actions other than down, up,
                        // move and cancel are ignored.
                        if (action == MotionEvent.ACTION_MOVE) {
                            recordVoiceService.applyLayoutParams();
                            return false;
                        }
                        if (action != MotionEvent.ACTION_CANCEL) {
                            return false;
                        }
                    }
                    // On release or cancel, snap to the nearer screen edge
                    recordVoiceService.clampPosition();
                    // Doubling posX tests which half of the screen it is in. On a 1080-wide
                    // screen, posX 500 gives 1000 < 1080 and snaps to 0, while posX 600 gives 1200
                    // and snaps to 1080 minus the window width.
                    int doubledX = recordVoiceService.posX * 2;
                    Point point = recordVoiceService.screenSize;
                    int screenWidth = point.x;
                    if (doubledX < screenWidth) {
                        recordVoiceService.posX = 0;
                    } else {
                        recordVoiceService.posX = screenWidth - recordVoiceService.layoutParams.width;
                    }
                    // The snapped position becomes the new window origin for the next drag.
                    recordVoiceService.windowX = recordVoiceService.posX;
                    recordVoiceService.windowY = recordVoiceService.posY;
                    recordVoiceService.applyLayoutParams();
                    return false;
                }
                // On down the current position is stored as the origin; every branch returns
                // false, so the event is never consumed.
                recordVoiceService.windowX = recordVoiceService.posX;
                recordVoiceService.windowY = recordVoiceService.posY;
                return false;
        }
    }
}
