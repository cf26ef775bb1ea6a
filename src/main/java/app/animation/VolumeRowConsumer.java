package app.animation;

import java.util.function.Consumer;

/**
 * Merged row consumer with an extra value; kind selects the body. 1: the row the pin toggle found
 * (extra is the row list); the reducer keeps nothing from it.
 */
public final class VolumeRowConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public VolumeRowConsumer(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            default:
                return;
        }
    }
}
