/*
 * Converts a SwitchChangeListener into a TypeParameter through a single method.
 */
package app.types;

import app.descriptor.TypeParameter;
import app.reflect.SwitchChangeListener;

public interface TypeConverter {
    TypeParameter convert(SwitchChangeListener reflMethod);
}
