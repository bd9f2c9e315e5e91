// Stand-in for xCrash (xcrash.XCrash, an AAR-only library). Native and ANR capture need the native
// library and are not rebuilt: their settings and callbacks are kept. Java crashes are caught for
// real: the default uncaught-exception handler writes a tombstone under files/tombstones, keeps at
// most the set number of them, calls the Java callback and, with rethrow, hands on to the handler
// that was there before.
package xcrash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

public final class XCrash {
    static volatile File logDir;

    private XCrash() {
    }

    public static synchronized int init(Context context, InitParameters params) {
        logDir = new File(context.getFilesDir(), "tombstones");
        // Every call installs another handler over the last one here, whereas xCrash's init
        // returns at once after the first call.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                File tombstone = writeJavaTombstone(params, thread, throwable);
                if (params.javaCallback != null) {
                    params.javaCallback.onCrash(tombstone.getAbsolutePath(), null);
                }
            } catch (Throwable ignored) {
            }
            // With rethrow off this returns and the process keeps running; xCrash instead finishes
            // the activities and kills the process.
            if (!params.javaRethrow) {
                return;
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                throwable.printStackTrace();
            }
        });
        return 0;
    }

    private static File writeJavaTombstone(InitParameters params, Thread thread, Throwable throwable) throws Exception {
        File dir = logDir;
        dir.mkdirs();
        File file = new File(dir, "tombstone_" + System.currentTimeMillis() + "_" + params.appVersion + ".java.xcrash");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            // Only three header lines and the crashing thread's trace are written; xCrash also
            // records device, process and memory details, logcat and, per
            // javaDumpAllThreadsCountMax, other threads' stacks.
            out.println("Crash type: 'java'");
            out.println("App version: '" + params.appVersion + "'");
            out.println("Thread name: '" + thread.getName() + "'");
            out.println();
            throwable.printStackTrace(out);
        }
        File[] java = dir.listFiles((d, name) -> name.endsWith(".java.xcrash"));
        if (java != null && java.length > params.javaLogCountMax) {
            Arrays.sort(java);
            for (int i = 0; i < java.length - params.javaLogCountMax; i++) {
                java[i].delete();
            }
        }
        return file;
    }

    public static class InitParameters {
        String appVersion;
        boolean javaRethrow = true;
        int javaLogCountMax = 10;
        int javaDumpAllThreadsCountMax;
        ICrashCallback javaCallback;
        boolean nativeRethrow = true;
        int nativeLogCountMax = 10;
        boolean nativeDumpAllThreads = true;
        ICrashCallback nativeCallback;
        boolean anrRethrow = true;
        int anrLogCountMax = 10;
        ICrashCallback anrCallback;

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            this.javaRethrow = rethrow;
            return this;
        }

        public InitParameters setJavaLogCountMax(int max) {
            this.javaLogCountMax = max;
            return this;
        }

        public InitParameters setJavaDumpAllThreadsCountMax(int max) {
            this.javaDumpAllThreadsCountMax = max;
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            this.nativeRethrow = rethrow;
            return this;
        }

        public InitParameters setNativeLogCountMax(int max) {
            this.nativeLogCountMax = max;
            return this;
        }

        public InitParameters setNativeDumpAllThreads(boolean dump) {
            this.nativeDumpAllThreads = dump;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            this.nativeCallback = callback;
            return this;
        }

        public InitParameters setAnrRethrow(boolean rethrow) {
            this.anrRethrow = rethrow;
            return this;
        }

        public InitParameters setAnrLogCountMax(int max) {
            this.anrLogCountMax = max;
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            this.anrCallback = callback;
            return this;
        }
    }
}
