/*
 * Installs the xCrash handler for native crashes, Java crashes and ANRs. Each tombstone it writes
 * is copied into an "xcrash" folder under the "wkCrash" directory, with a prefix taken from its
 * crash type. init acts only once per process; its three callbacks all lead to handleTombstone,
 * which archives the file and leaves the original in place. scanHistoryTombstones, called
 * separately, archives every tombstone xCrash still holds on a background thread and then deletes
 * each one. Errors are logged under TAG and never passed on.
 */
package app.media;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

/**
 * Native crash reporter using xCrash.
 */
public abstract class NativeCrashReporter {
    private static final String TAG = "WKXCrash";
    /**
     * Guards init so that later calls leave the first setup in place.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Runs from the xCrash callbacks; a null path or a missing file is skipped after logging, and
     * any throwable is caught.
     */
    private static void handleTombstone(Context context, String logPath, String emergency, String type) {
        try {
            Log.w(TAG, "[" + type + "] crash logPath=" + logPath);
            File tombstone = logPath != null ? new File(logPath) : null;
            if (tombstone != null && tombstone.exists()) {
                archiveTombstone(tombstone);
            }
        } catch (Throwable t) {
            Log.e(TAG, "handleTombstone failed", t);
        }
    }

    public static void  init(Application app) {
        // compareAndSet lets exactly one caller through even when several threads race into init;
        // an init that throws still counts as done and is not retried.
        if (!initialized.compareAndSet(false, true)) return;
        try {
            ICrashCallback nativeCb = (logPath, emergency) -> handleTombstone(app, logPath, emergency, "native");
            ICrashCallback javaCb = (logPath, emergency) -> handleTombstone(app, logPath, emergency, "java");
            ICrashCallback anrCb = (logPath, emergency) -> handleTombstone(app, logPath, emergency, "anr");
            // Rethrow is on for all three kinds of crash. Up to 20 native, 20 Java and 10 ANR logs
            // are kept; native dumps cover all threads, and Java dumps cover at most 10 threads.
            Log.i(TAG, "xCrash init result = " + XCrash.init(app,
                    new XCrash.InitParameters()
                            .setAppVersion(getAppVersion(app))
                            .setNativeRethrow(true).setNativeLogCountMax(20)
                            .setNativeDumpAllThreads(true).setNativeCallback(nativeCb)
                            .setJavaRethrow(true).setJavaLogCountMax(20).setJavaDumpAllThreadsCountMax(10).setJavaCallback(javaCb)
                            .setAnrRethrow(true).setAnrLogCountMax(10).setAnrCallback(anrCb)));
        } catch (Throwable t) {
            Log.e(TAG, "xCrash init failed", t);
        }
    }

    /**
     * Archives leftover xCrash tombstones on a background thread, then deletes the originals.
     */
    public static void scanHistoryTombstones() {
        new Thread(() -> {
            try {
                File[] list =  TombstoneManager.getAllTombstones();
                // With no tombstones the thread just ends.
                if (list == null || list.length == 0) return;
                Log.i(TAG, "found tombstones = " + list.length);
                for (File f : list) {
                    // TombstoneManager.deleteTombstone sits in finally, so it is reached for every file whether
                    // or not archiving failed; its own failures are ignored so the loop goes on.
                    try { archiveTombstone(f); } catch (Throwable t) { Log.e(TAG, "archive tombstone failed: " + f.getAbsolutePath(), t); } finally {
                        try{
                            TombstoneManager.deleteTombstone(f);
                        }catch (Throwable ignored){

                        }
                    }
                }
            } catch (Throwable t) {
                Log.e(TAG, "scanHistoryTombstones failed", t);
            }
        }, "wk-xcrash-scan").start();
    }

    /**
     * A null or throwing AppVersions lookup falls back to "unknown", so init goes on without a
     * version.
     */
    private static String getAppVersion(Context context) {
        try {
            String v =  AppVersions.getInstance().getVersionName(context);
            return v == null ? "unknown" : v;
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    /**
     * Parses the tombstone header for "Crash type", lowercases it and turns spaces into
     * underscores. For example, a value "Abc Def" with file "t.xcrash" gives "abc_def_t.xcrash";
     * with no header the prefix is "unknown". An existing file with that name is overwritten.
     * Every failure is logged here, so callers never see an exception.
     */
    private static void archiveTombstone(File originalTombstone) {
        try {
            String tombstonePath = originalTombstone.getAbsolutePath();
            Map<String, String> crashHeader = TombstoneParser.parse(tombstonePath, null);
            String crashType = crashHeader != null ? crashHeader.get("Crash type") : null;

            String base = FileUtils.getInstance().getDirPath("wkCrash");
            File dir = new File(base, "xcrash");
            // The result of mkdirs is not checked; if the directory is missing, the copy below
            // throws and is logged.
            if (!dir.exists()) dir.mkdirs();

            String typePrefix = crashType == null ? "unknown" : crashType.toLowerCase().replace(' ', '_');
            File dst = new File(dir, typePrefix + "_" + originalTombstone.getName());
            copyFile(originalTombstone, dst);
            Log.i(TAG, "tombstone archived: " + dst.getAbsolutePath());

        } catch (Throwable t) {
            Log.e(TAG, "archiveTombstone failed: " + originalTombstone.getAbsolutePath(), t);
        }
    }

    /**
     * Copies in 8 KB chunks until read signals end of stream; try-with-resources closes both
     * streams, even on error.
     */
    private static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int read;
            while ((read = in.read(buf)) > 0) {
                out.write(buf, 0, read);
            }
        }
    }
}
