/*
 * Contract for an object that exposes a string label and a Kotlin-internal Position value.
 */
package app.position;

import kotlin.reflect.jvm.internal.impl.incremental.components.Position;

public interface PositionHolder {
    String getLabel();

    Position getPosition();
}
