/*
 * Exposes one fixed integer view identifier, set once in a static initializer.
 */
package resources;

public abstract class ResourceIds {
    public static final int viewId;

    static {
        viewId = 2131363185;
    }
}
