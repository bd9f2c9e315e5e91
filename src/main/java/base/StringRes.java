package base;

/**
 * The strings that the helpers read, as R values under the names the code uses.
 */
public final class StringRes {
    private StringRes() {
    }
}
