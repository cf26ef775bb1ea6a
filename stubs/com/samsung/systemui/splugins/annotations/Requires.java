// Stand-in for the host's (SystemUI) plug-in annotation by which a plug-in class states the
// interface and version it was built against.
package com.samsung.systemui.splugins.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Requires {
    Class<?> target();

    int version();
}
