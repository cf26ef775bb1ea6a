package app.base

import app.audio2.ThemePreset

/**
 * Row wrapping one ThemePreset. It passes 2 to IntHolder.
 */
class PresetItem(val preset: ThemePreset) : IntHolder(2)
