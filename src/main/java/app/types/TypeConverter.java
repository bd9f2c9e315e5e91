package app.types;

import app.function.UnaryFunction;

import kotlin.reflect.jvm.internal.impl.types.i2_2;

/**
 * Adapts TypeMapping.mapType to UnaryFunction. An argument that is not an i2_2 throws
 * ClassCastException.
 */
class TypeConverter implements UnaryFunction {
    public static final TypeConverter INSTANCE = new TypeConverter();

    public TypeConverter() {
    }

    public Object invoke(Object obj) {
        return TypeMapping.mapType((i2_2) obj);
    }
}
