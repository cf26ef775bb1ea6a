/*
 * Keeps the panel's device flags current: added devices go to the panel's hi-res detection before
 * switches and buds state refresh, while a removed USB headset sink clears both hi-res flags
 * first.
 */
package equalizer.ui;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/**
 *  Listener for audio devices added / removed, so the panel can update
 *  its device flags and switch status.
 */
public final class AudioDeviceListener
        extends AudioDeviceCallback
{
    public AudioDeviceListener(EqualizerPanel owner)
    {
        this.owner=owner;
    }

    @Override
    public final void onAudioDevicesAdded(
        AudioDeviceInfo [] addedDevices)
    {owner.detectHiResDevices( addedDevices );
owner.updateSwitches();
owner.refreshBudsState();
owner.refreshBudsState();
    }

    @Override
    public final void onAudioDevicesRemoved(
        AudioDeviceInfo [] removedDevices)
    {
        // Each matching removed device triggers its own refresh, so removing two USB headsets at
        // once refreshes twice; non-sink devices and other device types are ignored.
        for (AudioDeviceInfo device: removedDevices)
        {if (device.isSink())
        {if (device.getType()==AudioDeviceInfo.TYPE_USB_HEADSET)
        {owner.hasUhqaEncoding=false;
            owner.hasHighSampleRate=false;
                owner.updateSwitches();
                owner.refreshBudsState();
                owner.refreshBudsState();
        }}}
    }

    public final EqualizerPanel owner;
}
