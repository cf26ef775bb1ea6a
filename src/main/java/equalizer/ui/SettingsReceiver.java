/*
 * Receives broadcasts for a FloatingButtonController, with the handler chosen by the type given at
 * construction. Type 0 posts the controller's pendingHideAction unless the intent asks to reload
 * the floating button. Other types act only on the settings-changed action while the button is
 * attached, and dispatch on the changed_setting extra. An alignment change updates the side,
 * repositions and rescales the handle, then shows it after 167 ms. A y-location change moves a
 * visible button, saves its position, recomputes the side and refreshes the panel.
 */
package equalizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import app.audio.device.PrefsRaltaTixSettings;

public final class SettingsReceiver extends BroadcastReceiver {
    public final int type;
    public final FloatingButtonController owner;

    public SettingsReceiver(FloatingButtonController owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                // If the extra is absent it reads as false, so the hide is posted.
                if (!intent.getBooleanExtra("EXTRA_RELOAD_FLOATING_BUTTON", false)) {
                    FloatingButtonController owner = this.owner;
                    owner.handler.post(owner.pendingHideAction);
                }
                return;
            default:
                {
                    FloatingButtonController owner = this.owner;
                    PrefsRaltaTixSettings settings = owner.settings;
                    String action = intent.getAction();
                    try {
                        // The button is checked for null before attached is read. A null action
                        // throws here and is caught below.
                        if (owner.button != null && owner.button.attached && action.equals("android.intent.action.RALTATIX_SETTING_CHANGED")) {
                            // A null extra makes the hashCode call throw, which the catch below
                            // absorbs.
                            String changedSetting = intent.getStringExtra("changed_setting");
                            // Dispatch on the key of the changed setting
                            int hashCode = changedSetting.hashCode();
                            // The hash only narrows the choice and equals confirms the key, so any
                            // other key, including one that collides on hash, does nothing.
                            if (hashCode != -533360018) {
                                if (hashCode == -308133487 && changedSetting.equals("raltatix_aligned")) {
                                    int alignment = settings.getAligned();
                                    // Only a real change re-animates, so a repeated broadcast with
                                    // the same alignment is ignored.
                                    if (owner.side != alignment) {
                                        owner.side = alignment;
                                        owner.updateHandlePosition();
                                        owner.animateHandleScale(1.0F, 0);
                                        owner.handler.postDelayed(owner.showHandleTask, 167L);
                                    }
                                }
                            } else if (changedSetting.equals("raltatix_y_location")) {
                                int yLocation = settings.getYLocation();
                                FloatingButton handleView = owner.button;
                                // A hidden or missing button ignores the new y location.
                                if (handleView != null && handleView.rootView.getVisibility() == View.VISIBLE) {
                                    FloatingButton button = owner.button;
                                    // Only y changes; the button keeps its current x.
                                    button.updatePosition(button.layoutParams.x, yLocation, false);
                                    WindowManager.LayoutParams params = owner.button.layoutParams;
                                    // Position and side are both taken from layoutParams after
                                    // updatePosition, so they match what was actually applied.
                                    owner.savePosition(params.x, params.y);
                                    WindowManager.LayoutParams updatedParams = owner.button.layoutParams;
                                    owner.updateSideFromPosition(updatedParams.x, updatedParams.y);
                                    FloatingPanel bubbleView = owner.panel;
                                    if (bubbleView != null) {
                                        bubbleView.updateState(owner.button);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in handling is logged, and the broadcast is then dropped.
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
