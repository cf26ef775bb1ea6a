package app.conflict;

/**
 * Conflict type classification
 */
public enum ConflictType {
    /**
     * Ordinals follow declaration order, so reordering changes any compared ordinal.
     */
    NO_CONFLICT,
    IN_IN_OUT_POSITION,
    OUT_IN_IN_POSITION
}
