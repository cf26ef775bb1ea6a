/*
 * Element source and marker type that also exposes a settings TypeElement.
 */
package preset;

import markers.SourceMarker;

import model.ElementSource;
import app.conflict.TypeElement;

public interface PresetSource extends ElementSource, SourceMarker {
    TypeElement getSettings();
}
