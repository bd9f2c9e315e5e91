/*
 * Checks that crash tombstones written by the xCrash library are copied into an archive folder
 * under a crash-type prefix, and that scanning old tombstones archives the leftovers and deletes
 * the originals. It relies on the reporter having been set up when the app started, and it polls
 * the file system because archiving and deletion may finish after the triggering call returns.
 */
package app.media;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import xcrash.TombstoneManager;

@RunWith(RobolectricTestRunner.class)
public class MediaNativeCrashReporterTest {
    /**
     * Polls every 10 ms for up to 5 seconds until the file's existence matches the wanted state,
     * then reports whether it does.
     */
    private static boolean waitFor(File file, boolean exists) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (file.exists() != exists && System.currentTimeMillis() < end) Thread.sleep(10);
        return file.exists() == exists;
    }

    @Test
    public void crashIsArchivedByTypeAndScanArchivesThenRemovesTombstones() throws Exception {
        // init ran at start: a Java crash reaches the callback, which archives the tombstone.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join(5000);
        File[] tombstones = TombstoneManager.getAllTombstones();
        // The last tombstone listed is taken to be the one this crash produced.
        File tombstone = tombstones[tombstones.length - 1];
        File archive = new File(FileUtils.getInstance().getDirPath("wkCrash"), "xcrash");
        File javaCopy = new File(archive, "java_" + tombstone.getName());
        assertTrue(javaCopy.exists());
        assertTrue(new String(Files.readAllBytes(javaCopy.toPath())).contains("boom"));

        // A leftover tombstone with no crash-type header is archived as unknown_; both are removed.
        File headless = new File(tombstone.getParentFile(), "tombstone_00000000000_1.0.0.anr.xcrash");
        Files.write(headless.toPath(), "no header".getBytes());
        // Deleting the Java copy first shows that the scan recreates it from the tombstone that is
        // still present.
        assertTrue(javaCopy.delete());
        NativeCrashReporter.scanHistoryTombstones();
        assertTrue(waitFor(headless, false));
        assertTrue(waitFor(tombstone, false));
        assertTrue(new File(archive, "unknown_" + headless.getName()).exists());
        assertTrue(javaCopy.exists());
        assertEquals("no header", new String(Files.readAllBytes(new File(archive, "unknown_" + headless.getName()).toPath())));
        assertFalse(headless.exists());
    }
}
