package res;

/**
 * The drawables and colours that the code reads, as R values under the names the code uses.
 */
public final class ChatDrawables {
    private ChatDrawables() {
    }
}
