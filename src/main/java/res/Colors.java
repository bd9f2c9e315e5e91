package res;

/**
 * The colours that the code reads, as R values under the names the code uses.
 */
public final class Colors {
    private Colors() {
    }
}
