/*
 * Runtime-retained annotation holding a primary string and optional alternate strings, empty by
 * default.
 */
package app.binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NameAlias
{
    String value();
    String[] alternate() default {};
}
