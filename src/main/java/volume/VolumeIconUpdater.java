/*
 * Consumer that refreshes a volume icon from one volume panel row, using the bound panel state for
 * tint and enabled state. The kind fixed at construction selects the refresh. Kind 0 redraws only
 * under certain conditions, may animate voice-stream icons between note and vibration looks, and
 * updates tint and enabled state. Every other kind forces an icon update and tint only. The icon's
 * lastIconType, iconChanged and lastLevel fields carry state between calls, so kind 0 compares
 * each row with what earlier calls recorded.
 */
package volume;

import android.widget.ImageView;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;

import java.util.function.Consumer;

import app.audio.device.FloatingFeatures;

public final class VolumeIconUpdater implements Consumer {
    public final int kind;
    public final VolumeIcon icon;
    public final VolumePanelState state;

    public VolumeIconUpdater(VolumeIcon volumeIcon, VolumePanelState volumePanelState, int i) {
        this.kind = i;
        this.icon = volumeIcon;
        this.state = volumePanelState;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = 1;
        switch (this.kind) {
            case 0:
                VolumePanelRow volumePanelRow = (VolumePanelRow) obj;
                VolumeIcon volumeIcon = this.icon;
                VolumePanelState volumePanelState = this.state;
                int i2 = VolumeIcon.DEFAULT_VALUE;
                volumeIcon.inflateIconLayout(volumePanelRow, false);
                int integerValue = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
                // The flag stays 1 only when a voice or alarm icon reports a type that differs
                // from the last recorded type, and that forces the redraw below.
                if ((!volumeIcon.isVoiceStream() && !volumeIcon.isAlarmStream()) || integerValue == volumeIcon.lastIconType) {
                    i = 0;
                }
                int currentIconType;
                // Redraws when the icon is flagged as changed or a voice or alarm type changed. It
                // also redraws for any other stream except a media stream whose icon type lies
                // outside 7 to 11. For example, a media row with type 9 redraws, while one with
                // type 3 does not unless iconChanged is set.
                if (volumeIcon.iconChanged || ((!volumeIcon.isMediaStream() || (currentIconType = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE)) == 11 || currentIconType == 7 || currentIconType == 9 || currentIconType == 8 || currentIconType == 10) && !volumeIcon.isVoiceStream() && !volumeIcon.isAlarmStream()) || i != 0) {
                    volumeIcon.updateIcon(volumePanelRow, false);
                }
                // Only voice streams whose icon type changed and is not 2 animate. Type 1 animates
                // to the note look, and any other type animates to the vibration look.
                if (volumeIcon.lastIconType != integerValue && volumeIcon.isVoiceStream() && integerValue != 2) {
                    ImageView imageView = (ImageView) volumeIcon.iconView.findViewById(R.id.volume_icon_mute_splash);
                    ImageView imageView2 = (ImageView) volumeIcon.iconView.findViewById(R.id.volume_mute_icon);
                    ImageView imageView3 = (ImageView) volumeIcon.iconView.findViewById(R.id.volume_normal_icon);
                    ImageView imageView4 = (ImageView) volumeIcon.iconView.findViewById(R.id.volume_sound_icon_wave_l);
                    ImageView imageView5 = (ImageView) volumeIcon.iconView.findViewById(R.id.volume_sound_icon_wave_s);
                    ImageView imageView6 = (ImageView) volumeIcon.iconView.findViewById(R.id.volume_vibrate_icon);
                    // Display mode for the animator: 0 on the main display, 1 on a sub display
                    // without the watchface feature, and 2 with it.
                    int i3 = volumeIcon.subDisplay ? !FloatingFeatures.subdisplayWatchface ? 1 : 2 : 0;
                    if (integerValue == 1) {
                        volumeIcon.animator.animateToNoteState(volumeIcon.streamType, i3, imageView3, imageView5, imageView4, imageView6, imageView2, imageView);
                    } else {
                        volumeIcon.animator.animateToVibrationState(i3, imageView6, imageView3, imageView5, imageView4, imageView2, imageView);
                    }
                    // Storing the new type keeps the next row with the same type from animating
                    // again; iconChanged and lastLevel are reset alongside it.
                    volumeIcon.iconChanged = false;
                    volumeIcon.lastLevel = 0;
                    volumeIcon.lastIconType = integerValue;
                }
                volumeIcon.updateTint(volumePanelRow, volumePanelState, false);
                volumeIcon.updateEnabledState(volumePanelRow, volumePanelState);
                return;
            // Every kind other than 0 always updates the icon with true as the second argument and
            // never touches the enabled state.
            default:
                VolumePanelRow volumePanelRow2 = (VolumePanelRow) obj;
                VolumeIcon volumeIcon2 = this.icon;
                VolumePanelState volumePanelState2 = this.state;
                int i4 = VolumeIcon.DEFAULT_VALUE;
                volumeIcon2.inflateIconLayout(volumePanelRow2, false);
                volumeIcon2.updateIcon(volumePanelRow2, true);
                volumeIcon2.updateTint(volumePanelRow2, volumePanelState2, false);
                return;
        }
    }
}
