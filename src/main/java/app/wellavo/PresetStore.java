package app.wellavo;

/** A source of equalizer presets; AafPresetManager is the one implementation. */
public interface PresetStore {
}
