package app.base

import app.audio2.ThemePreset

/**
 * Row wrapping one ThemePreset. It passes 2 to ThemeListItem.
 */
class PresetItem(val preset: ThemePreset) : ThemeListItem(2)
