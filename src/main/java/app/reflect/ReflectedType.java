/*
 * Presents a raw Class as a y7.d_2 type: b() returns that class as its Type, and getAnnotations
 * returns the shared h6.v_2.a_3 whatever the class.
 */
package app.reflect;

import java.lang.reflect.Type;
import java.util.Collection;

public final class ReflectedType extends AppListFragment implements y7.d_2 {

    public final Class rawType;

    public ReflectedType(Class rawType) {
        this.rawType = rawType;
    }

    @Override
    public final Collection getAnnotations() {
        return h6.v_2.a_3;
    }

    @Override
    public final Type b() {
        return this.rawType;
    }

}
