package app.bytecode.recorder;

/**
 * The vendor virtual audio device that UidRecorder reaches by reflection: its class and the
 * instance made from it.
 */
public final class VirtualDeviceHolder {
    public Class<?> className;
    public Object owner;
}
