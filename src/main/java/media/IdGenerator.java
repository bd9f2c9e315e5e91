/*
 * Hands out strictly increasing ids from one shared counter guarded by the instance lock.
 */
package media;

/**
 * Makes ids that are unique in this process and grow with time: the current millisecond, or the
 * last id plus one when several are asked for within one millisecond.
 */
public class IdGenerator {
    private static final IdGenerator INSTANCE = new IdGenerator();
    private long lastId;

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        // With lastId at 1000 and the clock at 1000, the result is 1001; if the clock then reads
        // 1005, the result is 1005. If the clock moves back, ids keep counting up from lastId.
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return lastId;
    }
}
