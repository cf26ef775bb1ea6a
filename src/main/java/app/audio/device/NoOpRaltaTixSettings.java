/*
 * Supplies a RaltaTix settings object whose values never change, by overriding the accessors of
 * PrefsRaltaTixSettings with constants.
 */
package app.audio.device;

import android.content.Context;

/**
 * Stores nothing. Every setter is ignored and every getter returns a fixed value, so RaltaTix
 * reads as disabled with all options off.
 */
public final class NoOpRaltaTixSettings extends PrefsRaltaTixSettings {

    /**
     * The superclass constructor still runs with this context, although none of the overrides
     * below read from it.
     */
    public NoOpRaltaTixSettings(Context context) {
        super(context);
    }

    /**
     * Unlike this constant, RaltaTixProvider's local fallback defaults dual app volume, progress
     * hint, app sound and toolbar to true.
     */
    @Override
    public boolean isDualAppVolume() {
        return false;
    }

    @Override
    public void setDualAppVolume(boolean on) {
    }

    @Override
    public boolean isShowAvSync() {
        return false;
    }

    @Override
    public void setShowAvSync(boolean on) {
    }

    @Override
    public boolean isCustomLookEnabled() {
        return false;
    }

    @Override
    public void setCustomLookEnabled(boolean enabled) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getFloatingState() {
        // Matches RaltaTixProvider's local fallback of 0 for the floating state; getAligned does
        // the same.
        return 0;
    }

    @Override
    public void setFloatingState(int value) {
    }

    @Override
    public boolean isProgressHint() {
        return false;
    }

    @Override
    public void setEnabled(boolean on) {
    }

    @Override
    public int getAligned() {
        return 0;
    }

    @Override
    public void setAligned(int aligned) {
    }

    @Override
    public void setProgressHint(boolean on) {
    }

    @Override
    public void setAppSound(boolean on) {
    }

    @Override
    public boolean isAppSound() {
        return false;
    }

    @Override
    public boolean isDualMusicCallVolume() {
        return false;
    }

    @Override
    public void setDualMusicCallVolume(boolean on) {
    }

    @Override
    public void setYLocation(int value) {
    }

    /**
     * -1 matches RaltaTixProvider's local default for an unset y location.
     */
    @Override
    public int getYLocation() {
        return -1;
    }

    @Override
    public boolean isShowToolbar() {
        return false;
    }

    @Override
    public void setShowToolbar(boolean on) {
    }
}
