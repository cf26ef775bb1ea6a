package typesystem;

/**
 * Variance of a type argument, shown by its keyword.
 */
public enum Projection {
    /**
     * Printed text comes from the constructor argument, not the constant name, so renaming a
     * constant leaves output unchanged.
     */
    IN("in"),
    OUT("out"),
    INV("");

    private final String presentation;

    Projection(String presentation) {
        this.presentation = presentation;
    }

    /**
     * Returns the keyword of this variance; empty for invariant.
     */
    @Override
    public String toString() {
        return presentation;
    }
}
