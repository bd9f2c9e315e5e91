package app.types;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Adapts TypeMapping.mapType to Function1. An argument that is not a KotlinType throws
 * ClassCastException.
 */
class TypeConverter implements Function1 {
    public static final TypeConverter INSTANCE = new TypeConverter();

    public TypeConverter() {
    }

    public Object invoke(Object type) {
        return TypeMapping.mapType((KotlinType) type);
    }
}
