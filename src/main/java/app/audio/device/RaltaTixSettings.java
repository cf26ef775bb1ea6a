package app.audio.device;

/**
 * Getter and setter pairs for the RaltaTix options. setAppSound has no matching getter in this
 * interface.
 */
public interface RaltaTixSettings {

    boolean isDualAppVolume();

    void setDualAppVolume(boolean on);

    boolean isShowAvSync();

    void setShowAvSync(boolean on);

    boolean isCustomLookEnabled();

    void setCustomLookEnabled(boolean enabled);

    boolean isEnabled();

    void setEnabled(boolean on);

    int getAligned();

    void setAligned(int aligned);

    boolean isProgressHint();

    void setProgressHint(boolean on);

    void setAppSound(boolean on);

    boolean isShowToolbar();

    void setShowToolbar(boolean on);

    int getFloatingState();

    void setFloatingState(int value);

    int getYLocation();

    void setYLocation(int value);
}
