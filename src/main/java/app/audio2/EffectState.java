/*
 * Mutable holder for the current sound-effect settings, with a Dolby check tied to a device
 * feature flag and a toString for logging.
 */
package app.audio2;

import app.audio.SoundFeatures;

public final class EffectState {

    public int k2hdEffect;
    public int wellaVoEffect;
    public int tubeAmpEffect;
    public int concertHallEffect;
    public int equalizerPresetIndex;
    public int customSquarePosition;
    public int tabPosition;
    /**
     * 5 is both the default and the value isDolbyAtmosEnabled treats as off.
     */
    public int dolbyAtmos = 5;
    public int volumeNormalization;
    public int[] eqArray;

    /**
     * Returns false whenever the device lacks Dolby audio support, whatever is stored; otherwise
     * any value other than 5 counts as on.
     */
    public boolean isDolbyAtmosEnabled() {
        if (!SoundFeatures.SUPPORT_DOLBY_AUDIO) {
            return false;
        } else {
            return dolbyAtmos != 5;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("k2hdEffect : " + k2hdEffect);
        sb.append(", wellaVoEffect : " + wellaVoEffect);
        sb.append(", tubeAmpEffect : " + tubeAmpEffect);
        sb.append(", concertHallEffect : " + concertHallEffect);
        sb.append(", equalizerPresetIndex : " + equalizerPresetIndex);
        sb.append(", customSquarePosition : " + customSquarePosition);
        sb.append(", tabPosition : " + tabPosition);
        sb.append(", dolbyatmos : " + dolbyAtmos);
        sb.append(", volumeNormalization : " + volumeNormalization);
        sb.append(", eqArray :");
        // A null eqArray leaves the string ending at "eqArray :" with no values after it.
        if (eqArray != null) {
            for (int app : eqArray) {
                sb.append(" " + app);
            }
        }
        return sb.toString();
    }
}
