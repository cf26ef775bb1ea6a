package graphics;

/**
 * The type of value depends on the constructor and kind; subclasses cast value to the type they
 * expect.
 */
public abstract class AbstractAttributeHolder {
	public final int kind;
	public final Object value;

	public AbstractAttributeHolder(final int kind, final Object value) {
		this.kind = kind;
		this.value = value;
	}

	public abstract int resolveReverseIndex(final int index);

	public abstract int resolveIndex(final int index);
}
