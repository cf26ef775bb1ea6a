/*
 * Attribute holder for a shimmer config with two variants. Variant 1 runs the superclass load and
 * then reads the base and highlight colors from indices 2 and 12. Any other variant turns alpha
 * mode on at construction and loads only through the superclass.
 */
package shimmer;

import android.content.res.TypedArray;

import graphics.AbstractAttributeHolder;

public final class ShimmerStyle extends AbstractAttributeHolder {
	public final int variant;

	public ShimmerStyle(int variant) {
		super(3);

		this.variant = variant;
		if (variant != 1) {
			((ShimmerConfig) value).alphaMode = true;
		}
	}

	@Override
	public AbstractAttributeHolder loadAttributes(TypedArray a) {
		switch (variant) {
			case 1: {
				ShimmerConfig result = (ShimmerConfig) this.value;

				super.loadAttributes(a);
				if (a.hasValue(2)) {
					// Take the RGB from the attribute and keep the current alpha
					result.baseColor =
							a.getColor(2, result.baseColor) & 0xFFFFFF
									| (result.baseColor & ~0xFFFFFF);
				}
				if (a.hasValue(12)) {
					result.highlightColor = a.getColor(12, result.highlightColor);
				}
				return this;
			}
			default: {
				return super.loadAttributes(a);
			}
		}
	}

	@Override
	public final AbstractAttributeHolder finishBuild() {
		return this;
	}
}
