/*
 * A process-wide map from upload tag to progress value, reached through Companion.getInstance.
 * ProgressRequestBody feeds update while bytes go out, and complete and fail set the final value.
 */
package upload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each upload's progress by its tag: the percent sent, 100 once the file is stored, -1 once
 * it failed for good.
 */
public class UploadProgressManager {
    public static final Companion Companion = new Companion();
    private static final UploadProgressManager INSTANCE = new UploadProgressManager();
    /**
     * A concurrent map lets updates and reads run from different threads without locking; it
     * rejects null tags.
     */
    private final Map<Object, Integer> progress = new ConcurrentHashMap<>();

    public static final class Companion {
        public UploadProgressManager getInstance() {
            return INSTANCE;
        }
    }

    public void update(Object tag, long written, long total) {
        if (total > 0) {
            // 512 of 1024 bytes gives 50. The cap of 99 leaves 100 to complete alone, and a total
            // of 0 or less leaves the entry unchanged.
            progress.put(tag, (int) Math.min(99, written * 100 / total));
        }
    }

    public void complete(Object tag, String path) {
        progress.put(tag, 100);
    }

    public void fail(Object tag, String msg) {
        progress.put(tag, -1);
    }

    /** The tag's progress, or 0 when nothing was sent under it yet. */
    public int getProgress(Object tag) {
        Integer value = progress.get(tag);
        return value != null ? value : 0;
    }
}
