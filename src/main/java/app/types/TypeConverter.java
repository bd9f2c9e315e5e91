package app.types;

import app.function.UnaryFunction;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Adapts TypeMapping.mapType to UnaryFunction. An argument that is not a KotlinType throws
 * ClassCastException.
 */
class TypeConverter implements UnaryFunction {
    public static final TypeConverter INSTANCE = new TypeConverter();

    public TypeConverter() {
    }

    public Object invoke(Object obj) {
        return TypeMapping.mapType((KotlinType) obj);
    }
}
