package app.types;

import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Maps a Kotlin type to the Java class it stands for; null when its classifier is not a class.
 */
final class TypeMapping {
    private TypeMapping() {
    }

    static Object mapType(KotlinType type) {
        ClassifierDescriptor classifier = type.getConstructor().getDeclarationDescriptor();
        return classifier instanceof ClassDescriptor ? UtilKt.toJavaClass((ClassDescriptor) classifier) : null;
    }
}
