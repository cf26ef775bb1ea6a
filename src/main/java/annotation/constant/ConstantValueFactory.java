/*
 * Turns a raw annotation value into a constant object. createConstant checks the boxed scalar
 * types and String first, then each primitive array type; an array is boxed into a list and handed
 * to createArrayValue, which calls createConstant again on every element with no resolver and
 * gathers the results. When a resolver is given, the array becomes a ResolvedArrayValue typed
 * through the resolver's type system; otherwise it becomes a plain ConstantValue tagged with the
 * element kind. A null value yields a NullValue, and any other unsupported type yields null.
 */
package annotation.constant;

import access.AnnotationContext;
import collections.ArrayUtils;
import collections.EmptyList;
import collections.ListUtils;
import kinds.PrimitiveKind;
import property.constants.ChildrenFunction;
import request.TypeResolver;

import java.util.ArrayList;
import java.util.List;

import app.util3.LogUtil;

public final class ConstantValueFactory {

    /**
     * The resolver is only used for primitive arrays, where it is passed on as the array's
     * context; the scalar branches ignore it.
     */
    public static ConstantBase createConstant(Object value, TypeResolver annotationDeserializer) {
        if (value instanceof Byte) {
            return new ByteValue(((Number) value).byteValue());
        }
        if (value instanceof Short) {
            return new ShortValue(((Number) value).shortValue());
        }
        if (value instanceof Integer) {
            return new IntValue(((Number) value).intValue());
        }
        if (value instanceof Long) {
            return new LongValue(((Number) value).longValue());
        }
        if (value instanceof Character) {
            return new CharValue((Character) value);
        }
        // Float, Double and Boolean all produce a NumberValue rather than separate classes.
        if (value instanceof Float) {
            return new NumberValue(((Number) value).floatValue());
        }
        if (value instanceof Double) {
            return new NumberValue(((Number) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return new NumberValue((Boolean) value);
        }
        if (value instanceof String) {
            return new StringValue((String) value);
        }

        // Shared across the array branches below: arrayList holds boxed elements for arrays of two
        // or more, and asList is what each branch finally hands to createArrayValue.
        ArrayList arrayList;
        List asList;
        if (value instanceof byte[]) {
            byte[] byteArray = (byte[]) value;
            int length = byteArray.length;
            // Each array branch splits on length: zero uses the shared EmptyList instance, one
            // uses a singleton list, and anything longer is boxed element by element into an
            // ArrayList sized to the array. Example: new byte[]{1, 2} becomes the list [1, 2] and
            // then two ByteValue entries.
            if (length == 0) {
                List emptyList = EmptyList.INSTANCE;

                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.BYTE);
            } else if (length != 1) {
                arrayList = new ArrayList(byteArray.length);
                for (byte b : byteArray) {
                    arrayList.add(Byte.valueOf(b));
                }

                asList = arrayList;

            } else {
                asList = LogUtil.singletonList(Byte.valueOf(byteArray[0]));
            }


            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.BYTE);
        }
        if (value instanceof short[]) {
            short[] shortArray = (short[]) value;
            int length = shortArray.length;
            if (length == 0) {

                List emptyList = EmptyList.INSTANCE;
                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.SHORT);

            } else if (length != 1) {
                arrayList = new ArrayList(shortArray.length);
                for (short s : shortArray) {
                    arrayList.add(Short.valueOf(s));
                }
                asList = arrayList;

            } else {
                asList = LogUtil.singletonList(Short.valueOf(shortArray[0]));
            }
            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.SHORT);
        }
        if (value instanceof int[]) {
            int[] intArray = (int[]) value;
            int length = intArray.length;
            if (length == 0) {

                List emptyList = EmptyList.INSTANCE;
                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.INT);

            } else if (length != 1) {
                // Only the int branch hands boxing of longer arrays to ArrayUtils.toList instead
                // of an explicit loop.
                asList = ArrayUtils.toList(intArray);

            } else {
                asList = LogUtil.singletonList(Integer.valueOf(intArray[0]));
            }
            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.INT);
        }
        if (value instanceof long[]) {
            long[] longArray = (long[]) value;
            int length = longArray.length;
            if (length == 0) {
                List emptyList = EmptyList.INSTANCE;
                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.LONG);

            }
            if (length != 1) {
                arrayList = new ArrayList(longArray.length);
                for (long l : longArray) {
                    arrayList.add(l);
                }
                asList = arrayList;
            } else {
                asList = LogUtil.singletonList(longArray[0]);
            }
            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.LONG);
        }
        if (value instanceof char[]) {
            char[] charArray = (char[]) value;
            int length = charArray.length;
            if (length == 0) {
                List emptyList = EmptyList.INSTANCE;
                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.CHAR);

            }
            if (length != 1) {
                arrayList = new ArrayList(charArray.length);
                for (char c : charArray) {
                    arrayList.add(Character.valueOf(c));
                }
                asList = arrayList;
            } else {
                asList = LogUtil.singletonList(Character.valueOf(charArray[0]));
            }
            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.CHAR);
        }
        if (value instanceof float[]) {
            float[] floatArray = (float[]) value;
            int length = floatArray.length;
            if (length == 0) {
                List emptyList = EmptyList.INSTANCE;
                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.FLOAT);

            }
            if (length != 1) {
                arrayList = new ArrayList(floatArray.length);
                for (float f : floatArray) {
                    arrayList.add(Float.valueOf(f));
                }
                asList = arrayList;
            } else {
                asList = LogUtil.singletonList(Float.valueOf(floatArray[0]));
            }
            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.FLOAT);
        }
        if (value instanceof double[]) {
            double[] doubleArray = (double[]) value;
            int length = doubleArray.length;
            if (length == 0) {
                List emptyList = EmptyList.INSTANCE;
                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.DOUBLE);

            }
            if (length != 1) {
                arrayList = new ArrayList(doubleArray.length);
                for (double d : doubleArray) {
                    arrayList.add(Double.valueOf(d));
                }
                asList = arrayList;
            } else {
                asList = LogUtil.singletonList(Double.valueOf(doubleArray[0]));
            }
            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.DOUBLE);
        }
        if (value instanceof boolean[]) {
            boolean[] booleanArray = (boolean[]) value;
            int length = booleanArray.length;
            if (length == 0) {
                List emptyList = EmptyList.INSTANCE;
                return createArrayValue(emptyList, annotationDeserializer, PrimitiveKind.BOOLEAN);

            }
            if (length != 1) {
                arrayList = new ArrayList(booleanArray.length);
                for (boolean b : booleanArray) {
                    arrayList.add(Boolean.valueOf(b));
                }
                asList = arrayList;
            } else {
                asList = LogUtil.singletonList(Boolean.valueOf(booleanArray[0]));
            }
            return createArrayValue(asList, annotationDeserializer, PrimitiveKind.BOOLEAN);
        } else if (value == null) {
            return new NullValue(null);
        } else {
            // Any other type returns null; inside createArrayValue such elements are dropped
            // without error.
            return null;
        }
    }

    /**
     * The list may hold any mix of types createConstant accepts, including nested primitive
     * arrays, which recurse into another array constant.
     */
    public static ConstantValue createArrayValue(List<?> value, AnnotationContext context, PrimitiveKind kind) {

        Iterable elements;

        elements = (Iterable) ListUtils.asIterable((Iterable) value);

        // Output keeps the input order, minus skipped elements.
        ArrayList constants = new ArrayList();

        for (Object element : elements) {
            // Elements are always converted with a null resolver, so nested arrays never get a
            // resolved type even when the outer array does.
            ConstantBase constant = createConstant(element, null);
            if (constant != null) {
                constants.add(constant);
            }
        }


        List constantList = constants;
        // With a context, the element kind becomes a full type through the context's type system
        // and is wrapped as ResolvedArrayValue; without one, the kind is kept inside a
        // ChildrenFunction tagged 6. Example: int[]{3, 5} with no resolver gives a ConstantValue
        // over [IntValue(3), IntValue(5)] with ChildrenFunction(6, INT).
        return (context != null) ? new ResolvedArrayValue(constantList, context.getTypeSystem().toType(kind)) : new ConstantValue(constantList, new ChildrenFunction(6, kind));
    }
}
