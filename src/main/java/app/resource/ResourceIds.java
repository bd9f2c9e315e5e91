/*
 * Holds one compile-time int constant, resourceId, for other code to reference.
 */
package app.resource;

public abstract class ResourceIds {
    public static final int resourceId = 2131363182;
}
