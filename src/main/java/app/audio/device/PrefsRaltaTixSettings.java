/*
 * Reads and writes the custom panel's settings as keyed values in the volume prefs store, one key
 * per setting, with getCustomColors parsing a single semicolon-joined string into a colour map.
 * Every write goes through one of the three put helpers, and several method pairs share a key, so
 * both names see the same value.
 */
package app.audio.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PrefsLogUtils;

import java.util.HashMap;

/**
 * The RaltaTix (custom volume panel) settings of this app, in the volume-panel prefs store under
 * the RaltaTix* keys that RaltaTixProvider falls back to and SettingsRescuer reports. Defaults
 * are RaltaTixProvider's local ones.
 *
 * Each getter and setter reads and writes the setting its own name says: getAligned is the
 * panel and handle side (0 or 1), getFloatingState the floating button (0 off, 1 on, 2 handle).
 */
public class PrefsRaltaTixSettings implements RaltaTixSettings {

    public final Context context;

    public PrefsRaltaTixSettings(Context context) {
        this.context = context;
    }

    /**
     * The store is looked up again on each call rather than cached, so each read and write goes
     * through PrefsLogUtils.
     */
    private SharedPreferences prefs() {
        return PrefsLogUtils.getVolumePrefs(context);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getter called right after a setter already sees the new value.
     */
    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The custom volume panel itself. */
    public boolean isEnabled2() {
        // Same key as isEnabled, so the two getters and their setters are interchangeable.
        return prefs().getBoolean("RaltaTixEnabled", false);
    }

    public void setEnabled2(boolean on) {
        putBoolean("RaltaTixEnabled", on);
    }

    /** The custom look ("FenraRex") of the panel. */
    public boolean isFenraRexEnabled() {
        // Shares its key with isCustomLookEnabled and setCustomLookEnabled.
        return prefs().getBoolean("RaltaTixFenraRexEnabled", false);
    }

    public void setFenraRexEnabled(boolean on) {
        putBoolean("RaltaTixFenraRexEnabled", on);
    }

    @Override
    public boolean isDualAppVolume() {
        // Defaults to true when never written, like the hint, app sound and toolbar settings.
        return prefs().getBoolean("RaltaTixDualAppVolume", true);
    }

    @Override
    public void setDualAppVolume(boolean on) {
        putBoolean("RaltaTixDualAppVolume", on);
    }

    @Override
    public boolean isShowAvSync() {
        return prefs().getBoolean("RaltaTixShowAvSync", false);
    }

    @Override
    public void setShowAvSync(boolean on) {
        putBoolean("RaltaTixShowAvSync", on);
    }

    @Override
    public boolean isCustomLookEnabled() {
        return prefs().getBoolean("RaltaTixFenraRexEnabled", false);
    }

    @Override
    public void setCustomLookEnabled(boolean enabled) {
        putBoolean("RaltaTixFenraRexEnabled", enabled);
    }

    @Override
    public boolean isEnabled() {
        return prefs().getBoolean("RaltaTixEnabled", false);
    }

    @Override
    public void setEnabled(boolean on) {
        putBoolean("RaltaTixEnabled", on);
    }

    @Override
    public int getAligned() {
        return prefs().getInt("RaltaTixAligned", 0);
    }

    @Override
    public void setAligned(int aligned) {
        putInt("RaltaTixAligned", aligned);
    }

    /** True unless the floating button is off (see getFloatingState). */
    public boolean isFloatingButtonEnabled() {
        // States 1 and 2 both count as enabled; with no stored state the default 0 makes this
        // false.
        return getFloatingState() != 0;
    }

    @Override
    public boolean isProgressHint() {
        return prefs().getBoolean("RaltaTixHintEnabled", true);
    }

    @Override
    public void setProgressHint(boolean on) {
        putBoolean("RaltaTixHintEnabled", on);
    }

    @Override
    public void setAppSound(boolean on) {
        putBoolean("RaltaTixAppSound", on);
    }

    public boolean isAppSound() {
        return prefs().getBoolean("RaltaTixAppSound", true);
    }

    public boolean isDualMusicCallVolume() {
        return prefs().getBoolean("RaltaTixDualMusicCallVolume", false);
    }

    public void setDualMusicCallVolume(boolean on) {
        putBoolean("RaltaTixDualMusicCallVolume", on);
    }

    @Override
    public boolean isShowToolbar() {
        return prefs().getBoolean("RaltaTixShowToolbar", true);
    }

    @Override
    public void setShowToolbar(boolean on) {
        putBoolean("RaltaTixShowToolbar", on);
    }

    @Override
    public int getFloatingState() {
        return prefs().getInt("RaltaTixFloatingState", 0);
    }

    @Override
    public void setFloatingState(int value) {
        putInt("RaltaTixFloatingState", value);
    }

    /** The y of the floating handle or panel in pixels, -1 when never placed. */
    @Override
    public int getYLocation() {
        return prefs().getInt("RaltaTixYLocation", -1);
    }

    @Override
    public void setYLocation(int value) {
        putInt("RaltaTixYLocation", value);
    }

    /**
     * The panel colours the host last sent, kept as ColorScheme.toString() ("primary;onPrimary;
     * secondary;background;onBackground;warning"); each colour not stored takes its default.
     */
    public HashMap<ThemeColor, Integer> getCustomColors() {
        ThemeColor[] keys = {ThemeColor.PRIMARY, ThemeColor.ON_PRIMARY, ThemeColor.SECONDARY,
                ThemeColor.BACKGROUND, ThemeColor.ON_BACKGROUND, ThemeColor.WARNING};
        // A missing key gives an empty parts array, so all six colours come from the theme
        // defaults.
        String stored = prefs().getString("RaltaTixCustomizingColor", null);
        String[] parts = stored != null ? stored.split(";") : new String[0];
        HashMap<ThemeColor, Integer> colors = new HashMap<>();
        // Parts are matched to keys by position; for example "-1;-16777216" sets PRIMARY to -1 and
        // ON_PRIMARY to -16777216 while the other four take defaults, and parts past the sixth are
        // ignored.
        for (int i = 0; i < keys.length; i++) {
            // A part that is not a decimal int makes Integer.parseInt throw NumberFormatException,
            // which leaves this method without a map.
            colors.put(keys[i], i < parts.length
                    ? Integer.parseInt(parts[i])
                    : context.getColor(ThemeColor.getDefaultColor(keys[i])));
        }
        // A new map is built on each call, so callers can change it without touching the store.
        return colors;
    }

    /**
     * The effect, texture and control types have setters here but no getters; only the bar and
     * knob shape types are read back.
     */
    public void setFenraRexEffectType(String type) {
        putString("RaltaTixFenraRexEffectType", type);
    }

    public void setFenraRexTextureType(String type) {
        putString("RaltaTixFenraRexTextureType", type);
    }

    public void setFenraRexControlType(String type) {
        putString("RaltaTixFenraRexControlType", type);
    }

    public String getFenraRexBarShapeType() {
        // WIDE1 is returned when no bar shape has been stored.
        return prefs().getString("RaltaTixFenraRexBarShapeType", "WIDE1");
    }

    public void setFenraRexBarShapeType(String type) {
        putString("RaltaTixFenraRexBarShapeType", type);
    }

    public String getFenraRexKnobShapeType() {
        // NORMAL is returned when no knob shape has been stored.
        return prefs().getString("RaltaTixFenraRexKnobShapeType", "NORMAL");
    }

    public void setFenraRexKnobShapeType(String type) {
        putString("RaltaTixFenraRexKnobShapeType", type);
    }
}
