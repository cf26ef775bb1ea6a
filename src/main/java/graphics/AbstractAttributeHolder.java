package graphics;

import android.content.res.TypedArray;

import annotation.constant.ConstantArgument;
import annotations.AnnotationList;
import annotations.TypeParameterContext;
import app.conflict.AnnotatedType;
import app.util.StringHelpers;
import naming.ClassIdRef;
import naming.Identifier;
import property.constants.AppListBroadcastReceiver;
import property.constants.VcFileStore;
import shimmer.ShimmerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type of value depends on the constructor and kind: a string list by default, ShimmerConfig
 * for kind 3, AnnotationList for kind 2, AnnotatedType for kind 4. Each method casts value to the
 * type it expects, so calling one on the wrong kind throws ClassCastException.
 */
public abstract class AbstractAttributeHolder implements VcFileStore, j.e_2, TypeParameterContext, s8.d_2 {
	/**
	 * Always throws. With i == 1 it reports a null return as IllegalStateException; any other i
	 * reports a null constructor argument as IllegalArgumentException.
	 */
	public static void throwAnnotationsError(final int i) {
		final String format = String.format(i != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null",
				i != 1 ? new Object[] { "annotations", "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl", "<init>" } : new Object[] { "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl",
						"getAnnotations" });
		throw (i != 1) ? new IllegalArgumentException(format) : new IllegalStateException(format);
	}

	/**
	 * Always throws. An i of 1 or 2 reports a null return from getType or getOriginal; other
	 * values report a null receiverType argument.
	 */
	public static void throwReceiverTypeError(final int i) {
		final String format = String.format(i != 1 && i != 2 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null", (i != 1 && i != 2)
				? new Object[] { "receiverType", "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue", "<init>" }
				: new Object[] { "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue", (i != 1) ? "getOriginal" : "getType" });
		throw (i != 1 && i != 2) ? new IllegalArgumentException(format) : new IllegalStateException(format);
	}

	public final int kind;
	public final Object value;

	public AbstractAttributeHolder(final int kind, final Object value) {
		this.kind = kind;
		this.value = value;
	}

	public abstract void applyValues(final String[] values);

	@Override
	public AppListBroadcastReceiver addAnnotation(final ClassIdRef classId) {
		return null;
	}

	@Override
	public void addEnumEntry(final ClassIdRef classId, final Identifier name) {
	}

	/**
	 * Non-string values are dropped without error.
	 */
	@Override
	public void addValue(final Object o) {
		if (o instanceof String) {
			((ArrayList) this.value).add((String) o);
		}
	}

	public abstract AbstractAttributeHolder finishBuild();

	/**
	 * Kind 3 gets a fresh ShimmerConfig; every other kind starts with an empty ArrayList.
	 */
	public AbstractAttributeHolder(final int kind) {
		this.kind = kind;
		switch (this.kind) {
		case 3: {
			this.value = new ShimmerConfig();
			break;
		}
		default: {
			this.value = new ArrayList();
		}
		}
	}

	public abstract int resolveReverseIndex(final int index);

	public abstract int resolveIndex(final int index);

	@Override
	public AnnotationList getAnnotations() {
		final AnnotationList annotations = (AnnotationList) this.value;
		if (annotations == null) {
			throwAnnotationsError(1);
			// The helper always throws. This line only lets Java flow analysis see that the path
			// ends.
			throw null;
		}
		return annotations;
	}

	public ShimmerConfig prepareGradient() {
		final ShimmerConfig shimmerConfig = (ShimmerConfig) this.value;
		final int[] colors = shimmerConfig.colors;
		// When shape is not 1, the stops run base, highlight, highlight, base, centred on 0.5.
		// When shape is 1, they run highlight, highlight, base, base, starting from 0.
		if (shimmerConfig.shape != 1) {
			// base color on both edges, highlight color in the middle
			final int baseColor = colors[0] = shimmerConfig.baseColor;
			colors[2] = (colors[1] = shimmerConfig.highlightColor);
			colors[3] = baseColor;
		}
		else {
			colors[1] = (colors[0] = shimmerConfig.highlightColor);
			colors[3] = (colors[2] = shimmerConfig.baseColor);
		}
		final float[] positions = shimmerConfig.positions;
		if (shimmerConfig.shape != 1) {
			// The 0.001 keeps the middle stops apart even at intensity 0. For intensity 0 and
			// dropoff 0.5 the stops are 0.25, 0.4995, 0.5005 and 0.75, each clamped to 0..1.
			positions[0] = Math.max((1.0f - shimmerConfig.intensity - shimmerConfig.dropoff) / 2.0f, 0.0f);
			positions[1] = Math.max((1.0f - shimmerConfig.intensity - 0.001f) / 2.0f, 0.0f);
			positions[2] = Math.min((shimmerConfig.intensity + 1.0f + 0.001f) / 2.0f, 1.0f);
			positions[3] = Math.min((shimmerConfig.intensity + 1.0f + shimmerConfig.dropoff) / 2.0f, 1.0f);
		}
		else {
			// For intensity 0.2 and dropoff 0.5 the stops are 0, 0.2, 0.7 and 1.
			positions[0] = 0.0f;
			positions[1] = Math.min(shimmerConfig.intensity, 1.0f);
			positions[2] = Math.min(shimmerConfig.intensity + shimmerConfig.dropoff, 1.0f);
			positions[3] = 1.0f;
		}
		return shimmerConfig;
	}

	/**
	 * Only attributes present in the array overwrite the config; absent ones keep their current
	 * values. A negative duration, repeat delay, dropoff, size, intensity or ratio throws
	 * IllegalArgumentException. Fields set before the failing attribute stay changed.
	 */
	public AbstractAttributeHolder loadAttributes(final TypedArray typedArray) {
		final ShimmerConfig shimmerConfig = (ShimmerConfig) this.value;
		if (typedArray.hasValue(3)) {
			shimmerConfig.clipToChildren = typedArray.getBoolean(3, shimmerConfig.clipToChildren);
		}
		if (typedArray.hasValue(0)) {
			shimmerConfig.autoStart = typedArray.getBoolean(0, shimmerConfig.autoStart);
		}
		if (typedArray.hasValue(1)) {
			// The attribute is an alpha fraction clamped to 0..1 that replaces only the top byte,
			// keeping the RGB bits. For example, 0.5 gives (int) 127.5 = 127 = 0x7F.
			shimmerConfig.baseColor = ((int) (Math.min(1.0f, Math.max(0.0f, typedArray.getFloat(1, 0.3f))) * 255.0f) << 24 | (shimmerConfig.baseColor & 0xFFFFFF));
		}
		if (typedArray.hasValue(11)) {
			shimmerConfig.highlightColor = ((int) (Math.min(1.0f, Math.max(0.0f, typedArray.getFloat(11, 1.0f))) * 255.0f) << 24 | (shimmerConfig.highlightColor & 0xFFFFFF));
		}
		if (typedArray.hasValue(7)) {
			final long n = typedArray.getInt(7, (int) shimmerConfig.duration);
			// Zero is accepted; only negative values are rejected.
			if (n < 0L) {
				throw new IllegalArgumentException("Given a negative duration: " + n);
			}
			shimmerConfig.duration = n;
		}
		if (typedArray.hasValue(14)) {
			shimmerConfig.repeatCount = typedArray.getInt(14, shimmerConfig.repeatCount);
		}
		if (typedArray.hasValue(15)) {
			final long n2 = typedArray.getInt(15, (int) shimmerConfig.repeatDelay);
			if (n2 < 0L) {
				throw new IllegalArgumentException("Given a negative repeat delay: " + n2);
			}
			shimmerConfig.repeatDelay = n2;
		}
		if (typedArray.hasValue(16)) {
			shimmerConfig.repeatMode = typedArray.getInt(16, shimmerConfig.repeatMode);
		}
		if (typedArray.hasValue(5)) {
			// Values other than 1, 2 and 3 fall back to 0.
			final int int1 = typedArray.getInt(5, shimmerConfig.direction);
			if (int1 == 1) {
				shimmerConfig.direction = 1;
			}
			else if (int1 == 2) {
				shimmerConfig.direction = 2;
			}
			else if (int1 == 3) {
				shimmerConfig.direction = 3;
			}
			else {
				shimmerConfig.direction = 0;
			}
		}
		if (typedArray.hasValue(17)) {
			// Any shape other than 1 becomes 0.
			if (typedArray.getInt(17, shimmerConfig.shape) == 1) {
				shimmerConfig.shape = 1;
			}
			else {
				shimmerConfig.shape = 0;
			}
		}
		if (typedArray.hasValue(6)) {
			final float float1 = typedArray.getFloat(6, shimmerConfig.dropoff);
			if (float1 < 0.0f) {
				throw new IllegalArgumentException("Given invalid dropoff value: " + float1);
			}
			shimmerConfig.dropoff = float1;
		}
		if (typedArray.hasValue(9)) {
			final int dimensionPixelSize = typedArray.getDimensionPixelSize(9, shimmerConfig.width);
			if (dimensionPixelSize < 0) {
				throw new IllegalArgumentException(StringHelpers.concatIntStr(dimensionPixelSize, "Given invalid width: "));
			}
			shimmerConfig.width = dimensionPixelSize;
		}
		if (typedArray.hasValue(8)) {
			final int dimensionPixelSize2 = typedArray.getDimensionPixelSize(8, shimmerConfig.height);
			if (dimensionPixelSize2 < 0) {
				throw new IllegalArgumentException(StringHelpers.concatIntStr(dimensionPixelSize2, "Given invalid height: "));
			}
			shimmerConfig.height = dimensionPixelSize2;
		}
		if (typedArray.hasValue(13)) {
			final float float2 = typedArray.getFloat(13, shimmerConfig.intensity);
			if (float2 < 0.0f) {
				throw new IllegalArgumentException("Given invalid intensity value: " + float2);
			}
			shimmerConfig.intensity = float2;
		}
		if (typedArray.hasValue(19)) {
			final float float3 = typedArray.getFloat(19, shimmerConfig.widthRatio);
			if (float3 < 0.0f) {
				throw new IllegalArgumentException("Given invalid width ratio: " + float3);
			}
			shimmerConfig.widthRatio = float3;
		}
		if (typedArray.hasValue(10)) {
			final float float4 = typedArray.getFloat(10, shimmerConfig.heightRatio);
			if (float4 < 0.0f) {
				throw new IllegalArgumentException("Given invalid height ratio: " + float4);
			}
			shimmerConfig.heightRatio = float4;
		}
		if (typedArray.hasValue(18)) {
			// Tilt is read without a range check, so negative values pass.
			shimmerConfig.tilt = typedArray.getFloat(18, shimmerConfig.tilt);
		}
		// The subclass decides which holder is returned.
		return this.finishBuild();
	}

	@Override
	public void addConstant(final ConstantArgument constant) {
	}

	@Override
	public void flush() {
		// toArray copies, so values added later do not reach this array.
		this.applyValues((String[]) ((ArrayList) this.value).toArray(new String[0]));
	}

	@Override
	public AnnotatedType d() {
		final AnnotatedType annotatedType = (AnnotatedType) this.value;
		if (annotatedType == null) {
			throwReceiverTypeError(1);
			throw null;
		}
		return annotatedType;
	}

	@Override
	public String toString() {
		// Only kind 1 has custom text: "values=[a, b]", or an empty string when the list is empty.
		switch (this.kind) {
		default: {
			return super.toString();
		}
		case 1: {
			final StringBuilder sb = new StringBuilder();
			final List list = (List) this.value;
			if (!list.isEmpty()) {
				sb.append("values=");
				sb.append(Arrays.toString(list.toArray()));
			}
			return sb.toString();
		}
		}
	}

	public AbstractAttributeHolder(final AnnotationList annotations) {
		this.kind = 2;
		// A null argument throws IllegalArgumentException, so value is never null for kind 2.
		if (annotations == null) {
			throwAnnotationsError(0);
			throw null;
		}
		this.value = annotations;
	}

	public AbstractAttributeHolder(final AnnotatedType annotatedType) {
		this.kind = 4;
		// A null argument throws IllegalArgumentException, so value is never null for kind 4.
		if (annotatedType == null) {
			throwReceiverTypeError(0);
			throw null;
		}
		this.value = annotatedType;
	}

	/**
	 * Returns the held list itself; changes made through it alter this holder.
	 */
	@Override
	public List u0() {
		return (List) this.value;
	}

	@Override
	public boolean w0() {
		final List list = (List) this.value;
		boolean empty = true;
		if (!list.isEmpty()) {
			// True for an empty list, or for a single element whose c() is true; otherwise false.
			if (list.size() != 1 || !((q.a_2) list.get(0)).c()) {
				empty = false;
			}
		}
		return empty;
	}
}
