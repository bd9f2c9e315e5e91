/*
 * Static helpers that hand work to a shared background pool or to the main thread through
 * ThreadUtils, plus a factory for array-backed queues.
 */
package util;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.ThreadUtils;

/**
 * Threads and pools for ExecutorHelper and RecyclableInputStream.
 */
public final class Utils {
   /**
    * A cached pool starts new threads as needed and reuses idle ones.
    */
   private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

   private Utils() {
   }

   public static void runInBackground(Runnable runnable) {
      BACKGROUND.execute(runnable);
   }

   /**
    * Tasks run on the main thread, in the order they were posted.
    */
   public static void runTask(Runnable runnable) {
      ThreadUtils.post(runnable);
   }

   public static <T> Queue<T> createQueue(int size) {
      // size is only the starting capacity: the deque grows past it and rejects null elements.
      return new ArrayDeque<>(size);
   }
}
