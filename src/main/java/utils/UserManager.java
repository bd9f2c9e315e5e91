/*
 * Holds one eagerly built shared instance whose only service is reading the wall-clock time in
 * milliseconds.
 */
package utils;

/**
 * The signed-in user's helpers.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The current time in milliseconds. */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
