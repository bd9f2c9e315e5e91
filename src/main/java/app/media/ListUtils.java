/*
 * Null-safe emptiness checks for raw List instances, treating null the same as empty.
 */
package app.media;

import java.util.List;

public abstract class ListUtils {
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
