/*
 * Holds a settable static context override beside a fixed default AudioHost instance.
 */
package coroutine.support;

import reflect.call.AudioHost;

public abstract class CoroutineDefaults
{
    public static AudioHost contextOverride;

    public static final AudioHost defaultContext = new AudioHost(null, null, 7, null);
}
