package com.samsung.systemui.splugins.volume;

/**
 * @param <TA> Type of input and output of {@link VolumeMiddleware#apply(Object)}.
 * @param <TS> Type of state passed to {@link VolumeMiddleware#applyState(Object)}.
 */
public interface VolumeMiddleware<TA, TS> {
    /**
     * Whatever this returns is what gets passed on, so the result must have the same type as the
     * input.
     */
    TA apply(TA action);

    /**
     * Optional hook; implementations that only transform actions can leave it empty.
     */
    default void applyState(TS state) {
        /* empty method */
    }
}
