/*
 * ClassRegistry subclass whose constructor passes an int tag and a value straight up.
 */
package wrapper;

import property.constants.ClassRegistry;

public final class TaggedValue extends ClassRegistry {
    public TaggedValue(int tag, Object value) {
        super(tag, value);
    }
}
