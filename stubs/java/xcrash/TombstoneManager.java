// Stand-in for xCrash's TombstoneManager (an AAR-only library): lists and deletes the tombstones in
// the log folder that XCrash.init set.
package xcrash;

import java.io.File;
import java.util.Arrays;

public final class TombstoneManager {
    private TombstoneManager() {
    }

    public static File[] getAllTombstones() {
        File dir = XCrash.logDir;
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.startsWith("tombstone_")
                && (name.endsWith(".java.xcrash") || name.endsWith(".native.xcrash") || name.endsWith(".anr.xcrash")));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public static boolean deleteTombstone(File file) {
        return file.delete();
    }
}
