// Stand-in for the host's (SystemUI) plug-in annotation that marks an interface as a plug-in
// interface with its intent action and version.
package com.samsung.systemui.splugins.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProvidesInterface {
    String action() default "";

    int version();
}
