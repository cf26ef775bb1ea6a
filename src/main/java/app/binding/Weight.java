/*
 * Runtime-retained annotation holding one double value that is visible through reflection.
 */
package app.binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Weight
{
    double value();
}
